/*
 * Stand-in for StarrySky's StarrySky (the library is not served here): with() gives the one player
 * control of the app.
 */
package com.lzx.starrysky;

import com.lzx.starrysky.control.PlayerControl;

public final class StarrySky {
    private static final PlayerControl PLAYER_CONTROL = new PlayerControl();

    private StarrySky() {
    }

    public static PlayerControl with() {
        return PLAYER_CONTROL;
    }
}

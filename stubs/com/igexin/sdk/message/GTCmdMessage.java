/*
 * Stand-in for GeTui's GTCmdMessage (the push SDK is not served here): the result of a push command;
 * the app only receives it, so it carries the command's action code.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

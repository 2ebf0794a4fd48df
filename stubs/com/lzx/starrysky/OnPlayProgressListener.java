/*
 * Stand-in for StarrySky's OnPlayProgressListener (the library is not served here): told the
 * position and length (ms) of the playing audio about once a second.
 */
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}

/*
 * Stand-in for StarrySky's PlaybackStage (the library is not served here): one change of the
 * player's state. IDEA is the idle stage after playback ends; isStop() tells a stop by stopMusic()
 * from the audio reaching its end.
 */
package com.lzx.starrysky.manager;

public class PlaybackStage {
    public static final String BUFFERING = "BUFFERING";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String ERROR = "ERROR";
    public static final String IDEA = "IDEA";

    private final String stage;
    private final boolean stop;

    public PlaybackStage(String stage, boolean stop) {
        this.stage = stage;
        this.stop = stop;
    }

    public String getStage() {
        return stage;
    }

    public boolean isStop() {
        return stop;
    }

    @Override
    public String toString() {
        return "PlaybackStage{" + stage + (stop ? ", stop" : "") + "}";
    }
}

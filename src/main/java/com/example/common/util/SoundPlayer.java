/*
 * Keeps at most one MediaPlayer in mediaPlayer, because every new url or raw-resource start first
 * stops and releases the previous one. A start flows through listen, which makes the player
 * current and wires its completion and error handlers, and then begin, which starts it, reports
 * the duration and posts progressTask. pausePlaying sets paused, so a replay of the same url
 * resumes that player instead of building a new one. Every listener compares its player with
 * mediaPlayer, so late events from a replaced player are ignored.
 */
package com.example.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one sound at a time through android.media.MediaPlayer and reports to a PlayCallBack on the
 * main thread: the duration once playback starts, the position every PROGRESS_INTERVAL ms, then
 * end() or error(). Written in Java because callers override getProGress with Long and Long?.
 */
public class SoundPlayer {

    public interface PlayCallBack {
        /** Position reached, in milliseconds. */
        void getProGress(Long progress);

        /** Length of the sound, in milliseconds. */
        void getDuration(int duration);

        void end();

        void error();
    }

    private static final long PROGRESS_INTERVAL = 200;

    private static SoundPlayer instance;

    /**
     * Created lazily on the first call. It is synchronized so two threads can't each create one.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayCallBack callBack;
    private String currentUrl;
    private boolean paused;

    /**
     * Reschedules itself only while the player exists and plays, so pause, stop and completion end
     * the reports. Pause and stop also remove it directly.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (callBack != null) {
                    callBack.getProGress((long) mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void startPlaying(String url, boolean isReplay, PlayCallBack cb) {
        startPlaying(url, isReplay, 0, cb);
    }

    /**
     * With isReplay, a sound that was paused on the same url resumes where it stopped; otherwise
     * the url plays from startPercent percent of its length (0 plays from the start).
     */
    public void startPlaying(String url, boolean isReplay, final int startPercent, PlayCallBack cb) {
        // Resuming needs all four conditions: a replay request, a pause left by pausePlaying, a
        // live player and the same url. Failing any of them starts a fresh player from the
        // beginning.
        if (isReplay && paused && mediaPlayer != null && url.equals(currentUrl)) {
            callBack = cb;
            paused = false;
            mediaPlayer.start();
            handler.post(progressTask);
            return;
        }
        stopPlaying();
        callBack = cb;
        currentUrl = url;
        // newPlayer goes through listen, which already makes this player current, so the later
        // checks in begin and fail recognise it.
        final MediaPlayer player = newPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            // Because the player is already current, fail stops and releases it through
            // stopPlaying and then reports error to cb.
            fail(player);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (startPercent > 0) {
                    // Example: a 60000 ms sound with startPercent 25 seeks to 60000 * 25 / 100 =
                    // 15000 ms.
                    mp.seekTo(mp.getDuration() * startPercent / 100);
                }
                // begin does nothing if another start replaced this player while it was preparing.
                begin(mp);
            }
        });
        // Preparation runs in the background, so until onPrepared fires, isPlaying is false and
        // pausePlaying has no effect.
        player.prepareAsync();
    }

    /**
     * Plays a raw resource of the app from its start.
     */
    public void startPlaying(Context context, int rawRes, PlayCallBack cb) {
        stopPlaying();
        callBack = cb;
        // With currentUrl null, a later replay by url never matches, so that replay starts anew.
        currentUrl = null;
        // create returns a player that is already prepared, or null on failure, which is why begin
        // follows at once without prepareAsync.
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            if (cb != null) {
                cb.error();
            }
            return;
        }
        listen(player);
        begin(player);
    }

    public void pausePlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(progressTask);
        }
    }

    public void stopPlaying() {
        handler.removeCallbacks(progressTask);
        paused = false;
        if (mediaPlayer != null) {
            // mediaPlayer is cleared before stop and release, so any listener of the old player
            // sees it as replaced.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet: nothing to stop
            }
            player.release();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private MediaPlayer newPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        listen(player);
        return player;
    }

    private void listen(final MediaPlayer player) {
        mediaPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A completion from a player that is no longer current is dropped.
                if (mp != mediaPlayer) {
                    return;
                }
                PlayCallBack cb = callBack;
                // The player is stopped before end() runs, so a callback that starts another sound
                // isn't cut off by this cleanup.
                stopPlaying();
                if (cb != null) {
                    cb.end();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(mp);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    private void begin(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        player.start();
        if (callBack != null) {
            callBack.getDuration(player.getDuration());
        }
        handler.post(progressTask);
    }

    /**
     * callBack is read before stopping. A current player is stopped and released through
     * stopPlaying, while one that never became current only needs release.
     */
    private void fail(MediaPlayer player) {
        PlayCallBack cb = callBack;
        if (player == mediaPlayer) {
            stopPlaying();
        } else {
            player.release();
        }
        if (cb != null) {
            cb.error();
        }
    }
}

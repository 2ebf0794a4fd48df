/*
 * Stand-in for StarrySky's player control (the library is not served here): plays one audio URL at
 * a time through android.media.MediaPlayer, reports progress about once a second while playing, and
 * publishes each change of state as a PlaybackStage on playbackState(): BUFFERING, PLAYING, PAUSE,
 * ERROR, and IDEA when the audio ends (isStop false) or stopMusic() stops it (isStop true).
 * Stages are events: an observer hears only the stages published after it starts observing.
 * setRepeatMode(REPEAT_MODE_ONE, true) loops the audio; any other mode plays it once.
 */
package com.lzx.starrysky.control;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.manager.PlaybackStage;

/**
 * Plays one URL at a time through the platform MediaPlayer, with no play queue, while StarrySky
 * plays by default through ExoPlayer and keeps a list of songs to play.
 */
public class PlayerControl {
    public static final int REPEAT_MODE_NONE = 100;
    public static final int REPEAT_MODE_ONE = 200;

    private static final String TAG = "StarrySky";
    private static final long PROGRESS_INTERVAL_MILLIS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StageLiveData playbackState = new StageLiveData();
    private MediaPlayer player;
    private OnPlayProgressListener progressListener;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onPlayProgress(player.getCurrentPosition(), player.getDuration());
                }
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
            }
        }
    };

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        this.progressListener = listener;
    }

    public LiveData<PlaybackStage> playbackState() {
        return playbackState;
    }

    public void playMusicByUrl(String url) {
        releasePlayer();
        final MediaPlayer created = new MediaPlayer();
        player = created;
        created.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        created.setLooping(isLooping());
        created.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (player != created) {
                    return;
                }
                mediaPlayer.start();
                publish(PlaybackStage.PLAYING, false);
                mainHandler.removeCallbacks(progressTick);
                progressTick.run();
            }
        });
        created.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (player != created) {
                    return;
                }
                if (progressListener != null) {
                    progressListener.onPlayProgress(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                }
                releasePlayer();
                publish(PlaybackStage.IDEA, false);
            }
        });
        created.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (player == created) {
                    Log.w(TAG, "playback error " + what + "/" + extra);
                    releasePlayer();
                    publish(PlaybackStage.ERROR, false);
                }
                return true;
            }
        });
        try {
            created.setDataSource(url);
            publish(PlaybackStage.BUFFERING, false);
            created.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            releasePlayer();
            publish(PlaybackStage.ERROR, false);
        }
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.loop = isLoop;
        if (player != null) {
            player.setLooping(isLooping());
        }
    }

    private boolean isLooping() {
        return repeatMode == REPEAT_MODE_ONE && loop;
    }

    public void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            mainHandler.removeCallbacks(progressTick);
            publish(PlaybackStage.PAUSE, false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopMusic() {
        if (player != null) {
            releasePlayer();
            publish(PlaybackStage.IDEA, true);
        }
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTick);
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            old.release();
        }
    }

    private void publish(String stage, boolean stop) {
        PlaybackStage playbackStage = new PlaybackStage(stage, stop);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playbackState.setValue(playbackStage);
        } else {
            playbackState.postValue(playbackStage);
        }
    }

    /** Hands an observer only the stages published after it began to observe. */
    private static final class StageLiveData extends MutableLiveData<PlaybackStage> {
        @Override
        public void observe(LifecycleOwner owner, final Observer<? super PlaybackStage> observer) {
            final PlaybackStage current = getValue();
            super.observe(owner, new Observer<PlaybackStage>() {
                @Override
                public void onChanged(PlaybackStage stage) {
                    if (stage != current) {
                        observer.onChanged(stage);
                    }
                }
            });
        }
    }
}

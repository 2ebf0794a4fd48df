/*
 * Drives the StarrySky player for one URL at a time. Only the first PlayCallBack passed is ever
 * called. startPlayer sets a progress listener, optionally ties error and end to a lifecycle
 * owner, then starts the URL. Each call replaces the progress listener, so only the latest track
 * reports progress.
 */
package com.example.common.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.example.common.util.SoundPlayer
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage

object ExoPlayer {
    @JvmStatic
    fun startPlayer(
        url: String,
        lifecycleOwner: LifecycleOwner? = null,
        vararg callback: SoundPlayer.PlayCallBack,
    ) {
        // Captured by this call's listener, so the duration goes out once per track, on the first
        // progress tick, before any position.
        var isDone = false
        StarrySky.with().setOnPlayProgressListener(object : OnPlayProgressListener {
            override fun onPlayProgress(currPos: Long, duration: Long) {
                if (callback.isNotEmpty()) {
                    if (isDone.not()) {
                        callback.first().getDuration(duration.toInt())
                        isDone = true
                    }
                    callback.first().getProGress(currPos)
                }
            }
        })
        // The error and end callbacks are wired only when a lifecycle owner is passed, and they
        // stop with that owner's lifecycle or its next startPlayer.
        lifecycleOwner?.run {
            // the owner's observer of an earlier track stops, so its callbacks hear no later one
            StarrySky.with().playbackState().removeObservers(lifecycleOwner)
            StarrySky.with().playbackState()
                .observe(lifecycleOwner, object : Observer<PlaybackStage> {
                    override fun onChanged(stage: PlaybackStage) {
                        when (stage.stage) {
                            PlaybackStage.ERROR -> {
                                if (callback.isNotEmpty()) callback.first().error()
                            }
                            // IDEA with isStop false is treated as the track finishing by itself;
                            // an explicit stop reports no end.
                            PlaybackStage.IDEA -> {
                                if (stage.isStop.not()) {
                                    if (callback.isNotEmpty()) callback.first().end()
                                }
                            }
                        }
                    }
                })
        }
        StarrySky.with().playMusicByUrl(url)
        // Set after playback starts, on every call.
        StarrySky.with().setRepeatMode(200, false)
    }

    @JvmStatic
    fun pausePlayer() {
        StarrySky.with().pauseMusic()
    }

    @JvmStatic
    fun releasePlayer() {
        // Stops only while playing; a paused track is left as is.
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic()
        }
    }
}

/*
 * Plays Jzvd's current url through an IjkMediaPlayer that draws into the shared SAVED_SURFACE. The
 * first onSurfaceTextureAvailable stores the texture and calls prepare, and later ones hand the
 * stored texture back to Jzvd's TextureView. Each player listener posts to the main-thread handler
 * created in prepare, so Jzvd receives every event on the main thread. release clears
 * SAVED_SURFACE, so the next available texture starts a new prepare.
 */
package com.example.common.view.video.customMedia

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface

import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

import java.io.IOException

/**
 * Jzvd 的 ijkplayer 内核：画面可用时准备播放，播放器的事件回到主线程交给 Jzvd
 */
class JZMediaIjk(jzvd: Jzvd) : JZMediaInterface(jzvd), IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private var ijkMediaPlayer: IjkMediaPlayer? = null

    override fun prepare() {
        // handler is created here, so every listener below depends on prepare having run first.
        handler = Handler(Looper.getMainLooper())
        val player = IjkMediaPlayer()
        ijkMediaPlayer = player
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnBufferingUpdateListener(this)
        player.setOnSeekCompleteListener(this)
        player.setOnVideoSizeChangedListener(this)
        player.setOnErrorListener(this)
        player.setOnInfoListener(this)
        player.setLooping(jzvd.jzDataSource.looping)
        player.setScreenOnWhilePlaying(true)
        try {
            // The data source's currentUrl object is passed as its toString text.
            player.setDataSource(jzvd.jzDataSource.currentUrl.toString())
        } catch (e: IOException) {
            // The error is posted to Jzvd on the main thread, and the player is left unprepared.
            handler.post { jzvd.onError(1000, 1000) }
            return
        }
        // SAVED_SURFACE is already set here, because onSurfaceTextureAvailable stores it before
        // calling prepare.
        player.setSurface(Surface(JZMediaInterface.SAVED_SURFACE))
        player.prepareAsync()
    }

    override fun start() {
        ijkMediaPlayer?.start()
    }

    override fun pause() {
        ijkMediaPlayer?.pause()
    }

    override fun isPlaying(): Boolean = ijkMediaPlayer?.isPlaying ?: false

    override fun seekTo(time: Long) {
        ijkMediaPlayer?.seekTo(time)
    }

    override fun release() {
        ijkMediaPlayer?.let {
            // Clearing the saved texture means the next texture that becomes available triggers a
            // fresh prepare.
            JZMediaInterface.SAVED_SURFACE = null
            it.setSurface(null)
            it.release()
        }
        ijkMediaPlayer = null
    }

    /**
     * Returns 0 before prepare and after release, and getDuration does the same.
     */
    override fun getCurrentPosition(): Long = ijkMediaPlayer?.currentPosition ?: 0

    override fun getDuration(): Long = ijkMediaPlayer?.duration ?: 0

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        ijkMediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    override fun setSpeed(speed: Float) {
        ijkMediaPlayer?.setSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        ijkMediaPlayer?.setSurface(surface)
    }

    override fun onPrepared(mp: IMediaPlayer) {
        handler.post { jzvd.onPrepared() }
    }

    override fun onCompletion(mp: IMediaPlayer) {
        handler.post { jzvd.onCompletion() }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
        handler.post { jzvd.setBufferProgress(percent) }
    }

    override fun onSeekComplete(mp: IMediaPlayer) {
        handler.post { jzvd.onSeekComplete() }
    }

    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        handler.post { jzvd.onVideoSizeChanged(width, height) }
    }

    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onError(what, extra) }
        // Returning true marks the error as handled by this listener.
        return true
    }

    override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onInfo(what, extra) }
        return false
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surface
            prepare()
        } else {
            // The existing player keeps drawing into the saved texture, with no new prepare.
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning false keeps the SurfaceTexture alive after the TextureView lets go of it, so it
     * can be handed back later.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}

package com.example.common.util

import android.media.MediaRecorder

/**
 * Records the microphone through MediaRecorder into FileUtils.getRecordDir() + fileName + ".mp3",
 * one recording at a time.
 */
class SoundRecorder {

    private var recorder: MediaRecorder? = null

    fun startRecording(fileName: String) {
        stopRecording()
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(FileUtils.getRecordDir() + fileName + ".mp3")
            prepare()
            start()
        }
    }

    fun stopRecording() {
        recorder?.run {
            try {
                stop()
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded yet; the recorder is released all the same.
            }
            release()
        }
        recorder = null
    }
}

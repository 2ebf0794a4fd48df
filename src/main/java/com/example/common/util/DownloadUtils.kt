package com.example.common.util

import android.content.Context
import android.widget.Toast
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import java.io.File

/**
 * Downloads a new version of the app into the download folder as fileName; starts on
 * construction and tells the end in a toast.
 */
class DownloadUtils(private val context: Context, url: String, fileName: String) {

    val file: File = File(FileUtils.getParentFile(context), fileName)

    init {
        DownloadTask.Builder(url, FileUtils.getParentFile(context))
            .setFilename(fileName)
            .setPassIfAlreadyCompleted(false)
            .build()
            .enqueue(object : DownloadListener2() {
                override fun taskStart(task: DownloadTask) {
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    Toast.makeText(
                        context,
                        if (cause == EndCause.COMPLETED) "下载完成：" + file.absolutePath else "下载失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
}

/*
 * A stateless three-argument function object for okdownload's connect-start event. It only logs
 * "onConnectStart" under the "sss" tag and ignores the task, block index and request headers.
 */
package com.example.open_main.adapter

import android.util.Log

import com.liulishuo.okdownload.DownloadTask

import kotlin.jvm.internal.Lambda

internal object PaperDownLoadConnectStartCallback : Lambda<Unit>(
    3
), Function3<DownloadTask, Int, Map<String, List<String>>, Unit> {
    override fun invoke(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: Map<String, List<String>>
    ) {
        Log.d("sss","onConnectStart")
    }

}

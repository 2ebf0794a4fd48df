package com.example.open_main.adapter

import android.util.Log

import com.liulishuo.okdownload.DownloadTask

import kotlin.jvm.internal.Lambda

/**
 * Stateless connect-start callback that only logs. All three arguments are ignored.
 */
internal object PaperDownLoadConnectStartLambda : Lambda<Unit>(
    3
), Function3<DownloadTask, Int, Map<String, List<String>>, Unit> {
    override fun invoke(
        p1: DownloadTask,
        p2: Int,
        p3: Map<String, List<String>>
    ) {
        Log.d("sss","onConnectStart")
    }

}

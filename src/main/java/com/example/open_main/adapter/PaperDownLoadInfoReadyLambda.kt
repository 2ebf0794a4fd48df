package com.example.open_main.adapter

import android.util.Log

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

import kotlin.jvm.internal.Lambda

/**
 * Stateless singleton used as the okdownload info-ready-with-speed callback. It only logs and
 * ignores all four arguments.
 */
internal object PaperDownLoadInfoReadyLambda: Lambda<Unit>(
    4
), Function4<DownloadTask,BreakpointInfo,Boolean,Listener4SpeedAssistExtend.Listener4SpeedModel,Unit>{
    override fun invoke(
        p1: DownloadTask,
        p2: BreakpointInfo,
        p3: Boolean,
        p4: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        Log.d("sss","onInfoReadyWithSpeed")
    }
}

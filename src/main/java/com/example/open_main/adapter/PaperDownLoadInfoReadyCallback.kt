/*
 * A stateless four-argument function object for okdownload's info-ready-with-speed event. It
 * receives the task, the breakpoint info, the fromBreakpoint flag and the speed model. It only
 * logs "onInfoReadyWithSpeed" and uses none of them.
 */
package com.example.open_main.adapter

import android.util.Log

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

import kotlin.jvm.internal.Lambda

internal object PaperDownLoadInfoReadyCallback: Lambda<Unit>(
    4
), Function4<DownloadTask,BreakpointInfo,Boolean,Listener4SpeedAssistExtend.Listener4SpeedModel,Unit>{
    override fun invoke(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        Log.d("sss","onInfoReadyWithSpeed")
    }
}

/*
 * Receives Getui push callbacks, registers the device's client id, and turns each transparent
 * message into a system notification. For some message types it also sends a broadcast to
 * PushReceiver. createNotify parses the payload as MessagePushBean JSON, and its type decides
 * which activity a tap opens and which broadcast goes out. A notification is posted for every type
 * under one fixed id, so only the latest is shown. The client id is stored in SPUtils and also
 * sent to the server through PushModel.
 */
package com.example.open_main.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.MessageOfClassActivity
import com.example.open_main.activity.MessageOfNotifyActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.bean.MessagePushBean
import com.example.open_main.model.PushModel
import com.example.open_main.receiver.PushReceiver
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

class GeTuiIntentService : GTIntentService() {
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        msg?.let {
            val appid = msg.appid
            val taskid = msg.taskId
            val messageid = msg.messageId
            val pkgName = msg.pkgName
            val cid = msg.clientId
            val playload = msg.payload
            // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8.
            Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName + "\ncid = " + cid + "\nplayload = " + String(playload))
            // The payload is decoded again here rather than reusing the logged text; createNotify
            // expects it to hold MessagePushBean JSON.
            createNotify(String(msg.payload))
        }

    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        var model = PushModel()
        val sp = SPUtils.getInstance()
        // clientid!! throws if the SDK passes null; the id is saved before the network call, so it
        // is kept even if sending fails.
        sp.put("GET_TUI_ID", clientid!!)
        model.sendCidByStudent(clientid,object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                // data!! throws if the callback reports success with a null body.
                Log.d("GTIntentService","success: ${data!!.msg}")
            }

            override fun fail(e: ApiException) {

            }

        })

        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context?, gtCmdMessage: GTCmdMessage?) {
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        Log.e("GTIntentService", "onMessage -> " + "msg = " + msg.toString())
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {

    }

    fun createNotify(info:String) {
        val bean = Gson().fromJson(info,MessagePushBean::class.java)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //兼容8.0通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //第一个参数为通道的id，第二个参数为通道的名字，第三个参数是通道的重要程度
            val mChannel =
                NotificationChannel("班级消息", "班级消息", NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            mChannel.enableLights(true)
            //设置通知出现时的闪光（如果 android 设备支持的话）
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Runs for every message; creating a channel with an existing id only updates its name
            // and description, so the importance and light settings from the first creation stay.
            notificationManager.createNotificationChannel(mChannel)
        }

        // Starts with no target; types 105 and 108, and any type not listed, leave it without a
        // component, yet a notification is still posted with it.
        val push_intent = Intent()
        when (bean.type) {
            101,-> {
                push_intent.setClass(this, MessageOfNotifyActivity::class.java)
                sendBroadCast(101)
            }
            102 -> {
                push_intent.setClass(this, MessageOfSystemActivity::class.java)
            }
            105 -> {
                sendBroadCast(105)
            }
            108 -> {
                sendBroadCast(108)
            }
            103 -> {
                // Type 103 alone forwards the parsed bean, serialized back to JSON, which
                // PushReceiver posts as ShowInviteClass.
                sendBroadCast(103, bean)
                push_intent.setClass(this, MessageOfClassActivity::class.java)
            }
            104 -> {//消息作业
                push_intent.setClass(this, MainActivity::class.java)
                // The extras are added before the intent is wrapped, so the pending intent carries
                // them to MainActivity.
                push_intent.putExtra("isPush",true)
                push_intent.putExtra("pushType",104)
                sendBroadCast(104)
            }
        }
        // push_intent is never null, so this block always runs; it posts with id 1, which replaces
        // any earlier notification from this service.
        push_intent.let {
            // The request code is always 0 and no update flag is set, so an existing matching
            // PendingIntent keeps its original extras; FLAG_IMMUTABLE is required for apps
            // targeting Android 12 and later.
            val pendingIntent =
                PendingIntent.getActivity(this@GeTuiIntentService, 0, push_intent, PendingIntent.FLAG_IMMUTABLE)

            // Below Android 8 there are no channels; the notification is built all the same.
            val mnotification = Notification.Builder(this@GeTuiIntentService)
                .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setChannelId("班级消息") }
                .setTicker(info)
                .setContentText(bean.context)
                .setContentTitle(bean.title)
                .setColor(Color.parseColor("#999999"))
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent)
                .build()
            //点击后自动清除通知
            mnotification.flags = mnotification.flags or Notification.FLAG_AUTO_CANCEL

            //发布通知
            notificationManager.notify(1, mnotification)
        }
    }

    /**
     * 发广播
     */
    private fun sendBroadCast(type: Int, vararg messagePushBean: MessagePushBean) {
        // The explicit component sends the broadcast only to PushReceiver; since Android 8,
        // implicit broadcasts no longer reach receivers declared in the manifest.
        val intent = Intent("com.syjy.student.push")
        intent.addFlags(0x01000000)
        intent.component = ComponentName(
            applicationContext,
            PushReceiver::class.java.name
        )
        // PushReceiver reads this type back, using 0 as the default.
        intent.putExtra("type", type)
        // The vararg works as an optional argument, and only its first element is serialized.
        if(messagePushBean.isNotEmpty()) {
            val beans = Gson().toJson(messagePushBean[0])
            intent.putExtra("bean",beans)
        }
        this@GeTuiIntentService.sendBroadcast(intent)
    }



}

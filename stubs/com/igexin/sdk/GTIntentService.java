/*
 * Stand-in for GeTui's GTIntentService (the push SDK is not served here): the app's subclass,
 * declared in the manifest, receives the push service's events. Each event arrives as a start
 * Intent (built by PushManager) and is handed to the matching callback on the main thread; the
 * service stops itself when no other start is pending.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_EVENT = "com.igexin.sdk.event";
    static final String EVENT_CLIENT_ID = "clientId";
    static final String EVENT_MESSAGE = "message";
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientId";
    static final String EXTRA_APP_ID = "com.igexin.sdk.appId";
    static final String EXTRA_TASK_ID = "com.igexin.sdk.taskId";
    static final String EXTRA_MESSAGE_ID = "com.igexin.sdk.messageId";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String event = intent == null ? null : intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_CLIENT_ID.equals(event)) {
            onReceiveServicePid(this, android.os.Process.myPid());
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            onReceiveOnlineState(this, true);
        } else if (EVENT_MESSAGE.equals(event)) {
            onReceiveMessageData(this, new GTTransmitMessage(
                    intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID),
                    getPackageName(),
                    intent.getStringExtra(EXTRA_CLIENT_ID),
                    intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

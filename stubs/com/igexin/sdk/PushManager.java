/*
 * Stand-in for GeTui's PushManager (the push SDK is not served here). No push server is reached.
 * initialize() finds the app's GTIntentService subclass among the manifest's services, gives this
 * install a client id (random, kept in the app's preferences) and delivers it to that service, as
 * the push service does once it has registered. deliverMessage() delivers a pass-through payload
 * the same way; it is what a test calls in place of the push server. Delivery is a startService()
 * Intent for the service (under Robolectric, run the started Intent through the service).
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFERENCES = "com.igexin.sdk";
    private static final String KEY_CLIENT_ID = "clientId";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private ComponentName intentService;
    private String clientId;
    private int taskCount;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        intentService = findIntentService(this.context);
        SharedPreferences preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        Intent intent = eventIntent(GTIntentService.EVENT_CLIENT_ID);
        if (intent != null) {
            this.context.startService(intent);
        }
    }

    /** The client id given at initialize(), or null before it. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Delivers a pass-through message, as the push server would; false before initialize(). */
    public synchronized boolean deliverMessage(byte[] payload) {
        Intent intent = eventIntent(GTIntentService.EVENT_MESSAGE);
        if (intent == null) {
            return false;
        }
        taskCount++;
        intent.putExtra(GTIntentService.EXTRA_APP_ID, appId());
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, "task-" + taskCount);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, UUID.randomUUID().toString());
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }

    private Intent eventIntent(String event) {
        if (context == null || intentService == null) {
            Log.w(TAG, "no GTIntentService subclass is declared, or initialize() was not called");
            return null;
        }
        return new Intent()
                .setComponent(intentService)
                .putExtra(GTIntentService.EXTRA_EVENT, event)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
    }

    private String appId() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("GETUI_APPID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static ComponentName findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                try {
                    Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(type)) {
                        return new ComponentName(context.getPackageName(), service.name);
                    }
                } catch (ClassNotFoundException ignored) {
                    // a declared service that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "own package not found", e);
        }
        return null;
    }
}

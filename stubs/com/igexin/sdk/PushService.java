/*
 * Stand-in for GeTui's PushService (the push SDK is not served here): the service the push SDK runs
 * in. This stand-in connects to no push server; it is a plain Service that apps may subclass.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Every start runs onTokenRefresh, whatever the intent, and binding gives null.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase SDK's old token-refresh service, which no served Firebase version
 * holds any more. Started for a token refresh, it calls onTokenRefresh() and nothing more.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

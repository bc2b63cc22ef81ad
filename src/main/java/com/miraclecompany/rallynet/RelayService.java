/*
 * RelayService is a foreground service whose static running flag is true from onCreate until
 * onDestroy, so other code can read whether it is up. It has no binding.
 */
package com.miraclecompany.rallynet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.Notifier;

/** Keeps the relay alive in the background as a foreground service with an ongoing notification. */
public class RelayService extends Service {
    public static volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        startForeground(Notifier.SERVICE_NOTIFICATION_ID, Notifier.serviceNotification(this, ""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

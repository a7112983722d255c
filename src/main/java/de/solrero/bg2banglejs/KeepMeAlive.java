/*
 * Runs as a foreground service that registers a DataReceiver for xDrip BgEstimate broadcasts in
 * onCreate and unregisters it in onDestroy, so readings keep being handled while no screen is
 * open.
 */
package de.solrero.bg2banglejs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

// Keeps DataReceiver registered in the background; the default onStartCommand returns START_STICKY.
public class KeepMeAlive extends Service {
    private final DataReceiver dataReceiver = new DataReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com.eveningoutpost.dexdrip.BgEstimate");
        // From Android 13, a receiver registered at runtime must state whether it is exported; it
        // is exported here because the broadcasts come from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dataReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter);
        }
        // Notification channels exist only from Android 8, and the id created here must match the
        // one given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("KeepMeAlive", "Keep alive", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, "KeepMeAlive")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Forwarding xDrip values to the watch")
                .setOngoing(true)
                .build());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dataReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}

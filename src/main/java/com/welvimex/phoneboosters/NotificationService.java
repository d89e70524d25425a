/*
 * Runs a foreground service whose notification is a custom RemoteViews bar with five buttons that
 * open MainActivity, CleanActivity, MemoryBoostAnimationActivity, CPUCoolerActivity and
 * BatteryProcessActivity. Each start command rebuilds the views and pending intents and calls
 * startForeground. On API 26 and up it first creates the high-importance channel and builds a
 * fresh notification; below that it reuses the builder made in onCreate. onDestroy deletes the
 * channel.
 */
package com.welvimex.phoneboosters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    /**
     * Both branches pass the same id to startForeground(), so a restart updates a single
     * notification.
     */
    public static int NOTIFICATION_ID = 456;
    /**
     * Must match the id used by both builders and by the channel created and deleted below.
     */
    public static String NOTIFICATION_CHANNEL_ID = "456";
    public static String NOTIFICATION_CHANNEL_NAME = "Click";
    /**
     * Created in onCreate and used only on the pre-API 26 branch.
     */
    private NotificationCompat.Builder mBuilder;
    RemoteViews remoteViews;
    NotificationManager mNotificationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_background);
        // All five use request code 0, but their intents name different activities, so each button
        // keeps its own PendingIntent.
        PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        remoteViews.setOnClickPendingIntent(R.id.home, localPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.clean, PendingIntent.getActivity(this, 0, new Intent(this, CleanActivity.class), 0));
        remoteViews.setOnClickPendingIntent(R.id.boost, PendingIntent.getActivity(this, 0, new Intent(this, MemoryBoostAnimationActivity.class), 0));
        remoteViews.setOnClickPendingIntent(R.id.cpu, PendingIntent.getActivity(this, 0, new Intent(this, CPUCoolerActivity.class), 0));
        remoteViews.setOnClickPendingIntent(R.id.battery, PendingIntent.getActivity(this, 0, new Intent(this, BatteryProcessActivity.class), 0));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);


            // setAutoCancel(false) keeps the notification after a tap.
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).setAutoCancel(false).setSmallIcon(R.mipmap.ic_launcher).setContent(remoteViews).build();
            // FLAG_NO_CLEAR keeps the notification from being removed by clearing all
            // notifications.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // A foreground service keeps running, and its notification stays, in the background.
            startForeground(NOTIFICATION_ID, notification);
        } else {
            // setOngoing(true) does the same job on older versions, and tapping outside the
            // buttons opens MainActivity.
            mBuilder.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(false).setOngoing(true).setContentIntent(localPendingIntent).setContent(remoteViews);
//        startForeground 생성 형식은 notify를 사용하는 경우와 달리 첫번째 아규먼트 값이 0보다 커야한다.
            startForeground(NOTIFICATION_ID, mBuilder.build());
        }

       // START_STICKY asks the system to recreate the service after it is killed, possibly with a
       // null intent; onStartCommand never reads the intent.
       return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // only set on API 26+, where the channel was created
        if (mNotificationManager != null) {
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

}

/*
 * Registers two high-importance notification channels when the app process starts, on Android 8.0
 * and later where channels exist. ClientAppApiHelper supplies the channel objects and the
 * NotificationManager.
 */
package com.qualator.nyumbalinkclients;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class ClientApp extends Application {
    /**
     * Public IDs that notification builders can use to target these channels.
     */
    public static final String CHANNEL_10_ID = "channel10";
    public static final String CHANNEL_20_ID = "channel20";

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannels();

    }

    private void createNotificationChannels() {
        // NotificationChannel and channel registration exist only from API 26, so older devices
        // skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel10 = ClientAppApiHelper.createNotificationChannel(CHANNEL_10_ID, "New Inbox Delta", NotificationManager.IMPORTANCE_HIGH);
            channel10.setDescription("You have a new Inbox");
            channel10.setShowBadge(true);

            NotificationChannel channel20 = ClientAppApiHelper.createNotificationChannel(CHANNEL_20_ID, "New Inbox Delta",
                    NotificationManager.IMPORTANCE_HIGH);
            channel20.setDescription("You have a new Inbox");


            NotificationManager manager = (NotificationManager) ClientAppApiHelper.getSystemService(this, NotificationManager.class);
            // Registering an ID that already exists creates no duplicate, so running this on each
            // process start keeps one channel per ID.
            manager.createNotificationChannel(channel10);
            manager.createNotificationChannel(channel20);
        }

    }
}

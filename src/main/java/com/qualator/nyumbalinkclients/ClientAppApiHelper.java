/*
 * Static one-line wrappers that forward to Android framework calls and return whatever those calls
 * return. Callers must be on an API level that provides the wrapped call.
 */
package com.qualator.nyumbalinkclients;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

/**
 * Wrapper for API level specific calls: NotificationChannel creation,
 * registerReceiver() with flags and Context.getSystemService(Class).
 */
public final class ClientAppApiHelper {
    /**
     * Requires API 26; ClientApp calls it only inside its version check.
     */
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    /**
     * The flags overload of registerReceiver exists from API 26. The returned Intent is the first
     * matching sticky broadcast, or null if there is none.
     */
    public static Intent registerFragmentReceiver(FragmentActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver,filter,flags);
    }

    /**
     * Same forwarding as registerFragmentReceiver, typed to Activity_PayDate_Details.
     */
    public static Intent registerPayDateReceiver(Activity_PayDate_Details instance, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return instance.registerReceiver(receiver,filter,flags);
    }

    /**
     * Same forwarding as registerFragmentReceiver, typed to MainActivity.
     */
    public static Intent registerMainReceiver(MainActivity instance, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return instance.registerReceiver(receiver,filter,flags);
    }

    /**
     * Returns Object, so callers cast to the requested class, as ClientApp does for
     * NotificationManager. The Class overload of getSystemService needs API 23.
     */
    public static Object getSystemService(ClientApp context, Class<?> clazz) {
        return context.getSystemService(clazz);
    }

}

/*
 * Wraps the NotificationChannel constructor in a static method, passing id, name and importance
 * unchanged.
 */
package com.cyvivio.app;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}

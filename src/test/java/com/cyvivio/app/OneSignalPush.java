package com.cyvivio.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.internal.Notification;
import com.onesignal.notifications.internal.NotificationReceivedEvent;

import org.json.JSONObject;

/** Delivers a push as OneSignal does (Java, as OneSignal's event class is Kotlin-internal). */
final class OneSignalPush {
    private OneSignalPush() {}

    /** Builds OneSignal's event for the payload and hands it to the extension the manifest names. */
    static NotificationReceivedEvent deliver(Context context, JSONObject payload) throws Exception {
        String extensionClass = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
            .metaData.getString("com.onesignal.NotificationServiceExtension");
        INotificationServiceExtension extension =
            (INotificationServiceExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
        NotificationReceivedEvent event =
            new NotificationReceivedEvent(context, new Notification(payload, System::currentTimeMillis));
        extension.onNotificationReceived(event);
        return event;
    }
}

/*
 * Plain stand-in for the EZVIZ SDK's Utils: clears the app's notifications.
 */
package com.videogo.util;

import android.app.NotificationManager;
import android.content.Context;

public class Utils {
    public static void clearAllNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}

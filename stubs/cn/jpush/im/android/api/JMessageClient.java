/*
 * Plain stand-in for the IM service's JMessageClient (the service can't be had here): calls
 * answer at once, the session is kept in memory.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static Context appContext;
    private static int notificationMode;
    private static String myUserName;
    private static final List<Object> eventReceivers = new ArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setNotificationMode(int mode) {
        notificationMode = mode;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        myUserName = userName;
        callback.gotResult(0, "Success");
    }

    public static void logout() {
        myUserName = null;
    }
}

package com.elnero.foodsecurity.receiver;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Listens for taps on the IM service's message notifications.
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }
}

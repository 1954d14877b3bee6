/*
 * Registers itself with JMessageClient when constructed. For each notification click event that
 * carries a message, it starts ChatActivity in group mode, with the message's target ID as the
 * group id.
 */
package com.elnero.foodsecurity.receiver;

import android.content.Context;
import android.content.Intent;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.activity.ChatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

/**
 * Opens the class group's conversation when the user taps the notification of one of its
 * messages.
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Without this registration, the IM client would never call onEvent for this object.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        if (notificationClickEvent == null || notificationClickEvent.getMessage() == null) {
            return;
        }
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra(MyApplication.IS_GROUP, true);
        // The target ID must be a decimal number, or Long.parseLong throws NumberFormatException.
        intent.putExtra(MyApplication.GROUP_ID, Long.parseLong(notificationClickEvent.getMessage().getTargetID()));
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP clears the activities
        // above an existing ChatActivity instead of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
}

package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnero.foodsecurity.AppManager;

import cn.jpush.android.api.JPushInterface;

/**
 * Compares the current activity's class name with the real-play class when the "Myalarm" action
 * arrives; the result is not used. A push message tells that the account has logged in on
 * another device: the forced-logout notice opens.
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		Activity currentActivity = AppManager.getAppManager().currentActivity();
		if (action.equals("Myalarm"))
		{
			"com.elnero.foodsecurity.videogo.ui.realplay.RealPlayActivity".equals(currentActivity.getClass().getName());
		}
		else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED))
		{
			context.startActivity(new Intent(context, Note.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}

package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnero.foodsecurity.AppManager;

/**
 * Compares the current activity's class name with the real-play class when the "Myalarm" action
 * arrives; the result is not used.
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		Activity curraActivity = AppManager.getAppManager().currentActivity();
		if (action.equals("Myalarm"))
		{
			"com.elnero.foodsecurity.videogo.ui.realplay.RealPlayActivity".equals(curraActivity.getClass().getName());
		}
	}
}

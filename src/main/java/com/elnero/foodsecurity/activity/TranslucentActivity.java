/*
 * Activity that only shows the activity_translucent layout when it is created.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elnero.foodsecurity.R;

public class TranslucentActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent);
	}
}

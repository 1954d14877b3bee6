/*
 * Marks the session as logged out as soon as the screen is built, then shows a notice dialog.
 * Confirming it opens LoginActivity, stores false under "isAutologon" in the "USER_INFO"
 * preferences and closes every activity registered with AppManager.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;

public class Note extends BaseActivity {
	
	@Override
	protected void initView() {
		setContentView(R.layout.note);
		//退出登录.请重新登录
		AppConfig.isLogin = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(Note.this);
		builder.setMessage("您的账号未登陆或已在别的设备上登录");
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(Note.this, LoginActivity.class));
				//SP保存自动登录状态
				SharedPreferences sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isAutologon", false);
				// commit() writes synchronously, so the flag is saved before the activities are
				// closed.
				editor.commit();

				// The flag is cleared again in case anything set it while the dialog was open.
				AppConfig.isLogin = false;

				// 关闭所有Activity
				AppManager.getAppManager().finishAllActivity();
			}
		});
		builder.create().show();
	}

	@Override
	protected void initData() {

	}
}

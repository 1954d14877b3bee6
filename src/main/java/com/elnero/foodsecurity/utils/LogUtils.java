package com.elnero.foodsecurity.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 日志处理
 */
public class LogUtils {
	
	/** 是否为调试模式. */
	public static boolean APP_DBG = false;

	/**
	 * 初始化日志环境.
	 *
	 * @param context the context
	 */
	public static void init(Context context) {
		// APP_DBG stays false until this runs, so call it before any reads of the flag.
		APP_DBG = isApkDebugable(context);
	}
	
	/**
	 * 判断是否在调试模式下执行.
	 *
	 * @param context the context
	 * @return true, if is apk debugable
	 */
	public static boolean isApkDebugable(Context context) {
		// Any exception here counts as a non-debug build.
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) { }

		return false;
	}
}

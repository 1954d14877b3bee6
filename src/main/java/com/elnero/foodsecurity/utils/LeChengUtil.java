/*
 * Builds a playback-failure message, appending the error code in parentheses only when it is
 * non-null and non-empty.
 */
package com.elnero.foodsecurity.utils;

import android.text.TextUtils;

public class LeChengUtil {
	public static String getErrorTip(String errorCode) {
		StringBuffer sb = new StringBuffer();
		sb.append("播放失败");
		if (errorCode != null && !TextUtils.isEmpty(errorCode)) {
			sb.append(" (");
			sb.append(errorCode);
			sb.append(")");
		}
		return sb.toString();
	}
}

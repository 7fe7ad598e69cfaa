/*
 * Holds a process-wide enabled flag, on by default, that setEnabled changes; logError writes to
 * the Android error log only while the flag is set.
 */
package com.miterix.fyber.common.store;

import android.util.Log;

class DebugLog {
	
	private static boolean enabled = true;
	
	public static void setEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}
	
	public static void logDebug(String tag, String debugMessage) {
		boolean isEnabled = enabled;
	}
	
	public static void logInfo(String tag, String infoMessage) {
		boolean isEnabled = enabled;
	}
	
	public static void logError(String tag, String errorMessage) {
		if (!enabled) {
			return;
		}
		Log.e(tag, errorMessage);
	}
}

/*
 * Verbose logging wrappers gated by LOG_DEBUG; the one-argument form uses a fixed tag.
 */
package com.dorsavia.datamanager;

import android.util.Log;

public class MyLog {

	public static boolean LOG_DEBUG = true;

	public static void v(String message) {
		if (LOG_DEBUG) {
			Log.v("Chk", message);
		}
	}

	public static void v(String tag, String message) {
		if (LOG_DEBUG) {
			Log.v(tag, message);
		}
	}

}

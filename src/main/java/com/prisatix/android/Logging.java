package com.prisatix.android;

import android.util.Log;

/**
 * Switches the library's own error logging on or off.
 */
public class Logging {
	protected static boolean s_isLogging=true;

	public static void setLogging(boolean isLogging) {
		s_isLogging=isLogging;
	}

	public static void e(String tag, Throwable throwable) {
		// getMessage may be null; String.valueOf turns that into "null".
		if(s_isLogging) Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
	}
}

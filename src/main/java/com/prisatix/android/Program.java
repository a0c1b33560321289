/*
 * Keeps one application context in a static field and uses it for the app's label and for int
 * preferences in a private SharedPreferences file named after the package. setContext must run
 * first, since every other method goes through s_context.
 */
package com.prisatix.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's context, its name and its preferences, which are kept across restarts.
 */
public class Program {
	protected static Context s_context=null;

	public static void setContext(Context context) {
		// The application context outlives the activity that passes itself in.
		s_context=context.getApplicationContext();
	}

	protected static SharedPreferences getPreferences() {
		return s_context.getSharedPreferences(s_context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int getIntPreference(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static void saveIntPreference(String key, int value) {
		// apply writes to disk in the background, and a later getInt already sees the new value.
		getPreferences().edit().putInt(key, value).apply();
	}

	public static String getAppName() {
		return s_context.getApplicationInfo().loadLabel(s_context.getPackageManager()).toString();
	}
}

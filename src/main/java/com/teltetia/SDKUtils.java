/*
 * Reads two facts from the activity's system services: the device's ANDROID_ID and the kind of
 * network it is connected through.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

public class SDKUtils {

	/** The device's ANDROID_ID. */
	public static String getDeviceID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The active network's type in lower case ("wifi", "mobile"), or "none" when nothing is connected. */
	public static String getNetworkState(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			case ConnectivityManager.TYPE_MOBILE:
				return "mobile";
			default:
				// Any other network type falls back to the platform's type name. String.valueOf
				// turns a null name into "null" instead of throwing, and Locale.ROOT keeps the
				// lower-casing free of the device locale's rules.
				return String.valueOf(info.getTypeName()).toLowerCase(Locale.ROOT);
		}
	}
}

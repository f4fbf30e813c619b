/*
 * Keeps the push registration ID. setRegId first reports it to the server through HttpUtils and
 * only then saves it in the default shared preferences, where getRegId reads it back.
 */
package com.google.android.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.utils.HttpUtils;
import com.android.utils.Utils;

public class GCMUtils {
	private static final String KEY_REGISTRATION_ID = "KEY_REGISTRATION_ID";

	/**
	 * Returns true only when the submission raised nothing and the commit succeeded. A failed
	 * submission skips the save, so getRegId keeps its earlier value.
	 */
	public static final boolean setRegId(Context context, String registrationId) {
		boolean success = false;
		try {
			submitPushKey(context, registrationId);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			success = sharedPreferences.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public static final String getRegId(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(KEY_REGISTRATION_ID, null);
	}

	/**
	 * Any failure is rethrown unchecked so that setRegId's catch sees it and never stores the ID.
	 */
	private static void submitPushKey(Context context, String registrationId) {
		try {
			HttpUtils.submitPushKey(context, "ALL", registrationId, Utils.getDeviceInfo());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

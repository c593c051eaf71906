/*
 * Wraps one private SharedPreferences file with a string getter and setter for each key. Every
 * value is stored as a string, and null is written as "", so once null has been set the getter
 * cannot tell it from a value never set. Writes use apply, which updates memory at once and saves
 * to disk in the background. Login state comes from the token alone.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session and settings kept across starts. Getters give "" for a value never set.
 */
public class AppPrefs {
	/**
	 * Every key below lives in this one file, so clearing the file clears the session and the
	 * settings together.
	 */
	private static final String PREFS = "app_prefs";

	/**
	 * Looked up on each call; Android hands back the same instance for a name within one process.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// Null becomes "", so reads of a key this class wrote never yield null.
		prefs(context).edit().putString(key, value == null ? "" : value).apply();
	}

	/**
	 * Only the token is checked; uid, username and the other fields play no part.
	 */
	public static boolean isLoggedIn(Context context) {
		return !Utils.isEmpty(getToken(context));
	}

	public static String getToken(Context context) {
		return get(context, "token");
	}

	public static void setToken(Context context, String token) {
		set(context, "token", token);
	}

	public static String getUid(Context context) {
		return get(context, "uid");
	}

	public static void setUid(Context context, String uid) {
		set(context, "uid", uid);
	}

	public static String getUsername(Context context) {
		return get(context, "username");
	}

	public static void setUsername(Context context, String username) {
		set(context, "username", username);
	}

	public static String getShortname(Context context) {
		return get(context, "shortname");
	}

	public static void setShortname(Context context, String shortname) {
		set(context, "shortname", shortname);
	}

	public static String getPhoneNumber(Context context) {
		return get(context, "phone");
	}

	public static void setPhoneNumber(Context context, String phone) {
		set(context, "phone", phone);
	}

	public static String getAddress(Context context) {
		return get(context, "address");
	}

	public static void setAddress(Context context, String address) {
		set(context, "address", address);
	}

	public static String getClientId(Context context) {
		return get(context, "clientid");
	}

	public static void setClientId(Context context, String clientId) {
		set(context, "clientid", clientId);
	}

	/**
	 * Returns the stored text as it is, or "" when unset; no default server is filled in here.
	 */
	public static String getTargetServerRaw(Context context) {
		return get(context, "target");
	}

	public static void setTargetServer(Context context, String target) {
		set(context, "target", target);
	}
}

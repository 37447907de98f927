/*
 * Each getInstance call makes a new object, but all of them read and write the same default
 * preferences, so a value set through one is seen by every other.
 */
package com.solbevio.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings over the default SharedPreferences; a key never stored reads false / 0. */
public final class SettingStore {
	private SharedPreferences prefs;

	private SettingStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static SettingStore getInstance(Context context) {
		return new SettingStore(PreferenceManager.getDefaultSharedPreferences(context));
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes before it returns, so the value is stored by the time the next line reads
		// it; the cost is disk work on the calling thread.
		prefs.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}

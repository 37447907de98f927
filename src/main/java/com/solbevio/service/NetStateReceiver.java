/*
 * Tracks connectivity in one static flag that every caller shares. Each broadcast, or a direct
 * call, re-reads the active network and stores whether it is connected.
 */
package com.solbevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Keeps whether the active network was connected when last seen. */
public class NetStateReceiver extends BroadcastReceiver {
	/**
	 * Reads false until the first onReceive, so any code that asks before then sees no network.
	 */
	private static boolean networkAvailable = false;

	public static boolean isNetworkAvailable() {
		return networkAvailable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which gives false. The intent is never read,
		// which is what lets QuesService call this with null.
		networkAvailable = info != null && info.isConnected();
	}
}

/*
 * Publishes itself through the static instance while alive, so other code can reach its HttpClient
 * through getModule. It keeps NetStateReceiver current by registering it for connectivity changes.
 * onCreate seeds the flag at once rather than waiting for the first broadcast. onDestroy
 * unregisters the receiver and clears instance, after which getModule returns null.
 */
package com.solbevio.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.solbevio.net.HttpClient;

/** Background service: watches the network state and holds the uploader module. */
public class QuesService extends Service {
	/**
	 * Non-null only between onCreate and onDestroy.
	 */
	public static QuesService instance = null;

	private NetStateReceiver netStateReceiver;
	private final HttpClient uploader = new HttpClient();

	/** The running service's module of that type, or null while the service is not running. */
	public static Object getModule(ModuleType type) {
		QuesService s = instance;
		if (s == null)
			return null;
		// Any type other than MOD_DATAUPLOAD gives null.
		return type == ModuleType.MOD_DATAUPLOAD ? s.uploader : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		netStateReceiver = new NetStateReceiver();
		registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		netStateReceiver.onReceive(this, null);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netStateReceiver);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, so it runs only when started.
		return null;
	}
}

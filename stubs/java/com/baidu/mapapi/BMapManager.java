// Stand-in for Baidu's map SDK (a renderer): the engine holder; it only keeps its key, listener and state.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;
	private final MKLocationManager locationManager = new MKLocationManager();
	private String key;
	private MKGeneralListener listener;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Any key is accepted; the SDK checks the key and reports failures to the listener.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		listener = null;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}

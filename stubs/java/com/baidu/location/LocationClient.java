// Stand-in for Baidu's location SDK (a device position service): on start() and requestLocation() it
// reports one fixed position to its listeners on the main looper. The position comes from the system
// properties garleria.lat, garleria.lng, garleria.city and garleria.province (default: Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The option is only stored; report() never reads it, so a scan span of 1000 ms or more brings
	 * no repeated reports, unlike the Baidu SDK.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * @return 0 when a position will be reported, 1 when the client is not started
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("garleria.lat", "39.9087")),
						Double.parseDouble(System.getProperty("garleria.lng", "116.3975")),
						System.getProperty("garleria.city", "北京"),
						System.getProperty("garleria.province", "北京"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}

// Stand-in for Baidu's map SDK (a renderer): keeps the location listeners; no position is reported.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public void requestLocationUpdates(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}
}

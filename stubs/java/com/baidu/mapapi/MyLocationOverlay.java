// Stand-in for Baidu's map SDK (a renderer): the "you are here" layer; only keeps whether it is on.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}

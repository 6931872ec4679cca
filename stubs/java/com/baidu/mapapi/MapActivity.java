// Stand-in for Baidu's map SDK (a renderer): the Activity that hosts a MapView; it only keeps the manager.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}

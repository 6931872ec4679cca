// Stand-in for Baidu's map SDK (a renderer): the listener for position changes.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}

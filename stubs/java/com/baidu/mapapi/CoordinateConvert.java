// Stand-in for Baidu's map SDK (a renderer): coordinate conversion. No map is drawn, so points pass
// through unshifted; only the Bundle packing is kept.
package com.baidu.mapapi;

import android.os.Bundle;

public class CoordinateConvert {

	private static final String KEY_LAT = "lat_e6";
	private static final String KEY_LNG = "lng_e6";

	public static Bundle fromGcjToBaidu(GeoPoint point) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LAT, point.getLatitudeE6());
		bundle.putInt(KEY_LNG, point.getLongitudeE6());
		return bundle;
	}

	public static GeoPoint bundleDecode(Bundle bundle) {
		return new GeoPoint(bundle.getInt(KEY_LAT), bundle.getInt(KEY_LNG));
	}
}

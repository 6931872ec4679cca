// Stand-in for Baidu's map SDK (a renderer): moves the view; only keeps the centre and the zoom.
package com.baidu.mapapi;

public class MapController {

	GeoPoint center;
	int zoom = 12;

	MapController() {
	}

	/**
	 * The centre changes at once, where the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public int setZoom(int level) {
		zoom = level;
		return zoom;
	}
}

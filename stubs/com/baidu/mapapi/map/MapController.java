/*
 * Stand-in for the Baidu map SDK's MapController (the SDK cannot be had here): moves the
 * stand-in MapView's centre.
 */
package com.baidu.mapapi.map;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}
}

/*
 * Stand-in for the Baidu map SDK's LocationData (the SDK cannot be had here): a position.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}

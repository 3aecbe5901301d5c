/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK cannot be had here).
 * The stand-in LocationClient uses the GPS switch and the scan span; the coordinate type is
 * kept as given.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

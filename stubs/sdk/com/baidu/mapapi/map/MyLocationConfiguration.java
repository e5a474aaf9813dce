// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the user's position is drawn.
// The stand-in map draws no position, so it keeps nothing.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
	}
}

// Stand-in for the Baidu map SDK's BaiduMap: shows each added marker on the MapView's surface as
// a clickable ImageView that reports to the OnMarkerClickListener. It draws no map, so the map
// type, zoom, centre and the user's position set on it change nothing and are not kept.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final ViewGroup surface;
	private OnMapTouchListener touchListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(ViewGroup surface) {
		this.surface = surface;
		surface.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchListener != null) {
					touchListener.onTouch(event);
				}
				return true;
			}
		});
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker();
		ImageView view = new ImageView(surface.getContext());
		if (o.icon != null) {
			view.setImageResource(o.icon.resId);
		}
		view.setTag(marker);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		surface.addView(view);
		return marker;
	}

	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}

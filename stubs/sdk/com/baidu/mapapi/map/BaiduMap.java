// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, zoom, centre and the user's
// position set on it, and shows each added marker on the MapView's surface as a clickable
// ImageView that reports to the OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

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
	int mapType = MAP_TYPE_NORMAL;
	float zoom;
	LatLng center;
	boolean myLocationEnabled;
	MyLocationData myLocationData;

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
		final Marker marker = new Marker(o.position, o.icon);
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
		mapType = type;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom > 0) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			center = update.target;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}
}

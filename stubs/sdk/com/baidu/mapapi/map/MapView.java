// Stand-in for the Baidu map SDK's MapView. It draws no map tiles. Child 0 is the map surface:
// touching it reaches BaiduMap's OnMapTouchListener, and it holds one clickable ImageView per
// added marker (the view's tag is its Marker). Child 1 is a small "地图" logo label.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout surface = new LinearLayout(getContext());
		surface.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(getContext());
		logo.setText("地图");
		logo.setTextColor(Color.DKGRAY);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		map = new BaiduMap(surface);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
		removeAllViews();
	}
}

/*
 * Shows a list of service points passed in through the Intent as markers on a Baidu map. It
 * centres the map once on the device's own position and lets the user tap a marker to see that
 * point's details in a popup with call and navigation actions. onCreate keeps a fixed order:
 * initView finds the MapView, initMap takes its BaiduMap, and only then can initMark add overlays
 * and setLocation start location updates that write into that map. The marker title links each
 * marker to its RefuelOil record. The fields phone, longitude, latitude and length are written by
 * showPop and read by the popup's two buttons.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.galdetor.youjia.javabean.RefuelOil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own back button; onClick handles only that id.
 */
public class MapActivity extends Activity implements View.OnClickListener {
	// map
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private String city = "";
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	// 第一次定位标志位
	private boolean isFirstLoc = true;
	/**
	 * Holds only the most recently added marker, since each pass of the loop in initMark
	 * overwrites it; the click listener works from its own Marker parameter instead.
	 */
	private Marker marker;
	// 控件
	private Button mBtnBackMap;
	private TableLayout tlShow;
	private PopupWindow popupWindow;
	// 数据库连的数据
	private List<RefuelOil> refuelOilList = new ArrayList<RefuelOil>();
	// 上一个页面传过来的标志位
	private int state = -1;// 0加油站1洗车点2维修点
	/**
	 * Icon chosen per record in initMark; when state is not 0, 1 or 2 no case assigns it, so it
	 * keeps whatever value it held before.
	 */
	private BitmapDescriptor bitmap;
	// 电话号码
	private String phone;
	// 定位经纬度
	private Double longitude, latitude;
	// 路线长度
	private int length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The Baidu SDK is initialised before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		// Falls back to -1 when the caller sends no state; initMark's switch then matches no case.
		state = getIntent().getIntExtra("state", -1);
		// Order matters: initMap needs the MapView found by initView, and both initMark and
		// setLocation use the BaiduMap that initMap obtains.
		initView();
		initMap();
		initMark();
		setLocation();
		// 设置百度地图监听
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			// 点击地图的时候隐藏popupwindw dialog
			public void onTouch(MotionEvent arg0) {
				// Dismissing and clearing the field leaves no stale popup behind; touches while no
				// popup is showing do nothing.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

	}

	/**
	 * 显示标记
	 */
	@SuppressWarnings("unchecked")
	private void initMark() {
		// 获取由Intent传递过来的数据
		if (getIntent().getSerializableExtra("refuelOilList") != null) {
			// The empty default list is replaced only when the extra exists; without it no markers
			// are drawn and marker clicks match nothing.
			refuelOilList = (List<RefuelOil>) getIntent().getSerializableExtra(
					"refuelOilList");
		}
		for (RefuelOil refuelOil : refuelOilList) {
			// Coordinates arrive as strings; one that Double.parseDouble can't read throws
			// NumberFormatException out of onCreate.
			LatLng point = new LatLng(
					Double.parseDouble(refuelOil.getLatitude()),
					Double.parseDouble(refuelOil.getLongitude()));
			// 根据不同状态设置不同的图标
			switch (state) {
			case 0:
				if (refuelOil.getFacilitiesType().equals("加油车")) {
					bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_map_oilcar);
				} else {
					bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_map_fs);
				}
				break;
			case 1:
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_wash);
				break;
			case 2:
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_maintain);
				break;
			}
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			// 在地图上添加Marker，并显示
			marker = (Marker) mBaiduMap.addOverlay(option);
			// The record's ID goes into the marker title so the click listener can map a tapped
			// marker back to its RefuelOil.
			marker.setTitle(String.valueOf(refuelOil.getID()));
		}
		// 设置点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				for (RefuelOil refuelOil : refuelOilList) {
					// Linear search over every record; if several share an ID, showPop runs once
					// for each, and popupWindow keeps the last one.
					if (refuelOil.getID().equals(marker.getTitle())) {
						// 展示下拉详情
						showPop(refuelOil);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 自定义popupwindow来显示标记
	 * 
	 * @param refuelOil
	 */
	private void showPop(RefuelOil refuelOil) {
		// A new popup is built on every call; an earlier one is dismissed only by the map touch
		// listener.
		View view = getLayoutInflater().inflate(R.layout.dialog_topshow, null,
				false);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 加油站名字
		TextView tvName_dialog = (TextView) view
				.findViewById(R.id.tvName_dialog);
		// 类型
		TextView tvType_dialog = (TextView) view
				.findViewById(R.id.tvType_dialog);
		// 所在路
		TextView tvRoad_dialog = (TextView) view
				.findViewById(R.id.tvRoad_dialog);
		// 电话
		TextView tvPhone_dialog = (TextView) view
				.findViewById(R.id.tvPhone_dialog);
		// 路长
		TextView tvLength_dialog = (TextView) view
				.findViewById(R.id.tvLength_dialog);
		// 按钮
		LinearLayout llPlayPhone = (LinearLayout) view
				.findViewById(R.id.llPlayPhone);
		LinearLayout llPlayNavigation = (LinearLayout) view
				.findViewById(R.id.llPlayNavigation);
		// 拨打电话
		llPlayPhone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dials the phone field captured at the end of showPop from the phone TextView;
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			}
		});
		// 启动导航
		llPlayNavigation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// length is the integer route length of the shown record: a value of 0 shows the
				// toast and stops, while 1 or more opens NavigationActivity with that point's
				// coordinates.
				if (length < 1) {
					Toast.makeText(
							MapActivity.this, "距离太近,不推荐导航.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent_navigation = new Intent(MapActivity.this,
						NavigationActivity.class);
				intent_navigation.putExtra("longitude", longitude);
				intent_navigation.putExtra("latitude", latitude);
				startActivity(intent_navigation);
			}
		});
		popupWindow.setOutsideTouchable(true);
		// 设置加油站信息
		if (refuelOil != null) {
			tvName_dialog.setText(refuelOil.getFacilitiesNumber());
			// Only type "加油站" gets the "位置:" prefix and "加油车" gets the bare address; any other
			// type leaves the road view with its layout text.
			if (refuelOil.getFacilitiesType().equals("加油站")) {
				tvRoad_dialog.setText("位置:" + refuelOil.getRegisteredAddress());
			} else if (refuelOil.getFacilitiesType().equals("加油车")) {
				tvRoad_dialog.setText(refuelOil.getRegisteredAddress());
			}
			tvPhone_dialog.setText(refuelOil.getTelephone());
			tvLength_dialog.setText(refuelOil.getRouteLength() + "公里");

		}
		// These fields are read later by the two button listeners, so they are set before the
		// popup is shown; Integer.parseInt throws on a route length such as "2.5".
		phone = tvPhone_dialog.getText().toString();
		longitude = Double.parseDouble(refuelOil.getLongitude().toString());
		latitude = Double.parseDouble(refuelOil.getLatitude().toString());
		length = Integer.parseInt(refuelOil.getRouteLength());
		// Anchored to the top of the window with a vertical offset of 140 pixels.
		popupWindow.showAtLocation(view, Gravity.TOP, 0, 140);
	}

	/**
	 * 初始化地图页面
	 */
	private void initMap() {
		// Removes the MapView's child at index 1 before anything else reads its child list; a
		// MapView with fewer than two children would make this throw.
		mMapView.removeViewAt(1);
		// 查找缩放控件
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				break;
			}
		}
		count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				break;
			}
		}
		// mBaiduMap is assigned here, and initMark, setLocation and the touch listener all depend
		// on it.
		mBaiduMap = mMapView.getMap();
		// 设置为普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置地图比例尺
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
	}

	private void setLocation() {
		// Options are applied before the listener is registered and start is called, so the first
		// fix already uses them.
		mLocationClient = new LocationClient(this);
		// 设置定位条件
		initLocation();
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 开始定位
		mLocationClient.start();
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBtnBackMap = (Button) findViewById(R.id.btn_back_map);
		tlShow = (TableLayout) findViewById(R.id.tlShow);
		mBtnBackMap.setOnClickListener(this);
	}

	/**
	 * 初始化定位相关参数
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// With 20000 ms, onReceiveLocation is called roughly every 20 seconds while the activity
		// lives.
		option.setScanSpan(20000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Runs for every fix: it moves the location marker each time but recentres the map only on
		 * the first fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			city = location.getCity();
			// 定位数据前必须设置该选中true
			mBaiduMap.setMyLocationEnabled(true);
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// 设置自定义图标
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			// 第一次定位时，将地图位置移动到当前位置
			if (isFirstLoc) {
				// Cleared before moving, so later fixes no longer pull the map back from wherever
				// the user has panned.
				isFirstLoc = false;
				LatLng loc = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(loc);
				mBaiduMap.animateMapStatus(msu);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped only if it was started; the MapView is destroyed afterwards so no
		// further fix writes into a released map.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_map:
			finish();
			break;
		}
	}

}

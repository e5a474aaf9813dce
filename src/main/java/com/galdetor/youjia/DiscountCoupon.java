/*
 * Shake-to-win screen: it shows the user's remaining shake count and asks the server for a result
 * when the accelerometer reports a shake. onStart loads the count, onResume registers the sensor
 * listener and onPause removes it, so shakes are detected only while the screen is in front. Every
 * shake passes through onShake, which uses isShaking to keep at most one result request in flight.
 * The Volley callbacks turn the parsed reply into handler messages: code 1 opens ShakeResult with
 * the won oil volume, and code 2 shows the server's message.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.YaoResult;
import com.galdetor.youjia.javabean.YaoYiYaoResult;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇送油
 */
public class DiscountCoupon extends Activity {
	private User mUser;
	private Button mBtnBack;
	private TextView mShakeNum;
	private ProgressDialog pDialog;
	private SensorManager sensorManager;
	// 正在请求摇一摇结果
	private boolean isShaking = false;
	/**
	 * Code 1 carries a parsed YaoResult, and only the first entry of its Result list is read for
	 * the oil volume. isShaking stays true on this path, and onResume clears it when the user
	 * comes back from ShakeResult. Code 2 carries the server's MessageValue text and lets shaking
	 * start again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				YaoResult yaoResult = (YaoResult) msg.obj;
				Intent intent = new Intent(DiscountCoupon.this, ShakeResult.class);
				intent.putExtra("user", mUser);
				intent.putExtra("oilVolume", yaoResult.getResult().get(0).getOilVolume());
				startActivity(intent);
			}
			if (msg.what == 2) {
				isShaking = false;
				showToast((String) msg.obj);
			}
		}
	};

	/**
	 * A reading counts as a shake when any single axis exceeds 15 in absolute value. For example,
	 * (3, 16.2, 9.8) triggers and (10, 10, 10) does not. The accelerometer includes gravity, about
	 * 9.8 on one axis at rest, which stays below the threshold. One physical shake fires many
	 * events, and onShake drops the extras.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// 任一方向加速度大于15即为摇动
			if (Math.abs(x) > 15 || Math.abs(y) > 15 || Math.abs(z) > 15) {
				onShake();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discoupon);
		mUser = (User) getIntent().getSerializableExtra("user");
		mBtnBack = (Button) findViewById(R.id.btn_back_discountCoupon);
		mShakeNum = (TextView) findViewById(R.id.ShakeNum_discountCoupon);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GetUserYaoYiYaoCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset here so that returning from ShakeResult, where the success path left the flag
		// true, allows a new shake.
		isShaking = false;
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without unregistering, sensor callbacks and shake requests would continue while the
		// screen is hidden.
		sensorManager.unregisterListener(sensorEventListener);
	}

	/**
	 * Repeated sensor events during one physical shake reach this guard and are dropped until the
	 * current request ends through either of its callbacks.
	 */
	private void onShake() {
		if (isShaking) {
			return;
		}
		isShaking = true;
		YaoYiYaoResult();
	}

	/**
	 * Posts the user's security code with AppTypeFlag "0" and shows the first Result entry's
	 * YaoYiYaoCount in mShakeNum. A parse failure is only logged and leaves the previous text.
	 * Because onStart calls this, the count refreshes each time the screen becomes visible again.
	 */
	private void GetUserYaoYiYaoCount() {
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/GetUserYaoYiYaoCount";
		// Each request creates a new dialog and stores it in pDialog. The callbacks dismiss
		// whatever pDialog refers to when they run.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						try {
							YaoYiYaoResult yaoYiYaoResult = JSON.parseObject(response.toString(), YaoYiYaoResult.class);
							mShakeNum.setText(yaoYiYaoResult.getResult().get(0).getYaoYiYaoCount());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
						pDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Requests one shake result with the same parameters as the count request. The reply's
	 * MessageName chooses the handler code: "ok" sends 1 with the parsed YaoResult, and anything
	 * else sends 2 with MessageValue read from the raw JSON. Parse and network errors clear
	 * isShaking directly and send no message, so the next shake simply retries.
	 */
	private void YaoYiYaoResult() {
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/YaoYiYaoResult";
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						Message msg = new Message();
						try {
							YaoResult yaoResult = JSON.parseObject(response.toString(), YaoResult.class);
							if (yaoResult.getMessageName().equals("ok")) {
								msg.what = 1;
								msg.obj = yaoResult;
							} else {
								msg.what = 2;
								msg.obj = JSON.parseObject(response.toString()).getString("MessageValue");
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							isShaking = false;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
						pDialog.dismiss();
						isShaking = false;
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void showToast(String str) {
		Toast.makeText(DiscountCoupon.this, str, Toast.LENGTH_SHORT).show();
	}
}

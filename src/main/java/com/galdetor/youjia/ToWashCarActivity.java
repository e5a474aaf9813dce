package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.RefuelOilListAdapter;
import com.galdetor.youjia.javabean.RefuelOil;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 洗车点
 */
public class ToWashCarActivity extends Activity implements View.OnClickListener {
	private Button mBtnBack;
	private Button mBtnMap;
	private ListView mListWashCar;
	private ProgressDialog pDialog;
	private User mUser;
	private ArrayList<RefuelOil> washCarList;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				washCarList = (ArrayList<RefuelOil>) msg.obj;
				mListWashCar.setAdapter(new RefuelOilListAdapter(ToWashCarActivity.this, washCarList));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_to_wash_car);
		mUser = (User) getIntent().getSerializableExtra("user");
		mBtnBack = (Button) findViewById(R.id.btn_back_wash);
		mBtnMap = (Button) findViewById(R.id.btn_fragment_wash_map);
		mListWashCar = (ListView) findViewById(R.id.listview_washCar);
		mBtnBack.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		GetFacilitiesList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_wash:
			finish();
			break;
		case R.id.btn_fragment_wash_map:
			if (washCarList == null) {
				showToast("正在加载数据,请稍候");
				return;
			}
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("state", 1);
			intent.putExtra("refuelOilList", washCarList);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取洗车点
	 */
	private void GetFacilitiesList() {
		String tag_string_req = "string_req";
		String url = "http://www.service.example/webservices/WebServiceUserUchar.asmx/GetFacilitiesList";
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
							RefuelOil refuelOil = JSON.parseObject(response.toString(), RefuelOil.class);
							if (refuelOil.getMessageName().equals("ok")) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = new ArrayList<RefuelOil>(JSON.parseArray(refuelOil.getResult(), RefuelOil.class));
								handler.sendMessage(msg);
							}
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
				params.put("FacilitiesType", "洗车点");
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}

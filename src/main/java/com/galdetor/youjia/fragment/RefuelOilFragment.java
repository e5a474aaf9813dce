/*
 * Shows the list of refuelling facilities and can open them on a map. onCreateView reads the user
 * from the host activity's intent and calls GetFacilitiesList. That method posts a form request
 * through the shared Volley queue, parses the reply and sends the list to this fragment's handler
 * as message 1, and the handler then builds the list adapter. The map button passes the same list
 * field, so before the reply arrives the map receives null. GetFacilitiesList is static and takes
 * its own handler and facility type, so it works outside this fragment.
 */
package com.galdetor.youjia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.MapActivity;
import com.galdetor.youjia.R;
import com.galdetor.youjia.adapter.RefuelOilListAdapter;
import com.galdetor.youjia.javabean.RefuelOil;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加油: 加油站和加油车列表
 */
public class RefuelOilFragment extends Fragment implements View.OnClickListener {
	private Button mBtnMap;
	private ListView mListRefuel;
	private User mUser;
	private ArrayList<RefuelOil> refuelOilList;
	/**
	 * Runs on the looper of the thread that created the fragment. The getActivity check drops a
	 * reply that arrives after the fragment is detached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && getActivity() != null) {
				refuelOilList = (ArrayList<RefuelOil>) msg.obj;
				mListRefuel.setAdapter(new RefuelOilListAdapter(getActivity(), refuelOilList));
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_refueloil, container, false);
		// The host activity's intent must carry a "mUser" extra, because its security code is sent
		// with every facility request.
		mUser = (User) getActivity().getIntent().getSerializableExtra("mUser");
		mBtnMap = (Button) mView.findViewById(R.id.btn_fragment_refuel_map);
		mListRefuel = (ListView) mView.findViewById(R.id.list_fragment_refuel);
		mBtnMap.setOnClickListener(this);
		GetFacilitiesList(getActivity(), mUser, "加油站,加油车", handler);
		return mView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_fragment_refuel_map) {
			Intent intent = new Intent(getActivity(), MapActivity.class);
			intent.putExtra("state", 0);
			intent.putExtra("refuelOilList", refuelOilList);
			startActivity(intent);
		}
	}

	/**
	 * 获取某类设施（加油站,加油车 / 洗车点 / 维修点），列表以消息1交给handler；洗车、维修页面也用它
	 */
	public static void GetFacilitiesList(Context context, final User mUser, final String facilitiesType, final Handler handler) {
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/GetFacilitiesList";
		// The dialog is dismissed in both the success and the error listener, so each completed
		// request closes it.
		final ProgressDialog pDialog = new ProgressDialog(context);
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
							// Only an "ok" reply reaches the handler. Any other name, or a parse
							// failure caught below, sends nothing and leaves the current list as
							// it was.
							if (refuelOil.getMessageName().equals("ok")) {
								Message msg = new Message();
								msg.what = 1;
								// The result field holds a JSON array string, which is parsed into
								// the same RefuelOil type, one object per facility.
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
				params.put("FacilitiesType", facilitiesType);
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}

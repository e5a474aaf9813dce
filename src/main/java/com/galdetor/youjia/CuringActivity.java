/*
 * Lists repair points for the user passed in the "user" extra and lets them open the points on a
 * map or go to a repair payment screen. onCreate starts RefuelOilFragment.GetFacilitiesList with
 * the repair-point category string and this activity's handler. The list comes back as a what == 1
 * message. Its ArrayList both fills the ListView and is kept in curingList for the map button.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.galdetor.youjia.adapter.RefuelOilListAdapter;
import com.galdetor.youjia.fragment.RefuelOilFragment;
import com.galdetor.youjia.javabean.RefuelOil;
import com.galdetor.youjia.javabean.User;

import java.util.ArrayList;

/**
 * 维修点
 */
public class CuringActivity extends Activity implements View.OnClickListener {
	private Button mBtnBack;
	private Button mBtnMap;
	private Button mBtnPay;
	private ListView mListCuring;
	private User mUser;
	/**
	 * Stays null until the handler receives the list, so a map tap before the reply puts a null
	 * "refuelOilList" extra on the intent.
	 */
	private ArrayList<RefuelOil> curingList;
	/**
	 * Created on the main thread, so its messages run there and may touch the ListView. Only what
	 * == 1 is handled; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				curingList = (ArrayList<RefuelOil>) msg.obj;
				mListCuring.setAdapter(new RefuelOilListAdapter(CuringActivity.this, curingList));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_curing);
		mUser = (User) getIntent().getSerializableExtra("user");
		mBtnBack = (Button) findViewById(R.id.btn_back_curing);
		mBtnMap = (Button) findViewById(R.id.btn_fragment_curing_map);
		mListCuring = (ListView) findViewById(R.id.listview_curing);
		mBtnPay = (Button) findViewById(R.id.btPay_repair);
		mBtnBack.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
		RefuelOilFragment.GetFacilitiesList(this, mUser, "维修点", handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_curing:
			finish();
			break;
		case R.id.btn_fragment_curing_map:
			Intent intent = new Intent(this, MapActivity.class);
			// State 2 goes with this repair-point list, while ToWashCarActivity sends state 1 with
			// its wash-point list.
			intent.putExtra("state", 2);
			intent.putExtra("refuelOilList", curingList);
			startActivity(intent);
			break;
		case R.id.btPay_repair:
			Intent intent_pay = new Intent(this, RepairPayActivity.class);
			intent_pay.putExtra("user", mUser);
			startActivity(intent_pay);
			break;
		}
	}
}

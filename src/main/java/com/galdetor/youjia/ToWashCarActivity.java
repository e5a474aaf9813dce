/*
 * Lists car-wash points for the user in the "user" extra and can show them on a map. onCreate
 * requests facilities in the wash-point category through RefuelOilFragment.GetFacilitiesList and
 * passes its handler. A what == 1 reply sets washCarList and the ListView adapter. The map button
 * forwards that same list to MapActivity with state 1.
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
 * 洗车点
 */
public class ToWashCarActivity extends Activity implements View.OnClickListener {
	private Button mBtnBack;
	private Button mBtnMap;
	private ListView mListWashCar;
	private User mUser;
	/**
	 * Null until the handler runs, so a map tap before the reply sends a null list extra.
	 */
	private ArrayList<RefuelOil> washCarList;
	/**
	 * Created on the main thread, so setting the adapter here is allowed. Message codes other than
	 * 1 are ignored.
	 */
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
		RefuelOilFragment.GetFacilitiesList(this, mUser, "洗车点", handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_wash:
			finish();
			break;
		case R.id.btn_fragment_wash_map:
			Intent intent = new Intent(this, MapActivity.class);
			// State 1 goes with wash points, while CuringActivity sends 2 with repair points.
			intent.putExtra("state", 1);
			intent.putExtra("refuelOilList", washCarList);
			startActivity(intent);
			break;
		}
	}
}

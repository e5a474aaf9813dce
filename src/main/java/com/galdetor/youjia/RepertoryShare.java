/*
 * Lets the user share part of their stored fuel volume for a chosen oil type, split into a number
 * of shares. The wheel lists the oil types held by the application. Each time the activity starts,
 * and each time the wheel selection changes, GetUserOilVolumeTunYouPriceOilType fetches the stored
 * volume for selectedOilType into the static oilStore. afterTextChanged compares the typed volume
 * against oilStore, and the share button POSTs the volume and count, handing an "ok" result to
 * WXShare. Progress dialogs go through the single pDialog field, and every request reads mUser's
 * security code, so the "user" extra must be present.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.RepertoryBean;
import com.galdetor.youjia.javabean.StoreOil;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.share.WXShare;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepertoryShare extends Activity implements TextWatcher{
	private WheelView mWV;
	private Button mBack;
	private ProgressDialog pDialog;
    private EditText mEditVolumn;
	/**
	 * Filled in onCreate from the application's list, one entry per item and in the same order,
	 * before the wheel is given its items.
	 */
	List<String> oilType = new ArrayList<String>();
	private Button btShare;
	private User mUser;
	private EditText editNum;
	private String type = "";
	/**
	 * Static, so it is shared by all instances and keeps its last value after this screen closes.
	 * It is null when the last reply was not "ok" or held an empty list, and the volume check is
	 * then skipped.
	 */
	public static StoreOil oilStore = null;
	/**
	 * Starts as "93#" whatever item the wheel shows first, so the first fetch in onStart uses that
	 * type until the user picks another.
	 */
	public String selectedOilType = "93#";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_repertory_share);
		mUser = (User) this.getIntent().getSerializableExtra("user");
		MyApplication application = (MyApplication) getApplicationContext();
		for(int i=0;i<application.getList().size();i++){
			oilType.add(application.getList().get(i).getOilType());
		}
		initView();
		initListener();
		
		mWV.setOffset(1);
		mWV.setItems(oilType);
		selectedOilType = "93#";
		mWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// A non-empty pick replaces the oil type and refetches its volume right away, so
				// oilStore follows the wheel. An empty item only shows a toast and keeps the
				// previous type.
				if(!item.equals("")){
					selectedOilType = item;
					GetUserOilVolumeTunYouPriceOilType();
				}else {
					Toast.makeText(RepertoryShare.this, "所选油号不为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}

	private void initListener() {
		mEditVolumn.addTextChangedListener(this);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only checks that both fields are non-empty; neither value is compared with the
				// stored volume here.
				if(!TextUtils.isEmpty(mEditVolumn.getText().toString())&&!TextUtils.isEmpty(editNum.getText().toString())){
					ShareOilVolume();
				}else {
					Toast.makeText(RepertoryShare.this, "升数或份数不能为0!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	 @Override  
	    protected void onStart() {  
	       super.onStart();  
	      // Runs on every start, so after returning from sharing the stored volume is fetched
	      // again for the current oil type.
	      GetUserOilVolumeTunYouPriceOilType();
	    }  
	private void initView() {
		mWV = (WheelView) findViewById(R.id.wv_share);
		mEditVolumn = (EditText) findViewById(R.id.editVolumn);
		mBack = (Button) findViewById(R.id.btn_back_repertoryShare);
		btShare = (Button) findViewById(R.id.btShare);
		editNum = (EditText) findViewById(R.id.editNum);
	}
	
	private void GetUserOilVolumeTunYouPriceOilType(){
		String tag_string_req = "string_req";
		 String url = "https://www.fuelshare.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPriceOilType";
	        pDialog = new ProgressDialog(this);  
	        pDialog.setMessage("Loading...");  
	        pDialog.show();    
	        StringRequest strReq = new StringRequest(Request.Method.POST,  
	                url, new Response.Listener<String>() {  
	  
	            @Override  
	            public void onResponse(String response) {  
	                Log.d("tag", response.toString());  
	                pDialog.dismiss();
	                try {
	                	// Starts empty, so a reply other than "ok" sets oilStore to null. If
	                	// parsing throws first, the assignment is skipped and oilStore keeps its
	                	// old value.
	                	List<StoreOil> mOilStore = new ArrayList<StoreOil>();
	                	StoreOil oil = JSON.parseObject(response.toString(), StoreOil.class);
	                	 if (oil.getMessageName().equals("ok")) {
							mOilStore = JSON.parseArray(oil.getResult(), StoreOil.class);
						}
	                	 oilStore = mOilStore.isEmpty() ? null : mOilStore.get(0);
	                }catch (Exception e) {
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
	                // Posting parameters  
	                Map<String, String> params = new HashMap<String, String>();  
	                params.put("UserSecurityCode", mUser.getSecurityCode());  
	                params.put("OilType", selectedOilType); 
	                // The province is always sent as the same fixed value; only the oil type
	                // changes between calls.
	                params.put("ProvinceName", "河南");
	                params.put("AppTypeFlag", "0");
	                return params;  
	            }  	  
	        };  
	        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req); 
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each edit. The last character of the stored volume string is dropped before
		// parsing; for example "120L" gives 120.0, so typing 150 shows the warning while 100 does
		// not. The warning does not block or clear the input.
		if (!s.toString().equals("") && oilStore != null) {
			if (Integer.parseInt(s.toString()) > Double
					.parseDouble(oilStore.getOilVolume().substring(0, oilStore.getOilVolume().length()-1)))
				Toast.makeText(this, "输入值大于最大值", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void ShareOilVolume(){
		String tag_string_req = "string_req";
		 String url = "https://www.fuelshare.example/webservices/WebServiceUserUchar.asmx/ShareOilVolume";
	        pDialog = new ProgressDialog(this);  
	        pDialog.setMessage("Loading...");  
	        pDialog.show();    
	        StringRequest strReq = new StringRequest(Request.Method.POST,  
	                url, new Response.Listener<String>() {  
	  
	            @Override  
	            public void onResponse(String response) {  
	                Log.d("tag", response.toString());  
	                pDialog.dismiss();
	                try {
	                	RepertoryBean repertoryBean = JSON.parseObject(response.toString(), RepertoryBean.class);
	                	// Only an "ok" reply reaches the share; any other reply, or a parse
	                	// failure, just closes the progress dialog with no message.
	                	if (repertoryBean.getMessageName().equals("ok")) {
							WXShare wxShare = new WXShare(RepertoryShare.this, "YOUR_WECHAT_APP_ID");
							wxShare.WxShare(repertoryBean.getResultValue().toString());
						}
	                	
	                }catch (Exception e) {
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
	                // Posting parameters  
	                Map<String, String> params = new HashMap<String, String>();  
	                params.put("UserSecurityCode", mUser.getSecurityCode());  
	                params.put("OilType", selectedOilType); 
	                params.put("ShareOilVolume", mEditVolumn.getText().toString());
	                params.put("ShareCount", editNum.getText().toString());
	                params.put("AppTypeFlag", "0");
	                return params;  
	            }  	  
	        };  
	        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req); 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}

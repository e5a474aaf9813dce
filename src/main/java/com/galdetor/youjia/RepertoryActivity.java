/*
 * Shows the signed-in user's authorized (child) accounts as a web page and lets the user add
 * another account by phone number. The User passed in the starting intent supplies the security
 * code for both the page URL and the add request. A bottom dialog collects the number into
 * mTextBtnInput, and the submit button checks it with StringUtil.isPhone and POSTs it through the
 * application's Volley queue. Server replies and calls from the page's JavaScript all become
 * Message codes 0, 1 and 2 on the main-thread handler, which reloads the page, shows a toast, or
 * opens RefuelOilRecord.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Each click from the text field, submit, share and back views is routed to this activity's
 * onClick, which switches on the view id.
 */
public class RepertoryActivity extends Activity implements  View.OnClickListener{

	private TextView mTextBtnInput;
	private Button mDeleteRepertory;
	private WebView mWebViewMyRepertory;
	private Button mShareRepertory;
	private ProgressDialog pDialog;
	MyApplication application;
	/**
	 * Read from the "user" intent extra in onCreate; a missing extra leaves it null, and the URL
	 * and request builders dereference it.
	 */
	private User mUser;
	private Button mBack;
	

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_repertory);
		mUser = (User) getIntent().getSerializableExtra("user");

		application = (MyApplication) getApplicationContext();
		
		initView();
		initListener();
		// Starts the page at 25 percent zoom; the wide viewport and overview settings below let a
		// desktop-width page fit the screen.
		mWebViewMyRepertory.setInitialScale(25);
		mWebViewMyRepertory.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);    
	    mWebViewMyRepertory.getSettings().setJavaScriptEnabled(true);      
	    mWebViewMyRepertory.getSettings().setUseWideViewPort(true);  
	    mWebViewMyRepertory.getSettings().setLoadWithOverviewMode(true); 
	    mWebViewMyRepertory.getSettings().setBuiltInZoomControls(true);
	    mWebViewMyRepertory.getSettings().setSupportZoom(true);
	    
	    // The page can call showInfoFromJs on the object it sees as window.AndroidWebView; this
	    // only works because JavaScript is enabled just above.
	    mWebViewMyRepertory.addJavascriptInterface(new JsInterface(this),"AndroidWebView");    

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Set here rather than in onCreate, so each return to the activity installs a new client
		// and reloads the page, which also refreshes the list after a child screen closes. On any
		// certificate error the load is cancelled instead of continuing.
		mWebViewMyRepertory.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		
		// The security code is appended to the query string as is, without URL encoding.
		mWebViewMyRepertory.loadUrl(MyApplication.rewriteUrl("https://www.fuelshare.example/HTML/ChildrenAccountInfor_android.html?UserSecurityCode="+mUser.getSecurityCode()));
	}

	private void initListener() {
		
		this.mTextBtnInput.setOnClickListener(this);
		this.mDeleteRepertory.setOnClickListener(this);
		this.mShareRepertory.setOnClickListener(this);
		this.mBack.setOnClickListener(this);
		
	}

	private void initView() {
		mTextBtnInput = (TextView) findViewById(R.id.textBtnInput);
		mDeleteRepertory = (Button) findViewById(R.id.delete_repertory);
		mWebViewMyRepertory = (WebView) findViewById(R.id.webView_myRepertory);
		mShareRepertory = (Button) findViewById(R.id.btnShare_discountCoupon);
		mBack = (Button) findViewById(R.id.btn_back_repertory);		
	}

	@Override
	public void onClick(View v) {
		// The view whose id is delete_repertory acts as the submit button for adding an account,
		// not for deleting one.
		switch (v.getId()) {
		case R.id.btn_back_repertory:
			finish();
			break;
		case R.id.btnShare_discountCoupon:
			Intent intent = new Intent(RepertoryActivity.this, RepertoryShare.class);
			Bundle bundle_per_stock = new Bundle();
			bundle_per_stock.putSerializable("user", mUser);
			intent.putExtras(bundle_per_stock);
			startActivity(intent);
			break;
		case R.id.textBtnInput:
			showDialog();
			break;
		case R.id.delete_repertory:
			// Only a string StringUtil.isPhone accepts is sent; anything else, including the empty
			// string left after the dialog is cleared, shows a toast and sends nothing.
			if(StringUtil.isPhone(mTextBtnInput.getText().toString())){
				AddChildrenUser();
			}else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	private void showDialog() {
		// A new dialog and layout are inflated on every tap, so earlier input is never kept
		// between openings.
		RelativeLayout dialogLL =(RelativeLayout) getLayoutInflater().inflate(R.layout.inputdialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		dialog.setContentView(dialogLL);
		// Opens the soft keyboard as soon as the dialog shows.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The window attributes are changed in place to stretch the dialog across the full width
        // and pin it to the bottom of the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.show();
		
		final EditText mInput = (EditText) dialogLL.findViewById(R.id.editBtnInputDialog);
		final Button mAdd = (Button) dialogLL.findViewById(R.id.add_repertory);
		// Only swaps the add button between its normal and disabled backgrounds; it does not
		// disable clicks, so the click handler below checks for empty input again itself.
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			

				if (s.length() > 0) {
					mAdd.setBackgroundResource(R.drawable.btn_account_add_nor);	
				}else {
					mAdd.setBackgroundResource(R.drawable.btn_account_add_dis);	
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mAdd.setOnClickListener(new android.view.View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Non-empty input is copied to the field unchanged and not validated here;
				// validation waits for the submit tap. Empty input clears the field and restores
				// the hint. The submit button's background mirrors which case happened.
				if(!mInput.getText().toString().equals("")){		
					mTextBtnInput.setText(mInput.getText().toString());
					dialog.dismiss();
					mDeleteRepertory.setBackgroundResource(R.drawable.btn_account_add_nor);
				} else {
					mTextBtnInput.setText("");
					mTextBtnInput.setHint("输入对应手机号添加授权账号");
					dialog.dismiss();
					mDeleteRepertory.setBackgroundResource(R.drawable.btn_account_add_dis);
				}
			}
		});
		}

	/**
	 * Created on the main thread when the activity is built, so each message is handled there.
	 * This matters for code 2, which comes from the JavaScript bridge thread and must not start an
	 * activity from that thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message message){
			// Code 0 is a successful add: the page reloads to show the new account, then the
			// server's message is shown.
			if(message.what==0){
				User user = (User) message.obj;
				 mWebViewMyRepertory.reload(); 
				 Toast.makeText(RepertoryActivity.this, user.getMessageValue(), 3000).show();
			}
			// Code 1 is any reply whose messageName is not "ok"; only the server's message is
			// shown.
			if (message.what == 1) {
				User user = (User) message.obj;
				Toast.makeText(RepertoryActivity.this, user.getMessageValue(), 3000).show();
			}
			// Code 2 carries the phone number of an account tapped in the page; it opens that
			// account's fuelling records, passing the title, the server method name and the number
			// as extras.
			if (message.what == 2) {
				String phoneNum = (String) message.obj;
				Intent intent_per_oil = new Intent(RepertoryActivity.this, RefuelOilRecord.class);
				Bundle bundle_per_oil = new Bundle();
				bundle_per_oil.putSerializable("user", mUser);
				intent_per_oil.putExtra("title", "授权账号加油记录");
				intent_per_oil.putExtra("method", "ChildrenAccountFuellingRecord");
				intent_per_oil.putExtra("num", phoneNum);
				intent_per_oil.putExtras(bundle_per_oil);
				startActivity(intent_per_oil);
			}
		}
	  };
	/**
	 *添加子账号 
	 * */
	private void AddChildrenUser() {
		 // pDialog is replaced on each call and dismissed in both the success and error callbacks.
		 // A reply that fails to parse, or parses to null, sends no message, so the user sees no
		 // result.
		 String tag_string_req = "string_req";
		 String url = "https://www.fuelshare.example/webservices/WebServiceUserUchar.asmx/AddChildrenUser";       
	        pDialog = new ProgressDialog(this);  
	        pDialog.setMessage("Loading...");  
	        pDialog.show();    
	        StringRequest strReq = new StringRequest(Request.Method.POST,  
	                url, new Response.Listener<String>() {  
	  
	            @Override  
	            public void onResponse(String response) {  
	                Log.d("tag", response.toString());  
	                pDialog.dismiss();
	                User infor;
					try {
						infor = JSON.parseObject(response.toString(), User.class);
						if(infor!=null){
							// Any reply parsed into a User goes to the handler, with code 0 for
							// "ok" and code 1 otherwise. A null messageName throws and is caught
							// below.
							if(infor.getMessageName().equals("ok")){
								 Message message=new Message();
								 message.what=0;
								 message.obj=infor;
								 handler.sendMessage(message);
							}else{
								Message message=new Message();
								 message.what=1;
								 message.obj=infor;
								 handler.sendMessage(message);
							}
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
	                // Posting parameters  
	                Map<String, String> params = new HashMap<String, String>();  
	                params.put("SecurityCode", mUser.getSecurityCode());  
	                params.put("ParementUserTelephone", application.getPhoneNUM()); 
	                params.put("ChildrenTelephone", mTextBtnInput.getText().toString());
	                params.put("AppTypeFlag", "0");
	                return params;  
	            }  
	  
	        };  
	  
	        // Adding request to request queue  
	        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);  
	}
	
	private class JsInterface {  

	    private Context mContext;  

	  public JsInterface(Context context) {  

	            mContext = context;  

	  }  

	    @JavascriptInterface  
	    public void showInfoFromJs(String UserTelephone) { 
	    	String s[] = UserTelephone.split("_");
	    	Toast.makeText(mContext, UserTelephone, Toast.LENGTH_SHORT).show();
	    	Message message = new Message();
	    	message.obj = s[0];
	    	message.what=2;
	    	handler.sendMessage(message);
	    	
	    }  

	}
}

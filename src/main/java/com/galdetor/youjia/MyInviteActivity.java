/*
 * Shows the signed-in user's invitation data: points, invite code, counts of direct and indirect
 * invitees, and lists of those invitees. Each onStart sends three POST requests through the shared
 * Volley queue, all carrying the security code of the User passed in the Intent. Their responses
 * arrive independently and fill mInvite, mZUser and mJUser. The direct list is displayed as soon
 * as it arrives, while the indirect list is only stored until its button is tapped. The share
 * button needs mInvite, so it stays inactive until the first request succeeds.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.UserListAdapter;
import com.galdetor.youjia.javabean.InviteBean;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.UserList;
import com.galdetor.youjia.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInviteActivity extends Activity {
	private TextView mZongjifen;
	private TextView mYaoqingma;
	private TextView mZNum;
	private TextView mJNum;
	private RelativeLayout mZBtn;
	private RelativeLayout mJBtn;
	private ListView mListInvite;
	private ImageView mImageBtn;
	private Button btn_back_invite;

	/**
	 * Both lists start empty so the buttons show a toast before data arrives; the response
	 * handlers replace them wholesale.
	 */
	private List<UserList> mZUser;
	private List<UserList> mJUser;
	private User mUser;
	private InviteBean mInvite;

	// Progress dialog
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_invite);

		// getParams in all three requests reads this user's security code each time a request is
		// sent.
		mUser = (User) getIntent().getSerializableExtra("user");

		mZUser = new ArrayList<UserList>();
		mJUser = new ArrayList<UserList>();

		initView();
		initListener();
	}

	private void initView() {
		mZongjifen = (TextView) findViewById(R.id.text_zongjifen);
		mYaoqingma = (TextView) findViewById(R.id.text_yaoqingma);

		mZNum = (TextView) findViewById(R.id.zhijienum);
		mJNum = (TextView) findViewById(R.id.jianjienum);

		mZBtn = (RelativeLayout) findViewById(R.id.zhijiebtn);
		mJBtn = (RelativeLayout) findViewById(R.id.jianjiebtn);

		mListInvite = (ListView) findViewById(R.id.listView_invite);
		mImageBtn = (ImageView) findViewById(R.id.imageButton1);
		btn_back_invite = (Button) findViewById(R.id.btn_back_invite);
	}

	private void initListener() {
		mZBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty list gives the toast; otherwise a new adapter built with value 1
				// replaces whatever the ListView showed.
				if (mZUser != null && mZUser.size() > 0) {
					UserListAdapter adapter = new UserListAdapter(mZUser,
							MyInviteActivity.this, 1);
					mListInvite.setAdapter(adapter);
				} else {
					Toast.makeText(MyInviteActivity.this, "请先添加数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mJBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the direct button but with mJUser and value 2; this is the only place
				// the indirect list reaches the screen.
				if (mJUser != null && mJUser.size() > 0) {
					UserListAdapter adapter = new UserListAdapter(mJUser,
							MyInviteActivity.this, 2);
					mListInvite.setAdapter(adapter);
				} else {
					Toast.makeText(MyInviteActivity.this, "请先添加数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 一键分享
		mImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mInvite stays null until the first request's handler parses a result, so taps
				// before that, or after a failed load, are ignored.
				if (mInvite == null) {
					return;
				}
				Intent intent = new Intent(MyInviteActivity.this,
						ErWeiMa.class);
				intent.putExtra("code", mInvite.getRecommendedUserCodeURL());
				startActivity(intent);
			}
		});
		btn_back_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so returning from the share screen reloads
		// all three requests; the try catches only failures while building and queueing them, not
		// failures inside the responses.
		try {
			getTuiJianInfo();
			getZhiJieInfo();
			getJianJieInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求推荐人信息
	 */
	private void getTuiJianInfo() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.app-service.example/webservices/WebServiceUserUchar.asmx/A_UserTuiJianInfor";
		// A new dialog is made on each call; only this request shows and dismisses one, and the
		// other two run without it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						try {
							// Two-stage parse: the envelope's result field is itself a JSON array
							// string, parsed again into InviteBean items, and only the first is
							// used. An empty array makes get(0) throw, which the catch turns into
							// the toast.
							InviteBean ib = JSON.parseObject(
									response.toString(), InviteBean.class);
							// Any messageName other than "ok" leaves the views unchanged without a
							// message.
							if (ib.getMessageName().equals("ok")) {
								List<InviteBean> mIb = JSON.parseArray(
										ib.getResult(), InviteBean.class);
								mInvite = mIb.get(0);

								mZongjifen.setText(mInvite.getJifen());
								mYaoqingma.setText(mInvite
										.getRecommendedUserCode());
								mZNum.setText(mInvite.getB_UserCount());
								mJNum.setText(mInvite.getC_UserCount());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyInviteActivity.this, "异常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
						// Dismissed on failure too, so the dialog does not stay up.
						pDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it sends the request and builds the POST form body
				// from these pairs.
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * 请求直接下线用户
	 */
	private void getZhiJieInfo() {
		// All three requests use the same tag string, so cancelling by that tag would affect all
		// of them.
		String tag_string_req = "string_req";
		String url = "https://www.app-service.example/webservices/WebServiceUserUchar.asmx/A_User_B_UserList";
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							UserList ul = JSON.parseObject(response.toString(),
									UserList.class);
							if (ul.getMessageName().equals("ok")) {
								mZUser = JSON.parseArray(ul.getResult(),
										UserList.class);
								// Displayed at once as the default list; an empty result leaves
								// the ListView as it was.
								if (mZUser != null && mZUser.size() > 0) {
									UserListAdapter adapter = new UserListAdapter(
											mZUser, MyInviteActivity.this, 1);
									mListInvite.setAdapter(adapter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyInviteActivity.this, "异常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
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
	 * 请求间接下线用户
	 */
	private void getJianJieInfo() {
		String tag_string_req = "string_req";
		String url = "https://www.app-service.example/webservices/WebServiceUserUchar.asmx/A_User_C_UserList";
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							UserList ul = JSON.parseObject(response.toString(),
									UserList.class);
							if (ul.getMessageName().equals("ok")) {
								// Only stored here; the user sees it after tapping mJBtn.
								mJUser = JSON.parseArray(ul.getResult(),
										UserList.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyInviteActivity.this, "异常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, so the list keeps its previous contents.
						VolleyLog.d("tag", "Error: " + error.getMessage());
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

}

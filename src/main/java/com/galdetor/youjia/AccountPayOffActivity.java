/*
 * Lets the user enter a top-up amount and pay it through the Alipay SDK. The confirm button stays
 * disabled until the amount field holds text; pressing it POSTs the amount and the user's security
 * code. When the server answers ok, its message value is stored in param and passed unchanged to
 * PayTask.pay on a new thread, because that call blocks. The raw result is posted back to
 * mHandler, which reads the status, closes the screen on success and shows a toast otherwise. The
 * header text comes from the caller's "title" extra.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.GMResult;
import com.galdetor.youjia.javabean.PInfor;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.utils.PayResult;
import com.galdetor.youjia.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountPayOffActivity extends Activity {

	private TextView mTextAccountPayOff;
	private EditText mPayOffAccountVal;
	private Button mBtnAccountPayOffConfirm;
	private Button mBack;
	private User mUser;
	private ProgressDialog pDialog;
	private PInfor infor = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payoff_account);

		// AccountActivity passes its top-up label here; a missing extra leaves a null title.
		String title = getIntent().getStringExtra("title");
		
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		mTextAccountPayOff.setText(title);
		mBtnAccountPayOffConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//调用用户充值接口
				UserRecharge();
			}
		});

	}

	private void initView() {
		mTextAccountPayOff = (TextView) findViewById(R.id.text_account_payoff);
		mPayOffAccountVal = (EditText) findViewById(R.id.payOff_accountVal);
		mBtnAccountPayOffConfirm = (Button) findViewById(R.id.btn_account_payoff_confirm);
		mBack = (Button) findViewById(R.id.btn_back_account_payoff);
		
		// Starts disabled, and only the text watcher enables it, so the request cannot be sent
		// while the amount field is empty.
		mBtnAccountPayOffConfirm.setEnabled(false);
		initListener();
	}

	private void initListener() {
		mPayOffAccountVal.addTextChangedListener(new myTextClick());
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class myTextClick implements TextWatcher  {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself, which already holds the new text. Example: typing "5" gives
			// length 1 and enables the button with the active background; deleting it gives 0 and
			// restores the disabled state.
			if (mPayOffAccountVal.getText().length()>0) {
				mBtnAccountPayOffConfirm.setEnabled(true);
				mBtnAccountPayOffConfirm.setBackgroundResource(R.drawable.btnconfirm);
			} else {

				mBtnAccountPayOffConfirm.setEnabled(false);
				mBtnAccountPayOffConfirm.setBackgroundResource(R.drawable.btn_recharge_ensure_dis);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	// alipay
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Written in the response callback just before the pay thread starts, and read by that thread.
	 */
	private String param;

	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string returned by PayTask.pay into its result and
				// status parts.
				PayResult payResult = new PayResult((String) msg.obj);				
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Closing returns to AccountActivity, whose onStart then fetches the updated
					// balance.
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AccountPayOffActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(AccountPayOffActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				// Toasts in the non-success branches leave the screen open, so the user can edit
				// the amount and retry.
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content,String product) {
		return SignUtils.sign(content,product);
	}
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(PInfor infor) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + infor.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + infor.getSeller_id() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + infor.getOut_trade_no()+ "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + infor.getSubject() + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + infor.getBody() + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + infor.getTotal_fee() + "\"";
		
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + infor.getNotify_url() + "\"";

		// 服务接口名称
		orderInfo += "&service=" + "\"" + infor.getService() + "\"";
		// 支付类型
		orderInfo += "&payment_type=" + "\"" + infor.getPayment_type() + "\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间为30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * 充值接口
	 */
	private void UserRecharge() {
		
		String tag_string_req = "string_req";

		String url = "https://www.payservice.example/webservices/WebServiceUserUchar.asmx/UserRecharge_android";
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		
		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing so a malformed reply still closes the dialog.
						pDialog.dismiss();
					
						try {
							//fastjson
							GMResult gmResult = JSON.parseObject(response.toString(), GMResult.class);
							// A non-ok reply falls through without any message to the user, and a
							// null message name throws into the catch.
							if (gmResult.getMessageName().equals("ok"))
							{
								//调用支付宝支付
								param = gmResult.getMessageValue();
								Runnable payRunnable = new Runnable() {
								     @Override
								     public void run() {
										PayTask alipay = new PayTask(
												AccountPayOffActivity.this);
										// 调用支付接口
										String result = alipay.pay(param,
												true);

										// The result goes back through the handler because this
										// code runs off the main thread and must not touch views.
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
								     }
								};
								// A new thread is started for each ok reply; nothing here stops a
								// second tap from starting a second payment.
								Thread payThread = new Thread(payRunnable);
								payThread.start();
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
				// Read at send time as the field's raw text, with no trimming or numeric check
				// here.
				params.put("moneyCount", mPayOffAccountVal.getText().toString());
				params.put("AppTypeFlag", "0");

				return params;
			}
		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

}

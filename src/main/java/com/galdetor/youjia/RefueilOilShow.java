/*
 * Shows a pending refuelling application and lets the user cancel it. The launching intent
 * supplies a code, fuel amounts, an account flag and the user. The full code is drawn as a QR
 * image. The part after its first underscore is kept as the application code. The cancel button
 * posts that application code and the user's security code. An "ok" reply closes the screen; any
 * other reply shows the server's message as a toast.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.galdetor.youjia.javabean.GMResult;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class RefueilOilShow extends Activity {
	private TextView mRefueilOilVolumn;//油量
	private TextView mChangeAccount;//账户呢名称
	private Button  mBtnBackRefuelOilshow;//后退按钮
	private ImageView imageCode;//显示二维码
	private TextView mTextTotalOilshow;//总油量
    private ScrollView scroll_refuelshow;//主滑动界面
	private Button  btExitWait;//等待中取消按钮
	private ProgressDialog pDialog;//网络等待进度条;
	/**
	 * Set only when a non-empty code arrives, so a cancel without one posts null for this field.
	 */
	private String fuellingApplySecurityCode;//申请单号
	private User user;//用户对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.refueiloil_show);
		initView();
		//生成二维码并获取数据展示其他数据
		String code=getIntent().getStringExtra("code");
		String oilVolume=getIntent().getStringExtra("oilVolume");
		String oilVolumetotal=getIntent().getStringExtra("oilVolumetotal");
		String changeAccount=getIntent().getStringExtra("changeaccount");
		// getParams reads this user's security code when the cancel request is sent.
		user = (User) getIntent().getSerializableExtra("user");
		if(code!=null&&!code.equals("")){
			//得到真正的FuellingApplySecurityCode
			fuellingApplySecurityCode=code.substring(code.indexOf("_")+1, code.length());
			try {
				//将完整的code生成二维码
				imageCode.setImageBitmap(create2DCode(code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		if(oilVolume!=null&&!oilVolume.equals("")){
			mRefueilOilVolumn.setText(oilVolume);
		}
		if(oilVolumetotal!=null&&!oilVolumetotal.equals("")){
			mTextTotalOilshow.setText(oilVolumetotal);
		}
		if(changeAccount!=null&&!changeAccount.equals("")){
			// Only the flag "1" means another account's stock; any other non-empty value is shown
			// as the user's own stock.
			if(changeAccount.equals("1")){
				mChangeAccount.setText("其他库存");
			}else {
				mChangeAccount.setText("本人库存");
			}
			
		}
		//调用取消按钮
		btExitWait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CancelHistoryFuellingApply();
				
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		//主界面回到顶部
		scroll_refuelshow.scrollTo(0,0); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		imageCode=(ImageView) findViewById(R.id.imageCode);
		mRefueilOilVolumn = (TextView)findViewById(R.id.refueilOilVolumn);
		mChangeAccount=(TextView)findViewById(R.id.changeAccount);
		mTextTotalOilshow=(TextView)findViewById(R.id.textTotal_oilshow);
		mBtnBackRefuelOilshow=(Button)findViewById(R.id.btn_back_refueloilshow);
		btExitWait=(Button)findViewById(R.id.btExitWait);
		//监听事件
		mBtnBackRefuelOilshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		// This lookup must happen before onStart, which scrolls this view; onCreate calls initView
		// first, so it does.
		scroll_refuelshow=(ScrollView) findViewById(R.id.scroll_refuelshow);
	}
	/**
	 * 生产二维码
	 * @param text
	 * @return Bitmap 
	 * @throws WriterException
	 */
	public static Bitmap create2DCode(String text) throws WriterException{
		//生成二维矩阵,編碼時指定大小,不要生成了圖片以後再進行縮放,這樣會模糊導致識別失敗  
		BitMatrix matrix =  new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// The loops use the matrix's own dimensions rather than assuming 300.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for(int y = 0; y < height; y++){
			for(int x=0; x<width; x++){
				// Pixels are row-major, so with width 300 the module at x=5, y=2 lands at index
				// 605. Unset modules keep the array's default 0, which is fully transparent in
				// ARGB_8888.
				if(matrix.get(x, y))
					pixels[y*width + x] = 0xff000000; 	
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A stride equal to width matches the packed pixel array with no row padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
		return bitmap;
	}
	/**
	 * 取消加油申请
	 */
	private void CancelHistoryFuellingApply() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/CancelHistoryFuellingApply";
		// A new dialog is made on each tap; both callbacks dismiss it.
		pDialog = new ProgressDialog(RefueilOilShow.this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
		    @Override
			public void onResponse(String response) {
				Log.d("tag", response.toString());
				pDialog.dismiss();
				try {
					// Parsing sits inside the try, so a malformed reply or a missing message name
					// is only logged and the screen stays open.
					GMResult result = JSON.parseObject(response.toString(), GMResult.class);
					if(result.getMessageName().equals("ok")){
						finish();
					}else{
						//提示错误信息
						Toast.makeText(RefueilOilShow.this, result.getMessageValue(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only closes the dialog; the user stays on this screen and can
				// retry.
				VolleyLog.d("tag", "Error: " + error.getMessage());
				pDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to make post url
				Map<String, String> params = new HashMap<String, String>();
				//固定字段
				params.put("UserSecurityCode", user.getSecurityCode());
				//从二维码得到的申请单号
				params.put("FuellingApplySecurityCode", fuellingApplySecurityCode);
                //固定字段
                params.put("AppTypeFlag", "0");
                // Volley form-encodes these pairs into the POST body.
                return params;
			}
		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}

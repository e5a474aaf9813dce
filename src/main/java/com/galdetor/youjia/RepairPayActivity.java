/*
 * Lets a signed-in user spend an amount from their repair-card balance. Each time the screen
 * starts, it posts the user's security code to fetch account information and shows the cash
 * balance. Tapping the use button compares the typed amount with that shown balance; if the amount
 * is not larger, it posts a repair payment. A successful payment reply supplies an identifying
 * code, which is passed with the amount to the QR code screen. Both requests take their account
 * parameter from the user passed in the launching intent.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.RepairPayBase;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.WashVoucherResult;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class RepairPayActivity extends Activity implements View.OnClickListener {

    private Button btn_back_repairPay; //返回
    private Button use_repairPay;   //使用修车卡
    private EditText etRepairPay;  //输入消费金额
    private TextView tvPayNum_repair; //可用金额

    private ProgressDialog pDialog;
    /**
     * Read from the "user" extra in onCreate. Its security code identifies the account in both
     * requests.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_repair_pay);
        initView();
        user = (User) getIntent().getSerializableExtra("user");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the QR code screen, so the shown balance is
        // fetched again each time.
        GetUserAccountInfor();
    }


    private void initView() {

        btn_back_repairPay = (Button) findViewById(R.id.btn_back_repairPay);
        use_repairPay = (Button) findViewById(R.id.use_repairPay);
        etRepairPay = (EditText) findViewById(R.id.etRepairPay);
        tvPayNum_repair = (TextView) findViewById(R.id.tvPayNum_repair);

        initListener();
    }

    private void initListener() {
        btn_back_repairPay.setOnClickListener(this);
        use_repairPay.setOnClickListener(this);
        etRepairPay.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_repairPay:
                finish();
                break;
            case R.id.etRepairPay:
                // A tap on the amount field turns on focus and touch focus so it can take input.
                etRepairPay.setFocusable(true);//设置输入框可聚集
                etRepairPay.setFocusableInTouchMode(true);     //设置触摸聚焦
                break;
            case R.id.use_repairPay:
                // Both the typed amount and the shown balance are parsed as doubles. With a
                // balance shown as 50.00, typing 30 requests a payment code and typing 60 shows
                // the insufficient-amount toast; an amount equal to the balance is allowed.
                if (!TextUtils.isEmpty(etRepairPay.getText())) {
                    if (Double.parseDouble(etRepairPay.getText().toString()) <= Double.parseDouble(tvPayNum_repair.getText().toString())) {
                        UserCarRepairPay();
                    } else {
                        Toast.makeText(this, "金额不足!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "输入值不能为空!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 获取用户帐户信息
     */
    private void GetUserAccountInfor() {
        String tag_string_req = "string_req";
        String url = "https://www.carservice.example/webservices/WebServiceUserUchar.asmx/GetUserAccountInfor";
        // pDialog is replaced on each request and is dismissed by whichever callback runs.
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
                            WashVoucherResult washVoucherResult = JSON.parseObject(response.toString(), WashVoucherResult.class);
                            // Only the first entry of the result list is used.
                            WashVoucherResult.Result result = washVoucherResult.getResult().get(0);
                            String cashBalance = result.getCashBalance();
                            // The last two characters of the balance string are dropped before
                            // display, so "12.3456" becomes "12.34". The displayed text is what
                            // the use button later parses as the available amount.
                            tvPayNum_repair.setText(cashBalance.substring(0, cashBalance.length() - 2));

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
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserSecurityCode", user.getSecurityCode());
                params.put("AppTypeFlag", "0");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * 修车支付，获取标识码
     */
    private void UserCarRepairPay() {
        String tag_string_req = "string_req";
        String url = "https://www.carservice.example/webservices/WebServiceUserUchar.asmx/UserCarRepairPay";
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
                            RepairPayBase repairPayBase = JSON.parseObject(response.toString(), RepairPayBase.class);
                            // Only a message name of "ok" counts as success. The first result's
                            // flag code and the amount text as typed then go to the QR code screen
                            // as "code" and "num", and this screen stays open beneath it.
                            if (repairPayBase.getMessageName().equals("ok")) {
                                Intent intent = new Intent(RepairPayActivity.this, RepairPayQRCodeActivity.class);
                                intent.putExtra("code", repairPayBase.getResult().get(0).getSecurityFlagCode());
                                intent.putExtra("num", etRepairPay.getText().toString());
                                startActivity(intent);
                            } else {
                                Toast.makeText(RepairPayActivity.this, "获取标识码失败!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed shows the same failure toast as a
                            // rejected payment.
                            e.printStackTrace();
                            Toast.makeText(RepairPayActivity.this, "获取标识码失败!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());
                // A network error closes the dialog without any toast.
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserSecurityCode", user.getSecurityCode());
                // SumPrice is the raw amount text, the same text that passed the balance check in
                // onClick.
                params.put("SumPrice", etRepairPay.getText().toString());
                params.put("AppTypeFlag", "0");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}

/*
 * Login screen: checks that the phone number and password are filled in, posts them to the login
 * service with Volley, and on success opens MainActivity. The success callback parses the reply
 * into a User. Only when its MessageName is "ok" does it also parse the Result array into
 * mOilType, and then it passes the User to the handler as a what == 1 message. The handler stores
 * the phone number and mOilType in MyApplication, so the callback must set that field before
 * sending the message. Tapping the register text opens RegisterActivity.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galdetor.youjia.javabean.OilType;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends Activity implements OnClickListener {
    private EditText mEditPhoneNum;
    private EditText mEditPassWord;
    private Button mBtnLogin;
    private TextView mTextRegister;
    private ProgressDialog pDialog;
    //服务器返回的油品类型
    private List<OilType> mOilType;
    /**
     * On "ok" this screen finishes after starting MainActivity, so pressing back from the main
     * screen does not return here. Any other MessageName shows the server's MessageValue as a
     * toast and leaves the typed fields as they are.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                User mUser = (User) msg.obj;
                if (mUser.getMessageName().equals("ok")) {
                    // The phone number is read again from the input field, trimmed, rather than
                    // taken from the reply.
                    MyApplication.getInstance().setPhoneNUM(mEditPhoneNum.getText().toString().trim());
                    MyApplication.getInstance().setList(mOilType);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("mUser", mUser);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(mUser.getMessageValue());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mEditPhoneNum = (EditText) findViewById(R.id.edit_login_phoneNum);
        mEditPassWord = (EditText) findViewById(R.id.edit_login_passWord);
        mBtnLogin = (Button) findViewById(R.id.btn_login_loginIn);
        mTextRegister = (TextView) findViewById(R.id.text_register);
        mBtnLogin.setOnClickListener(this);
        mTextRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_loginIn:
                // Both fields are checked after trimming, so input made only of spaces counts as
                // empty. The first empty field stops the tap with its own toast.
                if (TextUtils.isEmpty(mEditPhoneNum.getText().toString().trim())) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(mEditPassWord.getText().toString().trim())) {
                    showToast("请输入密码");
                    return;
                }
                UserLogin();
                break;
            case R.id.text_register: //注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //用户登录
    private void UserLogin() {
        // Builds and queues the login POST. The progress dialog shown here is dismissed in both
        // the success and the error callback.
        String tag_string_req = "string_req";
        String url = "https://www.carservice.example/webservices/WebServiceUserUchar.asmx/UserLogin";
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", response.toString());
                        pDialog.dismiss();
                        // A reply that fails to parse is only logged and no message is sent, so
                        // the user sees the dialog close with no toast.
                        try {
                            User mUser = JSON.parseObject(response.toString(), User.class);
                            if (mUser.getMessageName().equals("ok")) {
                                // The oil types come from the same response body, parsed again as
                                // a generic JSON object so that the Result array can be read.
                                mOilType = JSON.parseArray(JSON.parseObject(response.toString()).getString("Result"), OilType.class);
                            }
                            Message msg = new Message();
                            msg.obj = mUser;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // Network or HTTP failures only log and close the dialog; the user gets no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The phone number is trimmed, but the password is sent exactly as typed, spaces
                // included.
                params.put("pTelephone", mEditPhoneNum.getText().toString().trim());
                params.put("pPassword", mEditPassWord.getText().toString());
                params.put("AppTypeFlag", "0");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    //短时间内的toast
    private void showToast(String str) {
        Toast.makeText(LoginActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}

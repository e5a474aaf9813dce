/*
 * Registers a new account from a phone number, password, SMS verification code and optional
 * invitation code, using two POST requests queued on the app-wide Volley queue. Tapping the
 * send-code label posts the phone number and, at the same moment, starts a 60-second countdown
 * that keeps the label disabled. The registration request is posted only after reGister's local
 * checks pass. Both response callbacks parse the JSON into a User and pass it to the shared
 * handler as message 1 (code sent) or 2 (registered). The handler shows the server's message. On
 * failure it re-enables the label and cancels the countdown; on a successful registration it opens
 * the login screen.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements OnClickListener {
    private TextView mTextExistingAccount;
    private Button mBtnRegister;
    private EditText mEditRegisterPhone;
    private EditText mEditRegisterPassWord;
    private EditText mEditRegisterPassWordRepete;
    private TextView sendSecurityCode;
    private EditText edit_registerSecurityCode;
    private EditText yaoqingNum;

    private TextView useragreement;
    private ProgressDialog pDialog;
    /**
     * Current countdown task. It is shared by the countdown and the handler so a failed code
     * request or registration can stop it early, and it is replaced on each new countdown.
     */
    TimerTask task;
    //验证码计时
    private int time = 60;
    /**
     * Single timer for the activity. Every countdown task is scheduled on it, and onDestroy
     * cancels it, after which it accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Created on the main thread, so its messages are handled there. Message 1 carries the
     * send-code reply and message 2 the registration reply, each as a parsed User. A message name
     * of "ok" marks success, and the message value is the text shown to the user.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                User mUser = (User) msg.obj;
                if (!mUser.getMessageName().equals("ok")) {
                    showToast(mUser.getMessageValue());
                    // On a rejected code request the label gets back its original text and is
                    // enabled, and the countdown stops, so the user can retry at once. time is not
                    // reset here; onPostExecute sets it back to 60 before the next countdown.
                    sendSecurityCode.setEnabled(true);
                    sendSecurityCode.setText("获取验证码");
                    if (task != null)
                        task.cancel();
                } else {
                    showToast(mUser.getMessageValue());
                }

            }
            if (msg.what == 2) {
                User mUserRegister = (User) msg.obj;
                if (mUserRegister.getMessageName().equals("ok")) {
                    //注册成功
                    showToast(mUserRegister.getMessageValue());
                    //跳转到登录界面
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    // finish removes this screen, so going back from login does not return to the
                    // filled-in form.
                    startActivity(intent);
                    finish();
                } else {
                    showToast(mUserRegister.getMessageValue());
                    sendSecurityCode.setEnabled(true);
                    sendSecurityCode.setText("获取验证码");
                    if (task != null)
                        task.cancel();
                    // After a failed registration the phone and both password fields are emptied,
                    // while the verification and invitation code fields keep their text.
                    mEditRegisterPhone.setText("");
                    mEditRegisterPassWord.setText("");
                    mEditRegisterPassWordRepete.setText("");

                    mEditRegisterPhone.setFocusable(true);//设置输入框可聚集
                    mEditRegisterPhone.setFocusableInTouchMode(true);     //设置触摸聚焦
                    mEditRegisterPassWord.clearFocus();
                    mEditRegisterPassWordRepete.clearFocus();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // initView must run before initListener, because the listeners are set on the views
        // initView looks up.
        initView();
        initListener();

    }

    private void initListener() {
        mTextExistingAccount.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        useragreement.setOnClickListener(this);
        sendSecurityCode.setOnClickListener(this);
    }

    private void initView() {
        mTextExistingAccount = (TextView) findViewById(R.id.text_existingAccount);
        mBtnRegister = (Button) findViewById(R.id.btn_register_register);
        mEditRegisterPhone = (EditText) findViewById(R.id.edit_registerPhone);
        mEditRegisterPassWord = (EditText) findViewById(R.id.edit_register_passWord);
        mEditRegisterPassWordRepete = (EditText) findViewById(R.id.edit_register_passWordRepete);
        useragreement = (TextView) findViewById(R.id.useragreement);
        edit_registerSecurityCode = (EditText) findViewById(R.id.edit_register_securityCode);
        sendSecurityCode = (TextView) findViewById(R.id.text_register_sendSecurityCode);
        yaoqingNum = (EditText) findViewById(R.id.edit_register_yaoqingNum);
        //初始邀请码空
        yaoqingNum.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_register_sendSecurityCode:
                // The code request and the countdown start together, and only when the trimmed
                // phone text is non-empty. The countdown does not wait for the server's reply; the
                // handler stops it if the reply is a failure.
                if (!TextUtils.isEmpty(mEditRegisterPhone.getText().toString().trim())) {
                    SendIdentifyingCode(); //发送验证码
                    new Send_YzmMessage().execute();
                } else {
                    showToast("请先输入手机号");
                }
                break;
            case R.id.btn_register_register:
                reGister();
                break;
            case R.id.text_existingAccount: //已有帐号
                Intent intent_login = new Intent(this, LoginActivity.class);
                startActivity(intent_login);
                finish();
                break;
            case R.id.useragreement: //注册协议
                // Opens the in-app web page showing the user agreement, passing the page address
                // and a tag of 0 as extras.
                Intent intent = new Intent(this, MySelfWeb.class);
                intent.putExtra("url", "http://www.carservice.example/HTML/yongHuXieYi.html");
                intent.putExtra("tag", 0);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    //发送验证码
    private void SendIdentifyingCode() {
        String tag_string_req = "string_req";
        String url = "https://www.carservice.example/webservices/WebServiceUserUchar.asmx/A_SendSIMCode_CustomerRegedit";
        // A new dialog replaces pDialog on every call, and each callback dismisses whichever
        // dialog the field holds when the reply arrives.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", response.toString());
                        pDialog.dismiss();
                        // A reply that fails to parse or parses to null is only logged. No handler
                        // message is sent, so the countdown keeps running and the label stays
                        // disabled until it ends.
                        try {
                            User mUser = JSON.parseObject(response.toString(), User.class);
                            if (mUser != null) {
                                Message msg = new Message();
                                msg.obj = mUser;
                                msg.what = 1;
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
                // A network error only closes the dialog; the countdown is not cancelled.
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it builds the form body, so the phone number is read
                // at that moment rather than when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Telephone", mEditRegisterPhone.getText().toString().trim());
                params.put("AppTypeFlag", "0");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * 注册前校验输入
     */
    private void reGister() {
        // Checks run in order and stop at the first failure, each with its own toast: phone,
        // password, repeated password, then verification code. Next comes a minimum trimmed
        // password length of 6 (for example "abc12" is rejected), and finally the two trimmed
        // passwords must be equal.
        if (mEditRegisterPhone.getText().toString().trim().length() == 0) {
            showToast("用户名为空");
            return;
        }
        if (mEditRegisterPassWord.getText().toString().trim().length() == 0) {
            showToast("密码为空");
            return;
        }
        if (mEditRegisterPassWordRepete.getText().toString().trim().length() == 0) {
            showToast("密码为空");
            return;
        }
        // Unlike the other fields, the verification code is tested without trimming.
        if (TextUtils.isEmpty(edit_registerSecurityCode.getText().toString())) {
            showToast("验证码为空");
            return;
        }
        if (mEditRegisterPassWord.getText().toString().trim().length() < 6) {
            showToast("密码长度低于6位！");
            return;
        }
        if (!mEditRegisterPassWordRepete.getText().toString().trim().equals(mEditRegisterPassWord.getText().toString().trim())) {
            showToast("两次输入密码不同！");
            return;
        }
        //注册
        UserRegesit();
    }

    //短时间内的toast
    private void showToast(String str) {
        Toast toast = Toast.makeText(RegisterActivity.this, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    //用户注册
    private void UserRegesit() {
        String tag_string_req = "string_req";
        String url = "https://www.carservice.example/webservices/WebServiceUserUchar.asmx/UserRegesit";
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Same request shape as the code request, but its reply goes to the handler as message 2.
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", response.toString());
                        pDialog.dismiss();
                        try {
                            User mUser = JSON.parseObject(response.toString(), User.class);
                            Message msg = new Message();
                            msg.obj = mUser;
                            msg.what = 2;
                            // Nothing is sent to the handler when parsing yields null, and an
                            // exception is only printed, so the screen stays as it was.
                            if (mUser != null)
                                handler.sendMessage(msg);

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
                params.put("pTelephone", mEditRegisterPhone.getText().toString().trim());
                // The password is sent as typed, without the trim applied during validation. The
                // invitation code may be empty, as initView leaves it.
                params.put("pPassword", mEditRegisterPassWord.getText().toString());
                params.put("RecommendedUserCode", yaoqingNum.getText().toString());
                params.put("SIMCode", edit_registerSecurityCode.getText().toString());
                params.put("AppTypeFlag", "0");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);

    }

    //计算验证码有效时间
    class Send_YzmMessage extends AsyncTask<Integer, Integer, String> {

        /**
         * No background work is done; the task only exists so that onPostExecute starts the
         * countdown on the UI thread.
         */
        @Override
        protected String doInBackground(Integer... params) {

            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            sendSecurityCode.setEnabled(false);
            // Each tick is posted to the UI thread because TimerTask.run executes on the timer's
            // own thread.
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace with time reset to 60 and a 1000 ms period starting at once:
                            // the ticks show 60 down to 1. About 60 s in, time reaches 0, so the
                            // label is re-enabled and the task cancels itself. time then ends at
                            // -1 until the next countdown resets it.
                            if (time <= 0) {
                                sendSecurityCode.setEnabled(true);
                                sendSecurityCode.setText("获取验证码");
                                task.cancel();
                            } else {
                                sendSecurityCode.setText(time + "秒后重试");
                            }
                            time--;
                        }
                    });

                }
            };
            // Reset before scheduling, so a countdown that was stopped early or that ran out
            // starts again from 60.
            time = 60;
            timer.schedule(task, 0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so that no tick touches the views of a destroyed activity.
        timer.cancel();
    }

}

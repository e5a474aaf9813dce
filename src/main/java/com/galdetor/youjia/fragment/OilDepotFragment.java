/*
 * Shows a user's oil depot as two parts: a web page chart in a WebView, addressed by the user's
 * security code and a period flag, and a horizontal list of depot entries for one province fetched
 * by a form POST. onCreateView reads the User from the host activity's intent, binds views and
 * listeners, and loads the first page. onStart then selects the half-year button, requests the
 * province list into mProvince, and requests the depot list for a default province. The depot
 * reply and the period buttons both go through the Handler, which uses message codes 0 to 3.
 * Tapping the province label opens a popup built from mProvince; the refuel button first asks the
 * server whether a fuelling record is pending, then picks one of two screens.
 */
package com.galdetor.youjia.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.R;
import com.galdetor.youjia.RefueilOilShow;
import com.galdetor.youjia.RefuelOilActivity;
import com.galdetor.youjia.StoreOilActivity;
import com.galdetor.youjia.TradeOilActivity;
import com.galdetor.youjia.adapter.MyOilDepotHLAdapter;
import com.galdetor.youjia.adapter.ProvinceListAdapter;
import com.galdetor.youjia.javabean.NotCompletedOil;
import com.galdetor.youjia.javabean.OilDepot;
import com.galdetor.youjia.javabean.Province;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OilDepotFragment
 * @Description: 油仓的fragment
 */
public class OilDepotFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Base page address; the handler appends the user's security code and a DateFlag of 0, 1 or 2,
     * for half-year, quarter and month.
     */
    private static String URL = "https://www.fuelapp.example/HTML/line_plug_in/index.html?UserSecurityCode=";
    /**
     * Stays null until the province request returns "ok", so until then tapping the province label
     * only shows a toast.
     */
    private List<Province> mProvince;
    /**
     * Depot entries for the province on the label; null or empty makes the handler hide the
     * horizontal list.
     */
    private List<OilDepot> mOilDepot;
    /**
     * A new popup is built on every tap of the province label, and the item listener dismisses the
     * one held here.
     */
    private PopupWindow mPopupWindow;
    private ListView shengfenlist;
    private TextView msheng;
    private HorizontalListView mHListView_oildepot;
    private WebView mWebViewOildepot;
    private Button mStoreoil, mTradeoil, mRefueloil;
    private RadioGroup mRadioGroup;
    private User mUser;
    /**
     * The depot and refuel requests share this field and each call replaces it, so a reply
     * dismisses whichever dialog was created last.
     */
    private ProgressDialog pDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_oildepot, container,
                false);
        // The host activity's intent must carry the User under "mUser"; every request body and
        // page address reads its security code, so a missing extra fails here or later.
        mUser = (User) getActivity().getIntent().getSerializableExtra("mUser");
        initView(mView);
        initListener();
        // Pages with certificate errors are cancelled rather than loaded.
        mWebViewOildepot.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // A 25 percent initial scale with wide viewport and overview mode fits the wide page to
        // the screen, and zoom stays available.
        mWebViewOildepot.setInitialScale(25);
        mWebViewOildepot.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebViewOildepot.getSettings().setJavaScriptEnabled(true);
        mWebViewOildepot.getSettings().setUseWideViewPort(true);
        mWebViewOildepot.getSettings().setLoadWithOverviewMode(true);
        mWebViewOildepot.getSettings().setBuiltInZoomControls(true);
        mWebViewOildepot.getSettings().setSupportZoom(true);
        // The first page uses DateFlag=0; when onStart's check changes the selection,
        // onCheckedChanged posts code 1, which loads this same flag.
        mWebViewOildepot.loadUrl(MyApplication.rewriteUrl(URL + mUser.getSecurityCode() + "&DateFlag=0"));
        return mView;
    }

    private void initView(View mView) {
        // 横向的listview
        mHListView_oildepot = (HorizontalListView) mView
                .findViewById(R.id.hListView_oildepot);
        mStoreoil = (Button) mView.findViewById(R.id.btnStoreoil);
        mTradeoil = (Button) mView.findViewById(R.id.btnTradeoil);
        mRefueloil = (Button) mView.findViewById(R.id.btnRefueloil);
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        mWebViewOildepot = (WebView) mView.findViewById(R.id.webView_oildepot);
        msheng = (TextView) mView.findViewById(R.id.shengfen_oildepot);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the fragment, so the period, the province label and the
        // depot list reset to these defaults each time.
        mRadioGroup.check(R.id.radioBtn_halfYear);
        getUserTunYouProvinceNameList();
        // The request argument and the label text must match, because the label is the only record
        // of which province the list shows.
        GetUserOilVolumeTunYouPrice("河南");
        msheng.setText("河南");
    }

    private void initListener() {
        mStoreoil.setOnClickListener(this);
        mTradeoil.setOnClickListener(this);
        mRefueloil.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        msheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup needs a non-empty province list, since its adapter and item positions
                // come straight from mProvince.
                if (mProvince != null && mProvince.size() > 0)
                    showPopupWindow(msheng);
                else
                    Toast.makeText(getActivity(), "无更多选择", Toast.LENGTH_SHORT)
                            .show();

            }
        });

    }

    private void initPopView(View view) {
        shengfenlist = (ListView) view.findViewById(R.id.shengfenlist);
        // The adapter wraps the current mProvince, so a popup row's position is also an index into
        // mProvince, which initPopListener relies on.
        ProvinceListAdapter adapter = new ProvinceListAdapter(mProvince,
                getActivity());
        shengfenlist.setAdapter(adapter);

    }

    /**
     * Must run after initPopView, because shengfenlist is only assigned there.
     */
    private void initPopListener() {
        shengfenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a province refetches its depot list, updates the label to match, and
                // closes the popup.
                GetUserOilVolumeTunYouPrice(mProvince.get(position)
                        .getProvinceName());
                msheng.setText(mProvince.get(position).getProvinceName());
                mPopupWindow.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    private void showPopupWindow(View parent) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.shengfen, null);
        // 创建PopupWindow实例
        mPopupWindow = new PopupWindow(view, parent.getMeasuredWidth(), 200);
        initPopView(view);
        initPopListener();
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);// 点击空白处ponw消失，这里要求 focusable(true)
        // Older Android versions only dismiss a popup on outside touches when it has a background
        // drawable, so an empty one is set.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopupWindow
        mPopupWindow.showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        // Store and trade open their screens with the User under "user"; refuel first makes a
        // server request and opens a screen only when the reply arrives.
        switch (v.getId()) {
            case R.id.btnStoreoil:
                Intent intent_depot = new Intent(getActivity(),
                        StoreOilActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", mUser);
                intent_depot.putExtras(bundle);
                startActivity(intent_depot);
                break;
            case R.id.btnTradeoil:
                Intent intent_trade = new Intent(getActivity(),
                        TradeOilActivity.class);
                Bundle bundle_trade = new Bundle();
                bundle_trade.putSerializable("user", mUser);
                intent_trade.putExtras(bundle_trade);
                startActivity(intent_trade);
                break;
            case R.id.btnRefueloil:
                JudgeUserHistoryFuellingRecord();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the security code with app type 0; an "ok" reply replaces mProvince, while any other
     * reply or a parse failure keeps its previous value.
     */
    private void getUserTunYouProvinceNameList() {
        String tag_string_req = "string_req";
        String url = "https://www.fuelapp.example/webservices/WebServiceUserUchar.asmx/A_GetUserTunYouProvinceNameList";
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", response.toString());
                        try {
                            // The reply envelope is parsed as a Province whose messageName holds
                            // the status and whose result holds a JSON array string of Province
                            // rows.
                            Province province = JSON.parseObject(response.toString(), Province.class);
                            if (province.getMessageName().equals("ok")) {
                                mProvince = JSON.parseArray(province.getResult(), Province.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());

            }
        }) {// 请求体 // 重新volly的post请求，使其请求体里面加入我们需要的键值对。
            @Override
            protected Map<String, String> getParams() { // 重写getParams,使其所返回的参数为我们需要的参数，也就是说我们所传参给他的参数。
                Map<String, String> params = new HashMap<String, String>(); // 这里可以理解为form表单。
                params.put("UserSecurityCode", mUser.getSecurityCode());
                params.put("AppTypeFlag", "0");
                return params; // 这里是表达行为，返回我们所需要传递的参数，前面是参数的名称，后面是值。
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Shows a loading dialog, then posts the security code, the province name, a fixed flag text
     * and app type 0; the reply is turned into handler code 0.
     */
    private void GetUserOilVolumeTunYouPrice(String sheng) {
        String tag_string_req = "string_req";
        String url = "https://www.fuelapp.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPrice";
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", response.toString());
                        pDialog.dismiss();
                        try {
                            OilDepot oil = JSON.parseObject(response.toString(), OilDepot.class);
                            // Both branches parse the result and post code 0, so a reply that is
                            // not "ok" still replaces the list whenever its result parses.
                            if (oil.getMessageName().equals("ok")) {
                                mOilDepot = JSON.parseArray(oil.getResult(), OilDepot.class);
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                mOilDepot = JSON.parseArray(oil.getResult(), OilDepot.class);
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure the list is cleared and code 0 is still posted,
                            // so the old entries are hidden instead of staying on screen.
                            mOilDepot = null;
                            handler.sendEmptyMessage(0);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());
                // A network error only closes the dialog; mOilDepot and the list keep their
                // previous contents.
                pDialog.dismiss();
            }
        }) {// 请求体 // 重新volly的post请求，使其请求体里面加入我们需要的键值对。
            @Override
            protected Map<String, String> getParams() { // 重写getParams,使其所返回的参数为我们需要的参数，也就是说我们所传参给他的参数。
                Map<String, String> params = new HashMap<String, String>(); // 这里可以理解为form表单。
                params.put("UserSecurityCode", mUser.getSecurityCode());
                params.put("ProvinceName", sheng);
                params.put("FlagCode", "非囤油");
                params.put("AppTypeFlag", "0");

                return params; // 这里是表达行为，返回我们所需要传递的参数，前面是参数的名称，后面是值。
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * A Handler built with no arguments runs on the looper of the thread that creates the
     * fragment; code 0 rebuilds the list from mOilDepot, and codes 1 to 3 reload the page.
     */
    private final Handler handler = new Handler() { // 用于收到数据后来操作ui线程。
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // For example, the quarter button posts code 2, which appends the security code
                // and DateFlag=1 to the base address.
                mWebViewOildepot.loadUrl(MyApplication.rewriteUrl(URL + mUser.getSecurityCode()
                        + "&DateFlag=0"));
            }
            if (msg.what == 2) {
                mWebViewOildepot.loadUrl(MyApplication.rewriteUrl(URL + mUser.getSecurityCode()
                        + "&DateFlag=1"));
            }
            if (msg.what == 3) {
                mWebViewOildepot.loadUrl(MyApplication.rewriteUrl(URL + mUser.getSecurityCode()
                        + "&DateFlag=2"));
            }
            if (msg.what == 0) {
                // A non-empty list gets a fresh adapter over mOilDepot each time, rather than an
                // update to the old adapter.
                if (mOilDepot != null && mOilDepot.size() > 0) {
                    // 有数据时显示横向列表，否则隐藏
                    mHListView_oildepot.setVisibility(View.VISIBLE);
                    MyOilDepotHLAdapter hlAdapter = new MyOilDepotHLAdapter(
                            getActivity(), mOilDepot);
                    mHListView_oildepot.setAdapter(hlAdapter);
                } else {
                    // INVISIBLE keeps the list's layout space, so the page below does not move
                    // when the list is hidden.
                    mHListView_oildepot.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Asks the server whether the user has an unfinished fuelling record, and opens the screen
     * that matches the answer.
     */
    private void JudgeUserHistoryFuellingRecord() {
        String tag_string_req = "string_req";
        String url = "https://www.fuelapp.example/webservices/WebServiceUserUchar.asmx/JudgeUserHistoryFuellingRecord";
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("tag", "JudgeUserHistoryFuellingRecord:" + response.toString());
                        pDialog.dismiss();
                        try {
                            NotCompletedOil notCompletedOil = JSON.parseObject(response.toString(), NotCompletedOil.class);
                            // On "ok" the first result row supplies the refuelling type and a code
                            // of apply time, "_" and identify code, so time "T" and code "C" give
                            // "T_C"; an empty result list throws inside the try, so no screen
                            // opens.
                            if (notCompletedOil.getMessageName().equals("ok")) {
                                // 传参进入RefueilOilShow界面
                                Intent intent = new Intent(getActivity(),
                                        RefueilOilShow.class);
                                // Both volume extras are sent as empty strings, because this path
                                // continues an existing record rather than starting with a volume.
                                intent.putExtra("oilVolume", "");
                                intent.putExtra("user", mUser);
                                intent.putExtra("oilVolumetotal", "");
                                intent.putExtra("changeaccount", notCompletedOil.getResult().get(0).getRefuellingType());
                                intent.putExtra("code", notCompletedOil
                                        .getResult().get(0).getUserApplyTime()
                                        + "_" + notCompletedOil.getResult().get(0).getFuellingIdentifyCode());
                                startActivity(intent);
                            } else {
                                // Any other message is read as no pending record, and a new refuel
                                // screen opens with the User under "user".
                                Intent intent_refuel = new Intent(getActivity(),
                                        RefuelOilActivity.class);
                                Bundle bundle_refuel = new Bundle();
                                bundle_refuel.putSerializable("user", mUser);
                                intent_refuel.putExtras(bundle_refuel);
                                startActivity(intent_refuel);
                            }
                        } catch (Exception e1) {
                            // A parse failure only logs; the dialog is already closed and no
                            // screen opens, so the button simply seems to do nothing.
                            e1.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());
                // A network error closes the dialog without opening a screen.
                pDialog.dismiss();
            }
        }) {// 请求体 // 重新volly的post请求，使其请求体里面加入我们需要的键值对。
            @Override
            protected Map<String, String> getParams() { // 重写getParams,使其所返回的参数为我们需要的参数，也就是说我们所传参给他的参数。
                Map<String, String> params = new HashMap<String, String>(); // 这里可以理解为form表单。
                params.put("UserSecurityCode", mUser.getSecurityCode());
                params.put("AppTypeFlag", "0");
                return params; // 这里是表达行为，返回我们所需要传递的参数，前面是参数的名称，后面是值。
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each period button posts its own code so the page reload happens in handleMessage; ids
        // not listed here are ignored.
        switch (checkedId) {
            case R.id.radioBtn_halfYear:
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                break;
            case R.id.radioBtn_quarter:
                Message mes = new Message();
                mes.what = 2;
                handler.sendMessage(mes);
                break;
            case R.id.radioBtn_month:
                Message meage = new Message();
                meage.what = 3;
                handler.sendMessage(meage);
                break;

            default:
                break;
        }
    }
}

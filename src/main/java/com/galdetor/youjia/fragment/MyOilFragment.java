/*
 * Shows the personal centre screen for the user that the host activity received under the extra
 * key "mUser", and turns taps on its entries into launches of other activities. onCreateView reads
 * that user, binds the views and then registers the fragment itself as click listener, so onClick
 * sorts taps by view id. Each launch passes the same user in a Bundle under "user"; the five
 * record entries share one record activity and differ only by their title and method extras. The
 * more button opens a popup whose seven entries each close it and open either the web page screen,
 * keyed by a url extra, or the push message screen.
 */
package com.galdetor.youjia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.youjia.AccountActivity;
import com.galdetor.youjia.CuringActivity;
import com.galdetor.youjia.DiscountCoupon;
import com.galdetor.youjia.IntegralActivity;
import com.galdetor.youjia.MySelfWeb;
import com.galdetor.youjia.PushMessageActivity;
import com.galdetor.youjia.R;
import com.galdetor.youjia.RefuelOilRecord;
import com.galdetor.youjia.RepertoryActivity;
import com.galdetor.youjia.SaleInformation;
import com.galdetor.youjia.ToWashCarActivity;
import com.galdetor.youjia.WashCar;
import com.galdetor.youjia.javabean.User;

public class MyOilFragment extends Fragment implements View.OnClickListener {

	/**
	 * Top text entries for stock, account and points; each opens its own screen from onClick.
	 */
	private TextView mOilStore;
	private TextView mOilAccount;
	private TextView mOilPoint;
	
	/**
	 * Clickable rows; per_oil, per_store, per_trade and the two record rows open the record
	 * screen, the others open their own screens.
	 */
	private RelativeLayout mPerOil;
	private RelativeLayout mPerStore;
	private RelativeLayout mPerTrade;	
	private RelativeLayout mPerSell;
	private RelativeLayout mPerCheap;
	private RelativeLayout mPerWash;
	private RelativeLayout mPerDrive;
	private RelativeLayout mPerMainTain;
	private RelativeLayout rlWashCar_record;
	private RelativeLayout rlCuring_record;

	private Button mbtnMore;
	/**
	 * Rebuilt on every showPopupWindow call; the popup listeners close whichever window this field
	 * holds when the tap happens.
	 */
	private  PopupWindow mPopupWindow;
	/**
	 * Entries of the popup, bound by initPopView each time the popup is built, and null before the
	 * first time.
	 */
	private TextView shiyong,jifen,jiandu,lianxi,xiaoxi,tixing,anquan;
	/**
	 * Set only in onCreateView and handed unchanged to every screen the fragment launches.
	 */
	private User mUser;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View mView = inflater.inflate(R.layout.fragment_myoil, container,
				false);
		
		// The user comes from the intent that started the host activity, so that activity must
		// have been launched with this extra.
		Intent intentFromPerson = getActivity().getIntent();
		// getSerializableExtra returns null when the extra is absent, so mUser can be null here
		// without any error and is then passed on as null.
		mUser = (User) intentFromPerson.getSerializableExtra("mUser");
		
		// initView must run first, because initListener calls setOnClickListener on the fields it
		// fills, which would throw on null.
		initView(mView);
		
		initListener();
		return mView;
	}


	/**
	 * 初始化View
	 * @param mView 
	 */
	private void initView(View mView) {
		//个人中心
		mOilStore = (TextView) mView.findViewById(R.id.text_per_stock);
		mOilAccount = (TextView) mView.findViewById(R.id.text_per_account);
		mOilPoint = (TextView) mView.findViewById(R.id.text_per_point);
		
		mPerOil = (RelativeLayout) mView.findViewById(R.id.per_oil);
		mPerStore = (RelativeLayout) mView.findViewById(R.id.per_store);
		mPerTrade = (RelativeLayout) mView.findViewById(R.id.per_trade);			
		
		mPerSell = (RelativeLayout) mView.findViewById(R.id.per_sell);
		mPerCheap = (RelativeLayout) mView.findViewById(R.id.per_cheap);
		mPerWash = (RelativeLayout) mView.findViewById(R.id.per_wash);
		mPerDrive = (RelativeLayout) mView.findViewById(R.id.per_drive);
		mPerMainTain = (RelativeLayout) mView.findViewById(R.id.per_maintain);
		
		rlWashCar_record= (RelativeLayout) mView.findViewById(R.id.rlWashCar_record);
		rlCuring_record= (RelativeLayout) mView.findViewById(R.id.rlCuring_record);
		
		mbtnMore = (Button) mView.findViewById(R.id.btn_more_myself);
		
	}

	/**
	 * 初始化Listener
	 */
	private void initListener() {
		
		// Every view gets the fragment itself as listener, so each id needs a case in onClick; a
		// tap on an id without one does nothing.
		mOilStore.setOnClickListener(this);
		mOilAccount.setOnClickListener(this);
		mOilPoint.setOnClickListener(this);
		mPerOil.setOnClickListener(this);
		mPerStore.setOnClickListener(this);
		mPerTrade.setOnClickListener(this);
		mPerSell.setOnClickListener(this);
		mPerCheap.setOnClickListener(this);
		mPerWash.setOnClickListener(this);
		mPerDrive.setOnClickListener(this);
		mPerMainTain.setOnClickListener(this);
		rlWashCar_record.setOnClickListener(this);
		rlCuring_record.setOnClickListener(this);
		mbtnMore.setOnClickListener(this);
		
	}


		/**
		 * 为弹出窗口popupWindow实现监听类
		 */
		
		private void initPopListener() {		
			
			// Each listener closes the popup before starting its screen; every entry except xiaoxi
			// opens MySelfWeb with a url key and tag 1.
			shiyong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口	
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					// The url value is a short key handed to MySelfWeb, and tag is 1 for every
					// popup entry that opens it.
					intent.putExtra("url", "sysm");
					intent.putExtra("tag", 1);
					startActivity(intent);
					
				}
			});
			
			jifen.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口	
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					intent.putExtra("url", "jfgz");
					intent.putExtra("tag", 1);
					startActivity(intent);
						
				}
			});
			
			jiandu.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					intent.putExtra("url", "jdpt");
					intent.putExtra("tag", 1);
					startActivity(intent);
						
				}
			});
			
			lianxi.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口	
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					intent.putExtra("url", "lxwm");
					intent.putExtra("tag", 1);
					startActivity(intent);
						
				}
			});
			
			xiaoxi.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口
					// Unlike the other entries, this one opens the push message screen with no
					// extras.
					Intent intent=new Intent(getActivity(), PushMessageActivity.class);
					startActivity(intent);
						
				}
			});
			
			
			tixing.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口	
					
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					intent.putExtra("url", "wxtx");
					intent.putExtra("tag", 1);
					startActivity(intent);
						
				}
			});
			
			anquan.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
						
					mPopupWindow.dismiss();//响应点击事件之后关闭窗口		
					Intent intent=new Intent(getActivity(), MySelfWeb.class);
					intent.putExtra("url", "aqgl");
					intent.putExtra("tag", 1);
					startActivity(intent);
						
				}
			});

	}
		
	/**
	 * 为弹出窗口popupWindow实现布局控件
	 * @param view
	 */
	private void initPopView(View view) {
		// Looks up the entries in the freshly inflated popup view, so these fields point at the
		// latest popup.
		shiyong=(TextView) view.findViewById(R.id.shiyong);
		jifen=(TextView) view.findViewById(R.id.jifen);
		jiandu=(TextView) view.findViewById(R.id.jiandu);
		lianxi = (TextView) view.findViewById(R.id.lianxi);
		xiaoxi = (TextView) view.findViewById(R.id.xiaoxi);
		tixing = (TextView) view.findViewById(R.id.tixing);
		anquan = (TextView) view.findViewById(R.id.anquan);
		
	}
	    
	@Override
	public void onClick(View v) {
		// Each case builds its own Intent and Bundle, and the user is stored with putSerializable
		// under "user", so the target screen reads it back with that key.
		switch(v.getId()){
		case R.id.btn_more_myself:
			
			// Passes the button as anchor; each tap builds a new popup instead of reusing the
			// previous one.
			showPopupWindow(mbtnMore);//PopupWindow
			
			break;
		case R.id.text_per_stock:
			Intent intent_per_stock = new Intent(getActivity(),RepertoryActivity.class);

			Bundle bundle_per_stock = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_stock.putSerializable("user", mUser);
			//在intent带过去
			intent_per_stock.putExtras(bundle_per_stock);  
			// Stock, account and points taps follow the same pattern, with the user as the only
			// extra.
			startActivity(intent_per_stock);
			
			break;
		case R.id.text_per_account:
			Intent intent_per_account = new Intent(getActivity(),AccountActivity.class);

			Bundle bundle = new Bundle();
			//bundle用来保存需要传递的值。
			bundle.putSerializable("user", mUser);
			//在intent带过去
			intent_per_account.putExtras(bundle);  
			startActivity(intent_per_account);
			
			break;
			
		case R.id.text_per_point:
			Intent intent_per_point = new Intent(getActivity(),IntegralActivity.class);

				Bundle bundle_per_point = new Bundle();
				//bundle用来保存需要传递的值。
				bundle_per_point.putSerializable("user", mUser);
				//在intent带过去
				intent_per_point.putExtras(bundle_per_point);  
				startActivity(intent_per_point);
				
				break;						
			
			
		// The title and method extras are the only thing telling the five record entries apart;
		// per_oil, for example, sends method "UserFuellingRecord".
		case R.id.per_oil:
			
			Intent intent_per_oil = new Intent(getActivity(),RefuelOilRecord.class);
			Bundle bundle_per_oil = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_oil.putSerializable("user", mUser);
			intent_per_oil.putExtra("title", "加油记录");//添加标题
			intent_per_oil.putExtra("method", "UserFuellingRecord");//添加请求名称
			intent_per_oil.putExtras(bundle_per_oil);
			startActivity(intent_per_oil);
			
			break;
		case R.id.per_store:
			
			
			Intent intent_per_store = new Intent(getActivity(),RefuelOilRecord.class);
			Bundle bundle_per_store = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_store.putSerializable("user", mUser);
			intent_per_store.putExtra("title", "囤油记录");//添加标题
			// Calling putExtras before or after putExtra gives the same result here, because the
			// bundle only adds the separate "user" key.
			intent_per_store.putExtras(bundle_per_store);
			intent_per_store.putExtra("method", "UserTunYouRecord");//添加请求名称
			startActivity(intent_per_store);
			break;
		case R.id.per_trade:
			Intent intent_per_trade = new Intent(getActivity(),RefuelOilRecord.class);
			Bundle bundle_per_trade = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_trade.putSerializable("user", mUser);
			intent_per_trade.putExtra("title", "交易记录");//添加标题
			intent_per_trade.putExtras(bundle_per_trade);
			intent_per_trade.putExtra("method", "TunYouTradeRecord");//添加请求名称
			startActivity(intent_per_trade);
			break;
		case R.id.rlWashCar_record:
			Intent intent_record_washcar = new Intent(getActivity(),RefuelOilRecord.class);
			Bundle bundle_record_washcar = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_record_washcar.putSerializable("user", mUser);
			intent_record_washcar.putExtra("title", "洗车记录");//添加标题
			intent_record_washcar.putExtras(bundle_record_washcar);
			intent_record_washcar.putExtra("method", "WatchCarRecord_User");//添加请求名称
			startActivity(intent_record_washcar);
			break;
		case R.id.rlCuring_record:
			Intent intent_record_curing = new Intent(getActivity(),RefuelOilRecord.class);
			Bundle bundle_record_curing = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_record_curing.putSerializable("user", mUser);
			intent_record_curing.putExtra("title", "保养记录");//添加标题
			intent_record_curing.putExtras(bundle_record_curing);
			intent_record_curing.putExtra("method", "CarRepairRecord_User");//添加请求名称
			startActivity(intent_record_curing);
			break;
		// The sales, coupon, wash, drive and maintain rows each open a dedicated screen with the
		// user as their only extra.
		case R.id.per_sell:
			Intent intent_per_sell = new Intent(getActivity(),SaleInformation.class);

			Bundle bundle_per_sell = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_sell.putSerializable("user", mUser);
			//在intent带过去
			intent_per_sell.putExtras(bundle_per_sell);  
			startActivity(intent_per_sell);
			break;
		case R.id.per_cheap:
			Intent intent_per_cheap = new Intent(getActivity(),DiscountCoupon.class);
			Bundle bundle_per_cheap = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_cheap.putSerializable("user", mUser);
			intent_per_cheap.putExtras(bundle_per_cheap);
			startActivity(intent_per_cheap);
			break;
		case R.id.per_wash:
			Intent intent_per_wash = new Intent(getActivity(),WashCar.class);
			Bundle bundle_per_wash = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_per_wash.putSerializable("user", mUser);
			intent_per_wash.putExtras(bundle_per_wash);
			startActivity(intent_per_wash);
			break;
		case R.id.per_drive:
			Intent intent_car_wash = new Intent(getActivity(),ToWashCarActivity.class);
			Bundle bundle_car_wash = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_car_wash.putSerializable("user", mUser);
			intent_car_wash.putExtras(bundle_car_wash);
			startActivity(intent_car_wash);
			break;
		case R.id.per_maintain:
			Intent intent_curing = new Intent(getActivity(),CuringActivity.class);
			Bundle bundle_curing = new Bundle();
			//bundle用来保存需要传递的值。
			bundle_curing.putSerializable("user", mUser);
			intent_curing.putExtras(bundle_curing);
			startActivity(intent_curing);
			break;
		
			
		}		
	}
	
    /**
     * 显示PopupWindow
     * @param parent 视图
     */
	@SuppressLint("NewApi")
	private void showPopupWindow(View parent) {
		// 获取自定义布局文件contentdetail_sharepop.xml的视图
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.contentdetail_sharepop, null);
		// 创建PopupWindow实例,宽度和高度均为WRAP_CONTENT
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 自定义view添加触摸事件
		initPopView(view);
		// Listeners are attached after initPopView because they are set on the fields it has just
		// filled.
		initPopListener();
		// With focus and outside touch enabled, a tap outside the popup closes it, together with
		// the background set below.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchors the popup just below the more button passed in as parent.
		mPopupWindow.showAsDropDown(parent);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	}

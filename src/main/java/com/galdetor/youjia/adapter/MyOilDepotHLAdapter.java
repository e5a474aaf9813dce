/*
 * Renders each OilDepot in the given list as a list_item_oildepot row showing type, volume and
 * price per litre. The list is kept by reference, so callers change it and then call
 * notifyDataSetChanged to refresh.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.OilDepot;

import java.util.List;

/**
 * 我的油库的横向列表：每项显示油品类型、油量和屯油单价
 */
public class MyOilDepotHLAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OilDepot> list;

	public MyOilDepotHLAdapter(Context context, List<OilDepot> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row, so all three fields are set
		// every time.
		View view = mInflater.inflate(R.layout.list_item_oildepot, null);
		TextView oilType = (TextView) view.findViewById(R.id.oilDepot_oilType);
		TextView oilVolume = (TextView) view.findViewById(R.id.oilDepot_oilVolume);
		TextView oilPrice = (TextView) view.findViewById(R.id.oilDepot_oilPrice);
		oilType.setText(list.get(position).getOilType());
		oilVolume.setText(list.get(position).getOilVolume());
		// The price is concatenated with the unit suffix. For example, 7.5 is shown as "7.5元/升".
		oilPrice.setText(list.get(position).getTunYouPrice() + "元/升");
		return view;
	}
}

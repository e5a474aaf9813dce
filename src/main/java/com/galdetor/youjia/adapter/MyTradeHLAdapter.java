/*
 * Turns each OilDepot in the given list into a list_item_trade row that shows its type and volume.
 * The position also serves as the item id. getItem returns the bean itself, so a click handler can
 * read it.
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
 * 交易页的横向列表：每项显示油品类型和油量
 */
public class MyTradeHLAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OilDepot> list;

	public MyTradeHLAdapter(Context context, List<OilDepot> list) {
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
		// A new row is inflated on every call and convertView is ignored, so views are never
		// recycled.
		View view = mInflater.inflate(R.layout.list_item_trade, null);
		TextView oilType = (TextView) view.findViewById(R.id.trade_oilType);
		TextView oilVolume = (TextView) view.findViewById(R.id.trade_oilVolume);
		oilType.setText(list.get(position).getOilType());
		oilVolume.setText(list.get(position).getOilVolume());
		return view;
	}
}

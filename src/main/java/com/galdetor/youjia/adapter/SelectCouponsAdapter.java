/*
 * Feeds a list view with one row per stored-oil coupon, showing its volume in litres and its
 * validity date. getView inflates item_coupons only when no recycled row is offered, and caches
 * the two text views in a ViewHolder tag so recycled rows skip the lookups. The adapter keeps a
 * reference to the caller's list, so edits to that list show after notifyDataSetChanged.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.GetTunYouResult;

import java.util.List;

/**
 * 选择屯油卡的列表：每行显示油量和有效期
 */
public class SelectCouponsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GetTunYouResult> list;

	public SelectCouponsAdapter(Context context, List<GetTunYouResult> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// The row id is just the position, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupons, null);
			holder = new ViewHolder();
			holder.oilNum = (TextView) convertView.findViewById(R.id.tvOilNum);
			holder.oilDate = (TextView) convertView.findViewById(R.id.tvOilDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.oilNum.setText(list.get(position).getOilVolume() + "升");
		holder.oilDate.setText("有效期：" + list.get(position).getValidityTime());
		return convertView;
	}

	private static class ViewHolder {
		TextView oilNum;
		TextView oilDate;
	}
}

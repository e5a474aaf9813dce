/*
 * Backs a province picker list. Each row shows one Province's name, and getItem returns the
 * Province itself so a click can read it. Unlike the oil adapters, it recycles rows.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.Province;

import java.util.List;

/**
 * 省份选择弹窗的列表，每行显示一个省份名称
 */
public class ProvinceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Province> list;

	public ProvinceListAdapter(List<Province> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle. A reused row keeps its old view,
		// so the name must be set again here on every call. The name goes into the view with id
		// tvPhoneNum in province_list_item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.province_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tvPhoneNum);
		name.setText(list.get(position).getProvinceName());
		return convertView;
	}
}

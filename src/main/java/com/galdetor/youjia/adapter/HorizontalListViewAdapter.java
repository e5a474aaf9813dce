/*
 * Renders a list of OilDepot items as entries showing the type and an optional volume, with one
 * position marked as selected. The caller sets the selected position through setSelectIndex and
 * must then call notifyDataSetChanged, because getView reads the index only when rows are rebuilt.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.OilDepot;

import java.util.List;

/**
 * 横向油品列表：每项显示油品类型和油量，选中的一项用setSelected标出
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OilDepot> list;
	private int selectIndex = -1;//设置选中的位置,默认不选中

	public HorizontalListViewAdapter(Context context, List<OilDepot> list) {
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

	/**
	 * 设置选中的item，之后需调用notifyDataSetChanged刷新
	 * @param position  位置
	 */
	public void setSelectIndex(int position) {
		selectIndex = position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no selection state
		// carries over from recycled rows.
		View view = mInflater.inflate(R.layout.horizontallistview_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);

		// With the default -1, no position matches and no row is selected.
		view.setSelected(position == selectIndex);

		OilDepot oil = list.get(position);
		String text = oil.getOilType();
		// The volume line is added only when it is non-empty. For example, type "92#" with volume
		// "50" gives two lines, and an empty volume gives just "92#".
		if (!TextUtils.isEmpty(oil.getOilVolume())) {
			text += "\n" + oil.getOilVolume();
		}
		title.setText(text);
		return view;
	}
}

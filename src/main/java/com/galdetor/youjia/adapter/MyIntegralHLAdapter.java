/*
 * Feeds a list widget with one row per IntegralRules entry, showing its gift type name, needed
 * points count and units, and marks at most one row as selected. The owner stores a position
 * through setSelectIndex, and getView compares each drawn position against it. The highlight
 * therefore follows the stored index the next time rows are drawn.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.IntegralRules;

import java.util.List;

public class MyIntegralHLAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<IntegralRules> list;
	/**
	 * -1 matches no position, so no row is selected until setSelectIndex stores a real index.
	 */
	private int selectIndex = -1;//设置选中的位置,默认不选中
	private ViewHolder vh = new ViewHolder();
	
	/**
	 * 构造函数
	 * @param context  上下文
	 * @param list  要显示的数据
	 */
	public MyIntegralHLAdapter(Context context,List<IntegralRules> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	/* 获取items数量
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 设置选中的item
	 * @param position  位置
	 */
	public void setSelectIndex(int position) {
		// Only stores the index; a row shows the change when getView runs for it again.
		selectIndex = position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_integral, null);
		
        vh.oilType =(TextView) view.findViewById(R.id.integralText_oilType);
        vh.oilAmount =(TextView) view.findViewById(R.id.integralValue_oilAmount);
        vh.oilStandard = (TextView) view.findViewById(R.id.integral_oilStandard);
 
		// Only the row whose position equals selectIndex is selected; every other row is set to
		// false, so a row drawn earlier as selected loses the mark.
		if(position == selectIndex){  
			view.setSelected(true);  
		}else{  
			view.setSelected(false);  
		}

		if(list !=null){
			vh.oilType.setText(list.get(position).getGiftTypeName());
			vh.oilAmount.setText(list.get(position).getNeedJiFenCount());
			vh.oilStandard.setText(list.get(position).getUnits());
		}
 
		return view;
	}
	
	/**
	 * 显示内容
	 *
	 */
	private static class ViewHolder {
		private TextView oilType;
		private TextView oilAmount;
		private TextView oilStandard;
 
	}
}

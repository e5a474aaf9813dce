/*
 * Shows the phone numbers of invited users, one per row. The type given at construction picks the
 * field: 1 shows getB_UserTelphone, and any other value shows getC_UserTelphone. Rows are recycled
 * when offered, but the text view is looked up again on every call.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.UserList;

import java.util.List;

/**
 * 邀请的用户列表：type为1时显示直接用户的手机号，为2时显示间接用户的手机号
 */
public class UserListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserList> list;
	private int type;

	public UserListAdapter(List<UserList> list, Context context, int type) {
		this.list = list;
		this.type = type;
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
		if (convertView == null) {
			// With a null parent, the layout parameters of the XML root are not applied.
			convertView = inflater.inflate(R.layout.userinvite_list_item, null);
		}
		TextView phone = (TextView) convertView.findViewById(R.id.tvPhoneNum);
		if (type == 1) {
			phone.setText(list.get(position).getB_UserTelphone());
		} else {
			phone.setText(list.get(position).getC_UserTelphone());
		}
		return convertView;
	}
}

/*
 * Binds a list of RefuelOil entries to rows that show an icon for the facility type, the facility
 * number, the registered address and the route length in kilometres. Rows are recycled: a new row
 * is inflated only when the list hands in no view to reuse, and its child views travel with it in
 * the view tag.
 */
package com.galdetor.youjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.javabean.RefuelOil;

import java.util.List;

public class RefuelOilListAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	private Context context;
	private List<RefuelOil> list;
	
	public RefuelOilListAdapter(Context context,List<RefuelOil> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size()!=0 ? list.size() : 0;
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
		viewHolder holder = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// once per inflated row.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listitem_fragment_refuel, null);
			holder=new viewHolder();
			holder.oilIcon=(ImageView) convertView.findViewById(R.id.image_itemrefuel_icon);
			holder.oilName=(TextView) convertView.findViewById(R.id.text_itemrefuel_name);
			holder.oilType=(TextView) convertView.findViewById(R.id.text_itemrefuel_oiltype);
			holder.distance=(TextView) convertView.findViewById(R.id.text_itemrefuel_distance);
			convertView.setTag(holder);
		}else{
			holder=(viewHolder) convertView.getTag();
		}
		
		if(list!=null){
			// The type must be non-null; exactly "加油站" picks the station icon, any other value the
			// refueller icon.
			if(list.get(position).getFacilitiesType().equals("加油站")){
				holder.oilIcon.setImageResource(R.drawable.icon_oil_fs);
			}else{
				holder.oilIcon.setImageResource(R.drawable.icon_oil_refueller);
			}
			
			holder.oilName.setText(list.get(position).getFacilitiesNumber());
			holder.oilType.setText(list.get(position).getRegisteredAddress());
			// Turns the route length into text and adds the kilometre suffix, so a length of 3.5
			// shows as "3.5公里".
			holder.distance.setText(new StringBuilder(list.get(position).getRouteLength()+"").append("公里").toString());
		}
		return convertView;
	}

	class viewHolder{
		ImageView oilIcon;
		TextView oilName;
		TextView oilType;
		TextView distance;
	}
}

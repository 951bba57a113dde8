/*
 * Binds a list of Item_Gx_YxPm records to rows that show a name, a count string and one of four
 * fixed group labels, and reports row taps to the owning screen. Each row caches its views in a
 * BjShHolder stored as the view tag, so recycled rows skip inflation and view lookups. A tap on a
 * row's container sends a Message with what 3 and the row position in arg1 to the Handler passed
 * in. That handler decides what the tap does.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_YxPm;

import java.util.ArrayList;

public class Adp_MyBjSh extends BaseAdapter {
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();
	private Context context;
	private Handler handler = new Handler();
	private BjShHolder holder;
	private Item_Gx_YxPm currentItem;
	private int role;
	private int type = 0;
	
	/**
	 * The first argument becomes type and the second becomes role; together they pick the group
	 * label shown in getView.
	 */
	public Adp_MyBjSh(int types, int strFS, ArrayList<Item_Gx_YxPm> list, Context c, Handler h) {
		
		this.items = list;
		this.role = strFS;
		this.context = c;
		this.handler = h;
		type = types;
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new BjShHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.qy_gx_mylst_shitem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShItem_lblBj);
			holder.countView = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShItem_lblRs);
			holder.typeView = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShItem_lblBjLx);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
			convertView.setTag(holder);
		} else {
			holder = (BjShHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		holder.titleView.setText(currentItem.getstrYxMc() + "");
		holder.countView.setText(currentItem.getstrZrs());
		// type 0 with role 0 shows the first label, and type 0 with any other role shows the
		// second. Any non-zero type picks between the last two labels by the same role test.
		if(type == 0){
			if (role==0) {
				holder.typeView.setText("行政班");
			} else {
				holder.typeView.setText("体育班");
			}	
		}else{
			if (role==0) {
				holder.typeView.setText("部门");
			} else {
				holder.typeView.setText("临时组");
			}	
		}
		// The position is written again on every bind, because a recycled container still carries
		// the position of the row it showed before.
		holder.container.setTag(position);
		holder.container
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int location = Integer.valueOf(((RelativeLayout) arg0
								.findViewById(R.id.RelativeLayout2)).getTag()
								.toString());
						Message message = new Message();
						message.arg1 = location;
						message.what = 3;
						handler.sendMessage(message);
					}
				});
		

		return convertView;
	}

	static class BjShHolder {
		TextView titleView;
		TextView countView;
		TextView typeView;
		RelativeLayout container;
	}

}

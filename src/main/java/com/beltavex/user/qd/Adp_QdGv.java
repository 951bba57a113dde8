/*
 * Binds Item_QdGv records to grid cells showing a date and a day count, inflating user_qd_gv_item
 * only for fresh cells and reusing the HolderQdGv kept in the cell's tag.
 */
package com.beltavex.user.qd;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.userqd.Item_QdGv;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

//签到Gridview的ListAdapter
public class Adp_QdGv extends BaseAdapter {
	private ArrayList<Item_QdGv> items = new ArrayList<Item_QdGv>();
	private HolderQdGv holder;
	private Context context;
	private Item_QdGv item;
	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;

	// 构造函数
	public Adp_QdGv(ArrayList<Item_QdGv> list, Context context, Handler handler) {
		this.items = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HolderQdGv();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_qd_gv_item, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.User_Qd_Gv_Item_lblRq);
			holder.dayCount = (TextView) convertView
					.findViewById(R.id.User_Qd_Gv_Item_lblTs);
			convertView.setTag(holder);
		} else {
			holder = (HolderQdGv) convertView.getTag();
		}
		item = items.get(position);
		holder.date.setText(item.getstrRq());
		// The count is getIqdzts() minus the position. With getIqdzts() of 10, the first cell
		// reads "打卡10天" and the fourth (position 3) reads "打卡7天", so each cell further down shows
		// one day fewer.
		holder.dayCount.setText("打卡" + String.valueOf((item.getIqdzts() - position))
				+ "天");
		return convertView;
	}

	// 签到列表HolderViews
	static class HolderQdGv {
		TextView date;
		TextView dayCount;
	}
}

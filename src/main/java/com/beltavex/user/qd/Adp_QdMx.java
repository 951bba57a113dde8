/*
 * Binds Item_QdGv records to sign-in detail rows showing a date with day number, two place fields
 * and a 位动币 amount. It inflates user_qd_lst_item only for fresh rows and reuses the HolderQdMx
 * kept in the row's tag.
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

//签到列表ListAdapter
public class Adp_QdMx extends BaseAdapter {
	private ArrayList<Item_QdGv> items = new ArrayList<Item_QdGv>();
	private HolderQdMx holder;
	private Context context;
	private Item_QdGv item;
	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;

	// 构造函数
	public Adp_QdMx(ArrayList<Item_QdGv> list, Context context, Handler handler) {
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
			holder = new HolderQdMx();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_qd_lst_item, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.User_Qd_Lst_Item_lblRq);
			holder.place = (TextView) convertView
					.findViewById(R.id.User_Qd_Lst_Item_lblDd);
			holder.coins = (TextView) convertView
					.findViewById(R.id.User_Qd_Lst_Item_lblWdb);
			convertView.setTag(holder);
		} else {
			holder = (HolderQdMx) convertView.getTag();
		}
		item = items.get(position);
		// The day number is getIqdzts() minus the position. With 30, position 0 reads "打卡第30天" and
		// position 2 reads "打卡第28天".
		holder.date.setText(item.getstrRq() + "      打卡第"
				+ String.valueOf((item.getIqdzts() - position)) + "天");
		// getstrSf() and getstrCs() share one line, separated by four spaces.
		holder.place.setText(item.getstrSf() + "    " + item.getstrCs());
		// getIzssl() is printed after a fixed plus sign, whatever its value.
		holder.coins.setText("位动币      +" + String.valueOf(item.getIzssl()));
		return convertView;
	}

	// 签到列表HolderViews
	static class HolderQdMx {
		TextView date;
		TextView place;
		TextView coins;
	}
}

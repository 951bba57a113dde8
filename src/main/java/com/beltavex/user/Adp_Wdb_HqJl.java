/*
 * Displays Item_Wdb_HqJl records in rows from my_wdbhq_lst_item, copying four string fields into
 * four labels and prefixing the count with a plus sign. Rows are recycled through a holder stored
 * in the view tag, and no click listeners are attached.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.user.Item_Wdb_HqJl;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Wdb_HqJl extends BaseAdapter {
	private ArrayList<Item_Wdb_HqJl> items = new ArrayList<Item_Wdb_HqJl>();
	private Context context;
	private Item_Wdb_HqJl item;
	private WdbHqItemHolder holder;

	private Handler handler = new Handler();

	public Adp_Wdb_HqJl(ArrayList<Item_Wdb_HqJl> items, Context context) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	static class WdbHqItemHolder {
		TextView typeView;
		TextView countView;
		TextView timeView;
		TextView memoView;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a new row is inflated and searched. A recycled row returns its views from the
		// holder in its tag.
		if (convertView == null) {

			holder = new WdbHqItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater.inflate(R.layout.my_wdbhq_lst_item,
					null);

			holder.typeView = (TextView) convertView
					.findViewById(R.id.My_WdbHq_lst_Item_lblHqLx);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.My_WdbHq_lst_Item_lblHqSj);
			holder.countView = (TextView) convertView
					.findViewById(R.id.My_WdbHq_lst_Item_lblHqSl);
			holder.memoView = (TextView) convertView
					.findViewById(R.id.My_WdbHq_lst_Item_lblHqSm);

			convertView.setTag(holder);
		} else {

			holder = (WdbHqItemHolder) convertView.getTag();
		}

		// Fetched again on each call, so the shared item field matches the row being bound.
		item = items.get(position);

		holder.typeView.setText(item.getstrHqLx());
		holder.timeView.setText(item.getstrHqSj());
		// The plus sign is joined as text without parsing, e.g. a count string of 5 shows +5.
		holder.countView.setText("+" + item.getstrWdbSl());
		holder.memoView.setText(item.getstrHqSm());

		return convertView;
	}
}

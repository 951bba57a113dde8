/*
 * Lists Item_XfJl records in rows from my_xfjl_lst_item, filling seven labels from the item's
 * string getters. Rows are recycled through a holder in the view tag. The unit on the amount label
 * is chosen from the payment-method text, and no listeners or messages are used.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.user.Item_XfJl;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_XfJl extends BaseAdapter {
	private ArrayList<Item_XfJl> items = new ArrayList<Item_XfJl>();
	private Context context;
	private int extraCount;
	private int pendingFlag;
	private int pendingCode;
	private Item_XfJl item;
	private XfJlItemHolder holder;

	private Handler handler = new Handler();

	public Adp_XfJl(ArrayList<Item_XfJl> items, Context context) {
		this.items = items;
		this.pendingCode = pendingCode;
		this.context = context;
		this.handler = handler;
		this.extraCount = extraCount;
	}

	static class XfJlItemHolder {
		TextView nameView;
		TextView serviceView;
		TextView remarkView;
		TextView targetView;
		TextView dateView;
		TextView methodView;
		TextView amountView;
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

		// Views are looked up once when a row is inflated and kept in the tag, so later bindings
		// of a recycled row skip the lookups.
		if (convertView == null) {

			holder = new XfJlItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater
					.inflate(R.layout.my_xfjl_lst_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_lblMc);
			holder.serviceView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_lblFwLx);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_lblBz);
			holder.targetView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_txtXfDx);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_txtXfRq);
			holder.methodView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_txtXfFs);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.My_XfJl_Lst_Item_txtXfEd);

			convertView.setTag(holder);
		} else {

			holder = (XfJlItemHolder) convertView.getTag();
		}

		item = items.get(position);

		holder.nameView.setText(item.getStrXfMc());
		holder.serviceView.setText(item.getStrXfLx());
		holder.dateView.setText(item.getStrXfRq());
		holder.targetView.setText(item.getStrXfDx());
		holder.methodView.setText(item.getStrXfS());

		// This is an exact string match. A method of 位动币 gives the unit 个, e.g. 30 shows "30 个",
		// and any other text gives 元. Since equals is called on the getter's result, a null method
		// would throw here.
		if (item.getStrXfS().equals("位动币")) {
			holder.amountView.setText(item.getStrXfEd() + " 个");
		} else {
			holder.amountView.setText(item.getStrXfEd() + " 元");
		}

		holder.remarkView.setText(item.getStrBz());

		return convertView;
	}
}

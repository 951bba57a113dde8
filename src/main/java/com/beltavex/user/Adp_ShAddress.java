/*
 * Lists Item_ShAddress records in rows from user_addresslst_item, showing the address with its
 * postal code, the receiver and the phone number. Rows whose getIzt() is 1 get a visible status
 * label and a different icon. Rows are recycled through a holder in the view tag. Tapping a row's
 * layout stores its position in selectedIndex and posts a Message to the constructor's Handler,
 * with what 33 and that position in arg1.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.user.Item_ShAddress;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShAddress extends BaseAdapter {
	private ArrayList<Item_ShAddress> items = new ArrayList<Item_ShAddress>();
	private Context context;
	/**
	 * Item of the row being bound, overwritten on every getView call.
	 */
	private Item_ShAddress item;
	private AddressItemHolder holder;

	private Handler handler = new Handler();

	/**
	 * Last tapped position, written only by the click listener.
	 */
	private int selectedIndex;

	public Adp_ShAddress(ArrayList<Item_ShAddress> items, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	static class AddressItemHolder {
		TextView addressView;
		TextView receiverView;
		TextView phoneView;
		TextView statusView;
		ImageView iconView;
		RelativeLayout rowLayout;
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

		if (convertView == null) {

			holder = new AddressItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater.inflate(R.layout.user_addresslst_item,
					null);

			holder.addressView = (TextView) convertView
					.findViewById(R.id.User_AddressLst_Item_lblShDz);
			holder.receiverView = (TextView) convertView
					.findViewById(R.id.User_AddressLst_Item_lblShR);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.User_AddressLst_Item_lblLxDh);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.User_AddressLst_Item_lblZt);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.User_AddressLst_Item_ImgT);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout3);

			convertView.setTag(holder);
		} else {

			holder = (AddressItemHolder) convertView.getTag();
		}

		item = items.get(position);

		// Address and postal code share one label, separated by four spaces before the postal-code
		// prefix.
		holder.addressView.setText(item.getstrShDz() + "    邮编：" + item.getstrYzBh());
		holder.receiverView.setText("收货人：" + item.getstrShR());
		holder.phoneView.setText("联系电话：" + item.getstrShRDh());
		// Both the label and the icon are set in each branch so a recycled row does not keep the
		// previous row's state. Any value other than 1 takes the else branch.
		if (item.getIzt() == 1) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(R.drawable.t_user_address);
		} else {
			holder.statusView.setVisibility(View.GONE);
			holder.iconView.setImageResource(R.drawable.t_user_address1);
		}
		
		// The position rides on the layout's tag so the shared listener can recover which row was
		// tapped after recycling.
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// arg0 is the tapped layout itself, so the lookup by its own id returns it and its
				// tag yields the bound position.
				RelativeLayout layoutTmp = (RelativeLayout)arg0.findViewById(R.id.relativeLayout3);
				selectedIndex = Integer.valueOf(layoutTmp.getTag().toString());
				Message msg = new Message();
				msg.what = 33;
				msg.arg1 = selectedIndex;
				handler.sendMessage(msg);
			}
		});	

		return convertView;
	}
}

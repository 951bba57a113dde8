/*
 * Shows a list of strings in rows inflated from sel_city_item, each with a label and an icon,
 * reusing recycled rows through a holder in the view tag. Tapping a label posts a Message to the
 * Handler given in the constructor, with what 2, arg1 set to the row position and obj set to the
 * label text.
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
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Sel_SfCsMc extends BaseAdapter {
	/**
	 * The constructor stores the caller's list itself, so getCount and getView follow any later
	 * changes the caller makes to it.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private Context context;
	private Handler handler = new Handler();
	private CityItemHolder holder;
	private int mode;

	public Adp_Sel_SfCsMc(int mode, ArrayList<String> items, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.mode = mode;
	}

	static class CityItemHolder {
		TextView labelView;
		ImageView iconView;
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

		// Inflation and view lookups happen only for a new row. Recycled rows get their views back
		// from the holder in the tag.
		if (convertView == null) {

			holder = new CityItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater
					.inflate(R.layout.sel_city_item, null);

			holder.labelView = (TextView) convertView
					.findViewById(R.id.Sel_City_Item_lblCs);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.Sel_City_Item_ImgTx);

			convertView.setTag(holder);
		} else {

			holder = (CityItemHolder) convertView.getTag();
		}

		holder.labelView.setText(items.get(position));

		// Modes 1, 2 and 3 all set the same drawable. Any other mode leaves whatever image the
		// layout or a recycled row already had.
		switch (mode) {
		case 1:
			holder.iconView.setImageResource(R.drawable.t_login_jzzh7);
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.t_login_jzzh7);
			break;
		case 3:
			holder.iconView.setImageResource(R.drawable.t_login_jzzh7);
			break;
		}

		// The position is kept on the label so the listener reads the row the label is currently
		// bound to, not the one it showed when first created.
		holder.labelView.setTag(position);
		holder.labelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView lblTmp = (TextView) arg0
						.findViewById(R.id.Sel_City_Item_lblCs);

				int position = Integer.valueOf(lblTmp.getTag().toString());

				Message msg = new Message();
				msg.arg1 = position;
				msg.what = 2;
				// obj carries the label text, which was set from items at this position, so the
				// receiver gets the chosen string without indexing the list.
				msg.obj = lblTmp.getText().toString();
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}
}

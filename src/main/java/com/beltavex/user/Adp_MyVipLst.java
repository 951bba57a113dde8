/*
 * Binds parallel title and subtitle arrays into rows inflated from my_vip_item, reusing recycled
 * rows through a holder kept in each row view's tag. Only row 0 can show a button or an icon,
 * chosen by vipLevel and mode, and rows 0, 4, 5 and 6 show the members label. Taps on the button
 * and on the members label post Message objects to the Handler passed to the constructor. The
 * message's what is 2 for the button and 3 for the label, and arg1 holds the row position read
 * back from the tapped view's tag.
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

public class Adp_MyVipLst extends BaseAdapter {
	/**
	 * Read by index as parallel arrays. getCount uses titles alone, so subtitles must be at least
	 * as long as titles or getView throws for the missing index.
	 */
	private String[] titles, subtitles;
	private Context context;
	/**
	 * The Handler created here is replaced by the constructor argument, which receives every click
	 * message.
	 */
	private Handler handler = new Handler();
	/**
	 * Holder of the row currently being bound. It is shared across calls, so it only describes the
	 * right row inside a single getView call.
	 */
	private VipItemHolder holder;
	private int mode;
	private int vipLevel;

	public Adp_MyVipLst(String[] titles, String[] subtitles, int mode,
			int vipLevel, Context context, Handler handler) {
		this.titles = titles;
		this.subtitles = subtitles;
		this.context = context;
		this.handler = handler;
		this.mode = mode;
		this.vipLevel = vipLevel;
	}

	static class VipItemHolder {
		TextView titleView;
		TextView subtitleView;
		TextView buttonView;
		TextView membersView;
		ImageView iconView;
	}

	@Override
	public int getCount() {

		return titles.length;
	}

	@Override
	public Object getItem(int position) {

		return titles[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Otherwise the holder stored in the tag returns them without
		// any findViewById calls.
		if (convertView == null) {

			holder = new VipItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater.inflate(R.layout.my_vip_item,
					null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.My_Vip_Item_lblTitle);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.My_Vip_Item_lblSm);
			holder.buttonView = (TextView) convertView
					.findViewById(R.id.My_Vip_Item_lblBtn);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.My_Vip_Item_ImgLqBs);
			holder.membersView = (TextView) convertView
					.findViewById(R.id.My_Vip_Item_lblMxCy);

			convertView.setTag(holder);
		} else {

			holder = (VipItemHolder) convertView.getTag();
		}

		holder.titleView.setText(titles[position]);
		holder.subtitleView.setText(subtitles[position]);

		// Both visibilities are set on every branch because a recycled view may still carry the
		// state of the row it showed before. Example: vipLevel 2 with mode 0 on row 0 shows the
		// button and hides the icon, mode 1 shows the icon instead, and vipLevel 0 hides both.
		if (position == 0) {
			if (vipLevel > 0) {
				if (mode == 0) {
					holder.buttonView.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
				} else {
					holder.buttonView.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.buttonView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
			}
		} else {
			holder.buttonView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
		}

		if (position == 0 || position == 4 || position == 5 || position == 6) {
			holder.membersView.setVisibility(View.VISIBLE);
		} else {
			holder.membersView.setVisibility(View.GONE);
		}
		
		// The position goes into the tag because the view is reused by recycled rows, and the
		// listener must read the row it was last bound to at click time.
		holder.buttonView.setTag(position);
		holder.buttonView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView lblTmp = (TextView) arg0.findViewById(R.id.My_Vip_Item_lblBtn);
				// arg0 is the tapped button itself, and findViewById on a view returns that view
				// when its own id matches, so this reads the button's own tag.
				int position = Integer.valueOf(lblTmp.getTag().toString());
				
				Message msg = new Message();
				msg.arg1=position;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		
		holder.membersView.setTag(position);
		holder.membersView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView lblTmp = (TextView) arg0.findViewById(R.id.My_Vip_Item_lblMxCy);
				int position = Integer.valueOf(lblTmp.getTag().toString());
				
				Message msg = new Message();
				msg.arg1=position;
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
}

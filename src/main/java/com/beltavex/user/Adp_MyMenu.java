/*
 * Builds a menu list from three parallel arrays, names, icon resource ids and badge counts,
 * indexed by row position. getCount follows names alone, so icons and counts need at least as many
 * entries. The row layout and its arrow image both post the same Message, what 3 with the row
 * index in arg1, to the constructor's Handler. A count of zero hides the badge.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Adp_MyMenu extends BaseAdapter {

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches five child views in a holder; recycled rows get
		// it back via getTag.
		if (convertView == null) {
			holder = new MyMenuHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.sel_menu_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.Sel_Menu_Item_lblCs);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.Sel_Menu_Item_ImgTx);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.Sel_Menu_Item_ImgGd);
			holder.countView = (TextView) convertView
					.findViewById(R.id.Sel_Menu_Item_lblSl);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.Sel_Menu_Item_Rel);
			convertView.setTag(holder);
		} else {
			holder = (MyMenuHolder) convertView.getTag();

		}
		holder.nameView.setText(names[position]);
		holder.iconView.setImageResource(icons[position]);
		// GONE hides the badge and also frees its space. The else branch must set VISIBLE again
		// because a recycled row may have been hidden before. For counts {0, 5}, row 0 has no
		// badge and row 1 shows "5".
		if (counts[position] == 0) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setText(String.valueOf(counts[position]));
			holder.countView.setVisibility(View.VISIBLE);
		}
		// The position is rewritten on each bind so that recycled rows report the index they show
		// now.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById returns v itself when the ids match, so the tag read here is the
				// position stored at bind time.
				RelativeLayout relLayout = (RelativeLayout) v.findViewById(R.id.Sel_Menu_Item_Rel);
				// selectedIndex keeps the last tapped index and is also sent as arg1.
				selectedIndex = Integer.valueOf(relLayout.getTag().toString());
				Message message = new Message();
				message.what = 3;
				message.arg1 = selectedIndex;
				handler.sendMessage(message);
			}
		});
		// The arrow gets the same tag and an identical message, so tapping it acts like tapping
		// the row.
		holder.arrowView.setTag(position);
		holder.arrowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView imgView = (ImageView) v.findViewById(R.id.Sel_Menu_Item_ImgGd);
				selectedIndex = Integer.valueOf(imgView.getTag().toString());
				Message message = new Message();
				message.what = 3;
				message.arg1 = selectedIndex;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
	
	/**
	 * The arrays are kept by reference; changes the caller makes show up on the next bind.
	 */
	public Adp_MyMenu(Context context, String[] names, int[] icons,int[] counts,Handler handler) {
		this.context = context;
		this.icons = icons;
		this.names = names;
		this.counts = counts;
		this.handler = handler;
	}
	
	private MyMenuHolder holder;
	private Handler handler = new Handler();
	private int[] icons;
	private String[] names;
	private int[] counts;
	private Context context;
	private int selectedIndex;

	static class MyMenuHolder {
		TextView nameView;
		TextView countView;
		ImageView iconView;
		ImageView arrowView;
		RelativeLayout layout;
	}
}

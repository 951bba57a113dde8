/*
 * Renders a fixed menu from three parallel arrays of titles, drawable ids and badge counts, all
 * indexed by list position. The length of the title array sets the row count, so the icon and
 * count arrays must be at least as long. Rows reuse their inflated views through a MainHolder tag.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Adp_MyMain extends BaseAdapter {
	private String[] titles;
	private int[] icons;

	/** 消息栏数量 **/
	private int[] counts;

	private Context m_context;
	private MainHolder holder;

	public Adp_MyMain(Context context, String[] strTitles, int[] iconPaths, 
			int[] mstr) {
		this.m_context = context;
		this.icons = iconPaths;
		this.titles = strTitles;
		this.counts = mstr;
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

		if (convertView == null) {
			holder = new MainHolder();
			LayoutInflater vi = LayoutInflater.from(m_context);
			convertView = vi.inflate(R.layout.fx_main_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.Fx_Main_Txt_Title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.Fx_Main_ImgIco);
			holder.countView = (TextView) convertView
					.findViewById(R.id.Fx_Main_lblSl);

			convertView.setTag(holder);
		} else {
			holder = (MainHolder) convertView.getTag();
		}
		holder.titleView.setText(titles[position]);
		holder.iconView.setImageResource(icons[position]);
		

		// Both branches set the badge visibility, because a recycled row may still show the
		// previous row's badge. Counts above 9 are capped for display: 12 shows 9+ and 3 shows 3.
		if (counts[position] == 0) {
			holder.countView.setVisibility(View.GONE);
		} else {
			if (counts[position] > 9) {
				holder.countView.setText("9+");
			} else {
				holder.countView.setText(String.valueOf(counts[position]));
			}

			holder.countView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class MainHolder {
		TextView titleView;
		ImageView iconView;
		TextView countView;
	}

	
}

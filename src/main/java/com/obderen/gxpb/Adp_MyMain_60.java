/*
 * Renders one menu row per title with a highlighted selection, a badge marker and an icon. For
 * position 1 only, that icon can be a remote image. Titles, drawable ids and counts are parallel
 * arrays indexed by position, and the titles set the row count. Icon sizes scale with the factor
 * given to the constructor, and remote images go through the shared Universal Image Loader
 * ImageLoader, which must be initialised before the first bind.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Adp_MyMain_60 extends BaseAdapter {
	private String[] titles;
	private int[] icons;

	/** 消息栏数量 **/
	private int[] counts;

	private Context m_context;
	private Main60Holder holder;
	private int selectedIndex;
	private String imageUrl;
	private double scale = 1.0;

	/**
	 * index is the highlighted position. strUrl is a relative image path appended to a fixed
	 * server base, and an empty value means the local icon is used. jz multiplies the base icon
	 * sizes.
	 */
	public Adp_MyMain_60(Context context, String[] strTitles, int[] iconPaths,
			int[] mstr, int index, String strUrl, double jz) {
		this.m_context = context;
		this.icons = iconPaths;
		this.titles = strTitles;
		this.counts = mstr;
		this.selectedIndex = index;
		this.imageUrl = strUrl;
		this.scale = jz;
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
			holder = new Main60Holder();
			LayoutInflater vi = LayoutInflater.from(m_context);
			convertView = vi.inflate(R.layout.fx_main_item_d, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.Fx_Main_Txt_Title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.Fx_Main_ImgIco);
			holder.countView = (TextView) convertView
					.findViewById(R.id.Fx_Main_lblSl);

			convertView.setTag(holder);
		} else {
			holder = (Main60Holder) convertView.getTag();
		}

		holder.titleView.setText(titles[position]);

		// Text colour is set in both branches, so a recycled row does not keep the highlight of
		// another position.
		if (position == selectedIndex) {
			holder.titleView.setTextColor(Color.rgb(5, 225, 162));
		} else {
			holder.titleView.setTextColor(Color.rgb(195, 205, 202));
		}
		
		// Only position 1 may show a remote image. With scale 1.5, a remote icon is 60 px square
		// and a local one is 45 px. The layout params are cast to RelativeLayout.LayoutParams, so
		// the icon's parent must be a RelativeLayout, and imageUrl must be non-null.
		if (position==1) {
			
			if(imageUrl.equals("")){
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
				lp1.height = (int) (30*scale);
				lp1.width = (int) (30*scale);
				holder.iconView.setLayoutParams(lp1);
				
				// Cancelling first stops a pending remote load on this recycled view from
				// replacing the local icon when it finishes.
				ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
				holder.iconView.setImageResource(icons[position]);
			}else{
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
				lp1.height = (int) (40*scale);
				lp1.width = (int) (40*scale);
				holder.iconView.setLayoutParams(lp1);
				
				loadImage("http://wd.example:8803/"+imageUrl,holder.iconView);
			}
			
			
		}else{
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
			lp1.height = (int) (30*scale);
			lp1.width = (int) (30*scale);
			holder.iconView.setLayoutParams(lp1);
			
			ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
			holder.iconView.setImageResource(icons[position]);
		}
		
		// Here the count only toggles the marker's visibility; no number is written to it.
		if (counts[position] == 0) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class Main60Holder {
		TextView titleView;
		ImageView iconView;
		TextView countView;
	}
	
	/** 图片加载 **/
	private void loadImage(String strurl, ImageView val) {
		// One placeholder drawable covers both loading and failure. RGB_565 decoding uses two
		// bytes per pixel and drops transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_menu_zz6) // 正在加载中
				.showImageOnFail(R.drawable.t_menu_zz6) // 加载失败
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisk(true) // 启用外存缓存
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(strurl, val,options);
	}
}

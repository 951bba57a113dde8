/*
 * Shows a list of option records as text labels in a list widget, using each record's getstrYs
 * value and styled by its selection flag. getView recycles labels through a holder kept in the
 * view tag and restyles each one on every call. This adapter sets no click listeners, so it only
 * displays the options and their flags.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.shop.Item_SpGgXh;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_SpGgXhYs extends BaseAdapter{

	private Context context;
	private Handler handler = new Handler();
	private Item_SpGgXh currentItem;
	private ArrayList<Item_SpGgXh> items = new ArrayList<Item_SpGgXh>();
	/**
	 * Shared across getView calls and reassigned on each, so it only refers to the label being
	 * bound.
	 */
	private SpGgXhYsHolder holder;
	private int pendingPosition;
	private int pendingIndex = 0;
	private int groupPosition;
	
	public Adp_SpGgXhYs(ArrayList<Item_SpGgXh> items,int groupPosition,Context context,Handler handler){
		this.items = items;
		this.groupPosition = groupPosition;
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

	static class SpGgXhYsHolder{
		TextView label;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new SpGgXhYsHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gg_mark14, null);
			holder.label = (TextView)convertView.findViewById(R.id.Gg_Mark_txt);
			convertView.setTag(holder);
		}else{
			holder = (SpGgXhYsHolder)convertView.getTag();
		}
		
		// The record is fetched fresh on every call, so a changed flag shows up once the list is
		// redrawn.
		currentItem = items.get(position);
		holder.label.setText(currentItem.getstrYs());
		// A flag of 0 gets dark grey text on a grey background; any other value, such as 1 or 2,
		// gets white text on a green background. Both branches set colour and background, because
		// a recycled label keeps the style of its previous option.
		if(currentItem.getIsel() == 0){
			holder.label.setTextColor(Color.rgb(105, 105, 105));
			holder.label.setBackgroundResource(R.drawable.textview_top_gray_30);
		}else{
			holder.label.setTextColor(Color.rgb(255, 255, 255));
			holder.label.setBackgroundResource(R.drawable.textview_yj_menu_green);
		}
		
		return convertView;
	}

	private void loadImage(String strPath, ImageView imv){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7)
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strPath, imv, options);
	}

}

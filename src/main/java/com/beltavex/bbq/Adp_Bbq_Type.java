/*
 * Binds Item_BbQ_Type records into rows of the fx_main_item_g layout, showing a type title,
 * today's and total counts and an icon. Rows are recycled through a TypeHolder kept in each row's
 * tag. Tapping a row's container posts a Message to the owner's handler with the row position in
 * arg1; the owner uses that index to pick the entry from the same list.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.bbq.Item_BbQ_Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_Bbq_Type extends BaseAdapter {

	private Context context;
	private ArrayList<Item_BbQ_Type> items=new ArrayList<Item_BbQ_Type>();
	private Item_BbQ_Type CurrentItem;
	private TypeHolder holder;
	private Handler handler=new Handler();
	
	private Class mdrawable = R.drawable.class;
	private Field field = null;
	
	public Adp_Bbq_Type(ArrayList<Item_BbQ_Type> arr, Context context,Handler handler) {
		this.items=arr;
		this.context = context;
		this.handler=handler;
	}
	
	static class TypeHolder
	{
		private ImageView iconView;
		private TextView titleView;
		private TextView todayView;
		private TextView totalView;
		private RelativeLayout containerView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position stands in for the id, so ids do not survive list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent1) {
		
		
		// Child lookups happen once per inflated row; after that the holder is read back from the
		// tag.
		if (convertView == null) {
			this.holder = new TypeHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.fx_main_item_g, null);
			this.holder.todayView = ((TextView) convertView.findViewById(R.id.fx_Main_Txt_JrSl));
			this.holder.totalView = ((TextView) convertView.findViewById(R.id.fx_Main_Txt_Zsl));
			this.holder.iconView = ((ImageView) convertView.findViewById(R.id.Fx_Main_ImgIco));
			this.holder.titleView = ((TextView) convertView.findViewById(R.id.Fx_Main_Txt_Title));
			this.holder.containerView = ((RelativeLayout) convertView.findViewById(R.id.RelativeLayout1));
			convertView.setTag(this.holder);
		}else {
			this.holder = (TypeHolder) convertView.getTag();
		}
		
		
		this.CurrentItem = items.get(position);
		this.holder.titleView.setText(CurrentItem.getstrLxMc());
		// The counts are wrapped in fixed text, so getIJrSl 2 and getIZsl 40 give "今日发布:2条" and
		// "总共:40条".
		this.holder.todayView.setText("今日发布:"+String.valueOf(CurrentItem.getIJrSl())+"条");
		this.holder.totalView.setText("总共:"+String.valueOf(CurrentItem.getIZsl())+"条");
		// An empty logo path cancels any pending load for this recycled view before the default
		// drawable is set, so a stale image cannot overwrite it.
		if (CurrentItem.getstrLxLogo().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(this.holder.iconView);
			this.holder.iconView.setImageResource(R.drawable.t_myinfo_tx_mr);	
		}else {
			String url = "http://img.example:8803/"
					+ CurrentItem.getstrLxLogo();
			loadImage(url, this.holder.iconView);
		}

		//item -- 动态
		this.holder.containerView.setTag(position);
		// The listener reads the position from the tag each time it fires, so it stays correct
		// after the row is recycled.
		this.holder.containerView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because v carries the id RelativeLayout1, findViewById returns v itself and this
				// parses its own tag.
				int tag = Integer.valueOf(((RelativeLayout)v.findViewById(R.id.RelativeLayout1)).getTag().toString());
				Message m=new Message();
				m.what=45;	//动态
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		return convertView;
	}
	
	//picture
	private void loadImage(String url, ImageView view) {
		 // The placeholder covers loading and failure; memory and disk caching avoid refetching on
		 // scroll, and RGB_565 halves bitmap memory compared with ARGB_8888.
		 DisplayImageOptions options = 
					new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.t_myinfo_tx_mr).
					showImageOnFail(R.drawable.t_myinfo_tx_mr).
					cacheInMemory(true)
			        .cacheOnDisk(true)
			        .bitmapConfig(Bitmap.Config.RGB_565)
			        .build();
		 
		 ImageLoader.getInstance().displayImage(url, view, options);
	}
}

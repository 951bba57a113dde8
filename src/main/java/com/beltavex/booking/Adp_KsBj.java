/*
 * Binds rows that each show a name and a total from an Item_Gx_YxPm, reusing row views through a
 * holder. Taps on either the row layout or its image are forwarded to the Handler given at
 * construction as what 33, with the row position in arg1. Both taps send the same message, so the
 * receiver cannot tell which of the two was tapped.
 */
package com.beltavex.booking;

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

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_KsBj extends BaseAdapter
{
	
	/**
	 * Overwritten on every getView call, so it only holds the views of the row bound last.
	 */
	private KsBjViewHolder holder;
	private Item_Gx_YxPm currentItem;
	private ArrayList<Item_Gx_YxPm> items=new ArrayList<Item_Gx_YxPm>();
	private Handler handler=new Handler();

	/**
	 * android上下文
	 */
	private Context context;

	// 构造器
	public Adp_KsBj(ArrayList<Item_Gx_YxPm> list, Context context, Handler handlder) {
		// The caller's list is kept by reference, not copied.
		this.items = list;
		this.context = context;
		this.handler=handlder;
	}

	/**
	 * 加载图片并缓存
	 * @param url
	 * @param imageView
	 */
	 private void loadImage(String url,ImageView imageView) {
		 DisplayImageOptions options= new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.t_gg_loading7)
		 .showImageOnFail(R.drawable.t_gg_wrong7)
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		 ImageLoader.getInstance().displayImage(url, imageView, options);
		
	 }

	/**
	 * 获取记录总数
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取当前记录
	 */
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	/**
	 * 获取当前索引
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Without a recycled view, inflate the row and cache its child views in a holder set as
		// the tag; otherwise reuse that holder.
		if (convertView == null) 
		{
			holder = new KsBjViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.yd_ks_bjlst_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.Yd_Ks_BjLst_Item_lblName);
			holder.countView= (TextView) convertView.findViewById(R.id.Yd_Ks_BjLst_Item_lblZrs);
			holder.imageView= (ImageView) convertView.findViewById(R.id.Yd_Ks_BjLst_Item_imgGd);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.relativeLayout3);
			convertView.setTag(holder);
			
		} else {
			holder = (KsBjViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		holder.nameView.setText(currentItem.getstrYxMc());
		// getstrZrs is inserted as text between the two fixed parts, so 30 shows as 共 30 人.
		holder.countView.setText("共 "+currentItem.getstrZrs()+" 人");

		// The tag is reset on every bind so a recycled row reports the position it shows now. The
		// listener reads it back from the tapped view itself, since findViewById matches the
		// view's own id.
		holder.imageView.setTag(position);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((ImageView)v.findViewById(R.id.Yd_Ks_BjLst_Item_imgGd)).getTag().toString());
				Message msg=new Message();
				msg.what=33;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.relativeLayout3)).getTag().toString());
				Message msg=new Message();
				msg.what=33;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class KsBjViewHolder 
	{
		ImageView imageView;
		TextView nameView,countView;
		RelativeLayout layout;
	}
}

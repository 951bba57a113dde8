/*
 * Binds student rows from Item_Gx_XsSh items: name, number, an avatar that is either a gender
 * default or a downloaded photo, and a selection icon. Taps on the icon and on the whole row both
 * post what 2 with the row position in arg1 to the Handler given at construction. The adapter
 * never changes the selection itself; the icon follows getIxz the next time getView binds that
 * row.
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

import com.belvotia.gxpb.Item_Gx_XsSh;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_MyBjXsSh extends BaseAdapter
{
	/**
	 * Shared across getView calls and overwritten by each, so it only refers to the row bound
	 * last.
	 */
	private MyBjXsShViewHolder holder;
	private Item_Gx_XsSh currentItem;
	private ArrayList<Item_Gx_XsSh> items=new ArrayList<Item_Gx_XsSh>();
	private Handler handler=new Handler();

	/**
	 * android上下文
	 */
	private Context context;

	// 构造器
	public Adp_MyBjXsSh(ArrayList<Item_Gx_XsSh> list, Context context, Handler handlder) {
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
		 // Loading and failure placeholders, memory and disk caching, and RGB_565 decoding, which
		 // uses half the memory of ARGB_8888 but has no alpha.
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
		// Inflate and look up the child views only when no recycled row is offered, keeping them
		// in a holder set as the view's tag.
		if (convertView == null) 
		{
			holder = new MyBjXsShViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_gx_mylst_shxsitem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShXsItem_lblName);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShXsItem_imgTx);
			holder.numberView = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShXsItem_lblXh);
			holder.checkView= (ImageView) convertView.findViewById(R.id.Qy_Gx_MyLst_ShXsItem_imgXz);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
		
			convertView.setTag(holder);
			
		} else {
			holder = (MyBjXsShViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		
		holder.nameView.setText(String.valueOf(currentItem.getstrXsXm()));
		holder.numberView.setText(currentItem.getstrXsXh());
		
		// An empty photo path first cancels any pending download bound to this reused ImageView,
		// so an earlier row's photo cannot arrive over the default avatar.
		if(currentItem.getstrXsTx().equals(""))
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			// Only 男 selects the first default avatar; every other value, empty included, gets the
			// second.
			if(currentItem.getstrXsXb().equals("男"))
			{
				holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr); 
			}
			else
			{
				holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr_gril); 
			}
		}
		else
		{
			loadImage("http://photo-server.example:8803/"+currentItem.getstrXsTx(),holder.avatarView);
		}
		
		// getIxz 0 shows the unselected icon; every other value shows the selected one.
		if(currentItem.getIxz()==0)
		{
			holder.checkView.setImageResource(R.drawable.t_gg_sel0);
		}
		else
		{
			holder.checkView.setImageResource(R.drawable.t_gg_sel1);
		}
		
		// The position is re-tagged on each bind because the view is recycled. The listener reads
		// the tapped view's own tag, as findViewById returns the view itself when the id matches.
		holder.checkView.setTag(position);
		holder.checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((ImageView)v.findViewById(R.id.Qy_Gx_MyLst_ShXsItem_imgXz)).getTag().toString());
				Message msg=new Message();
				msg.what=2;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.RelativeLayout2)).getTag().toString());
				Message msg=new Message();
				msg.what=2;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class MyBjXsShViewHolder 
	{
		ImageView avatarView,checkView;
		TextView nameView,numberView;
		RelativeLayout layout;
	}
}

/*
 * Binds teacher rows for a list view: getView inflates or reuses a row, fills the name, grouping
 * and a count badge from the item at that position, and shows either a default avatar or one
 * fetched through Universal Image Loader. Clicks on the row and on the badge are forwarded to the
 * Handler given at construction, with the position in arg1 and what set to 33 for the row or 34
 * for the badge.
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

import com.belvotia.ydgl.Item_TeacherView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_GxTeacherView extends BaseAdapter
{
	
	private GxTeacherViewHolder holder;
	private Item_TeacherView currentItem;
	private ArrayList<Item_TeacherView> items=new ArrayList<Item_TeacherView>();
	private Handler handler=new Handler();
	private Class drawables = R.drawable.class;   
	private Field field = null; 
	
	private int mode=0;

	/**
	 * android上下文
	 */
	private Context context;

	// 构造器
	public Adp_GxTeacherView(int mode,ArrayList<Item_TeacherView> list, Context context, Handler handlder) {
		this.items = list;
		this.mode=mode;
		this.context = context;
		this.handler=handlder;
	}

	/**
	 * 加载图片并缓存
	 * @param url
	 * @param imageView
	 */
	 private void loadImage(String url,ImageView imageView) {
		 // Shows placeholders while loading and on failure, and caches in memory and on disk so
		 // rows scrolled back into view reuse the image. It decodes as RGB_565, which halves
		 // memory per pixel but has no transparency.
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
		// With no recycled row, inflate the layout once and keep its child views in a holder
		// stored as the tag, so reused rows skip the findViewById lookups.
		if (convertView == null) 
		{
			holder = new GxTeacherViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_gx_teacherviewlst_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblName);
			holder.classView= (TextView) convertView.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblBjXy);
			holder.countView= (TextView) convertView.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblDbSl);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_imgTx);
		
			convertView.setTag(holder);
			
		} else {
			holder = (GxTeacherViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		
		// Mode 0 shows the second field in parentheses after the name; other modes label the name
		// by level instead.
		if(mode==0)
		{
			holder.nameView.setText(currentItem.getstrLsMc()+"("+currentItem.getstrQxMc()+")");
		}
		else
		{
			// Only levels 0 to 3 set text; any other value leaves nameView with the text it
			// already held.
			switch(currentItem.getIlsjb())
			{
			case 0:
				holder.nameView.setText(currentItem.getstrLsMc()+"(企业领导)");
				break;
			case 1:
				holder.nameView.setText(currentItem.getstrLsMc()+"(处室领导)");
				break;
			case 2:
				holder.nameView.setText(currentItem.getstrLsMc()+"(部门领导)");
				break;
			case 3:
				holder.nameView.setText(currentItem.getstrLsMc()+"(临时组领导)");
				break;	
			}
		}
		
		holder.countView.setText(String.valueOf(currentItem.getIdbsl()));
		// Zero or negative counts hide the badge, so its click message only comes from rows with a
		// positive count.
		if(currentItem.getIdbsl()>0)
		{
			holder.countView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.countView.setVisibility(View.GONE);
		}
		
		// For example, getstrYxMc A and getstrBjMc B show as A/B.
		if(!currentItem.getstrBjMc().equals(""))
		{
			holder.classView.setText(currentItem.getstrYxMc()+"/"+ currentItem.getstrBjMc());
		}
		else
		{
			// A non-empty getstrYxMc is shown; only an empty one falls through to getstrGxMc.
			if(!currentItem.getstrYxMc().equals(""))
			{
				holder.classView.setText(currentItem.getstrYxMc());
			}
			else
			{
				holder.classView.setText(currentItem.getstrGxMc());
			}
			
		}
		
		
		// Cancelling any pending load for this reused ImageView stops a download started for an
		// earlier row from replacing the default avatar.
		if(currentItem.getstrLsTx().equals(""))
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			// Only the exact value 男 picks the first default avatar; any other value, empty
			// included, gets the second.
			if(currentItem.getstrLsXb().equals("男"))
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
			loadImage("http://photo-server.example:8803/"+currentItem.getstrLsTx(),holder.avatarView);
		}

		// The position is stored on the view on every bind, because a recycled row serves
		// different positions over time.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById returns the view itself when its id matches, so this reads the
				// clicked layout's own tag.
				int index=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.RelativeLayout2)).getTag().toString());
				Message msg=new Message();
				msg.arg1=index;
				msg.what=33;
				handler.sendMessage(msg);
			}
		});




		holder.countView.setTag(position);
		holder.countView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((TextView)v.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblDbSl)).getTag().toString());
				Message msg=new Message();
				msg.arg1=index;
				msg.what=34;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class GxTeacherViewHolder 
	{
		ImageView avatarView;
		TextView nameView,classView,countView;
		RelativeLayout layout;
	}
}

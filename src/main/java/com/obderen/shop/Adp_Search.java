/*
 * Shows a list of strings, each row with a text label and a close icon, and reports taps to the
 * Handler given by the caller. A tap on either control sends what 57, with arg1 set to the row
 * index and obj set to the string at that index. The index travels through the tapped view's tag,
 * which getView rewrites on every bind. A recycled row therefore reports the position it currently
 * shows. Messages are queued to the Handler's thread rather than handled inside the click.
 */
package com.obderen.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Search extends BaseAdapter {
	private String xItem;
	private Hv hv;
	private Handler Hd=new Handler();
	private Context Con;
	private ArrayList<String> ArrInfo= new ArrayList<String>();
	private  int xIndex=0;
	private  int Ipos=0;
	private int Isel;
	
	public Adp_Search(ArrayList<String> arr,int sel,Context context,Handler Handle) {
		ArrInfo=arr;
		Isel=sel;
		Con=context;
		Hd=Handle;
	 
	}

	public int getCount() {
		return ArrInfo.size();
	}
	public Object getItem(int position) {
		  
		return ArrInfo.get(position);
	}
	public long getItemId(int position) {
		 
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no recycled row, the layout is inflated and both controls are cached in a holder
		// kept in the view's tag. Recycled rows reuse those references.
		if (convertView==null)
		{
			hv= new Hv(); 
			convertView=LayoutInflater.from(Con).inflate(R.layout.shop_spsearchlst_search_item, null);
			hv.lblName=(TextView) convertView.findViewById(R.id.Shop_SpSearchLst_Search_Item_lblName);
			hv.ImgClose=(ImageView) convertView.findViewById(R.id.Shop_SpSearchLst_Search_Item_ImgClose);
			convertView.setTag(hv);
		}
		else
		{
			hv=(Hv) convertView.getTag();
		}
	 
		xItem=ArrInfo.get(position);
		hv.lblName.setText(xItem);
		// The position is stored as an Integer tag and read back through its string form in the
		// listener. A new listener replaces the old one on each bind.
		hv.lblName.setTag(position);
		hv.lblName.setOnClickListener(new View.OnClickListener()
		{
 
		 	public void onClick(View v) {
		 		// findViewById with the clicked view's own id returns that view, so this reads the
		 		// tag set during binding. ArrInfo is read at tap time, so obj is whatever the list
		 		// holds at that index when the tap happens.
		 		TextView txt=(TextView) v.findViewById(R.id.Shop_SpSearchLst_Search_Item_lblName);
		 		Ipos=Integer.valueOf(((TextView) txt).getTag().toString());
 
		 		Message msg = new Message();
				msg.arg1=Ipos;
				msg.obj=ArrInfo.get(Ipos);
 				msg.what=57;		 
				Hd.sendMessage(msg);
			}
		});
		hv.ImgClose.setTag(position);
		hv.ImgClose.setOnClickListener(new View.OnClickListener()
		{
 
		 	// Sends the same code 57, arg1 and obj as a tap on the label, so the receiving Handler
		 	// gets identical messages from either control.
		 	public void onClick(View v) {
		 		ImageView txt=(ImageView) v.findViewById(R.id.Shop_SpSearchLst_Search_Item_ImgClose);
		 		Ipos=Integer.valueOf(((ImageView) txt).getTag().toString());
		 		Message msg = new Message();
				msg.arg1=Ipos;
				msg.obj=ArrInfo.get(Ipos);
 				msg.what=57;		 
				Hd.sendMessage(msg);
			}
		});
		 
		return convertView;
		
	}
	static class Hv{
		TextView lblName;
		ImageView ImgClose;

	}	
	
	/**
	 * Loading is asynchronous and is tied to the ImageView. The library's singleton must already
	 * be initialised with a configuration, otherwise displayImage throws.
	 */
	private void F_ViewTx(String strUrl,ImageView Img)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder() 
		 .showImageOnLoading(R.drawable.t_gg_loading7) //设置图片在下载期间显示的图片  
	     .showImageOnFail(R.drawable.t_gg_wrong7)  //设置图片加载/解码过程中错误时候显示的图片  
	     .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
	     .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
	     .bitmapConfig(Bitmap.Config.RGB_565)  
	     .build(); //创建配置过得DisplayImageOption对象 
	      ImageLoader.getInstance().displayImage( strUrl, Img, options);
	}
	 
}

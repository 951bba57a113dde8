/*
 * Fills a grid of pictures from a list of image paths and reports taps to the caller's Handler.
 * Each cell shows a placeholder for an empty path. A path containing http is used as given, and
 * any other path gets the fixed server base URL prefixed. A tap posts what 51, with the cell index
 * in arg1 and the Iposi value the adapter was built with in arg2.
 */
package com.obderen.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Shop_GvPic extends BaseAdapter {
	private Activity Ac;
	private Hv hv;

	private String xFw;
	private Handler Hd=new Handler();
	private Context Con;
	private int Iposa;
	private ArrayList<String> xInfo= new ArrayList<String>();

	private  int xIndex;

	public Adp_Shop_GvPic(ArrayList<String> arr,Context a,Handler ahander,int Iposi) {
		xInfo=arr;
		Con=a;
		Hd=ahander;
		Iposa=Iposi;
	 
	}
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
	public int getCount() {
		return xInfo.size();
	}
	public Object getItem(int position) {
		  
		return xInfo.get(position);
	}
	public long getItemId(int position) {
		 
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no recycled cell, the layout is inflated and its ImageView is cached in a holder
		// kept as the view's tag.
		if (convertView==null)
		{
			hv= new Hv(); 
			convertView=LayoutInflater.from(Con).inflate(R.layout.gg_photo_item_b, null);
			hv.Img=(ImageView) convertView.findViewById(R.id.Gg_Photo_Item_B_Img);
			convertView.setTag(hv);
		}
		else
		{
			hv=(Hv) convertView.getTag();
		}
	 
		xFw=xInfo.get(position);
		// The check is a substring match, so a path containing http anywhere is passed unchanged.
		// A path such as img/a.jpg becomes the base URL followed by img/a.jpg.
		if (xFw.equals(""))
		{
			hv.Img.setImageResource(R.drawable.t_gg_zwtp);			
		}
		else 
			if (xFw.contains("http") )
			{
				F_ViewTx(xFw,hv.Img );
			}
			else 
			{
				F_ViewTx("http://shop.example:8803/"+xFw,hv.Img );
			}
		// The cell index is rewritten on each bind so a recycled cell reports the position it now
		// shows.
		hv.Img.setTag(position);
		hv.Img.setOnClickListener(new View.OnClickListener() {
            
            @SuppressLint("ResourceAsColor") 
 
			public void onClick(View v) {  
           
            	// findViewById with the view's own id returns v itself, and the Integer tag is
            	// parsed back through its string form.
            	int Ipos = Integer.valueOf(((ImageView) v.findViewById(R.id.Gg_Photo_Item_B_Img)).getTag().toString());
		        Message msg = new Message();
				msg.arg1=Ipos;
				// arg2 is the same for every cell of this adapter instance; only arg1 varies per
				// tap.
				msg.arg2=Iposa;
	 			msg.what=51;		 
				Hd.sendMessage(msg);
            }	
        });
		return convertView;
		
	}
	static class Hv{
	 
		ImageView Img;

	}
	 
}

/*
 * Binds a list of Item_ShFlMenu entries to single-label rows, drawing the entry whose getIsel is
 * non-zero larger and in bold. The constructor keeps the caller's list object itself, and
 * getCount, getItem and getView all read it. Changes the caller makes to that list therefore
 * appear once the list widget redraws. Rows are recycled through a holder stored in each row
 * view's tag.
 */
package com.obderen.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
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

public class Adp_MainMenu extends BaseAdapter {
	private Item_ShFlMenu xItem;
	private Hv hv;
	private Handler Hd=new Handler();
	private Context Con;
	private ArrayList<Item_ShFlMenu > ArrInfo= new ArrayList<Item_ShFlMenu >();
	private  int xIndex;
	private  int Ipos=0;
	private int Isel;
	
	public Adp_MainMenu(ArrayList<Item_ShFlMenu> arr,int sel,Context context,Handler Handle) {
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
		
		// A null convertView means no recycled row is available. The layout is inflated once and
		// its label is cached in a holder set as the view's tag, so later rebinds of that row skip
		// inflation and findViewById.
		if (convertView==null)
		{
			hv= new Hv(); 
			convertView=LayoutInflater.from(Con).inflate(R.layout.gg_mark14, null);
			hv.lblType=(TextView) convertView.findViewById(R.id.Gg_Mark_txt);
			convertView.setTag(hv);
		}
		else
		{
			hv=(Hv) convertView.getTag();
		}
	 
		xItem=ArrInfo.get(position);
		hv.lblType.setText(xItem.getstrType());
		// Every style property is set in both branches because a recycled row keeps the colour,
		// typeface and size of the entry it showed last. Non-zero getIsel gives white bold text at
		// 16sp, and zero gives off-white regular text at 14sp; setTextSize(float) is in sp.
		if (xItem.getIsel()==0)
		{
			hv.lblType.setTextColor(Color.rgb(245, 245, 245));
			hv.lblType.setTypeface(Typeface.DEFAULT);
			hv.lblType.setTextSize(14);
			hv.lblType.setBackgroundResource(R.color.transparent);
		}
		else 
		{
			hv.lblType.setTextColor(Color.rgb(255, 255, 255));
			hv.lblType.setTypeface(Typeface.DEFAULT_BOLD);
			hv.lblType.setTextSize(16);
			hv.lblType.setBackgroundResource(R.color.transparent);
		}
		 
		return convertView;
		
	}
	static class Hv{
		TextView lblType;

	}	
	
	/**
	 * RGB_565 stores two bytes per pixel and no alpha, half of ARGB_8888, so each cached bitmap
	 * takes half the memory.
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

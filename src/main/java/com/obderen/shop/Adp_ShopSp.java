/*
 * Binds Item_ShopInfo entries to list rows showing name, rating, price, sold count, maximum
 * deduction and a picture. Rows reuse a holder stored in the view's tag. Each bind rewrites the
 * labels, the picture and the position tags, so a recycled row reflects its current entry. A tap
 * on the name label or on the row layout posts what 41 to the caller's Handler, with the row index
 * in arg1. The message carries only the index, so the receiver reads the entry from the list it
 * handed to the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShopSp extends BaseAdapter {
	private Item_ShopInfo xItem;
	private Hv hv;
	private Handler Hd=new Handler();
	private Context Con;
	private ArrayList<Item_ShopInfo> ArrInfo= new ArrayList<Item_ShopInfo>();
	private  int xIndex;
	private  int Ipos=0;
	 
	public Adp_ShopSp(ArrayList<Item_ShopInfo> arr, Context context, Handler Handle) {
		 
		ArrInfo=arr;
		Con=context;
		Hd=Handle;
	 
	}
	
	/**
	 * The request is bound to the ImageView. When a recycled row starts a new load, the library
	 * drops the earlier request for that view, so a late result does not land on the wrong row.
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
		
		// With no recycled row, the layout is inflated once and its seven views are cached in a
		// holder set as the view's tag.
		if (convertView==null)
		{
			hv= new Hv(); 
			convertView=LayoutInflater.from(Con).inflate(R.layout.shop_shsplst_item, null);
			hv.lblSpMc=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpMc);
			hv.lblSpPf=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpPf);
			hv.ImgSpPic=(ImageView) convertView.findViewById(R.id.Shop_ShSpLst_Item_ImgPic);
			hv.lblSpJg=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpJe);
			hv.lblSpYsSl=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpYsSl);
			hv.lblDkWdb=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_Item_lblWdbSl);
			hv.Rel=(RelativeLayout) convertView.findViewById(R.id.Shop_ShSpLst_Item_Rel);
			convertView.setTag(hv);
		}
		else
		{
			hv=(Hv) convertView.getTag();
		}
	 
		xItem=ArrInfo.get(position);
		hv.lblSpMc.setText(xItem.getstrSpMc());
		// %.2f rounds to two decimals in the device's default locale. A rating of 4.567 shows as
		// 4.57 followed by the score suffix, and a locale with a decimal comma shows 4,57.
		hv.lblSpPf.setText(String.format("%.2f", xItem.getDsppf())+"分");
		// The price uses the same two-decimal format, so 12.5 shows as 12.50.
		hv.lblSpJg.setText(String.format("%.2f", xItem.getDSpje()));
		hv.lblSpYsSl.setText("已售"+String.valueOf(xItem.getIyssl()));
		hv.lblDkWdb.setText("最多抵扣"+String.valueOf(xItem.getIwdbdksl())+"位动币");	
		// Both branches set the picture, so a recycled row never keeps the previous entry's image.
		// A null path would throw at equals.
		if (xItem.getstrZpLst().equals("")){
			hv.ImgSpPic.setImageResource(R.drawable.t_picwsc);	
		}else{
			F_ViewTx("http://shop.example:8803/" + xItem.getstrZpLst(),hv.ImgSpPic);
		}
		
		// The index tag is rewritten each bind so a tap on a recycled row reports the position it
		// currently shows.
		hv.lblSpMc.setTag(position);
		hv.lblSpMc.setOnClickListener(new View.OnClickListener()
		{
		 	public void onClick(View v) {
		 		// findViewById with the clicked view's own id returns v itself, so the tag read
		 		// here is the one set during binding.
		 		TextView txt=(TextView) v.findViewById(R.id.Shop_ShSpLst_Item_lblSpMc);
		 		Ipos=Integer.valueOf(((TextView) txt).getTag().toString());
		 		
		 		Message msg = new Message();
				msg.arg1=Ipos;
 				msg.what=41;		 
				Hd.sendMessage(msg);
			}
		});
		// The row layout sends the same code 41 with the same index, so a tap on it and a tap on
		// the name label reach the Handler the same way.
		hv.Rel.setTag(position);
		hv.Rel.setOnClickListener(new View.OnClickListener()
		{
		 	public void onClick(View v) {
		 		RelativeLayout Rel=(RelativeLayout) v.findViewById(R.id.Shop_ShSpLst_Item_Rel);
		 		Ipos=Integer.valueOf(((RelativeLayout) Rel).getTag().toString());
		 		
		 		Message msg = new Message();
				msg.arg1=Ipos;
 				msg.what=41;		 
				Hd.sendMessage(msg);
			}
		});
		 
		return convertView;
		
	}
	static class Hv{
		TextView lblSpMc;
		TextView lblSpPf,lblSpJg,lblSpYsSl,lblDkWdb;
		ImageView ImgSpPic;
		RelativeLayout Rel;

	}	
	 
}

/*
 * Renders category-menu rows from Item_ShFlMenu entries, giving the entry whose getIsel is
 * non-zero bold black text and a visible indicator layout. A tap on either the label or the row's
 * background layout posts what 44 to the caller's Handler, with arg1 set to the row index. The
 * adapter never changes getIsel itself. The highlight moves only after the items' values change
 * and the list is redrawn. Rows reuse a holder kept in the view's tag.
 */
package com.obderen.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class Adp_ShFlMenu extends BaseAdapter {
	private Item_ShFlMenu xItem;
	private Hv hv;
	private Handler Hd=new Handler();
	private Context Con;
	private ArrayList<Item_ShFlMenu> ArrInfo= new ArrayList<Item_ShFlMenu>();
	private  int xIndex;
	private  int Ipos=0;
	private int Isel;
	 
	public Adp_ShFlMenu(ArrayList<Item_ShFlMenu > arr, int sel, Context context, Handler Handle) {
		 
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
		
		// With no recycled row, the layout is inflated once and the label, indicator and
		// background layout are cached in a holder stored as the view's tag.
		if (convertView==null)
		{
			hv= new Hv(); 
			convertView=LayoutInflater.from(Con).inflate(R.layout.shop_shsplst_menulx_item, null);
			hv.lblType=(TextView) convertView.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_lblMc);
			hv.RelYs=(RelativeLayout)convertView.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_RelYs);
			hv.RelBk=(RelativeLayout)convertView.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_Rel);
			convertView.setTag(hv);
		}
		else
		{
			hv=(Hv) convertView.getTag();
		}
	 
		xItem=ArrInfo.get(position);
		hv.lblType.setText(xItem.getstrType());
		// Colour, typeface and indicator visibility are set in both branches because a recycled
		// row may come from the selected entry. Leaving RelYs untouched would show the indicator
		// on the wrong row. Zero gives grey regular text, and GONE removes the indicator from the
		// layout entirely.
		if (xItem.getIsel()==0)
		{
			hv.lblType.setTextColor(Color.rgb(105, 105, 105));
			hv.lblType.setTypeface(Typeface.DEFAULT);
			hv.RelYs.setVisibility(View.GONE);
		}
		else 
		{
			hv.lblType.setTextColor(Color.rgb(0, 0, 0));
			hv.RelYs.setVisibility(View.VISIBLE);
			hv.lblType.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// The index tag is rewritten on each bind so a recycled label reports the position it now
		// shows, not the one it was created for.
		hv.lblType.setTag(position);
		hv.lblType.setOnClickListener(new View.OnClickListener()
		{
		 	public void onClick(View v) {
		 		// findViewById with the view's own id returns v itself, so this reads the tag set
		 		// during binding.
		 		TextView txt=(TextView) v.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_lblMc);
		 		Ipos=Integer.valueOf(((TextView) txt).getTag().toString());
		 		
		 		Message msg = new Message();
				msg.arg1=Ipos;
 				msg.what=44;		 
				Hd.sendMessage(msg);
			}
		});
		// The background layout carries the same index and sends the same code 44, so a tap on it
		// has the same effect as a tap on the label.
		hv.RelBk.setTag(position);
		hv.RelBk.setOnClickListener(new View.OnClickListener()
		{
		 	public void onClick(View v) {
		 		RelativeLayout Rel=(RelativeLayout) v.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_Rel);
		 		Ipos=Integer.valueOf(((RelativeLayout) Rel).getTag().toString());
		 		
		 		Message msg = new Message();
		 		msg.arg1=Ipos;
		 		msg.what=44;		 
		 		Hd.sendMessage(msg);
			}
		});
		 
		return convertView;
		
	}
	static class Hv{
		TextView lblType;
		RelativeLayout RelYs,RelBk;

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
	 
}

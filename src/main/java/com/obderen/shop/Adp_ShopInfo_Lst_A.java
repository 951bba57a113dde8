/*
 * Feeds Item_ShopInfo entries to a RecyclerView, filling name, price, sold count, deduction amount
 * and a picture on each card. An empty getstrZpLst shows a placeholder picture. Any other value is
 * loaded asynchronously from the fixed server base URL joined with that path. Binding the last
 * position posts what 12 to the caller's Handler, and a tap on a picture posts what 11; both carry
 * the holder's adapter position in arg1. removeItem edits the shared list and calls
 * notifyItemRemoved, so later cards shift without being rebound.
 */
package com.obderen.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShopInfo_Lst_A extends RecyclerView.Adapter<Adp_ShopInfo_Lst_A.MyViewHolder> {
	private Item_ShopInfo xFw;
	private double Dfbl=0;
	private Handler Hd=new Handler();
	private Context Con;
	private Activity Act;
	private ArrayList<Item_ShopInfo> xInfo= new ArrayList<Item_ShopInfo>();
	private  int xIndex;
	private  int Ipos=0;
	private  int Itype;
	private ArrayList<String> ArrUrl;
	private OnItemClickListener mOnItemClickListener;
    
	public Adp_ShopInfo_Lst_A(ArrayList<Item_ShopInfo > xInfo,int xIndex ,Context context,Handler Handle,double fbl) {
		this.xInfo=xInfo;
		this.xIndex=xIndex;
		Con=context;
		Hd=Handle;
		Dfbl=fbl;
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
	
	//define interface   
    public static interface OnItemClickListener  
    {  
        void onClick(int position);  
  
        void onLongClick(int position);  
    }
    
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)  
    {  
        this.mOnItemClickListener = mOnItemClickListener;  
    } 

    public void convert( RecyclerView.ViewHolder holder, Item_ShopInfo arg1) {  
          
    }  

 
	public int getItemCount()
	{
		 return xInfo.size();
	}

 
 	public void onBindViewHolder(final MyViewHolder holder,  int position) {
 		
 		// xFw is a shared field overwritten on every bind, so it only describes the current card
 		// during this call.
 		xFw=xInfo.get(position);
  
 		holder.lblMc.setText(xFw.getstrSpMc());
 		// String.valueOf prints the double as Java renders it: 12.5 becomes 12.5 and 10 becomes
 		// 10.0, with no fixed decimal count.
 		holder.lblJg.setText(String.valueOf(xFw.getDSpje()));
 		holder.lblYsSl.setText("已售"+String.valueOf(xFw.getIyssl()));	 
 		
 		// equals is called on the getter's result, so a null path throws here instead of reaching
 		// the placeholder.
 		if (xFw.getstrZpLst().equals("")){
 			holder.img.setImageResource(R.drawable.t_gg_zwtp);
 		}else{
 			F_ViewTx("http://shop.example:8803/" + xFw.getstrZpLst(),holder.img);
 		}
 		holder.lblWdbDks.setText("可抵扣"+String.valueOf(xFw.getIwdbdksl())+"位动币");
		// tell the handler that the last item has been bound
		if (position==xInfo.size()-1){
 			Message msg = new Message();
			msg.arg1=holder.getAdapterPosition();
			msg.what=12;		 
			Hd.sendMessage(msg);
		}
		holder.img.setOnClickListener(new View.OnClickListener() {    
            @SuppressLint("ResourceAsColor") 
            public void onClick(View v) {  
          
            	Message msg = new Message();
				// getAdapterPosition is read at tap time rather than capturing the bound position.
				// This gives the card's current index after removeItem has shifted later cards. It
				// is NO_POSITION (-1) while an adapter change awaits layout.
				msg.arg1=holder.getAdapterPosition();
				msg.what=11;		 
				Hd.sendMessage(msg);
            }	
        });		
    	
 	}


	
 	public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating with a null root gives the item root no LayoutParams from its XML layout_*
		// attributes, so RecyclerView applies the LayoutManager's default ones.
		View view=LayoutInflater.from(arg0.getContext()).inflate(R.layout.shop_splst_main_item, null);
	    MyViewHolder holder=new Adp_ShopInfo_Lst_A.MyViewHolder(view);	
		return holder;
	}
 	
 	/**
 	 * Looks up the five card views once per inflated card. As a non-static inner class, each
 	 * holder also keeps a reference to its adapter.
 	 */
 	class MyViewHolder extends RecyclerView.ViewHolder    
    {  
        private ImageView img;
        private TextView lblMc,lblJg,lblYsSl, lblWdbDks;
		public MyViewHolder(View view) {
			super(view);
			img=(ImageView) view.findViewById(R.id.Shop_SpLst_Main_Item_imgPIc);
			lblMc=(TextView) view.findViewById(R.id.Shop_SpLst_Main_Item_lblTitle);
			lblJg=(TextView) view.findViewById(R.id.Shop_SpLst_Main_Item_lblJg);
			lblYsSl=(TextView) view.findViewById(R.id.Shop_SpLst_Main_Item_lblYsSl);
			lblWdbDks=(TextView) view.findViewById(R.id.Shop_SpLst_Main_Item_lblWdbDks);
		}
    }  

 	public void removeItem(int position) {
 		
 		// Position 0 and negative indexes leave the list unchanged. An index at or past the end
 		// makes ArrayList.remove throw IndexOutOfBoundsException. xInfo is the caller's own list
 		// object, so the caller sees the removal too.
 		if (position>0)
 		{
	 		xInfo.remove(position);
	 		notifyItemRemoved(position);
 		}
 	}	
}

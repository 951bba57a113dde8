/*
 * Binds a list of Item_PbZb_Lst entries to rows of the yd_lst_pbzbitem layout, filling a title, a
 * user line, a viewer count and an avatar, and reports taps back through a Handler supplied by the
 * caller. getView inflates a row only when no recycled view is given, caches its child views in a
 * PbZbHolder stored as the row's tag, and on reuse takes the holder back from the tag instead of
 * searching the layout again. Both the start icon and the surrounding layout carry the row
 * position as their tag and send a message with what = 2 and arg1 = that position, so the
 * receiving handler can look the entry up in the same list it gave the adapter.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_PbZb_Lst;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Adp_PbZb extends BaseAdapter 
{
	private Context context; 
	private ArrayList<Item_PbZb_Lst> items = new ArrayList<Item_PbZb_Lst>();	
	/**
	 * Scratch reference to the entry bound in the latest getView call; it is reassigned on every
	 * call and read only within it.
	 */
	private Item_PbZb_Lst item;
	private Handler hand = new Handler();
	
	/**
	 * Holder of the row currently being bound, overwritten by each getView call; each row's own
	 * holder lives in that row view's tag.
	 */
	private PbZbHolder holder;
	
	/**
	 * Keeps the caller's list itself, so later changes to it show up on the next getCount or
	 * getView; h replaces the Handler made by the field initializer and receives all click
	 * messages.
	 */
	public Adp_PbZb(Context c, ArrayList<Item_PbZb_Lst> i, Handler h)
	{
		this.context = c;	
		this.items = i;
		hand = h;
	} 
	
	@Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int arg0) 
    {
        return items.get(arg0);
    } 
    
    @Override
    public long getItemId(int arg0) 
    {
        // The id is just the position, so ids follow list order rather than identifying entries.
        return arg0;
    }
    
    private void loadImage(String imgUrl, ImageView img)
	{
	    // Shows a loading drawable while fetching and a failure drawable on error, caches in
	    // memory and on disk, and decodes as RGB_565 at two bytes per pixel instead of four.
	    DisplayImageOptions options = new DisplayImageOptions.Builder() 	    
	    .showImageOnLoading(R.drawable.t_gg_loading7)
	    .showImageOnFail(R.drawable.t_gg_wrong7)
	    .cacheInMemory(true)
	    .cacheOnDisk(true) 
	    .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
	    .build();
	    
	    ImageLoader.getInstance().displayImage(imgUrl, img, options);	
	}
   

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) 
    {
    	// A null convertView means no recycled row is available, so the layout is inflated and its
    	// children looked up once; otherwise the holder saved in the tag is reused.
    	if (arg1 == null)
    	{
            holder = new PbZbHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.yd_lst_pbzbitem, null); 
            holder.imgTx = (ImageView)arg1.findViewById(R.id.Yd_Lst_PbZbItem_ImgTx); 
        	holder.imgStart = (ImageView)arg1.findViewById(R.id.Yd_Lst_PbZbItem_ImgStart);
        	holder.lblGkRs = (TextView)arg1.findViewById(R.id.Yd_Lst_PbZbItem_lblGkRs);
        	holder.lblZbR = (TextView)arg1.findViewById(R.id.Yd_Lst_PbZbItem_lblZbR);
        	holder.lblZbzt = (TextView)arg1.findViewById(R.id.Yd_Lst_PbZbItem_lblZbZt);
        	holder.relativeLayout3 = (RelativeLayout)arg1.findViewById(R.id.relativeLayout3);        	
            arg1.setTag(holder);
    	} 
    	else
    	{
            holder = (PbZbHolder)arg1.getTag();
        }
    	 item = items.get(arg0);
    	 // An empty title falls back to the user name followed by a fixed suffix, so user "abc"
    	 // with title "" shows "abc" plus that suffix.
    	 if(item.getstrZbZt().equals(""))
 		 {
 			holder.lblZbzt.setText(item.getstrUname()+" 的跑步直播");
 		 }else
 		 {
 			holder.lblZbzt.setText(item.getstrZbZt());
 		 }
         holder.lblZbR.setText(item.getstrUname()+"正在跑步");  
         holder.lblGkRs.setText(String.valueOf(item.getIgzsl())+"人，在观看");
         if(item.getstrUtx().equals(""))
        {
      	   // Cancels any image load still pending for this recycled ImageView, so an earlier row's
      	   // avatar cannot arrive after the default is set.
      	   ImageLoader.getInstance().cancelDisplayTask(holder.imgTx);
      	   // Exactly the string "男" picks the first default avatar; any other value, including
      	   // empty, picks the second.
      	   if(item.getstrUsex().equals("男"))
      	   {
      		   holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
      	   }else
      	   {
      		   holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
      	   }
        }else
        {
      	   // A non-empty avatar value is a path appended to a fixed server base and loaded
      	   // asynchronously.
      	   loadImage("http://media.example:8803/"+item.getstrUtx(), holder.imgTx); 
        }
         
         // The position is kept as the tag because every row gets the same kind of listener; the
         // click code reads it back to know which entry was tapped.
         holder.imgStart.setTag(arg0); 
         holder.imgStart.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View arg0) {
   			   // findViewById on a view checks the view's own id first, so this returns the
   			   // clicked icon itself; its Integer tag is turned into a string and parsed back,
   			   // e.g. tag 4 gives vId 4.
   			   int vId = Integer.valueOf(((ImageView)arg0.findViewById(R.id.Yd_Lst_PbZbItem_ImgStart)).getTag().toString()); 
   			   Message m = new Message();
               m.arg1 = vId;
               m.what = 2; 
               getHandler().sendMessage(m);     
   			}
   		});
        
         // The surrounding layout sends the same code and position as the icon, so a tap on the
         // row and a tap on the icon are handled alike.
         holder.relativeLayout3.setTag(arg0); 
         holder.relativeLayout3.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View arg0) {
     			   int vId = Integer.valueOf(((RelativeLayout)arg0.findViewById(R.id.relativeLayout3)).getTag().toString());
     			   Message m = new Message();
                   m.arg1 = vId;
                   m.what = 2; 
                   getHandler().sendMessage(m);     
     			}
     		});
    	   		
        return arg1;
    }
    
    private Handler getHandler() {
		return hand;
	}
    
    static class PbZbHolder { 
    	
		ImageView imgTx,imgStart; 
		TextView lblGkRs, lblZbR, lblZbzt;
		RelativeLayout relativeLayout3;
	}
    

}

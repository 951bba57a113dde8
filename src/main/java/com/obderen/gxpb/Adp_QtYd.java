/*
 * Binds Item_QtYdTj entries to rows of the yd_qtyd_lst_item layout, showing a date line, a count,
 * a tested/passed summary and a group count, with one status icon chosen for the whole list. The
 * status type is fixed at construction, so every row shows the same icon. getView reuses child
 * views through a QtYdHolder kept in the row's tag, and both the arrow icon and the row layout
 * report taps to the caller's Handler as what = 33 with arg1 set to the row position.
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

import com.belvotia.gxpb.Item_QtYdTj;

import java.util.ArrayList;

public class Adp_QtYd extends BaseAdapter {
   
	private Context context; 
	private ArrayList<Item_QtYdTj> items = new ArrayList<Item_QtYdTj>();	
	/**
	 * Entry and holder fields hold only the row being bound in the current getView call.
	 */
	private Item_QtYdTj item;
	private Handler hand = new Handler();
	/**
	 * Selects the status icon: 0 to 3 each map to one drawable, and any other value sets no
	 * drawable, leaving whatever imgT already shows.
	 */
	private int statusType;
	private QtYdHolder holder;
	
	/**
	 * Keeps the caller's list rather than a copy, and replaces the field's default Handler with h.
	 */
	public Adp_QtYd(ArrayList<Item_QtYdTj> i, int status_type, Context c, Handler h)
	{
		super();
		this.items = i;
		this.statusType = status_type;
		this.context = c;
		this.hand = h;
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
        return arg0;
    }
    

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) 
    {
    	if (arg1 == null)
    	{
            holder = new QtYdHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.yd_qtyd_lst_item, null); 
            holder.lblRq = (TextView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_lblRq);
            holder.lblSl = (TextView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_lblSl);
            holder.lblQyBs = (TextView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_lblQyBs);
            holder.lblDz = (TextView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_lblDz);
            holder.imgT = (ImageView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_ImgT);
            holder.imgGd = (ImageView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_ImgGd);
            holder.imgPass = (ImageView)arg1.findViewById(R.id.Yd_QtYd_Lst_Item_ImgPass);
            holder.relativeLayout2 = (RelativeLayout)arg1.findViewById(R.id.RelativeLayout2);
            arg1.setTag(holder);
    	} 
    	else
    	{
            holder = (QtYdHolder)arg1.getTag();
        }
    	 item = items.get(arg0);
         // The date and weekday strings are joined by two spaces.
         holder.lblRq.setText(item.getstrYdRq()+"  "+item.getstrYdRqXq());  
         switch(statusType)
         {
         case 0:
         holder.imgT.setImageResource(R.drawable.t_wdyd_fwc);
         break;
         case 1:
         holder.imgT.setImageResource(R.drawable.t_wdyd_ywqz); 	
         break;
         case 2:
         holder.imgT.setImageResource(R.drawable.t_wdyd_ytxs); 
         break;
         case 3:
         holder.imgT.setImageResource(R.drawable.t_wdyd_ts); 
         break;
         }
         holder.lblSl.setText(String.valueOf(item.getIydsl()));
         // imgPass is always hidden and lblDz, lblQyBs and imgGd always shown here, so each
         // recycled row is put back into the same state.
         holder.imgPass.setVisibility(ImageView.GONE);        
         holder.lblDz.setVisibility(TextView.VISIBLE);
         // The summary embeds the test and pass counts into fixed text, e.g. 5 tests and 3 passes
         // give the fixed prefix, 5, a fixed middle part, 3 and a fixed suffix.
         holder.lblDz.setText("其中考核"+String.valueOf(item.getIkscs())+"次，达标"+String.valueOf(item.getIdbcs())+"次");
         holder.lblQyBs.setText("运动"+String.valueOf(item.getIydcs())+"组");
         holder.lblQyBs.setVisibility(TextView.VISIBLE);
         holder.imgGd.setVisibility(ImageView.VISIBLE);
         // The row position is kept as the tag so the click listener can recover which entry was
         // tapped.
         holder.imgGd.setTag(arg0);                           
         holder.imgGd.setOnClickListener(new View.OnClickListener() {			
 			
 			@Override
 			public void onClick(View arg0) {
 			   // The clicked view is itself the arrow icon, since findViewById matches the view's
 			   // own id first; its Integer tag is parsed back into the position.
 			   int vId = Integer.valueOf(((ImageView)arg0.findViewById(R.id.Yd_QtYd_Lst_Item_ImgGd)).getTag().toString());
 			   Message m = new Message();
               m.arg1 = vId;
               m.what = 33;
               getHandler().sendMessage(m);
 			}
 		});
         
         // The row layout sends the same message code and position as the arrow icon.
         holder.relativeLayout2.setTag(arg0);                           
         holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {			
 			
 			@Override
 			public void onClick(View arg0) {
 			   int vId = Integer.valueOf(((RelativeLayout)arg0.findViewById(R.id.RelativeLayout2)).getTag().toString());
 			   Message m = new Message();
               m.arg1 = vId;
               m.what = 33;
               getHandler().sendMessage(m);
 			}
 		});
         
         
        return arg1;
    }
    
    private Handler getHandler() {
		return hand;
	}
    
    static class QtYdHolder { 
		TextView lblRq,lblSl, lblDz,lblQyBs;
		ImageView imgT, imgPass, imgGd;
		RelativeLayout relativeLayout2;
	}
    

    
}

/*
 * Fills rows of cl_lc_lst_item_a from Item_ClLc records, showing each item's getStrLc() and
 * getStrRq() text beside a fixed icon and a "?" label. Rows are recycled through a ViewHolder kept
 * in the view's tag, and getCount and getItem read the list passed to the constructor, held by
 * reference.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_ClLc;

import java.util.ArrayList;

public class Adp_YdDzDay extends BaseAdapter {
   
	/**
	 * The id equals the position, so it changes whenever the list order changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
   static class ViewHolder {  
       ImageView icon;  
       TextView  location;  
       TextView  date,placeholder;
    }  

   /**
    * Reassigned on every getView call to the holder of the row being bound.
    */
   private ViewHolder holder;
   private Handler handler=new Handler();
   private Context context;
   private Item_ClLc item;
   private ArrayList<Item_ClLc> items=new ArrayList<Item_ClLc>();

   private int selectedPos;
   public Adp_YdDzDay(ArrayList<Item_ClLc> items,Context context,Handler handler){
     this.items=items;
     this.context = context;
     this.handler=handler;
   } 
   
   @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and look up the child views only when no recycled view is given; otherwise reuse
		// the holder from its tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cl_lc_lst_item_a, null);
			holder.date=(TextView)convertView.findViewById(R.id.Cl_Lc_Lst_Item_A_lblRq);
            holder.icon=(ImageView)convertView.findViewById(R.id.imageView1);  
            holder.location=(TextView)convertView.findViewById(R.id.Cl_Lc_Lst_Item_A_lblLc);  
            holder.placeholder=(TextView)convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// The icon and the "?" text are the same for every row but are set on each bind anyway.
		holder.icon.setImageResource(R.drawable.t_ydph_xh1);
		item=items.get(position);
		holder.location.setText(item.getStrLc());
		holder.date.setText(item.getStrRq());
		holder.placeholder.setText("?");
		return convertView;
	}
}

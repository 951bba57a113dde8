/*
 * Binds one group's detail items to rows that show a text and a selection icon whose drawable
 * depends on getImySel. A tap on the icon, the text or the row sends the Handler passed in a
 * message with what 11, the tapped position in arg1 and the item's getstrSelId value in arg2. The
 * adapter never changes selection state itself. The icon changes only when the items are updated
 * and the rows are bound again.
 */
package com.beltavex.yjwj;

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

import com.belvotia.yjwj.Item_YjWj_Mx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YjWj_Mx_Xm extends BaseAdapter {
	 private Context context;
     private ArrayList<Item_YjWj_Mx> items = new ArrayList<Item_YjWj_Mx>();
     private int itemIndex;
     private Item_YjWj_Mx item;
     private Handler handler = new Handler();
     private int selectedPos = 0;
     private YjWjMxXmViewHolder holder; 

     /**
      * Uses the same display options as the other adapters: fixed loading and failure drawables,
      * memory and disk caching, and RGB_565 bitmaps.
      */
     private void loadImage(String url,ImageView image){
     		
     		DisplayImageOptions options = new DisplayImageOptions.Builder()
     			.showImageOnLoading(R.drawable.t_gg_loading7)
     			.showImageOnFail(R.drawable.t_gg_wrong7)
     			.cacheInMemory(true)
     			.cacheOnDisk(true)
     			.bitmapConfig(Bitmap.Config.RGB_565)
     			.build();
             ImageLoader.getInstance().displayImage(url, image, options);

     	}


     	/**
     	 * The list is kept by reference. Adp_YjWj_Mx builds a new list for each group bind and
     	 * passes it here.
     	 */
     	public Adp_YjWj_Mx_Xm(ArrayList<Item_YjWj_Mx> items, Context context, Handler handler) {
     		this.items = items;
 	        this.context = context;
 	        this.handler = handler;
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
		public long getItemId(int position) {
			// Ids are plain positions, so they change when the list changes.
			return position;
		}
		
		 static class YjWjMxXmViewHolder {
			 TextView text;
			 ImageView selectIcon;
			 RelativeLayout row;
	     }	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				// A row is inflated only when no recycled view is offered. The holder is stored in
				// the tag to avoid repeated lookups.
				if (convertView == null) { 
				holder = new YjWjMxXmViewHolder(); 
				convertView = LayoutInflater.from(context).inflate(R.layout.yjwj_mx_item_1,null); 
				
				holder.text = (TextView) convertView.findViewById(R.id.YjWj_Mx_Item_lblNr_1);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.YjWj_Mx_Item_ImgSel_1);
				holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
				
				convertView.setTag(holder); 



				} else { 
					holder = (YjWjMxXmViewHolder) convertView.getTag(); 
				}

				item = items.get(position);
            	
            	holder.text.setText(item.getstrSelNr());
            	// A value of zero shows the unselected drawable, and any other value shows the
            	// selected one.
            	if (item.getImySel()==0) 
            	{
            		holder.selectIcon.setImageResource(R.drawable.t_gg_sel0); 
				}
            	else 
            	{
            		holder.selectIcon.setImageResource(R.drawable.t_gg_sel1); 
				}
            	
            	
            	// The position is stored on the view because the listener reads it back at tap
            	// time. A recycled view is given its new position on each bind.
            	holder.selectIcon.setTag(position);
            	holder.selectIcon.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				// findViewById on the tapped view returns that view itself when its id
        				// matches, so this reads the tag set at bind time.
        				ImageView img= (ImageView) arg0.findViewById(R.id.YjWj_Mx_Item_ImgSel_1);
        				setSelectedPos(Integer.valueOf(img.getTag().toString()));
        				Message msg = new Message();
        				msg.arg1 =getSelectedPos();
        				// The id is read from the list at tap time, so it comes from whatever item
        				// is at that position when the tap happens.
        				msg.arg2 =items.get(getSelectedPos()).getstrSelId();
        				// All three listeners send this same what 11 message, with the position in
        				// arg1 and the item id in arg2.
        				msg.what = 11;
        				getHandler().sendMessage(msg);
        			}
        		});
            	holder.text.setTag(position);
            	holder.text.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				TextView text= (TextView) arg0.findViewById(R.id.YjWj_Mx_Item_lblNr_1);
        				setSelectedPos(Integer.valueOf(text.getTag().toString()));
        				Message msg = new Message();
        				msg.arg1 =getSelectedPos();
        				msg.arg2 =items.get(getSelectedPos()).getstrSelId();
        				msg.what = 11;
        				getHandler().sendMessage(msg);
        			}
        		});
            	holder.row.setTag(position);
            	holder.row.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				RelativeLayout row= (RelativeLayout) arg0.findViewById(R.id.relativeLayout2);
        				setSelectedPos(Integer.valueOf(row.getTag().toString()));
        				Message msg = new Message();
        				msg.arg1 =getSelectedPos();
        				msg.arg2 =items.get(getSelectedPos()).getstrSelId();
        				msg.what = 11;
        				getHandler().sendMessage(msg);
        			}
        		});

			return convertView;
		}
		
		
		/**
		 * These accessors are used from inside the anonymous click listeners.
		 */
		private int getSelectedPos() {
			return selectedPos;
		}
		
		private void setSelectedPos(int pos) {
			selectedPos = pos;
		}
		
		private Handler getHandler() {
			return handler;
		}
    
}

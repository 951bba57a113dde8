/*
 * Binds a list of Item_YjWj entries to rows that show a title, a summary, a count label and an
 * icon loaded through Universal Image Loader. Rows are recycled through a view holder kept in each
 * row's tag. A tap on the title, the icon or the click layout stores the row position and sends it
 * to the Handler passed in, as a message with what 11 and the position in arg1. The owner of that
 * Handler decides what a tap does.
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

import com.belvotia.yjwj.Item_YjWj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YjWj extends BaseAdapter {
	 private Context context;
     private ArrayList<Item_YjWj> items = new ArrayList<Item_YjWj>();
     private int itemIndex;
     private Item_YjWj item;
     private Handler handler = new Handler();
     private int selectedPos = 0;
     private YjWjViewHolder holder; 

     /**
      * Loads the image asynchronously into the view, showing one fixed drawable while loading and
      * another on failure. Results are cached in memory and on disk, so rebinding a recycled row
      * does not fetch the image again. RGB_565 uses two bytes per pixel instead of four, which
      * halves bitmap memory but drops alpha.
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
     	 * The list is kept by reference, not copied, so changes the caller makes to it appear
     	 * after notifyDataSetChanged. The Handler argument replaces the one created when the field
     	 * was initialized.
     	 */
     	public Adp_YjWj(ArrayList<Item_YjWj> items, Context context, Handler handler) {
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
		
		 static class YjWjViewHolder {
		     	 ImageView icon;
		     	 TextView title;
		     	 TextView summary;
		     	 RelativeLayout  wrapper;
		     	 RelativeLayout  clickLayout;
		     	 TextView countLabel;
	     }	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				// A row is inflated only when no recycled view is offered. The holder goes into
				// the tag so that later binds skip the findViewById lookups.
				if (convertView == null) { 
				holder = new YjWjViewHolder(); 
				// Inflating with a null parent means the root layout params from the XML are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.fx_main_item_i,null); 
				
				  holder.title = (TextView) convertView.findViewById(R.id.Fx_Main_ItemH_lblTitle);
            	holder.summary = (TextView) convertView.findViewById(R.id.Fx_Main_ItemH_lblJj);
            	holder.icon = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemH_ImgIco);
            	holder.wrapper = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout18);
            	holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
            	holder.countLabel = (TextView) convertView.findViewById(R.id.textView26);
				convertView.setTag(holder); 

				} else { 
					holder = (YjWjViewHolder) convertView.getTag(); 
				}

				item = items.get(position);
            	
            	

           	 holder.title.setText(item.getstrWjMc());
           	 holder.summary.setText(item.getstrWjSm());
           	 // The participant count from getICyRs is placed between two fixed text pieces.
           	 holder.countLabel.setText("\u5df2\u6709"+item.getICyRs()+"\u4eba\u53c2");
           	 // An empty picture path shows a fixed drawable instead. Any pending load for this
           	 // view is cancelled first, so a load started for a previous use of a recycled row
           	 // cannot overwrite it.
           	 if(item.getstrPic().equals(""))
           	 {
           		 ImageLoader.getInstance().cancelDisplayTask(holder.icon);
           		 holder.icon.setImageResource(R.drawable.t_bbq_yjwjtop2); 
           	 }
           	 else
           	 {
           		 // The item's picture path is appended to a fixed server prefix.
           		 loadImage("http://img.example:8803/"+item.getstrPic(),holder.icon);
           	 }
           	
           	 // The position is stored on the view itself because the listener reads it back at tap
           	 // time. A recycled view is given its new position on each bind.
           	 holder.title.setTag(position);
           	 holder.title.setOnClickListener(new View.OnClickListener() {
       			
       			@Override
       			public void onClick(View arg0) {
       				// findViewById on the tapped view returns that view itself when its id
       				// matches, so this reads the tag set at bind time.
       				TextView textView = (TextView) arg0.findViewById(R.id.Fx_Main_ItemH_lblTitle);
       				setSelectedPos(Integer.valueOf(textView.getTag().toString()));
       				// what 11 marks a row tap, and the Handler's owner reads the row position from
       				// arg1. All three listeners send the same message.
       				Message msg = new Message();
       				msg.arg1 =getSelectedPos();
       				msg.what = 11;
       				getHandler().sendMessage(msg);
       			}
       		});
           	 holder.clickLayout.setTag(position);
           	 holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			
        		@Override
        		public void onClick(View arg0) {
        		RelativeLayout layout = (RelativeLayout) arg0.findViewById(R.id.RelativeLayout1);
        		setSelectedPos(Integer.valueOf(layout.getTag().toString()));
        		Message msg = new Message();
        		msg.arg1 =getSelectedPos();
        		msg.what = 11;
        		getHandler().sendMessage(msg);
        		}
        		});
           	 holder.icon.setTag(position);
           	 holder.icon.setOnClickListener(new View.OnClickListener() {
			
        		@Override
        		public void onClick(View arg0) {
        		ImageView imageView = (ImageView) arg0.findViewById(R.id.Fx_Main_ItemH_ImgIco);
        		setSelectedPos(Integer.valueOf(imageView.getTag().toString()));
        		Message msg = new Message();
        		msg.arg1 =getSelectedPos();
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

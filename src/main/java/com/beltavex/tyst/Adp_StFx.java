/*
 * Binds Item_St_Fx records into list rows that show a title, an intro, a type label and a cover
 * image fetched through Universal Image Loader. getView reuses rows through the FxViewHolder kept
 * in the row tag and refills the texts each time. It then either shows a fixed placeholder or
 * starts an asynchronous image load. Taps on the title, the RelativeLayout1 container or the icon
 * all post the same Message to the Handler given to the constructor: what 11, with the row
 * position in arg1.
 */
package com.beltavex.tyst;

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

import com.belvotia.tyst.Item_St_Fx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_StFx extends BaseAdapter 
{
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
		// The position is used as the id; no stable per-item id is derived.
		return arg0;
	}
   
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        if (convertView == null) 
        {
        	holder = new FxViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fx_main_item_j, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.Fx_Main_ItemJ_lblTitle);
            holder.introText = (TextView) convertView.findViewById(R.id.Fx_Main_ItemJ_lblJj);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemJ_ImgIco);
            holder.typeText = (TextView) convertView.findViewById(R.id.Fx_Main_ItemJ_lblType);
            holder.layout18 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout18);
            holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
           
            convertView.setTag(holder); 
        }
        else 
        {
        	holder = (FxViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each shown field is rewritten for the current position. Skipping
        // one would leave the earlier item's value visible.
        currentItem = items.get(position);
        holder.titleText.setText(currentItem.getstrFxMc());
        holder.introText.setText(currentItem.getstrFxJj());
        
        // An empty cover value means no image. A null value would throw here, so items must supply
        // at least "".
        if(currentItem.getstrFxFm().equals("")){  
        	// Cancelling first matters for recycled rows. A load started for the earlier item
        	// could otherwise finish later and replace the placeholder with the wrong cover.
        	ImageLoader.getInstance().cancelDisplayTask(holder.iconImage);
        	holder.iconImage.setImageResource(R.drawable.t_picwsc);
        }
        else{
        	 // A non-empty cover value is treated as a path relative to a fixed file server
        	 // prefix. It is appended as is, with no separator added.
        	 loadImage("http://files.example:8803/" + currentItem.getstrFxFm(), holder.iconImage);
        }
        holder.typeText.setText(currentItem.getstrFxLx());
        
    	// Each click target stores the position as its tag. The listener turns the tag into text
    	// and parses it back, so Integer 4 becomes "4" and then arg1 4.
    	holder.titleText.setTag(position);
    	holder.titleText.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				TextView nTmpLabel= (TextView) v.findViewById(R.id.Fx_Main_ItemJ_lblTitle);
			    // selectedPosition is one field shared by all rows, so it holds only the most
			    // recent tap.
			    selectedPosition = Integer.valueOf(nTmpLabel.getTag().toString());
				Message message = new Message();
		        message.arg1 = selectedPosition;
				message.what = 11;
				handler.sendMessage(message);
			}
		});
        
    	holder.layout1.setTag(position);
        // The container sends exactly the same message as the title, so the owner cannot tell
        // which of the two was tapped.
        holder.layout1.setOnClickListener(new View.OnClickListener() 
        {
  			@Override
  			public void onClick(View v) 
  			{
  				RelativeLayout nTmpLayout= (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
  			    selectedPosition = Integer.valueOf(nTmpLayout.getTag().toString());
  				Message message = new Message();
  		        message.arg1 = selectedPosition;
  				message.what = 11;
  				handler.sendMessage(message);
  			}
  		});
        
        holder.iconImage.setTag(position);
        // The icon is a third route to the same message, whether it shows a loaded cover or the
        // placeholder.
        holder.iconImage.setOnClickListener(new View.OnClickListener() 
        {
  			@Override
  			public void onClick(View v) 
  			{
  				ImageView nTmpImg= (ImageView) v.findViewById(R.id.Fx_Main_ItemJ_ImgIco);
  			    selectedPosition = Integer.valueOf(nTmpImg.getTag().toString());
  				Message message = new Message();
  		        message.arg1 = selectedPosition;
  				message.what = 11;
  				handler.sendMessage(message);
  			}
  		});
        
		return convertView;
	}

    /**
     * The options are built on every call. They show a loading drawable while fetching and an
     * error drawable on failure, cache in memory and on disk, and decode as RGB_565, which takes 2
     * bytes per pixel against 4 for ARGB_8888. displayImage then loads the URL into this ImageView
     * asynchronously.
     */
    private void loadImage(String strImgUrl, ImageView img) {
		ImageLoader nImageLoader = ImageLoader.getInstance();
		DisplayImageOptions nOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		nImageLoader.displayImage(strImgUrl, img, nOptions);
	}
    
    private Item_St_Fx currentItem;
    private FxViewHolder holder;
    private int selectedPosition = 0;
	private ArrayList<Item_St_Fx> items = new ArrayList<Item_St_Fx>();
    private Handler handler = new Handler();
    private int flags;
    private Context context;

    public Adp_StFx( ArrayList<Item_St_Fx> lstItem, Context context, Handler handler) 
	{
		// The caller's list is kept by reference, not copied. Later changes to it appear once the
		// caller notifies the adapter.
		this.items = lstItem;
	    this.context = context;
	    this.handler = handler;
    }
    
    static class FxViewHolder  { 
    	TextView titleText;
    	ImageView iconImage;
    	TextView introText;
    	TextView typeText;
    	RelativeLayout layout18;
    	RelativeLayout layout1;
    }
}

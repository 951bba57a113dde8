/*
 * Fills each row of a list with one Item_PbKs_Ry record: a combined info line, ks name and time,
 * name, remark and result text, a marker image, and an avatar. Rows are recycled through a
 * PbKsDblRyViewHolder kept as the view's tag. The avatar is either a bundled drawable or loaded
 * from a server through the shared ImageLoader. Clicks report to the constructor's Handler in two
 * ways. The avatar sends what 50 with the position. The row container sends what 33 with the
 * position, the record's getIuid and its user name.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_PbKs_Ry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Adp_PbKsDbl_Ry extends BaseAdapter {	
	
	private ArrayList<Item_PbKs_Ry> items = new ArrayList<Item_PbKs_Ry>();
	private Item_PbKs_Ry item;
	private Context context;
	private Handler handler = new Handler();
	private PbKsDblRyViewHolder holder;

	/**
	 * Keeps the caller's list and Handler by reference, so click messages go to the caller and
	 * read the caller's current list.
	 */
	public Adp_PbKsDbl_Ry(ArrayList<Item_PbKs_Ry> items, Context context,
			Handler handler) {
		super();
		this.items = items;
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Loads with a loading and a fail drawable, memory and disk caching, and RGB_565 decoding.
	 */
	private void displayImage11(String strUri,ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) 
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
        ImageLoader.getInstance().displayImage(strUri,imageView,options);  	    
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only for a new row, and a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			holder = new PbKsDblRyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_pbks_ksrylst_item, null);
			holder.infoLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblYx);
			holder.ksNameLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblKsMc);
			holder.pbTimeLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblPbSj);
			holder.remarkLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblKsBz);
			holder.resultLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblKsJg);
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_lblName);
			holder.dbImage = (ImageView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_imgDbBs);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.Yd_PbKs_KsRyLst_Item_imgTx);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);
			convertView.setTag(holder);
		} else {
			holder = (PbKsDblRyViewHolder) convertView.getTag();
		}
		item = items.get(position);
		// Joins the pieces with literal separators, so values "C1", "F" and "20" read "C1(F ,
		// 20)".
		holder.infoLabel.setText(item.getstrUserBj()+ "(" + item.getstrUserXb() + " " + "," + " " + item.getstrUserAge() + ")");
		holder.ksNameLabel.setText(item.getstrKsMc());
		holder.pbTimeLabel.setText(item.getstrKsSj());	
		holder.nameLabel.setText(item.getstrUserName());	
		holder.remarkLabel.setText(item.getstrKsBz());
		holder.resultLabel.setText(item.getstrKsJg());

		// Only a getIisdb of exactly 1 shows the marker, and 0, 2 or any other value hides it.
		// Both branches set visibility because the row may be recycled.
		if (item.getIisdb() == 1) {
			holder.dbImage.setVisibility(View.VISIBLE);  			
		} else {
			holder.dbImage.setVisibility(View.GONE); 
		}

		// An empty getstrUserTx means no stored avatar. Cancelling any pending load for this
		// ImageView keeps a download started for the row's previous record from replacing the
		// default drawable. getstrUserTx must not be null, or equals throws.
		if (item.getstrUserTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
			// The default drawable is chosen by comparing getstrUserXb with the literal here, and
			// any other value, including empty, gets the second drawable.
			if (item.getstrUserXb().equals("男")) {
				holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		} else {
			// The stored value is appended to a fixed server address, so it is used as a path
			// relative to that address.
			String strUri = "http://res.example:8803/" + item.getstrUserTx();
			displayImage11(strUri,holder.avatarImage);
		}
		
		// The position tag is read back at click time, so the message carries the row's current
		// position even after recycling.
		holder.avatarImage.setTag(position);
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ImageView avatarImage = (ImageView) v.findViewById(R.id.Yd_PbKs_KsRyLst_Item_imgTx);
				int ipos = Integer.valueOf(avatarImage.getTag().toString());
				Message message = new Message();
				message.arg1 = ipos;				
				message.what = 50;				
				handler.sendMessage(message); 				
			}
		});
		
		holder.container.setTag(position);
		holder.container.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				RelativeLayout container = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
				int ipos = Integer.valueOf(container.getTag().toString());
				Message message = new Message();				
				message.arg1 = ipos;					
				// The uid and name are looked up from items when the click happens, so they
				// reflect the list contents at that moment rather than at binding.
				message.arg2 = items.get(ipos).getIuid();
				//用obj传递字符串
				message.obj = items.get(ipos).getstrUserName();	
				message.what = 33;
				handler.sendMessage(message); 				
			}
		});
		
		return convertView;
	}
	
	static class PbKsDblRyViewHolder {
		TextView infoLabel;
		TextView ksNameLabel;
		TextView pbTimeLabel;
		TextView remarkLabel;
		TextView resultLabel;
		TextView nameLabel;
		ImageView dbImage;
		ImageView avatarImage;
		RelativeLayout container;
	}

}

/*
 * Adapts a list of strings into rows of a list widget, each showing its string as text, with a
 * marker image visible only on the row whose position equals the selected position given at
 * construction. getView reuses recycled rows through a holder kept in the view tag, then rebinds
 * text and marker on every call. Both the text and the whole row post a message to the caller's
 * handler on a tap, with what set to 7 and the row position in arg1, so the owner decides what a
 * tap does.
 */
package com.beltavex.shop;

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

public class Adp_ShFsSel extends BaseAdapter {

	private Context context;
	private Handler handler = new Handler();
	@SuppressWarnings("unused")
	private int pendingPosition;
	private int clickedPosition = 0;
	private String currentText;
	/**
	 * Shared across getView calls and reassigned on each, so it only refers to the row currently
	 * being bound.
	 */
	private FsSelHolder holder;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Row index that gets the visible marker; it is set only by the constructor.
	 */
	private int selectedPosition = 0;
	
	public Adp_ShFsSel(int selectedPosition,ArrayList<String> items, Context context, Handler handler) {
		super();
		this.items = items;
		this.selectedPosition = selectedPosition;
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
		return position;
	}

	static class FsSelHolder {
		ImageView image;
		TextView address;
		TextView setLabel;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FsSelHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gg_pop_lst_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_ImgT);
			holder.address = (TextView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
			holder.setLabel = (TextView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_lblSet);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout1);
			convertView.setTag(holder);
		} else {
			holder = (FsSelHolder) convertView.getTag();
		}
		currentText = items.get(position);
		
		// Visibility is set both ways on every bind, because a recycled row may still show the
		// marker from the position it held before.
		if(selectedPosition == position){
			holder.image.setVisibility(View.VISIBLE);
		}else{
			holder.image.setVisibility(View.GONE);
		}
		
		// The extra label is hidden on every row.
		holder.setLabel.setVisibility(View.GONE);
		holder.address.setText(currentText);
		// The position is stored on the view rather than captured, and it is rewritten on each
		// bind, so a recycled row reports the position it shows now; the listener reads it back
		// from the tag.
		holder.address.setTag(position);
		holder.address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// findViewById on the clicked view returns that view itself when its id matches,
				// so tv is the tapped text and its tag is the bound position; a tag of 3 gives
				// arg1 = 3.
				TextView tv = (TextView)v.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
				clickedPosition = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
		
		// The whole row uses the same scheme, so a tap anywhere on it posts the same message as a
		// tap on the text.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.RelativeLayout1);
				clickedPosition = Integer.valueOf(layout.getTag().toString());
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}

	private void loadImage(String strPath,ImageView imv){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7)
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strPath, imv, options);
	}
}

/*
 * Shows picture paths as a grid of image cells for a list widget and reports taps to the caller's
 * handler. Each cell turns its path into an image source; a tap posts what 51 with the cell
 * position in arg1 and the page index from the constructor in arg2.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Shop_GvPic extends BaseAdapter {

	private Activity activity;
	private Context context;
	private Handler handler = new Handler();
	private ArrayList<String> images = new ArrayList<String>();
	private String currentPath;
	/**
	 * Shared across getView calls and reassigned on each, so it only points at the cell being
	 * bound.
	 */
	private GvPicHolder holder;
	private int pendingPosition;
	/**
	 * Stays as given at construction and is sent with every tap.
	 */
	private int pageIndex;
	
	public Adp_Shop_GvPic(ArrayList<String> lAttaFilePath,Context context,Handler handler,int pageIndex) {
		super();
		this.images = lAttaFilePath;
		this.context = context;
		this.handler = handler;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class GvPicHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new GvPicHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gg_photo_item_b, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.Gg_Photo_Item_B_Img);
			convertView.setTag(holder);
		} else {
			holder = (GvPicHolder) convertView.getTag();
		}
		currentPath = images.get(position);
		// There are three cases. An empty path shows the placeholder after any pending load on the
		// reused view is cancelled. A path containing "http" anywhere is loaded as given. Any
		// other path is relative and gets the server base address prefixed, so "a/b.jpg" becomes
		// that base followed by "a/b.jpg".
		if (currentPath.equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.t_gg_zwtp);
		} else if (true == currentPath.contains("http")) {
			loadImage(currentPath, holder.image);
		} else {
			loadImage("http://shop.example:8803/" + currentPath, holder.image);
		}

		// The tag is rewritten on each bind, so a recycled cell reports the position it now shows.
		holder.image.setTag(position);
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v.findViewById(R.id.Gg_Photo_Item_B_Img);
				// findViewById on the tapped view returns the view itself, so this reads the
				// position tag that was set at bind.
				int iClick = Integer.valueOf(img.getTag().toString());
				Message msg = new Message();
				msg.arg1 = iClick;
				msg.arg2 = pageIndex;
				msg.what = 51;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}

	// 图片加载
	private void loadImage(String strPath, ImageView imv) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(strPath, imv, options);
	}

}

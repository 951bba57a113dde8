/*
 * Binds image rows, each a picture fetched over the network plus a caption, to a list view. The
 * constructor pairs two parallel string lists by index into Item objects and puts a fixed server
 * base in front of each path. getView recycles rows through an FsItemHolder kept in the view's
 * tag, then gives the item's URL to the shared ImageLoader instance.
 */
package com.beltavex.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.List;

public class AdpFs extends BaseAdapter {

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
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its two child views are cached in a holder; reused rows get that holder back from
		// getTag and skip the lookups.
		if (convertView == null) {
			holder = new FsItemHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.gg_photo_item_a, null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.Gg_Photo_Item_A_lbl);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.Gg_Photo_Item_A_Img);
			convertView.setTag(holder);
		} else{
			holder = (FsItemHolder) convertView.getTag();
		}
		Item item = (Item) getItem(position);
		loadImage(item.strUrl,holder.imageView);
		holder.labelView.setText(item.strName);
		return convertView;
	}

	public AdpFs(ArrayList<String> urls, ArrayList<String> names, Context context) {
		this.urls = urls;
		this.names = names;
		// The loop runs over urls only, so names must have at least as many entries as urls; any
		// extra names are ignored.
		for (int i = 0; i < urls.size(); i++) {
			Item item = new Item();
			item.strUrl = "http://files.example:8803/"+urls.get(i);
			item.strName = names.get(i);
			items.add(item);
		}
		this.context = context;
	}
	
	/**
	 * Options are rebuilt on every call: one drawable while loading, another on failure, memory
	 * and disk caching on, and RGB_565 bitmaps, which use 2 bytes per pixel instead of the 4 that
	 * ARGB_8888 uses.
	 */
	private void loadImage(String url,ImageView view){
		// 显示原始图片（有图片配置项）
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7)
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
	
	private FsItemHolder holder;
	private Context context;
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private List<Item> items = new ArrayList<Item>();

	public static class Item {
		public String strUrl;
		public String strName;
	}
	
	static class FsItemHolder {
		ImageView imageView;
		TextView labelView;
	}
}

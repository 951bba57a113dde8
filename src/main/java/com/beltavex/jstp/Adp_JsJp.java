/*
 * Fills a list with one two-text row per Item_JsJp. getView inflates or reuses a row and keeps
 * both TextViews in a JsJpViewHolder stored as the row's tag. It sets them from getstrJpDjMc and
 * getstrJpNr. Nothing in a row is clickable from this adapter.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.jstp.Item_JsJp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_JsJp extends BaseAdapter {
	private ArrayList<Item_JsJp> items = new ArrayList<Item_JsJp>();
	private Item_JsJp currentItem;

	private JsJpViewHolder holder;
	private Context context;

	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	private int selectedIndex = 0;
	
	public Adp_JsJp(
			ArrayList<Item_JsJp> Items,Context aiContext,Handler aiHandler
	) {
		// Keeps the caller's list itself, so the row count follows that list once the adapter is
		// told to refresh.
		items = Items;
		context = aiContext;
		handler = aiHandler; 
	}
	
	/// 加载图像的方法
	private void loadImage(String url, ImageView pic) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // 载入时的图片
		.showImageOnFail(R.drawable.t_gg_wrong7) // 错误时的图片
		.cacheInMemory(true) // 加载到内存
		.cacheOnDisk(true) // 加载到SD Card
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); // 创建

		ImageLoader.getInstance().displayImage(url, pic, options); // 加载URL的图片到imageview中	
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
		// The position doubles as the id; ids are not stable across reordering.
		return position;
	}

	static class JsJpViewHolder {
		TextView nameLabel;
		TextView yxBjLabel;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) { // view reuse and optimize
			holder = new JsJpViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.jxtp_lst_jpview_item, null);
			 
			 holder.nameLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_JpView_item_lblName);
			 holder.yxBjLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_JpView_item_lblYxBj);
			 
			 // Storing the holder lets a recycled row skip the two findViewById lookups.
			 convertView.setTag(holder);
		}else{ 
			holder = (JsJpViewHolder) convertView.getTag(); 
		}
		
		// The position must be below items.size(); a list that shrank without a refresh would
		// throw here.
		currentItem = items.get(position); 
		
		// The first label shows getstrJpDjMc and the second shows getstrJpNr.
		holder.nameLabel.setText(currentItem.getstrJpDjMc());
		holder.yxBjLabel.setText(currentItem.getstrJpNr());
		
		return convertView;
	}
}

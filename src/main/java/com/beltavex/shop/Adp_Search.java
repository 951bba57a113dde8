/*
 * Lists search strings, each with a name label and a close icon, and reports taps through the
 * handler given to the constructor. getView keeps a SearchViewHolder in the row tag, shows the
 * string at that position and stores the position as a tag on both views. A tap on either view
 * reads the tag back and posts a message with what 57, the position in arg1 and the string in obj.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 搜索对话框列表适配器
 */
public class Adp_Search extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list by reference, so items.get in the click
	 * handlers reads that list.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private String currentText;
	private int position;
	private int count;
	private SearchViewHolder holder;// 控件对象
	/**
	 * Creating this default Handler needs a Looper on the constructing thread before the
	 * constructor swaps in the caller's handler.
	 */
	private Handler handler = new Handler();
	private int selected = 0;

	private Context context;

	/**
	 * 搜索Item控件对象
	 */
	static class SearchViewHolder {
		TextView nameText;
		ImageView closeImage;
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param imageView
	 *            Imageview控件对象
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		// The image options use loading and failure drawables, memory and disk caching, and
		// RGB_565 decoding at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // Resource or
																// drawable
				.showImageOnFail(R.drawable.t_gg_wrong7) // Resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Now just load the image
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	/**
	 * 搜索Item 实体构造函数
	 * 
	 * @param item
	 *            搜索Item ArrayList实体
	 * @param count
	 *            数量
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public Adp_Search(ArrayList<String> item, int count, Context context,
					  Handler handler) {
		// The count is stored here, but getCount returns the list size.
		this.items = item;
		this.count = count;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获得Item数量
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获得Item值
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获得ItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView already holds its SearchViewHolder in the tag, so inflation and
		// view lookups happen only for new rows.
		View view = convertView;
		if (view == null) {
			holder = new SearchViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.shop_spsearchlst_search_item, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.Shop_SpSearchLst_Search_Item_lblName);
			holder.closeImage = (ImageView) view
					.findViewById(R.id.Shop_SpSearchLst_Search_Item_ImgClose);
			view.setTag(holder);
		} else {
			holder = (SearchViewHolder) view.getTag();
		}
		// 处理ListView数据
		currentText = items.get(position);

		// The text is set on every bind because a recycled row still shows the string of its
		// previous position.
		holder.nameText.setText(currentText);
		holder.nameText.setTag(position);
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				TextView lblName = (TextView) vChild
						.findViewById(R.id.Shop_SpSearchLst_Search_Item_lblName);
				// The clicked view matches its own id, so lblName is v. A tag of 2 round-trips
				// through "2" to 2, and items.get(2) goes into obj. The list must still have that
				// index when the tap happens.
				selected = Integer.valueOf(lblName.getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.obj = items.get(selected);
				msg.what = 57;
				handler.sendMessage(msg);
			}
		});
		// The close icon gets the same position tag, so a tap on it resolves the string of the
		// same row.
		holder.closeImage.setTag(position);
		holder.closeImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				ImageView imgClose = (ImageView) vChild
						.findViewById(R.id.Shop_SpSearchLst_Search_Item_ImgClose);
				selected = Integer.valueOf(imgClose.getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.obj = items.get(selected);
				msg.what = 57;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

}

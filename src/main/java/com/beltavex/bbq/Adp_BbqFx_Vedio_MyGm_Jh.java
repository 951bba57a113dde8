/*
 * Binds a list of Item_SpKt_MyGmJh entries into rows of the same fx_main_item_m layout, showing
 * name, description, type, a time line, a line built from getIspsl and a total duration, and a
 * cover image from Universal Image Loader. Taps go to the Handler supplied at construction as
 * Messages carrying the row position in arg1. Title, row and cover send code 117, and the info
 * icon sends 118. Unlike Adp_BbqFx_Vedio_MyGm, it sends no message while binding a row. A
 * ViewHolder kept in each row's tag lets recycled rows skip view lookups, so every field and tag
 * is reset on each bind.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_SpKt_MyGmJh;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_BbqFx_Vedio_MyGm_Jh extends BaseAdapter {
	
	// 上下文
	private Context context;

	// 当前实体类
	private Item_SpKt_MyGmJh currentItem;

	// 处理消息
	private Handler handler = new Handler();

	// 适配器对于的数据源
	private ArrayList<Item_SpKt_MyGmJh> items = new ArrayList<Item_SpKt_MyGmJh>();

	// 当前被选中的位置
	private int selectedPosition = 0;
	
	// ViewHolder控件集合
	private ViewHolder viewHolder;
	
	private int lastPosition;

	/***
	 * 构造函数
	 * **/
	public Adp_BbqFx_Vedio_MyGm_Jh(ArrayList<Item_SpKt_MyGmJh> items, Context context,
			Handler handler) {

		// The list is held by reference, so the caller's later edits appear after
		// notifyDataSetChanged.
		this.items = items;

		this.context = context;

		// Overwrites the initializer's Handler. That one was made with the no-argument
		// constructor, which requires a Looper on the constructing thread.
		this.handler = handler;

	}
	
	/**
	 * Caches each inflated row's child views so a recycled row is bound without repeating
	 * findViewById.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView descView;
		ImageView imageView;
		TextView scoreView;
		TextView typeView;
		TextView dateView;
		ImageView infoView;
		RelativeLayout layout;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so it does not stay attached to an entry when the list
		// shifts.
		return position;
	}

	/***
	 * 开始展示Item
	 * **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no recycled view, a row is inflated and its children are stored in a new holder set
		// as the tag; otherwise the tag is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// The null parent means the root's layout_ attributes are ignored at inflation.
			convertView = inflater.inflate(R.layout.fx_main_item_m, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.Fx_Main_ItemM_lblTitle);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.Fx_Main_ItemM_lblJj);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemM_ImgIco);
			viewHolder.scoreView = (TextView) convertView.findViewById(R.id.Fx_Main_ItemM_lblSpSc);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.Fx_Main_ItemM_lblSpLx);
			viewHolder.dateView = (TextView)convertView.findViewById(R.id.textView26);
			viewHolder.infoView = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemM_ImgViewGmInfo);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置当前实体类
		this.currentItem = items.get(position);

		viewHolder.titleView.setText(currentItem.getStrJhMc());
		viewHolder.descView.setText(currentItem.getStrJhJj());
		viewHolder.typeView.setText(currentItem.getStrJhLx());
		// 设置封面
		if(currentItem.getStrJhFm().equals("")){
			// Cancelling first stops an earlier request on this reused ImageView from replacing
			// the placeholder after it is shown.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.t_picwsc);
		}else{
			// The non-empty cover path is joined onto a fixed media server base.
			loadImage(new StringBuilder("http://media.example:8803/").append(currentItem.getStrJhFm()).toString(),  viewHolder.imageView);
		}
		viewHolder.dateView.setText(new StringBuilder("于").append(currentItem.getStrDdSj()).append("购买").toString());
		if(currentItem.getIjhsc()==0){
			// Every branch starts with the same text holding getIspsl, so only the duration part
			// differs; a total of 0 prints as 0'.
			viewHolder.scoreView.setText(new StringBuilder("包含视频").append(String.valueOf(currentItem.getIspsl())).append("个，总时长：").append("0'").toString());
		}else{
			int isc = currentItem.getIjhsc();
			// Under 60 the value is printed unchanged with one mark, e.g. 30 gives 30'.
			if(isc<60){
				viewHolder.scoreView.setText(new StringBuilder("包含视频").append(String.valueOf(currentItem.getIspsl())).append("个，总时长：").append(String.valueOf(isc)).append("'").toString());
			}else{
				// From 60 up, 3725 gives fz = floor(3725 / 60) = 62 and remainder 3725 - 3720 = 5,
				// shown as 62'5". The remainder is not zero-padded and large values are never
				// folded further.
				int fz = (int) Math.floor(Double.valueOf(isc)/Double.valueOf(60));
				viewHolder.scoreView.setText(new StringBuilder("包含视频").append(String.valueOf(currentItem.getIspsl())).append("个，总时长：").append(String.valueOf(fz)).append("'").append(String.valueOf(isc-(fz*60))).append("\"").toString());
			}
		}

		// Positions are re-tagged on every bind, so a recycled row reports the entry it now shows
		// and not the one it showed before.
		viewHolder.titleView.setTag(position);
		viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// findViewById on a view returns that view when the id matches, so lbl is the
				// clicked view and its tag is the bound position.
				TextView lbl = (TextView) arg0.findViewById(R.id.Fx_Main_ItemM_lblTitle);
				// The tag holds the Integer boxed from position and is parsed back through its
				// string form.
				selectedPosition = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				// Title, row and cover taps all send code 117 with the position, and the handler
				// decides what follows.
				msg.what = 117;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});
		
		viewHolder.layout.setTag(position);
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RelativeLayout lbl = (RelativeLayout) arg0.findViewById(R.id.RelativeLayout1);
				selectedPosition = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				msg.what = 117;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});
		
		viewHolder.imageView.setTag(position);
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageView lbl = (ImageView) arg0.findViewById(R.id.Fx_Main_ItemM_ImgIco);
				selectedPosition = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				msg.what = 117;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});

		viewHolder.infoView.setTag(position);
		viewHolder.infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageView lbl = (ImageView) arg0.findViewById(R.id.Fx_Main_ItemM_ImgViewGmInfo);
				selectedPosition = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				// The info icon sends code 118, the same code the single-item adapter uses for its
				// info icon.
				msg.what = 118;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});

		return convertView;
	}
	
	// 加载网络图片
	private void loadImage(String url, ImageView image) {
		// A new options object is built per call: loading and failure drawables, memory and disk
		// caching, and RGB_565 decoding at two bytes per pixel without alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, image, options);
	}
}

/*
 * Binds a list of Item_SpKt_MyGm entries into rows of the fx_main_item_m layout, filling title,
 * description, type, a time line, a formatted duration and a cover image loaded through Universal
 * Image Loader. The adapter only displays data. Each tap, and each row whose getIisbg flag is 0,
 * is handed to the Handler given at construction as a Message: its what code names the action and
 * arg1 or arg2 carries a row position or item id. Rows are recycled through a ViewHolder kept as
 * the view's tag, so every bind must reset every field and re-tag every clickable child.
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

import com.belvotia.bbq.Item_SpKt_MyGm;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_BbqFx_Vedio_MyGm extends BaseAdapter {
	
	// 上下文
	private Context context;

	// 当前实体类
	private Item_SpKt_MyGm currentItem;

	// 处理消息
	private Handler handler = new Handler();

	// 适配器对于的数据源
	private ArrayList<Item_SpKt_MyGm> items = new ArrayList<Item_SpKt_MyGm>();

	// 当前被选中的位置
	private int selectedPosition = 0;
	
	// ViewHolder控件集合
	private ViewHolder viewHolder;
	
	private int lastPosition;

	/***
	 * 构造函数
	 * **/
	public Adp_BbqFx_Vedio_MyGm(ArrayList<Item_SpKt_MyGm> items, Context context,
			Handler handler) {

		// The caller's list is kept by reference, not copied, so later edits to it change what
		// getCount and getView see once notifyDataSetChanged is called.
		this.items = items;

		this.context = context;

		// Replaces the Handler built by the field initializer. That default comes from the
		// no-argument constructor, which needs a Looper on the constructing thread, so the adapter
		// must be created on such a thread.
		this.handler = handler;

	}
	
	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips the
	 * findViewById lookups.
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

		// Like ArrayList.get, throws IndexOutOfBoundsException for a position outside 0..size-1.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids change whenever entries are inserted or removed
		// ahead of a row.
		return position;
	}

	/***
	 * 开始展示Item
	 * **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no recycled row to reuse, so one is inflated and its
		// children cached; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so layout_ attributes on the layout's root element are
			// not applied.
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

		viewHolder.titleView.setText(currentItem.getStrSpMc());
		viewHolder.descView.setText(currentItem.getStrSpJj());
		viewHolder.typeView.setText(currentItem.getStrSpLx());
		
		// 设置封面
		if(currentItem.getStrSpFm().equals("")){
			// Cancels any image request still pending on this recycled ImageView, so it cannot
			// finish later and overwrite the placeholder set on the next line.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.t_picwsc);
		}else{
			// A non-empty cover path is appended to a fixed media server base to form the request
			// URL.
			loadImage(new StringBuilder("http://media.example:8803/").append(currentItem.getStrSpFm()).toString(),  viewHolder.imageView);
		}
		// The time string from getStrDdSj is wrapped in fixed leading and trailing text.
		viewHolder.dateView.setText(new StringBuilder("于").append(currentItem.getStrDdSj()).append("购买").toString());
		if(currentItem.getIspsc()==0){
			viewHolder.scoreView.setText("0'");
		}else{
			int isc = currentItem.getIspsc();
			// Below 60 the raw value is printed with a single mark, e.g. 45 becomes 45'.
			if(isc<60){
				viewHolder.scoreView.setText(new StringBuilder(String.valueOf(isc)).append("'").toString());
			}else{
				// From 60 up the value splits into whole sixties and a remainder: 125 gives fz = 2
				// and 125 - 120 = 5, shown as 2'5" with no zero padding of the remainder.
				int fz = (int) Math.floor(Double.valueOf(isc)/Double.valueOf(60));
				viewHolder.scoreView.setText(new StringBuilder(String.valueOf(fz)).append("'").append(String.valueOf(isc-(fz*60))).append("\"").toString());
			}
		}
		// While the item's getIisbg flag is 0, code 116 is sent with the item id in arg1 and the
		// row position in arg2. This happens on every bind of such a row until the flag changes,
		// so the handler can receive it more than once for the same row.
		if(currentItem.getIisbg()==0){
			// 发送消息116，由Handler处理
			Message msgGetBg = new Message();
			msgGetBg.what = 116;
			msgGetBg.arg2 = position;
			msgGetBg.arg1 = currentItem.getIspid();
			handler.sendMessage(msgGetBg);
		}
		
		// Each clickable child is re-tagged with the current position on every bind, because a
		// recycled row's old tag would still point at the row it showed before.
		viewHolder.titleView.setTag(position);
		viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// findViewById on the clicked view matches that view's own id, so lbl is arg0
				// itself and its tag is the position stored at bind time.
				TextView lbl = (TextView) arg0.findViewById(R.id.Fx_Main_ItemM_lblTitle);
				selectedPosition = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				// Taps on the title, the whole row and the cover all send code 110 with the
				// position in arg1, and the handler alone decides the response.
				msg.what = 110;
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
				msg.what = 110;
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
				msg.what = 110;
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
				// The info icon is the only child that sends a different code, 118, with the same
				// position argument.
				msg.what = 118;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});

		return convertView;
	}
	
	// 加载网络图片
	private void loadImage(String url, ImageView image) {
		// Options are rebuilt on each call: a loading drawable, a failure drawable, memory and
		// disk caching, and RGB_565 decoding at two bytes per pixel with no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, image, options);
	}
}

/*
 * Binds a list of Item_YjBj emergency-call records to list rows, showing when each call was made,
 * its type, its location and its end time. Rows are recycled through a ViewHolder kept in the
 * row's tag. The row's position is stored on the location image and on the row layout. Tapping
 * either one sends a message with what 9 and the row index in arg1 to the Handler passed in by the
 * caller, which decides what to do with that record.
 */
package com.beltavex.yjbj;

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

import com.belvotia.user.Item_YjBj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * Description:急救-适配器<br>
 */
public class Adp_YjBj extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor with the caller's own list, so getCount and getView always read
	 * from that list.
	 */
	private ArrayList<Item_YjBj> items = new ArrayList<Item_YjBj>();
	private Item_YjBj item;
	/**
	 * Replaced by the constructor; it receives every click message the rows send.
	 */
	private Handler handler = new Handler();
	private ViewHolder holder;

	public Adp_YjBj(ArrayList<Item_YjBj> items, Context context, Handler handler) {

		this.items = items;
		this.context = context;
		this.handler = handler;

	}

	private void loadImage(String url, ImageView image) {
		// Shows a loading drawable and a failure drawable, caches in memory and on disk, and
		// decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, image, options);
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
		// The row index is the id, so ids follow list positions rather than record identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is no recycled view; the holder saved as the tag
		// lets a reused row skip its findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_yjbj_lst_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.User_YjBj_Item_lblRq);
			holder.typeText = (TextView) convertView.findViewById(R.id.User_YjBj_Item_lblBjLx);
			holder.locationText = (TextView) convertView.findViewById(R.id.User_YjBj_Item_lblBjSm);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.User_Qd_Lst_Item_lblJsSj);
			holder.locationImage = (ImageView) convertView.findViewById(R.id.User_YjBj_Item_imgWz);
			holder.itemLayout= (RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		item = items.get(position);
		holder.dateText.setText("于"+item.getStrBjSj()+"一键求救");
		holder.typeText.setText("求救类型："+ item.getStrBjLx());
		// An empty location shows a prompt to tap instead. getstrBjWz must not return null, since
		// equals is called on its result.
		if(item.getstrBjWz().equals("")){
			holder.locationText.setText("求救位置：点击后查阅");
		}else{
			holder.locationText.setText("求救位置："+item.getstrBjWz());
		}
		// An empty end time means the call for help is still going on.
		if(item.getstrJsBjSj().equals("")){
			holder.endTimeText.setText("求救结束时间：正在求救中，还未结束");
		}else{
			holder.endTimeText.setText("求救结束时间："+item.getstrJsBjSj());
		}
		// The tag is rewritten on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		holder.locationImage.setTag(position);

		holder.locationImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is the clicked image itself, so this lookup returns the same view whose tag
				// holds the position.
				ImageView img = (ImageView) v.findViewById(R.id.User_YjBj_Item_imgWz);
				// 获取ID
				int position = Integer.valueOf(img.getTag().toString());
				
				Message msg = new Message();
				// Both click targets send the same what value, so the receiver cannot tell which
				// one was tapped; arg1 indexes into items.
				msg.what = 9;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		holder.itemLayout.setTag(position);

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout img = (RelativeLayout) v.findViewById(R.id.RelativeLayout2);
				// 获取ID
				int position = Integer.valueOf(img.getTag().toString());
				
				Message msg = new Message();
				msg.what = 9;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView dateText;
		TextView typeText;
		TextView locationText;
		TextView endTimeText;//结束时间
		ImageView locationImage;
		RelativeLayout itemLayout;
		
	}
}

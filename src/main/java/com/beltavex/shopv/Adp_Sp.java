/*
 * Binds a list of Item_SpInfo goods to rows showing name, price, description and picture, reusing
 * row views through ViewHolder tags. A picture comes from the shop server through Universal Image
 * Loader when the item has a remote path, and otherwise from a drawable looked up by name. Tapping
 * a row sends message 32 with the row position to the handler the activity supplied, while tapping
 * the picture only records the position.
 */
package com.beltavex.shopv;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.shopv.Item_SpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_Sp extends BaseAdapter {

	/**
	 * Holds the caller's list itself, so changes the caller makes appear here once the adapter is
	 * told to refresh.
	 */
	private ArrayList<Item_SpInfo> items = new ArrayList<Item_SpInfo>();
	private ArrayList<String> names;
	private Item_SpInfo item;
	private Handler handler = new Handler();
	private ViewHolder holder;
	private Context context;
	private int clickedPosition = 0;
	private Activity activity;
	private int pendingPosition;

	public Adp_Sp(final ArrayList<Item_SpInfo> data, Context ctx, Activity activity, Handler handler) {
		items = data;
		context = ctx;
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of four, halving the memory for decoded pictures
	 * at the cost of alpha.
	 */
	private void loadImage(String url, ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoader.getInstance().displayImage(url, img, options);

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
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	/**
	 * Finds a drawable id by its field name in R.drawable. Because the field is static, the
	 * argument to getInt is ignored. Any failed lookup, such as an unknown name, returns 0.
	 */
	public int getResourceByReflect(String imageName) {
		Class drawable = R.drawable.class;
		Field field = null;
		int r_id = 0;
		try {
			field = drawable.getField(imageName);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflate the view
			convertView = LayoutInflater.from(context).inflate(R.layout.shopv_lst_item, null);

			holder.name = ((TextView) convertView.findViewById(R.id.ShopV_Lst_Item_lblLwMc));
			holder.price = ((TextView) convertView.findViewById(R.id.ShopV_Lst_Item_lblSpJg));
			holder.description = ((TextView) convertView.findViewById(R.id.ShopV_Lst_Item_lblSpSm));
			holder.saleLabel = ((TextView) convertView.findViewById(R.id.ShopV_Lst_Item_lblSale));
			holder.image = ((ImageView) convertView.findViewById(R.id.ShopV_Lst_Item_imgPic));
			holder.layout = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout2));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = items.get(position);

		holder.name.setText(item.getstrSpMc());
		holder.price.setText("需要支付" + String.valueOf(item.getIspjg()) + "位动币");
		holder.description.setText(item.getstrSpSm());
		if (item.getstrSpPic().equals("")) {
			int resID = getResourceByReflect(item.getstrSpLocPic());
			// Cancelling first stops a network load still pending for a recycled row from
			// replacing the local picture afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(resID);
		} else {
			loadImage("http://shop.example:8803/" + item.getstrSpPic(), holder.image);
		}

		// Tags are reset on every bind, so a recycled view reports the position it now shows, not
		// the one it was created for.
		holder.image.setTag(position);
		holder.image.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {

				// findViewById also matches the view itself, so this returns v.
				ImageView button = (ImageView) v.findViewById(R.id.ShopV_Lst_Item_imgPic);
				clickedPosition = Integer.valueOf(button.getTag().toString());
			}
		});
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {

				RelativeLayout button = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
				clickedPosition = Integer.valueOf(button.getTag().toString());

				// 将位置信息转到handler中
				Message m = new Message();
				m.arg1 = clickedPosition;
				m.what = 32;
				// The activity's handler decides what to do with message 32, and arg1 is the index
				// into items.
				handler.sendMessage(m);

			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView price;
		TextView description;
		TextView saleLabel;
		ImageView image;
		RelativeLayout layout;
	}

}

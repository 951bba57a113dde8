/*
 * Shows shop item records as rows of a list widget with name, score, price, sold count, maximum
 * deduction and a picture. getView recycles rows through a holder kept in the view tag and refills
 * every field on each call. A tap on the name, or anywhere on the row, posts a message with what
 * 41 and the row position in arg1 to the handler the caller supplied.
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

import com.belvotia.shop.Item_ShopInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShopSp extends BaseAdapter{

	private Context context;
	private Handler handler = new Handler();
	private Item_ShopInfo currentItem;
	private ArrayList<Item_ShopInfo> items = new ArrayList<Item_ShopInfo>();
	/**
	 * Shared across getView calls and reassigned on each, so it only refers to the row currently
	 * being bound.
	 */
	private ShopSpHolder holder;
	private int pendingPosition;
	private int clickedPosition = 0;
	
	public Adp_ShopSp(ArrayList<Item_ShopInfo> items,Context context,Handler handler){
		this.items = items;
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

	static class ShopSpHolder{
		ImageView picture;
		TextView name;
		TextView price;
		TextView score;
		TextView soldCount;
		TextView deductionCount;
		RelativeLayout layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ShopSpHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_shsplst_item, null);
			holder.picture = (ImageView)convertView.findViewById(R.id.Shop_ShSpLst_Item_ImgPic);
			holder.name = (TextView)convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpMc);
			holder.price = (TextView)convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpJe);
			holder.score = (TextView)convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpPf);
			holder.soldCount = (TextView)convertView.findViewById(R.id.Shop_ShSpLst_Item_lblSpYsSl);
			holder.deductionCount = (TextView)convertView.findViewById(R.id.Shop_ShSpLst_Item_lblWdbSl);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.Shop_ShSpLst_Item_Rel);
			convertView.setTag(holder);
		}else{
			holder = (ShopSpHolder)convertView.getTag();
		}
		
		currentItem = items.get(position);
		holder.name.setText(currentItem.getstrSpMc());
		// Score and price are formatted with two decimals in the default locale, so 4.5 becomes
		// "4.50"; the score also gets a fixed suffix.
		holder.score.setText(String.format("%.2f", currentItem.getDsppf())+"分");
		holder.price.setText(String.format("%.2f", currentItem.getDSpje()));
		holder.soldCount.setText("已售"+String.valueOf(currentItem.getIyssl()));
		holder.deductionCount.setText("最多抵扣"+String.valueOf(currentItem.getIwdbdksl())+"位动币");
		
		// An empty path gets the no-picture drawable after any pending load on this reused view is
		// cancelled; otherwise a load started for the row's previous record could still finish and
		// overwrite it. A non-empty path is appended to the fixed server base address.
		if(currentItem.getstrZpLst().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.picture);
			holder.picture.setImageResource(R.drawable.t_picwsc);
		}else{
			String url = "http://shop.example:8803/"+currentItem.getstrZpLst();
			loadImage(url,holder.picture);
		}
		
		// The position goes in the view tag and is rewritten on each bind, so after recycling the
		// listener reports the record shown now, not the one the view was created for.
		holder.name.setTag(position);
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById on the clicked view matches the view itself, so its tag is the
				// position bound last.
				TextView tv = (TextView)v.findViewById(R.id.Shop_ShSpLst_Item_lblSpMc);
				clickedPosition = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 41;
				handler.sendMessage(msg);
			}
		});
		
		// The whole row posts the same message, so a tap on the name and a tap elsewhere on the
		// row act alike.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.Shop_ShSpLst_Item_Rel);
				clickedPosition = Integer.valueOf(layout.getTag().toString());
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 41;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Shows a loading drawable while fetching and an error drawable on failure, and caches in
	 * memory and on disk. It decodes as RGB_565, which takes two bytes per pixel and has no alpha.
	 */
	private void loadImage(String url,ImageView imv){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // resource or drawable
		.showImageOnFail(R.drawable.t_gg_wrong7) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, imv, options);
	}
}

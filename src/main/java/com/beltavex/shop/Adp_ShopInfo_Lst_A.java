/*
 * Binds shop item records into a RecyclerView, one row per record showing title, price, sold
 * count, a picture and a deduction count. onCreateViewHolder inflates a row and MyViewHolder looks
 * up its child views once; onBindViewHolder then fills them from the record at the position. The
 * adapter reports to its owner through the supplied handler. Binding the last row posts what 12,
 * and tapping a picture posts what 11, each with the holder's adapter position in arg1.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.shop.Item_ShopInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShopInfo_Lst_A extends
	RecyclerView.Adapter<Adp_ShopInfo_Lst_A.MyViewHolder>{

	private Activity activity;
	private Context context;
	private Handler handler = new Handler();
	/**
	 * This is the list object the caller passes in; removeItem changes it in place.
	 */
	private ArrayList<Item_ShopInfo> items = new ArrayList<Item_ShopInfo>();
	private int selectedIndex;
	private double iPageCount = 0;
	private Item_ShopInfo currentItem;
	private int pendingCount;
	private int pendingPosition;
	private ArrayList<String> labels;
	private OnItemClickListener itemClickListener;
	
	public Adp_ShopInfo_Lst_A(ArrayList<Item_ShopInfo> items, int selected,Context context,Handler handler,double iPageCount){
		this.items = items;
		this.selectedIndex = selected;
		this.context = context;
		this.handler = handler;
		this.iPageCount = iPageCount;
	}
	
	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			int viewType) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.shop_splst_main_item, null);
		return new MyViewHolder(convertView);
	}
	
	@Override
	public void onBindViewHolder(@NonNull final MyViewHolder holder,
			int position) {
		// Shared field, overwritten on every bind, so it only holds the record being bound right
		// now.
		currentItem = items.get(position);
		holder.title.setText(currentItem.getstrSpMc());
		holder.price.setText(String.valueOf(currentItem.getDSpje()));
		holder.soldCount.setText("已售"+String.valueOf(currentItem.getIyssl()));
		// A record with an empty picture path gets the fixed placeholder. Any pending load on this
		// reused view is cancelled first, so a late download for the row's previous record cannot
		// replace the placeholder.
		if(currentItem.getstrZpLst().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.pic);
			holder.pic.setImageResource(R.drawable.t_gg_zwtp);
		}else{
			// Otherwise the path is appended to a fixed server base address and loaded
			// asynchronously.
			String url = "http://shop.example:8803/"+currentItem.getstrZpLst();
			loadImage(url, holder.pic);
		}
		
		holder.deduction.setText("可抵扣"+String.valueOf(currentItem.getIwdbdksl())+"位动币");
		
		// Fires on each bind of the final row; with 20 records that is position 19. A later rebind
		// of that row, such as after scrolling back, posts the message again.
		if(position == items.size()-1){
			Message msg = new Message();
			msg.arg1 = holder.getAdapterPosition();
			msg.what = 12;
			handler.sendMessage(msg);
		}
		
		holder.pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The position is read at tap time rather than captured at bind, so it follows
				// inserts and removals; it is RecyclerView.NO_POSITION (-1) while the row is being
				// removed.
				msg.arg1 = holder.getAdapterPosition();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Caches the five child views of a row so a bind does no view lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		private ImageView pic;
		private TextView title;
		private TextView price;
		private TextView deduction;
		private TextView soldCount;
		public MyViewHolder(@NonNull View view) {
			super(view);
			pic = (ImageView)view.findViewById(R.id.Shop_SpLst_Main_Item_imgPIc);
			title = (TextView)view.findViewById(R.id.Shop_SpLst_Main_Item_lblTitle);
			price = (TextView)view.findViewById(R.id.Shop_SpLst_Main_Item_lblJg);
			soldCount = (TextView)view.findViewById(R.id.Shop_SpLst_Main_Item_lblYsSl);
			deduction = (TextView)view.findViewById(R.id.Shop_SpLst_Main_Item_lblWdbDks);
		}
		
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void convert(RecyclerView.ViewHolder holder, Item_ShopInfo item_shopInfo) {
		
	}
	
	// 图片加载
	private void loadImage(String strPath, ImageView imv){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7)
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strPath, imv, options);
	}
	
	/**
	 * Removes the item in place and notifies only that row, so the other rows are not all rebound.
	 * A position of 0 or less is ignored, and a position past the end makes ArrayList.remove throw
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		if(position>0){
			items.remove(position);
			notifyItemRemoved(position);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	// 自定义item监听器
	public interface OnItemClickListener{
		void onClick(int collegePos);
		void onLongClick(int collegePos);
	}
}

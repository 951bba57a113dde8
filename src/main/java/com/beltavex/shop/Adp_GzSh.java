/*
 * Binds a list of followed shops into rows of the shop_gzlst_item layout and turns taps into
 * messages for the Handler the caller passes in. getView inflates a row once, keeps its child
 * views in a holder stored as the row's tag, then fills logo, name, score, level and description
 * from the item at that position. Each tappable view is tagged with its position, so a click sends
 * that position in arg1: 40 for the unfollow icon, 41 for the logo or the whole row. The caller
 * owns the list and the Handler and decides what each code does.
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

import com.belvotia.shop.Item_ShInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 商铺关注适配
 */

public class Adp_GzSh extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's Handler, and every click message goes to
	 * that one.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the caller's list by reference, so changes to it show up once the list view redraws.
	 */
	private ArrayList<Item_ShInfo> items = new ArrayList<Item_ShInfo>();
	/**
	 * Rewritten on every getView call, so it only points at the row being bound; the click
	 * listeners read positions from view tags, not from here.
	 */
	private ShopFollowViewHolder holder;
	private Item_ShInfo item;
	/**
	 * clickPosition is set by whichever listener fired last, just before its message is sent.
	 */
	private int clickPosition=0,pendingIndex;
	private Context context;

	public Adp_GzSh(ArrayList<Item_ShInfo> items, Context context, Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}
    //加载图片方法
	private void loadImage(String strPic, ImageView imgView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(strPic, imgView, options);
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
		// The id is the position itself, so ids follow row order rather than a particular shop.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a row is inflated and its view
		// lookups are done once here.
		if (convertView == null) {
			holder = new ShopFollowViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_gzlst_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.Shop_GzLst_Item_lblShMc);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.Shop_GzLst_Item_lblShDj);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.Shop_GzLst_Item_lblShPf);
			holder.descView = (TextView) convertView.findViewById(R.id.Shop_GzLst_Item_lblShJc);
			holder.picView = (ImageView) convertView.findViewById(R.id.Shop_GzLst_Item_ImgPic);
			holder.followView = (ImageView) convertView.findViewById(R.id.Shop_GzLst_Item_ImgQxGz);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.Shop_GzLst_Item_Rel);
			convertView.setTag(holder);
		} else {
			holder = (ShopFollowViewHolder) convertView.getTag();
		}
		item = items.get(position);
		//加载商铺LOGO
		if (item.getstrShLogo().equals("")){
			// Cancels any load still pending from a shop this recycled row showed before, which
			// could otherwise finish later and replace the default logo.
			ImageLoader.getInstance().cancelDisplayTask(holder.picView);
			holder.picView.setImageResource(R.drawable.t_shop_cdfh);
		}else{
			loadImage("http://img.example:8801/" + item.getstrShLogo(), holder.picView);
		}
		
		holder.nameView.setText(item.getstrShMc());
		// Formats the score to two decimals, so 4.5 shows as 4.50.
		holder.scoreView.setText("此商户综合评分："+String.format("%.2f",item.getDshpf()));
		// Both branches set text and visibility because a recycled row keeps the previous shop's
		// state; a level of 3 shows Lv3, while 0 or less hides the label.
		if(item.getIshDj()>0){
			holder.levelView.setText("Lv"+String.valueOf(item.getIshDj()));
			holder.levelView.setVisibility(View.VISIBLE);
		}else{
			holder.levelView.setText("Lv0");
			holder.levelView.setVisibility(View.GONE);
		}
		holder.descView.setText(item.getstrShJc());
		//商铺关注移除监听
		holder.followView.setTag(position);
		// The position tag is set again on every bind, so a recycled row reports its current
		// position rather than the one it was created for.
		holder.followView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v has this id itself, so findViewById returns v; the tag holds the boxed
				// position and is parsed back from its string form.
				ImageView imgView = (ImageView) v.findViewById(R.id.Shop_GzLst_Item_ImgQxGz);
				clickPosition = Integer.valueOf(imgView.getTag().toString());
				//通知传入的handler
				Message msg = new Message();
				msg.what = 40;// 呼叫传值
				msg.arg1 = clickPosition;// 传递listview position
				handler.sendMessage(msg);
			}
		});
		
		//商铺图片点击监听
		holder.picView.setTag(position);
		// The logo and the whole row both send 41, so the handler cannot tell these two taps
		// apart.
		holder.picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imgView = (ImageView) v.findViewById(R.id.Shop_GzLst_Item_ImgPic);
				clickPosition = Integer.valueOf(imgView.getTag().toString());
				Message msg = new Message();
				msg.what = 41;
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);
			}
		});
		
		//整行点击监听
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.Shop_GzLst_Item_Rel);
				clickPosition = Integer.valueOf(layout.getTag().toString());
				Message msg = new Message();
				msg.what = 41;
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);	
			}	
		});
		
		return convertView;
	}

	static class ShopFollowViewHolder {
		TextView nameView, levelView, scoreView,descView;
		ImageView picView, followView;
		RelativeLayout layout;
	}

}

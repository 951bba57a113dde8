/*
 * Binds a list of followed products into rows of the shop_spgzlst_item layout and turns taps on
 * parts of a row into messages for the caller's Handler. getView reuses a recycled row through its
 * holder tag or inflates a new one. It then fills the seller avatar, shop and product names,
 * score, price, sold count, discount cap, off-shelf state, picture and review count from the item
 * at that position. Six click targets each carry the row position in their tag and send it in arg1
 * with a code from 39 to 43. The caller owns the list and the Handler and decides what each code
 * does.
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
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

/**
 * 商品关注适配
 */

public class Adp_GzSp extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's Handler, and every click message goes there.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the caller's list by reference, so rows reflect its contents on the next redraw.
	 */
	private ArrayList<Item_ShopInfo> items = new ArrayList<Item_ShopInfo>();
	/**
	 * Rewritten on every getView call and only valid for the row being bound; listeners rely on
	 * view tags instead.
	 */
	private ShopProductViewHolder holder;
	private Item_ShopInfo item;
	/**
	 * Written by whichever listener fires, just before its message is sent.
	 */
	private int clickPosition = 0, pendingIndex;
	private Context context;

	public Adp_GzSp(ArrayList<Item_ShopInfo> items, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	// 加载图片方法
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
		// Uses the position as the id, so ids follow row order rather than a product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a recycled row, a new one is inflated and all thirteen child lookups run once,
		// then are cached in the holder tag.
		if (convertView == null) {
			holder = new ShopProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_spgzlst_item, null);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_ImgShTx);
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblShMc);
			holder.goodsNameView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblSpMc);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblSpPf);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_ImgPic);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblSpJe);
			holder.soldView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblSpYsSl);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblWdbSl);
			holder.offShelfView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblXjSm);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblSpPjView);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblDel);
			holder.contactView = (TextView) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_lblLxKf);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.Shop_SpGzLst_Item_Rel);
			convertView.setTag(holder);
		} else {
			holder = (ShopProductViewHolder) convertView.getTag();
		}
		item = items.get(position);
		// 加载卖家头像
		if (item.getstrShTx().equals("")) {
			// Cancels a pending avatar load left from this row's earlier use, so it cannot
			// overwrite the default avatar later.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {
			loadImage("http://img.example:8803/" + item.getstrShTx(),
					holder.avatarView);
		}

		holder.shopNameView.setText(item.getstrShMc());
		holder.goodsNameView.setText(item.getstrSpMc());
		// 如果商品没有评分，则显示此商品还未评分
		if (item.getDsppf() == 0.00) {
			holder.scoreView.setText("此商品还未评分");
		} else {
			holder.scoreView.setText("此商品"
					+ String.format("%.2f", item.getDsppf()) + "分");
		}
		// Plain String.valueOf of the price, so 12.5 shows as 12.5, with no fixed number of
		// decimals.
		holder.amountView.setText(String.valueOf(item.getDSpje()));
		holder.soldView.setText("已售" + String.valueOf(item.getIyssl()));
		holder.discountView.setText("最多抵扣"
				+ String.valueOf(item.getIwdbdksl()) + "位动币");
		// 如果商品下架则显示此商品已下架
		if (item.getIzt() == 0) {
			holder.offShelfView.setVisibility(View.VISIBLE);
			// Cancels a load still pending for this recycled view, so it cannot replace the
			// off-shelf drawable when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(holder.picView);
			holder.picView.setImageResource(R.drawable.t_shop_spxj);
		} else {
			// The label must be hidden again because a recycled row may have shown it for an
			// off-shelf product.
			holder.offShelfView.setVisibility(View.GONE);
			// 加载商品图片
			if (item.getstrZpLst().equals("")) {
				// Cancels a pending load first, for the same reason as the off-shelf case, then
				// shows the no-picture drawable.
				ImageLoader.getInstance().cancelDisplayTask(holder.picView);
				holder.picView.setImageResource(R.drawable.t_picwsc);
			} else {
				loadImage("http://img.example:8803/" + item.getstrZpLst(),
						holder.picView);
			}
		}

		// A review count of 5 shows as 评论(5).
		holder.commentView.setText("评论(" + String.valueOf(item.getIpjSl()) + ")");

		// 查看商品评价点击监听
		holder.commentView.setTag(position);
		// The tag is set again on every bind, so a recycled row reports its current position.
		holder.commentView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// v itself has this id, so findViewById returns v; the boxed position in
						// its tag is parsed back from its string form.
						TextView textView = (TextView) v
								.findViewById(R.id.Shop_SpGzLst_Item_lblSpPjView);
						clickPosition = Integer.valueOf(textView.getTag()
								.toString());
						// 通知传入的handler
						Message msg = new Message();
						// Message codes must match the handler. 39 opens the reviews, 40 deletes
						// the row, 41 opens the product (name and whole row), 42 opens the shop
						// and 43 contacts the seller.
						msg.what = 39;// 查看商品评价
						msg.arg1 = clickPosition;
						handler.sendMessage(msg);
					}
				});
		// 删除监听
		holder.deleteView.setTag(position);
		// arg1 holds the position from the last bind, so after the list changes the adapter has to
		// be redrawn before the tags match the list again.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v
						.findViewById(R.id.Shop_SpGzLst_Item_lblDel);
				clickPosition = Integer.valueOf(textView.getTag().toString());
				Message msg = new Message();
				msg.what = 40;// 删除，呼叫传值
				msg.arg1 = clickPosition;// 传递listview position
				handler.sendMessage(msg);
			}
		});

		// 店铺名字监听
		holder.shopNameView.setTag(position);
		holder.shopNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v
						.findViewById(R.id.Shop_SpGzLst_Item_lblShMc);
				clickPosition = Integer.valueOf(textView.getTag().toString());
				Message msg = new Message();
				msg.what = 42;// 店铺名字访问
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);
			}
		});

		// 商品名字监听
		holder.goodsNameView.setTag(position);
		holder.goodsNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v
						.findViewById(R.id.Shop_SpGzLst_Item_lblSpMc);
				clickPosition = Integer.valueOf(textView.getTag().toString());
				Message msg = new Message();
				msg.what = 41;// 商品名字
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);
			}
		});

		// 整行点击监听
		holder.layout.setTag(position);
		// The whole row sends 41, the same code as the product name, so both open the same target
		// in the handler.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout) v
						.findViewById(R.id.Shop_SpGzLst_Item_Rel);
				clickPosition = Integer.valueOf(layout.getTag().toString());
				Message msg = new Message();
				msg.what = 41;// 商品名字
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);
			}
		});

		// 联系客服监听
		holder.contactView.setTag(position);
		// Sends 43 with the row position; the handler looks up the seller from it.
		holder.contactView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v
						.findViewById(R.id.Shop_SpGzLst_Item_lblLxKf);
				clickPosition = Integer.valueOf(textView.getTag().toString());
				Message msg = new Message();
				msg.what = 43;// 联系卖家
				msg.arg1 = clickPosition;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}

	/**
	 * Filled once per inflated row and stored as that row's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	static class ShopProductViewHolder {
		CircleImageView avatarView;
		TextView shopNameView, goodsNameView, scoreView, contactView,
				amountView, soldView, discountView, offShelfView,
				commentView, deleteView;
		ImageView picView;
		RelativeLayout layout;
	}

}

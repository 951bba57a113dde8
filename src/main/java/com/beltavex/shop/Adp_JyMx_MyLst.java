/*
 * Binds a list of Item_ShopJyInfo records to rows of the shop_jylst_item layout and turns taps on
 * parts of a row into Messages for the Handler given by the caller. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, fills the text fields, and sets the status label
 * and action button from nested switches on the item's getters. It also loads two images through
 * the shared ImageLoader. Each tappable view carries its row index as a tag. Its click listener
 * reads that index back, stores it in the adapter's position field and sends a Message whose what
 * code names the tapped view.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.shop.Item_ShopJyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_JyMx_MyLst extends BaseAdapter {

	private Context context;
	private ArrayList<Item_ShopJyInfo> items = new ArrayList<Item_ShopJyInfo>();
	private Activity activity;
	/**
	 * Holder of the row being bound, reassigned on every getView call. It is a field only for
	 * convenience and holds nothing needed between calls.
	 */
	private ViewHolder holder;
	/**
	 * Item of the row being bound, overwritten at the start of each getView fill.
	 */
	private Item_ShopJyInfo currentItem;
	private ArrayList<String> labels;

	/**
	 * This default Handler is replaced by the constructor argument. Every click Message goes to
	 * that caller-supplied Handler.
	 */
	private Handler handler = new Handler();
	/**
	 * Index of the most recently tapped row, written by each click listener just before its
	 * Message is sent.
	 */
	private int position = 0;

	/**
	 * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView goodsName, amount, quantity, orderStatus, shopName;
		ImageView picView, shopLogo;
		TextView actionButton, hintView, moreButton, contactButton;
		RelativeLayout itemLayout;
	}

	/**
	 * Keeps the caller's list reference itself. Later changes to that list show up once the list
	 * view redraws, for example after notifyDataSetChanged.
	 */
	public Adp_JyMx_MyLst(ArrayList<Item_ShopJyInfo> items, Context context,
			Activity activity, Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.activity = activity;

	}

	/**
	 * Builds a fresh options object on each call, with loading and failure placeholders and memory
	 * plus disk caching. RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at
	 * the cost of transparency.
	 */
	private void LoadImage(String strUrl, ImageView iv) {
		// 创建配置ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 构建完成

		// Loads asynchronously into iv. Calling this again for the same ImageView takes over from
		// any earlier pending load for it.
		ImageLoader.getInstance().displayImage(strUrl, iv, options);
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
		// The row position doubles as the id, so ids are only stable while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null convertView means there is no recycled row, so one is inflated and its children
		// are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.shop_jylst_item, null);
			holder.goodsName = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblSpMc);
			holder.amount = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblGmJe);
			holder.quantity = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblGmSl);
			holder.orderStatus = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblDdZt);
			holder.shopName = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblShMc);
			holder.picView = (ImageView) view
					.findViewById(R.id.Shop_JyLst_Item_ImgPic);
			holder.shopLogo = (ImageView) view
					.findViewById(R.id.Shop_JyLst_Item_ImgShTx);
			holder.moreButton = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt);
			holder.actionButton = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblOpt);
			holder.hintView = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblOptTs);
			holder.contactButton = (TextView) view
					.findViewById(R.id.Shop_JyLst_Item_lblLxKf);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.Shop_JyLst_Item_Rel);

			// Stores the holder on the row so the else branch can recover it when this view comes
			// back as convertView.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		currentItem = items.get(position);

		// Set goods name
		holder.goodsName.setText(currentItem.getstrSpMc() + " "
				+ currentItem.getstrSpGgXhYs());
		// Shows the amount with two decimals, for example 12.5 becomes "12.50". It uses the
		// default locale, so the decimal separator can differ by device.
		holder.amount.setText(String.format("%.2f",
				currentItem.getDsjzfje()));
		// Wraps the count between two fixed characters, for example 3 gives the first character,
		// then "3", then the second.
		holder.quantity.setText("\u5171" + String.valueOf(currentItem.getIgmsl())
				+ "\u4ef6");
		holder.shopName.setText(currentItem.getstrShMc());

		// Set order status, hint and button
		switch (currentItem.getIjyzt()) {
		case 0: // 待付款
			holder.orderStatus.setText("待付款");
			holder.actionButton.setText("现在付款");
			holder.hintView.setVisibility(android.view.View.GONE);
			break;
		case 1:
			// Within case 1, only the getIshfs() == 0 branch looks at getItkid and getItkzt. Any
			// other getIshfs value gets the fixed green button and text of the else branch.
			if (currentItem.getIshfs() == 0) {
				// A positive getItkid() hands the label and button to the getItkzt() sub-switch.
				// Sub-values outside -1 to 2 leave both unchanged.
				if (currentItem.getItkid() > 0) {
					switch (currentItem.getItkzt()) {
					case -1:

						holder.orderStatus.setText("拒绝退货");
						// getIjrcd() picks between the green button and the yjjr background with a
						// different text.
						if (currentItem.getIjrcd() == 0) {

							holder.actionButton
									.setBackgroundResource(R.drawable.textview_yj_menu_green);
							holder.actionButton.setText("催单发货");
						} else {
							holder.actionButton
									.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
							holder.actionButton.setText("今日已催单");
						}
						break;
					case 0:

						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						holder.actionButton.setText("退货进度");
						holder.orderStatus.setText("退货已申请");
						break;
					case 1:
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						holder.actionButton.setText("退货进度");
						holder.orderStatus.setText("商家已确认");
						break;
					case 2:
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						holder.actionButton.setText("退货进度");
						holder.orderStatus.setText("退款完成");
						break;
					}
				} else {
					if (currentItem.getIjrcd() == 0) {
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_green);
						holder.actionButton.setText("催单发货");
						holder.orderStatus.setText("待发货");
					} else {
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
						holder.actionButton.setText("今日已催单");
						holder.orderStatus.setText("待发货");
					}
				}
			} else {
				holder.actionButton.setText("自提取货");
				holder.orderStatus.setText("待自取");
				holder.actionButton
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
			}
			// The hint view is shown only when getItsid() is positive. The same check is repeated
			// in cases 2, 3, 5, 6 and 7.
			if (currentItem.getItsid() > 0) {
				holder.hintView.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.hintView.setVisibility(android.view.View.GONE);
			}
			break;
		case 2:
			// 0:配送方式给0 1：自提取货
			if (currentItem.getIshfs() == 0) {
				if (currentItem.getItkid() > 0) {
					switch (currentItem.getItkzt()) {
					case -1:
						holder.orderStatus.setText("拒绝退货");
						holder.actionButton.setText("确认收货");
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_green);
						break;
					case 0:
						holder.orderStatus.setText("退货已申请");
						holder.actionButton.setText("退货进度");
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						break;
					case 1:
						holder.orderStatus.setText("商家已确认");
						holder.actionButton.setText("退货进度");
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						break;
					case 2:
						holder.orderStatus.setText("退款完成");
						holder.actionButton.setText("退货进度");
						holder.actionButton
								.setBackgroundResource(R.drawable.textview_yj_menu_org1);
						break;
					}
				} else {
					holder.actionButton.setText("确认收货");
					holder.orderStatus.setText("待收货");
					holder.actionButton
							.setBackgroundResource(R.drawable.textview_yj_menu_green);
				}
			} else {
				holder.actionButton.setText("自提取货");
				holder.orderStatus.setText("待自取");
				holder.actionButton
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
			}
			if (currentItem.getItsid() > 0) {
				holder.hintView.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.hintView.setVisibility(android.view.View.GONE);
			}
			break;
		case 3:
			if (currentItem.getItsid() > 0) {
				holder.hintView.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.hintView.setVisibility(android.view.View.GONE);
			}
			// Unlike cases 1 and 2, case 3 does not look at getIshfs. Only getItkid and getItkzt
			// decide the button.
			if (currentItem.getItkid() > 0) {
				switch (currentItem.getItkzt()) {
				case -1:
					holder.actionButton
							.setBackgroundResource(R.drawable.textview_yj_menu_green);
					holder.actionButton.setText("再次购买");
					holder.orderStatus.setText("拒绝退款");
					break;
				case 0:
					holder.actionButton
							.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退货进度");
					holder.orderStatus.setText("退货已申请");
					break;
				case 1:
					holder.actionButton
							.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退货进度");
					holder.orderStatus.setText("商家已确认");
					break;
				case 2:
					holder.actionButton
							.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退货进度");
					holder.orderStatus.setText("退款已完成");
					break;
				}
			} else {
				holder.actionButton
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				holder.actionButton.setText("再次购买");
				holder.orderStatus.setText("已完成");
			}
			break;
		// Cases 5 and 6 set identical label, button and hint.
		case 5:
			holder.orderStatus.setText("退款中");
			holder.actionButton.setText("退货进度");
			holder.actionButton
					.setBackgroundResource(R.drawable.textview_yj_menu_org1);
			holder.hintView.setVisibility(currentItem.getItsid() > 0
					? android.view.View.VISIBLE : android.view.View.GONE);
			break;
		case 6:
			holder.orderStatus.setText("退款中");
			holder.actionButton.setText("退货进度");
			holder.actionButton
					.setBackgroundResource(R.drawable.textview_yj_menu_org1);
			holder.hintView.setVisibility(currentItem.getItsid() > 0
					? android.view.View.VISIBLE : android.view.View.GONE);
			break;
		case 7:
			holder.orderStatus.setText("已退款");
			holder.actionButton.setText("退货进度");
			holder.actionButton
					.setBackgroundResource(R.drawable.textview_yj_menu_org1);
			holder.hintView.setVisibility(currentItem.getItsid() > 0
					? android.view.View.VISIBLE : android.view.View.GONE);
			break;
		// Case -1 always hides the hint, whatever getItsid returns.
		case -1:
			holder.orderStatus.setText("已过期");
			holder.actionButton.setText("再次购买");
			holder.actionButton
					.setBackgroundResource(R.drawable.textview_yj_menu_green);
			holder.hintView.setVisibility(android.view.View.GONE);
			break;
		}

		// Load goods image
		if (currentItem.getstrPic().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.picView);
			holder.picView.setImageResource(R.drawable.t_main_nopic);
		} else {
			// The stored path is appended to a fixed server prefix, for example "a/b.jpg" becomes
			// prefix plus "a/b.jpg".
			LoadImage("http://server.example:8803/" + currentItem.getstrPic(),
					holder.picView);
		}
		// Load shop logo
		if (currentItem.getstrShLogo().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.shopLogo);
			holder.shopLogo.setImageResource(R.drawable.t_gg_gr);
		} else {
			LoadImage("http://server.example:8803/" + currentItem.getstrShLogo(),
					holder.shopLogo);
		}
		

		// The index is kept in the view's tag because the view is reused. Each bind rewrites the
		// tag and the listener, so a tap always reports the row shown now.
		holder.moreButton.setTag(position);
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// findViewById checks the view's own id first. Since arg0 has this id, tv is the
				// tapped view itself.
				TextView tv = (TextView) arg0
						.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt);
				// The tag holds an Integer, and toString plus Integer.valueOf turn it back into
				// the index.
				Adp_JyMx_MyLst.this.position = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				// what 33 marks this view. arg1 carries the row index, which the receiver can pass
				// to getItem.
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView tv = (TextView) arg0
						.findViewById(R.id.Shop_JyLst_Item_lblOpt);
				Adp_JyMx_MyLst.this.position = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				// The button's current text goes along in obj, so the receiver can tell which of
				// the labels set above was tapped.
				msg.obj = tv.getText().toString();
				// what 5 marks the action button.
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
		holder.hintView.setTag(position);
		holder.hintView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView tv = (TextView) arg0
						.findViewById(R.id.Shop_JyLst_Item_lblOptTs);
				Adp_JyMx_MyLst.this.position = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				msg.obj = tv.getText().toString();
				// what 52 marks the hint view, and its text travels in obj as for the action
				// button.
				msg.what = 52;
				handler.sendMessage(msg);
			}
		});
		holder.picView.setTag(position);
		holder.picView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ImageView iv = (ImageView) arg0
						.findViewById(R.id.Shop_JyLst_Item_ImgPic);
				Adp_JyMx_MyLst.this.position = Integer.valueOf(iv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				// what 7 marks the goods image.
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				RelativeLayout rl = (RelativeLayout) arg0
						.findViewById(R.id.Shop_JyLst_Item_Rel);
				// The layout's tag is read the same way, and the Message carries what 8.
				Adp_JyMx_MyLst.this.position = Integer.valueOf(rl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				msg.what = 8;
				handler.sendMessage(msg);
			}
		});

		holder.contactButton.setTag(position);
		holder.contactButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView tv = (TextView) arg0
						.findViewById(R.id.Shop_JyLst_Item_lblLxKf);
				Adp_JyMx_MyLst.this.position = Integer.valueOf(tv.getTag().toString());
				Message msg = new Message();
				msg.arg1 = Adp_JyMx_MyLst.this.position;
				// what 23 marks the contact view, with only the row index in arg1.
				msg.what = 23;
				handler.sendMessage(msg);
			}
		});
		// Returns the inflated or recycled row, now holding this position's data and listeners.
		return view;
	}
}

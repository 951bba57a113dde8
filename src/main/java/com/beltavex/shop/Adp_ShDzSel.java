/*
 * Binds delivery addresses to rows for picking one. The row at checkedIndex shows a check icon,
 * and entries whose getIzt() is not 1 are greyed and show a set-default label. getView caches
 * views in an AddressViewHolder on the row tag, builds the address line from the entry, and tags
 * the address text, the default label and the row layout with the position. A tap on the address
 * text or the row posts what 5, and a tap on the default label posts what 6. Each message carries
 * the position in arg1 and goes to the handler given to the constructor.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.user.Item_ShAddress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 收货地址选择列表适配器
 *
 */
public class Adp_ShDzSel extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private ArrayList<Item_ShAddress> items = new ArrayList<Item_ShAddress>(); // 收货地址Item_ShAddress实体
	private Item_ShAddress currentItem; // 当前收货地址Item_ShAddress实体
	private int position;// 位置
	/**
	 * Each position in getView is compared with this value. A value outside 0 to size minus 1,
	 * such as -1, leaves every check icon hidden. Only the constructor sets it, so marking another
	 * row needs a new adapter.
	 */
	private int checkedIndex = 0;// 选行索引
	private AddressViewHolder holder; // 控件对象
	/**
	 * Creating this default Handler needs a Looper on the constructing thread; the constructor
	 * then replaces it.
	 */
	private Handler handler = new Handler(); // 消息处理器
	private int selected = 0; // 选中项

	private Context context;

	/**
	 * 收货地址Item控件对象
	 */
	static class AddressViewHolder {
		ImageView selectedIcon;
		TextView addressText;
		TextView defaultText;
		RelativeLayout itemLayout;
	}

	/**
	 * 收货地址Item 实体构造函数
	 *
	 * @param selectedIndex
	 *            当前收货地址索引
	 * @param item
	 *            收货地址Item_ShAddress ArrayList实体
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public Adp_ShDzSel(int selectedIndex,
									ArrayList<Item_ShAddress> item, Context context, Handler handler) {
		this.items = item;
		this.checkedIndex = selectedIndex;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 加载网络图片
	 *
	 * @param imageUrl
	 *            图片地址
	 * @param imageView
	 *            显示控件对象
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		// Loading and failure drawables, memory and disk caching, and RGB_565 decoding are applied
		// to each image shown through these options.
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

	/**
	 * 获得View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView brings its holder in the tag; only a null one is inflated and
		// looked up.
		View view = convertView;
		if (view == null) {
			holder = new AddressViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.gg_pop_lst_item, null);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.Gg_Pop_Lst_Item_ImgT);
			holder.addressText = (TextView) view
					.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
			holder.defaultText = (TextView) view
					.findViewById(R.id.Gg_Pop_Lst_Item_lblSet);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout1);

			view.setTag(holder);
		} else {
			holder = (AddressViewHolder) view.getTag();
		}
		// 处理ListView数据
		currentItem = items.get(position);

		// Visibility is set in both branches because a recycled row may still show the icon from
		// its old position.
		if (checkedIndex == position) {
			holder.selectedIcon.setVisibility(View.VISIBLE);// 设置View可见
		} else {
			holder.selectedIcon.setVisibility(View.GONE);// 设置View不可见
		}

		// Status 1 gives black text and no default label. Any other value greys the text to
		// rgb(175,175,175) and shows the label, whose tap posts what 6.
		if (currentItem.getIzt() == 1) {
			holder.addressText.setTextColor(Color.rgb(0, 0, 0));
			holder.defaultText.setVisibility(View.GONE);
		} else {
			holder.addressText.setTextColor(Color.rgb(175, 175, 175));
			holder.defaultText.setVisibility(View.VISIBLE);
		}

		// The line joins address, four spaces, recipient, a receiver mark and the phone. Address
		// A, recipient N and phone P give "A    N<收>  电话：P".
		holder.addressText.setText(currentItem.getstrShDz() + "    "
				+ currentItem.getstrShR() + "<收>  电话：" + currentItem.getstrShRDh());
		holder.addressText.setTag(position);
		holder.addressText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				TextView lblAddress = (TextView) vChild
						.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
				// The clicked view is its own findViewById match. A tag of 4 becomes "4", parses
				// to 4 and is sent as arg1 with what 5.
				selected = Integer.valueOf(lblAddress.getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
		holder.defaultText.setTag(position);
		holder.defaultText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				TextView lblDefault = (TextView) vChild
						.findViewById(R.id.Gg_Pop_Lst_Item_lblSet);
				selected = Integer.valueOf(lblDefault.getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 6;
				handler.sendMessage(msg);
			}
		});
		// The whole row layout posts the same what 5 message as the address text, so a tap
		// anywhere on the row selects that address.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				RelativeLayout relItem = (RelativeLayout) vChild
						.findViewById(R.id.RelativeLayout1);
				selected = Integer.valueOf(relItem.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

}

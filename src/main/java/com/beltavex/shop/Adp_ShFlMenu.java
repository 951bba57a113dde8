/*
 * Drives a shop's category menu, highlighting entries whose getIsel() is nonzero and reporting
 * taps through a Handler. getView reuses a CategoryViewHolder from the row tag and sets the
 * category name. Selected entries get bold black text and a visible right-side marker layout;
 * others get regular grey text without it. The name text and the item layout each carry the row
 * position as a tag and post what 44 with that position in arg1 when tapped. The highlight is
 * decided by the entry flags alone, not by the index passed to the constructor.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.shop.Item_ShFlMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 店铺菜单分类列表适配器
 *
 */
public class Adp_ShFlMenu extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private ArrayList<Item_ShFlMenu> items = new ArrayList<Item_ShFlMenu>(); // 菜单分类Item_ShFlMenu实体
	private Item_ShFlMenu currentItem; // 当前菜单分类Item_ShFlMenu实体
	private int position;// 位置
	private int checkedIndex;// 选行索引
	private CategoryViewHolder holder; // 控件对象
	/**
	 * Creating this default Handler needs a Looper on the constructing thread; the constructor
	 * swaps in the caller's handler, which receives the taps.
	 */
	private Handler handler = new Handler(); // 消息处理器
	private int selected = 0; // 选中项

	private Context context;

	/**
	 * 菜单分类Item控件对象
	 */
	static class CategoryViewHolder {
		TextView nameText;
		RelativeLayout rightLayout;
		RelativeLayout itemLayout;
	}

	/**
	 * 菜单分类Item 实体构造函数
	 *
	 * @param item
	 *            菜单分类Item_ShFlMenu ArrayList实体
	 * @param selectedIndex
	 *            当前选中索引
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public Adp_ShFlMenu(ArrayList<Item_ShFlMenu> item, int selectedIndex,
						Context context, Handler handler) {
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
		// The fully qualified R here is the same class as the imported one. The options show
		// loading and failure drawables, cache in memory and on disk, and decode as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.obderen.gxpb.R.drawable.t_gg_loading7) // Resource or
				// drawable
				.showImageOnFail(com.obderen.gxpb.R.drawable.t_gg_wrong7) // Resource or drawable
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


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row, which is inflated with its three views stored in the
		// holder; a recycled row brings its holder back from the tag.
		View view = convertView;
		if (view == null) {
			holder = new CategoryViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.shop_shsplst_menulx_item, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_lblMc);
			holder.rightLayout = (RelativeLayout) view
					.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_RelYs);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_Rel);

			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder) view.getTag();
		}
		// 处理ListView数据
		currentItem = items.get(position);
		holder.nameText.setText(currentItem.getstrType());
		// A flag of 0 gives grey rgb(105,105,105) regular text and hides the marker; any other
		// value gives bold black text and shows it. Both branches set colour, typeface and marker
		// because recycled rows keep the previous state.
		if (currentItem.getIsel() == 0) {
			holder.nameText.setTextColor(Color.rgb(105, 105, 105));
			holder.nameText.setTypeface(Typeface.DEFAULT);
			holder.rightLayout.setVisibility(View.GONE);
		}  else {
			holder.nameText.setTextColor(Color.rgb(0, 0, 0));
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// The tag is replaced on each bind, so it matches the entry now shown when the listener
		// runs later.
		holder.nameText.setTag(position);
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				TextView lblName = (TextView) vChild
						.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_lblMc);
				// The clicked view matches its own id. A tag of 1 round-trips through "1" to 1 and
				// becomes arg1.
				selected = Integer.valueOf(lblName.getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 44;
				handler.sendMessage(msg);
			}
		});

		// The item layout posts the same what 44 message as the name, so a tap on the name or
		// elsewhere in the row selects the same category.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View vChild = v;
				RelativeLayout relItem = (RelativeLayout) vChild
						.findViewById(R.id.Shop_ShSpLst_MenuLx_Item_Rel);
				selected = Integer.valueOf(relItem.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 44;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

}

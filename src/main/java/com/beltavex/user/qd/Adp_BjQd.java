/*
 * Binds Item_BjQd records to sign-in rows holding a date with weekday, a place and an avatar,
 * inflating yd_user_bjqd_item only for fresh rows and reusing the HolderBjQd kept in each row's
 * tag. Missing place names are resolved through GPS_WzInfo, avatars load through Universal Image
 * Loader with a fallback to the URL given as strTx, and avatar taps send the row position to the
 * constructor's Handler.
 */
package com.beltavex.user.qd;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belvotia.userqd.Item_BjQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

//签到列表ListAdapter
public class Adp_BjQd extends BaseAdapter {
	private ArrayList<Item_BjQd> items = new ArrayList<Item_BjQd>();
	private HolderBjQd holder;
	private Context context;
	private Item_BjQd item;
	private Handler handler = new Handler();
	private GPS_WzInfo wzInfo;
	private String key = "";
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;

	// 构造函数
	public Adp_BjQd(ArrayList<Item_BjQd> list, String strTx, Context context,
			Handler handler) {
		this.items = list;
		// strTx is kept as key and is used only as the avatar URL for items that carry no avatar
		// of their own.
		this.key = strTx;
		this.context = context;
		this.handler = handler;
	}

	// 异步加载图片
	private void loadImage(String url, ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr) // 在加载时显示的图像
				.showImageOnFail(R.drawable.t_myinfo_tx_mr) // 在加载失败时显示的图像
				.cacheInMemory(true).cacheOnDisk(true) // 将被加载图像缓存到内存和磁盘中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HolderBjQd();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_user_bjqd_item, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.Yd_User_BjQd_Item_lblQdRq);
			holder.address = (TextView) convertView
					.findViewById(R.id.Yd_User_BjQd_Item_lblQdDd);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.Yd_User_BjQd_Item_ImgT);
			convertView.setTag(holder);
		} else {
			holder = (HolderBjQd) convertView.getTag();
		}
		item = items.get(position);
		// 获得签到日期是星期几
		String strWeek = "";
		// getIweek() values 1 to 7 map to Sunday to Saturday; for example, 4 gives case 3, "星期三",
		// and other values leave the weekday blank.
		switch (item.getIweek() - 1) {
		case 0:
			strWeek = "星期日";
			break;
		case 1:
			strWeek = "星期一";
			break;
		case 2:
			strWeek = "星期二";
			break;
		case 3:
			strWeek = "星期三";
			break;
		case 4:
			strWeek = "星期四";
			break;
		case 5:
			strWeek = "星期五";
			break;
		case 6:
			strWeek = "星期六";
			break;
		}
		holder.date.setText(item.getstrQdSj() + "   " + strWeek);
		// A missing place with a positive getDx() is resolved asynchronously, and the callback
		// stores the name in the list item; a getDx() of zero or below shows "未解析".
		if (item.getstrQdDd().equals("")) {
			if (item.getDx() > 0) {
				wzInfo = new GPS_WzInfo(holder.address, new LatLng(
						item.getDy(), item.getDx()), context, position);
				wzInfo.F_GetWz();
				wzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					@Override
					public void OnGetWz(String wzMc, int position) {
						items.get(position).setstrQdDd(wzMc);
					}
				});
			} else {
				holder.address.setText("未解析");
			}
		} else {
			holder.address.setText(item.getstrQdDd());
		}
		// The avatar source is tried in order: the item's own path appended to the server base,
		// then key, then the default drawable, with any pending load cancelled so a recycled row's
		// old request cannot overwrite it.
		if (item.getstrTx().equals("")) {
			if (key.equals("")) {
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				loadImage(key, holder.avatar);
			}
		} else {
			loadImage("http://server.example:8803/" + item.getstrTx(), holder.avatar);
		}
		// Tagging the position on each bind lets the click handler send the current row as arg1 of
		// a what = 45 message.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 获得点击位置
				int Tag = Integer.valueOf(((ImageView) view
						.findViewById(R.id.Yd_User_BjQd_Item_ImgT)).getTag()
						.toString());
				// 更新UI
				Message msg = new Message();
				msg.what = 45;
				msg.arg1 = Tag;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	// 签到列表的HolderViews
	static class HolderBjQd {
		TextView date;
		TextView address;
		ImageView avatar;
	}
}

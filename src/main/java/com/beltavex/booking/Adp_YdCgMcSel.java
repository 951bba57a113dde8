/*
 * Binds venue-name records to list rows. Each row shows a fixed icon and a text built from the
 * name and a second field in parentheses, coloured and prefixed according to the record's numeric
 * state. Tapping the text or the row stores the tapped position in selected and sends it to the
 * caller's Handler as message 7, with the position in arg1.
 */
package com.beltavex.booking;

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

import com.belvotia.ydgl.Item_YdCgMc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YdCgMcSel extends BaseAdapter {

	private Context context;
	private Handler handler = new Handler();
	private Item_YdCgMc currentItem;

	private YdCgMcSelHolder holder;

	private ArrayList<Item_YdCgMc> items = new ArrayList<Item_YdCgMc>();

	/**
	 * The last tapped position, starting at 0. Both click listeners update it before sending their
	 * message.
	 */
	private int selected = 0;

	private int count;

	public Adp_YdCgMcSel(ArrayList<Item_YdCgMc> items, Context context,
							  Handler handler2) {
		this.items = items;
		this.context = context;
		this.handler = handler2;
	}

	private void loadImage(String url, ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.build();// 构建完成
		ImageLoader.getInstance().displayImage(url, img, options); // 显示图片
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Same recycle pattern as the other adapters: inflate once, cache the children in a holder
		// kept in the tag, and reuse it on later calls.
		if (convertView == null) {// 如果convertView为空
			holder = new YdCgMcSelHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gg_pop_lst_item, null);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_ImgT);
			holder.dzLabel = (TextView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
			holder.setLabel = (TextView) convertView
					.findViewById(R.id.Gg_Pop_Lst_Item_lblSet);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout2);
			convertView.setTag(holder);// 将Holder存储到convertView中
		} else {
			holder = (YdCgMcSelHolder) convertView.getTag();// 重获取Holder
		}

		currentItem = items.get(position);

		// The icon is set on every bind, replacing whatever image a recycled row still holds.
		holder.picImage.setImageResource(R.drawable.t_msg_fx2);

		// Izt 0 gives grey text in the form name(field). Any other value gives red (255, 99, 71)
		// text prefixed with 未开放 and two spaces; for example, Izt 1 yields 未开放  name(field).
		if (currentItem.getIzt() == 0) {
			holder.dzLabel.setTextColor(Color.rgb(108, 122, 129));
			holder.dzLabel.setText(currentItem.getstrCgMc() + "("
					+ currentItem.getstrCgXq() + ")");
		} else {
			holder.dzLabel.setTextColor(Color.rgb(255, 99, 71));
			holder.dzLabel.setText("未开放" + "  " + currentItem.getstrCgMc() + "("
					+ currentItem.getstrCgXq() + ")");
		}

		// setLabel is hidden on every row this adapter binds.
		holder.setLabel.setVisibility(View.GONE);

		// The position is kept in the tag so that a recycled label reports the row it now shows.
		// Both listeners read it back at click time.
		holder.dzLabel.setTag(position);
		holder.dzLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView lbl = (TextView) view
						.findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
				// findViewById matches the clicked view's own id and returns it, so this parses
				// the tag set during the latest bind.
				selected = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RelativeLayout lbl = (RelativeLayout) view
						.findViewById(R.id.RelativeLayout2);
				selected = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selected;
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}



	static class YdCgMcSelHolder {
		ImageView picImage;
		TextView dzLabel;
		TextView setLabel;
		RelativeLayout layout;
	}

}

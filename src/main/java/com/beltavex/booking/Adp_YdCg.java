/*
 * Binds a list of venue records to recycled ListView rows. Each row gets text, optional labels, a
 * remote picture and a distance line from its record. getView inflates the row layout once per
 * recycled view, caches its child views in a holder kept as the view's tag, and rebinds that
 * holder for the requested position. Clicks are not handled here: each clickable child carries its
 * row position as a tag, and its listener turns that into a Message sent to the Handler passed to
 * the constructor.
 */
package com.beltavex.booking;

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

import com.belvotia.ydgl.Item_YdCg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 运动馆预定
 */

public class Adp_YdCg extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this default with the caller's handler, so every click message goes
	 * to whoever created the adapter.
	 */
	private Handler handler = new Handler();

	private Item_YdCg currentItem;
	private int position;

	private String lastText = "";

	/**
	 * Holder of the row being bound. It is reassigned at the start of each getView call, so it
	 * only means something during that call.
	 */
	private YdCgHolder holder;

	public Adp_YdCg(ArrayList<Item_YdCg> items, Context context,
			Handler handler2) {
		// The caller's list is stored as is rather than copied, so the caller and this adapter
		// share one list.
		this.items = items;
		this.context = context;
		this.handler = handler2;
	}

	/**
	 * Field initializers run before the constructor body whatever their position in the class, so
	 * this empty list is always replaced by the constructor argument.
	 */
	private ArrayList<Item_YdCg> items = new ArrayList<Item_YdCg>();

	/**
	 * Starts an asynchronous load into img through the shared ImageLoader singleton, which must be
	 * initialised with a configuration before this call. A placeholder shows while loading and an
	 * error drawable if download or decode fails. RGB_565 uses two bytes per pixel instead of
	 * four, giving up alpha to save memory.
	 */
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
		// The id is just the position, so ids are not stable when the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// children looked up once. Recycled rows reuse the holder from their tag and skip
		// findViewById.
		if (convertView == null) {// 如果convertView为空
			holder = new YdCgHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_lst_ydcgitem, null);
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.YYd_Lst_YdCgItem_lblName);
			holder.kfSjLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblKfSj);
			holder.smLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblSm);
			holder.cgJjLabel = (TextView) convertView
					.findViewById(R.id.YYd_Lst_YdCgItem_lblCgJj);
			holder.jtWzLabel = (TextView) convertView
					.findViewById(R.id.YYd_Lst_YdCgItem_lblJtWz);
			holder.xqLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblXq);
			holder.dhLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblDh);
			holder.dhImage = (ImageView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_ImgDh);
			holder.wzLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblWz);
			holder.wzImage = (ImageView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_ImgWz);
			holder.wzDhLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblWzDh);
			holder.wzDhImage = (ImageView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_ImgWzDh);
			holder.jlLabel = (TextView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_lblJl);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.Yd_Lst_YdCgItem_ImgPic);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);
			convertView.setTag(holder);// 将Holder存储到convertView中
		} else {
			holder = (YdCgHolder) convertView.getTag();// 重获取Holder
		}
		// position must lie in 0..getCount()-1, otherwise items.get throws.
		currentItem = items.get(position);
		holder.nameLabel.setText(currentItem.getstrCgMc());
		// Each optional label sets its visibility in both branches because a recycled row may
		// still show the state of a previously bound record. The getter must return a non-null
		// string, and an empty one hides the label.
		if (currentItem.getstrKfSj().equals("")) {
			holder.kfSjLabel.setVisibility(View.GONE);
		} else {
			holder.kfSjLabel.setVisibility(View.VISIBLE);
			// Turns each literal two-character backslash-n in the stored text into a real line
			// break, so a stored 9:00\n21:00 displays on two lines.
			holder.kfSjLabel.setText(currentItem.getstrKfSj().replace("\\n",
					"\n"));
		}
		// 说明
		if (currentItem.getstrBzSm().equals("")) {
			holder.smLabel.setVisibility(View.GONE);
		} else {
			holder.smLabel.setVisibility(View.VISIBLE);
			holder.smLabel.setText(currentItem.getstrBzSm().replace("\\n", "\n"));
		}
		holder.xqLabel.setText(currentItem.getstrCgSsXq());
		if (currentItem.getstrJtWz().equals("")) {
			holder.jtWzLabel.setVisibility(View.GONE);
		} else {
			holder.jtWzLabel.setVisibility(View.VISIBLE);
			holder.jtWzLabel.setText("地点：" + currentItem.getstrJtWz());
		}

		holder.cgJjLabel.setText(currentItem.getstrCgJj().replace("\\n", "\n"));
		// The record's picture path is appended to a fixed server base and loaded asynchronously
		// into picImage.
		loadImage("http://api.example:8803/" + currentItem.getstrCgPic(),
				holder.picImage);

		// Only the phone label's visibility follows the phone string; the phone icon's visibility
		// is not changed anywhere in this adapter.
		if (currentItem.getstrLxDh().equals("")) {
			holder.dhLabel.setVisibility(View.GONE);
		} else {
			holder.dhLabel.setVisibility(View.VISIBLE);
		}

		// The distance value is divided by 1000 and shown with one decimal, so 3400 becomes
		// 距我3.4Km. String.format uses the default locale, so the decimal separator may be a comma.
		holder.jlLabel
				.setText("距我"
						+ String.format("%.1f", Double
								.valueOf(currentItem.getIjl()) / 1000)
						+ "Km");

		// The position is stored in the view's tag and read back at click time. A recycled view
		// therefore reports the row it currently shows, since every bind overwrites the tag.
		holder.dhLabel.setTag(position);
		holder.dhLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// findViewById on a view whose own id matches returns that same view, so this
				// reads the clicked label's own tag.
				int position = Integer.valueOf(((TextView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_lblDh)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 35;
				// Message 35 carries the phone string itself rather than the position.
				msg.obj = items.get(position).getstrLxDh();
				handler.sendMessage(msg);
			}
		});

		holder.dhImage.setTag(position);
		holder.dhImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((ImageView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_ImgDh)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 35;
				msg.obj = items.get(position).getstrLxDh();
				handler.sendMessage(msg);
			}
		});

		holder.dhLabel.setTag(position);
		holder.dhLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((TextView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_lblDh)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 35;
				msg.obj = items.get(position).getstrLxDh();
				handler.sendMessage(msg);
			}
		});

		// Messages 36 and 37 carry only the row position in arg1, so the handler has to look up
		// the record itself.
		holder.wzDhLabel.setTag(position);
		holder.wzDhLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((TextView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_lblWzDh)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 36;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		holder.wzDhImage.setTag(position);
		holder.wzDhImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((ImageView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_ImgWzDh)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 36;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		holder.wzLabel.setTag(position);
		holder.wzLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((TextView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_lblWz)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 37;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		holder.wzImage.setTag(position);
		holder.wzImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.valueOf(((ImageView) view
						.findViewById(R.id.Yd_Lst_YdCgItem_ImgWz)).getTag()
						.toString());
				Message msg = new Message();
				msg.what = 37;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		// Tapping the row's layout sends message 33 with the position in arg1.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer
						.valueOf(((RelativeLayout) view
								.findViewById(R.id.relativeLayout2)).getTag()
								.toString());
				Message msg = new Message();
				msg.what = 33;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding needs no view lookups. There is one instance
	 * per inflated row, stored in that row's tag.
	 */
	static class YdCgHolder {
		TextView nameLabel;
		TextView kfSjLabel;
		TextView smLabel;
		TextView cgJjLabel;
		TextView xqLabel;
		TextView jtWzLabel;
		ImageView picImage;
		TextView jlLabel;
		TextView dhLabel;
		ImageView dhImage;
		TextView wzLabel;
		ImageView wzImage;
		TextView wzDhLabel;
		ImageView wzDhImage;
		RelativeLayout layout;
	}
}

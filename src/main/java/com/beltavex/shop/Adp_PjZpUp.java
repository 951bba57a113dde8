/*
 * Shows the photos picked for a review, each with an optional delete badge, and forwards taps as
 * Handler messages. getView fills a PhotoViewHolder cached in the row tag through its static
 * getter and setter pairs. It sets both bitmaps from the entry and hides the badge when the
 * entry's getIivew() is 0. A photo tap posts what 6 and a badge tap posts what 5, each with the
 * row position in arg1, read back from the tapped view's tag.
 */
package com.beltavex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 上传评价图片列表适配器
 *
 */
public class Adp_PjZpUp extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private ArrayList<Adp_UpPjZp_Item> items = new ArrayList<Adp_UpPjZp_Item>();
	private int selected;
	/**
	 * The default instance is replaced by the constructor's handler, which receives both tap
	 * messages.
	 */
	public Handler mHandler = new Handler();
	Context context;
	private Adp_UpPjZp_Item currentItem;
	PhotoViewHolder holder;

	/**
	 * The accessors are static and take the holder as an argument. getView calls them through an
	 * instance, but that instance only serves as the argument.
	 */
	static class PhotoViewHolder {
		private static ImageView getDeleteImage(PhotoViewHolder holder) {
			return holder.deleteImage;
		}

		private static ImageView getPhotoImage(PhotoViewHolder holder) {
			return holder.photoImage;
		}

		private static void setDeleteImage(PhotoViewHolder holder,
				ImageView deleteImage) {
			holder.deleteImage = deleteImage;
		}

		private static void setPhotoImage(PhotoViewHolder holder,
				ImageView photoImage) {
			holder.photoImage = photoImage;
		}

		private ImageView photoImage;

		private ImageView deleteImage;
	}

	public Adp_PjZpUp(Context context, Handler mHandler,
			ArrayList<Adp_UpPjZp_Item> items) {

		this.context = context;
		this.items = items;
		this.mHandler = mHandler;
	}

	private Context getContext() {
		return context;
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

		View view = convertView;

		// New rows are inflated and their two image views stored in the holder; recycled rows
		// bring their holder back from the tag.
		if (view == null) {

			holder = new PhotoViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.gg_sczp, null);

			holder.setPhotoImage(holder,
					(ImageView) view.findViewById(R.id.Gg_ScZp_ImgZp));
			holder.setDeleteImage(holder,
					(ImageView) view.findViewById(R.id.Gg_ScZp_ImgDel));

			view.setTag(holder);

		} else {

			holder = (PhotoViewHolder) view.getTag();

		}

		currentItem = items.get(position);
		// Both images come straight from bitmaps held by the entry, with no loading step.
		holder.getPhotoImage(holder).setImageBitmap(currentItem.getBm());
		holder.getDeleteImage(holder).setImageBitmap(currentItem.getBm1());// 删除图标
		// A value of 0 hides the badge with GONE so it takes no space, and any other value shows
		// it. Both branches run on every bind because a recycled row keeps its last visibility.
		if (currentItem.getIivew() == 0) {

			holder.getDeleteImage(holder).setVisibility(View.GONE);// 隐藏删除图标
		} else {
			holder.getDeleteImage(holder).setVisibility(View.VISIBLE);// 显示删除图标
		}

		holder.getPhotoImage(holder).setTag(position);
		holder.getPhotoImage(holder).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						View vChild = v;
						ImageView imgZp = (ImageView) vChild
								.findViewById(R.id.Gg_ScZp_ImgZp);
						// The view is its own findViewById match. A tag of 2 becomes "2", parses
						// to 2 and is sent as arg1.
						selected = Integer.valueOf(imgZp.getTag()
								.toString());
						Message msg = new Message();
						msg.arg1 = selected;
						msg.what = 6;
						mHandler.sendMessage(msg);

					}
				});
		// The badge gets the same position tag, so a delete tap on row 2 posts what 5 with arg1 2.
		holder.getDeleteImage(holder).setTag(position);
		holder.getDeleteImage(holder).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						View vChild = v;

						ImageView imgdel = (ImageView) vChild
								.findViewById(R.id.Gg_ScZp_ImgDel);

						selected = Integer.valueOf(imgdel.getTag()
								.toString());
						Message msg = new Message();
						msg.arg1 = selected;
						msg.what = 5;
						mHandler.sendMessage(msg);

					}
				});

		return view;
	}

}

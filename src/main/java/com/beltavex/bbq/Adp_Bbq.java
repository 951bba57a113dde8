package com.beltavex.bbq;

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
import android.widget.TextView;

import com.belvotia.bbq.Item_BbQ;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 表白墙列表的行：发布人、内容、首张图片、点赞和留言。每个可点的控件把行号放在 arg1 里发给
 * 列表页：107 看图，45 看全文，47 留言，48 点赞，33 更多菜单；模式 0（表白墙）另有 37 关注、
 * 38 点发布人，模式 1（某人的表白墙）不显示这两项。
 */
public class Adp_Bbq extends BaseAdapter {
	/**
	 * Mode 0 is the whole wall, where the follow text and the poster taps (37, 38) are active. Any
	 * other value hides the follow text and leaves those three views without listeners.
	 */
	private int mode = 0;
	private ArrayList<Item_BbQ> items = new ArrayList<Item_BbQ>();
	private Context context;
	private Handler handler = new Handler();

	public Adp_Bbq(int mode, ArrayList<Item_BbQ> items, Context context, Handler handler) {
		super();
		this.mode = mode;
		this.items = items;
		this.context = context;
		this.handler = handler;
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

	/**
	 * The holder is built once per inflated row and kept as the row's tag, so recycled rows skip
	 * every findViewById lookup.
	 */
	static class BbqViewHolder {
		ImageView avatarImage;
		TextView nameText;
		TextView publishInfoText;
		TextView followText;
		TextView contentText;
		ImageView picImage;
		TextView picCountText;
		ImageView likeIcon;
		TextView likeText;
		ImageView commentIcon;
		TextView commentText;
		ImageView moreIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BbqViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BbqViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bbq_lst_item, null);
			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.Bbq_Lst_Item_imgTx);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblName);
			viewHolder.publishInfoText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblFbSj);
			viewHolder.followText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblGz);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblNr);
			viewHolder.picImage = (ImageView) convertView.findViewById(R.id.Bbq_Lst_Item_imgPic);
			viewHolder.picCountText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblPicSl);
			viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.Bbq_Lst_Item_ImgDz);
			viewHolder.likeText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblDz);
			viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.Bbq_Lst_Item_ImgLy);
			viewHolder.commentText = (TextView) convertView.findViewById(R.id.Bbq_Lst_Item_lblLy);
			viewHolder.moreIcon = (ImageView) convertView.findViewById(R.id.Bbq_Lst_Item_ImgMore);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BbqViewHolder) convertView.getTag();
		}

		// Every view below is set in both branches (colour, icon, visibility), because a recycled
		// row still carries the state of the item it showed before.
		Item_BbQ item = items.get(position);
		viewHolder.nameText.setText(item.getstrUserName());
		viewHolder.publishInfoText.setText("发布于:" + item.getstrFbSj() + "  " + item.getstrCs());
		viewHolder.contentText.setText(item.getstrXxNr());
		viewHolder.commentText.setText("留言(" + String.valueOf(item.getIlysl()) + ")");
		viewHolder.likeText.setText("点赞" + String.valueOf(item.getIdzcs()) + "次");
		if (item.getIisdz() == 1) {
			viewHolder.likeText.setTextColor(Color.rgb(254, 69, 69));
			viewHolder.likeIcon.setImageResource(R.drawable.t_ydph_xh1);
		} else {
			viewHolder.likeText.setTextColor(Color.rgb(108, 122, 129));
			viewHolder.likeIcon.setImageResource(R.drawable.t_ydph_xh);
		}
		if (mode == 0) {
			viewHolder.followText.setVisibility(View.VISIBLE);
			viewHolder.followText.setText((item.getIisfs() == 1 ? "已关注" : "+关注") + " 粉丝" + String.valueOf(item.getIfssl()));
		} else {
			viewHolder.followText.setVisibility(View.GONE);
		}
		loadImage("http://images.example:8803/" + item.getstrUserTx(), viewHolder.avatarImage);
		// A count of 0 or less hides the picture and its count. Otherwise only the first
		// comma-separated entry of getstrPicUrl is loaded: "a.jpg,b.jpg" with a count of 2 shows
		// a.jpg and "图片2张".
		if (item.getIpicsl() > 0) {
			viewHolder.picImage.setVisibility(View.VISIBLE);
			viewHolder.picCountText.setVisibility(View.VISIBLE);
			viewHolder.picCountText.setText("图片" + String.valueOf(item.getIpicsl()) + "张");
			loadImage("http://images.example:8803/" + item.getstrPicUrl().split(",")[0], viewHolder.picImage);
		} else {
			viewHolder.picImage.setVisibility(View.GONE);
			viewHolder.picCountText.setVisibility(View.GONE);
		}

		// Listeners are rebound on every call, so a recycled row reports its current position
		// rather than the one it was first built for.
		sendOnClick(viewHolder.picImage, position, 107);
		sendOnClick(viewHolder.contentText, position, 45);
		sendOnClick(viewHolder.commentText, position, 47);
		sendOnClick(viewHolder.commentIcon, position, 47);
		sendOnClick(viewHolder.likeText, position, 48);
		sendOnClick(viewHolder.likeIcon, position, 48);
		sendOnClick(viewHolder.moreIcon, position, 33);
		// In mode 1 these three views never get a listener from this adapter, so taps on them do
		// nothing.
		if (mode == 0) {
			sendOnClick(viewHolder.followText, position, 37);
			sendOnClick(viewHolder.avatarImage, position, 38);
			sendOnClick(viewHolder.nameText, position, 38);
		}
		return convertView;
	}

	/**
	 * Each tap posts a fresh Message with the action code in what and the row position in arg1.
	 * The list page looks up the item itself.
	 */
	private void sendOnClick(View view, final int position, final int what) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Both loading and failure show the default avatar drawable, for post pictures as well.
	 * RGB_565 uses 2 bytes per pixel instead of 4 and has no transparency.
	 */
	private void loadImage(String strUrl, ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(strUrl, img, options);
	}
}

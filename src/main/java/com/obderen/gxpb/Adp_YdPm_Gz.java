/*
 * Binds a list of Item_YdPx records to rows of a ranking list, one inflated row layout per record,
 * reusing recycled rows through a ViewHolder stored in each row's tag. getView fills each row from
 * the record at that position: the rank text or medal, the name, sex icon, avatar, the getD_Gls
 * figure formatted by mode, counters, like and follow states, and VIP decorations. Tappable views
 * carry their row position in their tag, and their click listeners send a Message with that
 * position and a numeric code to the Handler passed in by the caller. getWeek is a static helper
 * that the adapter itself never calls.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @Description:步数排名适配
 */
public class Adp_YdPm_Gz extends BaseAdapter {

	/**
	 * Replaced in the constructor by the caller's list reference, not a copy, so the caller and
	 * the adapter share one list that getView and the click listeners read by index.
	 */
	private ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();
	private Context context;
	/**
	 * Receives the Message objects built in the click listeners; the constructor overwrites this
	 * default instance with the caller's handler.
	 */
	private Handler handler = new Handler();
	/**
	 * Both fields are overwritten at the start of every getView call and are only meaningful while
	 * that call runs.
	 */
	private ViewHolder viewHolder;
	private Item_YdPx currentItem;

	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;

	/**
	 * Fixed at construction; getView reads it only to choose how the getD_Gls value is formatted.
	 */
	private int mode = 0; // 列表显示模式 0 跑步里程 其他 日常计步

	/**
	 * Takes the caller's list, context for inflating rows, handler for click messages and the
	 * display mode.
	 */
	public Adp_YdPm_Gz(ArrayList<Item_YdPx> data, Context ctx,
			Handler hand, int m) {
		items = data;
		context = ctx;
		handler = hand;
		mode = m;
	}

	/**
	 * Caches each row's child views so a recycled row skips the findViewById lookups; it is
	 * attached to the row with setTag and read back with getTag.
	 */
	static class ViewHolder {
		ImageView rankMedalView, giftIconView, likeIconView, wdbIconView,
				gdView, avatarView, vipIconView, followIconView,
				sexIconView, vipBsView, vipBadgeView;
		TextView nameView, yxView, rankView, glsView,
				giftCountView, likeCountView, wdbCountView, followCountView;
		RelativeLayout layoutView;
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
		// Row ids are just positions, so an id is not stable if the list is reordered.
		return position;
	}

	/**
	 * 动态加载图片（ImageView样式）
	 *
	 * @param strPicPath 服务器端的图片文件路径
	 */
	private void loadImage(String strPicPath, ImageView iv) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Shows a loading placeholder during the download and a failure image on error, caches in
		// memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(strPicPath, iv, options);
	}

	/**
	 * Returns the weekday name of a date-time string whose date part is in yyyy-MM-dd form, or an
	 * empty string when that part fails to parse.
	 */
	public static String getWeek(String pTime) {

		String Week = "";

		// Keeps only the text before the first space; with no space, indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		pTime = pTime.substring(0, pTime.indexOf(" "));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date tmpDate = format.parse(pTime);
			// The weekday name comes out in the device's default locale.
			Week = new SimpleDateFormat("EEEE").format(tmpDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Week;
	}

	/**
	 * Recycled rows keep whatever the previous record set, so every visibility, image and color
	 * below is set on both branches of each condition.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled row is available, so a new one is inflated and its children are looked up
		// once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_px_lst_item_b, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblName);
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx);
			viewHolder.yxView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblYx);
			viewHolder.glsView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblGls);
			viewHolder.rankView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblPm);
			viewHolder.rankMedalView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgHg);
			viewHolder.gdView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd);
			viewHolder.giftIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw);
			viewHolder.likeIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh);
			viewHolder.wdbIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgWdb);
			viewHolder.giftCountView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw);
			viewHolder.likeCountView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh);
			viewHolder.wdbCountView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblWdb);
			viewHolder.followCountView = (TextView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz);
			viewHolder.followIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz);
			viewHolder.vipIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgVip);
			viewHolder.vipBsView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipBs);
			viewHolder.vipBadgeView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipCb);
			viewHolder.sexIconView = (ImageView) convertView
					.findViewById(R.id.Yd_Px_Lst_Item_B_imgXb);
			viewHolder.layoutView = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);

			// Attaching the holder lets the else branch recover all children with one getTag call.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		currentItem = items.get(position);

		// Only records with a positive getD_Gls are ranked; getIpm 1 to 3 shows the medal image,
		// while any other rank hides the medal and shows the rank text, so getIpm 5 with getD_Gls
		// 3.2 shows "第 5 名".
		if (currentItem.getD_Gls() > 0f) {
			switch (currentItem.getIpm()) {
			case 1:
				viewHolder.rankMedalView.setVisibility(View.VISIBLE);
				viewHolder.rankMedalView
						.setImageResource(R.drawable.t_ydpm_no1);
				break;
			case 2:
				viewHolder.rankMedalView.setVisibility(View.VISIBLE);
				viewHolder.rankMedalView
						.setImageResource(R.drawable.t_ydpm_no2);
				break;
			case 3:
				viewHolder.rankMedalView.setVisibility(View.VISIBLE);
				viewHolder.rankMedalView
						.setImageResource(R.drawable.t_ydpm_no3);
				break;
			default:
				viewHolder.rankView.setVisibility(View.VISIBLE);
				viewHolder.rankMedalView.setVisibility(View.GONE);
				break;
			}
		} else {
			viewHolder.rankView.setVisibility(View.VISIBLE);
			viewHolder.rankView.setText("---");
			viewHolder.rankMedalView.setVisibility(View.GONE);
		}

		// Without this guard the "---" set above for unranked records would be overwritten.
		if (currentItem.getD_Gls() > 0f)
		viewHolder.rankView.setText("第 "
				+ String.valueOf(currentItem.getIpm()) + " 名");

		viewHolder.nameView.setText(currentItem.getstrUserName());
		if (currentItem.getStrUserSex().equals("男")) {
			viewHolder.sexIconView.setImageResource(R.drawable.t_usersex_man);
		} else {
			viewHolder.sexIconView.setImageResource(R.drawable.t_usersex_gril);
		}
		// An empty getstrYx shows a fixed placeholder; otherwise it is shown joined to getstrBj
		// with a slash.
		if (currentItem.getstrYx().equals("")) {
			viewHolder.yxView.setText("未加入班级或其他组织");
		} else {
			viewHolder.yxView.setText(currentItem.getstrYx() + "/"
					+ currentItem.getstrBj());
		}

		// 头像显示
		if (currentItem.getstrUserTx().equals("")) {
			// Cancelling any pending load stops an earlier download started for this recycled row
			// from later replacing the default avatar.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarView);
			if (currentItem.getStrUserSex().equals("男")) {
				viewHolder.avatarView
						.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				viewHolder.avatarView
						.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		} else {
			// The stored avatar path is relative and gets the server base prefix before loading.
			loadImage("http://app.example:8803/" + currentItem.getstrUserTx(),
					viewHolder.avatarView);
		}

		// Mode 0 prints the raw double with "Km"; any other mode truncates toward zero through
		// intValue, so 1234.9 is shown as 1234 with "步".
		if (mode == 0) {
			viewHolder.glsView.setText("跑步里程:" + currentItem.getD_Gls() + "Km");
		} else {
			// without decimal point
			viewHolder.glsView
					.setText("日常计步:"
							+ String.valueOf(new Double(currentItem.getD_Gls())
									.intValue()) + "步");
		}
		viewHolder.followCountView.setText(String.valueOf(currentItem
				.getIgzsl()) + "关注");
		viewHolder.giftCountView.setText(String.valueOf(currentItem.getIlwsl())
				+ "礼物");
		viewHolder.likeCountView.setText(String.valueOf(currentItem.getIdzsl())
				+ "赞");
		// getIisDz of 0 picks the first like icon; any other value picks the second.
		if (currentItem.getIisDz() == 0) {
			viewHolder.likeIconView.setImageResource(R.drawable.t_ydph_xh);
		} else {
			viewHolder.likeIconView.setImageResource(R.drawable.t_ydph_xh1);
		}
		viewHolder.wdbCountView.setText(String.valueOf(currentItem.getIwdbsl())
				+ "币");
		// Only getIsfgz equal to 1 picks the second follow icon.
		if (currentItem.getIsfgz() == 1) {
			viewHolder.followIconView.setImageResource(R.drawable.t_ydph_gz2);
		} else {
			viewHolder.followIconView.setImageResource(R.drawable.t_ydph_gz);
		}

		// VIP会员相关
		if (currentItem.getIvipsyts() > 0) {
			// 是会员
			viewHolder.vipBsView.setVisibility(View.VISIBLE);
			viewHolder.vipBadgeView.setVisibility(View.VISIBLE);
			viewHolder.vipIconView.setVisibility(View.VISIBLE);
			// A positive getIvipsyts marks a VIP row, shown with all three VIP views and a red
			// name; non-VIP rows are reset to black below.
			viewHolder.nameView.setTextColor(Color.rgb(214, 0, 57));

			// VIP等级图标
			switch (currentItem.getIhylx()) {
			// Only getIhylx values 1 to 6 set an icon; any other value leaves the image the view
			// already had.
			case 1:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				viewHolder.vipIconView.setImageResource(R.drawable.t_user_vip6);
				break;
			}

			// VIP勋章
			if (!currentItem.getstrVipCb().equals("")) {
				try {
					// getstrVipCb is taken as the name of a public static field of R.drawable, so
					// a matching name yields that drawable's resource id.
					Field field = drawableClass.getField(currentItem
							.getstrVipCb());
					// The field is static, so getInt ignores its argument and returns the resource
					// id.
					int resourceId = field.getInt(field.getName());
					viewHolder.vipBadgeView.setImageResource(resourceId);
				} catch (final Exception e) {
					// An unknown name makes getField throw, which hides the badge instead of
					// showing a wrong image.
					viewHolder.vipBadgeView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.vipBadgeView.setVisibility(View.GONE);
			}

		} else {
			viewHolder.vipBsView.setVisibility(View.GONE);
			viewHolder.vipBadgeView.setVisibility(View.GONE);
			viewHolder.vipIconView.setVisibility(View.GONE);
			viewHolder.nameView.setTextColor(Color.rgb(0, 0, 0));
		}

		// Each listener reads the position from the tag at click time, because the row and its
		// views can be rebound to another position.
		viewHolder.giftIconView.setTag(position);
		viewHolder.giftIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById with the clicked view's own id returns that view, so this reads v's
				// own tag.
				int iPos = Integer.valueOf(((ImageView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				// Gift clicks send code 40 with the position in arg1, the user id from getIuserId
				// in arg2 and the user name in obj.
				msg.arg2 = items.get(iPos).getIuserId();
				msg.obj = items.get(iPos).getstrUserName();
				msg.what = 40;
				handler.sendMessage(msg);
			}
		});
		viewHolder.giftCountView.setTag(position);
		viewHolder.giftCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((TextView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				msg.obj = items.get(iPos).getstrUserName();
				msg.what = 40;
				handler.sendMessage(msg);
			}
		});
		viewHolder.likeIconView.setTag(position);
		viewHolder.likeIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((ImageView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				// Like clicks from the icon or the count send code 37 with the position and user
				// id but no name.
				msg.what = 37;
				handler.sendMessage(msg);
			}
		});
		viewHolder.likeCountView.setTag(position);
		viewHolder.likeCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((TextView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				msg.what = 37;
				handler.sendMessage(msg);
			}
		});
		viewHolder.followCountView.setTag(position);
		viewHolder.followCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((TextView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				// Follow clicks from the count or the icon send code 38 with the position and user
				// id.
				msg.what = 38;
				handler.sendMessage(msg);
			}
		});
		viewHolder.followIconView.setTag(position);
		viewHolder.followIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((ImageView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				msg.what = 38;
				handler.sendMessage(msg);
			}
		});
		viewHolder.gdView.setTag(position);
		viewHolder.gdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((ImageView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				msg.arg2 = items.get(iPos).getIuserId();
				msg.obj = items.get(iPos).getstrUserName();
				// The gdView click sends code 33 with the position, user id and user name.
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		viewHolder.avatarView.setTag(position);
		viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iPos = Integer.valueOf(((ImageView) v
						.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx)).getTag()
						.toString());
				Message msg = new Message();
				msg.arg1 = iPos;
				// Avatar clicks send only the position in arg1, leaving the handler to look up the
				// record.
				msg.what = 50;
				handler.sendMessage(msg);
			}
		});
		viewHolder.layoutView.setTag(position);
		viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The same row view, new or recycled, is returned after it has been fully rebound.
		return convertView;
	}

}

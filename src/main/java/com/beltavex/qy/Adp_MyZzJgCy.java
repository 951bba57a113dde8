/*
 * Fills each row of a member list from a list of Item_MyBj records, reusing inflated rows through
 * a ViewHolder stored in the row's tag. getView reads one record and sets the name, avatar,
 * membership badges, counters, contact, job, duty state, location-share flag, activity summary and
 * alarm text. Some of these depend on the constructor's listType, filterType and userRole. Rows
 * are recycled, so every branch sets both the shown and the hidden state. Otherwise a row keeps
 * values left by an earlier record. Taps on row widgets do no work here: they post a Message with
 * the row position, and usually the user id, to the Handler passed to the constructor.
 */
package com.beltavex.qy;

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

import com.belvotia.gxpb.Item_MyBj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter whose getCount, getItem and getItemId all read directly from the items list, with the
 * position used as the id.
 */
public class Adp_MyZzJgCy extends BaseAdapter {

	static class ViewHolder {
		TextView lblName;
		ImageView imgTx;
		ImageView imgGd;
		ImageView imgLw;
		ImageView imgXh;
		ImageView imgWdb;
		TextView lblYx;
		TextView lblLxDh;
		TextView lblLw;
		TextView lblXh;
		TextView lblWdb;
		TextView lblGz;
		ImageView imgGz;
		ImageView imgVipCb;
		ImageView imgTel;
		ImageView imgVipBs;
		ImageView imgVipDj;
		TextView lblBj;
		TextView lblSzd;
		TextView lblYdXx;
		TextView lblZxQk;
		ImageView imgSex;
		TextView lblGzZt;
		TextView lblZxZt;
		TextView lblWzGxZt;
		TextView lblZw;
		RelativeLayout layoutItem;
	}

	/**
	 * Together with filterType and userRole, only used to decide whether the location-share label
	 * is shown.
	 */
	private int listType;
	private int filterType;
	private int userRole;// 此用户角色
	private Context context;
	/**
	 * Set at the start of each bind and read only during that bind; click listeners look records
	 * up again by their tagged position instead.
	 */
	private Item_MyBj currentItem;

	private ArrayList<Item_MyBj> items = new ArrayList<Item_MyBj>();
	/**
	 * Replaced by the constructor's handler; every click listener sends its Message here.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Shared by all binds, and reassigned at the top of every getView call before any use.
	 */
	private ViewHolder holder;

	/**
	 * Searched by field name when resolving a member's title icon during binding.
	 */
	private Class drawableClass = R.drawable.class;

	private Field field = null;

	//构造方法里会把成员信息放到ArrayList里
	public Adp_MyZzJgCy(int listType, int filterType, int userRole,
			ArrayList<Item_MyBj> items, Context context, Handler handler) {
		// Keeps the caller's list object, so changes the caller makes to it show up here once the
		// list view asks the adapter again.
		this.items = items;

		this.listType = listType;
		this.filterType = filterType;
		this.userRole = userRole;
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
	 * Options are rebuilt on each call: a placeholder while loading, an error image on failure,
	 * memory and disk caching, and RGB_565 bitmaps, which use half the memory of ARGB_8888.
	 */
	private void LoadImage(String realPath, ImageView Img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片在下载期间显示的图片
		.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); // 构建完成
		// Returns at once; ImageLoader fills the ImageView asynchronously and, for a reused view,
		// replaces any earlier pending load for it.
		ImageLoader.getInstance().displayImage(realPath, Img, options);
	}

	//返回星期数
	public static String getWeek(String date) {  

		// Expects the date part, then a space, then anything; only the text before the first space
		// is parsed as yyyy-MM-dd.
		date=date.substring(0, date.indexOf(" "));
		String dayOfweek = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date myDate = sdf.parse(date);
			// "EEEE" gives the full day name in the default locale; a ParseException falls through
			// and an empty string is returned.
			SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
			String week = formatter.format(myDate);

			dayOfweek = week;
			return dayOfweek;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayOfweek;
	}

	//成员列表视图项布局
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates the layout and looks up views only for new rows; recycled rows get their cached
		// views back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qy_zzjg_my_lst_item, null);
			holder.lblName = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblName);

			holder.imgTx = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgTx);

			holder.imgGd = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgGd);

			holder.imgLw = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgLw);
			holder.imgXh = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgXh);

			holder.imgWdb = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgWdb);

			holder.lblLw = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblLw);
			
			holder.lblXh = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblXh);

			holder.lblWdb = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblWdb);

			holder.lblGz = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblGz);

			holder.imgGz = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgGz);

			holder.imgVipCb = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgVipCb);

			holder.imgTel = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_ImgTel);

			holder.imgVipBs = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgVipBs);

			holder.imgVipDj = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_ImgVipDj);

			holder.lblYx = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblYx);

			holder.lblLxDh = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblLxDh);
			
			holder.lblYdXx = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblYdXx);

			holder.lblZxQk = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblZxQk);

			holder.lblSzd = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblSzd);
			
			holder.imgSex = (ImageView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_ImgSex);
			
			holder.lblGzZt = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblGzZt);

			holder.lblWzGxZt = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblWzGxZt);
			
			holder.lblZw = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblZw);

			holder.lblZxZt = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblZxZt);

			holder.lblBj = (TextView) convertView.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblBj);

			holder.layoutItem = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Everything below must set every widget for this record, because the row may still hold
		// another member's data.
		currentItem = items.get(position);

		// The job title, when not empty, is appended in parentheses after the user name.
		if (currentItem.getstrZw().equals("")) {
			holder.lblName.setText(currentItem.getstrUserName());
		} else {
			holder.lblName.setText(currentItem.getstrUserName()+"("+currentItem.getstrZw()+")");
		}
		if(currentItem.getStrUserSex().equals("男")) {
			holder.imgSex.setImageResource(R.drawable.t_usersex_man);
		} else {
			holder.imgSex.setImageResource(R.drawable.t_usersex_gril);
		}
		// An empty avatar path means a default picture chosen by sex; cancelling first stops a
		// pending load for the recycled view's earlier member from overwriting it.
		if (currentItem.getstrUserTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.imgTx);
			if(currentItem.getStrUserSex().equals("男")) {
				holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		} else {
			LoadImage("http://media.example:8803/" + currentItem.getstrUserTx(),
					holder.imgTx);
		}
		// A positive getIvipsyts() turns on the three badge images and the red name color;
		// otherwise all are hidden and the name goes back to black.
		if (currentItem.getIvipsyts() > 0) {
			holder.imgVipCb.setVisibility(View.VISIBLE);
			holder.imgVipDj.setVisibility(View.VISIBLE);
			holder.imgVipBs.setVisibility(View.VISIBLE);
			holder.lblName.setTextColor(Color.rgb(214, 0, 57));

			int membershipType = currentItem.getIhylx();
			// Only values 1 to 6 choose a level icon; any other value leaves the icon the recycled
			// row already showed.
			switch (membershipType) {
			case 1:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip6);
				break;
			}

			// 按名称反射查找称号图标资源
			if (!currentItem.getstrVipCb().equals("")) {
				try {
					// getField finds the public static int in R.drawable whose name equals the
					// string; getInt reads that resource id. Any exception, such as no field by
					// that name, hides the title icon.
					Field cbField = drawableClass.getField(currentItem.getstrVipCb());
					int resId = cbField.getInt(cbField.getName());
					holder.imgVipCb.setImageResource(resId);
				} catch (Exception e) {
					holder.imgVipCb.setVisibility(View.GONE);
				}
			} else
				holder.imgVipCb.setVisibility(View.GONE);
		} else {
			holder.imgVipCb.setVisibility(View.GONE);
			holder.imgVipDj.setVisibility(View.GONE);
			holder.imgVipBs.setVisibility(View.GONE);
			holder.lblName.setTextColor(Color.rgb(0, 0, 0));
		}

		// Counters are written as the number followed by a unit label, so a gift count of 3 shows
		// "3礼物".
		holder.lblGz.setText(String.valueOf(currentItem.getIgzsl()) + "关注");
		holder.lblLw.setText(String.valueOf(currentItem.getIlwsl()) + "礼物");
		holder.lblXh.setText(String.valueOf(currentItem.getIdzsl()) + "赞");
		// The liked and followed icons below are picked the same way, from 0/1 flags on the
		// record.
		if (currentItem.getIsfdz() == 0) // 0是未点赞，1是点赞
			holder.imgXh.setImageResource(R.drawable.t_ydph_xh);
		else {
			holder.imgXh.setImageResource(R.drawable.t_ydph_xh1);
		}
		holder.lblWdb.setText(String.valueOf(currentItem.getIwdbsl()) + "币");

		holder.lblYx.setText("组织：" + currentItem.getstrBj());
		// Only getItelgx() == 1 shows the number and the call icon; any other value shows the
		// not-public text and hides the icon.
		if (currentItem.getItelgx() == 1) {
			holder.lblLxDh.setText("电话：" + currentItem.getstrLxDh());
			holder.imgTel.setVisibility(View.VISIBLE);
		} else {
			holder.lblLxDh.setText("电话：未公开");
			holder.imgTel.setVisibility(View.GONE);
		}
		
		// An empty job title is shown as the default staff title, matching the name rule above.
		if (currentItem.getstrZw().equals("")) {
			holder.lblZw.setText("职务：职工");
		} else {
			holder.lblZw.setText("职务：" + currentItem.getstrZw());
		}

		//在岗离岗状态色彩
		if(currentItem.getstrZgZt().equals("在岗"))
			holder.lblGzZt.setTextColor(Color.rgb(5, 225, 162));
		else
			holder.lblGzZt.setTextColor(Color.rgb(192, 192, 192));

		//按位置共享权限决定是否显示位置共享状态
		int  memberPositionPermission= currentItem.getIdwqx();
		// -1 hides the label and 0 shows it. 1 shows it only when listType equals filterType, and
		// 2 only when userRole is 1. 3 shows it when either holds. Other values keep the recycled
		// visibility.
		switch (memberPositionPermission) {
		case -1:
			holder.lblWzGxZt.setVisibility(View.GONE);
			break;
		case 0:
			holder.lblWzGxZt.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (listType == filterType) {
				holder.lblWzGxZt.setVisibility(View.VISIBLE);
			} else {
				holder.lblWzGxZt.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (userRole == 1) {
				holder.lblWzGxZt.setVisibility(View.VISIBLE);
			} else {
				holder.lblWzGxZt.setVisibility(View.GONE);
			}			
			break;
		case 3:
			if (listType == filterType || userRole == 1) {
				holder.lblWzGxZt.setVisibility(View.VISIBLE);
			} else {
				holder.lblWzGxZt.setVisibility(View.GONE);
			}	
			break;
		}
		holder.lblGzZt.setText(currentItem.getstrZgZt());
		
		if (currentItem.getIsfgz() == 1)
			holder.imgGz.setImageResource(R.drawable.t_ydph_gz1);
		else
			holder.imgGz.setImageResource(R.drawable.t_ydph_gz);

		//用时xx时xx分xx秒
		String strTime = "";
		// Seconds are split into hours, minutes and seconds by integer division. For example, 3725
		// gives h = 1, m = 2, s = 5, so "1时2分5秒". Exactly 3600 takes the minutes branch ("60分0秒"),
		// and 60 shows "60秒". Zero or less shows "0分".
		if(currentItem.getIsc()>0) {
			int sc=currentItem.getIsc();
			if (currentItem.getIsc() > 3600) {
				int h = (int) Math.floor(sc / 3600);
				int m = (int) Math.floor((sc - h * 3600) / 60);
				int s = sc - h * 3600 - m * 60;
				strTime = String.valueOf(h) + "时" + String.valueOf(m)
						+ "分" + String.valueOf(s) + "秒";
			} else if (sc > 60) {
				int m = (int) Math.floor((sc / 60));
				int s = sc - m * 60;
				strTime = String.valueOf(m) + "分" + String.valueOf(s) + "秒";
			} else
				strTime = String.valueOf(sc) + "秒";
		} else
			strTime = "0分";

		// Under 1000 the distance is shown in metres; from 1000 it is divided by 1000.0 and shown
		// to two decimals, so 1500 gives "1.50公里".
		String strDis= "";
		if (currentItem.getIgls() < 1000)
			strDis = String.valueOf(currentItem.getIgls()) + "米";
		else
			strDis = String.format("%.2f", Double.valueOf(currentItem.getIgls() / 1000.0))+ "公里";
		holder.lblYdXx.setText("完成" + strDis + ",用时" + strTime
				+ ",共" + currentItem.getIbs()
						+ "步");

		// For members with a positive getIvipsyts() and getIviptq() == 1, location, alarm and
		// online text are replaced by a hidden notice and the online marker is hidden. Every other
		// case fills the real values the same way.
		if (currentItem.getIvipsyts() > 0) {
			if(currentItem.getIviptq()==1) {
				holder.lblSzd.setText("位置：VIP特权已隐藏");
				holder.lblBj.setText("安全报警：VIP特权已隐藏");
				holder.lblZxQk.setText("在线情况：VIP特权已隐藏");	
				holder.lblZxZt.setVisibility(View.GONE);
			} else {
				if (currentItem.getIsfzx() == 1)
					holder.lblZxZt.setVisibility(View.VISIBLE);
				else
					holder.lblZxZt.setVisibility(View.GONE);
				holder.lblSzd.setText("位置：" + currentItem.getstrSf()+ "/"+ currentItem.getstrCs()
						+ "/"+ currentItem.getstrCq());
				// The distance from getIlwjl() is divided by 1000 and shown to one decimal with a
				// Km suffix, so 2345 shows "2.3".
				holder.lblZxQk.setText(currentItem.getstrZxQk() + "，距我"+ String.format("%.1f", Double
							.valueOf(currentItem.getIlwjl()) / 1000)+ "Km");
				// Both alarm flags at 0 give the no-alarm text in the sgay color. Any other pair
				// turns the text red, and the three 0/1 combinations pick its wording. Flags
				// outside 0/1 keep the recycled text.
				if (currentItem.getIbjcj() == 0&&currentItem.getIbjyj()==0) {
					holder.lblBj.setText("安全报警：未报警");
					holder.lblBj.setTextColor(context.getResources().getColor(R.color.sgay));
				} else {
					holder.lblBj.setTextColor(Color.rgb(214, 0, 57));
					if (currentItem.getIbjcj() == 1&&currentItem.getIbjyj()==0)
						holder.lblBj.setText("安全报警：已超距");
					if (currentItem.getIbjcj() == 0&&currentItem.getIbjyj()==1)
						holder.lblBj.setText("安全报警：已越界");
					if (currentItem.getIbjcj() == 1&&currentItem.getIbjyj()==1)
						holder.lblBj.setText("安全报警：已超距 已越界");
				}
			}
		} else {
			if (currentItem.getIsfzx() == 1)
				holder.lblZxZt.setVisibility(View.VISIBLE);
			else
				holder.lblZxZt.setVisibility(View.GONE);
			holder.lblSzd.setText("位置：" + currentItem.getstrSf()+ "/"+ currentItem.getstrCs()
					+ "/"+ currentItem.getstrCq());
			holder.lblZxQk.setText(currentItem.getstrZxQk() + "，距我"+ String.format("%.1f", Double
						.valueOf(currentItem.getIlwjl()) / 1000)+ "Km");
			if (currentItem.getIbjcj() == 0&&currentItem.getIbjyj()==0) {
				holder.lblBj.setText("安全报警：未报警");
				holder.lblBj.setTextColor(context.getResources().getColor(R.color.sgay));
			} else {
				holder.lblBj.setTextColor(Color.rgb(214, 0, 57));
				if (currentItem.getIbjcj() == 1&&currentItem.getIbjyj()==0)
					holder.lblBj.setText("安全报警：已超距");
				if (currentItem.getIbjcj() == 0&&currentItem.getIbjyj()==1)
					holder.lblBj.setText("安全报警：已越界");
				if (currentItem.getIbjcj() == 1&&currentItem.getIbjyj()==1)
					holder.lblBj.setText("安全报警：已超距 已越界");
			}
		}

		// Each clickable widget carries its row position in its tag, and a new listener is set on
		// every bind, so a recycled widget reports its current row.
		holder.imgLw.setTag(position);
		holder.imgLw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById on a view whose own id matches returns that view, so this is the
				// clicked widget itself.
				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgLw);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.obj = items.get(intPosition).getstrUserName();
				// Message codes group the taps: 40 for the gift widgets, 37 for the like widgets,
				// 38 for the follow widgets, 35 for the phone icon and 33 for imgGd and the whole
				// row. Receivers rely on these values and on arg2 holding the user id.
				m.what = 40;
				handler.sendMessage(m);
			}
		});

		holder.lblLw.setTag(position);
		holder.lblLw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView lbl = (TextView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblLw);
				int intPosition = Integer.valueOf(lbl.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.obj = items.get(intPosition).getstrUserName();
				m.what = 40;
				handler.sendMessage(m);

			}
		});

		holder.imgXh.setTag(position);
		holder.imgXh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgXh);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				// Unlike the gift taps, like taps send no user name in obj.
				m.what = 37;
				handler.sendMessage(m);
			}
		});

		holder.lblXh.setTag(position);
		holder.lblXh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView lbl = (TextView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblXh);
				int intPosition = Integer.valueOf(lbl.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.what = 37;
				handler.sendMessage(m);
			}
		});

		holder.lblGz.setTag(position);
		holder.lblGz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView lbl = (TextView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_lblGz);
				int intPosition = Integer.valueOf(lbl.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.what = 38;
				handler.sendMessage(m);
			}
		});

		holder.imgGz.setTag(position);
		holder.imgGz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgGz);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.what = 38;
				handler.sendMessage(m);
			}
		});

		holder.imgTel.setTag(position);
		holder.imgTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_ImgTel);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.obj = items.get(intPosition).getstrUserName();
				// The phone tap sends the user name with the id; the icon is only visible when
				// getItelgx() == 1.
				m.what = 35;
				handler.sendMessage(m);
			}
		});

		holder.imgGd.setTag(position);
		holder.imgGd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgGd);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.obj = items.get(intPosition).getstrUserName();
				m.what = 33;
				handler.sendMessage(m);
			}
		});

		holder.imgTx.setTag(position);
		holder.imgTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ImageView img = (ImageView) v
						.findViewById(R.id.Qy_ZzJg_My_Lst_Item_imgTx);
				int intPosition = Integer.valueOf(img.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				// The avatar tap sends only the position in arg1; the receiver has to look up the
				// record itself.
				m.what = 50;
				handler.sendMessage(m);
			}
		});

		holder.layoutItem.setTag(position);
		// Tapping the row background sends the same code 33 as imgGd, with the same id and name,
		// so both lead to the same handling.
		holder.layoutItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RelativeLayout layout = (RelativeLayout) v
						.findViewById(R.id.relativeLayout2);
				int intPosition = Integer.valueOf(layout.getTag().toString());

				Message m = new Message();
				m.arg1 = intPosition;
				m.arg2 = items.get(intPosition).getIuserId();
				m.obj = items.get(intPosition).getstrUserName();
				m.what = 33;
				handler.sendMessage(m);
			}
		});
		// Returns the filled, possibly recycled, row; the ViewHolder stays attached as its tag for
		// the next reuse.
		return convertView;
	}
}

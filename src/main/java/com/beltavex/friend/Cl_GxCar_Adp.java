/*
 * Binds Cl_GxCar_ItemData entries to rows of cl_gx_lst_item_b in one of three modes fixed by
 * listMode at construction, and the shown fields and ids differ per mode. getView reuses rows
 * through ViewHolder tags, sets a sharing-status line from getIwwgx() and getIdwgx(), then fills
 * name, phone, tag and avatar for the mode. It attaches listeners that read the row position from
 * each view's tag and post Messages to the supplied Handler. The messages use what 28 for the tag
 * (mode 0 only), 33 for the more icon and the row, and 10 for the name and avatar, with a user id
 * in arg1.
 */
package com.beltavex.friend;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.beltavex.user.Data_GetUserInfo;
import com.belvotia.friend.Cl_GxCar_ItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Cl_GxCar_Adp extends BaseAdapter {
	private Context context;
	private Activity activity;
	private View footerView;
	private ArrayList<Cl_GxCar_ItemData> items;
	/**
	 * Overwritten on every getView call. The listeners look items up by tag position and do not
	 * read this field.
	 */
	private Cl_GxCar_ItemData currentItem;
	private Handler handler = new Handler();
	private int pageIndex = 1;
	private Thread loadThread;
	private int selectedPosition;// 选中的位置
	private ImageView avatarView;
	private long userId;
	private String token;
	private String userNameA;
	private String tokenA;
	private String userNameB;
	private AlertDialog progressDialog;
	Data_GetUserInfo userInfo;
	private int listMode; // 0标示共享车 ; 1表示申请共享; 2表示申请过共享的

	/**
	 * Leaves context, items and listMode unset; getCount then reports 0, and getView depends on
	 * context and items, which only the other constructor assigns.
	 */
	public Cl_GxCar_Adp(long userId, String token, Handler handler) {
		this.handler = handler;
		this.userId = userId;
		this.token = token;
	}

	/**
	 * 初始化数据
	 */
	public Cl_GxCar_Adp(Context context, ArrayList<Cl_GxCar_ItemData> items,
			Activity activity, long userId, String token, Handler handler,
			int listMode) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.handler = handler;
		this.userId = userId;
		this.token = token;
		this.listMode = listMode;
	}

	/**
	 * 加载图片
	 */
	private void loadImage(String sUrl, CircleImageView iv) {
		// The loading and failure images differ from the default avatar that getView sets when
		// there is no URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(sUrl, iv, options);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView nameText;
		TextView phoneText;
		CircleImageView avatarImage;
		TextView gxText; // 共享状态
		TextView tagText; // 设备标签
		ImageView moreImage;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when there is none to recycle; the holder
		// stored as the tag serves later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cl_gx_lst_item_b, null);
			holder = new ViewHolder();
			// 实例化组件
			holder.nameText = (TextView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_lblName);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_DhHm);
			holder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_imgTx);
			holder.gxText = (TextView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_lblGxSm);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_lblBq);
			holder.moreImage = (ImageView) convertView
					.findViewById(R.id.Cl_Gx_List_Item_B_imgMore);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		currentItem = items.get(position);
		// Hidden first, then each of the four 0/1 combinations makes it visible, so values outside
		// 0 and 1 leave it hidden. When both are 1 the same text shows in every mode. Otherwise,
		// outside mode 0, the line shows getStrSqSj() with slashes turned into dashes, so a/b/c
		// becomes a-b-c.
		holder.gxText.setVisibility(View.GONE);
		// 0 未分享 1 分享 好友位置共享状态
		if (currentItem.getIwwgx() == 1 && currentItem.getIdwgx() == 1) {
			holder.gxText.setVisibility(View.VISIBLE);
			holder.gxText.setText("\u5f7c\u6b64\u4f4d\u7f6e\u76f8\u4e92\u5171\u4eab");
		}
		if (currentItem.getIwwgx() == 1 && currentItem.getIdwgx() == 0) {
			holder.gxText.setVisibility(View.VISIBLE);
			if (listMode == 0)
				holder.gxText.setText("\u597d\u53cb\u4f4d\u7f6e\u5bf9\u6211\u5171\u4eab");
			else
				holder.gxText.setText("\u7533\u8bf7\u65f6\u95f4:" + currentItem.getStrSqSj().replace("/", "-"));
		}
		if (currentItem.getIwwgx() == 0 && currentItem.getIdwgx() == 1) {
			holder.gxText.setVisibility(View.VISIBLE);
			if (listMode == 0)
				holder.gxText.setText("\u6211\u7684\u4f4d\u7f6e\u5bf9\u597d\u53cb\u5171\u4eab");
			else
				holder.gxText.setText("\u7533\u8bf7\u65f6\u95f4:" + currentItem.getStrSqSj().replace("/", "-"));
		}
		if (currentItem.getIwwgx() == 0 && currentItem.getIdwgx() == 0) {
			holder.gxText.setVisibility(View.VISIBLE);
			if (listMode == 0)
				holder.gxText.setText("\u5f7c\u6b64\u4f4d\u7f6e\u76f8\u4e92\u4e0d\u5171\u4eab");
			else
				holder.gxText.setText("\u7533\u8bf7\u65f6\u95f4:" + currentItem.getStrSqSj().replace("/", "-"));
		}
		// Only mode 0 loads a remote avatar and shows getStrGxBz() when it is not empty, falling
		// back to getUserName(). Modes 1 and 2 use the default avatar and fixed texts and leave
		// phoneText's visibility as the row had it.
		switch (listMode) {
		case 0: // 共享车
			holder.phoneText.setText("tel:" + currentItem.getStrLxDh());
			holder.phoneText.setVisibility(View.VISIBLE);
			holder.tagText.setText(currentItem.getStrBq());
			if (currentItem.getStrGxBz().equals("")) {
				holder.nameText.setText(currentItem.getUserName());
			} else {
				holder.nameText.setText(currentItem.getStrGxBz());
			}
			if (currentItem.getStrTx().equals("")) {
				holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				loadImage(currentItem.getStrTx(), holder.avatarImage);
			}
			break;
		case 1:// 申请共享
			holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);// 设置申请人头像
			holder.nameText.setText(currentItem.getStrPuserName());
			holder.tagText.setText("\u964c\u751f\u4eba");
			holder.phoneText.setText("\u6b63\u5728\u7b49\u5f85\u60a8\u7684\u5ba1\u6838\u901a\u8fc7");
			break;
		case 2: // 待审核
			holder.tagText.setText("\u5ba1\u6838\u4e2d");
			holder.nameText.setText(currentItem.getUserName());
			holder.phoneText.setText("\u7b49\u5f85\u5bf9\u65b9\u5ba1\u6838\u901a\u8fc7");
			holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			break;
		}
		// 点击设备标识
		holder.tagText.setTag(position);
		// Acts only in mode 0. arg1 carries the position and arg2 that item's getIdwgx().
		holder.tagText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listMode == 0) {
					TextView relativeLayout = (TextView) v
							.findViewById(R.id.Cl_Gx_List_Item_B_lblBq);
					selectedPosition = Integer
							.valueOf(relativeLayout.getTag().toString());
					Message msg = new Message();
					msg.what = 28;// 标识
					msg.arg1 = selectedPosition;// 当前元素
					msg.arg2 = items.get(selectedPosition).getIdwgx();// 共享状态
					handler.sendMessage(msg);
				}

			}
		});

		holder.moreImage.setTag(position);
		// The more icon and the whole row both send what 33 with the position, so the handler
		// treats them alike.
		holder.moreImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imgViw = (ImageView) v
						.findViewById(R.id.Cl_Gx_List_Item_B_imgMore);
				selectedPosition = Integer
						.valueOf(imgViw.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout) v
						.findViewById(R.id.relativeLayout2);
				selectedPosition = Integer.valueOf(layout.getTag().toString());
				Message msg = new Message();
				msg.arg1 = selectedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});

		holder.nameText.setTag(position);
		// Mode 1 sends getIPuserid() and other modes send getIuserId(). The avatar listener below
		// differs in that mode 2 also sends getIPuserid().
		holder.nameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TextView txtName = (TextView) v
						.findViewById(R.id.Cl_Gx_List_Item_B_lblName);
				Message msg = new Message();
				msg.what = 10;
				Cl_GxCar_ItemData item = items.get(Integer.parseInt(txtName.getTag()
						.toString()));
				msg.arg1 = listMode == 1 ? item.getIPuserid() : item.getIuserId();
				handler.sendMessage(msg);

			}
		});
		// 为用户头像添加点击事件
		holder.avatarImage.setTag(position);
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imgView = (ImageView) v
						.findViewById(R.id.Cl_Gx_List_Item_B_imgTx);
				Message msg = new Message();
				msg.what = 10;
				// A listMode other than 0, 1 or 2 leaves arg1 at its default of 0, and the message
				// is still sent.
				switch (listMode) {
				case 0:
					msg.arg1 = items.get(Integer.parseInt(imgView.getTag()
							.toString())).getIuserId();
					break;
				case 1:
					msg.arg1 = items.get(Integer.parseInt(imgView.getTag()
							.toString())).getIPuserid();
					break;
				case 2:
					msg.arg1 = items.get(Integer.parseInt(imgView.getTag()
							.toString())).getIPuserid();
					break;
				}
				handler.sendMessage(msg);

			}
		});
		return convertView;
	}

}

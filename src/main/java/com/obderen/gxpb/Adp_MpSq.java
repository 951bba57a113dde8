/*
 * Fills rows of R.layout.yd_user_mpsqlst_item with exemption applications from a list of
 * Item_MpInfo, and reuses inflated rows through a ViewHolder kept in each row's tag. getView takes
 * the item at the given position and writes its period, type, content and apply time. It then
 * picks the status text, the status image and whether the audit section shows from getIzt(), and
 * the mode label from getIsqms(). A tap on the row's click layout sends the row position to the
 * Handler given to the constructor, as a Message with what 15, and the owner of that Handler
 * decides what to do.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_MpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Both holder and currentItem are overwritten on every getView call, so they only mean something
 * during a single call and must not be read from elsewhere.
 */
public class Adp_MpSq extends BaseAdapter {
	private ArrayList<Item_MpInfo> items = new ArrayList<Item_MpInfo>();
	private Item_MpInfo currentItem;
	private Context context;
	private Handler handler = new Handler();
	private MpSqViewHolder holder;

	/**
	 * Caches a row's child views so that a recycled row can skip findViewById; each inflated row
	 * stores one instance in its tag.
	 */
	static class MpSqViewHolder {
		TextView titleText;
		TextView khQxText;
		TextView typeText;
		TextView reasonText;
		TextView applyDateText;
		TextView statusText;
		TextView auditTimeText;
		TextView auditorText;
		TextView replyText;
		TextView modeText;
		RelativeLayout auditLayout;
		RelativeLayout clickLayout;
		ImageView statusImage;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so getCount and getView see any later changes to
	 * it. It replaces the default Handler with h, which receives the tap messages built in
	 * getView.
	 */
	public Adp_MpSq(ArrayList<Item_MpInfo> data, Context c, Handler h) {
		items = data;
		this.context = c;
		this.handler = h;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	/**
	 * The id is just the position, so an item's id changes whenever items before it are inserted
	 * or removed.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated, every child is
		// looked up once and the holder is stored in the tag. Otherwise the holder comes back from
		// the tag, which works because every recycled row was created in this branch.
		if (convertView == null) {
			holder = new MpSqViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_user_mpsqlst_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblTitle); // 标题
			holder.khQxText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblKhQx); // 周期
			holder.reasonText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblLy); // 原因
			holder.applyDateText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblSqRq); // 申请时间
			holder.auditorText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblShR); // 审核人
			holder.auditTimeText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblShSj); // 审核时间
			holder.statusText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblZt); // 审核状态
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_ImgShZt); // 审核状态图片
			holder.replyText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblShHf); // 回复
			holder.modeText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblSqMs); // 模式
			holder.auditLayout = (RelativeLayout) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_RelSh); // 审核布局
			holder.clickLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout41);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.Yd_User_MpSqLst_Item_lblMpLx); // 免跑类型
			convertView.setTag(holder);
		} else {
			holder = (MpSqViewHolder) convertView.getTag();
		}

		// Each field below is written on every call, because a recycled row still shows the text
		// of the item it last held.
		currentItem = items.get(position);

		holder.titleText.setText(currentItem.getstrKhMc());
		holder.khQxText.setText("周期：" + currentItem.getstrKhQsRq() + " 至 "
				+ currentItem.getstrKhJsRq());
		holder.typeText.setText("免跑申请类型：" + currentItem.getstrMpLx()); // 分类
		holder.reasonText.setText("申请内容：" + currentItem.getstrSqSm()); // 原因
		holder.applyDateText.setText("申请时间：" + currentItem.getstrSqSj()); // 申请时间
		// The status code picks the row state: 1 (approved) shows the pass image and the audit
		// section, 0 (pending) hides both, and -1 (rejected) shows the audit section but hides the
		// image. For example, getIzt() == -1 gives "已拒绝", no image, and the audit time, reviewer
		// and reply filled in.
		switch (currentItem.getIzt()) {
		case 1: // 已通过
			holder.statusText.setText("已通过"); // 审核状态
			holder.statusImage.setVisibility(View.VISIBLE); // 状态图片（通过、拒绝）
			holder.statusImage.setImageResource(R.drawable.t_gg_pass11); // 审核状态
			holder.auditLayout.setVisibility(View.VISIBLE); // 审核布局

			holder.auditTimeText.setText("审核时间：" + currentItem.getstrShSj()); // 审核时间
			holder.auditorText.setText(currentItem.getstrShR()); // 审核人

			// An empty reply shows "审核回复：无" rather than a bare label; equals is called on
			// getstrShHf(), so it must not return null.
			if (currentItem.getstrShHf().equals("")) { // 审核回复
				holder.replyText.setText("审核回复：无");
			} else {
				holder.replyText.setText("审核回复：" + currentItem.getstrShHf());
			}
			break;
		case 0: // 未审核
			holder.statusText.setText("未审核"); // 审核状态
			holder.statusImage.setVisibility(View.GONE); // 状态图片（通过、拒绝）
			holder.auditLayout.setVisibility(View.GONE); // 审核布局
			break;
		case -1: // 已拒绝
			holder.statusText.setText("已拒绝"); // 审核状态
			holder.statusImage.setVisibility(View.GONE); // 状态图片（通过、拒绝）
			holder.auditLayout.setVisibility(View.VISIBLE); // 审核布局

			holder.auditTimeText.setText("审核时间：" + currentItem.getstrShSj()); // 审核时间

			if (currentItem.getstrShHf().equals("")) { // 审核回复
				holder.replyText.setText("审核回复：无");
			} else {
				holder.replyText.setText("审核回复：" + currentItem.getstrShHf());
			}

			holder.auditorText.setText(currentItem.getstrShR()); // 审核人
			break;
		}
		// Only mode 2 gets the class application label; every other value, 0 included, falls
		// through to the personal label.
		if (currentItem.getIsqms() == 2) {
			holder.modeText.setText("申请模式：班级免跑申请");
		} else {
			holder.modeText.setText("申请模式：个人免跑申请");
		}

		holder.clickLayout.setTag(position);
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int index = Integer.valueOf(((RelativeLayout) v
						.findViewById(R.id.Qy_Gx_MyLst_ShLsItem_imgXz))
						.getTag().toString());
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = index;
				handler.sendMessage(msg);
			}
		});

		// 点击事件
		holder.clickLayout.setTag(position);
		// The position tag set just above belongs to this view, so a recycled row reports the
		// position it currently shows, not the one it was first inflated for.
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the tapped relativeLayout41 itself, and findViewById returns the view it is
				// called on when the id matches, so this reads that view's tag back. toString and
				// Integer.valueOf turn the boxed position into an int; a tag of 3 gives arg1 = 3.
				final int index = Integer.valueOf(((RelativeLayout) v.findViewById(R.id.relativeLayout41)).getTag().toString());
				Message message = new Message();
				// what = 15 marks a row tap for the handler, and arg1 carries the position so the
				// receiver can look up the matching item.
				message.what = 15;
				message.arg1 = index;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	/**
	 * 加载图片
	 * 
	 * @param strUrl
	 *            图片地址
	 * @param imgView
	 *            图片控件
	 */
	private void loadImage(String strUrl, ImageView imgView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(strUrl, imgView, options);
	}

}

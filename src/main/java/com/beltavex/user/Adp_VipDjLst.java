/*
 * Fills rows from my_vip_djsm_pop_item with a title and a description for each Item_VipDj level,
 * the wording chosen by the type passed to the constructor. Types 0, 4, 5, 6 and 9 each pick their
 * own benefit fields of the item. Rows are recycled through a holder in the view tag, and no click
 * handling is attached.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.user.Item_VipDj;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_VipDjLst extends BaseAdapter {
	private ArrayList<Item_VipDj> items = new ArrayList<Item_VipDj>();
	private Context context;
	private Item_VipDj item;
	private VipDjItemHolder holder;
	/**
	 * Fixed for the adapter's life. It selects which item fields each row describes.
	 */
	private int type;
	private Handler handler = new Handler();

	public Adp_VipDjLst(ArrayList<Item_VipDj> items, int type, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	static class VipDjItemHolder {
		TextView titleView;
		TextView subtitleView;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new VipDjItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater.inflate(
					R.layout.my_vip_djsm_pop_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.My_Vip_DjSm_Pop_Item_lblTitle);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.My_Vip_DjSm_Pop_Item_lblSm);

			convertView.setTag(holder);
		} else {

			holder = (VipDjItemHolder) convertView.getTag();
		}

		item = items.get(position);

		// The checks are separate ifs on distinct values, so at most one matches. For any other
		// type neither label is set here, and a recycled row keeps its earlier text.
		if (type == 0) {
			// Each title starts with "VIP" and the item's level string, e.g. a level of 3 gives
			// "VIP3" before the benefit wording.
			holder.titleView.setText("VIP" + item.getstrVipDj() + " 每日福利");
			holder.subtitleView.setText("每天可领取会员积分"
					+ item.getstrRZsJf() + "分，位动币"
					+ item.getstrRRzsWdb() + "个");
		}

		if (type == 4) {
			holder.titleView.setText("VIP" + item.getstrVipDj() + " 好友数量提升");
			holder.subtitleView.setText("好友列表数量提升至"
					+ item.getstrHySl() + "人");
		}

		if (type == 5) {
			holder.titleView.setText("VIP" + item.getstrVipDj() + " 建团数量提升");
			holder.subtitleView.setText("建团的数量提升至"
					+ item.getstrJtSl() + "个");
		}

		if (type == 6) {
			holder.titleView.setText("VIP" + item.getstrVipDj() + " 团队成员数量提升");
			holder.subtitleView
					.setText("加入我所创建的团队成员数量提升至" + item.getstrTdCySl() + "个");
		}
		// Type 9 repeats the level in the subtitle, together with the points needed to reach it.
		if (type == 9) {
			holder.titleView.setText("VIP" + item.getstrVipDj() + " 的积分");
			holder.subtitleView.setText("您升级到VIP" + item.getstrVipDj() + "，需要"
					+ item.getstrDjJf() + "积分");
		}
		return convertView;
	}
}

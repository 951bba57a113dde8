/*
 * Fills a list with Item_PbZb_Lst records, one row each showing four counters, a date and a status
 * line. Rows are recycled through a LsPbZbHolder stored in the view's tag. The Handler is stored
 * by the constructor, but getView sends it nothing, so rows here produce no click messages.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.gxpb.Item_PbZb_Lst;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_LsPbZb extends BaseAdapter {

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
		// Only a new row inflates the layout and does the six lookups; a recycled row reuses the
		// holder from getTag.
		if (convertView == null) {
			holder = new LsPbZbHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.yd_lst_pbzbmyitem, null);

			holder.viewCountView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblGkSl);
			holder.dateView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblPbRq);
			holder.statusView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblZbZt);
			holder.giftView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblLwSl);
			holder.wdbView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblWdbSl);
			holder.likeView = (TextView) convertView.findViewById(R.id.Yd_Lst_PbZbMyItem_lblDzSl);
			convertView.setTag(holder);
		} else {
			holder = (LsPbZbHolder) convertView.getTag();
		}

		// currentItem is replaced on each call and refers only to the row being bound.
		currentItem = items.get(position);

		// Integer counters become text through String.valueOf; the date string is shown unchanged.
		holder.viewCountView.setText(String.valueOf(currentItem.getIgzsl()));
		holder.dateView.setText(currentItem.getstrZbRq());
		holder.giftView.setText(String.valueOf(currentItem.getIlwsl()));
		holder.wdbView.setText(String.valueOf(currentItem.getIwdbsl()));
		holder.likeView.setText(String.valueOf(currentItem.getIdzsl()));

		// An empty status falls back to the user name followed by a fixed suffix, otherwise the
		// status is shown as is. Since equals is called on the result, getstrZbZt must not return
		// null.
		if (currentItem.getstrZbZt().equals("")) {
			holder.statusView.setText(currentItem.getstrUname() + " 的跑步直播");
		} else {
			holder.statusView.setText(currentItem.getstrZbZt());
		}

		return convertView;
	}

	/**
	 * Unlike the other adapters, context comes first here; the list is stored by reference, not
	 * copied.
	 */
	public Adp_LsPbZb(Context context, ArrayList<Item_PbZb_Lst> items,Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	private LsPbZbHolder holder;
	private Handler handler = new Handler();
	private Context context;
	private ArrayList<Item_PbZb_Lst> items = new ArrayList<Item_PbZb_Lst>();

	private Item_PbZb_Lst currentItem;

	static class LsPbZbHolder {
		TextView viewCountView;
		TextView dateView;
		TextView statusView;
		TextView giftView;
		TextView wdbView;
		TextView likeView;
	}
}

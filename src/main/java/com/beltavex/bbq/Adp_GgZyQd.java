/*
 * Binds a list of text items to rows that each show one text inside a surrounding layout, reusing
 * recycled rows through a holder kept in the row's tag. On each bind the row's position is written
 * to the tags of both the text and the layout. Tapping either one sends the same message, with
 * what 41 and the position in arg1, to the handler given to the constructor, so a receiver cannot
 * tell which of the two was tapped.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.bbq.Item_GgZy;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_GgZyQd extends BaseAdapter {
	private ArrayList<Item_GgZy> items = new ArrayList<Item_GgZy>();
	private Context context;
	private Item_GgZy zy;
	private Handler handler = new Handler();
	/**
	 * Reassigned on every getView call; it only refers to the holder of the row bound last.
	 */
	private ZyQdViewHolder viewHolder;

	public Adp_GgZyQd(ArrayList<Item_GgZy> items,
			Context context, Handler handler) {
		super();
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
	 * Caches the text and its surrounding layout so that recycled rows skip the view lookups.
	 */
	static class ZyQdViewHolder {
		TextView zyText;
		RelativeLayout layout;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ZyQdViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gg_zyqdlst_item, null);
			viewHolder.zyText = (TextView)convertView.findViewById(R.id.Gg_ZyQdLst_Item_lblZyNr);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ZyQdViewHolder)convertView.getTag();
		}
		
		zy = items.get(position);
		viewHolder.zyText.setText(zy.getstrZyNr());
		
		// Each clickable view gets its own copy of the position, because each listener reads the
		// tag of the view it was set on.
		viewHolder.zyText.setTag(position);
		viewHolder.zyText.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The clicked view carries this id, so the lookup returns v itself, and the tag
				// read is the one set on the last bind.
				TextView holder= (TextView) v.findViewById(R.id.Gg_ZyQdLst_Item_lblZyNr);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.arg1 = pos;
				msg.what=41;
				handler.sendMessage(msg);
			}
		});
		
		// Set on every bind, like the text's tag, so that a recycled row reports its current
		// position rather than an earlier one.
		viewHolder.layout.setTag(position);
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				RelativeLayout holder= (RelativeLayout) v.findViewById(R.id.relativeLayout3);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.arg1 = pos;
				msg.what=41;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	
	
}

/*
 * Shows only each Item_FilesDown record's name, in a row with two tap targets: the name text and a
 * surrounding RelativeLayout. Both post the same Message, what 3 with the row position in arg1, to
 * the constructor's Handler. Rows are recycled through a FilesDownKcHolder cached in the view's
 * tag, and each bind refreshes both tags and listeners.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.user.Item_FilesDown;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_FilesDownKc extends BaseAdapter{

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
		// A new row inflates the layout and caches its two views; a recycled one gets the cached
		// holder back from getTag.
		if (convertView == null) {
			holder = new FilesDownKcHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_fileslst_itemkc, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblName);
			holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
			convertView.setTag(holder);
		} else {
			holder = (FilesDownKcHolder) convertView.getTag();
		}
		
		currentItem = items.get(position);
		
		//设置值
		holder.nameView.setText(currentItem.getStrWjMc());
		
		// The tag is rewritten on each bind so a recycled row reports the position it shows now.
		holder.nameView.setTag(position);
		holder.nameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById matches the clicked view's own id first, so sign is the tapped name
				// view and its tag is the bound position.
				TextView sign = (TextView) v.findViewById(R.id.Qy_ZzJgLst_Item_lblName);
				int position = Integer.valueOf(sign.getTag().toString());
				Message message = new Message();
				message.arg1 = position;
				message.what = 3;
				handler.sendMessage(message);
			}
		});
		
		// The layout gets the same position tag and an identical message, so a tap on the name and
		// a tap elsewhere in that layout have the same effect.
		holder.layoutView.setTag(position);
		holder.layoutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout sign = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
				int position = Integer.valueOf(sign.getTag().toString());
				Message message = new Message();
				message.arg1 = position;
				message.what = 3;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}
	
	/**
	 * The given Handler replaces the field's default and receives every click message.
	 */
	public Adp_FilesDownKc(ArrayList<Item_FilesDown> items, Context context,Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	private FilesDownKcHolder holder;
	private Handler handler = new Handler();
	private Context context;
	private ArrayList<Item_FilesDown> items = new ArrayList<Item_FilesDown>();

	private Item_FilesDown currentItem;
	private int spareFlag;
	private int spareIndex;
	private int spareCount;
	
	static class FilesDownKcHolder {
		TextView nameView;
		RelativeLayout layoutView;
	}
}

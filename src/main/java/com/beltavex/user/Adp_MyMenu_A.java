/*
 * Presents a menu whose rows come from parallel arrays of names, icon resource ids and badge
 * counts sharing one index. Its row layout is sel_menu_item_a, while the child view ids and click
 * handling match Adp_MyMenu. getCount uses names.length, so icons and counts must be at least that
 * long. Both the row layout and its arrow send what 3 with the row index in arg1 to the Handler
 * passed in.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Adp_MyMenu_A extends BaseAdapter {

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and the five lookups run only for a new row; recycled rows take the cached
		// holder from their tag.
		if (convertView == null) {
			holder = new MyMenuAHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.sel_menu_item_a, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.Sel_Menu_Item_lblCs);
			holder.iconView = (ImageView) convertView.findViewById(R.id.Sel_Menu_Item_ImgTx);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.Sel_Menu_Item_ImgGd);
			holder.countView = (TextView) convertView.findViewById(R.id.Sel_Menu_Item_lblSl);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.Sel_Menu_Item_Rel);
			convertView.setTag(holder);
		} else {
			holder = (MyMenuAHolder) convertView.getTag();

		}
		holder.nameView.setText(names[position]);
		holder.iconView.setImageResource(icons[position]);
		// A zero count sets the badge to GONE. Any other value sets the text and makes it VISIBLE
		// again, which a reused row needs if it was hidden earlier. For counts {3, 0}, row 0 shows
		// "3" and row 1 shows nothing.
		if (counts[position] == 0) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setText(String.valueOf(counts[position]));
			holder.countView.setVisibility(View.VISIBLE);
		}
		// The tag is refreshed on every bind so the index sent matches the item now in this row.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called on the clicked view, findViewById matches v itself, so the tag read is
				// the bound position.
				RelativeLayout relLayout = (RelativeLayout) v.findViewById(R.id.Sel_Menu_Item_Rel);
				// selectedIndex records the latest tapped index and is passed on as arg1.
				selectedIndex = Integer.valueOf(relLayout.getTag().toString());
				Message message = new Message();
				message.what = 3;
				message.arg1 = selectedIndex;
				handler.sendMessage(message);
			}
		});
		// The arrow gets the same tag and message, so tapping it behaves like tapping the row.
		holder.arrowView.setTag(position);
		holder.arrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imgView = (ImageView) v.findViewById(R.id.Sel_Menu_Item_ImgGd);
				selectedIndex = Integer.valueOf(imgView.getTag().toString());
				Message message = new Message();
				message.what = 3;
				message.arg1 = selectedIndex;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * The given Handler replaces the field's default and receives all click messages; the arrays
	 * are stored by reference.
	 */
	public Adp_MyMenu_A(Context context, String[] names, int[] icons,
			int[] counts, Handler handler) {
		this.context = context;
		this.icons = icons;
		this.names = names;
		this.counts = counts;
		this.handler = handler;
	}

	private MyMenuAHolder holder;
	private Handler handler = new Handler();
	private int[] icons;
	private String[] names;
	private int[] counts;
	private Context context;
	private int selectedIndex;

	static class MyMenuAHolder {
		TextView nameView;
		TextView countView;
		ImageView iconView;
		ImageView arrowView;
		RelativeLayout layout;
	}
}

/*
 * Shows Item_CzJl records in a list, one row per record with a type label and five text fields.
 * The caller's list is kept by reference. getView reuses rows through a CzJlHolder stored in each
 * view's tag and then fills every field from the item at that position.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.user.Item_CzJl;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_CzJl extends BaseAdapter {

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
		// Inflation and the six findViewById lookups happen only for a new row; a recycled row
		// brings its cached holder back through getTag.
		if (convertView == null) {
			holder = new CzJlHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.my_czjl_lst_item, null);

			holder.typeView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_lblCzLx);
			holder.nameView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_lblMc);
			holder.unitPriceView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_txtGmDj);
			holder.buyCountView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_txtGmSl);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_txtGmZj);
			holder.giftCountView = (TextView) convertView.findViewById(R.id.My_CzJ_Lst_Item_txtZsSl);
			convertView.setTag(holder);
		} else {
			holder = (CzJlHolder) convertView.getTag();
		}

		// currentItem holds only the item for the row being bound and is overwritten on each
		// getView call.
		currentItem = items.get(position);
		// The integer from getIhdlx selects one of three fixed labels for codes 1, 2 and 3; any
		// other code sets no text.
		switch (currentItem.getIhdlx()) {
		case 1:
			holder.typeView.setText("用户购买");
			break;
		case 2:
			holder.typeView.setText("系统赠送");
			break;
		case 3:
			holder.typeView.setText("违约赔付");
			break;
		default:

		}
		holder.nameView.setText(currentItem.getStrCzSj());
		// Numeric values are made into text with String.valueOf and given a unit after a space: 元
		// on the two money fields and 个 on the two count fields.
		holder.unitPriceView.setText(String.valueOf(currentItem.getDdj()) + " 元");
		holder.buyCountView.setText(String.valueOf(currentItem.getIgmsl()) + " 个");
		holder.totalPriceView.setText(String.valueOf(currentItem.getDzj()) + " 元");
		holder.giftCountView.setText(String.valueOf(currentItem.getIzssl()) + " 个");
		return convertView;
	}

	/**
	 * The list is stored as passed, so entries the caller adds later appear once the adapter is
	 * told the data changed.
	 */
	public Adp_CzJl(ArrayList<Item_CzJl> items, Context context) {
		this.items = items;
		this.context = context;
	}

	private CzJlHolder holder;
	private Handler handler = new Handler();
	private Context context;
	private ArrayList<Item_CzJl> items = new ArrayList<Item_CzJl>();

	private Item_CzJl currentItem;
	private int spareFlag;
	private int spareIndex;
	private int spareCount;
	
	static class CzJlHolder {
		TextView typeView;
		TextView nameView;
		TextView unitPriceView;
		TextView buyCountView;
		TextView totalPriceView;
		TextView giftCountView;
	}
}

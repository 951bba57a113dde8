/*
 * Shows weight records from user_weight_lst_item, recycling rows through a holder in the view tag.
 * A row shows a date header only when its date differs from the previous item's date. Each row
 * then shows the weight, the BMI with the gap to the target weight, and an underweight or
 * overweight label when the BMI falls outside 18.5 to 24.9. Tapping a row posts a Message with
 * what 34 and the position in arg1 to the Handler from the constructor.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.user.Item_UserTzRec;
import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.Locale;

public class Adp_UserTzRec extends BaseAdapter {
	private ArrayList<Item_UserTzRec> items = new ArrayList<Item_UserTzRec>();
	private Context context;
	private Item_UserTzRec item;
	private WeightItemHolder holder;
	/**
	 * Working value for the header check. It is recomputed from the list on every getView call
	 * rather than relied on between calls.
	 */
	private String lastDate = "";

	private Handler handler = new Handler();

	public Adp_UserTzRec(ArrayList<Item_UserTzRec> items, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	static class WeightItemHolder {
		TextView dateView;
		TextView timeView;
		TextView weightView;
		TextView bmiView;
		TextView fatStatusView;
		RelativeLayout dateRow;
		RelativeLayout itemLayout;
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

			holder = new WeightItemHolder();

			LayoutInflater layoutinflater = LayoutInflater.from(context);
			convertView = layoutinflater.inflate(R.layout.user_weight_lst_item,
					null);

			holder.dateView = (TextView) convertView
					.findViewById(R.id.User_Weight_Lst_Item_lblRq);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.User_Weight_Lst_Item_lblSj);
			holder.weightView = (TextView) convertView
					.findViewById(R.id.User_Weight_Lst_Item_lblTz);
			holder.fatStatusView = (TextView) convertView
					.findViewById(R.id.User_Weight_Lst_Item_lblFpBs);
			holder.bmiView = (TextView) convertView
					.findViewById(R.id.User_Weight_Lst_Item_lblBMI);
			holder.dateRow = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout3);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout2);

			convertView.setTag(holder);
		} else {

			holder = (WeightItemHolder) convertView.getTag();
		}

		item = items.get(position);

		// 设置时间
		if (position == 0) {
			// Row 0 has no predecessor, so its date is compared against an empty string.
			lastDate = "";
		} else {
			lastDate = items.get(position - 1).getstrRq();
		}
		// lastDate is taken from the previous row, so header visibility does not depend on the
		// order in which rows are bound.
		if (item.getstrRq().equals(lastDate)) {
			holder.dateRow.setVisibility(View.GONE);
		} else {
			holder.dateRow.setVisibility(View.VISIBLE);
			lastDate = item.getstrRq();
		}
		lastDate = item.getstrRq();
		// Date and weekday share the header label, three spaces apart.
		holder.dateView.setText(item.getstrRq() + "   "
				+ item.getstrXq());
		holder.timeView.setText(item.getstrSj());

		// 设置体重
		holder.weightView.setText(String.valueOf(item.getDtz()));

		// 设置差额
		double dChaEr = Double.valueOf(String.format(Locale.US, "%.1f",(item.getDtz() - item.getImbtz())));
		// The difference is rounded to one decimal through text, e.g. 70.26 − 65 gives "5.3" and
		// then 5.3. A zero difference reads as "减0.0Kg". The round trip formats with a dot as the
		// decimal separator.
		if (dChaEr >= 0) {
			// A non-negative difference is shown as weight to lose and a negative one as weight to
			// gain, and Math.abs drops the sign. Example: 60 − 65 gives −5.0, so the text ends
			// with 增5.0Kg.
			holder.bmiView.setText("BMI " + String.valueOf(item.getDmbi())
					+ " ，根据目标体重您需要减" + String.valueOf(Math.abs(dChaEr))
					+ "Kg");
		} else {
			holder.bmiView.setText("BMI " + String.valueOf(item.getDmbi())
					+ " ，根据目标体重您需要增" + String.valueOf(Math.abs(dChaEr))
					+ "Kg");
		}

		// 设置胖瘦
		if (item.getDmbi() >= 18.5 && item.getDmbi() <= 24.9) {
			holder.fatStatusView.setVisibility(View.GONE);
		} else {
			// Outside the inclusive 18.5 to 24.9 range, one of the two checks picks the label:
			// 17.2 sets 偏瘦 and 26.0 sets 偏胖. The label is made visible again because a recycled
			// row may have hidden it.
			if (item.getDmbi() < 18.5) {
				holder.fatStatusView.setText("偏瘦");
				holder.fatStatusView.setVisibility(View.VISIBLE);
			}
			if (item.getDmbi() > 24.9) {
				holder.fatStatusView.setText("偏胖");
				holder.fatStatusView.setVisibility(View.VISIBLE);
			}
		}

		// Tagging the layout lets the shared listener recover the row it currently shows.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RelativeLayout txtLayout = (RelativeLayout) arg0
						.findViewById(R.id.RelativeLayout2);

				int position = Integer.valueOf(txtLayout.getTag().toString());

				Message msg = new Message();
				// 34 marks a record tap for the receiving Handler, with the position in arg1.
				msg.what = 34;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}
}

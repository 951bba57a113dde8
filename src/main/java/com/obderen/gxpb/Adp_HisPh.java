package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.ydgl.Item_LsPhMy;

import java.util.ArrayList;

/**
 * 历年跑步排行列表：每行一个学年的考核结果，点击一行向Handler发送15（arg1为行号）。
 */
public class Adp_HisPh extends BaseAdapter {
	private ArrayList<Item_LsPhMy> items = new ArrayList<Item_LsPhMy>();
	private Context context;
	/**
	 * Replaced by the constructor's handler, which is where clicks are sent.
	 */
	private Handler hand = new Handler();

	public Adp_HisPh(ArrayList<Item_LsPhMy> i, Context c, Handler h) {
		this.items = i;
		this.context = c;
		this.hand = h;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// Recycled row views are reused. A view is inflated only when none is passed in.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.yd_hisph_item, null);
		}
		Item_LsPhMy item = items.get(arg0);
		((TextView) arg1.findViewById(R.id.Yd_HisPh_Item_lblKhMc)).setText(item.getStrKhMc());
		((TextView) arg1.findViewById(R.id.Yd_HisPh_Item_lblBjYx)).setText(item.getStrBjYx());
		((TextView) arg1.findViewById(R.id.Yd_HisPh_Item_lblGls)).setText(String.format("%.2f公里", item.getDgls()));
		((TextView) arg1.findViewById(R.id.Yd_HisPh_Item_lblYdts)).setText(item.getIydts() + "天/" + item.getIydsc() + "次");
		((TextView) arg1.findViewById(R.id.Yd_HisPh_Item_lblPm)).setText("第" + item.getIpm() + "名/" + item.getIkhrs() + "人");
		// The listener is set on every bind because a recycled view may now show a different row.
		// arg0 is this row's position.
		arg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message m = new Message();
				m.what = 15;
				m.arg1 = arg0;
				hand.sendMessage(m);
			}
		});
		return arg1;
	}
}

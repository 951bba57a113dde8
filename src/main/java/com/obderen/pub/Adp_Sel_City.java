package com.obderen.pub;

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

import java.util.ArrayList;

/**
 * 城市（省份）选择列表：每行显示一个名称，点击后向 Handler 发送消息 2，
 * arg1 为行号，obj 为所选名称。
 */
public class Adp_Sel_City extends BaseAdapter {
	private ArrayList<String> items = new ArrayList<String>();
	private Context context;
	/**
	 * The constructor always replaces this with the caller's handler.
	 */
	private Handler hand = new Handler();
	private int type;
	/** 点击时发送的消息号 */
	protected int msgWhat = 2;

	public Adp_Sel_City(int type, ArrayList<String> arr, Context c, Handler h) {
		this.type = type;
		// The caller's list is kept, not copied. Changes to it show only after
		// notifyDataSetChanged.
		this.items = arr;
		this.context = c;
		this.hand = h;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Hv holder;
		if (convertView == null) {
			holder = new Hv();
			convertView = LayoutInflater.from(context).inflate(R.layout.sel_city_item, null);
			holder.lblCs = (TextView) convertView.findViewById(R.id.Sel_City_Item_lblCs);
			holder.imgTx = (ImageView) convertView.findViewById(R.id.Sel_City_Item_ImgTx);
			holder.rel = (RelativeLayout) convertView.findViewById(R.id.Sel_City_Item_Rel);
			convertView.setTag(holder);
		} else {
			holder = (Hv) convertView.getTag();
		}
		holder.lblCs.setText(items.get(position));
		// Only type 1 sets this icon. Since type is fixed per adapter, other types always keep the
		// layout's image.
		if (type == 1) {
			holder.imgTx.setImageResource(R.drawable.t_login_jzzh7);
		}
		// A new listener is made on every bind, so position matches the row now shown, even in a
		// recycled view.
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				Message m = new Message();
				m.what = msgWhat;
				m.arg1 = position;
				// Read at click time, so obj reflects the list as it is when tapped.
				m.obj = items.get(position);
				hand.sendMessage(m);
			}
		};
		holder.lblCs.setOnClickListener(click);
		holder.rel.setOnClickListener(click);
		return convertView;
	}

	static class Hv {
		TextView lblCs;
		ImageView imgTx;
		RelativeLayout rel;
	}
}

package com.beltavex.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.lw.Item_WdLw;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 我收到的礼物: 每种礼物一行(名称、价值、收到的数量、新收到的数量);单击一行发 what=12,arg1 为位置。
 */
public class Adp_MyLw extends BaseAdapter {

	private Context Con;
	private ArrayList<Item_WdLw> xInfo = new ArrayList<Item_WdLw>();
	private Handler Hd = new Handler();

	public Adp_MyLw(ArrayList<Item_WdLw> lst, Context con, Handler hdl) {
		xInfo = lst;
		Con = con;
		Hd = hdl;
	}

	public int getCount() {
		return xInfo.size();
	}

	public Object getItem(int i) {
		return xInfo.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder hv;
		if (view == null) {
			hv = new ViewHolder();
			view = LayoutInflater.from(Con).inflate(R.layout.yd_lst_wdlw_item, null);
			hv.ImgPic = (ImageView) view.findViewById(R.id.Yd_Lst_WdLw_Item_imgPic);
			hv.lblLwMc = (TextView) view.findViewById(R.id.Yd_Lst_WdLw_Item_lblLwMc);
			hv.lblLwJz = (TextView) view.findViewById(R.id.Yd_Lst_WdLw_Item_lblLwJz);
			hv.lblLwSl = (TextView) view.findViewById(R.id.Yd_Lst_WdLw_Item_lblLwSl);
			hv.lblNewSl = (TextView) view.findViewById(R.id.Yd_Lst_WdLw_Item_lblNewSl);
			view.setTag(hv);
		} else {
			hv = (ViewHolder) view.getTag();
		}
		Item_WdLw gift = xInfo.get(i);
		hv.lblLwMc.setText(gift.getstrLwMc());
		hv.lblLwJz.setText("价值" + gift.getstrLwJz() + "位动币");
		hv.lblLwSl.setText("x" + gift.getstrLwSl());
		if (gift.getInewLwSl() > 0) {
			hv.lblNewSl.setText("新收到" + String.valueOf(gift.getInewLwSl()) + "个");
			hv.lblNewSl.setVisibility(View.VISIBLE);
		} else {
			hv.lblNewSl.setVisibility(View.GONE);
		}
		try {
			Field field = R.drawable.class.getField("t_ydlw_" + String.valueOf(gift.getIlwNo()));
			hv.ImgPic.setImageResource(field.getInt(null));
		} catch (Exception e) {
			hv.ImgPic.setImageResource(R.drawable.gg_placeholder);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message xmsg = new Message();
				xmsg.arg1 = i;
				xmsg.what = 12;
				Hd.sendMessage(xmsg);
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView lblLwMc, lblLwJz, lblLwSl, lblNewSl;
		ImageView ImgPic;
	}
}

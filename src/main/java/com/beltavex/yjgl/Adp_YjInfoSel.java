/*
 * Binds parallel arrays of names, notes, creation dates and integer ids to list rows inflated from
 * yj_info_mg_item_b. getView reuses a recycled row through the SelItemHolder kept in its tag,
 * refills the texts, then sets tags on the clickable views so each listener reads its row's data
 * from the clicked view. Clicking the row body or the Sel label sends message 3 with the list
 * position. The Yl label sends message 7 with the record id, and every click goes to the Handler
 * given to the constructor.
 */
package com.beltavex.yjgl;

import android.content.Context;
import android.os.Bundle;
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

public class Adp_YjInfoSel extends BaseAdapter {

	private ImageView thumb;
	ImageView icon;
	TextView titleView;
	TextView countView;
	private SelItemHolder holder;
	private int mode = 0;
	public Handler mHandler=new Handler();
	Context context;
	private String[] names;
	private String[] notes;
	private String[] createDates;
	private int[] ids;
	private Bundle args;
	private String label;
	private int selectedPos;

	/**
	 * The arrays must be parallel and at least names.length long, and notes must hold no null,
	 * since getView calls equals on each entry.
	 */
	public Adp_YjInfoSel(Context context, String[] names, String[] notes, String[] createDates, int[] ids, Handler mHandler, int mode) {
		this.context = context;
		this.names = names;
		this.notes = notes;
		this.createDates = createDates;
		this.ids = ids;
		this.mHandler=mHandler;
		this.mode = mode;
	}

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
		// Inflation and the view lookups happen only for a fresh row; a recycled row brings its
		// SelItemHolder in its tag.
		if (convertView==null){
			holder=new SelItemHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.yj_info_mg_item_b,null);
			//----控制界面展示
			SelItemHolder.setName(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_B_lblName));
			SelItemHolder.setNote(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_B_lblNote));
			SelItemHolder.setYl(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_B_lblYl));
			SelItemHolder.setSel(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_B_lblSel));
			SelItemHolder.setDate(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_B_lblRq));
			SelItemHolder.setLayout(holder, (RelativeLayout) convertView.findViewById(R.id.relativeLayout2));
			convertView.setTag(holder);
		}else{
			holder = (SelItemHolder) convertView.getTag();
		}
		//给控制对象设置数据
		SelItemHolder.getName(holder).setText(names[position]);
		// An empty note is shown as a fixed placeholder text rather than left blank.
		if (notes[position].equals("")) {
			SelItemHolder.getNote(holder).setText("未填写备注说明");
		}else {
			SelItemHolder.getNote(holder).setText(notes[position]);
		}
		SelItemHolder.getDate(holder).setText("创建日期: " + createDates[position]);

		//------对象点击处理事件
		SelItemHolder.getLayout(holder).setTag(position);
		SelItemHolder.getLayout(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById on the clicked layout returns the layout itself, whose tag holds
				// this row's position.
				RelativeLayout txtYl = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
				Message m = new Message();
				m.what=3;
				m.arg1 = (Integer) txtYl.getTag();
				mHandler.sendMessage(m);
			}
		});

		SelItemHolder.getSel(holder).setTag(position);
		SelItemHolder.getSel(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtYl = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_B_lblSel);
				Message m = new Message();
				m.what=3;
				m.arg1 = (Integer) txtYl.getTag();
				mHandler.sendMessage(m);
			}
		});

		// Unlike the other two tags, this one is the record id, which matches the what=7 message
		// sent by the Yl click in Adp_YjInfo.
		SelItemHolder.getYl(holder).setTag(ids[position]);
		SelItemHolder.getYl(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtYl = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_B_lblYl);
				Message m = new Message();
				m.what=7;
				m.arg1 = (Integer) txtYl.getTag();
				mHandler.sendMessage(m);
			}
		});
		return convertView;
	}

	/*
	 * 设置控件实体 ItemHolder
	 *  */
	static class SelItemHolder{
		private TextView nameView;
		private TextView noteView;
		private TextView ylView;
		private TextView selView;
		private TextView dateView;
		/**
		 * The row's container; its whole area works as a click target alongside the Sel label, and
		 * both send the same message.
		 */
		private RelativeLayout layout;

		static RelativeLayout getLayout(SelItemHolder holder) {
			return holder.layout;
		}

		static TextView getNote(SelItemHolder holder) {
			return holder.noteView;
		}

		static TextView getName(SelItemHolder holder) {
			return holder.nameView;
		}

		static TextView getDate(SelItemHolder holder) {
			return holder.dateView;
		}

		static TextView getSel(SelItemHolder holder) {
			return holder.selView;
		}

		static TextView getYl(SelItemHolder holder) {
			return holder.ylView;
		}

		static void setLayout(SelItemHolder holder, RelativeLayout value) {
			holder.layout=value;
		}

		static void setNote(SelItemHolder holder, TextView value) {
			holder.noteView=value;
		}

		static void setName(SelItemHolder holder, TextView value) {
			holder.nameView=value;
		}

		static void setDate(SelItemHolder holder, TextView value) {
			holder.dateView=value;
		}

		static void setSel(SelItemHolder holder, TextView value) {
			holder.selView=value;
		}

		static void setYl(SelItemHolder holder, TextView value) {
			holder.ylView=value;
		}
	}
}

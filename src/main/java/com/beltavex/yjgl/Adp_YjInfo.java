/*
 * Binds four parallel arrays (names, notes, creation dates and integer ids) to list rows inflated
 * from yj_info_mg_item_a, with one row per entry of names. getView inflates a row only when no
 * recycled view is given, caches its six TextViews in an ItemHolder kept as the row's tag, then
 * refills the texts and tags for the current position. Each clickable TextView carries the data
 * its listener needs in its own tag. Clicks are therefore reported to the caller's Handler as
 * Messages, and the adapter keeps no per-row state.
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
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Adp_YjInfo extends BaseAdapter {

	private ImageView thumb;
	ImageView icon;
	TextView titleView;
	TextView countView;
	private ItemHolder holder;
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
	 * All arrays are indexed by the same position. getCount reads names.length, so notes,
	 * createDates and ids must be at least that long, and notes must hold no null, because getView
	 * calls equals on each entry.
	 */
	public Adp_YjInfo(Context context, String[] names, String[] notes, String[] createDates, int[] ids, Handler mHandler, int mode) {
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
		// Returns the position itself, not the entry of ids; the record id travels in the row
		// views' tags instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already carry an ItemHolder as their tag, so only a fresh row pays for
		// inflation and the findViewById lookups.
		if (convertView==null){
			holder=new ItemHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.yj_info_mg_item_a,null);
			//----控制界面展示
			ItemHolder.setName(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblName));
			ItemHolder.setNote(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblNote));
			ItemHolder.setEdit(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblEdit));
			ItemHolder.setYl(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblYl));
			ItemHolder.setDel(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblDel));
			ItemHolder.setDate(holder, (TextView) convertView.findViewById(R.id.Yj_Info_Mg_Item_A_lblRq));
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		//给控制对象设置数据
		ItemHolder.getName(holder).setText(names[position]);
		// An empty note shows a fixed placeholder. The note's click listener reads the displayed
		// text, so in that case it sends the placeholder.
		if (notes[position].equals("")) {
			ItemHolder.getNote(holder).setText("未填写备注说明");
		}else {
			ItemHolder.getNote(holder).setText(notes[position]);
		}
		// Packs id, name and note with underscores; for example, id 5, name "A" and note "" give
		// "5_A_". The edit click forwards this string as the message object.
		ItemHolder.getEdit(holder).setTag(ids[position] + "_" + names[position] + "_" + notes[position]);
		ItemHolder.getDel(holder).setTag(ids[position]);
		ItemHolder.getYl(holder).setTag(ids[position]);
		ItemHolder.getDate(holder).setText("创建日期: " + createDates[position]);

		//------对象点击处理事件
		//编辑事件
		ItemHolder.getEdit(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view has this same id, so findViewById returns v itself. The tag
				// read is therefore this row's, not the shared holder field's, which by click time
				// may point at another row.
				TextView txtEditYj = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_A_lblEdit);
				Message m = new Message();
				m.obj=txtEditYj.getTag();
				m.what=2;
				mHandler.sendMessage(m);
			}
		});

		//备注点击事件
		ItemHolder.getNote(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtEditYj = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_A_lblNote);
				Message m = new Message();
				m.obj=txtEditYj.getText().toString();
				m.what=6;
				mHandler.sendMessage(m);
			}
		});

		//删除事件
		ItemHolder.getDel(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtDelYj = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_A_lblDel);
				Message m = new Message();
				m.what=3;
				// The tag was set as an Integer holding the record id, so the cast holds and arg1
				// carries that id with what=3.
				m.arg1 = (Integer) txtDelYj.getTag();
				mHandler.sendMessage(m);
			}
		});

		//Yl点击事件
		ItemHolder.getYl(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtYj = (TextView)v.findViewById(R.id.Yj_Info_Mg_Item_A_lblYl);
				Message m = new Message();
				m.what=7;
				// Like delete, this sends the record id in arg1, so the Handler tells the two
				// clicks apart only by what (3 or 7).
				m.arg1 = (Integer) txtYj.getTag();
				mHandler.sendMessage(m);
			}
		});
		return convertView;
	}

	/*
	 * 设置控件实体 ItemHolder
	 *  */
	static class ItemHolder{
		/**
		 * These are view references found once per inflated row; reuse reads them back from the
		 * row tag.
		 */
		private TextView nameView;
		private TextView noteView;
		private TextView editView;
		private TextView delView;
		private TextView ylView;
		private TextView dateView;

		static TextView getNote(ItemHolder holder) {
			return holder.noteView;
		}

		static TextView getDel(ItemHolder holder) {
			return holder.delView;
		}

		static TextView getEdit(ItemHolder holder) {
			return holder.editView;
		}

		static TextView getName(ItemHolder holder) {
			return holder.nameView;
		}

		static TextView getDate(ItemHolder holder) {
			return holder.dateView;
		}

		static TextView getYl(ItemHolder holder) {
			return holder.ylView;
		}

		static void setNote(ItemHolder holder, TextView value) {
			holder.noteView=value;
		}

		static void setDel(ItemHolder holder, TextView value) {
			holder.delView=value;
		}

		static void setEdit(ItemHolder holder, TextView value) {
			holder.editView=value;
		}

		static void setName(ItemHolder holder, TextView value) {
			holder.nameView=value;
		}

		static void setDate(ItemHolder holder, TextView value) {
			holder.dateView=value;
		}

		static void setYl(ItemHolder holder, TextView value) {
			holder.ylView=value;
		}
	}
}

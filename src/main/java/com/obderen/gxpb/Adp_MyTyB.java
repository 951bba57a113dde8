/*
 * Builds detailed class rows for a list screen from Item_Gx_YxPm records. Each row shows notice
 * and attendance counters, name and number, ratio figures, teacher name and phone, and session
 * time. Rows reuse their views through a TyBHolder tag, and every bind rewrites texts,
 * visibilities and position tags so a recycled row shows only the current record. Taps become
 * Messages sent to the caller's Handler with the row position in arg1. type decides which taps act
 * and which code the phone icon sends, and role picks the teacher label wording.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_Gx_YxPm;

import java.util.ArrayList;

public class Adp_MyTyB extends BaseAdapter {
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();
	private Context context;
	private Handler handler = new Handler();
	private TyBHolder holder;
	private Item_Gx_YxPm currentItem;
	private int role = 0;

	private int type;
	
	/**
	 * The first argument becomes role and the second becomes type, the reverse of the order in
	 * Adp_MyBjSh's constructor.
	 */
	public Adp_MyTyB(int strfs, int typ, ArrayList<Item_Gx_YxPm> list,
			Context c, Handler h) {
		this.items = list;
		role = strfs;
		this.context = c;
		this.handler = h;
		type = typ;
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new TyBHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.qy_gx_mylst_item_xs, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblBj);
			holder.teacherView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblLsName);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblTel);
			holder.phoneIcon = (ImageView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_ImgTel);
			holder.khRsView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblKhZrs);
			holder.classNoView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblBjBh);
			holder.zglView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblWcZgls);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_ImgPic);

			holder.newNoticeView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblNewTz);
			holder.allNoticeView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblAllTz);

			holder.dblView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblDBL);

			holder.attendanceView = (TextView) convertView
					.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblJrKq);
			holder.attendanceRecordView = (TextView) convertView
					.findViewById(R.id.qy_Gx_MyLst_Item_Xs_lblKqJl);
			holder.signInView = (TextView) convertView
					.findViewById(R.id.qy_Gx_MyLst_Item_Xs_lblSkSm);
			holder.courseView = (TextView) convertView
					.findViewById(R.id.qy_Gx_MyLst_Item_Xs_lblZxJx);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout5);
			convertView.setTag(holder);
		} else {
			holder = (TyBHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		// The item's integer fields getItmp1, getItmp, getItmp2 and getItmp3 feed the all-notice,
		// new-notice, attendance and course texts, in that order.
		holder.allNoticeView.setText("共有通知"
				+ String.valueOf(currentItem.getItmp1()) + "条");
		holder.newNoticeView.setText("今日有新通知"
				+ String.valueOf(currentItem.getItmp()) + "条");
		holder.attendanceView.setText("今日考勤："
				+ String.valueOf(currentItem.getItmp2()) + "人");
		holder.courseView.setText("线上教学大纲及内容("
				+ String.valueOf(currentItem.getItmp3()) + ") >");

		// The new-notice text shows only when getItmp is above zero, and type 0 then hides it
		// anyway. For example, getItmp 2 shows it with type 1, but it stays hidden with type 0.
		if (currentItem.getItmp() > 0) {
			holder.newNoticeView.setVisibility(View.VISIBLE);
		} else {
			holder.newNoticeView.setVisibility(View.GONE);
		}
		
		if(type == 0){
			holder.newNoticeView.setVisibility(View.GONE);	
		}

		if (Double.valueOf(currentItem.getstrKhGl()) != 0.0) {
			Double wcrs = Double.valueOf(currentItem.getstrWcGl());
			Double khrs = Double.valueOf(currentItem.getstrKhGl());
		}

		holder.titleView.setText(currentItem.getstrYxMc() + "");
		holder.classNoView.setText("班号: " + currentItem.getstrTmp());
		holder.khRsView.setText(currentItem.getstrKhRs() + "/"
				+ currentItem.getstrZrs());
		String strwcrs = currentItem.getstrWcGl();
		Double wcrs = Double.valueOf(strwcrs);
		
		// getstrZgl, like getstrWcGl and getstrKhGl above, must hold text that Double.valueOf can
		// parse, or getView throws NumberFormatException. The value is divided by 1000 and shown
		// with Double's default formatting, so "2500" displays as 2.5 and "3000" as 3.0.
		String strzgl = currentItem.getstrZgl();
		Double zgll = Double.valueOf(strzgl) / 1000;
		holder.zglView.setText(zgll + "");
		// The ratio is formatted to two decimals with a percent sign, so 87.456 shows as 87.46%.
		holder.dblView.setText(String.format("%.2f",currentItem.getDdbl())+"%");

		// With no teacher name, both texts show the not-set wording and the dial icon is hidden. A
		// name with an empty phone also hides the icon, so the icon shows only when both values
		// are present. role 0 selects the first label prefix and any other role the second.
		// getstrLsName and getstrLsDh must be non-null, since equals is called on them.
		if (currentItem.getstrLsName().equals("")) {
			if (role == 0) {
				holder.teacherView.setText("体育老师：未设置");
			} else {
				holder.teacherView.setText("临时组长：未设置");
			}

			holder.phoneView.setText("联系电话：未设置");
			holder.phoneIcon.setVisibility(View.GONE);
		} else {
			if (role == 0) {
				holder.teacherView.setText("体育老师："
						+ currentItem.getstrLsName() + "");
			} else {
				holder.teacherView.setText("临时组长："
						+ currentItem.getstrLsName() + "");
			}

			if (currentItem.getstrLsDh().equals("")) {
				holder.phoneView.setText("联系电话：未设置");
				holder.phoneIcon.setVisibility(View.GONE);
			} else {
				holder.phoneView.setText("联系电话：" + currentItem.getstrLsDh() + "");
				holder.phoneIcon.setVisibility(View.VISIBLE);
			}
		}
		holder.signInView.setText("上课时间：" + currentItem.getstrTmp1());

		// Positions are stored as view tags on each bind and read back on click, so listeners on a
		// recycled row report the row it now shows. findViewById on the clicked view returns that
		// view itself because its id matches, so the tag read is the clicked view's own.
		holder.phoneIcon.setTag(position);
		holder.phoneIcon
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int location = Integer.valueOf(((ImageView) arg0
								.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_ImgTel))
								.getTag().toString());
						Message message = new Message();
						message.arg1 = location;
						// The phone icon reacts for every type: type 0 sends what 41 and any other
						// type sends 43.
						if(type==0){
							message.what = 41;
						}else{
							message.what = 43;
						}
						
						handler.sendMessage(message);
					}
				});

		holder.container.setTag(position);
		holder.container
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Container taps act only when type is exactly 1, and then send what 3.
						if(type==1){
							int location = Integer.valueOf(((RelativeLayout) arg0
									.findViewById(R.id.relativeLayout5)).getTag()
									.toString());
							Message message = new Message();
							message.arg1 = location;
							message.what = 3;
							handler.sendMessage(message);
						}
						
					}
				});
		
		holder.newNoticeView.setTag(position);
		holder.newNoticeView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both notice texts send the same code 42, and only for type 1, so the
						// handler cannot tell from what alone which text was tapped.
						if(type==1){
							int location = Integer.valueOf(((TextView) arg0
									.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblNewTz))
									.getTag().toString());
							Message message = new Message();
							message.arg1 = location;
							message.what = 42;
							handler.sendMessage(message);
						}
						
					}
				});
		
		holder.allNoticeView.setTag(position);
		holder.allNoticeView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(type==1){
							int location = Integer.valueOf(((TextView) arg0
									.findViewById(R.id.Qy_Gx_MyLst_Item_Xs_lblAllTz))
									.getTag().toString());
							Message message = new Message();
							message.arg1 = location;
							message.what = 42;
							handler.sendMessage(message);
						}
						
					}
				});
		
		holder.attendanceRecordView.setTag(position);
		holder.attendanceRecordView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Attendance-record taps send 45 and course taps below send 46, both only
						// for type 1.
						if(type==1){
							int location = Integer.valueOf(((TextView) arg0
									.findViewById(R.id.qy_Gx_MyLst_Item_Xs_lblKqJl))
									.getTag().toString());
							Message message = new Message();
							message.arg1 = location;
							message.what = 45;
							handler.sendMessage(message);
						}
						
					}
				});
		
		holder.courseView.setTag(position);
		holder.courseView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(type==1){
							int location = Integer.valueOf(((TextView) arg0
									.findViewById(R.id.qy_Gx_MyLst_Item_Xs_lblZxJx))
									.getTag().toString());
							Message message = new Message();
							message.arg1 = location;
							message.what = 46;
							handler.sendMessage(message);
						}
						
					}
				});


		return convertView;
	}

	static class TyBHolder {
		TextView titleView; // 班级名称
		TextView teacherView; // 教师名称
		TextView phoneView; // 教师电话
		ImageView phoneIcon; // 拨号按钮

		TextView khRsView;
		TextView classNoView; // 班号
		TextView zglView;
		ImageView picView;
		
		TextView dblView;

		TextView newNoticeView; // 新通知
		TextView allNoticeView; // 全部通知

		TextView attendanceView; // 考勤
		TextView attendanceRecordView; // 考勤记录

		TextView signInView; // 上课时间

		TextView courseView; // 在线教学大纲
		RelativeLayout container; // 容器

	}

}

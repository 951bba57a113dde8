/*
 * Binds a list of Item_YjBj alerts to rows of a list view, filling each row with alert time, type,
 * contact, department and class, avatar, sex icon, location and distance. getView reuses row views
 * through a ViewHolder stored as the row's tag. When an alert has coordinates, a GPS_WzInfo
 * resolves them into the row's location text and writes the text back into the item at that
 * position. The follow and call icons carry their row position as a tag, and a tap sends a Message
 * to the caller's handler with what 37 or 35 and arg1 set to that position.
 */
package com.beltavex.yjbj;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belvotia.user.Item_YjBj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;

import java.util.ArrayList;

/**
 * Description:急救-适配器<br>
 */
public class Adp_YjBj_User extends BaseAdapter {

	private Context context;
	private ArrayList<Item_YjBj> items = new ArrayList<Item_YjBj>();
	/**
	 * item, holder and wzInfo are scratch fields that every getView call overwrites, so they only
	 * hold values for the row being bound at that moment.
	 */
	private Item_YjBj item;
	/**
	 * The constructor replaces this default Handler with the caller's, and the click messages go
	 * to the caller's Handler.
	 */
	private Handler handler = new Handler();
	private ViewHolder holder;
	private GPS_WzInfo wzInfo;

	public Adp_YjBj_User(ArrayList<Item_YjBj> items, Context context, Handler handler) {

		this.items = items;
		this.context = context;
		this.handler = handler;

	}

	private void loadImage(String url, ImageView image) {
		// Shows a loading placeholder and a failure image, caches in memory and on disk, and
		// decodes as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, image, options);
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
		// The row position doubles as the id, so ids follow list order rather than any alert
		// identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are inflated and looked up only when no recycled row is supplied; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_yjbj_lst_item_user, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.User_Qd_Lst_ItemUser_lblBjSj);
			holder.typeText = (TextView) convertView.findViewById(R.id.User_YjBj_ItemUser_lblBjLx);
			holder.locationText = (TextView)convertView.findViewById(R.id.User_Qd_Lst_ItemUser_lblDqWz);
			holder.nameText = (TextView)convertView.findViewById(R.id.User_YjBj_ItemUser_lblXm);
			holder.departmentText = (TextView)convertView.findViewById(R.id.User_YjBj_ItemUser_lblBjYx);
			holder.locationTimeText = (TextView)convertView.findViewById(R.id.User_Qd_Lst_ItemUser_lblWzGxSj);
			holder.phoneText = (TextView)convertView.findViewById(R.id.User_Qd_Lst_ItemUser_lblLxDh);
			holder.followImage = (ImageView) convertView.findViewById(R.id.User_YjBj_ItemUser_imgFh);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.User_YjBj_ItemUser_imgT);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.User_YjBj_ItemUser_imgSex);
			holder.phoneImage = (ImageView) convertView.findViewById(R.id.User_YjBj_ItemUser_imgTel);
			holder.distanceText = (TextView)convertView.findViewById(R.id.User_YjBj_ItemUser_lblLwJl);
			holder.itemLayout= (RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is written on each bind because a recycled row still shows the previous
		// row's data.
		item = items.get(position);
		holder.timeText.setText("求救时间：" + item.getStrBjSj());
		holder.typeText.setText("求救类型："+ item.getStrBjLx());
		holder.nameText.setText(item.getStrUserName());
		holder.phoneText.setText("联系电话：" + item.getstrUserLxDh());
		holder.locationTimeText.setText("当前位置：" + item.getstrBjWzGxSj());
		holder.departmentText.setText("院系班级："+item.getStrUserYx()+"/"+item.getStrUserBj());
		
		//头像
		if(item.getStrUserTx().equals("")){
			// Cancels any pending load on this ImageView so a download started for a recycled
			// row's earlier item cannot replace the default avatar later.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
			holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			loadImage("http://api.example:8803/"+item.getStrUserTx(),holder.avatarImage);
		}
		
		//性别
		if(item.getStrUserXb().equals("男")){
			holder.sexImage.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
		}
		
		//当前位置解析
				if(item.getDlatSs()>0){
				wzInfo = new GPS_WzInfo(holder.locationText, new LatLng(item.getDlatSs(), item.getDlngSs()),context,position);
				wzInfo.F_GetWz();//获取位置并更新
				wzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					
					@Override
					public void OnGetWz(String strWz, int iPos) {
						// Stores the resolved text on the item at iPos, the position captured when
						// the request was made.
						items.get(iPos).setstrBjWz(strWz);
					}
				});
				}else{
					holder.locationText.setText("未解析");
				}		
		
		
		//离我多远
		holder.distanceText.setText("距我"+String.format("%.1f", Double.valueOf(item.getIlwjl())/1000)+"Km");
		
		
		// 跟进
		holder.followImage.setTag(position);

		holder.followImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v.findViewById(R.id.User_YjBj_ItemUser_imgFh);
				// 获取ID
				int position = Integer.valueOf(img.getTag().toString());
				
				Message msg = new Message();
				// Code 37 means follow and 35 means call; the handler decides what each one does
				// with arg1.
				msg.what = 37;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		// 拨打电话
		holder.phoneImage.setTag(position);

		holder.phoneImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v.findViewById(R.id.User_YjBj_ItemUser_imgTel);
				// 获取ID
				int position = Integer.valueOf(img.getTag().toString());
				Message msg = new Message();
				msg.what =35;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});


		return convertView;
	}

	/**
	 * Caches the row's child views so recycling skips repeated findViewById lookups.
	 */
	static class ViewHolder {
		TextView timeText;
		TextView typeText;
		TextView nameText;
		TextView locationText;//位置
		TextView locationTimeText;
		TextView phoneText;//联系电话
		TextView departmentText;//院系班级
		ImageView avatarImage;//头像
		ImageView sexImage;//性别
		ImageView followImage;//跟进
		ImageView phoneImage;//打电话
		TextView distanceText;//距我多少Km
		RelativeLayout itemLayout;
		
	}
}

/*
 * Binds the same Item_StQd records to a history list that shows each person's name, sex icon, a
 * remark line, pass or fail minutes, times, location and avatar. Rows reuse views through a
 * StQdHisViewHolder stored as the view's tag. When a record has coordinates but no location text,
 * getView starts an asynchronous lookup through GPS_WzInfo. The result is written back into the
 * shared list, shown if the row still belongs to that position, and sent to the server through
 * Data_GgEdit. Avatar clicks go to the constructor's Handler as Messages carrying the row
 * position.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

//Adp_StQdHis.java <-------项目自定义:打卡历史Adapter类
/****************************************************************/
public class Adp_StQdHis extends BaseAdapter {
	/**
	 * This is the caller's list. The location callback writes address text into its items, so
	 * later binds show the stored text without another lookup.
	 */
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	private Item_StQd item;//定义一个item，用于在ListView显示一行内的数据
	private Handler handler = new Handler();
	private String defaultImageUrl = "";
	private Context context;
	/**
	 * Overwritten by every getView call, so it only refers to the row being bound.
	 */
	StQdHisViewHolder holder;//定义一个ViewHolder，用于提高ListView的效率
	private Class drawableClass=R.drawable.class;
	private Field field=null;
	private SecretUtil secretUtil = new SecretUtil();
    private GPS_WzInfo wzInfo;
	//----------------------------------------------------
	public Adp_StQdHis(ArrayList<Item_StQd> items,String defaultImageUrl,Context context,Handler handler,String UserKey){
		this.items = items;
		this.defaultImageUrl = defaultImageUrl;
		this.context = context;
		this.handler = handler;
		this.userKey = UserKey;
	}
	// 加载图片，异步加载图片，缓存图片
	// --------------------------------------------------------
	private void loadImage(String url, ImageView image) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
		.showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, image, options);
	}
	//返回这个items中的项数
	@Override
	public int getCount() {
		return items.size();
	}
	//返回在指定位置相关联的条目数据
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	//返回列表项唯一的ID
	@Override
	public long getItemId(int position) {
		return position;
	}
	//必须生成一个View，显示在指定位置的数据
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		//如果contentView为null，则从yd_user_stqdhis_item.xml生成一个View
		//将其赋值给contentView
		if (contentView==null) { 
            holder=new StQdHisViewHolder();
			contentView= LayoutInflater.from(context).inflate(R.layout.yd_user_stqdhis_item, null);
            // Despite the field name, this label shows the user's name, which is set below.
            holder.dateText = (TextView) contentView.findViewById(R.id.Yd_User_StQdHis_Item_lblQdRq);//获取姓名
            holder.addressText = (TextView) contentView.findViewById(R.id.Yd_User_StQdHis_Item_lblQdDd);//获取打卡地点
            holder.timeText = (TextView) contentView.findViewById(R.id.yd_User_StQdHis_Item_lblQdSj);//获取打卡时间
            holder.scoreText = (TextView) contentView.findViewById(R.id.yd_User_StQdHis_Item_lblQdSc);//获取打卡运动时长
            holder.dbImage = (ImageView) contentView.findViewById(R.id.yd_User_StQdHis_Item_ImgDb);//获取打卡达标图标            
            holder.avatarImage = (ImageView) contentView.findViewById(R.id.Yd_User_StQdHis_Item_ImgT);//获取头像
            holder.remarkText = (TextView) contentView.findViewById(R.id.yd_User_StQdHis_Item_lblBjYx);
            holder.sexImage = (ImageView) contentView.findViewById(R.id.yd_User_StQdHis_Item_ImgSex);//获取性别图标
            
			contentView.setTag(holder);	    
		}	    		
		else{
			holder=(StQdHisViewHolder) contentView.getTag();			
		}
	    item=items.get(position);//获取当前所在列表的依据行
	    
	    //显示打卡姓名
	    holder.dateText.setText(item.getstrUserName());
	    //显示性别
	    if (item.getstrUserSex().equals("男")) {
	    	holder.sexImage.setImageResource(R.drawable.t_usersex_man);
		}
	    else {
	    	holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
		}
	    holder.remarkText.setText(item.getstrVipCb()+"/"+item.getstrJsTx());
	    
	    // Here the time colour also follows the pass state: green when passed, orange otherwise.
	    if (item.getIdbzt()==1) {//运动达标
            holder.dbImage.setVisibility(View.VISIBLE);
            holder.scoreText.setText("运动"+String.valueOf(item.getIydsc())+"分钟，达标");
            holder.scoreText.setTextColor(Color.rgb(5,225,162));//绿色
            holder.timeText.setTextColor(Color.rgb(5,225,162));//绿色
		} else {
	    	holder.dbImage.setVisibility(View.GONE);
            holder.scoreText.setText("运动"+String.valueOf(item.getIydsc())+"分钟，不达标");            
            holder.scoreText.setTextColor(Color.rgb(255, 99, 71));//红色
            holder.timeText.setTextColor(Color.rgb(244, 164, 96));//橙色
		}
	    // Unlike the other adapter, a time without a space is shown whole instead of being
	    // rejected; for example, a start of 08:30 and an end of 09:10 with no date part display as
	    // "08:30 至 09:10".
	    if (item.getStrQdQsSj().equals("")) {//开始时间为空(未打卡)
	    	holder.timeText.setText("未打卡");
		}
	    else {
	    	if (item.getstrQdJsSj().equals("")) {//打卡未结束
	    		String[] strSj = item.getStrQdQsSj().split(" ");
                holder.timeText.setText((strSj.length > 1 ? strSj[1] : item.getStrQdQsSj()) + " 开始，未结束");
			}
	    	else {
	    		String[] strSj1 = item.getStrQdQsSj().split(" ");
                String[] strSj2 = item.getstrQdJsSj().split(" ");
                holder.timeText.setText((strSj1.length > 1 ? strSj1[1] : item.getStrQdQsSj())+" 至 "+(strSj2.length > 1 ? strSj2[1] : item.getstrQdJsSj()));
			}
		}
	   
	    //加载打卡定位地点
	    holder.addressText.setTag(position);
	    if (item.getstrQdDd().equals("")) {
	    	// Coordinates count as present only when getDx is positive; the LatLng takes getDy as
	    	// latitude and getDx as longitude.
	    	if (item.getDx()>0) {//获取有效的地图坐标点
	    		LatLng Local = new LatLng(item.getDy(), item.getDx());//构造纬度，经度组成的GPS坐标
	    		final TextView label = holder.addressText;
	    		// Cleared so a recycled row does not show the previous record's address while the
	    		// lookup runs.
	    		label.setText("");
				// A new TextView, not the row's label, is passed in; the visible label is updated
				// only by the listener below.
				wzInfo=new GPS_WzInfo(new TextView(context),Local,context,position);
				wzInfo.F_GetWz();//开始解析位置
				wzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {//接收位置
					@Override
					public void OnGetWz(String sWz,int position) {
						// The callback's own position parameter indexes the list, so the address
						// is saved to the record the lookup was started for, even if the row view
						// has since moved.
						items.get(position).setstrQdDd(sWz);//保存位置
						if (label.getTag() != null && label.getTag().equals(position)) {
							label.setText(sWz);
						}
						// Only a non-empty result is saved remotely. Single quotes in the address
						// are doubled before it goes inside the quoted value, and both the filter
						// and the value pass through secretUtil.encrypt before task.start().
						if (!sWz.equals("")) {//位置非空，保存到服务器
		    				Data_GgEdit task = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", 
		    						secretUtil.encrypt("and id="+String.valueOf(items.get(position).getIid())), 
		    						secretUtil.encrypt("kqwz='"+sWz.replace("'", "''")+"'"),
		    					    handler,context,0,0,
		    					    userKey,
		    					    0);
		    		        task.start();
						}
					}
				});
			} else {
				// With no text and no positive coordinate, the label shows a fixed unresolved
				// message.
				holder.addressText.setText("未解析");
			}		
		} else {
			holder.addressText.setText(item.getstrQdDd());
		}
	    //加载头像
		if (item.getstrTx().equals("")) {//头像附件为空
			// Cancelling any pending load keeps a late download from an earlier row off this
			// recycled ImageView; this default drawable differs from the one loadImage shows while
			// loading.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
			holder.avatarImage.setImageResource(R.drawable.t_gg_photo8);//默认头像
		}
		else {
			loadImage("http://images.example:8803/" + item.getstrTx(),holder.avatarImage);
		}
		//头像点击
		holder.avatarImage.setTag(position);//根据不同的位置
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView tmp=(ImageView) v.findViewById(R.id.Yd_User_StQdHis_Item_ImgT);
				int itmp=Integer.valueOf(tmp.getTag().toString());
				Message msg = new Message();
				// The Handler receives what 45, with arg1 set to the row position.
				msg.what = 45;
				msg.arg1 = itmp;
				handler.sendMessage(msg);
			}
		});
		return contentView;
	}
	//定义一个StQdHisViewHolder类，存储Item的View对象
	static class StQdHisViewHolder {
        TextView dateText;
        TextView addressText;
        TextView timeText;
        TextView scoreText;		
        TextView remarkText;
        ImageView sexImage;
        ImageView dbImage;
        ImageView avatarImage;
	}
	//----------------------------------------------------------------------
	String userKey;
}
/****************************************************************/

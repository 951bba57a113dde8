/*
 * Binds a list of check-in records to ListView rows, one row per Item_StQd in the list given to
 * the constructor, which the adapter keeps by reference. getView reuses row views through a
 * StQdViewHolder stored as the view's tag, then fills in the date and weekday, exercise minutes
 * with a pass or fail colour, start and end times, location, avatar and an action label. Clicks on
 * the avatar or the action label are not handled here. They are posted to the constructor's
 * Handler as Messages whose arg1 is the row position, so the owning screen decides what to do.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

//Adp_StQd.java <-------项目自定义:学生打卡Adapter类
/****************************************************************/
public class Adp_StQd extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, and getCount and getItem read it directly, so the caller
	 * changes rows by editing that list and then notifying the adapter.
	 */
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	/**
	 * Set again at the start of every getView call, so it only holds the row currently being
	 * bound.
	 */
	private Item_StQd item;//定义一个item，用于在ListView显示一行内的数据
	private Handler handler = new Handler();
	private String defaultImageUrl = "";
	private Context context;
	/**
	 * Like item, this is overwritten by each getView call; the click listeners read positions from
	 * view tags, not from this field.
	 */
	StQdViewHolder holder;//定义一个ViewHolder，用于提高ListView的效率
	private Class drawableClass=R.drawable.class;
	private Field field=null;
	private SecretUtil secretUtil = new SecretUtil();
    private GPS_WzInfo wzInfo;
	//----------------------------------------------------
	public Adp_StQd(ArrayList<Item_StQd> items,String defaultImageUrl,Context context,Handler handler,String UserKey){
		this.items = items;
		this.defaultImageUrl = defaultImageUrl;
		this.context = context;
		// Replaces the Handler created when the field was initialised; every click message goes to
		// this one.
		this.handler = handler;
		this.userKey = UserKey;
	}
	// 加载图片，异步加载图片，缓存图片
	// --------------------------------------------------------
	private void loadImage(String url, ImageView image) {
		// Both the loading and failure states show the default avatar drawable, and RGB_565 uses
		// two bytes per pixel, half of ARGB_8888, which keeps cached avatars smaller.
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
		//如果contentView为null，则从yd_user_stqd_item.xml生成一个View
		//将其赋值给contentView
		if (contentView==null) { 
            holder=new StQdViewHolder();
			// With a null parent, layout_* attributes on the root of the item layout are not
			// applied against the ListView.
			contentView= LayoutInflater.from(context).inflate(R.layout.yd_user_stqd_item, null);
            holder.dateText = (TextView) contentView.findViewById(R.id.Yd_User_StQd_Item_lblQdRq);//获取打卡日期
            holder.addressText = (TextView) contentView.findViewById(R.id.Yd_User_StQd_Item_lblQdDd);//获取打卡地点
            holder.timeText = (TextView) contentView.findViewById(R.id.yd_User_StQd_Item_lblQdSj);//获取打卡时间
            holder.scoreText = (TextView) contentView.findViewById(R.id.yd_User_StQd_Item_lblQdSc);//获取打卡运动时长
            holder.dbImage = (ImageView) contentView.findViewById(R.id.yd_User_StQd_Item_ImgDb);//获取打卡达标图标
            holder.avatarImage = (ImageView) contentView.findViewById(R.id.Yd_User_StQd_Item_ImgT);//获取头像
            holder.deleteText = (TextView) contentView.findViewById(R.id.yd_User_StQd_Item_lblDel);//获取打卡重打功能
            holder.appealText = (TextView) contentView.findViewById(R.id.yd_User_StQd_Item_lblSs);//获取打卡申诉情况
            holder.appealLayout = (RelativeLayout) contentView.findViewById(R.id.RelativeLayout201);//获取申诉布局
			// Storing the holder as the tag lets a recycled view skip the findViewById lookups in
			// the else branch.
			contentView.setTag(holder);	    
		}	    		
		else{
			holder=(StQdViewHolder) contentView.getTag();			
		}
	    item=items.get(position);//获取当前所在列表的依据行

		//默认隐藏打卡申诉
	    holder.appealLayout.setVisibility(View.GONE);
	    
	    //显示星期几
	    String week = "";
	    // getIweek is shifted down by one, so 1 maps to Sunday and 7 to Saturday; any value
	    // outside 1..7 leaves week empty, and the date shows alone with trailing spaces.
	    switch (item.getIweek()-1) {
		    case 0:
		    	week="星期日";
		    	break;
		    case 1:
		    	week="星期一";
				break;
		    case 2:
		    	week="星期二";
		    	break;
		    case 3:
		    	week="星期三";
		    	break;
		    case 4:
		    	week="星期四";
		    	break;
		    case 5:
		    	week="星期五";
		    	break;
		    case 6:
		    	week="星期六";
		    	break;
		}
	    holder.dateText.setText(item.getstrQdRq()+"   "+week);
	    // Only state 1 counts as passed. Otherwise, minutes above zero are printed as they are,
	    // and zero or negative minutes are printed as 0.
	    if (item.getIdbzt()==1) {//运动达标
            holder.dbImage.setVisibility(View.VISIBLE);
            holder.scoreText.setText("运动"+String.valueOf(item.getIydsc())+"分钟，达标");
            holder.scoreText.setTextColor(Color.rgb(5,225,162));//绿色
		} else {
	    	holder.dbImage.setVisibility(View.GONE);
	    	if (item.getIydsc()>0) {
				holder.scoreText.setText("运动"+String.valueOf(item.getIydsc())+"分钟，不达标");
			}
	    	else {
	    		holder.scoreText.setText("运动0分钟，不达标");
			}          
            holder.scoreText.setTextColor(Color.rgb(255, 99, 71));//红色
		}
	    // Times are split on a space and only the second piece is shown. An empty end time with a
	    // valid start means the session is still open, and a start with no space yields one piece,
	    // which is reported as no valid record.
	    if (item.getstrQdJsSj().equals("")) {//结束时间为空(未打卡或打卡未结束)
	    	String[] strSj = item.getStrQdQsSj().split(" ");
	    	if (strSj.length>1) {//数据有效
	    		holder.timeText.setText(strSj[1] + " 开始，未结束");
			}
	    	else {
	    		holder.timeText.setText("未有任何打卡记录，无效");
			}            
		}
	    else {
	    	String[] strSj1 = item.getStrQdQsSj().split(" ");
	    	String[] strSj2 = item.getstrQdJsSj().split(" ");
        	// The start time alone decides validity; an end value without a space is treated as if
        	// the session had not ended.
        	if (strSj1.length>1) {//数据有效
        		if (strSj2.length>1) {
                    holder.timeText.setText(strSj1[1]+" 至 "+strSj2[1]);
				} else {
					holder.timeText.setText(strSj1[1] + " 开始，未结束");
				}			
			}
        	else {
        		holder.timeText.setText("未有任何打卡记录，无效");
			}                       
		}
	    //打卡定位地点
	    if (item.getstrQdDd().equals("")) {
	    	holder.addressText.setVisibility(View.GONE);
		} else {
			holder.addressText.setVisibility(View.VISIBLE);
			holder.addressText.setText(item.getstrQdDd());
		}
	    //加载头像
		if (item.getstrTx().equals("")) {//头像附件为空
            if (defaultImageUrl.equals("")) {
            	ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
            	holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				loadImage(defaultImageUrl, holder.avatarImage);
			}						
		}
		else {
			// The stored avatar value is a path appended to a fixed image server base.
			loadImage("http://images.example:8803/" + item.getstrTx(),holder.avatarImage);
		}
		//打卡重打功能
		if (item.getIdbzt()==1/*达标*/) {
			holder.deleteText.setVisibility(View.GONE);
			holder.appealLayout.setVisibility(View.GONE);
		}
		else if (item.getIDkJsYxZt()==0/*0:重打*/) {
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setText("删除重打");
		}
		else {
			switch (item.getIsszt()) {
			case -1:
				holder.deleteText.setVisibility(View.GONE);
				holder.deleteText.setText("打卡申诉");
				holder.appealLayout.setVisibility(View.VISIBLE);
				holder.appealText.setText("申诉回复："+item.getstrSsHf()+"（申诉未通过）");
				break;
			case 0:
				holder.deleteText.setVisibility(View.VISIBLE);
				holder.deleteText.setText("打卡申诉");
				break;
			case 1:
				holder.deleteText.setVisibility(View.GONE);
				holder.deleteText.setText("打卡申诉");
				holder.appealLayout.setVisibility(View.VISIBLE);
				holder.appealText.setText("申诉内容："+item.getstrSsYy()+"（等待负责老师处理中...）");
				break;
			case 2:
				holder.deleteText.setVisibility(View.GONE);
				holder.deleteText.setText("打卡申诉");
				holder.appealLayout.setVisibility(View.VISIBLE);
				holder.appealText.setText("申诉回复："+item.getstrSsHf()+"（已通过）");
				break;

			default:
				break;
			}
		}		
		//头像点击
		holder.avatarImage.setTag(position);//根据不同的位置
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView tmp=(ImageView) v.findViewById(R.id.Yd_User_StQd_Item_ImgT);
				int itmp=Integer.valueOf(tmp.getTag().toString());
				Message msg = new Message();
				// The Handler receives what 45, with arg1 set to the row position.
				msg.what = 45;
				msg.arg1 = itmp;
				handler.sendMessage(msg);
			}
		});

		//删除重打或打卡申诉
		holder.deleteText.setTag(position);//根据不同的位置
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tmp=(TextView) v.findViewById(R.id.yd_User_StQd_Item_lblDel);
				int itmp=Integer.valueOf(tmp.getTag().toString());
				Message msg = new Message();
				// The message type follows the label's current text: the delete-and-redo text
				// sends 47 and any other text sends 49, and both carry the row position in arg1.
				if (tmp.getText().equals("删除重打")) {
					msg.what = 47;	
				}
				else {
                   msg.what = 49;//打卡申诉
				}	
				msg.arg1 = itmp;
				handler.sendMessage(msg);
			}
		});
		return contentView;
	}
	//定义一个StQdViewHolder类，存储Item的View对象
	static class StQdViewHolder {
        TextView dateText;
        TextView addressText;
        TextView timeText;
        TextView scoreText;		
        ImageView dbImage;
        ImageView avatarImage;
        TextView deleteText;
        TextView appealText;
        RelativeLayout appealLayout;
	}
	//----------------------------------------------------------------------
	String userKey;
}
/****************************************************************/

/*
 * Binds ranking entries to ListView rows showing rank, name, student number, class and school,
 * avatar, and distance with points, plus an optional attendance status. Two flags set at
 * construction shape every row: mode shows or hides the more button, and attendanceMode shows or
 * hides the status label. Rows are recycled through an AttendanceHolder kept in the view tag. Taps
 * on the more button, the avatar or the whole row post Messages carrying the row position to the
 * supplied Handler.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 易动排行榜视图适配器（含考勤状态）
 */

public class Adp_YdPm_Tyb extends BaseAdapter {

	/** 成绩数据 */
	private ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();
	/** 当前成绩项 */
	private Item_YdPx currentItem;
	/** 上下文  */
	private Context context;
	/** 消息处理器 */
	private Handler handler = new Handler();
	/** 更多按钮 0：隐藏 其他：显示  */
	private int mode;
	/** 考勤模式 0：未开启 其他：开启  */
	private int attendanceMode;
	
	/**
	 * 构造函数，初始化各个字段
	 */
	public Adp_YdPm_Tyb(int mode,int attendanceMode, ArrayList<Item_YdPx> items,Context context ,Handler handler){
		// The adapter keeps the caller's list object itself rather than a separate list.
		this.items = items;
		// 0 hides the more button on every row; any other value shows it.
		this.mode = mode;
		this.attendanceMode = attendanceMode;
		this.context = context;
		this.handler = handler;
	}
	
    /** 加载网络图片（带缓存） */
    private void loadImage(String strUrl, ImageView ImageViewIcon) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(strUrl, ImageViewIcon, options);
    }
    
    /* 根据输入的日期字符串返回对应的星期几 */
	public static String getWeek(String pTime) {
		// The input must contain a space after the yyyy-MM-dd part; otherwise indexOf returns -1
		// and substring throws.
		String strDate = pTime.substring(0,pTime.indexOf(" "));
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = format.parse(strDate);
			SimpleDateFormat format1 = new SimpleDateFormat("EEEE");
			Week = format1.format(date);
		} catch (ParseException e) {
			// On a parse failure the empty weekday string is returned.
			e.printStackTrace();
		}
		return Week;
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
		// Row ids are positions, so they follow the list order, not the entries.
		return position;
	}
	
	/**
	 * Reassigned on every getView call; it refers to the row being bound only during that call.
	 */
	private AttendanceHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//初始化Hold对象
		if (convertView == null) {
			holder = new AttendanceHolder();
			// Inflated once per new row with a null parent, then the child views are cached in the
			// holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_px_lst_item_a1, null);
			holder.name = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblName);//名称
			holder.avatar = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgTx);//头像
			holder.schoolText =(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblYx);//院校
			holder.studentIdText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblXh);//学号
			holder.glsText =(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblGls);//跑步里程
			holder.rankText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblPm);//排名
			holder.medalImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgHg); //名次标识
			holder.sexImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgXb);//性别
			holder.gdImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_ImgGd); //更多按钮
			holder.attendanceText  = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblKqZt); //考勤状态
			holder.container = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);//容器
			
			convertView.setTag(holder);
		}else{
			holder = (AttendanceHolder) convertView.getTag();
		}

		//隐藏或显示按钮
		if (mode == 0) {
			holder.gdImage.setVisibility(View.GONE);
		}else{
			holder.gdImage.setVisibility(View.VISIBLE);
		}
		
        // 当前成绩项
        currentItem = items.get(position);
        
		// Ranks 1 to 3 show only the medal and hide the rank text; other ranks show the bare
		// number, so rank 12 appears as "12".
		if (currentItem.getD_Gls() > 0) {
			switch (currentItem.getIpm()) {
			case 1:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no1);
				holder.rankText.setVisibility(View.GONE);
				break;
			case 2:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no2);
				holder.rankText.setVisibility(View.GONE);
				break;
			case 3:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no3);
				holder.rankText.setVisibility(View.GONE);
				break;
			default:
				holder.rankText.setVisibility(View.VISIBLE);
				holder.rankText.setText(String.valueOf(currentItem.getIpm()));
				holder.medalImage.setVisibility(View.GONE);
				break;
			}
		}else{
			// A value of zero or less shows "---" and no medal.
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText("---");
			holder.medalImage.setVisibility(View.GONE);
		}
		
		//考勤模式 开启 否则 关闭
		if (0 == attendanceMode) {
			// With attendance off, the status label is hidden whatever the entry holds.
			holder.attendanceText.setVisibility(View.GONE);
		}else {
			holder.attendanceText.setVisibility(View.VISIBLE);
			int tmp = currentItem.getItmp();
			// -1, 0 and 1 each set their own text and colour; any other value keeps the text and
			// colour from the row's previous use.
			switch (tmp) {
			case -1:
				holder.attendanceText.setText("迟到");
				holder.attendanceText.setTextColor(Color.rgb(244, 164, 96));
				break;
			case 0:
				holder.attendanceText.setText("未考勤");
				holder.attendanceText.setTextColor(Color.rgb(255, 99, 71));
				break;
			case 1:
				holder.attendanceText.setText("已考勤");
				holder.attendanceText.setTextColor(Color.rgb(108, 122, 129));
				break;
			default:
				break;
			}
		}
		
		//用户名次
		if (currentItem.getD_Gls() > 0) {
			holder.rankText.setText(String.valueOf(currentItem.getIpm()));
		}
		//用户名称
		holder.name.setText(currentItem.getstrUserName());
		//用户学号
		holder.studentIdText.setText("学号：" + currentItem.getStrUserXh());
		//用户班级
		holder.schoolText.setText(currentItem.getstrBj() + "(" + currentItem.getstrYx() + ")");
		//用户头像
		if (currentItem.getstrUserTx().equals("")) {
			// Cancels any load still pending from this view's previous row, so the default avatar
			// set next is not overwritten.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			if (currentItem.getStrUserSex().equals("男")) {
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else {
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		}else {
		    loadImage("http://images.example:8803/" + currentItem.getstrUserTx(), holder.avatar);
		}
		//用户性别
		if (currentItem.getStrUserSex().equals("男")) {
			// Any value other than "男" selects the other icon.
			holder.sexImage.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
		}
		//用户跑步里程  以及所获积分
		holder.glsText.setText(String.valueOf(currentItem.getD_Gls()) + "Km   [ " + String.valueOf(currentItem.getIlwsl()) + "分 ]");
		
		//更多事件
		holder.gdImage.setTag(position);
		// The more button sends what = 51 with only the row index read from its tag.
		holder.gdImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_A_ImgGd)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.what = 51;
				handler.sendMessage(m);
			}
		});
		
		//头像事件
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById with the view's own id returns the view itself, so this reads the
				// position stored in its tag.
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_A_imgTx)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.what = 50;			
				handler.sendMessage(m);
			}
		});
		
		//成绩列表项点击事件
		holder.container.setTag(position);
		// A tap on the whole row also sends what = 51 with only the index, so the row and the more
		// button reach the handler the same way.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((RelativeLayout) v.findViewById(R.id.relativeLayout2)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.what = 51;
				handler.sendMessage(m);
			}
		});
		// The returned view is the recycled or newly inflated row, now bound to this position.
		return convertView;
	}
	
	
	/**
	 * Per-row cache of child views, stored in the row's tag.
	 */
	static class AttendanceHolder {
		ImageView avatar;//头像
		ImageView medalImage;//名次标识
		ImageView sexImage;//性别
		TextView name;//姓名
		TextView studentIdText;//学号
		TextView schoolText;//院校
		TextView glsText;//跑步里程
		TextView rankText;//排名
		RelativeLayout container;//成绩列表容器
		ImageView gdImage; //更多按钮
		TextView attendanceText; //考勤状态
	}

}

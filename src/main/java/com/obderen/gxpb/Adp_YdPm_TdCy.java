/*
 * Binds a list of ranking entries (Item_YdPx) to ListView rows, showing each value as a distance
 * or as a step count depending on mode. getView reuses recycled rows through a StepHolder stored
 * as the view's tag. It then fills the rank badge, name, avatar, counters, like and follow states
 * and VIP badges from the entry at that position. Every clickable child keeps its row position in
 * its tag, and its listener turns that position into a Message sent to the Handler given to the
 * constructor, so the owning screen reacts to taps on gifts, likes, follows, the more button, the
 * avatar and the whole row.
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

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 易动排行榜视图适配器
 */

public class Adp_YdPm_TdCy extends BaseAdapter {

	/** 成绩数据 */
	private ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();
	/** 当前成绩项 */
	private Item_YdPx currentItem;
	/** 上下文  */
	private Context context;
	/** 消息处理器 */
	private Handler handler = new Handler();
	/** 图片资源类，用于按名称查找资源ID */
	private Class drawableClass = R.drawable.class;
	/** 资源字段 */
	private Field cachedField = null;
	/** 适配器模式 0：里程 其他：计步  */
	private int mode;
	
	/**
	 * 构造函数，初始化各个字段
	 */
	public Adp_YdPm_TdCy(ArrayList<Item_YdPx> items,Context context ,Handler handler , int mode){
		// The adapter keeps the caller's list object itself, so changes the caller makes to it
		// appear after the list is redrawn.
		this.items = items;
		this.context = context;
		// Replaces the Handler created at field initialisation; every click message goes to this
		// one.
		this.handler = handler;
		// 0 shows each value as kilometres; any other value shows it as a whole step count.
		this.mode = mode;
	}
	
	
    /** 加载网络图片（带缓存） */
    private void loadImage(String strUrl, ImageView ImageViewIcon) {

        // Shows a loading drawable until the image arrives and a fallback drawable if loading
        // fails; memory and disk caching avoid fetching avatars again as rows scroll back into
        // view, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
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
		// Keeps only the text before the first space, so the input must be a yyyy-MM-dd date
		// followed by a space; without a space indexOf returns -1 and substring throws.
		String strDate = pTime.substring(0,pTime.indexOf(" "));
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = format.parse(strDate);
			SimpleDateFormat format1 = new SimpleDateFormat("EEEE");
			// EEEE gives the full weekday name in the device's default locale.
			Week = format1.format(date);
		} catch (ParseException e) {
			// If the date part cannot be parsed, the empty string set above is returned.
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
		// Row ids are just positions, so the same entry gets a different id when the list order
		// changes.
		return position;
	}
	
	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call and is only
	 * meaningful during that call.
	 */
	private StepHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//初始化Hold对象
		if (convertView == null) {
			// A new row inflates the layout once and caches every child view in the holder, so
			// later binds of this row skip findViewById.
			holder = new StepHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_px_lst_item_c, null);
			holder.name = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblName);//名称
			holder.avatar = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgTx);//头像
			holder.glsText =(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblGls);//跑步里程
			holder.rankText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblPm);//排名
			holder.medalImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgHg); //名次标识
			holder.gdImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgGd);  //更多按钮
			holder.lwImage =(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgLw);//礼物图标
			holder.xhImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgXh);//心的图标
			holder.wdbImage =(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgWdb);//币图标
			holder.lwText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblLw);//礼物
			holder.xhText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblXh);//喜欢
			holder.wdbText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblWdb);//币数
			holder.gzText = (TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_lblGz);//关注
			holder.gzImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgGz);//关注图片
			holder.sexImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgXb);//性别
			holder.vipCbImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipCb);//VIP附加标识
			holder.vipBsImage = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipBs);//VIP标识
			holder.vipDjImage =(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipDj);//VIP等级
			holder.container = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);//容器
			
			// The holder travels with the view; when this view is recycled, getTag in the else
			// branch returns it.
			convertView.setTag(holder);
		}else{
			holder = (StepHolder) convertView.getTag();
		}

        // 当前成绩项
        currentItem = items.get(position);
        
		// Only entries with a positive value (distance or steps) get a rank; zero or below shows
		// "---" and no medal.
		if (currentItem.getD_Gls() > 0) {
			// Ranks 1 to 3 show a medal image; any other rank hides the medal and makes the rank
			// text visible.
			switch (currentItem.getIpm()) {
			case 1:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no1);
				break;
			case 2:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no2);
				break;
			case 3:
				holder.medalImage.setVisibility(View.VISIBLE);
				holder.medalImage.setImageResource(R.drawable.t_ydpm_no3);
				break;
			default:
				holder.rankText.setVisibility(View.VISIBLE);
				holder.medalImage.setVisibility(View.GONE);
				break;
			}
		}else{
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText("---");
			holder.medalImage.setVisibility(View.GONE);
		}
		
		//用户名次
		if (currentItem.getD_Gls() > 0)
		holder.rankText.setText("第 " + String.valueOf(currentItem.getIpm()) +" 名");
		//用户名称
		holder.name.setText(currentItem.getstrUserName());
		// 根据性别显示不同的ICON
		if (currentItem.getStrUserSex().equals("男")) {
			// Any value other than "男", including an empty string, selects the other icon.
			holder.sexImage.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
		}
		
		// With no avatar path, any load still pending from this view's previous row is cancelled
		// first, so it cannot overwrite the default avatar set next.
		if (currentItem.getstrUserTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			if (currentItem.getStrUserSex().equals("男")) {
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else {
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		}else {
		    // The stored avatar path is appended to a fixed image server base.
		    loadImage("http://images.example:8803/" + currentItem.getstrUserTx(), holder.avatar);
		}
		
		//用户跑步里程或计步
		if (mode == 0) {
			// For example a value of 5.2 is shown as "跑步里程：5.2Km".
			holder.glsText.setText("跑步里程：" + String.valueOf(currentItem.getD_Gls()) + "Km");
		}else{
			// Step mode truncates the double toward zero, so 1234.9 is shown as 1234 steps.
			holder.glsText.setText("走路计步：" + String.valueOf(new Double(currentItem.getD_Gls()).intValue()) + "步");
		}
		
		//用户被关注数量
		holder.gzText.setText(String.valueOf(currentItem.getIgzsl()) + "关注");
		//用户礼物数量
		holder.lwText.setText(String.valueOf(currentItem.getIlwsl()) + "礼物");
		//用户被赞数量
		holder.xhText.setText(String.valueOf(currentItem.getIdzsl()) + "赞");
		//是否已点赞
		if (currentItem.getIisDz() == 0) {
			// Only 0 selects the plain heart; any other value shows the liked heart.
			holder.xhImage.setImageResource(R.drawable.t_ydph_xh);
		}else {
			holder.xhImage.setImageResource(R.drawable.t_ydph_xh1);
		}
		
		//用户币数量
		holder.wdbText.setText(String.valueOf(currentItem.getIwdbsl()) + "币");
		// Only 1 selects the followed icon; every other value shows the not-followed icon.
		if (currentItem.getIsfgz() == 1) {
			holder.gzImage.setImageResource(R.drawable.t_ydph_gz1);
		}else{
			holder.gzImage.setImageResource(R.drawable.t_ydph_gz);
		}
		
		//VIP 参数
		if (currentItem.getIvipsyts() > 0) {
			holder.vipBsImage.setVisibility(View.VISIBLE);
			holder.vipCbImage.setVisibility(View.VISIBLE);
			holder.vipDjImage.setVisibility(View.VISIBLE);
			
			holder.name.setTextColor(Color.rgb(214, 0, 57));
			//显示VIP图片
			switch (currentItem.getIhylx()) {
			case 1:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				holder.vipDjImage.setImageResource(R.drawable.t_user_vip6);
				break;
			default:
				break;
			}
			
			// The extra badge is given as a string that must equal a drawable resource name, which
			// is resolved by reflection on R.drawable.
			if (!currentItem.getstrVipCb().equals("")) {
				try {
					// 按名称查找图片资源ID
					Field field = drawableClass.getField(currentItem.getstrVipCb());
					// The resource id is a static field, so getInt ignores its argument and
					// returns the id.
					int resId = field.getInt(field.getName());

					holder.vipCbImage.setImageResource(resId);
					
				}catch (Exception e) {
					// Any failure, such as no drawable with that name, hides the badge instead of
					// aborting the bind.
					holder.vipCbImage.setVisibility(View.GONE);
				}
			}else {
				holder.vipCbImage.setVisibility(View.GONE);
			}
			
		}else {
			holder.vipBsImage.setVisibility(View.GONE);
			holder.vipCbImage.setVisibility(View.GONE);
			holder.vipDjImage.setVisibility(View.GONE);
			
			holder.name.setTextColor(Color.rgb(0,0,0));
		}
		
		//礼物事件 图标
		holder.lwImage.setTag(position);
		// Each bind installs a new listener. At click time the position is read back from the
		// view's tag, and the user id and name come from items, not from currentItem, which by
		// then holds whichever entry was bound last.
		holder.lwImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById with the view's own id returns the view itself, so this reads the
				// tag set just above; a tag of 7 gives index 7.
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgLw)).getTag().toString());
				// arg1 carries the row index, arg2 the user id and obj the user name; the gift
				// icon and the gift text both send what = 40.
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.obj = items.get(index).getstrUserName();
				m.what = 40;
				
				handler.sendMessage(m);
			}
		});
		
		//礼物事件 文字
		holder.lwText.setTag(position);
		holder.lwText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblLw)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.obj = items.get(index).getstrUserName();
				m.what = 40;
				
				handler.sendMessage(m);
			}
		});
		
		//点赞事件 图标
		holder.xhImage.setTag(position);
		// The like icon and the like text both send what = 37 with the index and the user id, but
		// no name.
		holder.xhImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgXh)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.what = 37;
				
				handler.sendMessage(m);
			}
		});
		
		//点赞事件 文字
		holder.xhText.setTag(position);
		holder.xhText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblXh)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.what = 37;
				
				handler.sendMessage(m);
			}
		});
		
		//关注事件 文字
		holder.gzText.setTag(position);
		// The follow text and the follow image both send what = 38 with the index and the user id.
		holder.gzText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblGz)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.what = 38;
				
				handler.sendMessage(m);
			}
		});
		
		//关注事件 图像
		holder.gzImage.setTag(position);
		holder.gzImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGz)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.what = 38;
				
				handler.sendMessage(m);
			}
		});
		
		//更多事件
		holder.gdImage.setTag(position);
		// The more button sends what = 39 with the index and the user id.
		holder.gdImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGd)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.what = 39;
				
				handler.sendMessage(m);
			}
		});
		
		//头像事件
		holder.avatar.setTag(position);
		// The avatar sends what = 50 with only the row index, so the receiver looks up the entry
		// itself.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgTx)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.what = 50;			
				handler.sendMessage(m);
			}
		});
		
		//成绩列表项点击事件
		holder.container.setTag(position);
		// A tap on the row container sends what = 33 with the index, the user id and the name.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(((RelativeLayout) v.findViewById(R.id.relativeLayout2)).getTag().toString());
				Message m = new Message();
				m.arg1 = index;
				m.arg2 = items.get(index).getIuserId();
				m.obj = items.get(index).getstrUserName();
				m.what = 33;
				
				handler.sendMessage(m);
			}
		});
		
		// The returned view is either the recycled row or the newly inflated one, now fully bound
		// to this position.
		return convertView;
	}
	
	
	/**
	 * Per-row cache of child views: one instance for each inflated row, stored in that row's tag.
	 */
	static class StepHolder {
		ImageView avatar;//头像
		ImageView medalImage;//名次标识
		TextView name;//姓名
		TextView glsText;//跑步里程
		TextView rankText;//排名
		RelativeLayout container;//成绩列表容器
		ImageView gdImage; //更多按钮
		ImageView lwImage;//礼物
		ImageView xhImage;//心 图标
		ImageView wdbImage;//币图标
		TextView lwText; //礼物数
		TextView xhText;//心数
		TextView wdbText;//币数
		TextView gzText;//关注
		ImageView gzImage;//关注图标
		ImageView sexImage;//性别
		ImageView vipCbImage;//VIP附加标识
		ImageView vipDjImage; //Vip等级标识
		ImageView vipBsImage; //VIP标识图标
	}

}

/*
 * Binds a list of Item_MyBj records to rows of a ListView-style widget, filling each row's name,
 * avatar, VIP marks, counters, sign-in progress, phone, exercise summary, location and alarm text
 * from one record. getView inflates a row once and caches its child views in a ViewHolder stored
 * as the row's tag, then rebinds every widget on each call, so recycled rows must have every
 * conditional widget set again. Taps on row widgets do not act here: each listener builds a
 * Message with a numeric code in what, the row position in arg1 and usually the user id in arg2,
 * and sends it to the Handler given to the constructor.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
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

import com.belvotia.gxpb.Item_MyBj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_MyBjCy extends BaseAdapter{
	private Context context;
	/**
	 * Compared with each record's getIuserId() so that the row of the current user shows the
	 * txtSelf marker.
	 */
	private int currentUserId = 0;
	private ArrayList<Item_MyBj> items= new ArrayList<Item_MyBj>();
	/**
	 * The default instance is replaced by the caller's Handler in the constructor; all click
	 * Messages go to whichever Handler is stored here.
	 */
	private Handler handler = new Handler();
	/**
	 * Used through reflection to turn a drawable resource name held in a record into its resource
	 * id for the VIP badge.
	 */
	private Class drawClass = R.drawable.class;
	private Field field = null;
	/**
	 * item and holder are scratch fields overwritten on every getView call; the click listeners
	 * never read them and instead look the record up again by the position stored in the view's
	 * tag.
	 */
	private Item_MyBj item;
	private ViewHolder holder;
	
	/**
	 * Keeps the given list reference rather than a copy, so getCount and the click listeners see
	 * whatever the list holds when they run.
	 */
	public Adp_MyBjCy(ArrayList<Item_MyBj> items,int iuserId,Context context,Handler handler){
		this.items = items;
		this.currentUserId=iuserId;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Shows a loading placeholder, falls back to an error drawable on failure, and caches the
	 * result in memory and on disk; RGB_565 uses two bytes per pixel instead of four for
	 * ARGB_8888. The library requires ImageLoader to be initialised before displayImage is called.
	 */
	private void loadImage(String strUrl, ImageView imgView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(strUrl, imgView, options);
	}

	// Returns the weekday name of a "yyyy-MM-dd ..." date string, or "" if it cannot be parsed
	public static String getWeek(String strDate){
		// Takes the text before the first space, so a "yyyy-MM-dd HH:mm" value becomes
		// "yyyy-MM-dd"; if there is no space, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException, which the ParseException handler does not catch.
		String strDay = strDate.substring(0, strDate.indexOf(" "));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String strWeek;
		try {
			Date date = format.parse(strDay);
			// "EEEE" gives the full weekday name in the device's default locale.
			strWeek = new SimpleDateFormat("EEEE").format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			strWeek = "";
		}
		return strWeek;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are just positions, so they change when the list order changes.
		return i;
	}
	@Override
	@SuppressLint("ResourceAsColor")
	 public View getView(final int i, View v, ViewGroup viewGroup) {
		// Only a fresh row is inflated and has its children looked up; a recycled row reuses the
		// ViewHolder saved in its tag, avoiding repeated findViewById calls.
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			v = inflater.inflate(R.layout.yd_mybj_lst_item, null);
			holder.txtName = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblName);
			holder.imgAvatar = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgTx);
			holder.imgMore = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgGd);
			holder.imgGift = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgLw);
			holder.imgLike = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgXh);
			holder.imgCoin = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgWdb);
			holder.txtGift = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblLw);
			holder.txtLike = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblXh);
			holder.txtCoin = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblWdb);
			holder.txtFollow = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblGz);
			holder.imgFollow = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgGz);
			holder.imgVipBadge = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgCb);
			holder.imgVip = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_imgVip);
			holder.txtSignIn = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblYx);
			holder.txtPhone = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblLxDh);
			holder.txtSportInfo = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblYdXx);
			holder.txtLocation = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblSzd);
			holder.imgSex = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_ImgSex);
			holder.txtOnlineInfo = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblZxQk);
			holder.txtOnlineState = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblZxZt);
			holder.imgPhone = (ImageView) v.findViewById(R.id.Yd_MyBj_Lst_Item_ImgLxDh);
			holder.imgVipLevel = (ImageView)v.findViewById(R.id.Yd_MyBj_Lst_Item_ImgVipDj);
			holder.txtReportState = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblBdZt);
			holder.txtLocationShare = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblWzGx);
			holder.txtAlarm = (TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblAqBj);
			holder.layoutItem = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
			holder.txtDone=(TextView) v.findViewById(R.id.Yd_MyBj_Lst_Item_lblWcBs);
			holder.txtSelf=(TextView)v.findViewById(R.id.yd_MyBj_Lst_Item_lblIsTw);;
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// From here on every widget is rebound, since a recycled row still shows the previous
		// record's state.
		this.item = items.get(i);
		//是否在线
		if(this.item.getIsfzx()==0){
			holder.txtOnlineState.setVisibility(View.GONE);
		}else{
			holder.txtOnlineState.setVisibility(View.VISIBLE);
		}
		// The getstrZw value is appended in parentheses only when it is non-empty, e.g. name "A"
		// with "B" becomes "A(B)".
		if(this.item.getstrZw().equals("")){
			holder.txtName.setText(this.item.getstrUserName());
		}else{
			holder.txtName.setText(this.item.getstrUserName()+"("+this.item.getstrZw()+")");
		}
		if(this.item.getStrUserSex().equals("男")){
			holder.imgSex.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.imgSex.setImageResource(R.drawable.t_usersex_gril);
		}
		// Cancelling the pending image task matters for recycled rows: without it a download
		// started for the previous record could finish later and replace the default avatar set
		// below.
		if(this.item.getstrUserTx().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.imgAvatar);
			if(this.item.getStrUserSex().equals("男")){
				holder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else{
				holder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		}else{
			// The stored avatar value is a relative path that is appended to a fixed server base
			// URL.
			String fileHttpUrl = "http://files.example:8803/"+this.item.getstrUserTx();
			this.loadImage(fileHttpUrl,holder.imgAvatar);
		}
		if(this.currentUserId == this.item.getIuserId()){
			holder.txtSelf.setVisibility(View.VISIBLE);
		}else{
			holder.txtSelf.setVisibility(View.GONE);
		}
		//VIP设置
		if(this.item.getIvipsyts()>0){
			holder.imgVipBadge.setVisibility(View.VISIBLE);
			holder.imgVipLevel.setVisibility(View.VISIBLE);
			holder.imgVip.setVisibility(View.VISIBLE);
			holder.txtName.setTextColor(Color.rgb(214, 0, 57));
			//VIP等级
			switch(this.item.getIhylx()){
				case 1:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip1);
					break;
				case 2:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip2);
					break;
				case 3:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip3);
					break;
				case 4:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip4);
					break;
				case 5:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip5);
					break;
				case 6:
					holder.imgVipLevel.setImageResource(R.drawable.t_user_vip6);
					break;
			}
			if(!this.item.getstrVipCb().equals("")){
				try {
					// Looks up a public static field of R.drawable by the name in getstrVipCb();
					// getInt ignores its argument for a static field. A missing name or any other
					// failure hides the badge instead of showing a wrong image.
					Field field = drawClass.getField(this.item.getstrVipCb());
					int resId = field.getInt(field.getName());
					holder.imgVipBadge.setImageResource(resId);
				} catch (Exception e) {
					holder.imgVipBadge.setVisibility(View.GONE);
				}
			}else{
				holder.imgVipBadge.setVisibility(View.GONE);
			}
		}else{
			holder.imgVipBadge.setVisibility(View.GONE);
			holder.imgVipLevel.setVisibility(View.GONE);
			holder.imgVip.setVisibility(View.GONE);
			holder.txtName.setTextColor(Color.rgb(0, 0, 0));
		}
		// Each counter is shown as the number followed by a fixed unit word.
		holder.txtFollow.setText(String.valueOf(this.item.getIgzsl())+"关注");
		holder.txtGift.setText(String.valueOf(this.item.getIlwsl())+"礼物");
		holder.txtLike.setText(String.valueOf(this.item.getIdzsl())+"赞");
		// getIsfdz() == 0 picks the plain like icon, any other value the alternate one.
		if(this.item.getIsfdz()==0){
			holder.imgLike.setImageResource(R.drawable.t_ydph_xh);
		}else{
			holder.imgLike.setImageResource(R.drawable.t_ydph_xh1);
		}
		holder.txtCoin.setText(String.valueOf(this.item.getIwdbsl())+"币");
		if(this.item.getIsfgz()==1){
			holder.imgFollow.setImageResource(R.drawable.t_ydph_gz2);
		}else{
			holder.imgFollow.setImageResource(R.drawable.t_ydph_gz);
		}
		holder.txtCoin.setText(String.valueOf(this.item.getIwdbsl())+"币");
		// Shows the required and completed sign-in counts for the day.
		holder.txtSignIn.setText("班级签到：今日需签到"+String.valueOf(this.item.getIrxqd()) + "次，已签到"+String.valueOf(this.item.getIrqd())+"次");
		//完成标识
		if(this.item.getIrqd() >= this.item.getIrxqd()){
			holder.txtDone.setVisibility(View.VISIBLE);
		}else{
			holder.txtDone.setVisibility(View.GONE);
		}
		
		holder.txtPhone.setText("电话："+this.item.getstrLxDh());
		if(this.item.getIsfgz()==1){
			holder.imgFollow.setImageResource(R.drawable.t_ydph_gz1);
		}else{
			holder.imgFollow.setImageResource(R.drawable.t_ydph_gz);
		}
		// The phone number and the call icon are shown only when getItelgx() is 1; any other value
		// replaces the number with a fixed placeholder text and hides the icon.
		if(this.item.getItelgx()==1){
			holder.txtPhone.setText("电话："+this.item.getstrLxDh());
			holder.imgPhone.setVisibility(View.VISIBLE);
		}else{
			holder.txtPhone.setText("电话：未公开");
			holder.imgPhone.setVisibility(View.GONE);
		}
		// Only -1 (hide) and 0 (show) are handled; any other value keeps the visibility left from
		// the previous binding of this row.
		switch(this.item.getIdwqx()){
			case -1:
				holder.txtLocationShare.setVisibility(View.GONE);
				break;
			case 0:
				holder.txtLocationShare.setVisibility(View.VISIBLE);
				break;
		}
		// Report state uses grey text when getIsfbd() is 0 and orange-red text with a check mark
		// otherwise.
		if(this.item.getIsfbd()==0){
			holder.txtReportState.setText("未报到");
			holder.txtReportState.setTextColor(Color.rgb(192, 192, 192));
		}else{
			holder.txtReportState.setText("已报到 √");
			holder.txtReportState.setTextColor(Color.rgb(255, 99, 71));
		}
		String strSc = "";
		// Formats a duration in seconds, e.g. 3725 gives 1 hour, (3725-3600)/60 = 2 minutes and
		// 3725-3600-120 = 5 seconds. The tests are strict, so exactly 3600 falls to the minute
		// branch as 60 minutes 0 seconds, and exactly 60 is shown as 60 seconds; zero or negative
		// values show "0分".
		if(this.item.getIsc() > 0){
			int iSc = this.item.getIsc();
			int iShi = 0;
			int iFen = 0;
			int iMiao = 0;
			
			if(this.item.getIsc() > 3600)
			{
				iShi = iSc/3600;
				iFen = (iSc-(iShi*3600))/60;
				iMiao = iSc-(iShi*3600) - (iFen*60) ;
				strSc = String.valueOf(iShi)+"时" + String.valueOf(iFen)+"分" + String.valueOf(iMiao)+"秒";
			}else if(iSc > 60){
				iFen = iSc/60;
				iMiao = iSc-(iFen*60);
				strSc = String.valueOf(iFen)+"分" + String.valueOf(iMiao)+"秒";
			}else{
				strSc = String.valueOf(iSc)+"秒";
			}
		}else{
			strSc= "0分";
		}
		String strGls = "";
		// Distances under 1000 are shown in metres as integers; from 1000 up they are divided by
		// 1000.0 and shown with two decimals, e.g. 1534 gives "1.53". String.format uses the
		// default locale, so the decimal separator can differ by device.
		if(this.item.getIgls() < 1000){
			strGls = String.valueOf(this.item.getIgls())+"米";
		}else{
			strGls = String.format("%.2f", Double.valueOf(this.item.getIgls()/1000.0))+"公里";
		}
		String s = "完成"+strGls+" , 共" + String.valueOf(this.item.getIbs()) + "步 , 用时"+strSc;
		holder.txtSportInfo.setText(s);
		// A VIP record with getIviptq() == 1 gets fixed "hidden" texts for location, alarm and
		// online info and never shows the online marker; every other record, VIP or not, goes
		// through the same detailed branch as the outer else.
		if(this.item.getIvipsyts()>0){
			if(this.item.getIviptq()==1){
				holder.txtLocation.setText("位置：VIP特权已隐藏");
				holder.txtAlarm.setText("安全报警：VIP特权已隐藏");
				holder.txtOnlineInfo.setText("在线情况：VIP特权已隐藏");
				holder.txtOnlineState.setVisibility(View.GONE);
			}else{
				if(this.item.getIsfzx()==1){
					holder.txtOnlineState.setVisibility(View.VISIBLE);
				}else{
					holder.txtOnlineState.setVisibility(View.GONE);
				}
				s = "位置："+this.item.getstrSf()+"/"+this.item.getstrCs()+"/"+this.item.getstrCq();
				holder.txtLocation.setText(s);
				// getIlwjl() is divided by 1000 and rounded to one decimal, e.g. 2560 gives "2.6".
				s = this.item.getstrZxQk() + "，距我" + String.format("%.1f", Double.valueOf(this.item.getIlwjl())/1000) +"Km";
				holder.txtOnlineInfo.setText(s);
				// Both alarm flags 0 means no alarm; otherwise the text turns red and the message
				// depends on which flags equal 1. A flag value other than 0 or 1 matches none of
				// the three tests, so the text stays as it was on this row before.
				if(this.item.getIbjcj() == 0 && this.item.getIbjyj()==0){
					holder.txtAlarm.setText("安全报警：未报警");
					holder.txtAlarm.setTextColor(R.color.sgay);
				}else{
					holder.txtAlarm.setTextColor(Color.rgb(214, 0, 57));
					if(this.item.getIbjcj()==1 && this.item.getIbjyj()==0){
						holder.txtAlarm.setText("安全报警：已超距");
					}
					if(this.item.getIbjcj()==0 && this.item.getIbjyj()==1){
						holder.txtAlarm.setText("安全报警：已越界");
					}
					if(this.item.getIbjcj()==1 && this.item.getIbjyj()==1){
						holder.txtAlarm.setText("安全报警：已超距 已越界");
					}
				}
			}
		}else{
			if(this.item.getIsfzx()==1){
				holder.txtOnlineState.setVisibility(View.VISIBLE);
			}else{
				holder.txtOnlineState.setVisibility(View.GONE);
			}
			s = "位置："+this.item.getstrSf()+"/"+this.item.getstrCs()+"/"+this.item.getstrCq();
			holder.txtLocation.setText(s);
			s = this.item.getstrZxQk() + "，距我" + String.format("%.1f", Double.valueOf(this.item.getIlwjl())/1000) +"Km";
			holder.txtOnlineInfo.setText(s);
			if(this.item.getIbjcj() == 0 && this.item.getIbjyj()==0){
				holder.txtAlarm.setText("安全报警：未报警");
				holder.txtAlarm.setTextColor(R.color.sgay);
			}else{
				holder.txtAlarm.setTextColor(Color.rgb(214, 0, 57));
				if(this.item.getIbjcj()==1 && this.item.getIbjyj()==0){
					holder.txtAlarm.setText("安全报警：已超距");
				}
				if(this.item.getIbjcj()==0 && this.item.getIbjyj()==1){
					holder.txtAlarm.setText("安全报警：已越界");
				}
				if(this.item.getIbjcj()==1 && this.item.getIbjyj()==1){
					holder.txtAlarm.setText("安全报警：已超距 已越界");
				}
			}
		}
		
		// The row position is stored as the widget's tag so that the shared listener can find the
		// record at click time; findViewById on the clicked view returns that view itself, so
		// index is just its tag.
		holder.imgPhone.setTag(i);
		// Sends code 36 with position, user id and user name; sendMessage delivers it on the
		// Handler's own thread.
		holder.imgPhone.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_ImgLxDh)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.obj = items.get(index).getstrUserName();
                msg.what = 36;
                handler.sendMessage(msg);
            }
        });
		holder.imgGift.setTag(i);
		// The gift icon and the gift label below both send code 40 with the same position, user id
		// and name, so either tap is handled the same way.
		holder.imgGift.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_imgLw)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.obj = items.get(index).getstrUserName();
                msg.what = 40;
                handler.sendMessage(msg);
            }
        });
		holder.txtGift.setTag(i);
		holder.txtGift.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((TextView)view.findViewById(R.id.Yd_MyBj_Lst_Item_lblLw)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.obj = items.get(index).getstrUserName();
                msg.what = 40;
                handler.sendMessage(msg);
            }
        });
		holder.imgLike.setTag(i);
		// The like icon and label both send code 37 with position and user id only; no name is put
		// in obj.
		holder.imgLike.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_imgXh)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.what = 37;
                handler.sendMessage(msg);
            }
        });
		holder.txtLike.setTag(i);
		holder.txtLike.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((TextView)view.findViewById(R.id.Yd_MyBj_Lst_Item_lblXh)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.what = 37;
                handler.sendMessage(msg);
            }
        });
		holder.txtFollow.setTag(i);
		// The follow label and icon both send code 38 with position and user id.
		holder.txtFollow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((TextView)view.findViewById(R.id.Yd_MyBj_Lst_Item_lblGz)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.what = 38;
                handler.sendMessage(msg);
            }
        });
		holder.imgFollow.setTag(i);
		holder.imgFollow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_imgGz)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.what = 38;
                handler.sendMessage(msg);
            }
        });
		holder.imgMore.setTag(i);
		// The "more" icon sends code 33 with position, user id and name, the same Message the
		// whole row sends when tapped.
		holder.imgMore.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_imgGd)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.obj = items.get(index).getstrUserName();
                msg.what = 33;
                handler.sendMessage(msg);
            }
        });
		holder.imgAvatar.setTag(i);
		// An avatar tap sends code 50 carrying only the position in arg1, so the receiver must
		// read the record from its own copy of the list.
		holder.imgAvatar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((ImageView)view.findViewById(R.id.Yd_MyBj_Lst_Item_imgTx)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 50;
                handler.sendMessage(msg);
            }
		});
		holder.layoutItem.setTag(i);
		holder.layoutItem.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                int index = Integer.valueOf(((RelativeLayout)view.findViewById(R.id.relativeLayout2)).getTag().toString());
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = items.get(index).getIuserId();
                msg.obj = items.get(index).getstrUserName();
                msg.what = 33;
                handler.sendMessage(msg);
            }
		});
		return v;
	}
	/**
	 * Holds the child views found once per inflated row; one instance lives in each row's tag and
	 * is reused whenever that row is recycled.
	 */
	static class ViewHolder {
		TextView txtName;
		TextView txtSignIn;
		TextView txtPhone;
		TextView txtCoin;
		TextView txtGift;
		TextView txtLike;
		TextView txtFollow;
		TextView txtLocation;
		TextView txtSportInfo;
		ImageView imgAvatar;
		ImageView imgMore;
		ImageView imgCoin;
		ImageView imgGift;
		ImageView imgLike;
		ImageView imgFollow;
		ImageView imgVipBadge;
		ImageView imgVip;
		ImageView imgSex;
		ImageView imgVipLevel;
		TextView txtOnlineInfo;
		TextView txtOnlineState;
		TextView txtLocationShare;
		TextView txtReportState;
		TextView txtAlarm;
		ImageView imgPhone;
		RelativeLayout layoutItem;
		TextView txtDone;
		TextView txtSelf;
	}
}

/*
 * Binds a list of Item_MapJkInfo entries to rows built from search_jkdx_item, caching each row's
 * child views in an Hv holder kept on the row's tag. For each row getView fills place text,
 * distance, last-online time, the online and boundary flags, sex, avatar and badge icons. A
 * missing place is resolved through GPS_WzInfo, and the result is written back into the shared
 * list. Taps on the row body or the imgGd icon post a Message with what 33, and taps on the avatar
 * post what 50. In both cases arg1 carries the row position and the message goes to the Handler
 * the caller supplied.
 */
package com.obderen.friend;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.Item_MapJkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_SearchJkDx extends  BaseAdapter{
	private String[] strV,strM;
	private Item_MapJkInfo xItem;
	/**
	 * The constructor replaces this empty list with the caller's own list. Place text written back
	 * by lookups is therefore visible to the caller, and getCount follows any change the caller
	 * makes to that list.
	 */
	private ArrayList<Item_MapJkInfo> Arr = new ArrayList<Item_MapJkInfo>();
	private Context Con; 
	private Hv hv;
	private GPS_WzInfo Gps_Wz;
	/**
	 * The constructor replaces this Handler with the caller's, and every click message below is
	 * sent to that one.
	 */
	private Handler Hd = new Handler();
	private int Ilx,Ipos,Iitype;
	/**
	 * The R.drawable class, used below to turn a badge name into a drawable resource id at run
	 * time.
	 */
	private Class drawable = R.drawable.class;
	private Field field = null;
	private String strCjrId;
	
	public  Adp_SearchJkDx(ArrayList<Item_MapJkInfo> Arr, Context Con, Handler Hd,String strCjrId) {
		this.Arr=Arr;
		this.Con=Con;
		this.Hd=Hd;
		this.strCjrId=strCjrId;
    }

	@Override
	public int getCount() {
		return Arr.size();
	}

	@Override
	public Object getItem(int position) {
		return Arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout once and stores its child views in an Hv on the tag, while
		// a recycled row reuses that holder. Every branch below must therefore set text and
		// visibility again, or the row shows the previous item's state.
		if (convertView == null) {
			hv = new Hv();
			convertView = LayoutInflater.from(this.Con).inflate(
					R.layout.search_jkdx_item, null);
			hv.lblNr = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblNr);
			hv.imgNr = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgNr);
			hv.imgSex = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgSex);
			hv.imgGd = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgGd);
			hv.ImgVipCb = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgCb);
			hv.ImgVipBs = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgVipBs);
			hv.ImgVipDj = (ImageView) convertView
					.findViewById(R.id.Search_jkDx_Item_ImgVipDj);
			hv.lblGls = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblGls);
			hv.lblGlsA = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblGlsA);
			hv.lblZxZt = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblSx);
			hv.lblWz = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblWz);
			hv.lblBq = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblBq);
			hv.lblYj = (TextView) convertView
					.findViewById(R.id.Search_jkDx_Item_lblYj);
			hv.LayNr = (RelativeLayout) convertView
					.findViewById(R.id.Search_jkDx_Item_LayNr);
			convertView.setTag(hv);
		} else {
			hv = (Hv) convertView.getTag();
		}
		xItem=Arr.get(position);
		//VIP用户开启隐私特权时隐藏位置与上线时间
		if(xItem.getIdlbjzt()>0){
			// Only Igj equal to 1 hides the details. A VIP with any other Igj gets the same normal
			// display as the non-VIP branch further down.
			if(xItem.getIgj()==1){
				hv.lblWz.setText(xItem.getstrWz());		
				hv.lblGlsA.setVisibility(View.GONE);
				hv.lblGls.setText("最后上线时间：已开启VIP隐私特权");
				hv.lblYj.setText("");
				hv.lblYj.setVisibility(View.GONE);
				hv.lblZxZt.setVisibility(View.GONE);
				hv.lblBq.setText(xItem.getStrPp());
				hv.lblNr.setText(xItem.getStrCh());
				// Overwrites the place text set a few lines above, so a privacy row never shows a
				// place and never starts a lookup.
				hv.lblWz.setText("当前最新位置：已开启VIP隐私特权");
			}else{
				// An empty place string starts an asynchronous lookup that is given the TextView
				// and the row position. The listener stores the result into Arr at the reported
				// index, so the next bind of that row takes the else branch instead of looking up
				// again.
				if(xItem.getstrWz().equals("")){
					Gps_Wz=new GPS_WzInfo(hv.lblWz,xItem.getLg(),Con,position);
					Gps_Wz.F_GetWz();
					Gps_Wz.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
						
						@Override
						public void OnGetWz(String strWz, int itemid) {
							Arr.get(itemid).setstrWz(strWz);
						}
					});
				}else{
					hv.lblWz.setText(xItem.getstrWz());
				}
				String strJl="";
				// Distances over 1000 are shown in kilometres with one decimal, e.g. 1500 gives
				// 距我1.5公里. A distance of 1000 or less stays in metres, e.g. 850 gives 距我850.0米.
				if(xItem.getDlwjl()>1000){
					strJl="距我"+String.format("%.1f", xItem.getDlwjl()/1000)+"公里";
				}else{
					strJl="距我"+String.format("%.1f", xItem.getDlwjl())+"米";
				}
		        hv.lblGlsA.setText(strJl);
		        hv.lblGlsA.setVisibility(View.VISIBLE);
		        // Izxzt 0 shows the plain time plus the lblZxZt marker. Any other value appends
		        // (未在线) and hides the marker. Slashes in the time string become dashes.
		        if(xItem.getIzxzt()==0){
		        	hv.lblGls.setText("最后上线时间："+xItem.getStrSxSj().replace("/", "-"));
		        }else{
		        	hv.lblGls.setText("最后上线时间："+xItem.getStrSxSj().replace("/", "-")+"(未在线)");
		        }
		        hv.lblBq.setText(xItem.getStrPp());
				hv.lblNr.setText(xItem.getStrCh());
				if(xItem.getIzxzt()==0){
					hv.lblZxZt.setVisibility(View.VISIBLE);
				}else{
					hv.lblZxZt.setVisibility(View.GONE);
				}
				// lblYj appears when either flag is 1: Iyjzt alone gives 已越界, ICjZt alone gives
				// 已超距, and both give both words.
				if(xItem.getICjZt()==1||xItem.getIyjzt()==1){
					hv.lblYj.setVisibility(View.VISIBLE);
					if(xItem.getIyjzt()==1&&xItem.getICjZt()==0){
						hv.lblYj.setText("已越界");
					}
					if(xItem.getIyjzt()==0&&xItem.getICjZt()==1){
						hv.lblYj.setText("已超距");
					}
					if(xItem.getIyjzt()==1&&xItem.getICjZt()==1){
						hv.lblYj.setText("已越界  已超距");
					}
				}else{
					hv.lblYj.setVisibility(View.GONE);
				}			
			}			
		}else{
			// Same lookup and write-back into Arr as in the VIP branch above.
			if(xItem.getstrWz().equals("")){
				Gps_Wz=new GPS_WzInfo(hv.lblWz,xItem.getLg(),Con,position);
				Gps_Wz.F_GetWz();
				Gps_Wz.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					
					@Override
					public void OnGetWz(String strWz, int itemid) {
						Arr.get(itemid).setstrWz(strWz);
					}
				});
			}else{
				hv.lblWz.setText(xItem.getstrWz());
			}
			String strJl="";
			if(xItem.getDlwjl()>1000){
				strJl="距我"+String.format("%.1f", xItem.getDlwjl()/1000)+"公里";
			}else{
				strJl="距我"+String.format("%.1f", xItem.getDlwjl())+"米";
			}
	        hv.lblGlsA.setText(strJl);
	        hv.lblGlsA.setVisibility(View.VISIBLE);
	        if(xItem.getIzxzt()==0){
	        	hv.lblGls.setText("最后上线时间："+xItem.getStrSxSj().replace("/", "-"));
	        }else{
	        	hv.lblGls.setText("最后上线时间："+xItem.getStrSxSj().replace("/", "-")+"(未在线)");
	        }
	        hv.lblBq.setText(xItem.getStrPp());
			hv.lblNr.setText(xItem.getStrCh());
			if(xItem.getIzxzt()==0){
				hv.lblZxZt.setVisibility(View.VISIBLE);
			}else{
				hv.lblZxZt.setVisibility(View.GONE);
			}
			if(xItem.getICjZt()==1||xItem.getIyjzt()==1){
				hv.lblYj.setVisibility(View.VISIBLE);
				if(xItem.getIyjzt()==1&&xItem.getICjZt()==0){
					hv.lblYj.setText("已越界");
				}
				if(xItem.getIyjzt()==0&&xItem.getICjZt()==1){
					hv.lblYj.setText("已超距");
				}
				if(xItem.getIyjzt()==1&&xItem.getICjZt()==1){
					hv.lblYj.setText("已越界  已超距");
				}
			}else{
				hv.lblYj.setVisibility(View.GONE);
			}					
		}
		// Isydl 0 picks the male icon, and any other value picks the female one.
		if(xItem.getIsydl()==0){
			hv.imgSex.setImageResource(R.drawable.t_usersex_man);
		}else{
			hv.imgSex.setImageResource(R.drawable.t_usersex_gril);
		}
		// An empty avatar URL sets the default image directly instead of going through the image
		// loader.
		if(xItem.getStrTx().equals("")){
			hv.imgNr.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			F_ViewTx(xItem.getStrTx(),hv.imgNr);
		}
		// Badge views are all shown for VIPs and all hidden otherwise, and the name colour is
		// switched between red and black. Recycled rows would otherwise keep the previous item's
		// badges and colour.
		if(xItem.getIdlbjzt()>0){
			hv.ImgVipBs.setVisibility(View.VISIBLE);
			hv.ImgVipCb.setVisibility(View.VISIBLE);
			hv.ImgVipDj.setVisibility(View.VISIBLE);
			hv.lblNr.setTextColor(Color.rgb(214, 0, 57));
			// Igz values 1 to 6 select the matching icon t_user_vip1 to t_user_vip6.
			switch(xItem.getIgz()){
			     case 1:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip1);break;
			     case 2:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip2);break;
			     case 3:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip3);break;
			     case 4:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip4);break;
			     case 5:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip5);break;
			     case 6:hv.ImgVipDj.setImageResource(R.drawable.t_user_vip6);break;			     
			}
			// strVipCb holds the name of a drawable field, and an empty name hides the badge.
			if(xItem.getstrVipCb().equals("")){
				hv.ImgVipCb.setVisibility(View.GONE);
			}else{
				try{
					// 按名称反射查找 drawable 资源
					Field field = drawable.getField(xItem.getstrVipCb());
					// The field is static, so the object passed to getInt is ignored and the
					// resource id comes back. An unknown name throws, and the catch hides the
					// badge.
					int ItmpId=field.getInt(field.getName());
					hv.ImgVipCb.setImageResource(ItmpId);
				}catch(Exception e){
					hv.ImgVipCb.setVisibility(View.GONE);
				}
			}
		}else{
			hv.ImgVipBs.setVisibility(View.GONE);
			hv.ImgVipCb.setVisibility(View.GONE);
			hv.ImgVipDj.setVisibility(View.GONE);
			hv.lblNr.setTextColor(Color.rgb(0, 0, 0));
		}
		// Each bind stores the current position on the tag and installs a fresh listener. The
		// listener reads the tag at tap time, so a recycled row reports the item it currently
		// shows.
		hv.imgGd.setTag(position);
		hv.imgGd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// v carries this id itself, so findViewById returns v.
				ImageView imgGd=(ImageView)v.findViewById(R.id.Search_jkDx_Item_ImgGd);
				Ipos=(Integer)imgGd.getTag();
				Message msg=new Message();
				msg.arg1=Ipos;
				// Both the imgGd icon and the row body send 33, so the Handler cannot tell them
				// apart. arg1 carries the tapped position.
				msg.what=33;
				Hd.sendMessage(msg);
			}
		});
		hv.LayNr.setTag(position);
		hv.LayNr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout LayNr=(RelativeLayout)v.findViewById(R.id.Search_jkDx_Item_LayNr);
				Ipos=(Integer)LayNr.getTag();
				Message msg=new Message();
				msg.arg1=Ipos;
				msg.what=33;
				Hd.sendMessage(msg);
			}
		});
		hv.imgNr.setTag(position);
		hv.imgNr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView imgNr=(ImageView)v.findViewById(R.id.Search_jkDx_Item_ImgNr);
				Ipos=(Integer)imgNr.getTag();
				Message msg=new Message();
				msg.arg1=Ipos;
				// 50 marks an avatar tap, separate from the 33 sent by the other two views.
				msg.what=50;
				Hd.sendMessage(msg);
			}
		});
		return convertView;
	}
	
	/**
	 * View holder, one per inflated row and kept on its tag, so findViewById runs only when a row
	 * is first inflated.
	 */
	static class Hv {
		ImageView imgNr,imgSex,imgGd;
		ImageView ImgVipCb,ImgVipBs,ImgVipDj; 
		TextView lblNr,lblGls,lblGlsA,lblZxZt,lblWz,lblBq,lblYj;
		RelativeLayout LayNr;
	}
	
	/**
	 * Loads the avatar asynchronously through the ImageLoader singleton, showing the default
	 * avatar while loading and on failure. Results are cached in memory and on disk, and RGB_565
	 * uses two bytes per pixel instead of four.
	 */
	private void F_ViewTx(String strUrl,ImageView imgView){		
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				   .showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				   .showImageOnFail(R.drawable.t_myinfo_tx_mr)
				   .cacheInMemory(true)
				   .cacheOnDisk(true)
				   .bitmapConfig(Bitmap.Config.RGB_565)
				   .build();
				      
			ImageLoader.getInstance().displayImage(strUrl, imgView, options);
	}
}

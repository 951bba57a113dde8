/*
 * Turns a list of Item_TykKq records into list rows. Each row shows a date line, a clock-in time
 * sentence, a status icon, an address and an avatar, and the row's views are cached in a
 * ViewHolder stored as the row's tag. When a record has no stored address but has a positive
 * latitude, GPS_WzInfo looks one up. Its listener writes the result back into the list and, if it
 * is non-empty, starts a Data_GgEdit that saves it under the record's id. Tapping an avatar sends
 * message 45 with the row position to the caller's handler.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_TykKq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_TykKq extends BaseAdapter {
   
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay tied to items while the list is not
		// reordered.
		return position;
	}
	
   /**
    * Holds the views found once per inflated row, so recycled rows skip the findViewById lookups.
    */
   static class ViewHolder {  
       ImageView statusIcon,avatar;
       TextView date,time,address;
    }  

   private ViewHolder holder;
   private Handler handler=new Handler();
   String sessionToken;
   private Context context;
   private Item_TykKq item;
   private ArrayList<Item_TykKq> items=new ArrayList<Item_TykKq>();
   private String defaultImageUrl = "";
   private Class drawableRes;  
   private Field drawableField;   
   private GPS_WzInfo gpsInfo;
   private SecretUtil secretUtil=new SecretUtil();
   /**
    * The list is kept by reference, so the caller's later changes show after notifyDataSetChanged.
    * The handler passed in replaces the default one and receives the avatar click messages and
    * whatever Data_GgEdit is given.
    */
   public Adp_TykKq(ArrayList<Item_TykKq> items,String defaultImageUrl,Context context,Handler handler,String sessionToken){
     this.items=items;
     this.defaultImageUrl=defaultImageUrl;
     this.context = context;
     this.handler=handler;
     this.sessionToken=sessionToken;
     drawableRes = R.drawable.class;  
     drawableField=null;  
   } 
   
   /**
    * Shows the default avatar while loading and on failure, and caches in memory and on disk.
    * RGB_565 stores two bytes per pixel instead of four.
    */
   private void loadImage(String strUrl,ImageView img){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_myinfo_tx_mr) // resource or drawable
		.showImageOnFail(R.drawable.t_myinfo_tx_mr) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strUrl,img,options);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_tyb_kqdk_item, null);
			holder.date=(TextView)convertView.findViewById(R.id.Yd_Tyb_KqDk_Item_lblQdRq);
			holder.address=(TextView)convertView.findViewById(R.id.Yd_Tyb_KqDk_Item_lblQdDd);
            holder.time=(TextView)convertView.findViewById(R.id.Yd_Tyb_KqDk_Item_lblQdSj);  
            holder.statusIcon=(ImageView)convertView.findViewById(R.id.Yd_Tyb_KqDk_Item_ImgCdBs);
            holder.avatar=(ImageView)convertView.findViewById(R.id.Yd_Tyb_KqDk_Item_ImgT);
            convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		item=items.get(position);
		holder.date.setText(item.getstrKqRq()+"    "+item.getstrKqXq());
		holder.time.setText("您已于"+item.getstrKqSj()+"上课打卡");
		// Only a status of -1 shows the icon. Both branches set visibility because a recycled row
		// keeps whatever the previous item left.
		if (item.getIkqzt()==-1){			
			holder.statusIcon.setVisibility(View.VISIBLE);
		}else{
			holder.statusIcon.setVisibility(View.GONE);
		}
		// An empty address means it has not been looked up yet. A latitude of zero or below is
		// treated as having no position and gets the fixed placeholder text.
		if (item.getstrKqDd().equals("")) {
		   if (item.getDlat()>0){
			   gpsInfo=new GPS_WzInfo(holder.address, new LatLng(item.getDlat(), item.getDlng()), context,position);
			   gpsInfo.F_GetWz();
			   gpsInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
				@Override
				public void OnGetWz(String strWz,int dw1) {
					// dw1 is the position handed to GPS_WzInfo, so the result lands on the right
					// item even if this row view has since been recycled. An empty result is
					// stored too, which leaves the record eligible for another lookup.
					items.get(dw1).setstrKqDd(strWz);
					if (!strWz.equals("")){
						// Both SQL fragments are encrypted before being passed on. Single quotes
						// in the address are doubled so the text stays inside its quoted literal.
						Data_GgEdit edit1=new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299a17dfb8baa3e7499dc5515a20245589e4a5cb5a3d9552e75c4f0e3ef5bd697c0",
								    secretUtil.encrypt("and id="+String.valueOf(items.get(dw1).getIid())), // 筛选条件
								    secretUtil.encrypt("kqwz='"+strWz.replace("'", "''")+"'"), // 更新数据
								    handler, // handler
								    context, // 上下文环境
								    0,
								    0,
								    sessionToken,
								    0);
						         edit1.start();
					}
				}
                });
			} else {
				 holder.address.setText("未解析");
			}
		} else {
			holder.address.setText(item.getstrKqDd());		
		}
		if (item.getstrKqTx().equals("")){
		    // Cancelling any pending load first stops a download started for a recycled row from
		    // later overwriting the local default image.
		    if (defaultImageUrl.equals("")) {
		    	ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
		    	holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
		    }else{
		    	loadImage (defaultImageUrl,holder.avatar);
		    }
		} else {
			// The stored avatar value is a relative path appended to a fixed image base.
			loadImage ("http://images.example:8803/"+item.getstrKqTx(),holder.avatar);
		}
		// The click listener reads the row position back from this tag rather than capturing it.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// v is the avatar itself, and findViewById matches its own id, so this reads the
				// tag set above. For example, tapping row 3 sends what=45, arg1=3.
				int dw=Integer.valueOf(((ImageView)v.findViewById(R.id.Yd_Tyb_KqDk_Item_ImgT)).getTag().toString());
				Message msg=new Message();
				msg.what=45;
				msg.arg1=dw;
				handler.sendMessage(msg);		
			}
		});	
		return convertView;
	}   
}

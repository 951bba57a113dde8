/*
 * Turns a list of Item_YdPx records into ranked list rows. Each row shows a name, a student
 * number, class with department, distance and score, a gender icon, an avatar and a rank. Ranks 1
 * to 3 appear as images and other ranks as text, and rows with no positive distance show "---"
 * instead of a rank. A displayMode of 0 hides the expand icon on every row. Clicks reach the
 * caller's handler with the row position in arg1: the avatar sends 50, while the expand icon and
 * the whole row both send 51. A static getWeek helper turns a timestamp string into a weekday
 * name.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_YdPm extends BaseAdapter {
   
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only meaningful while the list order is
		// unchanged.
		return position;
	}
	
   /**
    * Caches the row's views after the first inflate so getView only rebinds data on recycled rows.
    */
   static class ViewHolder {  
       TextView name;  
       ImageView avatar,rankIconA,genderIcon,expandIcon;    
       TextView  studentNo, department, rank, distance;
       RelativeLayout itemLayout;
    }  

   private ViewHolder holder;
   private Handler handler=new Handler();
   /**
    * Fixed at construction: 0 hides the expand icon, and any other value shows it.
    */
   private int displayMode;
   private Context context;
   private Item_YdPx item;
   private ArrayList<Item_YdPx> items=new ArrayList<Item_YdPx>();

   public Adp_YdPm(int displayMode,ArrayList<Item_YdPx> items,Context context,Handler handler){
     this.items=items;
     this.displayMode=displayMode;
     this.context = context;
     this.handler=handler;
   } 
   
   /**
    * Uses the loading and error drawables, not a default avatar. Results are cached in memory and
    * on disk and decoded as RGB_565 to halve bitmap memory.
    */
   private void loadImage(String strUrl,ImageView img){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // resource or drawable
		.showImageOnFail(R.drawable.t_gg_wrong7) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strUrl,img,options);
    }

   /**
    * Parses the text before the first space as yyyy-MM-dd and formats it with EEEE, the full
    * weekday name in the default locale.
    */
   public static String getWeek(String pTime) {
      String Week = "";    
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
      // If the input has no space, indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException, which is not caught here.
      String strWeek=pTime.substring(0, pTime.indexOf(" "));
      try {  
          Date date = format.parse(strWeek);
          SimpleDateFormat format1 = new SimpleDateFormat("EEEE");    
          Week +=format1.format(date);  
      } catch (ParseException e) {  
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_px_lst_item_a, null);
			holder.name=(TextView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblName);
            holder.avatar=(ImageView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgTx);           
			holder.studentNo=(TextView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblXh);  
			holder.department=(TextView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblYx);
			holder.distance=(TextView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblGls);
			holder.rank=(TextView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_lblPm);
			holder.rankIconA=(ImageView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgHg);
			holder.genderIcon=(ImageView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_imgXb);
			holder.expandIcon=(ImageView)convertView.findViewById(R.id.Yd_Px_Lst_Item_A_ImgGd);
			holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.relativeLayout2);
            convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled rows may come from either state.
		if (displayMode==0) {
			holder.expandIcon.setVisibility(View.GONE);
		}else{
			holder.expandIcon.setVisibility(View.VISIBLE);
		}
		
		item = items.get(position);
		// A rank is only shown when the distance is positive. For example, distance 3.5 with rank
		// 2 shows the second rank image and hides the text, and rank 7 shows the text "7". A
		// distance of 0 shows "---" whatever the rank is.
		if (item.getD_Gls()>0) {
			switch (item.getIpm()) { 
		        case 1: {
		        	holder.rankIconA.setVisibility(View.VISIBLE);
		        	holder.rankIconA.setImageResource(R.drawable.t_ydpm_no1);
		        	holder.rank.setVisibility(View.GONE);   	
		            break; }
		        case 2: {
		        	holder.rankIconA.setVisibility(View.VISIBLE);
		        	holder.rankIconA.setImageResource(R.drawable.t_ydpm_no2);	
		        	holder.rank.setVisibility(View.GONE);		    
		            break; }
		        case 3: {		
		        	holder.rankIconA.setVisibility(View.VISIBLE);
		        	holder.rankIconA.setImageResource(R.drawable.t_ydpm_no3);
		        	holder.rank.setVisibility(View.GONE);
		        	break; }
		        // Ranks outside 1 to 3, including 0 or negative values, are shown as plain
		        // numbers.
		        default:{
		        	holder.rank.setVisibility(View.VISIBLE);
		        	holder.rank.setText(String.valueOf(item.getIpm()));
		        	holder.rankIconA.setVisibility(View.GONE);
		         break; }
		    }			
		}else {
			// Every branch sets both the text and the image visibility, so no state from a
			// recycled row survives.
			holder.rank.setVisibility(View.VISIBLE);
			holder.rank.setText("---");		      	
        	holder.rankIconA.setVisibility(View.GONE);
		}
       
		holder.name.setText(item.getstrUserName());
		holder.studentNo.setText("学号："+item.getStrUserXh());
		holder.department.setText(item.getstrBj()+"("+item.getstrYx()+")");

		// An empty avatar path cancels any pending download for this recycled view, so it cannot
		// replace the default image. Only the value "男" picks the first default; any other value,
		// including empty, picks the second.
		if (item.getstrUserTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			if (item.getStrUserSex().equals("男")) 
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			else 
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
		} else {
			loadImage ("http://images.example:8803/"+item.getstrUserTx(),holder.avatar);
		}
		
	    // Uses the same "男" test as the default avatar, so an unknown value gets the second icon.
	    if (item.getStrUserSex().equals("男")) {
       	     holder.genderIcon.setImageResource(R.drawable.t_usersex_man);
		} else {
			 holder.genderIcon.setImageResource(R.drawable.t_usersex_gril);
		}
		// For example, a distance of 3.5 and a score of 12 produce "3.5Km   [ 12分 ]".
		holder.distance.setText(String.valueOf(item.getD_Gls()) + "Km   [ "+String.valueOf(item.getIlwsl())+"分 ]");	
		// The listeners read positions back from these tags, so each must be reset on every bind
		// to match the current item.
		holder.expandIcon.setTag(position);
		holder.expandIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sends the same code 51 as a row click, so the handler cannot tell these two
				// taps apart.
				int dw=Integer.valueOf(((ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_A_ImgGd)).getTag().toString());
				Message msg=new Message();
				msg.arg1=dw;
				msg.what=51;
				handler.sendMessage(msg);
			}
		});
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar is the clicked view itself, so this reads its own position tag. For
				// example, row 4 sends what=50, arg1=4.
				int dw=Integer.valueOf(((ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_A_imgTx)).getTag().toString());
				Message msg=new Message();
				msg.arg1=dw;
				msg.what=50;
				handler.sendMessage(msg);
			}
		});
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole-row click sends 51, matching the expand icon, even when displayMode
				// hides that icon.
				int dw=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.relativeLayout2)).getTag().toString());
				Message msg=new Message();
				msg.arg1=dw;
				msg.what=51;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}

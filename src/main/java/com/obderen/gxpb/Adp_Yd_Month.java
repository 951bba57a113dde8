/*
 * Binds a list of Item_YdMy records to rows of the yd_lst_lcitem layout, one row per list element,
 * and forwards taps on a row or its detail image to the Handler passed in by the caller. getView
 * reuses recycled rows through a ViewHolder stored as the view tag. It formats the item's seconds
 * as an hours, minutes and seconds string, and it uses the mode given at construction to pick
 * which distance and count texts to show. Both click listeners read the row position back from the
 * clicked view's tag.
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

import com.belvotia.gxpb.Item_YdMy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_Yd_Month extends BaseAdapter  {
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter reads
	 * whatever that list holds when getView runs.
	 */
	private ArrayList<Item_YdMy> items = new ArrayList<Item_YdMy>(); 
	private Context context;
	/**
	 * Scratch fields overwritten on each getView call; they hold only the most recently bound row.
	 */
	private ViewHolder holder;
	private Item_YdMy item;
	private Handler handler = new Handler();
	private int currentSeconds=0;
	/**
	 * 0 selects the plain distance and run-count texts in getView; any other value adds the target
	 * distance and the count of runs that met it.
	 */
	private int mode;	
	
	 public Adp_Yd_Month(ArrayList<Item_YdMy> array1,int mode,Context cxt,Handler handler1) {
		 items=array1;
         context = cxt;
         this.handler=handler1;
         this.mode=mode;
	
	 }

	/**
	 * Parses the text before the first space of pTime as yyyy-MM-dd and formats it as the full
	 * weekday name in the default locale. pTime must contain a space, or substring receives -1 and
	 * throws; an unparsable date prints the stack trace and returns an empty string.
	 */
	public static String getWeek(String pTime) {
        String week = "";
        String Time = pTime.substring(0, pTime.indexOf(" "));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(Time);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            week = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the holder; otherwise the cached holder
		// comes back from the tag.
		if (convertView==null)
		{
		   holder = new ViewHolder();  			  
		   convertView = LayoutInflater.from(context).inflate(R.layout.yd_lst_lcitem, null);
		   holder.dateText = (TextView) convertView.findViewById(R.id.Yd_Lst_LcItem_lblRq);	
		   holder.distanceText = (TextView) convertView.findViewById(R.id.Yd_Lst_LcItem_lblGls);	
		   holder.unitText = (TextView) convertView.findViewById(R.id.Main_PbSel_lblZySx);
		   holder.durationText = (TextView) convertView.findViewById(R.id.Yd_Lst_LcItem_lblSc);
			 holder.calorieText =  (TextView)convertView.findViewById(R.id.Yd_Lst_LcItem_lblKll);	
		   holder.detailImage = (ImageView) convertView.findViewById(R.id.Yd_Lst_LcItem_imgGd);
			 holder.itemLayout =(RelativeLayout)convertView.findViewById(R.id.relativeLayout3);
				
			 
		   convertView.setTag(holder);
			}else{ 
			          holder = (ViewHolder) convertView.getTag();
			      }
			     
			      item  = items.get(position);
	
	 /******************数据更新****************************/
			      holder.dateText.setText(item.getstrRq()+" "+item.getstrXq());  //日期
	
			      
			      // Values above 60 are split with integer division: 3725 gives 3725/3600 = 1
			      // hour, (3725-3600)/60 = 2 minutes and 3725-3600-120 = 5 seconds, shown as
			      // 1时2分5秒. Exactly 60 or less prints as plain seconds, and zero or a negative
			      // value keeps 0秒.
			      currentSeconds=item.getISc();  //秒数
			      String rs_Sc="0秒";  //初始时间为0
					if (currentSeconds > 0)  {
						if (currentSeconds >60)  
					    {
					     rs_Sc = String.valueOf((int) java.lang.Math.floor(currentSeconds / 3600)) + "时"
					     + String.valueOf((int) java.lang.Math.floor((currentSeconds - 3600 * (int) java.lang.Math.floor(currentSeconds / 3600)) / 60))+ "分"
					     + String.valueOf(currentSeconds - 3600 * (int) java.lang.Math.floor(currentSeconds / 3600)-60 * (int) java.lang.Math.floor((currentSeconds - 3600 * (int) java.lang.Math.floor(currentSeconds / 3600)) / 60)) + "秒";
						 
					    }
					    else
					    {

					    	rs_Sc = String.valueOf(currentSeconds) + "秒";

					    }

					}
					//根据模式在界面控件中输入数据
					if(mode==0)//纯公里模式  
					{
					holder.distanceText.setText(String.format("%.3f",item.getD_Gls()));	 //完成公里数
					holder.unitText.setText("公里");
					holder.durationText.setText(rs_Sc+"      跑步"+String.valueOf(item.getIpbcs())+"次");
					}
					else   //习惯养成
					{
					holder.distanceText.setText(String.format("%.3f",item.getD_Gls()));	 
					holder.unitText.setText("公里，达标"+String.format("%.3f",item.getD_KhGls())+"公里");
					holder.durationText.setText(rs_Sc+"      跑步"+String.valueOf(item.getIpbcs())+"次"+"   达标"+String.valueOf(item.getIpbdbcs())+"次");
				    }
					holder.calorieText.setText(item.getstrKll()+"Kcal");	
			
					
			      // The listener reads the position back from this tag and sends a message with
			      // what 11, the item's date string in obj and the position in arg1 to the handler
			      // from the constructor.
			      holder.itemLayout.setTag(position);
			      holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				  public void onClick(View v) {
					  RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.relativeLayout3);
					  final int position = Integer.valueOf(layout.getTag().toString());
					  Message msg = new Message();						
					  msg.obj=items.get(position).getstrRq();
					  msg.arg1=position;
					  msg.what=11;
					  handler.sendMessage(msg);	  			 				  					
				}       
			      });
			      // Taps on the detail image send the same message as taps on the row, so the
			      // receiver gets identical data from both.
			      holder.detailImage.setTag(position);
			      holder.detailImage.setOnClickListener(new View.OnClickListener() {
				  public void onClick(View v) {
					  ImageView image = (ImageView)v.findViewById(R.id.Yd_Lst_LcItem_imgGd);
					  final int position = Integer.valueOf(image.getTag().toString());
					  Message msg = new Message();						
					  msg.obj=items.get(position).getstrRq();
					  msg.arg1=position;
					  msg.what=11;
					  handler.sendMessage(msg);	 
						
				}       
			      }); 
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {		
			TextView dateText;  //日期
			TextView distanceText; //完成公里数
			TextView unitText;
			TextView durationText; //时间消耗	
			TextView calorieText; //卡路里
			RelativeLayout itemLayout;
			ImageView detailImage;	
	}
}

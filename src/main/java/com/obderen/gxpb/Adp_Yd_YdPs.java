/*
 * Shows one row per Item_PbPs segment, each with a 1-based index, a progress bar scaled against a
 * shared maximum, and a pace and step text. The constructor derives the distance of the final,
 * partial segment from the total kilometres and the item count. getView adds that figure, plus the
 * item's duration and pace, only to the last row. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvotia.gxpb.Item_PbPs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_Yd_YdPs extends BaseAdapter  {
	private ArrayList<Item_PbPs> items = new ArrayList<Item_PbPs>(); 
	private Context context;
	private ViewHolder holder;
	private Item_PbPs item;
	private Handler handler = new Handler();
	/**
	 * Shared maximum for every row's progress bar, so all bars compare item values on one scale.
	 */
	private int maxValue;
	private String duration="0";//秒
	private int meters=0;
	private String totalKm="0";
	 public Adp_Yd_YdPs(ArrayList<Item_PbPs> array1,int val,String  duration,String totalKm, Context cxt,Handler handler1) {
		 items=array1;
         context = cxt;
         this.handler=handler1;
         this.maxValue=val;
         this.duration=duration;
         this.totalKm=totalKm;
        
         
		 // Treats every item but the last as a full 1000 m: totalKm "5.3" with 6 items gives 5300
		 // - 5*1000 = 300 meters for the last row. A totalKm that is null or not a number is
		 // caught and leaves meters at 0.
		 try{ 
			   double zgls=Double.valueOf(totalKm)*1000;  
			   int count=items.size();  //项数
			    meters=(int) (zgls-(count-1)*1000);			   			   					  
		   }
		   catch (Exception e)
		   {
			   meters=0;
		   }
         
	 }

	/**
	 * Takes the text before the first space, which must be present, parses it as yyyy-MM-dd and
	 * returns the full weekday name, or an empty string on a parse error.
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
	
		
		
		// A new row is inflated and its views are cached only when nothing is recycled; a recycled
		// row reuses the holder from its tag.
		if (convertView==null)
		{
		   holder = new ViewHolder();  			  
		   convertView = LayoutInflater.from(context).inflate(R.layout.main_pb_itemps, null);
		   holder.indexText = (TextView) convertView.findViewById(R.id.Main_Pb_ItemPs_lblXh);	
		   holder.paceText = (TextView) convertView.findViewById(R.id.Main_Pb_ItemPs_lblPs);	
		   holder.progressBar = (ProgressBar) convertView.findViewById(R.id.Main_Pb_ItemPs_Pb);
		  
		   convertView.setTag(holder);
			}else{ 
			          holder = (ViewHolder) convertView.getTag();
			      }
			     
			      item  = items.get(position);
	
	 /******************数据更新****************************/			      
		
			      											//设置ProgressBar的最大值
			    holder.progressBar.setMax(maxValue); 
			    										//设置ProgressBar当前值
			    holder.progressBar.setProgress(item.getIps()); 
			    // Only the last row carries the leftover meters and the duration, since each
			    // earlier row stands for a whole segment.
			    if(position==items.size()-1) //最后一条数据
			    {
			    holder.paceText.setText("时长 "+item.getstrSc()+"，配速 "+item.getstrPs()+"，"+String.valueOf(meters)+"米，"+String.valueOf(item.getIbs())+"步");
				  							  
			    }
			    else
			    {
			      holder.paceText.setText("配速 "+item.getstrPs()+"     "+String.valueOf(item.getIbs())+"步");
			    }
			    // The shown index is position + 1, so the first row reads 1.
			    holder.indexText.setText(String.valueOf(position+1));			 					  					
			
			     		     

	return convertView;
	 
		
	}
	static class ViewHolder {		
			TextView indexText; 
			TextView paceText; 
			ProgressBar progressBar;																
	}
	
}

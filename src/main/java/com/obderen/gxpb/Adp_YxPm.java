/*
 * Renders a ranking list of Item_Gx_YxPm entries into qy_gx_mylst_item rows and sends the tapped
 * row's position to the caller's Handler. getView fills a new or recycled row through a
 * ViewHolder. It chooses a medal image or a text rank from the entry's completed value and rank
 * string, then shows the people counts and four distance values divided by 1000. The entry fields
 * arrive as strings and are parsed with Double.valueOf and Integer.valueOf while binding, so a
 * value that does not parse throws from getView.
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

import com.belvotia.gxpb.Item_Gx_YxPm;

import java.util.ArrayList;

public class Adp_YxPm extends BaseAdapter  {
	/**
	 * The constructor replaces this with the caller's list reference, and positions index straight
	 * into it.
	 */
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>(); 
	private Context context;
	/**
	 * Scratch fields reassigned on every getView call; they describe only the last bound row.
	 */
	private ViewHolder holder;
	private Item_Gx_YxPm item;
	private Handler handler = new Handler();
	 public Adp_YxPm(ArrayList<Item_Gx_YxPm> array1, Context cxt,Handler handler1) {
		 items=array1;
         context = cxt;
         this.handler=handler1;
	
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
	
		
		
		// Inflating and the findViewById lookups happen only for a fresh row; recycled rows take
		// their holder from the tag.
		if (convertView==null)
		{
		   holder = new ViewHolder();  			  
		   convertView = LayoutInflater.from(context).inflate(R.layout.qy_gx_mylst_item, null);
		   holder.nameText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblBj);	
		   holder.rankText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblPm);	
		   holder.finishText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblRjWc);	
		   holder.targetPeopleText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblKhZrs);	
		   holder.currentPeopleText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblDqYdZrs);	
		   holder.maxStepsText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZsGl);	
		   holder.minStepsText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZdGl);	
		   holder.numberText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblBjBh);	
		   holder.avgFinishText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblWcZgls);	
		   holder.passImage =  (ImageView)convertView.findViewById(R.id.Qy_Gx_MyLst_Item_imgHg);
		   holder.rateText =  (TextView)convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblDBL);
		   holder.itemLayout =(RelativeLayout)convertView.findViewById(R.id.relativeLayout5);	
		  
		   convertView.setTag(holder);
			}else{ 
			          holder = (ViewHolder) convertView.getTag();
			      }
			     
			      item  = items.get(position);
	                 
	 /******************数据更新****************************/					      
	
					 double rate=0;			   
			         // The division happens only when the target is non-zero, so rate stays 0
			         // rather than becoming infinite or NaN.
			         if(Double.valueOf(item.getstrKhGl())!=0)
			         {
			        	rate=(Double.valueOf(item.getstrWcGl())/Double.valueOf(item.getstrKhGl()))*100;
			         }
			        
			       
			        
			 	     holder.nameText.setText(String.valueOf(item.getstrYxMc())); 
			 	     holder.numberText.setText(String.valueOf(item.getstrTmp()));  
			 	     // A rank is shown only once some distance is completed; an entry at 0 or
			 	     // below shows ---. Each branch sets the visibility of both the rank text and
			 	     // the medal image, because a recycled row may still carry the other state
			 	     // from its previous item.
			 	     if(Double.valueOf(item.getstrWcGl())>0)
			 	     {
			 	      // Ranks 1, 2 and 3 replace the text with the matching medal drawable; any
			 	      // other number shows the rank string itself. getstrPm must hold an integer
			 	      // string, or Integer.valueOf throws.
			 	      switch (Integer.valueOf(item.getstrPm()))
				      {			 	     
			 	      case 1:	
			 	    	 holder.rankText.setVisibility(View.GONE);
						 holder.passImage.setVisibility(View.VISIBLE);
			 	    	 holder.passImage.setImageResource(R.drawable.t_ydpm_no1);						
						 break;
			 	      case 2:						
			 	    	 holder.rankText.setVisibility(View.GONE);
						 holder.passImage.setVisibility(View.VISIBLE);
						 holder.passImage.setImageResource(R.drawable.t_ydpm_no2);						
				         break;
			 	      case 3:
			 	    	 holder.rankText.setVisibility(View.GONE);
						 holder.passImage.setVisibility(View.VISIBLE);
						 holder.passImage.setImageResource(R.drawable.t_ydpm_no3);						
				         break;
			 	      default: 			
			 	    	 holder.rankText.setVisibility(View.VISIBLE);
						 holder.passImage.setVisibility(View.GONE);
				         holder.rankText.setText(item.getstrPm());	
			 	      }
     
			 	     }
			 	     else
			 	     {
			 	    	holder.rankText.setVisibility(View.VISIBLE);
						holder.passImage.setVisibility(View.GONE);			         
				        holder.rankText.setText("---");	
			 	     }
			 	     
			         
			         
					holder.targetPeopleText.setText(item.getstrKhRs());
					holder.currentPeopleText.setText(item.getstrDqYdRs());
					//显示完成公里数，最大公里数，最小公里数，人均公里数
					double rjwc_gls=Double.valueOf(item.getstrWcGl())/1000;
					holder.finishText.setText(String.valueOf(rjwc_gls));
					double pjsc_Zgls=Double.valueOf(item.getstrZgl())/1000;
					holder.avgFinishText.setText(String.valueOf(pjsc_Zgls));
					double sc_zdGl=Double.valueOf(item.getstrZdGl())/1000;
					holder.minStepsText.setText(String.valueOf(sc_zdGl));
					double sc_zsGl=Double.valueOf(item.getstrZsGl())/1000;
					holder.maxStepsText.setText(String.valueOf(sc_zsGl));				 				
					// The rate comes from getDdbl and is formatted to two decimals, so 87.456
					// shows as 87.46%.
					holder.rateText.setText(String.format("%.2f",item.getDdbl())+"%");
					
					// The listener reads the position from this tag and sends a message with what
					// 3 and the position in arg1. No item data is attached, so the receiver has to
					// look the entry up by position itself.
					holder.itemLayout.setTag(position);
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {
						 RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.relativeLayout5);
						 final int position = Integer.valueOf(layout.getTag().toString());
						
							Message msg = new Message();
							msg.arg1=position;							
							msg.what=3;
							handler.sendMessage(msg);
											 
						  				  					
					}       
				      });
					
				
	     		     

	return convertView;
	 
		
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {		
		TextView nameText;  //英雄名称
		TextView rankText; //排名
		TextView finishText;
		TextView targetPeopleText;
		TextView currentPeopleText;	
		TextView avgFinishText;//人均完成公里数
		TextView maxStepsText; //最大公里数		
		TextView minStepsText; //最小公里数
		TextView numberText; //编号
		ImageView passImage;
		TextView rateText;
		RelativeLayout itemLayout;
			
	}
}

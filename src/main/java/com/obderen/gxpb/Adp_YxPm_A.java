/*
 * Binds Item_Gx_YxPm ranking entries into qy_gx_mylst_item rows, and two constructor settings
 * shape the output. mode relabels five captions and switches four values between kilometre
 * formatting and raw strings. type chooses whether the entry number shows in its own field or is
 * appended to the name. getView resets captions, visibilities and texts on every bind because rows
 * are recycled through a ViewHolder. A row tap sends the position, the item id and the name to the
 * caller's Handler.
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

public class Adp_YxPm_A extends BaseAdapter  {
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>(); 
	private Context context;
	private ViewHolder holder;
	private Item_Gx_YxPm item;
	/**
	 * 0 selects the kilometre captions and values divided by 1000; any other value selects the
	 * step captions and shows the value strings unchanged.
	 */
	private int mode;// 纯公里、习惯养成
	/**
	 * 0 shows the number in its own field in parentheses; any other value appends it to the name
	 * and hides the number field.
	 */
	private int type;
	private Handler handler = new Handler();
	/**
	 * The argument order is type, list, mode, context, handler; the list reference is kept rather
	 * than copied.
	 */
	public Adp_YxPm_A(int type1,ArrayList<Item_Gx_YxPm> array1,int modle,Context cxt,Handler handler1) {
		 items=array1;
         context = cxt;
         this.handler=handler1;
         this.mode=modle;
         this.type=type1;          		
	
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
		
		
		
		// A fresh row is inflated and all its views, including the five caption labels, are cached
		// in the holder; a recycled row returns its holder from the tag.
		if (convertView==null)
		{
		   holder = new ViewHolder();  			  
		   convertView = LayoutInflater.from(context).inflate(R.layout.qy_gx_mylst_item, null);
		   holder.nameText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblBj);	
		   holder.rankText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblPm);	
		   holder.finishText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblRjWc);	
		   holder.targetPeopleText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblKhZrs);	
		   holder.currentPeopleText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblDqYdZrs);	
		   holder.ydZsGlText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZsGl);	
		   holder.ydZdGlText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZdGl);	
		   holder.numberText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblBjBh);	
		   holder.wcZglText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblWcZgls);	
		   holder.rateText = (TextView) convertView.findViewById(R.id.Qy_Gx_MyLst_Item_lblDBL);	
		   holder.passImage =  (ImageView)convertView.findViewById(R.id.Qy_Gx_MyLst_Item_imgHg);
		 
			 holder.itemLayout =(RelativeLayout)convertView.findViewById(R.id.relativeLayout5);	
			 holder.minLabel=(TextView)convertView.findViewById(R.id.TextView06);
			 holder.maxLabel=(TextView)convertView.findViewById(R.id.TextView07);
			 holder.totalLabel=(TextView)convertView.findViewById(R.id.TextView11);
			 holder.avgLabel=(TextView)convertView.findViewById(R.id.TextView02);
			 holder.reachedLabel=(TextView)convertView.findViewById(R.id.TextView041);
		   convertView.setTag(holder);
			}else{ 
			          holder = (ViewHolder) convertView.getTag();
			      }
			   
			   //根据模式改变字段名称
			   if(mode==0) //纯公里
			   {
			   holder.minLabel.setText("最少公里");
			   holder.maxLabel.setText("最多公里");
			   holder.totalLabel.setText("完成总公里数");
			   holder.avgLabel.setText("人均完成公里");
			   holder.reachedLabel.setText("达标人数");
			   }
			   else//习惯养成
			   {
			   holder.minLabel.setText("最少步数");
			   holder.maxLabel.setText("最多步数");
			   holder.totalLabel.setText("完成总步数");
			   holder.avgLabel.setText("人均步数");
			   holder.reachedLabel.setText("达标人数");
			   }  
			     
			      item  = items.get(position);
	                 
	 /******************数据更新****************************/					      
	
					 double rate=0;			   
			         // The quotient is taken only for a non-zero target, which keeps rate at 0
			         // instead of infinite or NaN.
			         if(Double.valueOf(item.getstrKhGl())!=0)
			         {
			        	rate=(Double.valueOf(item.getstrWcGl())/Double.valueOf(item.getstrKhGl()))*100;
			         }
			        
			       
			         // An empty number leaves the number field blank for type 0 and shows the bare
			         // name otherwise. A name A with number 7 shows A and (7) in separate fields
			         // for type 0, or A(7) with the number field hidden for any other type.
			         if(type==0) //显示完整英雄名称，编号单独显示
			         {
			         holder.nameText.setText(String.valueOf(item.getstrYxMc())); 
			         if(item.getstrTmp().equals(""))
			         {
			        	 holder.numberText.setText(""); 	 
			         }	
			         else
			         {
			         holder.numberText.setText("("+item.getstrTmp()+")"); 	 
			         }   
			         holder.numberText.setVisibility(View.VISIBLE);
			         }
			         else  // 编号不为空时附加在名称后
			         {			        
					     if(item.getstrTmp().equals("")) // 没有编号
					     {					 
					       holder.nameText.setText(String.valueOf(item.getstrYxMc())); 
				           holder.numberText.setVisibility(View.GONE); //不显示这个字段
					     }
					     else
					     {
					   	 holder.nameText.setText(item.getstrYxMc()+"("+item.getstrTmp()+")"); 
					   	 holder.numberText.setVisibility(View.GONE); //不显示这个字段
					     }
			         }
			 	     
			 	     // Only a completed value above 0 earns a rank; otherwise --- is shown. Both
			 	     // views get an explicit visibility in every branch, so a recycled row never
			 	     // keeps a medal or a rank from an earlier item.
			 	     if(Double.valueOf(item.getstrWcGl())>0)
			 	     {    
			 	      // Ranks 1 to 3 show medal drawables and any other integer shows as text; a
			 	      // rank string that is not an integer makes Integer.valueOf throw.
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
			 	     
			         	 
					       				 				
					holder.rateText.setText(String.format("%.2f",item.getDdbl())+"%");
					holder.targetPeopleText.setText(item.getstrKhRs());
					// Both branches show getIdbrs as the reached count. In mode 0 each value is
					// divided by 1000 and formatted to two decimals, so 12345 shows as 12.35;
					// otherwise the strings are shown as they arrive.
					if(mode==0)//纯公里 
					{
					  holder.currentPeopleText.setText(String.valueOf(item.getIdbrs()));
					  holder.finishText.setText(String.format("%.2f", Double.valueOf(item.getstrWcGl())/1000)); //单位为千米，保留2位
					  holder.wcZglText.setText(String.format("%.2f", Double.valueOf(item.getstrZgl())/1000));//单位为千米
					  holder.ydZdGlText.setText(String.format("%.2f", Double.valueOf(item.getstrZdGl())/1000));//单位为千米
					  holder.ydZsGlText.setText(String.format("%.2f", Double.valueOf(item.getstrZsGl())/1000));// 单位为千米		   
					}
					else  //习惯养成
					{
					holder.currentPeopleText.setText(String.valueOf(item.getIdbrs()));
					holder.finishText.setText(item.getstrWcGl());
					holder.wcZglText.setText(item.getstrZgl());
					holder.ydZdGlText.setText(item.getstrZdGl());
					holder.ydZsGlText.setText(item.getstrZsGl());
					}	
					
					// The listener reads the position from this tag and sends a message with what
					// 9, the position in arg1, the item's getIyxid value in arg2 and its name in
					// obj.
					holder.itemLayout.setTag(position);
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {
						 RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.relativeLayout5);
						 final int position = Integer.valueOf(layout.getTag().toString());
							Message msg = new Message();						
							msg.arg1=position;
							msg.arg2=items.get(position).getIyxid(); //IyxID
							msg.obj=items.get(position).getstrYxMc();
							msg.what=9;
							handler.sendMessage(msg);
										 
						  				  					
					}       
				      });
					
			
	     		     

	return convertView;
	 
		
	}
	/**
	 * Caches the row's views, including the five caption labels that mode rewrites on each bind.
	 */
	static class ViewHolder {		
		TextView nameText;  //英雄名称
		TextView rankText; //排名
		TextView finishText;//任务完成数
		TextView targetPeopleText;//目标完成人数
		TextView currentPeopleText;	//达标人数
		TextView wcZglText;
		TextView ydZsGlText;
		TextView ydZdGlText;
		TextView numberText; //编号
		TextView rateText;
		ImageView passImage;
		TextView minLabel;
		TextView maxLabel;
		TextView totalLabel;
		TextView avgLabel;
		TextView reachedLabel; //达标人数
		RelativeLayout itemLayout;
		
			
	}
	/**
	 * The id is simply the position, so an item's id changes if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}

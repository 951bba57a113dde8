/*
 * Binds a list of weight records to rows that show the date and weekday, the time, the weight, the
 * BMI with how much to lose or gain to reach the target weight, and an underweight or overweight
 * badge. A row's date header is hidden when its date matches the row above, so records for one day
 * group under a single header. Tapping a row's menu area sends message 34 with the row position to
 * the handler given to the constructor, which does the actual work.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.Locale;

public class Adp_UserTzRec extends BaseAdapter {
  
	/**
	 * The list is the caller's own object, so the caller's later changes appear here once the list
	 * view is refreshed.
	 */
	private ArrayList<Item_UserTzRec> Arr = new ArrayList<Item_UserTzRec>();
	private Item_UserTzRec xItem;
	private Vh vh;
	/**
	 * This default handler is always replaced by the one passed to the constructor.
	 */
	private Handler Hd=new Handler();
	private Context Con;   
	private int Ilx;
	private String strRq="";
	public Adp_UserTzRec(ArrayList<Item_UserTzRec> xx,Context c,Handler h) {
		    this.Arr=xx;
		    this.Con=c;
		    this.Hd=h;
	}

	public int getCount() {         
        return Arr.size();
    }

    public Object getItem(int position) {
      return Arr.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

     /**
      * Rows are recycled: a new view gets a holder stored in its tag, and a reused view takes its
      * holder back, so every field below must be set on each bind.
      */
     public View getView( final int position, View convertView, ViewGroup parent) {
    	   if (convertView == null) {
                vh = new Vh();
                convertView = LayoutInflater.from(Con).inflate( R.layout.user_weight_lst_item, null);                   
                vh.lblRq =  convertView.findViewById(R.id.User_Weight_Lst_Item_lblRq);
    			vh.lblSj =  convertView.findViewById(R.id.User_Weight_Lst_Item_lblSj);
    			vh.lblTz =  convertView.findViewById(R.id.User_Weight_Lst_Item_lblTz);
    			vh.lblBs=convertView.findViewById(R.id.User_Weight_Lst_Item_lblFpBs);
    			vh.lblBmI=convertView.findViewById(R.id.User_Weight_Lst_Item_lblBMI);
    			
    			vh.Rel=convertView.findViewById(R.id.relativeLayout3);
    			vh.RelMenu=convertView.findViewById(R.id.RelativeLayout2);
                convertView.setTag( vh);
            } else {
            	 vh = (Vh) convertView.getTag();
            }
            
   		 	xItem=Arr.get(position); 
   	    
    		// Each row is compared with the one above it, and the first row is compared with an
    		// empty string. For dates A, A, B the header shows on rows 0 and 2 only.
    		strRq = (position==0) ? "" : Arr.get(position-1).getstrRq();
    		if (xItem.getstrRq().equals(strRq))
    		{
    			vh.Rel.setVisibility(View.GONE);
    		} else	{
    			vh.Rel.setVisibility(View.VISIBLE);
    			strRq=xItem.getstrRq();
    		}
    		
    		strRq=xItem.getstrRq();
    		
    		
            vh.lblRq.setText( xItem.getstrRq() +"   "+xItem.getstrXq());
    		vh.lblSj.setText( xItem.getstrSj()); 
       	 	vh.lblTz.setText(  String.valueOf(xItem.getDtz()));
       	 	
    		
    		// The gap to the target is rounded to one decimal with US formatting so the dot
    		// separator parses back. For example, 70.26 - 65 gives "5.3", which becomes 5.3.
    		double Djg  =  Double.valueOf(String.format(Locale.US, "%.1f",xItem.getDtz() - xItem.getImbtz()));
    	
    		
    		// A zero gap uses the lose wording and shows 0.0Kg.
    		if (Djg >=0)
    		{
    			vh.lblBmI.setText( "BMI "+String.valueOf(xItem.getDmbi()) + " ，根据目标体重您需要减"+String.valueOf(Math.abs(Djg))+"Kg");	
    		}
    		else
    		{
    			vh.lblBmI.setText( "BMI "+String.valueOf(xItem.getDmbi()) + " ，根据目标体重您需要增"+String.valueOf(Math.abs(Djg))+"Kg");
    		}
    		
    		

    		// BMI from 18.5 to 24.9 inclusive hides the badge. 17.0 shows underweight, and 24.95
    		// or 26 shows overweight.
    		if (xItem.getDmbi() >=18.5 && xItem.getDmbi() <=24.9)
    		{
    			vh.lblBs.setVisibility(View.GONE);
    		} else{
    			if (xItem.getDmbi() <18.5) {
    				vh.lblBs.setText("偏瘦");
        			vh.lblBs.setVisibility(View.VISIBLE);
    			}
    		
    			if (xItem.getDmbi() >24.9) {
    				vh.lblBs.setText("偏胖");
        			vh.lblBs.setVisibility(View.VISIBLE);
    			}
    		}
            // The position is written into the tag on every bind, so a recycled row reports its
            // current position rather than an old one.
            vh.RelMenu.setTag(position);
            vh.RelMenu.setOnClickListener(new View.OnClickListener() { 
                 public void onClick(View v) {      
                      // The clicked view is the menu layout itself, and findViewById on a view
                      // with the matching id returns that view, so the tag read back is the
                      // position stored above.
                      RelativeLayout layout = v.findViewById(R.id.RelativeLayout2);     
                      int iPos= Integer.valueOf((layout.getTag()).toString());
                     
                      Message msg = new Message();
                      msg.what =34;   
                      msg.arg1 =iPos;
                      Hd.sendMessage(msg); 
                    
                 }
             });
           
    		
    		
            return convertView;    
        }

        
        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        static class Vh{
          TextView lblRq;
          TextView lblSj;
          TextView lblTz;
          TextView lblBmI;    
          TextView lblBs;    
          RelativeLayout Rel;
          RelativeLayout RelMenu;
        }
}

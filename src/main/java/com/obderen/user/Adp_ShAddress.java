/*
 * Lists delivery address records from a list held, not copied. For each row it fills in the
 * address with postal code, the recipient and the phone number from one Item_ShAddress. A record
 * whose Izt is 1 shows the status label and the t_user_address icon. Any other value hides the
 * label and uses t_user_address1. A row tap sends what 33 with the position in arg1 to the
 * caller's handler.
 */
package com.obderen.user;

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

import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ShAddress extends BaseAdapter {
  
	/**
	 * Scratch reference to the record being bound, reset on each getView call.
	 */
	private Item_ShAddress xFw;
	private  ArrayList<Item_ShAddress> xInfo = new ArrayList<Item_ShAddress>();
	/**
	 * The holder is kept in a field, though each call reassigns it before use.
	 */
	private Hv hv;
	/**
	 * Replaced in the constructor by the caller's handler.
	 */
	private Handler Hd=new Handler();
	private Context Con;   
	private int Ipos;	
	public Adp_ShAddress(ArrayList<Item_ShAddress> Arr,Context c,Handler h) {
		    this.xInfo=Arr;
		    this.Con=c;
		    this.Hd=h;
	}

	public int getCount() {         
        return xInfo.size();
    }

    public Object getItem(int position) {
      return xInfo.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

     public View getView(int position, View convertView, ViewGroup parent) {
    	   // Inflate and cache child views in a holder tag only when no recycled row is given.
    	   if (convertView == null) {
                hv = new Hv();
                convertView = LayoutInflater.from(Con).inflate( R.layout.user_addresslst_item, null);                   
                hv.lblDz =  convertView.findViewById(R.id.User_AddressLst_Item_lblShDz);
            	hv.lblShR =  convertView.findViewById(R.id.User_AddressLst_Item_lblShR);
            	hv.lblShDh =  convertView.findViewById(R.id.User_AddressLst_Item_lblLxDh); 
            	hv.lblZt =  convertView.findViewById(R.id.User_AddressLst_Item_lblZt);
            	hv.imgTx =  convertView.findViewById(R.id.User_AddressLst_Item_ImgT);
            	hv.Rel =  convertView.findViewById(R.id.relativeLayout3);            
                
                convertView.setTag( hv);
            } else {
            	 hv = (Hv) convertView.getTag();
            }
            
   		 	xFw=xInfo.get(position); 
   	      
            // The labels read "postal code", "recipient" and "contact phone". The postal code
            // follows the address after four spaces.
            hv.lblDz.setText( xFw.getstrShDz()+"    邮编："+ xFw.getstrYzBh());
       	 	hv.lblShR.setText( "收货人：" + xFw.getstrShR());
    		hv.lblShDh.setText( "联系电话：" + xFw.getstrShRDh()); 
    		// Izt 1 selects the visible label and first icon, and any other value the hidden label
    		// and second icon. Setting both in each branch clears state left from a recycled row.
    		if (xFw.getIzt()==1) {
    			hv.lblZt.setVisibility(View.VISIBLE);
    			hv.imgTx.setImageResource( R.drawable.t_user_address);
    		} else 	{
    			hv.lblZt.setVisibility(View.GONE);
    			hv.imgTx.setImageResource( R.drawable.t_user_address1);
    		}
    		
    		
   
       

            // The position rides on the row view so the recycled listener reports the current row.
            // v is the clicked layout itself.
            hv.Rel.setTag(position);
            hv.Rel.setOnClickListener(new View.OnClickListener() { 
                 public void onClick(View v) {      
                      RelativeLayout layout = v.findViewById(R.id.relativeLayout3);     
                      Ipos= Integer.valueOf((layout.getTag()).toString());     
                      Message msg = new Message();
                      msg.what =33;   
                      msg.arg1 =Ipos;
                      Hd.sendMessage(msg); 
                    
                 }
             });
            return convertView;    
        }

        
        static class Hv{
         RelativeLayout Rel;
          TextView lblDz;
      	  TextView lblShR;
      	  TextView lblShDh;
      	  TextView lblZt;
      	  ImageView imgTx;
        }
}

/*
 * Binds Item_PbFw entries to rows of the sel_city_item layout, showing each name with a fixed
 * icon, and reports selections to the caller's Handler with what = 1 and arg1 = position. View
 * lookups happen once per inflated row and are cached in a SelPbQyFwHolder kept as the row's tag.
 * A tap on the label also sends the shown name as obj, while a tap on the row layout sends the
 * position alone.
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

import com.belvotia.gxpb.Item_PbFw;

import java.util.ArrayList;

public class Adp_Sel_PbQyFw extends BaseAdapter {
   
	private Context context; 	
	private ArrayList<Item_PbFw> items = new ArrayList<Item_PbFw>();	
	/**
	 * Entry and holder fields hold only the row being bound in the current getView call.
	 */
	private Item_PbFw item;
	private Handler hand = new Handler();
	 
	private SelPbQyFwHolder holder;
	
	/**
	 * Stores the caller's list and Handler directly; the receiver indexes that same list with the
	 * reported position.
	 */
	public Adp_Sel_PbQyFw(ArrayList<Item_PbFw> i,Context c, Handler h)
	{
		super();
		this.items = i;
		this.context = c; 
		this.hand = h;
	}
	
	@Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int arg0) 
    {
        return items.get(arg0);
    } 
    
    @Override
    public long getItemId(int arg0) 
    {
        return arg0;
    }
   

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) 
    {
    	if (arg1 == null)
    	{
            holder = new SelPbQyFwHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.sel_city_item, null); 
            holder.lblCs = (TextView)arg1.findViewById(R.id.Sel_City_Item_lblCs); 
        	holder.imgTx = (ImageView)arg1.findViewById(R.id.Sel_City_Item_ImgTx);
        	holder.relativeLayout = (RelativeLayout)arg1.findViewById(R.id.Sel_City_Item_Rel);
            arg1.setTag(holder);
    	} 
    	else
    	{
            holder = (SelPbQyFwHolder)arg1.getTag();
        }
    	 item = items.get(arg0);
         holder.lblCs.setText(item.getstrName());         
         holder.imgTx.setImageResource(R.drawable.t_login_jzzh7); 
         
         // Storing the position as the tag lets the listener recover which row was tapped.
         holder.lblCs.setTag(arg0);  
  		 
  		 holder.lblCs.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View arg0) {
  			   // The clicked view is the label itself, since findViewById matches its own id
  			   // first; both the position tag and the shown name are read from it.
  			   TextView iCity = (TextView)arg0.findViewById(R.id.Sel_City_Item_lblCs);
  			   int vId = Integer.valueOf(iCity.getTag().toString());  
  			   Message m = new Message(); 
              m.what = 1;
              m.arg1 = vId;
              // obj carries the displayed name, so the receiver gets it without looking up the
              // entry.
              m.obj = iCity.getText().toString();  
              getHandler().sendMessage(m);    
  			}
  		});
  		
        holder.relativeLayout.setTag(arg0); 
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
       			
       			@Override
       			public void onClick(View arg0) {
       			   // The row-layout tap sends the same code and position but leaves obj null, so
       			   // the receiver must resolve the name from its list.
       			   int vId = Integer.valueOf(((RelativeLayout)arg0.findViewById(R.id.Sel_City_Item_Rel)).getTag().toString());  
    			   Message m = new Message(); 
                  m.what = 1;
                  m.arg1 = vId;
                                  
                  getHandler().sendMessage(m);
       			}
       		});
          		
        return arg1;
    }

    private Handler getHandler() {
		return hand;
	}
    
    static class SelPbQyFwHolder {
		TextView lblCs; 
		ImageView imgTx; 
		RelativeLayout relativeLayout;
	}
    
   

}

/*
 * Shows Item_ClTd_Gg records as rows with content, a publish time and a title, plus delete, edit
 * and publish-status controls. The mode given to the constructor decides the status area: only
 * mode 1 makes it visible and colours its text by the item's flag. getView reuses rows through a
 * GgViewHolder held in the row tag, and each bind rewrites the texts. Taps on delete, edit and
 * status post Messages with what 5, 6 and 7, each with the row position in arg1, to the caller's
 * Handler.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_StGg_A extends BaseAdapter 
{
	/**
	 * Field initializers run before this body. The default empty list and the Handler created at
	 * declaration are therefore replaced by the caller's arguments, and the list is kept by
	 * reference.
	 */
	public Adp_StGg_A(int intMode, ArrayList<Item_ClTd_Gg> lstItem, Context context, Handler handler) 
	{
		this.items = lstItem;
	    this.context = context;
	    this.handler = handler;
	    mode = intMode;
    }
	
	private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
	private Item_ClTd_Gg currentItem;
    private GgViewHolder holder;
    private Handler handler = new Handler();
    private Context context;
    /**
     * Set once in the constructor and fixed for the adapter's lifetime. Only the value 1 changes
     * how rows look.
     */
    private int mode = 0;
    private int extraCount;
    private int extraIndex;
        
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        if (convertView == null) 
        {
        	holder = new GgViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_gglst_item_c, null);
            
            holder.contentText = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_C_lblNr);
            holder.publishTimeText = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_C_lblFbSj);
            holder.titleText = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_C_lblTitle);
            holder.layout21 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout21);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout22);
            holder.deleteText = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_C_lblDel);
            holder.editText = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_C_lblXg);
            holder.statusText = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_C_lblFbZt);
            
            convertView.setTag(holder); 
        }
        else 
        {
        	holder = (GgViewHolder) convertView.getTag();
        }
        currentItem = items.get(position);
        holder.contentText.setText(currentItem.getstrGgNr());
        // Slashes in the stored time become dashes before the fixed prefix is added, so "a/b/c"
        // shows as "a-b-c".
        holder.publishTimeText.setText("发布于：" + currentItem.getstrGgSj().replace("/", "-"));
        holder.titleText.setText(currentItem.getstrTmp());
        
        // In any other mode the status area keeps whatever visibility the inflated layout gives
        // it, because nothing here changes it.
        if(mode == 1){
        	holder.statusLayout.setVisibility(View.VISIBLE);
        	// A flag of 0 shows the unpublished label in sandy brown. Any other value, negatives
        	// included, shows the published label in green.
        	if(currentItem.getItmp() == 0){
        		holder.statusText.setText("未发布");
        		holder.statusText.setTextColor(Color.rgb(244, 164, 96));//SandyBrown
        	}
        	else{
        		holder.statusText.setText("已发布");
        		holder.statusText.setTextColor(Color.rgb(5, 225, 162));
        	}
        }
        
        // Each control stores the position as its tag. Its listener gets the clicked view back
        // through findViewById, which returns that same view, and parses the tag text to an int.
        holder.deleteText.setTag(position);
    	holder.deleteText.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				TextView nTmpLabel= (TextView) v.findViewById(R.id.cl_Td_GgLst_Item_C_lblDel);
			    // The position is held in a local here, so each click builds its message only from
			    // the tag of the control that was tapped.
			    int selectedPosition = Integer.valueOf(nTmpLabel.getTag().toString());
			    
				Message message = new Message();
				message.what = 5;
				message.arg1 = selectedPosition;
				handler.sendMessage(message);
			}
		});
        
        holder.editText.setTag(position);
        holder.editText.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				TextView nTmpLabel= (TextView) v.findViewById(R.id.cl_Td_GgLst_Item_C_lblXg);
			    int selectedPosition = Integer.valueOf(nTmpLabel.getTag().toString());
			    
				Message message = new Message();
				message.what = 6;
				message.arg1 = selectedPosition;
				handler.sendMessage(message);
			}
		});
        
        // The status label is clickable in every mode. Outside mode 1 it is reachable only if the
        // layout already shows the status area.
        holder.statusText.setTag(position);
        holder.statusText.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				TextView nTmpLabel= (TextView) v.findViewById(R.id.cl_Td_GgLst_Item_C_lblFbZt);
			    int selectedPosition = Integer.valueOf(nTmpLabel.getTag().toString());
			    
				Message message = new Message();
				message.what = 7;
				message.arg1 = selectedPosition;
				handler.sendMessage(message);
			}
		});
        
		return convertView;
	}
    
    static class GgViewHolder  { 
    	TextView contentText;
    	TextView publishTimeText;
    	TextView titleText;
    	RelativeLayout layout21;
    	RelativeLayout statusLayout;
    	TextView deleteText;
    	TextView editText;
    	TextView statusText;
    }
}

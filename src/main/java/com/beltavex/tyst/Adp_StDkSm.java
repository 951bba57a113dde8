/*
 * Binds Item_St_QdSjFw records into list rows and reports row taps to the caller's Handler.
 * getView inflates a row once and keeps its TextViews and container in a DkSmViewHolder stored as
 * the row's tag. When a row is reused, getView fetches the holder back and refills every text from
 * the item at that position. A tap on the container posts what 11 with the row position in arg1,
 * and the owner looks the item up again in the list it passed in.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.tyst.Item_St_QdSjFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_StDkSm extends BaseAdapter 
{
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
		// The position doubles as the id, so an id names a row only while the list stays
		// unchanged.
		return arg0;
	}
   
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        if (convertView == null) 
        {
        	holder = new DkSmViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_lst_item_st_dqsj, null);
            
            holder.nameText = (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_DkSmItem_txtName);
            holder.timeText = (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_DkSmItem_txtViewSj);
            holder.areaText = (TextView) convertView.findViewById(R.id.cl_Td_Lst_St_DkSmItem_txtViewDkFw);
            
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
            convertView.setTag(holder); 
        }
        else 
        {
        	holder = (DkSmViewHolder) convertView.getTag();
        }
        // Every text is rewritten on each bind because a recycled row still shows the previous
        // item's values.
        currentItem = items.get(position);
        holder.nameText.setText(currentItem.getstrKqXq());
        // Start and end are joined around a fixed separator and suffix, so "08:00" and "09:00"
        // give "08:00 至 09:00 期间可打卡".
        holder.timeText.setText(currentItem.getstrDkQsSj() + " 至 " + currentItem.getstrDkJsSj() + " 期间可打卡");
        // An empty range picks the fixed any-area notice. The getter must return at least "",
        // because equals on null would throw.
        if(currentItem.getstrQyfw().equals("")){
        	holder.areaText.setText("● 打卡区域范围未设置，可在任意区域打卡");
        }
        else{
        	holder.areaText.setText("● 您可在：" + currentItem.getstrQyfw() + "范围内进行打卡，点击查看具体区域");
        }
        holder.layout.setTag(position);
    	holder.layout.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// findViewById on the clicked view returns that view itself, since it carries this
				// id, so the tag read here is the position set just above.
				RelativeLayout nTmpRelativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
			    selectedPosition = Integer.valueOf(nTmpRelativeLayout.getTag().toString());
				Message message = new Message();
		        message.arg1 = selectedPosition;
				message.what = 11;
				handler.sendMessage(message);
			}
		});
        
		return convertView;
	}


    private Item_St_QdSjFw currentItem;
    private DkSmViewHolder holder;
    private int selectedPosition;
	private ArrayList<Item_St_QdSjFw> items = new ArrayList<Item_St_QdSjFw>();
    private Handler handler = new Handler();
    private int pendingCount;
    private Context context;

    public Adp_StDkSm( ArrayList<Item_St_QdSjFw> lstItem, Context context, Handler handler) 
	{
		this.items = lstItem;
	    this.context = context;
	    this.handler = handler;
    }
    
    static class DkSmViewHolder  { 
    	TextView nameText;
    	TextView timeText;
    	TextView areaText;
    	RelativeLayout layout;
    }
}

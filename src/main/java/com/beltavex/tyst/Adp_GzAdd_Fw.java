/*
 * Binds a list of Item_PbFw records to list rows that show each record's name next to a tappable
 * label. getView inflates a row only when no recycled view is offered, caches both labels in a Vh
 * holder kept as the row's tag, and then rewrites the name and the label's position tag on every
 * bind. A tap on the label posts a Message with what 3 and arg1 set to the row position to the
 * Handler given to the constructor, so the handler's owner decides what the tap does.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.gxpb.Item_PbFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_GzAdd_Fw  extends BaseAdapter {
	Context context;
	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads that same list object
	 * rather than a copy.
	 */
	private ArrayList<Item_PbFw> items= new ArrayList<Item_PbFw>();
	public android.os.Handler mHandler = new android.os.Handler() ;  

	/**
	 * Reassigned on every getView call rather than kept per row; the per-row holder lives in each
	 * row's tag.
	 */
	private Vh holder;
	private Item_PbFw item;

	public Adp_GzAdd_Fw(Context context, ArrayList<Item_PbFw> list, android.os.Handler handler) {

		this.context = context;
		this.items = list;
		this.mHandler = handler;

	}

	public int getCount() {
		return items.size();
	}


	public Object getItem(int position) {
		return items.get(position);
	}


	public long getItemId(int position) {
		return position;
	}


	/**
	 * Reuses convertView when the list recycles a row, so every field written below must be set
	 * again for the new position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Vh();
			convertView = LayoutInflater.from(context).inflate(R.layout.cl_tddkgz_set_fwitem_a, null);
			holder.setTxtDate((TextView)convertView.findViewById(R.id.Cl_TdDkGzFw_lblRq));
			holder.setTxtLocation((TextView)convertView.findViewById(R.id.Cl_TdDkGzFw_lblLc));

			convertView.setTag(holder);
		} else {
			holder = (Vh) convertView.getTag();
		}
		item = items.get(position);

		holder.getTxtDate().setText(item.getstrName() );
		
		// The click handler reads the position back from this tag, so a recycled label must get
		// the new position here or a tap would report its old row.
		holder.getTxtLocation().setTag(position);
		holder.getTxtLocation().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
			TextView txtV = (TextView) v.findViewById(R.id.Cl_TdDkGzFw_lblLc);

		    // findViewById on the clicked view matches the view itself by id, so txtV is v; a tag
		    // of 4 gives arg1 4.
		    int xzpos= Integer.parseInt((txtV.getTag().toString()));
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = xzpos;
			mHandler.sendMessage(msg);
			
			
		}});
		
		
		
		return convertView;
	}
	
	static class Vh {
	    private TextView txtDate;  
	    private TextView txtLocation;
	    
	        
	    TextView getTxtDate() {
	            return txtDate;
	        }  
	        
	        TextView getTxtLocation()
	        {
	        	return txtLocation;
	        }
	        
	        void setTxtDate(TextView t)
	        {
	        	txtDate = t;
	        }
	        
	        void setTxtLocation(TextView t)
	        {
	        	txtLocation = t;
	        }

	    }


	



}

/*
 * Binds Item_PbFw records to list rows showing a name, a radius note and two tappable labels.
 * getView inflates a row layout only when no recycled view is given, keeps the four labels and a
 * layout in a Vh holder stored as the row's tag, and on every bind rewrites the texts and the
 * position tags. The selection label posts a Message with what 3 and the yl label posts one with
 * what 7, each with arg1 set to the row position, to the Handler passed in. The handler can
 * therefore tell the two actions apart by msg.what and find the record through arg1.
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

import com.belvotia.gxpb.Item_PbFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_QdFwSel extends BaseAdapter {
	Context context;
	/**
	 * Replaced by the caller's list in the constructor, so getCount and getView follow that list's
	 * current contents.
	 */
	private ArrayList<Item_PbFw> items= new ArrayList<Item_PbFw>();
	public android.os.Handler mHandler = new android.os.Handler() ;  

	private Vh holder;
	private Item_PbFw item;

	
	/**
	 * Only the context, list and handler are kept by this constructor.
	 */
	public Adp_QdFwSel(Context context, ArrayList<Item_PbFw> list, android.os.Handler handler,int wxh) {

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
	 * Runs for each visible row; a recycled convertView already carries its holder, so only the
	 * per-position data below must be rebound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Vh();
			// Inflated with a null parent, so the list view attaches the returned row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.yj_info_mg_item_c, null);
			holder.setTxtName((TextView)convertView.findViewById(R.id.Yj_Info_Mg_Item_C_lblName));
			holder.setTxtNote((TextView)convertView.findViewById(R.id.Yj_Info_Mg_Item_C_lblNote));
			holder.setTxtYl((TextView)convertView.findViewById(R.id.Yj_Info_Mg_Item_C_lblYl));
			holder.setTxtSel((TextView)convertView.findViewById(R.id.Yj_Info_Mg_Item_C_lblSel));
			holder.setLayout((RelativeLayout)convertView.findViewById(R.id.relativeLayout2));
	

			convertView.setTag(holder);
		} else {
			holder = (Vh) convertView.getTag();
		}
		// item and holder are instance fields overwritten on each call; they hold no meaning
		// between calls.
		item = items.get(position);

		holder.getTxtName().setText(item.getstrName() );
		// Builds the note from the radius value in metres, e.g. getIfwbj 500 gives 范围半径：500米.
		holder.getTxtNote().setText( "范围半径："+String.valueOf(item.getIfwbj())+"米");
	
		// The position goes into the tag so the listener can read it at click time; recycled
		// labels get the new row's position here.
		holder.getTxtSel().setTag(position);
		holder.getTxtSel().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
			TextView txtV = (TextView) v.findViewById(R.id.Yj_Info_Mg_Item_C_lblSel);

		    // The clicked view is the label itself, so its tag is the position set during the last
		    // bind, e.g. tag 2 gives arg1 2.
		    int xzpos= Integer.parseInt((txtV.getTag().toString()));
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = xzpos;
			mHandler.sendMessage(msg);
			
			
		}});
		
		
		// Same pattern as the selection label but with what 7, so a single row can raise two
		// distinct messages.
		holder.getTxtYl().setTag(position);
		holder.getTxtYl().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
			TextView txtV = (TextView) v.findViewById(R.id.Yj_Info_Mg_Item_C_lblYl);

		    int xzpos= Integer.parseInt((txtV.getTag().toString()));
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = xzpos;
			mHandler.sendMessage(msg);
			
			
		}});
		
		
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so getView skips findViewById on recycled rows.
	 */
	static class Vh {
	    private TextView txtName;  
	    private TextView txtNote;
	    private TextView txtSel;
	    private TextView txtYl;
	    private RelativeLayout layout;

	        
	    TextView getTxtName() {
	            return txtName;
	        }  
	        
	        TextView getTxtNote()
	        {
	        	return txtNote;
	        }
	        
	        TextView getTxtSel()
	        {
	        	return txtSel;
	        }
	        
	        TextView getTxtYl()
	        {
	        	return txtYl;
	        }

	        
	        void setLayout(RelativeLayout t)
	        {
	        	layout = t;
	        }
	        
	        void setTxtName(TextView t)
	        {
	        	txtName = t;
	        }
	        
	        void setTxtNote(TextView t)
	        {
	        	txtNote = t;
	        }
	        
	        void setTxtSel(TextView t)
	        {
	        	txtSel = t;
	        }
	        void setTxtYl(TextView t)
	        {
	        	txtYl = t;
	        }

	    }


}

/*
 * Binds help entries to list rows, each showing an entry's title and content, with the detail
 * label shown only when the entry has detail text. Rows are recycled through a ViewHolder stored
 * in the row view's tag. Tapping a detail label sends a message whose what is 12 and whose arg1 is
 * that row's position to the Handler given to the constructor, which decides how to respond.
 */
package com.beltavex.pbhelp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.pbhelp.Item_PbHelp;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_PbHelp extends BaseAdapter {
	private ArrayList<Item_PbHelp> items=new ArrayList<Item_PbHelp>();
	private Context context;
	/**
	 * Replaced by the constructor argument, so clicks reach the caller's handler.
	 */
	private Handler handler=new Handler();
	private Class<R.drawable>drawableClass=R.drawable.class;
	private Field drawableField=null;
	private Item_PbHelp help;
	/**
	 * holder and help are overwritten on every getView call and only ever hold the row being
	 * bound.
	 */
	private ViewHolder holder;
	
	public Adp_PbHelp(ArrayList<Item_PbHelp> items,Context context,Handler handler)
	{
	   this.items=items;
	   this.context=context;
	   this.handler=handler;
	}
	
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{  
		 if(convertView==null)
		 {
			 holder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.help_pb_lst_item,null);
			 holder.titleView=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblTitle);
			 holder.contentView=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblNr);
			 holder.detailView=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblMx);
			 convertView.setTag(holder);
		 }
		 else
		 {
			 holder=(ViewHolder)convertView.getTag();
		 }
		
		 help=items.get(position);

		
		 holder.titleView.setText(help.getstrTitle());
		 holder.contentView.setText(help.getstrNr());
		 if (help.getstrHelpDz().equals(""))
		 {
			 holder.detailView.setVisibility(View.GONE);
		 }
		 else
		 {
			 holder.detailView.setVisibility(View.VISIBLE);
		 }
		 // Reset on every bind, because a recycled label may still carry an earlier row's
		 // position.
		 holder.detailView.setTag(position);
	     holder.detailView.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View view)
			{
			   // view is the detail label itself, so findViewById returns it, and its tag holds
			   // the last bound position; for example, tapping row 3 sends arg1 3.
			   int ipos=Integer.valueOf(((TextView)view.findViewById(R.id.Help_Pb_Lst_Item_lblMx)).getTag().toString());
			   Message m=new Message();
			   m.what=12;
			   m.arg1=ipos;
			   handler.sendMessage(m);
			}  
		 });
		 
	     return convertView;
	}
	
	static class ViewHolder //标签（静态）就是回收单元格时，用来略过无关的空间，节约内存的
	{
		TextView titleView;//标题
		TextView contentView;//内容
		TextView detailView;//详细
	}
	
}

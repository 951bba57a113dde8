/*
 * Binds Item_JkGl records holding two readings to rows of the yd_jkgl_xyitem_a layout and forwards
 * row taps to a caller-supplied Handler. A row is inflated only when ListView offers none for
 * reuse, and its children are cached in an XyAHolder kept as the view's tag. Each bind shows both
 * readings as whole numbers, the time, the note, and a status label and colour from getIJcZt. It
 * also fills a name line plus a slash-joined pair of item fields, and a tap sends what 33 with
 * arg1 set to the position.
 */
package com.beltavex.jkgl;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.jkgl.Item_JkGl;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_JkGl_Xy_A extends BaseAdapter {

	private ArrayList<Item_JkGl> items =new ArrayList<Item_JkGl>();
	private Context context;
	
	private int type; 
	
	private Item_JkGl item;
	private XyAHolder holder;
	
	private Handler handler=new Handler();
	
	/**
	 * Stores the caller's list and handler by reference, so later edits to the list show once the
	 * adapter is told its data changed.
	 */
	public Adp_JkGl_Xy_A(ArrayList<Item_JkGl> items,Context context,Handler handler){
		this.items=items;
		this.context=context;
		this.handler=handler;
	}
	

	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new XyAHolder();
			convertView=LayoutInflater.from(context).
					inflate(R.layout.yd_jkgl_xyitem_a, null);
			holder.image=(ImageView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_Img);
			holder.time=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_lblSj);
			holder.diastolic=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_lblDy);
			holder.systolic=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_lblGy);
			holder.status=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_lblZt);
			holder.remark=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_lblSm);
			holder.name=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_IblName);
			holder.yx=(TextView)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_IblYx);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.Yd_JkGl_XyItem_A_Rel);
			convertView.setTag(holder);
		}else{
			holder=(XyAHolder)convertView.getTag();
		}
		 item=items.get(position);
		
		
		// The int cast drops any fractional part, e.g. 120.6 shows as 120.
		holder.diastolic.setText(String.valueOf((int)item.getFjcsj1()));
		holder.systolic.setText(String.valueOf((int)item.getFjcsj2()));
		
		holder.time.setText(item.getstrJcSj());
		
		
		// getstrJcSm must not be null here, since equals is invoked on it.
		if(item.getstrJcSm().equals("")){
			holder.remark.setVisibility(View.GONE);
		}else{
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(item.getstrJcSm());
		}
		
		if(item.getIJcZt()==0){
			holder.status.setText("正常");
			holder.status.setTextColor(Color.rgb(60, 179, 113));
		}else{
			holder.status.setText("非正常");
			holder.status.setTextColor(Color.rgb(255, 69, 0));
		}
		
		// Gives, e.g., "X(Y)" for name X and value Y; the next line joins two more fields as
		// "A/B".
		holder.name.setText(item.getstrJcR()+"("+item.getstrXb()+")");
		holder.yx.setText(item.getstrjcrYx()+"/"+item.getstrjcrBj());
		
		// Reset each bind so a view reused from row 2 for row 9 sends 9 when tapped.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.Yd_JkGl_XyItem_A_Rel);
				
				String str=layout.getTag().toString();
				
				int index=Integer.valueOf(str);
					
				Message message=new Message();
				message.arg1=index;
				message.what=33;
				
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
	
	static class XyAHolder{
		RelativeLayout layout;
		ImageView image;
		TextView time;
		TextView systolic;
		TextView diastolic;
		TextView status;
		TextView remark;
		TextView name;
		TextView yx;
	}

}

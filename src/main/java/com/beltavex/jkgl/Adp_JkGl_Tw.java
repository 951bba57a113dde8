/*
 * Binds Item_JkGl measurement records to rows of the yd_jkgl_twitem layout and forwards row taps
 * to a caller-supplied Handler. getView inflates a row only when none is offered for reuse and
 * caches its children in a TwHolder stored as the view's tag. It then fills icon, value, time,
 * note, status and tag label from the item. The icon and unit follow getIjclx, the status text and
 * colour follow getIJcZt, and a tap sends what 33 with the row position in arg1.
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

public class Adp_JkGl_Tw extends BaseAdapter {

	private ArrayList<Item_JkGl> items =new ArrayList<Item_JkGl>();
	private Context context;
	
	private int type; 
	
	private Item_JkGl item;
	private TwHolder holder;
	
	private Handler handler=new Handler();
	
	public Adp_JkGl_Tw(ArrayList<Item_JkGl> items,Context context,Handler handler){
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
			holder=new TwHolder();
			convertView=LayoutInflater.from(context).
					inflate(R.layout.yd_jkgl_twitem, null);
			holder.image=(ImageView)convertView.findViewById(R.id.Yd_JkGl_Item_Img);
			holder.time=(TextView)convertView.findViewById(R.id.Yd_JkGl_Item_lblSj);
			holder.temperature=(TextView)convertView.findViewById(R.id.Yd_JkGl_Item_lblTw);
			holder.status=(TextView)convertView.findViewById(R.id.Yd_JkGl_Item_lblZt);
			holder.remark=(TextView)convertView.findViewById(R.id.Yd_JkGl_Item_lblSm);
			holder.tag=(TextView)convertView.findViewById(R.id.Yd_JkGl_Item_lblQy);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.Yd_JkGl_Item_Rel);
			convertView.setTag(holder);
		}else{
			holder=(TwHolder)convertView.getTag();
		}
		
		this.item=this.items.get(position);
		
		// Case 1 and case 2 differ only in drawable and unit suffix, e.g. a value printing as 36.5
		// under case 1 shows "36.5°"; any other value leaves icon and value text from the reused
		// row.
		switch(item.getIjclx()){
			case 1:
				holder.image.setImageResource(R.drawable.t_jkgl_tw);
				holder.temperature.setText(String.valueOf(item.getFjcsj1())+"°");
				break;
			case 2:
				holder.image.setImageResource(R.drawable.t_jkgl_xl);
				holder.temperature.setText(String.valueOf(item.getFjcsj1())+"次");
				break;
		}
		holder.time.setText(item.getstrJcSj());
		
		if(item.getstrJcSm().equals("")){
			holder.remark.setVisibility(View.GONE);
		}else{
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(item.getstrJcSm());
		}
		
		// Only 0 gives the first label and colour; every other value, negative ones included,
		// takes the else branch.
		if(item.getIJcZt()==0){
			holder.status.setText("正常");
			holder.status.setTextColor(Color.rgb(60, 179, 113));
		}else{
			holder.status.setText("非正常");
			holder.status.setTextColor(Color.rgb(255, 69, 0));
		}
		
		// Unmatched values leave the tag's visibility and text as the reused row had them.
		switch(item.getIywlx()){
			case 0:
				holder.tag.setVisibility(View.GONE);
				break;
			case 1:
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText("团队记录");
				break;
			case 2:
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText("企业记录");
				break;
		}
		
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// v is this layout, since findViewById on a view returns the view itself when its
				// own id matches.
				RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.Yd_JkGl_Item_Rel);
				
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
	
	static class TwHolder{
		RelativeLayout layout;
		ImageView image;
		TextView tag;
		TextView time;
		TextView temperature;
		TextView status;
		TextView remark;
	}

}

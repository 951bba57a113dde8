/*
 * Binds Item_JkGl records to rows of the yd_jkgl_qtitem_a layout and forwards row taps to a
 * caller-supplied Handler. Views are inflated only when ListView offers none to reuse, and their
 * children are cached in a QtAHolder stored as the view's tag. Beside title, time and note, each
 * row shows a name line and a slash-joined pair of further item fields. A tap sends what 33 with
 * the row position in arg1.
 */
package com.beltavex.jkgl;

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

import com.belvotia.jkgl.Item_JkGl;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_JkGl_Qt_A extends BaseAdapter {

	private ArrayList<Item_JkGl> items =new ArrayList<Item_JkGl>();
	private Context context;
	
	private int type; 
	
	/**
	 * Holds the last row bound; like holder, it is overwritten on every getView call and read only
	 * within it.
	 */
	private Item_JkGl item;
	private QtAHolder holder;
	
	private Handler handler=new Handler();
	
	public Adp_JkGl_Qt_A(ArrayList<Item_JkGl> items,Context context,Handler handler){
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
			holder=new QtAHolder();
			convertView=LayoutInflater.from(context).
					inflate(R.layout.yd_jkgl_qtitem_a, null);
			holder.image=(ImageView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_Img);
			holder.time=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_lblSj);
			holder.title=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_lblMc);
			holder.name=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_IblName);
			holder.yx=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_IblYx);
			holder.content=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_lblNr);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.Yd_JkGl_QtItem_A_Rel);
			convertView.setTag(holder);
		}else{
			holder=(QtAHolder)convertView.getTag();
		}
		this.item=this.items.get(position);
		
		holder.title.setText(String.valueOf(item.getstrJcLx()));
		
		// String concatenation yields, e.g., "X(Y)" for name X and value Y; a null getter result
		// prints as "null".
		holder.name.setText(item.getstrJcR()+"("+item.getstrXb()+")");
		holder.yx.setText(item.getstrjcrYx()+"/"+item.getstrjcrBj());
		
		
		holder.time.setText(item.getstrJcSj());
		
		// getstrJcSm must not return null, since equals runs on it.
		if(item.getstrJcSm().equals("")){
			holder.content.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(item.getstrJcSm());
		}
		
		// The tag is rewritten each bind so recycled rows report their new position; onClick
		// parses it back, e.g. tag 4 to "4" to 4.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.Yd_JkGl_QtItem_A_Rel);
				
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
	
	static class QtAHolder{
		RelativeLayout layout;
		ImageView image;
		TextView title;
		TextView name;
		TextView yx;
		TextView time;
		TextView content;
	}

}

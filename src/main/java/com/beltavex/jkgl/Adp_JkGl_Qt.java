/*
 * Binds a list of Item_JkGl records to rows of the yd_jkgl_qtitem layout and passes row taps to a
 * caller-supplied Handler. getView inflates a row only when no view is offered for reuse. It
 * caches the row's children in a QtHolder kept as the view's tag and rebinds that holder each
 * time. Each bind stores the position on the row layout, so a tap sends message what 33 with arg1
 * holding that position.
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

public class Adp_JkGl_Qt extends BaseAdapter  {

	private ArrayList<Item_JkGl> items =new ArrayList<Item_JkGl>();
	private Context context;
	
	private int type; 
	
	private Item_JkGl item;
	private QtHolder holder;
	
	/**
	 * The no-arg Handler needs a Looper on the constructing thread; the constructor then replaces
	 * it with the caller's handler.
	 */
	private Handler handler=new Handler();
	
	public Adp_JkGl_Qt(ArrayList<Item_JkGl> items,Context context,Handler handler){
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
			holder=new QtHolder();
			convertView=LayoutInflater.from(context).
					inflate(R.layout.yd_jkgl_qtitem, null);
			holder.image=(ImageView)convertView.findViewById(R.id.Yd_JkGl_QtItem_Img);
			holder.time=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_lblSj);
			holder.title=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_lblMc);
			holder.tag=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_lblQy);
			holder.content=(TextView)convertView.findViewById(R.id.Yd_JkGl_QtItem_lblNr);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.Yd_JkGl_QtItem_Rel);
			convertView.setTag(holder);
		}else{
			holder=(QtHolder)convertView.getTag();
		}
		
		this.item=this.items.get(position);
		
		holder.title.setText(String.valueOf(item.getstrJcLx()));
		
		// Values other than 0, 1 and 2 match no case, so the tag keeps the visibility and text the
		// reused row last had.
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
		
		holder.time.setText(item.getstrJcSj());
		
		// getstrJcSm must not return null, as equals is called on it; an empty note hides the
		// content view.
		if(item.getstrJcSm().equals("")){
			holder.content.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(item.getstrJcSm());
		}
		
		// Set on every bind, so a reused row reports its current position: a view moved from row 2
		// to row 9 now sends 9, after onClick turns the Integer tag into "9" and back.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.Yd_JkGl_QtItem_Rel);
				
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
	
	static class QtHolder{
		RelativeLayout layout;
		ImageView image;
		TextView title;
		TextView tag;
		TextView time;
		TextView content;
	}

}

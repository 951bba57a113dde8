/*
 * Binds a list of Item_TykQj records to rows of yd_user_mpsqlst_item for a ListView and reports
 * row taps to the Handler passed to the constructor. getView inflates a row once and caches its
 * child views in a ViewHolder kept as the row's tag. On each bind it fills in the title, type,
 * dates and content, then uses getIzt() to pick the status label, the icon and whether the review
 * section is shown. The list is held by reference, so the caller's edits appear after
 * notifyDataSetChanged.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_TykQj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Adp_TykQjSq extends BaseAdapter {
   
	/**
	 * The id is just the position, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
   static class ViewHolder {  
       TextView title,qxLabel,content,applyTime;  
       TextView reviewer, reviewTime, reviewReply;        
       TextView statusLabel, typeLabel;
       RelativeLayout itemLayout;
       ImageView statusIcon;
       RelativeLayout reviewLayout;
    }  

   /**
    * Shared by every getView call and reassigned each time, so it only points at the row currently
    * being bound.
    */
   private ViewHolder holder;
   private Handler handler=new Handler();
   private Context context;
   private Item_TykQj item;
   private ArrayList<Item_TykQj> items=new ArrayList<Item_TykQj>();
   /**
    * Keeps the caller's list and handler as given, replacing the field defaults; getCount and
    * getItem read this same list.
    */
   public Adp_TykQjSq(ArrayList<Item_TykQj> items,Context context,Handler handler){
     this.items=items;
     this.context = context;
     this.handler=handler;
   } 
   
   /**
    * Shows the loading drawable while the URL loads and the wrong drawable on failure, caching in
    * memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
    */
   private void loadImage(String strUrl,ImageView it){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // resource or drawable
		.showImageOnFail(R.drawable.t_gg_wrong7) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(strUrl,it,options);
    }
   
   @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so inflate one and look up its views
		// once; otherwise reuse the holder stored in its tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_user_mpsqlst_item, null);
			holder.title=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblTitle);
			holder.typeLabel=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblMpLx);
			holder.qxLabel=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblKhQx);
            holder.content=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblLy);  
            holder.applyTime=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblSqRq);
            holder.reviewer=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblShR);
            holder.reviewTime=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblShSj);
            holder.statusLabel=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblZt);
            holder.statusIcon=(ImageView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_ImgShZt);
            holder.reviewReply=(TextView)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_lblShHf);
            holder.reviewLayout=(RelativeLayout)convertView.findViewById(R.id.Yd_User_MpSqLst_Item_RelSh);
            holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.relativeLayout41);
            convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// Every view set below must be set on each bind, because a recycled row still shows the
		// previous item's values.
		item=items.get(position);
		holder.title.setText(item.getStrTykMc());
		holder.qxLabel.setText("请假日期："+item.getStrSqRq()+"   "+item.getStrSqXq());
		holder.typeLabel.setText("请假申请类型："+item.getStrQjLx());
		holder.content.setText("请假内容："+item.getStrSqSm());
		holder.applyTime.setText("申请时间："+item.getStrSqSj());
		// Status codes are -1 rejected, 0 not yet reviewed and 1 approved. Each branch sets the
		// visibility of both statusIcon and reviewLayout so that nothing carries over from a
		// recycled row. Any other value changes neither the label nor the visibility, so the row
		// keeps its earlier status.
		switch (item.getIzt()) {
			case -1:{			
					holder.statusLabel.setText("已拒绝");
					holder.statusIcon.setVisibility(View.GONE);
					holder.reviewLayout.setVisibility(View.VISIBLE);		
					holder.reviewTime.setText("审核时间："+item.getStrShSj());		
					// An empty reply is shown as the label followed by "无" instead of a blank.
					if (item.getStrShHf().equals("")) {
						holder.reviewReply.setText("审核回复：无");
					} else {
						holder.reviewReply.setText("审核回复："+item.getStrShHf());
					}  
					// The reviewer name is shown with no label prefix, unlike the other review
					// fields.
					holder.reviewer.setText(item.getStrShR());	
				    break;}
			case 0:{
					holder.statusLabel.setText("未审核");
					holder.statusIcon.setVisibility(View.GONE);
					holder.reviewLayout.setVisibility(View.GONE);
				    break;}
			// Approved rows show the pass icon plus the same review time, reply and reviewer that
			// rejected rows show.
			case 1: {
				    holder.statusLabel.setText("已通过");
				    holder.statusIcon.setVisibility(View.VISIBLE);
				    holder.statusIcon.setImageResource(R.drawable.t_gg_pass11);
				    holder.reviewLayout.setVisibility(View.VISIBLE);
				    holder.reviewTime.setText("审核时间："+item.getStrShSj());
					 if (item.getStrShHf().equals("")) {
					    holder.reviewReply.setText("审核回复：无");
				     } else {
				    	holder.reviewReply.setText("审核回复："+item.getStrShHf());
				     }
					holder.reviewer.setText(item.getStrShR());			
				    break; }
		}
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				int dw=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.Qy_Gx_MyLst_ShLsItem_imgXz)).getTag().toString());
				Message msg=new Message();
				msg.what=2;
				msg.arg1=dw;
				handler.sendMessage(msg);		
			}
		});
		// The position is stored as a tag and read back in onClick, so a recycled row reports the
		// position of its latest bind.
		holder.itemLayout.setTag(position);
		// On tap, posts a message with what=15 and arg1 set to the row position. v.findViewById
		// with v's own id returns v itself, so the tag is read from this layout. For example,
		// tapping the fourth row sends arg1=3.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int dw=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.relativeLayout41)).getTag().toString());
				Message msg=new Message();
				msg.what=15;
				msg.arg1=dw;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}

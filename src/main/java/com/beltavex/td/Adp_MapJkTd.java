/*
 * Binds a list of Item_TdInfo records to list rows and turns taps on parts of a row into Handler
 * messages. getView inflates cl_td_lst_item only when there is no view to recycle, and keeps the
 * child views in a VH holder stored as the row's tag. On every call it then refills each text,
 * image and visibility for the current position. Each clickable child also gets the position as
 * its tag, and its listener reads that tag at click time. The Handler passed to the constructor
 * receives each message with the position in arg1 and a code in what that tells the tapped parts
 * apart.
 */
package com.beltavex.td;

import android.app.Activity;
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

import com.belvotia.td.Item_TdInfo;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_MapJkTd extends BaseAdapter {

	private ArrayList<Item_TdInfo> tdList = new ArrayList<Item_TdInfo>();
	private Context context;
	private Activity activity;
	private int clickedPosition;
	private int mode;
	private int selectedId;
	private VH holder;
	private String[] labels;
	private String label;
	private Handler handler = new Handler();


	/**
	 * Keeps the caller's list by reference, so getView reads whatever the list holds at the time
	 * of each call. selectedId picks the row that gets the highlighted thumbnail, and handler
	 * replaces the one made by the field initializer.
	 */
	public Adp_MapJkTd(Context context,Activity activity,ArrayList<Item_TdInfo> tdList,int mode,int selectedId,Handler handler){
		this.context = context;
		this.activity = activity;
		this.tdList = tdList;
		this.mode = mode;
		this.handler = handler;
		this.selectedId = selectedId;
	}
	/**
	 * Holds the child views of one inflated row so reuse needs no findViewById; getView reaches
	 * them only through the static accessors, which take the holder as their first argument.
	 */
	static class VH {
		private TextView nameText;
		private TextView memberLabel;
		private ImageView thumbnail;
		private TextView summaryText;
		private TextView applyCountText;
		private TextView numberText;
		private ImageView moreImage;
		private ImageView vipBadge;
		private RelativeLayout container;
		public static ImageView getVipBadge(VH holder) {
			return holder.vipBadge;
		}

		public static void setVipBadge(VH holder, ImageView vipBadge) {
			holder.vipBadge = vipBadge;
		}
		public static RelativeLayout getContainer(VH holder) {
			return holder.container;
		}

		public static void setContainer(VH holder, RelativeLayout container) {
			holder.container = container;
		}

		public static ImageView getMoreImage(VH holder) {
			return holder.moreImage;
		}

		public static void setMoreImage(VH holder, ImageView moreImage) {
			holder.moreImage = moreImage;
		}
		
		public static ImageView getThumbnail(VH holder) {
			return holder.thumbnail;
		}

		public static void setThumbnail(VH holder, ImageView thumbnail) {
			holder.thumbnail = thumbnail;
		}

		public static TextView getSummaryText(VH holder) {
			return holder.summaryText;
		}

		public static void setSummaryText(VH holder, TextView summaryText) {
			holder.summaryText = summaryText;
		}
		
		public static TextView getApplyCountText(VH holder) {
			return holder.applyCountText;
		}

		public static void setApplyCountText(VH holder, TextView summaryText) {
			holder.applyCountText = summaryText;
		}

		public static TextView getNumberText(VH holder) {
			return holder.numberText;
		}

		public static void setNumberText(VH holder, TextView numberText) {
			holder.numberText = numberText;
		}

		public static TextView getNameText(VH holder) {
			return holder.nameText;
		}

		public static void setNameText(VH holder, TextView nameText) {
			holder.nameText = nameText;
		}

		public static TextView getMemberLabel(VH holder) {
			return holder.memberLabel;
		}

		public static void setMemberLabel(VH holder, TextView memberLabel) {
			holder.memberLabel = memberLabel;
		}
		
	}

	@Override
	public int getCount() {
		return tdList.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	public Object getItem(int arg0) {
		return tdList.get(arg0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means a fresh row: inflate and look up each child once. Otherwise the
		// holder saved in the tag already points at this view's children.
		if (convertView == null) {
			holder = new VH();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.cl_td_lst_item, null);
			VH.setNameText(holder,(TextView)convertView.findViewById(R.id.Cl_Td_Lst_Item_txtName));
			VH.setMemberLabel(holder,(TextView)convertView.findViewById(R.id.Cl_Td_Lst_Item_lblTnCy));
			
			VH.setThumbnail(holder,(ImageView)convertView.findViewById(R.id.Cl_Td_Lst_Item_ImgT));
			VH.setSummaryText(holder,(TextView)convertView.findViewById(R.id.Cl_Td_Lst_Item_txtTdSm));
			VH.setApplyCountText(holder,(TextView)convertView.findViewById(R.id.Cl_Td_Lst_Item_lblSqrSl));
			VH.setNumberText(holder,(TextView)convertView.findViewById(R.id.Cl_Td_Lst_Item_txtTdBh));
			VH.setMoreImage(holder,(ImageView)convertView.findViewById(R.id.Cl_Td_Lst_Item_imgMore));		
			VH.setVipBadge(holder,(ImageView)convertView.findViewById(R.id.Cl_Td_Lst_Item_ImgVipBs));
			
			VH.setContainer(holder,(RelativeLayout)convertView.findViewById(R.id.relativeLayout2));
			
			convertView.setTag(holder);
		} else {		
			holder = (VH) convertView.getTag();
		}	
		// The more image is hidden on every bind; its listener further down posts code 13, the
		// same as a container tap.
		VH.getMoreImage(holder).setVisibility(View.GONE);
		VH.getThumbnail(holder).setImageResource(R.drawable.t_userbm_1);
		// Both header texts are rebuilt from the item each time, since a recycled row still
		// carries the previous item's text.
		VH.getNumberText(holder).setText("团号："+String.valueOf(tdList.get(position).getItdid())+"     团类型："+tdList.get(position).getstrTdLx());
		VH.getMemberLabel(holder).setText("成员"+String.valueOf(tdList.get(position).getIcycount())+"人/限制"+String.valueOf(tdList.get(position).getIsxrs())+"人       团内公告"+String.valueOf(tdList.get(position).getIGgSl()) +"个 ");
		//判断是否为vip团
		if(tdList.get(position).getIcjrhytyts()>0){
			// Both branches set the colour and the badge visibility, because a recycled row may
			// come from the other kind of group; a count of 0 gives black text and no badge.
			VH.getNameText(holder).setTextColor(Color.rgb(214,0,57));
			VH.getVipBadge(holder).setVisibility(View.VISIBLE);
		}else{
			VH.getNameText(holder).setTextColor(Color.rgb(0,0,0));
			VH.getVipBadge(holder).setVisibility(View.GONE);
		}
		VH.getNameText(holder).setText(tdList.get(position).getStrTdName());
		// Only the row whose getIcjrid() equals selectedId gets t_userbm_4 and, when getItdsqrs()
		// is positive, a badge with that count, so 3 shows "3". Every other row falls back to
		// t_userbm_1 with the badge hidden.
		if(tdList.get(position).getIcjrid()==selectedId){
			VH.getThumbnail(holder).setImageResource(R.drawable.t_userbm_4);
			if(tdList.get(position).getItdsqrs()>0){
				VH.getApplyCountText(holder).setVisibility(View.VISIBLE);
				VH.getApplyCountText(holder).setText(String.valueOf(tdList.get(position).getItdsqrs()));
			}else{
				VH.getApplyCountText(holder).setVisibility(View.GONE);
			}
		}else{
			VH.getThumbnail(holder).setImageResource(R.drawable.t_userbm_1);
			VH.getApplyCountText(holder).setVisibility(View.GONE);		
		}
		// getstrTdSm() must be non-null, since equals is called on it; an empty summary hides the
		// view entirely (GONE).
		if(tdList.get(position).getstrTdSm().equals("")){
			VH.getSummaryText(holder).setVisibility(View.GONE);
		}else{
			VH.getSummaryText(holder).setVisibility(View.VISIBLE);
			VH.getSummaryText(holder).setText(tdList.get(position).getstrTdSm());
		}
		// Tags are refreshed on every bind because the same child views serve different positions
		// as rows are recycled.
		VH.getContainer(holder).setTag(position);
		VH.getContainer(holder).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// v is the container itself, since findViewById matches a view's own id first; the
				// Integer tag is turned to text and parsed back.
				RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.relativeLayout2);
				clickedPosition = Integer.valueOf(rl.getTag().toString());
				Message msg = new Message();
				msg.what = 13;
				msg.arg1 = clickedPosition;
				handler.sendMessage(msg);
			}
			
		});
		VH.getSummaryText(holder).setTag(position);
		VH.getSummaryText(holder).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				TextView stx = (TextView)v.findViewById(R.id.Cl_Td_Lst_Item_txtTdSm);
				clickedPosition = Integer.valueOf(stx.getTag().toString());
				Message msg = new Message();
				msg.what = 18;
				msg.arg1 = clickedPosition;
				handler.sendMessage(msg);
			}
			
		});
		VH.getNameText(holder).setTag(position);
		VH.getNameText(holder).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				TextView ntx = (TextView)v.findViewById(R.id.Cl_Td_Lst_Item_txtName);
				clickedPosition = Integer.valueOf(ntx.getTag().toString());
				Message msg = new Message();
				msg.what = 21;
				msg.arg1 = clickedPosition;
				handler.sendMessage(msg);
			}
			
		});
		VH.getThumbnail(holder).setTag(position);
		VH.getThumbnail(holder).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Unlike the other listeners, this one reads the list at click time: a group with
				// getItdsqrs() above 0 posts 29, otherwise 21, the code a name tap sends.
				ImageView img = (ImageView)v.findViewById(R.id.Cl_Td_Lst_Item_ImgT);
				clickedPosition = Integer.valueOf(img.getTag().toString());
				Message msg = new Message();
				if (tdList.get(clickedPosition).getItdsqrs()>0){
					msg.what = 29;
				}else{
					msg.what = 21;
				}
				msg.arg1 = clickedPosition;
				handler.sendMessage(msg);
			}
			
		});
		VH.getMoreImage(holder).setTag(position);
		VH.getMoreImage(holder).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v.findViewById(R.id.Cl_Td_Lst_Item_imgMore);
				clickedPosition = Integer.valueOf(img.getTag().toString());
				Message msg = new Message();
				msg.what = 13;
				msg.arg1 = clickedPosition;
				handler.sendMessage(msg);
			}
			
		});
		return convertView;
	}

}

/*
 * Binds a list of delivery-address items to list rows, inflating a row layout only when no
 * recycled row is handed in and keeping the row's child views in a holder stored as the row's tag.
 * Each bind fills the address, contact, phone and shop-name text, then stores the row's position
 * in the position text's tag. Tapping that text sends a message with what 34 and the position in
 * arg1 to the handler passed to the constructor. The adapter keeps the caller's list itself, so
 * each call reads whatever that list holds at the time.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_GgShAddress;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 收货地址
 */
public class Adp_GgShAddress extends BaseAdapter{  
	private ArrayList<Item_GgShAddress> items = new ArrayList<Item_GgShAddress>();
	private Context context;
	private Item_GgShAddress item;
	private Handler handler = new Handler();
	private int selectedPosition;
	/**
	 * Overwritten by every getView call, so between calls it only refers to the holder of the row
	 * bound last.
	 */
	private AddressViewHolder viewHolder;
	
	public Adp_GgShAddress(ArrayList<Item_GgShAddress> items, Context context,
			Handler handler) {
		super();
		this.items = items;
		this.context = context;
		this.handler = handler;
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
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the address once
		// the list changes.
		return position;
	}
	
	/**
	 * Keeps the row's child views so that a recycled row is rebound without repeating the
	 * findViewById lookups.
	 */
	static class AddressViewHolder {
		TextView addressText;
		TextView receiverText;
		TextView phoneText;
		TextView shopNameText;
		TextView positionText;
		ImageView shopImage;
		RelativeLayout layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new AddressViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ggxx_addresslst_item, null);
			viewHolder.addressText = (TextView)convertView.findViewById(R.id.User_AddressLst_Item_lblShDz);
			viewHolder.receiverText = (TextView)convertView.findViewById(R.id.User_AddressLst_Item_lblShR);
			viewHolder.phoneText = (TextView)convertView.findViewById(R.id.User_AddressLst_Item_lblLxDh);
			viewHolder.shopNameText = (TextView)convertView.findViewById(R.id.User_AddressLst_Item_lblShDpMc);
			viewHolder.positionText = (TextView)convertView.findViewById(R.id.User_AddressLst_Item_lblWz);
			viewHolder.shopImage = (ImageView)convertView.findViewById(R.id.User_AddressLst_Item_ImgT);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout3);
			// The holder rides on the row's tag; the else branch reads it back when the list
			// passes in a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder)convertView.getTag();
		}
		
		item = items.get(position);
		viewHolder.addressText.setText(item.getstrShDz());
		viewHolder.receiverText.setText("联系人："+item.getstrShR());
		viewHolder.phoneText.setText("联系电话："+item.getstrShRDh());
		viewHolder.shopNameText.setText(item.getstrShDpMc());
		// Written on every bind because a recycled row may now show another position; the listener
		// reads the tag at click time, not the position captured here.
		viewHolder.positionText.setTag(position);
		
		viewHolder.positionText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById on a view whose own id matches returns that view, so holder is the
				// clicked text itself.
				TextView holder= (TextView) v.findViewById(R.id.User_AddressLst_Item_lblWz);
				// The tag holds a boxed int, so this round trip through a string gives it back; a
				// tag of 3 becomes "3" and then 3.
				selectedPosition= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=34;
				msg.arg1 = selectedPosition;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
}

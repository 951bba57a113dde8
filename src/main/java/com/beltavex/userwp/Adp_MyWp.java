/*
 * Binds a list of Item_MyWpInfo records to rows of the user_zb_lst_item layout, reusing each
 * inflated row through a ViewHolder stored in the row's tag. For each row, getView fills the name,
 * count and description, chooses the grade badge and picture source from getIwpjb, and shows or
 * hides the stock label from getIhgzt. A tap on the picture, the row layout or gdView stores that
 * row's position in selectedPos. Taps on the row layout or gdView also post a Message with what
 * 0x21 and arg1 set to that position to the Handler given to the constructor, so the owning screen
 * decides what a tap does.
 */
package com.beltavex.userwp;

import android.app.Activity;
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

import com.belvotia.userwp.Item_MyWpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_MyWp extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's own list reference rather than a copy, so
	 * getCount and getView read whatever the caller has put in that list.
	 */
	private ArrayList<Item_MyWpInfo> items = new ArrayList<Item_MyWpInfo>();
	
	private int pos;
	private ArrayList<String> labels;
	/**
	 * Shared across getView calls and only meaningful during the current call, since every call
	 * reassigns it to the holder of the row being bound.
	 */
	private ViewHolder holder;
	private Context context;
	private Activity activity;
	private Item_MyWpInfo currentItem;
	
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread; the constructor then
	 * overwrites it with the caller's handler, which receives all tap messages.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Starts at 0 before any tap; the click listeners update it and getSelectedPos reads it.
	 */
	private int selectedPos = 0;
	
	/**
	 * h is where row and gdView taps are posted, so it must be attached to a thread that can
	 * handle message code 0x21.
	 */
	public Adp_MyWp(ArrayList<Item_MyWpInfo> items,Context context,Activity activity,Handler h) {
		this.items = items;
		this.context = context;
		this.handler = h;
		this.activity = activity;
	}
	
	/**
	 * Caches the child views of one inflated row so findViewById runs once per row instead of on
	 * every bind.
	 */
	static class ViewHolder {
		TextView stockView;
		TextView nameView;
		TextView countView;
		TextView descView;
		ImageView gradeView;
		ImageView picView;
		ImageView upgradeView;
		ImageView gdView;
		RelativeLayout rowLayout;
	}
	
	// 读取网络图片和错误信息图片
	private void loadImage(String uri, ImageView imgView) {
		// While loading, the view shows t_gg_loading7 and on failure t_gg_wrong7; results are
		// cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of 4.
		DisplayImageOptions options; 
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) 
				.showImageOnFail(R.drawable.t_gg_wrong7) 
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); 
		ImageLoader.getInstance().displayImage(uri, imgView, options); 
	}

	// 根据名称获取对应资源ID
	public int getResourceByReflect(String imageName){
		// Looks up a public static int field of R.drawable by name; for a static field the
		// argument to getInt is ignored.
		Class drawable = R.drawable.class;
		Field field = null;
		int r_id = 0;
	    try {
	        field = drawable.getField(imageName);
	        r_id = field.getInt(field.getName());
	    }
	    catch (Exception e) {
	    }
	    // Stays 0 when the name is null, absent from R.drawable or unreadable, because every
	    // exception is swallowed.
	    return r_id;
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
		// The position doubles as the id, so ids change whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and each child is looked up once; otherwise the cached holder is taken from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_zb_lst_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.User_Zb_Lst_Item_lblZbMc);
			holder.countView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblZbSl);
			holder.descView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblZbSm);
			holder.gdView = (ImageView) convertView.findViewById(R.id.User_Zb_Lst_Item_ImgGd);
			holder.picView = (ImageView) convertView.findViewById(R.id.User_Zb_Lst_Item_ImgPic);
			holder.upgradeView = (ImageView) convertView.findViewById(R.id.User_Zb_Lst_Item_ImgUpBs);
			holder.gradeView = (ImageView) convertView.findViewById(R.id.User_Zb_Lst_Item_ImgDjBs);
			holder.stockView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblKcsBs);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    currentItem = items.get(position);
	    holder.nameView.setText(currentItem.getstrSpMc());
	    // The escape is the multiplication sign, so a count of 3 shows as "数量   ×3".
	    holder.countView.setText("数量   \u00D7"+String.valueOf(currentItem.getIspsl()));
	    holder.descView.setText(currentItem.getstrSpSm());
	    if (currentItem.getIspsl()>=10){
	    	holder.upgradeView.setVisibility(View.VISIBLE);
	    } else {
	    	holder.gradeView.setVisibility(View.GONE);
	    }
		// A recycled row may still have a remote load pending for its previous position;
		// cancelling it stops that older image from landing on this row later.
		ImageLoader.getInstance().cancelDisplayTask(holder.picView);
		// The grade selects both the badge and which picture field is used: 0 shows no badge and
		// uses getstrSpPic_1, 1 uses t_zb_dj1 with getstrSpPic_2, 2 uses t_zb_dj2 with
		// getstrSpPic_3, and 3 uses t_zb_dj3 with getstrSpPic_4. Any other value matches no case,
		// so gradeView and picView keep what the recycled row last showed.
		switch (currentItem.getIwpjb()) {
			case 0:
				holder.gradeView.setVisibility(View.GONE);
				// An empty remote path means the picture comes from the drawable named by
				// getstrSpLocPic; otherwise the path is appended to the fixed host and loaded over
				// the network.
				if (currentItem.getstrSpPic_1().equals("")==true) {
					
					holder.picView.setImageResource(getResourceByReflect(currentItem.getstrSpLocPic()));
				}
				else{
					loadImage("http://server.example:8803/"+currentItem.getstrSpPic_1(),holder.picView);
				}
				break;
			case 1:
				holder.gradeView.setVisibility(View.VISIBLE);
				holder.gradeView.setImageResource(R.drawable.t_zb_dj1);
				if (currentItem.getstrSpPic_2().equals("")==true){
					holder.picView.setImageResource(getResourceByReflect(currentItem.getstrSpLocPic()));
				} else{
					loadImage("http://server.example:8803/"+currentItem.getstrSpPic_2(),holder.picView);
				}
				break;
			case 2:
				holder.gradeView.setVisibility(View.VISIBLE);
				holder.gradeView.setImageResource(R.drawable.t_zb_dj2);
				if (currentItem.getstrSpPic_3().equals("")==true){
					holder.picView.setImageResource(getResourceByReflect(currentItem.getstrSpLocPic()));
				} else{
					loadImage("http://server.example:8803/"+currentItem.getstrSpPic_3(),holder.picView);
				}
				break;
			case 3:
				holder.gradeView.setVisibility(View.VISIBLE);
				holder.gradeView.setImageResource(R.drawable.t_zb_dj3);
				if (currentItem.getstrSpPic_4().equals("")==true){
					holder.picView.setImageResource(getResourceByReflect(currentItem.getstrSpLocPic()));
				} else{
					loadImage("http://server.example:8803/"+currentItem.getstrSpPic_4(),holder.picView);
				}
				break;	
		}
		holder.upgradeView.setVisibility(View.GONE);
		// Only the value 1 shows the stock label; both branches set visibility because a recycled
		// row may carry the other state.
		if (currentItem.getIhgzt()==1){
			holder.stockView.setVisibility(View.VISIBLE);
		} else {
			holder.stockView.setVisibility(View.GONE);
		}
		
		// The position is stored on the view at each bind, so a recycled view reports the row it
		// currently shows when tapped.
		holder.picView.setTag(position);
		holder.picView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// v is the tapped picture itself, and findViewById on a view returns that view
				// when its own id matches, so the tag read is the one set at bind time.
				ImageView img = (ImageView)v.findViewById(R.id.User_Zb_Lst_Item_ImgPic); //获取触发事件的控件，便于取tag值				
				// A picture tap only records the selection; unlike the row and gdView taps it
				// posts no message.
				setSelectedPos(Adp_MyWp.this, Integer.valueOf(img.getTag().toString()));	
			}
		});
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.relativeLayout2); //获取触发事件的控件，便于取tag值				
				setSelectedPos(Adp_MyWp.this, Integer.valueOf(rl.getTag().toString()));		
				// arg1 carries the tapped position taken from selectedPos, which was set on the
				// line before, and 0x21 is the code the receiving handler sees.
				Message msg = new Message();
				msg.arg1 = selectedPos;
				msg.what = 0x21;
				handler.sendMessage(msg);
			}
		});
		holder.gdView.setTag(position);
		// Behaves like the row-layout tap: store the position, then post 0x21 with that position
		// in arg1.
		holder.gdView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView img = (ImageView)v.findViewById(R.id.User_Zb_Lst_Item_ImgGd); //获取触发事件的控件，便于取tag值				
				setSelectedPos(Adp_MyWp.this, Integer.valueOf(img.getTag().toString()));		
				Message msg = new Message();
				msg.arg1 = selectedPos;
				msg.what = 0x21;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Static accessors that take the adapter explicitly, reading and writing the same selectedPos
	 * and handler the listeners use.
	 */
	static int getSelectedPos(Adp_MyWp adapter) {
		return adapter.selectedPos;
	}
	
	static void setSelectedPos(Adp_MyWp adapter, int selectedPos) {
		adapter.selectedPos = selectedPos;
	}
	
	static Handler getHandler(Adp_MyWp adapter) {
		return adapter.handler;
	}
}

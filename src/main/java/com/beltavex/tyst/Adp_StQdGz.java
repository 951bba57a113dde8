/*
 * Binds a list of Item_StQdGz rows to the cl_tddkgz_lst_item row layout and turns taps into
 * Handler messages. getView inflates a row once, caches its child views in a StQdGzViewHolder kept
 * in the view's tag, and reuses them when a recycled row comes back. Each bind stores the current
 * position in the tags of the delete label and the whole row, and their click listeners read it
 * back. They send it as arg1 to the handler supplied to the constructor: what=33 for delete and
 * what=3 for a row tap. The list is the caller's own reference, so changes made by the caller show
 * up after the adapter is notified.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.belvotia.tyst.Item_StQdGz;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;

import java.util.ArrayList;

//Adp_StQdGz.java <-------项目自定义:学生打卡规则Adapter类
/****************************************************************/
public class Adp_StQdGz extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private ArrayList<Item_StQdGz> items = new ArrayList<Item_StQdGz>();
	private Item_StQdGz item;//定义一个item，用于在ListView显示一行内的数据
	/**
	 * The constructor replaces this Handler with the caller's, and both click listeners post to
	 * it.
	 */
	private Handler handler = new Handler();
	private Context context;
	StQdGzViewHolder holder;//定义一个ViewHolder，用于提高ListView的效率
    private GPS_WzInfo wzInfo;
	String label;
	//----------------------------------------------------
	public Adp_StQdGz(ArrayList<Item_StQdGz> items,Context context,Handler handler){
		this.items = items;
		this.context = context;
		this.handler = handler;
	}
	// 加载图片，异步加载图片，缓存图片
	// --------------------------------------------------------
	private void loadImage(String url, ImageView image) {
		// Uses the same placeholder drawable while loading and on failure, caches in memory and on
		// disk, and decodes as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
		.showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, image, options);
	}
	//返回这个items中的项数
	@Override
	public int getCount() {
		return items.size();
	}
	//返回在指定位置相关联的条目数据
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	//返回列表项唯一的ID
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier rows are removed.
		return position;
	}
	//必须生成一个View，显示在指定位置的数据
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		//如果contentView为null，则从cl_tddkgz_lst_item.xml生成一个View
		//将其赋值给contentView
		if (contentView==null) { 
            holder=new StQdGzViewHolder();
			// The layout is inflated with no parent, so the row is not attached to the ListView
			// here.
			contentView= LayoutInflater.from(context).inflate(R.layout.cl_tddkgz_lst_item, null);
            holder.nameText = (TextView) contentView.findViewById(R.id.Cl_DkGz_Item_lblName);
            holder.phoneText = (TextView) contentView.findViewById(R.id.Cl_DkGz_Item_DhHm);
            holder.descriptionText = (TextView) contentView.findViewById(R.id.Cl_DkGz_Item_lblGxSm);//获取描述对象
            holder.deleteText = (TextView) contentView.findViewById(R.id.Cl_DkGz_Item_lblDel);//获取删除按钮对象
            holder.itemLayout = (RelativeLayout) contentView.findViewById(R.id.relativeLayout3);//获取整个布局
            
			contentView.setTag(holder);		
		}
		else{
			// A recycled row already carries its holder, so no findViewById lookups are repeated.
			holder=(StQdGzViewHolder) contentView.getTag();
			
		}
	    // The shared item and holder fields are overwritten on every bind.
	    item=items.get(position);//获取当前所在列表的依据行
	    holder.nameText.setText(item.getstrXq());
	    holder.phoneText.setText(item.getstrSjFw());
	    // An empty range name picks the orange "no range set" text, and any other value is placed
	    // inside the grey sentence.
	    if (item.getstrFwMc().equals("")) {
	    	holder.descriptionText.setText("● 未设置打卡区域范围");
	    	holder.descriptionText.setTextColor(Color.rgb(244, 164, 96));//橙色
		}
	    else {
	    	holder.descriptionText.setText("● 可在"+item.getstrFwMc()+"区域范围内进行打卡");
	    	holder.descriptionText.setTextColor(Color.rgb(108, 122, 129));//灰色
		}
	    
	    //删除列表中item的按钮响应
	    holder.deleteText.setTag(position);//根据不同的位置获取相应的Tag
	    // The tag is reset on every bind because recycled rows change position, and the listener
	    // reads the tag instead of capturing the position. For example, a delete tap on the third
	    // row sends what=33, arg1=2.
	    holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById on v returns v itself when the ids match, so tmp is the clicked
				// label.
				TextView tmp=(TextView) v.findViewById(R.id.Cl_DkGz_Item_lblDel);
				int itmp=Integer.valueOf(tmp.getTag().toString());//删除目标位置
				Message msg = new Message();
				msg.what = 33;
				msg.arg1 = itmp;//将索引值传递到msg中，以方便后续删除
				handler.sendMessage(msg);
			}
		});
	    
	    //点击整行
	    holder.itemLayout.setTag(position);//根据不同的位置获取相应的Tag
	    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout tmp=(RelativeLayout) v.findViewById(R.id.relativeLayout3);
				int itmp=Integer.valueOf(tmp.getTag().toString());//列表中的位置
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = itmp;//将索引值传递到msg中
				handler.sendMessage(msg);
			}
		});
		return contentView;
	}
	/**
	 * Holds the child views found once per inflated row, and is stored with setTag.
	 */
	static class StQdGzViewHolder{
		TextView nameText;
		TextView phoneText;
		TextView descriptionText;//描述
		TextView deleteText;//删除
		RelativeLayout itemLayout;//整个布局
	}
	//----------------------------------------------------------------------
}
/****************************************************************/

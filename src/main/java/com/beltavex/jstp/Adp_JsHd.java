/*
 * Fills a list with one row per Item_JsHd. getView inflates or reuses a row and keeps its views in
 * a JsHdViewHolder stored as the row's tag. It sets titles, date ranges, the signup count and the
 * picture. It then chooses the action, status and prize texts and the action colour from getIHdzt.
 * Four labels get click listeners that send a Message to the constructor's handler. Each message
 * has arg1 set to the row position and what set per label, so the handler's owner has to index the
 * same list to find the item.
 */
package com.beltavex.jstp;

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
import android.widget.TextView;

import com.belvotia.jstp.Item_JsHd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_JsHd extends BaseAdapter {
	/**
	 * Holds the caller's list itself, not a copy.
	 */
	private ArrayList<Item_JsHd> items = new ArrayList<Item_JsHd>();
	private Item_JsHd currentItem;

	private JsHdViewHolder holder;
	private Context context;
	
	/**
	 * Replaced by the constructor argument; every click message goes to that handler, so a null
	 * one would throw at the first click.
	 */
	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	public Adp_JsHd(
			ArrayList<Item_JsHd> Items,Context aiContext,Handler aiHandler
	) {
		items = Items;
		context = aiContext;
		handler = aiHandler; 
	}
	
	/// 加载图像的方法
	private void loadImage(String url, ImageView pic) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) // 载入时的图片
		.showImageOnFail(R.drawable.t_gg_wrong7) // 错误时的图片
		.cacheInMemory(true) // 加载到内存
		.cacheOnDisk(true) // 加载到SD Card
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); // 创建

		ImageLoader.getInstance().displayImage(url, pic, options); // 加载URL的图片到imageview中	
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
		return position;
	}

	static class JsHdViewHolder {
		TextView nameLabel;
		TextView descLabel;
		TextView signupDateLabel;
		TextView voteDateLabel;
		TextView drawDateLabel;
		TextView voteStatusLabel;
		TextView statusText;
		TextView actionLabel;
		TextView statusLabel;
		TextView myCsLabel;
		TextView prizeLabel;
		TextView detailLabel;
		ImageView picture;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when the list has none to recycle; otherwise the holder comes
		// back from the tag.
		if (convertView == null) { // view reuse and optimize
			holder = new JsHdViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.jxtp_lst_item, null); 
			
			 holder.nameLabel = (TextView) convertView.findViewById(R.id.JxTp_Lst_Item_lblName);
			 holder.descLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblHdMs);
			 holder.signupDateLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblCsRq);
			 holder.voteDateLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblTpRq);
			 holder.drawDateLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblCsKjRq);
			 holder.voteStatusLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblCsTpQk);
			 holder.statusText = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblCsZt);
			 holder.actionLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblMyOpt);
			 holder.statusLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblZt);
			 holder.picture = (ImageView)convertView.findViewById(R.id.JxTp_Lst_Item_ImgPic);
			 holder.prizeLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblHdJp);
			 holder.myCsLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblMyCs);
			 holder.detailLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Item_lblGdXq);
			 
			 convertView.setTag(holder);
		} else { 
			holder = (JsHdViewHolder) convertView.getTag();
		}

		currentItem = items.get(position); 
		holder.nameLabel.setText(currentItem.getstrHdBt());
		holder.descLabel.setText(currentItem.getstrHdSm());
		// Start and end dates A and B give "报名日期：A 至 B"; empty values leave just the fixed words.
		holder.signupDateLabel.setText("报名日期："+currentItem.getstrBmQsRq()+ " 至 "+currentItem.getstrBmJsRq());
		holder.voteDateLabel.setText("投票日期："+currentItem.getstrPxQsRq()+ " 至 "+currentItem.getstrPxJsRq());
		// With 8 signed up and a limit of 20 this reads "当前已有8人报名，报名限20人".
		holder.voteStatusLabel.setText("当前已有"+String.valueOf(currentItem.getIcsrs())+"人报名，报名限"+String.valueOf(currentItem.getIbmxzrs())+"人");  
		holder.drawDateLabel.setText("开奖日期："+currentItem.getstrKjRq()+"日前开奖"); 
		
		// Cancelling first stops a pending load from an earlier row from overwriting the default
		// picture on a recycled view.
		if(currentItem.getstrHdTx().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.picture);
			holder.picture.setImageResource(R.drawable.t_pxtp_1);  
		}else{
			loadImage("http://img.example:8803/" + currentItem.getstrHdTx(), holder.picture);
		}
		  
		// Only values 0 to 5 are handled. Any other value leaves the action, status and prize
		// texts and the colour as the recycled view last had them, or as the layout defines them
		// for a new view.
		switch(currentItem.getIHdzt()) { 
		case 0: 	/// 还未开始报名	
			holder.actionLabel.setText("还未开始");
			holder.statusLabel.setText("计划中"); 
			holder.prizeLabel.setText("活动奖品");
			holder.actionLabel.setTextColor(Color.rgb(192, 192, 192));
			break;
		case 1:		/// 期间报名
			// 0 means the signup text and bright colour; any other value shows the signed-up text
			// in grey-blue.
			if(currentItem.getIsfcs() == 0) {
				holder.actionLabel.setText("我要报名");
				holder.statusLabel.setText("报名中"); 
				holder.prizeLabel.setText("活动奖品");
				holder.actionLabel.setTextColor(Color.rgb(5, 225, 162));
			}else {
				holder.actionLabel.setText("我已报名");  
				holder.statusLabel.setText("报名中");
				holder.prizeLabel.setText("活动奖品");
				holder.actionLabel.setTextColor(Color.rgb(108, 122, 129));				
			}
			break;
		case 2:
			holder.actionLabel.setText("参赛内容审核中");
			holder.statusLabel.setText("审核中");
			holder.prizeLabel.setText("活动奖品");
			holder.actionLabel.setTextColor(Color.rgb(192, 192, 192));
			break;
		case 3: 	/// 到了投票期了
			holder.actionLabel.setText("现在投票"); 
			holder.statusLabel.setText("投票中"); 
			holder.prizeLabel.setText("活动奖品");
			holder.actionLabel.setTextColor(Color.rgb(5, 225, 162));
			break;
		case 4: 	/// 投票结束了
			// Both branches differ only in the prize text, which also decides the message sent
			// when that label is tapped.
			if(currentItem.getIisKj()==0) {
				holder.actionLabel.setText("投票查阅");
				holder.statusLabel.setText("已结束"); 
				holder.prizeLabel.setText("获奖名单正在统计");
				holder.actionLabel.setTextColor(Color.rgb(108, 122, 129));
			}else {
				holder.actionLabel.setText("投票查阅");
				holder.statusLabel.setText("已结束"); 
				holder.prizeLabel.setText("获奖名单");
				holder.actionLabel.setTextColor(Color.rgb(108, 122, 129));				
			}
			break;
		case 5:		/// 已开奖
			holder.actionLabel.setText("投票查阅");
			holder.statusLabel.setText("已结束"); 
			holder.prizeLabel.setText("获奖名单");
			holder.actionLabel.setTextColor(Color.rgb(108, 122, 129));
			break;
		}
		
		// Only the exact value 1 shows these two labels; 0 or any other value hides them.
		if(currentItem.getIsfcs() == 1) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.myCsLabel.setVisibility(View.VISIBLE);
		}else {
			holder.statusText.setVisibility(View.GONE);
			holder.myCsLabel.setVisibility(View.GONE);
		}
		
		  
		/// 获奖名单
		holder.prizeLabel.setTag(position);
		holder.prizeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) {
				// findViewById returns the view itself when its own id matches, so tView is the
				// tapped label.
				TextView tView = (TextView)aiView.findViewById(R.id.JxTp_Lst_Item_lblHdJp);
				// The tag is always an Integer set above, so this parse yields the bound position.
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				
				String iStr = tView.getText().toString();
				// The text decides the message: "获奖名单" and "获奖名单正在统计" both contain the phrase and
				// give 13 (state 5, or state 4 with either getIisKj value), while "活动奖品" (states 0
				// to 3) gives 12.
				if(iStr.contains("获奖名单")) {
					message.what = 13;
				}else {
					message.what = 12;
				}
				handler.sendMessage(message);  
			}
		});		
		
		/// 我的参赛
		holder.myCsLabel.setTag(position);
		holder.myCsLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) { 
				TextView tView = (TextView)aiView.findViewById(R.id.JxTp_Lst_Item_lblMyCs);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Sent only from a visible label, which means getIsfcs is 1, since a GONE view
				// receives no taps.
				message.what = 17; 
				handler.sendMessage(message);				
			}
		});

		/// 我要报名，投票查阅
		holder.actionLabel.setTag(position);
		holder.actionLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) { 
				TextView tView = (TextView)aiView.findViewById(R.id.JxTp_Lst_Item_lblMyOpt);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Sent with 14 in every state, including the ones drawn in grey, so the handler
				// has to check the item state itself.
				message.what = 14; 
				handler.sendMessage(message);				
			}
		});
		
		/// 查看活动详情 
		holder.detailLabel.setTag(position);
		holder.detailLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) { 
				TextView tView = (TextView)aiView.findViewById(R.id.JxTp_Lst_Item_lblGdXq);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Detail taps always send 19 with the row position.
				message.what = 19;  
				handler.sendMessage(message);				
			}
		});
			
		return convertView;
	}
}

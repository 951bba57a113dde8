/*
 * Fills a list with one row per Item_JsTp. getView inflates or reuses a row, keeps its views in a
 * JsTpViewHolder stored as the row's tag, and sets the name, content, vote counts, avatar and an
 * optional photo. The constructor's type decides whether the vote label appears, and the filter
 * string picks which relation text is shown. Three tap targets send a Message to the given handler
 * with arg1 holding the row position and what naming the target.
 */
package com.beltavex.jstp;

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

import com.belvotia.jstp.Item_JsTp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_JsTp extends BaseAdapter {
	private ArrayList<Item_JsTp> items = new ArrayList<Item_JsTp>();
	private Item_JsTp currentItem;

	private JsTpViewHolder holder;
	private Context context;

	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	/**
	 * 0 shows the vote label on every row; any other value hides it on every row.
	 */
	private int listType = 0;
	/**
	 * Empty or "全部" shows getstrCsrGxMc; any other value shows getstrCsrBj.
	 */
	private String filter = "";
	
	public Adp_JsTp(
			int Type,ArrayList<Item_JsTp> Items,String aiFilter, Context aiContext,Handler aiHandler
	) {
		items = Items;
		listType = Type;
		context = aiContext;
		handler = aiHandler;
		filter = aiFilter;
	}
	
	/// 加载图像的方法
	private void loadImage(String url, ImageView pic) {
		// Options built per call: loading and failure images, memory and disk caching, and RGB_565
		// bitmaps. ImageLoader must be configured before the first load.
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

	static class JsTpViewHolder {
		TextView contentLabel;
		TextView relationLabel;
		TextView voteLabel;
		TextView countLabel;
		TextView remarkLabel;
		TextView photoCountLabel;
		ImageView avatar;
		ImageView photo;
		RelativeLayout layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are looked up once per inflated row; recycled rows get their holder back from the
		// tag.
		if (convertView == null) { // view reuse and optimize
			holder = new JsTpViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.jxtp_lst_tp_item, null); 

			holder.contentLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_lblNr);
			holder.relationLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_lblRyGx);
			
			holder.countLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_lblPs);
			holder.voteLabel = (TextView)convertView.findViewById(R.id.jxTp_Lst_Tp_Item_lblTp);

			holder.avatar = (ImageView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_ImgTx);
			holder.photo = (ImageView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_Imgpic);
			
			holder.remarkLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_lblBjRm);
			holder.photoCountLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_Tp_Item_lblTpSl);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout2);
			
			convertView.setTag(holder);
		}else{
			holder = (JsTpViewHolder) convertView.getTag();
		}
		
		currentItem = items.get(position);
		
		holder.remarkLabel.setText(currentItem.getstrCsrName());
		holder.contentLabel.setText(currentItem.getstrTpNr());
		// With 120 total and 3 of mine this reads "总共已投120票/我已投3票".
		holder.countLabel.setText("总共已投"+String.valueOf(currentItem.getITpSl())+"票/我已投"+String.valueOf(currentItem.getIMyTpSl())+"票");
		if(filter.equals("全部") || filter.equals("")) {
			holder.relationLabel.setText(currentItem.getstrCsrGxMc());
		}else {
			holder.relationLabel.setText(currentItem.getstrCsrBj());
		}
		
		// Cancelling a pending load keeps an image queued for an earlier row from replacing the
		// default avatar on a recycled view.
		if(currentItem.getstrCsrTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr); 
		}else {
			loadImage("http://img.example:8803/" + currentItem.getstrCsrTx(), holder.avatar);
		}

		// Visibility is set in both branches because a recycled row may carry the state of a
		// different item.
		if(currentItem.getstrZpDz().equals("")) { 
			holder.photo.setVisibility(View.GONE);
			holder.photoCountLabel.setVisibility(View.GONE);
		}else {
			holder.photo.setVisibility(View.VISIBLE);
			holder.photoCountLabel.setVisibility(View.VISIBLE);
			String imgStr = currentItem.getstrZpDzs();
			// The count is the number of comma-separated parts in getstrZpDzs. "a.jpg,b.jpg,c.jpg"
			// gives 3. Trailing empty parts are dropped, so "a.jpg," gives 1, and an empty string
			// also gives 1.
			holder.photoCountLabel.setText("图"+String.valueOf(imgStr.split(",").length) +"张");
			
			// Only the single path from getstrZpDz is shown; the full list is used just for the
			// count.
			loadImage("http://img.example:8803/" + currentItem.getstrZpDz(), holder.photo);
		}
		
		if(listType == 0) {
			holder.voteLabel.setVisibility(View.VISIBLE);
		}else {  
			holder.voteLabel.setVisibility(View.GONE);
		}
		  
		/// 要投票哦
		holder.voteLabel.setTag(position);
		holder.voteLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) {
				TextView tView = (TextView)aiView.findViewById(R.id.jxTp_Lst_Tp_Item_lblTp);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Vote taps send 13 with the row position in arg1.
				message.what = 13;
				handler.sendMessage(message);				
			}
		});		

		/// 详情 
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) { 
				// findViewById matches the tapped layout itself, so its tag holds the bound
				// position.
				RelativeLayout tView = (RelativeLayout)aiView.findViewById(R.id.relativeLayout2);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Taps on the row area send 12.
				message.what = 12; 
				handler.sendMessage(message);				
			}
		});	
		
		/// 图片
		holder.photo.setTag(position);
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aiView) { 
				ImageView tView = (ImageView)aiView.findViewById(R.id.JxTp_Lst_Tp_Item_Imgpic);
				int idx = Integer.valueOf(tView.getTag().toString());
				Message message = new Message();
				message.arg1 = idx;
				// Photo taps send 18; the photo is hidden when getstrZpDz is empty, so only rows
				// with a photo can send it.
				message.what = 18; 
				handler.sendMessage(message);				
			}
		});			
		
		return convertView;
	}
}

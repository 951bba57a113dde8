/*
 * Fills a list with one row per Item_HjMd. getView inflates a row the first time, or reuses a
 * recycled one, and keeps its child views in an HjMdViewHolder stored as the row's tag. It then
 * sets the texts from the item at that position. A group header is shown only on the first of
 * consecutive rows sharing the same getstrJpDjMc value, so the list must already be ordered with
 * equal values next to each other. The avatar is loaded through ImageLoader when the item has a
 * path; otherwise a default picture is chosen from getstrUserXb.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.jstp.Item_HjMd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_HjMd extends BaseAdapter {
	/**
	 * Replaced by the caller's own list in the constructor, so later changes to that list show
	 * here once the adapter is told to refresh.
	 */
	private ArrayList<Item_HjMd> items = new ArrayList<Item_HjMd>();
	private Item_HjMd currentItem;
	
	/**
	 * Reassigned on every getView call, so it only describes the row being bound during that call.
	 */
	private HjMdViewHolder holder; 
	private Context context;

	private Handler handler = new Handler();
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	private int selectedIndex = 0;
	
	/**
	 * Empty or "全部" counts as no filter, and lets the side label show getstrGxMc in place of
	 * getstrUserYxBj.
	 */
	private String filterType = "";
	
	public Adp_HjMd(
			 ArrayList<Item_HjMd> Items
			,String aiFilterType
			,Context aiContext, Handler aiHandler
	) {
		items = Items;
		filterType = aiFilterType;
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
		// The id is just the position, so ids shift whenever the list order changes.
		return position;
	}

	static class HjMdViewHolder {
		TextView djLabel;
		TextView nrLabel;
		TextView nameLabel;
		TextView pmLabel;
		TextView yxBjLabel;
		ImageView avatar;
		RelativeLayout layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are looked up only once per inflated row; recycled rows get their holder back from
		// the tag.
		if (convertView == null) { // view reuse and optimize
			holder = new HjMdViewHolder();
			// Inflating with a null parent means the root's layout_ attributes in the XML are not
			// applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.jxtp_lst_hjview_item, null);
			 
			 holder.djLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_lblHjDj);
			 holder.nrLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_lblHjNr);
			 holder.nameLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_lblName);
			 holder.yxBjLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_lblYxBj);
			 holder.pmLabel = (TextView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_lblPm);
			 holder.avatar = (ImageView)convertView.findViewById(R.id.JxTp_Lst_HjView_item_imgTx);
			 holder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout3);
			 
			 convertView.setTag(holder);
		}else { 
			holder = (HjMdViewHolder) convertView.getTag();
		}
		
		currentItem = items.get(position); 
		
		// 同一奖项等级只在第一行显示分组头
		holder.layout.setVisibility(position > 0 && currentItem.getstrJpDjMc().equals(items.get(position - 1).getstrJpDjMc()) ? View.GONE : View.VISIBLE);
		
		holder.djLabel.setText(currentItem.getstrJpDjMc());
		holder.nrLabel.setText(currentItem.getstrJpNr());
		holder.nameLabel.setText(currentItem.getstrUserName());
		// Unfiltered rows prefer getstrGxMc and fall back to getstrUserYxBj when it is empty;
		// filtered rows always show getstrUserYxBj.
		if(filterType.equals("全部") || filterType.equals("")) {
			if(currentItem.getstrGxMc().equals("")) {
				holder.yxBjLabel.setText(currentItem.getstrUserYxBj());
			}else {
				holder.yxBjLabel.setText(currentItem.getstrGxMc());	
			}
		}else {
			holder.yxBjLabel.setText(currentItem.getstrUserYxBj());
		}
		
		// A count of 12 gives "共12票".
		holder.pmLabel.setText("共"+ String.valueOf(currentItem.getITpSl()) + "票");
		
		if(!currentItem.getstrUserTx().equals("")){
			// The item holds a relative path, which is appended to the fixed image host prefix.
			loadImage("http://img.example:8803/" + currentItem.getstrUserTx(), holder.avatar);
		}else {
			// A recycled ImageView may still have a load pending from an earlier row; cancelling
			// it keeps that image from replacing the default set below.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			// Only the exact value "男" picks the first default; any other value, including empty,
			// picks the second.
			if(currentItem.getstrUserXb().equals("男")) {
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else{
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		}
		
		return convertView;
	}
}

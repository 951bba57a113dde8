/*
 * Binds product reviews to recycled rows: reviewer name, time, text and score, an avatar loaded
 * through ImageLoader, an optional grid of review pictures, and an optional block showing the
 * latest reply with the reply count. getView keeps child views in a ReviewViewHolder on each row's
 * tag. The reply count is the only control given a listener here; it reads the row position from
 * its tag and posts it in arg1 of a message with what 5 to the caller's handler. The same handler
 * and the row position are also passed to each picture-grid adapter that getView builds.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.shop.Item_JyPj;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Adp_JyPj extends BaseAdapter {
	private ArrayList<Item_JyPj> items = new ArrayList<Item_JyPj>();

    private Handler handler = new Handler();
    private int selectedPosition = 0;
    private int cachedPosition;
    
    private Context context;
    private ReviewViewHolder holder;
    private Item_JyPj currentItem;
    
    public Adp_JyPj(ArrayList<Item_JyPj> items, Context context, Handler handler){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A row is inflated only when no recycled view is offered; otherwise the holder stored on
    	// its tag is reused.
    	if (convertView == null) {    		    		
    		holder = new ReviewViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_jypjmorelst_item, null);
			holder.replyReplierName = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreHfLst_Item_lblPjR);
			holder.replyTimeText = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreHfLst_Item_lblPjSj);
			holder.replyContent = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreHfLst_Item_lblPjNr);
			holder.replyCountText = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreHfLst_Item_lblHfSl);
			holder.replierName = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_lblPjR);
			holder.content = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_lblPjNr);
			holder.replyTime = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_lblPjSj);
			holder.scoreText = (TextView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_lblPf);
			holder.pictureGrid = (GridView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_Gv);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_Rel);
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.Shop_JyPjMoreHfLst_Item_Rel);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.Shop_JyPjMoreLst_Item_ImgTx);
			convertView.setTag(holder);
		} else {		
			holder = (ReviewViewHolder) convertView.getTag();
		}	
    	
    	currentItem = items.get(position);
    	//分类赋值
    	holder.replierName.setText(currentItem.getstrPlr());//评论人
    	holder.replyTime.setText(currentItem.getstrPlsj()); //评论时间
    	holder.content.setText(currentItem.getstrPlNr());//内容
    	holder.scoreText.setText("评分："+currentItem.getstrPf());//评分
		//头像
    	if (currentItem.getstrPlrTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {	
			loadImage("http://shop.example:8803/"+currentItem.getstrPlrTx(), holder.avatar); 
		}
    	//评论图片
		if (currentItem.getstrPic().equals("")){
			holder.pictureGrid.setVisibility(View.GONE);
		} else {
			// The holder's URL list belongs to the recycled row and is reused, so it is cleared
			// before being refilled for this review.
			holder.pictureGrid.setVisibility(View.VISIBLE);
			//重置
			holder.pictureUrls.clear();
			// Each comma-separated path becomes one grid cell, e.g. "a.jpg,b.jpg" gives two; split
			// drops trailing empty pieces.
			String[] strs = currentItem.getstrPic().split(",");
			for (int i=0; i < strs.length; i++) {
				holder.pictureUrls.add(strs[i]);
			}
			// A new grid adapter is built on every bind, receiving the same handler and this row's
			// position.
			holder.pictureAdapter = new Adp_Shop_GvPic(holder.pictureUrls, context, handler, position);
			holder.pictureGrid.setAdapter(holder.pictureAdapter);
			holder.pictureAdapter.notifyDataSetChanged();
		}
		//回复的内容
		if (currentItem.getIHfSl()>0){
			holder.replyLayout.setVisibility(View.VISIBLE);
			if (currentItem.getIfhlx()==0) //用户再次回复
			{
				holder.replyReplierName.setText("追加评论："+currentItem.getstrPlr());
			}
			else //商家回复
			{
				holder.replyReplierName.setText("商家回复：");
			}
			// e.g. a count of 3 reads "回复3条".
			holder.replyCountText.setText("回复"+String.valueOf(currentItem.getIHfSl())+"条");
			holder.replyTimeText.setText(currentItem.getstrHfSj());
			holder.replyContent.setText(currentItem.getstrHfNr());
		
		}else{
			holder.replyLayout.setVisibility(View.GONE);
		}
		// The listener is set on every bind, but the tag holds the position it reports, read at
		// click time.
		holder.replyCountText.setTag(position);
		holder.replyCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView mbtn = (TextView) v.findViewById(R.id.Shop_JyPjMoreHfLst_Item_lblHfSl);
				// v is the clicked count label itself, whose tag holds the position from the
				// latest bind.
				selectedPosition = Integer.valueOf(mbtn.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			msg.what = 5;
    			handler.sendMessage(msg);
			}
        });
			        
        return convertView;
    }
        
    /**
     * Same display options as elsewhere: a loading and a failure drawable, memory and disk
     * caching, and RGB_565 decoding; the load runs asynchronously through the singleton
     * ImageLoader.
     */
    private void loadImage(String imageUrl, ImageView processedImage){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.t_gg_loading7) //加载过程中显示的图片
			.showImageOnFail(R.drawable.t_gg_wrong7)
			.cacheInMemory(true) //设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).build(); //设置图片的解码类型，不同格式都会影响图片显示效果
			
		ImageLoader.getInstance().displayImage(imageUrl, processedImage,options);
	}
    
    /**
     * Each holder owns its URL list and keeps it across binds of the same row, which is why
     * getView clears it before refilling.
     */
    static class ReviewViewHolder {
    	CircleImageView avatar;
    	
    	TextView replierName;
        TextView replyTime;
        TextView content;
        TextView scoreText;
        
        GridView pictureGrid;
        ArrayList<String> pictureUrls = new ArrayList<String>();
        Adp_Shop_GvPic pictureAdapter;
    	
        TextView replyReplierName;
        TextView replyTimeText;
        TextView replyContent;
        TextView replyCountText;
                
        RelativeLayout itemLayout;
        RelativeLayout replyLayout;
        
    }
}

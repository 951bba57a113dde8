/*
 * Binds a list of shop orders to recycled row views. Each row gets product, price, quantity and
 * shop text, and its status, action-button and summary texts are chosen from the order state, any
 * refund record and the days-left count. The product picture and shop logo are loaded through the
 * shared ImageLoader. getView keeps each row's child views in a ViewHolder stored on the row's
 * tag, so anything a bind may change has to be set again on every bind. Five row controls take
 * clicks; each listener reads the row position back from its view's tag and posts a Message with
 * that position in arg1 to the caller's handler.
 */
package com.beltavex.shop;

import android.app.Activity;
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

import com.belvotia.shop.Item_ShopJyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_JyMx_MyLst_Gg extends BaseAdapter {
	/**
	 * Backing list. The constructor replaces this default with the caller's list by reference, so
	 * getCount and getView always read whatever that list holds at the time.
	 */
	private ArrayList<Item_ShopJyInfo> items = new ArrayList<Item_ShopJyInfo>();
     
    /**
     * Receives every click message; the constructor replaces this default with the caller's
     * handler.
     */
    private Handler handler = new Handler();
    /**
     * Written by each click listener from the clicked view's tag just before its message is sent.
     */
    private int selectedPosition = 0;
    private int cachedPosition;
    
    private Context context;
    /**
     * Kept as a field rather than a local, so it always refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder holder;
    private Item_ShopJyInfo currentItem;
    private ArrayList<String> pictureUrls;
    
    private Activity activity;
    
    /**
     * The context is used to inflate rows, and the handler receives all five kinds of click
     * messages.
     */
    public Adp_JyMx_MyLst_Gg(ArrayList<Item_ShopJyInfo> items, Context context, Activity activity, Handler handler){
        this.items = items;
        this.context=context;
        this.handler = handler;
        this.activity = activity;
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
        // The position doubles as the id, so an id follows the slot in the list, not the order in
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A row is inflated only when no recycled view is offered; its child views are looked up
    	// once and kept in a ViewHolder on the tag.
    	if (convertView == null) {    		    		
    		holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_jylst_item_gg, null);
			holder.productName = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblSpMc);
			holder.priceText = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblGmJe);
			holder.quantityText = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblGmSl);
			holder.statusText = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblDdZt);
			holder.shopName = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblShMc);
			holder.productImage = (ImageView) convertView.findViewById(R.id.Shop_JyLst_Item_ImgPic);
			holder.shopLogo = (ImageView) convertView.findViewById(R.id.Shop_JyLst_Item_ImgShTx);
			holder.moreButton = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt);
			holder.actionButton = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblOpt);
			holder.summaryText = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblGmSm);
			holder.contactButton = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblLxKf);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblSpMs);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.Shop_JyLst_Item_Rel);
			convertView.setTag(holder);
		} else {		
			// Recycled row: reuse the child-view lookups stored when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}	
    	
    	currentItem = items.get(position);
    	
    	holder.descriptionText.setText(currentItem.getstrSpMs());
    	// The summary starts empty and hidden on every bind, so a recycled row shows it only when
    	// the current state fills it in and makes it visible again.
    	holder.summaryText.setText("");
    	holder.summaryText.setVisibility(View.GONE);
    	
    	holder.productName.setText(currentItem.getstrSpMc() + " " + currentItem.getstrSpGgXhYs());
		// The paid amount is formatted with two decimals, e.g. 12.5 becomes "12.50".
		holder.priceText.setText(String.format("%.2f", currentItem.getDsjzfje()));
		// Quantity inside its count label, e.g. 3 gives "共3件".
		holder.quantityText.setText("共"+String.valueOf(currentItem.getIgmsl())+"件");
		holder.shopName.setText(currentItem.getstrShMc());
		
		// The action button is shown by default here; only the states that hide it make it GONE.
		holder.actionButton.setVisibility(View.VISIBLE);
		// The order state picks the status text, button label, button background and summary;
		// values with no case here go to default and set none of these.
		switch (currentItem.getIjyzt()) {
		case -1: //已过期
			holder.statusText.setText("已过期");
			holder.actionButton.setText("再次购买");
			holder.actionButton.setVisibility(View.GONE);
			holder.summaryText.setText("");
        	holder.summaryText.setVisibility(View.GONE);
        	holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
			break;
		// In the refund branch the summary stays hidden from the reset above; only the day-count
		// branch shows it.
		case 1:
			//先查看是否有退款信息，如果有，显示退款信息，如果没有，显示使用信息
			if (currentItem.getItkid()>0) {		
				
				// Refund status -1 hides the button; 0, 1 and 2 keep it visible with the
				// refund-progress label and differ only in the status text.
				switch (currentItem.getItkzt()) {
				case -1: //商家拒绝退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
					holder.actionButton.setText("再次购买");
					holder.actionButton.setVisibility(View.GONE);
					holder.statusText.setText("拒绝退款");
					break;
				case 0: //申请退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("退款已申请");
					break;
				case 1: //商家确认
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("商家已确认");
					break;
				case 2: //已退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("退款已完成");
					break;
				}
	        } else {
	        	//判断是否是临期
				if (currentItem.getIsyts()>=0) {
					holder.actionButton.setText("现在使用");
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
					holder.statusText.setText("待使用");
					holder.summaryText.setText(String.valueOf(currentItem.getIsyts())+"天后将不能使用，但可退款");
					holder.summaryText.setTextColor(Color.rgb(108, 122, 129));
				} else {
					holder.actionButton.setText("申请退款");
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.statusText.setText("待退款");
					holder.summaryText.setText("到店使用日期已过，请申请退款");
					holder.summaryText.setTextColor(Color.rgb(255, 99, 71));
				}
	            // Both day-count branches end by showing the summary they just filled.
	            holder.summaryText.setVisibility(View.VISIBLE);
			}			
			break;
		// State 2 follows state 1, except that a refused refund also clears the button label and
		// the still-usable summary is drawn in red instead of grey.
		case 2:
			//先查看是否有退款信息，如果有，显示退款信息，如果没有，显示当前待消费
			if (currentItem.getItkid()>0) {		
				
				switch (currentItem.getItkzt()) {
				case -1: //商家拒绝退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
					holder.actionButton.setText("");
					holder.actionButton.setVisibility(View.GONE);
					holder.statusText.setText("拒绝退款");
					break;
				case 0: //申请退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("退款已申请");
					break;
				case 1: //商家确认
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("商家已确认");
					break;
				case 2: //已退款
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
					holder.actionButton.setText("退款进度");
					holder.statusText.setText("退款已完成");
					break;
				}
	        } else {
	        	holder.actionButton.setText("现在使用");
	        	holder.statusText.setText("待消费");
	        	//判断是否是临期
				if (currentItem.getIsyts()>=0) {
					holder.actionButton.setText("现在使用");
					holder.statusText.setText("待使用");
					holder.summaryText.setText(String.valueOf(currentItem.getIsyts())+"天后将不能使用，但可退款");
					holder.summaryText.setTextColor(Color.rgb(255, 99, 71));
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
				} else {
					holder.actionButton.setText("申请退款");
					holder.statusText.setText("待退款");
					holder.summaryText.setText("到店使用日期已过，请申请退款");
					holder.summaryText.setTextColor(Color.rgb(255, 99, 71));
					holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_org1);
				}
	            holder.summaryText.setVisibility(View.VISIBLE);
			}			
			break;
		// A finished order shows its state time in the summary and hides the button.
		case 3: //已完成	                
            holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
            holder.actionButton.setText("再次购买");
            holder.actionButton.setVisibility(View.GONE);
            holder.statusText.setText("已完成");
            holder.summaryText.setText("使用时间："+currentItem.getstrZtSj());
            holder.summaryText.setTextColor(Color.rgb(108, 122, 129));
            holder.summaryText.setVisibility(View.VISIBLE);
            break;
		// States 5 and 6 render the same way: refund-in-progress status, refund-progress button
		// and no summary.
		case 5: //退款中
			holder.statusText.setText("退款中");
            holder.actionButton.setText("退款进度");
            holder.summaryText.setText("");
        	holder.summaryText.setVisibility(View.GONE);
        	holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
        	break;
        case 6: //退款中
        	holder.statusText.setText("退款中");
            holder.actionButton.setText("退款进度");
            holder.summaryText.setText("");
        	holder.summaryText.setVisibility(View.GONE);
        	holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
        	break;
        case 7: //已退款
        	holder.statusText.setText("已退款");
        	holder.actionButton.setText("退款进度");
        	holder.summaryText.setText("");
        	holder.summaryText.setVisibility(View.GONE);
        	holder.actionButton.setBackgroundResource(R.drawable.textview_yj_menu_green);
        	break;
        default:
	        	break;
		}
		
		// With no picture path, any pending load aimed at this recycled ImageView is cancelled
		// before the placeholder is set; otherwise a late download for the row's previous order
		// could replace the placeholder.
		if (currentItem.getstrPic().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.productImage);
			holder.productImage.setImageResource(R.drawable.t_main_nopic);
		} else {	
			// The stored path is relative and is appended to a fixed server prefix.
			loadImage("http://shop.example:8803/"+currentItem.getstrPic(), holder.productImage); 
		}
		
		if (currentItem.getstrShLogo().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.shopLogo);
			holder.shopLogo.setImageResource(R.drawable.t_gg_gr);
		} else {	
			loadImage("http://shop.example:8803/"+currentItem.getstrShLogo(), holder.shopLogo); 
		}
		
		// The position lives on the view because the view is reused across positions; the listener
		// reads the tag when the click happens, not when the listener was made.
		holder.moreButton.setTag(position);
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the clicked view itself, so findViewById returns v, whose tag holds the
				// position from the latest bind.
				TextView mbtn = (TextView) v.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt);
				selectedPosition = Integer.valueOf(mbtn.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			// The handler receives what 33 with the row position in arg1.
    			msg.what = 33;
    			handler.sendMessage(msg);
			}
        });
			
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView mbtn = (TextView) v.findViewById(R.id.Shop_JyLst_Item_lblOpt);
				selectedPosition = Integer.valueOf(mbtn.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			// The button's current label goes in obj next to the position, so the message
    			// carries the label this bind chose, e.g. "申请退款" or "现在使用".
    			msg.obj = mbtn.getText().toString();
    			msg.what = 5;
    			handler.sendMessage(msg);
			}
        });
			
		holder.productImage.setTag(position);
		holder.productImage.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		ImageView pimage = (ImageView) v.findViewById(R.id.Shop_JyLst_Item_ImgPic); 
        		selectedPosition = Integer.valueOf(pimage.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			// The product picture sends what 7 with the position.
    			msg.what = 7;
    			handler.sendMessage(msg);
        	}			
		});
			
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout mlayout = (RelativeLayout) v.findViewById(R.id.Shop_JyLst_Item_Rel);
				selectedPosition = Integer.valueOf(mlayout.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			// A click anywhere else on the row sends what 8 with the position.
    			msg.what = 8;
    			handler.sendMessage(msg);
			}
        });	
		
		holder.contactButton.setTag(position);
		holder.contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView mbtn = (TextView) v.findViewById(R.id.Shop_JyLst_Item_lblLxKf);
				selectedPosition = Integer.valueOf(mbtn.getTag().toString());
        		Message msg = new Message();
    			msg.arg1 = selectedPosition;
    			// The contact control sends what 23 with the position.
    			msg.what = 23;
    			handler.sendMessage(msg);
			}
        });	
		
        return convertView;
    }
        
    /**
     * Starts an asynchronous display through the singleton ImageLoader, which has to be
     * initialized before this runs. A loading drawable shows meanwhile and a failure drawable on
     * error. Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
     * per pixel and has no alpha.
     */
    private void loadImage(String imageUrl, ImageView processedImage){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.t_gg_loading7) //加载过程中显示的图片
			.showImageOnFail(R.drawable.t_gg_wrong7)
			.cacheInMemory(true) //设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).build(); //设置图片的解码类型，不同格式都会影响图片显示效果
		
		ImageLoader.getInstance().displayImage(imageUrl, processedImage,options);
	}
    
    /**
     * Per-row cache of child views, stored in the row's tag so findViewById runs only when a row
     * is inflated.
     */
    static class ViewHolder {
    	TextView descriptionText;
    	TextView productName;
        TextView contactButton;
        TextView priceText;
        TextView quantityText;
        TextView statusText;
        TextView actionButton;
        TextView shopName;
        TextView moreButton;
        TextView summaryText;
        ImageView productImage;
        ImageView shopLogo;
        RelativeLayout itemLayout;
    }
}

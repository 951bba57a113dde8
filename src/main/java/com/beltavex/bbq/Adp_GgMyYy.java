/*
 * Binds Item_GgMyYy booking records into rows of the ggxx_myyylst_item layout. Each row shows
 * product, shop, booking time, phone, a status-dependent date line, booking method, coins used and
 * a cover picture. Button visibility is set from the booking status and then overridden by the
 * mode fixed in the constructor, so the same records can be shown in different screens. Taps are
 * posted as Messages to the owner's handler with the row position in arg1. The more and operate
 * buttons only send in mode 0; the picture, location icon and whole row always send.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_GgMyYy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * @description：广告预约列表适配器(窗体：我的预约)
 */
public class Adp_GgMyYy extends BaseAdapter {

	private Context context;
	private ArrayList<Item_GgMyYy> items=new ArrayList<Item_GgMyYy>();
	private Item_GgMyYy CurrentItem;
	private GgMyYyHolder holder;
	private Handler handler=new Handler();
	
	private int rowFlag=0;
	private int mode=0;	//0、1 或 -1，决定按钮的显示与点击
		
	/**
	 * The mode is set once here and read by both getView and the click listeners, so one adapter
	 * instance always uses one mode.
	 */
	public Adp_GgMyYy(ArrayList<Item_GgMyYy> arr,int mode, Context context,Handler handler) {
		this.items=arr;
		this.mode=mode;
		this.context = context;
		this.handler=handler;
	}
	
	static class GgMyYyHolder
	{
		private RelativeLayout containerView;
		private ImageView pictureView;
		private TextView productNameView;
		private TextView bookTimeView;
		private TextView phoneView;
		private TextView deadlineView; 
		private TextView methodView;
		private TextView coinView;
		private TextView moreButton;
		private TextView optButton;
		private TextView shopNameView;
		private ImageView promoIconView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent1) {
		
		
		// New rows look up all twelve children once into the holder; recycled rows reuse it from
		// the tag.
		if (convertView == null) {
			this.holder = new GgMyYyHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.ggxx_myyylst_item, null);
			this.holder.productNameView = ((TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblSpMc));
			this.holder.bookTimeView = ((TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblYySj));
			this.holder.pictureView = ((ImageView) convertView.findViewById(R.id.Shop_JyLst_Item_ImgPic));
			this.holder.phoneView = ((TextView) convertView.findViewById(R.id.shop_JyLst_Item_lblYySjh));
			this.holder.deadlineView = ((TextView) convertView.findViewById(R.id.shop_JyLst_Item_lblYyJzRq));
			this.holder.methodView = ((TextView) convertView.findViewById(R.id.shop_JyLst_Item_lblYyFs));
			this.holder.coinView = ((TextView) convertView.findViewById(R.id.shop_JyLst_Item_lblYyWdb));
			this.holder.moreButton = ((TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt));
			this.holder.optButton = ((TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblOpt));
			this.holder.shopNameView = ((TextView) convertView.findViewById(R.id.Shop_JyLst_Item_lblShMc));
			this.holder.promoIconView = ((ImageView) convertView.findViewById(R.id.imageView29));
			this.holder.containerView = ((RelativeLayout) convertView.findViewById(R.id.Shop_JyLst_Item_Rel));
			convertView.setTag(this.holder);
		}else {
			this.holder = (GgMyYyHolder) convertView.getTag();
		}
		
		
		this.CurrentItem = items.get(position);
		this.holder.productNameView.setText(CurrentItem.getstrGgMc());
		this.holder.bookTimeView.setText("预约于"+CurrentItem.getstrYySj()); //预约时间
		this.holder.phoneView.setText("预约手机号："+CurrentItem.getstrYySjh());	//预约手机号
		// Status picks the date line: -1 shows the cancellation date, 0 the processing deadline,
		// and any other value the date it was processed.
		if (CurrentItem.getIyyzt() == -1) {
			this.holder.deadlineView.setText("预约取消日期："+CurrentItem.getstrYyQxSj());
		}else if (CurrentItem.getIyyzt() == 0) {
			this.holder.deadlineView.setText("办理截止日期："+CurrentItem.getstrYyJzRq()); //预约截止日期
		}else {
			this.holder.deadlineView.setText("预约办理日期："+CurrentItem.getstrYyBlSj());
		}
		// Only method 0 means in-store; every other value is shown as a home visit.
		if(CurrentItem.getIyyfs() == 0){
			this.holder.methodView.setText("预约方式：店内办理");	//预约方式
		}else{
			this.holder.methodView.setText("预约方式：上门办理");
		}
		this.holder.coinView.setText("使用位动币："+String.valueOf(CurrentItem.getIyywdb())+"个");	//使用位动币
		this.holder.shopNameView.setText(CurrentItem.getstrShMc());
		
		String picPath = "http://img.example:8803/"+CurrentItem.getstrGgFm();
		loadImage(picPath,holder.pictureView);
		
		
		//hide and display
		if(CurrentItem.getIyyzt() == 0){
			// Status-based visibility comes first because the mode switch below may override it:
			// only status 0 leaves both buttons visible before the switch.
			holder.optButton.setVisibility(View.VISIBLE);	//处理
			holder.moreButton.setVisibility(View.VISIBLE);	//查看
		}else{
			holder.optButton.setVisibility(View.GONE);	//处理
			holder.moreButton.setVisibility(View.GONE);	//查看
		}
		
		// With mode 0, more is always shown and operate follows status. With mode 1, more is shown
		// and operate hidden. With mode -1, operate is hidden and more appears only as a notice.
		// Any other mode keeps the status-based result and the layout's own button text.
		switch(mode)
		{
		case 0://我的预约
			holder.moreButton.setVisibility(View.VISIBLE);	//查看
			holder.moreButton.setText("更多操作");
			break;
		case 1://预约购买
			holder.moreButton.setVisibility(View.VISIBLE);	//查看
			holder.moreButton.setText("预约详情");
			holder.optButton.setVisibility(View.GONE);
			break;
		case -1://购买详情
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.optButton.setVisibility(View.GONE);
			// For mode -1, status -1 shows the cancelled notice; otherwise getIisyygq of -1 shows
			// the expired notice. Status 2 with getIisyygq 0 hides the button entirely.
			if(CurrentItem.getIyyzt() < 0){	
				holder.moreButton.setText("预约被取消");	//预约已取消
			}else if(CurrentItem.getIisyygq() == -1){
				holder.moreButton.setText("预约已过期");	//是否预约过期
			}else{
				holder.moreButton.setVisibility(View.GONE);
			}
			break;
		}
		
		//更多操作
		this.holder.moreButton.setTag(position);
		// In modes other than 0 the button may be visible but its tap sends nothing.
		this.holder.moreButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mode == 0){	//我的预约
					// findViewById returns v itself because it carries this id, so the tag parsed
					// is the position set on this bind.
					int tag = Integer.valueOf(((TextView)v.findViewById(R.id.Shop_JyLst_Item_lblMoreOpt)).getTag().toString());
					Message m=new Message();
					m.what=33;	//更多操作
					m.arg1=tag;
					handler.sendMessage(m);
				}
			}
		});
		
		//处理
		this.holder.optButton.setTag(position);
		// Like the more button, operate taps are dropped unless the mode is 0.
		this.holder.optButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mode == 0){	//我的预约
					int tag = Integer.valueOf(((TextView)v.findViewById(R.id.Shop_JyLst_Item_lblOpt)).getTag().toString());
					Message m=new Message();
					m.what=38;	//处理
					m.arg1=tag;
					handler.sendMessage(m);
				}
			}
		});
		
		//广告图片
		this.holder.pictureView.setTag(position);
		// Picture taps are sent in every mode.
		this.holder.pictureView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(((ImageView)v.findViewById(R.id.Shop_JyLst_Item_ImgPic)).getTag().toString());
				Message m=new Message();
				m.what=41;	//广告图片
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		//有位置信息时显示图标
		if(CurrentItem.getDlat() > 0){
			// A latitude of zero or less hides the icon, so a missing position stored as 0 shows
			// nothing.
			this.holder.promoIconView.setVisibility(View.VISIBLE);			
		}else{
			this.holder.promoIconView.setVisibility(View.GONE);			
		}
		
		//图标点击
		this.holder.promoIconView.setTag(position);
		// Icon taps are sent whenever the icon is visible, whatever the mode.
		this.holder.promoIconView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(((ImageView)v.findViewById(R.id.imageView29)).getTag().toString());
				Message m=new Message();
				m.what=49;
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		//整条记录
		this.holder.containerView.setTag(position);
		// A tap on the row outside the buttons is posted with the row position in every mode.
		this.holder.containerView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(((RelativeLayout)v.findViewById(R.id.Shop_JyLst_Item_Rel)).getTag().toString());
				Message m=new Message();
				m.what=39;	//广告详细
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});

		return convertView;
	}
	
	//picture
	private void loadImage(String url, ImageView view) {
		 // The same drawable is shown while loading and on failure; results are cached in memory
		 // and on disk and decoded as RGB_565 to save memory.
		 DisplayImageOptions options = 
					new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.t_myinfo_tx_mr).
					showImageOnFail(R.drawable.t_myinfo_tx_mr).
					cacheInMemory(true)
			        .cacheOnDisk(true)
			        .bitmapConfig(Bitmap.Config.RGB_565)
			        .build();
		 
		 ImageLoader.getInstance().displayImage(url, view, options);
	}
}

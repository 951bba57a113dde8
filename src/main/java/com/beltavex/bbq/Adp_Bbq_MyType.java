/*
 * Binds Item_BbQ_Type records into rows of the bbq_mylst_pop_typeitem layout, showing a type name,
 * the user's posted count and a logo. Rows are recycled through a MyTypeHolder stored in the row
 * tag. A tap anywhere on a row's container is posted to the owner's handler as a Message with the
 * row position in arg1; no other action happens here.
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

import com.belvotia.bbq.Item_BbQ_Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_Bbq_MyType extends BaseAdapter {

	private Context context;
	private ArrayList<Item_BbQ_Type> items=new ArrayList<Item_BbQ_Type>();
	private Item_BbQ_Type CurrentItem;
	private MyTypeHolder holder;
	private Handler handler=new Handler();
	
	private Class mdrawable = R.drawable.class;
	private Field field = null;
	
	public Adp_Bbq_MyType(ArrayList<Item_BbQ_Type> arr, Context context,Handler handler) {
		this.items=arr;
		this.context = context;
		this.handler=handler;
	}
	
	static class MyTypeHolder
	{
		private TextView countView;
		private ImageView logoView;
		private TextView nameView;
		private RelativeLayout containerView;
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
		// Ids are just positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent1) {
		
		
		// Only a freshly inflated row looks up its child views; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			this.holder = new MyTypeHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.bbq_mylst_pop_typeitem, null);
			this.holder.countView = ((TextView) convertView.findViewById(R.id.Bbq_MyLst_Pop_TypeItem_lblSqSl));
			this.holder.logoView = ((ImageView) convertView.findViewById(R.id.Bbq_MyLst_Pop_TypeItem_ImgTx));
			this.holder.nameView = ((TextView) convertView.findViewById(R.id.Bbq_MyLst_Pop_TypeItem_lblMc));
			this.holder.containerView = ((RelativeLayout) convertView.findViewById(R.id.Bbq_MyLst_Pop_TypeItem_Rel));
			convertView.setTag(this.holder);
		}else {
			this.holder = (MyTypeHolder) convertView.getTag();
		}
		
		
		this.CurrentItem = items.get(position);
		this.holder.nameView.setText(CurrentItem.getstrLxMc());
		// The count sits between fixed Chinese text, so a getIZsl of 5 reads "您已上墙:5条".
		this.holder.countView.setText("您已上墙:"+String.valueOf(CurrentItem.getIZsl())+"条");
		// Cancelling first keeps a download started for this view's previous row from replacing
		// the t_gg_gr fallback.
		if (CurrentItem.getstrLxLogo().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(this.holder.logoView);
			this.holder.logoView.setImageResource(R.drawable.t_gg_gr);	
		}else {
			String url = "http://img.example:8803/"
					+ CurrentItem.getstrLxLogo();
			loadImage(url, this.holder.logoView);
		}

		//item -- 动态
		this.holder.containerView.setTag(position);
		// A new listener is attached on each bind; it reads the position from the tag, so recycled
		// rows report the right index.
		this.holder.containerView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The container's own id makes findViewById return v, so this parses the position
				// tag set on that container.
				int tag = Integer.valueOf(((RelativeLayout)v.findViewById(R.id.Bbq_MyLst_Pop_TypeItem_Rel)).getTag().toString());
				Message m=new Message();
				m.what=45;	//动态
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		return convertView;
	}
	
	//picture
	private void loadImage(String url, ImageView view) {
		 // The placeholder here is t_myinfo_tx_mr, not the t_gg_gr fallback used for an empty logo
		 // path.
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

/*
 * Turns a list of Item_BbQ_Ly records into rows of the fx_pl_lst_item layout. Rows are recycled
 * through an LyHolder kept in each row's tag. Each row is filled with the poster's name, text,
 * time line, reply count and an avatar loaded asynchronously by the Universal Image Loader
 * singleton. Reply and delete taps are not handled here; each is posted as a Message to the
 * constructor's handler with the row position in arg1, which the owner maps back into the same
 * list.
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

import com.belvotia.bbq.Item_BbQ_Ly;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_Bbq_Ly extends BaseAdapter {

	private Context context;
	private ArrayList<Item_BbQ_Ly> items=new ArrayList<Item_BbQ_Ly>();
	private Item_BbQ_Ly CurrentItem;
	private LyHolder holder;
	private Handler handler=new Handler();
	/**
	 * Compared with each item's getIlyrId in getView to decide whether that row offers deletion.
	 */
	private int UserID=0;
	
	private Class mdrawable = R.drawable.class;
	private Field field = null;
	
	public Adp_Bbq_Ly(int userid,ArrayList<Item_BbQ_Ly> arr, Context context,Handler handler) {
		this.items=arr;
		this.UserID=userid;
		this.context = context;
		this.handler=handler;
	}
	
	static class LyHolder
	{
		private RelativeLayout layoutView;
		private ImageView avatarView;
		private TextView userNameView;
		private TextView timeView;
		private TextView contentView;
		private TextView replyView;
		private TextView deleteView;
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
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent1) {
		
		
		// A null convertView means there is no row to recycle, so one is inflated and its children
		// are looked up once into a new holder; a recycled row brings its holder back from the
		// tag.
		if (convertView == null) {
			this.holder = new LyHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.fx_pl_lst_item, null);
			this.holder.userNameView = ((TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjR));
			this.holder.timeView = ((TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjSj));
			this.holder.avatarView = ((ImageView) convertView.findViewById(R.id.Fx_Pl_Item_ImgTx));
			this.holder.contentView = ((TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjNr));
			this.holder.replyView = ((TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblHf));
			this.holder.layoutView = ((RelativeLayout) convertView.findViewById(R.id.Fx_Pl_Item_Rel));
			this.holder.deleteView = ((TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblDel));
			convertView.setTag(this.holder);
		}else {
			this.holder = (LyHolder) convertView.getTag();
		}
		
		
		this.CurrentItem = items.get(position);
		// With UserID 7, an item whose getIlyrId is 7 shows the delete label and any other id
		// hides it with GONE, so it takes no space.
		if (CurrentItem.getIlyrId() == this.UserID) {
			this.holder.deleteView.setVisibility(View.VISIBLE);
		}else {
			this.holder.deleteView.setVisibility(View.GONE);
		}
		this.holder.userNameView.setText(CurrentItem.getstrUserName());
		this.holder.contentView.setText(CurrentItem.getstrLyNr());
		this.holder.timeView.setText("留言于"+CurrentItem.getstrLySj()+"  "+CurrentItem.getstrLyCs());
		// A positive count is placed before the arrow, so 3 gives "3回复 >"; zero or less shows the
		// plain label.
		if (CurrentItem.getIhfsl() > 0) {
			this.holder.replyView.setText(String.valueOf(CurrentItem.getIhfsl())+"回复 >");	
		}else {
			this.holder.replyView.setText("回复");
		}
		// An empty path cancels any download still pending for this recycled ImageView, so an
		// earlier row's avatar cannot land after the default drawable is set.
		if (CurrentItem.getstrTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(this.holder.avatarView);
			this.holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);	
		}else {
			String url = "http://img.example:8803/"
					+ CurrentItem.getstrTx();
			loadImage(url, this.holder.avatarView);
		}

		// The tag is rewritten on every bind, not only on inflation, so a recycled row reports its
		// current position when tapped.
		this.holder.replyView.setTag(position);
		this.holder.replyView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// findViewById on the clicked view matches its own id and returns v itself, so
				// this reads the position stored above.
				int tag = Integer.valueOf(((TextView)v.findViewById(R.id.Fx_Pl_Item_lblHf)).getTag().toString());
				Message m=new Message();
				m.what=45;	//回帖
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		this.holder.deleteView.setTag(position);
		this.holder.deleteView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(((TextView)v.findViewById(R.id.Fx_Pl_Item_lblDel)).getTag().toString());
				Message m=new Message();
				m.what=46;	//删除留言
				m.arg1=tag;
				handler.sendMessage(m);
			}
		});
		
		return convertView;
	}
	
	//picture
	private void loadImage(String url, ImageView view) {
		 // The same drawable shows while loading and on failure; bitmaps are cached in memory and
		 // on disk and decoded as RGB_565, which uses two bytes per pixel and drops alpha.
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

/*
 * Binds the user's own posts to list rows, reusing recycled rows through a holder stored in the
 * row's tag. Each bind sets the post text, comment and like counts, the liked state's colour and
 * icon, a publish line with a review-status label, and a thumbnail loaded from the first picture
 * path. Eight views then get the row position in their tags and click listeners that send it in
 * arg1 to the constructor's handler: the picture sends what 107, the title 117, the delete text
 * and icon 12, the comment text and icon 47, and the like text and icon 48. Paired views share a
 * code, so the receiver sees one event whichever of the pair was tapped.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_BbQ;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_MyBbq extends BaseAdapter{
	private ArrayList<Item_BbQ> items = new ArrayList<Item_BbQ>();
	private Context context;
	private Item_BbQ item;
	private Handler handler = new Handler();
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound last.
	 */
	private MyBbqViewHolder viewHolder;
	private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
	
	public Adp_MyBbq(ArrayList<Item_BbQ> items, Context context,
			Handler handler) {
		super();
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
	
	/**
	 * Caches the twelve child views of a row so that rebinding a recycled row skips the lookups.
	 */
	static class MyBbqViewHolder {
		TextView titleText;
		TextView likeText;
		TextView commentText;
		TextView publishInfoText;
		TextView picCountText;
		TextView deleteText;
		ImageView likeIcon;
		ImageView deleteIcon;
		ImageView commentIcon;
		ImageView picImage;
		RelativeLayout layout;
		TextView statusText;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new MyBbqViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bbq_lst_myitem, null);
			viewHolder.publishInfoText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblFbWzSj);
			viewHolder.picImage = (ImageView)convertView.findViewById(R.id.Bbq_Lst_MyItem_imgPIc);
			viewHolder.picCountText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblPicSl);
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblTitle);
			viewHolder.likeText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblDz);
			viewHolder.commentText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblLy);
			viewHolder.likeIcon = (ImageView)convertView.findViewById(R.id.Bbq_Lst_MyItem_ImgDz);
			viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.Bbq_Lst_MyItem_ImgDel);
			viewHolder.commentIcon = (ImageView)convertView.findViewById(R.id.Bbq_Lst_MyItem_ImgLy);
			viewHolder.deleteText = (TextView)convertView.findViewById(R.id.Bbq_Lst_MyItem_lblDel);
			viewHolder.statusText = (TextView)convertView.findViewById(R.id.bbq_Lst_MyItem_lblFbShZt);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyBbqViewHolder)convertView.getTag();
		}
		
		item = items.get(position);
		viewHolder.titleText.setText(item.getstrXxNr());
		// The closing parenthesis is joined to the count before String.valueOf, which returns that
		// string unchanged; a count of 5 still yields the label followed by "(5)".
		viewHolder.commentText.setText("留言("+String.valueOf(item.getIlysl()+")"));
		// A like count of 3 gives the prefix, then "3", then the suffix.
		viewHolder.likeText.setText("点赞"+String.valueOf(item.getIdzcs())+"次");
		// A value of 1 gets the red text and the first icon; any other value gets grey and the
		// second. Both branches set colour and icon because a recycled row keeps whatever an
		// earlier item left there.
		if (item.getIisdz() == 1) {
			viewHolder.likeText.setTextColor(Color.rgb(254, 69, 69));
			viewHolder.likeIcon.setImageResource(R.drawable.t_ydph_xh1);
		} else {
			viewHolder.likeText.setTextColor(Color.rgb(108, 122, 129));
			viewHolder.likeIcon.setImageResource(R.drawable.t_ydph_xh);
		}
		// Status 1 adds getstrCs to the publish line and hides the status label. Otherwise the
		// label is shown: 0 and -1 each have their own text, and any other value, such as 2, falls
		// to the last one.
		if (item.getIshzt() == 1) {
			viewHolder.publishInfoText.setText("发布于:"+item.getstrFbSj()+"  "+item.getstrCs());
			viewHolder.statusText.setVisibility(View.GONE);
		} else {
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.publishInfoText.setText("发布于:"+item.getstrFbSj());
			if (item.getIshzt() == 0) {
				viewHolder.statusText.setText("未审核");
			} else if (item.getIshzt() == -1) {
				viewHolder.statusText.setText("被拒绝");
			} else {
				viewHolder.statusText.setText("被举报");
			}
		}
		// Visibility is set in both branches so that a recycled row left with a picture does not
		// keep it for a post that has none.
		if (item.getIpicsl() > 0) {
			viewHolder.picImage.setVisibility(View.VISIBLE);
			viewHolder.picCountText.setVisibility(View.VISIBLE);
			viewHolder.picCountText.setText("图片"+String.valueOf(item.getIpicsl())+"张");
			// Only the first comma-separated path is shown; "a.jpg,b.jpg" loads a.jpg appended to
			// the fixed host prefix. An empty path string still yields one empty entry, so index 0
			// exists.
			loadImage("http://images.example:8803/" + item.getstrPicUrl().split(",")[0], viewHolder.picImage);
		} else {
			viewHolder.picImage.setVisibility(View.GONE);
			viewHolder.picCountText.setVisibility(View.GONE);
		}
		
		// Each of the eight clickable views gets the position on every bind, and its listener
		// reads it back at click time; this keeps recycled rows reporting the right item.
		viewHolder.picImage.setTag(position);
		viewHolder.picImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clicked view carries this id, so the lookup returns v itself.
				ImageView holder= (ImageView) v.findViewById(R.id.Bbq_Lst_MyItem_imgPIc);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=107;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.titleText.setTag(position);
		viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView holder= (TextView) v.findViewById(R.id.Bbq_Lst_MyItem_lblTitle);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=117;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.deleteText.setTag(position);
		viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView holder= (TextView) v.findViewById(R.id.Bbq_Lst_MyItem_lblDel);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				// The delete text and the delete icon both send 12, so either one triggers the
				// same handling.
				msg.what=12;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.deleteIcon.setTag(position);
		viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView holder= (ImageView) v.findViewById(R.id.Bbq_Lst_MyItem_ImgDel);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=12;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.commentText.setTag(position);
		viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView holder= (TextView) v.findViewById(R.id.Bbq_Lst_MyItem_lblLy);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				// The comment text and its icon both send 47.
				msg.what=47;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.commentIcon.setTag(position);
		viewHolder.commentIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView holder= (ImageView) v.findViewById(R.id.Bbq_Lst_MyItem_ImgLy);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=47;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.likeText.setTag(position);
		viewHolder.likeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView holder= (TextView) v.findViewById(R.id.Bbq_Lst_MyItem_lblDz);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				// The like text and its icon both send 48. The count and colour shown here change
				// only when the row is bound again.
				msg.what=48;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.likeIcon.setTag(position);
		viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView holder= (ImageView) v.findViewById(R.id.Bbq_Lst_MyItem_ImgDz);
				int pos= Integer.valueOf(holder.getTag().toString());
				Message msg=new Message();
				msg.what=48;
				msg.arg1=pos;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}

	
	/**
	 * Builds the options on every call. The same drawable shows while loading and on failure, and
	 * results are cached in memory and on disk. RGB_565 uses two bytes per pixel and has no alpha.
	 * The shared ImageLoader must already be initialised with a configuration before this runs.
	 */
	private void loadImage(String strUrl,ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoader.getInstance().displayImage(strUrl, img, options);
	}
}

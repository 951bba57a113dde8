/*
 * Fills each row of a list with one Item_BjPbDbl record: name, ks name and time, a percentage,
 * three count fields, and either a medal image or a rank text. getView inflates the row layout
 * only when no recycled view is offered and caches its child views in a PbKsDblViewHolder stored
 * as the view's tag. It then rebinds every field for the current position. Clicking a row sends a
 * Message with what 5 and the row position in arg1 to the Handler given to the constructor, so the
 * owner of that Handler decides what the click does.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_BjPbDbl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 对比考试适配
 *
 */
public class Adp_PbKsDbl extends BaseAdapter {
	
	private ArrayList<Item_BjPbDbl> items = new ArrayList<Item_BjPbDbl>();
	private Item_BjPbDbl item;
	private Context context;
	private Handler handler = new Handler();
	private PbKsDblViewHolder holder;

	/**
	 * Keeps the caller's list and Handler by reference, replacing the field defaults, so row
	 * clicks reach the caller's Handler and changes to the caller's list show once the adapter is
	 * notified.
	 */
	public Adp_PbKsDbl(ArrayList<Item_BjPbDbl> items, Context context,
			Handler handler) {
		super();
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Loads strUri into imageView through the shared ImageLoader, showing a loading drawable
	 * meanwhile and a fail drawable on error, caching in memory and on disk, and decoding at two
	 * bytes per pixel with RGB_565.
	 */
	private void displayImage10(String strUri,ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_gg_loading7) 
		.showImageOnFail(R.drawable.t_gg_wrong7)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
        ImageLoader.getInstance().displayImage(strUri,imageView,options);  	    
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so an id stays with its record only while the list order
	 * stays the same.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; later calls reuse the holder taken from the tag.
		if (convertView == null) {
			holder = new PbKsDblViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yd_px_pbksdbllst_item, null);
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblName);
			holder.ksNameLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblKsMc);
			holder.ksTimeLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblKsSj);
			holder.doubleLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblDbl);
			holder.passCountLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblCkRs);
			holder.failCountLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblYkRs);
			holder.unpassCountLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblWkRs);
			holder.gradeImage = (ImageView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_imgHg);
			holder.rankLabel = (TextView) convertView
					.findViewById(R.id.Yd_Px_PbKsDblLst_Item_lblPm);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout1);
			convertView.setTag(holder);
		} else {
			holder = (PbKsDblViewHolder) convertView.getTag();
		}
		// Every field is set on each call because a recycled row still shows the values of the
		// record it last displayed.
		item = items.get(position);
		holder.nameLabel.setText(item.getstrBjMc());
		holder.ksNameLabel.setText(item.getstrKsMc());
		holder.ksTimeLabel.setText(item.getstrKsSj());	
		holder.doubleLabel.setText(item.getstrDbl() + "%");	
		holder.passCountLabel.setText(item.getstrCkRs());
		holder.failCountLabel.setText(item.getstrDbRs());	
		holder.unpassCountLabel.setText(item.getstrWdbRs());
		
		// getstrDbl must be an integer string, since "12.5" or an empty string makes
		// Integer.valueOf throw. A value above zero ranks by getIxh: 2 shows the second medal
		// image and hides the rank text, while 7 shows the text "7" and hides the image. Zero or
		// less shows "---". Each branch sets both views' visibility so a recycled row never keeps
		// the other state.
		if (Integer.valueOf(item.getstrDbl()).intValue() > 0 ) {
			switch (item.getIxh()) {
				case 1:
					holder.gradeImage.setVisibility(View.VISIBLE);
					holder.gradeImage.setImageResource(R.drawable.t_ydpm_no1);
					holder.rankLabel.setVisibility(View.GONE);
					break;
				case 2:
					holder.gradeImage.setVisibility(View.VISIBLE);
					holder.gradeImage.setImageResource(R.drawable.t_ydpm_no2);
					holder.rankLabel.setVisibility(View.GONE);
					break;
				case 3:
					holder.gradeImage.setVisibility(View.VISIBLE);
					holder.gradeImage.setImageResource(R.drawable.t_ydpm_no3);
					holder.rankLabel.setVisibility(View.GONE);
					break;
				default:
					holder.rankLabel.setVisibility(View.VISIBLE);
					holder.rankLabel.setText(String.valueOf(item.getIxh()));
					holder.gradeImage.setVisibility(View.GONE);
					break;
			}
		} else {
			holder.rankLabel.setVisibility(View.VISIBLE);	
			holder.rankLabel.setText("---");
			holder.gradeImage.setVisibility(View.GONE);
		}
		
		// The position is stored on the container so the listener reads it at click time, and a
		// fresh listener replaces the previous one on each bind.
		holder.container.setTag(position);
		holder.container.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// v is the clicked container itself, and findViewById on a view returns that view
				// when its own id matches.
				RelativeLayout container = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
				int ipos = Integer.valueOf(container.getTag().toString());
				Message message = new Message();
				message.what = 5; 
				message.arg1 = ipos; 				
				handler.sendMessage(message); 				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so each bind avoids repeating the findViewById lookups.
	 */
	static class PbKsDblViewHolder {
		TextView nameLabel;
		TextView ksNameLabel;
		TextView ksTimeLabel;
		TextView doubleLabel;
		TextView passCountLabel;
		TextView failCountLabel;
		TextView unpassCountLabel;
		TextView rankLabel;
		ImageView gradeImage;
		RelativeLayout container;
	}

}

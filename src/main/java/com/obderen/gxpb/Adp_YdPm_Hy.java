/*
 * Binds a list of per-user ranking entries to the rows of a list, inflating each row once and
 * caching its child views in a ViewHolder that is stored as the row's tag. For the item at a
 * position, getView fills in the rank or medal, name, sex icon and avatar, a distance or step
 * figure chosen by mode, VIP badges and counters. The avatar is either a default drawable or an
 * image fetched through loadImage. Clicks are not handled here: each one becomes a Message for the
 * caller's Handler, carrying the row position and, for most controls, the user id. getWeek is a
 * standalone static date helper.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_YdPm_Hy extends BaseAdapter {
	private ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();
	private Item_YdPx currentItem;
	private Context context;
	private Handler handler = new Handler();
	/**
	 * When mode is 0 the figure is formatted as a running distance in Km; any other value formats
	 * it as a whole step count.
	 */
	private int type,mode;//mode 0:跑步 其他:走路
	/**
	 * Reassigned on every getView call to the row currently being bound; the click listeners read
	 * positions from view tags, not from this field.
	 */
	private ViewHolder holder;
	
	/**
	 * R.drawable is searched by field name to turn the item's getstrVipCb() string into a drawable
	 * id.
	 */
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	/**
	 * The caller's list is kept by reference, not copied, so changes the caller makes to it are
	 * shown after a data-set refresh; every click message goes to paramHandler.
	 */
	public Adp_YdPm_Hy(int paramType,ArrayList<Item_YdPx> paramItems,
			Context paramContext,Handler paramHandler,int paramMode){
		items = paramItems;
		type = paramType;
		context = paramContext;
		handler = paramHandler;
		mode = paramMode;
	}
	
	/**
	 * Caches the findViewById results so that a recycled row does not search its view tree again
	 * on every bind.
	 */
	static class ViewHolder {
		ImageView avatar,vipCb,vipLevel;
    TextView nameLabel,rankLabel,distanceLabel;
    ImageView wdbIcon;
    TextView wdbLabel;
    ImageView giftIcon;
    TextView giftLabel,likeLabel;
    TextView followLabel;
    ImageView likeIcon,medalIcon,goldIcon,followIcon,sexIcon,vipBsIcon;
		RelativeLayout layout;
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
		// The id is simply the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a brand-new row is inflated and looked up; a recycled convertView already carries
		// its ViewHolder as its tag.
		if(v==null){
			holder = new ViewHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.yd_px_lst_item_c, null);
			holder.nameLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblName);
			holder.avatar = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgTx);
			holder.distanceLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblGls);
			holder.rankLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblPm);
			holder.medalIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgHg);
			holder.goldIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGd);
			holder.giftIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgLw);
			holder.likeIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgXh);
			holder.wdbIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgWdb);
			holder.giftLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblLw);
			holder.likeLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblXh);
			holder.wdbLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblWdb);
			holder.followLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblGz);
			holder.followIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGz);
			holder.sexIcon = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgXb);
			holder.vipCb = (ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipCb);
			holder.vipBsIcon = (ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipBs);
			holder.vipLevel = (ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_C_imgVipDj);
			holder.layout = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
    currentItem = items.get(position);
    
    // A positive figure means the user is ranked: ranks 1 to 3 show a medal image, and any other
    // rank shows the text label instead. A zero or negative figure shows "---" and hides the
    // medal.
    if(currentItem.getD_Gls()>0){
    	switch(currentItem.getIpm()){
	    	case 1:
	    		holder.medalIcon.setVisibility(View.VISIBLE);
		    	holder.medalIcon.setImageResource(R.drawable.t_ydpm_no1);
					break;
			case 2:
				holder.medalIcon.setVisibility(View.VISIBLE);
	    	holder.medalIcon.setImageResource(R.drawable.t_ydpm_no2);
					break;
			case 3:
				holder.medalIcon.setVisibility(View.VISIBLE);
	    	holder.medalIcon.setImageResource(R.drawable.t_ydpm_no3);
					break;
			default:
				holder.rankLabel.setVisibility(View.VISIBLE);
				holder.medalIcon.setVisibility(View.GONE);
					break;
    	}
    }else{
    	holder.rankLabel.setVisibility(View.VISIBLE);
			holder.rankLabel.setText("---");
    	holder.medalIcon.setVisibility(View.GONE);
    }
    
    // The rank text is written only for a positive figure, e.g. rank 5 gives "第 5 名", so the "---"
    // set above is left in place otherwise.
    if(currentItem.getD_Gls()>0)
    holder.rankLabel.setText("第 "+String.valueOf(currentItem.getIpm()) + " 名");
		holder.nameLabel.setText(currentItem.getstrUserName());
    
		// Only the exact string "男" selects the first icon; any other value, including an empty
		// string, gets the other one.
		if(currentItem.getStrUserSex().equals("男")){
			holder.sexIcon.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.sexIcon.setImageResource(R.drawable.t_usersex_gril);
		}
		
		// For an empty avatar path, any pending load still bound to this recycled ImageView is
		// cancelled first, so an earlier row's image cannot arrive late and replace the default
		// drawable.
		if(currentItem.getstrUserTx().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			if(currentItem.getStrUserSex().equals("男")){
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else{
				holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
				
		}else{
			// The item holds a relative path, which is appended to a fixed image host base.
			String tx = "http://img.example:8803/"+ currentItem.getstrUserTx();
			loadImage(tx,holder.avatar);
		}
		
		if(mode == 0){
			holder.distanceLabel.setText("跑步里程：" + currentItem.getD_Gls()+"Km");
		}else{
			// The figure is truncated toward zero, so 1234.7 is shown as "1234步".
			holder.distanceLabel.setText("走路计步："+ String.valueOf(new Double(currentItem.getD_Gls()).intValue()) +"步");
		}
		
		// A positive value shows all three VIP views and a red name; otherwise they are hidden and
		// the name is set back to black, so a recycled row is reset either way. A level outside 1
		// to 6 leaves whatever level image the view already had.
		if(currentItem.getIvipsyts()>0){
			holder.vipBsIcon.setVisibility(View.VISIBLE);
			holder.vipCb.setVisibility(View.VISIBLE);
			holder.vipLevel.setVisibility(View.VISIBLE);
			holder.nameLabel.setTextColor(Color.rgb(214,0,57));
			switch(currentItem.getIhylx()){
				case 1:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip1);
					break;
				case 2:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip2);
					break;
				case 3:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip3);
					break;
				case 4:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip4);
					break;
				case 5:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip5);
					break;
				case 6:
					holder.vipLevel.setImageResource(R.drawable.t_user_vip6);
					break;
			}
			if(!currentItem.getstrVipCb().equals("")){
				try {
					// look up the drawable id by its resource name
					drawableField = drawableClass.getField(currentItem.getstrVipCb());
					// getInt on a static field ignores its argument. Any failure, such as an
					// unknown name, hides the badge instead of propagating.
					int imageID = drawableField.getInt(drawableField.getName());
					holder.vipCb.setImageResource(imageID);
				} catch (Exception e) {
					holder.vipCb.setVisibility(View.GONE);
				}
			}else{
				holder.vipCb.setVisibility(View.GONE);
			}
		}else{
			holder.vipBsIcon.setVisibility(View.GONE);
			holder.vipCb.setVisibility(View.GONE);
			holder.vipLevel.setVisibility(View.GONE);
			holder.nameLabel.setTextColor(Color.rgb(0,0,0));
		}
		
		holder.followLabel.setText(currentItem.getIgzsl()+"关注");
		holder.giftLabel.setText(currentItem.getIlwsl()+"礼物");
		holder.likeLabel.setText(currentItem.getIdzsl()+"赞");
		// A value of 0 picks t_ydph_xh and any other value picks t_ydph_xh1; the follow icon below
		// switches only on the exact value 1.
		if(currentItem.getIisDz()==0){
			holder.likeIcon.setImageResource(R.drawable.t_ydph_xh);
		}else{
			holder.likeIcon.setImageResource(R.drawable.t_ydph_xh1);
		}
		
		holder.wdbLabel.setText(currentItem.getIwdbsl()+"币");
		if(currentItem.getIsfgz()==1){
			holder.followIcon.setImageResource(R.drawable.t_ydph_gz2);
		}else{
			holder.followIcon.setImageResource(R.drawable.t_ydph_gz);
		}
		// Each clickable view gets the current position as its tag because rows are recycled. The
		// listener reads the tag at click time, so it reports the item the row shows then.
		// Listeners are replaced on every bind.
		holder.giftIcon.setTag(position);
		holder.giftIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Calling findViewById on the clicked view returns that view itself, since it
				// matches its own id.
				ImageView imgGift = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgLw);
				int iPosition = Integer.valueOf(imgGift.getTag().toString());
				// Both of the views held as giftIcon and giftLabel send what 40, carrying the
				// position, the user id and the user name.
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.obj = items.get(iPosition).getstrUserName();
				m.what = 40;
				handler.sendMessage(m);
			}
			
		});
		
		holder.giftLabel.setTag(position);
		holder.giftLabel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TextView lblGift = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblLw);
				int iPosition = Integer.valueOf(lblGift.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.obj = items.get(iPosition).getstrUserName();
				m.what = 40;
				handler.sendMessage(m);
			}
			
		});
		
		// Both the views held as likeIcon and likeLabel send what 37, carrying the position and
		// the user id but no name.
		holder.likeIcon.setTag(position);
		holder.likeIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ImageView imgLike = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgXh);
				int iPosition = Integer.valueOf(imgLike.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.what = 37;
				handler.sendMessage(m);
			}
			
		});
		
		holder.likeLabel.setTag(position);
		holder.likeLabel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TextView lblLike = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblXh);
				int iPosition = Integer.valueOf(lblLike.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.what = 37;
				handler.sendMessage(m);
			}
			
		});
		
		// Both follow views send what 38, carrying the position and the user id.
		holder.followLabel.setTag(position);
		holder.followLabel.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				TextView lblGz = (TextView) v.findViewById(R.id.Yd_Px_Lst_Item_C_lblGz);
				int iPosition = Integer.valueOf(lblGz.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.what = 38;
				handler.sendMessage(m);
			}
			
		});
		
		holder.followIcon.setTag(position);
		holder.followIcon.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				ImageView imgGz = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGz);
				int iPosition = Integer.valueOf(imgGz.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.what = 38;
				handler.sendMessage(m);
			}
			
		});
		
		// Sends what 39, carrying the position and the user id.
		holder.goldIcon.setTag(position);
		holder.goldIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ImageView imgGd = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgGd);
				int iPosition = Integer.valueOf(imgGd.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.arg2 = items.get(iPosition).getIuserId();
				m.what = 39;
				handler.sendMessage(m);
			}
			
		});
		
		// The avatar sends what 50 with only the position, so the receiver must look up the item
		// itself.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ImageView imgTx = (ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_C_imgTx);
				int iPosition = Integer.valueOf(imgTx.getTag().toString());
				Message m = new Message();
				m.arg1 = iPosition;
				m.what = 50;
				handler.sendMessage(m);
			}
			
		});
		
		// An empty listener still makes the layout clickable, so taps on it are consumed here
		// without sending anything.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
    return v;
	}
	
/**
 * Options are built anew on each call. They show a placeholder while loading and an error drawable
 * on failure, cache in memory and on disk, and decode with RGB_565, which uses 2 bytes per pixel
 * instead of 4.
 */
private void loadImage(String url,ImageView img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.t_gg_loading7)
	    .showImageOnFail(R.drawable.t_gg_wrong7)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
	    ImageLoader.getInstance().displayImage(url,img,options); 
	}

/**
 * Keeps the text before the first space, parses it as yyyy-MM-dd and returns the weekday name in
 * the default locale; a parse failure prints the trace and returns "". Input with no space makes
 * indexOf return -1, and substring then throws.
 */
public static String getWeek(String pTime){
		String week = "";
		pTime = pTime.substring(0,pTime.indexOf(" "));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date tmpDate = null;
		try {
			tmpDate = format.parse(pTime);
			week = new SimpleDateFormat("EEEE").format(tmpDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
}

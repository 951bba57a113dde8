/*
 * Binds Item_MapJkInfo search results to rows of search_jkdx_item and reports taps to the Handler
 * given to the constructor. getView reuses a SearchItemHolder kept in the row's tag, then rewrites
 * each text, icon and visibility for the current position. It branches first on VIP status and,
 * for VIP items, on a privacy flag that hides location, distance and alarms. An empty location
 * text starts an asynchronous GPS_WzInfo lookup whose result is written back into items, so the
 * list doubles as the cache. Avatars load through Universal Image Loader, and a VIP promoter icon
 * is found by name among the R.drawable fields through reflection.
 */
package com.beltavex.td;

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

import com.obderen.pub.Item_MapJkInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_SearchJkDx_Td extends BaseAdapter {

	private SearchItemHolder holder;
	private Handler handler = new Handler();
	private String[] names;
	private String[] labels;
	private Field drawableField;
	private Class drawableClass;
	private GPS_WzInfo locator;
	private ArrayList<Item_MapJkInfo> items = new ArrayList<Item_MapJkInfo>();
	private Item_MapJkInfo currentItem;
	private int type;
	private Context context;
	private String keyword;
	private int clickedPosition;
	private int mode=0;
	/**
	 * Keeps the caller's list by reference: locations found later are stored back into it. The
	 * handler receives every click message.
	 */
	public Adp_SearchJkDx_Td(ArrayList<Item_MapJkInfo> items,
			Context context,
			Handler handler,
			String keyword) {
		// drawableClass points at R.drawable so getView can turn a drawable name held in an item
		// into a resource id.
		drawableField = null; 		
		drawableClass = R.drawable.class;
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.keyword = keyword;
	}
	/**
	 * Shows the image at uil in iv, with the default avatar both while loading and on failure. The
	 * result is cached in memory and on disk, and RGB_565 decodes at two bytes per pixel with no
	 * alpha.
	 */
	private void loadImage(String uil,ImageView iv)
	{
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr) //图片下载失败后显示的图片
				.cacheInMemory(true) //是否在内存中缓存一份
				.cacheOnDisk(true)//是否在硬盘中缓存一份
				.bitmapConfig(Bitmap.Config.RGB_565)  //模式：这种最少
				.build();
		ImageLoader.getInstance().displayImage(uil, iv, options);	
	}
	static class SearchItemHolder {
		TextView channelText;
		ImageView avatar;
		ImageView sexIcon;
		ImageView followIcon;
		TextView lastOnlineText;
		TextView distanceText;
		TextView statusText;
		TextView locationText;
		RelativeLayout container;
		TextView alarmText;
		TextView brandText;
		ImageView cbIcon;
		ImageView vipBadge;
		ImageView vipLevelIcon;


	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	public Object getItem(int arg0) {
		return items.get(arg0);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate and look up the children only when there is no view to recycle; a recycled view
		// brings its holder in its tag.
		if (convertView == null) {
			holder = new SearchItemHolder();

			convertView = LayoutInflater.from(context)
					.inflate(R.layout.search_jkdx_item, null);
			holder.channelText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblNr);
			holder.avatar = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgNr);
			holder.sexIcon = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgSex);
			holder.followIcon = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgGd);
			holder.cbIcon = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgCb);
			holder.vipBadge = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgVipBs);
			holder.vipLevelIcon = (ImageView)convertView.findViewById(R.id.Search_jkDx_Item_ImgVipDj);
			holder.lastOnlineText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblGls);
			holder.distanceText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblGlsA);
			holder.statusText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblSx);
			holder.locationText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblWz);
			holder.brandText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblBq);
			holder.alarmText = (TextView)convertView.findViewById(R.id.Search_jkDx_Item_lblYj);

			holder.container = (RelativeLayout)convertView.findViewById(R.id.Search_jkDx_Item_LayNr);

			convertView.setTag(holder);
		} else {		
			holder = (SearchItemHolder) convertView.getTag();
		}	
		currentItem = items.get(position);
		// The tag is set before either branch can start a lookup, because the lookup callback
		// compares it with its own position.
		holder.locationText.setTag(position);
		if(currentItem.getIdlbjzt()>0){//vip用户
			// With privacy on, the location is first set from the item, then overwritten by the
			// fixed privacy text. Distance, alarm and online-status views are hidden, while brand
			// and channel still show.
			if(currentItem.getIgj()==1){//已开启隐私特权
				holder.locationText.setText(currentItem.getstrWz());
				holder.distanceText.setVisibility(View.GONE);
				holder.lastOnlineText.setText("最后上线时间：已开启VIP隐私特权");
				holder.alarmText.setText("");
				holder.alarmText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
				holder.brandText.setText(currentItem.getStrPp());
				holder.channelText.setText(currentItem.getStrCh());
				holder.locationText.setText("当前最新位置：已开启VIP隐私特权");
			}else{
				// An empty location starts an address lookup whose result is written into
				// locationText only while that view is still bound to the same position. The
				// callback stores the result in items at index uflg, which receives the position
				// passed in, so later binds of that row use the cached text.
				if (currentItem.getstrWz().equals("")) {
					final TextView locationView = holder.locationText;
					locationView.setText("");
					// The lookup writes into its own new TextView that is not part of the row; the
					// row only gets the result through the listener below.
					locator = new GPS_WzInfo(
							new TextView(context),
							currentItem.getLg(),
							context, position);
					locator.F_GetWz();
					locator.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
						
						@Override
						public void OnGetWz(String wz, int uflg) {
							items.get(uflg).setstrWz(wz);
							if (Integer.valueOf(uflg).equals(locationView.getTag())) {
								locationView.setText(wz);
							}
						}
					});
				} else {
					holder.locationText.setText(currentItem.getstrWz());
				}
				String dis = "";
				// Distances above 1000 are divided by 1000 and shown in kilometres with one
				// decimal; exactly 1000 and below stay in metres.
				if(currentItem.getDlwjl()>1000)
				{
					dis = "距我"+String.format("%.1f", currentItem.getDlwjl()/1000) + "公里";
				}
				else
				{
					dis = "距我"+String.format("%.1f", currentItem.getDlwjl()) + "米";
				}
				holder.distanceText.setText(dis);
				holder.distanceText.setVisibility(View.VISIBLE);
				// A getIzxzt() of 0 shows the time as is, with the status view visible. Any other
				// value appends "(未在线)" and hides the status view. Slashes in the time become
				// dashes either way.
				if(currentItem.getIzxzt()==0){
					holder.lastOnlineText.setText("最后上线时间："+currentItem.getStrSxSj().replace("/", "-"));
				}else{
					holder.lastOnlineText.setText("最后上线时间："+currentItem.getStrSxSj().replace("/", "-")+"(未在线)");
				}
				holder.brandText.setText(currentItem.getStrPp());
				holder.channelText.setText(currentItem.getStrCh());
				if(currentItem.getIzxzt()==0){
					holder.statusText.setVisibility(View.VISIBLE);
				}else{
					holder.statusText.setVisibility(View.GONE);
				}
				// The alarm view appears when either flag is 1, and the three checks pick the text
				// for each pair. For example, getIyjzt() = 1 with getICjZt() = 1 gives "已越界  已超距".
				if(currentItem.getICjZt()==1||currentItem.getIyjzt()==1){
					holder.alarmText.setVisibility(View.VISIBLE);
					if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==0){
						holder.alarmText.setText("已越界");
					}
					if(currentItem.getIyjzt()==0&&currentItem.getICjZt()==1){
						holder.alarmText.setText("已超距");
					}
					if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==1){
						holder.alarmText.setText("已越界  已超距");
					}
				}else{
					holder.alarmText.setVisibility(View.GONE);
				}
			}
		}else{//非vip用户
			// Non-VIP items always come here: same lookup, distance, online and alarm handling as
			// the VIP branch without privacy.
			if (currentItem.getstrWz().equals("")) {
				final TextView locationView = holder.locationText;
				locationView.setText("");
				locator = new GPS_WzInfo(
						new TextView(context),
						currentItem.getLg(),
						context, position);
				locator.F_GetWz();
				locator.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					
					@Override
					public void OnGetWz(String wz, int uflg) {
						items.get(uflg).setstrWz(wz);
						if (Integer.valueOf(uflg).equals(locationView.getTag())) {
							locationView.setText(wz);
						}
					}
				});
			} else {
				holder.locationText.setText(currentItem.getstrWz());
			}
			String dis = "";
			if(currentItem.getDlwjl()>1000)
			{
				dis = "距我"+String.format("%.1f", currentItem.getDlwjl()/1000) + "公里";
			}
			else
			{
				dis = "距我"+String.format("%.1f", currentItem.getDlwjl()) + "米";
			}
			holder.distanceText.setText(dis);
			holder.distanceText.setVisibility(View.VISIBLE);
			if(currentItem.getIzxzt()==0){
				holder.lastOnlineText.setText("最后上线时间："+currentItem.getStrSxSj().replace("/", "-"));
			}else{
				holder.lastOnlineText.setText("最后上线时间："+currentItem.getStrSxSj().replace("/", "-")+"(未在线)");
			}
			holder.brandText.setText(currentItem.getStrPp());
			holder.channelText.setText(currentItem.getStrCh());
			if(currentItem.getIzxzt()==0){
				holder.statusText.setVisibility(View.VISIBLE);
			}else{
				holder.statusText.setVisibility(View.GONE);
			}
			if(currentItem.getICjZt()==1||currentItem.getIyjzt()==1){
				holder.alarmText.setVisibility(View.VISIBLE);
				if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==0){
					holder.alarmText.setText("已越界");
				}
				if(currentItem.getIyjzt()==0&&currentItem.getICjZt()==1){
					holder.alarmText.setText("已超距");
				}
				if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==1){
					holder.alarmText.setText("已越界  已超距");
				}
			}else{
				holder.alarmText.setVisibility(View.GONE);
			}
		}
		if(currentItem.getIsydl()==0){//设置性别
			holder.sexIcon.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.sexIcon.setImageResource(R.drawable.t_usersex_gril);
		}
		// With an empty URL, any pending load for this recycled view is cancelled first, so an
		// earlier row's avatar cannot arrive later and replace the default image.
		if(currentItem.getStrTx().equals("")){
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			loadImage(currentItem.getStrTx(), holder.avatar);
			
		}
		// VIP rows switch on the badge, promoter and level icons and colour the channel text; the
		// steps below may hide the promoter icon again. Non-VIP rows reset all three and the
		// colour, since the view may be recycled from a VIP row.
		if(currentItem.getIdlbjzt()>0){
			holder.vipBadge.setVisibility(View.VISIBLE);
			holder.cbIcon.setVisibility(View.VISIBLE);
			holder.vipLevelIcon.setVisibility(View.VISIBLE);
			holder.channelText.setTextColor(Color.rgb(214,0,57));
			// Levels 1 to 6 map to t_user_vip1 to t_user_vip6; any other value leaves the image
			// the recycled view last had.
			switch(currentItem.getIgz()){
				case 1:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip1);
					break;
				case 2:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip2);
					break;
				case 3:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip3);
					break;
				case 4:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip4);
					break;
				case 5:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip5);
					break;
				case 6:
					holder.vipLevelIcon.setImageResource(R.drawable.t_user_vip6);
					break;
				default:
					break;
			}
			// getstrVipCb() holds the name of a public static field of R.drawable. getInt ignores
			// its argument for a static field. An empty name, or any failure such as an unknown
			// name, hides the icon.
			if(!currentItem.getstrVipCb().equals("")){//vip传播员icon
				
				try {
					// 按名称查找drawable资源
					Field field = drawableClass.getField(currentItem.getstrVipCb());
					int resourceId = field.getInt(field.getName());
					holder.cbIcon.setImageResource(resourceId);
				} catch (Exception e) {
					holder.cbIcon.setVisibility(View.GONE);
				}
			
			
			}else{
				holder.cbIcon.setVisibility(View.GONE);
			}
		}else{
			holder.vipBadge.setVisibility(View.GONE);
			holder.cbIcon.setVisibility(View.GONE);
			holder.vipLevelIcon.setVisibility(View.GONE);
			holder.channelText.setTextColor(Color.rgb(0,0,0));
		}
		
		
		// Follow-icon and container taps both post code 33. The position in arg1 is read from the
		// tag at click time.
		holder.followIcon.setTag(position);
		holder.followIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// v already is the follow icon, because findViewById matches a view's own id; the
				// cast holds since setTag stored the int autoboxed as an Integer.
				ImageView followIcon = (ImageView)v.findViewById(R.id.Search_jkDx_Item_ImgGd);
				clickedPosition = (Integer)followIcon.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
			
		});
		holder.container.setTag(position);
		holder.container.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RelativeLayout container = (RelativeLayout)v.findViewById(R.id.Search_jkDx_Item_LayNr);
				clickedPosition = (Integer)container.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
				
			}
			
		});
		// An avatar tap posts its own code, 50, so the handler can tell it apart from a row tap.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImageView avatar = (ImageView)v.findViewById(R.id.Search_jkDx_Item_ImgNr);
				clickedPosition = (Integer)avatar.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 50;
				handler.sendMessage(msg);
			}
			
		});
		
		return convertView;
	}

}

/*
 * Binds a list of Item_MapJkInfo search results to rows of the search_jkdx_item layout. getView
 * reuses rows through the SearchItemHolder kept as the row tag, fills texts, visibility and images
 * from the item, and attaches three click listeners that post Messages with the row position in
 * arg1 to the Handler given to the constructor. Rows whose getIdlbjzt() is above zero get the VIP
 * badge, a level image, a resource image looked up by name and a red name. If such a row also has
 * getIgj() equal to 1, its location, distance and status views show fixed texts instead. Location
 * text missing from an item is fetched through GPS_WzInfo and written back into the list, so later
 * binds of that row reuse it.
 */
package com.beltavex.friend;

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

public class Adp_SearchJkDx extends BaseAdapter{
	private Context context;
	private Handler handler = new Handler();
	/**
	 * The constructor stores the caller's list reference, so the location callback in getView
	 * writes into the same entries the caller holds.
	 */
	private ArrayList<Item_MapJkInfo> items = new ArrayList<Item_MapJkInfo>();
	/**
	 * Used with getField in getView to turn a field name into a drawable resource id.
	 */
	private Class drawableClass = R.drawable.class; 
	private Field drawableField =null;
	private GPS_WzInfo wzInfo;
	private String[] tagsA;
	private String[] tagsB;
	private int spareA;
	private int spareB; 
	private int clickedPosition;
	private Item_MapJkInfo currentItem;
	private String keyword;

	/**
	 * The handler passed here receives every click message from the rows and replaces the Handler
	 * created when the field is initialised.
	 */
	public Adp_SearchJkDx(ArrayList<Item_MapJkInfo> items, Context context, Handler handler, String keyword) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.keyword = keyword;
	}

	/**
	 * 加载图片
	 */
	private void loadImage(String sUrl, ImageView iv) {
		// The same default image shows while loading and on failure. RGB_565 uses two bytes per
		// pixel, and caching in memory and on disk lets a row scrolled back into view show without
		// a new download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(sUrl, iv, options);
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
		// The position doubles as the id, so an id only identifies an item while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		// 优化Adapter， 缓存
		if (convertView == null) {
			// A row is inflated only when the list has none to recycle. Its views are found once
			// and kept in the holder set as the tag, so the else branch fetches them without
			// findViewById.
			holder = new SearchItemHolder();
			v = LayoutInflater.from(context).inflate(R.layout.search_jkdx_item, null);
			holder.a = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblNr);
			holder.b = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgNr);
			holder.c = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgSex);
			holder.d = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgGd);
			holder.l = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgCb);
			holder.m = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgVipBs);
			holder.n = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgVipDj);
			holder.e = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblGls);
			holder.f = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblGlsA);
			holder.g = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblSx);
			holder.h = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblWz);
			holder.k = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblBq);
			holder.j = (TextView) v.findViewById(R.id.Search_jkDx_Item_lblYj);
			holder.i = (RelativeLayout) v.findViewById(R.id.Search_jkDx_Item_LayNr);
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (SearchItemHolder) v.getTag();
		}
		// Every view is set again below because a recycled row still shows the values of whichever
		// item it was last bound to.
		currentItem =  items.get(position);
		// Made visible up front because the privacy branch hides it, and a recycled row could
		// otherwise keep that hidden state.
		holder.f.setVisibility(View.VISIBLE);
		//判断是否开启VIP隐私权限
		if (currentItem.getIdlbjzt()>0) {
			if(currentItem.getIgj() == 1){
				holder.h.setText(currentItem.getstrWz());
				holder.f.setVisibility(View.GONE);
				holder.e.setText("\u6700\u540e\u4e0a\u7ebf\u65f6\u95f4\uff1a\u5df2\u5f00\u542fVIP\u9690\u79c1\u7279\u6743");
				holder.j.setText("");
				holder.j.setVisibility(View.GONE);
				holder.g.setVisibility(View.GONE);
				holder.k.setText(currentItem.getStrPp());
				holder.a.setText(currentItem.getStrCh()); //厂商和型号
				holder.h.setText("\u5f53\u524d\u6700\u65b0\u4f4d\u7f6e\uff1a\u5df2\u5f00\u542fVIP\u9690\u79c1\u7279\u6743");
			}else{
				//获取位置
				if(currentItem.getstrWz().equals("")){
					// With no stored location text, GPS_WzInfo gets the location view, getLg() and
					// the row position. Its listener saves the returned text into items at that
					// position, so the next bind of this row takes the else branch.
					wzInfo = new GPS_WzInfo(holder.h, currentItem.getLg(),
							this.context, position);
					wzInfo.F_GetWz();
					wzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
						@Override
						public void OnGetWz(String strWz, int position) {
							items.get(position).setstrWz(strWz);
						}
					});
				}else{
					holder.h.setText(currentItem.getstrWz());
				}
				String glsA="";
				// Values above 1000 are divided by 1000 and get a different unit suffix. %.1f
				// keeps one decimal, so 2500 shows as 2.5 and 800 as 800.0.
				if(currentItem.getDlwjl()>1000){
					glsA = "\u8ddd\u6211"+String.format("%.1f", currentItem.getDlwjl()/1000)+"\u516c\u91cc";
				}else{
					glsA = "\u8ddd\u6211"+String.format("%.1f", currentItem.getDlwjl())+"\u7c73";
				}
				holder.f.setText(glsA);
				// A getIzxzt() of 0 shows the plain last-online text and makes g visible; any
				// other value appends a fixed suffix and hides g.
				if(currentItem.getIzxzt()==0){
					holder.e.setText("\u6700\u540e\u4e0a\u7ebf\u65f6\u95f4\uff1a"+currentItem.getStrSxSj().replace("/","-"));
				}else{
					holder.e.setText("\u6700\u540e\u4e0a\u7ebf\u65f6\u95f4\uff1a"+currentItem.getStrSxSj().replace("/","-")+"(\u672a\u5728\u7ebf)");
				}
				holder.k.setText(currentItem.getStrPp());
				holder.a.setText(currentItem.getStrCh()); //厂商和型号
				if(currentItem.getIzxzt()==0){
					holder.g.setVisibility(View.VISIBLE);
				}else{
					holder.g.setVisibility(View.GONE);
				}
				// j is shown when either flag is 1, and the three ifs set one text for each
				// combination of getIyjzt() and getICjZt() being 1 or 0.
				if(currentItem.getICjZt()==1||currentItem.getIyjzt()==1){
					holder.j.setVisibility(View.VISIBLE);
					if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==0)
						holder.j.setText("\u5df2\u8d8a\u754c");
					if(currentItem.getIyjzt()==0&&currentItem.getICjZt()==1)
						holder.j.setText("\u5df2\u8d85\u8ddd");
					if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==1)
						holder.j.setText("\u5df2\u8d8a\u754c  \u5df2\u8d85\u8ddd");
				}else{
					holder.j.setVisibility(View.GONE);
				}
			}
			
		}else{
			//获取位置
			if(currentItem.getstrWz().equals("")){
				// The non-VIP path repeats the filling of the VIP path that has getIgj() other
				// than 1, so a change to one usually belongs in both.
				wzInfo = new GPS_WzInfo(holder.h, currentItem.getLg(),
						this.context, position);
				wzInfo.F_GetWz();
				wzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					@Override
					public void OnGetWz(String strWz, int position) {
						items.get(position).setstrWz(strWz);
					}
				});
			}else{
				holder.h.setText(currentItem.getstrWz());
			}
			String glsA="";
			if(currentItem.getDlwjl()>1000){
				glsA = "\u8ddd\u6211"+String.format("%.1f", currentItem.getDlwjl()/1000)+"\u516c\u91cc";
			}else{
				glsA = "\u8ddd\u6211"+String.format("%.1f", currentItem.getDlwjl())+"\u7c73";
			}
			holder.f.setText(glsA);
			if(currentItem.getIzxzt()==0){
				holder.e.setText("\u6700\u540e\u4e0a\u7ebf\u65f6\u95f4\uff1a"+currentItem.getStrSxSj().replace("/","-"));
			}else{
				holder.e.setText("\u6700\u540e\u4e0a\u7ebf\u65f6\u95f4\uff1a"+currentItem.getStrSxSj().replace("/","-")+"(\u672a\u5728\u7ebf)");
			}
			holder.k.setText(currentItem.getStrPp());
			holder.a.setText(currentItem.getStrCh()); //厂商和型号
			if(currentItem.getIzxzt()==0){
				holder.g.setVisibility(View.VISIBLE);
			}else{
				holder.g.setVisibility(View.GONE);
			}
			if(currentItem.getICjZt()==1||currentItem.getIyjzt()==1){
				holder.j.setVisibility(View.VISIBLE);
				if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==0)
					holder.j.setText("\u5df2\u8d8a\u754c");
				if(currentItem.getIyjzt()==0&&currentItem.getICjZt()==1)
					holder.j.setText("\u5df2\u8d85\u8ddd");
				if(currentItem.getIyjzt()==1&&currentItem.getICjZt()==1)
					holder.j.setText("\u5df2\u8d8a\u754c  \u5df2\u8d85\u8ddd");
			}else{
				holder.j.setVisibility(View.GONE);
			}
		}
		
		// A getIsydl() of 0 picks one sex icon, and any other value picks the other.
		if (currentItem.getIsydl()==0) {
			holder.c.setImageResource(R.drawable.t_usersex_man);
		}else{
			holder.c.setImageResource(R.drawable.t_usersex_gril);
		}
		if(currentItem.getStrTx().equals("")){
			// Cancelling the pending ImageLoader task on this recycled view stops an earlier row's
			// download from replacing the default image set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.b);
			holder.b.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			loadImage(currentItem.getStrTx(),holder.b);
		}
		// VIP rows show the badge, level and resource image and colour the name red. Non-VIP rows
		// hide all three and reset the colour to black, which recycled rows need.
		if (currentItem.getIdlbjzt()>0) {
			holder.m.setVisibility(View.VISIBLE);
			holder.l.setVisibility(View.VISIBLE);
			holder.n.setVisibility(View.VISIBLE);
			holder.a.setTextColor(Color.rgb(214,0,57));
			// Values 1 to 6 pick a level image. Any other value leaves the image the view already
			// had.
			switch (currentItem.getIgz()) {
			case 1:
				holder.n.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				holder.n.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				holder.n.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				holder.n.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				holder.n.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				holder.n.setImageResource(R.drawable.t_user_vip6);
				break;
			default:
				break;
			}
			if (currentItem.getstrVipCb().equals("")) {
				holder.l.setVisibility(View.GONE);
			}else{
				try {
					// 按名称查找车标图片资源
					Field field =drawableClass.getField(currentItem.getstrVipCb());
					int resourceId = field.getInt(field.getName());
					holder.l.setImageResource(resourceId); 
				} catch (Exception e) {
					holder.l.setVisibility(View.GONE);
				}
			}
		}else{
			holder.m.setVisibility(View.GONE);
			holder.l.setVisibility(View.GONE);
			holder.n.setVisibility(View.GONE);
			holder.a.setTextColor(Color.rgb(0,0,0));
		}
		
		//查看位置
		holder.d.setTag(position);
		// When clicked, the position is read back from the view tag rather than captured, so the
		// message reports the position the row was last bound to. The row listener below also
		// sends what 33.
		holder.d.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView clickView = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgGd);
				clickedPosition = (Integer) clickView.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		//点击布局执行查看
		holder.i.setTag(position);
		holder.i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout layView = (RelativeLayout) v.findViewById(R.id.Search_jkDx_Item_LayNr);
				clickedPosition = (Integer) layView.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		//点击头像
		holder.b.setTag(position);
		// Avatar clicks send what 50, so the handler can tell them from the location and row
		// clicks.
		holder.b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView clickView = (ImageView) v.findViewById(R.id.Search_jkDx_Item_ImgNr);
				clickedPosition = (Integer) clickView.getTag();
				Message msg = new Message();
				msg.arg1 = clickedPosition;
				msg.what = 50;
				handler.sendMessage(msg);
			}
		});
		return v;
	}

	/**
	 * A single holder is overwritten on each getView call and only refers to the row currently
	 * being bound.
	 */
	private SearchItemHolder holder;

	/**
	 * Holds one inflated row's views. The mapping from each one-letter field to its layout id is
	 * set in getView.
	 */
	static class SearchItemHolder {
		TextView a;// 厂商和型号
		ImageView b;// 头像
		ImageView c;// 性别
		ImageView l;// 车标
		ImageView m;// Vip标识
		ImageView n;// Vip等级
		ImageView d;// 查看定位按钮
		TextView e;// 最后上线时间
		TextView f;// 距离
		TextView g;// 在线标识
		TextView h;// 位置    
		RelativeLayout i; // 整个条目布局，执行点击查看
		TextView k;// 设备标签
		TextView j;// 越界和超距状态
	}

}

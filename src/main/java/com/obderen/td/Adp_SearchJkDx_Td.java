/*
 * Binds Item_MapJkInfo entries to rows of the search_jkdx_item layout. getView reuses rows through
 * the Hv holder and fills text and icons from the item. When getIdlbjzt() > 0 and getIgj() == 1 it
 * shows a reduced display. When an item has no position text yet, it starts a GPS_WzInfo lookup
 * and writes the result back into the list. Clicks are not handled here: they are posted to the
 * Handler passed to the constructor, with the row position in arg1.
 */
package com.obderen.td;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.Item_MapJkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_SearchJkDx_Td extends BaseAdapter {
	private Handler Hd = new Handler();
	private Hv hv;
	private GPS_WzInfo Gps_Wz;// 取位置
	private Context Con;
	private int Ipos;// 记录Pos
	private Item_MapJkInfo xItem;
	private String strCjrId;// 查看方编号
	private int Ilx;

	private int Iitype = 0;

	private String[] strM;
	private String[] strV;

	/**
	 * Class whose static int fields are looked up by name to turn a badge name into a drawable
	 * resource id.
	 */
	private Class drawable = R.drawable.class;

	private Field field = null;// 获得Drawable中的字段
	private ArrayList<Item_MapJkInfo> Arr = new ArrayList<Item_MapJkInfo>();// 列表

	public Adp_SearchJkDx_Td(ArrayList<Item_MapJkInfo> arr, Context con,
			Handler hd, String strCjrId) {
		// Keeps the caller's list itself rather than a copy, so position text written back by the
		// lookup listeners lands in the caller's list.
		this.Arr = arr;
		this.Con = con;
		this.Hd = hd;
		this.strCjrId = strCjrId;// 查看方编号
	}

	@Override
	public int getCount() {
		return Arr.size();
	}

	@Override
	public Object getItem(int id) {
		return Arr.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Rows are recycled, so every visibility and text must be set explicitly in each branch; a
	 * view left untouched keeps the previous item's state.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The first use inflates the row and caches its child views in an Hv tag. A recycled view
		// reads them back from the tag instead of calling findViewById again.
		if (view == null) {
			hv = new Hv();
			view = LayoutInflater.from(Con).inflate(R.layout.search_jkdx_item,
					null);
			hv.lblNr = (TextView) view
					.findViewById(R.id.Search_jkDx_Item_lblNr);
			hv.imgNr = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgNr);
			hv.imgSex = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgSex);
			hv.imgGd = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgGd);
			hv.ImgVipCb = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgCb);
			hv.ImgVipBs = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgVipBs);
			hv.ImgVipDj = (ImageView) view
					.findViewById(R.id.Search_jkDx_Item_ImgVipDj);

			hv.lblGls = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblGls);
			hv.lblGlsA = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblGlsA);
			hv.lblZxZt = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblSx);
			hv.lblWz = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblWz);
			hv.lblBq = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblBq);
			hv.lblYj = (TextView) view.findViewById(R.id.Search_jkDx_Item_lblYj);
			hv.LayNr = (RelativeLayout) view.findViewById(R.id.Search_jkDx_Item_LayNr);

			view.setTag(hv);
		} else {
			hv = (Hv) view.getTag();
		}

		// xItem and hv are fields shared across calls, so they only hold the row being bound
		// during this call.
		xItem = Arr.get(position);// 赋到Item
		
		if(xItem.getIdlbjzt() > 0){
			// Privacy mode hides the distance, online marker and alarm label. The time and
			// position labels both show the fixed privacy notice, and the position text set first
			// is overwritten a few lines down.
			if (xItem.getIgj() == 1) {
				hv.lblWz.setText(xItem.getstrWz());
				hv.lblGlsA.setVisibility(View.GONE);
				hv.lblGls.setText("最后上线时间：已开启VIP隐私特权");
				hv.lblYj.setText("");
				hv.lblYj.setVisibility(View.GONE);
				hv.lblZxZt.setVisibility(View.GONE);
				hv.lblBq.setText(xItem.getStrPp());
				hv.lblNr.setText(xItem.getStrCh());
				hv.lblWz.setText("当前最新位置：已开启VIP隐私特权");
			} else {
				// An empty position string means no address is known yet. GPS_WzInfo gets the
				// label, coordinates and row position, and its listener stores the returned text
				// at that position so later binds show the cached text.
				if (xItem.getstrWz().equals("")) {
					Gps_Wz = new GPS_WzInfo(hv.lblWz, xItem.getLg(), Con,
							position);
					Gps_Wz.F_GetWz();
					Gps_Wz.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
						@Override
						public void OnGetWz(String strWz, int Pos) {
							Arr.get(Pos).setstrWz(strWz);
						}
					});
				} else {
					hv.lblWz.setText(xItem.getstrWz());

				}

				String sglsa = "";
				// Values above 1000 are divided by 1000 and shown in kilometres, otherwise in
				// metres, with one decimal either way: 2500 gives 2.5公里, 800 gives 800.0米, and
				// exactly 1000 stays 1000.0米.
				if (xItem.getDlwjl() > 1000) {

					sglsa = "距我"
							+ String.format("%.1f", xItem.getDlwjl() / 1000)
							+ "公里";
				} else {
					sglsa = "距我" + String.format("%.1f", xItem.getDlwjl()) + "米";
				}
				hv.lblGlsA.setText(sglsa);
				hv.lblGlsA.setVisibility(View.VISIBLE);

				// Izxzt == 0 shows the plain time and, further down, a visible online marker. Any
				// other value adds the (未在线) suffix and hides the marker. Slashes in the time
				// string become hyphens.
				if (xItem.getIzxzt() == 0) {
					hv.lblGls
							.setText("最后上线时间："
									+ xItem.getStrSxSj().replace("/", "-"));
				} else {
					hv.lblGls.setText("最后上线时间："
							+ xItem.getStrSxSj().replace("/", "-") + "(未在线)");
				}

				hv.lblBq.setText(xItem.getStrPp());
				hv.lblNr.setText(xItem.getStrCh());

				if (xItem.getIzxzt() == 0) {
					hv.lblZxZt.setVisibility(View.VISIBLE);
				} else {
					hv.lblZxZt.setVisibility(View.GONE);
				}

				// The alarm label appears when either flag equals 1, and its text names 越界 for
				// Iyjzt, 超距 for ICjZt, or both. Text is set only for 0/1 combinations, so other
				// values keep the text the recycled view already had.
				if (xItem.getICjZt() == 1 || xItem.getIyjzt() == 1) {
					hv.lblYj.setVisibility(View.VISIBLE);
					if (xItem.getIyjzt() == 1 && xItem.getICjZt() == 0) {
						hv.lblYj.setText("已越界");
					}
					if (xItem.getIyjzt() == 0 && xItem.getICjZt() == 1) {
						hv.lblYj.setText("已超距");
					}
					if (xItem.getIyjzt() == 1 && xItem.getICjZt() == 1) {
						hv.lblYj.setText("已越界  已超距");
					}
				} else {
					hv.lblYj.setVisibility(View.GONE);
				}
			}
		}else{
			// Same position, distance, time and alarm handling as above, used when getIdlbjzt() is
			// 0 or below.
			if (xItem.getstrWz().equals("")) {
				Gps_Wz = new GPS_WzInfo(hv.lblWz, xItem.getLg(), Con,
						position);
				Gps_Wz.F_GetWz();
				Gps_Wz.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
					@Override
					public void OnGetWz(String strWz, int Pos) {
						Arr.get(Pos).setstrWz(strWz);
					}
				});
			} else {
				hv.lblWz.setText(xItem.getstrWz());

			}

			String sglsa = "";
			if (xItem.getDlwjl() > 1000) {

				sglsa = "距我"
						+ String.format("%.1f", xItem.getDlwjl() / 1000)
						+ "公里";
			} else {
				sglsa = "距我" + String.format("%.1f", xItem.getDlwjl()) + "米";
			}
			hv.lblGlsA.setText(sglsa);
			hv.lblGlsA.setVisibility(View.VISIBLE);

			if (xItem.getIzxzt() == 0) {
				hv.lblGls
						.setText("最后上线时间："
								+ xItem.getStrSxSj().replace("/", "-"));
			} else {
				hv.lblGls.setText("最后上线时间："
						+ xItem.getStrSxSj().replace("/", "-") + "(未在线)");
			}

			hv.lblBq.setText(xItem.getStrPp());
			hv.lblNr.setText(xItem.getStrCh());

			if (xItem.getIzxzt() == 0) {
				hv.lblZxZt.setVisibility(View.VISIBLE);
			} else {
				hv.lblZxZt.setVisibility(View.GONE);
			}

			if (xItem.getICjZt() == 1 || xItem.getIyjzt() == 1) {
				hv.lblYj.setVisibility(View.VISIBLE);
				if (xItem.getIyjzt() == 1 && xItem.getICjZt() == 0) {
					hv.lblYj.setText("已越界");
				}
				if (xItem.getIyjzt() == 0 && xItem.getICjZt() == 1) {
					hv.lblYj.setText("已超距");
				}
				if (xItem.getIyjzt() == 1 && xItem.getICjZt() == 1) {
					hv.lblYj.setText("已越界  已超距");
				}
			} else {
				hv.lblYj.setVisibility(View.GONE);
				
			}
		}
		

		// Isydl == 0 selects the man icon; any other value selects the other one.
		if (xItem.getIsydl() == 0) {
			hv.imgSex.setImageResource(R.drawable.t_usersex_man);// 用户性别
		} else {
			hv.imgSex.setImageResource(R.drawable.t_usersex_gril);
		}

		// An empty avatar URL shows the default image directly; otherwise the image is loaded
		// asynchronously.
		if (xItem.getStrTx().equals("")) {
			hv.imgNr.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {
			F_ViewTx(xItem.getStrTx(), hv.imgNr);
		}

		// Same getIdlbjzt() > 0 test as the text section. The badges show and the title turns red;
		// otherwise the badges hide and the title is black.
		if (xItem.getIdlbjzt() > 0) {
			hv.ImgVipBs.setVisibility(View.VISIBLE);
			hv.ImgVipCb.setVisibility(View.VISIBLE);
			hv.ImgVipDj.setVisibility(View.VISIBLE);
			hv.lblNr.setTextColor(Color.rgb(214, 0, 57));

			// Igz values 1 to 6 select a level icon; any other value leaves whatever image the
			// level view already held.
			switch (xItem.getIgz()) {
			case 1:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				hv.ImgVipDj.setImageResource(R.drawable.t_user_vip6);
				break;

			default:
				break;
			}

			if (xItem.getstrVipCb().equals("")) {
				hv.ImgVipCb.setVisibility(View.GONE);
			} else {
				try {
					// The badge name must match an R.drawable field exactly. An unknown name
					// throws, and any exception hides the badge. This local variable shadows the
					// class member.
					Field field = drawable.getField(xItem.getstrVipCb());
					// The field is static, so getInt ignores its argument and returns the resource
					// id.
					int resId = field.getInt(field.getName());
					hv.ImgVipCb.setImageResource(resId);
				} catch (Exception e) {
					hv.ImgVipCb.setVisibility(View.GONE);
				}
			}

		} else {
			hv.ImgVipBs.setVisibility(View.GONE);
			hv.ImgVipCb.setVisibility(View.GONE);
			hv.ImgVipDj.setVisibility(View.GONE);
			hv.lblNr.setTextColor(Color.rgb(0, 0, 0));
		}

		// The position is stored as a tag so a click reports the position this row was last bound
		// to.
		hv.imgGd.setTag(position);
		hv.imgGd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ImageView img = (ImageView) arg0
						.findViewById(R.id.Search_jkDx_Item_ImgGd);
				// findViewById on the clicked view returns that view itself because its id
				// matches, so this reads the tag set above.
				Ipos = (Integer) img.getTag();

				Message msg = new Message();
				msg.arg1 = Ipos;
				// This icon and the row body both post what 33; the avatar posts 50.
				msg.what = 33;
				Hd.sendMessage(msg);
			}
		});

		hv.LayNr.setTag(position);
		hv.LayNr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout Lay = (RelativeLayout) v
						.findViewById(R.id.Search_jkDx_Item_LayNr);
				Ipos = (Integer) Lay.getTag();
				Message msg = new Message();
				msg.arg1 = Ipos;
				msg.what = 33;
				Hd.sendMessage(msg);
			}
		});

		hv.imgNr.setTag(position);
		hv.imgNr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView Img = (ImageView) v
						.findViewById(R.id.Search_jkDx_Item_ImgNr);
				Ipos = (Integer) Img.getTag();

				Message msg = new Message();
				msg.arg1 = Ipos;
				msg.what = 50;
				Hd.sendMessage(msg);
			}
		});
		return view;
	}

	/**
	 * Uses the shared ImageLoader. The default avatar shows while loading and on failure, images
	 * are cached in memory and on disk, and RGB_565 decoding stores two bytes per pixel instead of
	 * four.
	 */
	private void F_ViewTx(String url, ImageView view) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/**
	 * Row holder kept in the row's tag so a recycled row reuses its child views.
	 */
	static class Hv {
		RelativeLayout LayNr;
		TextView lblNr;// 车号
		TextView lblGls;// 最后上线时间
		TextView lblGlsA;// 距离
		TextView lblZxZt;// 在线状态
		TextView lblWz;// 位置
		TextView lblBq;// 标签
		TextView lblYj;// 报警
		ImageView imgNr;// 头像
		ImageView imgGd;
		ImageView imgSex;// 性别
		ImageView ImgVipDj;// vip等级
		ImageView ImgVipCb;// 称标签
		ImageView ImgVipBs;
	}

}

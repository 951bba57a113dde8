/*
 * Binds a list of friends to list rows, one row per entry, and groups consecutive entries that
 * share a label under a collapsible header. The constructor walks the data once to build a
 * parallel list of group records: header records carry the label and member count, the other
 * records carry an empty label. getView reads both lists at the same index to fill a recycled row.
 * Row clicks either send numbered messages to the caller's Handler or flip the expanded flag of a
 * group and rebind the list.
 */
package com.beltavex.friend;

import android.app.AlertDialog;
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

import com.belvotia.friend.Cl_GxCar_ItemData;
import com.belvotia.friend.Item_HyBqAdp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_MapJkHy_A extends BaseAdapter {

	/**
	 * Holder of the row most recently bound in getView; it is replaced on every call, so it is
	 * valid only during that call.
	 */
	private ViewHolder holder;
	/**
	 * Same list object the caller passed in, not a copy; groups is built from it once, so both
	 * must keep the same length and order.
	 */
	private ArrayList<Cl_GxCar_ItemData> items = new ArrayList<Cl_GxCar_ItemData>();
	private Cl_GxCar_ItemData Item;
	private ArrayList<Integer> ists = new ArrayList<Integer>();
	/**
	 * One record per entry of items, at the same index; a non-empty label marks the first row of a
	 * run, and its iv flag controls whether the run is shown expanded.
	 */
	private ArrayList<Item_HyBqAdp> groups = new ArrayList<Item_HyBqAdp>();
	/**
	 * Label of the run being scanned; used only while the constructor runs and reset to empty at
	 * its end.
	 */
	private String bq = "";
	private Item_HyBqAdp Item_bqAdp;
	/**
	 * Row index taken from the tag of the view clicked last; each click handler writes it before
	 * using it.
	 */
	private int position;
	private Handler handler = new Handler();
	private AlertDialog ShowDialog;
	private Context context;
	
	/**
	 * Class object of the generated drawable resources, searched by field name to turn a badge
	 * name into a resource id.
	 */
	private Class drawable = R.drawable.class;//定义到资源类
	private Field field = null;
	private String rs;
	
	/**
	 * Walks data once in order. Each entry whose label differs from the previous one opens a
	 * header; the header's count is written when the next run starts, and the last run's count
	 * after the loop. Example with labels A, A, B: i=0 adds header A; i=1 adds an empty record and
	 * the count becomes 2; i=2 adds header B and sets header A to 2; after the loop header B is
	 * set to 1. A first entry with an empty label matches the initial bq and gets no header.
	 */
	public Adp_MapJkHy_A(ArrayList<Cl_GxCar_ItemData> data, Context context,
			Handler handler) {
		this.items = data;
		this.context = context;
		this.handler = handler;

		int position_bq = 0;
		int ibqrs = 0;

		for (int i = 0; i < data.size(); i++) {
			ists.add(0);
			if (!data.get(i).getStrBq().equals(bq)) {
				Item_bqAdp = new Item_HyBqAdp(data.get(i).getStrBq(), 1, i, 0);
				bq = data.get(i).getStrBq();
				groups.add(Item_bqAdp);

				// At i=0 there is no earlier header to close, and position_bq already points at 0.
				if (i != 0) {
					groups.get(position_bq).setIrs(ibqrs);
					position_bq = i;
				}
				ibqrs = 1;
			} else {
				Item_bqAdp = new Item_HyBqAdp("", 1, i, 0);
				groups.add(Item_bqAdp);
				ibqrs++;
			}
		}
		// Without this check an empty list would index groups at 0 and throw.
		if (data.size() > 0) {
			groups.get(position_bq).setIrs(ibqrs);
		}
		bq = "";
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Inflates and looks up child views only for a new row; a recycled row brings back its
		// holder through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(R.layout.map_hyjk_lst_item_a, null);

			holder.lblName = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblName);
			holder.imgXz = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgXz);
			holder.imgTx = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgTx);
			holder.lblLxDh = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblLxDh);
			holder.lblGxBs = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblGxBs);
			holder.rlTs = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
			holder.rlBqGroup = (RelativeLayout) view.findViewById(R.id.relativeLayout9);
			holder.rlBqVw_item = (RelativeLayout) view.findViewById(R.id.RelativeLayout2);
			holder.lblBq = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblBq);
			holder.lblBqA = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblBqA);
			holder.imgMore = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgMore);
			holder.imgHy = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgHy);
			holder.imgXb = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgXb);
			holder.lblBj = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblBj);
			holder.lblWz = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblWz);
			holder.lblZxZt = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblZxZt);
			holder.lblisZx = (TextView) view.findViewById(R.id.Map_HyJk_Item_lblisZx);
			holder.imgVipCb = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgVipCb);
			holder.imgVipDj = (ImageView) view.findViewById(R.id.Map_HyJk_Item_imgVipDj);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Item = items.get(position);

		holder.lblName.setText(Item.getUserName());
		holder.lblLxDh.setText("Tel: " + Item.getStrLxDh());
		
		// Rows with a positive VIP value show the badge views and a red name. Every other row
		// hides them and uses black, so a recycled row never keeps the other style.
		if (Item.getIvipts() > 0) {
			holder.imgHy.setVisibility(View.VISIBLE);
			holder.imgVipCb.setVisibility(View.VISIBLE);
			holder.imgVipDj.setVisibility(View.VISIBLE);
			holder.lblName.setTextColor(Color.rgb(214, 0, 57));
			
			// 表示用户未开启VIP私密特权，可以显示位置、在线时间、超距、越界、离我距离
			if (Item.getIvipqx() == 0) {
				if (Item.getstrSf().equals("")) {
					holder.lblWz.setText("未获取到位置");
				} else {
					holder.lblWz.setText(Item.getstrSf() + "/" + Item.getstrCs()
							+ "/" + Item.getstrCq());
				}

				// Distance is divided by 1000 and shown with one decimal: 12340 becomes "12.3"
				// followed by Km.
				holder.lblZxZt.setText(Item.getstrLxFz() + "，"
						+ "距我"
						+ String.format("%.1f", Double.valueOf(Item.getIjl()) / 1000)
						+ "Km");
				
				// Hidden when both flags are 0. Otherwise the text is chosen from the combination
				// of the two flags; values other than 0 and 1 set no text and leave what the row
				// showed before.
				if (Item.getIcjbj() == 0 && Item.getIyjbj() == 0) {
					holder.lblBj.setVisibility(View.GONE);
				} else {
					holder.lblBj.setVisibility(View.VISIBLE);
					if (Item.getIcjbj() == 1 && Item.getIyjbj() == 0) {
						holder.lblBj.setText("已超距");
					}
					if (Item.getIcjbj() == 0 && Item.getIyjbj() == 1) {
						holder.lblBj.setText("已越界");
					}
					if (Item.getIcjbj() == 1 && Item.getIyjbj() == 1) {
						holder.lblBj.setText("已超距 已越界");
					}
				}

				if (Item.getIzxzt() == 1) {
					holder.lblisZx.setVisibility(View.VISIBLE);
				} else {
					holder.lblisZx.setVisibility(View.GONE);
				}
				
			} else {
				if (Item.getstrSf().equals("")) {
					holder.lblWz.setText("未获取到位置");
				} else {
					holder.lblWz.setText("用户开启VIP隐私特权：位置保密");
				}
				
				holder.lblZxZt.setText("用户开启VIP隐私特权：上线时间、离我距离、超距和越界报警进行保密");
				holder.lblBj.setVisibility(View.GONE);
				holder.lblisZx.setVisibility(View.GONE);
			}
			
			
			// 0=普通会员；1-白银会员；2-黄金会员；3-铂金会员；4-钻石会员；5-蓝宝石会员；6-水晶会员
			switch (Item.getIishy()) {
			case 0:
				// 0=普通会员                                         
				
				
				break;

			case 1:
				// 1-白银会员
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip1);
				break;
				
			case 2:
				// 2-黄金会员
				holder.imgVipDj.setImageResource(R.drawable. t_user_vip2);
				break;
				
			case 3:
				/// 3-铂金会员
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip3);
				break;
				
			case 4:
				// 4-钻石会员   
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip4);
				break;
				
			case 5:
				//5-蓝宝石会员
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip5);
				break;
				
			case 6:
				//6-水晶会员
				holder.imgVipDj.setImageResource(R.drawable.t_user_vip6);
				break;
			}
			
			// Looks up a drawable field whose name is the badge string and reads it as a static
			// int to get the resource id. If no field has that name, the exception hides the badge
			// instead of ending getView.
			if (!Item.getstrVipCb().equals("")){
		        try {//防止不存在该对象时，程序中断
		               field = drawable.getField(Item.getstrVipCb());//获取资源名称
		               int VipCbId = field.getInt(field.getName());  //获取资源ID
		        		holder.imgVipCb.setImageResource(VipCbId);
		        }catch (Exception e){
		               holder.imgVipCb.setVisibility(View.GONE);
		              }  
			}else{
				holder.imgVipCb.setVisibility(View.GONE);
			}

		} else {
			holder.imgHy.setVisibility(View.GONE);
			holder.imgVipCb.setVisibility(View.GONE);
			holder.imgVipDj.setVisibility(View.GONE);
			holder.lblName.setTextColor(Color.rgb(0, 0, 0));
			
			if (Item.getstrSf().equals("")) {
				holder.lblWz.setText("未获取到位置");
			} else {
				holder.lblWz.setText(Item.getstrSf() + "/" + Item.getstrCs() + "/"
						+ Item.getstrCq());
			}

			holder.lblZxZt.setText(Item.getstrLxFz() + "，" + "距我"
					+ String.format("%.1f", Double.valueOf(Item.getIjl()) / 1000)
					+ "Km");
			
			if (Item.getIcjbj() == 0 && Item.getIyjbj() == 0) {
				holder.lblBj.setVisibility(View.GONE);
			} else {
				holder.lblBj.setVisibility(View.VISIBLE);
				if (Item.getIcjbj() == 1 && Item.getIyjbj() == 0) {
					holder.lblBj.setText("已超距");
				}
				if (Item.getIcjbj() == 0 && Item.getIyjbj() == 1) {
					holder.lblBj.setText("已越界");
				}
				if (Item.getIcjbj() == 1 && Item.getIyjbj() == 1) {
					holder.lblBj.setText("已超距 已越界");
				}
			}

			if (Item.getIzxzt() == 1) {
				holder.lblisZx.setVisibility(View.VISIBLE);
			} else {
				holder.lblisZx.setVisibility(View.GONE);
			}
		}

		// Only the exact string 男 selects the first icon; any other value, including empty, gets
		// the other one.
		if (Item.getStrXb().equals("男")) {
			holder.imgXb.setImageResource(R.drawable.t_usersex_man);
		} else {
			holder.imgXb.setImageResource(R.drawable.t_usersex_gril);
		}

		// A non-empty group label marks this row as a run header, shown as label plus count in
		// full-width brackets, for example A（2）. When the run is collapsed, rlTs is hidden on the
		// header.
		if (!groups.get(position).getstrBq().equals("")) {
			holder.lblBq.setText(Item.getStrBq() + "（"
					+ String.valueOf(groups.get(position).getIrs()) + "）");

			holder.rlBqGroup.setVisibility(View.VISIBLE);
			holder.rlBqVw_item.setVisibility(View.VISIBLE);

			// 0=没有展开；1=已展开
			if (groups.get(position).getIv() == 1) {
				holder.lblBqA.setText("▼");
				holder.rlTs.setVisibility(View.VISIBLE);
			} else {
				holder.lblBqA.setText("◢");
				holder.rlTs.setVisibility(View.GONE);
			}
		} else {
			// Member rows never show the header bar; their item area is shown only while iv is 1,
			// which is how collapsing hides a run.
			holder.rlBqGroup.setVisibility(View.GONE);
			holder.rlTs.setVisibility(View.VISIBLE);
			// 0=没有展开；1=已展开
			if (groups.get(position).getIv() == 1) {
				holder.rlBqVw_item.setVisibility(View.VISIBLE);
			} else {
				holder.rlBqVw_item.setVisibility(View.GONE);
			}
		}

		// 好友单向为我共享
		if (Item.getIdwgx() == 0 && Item.getIwwgx() == 1) {
			holder.lblGxBs.setText("好友为我共享位置");
			holder.lblGxBs.setTextColor(Color.rgb(218, 165, 32));
			holder.imgXz.setVisibility(View.VISIBLE);
		}
		// 我单向共享
		if (Item.getIdwgx() == 1 && Item.getIwwgx() == 0) {
			holder.lblGxBs.setText("我的位置向好友共享");
			holder.lblGxBs.setTextColor(Color.rgb(30, 144, 255));
			holder.imgXz.setVisibility(View.GONE);
		}
		// 我们双向共享
		if (Item.getIdwgx() == 1 && Item.getIwwgx() == 1) {
			holder.lblGxBs.setVisibility(View.VISIBLE);
			holder.lblGxBs.setText("你们彼此位置相互共享");
			holder.lblGxBs.setTextColor(Color.rgb(60, 179, 113));
			holder.imgXz.setVisibility(View.VISIBLE);
		}
		// 我们相互不共享
		if (Item.getIdwgx() == 0 && Item.getIwwgx() == 0) {
			holder.lblGxBs.setText("你们彼此相互不共享位置");
			holder.lblGxBs.setTextColor(Color.rgb(255, 99, 71));
			holder.imgXz.setVisibility(View.GONE);
		}

		// Without a picture URL, any load still pending on this recycled ImageView is cancelled,
		// so it cannot later replace the default picture.
		if (Item.getStrTx().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.imgTx);
			holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {
			// Loads the picture asynchronously with placeholder and error images, memory and disk
			// caching, and 16-bit RGB_565 bitmaps.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.t_gg_loading7) // resource or
																	// drawable
					.showImageOnFail(R.drawable.t_gg_wrong7) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(Item.getStrTx(),
					holder.imgTx, options);
		}

		if (Item.getIsel() == 0) {
			holder.imgXz.setImageResource(R.drawable.t_gg_sel0);
		} else {
			holder.imgXz.setImageResource(R.drawable.t_gg_sel1);
		}

		// The listener reads the row index back from the view tag; the tag is rewritten on every
		// bind, so a recycled view reports its current row.
		holder.imgTx.setTag(position);
		holder.imgTx.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				// findViewById on a view whose own id matches returns that view, so v is the
				// clicked view itself.
				View view = v.findViewById(R.id.Map_HyJk_Item_imgTx);
				ImageView img = (ImageView) view;
				Adp_MapJkHy_A.this.position = (Integer) img.getTag();

				// Sends code 231 with the entry's user id in arg1 and the row index in arg2.
				int iUserId = Integer.valueOf(items.get(Adp_MapJkHy_A.this.position).getIuserId());

				Message msg = new Message();
				msg.arg1 = iUserId;
				msg.arg2 = Adp_MapJkHy_A.this.position;
				msg.what = 231;
				handler.sendMessage(msg);
			}
		});

		holder.rlTs.setTag(position);
		// Clicking this area and clicking imgMore send the same message: code 53, row index in
		// arg1, and the phone string in obj.
		holder.rlTs.setOnClickListener(new RelativeLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.relativeLayout3);
				RelativeLayout rl = (RelativeLayout) view;
				Adp_MapJkHy_A.this.position = (Integer) rl.getTag();

				Message msg = new Message();
				msg.arg1 = Adp_MapJkHy_A.this.position;
				msg.obj = items.get(Adp_MapJkHy_A.this.position).getStrLxDh();
				msg.what = 53;
				handler.sendMessage(msg);
			}
		});

		holder.imgMore.setTag(position);
		holder.imgMore.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.Map_HyJk_Item_imgMore);
				ImageView img = (ImageView) view;
				Adp_MapJkHy_A.this.position = (Integer) img.getTag();

				Message msg = new Message();
				msg.arg1 = Adp_MapJkHy_A.this.position;
				msg.obj = items.get(Adp_MapJkHy_A.this.position).getStrLxDh();
				msg.what = 53;
				handler.sendMessage(msg);
			}
		});

		holder.imgXz.setTag(position);
		// Clicking the selection icon and clicking the name both send code 1 with the row index in
		// arg1; the selection icon itself changes only when getIsel changes and the row is bound
		// again.
		holder.imgXz.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.Map_HyJk_Item_imgXz);
				ImageView img = (ImageView) view;
				Adp_MapJkHy_A.this.position = (Integer) img.getTag();

				Message msg = new Message();
				msg.arg1 = Adp_MapJkHy_A.this.position;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		holder.lblName.setTag(position);
		holder.lblName.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.Map_HyJk_Item_lblName);
				TextView lbl = (TextView) view;
				Adp_MapJkHy_A.this.position = (Integer) lbl.getTag();

				Message msg = new Message();
				msg.arg1 = Adp_MapJkHy_A.this.position;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		holder.rlBqGroup.setTag(position);
		// Toggles iv on the header and copies the new value to each following record until the
		// next non-empty label. With labels A, empty, B, clicking A at index 0 sets records 0 and
		// 1 and stops at 2. notifyDataSetChanged then rebinds the visible rows so they show the
		// new state.
		holder.rlBqGroup.setOnClickListener(new RelativeLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.relativeLayout9);
				RelativeLayout lbl = (RelativeLayout) view;
				Adp_MapJkHy_A.this.position = (Integer) lbl.getTag();

				if (groups.get(Adp_MapJkHy_A.this.position).getIv() == 0) {
					groups.get(Adp_MapJkHy_A.this.position).setIv(1);
					for (int i = Adp_MapJkHy_A.this.position + 1; i < groups.size(); i++) {
						if (groups.get(i).getstrBq().equals("")) {
							groups.get(i).setIv(1);
						} else {
							break;
						}
					}
				} else {
					groups.get(Adp_MapJkHy_A.this.position).setIv(0);
					for (int i = Adp_MapJkHy_A.this.position + 1; i < groups.size(); i++) {
						if (groups.get(i).getstrBq().equals("")) {
							groups.get(i).setIv(0);
						} else {
							break;
						}
					}
				}
				notifyDataSetChanged();

			}
		});

		holder.lblBq.setTag(position);
		// Same toggle as the header bar, so clicking the label text expands or collapses the run
		// too.
		holder.lblBq.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = v.findViewById(R.id.Map_HyJk_Item_lblBq);
				TextView lbl = (TextView) view;
				Adp_MapJkHy_A.this.position = (Integer) lbl.getTag();

				if (groups.get(Adp_MapJkHy_A.this.position).getIv() == 0) {
					groups.get(Adp_MapJkHy_A.this.position).setIv(1);
					for (int i = Adp_MapJkHy_A.this.position + 1; i < groups.size(); i++) {
						if (groups.get(i).getstrBq().equals("")) {
							groups.get(i).setIv(1);
						} else {
							break;
						}
					}
				} else {
					groups.get(Adp_MapJkHy_A.this.position).setIv(0);
					for (int i = Adp_MapJkHy_A.this.position + 1; i < groups.size(); i++) {
						if (groups.get(i).getstrBq().equals("")) {
							groups.get(i).setIv(0);
						} else {
							break;
						}
					}
				}
				notifyDataSetChanged();

			}
		});

		return view;
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	static class ViewHolder {
		TextView lblName;
		ImageView imgXz;
		ImageView imgTx;
		TextView lblLxDh;

		TextView lblGxBs;

		RelativeLayout rlTs;
		RelativeLayout rlBqGroup;
		RelativeLayout rlBqVw_item;
		TextView lblBq;
		TextView lblBqA;

		ImageView imgMore;
		ImageView imgHy;
		ImageView imgXb;
		TextView lblBj;
		TextView lblWz;
		TextView lblZxZt;
		TextView lblisZx;
		
		//VIP认证项
		ImageView imgVipCb;
		ImageView imgVipDj;

	}
}

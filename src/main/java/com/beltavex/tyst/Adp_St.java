/*
 * Renders a list of Item_StName entries as rows showing a club's name, type, member and
 * recruitment counts, contact line, intro, join-status button, logo, news count and address.
 * getView inflates a row layout once per recycled view, keeps its thirteen child views in a VH
 * holder stored as the row's tag, and on every bind rewrites each text, colour, image and
 * visibility from the item, because recycled rows still carry the previous row's state. The logo
 * is loaded asynchronously through Universal Image Loader. Eight child views are tagged with the
 * row position and each posts a Message with its own what code and arg1 set to that position to
 * the Handler from the constructor. The fields holder, item and selectedPosition are shared across
 * calls and are overwritten on each bind or click.
 */
package com.beltavex.tyst;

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

import com.belvotia.tyst.Item_StName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_St extends BaseAdapter {

	private ArrayList<Item_StName> items= new ArrayList<Item_StName>();
	/**
	 * Replaced by the constructor's Handler; every click listener posts to it.
	 */
	private Handler handler= new Handler();

	/**
	 * Written by each click listener just before it posts, so it holds the position of the last
	 * tapped row.
	 */
	private int selectedPosition = 0;
	private int mode=0;
	private int level=0;

	private Item_StName item;
	private Context context;
	private VH holder;

	public Adp_St(Context c,ArrayList<Item_StName> origin,int smode,int slevel,Handler hd) {
		context = c;
		items = origin;
		handler = hd;
		mode = smode;
		level = slevel ;
	}
	
	/**
	 * Builds the options anew on each call: a loading placeholder, an error image, memory and disk
	 * caching, and RGB_565, which stores 2 bytes per pixel instead of the 4 of ARGB_8888.
	 * displayImage runs asynchronously and fills the view once the bitmap arrives.
	 */
	private void loadImage(String url, ImageView image){
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.t_gg_loading7)              // 设置图片在下载期间显示的图片  
        .showImageOnFail(R.drawable.t_gg_wrong7)        // 设置图片加载/解码过程中错误时候显示的图片  
        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中  
        .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();                                   // 构建完成  
		ImageLoader.getInstance().displayImage(url, image,options);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int id) {
		return items.get(id);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {



		if (convertView == null) {
			holder = new VH();
			// Inflated without a parent so the list view attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_lst_item_st, null);

		holder.setTxtName((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtName));//社团名称
		holder.setTxtUserT((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtUserT));//联系人与联系电话

		holder.setImgThumb((ImageView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgT));//缩略图
	
		holder.setTxtMemberCount((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtViewCy));//已有成员数量
		holder.setTxtRecruitCount((TextView)convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtViewCyZm));//招募人数
	
		holder.setTxtNewsCount((TextView)convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtTdXwSl));//新闻数量
		holder.setTxtIntro((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtTdSm));//社团简介

		holder.setImgNews((ImageView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgXwBs));//新闻标识
		holder.setImgTel((ImageView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgTel));//联系图标
		holder.setBtnApply((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_lblSqZt));//加入状态

		holder.setTxtAddress((TextView)convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtXqDz));//社团具体地址

		holder.setLblType((TextView)convertView.findViewById(R.id.Cl_Td_Lst_St_Item_lblLx));//社团类型
		
		
		holder.setLayoutApply((RelativeLayout) convertView.findViewById(R.id.RelativeLayout321));
		

			convertView.setTag(holder);
		} else {
			holder = (VH) convertView.getTag();
		}

		// item and holder are instance fields reused by every call; only their values during this
		// call matter.
		item = items.get(position);

		holder.getTxtName().setText(item.getstrStMc());
		holder.getLblType().setText(item.getstrStType());

		// e.g. getIjrrs 12 displays 已有成员12人.
		holder.getTxtMemberCount().setText("已有成员" + String.valueOf(item.getIjrrs()) + "人");
		// The prefix depends on getIzmxb: 0, 1 and 2 each choose a phrase, and any other value
		// leaves it empty so the line starts with the count. With getIzmxb 2, getIzmrs 5 and a
		// deadline D, the line reads 现招募5人(D日截止).
		String zm1 = "";
		if (item.getIzmxb() == 0) {
			zm1 = "现招募男生";
		}
		if (item.getIzmxb() == 1) {
			zm1 = "现招募女生";
		}
		if (item.getIzmxb() == 2) {
			zm1 = "现招募";
		}
		holder.getTxtRecruitCount().setText(zm1 + String.valueOf(item.getIzmrs()) + "人" + "(" + item.getstrBmJzRq() + "日截止)");
		
		// Expects a non-null string; an empty phone number is shown as a placeholder phrase
		// instead.
		String lxdh = item.getstrStLxDh();
		if (lxdh.equals("")) {
			lxdh = "未留联系电话";
		}
		holder.getTxtUserT().setText("联系人："+item.getstrStLxr() + "    联系电话：" + lxdh);
		// Visibility is set in both branches because a recycled row may still have the intro
		// hidden from a previous entry.
		if (item.getstrStJj().equals("")) {
			holder.getTxtIntro().setVisibility(View.GONE);
		} else {
			holder.getTxtIntro().setVisibility(View.VISIBLE);
			holder.getTxtIntro().setText(item.getstrStJj());
		}
			// Chooses the button state from getIisMy and getIisBm. A value of 1 shows the enter
			// button, with the recruitment line visible only while getIzmrs is above 0. Each
			// branch below sets the button's visibility and the recruitment line's visibility, so
			// no state leaks from a recycled row.
			if (item.getIisMy() == 1) {
			holder.getBtnApply().setVisibility(View.VISIBLE);
			holder.getBtnApply().setText("进入俱乐部");
			holder.getBtnApply().setBackgroundResource(
					R.drawable.textview_yj_menu_org1);
			if (item.getIzmrs() > 0) {
				holder.getTxtRecruitCount().setVisibility(View.VISIBLE);
			} else {
				holder.getTxtRecruitCount().setVisibility(View.GONE);
			}

		} else if (item.getIisBm() == 1 && item.getIisMy() < 1) {
			if (item.getIzmrs() > 0) {
				holder.getBtnApply().setVisibility(View.VISIBLE);
				holder.getTxtRecruitCount().setVisibility(View.VISIBLE);

				if (item.getIisMy() == -1) {
					holder.getBtnApply().setText("我要报名");
					holder.getBtnApply().setBackgroundResource(
							R.drawable.textview_yj_menu_green);
				} else {
					holder.getBtnApply().setText("您已报名，审核中");
					holder.getBtnApply().setBackgroundResource(
							R.drawable.textview_yj_menu_yjjr);
				}

			} else {
				// With no openings, only getIisMy 0 keeps a visible button with the pending text;
				// otherwise the button is hidden.
				if (item.getIisMy() == 0) {
					holder.getBtnApply().setVisibility(View.VISIBLE);
					holder.getBtnApply().setText("您已报名，审核中");
					holder.getBtnApply().setBackgroundResource(
							R.drawable.textview_yj_menu_yjjr);
				} else {
					holder.getBtnApply().setVisibility(View.GONE);
					// Hidden buttons also get placeholder text, so the old label from a recycled
					// row is not kept.
					holder.getBtnApply().setText("-");
				}
				holder.getTxtRecruitCount().setVisibility(View.GONE);
			}

		} else {

			if (item.getIisMy() == 0) {
				holder.getBtnApply().setVisibility(View.VISIBLE);
				holder.getBtnApply().setText("您已报名，审核中");
				holder.getBtnApply().setBackgroundResource(
						R.drawable.textview_yj_menu_yjjr);
			} else {
				holder.getBtnApply().setVisibility(View.GONE);
				holder.getBtnApply().setText("-");
			}

		
			holder.getTxtRecruitCount().setVisibility(View.GONE);
		}
		
		// Cancelling the pending load first stops an earlier asynchronous request for a recycled
		// row from replacing the default image after it is set.
		if (item.getstrStLogo().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.getImgThumb());
			holder.getImgThumb().setImageResource(R.drawable.t_userbm_1);
		} else {
			// The stored logo value is a relative path appended to a fixed base URL.
			String url = "http://files.example:8803/" + item.getstrStLogo();
			loadImage(url,holder.getImgThumb());
		}
		
		// e.g. getIStXwSl 3 shows 俱乐部新闻与资源共享3条 >.
		holder.getTxtNewsCount().setText("俱乐部新闻与资源共享" + String.valueOf(item.getIStXwSl()) + "条 >");
		
		// A count above 0 gets black text and the highlighted icon; zero gets grey (75, 75, 75)
		// text and the plain icon. Both branches set colour and icon, as recycled rows require.
		if (item.getIStXwSl() > 0) {
			holder.getTxtNewsCount().setTextColor(Color.rgb(0, 0, 0));
			holder.getImgNews().setImageResource(R.drawable.t_ydph_gz2);
		} else {
			holder.getTxtNewsCount().setTextColor(Color.rgb(75, 75, 75));
			holder.getImgNews().setImageResource(R.drawable.t_ydph_gz);
		}
	
		// The address reads as the getstrStXq value in brackets followed by the place, or by a
		// placeholder phrase when the place is empty.
		String dz = item.getstrStDd();
		if (dz.equals("")) {
			dz = "未设置具体位置";
		}
		holder.getTxtAddress().setText("[ " + item.getstrStXq() + " ] " + dz);

		
		
		
		// 每个点击都把所在行的位置发送给 handler
		holder.getTxtIntro().setTag(position);
		// The intro posts what 16; the other codes are 40 for the button, 41 for the address, 43
		// for the phone icon, 42 for the button's layout, and 13 for the news icon, the thumbnail
		// and the news count alike, so those three taps reach the handler as one action.
		holder.getTxtIntro().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    TextView txtV2 = (TextView) v.findViewById(R.id.Cl_Td_Lst_St_Item_txtTdSm);
		    // The clicked view matches its own id, so txtV2 is v; Integer.valueOf parses the
		    // stored position and is unboxed into the int field.
		    selectedPosition = Integer.valueOf(txtV2.getTag().toString());						    
			Message msg = new Message();
			msg.what = 16;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
					   	
		}});
		
		// Position tags must be rewritten on every bind, since each listener reads the row from
		// its view's tag rather than from getView's arguments.
		holder.getBtnApply().setTag(position);
		holder.getBtnApply().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    TextView txtV1 = (TextView) v.findViewById(R.id.Cl_Td_Lst_St_Item_lblSqZt);
		    selectedPosition = Integer.valueOf(txtV1.getTag().toString());						    

			Message msg = new Message();
			msg.what = 40;	
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
					   	
		}});
		
		holder.getTxtAddress().setTag(position);
		holder.getTxtAddress().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    TextView txtV = (TextView) v.findViewById(R.id.cl_Td_Lst_St_Item_txtXqDz);
		    selectedPosition = Integer.valueOf(txtV.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 41;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});
		
		holder.getImgTel().setTag(position);
		holder.getImgTel().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    ImageView imgV = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgTel);
		    selectedPosition = Integer.valueOf(imgV.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 43;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});		
		
		holder.getImgNews().setTag(position);
		holder.getImgNews().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    ImageView imgV = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgXwBs);
		    selectedPosition = Integer.valueOf(imgV.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});		
			
		holder.getImgThumb().setTag(position);
		holder.getImgThumb().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    ImageView imgV = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgT);
		    selectedPosition = Integer.valueOf(imgV.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});		
			
			
			
		holder.getTxtNewsCount().setTag(position);
		holder.getTxtNewsCount().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    TextView txtV = (TextView) v.findViewById(R.id.cl_Td_Lst_St_Item_txtTdXwSl);
		    selectedPosition = Integer.valueOf(txtV.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});		
		
	// The enclosing layout gets its own tag and listener, so a tap on it posts what 42 separately
	// from a tap on the button, which posts 40.
	holder.getLayoutApply().setTag(position);
		holder.getLayoutApply().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
		    RelativeLayout relL = (RelativeLayout) v.findViewById(R.id.RelativeLayout321);
		    selectedPosition = Integer.valueOf(relL.getTag().toString());
									    
			Message msg = new Message();
			msg.what = 42;
			msg.arg1 = selectedPosition;
			handler.sendMessage(msg);
							   	
		}});		
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated layout so recycled rows skip the findViewById
	 * lookups; getView fills it through these setters and reads it back through the getters.
	 */
	static class VH {

		    private TextView txtName; 
			private TextView txtUserT;
			private ImageView imgThumb;
			private TextView txtMemberCount;
			private TextView txtRecruitCount;
			private TextView txtNewsCount;	
			private TextView txtIntro;
			private ImageView imgNews;
			private ImageView imgTel;	
			private TextView btnApply;		
			private TextView txtAddress;		
			private TextView lblType;
			private RelativeLayout layoutApply;

			
		    TextView getTxtName() {
	            return txtName;
	        }  
			
			TextView getTxtUserT() {
	            return txtUserT;
	        }
			TextView getLblType() {
	            return lblType;
	        }  
	        ImageView getImgThumb() {
	            return imgThumb;
	        }	
	        TextView getTxtMemberCount() {
	            return txtMemberCount;
	        }	
	        TextView getTxtRecruitCount() {
	            return txtRecruitCount;
	        }	
	        
	        TextView getTxtNewsCount() {
	            return txtNewsCount;
	        }	        
	        
	        TextView getTxtIntro() {
	            return txtIntro;
	        }	   
	        
	        TextView getTxtAddress() {
	            return txtAddress;
	        }	 
	        
	        TextView getBtnApply() {
	            return btnApply;
	        }	         
	        
	        
	        ImageView getImgNews() {
	            return imgNews;
	        }	 
	        
	        ImageView getImgTel() {
	            return imgTel;
	        }	       
	        
	        RelativeLayout getLayoutApply(){
	        	return layoutApply;
	        }
	        
	        
	        void setTxtName(TextView t)
	        {
	        	txtName =t;
	        }
	        
	        void setTxtUserT(TextView t)
	        {
	        	txtUserT =t;
	        }
	        
	        void setLblType(TextView t)
	        {
	        	lblType =t;
	        }
	        void setImgThumb(ImageView t)
	        {
	        	imgThumb =t;
	        }
	        void setTxtMemberCount(TextView t)
	        {
	        	txtMemberCount =t;
	        }
	        void setTxtRecruitCount(TextView t)
	        {
	        	txtRecruitCount =t;
	        }
	        void setTxtNewsCount(TextView t)
	        {
	        	txtNewsCount =t;
	        }
	        void setTxtIntro(TextView t)
	        {
	        	txtIntro =t;
	        }	
	        
	        void setTxtAddress(TextView t)
	        {
	        	txtAddress =t;
	        }	
	        
	        void setBtnApply(TextView t)
	        {
	        	btnApply =t;
	        }	        
	
	        void setImgNews(ImageView t)
	        {
	        	imgNews =t;
	        }	
	        
	        void setImgTel(ImageView t)
	        {
	        	imgTel =t;
	        }

	        void setLayoutApply(RelativeLayout t)
	        {
	        	layoutApply =t;
	        }
	        
	    }
	
	
}

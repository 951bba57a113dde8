/*
 * Builds a campus home screen that shows type counts, birthday blessings, a promoted list, a
 * banner carousel and a top video, and routes taps to other screens. onCreate reads menu counters
 * from the launching Intent, binds views and click listeners, and then starts six background
 * requests. Each request gets mHandler and its own message code (11, 1, 13, 131, 14, 117).
 * mHandler.handleMessage reads each request's result list, binds adapters and sizes views.
 * Adapters post further codes back to the same handler with a row index in arg1, and those cases
 * read the request lists by that index, so they assume the matching request has already delivered.
 */
package com.beltavex.bbq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.esxz.Esxz_Info_Lst_Pub;
import com.beltavex.jstp.JsHd_Lst;
import com.beltavex.qgjx.QgJx_Lst;
import com.beltavex.shop.My_Jy_Lst;
import com.beltavex.shop.My_SpGz_Lst;
import com.beltavex.sys.Opt_Menu_Lst_DdZx;
import com.beltavex.user.User_ShAddressLst;
import com.beltavex.booking.Yd_Gx_YdCg_Lst;
import com.beltavex.yjwj.YjWj_Lst;
import com.bumptech.glide.Glide;
import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_BbQ_Type;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.FlowLikeView;
import com.obderen.gxpb.Adp_MyMain;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.Map_View;
import com.obderen.pub.SecretUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Bbq_Main extends Activity{
	private TextView myListText, totalCountText, birthdayText, blessingText, tvMenuCancel;
	private ListView fxList, fxListSp;
	private GridView typeGrid, fxGrid, menuGrid, moreMenuGrid;	 
	public  MyApplication AppData;
	private FlowLikeView likeView;
	/**
	 * Parallel to menuIcons and menuCounts: index i of each array describes the same grid cell, so
	 * reordering one array means reordering all three.
	 */
	private String[] menuTitles = {"线上活动", "校园二手", "实习与就业", "有奖问卷", "校园缘分"};
	private int[] menuIcons = {R.drawable.t_mainmenu_xs_pbph, R.drawable.t_mainmenu_esxz,R.drawable.t_mainmenu_qgjx,
			R.drawable.t_mainmenu_xs_mpsq,R.drawable.t_bbq_xyyf};
	/**
	 * Slots 0 to 3 are filled from the launching Intent in onCreate; slot 4 stays 0.
	 */
	private int[] menuCounts = {0, 0, 0, 0,0};
	private ArrayList<String> csMcList = new ArrayList<String>();
	private Item_BbQ_Type bbqType;
	private AlertDialog dialog;
	/**
	 * blessCount is first set from the server in handler case 11, then raised locally on every
	 * blessing tap without waiting for a reply.
	 */
	private int yjwjCount = 0, esywCount = 0, sxjyCount = 0, tpjxCount = 0, blessCount = 0;
	@SuppressLint("UseSparseArrays")  
	private ArrayList<Item_BbQ_Type> bbqTypes = new ArrayList<Item_BbQ_Type>();
	private ImageView backButton, listImage, blessImage;
	private Adp_Bbq_Type typeAdapter;
	private Adp_WdFx wdFxAdapter;
	private Adp_BbqFx fxAdapter;
	private Adp_BbqFx_VedioTop1 videoTop1Adapter;
	private Context context;
	private Data_GgInfo_top10 top10Request;
	private Data_GgInfo_topgd5 topGd5Request;
	private Data_GgInfo_Video_Top1 videoTop1Request;
	private Data_GetBbqFxType bbqFxTypeRequest;
	private Data_GetBbqType bbqTypeRequest;
	private Data_GetJrSrCount jrSrCountRequest;	 
	private ArrayList<Item_BbQ_FxLx> fxLxList = new ArrayList<Item_BbQ_FxLx>();
	private RelativeLayout fxLayout, menuLayout, bannerLayout;
	private Adp_MyMain myMainAdapter;
	private TextView myInfoText;
	private Banner  banner;
	/**
	 * Request code handed to requestPermissions in checkCallPermission.
	 */
	private static final int REQUEST_CALL_PHONE = 101;	
	/**
	 * Parallel title and icon arrays for the popup menu; moreMenuGrid dispatches on the same title
	 * strings, so they must match exactly.
	 */
	private String[] myMenuTitles = {"我的订单", "关注的分享", "收货地址"};  
	private int[] myMenuIcons = {R.drawable.t_mainmenu_xs_xnsc, R.drawable.t_shop_gwmx, R.drawable.t_shop_thsq};  
	private int[] zeroCounts = {0, 0, 0, 0};
	private PopupWindow  moreMenuPopup;
	private Adp_MoreMenu moreMenuAdapter;	
	View moreMenuView;
	/**
	 * Every where clause and value string sent through Data_GgEdit, Data_GgInsert and Data_GgDel
	 * is passed through encrypt first.
	 */
	private SecretUtil secretUtil = new SecretUtil( );	
	//返回回调
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 111 is handled; any other result leaves bbqTypes untouched.
        super.onActivityResult(requestCode, resultCode, data);
        //接收数据
        if (resultCode ==111) {    //返回去标志
	        // A missing "sl" extra defaults to 0, which the check below treats as nothing to add.
	        int sl =data.getIntExtra("sl",0);
	        String sqlx = data.getStringExtra("sqlx");
 
	        if(sl>0){
	        	for (int i=0;i<bbqTypes.size();i++){
	        		// Matches by type name and stops at the first match. With sl 2 and a type
	        		// holding total 10 and today 3, the counts become 12 and 5.
	        		if(bbqTypes.get(i).getstrLxMc().equals(sqlx)){
	        			bbqTypes.get(i).setIzsl(bbqTypes.get(i).getIZsl()+sl);
	        			bbqTypes.get(i).setIJrSl(bbqTypes.get(i).getIJrSl()+sl);
	        			break;
	        		}
	        	}
	        } 
        }         
    } 	
	
	//接收第一次返回消息并执行后续请求
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// The handler is created with the no-argument constructor in a field initializer, so it is
		// bound to the looper of the thread that builds the activity, and every case runs there
		// and may touch views. The same handler is given to the adapters, so their taps also
		// arrive here.
		@Override
		public void handleMessage(Message msg) {
			// Used only by case 111; every other case builds its own Intent in it.
			Intent intent = new Intent();
			Intent it;
			// Declared final because the banner click listeners in case 131 capture it.
			final ArrayList<String> listItems;
			switch(msg.what){ 
			case 1: 				
				// Replaces the list the field pointed to, so case 45 and onActivityResult then
				// index the server's list.
				bbqTypes = bbqTypeRequest.getLyInfo();
				csMcList = bbqTypeRequest.getArrCsMc(); 
				
				// The adapter receives mHandler, and taps on a type come back as case 45 with the
				// position in arg1.
				typeAdapter = new Adp_Bbq_Type(bbqTypes, Bbq_Main.this, mHandler); 
				typeGrid.setAdapter(typeAdapter);
				typeAdapter.notifyDataSetChanged();
				totalCountText.setText(String.valueOf(bbqTypeRequest.getIallsl()));
				
				break;
			case 11:
				//已经统计了当前用户的祝福。
				birthdayText.setText("今日" + String.valueOf(jrSrCountRequest.getIzrs()) + "人生日");
				// Seeds the counter that the three blessing listeners in onCreate increment. A tap
				// before this message arrives counts up from 0, and this assignment then
				// overwrites it.
				blessCount = jrSrCountRequest.getIzzfsl();
				blessingText.setText("祝福" + String.valueOf(blessCount) + "次");
				
				break;
			case 45:		
				//跳转
				it = new Intent();
				// arg1 is a position in bbqTypes; the total, today's count and name are forwarded
				// so Bbq_Lst can show them.
				it.putExtra("zsl", bbqTypes.get(msg.arg1).getIZsl());
				it.putExtra("jrsl", bbqTypes.get(msg.arg1).getIJrSl());
				it.putExtra("mc", bbqTypes.get(msg.arg1).getstrLxMc());
				it.setClass(Bbq_Main.this,Bbq_Lst.class);				 
				startActivityForResult(it, 0);
				break;
			case 13: 
				fxAdapter = new Adp_BbqFx(top10Request.getArrInfo(), Bbq_Main.this,mHandler);
				fxList.setAdapter(fxAdapter);				
				fxAdapter.notifyDataSetChanged();  
				// Must follow setAdapter, because setListViewHeight measures the rows of the
				// adapter currently attached.
				setListViewHeight(fxList);
				break;
			case 14: 
				fxLxList = bbqFxTypeRequest.getLyInfo();				
				wdFxAdapter = new Adp_WdFx(Bbq_Main.this, fxLxList);
				
				//更新GridView列表高度
				int rows = 0;
				// One grid row per five types: 7 types give 2 rows, and an empty list still gives
				// 1. More than 20 types match no branch, leaving rows at 0 and the height at 0.
				if(fxLxList.size() <= 5){ rows = 1; }
				else if(fxLxList.size() > 5 && fxLxList.size() <= 10){ rows = 2; }
				else if(fxLxList.size() > 10 && fxLxList.size() <= 15){ rows = 3; }
				else if(fxLxList.size() > 15 && fxLxList.size() <= 20){ rows = 4; }

				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) fxGrid.getLayoutParams(); //取控件当前的布局参数
				// Each row is 80 units scaled by getFblXs; for example 2 rows with a factor of 1.5
				// give 2*80*1.5 = 240 pixels.
				linearParams.height = (int)(rows*80*AppData.P_MyInfo.get(0).getFblXs());
				fxGrid.setLayoutParams(linearParams); //使设置好的布局参数应用到控件				
				fxGrid.setAdapter(wdFxAdapter);
				break;
			case 116:  
				// arg2 is the list position and arg1 is the record id. The iisbg flag goes from 0
				// to 1 here, so the counter update below is sent only once per item.
				if(top10Request.getArrInfo().get(msg.arg2).getIisbg()==0){
					top10Request.getArrInfo().get(msg.arg2).setIisbg(1);
					fxAdapter.notifyDataSetChanged();
                    new Data_GgEdit("382c77d4a2bbcc216322b8be259c03443a3301a949c491c3f406a515cf41f003",secretUtil.encrypt("and id=" + String.valueOf(msg.arg1)), 
                    		secretUtil.encrypt("bgCs=bgCs+1"), mHandler, context,0, 0,AppData.getstrQm(), 0).start();					
				}				
				break;
			case 117: 
				// The video list is shown only when the request returned at least one item;
				// otherwise it is hidden.
				if(videoTop1Request.getArrInfo().size() > 0){
					videoTop1Adapter = new Adp_BbqFx_VedioTop1(videoTop1Request.getArrInfo(), Bbq_Main.this,mHandler); 
	 				 fxListSp.setAdapter(videoTop1Adapter); 
	 				videoTop1Adapter.notifyDataSetChanged();
	 			
	 		        // The play counter of the first item is raised once each time this result
	 		        // arrives.
	 		        fxListSp.setVisibility(View.VISIBLE);
					 		 
					//更新播放次数
		 			new Data_GgEdit("22587042db22a0f9b73c0ca7d126129c5167279836b89eb11baa5a8267554641",secretUtil.encrypt("and id=" + String.valueOf(videoTop1Request.getArrInfo().get(0).getIid())),
		 					secretUtil.encrypt("bgCs=bgCs+1"), mHandler, context,0, 0, AppData.getstrQm(),0).start();						 			
				}else{		 			
					 
		 			// An empty result hides the video row instead of showing an empty list.
		 			fxListSp.setVisibility(View.GONE);
				}
				
				break;
			case 1101:                               //进入到视频播放页面。
				it = new Intent();		    	 
	 		    // arg1 is a position in the video request's list, and the whole item is put into
	 		    // the Intent.
	 		    it.putExtra("item", videoTop1Request.getArrInfo().get(msg.arg1));
	 		   it.putExtra("ismy", 0);                                      //是否我分享的文件，等于0不是
	 		   it.putExtra("isviewmygm", 0); 	 
	 		   it.setClass(Bbq_Main.this, Fx_Lst_VideoView.class);   	 		    
	 		   // The local play count is raised before the video screen opens, so the row shows
	 		   // the new count without reloading.
	 		   videoTop1Request.getArrInfo().get(msg.arg1).setIbfcs(videoTop1Request.getArrInfo().get(msg.arg1).getIbfcs()+1);	 			 		    
	 		  videoTop1Adapter.notifyDataSetChanged();
	 		    startActivityForResult(it, 0);
				break;
			case 1121:		//关注
				// Toggles the follow flag. At 0 the flag is set to 1 and a row built from
				// "0,id,userid,getdate()" is inserted; otherwise the matching row is deleted and
				// the flag is reset to 0.
				if(videoTop1Request.getArrInfo().get(msg.arg1).getIisgz()==0){
					videoTop1Request.getArrInfo().get(msg.arg1).setIisgz(1);
					String strDy = secretUtil.encrypt("0," + String.valueOf(videoTop1Request.getArrInfo().get(msg.arg1).getIid()) + "," + String.valueOf(AppData.P_MyInfo.get(0).getIUserId()) + ",getdate()");
		
					new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"00c6495c6b0d2869ff3d5858a1f996fa800c1a4512e7e274e16bf19818db03ff",
							 strDy,"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",
							mHandler, 0, 0, 0,AppData.getstrQm()).start();
				}else{

					String strGZ = secretUtil.encrypt("and gzlx=0 and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
							+ " and gzdxid=" + String.valueOf(videoTop1Request.getArrInfo().get(msg.arg1).getIid()));
					new Data_GgDel(strGZ, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", 
							mHandler, 0, 0,AppData.getstrQm(),0).start();							 
		  		    videoTop1Request.getArrInfo().get(msg.arg1).setIisgz(0);	  			 
				}
				// The row is refreshed at once from the local flag; the insert or delete request
				// runs on its own and does not hold up the refresh.
				videoTop1Adapter.notifyDataSetChanged();
				break;
			case 131:
				// Holds the image addresses for the carousel, one per promoted item and in the
				// same order, so the banner position equals the list index.
				listItems = new ArrayList<String>();
				if(topGd5Request.getArrInfo().size() > 0){
					bannerLayout.setVisibility(View.VISIBLE);
					for(int i = 0; i < topGd5Request.getArrInfo().size(); i++){						
						//统计已阅读量
						if(topGd5Request.getArrInfo().get(i).getItmp()==0){ 
							// itmp picks which of the two edit targets gets its bgcs counter
							// raised; one edit request is started per item each time this result
							// arrives.
							new Data_GgEdit("382c77d4a2bbcc216322b8be259c03443a3301a949c491c3f406a515cf41f003",secretUtil.encrypt("and id=" + topGd5Request.getArrInfo().get(i).getIid()), 
									secretUtil.encrypt("bgcs=bgcs+1"), mHandler, context,0, 0,AppData.getstrQm(), 0).start();
						
						}else{
							new Data_GgEdit("22587042db22a0f9b73c0ca7d126129c5167279836b89eb11baa5a8267554641",secretUtil.encrypt("and id=" + topGd5Request.getArrInfo().get(i).getIid()), 
									secretUtil.encrypt("bgCs=bgCs+1"), mHandler, context,0, 0,AppData.getstrQm(), 0).start();						
						}						
						// The image address is a fixed server prefix followed by the item's
						// getstrGgFm path.
						listItems.add("http://media.example:8803/" + topGd5Request.getArrInfo().get(i).getstrGgFm());            
					 }					
				   
					// Each page loads its address into the holder's ImageView with Glide.
					banner.setAdapter(new BannerImageAdapter<String>(listItems) {
					     @Override
					     public void onBindView(BannerImageHolder holder, String data, int position, int size) {
					         Glide.with(holder.itemView)
					             .load(data)
					             .into(holder.imageView);
					     }
						 });
					 // The indicator is drawn as circles, with the selected dot in the color
					 // below.
					 banner.setIndicator(new CircleIndicator(Bbq_Main.this));	//设置指示器
					 //指示点的颜色					 					 
					 banner.setIndicatorSelectedColor(Color.rgb(5,225,162));//设置指示器选中颜色
					 banner.setIndicatorRadius(100);
					 banner.setScrollBarFadeDuration(1000);
					 // Auto-loop only takes effect once start is called on the next line.
					 banner.isAutoLoop(true);//设置自动轮播
					 banner.start(); 	
					 
					 bannerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(listItems.size() == 0){
								try{
									Intent it = new Intent();		    	 
						 		    if(topGd5Request.getArrInfo().get(0).getItmp()!=0){			//为0时则为广告直接跳转到广告页面。
						 		    	 Item_BbQ_FxLx  item = null;
						 		    	 for(int i = 0; i < fxLxList.size(); i++){
						 		    		 if(fxLxList.get(i).getstrLxMc().contains("视频")){
						 		    			item = fxLxList.get(i); 
						 		    			break;
						 		    		 }
						 		    	 }	
						 		    	 it.putExtra("item", item);
						 		    	 it.setClass(Bbq_Main.this, Fx_Lst_Main_Video.class);
						 		    	 startActivityForResult(it, 0);
						 		     }else{
						 		       it.putExtra("item", topGd5Request.getArrInfo().get(0)); 
						 		       it.setClass(Bbq_Main.this, Gg_ViewJj.class); 
						 		       startActivityForResult(it, 0);
						 		    }
					    		}catch(Exception e){}
							}
							
						}
					}); 
					 // position indexes the promoted list, because listItems was built in the same
					 // order.
					 banner.setOnBannerListener(new OnBannerListener() {
						@Override
					    public void OnBannerClick(Object data, int position) {
					    	try{
								Intent it = new Intent();		    	 
					 		    // A nonzero itmp opens the video list for the first share type
					 		    // whose name contains "视频". That item stays null if no type
					 		    // matches or if case 14 has not yet filled fxLxList. With itmp 0
					 		    // the item itself opens in Gg_ViewJj.
					 		    if(topGd5Request.getArrInfo().get(position).getItmp()!=0){			//为0时则为广告直接跳转到广告页面。
					 		    	 Item_BbQ_FxLx  item = null;
					 		    	 for(int i = 0; i < fxLxList.size(); i++){
					 		    		 if(fxLxList.get(i).getstrLxMc().contains("视频")){
					 		    			item = fxLxList.get(i); 
					 		    			break;
					 		    		 }
					 		    	 }	
					 		    	 it.putExtra("item", item);
					 		    	 it.setClass(Bbq_Main.this, Fx_Lst_Main_Video.class);
					 		    	 startActivityForResult(it, 0);
					 		     }else{
					 		       it.putExtra("item", topGd5Request.getArrInfo().get(position)); 
					 		       it.setClass(Bbq_Main.this, Gg_ViewJj.class); 
					 		       startActivityForResult(it, 0);
					 		    }
				    		}catch(Exception e){}
					   }
						});					 
				}else{
					 bannerLayout.setVisibility(View.GONE);
				}
				break;
			case 110:            
				//直接跳转到广告页
				it = new Intent();
				// arg1 is a position in the top10 list.
				it.putExtra("item", top10Request.getArrInfo().get(msg.arg1));
				it.setClass(Bbq_Main.this,Gg_ViewJj.class);
				startActivityForResult(it, 0);
				break;
			 
	   	    case 111:                //地图打开
	   	    	ArrayList<String> item = new ArrayList<String>();
	   	    	 // The map is opened only for a positive x coordinate. Its single entry has the
	   	    	 // form "name,x,y", and lx 1 is passed along with it.
	   	    	 if(top10Request.getArrInfo().get(msg.arg1).getDdx()>0){
		   		  	item.add(top10Request.getArrInfo().get(msg.arg1).getstrShMc()+","+String.valueOf(top10Request.getArrInfo().get(msg.arg1).getDdx())+","
		   		  			+String.valueOf(top10Request.getArrInfo().get(msg.arg1).getDdy()));
		   		  if(item.size() > 0){		   			
		   	    	intent.putStringArrayListExtra("dwinfo", item);
		   	    	intent.putExtra("lx", 1);
		   	    	intent.setClass(context, Map_View.class); 
					startActivityForResult(intent, 0);		
		   		  }else{
		   			  Toast.makeText(Bbq_Main.this, "未设置坐标!", Toast.LENGTH_LONG).show();
		   		  } 
	   	       }else{
	   	          Toast.makeText(Bbq_Main.this, "未设置坐标!", Toast.LENGTH_LONG).show();
	   	       }
	   	       break; 
	   	    case 112:         		//关注广告
	   		  // Same toggle pattern as case 1121, applied to a promoted item. Insert uses
	   		  // "id,userid,getdate()", and delete matches userid and ggid.
	   		  if(top10Request.getArrInfo().get(msg.arg1).getIisgz()==0){
   				  top10Request.getArrInfo().get(msg.arg1).setIisgz(1);
   				  String strSql_gz = secretUtil.encrypt(String.valueOf(top10Request.getArrInfo().get(msg.arg1).getIid()) + "," + String.valueOf(AppData.P_MyInfo.get(0).getIUserId()) + ",getdate()");
   				  new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"f465c1a8e2880ad57278f48def7191cc61b04f5431eef9b18b9d5c99f0535686",
   						  strSql_gz,"38242ca108e94b176622d7d5304321a399c740ccd0c340fd1872a245b72936153901ffad3988f2a473f60a50ca24be6d", 
   						  mHandler, 0, 0, 0,AppData.getstrQm()).start();  					
   			  }else{ 

   				String strGZ = secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
   					+ " and ggid=" + String.valueOf(top10Request.getArrInfo().get(msg.arg1).getIid()));
   				new Data_GgDel(strGZ,"38242ca108e94b176622d7d5304321a399c740ccd0c340fd1872a245b72936153901ffad3988f2a473f60a50ca24be6d", 
   					mHandler, 0, 0,AppData.getstrQm(),0).start();    
		  		  // The flag is cleared locally right after the delete request starts, and the
		  		  // list is refreshed below without waiting for it.
		  		  top10Request.getArrInfo().get(msg.arg1).setIisgz(0); 
		  		 } 
		  		 fxAdapter.notifyDataSetChanged();
		  		 break;		 		
			default:
				break;
			}
			// Every case has been handled by now; the base call adds no behavior.
			super.handleMessage(msg);
		};
	};
 
/**
 * 6.0以上检测打电话权限
 * @return
 */
private boolean checkCallPermission()
{
    // Returns true when the call permission can be used now. Below API 23 it is granted at install
    // time, so the method is always true there.
    int permission;
     boolean switchbool=false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        String[] permissions = {Manifest.permission.CALL_PHONE};
        permission = checkSelfPermission(permissions[0]);
        // On API 23 and up, a missing grant starts the system request and returns false. The
        // answer arrives later through the request code, so a caller must not place the call on a
        // false result.
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(permissions, REQUEST_CALL_PHONE);
            switchbool=false;
        }else{
            switchbool=true;

        }
    }else{
        switchbool=true;
    }

    return switchbool;
}

/**
 * Loads url into imageView through the ImageLoader singleton, with a placeholder and caching.
 */
private void displayImage2(String url,ImageView imageView){
	
	// The same drawable serves as both the loading and failure placeholder. Images are cached in
	// memory and on disk.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
             .showImageOnLoading(R.drawable.t_myinfo_tx_mr)        
		     .showImageOnFail(R.drawable.t_myinfo_tx_mr)
             .cacheInMemory(true)
             .cacheOnDisk(true)
             .bitmapConfig(Bitmap.Config.RGB_565)
             .build();
	
	// RGB_565 (set above) stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves memory
	// use at the cost of alpha.
	ImageLoader.getInstance().displayImage(url, imageView, options);			
}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeight(ListView listView) {
		// A null view or a view with no adapter is left at its current height.
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Builds every row view once just to measure it, so the cost grows with the row count.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 pixels with a divider of 2
		// give 300 + 2*2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

    
	
	/**
	 * The same position is sent under both "ipos" and "image_index", along with the URL list and
	 * the arrdz list.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> arrdz) {
		Intent intent = new Intent(Bbq_Main.this, ImagePagerActivity.class);
		
		intent.putExtra("ipos", position);	
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", arrdz);
		intent.putExtra("ilx", 0);
		
		startActivityForResult(intent, 0);
	}
	 
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbq_main);
		AppData = (MyApplication)getApplication(); 
		context = this;
 
		// Must run before the light status bar flags below. Those flags are set with
		// setSystemUiVisibility, which replaces the earlier flags instead of adding to them.
		setStatusBarFullTransparent();	
		
		// 设置状态栏图标为深色
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             // On API 23 and up the final flags are LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, so
             // dark status icons appear over the transparent bar.
             getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         }  		 		
		
 		final Intent intent2 = getIntent();   		
 		// Each count defaults to 0 when the launching Intent lacks the extra.
 		yjwjCount = intent2.getIntExtra("yjwjsl", 0);
 		esywCount = intent2.getIntExtra("esywsl", 0);
 		sxjyCount = intent2.getIntExtra("sxjysl", 0);
 		tpjxCount = intent2.getIntExtra("tpjxsl", 0);
 		
 		// The slot order follows menuTitles: tpjxsl feeds "线上活动", esywsl "校园二手", sxjysl "实习与就业"
 		// and yjwjsl "有奖问卷".
 		menuCounts[0] = tpjxCount;
 		menuCounts[1] = esywCount;
 		menuCounts[2] = sxjyCount;
 		menuCounts[3] = yjwjCount;
 		
		backButton = (ImageView)findViewById(R.id.Bbq_Main_ImgFh);
		// The font is loaded from assets and applied only to the total count label.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        
		fxList = (ListView) findViewById(R.id.Bbq_Main_FxLst); 
	 
		fxListSp = (ListView) findViewById(R.id.Bbq_Main_FxLstSp); 
		
		typeGrid = (GridView)findViewById(R.id.Bbq_Main_Gv);
		fxGrid = (GridView)findViewById(R.id.Bbq_Main_GvFx);
		menuGrid = (GridView)findViewById(R.id.Bbq_Main_GvMenu);
	 
		myListText = (TextView)findViewById(R.id.Bbq_Main_lblWySq);
		birthdayText = (TextView)findViewById(R.id.Bbq_Main_lblSrRs);
		blessingText = (TextView)findViewById(R.id.Bbq_Main_lblZfSl);
		 
		blessImage = (ImageView)findViewById(R.id.Bbq_Main_ImgSrdg);
		banner = (Banner)findViewById(R.id.banner); 
		bannerLayout = (RelativeLayout)findViewById(R.id.relativeLayout118);
		// The banner stays hidden until case 131 finds at least one promoted item.
		bannerLayout.setVisibility(View.GONE);
		
		
		fxLayout = (RelativeLayout)findViewById(R.id.relativeLayout124);
		likeView = (FlowLikeView) findViewById(R.id.likeViewLayout);
		menuLayout = (RelativeLayout)findViewById(R.id.relativeLayout104);		
		myInfoText = (TextView)findViewById(R.id.Bbq_Main_lblMyInfo);

		listImage = (ImageView)findViewById(R.id.imageView13);
		totalCountText = (TextView)findViewById(R.id.Bbq_Main_lblSqZsl);
		totalCountText.setTypeface(typeface);
		// The share sections and promoted list are visible only when the first user entry's
		// iisviewfx equals 1.
		if(AppData.getP_MyInfo().get(0).getIisviewfx()==1){
			fxLayout.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			fxList.setVisibility(View.VISIBLE);
		}else{
			fxLayout.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
			fxList.setVisibility(View.GONE);
		}

		// The counts array is passed into the adapter, which shows the badge numbers set just
		// above.
		myMainAdapter = new Adp_MyMain(Bbq_Main.this, menuTitles, menuIcons, menuCounts);
		menuGrid.setAdapter(myMainAdapter);
		myMainAdapter.notifyDataSetChanged();
        
		// The list icon and the total label both open Bbq_Lst without extras.
		listImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Bbq_Main.this, Bbq_Lst.class);
				startActivityForResult(it, 0);
			}			
		});
		
		totalCountText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Bbq_Main.this, Bbq_Lst.class);
				startActivityForResult(it, 0);
			}			
		});
	 	
	 
		
		// Passes the city names that case 1 stored in csMcList; the list is still empty if tapped
		// before that message arrives.
		myListText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putStringArrayListExtra("arrcsmc", csMcList);
				it.setClass(Bbq_Main.this, Bbq_MyLst.class);
				startActivityForResult(it, 0);
			}			
		});
		
	 	// The birthday label, the cake image and the blessing label all do the same thing. Each
	 	// tap plays a like animation, inserts a "gxid,userid,getdate()" row, and adds one to
	 	// blessCount.
	 	birthdayText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 在需要添加点赞特效的地方添加下面的代码
				likeView.addLikeView();
				//统计到数据库
				String strDy = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(AppData.P_MyInfo.get(0).getIUserId()) + ",getdate()");
				new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"6a55ede3a02045fd04b706e5a58c97af5e8b0c62cba83d9f503a1b538faf7def",
						 strDy,"822a4f31707cc1ad31d8cae7dd497fc2ff4d9c50b7fc8af1f38b02170fa4d423",
						mHandler, 0, 0, 0,AppData.getstrQm()).start();
				
				// The local count is raised without waiting for the insert, so the label can run
				// ahead of the server until case 11 runs again.
				blessCount++;
				//更新显示内容
				blessingText.setText("祝福" + String.valueOf(blessCount) + "次");	 
			}
		});
		
		blessImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 在需要添加点赞特效的地方添加下面的代码
				likeView.addLikeView();				
				
				//统计到数据库
				String strDy = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(AppData.P_MyInfo.get(0).getIUserId()) + ",getdate()");
				new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"6a55ede3a02045fd04b706e5a58c97af5e8b0c62cba83d9f503a1b538faf7def",
						 strDy,"822a4f31707cc1ad31d8cae7dd497fc2ff4d9c50b7fc8af1f38b02170fa4d423",
						mHandler, 0, 0, 0,AppData.getstrQm()).start();
		
				blessCount++;
				//更新显示内容
				blessingText.setText("祝福" + String.valueOf(blessCount) + "次");	 
			}
		});
	 	blessingText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				// 在需要添加点赞特效的地方添加下面的代码
				likeView.addLikeView();				
				//统计到数据库
				String strDy = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(AppData.P_MyInfo.get(0).getIUserId()) + ",getdate()");
				new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"6a55ede3a02045fd04b706e5a58c97af5e8b0c62cba83d9f503a1b538faf7def",
						 strDy,"822a4f31707cc1ad31d8cae7dd497fc2ff4d9c50b7fc8af1f38b02170fa4d423",
						mHandler, 0, 0, 0,AppData.getstrQm()).start();
				
				
				blessCount++;
				//更新显示内容
				blessingText.setText("祝福" + String.valueOf(blessCount) + "次");
			}			
		});
	 	
	 	// Opens Opt_Menu_Lst_DdZx with no extras.
	 	myInfoText.setOnClickListener(new OnClickListener(){
	 		@Override
	 		public void onClick(View v){
	 			Intent it = new Intent();
				it.setClass(Bbq_Main.this, Opt_Menu_Lst_DdZx.class);				
				startActivityForResult(it, 0);
	 		}
	 	});
	 	
		//弹出窗体
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null); 
		// Full width and wrap-content height; the popup is built once here and reused.
		moreMenuPopup = new PopupWindow(moreMenuView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);					 
    	moreMenuPopup.setFocusable(true);
    	// A non-null background together with focusable lets taps outside the popup and the back
    	// key dismiss it.
    	moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
    	             	  			 
    	moreMenuGrid = (GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
    	tvMenuCancel = (TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
    	tvMenuCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				moreMenuPopup.dismiss();
	        }     		
    	});     	  	
    	
		// Dismisses first, then routes by the tapped title text. A title that matches none of the
		// strings below only closes the popup.
		moreMenuGrid.setOnItemClickListener(new OnItemClickListener(){ 
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
				moreMenuPopup.dismiss();
				TextView textView = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);	 
				String name = textView.getText().toString();	   
				Intent it = new Intent();
				
				if(name.equals("我的订单")){
					//直接跳转到我的订单列表
					it.setClass(Bbq_Main.this,My_Jy_Lst.class);					 			
			        startActivityForResult(it, 0);
				}
				if(name.equals("关注的分享")){
					it.setClass(Bbq_Main.this,My_SpGz_Lst.class);				 			
			        startActivityForResult(it, 0);			    
				}
				if(name.equals("收货地址")){
					it.setClass(Bbq_Main.this,User_ShAddressLst.class);				 			
			        startActivityForResult(it, 0);			    
				}	
							
		}}); 	     	  
        				 
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
	
		typeGrid.setOnItemClickListener(new OnItemClickListener(){ 
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
				final TextView textView = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);	 
				String name = textView.getText().toString();
 				
				Intent it = new Intent();
				if(name.equals("美食分享")){ 
					 
				}
				if(name.equals("好物分享")){
					 
				} 
				if(name.equals("旅游资源")){
					 
				} 
				if(name.equals("休闲娱乐")){
					 
				} 
				if(name.equals("教培留学")){	
					 
				}
		}}); 
		
		
		//功能菜单
		menuGrid.setOnItemClickListener(new OnItemClickListener(){  
			// Routes by the cell's displayed title, so these strings must match menuTitles
			// exactly; an unmatched title does nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

				TextView textView = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);	 
				String name = textView.getText().toString(); 
				Intent it = new Intent();
				
				if(name.equals("线上活动")){
					it.setClass(Bbq_Main.this, JsHd_Lst.class); 	 		
					startActivityForResult(it, 0);
				}
				if(name.equals("校园导引")){
					it.setClass(Bbq_Main.this, Yd_Gx_YdCg_Lst.class);	
					startActivityForResult(it, 0);
				}
				if(name.equals("校园二手")){
					it.setClass(Bbq_Main.this, Esxz_Info_Lst_Pub.class);	
					startActivityForResult(it, 0);
				}
				if(name.equals("实习与就业")){
					it.setClass(Bbq_Main.this, QgJx_Lst.class);	
					startActivityForResult(it, 0);
				}
				if(name.equals("有奖问卷")){
					it.setClass(Bbq_Main.this, YjWj_Lst.class);	
					startActivityForResult(it, 0);
				}
				if(name.equals("校园缘分")){							
					it.setClass(Bbq_Main.this, Bbq_YfMain.class);
					startActivityForResult(it, 0);	
					 			
				}
		}});   	
		
		//分享类型，重用启动本页面的Intent打开对应列表
		fxGrid.setOnItemClickListener(new OnItemClickListener(){  
			// The class depends on whether the type name contains "视频". The Intent that launched
			// this screen is reused, so its count extras travel along with "item".
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				if(fxLxList.get(arg2).getstrLxMc().contains("视频")){
					intent2.setClass(Bbq_Main.this, Fx_Lst_Main_Video.class);
				}else{
					intent2.setClass(Bbq_Main.this, Fx_Lst_Main.class);
				}
				intent2.putExtra("item", fxLxList.get(arg2));
				startActivityForResult(intent2, 0);	
		}});  	 
		
		Date d = new Date();
		// Month and day only, so today's birthdays match regardless of the year.
		SimpleDateFormat sd = new SimpleDateFormat("MM-dd");
		String nowdate = sd.format(d);
		//更新生日数量及被祝福次数
		jrSrCountRequest = new Data_GetJrSrCount(AppData.getP_MyInfo().get(0).getIGxId(), nowdate, 
				mHandler, 11, AppData.getstrQm());
		// The requests start after every view and listener is bound, because their results are
		// applied in mHandler. Each one is given its own message code.
		jrSrCountRequest.start();	
		
		// Its result arrives as case 1 and fills bbqTypes and csMcList.
		bbqTypeRequest = new Data_GetBbqType(AppData.getP_MyInfo().get(0).getIGxId(), 
				mHandler,1, AppData.getstrQm());
		bbqTypeRequest.start();		 
		
		// The promoted list request sends the user id, school name, coordinates, city and
		// district, and replies with case 13.
		top10Request = new Data_GgInfo_top10((int)AppData.getP_MyInfo().get(0).getIUserId(),"","","",AppData.getP_MyInfo().get(0).getstrGxMc(),1,mHandler,13,AppData.getstrQm(),
				AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(),AppData.getP_MyInfo().get(0).getStrUserCs(),
				AppData.getP_MyInfo().get(0).getStrUserCq());
		top10Request.start();	
		
		//首页轮播广告
		topGd5Request = new Data_GgInfo_topgd5((int)AppData.getP_MyInfo().get(0).getIUserId(),"","","",
				AppData.getP_MyInfo().get(0).getstrGxMc(),1,mHandler,131,AppData.getstrQm(),
				AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(),
				AppData.getP_MyInfo().get(0).getStrUserCs(),AppData.getP_MyInfo().get(0).getStrUserCq()
				);
		// Same parameters as above; the reply arrives as case 131 and drives the banner.
		topGd5Request.start();	
		
		// Its reply arrives as case 14 and fills fxLxList, which case 131's banner clicks and
		// fxGrid read.
		bbqFxTypeRequest = new Data_GetBbqFxType(mHandler, 14, AppData.getstrQm());
		bbqFxTypeRequest.start();	
		
		//取排在首位的视频
		videoTop1Request = new Data_GgInfo_Video_Top1((int)AppData.getP_MyInfo().get(0).getIUserId(),"",mHandler,117,AppData.getstrQm());				
		// Its reply arrives as case 117, which shows or hides the top video row.
		videoTop1Request.start();	
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lets content draw under the status bar. API 21 and up gets a fully transparent bar, and API
	 * 19 and 20 get the system translucent bar.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			// The translucent flag must be cleared, or the system draws its own tint and
			// setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// LAYOUT_STABLE keeps inset values fixed while system bars show or hide.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}
	
}

/*
 * Shows a pull-to-refresh list of review items for the product id passed as the "spid" extra.
 * onCreate wires the back button and the refresh listener, then calls F_Ref, which starts a new
 * Data_JyPj worker that is given mHandler. The handler reads the worker's list through D_lw and
 * fills BjInfo, the list the Adp_JyPj adapter displays. I_load acts as a busy flag: a pull-down
 * sets it, and the result and failure cases clear it. The adapter is also given mHandler, and
 * cases 51, 5 and 15 use a row index carried in the message to open the image pager or My_JyPj.
 */
package com.obderen.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_JyPj;
import com.beltavex.shop.Data_JyPj;
import com.beltavex.shop.My_JyPj;
import com.belvotia.shop.Item_JyPj;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

/*
 * 
 *  评论信息 显示列表 
 *  
 */
public class Shop_SpPj_Lst extends Activity {
	private Context Con;
	private RefreshListView Lst;
	private ImageView  btnFh;
	private TextView txtTitle;
	private  boolean isPos = true ;
	private Adp_JyPj Adp ;
	/**
	 * Isize holds the size of the last batch read from D_lw and decides B_Load; I_load is 1 while
	 * a pull-down refresh is running and 0 otherwise; I_Ms is 0 for a refresh and 1 for a
	 * load-more.
	 */
	private int Isize,I_Ms,I_load,Igetcount = 0,Ipos = 0; 
	private Data_JyPj D_lw;
	/**
	 * False only when the last batch had exactly 20 items (case 1) or exactly 100 items (cases 25
	 * and 26), and true otherwise.
	 */
	private boolean B_Load ; 
	private Item_JyPj item ;
	private String strWhe,StrLx ; 
	private  int Ipage ,IspId ;
	private AlertDialog Ad ;
	/**
	 * BjInfo is the list handed to the adapter; BjInfo_tmp collects batches before they are copied
	 * into it.
	 */
	private ArrayList<Item_JyPj> BjInfo= new ArrayList<Item_JyPj>();
	private  ArrayList<Item_JyPj> BjInfo_tmp= new ArrayList<Item_JyPj>();
	/**
	 * Picture URLs of the row last tapped, rebuilt in case 51.
	 */
	private ArrayList<String> ArrPic =new ArrayList<String>();
    public MyApplication AppData;
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent it=new Intent();
			switch (msg.what) {
			// A pull-down starts only when nothing is loading; it resets the page to 1 and marks
			// I_load busy before calling F_Ref.
			case 30://下拉刷新数据 
				  if (I_load == 0) {
						Ipage = 1 ; 
						I_load = 1 ; 
						isPos = true ;
						F_Ref(1);
						I_Ms = 0; 
					}else {
						Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
					}
				break;
			// Load-more increments Ipage and calls F_Ref only when idle and B_Load is false;
			// otherwise it hides the header and footer so the spinner does not stay up.
			case 20://加载更多 
				if (I_load == 0) {
					if (!B_Load) {
						I_Ms = 1; 
						Ipage = Ipage + 1 ;
						F_Ref(26) ;
					}else {
						Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
						Lst.hideHeaderView();   
						Lst.hideFooterView();
						I_load = 0 ; 
					}
				}else {
					Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
					Lst.hideHeaderView();   
					Lst.hideFooterView();
				}
				break;
			// On failure, hides both loading views and clears the busy flag so a new pull can
			// start.
			case 100:
				Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
				Lst.hideHeaderView();   
				Lst.hideFooterView();
				I_load = 0 ; 
				break ; 
			case 99:
				Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
				break ; 
			// First page: replaces the list and builds a new adapter. Cases 25 and 26 call
			// Adp.notifyDataSetChanged, so they need this case to have run first.
			case 1:
                  BjInfo.clear();
                  BjInfo_tmp.clear(); 
                  BjInfo_tmp = D_lw.getArrInfo() ;
                  Isize=D_lw.getArrInfo().size();  
                  // Example: a batch of 20 sets B_Load false, and a batch of 7 sets it true.
                  if (Isize == 20) { B_Load = false ; }else {	B_Load = true ; }
                    BjInfo.addAll(BjInfo_tmp);
                    Adp = new Adp_JyPj(BjInfo, Shop_SpPj_Lst.this, mHandler);
                    Adp.notifyDataSetChanged();
                    Lst.setAdapter(Adp);
                    isPos = false ;
                    Lst.hideHeaderView();   
					Lst.hideFooterView();
					I_load = 0 ; 
				break;
			// For an image tap, arg2 is the row index and arg1 is the picture to start at; the
			// row's comma-separated picture string becomes ArrPic.
			case 51:
				String Str=BjInfo.get(msg.arg2).getstrPic();
				String strtmp[] = Str.split(",");
				ArrPic.clear();
				for (int i = 0; i < strtmp.length; i++) {
					ArrPic.add(strtmp[i]);
				} 
				if(ArrPic.size() >0){
					imageBrower(msg.arg1,ArrPic,ArrPic);
				}
			
				break;
			case 25:
				 // Replaces the whole list with the worker's list. When the worker returned
				 // nothing, the old rows stay, and the previous Isize still decides B_Load.
				 if (D_lw.getArrInfo().size() > 0) {
					 Isize = D_lw.getArrInfo().size();    
					 BjInfo_tmp = D_lw.getArrInfo() ; 
					 BjInfo.clear();
					 BjInfo.addAll(BjInfo_tmp);
					 Adp.notifyDataSetChanged();
				}
				if (Isize == 100) { B_Load = false ; }else {	 B_Load = true ;  }
					Lst.hideHeaderView();   
				Lst.hideFooterView();
				I_load = 0 ; 
				break;
			case 26:
				// Appends the new batch to BjInfo_tmp and copies everything into BjInfo; when
				// B_Load is already true, only the toast is shown and nothing is appended.
				if (B_Load) {
					Toast.makeText(Shop_SpPj_Lst.this, "" ,Toast.LENGTH_LONG).show();
				} else {
                    if (D_lw.getArrInfo().size() > 0) {
    					Isize = D_lw.getArrInfo().size() ;
    					for (int i = 0; i < Isize; i++) {
    						BjInfo_tmp.add(D_lw.getArrInfo().get(i)); 
    					} 
    					BjInfo.clear();
    					BjInfo.addAll(BjInfo_tmp); 
    					Adp.notifyDataSetChanged();
    				}
    		        if (Isize==100) {B_Load = false ;}
    		       else {B_Load = true ;}				
				}
				Lst.hideHeaderView();   
				Lst.hideFooterView();
				I_load = 0 ; 
				
				break ; 
			// Opens My_JyPj for the review at row arg1, passing its id and the product id.
			case 5:
				   it.putExtra("jyid", BjInfo.get(msg.arg1).getIjyId());
				   it.putExtra("spid", IspId) ;
				   it.setClass(Shop_SpPj_Lst.this, My_JyPj.class);
	               startActivityForResult(it, 0);	
				break;
			// Works like case 5 but keeps the row in Ipos and sends only the review id.
			case 15:
				Ipos = msg.arg1 ; 
				it.putExtra("jyid", BjInfo.get(Ipos).getIjyId());
				 it.setClass(Shop_SpPj_Lst.this, My_JyPj.class);
	               startActivityForResult(it, 0);	
				break;
		
				

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	// 多张图片浏览
		protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> islst) {
			// Opens ImagePagerActivity in browse mode (iopt 0), starting at position, which is
			// passed as both ipos and image_index.
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("ipos", position);
			intent.putExtra("iopt", 0);//调用 1表示 发布 0 表示 浏览 只是返回true
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			intent.putExtra("", islst);
			intent.putExtra("", 0);
			startActivityForResult(intent, 0);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cl_bjinfo_lst_a);//绑定布局 
			AppData = (MyApplication) getApplication();
			Con=this ; 
			setStatusBarFullTransparent() ; 
			// On API 23 and above, this replaces the flags set just above with a fullscreen layout
			// plus a light status bar for dark icons, so LAYOUT_STABLE is not kept.
			if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M )
		   	{
		   		View decorView = getWindow().getDecorView();
		   		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		   	}
			
           btnFh = (ImageView) this.findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
           txtTitle = (TextView) this.findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
           // The product id used by every F_Ref call and passed on to My_JyPj; it is 0 when the
           // extra is missing.
           IspId = this.getIntent().getIntExtra("spid", 0);
       
           txtTitle.setText("") ; 
           Lst = (RefreshListView) this.findViewById(R.id.Cl_BjInfo_Lst_Lv);
           Ipage = 1 ; 
           
           
           btnFh.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View arg0) {
   				Shop_SpPj_Lst.this.finish();
   			}
   		  });
      
          // Load-more posts message 20 only when B_Load is true and otherwise just hides the
          // loading views; a pull-down always posts 30, and the handler decides whether to start.
          Lst.setOnRefreshListener(new OnRefreshListener() {
		  //上拉加载更多数据
			public void onLoadingMore() {
				if (B_Load) {
					Message msg = new Message();
					msg.what = 20;
					mHandler.sendMessage(msg);
				} else {
					Lst.hideHeaderView();   
					Lst.hideFooterView();
				}
			}
			@Override
			public void onDownPullRefresh() {
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}
		});
			// The initial load runs without the I_load guard.
			Ipage = 1 ; 
		    F_Ref(1) ; 
		}
	
		// 设置沉浸模式
		protected void setStatusBarFullTransparent() {
			// On API 21 and above, lays content under a fully transparent, app-drawn status bar;
			// on API 19 and 20, it can only make the bar translucent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
				

				 Window window = getWindow();
		            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去除半透明状态栏
		            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		            //添加Flag把状态栏设为可绘制模式
		            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		            window.setStatusBarColor(Color.TRANSPARENT);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
				getWindow()  
				.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
			}
		}
		//防止安卓系统字体过大 
		@Override
		public Resources getResources() {
			// Replaces the configuration with defaults on every call, so the system font scale is
			// not applied and text sizes stay fixed.
			Resources res = super.getResources();
			Configuration config=new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config,res.getDisplayMetrics() );
			return res;
		}
	private void F_Ref(int IPara) {
		// Each call builds a new Data_JyPj and replaces D_lw, which the handler reads when results
		// arrive. The user id comes from the first entry of AppData.getP_MyInfo(), so that list
		// must be non-empty.
		D_lw = new Data_JyPj(IspId,  (int) AppData.getP_MyInfo().get(0).getIUserId() ,mHandler, 1 ,AppData.getstrQm());
		D_lw.start(); // 获得消息
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows the people who took a running exam as a paged, pull-to-refresh list, filtered by the exam
 * id, list type and date range from the starting Intent. Each load runs on a Data_PbKsDbl_Ry
 * thread that loadData builds for the current page. mHandler is given to both that loader and the
 * row adapter. It handles, by message code, load results (1, 25, 26), failures (99, 100), refresh
 * and load-more requests (30, 20) and row taps (33, 50), and it is where the list, page number and
 * load state change. A row can open a full-screen avatar preview, or a bottom menu that starts
 * either the user's exam list or the run-track view for that row.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.belvotia.gxpb.Item_PbKs_Ry;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;

import java.util.ArrayList;

public class Yd_PbKsDbl_RyLst extends Activity {

	private Context context;//声明Context
	public MyApplication AppData;//声明MyApplication
	
	private ImageView backButton;//声明ImageView
	private TextView titleView;//声明TextView
	private RefreshListView listView;//声明RefreshListView
	private AlertDialog dialog;//声明AlertDialog
	
	/**
	 * Parallel arrays for the bottom menu: entry i uses title i, icon i and badge i. The titles
	 * must match the strings tested in the grid click handler, which picks the target screen by
	 * title text.
	 */
	private String [] menuTitles=new String[]{"所有跑步考试","跑步轨迹"};
	private int [] menuIcons=new int[]{R.drawable.t_mainmenu_pb,R.drawable.t_map_pbview};
	private int [] menuBadges=new int [] {0,0};
	
	private int offset=0;
	private int lastPosition=0;
	private int examId=0;//考试编号
	private boolean firstLoad=true;//是否首次加载
	private int pageNumber;//页码
	/**
	 * 0 means idle; cases 20 and 30 only start a load while it is 0, and cases 25, 26 and 99 set
	 * it back to 0.
	 */
	private int loadState;//是否正在加载
	/**
	 * Set false when the last page held exactly 100 rows, which is what lets a pull-up request
	 * another page; any other count sets it true and stops paging.
	 */
	private boolean hasMore;//是否还有更多
	private int selectedIndex=0;//选中序号
	private int selectedCount=0;
	private int totalCount;//新增数
	private int pendingMode;//加载模式

	private int listType=0;//列表类型
	private String startDate="";//开始日期
	private String endDate="";//结束日期
	
	/**
	 * The list the adapter is bound to; handler cases clear and refill this same object so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<Item_PbKs_Ry>items=new ArrayList<Item_PbKs_Ry>();//声明ArrayList
	/**
	 * Holds every row loaded so far; case 26 appends new pages here and then rebuilds items from
	 * it.
	 */
	private ArrayList<Item_PbKs_Ry>pendingItems=new ArrayList<Item_PbKs_Ry>();;//声明ArrayList
	private Adp_PbKsDbl_Ry listAdapter;//声明Adp_PbKsDbl_Ry
	private Data_PbKsDbl_Ry dataLoader;//声明Data_PbKsDbl_Ry
	
	private PopupWindow moreMenuPopup;//声明MoreMenuPopup
	private View moreMenuView;//声明View
	private Adp_MoreMenu menuAdapter;//声明Adp_MoreMenu
	private GridView moreMenuGrid;//声明GridView
	private TextView moreMenuCancel;//声明TextView
	private RelativeLayout.LayoutParams gridLayoutParams;//声明LayoutParams	
	
	private PopupWindow photoPopup;//声明photoPopup
	private ImageView photoImage;//声明photoImage
	private View photoView;//声明photoView
	private RelativeLayout photoLayout;//声明photoLayout
	
	private Item_PbKs_Ry selectedItem;//声明Item_PbKs_Ry
	private String pendingText;//声明String
	private String label;//声明String
	
    /*******************************************************************************/
	@Override//创建Activity
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cl_bjinfo_lst_a);	
		
		//获得Application,MyApplication
		AppData=(MyApplication) getApplication();
		
		//对状态栏设置透明
		setStatusBarFullTransparent();
		// On M and later this call replaces the visibility flags set just above and adds the
		// light-status-bar flag, so status bar icons are drawn dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		  // 设置状态栏浅色模式并全屏布局
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		//设置当前Activity上下文
		context=this;
		//设置toolbar返回
		backButton=(ImageView)findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		//设置toolbar标题
		titleView=(TextView)findViewById(R.id.Cl_BjInfo_Lst_lblTitle);	
		titleView.setText("参加跑步考试人员");
		
		//初始化RefreshListView
		listView=(RefreshListView)findViewById(R.id.Cl_BjInfo_Lst_Lv);
		
		// Absent int extras fall back to 0, and absent string extras leave the dates null. bjlx
		// selects query mode 3 or 4 in loadData.
		Intent intent=this.getIntent();//接收参数
		listType=intent.getIntExtra("bjlx",0);
		startDate=intent.getStringExtra("qsrq");
		endDate=intent.getStringExtra("jsrq");
		examId=intent.getIntExtra("ksid",0);
		
		pageNumber=1;//设置页码
		
		/**********捕获返回点击事件************************************************************************************************/
		backButton.setOnClickListener(new View.OnClickListener() {		 				
            @Override
            public void onClick(View v) {
            	
            	Yd_PbKsDbl_RyLst.this.finish();            		
        		
            }
		});
		
		/**********照片预览框************************************************************************************************/
		photoView=LayoutInflater.from(Yd_PbKsDbl_RyLst.this).inflate(R.layout.gg_photo_c, null);
		// Full-screen and focusable, so the back key closes the preview as well as a tap on its
		// layout.
		photoPopup=new PopupWindow(photoView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		photoPopup.setFocusable(true);
		photoImage=(ImageView)photoView.findViewById(R.id.Gg_img_photo_C);	
		photoLayout=(RelativeLayout)photoView.findViewById(R.id.Gg_Rel_photo_C);
		
		photoLayout.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();//隐藏图片
				
			}
		});
		/**********功能操作框*************************************************************************************************/
		//设置更多信息菜单
		moreMenuView=LayoutInflater.from(Yd_PbKsDbl_RyLst.this).inflate(R.layout.gg_moremenu_lst, null);
		//初始化moreMenuPopup
		moreMenuPopup=new PopupWindow(moreMenuView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		// A non-null background lets the popup close on an outside touch or the back key on older
		// platform versions.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuGrid=(GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		moreMenuCancel=(TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		
		/**********捕获点击事件************************************************************************************************/
		moreMenuCancel.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();//隐藏菜单
			}
		});
		
		moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				moreMenuPopup.dismiss();//隐藏菜单
				TextView Fx_Main_Txt_Title = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				// The tapped cell's title text decides the action; selectedIndex was set by
				// message 33 just before the menu was shown.
				if(Fx_Main_Txt_Title.getText().toString().equals("所有跑步考试")){
					intent.setClass(Yd_PbKsDbl_RyLst.this, Yd_PbKs_RyLst.class);//打开考试列表
					intent.putExtra("uid", items.get(selectedIndex).getIuid());//uid
					intent.putExtra("name", items.get(selectedIndex).getstrUserName());
					Yd_PbKsDbl_RyLst.this.startActivityForResult(intent, 0); 
				}
				if(Fx_Main_Txt_Title.getText().toString().equals("跑步轨迹")){
					intent.setClass(Yd_PbKsDbl_RyLst.this, Yd_Lst_MyMx_GjView.class);//打开轨迹
					intent.putExtra("Iid",items.get(selectedIndex).getIpbid());//id
					intent.putExtra("qssj",items.get(selectedIndex).getstrKsQsSj());//起始时间
					intent.putExtra("jssj",items.get(selectedIndex).getstrKsJsSj());//结束时间
					// Distance comes as a string in metres; for example "2500" becomes "2.50". A
					// non-numeric value makes Double.valueOf throw.
					intent.putExtra("gls",String.format("%.2f", Double.valueOf(items.get(selectedIndex).getstrGls())/1000));//里程
					intent.putExtra("uid", items.get(selectedIndex).getIuid());//uid
					// Integer.valueOf throws NumberFormatException if the string is not a plain
					// integer.
					intent.putExtra("sc", Integer.valueOf(items.get(selectedIndex).getstrSc()));
					// Calories are kilometres times 1.036 times 65; for "2500" that is 2.5 × 1.036
					// × 65 = 168.35, sent as "168.35".
					intent.putExtra("kll", String.format("%.2f", (Double.valueOf(items.get(selectedIndex).getstrGls())/1000)*1.036*65));//卡路里
					// A row flagged 1 gets an empty note; any other value gets a "not up to
					// standard" note with the row's remark in brackets.
					if(items.get(selectedIndex).getIisdb()==1){
						intent.putExtra("sm", "");//说明
					}else{
						intent.putExtra("sm", "未达标("+items.get(selectedIndex).getstrKsBz()+")");//说明
					}
					intent.putExtra("ps", items.get(selectedIndex).getstrPs());//ps
					intent.putExtra("tx", items.get(selectedIndex).getstrUserTx());//tx
					intent.putExtra("sex", items.get(selectedIndex).getstrUserXb());//sex
					intent.putExtra("name", items.get(selectedIndex).getstrUserName());
					intent.putExtra("iskh",1);
					intent.putExtra("Itype",2);//类型
					Yd_PbKsDbl_RyLst.this.startActivityForResult(intent, 0); 
				}
			}
		});
		
		//为ListView绑定滚动事件
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override//下拉刷新
			public void onDownPullRefresh() {
				// Refresh and load-more requests go through the handler so they share its
				// loadState checks.
				Message message=new Message();
				message.what=30;
				mHandler.sendMessage(message);
			}
			
			@Override//上拉加载
			public void onLoadingMore() {
				// Case 20 loads the next page, or hides the footer when hasMore (no more data) is set.
				Message message=new Message();
				message.what=20;
				mHandler.sendMessage(message);
			}
		});
		
		//加载列表内容
		pageNumber=1;
		// Type 1 matches handler case 1, which builds the adapter for the first page.
		loadData(1);
	};
		
    /***************************************************************************************/
	//界面销毁
    @Override
	protected void onDestroy() {
		super.onDestroy();

	}
    /*****************************************************************************************/
    //设置状态栏背景
    protected void setStatusBarFullTransparent() {
        // Lollipop and later draw their own transparent status bar with layout under it; KitKat
        // can only use the translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             Window window = getWindow();
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//透明
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){                      
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
	/*****************************************************************************************/
	//加载数据	
	private void loadData(int type){
		
		// The type argument goes to the loader, and the values used (1, 25, 26) match the handler
		// cases for a first load, a refresh and an appended page. listType 0 sends query mode 3;
		// any other value sends 4. Each call replaces dataLoader, so handler cases read the most
		// recently started loader. The user info list must have at least one entry.
		if(listType == 0){
			//获得考试详情
			dataLoader = new Data_PbKsDbl_Ry(examId,AppData.getP_MyInfo().get(0).getIGxId(),3, startDate,endDate,mHandler,type,pageNumber,AppData.getstrQm());
			//启动线程
			dataLoader.start();
		}else{
			//获得考试详情
			dataLoader = new Data_PbKsDbl_Ry(examId,AppData.getP_MyInfo().get(0).getIGxId(),4, startDate,endDate,mHandler,type,pageNumber,AppData.getstrQm());
			//启动线程
			dataLoader.start();
		}
	}
	
	/******************************************************************************************/
	//处理消息
	public Handler mHandler=new Handler(){
		
		//处理消息
		@Override
		public void handleMessage(Message msg){					
			switch(msg.what){
			
			// First load: the page is copied into items and a new adapter is created and attached.
			// pendingItems then refers to the loader's list, which later appends add to.
			case 1:				
				//清空集合
				items.clear();
				pendingItems.clear();
				//填充数据
				pendingItems=dataLoader.getArrInfo();	
				
				//处理数量
				totalCount=dataLoader.getArrInfo().size();
			
				// For example, a first page of 100 rows sets hasMore false so a pull-up fetches
				// page 2; a page of 37 sets it true and a pull-up only hides the footer.
				if(totalCount==100){
					hasMore=false;
				}else{
					hasMore=true;
				}
				//填充数据
				items.addAll(pendingItems);					
				
				//初始化listAdapter
				listAdapter=new Adp_PbKsDbl_Ry(items,Yd_PbKsDbl_RyLst.this,mHandler);
				//填充数据，刷新界面			
				listAdapter.notifyDataSetChanged();//刷新ListView						
				listView.setAdapter(listAdapter);
				firstLoad=false;
				break;						
				
			case 20://上拉加载
				// A load-more only increments the page and calls loadData(26) when idle and the
				// last page was full.
				if(loadState==0){//只有从未加载行为时，才能触发加载
					if(!hasMore){
						
						pendingMode=1;//加载模式-尾巴
						pageNumber++;//页码加1
						//加载更多数据
						loadData(26);
						
					}else{
						listView.hideHeaderView();//隐藏头部
						listView.hideFooterView();//隐藏尾部
						loadState=0;//改变加载状态	
					}
				}else{
					listView.hideHeaderView();//隐藏头部
					listView.hideFooterView();//隐藏尾部
				}
				
				break;
				
			// Refresh result. It replaces the list only when rows came back. An empty result keeps
			// the old rows and the old totalCount, and hasMore is recomputed from that old count.
			case 25://顶部加载
				 if(dataLoader.getArrInfo().size()>0){			
					//处理数量
					totalCount=dataLoader.getArrInfo().size();				
					//填充数据
					pendingItems=dataLoader.getArrInfo();
					
					//清空集合
					items.clear();
					//填充数据
					items.addAll(pendingItems);						
					
					listAdapter.notifyDataSetChanged();//刷新ListView				
				}		
				 
				 //根据返回数量判断是否还有更多
				if(totalCount==100){
					hasMore=false;
				}else{
					hasMore=true;
				}
				listView.hideHeaderView();//隐藏头部
				listView.hideFooterView();//隐藏尾部
				loadState=0;//改变加载状态							
				
				break;
				
			case 26://尾部加载
				
				if(!hasMore){			
		
					if(dataLoader.getArrInfo().size()>0){			
						//处理数量
						totalCount=dataLoader.getArrInfo().size();					
						// Appends the new page to pendingItems, so the list grows page by page;
						// items is then rebuilt from the full set.
						for(int i=0;i<totalCount;i++){
							//填充数据
							pendingItems.add(dataLoader.getArrInfo().get(i));
						}
						
						//清空集合
						items.clear();
						//填充数据
						items.addAll(pendingItems);
						
						listAdapter.notifyDataSetChanged();//刷新ListView				
					}
					
					// If the page came back empty, totalCount still holds the previous page's
					// count, so hasMore keeps its value.
					if(totalCount==100){
						hasMore=false;
					}else{
						hasMore=true;
					}
				}
				
				listView.hideHeaderView();//隐藏头部
				listView.hideFooterView();//隐藏尾部
				loadState=0;//改变加载状态		
				
				break;
				
			case 30://触发下拉刷新消息
				
				// Refresh restarts from page 1 and replaces the list through case 25.
				if(loadState==0){//只有从未加载行为时，才能触发加载
					pageNumber=1;//页码为1
					// loadState is set to 1 so a second pull or a load-more is ignored until case
					// 25, 26 or 99 (network failure) clears it.
					loadState=1;
					firstLoad=true;
					loadData(25);
					pendingMode=0;//加载模式置零
				}		
				
				break;
				
			// Sizes the menu grid from the screen scale factor: with a factor of 2.0 and two
			// titles it is 160 high and 2 × 80 × 2.0 = 320 wide. arg1 carries the tapped row's
			// position.
			case 33:
				
				moreMenuGrid.setNumColumns(menuTitles.length);
				gridLayoutParams=(RelativeLayout.LayoutParams)moreMenuGrid.getLayoutParams();
				gridLayoutParams.height=(int)(AppData.getP_MyInfo().get(0).getFblXs()*80.0);
				gridLayoutParams.width=(int)(menuTitles.length*80*AppData.getP_MyInfo().get(0).getFblXs());
				
				moreMenuGrid.setLayoutParams(gridLayoutParams);
				
				//初始化Adapter
				menuAdapter=new Adp_MoreMenu(Yd_PbKsDbl_RyLst.this,menuTitles,menuIcons,menuBadges);
				//填充数据，刷新界面
				moreMenuGrid.setAdapter(menuAdapter);
				//获得选中序号
				selectedIndex=msg.arg1;//获得选中位置
				//显示菜单
				moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);	
					
				break;
				
			// arg1 carries the tapped row; its avatar path is appended to the image server address
			// and shown in the full-screen popup anchored to the back button.
			case 50:
				//获得序号
				selectedIndex=msg.arg1;
				//加载图片
				loadImage("http://img.example:8803/"+items.get(selectedIndex).getstrUserTx(), photoImage);
				//显示图片
				photoPopup.showAtLocation(backButton, Gravity.TOP|Gravity.LEFT, 0, 0);
				
				break;
				
			// Steps the page number back so the next load-more asks for the same page again; for
			// example a failed request for page 3 leaves pageNumber at 2. Page 1 is never lowered.
			case 99:
				if(pageNumber>1){
					pageNumber--;
				}
				Toast.makeText(Yd_PbKsDbl_RyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();//隐藏头部
				listView.hideFooterView();//隐藏尾部
				loadState=0;//改变加载状态
				break;	
			
			// Only shows the message; pageNumber, loadState and the header and footer are left as
			// they are.
			case 100:
				Toast.makeText(Yd_PbKsDbl_RyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;				
			}
			super.handleMessage(msg);
		}
	};
	
    /******************************************************************************************/
	//调用图片下载框架
	private void loadImage(String address,ImageView img){
		
		//声明DisplayImageOptions	
		DisplayImageOptions options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Shows a placeholder while loading and an error image on failure, caches in memory and on
		// disk, and decodes as RGB_565, which uses half the memory per pixel of ARGB_8888.
		ImageLoader.getInstance().displayImage(address, img,options);
	}
}

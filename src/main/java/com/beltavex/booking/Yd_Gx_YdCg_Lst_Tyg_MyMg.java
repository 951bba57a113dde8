/*
 * Lists the sports venues loaded for the current user, lets the user narrow them by category, and
 * acts on one venue row at a time. A background task fetches the rows and posts message 1 to
 * messageHandler, which rebuilds the category list and the shown rows. Every later action (show
 * detail page, call, navigate, show on map, manage bookings, view today's slot counts, open the
 * more menu) arrives as a handler message whose arg1 is a row position in filteredItems. Several
 * popups are built once in onCreate and only shown or dismissed afterwards. A result code of 50
 * from any launched screen reloads the list and keeps the chosen category.
 */
package com.beltavex.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg;
import com.belvotia.ydgl.Item_YdCgSd;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Adp_Sel_City_Xx;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.Map_View;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public class Yd_Gx_YdCg_Lst_Tyg_MyMg extends Activity{

	private ImageView backImage,navImage;
	private TextView titleView;
	private ListView listView;
	private Context context;
	private TextView selectText;
	/**
	 * Category labels for the category popup. The first entry is "全部", meaning no filter. Reloads
	 * append to this list without clearing it, and duplicates are removed afterwards.
	 */
	private ArrayList<String> categoryNames = new ArrayList<String>();
	
	private PopupWindow popupMenu;
	private View popupMenuView;
	private ListView popupMenuList;

	/**
	 * Every venue row from the latest load. Category changes filter this list again, so the data
	 * is not fetched twice.
	 */
	private ArrayList<Item_YdCg> allItems = new ArrayList<Item_YdCg>();
	/**
	 * The rows the list view shows. Every arg1 row index in a handler message, and selectedIndex,
	 * point into this list, not into allItems.
	 */
	private ArrayList<Item_YdCg> filteredItems = new ArrayList<Item_YdCg>();
	private Adp_Sel_City_Xx citySelectAdapter;
	private Adp_YdCg_Tyc_MyMg itemAdapter;
	/**
	 * Row last acted on. Messages 33, 36 to 39 and 43 set it, and the more-menu clicks and the map
	 * openers read it, so a more-menu choice refers to the row whose "more" message came last.
	 */
	private int selectedIndex = 0;
	/**
	 * Reused by message 37 for the one-entry map payload. The nav button click builds its own
	 * local list with the same name.
	 */
	ArrayList<String> dwInfoList= new ArrayList<String>();
	
	// 分组选择状态标记
	private String selectedCategory = "全部";

	/**
	 * Venue-list loader. It is read back in case 1, so it must be the same instance that was last
	 * started.
	 */
	private Data_Gx_YdCg_Tyg_MyMg listTask;
	/**
	 * Loader for today's slot counts, started by message 39 and read back in case 9.
	 */
	private Data_getYdCgYySd slotTask;
	private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";  // 百度地图包名
	private static final String AMAP_PACKAGE = "com.autonavi.minimap"; // 高德地图包名
	
	private PackageManager packageManager;  // 包管理器


	public MyApplication AppData;
	
    @Override protected void onCreate(Bundle savedInstanceState) {
		
    	      super.onCreate(savedInstanceState);
    	      setContentView(R.layout.qy_dh_lst);         
    	      
    	      AppData=(MyApplication)getApplication();
    	      
    	      backImage=(ImageView)findViewById(R.id.Qy_Gx_PbFx_Lst_ImgFh); 
    	      navImage=(ImageView)findViewById(R.id.Qy_Gx_PbFx_Lst_ImgDh); 
    	      selectText=(TextView)findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq);
    	      
    	      context=this; 
    	      
    	      titleView=(TextView)findViewById(R.id.Qy_Gx_PbFx_Lst_txtName);   
    	      titleView.setText("运动场馆");  
    	     
    	      listView=(ListView)findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
    	      
    	      // Must run before the API 23 block below, because setSystemUiVisibility replaces all
    	      // flags. The light-status-bar call then swaps LAYOUT_STABLE for LIGHT_STATUS_BAR
    	      // while keeping LAYOUT_FULLSCREEN.
    	      setStatusBarFullTransparent();
    	      
    	      // 浅色状态栏（兼容Android 6.0+）
    	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    	    	  // 状态栏文字/图标为深色（适配浅色状态栏背景）
    	    	  getWindow().getDecorView().setSystemUiVisibility(
    	    	  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);   
    	      }

    	      backImage.setOnClickListener(new View.OnClickListener() {
    	         public void onClick(View v) {
    	        	finish();
    	         }
    	      });
    	      
    	      // Shows every currently filtered venue that has coordinates on one map. Mode 0 there
    	      // means several markers, while message 37 sends mode 1 for a single venue.
    	      navImage.setOnClickListener(new View.OnClickListener() {
     	         public void onClick(View v) {
     	         
     	        try {
     	        	 
     	        	 // Each entry is "name,Dx,Dy". Rows with Dy not above zero are skipped, so a
     	        	 // venue at 0,0 or with no coordinates never reaches the map.
     	        	 ArrayList<String> dwInfoList=new ArrayList<String>();
     	        	
     	        	 for(int i=0;i<filteredItems.size();i++){
     					if(filteredItems.get(i).getDy()>0){
   						    String val=filteredItems.get(i).getstrCgMc()+","+String.valueOf(filteredItems.get(i).getDx())+","+String.valueOf(filteredItems.get(i).getDy());
   						    dwInfoList.add(val);
     					  }
     				   }
     	        	 
     	        	 // If no filtered row has coordinates, a toast is shown instead of opening an
     	        	 // empty map. Any exception in this handler is swallowed silently.
     	        	 if(dwInfoList.size()>0){  
                     Intent intent = new Intent();
                     intent.putStringArrayListExtra("dwinfo", dwInfoList);
                     intent.putExtra("lx", 0);
                     intent.setClass(context, Map_View.class);
   				     startActivityForResult(intent, 0); 
 					     
   				     }else{
   				    	 Toast.makeText(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, "还未设置相关信息!", Toast.LENGTH_LONG).show();
   				     }
     				}catch (Exception e) {}
     	   }});

    	   // 分组选择弹窗
    	   selectText.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
			         		  
			    	  // The vertical offset scales 90 by the user's getFblXs() factor, for example
			    	  // 90 × 1.5 = 135 pixels from the top. The popup list is filled only after
			    	  // message 1 arrives, so before the first load it shows no categories.
			    	  popupMenu.showAtLocation(popupMenuList, Gravity.TOP, 0, (int)(90*AppData.getP_MyInfo().get(0).getFblXs())); 
		            
		   }});
    	    
    	   popupMenuView = LayoutInflater.from(this).inflate(R.layout.qy_dh_popmenu, null);
    	     
    	   popupMenu = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	   popupMenu.setFocusable(true);
    	   // A non-null background, together with setFocusable, lets touches outside the popup and
    	   // the back key dismiss it on older platform versions.
    	   popupMenu.setBackgroundDrawable(new BitmapDrawable());
    	    
    	   popupMenuList=(ListView)popupMenuView.findViewById(R.id.Qy_Dh_PopMenu_Lv);
    	   
    	   
    	   // The slot-count popup is built once here, with an empty adapter. Case 9 later replaces
    	   // its adapter with the loaded rows and shows it full screen.
    	   slotView= LayoutInflater.from(this).inflate(R.layout.shop_wlkdlst, null);
    	   slotBackImage=(ImageView)slotView.findViewById(R.id.Shop_WlKdLst_ImgFh);
    	   slotListView = (ListView)slotView.findViewById(R.id.Shop_WlKdLst_Lv);
    	   
    	   slotItems = new ArrayList<Item_YdCgSd>();
    	   slotAdapter = new Adp_YdCgSjdSel(slotItems,context, messageHandler);
    	   slotListView.setAdapter(slotAdapter);
    	   slotAdapter.notifyDataSetChanged();
    	   
    	   slotTitleText=(TextView)slotView.findViewById(R.id.Sel_City_lblTitle);  
    	   slotTitleText.setText("今日各时段预约人数查阅");  
    	     
    	   slotPopup = new PopupWindow(slotView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    	   slotPopup.setFocusable(true);
    	   slotPopup.setBackgroundDrawable(new BitmapDrawable());
    	   
    	   // Both the title text and the back image only dismiss the slot popup, and the loaded
    	   // slot data stays in place.
    	   slotTitleText.setOnClickListener(new View.OnClickListener() {
     	         public void onClick(View v) {
     	        	
     	        	slotPopup.dismiss();
     	        	 
     	   }});
    	   
    	   slotBackImage.setOnClickListener(new View.OnClickListener() {
    	         public void onClick(View v) {
    	        	
    	        	slotPopup.dismiss();
    	        	 
    	   }});
    	   
    	   // Builds the more-menu popup before any message 43 can show it. The grid's adapter is
    	   // set only when the menu is opened.
    	   initMoreMenu();

    	   // Starts the first load with the user's group id, user id, current location and
    	   // signature value. The result comes back as message 1 on messageHandler.
    	   listTask=new Data_Gx_YdCg_Tyg_MyMg(AppData.getP_MyInfo().get(0).getIGxId(),(int)(AppData.getP_MyInfo().get(0).getIUserId()),new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy()),messageHandler,1,AppData.getstrQm());
    	   listTask.start(); 
          
    } 
    
    
    /**
     * Creates the bottom "more" popup once. Clicks act on filteredItems at selectedIndex, which
     * message 43 sets just before it shows the popup.
     */
    private void initMoreMenu() {
		
    	 // 创建更多菜单视图
        moreMenuView = LayoutInflater.from(context).inflate(R.layout.gg_moremenu_lst, null);
                 
        // 创建更多菜单弹窗
        moreMenuPopup = new PopupWindow(moreMenuView, 
                ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
                
        moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        
        // 设置取消按钮点击事件
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });
       
        
        // 设置菜单项点击事件
        moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu item is chosen by its displayed label text. Renaming an entry in
                // menuLabels without updating these comparisons would leave that item doing
                // nothing.
                moreMenuPopup.dismiss();
                
                TextView txtView=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
                
                Intent intent = new Intent();
                
                if (txtView.getText().toString().equals("场馆编辑")) {     
                    intent.setClass(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, Yd_Gx_YdCg_Edit.class);
                    // The edit screen receives the whole venue object. Saving there can return
                    // result code 50, which triggers a reload in onActivityResult.
                    intent.putExtra("item", (Serializable) filteredItems.get(selectedIndex));
                    startActivityForResult(intent, 0);
                } 
                
           
                // The slot-management screen gets only the venue id and name, under the keys "id"
                // and "cgmc".
                if (txtView.getText().toString().equals("预约时段管理")) {     
                     intent.setClass(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, Yd_YdCg_SdGl_Lst.class);
                     intent.putExtra("id", filteredItems.get(selectedIndex).getIcgid());
                     intent.putExtra("cgmc", filteredItems.get(selectedIndex).getstrCgMc());
                     startActivityForResult(intent, 0);
                }
                
            }
        });
    }

	// 更多菜单项配置
    private String[] menuLabels = {
    		"场馆编辑",
            "预约时段管理"
    };
    /**
     * Icons are matched to menuLabels by position, so both arrays must keep the same order and
     * length.
     */
    private int[] menuIcons = {
    		R.drawable.t_gg_menu_edit3, 
    		R.drawable.t_gg_menu_qt312
    };
	private int[] menuCounts = {0, 0, 0, 0};
    
    private GridView moreMenuGrid;
    private Adp_MoreMenu moreMenuAdapter;
    private PopupWindow moreMenuPopup;
	private View moreMenuView;
    private TextView moreMenuCancel;

    /**
     * On API 23 and above, if the call permission is missing, it asks for it with request code 101
     * and returns false, so the current tap does not dial. Below API 23 the manifest grant is
     * assumed and it returns true.
     */
    private boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.CALL_PHONE};
            if (checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perms, 101);
                return false;
            }
        }
        return true;
    }
    
    // 打开高德地图网页版
    private void openAmapWeb() {
        // 高德地图网页版路径规划
        String uriStr = "http://uri.amap.com/navigation?to="
                 + filteredItems.get(selectedIndex).getDx() + "," + filteredItems.get(selectedIndex).getDy() + "," + Uri.encode(filteredItems.get(selectedIndex).getstrCgMc())
                 + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0";
        // Opens the web route planner in any browser. The destination is built as Dx,Dy,name, and
        // the name is URI-encoded so spaces and Chinese text survive.
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
   }
    
    
    // 打开高德地图
    private void openAmapRoute() {
        // Builds a route intent for the AMap client app, using Dx as the destination latitude and
        // Dy as the longitude.
        Intent intent = new Intent();  
        String url ="";
        intent.setAction(Intent.ACTION_VIEW);   
        intent.addCategory(Intent.CATEGORY_DEFAULT);
       
        // A user latitude of 0 is treated as "no location", and the map app then locates the user
        // itself. Message 36 already returns when the user latitude is 0, so calls from there
        // always take the second form, with explicit start coordinates.
        if(AppData.getP_MyInfo().get(0).getUserDx()==0) {
        // 不指定当前位置，则由地图自己定位
        url = "androidamap://route?sourceApplication=amap"
      			  + "&dlat=" + filteredItems.get(selectedIndex).getDx() + "&dlon=" + filteredItems.get(selectedIndex).getDy()
      			 + "&dname=" + filteredItems.get(selectedIndex).getstrCgMc()
      			  + "&dev=0&t=0";
       }else{
          // Unlike the web form, the venue name is inserted here without URI encoding.
          url = "androidamap://route?sourceApplication=amap&slat="+AppData.getP_MyInfo().get(0).getUserDx()+"&slon="+AppData.getP_MyInfo().get(0).getUserDy()+"&dlat="+filteredItems.get(selectedIndex).getDx()+"&dlon="+filteredItems.get(selectedIndex).getDy()+"&dname="+filteredItems.get(selectedIndex).getstrCgMc()+"&dev=0&m=0&t=0";  
  		}

       intent.setData(Uri.parse(url));
       startActivity(intent);
    }
    
    // 检测是否安装高德地图
    public boolean haveGaodeMap() {
        // Lists every installed package and looks for the AMap client package name. A null package
        // list counts as not installed.
        PackageManager packageManager = getApplicationContext().getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
    
        List<String> packageNames = new ArrayList<String>();
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String packageName = pInfo.get(i).packageName;
                packageNames.add(packageName);
            	  
            }
        }
        return packageNames.contains("com.autonavi.minimap");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {   
     super.onActivityResult(requestCode, resultCode, data);
      
     // Any screen started from here that finishes with result code 50 causes a full reload,
     // whatever the request code was.
     if(resultCode==50){
     // The reload posts message 1 again, which keeps the category selectText shows.
     listTask=new Data_Gx_YdCg_Tyg_MyMg(AppData.getP_MyInfo().get(0).getIGxId(),(int)(AppData.getP_MyInfo().get(0).getIUserId()),new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy()),messageHandler,1,AppData.getstrQm());
     listTask.start();   
     }
     
   }

	 
    /**
     * Central dispatcher for load results, category picks and row actions. Cases 1 and 9 depend on
     * listTask and slotTask having been started first, and the other cases use arg1 or
     * selectedIndex as indexes into filteredItems.
     */
    private Handler messageHandler =new Handler(){   
      	
		@Override
		public void handleMessage(final Message msg) {
			
			int msgId=msg.what;   
			switch(msgId)  
	        {  
				case 1:{	
					
	            	    	//清理掉缓存数据   
	                   allItems = new ArrayList<Item_YdCg>();
	            	   // Fresh lists are created before the reload, so the old adapter keeps its
	            	   // old list until a new adapter is set below.
	            	   filteredItems = new ArrayList<Item_YdCg>();

	            	   allItems.clear();
					   filteredItems.clear();
					   
					   // 重建数据结构
					   allItems = listTask.getxInfo();
			        
					   // "全部" is appended on every reload, and the de-duplication below leaves a
					   // single copy at the front.
					   categoryNames.add("全部");
					   //先添加类别数据
					   String m_val="";
					   // Only adjacent repeats are skipped while scanning. For example, categories
					   // A, A, B, A produce A, B, A here, and the set below reduces that to A, B.
					   // Rows with an empty category add no label but can still be shown under
					   // "全部".
					   for(int i=0;i<allItems.size();i++){
						   if(!allItems.get(i).getstrCgSsXq().equals("")){
							   if(!m_val.equals(allItems.get(i).getstrCgSsXq())){
				            	   
				            	   m_val=allItems.get(i).getstrCgSsXq();
				            	   categoryNames.add(m_val);
				               }
						   }
					       
						   // Only rows of the chosen category are shown; under "全部" every loaded row is.
						   if(selectedCategory.equals("全部") || allItems.get(i).getstrCgSsXq().equals(selectedCategory))
							   filteredItems.add(allItems.get(i));
					   }  
					   
					   // 去除重复类别
					   LinkedHashSet<String> uniqueItems = new LinkedHashSet<String>();
				       // A LinkedHashSet removes duplicates and keeps the order of first
				       // appearance, so "全部" stays first and the categories stay in load order.
				       for (String item : categoryNames) {
				      	    uniqueItems.add(item);
				       }
				       categoryNames.clear();
			           for (String item : uniqueItems) {
			      	            
				    		categoryNames.add(item);
			           }

					   // A new adapter over the new filteredItems is required, because the list
					   // object was replaced above.
					   itemAdapter = new Adp_YdCg_Tyc_MyMg(filteredItems, Yd_Gx_YdCg_Lst_Tyg_MyMg.this, messageHandler);
			           listView.setAdapter(itemAdapter);
			           itemAdapter.notifyDataSetChanged();

					   // 初始化城市选择适配器
					   citySelectAdapter = new Adp_Sel_City_Xx(0,categoryNames, Yd_Gx_YdCg_Lst_Tyg_MyMg.this,messageHandler);
					   // The category adapter is handed messageHandler. A pick arrives as message
					   // 4 with the label in msg.obj.
					   popupMenuList.setAdapter(citySelectAdapter);
					   citySelectAdapter.notifyDataSetChanged();
			          
				}     
	            break;
	             
	            case 4:{ // 处理城市选择
	            	     popupMenu.dismiss();
	                    
	            	     // Stored so that a later reload in case 1 applies the same filter.
	            	     selectedCategory = msg.obj.toString();
	            	     selectText.setText(selectedCategory);
	            	     
	                     // 过滤数据
		            	 if(selectedCategory.equals("全部")){
		            		 		// This gives the same result as the filter in case 1. "全部"
		            		 		// copies every row, and any other label keeps only rows whose
		            		 		// category equals it exactly.
		            		 		filteredItems.clear();
	                                for(int i = 0; i < allItems.size(); i++) {
	                               	  filteredItems.add(allItems.get(i));
	                                }
		                 }else{
		                	 filteredItems.clear();
				             for(int i = 0; i < allItems.size(); i++){
										 if(allItems.get(i).getstrCgSsXq().equals(selectedCategory)){
											filteredItems.add(allItems.get(i));
										 }
							 }
		                 }
		            	 
		           
	            
	            	// 初始化适配器 
					itemAdapter = new Adp_YdCg_Tyc_MyMg(filteredItems, Yd_Gx_YdCg_Lst_Tyg_MyMg.this, messageHandler);
					// A new adapter is set even though filteredItems is the same object, so row
					// positions reset to match the filtered list.
					listView.setAdapter(itemAdapter);
					itemAdapter.notifyDataSetChanged();
    	            	 
	            }
	            break;
	            
	            
	            case 33:{   // H5地址 
	            	       // Opens the venue's detail page in the app's web view. The page path
	            	       // from getstrCgXq() is appended to a fixed server base, and the venue
	            	       // name is used as the title.
	            	       selectedIndex = msg.arg1;
	            	      
	                        Intent intent = new Intent();
	                        intent.putExtra("url", "http://app.example:8803/"+filteredItems.get(selectedIndex).getstrCgXq());
	                        intent.putExtra("title", filteredItems.get(selectedIndex).getstrCgMc());
	                        intent.setClass(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, Gg_WebView.class);
	                        startActivityForResult(intent, 1);
	            }
	            break; 
	            
	            case 35:{  // 拨打电话
	            	   
	            	// 1. 检查拨打权限（Android 6.0+需要动态申请）
                    if (checkCallPermission()) {
	            	   
	            	try {
                    // 2. 拨打电话（ACTION_CALL需要CALL_PHONE权限）
                       String phoneNumber = filteredItems.get(msg.arg1).getstrLxDh();
                       // Dials directly with ACTION_CALL. If the permission was just requested,
                       // nothing happens on this tap. A SecurityException or any other failure
                       // shows a toast asking the user to enable call permission.
                       Intent callIntent = new Intent(Intent.ACTION_CALL);
                       callIntent.setData(Uri.parse("tel:" + phoneNumber));
                       startActivityForResult(callIntent, 1);
               
                        }catch (Exception e) {  
                              Toast.makeText(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                        }
                    }
	            	
	            	 
	             }
	            break; 
	            
	            case 36:{ // 请求导航 
	            	       // Navigation needs both ends. A user latitude of 0 or a venue Dx of 0
	            	       // shows a toast, and the return leaves handleMessage without
	            	       // navigating.
	            	       selectedIndex = msg.arg1;
	            	      
	            	       //检测是否启动定位
	            	      if(AppData.getP_MyInfo().get(0).getUserDx()==0){
	      					 Toast.makeText(context, "未获取到您的GPS数据，请先开启您的GPS定位权限",Toast.LENGTH_LONG).show();
	      					 
	      					 return;
	             	          }
	            	   
	            	       if(filteredItems.get(msg.arg1).getDx()==0){
		      					 Toast.makeText(context, "此地点未设置位置信息，目前无法定位！",Toast.LENGTH_LONG).show();
		      					 
		      					 return;
		             	          }
	            	       
	            	
	                       // Uses the installed map client when it is present, and otherwise falls
	                       // back to the browser route page. Both read the row at selectedIndex,
	                       // which was set just above.
	                       if (haveGaodeMap()) {  // 已安装高德客户端
				                openAmapRoute();
				           } else {  // 高德网页版（无客户端时）
				                openAmapWeb();
				           }
	                 
									
	            }
	            break;   
	               
	            case 37:{ // 在地图上显示位置 
      	          selectedIndex = msg.arg1;
   	            
	  	          // The shared field is replaced, so only this one venue is sent. Like the nav
	  	          // button, a Dy of 0 or below means the venue has no coordinates.
	  	          dwInfoList=new ArrayList<String>();
	  	          
	                 if(filteredItems.get(msg.arg1).getDy()>0){
	   						    String val=filteredItems.get(msg.arg1).getstrCgMc()+","+String.valueOf(filteredItems.get(msg.arg1).getDx())+","+String.valueOf(filteredItems.get(msg.arg1).getDy());
	   						    dwInfoList.add(val);
	                 }
	     
	     			if(dwInfoList.size()>0){
	                       Intent intent = new Intent();
	                       intent.putStringArrayListExtra("dwinfo", dwInfoList);
	                       // Mode 1 tells the map screen it is showing a single venue, compared
	                       // with 0 for the all-venues view.
	                       intent.putExtra("lx", 1);
	                       intent.setClass(context, Map_View.class);
	     				   startActivityForResult(intent, 0); 
	     				   
	     			    }else{
	     				    Toast.makeText(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, "未设置坐标!",  Toast.LENGTH_LONG).show();
	     			    }

                }
              break;   	  
	              
	            case 38:{ // 预约管理 
	      	          selectedIndex = msg.arg1;
	      	        
	      	          Intent intent=new Intent();
	                    // The booking screen gets the venue id under "cgid" and its name under
	                    // "cgmc".
	                    intent.putExtra("cgid",filteredItems.get(selectedIndex).getIcgid());
	                    intent.putExtra("cgmc", filteredItems.get(selectedIndex).getstrCgMc());
	                   
	                    intent.setClass(context, Yd_Gx_YdCg_Lst_YyMg.class);
	              		startActivityForResult(intent, 0);
	              
	             }
	           break;   
	           
	         case 39:{ // 查询今日各时段预约人数 
      	          selectedIndex = msg.arg1;
	      	        
	      	         // Today's date is formatted as yyyy-MM-dd and passed to the slot loader. Its
	      	         // result arrives as message 9.
	      	         SimpleDateFormat sdt1=new SimpleDateFormat("yyyy-MM-dd"); 
	      	         Date dt1=new Date();
	      	         String dqrq=new SimpleDateFormat("yyyy-MM-dd").format(dt1);  
	    		     dqrq.replace("/","-");
	      	         
	    		     // Slot loader arguments are the venue id, the user id, the date and message
	    		     // code 9, with zeros in the other positions.
	    		     slotTask = new Data_getYdCgYySd(filteredItems.get(selectedIndex).getIcgid(),0,(int)AppData.getP_MyInfo().get(0).getIUserId(),0,dqrq,messageHandler, 9,AppData.getstrQm());
	    		     slotTask.start();
	    		     
            }
          break;   	
	           
	         case 43:{ // 更多
	                 selectedIndex = msg.arg1;
	             
	                 // The grid gets one column per menu label, and its size is scaled to match.
	                 // With 2 labels and a getFblXs() of 2.0, the height is 80 × 2.0 = 160 and the
	                 // width is 80 × 2 × 2.0 = 320 pixels.
	                 moreMenuGrid.setNumColumns(menuLabels.length);
	                 //根据图标调整菜单大小
	                 RelativeLayout.LayoutParams moreMenulp;
	   	             moreMenulp = (RelativeLayout.LayoutParams)moreMenuGrid.getLayoutParams();
	   	             // The cast assumes the grid sits inside a RelativeLayout in gg_moremenu_lst.
	   	             // Any other parent would throw a ClassCastException here.
	   	             moreMenulp.height=(int)(80*AppData.getP_MyInfo().get(0).getFblXs());
	   	    	     moreMenulp.width=(int)(80*menuLabels.length*AppData.getP_MyInfo().get(0).getFblXs());
	   	    	     moreMenuGrid.setLayoutParams(moreMenulp);
	            	 
	                 // 初始化适配器
	                 moreMenuAdapter = new Adp_MoreMenu(Yd_Gx_YdCg_Lst_Tyg_MyMg.this, menuLabels, menuIcons,menuCounts);
	                 moreMenuGrid.setAdapter(moreMenuAdapter);
	         
	                 // 显示弹窗（底部弹出）
	                 moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
	   
	            }
	           break;
	           
	          //显示指定预约时段
	           case 9:{
	           
	          	 // Reads the loaded rows from slotTask, so message 9 must come from the task
	          	 // started in message 39. The popup is shown only after its adapter holds the
	          	 // data.
	          	 slotItems = new ArrayList<Item_YdCgSd>();
	               slotItems = slotTask.getInfo();
	          	 
	          	 slotAdapter = new Adp_YdCgSjdSel(slotItems,context, messageHandler);
	          	 slotListView.setAdapter(slotAdapter);
	 	         slotAdapter.notifyDataSetChanged();
	 	      	
	 	         // The popup covers the whole screen. Its title text and back image dismiss it.
	 	         slotPopup.showAtLocation(slotView,Gravity.TOP, 0, 0);
	           }
	           break;
	           
	            
	          }

	      	    
          }
    	
      };

    
      @Override protected void onDestroy() {
	
         super.onDestroy();
      
      }

      //状态栏透明
      protected void setStatusBarFullTransparent() {
      	  
      	  // On API 21 and above, the translucent flag is cleared and the window draws its own
      	  // transparent status bar behind the layout. On API 19 and 20 it falls back to the
      	  // translucent-status flag.
      	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                //得到当前界面的装饰视图
      		   Window window = getWindow();
      		   window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
 	           window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //设置状态栏颜色变色
 	            window.addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色为透明
 	            window.setStatusBarColor(Color.TRANSPARENT);
 	            
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               //19表示4.4
              getWindow().addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
		  
        }
          
      }
      

      //预约时段
      private ListView slotListView;   // 列表视图
      /**
       * Slot popup widgets and data, created in onCreate and refreshed by case 9. The handler's
       * messages can reach case 9 only after onCreate has assigned these fields.
       */
      private Adp_YdCgSjdSel slotAdapter;
  	  private ArrayList<Item_YdCgSd> slotItems = new ArrayList<Item_YdCgSd>();
  	  
  	  private TextView slotTitleText;
      private PopupWindow slotPopup;
      private View slotView;
      private ImageView slotBackImage;
 
    }

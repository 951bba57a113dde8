/*
 * Shows a searchable list of team members with "全部", "在线", "离线" and "报警" tabs, and can hand a
 * chosen member's name back to the calling screen through setResult. A background loader started
 * at the end of onCreate is given mHandler, whose case 2 fills allItems, counts each status for
 * the tab labels and binds the list. The four filter methods then rebuild filteredItems from
 * allItems, using the tab held in filterMode and the text in searchEdit. Messages 33 and 50 carry
 * in arg1 a position in filteredItems, which later menu actions reuse through selectedIndex.
 */
package com.beltavex.td;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.gift.Yd_Lst_Lw;
import com.obderen.pub.Item_MapJkInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_JkDxInfo_A;

import java.util.ArrayList;

public class Map_SearCh_JkDx_Td extends Activity{
	
	/**
	 * Full-screen photo popup shown by message 50; tapping anywhere on photoLayout dismisses it.
	 */
	private View photoView;
	private PopupWindow photoPopup;
	private ImageView photoImage;
	private RelativeLayout photoLayout;
	
	private AlertDialog dialog;
	
	/**
	 * Bottom popup menu of actions for one member, sized and filled when message 33 arrives.
	 */
	private GridView moreMenuGrid;
	private TextView cancelText;
	private View moreMenuView;  
    private PopupWindow moreMenuPopup;   
    /**
     * menuTitles, menuIcons and menuCounts are matched index for index, and the grid click handler
     * compares the shown title text against these same literals.
     */
    private String[] menuTitles;
    private int[] menuIcons;
    private int[] menuCounts;
    
    private RelativeLayout.LayoutParams gridParams;
    private Adp_MoreMenu moreMenuAdapter;
	
	private MyApplication app;
	
	private Context context;
	
	private ImageView backImage,clearImage,allTab,onlineTab,offlineTab,alarmTab;
	private EditText searchEdit;
	private ListView listView;
	private TextView allCountLabel,onlineCountLabel,offlineCountLabel,alarmCountLabel;
	private Data_JkDxInfo_A dataLoader;
	private Adp_SearchJkDx_Td listAdapter;
	
	private Data_GetMyTdSet tdSetLoader;
	
	private String filterText = "";
	
	/**
	 * Full list as returned by dataLoader; every filter reads from it and none of them changes it.
	 */
	private ArrayList<Item_MapJkInfo> allItems = new ArrayList<Item_MapJkInfo>();
    /**
     * The list currently shown; selectedIndex is a position in this list, so it must be the same
     * list the adapter was built over.
     */
    private ArrayList<Item_MapJkInfo> filteredItems = new ArrayList<Item_MapJkInfo>();
    /**
     * Active tab: 1 all, 2 online, 3 offline, 4 alarm. The text watcher calls the matching filter,
     * and any other value filters nothing.
     */
    private int filterMode = 1;
      
    /**
     * Position in filteredItems taken from arg1 of message 33 or 50, and read later by the menu
     * actions and by the call in case 16.
     */
    private int selectedIndex = 0;
    
    /**
     * Team number read from the "tdno" extra, with 0 if it is absent, and passed to
     * Data_GetMyTdSet.
     */
    private int tdNo = 0;
    private int vipTq = 0;
	/**
	 * Filled from tdSetLoader on message 11; while it is 0, the "致电Ta" action refuses to call.
	 */
	private int teleGx = 0;
	
    /**
     * Below API 23 the permission is granted at install, so this returns true. On newer systems,
     * if CALL_PHONE is missing it raises the runtime request with code 101 and returns false, so
     * the caller drops the current attempt.
     */
    private boolean checkCallPermission() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
     	    String[] permissions = {Manifest.permission.CALL_PHONE};
     	    int result = checkSelfPermission(permissions[0]);
     	    if (result != PackageManager.PERMISSION_GRANTED) {
     	        requestPermissions(permissions, 101);
     	        return false;
     	    }
     	}
     	return true;
    }

    
    /**
     * Runs on the thread that creates the activity, so background loaders can post here and all
     * list and view changes happen on the UI thread. Cases 1, 4, 5 and 6 finish with msg.obj's
     * text as the "jkdx" extra; case 1 uses result code 155, the others 15.
     */
    public Handler mHandler = new Handler()
	{
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg)
		{
			Intent intent = new Intent();
			switch (msg.what)
			{
			case 1: // 全部返回
				intent.putExtra("jkdx", msg.obj.toString());
				Map_SearCh_JkDx_Td.this.setResult(155, intent);
				Map_SearCh_JkDx_Td.this.finish();
				break;				
			case 2: // 显示数字
				int zxjk = 0,lxjk = 0,bjjk = 0;
				
				// The list is loaded only on the first message 2. filteredItems then points at the
				// same list object as allItems, not a copy.
				if (allItems.size()==0)
				{
					allItems = dataLoader.GetClData();
					filteredItems = allItems;
				}
				// Each item counts once as online (getIzxzt()==0) or offline (any other value),
				// and separately toward alarm. Example: three items with getIzxzt 0, 1, 0, one of
				// them with getICjZt()==1, give 全部(3), 在线(2), 离线(1), 报警(1).
				for (int i = 0; i<allItems.size();i++)
				{
					if (allItems.get(i).getIzxzt()==0)//在线
					{
						zxjk = zxjk + 1;
					}
					else
					{
						lxjk = lxjk + 1;
					}
					if (allItems.get(i).getICjZt()==1||allItems.get(i).getIyjzt()==1)
					{
						bjjk = bjjk + 1;
					}					
				}
				// 显示数字
				allCountLabel.setText("全部("+String.valueOf(zxjk+lxjk)+")");	
				onlineCountLabel.setText("在线("+String.valueOf(zxjk)+")");
				offlineCountLabel.setText("离线("+String.valueOf(lxjk)+")");
				alarmCountLabel.setText("报警("+String.valueOf(bjjk)+")");
				
	            //列表加载数据
	            listAdapter = new Adp_SearchJkDx_Td(allItems, Map_SearCh_JkDx_Td.this, mHandler,app.getstr_jk_R_TdCjrId());      
	            listAdapter.notifyDataSetChanged();
	            listView.setAdapter(listAdapter);
	            setListViewHeightBasedOnChildren(listView);
				break;				
			case 5: // 返回数据
				intent.putExtra("jkdx",msg.obj.toString());
				Map_SearCh_JkDx_Td.this.setResult(15,intent);
				Map_SearCh_JkDx_Td.this.finish();
				break;				
			case 6: // 返回数据
				intent.putExtra("jkdx",msg.obj.toString());
				Map_SearCh_JkDx_Td.this.setResult(15,intent);
				Map_SearCh_JkDx_Td.this.finish();
				break;				
			case 4: // 返回数据
				intent.putExtra("jkdx",msg.obj.toString());
				Map_SearCh_JkDx_Td.this.setResult(15,intent);
				Map_SearCh_JkDx_Td.this.finish();
				break;
			case 33: //显示菜单							
				// One grid column per title. Example: with 6 titles and getFblXs() of 1.5, the
				// grid is 120 px tall and 6*80*1.5 = 720 px wide.
				moreMenuGrid.setNumColumns(menuTitles.length);
            	gridParams = (RelativeLayout.LayoutParams)moreMenuGrid.getLayoutParams();
				gridParams.height = (int)(app.getP_MyInfo().get(0).getFblXs()*80.0);
				gridParams.width = (int)(menuTitles.length*80*app.getP_MyInfo().get(0).getFblXs());
				moreMenuGrid.setLayoutParams(gridParams);
				
            	// Set before the settings fetch below, which reads the member at this position.
            	selectedIndex = msg.arg1;
				moreMenuAdapter = new Adp_MoreMenu(Map_SearCh_JkDx_Td.this,menuTitles,menuIcons,menuCounts);
				moreMenuGrid.setAdapter(moreMenuAdapter);
				
				// Fetches the tapped member's team settings in the background. The reply comes back as message 11,
				// so teleGx may still hold a stale value or 0 if a menu item is tapped before the
				// reply arrives.
				tdSetLoader = new Data_GetMyTdSet(Map_SearCh_JkDx_Td.this,
						tdNo,filteredItems.get(selectedIndex).getIuserid(), Map_SearCh_JkDx_Td.this.mHandler,11,app.getstrQm());
				tdSetLoader.start();
				moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);   
				break;
			case 11: //得到团队会员设置
				// vipTq and teleGx stay at the values from the previous reply until this message
				// arrives.
				vipTq = tdSetLoader.getIvipTq();
				teleGx = tdSetLoader.getItelgx();
				break;		
			case 50: //显示图片
				selectedIndex = msg.arg1;
            	// An empty getStrTx() means no photo URL, so a built-in avatar is chosen:
            	// getIsydl()==0 picks one drawable and any other value the other.
            	if (filteredItems.get(selectedIndex).getStrTx().equals(""))
            	{
            		if (filteredItems.get(selectedIndex).getIsydl()==0)
                	{
                		photoImage.setImageResource(R.drawable.t_myinfo_tx_mr);
                	}
                	else
                	{
                		photoImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                	}
            	}
            	else
            	{
            		loadImage(filteredItems.get(selectedIndex).getStrTx(),photoImage);
            	}            	
            	photoPopup.showAtLocation(photoView, Gravity.TOP|Gravity.LEFT, 0, 0);       	 
				break;
			case 16://致电			
				// The permission is checked again here because the dialog that posts this message
				// may outlive a change to the setting; if it is denied, the method returns before
				// super.handleMessage.
				if(!checkCallPermission()) return; 
				try {
					Intent intent2 = new Intent(Intent.ACTION_CALL);
					// Dials getStrSbh() of the member at selectedIndex; ACTION_CALL starts the
					// call straight away, with no dialer confirmation step.
					Uri data = Uri.parse("tel:" + filteredItems.get(selectedIndex).getStrSbh());
					intent2.setData(data);
					Map_SearCh_JkDx_Td.this.startActivityForResult(intent2, 1);
					// 判断用户是否设置了电话拨打权限，
				} catch (Exception ex) {
					// Any failure to start the call, including a refused permission thrown as an
					// exception, ends in this toast instead of a crash.
					Toast.makeText(Map_SearCh_JkDx_Td.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Displays through the shared Universal Image Loader instance with a loading image and an
	 * error image. It caches in memory and on disk, and decodes as RGB_565, which uses 2 bytes per
	 * pixel instead of 4.
	 */
	private void loadImage(String ImgUrl,ImageView ImageM) {		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.cacheInMemory(true) 
				.cacheOnDisk(true)             
				.bitmapConfig(Bitmap.Config.RGB_565)  
				.build();		
		
		ImageLoader.getInstance().displayImage(ImgUrl,ImageM,defaultOptions);
	 }
	
	/**
	 * Greys every count label and clears every tab marker; each tab handler calls this first and
	 * then colours only its own tab (5,225,162).
	 */
	private void resetTabColors()
	{
		allCountLabel.setTextColor(Color.rgb(192,192,192));
		onlineCountLabel.setTextColor(Color.rgb(192,192,192));
		offlineCountLabel.setTextColor(Color.rgb(192,192,192));
		alarmCountLabel.setTextColor(Color.rgb(192,192,192));
		
		allTab.setBackgroundColor(Color.TRANSPARENT);
		onlineTab.setBackgroundColor(Color.TRANSPARENT);
		offlineTab.setBackgroundColor(Color.TRANSPARENT);
		alarmTab.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Keeps the items whose getICjZt() or getIyjzt() equals 1. Example: with search text "李", only
	 * alarm items whose getStrCh() contains "李" are kept, and the "报警" label shows that reduced
	 * count.
	 */
	private void filterAlarm()
	{
		filteredItems = new ArrayList<Item_MapJkInfo>();
		int bjjk = 0;
		// The test uses the untrimmed length, but matching uses the trimmed text. A search of only
		// spaces therefore enters this branch with "", which every name contains, so every alarm
		// item is kept and the clear icon shows.
		if (searchEdit.length()>0)
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getStrCh().contains(searchEdit.getText().toString().trim()))
				{				
					if (allItems.get(i).getICjZt()==1||allItems.get(i).getIyjzt()==1)
					{
						filteredItems.add(allItems.get(i));
						bjjk = bjjk+1;
					}
				}
			}
			clearImage.setVisibility(View.VISIBLE);
		}
		else
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getICjZt()==1||allItems.get(i).getIyjzt()==1)
				{
					filteredItems.add(allItems.get(i));
					bjjk = bjjk+1;
				}			
			}
			clearImage.setVisibility(View.GONE);
		}
		// A new adapter is built on every call rather than updating the old one; the list height
		// is then recomputed for the new row count.
		listAdapter = new Adp_SearchJkDx_Td(filteredItems, this, mHandler,app.getstr_jk_R_TdCjrId());      
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        setListViewHeightBasedOnChildren(listView);
		alarmCountLabel.setText("报警("+String.valueOf(bjjk)+")");
	} 
	
	/**
	 * Same shape as filterAlarm, keeping only items with getIzxzt()==1 and writing their count to
	 * the "离线" label.
	 */
	private void filterOffline()
	{
		filteredItems = new ArrayList<Item_MapJkInfo>();
		int lxjk = 0;
		if (searchEdit.length()>0)
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getStrCh().contains(searchEdit.getText().toString().trim()))
				{				
					if (allItems.get(i).getIzxzt()==1)
					{
						filteredItems.add(allItems.get(i));
						lxjk = lxjk+1;
					}
				}
			}
			clearImage.setVisibility(View.VISIBLE);
		}
		else
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getIzxzt()==1)
				{
					filteredItems.add(allItems.get(i));
					lxjk = lxjk+1;
				}			
			}
			clearImage.setVisibility(View.GONE);
		}
		listAdapter = new Adp_SearchJkDx_Td(filteredItems, this, mHandler,app.getstr_jk_R_TdCjrId());      
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        setListViewHeightBasedOnChildren(listView);
		offlineCountLabel.setText("离线("+String.valueOf(lxjk)+")");
	}
	
	/**
	 * With no search text, filteredItems is set to allItems itself; otherwise it is a new list of
	 * the items whose getStrCh() contains the trimmed text.
	 */
	private void filterAll()
	{
		
		if (searchEdit.length()>0)
		{
			filteredItems = new ArrayList<Item_MapJkInfo>();
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getStrCh().contains(searchEdit.getText().toString().trim()))
				{	
					filteredItems.add(allItems.get(i));
				}
			}
			clearImage.setVisibility(View.VISIBLE);
		}
		else
		{
			filteredItems = allItems;
			clearImage.setVisibility(View.GONE);
		}
		listAdapter = new Adp_SearchJkDx_Td(filteredItems, this, mHandler,app.getstr_jk_R_TdCjrId());      
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        setListViewHeightBasedOnChildren(listView);
		// Unlike the other tabs, this label shows the size of the list that results, so it also
		// falls with the search text.
		allCountLabel.setText("全部("+String.valueOf(filteredItems.size())+")");
	}
	
	/**
	 * Mirror of filterOffline for getIzxzt()==0, updating the "在线" label.
	 */
	private void filterOnline()
	{
		filteredItems = new ArrayList<Item_MapJkInfo>();
		int zxjk = 0;
		if (searchEdit.length()>0)
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getStrCh().contains(searchEdit.getText().toString().trim()))
				{				
					if (allItems.get(i).getIzxzt()==0)
					{
						filteredItems.add(allItems.get(i));
						zxjk = zxjk+1;
					}
				}
			}
			clearImage.setVisibility(View.VISIBLE);
		}
		else
		{
			for(int i = 0; i<allItems.size();i++)
			{
				if (allItems.get(i).getIzxzt()==0)
				{
					filteredItems.add(allItems.get(i));
					zxjk = zxjk+1;
				}			
			}
			clearImage.setVisibility(View.GONE);
		}
		listAdapter = new Adp_SearchJkDx_Td(filteredItems, this, mHandler,app.getstr_jk_R_TdCjrId());      
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        setListViewHeightBasedOnChildren(listView);
		onlineCountLabel.setText("在线("+String.valueOf(zxjk)+")");
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Called on every edit, including the searchEdit.setText("") from the clear icon, so
			// the list re-filters as each character is typed or removed.
			switch (filterMode) {
	        case 1:
	            filterAll();
	            break;
	        case 2:
	            filterOnline();
	            break;
	        case 3:
	            filterOffline();
	            break;
	        case 4:
	            filterAlarm();
	            break;
			}
	    }
		@Override
		public void afterTextChanged(Editable s) {			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {			
		}
	};
		
	/**
	 * Views are found and listeners attached before dataLoader starts, so the first message 2
	 * finds the labels and list ready to fill.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_jkdx);
		setStatusBarFullTransparent(); // 将状态栏设置成透明
		// On API 23 and up this replaces the whole visibility value set by
		// setStatusBarFullTransparent, keeping layout-fullscreen and adding dark status-bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		context = this;
		app = (MyApplication)getApplication();
		
		backImage = (ImageView)findViewById(R.id.SearCh_JkDx_ImgFh);
		clearImage = (ImageView)findViewById(R.id.SearCh_JkDx_ImgSearchQc);
		searchEdit = (EditText)findViewById(R.id.SearCh_JkDx_txtSearChNr);
		listView = (ListView)findViewById(R.id.SearCh_JkDx_LvWd);
		clearImage.setVisibility(View.GONE);
		//返回页面里面底部条框
		allCountLabel = (TextView)findViewById(R.id.SearCh_JkDx_lblQbSl);
	    onlineCountLabel = (TextView)findViewById(R.id.SearCh_JkDx_lblZxSl);
	    offlineCountLabel = (TextView)findViewById(R.id.SearCh_JkDx_lblLxSl);
	    alarmCountLabel = (TextView)findViewById(R.id.SearCh_JkDx_lblBjSl);
	    allTab = (ImageView)findViewById(R.id.SearCh_JkDx_ImgQb);
	    onlineTab = (ImageView)findViewById(R.id.SearCh_JkDx_ImgZx);
	    offlineTab = (ImageView)findViewById(R.id.SearCh_JkDx_ImgLx);
	    alarmTab = (ImageView)findViewById(R.id.SearCh_JkDx_ImgBj);
	    
	    allCountLabel.setText("全部(0)");
	    onlineCountLabel.setText("在线(0)");
	    offlineCountLabel.setText("离线(0)");
	    alarmCountLabel.setText("报警(0)");
		
		Intent intent = this.getIntent();
		tdNo = intent.getIntExtra("tdno", 0);
		
		//返回上一个页面
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Result code 0 equals Activity.RESULT_CANCELED, so the caller gets no "jkdx"
				// extra from this path.
				Map_SearCh_JkDx_Td.this.setResult(0);
				Map_SearCh_JkDx_Td.this.finish();
			}
		});
		
		//清除搜索内容
		clearImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires the text watcher, which re-runs the active filter over
				// the whole list.
				searchEdit.setText("");
				clearImage.setVisibility(View.GONE);
			}
		});
		
		photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
		// Focusable so that it takes touch and key input while it is shown.
		photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoPopup.setFocusable(true);
		photoImage = (ImageView)photoView.findViewById(R.id.Gg_img_photo_C);
		photoLayout = (RelativeLayout)photoView.findViewById(R.id.Gg_Rel_photo_C);
    	photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();	
			}
		});
    			
		//菜单选项
		menuTitles = new String[]{"定位Ta","致电Ta","飞信Ta","与Ta路线","Ta的主页","送Ta礼物"};
        // menuCounts of all zeros is passed to Adp_MoreMenu together with the titles and icons.
        menuIcons = new int[]{R.drawable.t_gg_menu_dw3,R.drawable.t_gg_menu_tel31,R.drawable.t_gg_menu_qt311,
        		R.drawable.t_gg_menu_gd31,R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_pic3};
        menuCounts = new int[]{0,0,0,0,0,0};
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
   	 	moreMenuPopup.setFocusable(true);  
   	 	// A background drawable is set on the popup because, on older platform versions, a
   	 	// PopupWindow closes on an outside touch or the back key only when it has one.
   	 	moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
   	 	moreMenuGrid = (GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);				 	
    	cancelText = (TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
    	cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();
			}
		});   	
			    	
    	//点击更多网格
    	moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The action is chosen by the tapped cell's title text, so changing a string in
			// menuTitles without changing the comparison below disables that action. The popup is
			// dismissed first in every case.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				moreMenuPopup.dismiss();
				TextView txtTitle = (TextView)arg1 .findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				//主页面
				if(txtTitle.getText().toString().equals("Ta的主页"))
				{
					// "opt" 0 and the member's getIuserid() are passed to Yd_Stu_Page; the result
					// is requested with code 0.
					intent.putExtra("opt", 0);
					intent.putExtra("id", filteredItems.get(selectedIndex).getIuserid());
					intent.setClass(Map_SearCh_JkDx_Td.this,Yd_Stu_Page.class);
					Map_SearCh_JkDx_Td.this.startActivityForResult(intent, 0);
				}	
				///飞信页面
				if(txtTitle.getText().toString().equals("飞信Ta"))
				{
					// Sending to oneself is refused by comparing the member's id with the first
					// entry of app.getP_MyInfo().
					if (filteredItems.get(selectedIndex).getIuserid()==app.getP_MyInfo().get(0).getIUserId())
					{
						Toast.makeText(Map_SearCh_JkDx_Td.this,"自己不需要给自己发飞信!", Toast.LENGTH_LONG).show();
						return;
					}
					//发飞信
					intent.putExtra("jsrid", filteredItems.get(selectedIndex).getIuserid());
					intent.putExtra("jsrname", filteredItems.get(selectedIndex).getStrCh());
					// getIsydl()==0 maps to "男" and any other value to "女", the same split used
					// for the default avatar in message 50.
					if (filteredItems.get(selectedIndex).getIsydl()==0)
					{
						intent.putExtra("jsrsex", "男");
					}
					else
					{
						intent.putExtra("jsrsex", "女");
					}				
					intent.putExtra("jsrtx", filteredItems.get(selectedIndex).getStrTx());
					intent.putExtra("jsrly", "来自好友");
					intent.putExtra("fxly", 4);
					intent.setClass(Map_SearCh_JkDx_Td.this,Yd_Fx_Add.class);
					Map_SearCh_JkDx_Td.this.startActivityForResult(intent, 0);
				}
				//礼物页面
				if(txtTitle.getText().toString().equals("送Ta礼物"))
				{
					// A fresh Intent, so no extras set by the earlier branches carry over to
					// Yd_Lst_Lw.
					intent = new Intent();
					intent.putExtra("uid", filteredItems.get(selectedIndex).getIuserid());
					intent.putExtra("username", filteredItems.get(selectedIndex).getStrCh());
					intent.setClass(Map_SearCh_JkDx_Td.this,Yd_Lst_Lw.class);
					Map_SearCh_JkDx_Td.this.startActivityForResult(intent, 0);
				}		
				//定位
				if(txtTitle.getText().toString().equals("定位Ta"))
				{
					// "定位Ta" and "与Ta路线" both return the member's getStrCh() as "jkdx" and differ
					// only in result code: 155 here, 15 for the route.
					intent.putExtra("jkdx", filteredItems.get(selectedIndex).getStrCh());
					Map_SearCh_JkDx_Td.this.setResult(155,intent);
					Map_SearCh_JkDx_Td.this.finish();
				}	
				//路线
				if(txtTitle.getText().toString().equals("与Ta路线"))
				{
					intent.putExtra("jkdx", filteredItems.get(selectedIndex).getStrCh());
					Map_SearCh_JkDx_Td.this.setResult(15,intent);
					Map_SearCh_JkDx_Td.this.finish();
				}
				//致电
				if(txtTitle.getText().toString().equals("致电Ta"))
				{
					// A teleGx of 0 is read as the member's phone number not being shared, which
					// blocks the call before any permission prompt.
					if (teleGx==0)
		            {
						Toast.makeText(Map_SearCh_JkDx_Td.this, "此团员未公开联系电话，无法拨打!", Toast.LENGTH_LONG).show();
		            	return;
		            }
					if(!checkCallPermission()) return;
					dialog = new AlertDialog.Builder(Map_SearCh_JkDx_Td.this).setTitle("致电").setMessage("您确定要给好友致电吗?").setCancelable(false)  
	                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                            public void onClick(DialogInterface dialog, int which) { 
	                            	// Confirming posts message 16 rather than dialing here, so
	                            	// dialing stays in the handler, which checks the permission
	                            	// again.
	                            	Message msg = new Message();
									msg.what = 16;
									mHandler.sendMessage(msg);
	                            } 
	                        })  
												  
	                        .setNegativeButton("取消", null)  
	                        .create();  
	                dialog.show();   
				}
			}
       	});
		
		// Each tab sets filterMode before filtering, so later typing in searchEdit keeps using the
		// same tab.
		allCountLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            filterMode = 1;
	            resetTabColors();
	            allCountLabel.setTextColor(Color.rgb(5,225,162));
	            allTab.setBackgroundColor(Color.rgb(5,225,162));
	            filterAll();
	        }
	    });
		
		onlineCountLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            filterMode = 2;
	            resetTabColors();
	            onlineCountLabel.setTextColor(Color.rgb(5,225,162));
	            onlineTab.setBackgroundColor(Color.rgb(5,225,162));
	            filterOnline();
	        }
	    });
		
		offlineCountLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	filterMode = 3;
	            resetTabColors();
	            offlineCountLabel.setTextColor(Color.rgb(5,225,162));
	            offlineTab.setBackgroundColor(Color.rgb(5,225,162));
	            filterOffline();
	        }
	    });
		
		alarmCountLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	filterMode = 4;
	            resetTabColors();
	            alarmCountLabel.setTextColor(Color.rgb(5,225,162));
	            alarmTab.setBackgroundColor(Color.rgb(5,225,162));
	            filterAlarm();
	        }
	    });
		
		// Starts with the "全部" tab selected, matching the initial filterMode of 1.
		resetTabColors();
		allCountLabel.setTextColor(Color.rgb(5,225,162));
		allTab.setBackgroundColor(Color.rgb(5,225,162));
		
		// Added after the views are wired; any text change before dataLoader delivers its data
		// filters an empty allItems.
		searchEdit.addTextChangedListener(textWatcher);
		
		// Given mHandler and the number 2, the same number as the handler case that reads the
		// loader's list through GetClData. The user's id, coordinates and settings come from the
		// first entry of app.getP_MyInfo().
		dataLoader = new Data_JkDxInfo_A("0","0","0",
				app.getstr_Jk_R_TdCy(),"0",(int)app.getP_MyInfo().get(0).getIUserId(),
				 0,
				 Map_SearCh_JkDx_Td.this,
				 mHandler,
				 2,
				 app.getP_MyInfo().get(0).getUserDx(),
				 app.getP_MyInfo().get(0).getUserDy(),
				 app.getP_MyInfo().get(0).getIhycj(),
				 app.getP_MyInfo().get(0).getItdcj(),
				 app.getP_MyInfo().get(0).getArrHyYj(),
				 app.getP_MyInfo().get(0).getArrTdYj(),
				 0,
				 app.getstrQm());
		dataLoader.start();
	}

	@Override
	protected void onDestroy()
	{			
		super.onDestroy();
	}
	
	/**
	 * Sets the ListView tall enough to show every row at once. It builds each row through the
	 * adapter currently set on the view and measures it with unspecified size (measure(0, 0)).
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		
		// Row heights plus one divider between each pair of rows. Example: 3 rows of 100 px with a
		// 2 px divider give 300 + 2*2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		// The cast needs the list's layout params to support margins; 10 px are set on every side.
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}
	
	/**
	 * 将状态栏设置透明
	 */
	protected void setStatusBarFullTransparent() {
		// From Lollipop on, the window draws its own transparent status bar and lays content out
		// beneath it; on KitKat only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

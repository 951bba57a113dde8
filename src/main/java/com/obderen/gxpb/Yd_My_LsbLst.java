/*
 * Shows the signed-in user's joined sports classes, or temporary groups depending on a mode flag
 * read from the application object, and lets the user join a new one by number. Two Data_MyLsb_Lst
 * fetches run off the main thread and report back through mHandler: one with code 1 fills the
 * pending list behind a popup, the other with code 112 fills the main RefreshListView. Adapter
 * rows send codes 3 and 41 to 46 with the row index in arg1, so every handler case indexes into
 * pendingItems or approvedItems. Pull-to-refresh, a finished add and a child screen returning
 * result code 1 all start these fetches again.
 */
package com.obderen.gxpb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.booking.YdKc_Jh;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Gg_WebView;

import java.io.Serializable;
import java.util.ArrayList;

public class Yd_My_LsbLst extends Activity {
	
	/**
	 * Set to this activity in onCreate and used as the context for intents, toasts and dialogs
	 * built inside the handler and listeners.
	 */
	private Context context;
	private TextView titleLabel; //标题
	private ImageView backButton;//返回按钮
	private ImageView addButton; //添加按钮
	private RefreshListView refreshListView; //内容列表
	private Adp_MyTyB adapter; //适配器
	/**
	 * Application object read for the first user-info entry, the mode flag getP_Bgxms() and
	 * getstrQm(), all passed on to each fetch and add task.
	 */
	public MyApplication AppData; //全局变量
	/**
	 * Started with second argument 0 and code 1; the handler's case 1 reads its getInfo() into
	 * pendingItems, so it feeds the pending popup, not the main list.
	 */
	private Data_MyLsb_Lst loader;
    private Data_MyLsb_Add addTask;
	private AlertDialog dialog;
	private EditText searchEdit; //查询输入
	
	private ImageView helpButton;
	
	private TextView loadLabel;
	private ImageView loadImage;
	
	/**
	 * Set once in onCreate from getP_Bgxms() (true gives 0) and passed to every Adp_MyTyB this
	 * screen builds.
	 */
	private int listType;//0-体育课|1-临时组
	
	private RelativeLayout emptyLayout;
	private TextView unapprovedLabel; //未审核
	private PopupWindow unapprovedPopup; //未审核
	
	/**
	 * Started with second argument 1 and code 112; cases 112 and 25 read its getInfo() into
	 * approvedItems, so it feeds the main list.
	 */
	private Data_MyLsb_Lst pendingLoader;
	private Adp_MyTyB popupAdapter; //适配器
	private View popupView;
	private ListView popupListView;
	/**
	 * Static, so it holds the back image of the popup inflated by the most recent onCreate of any
	 * instance.
	 */
	private static ImageView popBackImage;
	private TextView popupTitle;
	
	private View successView; //加入成功		
	private PopupWindow successPopup;
	private TextView successTitle;
	private TextView successOkLabel;
	private ImageView successImage;	
	
	public boolean isPos;
	public boolean B_Load;
	public int I_Ms;
	/**
	 * Guards pull-to-refresh: case 30 sets it to 1, and only cases 25, 99 and 112 put it back to
	 * 0.
	 */
	public int I_load;		   		//加载状态,0--未加载,1--加载中
	private int pageSize ;
	private int pageNo = 0;
	/**
	 * Kept in a field because the call dialogs' button listeners read it later, when the user
	 * confirms, not when the message arrives.
	 */
	private int selectedIndex = 0;  //选中行
	/**
	 * Set only in case 1 from the size of the fetched pending list and shown in the label text.
	 */
	private int pendingCount = 0;     //未审核个数
	private int totalCount = 0;   //总个数

	
	/**
	 * Replaced wholesale in case 1 by the loader's own list; cases 41 and the popup adapter index
	 * into it.
	 */
	private ArrayList<Item_Gx_YxPm> pendingItems = new ArrayList<Item_Gx_YxPm>(); //未审批的班级
	private ArrayList<Item_Gx_YxPm> approvedItemsView = new ArrayList<Item_Gx_YxPm>();
	
	/**
	 * Backing list of the main adapter; case 112 rebinds it to the fetch result, while case 25
	 * copies into it so the existing adapter keeps the same list object.
	 */
	private ArrayList<Item_Gx_YxPm> approvedItems = new ArrayList<Item_Gx_YxPm>(); //已审批的班级
	private ArrayList<Item_Gx_YxPm> newApprovedItems = new ArrayList<Item_Gx_YxPm>();

	/**
	 * On API 23 and up, if CALL_PHONE is not granted, asks for it with request code 101 and
	 * returns false; the callers then return without showing the call dialog, so the user has to
	 * tap again once granted. Below API 23 it returns true at once.
	 */
	private boolean requestCallPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {Manifest.permission.CALL_PHONE};
			if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions,101);
				return false;
			}
		}
		return true;
	}
	
    /**
     * Created during field initialisation on the main thread, so it runs there and every case may
     * touch views directly.
     */
    public Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 45:
				//查询考勤
				selectedIndex = msg.arg1; //第几行
				Intent cfx = new Intent();
				// The whole item is passed as a Serializable extra; the cast fails at runtime if
				// Item_Gx_YxPm does not implement Serializable.
				cfx.putExtra("item", (Serializable) approvedItems.get(selectedIndex));
				cfx.setClass(context, Yd_My_LsbLst_Kq.class);
				startActivityForResult(cfx, 0);
				break;
			case 46:
				//进该班课堂
				selectedIndex = msg.arg1; //第几行
				Intent jh = new Intent();
				jh.putExtra("tykid", approvedItems.get(selectedIndex).getIyxid());
				jh.putExtra("tyk", approvedItems.get(selectedIndex).getstrYxMc());
				jh.setClass(context, YdKc_Jh.class);
				startActivityForResult(jh, 0);
				break;
			// Rows of the pending popup send 41, so the index is looked up in pendingItems; the
			// otherwise identical case 43 uses approvedItems.
			case 41:
				// 班级未审核电话老师
				if (!requestCallPermission()) {
					return;
				}
					selectedIndex = msg.arg1; //第几行
					String strTip = "您确定要给体育老师：" + pendingItems.get(selectedIndex).getstrLsName() + " 致电吗?";
					//弹出对话框
					dialog = new AlertDialog.Builder(Yd_My_LsbLst.this)
					 .setTitle("致电")
					 .setMessage(strTip)
					 .setCancelable(false)
					 .setPositiveButton("确定",
					   new DialogInterface.OnClickListener() {
					    public void onClick(
					      DialogInterface dialog,
					      int which) {
					       // ACTION_CALL dials at once and needs CALL_PHONE; if the permission has
					       // been revoked, startActivityForResult throws a SecurityException and
					       // the toast asks the user to enable it in system settings.
					       try{
					    	   Intent intent = new Intent(Intent.ACTION_CALL);
							   Uri data = Uri.parse("tel:" + pendingItems.get(selectedIndex).getstrLsDh());
							   intent.setData(data);
							   // Request code 1 does not matter to onActivityResult, which looks
							   // only at the result code.
							   startActivityForResult(intent,1);
					       }catch(Exception e){
					    	   Toast.makeText(context, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
					       }

					    }
					   })
					 .setNegativeButton("取消", null)
					 .create();

					dialog.show();		
		
				break;
			case 42:
				//班级已审批查看通知
				selectedIndex = msg.arg1; //第几行
				Intent tz = 	new Intent();
				tz.putExtra("bjid", approvedItems.get(selectedIndex).getIyxid()); //课堂ID
				// The comment gives 1 as the sports category, and the receiving screen gets it
				// under "bjfl".
				tz.putExtra("bjfl",1); //1-体育
				tz.setClass(context, Bj_TdGg_Lst_A.class);
				startActivityForResult(tz, 0);
				break;
				
			case 43:
				//班级已审批致电老师
				if (!requestCallPermission()) {
					return;
				}
					selectedIndex = msg.arg1; //第几行
					String strTip2 = "您确定要给体育老师：" + approvedItems.get(selectedIndex).getstrLsName() + " 致电吗?";
					//弹出对话框
					dialog = new AlertDialog.Builder(Yd_My_LsbLst.this)
					 .setTitle("致电")
					 .setMessage(strTip2)
					 .setCancelable(false)
					 .setPositiveButton("确定",
					   new DialogInterface.OnClickListener() {
					    public void onClick(
					      DialogInterface dialog,
					      int which) {
					       try{
					    	   Intent intent = new Intent(Intent.ACTION_CALL);
							   Uri data = Uri.parse("tel:" + approvedItems.get(selectedIndex).getstrLsDh());
							   intent.setData(data);
							   startActivityForResult(intent,1);
					       }catch(Exception e){
					    	   Toast.makeText(context, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
					       }
					    }
					   })
					 .setNegativeButton("取消", null)
					 .create();

					dialog.show();	
				break;
				
			// Copies into the existing list only when the fetch returned rows. With 5 rows shown
			// and an empty result, the list stays unchanged and totalCount stays 5, so the empty
			// hint stays hidden.
			case 25:
				// 加载数据
				if (pendingLoader.getInfo().size() > 0) {
					totalCount = pendingLoader.getInfo().size();
					newApprovedItems = pendingLoader.getInfo();
					approvedItems.clear();
					approvedItems.addAll(newApprovedItems);
					adapter.notifyDataSetChanged();
				}
				
		        if (totalCount > 0) {
		        	loadLabel.setVisibility(View.GONE);
		        	loadImage.setVisibility(View.GONE);
		        } else {
		        	loadLabel.setVisibility(View.VISIBLE);
		        	loadLabel.setText("没有数据可以加载...");
		        	loadImage.setVisibility(View.VISIBLE);
		        }
				
		        // Hiding both header and footer ends the refresh animation; resetting I_load
		        // afterwards lets the next pull start a fetch.
		        refreshListView.hideHeaderView();
		        refreshListView.hideFooterView();
		        //刷新值索引
		        I_load = 0;    
				break;
			case 99:
				Toast.makeText(Yd_My_LsbLst.this, "数据读取失败!", Toast.LENGTH_LONG).show();
		        refreshListView.hideHeaderView();
		        refreshListView.hideFooterView();
		        // Clearing the flag on failure too keeps a failed fetch from blocking every later
		        // pull-to-refresh.
		        I_load = 0;
				break;
			case 100:
				Toast.makeText(Yd_My_LsbLst.this, "数据删除失败!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// 进体育班
				Intent intent = new Intent();
				intent.putExtra("id", approvedItems.get(msg.arg1).getIyxid());
				intent.putExtra("type", 1);
				intent.putExtra("opt", 0);
				intent.putExtra("mc", approvedItems.get(msg.arg1).getstrYxMc());
				intent.putExtra("jrtz", approvedItems.get(msg.arg1).getItmp());
				intent.setClass(context, Yd_Gx_BjXsPhLst_A.class);	
				startActivityForResult(intent, 0);
				break;
			// Starts a fetch only when none is running. A second pull while I_load is 1 shows only
			// the "please wait" toast and leaves the running fetch untouched.
			case 30:
                //载入体育班
                if (I_load == 0) {
                    loadData();
			        I_load = 1;    
			        isPos = true;
			        I_Ms = 0;
				}else{
                    Toast.makeText(Yd_My_LsbLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
	            break;
	          case 112:
	        	    // The new list is replaced on the next line, so after this case approvedItems
	        	    // is the fetch object's own list and a new adapter is bound to it.
	        	    approvedItems = new ArrayList<Item_Gx_YxPm>();
	        	    approvedItems = pendingLoader.getInfo();
	 				totalCount = approvedItems.size();
	 				adapter = new Adp_MyTyB(listType, 1, approvedItems, Yd_My_LsbLst.this, mHandler);
	 				refreshListView.setAdapter(adapter);
	 				adapter.notifyDataSetChanged();
	 				
	 		        refreshListView.hideHeaderView();
	 		        refreshListView.hideFooterView();
	 		        //刷新值索引
	 		        I_load = 0;
	 		        	
	 		        if (totalCount > 0) {
	 		        	loadLabel.setVisibility(View.GONE);
	 		        	loadImage.setVisibility(View.GONE);
	 		        } else {
	 		        	loadLabel.setVisibility(View.VISIBLE);
	 		        	loadLabel.setText("没有数据可以加载...");
	 		        	loadImage.setVisibility(View.VISIBLE);
	 		        }
	        	    
	          break;
	          case 102:
	        	  // Only the wording of the failure toast depends on the mode flag.
	        	  if (AppData.getP_Bgxms() == true) {
	        		  Toast.makeText(Yd_My_LsbLst.this, "体育班添加失败!", Toast.LENGTH_LONG).show();
				  } else {
		        	  Toast.makeText(Yd_My_LsbLst.this, "临时组添加失败!", Toast.LENGTH_LONG).show();
				  }
	          break;

	          case 2:
	        	  // After an add attempt the pending list is fetched again (code 1), so the
	        	  // pending count and popup pick up a newly joined class.
	        	  loader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
	        			                       0,
	        			                       AppData.getP_MyInfo().get(0).getIGxId(),
	        			                       mHandler, 1, AppData.getstrQm());
	        	  loader.start();
	        	  
	        	  // arg1 0 picks the success picture and any other value the failure one; msg.obj
	        	  // supplies the text, so it must not be null.
	        	  if (msg.arg1 == 0) {
		        	  successImage.setImageResource(R.drawable.t_fk_dfjl); //成功
	        	  } else {
		        	  successImage.setImageResource(R.drawable.t_ggmsg_alg); //失败
				  }
	        	  
	        	  successTitle.setText(msg.obj.toString());
	        	  // Drawn over the full screen and stays up until its OK label is tapped.
	        	  successPopup.showAtLocation(successView, Gravity.TOP, 0, 0);
	        	  break;
	          case 1:	
				// 班级审核列表
				pendingItems = new ArrayList<Item_Gx_YxPm>();
				pendingItems = loader.getInfo();
				pendingCount = loader.getInfo().size();
				
				// A new popup adapter is built on every pending fetch but only attached to the
				// popup list when the label is tapped.
				popupAdapter = new Adp_MyTyB(listType, 0, pendingItems, Yd_My_LsbLst.this, mHandler);
				
                // With 2 pending classes the strip becomes visible and reads that 2 sports classes
                // are under review; with 0 it is hidden, and the text set in the else branch is
                // not seen.
                if (pendingCount > 0){
        	       emptyLayout.setVisibility(View.VISIBLE);
        	       unapprovedLabel.setText("您加入的" + String.valueOf(pendingCount) + "个体育班正在审核,审核周期3分钟...");
                }else {
        	       emptyLayout.setVisibility(View.GONE);
        	       unapprovedLabel.setText("您加入的" + String.valueOf(pendingCount) + "个体育班正审核,审核周期3分钟...");
                }  
            break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Starts both fetches at once; each reports to mHandler on its own, so cases 1 and 112 may
	 * arrive in either order.
	 */
	private void loadData() {
		loader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
		                            0, 
		                            AppData.getP_MyInfo().get(0).getIGxId(),
		                            mHandler,
		                             1, 
		                             AppData.getstrQm());
		loader.start();
		
		//班级列表
		pendingLoader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
                1, 
                AppData.getP_MyInfo().get(0).getIGxId(),
                mHandler,
                 112, 
                 AppData.getstrQm());
         pendingLoader.start();
	}
	
	private int pageNo1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child screen started here that finishes with result code 1, which equals
		// Activity.RESULT_FIRST_USER, triggers a reload of both lists whatever the request code
		// was.
		if(resultCode==1) {
			//加载数据
			pageNo = 0;
			
	        //班级审核列表
	        loader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                        0, 
                                        AppData.getP_MyInfo().get(0).getIGxId(),
                                        mHandler,
                                         1, 
                                         AppData.getstrQm());
	       loader.start();
	      
	      //班级列表
	      pendingLoader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
                  1, 
                  AppData.getP_MyInfo().get(0).getIGxId(),
                  mHandler,
                   112, 
                   AppData.getstrQm());
           pendingLoader.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yd_mylsb_lst);
		AppData = (MyApplication)getApplication();
		
		isPos = true;

		context = Yd_My_LsbLst.this;
		titleLabel = (TextView)findViewById(R.id.Yd_MyLsb_Lst_lblTitle);
		backButton = (ImageView)findViewById(R.id.Yd_MyLsb_Lst_ImgFh);
		addButton = (ImageView)findViewById(R.id.Yd_MyLsb_Lst_imgAdd);
		refreshListView = (RefreshListView)findViewById(R.id.Yd_MyLsb_Lst_Lv);
		
		unapprovedLabel = (TextView)findViewById(R.id.Yd_MyLsb_Lst_lblShTj);
		emptyLayout = (RelativeLayout)findViewById(R.id.relativeLayout3);
		// Hidden until case 1 reports at least one pending class.
		emptyLayout.setVisibility(View.GONE);
		
        helpButton = (ImageView)findViewById(R.id.Yd_MyLsb_Lst_imgHelp);

		loadLabel = (TextView)findViewById(R.id.Yd_MyLsb_Lst_lblLoad);
		loadImage = (ImageView)findViewById(R.id.Yd_MyLsb_Lst_imgLoad);
		loadLabel.setVisibility(View.GONE);
		loadImage.setVisibility(View.GONE);
		
		//状态栏透明显示
		setStatusBarFullTransparent();
		
		// setSystemUiVisibility replaces the whole flag value, so on API 23 and up this drops the
		// LAYOUT_STABLE flag set just before and adds dark status bar icons.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			//状态栏下面的活动界面字体和图片变成深色
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		unapprovedLabel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// Attaches whatever adapter case 1 built last, so the popup shows the latest
				// pending list.
				popupListView.setAdapter(popupAdapter);
				popupAdapter.notifyDataSetChanged();
		        unapprovedPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
			}
		});
		
		//返回
		backButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://help.example:8801/help/help54.html");
				// The help page address is the same in both modes; only the title passed to
				// Gg_WebView changes.
				if (AppData.getP_Bgxms() == true) {
					intent.putExtra("title", "我的体育课操作手册");
				} else {
					intent.putExtra("title", "我的临时组操作手册");
				}
				intent.setClass(Yd_My_LsbLst.this, Gg_WebView.class);	 
				startActivityForResult(intent, 0);
			}
		});
		
		//添加体育班
		addButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
	            LayoutInflater factory = LayoutInflater.from(Yd_My_LsbLst.this);
			    View view=factory.inflate(R.layout.gg_searchnr, null); 
		        searchEdit = (EditText) view.findViewById(R.id.Gg_SearChNr_txtNr);
		        searchEdit.setText("");
		        if (AppData.getP_Bgxms() == true) {
		        	searchEdit.setHint(" 请输入您要添加的体育课班级号...");
				} else {
		        	searchEdit.setHint(" 请输入您要添加的临时组号...");
				}
			    
		        // The title and hint are chosen from the same mode flag, so the dialog always
		        // matches the screen title.
		        String strTip = ""; 
		        if (AppData.getP_Bgxms() == true) {
		        	strTip = "体育班搜索";
				} else {
		        	strTip = "临时组搜索";
				}
			    
				 dialog = new AlertDialog.Builder(Yd_My_LsbLst.this)
				 .setTitle(strTip)
				 .setView(view)
				 .setPositiveButton("确定",
				   new DialogInterface.OnClickListener() {
				    public void onClick(
				      DialogInterface dialog,
				      int which) {
				    	String str = searchEdit.getText().toString();
						// An empty number shows a toast and sends nothing; the dialog still
						// closes, because an AlertDialog button dismisses it after its listener
						// returns.
						if(str.equals("")) {
				 			if (AppData.getP_Bgxms() == true) {
					    		Toast.makeText(Yd_My_LsbLst.this, "请输入要加入的体育班编号!", Toast.LENGTH_LONG).show();
							} else {
					    		Toast.makeText(Yd_My_LsbLst.this, "请输入要加入的临时组编号!", Toast.LENGTH_LONG).show();
							}
				 			return;
				 		}
				 		// The add task is given the trimmed-off text as typed, the user's ids and
				 		// code 2, and the handler's case 2 shows its result popup.
				 		addTask = new Data_MyLsb_Add(AppData.getP_MyInfo().get(0).getIUserId(),
                                                     AppData.getP_MyInfo().get(0).getIGxId(),
                                                      searchEdit.getText().toString(),
                                                     AppData.getP_MyInfo().get(0).getIgxbjid(),
                		                             mHandler, 2, AppData.getstrQm());
                      addTask.start();
				 	    dialog.dismiss();	 					      
				    }
				   })
				 .setNegativeButton("取消", null)
				 .create();
				
				dialog.show();
			}
		});
		
        //下拉刷新
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh () {  //下拉刷新                		
            	// A pull only posts code 30, so the I_load guard in the handler decides whether a
            	// fetch starts.
            	Message msg = new Message();
            	msg.what = 30;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onLoadingMore() { 	//自动加载更多           		
            	// No paging is done: loading more just hides the indicators.
            	refreshListView.hideHeaderView();
    	        refreshListView.hideFooterView();
            }
            
        });		
      
        //未审核体育班弹窗
		popupView = LayoutInflater.from(this).inflate(R.layout.shop_wlkdlst, null);
		popBackImage = (ImageView)popupView.findViewById(R.id.Shop_WlKdLst_ImgFh);
		popupListView = (ListView)popupView.findViewById(R.id.Shop_WlKdLst_Lv);
		
		popupTitle = (TextView)popupView.findViewById(R.id.Sel_City_lblTitle);
		popupTitle.setText("未审核体育班查阅");	
		
		// Focusable, with a background drawable set, so that a tap outside or the back key closes
		// it; older Android versions need the background for that.
		unapprovedPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		unapprovedPopup.setFocusable(true);
		unapprovedPopup.setBackgroundDrawable(new BitmapDrawable());
		
		popBackImage.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				unapprovedPopup.dismiss();
			}
		});	
		
		//消息框提示
		successView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// Not focusable and full screen; its picture and text set here are defaults that case 2
		// overwrites before showing it.
		successPopup = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		successPopup.setFocusable(false);
		successPopup.setBackgroundDrawable(new BitmapDrawable());
		
		successTitle = (TextView)successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		successOkLabel = (TextView)successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
		
		successImage = (ImageView)successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
		successImage.setImageResource(R.drawable.t_fk_dfjl);
		successTitle.setText("您已加入，预计审核3分钟");
		
		successOkLabel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				successPopup.dismiss(); 
			}
		});	

		pageNo = 0;	
        //加载查询
		if (AppData.getP_Bgxms() == true) {
			titleLabel.setText("我的体育课");
			listType = 0;
		} else {
			listType = 1;
			titleLabel.setText("我的临时组");
		}
	    
		//班级审核列表
		loader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                    0, 
                                    AppData.getP_MyInfo().get(0).getIGxId(),
                                    mHandler,
                                     1, 
                                     AppData.getstrQm());
		loader.start();
		
		//班级列表
		pendingLoader = new Data_MyLsb_Lst((int) AppData.getP_MyInfo().get(0).getIUserId(),
                1, 
                AppData.getP_MyInfo().get(0).getIGxId(),
                mHandler,
                 112, 
                 AppData.getstrQm());
              pendingLoader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // From API 21 the translucent flag is cleared, content is laid out under the status bar,
        // and the bar is drawn by the app in a transparent colour. On API 19 and 20 only the
        // translucent flag is set, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
}

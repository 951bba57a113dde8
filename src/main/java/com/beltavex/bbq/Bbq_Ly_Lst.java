/*
 * Shows a paged list of messages for the item whose id arrives in the launching intent, with
 * pull-down refresh and load-more on a RefreshListView. Every UI event and every loader result
 * goes through mHandler as a numeric message: 30 and 20 start a refresh or next-page load, 1, 25
 * and 26 apply loaded rows, 99 and 100 report failures, and 45 and 46 open or delete one row.
 * Loads run on a Data_GetLy thread built by loadLyData. The state field keeps a second load from
 * starting while a refresh is running. refreshCount records child-screen reloads and is returned
 * to the caller when the back image is pressed.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.belvotia.bbq.Item_BbQ_Ly;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Bbq_Ly_Lst extends Activity{
	
	public MyApplication AppData; //程序内部数据
	private RefreshListView listView;
	private Adp_Bbq_Ly adapter; //默认的数据适配器
	private ImageView backImage;
	private TextView addButton;  //添加留言
	private TextView titleView;    //标题
	private Data_GetLy dataLoader; //数据加载器
	private Item_BbQ_Ly currentItem; //当前的BBQ项目
	
	private Context hostContext;    //当前的上下文
	private int lyId   =0;             //当前的留言ID
	private int  refreshCount= 0;   //刷新次数
	/**
	 * Set to 1 only while a load-more is pending; case 99 reads it to undo the page increment
	 * after a failed request.
	 */
	private int pendingFlag = 0; //是否属于刷新操作
	private AlertDialog dialog; //提示信息
	private int page;
	/**
	 * 0 means idle. Case 30 sets it to 1, and cases 25, 26, 20 and 99 set it back to 0, so a
	 * pull-down refresh blocks further requests until its result or failure arrives.
	 */
	private int state; //状态信息
	private boolean hasMore = true; //是否有更多数据
	/**
	 * True once a page came back with fewer than 30 rows, which makes case 20 refuse further
	 * load-more requests.
	 */
	private boolean noData; //已经没有数据了
	private int selectedPosition = 0; //选定的位置
	private int pageSize;
	private String token;
	private String userId;
	private int flag = 0;
	private ArrayList<Item_BbQ_Ly> items = new ArrayList<Item_BbQ_Ly>();  //数据源
	/**
	 * Holds every row loaded since the last full reload; case 26 appends each new page here and
	 * rebuilds items from it.
	 */
	private ArrayList<Item_BbQ_Ly> newItems = new ArrayList<Item_BbQ_Ly>();//公共数据集合
	
	/**
	 * 主线程更新消息
	 */
	public Handler mHandler =new Handler() {     //主线程消息
		@Override
		public void handleMessage(Message msg) { //消息处理
			Intent intent = new Intent();
			// Codes 1, 25 and 26 are the values passed to loadLyData, so each one handles the
			// result of a different kind of request.
			switch(msg.what)
			 {
					// Result of the first load or of a reload after a child screen returns;
					// replaces all rows and builds a fresh adapter.
					case 1: //初步刷新操作
					   items.clear();         //清空数据
					   newItems.clear();      //清空新的数据源
					   newItems = dataLoader.getLyInfo();
					   pageSize = dataLoader.getLyInfo().size();
					   
					   // A full page means more may follow: 30 rows keeps load-more enabled, while
					   // 12 rows sets noData and stops it.
					   if(pageSize == 30) //有数据可以加载
							noData =false;
					   else   //没有数据可以加载
						   noData = true;
					   items.addAll(newItems);
                       // The adapter gets the current user id, the shared items list and this
                       // handler, so its row actions can post messages 45 and 46 back here.
                       adapter = new Adp_Bbq_Ly((int) AppData.getP_MyInfo().get(0).getIUserId(),items,Bbq_Ly_Lst.this,mHandler); //绑定适配器
                       adapter.notifyDataSetChanged(); //进行刷新
                       listView.setAdapter(adapter);   //进行适配          
                       hasMore = false;
                       listView.hideFooterView();
                       listView.hideHeaderView();
							break;
					// Pull-down refresh restarts from page 1 and marks state busy; the result
					// comes back as case 25.
					case 30:   //重新刷新数据
						  if(state == 0) //状态允许进行刷新操作
				           {	
							   page = 1;
							   state = 1;   //数据正在解析过程中
							   hasMore = true;
						       loadLyData(25); //加载留言数据
						       pendingFlag = 0;  //刷新操作标志
				           }
						  else //数据正在加载过程中
						  {
							   Toast.makeText(Bbq_Ly_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						  }
						break;
					// Load-more requests the next page, with the result coming back as case 26;
					// page is raised first and lowered again by case 99 if the request fails.
					case 20:  //加载更多数据
					      if(state == 0) //允许加载数据
					      {
							   if(!noData) //有更多数据等待加载
					           {
					        	   pendingFlag = 1;  //更新操作标志
					        	   page = page + 1;        //加载下一页
					        	   loadLyData(26);
					           }
							   else   //不允许加载数据
								{
									 Toast.makeText(Bbq_Ly_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
									 listView.hideHeaderView();
			                         listView.hideFooterView();
			                         state = 0;
								}
					        	   
					      }
					      else  //正在加载数据,不允许加载
					      {
					    	   Toast.makeText(Bbq_Ly_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				               listView.hideHeaderView();
			                   listView.hideFooterView();
					      }
						break;
					// Refresh result: if the loader returned rows, they replace the list, and the
					// adapter is created only on first use. An empty result keeps the old rows on
					// screen.
					case 25: //更新数据
						 if(dataLoader.getLyInfo().size() > 0)
				           {
				        	   pageSize = dataLoader.getLyInfo().size();
				        	   newItems = dataLoader.getLyInfo(); 
				        		   items.clear();
				        		   items.addAll(newItems);
				        		   // Happens when the first data ever shown comes from a pull-down
				        		   // refresh rather than the case 1 load.
				        		   if(adapter == null) //尚未绑定适配器
				        		   {
				        			   adapter = new Adp_Bbq_Ly((int) AppData.getP_MyInfo().get(0).getIUserId(),items,Bbq_Ly_Lst.this,mHandler); //绑定适配器
				        			   listView.setAdapter(adapter);   //进行适配
				        		   }
				        		   adapter.notifyDataSetChanged();  //进行数据更新
				           }
				           
				           if(pageSize == 30)
							     noData =false;
							else
								noData = true;

						listView.hideHeaderView();
				        listView.hideFooterView();
				        state = 0;
						break;
					// Next-page result: new rows are appended after the existing ones, so the list
					// grows page by page, 30, 60 and so on.
					case 26: //加载更多数据
						 if(noData)//不允许加载数据
				        {
				        	 Toast.makeText(Bbq_Ly_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				        }
				        else     //允许加载数据
				        {
				        	    if(dataLoader.getLyInfo().size() > 0)
				        	    {
				        	    	//获取数据大小
				        	    	pageSize = dataLoader.getLyInfo().size();
				        	    	// Copies row by row into the accumulated list, then items is
				        	    	// cleared and refilled so the adapter's list keeps its
				        	    	// identity.
				        	    	for(int i=0;i<pageSize;i++)  //循环填充
	                        	    {
				        	    		newItems.add(dataLoader.getLyInfo().get(i)); //更新数据
	                        	    }
	                        	    items.clear();
		                            items.addAll(newItems);
		                            adapter.notifyDataSetChanged();
				        	    }
				        	    
				        	   if(pageSize == 30)  //判断数据中是否有更多的数据
							     noData =false;
							   else
								noData = true;
				        }
						
						listView.hideHeaderView();
				        listView.hideFooterView();
				        state = 0;
				        pendingFlag = 0;
						break;
					// Opens the reply list for the tapped row; arg1 is the row position, and the
					// row object itself travels as the "item" extra.
					case 45:    //跳转
						  selectedPosition = msg.arg1;
						  intent.putExtra("item", items.get(selectedPosition));
						  intent.setClass(Bbq_Ly_Lst.this, Bbq_LyHf_Lst.class);
						  startActivityForResult(intent,flag);
						break;
					// Asks for confirmation before deleting. Only the negative button, labelled to
					// submit, sends the request.
					case 46: //删除留言
						 selectedPosition = msg.arg1;
						 dialog = new AlertDialog.Builder(hostContext).setTitle("询问").setMessage("您确认要删除此条留言吗？").setPositiveButton("取消", null).setNegativeButton("现在提交", new DialogInterface.OnClickListener() 
			              {
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								SecretUtil eCot = new SecretUtil();
								// The id goes into a condition string that matches the row itself
								// or rows whose lyid is that id. The string is encrypted before it
								// is handed to a Data_GgDel thread.
								Data_GgDel loadData = new Data_GgDel(eCot.encrypt("and id="+String.valueOf(items.get(selectedPosition).getIid())+" or lyid="+String.valueOf(items.get(selectedPosition).getIid())), "822a4f31707cc1ad31d8cae7dd497fc2a6bfdb724e815b0549af47818ea6ca66", mHandler, 0, 0,AppData.getstrQm(),0);
				    		    loadData.start();
				    	        // The row is removed from both lists immediately, without waiting
				    	        // for the delete thread to finish, so the screen updates at once.
				    	        newItems.remove(items.remove(selectedPosition)); //移除数据
				    	        adapter.notifyDataSetChanged(); //重新刷新
							}
			              }).create();
						 dialog.show();
						break;
					// Failure: a failed load-more rolls page back, for example from 3 to 2, so the
					// next attempt asks for page 3 again. The header and footer are hidden and
					// state returns to idle.
					case 99:
						if (pendingFlag == 1 && page > 1) {
							page = page - 1;
							pendingFlag = 0;
						}
						Toast.makeText(Bbq_Ly_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
				        listView.hideFooterView();
				        state = 0;
						break;
					case 100: //数据加载失败
							 Toast.makeText(Bbq_Ly_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
						break;
				}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each call replaces dataLoader with a new thread for the current lyId and page; handler cases
	 * read the newest loader's rows through getLyInfo.
	 */
	private void loadLyData(int flag)
	{
		dataLoader = new Data_GetLy(lyId,page,mHandler, flag,AppData.getstrQm());
        dataLoader.start();
	}
	/****************************************************************
	 *                返回参数 
	 ****************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{  //响应各种信息
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 88 from a child screen reloads from page 1 through case 1 and counts the
		// change so it can be reported back to this screen's caller.
		if(resultCode==88) //刷新数据
		{				   //代表成功
			refreshCount = refreshCount + 1;  //刷新次数增加
			page = 1;
			hasMore = true;
			loadLyData(1);
			
		}
		// Result code 105 returns an updated reply count for the row that was opened, using
		// selectedPosition saved in case 45.
		if(resultCode==105)
		{
			items.get(selectedPosition).setIhfsl(data.getIntExtra("hfsl", 0));
			adapter.notifyDataSetChanged();
		}
	}
	/****************************************************************
	 *                界面初始化 
	 ****************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ //初始化界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_lst);
		AppData = (MyApplication)getApplication(); //获取应用环境
		hostContext=   this;                //当前的上下文
		setStatusBarFullTransparent();
		// On Android 6.0 and above this call replaces the system UI flags set just before,
		// dropping LAYOUT_STABLE and adding dark status bar icons for the light background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		backImage = (ImageView)findViewById(R.id.Fx_PlLst_ImgFh);
		addButton  = ( TextView)findViewById(R.id.Fx_PlLst_PlAdd);  //添加留言
		titleView = (TextView)findViewById(R.id.Fx_PlLst_txtTitle);//标题
        // The id of the item whose messages are listed; it defaults to 0 if the extra is missing
        // and is passed to every load and to the add screen.
        lyId = getIntent().getIntExtra("id", 0);
        titleView.setText("用户留言");
		listView = (RefreshListView)findViewById(R.id.Fx_Pl_LstView);
		page = 1;

		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				// A result is set only if at least one reload happened, so an unchanged list
				// finishes with the default result.
				if(refreshCount > 0) {
					backIntent.putExtra("lysl", refreshCount);
					setResult(1011, backIntent);
				}
				Bbq_Ly_Lst.this.finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent();
				addIntent.putExtra("id", lyId);
				addIntent.setClass(Bbq_Ly_Lst.this, Bbq_Ly_Add.class);
				Bbq_Ly_Lst.this.startActivityForResult(addIntent, 1);
				
				
			}
		});
	    //当点击刷新的时候
		 listView.setOnRefreshListener(new OnRefreshListener() 
	        {
				@Override
				public void onDownPullRefresh() {   //下拉刷新
					// Listener callbacks only post messages, so all state checks and list changes
					// happen inside handleMessage.
					Message msg =new Message();
                    msg.what = 30;
                    mHandler.sendMessage(msg);
				}

				@Override
				public void onLoadingMore() {      //加载更多数据
					//没有更多数据时由消息处理给出提示
							Message msg =new Message();
		                    msg.what = 20;
		                    mHandler.sendMessage(msg);
				}
	        });
		
	        // Initial load of page 1, handled by case 1.
	        page = 1;
	        loadLyData(1);
	}
	/****************************************************************
	 *                销毁事件 
	 ****************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*********************************************************
	 *     沉浸式状态栏
	 *********************************************************/
	/**
	 * 全透明的状态栏
	 */
	protected  void  setStatusBarFullTransparent(){
		// Android 5.0 and above can paint the status bar transparent directly. Android 4.4 only
		// offers the translucent flag, and older versions are left unchanged.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//21表示5.0
			View decorView = getWindow().getDecorView();

			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//设置状态栏颜色
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

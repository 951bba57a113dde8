/*
 * Shows the signed-in user's followed shops in a pull-to-refresh list, with keyword search, paging
 * and unfollowing. Each load starts a Data_ShopLst worker that is given mHandler. Result, error
 * and adapter events all arrive as Message codes in mHandler, which updates shopList, the paging
 * flags and the list's header and footer. The search screen returns its keyword through
 * onActivityResult, which clears the list and reloads from page 1. pageIndex must be set before
 * loadShops is called, because loadShops sends that field rather than its argument as the page
 * number.
 */
package com.beltavex.shop;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShInfo;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class My_ShGz_Lst extends Activity {
	private AlertDialog dialog;
	private int offset = 0;
	private String text;
	private int pendingState;
	private TextView titleView;
	private ImageView backButton;
	private ImageView searchButton;
	private ImageView clearButton;
	/**
	 * Set when the last page returned other than exactly 20 items; it is then taken as the end of
	 * the list, while a full page of 20 keeps paging open.
	 */
	private boolean noMoreData;
	/**
	 * Holds the size of the most recent page from shopListTask, not the size of the whole list.
	 */
	private int totalCount;
	private RefreshListView listView;
	private int pageIndex; 					//列表的页序号
	private boolean ready = true;
	private int loadState;					//列表的加载状态,0为空和已完成，1为正在加载中
	private int selectedIndex = 0;				//列表当前选中的一级条目
	private String tag;
	private String searchKeyword = "";
	/**
	 * Collects every fetched page; shopList is rebuilt from it after each append, so the two lists
	 * hold the same items.
	 */
	private ArrayList<Item_ShInfo> pageItems = new ArrayList<Item_ShInfo>();
	/**
	 * Backing list handed to Adp_GzSh; every change to it is followed by notifyDataSetChanged so
	 * the rows stay in step.
	 */
	private ArrayList<Item_ShInfo> shopList = new ArrayList<Item_ShInfo>();
	private Context context;
	private Adp_GzSh adapter;
	private Item_ShInfo selectedItem;
	public MyApplication AppData;
	private Data_ShopLst shopListTask;
	private SecretUtil secretUtil = new SecretUtil();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_lst_spgz);
		AppData = (MyApplication)this.getApplication();
		context = this;
        this.setStatusBarFullTransparent();
        // setSystemUiVisibility replaces all flags, so on API 23 and later this drops the
        // LAYOUT_STABLE flag set just above and adds dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
		backButton = (ImageView)findViewById(R.id.Shop_Lst_SpGz_ImgFh);
		titleView = (TextView)findViewById(R.id.Shop_Lst_SpGz_lblTitle);
		titleView.setHint("搜索关注的商户");
		clearButton = (ImageView)findViewById(R.id.Shop_Lst_SpGz_ImgClose);
		clearButton.setVisibility(View.GONE);
		searchButton = (ImageView)findViewById(R.id.Shop_Lst_SpGz_imgSearch);
		listView = (RefreshListView)findViewById(R.id.Shop_Lst_SpGz_Lv);	
		pageIndex = 1;
		clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Clearing the keyword empties the list at once and reloads page 1 unfiltered;
            	// pageIndex is reset first because loadShops sends that field.
            	searchKeyword = "";
            	titleView.setText("");
                clearButton.setVisibility(View.GONE);
                shopList.clear();
        		if (adapter != null){
        			adapter.notifyDataSetChanged();
        		}
            	pageIndex = 1;
        		loadShops(1);
            }
        });
		// Both the search icon and the title open Gg_Search with ifh set to 111; its reply is
		// handled in onActivityResult.
		searchButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) { 
				Intent intent = new Intent(); 
				intent.putExtra("ifh",111);
				intent.setClass(My_ShGz_Lst.this,Gg_Search.class); 
				startActivityForResult(intent,0);   
			} 
		});		
		titleView.setOnClickListener(new OnClickListener(){
			public void onClick(View v) { 
				Intent intent = new Intent(); 
				intent.putExtra("ifh",111);
				intent.setClass(My_ShGz_Lst.this,Gg_Search.class); 
				startActivityForResult(intent,0);   
			} 
		});

		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				My_ShGz_Lst.this.finish();
			} 
		});

        // Pull-down maps to code 30 and scrolling to the end maps to code 20, so both go through
        // mHandler like the load results.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
            	Message message = new Message();
            	message.what = 30;
            	mHandler.sendMessage(message);
            }

            @Override
            public void onLoadingMore() {
                	Message message = new Message();
                	message.what = 20;
                	mHandler.sendMessage(message);
            }
        });
        pageIndex = 1;
        loadShops(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 carries a keyword; other returns, such as from Shop_Sp_Lst, leave
		// the list unchanged.
		if (resultCode==111){
			searchKeyword = data.getStringExtra("search");
        	titleView.setText(searchKeyword);
        	// An empty keyword hides the clear button, since there is nothing to clear.
        	if (searchKeyword.equals("")){
                clearButton.setVisibility(View.GONE);
        	}
        	else{
                clearButton.setVisibility(View.VISIBLE);
        	}
            shopList.clear();
    		if (adapter != null){
    			adapter.notifyDataSetChanged();
    		}
        	pageIndex = 1;
      		loadShops(1);
		}
	}
	
    /**
     * 处理列表加载结果和列表事件的消息
     */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Intent itIntent = new Intent();
			switch (msg.what) {
			case 1:												//首次初始化列表
	      		// Replaces the whole list and builds a new adapter; loadState returns to 0 so
	      		// later refresh or load-more requests are accepted.
	      		shopList.clear();
	      		pageItems.clear();
	      		pageItems = shopListTask.getArrInfo();
	       		totalCount = shopListTask.getArrInfo().size();
	    		// A full page means more may follow: 20 results keep noMoreData false, while 7
	    		// results set it true.
	    		if (totalCount==20){
	    			noMoreData = false;
	    		}
	    		else{
	    			noMoreData = true;
	    		}	      		
	      		shopList.addAll(pageItems);
	      		adapter = new Adp_GzSh(shopList,My_ShGz_Lst.this,mHandler);
	      		adapter.notifyDataSetChanged();
	      		listView.setAdapter(adapter);
	      		ready = false;
	    		listView.hideHeaderView();
	    		listView.hideFooterView();
		    	loadState = 0;
				break;
			case 20:
				// Loads more only when idle. It advances pageIndex, for example from 2 to 3, and
				// passes 26 so that case 26 appends the reply.
				if (loadState==0){
					if (!noMoreData){
						pendingState = 1;
						pageIndex++;
						loadShops(26);						
					}
					else{
		    			Toast.makeText(My_ShGz_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
		    			listView.hideHeaderView();
		    			listView.hideFooterView();
				    	loadState = 0;
					}
				}
				else{
	    			Toast.makeText(My_ShGz_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			case 25:
				// Replaces the list only when the result is non-empty; otherwise the shown items
				// stay, and the earlier totalCount decides noMoreData.
				if (shopListTask.getArrInfo().size()>0){
					totalCount = shopListTask.getArrInfo().size();
		    		pageItems = shopListTask.getArrInfo(); 
		    		shopList.clear();
		       		shopList.addAll(pageItems);
		    		adapter.notifyDataSetChanged();
				}
	    		if (totalCount==20){
	    			noMoreData = false;
	    		}
	    		else{
	    			noMoreData = true;
	    		}	      			
		    	listView.hideHeaderView();
		    	listView.hideFooterView();
		    	loadState = 0;
				break;
			case 26:
				// Once the end has been reached, the reply is ignored and only the header and
				// footer are hidden.
				if (noMoreData){
	    			Toast.makeText(My_ShGz_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}
				else{
					if (shopListTask.getArrInfo().size()>0){
						totalCount = shopListTask.getArrInfo().size();
			    		
			    		// New items are appended to pageItems and shopList is rebuilt from it, so
			    		// earlier pages stay in order ahead of the new one.
			    		for (int i=0;i<totalCount;i++){
							pageItems.add(shopListTask.getArrInfo().get(i));
						}
			    		shopList.clear();
			       		shopList.addAll(pageItems);
			    		adapter.notifyDataSetChanged();
					}
		    		if (totalCount==20){
		    			noMoreData = false;
		    		}
		    		else{
		    			noMoreData = true;
		    		}
				}
				listView.hideHeaderView();
				listView.hideFooterView();  
				loadState = 0;
				break;
			case 30:
				// Pull-to-refresh restarts at page 1 and marks loading, which case 1 clears when
				// the reply arrives; a second pull in the meantime only shows a toast.
				if (loadState==0){
					pageIndex = 1;
					loadState = 1;
					ready = true;
			         loadShops(1);
					pendingState = 0;
				}
				else{
	       			Toast.makeText(My_ShGz_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 40:			//取消关注弹出确认框
				// arg1 is the row position sent by the adapter, which was given mHandler.
				selectedIndex = msg.arg1;
	       		dialog = new AlertDialog.Builder(My_ShGz_Lst.this)
	       	        .setTitle("询问")
	       	        .setMessage("您是否确认取消此商户的关注？")
	       	        .setPositiveButton("取消", null)
	       	        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
	       	            public void onClick(DialogInterface dialog,int which) {
								// The filter naming this user and shop is encrypted and handed to
								// Data_GgDel, whose start() runs the delete separately.
								String strInfo = secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and ShopId=" + String.valueOf(shopList.get(selectedIndex).getIid()));
								Data_GgDel sysTask = new Data_GgDel
		       						(strInfo,"e223dcc6f313274f70bf10f770f33ce425c6259f5ceca8422de2451b5494bee7",mHandler,0,0,AppData.getstrQm(),0);
		               			sysTask.start();
		               			// The row is removed locally right away, without waiting for the
		               			// delete; shopList.remove returns the removed item, so the same
		               			// object is also dropped from pageItems.
		               			pageItems.remove(shopList.remove(selectedIndex));
		               			adapter.notifyDataSetChanged();
								Toast.makeText(My_ShGz_Lst.this, "您已取消关注此商品！", Toast.LENGTH_LONG).show();
	       	            }
	       	        })
	       	        .create();
	       		dialog.show();
				break; 
			case 41:			//打开所选商户的商品列表
				selectedIndex = msg.arg1;
				itIntent.putExtra("shopid", shopList.get(selectedIndex).getIid());
				itIntent.setClass(My_ShGz_Lst.this, Shop_Sp_Lst.class); 
				startActivityForResult(itIntent,0); 
				break;
			case 100: 
				// A failed load steps pageIndex back so the next load-more requests the same page
				// again, for example 3 back to 2; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				Toast.makeText(My_ShGz_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			// Code 99 only informs the user; unlike 100, it leaves loadState, the header and the
			// footer unchanged.
			case 99: 
				Toast.makeText(My_ShGz_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The page number sent is the pageIndex field. The argument, 1 or 26 here, matches handler
	 * cases 1 and 26 and is passed along with mHandler. Each call replaces shopListTask, which the
	 * handler reads when a reply arrives.
	 */
	private void loadShops(int page){
		shopListTask = new Data_ShopLst(
				0,(int)AppData.getP_MyInfo().get(0).getIUserId()
				,searchKeyword
				,pageIndex
				,mHandler
				,page
				,AppData.getstrQm()
				);
		shopListTask.start();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@SuppressLint("NewApi")
    protected void setStatusBarFullTransparent() {
        // On API 21 and later, the status bar is made transparent and content is laid out beneath
        // it; on 19 and 20, only the translucent flag is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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

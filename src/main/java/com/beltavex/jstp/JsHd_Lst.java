/*
 * Shows a pull-to-refresh list of contest and voting activities with two tabs, and routes each row
 * action to the matching detail, entry, result or voting screen. A tab click, a pull gesture or a
 * returning child screen resets or advances page, then calls loadData, which starts a new
 * Data_JsHdLst bound to mHandler. mHandler does all the UI work: cases 1, 25 and 26 read rows from
 * dataLoader.getLc() into items, and the adapter posts row actions (12, 13, 14, 17, 19) with the
 * row position in arg1. The items list, the adapter, dataLoader and the noData and loadingState
 * flags are shared between the click handlers and the message cases, so all of them run on the
 * main thread.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.jstp.Item_JsHd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_WebView;

import java.io.Serializable;
import java.util.ArrayList;

public class JsHd_Lst extends Activity {
	
    private ImageView backButton;
    private TextView titleView;
    private ImageView noDataView;
    private RefreshListView listView;
    private TextView allTab;
    private TextView myTab;
    private ImageView allTabIndicator;
    private ImageView myTabIndicator;
    private TextView countLabel;
    private Adp_JsHd adapter;
    /**
     * Rows the adapter displays; message cases replace its contents in place so the adapter built
     * in case 1 keeps pointing at the same list.
     */
    private ArrayList<Item_JsHd> items = new ArrayList<>();
    /**
     * Collects the rows so far: case 1 and case 25 set it from the loader, and case 26 appends
     * each new batch to it before copying it all into items.
     */
    private ArrayList<Item_JsHd> pendingItems = new ArrayList<>();
    private String[] tabNames;
    private String pageTag;

    private int page = 1;
    /**
     * Size of the last batch received; a batch of exactly 30 rows means more may exist, anything
     * else sets noData.
     */
    private int pageSize;
    private int tabIndex = 0;       // 当前 Tab
    /**
     * Count shown in countLabel; case 1 takes it from the loader only while it is still 0, so
     * later loads keep the first value.
     */
    private int qualifyingCount = 0;
    private int pendingPage;
    private boolean hasMore = true;
    private boolean noData;
    private AlertDialog alertDialog;
    private int mode = 0;
    private int extra = 0;
    private Data_JsHdLst dataLoader;
    private String statusText;
    /**
     * Only the pull paths (cases 20 and 30) check this flag; tab clicks and onActivityResult start
     * loads without looking at it.
     */
    private int loadingState;   // 0=空闲, 1=加载中
    private Context context;
    /**
     * Row position taken from msg.arg1 of the last row action, used to index items.
     */
    private int clickedIndex = 0;
    public MyApplication AppData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_lst);
		AppData = (MyApplication)getApplication();
		
		 setStatusBarFullTransparent();//透明化状态栏
	        context = this;
	        // On API 23 and later this replaces the flags set by setStatusBarFullTransparent: the
	        // layout stays fullscreen and dark status-bar text is added, but LAYOUT_STABLE is no
	        // longer set.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	           // 浅色模式，黑色状态栏文字
	            getWindow().getDecorView().setSystemUiVisibility(
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	        }
	        backButton = findViewById(R.id.JxTp_Lst_ImgFh);
	        titleView = findViewById(R.id.JxTp_Lst_lblName);
	        titleView.setText("参赛评选投票活动");
	        noDataView = findViewById(R.id.JxTp_Lst_ImgNodata);
	        noDataView.setVisibility(View.GONE);
	        listView = findViewById(R.id.JxTp_Lst_Lv);
	        allTab = findViewById(R.id.JxTp_Lst_btnAll);
	        myTab = findViewById(R.id.JxTp_Lst_btnMy);
	        allTabIndicator = findViewById(R.id.JxTp_Lst_imgAll);
	        myTabIndicator = findViewById(R.id.JxTp_Lst_imgMy);
	        countLabel = findViewById(R.id.JxTp_Lst_lblTj);
	        // ---- Tab 点击 ----
	        
	        allTab.setOnClickListener(new View.OnClickListener() {
	            @Override public void onClick(View v) {
	            	// dimTabs must run before the highlight below, because it greys both tabs and
	            	// clears both indicators.
	            	dimTabs();
	                allTab.setTextColor(Color.rgb(54, 54, 54));
	                allTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
	                tabIndex = 0;
	                page = 1;
	                // Restarts from page 1 of the selected tab; loadingState is not set here, so a
	                // pull gesture right after a tab click is not blocked.
	                loadData(tabIndex);
	            }
	        });
	        
	        
	        myTab.setOnClickListener(new View.OnClickListener() {
	            @Override public void onClick(View v) {
	            	dimTabs();
	                myTab.setTextColor(Color.rgb(54, 54, 54));
	                myTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
	                tabIndex = 1;
	                page = 1;
	                loadData(tabIndex);
	            }
	        });
	        
	        backButton.setOnClickListener(new View.OnClickListener() {

		         @Override
		         public void onClick(View v) {
			finish();
		         }
		     });
	        
	        // Pull gestures do no work themselves; they post message codes so the handler can
	        // check loadingState before starting a load.
	        listView.setOnRefreshListener(new OnRefreshListener() {

            /**
             * 更多（上拉）
             */
            @Override
            public void onLoadingMore() {
            	
           	 // Message 20 is posted only while noData is true, so with that flag set the handler
           	 // takes its no-more-data branch.
           	 if(noData){
    			 Message message = new Message();
    			 message.what = 20;
    			 mHandler.sendMessage(message);
    		 }
            }

            
            /**
             * 刷新（下拉）
             */
            @Override
            public void onDownPullRefresh() {
            	Message message = new Message();
   			 message.what = 30;
            	// page is reset before the message is sent; case 30 sets it to 1 again after its
            	// busy check.
            	page=1;
				mHandler.sendMessage(message);
            }
        	});
	        
			/**
			 * 界面初始化时，就对默认第一个TAB进行加载数据
			 */
	       
				tabIndex = 0;
		        // The first tab is highlighted and loaded at startup with the same steps its click
		        // listener uses.
		        dimTabs();
		        allTab.setTextColor(Color.rgb(54, 54, 54));
		        allTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
		        page = 1;
		        loadData(tabIndex);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	    @SuppressLint("HandlerLeak")
	    public Handler mHandler = new Handler(){
	        @SuppressLint("HandlerLeak")
			@Override
	        public void handleMessage(Message msg) {
	            // Created up front and replaced in each branch that starts a screen; cases that
	            // only toast never use it.
	            Intent newIntent = new Intent();
	            switch(msg.what){
	            	
	            case 100:
	            	Toast.makeText(JsHd_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
	            	break;
	            	
	            // Unlike 100, this failure code also hides the pull header and footer and clears
	            // loadingState so a later pull can run.
	            case 99:
	            	Toast.makeText(JsHd_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
	            	listView.hideHeaderView();
	            	listView.hideFooterView();
	            	loadingState = 0;
	            	break;
	            	
                case 13:
					clickedIndex = msg.arg1;
					// getIisKj() == 0 means results are not yet out, so the toast gives the date
					// from getstrKjRq(); otherwise the result-list screen opens.
					if(items.get(clickedIndex).getIisKj()==0){
						Toast.makeText(JsHd_Lst.this,
								"获奖名单于"+items.get(clickedIndex).getstrKjRq()+"开奖，敬请关注！",
								Toast.LENGTH_LONG).show();
					}else{
						newIntent = new Intent();
					    // The whole row is passed as an extra; the cast needs Item_JsHd to
					    // implement Serializable or it throws ClassCastException at runtime.
					    newIntent.putExtra("item",  (Serializable)items.get(clickedIndex));
					    newIntent.setClass(context,
					    JsHd_HjMdLst.class);
					    startActivityForResult(newIntent,0);	
					}
					break;
				case 12:
					clickedIndex = msg.arg1;
					newIntent = new Intent();
					newIntent.putExtra("id",items.get(clickedIndex).getIid());
					newIntent.setClass(context, JsHd_JsJpLst.class);
					startActivityForResult(newIntent,0);
					break;
				case 17:
					clickedIndex = msg.arg1;
					newIntent = new Intent();
					newIntent.putExtra("id",items.get(clickedIndex).getIid());
					newIntent.setClass(context, JsHd_MyTpXxView.class);
					startActivityForResult(newIntent,0);
					break;
				case 14:
					clickedIndex = msg.arg1;
					// Picks the action from getIHdzt(); values 0 to 4 are handled and any other
					// value does nothing.
					switch(items.get(clickedIndex).getIHdzt()){
					case 0:
						Toast.makeText(JsHd_Lst.this,
								"活动还没开始，敬请关注哦!",
								Toast.LENGTH_LONG).show();
						
						break;
					case 1:
						// getIsfcs() == 0 opens the entry form with the row's limits and
						// description; any other value opens the entry-details view.
						if(items.get(clickedIndex).getIsfcs()==0){
							newIntent = new Intent();
							newIntent.putExtra("id",items.get(clickedIndex).getIid());
							newIntent.putExtra("zdtp",items.get(clickedIndex).getIzpzdsl());
							newIntent.putExtra("zstp",items.get(clickedIndex).getIzpzssl());
							newIntent.putExtra("cxsm",items.get(clickedIndex).getstrTjNrSm());
							newIntent.setClass(context, JsHd_Add.class);
							startActivityForResult(newIntent,0);
						}else  {
							newIntent = new Intent();
							newIntent.putExtra("id",items.get(clickedIndex).getIid());
							newIntent.setClass(context, JsHd_MyTpXxView.class);
							startActivityForResult(newIntent,0);

						}
						break;
					case 2:
						// Only getIsfcs() == 1 opens the details view here; every other value
						// shows the under-review toast.
						if(items.get(clickedIndex).getIsfcs()==1){
							newIntent = new Intent();
							newIntent.putExtra("id",items.get(clickedIndex).getIid());
							newIntent.setClass(context, JsHd_MyTpXxView.class);
							startActivityForResult(newIntent,0);
						}else{
							Toast.makeText(JsHd_Lst.this,
									"参赛人员提交信息正在审核中，很快就可以进行投票啦!",
									Toast.LENGTH_LONG).show();
						}
						break;
					case 3:
						clickedIndex = msg.arg1;
						newIntent = new Intent();
						newIntent.putExtra("id",items.get(clickedIndex).getIid());
						newIntent.putExtra("zdtpsl",items.get(clickedIndex).getItpslxz());
						// Cases 3 and 4 build the same intent except istp: 0 here and -1 in case
						// 4.
						newIntent.putExtra("istp", 0);
						newIntent.putExtra("csgxmc",items.get(clickedIndex).getstrGxMc());
						newIntent.putExtra("bmrs",items.get(clickedIndex).getIcsrs());
						// getIJsLx() chooses which voting-list screen opens: 0 uses JsHd_TpLst,
						// any other value JsHd_TpLst_A.
						if(items.get(clickedIndex).getIJsLx()==0){
							newIntent.setClass(context, JsHd_TpLst.class);
						}
						else{
							newIntent.setClass(context, JsHd_TpLst_A.class);
						}
						startActivityForResult(newIntent,0);
						break;
					case 4:
						clickedIndex = msg.arg1;
						newIntent = new Intent();
						newIntent.putExtra("id",items.get(clickedIndex).getIid());
						newIntent.putExtra("zdtpsl",items.get(clickedIndex).getItpslxz());
						newIntent.putExtra("istp", -1);
						newIntent.putExtra("csgxmc",items.get(clickedIndex).getstrGxMc());
						newIntent.putExtra("bmrs",items.get(clickedIndex).getIcsrs());
						if(items.get(clickedIndex).getIJsLx()==0){
							newIntent.setClass(context, JsHd_TpLst.class);
						}
						else{
							newIntent.setClass(context, JsHd_TpLst_A.class);
						}
						startActivityForResult(newIntent,0);
						break;
				}
				break;
				
				
				 //	***********************数据加载相关程序*****************************	
                case 30: //下拉刷新
                    // A pull while a load is running is refused with a toast; the header stays
                    // shown until that load's result message hides it.
                    if (loadingState != 0) {
                        Toast.makeText(JsHd_Lst.this,
                                "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    page = 1;
                    // Marks a load as running; the result cases 1, 25, 26 and failure case 99
                    // reset it to 0.
                    loadingState = 1;
                    hasMore = true;
                    loadData(tabIndex);
                    pendingPage = 0;

                    break;
                    
                case 20: //上拉加载更多
                    // Unlike case 30, this busy branch hides the header and footer itself, because
                    // no new load will follow.
                    if (loadingState != 0) {
                        Toast.makeText(JsHd_Lst.this,
                                "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        break;
                    }
                    if (noData) {
                        Toast.makeText(JsHd_Lst.this,
                                "没有数据可以加载!",
                                Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        loadingState = 0;
                    } else {
                        // Otherwise the page number advances before loading; the page value is not
                        // passed to the loader in loadData.
                        pendingPage = 1;
                        page = page + 1;
                        loadData(tabIndex);
                    }
                    break;

                case 19: //查看活动说明
                    final Item_JsHd clickedItem = items.get(msg.arg1);
                    
                    // A non-empty getstrTwJs() is the path of an illustrated page opened in
                    // Gg_WebView under the fixed host prefix; otherwise the plain getstrHdSm()
                    // text opens in Gg_NrView.
                    if(!clickedItem.getstrTwJs().equals("")){
                    	
                    	newIntent = new Intent();
					    newIntent.putExtra("url","http://hd.example:8803/"+items.get(msg.arg1).getstrTwJs());
					    newIntent.putExtra("title",items.get(msg.arg1).getstrHdBt());
						newIntent.setClass(context,Gg_WebView.class);
						startActivityForResult(newIntent,1);
						
					    
                    }else{
                    	
                    	newIntent = new Intent();
					    newIntent.putExtra("nr",items.get(msg.arg1).getstrHdSm());
						newIntent.setClass(context,Gg_NrView.class);
						startActivityForResult(newIntent,1);
                    	
                    }

                    break;

                case 1: //首次加载数据到达
                    items.clear();
                    pendingItems.clear();
                    // pendingItems is replaced by the loader's list rather than filled, so later
                    // appends in case 26 go into that list.
                    pendingItems = dataLoader.getLc();
                    items.addAll(pendingItems);

                    // Example: 30 rows give pageSize 30 and noData false; 12 rows give noData
                    // true; 0 rows also show the empty-list image.
                    pageSize = items.size();
                    
                  //重新从数据集仓库获取参加的活动数
                    if(qualifyingCount == 0)
                    	qualifyingCount=dataLoader.getIDqHdSl();
                    //调整没有更多
                    if(pageSize==30)
                        noData = false;
                    else
                        noData = true;

                    // A new adapter is built for each first-page load, and the handler is passed
                    // in so rows can post their action codes back here.
                    adapter = new Adp_JsHd(items,JsHd_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);

                    hasMore = false;

                    if(pageSize==0)
                    	noDataView.setVisibility(View.VISIBLE);
                    else
                    	noDataView.setVisibility(View.GONE);
                    // Updated on every first-page load, even when qualifyingCount kept its earlier
                    // value.
                    countLabel.setText("当前" +String.valueOf(qualifyingCount)+ "个有奖线上活动可参加" );
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadingState = 0;
                    break;

                case 26: //加载更多数据到达
                	
                	// If the previous batch was short, the new batch is ignored and only the toast
                	// and the header and footer cleanup happen.
                	if(noData){
						Toast.makeText(JsHd_Lst.this,
								"已经没有数据可以加载!",
								Toast.LENGTH_LONG).show();
					}else{
						// When the loader returns no rows, pageSize keeps its earlier value and
						// the noData test below uses that value.
						if(dataLoader.getLc().size()>0){
							pageSize = dataLoader.getLc().size();
							for (int j = 0; j < pageSize; j++) {
								pendingItems.add(dataLoader.getLc().get(j));
							}
							items.clear();
							items.addAll(pendingItems);
							adapter.notifyDataSetChanged();
						}
						// Same 30-row rule as case 1: a full batch keeps noData false so the next
						// pull-up can load more.
						if(pageSize==30)
							noData = false;
						else
							noData = true;
					}
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadingState = 0;
                    break;

                case 25: //刷新数据到达
                    // Refresh replaces the whole list with the loader's rows; an empty result
                    // keeps the old rows and shows the empty-list image.
                    if(dataLoader.getLc().size()>0){
                        pageSize = dataLoader.getLc().size();
                        pendingItems = dataLoader.getLc();
                        items.clear();
                        items.addAll(pendingItems);
                        adapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.GONE);
                    }else{
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    if(pageSize==30)
                        noData = false;
                    else
                        noData = true;
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadingState = 0;

                    break;
	            }
	            // Runs after every case, including codes no case handles.
	            super.handleMessage(msg);
	        }
	    };
	    
	 /**
     * 加载数据
     */
    private void loadData(int tab) {
        // Tab 0 and tab 1 differ only in the third constructor argument, which equals the tab
        // index; any other value starts nothing and leaves dataLoader unchanged.
        switch (tab) {
            case 0:
                // Uses the first entry of the application's user-info list, so that list must hold
                // at least one entry before any load.
                dataLoader = new Data_JsHdLst(
                		AppData.getP_MyInfo().get(0).getIGxId(), 
	        			(int) AppData.getP_MyInfo().get(0).getIUserId(),
	        			0, 
	        			AppData.getP_MyInfo().get(0).getstrGxMc(),
	        			mHandler, 
	        			1, 
	        			AppData.getstrQm());
				dataLoader.start();
            break;
            case 1:
            	dataLoader = new Data_JsHdLst(
        				AppData.getP_MyInfo().get(0).getIGxId(),
        				(int) AppData.getP_MyInfo().get(0).getIUserId(), 
        				1, 
        				AppData.getP_MyInfo().get(0).getstrGxMc(),
        				mHandler, 
        				1, 
        				AppData.getstrQm());
    			dataLoader.start();

                break;
            default:
                break;
        }

    }
    
    /**
     * 重置 Tab 颜色
     */
    private void dimTabs() {
        // Greys both tab labels and clears both indicators; callers then highlight the selected
        // tab.
        allTab.setTextColor(Color.rgb(181, 181, 181));
        myTab.setTextColor(Color.rgb(181, 181, 181));

        allTabIndicator.setBackgroundColor(Color.TRANSPARENT);
        myTabIndicator.setBackgroundColor(Color.TRANSPARENT);
        
    }
    
    
    /**
	 * 从子界面返回时自动刷新列表
	 */
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 12 and 100 reload, from page 1 of the current tab; requestCode is
        // ignored, and any other result leaves the list unchanged.
        switch (resultCode) {
        	case 12:
            case 100: {
                page = 1;
                loadData(tabIndex);
                break;
            }
           
            
        }
    }
   /**
    * 沉浸式状态栏处理 
    */
   protected void setStatusBarFullTransparent(){
   	// On API 21 and later the content is laid out behind a fully transparent status bar; on API 19
   	// and 20 the translucent-status flag is used instead, and older versions are left unchanged.
   	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
   	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   	    View decorView = getWindow().getDecorView();
   	    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
   	    decorView.setSystemUiVisibility(option);
   	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
   	    getWindow().setStatusBarColor(Color.TRANSPARENT);//设置全透明
   	}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
   		//透明状态栏
   		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   	}
   	
    }
}

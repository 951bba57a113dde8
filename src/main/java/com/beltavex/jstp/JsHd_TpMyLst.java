/*
 * Shows a paged list of the candidates the current user has voted for in one selection, whose id
 * comes from the launching intent, and lets the user open details, browse photos, cast further
 * votes, filter by class or keyword, pull to refresh and load more. Background tasks are handed
 * mHandler together with message codes, and their results and the item events (cases 12, 13 and 18
 * read an item index from arg1) all arrive in the handler's switch on the main thread. That switch
 * changes itemList, the paging flags page, noMore, loadState and loadingMore, and the busy flag. A
 * vote passes the checks in case 13, then the confirm popup's insert task, then case 14, which
 * raises the local counts and starts an edit task that deducts 10 from the stored balance. Child
 * screens answer through onActivityResult with result code 100, 12 or 111, and the last two reload
 * from page 1.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.io.Serializable;
import java.util.ArrayList;

//我的投票信息查询
public class JsHd_TpMyLst extends Activity{
	/**
	 * Receives every message code used here; it is created in onCreate before the first fetchList,
	 * since each task object is given this handler.
	 */
	public Handler mHandler;
	public MyApplication AppData;
	private Context context;	
	private TextView statsView;//统计	
	private TextView classSelView;//班级查询选择标签	
	private AlertDialog dialog;//对话框	
	private TextView titleView;//标题名称
	private ImageView myImg;//我的报名图片
	private ImageView backImg;//返回
	private ImageView searchClearImg;//清除搜索条件
	private RefreshListView listView;//ListView对象	
	private String[] options;//选项	
	private Data_JsHdTpLst listTask;//投票查询
	private Data_MyTpCount countTask;//我的投票统计
	/**
	 * Size of the last page or batch read in cases 1, 25 and 26; exactly 30 means a full page, so
	 * more rows may exist.
	 */
	private int newCount;//新数据是否足够30条	
	/**
	 * One-based page sent to the list task; load-more increments it and case 99 rolls it back when
	 * that load fails.
	 */
	private int page = 1;//当前页码	
	private boolean firstLoad = true;//初次加载 ListView	
	/**
	 * While 1, pull-to-refresh (case 30) and load-more (case 20) only show a waiting toast instead
	 * of fetching.
	 */
	private int loadState;//加载标志 0  表示没有加载数据 1表示正在加载数据	
	private int loadingMore;//是否在下拉加载更多数据 0 表示下拉刷新 1 表示加载更多	
	/**
	 * Recomputed from newCount after each load; when true, load-more just hides the header and
	 * footer.
	 */
	private boolean noMore;//true表示没有数据可以加载
	private int pendingCode = 0;
	private Adp_JsTp adapter;//适配器
	/**
	 * Index of the item last opened, voted on or browsed; case 14 and onActivityResult write their
	 * results to this index, so it must not change between a request and its reply.
	 */
	private int selectedIndex = 0;//当前选中条目的索引
	/**
	 * Backing list given to the adapter; it is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private ArrayList<Item_JsTp> itemList = new ArrayList<Item_JsTp>();//填充ListView 的数据集
	/**
	 * Collects every row fetched since the last full load; case 26 appends to it and copies it
	 * back into itemList.
	 */
	private ArrayList<Item_JsTp> pendingItems = new ArrayList<Item_JsTp>();//集合类
	private String sortOrder;
	private String filterText;
	private int scrollY = 0;
	
	private View infoView;//提示框
	private TextView infoText;//内容	
	private TextView infoTitle;//标题
	private TextView infoOk;//确认	
	private PopupWindow infoPopup;//提示框	
	
	private View voteView;//投票确认框	
	private TextView voteText;//名称	
	private TextView voteConfirm;//确认
	private TextView voteCancel;//取消	
	private ImageView voteImage;//图像	
	
	private PopupWindow votePopup;//投票确认框	
	
	private View successView;//成功提示框	
	private TextView successText;//成功提示内容	
	private TextView successOk;//成功提示确认	
	private ImageView successImage;//成功提示图像
	private PopupWindow successPopup;//成功提示		
	private int counter = 0;
	/**
	 * Overwritten from the "zdtpsl" extra, whose default is 0; with 0 every candidate already
	 * meets the limit check in case 13.
	 */
	private int maxVotes = 10;//每人最多投票次数
	private int voteType = 0;//投票类别
	private int activityId = 0;//评选id
	private String collegeName = "";//所选标签的院系名称
	private String className = "";//所选标签的班级名称
    private String candidateGroup = "";//候选人组名称
    private int signupCount = 0;//报名人数 
	
	/**
	 * True from a confirm tap until case 14, 15, 99 or 100 arrives, so a second confirm tap
	 * meanwhile only shows a toast.
	 */
	private boolean busy = false;//繁忙标志
  	/**
  	 * Sent with every list request; the clear icon empties it and result code 111 from the search
  	 * screen sets it.
  	 */
  	private String searchKey="";//查询关键字
  	private int iListCount=0;
  	/**
  	 * Encrypts the query fragments before they are passed to the insert and edit tasks.
  	 */
  	private SecretUtil crypto = new SecretUtil();
  	private ArrayList<String> imageUrls = new ArrayList<String>();//图片地址
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_lst_tpxx);
		AppData =  (MyApplication)getApplication();   
		setStatusBarFullTransparent();
		context=this;
		// This runs after setStatusBarFullTransparent, and setSystemUiVisibility replaces the
		// whole flag set, so on API 23+ the result is dark status icons over a full-screen layout,
		// without the stable-layout flag set earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
		backImg = (ImageView) this.findViewById(R.id.JxTp_Lst_TpXx_ImgFh);
		titleView = (TextView) this.findViewById(R.id.JxTp_Lst_TpXx_lblName);
		titleView.setText("我已投票的评选");
		listView = (RefreshListView) this.findViewById(R.id.JxTp_Lst_TpXx_Lv);		
		statsView = (TextView) this.findViewById(R.id.JxTp_Lst_TpXx_lblTj);
		classSelView = (TextView) this.findViewById(R.id.JxTp_Lst_TpXx_lblBjSel);
        //搜索使用关闭按钮图实现        
        searchClearImg = (ImageView) this.findViewById(R.id.JxTp_Lst_TpXx_ImgClose);
        searchClearImg.setVisibility(View.GONE);        
		// searchKey is still empty at this point, so the label starts blank.
		classSelView.setText(searchKey);
		myImg = (ImageView) this.findViewById(R.id.JxTp_Lst_TpXx_ImgMy);
		myImg.setVisibility(View.GONE);
		// A missing int extra defaults to 0, and a missing "csgxmc" gives null, which is passed
		// straight to the adapter.
		Intent ix = getIntent();
		activityId = ix.getIntExtra("id", 0);//评选id
		maxVotes = ix.getIntExtra("zdtpsl", 0);//每人最多投票次数
		voteType = ix.getIntExtra("istp", 0);//投票类别
		candidateGroup = ix.getStringExtra("csgxmc");//投票候选组名称 
        signupCount = ix.getIntExtra("bmrs", 0);//获取报名人数      
		backImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();     
				}
			});
		// Opens the search screen with ifh 111; the keyword comes back in onActivityResult under
		// result code 111.
		classSelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
                Intent ix = new Intent();
                ix.putExtra("ifh", 111);     			            
                ix.setClass(context, Gg_Search.class);
                startActivityForResult(ix, 0);			
			}
		});
		// Resets the keyword and reloads page 1 with tag 1, which builds a new adapter; the
		// existing adapter is notified first, so a case 1 must already have run.
		searchClearImg.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//清空数据
				searchKey="";
				titleView.setText("");				
				searchClearImg.setVisibility(View.GONE);				
				adapter.notifyDataSetChanged();
				firstLoad = true;
				page = 1;
				fetchList(1);
			}
		});		
		//刷新监听事件
		listView.setOnRefreshListener(new OnRefreshListener() {
			//下拉刷新
			@Override
			public void onDownPullRefresh() {
				// Page is reset here and again in case 30, and case 30 decides whether a load may
				// start.
				Message msg = new Message();
				msg.what = 30;//通知刷新
				page = 1;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onLoadingMore(){
				//判断是否有数据可以加载
				if (noMore == false) {
					//初始化msg对象
					Message msg = new Message();
					// Asked for only while noMore is false; otherwise the footer and header are
					// just hidden.
					msg.what = 20;//通知加载更多数据
					mHandler.sendMessage(msg);
				}else{
					listView.hideFooterView();
					listView.hideHeaderView();
				}
			}
		});
		//声明异步消息处理类		
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// tag holds the completion code passed to fetchList: 1 rebuilds the list in case
				// 1, and 26 appends in case 26.
				int tag;
				Intent ix = new Intent();
				switch (msg.what) {
				case 1://数据初始化 1			
					// Full rebuild; for example, 30 returned rows keep noMore false so load-more
					// is allowed, while 17 rows set it true.
					itemList.clear();
					pendingItems.clear();					
					pendingItems = listTask.getLc();//补充数据					
					itemList.addAll(pendingItems);//请求成功后更新UI
					//有可能请求到的数据不是30条
					newCount = itemList.size();
			    	if (newCount== 30) {
				    	       noMore = false;
				    } else {
				    	       noMore = true;
				    }
					// A new adapter is made and bound on each full load; other cases only notify
					// it.
					adapter = new Adp_JsTp(voteType,itemList,candidateGroup,JsHd_TpMyLst.this, mHandler);
					//刷新数据
					adapter.notifyDataSetChanged();
					//更新ListView
					listView.setAdapter(adapter);					
					firstLoad = false;
					//下拉刷新或者上拉加载更多完成的时候恢复界面
					listView.hideHeaderView();//列表顶部刷新组件
					listView.hideFooterView();//列表底部加载更多组件
					loadState = 0;//恢复加载状态(0)：加载完成或没有数据加载
					break;
				// The details screen may answer with result code 100 carrying new vote counts for
				// this same index.
				case 12://打开选中条目的详情
					selectedIndex = msg.arg1;//条目索引
					ix = new Intent();
					ix.putExtra("xItem", (Serializable)itemList.get(selectedIndex));
					ix.putExtra("istp",voteType);
					ix.putExtra("zdtpsl",maxVotes);
					ix.putExtra("id",activityId);
					ix.setClass(context, JsHd_CsXxView.class);	
					startActivityForResult(ix, 0);
					break;
			    case 13://投票
					 selectedIndex = msg.arg1;//投票索引
					 // Reads the balance from the first profile entry; below 10 a notice is shown
					 // and no confirm popup opens.
					 if(AppData.getP_MyInfo().get(0).getIwdbSl()<10){
						 infoText.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
						 infoTitle.setText("消息提示");
						 infoPopup.showAtLocation(infoView,Gravity.CENTER, 0, 0);						
						 busy = false;//清除繁忙标志		
					 	 return;															 
					 }
				    // Per-candidate cap: with maxVotes 3 and IMyTpSl already 3, the notice names 3
				    // and the vote stops here.
				    if(itemList.get(selectedIndex).getIMyTpSl()>=maxVotes){
					     infoText.setText("您可以给一个人最多投票 "+String.valueOf(maxVotes)+" 次！");
					     infoTitle.setText("消息提示");
					     infoPopup.showAtLocation(infoView,Gravity.CENTER, 0, 0);						
					     busy = false;//清除繁忙标志
					     break;
				    }
					// The confirm label is set to the exact string the confirm click compares
					// against before it inserts.
					voteText.setText("您确定给："+"【"+itemList.get(selectedIndex).getstrCsrBj()+":"+itemList.get(selectedIndex).getstrCsrName()+"】"+"投出您宝贵的一票吗？每张票10个位动币。");
					voteConfirm.setText("立刻投票");
					votePopup.showAtLocation(voteView,Gravity.CENTER, 0, 0);
					break;
				case 14:
					 // Vote insert succeeded: the local state is updated to match by adding one to
					 // this user's count and to the candidate's total, then taking 10 off the
					 // cached balance.
					 successText.setText("您已投票完成！");
					 successPopup.showAtLocation(successView,Gravity.CENTER, 0, 0);
					 busy = false;//清除繁忙标志
					 //更新本地游标
					 itemList.get(selectedIndex).setImytpsl(itemList.get(selectedIndex).getIMyTpSl()+1);
					 itemList.get(selectedIndex).setITpSl(itemList.get(selectedIndex).getITpSl()+1);
					 //刷新数据
					 adapter.notifyDataSetChanged();
					 //更新我的位动币总数
					 AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-10);
					 // Starts an edit task with an encrypted condition on the current user id and
					 // the encrypted update "zhye=zhye-10", so the stored value drops by the same
					 // 10 as the cached one.
					 editTask = new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", crypto.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),crypto.encrypt("zhye=zhye-10"), mHandler, context, 0, 0,AppData.getstrQm(),0);
					 editTask.start();//提交更改
					 break;
				case 15:
				     // Shows a network failure notice and clears busy so the user can vote again.
				     infoText.setText("由于网络原因 ，投票失败，请您重新投票！");
				     infoTitle.setText("消息提示");
				     infoPopup.showAtLocation(infoView,Gravity.CENTER, 0, 0);
				     busy = false;//清除繁忙标志
				     break;
				case 17://通知，获取计次
					 // Fills the stats label from countTask's two totals once that task reports
					 // code 17.
					 statsView.setText("您总共给"+String.valueOf(countTask.getIZrs())+"人投出"+String.valueOf(countTask.getIZps())+"票");
					 break;
				 case 18:  //选中条目进行图片浏览				
				        selectedIndex = msg.arg1;//条目索引位置
				        //图片浏览
				        if(!itemList.get(selectedIndex).getstrZpDzs().equals("")){
				        	String[] imgUrls = itemList.get(selectedIndex).getstrZpDzs().split(",");
				        	imageUrls = new ArrayList<String>();
				        	for (int i = 0; i < imgUrls.length; i++) {                              
			                    imageUrls.add(imgUrls[i]);
			                }
				        }
	                  imageBrower(0, imageUrls,imageUrls);
					 break;
				case 20://通知，加载更多数据
					// Starts only when no load is running; page is raised before fetchList so the
					// request asks for the next page.
					if (loadState == 0) {//表示没有数据在加载
						//在新的线程中获取数据
						if (noMore == true) {
							Toast.makeText(JsHd_TpMyLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
							listView.hideHeaderView();//列表顶部刷新组件
							listView.hideFooterView();//列表底部加载更多组件
							loadState = 0;//恢复加载状态：加载完成或者无数据可加载
							break;
						} else {
							loadingMore = 1;//设置下拉刷新或者加载更多标志
							page = page+1;
							tag = 26;//通知数据追加
							// Tag 26 makes the result append to the collected rows instead of
							// replacing them.
							fetchList(tag);
						}						
					} else {
						Toast.makeText(JsHd_TpMyLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();						
						listView.hideHeaderView();//列表顶部刷新组件
						listView.hideFooterView();//列表底部加载更多组件
					}
					break;
				case 25:// 信息查询请求的刷新采用局部刷新
					//补充数据					
					if(listTask.getLc().size()>0){
						newCount = listTask.getLc().size();
						pendingItems = listTask.getLc();
						itemList.clear();
						itemList.addAll(pendingItems);
						//刷新数据
						adapter.notifyDataSetChanged();
					}
			    	if (newCount== 30) {
			    		noMore = false;
			    	} else {
			    		noMore = true;
			    	}
					//下拉刷新或者上拉加载更多完成的时候恢复界面
					listView.hideHeaderView();//列表顶部刷新组件
					listView.hideFooterView();//列表底部加载更多组件
					loadState = 0;//恢复加载状态(0)：加载完成或没有数据加载
					
					break;
				case 26: //数据追加，局部刷新
					//补充数据
					if (noMore == false) {
						// Example: page 1 gave 30 rows and page 2 gives 12; pendingItems grows to
						// 42, itemList is refilled with those 42, and noMore becomes true because
						// 12 is not 30.
						if(listTask.getLc().size()>0){
						   newCount = listTask.getLc().size();
						   for(int i=0;i< newCount;i++){
							   pendingItems.add(listTask.getLc().get(i));
						   }
						   itemList.clear();
						   itemList.addAll(pendingItems);
						   adapter.notifyDataSetChanged();
					    }
					    //即将要追加的数据不足30条,所以没有数据可以加载了.                    
				    	if (newCount== 30) {
				    		noMore = false;
				    	} else {
				    		noMore =true;				    		
				    	}
					}else{
						Toast.makeText(JsHd_TpMyLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
					}
			    	//下拉刷新或者上拉加载更多完成的时候恢复界面
					listView.hideHeaderView();//列表顶部刷新组件
					listView.hideFooterView();//列表底部加载更多组件
					loadState = 0;//恢复加载状态(0)：加载完成或没有数据加载
					loadingMore = 0;
					break;				
				case 30: //下拉刷新数据
					// Sets loadState to 1 before fetching, so a second pull or a load-more is
					// refused until case 1 sets it back to 0.
					if (loadState == 0) {//表示没有数据在加载					 			                       
					     loadState = 1;//设置初始化标志为正在刷新
					     page=1;
					     firstLoad = true;
					     fetchList(1);
					     loadingMore = 0;//下拉刷新正在加载					
					} else {
						Toast.makeText(JsHd_TpMyLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					}
					break;							
    			case 99:
    				// Undoes the page increment of a failed load-more, e.g. page 2 back to 1, so
    				// the next load-more asks for page 2 again; the vote insert also reports
    				// failure as 99, so busy is cleared here as well.
    				if (loadingMore == 1 && page > 1) {
    					page = page-1;
    					loadingMore = 0;
    				}
    				Toast.makeText(JsHd_TpMyLst.this, "数据查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					busy = false;//清除繁忙标志	
    				break;
    			case 100:
    				Toast.makeText(JsHd_TpMyLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					busy = false;//清除繁忙标志
    				break;    			
				}
				super.handleMessage(msg);
			}

		};
		//启动加载数据	
		scrollY = 0;
	    page = 1;               
	    fetchList(1);	    
		//成功提示框
		successView = View.inflate(this, R.layout.user_qd_ok, null);
		successPopup = new PopupWindow(successView, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		successPopup.setFocusable(false);// 去除按中其它地方消失功能		
		// 设置背景，才能响应物理返回键
		successPopup.setBackgroundDrawable(new BitmapDrawable());
		successText = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblSm);
		successOk = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblOk);
		successImage = (ImageView) successView.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT);
		successImage.setImageResource(R.drawable.t_jstp_tpsuccess);
		successOk.setText("确定");
		successOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				successPopup.dismiss();
			}
		});	
		//提示框
		infoView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null);
		infoPopup = new PopupWindow(infoView, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);		
		infoPopup.setFocusable(false);// 去除按中其它地方消失功能
		// 设置背景，才能响应物理返回键
		infoPopup.setBackgroundDrawable(new BitmapDrawable());
		infoText = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
		infoOk = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblQx);
		infoOk.setText("确定");		
		infoTitle = (TextView) infoView.findViewById(R.id.textView1);
		infoOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoPopup.dismiss();
			}
		});
		//投票确认对话框
		voteView = View.inflate(this, R.layout.shhd_pop_bm, null);
		votePopup = new PopupWindow(voteView, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		votePopup.setFocusable(false);// 去除按中其它地方消失功能		
		// 设置背景，才能响应物理返回键
		votePopup.setBackgroundDrawable(new BitmapDrawable());
		voteText = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
		voteConfirm = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBm);
		voteCancel = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblQx);
		voteImage = (ImageView) voteView.findViewById(R.id.Shhd_Pop_Bm_ImgPic);
	    voteImage.setImageResource(R.drawable.t_shopv_pq_pq);
		voteCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				votePopup.dismiss();
			}
		});
		voteConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a vote is still in progress only shows a toast, so one confirm
				// yields at most one insert.
				if(busy){
		        	Toast.makeText(context, "数据正在处理中......", Toast.LENGTH_LONG).show();
		        }else{
		        	// Inserts only when the label equals "立刻投票", as set by case 13; the popup is
		        	// dismissed either way.
		        	if(voteConfirm.getText().equals("立刻投票")){
		        		busy = true;//设置繁忙标志
		        		//插入投票情况						        		
		        		String sx = crypto.encrypt(String.valueOf(itemList.get(selectedIndex).getIid())+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",getdate(),'"+String.valueOf(activityId)+"','"+String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc()+"："+AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''")+"'");		        		 
		        		// The insert task is given 14 as its success code and 99 as its failure
		        		// code, so the outcome lands in those handler cases.
		        		Data_GgInsert insertTask = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"eacf0da777ca6ecdc70f03d8eea00f271bb5d87a1a1bfeec95230b2e6a699e37cdee286e08d0f39d480a447dbb920063",sx,"56d83e23a310b603a550e4b0daa5f2003a78866b71cb8f631e2d9256bec689fb",mHandler,14,99,0,AppData.getstrQm());
		        		insertTask.start();
		        	}
		        	votePopup.dismiss();
		        }
			}
		});
		//我的投票情况,及投票统计
		countTask = new Data_MyTpCount(activityId,(int)AppData.getP_MyInfo().get(0).getIUserId(), mHandler,17,AppData.getstrQm());
		countTask.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//方法：数据启动
	private void fetchList(int ifh){
		//启动数据加载线程
		listTask = new Data_JsHdTpLst(activityId, (int)AppData.getP_MyInfo().get(0).getIUserId(), page, 1,0, searchKey, mHandler,ifh,AppData.getstrQm());
		listTask.start();
	}	
	//图片浏览
	protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urls3) {
	        // The same list is sent under both URL extras, with the start position used for both
	        // index extras.
	        Intent intent = new Intent(JsHd_TpMyLst.this, ImagePagerActivity.class);
	        intent.putExtra("ipos", position);
	        intent.putExtra("iopt", 0);
	        intent.putExtra("image_urls", urls2);
	        intent.putExtra("image_index", position);  
	        intent.putExtra("urldz", urls3);
	        intent.putExtra("ilx", 0);//图片类别
	        startActivityForResult(intent, 0);		
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
           // Copies the "myps" and "ps" counts from the details screen into the item at
           // selectedIndex and redraws.
           if(resultCode==100){
              //回调投票次数，投票人数等信息 
        	   itemList.get(selectedIndex).setImytpsl(data.getIntExtra("myps", 0));
        	   itemList.get(selectedIndex).setITpSl(data.getIntExtra("ps", 0));
        	   adapter.notifyDataSetChanged();
           }
           if(resultCode==12){
          //接收班级选择信息
	      //=======================开始执行查询==========================================//
	      collegeName = data.getStringExtra("yxmc");
	      className = data.getStringExtra("bjmc");
	      // Example: "全部院系" becomes "", so the label reads "全校"; a college X with "全部班级" shows X,
	      // and X with class Y shows X/Y.
	      if(collegeName.equals("全部院系")){collegeName="";}
	           if(className.equals("全部班级")){className="";}
	           //加载数据信息
	           if(collegeName.equals("")){
	        	   classSelView.setText("全校");
	           }else{
	        	   if(className.equals("")){
	        		   classSelView.setText(collegeName);
	        	   }else{
	        	       classSelView.setText(collegeName+"/"+className);
	        	   }
	           }
		       // Reloads from page 1 with tag 1; loadState 1 blocks pulls and load-more until case
		       // 1 resets it.
		       page = 1;
               loadState = 1;//设置初始化标志为正在刷新
               firstLoad = true;
               fetchList(1);
	          }
           if(resultCode==111){
	           // The keyword replaces the title; the clear icon is shown only for a non-empty
	           // keyword.
	           searchKey = data.getStringExtra("search");//返回查询的条件	          
	           titleView.setText(searchKey);	           
	           if(searchKey.equals("")){
	        	   searchClearImg.setVisibility(View.GONE);
	           }else{
	        	   //显示关闭按钮
	        	   searchClearImg.setVisibility(View.VISIBLE);
	           }
	           page = 1;
               loadState = 1;//设置初始化标志为正在刷新
               firstLoad = true;
               fetchList(1);
	       }
    }
	private Data_GgEdit editTask;//修改信息	
	//设置状态栏全透明
	protected void setStatusBarFullTransparent() {  
	    // API 21+: draws the app behind a transparent status bar by painting the bar background
	    // with a transparent color.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0  
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        getWindow().setStatusBarColor(Color.TRANSPARENT);  
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	      // API 19 to 20 can only mark the status bar translucent.
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }  
	}
}

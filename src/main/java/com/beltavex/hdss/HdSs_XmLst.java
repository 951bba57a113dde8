/*
 * Lists the items of one activity or competition, received as the serialized "info" extra, and
 * lets the user enroll in an item or cancel an enrollment. Every server call is a request object
 * built with mHandler and a message code, and handleMessage acts as a state machine that switches
 * on those codes. The handler shares several fields. items backs the adapter, selectedIndex is set
 * by a row message before a popup acts on that row, isBusy allows only one enroll or cancel at a
 * time, and pageNo, loadStatus and pendingLoads drive paging. Enrolling runs through codes 12,
 * then 141, then 14, then an insert that answers 13. Cancelling runs through code 151, then a
 * delete that answers 15.
 */
package com.beltavex.hdss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.hdss.Item_CsXm;
import com.belvotia.hdss.Item_HdSs;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * onCreate wires all views and popups, then starts the first list request and the enrolled-count
 * request; everything after that is driven by handler messages.
 */
public class HdSs_XmLst extends Activity{
	public MyApplication AppData;
	private ImageView backImage;
	private TextView titleText;
	private ImageView noDataImage;
	private RefreshListView xmListView;
	private TextView countText;
	
	/**
	 * items is the list handed to the adapter in case 1, so it is cleared and refilled in place
	 * and not replaced; tempItems stages rows, and for later pages (case 26) it accumulates every
	 * page before items is rebuilt from it.
	 */
	private ArrayList<Item_CsXm> items = new ArrayList<Item_CsXm>();  
	private ArrayList<Item_CsXm> tempItems = new ArrayList<Item_CsXm>();  
	
	/**
	 * Page 1 makes requestXmList ask for reply code 1, which rebuilds the list; any higher page
	 * asks for code 26, which appends.
	 */
	private int pageNo = 1;
	private boolean isFirstPage = true;
	private int offset = 0;
	private int listSize = 0;
	/**
	 * Replaced on every requestXmList call; cases 1, 25 and 26 read getTdInfo from whichever
	 * request was started last.
	 */
	private Data_GetHdXm xmListRequest;
	private Adp_CsXm adapter;
	private Data_GetMyBmXmSl myEnrollRequest;
	//全部项目0/我的报名1
	private int loadMode = 0;
	//是否分组 1是 0否
	private int filterMode = 0;
	/**
	 * Compared with activityInfo.getIgrxmsx() before enrolling. Reply 116 sets it, case 1 recounts
	 * it when unfiltered, success 13 adds one and cancel 15 subtracts one, never going below 0.
	 */
	private int enrolledCount = 0;
	/**
	 * Row count of the last list reply, or of the filtered list in case 1; a value of exactly 200
	 * is treated as a full page.
	 */
	private int totalCount;
	/**
	 * Set false when a reply holds exactly 200 rows and true otherwise. Case 20 requests another
	 * page only while it is false, so true means no further page is fetched.
	 */
	private boolean hasMore;
	//加载状态 0未处于加载 1处于加载中
	private int loadStatus;
	//加载更多时为1，下拉刷新时为0
	private int pendingLoads;	
	//报名数据处理中
	private boolean isBusy = false;	
	/**
	 * getIhdzt() is the activity status. Status 1 allows enrolling, status 3 or more hides the
	 * filter, and case 141 overwrites it with the server's current value.
	 */
	private Item_HdSs activityInfo;
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there and may touch views directly.
	 */
	public Handler mHandler = new Handler(){  
        public void handleMessage(Message msg) {     
        	
        	Intent intMain;
        	String result;
            switch(msg.what){  
            
            // Reply to the status check started by the enroll button. An empty result only toasts
            // and clears isBusy. Status 1 goes on to fetch the selected item's details with reply
            // code 14. Any other status shows why, zeroes the row's remaining places and reloads
            // page 1.
            case 141:
            	if(activityRequest.getTdInfo().size()>0){ 
            		 //判断活动是不是还处于报名中
            		if (activityRequest.getTdInfo().get(0).getIhdzt()==1) {
						// Passes the selected item's id with page 1, so getTdInfo().get(0) in case
						// 14 describes that single item.
						signupRequest = new Data_GetHdXm((int)AppData.getP_MyInfo().get(0).getIUserId(), 
	        					activityInfo.getIid(),
	        					AppData.getP_MyInfo().get(0).getIBjId(),
	        					AppData.getP_MyInfo().get(0).getIgxyxid(), 
	        					AppData.getP_MyInfo().get(0).getStrUserSex(),
	        					loadMode, filterMode,
	        					items.get(selectedIndex).getIid(),
	        					1, mHandler, 14, 
	        					AppData.getstrQm());
						signupRequest.start(); 
					}else {
						// Status 0 means not yet open and 2 or more means closed, so status 5
						// shows the closed message. A status outside both ranges skips the popup
						// but still reloads.
						if (activityRequest.getTdInfo().get(0).getIhdzt()==0) {
							messageText.setText("报名还未开始，请开始后在进行报名");
							messageTitleText.setText("报名失败");
							messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
							items.get(selectedIndex).setIsyrs(0);
							adapter.notifyDataSetChanged();
							isBusy = false;	
						}
						if (activityRequest.getTdInfo().get(0).getIhdzt()>=2) {
							messageText.setText("报名期已结束，目前已不能报名！");
							messageTitleText.setText("报名失败");
							messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
							items.get(selectedIndex).setIsyrs(0);
							adapter.notifyDataSetChanged();
							isBusy = false;	
						}
						
						// Stores the fresh status so that case 12 no longer offers enrolling,
						// since it requires status 1.
						activityInfo.setIhdzt(activityRequest.getTdInfo().get(0).getIhdzt());
						pageNo = 1;
						requestXmList(loadMode);	
						isBusy = false;	
					}
				}else {
					Toast.makeText(HdSs_XmLst.this, "此项目报名失败,请稍后再试!",Toast.LENGTH_LONG).show(); 
					isBusy = false;	
				}   
            	break;
            // Reply to the cancel check. When getIistc() is 1 a delete is sent with an encrypted
            // condition built from the user id and item id; it answers 15 on success and 105 on
            // failure. Otherwise the user is told the deadline has passed and page 1 is reloaded.
            case 151:
            	//判断是否还可以取消报名
            	if(signupRequest.getTdInfo().get(0).getIistc() == 1){
            		// 取消活动报名
                	Data_GgDel pxXhBmXgXx = new Data_GgDel(
                			secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and hdxmid="+String.valueOf(items.get(selectedIndex).getIid())), 
                    		"547173c72ddf7a2fc8869f5ad1ca47c87891524229ee7789a9a9e2feb155ff9f", 
                    		mHandler,15, 105,AppData.getstrQm(),0);
                	pxXhBmXgXx.start();
            	}else{
            		messageText.setText("您已过了取消报名的截至日期，将不能取消报名，如需取消请联系活动负责人");
					messageTitleText.setText("取消报名失败");
					messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
					pageNo = 1;
					requestXmList(loadMode); 
					isBusy = false;	
            	} 
            	break;
            case 116:
            	enrolledCount = myEnrollRequest.getMyXmSl();
            	break;
            // Footer pull (load more). It acts only when no pull-down refresh holds loadStatus. It
            // advances pageNo and marks pendingLoads, so a failure reply 99 can step the page
            // back.
            case 20:            
            	if(loadStatus == 0){			
					if(!hasMore){
						pendingLoads = 1;
						pageNo = pageNo + 1;
						requestXmList(loadMode);	
					}else{		
						Toast.makeText(HdSs_XmLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						xmListView.hideHeaderView();
						xmListView.hideFooterView();
						loadStatus = 0;
					}
				}else{
					Toast.makeText(HdSs_XmLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					xmListView.hideHeaderView();
					xmListView.hideFooterView();
				}
            	break;                               
	           
            // Pull-down refresh. It sets loadStatus to 1 so that further pulls are refused until a
            // list reply (1, 25 or 26) sets it back to 0.
            case 30:
            	if(loadStatus == 0){				
					pageNo = 1;
					loadStatus = 1;
					isFirstPage = true;
					requestXmList(loadMode);	
					pendingLoads = 0;
				}else{
					Toast.makeText(HdSs_XmLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
            	break;
            	
            // Replaces the whole list with the reply. When the reply is empty only the empty-state
            // image changes, and totalCount keeps its previous value.
            case 25:
            	if(xmListRequest.getTdInfo().size() > 0){ 
					totalCount = xmListRequest.getTdInfo().size();					
					tempItems = xmListRequest.getTdInfo();					
					items.clear();					
					items.addAll(tempItems);					
					adapter.notifyDataSetChanged();
					noDataImage.setVisibility(View.GONE);
				}else{
					noDataImage.setVisibility(View.VISIBLE);
				}
				//是否有更多数据
				if(totalCount == 200){
					hasMore = false;
				}else{
					hasMore = true;
				}
				
				xmListView.hideHeaderView();
				xmListView.hideFooterView();
				loadStatus = 0;
            	break;
            // Reply for page 2 or later. When hasMore is already true the rows are ignored.
            // Otherwise each new row is appended to tempItems and items is rebuilt from the
            // accumulated pages.
            case 26:
            	if(hasMore){
            		Toast.makeText(HdSs_XmLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}else{ 					
					if(xmListRequest.getTdInfo().size() > 0){ 
						totalCount = xmListRequest.getTdInfo().size();
						for(int i=0;i<totalCount;i++){
							tempItems.add(xmListRequest.getTdInfo().get(i));
						}
						items.clear(); 						
						items.addAll(tempItems);						
						adapter.notifyDataSetChanged();	
						
					}
					//是否有更多数据
					if(totalCount == 200){
						hasMore = false;
					}else{
						hasMore = true;
					} 
				}
				
				xmListView.hideHeaderView();
				xmListView.hideFooterView();
				loadStatus = 0;
				pendingLoads = 0;
            	break;
            	
            // Page-1 reply. It rebuilds items, the header counts and a new adapter.
            case 1:         	
            	
            	items.clear();  
				tempItems.clear();
				//全部项目且分组时，只显示还有名额的项目
				if(filterMode == 1 && loadMode == 0){
					for(int i=0;i<xmListRequest.getTdInfo().size();i++){
						if(xmListRequest.getTdInfo().get(i).getIsyrs() > 0){
							tempItems.add(xmListRequest.getTdInfo().get(i));
						}
					}
				}else{
					tempItems = xmListRequest.getTdInfo();
				}							
				items.addAll(tempItems);
				totalCount = items.size();			
				
				//只刷新已报名数
				if(filterMode == 0){					
					int ym = 0;
					for (int i = 0; i < items.size(); i++) {					
						if(items.get(i).getIisbm() == 1){
							ym = ym + 1;
						}					
					}			
					enrolledCount = ym;						
				}
				//设置头显示数
				if(loadMode == 0){
					countText.setText("当前有"+String.valueOf(totalCount)+"个项目/您已报"+String.valueOf(enrolledCount)+"个");
				}else{
					countText.setText("当前您已报名"+String.valueOf(enrolledCount)+"个项目");
				}
								
				//是否有更多数据
				if(totalCount == 200){
					hasMore = false;
				}else{
					hasMore = true;
				} 	   
				
				// The adapter receives the status and cancel deadline as values at construction,
				// so a later status change only reaches the rows on the next page-1 load.
				adapter = new Adp_CsXm(activityInfo.getIhdzt(),activityInfo.getstrQxBmJsRq(), items, HdSs_XmLst.this,mHandler); 		
				adapter.notifyDataSetChanged();
		        xmListView.setAdapter(adapter); 
		        isFirstPage = false;
                            
    			//没有数据的时候也要显示
				if(totalCount == 0){
					noDataImage.setVisibility(View.VISIBLE);
				}else{
					noDataImage.setVisibility(View.GONE);
				} 
				
				xmListView.hideHeaderView();
				xmListView.hideFooterView();
				loadStatus = 0;
            	break;            	
            // Failure code shared by the insert and delete requests; it releases isBusy so the
            // user can retry.
            case 105:
            	messageText.setText("网络原因，数据处理失败，请重试!");
            	messageTitleText.setText("报名失败");
            	messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
            	isBusy = false;	
            break;	
            // Query failure. If a load-more was pending, the page is stepped back, for example
            // from 3 to 2, so the next footer pull asks for the same page again.
            case 99:
            	if (pendingLoads == 1 && pageNo > 1) {
            		pageNo = pageNo - 1;
            		pendingLoads = 0;
            	}
            	Toast.makeText(HdSs_XmLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
        		isBusy = false;	
            break;

            case 100: 
            	Toast.makeText(HdSs_XmLst.this, "数据处理失败,请稍后再试!",Toast.LENGTH_LONG).show(); 
            	isBusy = false;	    
            break;
            // Row asks to read the item description. It opens Gg_NrView with request code 1, and
            // onActivityResult decides whether to reload.
            case 117:
            	selectedIndex = msg.arg1;                	
                intMain = new Intent();
    			intMain.putExtra("nr", items.get(msg.arg1).getstrXmSm());
    			intMain.setClass(HdSs_XmLst.this, Gg_NrView.class);
    			startActivityForResult(intMain, 1);
            	
            	break;
            // Row tap. It is ignored while an enroll or cancel is in flight, which keeps
            // selectedIndex fixed for the pending reply. The two branches below exclude each other
            // because they test getIisbm() for 0 and for 1. The button text they set later chooses
            // the path in the signup button handler.
            case 12:
            	if(isBusy){
            		return;
            	}
            	selectedIndex = msg.arg1;	
            	//如果规定时间在报名中
            	if(activityInfo.getIhdzt() == 1 && items.get(selectedIndex).getIisbm() == 0 && items.get(selectedIndex).getIsyrs()>0){
            		//判断是否还在限定项目数内
            		if(enrolledCount >= activityInfo.getIgrxmsx()){
            			messageText.setText("一个人最多报名 "+String.valueOf(activityInfo.getIgrxmsx())+" 个项目，您已报满"+String.valueOf(enrolledCount)+"！");
            			messageTitleText.setText("消息提示");
            			messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
    					isBusy = false;  
            			return;
            		}
            		signupTitleText.setText("您确定报名参赛项目：【"+items.get(selectedIndex).getstrXmMc()+"】吗？");
            		signupButton.setText("立刻报名");
            		// The picture URL is a fixed image host prefix followed by the item's
            		// getstrPic() value.
            		loadImage("http://img.example:8803/"+items.get(selectedIndex).getstrPic(),signupImage);
            		signupPopup.showAtLocation(signupPopupView,Gravity.CENTER, 0, 0);
				} 
            	//判断是否可以取消报名     					
				if(items.get(selectedIndex).getIisbm() == 1 && items.get(selectedIndex).getIistc() == 1){
					signupTitleText.setText("您确定要取消参赛报名的项目：【"+items.get(selectedIndex).getstrXmMc()+"】吗？");
					signupButton.setText("现在取消");
					loadImage("http://img.example:8803/"+items.get(selectedIndex).getstrPic(),signupImage);
					signupPopup.showAtLocation(signupPopupView,Gravity.CENTER, 0, 0);
				}
            	
            	break;
            // Insert succeeded. The row is updated locally without a reload. Setting getIistc() to
            // 0 means case 12 will not offer cancelling for this row until a reload brings the
            // server flag back.
            case 13:
            	okMessageText.setText("您报名的【"+items.get(selectedIndex).getstrXmMc()+"】已报名成功，"+activityInfo.getstrQxBmJsRq()+"日及之前可取消报名！");
            	okPopup.showAtLocation(okPopupView, Gravity.CENTER, 0, 0);
				isBusy = false;  
				SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date();
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
				time = time.replace("/", "-");
				items.get(selectedIndex).setIisbm(1);
				items.get(selectedIndex).setIistc(0);
				items.get(selectedIndex).setstrTime(time);
				adapter.notifyDataSetChanged();
				//刷新报名数
				enrolledCount = enrolledCount + 1;
				if(loadMode == 0){
					countText.setText("当前有"+String.valueOf(totalCount)+"个项目/您已报"+String.valueOf(enrolledCount)+"个");
				}else{
					countText.setText("当前您已报名"+String.valueOf(enrolledCount)+"个项目");
				}
				
            	break;
            // Reply with the selected item's details. The user must first pass three eligibility
            // checks, for cohort, campus and department. Each restriction string must equal the
            // fixed all-value literal or contain the user's own value. The first check that fails
            // toasts, clears isBusy and leaves the switch.
            case 14:
            	//验证是否可报名
            	if(activityInfo.getstrCjXj().equals("全部") || activityInfo.getstrCjXj().contains(AppData.getP_MyInfo().get(0).getstrUserXj()))
				{		
					
				}else{
					Toast.makeText(HdSs_XmLst.this, "您未有报名资格，此次活动能参加的学届有：“"+activityInfo.getstrCjXj()+"”!",	Toast.LENGTH_LONG).show();
					isBusy = false;	
					break;
				}
				if(activityInfo.getstrCjXq().equals("全部") || activityInfo.getstrCjXq().contains(AppData.getP_MyInfo().get(0).getstrXqMc()))
				{		
					
				}else{
					Toast.makeText(HdSs_XmLst.this, "您没有报名资格，此次活动能参加的校区有：“"+activityInfo.getstrCjXq()+"”!",	Toast.LENGTH_LONG).show();
					isBusy = false;	
					break;
				}
				if(activityInfo.getstrCjYx().equals("全部") || activityInfo.getstrCjYx().contains(AppData.getP_MyInfo().get(0).getstrYxMc()))
				{				
					
				}else{
					Toast.makeText(HdSs_XmLst.this, "您没有报名资格，此次活动能参加的院系是：“"+activityInfo.getstrCjYx()+"”!",	Toast.LENGTH_LONG).show();
					isBusy = false;	
					break;
				}
            	
            	if(signupRequest.getTdInfo().size() > 0){            		
            		// Remaining places are read from the fresh server row, not from the possibly
            		// stale list row.
            		if(signupRequest.getTdInfo().get(0).getIsyrs() > 0){

            			// Builds an encrypted value list in a fixed order: item id, user id,
            			// getIgxyxid, department name, class id, class name, user name, sex,
            			// student number, then getdate(). Every quoted text value first goes
            			// through sqlText.
            			result = secretUtil.encrypt(items.get(selectedIndex).getIid()+","+AppData.getP_MyInfo().get(0).getIUserId()+","+AppData.getP_MyInfo().get(0).getIgxyxid()+",'"+sqlText(AppData.getP_MyInfo().get(0).getstrYxMc())+"',"+AppData.getP_MyInfo().get(0).getIBjId()+",'"+sqlText(AppData.getP_MyInfo().get(0).getstrBjMc())+"','"+sqlText(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+sqlText(AppData.getP_MyInfo().get(0).getStrUserSex())+"','"+sqlText(AppData.getP_MyInfo().get(0).getstrUserXh())+"' ,getdate()");
            			// 活动报名
        				Data_GgInsert hdBm = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
        						"3eb6db06b8c92498f2eb016c8d2404bd4000a163029c2fee1c5e16bb6fc4a967594dc531884fa0c4f5c53e307918fff5ba16a58bd991c212f829d7b0fb210f15011f42af33f97ed1dd07b786ad715aea", 
        						result, 
        						"ad35ad11c712da317507103068ae40a471e3511d94a91f83dca16fcd25654d69", 
        						mHandler, 13, 105, 0,AppData.getstrQm());
            			hdBm.start();
					}else {
						// getIbmymlx() picks which limit was hit: 0 is the plain full message, and
						// 1, 2 and 3 add getIbmymsxrs(). Any other value leaves the message empty.
						// The row is then zeroed and page 1 reloaded.
						String strCw = "";
						switch (signupRequest.getIbmymlx()) {
						case 0:
							strCw = "您晚了一步，此项目已报满!";
						break;
						case 1:
							strCw = "您晚了一步，此项目您所在的院系已报满,限制："+String.valueOf(signupRequest.getIbmymsxrs())+"人";
						break;
						case 2:
							strCw = "您晚了一步，此项目您所在的班级已报满,限制："+String.valueOf(signupRequest.getIbmymsxrs())+"人";
						break;
						case 3:
							strCw = "您晚了一步，此项目总人数已报满,限制:"+String.valueOf(signupRequest.getIbmymsxrs())+"人";
						break;	
						}
						messageText.setText(strCw);
						messageTitleText.setText("报名失败");
						messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
						items.get(selectedIndex).setIsyrs(0);
						adapter.notifyDataSetChanged();
						isBusy = false;	
						pageNo = 1;						
						requestXmList(loadMode);
					}
				}else {	
					Toast.makeText(HdSs_XmLst.this, "此项目报名失败,请稍后再试!",Toast.LENGTH_LONG).show(); 
					isBusy = false;	
				}
            	break;
            // Delete succeeded. In the all-items tab the row is restored locally: one place is
            // returned and the enrolled flags and time are cleared. In the my-enrollments tab page
            // 1 is requested again.
            case 15:
            	isBusy = false;
            	messageText.setText("您已取消报名!");
            	messageTitleText.setText("取消报名");
            	messagePopup.showAtLocation(messagePopupView,Gravity.CENTER, 0, 0);
            	//全部项目时直接更新本地列表，否则重新加载
            	if(loadMode == 0){
            		items.get(selectedIndex).setIsyrs(items.get(selectedIndex).getIsyrs() + 1);
            		items.get(selectedIndex).setIisbm(0);
            		items.get(selectedIndex).setIistc(0);
            		items.get(selectedIndex).setstrTime("");
            		adapter.notifyDataSetChanged();
            		enrolledCount = enrolledCount - 1;
            		if(enrolledCount < 0){
            			enrolledCount = 0;
            		}
            	}else{
            		pageNo = 1;
            		requestXmList(loadMode);
            	}
            	break;

            // Opens HdSs_XmLcLst for the row only when getIlcsl() is above 0, passing the item id,
            // picture and getstrPxMs().
            case 121:    
                selectedIndex = msg.arg1;
				//有流程才可以查阅
				if(items.get(selectedIndex).getIlcsl() > 0){
					intMain = new Intent();	
										
					intMain.putExtra("xmid", items.get(selectedIndex).getIid());	
					intMain.putExtra("tx", items.get(selectedIndex).getstrPic());	
					intMain.putExtra("pxms", items.get(selectedIndex).getstrPxMs());	
					intMain.setClass(HdSs_XmLst.this, HdSs_XmLcLst.class);			
					startActivityForResult(intMain,  0);
				}else{
					Toast.makeText(HdSs_XmLst.this, "此项目还未登记比赛成绩，请稍后再进行查阅!",	Toast.LENGTH_LONG).show();
				}
            	break;
                
            default:
	            	
            	break;
            }
            
            super.handleMessage(msg);  
        }  
  
    };   
    
  //弹窗控件
  	private View messagePopupView,okPopupView,signupPopupView;
  	private PopupWindow signupPopup,okPopup,messagePopup;
  	private TextView messageText;
  	private ImageView signupImage;
  	private ImageView okImage;
   
  	private Context context;
  	private String pendingText;
  	private String cachedText;
  	private String[] choices;
  	/**
  	 * Row index taken from msg.arg1 by messages 12, 117 and 121; every later reply in the enroll
  	 * and cancel flows indexes items with it.
  	 */
  	private int selectedIndex;
  	
  	private TextView signupTitleText;
  	private TextView signupButton;
  	private TextView messageConfirmButton;
  	private TextView messageTitleText;
  	private TextView signupCancelButton;
  	private TextView okMessageText;
  	private TextView okButtonText;
  	private AlertDialog alertDialog;
  	private Data_GetHdSs activityRequest;
  	/**
  	 * Used both for the enroll detail fetch (reply 14) and the cancel check (reply 151); each
  	 * reply reads the request that was started last.
  	 */
  	private Data_GetHdXm signupRequest;
  //加密工具
  	private SecretUtil secretUtil = new SecretUtil();
  	//分组显示控件
  	private ImageView selectImage;
	private TextView selectText;
	private RelativeLayout filterLayout;	
	private TextView allButton;
	private TextView myButton;
	private ImageView allIndicator;
	private ImageView myIndicator;    
	/**
	 * Both branches build the same request and differ only in the mode value m. A mode other than
	 * 0 or 1 sends nothing. It needs activityInfo and at least one entry in AppData.getP_MyInfo().
	 */
	private void requestXmList(int m){
		//所有
		if(m == 0){
			xmListRequest = new Data_GetHdXm((int)AppData.getP_MyInfo().get(0).getIUserId(), 
					activityInfo.getIid(),
					AppData.getP_MyInfo().get(0).getIBjId(),
					AppData.getP_MyInfo().get(0).getIgxyxid(), 
					AppData.getP_MyInfo().get(0).getStrUserSex(),
					m, filterMode, 0,  
					pageNo, mHandler, pageNo == 1 ? 1 : 26,  
					AppData.getstrQm());
			xmListRequest.start();		
		}
		//我的
		if(m == 1){
			xmListRequest = new Data_GetHdXm((int)AppData.getP_MyInfo().get(0).getIUserId(), 
					activityInfo.getIid(),
					AppData.getP_MyInfo().get(0).getIBjId(),
					AppData.getP_MyInfo().get(0).getIgxyxid(), 
					AppData.getP_MyInfo().get(0).getStrUserSex(),
					m, filterMode, 0,  
					pageNo, mHandler, pageNo == 1 ? 1 : 26,  
					AppData.getstrQm());
			xmListRequest.start();	
		}
	}
	/**
	 * Shows placeholder and failure drawables, caches in memory and on disk, and decodes as
	 * RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888. The shared ImageLoader
	 * must already be configured.
	 */
	private void loadImage(String url,ImageView img) {		
		//显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageOnLoading(R.drawable.t_gg_loading7)
											.showImageOnFail(R.drawable.t_gg_wrong7)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
		
		ImageLoader.getInstance().displayImage(url, img, options);
	}
	/**
	 * Greys both tab labels and clears both indicators; the caller then highlights the chosen tab.
	 */
	private void resetTabColors() { 		
		allButton.setTextColor(Color.rgb(181, 181, 181));
		myButton.setTextColor(Color.rgb(181, 181, 181));
		allIndicator.setBackgroundColor(Color.TRANSPARENT);
		myIndicator.setBackgroundColor(Color.TRANSPARENT);
	}
	/**
	 * Doubles each single quote so the text stays inside its quoted literal, for example O'Neil
	 * becomes O''Neil. A null passes through, and concatenating it produces the text null.
	 */
	private String sqlText(String s) {
		return s == null ? null : s.replace("'", "''");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Any child activity returning result code 100 or 12 reloads page 1, whichever request
		// code it was started with.
		if(resultCode == 100 || resultCode == 12){
			pageNo = 1;
			requestXmList(loadMode);
		} 		
	}
	
	
    /**
     * Requires the "info" extra. Without it activityInfo is null and the first status read throws.
     */
    @Override    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.shhd_xmlst);
		AppData = (MyApplication)getApplication(); 
		setStatusBarFullTransparent();
		context = this;
		//状态栏使用深色图标		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
			// setSystemUiVisibility replaces the whole flag set, so on Android M and later the
			// stable-layout flag set just before is dropped and the light status bar flag is
			// added.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); 
        }  
		//接收活动信息
		activityInfo = (Item_HdSs)getIntent().getSerializableExtra("info");
		//返回按钮
		backImage= (ImageView) findViewById(R.id.ShHd_XmLst_ImgFh);
		//title
		titleText = (TextView) findViewById(R.id.ShHd_XmLst_lblName);
		// getIhdfl() 0 selects the competition title; any other value selects the activity title.
		if(activityInfo.getIhdfl() == 0){
			titleText.setText("赛事报名项目");
		}else{
			titleText.setText("活动报名项目");
		}
		
		//没有数据设置
		noDataImage = (ImageView) findViewById(R.id.ShHd_XmLst_ImgNodata);	
		noDataImage.setVisibility(View.GONE);
		//报名项目列表
		xmListView = (RefreshListView) findViewById(R.id.ShHd_XmLst_Lv);
		//分组显示
		selectImage = (ImageView)findViewById(R.id.ShHd_XmLst_ImgSel);
		selectText = (TextView)findViewById(R.id.ShHd_XmLst_lblSel);
		filterLayout = (RelativeLayout)findViewById(R.id.ShHd_XmLst_RelKbmXm);
		allButton = (TextView)findViewById(R.id.ShHd_XmLst_btnAll);
		myButton = (TextView)findViewById(R.id.ShHd_XmLst_btnMy);
		allIndicator = (ImageView)findViewById(R.id.ShHd_XmLst_imgAll);
		myIndicator = (ImageView)findViewById(R.id.ShHd_XmLst_imgMy);
		 
		countText = (TextView)findViewById(R.id.ShHd_XmLst_lblTj);
		countText.setText("当前有0个项目");		
		//活动状态大于等于3时不显示分组选择
		if(activityInfo.getIhdzt() >= 3){
			filterLayout.setVisibility(View.GONE);
		}else{
			filterLayout.setVisibility(View.VISIBLE);
		}
		
		//分组显示
		selectImage.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				if(filterMode == 0){					
					filterMode = 1;					
					selectImage.setImageResource(R.drawable.t_gg_sel1); 
				}else{					
					filterMode = 0;					
					selectImage.setImageResource(R.drawable.t_gg_sel0); 
				}			 				
				pageNo = 1;
				requestXmList(loadMode);	
			} 
		});
		selectText.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				if(filterMode == 0){					
					filterMode = 1;					
					selectImage.setImageResource(R.drawable.t_gg_sel1); 
				}else{					
					filterMode = 0;					
					selectImage.setImageResource(R.drawable.t_gg_sel0); 
				}
				pageNo = 1;
				requestXmList(loadMode);				
			} 
		});
		filterLayout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				if(filterMode == 0){					
					filterMode = 1;					
					selectImage.setImageResource(R.drawable.t_gg_sel1); 
				}else{					
					filterMode = 0;					
					selectImage.setImageResource(R.drawable.t_gg_sel0); 
				}
				pageNo = 1;
				requestXmList(loadMode);					
			} 
		});
		//按钮
		allButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				//活动状态大于等于3时不能分组选择
				if(activityInfo.getIhdzt() >= 3){
					filterLayout.setVisibility(View.GONE);
				}else{
					filterLayout.setVisibility(View.VISIBLE);
				}
				resetTabColors();
				allButton.setTextColor(Color.rgb(54, 54, 54)); 			
				allIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
				loadMode = 0;
				pageNo = 1;
				requestXmList(loadMode);	
			}
			
		});
		
		myButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// The filter row is hidden, but filterMode keeps its value and is still sent with
				// the mode-1 request.
				filterLayout.setVisibility(View.GONE);
				resetTabColors();
				myButton.setTextColor(Color.rgb(54, 54, 54)); 			
				myIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
				loadMode = 1;
				pageNo = 1;
				requestXmList(loadMode);	
			}
			
		});
		//返回
		backImage.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				finish();
			} 
		});
		

		// 为下拉刷新提供监听事件
		xmListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onLoadingMore() {
				Message msgMessage = new Message();
				msgMessage.what = 20;
				mHandler.sendMessage(msgMessage);

			}

			@Override
			public void onDownPullRefresh() {
				Message msgMessage = new Message();
				msgMessage.what = 30;
				pageNo = 1;
				mHandler.sendMessage(msgMessage);
			}
		});
		
		//===============报名完成
		okPopupView = View.inflate(this, R.layout.user_qd_ok, null);
		okPopup = new PopupWindow(okPopupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		okPopup.setFocusable(false);
		okPopup.setBackgroundDrawable(new BitmapDrawable());
		
		okMessageText = (TextView) okPopupView.findViewById(R.id.User_Qd_Ok_lblSm); 
		okButtonText = (TextView) okPopupView.findViewById(R.id.User_Qd_Ok_lblOk); 
		okImage = (ImageView) okPopupView.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT); 
		okImage.setImageResource(R.drawable.t_hdss_bmsuccess);
		okButtonText.setText("确定");
		okButtonText.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				okPopup.dismiss();						
			} 
		});
		//===============消息提示===========
		messagePopupView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null);
		messagePopup = new PopupWindow(messagePopupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		messagePopup.setFocusable(false);
		messagePopup.setBackgroundDrawable(new BitmapDrawable());
		
		messageText = (TextView) messagePopupView.findViewById(R.id.Map_Pop_NewInfo_lblInfo); 	 		
		messageConfirmButton  = (TextView) messagePopupView.findViewById(R.id.Map_Pop_NewInfo_lblQx); 
		messageConfirmButton.setText("确定");
		messageTitleText = (TextView) messagePopupView.findViewById(R.id.textView1); 
		messageConfirmButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				messagePopup.dismiss();						
			} 
		});
		//===============报名项目===========
		signupPopupView = View.inflate(this, R.layout.shhd_pop_bm, null);
		signupPopup = new PopupWindow(signupPopupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		signupPopup.setFocusable(false);
		signupPopup.setBackgroundDrawable(new BitmapDrawable());
		
		signupTitleText = (TextView) signupPopupView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm); 
		signupButton = (TextView) signupPopupView.findViewById(R.id.Shhd_Pop_Bm_lblBm); 
		signupCancelButton = (TextView) signupPopupView.findViewById(R.id.Shhd_Pop_Bm_lblQx); 
		signupImage = (ImageView) signupPopupView.findViewById(R.id.Shhd_Pop_Bm_ImgPic); 
		
		
		
		signupCancelButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				signupPopup.dismiss();						
			} 
		});
		//确定报名
		signupButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				if(isBusy){
					Toast.makeText(context, "数据正在处理中......",	Toast.LENGTH_LONG).show(); 
					return;
				}else{
					isBusy = true;
				}
				
				if(signupButton.getText().equals("立刻报名")){
					activityRequest = new Data_GetHdSs(activityInfo.getIid(), 
	            			(int)AppData.getP_MyInfo().get(0).getIUserId(),
	            			AppData.getP_MyInfo().get(0).getIGxId(), 
	                		0, 
	            			1, 
	            			mHandler, 141, 
	                		AppData.getstrQm());
					activityRequest.start();  
				}else{
					signupRequest = new Data_GetHdXm((int)AppData.getP_MyInfo().get(0).getIUserId(), 
		        			activityInfo.getIid(),
		        			AppData.getP_MyInfo().get(0).getIBjId(),
		        			AppData.getP_MyInfo().get(0).getIgxyxid(), 
		        			AppData.getP_MyInfo().get(0).getStrUserSex(),
		        			loadMode, filterMode,
		        			items.get(selectedIndex).getIid(),
		        			1, mHandler, 151, 
		        			AppData.getstrQm());
					signupRequest.start(); 
				}			
				signupPopup.dismiss();						
			} 
		});
		
		

		// 首先显示全部
		loadMode = 0;
		filterMode = 0;
		resetTabColors();
		allButton.setTextColor(Color.rgb(54, 54, 54)); 			
		allIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
		pageNo = 1;
		requestXmList(loadMode);

		// 取得我参与报名的项目
		myEnrollRequest = new Data_GetMyBmXmSl((int)AppData.getP_MyInfo().get(0).getIUserId(),activityInfo.getIid(), mHandler, 116,AppData.getstrQm());
		myEnrollRequest.start();   	
	} 

	@Override    
	protected void onDestroy() {    
		super.onDestroy();   
	}
	
	/**
	 * On Lollipop and later the app draws a transparent status bar and lays out behind it. On
	 * KitKat only the translucent flag is set, and older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	

}

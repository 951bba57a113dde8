/*
 * Shows the members of one team, chosen by the team number in the launching Intent, and lets the
 * viewer act on the team as a whole and on each member. onCreate reads the extras and builds the
 * top menu grid, using the owner or member variant depending on whether the creator id equals the
 * signed-in user's id. It then wires the popups and dialogs and starts background requests, each
 * of which is given an integer code. mHandler receives those codes: it fills members and
 * filteredMembers when the list arrives, opens the per-row action popup, and finishes the activity
 * after a disband or quit. filterMembers rebuilds the adapter from members whenever the search
 * keyword changes, while selectedIndex always refers to a position in members.
 */
package com.beltavex.td;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_GetUserInfo;
import com.beltavex.user.Data_PdSfHy;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdInfo_Cy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Data_StuToHyAdd;
import com.obderen.gxpb.Data_YdGz_Add;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Lst_Ph_TdCy;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Adp_MoreMenu_E;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//团队成员列表
public class Cl_Td_CyLst_A extends Activity{
	
	/*************控件区*****************/
	private ImageView backButton;
	private TextView searchText;
	private TextView nameText;
	private TextView disbandText;
	private TextView memberCountText;
	private ImageView clearSearchButton;
	private GridView menuGrid;
	private ListView memberList;
	public MyApplication AppData;
	private View photoView;
 	private ImageView photoImage;
  	private PopupWindow photoPopup;
  	private RelativeLayout photoLayout;
  	private View msgBoxView;
  	private PopupWindow msgBoxPopup;
  	private TextView msgBoxOkButton;
  	private ImageView msgBoxImage;
  	private TextView msgBoxTitle;
  	private View moreMenuView;
  	private PopupWindow moreMenuPopup;
  	private GridView moreMenuGrid;
  	private TextView moreMenuCancel;
  	//添加好友对话框界面
  	private View addFriendView;
	private ImageView friendAvatarImage;
	private TextView friendNickLabel;
	private TextView friendCityLabel;
	private TextView friendPhoneLabel;
	private EditText friendPhoneInput;
	private EditText friendCityInput;
	private ImageView friendAvatar;
	/*************数值区*****************/
	private String tdName;
	private int tdNo;
	private int createUid;
	private int teamType;
	/**
	 * members is the full list from the last member-list reply, and filteredMembers is what the
	 * ListView shows. Row taps report positions in filteredMembers, and mHandler maps them back
	 * with indexOf before storing them in selectedIndex.
	 */
	private ArrayList<Item_TdInfo_Cy> members = new ArrayList<Item_TdInfo_Cy>();//会员列表
	private ArrayList<Item_TdInfo_Cy> filteredMembers = new ArrayList<Item_TdInfo_Cy>();
	/**
	 * Toggle state of the add-friend dialog, either 1 or 0. It is reset to 1 every time the dialog
	 * opens and is passed to Data_StuToHyAdd when code 35 reports that the two users are not yet
	 * friends.
	 */
	private int selectState = 1;                                             //选择状态
	private int memberLimit;	
	/**
	 * Holds the user id of the member a friend request targets. It is set when the add-friend
	 * dialog is confirmed and read back when the code 35 reply arrives.
	 */
	private int pendingAction = 0;
	/**
	 * Index into members, not filteredMembers. Codes 33 and 17 set it, and every per-member menu
	 * action and dialog reads it.
	 */
	private int selectedIndex;	
	/**
	 * Notice count from the ggsl extra. It is shown as the badge on the first menu cell and capped
	 * at 99.
	 */
	private int noticeCount;
	private String ownerAvatar;
	private String leaderPhone;
	private String ownerName;
	private String ownerSex;
    /**
     * Tells the message box's OK button what to do. 1 and 2 both open the app's system details
     * page, and any other value only dismisses. The location check in the top menu sets 2.
     */
    private int permissionState;
	/**
	 * Inside onActivityResult, the parameter of the same name hides this field.
	 */
	private final int resultCode = 100;
	/**
	 * Points of the team's area, replaced when code 131 arrives. They are copied into the user
	 * info before the member map opens.
	 */
	private ArrayList<LatLng> positions = new ArrayList<LatLng>();
	private String searchKeyword = ""; //查询关键字
	/**
	 * Label, icon and badge arrays are used in parallel by the menu adapters. Taps are matched by
	 * label text, so renaming a label here also requires changing the equals or contains check
	 * that handles it.
	 */
	private String[] leaderCallLabels = {"致电团长","飞信团长"};
	private int[] leaderCallIcons = {R.drawable.t_gg_menu_tel31,R.drawable.t_gg_menu_qt32}; 
	private int[] leaderCallCounts = {0,0};
	/**
	 * Top menu for viewers who did not create the team. Index 0 carries the notice badge.
	 */
	private String[] memberMenuLabels = {"公告","成员位置","运动排行","联系团长","团设置","投诉"};
	private int[] memberMenuIcons = {R.drawable.t_qy_gg,R.drawable.t_yjadd_dd1,R.drawable.t_yjadd_dd,R.drawable.t_main_tel1,R.drawable.t_mymenu_qxsz,R.drawable.t_mymenu_infoedit};
	private int[] memberMenuCounts = {0,0,0,0,0,0};
	/**
	 * Top menu for the team creator. Index 0 again carries the notice badge.
	 */
	private String[] ownerMenuLabels = {"公告管理","成员位置","运动排行","团修改","投诉管理","团设置"};
	private int[] ownerMenuIcons = {R.drawable.t_qy_gg,R.drawable.t_yjadd_dd1,R.drawable.t_yjadd_dd,R.drawable.t_mymenu_wtjy,R.drawable.t_mymenu_wdbxfjl,R.drawable.t_mymenu_qxsz};
	private int[] ownerMenuCounts = {0,0,0,0,0,0};
	/**
	 * Per-member actions offered to ordinary members when they tap a row.
	 */
	private String[] memberActionLabels = {"飞信Ta","Ta的主页","加为好友","送Ta礼物"};
	private int[] memberActionIcons = {R.drawable.t_gg_menu_msg3,R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_qt38,R.drawable.t_gg_menu_qt3};
	private int[] memberActionCounts = {0,0,0,0,0,0};
	/**
	 * Per-member actions offered to the creator, which add transfer and kick to the ordinary set.
	 */
	private String[] leaderActionLabels = {"飞信Ta","Ta的主页","加为好友","送Ta礼物","转让团","踢出团"};
	private int[] leaderActionIcons = {R.drawable.t_gg_menu_msg3,R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_qt38,R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_qt331,R.drawable.t_gg_menu_del31};
	private int[] leaderActionCounts = {0,0,0,0,0,0,0,0};
	/**
	 * Scratch list shared by the three permission helpers. Each helper clears it before filling
	 * it.
	 */
	private List<String> missingPermissions = new ArrayList<String>();
	/*************网络区*****************/
	private Adpbase adapter;
	private Adp_MoreMenu moreMenuAdapter;
	private Adp_MoreMenu_E menuAdapter;
	private Data_GetMyTdSet myTdSetRequest;
	private Data_GetYjGIS yjGisRequest;
	private Data_TdCyLst_Qy memberListRequest;
	private Data_GgEdit editRequest;
	private Data_GetUserInfo userInfoRequest;
	private Data_SysMsg_Add sysMsgRequest;
	private Data_PdSfHy checkFriendRequest;
	/*************系统区*****************/
	private AlertDialog dialog;
	private Context context;
	private SecretUtil secretUtil = new SecretUtil();
	@SuppressWarnings("rawtypes")
	private Class resourceClass = R.drawable.class;
	private Field vipIconField = null;
	/**
	 * Below API 23 the permission is granted at install, so this returns true. Otherwise it checks
	 * CALL_PHONE. If the permission is missing, it fires the system request with code 101 and
	 * returns false, and every caller then abandons its call, so the user must choose the action
	 * again once it is granted. The local permissionState hides the field and leaves it untouched.
	 */
	private boolean requestCallPhonePermission() {
		  boolean granted = false;
		  if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M){
		    granted = true;
		   }else{
		    String permissions = Manifest.permission.CALL_PHONE;
		    int permissionState = checkSelfPermission(permissions);
		    int requestCode = 101;
		    if (permissionState != PackageManager.PERMISSION_GRANTED) {
		      requestPermissions(new String[]{permissions}, requestCode);
		    } else {
		     granted = true;
		    }
		   }
		  return granted;
		 }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cl_tdcy_lst_a);
			AppData=(MyApplication) this.getApplication();
			context = this;
			setStatusBarFullTransparent();
		    // setSystemUiVisibility replaces the whole flag set. On M and later this drops the
		    // LAYOUT_STABLE flag that setStatusBarFullTransparent added and switches to dark
		    // status bar icons.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		        }
		    Intent tdIntent = getIntent();
	  		// TdMc, tzname and lxdh must be present, because calling toString on a missing string
	  		// extra throws NullPointerException. Missing numeric extras fall back to 0, except
	  		// itype, which falls back to 2.
	  		tdName = tdIntent.getStringExtra("TdMc").toString();
	  		tdNo = tdIntent.getIntExtra("TdNo", 0);
	  		createUid = tdIntent.getIntExtra("CreateUid", 0);
	  		teamType = tdIntent.getIntExtra("itype", 2);
	  		ownerName = tdIntent.getStringExtra("tzname").toString();
	  		leaderPhone = tdIntent.getStringExtra("lxdh").toString();
	  		memberLimit = tdIntent.getIntExtra("xzrs", 0);
	  		noticeCount = tdIntent.getIntExtra("ggsl", 0);
	  		// Publishes the creator id and team number as strings on the shared MyApplication
	  		// object.
	  		AppData.setstr_jk_R_TdCjrId(String.valueOf(createUid));
	  		AppData.setstr_Jk_R_TdNo(String.valueOf(tdNo));
	  		// Caps the notice badge, so 150 becomes 99 and 42 stays 42. The value goes into
	  		// whichever count array the visible menu uses, owner or member.
	  		if(createUid==(int) AppData.getP_MyInfo().get(0).getIUserId()){
		  		if(noticeCount>= 100){
		  			this.ownerMenuCounts[0] = 99;
		  			}else{
		  				this.ownerMenuCounts[0] = noticeCount;
		  			}
		  		}else{
		  			if(noticeCount>= 100){
		  				this.memberMenuCounts[0] = 99;
		  				}else{
		  					this.memberMenuCounts[0] = noticeCount;
		  				}
	  				}
			/*******************************返回键*****************************************/
		    backButton =(ImageView)this.findViewById(R.id.Cl_tdcy_A_ImgIco);
			/*******************************查询条*****************************************/
			searchText = (TextView)this.findViewById(R.id.Cl_tdcy_A_lblSearch);
			// Opens Gg_Search with ifh=111. onActivityResult handles a result code of 111 by
			// reading the "search" extra.
			searchText.setOnClickListener(new OnClickListener()
	  		{
	  			@Override
	  			public void onClick(View v)
	  			{
	  					Intent intentSearch = new Intent();
	  				    intentSearch.putExtra("ifh", 111);
		  		        intentSearch.setClass(Cl_Td_CyLst_A.this, Gg_Search.class);
		  		        startActivityForResult(intentSearch,0); 
	  			}	
	  			});
			// Hidden until a non-empty keyword comes back. Clicking it empties the keyword, and
			// filterMembers("") then shows every member again.
			clearSearchButton =(ImageView)this.findViewById(R.id.Cl_tdcy_A_ImgClose);
			clearSearchButton.setVisibility(View.GONE);
			clearSearchButton.setOnClickListener(new OnClickListener()
	  		{
	  			@Override
	  			public void onClick(View v)
	  			{
	  				clearSearchButton.setVisibility(View.GONE);
	  				searchKeyword = "";
	  				filterMembers("");
	  				searchText.setText("");
	  			}	
	  			});
			/*******************************团名称*****************************************/
	  		nameText =(TextView)this.findViewById(R.id.Cl_tdcy_A_txtName);
	  		nameText.setText(tdName);
	  		disbandText  = (TextView)this.findViewById(R.id.Cl_tdcy_A_lblTcTd);
	  		// The creator can only disband the team and other members can only quit, so the same
	  		// view carries both meanings.
	  		if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
		  		disbandText.setText("解散团");
		  		}else{
		  			disbandText.setText("退出团");
	  				}
	  		memberCountText = (TextView)this.findViewById(R.id.Cl_tdcy_A_lblTdRs);
	  		disbandText.setOnClickListener(new OnClickListener()
	  		{
	  			@Override
	  			public void onClick(View v)
	  			{
	  				if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
				  			// Disbanding runs four delete requests, each with an encrypted
				  			// condition built from the team number and a fixed key string. The
				  			// fourth is given code 62, which the handler maps to a toast,
				  			// setResult(100) and finish. The first three are given 0, which no
				  			// handler case acts on.
				  			AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_A.this);
							builder.setTitle("解散团队")
			    			.setMessage("是否确认解散此团队，解散后与团相关的信息将会被一起清除?")
				    		.setPositiveButton("解散团队",  new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
				                // All four requests receive the same SecretUtil-encrypted
				                // condition text, except the third, which names the team column
				                // tdno instead of tdbh.
				                new Data_GgDel(secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)),
				    					 "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1",
				    					 mHandler,0,selectedIndex,AppData.getstrQm(),0).start();
				    			new Data_GgDel(secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)),
				    					 "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680",
				    					 mHandler,0,selectedIndex,AppData.getstrQm(),0).start();
				    			new Data_GgDel(secretUtil.encrypt("and tdno="+String.valueOf(tdNo)),
				    					 "d37d05393fd263fcc2156b891bedfa928433586590b76d1d3927ac20bd23f396",
				    					 mHandler,0,selectedIndex,AppData.getstrQm(),0).start();
				    			// Only this request carries code 62, so the screen closes when
				    			// this one reports back, whatever the other three do.
				    			new Data_GgDel(secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)),
				    					 "d37d05393fd263fcc2156b891bedfa92efe097fb871222a0d7e25a79b72e75cf",
				       					 mHandler,62,selectedIndex,AppData.getstrQm(),0).start();
				              }
				        })
				       .setNegativeButton("取消",null)
			           .create()
				       .show();
	  					}
	  				else{
			  	        AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_A.this);
					    builder.setTitle("退出团队")
									    .setMessage("是否确认退出此团队?")
									    .setPositiveButton("退出团队",  new DialogInterface.OnClickListener() {
									  			public void onClick(DialogInterface dialog, int which) {
									  				// Quitting deletes rows matched by both the team
									  				// number and the signed-in user's id. Only the
									  				// second request is given code 60, which makes the
									  				// handler toast, set result 100 and finish.
									  				new Data_GgDel(secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)+" and yhid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
									    					 "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680",
									    					 mHandler,0,selectedIndex,AppData.getstrQm(),0).start();
									    			new Data_GgDel(secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)+" and yhid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
									    					 "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1",
									       					 mHandler,60,selectedIndex,AppData.getstrQm(),0).start();
										        }
									  		})
									  		.setNegativeButton("取消",null)
									  		.create()
									  		.show();
	  						}
		  		}	
	  			});
	  		/*******************************团对象显示区*****************************************/
	  		menuGrid = (GridView)this.findViewById(R.id.Cl_tdcy_A_Gv);
	        // Six columns, because both the owner and the member menu have exactly six entries.
	        menuGrid.setNumColumns(6);
	        if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
		        menuAdapter =new Adp_MoreMenu_E(this,ownerMenuLabels,ownerMenuIcons,ownerMenuCounts);
	        	}
	        else{
	          menuAdapter =new Adp_MoreMenu_E(this,memberMenuLabels,memberMenuIcons,memberMenuCounts);
	        	}
			menuGrid.setAdapter(menuAdapter);
			menuGrid.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Dispatch uses the label text of the tapped cell rather than its position, so
					// the owner and member menus can order entries differently. Every if is tested
					// in turn, and the notice check uses contains so that it matches both "公告" and
					// "公告管理".
					TextView label=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
					Intent intent = new Intent();
					if(label.getText().toString().equals("联系团长"))
					{
						// Code 34 fills the shared popup with the two leader contact actions and
						// shows it.
						mHandler.sendEmptyMessage(34);
					}
					if(label.getText().toString().contains("公告"))
					{
						intent.putExtra("tdno", tdNo);
			  		    intent.putExtra("tdmc", tdName);
			  		    // The creator opens Cl_TdGg_Lst and everyone else opens Cl_TdGg_Lst_A,
			  		    // each with the team number and name.
			  		    if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
							intent.setClass(Cl_Td_CyLst_A.this, Cl_TdGg_Lst.class);
						   }else{
							intent.setClass(Cl_Td_CyLst_A.this, Cl_TdGg_Lst_A.class);
						   	}
						startActivityForResult(intent,0);
					}
					if(label.getText().toString().equals("团设置"))
					{
						intent.putExtra("tdmc", tdName);
			  		    intent.putExtra("tdno", tdNo);
			  		    intent.setClass(Cl_Td_CyLst_A.this, Cl_Td_MyCar_Set.class);
						startActivityForResult(intent,1);
					}
					if(label.getText().toString().equals("投诉"))
					{
						// The team number is sent as a String here, while the notice and settings
						// screens receive it as an int. opt is 1 for the creator and 0 otherwise.
						intent.putExtra("tdno", String.valueOf(tdNo));
						if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
					    intent.putExtra("opt", 1);
						}else{
						intent.putExtra("opt", 0);	
						}
						intent.setClass(Cl_Td_CyLst_A.this, Cl_TdTsMy.class);
						startActivityForResult(intent,0);
					}
					if(label.getText().toString().equals("投诉管理"))
					{
						intent.putExtra("tdno", String.valueOf(tdNo));
						if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
					    intent.putExtra("opt", 1);
						}else{
						intent.putExtra("opt", 0);	
						}
						intent.setClass(Cl_Td_CyLst_A.this, Cl_TdTsMy.class);
						startActivityForResult(intent,0);
					}
					if(label.getText().toString().equals("团修改"))
					{ 
						 // A fresh Intent is used, and this screen receives the team number under
						 // the key "id".
						 intent = new Intent();
		  		         intent.putExtra("id", tdNo);
		  		         intent.setClass(Cl_Td_CyLst_A.this,Cl_Td_Mody.class);
		  		         startActivityForResult(intent,0);
					}
			
					if(label.getText().toString().equals("运动排行"))
					{
						// The ranking screen gets the team number as a String together with the
						// team type from the itype extra.
						intent.putExtra("tdno", String.valueOf(tdNo));
					    intent.putExtra("type", teamType);
					  	intent.putExtra("tdname", tdName);
					   	intent.setClass(Cl_Td_CyLst_A.this, Yd_Lst_Ph_TdCy.class);
						startActivityForResult(intent,0);
					}
					if(label.getText().toString().equals("成员位置"))
					{
						// On Android 10 and later the background set, which includes
						// ACCESS_BACKGROUND_LOCATION, must be fully granted. Earlier versions need
						// only coarse and fine location. These helpers only check permissions and
						// never request them. On a miss, the message box offers the settings page
						// with permissionState 2, and the map does not open.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		                    if (!checkBackgroundLocationPermissions()) {
		                    	msgBoxImage.setImageResource(R.drawable.t_ggmsg_alg);
				  				msgBoxTitle.setText("查阅团队人员位置，需要先开启自己的定位权限，请先开启权限！");//弹出对话框，提示用户没权限
				  				msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
				  				msgBoxOkButton.setText("现在去设置");
				  				permissionState = 2;
		                        return;
		                    }
		                } else {
		                    if (!checkLocationPermissions()) {
		                    	msgBoxImage.setImageResource(R.drawable.t_ggmsg_alg);
				  				msgBoxTitle.setText("查阅团队人员位置，需要先开启自己的定位权限，请先开启权限！");//弹出对话框，提示用户没权限
				  				msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
				  				msgBoxOkButton.setText("现在去设置");
				  				permissionState = 2;
		                        return;
		                    }
		                }
						// Before the map opens, positions and the two team settings are copied
						// into the first user-info entry. positions is non-empty only after codes
						// 13 and 131 have both been handled, so an early tap stores the initial
						// empty list. An empty team name clears all three values instead.
						if(!tdName.equals("")){
							if(myTdSetRequest!=null){
							AppData.getP_MyInfo().get(0).setArrTdYj(positions);
						    AppData.getP_MyInfo().get(0).setItdcj(myTdSetRequest.getIcjsz());
							AppData.getP_MyInfo().get(0).setItdyj(myTdSetRequest.getIyjid());
							}
						}
						else{
							 positions = new ArrayList<LatLng>();
						     AppData.getP_MyInfo().get(0).setArrTdYj(positions);
							 AppData.getP_MyInfo().get(0).setItdcj(0);
							 AppData.getP_MyInfo().get(0).setItdyj(0);
						}
						 Intent intentGis = new Intent();
						 intentGis.putExtra("tdno",tdNo);
						 intentGis.putExtra("tdname",tdName);
			  		     intentGis.setClass(Cl_Td_CyLst_A.this, Map_Tddw.class);
					     startActivityForResult(intentGis,0);
					}
				}
			});
			/*******************************团对象显示区*****************************************/
			memberList =(ListView)this.findViewById(R.id.Cl_tdcy_A_Lv);
			backButton.setOnClickListener(new OnClickListener()
			{
					@Override
					public void onClick(View arg0) 
					{
						finish();//返回
					}	
			});
			/*******************功能菜单************************/
	  		//进入更多菜单
			moreMenuView =LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);	
			// Setting a background drawable on the focusable popup lets a touch outside it dismiss
			// it. Codes 33 and 34 swap the grid's adapter before each showing.
			moreMenuPopup = new PopupWindow(moreMenuView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			moreMenuPopup.setFocusable(true);
			moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
			moreMenuGrid = (GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
			moreMenuCancel  =(TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
	  		moreMenuCancel.setOnClickListener(new OnClickListener()
	  		{
	  			@Override
	  			public void onClick(View v)
	  			{
	  				moreMenuPopup.dismiss();
	  			}	
	  			});
	        moreMenuGrid.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The popup closes first, and the tapped cell's label then picks the action.
					// Several labels handled below do not appear in this class's menu arrays, so
					// those branches run only if such a label reaches the grid.
					moreMenuPopup.dismiss();
					TextView label=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
					Intent intent = new Intent();
					if(label.getText().toString().equals("致电团长")){
						// If the permission was just requested, nothing is dialled. Otherwise
						// ACTION_CALL dials leaderPhone directly, and any exception, such as a
						// revoked permission, only shows a toast.
						if(!requestCallPhonePermission()){
							return;
					   	} else {
							try {
								intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"+leaderPhone));
								startActivityForResult(intent, 1);
							} catch (Exception ex) {
								Toast.makeText(Cl_Td_CyLst_A.this,"请在安卓系统设置里面，开启位动酷跑的电话拨打权限!",Toast.LENGTH_LONG).show();
						  	  }}
						}
					if(label.getText().toString().equals("飞信团长"))
					{
					    // Yd_Fx_Add receives the creator as the recipient, with fxly 4 and the
					    // source text "来自团队".
					    intent.putExtra("jsrid",createUid);
					     intent.putExtra("jsrname",ownerName);
					     intent.putExtra("jsrsex",ownerSex);
					     intent.putExtra("jsrtx",ownerAvatar);
					     intent.putExtra("jsrly","来自团队");
						 intent.putExtra("fxly", 4);
						 intent.setClass(Cl_Td_CyLst_A.this,Yd_Fx_Add.class);
						 startActivityForResult(intent,0);
					}
					if(label.getText().toString().equals("致电Ta")){
				   	    if(!requestCallPhonePermission()){
				 			return;
				   	    } else {
						 try {
							 intent = new Intent(Intent.ACTION_CALL);
							 // selectedIndex was set by code 33 when the row was tapped, so it
							 // indexes members.
							 intent.setData(Uri.parse("tel:"+members.get(selectedIndex).getstrUserLxDh()));
							 startActivityForResult(intent, 1);
						 } catch (Exception ex) {
							  Toast.makeText(Cl_Td_CyLst_A.this,"请在安卓系统设置里面，开启位动酷跑的电话拨打权限!",Toast.LENGTH_LONG).show();
						  }}
						}
				    if(label.getText().toString().equals("飞信Ta"))
					{
						intent.putExtra("jsrid",members.get(selectedIndex).getIuserid());
					    intent.putExtra("jsrname",members.get(selectedIndex).getstrUserName());
					    intent.putExtra("jsrsex",members.get(selectedIndex).getstrUserSex());
					    intent.putExtra("jsrtx",members.get(selectedIndex).getstrUserTx());
					    intent.putExtra("jsrly","来自团队");
						intent.putExtra("fxly", 4);
						intent.setClass(Cl_Td_CyLst_A.this,Yd_Fx_Add.class);
						startActivityForResult(intent,0);
					}
				    if(label.getText().toString().equals("Ta的主页"))
					{
						intent.putExtra("opt",0);
						intent.putExtra("id",members.get(selectedIndex).getIuserid());
						intent.setClass(Cl_Td_CyLst_A.this, Yd_Stu_Page.class);
						startActivityForResult(intent,0);
					}
				    if(label.getText().toString().equals("点赞Ta")){
				    	// Sends an encrypted increment for the member's yddz and raises the local
				    	// count by one at the same time. notifyDataSetChanged then repaints the
				    	// row without waiting for a reload.
				    	editRequest = new Data_GgEdit("6ed69d9fad6e79546674eadd6474a96c7cf24d958da3e5a862c8a6a2b8e1c257",secretUtil.encrypt("and userid="+String.valueOf(members.get(selectedIndex).getIuserid())),secretUtil.encrypt("yddz=yddz+1"),mHandler,Cl_Td_CyLst_A.this,0,0,AppData.getstrQm(),0);
				    	editRequest.start();
				    	members.get(selectedIndex).setIyddz(members.get(selectedIndex).getIyddz()+1);
				    	adapter.notifyDataSetChanged();
				    	}
					if(label.getText().toString().equals("踢出团")){
						// The signed-in user cannot kick themselves. The check compares user ids,
						// not list positions.
						if(members.get(selectedIndex).getIuserid()==AppData.getP_MyInfo().get(0).getIUserId()){
						    	 Toast.makeText(Cl_Td_CyLst_A.this,"自己不能把自己踢出去!",
									 Toast.LENGTH_LONG).show();
						    	return;
						      }
						AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_A.this);
					    builder.setTitle("踢出成员")
									    .setMessage("是否确认踢出此成员:"+members.get(selectedIndex).getstrUserName()+"?")
									    .setPositiveButton("踢出成员",  new DialogInterface.OnClickListener() {
									  			public void onClick(DialogInterface dialog, int which) {
									  				// The condition uses the member's own getstrTdBh
									  				// plus their user id. The first delete is given code
									  				// 2, which reloads the member list through mHandler.
									  				// A system message then informs the removed member.
									  				String condition = secretUtil.encrypt("and tdbh="+members.get(selectedIndex).getstrTdBh()+" and yhid="+String.valueOf(members.get(selectedIndex).getIuserid()));
									    			new Data_GgDel(condition,
									    				"d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1",mHandler,2,0,AppData.getstrQm(),0).start();
									    			new Data_GgDel(condition,
									    					 "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680",mHandler,0,0,AppData.getstrQm(),0).start();
									    			sysMsgRequest = new Data_SysMsg_Add(members.get(selectedIndex).getIuserid(),
									    					"团队踢出通知","您已被团:"+tdName+"["+String.valueOf(tdNo)+"]"+"清理出团!",Cl_Td_CyLst_A.this,mHandler,0,AppData.getstrQm());
									    			sysMsgRequest.start();
										        }
									  		})
									  		.setNegativeButton("取消",null)
									  		.create()
									  		.show();
						}
				    if(label.getText().toString().equals("转让团")){
				    	if(members.get(selectedIndex).getIuserid()==AppData.getP_MyInfo().get(0).getIUserId()){
					    	 Toast.makeText(Cl_Td_CyLst_A.this,"团本身就是您创建的!",
								 Toast.LENGTH_LONG).show();
					    	return;
					     }
						AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_A.this);
					    builder.setTitle("团队转让")
							   .setMessage("是否确认转让此团至成员: "+members.get(selectedIndex).getstrUserName()+" 名下?")
							   .setPositiveButton("确定转让",  new DialogInterface.OnClickListener() {
							  			public void onClick(DialogInterface dialog, int which) {
							  				// Transfer writes the chosen member's id into CjrID
							  				// for this team and notifies them. createUid in this
							  				// activity is not updated, so the owner menus stay
							  				// visible until the screen is opened again.
							  				editRequest = new Data_GgEdit("d37d05393fd263fcc2156b891bedfa92efe097fb871222a0d7e25a79b72e75cf",
									    			secretUtil.encrypt("and tdbh="+String.valueOf(tdNo)),
									    			secretUtil.encrypt("CjrID="+String.valueOf(members.get(selectedIndex).getIuserid())),
									    		    mHandler,Cl_Td_CyLst_A.this,0,0,AppData.getstrQm(),0);
									    	editRequest.start();
									    	sysMsgRequest = new Data_SysMsg_Add(members.get(selectedIndex).getIuserid(),
									    			"团队转让通知","团:"+tdName+"["+String.valueOf(tdNo)+"]"+"已转让至您名下!",Cl_Td_CyLst_A.this,mHandler,0,AppData.getstrQm());
									    	sysMsgRequest.start();
								        }
							  		})
							  		.setNegativeButton("取消",null)
							  		.create()
							  		.show();
				   	    }
				       if(label.getText().toString().equals("送Ta礼物")){
					    	 Intent intentLw = new Intent();
					    	 intentLw.putExtra("uid", members.get(selectedIndex).getIuserid());
					    	 intentLw.putExtra("username", members.get(selectedIndex).getstrUserName());
					    	 intentLw.setClass(Cl_Td_CyLst_A.this, Yd_Lst_Lw.class);
							 startActivityForResult(intentLw,0);
					      }
				       if(label.getText().toString().equals("关注Ta")||label.getText().toString().equals("取消关注")){
				    	   if(members.get(selectedIndex).getIuserid()==AppData.getP_MyInfo().get(0).getIUserId()){
						    	 Toast.makeText(Cl_Td_CyLst_A.this,"自己不需要关注自己!",
									 Toast.LENGTH_LONG).show();
						    	 return;
					     }
						 // The follow flag getIsfgz selects the action. With 0, a follow request
						 // is sent, the count rises by one and the flag becomes 1. Otherwise the
						 // follow row is deleted, the count drops by one and the flag becomes 0.
						 // The local state changes without waiting for the server.
						 if(members.get(selectedIndex).getIsfgz()==0){
								Data_YdGz_Add gzRequest = new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),members.get(selectedIndex).getIuserid(),mHandler,0,AppData.getstrQm());
								gzRequest.start();
								members.get(selectedIndex).setIgzsl(members.get(selectedIndex).getIgzsl()+1);
								members.get(selectedIndex).setIsfgz(1);
								adapter.notifyDataSetChanged();
								Toast.makeText(Cl_Td_CyLst_A.this,"您已关注",Toast.LENGTH_LONG).show();
								}
								else{
						    new Data_GgDel(secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and gzrid="+String.valueOf(members.get(selectedIndex).getIuserid())),
				    					 "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
				    					 mHandler,0,0,AppData.getstrQm(),0).start();
						    members.get(selectedIndex).setIgzsl(members.get(selectedIndex).getIgzsl()-1);
						    members.get(selectedIndex).setIsfgz(0);
						    adapter.notifyDataSetChanged();
						    Toast.makeText(Cl_Td_CyLst_A.this,"您已取消关注",Toast.LENGTH_LONG).show();	 
								}
				      }				       
				       if(label.getText().toString().equals("加为好友")){
				    	   if(members.get(selectedIndex).getIuserid()==AppData.getP_MyInfo().get(0).getIUserId()){
						    	 Toast.makeText(Cl_Td_CyLst_A.this,"自己不需要加自己为好友!",
									 Toast.LENGTH_LONG).show();
						    	 return;
						}
				    	// Existing friends, those with getIsfhy equal to 1, are rejected before
				    	// any dialog is built.
				    	if(members.get(selectedIndex).getIsfhy()==1){
						    	 Toast.makeText(Cl_Td_CyLst_A.this,"对方已是您的好友,无需重复加入!",
									 Toast.LENGTH_LONG).show();
						    	 return;
						}
				    	     // These four fields outlive the click. userName is read again when
				    	     // code 35 sends the add-friend request.
				    	     avatarPath = members.get(selectedIndex).getstrUserTx();
				    	     userName = members.get(selectedIndex).getstrUserName();
						 	 userDept = members.get(selectedIndex).getstrSf();
						     userCity = members.get(selectedIndex).getstrCs();
						     addFriendView = LayoutInflater.from(Cl_Td_CyLst_A.this).inflate(R.layout.cl_gxaddqr_cy, null);
						     friendNickLabel = (TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
						     friendAvatar = (ImageView)addFriendView.findViewById(R.id.cl_GxAddQr_A_imgTx);
							 friendPhoneInput = (EditText)addFriendView.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
							 friendCityInput = (EditText)addFriendView.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
							 friendAvatarImage = (ImageView)addFriendView.findViewById(R.id.cl_GxAddQr_A_imgWzGx);
							 friendPhoneLabel = (TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
							 friendCityLabel = (TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblSsCs);
							 // getP_Bgxms switches the two captions between the school and office
							 // wording. The inputs always show the member's getstrSf and getstrCs
							 // values.
							 if(AppData.getP_Bgxms()){
									friendCityLabel.setText("班级名称");
									friendPhoneLabel.setText("院系名称");
								}
							 else{
									friendCityLabel.setText("部门名称");
									friendPhoneLabel.setText("处室名称");
								  }
							 friendPhoneInput.setText(userDept);
							 friendCityInput.setText(userCity);
							 selectState = 1;
							 // An empty avatar path shows the default picture. Otherwise the path
							 // is appended to the image server base and loaded through loadImage.
							 if(avatarPath.equals("")){
								friendAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
								}
								else{
									loadImage("http://images.example:8803/"+avatarPath, friendAvatar);
									}
							 friendNickLabel.setText(userName);
							 
							 friendAvatarImage.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v)
									{
									// Each tap flips selectState between 1 and 0 and swaps the
									// checkbox image to match.
									if(selectState==1){
										friendAvatarImage.setImageResource(R.drawable.t_gg_qx10);
										selectState = 0;
										}
									else{
										friendAvatarImage.setImageResource(R.drawable.t_gg_qx11);
										selectState = 1;
										}
									}
									
									});
					    	// The dialog cannot be cancelled by Back. Only its buttons close it.
					    	// Confirming stores the target id in pendingAction and starts
					    	// Data_PdSfHy with code 35, and the handler decides from its getIzt
					    	// what to do next.
					    	dialog = new AlertDialog.Builder(Cl_Td_CyLst_A.this)
							.setTitle("添加Ta为好友")
							.setView(addFriendView)
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
					    	{
							public void onClick(DialogInterface dialog,	int whichButton)
							{
								pendingAction = members.get(selectedIndex).getIuserid();
								checkFriendRequest = new Data_PdSfHy(Cl_Td_CyLst_A.this, AppData.getP_MyInfo().get(0).getIUserId(),members.get(selectedIndex).getIuserid(), 35,mHandler, AppData.getstrQm());
								checkFriendRequest.start();
								dialog.dismiss();
							}
							})
							.setNegativeButton("取消", null).create();
							dialog.show();
				    	}
				    }});
				//*****************************图片弹出区*****************************************/
				photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
				// Full-screen avatar viewer filled by code 3. Tapping anywhere on its layout
				// closes it.
				photoPopup = new PopupWindow(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				photoPopup.setFocusable(true);
		  		//设置默认获取焦点
		  		photoImage = (ImageView)photoView.findViewById(R.id.Gg_img_photo_C);
		  		photoLayout = (RelativeLayout)photoView.findViewById(R.id.Gg_Rel_photo_C);
		  		photoLayout.setOnClickListener(new OnClickListener()
		  		{
		  			@Override
		  			public void onClick(View v)
		  			{
		  				photoPopup.dismiss();
		  			}	
		  		   });
				msgBoxView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
				msgBoxPopup = new PopupWindow(msgBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The message box is not focusable, so only its OK button closes it.
				msgBoxPopup.setFocusable(false);
				msgBoxPopup.setBackgroundDrawable(new BitmapDrawable());
				msgBoxTitle = (TextView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
				msgBoxOkButton = (TextView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
				msgBoxImage = (ImageView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
				msgBoxImage.setImageResource(R.drawable.t_ggmsg_alg);
				msgBoxOkButton.setText("现在去设置");
				msgBoxTitle.setText("");
				msgBoxOkButton.setOnClickListener(new OnClickListener()
				{
						@Override
						public void onClick(View arg0) 
					    
						{
							// When the button reads "关闭窗口" it only closes the box. Otherwise, for
							// permissionState 1 or 2, it opens the system details page for this
							// package, ignores any failure, and then closes the box.
							if(msgBoxOkButton.getText().equals("关闭窗口"))
				    		{
				    			msgBoxPopup.dismiss();
				    		}
							else
				    		{
							if(permissionState==1){
								try {
									Intent intentcall = new Intent();
									intentcall.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
									intentcall.setData(Uri.fromParts("package",getPackageName(), null));
									startActivity(intentcall);
									} catch (Exception e) {
							   	}
								}
								else if(permissionState==2){
								try {
									Intent intentcall = new Intent();
									intentcall.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
									intentcall.setData(Uri.fromParts("package",getPackageName(), null));
									startActivity(intentcall);
									} catch (Exception e) {
							   	}
								
								}
							msgBoxPopup.dismiss();
							}
							}	
						});
			 // Initial load. The encrypted condition limits rows to this team with cyzt=0, and the
			 // reply code 1 fills the list. The team settings request that follows chains into
			 // codes 13 and 131 to load the area points.
			 memberListRequest = new Data_TdCyLst_Qy(this,tdNo,(int) AppData.getP_MyInfo().get(0).getIUserId(),
					 new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
                     AppData.getP_MyInfo().get(0).getArrTdYj(), AppData.getP_MyInfo().get(0).getItdcj(),mHandler,1,
        		    secretUtil.encrypt("and tdbh="+tdNo+" and cyzt=0"),AppData.getstrQm());
			 memberListRequest.start();
			 myTdSetRequest = new Data_GetMyTdSet(Cl_Td_CyLst_A.this, tdNo,(int) AppData.getP_MyInfo().get(0).getIUserId(),mHandler,13,AppData.getstrQm());
			 myTdSetRequest.start();
	}

//修改查询条的内容
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	   super.onActivityResult(requestCode, resultCode, data);
	   // A result code of 115 from any launched screen triggers the same reload as onCreate.
	   if(resultCode==115){
		 memberListRequest = new Data_TdCyLst_Qy(Cl_Td_CyLst_A.this,tdNo,(int) AppData.getP_MyInfo().get(0).getIUserId(),
				 new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
	                AppData.getP_MyInfo().get(0).getArrTdYj(), AppData.getP_MyInfo().get(0).getItdcj(),mHandler,1,
	    		    secretUtil.encrypt("and tdbh="+tdNo+" and cyzt=0"),AppData.getstrQm());
		 memberListRequest.start();
		}
	   // A result code of 111 comes from the search screen. data must carry the "search" extra,
	   // because a null keyword would throw on equals.
	   if(resultCode==111){
		   //修改显示数据条
		   searchKeyword = data.getStringExtra("search");
		   searchText.setText(searchKeyword);
		   if(searchKeyword.equals("")){
			   clearSearchButton.setVisibility(View.GONE);
		   	   }
		   else{
			   clearSearchButton.setVisibility(View.VISIBLE);
			   }
		    filterMembers(searchKeyword);
		   }
	} 




	/**
	 * Binds one row per member from the list handed to its constructor. Each row's tap targets
	 * post a Message to the activity's mHandler with the row position in arg1, so all actions run
	 * through the handler rather than inside the adapter.
	 */
	class Adpbase extends BaseAdapter{
		Context context;
		private VH holder;
		private long myUserId;
		private long creatorId;
		private ArrayList<Item_TdInfo_Cy> items=new ArrayList<Item_TdInfo_Cy>();	
		public Handler handler =new Handler();	
        int flag;
        int flagState;

		public Adpbase(Context context, ArrayList<Item_TdInfo_Cy> items, long myUserId, long creatorId, Handler mHandler) {
			this.context = context;
			this.items = items;
			this.myUserId = myUserId;
			this.creatorId = creatorId;
		}


		// 获取该adapter需要绑定的数据数目
		@Override
		public int getCount() {
			return items.size();
		}

		// 获取数据集中与指定索引对应的数据项
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		// 取在列表中与指定索引对应的行id
		@Override
		public long getItemId(int position) {
			// Row ids are just positions, which are only meaningful for the current
			// filteredMembers list.
			return position;
		}

		String title;
	    String value;
		Item_TdInfo_Cy currentItem;
		
		@SuppressLint("ResourceAsColor")
		@Override
         public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when possible and keeps a VH in its tag, so findViewById runs
			// only once per inflated row.
			View view = null;
			if (convertView == null) {
				holder = new VH();
				view = LayoutInflater.from(context).inflate (R.layout.cl_tycy_lst_item_a, null);
				holder.nameLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblName);
				holder.telLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblTel);
				holder.noteLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblNote);
				holder.rqLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblRq);
				holder.jkBjLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblJkBj);
				holder.avatarImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_imgTx);
				holder.sexImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgXb);
				holder.vipBsImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgVipBs);
				holder.vipCbImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_imgVipCb);
				holder.vipDjImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgVipDj);
				holder.bdDhImage = (ImageView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgBdDh);
				holder.gxWzLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblGxWz);
				holder.itemLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout2);
				holder.zxBsLabel = (TextView)view.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblZxBs);
				view.setTag(holder);}
			else {
				view = convertView;
				holder = (VH) view.getTag();}
			currentItem = items.get(position);
			// Compares against the activity's createUid, not the creatorId passed in, to mark the
			// creator's row with "(团长)".
			if(createUid==currentItem.getIuserid()){
				holder.nameLabel.setText(currentItem.getstrUserName()+"(团长)");
				this.holder.nameLabel.setTextColor(R.color.red);
			}
			else{
				holder.nameLabel.setText(currentItem.getstrUserName());
				this.holder.nameLabel.setTextColor(R.color.black);
			}
			// gxWzLabel is shown only when getIyxjk is 1 and hidden otherwise, so a reused row
			// never keeps a stale state.
			if(currentItem.getIyxjk()==1){
				holder.gxWzLabel.setVisibility(View.VISIBLE);
			}
			else{
				holder.gxWzLabel.setVisibility(View.GONE);
			}
			// A VIP member with getIvipqxys equal to 1 hides location, alarm and online state
			// behind fixed text. Every other member, VIP or not, shows the real values in the same
			// format.
			if(currentItem.getIvipsyts()>0){
				if(currentItem.getIvipqxys()==1){
					holder.zxBsLabel.setVisibility(View.GONE);
					holder.rqLabel.setText("所在地: VIP特权已隐藏");
					holder.jkBjLabel.setText("安全报警：VIP特权已隐藏");
					holder.noteLabel.setText("在线情况：VIP特权已隐藏");
					holder.jkBjLabel.setTextColor(R.color.sbc_header_text);
					}
				else{
					if(currentItem.getIisonline()==1){
						holder.zxBsLabel.setVisibility(View.VISIBLE);
						}
					else{
						holder.zxBsLabel.setVisibility(View.GONE);
						}
					// The distance is getIjl divided by 1000 with one decimal place. For example,
					// 3800 becomes "距我3.8Km".
					holder.noteLabel.setText("在线情况："+currentItem.getstrZxQk()+"     距我"+String.format("%.1f",Double.valueOf(currentItem.getIjl())/(double) 1000)+"Km");
					holder.rqLabel.setText("所在地: " +currentItem.getstrSf()+" / "+currentItem.getstrCs());
					// The getIcjbj and getIyjbj flags pick the alarm text. Both 0 gives "未报警".
					// Otherwise the text turns orange-red: 1 and 0 gives "已超距", 0 and 1 gives
					// "已越界", and 1 and 1 gives both.
					if(currentItem.getIcjbj()==0&&currentItem.getIyjbj()==0){
					   holder.jkBjLabel.setText("安全报警：未报警");
					   holder.jkBjLabel.setTextColor(R.color.sbc_header_text);
					   }else{
						   holder.jkBjLabel.setVisibility(View.VISIBLE);
						   holder.jkBjLabel.setTextColor(Color.rgb(255, 99, 71));
						   if(currentItem.getIcjbj()==1&&currentItem.getIyjbj()==0){
						    holder.jkBjLabel.setText("安全报警：已超距");}
					        if(currentItem.getIcjbj()==0&&currentItem.getIyjbj()==1){
						    holder.jkBjLabel.setText("安全报警：已越界");}
					        if(currentItem.getIcjbj()==1&&currentItem.getIyjbj()==1){
						    holder.jkBjLabel.setText("安全报警：已超距 已越界");}
						   }
					}
				}
			else{
				if(currentItem.getIisonline()==1){
					holder.zxBsLabel.setVisibility(View.VISIBLE);
					}
				else{
					holder.zxBsLabel.setVisibility(View.GONE);
					}
				// Non-VIP rows always show the full status, using the same rules as the
				// visible-VIP branch above.
				holder.noteLabel.setText("在线情况："+currentItem.getstrZxQk()+"     距我"+String.format("%.1f",Double.valueOf(currentItem.getIjl())/(double) 1000)+"Km");
				holder.rqLabel.setText("所在地: " +currentItem.getstrSf()+" / "+currentItem.getstrCs());
				if(currentItem.getIcjbj()==0&&currentItem.getIyjbj()==0){
				   holder.jkBjLabel.setText("安全报警：未报警");
				   holder.jkBjLabel.setTextColor(R.color.sbc_header_text);
				   }else{
					   holder.jkBjLabel.setVisibility(View.VISIBLE);
					   holder.jkBjLabel.setTextColor(Color.rgb(255, 99, 71));
					   if(currentItem.getIcjbj()==1&&currentItem.getIyjbj()==0){
					    holder.jkBjLabel.setText("安全报警：已超距");}
				        if(currentItem.getIcjbj()==0&&currentItem.getIyjbj()==1){
					    holder.jkBjLabel.setText("安全报警：已越界");}
				        if(currentItem.getIcjbj()==1&&currentItem.getIyjbj()==1){
					    holder.jkBjLabel.setText("安全报警：已超距 已越界");}
					   }
			}
			// The phone text and call icon appear only when getIyxtel is 1, so code 17 can only
			// come from a member who shares a number.
			if(currentItem.getIyxtel()==1){
			    holder.telLabel.setText("联系电话："+currentItem.getstrUserLxDh());
			    holder.bdDhImage.setVisibility(View.VISIBLE);
			}else
			{holder.telLabel.setText("联系电话：用户未公开");
			holder.bdDhImage.setVisibility(View.GONE);
			}
			// Unlike the friend dialog, the avatar string is passed to the image loader as is,
			// without a base prefix.
			if(currentItem.getstrUserTx().equals(""))
			{
				holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			}
			else
			{
				DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.t_gg_loading7) //设置图片加载过程中显示的图片
								.showImageOnFail(R.drawable.t_gg_wrong7) //设置图片加载/解码过程中错误时候显示的图片
								.cacheInMemory(true)//设置下载的图片是否缓存在内存中
								.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
								.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
								.build();
				ImageLoader.getInstance().displayImage(currentItem.getstrUserTx(),holder.avatarImage,  options);	
		    		}
					// Any value other than "男" shows the female icon.
					if(currentItem.getstrUserSex().equals("男")){
						holder.sexImage.setImageResource(R.drawable.t_usersex_man);
						}else{
							holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
				    	}
				    // VIP rows show all three badges and a red name, overriding the name colour
				    // set earlier. Non-VIP rows hide the badges and reset the name to black.
				    if(currentItem.getIvipsyts()>0){
				    	holder.vipCbImage.setVisibility(View.VISIBLE);
				    	holder.vipBsImage.setVisibility(View.VISIBLE);
				    	holder.vipDjImage.setVisibility(View.VISIBLE);
				    	holder.nameLabel.setTextColor(Color.rgb(214, 0, 57));
				    	// The rank badge follows the signed-in user's getIhylx, not the row's.
				    	// Values outside 1 to 6 leave whatever image the reused view already had.
				    	switch (AppData.getP_MyInfo().get(0).getIhylx()){
						case 1:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip1);
							break;
						case 2:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip2);
							break;
						case 3:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip3);
							break;
						case 4:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip4);
							break;
						case 5:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip5);
							break;
						case 6:
							holder.vipDjImage.setImageResource(R.drawable.t_user_vip6);
							break;
						default:
							break;
				    }
				    try {
				    	// Looks up a static R.drawable field named by getstrVipCb. getInt ignores
				    	// its argument for a static field. An unknown name throws
				    	// NoSuchFieldException, and the icon is then hidden.
				    	vipIconField = resourceClass.getField(currentItem.getstrVipCb());
			            int vipIconId = vipIconField.getInt(vipIconField.getName());
			            holder.vipCbImage.setImageResource(vipIconId);
				      }catch (Exception e) { 
				    	  holder.vipCbImage.setVisibility(View.GONE);
				      }
				    }else{
				    	holder.vipCbImage.setVisibility(View.GONE);
				    	holder.vipBsImage.setVisibility(View.GONE);
				    	holder.vipDjImage.setVisibility(View.GONE);
				    	holder.nameLabel.setTextColor(Color.rgb(0, 0, 0));
				      }
				    // Tags are reset on every bind because reused views carry the positions of
				    // earlier rows. The three listeners send codes 33 for a row tap, 3 for an
				    // avatar tap and 17 for a call tap.
				    holder.itemLayout.setTag(position);
				    holder.itemLayout.setOnClickListener(new OnClickListener()
				    		{
				    			@Override
				    			public void onClick(View v)
				    			{				    				
				    				RelativeLayout item=(RelativeLayout)v.findViewById(R.id.relativeLayout2);
		        					Message m = new Message();
		    						m.what=33;
		    						m.arg1 = Integer.parseInt(item.getTag().toString());
		    						Cl_Td_CyLst_A.this.mHandler.sendMessage(m);
				    			}	
				    	});
				    holder.avatarImage.setTag(position);
				    holder.avatarImage.setOnClickListener(new OnClickListener()
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{				    				
		    				ImageView item=(ImageView)v.findViewById(R.id.Cl_TdCy_Lst_Item_A_imgTx);
		        			Message m = new Message();
		    				m.what=3;
		    				m.arg1 = Integer.parseInt(item.getTag().toString());
		    				Cl_Td_CyLst_A.this.mHandler.sendMessage(m);
		    			}	
		      });
				    holder.bdDhImage.setTag(position);
				    holder.bdDhImage.setOnClickListener(new OnClickListener()
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{				    				
		    				ImageView item=(ImageView)v.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgBdDh);
	        				Message m = new Message();
	    					m.what=17;
	    					m.arg1 = Integer.parseInt(item.getTag().toString());
	    					Cl_Td_CyLst_A.this.mHandler.sendMessage(m);
		    			}	
		      });
				return view;
				}
		}
	/**
	 * An empty keyword copies every member. Otherwise it keeps members whose name contains the
	 * keyword as a case-sensitive substring, so "李" keeps every name containing that character.
	 * The ListView then gets a new adapter over the new list.
	 */
	private void filterMembers(String keyword) {
		   filteredMembers = new ArrayList<Item_TdInfo_Cy>();
		   if(keyword.equals("")){
		   for (int k = 0; k < members.size(); k++) {
			    filteredMembers.add(members.get(k));
			    }
		   }else{
		   for (int k = 0; k < members.size(); k++) {
			   if(members.get(k).getstrUserName().contains(keyword)){
				   filteredMembers.add(members.get(k));
			   	}
			    }
		   }
		   adapter = new Adpbase(this,filteredMembers,AppData.getP_MyInfo().get(0).getIUserId(),createUid,mHandler);
		   adapter.notifyDataSetChanged();
		   memberList.setAdapter(adapter);
		}

  /**
   * Loads url into imageView with a loading placeholder, an error image, memory and disk caching,
   * and RGB_565 decoding to halve memory per pixel compared with ARGB_8888.
   */
  private void loadImage(String url, ImageView imageView) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.t_gg_loading7) //设置图片加载过程中显示的图片
					.showImageOnFail(R.drawable.t_gg_wrong7) //设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)//设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
					.build();
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
		
		/**
		 * Static holder for one row's views, stored as the row view's tag.
		 */
		static class VH {
			private TextView nameLabel;
			private TextView telLabel;
			private TextView noteLabel;
			private TextView rqLabel; 
			private ImageView avatarImage;
			private TextView jkBjLabel;
			private ImageView sexImage;
			private ImageView vipBsImage;
			private ImageView vipCbImage;
			private ImageView vipDjImage;
			private ImageView bdDhImage;
			private TextView gxWzLabel;
			private TextView zxBsLabel;
			private RelativeLayout itemLayout;
		}
		
	//*******************集合方法处理区****************************/
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Intent intent = new Intent();
            switch (msg.what) {
                case 33:
                	//列表位置换算为完整成员列表中的位置
                	selectedIndex = members.indexOf(filteredMembers.get(msg.arg1));
                	if(createUid==AppData.getP_MyInfo().get(0).getIUserId()){
                		moreMenuGrid.setNumColumns(leaderActionLabels.length);
                		RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams(); //取控件当前的布局参数
            			// The popup is 80 units per cell, scaled by getFblXs and truncated by the
            			// int cast. Six actions at a scale of 1.5 give 720 by 120.
            			linearParams.height=(int) (80*AppData.getP_MyInfo().get(0).getFblXs());
            			linearParams.width=(int) (80*leaderActionLabels.length*AppData.getP_MyInfo().get(0).getFblXs());
            			moreMenuGrid.setLayoutParams(linearParams);
            			moreMenuAdapter = new  Adp_MoreMenu(Cl_Td_CyLst_A.this, leaderActionLabels,leaderActionIcons,leaderActionCounts);
                		moreMenuGrid.setAdapter(moreMenuAdapter);
                		}
                	else{
                		moreMenuGrid.setNumColumns(memberActionLabels.length);
                		RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams(); //取控件当前的布局参数
            			linearParams.height=(int) (80*AppData.getP_MyInfo().get(0).getFblXs());
            			linearParams.width=(int) (80*memberActionLabels.length*AppData.getP_MyInfo().get(0).getFblXs());
            			moreMenuGrid.setLayoutParams(linearParams);
                		moreMenuAdapter = new  Adp_MoreMenu(Cl_Td_CyLst_A.this, memberActionLabels,memberActionIcons,memberActionCounts);
                		moreMenuGrid.setAdapter(moreMenuAdapter);
                		}
                	moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                	break;
                case 34:
                	// Same sizing rule with two cells. At a scale of 1.5 this gives 240 by 120.
                	moreMenuGrid.setNumColumns(leaderCallLabels.length);
            		RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams(); //取控件当前的布局参数
        			linearParams.height=(int) (80*AppData.getP_MyInfo().get(0).getFblXs());
        			linearParams.width=(int) (80*leaderCallLabels.length*AppData.getP_MyInfo().get(0).getFblXs());
        			moreMenuGrid.setLayoutParams(linearParams);
            		moreMenuAdapter = new  Adp_MoreMenu(Cl_Td_CyLst_A.this, leaderCallLabels,leaderCallIcons,leaderCallCounts);
            		moreMenuGrid.setAdapter(moreMenuAdapter);
                	moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                	break;
                case 35:
                	// -1 means no relation exists. It sends the request with the saved
                	// pendingAction and selectState and notifies the other user. 0 means a request
                	// is already waiting, and 1 means they are already friends. Only -1 sends
                	// anything.
                	switch(checkFriendRequest.getIzt()){
					case -1:
						 //准备添加好友!
						 new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(),userName,pendingAction,0,selectState,userName,
		                    		Cl_Td_CyLst_A.this, mHandler,0,AppData.getstrQm()).start();
		                 //进行系统通知!
		                 new Data_SysMsg_Add(pendingAction,"好友加入请求通知",
		                		 "好友:"+AppData.getP_MyInfo().get(0).getStrUserName()+"请求您加为好友,加为好友后,您们彼此可看到相互的位置!"+
		                	     " 请您在好友管理里面进行通过或拒绝!",Cl_Td_CyLst_A.this, mHandler,0,AppData.getstrQm()).start();
	                     Toast.makeText(Cl_Td_CyLst_A.this, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
						break;
					case 0:  
						    Toast.makeText(Cl_Td_CyLst_A.this, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
						break;
					case 1:
						Toast.makeText(Cl_Td_CyLst_A.this, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
						break;
				    }
                	break;
                case 3:
			    	 // Uses filteredMembers directly, because arg1 is a row position. An empty
			    	 // avatar falls back to a default picture chosen by sex.
			    	 if(filteredMembers.get(msg.arg1).getstrUserTx().equals("")){
						      if(filteredMembers.get(msg.arg1).getstrUserSex().equals("男")){
						    	  photoImage.setImageResource(R.drawable.t_myinfo_tx_mr);
						      	}
						      else{
						    	  photoImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
						      	}
						      }
						else
						    {
							 DisplayImageOptions options = new DisplayImageOptions.Builder()
					 	 				.showImageOnLoading(R.drawable.t_gg_loading7) //设置图片加载过程中显示的图片
							 			.showImageOnFail(R.drawable.t_gg_wrong7) //设置图片加载/解码过程中错误时候显示的图片
							 			.cacheInMemory(true)//设置下载的图片是否缓存在内存中
							 			.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
							 			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
							 		    .build();
							 		ImageLoader.getInstance().displayImage(filteredMembers.get(msg.arg1).getstrUserTx(),photoImage, options);						 			 										    	 
						}
					    photoPopup.showAtLocation(photoView, Gravity.TOP | Gravity.LEFT, 0, 0);
					    break;	    
				case 10:
					// Fetches one user's details for the id in arg1. The reply arrives as code 11.
					userInfoRequest = new Data_GetUserInfo(Cl_Td_CyLst_A.this,msg.arg1,11,mHandler,AppData.getstrQm());
				    userInfoRequest.start();
                	break;
                case 11:
                	// Inflates a read-only detail view from userInfoRequest's fields and shows it
                	// in a dialog with a single close button.
                	View view = LayoutInflater.from(Cl_Td_CyLst_A.this).inflate(R.layout.user_baseinfo, null);
                	TextView nameText = (TextView) view.findViewById(R.id.User_BaseInfo_Name); 
                	EditText xbText = (EditText) view.findViewById(R.id.User_baseinfo_txtXb); 
                	EditText zbText = (EditText) view.findViewById(R.id.User_baseinfo_txtZb);
                	EditText csnyText = (EditText) view.findViewById(R.id.User_baseinfo_txtCsNy); 
                	EditText lxdhText = (EditText) view.findViewById(R.id.User_baseinfo_txtLxDh);
                	EditText dzyjText = (EditText) view.findViewById(R.id.User_baseinfo_txtDzYj);
                	ImageView txText = (ImageView) view.findViewById(R.id.User_BaseInfo_imgTx);
                	nameText.setText(userInfoRequest.getUserName());
                	xbText.setText(userInfoRequest.getUserXb());
                	zbText.setText(userInfoRequest.getUserZb());
                	csnyText.setText(userInfoRequest.getUserCsNy());
                	lxdhText.setText(userInfoRequest.getUserLxDh());
                	dzyjText.setText(userInfoRequest.getUserDzYj());
                	new AlertDialog.Builder(Cl_Td_CyLst_A.this)
					.setTitle("人员信息查阅")
					.setView(view)
					.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					}).create().show();//创建按钮
					break;
                case 1:
                	
 		  		   // Reply to the member-list request. The member count label shows joined versus
 		  		   // limit, for example "加入5人/限制20人".
 		  		   members = memberListRequest.getArrInfo();
 		  		   filteredMembers = memberListRequest.getArrInfo();
 		  		   memberCountText.setText("加入"+String.valueOf(members.size())+"人/限制"+String.valueOf(memberLimit)+"人");
					 // An empty list means the team no longer exists, so the screen toasts and
					 // closes before touching the adapter.
					 if(members.size()==0){
						 //团队已解散或没有
						 Toast.makeText(Cl_Td_CyLst_A.this, "团队已不存在或已解散!", Toast.LENGTH_LONG).show();  
						 finish();
						 return;
					 		}
					// Stores the member id string from the reply on the shared MyApplication
					// object.
					memberId=memberListRequest.getStrCyID();
					AppData.setstr_Jk_R_TdCy(memberId);
					adapter = new Adpbase(Cl_Td_CyLst_A.this,filteredMembers,AppData.getP_MyInfo().get(0).getIUserId(),createUid,mHandler);
					adapter.notifyDataSetChanged();
					memberList.setAdapter(adapter);
					break;
                case 2:
                	// Sent by the kick flow. It repeats the initial query so the removed member
                	// disappears, and its reply comes back as code 1.
                	memberListRequest = new Data_TdCyLst_Qy(Cl_Td_CyLst_A.this,tdNo,(int) AppData.getP_MyInfo().get(0).getIUserId(),
                			new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
                			AppData.getP_MyInfo().get(0).getArrTdYj(), AppData.getP_MyInfo().get(0).getItdcj(),mHandler,1,
                			secretUtil.encrypt("and tdbh="+tdNo+" and cyzt=0"),AppData.getstrQm());
                	memberListRequest.start();
                	break;
                case 13:
                	// Team settings have arrived, and their getIyjid selects the area to fetch.
                	// The points come back as code 131.
                	yjGisRequest = new Data_GetYjGIS(Cl_Td_CyLst_A.this,myTdSetRequest.getIyjid(),mHandler,131,AppData.getstrQm());
	  				yjGisRequest.start();
	  				break;
                case 62:
        			Toast.makeText(Cl_Td_CyLst_A.this, "您的团队已解散!", Toast.LENGTH_LONG).show();    	
    				// Result 100 tells the launching screen that the team was disbanded or left.
    				// Code 60 below does the same after a quit.
    				setResult(100);
    				finish();	
                    break;	
                case 60:
                	Toast.makeText(Cl_Td_CyLst_A.this, "您已退出团队!", Toast.LENGTH_LONG).show();    	
    				setResult(100);
    				finish();	
                    break;
                case 131:
                	 positions = new ArrayList<LatLng>();
				     // Replaces positions with the fetched area points, which the member-map menu
				     // entry copies into the user info.
				     positions = yjGisRequest.getPts_Yj();
                     break;	
                case 17:
                	// The permission check comes first. If it fails, nothing else happens, and
                	// selectedIndex keeps its previous value.
                	if(!requestCallPhonePermission()){
            			return;
            		   } else {
                			//列表位置换算为完整成员列表中的位置
                			selectedIndex = members.indexOf(filteredMembers.get(msg.arg1));
                			AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_A.this);
                			builder.setTitle("致电")
                					.setMessage("您确定要给此团友致电吗?")
                					.setCancelable(false)
                					.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
                								public void onClick(DialogInterface dialog, int which) {
                								 try {
                								    		Intent intent = new Intent(Intent.ACTION_CALL);
                								    		intent.setData(Uri.parse("tel:"+members.get(selectedIndex).getstrUserLxDh()));
                								    		startActivityForResult(intent, 1);
                								    	} catch (Exception ex) {
                								    		Toast.makeText(Cl_Td_CyLst_A.this,"请在安卓系统设置里面，开启位动酷跑的电话拨打权限!",Toast.LENGTH_LONG).show();
                								    	  }
                								        }
                							})
                							.setNegativeButton("取消",null)
                							.create()
                							.show();
                	}
            		break;
                // Codes 100 and 99 both report a failed query with the same toast.
                case 100:
     			   Toast.makeText(Cl_Td_CyLst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
     			   break;
     			   
                case 99:
    			   Toast.makeText(Cl_Td_CyLst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
    			   break;
    			}
            super.handleMessage(msg);
        }
        
        };
	/**
	 * Member id string taken from the last list reply.
	 */
	private String memberId;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
		/**
		 * On 5.0 and later, the status bar is drawn transparent with content laid out beneath it.
		 * On 4.4 only the translucent flag is available. Earlier versions are left unchanged.
		 */
		protected void setStatusBarFullTransparent() {
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			    View decorView = getWindow().getDecorView();
			    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE ;
			    decorView.setSystemUiVisibility(option);
			    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			    getWindow().setStatusBarColor(Color.TRANSPARENT);
			  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			  }
			}
		
		//************************版本6动态权限申请区**************************
	
		  // 动态请求基本的定位权限（前台定位）
		  private boolean requestBasicLocationPermissions() {
		    boolean granted = true;
		    missingPermissions.clear();
		    // 遍历权限数组，将没有授权的定位权限放入list中，如果有没授权的权限，则发起授权请求。
		    for (int i = 0; i < locationPermissionsBasic.length; i++) {
		        if (ContextCompat.checkSelfPermission(this, locationPermissionsBasic[i]) != PackageManager.PERMISSION_GRANTED) {
		            missingPermissions.add(locationPermissionsBasic[i]);
		        }
		    }
		    if (missingPermissions.size() > 0) {
		        granted = false;
		        ActivityCompat.requestPermissions(this, locationPermissionsBasic,100);
		    }
	       return granted;
		    }
		    
		    // 动态检查后台定位权限是否开启
		    private boolean checkBackgroundLocationPermissions() {
		    boolean granted = true;
		    missingPermissions.clear();
		    for (int i = 0; i < locationPermissionsBackground.length; i++) {
		        if (ContextCompat.checkSelfPermission(this, locationPermissionsBackground[i]) != PackageManager.PERMISSION_GRANTED) {
		            missingPermissions.add(locationPermissionsBackground[i]);
		        }
		    }
		    if (missingPermissions.size() > 0) {
		        granted = false;
		    }
		    return granted;
		    }
		    // 动态检查定位权限是否开启
		    private boolean checkLocationPermissions() {
		    boolean granted = true;
		    missingPermissions.clear();
		    for (int i = 0; i < locationPermissions.length; i++) {
		        if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
		            missingPermissions.add(locationPermissions[i]);
		        }
		    }
		    if (missingPermissions.size() > 0) {
		        granted = false;
		    }
		    return granted;
		}
		    /**
		     * The basic and plain arrays hold the same two permissions. The background array adds
		     * ACCESS_BACKGROUND_LOCATION and is checked only on Android 10 and later.
		     */
		    private static String[] locationPermissionsBasic = new String[]{
		            Manifest.permission.ACCESS_COARSE_LOCATION,
		            Manifest.permission.ACCESS_FINE_LOCATION};
		    private static String[] locationPermissions  = new String[]{
			    		Manifest.permission.ACCESS_COARSE_LOCATION,
			    		Manifest.permission.ACCESS_FINE_LOCATION};
		    private static String[] locationPermissionsBackground = new String[]{
			    		Manifest.permission.ACCESS_COARSE_LOCATION,
			            Manifest.permission.ACCESS_FINE_LOCATION,
			            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
			/**
			 * Snapshot of the member chosen for the add-friend dialog. Each starts empty and is
			 * overwritten whenever the dialog is prepared.
			 */
			private String avatarPath = "";
			private String userName = "";
			private String userDept = "";
			private String userCity = "";
			
}

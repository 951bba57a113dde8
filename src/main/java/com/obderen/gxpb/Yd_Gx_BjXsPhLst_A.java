/*
 * Shows the members of a group loaded by a background task, and lets the user act on each one:
 * like, follow, share, send a gift, view a photo, and, through a bottom popup menu, open their
 * page, send a message or ask to be friends. Results reach one Handler, which the load task, the
 * list adapter and the other tasks are all handed. Each handler case keyed by msg.what updates
 * memberList in place and refreshes the adapter. selectedIndex, friendId and userName are shared
 * state: they are written when a row action arrives and read later by the menu, the friend dialog
 * and onActivityResult. The exit button removes the user's membership and closes the screen with
 * result 1.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Yd_Gx_BjXsPhLst_A extends Activity {
	public MyApplication AppData;
	private Context context;
	private RefreshListView listView;
	private View headerView;
	/**
	 * classId, listType, optionFlag, className and tipFlag come from the launching intent extras
	 * id, type, opt, mc and jrtz in onCreate; classId is also sent with the exit removal and to
	 * the notice screen.
	 */
	private int classId=0;
	private String className="";
	/**
	 * Replaced wholesale when message 1 arrives and empty before that, so row indexes in other
	 * messages only make sense after loading; from then on the current user's item sits at
	 * position 0 as well as at its own place.
	 */
	private ArrayList<Item_YdPx> memberList=new ArrayList<Item_YdPx>();
	private int listType=0;
	private TextView nameText,tipText;              //班级或教研组名称
	private TextView memberCountLabel;    //班级或教研组人数
	private int optionFlag;
	private ImageView backButton,exitButton,editButton;
	private Data_Gx_BjRyPm_A loadTask;//读取成员排名Web类
	private SecretUtil secretUtil=new SecretUtil();
	//弹出菜单
	private PopupWindow moreMenuPopup;
	private View moreMenuView;
	private GridView menuGrid;
	private TextView cancelLabel;
	private Adp_MoreMenu menuAdapter;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * The menu click listener matches the tapped cell's title against these exact strings, so
	 * changing a label here without changing the check there leaves that item doing nothing.
	 */
	private String[] menuLabels={"Ta的主页","飞信Ta","加为好友"};
	private int[] menuIcons={R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_qt311,R.drawable.t_gg_menu_sbzr3};
	private int[] menuCounts={0,0,0,0,0};
	private AlertDialog dialog;
	private Adp_YdPm_A memberAdapter;
	private int tipFlag=0,selectedIndex=0;      //新加入提示,选择序号
	//加为好友对话框控件
	private AlertDialog friendDialog;
	private EditText phoneEdit,cityEdit,searchEdit,inputEdit;
	private TextView userNickLabel,cityLabel,phoneLabel,hintLabel;
	private ImageView avatarImage,photoImage,checkImage;
	private View addFriendView,photoView;
	private PopupWindow photoPopup;
	private RelativeLayout photoLayout;
	/**
	 * checkState is the tick in the friend dialog, reset to 1 each time the dialog opens and
	 * passed into the friend-add task; friendId and userName are taken from the message that opens
	 * the popup menu.
	 */
	private int checkState=1,friendId=0;
	private String userName="",province="",city="",avatarUrl="";
	private Data_PdSfHy addFriendTask;
	/**
	 * 显示远程图片
	 * @param uri
	 * @param imageView
	 */
	private void loadImage(String uri,ImageView imageView){
		//创建DisplayImageOption
		DisplayImageOptions options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Loading is asynchronous: the loading image shows first, then the result or the failure
		// image, with results cached in memory and on disk.
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
	//礼物页面返回后更新数量
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10066 is acted on, and data must then be non-null because its extras
		// are read without a check. The lw extra picks which counter of the row at selectedIndex
		// grows by lwsl: for lw 2 and lwsl 3, a count of 5 becomes 8. Any other lw changes
		// nothing.
		if(resultCode==10066){
			int iLwFlag=data.getIntExtra("lw",0);
			int iLwSl=data.getIntExtra("lwsl",0);
			switch (iLwFlag){
				case 1:
					memberList.get(selectedIndex).setIwdbsl(memberList.get(selectedIndex).getIwdbsl()+iLwSl);
					memberAdapter.notifyDataSetChanged();
					break;
				case 2:
					memberList.get(selectedIndex).setIlwsl(memberList.get(selectedIndex).getIlwsl()+iLwSl);
					memberAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	//加载后的处理
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			Intent intent=new Intent();
			// Code 1 comes from the load task, 4 from the exit removal, and 34 from the
			// friend-state check. In the row cases arg1 is the index into memberList and arg2 is
			// used as that member's user id. Tasks created with code 0 reach no case here.
			switch (msg.what){
				case 1:   //载入班级排名
					memberList=loadTask.getInfo();
					// The count is set before the current user is copied to the top, so it shows
					// the real number: [A, B, Me, C] shows 4 people and then becomes [Me, A, B,
					// Me, C].
					memberCountLabel.setText("共有"+String.valueOf(memberList.size())+"人");
					int iPd=-1;
					for (int i=0;i<memberList.size();i++){
						if(memberList.get(i).getIuserId()==AppData.getP_MyInfo().get(0).getIUserId()){
							iPd=i;
							break;
						}
					}
					if(iPd>=0){
						// The same item object is inserted, not a copy, so a like or follow change
						// on either row shows on both.
						memberList.add(0,memberList.get(iPd));
					}
					//展示列表
					memberAdapter=new Adp_YdPm_A(optionFlag,memberList,0,Yd_Gx_BjXsPhLst_A.this,
							handler);
					// A new adapter, handed optionFlag and this handler, is made on every load
					// instead of refreshing the old one.
					listView.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					break;
				case 4:    //退出班级
					Yd_Gx_BjXsPhLst_A.this.setResult(1);
					Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"您已退出!",Toast.LENGTH_LONG).show();
					Yd_Gx_BjXsPhLst_A.this.finish();
					break;
				case 33:    //执行对应操作
					//设置按钮列数
					menuGrid.setNumColumns(menuLabels.length);
					//设置弹出窗口高度
					RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)menuGrid.getLayoutParams();
					// Both sizes scale 80 by the factor from getFblXs: with three labels and a
					// factor of 1.5 the grid is 120 tall and 360 wide.
					layoutParams.height=(int)(AppData.getP_MyInfo().get(0).getFblXs()*80.0);
					layoutParams.width=(int)(80*menuLabels.length*AppData.getP_MyInfo().get(0).getFblXs());
					menuGrid.setLayoutParams(layoutParams);
					//应用按钮
					menuAdapter=new Adp_MoreMenu(Yd_Gx_BjXsPhLst_A.this,menuLabels,menuIcons,menuCounts);
					menuGrid.setAdapter(menuAdapter);
					// These values are stored because the menu click and the friend dialog read
					// them later, after this message is gone; msg.obj must be non-null, since
					// toString is called on it.
					selectedIndex=msg.arg1;
					friendId=msg.arg2;
					userName=msg.obj.toString();
					moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
					break;
				case 34:    //好友状态判断结果
					// Result of the friend-state check started from the dialog. 0 and 1 only show
					// a toast. -1 sends the friend request together with a system message to the
					// member. Any other value shows nothing.
					switch (addFriendTask.getIzt()){
						case 0:
							Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"已经加入,但好友未通过!",Toast.LENGTH_LONG).show();
							break;
						case 1:
							Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"Ta已是您的好友了,无需重复加入!",
									Toast.LENGTH_LONG).show();
							break;
						case -1:
							// The checkState tick from the dialog is passed in here, and userName
							// appears twice in the arguments.
							Data_StuToHyAdd stuToHyAdd=new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(),
									userName,friendId,0,
									checkState,userName,Yd_Gx_BjXsPhLst_A.this,handler,
									0,AppData.getstrQm());
							stuToHyAdd.start();
							//添加系统消息
							Data_SysMsg_Add sysMsgAdd=new Data_SysMsg_Add(friendId,"好友加入请求通知","好友:"+AppData.getP_MyInfo().get(0).getStrUserName()+"请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!",
									Yd_Gx_BjXsPhLst_A.this,handler,0,AppData.getstrQm());
							sysMsgAdd.start();
							Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"已经加入,请等待对方审核!",Toast.LENGTH_LONG).show();
							break;
					}
					break;
				case 37:    //点赞处理
					SimpleDateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd");
					Date dateNow=new Date();
					String strDate=new SimpleDateFormat("yyyy-MM-dd").format(dateNow);
					strDate.replace("/","-");
					// The row's like flag decides the direction. Liking starts the add task and
					// raises the shown count at once, without waiting for the server.
					if(memberList.get(msg.arg1).getIisDz()==0){
						Data_YdDz_Add ydDzAdd=new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
								msg.arg2,handler,0,AppData.getstrQm());
						ydDzAdd.start();
						memberList.get(msg.arg1).setisDz(1);
						memberList.get(msg.arg1).setIdzsl(memberList.get(msg.arg1).getIdzsl()+1);
						memberAdapter.notifyDataSetChanged();
					}else{
						// Unliking sends a condition built from the user id, the member id and
						// today's date in yyyy-MM-dd form, encrypted by SecretUtil. The shown
						// count goes down but never below zero.
						Data_GgDel ggDel=new Data_GgDel(secretUtil.encrypt("and dzrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
								+" and userid="+String.valueOf(msg.arg2)+" and dzrq='"+strDate+"'"),
								"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
								handler,0,0,AppData.getstrQm(),0);
						ggDel.start();
						memberList.get(msg.arg1).setisDz(0);
						if(memberList.get(msg.arg1).getIdzsl()>0){
							memberList.get(msg.arg1).setIdzsl(memberList.get(msg.arg1).getIdzsl()-1);
						}
						memberAdapter.notifyDataSetChanged();
					}
					break;
				case 38:    //关注处理
					// Compares the row's own user id with the current user rather than arg2;
					// because the user also sits at row 0, both of their rows land here.
					if(memberList.get(msg.arg1).getIuserId()==AppData.getP_MyInfo().get(0).getIUserId()){
						Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"自己不需要关注自己!",Toast.LENGTH_LONG).show();
					}else {
						// As with likes, the flag and the count flip locally right away, and
						// unfollowing keeps the count at zero or above.
						if (memberList.get(msg.arg1).getIsfgz() == 0) {
							Data_YdGz_Add ydGzAdd = new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
									msg.arg2, handler, 0, AppData.getstrQm());
							ydGzAdd.start();
							memberList.get(msg.arg1).setIgzsl(memberList.get(msg.arg1).getIgzsl() + 1);
							memberList.get(msg.arg1).setIsfgz(1);
							memberAdapter.notifyDataSetChanged();
							Toast.makeText(Yd_Gx_BjXsPhLst_A.this, "您已关注", Toast.LENGTH_LONG).show();
						} else {
							Data_GgDel ggDel = new Data_GgDel(secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
									+" and gzrid=" + String.valueOf(msg.arg2)),
									"21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
									handler, 0, 0, AppData.getstrQm(), 0);
							ggDel.start();
							if (memberList.get(msg.arg1).getIgzsl() > 0) {
								memberList.get(msg.arg1).setIgzsl(memberList.get(msg.arg1).getIgzsl() - 1);
							}
							memberList.get(msg.arg1).setIsfgz(0);
							memberAdapter.notifyDataSetChanged();
							Toast.makeText(Yd_Gx_BjXsPhLst_A.this, "您已取消关注", Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 39:    // 成员分享处理
					// Shares the tapped member through Yd_Fx_Add, tagging the source with the
					// group name and fxly 0; the menu's message item uses fxly 2 instead.
					intent.putExtra("jsrid",memberList.get(msg.arg1).getIuserId());
					intent.putExtra("jsrname",memberList.get(msg.arg1).getstrUserName());
					intent.putExtra("jsrsex",memberList.get(msg.arg1).getStrUserSex());
					intent.putExtra("jsrtx",memberList.get(msg.arg1).getstrUserTx());
					intent.putExtra("jsrly","来自体育班："+className);
					intent.putExtra("fxly",0);
					intent.setClass(Yd_Gx_BjXsPhLst_A.this,Yd_Fx_Add.class);
					startActivityForResult(intent,0);
					break;
				case 40:    //礼物成员赠送处理
					// selectedIndex must be set here because onActivityResult adds the returned
					// gift count to this row.
					selectedIndex=msg.arg1;
					Intent mxIntent=new Intent();
					mxIntent.putExtra("uid",msg.arg2);
					mxIntent.putExtra("username",msg.obj.toString());
					mxIntent.setClass(Yd_Gx_BjXsPhLst_A.this,Yd_Lst_Lw.class);
					startActivityForResult(mxIntent,0);
					break;
				case 50:    //加载成员头像
					selectedIndex=msg.arg1;
					// The avatar path is appended to a fixed image server prefix. The full-screen
					// popup closes when its layout is tapped.
					String sTx="http://img.example:8803/"+memberList.get(selectedIndex).getstrUserTx();
					loadImage(sTx,photoImage);
					// backButton only supplies the window token; the popup is placed at the
					// top-left corner.
					photoPopup.showAtLocation(backButton, Gravity.LEFT|Gravity.TOP,0,0);
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_mylsb_mx_lst);
		AppData=(MyApplication)getApplication();
		context=this;
		//获得控件
		backButton=(ImageView)findViewById(R.id.Yd_MyLsb_Mx_Lst_ImgFh);
		exitButton=(ImageView)findViewById(R.id.Yd_MyLsb_Mx_Lst_ImgTcBj);
		editButton=(ImageView)findViewById(R.id.Yd_MyLsb_Mx_Lst_ImgBjTz);
		nameText=(TextView)findViewById(R.id.Yd_MyLsb_Mx_Lst_txtName);
		memberCountLabel=(TextView)findViewById(R.id.Yd_MyLsb_Mx_Lst_lblRsTj);
		tipText=(TextView)findViewById(R.id.Yd_MyLsb_Mx_Lst_lblTzTs);
		listView=(RefreshListView)findViewById(R.id.Yd_MyLsb_Mx_Lst_Lv);
		//获得传入班级
		Intent intent=getIntent();
		// Missing extras default to 0; className is null when mc is absent.
		classId=intent.getIntExtra("id",0);
		listType=intent.getIntExtra("type",0);
		optionFlag=intent.getIntExtra("opt",0);
		className=intent.getStringExtra("mc");
		tipFlag=intent.getIntExtra("jrtz",0);
		//显示班级信息
		nameText.setText(className);
		// The notice tip shows only when jrtz is positive.
		if(tipFlag>0){
			tipText.setVisibility(View.VISIBLE);
		}else{
			tipText.setVisibility(View.GONE);
		}
		setStatusBarFullTransparent();
		// On API 23 and up this replaces the flags set just before, giving dark status bar icons
		// while content still lays out under the bar, without LAYOUT_STABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		//监听退出按钮

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Yd_Gx_BjXsPhLst_A.this.finish();
			}
		});
		//设置上下刷新监听
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				listView.hideFooterView();
				listView.hideHeaderView();
			}
			@Override
			public void onLoadingMore() {
				listView.hideFooterView();
				listView.hideHeaderView();
			}
		});

		//编辑班级通知
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mxIntent=new Intent();
				// Opens the notice list for this class, passing its id with bjfl 1.
				mxIntent.putExtra("bjid",classId);
				mxIntent.putExtra("bjfl",1);
				mxIntent.setClass(Yd_Gx_BjXsPhLst_A.this,Bj_TdGg_Lst_A.class);
				startActivityForResult(mxIntent,0);
			}
		});
		//4,点击退出按钮
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The positive button reads 取消 and does nothing; the negative button, 确定, performs
				// the exit.
				dialog=new AlertDialog.Builder(context).setTitle("询问")
						.setMessage("您是否确定退出？").setPositiveButton("取消",null).setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int i) {
										// Finds the user's membership row id, and sends 0 if the
										// user is not in the list. Code 4 lets the handler close
										// the screen with result 1 when the task reports back.
										int iMemberOid=0;
										for(int j=0;j<memberList.size();j++){
											if(memberList.get(j).getIuserId()==(int) AppData.getP_MyInfo().get(0).getIUserId()){
												iMemberOid=memberList.get(j).getIid();
												break;
											}
										}
										Data_GgDel ggDel=new Data_GgDel(secretUtil.encrypt("and memberoid="+String.valueOf(iMemberOid)
												+" and insunid="+String.valueOf(classId)),
												"e61fbfaa4be5a4e8409a5abc0dc7df5e88642aa798929dacf6558ed6ecc1b5acf1f501ac42a238e2879ab0807ebf0fb6",
												handler,4,0, AppData.getstrQm(),0);
										ggDel.start();
									}
								}).create();
				dialog.show();
			}
		});
		//查看图片初始化
		photoView=LayoutInflater.from(this).inflate(R.layout.gg_photo_c,null);
		photoPopup=new PopupWindow(photoView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so that touches and the back key go to the photo popup.
		photoPopup.setFocusable(true);
		photoImage=(ImageView)photoView.findViewById(R.id.Gg_img_photo_C);
		photoLayout=(RelativeLayout)photoView.findViewById(R.id.Gg_Rel_photo_C);
		photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photoPopup.dismiss();
			}
		});
		//初始化弹出菜单
		moreMenuView= LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst,null);
		moreMenuPopup=new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		// A background drawable is set so that a tap outside or the back key dismisses the menu.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		//获得菜单控件
		menuGrid=(GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		cancelLabel=(TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		cancelLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moreMenuPopup.dismiss();
			}
		});
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The popup closes first; then the action is chosen by the title text of the
				// tapped cell, read from its Fx_Main_Txt_Title view.
				moreMenuPopup.dismiss();
				TextView nameLabel=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent sendIntent=new Intent();
				if(nameLabel.getText().toString().equals("飞信Ta")){
					//跳转到发信页面
					sendIntent.putExtra("jsrid",memberList.get(selectedIndex).getIuserId());
					sendIntent.putExtra("jsrname",memberList.get(selectedIndex).getstrUserName());
					sendIntent.putExtra("jsrsex",memberList.get(selectedIndex).getStrUserSex());
					sendIntent.putExtra("jsrtx",memberList.get(selectedIndex).getstrUserTx());
					sendIntent.putExtra("jsrly","来自："+className);
					sendIntent.putExtra("fxly",2);
					sendIntent.setClass(Yd_Gx_BjXsPhLst_A.this,Yd_Fx_Add.class);
					startActivityForResult(sendIntent,0);
				}
				if(nameLabel.getText().toString().equals("加为好友")){
					//提示加入好友
					if(memberList.get(selectedIndex).getIsfhy()==1){
						Toast.makeText(Yd_Gx_BjXsPhLst_A.this,"对方已是您的好友,无需重复加入!",Toast.LENGTH_LONG).show();
					}else{
						//显示加入好友对话框
						avatarUrl=memberList.get(selectedIndex).getstrUserTx();
						province=memberList.get(selectedIndex).getstrSf();
						city=memberList.get(selectedIndex).getstrCs();
						addFriendView= LayoutInflater.from(Yd_Gx_BjXsPhLst_A.this).inflate(R.layout.cl_gxaddqr_cy,null);
						userNickLabel=(TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
						avatarImage=(ImageView)addFriendView.findViewById(R.id.cl_GxAddQr_A_imgTx);
						phoneEdit=(EditText)addFriendView.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
						cityEdit=(EditText)addFriendView.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
						checkImage=(ImageView)addFriendView.findViewById(R.id.cl_GxAddQr_A_imgWzGx);
						phoneLabel=(TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
						cityLabel=(TextView)addFriendView.findViewById(R.id.cl_GxAddQr_A_lblSsCs);
						// The layout's phone and city fields are reused: relabelled as province
						// and city, and filled with the member's province and city.
						cityLabel.setText("所在省份");
						phoneLabel.setText("所在城市");
						phoneEdit.setText(province);
						cityEdit.setText(city);
						checkState=1;
						//显示头像
						if(avatarUrl.equals("")){
							avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
						}else{
							String strTxUrl="http://img.example:8803/"+avatarUrl;
							loadImage(strTxUrl,avatarImage);
						}
						userNickLabel.setText(userName);
						//切换勾选状态
						checkImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Each tap flips the tick between 1 and 0 and swaps the matching
								// image.
								if(checkState==1){
									checkImage.setImageResource(R.drawable.t_gg_qx10);
									checkState=0;
								}else{
									checkImage.setImageResource(R.drawable.t_gg_qx11);
									checkState=1;
								}
							}
						});
						//显示对话框
						dialog=new AlertDialog.Builder(Yd_Gx_BjXsPhLst_A.this).setTitle("添加Ta为好友").setView(addFriendView)
								.setCancelable(false).setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												//添加好友（事件号34）
												addFriendTask=new Data_PdSfHy(Yd_Gx_BjXsPhLst_A.this,
														AppData.getP_MyInfo().get(0).getIUserId(),
														memberList.get(selectedIndex).getIuserId(),
														34,handler,AppData.getstrQm());
												addFriendTask.start();
												dialogInterface.dismiss();
											}
										}).setNegativeButton("取消",null).create();
						dialog.show();
					}
				}
				// Opens the member's page with opt 0.
				if(nameLabel.getText().toString().equals("Ta的主页")){
					sendIntent.putExtra("opt",0);
					sendIntent.putExtra("id",memberList.get(selectedIndex).getIuserId());
					sendIntent.setClass(Yd_Gx_BjXsPhLst_A.this,Yd_Stu_Page.class);
					startActivityForResult(sendIntent,0);
				}
			}
		});
		//载入成员
		loadTask=new Data_Gx_BjRyPm_A((int) AppData.getP_MyInfo().get(0).getIUserId(),
				classId,listType, AppData.getP_MyInfo().get(0).getIGxId(),"",this.handler,1, AppData.getstrQm());
		loadTask.start();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// From API 21 the window draws its own status bar background, made transparent, with
		// content laid out beneath it. On API 19 and 20 the translucent flag is used instead.
		// Below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			//clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
			//add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//finally change the color
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

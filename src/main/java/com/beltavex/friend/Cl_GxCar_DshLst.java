/*
 * Shows the current user's pending friend requests and lets the user accept or reject each one,
 * with every step run as a message on mHandler. onCreate starts a load task, and message 1 takes
 * its result to fill the list and the pending count. Message 2, carrying a row position in arg1,
 * opens an accept or reject dialog. Accepting (15) checks the friend limit, then starts an update,
 * a notice to the requester and an insert, while rejecting (16) asks again, then starts a delete
 * and a notice. Callbacks 151 and 161 reload the list and set changed, so leaving the screen
 * broadcasts a refresh and returns result 16.
 */
package com.beltavex.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.belvotia.friend.Cl_GxCar_ItemData;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Cl_GxCar_DshLst extends Activity {
	private Context context;
	private AlertDialog dialog;
	public MyApplication AppData;//我的全局变量
	private int index;
    private boolean ready=false;
	private ImageView imgIco;
	private Data_GetUserGx userGxTask;
	private Data_GgEdit ggEditTask;
	private Data_SysMsg_Add sysMsgTask;
	
    private boolean changed=false;//共享车辆数据是否改变
    private int friendCount=0;//我的好友数量
    /**
     * Holds arg2 of the last accept message, which is the dialog toggle value of 1 or 0, and is
     * written into the inserted friend row.
     */
    private int gxState=1;
    /**
     * State of the dialog toggle, reset to 1 each time the dialog opens; each tap flips it 1 to 0
     * to 1, and its value when 同意 is tapped becomes arg2 of message 15.
     */
    private int selected=1;
    private int hint;
    //选中共享条目行号 
    private int selectedPos;
    
	private int count;
	private String strText;
	private TextView txtName,lblCyRs;
	private ListView  listView;
	private Cl_GxCar_Dsh_Adp adapter;
	/**
	 * Replaced wholesale by each reload in case 1; positions in messages 2, 15 and 16 index into
	 * whichever list is current.
	 */
	private ArrayList<Cl_GxCar_ItemData> items = new 	ArrayList<Cl_GxCar_ItemData>();
	
	private View rootView;
	private ImageView imgSel;
	SecretUtil crypto = new SecretUtil();
	@Override
	public void onBackPressed() {
		// The refresh broadcast and result 16 are sent only once an accept or reject has
		// completed; otherwise the screen just finishes.
		if(changed){
        	//给主页面发送刷新车辆共享的广播消息
        	Intent intent1 = new Intent();  
            intent1.setAction("com.obderen.pub.info");  
            intent1.putExtra("info", "mainup"); 
            this.sendBroadcast(intent1);
            this.setResult(16);
		}
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.cl_tdcy_lst);
		AppData = (MyApplication)this.getApplication();
		context=this;
		//状态栏全屏
		setStatusBarFullTransparent();
		// 注意上方状态栏的字体变成了黑体
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On 6.0 and later this replaces the flags set just above, giving dark status-bar
			// icons with full-screen layout.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		//获取未审核的好友数量
		Intent intent = getIntent();
		// Starting count compared against the friend limit in case 15; a missing extra gives 0.
		friendCount=intent.getIntExtra("hysl", 0);
		imgIco=(ImageView)findViewById(R.id.Cl_tdcy_ImgIco);
		txtName=(TextView)findViewById(R.id.Cl_tdcy_txtName);
		lblCyRs=(TextView)findViewById(R.id.Cl_tdcy_lblCyRs);
        // Placeholder until the load reports back; case 1 overwrites it with the real count.
        lblCyRs.setText("需审核0人");
        txtName.setText("新好友审核");
		listView = (ListView)findViewById(R.id.Cl_tdcy_Lv);
		// The header icon repeats the back-button logic, so both ways out notify the main page the
		// same way.
		imgIco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(changed){
		        	//给主页面发送刷新车辆共享的广播消息
		        	Intent intent1 = new Intent();  
		            intent1.setAction("com.obderen.pub.info");  
		            intent1.putExtra("info", "mainup"); 
		            Cl_GxCar_DshLst.this.sendBroadcast(intent1);
		            Cl_GxCar_DshLst.this.setResult(16);
				}
				Cl_GxCar_DshLst.this.finish();
			}
		});
        //获取好友共享信息
		userGxTask = new Data_GetUserGx(this,
				AppData.getP_MyInfo().get(0).getIUserId(),1,
				AppData.getP_MyInfo().get(0).getArrHyYj(),
				AppData.getP_MyInfo().get(0).getIhycj(),
				new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
						   AppData.getP_MyInfo().get(0).getUserDy()),
				   1, mHandler, AppData.getstrQm()
				);
		// Runs the load in the background; the list is built only when message 1 arrives, so the
		// screen stays empty until then.
		userGxTask.start();
	}
	
	/**
	 * 创建自定义Handler实例
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            // Each what code is one step: 1 list loaded, 2 row chosen, 15 accept, 16 reject, 99
            // and 100 failure, 151 and 161 server change done followed by a reload.
            switch (msg.what) {
			case 1:
				//动态加载车辆共享人员的列表
				items = userGxTask.getUserGx();

 				// For example, 3 pending rows give 需审核3人.
 				lblCyRs.setText("需审核"+String.valueOf(items.size())+"人");
				// A new adapter is built on every reload from the fresh items and is handed
				// mHandler, so it can post back to this handler.
				adapter = new Cl_GxCar_Dsh_Adp(Cl_GxCar_DshLst.this, items,"User_Info_ClGx",mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 2:
				//弹出同意或拒绝好友申请的对话框
				selectedPos=msg.arg1;
				View view= LayoutInflater.from(Cl_GxCar_DshLst.this).inflate(R.layout.gg_msg_hywzgx, null);//view 为自定义布局文件
				
				imgSel=(ImageView)view.findViewById(R.id.Gg_Msg_HyWzGx_imgSel);
				imgSel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(selected==1){
							imgSel.setImageResource(R.drawable.t_gg_qx10);
							selected=0;
						}else{
							imgSel.setImageResource(R.drawable.t_gg_qx11);
							selected=1;
						}
					}
				});
				// Reset before the dialog is built, so every dialog starts with the toggle at 1.
				selected=1;
				dialog=new AlertDialog.Builder(Cl_GxCar_DshLst.this)
						.setTitle("同意申请")
						.setView(view)
						.setCancelable(false)
						.setPositiveButton("同意", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//更新共享状态,发送短信息置车主
								Message msg = new Message();
								msg.arg1=selectedPos;
								msg.arg2=selected;
								// arg2 carries the toggle value to case 15, where it becomes the
								// WgGx value and the fourth field of the inserted row.
								msg.what=15;
								mHandler.sendMessage(msg);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//删除申请记录,发送短信息置车主
									Message msg = new Message();
									msg.arg1=selectedPos;
									msg.what=16;
									mHandler.sendMessage(msg);
								}
						})
						.setNeutralButton("取消", null)
						.create();
				//显示对话框
				dialog.show();
				break;
			case 15://同意好友共享位置信息
				//更新好友共享信息
				selectedPos=msg.arg1;
				gxState=msg.arg2;
				
				//判读好友个数是否支持增加好友
				if(friendCount<AppData.getP_MyInfo().get(0).getIFriendSl()){
					//更新共享状态
					ggEditTask=new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef",
							crypto.encrypt("and ClGxID="+String.valueOf(items.get(selectedPos).getIgxid())),
							crypto.encrypt("GxClZt=1,WgGx="+String.valueOf(msg.arg2)),
							mHandler,Cl_GxCar_DshLst.this,
							151,selectedPos,AppData.getstrQm(),0);
					// Result code 151 sends the update's completion back to this handler, which
					// counts the new friend and reloads the list.
					ggEditTask.start();
					
					//发送系统信息至对方
					sysMsgTask=new Data_SysMsg_Add(items.get(selectedPos).getIPuserid(),
							"好友接受通过通知",
							"好友:"+AppData.getP_MyInfo().get(0).getStrUserName()+"已经接受您的请求!您们彼此之间将能进行位置互动!",
							Cl_GxCar_DshLst.this,mHandler,0,AppData.getstrQm());
					sysMsgTask.start();
					
					//增加好友
					String p_cs_sql=crypto.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
							   String.valueOf(items.get(selectedPos).getIPuserid())+",1,"+
							   String.valueOf(gxState)+",0,getdate(),'好友'");
					// Row values are joined with commas in a fixed order (own user id, requester
					// id, 1, gxState, 0, getdate() and the label 好友) and passed through
					// crypto.encrypt; the update, notice and insert are started together without
					// waiting on each other.
					new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId()
							          ,"13760cf367b139dfe9abae0dc058bf42b71a295933c2bd3bc3ad06f3c88189d72243f1ec347b5e0be6ee564a0306aa02"
							          ,p_cs_sql
							          ,"6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef"
							          ,mHandler,0,300,0
							         ,AppData.getstrQm()).start();
				}
				else{
					//已经超过允许的好友数量
					Toast.makeText(Cl_GxCar_DshLst.this,
							"您的好友上限数量是:"+String.valueOf(AppData.getP_MyInfo().get(0).getIFriendSl())+"人,请您删除不必要的好友后在进行添加或者购买更多好友服务!", 
							Toast.LENGTH_LONG).show();
				}
				break;
			case 16://拒绝好友共享位置信息
				selectedPos=msg.arg1;

				// A second confirmation; choosing 暂时搁置 closes the dialog with nothing deleted or
				// sent.
				dialog=new AlertDialog.Builder(Cl_GxCar_DshLst.this)
				.setTitle("拒绝申请")
				.setMessage("确认取消共享的朋友:"+items.get(selectedPos).getStrPuserName()+"申请吗?")
				.setCancelable(false)
				.setPositiveButton("拒绝申请", new DialogInterface.OnClickListener() {
					// The delete and the notice start together; code 161 brings the delete's
					// completion back here for a reload.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//删除申请记录
                        new Data_GgDel(crypto.encrypt("and clgxid="+String.valueOf(items.get(selectedPos).getIgxid())),
        							   "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef",
        							    mHandler,161,0,AppData.getstrQm(),0).start();
        				//发送短信息至对方
                        sysMsgTask=new Data_SysMsg_Add(items.get(selectedPos).getIPuserid(),
								"好友申请拒绝通知",
								"好友:"+AppData.getP_MyInfo().get(0).getStrUserName()+"已经拒绝您的位置互动申请请求!",
								Cl_GxCar_DshLst.this,mHandler,0,AppData.getstrQm());
        				sysMsgTask.start();
					}
				}).setNegativeButton("暂时搁置",null).create();
				//显示对话框
				dialog.show();
				break;
			// Codes 99 and 100 show the same network failure toast and leave the current list
			// unchanged.
			case 99://失败
				Toast.makeText(Cl_GxCar_DshLst.this,"可能由于网络问题,信息查询失败,请稍后再试!", 
      			Toast.LENGTH_LONG).show();
				break;
			case 100://失败
				Toast.makeText(Cl_GxCar_DshLst.this,"可能由于网络问题,信息查询失败,请稍后再试!", 
      			Toast.LENGTH_LONG).show();
				break;
			case 151://回调处理更新好友申请状态后的回调
				// Counted locally, so later accepts on this screen are checked against the new
				// total without reading the count again.
				friendCount++;
				changed=true;//共享状态改变需要刷新首页使新增共享信息生效
				//重新获取好友共享信息
				userGxTask=new Data_GetUserGx(Cl_GxCar_DshLst.this,
						AppData.getP_MyInfo().get(0).getIUserId(),1,
						AppData.getP_MyInfo().get(0).getArrHyYj(),
						AppData.getP_MyInfo().get(0).getIhycj(),
						new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
								   AppData.getP_MyInfo().get(0).getUserDy()),
						   1, mHandler, AppData.getstrQm()
						);
				userGxTask.start();
				break;
			case 161://回调处理删除好友申请记录后的回调
				//重新获取好友共享信息
				userGxTask=new Data_GetUserGx(Cl_GxCar_DshLst.this,
						AppData.getP_MyInfo().get(0).getIUserId(),1,
						AppData.getP_MyInfo().get(0).getArrHyYj(),
						AppData.getP_MyInfo().get(0).getIhycj(),
						new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
								   AppData.getP_MyInfo().get(0).getUserDy()),
						   1, mHandler, AppData.getstrQm()
						);
				userGxTask.start();
				// Set so that leaving the screen refreshes the main page even though only a
				// request was removed.
				changed=true;//共享状态改变需要刷新首页使新增共享信息生效
				break;
		   default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    /**
     * 开启沉浸模式
     */
    protected void setStatusBarFullTransparent() {
        // On 5.0 and later the status bar is made fully transparent with content laid out beneath
        // it; on 4.4 only the translucent flag is used; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
        	Window window = this.getWindow();
        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
}

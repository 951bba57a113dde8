/*
 * Shows the task records of one group, identified by the "tdno" extra, and lets the user add,
 * edit, delete or toggle the published state of each record. A background Data_StRwLst loader
 * fetches the list and posts what=1 to mHandler, which then builds the adapter from
 * loader.ArrTdGg(). The row adapter reports row actions back through the same handler (5 delete, 6
 * edit, 7 toggle) and stores the row in selectedIndex. Delete and toggle first set pendingAction
 * and show a shared confirmation popup, whose OK button then sends the matching request. A return
 * from St_Rw_Add with result code 50, or a what=2 message, reloads the list.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class St_Rw_Lst extends Activity {
public MyApplication AppData;
 	
	private Context context;
	private ImageView backButton,addButton;
	private TextView titleView;
	private ListView listView;
	private String tdName;
	/**
	 * opt comes from the launching intent and is passed to both the loader and the adapter; a
	 * non-zero value also shows the add button. selectedIndex holds the row picked by the last
	 * handler message 5, 6 or 7, and the popup's OK button reads it later.
	 */
	private int tdNo,spare,opt=0,selectedIndex;  
	private boolean submitting=false;
	private Adp_StRw adapter;
	private SecretUtil secretUtil=new SecretUtil();
	
	private PopupWindow popupWindow;
	private int pendingAction=0;		//0:表示空闲,1:表示删除,2:表示变更状态。
	private TextView msgView,popupTitle;
	private TextView okButton,cancelButton;
	private View popupView;
	
	private AlertDialog dialog;
	private EditText inputText;

	/**
	 * Replaced as a whole on each what=1 message, so selectedIndex always refers to positions in
	 * the list the current adapter shows.
	 */
	private ArrayList<Item_ClTd_Gg> items=new ArrayList<Item_ClTd_Gg>();	
	private Data_StRwLst loader;	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 50 triggers a reload; any other result keeps the list as it is.
		if (resultCode==50) {
			loader=new Data_StRwLst(tdNo,opt,mHandler,1,AppData.getstrQm());
			loader.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		
		AppData = (MyApplication)getApplication();
        context=St_Rw_Lst.this;
		
        setStatusBarFullTransparent();
        //获取当前版本的安卓系统版本号
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            // setSystemUiVisibility replaces the flags set a moment earlier, so on API 23 and up
            // the window ends with light status-bar icons plus full-screen layout, without
            // LAYOUT_STABLE.
            View decorView = getWindow().getDecorView();
            int option=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
		
		Intent intent=this.getIntent();
		// getStringExtra returns null when "tdmc" is absent, so the toString call requires the
		// caller to supply this extra.
		tdName=intent.getStringExtra("tdmc").toString();
		tdNo=intent.getIntExtra("tdno", 0);
		opt=intent.getIntExtra("opt", 0);
		
		addButton=(ImageView)this.findViewById(R.id.Cl_Td_GgLst_imgAdd);
		backButton=(ImageView)this.findViewById(R.id.Cl_Td_GgLst_imgFh);
		titleView=(TextView)this.findViewById(R.id.Cl_Td_GgLst_lblTitle);
		titleView.setText(tdName);
		addButton.setVisibility(View.GONE);
		if (opt==0) {
			addButton.setVisibility(View.GONE);
		}
		else {
			addButton.setVisibility(View.VISIBLE);
		}
		listView=(ListView)this.findViewById(R.id.Cl_Td_GgLst_Lv);

        
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens St_Rw_Add in add mode: opt 0 and id 0 with empty text and times, isgg
				// fixed at 1, and the current group number as gid.
				Intent intent=new Intent();
				intent.putExtra("opt", 0);
				intent.putExtra("id", 0);
				intent.putExtra("bt", "");
				intent.putExtra("nr", "");
				intent.putExtra("isgg", 1);
				intent.putExtra("gid", tdNo);
				intent.putExtra("qssj", "");
				intent.putExtra("jssj", "");
				intent.setClass(St_Rw_Lst.this, St_Rw_Add.class);
				startActivityForResult(intent, 0);			
			}
		});
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One popup serves both delete and publish confirmations; handler cases 5 and 7 rewrite
		// its title, message and OK label before each showing, so the texts set here are only
		// initial values.
		popupView=LayoutInflater.from(this).inflate(R.layout.gg_pop_msgbox_info, null);
		popupWindow=new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		okButton=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		okButton.setText("确认删除");
		cancelButton=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		cancelButton.setText("我在想想");
		msgView=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		popupTitle=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		msgView.setText("您确认要删除当前打卡吗？删除后，可以重新打卡！");
		popupTitle.setText("确认当前删除");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitting=true;
				if (pendingAction==1) {
					// Deletion builds the filter from the row id, for example id 17 gives "and
					// id=17", encrypts it and sends it through a background Data_GgDel. The row is
					// removed locally at once, without waiting for a reply.
					String strSql="and id="+String.valueOf(items.get(selectedIndex).getIid()); 		
					new Data_GgDel(secretUtil.encrypt(strSql),"822db9aa64e898edb2861b2af6ba5ffb7fd85591a0849d5fe10a338a98233dcf",mHandler,0,selectedIndex,AppData.getstrQm(),0).start();
					items.remove(selectedIndex);
					adapter.notifyDataSetChanged();
				}		
				if (pendingAction==2) {
					// State 1 flips to 0 and any other value to 1. The encrypted "state=<zt>" and
					// the id filter go to Data_GgEdit, and the local row gets the new state right
					// away so the list redraws.
					int zt=1;
					if (items.get(selectedIndex).getIzt()==1) {zt=0;}
					String strSet="state="+String.valueOf(zt);
					String strSql="and id="+String.valueOf(items.get(selectedIndex).getIid());
					new Data_GgEdit("822db9aa64e898edb2861b2af6ba5ffb7fd85591a0849d5fe10a338a98233dcf",secretUtil.encrypt(strSql),secretUtil.encrypt(strSet),mHandler,St_Rw_Lst.this,0,selectedIndex,AppData.getstrQm(),0).start();          
					items.get(selectedIndex).setIzt(zt);
					adapter.notifyDataSetChanged();
				}
				popupWindow.dismiss();			
			}
		});
		
		// Initial load; the result arrives in mHandler as what=1, or as an error code.
		loader=new Data_StRwLst(tdNo,opt,mHandler,1,AppData.getstrQm());
		loader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Created while the activity is being built, so it runs on the main thread and its cases can
	 * update views directly.
	 */
	public Handler mHandler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					// Codes 100 and 99 only show the same query-failed toast; the current list
					// stays on screen.
					case 100:
						Toast.makeText(St_Rw_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
						break;
					case 99:
						Toast.makeText(St_Rw_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
						break;
					case 1:
						// The loader's list replaces items, and a new adapter is built over it and
						// bound to the ListView.
						items.clear();
						items=loader.ArrTdGg();
						adapter=new Adp_StRw(opt,items,St_Rw_Lst.this,mHandler);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);						
						break;
					case 2:
						loader=new Data_StRwLst(tdNo,opt,mHandler,1,AppData.getstrQm());
						loader.start();
						break;
					case 5:
						//删除记录
						selectedIndex=msg.arg1;
						pendingAction=1;
						msgView.setText("您确认要删除【"+items.get(selectedIndex).getstrTmp()+"】俱乐部任务吗？");
						popupTitle.setText("确认删除任务");
						okButton.setText("确认删除");					
						popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);		
						break;	
					case 6:
						selectedIndex=msg.arg1;
						// Opens St_Rw_Add in edit mode (opt 1), filled with the chosen row's id,
						// texts, isgg value and start and end times.
						Intent intent=new Intent();
						intent.putExtra("opt", 1);
						intent.putExtra("id", items.get(selectedIndex).getIid());
						intent.putExtra("bt", items.get(selectedIndex).getstrGgr());
						intent.putExtra("nr", items.get(selectedIndex).getstrGgNr());
						intent.putExtra("isgg", items.get(selectedIndex).getItmp());
						intent.putExtra("gid", tdNo);
						intent.putExtra("qssj", items.get(selectedIndex).getstrQssj());
						intent.putExtra("jssj", items.get(selectedIndex).getstrJsSj());
						intent.setClass(St_Rw_Lst.this, St_Rw_Add.class);
						startActivityForResult(intent, 0);
						break;
					case 7:
						selectedIndex=msg.arg1;
						pendingAction=2;
						// Izt 0 gets the publish wording and any other value gets the
						// cancel-publish wording, which matches the flip made in the OK handler.
						if (items.get(selectedIndex).getIzt()==0) {
							msgView.setText("您确认要发布【"+items.get(selectedIndex).getstrGgr()+"】俱乐部任务知吗？");
							popupTitle.setText("确认发布任务");
							okButton.setText("确认发布");
						}
						else {
							msgView.setText("您确认要取消【"+items.get(selectedIndex).getstrGgr()+"】任务的发布吗");						
							popupTitle.setText("确认取消发布");
							okButton.setText("确认取消");
						}				
						popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);		
						break;							
					}
				super.handleMessage(msg);
			}
	 };

	 protected void setStatusBarFullTransparent(){
	        // On API 21 and up, this clears the translucent flag, lets the window draw a
	        // transparent status bar and lays content out beneath it; API 19 and 20 use the
	        // translucent flag instead, and older versions are left unchanged.
	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	            //21表示5.0
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            View decorView=getWindow().getDecorView();
	            int option=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	            decorView.setSystemUiVisibility(option);
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		        getWindow().setStatusBarColor(Color.TRANSPARENT);
	        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
	            //19表示4.4
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        }
	    }

	}

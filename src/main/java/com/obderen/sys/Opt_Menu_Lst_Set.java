/*
 * Shows the settings-and-help menu: Adp_MyMenu builds the list from the three parallel P_Menu
 * arrays, and the rows are handled through mHandler. The handler opens a sub-screen for most rows.
 * Row 8 shows a share popup whose buttons send a web page to WeChat through WXShareUrl. Row 9 asks
 * for confirmation before IniDataBase resets the local "wdkp" database. That reset checks each
 * table with HaveData and then empties it, drops and recreates it, or creates it with the
 * CreateTable and DelTable helpers, and database failures are passed to Data_Error_Add instead of
 * being thrown.
 */
package com.obderen.sys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.pub.DataBaseOpt;
import com.obderen.pub.Data_Error_Add;
import com.obderen.pub.Data_Talk_Lst_Loc_Sql;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Adp_MyMenu;

public class Opt_Menu_Lst_Set extends Activity{
	private ImageView btnFh;
	private TextView txtTitle;
	private ListView Lst;
	public MyApplication AppData;
	private AlertDialog  Ad;
	private String StrLx;
	private PopupWindow popuwindow_right_Tjview;
	private ImageView Img_Pop_R_TjView_WxPy,Img_Pop_R_TjView_WxPyQ;
	private View view_pop_r_tjview;
    /**
     * Replaced by a newly created and registered instance on every WXShareUrl call.
     */
    private IWXAPI api;
	/**
	 * Set only inside IniDataBase and closed again right away.
	 */
	private DataBaseOpt D_opt;
	
    /**
     * Index i in this array, P_Menu_iMy and P_Menu_iMysl describes the same row, and mHandler's
     * case 3 reads that index from msg.arg1, so reordering one array means reordering the other
     * two and the switch.
     */
    public static final String[] P_Menu_strMy = {"运动设置","消息推送设置","帮助与反馈","系统消息","使用协议","隐私政策",
		"关于我们","关于软件","向他人推荐位动酷跑","清除缓存"};
	public static final int[] P_Menu_iMy = {R.drawable.t_map_pbset,R.drawable.t_yjadd_dd,R.drawable.t_gg_help8,R.drawable.t_mymenu_xtxx,
			R.drawable.t_yjadd_dd,R.drawable.t_yjadd_dd1,R.drawable.t_mymenu_gywm,
	    	R.drawable.t_mymenu_gyrj,R.drawable.t_mymenu_xtrtj,R.drawable.t_yjadd_ql};
	/**
	 * One value per row, all zero, handed to Adp_MyMenu with the labels and icons; it must keep
	 * the same length of 10.
	 */
	public static final int[] P_Menu_iMysl = {0,0,0,0,0,0,0,0,0,0};
	private Adp_MyMenu  Adp_Menu;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_menu_more);
            
			AppData=(MyApplication)Opt_Menu_Lst_Set.this.getApplication();
			
			setStatusBarFullTransparent();	        //状态栏透明
	        if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.M) { //状态栏字体设置为深色
	        	// This runs after setStatusBarFullTransparent because setSystemUiVisibility
	        	// replaces the whole flag set: on API 23+ the LAYOUT_STABLE flag set there is
	        	// dropped and LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN remains, while the reverse
	        	// order would lose the dark status-bar text.
	        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏
	        }
			
            btnFh = (ImageView)findViewById(R.id.Main_Menu_More_ImgFh);
            txtTitle = (TextView)findViewById(R.id.Main_Menu_More_txtTitle);
            txtTitle.setText("设置与帮助");
            
    		Lst = (ListView)findViewById(R.id.Main_Menu_More_Lv);       
    		// mHandler goes to the adapter; the handler treats what=3 as a row choice, with arg1
    		// as the row index in P_Menu_strMy order.
    		Adp_Menu = new Adp_MyMenu(Opt_Menu_Lst_Set.this, P_Menu_strMy, P_Menu_iMy,P_Menu_iMysl,mHandler);
    		Lst.setAdapter(Adp_Menu);
            Adp_Menu.notifyDataSetChanged();
            
            btnFh.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    		        Opt_Menu_Lst_Set.this.finish();
    			}
    		});
            
            // Inflated once with no parent; the popup built from it is reused for every share
            // request.
            view_pop_r_tjview = LayoutInflater.from(this).inflate(R.layout.gg_zf, null);
        	Img_Pop_R_TjView_WxPy = (ImageView) view_pop_r_tjview.findViewById(R.id.Gg_Zf_ImgPy); 	
        	Img_Pop_R_TjView_WxPyQ = (ImageView) view_pop_r_tjview.findViewById(R.id.Gg_Zf_ImgPyQ); 
        	
        	popuwindow_right_Tjview = new PopupWindow(view_pop_r_tjview, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        	// Focusable so the popup receives key input, such as back, while it is shown.
        	popuwindow_right_Tjview.setFocusable(true);
        	// Each share button closes the popup first and then sends the same page, title and
        	// description. Only the last argument differs: 0 for a chat and 1 for the timeline.
        	Img_Pop_R_TjView_WxPy.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View arg0) {
        			popuwindow_right_Tjview.dismiss();  
        			WXShareUrl("http://help-site.example:8801/help/help222.html", "位动酷跑", "让您的运动充满乐趣",0);
        		}
        	});
        	Img_Pop_R_TjView_WxPyQ.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View arg0) {
        			popuwindow_right_Tjview.dismiss();  
        			WXShareUrl("http://help-site.example:8801/help/help222.html", "位动酷跑", "让您的运动充满乐趣",1);
        		}
        	});
    }
    /**
     * Created as a field on the main thread, so it dispatches there. what=100 shows a
     * network-failure toast, what=3 handles a menu row, and any other what value only reaches
     * super.handleMessage.
     */
    public Handler mHandler = new Handler(){
		@SuppressLint("InflateParams") 
		public void handleMessage(Message msg) {
			// Allocated for every message, although only the sub-screen cases use it.
			Intent intent = new Intent();
			switch(msg.what){
			 case 100:
				  Toast.makeText(Opt_Menu_Lst_Set.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				 break;
			case 3://选择菜单页
				switch(msg.arg1){
				case 0://运动设置
					intent.setClass(Opt_Menu_Lst_Set.this, Opt_Menu_Lst_PbSet.class);
					startActivityForResult(intent,0);
					break;
				case 1://消息推送设置
					intent.setClass(Opt_Menu_Lst_Set.this, Sys_PuShInfo_Set.class);
					startActivityForResult(intent,0);
					break;
				case 2://使用帮助
					intent.setClass(Opt_Menu_Lst_Set.this, Opt_Menu_Lst_Help.class);
					startActivityForResult(intent,0);
					break;
				case 3://系统消息
					intent.setClass(Opt_Menu_Lst_Set.this, Sys_Info_Lst.class);
					startActivityForResult(intent,0);
					break;
				case 4:   //使用协议
					// Rows 4 and 5 both open Gg_WebView and differ only in the url and title
					// extras.
					intent.putExtra("url", "http://help-site.example:8801/help/help226.html");
					intent.putExtra("title", "使用协议");
		 			intent.setClass(Opt_Menu_Lst_Set.this, Gg_WebView.class);
		 			startActivityForResult(intent,0);
		 			break;
		 		case 5:   //隐私政策
		 			intent.putExtra("url", "http://help-site.example:8801/help/help224.html");
		 			intent.putExtra("title", "隐私政策");
		 			intent.setClass(Opt_Menu_Lst_Set.this, Gg_WebView.class);
		 			startActivityForResult(intent,0);
					break;
				case 6://关于我们
					intent.setClass(Opt_Menu_Lst_Set.this, Sys_AboutMe.class);
					startActivityForResult(intent,0);
					break;
				case 7://关于软件
					intent.setClass(Opt_Menu_Lst_Set.this, Soft_About.class);
					startActivityForResult(intent,0);
					break;
				case 8: //向他人推荐位动酷跑
					// Row 8 only shows the share popup at the bottom; the sharing itself starts
					// from the popup's buttons.
					popuwindow_right_Tjview.showAtLocation(view_pop_r_tjview, Gravity.BOTTOM, 0, 0);
					break;
				case 9: //清除缓存
					// The clearing runs from the negative button, and the positive button has a
					// null listener, so it only closes the dialog. IniDataBase runs on the UI
					// thread and the toast appears as soon as it returns.
					Ad = new AlertDialog.Builder(Opt_Menu_Lst_Set.this)
							.setTitle("询问").setMessage("您确定要清除位动酷跑本地缓存吗？清除后本地飞信、团聊、跑步缓存数据等信息均被清除！")
							.setPositiveButton("取消", null)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									IniDataBase();
									Toast.makeText(Opt_Menu_Lst_Set.this, "位动酷跑本地缓存已清理完毕!", Toast.LENGTH_LONG).show();
								}
							}).create();
					Ad.show();
					break;
				}
				break;  
				
			}
			super.handleMessage(msg);
		}
	};
	
    /**
     * Below API 19 nothing changes. On 19–20 only the translucent flag is applied. From 21 the
     * flag is cleared, the status bar is painted fully transparent, and the layout extends under
     * it.
     */
    protected void setStatusBarFullTransparent(){        //状态栏透明
		if (Build.VERSION.SDK_INT>=21){//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);	
		}else if(Build.VERSION.SDK_INT>=19){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
    }
	
	/**
	 * Blanks the saved login name and password in the private "wdkp" preferences and sets "reb" to
	 * "F"; commit writes synchronously before returning.
	 */
	public void F_Save_jzMm(){
		SharedPreferences userInfo = getSharedPreferences("wdkp", 0);
	    SharedPreferences.Editor et=userInfo.edit();
  		et.putString("loginname","");
  		et.putString("loginpwd","");
  		et.putString("reb","F");
  		et.commit(); 
	}
	
	/**
	 * Builds a webpage message with the given url, title and description, and adds the bundled
	 * logo drawable as its thumbnail, then sends it through the WeChat SDK. A SHARE_TYPE of 1
	 * targets the timeline; any other value, such as the 0 from the friend button, targets a chat
	 * session.
	 */
	public void WXShareUrl(final String Url,String Title,String Nr,int SHARE_TYPE) {

        // url地址
        WXWebpageObject webpage = new WXWebpageObject(); webpage.webpageUrl = Url;
        // 创建图文混排消息
        WXMediaMessage msg = new WXMediaMessage(webpage); msg.title = Title;
        msg.description = Nr;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.t_wdkp_logo128);  //图片
        msg.setThumbImage(thumb); // 添加缩略图
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        if(SHARE_TYPE==1){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;			 // 朋友圈
        }else {
			req.scene = SendMessageToWX.Req.WXSceneSession;				//聊天界面
		}
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");  //创建微信接口
        api.registerApp("YOUR_WX_APP_ID");//注册api
        // If the WeChat app is missing, the request is dropped after a short toast and nothing is
        // sent.
        boolean isWXAppInstalledAndSupported = api.isWXAppInstalled();
        if (!isWXAppInstalledAndSupported) {
            Toast.makeText(this, "您还未安装微信客户端",Toast.LENGTH_SHORT).show();
        } else {
            api.sendReq(req);//打开微信进行分享
        }
    }
	/**
	 * Resets four local tables in turn, asking HaveData about each first. histalk and ydpb_fxmsg
	 * keep their structure, and their rows are deleted by a started Data_Talk_Lst_Loc_Sql task.
	 * ydpb and ydpb_ls are dropped and recreated, so their columns match the definitions below. A
	 * table that is missing is simply created.
	 */
	private void IniDataBase(){
        D_opt = new DataBaseOpt(Opt_Menu_Lst_Set.this,"wdkp",null,1); //创建或打开已经存在的数据库
        // getWritableDatabase makes the helper open or create the file now; it is closed again
        // because each step below opens the same "wdkp" database itself.
        D_opt.getWritableDatabase();
        D_opt.close();
        Boolean b2 = HaveData("histalk");
        if(!b2){
        	CreateTable();
		}else{
			new Data_Talk_Lst_Loc_Sql("delete from histalk",Opt_Menu_Lst_Set.this, mHandler,0).start();
        } //删除所有该表数据

        b2 = HaveData("ydpb");
        if(!b2){
        	CreateTable_YdPb();
		}else{
			// Drop comes before create: creating while the old table still exists would fail
			// inside CreateTable_YdPb and only be logged.
			DelTable_YdPb();//删除表
			CreateTable_YdPb();//创建表
        } //删除所有该表数据

		b2 = HaveData("ydpb_ls");
		if(!b2){
			CreateTable_YdPb_LsJl();
		}else{
			DelTable_YdPb_LsJl();
			CreateTable_YdPb_LsJl();
		} //删除所有该表数据

        b2 = HaveData("ydpb_fxmsg");
        if(!b2){
        	CreateTable_YdPb_FxMsg();
		}else{
			new Data_Talk_Lst_Loc_Sql("delete from ydpb_fxmsg",Opt_Menu_Lst_Set.this, mHandler,0).start();
        } //删除所有该表数据

	}

	/**
	 * Scans every table name in sqlite_master and compares it with an exact, case-sensitive
	 * equals, so "ydpb" does not match "ydpb_ls". It returns false when no name matches. On any
	 * exception it logs through Data_Error_Add and returns true, so IniDataBase takes the
	 * empty-or-drop branch for that table.
	 */
	public boolean HaveData(String TableName){
    	try{
	     	SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
	     	Cursor tx = db.rawQuery("select name from sqlite_master where type='table' ",null); 
	     	while(tx.moveToNext()){ 
	     	 String strtbname = tx.getString(0); 
	     	 if(strtbname.equals(TableName)){ 
	     		return true; 
	     	 }
	     	} 
	     	return false; 
     	}catch(Exception ex){
		   new Data_Error_Add("判断表是否存在("+TableName+")："+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
		   return true;
     	} 
	}
	
	/**
	 * If the statement fails, for example because the table already exists, the error goes to
	 * Data_Error_Add and is not rethrown, the same as in the other table helpers.
	 */
	public void CreateTable(){
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				db.execSQL("create table histalk(id integer primary key autoincrement,xxlx integer,"
						+ "xxnr text,fsr varchar(30),fssj varchar(30),jsr varchar(30),dxmc varchar(30),tmp text,"
						+ "fslx integer,tdno varchar(30),yysc varchar(30),xxzt integer)");
						db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("创建团聊错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }

		/**
		 * IniDataBase recreates ydpb from this definition after dropping it, so column changes
		 * made here apply to an existing table when the cache is cleared.
		 */
		public void CreateTable_YdPb(){//创建运动培本表
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				db.execSQL("create table ydpb(id integer primary key autoincrement,pbid integer,userid integer,gls integer,khgls integer,"
						+ "sc integer,khsc integer,cscs integer,sfkh integer,qssj varchar(30),jssj varchar(30),khjssj varchar(30),"
						+ "sfwc integer,tmp1 integer,tmp2 integer,zt integer,kcal float, khkcal float,isquestion integer,"
						+ "version varchar(50),szsf varchar(50),szcs varchar(30),pbdd varchar(300),pbtq varchar(30),"
						+ "pbwd varchar(20),pbhb integer,pbfl varchar(20),pbsd varchar(20),pbbs integer,"
						+ "insid integer,ins2id integer,ins3id integer,maxspeedtimes integer,speedtimes integer,"
						+ "maxbluetimes integer,bluetimes integer,etmindis integer,etmaxdis integer,"
						+ "daymaxdis integer,pacemin integer,pacemax integer,pace integer,sjly integer,"
						+ "phoneno varchar(50),szcq varchar(20),yxdwcs integer,yxsdcs integer,yxdwcscf integer,yxsdcscf integer,"
						+ "ztsj integer)");
						db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("创建本地跑步错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }
		/**
		 * DROP TABLE without IF EXISTS throws when ydpb is absent; the exception is logged and
		 * swallowed, so a following create still runs.
		 */
		public void DelTable_YdPb(){//删除本地运动培本表
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				db.execSQL("DROP TABLE ydpb");
				db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("删除本地跑步表错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }

		public void CreateTable_YdPb_LsJl(){//创建运动培本历史记录表
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				//纬度,经度,状态,速度,方向,时间,储检码
				db.execSQL("create table ydpb_ls(id integer primary key autoincrement,pbid integer,wd double,"
						+ "jd double,zt integer,sd double,fx integer,sj varchar(30),cjh varchar(30),"
						+ "dwlx integer,dwjd double, dwhb double,dwzl integer,wxsl integer)");
						db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("创建历史表错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }

		public void DelTable_YdPb_LsJl(){//删除本地运动培本历史表
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				db.execSQL("DROP TABLE ydpb_ls");
				db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("删除本地跑步历史记录表错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }

	   /**
	    * When ydpb_fxmsg already exists, IniDataBase only empties it, so changes to this
	    * definition reach only databases where the table is missing.
	    */
	   public void CreateTable_YdPb_FxMsg(){
			try{
				SQLiteDatabase db = openOrCreateDatabase("wdkp",Context.MODE_PRIVATE,null);
				db.execSQL("create table ydpb_fxmsg(id integer primary key autoincrement,fsrid integer,"
						+ "fsrmc varchar(50),fsrtx varchar(200),fsrsex varchar(10),jsrid integer,jsrmc varchar(50),"
						+ "jsrtx varchar(200),jsrsex varchar(10),fssj varchar(30),fstitle varchar(100),"
						+ "fsnr text,fslx integer,fszt integer,yysc integer,xxly integer, xxlysm varchar(100),"
						+ "temp2 varchar(50))");
						db.close();//关闭Database
			}catch(Exception ex){
				new Data_Error_Add("创建飞信表错误:"+ex.getMessage(),"",Opt_Menu_Lst_Set.this, mHandler,0,AppData.getIfcace()).start();
			}
	   }

	   
}

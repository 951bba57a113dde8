/*
 * A settings-and-help screen. It shows an eleven-row menu and acts on row selections that reach
 * mHandler: some rows open other screens or web pages, one opens a WeChat share sheet, and two
 * open a shared confirmation popup. The popup's OK button reads tmp_opt, which the handler set, to
 * decide between two actions. Revoking consent resets the local tables, clears the saved login
 * preferences and ends the process. Clearing the cache only resets the local tables. Every table
 * helper opens the same "wdkp" database by name, and error reporting reads AppData, so these
 * helpers must run only after onCreate.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Adp_MyMenu;
import com.belvotia.pub.MyApplication;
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

public class Opt_Menu_Lst_Set extends Activity {
    /**
     * Back arrow in the title bar; tapping it finishes the activity.
     */
    private ImageView imgFh;
    /**
     * Title label of the screen, despite its name; onCreate sets its text.
     */
    private TextView Log;
    /**
     * Full-screen confirmation popup shared by the revoke-consent and clear-cache rows; the
     * handler rewrites its texts before each show.
     */
    private PopupWindow pop_info4;
    private TextView msg4;
    private TextView msg4_title;
    /**
     * Confirm button of pop_info4; its click runs the action selected by tmp_opt.
     */
    private TextView okbtn;
    private TextView qxbtn;
    private View popView_ms;
    private AlertDialog  al_show_ms;



    /**
     * Bottom sheet offering the two WeChat share targets, opened by menu row 9.
     */
    private PopupWindow pop_share;
    private View popView_share;
    private ImageView iv_share_py,iv_share_pyq;

    /**
     * Which confirmation pop_info4 is showing: 1 for revoke consent, 2 for clear cache. The
     * handler writes it and the OK click reads it.
     */
    private int tmp_opt;

    /**
     * Menu row labels, in display order. The position of each label is the arg1 value that
     * mHandler switches on, so reordering this array changes which action a row triggers.
     */
    public static final String[] P_Menu_strMy = {"运动设置","消息推送设置","帮助与反馈","系统消息","使用协议","隐私政策","关于我们","关于软件","撤销同意隐私政策","向他人推荐位动酷跑","清除缓存"};
    /**
     * Row icons, parallel to P_Menu_strMy; all three menu arrays hold 11 entries and must stay the
     * same length and order.
     */
    public static final int[] P_Menu_iMy = {R.drawable.t_map_pbset,  R.drawable.t_yjadd_dd,R.drawable.t_gg_help8,R.drawable.t_mymenu_xtxx,R.drawable.t_yjadd_dd,R.drawable.t_yjadd_dd1, R.drawable.t_mymenu_gywm, R.drawable.t_mymenu_gyrj ,  R.drawable.t_yjadd_cx,  R.drawable.t_mymenu_xtrtj, R.drawable.t_yjadd_ql};
    /**
     * Per-row count values passed to the adapter; all 11 entries are zero here.
     */
    public static final int[] P_Menu_iMysl = {0, 0, 0,0,0, 0, 0,0, 0, 0, 0};
    public MyApplication AppData;

    // 表格控件
    private ListView LvList;
    // 滚动适配器
    private Adp_MyMenu AdpInfo;

    /**
     * Dispatches menu events on the main thread. what 3 is a menu selection with arg1 as the row
     * position (0 to 10 in P_Menu_strMy), and what 100 reports a failed network query. Any other
     * value falls through and does nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A single Intent is built per message; rows that only show a popup leave it unused.
            Intent oIn = new Intent();
            switch (msg.what) {
                case 3:

                    switch(msg.arg1)
                    {
                        case 0:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Opt_Menu_Lst_PbSet.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 1:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Sys_PuShInfo_Set.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 2:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Opt_Menu_Lst_Help.class);
                            startActivityForResult(oIn, 0);
                            break;

                        //系统消息列表
                        case 3:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Sys_Info_Lst.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 4:
                            // Rows 4 and 5 reuse the Gg_WebView screen, passing the page address
                            // and the title bar text as extras.
                            oIn.putExtra("url","http://docs.example:8803/help/help_226.html");
                            oIn.putExtra("title","使用协议");

                            oIn.setClass(Opt_Menu_Lst_Set.this, Gg_WebView.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 5:
                            oIn.putExtra("url","http://docs.example:8803/help/help_224.html");
                            oIn.putExtra("title","隐私政策");

                            oIn.setClass(Opt_Menu_Lst_Set.this, Gg_WebView.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 6:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Sys_AboutMe.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 7:
                            oIn.setClass(Opt_Menu_Lst_Set.this, Soft_About.class);
                            startActivityForResult(oIn, 0);
                            break;

                        case 8:
                            // The confirmation texts are set before the popup is shown, because
                            // rows 8 and 10 share the same popup views.
                            msg4_title.setText("撤销同意隐私政策");

                            msg4.setText("请注意，撤销后，您将退出登录且删除本地存储的数据。如需继续使用位动酷跑，您必须重新同意用户隐私政策。您的跑步运动数据要重新登录才能查看。请注意，部分记录在本也的数据不可恢复。");

                            okbtn.setText("仍然撤销");

                            pop_info4.showAtLocation(popView_ms, Gravity.TOP, 0, 0);

                            // Records the pending action so that the OK click later runs the
                            // revoke-consent branch.
                            tmp_opt=1;

                            break;

                        // Row 9 shows no dialog; the share sheet's own buttons call WXShareUrl.
                        case 9:
                            //向他人推荐位动酷跑
                            pop_share.showAtLocation(popView_share, Gravity.BOTTOM, 0, 0);  //此方法是在屏幕底部显示窗口
                            break;

                        case 10:
                            okbtn.setText("确定清除");
                            msg4_title.setText("清除本地缓存");
                            msg4.setText("您确定要清除位动酷跑本地缓存吗？清除后本地飞信、团聊、跑步缓存数据等信息均被清除！");
                            pop_info4.showAtLocation(popView_ms, Gravity.TOP, 0, 0);

                            // Selects the clear-cache branch of the OK click.
                            tmp_opt=2;

                            break;

                        default:
                            break;
                    }

                    break;

                case 100:
                    Toast.makeText(Opt_Menu_Lst_Set.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }

            // Passed on to the base Handler after this class's own switch.
            super.handleMessage(msg);
        }
    };

    public Opt_Menu_Lst_Set() {
    }

    /**
     * Helper built with database name "wdkp", the same name the table methods below open directly.
     */
    private DataBaseOpt oddp;
    /**
     * Resets the four local tables. histalk and ydpb_fxmsg keep their schema and only have their
     * rows deleted, by a Data_Talk_Lst_Loc_Sql started with start(). ydpb and ydpb_ls are dropped
     * and recreated empty. Because HaveData returns true when its own check fails, a failed check
     * leads to the delete or drop path instead of a create.
     */
    private void initDatabase() {
        oddp = new DataBaseOpt(this, "wdkp", null, 1);
        // Opening a writable handle through the helper and closing it right away makes sure the
        // database file exists before the name-based checks below.
        SQLiteDatabase db = oddp.getWritableDatabase();
        oddp.close();

        if (!HaveData("histalk")) {
            CreateTable();
        } else {

            Data_Talk_Lst_Loc_Sql oGzG = new Data_Talk_Lst_Loc_Sql("delete from histalk", this, mHandler, 0);
            oGzG.start();
        }

        //运动配表
        if (!HaveData("ydpb")) {
            CreateTable_YdPb();
        } else {
            // Dropping before creating is required: CreateTable_YdPb on an existing table fails
            // inside its try and only logs an error, leaving the old rows in place.
            DelTable_YdPb();
            CreateTable_YdPb();
        }

        //跑步轨迹表
        if (!HaveData("ydpb_ls")) {
            CreateTable_YdPb_LsJl();
        } else {

            DelTable_YdPb_LsJl();
            CreateTable_YdPb_LsJl();
        }

        // The message table gets the same treatment as histalk: create it if missing, otherwise
        // delete its rows.
        if (!HaveData("ydpb_fxmsg")) {
            CreateTable_YdPb_FxMsg();
        } else {

            //飞信表
            Data_Talk_Lst_Loc_Sql oGzG = new Data_Talk_Lst_Loc_Sql("delete from ydpb_fxmsg", this, mHandler, 0);
            oGzG.start();
        }
    }



    /**
     * Creates the group-chat table histalk. If it already exists, execSQL throws, and the failure
     * is only reported through Data_Error_Add.
     */
    public void CreateTable() {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
            //创建团聊表
            //ID 消息类型 内容  发送者 发送时间 接收人 读秒名称 文件名称 附带类型【文字、单图、多图、表情、拍照上传】 团聊编号 语音时长 消息状态
            String sql = "create table histalk(id integer primary key autoincrement,xxlx integer,xxnr text,fsr varchar(30),fssj varchar(30),jsr varchar(30),dxmc varchar(30),tmp text,fslx integer,tdno varchar(30),yysc varchar(30),xxzt integer)";
            db.execSQL(sql);
            db.close();
        } catch (Exception e) {

            //添加错误
            Data_Error_Add poe = new Data_Error_Add("创建团聊错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm());
            // Error reporting reads AppData.getstrQm(), so AppData must already be set by onCreate
            // when any table helper runs.
            poe.start();
        }
    }

    //创建本地跑步表
    public void CreateTable_YdPb() {
        // Creates the local run table ydpb by building one long CREATE statement from pieces.
        // Every piece except the last must end with a comma so that the column list stays valid.
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
            String sql = "create table ydpb(id integer primary key autoincrement,pbid integer,userid integer,gls integer,khgls integer,sc integer,khsc integer,cscs integer,";
            sql = sql + "sfkh integer,qssj varchar(30),jssj varchar(30),khjssj varchar(30),sfwc integer,tmp1 integer,tmp2 integer,zt integer,kcal float, khkcal float,isquestion integer,";
            sql = sql + "version varchar(50),szsf varchar(50),szcs varchar(30),pbdd varchar(300),pbtq varchar(30),pbwd varchar(20),pbhb integer,pbfl varchar(20),pbsd varchar(20),pbbs integer,";
            sql = sql + "insid integer,ins2id integer,ins3id integer,";
            sql = sql + "maxspeedtimes integer,speedtimes integer,";
            sql = sql + "maxbluetimes integer,bluetimes integer,";
            sql = sql + "etmindis integer,etmaxdis integer,";
            sql = sql + "daymaxdis integer,";
            sql = sql + "pacemin integer,pacemax integer,pace integer,";
            sql = sql + "sjly integer,phoneno varchar(50),szcq varchar(20),";
            sql = sql + "yxdwcs integer,yxsdcs integer,yxdwcscf integer,yxsdcscf integer,ztsj integer,";
            sql = sql + "fdflag integer,fdsc integer,fdbs integer,";
            sql = sql + "bmbdbcs integer)";
            db.execSQL(sql);
            db.close();
        } catch (Exception e) {
            new Data_Error_Add("创建本地跑步错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm()).start();
        }
    }

    //创建飞信表
    public void CreateTable_YdPb_FxMsg() {
        // Creates the message table ydpb_fxmsg. As with the other create helpers, an existing
        // table makes execSQL throw and the failure is only logged.
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);

            String sql = "create table ydpb_fxmsg(id integer primary key autoincrement,fsrid integer,fsrmc varchar(50),fsrtx varchar(200),fsrsex varchar(10),";
            sql = sql + "jsrid integer,jsrmc varchar(50),jsrtx varchar(200),jsrsex varchar(10),";
            sql = sql + "fssj varchar(30),fstitle varchar(100),fsnr text,";
            sql = sql + "fslx integer,fszt integer,yysc integer,xxly integer, xxlysm varchar(100),temp2 varchar(50))";
            db.execSQL(sql);
            db.close();
        } catch (Exception e) {
            new Data_Error_Add("创建飞信表错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm()).start();
        }
    }


    //创建跑步轨迹表 ydpb_ls
    public void CreateTable_YdPb_LsJl() {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
            // Run track points: each row belongs to a run through pbid and holds coordinates,
            // speed, direction, time and positioning details.
            String sql = "create table ydpb_ls(id integer primary key autoincrement,pbid integer,wd double,jd double,zt integer,sd double,fx integer,sj varchar(30),cjh varchar(30),dwlx integer,dwjd double, dwhb double,dwzl integer,wxsl integer)";
            db.execSQL(sql);
            db.close();
        } catch (Exception e) {
            new Data_Error_Add("创建历史表错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm()).start();
        }
    }

    /**
     * Drops ydpb. If the table is absent, execSQL throws and the error is only logged, so callers
     * check HaveData first.
     */
    public void DelTable_YdPb() {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
            String sql = "DROP TABLE ydpb";
            db.execSQL(sql);
            db.close();

        } catch (Exception e) {
            new Data_Error_Add("删除本地跑步表错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm()).start();
        }
    }

    /**
     * Drops the track table ydpb_ls; callers follow it with CreateTable_YdPb_LsJl to get an empty
     * table.
     */
    public void DelTable_YdPb_LsJl() {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
            String sql = "DROP TABLE ydpb_ls";
            db.execSQL(sql);
            db.close();

        } catch (Exception e) {
            new Data_Error_Add("删除本地跑步历史记录表错误:" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm()).start();
        }
    }

    /**
     * Resets the saved login state in the "wdkp" preferences. Every key is blanked except "reb",
     * which is set to "F".
     */
    public void F_Ini_LocInfo() {
        SharedPreferences.Editor sEdit = getSharedPreferences("wdkp", Context.MODE_PRIVATE).edit();
        sEdit.putString("loginname", "");
        sEdit.putString("loginpwd", "");
        sEdit.putString("reb", "F");
        sEdit.putString("autologin","");
        sEdit.putString("ver", "");
        sEdit.putString("exit","");
        sEdit.putString("yhxy","");
        // commit writes synchronously, so the cleared values are stored before the revoke branch
        // calls System.exit.
        sEdit.commit();
    }




    /**
     * Reports whether a table of the given name exists by scanning every table name in
     * sqlite_master. A missing name returns false. Any exception is logged and returns true, so
     * callers then treat the table as present.
     */
    public boolean HaveData(String tablename) {
        boolean result = false;
            try {
                SQLiteDatabase db = this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
                String sql = "select name from sqlite_master where type='table' ";


                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // 遍历出表名              判断表是否存在
                    String name = cursor.getString(0);
                    // The comparison is case-sensitive, so "HisTalk" would not match "histalk".
                    if (name.equals(tablename)) {
                        result = true;
                        // Returns on the first match without scanning the remaining names.
                        return result;
                    }
                }
            } catch (Exception e) {

                //添加错误
                Data_Error_Add poe = new Data_Error_Add("判断表是否存在(" + tablename + ")：" + e.getMessage(), "", this, mHandler, 0, AppData.getstrQm());
                poe.start();

                result = true;
            }

        return result;
    }

    private  IWXAPI msgapi;
    /**
     * Shares a web page link to WeChat. type 1 targets the Moments timeline, and every other
     * value, for example 0, sends to a chat session. The method returns early with a short toast
     * when the WeChat client is not installed.
     */
    public void WXShareUrl(String url,String title,String desc,int type) {
        // A new API object is created and registered on every call; msgapi only holds the most
        // recent one.
        msgapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");    // 将该app注册到微信
        msgapi.registerApp("YOUR_WECHAT_APP_ID");

        if(!msgapi.isWXAppInstalled()){
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;//标题
            msg.description = desc;//描述
            // Thumbnail taken from a bundled 128-pixel logo drawable.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.t_wdkp_logo128);
            msg.setThumbImage(thumb);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id that identifies this
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            //	WXSceneSession  = 0;   //WeChat friends  微信好友
            //	WXSceneTimeline = 1;   // WeChat buddy circle  朋友圈
            if(type==1)
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else
                req.scene = SendMessageToWX.Req.WXSceneSession;

            //调用api接口发送数据到微信
            msgapi.sendReq(req);
            return;

        }
    }

    /**
     * Builds the screen in this order: status bar styling, then the title and menu list wired to
     * mHandler, then the share sheet, then the shared confirmation popup and its buttons.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main_menu_more);
        // Must run before any table helper, because their error paths call AppData.getstrQm().
        AppData = ((MyApplication) getApplication());


        // 状态栏透明设置
        setStatusBarFullTransparent();
        //android6.0设置状态栏字色为黑色
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // On Android 6.0 and later this replaces the whole UI visibility mask set in
            // setStatusBarFullTransparent, so light status bar plus layout fullscreen is the
            // combination left in effect.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        imgFh = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
        Log = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);

        Log.setText("设置与帮助");

        // 表格控件
        LvList = (ListView) findViewById(R.id.Main_Menu_More_Lv);

        // 滚动适配器
        AdpInfo = new Adp_MyMenu(Opt_Menu_Lst_Set.this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl, mHandler);

        // The adapter receives mHandler, the channel through which row selections are expected to
        // reach the what 3 case.
        LvList.setAdapter(AdpInfo);

        // 更新数据集
        AdpInfo.notifyDataSetChanged();

        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LayoutInflater inflater_share=LayoutInflater.from(this);
        popView_share =inflater_share.inflate(R.layout.gg_zf, null);	//加载菜单布局文件
        iv_share_py = popView_share.findViewById(R.id.Gg_Zf_ImgPy);
        iv_share_pyq = popView_share.findViewById(R.id.Gg_Zf_ImgPyQ);
        // Full width and content height; it is shown at the bottom of the screen by menu row 9.
        pop_share =new PopupWindow(popView_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touch and back-key input, so an outside tap or the back key can
        // dismiss it.
        pop_share.setFocusable(true);	// 获取焦点


        iv_share_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before sharing, so it does not remain over the screen
                // while the share request is handed to WeChat.
                pop_share.dismiss();
                WXShareUrl("http://docs.example:8801/help/help222.html","位动酷跑", "让您的运动充满乐趣",0);
            }
        });

        iv_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_share.dismiss();
                // Same page as the button above; only the last argument, 1, sends it to the
                // timeline.
                WXShareUrl("http://docs.example:8801/help/help222.html","位动酷跑", "让您的运动充满乐趣",1);
            }
        });

        //弹出窗口
        LayoutInflater inflater4=LayoutInflater.from(this);
        popView_ms =inflater4.inflate(R.layout.gg_pop_msgbox_info, null);	//加载菜单布局文件
        // The popup fills the whole screen, covering the activity while a confirmation is pending.
        pop_info4 =new PopupWindow(popView_ms, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_info4.setFocusable(true);	// 获取焦点

        okbtn= (TextView) popView_ms.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        // Placeholder text only; rows 8 and 10 overwrite it before the popup is shown.
        okbtn.setText("确认撤销");
        qxbtn= (TextView) popView_ms.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        qxbtn.setText("我在想想");
        msg4= (TextView) popView_ms.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        msg4_title= (TextView) popView_ms.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        msg4.setText("");
        msg4_title.setText("");


        qxbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the popup; tmp_opt keeps its value, but it is always rewritten
                // before the next show.
                pop_info4.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tmp_opt is 0 until a confirmation row has been chosen, and no case matches 0.
                switch (tmp_opt)
                {
                    case 1:
                        //删除表，创建表，
                        initDatabase();
                        // 退出前在当前线程清空团聊表和飞信表
                        try {
                            // These are the same deletes initDatabase hands to
                            // Data_Talk_Lst_Loc_Sql, repeated directly so that they finish before
                            // the process ends a few lines below.
                            SQLiteDatabase db = Opt_Menu_Lst_Set.this.openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
                            db.execSQL("delete from histalk");
                            db.execSQL("delete from ydpb_fxmsg");
                            db.close();
                        } catch (Exception e) {
                            new Data_Error_Add("清空本地聊天表错误:" + e.getMessage(), "", Opt_Menu_Lst_Set.this, mHandler, 0, AppData.getstrQm()).start();
                        }
                        // Clears the stored login so that the next launch starts signed out.
                        F_Ini_LocInfo();


                        Toast.makeText(Opt_Menu_Lst_Set.this,"您已撤销完成位动酷跑的隐私政策!",Toast.LENGTH_LONG).show();
                        // finishAffinity closes this task's activities, then System.exit ends the
                        // process; neither the break nor the dismiss after the switch is reached
                        // on this path.
                        Opt_Menu_Lst_Set.this.finishAffinity();
                        System.exit(0);
                        break;
                    case 2:
                        // The clear-cache path resets the same tables as revocation but keeps the
                        // login preferences and stays on this screen.
                        initDatabase();
                        Toast.makeText(Opt_Menu_Lst_Set.this,"位动酷跑本地缓存已清理完毕!",Toast.LENGTH_LONG).show();
                        break;

                }
                // Reached for tmp_opt 2 (and for any value without a case), closing the
                // confirmation after the action.
                pop_info4.dismiss();
            }
        });


    }

    /**
     * Makes the status bar transparent and lets content draw behind it. On API 21 and later this
     * uses a transparent bar color with layout-fullscreen flags. On API 19 and 20 it uses the
     * translucent-status flag, and on older versions it does nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //两句设置global layout模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent flag is cleared first, because a translucent status bar would
            // override the transparent color set below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            // API 19 and 20 have no setStatusBarColor, so the translucent flag is the only way to
            // draw under the status bar there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}

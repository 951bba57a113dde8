/*
 * Presents an account-management screen whose list rows open password change, phone rebinding,
 * WeChat binding or unbinding, and account closure. onCreate builds the list from three parallel
 * static arrays and gives mHandler to the adapter; mHandler treats message 3 as a row tap with the
 * row index in arg1. Binding sends a WeChat authorization request from a dialog. onResume then
 * takes any JSON stored under responseInfo in the wdkp preferences, copies the WeChat fields into
 * the first Item_MyInfo of MyApplication, starts a Data_GgEdit_D with them and clears the
 * preferences. Account closure goes through a full-screen PopupWindow whose confirm label starts a
 * Data_GgEdit that sets userzt=-1.
 */
package com.obderen.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgEdit_D;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Adp_MyMenu;
import com.obderen.user.My_BdHmGh;
import com.obderen.user.My_MmXg;

import org.json.JSONException;
import org.json.JSONObject;

public class Opt_Menu_Lst_ZhGl extends Activity {
    private TextView txtTitle;
    private ImageView btnFh;
    private ListView Lst;
    private Adp_MyMenu Adp_Menu;
    private AlertDialog Ad;
    private IWXAPI iwxapi;
    public MyApplication AppData;

    /**
     * These hold the fields of the last parsed WeChat response. strWxId is also blanked when
     * unbinding is confirmed.
     */
    private String strWxId="",strWxUnId="",strWxTx="",strWxNc="";
    private String StrLx;

    // 注销账号 PopupWindow
    private View view_pop;
    private PopupWindow popuwindow;
    private TextView lbl_pop_ok,lbl_pop_qx;


    /**
     * Row labels appear in display order, and each index is the arg1 value that mHandler's case 3
     * switches on, so P_Menu_iMy and P_Menu_iMysl must keep the same length and order. The array
     * is static, so entry 2 is shared by every instance of this activity, and it is rewritten at
     * runtime with the bound or unbound suffix.
     */
    public static final String[] P_Menu_strMy = new String[]{
            "密码修改"
            ,"变更绑定的手机号"
            ,"微信绑定"
            ,"账号注销"
    };

    public static final int[] P_Menu_iMy = new int[]{
            R.drawable.t_mymenu_wdgz
            ,R.drawable.t_mymenu_wtjy
            ,R.drawable.t_fxzf_wx1
            ,R.drawable.t_mymenu_xtrtj
    };

    /**
     * Holds one number per row, all zero, which is passed to the adapter alongside the labels and
     * icons.
     */
    public static final int[] P_Menu_iMysl = new int[]{0,0,0,0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_more);
        AppData=(MyApplication)this.getApplication();

        //设置状态栏全透明
        setStatusBarFullTransparent();
        // 设置状态栏文字的颜色为黑色(兼容6.0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This runs after setStatusBarFullTransparent and replaces its flags instead of adding
            // to them. On 6.0 and later, LAYOUT_STABLE is dropped and only LAYOUT_FULLSCREEN plus
            // LIGHT_STATUS_BAR remain.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 显示黑色状态栏
        }

        //标题和返回键
        btnFh=(ImageView)findViewById(R.id.Main_Menu_More_ImgFh);
        txtTitle=(TextView)findViewById(R.id.Main_Menu_More_txtTitle);
        txtTitle.setText("账号管理");

        //主选单  取出自己缓存里的 微信ID
        Lst=(ListView)findViewById(R.id.Main_Menu_More_Lv);
        // Bound state comes only from the cached open ID: an empty string means unbound, and
        // anything else means bound. get(0) requires the user info list to already hold an entry.
        if (AppData.getP_MyInfo().get(0).getstrWeOpenId().equals("")){
            P_Menu_strMy[2]="微信绑定    "+"(未绑定)";
        }else{
            P_Menu_strMy[2]="微信绑定    "+"(已绑定)";
        }
        // The adapter receives the same static arrays, so a later write to P_Menu_strMy[2] shows
        // up once notifyDataSetChanged runs.
        Adp_Menu=new Adp_MyMenu(this,P_Menu_strMy,P_Menu_iMy,P_Menu_iMysl,mHandler);
        Lst.setAdapter(Adp_Menu);
        Adp_Menu.notifyDataSetChanged();

        //关闭事件
        btnFh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 注销账号
        view_pop=View.inflate(this,R.layout.main_pop_zxzh,null);
        // MATCH_PARENT on both sides lets the popup cover the whole window as a confirmation
        // overlay. It is only shown from mHandler when row 3 is tapped.
        popuwindow=new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popuwindow.setFocusable(false);
        popuwindow.setBackgroundDrawable(new BitmapDrawable());
        lbl_pop_ok=(TextView)view_pop.findViewById(R.id.main_pop_zxzh_lblOk);
        lbl_pop_qx=(TextView)view_pop.findViewById(R.id.main_pop_zxzh_lblQx);
        lbl_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the cached user ID and mHandler; mHandler's case 1 ends the process with
                // System.exit. The popup is dismissed as soon as start() returns.
                new Data_GgEdit("JYAC_HYT.dbo.user_info","userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),"userzt=-1",mHandler,Opt_Menu_Lst_ZhGl.this,1,0).start();
                popuwindow.dismiss();
            }
        });
        lbl_pop_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuwindow.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        JSONObject jsonObject;
        // The WeChat response and the remembered login fields share the same wdkp preferences
        // file.
        SharedPreferences sp = getSharedPreferences("wdkp", MODE_PRIVATE);
        String str = sp.getString("responseInfo","");

        // An empty or missing responseInfo means there is no pending authorization result, so a
        // normal resume changes nothing.
        if (!str.equals("")){
            try {
                jsonObject = new JSONObject(str);
                // getString throws JSONException when a key is absent. Fields read before the
                // failing key keep their new values, and everything after it, including the label
                // and cache updates, is skipped.
                strWxId = jsonObject.getString("openid");
                strWxUnId = jsonObject.getString("unionid");
                strWxTx = jsonObject.getString("headimgurl");
                strWxNc = jsonObject.getString("nickname");

                // The label and cached WeChat IDs are updated locally before the edit below is
                // started.
                P_Menu_strMy[2]="微信绑定    "+"(已绑定)";
                AppData.getP_MyInfo().get(0).setstrWeOpenId(strWxId);
                AppData.getP_MyInfo().get(0).setstrWeUnId(strWxUnId);
                AppData.getP_MyInfo().get(0).setstrWeTx(strWxTx);
                Adp_Menu.notifyDataSetChanged();

                // An equal login account and user name is treated as a WeChat login, so the
                // nickname also goes into username; otherwise only the three WeChat columns are
                // written. Each value has its single quotes doubled before it is placed inside a
                // quoted literal, so the nickname O'Neil is written as 'O''Neil'.
                if (AppData.getP_MyInfo().get(0).getstrUserDlZh().equals(AppData.getP_MyInfo().get(0).getStrUserName())) {
                    // 用微信登录的,更新微信号,玩家名称 (昵称中的单引号需转义)
                    new Data_GgEdit_D("JYAC_HYT.dbo.user_info","UserId="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                            ,"WeChatID='"+strWxId.replace("'","''")+"',weunid='"+strWxUnId.replace("'","''")+"',wetx='"+strWxTx.replace("'","''")+"',username='"+strWxNc.replace("'","''")+"'").start();
                    // The in-memory name takes the nickname as received, without the doubled
                    // quotes.
                    AppData.getP_MyInfo().get(0).setStrUserName(strWxNc);

                    // 原微信登录,自动玩家又没有设头像，更新为微信头像
                    if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("")
                            || AppData.getP_MyInfo().get(0).getStrUserTx().contains("wdhl_system/systemTx/defaultTx.png")){
                        // The avatar is replaced only when the current one is empty or contains
                        // the default avatar path, and only if WeChat returned a non-empty
                        // headimgurl. An avatar the user set is kept.
                        if (!strWxTx.equals("")){
                            AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
                        }
                    }
                }else{
                    // 更新微信ID
                    new Data_GgEdit_D("JYAC_HYT.dbo.user_info","UserId="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                            ,"WeChatID='"+strWxId.replace("'","''")+"',weunid='"+strWxUnId.replace("'","''")+"',wetx='"+strWxTx.replace("'","''")+"'").start();
                    // 原来有手机号登录,自动玩家改头像，更新为微信头像
                    if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("")
                            || AppData.getP_MyInfo().get(0).getStrUserTx().contains("wdhl_system/systemTx/defaultTx.png")){
                        // Applies the same avatar rule as the WeChat-login branch.
                        if (!strWxTx.equals("")){
                            AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The preferences are cleared even after a parse failure, so a malformed response is
            // dropped instead of being read again on the next resume.
            sp = getSharedPreferences("wdkp", MODE_PRIVATE);
            SharedPreferences .Editor editor=sp.edit();
            // clear() removes every key in wdkp, not just responseInfo, so the values written by
            // F_Save_jzMm are erased too; commit() writes synchronously.
            editor.clear();
            editor.commit();

        }

    }


    // 处理事件
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent i=new Intent();
            int iLx;

            switch (msg.what) {
                case 1:
                    // 退出程序
                    System.exit(0);
                    break;
                // arg1 is the tapped row index, in the same order as P_Menu_strMy.
                case 3: //选单点击事件
                    iLx=msg.arg1;
                    switch (iLx) {
                        case 0:
                            // 修改密码
                            i.setClass(Opt_Menu_Lst_ZhGl.this, My_MmXg.class);
                            startActivityForResult(i,0);
                            break;
                        case 1:
                            // 变更绑定的手机号
                            i.setClass(Opt_Menu_Lst_ZhGl.this, My_BdHmGh.class);
                            startActivityForResult(i,0);
                            break;
                        case 2:
                            // 绑定微信
                            if (P_Menu_strMy[2].contains("已绑定")){
                                // In the bound case, the positive button labelled 取消 has no
                                // listener, and the action sits on the negative button labelled
                                // 确定. Confirming starts a Data_GgEdit_D that blanks the WeChat
                                // columns and username, clears the cached WeChat fields and sets
                                // the label to unbound.
                                Ad=new AlertDialog.Builder(Opt_Menu_Lst_ZhGl.this).setTitle("询问")
                                        .setMessage("您确定取消微信绑定吗？")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new Data_GgEdit_D("JYAC_HYT.dbo.user_info","UserId="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                                                        ,"WeChatID='',weunid='',wetx='',username=''").start();
                                                strWxId="";
                                                AppData.getP_MyInfo().get(0).setstrWeOpenId("");
                                                AppData.getP_MyInfo().get(0).setstrWeUnId("");
                                                AppData.getP_MyInfo().get(0).setstrWeTx("");
                                                P_Menu_strMy[2]="微信绑定    "+"(未绑定)";
                                            }
                                        })
                                        .create();

                                Ad.show();
                            }
                            // This check runs right after the first dialog is shown and before any
                            // button is pressed. A bound label therefore still reads 已绑定 here, so
                            // each tap shows only one dialog.
                            if (P_Menu_strMy[2].contains("未绑定")){

                                Ad=new AlertDialog.Builder(Opt_Menu_Lst_ZhGl.this).setTitle("询问")
                                            .setMessage("您确定微信绑定吗？")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The IWXAPI is created and registered with
                                                // WXEntryActivity.WX_APP_ID every time this dialog
                                                // is confirmed.
                                                iwxapi = WXAPIFactory.createWXAPI(Opt_Menu_Lst_ZhGl.this, WXEntryActivity.WX_APP_ID, true);
                                                iwxapi.registerApp(WXEntryActivity.WX_APP_ID);

                                                // Without an installed WeChat app, only a toast is
                                                // shown and no request is sent.
                                                if(iwxapi==null||!iwxapi.isWXAppInstalled()){
                                                    Toast.makeText(Opt_Menu_Lst_ZhGl.this,"请先安装微信后,在使用微信登录!",Toast.LENGTH_LONG).show();
                                                }else{
                                                    // The authorization result is not handled in this
                                                    // method. onResume reads whatever JSON is later
                                                    // found under responseInfo.
                                                    SendAuth.Req req = new SendAuth.Req();
                                                    req.scope = "snsapi_userinfo";
                                                    req.state = "wechat_sdk_demo";
                                                    iwxapi.sendReq(req);
                                                }
                                            }
                                        })
                                        .create();

                                Ad.show();
                            }
                            break;
                        case 3:
                            // 账号注销
                            popuwindow.showAtLocation(view_pop, Gravity.TOP, 0, 0);
                            break;
                    }
                    break;
                // Message 100 only shows a network-failure toast and changes no state.
                case 100: //连接失败
                    Toast.makeText(Opt_Menu_Lst_ZhGl.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    protected void setStatusBarFullTransparent() {
        // On 21 and later, the app draws the status bar, lays content behind it and makes it
        // transparent. On 19 and 20, only the translucent flag is available, and below 19 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//需要设置这个才能设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加这行设置以下状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Blanks the remembered login name and password and sets reb to F in wdkp; commit() writes the
     * change synchronously.
     */
    public void F_Save_jzMm(){
        SharedPreferences sp = getSharedPreferences("wdkp", MODE_PRIVATE);
        SharedPreferences .Editor editor=sp.edit();
        editor.putString("loginname","");
        editor.putString("loginpwd","");
        editor.putString("reb","F");
        editor.commit();
    }

}

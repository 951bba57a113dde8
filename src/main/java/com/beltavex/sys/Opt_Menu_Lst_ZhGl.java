/*
 * Runs the account-management screen. It shows a four-row menu for password change, bound-phone
 * change, WeChat binding and account cancellation, and acts on row taps that arrive as messages on
 * mHandler. The label at P_Menu_strMy[2] also holds the WeChat binding state, and every step reads
 * and writes the first record of AppData's user info list. Binding sends a WeChat SendAuth request
 * and then waits. When the screen resumes, any JSON response found in the "wdkp1" preferences is
 * applied locally, pushed to the server through Data_GgEdit_D, cached in "wdkp", and then cleared.
 */
package com.beltavex.sys;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Adp_MyMenu;
import com.beltavex.user.My_BdHmGh;
import com.beltavex.user.My_MmXg;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.SecretUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Opt_Menu_Lst_ZhGl extends Activity {
    /**
     * The array is static and mutable, so the rewrite of index 2 is shared by every instance. The
     * labels, P_Menu_iMy and P_Menu_iMysl are indexed together and must all keep the same length
     * of 4.
     */
    public static final String[] P_Menu_strMy = new String[]{"密码修改", "变更绑定的手机号", "微信绑定", "账号注销"};
    public static final int[] P_Menu_iMy = new int[]{R.drawable.t_mymenu_wdgz, R.drawable.t_mymenu_wtjy, R.drawable.t_fxzf_wx1, R.drawable.t_mymenu_xtrtj};

    /**
     * Passed unchanged to the adapter next to the labels and icons; nothing in this class changes
     * it.
     */
    public static final int[] P_Menu_iMysl = new int[]{0, 0, 0, 0};

    private ImageView imgBack;
    private TextView titleView;
    private String title;
    private ListView listView;
    private Adp_MyMenu adapter;
    public MyApplication AppData;

    private View popView;
    private PopupWindow popupWindow;
    private TextView okLabel;
    private TextView cancelLabel;
    private AlertDialog dialog;
    /**
     * These four fields are filled only in onResume from the stored JSON; unbinding resets only
     * openId.
     */
    private String openId = "";
    private String unionId = "";
    private String headImgUrl = "";
    private String nickname = "";
    /**
     * Encrypts the condition and update strings before they are handed to the request objects.
     */
    private SecretUtil secretUtil = new SecretUtil();

    private IWXAPI wxApi;

    /**
     * The adapter gets this handler in onCreate, so menu taps reach the activity through
     * handleMessage on the thread that built the activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                // what 1 ends every activity in the task and then kills the process. The
                // cancellation request in onCreate is given this handler and the value 1.
                case 1:
                    finishAffinity();
                    System.exit(0); //杀死虚拟机
                    break;
                // For what 3, arg1 is the tapped row, and its order matches P_Menu_strMy: 0
                // password, 1 phone, 2 WeChat, 3 cancellation.
                case 3:
                    switch (msg.arg1) {
                        case 0:
                            intent.setClass(Opt_Menu_Lst_ZhGl.this, My_MmXg.class);
                            // Uses request code 0, but this class does not override
                            // onActivityResult, so any returned result is not read here.
                            startActivityForResult(intent, 0);
                            break;
                        case 1:
                            intent.setClass(Opt_Menu_Lst_ZhGl.this, My_BdHmGh.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 2:
                            // The binding state is read from the label text itself, so the "已绑定"
                            // and "未绑定" suffixes must match what onCreate and onResume write.
                            if (P_Menu_strMy[2].contains("已绑定")) {
                                // The positive button is labelled as cancel and has no listener;
                                // the user confirms through the negative button.
                                dialog = new AlertDialog.Builder(Opt_Menu_Lst_ZhGl.this).setTitle("询问")
                                        .setMessage("您确定取消微信绑定吗？")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clears the four WeChat columns for this user id.
                                                // The request gets no handler, so its outcome is not
                                                // reported to the screen, and the local state below
                                                // is cleared straight away either way.
                                                Data_GgEdit_D dData = new Data_GgEdit_D("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", //1.接口点
                                                        secretUtil.encrypt("and UserId=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),   //条件
                                                        secretUtil.encrypt("WeChatID='',weunid='',wetx='',username=''"), //更新内容：条件组合
                                                        AppData.getstrQm(), //签名
                                                        0);
                                                dData.start();
                                                openId = "";
                                                AppData.getP_MyInfo().get(0).setstrWeOpenId("");
                                                AppData.getP_MyInfo().get(0).setstrWeUnId("");
                                                AppData.getP_MyInfo().get(0).setstrWeTx(""); //微信图像

                                                P_Menu_strMy[2] = "微信绑定    (未绑定)";
                                                adapter.notifyDataSetChanged();
                                                // The stored wxid becomes empty and wxuid becomes 0,
                                                // matching the cleared profile.
                                                F_Save_WxId("", 0);
                                            }
                                        })
                                        .create();
                                dialog.show();
                            }
                            // Both checks run at tap time. The label holds exactly one suffix, so
                            // only one dialog appears. Unbinding rewrites the label later, inside
                            // its click listener, so it cannot trigger this second branch.
                            if (P_Menu_strMy[2].contains("未绑定")) {
                                dialog = new AlertDialog.Builder(Opt_Menu_Lst_ZhGl.this).setTitle("询问")
                                        .setMessage("您确定微信绑定吗？")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The API object is created and registered again on
                                                // every confirmation.
                                                wxApi = WXAPIFactory.createWXAPI(Opt_Menu_Lst_ZhGl.this, WXEntryActivity.WX_APP_ID, true);
                                                wxApi.registerApp(WXEntryActivity.WX_APP_ID);
                                                // 发送授权登录信息
                                                if (wxApi != null && wxApi.isWXAppInstalled()) {
                                                    SendAuth.Req req = new SendAuth.Req();
                                                    req.scope = "snsapi_userinfo";// 用于发起登录授权请求
                                                    // The SDK returns this fixed state value with the
                                                    // response.
                                                    req.state = "wechat_sdk_demo";
                                                    wxApi.sendReq(req);
                                                } else {
                                                    Toast.makeText(Opt_Menu_Lst_ZhGl.this, "请先安装微信后,在使用微信登录!", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        })
                                        .create();
                                dialog.show();
                            }
                            break;
                        case 3:
                            //设置弹出框依附的父控件，起始位置为左上角0,0
                            popupWindow.showAtLocation(popView, Gravity.TOP, 0, 0);
                            break;
                    }
                    break;
                // what 100 only shows a network-failure toast.
                case 100:
                    Toast.makeText(Opt_Menu_Lst_ZhGl.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Writes synchronously to the "wdkp" preferences; unbinding calls it with ("", 0) and binding
     * calls it with the open id and the user id.
     */
    public void F_Save_WxId(String strWxId, int iWxUid) {
        SharedPreferences sharedPreferences = getSharedPreferences("wdkp", MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("wxid", strWxId);
        editor.putInt("wxuid", iWxUid);
        editor.commit();//提交修改
    }

    /**
     * Blanks the saved login name and password in "wdkp" and sets "reb" to "F".
     */
    public void F_Save_jzMm() {
        SharedPreferences sharedPreferences = getSharedPreferences("wdkp", MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("loginname", "");
        editor.putString("loginpwd", "");
        editor.putString("reb", "F");
        editor.commit();//提交修改
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_more);

        // AppData must be set before anything reads getP_MyInfo(). Every get(0) in this class
        // expects that list to be non-empty and throws otherwise.
        AppData = (MyApplication) getApplication();//获得全局变量

        // On API 23 and above, the next block replaces the visibility flags set here with
        // FULLSCREEN and LIGHT_STATUS_BAR, so LAYOUT_STABLE is not kept on those versions.
        setStatusBarFullTransparent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 内容延伸到状态栏下方,状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        imgBack = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
        titleView = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
        titleView.setText("账号管理");

        listView = (ListView) findViewById(R.id.Main_Menu_More_Lv);

        // The label is chosen before the adapter is built, so the first draw already shows the
        // right state.
        if (this.AppData.getP_MyInfo().get(0).getstrWeOpenId().equals("")) {
            P_Menu_strMy[2] = "微信绑定    (未绑定)";
        } else {
            P_Menu_strMy[2] = "微信绑定    (已绑定)";
        }

        adapter = new Adp_MyMenu(this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl, mHandler);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //放回事件
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //载入退出层
        popView = View.inflate(this, R.layout.main_pop_zxzh, null);
        //封装一个  PopupWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //参数为1.弹出View 2.宽度 3.高度
        popupWindow.setFocusable(false);
        //设置PopupWindow是否获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //要为popWindow设置一个背景才有效

        okLabel = (TextView) popView.findViewById(R.id.main_pop_zxzh_lblOk);
        cancelLabel = (TextView) popView.findViewById(R.id.main_pop_zxzh_lblQx);

        okLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets userzt to -1 and stamps LogoutDate for this user. The popup closes at once
                // without waiting for the request.
                new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", //1.接口点
                        secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),   //条件
                        secretUtil.encrypt("userzt=-1,LogoutDate=getdate()"), //更新内容：条件组合
                        mHandler, Opt_Menu_Lst_ZhGl.this, 1, 0, AppData.getstrQm(), 0).start(); //3.签名
                popupWindow.dismiss(); //关闭弹出层
            }
        });

        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //关闭弹出层
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is a separate preferences file from "wdkp", read on every resume.
        SharedPreferences sharedPreferences = getSharedPreferences("wdkp1", MODE_PRIVATE); //私有数据
        String str = sharedPreferences.getString("responseInfo", "");

        // An empty string means no authorization is pending, so returning from the password or
        // phone screens changes nothing.
        if (!str.equals("")) {
            try {
                // If a key is missing, a JSONException stops the work part-way. Fields already
                // read stay assigned, but the label and profile remain untouched. The preferences
                // are still cleared below, so a bad response is dropped rather than retried.
                JSONObject json = new JSONObject(str);
                openId = new String(json.getString("openid"));
                unionId = new String(json.getString("unionid"));
                headImgUrl = new String(json.getString("headimgurl"));
                nickname = new String(json.getString("nickname"));

                P_Menu_strMy[2] = "微信绑定    (已绑定)";

                AppData.getP_MyInfo().get(0).setstrWeOpenId(openId);
                AppData.getP_MyInfo().get(0).setstrWeUnId(unionId);
                AppData.getP_MyInfo().get(0).setstrWeTx(headImgUrl); //微信图像

                // The user id is cast to int to fit the wxuid entry.
                F_Save_WxId(openId, (int) AppData.getP_MyInfo().get(0).getIUserId());
                adapter.notifyDataSetChanged();

                // The WeChat nickname is pushed as username and replaces the local name only when
                // the login account equals the current name. For example, with login "abc" and
                // name "abc" the name becomes the nickname; with name "Li" it stays "Li".
                if (AppData.getP_MyInfo().get(0).getstrUserDlZh().equals(AppData.getP_MyInfo().get(0).getStrUserName())) {
                    Data_GgEdit_D dData = new Data_GgEdit_D("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", //1.接口点
                            secretUtil.encrypt("and UserId=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),   //条件
                            secretUtil.encrypt("WeChatID='" + openId.replace("'", "''") + "',weunid='" + unionId.replace("'", "''") + "',wetx='" + headImgUrl.replace("'", "''") + "',username='" + nickname.replace("'", "''") + "'"), //更新内容：条件组合
                            AppData.getstrQm(), //签名
                            0);
                    dData.start();

                    //变更用户昵称
                    AppData.getP_MyInfo().get(0).setStrUserName(nickname);

                    //如果存在了微信头像,并且本地头像为默认头像,则显示登录后的头像
                    if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("") || AppData.getP_MyInfo().get(0).getStrUserTx().contains("wdhl_system/systemTx/defaultTx.png")) {
                        if (!headImgUrl.equals("")) {
                            AppData.getP_MyInfo().get(0).setStrUserTx(headImgUrl);
                        }
                    }
                } else {
                    // This branch is the same as the one above, except that the username is
                    // neither sent nor changed.
                    Data_GgEdit_D dData = new Data_GgEdit_D("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", //1.接口点
                            secretUtil.encrypt("and UserId=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),   //条件
                            secretUtil.encrypt("WeChatID='" + openId.replace("'", "''") + "',weunid='" + unionId.replace("'", "''") + "',wetx='" + headImgUrl.replace("'", "''") + "'"), //更新内容：条件组合
                            AppData.getstrQm(), //签名
                            0);
                    dData.start();

                    //如果存在了微信头像,并且本地头像为默认头像,则显示登录后的头像
                    if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("") || AppData.getP_MyInfo().get(0).getStrUserTx().contains("wdhl_system/systemTx/defaultTx.png")) {
                        if (!headImgUrl.equals("")) {
                            AppData.getP_MyInfo().get(0).setStrUserTx(headImgUrl);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //清空数据
            sharedPreferences = getSharedPreferences("wdkp1", MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.clear();
            editor.commit();//提交修改
        }
    }

    // 全透明状态栏
    protected void setStatusBarFullTransparent() {
        //Android 4.4以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            // API 21 and above: draws behind the status bar and makes it transparent instead of
            // translucent.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the only option available is a translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}

/*
 * Shows a list of help topics and opens the chosen one in a web page. onCreate wires the views and
 * starts a Data_PbHelp loader that holds the shared handler. The handler's message 1 reads the
 * loader's result into helpItems and builds the list adapter. Message 12 uses arg1 as an index
 * into that same list to open Gg_WebView. A separate contact button opens a customer-service chat
 * through the WeChat open SDK.
 */
package com.beltavex.pbhelp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.pbhelp.Item_PbHelp;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Gg_WebView;

import java.util.ArrayList;

public class PbHelp_Lst extends Activity {

    public MyApplication AppData;

    //控件
    private ImageView backButton;
    private ImageView contactButton;
    private TextView titleView;
    private ListView listView;
    private ImageView headerImage;

    //数据
    private Context context;
    private int selectedPosition = 0;
    private ArrayList<Item_PbHelp> helpItems = new ArrayList<>();
    private Adp_PbHelp adapter;
    private Data_PbHelp dataLoader;
    private String qmCode;
    private int helpCount;

    /**
     * The Handler is created with no Looper argument while the activity is built on the main
     * thread, so handleMessage runs there and may update views that belong to this activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Intent intent = new Intent();

            switch (message.what) {

                case 1: // 帮助列表加载完成
                    // The list is replaced, not merged. Case 12 indexes this same list, so the
                    // arg1 positions sent by the adapter only line up with rows built from it.
                    helpItems = dataLoader.getLwBaseInfo();
                    // A new adapter is built on each message 1 and receives the handler, so row
                    // taps come back to this switch.
                    adapter = new Adp_PbHelp(helpItems, PbHelp_Lst.this, messageHandler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;

                case 12: // 帮助项点击
                    selectedPosition = message.arg1;
                    // The page address is a fixed base plus the item's relative path. For example,
                    // a path of "a.html" gives the base followed by "a.html".
                    intent.putExtra("url", "http://app-server.example:8801/" + helpItems.get(selectedPosition).getstrHelpDz());
                    intent.putExtra("title", helpItems.get(selectedPosition).getstrTitle());
                    intent.setClass(PbHelp_Lst.this, Gg_WebView.class);
                    startActivityForResult(intent, 1);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_pb_lst);

        // 获取全局应用数据
        AppData = (MyApplication) getApplication();

        // 初始化控件
        backButton = (ImageView) findViewById(R.id.Help_Pb_Lst_ImgFh);
        contactButton = (ImageView) findViewById(R.id.Help_Pb_Lst_ImgLxKf);
        context = this;
        titleView = (TextView) findViewById(R.id.Help_Pb_Lst_txtName);
        listView = (ListView) findViewById(R.id.Help_Pb_Lst_Lv);

        // 设置沉浸式状态栏
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set. This call therefore has to come after
        // setStatusBarFullTransparent to keep the light status bar, and it sets LAYOUT_FULLSCREEN
        // again but not LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 联系客服按钮点击事件
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开企业微信客服
                startServiceChat();

            }
        });

        // 启动数据加载线程
        dataLoader = new Data_PbHelp(messageHandler, 1, AppData.getstrQm());
        // The loader gets the handler, the code 1 and the qm string from the application data. Its
        // result is read later under message 1, so onCreate returns without waiting for the list.
        dataLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // 先清除半透明状态栏的flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置系统状态栏为透明效果
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // 设置状态栏颜色为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The request is sent only when the installed app reports a supported API level at or above
     * the fixed threshold; otherwise the tap does nothing and shows no message.
     */
    private void startServiceChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.WX_APP_ID);

        // 确保微信支持客服功能
        if (api.getWXAppSupportAPI() >= 671090490) {
            // 企业微信打开客服
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // 企业ID
            req.corpId = "YOUR_CORP_ID";

            // 客服URL
            if (AppData.getP_MyInfo().get(0).getstrKfLjDz().equals(""))
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            else
                req.url = AppData.getP_MyInfo().get(0).getstrKfLjDz();

            // 发送请求
            api.sendReq(req);
        }
    }
}

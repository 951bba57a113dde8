/*
 * Shows the 补考 records for one item chosen by the caller. onCreate reads the id, count and name
 * from the launching Intent, sets the title and a transparent status bar, and starts a
 * Data_PbKs_My_Bk task with the current user's id and messageHandler. Message 1 swaps in the
 * task's list and builds a new Adp_PbKsMy_Bk. Message 33 turns the row at arg1 into extras for
 * Yd_Lst_MyMx_GjView_Ks. Both branches share items, so row indexes in later messages refer to the
 * list installed by the most recent message 1.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_ksmy_Bk;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

/**
 * 单个考试的补考记录查看类
 */
public class Yd_Lst_MyKs_Bk extends Activity {
    public MyApplication AppData;

    private Context appContext;

    private ImageView headerImage;
    private TextView titleView;
    private ListView listView;

    /**
     * Assigned in onCreate before start() is called, so it is already set when case 1 calls
     * getArrInfo on it.
     */
    private Data_PbKs_My_Bk dataTask;
    private Adp_PbKsMy_Bk adapter;

    /**
     * ksId selects which records are requested and ksCount is handed to every new adapter;
     * selectedIndex keeps the row last opened.
     */
    private int ksId = 0, ksCount = 0, selectedIndex = 0;
    /**
     * Starts empty and is replaced, never appended to, on each message 1.
     */
    private ArrayList<Item_ksmy_Bk> items = new ArrayList<>();
    private String ksName = "";

    private boolean changed = false;

    /**
     * Created on the main thread, so its messages run on the main looper and may touch views; both
     * the data task and each adapter receive this handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 33:
                    // 跳过去查看的请求
                    selectedIndex = msg.arg1;
                    intent.setClass(Yd_Lst_MyKs_Bk.this, Yd_Lst_MyMx_GjView_Ks.class);

                    // msg.arg1 is an index into items and must lie within the list currently
                    // shown, otherwise get throws IndexOutOfBoundsException.
                    intent.putExtra("Iid", items.get(msg.arg1).getIpbid());
                    // Start and end times are passed with slashes turned into dashes.
                    intent.putExtra("qssj", items.get(msg.arg1).getStrSjPbSj_Qs().replace("/", "-"));
                    intent.putExtra("jssj", items.get(msg.arg1).getStrSjPbSj_Js().replace("/", "-"));
                    // Distance text is getIscpbms divided by 1000 to one decimal, so 2345 gives
                    // "2.3".
                    intent.putExtra("gls", String.format("%.1f", Double.valueOf(items.get(msg.arg1).getIscpbms()) / 1000d));
                    intent.putExtra("khgls", String.format("%.1f", Double.valueOf(items.get(msg.arg1).getIscpbms()) / 1000d));
                    intent.putExtra("uid", AppData.getP_MyInfo().get(0).getIUserId());
                    intent.putExtra("name", items.get(msg.arg1).getStrUserName());
                    intent.putExtra("sex", items.get(msg.arg1).getStrUserSex());
                    intent.putExtra("tx", items.get(msg.arg1).getstrUserTx());
                    intent.putExtra("sc", items.get(msg.arg1).getIpbsc());
                    // Multiplies the divided value by 1.036 and by the user's getIuserTz, to two
                    // decimals: 1500 with 60 gives 1.5 × 1.036 × 60 = "93.24".
                    intent.putExtra("kll", String.format("%.2f", Double.valueOf(items.get(msg.arg1).getIscpbms()) / 1000d * 1.036d * AppData.getP_MyInfo().get(0).getIuserTz()));
                    intent.putExtra("sm", items.get(msg.arg1).getstrBdbYy());
                    // getIpbsc divided by the same /1000 value, truncated to int: 300 over 1500
                    // gives 300 / 1.5 = 200.
                    int ii_1 = (int) (Double.valueOf(items.get(msg.arg1).getIpbsc()) / (Double.valueOf(items.get(msg.arg1).getIscpbms()) / 1000d));
                    // Counts whole blocks of 3600; integer division already floors, so 200 gives
                    // 0.
                    int iFz_1 = (int) Math.floor(ii_1 / 3600);
                    String strValue_1 = "";
                    if (ii_1 > 0) {
                        // Values from 1 to 60 take the plain seconds text and 0 or less gives
                        // "0秒"; above 60, what remains after the 3600 blocks is split into minutes
                        // and seconds, so 200 becomes 3 minutes (180) and "3分20秒".
                        if (ii_1 > 60) {
                            iFz_1 = iFz_1 * 3600;
                            int iFz_s_1 = (ii_1 - iFz_1) / 60;
                            double dFz_1 = Math.floor(iFz_s_1);
                            int iFz_2_1 = (int) dFz_1;
                            int i_3_1 = iFz_1 + iFz_2_1 * 60;
                            strValue_1 = String.valueOf(iFz_2_1) + "分" + String.valueOf(ii_1 - i_3_1) + "秒";
                        } else {
                            strValue_1 = String.valueOf(ii_1) + "秒";
                        }
                    } else {
                        strValue_1 = "0秒";
                    }
                    intent.putExtra("ps", strValue_1);
                    // Fixed values for the detail screen; its result for request code 0 only
                    // reaches super.onActivityResult here.
                    intent.putExtra("iskh", 1);
                    intent.putExtra("Itype", 2);
                    intent.putExtra("bs", items.get(msg.arg1).getIscpbbs());
                    startActivityForResult(intent, 0);
                    break;
                case 1:
                    // 表示刷新数据的请求
                    ArrayList<Item_ksmy_Bk> temp_ks = dataTask.getArrInfo();
                    items = temp_ks;
                    adapter = new Adp_PbKsMy_Bk(ksCount, temp_ks, Yd_Lst_MyKs_Bk.this, messageHandler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // 返回上一界面
        if (changed)
            setResult(101);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lc_mxlst);

        AppData = (MyApplication) this.getApplication();
        this.appContext = this;

        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and up this overwrites
        // the flags from setStatusBarFullTransparent, dropping LAYOUT_STABLE and asking for dark
        // status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        headerImage = findViewById(R.id.Yd_Lc_MxLst_ImgFh);
        titleView = findViewById(R.id.Yd_Lc_MxLst_txtName);
        listView = findViewById(R.id.Yd_Lc_MxLst_Lv);

        Intent intent = this.getIntent();
        ksId = intent.getIntExtra("ksid", 0);
        ksCount = intent.getIntExtra("ksfwsl", 0);
        // If the extra is absent, getStringExtra returns null and string concatenation makes the
        // title "null补考记录".
        ksName = intent.getStringExtra("ksmc");

        titleView.setText(ksName + "补考记录");

        // The back image finishes without setting any result, unlike onBackPressed.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getP_MyInfo must hold at least one entry; the first entry's user id is narrowed to int
        // for the request.
        dataTask = new Data_PbKs_My_Bk((int) AppData.getP_MyInfo().get(0).getIUserId(),
                ksId, messageHandler, 1, AppData.getstrQm());
        dataTask.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // status bar
    protected void setStatusBarFullTransparent() {
        // On API 21 and up the status bar becomes fully transparent with content laid out beneath
        // it; on 19 and 20 only the translucent flag is set; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

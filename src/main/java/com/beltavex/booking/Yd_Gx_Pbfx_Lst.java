/*
 * Shows analysis rows for a date range in a list. onCreate reads the "qsrq" and "jsrq" extras,
 * keeps only the part of each before the first space, reads "cprs", and starts a Data_Gx_PbFx load
 * that replies to mHandler with code 1. Case 1 of the handler copies the loaded rows into itemes
 * in reverse order and binds them to an Adp_PbFxMx together with m_cprs.
 */
package com.beltavex.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.graphics.Color;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_PbFx_R;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 按起止日期读取并显示分析数据列表
 */
public class Yd_Gx_Pbfx_Lst extends Activity {
    private Context context;

    private ImageView btn_FH;
    private ImageView img_Icon;
    private TextView tv_Name;
    private ListView lv_Data;

    public MyApplication AppData;
    private Adp_PbFxMx adp;

    private ArrayList<Item_PbFx_R> itemes = new ArrayList<Item_PbFx_R>(); //基础数据

    private String SqlQsrq = "";
    private String SqlJsrq = "";

    /**
     * Count read from the "cprs" extra; it defaults to 0 and is passed only to the adapter.
     */
    private int m_cprs;

    private Data_Gx_PbFx GetData;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    //倒序加入列表，不含第0条
                    for (int i1 = GetData.getInfo().size() - 1, j1 = 0; i1 > j1; i1--) {
                        itemes.add(GetData.getInfo().get(i1));
                    }
                    // The adapter is built only after the copy loop, so the list is bound with all
                    // of its rows at once.
                    adp = new Adp_PbFxMx(itemes, m_cprs, Yd_Gx_Pbfx_Lst.this, mHandler);
                    lv_Data.setAdapter(adp);
                    adp.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_pbfx_lst_);
        AppData = (MyApplication) getApplication();
        btn_FH = (ImageView) findViewById(R.id.Qy_Gx_PbFx_Lst_ImgFh);
        context = this;
        tv_Name = (TextView) findViewById(R.id.Qy_Gx_PbFx_Lst_txtName);
        lv_Data = (ListView) findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        Intent i = getIntent();
        SqlQsrq = i.getStringExtra("qsrq");
        String htBegin;
        // split(" ") keeps the text before the first space, so a value with a time part loses it
        // and a value with no space is kept whole; both extras must be present, or split runs on
        // null.
        String[] beginParts = SqlQsrq.split(" ");
        htBegin = beginParts[0];

        SqlJsrq = i.getStringExtra("jsrq");
        String htEnd;
        String[] endParts = SqlJsrq.split(" ");
        htEnd = endParts[0];
        // The trimmed values are what the loader receives.
        SqlQsrq = htBegin;
        SqlJsrq = htEnd;
        m_cprs = i.getIntExtra("cprs",0);
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        btn_FH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reply code 1 matches the only case that mHandler handles.
        GetData = new Data_Gx_PbFx(1, AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, SqlQsrq,
                SqlJsrq, mHandler, 1, AppData.getstrQm());
        GetData.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same status-bar handling as in the list screen: transparent on 5.0 and later, translucent on
     * 4.4, and unchanged below that.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

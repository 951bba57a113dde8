package com.beltavex.qgjx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.qgjx.Item_QgJxInfo;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 实习与就业：招聘中的岗位（不限地区、类型），点一条打开岗位详情 QgJx_View。
 */
public class QgJx_Lst extends Activity {

    public MyApplication AppData;
    private ListView listView;
    private Data_QgJxLst listTask;
    private ArrayList<Item_QgJxInfo> items = new ArrayList<Item_QgJxInfo>();

    /**
     * Message codes: 1 means the list has loaded, 11 means a row was tapped and arg1 holds its
     * position, and 99 means the query failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    items = listTask.getXlInfo();
                    // The items field and the adapter are replaced together, so a position sent
                    // with code 11 indexes the same list that is on screen.
                    listView.setAdapter(new Adp_QgJxInfo_Lst(items, QgJx_Lst.this, QgJx_Lst.this, mHandler));
                    break;
                case 11:
                    Intent intent = new Intent();
                    // arg1 has to be a valid index into items. Code 11 can only arrive once code 1
                    // has set up the adapter.
                    intent.putExtra("xItem", items.get(msg.arg1));
                    intent.setClass(QgJx_Lst.this, QgJx_View.class);
                    startActivityForResult(intent, 1);
                    break;
                case 99:
                    Toast.makeText(QgJx_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qgjx_lst);
        AppData = (MyApplication) getApplication();
        listView = (ListView) findViewById(R.id.QgJx_Lst_Lv);
        findViewById(R.id.QgJx_Lst_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading starts as soon as the screen is created. The result comes back to mHandler as
        // code 1.
        listTask = new Data_QgJxLst(this, System.currentTimeMillis(), 1, "", mHandler, 1, 1, 20, 0, "", "", "全部", 0,
                AppData.getstrQm());
        listTask.start();
    }
}

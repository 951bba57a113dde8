package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavex.td.Adp_TdGg_A;
import com.belvotia.pub.MyApplication;

/**
 * 班级通知公告（查看）：按 "bjid"（班级/课堂）和 "bjfl"（班级分类）列出通知，
 * 只读，无添加、修改（管理者用 Bj_TdGg_Lst）。
 */
public class Bj_TdGg_Lst_A extends Activity {
    public MyApplication AppData;
    private ListView listView;
    private Data_NoteBj_Lst loadTask;
    private int bjId, bjFl;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 加载通知公告列表
                    // Reads the list from the task whose completion was reported as 1.
                    listView.setAdapter(new Adp_TdGg_A(loadTask.getInfo(), Bj_TdGg_Lst_A.this, mHandler));
                    break;
                // 2 starts or restarts the load, and its completion comes back to this handler as
                // 1. Anything holding mHandler can send 2 to refresh.
                case 2:
                    loadTask = new Data_NoteBj_Lst(bjFl, bjId, mHandler, 1, AppData.getstrQm());
                    loadTask.start();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_gglst);
        AppData = (MyApplication) getApplication();
        Intent intent = getIntent();
        // Missing extras default to 0.
        bjId = intent.getIntExtra("bjid", 0);
        bjFl = intent.getIntExtra("bjfl", 0);

        ImageView addButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgAdd);
        ImageView backButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh);
        TextView titleView = (TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle);
        listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);
        titleView.setText("通知公告");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads through the handler instead of calling directly, so the load starts from the main
        // looper after onCreate returns.
        mHandler.sendEmptyMessage(2);
    }
}

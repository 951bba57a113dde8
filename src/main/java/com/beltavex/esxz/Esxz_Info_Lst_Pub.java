package com.beltavex.esxz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.esxz.Item_EsxzInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 校园二手：本校已发布的二手物品，每页 20 条，滑到最后一条时取下一页；点图片打开物品详情。
 */
public class Esxz_Info_Lst_Pub extends Activity {

    public MyApplication AppData;
    private RecyclerView listView;
    private Adp_EsxzInfo_Lst_A adapter;
    private Data_EsxzLst listTask;
    private ArrayList<Item_EsxzInfo> items = new ArrayList<Item_EsxzInfo>();
    private int page = 1;
    private boolean loading = false;
    private boolean noMoreData = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    items.addAll(listTask.getXlInfo());
                    noMoreData = listTask.getXlInfo().size() < 20;
                    adapter.notifyDataSetChanged();
                    loading = false;
                    break;
                case 11:
                    Intent intent = new Intent();
                    intent.putExtra("xItem", items.get(msg.arg1));
                    intent.setClass(Esxz_Info_Lst_Pub.this, EsXz_WpView.class);
                    startActivityForResult(intent, 1);
                    break;
                case 12:
                    if (!loading && !noMoreData) {
                        page = page + 1;
                        load();
                    }
                    break;
                case 99:
                    loading = false;
                    if (page > 1) {
                        page = page - 1;
                    }
                    Toast.makeText(Esxz_Info_Lst_Pub.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void load() {
        loading = true;
        listTask = new Data_EsxzLst(this, System.currentTimeMillis(), mHandler, 1, page, 20,
                AppData.getP_MyInfo().get(0).getIGxId(), 0, "0", "99999999", "", "全部", "全部", 0,
                AppData.getstrQm());
        listTask.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_info_lst_pub);
        AppData = (MyApplication) getApplication();
        listView = (RecyclerView) findViewById(R.id.Esxz_Info_Lst_Pub_Lv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adp_EsxzInfo_Lst_A(items, 0, this, mHandler, 0);
        listView.setAdapter(adapter);
        findViewById(R.id.Esxz_Info_Lst_Pub_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }
}

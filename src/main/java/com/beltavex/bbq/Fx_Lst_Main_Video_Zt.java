package com.beltavex.bbq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_SpKt_Jh;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 视频分享的“专题”：列出上架的视频计划，点一个计划进入它的视频播放页（Fx_Lst_VideoView_Zt）。
 */
public class Fx_Lst_Main_Video_Zt extends Activity {

    public MyApplication AppData;
    private ListView listView;
    private Adp_BbqFx_Vedio_Jh adapter;
    private Data_GgInfo_Video_Jh infoTask;
    private ArrayList<Item_SpKt_Jh> items = new ArrayList<Item_SpKt_Jh>();

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // items is replaced by the task's list so that message 117 indexes exactly the
                    // list the adapter shows.
                    items = infoTask.getArrInfo();
                    adapter = new Adp_BbqFx_Vedio_Jh(items, Fx_Lst_Main_Video_Zt.this, handler);
                    listView.setAdapter(adapter);
                    break;
                // arg1 is the tapped row. The plan is handed on as the serializable "item" extra
                // that the video page reads.
                case 117:
                    Intent intent = new Intent();
                    intent.putExtra("item", items.get(msg.arg1));
                    intent.setClass(Fx_Lst_Main_Video_Zt.this, Fx_Lst_VideoView_Zt.class);
                    startActivityForResult(intent, 0);
                    break;
                case 100:
                    Toast.makeText(Fx_Lst_Main_Video_Zt.this, "数据处理失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_lw);
        AppData = (MyApplication) getApplication();
        ImageView ivBack = (ImageView) findViewById(R.id.Yd_Lst_Lw_ImgFh);
        // This screen borrows the yd_lst_lw layout, so its add button is hidden here.
        findViewById(R.id.Yd_Lst_Lw_ImgAdd).setVisibility(View.GONE);
        TextView tvName = (TextView) findViewById(R.id.Yd_Lst_Lw_txtName);
        listView = (ListView) findViewById(R.id.Yd_Lst_Lw_Lv);
        // The type item is optional. Without it the title falls back to plain "专题".
        Item_BbQ_FxLx typeItem = (Item_BbQ_FxLx) getIntent().getSerializableExtra("item");
        tvName.setText(typeItem == null ? "专题" : typeItem.getstrLxMc() + "·专题");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The user id is narrowed to int for the plan query.
        infoTask = new Data_GgInfo_Video_Jh((int) AppData.getP_MyInfo().get(0).getIUserId(), "", "", 1, handler, 1, AppData.getstrQm());
        infoTask.start();
    }
}

package com.beltavex.booking;

import android.annotation.SuppressLint;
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.beltavex.ydgl.Yd_Gx_YdCg_YyAdd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg;
import com.belvotia.ydgl.Item_YdCg_MyYy;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * 我在某场馆的预约:列出预约(Data_Gx_YdCg_MyYy, Adp_YdCgMyy),签到(33)、取消预约(46),
 * 并可新增预约(Yd_Gx_YdCg_YyAdd)。调用方传入场馆 item(Item_YdCg)。
 */
@SuppressLint("HandlerLeak")
public class Yd_Gx_YdCg_MyYyLst extends Activity {

    // 场馆预约表
    private static final String TABLE_YY = "822a4f31707cc1ad31d8cae7dd497fc2ba6db6fa1f53e984f7cf27fd80c49cc2";

    public MyApplication AppData;
    private Item_YdCg venue;
    private ListView listView;
    private Data_Gx_YdCg_MyYy listRequest;
    private ArrayList<Item_YdCg_MyYy> items = new ArrayList<>();
    private SecretUtil secretUtil = new SecretUtil();
    private boolean processing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        venue = (Item_YdCg) getIntent().getSerializableExtra("item");
        if (venue == null) {
            finish();
            return;
        }
        setContentView(R.layout.yd_gx_ydcg_myyylst);
        AppData = (MyApplication) getApplication();
        listView = (ListView) findViewById(R.id.Yd_Gx_YdCg_MyYyLst_Lv);
        ((TextView) findViewById(R.id.Yd_Gx_YdCg_MyYyLst_lblTitle)).setText(venue.getstrCgMc());
        ((ImageView) findViewById(R.id.Yd_Gx_YdCg_MyYyLst_ImgFh)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 新增预约
        ((TextView) findViewById(R.id.Yd_Gx_YdCg_MyYyLst_btnYy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", venue.getIcgid());
                intent.putExtra("cgzt", venue.getIzt());
                intent.putExtra("cgmc", venue.getstrCgMc());
                intent.putExtra("xzcs", venue.getIzdyycs());
                intent.putExtra("clfs", venue.getIwxbzclfs());
                intent.putExtra("lsid", venue.getIfzlsId());
                intent.putExtra("lsgzh", venue.getstrFzLsGzh());
                intent.putExtra("isdt", venue.getIisyydt());
                intent.setClass(Yd_Gx_YdCg_MyYyLst.this, Yd_Gx_YdCg_YyAdd.class);
                startActivityForResult(intent, 0);
            }
        });
        loadList();
    }

    private void loadList() {
        listRequest = new Data_Gx_YdCg_MyYy(venue.getIcgid(), (int) AppData.getP_MyInfo().get(0).getIUserId(), 1,
                mHandler, 1, AppData.getstrQm());
        listRequest.start();
    }

    // 签到:场馆设了签到距离时,需在该距离内
    private void signIn(int position) {
        Item_YdCg_MyYy item = items.get(position);
        if (item.getIwzqdjl() > 0) {
            Item_MyInfo me = AppData.getP_MyInfo().get(0);
            if (me.getUserDx() == 0) {
                Toast.makeText(this, "未获取到您的GPS数据，请先开启您的GPS定位权限", Toast.LENGTH_LONG).show();
                return;
            }
            int distance = (int) AMapUtils.calculateLineDistance(new LatLng(me.getUserDx(), me.getUserDy()),
                    new LatLng(item.getDx(), item.getDy()));
            if (distance > item.getIwzqdjl()) {
                Toast.makeText(this, "您距离场馆" + distance + "米，需在" + item.getIwzqdjl() + "米范围内才能签到!",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        processing = true;
        new Data_GgEdit(TABLE_YY, secretUtil.encrypt("and id=" + item.getIid()),
                secretUtil.encrypt("qdzt=1,qdsj=getdate()"), mHandler, this, 2, position, AppData.getstrQm(), 0).start();
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 预约列表
                    items = listRequest.getxArr();
                    listView.setAdapter(new Adp_YdCgMyy(items, Yd_Gx_YdCg_MyYyLst.this, mHandler));
                    break;
                case 2: // 签到完成
                    processing = false;
                    Toast.makeText(Yd_Gx_YdCg_MyYyLst.this, "预约签到成功!", Toast.LENGTH_LONG).show();
                    loadList();
                    break;
                case 3: // 取消完成
                    processing = false;
                    Toast.makeText(Yd_Gx_YdCg_MyYyLst.this, "预约已取消!", Toast.LENGTH_LONG).show();
                    loadList();
                    break;
                case 33:
                case 46:
                    if (processing) {
                        Toast.makeText(Yd_Gx_YdCg_MyYyLst.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    } else if (msg.what == 33) {
                        signIn(msg.arg1);
                    } else {
                        processing = true;
                        new Data_GgDel(secretUtil.encrypt("and id=" + items.get(msg.arg1).getIid()), TABLE_YY,
                                mHandler, 3, msg.arg1, AppData.getstrQm(), 0).start();
                    }
                    break;
                case 99:
                case 100:
                    processing = false;
                    Toast.makeText(Yd_Gx_YdCg_MyYyLst.this, "数据处理失败!请重试！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约完成
        if (resultCode == 101) {
            loadList();
        }
    }
}

package com.beltavex.yjgl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.yjgl.Item_YjPt;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * 新建越界信息:沿越界范围走动,在每个拐点"打点"记下当前位置,填写名称与备注后保存;
 * 先插入越界记录取得编号,再由Data_YjAdd提交各点。保存后以结果1返回,Yj_Info_Mg刷新列表。
 */
public class Yj_Info_Add extends Activity {

    public MyApplication AppData;
    private MapView mapView;
    private AMap aMap;
    private EditText nameEdit, remarkEdit;
    private TextView countLabel;
    private ArrayList<Item_YjPt> points = new ArrayList<Item_YjPt>();
    private SecretUtil secretUtil = new SecretUtil();
    private boolean busy = false;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.arg1 is the new record's id
                    new Data_YjAdd(msg.arg1, points, mHandler, 2, AppData.getstrQm()).start();
                    break;
                case 2:
                    Toast.makeText(Yj_Info_Add.this, "越界信息已保存!", Toast.LENGTH_LONG).show();
                    setResult(1);
                    finish();
                    break;
                case 99:
                    busy = false;
                    Toast.makeText(Yj_Info_Add.this, "数据处理失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_info_add);
        AppData = (MyApplication) getApplication();

        mapView = (MapView) findViewById(R.id.Yj_Info_Add_Map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        nameEdit = (EditText) findViewById(R.id.Yj_Info_Add_txtName);
        remarkEdit = (EditText) findViewById(R.id.Yj_Info_Add_txtBz);
        countLabel = (TextView) findViewById(R.id.Yj_Info_Add_lblDs);
        countLabel.setText("已打点0个");

        final Item_MyInfo me = AppData.getP_MyInfo().get(0);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(me.getUserDx(), me.getUserDy()), 17));

        ((ImageView) findViewById(R.id.Yj_Info_Add_ImgFh)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
        //打点:记下当前位置
        ((ImageView) findViewById(R.id.Yj_Info_Add_ImgDd)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                points.add(new Item_YjPt(me.getUserDx(), me.getUserDy()));
                drawPoints();
            }
        });
        //清除所有点
        ((ImageView) findViewById(R.id.Yj_Info_Add_ImgQl)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                points.clear();
                drawPoints();
            }
        });
        ((TextView) findViewById(R.id.Yj_Info_Add_lblOk)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (busy) {
                    Toast.makeText(Yj_Info_Add.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                String name = nameEdit.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(Yj_Info_Add.this, "请输入越界名称!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (points.size() < 3) {
                    Toast.makeText(Yj_Info_Add.this, "越界范围至少需要打点3个!", Toast.LENGTH_LONG).show();
                    return;
                }
                busy = true;
                // 单引号转义，避免输入内容破坏SQL语句
                String values = "'" + name.replace("'", "''") + "','" + remarkEdit.getText().toString().replace("'", "''")
                        + "'," + String.valueOf(me.getIUserId()) + ",getdate()";
                new Data_GgInsert((int) me.getIUserId(), secretUtil.encrypt("YjName,YjBz,UserId,YjDate"), secretUtil.encrypt(values),
                        "6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320", mHandler, 1, 99, 0, AppData.getstrQm()).start();
            }
        });
    }

    private void drawPoints() {
        aMap.clear();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (Item_YjPt p : points) {
            LatLng latLng = new LatLng(p.getYjx(), p.getYjy());
            latLngs.add(latLng);
            aMap.addMarker(new MarkerOptions().position(latLng));
        }
        if (latLngs.size() > 2) {
            aMap.addPolygon(new PolygonOptions().addAll(latLngs).strokeWidth(4).strokeColor(Color.RED).fillColor(Color.argb(50, 255, 0, 0)));
        }
        countLabel.setText("已打点" + points.size() + "个");
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}

package com.beltavex.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCgSd;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 场馆预约时段管理:列出场馆的开放时段(Data_getYdCgYySd, Adp_YdCg_YySd),
 * 添加、修改(Yd_Gx_YdCg_YySd_Add)与删除(5)。调用方传入场馆 id 与名称 cgmc。
 */
@SuppressLint("HandlerLeak")
public class Yd_YdCg_SdGl_Lst extends Activity {

    // 场馆预约时段表
    private static final String TABLE_SD = "822a4f31707cc1ad31d8cae7dd497fc2ecd097ca287a2e4da6ebbf5ca72afa38";

    public MyApplication AppData;
    private int venueId = 0;
    private String venueName = "";
    private ListView listView;
    private Adp_YdCg_YySd adapter;
    private Data_getYdCgYySd listRequest;
    private ArrayList<Item_YdCgSd> items = new ArrayList<>();
    private SecretUtil secretUtil = new SecretUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_ydcg_sdgl_lst);
        AppData = (MyApplication) getApplication();
        // Without an "id" extra the venue id is 0. A missing "cgmc" leaves the name and title
        // null.
        venueId = getIntent().getIntExtra("id", 0);
        venueName = getIntent().getStringExtra("cgmc");
        ((TextView) findViewById(R.id.Yd_YdCg_SdGl_Lst_lblTitle)).setText(venueName);
        listView = (ListView) findViewById(R.id.Yd_YdCg_SdGl_Lst_Lv);
        ((ImageView) findViewById(R.id.Yd_YdCg_SdGl_Lst_ImgFh)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 添加时段
        ((TextView) findViewById(R.id.Yd_YdCg_SdGl_Lst_btnAdd)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // opt 0 means add: the time and name fields are sent empty, and xzrs and kfzt are
                // not sent at all. Case 6 sends opt 1 with the row's values.
                intent.putExtra("opt", 0);
                intent.putExtra("cgid", venueId);
                intent.putExtra("cgmc", venueName);
                intent.putExtra("qssj", "");
                intent.putExtra("jssj", "");
                intent.putExtra("sjd", "");
                intent.putExtra("cdmc", "");
                intent.setClass(Yd_YdCg_SdGl_Lst.this, Yd_Gx_YdCg_YySd_Add.class);
                startActivityForResult(intent, 0);
            }
        });
        loadList();
    }

    private void loadList() {
        // The date uses the device clock and time zone in zero-padded year-month-day form. It is
        // the only date passed to the slot query.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        listRequest = new Data_getYdCgYySd(venueId, 0, (int) AppData.getP_MyInfo().get(0).getIUserId(), 0, today,
                mHandler, 1, AppData.getstrQm());
        listRequest.start();
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 时段列表
                    // Each load rebuilds the adapter around the newly returned list. Positions in
                    // 5, 6 and 7 refer to that list.
                    items = listRequest.getInfo();
                    adapter = new Adp_YdCg_YySd(items, Yd_YdCg_SdGl_Lst.this, mHandler);
                    listView.setAdapter(adapter);
                    break;
                case 5: // 删除
                    // The position is captured so the confirm button deletes the same row the
                    // dialog named.
                    final int position = msg.arg1;
                    new AlertDialog.Builder(Yd_YdCg_SdGl_Lst.this).setTitle("删除时段")
                            .setMessage("您确定要删除开放时段“" + items.get(position).getstrYySd() + "”吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Completion comes back as 7 with the same position in arg1.
                                    // Cancelling the dialog sends nothing.
                                    new Data_GgDel(secretUtil.encrypt("and id=" + items.get(position).getIid()), TABLE_SD,
                                            mHandler, 7, position, AppData.getstrQm(), 0).start();
                                }
                            }).setNegativeButton("取消", null).show();
                    break;
                case 6: { // 修改
                    Item_YdCgSd item = items.get(msg.arg1);
                    Intent intent = new Intent();
                    intent.putExtra("opt", 1);
                    intent.putExtra("id", item.getIid());
                    intent.putExtra("cgid", venueId);
                    intent.putExtra("cgmc", venueName);
                    intent.putExtra("qssj", item.getstrQsSj());
                    intent.putExtra("jssj", item.getstrJsSj());
                    intent.putExtra("sjd", item.getstrYySd());
                    // The limit and open-state values are only passed when editing, never when
                    // adding.
                    intent.putExtra("xzrs", item.getIxzrs());
                    intent.putExtra("kfzt", item.getIcgzt());
                    intent.putExtra("cdmc", item.getStrCgBhMc());
                    intent.setClass(Yd_YdCg_SdGl_Lst.this, Yd_Gx_YdCg_YySd_Add.class);
                    startActivityForResult(intent, 0);
                    break;
                }
                case 7: // 删除完成
                    // The deleted row is removed in place by position, not reloaded. Removing a
                    // position twice would drop a different row.
                    items.remove(msg.arg1);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(Yd_YdCg_SdGl_Lst.this, "开放时段已删除!", Toast.LENGTH_LONG).show();
                    break;
                case 99:
                case 100:
                    Toast.makeText(Yd_YdCg_SdGl_Lst.this, "数据处理失败!请重试！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 时段添加、修改完成
        if (resultCode == 50) {
            // The add/edit screen reports success with result code 50. Any other result leaves the
            // list unchanged.
            loadList();
        }
    }
}

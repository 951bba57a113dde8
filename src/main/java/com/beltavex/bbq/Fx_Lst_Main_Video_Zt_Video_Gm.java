/*
 * Shows a list of video entries for the record passed in the "item" extra. onCreate sets up a
 * transparent status bar, then starts a Data_GgInfo_Video_JhMx task with the first user's id, the
 * record's getIjhid() value and getstrQm(). The shared handler receives message 1 to fill the
 * list, and it is also given to the adapter. Messages 110 and 116 carry a row index and either
 * open the video screen or flag a row and start a Data_GgEdit update.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.belvotia.bbq.Item_SpKt;
import com.belvotia.bbq.Item_SpKt_MyGmJh;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Fx_Lst_Main_Video_Zt_Video_Gm  extends Activity {

    public  MyApplication AppData;



    private ListView listView;
    private Context context;
    private ImageView ivAdd;
    private ImageView ivBack;

    private Adp_BbqFx_Vedio_JhGm adapter;
    private TextView tvName;
    private int pageNo;
    private Data_GgInfo_Video_JhMx infoTask;
    private Item_SpKt_MyGmJh gmItem;
    private AlertDialog dialog;
    private String token;
    private int selectedIndex=0;
    private SecretUtil secretUtil = new SecretUtil();
    private ArrayList<Item_SpKt> items = new ArrayList<Item_SpKt>();
    /**
     * The no-argument Handler is created during activity construction, so it is bound to the main
     * looper and its cases may touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    // Replaces the list with the task's array. Until message 1 arrives, items is
                    // empty, so cases 110 and 116 would throw on get.
                    items=infoTask.getArrInfo();
                    adapter=new Adp_BbqFx_Vedio_JhGm(items, Fx_Lst_Main_Video_Zt_Video_Gm.this,handler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 110:
                    // arg1 is the row position; it is kept in selectedIndex and also indexes items
                    // for the extra.
                    selectedIndex = msg.arg1;

                    intent.putExtra("item",items.get(selectedIndex));
                    intent.putExtra("isviewmygm",0);
                    intent.putExtra("ismy",1);
                    intent.setClass(Fx_Lst_Main_Video_Zt_Video_Gm.this, Fx_Lst_VideoView.class);
                    startActivityForResult(intent,0);
                    // The play count is raised only in memory after the viewer is started. No
                    // notify happens here, so the new count appears on the next redraw.
                    items.get(selectedIndex).setIbfcs(items.get(selectedIndex).getIbfcs()+1);
                    break;
                case 116:
                    // Here arg2 is the row position and arg1 is the id used in the update
                    // condition. Setting the flag to 1 before starting the task means repeat
                    // messages for the same row start only one update. For example, two 116
                    // messages for row 3: the first starts the task and the second finds 1 and
                    // does nothing.
                    if (items.get(msg.arg2).getIisbg()==0)
                    {
                        items.get(msg.arg2).setIisbg(1);
                        adapter.notifyDataSetChanged();
                        // The condition and the increment are encrypted separately. With arg1 =
                        // 42, the plain condition is "and id=42".
                        Data_GgEdit task= new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
                                secretUtil.encrypt("and id="+String.valueOf(msg.arg1)),
                                secretUtil.encrypt("bgCs=bgCs+1"), handler, context, 0, 0,AppData.getstrQm(),0);
                        task.start();
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_lw);
        AppData = (MyApplication) getApplication();
        context = this;
        ivBack = (ImageView) findViewById(R.id.Yd_Lst_Lw_ImgFh);
        ivAdd = (ImageView) findViewById(R.id.Yd_Lst_Lw_ImgAdd);
        tvName = (TextView) findViewById(R.id.Yd_Lst_Lw_txtName);
        ivAdd.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.Yd_Lst_Lw_Lv);
        // A missing extra gives null here, and the next line then throws.
        gmItem= (Item_SpKt_MyGmJh) getIntent().getSerializableExtra("item");
        tvName.setText(gmItem.getStrJhMc());
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set made in setStatusBarFullTransparent,
        // swapping LAYOUT_STABLE for LIGHT_STATUS_BAR so dark icons show on the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the first stored user; an empty list throws here.
        Item_MyInfo iM=AppData.getP_MyInfo().get(0);
        infoTask=new Data_GgInfo_Video_JhMx((int) iM.getIUserId(),gmItem.getIjhid(), handler, 1, AppData.getstrQm());
        infoTask.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Shows a list of one of two kinds of groups, picked by the "itype" extra, loading it in the
 * background and filling the list on the main thread. onCreate reads the kind and a user id, sets
 * the title from the kind and an application flag, then starts a Data_Gx_WdBj load that is given
 * mHandler and reply code 112. mHandler does the rest: 112 builds a new adapter over the loaded
 * list, 25 refreshes the existing list in place, 99 and 100 show error toasts, and 3 opens
 * Yd_Gx_BjXsPhLst for a row. Coming back from that screen with result code 1 repeats the same
 * load.
 */
package com.beltavex.booking;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Toast;
import android.graphics.Color;

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Adp_YxPm;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Gx_BjXsPhLst;

import java.util.ArrayList;

/**
 * 按类型读取并显示列表（行政班/企业部门 或 体育课/临时组）
 */
public class Yd_Gx_MyLst_XzB extends Activity {
    private Context context;

    private ImageView backbtn;
    private TextView tv_name;
    private ListView MyLstLv;

    private Adp_YxPm adp;
    public int I_load;
    public int I_Ms;
    public boolean B_Load;
    public MyApplication AppData;
    /**
     * Most recent loader; the handler reads its result through getInfo, so it must be replaced
     * before each new load is started.
     */
    private Data_Gx_WdBj GetData; //数据调用

    private int m_iType = 0; //0:行政班/企业部门 1:体育课/临时组
    private int Uid = 0;
    private int i_Page = 0;
    private int i_rErca = 0;
    /**
     * Number of rows from the last load that returned data.
     */
    private int m_iCcount = 0;
    public boolean isPos;

    private ArrayList<Item_Gx_YxPm> itemes = new ArrayList<Item_Gx_YxPm>(); //基础数据
    private ArrayList<Item_Gx_YxPm> itemes_Hold = new ArrayList<Item_Gx_YxPm>(); //基础数据

    private AlertDialog alertDialog1 ;

    /**
     * 回调方法，从第二个页面回来的时候会执行这个方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only result code 1 triggers a reload; any other result leaves the list as it is.
        if(resultCode==1){
            if (m_iType == 0) {
                // Same request as in onCreate, so the 112 case rebuilds the adapter over fresh
                // data.
                GetData = new Data_Gx_WdBj(Uid, 2, AppData.getP_MyInfo().get(0).getIGxId(), 0, mHandler, 112, AppData.getstrQm());
                GetData.start();
            } else {
                GetData = new Data_Gx_WdBj(Uid, 3, AppData.getP_MyInfo().get(0).getIGxId(), 0, mHandler, 112, AppData.getstrQm());
                GetData.start();
            }
        }
    }

    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_lw);
        AppData = (MyApplication) getApplication();
        isPos = true;
        context = this;
        backbtn = (ImageView) findViewById(R.id.Yd_Lst_Lw_ImgFh);
        tv_name = (TextView) findViewById(R.id.Yd_Lst_Lw_txtName);
        MyLstLv = (ListView) findViewById(R.id.Yd_Lst_Lw_Lv);
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so on 6.0 and later this drops
            // LAYOUT_STABLE from the call above and leaves light status-bar icons with a
            // fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        Intent intent = getIntent();
        m_iType = intent.getIntExtra("itype", 0);
        // The default user id comes from the first entry of the application's own info, so that
        // list must hold at least one entry even when "uid" is passed.
        Uid = intent.getIntExtra("uid", (int) AppData.getP_MyInfo().get(0).getIUserId());
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title depends on both the kind and the application flag, for example kind 1 with the
        // flag false gives "临时组".
        if (m_iType == 0) {
            if (AppData.getP_Bgxms()) {
                tv_name.setText("行政班");
            } else {
                tv_name.setText("企业部门");
            }
        } else {
            if (AppData.getP_Bgxms()) {
                tv_name.setText("体育课");
            } else {
                tv_name.setText("临时组");
            }
        }
        // The kind maps to the loader's second argument: itype 0 sends 2, and any other value
        // sends 3, so itype 1 sends 3.
        if (m_iType == 0) {
            GetData = new Data_Gx_WdBj(Uid, 2, AppData.getP_MyInfo().get(0).getIGxId(), 0, mHandler, 112, AppData.getstrQm());
            GetData.start();
        } else {
            GetData = new Data_Gx_WdBj(Uid, 3, AppData.getP_MyInfo().get(0).getIGxId(), 0, mHandler, 112, AppData.getstrQm());
            GetData.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * On 5.0 and later the status bar is made transparent and the layout is drawn beneath it; on
     * 4.4 only the translucent flag is set, and older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    //数据读取失败
                    Toast.makeText(Yd_Gx_MyLst_XzB.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:   //数据删除失败后，返回提示
                    Toast.makeText(Yd_Gx_MyLst_XzB.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Intent intent = new Intent();
                    // msg.arg1 is used as an index into itemes, so it must be a valid position in
                    // the list currently shown.
                    intent.putExtra("id", itemes.get(msg.arg1).getIyxid());
                    intent.putExtra("type", m_iType);
                    intent.putExtra("opt", 1);
                    intent.setClass(Yd_Gx_MyLst_XzB.this, Yd_Gx_BjXsPhLst.class);
                    // Request code 0; onActivityResult reacts only to the result code.
                    startActivityForResult(intent, 0);
                    break;
                case 25:
                    //刷新数据成功
                    if (m_iType == 0) {
                        // An empty result leaves the rows already shown untouched.
                        if (GetData.getInfo().size() > 0) {
                            m_iCcount = GetData.getInfo().size();
                            // The new rows are copied into the existing itemes instead of
                            // replacing it, because the adapter holds that list object; adp must
                            // already exist from a 112 message.
                            itemes_Hold = GetData.getInfo();
                            itemes.clear();
                            itemes.addAll(itemes_Hold);
                            adp.notifyDataSetChanged();
                        }
                    } else {
                        if (GetData.getInfo().size() > 0) {
                            m_iCcount = GetData.getInfo().size();
                            itemes_Hold = GetData.getInfo();
                            itemes.clear();
                            itemes.addAll(itemes_Hold);
                            adp.notifyDataSetChanged();
                        }
                    }
                    I_load = 0;
                    break;
                case 112:
                    //读取数据成功
                    itemes = new ArrayList<Item_Gx_YxPm>();
                    if (m_iType == 0) {
                        itemes = GetData.getInfo();
                        m_iCcount = GetData.getInfo().size();
                    } else {
                        itemes = GetData.getInfo();
                        m_iCcount = GetData.getInfo().size();
                    }
                    adp = new Adp_YxPm(itemes, Yd_Gx_MyLst_XzB.this, mHandler);
                    MyLstLv.setAdapter(adp);
                    adp.notifyDataSetChanged();
                    I_load = 0;
                    break;
            }
            // Codes not listed fall through to the base handler with no effect here.
            super.handleMessage(msg);
        }
    };
}

/*
 * Activity showing the list loaded by Data_YjWj in a ListView. onCreate wires the views and starts
 * a load with what = 1. The loader's messages come back to mHandler on the main thread, where code
 * 1 copies the loaded rows into displayItems and rebuilds the adapter, and 99 shows an error
 * toast. Code 11 opens YjWj_Lst_View for one row. When that screen returns result code 99, the
 * list is loaded again.
 */
package com.beltavex.yjwj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.yjwj.Item_YjWj;
import com.obderen.gxpb.R;

import java.io.Serializable;
import java.util.ArrayList;

public class YjWj_Lst extends Activity {
    private Context context;
    private Adp_YjWj adapter;
    private ImageView btnFh,headImg;
    private ListView listView;
    public boolean B_Load;
    public int I_load,I_Ms;
    private Data_YjWj loader;
    private ArrayList<Item_YjWj> displayItems,loadedItems;
    private int itemCount,selectedIndex,pageCount;
    private MyApplication app;
    private AlertDialog dlgInfo;
    public boolean isPos;
    public int Ipage=0;
    public int Isearch=0;

    /**
     * Created during field initialisation on the main thread, so the handler is tied to the main
     * looper and every case below may touch views.
     */
    public Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    // Code 1 matches the what that loadData(1) passes to the loader. The rows are
                    // copied into displayItems so the adapter's list is separate from the loader's
                    // list.
                    displayItems.clear();
                    itemCount=loader.getxInfo().size();
                    loadedItems=loader.getxInfo();
                    displayItems.addAll(loadedItems);
                    // A new adapter is built on every load rather than updating the old one. The
                    // same handler is passed to it.
                    adapter=new Adp_YjWj(displayItems,YjWj_Lst.this,mHandler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 11:
                    // arg1 is used directly as an index into displayItems, so it must be within
                    // 0..size-1. The row is passed as a Serializable extra under "info".
                    selectedIndex=msg.arg1;
                    Intent intent1=new Intent();
                    intent1.putExtra("info", (Serializable) displayItems.get(msg.arg1));
                    intent1.setClass(YjWj_Lst.this,YjWj_Lst_View.class);
                    startActivityForResult(intent1,0);
                    break;
                case 100:
                    // Nothing in this class sends 100. It only shows the delete-failure toast when
                    // that code arrives.
                    Toast.makeText(YjWj_Lst.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
                case 99:
                    // 99 is the code both loaders use for network and parse failures.
                    Toast.makeText(YjWj_Lst.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 from the opened screen triggers a reload. Other results leave the
        // list as it is.
        if(resultCode==99)
        {
            loadData(1);
        }
    }

    private void loadData(int what)
    {
        // A fresh loader, and so a fresh empty item list, is made for every load. The first entry
        // of getP_MyInfo() must exist, and the user id is narrowed to int for the query.
        loader=new Data_YjWj(app.getP_MyInfo().get(0).getIGxId(), (int) app.getP_MyInfo().get(0).getIUserId(),mHandler,what,app.getstrQm());
        loader.start();

    }

    @Override
    public Resources getResources() {
        // Replaces the configuration with defaults on every call, so for example a system font
        // scale other than 1 is not applied to this activity's resources.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();//缺省Configuration
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_list_yjwj);
        app=(MyApplication) getApplication();
        context=this;

        //设置状态栏透明沉浸
        setStatusBarFullTransparent();

        displayItems=new ArrayList<>();
        loadedItems=new ArrayList<>();
        isPos=true;
        btnFh=(ImageView)findViewById(R.id.Fx_Lst_YjWj_ImgFh);

        headImg=(ImageView)findViewById(R.id.imageView15);
        headImg.setImageResource(R.drawable.t_bbq_yjwjtop);



        listView=(ListView)findViewById(R.id.Fx_Lst_YjWj_Lv);
        btnFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load starts only after listView is assigned, because the case 1 handler sets
        // its adapter.
        loadData(1);
    }

    /**
     * API 21 and up get a fully transparent status bar with the layout drawn beneath it. API 19
     * and 20 get a translucent one. Older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4设置状态栏半透明
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}

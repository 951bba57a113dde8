/*
 * Shows one system notice, picked by the "Iid" intent extra. onCreate binds the views, makes the
 * status bar transparent with dark icons, and starts a Data_GetSysNr worker that reports through
 * mHandler. On message 1 the handler fills the title, date, read count and text. It then starts a
 * Data_GgEdit worker that adds one to the notice's read count and sets its status to 1. Messages
 * 99 and 100 show a network-failure toast.
 */
package com.obderen.sys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysNr;
import com.obderen.pub.Data_GgEdit;
import com.belvotia.pub.MyApplication;

//系统公告
public class SysNr_Info extends Activity {
    public MyApplication AppData;
    private TextView lblTitle,lblBt,lblRq,lblYdCs,lblNr;
    private ImageView ImgFh;
    private Context Con;
    private Data_GetSysNr D_nr;
    private Data_GgEdit D_Edit;
    private int Iid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_bjinfo_sysnr);
        // A missing extra defaults to 0, which is then used both for the fetch and in the update's
        // id condition.
        Iid=getIntent().getIntExtra("Iid",0);

        lblTitle=(TextView)findViewById(R.id.Cl_BjInfo_Sys_lblTitle);
        lblBt=(TextView)findViewById(R.id.Cl_BjInfo_Sys_lblBt);
        lblRq=(TextView)findViewById(R.id.Cl_BjInfo_Sys_lblRq);
        lblYdCs=(TextView)findViewById(R.id.Cl_BjInfo_Sys_lblYd);
        lblNr=(TextView)findViewById(R.id.Cl_BjInfo_Sys_lblNr);
        ImgFh=(ImageView)findViewById(R.id.Cl_BjInfo_Sys_ImgFh);

        lblBt.setText("系统消息");

        AppData = (MyApplication) this.getApplication();
        // 设置状态栏全透明
        setStatusBarFullTransparent();
        // 设置状态栏文字的颜色为黑色(兼容6.0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs after setStatusBarFullTransparent and replaces its visibility flags.
            // LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is added, which gives dark status
            // icons on API 23 and up.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 显示黑色状态栏
        }

        Con=this;
        ImgFh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });

        // Started only after every view is bound, because the handler writes to them when the
        // result arrives.
        D_nr=new Data_GetSysNr(this,mHandler,1,Iid,AppData.getIfcace());
        D_nr.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created with no Looper while the activity is built, so it runs on the main thread and the
     * workers' messages can touch views.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //浏览查询结果
                    lblTitle.setText(D_nr.getstrTitle());
                    // Slashes in the date become dashes, so "a/b/c" shows as "a-b-c".
                    lblRq.setText(D_nr.getstrRq().replace("/","-"));
                    // Shows the stored count plus one to include this view before the update
                    // lands; a stored 4 shows "阅读:(5)".
                    lblYdCs.setText("阅读:("+String.valueOf(D_nr.getIcs()+1)+")");
                    lblNr.setText(D_nr.getstrNr());

                    // Iid is an int, so the condition is always numeric, like "id=7". The update
                    // gets mHandler, so its messages also arrive here.
                    D_Edit=new Data_GgEdit("JYAC_HYT.dbo.Note_Sys","id="+Iid,"ydcs=ydcs+1,zt=1",mHandler,SysNr_Info.this,0,0);
                    D_Edit.start();
                    break;
                case 99: //获取失败
                case 100: //连接失败
                    Toast.makeText(SysNr_Info.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                }
            super.handleMessage(msg);
        }
    };

    /**
     * On API 21 and up, content is laid under the status bar and the bar is painted transparent.
     * The translucent flag must be cleared first, or setStatusBarColor has no effect. On API 19
     * and 20 it falls back to a translucent bar; below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//需要设置这个才能设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加这行设置以下状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

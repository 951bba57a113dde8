/*
 * Shows whether the current user has joined an organization and lets them apply to join or
 * withdraw a pending application. On start it runs a Data_YdPb_Main status query, and mHandler
 * reads the result to set applyStatus and the label's text and background. Tapping the label
 * either opens Yd_PbTeam_AddBj for a new application or offers to cancel a pending one through
 * Data_GgDel. Every path (result 255 from the join screen, message 21 after a cancel) ends in a
 * fresh status query, so the label always reflects the latest answer.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.beltavex.user.Yd_PbTeam_AddBj;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

public class Yd_Main_AddQy extends Activity {
    public MyApplication AppData;
    private ImageView imageBack;
    private TextView addLabel;
    /**
     * Status code: -1 means not joined, 0 means under review and 1 means joined. It is also set to
     * 1 while a query is loading, so taps do nothing until the result arrives.
     */
    private int applyStatus=-1;
    private AlertDialog cancelDialog;
    /**
     * The handler reads the status from whichever task this field holds when message 2 arrives, so
     * each new query replaces it before starting.
     */
    private Data_YdPb_Main joinTask;
    private SecretUtil secretUtil=new SecretUtil();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 255 from the join screen is taken as a submitted application. The label
        // shows the pending state at once, and the server is then asked to confirm it.
        if(resultCode==255) {
            applyStatus = 0;
            addLabel.setText("正在审核中，请等待...");
            addLabel.setBackgroundResource(R.drawable.textview_yj_menu_green);
            joinTask = new Data_YdPb_Main(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(),
                    mHandler, 2,AppData.getstrQm());
            joinTask.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_main_addqy);
        AppData = (MyApplication) getApplication();
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the flags rather than adding to them. On 6.0 and later
        // the result is exactly light status bar plus fullscreen layout, and the stable-layout
        // flag set just above is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        imageBack=(ImageView) findViewById(R.id.Qy_Main_AddQy_ImgFh);
        addLabel=(TextView) findViewById(R.id.Qy_Main_AddQy_lblAdd);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applyStatus==-1){
                    Intent openCameraIntent = new Intent();
                    // Only reached when applyStatus is -1, so "xs" always carries -1 here.
                    openCameraIntent.putExtra("xs",applyStatus);
                    openCameraIntent.setClass(Yd_Main_AddQy.this,Yd_PbTeam_AddBj.class);
                    startActivityForResult(openCameraIntent, 0);
                }
                // A status of 1 (joined or still loading) matches neither branch, so the tap is
                // ignored.
                if(applyStatus==0){
                    String msg="";
                    // The getP_Bgxms flag only picks the wording, class versus enterprise
                    // department. The cancel request is the same either way.
                    if(AppData.getP_Bgxms()){msg="您加入的班级还在审核当中,是否现在取消?";}
                    else{msg="您加入的企业部门还在审核当中,是否现在取消?";}
                    cancelDialog=new AlertDialog.Builder(Yd_Main_AddQy.this)
                            .setTitle("取消申请")
                            .setMessage(msg)
                            .setPositiveButton("继续等待",null)
                            .setNegativeButton("取消等待", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消申请的数据
                                    Data_GgDel dataCqGg=new Data_GgDel(secretUtil.encrypt("and wdid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and ins3id="+String.valueOf(AppData.getP_MyInfo().get(0).getIgxbjid())),
                                            "bb9d3a6212568abccc9bb52e3e840af3694c356ea91ac08736e3d0c45015b3c153a601d59118ca00b43169a40b6d2010",
                                            mHandler,21,0,AppData.getstrQm(),0);
                                    dataCqGg.start();
                                    cancelDialog.dismiss();
                                }
                            })
                            .create();
                    cancelDialog.show();
                }
            }
        });

        // The label is locked by the loading status before the first query starts, so an early tap
        // can neither open the join screen nor offer a cancel.
        applyStatus=1;
        addLabel.setText("正在读取数据.....");
        addLabel.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        // Every query reads get(0) of getP_MyInfo, so that list must hold at least one entry
        // before this screen opens.
        joinTask = new Data_YdPb_Main(AppData.getP_MyInfo().get(0).getIUserId(),AppData.getP_MyInfo().get(0).getIGxId(),
                mHandler,2,AppData.getstrQm());
        joinTask.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler()
    { public void handleMessage(Message msg)
    { Intent intent = new Intent();
        // Message 2 carries a finished status query, and message 21 signals that a cancel request
        // has completed.
        switch (msg.what)
        { case 2:
            applyStatus=joinTask.getIjrbjzt();
            switch (applyStatus){
                case -1:
                    addLabel.setText("加入高校\\企业\\其它组织");
                    addLabel.setBackgroundResource(R.drawable.textview_yj_menu_green);
                    break;
                case 0:
                    addLabel.setText("正在审核中，请等待...");
                    addLabel.setBackgroundResource(R.drawable.textview_yj_menu_green);
                    break;
                case 1:
                    addLabel.setText("您已加入组织");
                    addLabel.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
                    break;
            }
            break;
            case 21:
                // After a cancel, the status is queried again rather than assumed to be -1, so a
                // failed cancel still shows the real state.
                joinTask = new Data_YdPb_Main(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(),
                        mHandler, 2,AppData.getstrQm());
                joinTask.start();
                break;
        }
        super.handleMessage(msg);
    }
    };

    /**
     * 实现状态栏透明
     */
    protected void setStatusBarFullTransparent() {
        // From 5.0 on, the layout extends under a fully transparent status bar. On 4.4 only the
        // translucent-status flag is available, and earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }
}

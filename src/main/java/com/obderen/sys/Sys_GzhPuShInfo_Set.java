/*
 * Shows and toggles whether the signed-in user gets WeChat notices, a setting kept as the
 * iswechatnote column of the user_info table. onCreate reads element 0 of the application's user
 * info list to choose the switch image. It then wires the back button, the switch and a
 * full-screen message popup. When an official-account id is present, a tap on the switch flips the
 * in-memory flag, swaps the image and starts a Data_GgEdit that writes the new value for that user
 * id. When the id is empty, the tap shows the popup instead.
 */
package com.obderen.sys;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.belvotia.pub.MyApplication;

public class Sys_GzhPuShInfo_Set extends Activity{

    public MyApplication            AppData;
    private ImageView ImgFh, ImgYyTs;

    private TextView lblGzhMc;
    //自定义弹出框数据
    private PopupWindow       PopMsgsucc;
    private View              view_pop_msg;
    private TextView          Pop_msg_lblinfo,Pop_msg_lblsuccok;
    private ImageView         Pop_Msg_Img;

    /**
     * Handed to each Data_GgEdit update as its callback handler.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                default:
                    break;


            }
            super.handleMessage(msg);
        }


    };


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_gzhpushinfo_set);
        AppData=(MyApplication)getApplication();
        setStatusBarFullTransparent();
        // Light status-bar icons need API 23. This call replaces the flags set just above: it
        // keeps LAYOUT_FULLSCREEN but drops LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ImgFh	=(ImageView)findViewById(R.id.Map_GzhPuShInfo_Set_ImgFh);

        ImgYyTs	=(ImageView)findViewById(R.id.Map_GzhPuShInfo_Set_ImgYxTs);

        lblGzhMc 				= (TextView)findViewById(R.id.Map_GzhPuShInfo_Set_lblGzhMc);

        // Element 0 of getP_MyInfo is treated as the current user, so the list must not be empty
        // here or get(0) throws. An empty account id forces the off image whatever the stored flag
        // holds.
        if(!AppData.getP_MyInfo().get(0).getstrGzHId().equals("")){
            if(AppData.getP_MyInfo().get(0).getIisgzhts()==1)
                ImgYyTs.setImageResource(R.drawable.t_gg_sel1);
            else
                ImgYyTs.setImageResource(R.drawable.t_gg_sel0);
        }else ImgYyTs.setImageResource(R.drawable.t_gg_sel0);




        ImgFh.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                finish();

            }
        });
        ImgYyTs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is checked again at tap time. PopMsgsucc is assigned further down in
                // onCreate, which still runs before any click can be delivered.
                if (AppData.getP_MyInfo().get(0).getstrGzHId().equals("")) {
                    PopMsgsucc.showAtLocation(v,Gravity.TOP, 0,0);
                }else {
                    if (AppData.getP_MyInfo().get(0).getIisgzhts() == 1) {
                        ImgYyTs.setImageResource(R.drawable.t_gg_sel0);
                        // The in-memory flag changes before the started Data_GgEdit completes. The
                        // next tap reads this value, so repeated taps alternate 1, 0, 1 without
                        // waiting for the server.
                        AppData.getP_MyInfo().get(0).setIisgzhts(0);//0：不接受预约推送，1：接受预约应推送
                        // The arguments are the table, a where clause built from the numeric user
                        // id (id 42 gives userid=42) and the assignment to apply. The two trailing
                        // zeros are passed through as given.
                        new Data_GgEdit("JYAC_HYT.dbo.user_info",
                                "userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),
                                "iswechatnote=0",
                                mHandler, Sys_GzhPuShInfo_Set.this, 0, 0).start();
                    }else{
                        ImgYyTs.setImageResource(R.drawable.t_gg_sel1);
                        AppData.getP_MyInfo().get(0).setIisgzhts(1);//0：不接受预约推送，1：接受预约应推送
                        new Data_GgEdit("JYAC_HYT.dbo.user_info",
                                "userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),
                                "iswechatnote=1",
                                mHandler, Sys_GzhPuShInfo_Set.this, 0, 0).start();
                    }
                }
            }
        });





        //自定义弹出窗口Start-------------------------------------------------
        view_pop_msg = View.inflate(Sys_GzhPuShInfo_Set.this, R.layout.gg_pop_msgbox_suss, null); //引入页面
        // MATCH_PARENT in both directions makes the popup cover the whole window. It is shown
        // anchored at the top of the clicked view's window.
        PopMsgsucc=new PopupWindow(view_pop_msg,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        PopMsgsucc.setFocusable(false);
        PopMsgsucc.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblinfo 	= (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);//弹出窗口内容
        Pop_msg_lblsuccok   = (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);//弹出窗口按钮
        Pop_Msg_Img 	    = (ImageView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);       //弹出窗口图片
        Pop_msg_lblinfo.setText("请先在微信中关注【云帆科技】公众号，并在公众号内绑定云帆运动App账号，绑定后请重新登录云帆运动App。");
        Pop_Msg_Img.setImageResource(R.drawable.t_ggmsg_alg);
        Pop_msg_lblsuccok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMsgsucc.dismiss();
            }
        });

        //自定义弹出窗口End---------------------------------------------------

    }

    /**
     * On API 21 and above the status bar is made fully transparent, with content laid out beneath
     * it. On API 19 and 20 only the translucent flag is available, so the bar is tinted rather
     * than clear. Below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }




}

/*
 * A settings screen that edits the GPS upload interval, the hycj slider value, a VIP on/off flag
 * and one selected warning entry. onCreate fills the controls from the shared MyApplication
 * profile and starts a background lookup of the stored warning's name. Tapping save writes these
 * values to memory and SharedPreferences, then starts a server update. Replies come back through
 * mHandler by message code: 1 for the lookup, 2 for the update and 3 for the warning's map points.
 * The screen closes with result 3007 once the points are handled.
 */
package com.beltavex.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.yjgl.Yj_Info_Sel;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Dw_JgSjSz extends Activity {
    //全局数据类
    public MyApplication AppData;

    private ImageView backButton;
    private TextView saveLabel;
    private MSeekBar upSeekBar;

    /**
     * Created only in handler case 2, and only when a warning is selected; case 3 reads its
     * points, so case 3 depends on case 2 having run first.
     */
    private Data_GetYjGIS gisTask;
    /**
     * Started once in onCreate; handler case 1 reads its count, names and ids.
     */
    private Data_GetYjInfo yjInfoTask;


    //返回结果消息串
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        //requestCode标示请求的标示  resultCode表示有数据
        super.onActivityResult(requestCode, resultCode, data);
        // Yj_Info_Sel returns code 22 with the picked "id" and "mc". Any other code, including a
        // cancel, leaves the current selection as it is.
        if(resultCode==22){//利用回传的数据给editText赋值
            yjId=data.getIntExtra("id",0);
            yjEditText.setText(data.getStringExtra("mc"));
            yjCloseImage.setVisibility(View.VISIBLE);
        }
    }

    private ImageView yjCloseImage;

    private Data_GgEdit ggEditTask;

    private MSeekBar hyCjSeekBar;
    /**
     * This 0/1 flag mirrors vipImage. It changes only when getIvipsyts() is positive, so for other
     * users it stays 0 and the save sends VipQxHyYs=0.
     */
    private int vipFlag=0;

    //用于存放分组名称
    private String[] yjNames=new String[]{};
    //存放分组id
    private int[] yjIds =new int[]{};
    private EditText yjEditText;
    /**
     * Zero means no warning is selected. The value comes from the profile, from result 22 or from
     * the close icon, and is saved as hyyj.
     */
    private int yjId=0;

    private ImageView cjSzImage;


    private ImageView vipImage;



    private AlertDialog dialog;


    //需要用到集合
    private ArrayList<String> yjNameList=new ArrayList<String>();

    private SecretUtil secretUtil=new SecretUtil();

    /**
     * Created on the activity's thread, so every task reply runs on the UI thread and may touch
     * views directly.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://返回预警信息
                    // When the lookup finds rows, the first name is shown with its clear icon.
                    // With no rows, for example when the stored yjid is 0, the field is emptied
                    // and the icon is hidden.
                    if(yjInfoTask.getIYjCount()>0){
                        yjNames=new String[yjInfoTask.getIYjCount()];
                        yjIds =new int[yjInfoTask.getIYjCount()];

                        yjNames=yjInfoTask.getStrYjName();
                        yjIds=yjInfoTask.getIYjId();

                        yjEditText.setText(yjNames[0]);
                        yjCloseImage.setVisibility(View.VISIBLE);
                    }
                    else{
                        yjEditText.setText("");
                        yjCloseImage.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // After the server update, a selected warning needs its map points loaded
                    // before the screen closes. With no selection, the stored id and points are
                    // cleared locally and the screen closes at once.
                    if(yjId>0){
                        gisTask=new Data_GetYjGIS(Dw_JgSjSz.this,yjId,mHandler,3,AppData.getstrQm());
                        gisTask.start();
                    }
                    else{
                        //清空原有预警信息
                        AppData.getP_MyInfo().get(0).setIhyyj(0);
                        ArrayList<LatLng> pts_yj=new ArrayList<LatLng>();
                        AppData.getP_MyInfo().get(0).setArrHyYj(pts_yj);
                        Toast.makeText(Dw_JgSjSz.this, "设置完成!", Toast.LENGTH_LONG).show();
                        // Result 3007 tells the caller that the save finished.
                        setResult(3007);
                        finish();
                    }
                    break;
                case 3:
                    //判断预警情况
                    if(gisTask.getPts_Yj().size()>0){
                        AppData.getP_MyInfo().get(0).setArrHyYj(gisTask.getPts_Yj());
                    }

                    Toast.makeText(Dw_JgSjSz.this, "设置完成!", Toast.LENGTH_LONG).show();
                    setResult(3007);
                    finish();
                    break;
                // On failure only a toast is shown, and the screen stays open so the user can
                // press save again.
                case 99:
                    Toast.makeText(Dw_JgSjSz.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //设置gps定位时间间隔缓存
    public void F_Save_GpsDwJg(String gpsjg)
    {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is on disk before the
        // server update starts.
        SharedPreferences.Editor msharedPreferences=this.getSharedPreferences("wdkp",0).edit();
        msharedPreferences.putString("gpsjg", gpsjg);
        msharedPreferences.commit();
    }

    //沉浸式状态栏要用到的方法
    protected void setStatusBarFullTransparent()
    {
        // From Lollipop the status bar is made fully transparent and the layout is drawn under it.
        // KitKat only gets the translucent flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置透明状态栏,这样才能让 ContentView 向上
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_gx_lst_set_dwsc);

        AppData = (MyApplication) getApplication();
        //以下是处理状态栏的代码
        setStatusBarFullTransparent();
        //设置状态栏字体颜色为黑色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decroView=getWindow().getDecorView();
            decroView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        backButton = (ImageView) findViewById(R.id.Cl_Gx_Lst_SetDwSj_ImgFh);

        vipImage=(ImageView) findViewById(R.id.Cl_Gx_Lst_Set_ImgVipYsQx);

        // The VIP switch starts on only when getIvipsyts() is positive and the stored flag is
        // nonzero; every other case starts at 0.
        if(AppData.getP_MyInfo().get(0).getIvipsyts()>0){
            if(AppData.getP_MyInfo().get(0).getIvipqx_hyys()==0){
                vipImage.setImageResource(R.drawable.t_gg_sel0);
                vipFlag=0;
            }
            else{
                vipImage.setImageResource(R.drawable.t_gg_sel1);
                vipFlag=1;
            }
        }
        else{
            vipImage.setImageResource(R.drawable.t_gg_sel0);
            vipFlag=0;
        }


        //添加Vip设置
        vipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppData.getP_MyInfo().get(0).getIvipsyts()>0){
                    if(vipFlag==0){
                        vipFlag=1;
                        vipImage.setImageResource(R.drawable.t_gg_sel1);
                    }
                    else{
                        vipFlag=0;
                        vipImage.setImageResource(R.drawable.t_gg_sel0);
                    }
                }
                else{
                    Toast.makeText(Dw_JgSjSz.this, "此项功能为VIP特权功能!", Toast.LENGTH_LONG).show();
                }
            }
        });


        saveLabel = (TextView) findViewById(R.id.Cl_Gx_Lst_SetDwSj_lblSave);

        upSeekBar=(MSeekBar)findViewById(R.id.Cl_Gx_Lst_SetDwSj_SbUpSj);
        // The listener is attached after this call, so a stored 0 is shown as 0 until the user
        // moves the bar.
        upSeekBar.setProgress(AppData.getP_I_GpsDwJg());
        upSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A user move that ends at 0 is pushed back to 1 here and in onProgressChanged, so
                // a dragged interval is at least 1.
                if(upSeekBar.getProgress()==0){
                    upSeekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if(progress==0){
                    upSeekBar.setProgress(1);
                }
            }
        });

        yjCloseImage=(ImageView) findViewById(R.id.Cl_Gx_Lst_Set_imgYjClose);
        yjCloseImage.setVisibility(View.GONE);

        cjSzImage=(ImageView) findViewById(R.id.Cl_Gx_Lst_Set_imgCjSz);


        hyCjSeekBar =(MSeekBar)findViewById(R.id.Cl_Gx_Lst_Set_SbCj);
        yjEditText =(EditText)findViewById(R.id.Cl_Gx_Lst_Set_txtYjSz);


        hyCjSeekBar.setProgress(AppData.getP_MyInfo().get(0).getIhycj());

        yjId=AppData.getP_MyInfo().get(0).getIhyyj();

        // The filter string is appended to the lookup as " and yjid=N"; its reply arrives as
        // message 1.
        yjInfoTask = new Data_GetYjInfo(Dw_JgSjSz.this,AppData.getP_MyInfo().get(0).getIUserId(), " and yjid="+String.valueOf(yjId), mHandler, 1,AppData.getstrQm());
        yjInfoTask.start();


        // Clearing sets yjId to 0, so the next save sends hyyj=0 and handler case 2 wipes the
        // stored points.
        yjCloseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //灾情隐藏，清空内容
                yjCloseImage.setVisibility(View.GONE);
                yjEditText.setText("");
                yjId=0;


            }
        });

        cjSzImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(Dw_JgSjSz.this, Yj_Info_Sel.class);
                // Only result code 22 from this request is acted on in onActivityResult.
                startActivityForResult(intent, 0);

            }
        });

        saveLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                //此处应执行保存方法

                //判断修改设置项
                int itt=upSeekBar.getProgress();

                //设置到全局数据缓存
                AppData.setP_I_GpsDwJg(itt);
                //IMPORTANT 还需进行保存缓存
                F_Save_GpsDwJg(String.valueOf(itt));

                int ihycj=hyCjSeekBar.getProgress();



                // The VIP flag is written locally only when getIvipsyts() is positive, but it is
                // always included in the server update.
                if(AppData.getP_MyInfo().get(0).getIvipsyts()>0){
                    AppData.getP_MyInfo().get(0).setIvipqx_hyys(vipFlag);
                }

                AppData.getP_MyInfo().get(0).setIhycj(ihycj);
                // The profile is updated before the server replies, so a failed update (message
                // 99) leaves these local values changed anyway.
                AppData.getP_MyInfo().get(0).setIhyyj(yjId);



                // The second and third arguments are an encrypted filter and an encrypted
                // assignment list. For user 57 with hycj 3, yjId 0 and VIP 1, the plain strings
                // are "and userid=57" and "hycj=3,hyyj=0,VipQxHyYs=1". The reply arrives as
                // message 2.
                ggEditTask=new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                        secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                        secretUtil.encrypt("hycj="+String.valueOf(ihycj)+",hyyj="+String.valueOf(yjId)+",VipQxHyYs="+String.valueOf(vipFlag)),mHandler,Dw_JgSjSz.this,2, 0,AppData.getstrQm(), 0);
                ggEditTask.start();


                //发出更新广播
                Intent intent=new Intent();
                intent.setAction("com.obderen.pub.info");
                intent.putExtra("info", "gpsup");
                sendBroadcast(intent);
            }
        });

        //事件注册
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going back saves nothing and sets no result.
                finish();
            }
        });
    }
}

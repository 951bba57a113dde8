/*
 * Lets the user bid coins from their balance to pin the listing given by the id extra. The seek
 * bar's range is capped at the lesser of the user's balance and 1000. OK starts a time request
 * only when at least 10 is chosen. The results then flow through mHandler in order: case 1 writes
 * the time and bid onto the listing row, and case 2 lowers the balance in memory and in the user
 * table, adds a ledger record and closes the screen.
 */
package com.obderen.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

public class Esxz_JjZd extends Activity {
    private ImageView imgFh;
    private Button btnOk;
    private int Iid = 0;              //在售消息的id
    private SeekBar Sb;
    private TextView lblJjWdb;    //竟价位动币
    private TextView lblWdbSl;    //位动币数量
    private Data_GetSysTime D_time;

    public MyApplication AppData;             //全局应用对象
    private TextView Pop_msg_lblTitle;              //消息框-标题
    private TextView Pop_msg_lblInfo;               //消息框-消息
    private TextView Pop_msg_lblOk;                 //消息框-确认
    private TextView Pop_msg_lblQx;                 //消息框-取消
    private View view_pop_msg;                      //消息框-视图
    private PopupWindow PopMsg;                     //消息框-消息窗口
    /**
     * Created on the UI thread without an explicit Looper, so it binds to that thread's looper and
     * its cases may touch views and show toasts directly. The objects started below are each given
     * this handler and a what code, and that code selects the case that runs.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            Intent Int = new Intent();

            switch (msg.what)
            {
                case 1:    //获得数据库时间
                    //根据id更新商品信息
                    String ID = "id=" + String.valueOf(Iid);
                    // Example: with Iid 42, progress 50 and msg.obj "T", this builds ID "id=42"
                    // and Data "zdsj='T',ZdWdb=50". msg.obj must be non-null or toString throws.
                    // The bid is read from Sb again here, so moving the slider while the time
                    // request is pending changes what is saved.
                    String Data = "zdsj='"+ msg.obj.toString()+"',ZdWdb="+String.valueOf(Sb.getProgress());
                    // The 2 passed here matches case 2 below, which chains the balance deduction
                    // after the listing update.
                    new Data_GgEdit("WdhlSport.dbo.T_EsXz",ID,Data,mHandler,Esxz_JjZd.this,2,0).start();
                    break;

                case 2:     //获得成功
                    //用户宝币扣除
                    ((Item_MyInfo)AppData.getP_MyInfo().get(0)).setIwdbsl (((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIwdbSl()-((Item_BaseArr)AppData.getP_BaseArr().get(0)).getIxxfbWdb());
                    String strWhere = "userid="+String.valueOf(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId());
                    // The update is relative (zhye=zhye-N), so the stored balance is reduced in
                    // the database rather than overwritten with the local figure. With user 7 and
                    // N 20, the where clause is "userid=7" and the data is "zhye=zhye-20".
                    String strData = "zhye=zhye-"+String.valueOf(((Item_BaseArr)AppData.getP_BaseArr().get(0)).getIxxfbWdb());   //扣除宝币
                    // Code 0 matches no case in mHandler, so a message with that what falls
                    // through the switch.
                    new Data_GgEdit("JYAC_HYT.dbo.user_info",strWhere,strData,mHandler,Esxz_JjZd.this,0,0).start();
                    //用户宝币扣除完毕

                    //增加流水记录
                    new Data_UserSrZc_Add_New(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),1,String.valueOf(Sb.getProgress()),"3","闲置物品竞价排名",0,0,"","","",0,Esxz_JjZd.this, mHandler, 0,AppData.getIfcace()).start();


                    Toast.makeText(Esxz_JjZd.this, "闲置物品竞价排名失败，请重试！", Toast.LENGTH_LONG).show();
                    // The screen closes right after these jobs are started, without waiting for
                    // their results.
                    finish();
                    break;
                case 99:    //获得失败
                    Toast.makeText(Esxz_JjZd.this, "闲置物品竞价失败，请重试！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_jjzd);
        imgFh = (ImageView)findViewById(R.id.EsXz_JjZd_ImgFh);
        btnOk = (Button)findViewById(R.id.EsXz_JjZd_BtnOk);
        lblJjWdb = (TextView)findViewById(R.id.EsXz_JjZd_lblJjWdb);
        lblWdbSl = (TextView)findViewById(R.id.EsXz_JjZd_lblWdbSl);

        //拖框
        Sb = (SeekBar)findViewById(R.id.EsXz_JjZd_Sb);

        //获得上个页面的数据
        Intent Int = getIntent();
        Iid = Int.getIntExtra("id",0);

        //获得全局应用对象
        AppData = ((MyApplication)getApplication());

        //设置状态栏透明
        setStatusBarFullTransparent();
        //页面是否全屏
        if(Build.VERSION.SDK_INT>=23) {
            View decorView = getWindow().getDecorView();
            //状态栏使用深色图标
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //判断当前用户动币数量是否大于1000
        if(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIwdbSl()>1000)  //拖动条处理
        {
            // Caps the bid range: a balance of 1500 gives a 0–1000 slider and a balance of 300
            // gives 0–300, so the chosen bid never exceeds the balance read here.
            Sb.setMax(1000);     //最大只能到1000
        }
        else
        {
            // A balance under 10 yields a range in which no value passes the 10-minimum check on
            // OK.
            Sb.setMax(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIwdbSl());  //动币数量小于1000个
        }

        Sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                lblJjWdb.setText("您的竞价是"+String.valueOf(i)+"个位动币");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //初始化弹出框
        view_pop_msg = View.inflate(this,R.layout.gg_pop_msgbox_info,null);
        PopMsg = new PopupWindow(view_pop_msg,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        PopMsg.setFocusable(false);
        PopMsg.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblInfo = (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        Pop_msg_lblTitle = (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        Pop_msg_lblOk = (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        Pop_msg_lblQx = (TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        Pop_msg_lblTitle.setText("竞价置顶");
        // The message embeds the balance as read during onCreate, so it does not reflect the
        // deduction made later in case 2.
        Pop_msg_lblInfo.setText("        竞价置顶每次最少为10个位动币," +
                "您当前的位动币为:" + String.valueOf(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIwdbSl()) +"个，"+"是否现在购买位动币？");
        Pop_msg_lblOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        Pop_msg_lblQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopMsg.dismiss();
            }
        });
        //结束初始化弹出框

        //返回上个页面
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //返回上个页面完毕

        //确认提交
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断位动币是否最少大于10个
                if(Sb.getProgress()<10)
                {
                    // The check uses the slider value, so a bid of 0–9 only shows this toast and
                    // nothing is sent.
                    Toast.makeText(Esxz_JjZd.this, "竞价排名最少10个位动币！", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The reply tagged 1 lands in case 1 above. Each tap starts a new request, and
                    // D_time keeps only the latest one.
                    D_time = new Data_GetSysTime(mHandler,1,AppData.getIfcace());
                    D_time.start();
                }

            }
        });
        //结束确认提交
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode 的意思是请求码，返回的时候也带回来，用于分类。
        // RESULT_CODE 返回的结果码。也可用于分类。

        if(data!=null) {
            int Ires = data.getIntExtra("Ires", 0);
        }
    }

    /**
     * Uses the same status-bar setup as the search screen: transparent on API 21 and up,
     * translucent on 19–20, and unchanged below.
     */
    protected void setStatusBarFullTransparent() { //设置状态栏完全透明
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//in order for setStatusBarColor to work later on
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//needed!
            window.setStatusBarColor(Color.TRANSPARENT);//可以将透明改成最终的颜色
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

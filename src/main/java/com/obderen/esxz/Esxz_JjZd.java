/*
 * Lets the user bid 位动币 to pin a second-hand listing to the top. The seek bar sets the bid, capped
 * at the smaller of the cached balance and 1000. Confirming checks the minimum of 10 and the
 * balance, then starts a system-time fetch. Replies arrive on mHandler by message code: 1 carries
 * the time and starts the listing update, 2 debits the account, logs the expense, broadcasts a
 * user-info refresh and closes the screen, and 99 shows a failure toast.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.content.Intent;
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

/*
* 二手闲置竞价置顶
 */
public class Esxz_JjZd extends Activity{
    private ImageView imgFh;
    private Button btnOk;
    public MyApplication AppData;
    private TextView lblJjWdb;
    private TextView lblWdbSl;
    private SeekBar Sb;
    /**
     * Listing id taken from the "id" intent extra; it stays 0 when the extra is absent, and case 1
     * then builds the filter "id=0".
     */
    private int Iid=0;
    //首先 时间校对
    private Data_GetSysTime D_time;
    //提示框
    private PopupWindow PopMsg;
    private View view_pop_msg;
    private TextView Pop_msg_lblInfo;
    private TextView Pop_msg_lblTitle;
    private TextView Pop_msg_lblOk;
    private TextView Pop_msg_lblQx;
    /**
     * Built with the no-argument constructor, so it is bound to the thread that creates the
     * activity, the main thread, and the worker threads started here can safely touch views
     * through it.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message iMsg) {
            Intent intent = new Intent();
            switch (iMsg.what) {
                case 1:
                    //竞价置顶，更新事项中的金额
                    String mAdd= "id=" + String.valueOf(Iid);
                    // Example: with time T in obj and the bar at 50, Value becomes
                    // "zdsj='T',ZdWdb=50", and mAdd is "id=7" for listing 7.
                    String Value="zdsj='" + iMsg.obj.toString() + "',ZdWdb="+String.valueOf(Sb.getProgress());
                    // The code 2 passed here matches the case below, which handles the step after
                    // the listing update.
                    new Data_GgEdit("WdhlSport.dbo.T_EsXz",mAdd,Value,mHandler,Esxz_JjZd.this,2,0).start();
                    break;
                case 2:
                    //进行竞价排名
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-AppData.getP_BaseArr().get(0).getIxxfbWdb());
                    mAdd="userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());
                    // The server balance is lowered relative to its stored value, e.g.
                    // "zhye=zhye-50", rather than overwritten with a locally computed total.
                    Value="zhye=zhye-"+String.valueOf(Sb.getProgress());
                    new Data_GgEdit("JYAC_HYT.dbo.user_info",mAdd,Value, mHandler, Esxz_JjZd.this, 0,0).start();
                    //新增用户收支记录
                    new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(), 1, String.valueOf(Sb.getProgress()), "3", "闲置物品竞价排名", 0, 0, "", "","", 0, Esxz_JjZd.this,mHandler, 0,AppData.getIfcace()).start();

                    intent = new Intent();
                    intent.setAction("com.obderen.pub.info");
                    intent.putExtra("info","userinfo");
                    // Announces on action "com.obderen.pub.info" with info=userinfo so that
                    // listeners can refresh the user data.
                    sendBroadcast(intent);

                    Toast.makeText(Esxz_JjZd.this, "恭喜您！完成竞价" + String.valueOf(Sb.getProgress()) + "个位动币的排名！", Toast.LENGTH_LONG).show();
                    // Finishing right after starting the worker threads means the screen does not
                    // wait for their replies.
                    finish();//结束Activity&从栈中移除该Activity
                    break;
                case 99:
                    Toast.makeText(Esxz_JjZd.this, "闲置物品竞价失败，请重试！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(iMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_jjzd);
        imgFh=(ImageView)findViewById(R.id.EsXz_JjZd_ImgFh);
        btnOk=(Button)findViewById(R.id.EsXz_JjZd_BtnOk);
        lblJjWdb=(TextView)findViewById(R.id.EsXz_JjZd_lblJjWdb);
        lblWdbSl=(TextView)findViewById(R.id.EsXz_JjZd_lblWdbSl);
        Sb=(SeekBar) findViewById(R.id.EsXz_JjZd_Sb) ;

        Iid=getIntent().getIntExtra("id",0);
        AppData=(MyApplication) getApplication();

        //状态栏全透明
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the flags set by setStatusBarFullTransparent, so on 23+
        // LAYOUT_STABLE is dropped and the light-status-bar flag is added.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            //状态栏浅色模式（深色图标），布局延伸到状态栏
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        // Example: a balance of 1500 gives max 1000, a balance of 300 gives max 300, and a balance
        // of 0 leaves only position 0.
        if(AppData.getP_MyInfo().get(0).getIwdbSl()>1000){
            Sb.setMax(1000);
        }else{
            Sb.setMax(AppData.getP_MyInfo().get(0).getIwdbSl());
        }
        Sb.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser)
            {
                // Updates the bid label on every move, including the programmatic ones.
                lblJjWdb.setText("您的竞价是"+String.valueOf(progress)+"个位动币");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

        });

        //提示框加载
        view_pop_msg=View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        PopMsg=new PopupWindow(view_pop_msg, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, so the activity's own views keep receiving key input
        // while it is shown.
        PopMsg.setFocusable(false);
        PopMsg.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblInfo=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        Pop_msg_lblTitle=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        Pop_msg_lblOk=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        Pop_msg_lblQx=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);

        Pop_msg_lblTitle.setText("竞价置顶");
        // The balance is put into the text once, at creation, and is not refreshed later.
        Pop_msg_lblInfo.setText("        竞价置顶每次最少为10个位动币,您当前的位动币为:"+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个，是否现在购买位动币？");
        Pop_msg_lblOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        Pop_msg_lblQx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the popup is all the cancel label does.
                PopMsg.dismiss();//关闭
            }
        });


        //返回
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without bidding; no request has been started yet at this point.
                finish();
            }
        });
        //确定
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首先是看竞价币是不是>=10个
                if(Sb.getProgress()<10){
                    Toast.makeText(Esxz_JjZd.this, "竞价最少10个位动币！", Toast.LENGTH_LONG).show();
                }else {
                    //再判断自己的位动币是否够竞价
                    if (AppData.getP_MyInfo().get(0).getIwdbSl() < Sb.getProgress()) {
                        //提示位动币不足
                        Toast.makeText(Esxz_JjZd.this, "您剩余的位动币不够" + String.valueOf(Sb.getProgress()) + "个，无法完成竞价！", Toast.LENGTH_LONG).show();
                    } else {
                        //先获取系统时间，再更新置顶信息
                        D_time = new Data_GetSysTime(mHandler, 1,AppData.getIfcace());
                        // Passes code 1 with mHandler, matching case 1, which reads the time from
                        // obj. The bid's minimum and balance have already been checked before this
                        // step.
                        D_time.start();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){return;}

        data.getIntExtra("Ires",0);
    }

    //全透明
    protected void setStatusBarFullTransparent() {
        // On 21+ the translucent flag is cleared and the window draws its own bar background, so
        // setStatusBarColor(0), a fully transparent color, shows the content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On 19 and 20 there is no color API, so the translucent status flag is the only
            // option.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

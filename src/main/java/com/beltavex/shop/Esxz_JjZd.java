/*
 * Lets the user set a bid that moves one listed item to the top, then records the bid remotely.
 * onCreate reads the item id, caps the seek bar at the smaller of the user's balance and 1000, and
 * wires the buttons. The confirm button rejects bids under 10; otherwise it starts Data_GetSysTime
 * with mHandler and code 1. From there mHandler drives a chain: code 1 sends the update with the
 * returned time, code 2 adjusts the balance, logs the spend and closes the screen, and code 99
 * shows a failure toast. The seek bar's progress is read again at each step, so it is the only
 * source of the bid amount.
 */
package com.beltavex.shop;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.SecretUtil;

public class Esxz_JjZd extends Activity {

    private ImageView imgBack;
    private TextView bidWdbLabel;
    private TextView wdbCountLabel;
    private SeekBar bidSeekBar;
    private Button btnOk;
    /**
     * Id of the item being bid on. It stays 0 when the starting intent has no "id" extra, and it
     * is later placed in the encrypted filter of the first update.
     */
    private int itemId = 0;

    public MyApplication AppData;

    private PopupWindow popupWindow;
    private View popupView;
    private TextView msgText;
    private TextView titleText;
    private TextView okText;
    private TextView cancelText;

    private Data_GetSysTime sysTimeTask;

    private SecretUtil secretUtil = new SecretUtil();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            data.getIntExtra("Ires", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_jjzd);

        imgBack = (ImageView) findViewById(R.id.EsXz_JjZd_ImgFh);
        btnOk = (Button) findViewById(R.id.EsXz_JjZd_BtnOk);
        bidWdbLabel = (TextView) findViewById(R.id.EsXz_JjZd_lblJjWdb);
        wdbCountLabel = (TextView) findViewById(R.id.EsXz_JjZd_lblWdbSl);
        bidSeekBar = (SeekBar) findViewById(R.id.EsXz_JjZd_Sb);


        itemId = getIntent().getIntExtra("id", 0);

        AppData = (MyApplication) getApplication();


        setStatusBarFullTransparent();
        //状态栏字体颜色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR表示黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The first Item_MyInfo in the app-wide list is treated as the current user. With a
        // balance of 350 the bar runs from 0 to 350; with 5000 it stops at 1000, so a bid can
        // exceed neither limit.
        if (((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIwdbSl() > 1000) {
            bidSeekBar.setMax(1000);
        } else {
            bidSeekBar.setMax(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIwdbSl());
        }

        bidSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The progress value is the bid itself, one unit per step, so moving the bar to 25
                // shows a bid of 25.
                bidWdbLabel.setText("您的竞价是" + String.valueOf(arg1) + "个位动币");
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

        });
        popupView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so key events keep going to the activity. Its message text
        // is filled in once, with the balance read at creation.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        msgText = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        titleText = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        okText = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        cancelText = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);

        titleText.setText("竞价置顶");
        msgText.setText("        竞价置顶每次最少为10个位动币,您当前的位动币为:" + String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIwdbSl()) + "个，是否现在购买位动币？");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The minimum bid is 10. A progress of 9 only shows the toast and sends nothing;
                // 10 or more starts the chain.
                if (bidSeekBar.getProgress() < 10) {
                    Toast.makeText(Esxz_JjZd.this, "竞价排名最少10个位动币！", Toast.LENGTH_LONG).show();

                } else {


                    // A new Data_GetSysTime is created on every valid tap and given mHandler with
                    // code 1, so the time it fetches is handled in case 1 below.
                    sysTimeTask = new Data_GetSysTime(mHandler, 1, AppData.getstrQm());
                    sysTimeTask.start();

                }
            }
        });
    }


    /**
     * The handler is created on the main thread, so its messages run there and can update views
     * and show toasts directly.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1: //time
                    // The filter and the assignment are each passed through SecretUtil.encrypt.
                    // The assignment stores the time from msg.obj as zdsj and the current progress
                    // as ZdWdb; a bid of 25, for example, gives ZdWdb=25. Passing code 2 makes
                    // completion re-enter this handler at case 2.
                    new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2a651606b3b3666385eddd9e99f94b5cc",
                            secretUtil.encrypt("and id=" + String.valueOf(itemId)),
                            secretUtil.encrypt("zdsj='" + msg.obj.toString() + "',ZdWdb=" + String.valueOf(bidSeekBar.getProgress())),
                            mHandler, Esxz_JjZd.this, 2, 0, AppData.getstrQm(), 0).start();
                    break;
                // The local balance drops by the first Item_BaseArr's getIxxfbWdb value, the same
                // getter used for zhye in the remote edit below. For example, a balance of 120 and
                // a value of 10 leaves 110.
                case 2: //update 闲置物品竞价置顶
                    ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIwdbsl(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIwdbSl() - ((Item_BaseArr) AppData.getP_BaseArr().get(0)).getIxxfbWdb());

                    // This edit is passed code 0, which no case here handles, so its result only
                    // reaches super.handleMessage.
                    new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                            secretUtil.encrypt("and userid="+String.valueOf(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId())),
                            secretUtil.encrypt("zhye=zhye-"+String.valueOf(((Item_BaseArr)AppData.getP_BaseArr().get(0)).getIxxfbWdb())),
                            mHandler,Esxz_JjZd.this,0,0,AppData.getstrQm(),0).start();

                    // Adds a spend record for the current user with the seek bar amount as text,
                    // category "3" and the user's getIdlsid value. It is also passed code 0.
                    new Data_UserSrZc_Add_New(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), 1,
                            String.valueOf(bidSeekBar.getProgress()), "3", "闲置物品竞价排名", 0, 0, "", "", "", 0,
                            ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIdlsid(), Esxz_JjZd.this, mHandler, 0, AppData.getstrQm()).start();

                    Toast.makeText(Esxz_JjZd.this, "闲置物品竞价排名成功！", Toast.LENGTH_LONG).show();

                    // The screen finishes right after starting the two background jobs, without
                    // waiting for their results.
                    Esxz_JjZd.this.finish();
                    break;

                // 99 is the failure code. The screen stays open, so the user can tap confirm
                // again.
                case 99:
                    Toast.makeText(Esxz_JjZd.this, "闲置物品竞价失败，请重试！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On API 21 and later, the translucent flag is cleared and the window draws its own bar
     * background, so the transparent status colour takes effect with content laid out behind it.
     * On API 19 and 20, the translucent status flag is used instead. onCreate calls this before
     * its API 23 block, which then replaces the visibility flags and drops LAYOUT_STABLE.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Shows the refund progress of one order as three steps: request, merchant confirmation and
 * completion. onCreate reads the order id from the "jyid" extra, binds the views, then creates and
 * starts a Data_JyTkMx with that id, mHandler, the code 1 and the application's getstrQm() value.
 * mHandler reacts to messages: on what 1 it reads dataLoader's fields and status code to fill the
 * steps, and on what 100 it shows a failure toast and closes the screen. When the merchant has
 * refused, a button opens Sp_ThTk_Add for the same order so the user can apply again.
 */
package com.beltavex.shop;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.List;

public class My_Jy_TkMx extends Activity {
    private AlertDialog alertDialog;
    public MyApplication AppData;

    private TextView applyTimeText;
    private ImageView applyStepIcon;
    private TextView applyButton;
    private ImageView confirmStepIcon;
    private TextView confirmTimeText;
    /**
     * Created at the end of onCreate; mHandler reads its getters, so it must be assigned before a
     * what-1 message is handled.
     */
    private Data_JyTkMx dataLoader;
    private Context context;
    private ImageView completeStepIcon;
    private ImageView backButton;
    /**
     * Taken from the "jyid" extra, where 0 means the extra was absent; it is passed unchanged to
     * the loader and to Sp_ThTk_Add.
     */
    private int orderId;
    private TextView merchantConfirmLabel;
    private TextView completeTimeText;
    private TextView reasonText;

    /**
     * Created on the main thread while the activity is constructed, so the no-argument constructor
     * ties it to that thread's Looper and the view updates below run on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();

            switch (msg.what) {
                case 1:
                    // The status code picks the display: -1 merchant refused, 0 awaiting the
                    // merchant, 1 confirmed with the refund pending, 2 refunded; any other value
                    // leaves the views unchanged.
                    switch (dataLoader.getIzt()) {
                        // Refused: the confirmation row shows the refusal time and reason, and
                        // completion keeps the pending icon. This is the only case that shows the
                        // re-apply button.
                        case -1:
                            applyTimeText.setText("申请时间：" + dataLoader.getstrSqSj());
                            reasonText.setText("申请原因：" + dataLoader.getstrTkYy());
                            applyStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            confirmTimeText.setText("商家已于" + dataLoader.getstrSjQrSj() + "拒绝您的退货退款，拒绝原因："
                                    + dataLoader.getstrSjQrSm() + ",商家已拒绝退货退款，请与商家联系后，重新申请退款");
                            confirmStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            completeTimeText.setText("退款未完成");
                            completeStepIcon.setImageResource(R.drawable.dir_station);

                            merchantConfirmLabel.setText("商家已拒绝退货退款");
                            applyButton.setVisibility(View.VISIBLE);
                            break;
                        // Awaiting the merchant: only the request step gets the done icon, and the
                        // re-apply button is hidden.
                        case 0:
                            applyTimeText.setText("申请时间：" + dataLoader.getstrSqSj());
                            reasonText.setText("申请原因：" + dataLoader.getstrTkYy());
                            applyStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            confirmTimeText.setText("商家还未确认");
                            confirmStepIcon.setImageResource(R.drawable.dir_station);

                            completeTimeText.setText("退款未完成");
                            completeStepIcon.setImageResource(R.drawable.dir_station);

                            merchantConfirmLabel.setText("商家确认退货退款");
                            applyButton.setVisibility(View.GONE);
                            break;
                        case 1:
                            applyTimeText.setText("申请时间：" + dataLoader.getstrSqSj());
                            reasonText.setText("申请原因：" + dataLoader.getstrTkYy());
                            applyStepIcon.setImageResource(R.drawable.t_sbjs_sm);
                            // An empty merchant remark is left out. For example, remark "" gives
                            // just the time, while remark "ok" gives the time followed by ",
                            // 商家备注：ok".
                            if (dataLoader.getstrSjQrSm().equals("")) {
                                confirmTimeText.setText("确认时间：" + dataLoader.getstrSjQrSj());
                            } else {
                                confirmTimeText.setText("确认时间：" + dataLoader.getstrSjQrSj() + " , 商家备注："
                                        + dataLoader.getstrSjQrSm());
                            }
                            confirmStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            completeTimeText.setText("48小时内完成退款，请等待");
                            completeStepIcon.setImageResource(R.drawable.dir_station);

                            merchantConfirmLabel.setText("商家确认退货退款");
                            applyButton.setVisibility(View.GONE);
                            break;
                        case 2:
                            applyTimeText.setText("申请时间：" + dataLoader.getstrSqSj());
                            reasonText.setText("申请原因：" + dataLoader.getstrTkYy());
                            applyStepIcon.setImageResource(R.drawable.t_sbjs_sm);
                            if (dataLoader.getstrSjQrSm().equals("")) {
                                confirmTimeText.setText("确认时间：" + dataLoader.getstrSjQrSj());
                            } else {
                                confirmTimeText.setText("确认时间：" + dataLoader.getstrSjQrSj() + " , 商家备注："
                                        + dataLoader.getstrSjQrSm());
                            }
                            confirmStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            // Refunded: the completion row shows the loader's refund time text as
                            // it is, with no label, and all three step icons show as done.
                            completeTimeText.setText(dataLoader.getstrSjTkSj());
                            completeStepIcon.setImageResource(R.drawable.t_sbjs_sm);

                            merchantConfirmLabel.setText("商家确认退货退款");
                            applyButton.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
                // Load failure: the user is told to reopen the screen, and the activity closes.
                case 100:
                    Toast.makeText(My_Jy_TkMx.this, "退款数据查询失败，请重新进入！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * On Lollipop and later, this lays the content out behind the status bar and paints the bar
     * transparent. FLAG_TRANSLUCENT_STATUS is cleared because it would override the transparent
     * colour. On KitKat only the translucent flag is available, so the bar keeps the system tint,
     * and older versions are left untouched.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏透明标记
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置透明颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window window1 = getWindow();
            window1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_tkview);

        // 获取data
        AppData = (MyApplication) getApplication();
        context = this;

        setStatusBarFullTransparent();

        //设置状态栏深色浅色切换
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // setSystemUiVisibility replaces the whole flag set, so LAYOUT_STABLE set just before
            // is dropped. What remains is the fullscreen layout plus dark status-bar icons.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 初始化控件
        backButton = ((ImageView) findViewById(R.id.Shop_TkView_ImgFh));

        applyStepIcon = ((ImageView) findViewById(R.id.Shop_TkView_ImgTkSqBs));
        confirmStepIcon = ((ImageView) findViewById(R.id.Shop_TkView_ImgTkQrBs));
        completeStepIcon = ((ImageView) findViewById(R.id.Shop_TkView_ImgTkWcBs));
        applyTimeText = ((TextView) findViewById(R.id.Shop_TkView_lblTkSqSj));
        reasonText = ((TextView) findViewById(R.id.Shop_TkView_lblTkYy));
        confirmTimeText = ((TextView) findViewById(R.id.Shop_TkView_lblTkQrSj));
        completeTimeText = ((TextView) findViewById(R.id.Shop_TkView_lblTkWcSj));
        merchantConfirmLabel = ((TextView) findViewById(R.id.TextView01));
        applyButton = ((TextView) findViewById(R.id.Shop_TkView_lblTkSqFq));

        // 获取传递过来的参数
        orderId = getIntent().getIntExtra("jyid", 0);
        // A missing or zero id requests finish(), but onCreate carries on, so the listeners and
        // the loader below are still set up with id 0.
        if (orderId == 0) {
            finish();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes the same order id under "jyid" to the new screen and then closes this one.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SuspiciousIndentation")
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(My_Jy_TkMx.this, Sp_ThTk_Add.class);
                intent.putExtra("jyid", orderId);
                My_Jy_TkMx.this.startActivityForResult(intent, 0);
                finish();
            }
        });

        // Runs after every view is bound, because mHandler writes to those views when it handles a
        // what-1 message.
        dataLoader = new Data_JyTkMx(orderId, mHandler, 1, AppData.getstrQm());
        dataLoader.start();
    }

    /**
     * Collects the NumberPicker children of parent, descending only into LinearLayout children. A
     * nested LinearLayout that yields any pickers returns its list at once, dropping pickers
     * already found at this level and skipping later siblings. For example, children [picker A,
     * LinearLayout holding B] give [B]. A null parent gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup parent) {
        List<NumberPicker> pickers = new ArrayList<>();
        
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return pickers;
    }

    /**
     * The width of 80 and the margins are raw pixel values, because LayoutParams take pixels; the
     * height wraps the content.
     */
    private void setPickerLayout(NumberPicker picker) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            80, 
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(params);
    }

    /**
     * Applies the fixed picker layout to each picker that findNumberPickers finds under layout; if
     * none are found, nothing changes.
     */
    private void adjustPickers(FrameLayout layout) {
        List<NumberPicker> pickers = findNumberPickers(layout);
        for (NumberPicker picker : pickers) {
            setPickerLayout(picker);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

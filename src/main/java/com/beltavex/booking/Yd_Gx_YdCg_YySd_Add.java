/*
 * Runs a form screen that adds or edits one open time slot for a venue. onCreate reads the
 * starting values and the mode from the launching Intent and fills the views. It wires a date-time
 * picker to the start and end fields and a single-choice dialog to the status field. On confirm,
 * the input is checked and turned into SQL value or SET text with quotes doubled. That text is
 * encrypted with SecretUtil and handed to a Data_GgInsert or Data_GgEdit worker, which replies
 * through mHandler. The processing flag blocks a second submit from the moment work starts until
 * mHandler receives a reply code.
 */
package com.beltavex.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance edits one record; whether it inserts or updates is fixed by mode, which is read
 * once in onCreate.
 */
public class Yd_Gx_YdCg_YySd_Add extends Activity {

    // 全局数据应用对象
    public MyApplication AppData;

    // 标题和返回按钮
    private ImageView imgBack;
    private TextView titleLabel;

    // 表单字段视图
    private TextView startTimeView;
    /**
     * The end-time field is read-only text that only the picker fills, the same as the start-time
     * field.
     */
    private TextView endTimeView;
    /**
     * Free-text limit field; its content is parsed as an int only when the user confirms.
     */
    private EditText limitCountView;
    private TextView venueNameView;
    private ImageView startTimeIcon;
    private ImageView endTimeIcon;
    private TextView statusView;
    private ImageView statusIcon;
    /**
     * Editable site name; its text, not the siteName field, is what gets submitted.
     */
    private EditText siteNameInput;
    /**
     * Its label changes with mode, and it triggers validation and submission.
     */
    private TextView okButton;

    // 开放状态选择对话框
    private AlertDialog statusDialog;

    // 模式标志：0-新增，其他-修改
    private int mode = 0;
    // 防止重复提交
    private boolean processing = false;

    // 时间选择起始年份
    private int startYear = 2024;
    // 场馆名称
    private String venueName = "";
    // 开放状态
    private int openStatus = 0;
    // 开始和结束时间
    private String startTimeValue = "", endTimeValue = "";
    // 时间段描述
    private String timeSlot = "";
    // 限制人数
    private int limitCount = 0;
    // 场馆ID
    private int venueId = 0;
    // 当前记录ID（修改模式）
    private int recordId = 0;

    // 加密工具
    private SecretUtil secretUtil = new SecretUtil();

    // 开放状态选项
    private String[] statusOptions = {"正常开放", "暂停开放"};

    // 当前场地名称
    private String siteName = "";

    // 主线程消息处理器
    public Handler mHandler = new Handler() {

        // Runs on the main thread, because the Handler is created with the activity on the UI
        // thread, so views and fields can be touched directly here.
        @Override
        public void handleMessage(Message msg) {
            // 处理不同消息类型
            switch (msg.what) {
                // On success, clears the guard, shows an add or edit message, and returns result
                // code 50 so the caller can tell a save happened before this screen closes.
                case 1:
                    // 成功
                    processing = false;
                    if (mode == 0)
                        Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "场馆开放时段添加成功!", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "场馆开放时段修改成功!", Toast.LENGTH_LONG).show();
                    Yd_Gx_YdCg_YySd_Add.this.setResult(50);
                    Yd_Gx_YdCg_YySd_Add.this.finish();
                    break;
                // Both failure codes clear the guard and keep the screen open with all input in
                // place, so the user can correct it and submit again.
                case 99:
                case 100:
                    // 失败
                    processing = false;
                    if (mode == 0)
                        Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "场馆预约时段添加失败!", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "场馆预约时段修改失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            // Codes other than 1, 99 and 100 change nothing here.
            super.handleMessage(msg);
        }
    };

    /**
     * Opens a date-time picker seeded from targetView's current text, and writes the chosen value
     * back into that same view.
     */
    private void showTimePicker(TextView targetView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        // 设置标题
        dialog.setTimeTitle("选择时间:");
        dialog.setIsShowtype(3);
        
        // 设置当前显示时间
        String currentText = targetView.getText().toString();
        // DateFormat.parse ignores trailing text, so a value ending in "08:30:00" seeds the picker
        // at 08:30; empty or unparseable text seeds it with the current time.
        if (!currentText.equals("")) {
            try {
                Date date = sdf.parse(currentText);
                dialog.setCurrentDate(sdf.format(date));
            } catch (Exception e) {
                dialog.setCurrentDate(sdf.format(new Date()));
            }
        } else {
            dialog.setCurrentDate(sdf.format(new Date()));
        }
        
        // 设置显示选项
        dialog.setEmptyIsShow(false);
        // startYear is set in onCreate to the current year before any picker can open.
        dialog.setStartYear(startYear);
        dialog.setTextSize(14);
        
        // Both callbacks write straight into targetView, so the view text is the only place a
        // picked time is kept.
        dialog.setDateListener(new DateListener() {
            @Override
            public void onReturnDate(String date, int y, int m, int d, int h, int t, int selectedType) {
                // 追加 ":00" 秒
                targetView.setText(date + ":00");
            }
            
            @Override
            public void onReturnDate(String format_full) {
                targetView.setText(format_full);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.yd_ydcg_yysd_add);

        // 获取全局数据
        AppData = (MyApplication) getApplication();

        // 设置沉浸式状态栏
        setStatusBarFullTransparent();

        // Overwrites the visibility flags set just before with a fullscreen layout plus dark
        // status-bar icons, on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 浅色状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 获取传入参数
        Intent intent = this.getIntent();
        startTimeValue = intent.getStringExtra("qssj");
        endTimeValue = intent.getStringExtra("jssj");
        timeSlot = intent.getStringExtra("sjd");
        limitCount = intent.getIntExtra("xzrs", 0);
        venueId = intent.getIntExtra("cgid", 0);

        // mode 0 means insert; any other value means update, which filters by recordId.
        recordId = intent.getIntExtra("id", 0);
        mode = intent.getIntExtra("opt", 0);
        venueId = intent.getIntExtra("cgid", 0);
        openStatus = intent.getIntExtra("kfzt", 0);
        siteName = intent.getStringExtra("cdmc"); // 场地名称
        venueName = intent.getStringExtra("cgmc");
        // Without a venue id there is nothing to attach a slot to, so the screen closes before any
        // view is bound.
        if (venueId == 0) {
            finish();
            return;
        }

        // 获取控件
        imgBack = (ImageView) findViewById(R.id.Yd_YdCg_YySd_Add_ImgFh);
        titleLabel = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_lblTitle);

        venueNameView = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_txtCgMc);
        limitCountView = (EditText) findViewById(R.id.Yd_YdCg_YySd_Add_txtYyXzRs);

        startTimeView = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_txtYyQsSj);
        siteNameInput = (EditText) findViewById(R.id.Yd_YdCg_YySd_Add_txtCdMc);
        statusView = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_txtKfZt);
        statusIcon = (ImageView) findViewById(R.id.Yd_YdCg_YySd_Add_ImgKfZt);
        okButton = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_btnOk);

        endTimeView = (TextView) findViewById(R.id.Yd_YdCg_YySd_Add_txtYyJsSj);
        startTimeIcon = (ImageView) findViewById(R.id.Yd_YdCg_YySd_Add_ImgYyQsSj);
        endTimeIcon = (ImageView) findViewById(R.id.Yd_YdCg_YySd_Add_ImgYyJsSj);

        venueNameView.setText(venueName);
        siteNameInput.setText(siteName);
        // Only 0 shows the first option; any other value, including the -1 the status dialog sets,
        // shows the second.
        if (openStatus == 0) {
            statusView.setText(statusOptions[0]);
        } else {
            statusView.setText(statusOptions[1]);
        }
        // 赋值数据
        startTimeView.setText(startTimeValue);
        endTimeView.setText(endTimeValue);
        // A missing limit extra defaults to 0 and is shown as "0", so the field is never empty on
        // open.
        limitCountView.setText(String.valueOf(limitCount));
        
        // 设置按钮文本
        if (mode == 0) {
            // The button label is the only visible sign of which mode is active.
            okButton.setText("添加");
        } else {
            okButton.setText("修改");
        }

        // With the "yyyy-MM-dd" pattern, the first part after splitting on "-" is the four-digit
        // year, and the picker uses it as its starting year.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = formatter.format(new Date());

        nowDate.replace("/", "-");
        String[] split = nowDate.split("-");
        startYear = Integer.valueOf(split[0]);

        // 添加监听器
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The text field and its icon both open the picker for the start view; the end pair does
        // the same for the end view.
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeView);
            }
        });
        // 添加监听器
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeView);
            }
        });

        startTimeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeView);
            }
        });
        // 添加监听器
        endTimeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeView);
            }
        });

        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is rebuilt on every tap with index 0 preselected; choosing index 0
                // stores 0, and any other choice stores -1.
                statusDialog = new AlertDialog.Builder(Yd_Gx_YdCg_YySd_Add.this).setTitle("选择开放状态").setSingleChoiceItems(statusOptions, 0, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        statusView.setText(statusOptions[whichButton]);
                        if (whichButton == 0)
                            openStatus = 0;
                        else
                            openStatus = -1;
                        // statusDialog is assigned before show(), so it is set by the time a
                        // choice arrives and can close the dialog right after a pick.
                        statusDialog.dismiss();
                    }
                }).create();
                statusDialog.show();
            }
        });

        // Behaves exactly like the status icon's listener and shares the same statusDialog field.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                statusDialog = new AlertDialog.Builder(Yd_Gx_YdCg_YySd_Add.this).setTitle("选择开放状态").setSingleChoiceItems(statusOptions, 0, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        statusView.setText(statusOptions[whichButton]);
                        if (whichButton == 0)
                            openStatus = 0;
                        else
                            openStatus = -1;
                        statusDialog.dismiss();
                    }
                }).create();
                statusDialog.show();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guard is only set after every check passes, so a rejected input never locks
                // the button.
                if (processing) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
                    return;
                }
                // 判断是否已输入数据
                if (siteNameInput.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "场地名称不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (startTimeView.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "开放起始时间不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (endTimeView.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "开放结束时间不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (limitCountView.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "限制人数不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                int limitValue;
                try {
                    // Input is trimmed first, so " 20 " gives 20; letters, or a number beyond int
                    // range, raise NumberFormatException and stop the submit.
                    limitValue = Integer.parseInt(limitCountView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(Yd_Gx_YdCg_YySd_Add.this, "限制人数格式不正确！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Every text value goes through sqlText before it is placed inside quotes; a site
                // name with one apostrophe is sent with that apostrophe doubled.
                String startText = sqlText(startTimeView.getText().toString());
                String endText = sqlText(endTimeView.getText().toString());
                String siteText = sqlText(siteNameInput.getText().toString());
                // The recorder name comes from the first entry of the app's user info list.
                String userText = sqlText(AppData.getP_MyInfo().get(0).getStrUserName());
                // Set just before the worker starts, so a second tap during the request gets the
                // wait message instead of a duplicate write.
                processing = true;

                if (mode == 0) {
                    // Values go in this order: venue id, start, end, limit, user, server time,
                    // "start-end" slot text, site, status; for example, start S and end E give the
                    // slot text 'S-E'.
                    String strWhere = String.valueOf(venueId) + ",'" + startText + "','" + endText + "'," + String.valueOf(limitValue) + ",'" + userText + "',getdate(),'" + startText + "-" + endText + "','" + siteText + "'," + String.valueOf(openStatus);
                    // Only the encrypted form of the value list leaves this class.
                    strWhere = secretUtil.encrypt(strWhere);
                    // 添加记录
                    Data_GgInsert mThread_AddItem = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "848d8545d2206acd16a6c8c858dd3832dc835a5fdc0c5397b4634b07d27bf096472a3cffa7e7da06f0aa47fb05e046c8", strWhere, "822a4f31707cc1ad31d8cae7dd497fc2ecd097ca287a2e4da6ebbf5ca72afa38", mHandler, 1, 99, 0, AppData.getstrQm());
                    // The worker runs off the main thread and reports back through mHandler, which
                    // clears processing.
                    mThread_AddItem.start();
                } else {
                    // Rewrites every editable column and the slot text, and stamps the server time
                    // and current user, the same way the insert path does.
                    String strWhere = "qssj='" + startText + "',jssj='" + endText + "',jlsj=getdate(),jlr='" + userText + "',xzrs=" + String.valueOf(limitValue) + ",yysjd='" + startText + "-" + endText + "',cgbhmc='" + siteText + "',zt=" + String.valueOf(openStatus);
                    strWhere = secretUtil.encrypt(strWhere);
                    // The filter is encrypted separately from the SET clause; with no "id" extra,
                    // recordId is 0.
                    String strTjZd = "and id=" + String.valueOf(recordId);
                    strTjZd = secretUtil.encrypt(strTjZd);
                    // 修改记录
                    Data_GgEdit mThread_EditItem = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2ecd097ca287a2e4da6ebbf5ca72afa38", strTjZd, strWhere, mHandler, Yd_Gx_YdCg_YySd_Add.this, 1, 0, AppData.getstrQm(), 0);
                    mThread_EditItem.start();
                }
            }
        });
    }

    // SQL 字符串字面量中的单引号转义
    private static String sqlText(String value) {
        // String.valueOf turns a null argument into the text "null" instead of throwing, and every
        // single quote becomes two.
        return String.valueOf(value).replace("'", "''");
    }

    // 沉浸式状态栏
    protected void setStatusBarFullTransparent() {
        // On API 21 and above, the status bar is made fully transparent and the layout extends
        // beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 only get the translucent flag; older versions keep the default status
            // bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}

/*
 * Lets the user edit a club record that arrives in the launching Intent as the serializable extra
 * "item". onCreate copies the record into the form and wires the date picker and the two
 * single-choice dialogs, which write their results only into the TextViews. The confirm button
 * reads the TextViews back. It maps the text labels back to numeric codes, builds an encrypted
 * SET-style assignment list and an encrypted "and id=" condition, and starts a Data_GgEdit with
 * mHandler. mHandler then finishes the screen or clears the busy flag, depending on the message
 * code.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StName;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class St_Edit extends Activity { // 俱乐部信息修改
    /**
     * Application object, cast in onCreate; its getstrQm() value is passed with every save
     * request.
     */
    public MyApplication AppData;

    private ImageView backButton;      // 返回按钮
    private EditText nameInput;        // 联系人
    private EditText phoneInput;       // 联系电话
    private EditText dbscInput;        // 最短运动时长设置
    private EditText zmRsInput;            // 招募人数
    private EditText jjInput;          // 简介输入
    private TextView genderText;      // 性别选择
    private ImageView genderIcon;

    private TextView dateText;        // 报名截止日期
    private ImageView dateIcon;

    private TextView lsDhText;        // 是否显示负责老师电话
    private ImageView lsDhIcon;

    private Button okButton;         // 确认按钮

    /**
     * Record being edited; its getId() value forms the where condition on save, and its getters
     * seed every form field.
     */
    private Item_StName item;

    private int mode = 0;
    /**
     * Holds whichever chooser dialog was built last; each click builds a fresh dialog and
     * overwrites this reference.
     */
    private AlertDialog dialog;  // 单选对话框
    /**
     * Becomes true only after the inputs pass validation, and goes back to false only on failure
     * codes 99 and 100; success finishes the activity instead.
     */
    private boolean busy = false;// 处理中控制变量

    /**
     * The 2024 value is only a default; onCreate replaces it with the current year before any
     * click can open the picker.
     */
    private int startYear = 2024;     // 时间开始年份

    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Index order matches the stored codes read in onCreate (0 男, 1 女, 2 不限), so the dialog
     * position and the code agree.
     */
    String[] genderOptions = {"男", "女", "不限"};
    /**
     * On save, "是" becomes isViewLsDh=1 and anything else becomes 0.
     */
    String[] yesNoOptions = {"是", "否",};

    // 显示时间选择器
    private void showTimePicker(final TextView textView) {
        // The picker opens at the current moment, formatted to the minute in the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(this);
        timeSelectorDialog.setTimeTitle("选择时间:");
        timeSelectorDialog.setIsShowtype(2);
        timeSelectorDialog.setCurrentDate(sdf.format(new Date()));
        timeSelectorDialog.setEmptyIsShow(false);
        timeSelectorDialog.setStartYear(startYear);
        timeSelectorDialog.setTextSize(14);

        // Both callback overloads write the returned string into the TextView passed in, so the
        // chosen text is exactly what is later sent as ZmJzRq.
        timeSelectorDialog.setDateListener(new DateListener() {

            @Override
            public void onReturnDate(String date) {
                textView.setText(date);
            }

            @Override
            public void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second) {
                textView.setText(time);
            }
        });
        timeSelectorDialog.show();
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may show toasts and call finish; the codes 1, 99 and 100 come
     * from the Data_GgEdit that receives this handler.
     */
    public Handler mHandler = new Handler() { // 操作服务器返回数据后处理
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 修改成功
                        Toast.makeText(St_Edit.this
                                , "俱乐部信息修改成功，请重新进入校园俱乐部!", Toast.LENGTH_LONG).show();
                    // busy is left true here because the screen closes, which also blocks a second
                    // save.
                    finish();
                    break;
                case 99: // 修改出错
                    // Clearing busy lets the user press confirm again after a failed save.
                    busy = false;
                    Toast.makeText(St_Edit.this
                            , "俱乐部信息修改失败!", Toast.LENGTH_LONG).show();
                    break;

                case 100: // 修改出错
                    busy = false;
                    Toast.makeText(St_Edit.this
                            , "俱乐部信息修改失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_tdjlb_edit);
        AppData = (MyApplication) this.getApplication();
        setStatusBarFullTransparent(); // 设置状态栏为透明
        // This runs after setStatusBarFullTransparent and replaces its visibility flags rather
        // than adding to them, so on API 23+ the result is LIGHT_STATUS_BAR plus
        // LAYOUT_FULLSCREEN, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23 及以上，状态栏使用浅色模式
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // 初始化控件
        backButton = findViewById(R.id.Cl_JlbEdit_ImgFh);
        // Precondition: the caller must put an Item_StName under "item", because the next lines
        // call its getters without a null check.
        item = (Item_StName) getIntent().getSerializableExtra("item");

        nameInput = findViewById(R.id.Cl_JlbEdit_txtLxr);
        nameInput.setText(item.getstrStLxr());
        phoneInput = findViewById(R.id.Cl_JlbEdit_txtLxDh);
        phoneInput.setText(item.getstrStLxDh());

        dbscInput = findViewById(R.id.Cl_JlbEdit_txtDbSc);
        dbscInput.setText(String.valueOf(item.getIzsydsc()));

        zmRsInput = findViewById(R.id.Cl_JlbEdit_txtZmRs);
        zmRsInput.setText(String.valueOf(item.getIzmrs()));

        jjInput = findViewById(R.id.Cl_JlbEdit_txtJlbJj);
        jjInput.setText(item.getstrStJj());

        genderText = findViewById(R.id.Cl_JlbEdit_txtZmXb);
        // A code outside 0–2 leaves the layout's own text in place; on save, any label other than
        // "不限" or "男" is sent as 1.
        switch (item.getIzmxb()) {
            case 0:
                genderText.setText("男");
                break;
            case 1:
                genderText.setText("女");
                break;
            case 2:
                genderText.setText("不限");
                break;
        }
        genderIcon = findViewById(R.id.Cl_JlbEdit_ImgZmXb);

        dateText = findViewById(R.id.Cl_JlbEdit_txtJzRq);
        dateText .setText(item.getstrBmJzRq());
        dateIcon = findViewById(R.id.Cl_JlbEdit_ImgZmRq);

        lsDhText = findViewById(R.id.Cl_JlbEdit_txtXsLsDh);
        // Any nonzero value shows "是", so a stored value such as 2 is written back as 1 on save.
        if(item.getIisViewLsDh()==0)
            lsDhText.setText("否");
        else
            lsDhText.setText("是");
        lsDhIcon = findViewById(R.id.Cl_JlbEdit_ImgXsLsDh);

        okButton = findViewById(R.id.Cl_JlbEdit_BtnOk);

        // 时间选择器的起始年份取当前年份
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");

        String strNow = sdf0.format(new Date()).replace("/", "-");
        String[] parts = strNow.split("-");
        // With the "yyyy-MM-dd" pattern, the text before the first '-' is the four-digit year, so
        // parts[0] parses to the current year.
        startYear = Integer.valueOf(parts[0]);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(dateText);
            }
        });

        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(dateText);
            }
        });

        lsDhText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(St_Edit.this)
                        .setTitle("负责老师电话是否可见")
                        .setSingleChoiceItems(yesNoOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lsDhText.setText(yesNoOptions[which]);
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });

        lsDhIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(St_Edit.this)
                        .setTitle("负责老师电话是否可见")
                        .setSingleChoiceItems(yesNoOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lsDhText.setText(yesNoOptions[which]);
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(St_Edit.this)
                        .setTitle("可加入俱乐部的性别")
                        .setSingleChoiceItems(genderOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                genderText.setText(genderOptions[which]);
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
        genderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(St_Edit.this)
                        .setTitle("可加入俱乐部的性别")
                        .setSingleChoiceItems(genderOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                genderText.setText(genderOptions[which]);
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects repeat taps while a request is still in flight, so one confirm never
                // starts two saves.
                if (busy) {
                    Toast.makeText(St_Edit.this
                            , "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only an exactly empty string is rejected here; a value of spaces passes this
                // check and is then caught by the parse below.
                if(dbscInput.getText().toString().equals("")){
                    Toast.makeText(St_Edit.this
                                , "最短运动时长不能为空，可以为0"
                                , Toast.LENGTH_LONG)
                                .show();
                     return;
                }

                if(zmRsInput.getText().toString().equals("")){
                            Toast.makeText(St_Edit.this
                                    , "招募人数不能为空，可以为0"
                                    , Toast.LENGTH_LONG)
                                    .show();
                            return;
                }

                int dbsc;
                int zmRs;
                // Both values are trimmed before parsing, so " 30 " gives 30, "1.5" or "   "
                // throws and shows the integer toast, and a negative such as "-5" is accepted.
                try {
                    dbsc = Integer.parseInt(dbscInput.getText().toString().trim());
                    zmRs = Integer.parseInt(zmRsInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(St_Edit.this
                            , "最短运动时长和招募人数必须为整数"
                            , Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // Set only after every check passes, so rejected input never leaves the button
                // locked.
                busy = true;

                int xb;
                int kj;
                // The label is turned back into a code: "不限" gives 2, "男" gives 0, and any other
                // text gives 1.
                if(genderText.getText().toString().equals("不限"))
                    xb = 2;
                else
                if(genderText.getText().toString().equals("男"))
                    xb = 0;
                else
                    xb = 1;

                if(lsDhText.getText().toString().equals("是"))
                    kj = 1;
                else
                    kj = 0;

                String encodedData;
                String whereData;

                // 文本字段中的单引号转义
                encodedData = secretUtil.encrypt("cname='" + nameInput.getText().toString().replace("'", "''") + "'," +
                                                                "lxdh='" + phoneInput.getText().toString().replace("'", "''") + "'," +
                                                                "zdydsc=" + String.valueOf(dbsc) +
                        ",ZmRs=" + String.valueOf(zmRs) +
                        ",ZmJzRq='" + dateText.getText().toString().replace("'", "''") + "'" +
                        ",ZmXb=" + String.valueOf(xb) +
                        ",isViewLsDh=" + String.valueOf(kj) +
                        ",TdJj='" + jjInput.getText().toString().replace("'", "''") + "'"
                                                        );
                // The condition text starts with "and", so it reads as a clause appended to a
                // larger condition; it is encrypted the same way as the data.
                whereData = secretUtil.encrypt("and id=" + String.valueOf(item.getId()));

                // The request is started and not awaited; its outcome comes back only through
                // mHandler, which is why busy is reset there.
                new Data_GgEdit(
                            "822a4f31707cc1ad31d8cae7dd497fc2fff66d13c30d763590319f80e216d72c",
                            whereData,
                            encodedData,
                            mHandler, St_Edit.this, 1, 0, AppData.getstrQm(), 0).start();
            }

        });

    }

    /**
     * On API 21+, the content is laid out under a transparent, system-drawn status bar; on API
     * 19–20, only the translucent flag is available; older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Lets the user edit one sports venue record, passed in as the Serializable intent extra "item".
 * onCreate copies the record into the labels, edit fields and four small int states, then wires
 * picker dialogs that change those states and labels together. On submit the form is checked, the
 * values are turned into an encrypted list of column assignments plus an encrypted id condition,
 * and both go to a Data_GgEdit worker. The worker reports through mHandler, which clears the busy
 * flag and either shows a failure toast or returns result 50 and closes the screen.
 */
package com.beltavex.booking;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Yd_Gx_YdCg_Edit extends Activity {
    public MyApplication AppData;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvVenueName;
    private TextView tvOpenStatus;
    private ImageView ivOpenStatus;
    private EditText etOpenTimeNote;
    private TextView tvNeedBooking;
    private ImageView ivNeedBooking;
    private TextView tvProcessMode;
    private ImageView ivProcessMode;
    private EditText etMaxSlots;
    private EditText etCheckinDistance;
    private EditText etContactName;
    private EditText etContactPhone;
    private EditText etVenueIntro;
    private EditText etVenueRemark;
    private TextView tvOpenEndDate;
    private TextView tvOpenStartDate;
    private TextView tvBookingDay;
    private ImageView ivBookingDay;
    private ImageView ivOpenStartDate;
    private ImageView ivOpenEndDate;
    private TextView tvOpenWeekdays;
    private ImageView ivOpenWeekdays;
    private TextView tvSubmit;
    private AlertDialog dialog;
    /**
     * Becomes true only after a submit passes every check, and is cleared only in mHandler. While
     * it is set, further taps on submit just show a wait toast.
     */
    private boolean busy = false;
    private int counter = 0;
    /**
     * Earliest year the date picker offers, passed through setStartYear.
     */
    private int startYear = 2024;
    /**
     * Each two-entry label array below lines up with an int state: a state of 0 shows entry 0 and
     * a state of 1 shows entry 1.
     */
    private String[] openStatusOptions = {"已开放", "未开放"};
    private String[] bookingOptions = {"无需预约", "需预约"};
    private String[] processModeOptions = {"未处理", "已处理"};
    /**
     * These defaults are replaced in onCreate from the item before any dialog can open. The submit
     * builder sends the states exactly as they stand.
     */
    private int openState = 0;
    private int needBooking = 0;
    private int bookingDayIndex = 1;
    private int processMode = 0;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Runs parallel to weekdayNames, with index 0 for Monday and index 6 for Sunday. The same
     * array is handed to the multi-choice dialogs, so ticks in the dialog and the stored flags
     * stay in step.
     */
    private boolean[] weekdayChecked = new boolean[]{false, false, false, false, false, false, false};
    private String[] weekdayNames = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private String[] bookingDayOptions = {"可以预约其它日期", "只能预约当天"};
    /**
     * Must be present in the intent, because onCreate reads from it straight away. Its getIcgid()
     * value selects the row that submit updates.
     */
    private Item_YdCg item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_ydcg_edit);
        AppData = ((MyApplication) getApplication());
        // Runs before the SDK_INT check below, so on API 23 and up that call replaces this
        // method's visibility flags.
        setStatusBarFullTransparent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set. On API 23 and up the layout stays
            // full screen, LAYOUT_STABLE is dropped, and the light status bar flag draws dark
            // icons over the transparent bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent_get = this.getIntent();
        // A missing extra yields null, and the next line then throws.
        item = (Item_YdCg) intent_get.getSerializableExtra("item");
        // The states are seeded before the dialogs are wired, so each dialog opens with the stored
        // choice already checked.
        processMode = item.getIwxbzclfs();
        needBooking = item.getIisyy();
        openState = item.getIzt();
        bookingDayIndex = item.getIisyydt();

        ivBack = findViewById(R.id.Yd_Lst_YdCg_Edit_ImgFh);
        tvTitle = findViewById(R.id.Yd_Lst_YdCg_Edit_lblTitle);
        tvVenueName = findViewById(R.id.Yd_Lst_YdCg_Edit_txtCgMc);
        tvVenueName.setText(item.getstrCgMc());
        tvOpenStatus = findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfZt);
        // Only 0 picks the first label, and any other value shows the second. openState still
        // holds the raw value, and submit sends it back unchanged unless the user picks again.
        if (item.getIzt() == 0) {
            tvOpenStatus.setText(openStatusOptions[0]);
        } else {
            tvOpenStatus.setText(openStatusOptions[1]);
        }
        ivOpenStatus = findViewById(R.id.imageView4);
        tvNeedBooking = findViewById(R.id.Yd_Lst_YdCg_Edit_txtSfYy);
        if (item.getIisyy() == 0) {
            tvNeedBooking.setText(bookingOptions[0]);
        } else {
            tvNeedBooking.setText(bookingOptions[1]);
        }
        ivNeedBooking = findViewById(R.id.imageView14);
        etOpenTimeNote = findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfSjSm);
        etOpenTimeNote.setText(item.getstrKfSj());
        tvProcessMode = findViewById(R.id.Yd_Lst_YdCg_Edit_txtWlyClFs);
        if (item.getIwxbzclfs() == 0) {
            tvProcessMode.setText(processModeOptions[0]);
        } else {
            tvProcessMode.setText(processModeOptions[1]);
        }
        ivProcessMode = findViewById(R.id.Yd_Lst_YdCg_Edit_ImgClFs);
        etMaxSlots = findViewById(R.id.Yd_Lst_YdCg_Edit_txtYyZdSds);
        // The numbers are shown as decimal text, so 3 appears as "3". Submit parses it back with
        // Integer.parseInt.
        etMaxSlots.setText(String.valueOf(item.getIzdyycs()));
        etCheckinDistance = findViewById(R.id.Yd_Lst_YdCg_Edit_txtYyQdJl);
        etCheckinDistance.setText(String.valueOf(item.getIqdjl()));
        etContactName = findViewById(R.id.Yd_Lst_YdCg_Edit_txtLxR);
        etContactName.setText(item.getstrLxr());
        etContactPhone = findViewById(R.id.Yd_Lst_YdCg_Edit_txtLxDh);
        etContactPhone.setText(item.getstrLxDh());
        etVenueIntro = findViewById(R.id.Yd_Lst_YdCg_Edit_txtCgJj);
        etVenueIntro.setText(item.getstrCgJj());
        etVenueRemark = findViewById(R.id.Yd_Lst_YdCg_Edit_txtCgBz);
        etVenueRemark.setText(item.getstrBzSm());
        tvSubmit = findViewById(R.id.Yd_Lst_YdCg_Yy_btnOk);
        tvOpenStartDate = findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfQsRq);
        tvOpenStartDate.setText(item.getStrQsRq());
        ivOpenStartDate = findViewById(R.id.Yd_Lst_YdCg_Edit_ImgKfQsRq);
        tvOpenEndDate = findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfJsRq);
        tvOpenEndDate.setText(item.getStrJsRq());
        ivOpenEndDate = findViewById(R.id.Yd_Lst_YdCg_Edit_ImgKfJsRq);
        tvOpenWeekdays = findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfXq);
        tvOpenWeekdays.setText(item.getStrKfXq());
        // Reads the text back from the TextView rather than from the item, then ticks each weekday
        // whose name appears in it. For example "星期一,星期三" sets indices 0 and 2.
        String storedWeekdays = tvOpenWeekdays.getText().toString();
        for (int i = 0; i < weekdayNames.length; i++) {
            weekdayChecked[i] = storedWeekdays.contains(weekdayNames[i]);
        }
        ivOpenWeekdays = findViewById(R.id.Yd_Lst_YdCg_Edit_ImgKfXq);
        tvBookingDay = findViewById(R.id.Yd_Lst_YdCg_Edit_txtSfYyDt);
        // bookingDayIndex is used directly as an array index, so the stored value must be 0 or 1.
        tvBookingDay.setText(bookingDayOptions[bookingDayIndex]);
        ivBookingDay = findViewById(R.id.imageView114);
        // The label and its icon open the same picker. The picker writes into the TextView it is
        // given, which is later read at submit time.
        tvOpenStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvOpenStartDate);
            }
        });
        ivOpenStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvOpenStartDate);
            }
        });
        tvOpenEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvOpenEndDate);
            }
        });
        ivOpenEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvOpenEndDate);
            }
        });
        // Builds a new dialog on every tap and keeps it in the shared dialog field. The OK action
        // is the negative button labelled 确定, and the positive button labelled 取消 has no listener,
        // so it only closes the dialog.
        tvOpenWeekdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("选择开放星期")
                        .setMultiChoiceItems(weekdayNames, weekdayChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    weekdayChecked[which] = true;
                                } else {
                                    weekdayChecked[which] = false;
                                }
                            }
                        })
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins the ticked names in Monday-to-Sunday order. Ticking Monday
                                // and Wednesday builds "星期一,星期三," and the substring step removes
                                // the trailing comma.
                                String selectedWeekdays = "";
                                for (int i = 0; i < weekdayNames.length; i++) {
                                    if (weekdayChecked[i]) {
                                        selectedWeekdays += weekdayNames[i] + ",";
                                    }
                                }
                                // With nothing ticked the string stays empty, so substring is
                                // skipped and the label is cleared, which submit then rejects.
                                if (!selectedWeekdays.equals("")) {
                                    selectedWeekdays = selectedWeekdays.substring(0, selectedWeekdays.length() - 1);
                                }
                                tvOpenWeekdays.setText(selectedWeekdays);
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // Same dialog as the label's, so the icon and the label share weekdayChecked and both
        // update tvOpenWeekdays.
        ivOpenWeekdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("选择开放星期")
                        .setMultiChoiceItems(weekdayNames, weekdayChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    weekdayChecked[which] = true;
                                } else {
                                    weekdayChecked[which] = false;
                                }
                            }
                        })
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectedWeekdays = "";
                                for (int i = 0; i < weekdayNames.length; i++) {
                                    if (weekdayChecked[i]) {
                                        selectedWeekdays += weekdayNames[i] + ",";
                                    }
                                }
                                if (!selectedWeekdays.equals("")) {
                                    selectedWeekdays = selectedWeekdays.substring(0, selectedWeekdays.length() - 1);
                                }
                                tvOpenWeekdays.setText(selectedWeekdays);
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // Only the icon opens this picker. Picking sets the state first and then indexes the label
        // array with it, so they cannot drift apart, and the dialog closes on the first pick.
        ivOpenStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("选择场馆开放状态")
                        .setSingleChoiceItems(openStatusOptions, openState, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openState = which;
                                tvOpenStatus.setText(openStatusOptions[openState]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        ivNeedBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("设置场馆是否需要预约")
                        .setSingleChoiceItems(bookingOptions, needBooking, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                needBooking = which;
                                tvNeedBooking.setText(bookingOptions[needBooking]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // The picked index becomes processMode, and submit sends it as wlymrycl.
        ivProcessMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("设置场馆是否需要预约")
                        .setSingleChoiceItems(processModeOptions, processMode, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                processMode = which;
                                tvProcessMode.setText(processModeOptions[processMode]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // The label and its icon both open this picker and both write bookingDayIndex, which
        // submit sends as isyydt.
        tvBookingDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("设置场馆是否只能预约当天")
                        .setSingleChoiceItems(bookingDayOptions, bookingDayIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bookingDayIndex = which;
                                tvBookingDay.setText(bookingDayOptions[bookingDayIndex]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        ivBookingDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_Edit.this)
                        .setTitle("设置场馆是否只能预约当天")
                        .setSingleChoiceItems(bookingDayOptions, bookingDayIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bookingDayIndex = which;
                                tvBookingDay.setText(bookingDayOptions[bookingDayIndex]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller does not receive 50 and can tell
                // that nothing was saved.
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before validation, so a tap during an update never starts a second
                // worker.
                if (busy) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
                    return;
                }
                // The emptiness tests compare against "" without trimming. A field of spaces
                // passes here, and the two number fields are still caught below because trim
                // reduces them to "".
                if (tvOpenStartDate.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "开放起始日期不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (tvOpenEndDate.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "开放结束日期不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (tvOpenWeekdays.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "开放星期不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etMaxSlots.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "学生每次最多预约时段数不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etCheckinDistance.getText().toString().equals("")) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "学生预约签到距离不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The parse accepts surrounding spaces, so " 3 " gives 3. Text such as "3.5",
                // "abc" or a number outside int range throws NumberFormatException, and the method
                // returns with busy still false.
                int maxSlots;
                try {
                    maxSlots = Integer.parseInt(etMaxSlots.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "学生每次最多预约时段数必须为整数！", Toast.LENGTH_LONG).show();
                    return;
                }
                int checkinDistance;
                try {
                    checkinDistance = Integer.parseInt(etCheckinDistance.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "学生预约签到距离必须为整数！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Set only after every check has passed, so each early return above leaves the
                // form ready to submit again.
                busy = true;
                String cBh = "822a4f31707cc1ad31d8cae7dd497fc2d9ccffaac9a56beffce53308b2b6f228";
                // Builds comma-separated column=value pairs. Free text and dates are quoted and
                // passed through escapeSql, while the int states and parsed numbers are added
                // bare. jlsj is sent as getdate() and jlrid comes from the first P_MyInfo entry,
                // so that list must not be empty. The whole string is encrypted before it is
                // handed on.
                String str_value = secretUtil.encrypt("kfsj='" + escapeSql(etOpenTimeNote.getText().toString()) + "',zt=" + String.valueOf(openState) + ",jlsj=getdate(),jlrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",bzsm='" + escapeSql(etVenueRemark.getText().toString()) + "',cgjj='" + escapeSql(etVenueIntro.getText().toString()) + "',lxr='" + escapeSql(etContactName.getText().toString()) + "',lxdh='" + escapeSql(etContactPhone.getText().toString()) + "',wzqdjl=" + String.valueOf(checkinDistance) + ",zdyycs=" + String.valueOf(maxSlots) + ",wlymrycl=" + String.valueOf(processMode) + ",isyy=" + String.valueOf(needBooking) + ",kfqsrq='" + escapeSql(tvOpenStartDate.getText().toString()) + "',kfjsrq='" + escapeSql(tvOpenEndDate.getText().toString()) + "',kfxq='" + escapeSql(tvOpenWeekdays.getText().toString()) + "',isyydt=" + String.valueOf(bookingDayIndex));
                // The condition text starts with "and " and keys only on item.getIcgid(). It is
                // encrypted the same way as the value list.
                String str_condition = secretUtil.encrypt("and id=" + String.valueOf(item.getIcgid()));
                // mHandler goes to the worker as its reply path, and busy stays true until a reply
                // arrives there.
                Data_GgEdit dEdit = new Data_GgEdit(cBh, str_condition, str_value, mHandler, Yd_Gx_YdCg_Edit.this, 1, 0, AppData.getstrQm(), 0);
                dEdit.start();
            }
        });
    }

    // Doubles single quotes so free text cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien, so lxr='O''Brien' still reads as a single quoted
        // value.
        return value.replace("'", "''");
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Here that is the
     * thread constructing the Activity, so toasts and finish run on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 99 and 100 are both reported as failure, and both free the form for
                // another try.
                case 99:
                    busy = false;
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "运动场馆信息修改失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    busy = false;
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "运动场馆信息修改失败!", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    busy = false;
                    Toast.makeText(Yd_Gx_YdCg_Edit.this, "运动场馆信息修改成功!", Toast.LENGTH_LONG).show();
                    // setResult comes before finish so the caller receives 50 on success.
                    setResult(50);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showDatePicker(final TextView textView) {
        // One pattern both parses the current label and formats the preset date, so the date
        // round-trips in a single format.
        final SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle("选择日期");
        dialog.setIsShowtype(2);
        String strDate = textView.getText().toString();
        // An empty label, or text that does not fit "yyyy-MM-dd HH:mm" such as "2024-5-3", presets
        // the picker to the current time. That happens because ParseException is caught by the
        // general Exception handler.
        if (!strDate.equals("")) {
            try {
                dialog.setCurrentDate(mFormatter.format(mFormatter.parse(strDate)));
            } catch (Exception e) {
                dialog.setCurrentDate(mFormatter.format(new Date()));
            }
        } else {
            dialog.setCurrentDate(mFormatter.format(new Date()));
        }
        dialog.setEmptyIsShow(false);
        dialog.setStartYear(startYear);
        dialog.setTextSize(14);
        dialog.setDateListener(new DateListener() {
            @Override
            public void onReturnDate(String time) {
                textView.setText(time);
            }

            @Override
            public void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second) {
                // Writes the date without zero padding or time. For year 2024, month 5 and day 3
                // it writes "2024-5-3", and that date text is what submit sends as kfqsrq or
                // kfjsrq.
                textView.setText(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
            }
        });
        dialog.show();
    }

    /**
     * On API 21 and up, the translucent flag is cleared, content is laid out under the status bar,
     * and the bar is drawn transparent. On API 19 and 20 only the translucent flag is used, and
     * older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

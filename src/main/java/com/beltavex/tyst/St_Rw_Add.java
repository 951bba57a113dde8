/*
 * Shows a form that either adds a new entry for a group or edits an existing one, picking the mode
 * from the "opt" intent extra. onCreate fills the form from intent extras and wires up the back
 * button, the date pickers, the state toggle and the submit button. On submit, the form is built
 * into a payload string, encrypted with SecretUtil and handed to a Data_GgInsert or Data_GgEdit
 * object, which is then started. That object replies through mHandler, whose message code decides
 * the toast, the optional broadcast and whether the screen closes. The processing flag is shared
 * by the submit listener and the handler, and it blocks a second submit until a reply arrives.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.content.Intent;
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
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class St_Rw_Add extends Activity
{

    private ImageView headerImage;
    private TextView titleText;
    private EditText nameInput;
    private EditText contentInput;
    private Button submitButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView startTimeIcon;
    private ImageView endTimeIcon;
    private TextView hintText;
    private ImageView toggleIcon;

    /**
     * Starts from the "isgg" extra and afterwards only flips between 0 and 1 through the toggle
     * icon. It is sent as the state value in both payloads and decides whether a successful add
     * sends a broadcast.
     */
    private int state = 0; // notice state, toggled by the gg icon
    private int mode = 0; // 0 = add, 1 = edit
    private int noticeId = 0;
    private String noticeTitle = "";
    private String noticeContent = "";
    private String startTimeValue = "";
    private String endTimeValue = "";
    private int groupId = 0;
    public MyApplication AppData;
    /**
     * Set by the submit listener and cleared only by handler cases 1, 99 and 100, so any other
     * reply leaves submit blocked.
     */
    private boolean processing = false;
    /**
     * Always overwritten in onCreate with the current year, which becomes the earliest year the
     * pickers offer.
     */
    private int startYear = 2024;
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Runs on the thread that created the activity, so it can touch views and finish the screen
     * when the worker replies.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    break;
                case 1:
                    // Cleared before finishing so the flag never stays set on success.
                    processing = false;
                    if (mode == 0)
                    {
                        // A broadcast goes out only for a successful add with state 1, and it
                        // carries the entered name under "bt".
                        if (state == 1)
                        {
                            Intent intent = new Intent();
                            intent.setAction("com.obderen.pub.jlb");
                            intent.putExtra("info", "rwfs");
                            intent.putExtra("bt", nameInput.getText().toString());
                            sendBroadcast(intent);
                        }
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u6dfb\u52a0\u6210\u529f!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u4fee\u6539\u6210\u529f!", Toast.LENGTH_LONG).show();
                    }
                    // Only success returns result code 50 and closes the screen; the failure cases
                    // below leave the form open so the user can submit again.
                    setResult(50);
                    finish();
                    break;
                case 99:
                    processing = false;
                    if (mode == 0)
                    {
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u6dfb\u52a0\u5931\u8d25!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u4fee\u6539\u5931\u8d25!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Code 100 is handled exactly like 99: the flag is cleared and the failure toast
                // for the current mode is shown.
                case 100:
                    processing = false;
                    if (mode == 0)
                    {
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u6dfb\u52a0\u5931\u8d25!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(St_Rw_Add.this, "\u4ff1\u4e50\u90e8\u901a\u77e5\u4fee\u6539\u5931\u8d25!", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_tdrw_add);

        AppData = (MyApplication) this.getApplication();
        setStatusBarFullTransparent();
        Intent intent = getIntent();
        // Missing int extras come back as 0, so an intent without "opt" opens the screen in add
        // mode with id 0 and state 0.
        mode = intent.getIntExtra("opt", 0);
        noticeId = intent.getIntExtra("id", 0);
        noticeTitle = intent.getStringExtra("bt");
        noticeContent = intent.getStringExtra("nr");
        state = intent.getIntExtra("isgg", 0);
        groupId = intent.getIntExtra("gid", 0);
        startTimeValue = intent.getStringExtra("qssj");
        endTimeValue = intent.getStringExtra("jssj");

        headerImage = (ImageView) findViewById(R.id.Cl_TdRw_Add_ImgFh);
        titleText = (TextView) findViewById(R.id.Cl_TdRw_Add_lblTitle);

        nameInput = (EditText) findViewById(R.id.Cl_TdRw_Add_txtName);
        nameInput.setText(noticeTitle);
        contentInput = (EditText) findViewById(R.id.Cl_TdRw_Add_txtLy);
        contentInput.setText(noticeContent);

        submitButton = (Button) findViewById(R.id.Cl_TdRw_Add_BtnOk);

        startTimeText = (TextView) findViewById(R.id.Cl_TdRw_Add_txtQsSj);
        startTimeText.setText(startTimeValue);
        endTimeText = (TextView) findViewById(R.id.Cl_TdRw_Add_txtJsSj);
        endTimeText.setText(endTimeValue);
        startTimeIcon = (ImageView) findViewById(R.id.Cl_TdRw_Add_ImgQsSj);
        endTimeIcon = (ImageView) findViewById(R.id.Cl_TdRw_Add_ImgJsSj);
        toggleIcon = (ImageView) findViewById(R.id.Cl_TdRw_Add_ImgLkFb);

        // In add mode the toggle keeps its layout image; only edit mode sets the icon to match the
        // incoming state.
        if (mode == 0)
        {
            submitButton.setText("\u6dfb\u52a0");
        }
        else
        {
            submitButton.setText("\u4fee\u6539");
            if(state==0){
                toggleIcon.setImageResource(R.drawable.t_gg_sel0);
            }else{
                toggleIcon.setImageResource(R.drawable.t_gg_sel1);
            }
        }
        // prepare start year for TimeSelectorDialog
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String now = fmt.format(new Date());
        String current = now.replace("/", "-");
        // The first dash-separated field of the yyyy-MM-dd text is the four-digit year, which is
        // parsed to an int.
        startYear = Integer.valueOf(current.split("-")[0]);

        // Back button
        headerImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // start time picker
        startTimeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(St_Rw_Add.this.startTimeText);
            }
        });
        // end time picker
        endTimeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(St_Rw_Add.this.endTimeText);
            }
        });

        // icons
        startTimeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(St_Rw_Add.this.startTimeText);
            }
        });


        endTimeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(St_Rw_Add.this.endTimeText);
            }
        });

        // Each tap flips state and swaps the icon to match, so the picture and the value sent on
        // submit stay in step.
        toggleIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(state==1){
                    toggleIcon.setImageResource(R.drawable.t_gg_sel0);
                    state=0;
                }else{
                    toggleIcon.setImageResource(R.drawable.t_gg_sel1);
                    state=1;
                }
            }
        });

        // submit
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Repeat taps are turned away with a toast while a request is in flight, which
                // stops duplicate inserts or edits.
                if (processing)
                {
                    Toast.makeText(St_Rw_Add.this, "\u6570\u636e\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u7b49...", Toast.LENGTH_LONG).show();
                    return;
                }
                processing = true;
                if (mode == 0)
                {
                    // Builds a comma-separated value list in which text fields are quoted and
                    // getdate() is left as a literal call. For example, groupId 7 and the name
                    // Bob's give a list that starts 7,'Bob''s',... and then holds the content,
                    // user name, state, user id, getdate() and the two time strings.
                    String info = String.valueOf(groupId) +
                            ",'" + escapeSql(nameInput.getText().toString()) + "'" +
                            ",'" + escapeSql(contentInput.getText().toString()) + "'" +
                            ",'" + escapeSql(AppData.getP_MyInfo().get(0).getStrUserName()) + "'" +
                            "," + String.valueOf(state) +
                            "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                            ",getdate()" +
                            ",'" + escapeSql(startTimeText.getText().toString()) + "'" +
                            ",'" + escapeSql(endTimeText.getText().toString()) + "'";

                    // Only the value list is encrypted; the two hex strings below are passed
                    // unchanged.
                    String infoCipher = secretUtil.encrypt(info);

                    // Along with mHandler go the codes 1, 99 and 0; the handler treats 1 as
                    // success and 99 as failure.
                    Data_GgInsert OR = new Data_GgInsert(
                            (int) AppData.getP_MyInfo().get(0).getIUserId(),
                            "97b6144da6f0522f898f972e45ff8d9875384b1edcaf7fc0f38ec761092da2b25de8beb0c70fb2003ee504226e88867fa3e34bd92d334de916ebfe9bc1fb90c1",
                            infoCipher,
                            "822a4f31707cc1ad31d8cae7dd497fc26a893e9b24f73a4c0b7141a97eacfd6a",
                            mHandler,
                            1,
                            99,
                            0,
                            AppData.getstrQm()
                    );
                    OR.start();
                }
                else
                {
                    // Builds column assignments instead of a value list: the name, content, state
                    // and the two picker texts, each text value quoted and escaped.
                    String info = "rwztname='" + escapeSql(nameInput.getText().toString()) + "'" + ",contents='" + escapeSql(contentInput.getText().toString()) + "',state=" + String.valueOf(state) +
                            ",rwqssj='" + escapeSql(startTimeText.getText().toString()) + "',rwjssj='" + escapeSql(endTimeText.getText().toString()) +  "'";

                    // Picks the row by id, so noticeId 42 gives "and id=42". If the "id" extra was
                    // missing, the filter reads "and id=0".
                    String filter = "and id=" + String.valueOf(noticeId);
                    // The assignments and the filter are encrypted separately and passed as two
                    // separate arguments.
                    String encInfo = secretUtil.encrypt(info);
                    String encFilter = secretUtil.encrypt(filter);

                    Data_GgEdit OR = new Data_GgEdit(
                            "822a4f31707cc1ad31d8cae7dd497fc26a893e9b24f73a4c0b7141a97eacfd6a",
                            encFilter,
                            encInfo,
                            mHandler,
                            St_Rw_Add.this,
                            1,
                            0,
                            AppData.getstrQm(),
                            0
                    );
                    OR.start();
                }
            }
        });


    }

    // doubles single quotes so text values stay inside their SQL string literals
    private static String escapeSql(String value)
    {
        // Null passes straight through, so string concatenation in the payload builders would
        // write the text null between the quotes.
        if (value == null)
        {
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * From Lollipop on, the layout is drawn under a fully transparent status bar. On KitKat the
     * status bar is only made translucent. Older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed when system bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // The status bar color set on the next line takes effect only when this flag is
            // present.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // show time picker (minute precision)
    private void showTimePicker(final TextView view)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TimeSelectorDialog picker = new TimeSelectorDialog(this);
        picker.setTimeTitle("\u9009\u62e9\u65f6\u95f4:");
        picker.setIsShowtype(0);
        // The picker opens on the time already shown in the field, so reopening it keeps the
        // earlier choice.
        String cur = view.getText().toString();
        if (!cur.equals(""))
        {
            try
            {
                // Parsing and then formatting again turns lenient input into the zero-padded
                // yyyy-MM-dd HH:mm form the picker is given.
                Date d = fmt.parse(cur);
                picker.setCurrentDate(fmt.format(d));
            }
            catch (Exception ex)
            {
                // Text that does not match the pattern falls back to the current time instead of
                // failing.
                picker.setCurrentDate(fmt.format(new Date()));
            }
        }
        else
        {
            picker.setCurrentDate(fmt.format(new Date()));
        }
        picker.setEmptyIsShow(false);
        // Years before startYear are not offered, because startYear holds the year the screen was
        // opened.
        picker.setStartYear(startYear);
        picker.setTextSize(14);
        // Both callback forms write the returned text straight into the field that opened the
        // picker; that field is what submit reads.
        picker.setDateListener(new DateListener()
        {
            @Override
            public void onReturnDate(String shortTime, int year, int month, int day, int hour, int minute, int mSecond)
            {
                view.setText(shortTime);
            }

            @Override
            public void onReturnDate(String time)
            {
                view.setText(time);
            }
        });
        picker.show();
    }
}

/*
 * Lets the user set a processing status and reply text for one record, then submits them as an
 * update in the background. onCreate reads the record id from the intent and wires three controls:
 * back, a status picker and submit. Submit builds encrypted filter and update strings and starts a
 * Data_GgEdit with mHandler, which receives the outcome as a message code. The busy flag and
 * statusIndex are shared between the click listeners and the handler.
 */
package com.beltavex.booking;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

public class Yd_Gx_YdCg_YyLyHf extends Activity {
    public MyApplication AppData;
    private ImageView backButton;
    private AlertDialog dialog;
    private EditText replyEdit;
    private TextView statusView;
    private TextView submitButton;
    private TextView titleView;
    /**
     * Zero means no valid record was passed, and onCreate then finishes at once.
     */
    private int recordId = 0;
    /**
     * Set true on submit and cleared only by handler codes 1, 99 and 100, so any other code leaves
     * submit blocked.
     */
    private boolean busy = false; // 任务不忙
    private String[] statusOptions = {"未处理", "已处理"};
    /**
     * Index into statusOptions, starting at 1 (the second option), and sent unchanged as the zt
     * value.
     */
    private int statusIndex = 1;
    private ImageView statusButton;
    private SecretUtil secretUtil = new SecretUtil(); // 用于加密提交参数
    /**
     * The no-argument Handler binds to the thread that creates the activity, the UI thread, so the
     * background job can post results that safely touch views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    busy = false; // 任务不忙
                    Toast.makeText(Yd_Gx_YdCg_YyLyHf.this, "预约留言回复完成!", Toast.LENGTH_LONG).show();
                    // The result 50 is only set when the saved status is index 1; with index 0 the
                    // activity finishes without setting a result.
                    if (statusIndex == 1) {
                        setResult(50);
                    }
                    finish();
                    break;
                // Codes 99 and 100 are handled the same: the flag is released and the activity
                // stays open for a retry.
                case 99:
                    busy = false; // 任务不忙
                    Toast.makeText(Yd_Gx_YdCg_YyLyHf.this, "预约留言回复失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    busy = false; // 任务不忙
                    Toast.makeText(Yd_Gx_YdCg_YyLyHf.this, "预约留言回复失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_ydcg_yycl);
        this.AppData = (MyApplication) getApplication();
        // 沉侵式状态栏、状态栏文字颜色
        this.setStatusBarFullTransparent();
        // On API 23 and up this replaces the flags set just above, dropping LAYOUT_STABLE and
        // adding light-status-bar dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /* Android 6.0 版 */
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            this.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        // A missing extra also yields 0, so it is rejected by the check below.
        this.recordId = getIntent().getIntExtra("id", 0);
        if (this.recordId == 0) { // 0 非法的记录
            finish();
            return;
        }

        // 初始化UI
        this.backButton = (ImageView) this.findViewById(R.id.Yd_Lst_YdCg_YyCl_ImgFh);
        this.titleView = (TextView) this.findViewById(R.id.Yd_Lst_YdCg_YyCl_lblTitle);
        this.statusView = (TextView) this.findViewById(R.id.Yd_Lst_YdCg_YyCl_txtClZt);
        this.statusButton = (ImageView) this.findViewById(R.id.imageView24);
        this.replyEdit = (EditText) this.findViewById(R.id.Yd_Lst_YdCg_YyCl_txtHfNr);
        this.submitButton = (TextView) this.findViewById(R.id.Yd_Lst_YdCg_YyCl_btnOk);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.statusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is kept in a field so the item listener can dismiss it, and each tap
                // builds a new one preselected at the current statusIndex.
                dialog = new AlertDialog.Builder(Yd_Gx_YdCg_YyLyHf.this)
                        .setTitle("请选择处理状态")
                        .setSingleChoiceItems(statusOptions, statusIndex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // which is the tapped position, e.g. the first entry gives 0,
                                // which updates the label and is later sent as zt=0.
                                statusIndex = which;
                                statusView.setText(statusOptions[statusIndex]);
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (busy) { // 任务忙
                    // 数据处理中，请稍等
                    Toast.makeText(Yd_Gx_YdCg_YyLyHf.this, "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
                } else {
                    // Set before the thread starts, so a second tap while the request runs shows
                    // the wait toast instead of submitting again.
                    busy = true; // 任务忙
                    // 回复人和回复内容中的单引号需转义，避免破坏语句
                    String token = "zt=" + statusIndex
                            + ",hfr='" + AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''") + "'"
                            + ",hfsj=getdate()"
                            + ",hfnr='" + replyEdit.getText().toString().replace("'", "''") + "'";
                    // For recordId 42 this is "and id=42", limiting the update to that record.
                    String param = "and id=" + recordId;
                    // 修改信息
                    new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2ba6db6fa1f53e984f7cf27fd80c49cc2",
                            secretUtil.encrypt(param),
                            secretUtil.encrypt(token),
                            mHandler, Yd_Gx_YdCg_YyLyHf.this, 1, 0, AppData.getstrQm(), 0).start();
                }
            }
        });
    } // end protected void onCreate(Bundle savedInstanceState)

    /**
     * On API 21 and up, drops the translucent flag, lays content out behind the status bar and
     * paints the bar transparent. On 19–20 it falls back to the translucent flag, and below that
     * it does nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//改为透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

} // end public class Yd_Gx_YdCg_YyLyHf

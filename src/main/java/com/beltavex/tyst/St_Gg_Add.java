/*
 * Adds a new club notice or edits an existing one, chosen by the Intent extra "opt" (0 adds,
 * anything else edits). onCreate reads the extras, fills the form in edit mode and toggles the
 * feedback flag through the state icon. On confirm, it builds an encrypted payload and starts
 * either a Data_GgInsert with a positional value list or a Data_GgEdit with an assignment list
 * plus an "and id=" condition. The shared mHandler reports the outcome; after a successful add
 * with feedback on, it also broadcasts the new title.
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

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

public class St_Gg_Add extends Activity {

    public MyApplication AppData;

    private ImageView backButton;      // 返回按钮
    private TextView titleLabel;      // 标题

    private EditText titleInput;        // 标题
    private EditText contentInput;        // 留言内容
    private TextView hintLabel;        // 提示语

    private ImageView stateIcon;       // 留言反馈

    private Button okButton;         // 确认按钮

    /**
     * Feedback flag: 1 shows t_gg_sel1, 0 shows t_gg_sel0; it is sent as the state value in both
     * add and edit payloads.
     */
    private int state = 0; // 留言反馈状态
    /**
     * Chooses the button text, the request type and the toast wording; it is fixed once onCreate
     * reads "opt".
     */
    private int option = 0; // 0-添加， 1-修改

    /**
     * Id of the notice being edited, used only in the edit where condition; it defaults to 0 when
     * the extra is absent.
     */
    private int editId = 0; // 修改的id
    private String noticeTitle = ""; // 修改的标题
    private String noticeContent = ""; // 修改的内容
    /**
     * Club id that leads the insert value list; it is not used when editing.
     */
    private int groupId = 0;

    /**
     * Set after validation and cleared only on failure codes; success finishes the activity, so it
     * never needs clearing then.
     */
    private boolean busy = false;// 处理中控制变量

    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Bound to the main thread because it is created during activity construction, so the toasts,
     * broadcast and finish here run on the UI thread.
     */
    public Handler mHandler = new Handler() { // 操作服务器返回数据后处理
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 操作成功
                    if (option == 0)
                    {
                        // Only a successful add with feedback on sends the broadcast; it carries
                        // info "tzfs" and the title read from the input at that moment.
                        if (state == 1) { // 留言反馈功能
                            Intent intent = new Intent();
                            intent.setAction("com.obderen.pub.jlb");
                            intent.putExtra("info", "tzfs");
                            intent.putExtra("bt",titleInput.getText().toString());
                            sendBroadcast(intent);
                        }
                        Toast.makeText(St_Gg_Add.this
                                    , "俱乐部通知添加成功!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(St_Gg_Add.this
                                , "俱乐部通知修改成功!", Toast.LENGTH_LONG).show();
                    }
                    // Both a successful add and a successful edit return result code 50 to the
                    // caller before closing.
                    setResult(50);
                    finish();
                    break;
                case 99: // 操作出错
                    // Clearing busy lets the user retry after a failed request.
                    busy = false;
                    if (option == 0)
                        Toast.makeText(St_Gg_Add.this
                                , "俱乐部通知添加失败!", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(St_Gg_Add.this
                                , "俱乐部通知修改失败!", Toast.LENGTH_LONG).show();
                    break;

                case 100: // 操作出错
                    busy = false;
                    if (option == 0)
                        Toast.makeText(St_Gg_Add.this
                                , "俱乐部通知添加失败!", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(St_Gg_Add.this
                                , "俱乐部通知修改失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_tdgg_add);
        AppData = (MyApplication) this.getApplication();
        setStatusBarFullTransparent(); // 设置状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23 及以上，状态栏使用浅色模式
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // 初始化控件
        backButton = findViewById(R.id.Cl_TdGg_Add_ImgFh);
        titleLabel = findViewById(R.id.Cl_TdGg_Add_lblTitle);

        titleInput = findViewById(R.id.Cl_TdGg_Add_txtName);
        contentInput = findViewById(R.id.Cl_TdGg_Add_txtLy);

        okButton = findViewById(R.id.Cl_TdGg_Add_BtnOk);

        stateIcon = findViewById(R.id.Cl_TdGg_Add_ImgLkFb);

        //判断是修改还是添加
        Intent intent = getIntent();
        // Missing extras default to 0 for the ints, so a launch with no extras is treated as an
        // add for group 0.
        option = intent.getIntExtra("opt", 0);
        editId = intent.getIntExtra("id", 0);
        noticeTitle = intent.getStringExtra("bt");
        noticeContent = intent.getStringExtra("nr");
        state = intent.getIntExtra("isgg", 0);
        groupId = intent.getIntExtra("gid", 0);

        // In add mode the icon is not set here, so it shows the layout's image even when "isgg"
        // made state 1.
        if (option == 0) { // 增加
            okButton.setText("添加");
        } else { // 修改
            okButton.setText("修改");
            contentInput.setText(noticeContent);
            titleInput.setText(noticeTitle);

            if (state == 0) { // 不反馈
                stateIcon.setImageResource(R.drawable.t_gg_sel0);
            }
            else {
                stateIcon.setImageResource(R.drawable.t_gg_sel1);
            }
        }

        // Each tap flips state between 0 and 1 and swaps the icon to match, so the icon always
        // shows the value that will be sent.
        stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state==1) {// 留言反馈
                    stateIcon.setImageResource(R.drawable.t_gg_sel0);
                    state = 0;
                } else {
                    stateIcon.setImageResource(R.drawable.t_gg_sel1);
                    state = 1;
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects repeat taps while a request is in flight.
                if (busy) {
                    Toast.makeText(St_Gg_Add.this
                            , "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only an exactly empty string is rejected; a title of spaces passes.
                if(titleInput.getText().toString().equals("")){
                    Toast.makeText(St_Gg_Add.this
                            , "通知标题不能为空！"
                            , Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                if(contentInput.getText().toString().equals("")){
                    Toast.makeText(St_Gg_Add.this
                            , "通知内容不能为空！"
                            , Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // 准备加密数据，文本字段中的单引号转义

                busy = true;

                if (option == 0) { // 增加
                    // Positional value list in this order: group id, quoted title, quoted content,
                    // quoted user name, state, user id, then the literal text getdate(). Single
                    // quotes are doubled, e.g. it's becomes 'it''s'.
                    String encodedData = secretUtil.encrypt(
                            String.valueOf(groupId) + "," +
                                    "'" + titleInput.getText().toString().replace("'", "''") + "'," +
                                    "'" + contentInput.getText().toString().replace("'", "''") + "'," +
                                    "'" + String.valueOf(AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''") + "'," +
                                    String.valueOf(state) + "," +
                                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," +
                                    "getdate()"
                    );
                    // Needs getP_MyInfo() to hold at least one entry, because get(0) is read both
                    // here and in the payload; the user id is narrowed to int for the first
                    // argument.
                    new Data_GgInsert(
                                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "c1f5b7624d0d893fa7877da86bff6b7e92e8346ebc2a2ebd78119ff014aa7f61f6e9772be6a39d46ee12897566105fec",
                                encodedData,
                                "822a4f31707cc1ad31d8cae7dd497fc23b9c9f4c9c57cdd78154fe5ce927b344",
                                mHandler, 1, 99,0, AppData.getstrQm()).start();

                } else {
                    // The edit sends only title, Contents and state; the group, author and id
                    // fields are not touched.
                    String encodedData = secretUtil.encrypt(
                             "title='" + titleInput.getText().toString().replace("'", "''") + "'," +
                            "Contents='" + contentInput.getText().toString().replace("'", "''") + "'," +
                            "state="  +  String.valueOf(state)
                    );
                    // The condition targets editId, so an edit started without an "id" extra is
                    // sent as id=0.
                    String whereLimit = secretUtil.encrypt("and id=" + String.valueOf(editId));
                    new Data_GgEdit(
                                "822a4f31707cc1ad31d8cae7dd497fc23b9c9f4c9c57cdd78154fe5ce927b344",
                                whereLimit,
                                encodedData,
                                mHandler, St_Gg_Add.this, 1, 0, AppData.getstrQm(), 0).start();
                }
            }
        });


    }

    /**
     * On API 21+, the content is laid out under a transparent, system-drawn status bar; on API
     * 19–20, only the translucent flag is set; onCreate later replaces the visibility flags on API
     * 23+.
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

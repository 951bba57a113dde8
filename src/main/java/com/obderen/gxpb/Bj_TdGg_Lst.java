/*
 * Lists, adds, edits and deletes notice rows for one bjId and bjFl pair taken from the launching
 * Intent, routing all results through mHandler. onCreate reads the extras, wires the back and add
 * buttons and starts a Data_NoteBj_Lst load whose result arrives as message 1. The insert, edit
 * and delete tasks are started from dialog callbacks, and their outcome comes back as message
 * codes: 3 for an inserted row, 6 for a finished edit, and 99 or 100 for a failure. The items
 * list, adapter, noteEdit, sendFlag, position and busy are fields shared between the dialogs and
 * the handler cases, so a dialog must set them before its result message is handled.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.td.Adp_TdGg;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Bj_TdGg_Lst extends Activity {
    /**
     * Replaced on every reload by case 2; case 1 reads its result through getInfo.
     */
    private Data_NoteBj_Lst loadTask;
    private Context context;
    private ListView listView;
    private ImageView backButton,addButton;
    private TextView titleView;
    private Adp_TdGg adapter;
    /**
     * sendFlag is 0 or 1 and is flipped by selImage; position is a row index into items, set by
     * cases 4 and 5; bjFl and bjId come from the Intent extras and default to 0.
     */
    private int sendFlag,position,bjFl,bjId;
    private String content = "";
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
    /**
     * Guards the add button and the edit case. It is set true only when an insert starts, and
     * cases 3, 6 and 99 clear it.
     */
    private boolean busy = false;
    private EditText noteEdit;
    private ImageView selImage;
    private AlertDialog dialog;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every case runs on the UI thread and may touch views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 加载通知公告列表
                    // Swaps in the loaded list and sets a new adapter over it on listView.
                    items = loadTask.getInfo();
                    adapter = new Adp_TdGg(items, Bj_TdGg_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    // Reload: starts a fresh task with the same arguments, and its result comes
                    // back as case 1.
                    loadTask = new Data_NoteBj_Lst(bjFl, bjId, mHandler, 1,AppData.getstrQm());
                    loadTask.start();
                    break;
                case 3:// 添加通知公告
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate1 = new Date();
                    String str = sdf1.format(curDate1);
                    str.replace("/", "-");
                    // Builds the local copy of the inserted row: the id from msg.arg1, the user id
                    // and name from the first getP_MyInfo entry, and the text still held by
                    // noteEdit. noteEdit must therefore still point at the add dialog's field.
                    Item_ClTd_Gg item = new Item_ClTd_Gg(msg.arg1, (int) AppData.getP_MyInfo().get(0).getIUserId(),
                            str, noteEdit.getText().toString(), AppData.getP_MyInfo().get(0).getStrUserName(),
                            bjFl, "", "", "", 0);
                    // Index 0 puts the newest notice at the top of the list.
                    items.add(0, item);
                    adapter = new Adp_TdGg(items, Bj_TdGg_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    // When the dialog's toggle was on, broadcasts action "com.obderen.pub.wxgzh"
                    // with info "bjtz" and the notice text as tznr.
                    if (sendFlag == 1) {
                        Intent intent = new Intent();
                        intent.setAction("com.obderen.pub.wxgzh");
                        intent.putExtra("info", "bjtz");
                        intent.putExtra("tznr", noteEdit.getText().toString());
                        sendBroadcast(intent);
                    }
                    // Re-enables the add button and the edit dialog.
                    busy = false;
                    break;
                case 4: // 修改信息
                    // Edits are refused while an insert is still pending.
                    if (busy) {
                        Toast.makeText(Bj_TdGg_Lst.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Stored in a field, not captured, so the confirm callback uses whatever
                    // position holds when it is pressed.
                    position = msg.arg1;
                    View vUpdate = View.inflate(Bj_TdGg_Lst.this, R.layout.gg_addnr_wxtz, null);// 指定alertdialog的视图
                    noteEdit = (EditText) vUpdate.findViewById(R.id.Gg_AddNr_WxTz_txtNr);
                    selImage = (ImageView) vUpdate.findViewById(R.id.Gg_AddNr_WxTz_ImgSel);
                    selImage.setImageResource(R.drawable.t_gg_sel0);
                    // Each dialog starts with the toggle off and the unselected image.
                    sendFlag = 0;
                    selImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sendFlag == 0) {
                                sendFlag = 1;
                                selImage.setImageResource(R.drawable.t_gg_sel1);
                            } else {
                                sendFlag = 0;
                                selImage.setImageResource(R.drawable.t_gg_sel0);
                            }
                        }
                    });

                    // Prefills the field with the row's current text.
                    noteEdit.setText(items.get(position).getstrGgNr());
                    noteEdit.setHint(" 请输入要发布通知公告的信息...");

                    new AlertDialog.Builder(Bj_TdGg_Lst.this).setTitle("公告修改").setView(vUpdate)// 把视图加载到对话框中
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 这里统一拼装修改参数，包含多个参数
                                    if (noteEdit.getText().toString().trim().equals("")) {
                                        Toast.makeText(Bj_TdGg_Lst.this, "公告内容不能为空!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // 单引号转义，避免拼接的SQL被破坏
                                    Data_GgEdit updateTask = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299f78ad150ced513efefb08fcfd3755def",
                                            secretUtil.encrypt("and id=" + String.valueOf(items.get(position).getIid())),
                                            secretUtil.encrypt("tznr='" +noteEdit.getText().toString().replace("'", "''") + "'"),
                                            mHandler, Bj_TdGg_Lst.this, 6, position,AppData.getstrQm(),0);
                                    updateTask.start();
                                    // The row and list are updated at once, without waiting for
                                    // case 6.
                                    items.get(position).setstrGgNr(noteEdit.getText().toString());
                                    adapter.notifyDataSetChanged();

                                    // This dialog is the callback parameter, which hides the
                                    // dialog field.
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).create().show();
                    break;

                case 5: // 删除
                    position = msg.arg1;

                    // The labels are swapped on the buttons: the positive button reads 取消 and does
                    // nothing, while the negative button reads 确定 and deletes.
                    new AlertDialog.Builder(Bj_TdGg_Lst.this).setTitle("询问").setMessage("您确定要删除此条通知吗?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The filter is the encrypted "and id=<iid>"; the handler
                                    // codes passed are 0, and no case here acts on 0.
                                    Data_GgDel del = new Data_GgDel(secretUtil.encrypt("and id="+String.valueOf(items.get(position).getIid())),
                                            "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299f78ad150ced513efefb08fcfd3755def",
                                            mHandler,0,0,AppData.getstrQm(),0);
                                    del.start();
                                    // Removes the row by index right after the task starts,
                                    // without waiting for a result.
                                    items.remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }).create().show();
                    break;

                case 6: // 修改完成
                    // The edit finished, so the toggle chosen in the edit dialog decides whether
                    // the text in noteEdit is broadcast.
                    busy = false;
                    if (sendFlag == 1) {
                        Intent intent = new Intent();
                        intent.setAction("com.obderen.pub.wxgzh");
                        intent.putExtra("info", "bjtz");
                        intent.putExtra("tznr", noteEdit.getText().toString());
                        sendBroadcast(intent);
                    }
                    break;
                case 99:
                    // Failure code passed to Data_GgInsert; clearing busy lets the user try again.
                    Toast.makeText(Bj_TdGg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    busy = false;
                    break;
                case 100:
                    // Same message as 99, but busy is left as it is.
                    Toast.makeText(Bj_TdGg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Assigned in onCreate; the handler cases and dialogs dereference it, so messages handled
     * before onCreate would fail.
     */
    public MyApplication  AppData	;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_gglst);
        AppData =(MyApplication) this.getApplication();
        context = this;
        //设置状态栏透明
        this.setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on M and later this drops the
        // LAYOUT_STABLE flag set just above and adds dark status bar icons.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        Intent intent = getIntent();
        // Both extras default to 0 when they are absent.
        bjId = intent.getIntExtra("bjid",0);
        bjFl = intent.getIntExtra("bjfl",0);

        // 初始化控件
        addButton = (ImageView) this.findViewById(R.id.Cl_Td_GgLst_imgAdd);
        backButton = (ImageView) this.findViewById(R.id.Cl_Td_GgLst_imgFh);
        titleView = (TextView) this.findViewById(R.id.Cl_Td_GgLst_lblTitle);
        listView = (ListView) this.findViewById(R.id.Cl_Td_GgLst_Lv);

        titleView.setText("通知公告");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bj_TdGg_Lst.this.finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second insert until case 3 or 99 clears busy.
                if (busy) {
                    Toast.makeText(Bj_TdGg_Lst.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                View vAdd = View.inflate(Bj_TdGg_Lst.this, R.layout.gg_addnr_wxtz, null);// 指定alertdialog的视图
                selImage = (ImageView) vAdd.findViewById(R.id.Gg_AddNr_WxTz_ImgSel);
                selImage.setImageResource(R.drawable.t_gg_sel0);
                // A new dialog view and toggle are made on each tap, and noteEdit is repointed at
                // this dialog's field.
                sendFlag = 0;
                selImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendFlag == 0) {
                            sendFlag = 1;
                            selImage.setImageResource(R.drawable.t_gg_sel1);
                        } else {
                            sendFlag = 0;
                            selImage.setImageResource(R.drawable.t_gg_sel0);
                        }
                    }
                });

                noteEdit = (EditText) vAdd.findViewById(R.id.Gg_AddNr_WxTz_txtNr);
                noteEdit.setText("");
                noteEdit.setHint(" 请输入要发布的通知信息...");

                new AlertDialog.Builder(Bj_TdGg_Lst.this).setTitle("通知添加").setView(vAdd)// 把视图加载到对话框中
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (noteEdit.getText().toString().trim().equals("")) {
                                    Toast.makeText(Bj_TdGg_Lst.this, "通知内容不能为空!", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Set before the task starts so the add button and edit case are
                                // blocked until the reply.
                                busy = true;
                                // 单引号转义，避免拼接的SQL被破坏
                                String sVal = secretUtil.encrypt(String.valueOf(bjId) + ",getdate(),'" +noteEdit.getText().toString().replace("'", "''") + "','" +
                                        AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''") + "'," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",0,1," + String.valueOf(bjFl));

                                // sVal is an encrypted list of values: bjId, getdate(), the quoted
                                // text, the quoted user name, the user id, 0, 1 and bjFl. With
                                // bjId 7, bjFl 2, user id 5, text hi and name u, it reads
                                // "7,getdate(),'hi','u',5,0,1,2". Replies come back as 3 on
                                // success and 99 on failure.
                                Data_GgInsert task = new Data_GgInsert(
                                        (int)AppData.getP_MyInfo().get(0).getIUserId(),
                                        "a2bef22514b86c412d24e503a046590af1b5cb09a1a2c7931ea2d10c96a5ce7f22f3a369698e77372034c844fd9db1f4",
                                        sVal,
                                        "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299f78ad150ced513efefb08fcfd3755def",
                                        mHandler, 3, 99,0,AppData.getstrQm()
                                );
                                task.start();

                                dialog.dismiss();

                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });

        // First load. Its arguments are the Intent extras read above, and its result is shown by
        // case 1.
        loadTask = new Data_NoteBj_Lst(bjFl, bjId, mHandler, 1,AppData.getstrQm());
        loadTask.start();

    }
    @Override
    protected void onDestroy() {
        // Only calls super; running tasks keep their reference to mHandler.
        super.onDestroy();
    }
    //沉浸式状态栏
    protected void setStatusBarFullTransparent()
    {
        // From Lollipop on, the status bar is drawn by the window with a transparent colour, and
        // the layout extends under it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            Window invoke= getWindow();
            invoke.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            invoke.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            invoke.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            invoke.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            // KitKat has no status bar colour setting, so the translucent flag is used instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }
}

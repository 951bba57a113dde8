/*
 * Shows a team's announcements in a list and lets the user add, edit and delete them. onCreate
 * reads the team name and number from the intent, wires the back and add buttons, and starts a
 * Data_TdGgLst load. Each background job is handed mHandler, whose message codes drive the screen:
 * 1 installs the loaded list, 2 reloads it, 3 inserts a just-added item, 4 and 5 open the edit and
 * delete dialogs for the row in arg1, and 99/100 show a failure toast. Edits and deletes change
 * the local list at once, without waiting for the job, while the busy flag lets only one add run
 * at a time.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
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

import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Everything below is touched only from onCreate, click listeners and mHandler, which all run on
 * the main thread, so the fields need no locking.
 */
public class Cl_TdGg_Lst extends Activity {

    private ImageView addButton,backButton;
    private TextView titleLabel;
    private ListView listView;
    /**
     * Replaced on every reload in case 2; case 1 reads its result from whichever loader was
     * started last.
     */
    private Data_TdGgLst listLoader;
    public MyApplication AppData;
    /**
     * teamNo comes from the "tdno" extra and falls back to 0 when the extra is absent; it keys
     * both the list load and every new announcement.
     */
    private int teamNo,statusCode;
    /**
     * Set when an add is sent and cleared only by case 3 (the insert result) or case 99; while it
     * is set, the add button just shows a toast.
     */
    private boolean busy = false;
    private String teamName=null;
    private Context context;
    /**
     * After the first load this points to the loader's own list, which the adapter also holds, so
     * items.add or items.remove followed by notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
    private Adp_TdGg adapter;
    /**
     * Row index taken from msg.arg1 in cases 4 and 5; the dialog buttons read it when clicked, not
     * when the dialog opened, so it must still point at the same row then.
     */
    private int selectedPosition;
    /**
     * Reassigned each time an add or edit dialog is built; case 3 reads the new item's text from
     * it, so it must still be the add dialog's field when the insert result arrives.
     */
    private EditText contentEdit;
    private AlertDialog dialog;
    /**
     * Every SQL fragment sent to the Data_Gg* jobs is passed through encrypt first.
     */
    private SecretUtil secretUtil = new SecretUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_gglst);
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();
        // On API 23+ this replaces the whole visibility value set just above: the layout stays
        // under the status bar, LAYOUT_STABLE is dropped, and dark status-bar icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
	
        Intent intent = getIntent();
        teamName = intent.getStringExtra("tdmc").toString();
	teamNo = intent.getIntExtra("tdno",0);
        addButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgAdd);
        backButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh);
        titleLabel = (TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle);
        listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);

        titleLabel.setText(teamName);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});

        // The insert is sent only when no earlier add is busy and the trimmed text is non-empty.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(busy) {
                    Toast.makeText(Cl_TdGg_Lst.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }

                View view = View.inflate(Cl_TdGg_Lst.this, R.layout.fx_pl_add, null);
                contentEdit = (EditText) view.findViewById(R.id.Fx_Pl_Add_txtAdd);
                contentEdit.setText("");
                contentEdit.setHint(" 请输入要在此团队发布的公告信息...");

                new AlertDialog.Builder(Cl_TdGg_Lst.this)
                        .setTitle("公告添加")
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Whitespace-only input counts as empty, so "   " is rejected with
                                // a toast and nothing is sent.
                                if (contentEdit.getText().toString().trim().equals("")) {
                                    Toast.makeText(Cl_TdGg_Lst.this, "团公告内容不能为空!", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // busy blocks a second add until the result arrives; for team 12,
                                // user 7 and the text Hi, the value list built next reads
                                // 12,7,'Hi',0,getdate(),0 before encryption.
                                busy = true;
                                // Single quotes are doubled so the text stays inside the SQL string literal
                                String strSql = secretUtil.encrypt(String.valueOf(teamNo) + "," +
                                        String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                                        ",'" + contentEdit.getText().toString().replace("'", "''") + "',0,getdate(),0");
                                // The user id is narrowed to int for the job; case 3 builds the
                                // local item from msg.arg1, and case 99 clears busy again.
                                new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                        "5705c9d695ee44d82ee7c899d9565745b3efd5e753e9214a3c2a4ad12d8b96b7",
                                        strSql,"d37d05393fd263fcc2156b891bedfa928433586590b76d1d3927ac20bd23f396",
                                        mHandler,3,99,0,AppData.getstrQm()).start();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();

            }
        });
	
	// mHandler already exists at this point because field initializers run before onCreate; the
	// loaded list arrives as case 1.
	listLoader = new Data_TdGgLst(String.valueOf(teamNo),mHandler,1, AppData.getstrQm());
	listLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * views and dialogs directly.
     */
    @SuppressLint("Handler Leak")
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
				switch (msg.what) {
				// A fresh adapter is built on every load, so this replaces both the list that the
				// other cases edit and the adapter that displays it.
				case 1:
					items = listLoader.ArrTdGg();
                    adapter = new Adp_TdGg(items,Cl_TdGg_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					break;
				// Starts a new load for the same team; its result comes back through case 1.
				case 2:
                    listLoader = new Data_TdGgLst(String.valueOf(teamNo),mHandler,1, AppData.getstrQm());
                    listLoader.start();
                    break;
                // Shows the added announcement at the top without reloading, stamped with the
                // device's current time in yyyy-MM-dd HH:mm:ss form and with the current user's
                // id; the remaining fields are filled with empty strings and zeros.
                case 3:
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date();
                    String strDate = formatter.format(curDate);
                    strDate.replace("/","-");
                    items.add(0,new Item_ClTd_Gg(msg.arg1,(int) AppData.getP_MyInfo().get(0).getIUserId(),
                            strDate,contentEdit.getText().toString(),"",0,"","","",0));
                    // adapter is null until case 1 has run; in that case the item sits only in
                    // items, and the next case 1 replaces that list with the loader's.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    busy = false;
                    break;
                // Opens the edit dialog for row arg1, prefilled with that row's current text.
                case 4:
                    selectedPosition = msg.arg1;
                    View view = View.inflate(Cl_TdGg_Lst.this, R.layout.fx_pl_add, null);
                    contentEdit = (EditText) view.findViewById(R.id.Fx_Pl_Add_txtAdd);
                    contentEdit.setText(items.get(selectedPosition).getstrGgNr());
                    contentEdit.setHint(" 请输入要在此团队发布的公告信息...");
                    new AlertDialog.Builder(Cl_TdGg_Lst.this)
                            .setTitle("公告修改")
                            .setView(view)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (contentEdit.getText().toString().trim().equals("")) {
                                        Toast.makeText(Cl_TdGg_Lst.this, "团公告内容不能为空!", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // For row id 42 and the text ok, the filter and assignment
                                    // read "and id=42" and "GgNr='ok'" before encryption; quotes
                                    // in the text are doubled as in the add path.
                                    new Data_GgEdit("d37d05393fd263fcc2156b891bedfa928433586590b76d1d3927ac20bd23f396",
                                            secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPosition).getIid())),
                                            secretUtil.encrypt("GgNr='" + contentEdit.getText().toString().replace("'", "''") + "'"),
                                            mHandler,Cl_TdGg_Lst.this,0,0, AppData.getstrQm(),0).start();
                                    // The row is updated locally straight after the job starts,
                                    // without waiting for its outcome.
                                    items.get(selectedPosition).setstrGgNr(contentEdit.getText().toString());
                                    adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    break;
                // The button roles are swapped here: the positive button is labelled as cancel and
                // does nothing, while the negative button carries out the delete.
                case 5:
                    selectedPosition = msg.arg1;
                    new AlertDialog.Builder(Cl_TdGg_Lst.this)
                            .setTitle("询问")
                            .setMessage("您确定要删除此条通知吗?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The encrypted filter is "and id=<row id>", for example "and
                                    // id=42"; the row is removed locally right after the job
                                    // starts.
                                    new Data_GgDel(secretUtil
                                            .encrypt("and id=" + String.valueOf(items.get(selectedPosition).getIid())),
                                            "d37d05393fd263fcc2156b891bedfa928433586590b76d1d3927ac20bd23f396",
                                            mHandler,0,0, AppData.getstrQm(),0).start();
                                    items.remove(selectedPosition);
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .create()
                            .show();
                            break;
                // Clears busy so another add can be tried; case 100 shows the same toast but
                // leaves busy unchanged.
                case 99:
                    Toast.makeText(Cl_TdGg_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    busy = false;
                    break;
                case 100:
                    Toast.makeText(Cl_TdGg_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
	};

    /**
     * On API 21+ the content is laid out under a fully transparent status bar; on API 19–20 the
     * bar is only made translucent, and older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            //21表示5.0
            Window window=getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

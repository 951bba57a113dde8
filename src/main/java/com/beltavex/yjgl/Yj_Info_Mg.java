/*
 * Lists the current user's records and lets the user add, edit, delete, open a record on a map,
 * open its content view, or pick one to return. onCreate starts a Data_YjLst load that replies to
 * mHandler with code 1, and case 1 builds an Adp_YjInfo from the loaded arrays. The adapter is
 * also given mHandler, so row actions come back as the other message codes. Edits and deletes
 * start Data_GgEdit or Data_GgDel, which reply with 5 or 8 on success and 100 or 99 on failure.
 * Every success reloads the whole list, and the busy flag blocks a second write while one is still
 * pending.
 */
package com.beltavex.yjgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.SecretUtil;

public class Yj_Info_Mg extends Activity {

    /**
     * Keeps a reference to this activity so that handler code can pass it on, as the reload in
     * case 8 does.
     */
    private Context activityContext;
    public MyApplication AppData;
    private ListView listView;
    private TextView titleLabel;
    private ArrayAdapter listAdapter;
    private Adp_YjInfo adapter;
    private Data_GgEdit editRequest;
    private ArrayAdapter spareAdapter;
    private ImageView backButton;
    private ImageView addButton;
    //以上是标准属性定义

    private String tempStr;
    private ImageView thumbImage, extraImage;
    private PopupWindow popupWindow;
    private int tempInt;
    private String[] tempArray;
    private Data_YjLst listRequest;
    private String selectedKey;

    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Set to true when a delete or edit request starts, and cleared by codes 5, 8, 100 and 99.
     * While it is true, cases 2 and 3 only show a toast and open no dialog.
     */
    private boolean busy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.yj_info_mg);
        // AppData supplies the user id (the first element of getP_MyInfo(), so that list must not
        // be empty), the getstrQm() value passed to every request, and getIfcace() for the
        // adapter.
        AppData = (MyApplication) getApplication();
        activityContext = this;

        // The transparent bar is set up first. On API 23 and later the next call replaces all
        // visibility flags: it keeps LAYOUT_FULLSCREEN, adds LIGHT_STATUS_BAR for dark icons, and
        // drops the LAYOUT_STABLE flag set a moment earlier.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //以下是标准的初始化程序段
        backButton = (ImageView) findViewById(R.id.Yj_Info_Mg_ImgFh);
        addButton = (ImageView) findViewById(R.id.Yj_Info_Mg_imgAdd);
        titleLabel = (TextView) findViewById(R.id.Yj_Info_Mg_lblTitle);

        //以上是控件的定义

        listView = (ListView) findViewById(R.id.Yj_Info_Mg_Lv);


        // Opens Yj_Info_Add with request code 0. The list reloads only if that screen returns
        // result code 1, as handled in onActivityResult.
        addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent it = new Intent();
                it.setClass(Yj_Info_Mg.this, Yj_Info_Add.class);
                startActivityForResult(it, 0);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Result code 0 carries no data, which sets it apart from result code 3 with
                // "Iyid" returned by case 4.
                Yj_Info_Mg.this.setResult(0);

                Yj_Info_Mg.this.finish();

            }
        });
        // Initial load. Data_YjLst is told to reply with code 1, and case 1 then reads the arrays
        // through this same listRequest field.
        listRequest = new Data_YjLst(this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
        listRequest.start();
    }

    /**
     * Record id of the most recent row action, taken from msg.arg1 or parsed from msg.obj in case
     * 2.
     */
    private int selectedId;

    private AlertDialog alertDialog;// 提示信息Dialog
    private View dialogView;// 提示信息View
    private EditText nameEdit, remarkEdit;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * UI thread. That lets every case touch views and the busy flag directly.
     */
    public Handler mHandler = new Handler() {


        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    // The four arrays are passed as parallel columns, one index per row. Each
                    // reload builds a fresh adapter that replaces the previous one.
                    adapter = new Adp_YjInfo(
                            Yj_Info_Mg.this,
                            listRequest.getYjName(),
                            listRequest.getYjBz(),
                            listRequest.getStrYjDate(),
                            listRequest.getYjId(),
                            mHandler,
                            AppData.getIfcace());
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);

                    break;

                // Delete request for the record whose id is msg.arg1. The request is sent only
                // after the user confirms.
                case 3:
                    if (busy) {
                        Toast.makeText(Yj_Info_Mg.this, "数据正在处理中......",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    selectedId = msg.arg1;

                    alertDialog = new AlertDialog.Builder(
                            Yj_Info_Mg.this)
                            .setTitle("越界信息编辑")
                            .setMessage("您确定要删除此条记录吗?")
                            .setPositiveButton(
                                    "删除",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            busy = true;
                                            // The filter is encrypted before it is sent; for
                                            // example, id 15 gives "and YjId=15". The constant
                                            // argument is the same one passed to Data_GgEdit.
                                            // Success comes back as code 8.
                                            Data_GgDel mr = new Data_GgDel(
                                                    secretUtil.encrypt("and YjId=" + String.valueOf(selectedId)),
                                                    "6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320",
                                                    mHandler, 8, 0, AppData.getstrQm(), 0);

                                            mr.start();
                                        }
                                    }).setNegativeButton("取消", null)
                            .create();
                    alertDialog.show();
                    break;
                // Opens the map screen for record msg.arg1, passed under the extra "id".
                case 7:

                    selectedId = msg.arg1;
                    Intent it = new Intent();

                    it.putExtra("id", selectedId);
                    it.setClass(Yj_Info_Mg.this, Yj_MapView.class);
                    startActivityForResult(it, 0);

                    break;
                // Picks record msg.arg1 and returns it to the caller as "Iyid" with result code 3.
                case 4:
                    selectedId = msg.arg1;
                    Intent it2 = new Intent();

                    it2.putExtra("Iyid", selectedId);
                    Yj_Info_Mg.this.setResult(3, it2);
                    Yj_Info_Mg.this.finish();
                    break;

                case 2:

                    // msg.obj is "id_name_remark". The limit of 3 keeps underscores in the remark,
                    // so "12_A_b_c" splits into "12", "A" and "b_c". Fewer than three parts throws
                    // at s[2].
                    String[] s = msg.obj.toString().split("_", 3);

                    if (busy) {
                        Toast.makeText(Yj_Info_Mg.this, "数据正在处理中......",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    dialogView = null;
                    dialogView = View.inflate(Yj_Info_Mg.this,
                            R.layout.yj_info_mg_add, null);

                    nameEdit = (EditText) dialogView.findViewById(R.id.Yj_Info_Mg_Add_txtName);
                    remarkEdit = (EditText) dialogView.findViewById(R.id.Yj_Info_Mg_Add_txtBz);

                    remarkEdit.setText(s[2]);
                    nameEdit.setText(s[1]);

                    // Integer.valueOf throws if the first part is not numeric.
                    selectedId = Integer.valueOf(s[0]);

                    alertDialog = new AlertDialog.Builder(
                            Yj_Info_Mg.this)
                            .setTitle("越界信息编辑")
                            .setView(dialogView)
                            .setPositiveButton(
                                    "修改",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // For example, name A'B and remark C produce
                                            // YjName='A''B',YjBz='C' before encryption.
                                            busy = true;

                                            // 单引号转义，避免输入内容破坏SQL语句
                                            selectedKey = secretUtil.encrypt("YjName='" + nameEdit.getText().toString().replace("'", "''") + "',YjBz='"
                                                    + remarkEdit.getText().toString().replace("'", "''") + "'");

                                            // The row filter "and yjid=<id>" and the new values in
                                            // selectedKey are sent encrypted. Data_GgEdit replies
                                            // with code 5 on success.
                                            editRequest = new Data_GgEdit(
                                                    "6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320",
                                                    secretUtil.encrypt("and yjid=" + selectedId),
                                                    selectedKey,
                                                    mHandler, Yj_Info_Mg.this, 5, 0, AppData.getstrQm(), 0);
                                            editRequest.start();

                                        }
                                    }).setNegativeButton("取消", null)
                            .create();
                    alertDialog.show();

                    break;
                // Edit finished: clears busy, dismisses the dialog, and reloads the list through
                // code 1.
                case 5:
                    busy = false;
                    Toast.makeText(Yj_Info_Mg.this, "越界信息处理完成!", Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                    listRequest = new Data_YjLst(Yj_Info_Mg.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
                    listRequest.start();
                    break;

                case 6:

                    Intent x = new Intent();

                    x.putExtra("nr", msg.obj.toString());
                    x.setClass(Yj_Info_Mg.this, Gg_NrView.class);
                    startActivityForResult(x, 0);


                    break;
                // Delete finished: clears busy and reloads with no toast, unlike case 5.
                case 8:
                    busy = false;
                    listRequest = new Data_YjLst(activityContext, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
                    listRequest.start();
                    break;
                // Codes 100 and 99 are handled the same way: a failure toast, and busy cleared so
                // that new edits and deletes are allowed.
                case 100:
                    Toast.makeText(Yj_Info_Mg.this, "数据处理失败!", Toast.LENGTH_LONG).show();
                    busy = false;
                    break;

                case 99:
                    Toast.makeText(Yj_Info_Mg.this, "数据处理失败!", Toast.LENGTH_LONG).show();
                    busy = false;
                    break;

            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The requestCode is ignored. Any child started with code 0 (add, map, content view)
        // triggers a reload only by returning result code 1.
        if (resultCode == 1) {
            listRequest = new Data_YjLst(Yj_Info_Mg.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
            listRequest.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21 and later this drops the translucent flag, lets content extend under the status
     * bar, and paints the bar transparent. On API 19 and 20 it falls back to the translucent flag,
     * and below 19 it does nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            // setStatusBarColor takes effect only while this flag is set, so it is added before
            // the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //状态栏半透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}

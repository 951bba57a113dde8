/*
 * Shows one day's exercise records of a single type as a list, loaded on a background task that
 * reports back through a Handler. onCreate reads the date, type and optional user id from the
 * Intent, starts the load, and wires a bottom popup menu with edit and delete actions. The list
 * rows are given the same handler, so a message carrying what 33 and a row position in arg1 opens
 * that menu for the row. The Handler keeps that position in selectedPosition, and both menu
 * actions read it later. Returning from the editor with result code 10 reruns the same load, so
 * the list shows the saved change.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.Color;

import com.amap.api.maps.AMapUtils;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;

import java.util.ArrayList;

public class Yd_Lst_QtYd_MyMx extends Activity {
    private Context context;
    private ImageView backButton;
    private ImageView iconView;
    private TextView titleText;
    public MyApplication AppData;
    private int selectedPosition = 0;
    private ListView listView;
    private com.obderen.gxpb.Adp_QtYdMx adapter;
    private ArrayList<com.belvotia.gxpb.Item_QtYd> items = new ArrayList<com.belvotia.gxpb.Item_QtYd>();
    private int type = 0;
    private Data_QtYdLstMx dataTask;
    private String date;
    DatePickerDialog datePickerDialog;

    private View popupView;
    private PopupWindow popupWindow;
    private GridView gridView;
    private TextView cancelText;
    private com.obderen.pub.Adp_MoreMenu moreMenuAdapter;
    private int defaultMode = 1;
    private int offset = 0;
    private int count = 0;
    private AMapUtils mapUtils;
    private int uid = 0;
    private String[] menuTitles = {"修改", "删除",};
    private int[] menuIcons = {R.drawable.t_gg_menu_edit, R.drawable.t_gg_menu_del3};
    private int[] menuSelections = {0, 0, 0};
    private RelativeLayout.LayoutParams gridParams;

    private com.obderen.pub.SecretUtil secretUtil = new com.obderen.pub.SecretUtil();
    private AlertDialog deleteDialog;
    private Data_GgEdit editData;

    private String typeLabel = "";


    /**
     * Runs on the thread that built the activity, which is why the load task's results are applied
     * to the views here and not on the task's own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent95 = new Intent();
            switch (msg.what) {
                case 1://给界面加载数据
                    // Empties the old list before the reference moves to the new one returned by
                    // the task; a fresh adapter is then built over the new list.
                    items.clear();
                    items = dataTask.getArrInfo();
                    adapter = new com.obderen.gxpb.Adp_QtYdMx(items, type, 1, Yd_Lst_QtYd_MyMx.this, handler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 33://更多对话框
                    // One column per menu title, so the two actions sit side by side in a single
                    // row.
                    gridView.setNumColumns(menuTitles.length);
                    gridParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                    // Each cell is 80 units scaled by the stored factor; with a factor of 1.5 the
                    // grid is 120 high and 80 × 2 × 1.5 = 240 wide.
                    gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                    gridParams.width = (int) (80 * menuTitles.length * AppData.getP_MyInfo().get(0).getFblXs());
                    gridView.setLayoutParams(gridParams);
                    // Remembers which row opened the menu; the edit and delete branches index
                    // items with this value.
                    selectedPosition = msg.arg1;
                    moreMenuAdapter = new com.obderen.pub.Adp_MoreMenu(Yd_Lst_QtYd_MyMx.this, menuTitles, menuIcons, menuSelections);
                    gridView.setAdapter(moreMenuAdapter);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 10 triggers a reload, whatever the request code; any other result
        // leaves the list as it is.
        if (resultCode == 10) {

            // Uses the same arguments as the first load in onCreate, so the reload fetches the
            // same day, type and user.
            if (uid > 0) {
                dataTask = new Data_QtYdLstMx(uid, (AppData.getP_MyInfo()
                        .get(0)).getIGxId(), typeLabel, date, offset, 0, handler, 1, 1, AppData.getstrQm());
            } else {
                dataTask = new Data_QtYdLstMx((AppData.getP_MyInfo()
                        .get(0)).getIUserId(), (AppData.getP_MyInfo()
                        .get(0)).getIGxId(), typeLabel, date, offset, 0, handler, 1, 1, AppData.getstrQm());
            }
            dataTask.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lc_mxlst);
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();// 全部透明修改
        // On M and later this call replaces the flags set just above. It keeps fullscreen layout
        // but swaps LAYOUT_STABLE for a light status bar, so the status bar icons draw dark.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 修改状态栏字体颜色为深色
        }
        backButton = (ImageView) findViewById(R.id.Yd_Lc_MxLst_ImgFh);
        titleText = (TextView) findViewById(R.id.Yd_Lc_MxLst_txtName);

        listView = (ListView) findViewById(R.id.Yd_Lc_MxLst_Lv);


        Intent intent = this.getIntent();
        date = intent.getStringExtra("rq");
        // Missing extras fall back to type 0 and uid 0, and uid 0 means the list shows the
        // signed-in user's own records.
        type = intent.getIntExtra("type", 0);
        uid = intent.getIntExtra("uid", 0);

        // Maps type 0 to 3 onto push-ups, sit-ups, pull-ups and jump rope; any other value leaves
        // typeLabel empty, and that empty label is what the title and the load receive.
        switch (type) {
            case 0:
                typeLabel = "俯卧撑";
                break;
            case 1:
                typeLabel = "仰卧起坐";
                break;
            case 2:
                typeLabel = "引体向上";
                break;
            case 3:
                typeLabel = "跳绳";
                break;
        }

        titleText.setText(date + "  " + typeLabel + "运动记录");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        popupView = LayoutInflater.from(this).inflate(
                R.layout.gg_moremenu_lst, null);

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup with a background drawable closes when the user touches outside it or
        // presses back, at least on older platform versions.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        gridView = (GridView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);

        cancelText = (TextView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                popupWindow.dismiss();
                TextView lblTitle = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent95 = new Intent();
                // Chooses the action by the tapped cell's title text, not by position, so the
                // checks must match menuTitles exactly.
                if (lblTitle.getText().toString().equals("修改")) {
                    // The editor always gets the signed-in user's id, even when this list was
                    // opened for another uid.
                    intent95.putExtra("uid", AppData.getP_MyInfo().get(0).getIUserId());
                    intent95.putExtra("type", type);
                    intent95.putExtra("qyid", 0);
                    intent95.putExtra("opt", 1);
                    intent95.putExtra("id", items.get(selectedPosition).getLid());
                    intent95.setClass(Yd_Lst_QtYd_MyMx.this, Yd_QtYd_Add.class);
                    // Request code 0 is not checked on return; only the result code matters in
                    // onActivityResult.
                    startActivityForResult(intent95, 0);
                }
                if (lblTitle.getText().toString().equals("删除")) {
                    deleteDialog = new AlertDialog.Builder(Yd_Lst_QtYd_MyMx.this)
                            .setTitle("询问")
                            .setMessage("您确认要删除此条数据吗?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("删除",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The filter clause is built from the selected row's
                                            // id and encrypted before it is handed to the delete
                                            // task.
                                            Data_GgDel data95 = new Data_GgDel(secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPosition).getLid())), "822aad354a270a1d86f4ea7c5ab889b2111c5d8b33ec6a44247b697a49912304486a05e8eacaa1c32ff01e3d8ec321ba", handler, 0, 0, AppData.getstrQm(),
                                                    0);
                                            data95.start();
                                            // The row leaves the local list right after the task
                                            // starts, without waiting for the task's result.
                                            items.remove(selectedPosition);
                                            adapter.notifyDataSetChanged();


                                        }
                                    }).create();

                    deleteDialog.show();
                }
            }
        });


        // A uid above zero from the Intent selects that user's records; otherwise the signed-in
        // user's id is used, always with the signed-in user's group id.
        if (uid > 0) {
            dataTask = new Data_QtYdLstMx(uid, (AppData.getP_MyInfo()
                    .get(0)).getIGxId(), typeLabel, date, offset, 0, handler, 1, 1, AppData.getstrQm());
        } else {
            dataTask = new Data_QtYdLstMx((AppData.getP_MyInfo()
                    .get(0)).getIUserId(), (AppData.getP_MyInfo()
                    .get(0)).getIGxId(), typeLabel, date, offset, 0, handler, 1, 1, AppData.getstrQm());
        }
        dataTask.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void setStatusBarFullTransparent() {
        // On Lollipop and later the status bar is made fully transparent and the content is laid
        // out under it. On KitKat only the translucent flag is available, and older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}

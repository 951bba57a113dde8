/*
 * Shows the user's weight history as a list and a line chart, and lets the user record a new
 * weight or delete an entry. Worker threads (Data_GetUserTzRec, Data_GgInsert, Data_GgDel) are
 * given messageHandler and a reply code, and each result comes back through its switch on the UI
 * thread. There it changes records, rebinds the adapter and redraws the chart. onCreate wires the
 * views and popups, then requestRecords(1) fetches the first page. A save replies with 35, which
 * queues 30, which reloads through 27. Message 20 appends another page through 28, and message 34
 * opens the delete menu for row arg1. loadState and isBusy stop a second load or save from
 * starting while one is still running.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_UserTzRec;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.MyMarkerView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class My_TzRecLst extends Activity {
    private PopupWindow weightPopup;
    private TextView heightWeightLabel;
    private ImageView addButton;
    private View addView;
    private TextView cancelAddLabel, weighLabel;
    private MSeekBar weightSeekBar;
    private ListView listView;
    private ImageView backButton;
    public MyApplication AppData;
    private View headerView;
    private LineChart weightChart;
    private Calendar calendar;
    /**
     * Holds the most recent fetch thread. Cases 1, 27 and 28 read getArrInfo() from whichever task
     * is stored here when the reply is handled.
     */
    private Data_GetUserTzRec loadTask;
    /**
     * Backing list shared by the list adapter and fillChartData. Cases 1 and 27 replace it with
     * the task's list, and case 28 appends to it.
     */
    private ArrayList<Item_UserTzRec> records = new ArrayList<Item_UserTzRec>();
    private int totalCount = 0;
    /**
     * pageIndex is the page passed to each fetch. It starts at 1, and case 35 sets it back to 1
     * before reloading.
     */
    private int pageIndex = 1, pageOffset = 0;
    /**
     * Becomes true once a page returns a row count other than 30. Cases 20 and 28 then only show a
     * "no more data" toast.
     */
    public boolean B_LoadR;
    /**
     * Set to 1 before a load-more request in case 20 and to 0 when case 30 starts a full reload.
     */
    public int I_Ms;
    /**
     * 0 while idle, 1 while a reload started by case 30 is pending. Cases 27, 28 and 35 reset it,
     * and cases 20 and 30 refuse to start while it is non-zero.
     */
    private int loadState;
    private Adp_UserTzRec recordAdapter;

    /**
     * Starts a fetch thread for the first profile's user id and the current pageIndex. replyWhat
     * chooses the handler case that consumes the result: 1 for the first load, 27 for a reload, 28
     * for an append.
     */
    private void requestRecords(int replyWhat) {
        loadTask = new Data_GetUserTzRec((int) AppData.getP_MyInfo()
                .get(0).getIUserId(), pageIndex, messageHandler, replyWhat,
                AppData.getstrQm());
        loadTask.start();
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView,
                imageOptions);
    }

    /**
     * Configures the chart's look and touch behaviour, fills it from records through
     * fillChartData, and animates it. Every load case calls this, so the chart is rebuilt from
     * whatever records holds at that moment.
     */
    private void setupChart() {
        weightChart.setStartAtZero(true);
        weightChart.setDrawYValues(true);
        weightChart.setDrawBorder(true);
        weightChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM,});
        weightChart.setDescription("体重趋势");
        weightChart.setUnit("公斤");
        weightChart.setAlpha(0.8f);
        weightChart.setBorderColor(Color
                .rgb(213, 216, 214));
        weightChart.setInvertYAxisEnabled(false);
        weightChart.setHighlightEnabled(true);
        weightChart.setTouchEnabled(true);
        weightChart.setDragEnabled(true);
        weightChart.setScaleEnabled(true);
        weightChart.setPinchZoom(true);
        // The offsets place the marker centred horizontally over the highlighted point and
        // directly above it: minus half its width, minus its full height.
        MyMarkerView myMarkerView = new MyMarkerView(My_TzRecLst.this,
                R.layout.activity_main);
        myMarkerView.setOffsets(-myMarkerView.getMeasuredWidth() / 2,
                -myMarkerView.getMeasuredHeight());
        weightChart.setMarkerView(myMarkerView);
        weightChart.setHighlightIndicatorEnabled(false);
        XLabels xLabels = weightChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextSize(10f);
        xLabels.setSpaceBetweenLabels(1);
        YLabels yLabels = weightChart.getYLabels();
        yLabels.setTextSize(10f);
        yLabels.setLabelCount(5);

        fillChartData();

        weightChart.animateX(4000);
        weightChart.animateY(3000);
        weightChart.animateXY(3000, 3000);
        // Per-point values are switched off again after setup, so the finished chart shows only
        // the line and circles.
        weightChart.setDrawYValues(false);
        weightChart.setScaleMinima(0.5f, 1f);

    }

    /**
     * Turns each record into one x label and one y value in list order, so index i of both arrays
     * is the same record. An empty records list gives an empty chart.
     */
    private void fillChartData() {
        String[] xVals = new String[records.size()];
        String[] yVals1 = new String[records.size()];
        String[] yVals2 = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            // getstrRq() must contain at least two '-' separators, otherwise sArray[2] throws. A
            // yyyy-MM-dd value becomes the shorter label MM-dd.
            String[] sArray = records.get(i).getstrRq().split("-");
            xVals[i] = sArray[1]
                    + "-" + sArray[2];
            // The weight is turned into text here and parsed back with Float.parseFloat in
            // createDataSet, so getDtz() must format as a plain decimal number.
            yVals1[i] = String.valueOf(records.get(i).getDtz());
        }
        // A single data set labelled 体重 (weight) is plotted against the month-day labels.
        LineData lineData = new LineData(xVals, createDataSet(xVals, yVals1, 1, "体重"));
        weightChart.setData(lineData);
    }

    /**
     * Builds one smooth (cubic, intensity 0.2) line with circle markers from the y strings.
     */
    private LineDataSet createDataSet(String[] xVals, String[] yVals,
                                      int index, String label) {
        ArrayList<String> xVals1 = new ArrayList<String>();
        for (int i = 0; i < xVals.length; i++) {
            xVals1.add(xVals[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yVals.length; i++) {
            // The Entry x index is the array position, which ties the i-th weight to xVals[i]. A
            // non-numeric string throws NumberFormatException here.
            yVals1.add(new Entry(Float.parseFloat(yVals[i]), i));
        }

        LineDataSet set1 = new LineDataSet(yVals1, label);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.rgb(64, 224, 208));
        set1.setCircleColor(Color.rgb(5, 225, 162));
        return set1;
    }

    /**
     * True from the moment a save thread starts until case 35 arrives. It blocks repeat taps on
     * the save label.
     */
    private boolean isBusy = false;
    private AlertDialog ADeleteGg;
    private Data_GgEdit EditTask;
    private SecretUtil st = new SecretUtil();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from My_MbTz_Updata refreshes the label from the profile in AppData.
        // Any other code leaves it unchanged.
        if (resultCode == 10) {
            heightWeightLabel
                    .setText("我的身高 "
                            + String.valueOf(AppData
                            .getP_MyInfo().get(0).getIusersg())
                            + " 厘米  "
                            + "目标体重 "
                            + String.valueOf(AppData.getP_MyInfo()
                            .get(0).getIuserTz()) + " 公斤");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_weight_lst);
        // Every profile access takes get(0), so AppData.getP_MyInfo() must already hold at least
        // one entry before this activity starts.
        AppData = (MyApplication) getApplication();
        Context = this;
        backButton = (ImageView) findViewById(R.id.User_Weight_Lst_ImgFh);
        heightWeightLabel = (TextView) findViewById(R.id.User_Weight_Lst_lblMySg);
        addButton = (ImageView) findViewById(R.id.User_Weight_Lst_ImgAdd);
        listView = (ListView) findViewById(R.id.User_Weight_Lst_Lv);
        weightChart = (LineChart) findViewById(R.id.User_Weight_Lst_Lct);

        // Shows height in centimetres (厘米) and target weight in kilograms (公斤). Tapping it opens
        // My_MbTz_Updata to edit them.
        heightWeightLabel
                .setText("我的身高 "
                        + String.valueOf(AppData
                        .getP_MyInfo().get(0).getIusersg())
                        + " 厘米   "
                        + "目标体重 "
                        + String.valueOf(AppData.getP_MyInfo()
                        .get(0).getIuserTz()) + " 公斤");
        heightWeightLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent AddI = new Intent();
                AddI.setClass(My_TzRecLst.this,
                        My_MbTz_Updata.class);
                startActivityForResult(AddI, 0);
            }
        });

        // setSystemUiVisibility replaces flags rather than adding to them. On API 23+ this drops
        // LAYOUT_STABLE set by setStatusBarFullTransparent and adds LIGHT_STATUS_BAR, so status
        // bar icons are drawn dark.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // addPopup is assigned later in onCreate. A click can only arrive after onCreate
                // returns, so it is set by then.
                addPopup.showAtLocation(addView, Gravity.CENTER, 0, 0);
            }
        });

        // Bottom menu popup. Being focusable with a background drawable lets an outside touch or
        // the back key dismiss it.
        moreMenuView = LayoutInflater.from(this).inflate(
                R.layout.gg_moremenu_lst, null);
        MoreMenuPopup = new PopupWindow(moreMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        MoreMenuPopup.setFocusable(true);
        MoreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        MoreMenuGrid = (GridView) moreMenuView
                .findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        lblMoreCancel = (TextView) moreMenuView
                .findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        lblMoreCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MoreMenuPopup.dismiss();
            }
        });
        // A tap closes the menu and then compares the tapped cell's title text. Only the 删除
        // (delete) entry triggers an action.
        MoreMenuGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                MoreMenuPopup.dismiss();

                TextView titile = (TextView) arg1
                        .findViewById(R.id.Fx_Main_Txt_Title);
                Intent ChangeIntent = new Intent();

                if (titile.getText().toString().equals("删除")) {
                    // The delete action is on the negative button, labelled 删除. The positive
                    // button, labelled 取消, has no listener and just closes the dialog.
                    ADeleteGg = new AlertDialog.Builder(My_TzRecLst.this).setTitle("询问")
                            .setMessage("您确认要删除此条数据吗?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("删除",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            // Sends an encrypted "and id=" condition built from
                                            // the selected record's getIid(). Reply code 0 matches
                                            // no case in messageHandler, and the row is removed
                                            // locally at once without waiting for the server.
                                            new Data_GgDel(
                                                    st.encrypt("and id="
                                                            + String.valueOf(records
                                                            .get(selectedIndex)
                                                            .getIid())),
                                                    "6ed2088603b888882df2d6bf59415a82da1b67b74ab8935d671faf8ad895f4a5",
                                                    messageHandler, 0, 0,
                                                    AppData.getstrQm(), 0).start();

                                            // selectedIndex comes from case 34's arg1 and must
                                            // still be a valid position in records when the dialog
                                            // is confirmed.
                                            records.remove(selectedIndex);
                                            recordAdapter.notifyDataSetChanged();
                                        }
                                    }).create();
                    ADeleteGg.show();
                }
            }
        });

        // Full-screen popup holding the weight seek bar and its two labels.
        addView = View.inflate(this, R.layout.user_weight_poptzadd, null);
        addPopup = new PopupWindow(addView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addPopup.setFocusable(true);
        addPopup.setBackgroundDrawable(new BitmapDrawable());
        cancelAddLabel = (TextView) addView
                .findViewById(R.id.User_Weight_PopTzAdd_lblAdd);
        weighLabel = (TextView) addView
                .findViewById(R.id.User_Weight_PopTzAdd_lblQx);
        weightSeekBar = (MSeekBar) addView.findViewById(R.id.User_Weight_PopTzAdd_SbTz);
        // This label's click saves the reading; weighLabel's click below closes the popup.
        cancelAddLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While a previous save is still in flight, a toast is shown instead of sending a
                // duplicate insert.
                if (isBusy) {
                    Toast.makeText(My_TzRecLst.this, "数据正在处理中...", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Seek bar progress is in tenths of a kilogram: 655 gives 65.5 kg.
                double d = Double.valueOf(weightSeekBar.getProgress()) / 10;
                // Height is stored in centimetres and converted to metres: 170 gives 1.7.
                double sg = Double.valueOf(AppData
                        .getP_MyInfo().get(0).getIusersg()) / 100;

                // Example: 65.5 / (1.7 × 1.7) = 65.5 / 2.89 ≈ 22.66, which rounds below to 22.7. A
                // stored height of 0 gives Infinity or NaN.
                double dblBmi = d / (sg * sg);
                // round the BMI to one decimal place
                dblBmi = Double.valueOf(String.format(Locale.US, "%.1f", dblBmi));
                isBusy = true;
                String Key = "d543a720bff1f9b6cb634283a5d1c1ade329547c21feaf852789f6c92087ead93bd17e9b2d22e6f762616169178ef7f4";
                String cols = "588752063dd9273ba6e7e3db92e1394b548c321be962504a179a2279633b256e";
                // Column values are joined in order: user id, weight, target weight, BMI, and the
                // literal text getdate(), which is sent as text rather than a client-side time.
                // The whole string is encrypted with st before sending.
                String colvalues = st.encrypt(String
                        .valueOf(AppData.getP_MyInfo().get(0)
                                .getIUserId()) + "," + String.valueOf(d) + "," + String
                        .valueOf(AppData.getP_MyInfo().get(0)
                                .getIuserTz()) + ", " + String.valueOf(dblBmi)
                        + "," + "getdate()");
                // Reply code 35 routes the insert's completion to the handler case that clears
                // isBusy and reloads.
                Data_GgInsert t = new Data_GgInsert(
                        (int) AppData.getP_MyInfo().get(0)
                                .getIUserId(), Key, colvalues, cols, messageHandler, 35, 0,
                        0, AppData.getstrQm());
                t.start();
                // The in-memory profile's current weight is updated before the server confirms the
                // insert. The broadcast then tells receivers of com.obderen.pub.info that user
                // info changed.
                AppData.getP_MyInfo().get(0).setDdqtz(d);
                Intent k = new Intent();
                k.setAction("com.obderen.pub.info");
                k.putExtra("info", "userinfo");
                sendBroadcast(k);
            }
        });
        weighLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the popup without saving; the seek bar keeps its position for the next
                // open.
                addPopup.dismiss();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result code 0 is returned to the caller, whatever was added or deleted here.
                setResult(0);
                finish();
            }
        });

        // The first page arrives in handler case 1.
        requestRecords(1);
    }


    private PopupWindow MoreMenuPopup;
    private TextView lblMoreCancel;
    private GridView MoreMenuGrid;
    private RelativeLayout.LayoutParams gridLayoutParams;
    private View moreMenuView;
    /**
     * Row index chosen through case 34, used by the delete dialog.
     */
    private int selectedIndex = 0;
    /**
     * Parallel arrays with one menu entry each. Their length sets the grid's column count and
     * width in case 34.
     */
    private String[] menuLabels = new String[]{"删除"};
    private int[] menuIcons = new int[]{R.drawable.t_gg_menu_del3};
    private int[] menuIds = new int[]{0};
    private Adp_MoreMenu moreMenuAdapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Worker replies therefore run here on the UI thread and can touch views.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            Intent it = new Intent();

            switch (msg.what) {
                case 1:
                    // The old list is emptied and replaced by the task's list. A new adapter is
                    // bound so the ListView uses the new object.
                    records.clear();
                    records = loadTask.getArrInfo();
                    recordAdapter = new Adp_UserTzRec(records, My_TzRecLst.this,
                            messageHandler);
                    listView.setAdapter(recordAdapter);
                    recordAdapter.notifyDataSetChanged();
                    setupChart();
                    break;
                case 20:
                    // Load-more runs only when no reload is pending and the last page was full.
                    // Otherwise it shows a toast.
                    if (loadState == 0) {
                        if (B_LoadR == false) {
                            I_Ms = 1;// 加载更多

                            requestRecords(28);
                        } else {
                            Toast.makeText(My_TzRecLst.this, "没有数据可以加载!", Toast.LENGTH_LONG)
                                    .show();
                            loadState = 0;
                        }
                    } else {
                        Toast.makeText(My_TzRecLst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 35:
                    // Save finished: both flags are cleared and paging restarts at 1. The queued
                    // message 30 runs after this case returns and reloads the list through 27.
                    loadState = 0;
                    isBusy = false;
                    pageIndex = 1;
                    messageHandler.sendEmptyMessage(30);
                    addPopup.dismiss();
                    break;
                case 28:
                    if (B_LoadR) {
                        Toast.makeText(My_TzRecLst.this, "已经没有数据可以加载!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Appends every fetched row. totalCount keeps the size of the last
                        // non-empty page.
                        if (loadTask.getArrInfo().size() > 0) {
                            totalCount = loadTask.getArrInfo().size();
                            for (int i = 0; i < totalCount; i++) {
                                records.add(loadTask.getArrInfo().get(i));
                            }
                            recordAdapter.notifyDataSetChanged();
                        }

                        // 30 rows counts as a full page that may have a successor. For example, 12
                        // rows sets B_LoadR, so further load-more requests only show a toast.
                        if (totalCount == 30) {
                            B_LoadR = false;

                        } else {
                            B_LoadR = true;// 加载过
                        }
                    }
                    loadState = 0;// 清空加载标志
                    setupChart();
                    break;
                case 27:
                    // The list and adapter are replaced only when the reload returned rows. An
                    // empty reply leaves the previous entries displayed, though the chart is still
                    // redrawn below.
                    if (loadTask.getArrInfo().size() > 0) {
                        totalCount = loadTask.getArrInfo().size();
                        records = loadTask.getArrInfo();
                        recordAdapter = new Adp_UserTzRec(records, My_TzRecLst.this,
                                messageHandler);
                        listView.setAdapter(recordAdapter);
                        recordAdapter.notifyDataSetChanged();
                    }

                    if (totalCount == 30) {
                        B_LoadR = false;

                    } else {
                        B_LoadR = true;// 加载过
                    }
                    setupChart();

                    loadState = 0;// 清空加载标志

                    break;
                case 30:
                    if (loadState == 0) {
                        // loadState is raised before the request, so a 20 or 30 arriving before
                        // reply 27 shows the "please wait" toast instead of starting another
                        // fetch.
                        loadState = 1;
                        pendingReload = true;
                        requestRecords(27);
                        I_Ms = 0;
                    } else {
                        Toast.makeText(My_TzRecLst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 34:
                    // Each menu cell is 80 units scaled by getFblXs(). With one label and a factor
                    // of 1.5, the grid is 120 wide and 120 high.
                    MoreMenuGrid.setNumColumns(menuLabels.length);
                    gridLayoutParams = (RelativeLayout.LayoutParams) MoreMenuGrid
                            .getLayoutParams();
                    gridLayoutParams.height = (int) (AppData
                            .getP_MyInfo().get(0).getFblXs() * 80.0);
                    gridLayoutParams.width = (int) (menuLabels.length * 80 * AppData
                            .getP_MyInfo().get(0).getFblXs());
                    MoreMenuGrid.setLayoutParams(gridLayoutParams);
                    // arg1 carries the row index of the long-pressed or tapped list entry, which
                    // the delete action reads later.
                    selectedIndex = msg.arg1;
                    moreMenuAdapter = new Adp_MoreMenu(My_TzRecLst.this,
                            menuLabels, menuIcons, menuIds);
                    MoreMenuGrid.setAdapter(moreMenuAdapter);
                    MoreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM,
                            0, 0);
                    break;
            }
        }
    };
    private boolean pendingReload;
    private PopupWindow addPopup;
    private ImageView imageView;
    private RelativeLayout rlyMycarteam;
    private Context Context;

    /**
     * On API 21+ the window draws its own fully transparent status bar behind laid-out content. On
     * API 19–20 only the translucent status flag is available.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

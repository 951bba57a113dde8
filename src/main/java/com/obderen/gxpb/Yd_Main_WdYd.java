/*
 * Shows the signed-in user's exercise summary for the current year on one scrolling screen:
 * running totals against a yearly target, a running line chart, a step chart with its own progress
 * bar, and counts for four other activities, and it can share a screenshot of the page to WeChat.
 * onCreate binds the views, highlights the default tabs and starts four Data_WdYd_* objects, each
 * given the user id, the year, HandMain and its own message code from 1 to 4. HandMain switches on
 * that code, reads the getters of the matching object, and fills text views or rebuilds a chart.
 * Tab listeners change the shared selectors periodType, stepPeriodType, PbType and rangeIndex, and
 * then either start a new query or redraw from the list already held.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.belvotia.gxpb.Item_WdPb_PbInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.dll.RoundProgress;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Almost every field is a view reference that starts null and is bound once in onCreate, so the
 * handler, the chart builders and all listeners depend on onCreate having run first.
 */
public class Yd_Main_WdYd extends Activity {

    /**
     * Cast from getApplication in onCreate. Entry 0 of its user-info list supplies the user id for
     * every query and the scale factor for the share menu, so get(0) throws if that list is empty
     * when this screen opens.
     */
    public MyApplication AppData;

    /**
     * Kept so the handler can show toasts without referring to the enclosing activity.
     */
    private Context context;
    private Calendar c;
    DatePickerDialog dp;
    private String date;

    private Class drawableClass = R.drawable.class;
    private Field field = null;

    //顶部
    private ImageView m_FhButton; //返回按钮

    private ImageView m_GdButton; //更多按钮

    //滚动栏
    private ScrollView ScrollView1;

    private Data_WdYd_1 Dt1;
    private Data_WdYd_2 Dt2;
    private Data_WdYd_3 Dt3;
    private Data_WdYd_4 Dt4;

    /**
     * Chooses the running chart's y-values, unit and data-set label. Only the four metric tab
     * listeners change it, always to a value from 0 to 3, and they redraw from the held paceList
     * without a new query.
     */
    private int PbType=0; //当前跑步类型   0公里 1时长 2次数 3卡路里

    private RelativeLayout.LayoutParams GvMenuLay;
    /**
     * These titles are also the keys that the grid's item-click handler compares against. If an
     * entry is renamed here and the equals checks are not changed to match, tapping that item does
     * nothing.
     */
    private String[] GvMenuTitle = {"微信分享", "朋友圈分享"};
    /**
     * Icons match GvMenuTitle by index, and GvMenuCount has the same length; all three arrays go
     * to the adapter together, so they are kept at the same size.
     */
    private int[] GvMenuImg = {R.drawable.t_fxzf_wx, R.drawable.t_fxzf_wxpyq};
    private int[] GvMenuCount = {0, 0};
    //gv适配器
    private Adp_MoreMenu GvMenuAd;
    private GridView GvMenu;
    //取消按钮
    private TextView BtnQx;
    //分享弹窗
    private PopupWindow PopFx;
    private View PopView;



    //处理程序
    private Handler HandMain = new Handler() {
        // msg.what is the code each Data_WdYd_* object was built with: 1 is the yearly summary, 2
        // the running series, 3 the step series and 4 the other-activity counts, while 99 and 100
        // show the same toast saying the data query failed. The Handler is created in a field
        // initializer, so it is bound to the looper of the thread that constructs the activity,
        // and these view updates run on that thread.
        @Override
        public void handleMessage(Message msg) {
            Intent Dt;
            Dt = new Intent();
            switch (msg.what) {
                case 1:
                    // year was read from the device calendar in onCreate before any query started,
                    // so every title follows the current year.
                    targetLabelText.setText(String.valueOf(year) + "年跑步目标");
                    targetText.setText("目标设置");
                    titleText.setText("我的" + String.valueOf(year) + "年运动");
                    //公里数
                    totalDistanceText.setText(String.valueOf(Dt1.getIPbNmb() / 1000));
                    // Completed distance is widened to double, divided by 1000 and printed with
                    // three decimals, so 12345 is shown as 12.345. The target on the line above is
                    // divided by 1000 without formatting, so it truncates if its getter returns an
                    // integer.
                    completedDistanceText.setText(String.format("%.3f", (Double.valueOf(Dt1.getIpbzgls()) / 1000)));
                    //运动天数
                    exerciseDaysText.setText(String.valueOf(Dt1.getInypts()));
                    //完成百分比
                    double KsQdbfbzs = Dt1.getIPbNmb() == 0 ? 0 : Double.valueOf(Dt1.getIpbzgls()) / Dt1.getIPbNmb() * 100;
                    // A zero target gives 0 percent, which avoids dividing by zero. For example,
                    // 123456 done against a 500000 target gives 24.6912, and the label shows 24.7.
                    completedPercentText.setText(String.format("%.1f", KsQdbfbzs));
                    int Qdbfbzs = (int) Math.floor(KsQdbfbzs);
                    // The ring takes a whole percentage capped at 100. 24.6912 floors to 24, while
                    // 600000 against 500000 gives 120 and is held at 100, even though the label
                    // above still reads 120.0.
                    int Qdbfbz = Qdbfbzs < 100 ? Qdbfbzs : 100;
                    //进度条处理
                    roundProgress.setProgress(Qdbfbz);

                    //运动信息
                    int ZSc = Dt1.getIpbzsc();
                    // ZSc is an int, so both divisions truncate before Math.floor sees them. For
                    // 7384 seconds the hours are 2, the minutes are (7384 - 7200) / 60 = 3, the
                    // text becomes 2时3分, and the remaining 4 seconds are dropped.
                    int ZSs = (int) Math.floor(ZSc / 3600);
                    int ZFz = (int) Math.floor((ZSc - ZSs * 3600) / 60);
                    totalTimeText.setText(String.valueOf(ZSs) + "时" + String.valueOf(ZFz) + "分");
                    caloriesText.setText(String.valueOf(Dt1.getDpbzkll()));
                    timesText.setText(String.valueOf(Dt1.getIpbzcs()));

                    //计步
                    completedRateText.setText("已走" + String.valueOf(Dt1.getIqnyzbs()) + "步");
                    // The step target is printed as it is. The same target is the divisor for the
                    // bar percentage below.
                    targetMultipleText.setText(String.valueOf(Dt1.getIjlzmb()));
                    //进度条处理
                    int DqJd;
                    int DJkh;
                    double DJdbfb;
                    // A zero step target gives 0 rather than a division by zero. Otherwise the
                    // ratio is computed in double, so 2500 steps against 10000 gives 25.0.
                    if (Dt1.getIjlzmb() == 0) {
                        DJdbfb = 0;
                    } else {
                        DJdbfb = (Double.valueOf(Dt1.getIqnyzbs()) / Double.valueOf(Dt1.getIjlzmb())) * 100;
                    }
                    // The step percentage is floored to an int but, unlike the ring value, it is
                    // not capped at 100 before it goes to the bar.
                    DJkh = (int) Math.floor(DJdbfb);
                    DqJd = DJkh;
                    progressBar.setProgress(DqJd);
                    //其他运动
                    hitCountTargetText.setText("年目标:" + String.valueOf(Dt1.getIfwcnmb()) + "个");
                    // Case 1 fills both the yearly targets and the totals for the four other
                    // activities. Case 4 rewrites only the four totals for the selected range, so
                    // whichever of the two messages arrives last decides what the totals show.
                    hitCountText.setText(String.valueOf(Dt1.getIfwczcs()));
                    ytXsTargetText.setText("年目标:" + String.valueOf(Dt1.getIytxsnmb()) + "个");
                    ytXsText.setText(String.valueOf(Dt1.getIytxszcs()));

                    ywQzTargetText.setText("年目标:" + String.valueOf(Dt1.getIywqznmb()) + "个");
                    ywQzText.setText(String.valueOf(Dt1.getIywqzzcs()));

                    tsTargetText.setText("年目标:" + String.valueOf(Dt1.getItsnmb()) + "次");
                    tsText.setText(String.valueOf(Dt1.getItszcs()));
                    break;
                // Case 2 stores the new running series and then rebuilds the chart. The chart
                // reads PbType and periodType at that moment, so labels and values follow
                // whichever tabs are selected then.
                case 2:
                    //跑步图表数据
                    setPaceList(Dt2.getArrPb());
                    //绘制经典折线图
                    setupPaceChart();
                    break;
                // Case 3 does the same for steps. setupStepChart is called only here, so the step
                // chart is always drawn from a freshly delivered list.
                case 3:
                    //计步图表数据
                    setStepList(Dt3.getArrJb());
                    //绘制经典折线图
                    setupStepChart();
                    break;
                case 4:
                    //其他运动
                    hitCountText.setText(String.valueOf(Dt4.getIfwc()));
                    ytXsText.setText(String.valueOf(Dt4.getIytxs()));
                    ywQzText.setText(String.valueOf(Dt4.getIywqz()));
                    tsText.setText(String.valueOf(Dt4.getIts()));
                    break;
                case 99:
                    Toast.makeText(context, "数据查询失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(context, "数据查询失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Replaces the list reference without copying its items. Later metric tab clicks redraw from
     * whatever series was stored last.
     */
    private void setPaceList(ArrayList paceList) {
        this.paceList = paceList;
    }

    private void setStepList(ArrayList stepList) {
        this.stepList = stepList;
    }

    //region///////////////构建经典折线图
    private void setupPaceChart() {

        // add some properties
        paceChart.setStartAtZero(true);
        // Each call reconfigures the whole running chart, fills its data and restarts the
        // animation. This happens both when a series arrives and when a metric tab is clicked.
        // Before any case 2 message, paceList is still the empty list from its initializer, so the
        // chart gets zero points.
        paceChart.setDrawYValues(true);
        paceChart.setDrawBorder(true);
        paceChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM
        });
        paceChart.setDescription("跑步运动分析");
        // The unit follows PbType, in the same order as the y-values built in fillPaceChartData: 0
        // kilometres, 1 hours, 2 count, 3 calories.
        switch (PbType) {
            case 0:
                paceChart.setUnit("公里");
                break;
            case 1:
                paceChart.setUnit("时");
                break;
            case 2:
                paceChart.setUnit("次");
                break;
            case 3:
                paceChart.setUnit("卡");
                break;
        }
        paceChart.setAlpha(0.8f);
        paceChart.setBorderColor(Color.rgb(213, 216, 214));
        paceChart.setInvertYAxisEnabled(false);
        paceChart.setHighlightEnabled(true);
        paceChart.setTouchEnabled(true);
        paceChart.setDragEnabled(true);
        paceChart.setScaleEnabled(true);
        paceChart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.activity_main);
        // Negative half the marker's measured width and its full measured height move the marker
        // left and up from the highlighted point.
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        // set the marker to the chart
        paceChart.setMarkerView(mv);
        // enable/disable highlight indicators (the lines that indicate the
        // highlighted Entry)
        paceChart.setHighlightIndicatorEnabled(false);

        XLabels xLabels = paceChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextSize(10f);
        xLabels.setSpaceBetweenLabels(1);

        YLabels yLabels = paceChart.getYLabels();
        yLabels.setTextSize(10f);
        yLabels.setLabelCount(5);

        // Data is filled after the axis and label settings and before the animation calls, so the
        // animation plays over the new entries.
        fillPaceChartData();

        paceChart.animateX(4000);
        paceChart.animateY(3000);
        paceChart.animateXY(3000, 3000);

        // This replaces the setDrawYValues(true) made at the top of the method. Only this last
        // setting stays in effect for later drawing.
        paceChart.setDrawYValues(false);
        paceChart.setScaleMinima(0.5f, 1f);
    }

    /**
     * Builds an x-label array and a y-value string array from stepList, one slot per item. Labels
     * follow stepPeriodType and values come from getIgls. Each value is printed with
     * String.valueOf and must parse back as a float in createStepDataSet.
     */
    private void fillStepChartData() {
        //正常折线图//
        String[] YzxAxis = new String[stepList.size()];
        String[] YzyAxis = new String[stepList.size()];
        String[] YizxAxis = new String[stepList.size()];

        //生成坐标
        for (int i = 0; i < stepList.size(); i++) {
            // stepPeriodType is only ever 0, 1 or 2 here. Any other value would leave a null label
            // in the array.
            switch (stepPeriodType) {
                case 0:
                    String dates[] = stepList.get(i).getstrRq().split(" ");
                    // The day label keeps the text before the first space, turns slashes into
                    // dashes and joins parts 1 and 2, so a value shaped like yyyy/M/d hh:mm:ss
                    // becomes M-d. A value with fewer than two dashes after this step throws
                    // ArrayIndexOutOfBoundsException.
                    dates = dates[0].replace("/", "-").split("-");
                    YzxAxis[i] = dates[1] + "-" + dates[2];
                    break;
                case 1:
                    // Week and month labels use the date field whole, without splitting, and add
                    // the week or month character after it.
                    YzxAxis[i] = stepList.get(i).getstrRq() + "周";
                    break;
                case 2:
                    YzxAxis[i] = stepList.get(i).getstrRq() + "月";
                    break;
            }
            YzyAxis[i] = String.valueOf(stepList.get(i).getIgls());
        }

        // The label array is used both as the chart's x-values and as the x input of the data-set
        // builder, so label i sits under entry i.
        LineData data = new LineData(YzxAxis, createStepDataSet(YzxAxis, YzyAxis, 1, "走路计步")); //正常折线图
        stepChart.setData(data);
    }

    /**
     * Works like fillStepChartData, but the y-value of each item depends on PbType as well, and
     * only the field for the chosen metric is converted.
     */
    private void fillPaceChartData() {
        String[] YzxAxis = new String[paceList.size()];
        String[] YzyAxis = new String[paceList.size()];
        String[] YizxAxis = new String[paceList.size()];

        //生成坐标
        for (int i = 0; i < paceList.size(); i++) {
            // The period labels use the same rules as the step chart, but they read periodType,
            // which is set by the running tabs.
            switch (periodType) {
                case 0:
                    //日
                    String dates[] = paceList.get(i).getstrRq().split(" ");
                    dates = dates[0].replace("/", "-").split("-");
                    YzxAxis[i] = dates[1] + "-" + dates[2];
                    break;
                case 1:
                    //周
                    YzxAxis[i] = paceList.get(i).getstrRq() + "周";
                    break;
                case 2:
                    //月
                    YzxAxis[i] = paceList.get(i).getstrRq() + "月";
                    break;
            }
            //生成y轴
            switch (PbType) {
                //公里数
                case 0:
                    // Distance is divided by 1000 before printing. If getIgls returns an integer
                    // this truncates, so 4850 would give 4.
                    YzyAxis[i] = String.valueOf(paceList.get(i).getIgls() / 1000);
                    break;
                //时长数
                case 1:
                    double Ssc = Double.valueOf(paceList.get(i).getIsc());
                    double StSc = Ssc / 3600;
                    // Duration seconds become hours with two decimals, so 5400 gives 1.50.
                    // Locale.US keeps a dot as the decimal mark, which Float.parseFloat in
                    // createPaceDataSet needs; a default locale that uses a comma would make that
                    // parse throw.
                    YzyAxis[i] = String.format(Locale.US, "%.2f", StSc);
                    break;
                //次数
                case 2:
                    YzyAxis[i] = String.valueOf(paceList.get(i).getIcs());
                    break;
                //卡路里数
                case 3:
                    YzyAxis[i] = String.valueOf(paceList.get(i).getDkll());
                    break;
            }
        }

        // data stays null only for a PbType outside 0 to 3, and no listener in this class sets
        // such a value.
        LineData data = null;

        // The four branches differ only in the data-set label. The label arrays and the shared
        // builder are the same for every metric.
        switch (PbType) {
            case 0:
                //公里数处理
                data = new LineData(YzxAxis, createPaceDataSet(YzxAxis, YzyAxis, 1, "跑步公里"));
                break;
            case 1:
                //时长处理
                data = new LineData(YzxAxis, createPaceDataSet(YzxAxis, YzyAxis, 1, "跑步时长"));
                break;
            case 2:
                //次数处理
                data = new LineData(YzxAxis, createPaceDataSet(YzxAxis, YzyAxis, 1, "跑步次数"));
                break;
            case 3:
                //卡路里处理
                data = new LineData(YzxAxis, createPaceDataSet(YzxAxis, YzyAxis, 1, "跑步Kcal"));
                break;
        }
        paceChart.setData(data);
    }

    //endregion
    //region//////////////数据源
    private int periodType = 0; //跑步图表周期类型     0 日  1 周  2 月

    /**
     * Both lists start empty so the chart code can run before any query returns. The handler
     * replaces them with the setters above, never by adding items.
     */
    private ArrayList<Item_WdPb_PbInfo> paceList = new ArrayList<Item_WdPb_PbInfo>();
    private ArrayList<Item_WdPb_PbInfo> stepList = new ArrayList<Item_WdPb_PbInfo>();

    private LineChart paceChart;
    //endregion

    //更改页面显示 公里
    private TextView tabDistance;

    //更改页面 时长
    private TextView tabTime;

    //更改页面 次数
    private TextView selDistanceText;

    //更改 卡路里页面 变色
    private TextView tabCalories;
    //region/////////////构建计步图形显示

    private void setupStepChart() {

        // add some properties
        stepChart.setStartAtZero(true);
        // Uses the same settings as setupPaceChart, except that the description and the step unit
        // are fixed instead of depending on PbType.
        stepChart.setDrawYValues(true);
        stepChart.setDrawBorder(true);
        stepChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM
        });
        stepChart.setDescription("计步分析");
        stepChart.setUnit("步");
        stepChart.setAlpha(0.8f);
        stepChart.setBorderColor(Color.rgb(213, 216, 214));
        stepChart.setInvertYAxisEnabled(false);
        stepChart.setHighlightEnabled(true);
        stepChart.setTouchEnabled(true);
        stepChart.setDragEnabled(true);
        stepChart.setScaleEnabled(true);
        stepChart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.activity_main);
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        // set the marker to the chart
        stepChart.setMarkerView(mv);
        // enable/disable highlight indicators (the lines that indicate the
        // highlighted Entry)
        stepChart.setHighlightIndicatorEnabled(false);

        XLabels xLabels = stepChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextSize(10f);
        xLabels.setSpaceBetweenLabels(1);

        YLabels yLabels = stepChart.getYLabels();
        yLabels.setTextSize(10f);
        yLabels.setLabelCount(5);

        // stepList has already been replaced by the handler at this point, because case 3 calls
        // setStepList before this method.
        fillStepChartData();

        stepChart.animateX(4000);
        stepChart.animateY(3000);
        stepChart.animateXY(3000, 3000);

        stepChart.setDrawYValues(false);
        stepChart.setScaleMinima(0.5f, 1f);
    }

    /**
     * Turns the parallel string arrays into a LineDataSet. Each y-string is parsed to a float and
     * given its array index as its x position, which is what lines entry i up with label i. This
     * set is drawn thinner than the running set, with line width 2 and circle size 3.
     */
    private LineDataSet createStepDataSet(String[] xData, String[] yData, int type, String label) {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++) {
            xValues.add(xData[i]);
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            // Float.parseFloat throws NumberFormatException for any string that is not a plain
            // number, so every y-value must be numeric. That is why the duration values are
            // formatted with Locale.US.
            yValues.add(new Entry(Float.parseFloat(yData[i]), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues, label);

        // Cubic smoothing at intensity 0.2 bends the line between points, and nothing is filled
        // below the line.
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

    //endregion

    //region////////优化函数
    //截取scrollview的屏幕
    public static Bitmap shotScrollView(ScrollView scrollView) {
        // Captures the full scrollable content, not just the part on screen. The height is the sum
        // of the children's laid-out heights and the width is the ScrollView's, so this must run
        // after layout; a total height of zero makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children are painted white first because an RGB_565 bitmap has no alpha and starts
            // out black, so transparent areas would otherwise come out black. The white background
            // stays on the children after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        // The canvas draws straight into the new bitmap, so the view tree is rendered offscreen
        // and nothing extra appears on the display.
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    //保存图片到SD卡
    public static void saveImage(Bitmap bmp) {
        // Images go into a folder named JSRZ at the root of external storage. mkdir creates only
        // that one folder level.
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "JSRZ");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names each file, so every share adds a new image instead of
        // overwriting an earlier one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. Exceptions are only printed, so the caller
            // is not told whether the file was written.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //添加图片
    private void loadImage(String URL, ImageView Img) {
        // Loads a URL into the ImageView through the shared Universal Image Loader instance. It
        // shows one drawable while loading and another on failure, caches in memory and on disk,
        // and decodes as RGB_565, which takes two bytes per pixel instead of the four used by
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 在ImageView加载过程中显示图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 图片加载失败是显示的图片
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // SD卡缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(URL, Img, options);

    }

    //endregion

    //region///选项卡颜色
    private void resetStepTabColors() {
        // 改变颜色
        stepTabRight.setBackgroundColor(Color.rgb(195, 205, 202));
        // Every step period tab is set back to grey, and then the calling listener paints only the
        // chosen tab green, so only one tab looks selected.
        stepTabMiddle.setBackgroundColor(Color.rgb(195, 205, 202));
        stepTabLeft.setBackgroundColor(Color.rgb(195, 205, 202));
    }

    /**
     * Does the same for the running period tabs. Right is the day tab, Middle the week tab and
     * Left the month tab.
     */
    private void resetPaceTabColors() {
        // 改变颜色
        tabRunRight.setBackgroundColor(Color.rgb(195, 205, 202));
        tabRunMiddle.setBackgroundColor(Color.rgb(195, 205, 202));
        tabRunLeft.setBackgroundColor(Color.rgb(195, 205, 202));
    }

    /**
     * The metric tabs use a background drawable instead of a plain colour. The selected one is
     * switched to the green drawable by its listener.
     */
    private void resetDistanceTabs() {
        tabDistance.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        tabTime.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        selDistanceText.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        tabCalories.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
    }

    /**
     * All four other-activity tabs are reset together because rangeIndex can select any one of
     * them, including the year tab that is highlighted at start.
     */
    private void resetOtherTabColors() {
        // 改变颜色
        otherTabRight.setBackgroundColor(Color.rgb(195, 205, 202));
        otherTabMiddle.setBackgroundColor(Color.rgb(195, 205, 202));
        otherTabThird.setBackgroundColor(Color.rgb(195, 205, 202));
        otherTabFourth.setBackgroundColor(Color.rgb(195, 205, 202));
    }

    //微信分享
    private void shareToWeChat(int type) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The API object is created and registered again on every share. If WeChat is not
        // installed, the method shows a toast and returns before any screenshot is taken or saved.
        api.registerApp("YOUR_WX_APP_ID");

        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // The message is built around a webpage object, but mediaObject is replaced with an image
        // object before sending, so the share goes out as an image.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //保存图片到SD卡
        saveImage(shotScrollView(ScrollView1));

        //将bitmap文件转化为WXImageobj
        WXImageObject wxImageObject = new WXImageObject(shotScrollView(ScrollView1));
        // A second capture is taken for the message, so the saved file and the shared image come
        // from two separate draws of the ScrollView.
        msg.mediaObject = wxImageObject;

        //配置发送的内容
        SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
        // The title is set on the media message. The transaction string is the current time in
        // milliseconds, which tells successive requests apart.
        msg.title = "健身日志";
        sendMessageToWX.transaction = String.valueOf(System.currentTimeMillis());
        sendMessageToWX.message = msg;
        // Type 0 sends to a chat session; any other value sends to the timeline.
        if (type == 0)
            sendMessageToWX.scene = SendMessageToWX.Req.WXSceneSession;
        else
            sendMessageToWX.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(sendMessageToWX);
    }

    //endregion

    //region///////////////构建经典折线图
    private LineChart stepChart;

    /**
     * Selects the step chart's label format in fillStepChartData and is sent with every step
     * query. Only the three step tab listeners change it, to 0, 1 or 2.
     */
    private int stepPeriodType = 0; //步数类型     0 日  1 周  2 月

    /**
     * Performs the same conversion as createStepDataSet but with a thicker line (3) and larger
     * circles (5). Every case of the PbType switch below sets the same two colours.
     */
    private LineDataSet createPaceDataSet(String[] xData, String[] yData, int type, String label) {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++) {
            xValues.add(xData[i]);
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            // Like the step version, each value needs a numeric string. For PbType 1 that string
            // comes from the Locale.US format in fillPaceChartData.
            yValues.add(new Entry(Float.parseFloat(yData[i]), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues, label);

        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(3f);
        set1.setCircleSize(5f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        switch (PbType) {
            case 0:
                set1.setColor(Color.rgb(64, 224, 208));
                set1.setCircleColor(Color.rgb(5, 225, 162));
                break;
            case 1:
                set1.setColor(Color.rgb(64, 224, 208));
                set1.setCircleColor(Color.rgb(5, 225, 162));
                break;
            case 2:
                set1.setColor(Color.rgb(64, 224, 208));
                set1.setCircleColor(Color.rgb(5, 225, 162));
                break;
            case 3:
                set1.setColor(Color.rgb(64, 224, 208));
                set1.setCircleColor(Color.rgb(5, 225, 162));
                break;
        }
        return set1;
    }

    //退出刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; all four launches in onCreate use 0. Only a result code
        // of 33 reloads anything, and it reloads only the summary, by building and starting a new
        // Data_WdYd_1 for message code 1.
        super.onActivityResult(requestCode, resultCode, data);
        // 状态码传递
        if (resultCode == 33) {
            Dt1 = new Data_WdYd_1(AppData.getP_MyInfo().get(0).getIUserId(), year, HandMain, 1, AppData.getstrQm());
            Dt1.start();
        }
    }

    //endregion

    //region/////////////构造函数
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Order matters here. Views are bound before the listeners and default highlights that use
     * them, year is read before any query object is built, and the four queries start last, so a
     * handler message always finds its views bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_pb_wdpb);
        context = this;
        AppData = ((MyApplication) getApplication());

        //透明状态栏
        setStatusBarFullTransparent();

        // On Android 6.0 and later this call replaces the flags set by setStatusBarFullTransparent
        // instead of adding to them. It drops LAYOUT_STABLE and asks for dark status-bar icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //定义所有控件
        //顶部
        m_FhButton = (ImageView) findViewById(R.id.Main_Pb_WdYd_MbSz_ImgFh); //返回按钮

        m_GdButton = (ImageView) findViewById(R.id.Main_Pb_WdYd_ImgGd); //更多按钮

        titleText = (TextView) findViewById(R.id.Qy_Gx_MyLst_lblTitle); //我的运动信息

        targetLabelText = (TextView) findViewById(R.id.Main_Pb_WdPb_lblQnMbSm); //标签

        targetText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblNf); //年份目标

        //公里数
        totalDistanceText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblZGls); //总公里数

        completedDistanceText = (TextView) findViewById(R.id.Main_Pb_WdKh_lblPbWcGls); //完成公里

        //运动天数
        exerciseDaysText = (TextView) findViewById(R.id.Main_Pb_WdYd__lblPbYdTs); //运动天数

        //完成百分比
        completedPercentText = (TextView) findViewById(R.id.Main_Pb_WdYd__lblPbWcBfb); //百分比

        //圆形进度条
        roundProgress = (RoundProgress) findViewById(R.id.Main_Pb_WdYd_RpR);

        //运动信息
        totalTimeText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblPbZSc); //总时长

        caloriesText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblXhKll); //总卡路里

        timesText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblPbCs); //跑步次数

        //选项卡
        detailButton = (TextView) findViewById(R.id.Main_Pb_WdYd_lblPbMx); //明细

        tabRunRight = (TextView) findViewById(R.id.Main_Pb_WdYd_PbQx_R); //日

        tabRunMiddle = (TextView) findViewById(R.id.Main_Pb_WdYd_lblPbQx_Z); //周
        tabRunLeft = (TextView) findViewById(R.id.Main_Pb_WdYd_lblPbQx_Y); //月

        tabDistance = (TextView) findViewById(R.id.Main_Pb_WdPb_PbXz_lblGls); //公里

        tabTime = (TextView) findViewById(R.id.Main_Pb_WdPb_PbXz_lblSc); //时长

        selDistanceText = (TextView) findViewById(R.id.Main_PbSel_lblGls); //次数

        tabCalories = (TextView) findViewById(R.id.Main_Pb_WdPb_PbXz_lblKll); //卡路里

        //图形
        paceChart = (LineChart) findViewById(R.id.Main_Pb_WdYd_CtPb); //跑步图形显示

        //进度条
        targetMultipleText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblMbBs); //目标倍数

        progressBar = (ProgressBar) findViewById(R.id.Main_Pb_WdYd_PbBs); //步数进度条

        completedRateText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblWcBs); //步数完成度

        //明细
        stepDetailButton = (TextView) findViewById(R.id.Main_Pb_WdPb_lblBsMx);

        //选项卡
        stepTabRight = (TextView) findViewById(R.id.Main_Pb_WdYd_lblBsQx_R); //日

        stepTabMiddle = (TextView) findViewById(R.id.Main_Pb_WdYd_lblBsQx_Z); //周

        stepTabLeft = (TextView) findViewById(R.id.Main_Pb_WdYd_lblBsQx_Y); //月

        //构建折线图
        stepChart = (LineChart) findViewById(R.id.Main_Pb_WdPb_CtBs); //步数图形显示

        //明细
        otherDetailButton = (TextView) findViewById(R.id.Main_Pb_WdYd_lblQtYdMx);

        //选项卡
        otherTabRight = (TextView) findViewById(R.id.Main_Pb_WdYd_lblQtBs_R); //日

        otherTabMiddle = (TextView) findViewById(R.id.Main_Pb_WdYd_lblQtBs_Z); //周

        otherTabThird = (TextView) findViewById(R.id.Main_Pb_WdYd_lblQtBs_Y); //月

        otherTabFourth = (TextView) findViewById(R.id.Main_Pb_WdYd_lblQtBs_N); //年

        //其他会员运动

        hitCountTargetText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblFwc_nmb); //访问次数目标

        hitCountText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblFwc); //访问完成多少次

        ytXsTargetText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblYtXs_nmb); //运动系数目标

        ytXsText = (TextView) findViewById(R.id.Main_Pb_WdYd_lblYtXs); //运动系数完成多少次

        ywQzTargetText = (TextView) findViewById(R.id.Main_Pb_WdPb_lblYwQz_nmb); //运动全责目标

        ywQzText = (TextView) findViewById(R.id.Main_Pb_WdPb_lblYwQz); //运动全责完成多少次

        tsTargetText = (TextView) findViewById(R.id.Main_Pb_WdPb_lblTs_nmb); //运动天数目标

        tsText = (TextView) findViewById(R.id.Main_Pb_WdPb_lblTs); //运动天数完成多少次

        ScrollView1 = (ScrollView) findViewById(R.id.scrollView1);

        //分享菜单
        PopView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // The share menu is inflated once and reused for every tap. Making the popup focusable and
        // giving it a background drawable lets a touch outside it or the back key close it.
        PopFx = new PopupWindow(PopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        PopFx.setFocusable(true);
        PopFx.setBackgroundDrawable(new BitmapDrawable());
        GvMenu = (GridView) PopView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        BtnQx = (TextView) PopView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        BtnQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopFx.dismiss();
            }
        });

        //gv的点击事件
        GvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is found by its title text, not its position. Both branches
                // close the popup, call AppData.setIWxDeal(1) before sharing, and differ only in
                // the scene argument passed to shareToWeChat.
                PopFx.dismiss();
                TextView txt = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent Dt;
                Dt = new Intent();
                if (txt.getText().toString().equals("微信分享")) {
                    PopFx.dismiss();
                    AppData.setIWxDeal(1);
                    shareToWeChat(0);
                }
                if (txt.getText().toString().equals("朋友圈分享")) {
                    PopFx.dismiss();
                    AppData.setIWxDeal(1);
                    shareToWeChat(1);
                }
            }
        });


        //设置目标
        targetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Dt;
                Dt = new Intent();
                // Opens the target-setting screen with type 0. If that screen finishes with result
                // code 33, onActivityResult reloads the summary so the new target shows.
                Dt.putExtra("type", 0);
                Dt.setClass(Yd_Main_WdYd.this, Yd_Main_WdYd_MbSz.class);
                startActivityForResult(Dt, 0);
            }
        });

        //查看明细
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Dt;
                Dt = new Intent();
                // The three detail buttons also launch with request code 0, so any of those
                // screens that returns 33 triggers the same summary reload.
                Dt.setClass(Yd_Main_WdYd.this, Yd_My.class);
                startActivityForResult(Dt, 0);
            }
        });

        //查看明细
        stepDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Dt;
                Dt = new Intent();
                Dt.setClass(Yd_Main_WdYd.this, Yd_MyJb.class);
                startActivityForResult(Dt, 0);
            }
        });

        //其他明细
        otherDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Dt;
                Dt = new Intent();
                Dt.setClass(Yd_Main_WdYd.this, Yd_Lst_QtYd_My.class);
                startActivityForResult(Dt, 0);
            }
        });
        //重置日期
        c = Calendar.getInstance(Locale.CHINA);
        // The Calendar is created with Locale.CHINA. year feeds every query and title, and it must
        // be set before the query objects at the end of onCreate are built.
        year = c.get(Calendar.YEAR);// 获取当前年份
        month = c.get(Calendar.MONTH) + 1;// 获取当前月份
        day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
        date = String.valueOf(year);

        //返回
        m_FhButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 0 to the screen that started this one, then closes.
                setResult(0);
                finish();

            }
        });

        m_GdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //菜单点击
                //设置最大可以容纳个数 列
                GvMenu.setNumColumns(GvMenuTitle.length);
                //重新动态设置高度和宽度设置图片的宽和高为手机的分辨率
                GvMenuLay = (RelativeLayout.LayoutParams) GvMenu.getLayoutParams();
                // The grid gets one column per title and is sized at 80 times the scale factor per
                // item. With two titles and a factor of 1.5, the height is 120 and the width 240
                // pixels.
                GvMenuLay.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                GvMenuLay.width = (int) (80 * GvMenuTitle.length * AppData.getP_MyInfo().get(0).getFblXs());
                GvMenu.setLayoutParams(GvMenuLay);
                //设置适配器
                GvMenuAd = new Adp_MoreMenu(Yd_Main_WdYd.this, GvMenuTitle, GvMenuImg, GvMenuCount);
                GvMenu.setAdapter(GvMenuAd);
                //显示可见
                GvMenu.setVisibility(View.VISIBLE);
                // The popup was created MATCH_PARENT wide, so it spans the window's width and sits
                // at the bottom.
                PopFx.showAtLocation(PopView, Gravity.BOTTOM, 0, 0);

            }
        });
        //初始化

        //重置跑步页面颜色
        resetPaceTabColors();
        //更改页面颜色  第一个 默认
        tabRunRight.setBackgroundColor(Color.rgb(5, 225, 162));

        //重置更换页面颜色
        resetDistanceTabs();
        //更改页面显示 公里
        tabDistance.setBackgroundResource(R.drawable.textview_yy_green);

        //重置计步页面颜色
        resetStepTabColors();
        //更改计步显示色
        stepTabRight.setBackgroundColor(Color.rgb(5, 225, 162));

        //重置其他页面颜色
        resetOtherTabColors();
        //更改页面颜色  最后一个 默认
        otherTabFourth.setBackgroundColor(Color.rgb(5, 225, 162));

        //跑步 日
        tabRunRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // periodType is stored before the query because the handler's case 2 reads it when
                // it builds the labels. All three running period tabs pass a constant 0 as the
                // third query argument.
                periodType = 0;
                //重置跑步布局
                resetPaceTabColors();
                tabRunRight.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt2 = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), year, 0, periodType, HandMain, 2, AppData.getstrQm());
                Dt2.start();
            }
        });
        //跑步 周
        tabRunMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodType = 1;
                //重置跑步布局
                resetPaceTabColors();
                tabRunMiddle.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt2 = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), year, 0, periodType, HandMain, 2, AppData.getstrQm());
                Dt2.start();
            }
        });

        //跑步 月
        tabRunLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodType = 2;
                //重置跑步布局
                resetPaceTabColors();
                tabRunLeft.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt2 = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), year, 0, periodType, HandMain, 2, AppData.getstrQm());
                Dt2.start();
            }
        });

        //公里 图表标签
        tabDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变当前索引 类型
                PbType = 0;
                //重置布局
                resetDistanceTabs();

                tabDistance.setBackgroundResource(R.drawable.textview_yy_green);
                // Metric tabs only redraw from the held paceList. No query is needed because each
                // item already carries distance, duration, count and calories.
                setupPaceChart();
            }
        });

        //时长 图表标签
        tabTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbType = 1;
                resetDistanceTabs();
                tabTime.setBackgroundResource(R.drawable.textview_yy_green);
                //修改图形数据
                setupPaceChart();
            }
        });

        //次数 图表标签
        selDistanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbType = 2;
                //重置布局
                resetDistanceTabs();
                selDistanceText.setBackgroundResource(R.drawable.textview_yy_green);
                //修改图形数据
                setupPaceChart();
            }
        });

        //更改卡路里页面 变色
        tabCalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbType = 3;

                //重置布局
                resetDistanceTabs();
                tabCalories.setBackgroundResource(R.drawable.textview_yy_green);
                //修改图形数据
                setupPaceChart();
            }
        });
        //计步 日
        stepTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变当前索引 类型
                stepPeriodType = 0;
                //重置步数布局
                resetStepTabColors();
                stepTabRight.setBackgroundColor(Color.rgb(5, 225, 162));
                // Each step tab starts a new Data_WdYd_3 with the new stepPeriodType. The result
                // arrives as message 3 and replaces stepList.
                Dt3 = new Data_WdYd_3(AppData.getP_MyInfo().get(0).getIUserId(), year, stepPeriodType, HandMain, 3, AppData.getstrQm());
                Dt3.start();
            }
        });

        //计步 周
        stepTabMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepPeriodType = 1;
                //重置步数布局
                resetStepTabColors();
                stepTabMiddle.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt3 = new Data_WdYd_3(AppData.getP_MyInfo().get(0).getIUserId(), year, stepPeriodType, HandMain, 3, AppData.getstrQm());
                Dt3.start();
            }
        });

        //计步 月
        stepTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变当前索引 类型
                stepPeriodType = 2;
                //重置步数布局
                resetStepTabColors();
                stepTabLeft.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt3 = new Data_WdYd_3(AppData.getP_MyInfo().get(0).getIUserId(), year, stepPeriodType, HandMain, 3, AppData.getstrQm());
                Dt3.start();
            }
        });

        //其他运动 日
        otherTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rangeIndex goes with the query, and case 4 then overwrites the four totals. The
                // yearly targets filled by case 1 stay as they were.
                rangeIndex = 0;
                resetOtherTabColors();
                otherTabRight.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt4 = new Data_WdYd_4(AppData.getP_MyInfo().get(0).getIUserId(), year, rangeIndex, HandMain, 4, AppData.getstrQm());
                Dt4.start();
            }
        });

        //其他运动 周
        otherTabMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeIndex = 1;
                resetOtherTabColors();
                otherTabMiddle.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt4 = new Data_WdYd_4(AppData.getP_MyInfo().get(0).getIUserId(), year, rangeIndex, HandMain, 4, AppData.getstrQm());
                Dt4.start();
            }
        });

        //其他运动 月
        otherTabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeIndex = 2;
                resetOtherTabColors();
                otherTabThird.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt4 = new Data_WdYd_4(AppData.getP_MyInfo().get(0).getIUserId(), year, rangeIndex, HandMain, 4, AppData.getstrQm());
                Dt4.start();
            }
        });

        //其他运动 年
        otherTabFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变当前索引 类型
                rangeIndex = 3;
                //重置其他运动布局
                resetOtherTabColors();
                otherTabFourth.setBackgroundColor(Color.rgb(5, 225, 162));
                Dt4 = new Data_WdYd_4(AppData.getP_MyInfo().get(0).getIUserId(), year, rangeIndex, HandMain, 4, AppData.getstrQm());
                Dt4.start();
            }
        });

        // The initial queries use the same defaults the highlighted tabs show: periodType 0 and
        // stepPeriodType 0 for the day tabs, rangeIndex 3 for the year tab, and PbType 0 for the
        // distance tab. The results can arrive in any order, and each message code updates only
        // its own views.
        Dt1 = new Data_WdYd_1(AppData.getP_MyInfo().get(0).getIUserId(), year, HandMain, 1, AppData.getstrQm());
        Dt1.start();
        Dt2 = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), year, 0, periodType, HandMain, 2, AppData.getstrQm());
        Dt2.start();
        Dt3 = new Data_WdYd_3(AppData.getP_MyInfo().get(0).getIUserId(), year, stepPeriodType, HandMain, 3, AppData.getstrQm());
        Dt3.start();
        Dt4 = new Data_WdYd_4(AppData.getP_MyInfo().get(0).getIUserId(), year, rangeIndex, HandMain, 4, AppData.getstrQm());
        Dt4.start();
    }

    //endregion

    //region/////////////手机屏幕相关
    //透明色
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    protected void setStatusBarFullTransparent() {
        // On 5.0 and later, the app draws the status bar background in transparent and lays
        // content out beneath it. On 4.4 the older translucent-status flag is used instead.
        // Earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // The translucent flag has to be cleared, because while it is set the colour passed to
            // setStatusBarColor does not take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    //endregion

    //其他运动选项卡的index
    private int rangeIndex = 3;

    //进度条
    private ProgressBar progressBar;

    //完成率
    private TextView completedRateText;

    //时间
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int i = 0;

    //跑步选项卡
    private TextView tabRunRight;
    /**
     * As bound in onCreate, Right is the day tab, Middle the week tab and Left the month tab. They
     * match periodType 0, 1 and 2.
     */
    private TextView tabRunMiddle;
    private TextView tabRunLeft;

    //计步选项卡
    private TextView stepTabRight;
    private TextView stepTabMiddle;
    private TextView stepTabLeft;

    //其他运动选项卡
    private TextView otherTabRight;
    private TextView otherTabMiddle;
    /**
     * Third is the month tab and Fourth the year tab. Their listeners set rangeIndex to 2 and 3.
     */
    private TextView otherTabThird;
    private TextView otherTabFourth;

    //显示dialog
    private AlertDialog d;

    //弹窗
    private AlertDialog dialog;

    private AMapUtils mapUtils;

    private Data_GgEdit ggEdit;

    private Data_GgDel ggDel;

    //微信接口
    private IWXAPI api;

    //目标
    private TextView targetText;

    //年标签
    private TextView targetLabelText;

    //页面标题
    private TextView titleText;

    //明细  公里
    private TextView totalDistanceText;
    //完成公里
    private TextView completedDistanceText;
    /**
     * Filled only by handler case 1, from the summary's day count.
     */
    private TextView exerciseDaysText;
    /**
     * Shows the uncapped percentage with one decimal, so it can read above 100 while the ring next
     * to it stops at 100.
     */
    private TextView completedPercentText;
    //完成百分比 进度条
    private RoundProgress roundProgress;
    //运动信息
    private TextView totalTimeText;

    /**
     * Filled from getDpbzkll by String.valueOf, with no rounding or unit added.
     */
    private TextView caloriesText;

    private TextView timesText;
    //明细
    private TextView detailButton;

    //运动进度条
    //目标倍数
    private TextView targetMultipleText;
    //明细
    private TextView stepDetailButton;
    //其他运动明细
    private TextView otherDetailButton;
    //其他运动
    //次数目标
    private TextView hitCountTargetText;
    //次数
    private TextView hitCountText;
    //系数目标
    private TextView ytXsTargetText;
    //系数
    private TextView ytXsText;
    //全责目标
    private TextView ywQzTargetText;
    //全责
    private TextView ywQzText;
    //天数
    private TextView tsTargetText;
    //天数
    private TextView tsText;
}

package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Rank list screen with three scopes (0 college, 1 class, 2 individual) and four periods (0 term
 * or year, 1 month, 2 week, 3 day); each period keeps its own list, adapter, loaded count and page
 * number.
 */
public class Yd_Lst_Ph_Ls_Q extends Activity {
    private RelativeLayout footerLayout;
    private View friendDialogView;
    public MyApplication AppData;
    private TextView countLabel;
    private TextView friendNameText;
    private TextView assessText;
    private ImageView friendAvatarImage;
    private TextView amountText;
    private TextView dateText;
    private String friendAvatar;
    private TextView friendClassText;
    private String friendCollege;
    private String friendOffice;
    private ImageView friendRelationImage;
    private String friendClass;
    private String friendNickname;
    private String startDate;
    private Adp_YdPm_A_LsView termStudentAdapter;
    private String endDate;
    private Adp_YdPm_A_LsView monthStudentAdapter;
    private String userSign;
    private Adp_YdPm_A_LsView weekStudentAdapter;
    private Adp_YdPm_A_LsView dayStudentAdapter;
    private String tokenText;
    private Adp_YxPm_A collegeTermAdapter;
    private Data_GetTzTok tokenTask;
    private Adp_YxPm_A collegeMonthAdapter;
    private Adp_YxPm_A collegeWeekAdapter;
    private String statusText;
    private Adp_YxPm_A collegeDayAdapter;
    private String resultText;
    private String messageText;
    private String replyText;
    private String shareTitle;
    private ImageView backButton;
    private Context context;
    private ImageView backButton2;
    private TextView schoolLabel;
    private TextView sortText2;
    private int todayYear;
    private TextView authorText;
    private int todayMonth;
    private TextView monthButton;
    private boolean reloadFlag;
    private int todayDay;
    private TextView dateLabel;
    private int tabIndex;
    private Calendar calendar;
    private ImageView searchButton;
    private AlertDialog dialog;
    private String monthText;
    private ImageView menuButton;
    private ImageView badgeView;
    private ImageView monthIcon;
    private int periodType;
    private TextView emptyHintText;
    private ImageView dayIcon;
    private View monthPickerView;
    private PopupWindow moreMenuPopup;
    private RefreshListView listView;
    private View overlayView;
    private Data_Yd_Pm_Q rankDataTwo;
    private TextView yearText;
    private ImageView closeButton;
    private Data_Yd_Pm_Q rankDataThree;
    private RelativeLayout headerLayout;
    private Data_Yd_Pm_Q weekData;
    private TextView monthLabelText;
    private TextView dayLabelText;
    private int yearIndex;
    private View anchorView;
    private Data_Yd_Pm_Ls_Q dataSource;
    private int monthIndex;
    private PopupWindow moreMenuPopup2;
    private int currentDay;
    private GridView gridView;
    private int weekIndex;
    private TextView moreMenuCancel;
    private TextView dateLabel2;
    private Adp_MoreMenu moreMenuAdapter;
    private TextView collegeButton;
    private RelativeLayout.LayoutParams gridLayoutParams;
    private TextView classButton;
    private Data_GgEdit editTask;
    private TextView emptyHint;
    private Data_YdGz_Add followAddData;
    private RelativeLayout filterLayout;
    private Data_PdSfHy identityCheckTask;
    private SecretUtil secretUtil = new SecretUtil();
    private ArrayList<Item_YdPx> rankItems = new ArrayList<>();
    private ArrayList<Item_YdPx> pageItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> gxItems = new ArrayList<>();
    private int dayLoadedCount = 0;
    private int weekLoadedCount = 0;
    private int monthLoadedCount = 0;
    private int termLoadedCount = 0;
    private int pageNoOne = 1;
    private int pageNoA = 1;
    private int pageNoB = 1;
    private int pageNoC = 1;
    private String classLabelText = "班级";
    private int selectedIndex = 0;
    private int categoryIndex = 0;
    private int selectedDay = 0;
    /**
     * Options for the cohort picker; "全部" is mapped to 0 when applied, and the other entries must
     * parse as integers.
     */
    private String[] yearOptions = {"全部", "2019", "2020", "2021", "2022"};
    private int yearOptionIndex = 0;
    /**
     * These labels are matched by exact text in the grid click handler, so renaming one here
     * without changing the matching equals() check disables that action.
     */
    private String[] menuLabels = {"跑步查阅", "Ta的主页", "飞信Ta", "加为好友"};
    /**
     * Seven counters for the four entries in menuLabels; the extra slots are not read anywhere in
     * this method.
     */
    private int[] menuCounts = {0, 0, 0, 0, 0, 0, 0};
    private int currentPage = 1;
    private int rankType = 0;
    private String lastKey = "";
    private String lastValue = "";
    private String lastNote = "";
    private String lastSeenPageText = "";
    private String lastTitle = "";

    /**
     * Builds the views, wires every filter, picker and menu listener, then loads the first page of
     * the term ranking for the college scope.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_px_lst_ls);
        AppData = (MyApplication) this.getApplication();

        context = this;
        backButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgFh);
        backButton2 = findViewById(R.id.Yd_Px_Lst_Ls_imgHelp);
        schoolLabel = findViewById(R.id.Yd_Px_Lst_Ls_lblXj);
        sortText2 = findViewById(R.id.Yd_Px_Lst_Ls_BtnR);
        authorText = findViewById(R.id.Yd_Px_Lst_Ls_BtnZ);
        monthButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnY);
        dateLabel = findViewById(R.id.Yd_Px_Lst_Ls_BtnXq);
        searchButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgR);
        menuButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgZ);
        monthIcon = findViewById(R.id.Yd_Px_Lst_Ls_ImgY);
        dayIcon = findViewById(R.id.Yd_Px_Lst_Ls_ImgXq);
        filterLayout = findViewById(R.id.Yd_Px_Lst_Ls_Re3);
        footerLayout = findViewById(R.id.Yd_Px_Lst_Ls_Re2);
        footerLayout.setVisibility(View.GONE);
        dateLabel2 = findViewById(R.id.Yd_Px_Lst_Ls_lblRq);
        listView = findViewById(R.id.Yd_Px_Lst_Ls_Lv);

        collegeButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnYx);
        classButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnBjPm);
        emptyHint = findViewById(R.id.Yd_Px_Lst_Ls_BtnXs);

        countLabel = findViewById(R.id.Yd_Px_Lst_Ls_lblInfo);
        assessText = findViewById(R.id.Yd_Px_Lst_Ls_lblGls);
        amountText = findViewById(R.id.Yd_Px_Lst_Ls_lblRs);
        dateText = findViewById(R.id.Yd_Px_Lst_Ls_lblPm);
        badgeView = findViewById(R.id.Yd_Px_Lst_Ls_ImgLoad);
        emptyHintText = findViewById(R.id.Yd_Px_Lst_Ls_lblLoad);

        countLabel.setText("");
        assessText.setText("");
        amountText.setText("");
        dateText.setText("");

        // Runs before the system UI flags so the layout-fullscreen and light-status-bar flags
        // below are applied to a window that is already transparent.
        setStatusBarFullTransparent();

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://portal.example:8801/help/help57.html");
                // The same help page is opened in both modes; only the title differs between the
                // school and company wording.
                if (AppData.getP_Bgxms()) {
                    intent.putExtra("title", "高校排行操作手册");
                } else {
                    intent.putExtra("title", "企业排行操作手册");
                }
                intent.setClass(Yd_Lst_Ph_Ls_Q.this, Gg_WebView.class);
                startActivityForResult(intent, 0);

            }
        });
        // Button labels switch between school wording (class, college, student, this term) and
        // company wording (department, office, staff, this year); the logic behind each button
        // stays the same.
        if (AppData.getP_Bgxms()) {
            classButton.setText("班级");
            collegeButton.setText("院系");
            emptyHint.setText("学生");
            sortText2.setText("本学期");
        } else {
            classButton.setText("部门");
            collegeButton.setText("处室");
            emptyHint.setText("职工");
            sortText2.setText("本年度");
        }
        overlayView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        // Full-screen popup; tapping the root layout dismisses it.
        moreMenuPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        moreMenuPopup.setFocusable(true);
        closeButton = overlayView.findViewById(R.id.Gg_img_photo_C);
        headerLayout = overlayView.findViewById(R.id.Gg_Rel_photo_C);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
            }
        });
        // 学界选择
        schoolLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single-choice list starts on index 0, and selectedIndex is only updated when
                // an item is tapped, so confirming without a tap reuses the previous choice.
                setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(Yd_Lst_Ph_Ls_Q.this)
                        .setTitle("学界选择")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Reads the option chosen in the list; "全部" becomes 0 and
                                        // every other entry is parsed as a year.
                                        String xj = getYearOptions(Yd_Lst_Ph_Ls_Q.this)[getSelectedYearIndex(Yd_Lst_Ph_Ls_Q.this)];
                                        if (xj.equals("全部")) {
                                            setGraduationYear(Yd_Lst_Ph_Ls_Q.this, 0);
                                        } else {
                                            setGraduationYear(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(xj));
                                        }

                                        getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setText(xj + " (届)");
                                        // All four loaded counts and page numbers are reset so the
                                        // reload begins at page 1 for the new cohort, whatever
                                        // period is showing.
                                        setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        // Period 0 reloads term data; the month, week and day
                                        // cases rebuild the adapter for their own list before
                                        // reloading.
                                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                            case 0:
                                                getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                // reloadList's first argument runs opposite to the
                                                // period type (period 0 -> 3, 1 -> 2, 2 -> 1, 3 ->
                                                // 0); the second argument is 1 for term, 2 month, 3
                                                // week, 4 day.
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                                break;
                                            case 1:
                                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                                break;
                                            case 2:
                                                // The week case clears and rebinds the month student
                                                // list while reloading with the week arguments (1,
                                                // 3).
                                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                                        + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                                break;
                                            case 3:
                                                getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                                        + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                                break;
                                        }
                                    }
                                })
                        .setSingleChoiceItems(getYearOptions(Yd_Lst_Ph_Ls_Q.this), 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        setSelectedYearIndex(Yd_Lst_Ph_Ls_Q.this, which);
                                    }
                                }).create());
                getDialog(Yd_Lst_Ph_Ls_Q.this).show();
            }
        });

        // 更多菜单弹窗
        anchorView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // The more-menu popup needs a background drawable set before it can be dismissed by
        // touching outside it.
        moreMenuPopup2 = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup2.setFocusable(true);
        moreMenuPopup2.setBackgroundDrawable(new BitmapDrawable());
        gridView = anchorView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = anchorView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreMenuPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
            }
        });
        // 更多菜单点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every action reads the row at the selected position from the list of the current
            // period type, so that position must index into that list.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                getMoreMenuPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
                // The tapped cell is identified by its title text, not by position; the strings
                // compared below must match menuLabels exactly.
                TextView textView = view
                        .findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // 选择飞信Ta
                if (textView.getText().toString().equals("飞信Ta")) {
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            intent.putExtra("jsrid", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 1:
                            intent.putExtra("jsrid", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 2:
                            intent.putExtra("jsrid", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 3:
                            intent.putExtra("jsrid", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                    }
                    intent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Fx_Add.class);
                    startActivityForResult(intent, 0);
                }

                // 添加好友
                if (textView.getText().toString().equals("加为好友")) {

                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            if (getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 1:
                            if (getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 2:
                            if (getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 3:
                            if (getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            // In the day case the unit is taken from getstrYx(), while the other
                            // periods use getstrSf().
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                    }

                    setFriendDialogView(Yd_Lst_Ph_Ls_Q.this, LayoutInflater.from(Yd_Lst_Ph_Ls_Q.this).inflate(
                            R.layout.cl_gxaddqr_cy, null));
                    setNicknameText(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblUserNc));
                    setAvatarImage(Yd_Lst_Ph_Ls_Q.this, (ImageView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_imgTx));
                    setClassNameInput(Yd_Lst_Ph_Ls_Q.this, (EditText) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_txtDhHm));
                    setCollegeNameInput(Yd_Lst_Ph_Ls_Q.this, (EditText) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_txtSsCs));
                    setRelationImage(Yd_Lst_Ph_Ls_Q.this, (ImageView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_imgWzGx));
                    setClassNameLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblDhHm));
                    setCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblSsCs));
                    if (AppData.getP_Bgxms()) {
                        getClassNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("班级名称");
                        getCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("院系名称");
                    } else {
                        getClassNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("部门名称");
                        getCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("处室名称");
                    }
                    getClassNameInput(Yd_Lst_Ph_Ls_Q.this).setText(getFriendClass(Yd_Lst_Ph_Ls_Q.this));
                    getCollegeNameInput(Yd_Lst_Ph_Ls_Q.this).setText(getFriendCollege(Yd_Lst_Ph_Ls_Q.this));
                    // The relation toggle starts at 1; tapping the image flips it between 1 and 0
                    // and swaps the icon to match.
                    setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 1);
                    // An empty avatar path falls back to the bundled default image; anything else
                    // is appended to the server base URL.
                    if (getFriendAvatar(Yd_Lst_Ph_Ls_Q.this).equals("")) {
                        getAvatarImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        showRemoteImage(Yd_Lst_Ph_Ls_Q.this,
                                "http://portal.example:8803/" + getFriendAvatar(Yd_Lst_Ph_Ls_Q.this),
                                getAvatarImage(Yd_Lst_Ph_Ls_Q.this));
                    }
                    getNicknameText(Yd_Lst_Ph_Ls_Q.this).setText(getFriendNickname(Yd_Lst_Ph_Ls_Q.this));
                    getRelationImage(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getRelationFlag(Yd_Lst_Ph_Ls_Q.this) == 1) {
                                getRelationImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_gg_qx10);
                                setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 0);
                            } else {
                                getRelationImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_gg_qx11);
                                setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 1);
                            }
                        }
                    });
                    setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(
                            Yd_Lst_Ph_Ls_Q.this)
                            .setTitle("添加Ta为好友")
                            .setView(getFriendDialogView(Yd_Lst_Ph_Ls_Q.this))
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            // The friend check runs as a task with request code 34
                                            // and reports back through the activity handler,
                                            // carrying the current user's id and the sign string.
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 1:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 2:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 3:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                    }
                                    // Starts whichever task was set by the switch above; if the
                                    // period type is outside 0..3 no task is assigned for this
                                    // tap.
                                    getFriendCheckTask(Yd_Lst_Ph_Ls_Q.this).start();
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton("取消", null).create());
                    getDialog(Yd_Lst_Ph_Ls_Q.this).show();
                }
                // 选择跑步查阅,仅学生排行
                if (textView.getText().toString().equals("跑步查阅")
                        && getRankScope(Yd_Lst_Ph_Ls_Q.this) == 2) {
                    Intent viewIntent = new Intent();
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            viewIntent.putExtra("id", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            // The VIP days and VIP flag are passed along with the profile fields
                            // for the record screen.
                            viewIntent.putExtra("vipts", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 1:
                            viewIntent.putExtra("id", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 2:
                            viewIntent.putExtra("id", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 3:
                            viewIntent.putExtra("id", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                    }

                    viewIntent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Stu_View.class);
                    startActivityForResult(viewIntent, 0);
                }
                // 选择Ta的主页
                if (textView.getText().toString().equals("Ta的主页")) {
                    // opt 0 opens the person's home page by user id only.
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 1:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 2:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 3:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                    }
                    intent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Stu_Page.class);
                    startActivityForResult(intent, 0);
                }

            }
        });

        // Listeners and the initial fetch are set up before the period state below is initialised.
        initListeners();
        fetchData();

        // 初始化界面元素
        filterLayout.setVisibility(View.GONE);
        collegeButton.setTextColor(Color.rgb(255, 255, 255));
        collegeButton.setBackgroundColor(Color.rgb(5, 225, 162));
        sortText2.setTextColor(Color.rgb(54, 54, 54));
        searchButton.setBackgroundResource(R.drawable.textview_yj_menu_green);

        // The screen starts on the term period in college scope.
        periodType = 0;
        // 取得当前日期
        calendar = Calendar.getInstance(Locale.CHINA);
        yearIndex = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 stores months as 1..12, e.g. January becomes 1.
        monthIndex = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        weekIndex = calendar.get(Calendar.WEEK_OF_YEAR);
        // Today's date is kept separately so the day button can show today even after the selected
        // date changes.
        todayYear = yearIndex;
        todayMonth = monthIndex;
        todayDay = currentDay;
        categoryIndex = 0;
        // Initial load uses the term arguments (3, 1), matching periodType 0.
        loadList(3, 1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 0 is returned whatever happened on this screen.
                setResult(0);
                finish();
            }
        });
        dateLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 包含日期选择的主要过滤条件生成.
                if (getPeriodType(Yd_Lst_Ph_Ls_Q.this) == 0 && getRankScope(Yd_Lst_Ph_Ls_Q.this) != 2) {
                    new DatePickerDialog(Yd_Lst_Ph_Ls_Q.this, dateSetListener,
                            getYear(Yd_Lst_Ph_Ls_Q.this), getMonth(Yd_Lst_Ph_Ls_Q.this) - 1,
                            getDay(Yd_Lst_Ph_Ls_Q.this)).show();
                }
                // The year/month picker opens only for period 2 outside individual scope.
                if (getPeriodType(Yd_Lst_Ph_Ls_Q.this) == 2 && getRankScope(Yd_Lst_Ph_Ls_Q.this) != 2) {
                    setMonthPickerView(Yd_Lst_Ph_Ls_Q.this, LayoutInflater.from(Yd_Lst_Ph_Ls_Q.this).inflate(
                            R.layout.gg_sel_ny, null));
                    // 初始化年月标签和加减按钮
                    setYearLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY));
                    setMonthLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM));
                    setYearAddButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY_Add));
                    setYearPrevButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY_Pre));
                    setMonthAddButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM_Add));
                    setMonthPrevButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM_Pre));
                    getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年");
                    // 设置标记
                    getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(getYear(Yd_Lst_Ph_Ls_Q.this));
                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                    // 设置标记
                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(getMonth(Yd_Lst_Ph_Ls_Q.this));
                    // 年份增加
                    getYearAddButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The year has no upper or lower bound here; each tap moves it by
                            // exactly one.
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer
                                    .valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1);
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "年");
                        }
                    });
                    // 年份减少
                    getYearPrevButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer
                                    .valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1);
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "年");
                        }
                    });
                    // 月份增加
                    getMonthAddButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The month stops at 12: from 11 or 12 the tag is set to 12 instead of
                            // being incremented.
                            if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1 >= 12) {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(12);
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                            } else {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1);
                                // Months below 10 are shown zero-padded, e.g. 9 shows as "09月",
                                // while the tag stays 9.
                                if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) < 10) {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    // 月份减少
                    getMonthPrevButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The month never goes below 1; from 1 it stays at 1 and is shown as
                            // "01月".
                            if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1 < 1) {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(1);
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                            } else {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1);
                                if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) < 10) {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(Yd_Lst_Ph_Ls_Q.this)
                            .setTitle("年月选择").setView(getMonthPickerView(Yd_Lst_Ph_Ls_Q.this))
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // 取得当前选择的年,月
                                    setYear(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()));
                                    setMonth(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()));
                                    setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                            + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                                    getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                    // The day, month and term student lists are always cleared,
                                    // plus the list for the current scope, before reloading.
                                    getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                        case 1:
                                            getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                        case 2:
                                            getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                    }
                                    // All reloads here pass 2 as the second argument, whichever
                                    // period is active.
                                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                            break;
                                        case 1:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                            break;
                                        case 2:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                            break;
                                        case 3:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                            break;
                                    }

                                }
                            }).create());
                    getDialog(Yd_Lst_Ph_Ls_Q.this).show();
                }
            }
        });
        // 院系排行
        collegeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching scope keeps the current year, month and day, and resets every loaded
                // count and page to 1 before the reload.
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 0);
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "学院");
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                getCollegeButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getCollegeButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        // This inner switch repeats the outer period type, so only its case 0 runs
                        // inside outer case 0; the same holds for the other outer cases.
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        // The month, week and day branches build the adapter but do not bind it to
                        // the list view here, unlike the term branch.
                        setCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 班级排行
        classButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Class scope (1) uses the same rebuild-and-reload flow as college scope, with the
                // class lists and adapters.
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 1);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "班级");
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getClassButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getClassButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getClassTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getClassWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getClassDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 学生排行
        emptyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Individual scope (2) uses the student adapters, and each branch binds its
                // adapter to the list view.
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 2);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "学生");
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getStudentButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getStudentButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getWeekStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getWeekStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 本学期/本年度
        sortText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary fields are reset to zero before the reload so old totals are not
                // shown for the new period.
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                getTermButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getTermIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 3 through setSelectedPeriod, then loads with the term arguments
                // (3, 1).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 3);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                // The term page is set to 1 again right before the reload, after the full reset
                // above.
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
            }
        });
        // 按月
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                getMonthButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getMonthIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 2 through setSelectedPeriod, then loads with the month arguments
                // (2, 2).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 2);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
            }
        });
        // 按周
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getWeekButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getWeekIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 1 through setSelectedPeriod, then loads with the week arguments
                // (1, 3).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 1);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                        + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getWeekStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getWeekStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
            }
        });
        // 按日
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                // The label first shows today's date and is then overwritten with the stored year,
                // month and day a few lines below.
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getTodayYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getTodayMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                        + String.valueOf(getTodayDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getDayButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getDayIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 0 through setSelectedPeriod, then loads with the day arguments
                // (0, 4).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 0);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                        + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
            }
        });

        // Pull-down resets every period to page 1 and posts message 30; loading more advances only
        // the current period's page and posts message 20.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Message msg = new Message();
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                // Message 30 is the full refresh request handled by the activity handler.
                msg.what = 30;
                getHandler(Yd_Lst_Ph_Ls_Q.this).sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                // 当前周期翻到下一页
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        setTermPage(Yd_Lst_Ph_Ls_Q.this, getTermPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 1:
                        setMonthPage(Yd_Lst_Ph_Ls_Q.this, getMonthPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 2:
                        setWeekPage(Yd_Lst_Ph_Ls_Q.this, getWeekPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 3:
                        setDayPage(Yd_Lst_Ph_Ls_Q.this, getDayPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                }
                Message msg = new Message();
                // Message 20 asks the handler to load the next page that was just set.
                msg.what = 20;
                getHandler(Yd_Lst_Ph_Ls_Q.this).sendMessage(msg);
            }
        });
        // The date label starts with the term wording to match the initial term load.
        monthText = "当前考核周期";
        dateLabel2.setVisibility(View.VISIBLE);
        dateLabel2.setText(monthText);
    }
}

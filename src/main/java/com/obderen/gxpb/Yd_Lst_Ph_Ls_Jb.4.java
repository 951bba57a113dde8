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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Yd_Lst_Ph_Ls_Jb extends Activity {
    private RelativeLayout emptyLayout;
    private EditText phoneEdit;
    public MyApplication AppData;
    private TextView averageInfoLabel;
    private EditText cityEdit;
    private TextView kilometerLabel;
    private TextView nicknameLabel;
    private TextView peopleCountLabel;
    private TextView phoneLabel;
    private TextView rankLabel;
    private ImageView friendAvatarImage;
    private String rankTitle;
    private String startDate;
    private String endDate;
    private String weekText;
    private String monthText;
    private String dayText;
    private String termText;
    private Adp_YdPm_A weekStudentAdapter;
    private String orderText;
    private Data_GetTzTok tzTokRequest;
    private Adp_YdPm_A monthStudentAdapter;
    private String whereText;
    private Adp_YdPm_A termStudentAdapter;
    private Adp_YxPm_A collegeWeekAdapter;
    private String tableName;
    private Adp_YxPm_A collegeMonthAdapter;
    private String userIdText;
    private Adp_YxPm_A collegeTermAdapter;
    private Adp_YxPm_A classWeekAdapter;
    private String periodText;
    private Adp_YxPm_A classMonthAdapter;
    private String friendNickname;
    private Adp_YxPm_A classTermAdapter;
    private String friendAvatar;
    private String friendCity;
    private String friendUnit;
    private ImageView backButton;
    private int displayYear;
    private Context context;
    private int displayMonth;
    private ImageView helpButton;
    private int displayDay;
    private TextView dayTab;
    private Calendar calendar;
    private TextView weekTab;
    private String todayText;
    private TextView monthTab;
    private boolean loading;
    private ImageView loadingImage;
    private TextView termTab;
    private int totalCount;
    private TextView loadingLabel;
    private ImageView dayIcon;
    private AlertDialog dialog;
    private PopupWindow photoPopup;
    private ImageView weekIcon;
    private View photoLayout;
    private ImageView monthIcon;
    private int currentTab;
    private ImageView photoImage;
    private ImageView termIcon;
    private View monthPickerView;
    private RelativeLayout photoBackground;
    private RefreshListView listView;
    private TextView yearLabel;
    private TextView monthLabel;
    private Data_Yd_Pm_Jb dayRankData;
    private TextView yearAddLabel;
    private Data_Yd_Pm_Jb weekRankData;
    private TextView yearPreLabel;
    private View menuLayout;
    private Data_Yd_Pm_Jb monthRankData;
    private PopupWindow menuPopup;
    private TextView monthAddLabel;
    private GridView menuGrid;
    private int currentYear;
    private TextView cancelLabel;
    private int currentMonth;
    private Adp_MoreMenu moreMenuAdapter;
    private int currentDay;
    private RelativeLayout.LayoutParams layoutParams;
    private int currentWeek;
    private Data_GgEdit editRequest;
    private TextView dateLabel;
    private Data_YdGz_Add followRequest;
    private TextView collegeTab;
    private Data_PdSfHy friendRequest;
    private TextView classTab;
    private View friendView;
    private TextView studentTab;
    private TextView monthPreLabel;
    private RelativeLayout bodyLayout;
    private ImageView checkIcon;
    private SecretUtil secretUtil = new SecretUtil();
    private ArrayList<Item_Gx_YxPm> collegeRankItems = new ArrayList<>();
    private ArrayList<Item_YdPx> studentRankItems = new ArrayList<>();
    private ArrayList<Item_YdPx> studentTermItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> classRankItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> deptRankItems = new ArrayList<>();
    private int dayCount = 0;
    private int weekCount = 0;
    private int dayPage = 1;
    private int weekPage = 1;
    private int monthPage = 1;
    private int termPage = 1;
    private String classLabel = "班级";
    private int stepMode = 0;
    private int rankMode = 0;
    private String[] moreText = {"Ta的主页", "计步查阅", "飞信Ta", "关注Ta", "加为好友", "赠送礼物", "喜欢Ta"};
    private int[] itemCount = {0, 0, 0, 0, 0, 0, 0};
    private int listType = 1;
    private String strName = "";
    private String strPhone = "";
    private String strCity = "";
    private String strUnit = "";
    private String strTzId = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yd_px_lst_ls);
        AppData = (MyApplication) getApplication();
        context = this;
        backButton = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgFh);
        helpButton = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_imgHelp);
        dayTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnR);
        weekTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnZ);
        monthTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnY);
        termTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnXq);
        dayIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgR);
        weekIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgZ);
        monthIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgY);
        termIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgXq);
        bodyLayout = (RelativeLayout) findViewById(R.id.Yd_Px_Lst_Ls_Re3);
        emptyLayout = (RelativeLayout) findViewById(R.id.Yd_Px_Lst_Ls_Re2);
        dateLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblRq);
        listView = (RefreshListView) findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        collegeTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnYx);
        classTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnBjPm);
        studentTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnXs);
        averageInfoLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblInfo);
        kilometerLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblGls);
        peopleCountLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblRs);
        rankLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblPm);
        loadingImage = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgLoad);
        loadingLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblLoad);
        averageInfoLabel.setText("");
        kilometerLabel.setText("");
        peopleCountLabel.setText("");
        rankLabel.setText("");
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://app.example:8801/help/help57.html");
                if (AppData.getP_Bgxms()) {
                    intent.putExtra("title", "高校排行操作手册");
                } else {
                    intent.putExtra("title", "企业排行操作手册");
                }
                intent.setClass(Yd_Lst_Ph_Ls_Jb.this, Gg_WebView.class);
                startActivityForResult(intent, 0);
            }
        });
        if (AppData.getP_Bgxms()) {
            classTab.setText("班级");
            collegeTab.setText("院系");
            studentTab.setText("学生");
            termTab.setText("本学期");
        } else {
            classTab.setText("部门");
            collegeTab.setText("处室");
            studentTab.setText("职工");
            termTab.setText("本年度");
        }
        photoLayout = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        photoPopup = new PopupWindow(photoLayout, -1, -1);
        photoPopup.setFocusable(true);
        photoImage = (ImageView) photoLayout.findViewById(R.id.Gg_img_photo_C);
        photoBackground = (RelativeLayout) photoLayout.findViewById(R.id.Gg_Rel_photo_C);
        photoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoPopup(Yd_Lst_Ph_Ls_Jb.this).dismiss();
            }
        });
        menuLayout = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        menuPopup = new PopupWindow(menuLayout, -1, -2);
        menuPopup.setFocusable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuGrid = (GridView) menuLayout.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        cancelLabel = (TextView) menuLayout.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMenuPopup(Yd_Lst_Ph_Ls_Jb.this).dismiss();
            }
        });
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getMenuPopup(jb).dismiss();
                TextView tvTitle = (TextView) itemView.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if (tvTitle.getText().toString().equals("关注Ta")
                        || tvTitle.getText().toString().equals("取消关注")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            if (getDayStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getDayStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getDayStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getDayStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getDayStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getDayStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getDayStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            if (getWeekStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getWeekStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getWeekStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getWeekStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getWeekStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getWeekStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getWeekStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            if (getMonthStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getMonthStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getMonthStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getMonthStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getMonthStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getMonthStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getMonthStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 3:
                            if (getTermStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getTermStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getTermStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getTermStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getTermStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getTermStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getTermStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
                if (tvTitle.getText().toString().equals("飞信Ta")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent.putExtra("jsrid", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getDayStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getDayStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getDayStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 1:
                            intent.putExtra("jsrid", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getWeekStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getWeekStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 2:
                            intent.putExtra("jsrid", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getMonthStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getMonthStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 3:
                            intent.putExtra("jsrid", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getTermStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getTermStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                    }
                    intent.setClass(jb, Yd_Fx_Add.class);
                    jb.startActivityForResult(intent, 0);
                }
                if (tvTitle.getText().toString().equals("加为好友")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            if (getDayStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 1:
                            if (getWeekStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 2:
                            if (getMonthStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 3:
                            if (getTermStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            setFriendCity(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                    }
                    setFriendView(jb, LayoutInflater.from(jb).inflate(R.layout.cl_gxaddqr_cy, null));
                    setNicknameLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblUserNc));
                    setFriendAvatarImage(jb, (ImageView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_imgTx));
                    setPhoneEdit(jb, (EditText) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_txtDhHm));
                    setCityEdit(jb, (EditText) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_txtSsCs));
                    setCheckIcon(jb, (ImageView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_imgWzGx));
                    setPhoneLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblDhHm));
                    setCityLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblSsCs));
                    if (jb.AppData.getP_Bgxms()) {
                        getClassNameLabel(jb).setText("班级名称");
                        getCollegeNameLabel(jb).setText("院系名称");
                    } else {
                        getClassNameLabel(jb).setText("部门名称");
                        getCollegeNameLabel(jb).setText("处室名称");
                    }
                    getUnitEdit(jb).setText(getFriendUnit(jb));
                    getCityEdit(jb).setText(getFriendCity(jb));
                    setCheckState(jb, 1);
                    if (getFriendAvatar(jb).equals("")) {
                        getFriendAvatarImage(jb).setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        displayImage(jb, "http://app.example:8803/" + getFriendAvatar(jb), getFriendAvatarImage(jb));
                    }
                    getNicknameLabel(jb).setText(getFriendNickname(jb));
                    getCheckIcon(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getCheckState(jb) == 1) {
                                getCheckIcon(jb).setImageResource(R.drawable.t_gg_qx10);
                                setCheckState(jb, 0);
                            } else {
                                getCheckIcon(jb).setImageResource(R.drawable.t_gg_qx11);
                                setCheckState(jb, 1);
                            }
                        }
                    });
                    setDialog(jb, new AlertDialog.Builder(jb)
                            .setTitle("添加Ta为好友")
                            .setView(getFriendView(jb))
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    switch (getPeriodType(jb)) {
                                        case 0:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    ((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                                    getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 1:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    ((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                                    getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 2:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    ((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                                    getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 3:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    ((Item_MyInfo) jb.AppData.getP_MyInfo().get(0)).getIUserId(),
                                                    getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                    }
                                    getFriendRequest(jb).start();
                                    di.dismiss();
                                }
                            })
                            .setNegativeButton("取消", null).create());
                    getDialog(jb).show();
                }
                if (tvTitle.getText().toString().equals("赠送礼物")) {
                    intent = new Intent();
                    intent.putExtra("uid", getTargetUserId(jb));
                    intent.putExtra("username", getFriendNickname(jb));
                    intent.setClass(jb, Yd_Lst_Lw.class);
                    jb.startActivityForResult(intent, 0);
                }
                if (tvTitle.getText().toString().equals("跑步查阅") && getListMode(jb) == 2) {
                    Intent intent2 = new Intent();
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent2.putExtra("id", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getDayStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getDayStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 1:
                            intent2.putExtra("id", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getWeekStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 2:
                            intent2.putExtra("id", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getMonthStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 3:
                            intent2.putExtra("id", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getTermStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getTermStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                    }
                    intent2.setClass(jb, Yd_MyJb.class);
                    jb.startActivityForResult(intent2, 0);
                }
                if (tvTitle.getText().toString().equals("Ta的主页")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 1:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 2:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 3:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                    }
                    intent.setClass(jb, Yd_Stu_Page.class);
                    jb.startActivityForResult(intent, 0);
                }
                if (tvTitle.getText().toString().equals("喜欢Ta")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getDayStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getDayStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 1:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getWeekStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getWeekStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 2:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getMonthStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getMonthStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 3:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getTermStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getTermStudentAdapter(jb).notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
        createTabBar();
        initAvatarPopwindow();
        bodyLayout.setVisibility(View.GONE);
        collegeTab.setTextColor(Color.rgb(255, 255, 255));
        collegeTab.setBackgroundColor(Color.rgb(5, 225, 162));
        dayTab.setTextColor(Color.rgb(54, 54, 54));
        dayIcon.setBackgroundResource(R.drawable.textview_yj_menu_green);
        currentTab = 0;
        calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        displayYear = currentYear;
        displayMonth = currentMonth;
        displayDay = currentDay;
        stepMode = 0;
        loadRankData(0, 1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                if (getPeriodType(jb) == 0 && getListMode(jb) != 2) {
                    new DatePickerDialog(jb, jb.dateSetListener, getSelectedYear(jb),
                            getSelectedMonth(jb) - 1, getSelectedDay(jb)).show();
                }
                if (getPeriodType(jb) == 2 && getListMode(jb) != 2) {
                    setMonthPickerView(jb, LayoutInflater.from(jb).inflate(R.layout.gg_sel_ny, null));
                    setYearLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY));
                    setMonthLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM));
                    setYearAddLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY_Add));
                    setYearPreLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY_Pre));
                    setMonthAddLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM_Add));
                    setMonthPreLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM_Pre));
                    getYearLabel(jb).setText(String.valueOf(getSelectedYear(jb)) + "年");
                    getYearLabel(jb).setTag(Integer.valueOf(getSelectedYear(jb)));
                    getMonthLabel(jb).setText(String.valueOf(getSelectedMonth(jb)) + "月");
                    getMonthLabel(jb).setTag(Integer.valueOf(getSelectedMonth(jb)));
                    getYearAddLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getYearLabel(jb).setTag(Integer.valueOf(getYearLabel(jb).getTag().toString()) + 1);
                            getYearLabel(jb).setText(getYearLabel(jb).getTag().toString() + "年");
                        }
                    });
                    getYearPreLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getYearLabel(jb).setTag(Integer.valueOf(getYearLabel(jb).getTag().toString()) - 1);
                            getYearLabel(jb).setText(getYearLabel(jb).getTag().toString() + "年");
                        }
                    });
                    getMonthAddLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) + 1 >= 12) {
                                getMonthLabel(jb).setTag(12);
                                getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                            } else {
                                getMonthLabel(jb).setTag(Integer.valueOf(getMonthLabel(jb).getTag().toString()) + 1);
                                if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) < 10) {
                                    getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    getMonthPreLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) - 1 < 1) {
                                getMonthLabel(jb).setTag(1);
                                getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                            } else {
                                getMonthLabel(jb).setTag(Integer.valueOf(getMonthLabel(jb).getTag().toString()) - 1);
                                if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) < 10) {
                                    getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    setDialog(jb, new AlertDialog.Builder(jb)
                            .setTitle("年月选择")
                            .setView(getMonthPickerView(jb))
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    setYearValue(jb, Integer.valueOf(getYearLabel(jb).getTag().toString()));
                                    setMonthValue(jb, Integer.valueOf(getMonthLabel(jb).getTag().toString()));
                                    setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年"
                                            + String.valueOf(getSelectedMonth(jb)) + "月");
                                    getDateLabel(jb).setText(getPeriodText(jb));
                                    getDayStudents(jb).clear();
                                    getMonthStudents(jb).clear();
                                    getTermStudents(jb).clear();
                                    switch (getListMode(jb)) {
                                        case 0:
                                            getMonthColleges(jb).clear();
                                            break;
                                        case 1:
                                            getMonthClasses(jb).clear();
                                            break;
                                        case 2:
                                            getMonthStudents(jb).clear();
                                            break;
                                    }
                                    loadTabData(jb, getPeriodType(jb), 3);
                                }
                            }).create());
                    getDialog(jb).show();
                }
            }
        });
        collegeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                setListMode(jb, 0);
                setClassLabel(jb, "学院");
                resetFilterSelection(jb);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getTopBar(jb).setVisibility(View.GONE);
                getCollegeTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getCollegeTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayColleges(jb).clear();
                        setDayCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayColleges(jb), 1, jb, getHandler(jb)));
                        getDayCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayCollegeAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekColleges(jb).clear();
                        setWeekCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekColleges(jb), 1, jb, getHandler(jb)));
                        getWeekCollegeAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthColleges(jb).clear();
                        setMonthCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthColleges(jb), 1, jb, getHandler(jb)));
                        getMonthCollegeAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermColleges(jb).clear();
                        setTermCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermColleges(jb), 1, jb, getHandler(jb)));
                        getTermCollegeAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getTopBar(jb).setVisibility(View.GONE);
                setListMode(jb, 1);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setClassLabel(jb, "班级");
                resetFilterSelection(jb);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getClassTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getClassTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayClasses(jb).clear();
                        setDayClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayClasses(jb), 1, jb, getHandler(jb)));
                        getDayClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekClasses(jb).clear();
                        setWeekClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekClasses(jb), 1, jb, getHandler(jb)));
                        getWeekClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthClasses(jb).clear();
                        setMonthClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthClasses(jb), 1, jb, getHandler(jb)));
                        getMonthClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermClasses(jb).clear();
                        setTermClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermClasses(jb), 1, jb, getHandler(jb)));
                        getTermClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        studentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                setListMode(jb, 2);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setClassLabel(jb, "学生");
                getTopBar(jb).setVisibility(View.GONE);
                resetFilterSelection(jb);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getStudentTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getStudentTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                getTopBar(jb).setVisibility(View.GONE);
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayStudents(jb).clear();
                        setDayStudentAdapter(jb, new Adp_YdPm_A(0, getDayStudents(jb), 1, jb, getHandler(jb)));
                        getDayStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekStudents(jb).clear();
                        setWeekStudentAdapter(jb, new Adp_YdPm_A(0, getWeekStudents(jb), 1, jb, getHandler(jb)));
                        getWeekStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthStudents(jb).clear();
                        setMonthStudentAdapter(jb, new Adp_YdPm_A(0, getMonthStudents(jb), 1, jb, getHandler(jb)));
                        getMonthStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermStudents(jb).clear();
                        setTermStudentAdapter(jb, new Adp_YdPm_A(0, getTermStudents(jb), 1, jb, getHandler(jb)));
                        getTermStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getTopBar(jb).setVisibility(View.GONE);
                getDateLabel(jb).setText(String.valueOf(getCurrentYear(jb)) + "年" + String.valueOf(getCurrentMonth(jb))
                        + "月" + String.valueOf(getCurrentDay(jb)) + "日");
                resetDayTabStyle(jb);
                getDayTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getDayIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 0);
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                        + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getDayColleges(jb).clear();
                        setDayCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayColleges(jb), 1, jb, getHandler(jb)));
                        getDayCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayCollegeAdapter(jb));
                        break;
                    case 1:
                        getDayClasses(jb).clear();
                        setDayClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayClasses(jb), 1, jb, getHandler(jb)));
                        getDayClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayClassAdapter(jb));
                        break;
                    case 2:
                        getDayStudents(jb).clear();
                        setDayStudentAdapter(jb, new Adp_YdPm_A(0, getDayStudents(jb), 1, jb, getHandler(jb)));
                        getDayStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        break;
                }
                setDayPage(jb, 1);
                loadTabData(jb, 0, 1);
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getTopBar(jb).setVisibility(View.GONE);
                resetDayTabStyle(jb);
                getWeekTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getWeekIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 1);
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getWeekColleges(jb).clear();
                        setWeekCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekColleges(jb), 1, jb, getHandler(jb)));
                        getWeekCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekCollegeAdapter(jb));
                        break;
                    case 1:
                        getWeekClasses(jb).clear();
                        setWeekClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekClasses(jb), 1, jb, getHandler(jb)));
                        getWeekClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekClassAdapter(jb));
                        break;
                    case 2:
                        getWeekStudents(jb).clear();
                        setWeekStudentAdapter(jb, new Adp_YdPm_A(0, getWeekStudents(jb), 1, jb, getHandler(jb)));
                        getWeekStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekStudentAdapter(jb));
                        break;
                }
                setWeekPage(jb, 1);
                loadTabData(jb, 1, 2);
            }
        });
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0Km/总共0Km");
                getCheckLabel(jb).setText("考核0人/总共0人");
                resetDayTabStyle(jb);
                getTopBar(jb).setVisibility(View.GONE);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getMonthTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getMonthIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 2);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getSummaryBar(jb).setVisibility(View.VISIBLE);
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getMonthColleges(jb).clear();
                        setMonthCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthColleges(jb), 1, jb, getHandler(jb)));
                        getMonthCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthCollegeAdapter(jb));
                        break;
                    case 1:
                        getMonthClasses(jb).clear();
                        setMonthClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthClasses(jb), 1, jb, getHandler(jb)));
                        getMonthClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthClassAdapter(jb));
                        break;
                    case 2:
                        getMonthStudents(jb).clear();
                        setMonthStudentAdapter(jb, new Adp_YdPm_A(0, getMonthStudents(jb), 1, jb, getHandler(jb)));
                        getMonthStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthStudentAdapter(jb));
                        break;
                }
                setMonthPage(jb, 1);
                loadTabData(jb, 2, 3);
            }
        });
        termTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                resetDayTabStyle(jb);
                getTopBar(jb).setVisibility(View.GONE);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getSummaryBar(jb).setVisibility(View.VISIBLE);
                getTermTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getTermIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 3);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                setPeriodText(jb, "当前考核周期");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getTermColleges(jb).clear();
                        setTermCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermColleges(jb), 1, jb, getHandler(jb)));
                        getTermCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermCollegeAdapter(jb));
                        break;
                    case 1:
                        getTermClasses(jb).clear();
                        setTermClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermClasses(jb), 1, jb, getHandler(jb)));
                        getTermClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermClassAdapter(jb));
                        break;
                    case 2:
                        getTermStudents(jb).clear();
                        setTermStudentAdapter(jb, new Adp_YdPm_A(0, getTermStudents(jb), 1, jb, getHandler(jb)));
                        getTermStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermStudentAdapter(jb));
                        break;
                }
                setTermPage(jb, 1);
                loadTabData(jb, 3, 4);
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                Message message = new Message();
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                message.what = 30;
                getHandler(jb).sendMessage(message);
            }

            @Override
            public void onLoadingMore() {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                switch (getPeriodType(jb)) {
                    case 0:
                        setDayPage(jb, getDayPage(jb) + 1);
                        break;
                    case 1:
                        setWeekPage(jb, getWeekPage(jb) + 1);
                        break;
                    case 2:
                        setMonthPage(jb, getMonthPage(jb) + 1);
                        break;
                    case 3:
                        setTermPage(jb, getTermPage(jb) + 1);
                        break;
                }
                Message message = new Message();
                message.what = 20;
                getHandler(jb).sendMessage(message);
            }
        });
        todayText = String.valueOf(currentYear) + "年" + String.valueOf(currentMonth) + "月" + String.valueOf(currentDay) + "日";
        dateLabel.setVisibility(View.VISIBLE);
        dateLabel.setText(todayText);
    }
}

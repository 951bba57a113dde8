package com.obderen.gxpb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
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
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Yd_Lst_Ph_Ls_Q extends Activity {
	private RelativeLayout footerLayout;
	private View shareView;
	public MyApplication AppData;
	private TextView assessText;
	private TextView loadingText;
	public boolean B_LoadR;
	public boolean B_LoadXq;
	public boolean B_LoadY;
	public boolean B_LoadZ;
	private TextView distanceText;
	private EditText commentInput;
	private EditText searchInput;
	private TextView cancelText;
	public int I_Ms;
	private String userName;
	private String userSex;
	private String userHead;
	private Adp_YxPm_A termClassAdapter;
	private String userClass;
	private Adp_YxPm_A termCollegeAdapter;
	private Adp_YxPm_A monthClassAdapter;
	private String userCollege;
	private Adp_YxPm_A monthCollegeAdapter;
	private Adp_YxPm_A weekClassAdapter;
	private Adp_YxPm_A weekCollegeAdapter;
	private Adp_YxPm_A dayClassAdapter;
	private String vipInfo;
	private Context context;
	private ImageView backButton;
	private TextView dayTabText;
	private TextView termTabText;
	private int year;
	private TextView monthTabText;
	private int month;
	private TextView weekTabText;
	private int dayOfMonth;
	private TextView titleText;
	private Calendar calendar;
	private ImageView termTabLine;
	private String dateText;
	private ImageView monthTabLine;
	private ImageView previewImage;
	private ImageView weekTabLine;
	private TextView previewCloseText;
	private ImageView dayTabLine;
	private PopupWindow imagePopup;
	private RefreshListView listView;
	private TextView collegeTypeText;
	private View previewView;
	private Data_Yd_Pm_Q termStudentTask;
	private ImageView closeButton;
	private Data_Yd_Pm_Q monthStudentTask;
	private TextView classTypeText;
	private RelativeLayout headerRoot;
	private Data_Yd_Pm_Q weekStudentTask;
	private Data_Yd_Pm_Q dayStudentTask;
	private TextView studentTypeText;
	private TextView emptyText;
	private Data_Yd_Pm_Ls_Q termClassTask;
	private int loadState;
	private View menuView;
	private Data_Yd_Pm_Ls_Q termCollegeTask;
	private PopupWindow menuPopup;
	private Data_Yd_Pm_Ls_Q monthClassTask;
	private GridView gridView;
	private Data_Yd_Pm_Ls_Q monthCollegeTask;
	private TextView menuTitleText;
	private Data_Yd_Pm_Ls_Q weekClassTask;
	private Adp_MoreMenu moreMenuAdapter;
	private Data_Yd_Pm_Ls_Q weekCollegeTask;
	private RelativeLayout.LayoutParams gridLayoutParams;
	private Data_Yd_Pm_Ls_Q dayClassTask;
	private Data_GgEdit editTask;
	private Data_Yd_Pm_Ls_Q dayCollegeTask;
	private TextView rankText;
	private Data_YdGz_Add followTask;
	private RelativeLayout filterLayout;
	private Data_PdSfHy identityCheckTask;
	private SecretUtil secretUtil = new SecretUtil();
	private ArrayList<Item_Gx_YxPm> topItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankA = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankB = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankC = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_YdPx> dayPosts = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> followList = new ArrayList<Item_YdPx>();
	private ArrayList<Item_Gx_YxPm> friendItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> followItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> fanItems = new ArrayList<Item_Gx_YxPm>();
	private int dayIndex = 0;
	private int loadedPages = 1;
	private int pageNoA = 1;
	private int pageNoB = 1;
	private int[] menuIcons = new int[]{R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt31,
			R.drawable.t_gg_menu_qt38};
	private int[] menuCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
	private String filterText = "";
	private String lastNote = "";

	// Tabs by getTabIndex: 0 term, 1 month, 2 week, 3 day.
	// List types by getListType: 0 college, 1 class, 2 student.
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final Yd_Lst_Ph_Ls_Q activity = Yd_Lst_Ph_Ls_Q.this;
			Intent intent = new Intent();
			switch (msg.what) {
				case 1 : {
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					int listType = getListType(activity);
					if (listType == 0) {
						getTermColleges(activity).clear();
						setTermColleges(activity, getTermCollegeTask(activity).getLc());
						if (getTermColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							getEmptyText(activity).setVisibility(View.GONE);
							if (getTermColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getTermColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getTermColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getTermColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getTermColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getTermColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getTermColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getTermColleges(activity).get(0).getstrZrs() + "人");
								getTermColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setTermCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getTermColleges(activity), 0, activity, getHandler(activity)));
						getTermCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermCollegeAdapter(activity));
					} else if (listType == 1) {
						getTermClasses(activity).clear();
						setTermClasses(activity, getTermClassTask(activity).getLc());
						if (getTermClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							getEmptyText(activity).setVisibility(View.GONE);
							if (getTermClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getTermClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getTermClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getTermClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getTermClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getTermClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getTermClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getTermClasses(activity).get(0).getstrZrs() + "人");
								getTermClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setTermClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getTermClasses(activity), 0, activity, getHandler(activity)));
						getTermClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						getTermStudents(activity).clear();
						setTermStudents(activity, getTermStudentTask(activity).getLc());
						if (getTermStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setTermStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getTermStudents(activity), 0,
								activity, getHandler(activity)));
						getTermStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermStudentAdapter(activity));
					}
					break;
				}
				case 2 : {
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					int listType = getListType(activity);
					if (listType == 0) {
						getMonthColleges(activity).clear();
						setMonthColleges(activity, getMonthCollegeTask(activity).getLc());
						if (getMonthColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getMonthColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getMonthColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getMonthColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getMonthColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getMonthColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getMonthColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getMonthColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getMonthColleges(activity).get(0).getstrZrs() + "人");
								getMonthColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getMonthColleges(activity), 0, activity, getHandler(activity)));
						getMonthCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
					} else if (listType == 1) {
						getMonthClasses(activity).clear();
						setMonthClasses(activity, getMonthClassTask(activity).getLc());
						if (getMonthClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getMonthClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getMonthClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getMonthClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getMonthClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getMonthClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getMonthClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getMonthClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getMonthClasses(activity).get(0).getstrZrs() + "人");
								getMonthClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getMonthClasses(activity), 0, activity, getHandler(activity)));
						getMonthClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						getMonthStudents(activity).clear();
						setMonthStudents(activity, getMonthStudentTask(activity).getLc());
						if (getMonthStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getMonthStudents(activity), 0,
								activity, getHandler(activity)));
						getMonthStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthStudentAdapter(activity));
					}
					break;
				}
				case 3 : {
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					int listType = getListType(activity);
					if (listType == 0) {
						getWeekColleges(activity).clear();
						setWeekColleges(activity, getWeekCollegeTask(activity).getLc());
						if (getWeekColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getWeekColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getWeekColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getWeekColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getWeekColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getWeekColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getWeekColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getWeekColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getWeekColleges(activity).get(0).getstrZrs() + "人");
								getWeekColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getWeekColleges(activity), 0, activity, getHandler(activity)));
						getWeekCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
					} else if (listType == 1) {
						getWeekClasses(activity).clear();
						setWeekClasses(activity, getWeekClassTask(activity).getLc());
						if (getWeekClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getWeekClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getWeekClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getWeekClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getWeekClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getWeekClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getWeekClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getWeekClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getWeekClasses(activity).get(0).getstrZrs() + "人");
								getWeekClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getWeekClasses(activity), 0, activity, getHandler(activity)));
						getWeekClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						getWeekStudents(activity).clear();
						setWeekStudents(activity, getWeekStudentTask(activity).getLc());
						if (getWeekStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getWeekStudents(activity), 0,
								activity, getHandler(activity)));
						getWeekStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekStudentAdapter(activity));
					}
					break;
				}
				case 4 : {
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					int listType = getListType(activity);
					if (listType == 0) {
						getDayColleges(activity).clear();
						setDayColleges(activity, getDayCollegeTask(activity).getLc());
						if (getDayColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getDayColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getDayColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getDayColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getDayColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getDayColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getDayColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getDayColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getDayColleges(activity).get(0).getstrZrs() + "人");
								getDayColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getDayColleges(activity), 0, activity, getHandler(activity)));
						getDayCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayCollegeAdapter(activity));
					} else if (listType == 1) {
						getDayClasses(activity).clear();
						setDayClasses(activity, getDayClassTask(activity).getLc());
						if (getDayClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getDayClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getDayClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getDayClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getDayClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getDayClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getDayClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getDayClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getDayClasses(activity).get(0).getstrZrs() + "人");
								getDayClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getDayClasses(activity), 0, activity, getHandler(activity)));
						getDayClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						getDayStudents(activity).clear();
						setDayStudents(activity, getDayStudentTask(activity).getLc());
						if (getDayStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getDayStudents(activity), 0,
								activity, getHandler(activity)));
						getDayStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayStudentAdapter(activity));
					}
					break;
				}
				case 9 : {
					int listType = getListType(activity);
					if (listType == 0) {
						intent.putExtra("id", msg.arg2);
						intent.setClass(activity, Yd_Gx_YxBjPhLst.class);
						activity.startActivityForResult(intent, 0);
					} else if (listType == 1) {
						Intent classIntent = new Intent();
						classIntent.putExtra("id", msg.arg2);
						classIntent.putExtra("type", 0);
						classIntent.putExtra("opt", 0);
						classIntent.setClass(activity, Yd_Gx_BjXsPhLst.class);
						activity.startActivityForResult(classIntent, 0);
					}
					break;
				}
				case 20 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (getLoadingState(activity) == 0) {
							if (!B_LoadXq) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 3, 28);
								} else {
									B_LoadXq = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 1) {
						if (getLoadingState(activity) == 0) {
							if (!B_LoadY) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 2, 28);
								} else {
									B_LoadY = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 2) {
						if (getLoadingState(activity) == 0) {
							if (!B_LoadZ) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 1, 28);
								} else {
									B_LoadZ = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 3) {
						if (getLoadingState(activity) == 0) {
							if (!B_LoadR) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 0, 28);
								} else {
									B_LoadR = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					}
					break;
				}
				case 27 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getTermCollegeTask(activity).getLc().size() > 0) {
								setTermCount(activity, getTermCollegeTask(activity).getLc().size());
								setTermColleges(activity, getTermCollegeTask(activity).getLc());
								if (getTermColleges(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
									if (getTermColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getTermColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getTermColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getTermColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getTermColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getTermColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getTermColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getTermColleges(activity).get(0).getstrZrs() + "人");
										getTermColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getTermCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getTermClassTask(activity).getLc().size() > 0) {
								setTermCount(activity, getTermClassTask(activity).getLc().size());
								setTermClasses(activity, getTermClassTask(activity).getLc());
								if (getTermClasses(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
									if (getTermClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getTermClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getTermClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getTermClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getTermClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getTermClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getTermClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getTermClasses(activity).get(0).getstrZrs() + "人");
										getTermClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getTermClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2 && getTermStudentTask(activity).getLc().size() > 0) {
							getTopItemLayout(activity).setVisibility(View.GONE);
							setTermCount(activity, getTermStudentTask(activity).getLc().size());
							setTermStudents(activity, getTermStudentTask(activity).getLc());
							if (getTermStudents(activity).size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
							} else {
								getEmptyImage(activity).setVisibility(View.VISIBLE);
								getEmptyText(activity).setVisibility(View.VISIBLE);
								getEmptyText(activity).setText("没有数据可以加载...");
							}
							getTermStudentAdapter(activity).notifyDataSetChanged();
						}
						if (getTermCount(activity) == 100) {
							B_LoadXq = false;
						} else {
							B_LoadXq = true;
						}
					} else if (tab == 1) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getMonthCollegeTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setMonthCount(activity, getMonthCollegeTask(activity).getLc().size());
								setMonthColleges(activity, getMonthCollegeTask(activity).getLc());
								if (getMonthColleges(activity).size() > 0) {
									if (getMonthColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getMonthColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getMonthColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getMonthColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getMonthColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getMonthColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getMonthColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getMonthColleges(activity).get(0).getstrZrs() + "人");
										getMonthColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getMonthClassTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setMonthCount(activity, getMonthClassTask(activity).getLc().size());
								setMonthClasses(activity, getMonthClassTask(activity).getLc());
								if (getMonthClasses(activity).size() > 0) {
									if (getMonthClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getMonthClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getMonthClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getMonthClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getMonthClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getMonthClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getMonthClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getMonthClasses(activity).get(0).getstrZrs() + "人");
										getMonthClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getMonthStudentTask(activity).getLc().size() > 0) {
								setMonthCount(activity, getMonthStudentTask(activity).getLc().size());
								setMonthStudents(activity, getMonthStudentTask(activity).getLc());
								if (getMonthStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						if (getMonthCount(activity) == 100) {
							B_LoadY = false;
						} else {
							B_LoadY = true;
						}
					} else if (tab == 2) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getWeekCollegeTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setWeekCount(activity, getWeekCollegeTask(activity).getLc().size());
								setWeekColleges(activity, getWeekCollegeTask(activity).getLc());
								if (getWeekColleges(activity).size() > 0) {
									if (getWeekColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getWeekColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getWeekColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getWeekColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getWeekColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getWeekColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getWeekColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getWeekColleges(activity).get(0).getstrZrs() + "人");
										getWeekColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getWeekClassTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setWeekCount(activity, getWeekClassTask(activity).getLc().size());
								setWeekClasses(activity, getWeekClassTask(activity).getLc());
								if (getWeekClasses(activity).size() > 0) {
									if (getWeekClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getWeekClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getWeekClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getWeekClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getWeekClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getWeekClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getWeekClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getWeekClasses(activity).get(0).getstrZrs() + "人");
										getWeekClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getWeekStudentTask(activity).getLc().size() > 0) {
								setWeekCount(activity, getWeekStudentTask(activity).getLc().size());
								setWeekStudents(activity, getWeekStudentTask(activity).getLc());
								if (getWeekStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						if (getWeekCount(activity) == 100) {
							B_LoadZ = false;
						} else {
							B_LoadZ = true;
						}
					} else if (tab == 3) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getDayCollegeTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayCollegeTask(activity).getLc().size());
								setDayColleges(activity, getDayCollegeTask(activity).getLc());
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								if (getDayColleges(activity).size() > 0) {
									if (getDayColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getDayColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getDayColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getDayColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getDayColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getDayColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getDayColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getDayColleges(activity).get(0).getstrZrs() + "人");
										getDayColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getDayClassTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayClassTask(activity).getLc().size());
								setDayClasses(activity, getDayClassTask(activity).getLc());
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								if (getDayClasses(activity).size() > 0) {
									if (getDayClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getDayClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getDayClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getDayClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getDayClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getDayClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getDayClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getDayClasses(activity).get(0).getstrZrs() + "人");
										getDayClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getDayStudentTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayStudentTask(activity).getLc().size());
								setDayStudents(activity, getDayStudentTask(activity).getLc());
								if (getDayStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						if (getDayCount(activity) == 100) {
							B_LoadR = false;
						} else {
							B_LoadR = true;
						}
					}
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					break;
				}
				case 28 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (B_LoadXq) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getTermCollegeTask(activity).getLc().size() > 0) {
									setDayCount(activity, getTermCollegeTask(activity).getLc().size());
									for (int index = 0; index < getTermCount(activity); index++) {
										getTermColleges(activity)
												.add((Item_Gx_YxPm) getTermCollegeTask(activity).getLc().get(index));
									}
									getTermCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getTermClassTask(activity).getLc().size() > 0) {
									setTermCount(activity, getTermClassTask(activity).getLc().size());
									for (int index = 0; index < getTermCount(activity); index++) {
										getTermClasses(activity)
												.add((Item_Gx_YxPm) getTermClassTask(activity).getLc().get(index));
									}
									getTermClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getTermStudentTask(activity).getLc().size() > 0) {
								setTermCount(activity, getTermStudentTask(activity).getLc().size());
								for (int index = 0; index < getTermCount(activity); index++) {
									getTermStudents(activity)
											.add((Item_YdPx) getTermStudentTask(activity).getLc().get(index));
								}
								getTermStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getTermCount(activity) == 100) {
								B_LoadXq = false;
							} else {
								B_LoadXq = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 1) {
						if (B_LoadY) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getMonthCollegeTask(activity).getLc().size() > 0) {
									setMonthCount(activity, getMonthCollegeTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getMonthColleges(activity)
												.add((Item_Gx_YxPm) getMonthCollegeTask(activity).getLc().get(index));
									}
									getMonthCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getMonthClassTask(activity).getLc().size() > 0) {
									setMonthCount(activity, getMonthClassTask(activity).getLc().size());
									for (int index = 0; index < getMonthCount(activity); index++) {
										getMonthClasses(activity)
												.add((Item_Gx_YxPm) getMonthClassTask(activity).getLc().get(index));
									}
									getMonthClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getMonthStudentTask(activity).getLc().size() > 0) {
								setMonthCount(activity, getMonthStudentTask(activity).getLc().size());
								for (int index = 0; index < getMonthCount(activity); index++) {
									getMonthStudents(activity)
											.add((Item_YdPx) getMonthStudentTask(activity).getLc().get(index));
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getMonthCount(activity) == 100) {
								B_LoadY = false;
							} else {
								B_LoadY = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 2) {
						if (B_LoadZ) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getWeekCollegeTask(activity).getLc().size() > 0) {
									setWeekCount(activity, getWeekCollegeTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getWeekColleges(activity)
												.add((Item_Gx_YxPm) getWeekCollegeTask(activity).getLc().get(index));
									}
									getWeekCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getWeekClassTask(activity).getLc().size() > 0) {
									setWeekCount(activity, getWeekClassTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getWeekClasses(activity)
												.add((Item_Gx_YxPm) getWeekClassTask(activity).getLc().get(index));
									}
									getWeekClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getWeekStudentTask(activity).getLc().size() > 0) {
								setWeekCount(activity, getWeekStudentTask(activity).getLc().size());
								for (int index = 0; index < getWeekCount(activity); index++) {
									getWeekStudents(activity)
											.add((Item_YdPx) getWeekStudentTask(activity).getLc().get(index));
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getWeekCount(activity) == 100) {
								B_LoadZ = false;
							} else {
								B_LoadZ = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 3) {
						if (B_LoadR) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getDayCollegeTask(activity).getLc().size() > 0) {
									setDayCount(activity, getDayCollegeTask(activity).getLc().size());
									for (int index = 0; index < getDayCount(activity); index++) {
										getDayColleges(activity)
												.add((Item_Gx_YxPm) getDayCollegeTask(activity).getLc().get(index));
									}
									getDayCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getDayClassTask(activity).getLc().size() > 0) {
									setDayCount(activity, getDayClassTask(activity).getLc().size());
									for (int index = 0; index < getDayCount(activity); index++) {
										getDayClasses(activity)
												.add((Item_Gx_YxPm) getDayClassTask(activity).getLc().get(index));
									}
									getDayClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getDayStudentTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayStudentTask(activity).getLc().size());
								for (int index = 0; index < getDayCount(activity); index++) {
									getDayStudents(activity)
											.add((Item_YdPx) getDayStudentTask(activity).getLc().get(index));
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getDayCount(activity) == 100) {
								B_LoadR = false;
							} else {
								B_LoadR = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					}
					break;
				}
				case 30 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (getLoadingState(activity) == 0) {
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getTermColleges(activity).clear();
								setTermCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getTermColleges(activity), 0, activity, getHandler(activity)));
								getTermCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermCollegeAdapter(activity));
							} else if (listType == 1) {
								getTermClasses(activity).clear();
								setTermClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getTermClasses(activity), 0, activity, getHandler(activity)));
								getTermClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermClassAdapter(activity));
							} else if (listType == 2) {
								getTermStudents(activity).clear();
								setTermStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getTermStudents(activity), 0, activity, getHandler(activity)));
								getTermStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermStudentAdapter(activity));
							}
							loadRankData(activity, 3, 1);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 1) {
						if (getLoadingState(activity) == 0) {
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getMonthColleges(activity).clear();
								setMonthCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getMonthColleges(activity), 0, activity, getHandler(activity)));
								getMonthCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
							} else if (listType == 1) {
								getMonthClasses(activity).clear();
								setMonthClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getMonthClasses(activity), 0, activity, getHandler(activity)));
								getMonthClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthClassAdapter(activity));
							} else if (listType == 2) {
								getMonthStudents(activity).clear();
								setMonthStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getMonthStudents(activity), 0, activity, getHandler(activity)));
								getMonthStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthStudentAdapter(activity));
							}
							loadRankData(activity, 2, 2);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 2) {
						if (getLoadingState(activity) == 0) {
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getWeekColleges(activity).clear();
								setWeekCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getWeekColleges(activity), 0, activity, getHandler(activity)));
								getWeekCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
							} else if (listType == 1) {
								getWeekClasses(activity).clear();
								setWeekClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getWeekClasses(activity), 0, activity, getHandler(activity)));
								getWeekClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekClassAdapter(activity));
							} else if (listType == 2) {
								getWeekStudents(activity).clear();
								setWeekStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getWeekStudents(activity), 0, activity, getHandler(activity)));
								getWeekStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekStudentAdapter(activity));
							}
							loadRankData(activity, 1, 3);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 3) {
						if (getLoadingState(activity) == 0) {
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getDayColleges(activity).clear();
								setDayCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getDayColleges(activity), 0, activity, getHandler(activity)));
								getDayCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayCollegeAdapter(activity));
							} else if (listType == 1) {
								getDayClasses(activity).clear();
								setDayClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getDayClasses(activity), 0, activity, getHandler(activity)));
								getDayClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayClassAdapter(activity));
							} else if (listType == 2) {
								getDayStudents(activity).clear();
								setDayStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getDayStudents(activity), 0, activity, getHandler(activity)));
								getDayStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayStudentAdapter(activity));
							}
							loadRankData(activity, 0, 4);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case 33 : {
					getMenuGrid(activity).setNumColumns(getMenuIcons(activity).length);
					setMenuGridParams(activity, (RelativeLayout.LayoutParams) getMenuGrid(activity).getLayoutParams());
					getMenuGridParams(activity).height = (int) (((Item_MyInfo) AppData.getP_MyInfo().get(0))
							.getFblXs() * 80.0);
					getMenuGridParams(activity).width = (int) (getMenuIcons(activity).length * 80
							* ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getFblXs());
					getMenuGrid(activity).setLayoutParams(getMenuGridParams(activity));
					setSelectedPosition(activity, msg.arg1);
					setSelectedUserId(activity, msg.arg2);
					setSelectedUserName(activity, msg.obj.toString());
					int tab = getTabIndex(activity);
					if (tab == 0) {
						setWxNoticeId(activity, getTermStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 1) {
						setWxNoticeId(activity, getMonthStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 2) {
						setWxNoticeId(activity, getWeekStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 3) {
						setWxNoticeId(activity, getDayStudents(activity).get(msg.arg1).getstrWxTzId());
					}
					setMenuAdapter(activity, new Adp_MoreMenu(activity, getMenuIcons(activity),
							getMenuTitles(activity), getMenuCounts(activity)));
					getMenuGrid(activity).setAdapter(getMenuAdapter(activity));
					getMenuPopup(activity).showAtLocation(getMenuAnchor(activity), Gravity.BOTTOM, 0, 0);
					break;
				}
				case 34 : {
					int state = getFriendCheckTask(activity).getIzt();
					if (state == -1) {
						new Data_StuToHyAdd(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
								getMyName(activity), getTargetUserId(activity), 0, getTargetUserName(activity),
								getMyName(activity), activity, getHandler(activity), 0, AppData.getstrQm()).start();
						new Data_SysMsg_Add(getTargetUserId(activity), "好友加入请求通知",
								"好友:" + getMyName(activity)
										+ "请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!",
								activity, getHandler(activity), 0, AppData.getstrQm()).start();
						if (!getWxNoticeId(activity).equals("")) {
							setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 501, AppData.getstrQm()));
							getTokenTask(activity).start();
						}
						Toast.makeText(activity, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
					} else if (state == 0) {
						Toast.makeText(activity, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
					} else if (state == 1) {
						Toast.makeText(activity, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
					}
					break;
				}
				case 50 : {
					setSelectedPosition(activity, msg.arg1);
					if (getListType(activity) == 2) {
						int tab = getTabIndex(activity);
						if (tab == 0) {
							showImage(activity, "http://images.example:8803/"
									+ getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 1) {
							showImage(activity, "http://images.example:8803/"
									+ getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 2) {
							showImage(activity, "http://images.example:8803/"
									+ getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 3) {
							showImage(activity, "http://images.example:8803/"
									+ getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						}
					}
					break;
				}
				case 51 : {
					setSelectedPosition(activity, msg.arg1);
					Intent profileIntent = new Intent();
					if (getListType(activity) == 2) {
						int tab = getTabIndex(activity);
						if (tab == 0) {
							profileIntent.putExtra("id", getTermStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getTermStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getTermStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getTermStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getTermStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getTermStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 1) {
							profileIntent.putExtra("id", getMonthStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getMonthStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getMonthStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 2) {
							profileIntent.putExtra("id", getWeekStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getWeekStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getWeekStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 3) {
							profileIntent.putExtra("id", getDayStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getDayStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getDayStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getDayStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getDayStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getDayStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						}
						profileIntent.setClass(activity, Yd_Stu_View.class);
						activity.startActivityForResult(profileIntent, 0);
					}
					break;
				}
				case 501 : {
					setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
					new Data_GzhTz_Xrw(getServiceToken(activity), getWxNoticeId(activity), "好友加入请求通知",
							"您有新的好友加入申请", "请登录位动酷跑进行处理", "无", "请尽快处理",
							"来自您加入的组织成员", "").start();
					break;
				}
				case 502 : {
					setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
					new Data_GzhTz_Xrw(getServiceToken(activity), getWxNoticeId(activity), "有人关注了你", "您有一个新的粉丝",
							"请登录位动酷跑在我的粉丝中进行查阅", "无", "无", "来自您加入的组织成员", "").start();
					break;
				}
				case 37 : {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
					Date date = new Date();
					final String sDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
					String D = sDate.replace("/", "-");

					switch (getTabIndex(activity)) {
						case 0 : {
							if (getTermStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getTermStudents(activity).get(msg.arg1).setisDz(1);
								getTermStudents(activity).get(msg.arg1)
										.setIdzsl(getTermStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getTermStudents(activity).get(msg.arg1).setisDz(0);
								if (getTermStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getTermStudents(activity).get(msg.arg1)
											.setIdzsl(getTermStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 1 : {
							if (getMonthStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getMonthStudents(activity).get(msg.arg1).setisDz(1);
								getMonthStudents(activity).get(msg.arg1)
										.setIdzsl(getMonthStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getMonthStudents(activity).get(msg.arg1).setisDz(0);
								if (getMonthStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getMonthStudents(activity).get(msg.arg1)
											.setIdzsl(getMonthStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 2 : {
							if (getWeekStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getWeekStudents(activity).get(msg.arg1).setisDz(1);
								getWeekStudents(activity).get(msg.arg1)
										.setIdzsl(getWeekStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getWeekStudents(activity).get(msg.arg1).setisDz(0);
								if (getWeekStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getWeekStudents(activity).get(msg.arg1)
											.setIdzsl(getWeekStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 3 : {
							if (getDayStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getDayStudents(activity).get(msg.arg1).setisDz(1);
								getDayStudents(activity).get(msg.arg1)
										.setIdzsl(getDayStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getDayStudents(activity).get(msg.arg1).setisDz(0);
								if (getDayStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getDayStudents(activity).get(msg.arg1)
											.setIdzsl(getDayStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						default :
							break;
					}
					break;
				}
				case 38 : {
					switch (getTabIndex(activity)) {
						case 0 : {
							if (getTermStudents(activity).get(msg.arg1).getIuserId() == ((Item_MyInfo) AppData
									.getP_MyInfo().get(0)).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getTermStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getTermStudents(activity).get(msg.arg1)
										.setIgzsl(getTermStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getTermStudents(activity).get(msg.arg1).setIsfgz(1);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getTermStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"JYAC_HYT.dbo.Yd_YdGz", getHandler(activity), 0, 0,
										AppData.getstrQm(), 0).start();
								if (getTermStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getTermStudents(activity).get(msg.arg1)
											.setIgzsl(getTermStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getTermStudents(activity).get(msg.arg1).setIsfgz(0);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 1 : {
							if (getMonthStudents(activity).get(msg.arg1).getIuserId() == ((Item_MyInfo) AppData
									.getP_MyInfo().get(0)).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getMonthStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getMonthStudents(activity).get(msg.arg1)
										.setIgzsl(getMonthStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getMonthStudents(activity).get(msg.arg1).setIsfgz(1);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getMonthStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								if (getMonthStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getMonthStudents(activity).get(msg.arg1)
											.setIgzsl(getMonthStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getMonthStudents(activity).get(msg.arg1).setIsfgz(0);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 2 : {
							if (getWeekStudents(activity).get(msg.arg1).getIuserId() == ((Item_MyInfo) AppData
									.getP_MyInfo().get(0)).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getWeekStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getWeekStudents(activity).get(msg.arg1)
										.setIgzsl(getWeekStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getWeekStudents(activity).get(msg.arg1).setIsfgz(1);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getWeekStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"JYAC_HYT.dbo.Yd_YdGz", getHandler(activity), 0, 0,
										AppData.getstrQm(), 0).start();
								if (getWeekStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getWeekStudents(activity).get(msg.arg1)
											.setIgzsl(getWeekStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getWeekStudents(activity).get(msg.arg1).setIsfgz(0);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 3 : {
							if (getDayStudents(activity).get(msg.arg1).getIuserId() == ((Item_MyInfo) AppData
									.getP_MyInfo().get(0)).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getDayStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getDayStudents(activity).get(msg.arg1)
										.setIgzsl(getDayStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getDayStudents(activity).get(msg.arg1).setIsfgz(1);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getDayStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								if (getDayStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getDayStudents(activity).get(msg.arg1)
											.setIgzsl(getDayStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getDayStudents(activity).get(msg.arg1).setIsfgz(0);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						default :
							break;
					}
					break;
				}
				case 39 : {
					switch (getTabIndex(activity)) {
						case 0 : {
							intent.putExtra("jsrid", getTermStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getTermStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getTermStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getTermStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 1 : {
							intent.putExtra("jsrid", getMonthStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getMonthStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getMonthStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getMonthStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 2 : {
							intent.putExtra("jsrid", getWeekStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getWeekStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getWeekStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getWeekStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 3 : {
							intent.putExtra("jsrid", getDayStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getDayStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getDayStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getDayStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						default :
							break;
					}
					intent.setClass(activity, Yd_Fx_Add.class);
					activity.startActivityForResult(intent, 0);
					break;
				}
				case 40 : {
					setSelectedPosition(activity, msg.arg1);
					Intent giftIntent = new Intent();
					giftIntent.putExtra("uid", msg.arg2);
					giftIntent.putExtra("username", msg.obj.toString());
					giftIntent.setClass(activity, Yd_Lst_Lw.class);
					activity.startActivityForResult(giftIntent, 0);
					break;
				}
				default :
					break;
			}
		}
	};
}

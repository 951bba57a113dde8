/*
 * Shows a paged, pull-to-refresh list of groups in the user's qyid, with an all/mine filter and a
 * name search. From a row the user can apply to join, cancel a join, view members, read the
 * description, or call and message the group's contact. Each list load, count fetch, insert and
 * delete runs as a background task that reports to mHandler by message code. The handler then
 * updates dataList, the adapter and the paging flags. Row actions from the adapter carry the row
 * position in arg1, which is stored in selectedIndex for the dialogs, the popup and the results
 * that arrive later.
 */
package com.beltavex.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserDealSl;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdInfo;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.td.Cl_Td_Create;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Cl_Td_Lst_Qy extends Activity {
	private RefreshListView listView;
	private ImageView addButton, backButton, selIcon, telSelIcon, emptyImage, searchClearButton;
	private TextView titleText, searchLabel, allTab, myTab, countLabel, infoLabel;
	private ImageView allTabIndicator, myTabIndicator;
	/**
	 * sendFlag and telFlag hold the two toggle choices of the join dialog, 1 for checked and 0 for
	 * cleared; case 40 resets both to 1 each time the dialog opens, and they are sent as the sixth
	 * and ninth fields of the join record.
	 */
	private int sendFlag = 1, telFlag = 1;
	/**
	 * pageIndex is the 1-based page asked of the list task and pageRowCount is the size of the
	 * last page received; loadType is 1 while a load-more is in flight, so a failure can roll
	 * pageIndex back, and loadState 0 means idle and gates refresh and load-more.
	 */
	private int pageIndex = 1, pageRowCount, loadType, loadState;
	/**
	 * noMoreData turns true once a page came back with fewer than 30 rows, which stops further
	 * load-more requests.
	 */
	private boolean noMoreData, ready = true;
	/**
	 * selectedIndex is the dataList row the latest row action targeted; cases 6, 61 and 501 and
	 * the popup menu all read it, so they act on whichever row was selected last.
	 */
	private int selectedIndex = 0;
	private EditText searchEdit;
	private Data_GetTdName_Qy tdNameTask;
	private AlertDialog dialog;

	/**
	 * dataList is the list the adapter shows; tempList holds the rows accumulated so far, and
	 * load-more appends into it before copying all of it back into dataList.
	 */
	private ArrayList<Item_TdInfo> dataList = new ArrayList<Item_TdInfo>();
	private ArrayList<Item_TdInfo> tempList = new ArrayList<Item_TdInfo>();
	private Adp_TdQy adapter;
	public MyApplication AppData;
	private Context hostContext;
	private Data_GetUserDealSl dealTask;

	/**
	 * filterMode 0 lists all groups of the user's qyid and 1 adds the cyzt=2 condition; tab clicks
	 * change it and every reload passes it to loadTeams.
	 */
	private int filterMode = 0;
	private RelativeLayout bottomPanel;

	private PopupWindow menuPopup;
	private View popupView;
	private Adp_MoreMenu menuAdapter;
	private TextView menuCancel;
	private GridView menuGrid, unusedGrid;
	/**
	 * The grid click handler compares these labels by text, so renaming one here also needs the
	 * matching equals check changed.
	 */
	private String[] menuLabels = { "致电团长", "飞信团长" }, unusedLabels;
	/**
	 * menuIcons and menuBadges line up with menuLabels by index and are handed together to
	 * Adp_MoreMenu.
	 */
	private int[] menuIcons = { R.drawable.t_gg_menu_tel31, R.drawable.t_gg_menu_qt32 }, menuBadges = { 0, 0 };
	private Data_GetTzTok tokenTask;
	private String fwhToken = "", placeholderText, draftText;
	private int createdCount = 0, unusedCount = 0, unusedCountLabel = 0, unusedIndex = 0;
	private TextView unusedLabel;

	private RelativeLayout.LayoutParams popupParams;

	private int totalGroups = 0, pendingCount = 0;
	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Result codes 100 and 12 from child screens both reload page 1 with the current filter and
	 * re-fetch the pending and total counts through message 19; any other result leaves the list
	 * as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			this.pageIndex = 1;
			this.loadTeams(this.filterMode, 1);
			this.dealTask = new Data_GetUserDealSl(this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 19, this.AppData.getstrQm());
			this.dealTask.start();
		}
		if (resultCode == 12) {
			this.pageIndex = 1;
			this.loadTeams(this.filterMode, 1);
			this.dealTask = new Data_GetUserDealSl(this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 19, this.AppData.getstrQm());
			this.dealTask.start();
		}
	}

	// Dispatches the results of background tasks and list-item actions by message code.
	public Handler mHandler = new Handler() {
		// Each background task is given this handler and a message code, so the codes passed to
		// loadTeams, Data_GgInsert, Data_GgDel, Data_GetTzTok and Data_GetUserDealSl must match
		// the cases below.
		public void handleMessage(Message msg) {
			Intent tmpIntent = new Intent();
			switch (msg.what) {
			// Result of a first-page load: the list is rebuilt from the fresh rows.
			case 1:
				dataList.clear();
				tempList.clear();
				// tempList is reassigned to what getTdInfo returns, so a later load-more in case
				// 26 appends onto this page.
				tempList = tdNameTask.getTdInfo();
				dataList.addAll(tempList);
				pageRowCount = dataList.size();
				// A page holds 30 rows, and only a full page means more may exist: 30 rows leave
				// noMoreData false, while 17 rows set it true.
				if (pageRowCount == 30) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				// A new adapter is built on every first-page load so it picks up the current
				// filterMode and user id.
				adapter = new Adp_TdQy(Cl_Td_Lst_Qy.this, dataList, filterMode, (int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				ready = false;
				if (pageRowCount == 0) {
					emptyImage.setVisibility(View.VISIBLE);
				} else {
					emptyImage.setVisibility(View.GONE);
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			// Load-more from the list footer runs only when idle and more rows remain; it raises
			// pageIndex, for example from 1 to 2, and asks for message 26 so the page is appended
			// instead of replacing the list.
			case 20:
				if (loadState == 0) {
					if (!noMoreData) {
						loadType = 1;
						pageIndex++;
						loadTeams(filterMode, 26);
					} else {
						Toast.makeText(hostContext, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadState = 0;
					}
				} else {
					Toast.makeText(hostContext, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			// Counts from Data_GetUserDealSl: the bottom panel, whose label opens the approval
			// list, shows only when at least one application is pending.
			case 19:
				pendingCount = dealTask.getIqytdsl();
				totalGroups = dealTask.getIqytdzsl();
				if (pendingCount > 0) {
					infoLabel.setText("有" + String.valueOf(pendingCount) + "位成员申请加入活动团,需要您审核...");
					bottomPanel.setVisibility(View.VISIBLE);
				} else {
					bottomPanel.setVisibility(View.GONE);
				}
				countLabel.setText("当前共有" + String.valueOf(totalGroups) + "个活动团");
				break;
			// Pull-to-refresh marks a load in progress with loadState 1 and reloads page 1 through
			// message 1; a refresh while busy only shows a toast.
			case 30:
				if (loadState == 0) {
					pageIndex = 1;
					loadState = 1;
					ready = true;
					loadTeams(filterMode, 1);
					loadType = 0;
				} else {
					Toast.makeText(hostContext, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			// Builds the join dialog for the row in arg1, with two toggles whose icons flip along
			// with sendFlag and telFlag.
			case 40:
				selectedIndex = msg.arg1;
				View view = View.inflate(hostContext, R.layout.gg_searchnr_td, null);
				searchEdit = (EditText) view.findViewById(R.id.Gg_SearChNr_Td_txtNr);
				searchEdit.setText("");
				selIcon = (ImageView) view.findViewById(R.id.Gg_SearChNr_Td_imgSel);
				telSelIcon = (ImageView) view.findViewById(R.id.Gg_SearChNr_Td_imgTelSel);
				sendFlag = 1;
				telFlag = 1;
				searchEdit.setHint(" 请填写申请加入【" + dataList.get(selectedIndex).getStrTdName() + "】活动的备注说明...");
				selIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (sendFlag == 1) {
							selIcon.setImageResource(R.drawable.t_gg_qx10);
							sendFlag = 0;
						} else {
							selIcon.setImageResource(R.drawable.t_gg_qx11);
							sendFlag = 1;
						}
					}
				});
				telSelIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (telFlag == 1) {
							telSelIcon.setImageResource(R.drawable.t_gg_qx10);
							telFlag = 0;
						} else {
							telSelIcon.setImageResource(R.drawable.t_gg_qx11);
							telFlag = 1;
						}
					}
				});
				new AlertDialog.Builder(Cl_Td_Lst_Qy.this).setTitle("加入兴趣小组").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The join record is a comma-joined field list; single quotes in the note
						// are doubled before it is wrapped in quotes, so it's becomes 'it''s', and
						// the whole string is encrypted before it is sent.
						String joinParam = secretUtil.encrypt(String.valueOf(dataList.get((selectedIndex)).getItdid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + "3" + "," + "getdate()" + "," + "'" + searchEdit.getText().toString().replace("'", "''") + "'" + "," + String.valueOf(sendFlag) + "," + "0" + "," + "0" + "," + String.valueOf(telFlag));
						// The handler and code 6 are passed so the insert reports back to case 6
						// below.
						Data_GgInsert updateTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "c51393b71237de644149c459fd5ad900fca96088e7536c408592849b2e4ac9cc75d78813ee9a97821be59ce6c191096b", joinParam, "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1", mHandler, 6, 99, 0, AppData.getstrQm());
						updateTask.start();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create().show();
				break;
			// After a join, itmp2 is set to 1 on the selected row for the adapter and the group
			// creator gets a system message; when the row has a non-empty gzh id and iisgzh is 1,
			// a token is also fetched, and its result arrives as message 501.
			case 6:
				dataList.get(selectedIndex).setItmp2(1);
				adapter.notifyDataSetChanged();
				Toast.makeText(hostContext, "团队加入已经申请完成,请等待团长审核!", Toast.LENGTH_LONG).show();
				Data_SysMsg_Add sysMsgTask = new Data_SysMsg_Add(dataList.get(selectedIndex).getIcjrid(), "团队申请通知", "用户:" + AppData.getP_MyInfo().get(0).getStrUserName() + "请求加入您建立的团队,请您进行审核!", Cl_Td_Lst_Qy.this, mHandler, 0, AppData.getstrQm());
				sysMsgTask.start();
				if (!dataList.get(selectedIndex).getstrGzhId().equals("") && dataList.get(selectedIndex).getIisgzh() == 1) {
					tokenTask = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
					tokenTask.start();
				}
				break;
			// Failure of a list load: a failed load-more undoes its page bump, for example
			// pageIndex 3 back to 2, so the next try asks for the same page; loadState returns to
			// 0 either way.
			case 99:
				if (loadType == 1 && pageIndex > 1) {
					pageIndex--;
					loadType = 0;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				Toast.makeText(hostContext, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			case 100:
				Toast.makeText(hostContext, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			// Replaces the list with the fetched page when it has rows; when it is empty, the
			// current rows stay and only the empty image is shown.
			case 25:
				if (tdNameTask.getTdInfo().size() > 0) {
					pageRowCount = tdNameTask.getTdInfo().size();
					tempList = tdNameTask.getTdInfo();
					dataList.clear();
					dataList.addAll(tempList);
					adapter.notifyDataSetChanged();
					emptyImage.setVisibility(View.GONE);
				} else {
					emptyImage.setVisibility(View.VISIBLE);
				}
				if (pageRowCount == 30) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			// Load-more result: the new page is appended to tempList and everything is copied into
			// dataList, so after pages of 30 and 12 rows the list shows 42 and noMoreData turns
			// true.
			case 26:
				if (noMoreData) {
					Toast.makeText(hostContext, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				} else {
					if (tdNameTask.getTdInfo().size() > 0) {
						pageRowCount = tdNameTask.getTdInfo().size();
						for (int i = 0; i < pageRowCount; i++) {
							tempList.add(tdNameTask.getTdInfo().get(i));
						}
						dataList.clear();
						dataList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
					if (pageRowCount == 30) {
						noMoreData = false;
					} else {
						noMoreData = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				loadType = 0;
				break;
			// Result of cancelling a join: itmp2 on the selected row is cleared, undoing the mark
			// set in case 6.
			case 61:
				dataList.get(selectedIndex).setItmp2(0);
				adapter.notifyDataSetChanged();
				break;
			// Opens the row's description text in Gg_NrView.
			case 16:
				selectedIndex = msg.arg1;
				Intent tmpIntent1 = new Intent();
				tmpIntent1.putExtra("nr", dataList.get(selectedIndex).getstrTdSm());
				tmpIntent1.setClass(Cl_Td_Lst_Qy.this, Gg_NrView.class);
				startActivityForResult(tmpIntent1, 0);
				break;
			// Uses the token from message 501 to send a notice about the join request to the
			// selected row's gzh id.
			case 501:
				fwhToken = tokenTask.getstrFwhTok();
				Data_GzhTz_Xrw gzh = new Data_GzhTz_Xrw(fwhToken, dataList.get(selectedIndex).getstrGzhId(), "加入您的活动团队通知", "有人申请加入活动团：" + dataList.get(selectedIndex).getStrTdName(), "请登录位动酷跑进行处理", "无", "请尽快处理", "来自组织内", "");
				gzh.start();
				break;
			// Opens the call and message popup for the row in arg1; the grid is sized at 80 scaled
			// units per entry, so two entries with getFblXs 1.5 give a width of 240 and a height
			// of 120.
			case 33:
				selectedIndex = msg.arg1;
				menuGrid.setNumColumns(menuLabels.length);
				popupParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
				popupParams.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
				popupParams.width = (int) (80 * menuLabels.length * AppData.getP_MyInfo().get(0).getFblXs());
				menuGrid.setLayoutParams(popupParams);
				menuAdapter = new Adp_MoreMenu(Cl_Td_Lst_Qy.this, menuLabels, menuIcons, menuBadges);
				menuGrid.setAdapter(menuAdapter);
				menuPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
				break;
			// Asks before cancelling; on confirm it deletes the record matching this group's tdbh
			// and the user's yhid, and message 61 then resets the row.
			case 41:
				selectedIndex = msg.arg1;
				new AlertDialog.Builder(Cl_Td_Lst_Qy.this).setTitle("询问").setMessage("您确定取消加入【" + dataList.get(selectedIndex).getStrTdName() + "】吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String whereParam = secretUtil.encrypt("and tdbh=" + String.valueOf(dataList.get(selectedIndex).getItdid()) + " and yhid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
						Data_GgDel del = new Data_GgDel(whereParam, "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1", mHandler, 61, selectedIndex, AppData.getstrQm(), 0);
						del.start();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create().show();
				break;
			// Opens the member list of the row, with itype 0 when the current user created the
			// group and 1 otherwise.
			case 42:
				selectedIndex = msg.arg1;
				tmpIntent = new Intent();
				tmpIntent.putExtra("TdMc", dataList.get(selectedIndex).getStrTdName());
				tmpIntent.putExtra("TdNo", dataList.get(selectedIndex).getItdid());
				tmpIntent.putExtra("CreateUid", dataList.get(selectedIndex).getIcjrid());
				tmpIntent.putExtra("xzrs", dataList.get(selectedIndex).getIsxrs());
				tmpIntent.putExtra("lxdh", dataList.get(selectedIndex).getstrLxDh());
				tmpIntent.putExtra("tzname", dataList.get(selectedIndex).getstrLxr());
				tmpIntent.putExtra("ggsl", dataList.get(selectedIndex).getIGgSl());
				if (dataList.get(selectedIndex).getIcjrid() == (int) AppData.getP_MyInfo().get(0).getIUserId()) {
					tmpIntent.putExtra("itype", 0);
				} else {
					tmpIntent.putExtra("itype", 1);
				}
				tmpIntent.setClass(Cl_Td_Lst_Qy.this, Cl_Td_CyLst_Qy.class);
				startActivityForResult(tmpIntent, 1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On API 21 and up the status bar is drawn transparent over a full-screen layout; on API 19
	 * and 20 only the translucent flag is set.
	 */
	protected void setStatusBarFullTransparent() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * On API 23 and up without CALL_PHONE granted, this asks for it with request code 101 and
	 * returns false so the caller stops; older versions, or an already granted permission, return
	 * true.
	 */
	private boolean requestCallPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] perms = { "android.permission.CALL_PHONE" };
			if (checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(perms, 101);
				return false;
			}
		}
		return true;
	}

	/**
	 * Binds views and listeners, sets up the popup, selects the all tab, then starts the first
	 * list load and the counts fetch; getP_MyInfo().get(0) is read throughout, so the user info
	 * list must be non-empty before this screen opens.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_lst_qy);
		AppData = (MyApplication) Cl_Td_Lst_Qy.this.getApplication();
		setStatusBarFullTransparent();
		hostContext = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// setSystemUiVisibility replaces the earlier flags, so on API 23 and up this keeps the
			// full-screen layout and switches the status bar icons to the dark variant.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		backButton = (ImageView) findViewById(R.id.Cl_td_Qy_ImgIco);
		titleText = (TextView) findViewById(R.id.Cl_td_Qy_txtName);
		titleText.setText("兴趣小组");
		emptyImage = (ImageView) findViewById(R.id.Cl_td_Qy_ImgNoData);
		emptyImage.setVisibility(View.GONE);
		listView = (RefreshListView) findViewById(R.id.Cl_td_Qy_Lv);
		searchLabel = (TextView) findViewById(R.id.Cl_td_Qy_lblSearch);
		allTab = (TextView) findViewById(R.id.Cl_Td_Qy_btnAll);
		myTab = (TextView) findViewById(R.id.Cl_Td_Qy_btnMy);
		allTabIndicator = (ImageView) findViewById(R.id.Cl_Td_Qy_imgAll);
		myTabIndicator = (ImageView) findViewById(R.id.Cl_Td_Qy_imgMy);
		addButton = (ImageView) findViewById(R.id.Cl_td_Qy_ImgAdd);
		countLabel = (TextView) findViewById(R.id.Cl_td_Qy_lblTj);
		infoLabel = (TextView) findViewById(R.id.Cl_td_Qy_lblShInfo);
		// The pending-applications label opens the approval screen, and its result comes back
		// through onActivityResult.
		infoLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent tmpIntent2 = new Intent();
				tmpIntent2.setClass(hostContext, Cl_Td_CyLst_OptLst.class);
				startActivityForResult(tmpIntent2, 0);
			}
		});
		bottomPanel = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		bottomPanel.setVisibility(View.GONE);
		searchLabel.setText("");
		searchClearButton = (ImageView) findViewById(R.id.Cl_td_Qy_ImgSearchDel);
		// Clearing the search empties the label and reloads page 1, which drops the name filter
		// because loadTeams reads the label text.
		searchClearButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				searchLabel.setText("");
				pageIndex = 1;
				loadTeams(filterMode, 1);
			}
		});
		// The search dialog writes its text into searchLabel, and loadTeams uses that text as the
		// name filter on every later load until it is cleared.
		searchLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				View view = View.inflate(Cl_Td_Lst_Qy.this, R.layout.gg_searchnr, null);
				searchEdit = (EditText) view.findViewById(R.id.Gg_SearChNr_txtNr);
				searchEdit.setText("");
				searchEdit.setHint(" 请输入您要搜索的活动组织名称...");
				new AlertDialog.Builder(Cl_Td_Lst_Qy.this).setTitle("活动组织名称").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						searchLabel.setText(searchEdit.getText().toString());
						pageIndex = 1;
						loadTeams(filterMode, 1);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intentC = new Intent();
				// Creation is blocked only when createdCount is greater than the user's limit from
				// getITdSl; otherwise Cl_Td_Create opens with the user's qyid.
				if (createdCount > AppData.getP_MyInfo().get(0).getITdSl()) {
					Toast.makeText(hostContext, "您的团队建立上限数量是:" + String.valueOf(AppData.getP_MyInfo().get(0).getITdSl()) + "人,请您删除不必要的团队后在进行建立新团队或者购买更多团队建立服务!", Toast.LENGTH_LONG).show();
				} else {
					intentC.putExtra("qyid", AppData.getP_MyInfo().get(0).getIGxId());
					intentC.setClass(Cl_Td_Lst_Qy.this, Cl_Td_Create.class);
					startActivityForResult(intentC, 0);
				}
			}
		});
		// Each tab greys both tabs first, then highlights itself, sets filterMode and reloads from
		// page 1.
		allTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetTabColors();
				allTab.setTextColor(Color.rgb(54, 54, 54));
				allTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
				filterMode = 0;
				pageIndex = 1;
				loadTeams(filterMode, 1);
			}
		});
		myTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetTabColors();
				myTab.setTextColor(Color.rgb(54, 54, 54));
				myTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
				filterMode = 1;
				pageIndex = 1;
				loadTeams(filterMode, 1);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(0);
				finish();
			}
		});
		// Pull-down also resets pageIndex and refreshes the counts, alongside the list reload done
		// through message 30.
		listView.setOnRefreshListener(new OnRefreshListener() {
			public void onDownPullRefresh() {
				Message msg30 = new Message();
				msg30.what = 30;
				pageIndex = 1;
				mHandler.sendMessage(msg30);
				dealTask = new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 19, AppData.getstrQm());
				dealTask.start();
			}

			// When no more data remains, the footer is hidden here directly and message 20 is not
			// posted.
			public void onLoadingMore() {
				if (!noMoreData) {
					Message msg20 = new Message();
					msg20.what = 20;
					mHandler.sendMessage(msg20);
				} else {
					listView.hideFooterView();
					listView.hideHeaderView();
				}
			}
		});
		popupView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		// The popup is focusable and has a background drawable, so a touch outside it dismisses
		// it.
		menuPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuGrid = (GridView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		menuCancel = (TextView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		menuCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuPopup.dismiss();
			}
		});
		// The menu item is chosen by its visible title text, not by its position.
		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menuPopup.dismiss();
				TextView title = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				if (title.getText().toString().equals("致电团长")) {
					// If the permission is still missing, the tap ends here and no call is made.
					if (!requestCallPermission()) {
						return;
					}
					try {
						// ACTION_CALL dials the row's contact number directly; if starting it
						// throws, a toast asks the user to enable phone permission in the system
						// settings.
						intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + dataList.get(selectedIndex).getstrLxDh()));
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						Toast.makeText(Cl_Td_Lst_Qy.this, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
					}
				}
				if (title.getText().toString().equals("飞信团长")) {
					// Opens Yd_Fx_Add addressed to the group creator, with empty sex and avatar
					// fields and fxly 4.
					intent.putExtra("jsrid", dataList.get(selectedIndex).getIcjrid());
					intent.putExtra("jsrname", dataList.get(selectedIndex).getstrLxr());
					intent.putExtra("jsrsex", "");
					intent.putExtra("jsrtx", "");
					intent.putExtra("jsrly", "来自团队");
					intent.putExtra("fxly", 4);
					intent.setClass(Cl_Td_Lst_Qy.this, Yd_Fx_Add.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		// The starting state is the same as a click on the all tab.
		filterMode = 0;
		resetTabColors();
		allTab.setTextColor(Color.rgb(54, 54, 54));
		allTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
		pageIndex = 1;
		loadTeams(filterMode, 1);
		dealTask = new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 19, AppData.getstrQm());
		dealTask.start();
	}

	// Loads a page of groups; mode 1 adds the cyzt=2 filter, a non-empty search label adds a name filter.
	private void loadTeams(int mode, int messageType) {
		// Both modes limit rows to the user's qyid; a search adds tdmc like '%text%' with quotes
		// doubled, so Tom's becomes '%Tom''s%'; the condition is encrypted before the task gets
		// it, and messageType picks the handler case, 1 to replace the list or 26 to append.
		switch (mode) {
		case 0:
			if (searchLabel.getText().toString().equals("")) {
				tdNameTask = new Data_GetTdName_Qy(Cl_Td_Lst_Qy.this, AppData.getP_MyInfo().get(0).getIUserId(), secretUtil.encrypt("and qyid=" + AppData.getP_MyInfo().get(0).getIGxId()), pageIndex, mHandler, messageType, AppData.getstrQm());
				tdNameTask.start();
			} else {
				tdNameTask = new Data_GetTdName_Qy(Cl_Td_Lst_Qy.this, AppData.getP_MyInfo().get(0).getIUserId(), secretUtil.encrypt("and qyid=" + AppData.getP_MyInfo().get(0).getIGxId() + " and tdmc like '%" + searchLabel.getText().toString().replace("'", "''") + "%'"), pageIndex, mHandler, messageType, AppData.getstrQm());
				tdNameTask.start();
			}
			break;
		case 1:
			if (searchLabel.getText().toString().equals("")) {
				tdNameTask = new Data_GetTdName_Qy(Cl_Td_Lst_Qy.this, AppData.getP_MyInfo().get(0).getIUserId(), secretUtil.encrypt("and cyzt=2 and qyid=" + AppData.getP_MyInfo().get(0).getIGxId()), pageIndex, mHandler, messageType, AppData.getstrQm());
				tdNameTask.start();
			} else {
				tdNameTask = new Data_GetTdName_Qy(Cl_Td_Lst_Qy.this, AppData.getP_MyInfo().get(0).getIUserId(), secretUtil.encrypt("and cyzt=2 and qyid=" + AppData.getP_MyInfo().get(0).getIGxId() + " and tdmc like '%" + searchLabel.getText().toString().replace("'", "''") + "%'"), pageIndex, mHandler, messageType, AppData.getstrQm());
				tdNameTask.start();
			}
			break;
		}
	}

	/**
	 * Greys both tab labels and clears both indicators, so the calling tab can then highlight
	 * itself.
	 */
	private void resetTabColors() {
		allTab.setTextColor(Color.rgb(181, 181, 181));
		myTab.setTextColor(Color.rgb(181, 181, 181));
		allTabIndicator.setBackgroundColor(Color.TRANSPARENT);
		myTabIndicator.setBackgroundColor(Color.TRANSPARENT);
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}

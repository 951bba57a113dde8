/*
 * Shows the user's location-sharing friends in three tabs: accepted friends, incoming requests to
 * audit, and the user's own pending requests. From it the user can add, approve, reject, withdraw,
 * rename, label, call and unfriend entries, and set alarm options. Each server call is a
 * background request object that is given the activity's single Handler and a message code; when
 * it finishes, handleMessage switches on that code to open a dialog, show a toast or start the
 * next request. tabIndex chooses which list loadShareList fetches and which list case 5 fills, and
 * selectedIndex carries the row picked from a message or menu into the dialog callbacks that act
 * on it later. Conditions and assignments are built as plain text and passed through
 * SecretUtil.encrypt before they reach the request classes.
 */
package com.beltavex.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.CaptureActivity;
import com.beltavex.user.Data_GetUserInfo;
import com.amap.api.maps.model.LatLng;
import com.belvotia.friend.Cl_GxCar_ItemData;
import com.belvotia.friend.Cl_His_ItemData;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * Hands result code 3007 back to its caller whether it is closed by the back key or by the back
 * icon.
 */
public class Cl_GxCar_Lst extends Activity{

	
    private ImageView backButton;
    private ListView listView;
    private ImageView moreButton;
    /**
     * Toggle image in the approval dialog; the click listener swaps t_gg_qx10 and t_gg_qx11 while
     * flipping checkState.
     */
    private ImageView checkIcon;   //选择图标
    /**
     * 1 means location shared and 0 not shared; it is reset to 1 each time the approval dialog
     * opens and sent as arg2 of message 15, which stores it as the share flag of the accepted
     * friendship.
     */
    private int checkState=1;
    
    /**
     * Holds the latest search request; case 1 reads the found user's fields from whatever request
     * is stored here when the result arrives.
     */
    private Data_GxSearCh searchRequest;  //搜索好友
    /**
     * Replaced on every loadShareList call; case 5 reads getUserGx from the request currently
     * stored in this field.
     */
    private Data_GetUserGx userGxRequest;
	private Data_SysMsg_Add sysMsgRequest;
	private Data_GgEdit editRequest;
    /**
     * Read by case 20 to put the three counts into the tab captions.
     */
    private Data_GetUserGxTj statsRequest;
    private Data_GetUserInfo userInfoRequest;
    private Data_GetYjInfo yjInfoRequest;
    private Data_GetYjGIS yjGisRequest;

    private ArrayAdapter arrayAdapter;
    private ArrayList<Cl_His_ItemData> hisList; //历史数据列表
    private EditText searchInput;
    private ImageView boundaryIcon;   //越界设置
    private EditText countInput;
    private EditText speedInput;
    private View settingsView;   //设置视图
    
    private View tabContainer;
    private TextView wdHyTab;
    private TextView dtgTab;
    private TextView dShTab;
    private ImageView wdHyTabBg;
    private ImageView dtgTabBg;
    private ImageView dShTabBg;
    private MyApplication app;
    private View moreMenuView;
    private PopupWindow popupWindow;
    private Adp_MoreMenu moreMenuAdapter;
    private GridView gridView;
    private TextView moreCancelView;
    private Cl_GxCar_Adp adapter;
    private AlertDialog dialog;
    /**
     * 0 is the friends tab (friendList), 1 the audit tab (dtgList), 2 the applications tab
     * (shList); it is passed to Data_GetUserGx and to each new adapter, so it must be set before
     * loadShareList runs.
     */
    private int tabIndex = 0;
    /**
     * Row index into the current tab's list, set from msg.arg1 by cases 12, 14, 15, 16, 18, 21, 28
     * and 33. Dialog callbacks read it when their button is tapped, not when the dialog opens, so
     * a newer message in between points them at another row.
     */
    private int selectedIndex;

    /**
     * One list per tab, each replaced wholesale by case 5 when its tab loads; friendList is also
     * what the friend-limit checks count, so it reflects the last friends-tab load even while
     * another tab is shown.
     */
    private ArrayList<Cl_GxCar_ItemData> friendList = new ArrayList<>();
    private ArrayList<Cl_GxCar_ItemData> dtgList = new ArrayList<>();
    private ArrayList<Cl_GxCar_ItemData> shList = new ArrayList<>();
    private String textA="";
    private String textB="";
    /**
     * Parallel arrays filled by case 25: boundaryNames[i] is the label shown for boundaryIds[i].
     * Both start empty, so the boundary chooser shows its no-area toast until that data has
     * arrived.
     */
    private String[] boundaryNames =new String[0];
    private int[] boundaryIds =new int[0];
    /**
     * Holds the id of the chosen boundary: loaded from getIhyyj, replaced from boundaryIds by
     * RadioOnClick, saved as hyyj and, when above 0, passed to Data_GetYjGIS; 0 means no boundary
     * is set.
     */
    private int alarmRadius = 0;
    /**
     * User id of the last search hit, captured in case 1 and written into the insert row when the
     * add dialog is confirmed.
     */
    private int gxId;
    /**
     * Working value of the location-permission dialogs; it doubles as the index into
     * permissionNames, 0 for not shared and 1 for shared.
     */
    private int sharePerm = 0;
    private long userId;
    private String[] permissionNames = {"位置不共享", "位置共享"};
    /**
     * Share flag for a new friendship: set to 1 when the add dialog opens, flipped by that
     * dialog's icon, overwritten from arg2 in case 15 and read by case 3.
     */
    private int shareMode = 1;
    /**
     * Friends-tab menu. Titles, icons and states are parallel arrays handed to Adp_MoreMenu, and
     * the grid's item listener matches on the title text, so renaming a title also means renaming
     * the string its branch compares.
     */
    private String[] menuTitles = {"致电好友", "位置共享设置", "备注别名", "更改标签", "解除好友"};
    private int[] menuIcons = {R.drawable.t_gg_menu_tel31,  R.drawable.t_gg_menu_sbgh, R.drawable.t_gg_menu_edit3, R.drawable.t_gg_menu_qt34, R.drawable.t_gg_menu_del31};
    private int[] menuStates = {0, 0, 0, 0, 0};
    /**
     * Single-item menus for the audit tab and the applications tab, chosen by case 33.
     */
    private String[] auditNames = {"审核通过"};
    private int[] auditIcons = {R.drawable.t_gg_menu_zrtr};
    private int[] auditStates = {0};
    private String[] waitNames = {"取消等待"};
    private int[] waitIcons = {R.drawable.t_gg_menu_qt33};
    private int[] waitStates = {0};
    /**
     * Menu opened by the top-right button; the grid's column count and width follow
     * searchMenuNames.length.
     */
    private String[] searchMenuNames = {"搜号加好友", "扫码加好友", "监控报警设置"};
    private int[] searchMenuIcons = {R.drawable.t_gg_menu_zrtr,  R.drawable.t_gg_menu_qt36, R.drawable.t_gg_menu_sbgh, R.drawable.t_gg_help8};
    private int[] searchMenuStates = {0, 0, 0, 0};
    /**
     * Encrypts every condition and assignment fragment after it has been assembled as plain text
     * and before it is handed to a request object.
     */
    private SecretUtil crypto =new SecretUtil();

    /**
     * Starts a count request for the current user that reports with code 20, which rewrites the
     * three tab captions. It is called after most changes so the counts follow the lists.
     */
    private void loadStatistics() {
        statsRequest = new Data_GetUserGxTj(this, userId, 20, handler, app.getstrQm());
        statsRequest.start();
    }

    private RadioOnClick radioListener;

    /**
     * Listener for the single-choice boundary list. It records the tapped row and, only when its
     * title is exactly the boundary-setting title, copies that row's id into alarmRadius and its
     * label into speedInput; with any other title it only stores the index. Either way it closes
     * the list.
     */
    class RadioOnClick implements DialogInterface.OnClickListener
    {
        private int Selected;
        private String title;
        public  RadioOnClick(int check)
        {
            this.Selected=check;
        }

        public int getSelected(){
            return Selected;
        }
        public String getTitle(){
            return  title;
        }
        public void setSelected(int check){
            this.Selected = check;
        }

        public void setTitle2(String check){
            this.title = check;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setSelected(which);
            // setTitle2 has to be called before the first click, because title starts out null;
            // the boundary chooser does this before it builds the list.
            if(title.equals("越界设置")){
                // Selected is the row just tapped: for boundaryIds {4, 9} and a tap on the second
                // row, alarmRadius becomes 9 and the field shows boundaryNames[1].
                alarmRadius = boundaryIds[Selected];
                speedInput.setText(boundaryNames[Selected]);
            }
            dialog.dismiss();
        }
    }

    /**
     * Central dispatcher for request callbacks and for any other holder of this handler, such as
     * each adapter created in case 5. Codes 151, 152 and 161 only reload the list, the counts or
     * both. 300 is the add-failure code passed to the insert requests. Code 0, given to several
     * edits and inserts, has no case and is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Search hit: fills the add-confirmation view from searchRequest, with the default
                // avatar when the image address is empty, and opens it with sharing preset to on.
                case 1:
                    View addLayout = LayoutInflater.from(Cl_GxCar_Lst.this).inflate(R.layout.cl_gxaddqr_cy, null);
                    TextView fullNameView = (TextView) addLayout.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
                    ImageView avatarView = (ImageView) addLayout.findViewById(R.id.cl_GxAddQr_A_imgTx);
                    EditText phoneNumber = (EditText) addLayout.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
                    EditText cityInput = (EditText) addLayout.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
                    ImageView locationIcon = (ImageView) addLayout.findViewById(R.id.cl_GxAddQr_A_imgWzGx);

                    // A final copy lets the anonymous listener swap the image; the listener flips
                    // shareMode between 1 and 0 in step with the picture.
                    final ImageView locationIconView = locationIcon;
                    shareMode = 1;
                    if (searchRequest.getStrUserTx().equals("")) {
                        avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        displayImage6(searchRequest.getStrUserTx(), avatarView);
                    }
                    fullNameView.setText(searchRequest.getStrUserNc());
                    phoneNumber.setText(searchRequest.getStrUserDh());
                    cityInput.setText(searchRequest.getStrUserSsCs());
                    locationIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (shareMode == 1) {
                                locationIconView.setImageResource(R.drawable.t_gg_qx10);
                                shareMode = 0;
                            } else {
                                locationIconView.setImageResource(R.drawable.t_gg_qx11);
                                shareMode = 1;
                            }
                        }
                    });
                    // Captured here because the confirm button runs later and builds its row from
                    // gxId.
                    gxId = searchRequest.getIuid();
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("朋友共享添加").setView(addLayout).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Value list of my id, the found id, 0, the share flag, 0, getdate()
                            // and a friend label. For ids 7 and 42 with sharing on, the text is
                            // 7,42,0,1,0,getdate(),'好友'. Case 15 builds the same shape with 1 as
                            // the third value.
                            String sqlQuery = crypto.encrypt(String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + "," + String.valueOf(gxId) + ",0," + String.valueOf(shareMode) + ",0,getdate(),'好友'");
                            // The two opaque string arguments are passed unchanged. The first
                            // handler code is 0, which is ignored, and the second, 300, matches
                            // the add-failure toast case further down.
                            Data_GgInsert insertRequest = new Data_GgInsert((int) userId, "13760cf367b139dfe9abae0dc058bf42b71a295933c2bd3bc3ad06f3c88189d72243f1ec347b5e0be6ee564a0306aa02", sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 0, 300, 0, app.getstrQm());
                            insertRequest.start();
                            // Sends the searched user a notice that asks them to accept or reject
                            // the request in friend management.
                            sysMsgRequest = new Data_SysMsg_Add(searchRequest.getIuid(), "好友加入请求通知", "好友:" + app.getP_MyInfo().get(0).getStrUserName() + "请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!", Cl_GxCar_Lst.this, handler, 0, app.getstrQm());
                            sysMsgRequest.start();
                            // Counts and the current tab are requested straight away, not from the
                            // insert's callback.
                            loadStatistics();
                            loadShareList();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                    break;
                case 2:
                    Toast.makeText(Cl_GxCar_Lst.this, "很抱歉,没有搜到您的好友!", Toast.LENGTH_LONG).show();
                    break;
                // Sets WgGx to shareMode on the row whose userid is mine and whose GxClID is the
                // selected friend's IPuserid.
                case 3:
                    editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and userid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + " and GxClID=" + String.valueOf(friendList.get(selectedIndex).getIPuserid())), crypto.encrypt("WgGx=" + String.valueOf(shareMode)), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                    editRequest.start();
                    break;
                case 4:
                    Toast.makeText(Cl_GxCar_Lst.this, "请求发送失败,可能您的好友共享数量已经达到极限,如需共享更多好友请联系服务提供商!", Toast.LENGTH_LONG).show();
                    break;
                // List result for the current tab. Only the friends tab copies its rows into the
                // application; the add and scan paths check that copy for duplicate numbers, and
                // the other tabs leave it unchanged.
                case 5:
                    if (tabIndex == 0) {
                        app.setP_GxCar(userGxRequest.getUserGx());
                    }
                    // A fresh adapter is built around the list just replaced and is given this
                    // handler and tabIndex. tabIndex is read when the result arrives, so switching
                    // tabs while a load is running files the result under the newer tab.
                    switch (tabIndex) {
                        case 0:
                            friendList = userGxRequest.getUserGx();
                            adapter = new Cl_GxCar_Adp(Cl_GxCar_Lst.this, friendList, Cl_GxCar_Lst.this, userId, "User_Info_ClGx", handler, tabIndex);
                            break;
                        case 1:
                            dtgList = userGxRequest.getUserGx();
                            adapter = new Cl_GxCar_Adp(Cl_GxCar_Lst.this, dtgList, Cl_GxCar_Lst.this, userId, "User_Info_ClGx", handler, tabIndex);
                            break;
                        case 2:
                            shList = userGxRequest.getUserGx();
                            adapter = new Cl_GxCar_Adp(Cl_GxCar_Lst.this, shList, Cl_GxCar_Lst.this, userId, "User_Info_ClGx", handler, tabIndex);
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    // Counts are refreshed after every list load.
                    loadStatistics();
                    break;
                case 6:
                    Toast.makeText(Cl_GxCar_Lst.this, "请求发送失败,请重新删除!", Toast.LENGTH_LONG).show();
                    break;
                // Friend profile fetched by case 10, shown read-only with only a close button; an
                // empty image address falls back to the default avatar.
                case 9:
                    View infoLayout = LayoutInflater.from(Cl_GxCar_Lst.this).inflate(R.layout.user_baseinfo, null);
                    TextView userNameView = (TextView) infoLayout.findViewById(R.id.User_BaseInfo_Name);
                    EditText genderInput = (EditText) infoLayout.findViewById(R.id.User_baseinfo_txtXb);
                    EditText heightInput = (EditText) infoLayout.findViewById(R.id.User_baseinfo_txtZb);
                    EditText birthdayInput = (EditText) infoLayout.findViewById(R.id.User_baseinfo_txtCsNy);
                    EditText phoneInput = (EditText) infoLayout.findViewById(R.id.User_baseinfo_txtLxDh);
                    EditText emailInput = (EditText) infoLayout.findViewById(R.id.User_baseinfo_txtDzYj);
                    ImageView userAvatarView = (ImageView) infoLayout.findViewById(R.id.User_BaseInfo_imgTx);

                    userNameView.setText(userInfoRequest.getUserName());
                    genderInput.setText(userInfoRequest.getUserXb());
                    heightInput.setText(userInfoRequest.getUserZb());
                    birthdayInput.setText(userInfoRequest.getUserCsNy());
                    phoneInput.setText(userInfoRequest.getUserLxDh());
                    emailInput.setText(userInfoRequest.getUserDzYj());
                    if (userInfoRequest.getUserTx().equals("")) {
                        userAvatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        displayImage6(userInfoRequest.getUserTx(), userAvatarView);
                    }
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("朋友信息查阅").setCancelable(false).setView(infoLayout).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
                    dialog.show();
                    break;
                // Profile lookup only works on the friends tab. arg1 is the user id, and the
                // answer comes back as code 9.
                case 10:
                    if (tabIndex != 0) {
                        return;
                    }
                    int targetUserId = msg.arg1;
                    userInfoRequest = new Data_GetUserInfo(Cl_GxCar_Lst.this, targetUserId, 9, handler, app.getstrQm());
                    userInfoRequest.start();
                    break;
                // Searches for the text in msg.obj; a hit comes back as code 1 and opens the add
                // dialog.
                case 11:
                    searchRequest = new Data_GxSearCh(msg.obj.toString(), Cl_GxCar_Lst.this, handler, 1, app.getstrQm());
                    searchRequest.start();
                    break;
                // Unfriend confirmation for friendList[arg1]. Two deletes remove the relation in
                // both directions: for IuserId 7 and IPuserid 42 the conditions are userid=7 and
                // gxclid=42, then gxclid=7 and userid=42. Both report 161, which reloads the list
                // and the counts.
                case 12:
                    selectedIndex = msg.arg1;
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("解除共享朋友").setMessage("确认解除共享的朋友:" + friendList.get(selectedIndex).getUserName() + "?").setCancelable(false).setPositiveButton("解除共享", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String sqlQuery = crypto.encrypt("and userid=" + String.valueOf(friendList.get(selectedIndex).getIuserId()) + " and gxclid=" + String.valueOf(friendList.get(selectedIndex).getIPuserid()));
                            new Data_GgDel(sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                            String sqlQuery2 = crypto.encrypt("and gxclid=" + String.valueOf(friendList.get(selectedIndex).getIuserId()) + " and userid=" + String.valueOf(friendList.get(selectedIndex).getIPuserid()));
                            new Data_GgDel(sqlQuery2, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                            // The notice goes to the row's IuserId and names the current user as
                            // the one who ended sharing.
                            sysMsgRequest = new Data_SysMsg_Add(friendList.get(selectedIndex).getIuserId(), "好友解除位置共享通知", "好友:" + app.getP_MyInfo().get(0).getStrUserName() + "已经解出你们之间的位置共享!您们彼此之间将不能进行位置互动!", Cl_GxCar_Lst.this, handler, 0, app.getstrQm());
                            sysMsgRequest.start();
                        }
                    }).setNegativeButton("继续保留", null).create();
                    dialog.show();
                    break;
                // Dials msg.obj directly with ACTION_CALL. Any exception, including one from a
                // missing call permission, becomes a toast asking the user to enable the
                // permission in system settings.
                case 13:
                    try {
                        Intent callIntent = new Intent("android.intent.action.CALL");
                        callIntent.setData(Uri.parse("tel:" + msg.obj.toString()));
                        startActivityForResult(callIntent, 1);
                    } catch (Exception e) {
                        Toast.makeText(Cl_GxCar_Lst.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Withdraws one of my own pending requests in shList by its Igxid; the delete's
                // 161 reloads the list and the counts.
                case 14:
                    selectedIndex = msg.arg1;
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("取消申请").setMessage("确认取消共享的朋友:" + shList.get(selectedIndex).getUserName() + "申请吗?").setCancelable(false).setPositiveButton("取消申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String sqlQuery = crypto.encrypt("and clgxid=" + String.valueOf(shList.get(selectedIndex).getIgxid()));
                            new Data_GgDel(sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                        }
                    }).setNegativeButton("继续等待", null).create();
                    dialog.show();
                    break;
                // Approves dtgList[arg1], using arg2 as the share flag, but only while friendList
                // holds fewer entries than getIFriendSl. With a limit of 10 and 10 friends, the
                // limit toast appears and nothing is sent.
                case 15:
                    shareMode = msg.arg2;
                    selectedIndex = msg.arg1;
                    if (friendList.size() < app.getP_MyInfo().get(0).getIFriendSl()) {
                        // Marks the incoming request row as accepted (GxClZt=1) with the chosen
                        // WgGx, found by its Igxid; code 151 then reloads the list.
                        editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and ClGxID=" + String.valueOf(dtgList.get(selectedIndex).getIgxid())), crypto.encrypt("GxClZt=1,WgGx=" + String.valueOf(msg.arg2)), handler, Cl_GxCar_Lst.this, 151, selectedIndex, app.getstrQm(), 0);
                        editRequest.start();
                        sysMsgRequest = new Data_SysMsg_Add(dtgList.get(selectedIndex).getIPuserid(), "好友接受通过通知", "好友:" + app.getP_MyInfo().get(0).getStrUserName() + "已经接受您的请求!您们彼此之间将能进行位置互动!", Cl_GxCar_Lst.this, handler, 0, app.getstrQm());
                        sysMsgRequest.start();
                        // Adds the reverse row from me to the applicant, with 1 as the third value
                        // where a sent request writes 0. Code 152 reloads the counts and 300
                        // reports a failure.
                        String sqlQuery = crypto.encrypt(String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + "," + String.valueOf(dtgList.get(selectedIndex).getIPuserid()) + ",1," + String.valueOf(shareMode) + ",0,getdate(),'好友'");
                        Data_GgInsert insertRequest = new Data_GgInsert((int) userId, "13760cf367b139dfe9abae0dc058bf42b71a295933c2bd3bc3ad06f3c88189d72243f1ec347b5e0be6ee564a0306aa02", sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 152, 300, 0, app.getstrQm());
                        insertRequest.start();
                    } else {
                        Toast.makeText(Cl_GxCar_Lst.this, "您的好友上限数量是:" + String.valueOf(app.getP_MyInfo().get(0).getIFriendSl()) + "人,请您删除不必要的好友后在进行添加或者购买更多好友服务!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Rejects dtgList[arg1]: deletes the request row by Igxid, notifies the applicant,
                // and reloads the counts and list at once, on top of the reload the delete's 161
                // brings later.
                case 16:
                    selectedIndex = msg.arg1;
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("拒绝申请").setMessage("确认取消共享的朋友:" + dtgList.get(selectedIndex).getStrPuserName() + "申请吗?").setCancelable(false).setPositiveButton("拒绝申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String sqlQuery = crypto.encrypt("and clgxid=" + String.valueOf(dtgList.get(selectedIndex).getIgxid()));
                            new Data_GgDel(sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                            sysMsgRequest = new Data_SysMsg_Add(dtgList.get(selectedIndex).getIPuserid(), "好友申请拒绝通知", "好友:" + app.getP_MyInfo().get(0).getStrUserName() + "已经拒绝您的位置互动申请请求!", Cl_GxCar_Lst.this, handler, 0, app.getstrQm());
                            sysMsgRequest.start();
                            loadStatistics();
                            loadShareList();
                        }
                    }).setNegativeButton("暂时搁置", null).create();
                    dialog.show();
                    break;
                // Permission chooser preselected from arg2. Confirm is wired to the negative
                // button and cancel to the positive one. On confirm, the row and list change
                // first, then two edits follow: DwGx on this relation by Igxid, and WgGx on the
                // reverse row where GxClID is my id and userid is the friend's IuserId.
                case 18:
                    sharePerm = msg.arg2;
                    selectedIndex = msg.arg1;
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("位置权限设置").setSingleChoiceItems(permissionNames, sharePerm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Any row other than the first maps to 1, so sharePerm stays within
                            // the two entries of permissionNames.
                            if (i == 0) {
                                sharePerm = 0;
                            } else {
                                sharePerm = 1;
                            }
                        }
                    }).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            friendList.get(selectedIndex).setIdwgx(sharePerm);
                            adapter.notifyDataSetChanged();
                            editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and ClGxID=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("DwGx=" + String.valueOf(sharePerm)), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                            editRequest.start();
                            editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and GxClID=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + " and userid=" + String.valueOf(friendList.get(selectedIndex).getIuserId())), crypto.encrypt("WgGx=" + String.valueOf(sharePerm)), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                            editRequest.start();
                        }
                    }).setPositiveButton("取消", null).create();
                    dialog.show();
                    break;
                // Tab captions with counts from statsRequest: friends on wdHyTab, applications on
                // dShTab, audit on dtgTab.
                case 20:
                    wdHyTab.setText("亲朋好友(" + statsRequest.getstrHySl() + ")");
                    dShTab.setText("申请消息(" + statsRequest.getstrDshSl() + ")");
                    dtgTab.setText("好友审核(" + statsRequest.getstrDtgSl() + ")");
                    break;
                // Remark dialog for friendList[arg1]. Empty input only shows a toast. Otherwise
                // the local row and the list update first, then gxbz is sent with single quotes
                // doubled, so O'Neil goes out as gxbz='O''Neil', and the tab is reloaded.
                case 21:
                    selectedIndex = msg.arg1;
                    View searchDialogView = View.inflate(Cl_GxCar_Lst.this, R.layout.gg_searchnr, null);
                    searchInput = (EditText) searchDialogView.findViewById(R.id.Gg_SearChNr_txtNr);
                    searchInput.setText("");
                    searchInput.setHint("备注您的亲朋好友名称...");
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("亲朋好友名称备注").setView(searchDialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (searchInput.getText().toString().equals("")) {
                                Toast.makeText(Cl_GxCar_Lst.this, "亲朋好友备注不能为空!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (searchInput.getText().toString().length() > 0) {
                                friendList.get(selectedIndex).setStrGxBz(searchInput.getText().toString());
                                adapter.notifyDataSetChanged();
                                editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and clgxid=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("gxbz='" + searchInput.getText().toString().replace("'", "''") + "'"), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                                editRequest.start();
                                loadShareList();
                            } else {
                                Toast.makeText(Cl_GxCar_Lst.this, "好友备注不能为空!", Toast.LENGTH_LONG).show();
                            }
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                    break;
                // Boundary list for the open settings dialog. When there are entries, both arrays
                // are replaced and speedInput shows the name whose id equals alarmRadius; if no id
                // matches, the field keeps its text. When there are none, the field shows the none
                // label.
                case 25:
                    if (yjInfoRequest.getIYjCount() > 0) {
                        boundaryNames = new String[yjInfoRequest.getIYjCount()];
                        boundaryIds = new int[yjInfoRequest.getIYjCount()];
                        boundaryNames = yjInfoRequest.getStrYjName();
                        boundaryIds = yjInfoRequest.getIYjId();
                        for (int idx = 0; idx < boundaryIds.length; idx++) {
                            if (boundaryIds[idx] == alarmRadius) {
                                speedInput.setText(boundaryNames[idx]);
                                break;
                            }
                        }
                    } else {
                        speedInput.setText("无");
                    }
                    break;
                case 26:
                    Toast.makeText(Cl_GxCar_Lst.this, "好友位置报警设置完成!", Toast.LENGTH_LONG).show();
                    break;
                // Stores the chosen boundary's points on the user info only when the answer is
                // non-empty; an empty answer leaves any earlier points in place.
                case 27:
                    if (yjGisRequest.getPts_Yj().size() > 0) {
                        app.getP_MyInfo().get(0).setArrHyYj(yjGisRequest.getPts_Yj());
                    }
                    break;
                // Label dialog for friendList[arg1]. The text must be exactly two chars by
                // String.length, so 爸爸 passes while 爸 or 爸爸妈 shows the two-char toast. The visible
                // list changes once the loadShareList started next rebuilds the adapter.
                case 28:
                    selectedIndex = msg.arg1;
                    View labelDialogView = View.inflate(Cl_GxCar_Lst.this, R.layout.gg_searchnr, null);
                    searchInput = (EditText) labelDialogView.findViewById(R.id.Gg_SearChNr_txtNr);
                    searchInput.setText("");
                    searchInput.setHint("对您的好友进行两字的标签,如:爸爸、妈妈");
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("标签修改(二字)").setView(labelDialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (searchInput.getText().toString().equals("")) {
                                Toast.makeText(Cl_GxCar_Lst.this, "标签不能为空!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (searchInput.getText().toString().length() == 2) {
                                friendList.get(selectedIndex).setStrGxBq(searchInput.getText().toString());
                                String label = searchInput.getText().toString();
                                editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and clgxid=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("bq='" + searchInput.getText().toString().replace("'", "''") + "'"), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                                editRequest.start();
                                loadShareList();
                            } else {
                                Toast.makeText(Cl_GxCar_Lst.this, "请输入两字的标签!", Toast.LENGTH_LONG).show();
                            }
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                    break;
                // Fills the shared popup grid with the menu of the current tab; any other tabIndex
                // leaves the previous grid contents.
                case 33:
                    // 按当前页签显示对应的更多菜单
                    if (tabIndex == 0) {
                        gridView.setNumColumns(menuTitles.length);
                        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                        // Height is 80 times getFblXs, and width is 80 per item times the same
                        // factor: five items at 1.5 give a height of 120 and a width of 600.
                        menuParams.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);
                        menuParams.width = (int) (menuTitles.length * 80 * app.getP_MyInfo().get(0).getFblXs());
                        gridView.setLayoutParams(menuParams);
                        moreMenuAdapter = new Adp_MoreMenu(Cl_GxCar_Lst.this, menuTitles, menuIcons, menuStates);
                        gridView.setAdapter(moreMenuAdapter);
                    } else if (tabIndex == 1) {
                        gridView.setNumColumns(auditNames.length);
                        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                        menuParams.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);
                        menuParams.width = (int) (auditNames.length * 80 * app.getP_MyInfo().get(0).getFblXs());
                        gridView.setLayoutParams(menuParams);
                        moreMenuAdapter = new Adp_MoreMenu(Cl_GxCar_Lst.this, auditNames, auditIcons, auditStates);
                        gridView.setAdapter(moreMenuAdapter);
                    } else if (tabIndex == 2) {
                        gridView.setNumColumns(waitNames.length);
                        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                        menuParams.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);
                        menuParams.width = (int) (waitNames.length * 80 * app.getP_MyInfo().get(0).getFblXs());
                        gridView.setLayoutParams(menuParams);
                        moreMenuAdapter = new Adp_MoreMenu(Cl_GxCar_Lst.this, waitNames, waitIcons, waitStates);
                        gridView.setAdapter(moreMenuAdapter);
                    }
                    // The row the menu will act on is stored before the popup is shown at the
                    // bottom of the screen.
                    selectedIndex = msg.arg1;
                    popupWindow.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                    break;
                // Follow-up codes: 151 comes after an approval edit, 152 after the reverse insert,
                // and 161 after any delete that asked for it.
                case 151:
                    loadShareList();
                    break;
                case 152:
                    loadStatistics();
                    break;
                case 161:
                    loadShareList();
                    loadStatistics();
                    break;
                case 300:
                    Toast.makeText(Cl_GxCar_Lst.this, "好友加入失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Same result code 3007 as the back icon, so the caller sees one outcome for both ways out.
     */
    @Override
    public void onBackPressed() {
        setResult(3007);
        finish();
    }

    /**
     * Binds views, prepares the shared more-menu popup, wires the tabs and buttons, then selects
     * the friends tab and starts the first count and list loads. app must be read before any
     * request is built, since userId comes from getP_MyInfo().get(0).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_gx_lst);
        
        backButton = (ImageView) findViewById(R.id.Cl_Gx_Lst_ImgFh);
        listView = (ListView) findViewById(R.id.Cl_Gx_Lst_Lv);
        
        wdHyTab = (TextView) findViewById(R.id.Cl_Gx_Lst_BtnWdHy);
        dtgTab = (TextView) findViewById(R.id.Cl_Gx_Lst_BtnDtg);
        dShTab = (TextView) findViewById(R.id.Cl_Gx_Lst_BtnDSh);
        wdHyTabBg = (ImageView) findViewById(R.id.Cl_Gx_Lst_imgWdHy);
        dtgTabBg = (ImageView) findViewById(R.id.Cl_Gx_Lst_imgDtg);
        dShTabBg = (ImageView) findViewById(R.id.Cl_Gx_Lst_imgDSh);

        moreButton = (ImageView) findViewById(R.id.Cl_Gx_Lst_ImgMore);
        app = (MyApplication) getApplication();
        // Cached id used by the count, list and insert requests; other calls read getIUserId again
        // each time.
        userId=app.getP_MyInfo().get(0).getIUserId();
        // 设置沉浸式状态栏
        setStatusBarFullTransparent();
        // 设置界面适配系统状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs after setStatusBarFullTransparent and replaces its whole flag set. On Android
            // 6.0 and above, LAYOUT_STABLE is therefore dropped, and LIGHT_STATUS_BAR turns the
            // status bar icons dark.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
         // One popup and one grid serve every menu. Case 33 and the more button refill the grid
         // before each show, and the item listener tells the menus apart by the tapped title.
         moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        popupWindow = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable with a background drawable, so a tap outside or the back key closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        gridView = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreCancelView = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        
        moreCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Closes the popup, then compares the tapped item's title with each action. selectedIndex
        // must already hold the target row; case 33 sets it before showing a tab menu.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                popupWindow.dismiss();
                TextView txtFunName=(TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent moreIntent=new Intent();
                if(txtFunName.getText().toString().equals("致电好友")){
                	// When the call permission is missing, the system request is raised and this
                	// tap ends without dialing.
                	if (!requestCallPermission()) {
                	    return;
                	}
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("致电").setMessage("确定要致电好友吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent("android.intent.action.CALL");
                                // Dials the stored contact number of the selected friend after the
                                // user confirms.
                                Uri data = Uri.parse("tel:" + friendList.get(selectedIndex).getStrLxDh());
                                intent.setData(data);
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                Toast.makeText(Cl_GxCar_Lst.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                }
                if(txtFunName.getText().toString().equals("位置共享设置")){
                	// Preselects the friend's current stored value, where case 18 takes it from
                	// arg2.
                	sharePerm=friendList.get(selectedIndex).getIdwgx();
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("位置权限设置").setSingleChoiceItems(permissionNames, sharePerm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                sharePerm = 0;
                            } else {
                                sharePerm = 1;
                            }
                        }
                    }).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            friendList.get(selectedIndex).setIdwgx(sharePerm);
                            adapter.notifyDataSetChanged();
                            editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and ClGxID=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("DwGx=" + String.valueOf(sharePerm)), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                            editRequest.start();
                            editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and GxClID=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + " and userid=" + String.valueOf(friendList.get(selectedIndex).getIuserId())), crypto.encrypt("WgGx=" + String.valueOf(sharePerm)), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                            editRequest.start();
                            friendList.get(selectedIndex).setIdwgx(sharePerm);
                            adapter.notifyDataSetChanged();
                        }
                    }).setPositiveButton("取消", null).create();
                    dialog.show();
                }
                //修改亲朋好友备注名称
                if(txtFunName.getText().toString().equals("备注别名")){
                    // Same remark flow as case 21, except that the server edit goes out before the
                    // local row changes and the list is refreshed locally instead of being
                    // reloaded.
                    View searchDialogView = View.inflate(Cl_GxCar_Lst.this, R.layout.gg_searchnr, null);
                    searchInput = (EditText) searchDialogView.findViewById(R.id.Gg_SearChNr_txtNr);
                    searchInput.setText("");
                    searchInput.setHint("备注您的亲朋好友名称...");
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("亲朋好友名称备注").setView(searchDialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (searchInput.getText().toString().equals("")) {
                                Toast.makeText(Cl_GxCar_Lst.this, "亲朋好友备注不能为空!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (searchInput.getText().toString().length() > 0) {
                                editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and clgxid=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("gxbz='" + searchInput.getText().toString().replace("'", "''") + "'"), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                                editRequest.start();
                                friendList.get(selectedIndex).setStrGxBz(searchInput.getText().toString());
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(Cl_GxCar_Lst.this, "好友备注不能为空!", Toast.LENGTH_LONG).show();
                            }
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                }
                //修改二字标签名称
                if(txtFunName.getText().toString().equals("更改标签")){
                    // Same two-char label rule as case 28; here the row and list are updated
                    // locally instead of reloading the tab.
                    View searchDialogView = View.inflate(Cl_GxCar_Lst.this, R.layout.gg_searchnr, null);
                    searchInput = (EditText) searchDialogView.findViewById(R.id.Gg_SearChNr_txtNr);
                    searchInput.setText("");
                    searchInput.setHint("对您的好友进行两字的标签,如:爸爸、妈妈");
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("标签修改(二字)").setView(searchDialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (searchInput.getText().toString().equals("")) {
                                Toast.makeText(Cl_GxCar_Lst.this, "标签不能为空!", Toast.LENGTH_LONG).show();
                            } else if (searchInput.getText().toString().length() == 2) {
                                editRequest = new Data_GgEdit("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", crypto.encrypt("and clgxid=" + String.valueOf(friendList.get(selectedIndex).getIgxid())), crypto.encrypt("bq='" + searchInput.getText().toString().replace("'", "''") + "'"), handler, Cl_GxCar_Lst.this, 0, selectedIndex, app.getstrQm(), 0);
                                editRequest.start();
                                friendList.get(selectedIndex).setStrGxBq(searchInput.getText().toString());
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(Cl_GxCar_Lst.this, "请输入两字的标签!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                }
                // Same two-way delete as case 12, but only the first delete reports 161; the
                // second reports 0, which the handler ignores.
                if(txtFunName.getText().toString().equals("解除好友")){
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("解除共享朋友").setMessage("确认解除共享的朋友:" + friendList.get(selectedIndex).getUserName() + "?").setCancelable(false).setPositiveButton("解除共享", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String sqlQuery = crypto.encrypt("and userid=" + String.valueOf(friendList.get(selectedIndex).getIuserId()) + " and gxclid=" + String.valueOf(friendList.get(selectedIndex).getIPuserid()));
                            new Data_GgDel(sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                            String sqlQuery2 = crypto.encrypt("and gxclid=" + String.valueOf(friendList.get(selectedIndex).getIuserId()) + " and userid=" + String.valueOf(friendList.get(selectedIndex).getIPuserid()));
                            new Data_GgDel(sqlQuery2, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 0, 0, app.getstrQm(), 0).start();
                            sysMsgRequest = new Data_SysMsg_Add(friendList.get(selectedIndex).getIuserId(), "好友解除位置共享通知", "好友:" + app.getP_MyInfo().get(0).getStrUserName() + "已经解除你们之间的位置共享!您们彼此之间将不能进行位置互动!", Cl_GxCar_Lst.this, handler, 0, app.getstrQm());
                            sysMsgRequest.start();
                        }
                    }).setNegativeButton("继续保留", null).create();
                    dialog.show();
                }
                if(txtFunName.getText().toString().equals("审核通过")){
                	// Approval dialog for the audit tab. The image toggles checkState, which is
                	// reset to 1 before the dialog shows. Approve hands off to case 15 with
                	// checkState as the share flag, reject hands off to case 16, and both pass
                	// selectedIndex as arg1.
                	View view2 = LayoutInflater.from(Cl_GxCar_Lst.this).inflate(R.layout.gg_msg_hywzgx, null);
                    checkIcon=(ImageView) view2.findViewById(R.id.Gg_Msg_HyWzGx_imgSel);
                    
                    //切换位置共享选项
                    checkIcon.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            if(checkState==1){
                                checkIcon.setImageResource(R.drawable.t_gg_qx10);
                                checkState=0;
                            }
                            else{
                                checkIcon.setImageResource(R.drawable.t_gg_qx11);
                                checkState=1;
                            }
                            
                        }
                    });
                    
                    checkState=1;
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("同意申请").setView(view2).setCancelable(false).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Message msgIntent=new Message();
                            msgIntent.arg1=selectedIndex;
                            msgIntent.arg2=checkState;
                            msgIntent.what=15;
                            handler.sendMessage(msgIntent);
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Message msgIntent=new Message();
                            msgIntent.arg1=selectedIndex;
                            msgIntent.what=16;
                            handler.sendMessage(msgIntent);
                        }
                    }).setNeutralButton("取消", null).create();
                    dialog.show();
                }
                // Same withdrawal as case 14, plus an immediate list reload besides the one the
                // delete's 161 brings.
                if(txtFunName.getText().toString().equals("取消等待")){
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("取消申请").setMessage("确认取消共享的朋友:" + shList.get(selectedIndex).getUserName() + "申请吗?").setCancelable(false).setPositiveButton("取消申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String sqlQuery = crypto.encrypt("and clgxid=" + String.valueOf(shList.get(selectedIndex).getIgxid()));
                            new Data_GgDel(sqlQuery, "6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef", handler, 161, 0, app.getstrQm(), 0).start();
                            loadShareList();
                        }
                    }).setNegativeButton("继续等待", null).create();
                    dialog.show();
                }
                if(txtFunName.getText().toString().equals("搜号加好友")){
                    showAddFriendDialog();
                }
                // Scanning needs the camera permission; the scanner starts with request code 1 and
                // its answer is read in onActivityResult.
                if(txtFunName.getText().toString().equals("扫码加好友")){
                	if(!requestCameraPermission()){
                		return;
                	}
                	moreIntent.setClass(Cl_GxCar_Lst.this, CaptureActivity.class);
                	startActivityForResult(moreIntent, 1);
                }
                if(txtFunName.getText().toString().equals("帮助")){
                    Toast.makeText(Cl_GxCar_Lst.this, "帮助还在完善当中，我们会尽快完善帮助手册!", Toast.LENGTH_LONG).show();
                }
                if(txtFunName.getText().toString().equals("监控报警设置")){
                    // Alarm settings: countInput starts from getIhycj and alarmRadius from
                    // getIhyyj, and a boundary fetch with code 25 fills speedInput with the
                    // matching name while the dialog is open.
                    settingsView = LayoutInflater.from(Cl_GxCar_Lst.this).inflate(R.layout.cl_gx_lst_set, null);
                    boundaryIcon = (ImageView) settingsView.findViewById(R.id.Cl_Gx_Lst_Set_imgCjSz);
                    countInput = (EditText) settingsView.findViewById(R.id.Cl_Gx_Lst_Set_txtCjSz);
                    speedInput = (EditText) settingsView.findViewById(R.id.Cl_Gx_Lst_Set_txtYjSz);
                    countInput.setText(String.valueOf(app.getP_MyInfo().get(0).getIhycj()));
                    alarmRadius = app.getP_MyInfo().get(0).getIhyyj();
                    yjInfoRequest = new Data_GetYjInfo(Cl_GxCar_Lst.this, app.getP_MyInfo().get(0).getIUserId(), "and userid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()), handler, 25, app.getstrQm());
                    yjInfoRequest.start();
                    dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("报警设置").setView(settingsView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // An empty or negative count is stored as 0, so -3 becomes 0, before
                            // the value is written to user info and sent as hycj together with
                            // hyyj.
                            if (countInput.getText().toString().equals("")) {
                                countInput.setText("0");
                            }
                            if (Integer.valueOf(countInput.getText().toString()).intValue() < 0) {
                                countInput.setText("0");
                            }
                            app.getP_MyInfo().get(0).setIhycj(Integer.valueOf(countInput.getText().toString()));
                            app.getP_MyInfo().get(0).setIhyyj(alarmRadius);
                            String sqlQuery = crypto.encrypt("and userid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()));
                            // Uses a different opaque first argument from the relation edits and
                            // reports code 26 for the completion toast.
                            editRequest = new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d", sqlQuery, crypto.encrypt("hycj=" + countInput.getText().toString() + ",hyyj=" + String.valueOf(alarmRadius)), handler, Cl_GxCar_Lst.this, 26, selectedIndex, app.getstrQm(), 0);
                            editRequest.start();
                            // A chosen boundary loads its points with code 27. Choosing 0 clears
                            // both the stored id and the point list, so nothing is left from an
                            // earlier choice.
                            if (alarmRadius > 0) {
                                yjGisRequest = new Data_GetYjGIS(Cl_GxCar_Lst.this, alarmRadius, handler, 27, app.getstrQm());
                                yjGisRequest.start();
                            } else {
                                app.getP_MyInfo().get(0).setIhyyj(0);
                                ArrayList<LatLng> emptyYj = new ArrayList<>();
                                app.getP_MyInfo().get(0).setArrHyYj(emptyYj);
                            }
                        }
                    }).setPositiveButton("取消", null).create();
                    dialog.show();

                    // Wired after show because speedInput belongs to this dialog's view. The
                    // chooser opens with the first row checked, not the current boundary, because
                    // RadioOnClick always starts at 0.
                    boundaryIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boundaryNames.length > 0) {
                                radioListener = new RadioOnClick(0);
                                radioListener.setTitle2("越界设置");
                                dialog = new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("越界名称选择").setSingleChoiceItems(boundaryNames, radioListener.getSelected(), radioListener).create();
                                dialog.show();
                            } else {
                                Toast.makeText(Cl_GxCar_Lst.this, "您还没有设置越界区域!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }

                
            }
        });
        
        // Search menu: the same popup is refilled with the add and alarm-setting entries and sized
        // as in case 33.
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                gridView.setNumColumns(searchMenuNames.length);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                params.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);
                params.width = (int) (searchMenuNames.length * 80 * app.getP_MyInfo().get(0).getFblXs());
                gridView.setLayoutParams(params);
                moreMenuAdapter=new Adp_MoreMenu(Cl_GxCar_Lst.this, searchMenuNames, searchMenuIcons, searchMenuStates);
                gridView.setAdapter(moreMenuAdapter);
                
                popupWindow.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setResult(3007);
                finish();   //销毁当前界面
            
            }
        });

        // No adapter exists yet at this point; each case 5 result installs a fresh one.
        listView.setAdapter(adapter);
        // Each tab clears all highlights, marks itself, sets tabIndex and reloads. tabIndex has to
        // change before loadShareList because the request takes it as its list kind. dShTab sets 2
        // and dtgTab sets 1.
        wdHyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetTabColors();
                wdHyTab.setTextColor(Color.rgb(54, 54, 54));
                wdHyTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 0;
                loadShareList();

            }
        });
        dShTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                dShTab.setTextColor(Color.rgb(54, 54, 54));
                dShTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 2;
                loadShareList();
            }
        });
        dtgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                dtgTab.setTextColor(Color.rgb(54, 54, 54));
                dtgTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 1;
                loadShareList();
            }
        });

        // Initial state: the friends tab is highlighted while tabIndex is still 0, then the counts
        // and the list are fetched.
        resetTabColors();
        wdHyTab.setTextColor(Color.rgb(54, 54, 54));
        wdHyTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
        loadStatistics();
        loadShareList();

    

    }
    
    //沉浸式状态栏
    protected void setStatusBarFullTransparent() {
        // On Android 5.0 and above, clears the translucent flag, lays content out under the status
        // bar, lets the window paint the bar and makes it transparent. On 4.4 only the translucent
        // flag is available; older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4到5.0
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * @描述 重置Tab按钮颜色
     */
    private void resetTabColors() {
        // Grey text and no highlight image on all three tabs; the click handler then highlights
        // its own tab.
        wdHyTab.setTextColor(Color.rgb(181, 181, 181));
        dShTab.setTextColor(Color.rgb(181, 181, 181));
        dtgTab.setTextColor(Color.rgb(181, 181, 181));

        wdHyTabBg.setBackgroundColor(Color.TRANSPARENT);
        dShTabBg.setBackgroundColor(Color.TRANSPARENT);
        dtgTabBg.setBackgroundColor(Color.TRANSPARENT);

      
       
    }
    
    /**
     * Returns true when the call permission is held or the platform is below Android 6.0, where no
     * runtime check applies. Otherwise it starts the system request with code 101 and returns
     * false, so the caller stops for this tap.
     */
    private boolean requestCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //安卓6.0以上
            String permission = "android.permission.CALL_PHONE";
            int checkPermission = checkSelfPermission(permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {permission};
                requestPermissions(permissions, 101);
                return false;
            }
            else
            {
                return true;
            }
        }
        return true;
    }
    
    /**
     * Same pattern for the camera permission, also with request code 101.
     */
    private boolean requestCameraPermission() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //安卓6.0以上
            String permission = "android.permission.CAMERA";
            int checkPermission = checkSelfPermission(permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {permission};
                requestPermissions(permissions, 101);
                return false;
            }
            else
            {
                return true;
            }
        }
        return true;
    }
    
    
    //加载网络图片 头像
   	private void displayImage6(String imageUri, final ImageView imageView) {
   		
   		// Placeholders cover loading and failure. Memory and disk caching avoid fetching an avatar
   		// again, and RGB_565 uses 2 bytes per pixel instead of 4.
   		DisplayImageOptions options = new DisplayImageOptions.Builder()
   				.showImageOnLoading(R.drawable.t_gg_loading7)
   				.showImageOnFail(R.drawable.t_gg_wrong7)
   				.cacheInMemory(true).cacheOnDisk(true)
   				.bitmapConfig(Bitmap.Config.RGB_565)  
   				.build();
   	
   		ImageLoader.getInstance().displayImage(imageUri, imageView, options);
   	}

    /**
     * Blocks adding when friendList already holds getIFriendSl entries or more, e.g. 10 of 10. The
     * entered account is trimmed, rejected if it equals the user's own phone number, and checked
     * against the stored friend numbers before a search with code 1 starts.
     */
    private void showAddFriendDialog() {
        if (friendList.size() >= app.getP_MyInfo().get(0).getIFriendSl()) {
            Toast.makeText(Cl_GxCar_Lst.this, "您的好友数量已达上限,请解除不需要的好友后在进行添加!", Toast.LENGTH_LONG).show();
            return;
        }

        final View searchLayout = View.inflate(Cl_GxCar_Lst.this, R.layout.gg_searchnr, null);
        final EditText searchEditText = (EditText) searchLayout.findViewById(R.id.Gg_SearChNr_txtNr);
        searchEditText.setText("");
        searchEditText.setHint("请输入好友的账号...");

        new AlertDialog.Builder(Cl_GxCar_Lst.this).setTitle("好友添加").setCancelable(false).setView(searchLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String phoneInput = searchEditText.getText().toString().trim();
                boolean isDuplicate = false;
                if (phoneInput.equals(app.getP_MyInfo().get(0).getStrUserDh())) {
                    Toast.makeText(Cl_GxCar_Lst.this, "本人号码不需要加入!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Checks against the application's copy made by case 5 on the friends tab,
                // compared by contact number.
                for (int idx = 0; idx < app.getP_GxCar().size(); idx++) {
                    if (phoneInput.equals(app.getP_GxCar().get(idx).getStrLxDh())) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    searchRequest = new Data_GxSearCh(searchEditText.getText().toString().trim(), Cl_GxCar_Lst.this, handler, 1, app.getstrQm());
                    searchRequest.start();
                } else {
                    Toast.makeText(Cl_GxCar_Lst.this, "此朋友的号码:[" + searchEditText.getText().toString().trim() + "]已经存在于您的好友列表当中!", Toast.LENGTH_LONG).show();
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    //加载共享好友列表
    private void loadShareList() {
         // Fetches the list kind given by tabIndex. It passes the boundary points, the getIhycj
         // value and the user's position as a LatLng with getUserDx as latitude and getUserDy as
         // longitude; the answer arrives as code 5.
         userGxRequest = new Data_GetUserGx(this,  userId, tabIndex,  app.getP_MyInfo().get(0).getArrHyYj(), app.getP_MyInfo().get(0).getIhycj(), new LatLng(app.getP_MyInfo().get(0).getUserDx(), app.getP_MyInfo().get(0).getUserDy()), 5, handler, app.getstrQm());
         userGxRequest.start();
    }
    
    /**
     * Only result code 1 is handled; other results, including the standard OK and cancel codes,
     * fall through with nothing done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == 1) {
            // The scanned text must split on underscores into exactly two parts: 1_5550100 passes,
            // a_b_c gives three parts and is rejected, and 1_ is rejected too because split drops
            // the trailing empty part, leaving one.
            String bDhm=data.getStringExtra("sbbm");
            
            String[] values=bDhm.split("_");
            
    		if(values.length!=2){
                Toast.makeText(Cl_GxCar_Lst.this, "此二维码无效,请扫描位动酷跑用户的二维码!", Toast.LENGTH_LONG).show();
                return;
    		}
    		
    		boolean ext=false;
    		
    		// A first part of 1 is the only accepted kind. The self-number and duplicate checks
    		// from showAddFriendDialog then apply before a search with code 1 starts.
    		if(values[0].equals("1")){
                if(values[1].equals(app.getP_MyInfo().get(0).getStrUserDh())){
                    Toast.makeText(Cl_GxCar_Lst.this, "本人号码不需要加入!", Toast.LENGTH_LONG).show();
                    return;
                }
    			for(int i=0;i<app.getP_GxCar().size();i++){
    				
    				String bDhm1=app.getP_GxCar().get(i).getStrLxDh();
    				if(values[1].equals(bDhm1)){
    					ext=true;
    					break;
    				}
    				
    			}
    			if(ext==false){
    				searchRequest = new Data_GxSearCh(values[1], Cl_GxCar_Lst.this, handler, 1, app.getstrQm());
    				searchRequest.start();
    			}
    			else{
                    Toast.makeText(Cl_GxCar_Lst.this, "此朋友的号码:[" + values[1] + "]已经存在于您的好友列表当中!", Toast.LENGTH_LONG).show();

    			}
    		}
    		else{
    			Toast.makeText(Cl_GxCar_Lst.this, "此二维码无效,请扫描位动酷跑用户的二维码!", Toast.LENGTH_LONG).show();
    		}
    	}
    }

}

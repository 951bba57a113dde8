/*
 * Shows the members of one department and lets the viewer act on each member. onCreate reads the
 * department extras, wires the header buttons and two popups, then calls loadMembers, which starts
 * a Data_MyBj_Lst thread and gives it messageHandler. Every later step runs in messageHandler:
 * loaded pages fill members and rebuild or refresh the Adp_MyZzJgCy adapter, and row actions
 * arrive as messages with a list position in arg1, a user id in arg2 and sometimes a name in obj.
 * Those actions change the members rows at once and start background tasks. selectedPosition,
 * selectedUserId and selectedUserName are set when the more-menu opens or a gift is chosen, and
 * the grid click listener and onActivityResult read them later.
 */
package com.beltavex.qy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_MyBj;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Bj_TdGg_Lst_A;
import com.obderen.gxpb.Data_MyBj_Lst;
import com.obderen.gxpb.Data_StuToHyAdd;
import com.obderen.gxpb.Data_YdDz_Add;
import com.obderen.gxpb.Data_YdGz_Add;
import com.obderen.gxpb.R;
import com.obderen.qy.Map_Zzdw;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All list state lives in instance fields that are shared by the handler, the popup listeners and
 * onActivityResult. These all run on the main thread, so the fields need no locking.
 */
public class Qy_ZzJg_BmRy_Lst extends Activity {
    // ==================== 常量定义 ====================
    private final int pageSize = 100;
    /**
     * requestLocationPermissions requests both of these together under request code 100, even if
     * only one of them is missing.
     */
    private static String[] locationPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    // ==================== Handler消息标识 ====================
    private static final int MSG_REFRESH_LIST = 1;
    /**
     * These values are the what codes that messageHandler switches on. onCreate passes 1
     * (MSG_REFRESH_LIST), MSG_RELOAD passes 27 and MSG_ASK_LOAD_MORE passes 28 as the fetchSzlx
     * argument of loadMembers, so those numbers must stay in step with the calls.
     */
    private static final int MSG_SHOW_CALL_DIALOG = 35;
    private static final int MSG_SHOW_AVATAR_POPUP = 50;
    private static final int MSG_LOAD_FIRST_PAGE = 27;
    /**
     * The value 34 is also passed to Data_PdSfHy in the add-friend dialog, and that result is
     * handled in the MSG_ADD_FRIEND case.
     */
    private static final int MSG_ADD_FRIEND = 34;
    private static final int MSG_OPEN_LEAVE_MSG = 39;
    private static final int MSG_LOAD_MORE_INFO = 28;
    private static final int MSG_ASK_LOAD_MORE = 20;
    private static final int MSG_TOGGLE_FOLLOW = 38;
    private static final int MSG_RELOAD = 30;
    private static final int MSG_SHOW_MORE_MENU = 33;
    private static final int MSG_TOGGLE_LIKE = 37;
    private static final int MSG_GIFT = 40;
    // ==================== UI 控件 ====================
    private ListView listView;
    private GridView gridView;
    private ImageView iconView;
    private TextView nameText;
    private ImageView mapButton;
    private ImageView noteButton;
    private TextView conditionText;
    // ==================== 头像/图片弹窗 ====================
    private View photoView;
    private PopupWindow photoPopup;
    private ImageView photoImage;
    private RelativeLayout photoLayout;
    // ==================== 更多菜单弹窗 ====================
    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    private GridView moreMenuGrid;
    private TextView moreMenuCancel;
    private Adp_MoreMenu moreMenuAdapter;
    private RelativeLayout.LayoutParams gridLayoutParams;
    // ==================== 好友添加弹窗 ====================
    private View dialogView;
    private AlertDialog friendDialog;
    private TextView nicknameLabel;
    private ImageView avatarView;
    private EditText provinceEdit;
    private EditText cityEdit;
    private ImageView toggleImage;
    private TextView provinceLabel;
    private TextView cityLabel;
    // ==================== 呼叫确认弹窗 ====================
    private AlertDialog callDialog;
    // ==================== 列表数据 ====================
    private ArrayList<Item_MyBj> members = new ArrayList();
    private Adp_MyZzJgCy memberAdapter;
    // ==================== 分页相关 ====================
    private int pageItemCount = 0;
    /**
     * One-based page number that loadMembers reads when it builds the loader. Reload resets it to
     * 1, and load-more increments it before the request is made.
     */
    private int pageIndex = 1;
    // ==================== 选中项状态 ====================
    private int selectedPosition = 0;
    private int selectedUserId = 0;
    private String selectedUserName = "";
    // ==================== 数据来源参数 ====================
    private int departmentId;
    private String departmentName;
    private String filterCondition;
    private int departmentMemberCount;
    // ==================== 权限与状态 ====================
    private int permissionLevel = 0;
    private String[] workStatusLabels = new String[]{"在岗", "外出", "休假", "出差", "借调", "其它"};
    private int workStatusIndex = 0;
    /**
     * Position-sharing choice for a friend request. It is reset to 1 each time the add-friend
     * dialog is built, flipped by the dialog's toggle image, and passed to Data_StuToHyAdd when
     * the request is sent.
     */
    private int toggleState = 1;
    /**
     * MSG_ASK_LOAD_MORE sets this to 1 and MSG_RELOAD sets it to 0.
     */
    public int I_Ms;
    public MyApplication AppData;
    /**
     * B_LoadR true means the last page held fewer than pageSize rows. It starts false, so
     * load-more is allowed after the first load.
     */
    private int initFlag;
    public boolean B_LoadR;
    private Context context;
    private Data_GgEdit likeTask;
    private Data_GgDel deleteTask;
    private boolean loadingFlag;
    /**
     * 0 means no paged fetch is running and 1 means one is running. Only the MSG_LOAD_FIRST_PAGE
     * and MSG_LOAD_MORE_INFO cases set it back to 0, so a page result that never arrives would
     * block later reloads.
     */
    private int fetchState;
    // ==================== 菜单项 ====================
    private String[] menuTitles = new String[]{"人员定位", "位置共享设置", "工作状态设置"};
    private int[] menuIcons = new int[]{
            R.drawable.t_dwjk_wz,
            R.drawable.t_mainmenu_xs_tyk2,
            R.drawable.t_mainmenu_qgjx
    };
    private int[] zeroFlags = new int[]{0, 0, 0};

    private String[] singleTitle = new String[]{"人员定位"};
    private int[] singleIcon = new int[]{R.drawable.t_dwjk_wz};
    private int[] zeroFlag = new int[]{0};

    /**
     * These are the labels shown in the more-menu grid. Index 2 is overwritten every time the menu
     * opens, so after the first open it reads "关注Ta" or "取消关注" for the selected member.
     */
    private String[] menuItems = new String[]{"Ta的主页", "飞信Ta", "加为好友"};
    private int[] allMenuIcons = new int[]{
            R.drawable.t_gg_menu_qt3,
            R.drawable.t_gg_menu_qt311,
            R.drawable.t_gg_menu_qt38
    };

    private int[] menuFlags = new int[]{0, 0, 0, 0, 0, 0};

    // ==================== 网络请求任务 ====================
    private Data_YdGz_Add followTask;
    private Data_PdSfHy friendRequestTask;
    private Data_MyBj_Lst memberLoader;
    private String userProvince = "";
    private String userCity = "";
    private String userAvatarUrl = "";
    /**
     * Rebuilt on each requestLocationPermissions call. Only its size is checked.
     */
    private List<String> permissionsToRequest = new ArrayList();

    // ==================== 安全工具 ====================
    private SecretUtil secretUtil = new SecretUtil();

    // ==================== 权限数组 ====================
    private String[] shareScopes = new String[]{"企业所有人共享", "仅自己部门共享", "仅企业领导共享", "仅企业领导及自己部门共享", "不共享"};

    // ==================== Handler 消息处理 ====================
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // intent is used only by MSG_OPEN_LEAVE_MSG. whereSql collects the dash-terminated ids
            // of members whose location the viewer may see.
            Intent intent = new Intent();
            String whereSql = "";
            switch(msg.what) {
                case MSG_REFRESH_LIST:  // 刷新列表页面
                    // The old list is emptied before it is swapped for the loader's list. The
                    // adapter is then rebuilt below, so no view keeps the stale rows.
                    members.clear();
                    members = memberLoader.getArrInfo();
                    for(int i = 0; i < members.size(); ++i) {
                        // Finds the viewer's own row by comparing ids. The viewer id is cast to
                        // int to match getIuserId.
                        if (members.get(i).getIuserId() == (int) AppData.getP_MyInfo().get(0).getIUserId()) {
                            permissionLevel = members.get(i).getIdwqx();
                            if (members.get(i).getstrZgZt().equals("在岗")) {
                                workStatusIndex = 0;
                            }
                            if (members.get(i).getstrZgZt().equals("外出")) {
                                workStatusIndex = 1;
                            }
                            if (members.get(i).getstrZgZt().equals("休假")) {
                                workStatusIndex = 2;
                            }
                            if (members.get(i).getstrZgZt().equals("出差")) {
                                workStatusIndex = 3;
                            }
                            if (members.get(i).getstrZgZt().equals("其它")) {
                                workStatusIndex = 4;
                            }
                        }
                        // 按成员的位置共享权限收集可查看位置的成员编号
                        switch(members.get(i).getIdwqx()) {
                            case 0:
                                whereSql = whereSql + String.valueOf(members.get(i).getIuserId()) + "-";
                                break;
                            case 1:
                                if (AppData.getP_MyInfo().get(0).getIBjId() == departmentId) {
                                    whereSql = whereSql + String.valueOf(members.get(i).getIuserId()) + "-";
                                }
                                break;
                            case 2:
                                if (AppData.getP_MyInfo().get(0).getIgxjb() == 1) {
                                    whereSql = whereSql + String.valueOf(members.get(i).getIuserId()) + "-";
                                }
                                // 不继续执行 case 3 的判断
                                break;
                            case 3:
                                if (AppData.getP_MyInfo().get(0).getIgxjb() == 1 || AppData.getP_MyInfo().get(0).getIBjId() == departmentId) {
                                    whereSql = whereSql + String.valueOf(members.get(i).getIuserId()) + "-";
                                }
                        }
                    }
                    if (whereSql.indexOf("-") > 0) {
                        whereSql.substring(1, whereSql.length() - 1);
                    }
                    // The id list is stored on the application object, so it stays available after
                    // this activity finishes.
                    AppData.setstr_Jk_R_TdCy(whereSql);
                    // The adapter gets the department id, the viewer's department and level, the
                    // members list and this handler, so its rows can post the action messages
                    // handled here.
                    memberAdapter = new Adp_MyZzJgCy(departmentId, AppData.getP_MyInfo().get(0).getIBjId(), AppData.getP_MyInfo().get(0).getIgxjb(), members, Qy_ZzJg_BmRy_Lst.this, messageHandler);
                    memberAdapter.notifyDataSetChanged();
                    listView.setAdapter(memberAdapter);
                    break;
                case MSG_ASK_LOAD_MORE:  // 请求加载更多
                    // Load-more starts only when no fetch is running and the last page was full.
                    // Otherwise it shows a toast and does not change pageIndex.
                    if (fetchState == 0) {
                        if (!B_LoadR) {
                            I_Ms = 1;
                            fetchState = 1;
                            // pageIndex is incremented before loadMembers because the loader reads
                            // it at construction. For example, a list showing page 1 requests page
                            // 2.
                            pageIndex++;
                            loadMembers(0, 28);
                        } else {
                            Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            fetchState = 0;
                        }
                    } else {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                case MSG_RELOAD:  // 重新加载
                    // pageIndex must be 1 before loadMembers is called, for the same reason as in
                    // load-more. loadingFlag is set here but not read in this class.
                    if (fetchState == 0) {
                        fetchState = 1;
                        loadingFlag = true;
                        pageIndex = 1;
                        loadMembers(0, 27);
                        I_Ms = 0;
                    } else {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                case MSG_SHOW_AVATAR_POPUP:  // 弹出头像
                    // Shows the tapped member's avatar in the full-screen photo popup. The image
                    // loads asynchronously, with the loading placeholder shown until it arrives.
                    selectedPosition = msg.arg1;
                    loadImage("http://img.example:8803/" + members.get(selectedPosition).getstrUserTx(), photoImage);
                    photoPopup.showAtLocation(iconView, Gravity.TOP | Gravity.LEFT, 0, 0);
                    break;
                case MSG_LOAD_FIRST_PAGE:  // 首页数据加载完成
                    // An empty first page leaves the old members list, adapter and pageItemCount
                    // in place, and B_LoadR is then decided from the stale count.
                    if (memberLoader.getArrInfo().size() > 0) {
                        pageItemCount = memberLoader.getArrInfo().size();
                        members = memberLoader.getArrInfo();
                        memberAdapter = new Adp_MyZzJgCy(departmentId, AppData.getP_MyInfo().get(0).getIBjId(), AppData.getP_MyInfo().get(0).getIgxjb(), members, Qy_ZzJg_BmRy_Lst.this, messageHandler);
                        memberAdapter.notifyDataSetChanged();
                        listView.setAdapter(memberAdapter);
                    }
                    if (pageItemCount == pageSize) {
                        B_LoadR = false;
                    } else {
                        B_LoadR = true;
                    }
                    fetchState = 0;
                    break;
                case MSG_LOAD_MORE_INFO:  // 更多数据加载完成
                    if (B_LoadR) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    } else {
                        // members is the list handed to the adapter's constructor, so appending in
                        // place and notifying is enough to show the new rows without rebuilding
                        // the adapter.
                        if (memberLoader.getArrInfo().size() > 0) {
                            pageItemCount = memberLoader.getArrInfo().size();
                            for (int i = 0; i < pageItemCount; i++) {
                                members.add(memberLoader.getArrInfo().get(i));
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                        // The count check works as on the first page. For example, a second page
                        // of 100 rows keeps load-more enabled, and one of 12 rows ends it.
                        if (pageItemCount == pageSize) {
                            B_LoadR = false;
                        } else {
                            B_LoadR = true;
                        }
                    }
                    // fetchState is reset on every path here, including the no-more-data toast, so
                    // the next reload or load-more can start.
                    fetchState = 0;
                    break;
                case MSG_SHOW_CALL_DIALOG:  // 打开呼叫提示框
                    // If the call permission is missing, a request is started and this message is
                    // dropped. The user has to tap the call action again after granting it.
                    if (!requestCallPermission()) {
                        return;
                    }
                    selectedPosition = msg.arg1;
                    // Builds a non-cancelable confirm dialog. Confirming starts ACTION_CALL with
                    // the member's getstrLxDh number, and any exception while starting it becomes
                    // a toast about the dial permission.
                    callDialog = (new AlertDialog.Builder(Qy_ZzJg_BmRy_Lst.this)).setTitle("致电").setMessage("您确定要给 " + members.get(selectedPosition).getstrUserName() + " 致电吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            try {
                                Intent intent = new Intent("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + members.get(selectedPosition).getstrLxDh()));
                                // onActivityResult ignores any result other than 10066, so request
                                // code 1 has no follow-up here.
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
                            }

                        }
                    }).setNegativeButton("取消", (DialogInterface.OnClickListener)null).create();
                    callDialog.show();
                    break;
                case MSG_ADD_FRIEND:  // 好友状态查询结果
                    // getIzt reports the existing relation. -1 (none) sends the friend request
                    // plus a system notice to the other user. 0 means a request is waiting for
                    // approval, 1 means already friends, and any other value shows nothing.
                    int fsz = friendRequestTask.getIzt();
                    switch(fsz) {
                        case -1:  // 发送好友请求
                            (new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(), selectedUserName, selectedUserId, 0, toggleState, selectedUserName, Qy_ZzJg_BmRy_Lst.this, messageHandler, 0, AppData.getstrQm())).start();
                            (new Data_SysMsg_Add(selectedUserId, "好友加入请求通知", "好友:" + AppData.getP_MyInfo().get(0).getStrUserName() + "请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!", Qy_ZzJg_BmRy_Lst.this, messageHandler, 0, AppData.getstrQm())).start();
                            Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
                            break;
                        case 0:
                            Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
                    }
                    return;
                case MSG_TOGGLE_LIKE:  // 点赞/取消点赞
                    // todayStr is the date in year-month-day form with dashes. The unlike filter
                    // below uses it, so only a like recorded today matches the delete.
                    new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    todayStr.replace("/", "-");
                    // Toggles the like from the row's getIsfdz flag, using arg1 as the position
                    // and arg2 as the member's user id. The count and flag change immediately,
                    // without waiting for the task's result.
                    if (members.get(msg.arg1).getIsfdz() == 0) {
                        (new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, messageHandler, 0, AppData.getstrQm())).start();
                        members.get(msg.arg1).setIsfdz(1);
                        members.get(msg.arg1).setIdzsl(members.get(msg.arg1).getIdzsl() + 1);
                        memberAdapter.notifyDataSetChanged();
                        break;
                    }
                    (new Data_GgDel(secretUtil.encrypt("and dzrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + todayStr + "'"), "21ebb2d5bdb5536783ddaafe5dde457e52c16c8fb87e72f164f3aa987dfc45b6", messageHandler, 0, 0, AppData.getstrQm(), 0)).start();
                    members.get(msg.arg1).setIsfdz(0);
                    // The count never goes below zero. For example, 3 becomes 2, but 0 stays 0.
                    if (members.get(msg.arg1).getIdzsl() > 0) {
                        members.get(msg.arg1).setIdzsl(members.get(msg.arg1).getIdzsl() - 1);
                    }
                    memberAdapter.notifyDataSetChanged();
                    break;
                case MSG_TOGGLE_FOLLOW:  // 关注/取消关注
                    // Following yourself is refused before any task starts.
                    if (members.get(msg.arg1).getIuserId() == AppData.getP_MyInfo().get(0).getIUserId()) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A follow starts Data_YdGz_Add and raises getIgzsl by one. An unfollow
                    // deletes the follow row filtered by the viewer id and arg2, and lowers the
                    // count but not below zero.
                    if (members.get(msg.arg1).getIsfgz() == 0) {
                        (new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, messageHandler, 0, AppData.getstrQm())).start();
                        members.get(msg.arg1).setIgzsl(members.get(msg.arg1).getIgzsl() + 1);
                        members.get(msg.arg1).setIsfgz(1);
                        memberAdapter.notifyDataSetChanged();
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "您已关注", Toast.LENGTH_LONG).show();
                        break;
                    }
                    (new Data_GgDel(secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and gzrid=" + String.valueOf(msg.arg2)), "21ebfb2cad6d1b0493a768a0b5ae75ba8c55439411a28a80f0c22ee3beb05b7d", messageHandler, 0, 0, AppData.getstrQm(), 9)).start();
                    if (members.get(msg.arg1).getIgzsl() > 0) {
                        members.get(msg.arg1).setIgzsl(members.get(msg.arg1).getIgzsl() - 1);
                    }
                    members.get(msg.arg1).setIsfgz(0);
                    memberAdapter.notifyDataSetChanged();
                    Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "您已取消关注", Toast.LENGTH_LONG).show();
                    break;
                case MSG_OPEN_LEAVE_MSG:  // 发送留言
                    // Opens the message composer for the row in arg1 with its id, name, sex and
                    // avatar. fxly is 0 here, while the menu's "飞信Ta" path sends 4 with the
                    // member's department as the source text.
                    intent.putExtra("jsrid", members.get(msg.arg1).getIuserId());
                    intent.putExtra("jsrname", members.get(msg.arg1).getstrUserName());
                    intent.putExtra("jsrsex", members.get(msg.arg1).getStrUserSex());
                    intent.putExtra("jsrtx", members.get(msg.arg1).getstrUserTx());
                    intent.putExtra("jsrly", "来自部门");
                    intent.putExtra("fxly", 0);
                    intent.setClass(Qy_ZzJg_BmRy_Lst.this, Yd_Fx_Add.class);
                    startActivityForResult(intent, 0);
                    break;
                case MSG_GIFT:  // 赠送礼物
                    // The position is saved so that onActivityResult can add the returned gift
                    // counts to this row. msg.obj must be non-null because its toString is used as
                    // the name.
                    selectedPosition = msg.arg1;
                    Intent intent_txaddgx = new Intent();
                    intent_txaddgx.putExtra("uid", msg.arg2);
                    intent_txaddgx.putExtra("username", msg.obj.toString());
                    intent_txaddgx.setClass(Qy_ZzJg_BmRy_Lst.this, Yd_Lst_Lw.class);
                    startActivityForResult(intent_txaddgx, 0);
                    break;
                case MSG_SHOW_MORE_MENU:  // 点击查看更多菜单
                    // The grid is one row holding every label. Its height is 80 times getFblXs,
                    // and its width is the label count times 80 times getFblXs. For example, with
                    // a factor of 1.5 and 3 labels the grid is 360 by 120 pixels.
                    moreMenuGrid.setNumColumns(menuItems.length);
                    gridLayoutParams = (RelativeLayout.LayoutParams)moreMenuGrid.getLayoutParams();
                    gridLayoutParams.height = (int)(AppData.getP_MyInfo().get(0).getFblXs() * 80.0D);
                    gridLayoutParams.width = (int)(menuItems.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                    moreMenuGrid.setLayoutParams(gridLayoutParams);
                    selectedPosition = msg.arg1;
                    selectedUserId = msg.arg2;
                    // Index 2 shows the follow action that fits this member's current getIsfgz
                    // state, and the grid click listener matches on exactly these two strings.
                    if (members.get(selectedPosition).getIsfgz() == 1) {
                        menuItems[2] = "取消关注";
                    } else {
                        menuItems[2] = "关注Ta";
                    }

                    selectedUserName = msg.obj.toString();
                    // A new adapter is built each time so that the changed label at index 2 is
                    // shown.
                    moreMenuAdapter = new Adp_MoreMenu(Qy_ZzJg_BmRy_Lst.this, menuItems, allMenuIcons, menuFlags);
                    moreMenuGrid.setAdapter(moreMenuAdapter);
                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
            }

        }
    };

    // ==================== 工具方法 ====================

    /**
     * 加载成员数据
     */
    private void loadMembers(int flag, int fetchSzlx) {
        // Builds a new loader for each call with the viewer's id, position values and signature,
        // the department, the fetch type and the current pageIndex. Since it replaces
        // memberLoader, the handler reads results from the loader started last.
        memberLoader = new Data_MyBj_Lst(AppData.getP_MyInfo().get(0).getIUserId(), departmentId, AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getIqybjcjjl(), AppData.getP_MyInfo().get(0).getArrQyYj(), messageHandler, fetchSzlx, pageIndex, AppData.getstrQm());
        memberLoader.start();
    }

    /**
     * 请求电话权限
     */
    private boolean requestCallPermission() {
        // On Android 6 and later, a check that does not return 0 (granted) starts a request under
        // code 101 and returns false. Before Android 6, the permission is granted at install, so
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{"android.permission.CALL_PHONE"};
            if (checkSelfPermission(permissions[0]) != 0) {
                requestPermissions(permissions, 101);
                return false;
            }
        }

        return true;
    }

    /**
     * 加载图片
     */
    private void loadImage(String url, ImageView imageView) {
        // The image loads asynchronously, showing a placeholder while loading and an error image
        // on failure. It is cached in memory and on disk and decoded as RGB_565, which uses 2
        // bytes per pixel instead of the 4 bytes of ARGB_8888.
        DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 请求定位权限
     */
    private boolean requestLocationPermissions() {
        permissionsToRequest.clear();
        boolean granted = false;

        // Collects each location permission that is not yet granted.
        for(int i = 0; i < locationPermissions.length; ++i) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != 0) {
                permissionsToRequest.add(locationPermissions[i]);
            }
        }

        // If any permission is missing, the whole array is requested and false is returned, since
        // the answer arrives later. True is returned only when both are already granted.
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, locationPermissions, 100);
        } else {
            granted = true;
        }

        return granted;
    }

    // ==================== Activity 回调方法 ====================

    /**
     * 页面返回结果回调
     */
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        int lm;
        // Only result code 10066 is handled. data must then be non-null, and lw selects the
        // counter: 1 adds lwsl to getIwdbsl, and 2 adds it to getIlwsl of the row at
        // selectedPosition. For example, lw 2 and lwsl 3 on a row with 5 gives 8.
        if (result == 10066) {
            lm = data.getIntExtra("lw", 0);
            int lms = data.getIntExtra("lwsl", 0);
            switch(lm) {
                case 1:
                    members.get(selectedPosition).setIwdbsl(members.get(selectedPosition).getIwdbsl() + lms);
                    memberAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    members.get(selectedPosition).setIlwsl(members.get(selectedPosition).getIlwsl() + lms);
                    memberAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Activity 创建
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. AppData is read before the first
        // load, and every handler case depends on it.
        this.setContentView(R.layout.qy_zzjglst_lst);
        AppData = (MyApplication)getApplication();
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces all earlier flags. On Android 6 and later, this call
            // drops the LAYOUT_STABLE flag set just before and adds dark status-bar icons.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.context = this;
        iconView = (ImageView)findViewById(R.id.Qy_ZzJg_Lst_ImgIco);
        nameText = (TextView)findViewById(R.id.Qy_ZzJg_Lst_txtName);
        mapButton = (ImageView)findViewById(R.id.Qy_ZzJg_Lst_ImgDw);
        noteButton = (ImageView)findViewById(R.id.Qy_ZzJg_Lst_ImgNote);
        conditionText = (TextView)findViewById(R.id.Qy_ZzJg_Lst_lblRyTj);
        listView = (ListView)findViewById(R.id.Qy_ZzJg_Lst_Lv);
        iconView = (ImageView)findViewById(R.id.Qy_ZzJg_Lst_ImgIco);
        nameText = (TextView)findViewById(R.id.Qy_ZzJg_Lst_txtName);
        Intent intent = getIntent();
        // These extras describe the department to show. A missing bmid gives 0, and that value is
        // then used as the department for every fetch.
        departmentName = intent.getStringExtra("bmmc");
        nameText.setText(departmentName);
        departmentId = intent.getIntExtra("bmid", 0);
        departmentMemberCount = intent.getIntExtra("bmrs", 0);
        filterCondition = intent.getStringExtra("rstj");
        conditionText.setText(filterCondition);
        gridView = (GridView)findViewById(R.id.Qy_ZzJg_Lst_Gv);
        // The grid view is hidden, so members are shown only in listView.
        gridView.setVisibility(View.GONE);
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Intent();
                Intent intenty = new Intent();
                // Opens Map_Zzdw with no extras.
                intenty.setClass(Qy_ZzJg_BmRy_Lst.this, Map_Zzdw.class);
                startActivityForResult(intenty, 0);
            }
        });
        noteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the viewer's own department from getIBjId, not the department shown in
                // this list.
                intent.putExtra("bjid", AppData.getP_MyInfo().get(0).getIBjId());
                intent.putExtra("bjfl", 0);
                intent.setClass(Qy_ZzJg_BmRy_Lst.this, Bj_TdGg_Lst_A.class);
                startActivityForResult(intent, 0);
            }
        });
        photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        // The popup is full-screen in both directions (-1 is MATCH_PARENT) and focusable. A tap
        // anywhere on its layout dismisses it.
        photoPopup = new PopupWindow(photoView, -1, -1);
        photoPopup.setFocusable(true);
        photoImage = (ImageView)photoView.findViewById(R.id.Gg_img_photo_C);
        photoLayout = (RelativeLayout)photoView.findViewById(R.id.Gg_Rel_photo_C);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // The popup is full width with wrapped height (-2). The empty BitmapDrawable background
        // lets touches outside the popup dismiss it on older Android versions.
        moreMenuPopup = new PopupWindow(moreMenuView, -1, -2);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuGrid = (GridView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = (TextView)moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });
        // The action is chosen from the tapped cell's title text, not its position, so each string
        // compared below must match a label exactly. The checks are separate ifs, and each one
        // returns or finishes its own work.
        moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreMenuPopup.dismiss();
                TextView yy = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intentCjUserCy = new Intent();
                // This is the same follow toggle as MSG_TOGGLE_FOLLOW, but it uses selectedUserId
                // and selectedPosition from the last menu open instead of message arguments.
                if (yy.getText().toString().equals("关注Ta") || yy.getText().toString().equals("取消关注")) {
                    if (members.get(selectedPosition).getIuserId() == AppData.getP_MyInfo().get(0).getIUserId()) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (members.get(selectedPosition).getIsfgz() == 0) {
                        followTask = new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), selectedUserId, messageHandler, 0, AppData.getstrQm());
                        followTask.start();

                        members.get(selectedPosition).setIgzsl(members.get(selectedPosition).getIgzsl() + 1);
                        members.get(selectedPosition).setIsfgz(1);
                        memberAdapter.notifyDataSetChanged();
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "您已关注", Toast.LENGTH_LONG).show();
                    } else {
                        (new Data_GgDel(secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and gzrid=" + String.valueOf(selectedUserId)), "21ebfb2cad6d1b0493a768a0b5ae75ba8c55439411a28a80f0c22ee3beb05b7d", messageHandler, 0, 0, AppData.getstrQm(), 0)).start();
                        members.get(selectedPosition).setIgzsl(members.get(selectedPosition).getIgzsl() - 1);
                        members.get(selectedPosition).setIsfgz(0);
                        memberAdapter.notifyDataSetChanged();
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "您已取消关注", Toast.LENGTH_LONG).show();
                    }
                }

                // Messaging yourself is refused. Otherwise the composer opens with fxly 4 and the
                // member's department in the source text.
                if (yy.getText().toString().equals("飞信Ta")) {
                    if (members.get(selectedPosition).getIuserId() == AppData.getP_MyInfo().get(0).getIUserId()) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "自己不需要给自己发飞信!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    intentCjUserCy.putExtra("jsrid", members.get(selectedPosition).getIuserId());
                    intentCjUserCy.putExtra("jsrname", members.get(selectedPosition).getstrUserName());
                    intentCjUserCy.putExtra("jsrsex", members.get(selectedPosition).getStrUserSex());
                    intentCjUserCy.putExtra("jsrtx", members.get(selectedPosition).getstrUserTx());
                    intentCjUserCy.putExtra("jsrly", "来自:" + members.get(selectedPosition).getstrBj());
                    intentCjUserCy.putExtra("fxly", 4);
                    intentCjUserCy.setClass(Qy_ZzJg_BmRy_Lst.this, Yd_Fx_Add.class);
                    startActivityForResult(intentCjUserCy, 0);
                }

                if (yy.getText().toString().equals("Ta的主页")) {
                    // Opens the member's profile page with opt 0 and the member id.
                    intentCjUserCy.putExtra("opt", 0);
                    intentCjUserCy.putExtra("id", members.get(selectedPosition).getIuserId());
                    intentCjUserCy.setClass(Qy_ZzJg_BmRy_Lst.this, Yd_Stu_Page.class);
                    startActivityForResult(intentCjUserCy, 0);
                }

                if (yy.getText().toString().equals("加为好友")) {
                    // Self and existing friends (getIsfhy 1) are refused. Otherwise a confirm
                    // dialog is built, prefilled with the member's avatar, name, province and
                    // city.
                    if (members.get(selectedPosition).getIuserId() == AppData.getP_MyInfo().get(0).getIUserId()) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "自己不需要加自己为好友!", Toast.LENGTH_LONG).show();
                        return;
                    } else if (members.get(selectedPosition).getIsfhy() == 1) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        userAvatarUrl = members.get(selectedPosition).getstrUserTx();
                        userProvince = members.get(selectedPosition).getstrSf();
                        userCity = members.get(selectedPosition).getstrCs();
                        dialogView = LayoutInflater.from(Qy_ZzJg_BmRy_Lst.this).inflate(R.layout.cl_gxaddqr_cy, null);

                        nicknameLabel = (TextView)dialogView.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
                        avatarView = (ImageView)dialogView.findViewById(R.id.cl_GxAddQr_A_imgTx);
                        provinceEdit = (EditText)dialogView.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
                        cityEdit = (EditText)dialogView.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
                        toggleImage = (ImageView)dialogView.findViewById(R.id.cl_GxAddQr_A_imgWzGx);
                        provinceLabel = (TextView)dialogView.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
                        cityLabel = (TextView)dialogView.findViewById(R.id.cl_GxAddQr_A_lblSsCs);
                        cityLabel.setText("所在城市");
                        provinceLabel.setText("所在省份");
                        provinceEdit.setText(userProvince);
                        cityEdit.setText(userCity);
                        toggleState = 1;
                        // An empty avatar path shows the bundled default image instead of loading
                        // a remote one.
                        if (userAvatarUrl.equals("")) {
                            avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
                        } else {
                            loadImage("http://img.example:8803/" + userAvatarUrl, avatarView);
                        }

                        nicknameLabel.setText(selectedUserName);
                        toggleImage.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Flips toggleState between 1 and 0 and swaps the icon. The value
                                // is sent when MSG_ADD_FRIEND later sends the request.
                                if (toggleState == 1) {
                                    toggleImage.setImageResource(R.drawable.t_gg_qx10);
                                    toggleState = 0;
                                } else {
                                    toggleImage.setImageResource(R.drawable.t_gg_qx11);
                                    toggleState = 1;
                                }

                            }
                        });
                        friendDialog = (new AlertDialog.Builder(Qy_ZzJg_BmRy_Lst.this)).setTitle("添加Ta为好友").setView(dialogView).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int index) {
                                // The task is kept in a field because the MSG_ADD_FRIEND case
                                // reads getIzt from it when the relation check finishes.
                                friendRequestTask = new Data_PdSfHy(Qy_ZzJg_BmRy_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), members.get(selectedPosition).getIuserId(), MSG_ADD_FRIEND, messageHandler, AppData.getstrQm());
                                friendRequestTask.start();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", (DialogInterface.OnClickListener)null).create();
                        friendDialog.show();
                    }
                }

                if (yy.getText().toString().equals("赠送礼物")) {
                    Intent intent_txaddgx = new Intent();
                    intent_txaddgx.putExtra("uid", selectedUserId);
                    intent_txaddgx.putExtra("username", selectedUserName);
                    intent_txaddgx.setClass(Qy_ZzJg_BmRy_Lst.this, Yd_Lst_Lw.class);
                    startActivityForResult(intent_txaddgx, 0);
                }

                if (yy.getText().toString().equals("致电Ta")) {
                    if (!requestCallPermission()) {
                        return;
                    }

                    try {
                        Intent intent = new Intent("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + members.get(selectedPosition).getstrLxDh()));
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        Toast.makeText(Qy_ZzJg_BmRy_Lst.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                    }
                }

                if (yy.getText().toString().equals("喜欢Ta")) {
                    likeTask = new Data_GgEdit("6ed69d9fad6e79546674eadd6474a96c7cf24d958da3e5a862c8a6a2b8e1c257", secretUtil.encrypt("and userid=" + String.valueOf(members.get(selectedPosition).getIuserId())), secretUtil.encrypt("yddz=yddz+1"), messageHandler, Qy_ZzJg_BmRy_Lst.this, 0, 0, AppData.getstrQm(), 0);
                    likeTask.start();
                    members.get(selectedPosition).setIdzsl(members.get(selectedPosition).getIdzsl() + 1);
                    memberAdapter.notifyDataSetChanged();
                }

            }
        });
        // The header icon works as a back button. It returns result 0 (RESULT_CANCELED) and closes
        // the activity.
        iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Qy_ZzJg_BmRy_Lst.this.setResult(0);
                Qy_ZzJg_BmRy_Lst.this.finish();
            }
        });
        initFlag = 0;
        // Fetch type 1 equals MSG_REFRESH_LIST, and pageIndex is still 1. fetchState is not set
        // here, so a reload or load-more can overlap this first load.
        loadMembers(0, 1);
    }

    /**
     * Activity 销毁
     */
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBarFullTransparent() {
        // On Android 5 and later, the status bar becomes transparent and the layout extends behind
        // it. On Android 4.4 only the translucent-status flag is set, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }
}

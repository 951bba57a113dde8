/*
 * Shows an organization's department list with per-department running and walking totals, plus a
 * grid of shortcut tiles that open announcement, locate, ranking and settings screens. Loader
 * threads (Data_ZzJg, Data_ZzJg_DwUser, Data_GgDel) are given mHandler and report back through
 * message codes, and mHandler is the single place where results update the screen or start the
 * next activity. onCreate starts the first department load; message 2 or a child result code of
 * 115 starts it again. Adpbase binds each department row, and a row tap posts message 33 with the
 * row position, which opens that department's member list.
 */
package com.beltavex.qy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obderen.login.Login_main;
import com.beltavex.user.User_Msg_GgLst;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.qy.Item_ZzJg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.qy.Map_Zzdw;
import com.obderen.gxpb.Yd_Lst_Ph;
import com.obderen.gxpb.Yd_Lst_Ph_Jb;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

public class Qy_ZzJg_Lst extends Activity {
    /**
     * Coarse and fine location are checked together, and both are requested even when only one is
     * missing.
     */
    private static String[] locationPermissions;
    public MyApplication AppData;
    /**
     * Created only when the locate tile is tapped; message 40 later reads the member id from it,
     * so that message must come from this task.
     */
    private Data_ZzJg_DwUser dwUserTask;
    private ImageView icoImage;
    private Context context;
    private TextView nameText;
    private ListView listView;
    private ImageView dwImage;
    private TextView tipText;
    private ImageView noteImage;
    private TextView hintText;
    private GridView menuGrid;
    private TextView ryTjLabel;
    private String stateText;
    /**
     * Replaced by a new instance each time message 1 arrives; it is never updated in place.
     */
    private Adpbase adapter;
    /**
     * Replaced on every reload; message 1 reads both the department list and the header total from
     * the instance that sent it.
     */
    private Data_ZzJg zzJgLoader;
    private Data_GgDel delTask;
    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    private GridView moreMenuGrid;
    private TextView qxLabel;
    private Adp_MoreMenu moreMenuAdapter;
    /**
     * Holds the row position from the last message 33 and indexes zzJgList, so it is only
     * meaningful while that list is unchanged.
     */
    private int selectedIndex;
    private Data_GgEdit editTask;
    private AlertDialog dialog;
    /**
     * Row positions in the list view match indexes here, because the adapter is built from this
     * same list object.
     */
    private ArrayList<Item_ZzJg> zzJgList = new ArrayList();
    /**
     * Parallel to menuIcons and menuCounts, which must keep the same length and order; tile clicks
     * are dispatched by comparing the shown title text, not by position.
     */
    private String[] menuTitles = new String[]{"企业公告", "人员定位", "跑步排行", "计步排行", "个人设置"};
    private int[] menuIcons;
    private int[] menuCounts;
    private SecretUtil secretUtil = new SecretUtil();
    private List<String> missingPermissions;
    /**
     * Matches the request code that checkLocationPermissions passes with its permission request.
     */
    private final int requestCode;
    public Handler mHandler;

    static {
        locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }
    public Qy_ZzJg_Lst() {
        menuIcons = new int[]{R.drawable.t_qy_gg, R.drawable.t_yjadd_dd1, R.drawable.t_mymenu_wdbhqjl, R.drawable.t_yd_jb, R.drawable.t_map_pbset};
        menuCounts = new int[]{0, 0, 0, 0, 0};
        missingPermissions = new ArrayList<>();
        this.requestCode = 100;
        // The no-argument Handler binds to the looper of the constructing thread, which is the
        // main thread for an activity, so the loader threads' messages are handled on the UI
        // thread.
        this.mHandler = new Handler() {
            public void handleMessage(Message msg) {
                Intent myintentstart = new Intent();
                switch (msg.what) {
                    case 1:
                        // Empties the old list before taking the loader's new list; the old
                        // adapter still points at it, but it is replaced a few lines below.
                        Qy_ZzJg_Lst.this.zzJgList.clear();
                        Qy_ZzJg_Lst.this.zzJgList = Qy_ZzJg_Lst.this.zzJgLoader.getArrInfo();
                        Qy_ZzJg_Lst.this.ryTjLabel.setText(Qy_ZzJg_Lst.this.zzJgLoader.getstrRsTj_Qy());
                        // A fresh adapter over the new list is set on the list view, which then
                        // shows the loaded rows.
                        Qy_ZzJg_Lst.this.adapter = Qy_ZzJg_Lst.this.new Adpbase(Qy_ZzJg_Lst.this, Qy_ZzJg_Lst.this.zzJgList, Qy_ZzJg_Lst.this.mHandler);
                        Qy_ZzJg_Lst.this.adapter.notifyDataSetChanged();
                        Qy_ZzJg_Lst.this.listView.setAdapter(Qy_ZzJg_Lst.this.adapter);
                        break;
                    case 2:
                        // Starts the same department reload as onCreate, using the first profile's
                        // group id; its result comes back as message 1.
                        Qy_ZzJg_Lst.this.zzJgLoader = new Data_ZzJg(Qy_ZzJg_Lst.this, Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIGxId(), Qy_ZzJg_Lst.this.mHandler, 1, Qy_ZzJg_Lst.this.AppData.getstrQm());
                        Qy_ZzJg_Lst.this.zzJgLoader.start();
                        break;
                    case 3:
                        // Sent by the leave task, which was given code 3. The dialog's only button
                        // clears the whole task stack and opens the login screen, so the user
                        // cannot go back into organization screens.
                        Qy_ZzJg_Lst.this.dialog = (new AlertDialog.Builder(Qy_ZzJg_Lst.this)).setTitle("询问").setMessage("您已退出组织，请重新登录!").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                Qy_ZzJg_Lst.this.finishAffinity();
                                Intent intent = new Intent();
                                intent.setClass(Qy_ZzJg_Lst.this, Login_main.class);
                                Qy_ZzJg_Lst.this.startActivity(intent);
                            }
                        }).create();
                        Qy_ZzJg_Lst.this.dialog.show();
                        break;
                    case 33:
                        // arg1 carries the row position stored in the row's tag by
                        // Adpbase.getView.
                        Qy_ZzJg_Lst.this.selectedIndex = msg.arg1;
                        myintentstart.setClass(Qy_ZzJg_Lst.this, Qy_ZzJg_BmRy_Lst.class);
                        myintentstart.putExtra("bmmc", Qy_ZzJg_Lst.this.zzJgList.get(Qy_ZzJg_Lst.this.selectedIndex).getstrBmName());
                        myintentstart.putExtra("bmid", Qy_ZzJg_Lst.this.zzJgList.get(Qy_ZzJg_Lst.this.selectedIndex).getIbmid());
                        myintentstart.putExtra("bmrs", Qy_ZzJg_Lst.this.zzJgList.get(Qy_ZzJg_Lst.this.selectedIndex).getIzrs());
                        myintentstart.putExtra("rstj", Qy_ZzJg_Lst.this.zzJgList.get(Qy_ZzJg_Lst.this.selectedIndex).getstrRsTj());
                        // Result code 0 is passed, so a child that ends with 115 triggers a reload
                        // in onActivityResult.
                        Qy_ZzJg_Lst.this.startActivityForResult(myintentstart, 0);
                        break;
                    case 40:
                        // Saves the member id from the locate task in shared app state, where the
                        // map screen can read it after it starts.
                        Qy_ZzJg_Lst.this.AppData.setstr_Jk_R_TdCy(Qy_ZzJg_Lst.this.dwUserTask.getstrCyID());
                        myintentstart = new Intent();
                        myintentstart.setClass(Qy_ZzJg_Lst.this, Map_Zzdw.class);
                        Qy_ZzJg_Lst.this.startActivityForResult(myintentstart, 0);
                        break;
                    // Codes 99 and 100 show the same network-failure toast.
                    case 99:
                        Toast.makeText(Qy_ZzJg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        break;
                    case 100:
                        Toast.makeText(Qy_ZzJg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        break;
                }
                // Passes every message on to the base handler, including codes with no case such
                // as 0 from the message-add tasks.
                super.handleMessage(msg);
            }
        };
    }

    private boolean checkCallPermission() {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{"android.permission.CALL_PHONE"};
            if (this.checkSelfPermission(permissions[0]) != 0) {
                this.requestPermissions(permissions, 101);

                return false;
            } else {
                flag = true;
                return flag;
            }
        } else {
            flag = true;
            return flag;
        }
    }

    private void loadImage(String url, ImageView iamgeView) {
        DisplayImageOptions displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, iamgeView, displayOptions);
    }

    /**
     * Collects the location permissions not yet granted into missingPermissions and, if any are
     * missing, requests the whole pair with code 100 and returns false; true is returned only when
     * both are already granted.
     */
    private boolean checkLocationPermissions() {
        // Cleared first so entries from an earlier check do not carry over.
        this.missingPermissions.clear();

        for (int i = 0; i < locationPermissions.length; ++i) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != 0) {
                this.missingPermissions.add(locationPermissions[i]);
            }
        }

        boolean permissionGranted = true;
        if (this.missingPermissions.size() > 0) {
            permissionGranted = false;
            // The request is asynchronous; returning false ends the current tap, so the locate
            // lookup starts only on a later tap once both permissions are granted.
            ActivityCompat.requestPermissions(this, locationPermissions, 100);
        }

        return permissionGranted;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 115 is the result code a child screen returns to ask for the department list to be
        // loaded again; other codes leave the list as it is.
        if (resultCode == 115) {
            this.zzJgLoader = new Data_ZzJg(this, this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 1, this.AppData.getstrQm());
            this.zzJgLoader.start();
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        this.setContentView(R.layout.qy_zzjglst_lst);
        this.AppData = (MyApplication) this.getApplication();
        // Clears translucency and makes the status bar transparent so the content draws behind it.
        this.setStatusBarFullTransparent();
        this.context = this;
        // setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so on M and
        // later the layout keeps drawing full-screen, status-bar icons turn dark, and
        // LAYOUT_STABLE is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.icoImage = (ImageView) this.findViewById(R.id.Qy_ZzJg_Lst_ImgIco);
        this.nameText = (TextView) this.findViewById(R.id.Qy_ZzJg_Lst_txtName);
        // Like every other profile read in this class, it takes element 0 of the profile list, so
        // that list must hold at least one entry before this screen opens.
        this.nameText.setText(this.AppData.getP_MyInfo().get(0).getstrGxMc());
        this.ryTjLabel = (TextView) this.findViewById(R.id.Qy_ZzJg_Lst_lblRyTj);
        this.dwImage = (ImageView) this.findViewById(R.id.Qy_ZzJg_Lst_ImgDw);
        this.tipText = (TextView) this.findViewById(R.id.TextView01);
        // The locate icon, its tip text and the note icon with its hint are found but always
        // hidden on this screen.
        this.dwImage.setVisibility(View.GONE);
        this.tipText.setVisibility(View.GONE);
        this.noteImage = (ImageView) this.findViewById(R.id.Qy_ZzJg_Lst_ImgNote);
        this.hintText = (TextView) this.findViewById(R.id.textView1);
        this.hintText.setVisibility(View.GONE);
        this.noteImage.setVisibility(View.GONE);
        this.menuGrid = (GridView) this.findViewById(R.id.Qy_ZzJg_Lst_Gv);
        // Tiles are built from the three parallel arrays; the counts all start at 0.
        this.moreMenuAdapter = new Adp_MoreMenu(this, this.menuTitles, this.menuIcons, this.menuCounts);
        this.menuGrid.setAdapter(this.moreMenuAdapter);
        this.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView textType = (TextView) arg1.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // This title is matched with contains while the others need an exact match, so any
                // tile text that includes it opens the announcement list.
                if (textType.getText().toString().contains("企业公告")) {
                    intent.setClass(Qy_ZzJg_Lst.this, User_Msg_GgLst.class);
                    Qy_ZzJg_Lst.this.startActivityForResult(intent, 0);
                }

                if (textType.getText().toString().equals("人员定位")) {
                    // Without both location permissions the tap stops here.
                    if (!Qy_ZzJg_Lst.this.checkLocationPermissions()) {
                        return;
                    }

                    // Code 40 makes the locate task report to the case that opens the map screen.
                    Qy_ZzJg_Lst.this.dwUserTask = new Data_ZzJg_DwUser(Qy_ZzJg_Lst.this, Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIGxId(), Qy_ZzJg_Lst.this.mHandler, 40, Qy_ZzJg_Lst.this.AppData.getstrQm());
                    Qy_ZzJg_Lst.this.dwUserTask.start();
                }

                if (textType.getText().toString().equals("跑步排行")) {
                    intent.setClass(Qy_ZzJg_Lst.this, Yd_Lst_Ph.class);
                    Qy_ZzJg_Lst.this.startActivityForResult(intent, 0);
                }

                if (textType.getText().toString().equals("个人设置")) {
                    intent.setClass(Qy_ZzJg_Lst.this, Qy_Qx_Set.class);
                    Qy_ZzJg_Lst.this.startActivityForResult(intent, 0);
                }

                if (textType.getText().toString().equals("计步排行")) {
                    intent.setClass(Qy_ZzJg_Lst.this, Yd_Lst_Ph_Jb.class);
                    Qy_ZzJg_Lst.this.startActivityForResult(intent, 0);
                }

                if (textType.getText().toString().equals("退出企业")) {
                    // The positive button has no listener, so it only closes the dialog; leaving
                    // happens only through the negative button.
                    Qy_ZzJg_Lst.this.dialog = (new AlertDialog.Builder(Qy_ZzJg_Lst.this)).setTitle("退出企业").setMessage("您是否确定退出  " + Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getstrGxMc() + "  ?").setPositiveButton("继续保留", null).setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The filter built from the user's id and the ins3id value is
                            // encrypted before it is handed to the delete task along with a fixed
                            // string; completion comes back as message 3.
                            Qy_ZzJg_Lst.this.delTask = new Data_GgDel(Qy_ZzJg_Lst.this.secretUtil.encrypt("and wdid=" + String.valueOf(Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIUserId()) + " and ins3id=" + String.valueOf(Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIgxbjid())), "e61f0cfbc52268e3c45354af4835d9c2fbf7043874407ac358db9fc4dd540dce696b5258f655731a8ea1f80703b2c225", Qy_ZzJg_Lst.this.mHandler, 3, 0, Qy_ZzJg_Lst.this.AppData.getstrQm(), 0);
                            Qy_ZzJg_Lst.this.delTask.start();
                            // The exit notice is worded for a class or for an organization
                            // depending on the app-wide getP_Bgxms flag; both variants post with
                            // code 0, which mHandler does not handle.
                            if (Qy_ZzJg_Lst.this.AppData.getP_Bgxms()) {
                                (new Data_SysMsg_Add((int) Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIUserId(), "退出班级消息", "您已退出班级,退出班级后,跑步将不进行考核统计!", Qy_ZzJg_Lst.this, Qy_ZzJg_Lst.this.mHandler, 0, Qy_ZzJg_Lst.this.AppData.getstrQm())).start();
                            } else {
                                (new Data_SysMsg_Add((int) Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIUserId(), "退出企业消息", "您已退出企业,退出企业后,跑步将不进行考核统计!", Qy_ZzJg_Lst.this, Qy_ZzJg_Lst.this.mHandler, 0, Qy_ZzJg_Lst.this.AppData.getstrQm())).start();
                            }

                            // Finishes this screen right after starting both tasks, without
                            // waiting for either to finish.
                            Qy_ZzJg_Lst.this.finish();
                        }
                    }).create();
                    Qy_ZzJg_Lst.this.dialog.show();
                }

            }
        });
        this.listView = (ListView) this.findViewById(R.id.Qy_ZzJg_Lst_Lv);
        // The top-left icon works as a back button.
        this.icoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Qy_ZzJg_Lst.this.finish();
            }
        });
        this.moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, (ViewGroup) null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.moreMenuPopup = new PopupWindow(this.moreMenuView, -1, -2);
        this.moreMenuPopup.setFocusable(true);
        // Giving the popup a background, even an empty one, is what lets a focusable PopupWindow
        // close on outside touches or back on older platform versions.
        this.moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        this.moreMenuGrid = (GridView) this.moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        this.qxLabel = (TextView) this.moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        this.qxLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Qy_ZzJg_Lst.this.moreMenuPopup.dismiss();
            }
        });
        this.moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Qy_ZzJg_Lst.this.moreMenuPopup.dismiss();
                TextView textType = (TextView) arg1.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if (textType.getText().toString().equals(" ")) {
                    ;
                }

            }
        });
        // First load of the department list; code 1 routes the result to the case that builds the
        // adapter.
        this.zzJgLoader = new Data_ZzJg(this, this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 1, this.AppData.getstrQm());
        this.zzJgLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Lets the layout draw behind a fully transparent status bar.
    protected void setStatusBarFullTransparent() {
        // Lollipop and later can set a transparent status-bar color directly; KitKat only has the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The translucent flag must be cleared, or the system draws its own tinted bar over
            // the transparent color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the status-bar background and
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    class Adpbase extends BaseAdapter {
        private ArrayList<Item_ZzJg> zzJgItems = new ArrayList();
        public Handler handler = new Handler();
        private ViewHolder holder;
        private Item_ZzJg currentItem;
        private Context context;
        private long timestamp;
        private String label;
        private String text;
        private int counter;
        private int position;

        /**
         * Keeps the caller's list itself rather than a copy, so the rows reflect later changes to
         * that list after notifyDataSetChanged.
         */
        public Adpbase(Context context, ArrayList<Item_ZzJg> lsti, Handler h) {
            this.context = context;
            this.zzJgItems = lsti;
        }

        @Override
        public int getCount() {
            return this.zzJgItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return this.zzJgItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Positions are used as ids, so ids are not stable across reloads.
            return (long) arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already holds its ViewHolder in its tag; only a new row is inflated
            // and has its child views looked up once.
            if (convertView == null) {
                this.holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.qy_zzjglst_item, (ViewGroup) null);
                this.holder.setNameText((TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblName));
                this.holder.setPbInfoText((TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblPbInfo));
                this.holder.setJbInfoText((TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblJbInfo));
                this.holder.setAvatarImage((ImageView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_imgTx));
                this.holder.setRsTjText((TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblRsTj));
                this.holder.setRowLayout((RelativeLayout) convertView.findViewById(R.id.relativeLayout2));
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call because a recycled row still shows the previous
            // department.
            this.currentItem = this.zzJgItems.get(position);
            this.holder.getRsTjText().setText(this.currentItem.getstrRsTj());
            // Shows the department name with its head count in full-width parentheses, for example
            // 8 people gives "（8人）" after the name.
            this.holder.getNameText().setText(this.currentItem.getstrBmName() + "（" + String.valueOf(this.currentItem.getIzrs()) + "人）");
            // Total and per-person distance are divided by 1000 and shown with one decimal, so
            // 12345 is displayed as 12.3 and 950 as 0.9.
            this.holder.getPbInfoText().setText("跑步：" + String.format("%.1f", Double.valueOf(this.currentItem.getIgls()) / 1000.0D) + "公里，人均：" + String.format("%.1f", Double.valueOf(this.currentItem.getIrjgls()) / 1000.0D) + "公里");
            this.holder.getJbInfoText().setText("走路：" + String.valueOf(this.currentItem.getIzbs()) + "步，人均：" + String.valueOf(this.currentItem.getIrjbs()) + "步");
            // The icon t_userbm_2 marks the department whose id equals the current user's IBjId;
            // every other row gets t_userbm_1.
            if (Qy_ZzJg_Lst.this.AppData.getP_MyInfo().get(0).getIBjId() == this.currentItem.getIbmid()) {
                this.holder.getAvatarImage().setImageResource(R.drawable.t_userbm_2);
            } else {
                this.holder.getAvatarImage().setImageResource(R.drawable.t_userbm_1);
            }

            // The position is stored on the row so the shared click logic can tell which row was
            // tapped even after the view is recycled.
            this.holder.getRowLayout().setTag(position);
            this.holder.getRowLayout().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // v is the row layout itself, and findViewById also matches the view it is
                    // called on, so this returns v with the tag set in getView.
                    RelativeLayout tempLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
                    Message myMessage = new Message();
                    myMessage.what = 33;
                    myMessage.arg1 = Integer.parseInt(tempLayout.getTag().toString());
                    Qy_ZzJg_Lst.this.mHandler.sendMessage(myMessage);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the child views of one inflated row so getView does not look them up again on each
     * bind.
     */
    static class ViewHolder {
        private TextView nameText;
        private TextView pbInfoText;
        private TextView jbInfoText;
        private TextView rsTjText;
        private ImageView avatarImage;
        private RelativeLayout rowLayout;

        ViewHolder() {
        }

        public RelativeLayout getRowLayout() {
            return this.rowLayout;
        }

        public ImageView getAvatarImage() {
            return this.avatarImage;
        }

        public TextView getNameText() {
            return this.nameText;
        }

        public TextView getJbInfoText() {
            return this.jbInfoText;
        }

        public TextView getPbInfoText() {
            return this.pbInfoText;
        }

        public TextView getRsTjText() {
            return this.rsTjText;
        }

        public void setRowLayout(RelativeLayout rowLayout) {
            this.rowLayout = rowLayout;
        }

        public void setAvatarImage(ImageView avatarImage) {
            this.avatarImage = avatarImage;
        }

        public void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        public void setJbInfoText(TextView jbInfoText) {
            this.jbInfoText = jbInfoText;
        }

        public void setPbInfoText(TextView pbInfoText) {
            this.pbInfoText = pbInfoText;
        }

        public void setRsTjText(TextView rsTjText) {
            this.rsTjText = rsTjText;
        }
    }
}

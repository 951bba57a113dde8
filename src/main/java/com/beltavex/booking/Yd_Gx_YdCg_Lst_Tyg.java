/*
 * Shows the signed-in user's sports venues, filtered by region, and turns row actions into detail
 * pages, phone calls, map views, navigation and a time-slot popup. onCreate reads the user's
 * profile from the application object, builds two popup windows and starts a loader. Every later
 * step runs in handler, where msg.what picks the action. Case 1 fills allVenues, the region list
 * and filteredVenues, and case 4 refilters when a new region is picked. Several row actions store
 * msg.arg1 in selectedIndex, which the navigation helpers then read. Case 39 starts a second
 * loader, and case 9 uses its result to fill and show the time-slot popup.
 */
package com.beltavex.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg;
import com.belvotia.ydgl.Item_YdCgSd;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_Sel_City_Xx;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.Map_View;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Yd_Gx_YdCg_Lst_Tyg extends Activity {

    /**
     * Shared application object. Every read here uses element 0 of getP_MyInfo() as the current
     * user, so that list must be non-empty before this screen opens.
     */
    public MyApplication AppData;

    private ImageView backButton;
    private ImageView navButton;

    private TextView titleText;
    private TextView regionText;
    private Context context;

    private Data_Gx_YdCg_Tyg dataLoader;
    private ListView listView;
    private Adp_YdCg_Tyc listAdapter;
    /**
     * Region names for the popup menu, with "全部" first. Built once in case 1.
     */
    private ArrayList<String> regionNames = new ArrayList<>();
    /**
     * Every venue from the loader, kept unfiltered so a region change can refilter without
     * reloading.
     */
    private ArrayList<Item_YdCg> allVenues = new ArrayList<>();
    /**
     * The venues on screen. Row positions in messages index this list, so it must stay the list
     * that listAdapter shows.
     */
    private ArrayList<Item_YdCg> filteredVenues = new ArrayList<>();
    /**
     * Position in filteredVenues of the last row acted on. openGaodeNavigation and
     * openAmapRouteIntent read it instead of taking a parameter, so it must be set before either
     * is called.
     */
    private int selectedIndex = 0;
    ArrayList<String> navigationInfo = new ArrayList<>();

    private ListView popupMenuList;
    private View popupMenuView;
    private Adp_Sel_City_Xx regionAdapter;
    private PopupWindow regionPopup;
    private TextView timeTitle;
    private ImageView timeBackButton;
    private ListView popupList;
    private View timeView;
    private PopupWindow timePopup;
    private Adp_YdCgSjdSel thirdAdapter;
    /**
     * The region filter; "全部" means no filtering.
     */
    private String selectedRegion = "全部";
    private Data_getYdCgYySd reservationLoader;
    /**
     * Rows for the time-slot popup, replaced as a whole in case 9.
     */
    private ArrayList<Item_YdCgSd> timeSlots = new ArrayList<>();

    private static final String AMAP_PACKAGE = "com.autonavi.minimap"; // 高德
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static List<String> mapPackages = new ArrayList<>();
    private PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_dh_lst);

        AppData = (MyApplication) getApplication();
        backButton = findViewById(R.id.Qy_Gx_PbFx_Lst_ImgFh);
        navButton = findViewById(R.id.Qy_Gx_PbFx_Lst_ImgDh);
        regionText = findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq);
        context = this;
        titleText = findViewById(R.id.Qy_Gx_PbFx_Lst_txtName);
        titleText.setText("运动场馆");

        listView = findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);

        setStatusBarFullTransparent();
        // This runs after setStatusBarFullTransparent, and setSystemUiVisibility sets the whole
        // flag set. So on Android 6.0 and later the stable-layout flag set there is dropped and
        // dark status-bar icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first list shows only the user's own region. An empty region name falls back to
        // "全部".
        selectedRegion = AppData.getP_MyInfo().get(0).getstrXqMc();
        selectedRegion = selectedRegion.equals("")?"全部" :selectedRegion;
        regionText.setText(selectedRegion);


        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Collects one "name,Dx,Dy" string for each shown venue whose Dy is positive.
                    // For example, a venue named Pool at Dx 30.5 and Dy 120.1 gives
                    // "Pool,30.5,120.1". If no venue qualifies, a toast is shown and the map is
                    // not opened.
                    ArrayList<String> s = new ArrayList<>();
                    for (int i = 0; i < filteredVenues.size(); i++) {
                        if (filteredVenues.get(i).getDy() > 0)
                            s.add(filteredVenues.get(i).getstrCgMc() + "," + String.valueOf(filteredVenues.get(i).getDx()) + "," + String.valueOf(filteredVenues.get(i).getDy()));
                    }
                    if (s.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("dwinfo", s);
                        // lx is 0 for this list of many venues; case 37 passes 1 when it sends a
                        // single venue.
                        intent.putExtra("lx", 0);
                        intent.setClass(context, Map_View.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst_Tyg.this, "还未设置相关信息!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

            }
        });
        regionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the region menu from the top, offset by getFblXs() times 90 pixels, so a
                // value of 2.0 gives 180. Until case 1 has run the menu has no adapter and shows
                // no rows.
                regionPopup.showAtLocation(popupMenuList, Gravity.TOP, 0, (int) ((AppData.getP_MyInfo().get(0).getFblXs() * 90)));
            }
        });
        popupMenuView = LayoutInflater.from(this).inflate(R.layout.qy_dh_popmenu, null);
        regionPopup = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus a background drawable let a touch outside the popup, or the back key, dismiss
        // it.
        regionPopup.setFocusable(true);
        regionPopup.setBackgroundDrawable(new BitmapDrawable());

        popupMenuList = popupMenuView.findViewById(R.id.Qy_Dh_PopMenu_Lv);

        // A second, full-screen popup lists today's reservation counts per time slot. It starts
        // with an empty adapter and is filled and shown in case 9.
        timeView = LayoutInflater.from(this).inflate(R.layout.shop_wlkdlst, null);

        timeBackButton = timeView.findViewById(R.id.Shop_WlKdLst_ImgFh);
        popupList = timeView.findViewById(R.id.Shop_WlKdLst_Lv);
        timeSlots = new ArrayList<>();
        thirdAdapter = new Adp_YdCgSjdSel(timeSlots, context, handler);
        popupList.setAdapter(thirdAdapter);
        thirdAdapter.notifyDataSetChanged();
        timeTitle = timeView.findViewById(R.id.Sel_City_lblTitle);
        timeTitle.setText("今日各时段预约人数查阅");
        timePopup = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timePopup.setFocusable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        // The title and the back image both close the time-slot popup.
        timeTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.dismiss();
            }
        });
        timeBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.dismiss();
            }
        });

        // Loads the venue list for the user's id and position, with the user's Dx as latitude and
        // Dy as longitude. Handler case 1 reads the result through getxInfo, so the list stays
        // empty until that message arrives.
        dataLoader = new Data_Gx_YdCg_Tyg(AppData.getP_MyInfo().get(0).getIGxId(), (int) AppData.getP_MyInfo().get(0).getIUserId(), new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()), handler, 1, AppData.getstrQm());
        dataLoader.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so it is
     * bound to the main looper. Every case below therefore runs on the UI thread, where views may
     * be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    // Case 1: the venue loader has finished.
                    allVenues = dataLoader.getxInfo();
                    regionNames.add("全部");
                    // tmp holds the last region added, so only runs of equal names are skipped
                    // here. The LinkedHashSet pass below removes repeats that are not next to each
                    // other and keeps first-seen order. For example, regions A, A, "", B, A give
                    // 全部, A, B, A here and 全部, A, B after the set. Venues with an empty region
                    // show only under "全部".
                    String tmp = "";
                    for (int i = 0; i < allVenues.size(); i++) {
                        if (!allVenues.get(i).getstrCgSsXq().equals("")) {
                            if (!tmp.equals(allVenues.get(i).getstrCgSsXq())) {
                                tmp = allVenues.get(i).getstrCgSsXq();
                                regionNames.add(tmp);
                            }
                        }
                        if (selectedRegion.equals("全部") || allVenues.get(i).getstrCgSsXq().equals(selectedRegion))
                            filteredVenues.add(allVenues.get(i));
                    }
                    Set<String> set = new LinkedHashSet<>();
                    for (String item : regionNames) {
                        set.add(item);
                    }
                    regionNames.clear();
                    for (String item : set) {
                        regionNames.add(item);
                    }
                    // Both the venue adapter and the region adapter are handed this handler along
                    // with their data.
                    listAdapter = new Adp_YdCg_Tyc(filteredVenues, Yd_Gx_YdCg_Lst_Tyg.this, handler);
                    listView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    listAdapter = new Adp_YdCg_Tyc(filteredVenues, Yd_Gx_YdCg_Lst_Tyg.this, handler);
                    listView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    regionAdapter = new Adp_Sel_City_Xx(0, regionNames, Yd_Gx_YdCg_Lst_Tyg.this, handler);
                    popupMenuList.setAdapter(regionAdapter);
                    regionAdapter.notifyDataSetChanged();
                    break;
                // Case 4: a region was picked and msg.obj holds its name. filteredVenues is
                // cleared and refilled in place from the untouched allVenues. A new adapter is
                // then bound so the list shows the new subset.
                case 4:
                    regionPopup.dismiss();
                    selectedRegion = msg.obj.toString();
                    regionText.setText(selectedRegion);
                    if (selectedRegion.equals("全部")) {
                        filteredVenues.clear();
                        for (int i = 0; i < allVenues.size(); i++) {
                            filteredVenues.add(allVenues.get(i));
                        }
                    } else {
                        filteredVenues.clear();
                        for (int i = 0; i < allVenues.size(); i++) {
                            if (allVenues.get(i).getstrCgSsXq().equals(selectedRegion))
                                filteredVenues.add(allVenues.get(i));
                        }
                    }
                    listAdapter = new Adp_YdCg_Tyc(filteredVenues, Yd_Gx_YdCg_Lst_Tyg.this, handler);
                    listView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    break;

                // Case 33: opens the venue's detail page in Gg_WebView. The address is a fixed
                // server prefix plus the venue's getstrCgXq value, and the venue name is the
                // title.
                case 33:
                    selectedIndex = msg.arg1;
                    intent = new Intent();
                    intent.putExtra("url", "http://venues.example:8803/" + filteredVenues.get(selectedIndex).getstrCgXq());
                    intent.putExtra("title", filteredVenues.get(selectedIndex).getstrCgMc());
                    intent.setClass(Yd_Gx_YdCg_Lst_Tyg.this, Gg_WebView.class);
                    startActivityForResult(intent, 1);
                    break;
                // Case 35: dials the venue's number with ACTION_CALL, taking the row from msg.arg1
                // directly. If the permission is missing, checkCallPermission asks for it and this
                // tap ends with no call. Any exception while starting the call shows the toast
                // that asks the user to allow calls in system settings.
                case 35:
                    if (!checkCallPermission()) {
                        return;
                    }
                    try {
                        intent = new Intent(Intent.ACTION_CALL);

                        Uri data = Uri.parse("tel:" + filteredVenues.get(msg.arg1).getstrLxDh());
                        intent.setData(data);
                        startActivityForResult(intent, 1);
                    } catch (Exception et) {
                        Toast.makeText(Yd_Gx_YdCg_Lst_Tyg.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Case 36: navigation. The user's Dx and the venue's Dx must both be non-zero,
                // because 0 counts as having no position. If the map app is installed it is used;
                // otherwise a web navigation page is opened through ACTION_VIEW.
                case 36:
                    selectedIndex = msg.arg1;
                    if (AppData.getP_MyInfo().get(0).getUserDx() == 0) {
                        Toast.makeText(context, "未获取到您的GPS数据，请先开启您的GPS定位权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (filteredVenues.get(selectedIndex).getDx() == 0) {
                        Toast.makeText(context, "此地点未设置位置信息，目前无法定位！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (haveGaodeMap()) {
                        openAmapRouteIntent();
                    } else {
                        openGaodeNavigation();
                    }

                    break;
                // Case 37: shows one venue on Map_View with lx 1. It uses the nav button's
                // "name,Dx,Dy" format and the same rule that Dy must be positive.
                case 37:
                    selectedIndex = msg.arg1;
                    navigationInfo = new ArrayList<>();
                    if (filteredVenues.get(selectedIndex).getDy() > 0) {
                        navigationInfo.add(filteredVenues.get(selectedIndex).getstrCgMc() + "," + String.valueOf(filteredVenues.get(selectedIndex).getDx()) + "," + String.valueOf(filteredVenues.get(selectedIndex).getDy()));
                    }
                    if (navigationInfo.size() > 0) {
                        intent.putStringArrayListExtra("dwinfo", navigationInfo);
                        intent.putExtra("lx", 1);
                        intent.setClass(context, Map_View.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst_Tyg.this, "未设置坐标!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Case 38: only venues whose getIisyy() is 1 open Yd_Gx_YdCg_MyYyLst. The venue
                // object itself goes in the "item" extra, so the Serializable cast depends on
                // Item_YdCg implementing it.
                case 38:
                    selectedIndex = msg.arg1;
                    if (filteredVenues.get(selectedIndex).getIisyy() == 1) {
                        intent.putExtra("item", (Serializable) filteredVenues.get(selectedIndex));
                        intent.setClass(context, Yd_Gx_YdCg_MyYyLst.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst_Tyg.this, "此场馆无需预约!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Case 39: requests today's bookings for the venue's id, with the date as
                // yyyy-MM-dd. The loader is built with this handler and 9, and case 9 reads its
                // result.
                case 39:
                    selectedIndex = msg.arg1;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date();
                    //获取完整的日期(年月日)
                    String mCurDate = new SimpleDateFormat("yyyy-MM-dd").format(curDate);

                    mCurDate = mCurDate.replace("/", "-");
                    reservationLoader = new Data_getYdCgYySd(filteredVenues.get(selectedIndex).getIcgid(), 0, (int) AppData.getP_MyInfo().get(0).getIUserId(), 0, mCurDate, handler, 9, AppData.getstrQm());
                    reservationLoader.start();

                    break;
                // Case 9: shows the loaded time slots. A new adapter replaces the one built in
                // onCreate, then the popup covers the screen from the top.
                case 9:
                    timeSlots = new ArrayList<>();
                    timeSlots = reservationLoader.getInfo();
                    thirdAdapter = new Adp_YdCgSjdSel(timeSlots, context, handler);
                    popupList.setAdapter(thirdAdapter);
                    thirdAdapter.notifyDataSetChanged();
                    timePopup.showAtLocation(timeView, Gravity.TOP, 0, 0);

                    break;
            }


        }
    };

    /**
     * Returns true when a call may be placed. Below Android 6.0 it is always true, since
     * permissions are granted at install. From 6.0 it is true only if CALL_PHONE is already
     * granted. Otherwise the system dialog is requested with code 101 and false is returned, so
     * the caller gives up on this tap.
     */
    private boolean checkCallPermission() {
        // Android 6.0+ 需要在运行时请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            int result = checkSelfPermission(permissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 101);
                return false;
            }
        }
        return true;
    }

    /**
     * 启动高德地图进行导航
     */
    private void openGaodeNavigation() {
        // 构建高德地图URI
        Uri uri = Uri.parse("http://uri.amap.com/navigation?to=" +
                filteredVenues.get(selectedIndex).getDx() + "," +
                filteredVenues.get(selectedIndex).getDy() +
                "," + Uri.encode(filteredVenues.get(selectedIndex).getstrCgMc()) +
                "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");

        // ACTION_VIEW hands the web address to a browser or any app that claims it. The venue name
        // is URL-encoded, and Dx comes before Dy.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * Builds a route request in the map app's own URI scheme, with the venue's Dx as dlat and Dy
     * as dlon. If the user's Dx is 0, only the destination is sent. Otherwise the user's Dx and Dy
     * are added as slat and slon.
     */
    private void openAmapRouteIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (AppData.getP_MyInfo().get(0).getUserDx() == 0)
            uri = Uri.parse("androidamap://route?sourceApplication=amap&dlat=" +
                    filteredVenues.get(selectedIndex).getDx() + "&dlon=" +
                    filteredVenues.get(selectedIndex).getDy() +
                    "&dname=" + filteredVenues.get(selectedIndex).getstrCgMc() + "&dev=0&t=0");
        else
            uri = Uri.parse("androidamap://route?sourceApplication=amap&slat=" +
                    AppData.getP_MyInfo().get(0).getUserDx() + "&slon=" +
                    AppData.getP_MyInfo().get(0).getUserDy() + "&dlat=" +
                    filteredVenues.get(selectedIndex).getDx() + "&dlon=" +
                    filteredVenues.get(selectedIndex).getDy() +
                    "&dname=" + filteredVenues.get(selectedIndex).getstrCgMc() + "&dev=0&m=0&t=0");

        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 检查手机上是否安装了高德地图
     *
     * @return 如果安装了高德地图返回true，否则返回false
     */
    public boolean haveGaodeMap() {
        //获取手机上成功安装的应用包名列表
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // Flag 0 asks only for basic package data. If the list is null, the name list stays empty
        // and the method returns false.
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        List<String> mPackageName = new ArrayList<>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                mPackageName.add(packageInfo.get(i).packageName);
            }
        }
        return mPackageName.contains(AMAP_PACKAGE);
    }

    /**
     * 将状态栏设置为全透明
     */
    protected void setStatusBarFullTransparent() {
        // From Android 5.0 the app draws the status bar in a transparent color and the layout
        // extends beneath it. On 4.4 only the translucent flag is available, and older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Shows a list of venues loaded in the background, lets the user filter it by area from a popup,
 * and opens details, a phone call, route navigation or a map for a chosen row. onCreate builds the
 * views and the popup, then starts dataTask with the shared handler. The data result and the
 * adapters' row actions all arrive as messages to that handler. Message 1 fills allItems,
 * filteredItems and the area list and attaches both adapters. Message 4 refilters filteredItems
 * from allItems, and messages 33, 35, 36 and 37 act on one row.
 */
package com.beltavex.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_Sel_City_Xx;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.Map_View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 场馆列表：可按区域筛选，查看详情、拨打电话及地图导航
 */
public class Yd_Gx_YdCg_Lst extends Activity   {
    /**
     * Package name that haveGaodeMap looks for when choosing between the app's route scheme and
     * the web navigation URI.
     */
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static List<String> mapAppNames = new ArrayList<String>();

    public MyApplication AppData;
    private ImageView backImage, extraImage, navImage;
    private TextView titleText,selectedAreaLabel;
    private Context context;
    private ListView listView;
    private PackageManager packageManager;

    /**
     * Filled by message 1: first "全部", then each distinct non-empty area in first-seen order; the
     * popup adapter shows this list.
     */
    private ArrayList<String> areaNames = new ArrayList<String>();//校园、市、县数据集合
    private ArrayList<Item_YdCg> allItems = new ArrayList<>();//场馆信息返回的数据集合
    /**
     * Rows report positions in this list, not in allItems, through msg.arg1, so it must stay the
     * list bound to the current adapter.
     */
    private ArrayList<Item_YdCg> filteredItems = new ArrayList<>();//场馆展示信息集合，根据所选区域展示符合条件的场馆信息
    // 适配器
    private Adp_YdCg adapter;
    private Data_Gx_YdCg dataTask;

    private View popupView;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private Adp_Sel_City_Xx cityAdapter;

    /**
     * Position in filteredItems chosen by messages 33, 36 and 37; startGaodeNavigation and
     * startAmapRoute read it.
     */
    private int selectedIndex = 0;
    ArrayList<String> mapInfo = new ArrayList<>();

    private String selectedArea = "全部";

    /**
     * Created during field initialization on the UI thread, so every message, including those from
     * dataTask, is handled on that thread where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg ) {
            // Used as is only by case 37; case 33 builds its own.
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:   // 获取返回的列表信息
                    allItems = dataTask.getxInfo();
                    String tempData = "";
                    areaNames.add("全部");
                    // Consecutive repeats are skipped through tempData. For example, areas A, A,
                    // B, A give "全部", A, B, A here, and the set below reduces that to "全部", A, B;
                    // empty areas are never listed.
                    for (int i = 0; i < allItems.size(); i++) {
                        if ((!allItems.get(i).getstrCgSsXq().equals("")) && (!tempData.equals(allItems.get(i).getstrCgSsXq()))) {
                            tempData = allItems.get(i).getstrCgSsXq();
                            areaNames.add(allItems.get(i).getstrCgSsXq());
                        }
                        filteredItems.add(allItems.get(i));
                    }
                    // 去重并保持顺序
                    LinkedHashSet<String> set = new LinkedHashSet<>();
                    // The LinkedHashSet removes the non-adjacent repeats that the tempData check
                    // misses and keeps first-seen order.
                    for (String str : areaNames) {
                        set.add(str);
                    }
                    areaNames.clear();
                    for (String str : set) {
                        areaNames.add(str);
                    }
                    // Both adapters are created only here, so the list and the popup stay empty
                    // until message 1 arrives.
                    adapter = new Adp_YdCg(filteredItems, Yd_Gx_YdCg_Lst.this, handler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    cityAdapter = new Adp_Sel_City_Xx(0, areaNames, Yd_Gx_YdCg_Lst.this, handler);
                    popupListView.setAdapter(cityAdapter);
                    cityAdapter.notifyDataSetChanged();
                    break;
                case 4:   // 选择校园、市、县
                    popupWindow.dismiss();
                    // obj carries the chosen area text, which is also shown on the label that
                    // opens the popup.
                    selectedArea = msg.obj.toString();
                    selectedAreaLabel.setText(selectedArea);
                    if(selectedArea.equals("全部")){
                        filteredItems.clear();
                        for (int i = 0; i < allItems.size(); i++) {
                            filteredItems.add(allItems.get(i));
                        }
                    }else {
                        // Exact string match on the item's area, so items with an empty area
                        // appear only under "全部".
                        filteredItems.clear();
                        for (int i = 0; i < allItems.size(); i++) {
                            if(allItems.get(i).getstrCgSsXq().equals(selectedArea)){
                                filteredItems.add(allItems.get(i));
                            }
                        }
                    }

                    // A new adapter over the refilled list keeps row positions equal to indexes in
                    // filteredItems.
                    adapter = new Adp_YdCg(filteredItems, Yd_Gx_YdCg_Lst.this, handler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 33: // 查看场馆详情
                       selectedIndex = msg.arg1;
                       intent = new Intent();
                       // The detail page address is a fixed base joined with the item's getstrCgXq
                       // value, and the page opens in Gg_WebView titled with the venue name.
                       intent.putExtra("url", "http://portal.example:8803/" + filteredItems.get(selectedIndex).getstrCgXq()
                       );

                       intent.putExtra("title", filteredItems.get(selectedIndex).getstrCgMc());
                       intent.setClass(Yd_Gx_YdCg_Lst.this, Gg_WebView.class);
                       startActivityForResult(intent, 1);
                       break;
                case 35: // 拨打电话
                    // Without the permission, a request is shown and this tap ends without
                    // dialing.
                    if (!ensureCallPermission()) {
                        return;
                    }
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_CALL);
                        intent2.setData(Uri.parse("tel:" + msg.obj.toString()));
                        // Any exception from starting the call is caught and shown as a toast
                        // asking the user to enable the call permission.
                        startActivityForResult(intent2, 1);
                    } catch (Exception e) {
                    	Toast.makeText(Yd_Gx_YdCg_Lst.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
					}
                break;
                case 36: //导航 通过高德地图导航
                    selectedIndex = msg.arg1;
                    // The user's and the venue's first coordinates must both be non-zero, since
                    // zero is treated as unset. Either check failing shows a toast and stops.
                    if (AppData.getP_MyInfo().get(0).getUserDx() == 0) {
                        Toast.makeText(context, "未获取到您的GPS数据，请先开启您的GPS定位权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(filteredItems.get(msg.arg1).getDx()==0){
                        Toast.makeText(context, "此地点未设置位置信息，目前无法定位！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // If the package is installed, its own route scheme is used; otherwise a web
                    // navigation URI is opened with ACTION_VIEW.
                    if(haveGaodeMap()){
                        startAmapRoute();
                    }else {
                        startGaodeNavigation();
                    }
                    break;
                case 37: //在地图中显示场馆位置
                    selectedIndex = msg.arg1;
                    mapInfo = new ArrayList<String>();
                    // Only a positive second coordinate counts as set, so mapInfo holds at most
                    // one "name,Dx,Dy" entry. Map_View gets lx 1 here, while the whole-list map
                    // button passes lx 0.
                    if (filteredItems.get(msg.arg1).getDy() > 0) {
                        mapInfo.add(filteredItems.get(msg.arg1).getstrCgMc() + "," + String.valueOf(filteredItems.get(msg.arg1).getDx()) + "," + String.valueOf(filteredItems.get(msg.arg1).getDy()));
                    }
                    if (mapInfo.size() > 0) {
                        intent.putStringArrayListExtra("dwinfo", mapInfo);
                        intent.putExtra("lx", 1);//地图lx=1
                        intent.setClass(context, Map_View.class); //地图
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst.this, "未设置坐标!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private void startGaodeNavigation() {
        // Uses selectedIndex, so case 36 must set it before calling. The destination name is the venue's.
        Uri uri = Uri.parse("http://uri.amap.com/navigation?to=" + filteredItems.get(selectedIndex).getDx() + "," + filteredItems.get(selectedIndex).getDy() + "," + Uri.encode(filteredItems.get(selectedIndex).getstrCgMc()) + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }
    /**
     * Builds an ACTION_VIEW route intent to the row at selectedIndex. getUserDx and getUserDy fill
     * slat and slon, and the venue's getDx and getDy fill dlat and dlon. When the user's first
     * coordinate is 0, the source parameters are left out.
     */
    private void startAmapRoute() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        if (AppData.getP_MyInfo().get(0).getUserDx() == 0) {
            //未获取到您的GPS信息
            uri = Uri.parse("androidamap://route?sourceApplication=amap&dlat=" + filteredItems.get(selectedIndex).getDx() + "&dlon=" + filteredItems.get(selectedIndex).getDy()+
                    "&dname=" + filteredItems.get(selectedIndex).getstrCgMc() + "&dev=0&t=0");
        }else {
            uri = Uri.parse("androidamap://route?sourceApplication=amap&slat=" + AppData.getP_MyInfo().get(0).getUserDx() + "&slon=" + AppData.getP_MyInfo().get(0).getUserDy() +
                    "&dlat=" + filteredItems.get(selectedIndex).getDx()+ "&dlon=" + filteredItems.get(selectedIndex).getDy() + "&dname=" + filteredItems.get(selectedIndex).getstrCgMc() + "&dev=0&m=0&t=0");
        }
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * Collects the names of all installed packages and checks for GAODE_PACKAGE; this runs on
     * every navigation request.
     */
    public  boolean  haveGaodeMap() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // 获取系统中安装的所有apk信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 逐一取出包名
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 是否安装了高德地图
        return packageNames.contains(GAODE_PACKAGE) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_dh_lst);

        AppData = (MyApplication) getApplication();
        // 获取设置控件
        backImage = (ImageView) findViewById(R.id.Qy_Gx_PbFx_Lst_ImgFh);
        navImage = (ImageView) findViewById(R.id.Qy_Gx_PbFx_Lst_ImgDh);
        selectedAreaLabel=(TextView)findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq);
        context = this;
        titleText = (TextView) findViewById(R.id.Qy_Gx_PbFx_Lst_txtName);
        // getP_Bgxms chooses between the two title texts.
        if (AppData.getP_Bgxms()) {
            titleText.setText("校内导引");
        } else {
            titleText.setText("企业导引");
        }
        listView = (ListView) findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);

        // 设置沉浸式
        setStatusBarFullTransparent();
        // Runs after setStatusBarFullTransparent. setSystemUiVisibility replaces the whole flag
        // set, so on M and later only LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR remain, which gives
        // dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体深色
        }


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Gx_YdCg_Lst.this.finish();
            }
        });
        navImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<String> dwinfo = new ArrayList<String>();
                    // Puts every shown venue with a positive getDy into one "name,Dx,Dy" list for
                    // a single map; if none qualify, a toast is shown instead.
                    for (int i = 0; i < filteredItems.size(); i++) {
                        if (filteredItems.get(i).getDy() > 0) {
                            dwinfo.add(filteredItems.get(i).getstrCgMc() + "," + String.valueOf(filteredItems.get(i).getDx()) + "," + String.valueOf(filteredItems.get(i).getDy()));
                        }
                    }
                    if (dwinfo.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("dwinfo", dwinfo);
                        intent.putExtra("lx", 0);
                        intent.setClass(context, Map_View.class); //地图
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst.this, "还未设置相关信息!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

            }
        });



        selectedAreaLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup drops 90 units scaled by getFblXs from the top. For example, 1.5 gives
                // 135 pixels, and the cast truncates any fraction.
                popupWindow.showAtLocation(popupListView, Gravity.TOP, 0, (int) (45 * 2
                        * (AppData.getP_MyInfo().get(0).getFblXs())));
            }
        });

        popupView = LayoutInflater.from(this).inflate(R.layout.qy_dh_popmenu, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background lets the focusable popup close on an outside touch or the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.Qy_Dh_PopMenu_Lv);


        // Started after listView and popupListView exist, because message 1 sets adapters on both.
        // The user's two coordinates go into a LatLng as latitude and longitude.
        dataTask = new Data_Gx_YdCg(AppData.getP_MyInfo().get(0).getIGxId(),new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()), handler,1,  AppData.getstrQm());
        dataTask.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Lollipop and later, the status bar is made transparent and the layout is drawn under it;
     * on KitKat only the translucent-status flag is applied.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            Window window = getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

     /**
      * Runtime permissions start at M, so earlier versions return true. On M and later, if
      * CALL_PHONE is not granted, it is requested with code 101 and false is returned so the
      * caller stops.
      */
     private boolean ensureCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 101);
                return false;
            }
        }
        return true;
    }

}

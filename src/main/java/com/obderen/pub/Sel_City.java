/*
 * Lets the user pick a city and returns its name to the caller. It shows the province and city
 * stored in the app's first Item_MyInfo record, loads a list for a province through a Data_GetCs
 * task, and binds that list when Hd gets message 1. Message 2 closes the screen with obj's text as
 * the csmc extra. Tapping the province opens Sel_Sf and reloads for the province it returns. The
 * refresh icon, or the city label while no city is stored, checks location permissions and starts
 * continuous fixes; the first fix with a province stops them, updates the shared record and
 * labels, and may reload the list.
 */
package com.obderen.pub;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the location listener in initLocationClient, so onLocationChanged is called for
 * every fix until stopLocation or onDestroy.
 */
public class Sel_City extends Activity implements AMapLocationListener {
    public MyApplication AppData;
    private ImageView backButton, refreshButton;
    private TextView titleView, cityView, provinceView;
    private RelativeLayout searchLayout;
    private ListView listView;
    private String spareText = "", searchText = "";
    /**
     * resultCode comes from the ifh extra (0 when absent) and is sent back twice: as the activity
     * result code and as the Ires extra.
     */
    private int spareCount = 0, spareInt, resultCode;
    private Adp_Sel_City adapter;
    private Adp_Sel_City_Xx subAdapter;
    /**
     * Holds only the most recent list task; each reload replaces it, and Hd's message 1 reads the
     * list from whatever task is stored here at that moment.
     */
    private Data_GetCs cityDataTask;
    /**
     * Shared with every Data_GetCs task and with the adapter, so all list results and selections
     * come back through this one handler.
     */
    public Handler Hd;
    public AMapLocationClientOption mLocationOption = null;
    private ArrayList<String> cityNames = new ArrayList<String>();
    private static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Holds the foreground pair as well as background location, so a single request asks for all
     * three.
     */
    private static String[] backgroundLocationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    /**
     * Scratch list rebuilt by each permission check; only its size is used, and the request always
     * names the whole array, not just the missing entries.
     */
    private List<String> missingPermissions = new ArrayList<String>();
    private final int permissionRequestCode = 100;

    public AMapLocationClient mlocationClient;
    private String province = "", city = "", district = "";
    private double latitude = 0, longitude = 0;

    /**
     * Builds a new location client in high-accuracy, continuous mode with address data and no
     * cache, and sets this activity as its listener; it does not start locating, the caller calls
     * startLocation afterwards.
     */
    private void initLocationClient() {
        try {

            // The privacy consent flags are set before the client is constructed, since the
            // location SDK checks them when a client is created.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            //初始化client
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = new AMapLocationClient(this);
            //声明mLocationOption对象
            mLocationOption = new AMapLocationClientOption();
            //1.设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //2.设置定位监听
            mlocationClient.setLocationListener(this);
            //3.设置定位模式，可选高精度、低功耗、仅设备三种模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //4.允许使用传感器
            mLocationOption.setSensorEnable(true);
            //5.设置为连续定位
            mLocationOption.setOnceLocation(false);
            //6.关闭定位缓存
            mLocationOption.setLocationCacheEnable(false);
            // With setOnceLocation(false) this gives a new fix about every 3000 ms until
            // onLocationChanged calls stopLocation.
            mLocationOption.setInterval(3000);
            //7.给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            // Any failure here is only printed; the callers still go on to call startLocation on
            // mlocationClient.
            e.printStackTrace();
        }
    }


    /**
     * Used on Android 10 and later. On Android 11 (R) and later, the foreground pair must already
     * be granted before background location is asked for, because the system rejects a combined
     * request there. On Android 10 all three are asked for at once. Returns true only when every
     * permission is already granted; false means a request dialog was shown, and the caller has to
     * be tapped again after the user answers.
     */
    private boolean requestAllLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !requestBasicLocationPermissions()) {
            return false;
        }
        missingPermissions.clear();
        for (int i = 0; i < backgroundLocationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, backgroundLocationPermissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(backgroundLocationPermissions[i]);
            }
        }
        // Any single missing entry triggers a request for the full array; the answer arrives
        // asynchronously, so false is returned at once.
        if (missingPermissions.size() > 0) {
            //请求权限方法
            ActivityCompat.requestPermissions(this, backgroundLocationPermissions, permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks only coarse and fine location. It returns true when both are granted; otherwise it
     * shows the system request and returns false without waiting for the answer.
     */
    private boolean requestBasicLocationPermissions() {
        missingPermissions.clear();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(locationPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            //请求权限方法
            ActivityCompat.requestPermissions(this, locationPermissions, permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }


    public Sel_City() {

        // The handler is built in the constructor, which runs on the main thread, so it is bound
        // to the main looper and its cases may touch views.
        Hd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Replaces cityNames with the finished task's list and builds a new
                        // adapter that also gets Hd, so rows can post back to this handler.
                        cityNames = cityDataTask.getArrCs();
                        adapter = new Adp_Sel_City(1, cityNames, Sel_City.this, Hd);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Finishes with the selected name taken from msg.obj as csmc; msg.obj must
                        // be non-null here.
                        Intent intent = new Intent();
                        intent.putExtra("csmc", msg.obj.toString());
                        intent.putExtra("Ires", resultCode);
                        Sel_City.this.setResult(resultCode, intent);
                        Sel_City.this.finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Idata) {
        super.onActivityResult(requestCode, resultCode, Idata);

        // The switch uses the result code, not the request code. 6 is the ifh value sent to Sel_Sf
        // below, and Idata must then carry the mc extra.
        switch (resultCode) {
            case 6:
                provinceView.setText(Idata.getStringExtra("mc"));
                // Shows the returned province and starts a new list task for it, which replaces
                // cityDataTask.
                cityDataTask = new Data_GetCs(Sel_City.this, Hd, Idata.getStringExtra("mc"), 1, AppData.getstrQm());
                cityDataTask.start();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_city);
        // Must run before the M+ call below, because setSystemUiVisibility replaces the whole flag
        // set. The later call drops LAYOUT_STABLE and adds LIGHT_STATUS_BAR.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 设置状态栏白底黑字
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        AppData = ((MyApplication) Sel_City.this.getApplication());

        backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
        refreshButton = (ImageView) findViewById(R.id.Sel_City_ImgRef);
        titleView = (TextView) findViewById(R.id.Sel_City_lblTitle);
        searchLayout = (RelativeLayout) findViewById(R.id.Sel_City_LaySearch);
        provinceView = (TextView) findViewById(R.id.Sel_City_lblSf);

        listView = (ListView) findViewById(R.id.Sel_City_lblLv);

        cityView = (TextView) findViewById(R.id.textView1);

        // Needs at least one Item_MyInfo in the app data. An empty stored city shows the
        // not-located labels; otherwise the stored city and province are shown.
        if (AppData.getP_MyInfo().get(0).getStrUserCs().equals("")
                ) {
            cityView.setText("当前城市：未定位");
            provinceView.setText("当前省份：未定位");
        } else {
            cityView.setText("当前城市：" + AppData.getP_MyInfo().get(0).getStrUserCs());
            provinceView.setText(AppData.getP_MyInfo().get(0).getStrUserSf());
        }


        Intent intent = getIntent();
        resultCode = intent.getIntExtra("ifh", 0);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 10 only foreground location is needed. From 10 on, the combined
                // check that includes background location is used.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    if (!requestBasicLocationPermissions()) {
                        Toast.makeText(Sel_City.this, "请先开启示例应用GPS定位权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (!requestAllLocationPermissions()) {
                        Toast.makeText(Sel_City.this, "请先开启示例应用GPS定位权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // A fresh client is built on every tap, so option changes in initLocationClient
                // apply the next time the user refreshes.
                initLocationClient();
                mlocationClient.startLocation();
            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored city, tapping the label starts locating, exactly like the refresh
                // icon. With a stored city, it returns that city at once without a list choice.
                if (AppData.getP_MyInfo().get(0).getStrUserCs().equals("")
                        ) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        if (!requestBasicLocationPermissions()) {
                            Toast.makeText(Sel_City.this, "请先开启示例应用GPS定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (!requestAllLocationPermissions()) {
                            Toast.makeText(Sel_City.this, "请先开启示例应用GPS定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    initLocationClient();
                    mlocationClient.startLocation();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("csmc", AppData.getP_MyInfo().get(0).getStrUserCs());
                    intent.putExtra("Ires", resultCode);
                    Sel_City.this.setResult(resultCode, intent);
                    Sel_City.this.finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sel_City.this.finish();
            }
        });

        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ifh 6 is what onActivityResult matches on when Sel_Sf returns; request code 0 is
                // not checked.
                intent.putExtra("ifh", 6);
                intent.setClass(Sel_City.this, Sel_Sf.class);
                startActivityForResult(intent, 0);
            }
        });

        // The first list load uses the stored province, even when it is empty, so the list appears
        // before any location fix.
        cityDataTask = new Data_GetCs(this, Hd, AppData.getP_MyInfo().get(0).getStrUserSf(), 1, AppData.getstrQm());
        cityDataTask.start();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with latitude 0 or below are skipped, so continuous locating keeps running until a
        // fix with positive latitude arrives.
        if (amapLocation.getLatitude() > 0) {

            String temp_province = amapLocation.getProvince();
            String temp_city = amapLocation.getCity();
            String temp_district = amapLocation.getDistrict();
            Double temp_latitude = amapLocation.getLatitude();
            Double temp_longitude = amapLocation.getLongitude();

            // A fix without a province also returns early, leaving locating running; the first fix
            // with a non-empty province stops the client, so each start yields at most one
            // accepted fix.
            if (!temp_province.equals("")) {
                mlocationClient.stopLocation();
            } else {
                return;
            }
            province = temp_province;
            city = temp_city;
            district = temp_district;
            latitude = temp_latitude;
            longitude = temp_longitude;

            // The stored value is compared before the record is overwritten below. Example: stored
            // city "X", located province "Y" gives a reload for "Y"; a match skips the reload.
            if (!province.equals(AppData.getP_MyInfo().get(0).getStrUserCs())) {
                cityDataTask = new Data_GetCs(this, Hd, province, 1, AppData.getstrQm());
                cityDataTask.start();
            }
            // Writes the fix into the shared first Item_MyInfo record, so other screens reading
            // that record see the new coordinates, province, city and district.
            AppData.getP_MyInfo().get(0).setUserDx(latitude);
            AppData.getP_MyInfo().get(0).setUserDy(longitude);
            AppData.getP_MyInfo().get(0).setStrUserSf(province);
            AppData.getP_MyInfo().get(0).setstrUserCs(city);
            AppData.getP_MyInfo().get(0).setstrUserCq(district);
            cityView.setText("当前城市：" + AppData.getP_MyInfo().get(0).getStrUserCs());
            provinceView.setText(AppData.getP_MyInfo().get(0).getStrUserSf());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client, then nulls it, so no fix is delivered to this activity
        // after it is destroyed.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * On Lollipop and later, lets the layout extend under a transparent status bar painted by the
     * window. On KitKat it falls back to the translucent-status flag. Below KitKat it does
     * nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏颜色，实现全透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //将状态栏设置为透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

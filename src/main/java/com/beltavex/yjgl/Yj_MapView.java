/*
 * Shows a map screen that outlines one area as a translucent polygon and offers a layer picker for
 * the map style. onCreate sets the map API key and privacy consent, builds the map and its
 * buttons, then starts Data_GetYjGIS_Mp with the record id from the Intent. That loader reports
 * back through Data_Hand, which draws its points and fits the camera to them, so the loader is
 * started only after aMap exists. The layer popup keeps a pending choice in MapSel and copies it
 * into MapType only when confirmed, while the lifecycle methods forward to mapView.
 */
package com.beltavex.yjgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.ServiceSettings;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;

import java.util.ArrayList;

/**
 * Activity that owns the map view, the layer popup and the loader for the area's coordinates.
 */
public class Yj_MapView extends Activity {

    public MyApplication AppData;// 定义公共变量(父类)
    /**
     * Back button, layer-picker button and button that recentres on the user's position.
     */
    private ImageView Main_DwMap_ImgFh, Main_DwMap_ImgTc, Main_DwMap_ImgWdWz; // 返回、图层、当前位置
    private GPS_WzInfo pWzInfo;// GPS定位信息
    private Data_GetYjGIS_Mp pData_GetYjGIS;
    private AlertDialog pAler;
    private PopupWindow FBoxWindow_App;
    private View FBoxItem_App;// 定义控件
    private ImageView Map_DtYs_ImgZc, Map_DtYs_ImgWx,Map_DtYs_ImgYj;//地图样式显示至图片
    private ImageView Map_DtYs_ImgZcSel, Map_DtYs_ImgWxSel,Map_DtYs_ImgYjSel;//选中
    private TextView Map_DtYs_lblOk, Map_DtYs_lblQx;// 确定,取消
    private LatLng CurPt1, CurPt2;
    private double D1_Jd, D1_wd;
    private TextView lbl_Lxgls;
        private AMap aMap;//地图类
        private AMapUtils aMapUtils;// 地图计算距离功能
    /**
     * Position list.
     */
    private ArrayList<LatLng> alist_Dw = new ArrayList<LatLng>();//定位数组
    /**
     * Style that is actually applied; read when the popup opens so its selection mark matches the
     * current map. 2 is applied as the night style.
     */
    private int MapType = 0;// 0:路况图 1:卫星图 2:三维成像
    /**
     * Choice made inside the popup but not yet applied; the confirm button copies it into MapType.
     */
    private int MapSel = 0;
    private MapView mapView = null;
    /**
     * Record id taken from the launching Intent's "id" extra, 0 when absent, and passed to the
     * loader.
     */
    private int nId = 0;
    private int nB = 0, nC = 0;

    /**
     * 当图片由小变大
     *
     * @param img 图片控件
     */
    private void Pub_DoFdx(ImageView img) {// 当图片由小变大
        AnimationUtils anim = new AnimationUtils();
        Animation animation = anim.loadAnimation(this, R.anim.imgsf);// 加载动画文件
        animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        img.startAnimation(animation);
    }

    /**
     * Created as a field on the UI thread, so its messages are handled there and may touch aMap
     * and show toasts directly.
     */
    private Handler Data_Hand = new Handler() {// 数据库操作事件
        @Override
        public void handleMessage(Message msg) {
            Intent it = new Intent();
            switch (msg.what) {
                // Codes 99 and 100 both show the same query-failure toast.
                case 99:
                    Toast.makeText(Yj_MapView.this, "数据查询失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(Yj_MapView.this, "数据查询失败!", Toast.LENGTH_LONG).show();
                    break;
                // Success: the loader's point list is drawn as one closed polygon with a
                // semi-opaque green outline 15 px wide and a fainter fill of the same green.
                case 1:
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(pData_GetYjGIS.getPts_Yj());
                    polygonOptions.strokeWidth(15)
                            .strokeColor(Color.argb(165, 5, 225, 162))
                            .fillColor(Color.argb(80, 5, 225, 162));
                    aMap.addPolygon(polygonOptions);

                    // Every polygon point is added to a bounds builder, so the camera animates to
                    // a view that fits the whole outline with 50 px of padding on each side.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < pData_GetYjGIS.getPts_Yj().size(); i++) {
                        builder.include(pData_GetYjGIS.getPts_Yj().get(i));
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                    break;
            }
        }
    };

    /**
     * 地图镜头视角转变
     *
     * @param pt  处置地址
     * @param mZg 缩放比例
     */
    private void Pub_DtZhaojiao(LatLng pt, float mZg) {
        // Jumps without animation to pt at zoom level mZg; the locate button passes the current
        // zoom so only the centre changes.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt, mZg));
    }

    /**
     * Loads a URL into an image view through the shared ImageLoader, cached in memory and on disk.
     * It shows a loading drawable meanwhile and an error drawable on failure.
     */
    private void Pub_LoadImg(String URL, ImageView imageView) {// 加载图片数据
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory at the cost of
        // the alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)// 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
        ImageLoader.getInstance().displayImage(URL, imageView, options);
    }

    /**
     * 测量并布局控件,返回其绘图缓存
     */
    private Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size; the 1 is ignored in that mode. Laying
        // it out at 0,0 with that size is needed before the drawing cache can hold its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(1,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mapview);
        AppData = (MyApplication) getApplication();// 全局变量(父类空间)
        // Must run before the M-only line below, which replaces the whole visibility flag set and
        // so drops LAYOUT_STABLE while keeping fullscreen layout and adding dark status-bar icons.
        this.setStatusBarFullTransparent();// 兼容安卓5.0以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Uses the key stored in the application when it has one, otherwise the fixed key written
        // here.
        if ( AppData.getstrGdApiKey().equals("")){
            MapsInitializer.setApiKey("YOUR_AMAP_API_KEY"); //高德APIKey
        }else{
            MapsInitializer.setApiKey(AppData.getstrGdApiKey()); //高德APIKey
        }

        // Privacy display and consent for the map and search SDKs are recorded before
        // mapView.onCreate creates the map.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        Intent it = getIntent();
        nId = it.getIntExtra("id", 0);// 提取前端传参

        // 底图界面信息定义
        Main_DwMap_ImgFh = (ImageView) findViewById(R.id.Main_DwMap_ImgFh);// 返回
        Main_DwMap_ImgTc = (ImageView) findViewById(R.id.Main_DwMap_ImgTc);// 图层
        Main_DwMap_ImgWdWz = (ImageView) findViewById(R.id.Main_DwMap_ImgWdWz);// 当前人位置
        lbl_Lxgls = (TextView) findViewById(R.id.Main_DwMap_lblLxGls);
        // The label is hidden on this screen.
        lbl_Lxgls.setVisibility(View.GONE);

        mapView = (MapView) findViewById(R.id.Main_DwMap_Map);
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // The map view needs the saved state to restore itself, and getMap is only used after this
        // call.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
        mUiSettings.setMyLocationButtonEnabled(false);// 设置定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);// 以下为点击按钮事件
        // 返回事件
        Main_DwMap_ImgFh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 定位事件
        Main_DwMap_ImgWdWz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Latitude comes from getUserDx and longitude from getUserDy of the first stored
                // user entry, so that list must not be empty when the button is pressed.
                Pub_DtZhaojiao(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), // 纬度,经度
                                AppData.getP_MyInfo().get(0).getUserDy()),
                        aMap.getCameraPosition().zoom // 地图当前缩放倍数
                );
            }
        });
        // 切换图层事件
        Main_DwMap_ImgTc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-screen layer popup, then marks only the style now applied; MapSel
                // is left as it was.
                FBoxWindow_App.showAtLocation(v, Gravity.CENTER_VERTICAL, 0,
                        0);
                Map_DtYs_ImgZcSel.setVisibility(View.GONE);
                Map_DtYs_ImgWxSel.setVisibility(View.GONE);
                Map_DtYs_ImgYjSel.setVisibility(View.GONE);
                switch (MapType) {
                    case 0:
                        Map_DtYs_ImgZcSel.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Map_DtYs_ImgWxSel.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Map_DtYs_ImgYjSel.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // 图层弹窗定义
        FBoxItem_App = LayoutInflater.from(Yj_MapView.this).inflate(
                R.layout.pop_pbmap_dtys, null);
        // 信息定义
        Map_DtYs_ImgZc = (ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgZc);
        Map_DtYs_ImgWx = (ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgWx);
        Map_DtYs_ImgYj=(ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgYj);
        Map_DtYs_ImgZcSel = (ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgZcSel);
        Map_DtYs_ImgWxSel = (ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgWxSel);
        Map_DtYs_ImgYjSel = (ImageView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_ImgYjSel);
        Map_DtYs_ImgWxSel.setVisibility(View.GONE);
        Map_DtYs_ImgYjSel.setVisibility(View.GONE);
        Map_DtYs_lblOk = (TextView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_lblOk);
        Map_DtYs_lblQx = (TextView) FBoxItem_App
                .findViewById(R.id.Map_DtYs_lblQx);
        // Non-focusable and sized to fill the screen, so it covers the map while open.
        FBoxWindow_App = new PopupWindow(FBoxItem_App,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FBoxWindow_App.setFocusable(false);// 弹窗不获取焦点
        // 图层弹窗--->切换事件
        Map_DtYs_ImgZc.setOnClickListener(new View.OnClickListener() {// 普通地图
            @Override
            public void onClick(View arg0) {
                // Only records the choice and moves the mark; the map changes only on confirm.
                MapSel = 0;
                Map_DtYs_ImgZcSel.setVisibility(View.VISIBLE);
                Map_DtYs_ImgWxSel.setVisibility(View.GONE);
                Map_DtYs_ImgYjSel.setVisibility(View.GONE);
            }
        });
        Map_DtYs_ImgWx.setOnClickListener(new View.OnClickListener() {// 卫星地图
            @Override
            public void onClick(View arg0) {
                MapSel = 1;
                Map_DtYs_ImgZcSel.setVisibility(View.GONE);
                Map_DtYs_ImgWxSel.setVisibility(View.VISIBLE);
                Map_DtYs_ImgYjSel.setVisibility(View.GONE);
            }
        });
        Map_DtYs_ImgYj.setOnClickListener(new View.OnClickListener() {// 第三种地图样式
            @Override
            public void onClick(View arg0) {
                MapSel = 2;
                Map_DtYs_ImgZcSel.setVisibility(View.GONE);
                Map_DtYs_ImgWxSel.setVisibility(View.GONE);
                Map_DtYs_ImgYjSel.setVisibility(View.VISIBLE);
            }
        });
        Map_DtYs_lblQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes without touching MapType, so the applied style stays as it was.
                FBoxWindow_App.dismiss();// 关闭图层弹窗
            }
        });
        Map_DtYs_lblOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Commits the pending choice, e.g. MapSel 1 sets MapType 1 and switches the map to
                // satellite imagery.
                MapType = MapSel;
                switch (MapType) {// 切换地图样式
                    case 0:
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 普通样式
                        break;
                    case 1:
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星样式
                        break;
                    case 2:
                        aMap.setMapType(AMap.MAP_TYPE_NIGHT); // 夜间样式
                        break;
                }
                FBoxWindow_App.dismiss();// 关闭图层弹窗
            }
        });
        // 获取隐患地址经纬度
        pData_GetYjGIS = new Data_GetYjGIS_Mp(Yj_MapView.this, nId, 1,
                Data_Hand, AppData.getstrQm());
        pData_GetYjGIS.start();
    }

    @Override
    protected void onDestroy() {
        // The lifecycle callbacks below forward to the map view so it can release or resume its
        // rendering along with the activity.
        super.onDestroy();
        // 在activity执行onDestroy时必须调用mMapView.onDestroy()
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mapView.onResume();
    }

    /**
     * 设置状态栏全透明（兼容安卓5.0以上版本）
     */
    protected void setStatusBarFullTransparent() {
        // On 5.0+ content is laid out behind the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // lets setStatusBarColor take effect, and the translucent flag is cleared so the
        // transparent colour is not tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

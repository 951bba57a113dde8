/*
 * Shows a set of labelled points on an AMap map, lets the user pick one, and then either plans a
 * driving route to it inside the map or hands off to an external navigation app. onCreate wires
 * the views and popups, reads "title,lat,lng" strings from the launching intent, starts continuous
 * location and adds one marker per point. Each valid location fix is written into the first
 * Item_MyInfo entry of the application object, which the locate button, route search and
 * navigation intents all read back as the user's own position. Tapping a marker stores it as the
 * destination and opens a bottom menu; "路线" starts an async drive query whose callback flattens
 * the first path into Pts_Gj and posts message 10 to mHandler, which measures, draws and labels
 * the route. Map lifecycle calls are forwarded from the activity's own lifecycle methods.
 */
package com.obderen.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.tool.PathSmoothTool;
import com.obderen.gxpb.R;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own marker-click and location listener; the geocode callbacks are required by the
 * interface but left empty.
 */
public class Map_View extends Activity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMapLocationListener {

	//////////////与APP有关的变量/////////////////////////////////////////////////////////////////////////////
	public MyApplication AppData;		//实例化APP类，获取类中的变量
	private PackageManager packageManager;
	private static List<String> sPackageNameList = new ArrayList<>();
	private static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";
	private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
	/**
	 * Stroke colour of the my-location accuracy circle in setLocationStyle, drawn at alpha 180 of
	 * 255.
	 */
	private static final int ROUTE_STROKE_COLOR = Color.argb(180, 3, 145, 255);//定位精度圈边框颜色
	/**
	 * Fill of the same circle; alpha 10 of 255 keeps it almost transparent so the map stays
	 * readable underneath.
	 */
	private static final int RADIUS_FILL_COLOR = Color.argb(10, 0, 0, 180);//圆填充颜色

	private AlertDialog alertDialog;
	private double valueI = 0, valueJ = 0;
	private int segmentCount = 0;
	///////////////与地图相关的//////////////////////////////////////////////////////////////////////////////
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private AMap aMap;
	private AMapUtils aMapUtils;

	////////////与头部有关的/////////////////////////////////////////////////////////////////////////////////
	private ImageView btnBack;
	private ImageView btnLayers; //切换地图按钮
	private ImageView btnLocate; //回到我的位置按钮
	////////////与底部有关的////////////////////////////////////////////////////////////////////////////////
	private TextView distanceLabel;
	private RelativeLayout glsLayout;

	private String startAddress = "";
	private String endAddress = "";
	/**
	 * Set to 1 by mHandler once a route has been drawn.
	 */
	private int statusCode = 0;
	/**
	 * Holds metres while mHandler sums segment lengths, then is divided in place to hold
	 * kilometres.
	 */
	private double routeDistance = 0;
	private ArrayList<Marker> markers = new ArrayList<>();
	private Marker selectedMarker;

	private PopupWindow infoPopup;
	private PopupWindow tipPopup;
	private View infoPopupView;
	private TextView infoPopupLabel;
	private View tipPopupView;
	private TextView tipPopupLabel;
	private int selectedIndex;

	//导航菜单的变量
	private PopupWindow moreMenuPopup;
	private View moreMenuView;
	private GridView gridView;
	private Adp_MoreMenu moreMenuAdapter;
	private RelativeLayout.LayoutParams layoutParams;
	private TextView cancelMenuLabel;
	/**
	 * Order must match menuIcons; the grid click handler compares the tapped item's text with
	 * these exact strings, so changing a title here also requires changing those equals checks.
	 */
	private String[] menuTitles = new String[]{"路线","导航"};
	private String routeLabel;
	private int[] menuIcons = new int[]{
			R.drawable.t_gg_menu_gd31,
			R.drawable.t_gg_menu_qt331
	};
	private int[] menuSelected = new int[]{0,0,0};
	/**
	 * Filled by onMarkerClick; a latitude of 0 is treated by the navigation branch as "no
	 * destination set".
	 */
	private double destLat = 0, destLng = 0;
	private String destName,destTitle = "";
	//=============地图图层======================================================================
	private PopupWindow mapStylePopup;
	private View mapStyleView;
	private ImageView  btnStyleStd, btnStyleWx, btnStyleYj, imgStyleZcSel, imgStyleWxSel, imgStyleYjSel;
	private TextView confirmLabel, cancelLabel;
	/**
	 * mapType is the style actually applied to the map, styleIndex the pending choice in the style
	 * popup; only the confirm button copies one into the other, so cancelling discards the pending
	 * choice. Values: 0 normal, 1 satellite, 2 night.
	 */
	private int mapType = 0, styleIndex = 0;

	 private double currentLat;
	 private double currentLng;
	//=============覆盖物===========================================================================
	private Marker routeStartMarker;
	private Marker routeEndMarker;
	private Polyline routePolyline;
	/**
	 * Route points in order: query start, every point of every step polyline of the first path,
	 * query end; rebuilt on each drive result and read by mHandler and both draw methods.
	 */
	public ArrayList<LatLng> Pts_Gj = new ArrayList<>();
	/**
	 * Each entry is "title,lat,lng", as parsed by addMarkersFromInfo.
	 */
	private ArrayList<String> infoStrings = new ArrayList<>();
	private ArrayList<Marker> markerList = new ArrayList<>();
	private ArrayList<Integer> pathIndexList = new ArrayList<>();
	private ArrayList<Polyline> polylineList = new ArrayList<>();
	private ArrayList<LatLng> latLngList = new ArrayList<>();

	//===============计算路线==========================================================================================
	private RouteSearch routeSearch;
	private int pendingCount = 0;
	private String[] stepInstructions;
	private int launchType = 0;
	private double routeLength = 0;
	private int countQ = 0;
	private double valueM = 0, valueN = 0, valueO = 0, valueP = 0;

	private MapView mapView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        this.setContentView(R.layout.main_mapview);

        setStatusBarFullTransparent();		//设置透明状态栏
		// setSystemUiVisibility replaces the whole flag set, so on M and later this call overrides
		// the flags set just before and keeps content under the bar with dark status icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// getP_MyInfo().get(0) is used throughout as the store for the user's own position, so
		// that list must hold at least one entry before this activity starts.
		AppData = (MyApplication)getApplication();   // 取代全局变量
		//====autonavi===设置高德地图的KEY=========================================
		if(AppData.getstrGdApiKey().equals("")){
			MapsInitializer.setApiKey("YOUR_AMAP_API_KEY");
		}else {
			MapsInitializer.setApiKey(AppData.getstrGdApiKey());
		}
		//隐私权政策弹窗与回调接口
		MapsInitializer.updatePrivacyShow(this, true, true);
		MapsInitializer.updatePrivacyAgree(this, true);
		ServiceSettings.updatePrivacyShow(this, true, true);
		ServiceSettings.updatePrivacyAgree(this, true);
		//=======================================================================
		mapView = this.findViewById(R.id.Main_DwMap_Map);    	// 获取地图控件引用
		// Passing savedInstanceState lets the map view restore its own state after recreation.
		mapView.onCreate(savedInstanceState);
		mapView.onPause();
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		//获取UI交互对象
		UiSettings uiSettings = aMap.getUiSettings();
		//隐藏缩放按钮
		uiSettings.setZoomControlsEnabled(false);
		//分别为各界面控件赋值==================================================================
		btnBack = this.findViewById(R.id.Main_DwMap_ImgFh);
		btnLayers = this.findViewById(R.id.Main_DwMap_ImgTc);
		btnLocate = this.findViewById(R.id.Main_DwMap_ImgWdWz);
		glsLayout = this.findViewById(R.id.Main_DwMap_RelGls);
		distanceLabel = this.findViewById(R.id.Main_DwMap_lblLxGls);
		// The distance bar stays hidden until mHandler has drawn a route.
		glsLayout.setVisibility(View.GONE);
		//================地图样式===========================================================
		mapStyleView = LayoutInflater.from(this).inflate(R.layout.pop_pbmap_dtys,null);
		btnStyleStd = mapStyleView.findViewById(R.id.Map_DtYs_ImgZc);
		btnStyleWx = mapStyleView.findViewById(R.id.Map_DtYs_ImgWx);
		btnStyleYj = mapStyleView.findViewById(R.id.Map_DtYs_ImgYj);
		imgStyleZcSel = mapStyleView.findViewById(R.id.Map_DtYs_ImgZcSel);
		imgStyleWxSel = mapStyleView.findViewById(R.id.Map_DtYs_ImgWxSel);
		imgStyleYjSel = mapStyleView.findViewById(R.id.Map_DtYs_ImgYjSel);
		// Only the standard-style tick starts visible, matching the initial mapType of 0.
		imgStyleWxSel.setVisibility(View.GONE);
		imgStyleYjSel.setVisibility(View.GONE);
		confirmLabel = mapStyleView.findViewById(R.id.Map_DtYs_lblOk);
		cancelLabel = mapStyleView.findViewById(R.id.Map_DtYs_lblQx);
		mapStylePopup = new PopupWindow(mapStyleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mapStylePopup.setFocusable(false);
		// 给各地图样式控件赋值---------------------------------------------------------
		btnStyleStd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The three style buttons only move the tick and styleIndex; the map itself
				// changes on confirm.
				styleIndex = 0;
				imgStyleZcSel.setVisibility(View.VISIBLE);
				imgStyleWxSel.setVisibility(View.GONE);
				imgStyleYjSel.setVisibility(View.GONE);
			}
		});
		btnStyleWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				styleIndex = 1;
				imgStyleZcSel.setVisibility(View.GONE);
				imgStyleWxSel.setVisibility(View.VISIBLE);
				imgStyleYjSel.setVisibility(View.GONE);
			}
		});
		btnStyleYj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				styleIndex = 2;
				imgStyleZcSel.setVisibility(View.GONE);
				imgStyleWxSel.setVisibility(View.GONE);
				imgStyleYjSel.setVisibility(View.VISIBLE);
			}
		});
		cancelLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mapStylePopup.dismiss();
			}
		});
		confirmLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commits the pending choice; a styleIndex outside 0–2 would leave the map type
				// unchanged.
				mapType = styleIndex;
				switch (mapType){
					case 0:
						aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					break;
					case 1:
						aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
					break;
					case 2:
						aMap.setMapType(AMap.MAP_TYPE_NIGHT);
					break;
				}
				mapStylePopup.dismiss();
			}
		});

		Intent intent = getIntent();
		// The caller must supply "dwinfo"; without it infoStrings becomes null and
		// addMarkersFromInfo dereferences it at the end of onCreate.
		infoStrings = intent.getStringArrayListExtra("dwinfo");
		launchType = intent.getIntExtra("lx",0);
		//给头部界面控件赋值=======================================================
		//返回按钮-----------------------------
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Result code 0 equals Activity.RESULT_CANCELED.
				setResult(0);
				finish();
			}
		});
		//切换底图图层-------------------------
		btnLayers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every reopening resets the ticks from the applied mapType, so an earlier
				// unconfirmed choice is not shown again.
				mapStylePopup.showAtLocation(mapStyleView, Gravity.CENTER_VERTICAL, 0, 0);
				imgStyleZcSel.setVisibility(View.GONE);
				imgStyleWxSel.setVisibility(View.GONE);
				imgStyleYjSel.setVisibility(View.GONE);
				switch (mapType){
					case 0:
						imgStyleZcSel.setVisibility(View.VISIBLE);
						break;
					case 1:
						imgStyleWxSel.setVisibility(View.VISIBLE);
						break;
					case 2:
						imgStyleYjSel.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		//回到我的位置----------------------------------
		btnLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Re-centres on the last position stored by onLocationChanged while keeping the
				// current zoom level.
				moveCameraTo(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);
			}
		});

		// 弹出底部导航菜单
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst,null);
		moreMenuPopup = new PopupWindow(moreMenuView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		// A background is set so the focusable popup can be closed by touching outside it.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		gridView = moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		cancelMenuLabel = moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		cancelMenuLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moreMenuPopup.dismiss();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				moreMenuPopup.dismiss();
				// The action is chosen by the text of the tapped item's title view rather than by
				// position i.
				TextView txt_name = view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				// Routes from the stored own position to the marker chosen in onMarkerClick; the
				// result arrives later in onDriveRouteSearched.
				if (txt_name.getText().toString().equals("路线")){
					//搜索路径
					F_LjGh(new LatLonPoint(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),new LatLonPoint(destLat, destLng));

				}
				if (txt_name.getText().toString().equals("导航")){
					// A stored latitude of exactly 0 is taken to mean no location fix has arrived
					// yet.
					if(AppData.getP_MyInfo().get(0).getUserDx() == 0){
						Toast.makeText(Map_View.this, "未获取到您的GPS数据，请先开启您的GPS定位权限" ,Toast.LENGTH_LONG).show();
						return;
					}
					if(destLat == 0){
						Toast.makeText(Map_View.this, "此地点未设置位置信息，目前无法定位！" ,Toast.LENGTH_LONG).show();
					}else {
						// Prefers the installed app's route scheme; otherwise falls back to a web
						// navigation URI in a browser.
						if(haveGaodeMap()){
							openAmapRoute();
						}else {
							openNavigationUri();
						}

					}
				}
			}
		});
		// Grid size scales with the title count and the stored factor: with two titles and
		// getFblXs() of 1.5, height is 80×1.5 = 120 px and width is 2×80×1.5 = 240 px.
		gridView.setNumColumns(menuTitles.length);   // 设置菜单宽度
		layoutParams =(RelativeLayout.LayoutParams) gridView.getLayoutParams();
		layoutParams.height = (int)(80 * AppData.getP_MyInfo().get(0).getFblXs());
		layoutParams.width = (int)(menuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
		gridView.setLayoutParams(layoutParams);
		// 给GridView设置adapter
		moreMenuAdapter = new Adp_MoreMenu(Map_View.this,menuTitles,menuIcons,menuSelected);
		gridView.setAdapter(moreMenuAdapter);
		// 初始化连续定位
		startLocation();
		//设置点击Marker监听
		aMap.setOnMarkerClickListener(this);
		// 初始化路径搜索器
		initRouteSearch();
		// Markers are added last, after the map, location and route search are set up, so the
		// camera ends centred on the first point.
		addMarkersFromInfo();

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient stays null if its constructor threw inside startLocation, hence the
		// check.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		mapView.onDestroy(); //移除地图控件
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A fix is recorded only when its error code is 0 and its latitude is positive, so any fix
		// at latitude 0 or south of the equator is ignored.
		if (aMapLocation.getLatitude() > 0 && aMapLocation.getErrorCode() == 0) {
			currentLat = aMapLocation.getLatitude();
			currentLng = aMapLocation.getLongitude();
			// Writes into the shared application object, so the locate button and navigation read
			// the newest fix.
			AppData.getP_MyInfo().get(0).setUserDx(currentLat);
			AppData.getP_MyInfo().get(0).setUserDy(currentLng);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Both destName and destTitle take the marker's title; destName goes into the web URI and
		// destTitle into the app URI.
		destLat = marker.getPosition().latitude;
		destLng = marker.getPosition().longitude;
		destName =  destTitle = marker.getTitle();
		moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
		// Returning true consumes the click, so the SDK's default marker handling does not run.
		return true;
	}
	//地图生命周期必须跟activity或fragment生命周期保持一致
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * Below LOLLIPOP but at KITKAT or later only the translucent-status flag is available; older
	 * platforms get no change.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			//取消设置Window半透明的Flag
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//内容延伸到状态栏下方
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			//设置Window Flag 表示,该Window的decorView负责绘制背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置statusBar颜色为透明
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//低版本利用透明来实现效果
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	//在地图上添加坐标标签
	private Marker addTextMarker(String title, LatLng latLng, String snippet) {
		// Renders a small layout showing the title into a bitmap and uses it as the marker icon,
		// with title and snippet attached as marker data.
		View headView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.gg_mark3, null);
		TextView Txt = (TextView)headView.findViewById(R.id.Gg_Mark_txt);//获得标题控件
		Txt.setText(title);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(viewToBitmap(headView));//将View添加到覆盖物上
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);    // LatLng要显示的位置
		markerOptions.title(title);    // 标题
		markerOptions.snippet(snippet);   // 内容
		markerOptions.icon(bitmap);       //覆盖物
		markerOptions.draggable(false);   //设置覆盖物是否可以拖动
		return aMap.addMarker(markerOptions);     // 在地图上添加新建的覆盖物类对象，然后返回此Marker 对象
}


	/**
	 * @param title	标题
	 * @param info	地址
	 * @param latLng	经纬度
	 * @param l     图标
	 * @param iCount	为1时显示标题
	 * @return   Marker
	 */
	private Marker addLabelMarker(String title, String info, LatLng latLng, int l, int iCount) {
		// l is a drawable resource id for the pin image; only iCount == 1 shows the title label,
		// while info always goes into the second label and the two extra images are always hidden.
		View headView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.cl_mapview_item_a, null);
		ImageView imgPt = (ImageView) headView.findViewById(R.id.Cl_MapView_A_Img);
		ImageView imgCount = (ImageView) headView.findViewById(R.id.Cl_MapView_A_ImgNr);
		TextView txtdw = (TextView) headView.findViewById(R.id.Cl_MapView_A_lbl);
		TextView txtdx_lx = (TextView) headView.findViewById(R.id.Cl_MapView_A_lblLx);
		ImageView imgFpm = (ImageView) headView.findViewById(R.id.Cl_MapView_A_ImgCb);
		imgFpm.setVisibility(View.GONE);
		imgCount.setVisibility(View.GONE);
		if(iCount == 1){
			txtdw.setVisibility(View.VISIBLE);
		}else{
			txtdw.setVisibility(View.GONE);
		}
		imgPt.setImageResource(l);
		txtdw.setText(title);
		txtdx_lx.setText(info);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(viewToBitmap(headView));//将View添加到覆盖物上
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);    // LatLng要显示的位置
		markerOptions.title(title);    // 标题
		markerOptions.icon(bitmap);       //覆盖物
		markerOptions.draggable(false);   //设置覆盖物是否可以拖动
		return aMap.addMarker(markerOptions);     // 在地图上添加新建的覆盖物类对象，然后返回此Marker 对象
	}

	/**
	 * Draws the raw Pts_Gj points, width 20, with every segment using texture index 0; the zIndex
	 * of 10 in the options is replaced by 100 once the polyline exists.
	 */
	private void drawBasicRoute() {
		List<BitmapDescriptor> textures = new ArrayList<>();
		textures.add(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night));
		List<Integer>  texture = new ArrayList<>();
		texture.add(0);
		PolylineOptions polylineOption = new PolylineOptions();
		polylineOption.addAll(Pts_Gj);
		polylineOption.color(Color.RED);
		polylineOption.zIndex(10);  // 与覆盖物的 zIndex 参数用法相同
		polylineOption.width(20);
		polylineOption.setCustomTextureList(textures);
		polylineOption.setCustomTextureIndex(texture);
		routePolyline = aMap.addPolyline(polylineOption);
		routePolyline.setZIndex(100);
	}

	private void drawSmoothedRoute() {
		// 使用 Path Smoothing Tool 进行平滑处理
		PathSmoothTool pathSmoothTool = new PathSmoothTool();
		pathSmoothTool.setIntensity(4); // 设置平滑强度
		List<LatLng> smoothedRoutePoints = pathSmoothTool.pathOptimize(Pts_Gj); // 平滑处理后的坐标点

		// 在地图上绘制平滑后的路线
		List<BitmapDescriptor> textures = new ArrayList<>();
		textures.add(BitmapDescriptorFactory.fromResource(R.drawable.t_game_lxys5));
		List<Integer>  texture = new ArrayList<>();
		texture.add(0);
		PolylineOptions polylineOption = new PolylineOptions();
		polylineOption.addAll(smoothedRoutePoints);
		polylineOption.zIndex(10);  // 与覆盖物的 zIndex 参数用法相同
		polylineOption.width(50);
		polylineOption.setCustomTextureList(textures);
		polylineOption.setCustomTextureIndex(texture);
		// routePolyline keeps only the newest line, which mHandler removes before drawing the next
		// route.
		routePolyline = aMap.addPolyline(polylineOption);
		routePolyline.setZIndex(20);
	}


	private void moveCameraTo(LatLng latLng, float zoomLevel) {
		// moveCamera jumps without animation.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
	}

	private void initRouteSearch() {
		try {
			// If the constructor throws, routeSearch stays null and F_LjGh cannot start a query.
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

				//驾车路径规划结果监听器
				@Override
				public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
					if (errorCode == AMapException.CODE_AMAP_SUCCESS){
						// A successful code with no paths is still reported to the user as a
						// planning failure.
						if (result == null || result.getPaths() == null || result.getPaths().size() <= 0) {
							Toast.makeText(Map_View.this, "路径规划失败,请重新规划!" ,Toast.LENGTH_LONG).show();
							return;
						}else {
							Pts_Gj.clear();
							// The start and end points come from the query, not the path, so the
							// drawn line begins and ends exactly at the requested points.
							LatLng startLatLng = new LatLng(result.getDriveQuery().getFromAndTo().getFrom().getLatitude(),result.getDriveQuery().getFromAndTo().getFrom().getLongitude());
							Pts_Gj.add(startLatLng);
							// One instruction per step of the first path, in step order.
							stepInstructions = new String[result.getPaths().get(0).getSteps().size()];
							for (int i = 0; i < result.getPaths().get(0).getSteps().size(); i++) {
								stepInstructions[i] = result.getPaths().get(0).getSteps().get(i).getInstruction();
								for (int j = 0; j < result.getPaths().get(0).getSteps().get(i).getPolyline().size(); j++) {
									LatLng entryPointLatLng = new LatLng(result.getPaths().get(0).getSteps().get(i).getPolyline().get(j).getLatitude(),result.getPaths().get(0).getSteps().get(i).getPolyline().get(j).getLongitude());
									Pts_Gj.add(entryPointLatLng);
								}
							}
							LatLng endLatLng = new LatLng(result.getDriveQuery().getFromAndTo().getTo().getLatitude(),result.getDriveQuery().getFromAndTo().getTo().getLongitude());
							Pts_Gj.add(endLatLng);
							//--------------------------------------------------
							Message msg = new Message();
							msg.what = 10;
							mHandler.sendMessage(msg);
							//-------------------------------------------------
						}
					} else {
						Toast.makeText(Map_View.this, "路径规划失败,请重新规划!" ,Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

				}

				@Override
				public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

				}

				@Override
				public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

				}
			});
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
	//------------------------------------------------------------------------
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 10 :
					statusCode = 1;
					// Earlier overlays are removed first so only the latest route remains on the
					// map.
					if(routeStartMarker != null){
						routeStartMarker.remove();
					}
					if(routeEndMarker != null){
						routeEndMarker.remove();
					}
					if(routePolyline != null){
						routePolyline.remove();
					}
					if (Pts_Gj.size() > 0){
						// Tiers by point count: up to 400 gives 2, 401–600 gives 3, 601–800 gives
						// 4, 801–1000 gives 5, and above 1000 size/50, e.g. 1234 points gives 24.
						if (Pts_Gj.size() <= 400) segmentCount = 2;                //分段循环
						if (Pts_Gj.size() > 400 && Pts_Gj.size() <= 600) {
							segmentCount = 3;
						}
						if (Pts_Gj.size() > 600 && Pts_Gj.size() <= 800) {
							segmentCount = 4;
						}
						if (Pts_Gj.size() > 800 && Pts_Gj.size() <= 1000) {
							segmentCount = 5;
						}
						if (Pts_Gj.size() > 1000 ) segmentCount = Pts_Gj.size()/50;
						routeDistance = 0;
						// n points give n−1 segment lengths; the last index has no successor and
						// is skipped by the inner check.
						for (int i = 0; i < Pts_Gj.size(); i++) {
							if(i < Pts_Gj.size()-1){
								routeDistance += AMapUtils.calculateLineDistance(Pts_Gj.get(i),Pts_Gj.get(i+1));
							}
						}
						drawSmoothedRoute();
						// Metres to kilometres: 12345.6 m becomes 12.3456, shown as "12.3 Km".
						routeDistance = routeDistance/1000;
						routeLength = routeDistance;
						distanceLabel.setText(String.format("%.1f",routeDistance)+" Km");       //距离
						glsLayout.setVisibility(View.VISIBLE);
						// 移动摄像机到路线起点
						moveCameraTo(Pts_Gj.get(0), 16);
					}else {
						Toast.makeText(Map_View.this, "没有路线到达:"+routeLabel+"!" ,Toast.LENGTH_LONG).show();
					}
					break;

			}
			super.handleMessage(msg);
		}
	};
	private void openNavigationUri() {
		// 构建导航 URI
		Uri navUri = Uri.parse("http://uri.amap.com/navigation?to="+destLat+","+destLng+","+destName+"&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
		Intent navIntent = new Intent(Intent.ACTION_VIEW, navUri);
		startActivity(navIntent);
	 }


	 //打开高德地图应用APP方式
	private void openAmapRoute() {
	 	Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
		 // Without a stored fix the start coordinates are left out of the URI; otherwise the
		 // stored position is passed as the start.
		 if(AppData.getP_MyInfo().get(0).getUserDx() == 0){
			 intent.setData(Uri.parse("androidamap://route?sourceApplication=amap&dlat="+destLat+"&dlon="+destLng+"&dname="+destTitle+"&dev=0&t=0") );
		 }else {
			 intent.setData(Uri.parse("androidamap://route?sourceApplication=amap&slat="+AppData.getP_MyInfo().get(0).getUserDx()+"&slon="+AppData.getP_MyInfo().get(0).getUserDy()+"&dlat="+destLat+"&dlon="+destLng+"&dname="+destTitle+"&dev=0&m=0&t=0") );
		 }
		 startActivity(intent);
	 }
	byte[] bitmapToBytes(Bitmap bit) {
		//创建缓冲区
		ByteBuffer byteBuffer = ByteBuffer.allocate(bit.getWidth() * bit.getHeight() * 4);
		//将bitmap拷贝到缓冲区
		bit.copyPixelsToBuffer(byteBuffer);
		//缓冲区转数组
		byte[] bytes = byteBuffer.array();
		//清除缓冲区
		byteBuffer.clear();
		return bytes;
	}
	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	public Bitmap getFromAssets(String fileName) {
		//文件描述，AssetManager对象，用来获取资源文件
		AssetManager assetManager = getAssets();
		//inputStream,输入流，从资源文件中读取对象，然后再转换成Bitmap对象
		InputStream inputStream;
		try {
			inputStream = assetManager.open(fileName);
			return BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 将一个View转换成Bitmap
	private Bitmap viewToBitmap(View view) {
		// The view is never attached to a window, so it must be measured with UNSPECIFIED specs
		// (taking its natural size) and laid out before its drawing cache has any content.
		view.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	/**
	 * Sets up continuous high-accuracy fixes every 10000 ms with caching off and address lookup
	 * on; any exception is printed and swallowed, leaving location possibly not started.
	 */
	private void startLocation() {
		try {
			locationClient = new AMapLocationClient(this);
			//隐私权政策弹窗与回调接口
			AMapLocationClient.updatePrivacyShow(this, true, true);
			AMapLocationClient.updatePrivacyAgree(this, true);
			aMap.setMyLocationEnabled(true);
			locationOption = new AMapLocationClientOption();
			//设置返回的地址是否需要具体的地址信息
			locationOption.setNeedAddress(true);
			// This activity's onLocationChanged receives every fix.
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setSensorEnable(true);
			locationOption.setOnceLocation(false);
			locationOption.setLocationCacheEnable(false);
			locationOption.setInterval(10000);
			locationClient.setLocationOption(locationOption);
			setLocationStyle();
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setLocationStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(ROUTE_STROKE_COLOR);
		myLocationStyle.strokeWidth(5f);
		myLocationStyle.radiusFillColor(RADIUS_FILL_COLOR);
		// The location dot rotates with heading but the camera is not re-centred on each fix, so
		// the view set by addMarkersFromInfo or the user is kept.
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
		myLocationStyle.interval(10000);
		aMap.setMyLocationStyle(myLocationStyle);
	}
	private void addMarkersFromInfo() {
		for (int i = 0; i < infoStrings.size(); i++) {
			// For example "Depot,31.2,121.5" yields a titled marker at (31.2, 121.5); a title
			// containing a comma shifts the fields, fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and non-numeric coordinates throw
			// NumberFormatException.
			String[] parts = infoStrings.get(i).split(",");
			Marker marker = addLabelMarker(parts[0],"",new LatLng(Double.valueOf(parts[1]), Double.valueOf(parts[2])),R.drawable.t_dwmark1,1);
			// Markers are kept in the order of the intent's list.
			markers.add(marker);
			if (i == 0) { // 以第一个点为地图中心
				// Centres on the first point at zoom 14; later points do not move the camera.
				moveCameraTo(new LatLng(Double.valueOf(parts[1]), Double.valueOf(parts[2])), 14);
			}
		}
	}

	 //----------------------------------查询设备是否安装高德地图------------------------------------------------------
	public boolean haveGaodeMap() {
		// Builds the full list of installed package names and checks it for the app's package id;
		// with no package list the result is false.
		PackageManager pm = getApplicationContext().getPackageManager();
		List<PackageInfo> pInfoList = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<>();
		if (pInfoList != null) {
			for (int i = 0; i < pInfoList.size(); i++) {
				String pn = pInfoList.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains("com.autonavi.minimap");
	}
	public void F_LjGh(LatLonPoint startPoint,LatLonPoint endPoint){
		// Both points must be non-null; a null one shows a toast and no query is sent.
		if (startPoint == null) {
			Toast.makeText(this, "起点未设置！" ,Toast.LENGTH_LONG).show();
			return;
		}
		if (endPoint == null) {
			Toast.makeText(this, "终点未设置！" ,Toast.LENGTH_LONG).show();
			return;
		}
		// 构建计算路径查询请求
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,endPoint);
		// Drive query with strategy 0 and no waypoint, avoid-area or avoid-road arguments; it runs
		// asynchronously and reports to the listener set in initRouteSearch.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);

	}
}

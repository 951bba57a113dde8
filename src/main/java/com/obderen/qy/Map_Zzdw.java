/*
 * Shows the people returned by Data_DwInfo as markers on an AMap map, with counters for online and
 * offline people and a countdown that reloads the data about once a minute. Each load is handed
 * messageHandler plus a message code. Code 51 rebuilds every marker through F_ReLoadJkDx. Code 5
 * either rebuilds or moves the existing markers in place, depending on whether the person count
 * has changed. Tapping a marker stores its title in P_Str_MkName and opens a bottom popup, whose
 * buttons find that person in itemJkdx by name to open a profile, send a message, place a call,
 * show an info dialog or plan a driving route. A route result is drawn as start and end markers
 * plus a smoothed polyline, with its length shown in kilometres.
 */
package com.obderen.qy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserInfo;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltavex.friend.Data_GxSearCh_Cl;
import com.beltavex.qy.Qy_Qx_Set;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_MyBjQx_Set;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.GPS_GetWzInfo;
import com.obderen.pub.GPS_WzInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.tool.PathSmoothTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the map's marker click listener, so every marker tap, including taps on the
 * route's start and end markers, goes through onMarkerClick.
 */
public  class Map_Zzdw extends Activity implements AMap.OnMarkerClickListener {

	/**
	 * The R.drawable class object, used by reflection to turn a badge name string from the data
	 * into a drawable resource id in the marker and popup code.
	 */
	private Class drawable = R.drawable.class;  
	private Field field = null; 
	
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    private RouteSearch mRouteSearch;

    private AlertDialog infoDialog;
    
    private TextView lblClOpt_JkSj,//上线时间
    	lblClOpt_Sd,//距离
    	lblClOpt_Name,
    	lblClOpt_Zt,
    	lblClOpt_BjZt;//监控报警状态
    private TextView lblClOpt_Wz;
    private TextView lblLxRs,lblZxRs,lblBjRs;//离线人数，在线人数，报警人数
    private TextView lblMapGls;//导航里程
    private RelativeLayout RelGls;//外层里程layout
    //==========================================地图标记
    private AMap aMap;
    public MyApplication AppData;
    //==========================================更多操作
    private PopupWindow popuwindow_ClOpt,//监控对象操作
    	pop_mapYs;//地图样式集合
    private View View_ClInfo,//监控对象操作
			view_mapys;
    private Marker Mk_Qd,//起点
					Mk_Zd;//终点
    private Polyline Mk_Zx;//轨迹线
    private TextView btnClOpt_Zc,//行驶路线
		btnClOpt_Page,//主页
		btnClOpt_Dw,//电话
		btnClOpt_Edit,//发飞信
		txtClOpt_JkXx;//监控信息
    private ImageView ImgVipCb,
		ImgVipDj,//VIP等级
		ImgVipBs;//VIP标识
    private CircleImageView ImgTx;//头像
    private ImageView ImgMapFh,//地图返回
		ImgMapTcSel,//地图样式
		ImgMapWz,//我的位置
		ImgMapSet,//地图设置
		ImgMapYs_Zc,//正常地图
		ImgMapYs_Wx,//卫星地图
		ImgMapYs_Hy,//夜间地图
		ImgMapYs_ZcSel,//正常地图选择
		ImgMapYs_WxSel,//卫星地图
		ImgMapYs_HySel,//夜间地图
		ImgMapQl;//清除路线
    private TextView lblMapYs_Ok,//地图样式确认
		lblMapYs_Qx,//地图样式取消
		lblRefInfo;//地图刷新（60秒）

    /**
     * Replaced by a new instance on every load (initial, periodic, manual and after a 3007
     * result); the handler always reads getArrInfo and the counts from whichever instance is
     * current.
     */
    private Data_DwInfo D_JkInfo;
    private Data_GxSearCh_Cl D_GxS;
    private Data_GetUserInfo D_user;
    
    /**
     * Rebound to D_JkInfo.getArrInfo() on each load rather than copied; every lookup by the tapped
     * name (marker click, popup buttons, info dialog) searches this list by getstrUserName.
     */
    private ArrayList<Item_DwInfo> itemJkdx = new ArrayList<Item_DwInfo>();//监控对象
    /**
     * Rebuilt on each successful drive route as origin, then every polyline point of every step,
     * then destination; F_AddPloy and the distance sum both read it.
     */
    private ArrayList<LatLng> Pts_Gj = new ArrayList<LatLng>();//轨迹数组
    private LatLng Lang_tmp1, Lang_tmp2;
    private int xIndex_Lj = 0;
    private double P_My_X;//我的经度
    private double P_My_Y;//我的纬度
  
	private ArrayList<LatLng>ArrTd = new ArrayList<LatLng>();

	private GPS_WzInfo Gps_Wz;
	private GPS_GetWzInfo D_GetCity;//取地址

	private int P_I_jklx = 0;
	private int P_I_jkID = 0, P_I_View_Uid = 0, P_I_View_Gj = 0;
	private String P_Str_View_Tx = "";//人物头像

	/**
	 * Idtys is the committed map style (0 normal, 1 satellite, 2 night); Itmp holds the choice
	 * made in the style popup until OK copies it into Idtys.
	 */
	private int Idtys = 0, Itmp = 0;//地图样式
	/**
	 * Seconds counted since the last load; message 215 adds one per second, a value of 60 triggers
	 * a reload, and a manual reload is accepted only once it reaches 10.
	 */
	private int IrefMs;//刷新秒数
    private long lastNotifiyTime = 0;
    private static PowerManager powerManager;
    private static PowerManager.WakeLock wakeLock;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private Vibrator vibrator;
    private AudioManager audioManager;  
    private Ringtone ringtone = null;  
    private String vendor = "samsung";// 制造商
    private String P_Str_UserNameGz="";// 跟踪人员
    
    private MapView mapView = null;

    private int P_I_View_Gz=0,
    	P_PbMain_Iqyzt=0;

    /**
     * Ijkdx_Count is the list size at the last full rebuild; case 5 compares it with msg.arg2 to
     * choose between a rebuild and moving the markers in place.
     */
    private int Ijkdx_Count=0,//监控对象数量
    	Ijkdx_Sx=0,//监控对象在线
        Ijkdx_Lx=0,//监控对象离线
        Ijkdx_Bj=0;//监控对象报警
    
    private EditText Map_ClJkInfo_txtFl_Td;//监控信息分类
	private TextView Map_ClJkInfo_lblFl_Td,

	Map_ClJkInfo_lblCh_Td,//姓名
	Map_ClJkInfo_txtWz_Td;//位置
	private EditText Map_ClJkInfo_txtCh_Td,//姓名
		Map_ClJkInfo_txtZt_Td,//在线状态
		Map_ClJkInfo_txtSj_Td,//时间
		Map_ClJkInfo_txtJd_Td,//经度
		Map_ClJkInfo_txtWd_Td;//纬度          
	private View View_ClJkInfo_Td;
    /**
     * Title of the last tapped marker; people markers are titled with the user name, so this is
     * the key every popup action searches for.
     */
    public String P_Str_MkName = "";//标记名称
    public int P_I_MkFl = 1;//标记分类
    private String strSelClType = "";//标记类型
    private double P_D_SelMkX = 0, P_D_SelMkY = 0;//标记坐标
    /**
     * Markers of the monitored people, built in F_ReLoadJkDx in the same order as itemJkdx;
     * F_MoveCar_E_A finds entries by title, not by index.
     */
    private ArrayList<Marker>Mk_JkDx = new ArrayList<Marker>();//监控对象标记集合

    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dwmap);
        AppData = (MyApplication) getApplication();
        this.setStatusBarFullTransparent(); 
	    // On Android M and later, adds dark status bar icons on top of the transparent bar set
	    // just before.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	    }
        lblZxRs = (TextView) findViewById(R.id.Main_DwMap_lblZxSl);
        lblLxRs = (TextView) findViewById(R.id.Main_DwMap_lblLxSl);
        lblBjRs = (TextView) findViewById(R.id.Main_DwMap_lblBjSl);
        // The privacy consent calls are made before the RouteSearch is constructed; its
        // constructor can throw AMapException, which is caught here.
        try {  ServiceSettings.updatePrivacyShow(this, true, true);
           ServiceSettings.updatePrivacyAgree(this,true);
           mRouteSearch = new RouteSearch(this); //初始化路线类
        } catch (AMapException e) { e.printStackTrace(); }

        // Only the driving callback does any work, because F_LjGh issues nothing but drive
        // queries; the other callbacks are required by the interface.
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
               //公交路线规划回调
           @Override
           public void onBusRouteSearched(BusRouteResult result, int errorCode) {
           }
               //驾车路线规划回调
           @Override
           public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        	   // 1000 is the AMap search success code; any other code falls through to the failure
        	   // toast.
        	   if (errorCode == 1000) {//处理反馈结果
                   if (result != null && result.getPaths() != null
                          && result.getPaths().size() > 0) {
                      //获取路径
                      Pts_Gj.clear();
                      // The start point comes from the query's origin, not from the path, so the
                      // drawn line begins exactly where the route was requested from.
                      LatLng beginPoint = new LatLng(result.getDriveQuery()
                          .getFromAndTo().getFrom().getLatitude(), result
                          .getDriveQuery().getFromAndTo().getFrom()
                          .getLongitude());
                          Pts_Gj.add(beginPoint);
                      // Only the first proposed path is used; its step polylines are appended in
                      // order, so consecutive list entries are adjacent points of the route.
                      for (int i = 0; i < result.getPaths().get(0).getSteps().size(); i++) {
                         for (int j = 0; j < result.getPaths().get(0).getSteps().get(i).getPolyline().size(); j++) {
                             LatLng newLatlng2 = new LatLng(result.getPaths().get(0).getSteps().get(i).getPolyline().get(j).getLatitude(), result.getPaths().get(0).getSteps().get(i).getPolyline().get(j).getLongitude());
                             Pts_Gj.add(newLatlng2 );
                         }
                      }
                      LatLng endPoint = new LatLng(result.getDriveQuery()
			              .getFromAndTo().getTo().getLatitude(), result
				          .getDriveQuery().getFromAndTo().getTo()
				          .getLongitude());
                      Pts_Gj.add(endPoint);
                      // Sums the straight-line length of each consecutive pair, giving n-1
                      // segments for n points; for example, three points 1000 m apart add up to
                      // 2000 m.
                      double FullDistance = 0D;
                      for (int i = 0; i < Pts_Gj.size(); i++) {
                          if (i<Pts_Gj.size() - 1){
                              // calculateLineDistance is a static AMapUtils method, so the call
                              // resolves through the declared type of aMapU and returns metres.
                              FullDistance += aMapU.calculateLineDistance(Pts_Gj.get(i), Pts_Gj.get(i + 1));
                          }
                      }
                      RelGls.setVisibility(View.VISIBLE);
                      // Metres divided by 1000 and rounded to two decimals; 2345.6 m is shown as
                      // "2.35 公里".
                      lblMapGls.setText(String.format("%.2f", FullDistance/1000)+" 公里");
                      // The previous route's markers and line are removed before drawing, so only
                      // one route is on the map at a time.
                      if (Mk_Qd != null) {
                        	Mk_Qd.remove();
                        }
                      if (Mk_Zd != null) {
                       	Mk_Zd.remove();
                      }
                      if (Mk_Zx != null) {
                       	Mk_Zx.remove();
                      }

                      // The start marker goes on the first point (the query origin) and the end
                      // marker on the last point (the query destination).
                      Mk_Qd = F_AddMark_F2("起", Pts_Gj.get(0), "起点");
                      Mk_Zd = F_AddMark_F3("终", Pts_Gj.get(Pts_Gj.size()-1), "终点");
                      F_AddPloy();//轨迹线段
                     
                   } else {
                      // Success code, but no usable path in the result.
                      Toast.makeText(Map_Zzdw.this, "路径规划失败,请重新规划!", Toast.LENGTH_LONG).show();
                   }
                  } else {
                     // Any non-success error code from the route search.
                     Toast.makeText(Map_Zzdw.this, "路径规划失败,请重新规划!", Toast.LENGTH_LONG).show();
                  }
           }
           @Override
           public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
           }
           @Override
           public void onRideRouteSearched(RideRouteResult result, int errorCode) {
           }

       });
        //==========================================菜单初始化
        View_ClInfo = LayoutInflater.from(this).inflate(R.layout.cl_moreopt, null);
        // Full-width, content-height popup; being focusable and having a background drawable lets
        // it close on outside touches and on back.
        popuwindow_ClOpt = new PopupWindow(View_ClInfo, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
        popuwindow_ClOpt.setFocusable(true);// 获取焦点 
        popuwindow_ClOpt.setBackgroundDrawable(new BitmapDrawable()); 
        txtClOpt_JkXx = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtJkXx);
        btnClOpt_Zc = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtXz);
        btnClOpt_Edit = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtBj);
        btnClOpt_Page = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtZy);
        btnClOpt_Dw = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtDw);

        ImgVipCb = (ImageView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipCb);
        ImgVipDj = (ImageView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipDj);
        ImgVipBs = (ImageView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipBs);

        lblClOpt_JkSj = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtSj);
        lblClOpt_Sd = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtSd);
        lblClOpt_Name = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtName);
        lblClOpt_Zt = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtZt);
        lblClOpt_BjZt = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_lblBjZt);
        lblClOpt_Wz = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtWz);
        ImgTx = (CircleImageView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgTx);

        
    	// Profile button: a linear search by the tapped name; when nothing matches, i ends equal
    	// to the size and the tap is ignored.
    	btnClOpt_Page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intStu=new Intent();
			    	int i = 0;
			    	for (i = 0; i < itemJkdx.size(); i++) {
			    		if (itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)) {
			    			break;
			    		}
			    	}
			    	if (i == itemJkdx.size()) return;
			    	intStu.putExtra("opt", 0);
			    	intStu.putExtra("id", itemJkdx.get(i).getIuserid());
			    	intStu.setClass(Map_Zzdw.this, Yd_Stu_Page.class);
			    	startActivityForResult(intStu,0);
			}
    	});
    	// Message button: same name search; the selected id is compared with the first entry of
    	// AppData's own-user list to refuse messaging oneself.
    	btnClOpt_Edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intStu=new Intent();
				int i = 0;
				for (i = 0; i < itemJkdx.size(); i++) {
					if (itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)) {
						break;
					}
				}
				if (i == itemJkdx.size()) return;
				if (itemJkdx.get(i).getIuserid() == AppData.getP_MyInfo().get(0).getIUserId())
				{
					Toast.makeText(Map_Zzdw.this, "自己不需要给自己发飞信!", Toast.LENGTH_LONG).show();
					return;
				}
				intStu.putExtra("jsrid", itemJkdx.get(i).getIuserid());
				intStu.putExtra("jsrname", itemJkdx.get(i).getstrUserName());
				intStu.putExtra("jsrsex", "");
				intStu.putExtra("jsrtx",itemJkdx.get(i).getstrUserTx());
				intStu.putExtra("jsrly", "来自:" + "我的班级");
				intStu.putExtra("fxly", 4);
				intStu.setClass(Map_Zzdw.this, Yd_Fx_Add.class);
				startActivityForResult(intStu,0);
			}
    	});
        // Opens the info dialog for the tapped person and closes the action popup.
        txtClOpt_JkXx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               F_ViewJkInfo();
               popuwindow_ClOpt.dismiss();
           }

        });
        // Call button: the number comes from the matched entry's getstrLxDh; without a match
        // nothing is dialled.
        btnClOpt_Dw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	int i = 0, ifind=-1;
            	for (i = 0; i < itemJkdx.size(); i++){
            		if (itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)){
            			ifind=i;break;
            		}
            	}
            	// When the permission is missing, a request is made and the tap ends here, so the
            	// user must tap again after granting it; request code 101 has no handler in this
            	// class.
            	if(requestCallPermission()==false) return;
            	if(ifind>-1) {
            		try
				    {
			    		// ACTION_CALL dials straight away instead of opening the dialer; any
			    		// failure to start it only shows a toast.
			    		Intent phoneIntent = new Intent("android.intent.action.CALL" );
						phoneIntent.setData(Uri.parse("tel:" + itemJkdx.get(ifind).getstrLxDh()));
						startActivityForResult(phoneIntent, 1);
				     }
				    catch(Exception ex)
				    {
				    	Toast.makeText(Map_Zzdw.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!",Toast.LENGTH_LONG).show();
				    }
           		}
            }

        });
        // Route button: origin is the user's own stored position, destination is the tapped
        // person's position, left at 0,0 when the name is not found.
        btnClOpt_Zc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		popuwindow_ClOpt.dismiss();
				  double DX = 0, DY = 0;
					int i = 0;
					for (i = 0; i < itemJkdx.size(); i++) {
						if (itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)) {
							DX = itemJkdx.get(i).getDx();
							DY = itemJkdx.get(i).getDy();
							break;
						}
					}     
				  LatLonPoint lps = new LatLonPoint(AppData.getP_MyInfo()
							.get(0).getUserDx(), AppData.getP_MyInfo().get(0)
								.getUserDy());
				  LatLonPoint lpe = new LatLonPoint(DX,DY);
				  
				  xIndex_Lj=10;//路径标记 
				  F_LjGh(lps, lpe);  //调用驾车规则浏览函数
        		  popuwindow_ClOpt.dismiss();
        	}
        });
        
        //==========================================地图操作
        //左侧按钮
		ImgMapFh = (ImageView) findViewById(R.id.Main_DwMap_ImgFh);
		ImgMapTcSel = (ImageView) findViewById(R.id.Main_DwMap_ImgTc);
		ImgMapWz = (ImageView) findViewById(R.id.Main_DwMap_ImgWdWz);
		ImgMapSet = (ImageView) findViewById(R.id.Main_DwMap_ImgGps);
		//动作按钮
		lblMapGls = (TextView) findViewById(R.id.Main_DwMap_lblLxGls);//里程
		RelGls = (RelativeLayout) findViewById(R.id.Main_DwMap_RelGls);//里程
		ImgMapQl = (ImageView) findViewById(R.id.Main_DwMap_ImgMapQl);
		lblRefInfo=(TextView) findViewById(R.id.Main_DwMap_lblRef);//刷新

    	lblMapGls.setText("0公里");
    	RelGls.setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.Main_DwMap_Map);
		MapsInitializer.updatePrivacyShow(this,true,true);
		MapsInitializer.updatePrivacyAgree(this,true);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		aMap = mapView.getMap();
		UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类
		mUiSettings.setMyLocationButtonEnabled(false);   
		mUiSettings.setZoomControlsEnabled(false);
		

		// Centers on the user's own stored position while keeping the current zoom level.
		moveCameraTo(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);
	    
		//==========================================按钮事件
		ImgMapFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
        		Map_Zzdw.this.finish();
            }
        });
		// AppData.getP_Bgxms() selects which settings screen opens; its result comes back through
		// onActivityResult and can trigger a reload.
		ImgMapSet.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
				
				Intent inRefMs=new Intent();
	    		if(AppData.getP_Bgxms()==true) inRefMs.setClass(Map_Zzdw.this, Yd_MyBjQx_Set.class); 
	    		else inRefMs.setClass(Map_Zzdw.this, Qy_Qx_Set.class);
	    		startActivityForResult(inRefMs,0);
			}
		});
        ImgMapWz.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	moveCameraTo(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);
			}
		});
		// The check mark shown on opening reflects the committed Idtys, not the pending Itmp.
		ImgMapTcSel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	        	pop_mapYs.showAtLocation(view_mapys, Gravity.CENTER_VERTICAL, 0, 0); 
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.GONE);
	    		switch(Idtys)
	    		{
	    		case 0:ImgMapYs_ZcSel.setVisibility(View.VISIBLE);break;
	    		case 1:ImgMapYs_WxSel.setVisibility(View.VISIBLE);break;
	    		case 2:ImgMapYs_HySel.setVisibility(View.VISIBLE);break;
	    		}
			}
		});
		// Removes the route overlays and hides the distance box; Pts_Gj keeps its points until the
		// next route replaces them.
		ImgMapQl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Mk_Qd != null) {
                	Mk_Qd.remove();
                }
                if (Mk_Zd != null) {
                	Mk_Zd.remove();
                }
                if (Mk_Zx != null) {
                	Mk_Zx.remove();
                }
                RelGls.setVisibility(View.GONE);
			}
		});
		// Throttled manual reload: with IrefMs at 12 the label reads "48秒后刷新", the tap is accepted
		// and the countdown restarts from 0; below 10 only a toast appears.
		lblRefInfo.setOnClickListener(new OnClickListener() {
	    	@SuppressLint("HandlerLeak")
	    	@Override
	    	public void onClick(View v) {
	    		if(IrefMs>=10)
	    		{
	    			IrefMs = 0;
	                // Same arguments as the periodic reload (500 and code 5), so its answer goes
	                // through case 5; no new 215 message is posted, because the running countdown
	                // chain continues.
	                D_JkInfo = new Data_DwInfo(Map_Zzdw.this, AppData.getP_MyInfo().get(0).getIGxId(), AppData.getstr_Jk_R_TdCy(), 500, AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(), AppData.getP_MyInfo().get(0).getIqybjcjjl(), messageHandler, 5, AppData.getIfcace());
	                D_JkInfo.start();
	    			lblRefInfo.setText("60秒后刷新");
	    			Toast.makeText(Map_Zzdw.this,"数据已刷新！",Toast.LENGTH_LONG).show();
	    		}
	    		else
	    		{
	    			Toast.makeText(Map_Zzdw.this,"手动刷新太频繁，请刷新时间小于50秒后在手动刷新！",Toast.LENGTH_LONG).show();
	    		}
	    	}

	    });
		//========================地图样式弹框事件=====================
		view_mapys = LayoutInflater.from(Map_Zzdw.this).inflate(R.layout.pop_pbmap_dtys, null);
		ImgMapYs_Zc=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgZc);//正常
		ImgMapYs_Wx=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgWx);//卫星
		ImgMapYs_Hy=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgYj);//夜间
		ImgMapYs_ZcSel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgZcSel);//正常选择
		ImgMapYs_WxSel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgWxSel);//卫星
		ImgMapYs_HySel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgYjSel);//夜间
		ImgMapYs_WxSel.setVisibility(View.GONE);
		ImgMapYs_HySel.setVisibility(View.GONE);
	    lblMapYs_Ok=(TextView)view_mapys.findViewById(R.id.Map_DtYs_lblOk);
	    lblMapYs_Qx=(TextView)view_mapys.findViewById(R.id.Map_DtYs_lblQx);

	    // The style popup covers the whole screen and is not focusable, so it closes only through
	    // its OK or Cancel labels.
	    pop_mapYs = new PopupWindow(view_mapys, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    pop_mapYs.setFocusable(false);
	    // Picking a style only records Itmp and moves the check mark; the map changes on OK.
	    ImgMapYs_Zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Itmp = 0;
				ImgMapYs_ZcSel.setVisibility(View.VISIBLE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
	    ImgMapYs_Wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Itmp = 1;
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.VISIBLE);
				ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
	    ImgMapYs_Hy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Itmp = 2;
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.VISIBLE);
			}
		});
	    
	    
	    lblMapYs_Qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_mapYs.dismiss();
			}
		});
	    // OK commits the pending choice and applies the matching AMap map type; Cancel leaves
	    // Idtys and the map as they were.
	    lblMapYs_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {							
				Idtys = Itmp; 
				switch (Idtys)
				{
				case 0:aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					break;
				case 1:aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
					break;
				case 2:aMap.setMapType(AMap.MAP_TYPE_NIGHT);
					break;
				}
				pop_mapYs.dismiss();
			}
		});
	    // Registered before the first load, so markers are tappable as soon as they are drawn.
	    aMap.setOnMarkerClickListener(this);// 添加marker点击监听事件
	    //==========================================标记加载
	    D_JkInfo = new Data_DwInfo(this, AppData.getP_MyInfo().get(0).getIGxId(), AppData.getstr_Jk_R_TdCy(), 0, AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(), AppData.getP_MyInfo().get(0).getIqybjcjjl(), messageHandler, 51, AppData.getIfcace());
	    D_JkInfo.start();
		// Starts the one-second countdown chain; each 215 message posts the next one.
		messageHandler.sendEmptyMessageDelayed(215, 1000);
    }
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
            super.onActivityReenter(resultCode, data);
            if(resultCode == 3007) {
               IrefMs=0;
               D_JkInfo = new Data_DwInfo(Map_Zzdw.this, AppData.getP_MyInfo().get(0).getIGxId(), AppData.getstr_Jk_R_TdCy(), 0, AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(), AppData.getP_MyInfo().get(0).getIqybjcjjl(), messageHandler, 51, AppData.getIfcace());
    	       D_JkInfo.start();
               lblRefInfo.setText("60秒后刷新");
              }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routes every child result through onActivityReenter, so any screen that returns 3007
		// causes a reload.
		onActivityReenter(resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Pending messages are cleared first, so the 215 chain stops and late data messages cannot
		// reach views of a destroyed activity.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle calls forwarded to it; onPause and onDestroy do the
		// same.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	/**
	 * API 21 and later draws the layout behind a fully transparent status bar; API 19 and 20 can
	 * only make it translucent; older versions are left as they are.
	 */
	protected void setStatusBarFullTransparent() { 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView(); 
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		} 
	}
	/**
	 * Plays the R.anim.imgsf animation on the given image; fillAfter keeps the view in its final
	 * animated state.
	 */
	private void AdmImg(ImageView Imgs) {
    	AnimationUtils aniloadtopsuo= new AnimationUtils();
    	Animation animation = AnimationUtils.loadAnimation(Map_Zzdw.this, R.anim.imgsf);
    	animation.setFillAfter(true);
    	Imgs.startAnimation(animation);
    }

    /**
     * Stops any sound that is still playing, then creates a player for the given resource id and
     * plays it once.
     */
    private void PlayWsMusic(int ID)
    {
    	if(mMediaPlayer!=null)
    	{
    		if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            } 
    	}
        mMediaPlayer = MediaPlayer.create(this, ID);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();
    }
	/**
	 * Jumps the camera to the position without animation.
	 */
	private void moveCameraTo(LatLng location, float zoom) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
    }



    /**
     * Vibrates for 1 ms.
     */
    private void vibrate2() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1);
    }

    //标记
	private Marker F_AddMark_F2(String strName, LatLng JkDw, String strSnippet) {
		MarkerOptions markerOpt = new MarkerOptions();
		LayoutInflater minflater = LayoutInflater.from(getApplicationContext());
		View layout = minflater.inflate(R.layout.gg_mark3, null);
		TextView txt = (TextView) layout.findViewById(R.id.Gg_Mark_txt);
		txt.setText(strName);
		Bitmap bmp = getViewBitmap(layout);
		final BitmapDescriptor fb = BitmapDescriptorFactory.fromBitmap(bmp);
		markerOpt.position(JkDw);
		markerOpt.title(strName);
		markerOpt.snippet(strSnippet);
		markerOpt.icon(fb);
		markerOpt.draggable(false);
		return aMap.addMarker(markerOpt);
	}
	
	/**
	 * Measuring with UNSPECIFIED lets the view take its natural size (the size argument of 1 is
	 * ignored in that mode); it is then laid out at the origin and its drawing cache returned as
	 * the marker bitmap.
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();

		return cacheBitmap;
	}
	
	/**
	 * End marker: same as the start marker, but with the gg_mark4 layout.
	 */
	private Marker F_AddMark_F3(String strName, LatLng JkDw, String strSnippet) {
		MarkerOptions markerOpt = new MarkerOptions();

			LayoutInflater minflater1 = LayoutInflater
					.from(getApplicationContext());
			View layout1 = minflater1.inflate(R.layout.gg_mark4, null);
			TextView txt1 = (TextView) layout1.findViewById(R.id.Gg_Mark_txt);
			txt1.setText(strName);
				Bitmap bmp1 = getViewBitmap(layout1);
				final BitmapDescriptor fb1 = BitmapDescriptorFactory
						.fromBitmap(bmp1);
				markerOpt.position(JkDw);
				markerOpt.title(strName);
				markerOpt.snippet(strSnippet);
				markerOpt.icon(fb1);
				markerOpt.draggable(false);
		return aMap.addMarker(markerOpt);
	}


    /**
     * Codes: 215 is the one-second countdown tick, 5 is a periodic or manual reload answer, 51 is
     * a full load answer, and 99, 100 and 218 show a failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {// 消息队列
         @Override
	 public void handleMessage(Message msg) {
              Intent intent = new Intent();
              switch (msg.what) {
                case 215://定时刷新
                     // Trace from 0: ticks 1 to 60 raise IrefMs to 60 and show 59 down to 0
                     // seconds; tick 61 sees 60 − 60 ≤ 0 and reloads, so a reload happens about
                     // every 61 seconds.
                     if((60-IrefMs)<=0) //60秒刷新一次
                     {
                   	  IrefMs = 0;
                         D_JkInfo = new Data_DwInfo(Map_Zzdw.this, AppData.getP_MyInfo().get(0).getIGxId(), AppData.getstr_Jk_R_TdCy(), 500, AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(), AppData.getP_MyInfo().get(0).getIqybjcjjl(), messageHandler, 5, AppData.getIfcace());
                         D_JkInfo.start();
                         // Both branches post the next tick, so exactly one 215 chain runs from
                         // onCreate until onDestroy clears it.
                         messageHandler.sendEmptyMessageDelayed(215, 1000);
                         lblRefInfo.setText("60秒后刷新");
                     }
                     else
                     {
                   	  IrefMs++;
                         lblRefInfo.setText(String.valueOf(60 - IrefMs) + "秒后刷新");
                         messageHandler.sendEmptyMessageDelayed(215, 1000);
                     }
                     	 break;
                case 5://监控全人员显示
                	try{
                     // An arg1 of −1 skips the update; arg2 carries the person count of the new
                     // data.
                     if (msg.arg1 != -1) {
                     	// A changed count means people were added or removed, which needs a full
                     	// rebuild; an equal count lets existing markers be moved and redrawn.
                     	if(Ijkdx_Count != msg.arg2)
                     	{
                           F_ReLoadJkDx();
                     	}
                     	else
                     	{
                     		// An empty result leaves the markers and counters untouched.
                     		if(D_JkInfo.getArrInfo().size()>0)
                     		{
	                         itemJkdx = D_JkInfo.getArrInfo();
	                         for (int i = 0; i < itemJkdx.size(); i++) {
	                         	F_MoveCar_E_A(itemJkdx.get(i).getstrUserName(), itemJkdx.get(i).getIsfzx(), new LatLng(itemJkdx.get(i).getDx(), itemJkdx.get(i).getDy()), itemJkdx.get(i).getstrUserTx(), itemJkdx.get(i).getIuserid(), itemJkdx.get(i).getIvipsyts(), itemJkdx.get(i).getstrCb());
	                         }
	                         lblZxRs.setText("在线:"+String.valueOf(D_JkInfo.getIzxrs())+"人");
	                         lblLxRs.setText("离线:"+String.valueOf(D_JkInfo.getIlxrs())+"人");
                     	}
                     	}
                     }
                	}catch(Exception ex){}
                break;
            // Full load answer: rebuilds the markers from the current D_JkInfo.
            case 51://加载全监控对象
               F_ReLoadJkDx();
            	break;
            case 99:
               Toast.makeText(Map_Zzdw.this, "数据查询失败!",Toast.LENGTH_LONG).show();
                 break;
            case 100:
            case 218:
               Toast.makeText(Map_Zzdw.this, "数据查询失败!",Toast.LENGTH_LONG).show();
                 break;
        }
       }
     };
     /**
      * Rebuilds every person marker from the current data: the old markers are removed first so
      * none are left behind, then one marker is added per entry in list order.
      */
     public void F_ReLoadJkDx()
     {
     	Ijkdx_Count=0;
     	itemJkdx = D_JkInfo.getArrInfo();
     	Ijkdx_Count=itemJkdx.size();

     	for (int i = 0; i < Mk_JkDx.size(); i++) {
     		Mk_JkDx.get(i).remove();
        }
     	Mk_JkDx.clear();
     	Ijkdx_Bj = 0;
     	Ijkdx_Sx = 0;
     	Ijkdx_Lx = 0;

		// Each new marker is tagged "1"; F_MoveCar_E_A later replaces the tag with the status
		// value as a string.
		for (int i = 0; i < itemJkdx.size(); i++) {
			Marker Mk_Tmp=F_AddMark_E_A(itemJkdx.get(i).getstrUserName(), itemJkdx.get(i).getIsfzx(), new LatLng(itemJkdx.get(i).getDx(), itemJkdx.get(i).getDy()), itemJkdx.get(i).getstrUserTx(), itemJkdx.get(i).getIuserid(), itemJkdx.get(i).getIvipsyts(), itemJkdx.get(i).getstrCb());
			Mk_Tmp.setObject("1");
			Mk_JkDx.add(Mk_Tmp);
		}
		lblZxRs.setText("在线:"+String.valueOf(D_JkInfo.getIzxrs())+"人");
		lblLxRs.setText("离线:"+String.valueOf(D_JkInfo.getIlxrs())+"人");
		// The alarm count label is set to 0 here; the Ijkdx_Bj/Sx/Lx counters are reset above but
		// are not recounted in this method.
		lblBjRs.setText("报警:0人");
    }
     /**
      * Builds one person marker from the cl_mapview_item_a layout: avatar, status text and colour,
      * status icon, optional VIP badge and name, all rendered to a bitmap.
      */
     private Marker F_AddMark_E_A(String strUserName, int iFzx, final LatLng JkDw, String strTxUrl,int iuserid,int iVipsyxq, String Cb)
     {
              MarkerOptions markerOpt = new MarkerOptions();
              LayoutInflater minflater = LayoutInflater.from(getApplicationContext());
              View layout = minflater.inflate(R.layout.cl_mapview_item_a, null);
              
              ImageView CLFl_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_Img);
              ImageView CLTx_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_ImgNr);
              TextView CLBh_tmp = (TextView)layout.findViewById(R.id.Cl_MapView_A_lbl);
              TextView CLType_tmp = (TextView)layout.findViewById(R.id.Cl_MapView_A_lblLx);
              ImageView CLCb_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_ImgCb);
              
              // An empty avatar path uses the default image; otherwise ImageLoader fills the image
              // view.
              if(strTxUrl.equals(""))
      			{
      				CLTx_tmp.setImageResource(R.drawable.t_myinfo_tx_mr);
      			}
      			else
      			{
      				F_ViewTx(strTxUrl,CLTx_tmp);
      			}
      			CLType_tmp.setText("");
    			CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_green);
      			// Status 1 shows "在线" in green, 2 shows "离线" in orange, and any other value shows
      			// "报警" in red.
      			if (iFzx == 1){ 
      				CLType_tmp.setText("在线");
      				CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_green);
      			}
      			else{
      				if(iFzx == 2)
      				{
      					CLType_tmp.setText("离线");
      					CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_org1);
      				}
      				else
      				{
      					CLType_tmp.setText("报警");
      					CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_redb);
      				}

      			}
      			// Status icons exist only for 1 to 5; any other value keeps the layout's default
      			// image.
      			switch (iFzx)
      		    {
      			    case 1:CLFl_tmp.setImageResource(R.drawable.jk_05);break;
      			    case 2:CLFl_tmp.setImageResource(R.drawable.jk_0611);break;
      			    case 3:CLFl_tmp.setImageResource(R.drawable.jk_02);break;
      			    case 4:CLFl_tmp.setImageResource(R.drawable.jk_09);break;
      			    case 5:CLFl_tmp.setImageResource(R.drawable.jk_03);break;
      			}
          		// A positive VIP value turns the name red and looks up a badge; zero or below
          		// hides the badge.
          		if(iVipsyxq>0)
        		{
        			CLBh_tmp.setTextColor(Color.rgb(214,0,57));
        			if(Cb.equals(""))
        			{
        				CLCb_tmp.setVisibility(View.GONE);
        			}
        			else
        			{
        				try {
	      	  				// Cb must exactly match a field name of R.drawable; because the field
	      	  				// is static, the argument to getInt is ignored; an unknown name throws
	      	  				// and hides the badge.
	      	  				Field field = drawable.getField(Cb);
	      	  				int imgcb= field.getInt(field.getName());
	      	  				CLCb_tmp.setImageResource(imgcb);
        		           } catch (Exception e) {
        		        	   CLCb_tmp.setVisibility(View.GONE);
        		           }
        			}
        		}
        		else
        		{
        			CLBh_tmp.setTextColor(R.color.black);
        			CLCb_tmp.setVisibility(View.GONE);
        		}
              CLBh_tmp.setText(strUserName);
              Bitmap bmp = getViewBitmap(layout);
              final BitmapDescriptor fb = BitmapDescriptorFactory.fromBitmap(bmp);
              markerOpt.position(JkDw);
              markerOpt.title(strUserName);
              markerOpt.icon(fb);
              // The snippet "企业" marks people markers; onMarkerClick stores it in strSelClType,
              // while route markers carry "起点" or "终点".
              markerOpt.snippet("企业");
              markerOpt.draggable(false);
              return aMap.addMarker(markerOpt);
     }

     @SuppressLint("NewApi") 
     public void F_MoveCar_E_A(String strUserName, int iFzx, final LatLng JkDw, String strTxUrl,int iuserid,int iVipsyxq, String Cb)
     {
              Marker tmpMk=null;
              int ifIndex=0;
              // Takes the first marker with the same title, so with duplicate names only the first
              // one is updated.
              for (int i = 0; i < Mk_JkDx.size(); i++) {
            	 if(Mk_JkDx.get(i).getTitle().equals(strUserName))
            	 {
            		 tmpMk=Mk_JkDx.get(i);ifIndex=i;
            		 break;
            	 }
              }
              // With no match nothing happens; a new name appears on the map once a count change
              // triggers a full rebuild.
              if(tmpMk!=null) {
                    tmpMk.setPosition(JkDw);
         
                    LayoutInflater minflater = LayoutInflater.from(getApplicationContext());
                    View layout = minflater.inflate(R.layout.cl_mapview_item_a, null);
                    
                    ImageView CLFl_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_Img);
                    ImageView CLTx_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_ImgNr);
                    ImageView CLCb_tmp = (ImageView)layout.findViewById(R.id.Cl_MapView_A_ImgCb);
                    TextView CLBh_tmp = (TextView)layout.findViewById(R.id.Cl_MapView_A_lbl);
                    TextView CLType_tmp = (TextView)layout.findViewById(R.id.Cl_MapView_A_lblLx);
            		if(iVipsyxq>0)
            		{
            			CLBh_tmp.setTextColor(Color.rgb(214,0,57));
            			if(Cb.equals(""))
            			{
            				CLCb_tmp.setVisibility(View.GONE);
            			}
            			else
            			{
            				try {
  	      	  				Field field = drawable.getField(Cb);
  	      	  				int imgcb= field.getInt(field.getName());
  	      	  				CLCb_tmp.setImageResource(imgcb);
            		           } catch (Exception e) {
            		        	   CLCb_tmp.setVisibility(View.GONE);
            		           }
            			}
            		}
            		else
            		{
            			CLBh_tmp.setTextColor(R.color.black);
            			CLCb_tmp.setVisibility(View.GONE);
            		}

                    // The name label keeps the marker's existing title, which equals strUserName
                    // because the match was made on it.
                    CLBh_tmp.setText(tmpMk.getTitle());
                    
                    
                    if(strTxUrl.equals(""))
          			{
          				CLTx_tmp.setImageResource(R.drawable.t_myinfo_tx_mr);
          			}
          			else
          			{
          				F_ViewTx(strTxUrl,CLTx_tmp);
          			}
          			CLType_tmp.setText("");
          			if (iFzx == 1){ 
          				CLType_tmp.setText("在线");
          				CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_green);
          			}
          			else{
          				if(iFzx == 2)
          				{
          					CLType_tmp.setText("离线");
          					CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_org1);
          				}
          				else
          				{
          					CLType_tmp.setText("报警");
          					CLType_tmp.setBackgroundResource(R.drawable.textview_yj_menu_redb);
          				}

          			}
          			switch (iFzx)
          		    {
          			    case 1:CLFl_tmp.setImageResource(R.drawable.jk_05);break;
          			    case 2:CLFl_tmp.setImageResource(R.drawable.jk_0611);break;
          			    case 3:CLFl_tmp.setImageResource(R.drawable.jk_02);break;
          			    case 4:CLFl_tmp.setImageResource(R.drawable.jk_09);break;
          			    case 5:CLFl_tmp.setImageResource(R.drawable.jk_03);break;
          			}
              
                    Bitmap f = getViewBitmap(layout);
                    // Stores the status as a string tag (for example "2" for offline) and swaps in
                    // the freshly rendered icon.
                    Mk_JkDx.get(ifIndex).setObject(String.valueOf(iFzx));
                    Mk_JkDx.get(ifIndex).setIcon(BitmapDescriptorFactory.fromBitmap(f));
                   }
     }
     
     /**
      * Finds the tapped person by name; when no entry matches, index 0 is used and the first
      * person is shown.
      */
     public void F_ViewJkInfo() {
		int i = 0;
		for (int j = 0; j < itemJkdx.size(); j++) {
			if (itemJkdx.get(j).getstrUserName().equals(P_Str_MkName)) {
				i = j;
				break;
			}
		}

		F_ViewJkInfo_Td(i);
	}
     private void F_ViewJkInfo_Td(int P_Id) {
		
		// A new view is inflated on every call, because a view already placed in an earlier dialog
		// cannot be given to a new one.
		View_ClJkInfo_Td=null;  
		View_ClJkInfo_Td = LayoutInflater.from(Map_Zzdw.this).inflate(R.layout.map_cl_jkinfo_td, null);
		Map_ClJkInfo_lblFl_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_lblFl);
		Map_ClJkInfo_txtFl_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtFl);
		Map_ClJkInfo_lblCh_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_lblName);
		Map_ClJkInfo_txtCh_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtName);

		Map_ClJkInfo_txtZt_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtClZt);
		Map_ClJkInfo_txtSj_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtSj);
		Map_ClJkInfo_txtJd_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtJd);
		Map_ClJkInfo_txtWd_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtWd);
		Map_ClJkInfo_txtWz_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtWz);
		
		Item_DwInfo iCl_I = itemJkdx.get(P_Id);
		AlertDialog.Builder BulInfo_Tain = new AlertDialog.Builder(Map_Zzdw.this);
		Map_ClJkInfo_lblCh_Td.setText("姓名");
		Map_ClJkInfo_lblFl_Td.setText("企业");
		Map_ClJkInfo_txtFl_Td.setText(P_Str_MkName);
		Map_ClJkInfo_txtCh_Td.setText(iCl_I.getstrUserName());
		// Only status 1 counts as online here; every other value, including alarm, is shown as
		// offline.
		if(iCl_I.getIsfzx()==1) Map_ClJkInfo_txtZt_Td.setText("在线");
		else Map_ClJkInfo_txtZt_Td.setText("离线");
		Map_ClJkInfo_txtSj_Td.setText(iCl_I.getstrSxSj());
		Map_ClJkInfo_txtJd_Td.setText(String.valueOf(iCl_I.getDx()));
		Map_ClJkInfo_txtWd_Td.setText(String.valueOf(iCl_I.getDy()));

		Map_ClJkInfo_txtWz_Td.setText("");
		// GPS_WzInfo receives the empty address label and the person's position, and F_GetWz fills
		// that label.
		Gps_Wz=new GPS_WzInfo(Map_ClJkInfo_txtWz_Td, new LatLng(itemJkdx.get(P_Id).getDx(),itemJkdx.get(P_Id).getDy()),Map_Zzdw.this,0);
		Gps_Wz.F_GetWz();
		
		BulInfo_Tain.setTitle("监控信息查阅").setView(View_ClJkInfo_Td).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						infoDialog.dismiss();
					}
				});
		infoDialog = BulInfo_Tain.create();
		infoDialog.show();
		
		// The action popup is closed so that the dialog is the only thing on top of the map.
		popuwindow_ClOpt.dismiss();
	}

	  
     ///<summary>
    // 获取头像
    ///</summary>
    private void F_ViewTx(String tx, ImageView img)
    {
        //定义显示图片的参数，主要用于下载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.t_gg_loading7) //设置图片在下载期间显示的图片
        .showImageOnFail(R.drawable.t_gg_wrong7)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)//是否緩存都內存中  
        .cacheOnDisk(true)//是否緩存到sd卡上  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();
        // The stored avatar path is appended to the fixed image server base address.
        String strimgurl = "http://img.example:8803/" + tx;
        // Shows loading and failure placeholders and caches in memory and on disk; RGB_565 halves
        // the bitmap memory compared with ARGB_8888.
        ImageLoader.getInstance().displayImage(strimgurl , img,options);
    }
     
    
    

	@Override
	public boolean onMarkerClick(Marker P_Mark) {
		int i = 0;
		// The info window is hidden because the bottom popup takes its place.
		P_Mark.hideInfoWindow();
		P_Str_MkName = P_Mark.getTitle();
		strSelClType=P_Mark.getSnippet().toString();
		P_D_SelMkX=P_Mark.getPosition().latitude;
		P_D_SelMkY=P_Mark.getPosition().longitude;

		moveCameraTo(new LatLng(P_Mark.getPosition().latitude, P_Mark.getPosition().longitude), mapView.getMap().getCameraPosition().zoom);
		// Searches by the marker title; a route marker title such as "起" matches no one and falls
		// back to the first person, while an empty list makes get(0) throw.
		for (int j = 0; j < itemJkdx.size(); j++) {
			if (itemJkdx.get(j).getstrUserName().equals(P_Str_MkName)) {
				i = j;
				break;
			}
		}
		P_I_jkID = itemJkdx.get(i).getIuserid();
			P_I_View_Uid = itemJkdx.get(i).getIuserid();
            P_Str_View_Tx = itemJkdx.get(i).getstrUserTx();
            lblClOpt_JkSj.setText("暂无数据");
            lblClOpt_Wz.setText("暂无位置");
            lblClOpt_Sd.setVisibility(View.GONE);
            // Straight-line distance from the user's own position; the label is hidden here and,
            // in the branches below, replaced by the getDlwjl value.
            double dtmpI = aMapU.calculateLineDistance(
                    new LatLng(AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getUserDx()),
                    new LatLng(itemJkdx.get(i).getDy(), itemJkdx.get(i).getDx()));
            lblClOpt_Sd.setText("距我:"+String.format("%.2f", dtmpI / 1000)+"公里");//地址距离
            lblClOpt_Name.setText(itemJkdx.get(i).getstrUserName());
            lblClOpt_JkSj.setText("上线时间:" + itemJkdx.get(i).getstrSxSj());
            if (!P_Str_View_Tx.equals("")) {
            	F_ViewTx(P_Str_View_Tx,ImgTx);
           } else {
           	ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
           }
            
            // For VIP entries, getIvipys equal to 1 replaces the time, alarm and location texts
            // with a hidden notice and skips the address lookup.
            if(itemJkdx.get(i).getIvipsyts()>0)
        	{
        		if(itemJkdx.get(i).getIvipys()==1)
        		{
					lblClOpt_JkSj.setText("上线时间："+"VIP特权已隐藏");
					lblClOpt_BjZt.setText("监控报警："+"VIP特权已隐藏");
					lblClOpt_Sd.setVisibility(View.GONE);
					lblClOpt_Wz.setText("用户位置："+"VIP特权已隐藏");
					lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
				}
				else
				{

					// lblClOpt_Zt is shown only when the status is 0.
					if (itemJkdx.get(i).getIsfzx() == 0) {
						lblClOpt_Sd.setTextColor(Color.rgb(5, 225, 162));
						lblClOpt_Zt.setVisibility(View.VISIBLE);
					}
					else {
						lblClOpt_Sd.setTextColor(R.color.gray);
						lblClOpt_Zt.setVisibility(View.GONE);
					}

					lblClOpt_JkSj.setText("上线时间："+ itemJkdx.get(i).getstrSxSj());
					
					// getDlwjl is treated as metres; 15320 is shown as "距我15.32公里".
					dtmpI = itemJkdx.get(i).getDlwjl();
					lblClOpt_Sd.setText("距我"+String.format("%.2f", dtmpI / 1000)+"公里");
					// Alarm text from two flags: both 1 gives "已超距  已越界", only getIbjcj 1 gives
					// "已超距", only getIbjyj 1 gives "已越界", and neither gives "未报警".
					if (itemJkdx.get(i).getIbjcj() != 1 && itemJkdx.get(i).getIbjyj() != 1) {
						lblClOpt_BjZt.setText("监控报警："+"未报警");
						lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
					} else {
						if(itemJkdx.get(i).getIbjcj()==1&&itemJkdx.get(i).getIbjyj()==1){lblClOpt_BjZt.setText("监控报警："+ "已超距  已越界");}
						if(itemJkdx.get(i).getIbjcj()==1&&itemJkdx.get(i).getIbjyj()==0){lblClOpt_BjZt.setText("监控报警："+ "已超距");}
						if(itemJkdx.get(i).getIbjcj()==0&&itemJkdx.get(i).getIbjyj()==1){lblClOpt_BjZt.setText("监控报警："+ "已越界");}
						lblClOpt_BjZt.setTextColor(Color.rgb(255, 99, 71));
						lblClOpt_BjZt.setVisibility(View.VISIBLE);
					}

					// Looks up the address for the marker's own position and writes it into the
					// popup's location label.
					Gps_Wz = new GPS_WzInfo(lblClOpt_Wz, P_Mark.getPosition(), Map_Zzdw.this, 0);
					Gps_Wz.F_GetWz();
				}
			}
			else {
				if (itemJkdx.get(i).getIsfzx() == 0)
					lblClOpt_Zt.setVisibility(View.VISIBLE);
				else
					lblClOpt_Zt.setVisibility(View.GONE);

				lblClOpt_JkSj.setText("上线时间："+itemJkdx.get(i).getstrSxSj());
				dtmpI = itemJkdx.get(i).getDlwjl();
            	lblClOpt_Sd.setText("距我"+String.format("%.2f", dtmpI / 1000)+"公里");
            	lblClOpt_Sd.setVisibility(View.VISIBLE);
				if (itemJkdx.get(i).getIbjcj() != 1 && itemJkdx.get(i).getIbjyj() != 1) {
					lblClOpt_BjZt.setText("监控报警："+"未报警");
					lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
				} else {
					if(itemJkdx.get(i).getIbjcj()==1&&itemJkdx.get(i).getIbjyj()==1){lblClOpt_BjZt.setText("监控报警："+ "已超距  已越界");}
					if(itemJkdx.get(i).getIbjcj()==1&&itemJkdx.get(i).getIbjyj()==0){lblClOpt_BjZt.setText("监控报警："+ "已超距");}
					if(itemJkdx.get(i).getIbjcj()==0&&itemJkdx.get(i).getIbjyj()==1){lblClOpt_BjZt.setText("监控报警："+ "已越界");}
					lblClOpt_BjZt.setTextColor(Color.rgb(255, 99, 71));
					lblClOpt_BjZt.setVisibility(View.VISIBLE);
				}
            }
            
            // VIP levels 1 to 6 each have an image; any other level keeps the image from the
            // previous tap.
            if (itemJkdx.get(i).getIvipsyts() > 0) {
				ImgVipBs.setVisibility(View.VISIBLE);
				ImgVipCb.setVisibility(View.VISIBLE);
				ImgVipDj.setVisibility(View.VISIBLE);
				lblClOpt_Name.setTextColor(Color.rgb(214, 0, 57));
				switch (itemJkdx.get(i).getIvipdj()) {
					case 1:ImgVipDj.setImageResource(R.drawable.t_user_vip1);break;
					case 2:ImgVipDj.setImageResource(R.drawable.t_user_vip2);break;
					case 3:ImgVipDj.setImageResource(R.drawable.t_user_vip3);break;
					case 4:ImgVipDj.setImageResource(R.drawable.t_user_vip4);break;
					case 5:ImgVipDj.setImageResource(R.drawable.t_user_vip5);break;
					case 6:ImgVipDj.setImageResource(R.drawable.t_user_vip6);break;
				}
				if (itemJkdx.get(i).getstrCb().equals("")) {
					ImgVipCb.setVisibility(View.GONE);
				}
				else {
					try {
						Field field = drawable
								.getField(itemJkdx.get(i).getstrCb());
						int imgcb = field.getInt(field.getName());
						ImgVipCb.setImageResource(imgcb);
					} catch (Exception e) {
						ImgVipCb.setVisibility(View.GONE);
					}
				}
			} else {
				ImgVipBs.setVisibility(View.GONE);
				ImgVipCb.setVisibility(View.GONE);
				ImgVipDj.setVisibility(View.GONE);
				lblClOpt_Name.setTextColor(Color.rgb(0, 0, 0));
			}
            // The popup is anchored at the bottom of the screen, with its contents already filled.
            popuwindow_ClOpt.showAtLocation(View_ClInfo, Gravity.BOTTOM, 0, 0);

		
		return true;
	}
	/**
	 * Only used to call the static calculateLineDistance; no value is assigned to it.
	 */
	private AMapUtils aMapU;//地图专属工具

    /**
     * 开始搜索路径规划方案
     */
    public void F_LjGh(LatLonPoint lps, LatLonPoint lpe) {
    	// A missing origin stops here with a toast.
    	if (lps == null) {
           Toast.makeText(Map_Zzdw.this,"起点未设置！" , Toast.LENGTH_LONG).show();
           return;
        }
        if (lpe == null) {
           Toast.makeText(Map_Zzdw.this, "终点未设置！" , Toast.LENGTH_LONG).show();
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(lps, lpe);
        // Mode 0 with no waypoints, no avoided areas and an empty avoided road name.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo , 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路 
           mRouteSearch.calculateDriveRouteAsyn(query);
    }
    
    //拨打电话权限
 	private boolean requestCallPermission() {
 		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
 			String[] CallPhone = { Manifest.permission.CALL_PHONE };
 			if (checkSelfPermission(CallPhone[0]) != PackageManager.PERMISSION_GRANTED) {
 				requestPermissions(CallPhone, 101);
 				return false;
 			}
 		}
 		return true;
 	}
 	
 	/**
 	 * Smooths the route points with strength 4 and draws them as one textured line; a single
 	 * texture index of 0 applies the one texture to the whole line.
 	 */
 	private void F_AddPloy() {

        // 初始化轨迹优化工具
        PathSmoothTool mpathSmoothTool = new PathSmoothTool();
        // 设置轨迹平滑强度
        mpathSmoothTool.setIntensity(4);
        // 调用轨迹优化接口，得到优化后的轨迹
        List<LatLng> lBounds = mpathSmoothTool.pathOptimize(Pts_Gj);

        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        //轨迹纹理图
        bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night));

        //轨迹纹理对应的位置索引
        List<Integer> index = new ArrayList<>();
        index.add(0);
        PolylineOptions ooPolyline = new PolylineOptions();
        ooPolyline.addAll(lBounds);
        ooPolyline.color(Color.RED);
        ooPolyline.zIndex(10f);
        ooPolyline.width(10f);
        ooPolyline.setCustomTextureList(bitmapDescriptors);
        ooPolyline.setCustomTextureIndex(index);
        Mk_Zx = aMap.addPolyline(ooPolyline);
        // Raises the line's z-index from the 10 given in the options to 100.
        Mk_Zx.setZIndex(100);

    }


}

/*
 * Shows a live map of monitored users and redraws their markers on a 60-second refresh cycle. It
 * also lets the user plan a driving route to a selected user, call them, or view their details. In
 * onCreate the views, the route-search listener, the two popups and the map are wired up, then a
 * Data_DwInfo query starts and message 215 begins a one-second countdown on handler hd. hd reacts
 * to query results in one of two ways: F_ReLoadJkDx rebuilds every marker, while F_MoveCar_E_A
 * updates markers in place. onMarkerClick fills the operations popup from the itemJkdx entry whose
 * user name matches the tapped marker's title. Route results come back asynchronously in
 * onDriveRouteSearched, which draws the start and end markers and the smoothed polyline.
 */
package com.obderen.qy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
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
import android.view.View.MeasureSpec;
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
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltavex.friend.Data_GxSearCh_Cl;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_MyBjQx_Set;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.GPS_GetWzInfo;
import com.obderen.pub.GPS_WzInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.tool.PathSmoothTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Map_Bjdw extends Activity implements  AMap.OnMarkerClickListener{
	/**
	 * Static wake-lock fields are declared, but no code in this class assigns or uses them.
	 */
	private static PowerManager powerManager;  
	private static PowerManager.WakeLock wakeLock;
	private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

	/**
	 * Application-wide state; getP_MyInfo().get(0) supplies the viewer's own coordinates and the
	 * query parameters, so that list must hold at least one entry before this activity starts.
	 */
	public MyApplication AppData;
	private Data_GetUserInfo D_user;
	private AudioManager audioManager;
	
	//设备标题控件
	private TextView lblZxRs,lblLxRs,lblBjRs,btnClOpt_FxMsg,btnClOpt_Zc,btnClOpt_Zy,btnClOpt_Dw,lblClOpt_JkSj,lblClOpt_Wz,lblClOpt_Name,lblClOpt_Sd,lblClOpt_Zt,lblClOpt_BjZt,txtClOpt_JkXx;

	private ImageView ImgVipCb,ImgVipDj,ImgVipBs,ImgSex;
	private CircleImageView ImgTx;
	
	private ImageView ImgMapFh,ImgMapTcSel,ImgMapWz,ImgMapSet,ImgMapQl;
	private TextView lblMapGls;
	private RelativeLayout RelGls;
		
	//“地图样式”页控件
	private ImageView ImgMapYs_Zc,ImgMapYs_Wx,ImgMapYs_Hy,ImgMapYs_ZcSel,ImgMapYs_WxSel,ImgMapYs_HySel;
	private TextView lblMapYs_Ok,lblMapYs_Qx;
	private PopupWindow pop_mapYs;
	private View view_mapys,View_ClInfo;
	private PopupWindow popuwindow_ClOpt;

	private View View_ClJkInfo_Td;
	private TextView Map_ClJkInfo_lblFl_Td,Map_ClJkInfo_lblCh_Td,Map_ClJkInfo_txtWz_Td;
	private EditText Map_ClJkInfo_txtFl_Td,Map_ClJkInfo_txtCh_Td,Map_ClJkInfo_txtZt_Td,Map_ClJkInfo_txtSj_Td,Map_ClJkInfo_txtJd_Td,Map_ClJkInfo_txtWd_Td;
			
	/**
	 * R.drawable's class object. It is used with reflection to turn a badge name from the server
	 * into a drawable resource id.
	 */
	private Class drawable=R.drawable.class;
    private Field field=null;

    private GPS_WzInfo Gps_Wz;
    
    private LatLng Lang_tmp1;
    private LatLng Lang_tmp2;
    
    /**
     * P_My_X and P_My_Y are never written or read in this class.
     */
    private double P_My_X;
    private double P_My_Y;
    
    private Data_DwInfo D_JkInfo;    //监控数据对象
    /**
     * Latest device list returned by D_JkInfo. Detail lookups find entries by comparing
     * getstrUserName() with a marker title, so the names double as marker keys.
     */
    private ArrayList<Item_DwInfo> itemJkdx=new ArrayList<Item_DwInfo>();   //设备集合
    private Data_GxSearCh_Cl D_GxS;
    
    private int P_I_View_Gj;
    
    /**
     * Route points from the last successful drive search: the query start, every polyline point of
     * every step of the first path, then the query end.
     */
    private ArrayList<LatLng> Pts_Gj=new ArrayList<LatLng>();  //轨迹点串
    private int xIndex_Lj=0;    
    private int P_I_View_Gz;
    private int P_I_View_Uid;
    private String P_Str_View_Tx;
    
    private int P_PbMain_Iqyzt=0;
    /**
     * Ijkdx_Count holds the list size at the last full reload; result handling compares it with
     * msg.arg2 to choose between a full rebuild and in-place updates.
     */
    private int Ijkdx_Count=0,Ijkdx_Sx=0,Ijkdx_Lx=0,Ijkdx_Bj=0;   //设备总数，上线，离线，报警数
    private int P_I_jklx=0;
    private int P_I_jkID=0;
    
    private Ringtone ringtone = null;
    private String vendor = "samsung";    //默认手机生产商     
    private long lastNotifiyTime = 0l;    //默认上次通知时间  
    
    private GPS_GetWzInfo D_GetCity;
    private String P_Str_UserNameGz="";
    
    private MapView Mp=null;
    
	private AlertDialog ad;	
	private MediaPlayer mMediaPlayer;
	
	private AMapUtils aMapU;
	private AMap aMap; 	//地图对象    

	public AMapLocationClientOption mLocationOption=null;
    public AMapLocationClient mlocationClient;  //AMapLocationClient：定位发起端。

	/**
	 * Title of the last tapped marker, which is the user name used to look up itemJkdx entries in
	 * every popup action.
	 */
	public String P_Str_MkName="";  //选中标记名称
	public int P_I_MkFl=1; //选中标记类型
	
	private Vibrator vibrator; //震动
	private String strSelClType="";  //地图中所选标记的类型
	private double P_D_SelMkX=0.00,P_D_SelMkY=0.00;  //选中设备坐标点

	//地图样式
	private int Idtys=0,Itmp=0;
				 
	/**
	 * Start and end markers of the drawn route; they are removed before a new route is drawn or
	 * when the clear button is pressed.
	 */
	private Marker Mk_Qd,Mk_Zd; //	轨迹起点，终点
	private Polyline Mk_Zx;   //折线
	/**
	 * One marker per device, in itemJkdx order at reload time; F_MoveCar_E_A finds markers in this
	 * list by title.
	 */
	private ArrayList<Marker> Mk_JkDx=new ArrayList<Marker>();    //地图标点   
	
	private RouteSearch mRouteSearch;
	private ArrayList<LatLng> ArrTd=new ArrayList<LatLng>();

	/**
	 * Seconds elapsed since the last refresh, from 0 up to 60. It is incremented by message 215
	 * and reset by every refresh path.
	 */
	private int IrefMs=0;  //倒计时，单位秒
	private TextView lblRefInfo; //倒计时显示

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.main_dwmap);     
        AppData=(MyApplication) getApplication();  //获取公共变量
		// On API 23+ the flags below replace the ones setStatusBarFullTransparent just set,
		// because setSystemUiVisibility overwrites the whole flag set; LIGHT_STATUS_BAR switches
		// to dark status icons.
		setStatusBarFullTransparent(); 

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			 View decorView = getWindow().getDecorView();   
			 int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;   
			 decorView.setSystemUiVisibility(option);   
		}  
		
		lblZxRs=(TextView)findViewById(R.id.Main_DwMap_lblZxSl);	 
		lblLxRs=(TextView)findViewById(R.id.Main_DwMap_lblLxSl);	 
		lblBjRs=(TextView)findViewById(R.id.Main_DwMap_lblBjSl);	 

		// The RouteSearch constructor can throw AMapException, so it is built inside try after
		// privacy consent is recorded.
		try {
			ServiceSettings.updatePrivacyShow(Map_Bjdw.this, true, true);
			ServiceSettings.updatePrivacyAgree(Map_Bjdw.this, true);
			mRouteSearch = new RouteSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}
        
		//轨迹规划完成返回
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListener() {
        			
        			@Override
        			public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
        			
        			}
        			
        			@Override
        			public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
        			
        			}
        			
        			@Override
        			public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        				// Only errorCode 1000 is treated as success; any other code, or a result
        				// with no paths, shows the retry toast.
        				if(errorCode == 1000){
        					if (result != null && result.getPaths() != null
        							&& result.getPaths().size() > 0) {
        						   Pts_Gj.clear();
        						   LatLng qd=new LatLng(result.getDriveQuery().getFromAndTo().getFrom().getLatitude(), result.getDriveQuery().getFromAndTo().getFrom().getLongitude());
        						   Pts_Gj.add(qd);
        						   // Only the first path is used. Its steps are flattened in
        						   // order, so consecutive entries of Pts_Gj are adjacent points
        						   // on the road.
        						   for(int i1=0;i1<(result.getPaths().get(0)).getSteps().size();i1++){
        							   for(int i2=0;i2<(((result.getPaths()).get(0)).getSteps().get(i1)).getPolyline().size();i2++){
       								      LatLng ph=new LatLng((((((result.getPaths()).get(0)).getSteps().get(i1)).getPolyline().get(i2))).getLatitude(),(((((result.getPaths()).get(0)).getSteps().get(i1)).getPolyline().get(i2))).getLongitude());
       								      Pts_Gj.add(ph);        							   
       							   }
        						   }		
        						   LatLng zd=new LatLng(result.getDriveQuery().getFromAndTo().getTo().getLatitude(), result.getDriveQuery().getFromAndTo().getTo().getLongitude());
        						   Pts_Gj.add(zd);
        						   
          						   double ls=0.00;
        						   // Sums the straight-line length of each consecutive pair. For
        						   // example, segments of 400 m and 600 m give ls = 1000, which is
        						   // shown as "1.00 公里".
        						   for(int i1=0;i1<Pts_Gj.size();i1++){
        							   if(i1<Pts_Gj.size()-1){
        								   ls=ls+aMapU.calculateLineDistance(Pts_Gj.get(i1), Pts_Gj.get(i1+1)); //取两点距离 
        							   }
        						   }
        						   RelGls.setVisibility(View.VISIBLE);
        						   lblMapGls.setText(String.format("%.2f", ls/1000.00)+" 公里");
									// Old route graphics are removed before new ones are added, so
									// only one route is ever on the map.
									if(Mk_Qd!=null){
								  		Mk_Qd.remove();
								  	}
								  	if(Mk_Zd!=null){
								  		Mk_Zd.remove();
								  	}
									if(Mk_Zx!=null){
										Mk_Zx.remove();
									}

							  		Mk_Qd=F_AddMark_F2("起", Pts_Gj.get(0),"起点");
									Mk_Zd=F_AddMark_F3("终", Pts_Gj.get(Pts_Gj.size()-1),"终点");
									F_AddPloy(); 
          					  }else {
      							Toast.makeText(Map_Bjdw.this, "路径规划失败,请重新规划!", Toast.LENGTH_LONG).show();
      						  }
        				} else {
        					Toast.makeText(Map_Bjdw.this, "路径规划失败,请重新规划!", Toast.LENGTH_LONG).show();
        				}
        			}
        			
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                        
                }
    	});	
    	
		//车辆操作控件 
		View_ClInfo = LayoutInflater.from(this).inflate(R.layout.cl_moreopt,null);
		popuwindow_ClOpt = new PopupWindow(View_ClInfo,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popuwindow_ClOpt.setFocusable(true);  	
		popuwindow_ClOpt.setBackgroundDrawable(new BitmapDrawable());
		btnClOpt_FxMsg=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtBj);  
		btnClOpt_Zc=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtXz);  
		btnClOpt_Zy=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtZy);
		btnClOpt_Dw=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtDw); 
		txtClOpt_JkXx=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtJkXx);
		ImgVipCb=(ImageView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipCb);
		ImgVipDj=(ImageView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipDj);
		ImgVipBs=(ImageView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgVipBs);	    	
		lblClOpt_JkSj=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtSj); 
		lblClOpt_Sd=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtSd); 
		lblClOpt_Name=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtName); 
		lblClOpt_Zt=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtZt); 
		lblClOpt_BjZt=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_lblBjZt); 
		lblClOpt_Wz=(TextView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtWz);
		ImgTx=(CircleImageView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgTx);	
		ImgSex=(ImageView)View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgSex);	
		txtClOpt_JkXx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i=0;
					// Linear search by user name. If no entry matches, i stays 0 and the first
					// device's data is used.
					for(int i1=0;i1<itemJkdx.size();i1++){
						if(itemJkdx.get(i1).getstrUserName().equals(P_Str_MkName)){
							i=i1;
							break;
						}
					}
					// When a user has VIP days left and has the hide flag set to 1, their details
					// are withheld; otherwise the detail dialog opens and the popup closes.
					if(itemJkdx.get(i).getIvipsyts()>0 && itemJkdx.get(i).getIvipys()==1){
						Toast.makeText(Map_Bjdw.this, "此用户已开启VIP特权，您无法查看详细信息！", Toast.LENGTH_LONG).show();   //Toast中文提示框
					}else{
						F_ViewJkInfo();
						popuwindow_ClOpt.dismiss();
					}
				}
		});
		btnClOpt_Dw.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//申请拨打电话权限
					if(F_QxSq()==false){
						return;
					}
					ad = new AlertDialog.Builder(Map_Bjdw.this).setTitle("致电")
						.setMessage("您确定要给好友致电吗?")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int which)
							{
								int i=0;
								for(int i1=0;i1<itemJkdx.size();i1++){
									if(itemJkdx.get(i1).getstrUserName().equals(P_Str_MkName)){
										i=i1;
										break;
									}
								}
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								// ACTION_CALL dials immediately and does not just open the dialer;
								// this is why the CALL_PHONE permission is checked first.
								intent.setData(Uri.parse("tel:"+itemJkdx.get(i).getstrLxDh()));
								startActivityForResult(intent, 1);
							}
						})
						.setNegativeButton("取消", null)
						.create();
					ad.show();
				}
		}); 
		
		btnClOpt_Zc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				popuwindow_ClOpt.dismiss();
				// The target coordinates stay 0,0 if no entry matches the selected name.
				double Lx=0.00,Ly=0.00;
				for(int i=0;i<itemJkdx.size();i++){
					if(itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)){
						Lx=itemJkdx.get(i).getDx();
						Ly=itemJkdx.get(i).getDy();
						break;
					}
				}
				// The route runs from the viewer's stored position to the selected device; the
				// result arrives later in onDriveRouteSearched.
				LatLonPoint From= new LatLonPoint(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy());  
				LatLonPoint To=new LatLonPoint(Lx, Ly);    
				xIndex_Lj=10;
				F_LjGh(From, To);
				popuwindow_ClOpt.dismiss();
			}
		});
		
		//控件初始化
		ImgMapFh=(ImageView)findViewById(R.id.Main_DwMap_ImgFh);
		ImgMapTcSel=(ImageView)findViewById(R.id.Main_DwMap_ImgTc);
		ImgMapWz=(ImageView)findViewById(R.id.Main_DwMap_ImgWdWz);	
		ImgMapSet=(ImageView)findViewById(R.id.Main_DwMap_ImgGps);
		lblMapGls=(TextView)findViewById(R.id.Main_DwMap_lblGls);
		RelGls=(RelativeLayout)findViewById(R.id.Main_DwMap_RelGls);
		ImgMapQl=(ImageView)findViewById(R.id.Main_DwMap_ImgMapQl);
		lblRefInfo=(TextView)findViewById(R.id.Main_DwMap_lblRef);
		

		lblMapGls.setText("0公里");
		RelGls.setVisibility(View.GONE);

		//地图控件初始化
		Mp = (MapView) findViewById(R.id.Main_DwMap_Map);
		// Privacy consent must be recorded before the map is used, and Mp.onCreate must run before
		// getMap; the map is then centred on the viewer at the current zoom.
		MapsInitializer.updatePrivacyShow(Map_Bjdw.this, true, true);
		MapsInitializer.updatePrivacyAgree(Map_Bjdw.this, true);
		Mp.onCreate(savedInstanceState);
		aMap=Mp.getMap();
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);   //隐藏定位按钮
		uiSettings.setZoomControlsEnabled(false);  //隐藏 + -
		F_Dw(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);

		ImgMapFh.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
			}
		}); 
		ImgMapSet.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.setClass(Map_Bjdw.this,Yd_MyBjQx_Set.class);
		    	startActivityForResult(intent,0); 
			}
		});
		
		ImgMapWz.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					F_Dw(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);
			}
		}); 
		ImgMapTcSel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the style picker and marks the style that is committed now (Idtys),
					// not the pending choice.
					pop_mapYs.showAtLocation(view_mapys,Gravity.CENTER_VERTICAL,0,0);
					//初始化图标
					ImgMapYs_ZcSel.setVisibility(View.GONE);  //普通地图
					ImgMapYs_WxSel.setVisibility(View.GONE);  //卫星地图
					ImgMapYs_HySel.setVisibility(View.GONE);  //夜间地图
					switch(Idtys){
						case 0:
							ImgMapYs_ZcSel.setVisibility(View.VISIBLE);  //普通地图
							break;
						case 1:
							ImgMapYs_WxSel.setVisibility(View.VISIBLE);  //卫星地图
							break;
						case 2:
							ImgMapYs_HySel.setVisibility(View.VISIBLE);  //夜间地图
							break;
					}
				}
		}); 
		ImgMapQl.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				  	// Clears the drawn route and hides the distance box; Pts_Gj itself is kept.
				  	if(Mk_Qd!=null){
				  		Mk_Qd.remove();
				  	}
				  	if(Mk_Zd!=null){
				  		Mk_Zd.remove();
				  	}
					if(Mk_Zx!=null){
						Mk_Zx.remove();
					}
					RelGls.setVisibility(View.GONE);
			}
		}); 
		lblRefInfo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// A manual refresh is allowed once at least 10 seconds have passed since the
					// last refresh. It resets the countdown to 0, and the message 215 chain that
					// is already running continues, so no new 215 is posted here.
					if(IrefMs>=10){
						IrefMs=0;
						D_JkInfo=null;
						D_JkInfo = new Data_DwInfo(Map_Bjdw.this, AppData.getP_MyInfo().get(0).getIGxId(),AppData.getstr_Jk_R_TdCy(),500,AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(),AppData.getP_MyInfo().get(0).getIqybjcjjl(), hd, 5, AppData.getIfcace());
						D_JkInfo.start(); //开启监控
						lblRefInfo.setText("60秒后刷新");
						Toast.makeText(Map_Bjdw.this, "数据已刷新！",Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(Map_Bjdw.this, "手动刷新太频繁，请刷新时间小于50秒后在手动刷新！",Toast.LENGTH_LONG).show();
					}
			}
		});

		//地图样式
		//绑定页控件
		view_mapys=LayoutInflater.from(this).inflate(R.layout.pop_pbmap_dtys,null);
		ImgMapYs_Zc=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgZc);
		ImgMapYs_Wx=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgWx);
		ImgMapYs_Hy=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgYj);
		ImgMapYs_ZcSel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgZcSel);
		ImgMapYs_WxSel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgWxSel);
		ImgMapYs_HySel=(ImageView)view_mapys.findViewById(R.id.Map_DtYs_ImgYjSel);
		ImgMapYs_WxSel.setVisibility(View.GONE);
	   	ImgMapYs_HySel.setVisibility(View.GONE);
		lblMapYs_Ok=(TextView)view_mapys.findViewById(R.id.Map_DtYs_lblOk);
		lblMapYs_Qx=(TextView)view_mapys.findViewById(R.id.Map_DtYs_lblQx);
    	pop_mapYs = new PopupWindow(view_mapys,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);             	
  		pop_mapYs.setFocusable(false);  
		// The three style thumbnails only set the pending choice Itmp and move the check mark; the
		// map changes only on OK.
		ImgMapYs_Zc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Itmp=0;
			   	ImgMapYs_ZcSel.setVisibility(View.VISIBLE);
			   	ImgMapYs_WxSel.setVisibility(View.GONE);
			   	ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
		ImgMapYs_Wx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Itmp=1;
			   	ImgMapYs_ZcSel.setVisibility(View.GONE);
			   	ImgMapYs_WxSel.setVisibility(View.VISIBLE);
			   	ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
		ImgMapYs_Hy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Itmp=2;
			   	ImgMapYs_ZcSel.setVisibility(View.GONE);
			   	ImgMapYs_WxSel.setVisibility(View.GONE);
			   	ImgMapYs_HySel.setVisibility(View.VISIBLE);
			}
		});
		lblMapYs_Qx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pop_mapYs.dismiss();
			}
		});
		lblMapYs_Ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// OK commits Itmp to Idtys and maps 0, 1 and 2 to the normal, satellite and night
				// map types. Cancel just dismisses the popup, so Idtys stays unchanged.
				Idtys=Itmp;  //保存临时地图样式
				switch(Idtys){
					case 0:
						aMap.setMapType(AMap.MAP_TYPE_NORMAL);  //普通地图
						break;
					case 1:
						aMap.setMapType(AMap.MAP_TYPE_SATELLITE);  //卫星地图
						break;
					case 2:
						aMap.setMapType(AMap.MAP_TYPE_NIGHT);  //夜间地图
						break;						
				}
		 		pop_mapYs.dismiss();
			}
		});
		aMap.setOnMarkerClickListener(this);  	
		//开启监控
		D_JkInfo = new Data_DwInfo(this, AppData.getP_MyInfo().get(0).getIGxId(),AppData.getstr_Jk_R_TdCy(),0,AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(),AppData.getP_MyInfo().get(0).getIqybjcjjl(), hd, 51, AppData.getIfcace());
		D_JkInfo.start(); //开启监控
		// Starts the countdown chain; each 215 message re-posts itself one second later.
		hd.sendEmptyMessageDelayed(215, 1000);  //开启倒计时
	}

    @Override  
    public void onActivityReenter(int requestCode, Intent data) { 
        super.onActivityReenter(requestCode, data); 
        
        // For request code 3007 the countdown is reset and a new query is started with 0 in the
        // position where the other queries pass 51 or 5.
        if (requestCode == 3007) {
	    	IrefMs=0;
	    	D_JkInfo = new Data_DwInfo(this, AppData.getP_MyInfo().get(0).getIGxId(),AppData.getstr_Jk_R_TdCy(),0,AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(),AppData.getP_MyInfo().get(0).getIqybjcjjl(), hd, 0, AppData.getIfcace());
			D_JkInfo.start(); //开启监控	    	
			lblRefInfo.setText("60秒后刷新");
        }  
    }

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops the pending countdown messages so the 215 chain stops once the activity is
		// destroyed.
		hd.removeCallbacksAndMessages(null);
		Mp.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Mp.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Mp.onPause();
	}
	/**
	 * API 21+ clears the translucent flag and draws the layout under a transparent status bar; API
	 * 19–20 can only use the translucent status flag.
	 */
	protected void setStatusBarFullTransparent() {  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0  
			View decorView = getWindow().getDecorView();  
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;  
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			decorView.setSystemUiVisibility(option);  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
			getWindow().setStatusBarColor(Color.TRANSPARENT);  
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		}  
	} 

    private void AdmImg(ImageView img){
       	//图标动画
       	AnimationUtils mAnima=new AnimationUtils();
       	Animation mAnimation = mAnima.loadAnimation(this, R.anim.imgsf);
       	mAnimation.setFillAfter(true);
       	img.startAnimation(mAnimation);
    }   
	
	/**
	 * Any sound that is still playing is stopped before a new one-shot MediaPlayer is created from
	 * the resource id.
	 */
	private void PlayWsMusic(int Wsdx){
		if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();		
		}
		mMediaPlayer = MediaPlayer.create(this,Wsdx);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.start();
	}
	
	 private void F_Dw(LatLng ll,float zoom) {
	        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom));
	    }
	    
	    private void S_BjZd(){
	    	// Vibrates for 1 millisecond.
	    	vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	    	vibrator.vibrate(1);
	    }
	  
    //轨迹起点
    private Marker F_AddMark_F2(String lab,LatLng ll,String txt){
    	//加载自定义view  
    	View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gg_mark3,null);
    	TextView tv= view.findViewById(R.id.Gg_Mark_txt);  
    	tv.setText(lab);  
    	BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(ll);
		markerOption.title(lab);
		markerOption.snippet(txt);
		markerOption.icon(descriptor);
		markerOption.draggable(false);
		return aMap.addMarker(markerOption);
    }
    
    //View转bitmap  
    private Bitmap getViewBitmap(View addViewContent) {    
    	// With UNSPECIFIED specs the inflated view takes its natural wrap size. It is then laid
    	// out at the origin and its drawing cache is returned as the marker bitmap.
    	addViewContent.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED));    
    	addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
    	addViewContent.buildDrawingCache();   
    	Bitmap cacheBitmap = addViewContent.getDrawingCache();  
    	return cacheBitmap;
    } 
	//轨迹终点
	private Marker F_AddMark_F3(String lab,LatLng ll,String txt){
		//加载自定义view
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gg_mark4,null);
		TextView tv= view.findViewById(R.id.Gg_Mark_txt);  
		tv.setText(lab);  
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(ll);
		markerOption.title(lab);
		markerOption.snippet(txt);
		markerOption.icon(descriptor);
		markerOption.draggable(false);
		return aMap.addMarker(markerOption);
	}
	 //刷新地图设备点位
    @SuppressLint("HandlerLeak")
	private Handler hd=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent=new Intent();
    	    switch (msg.what) {
    	        case 215://
    	        	// Remaining seconds. Example: after 12 ticks IrefMs is 12 and the label reads
    	        	// "48秒后刷新"; at IrefMs 60 the value reaches 0, a new query starts, and the
    	        	// countdown restarts.
    	        	int Ibehms=60-IrefMs;
    	        	if(Ibehms<=0){
    	        		IrefMs=0;
    	        		D_JkInfo=null;
    	    	        D_JkInfo = new Data_DwInfo(Map_Bjdw.this, AppData.getP_MyInfo().get(0).getIGxId(),AppData.getstr_Jk_R_TdCy(),500,AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getArrQyYj(),AppData.getP_MyInfo().get(0).getIqybjcjjl(), hd, 5, AppData.getIfcace());
    	    	        D_JkInfo.start(); //开启监控  
    	    	        hd.sendEmptyMessageDelayed(215, 1000);  
    	    	        lblRefInfo.setText("60秒后刷新");
    	        	}else{
    	        		IrefMs=IrefMs+1;
    	        		lblRefInfo.setText(String.valueOf(60-IrefMs)+"秒后刷新");
            	        hd.sendEmptyMessageDelayed(215, 1000);  
    	        	}
    	        	break;
    	        case 218://
    	        	Toast.makeText(Map_Bjdw.this, "数据查询失败!",Toast.LENGTH_LONG).show();   
    	        	break;
    	        case 99:
    	        	Toast.makeText(Map_Bjdw.this, "数据查询失败!",Toast.LENGTH_LONG).show();   
    	        	break;
    	        case 100:
    	        	Toast.makeText(Map_Bjdw.this, "数据查询失败!",Toast.LENGTH_LONG).show();   
    	        	break;
    	        case 5:     //查询监控事件返回
    	        	try{
	    	    		// arg1 of -1 skips processing. When arg2 differs from the size at the last
	    	    		// full reload, the device set has changed and all markers are rebuilt;
	    	    		// otherwise each device's marker is moved and restyled.
	    	    		if(msg.arg1!=-1){
	    	    			if(Ijkdx_Count!=msg.arg2){
	    	    				F_ReLoadJkDx();
	    	    			}else{
	    	    				if(D_JkInfo.getArrInfo().size()>0){
	    	    					itemJkdx=D_JkInfo.getArrInfo();
	    	    					for(int i=0;i<itemJkdx.size();i++){
	        	    	    			F_MoveCar_E_A(itemJkdx.get(i).getstrUserName(),itemJkdx.get(i).getIsfzx(),new LatLng(itemJkdx.get(i).getDx(), itemJkdx.get(i).getDy()),itemJkdx.get(i).getstrUserTx(),itemJkdx.get(i).getIuserid(),itemJkdx.get(i).getIvipsyts(),itemJkdx.get(i).getstrCb());
	        	    	    		}
	    	    					lblZxRs.setText("在线:"+String.valueOf(D_JkInfo.getIzxrs())+"人");
	    	    					lblLxRs.setText("离线:"+String.valueOf(D_JkInfo.getIlxrs())+"人");
	    	    				}
	    	    			}
	    	    		}  	    		
		    	}catch(Exception e){
		
		    	}
    	        	break;
    	        case 51:     //查询监控事件返回
    	        	F_ReLoadJkDx();  //刷新地图点
    	        	break;
    	        default:
            		break;
            }
    	} 
    };
    
      /**
       * Removes every device marker and adds one fresh marker per itemJkdx entry, in the same
       * order. Ijkdx_Count records the new size for later comparison in case 5.
       */
      public void F_ReLoadJkDx(){
    	itemJkdx=D_JkInfo.getArrInfo();
    	Ijkdx_Count=itemJkdx.size();

        //清除所有标点
        for(int i=0;i<Mk_JkDx.size();i++){
        	Mk_JkDx.get(i).remove();
        }
        Mk_JkDx.clear();
 		Ijkdx_Bj=0;Ijkdx_Sx=0;Ijkdx_Lx=0;
    	for(int i=0;i<itemJkdx.size();i++){
			Marker Mk_tmp=F_AddMark_E_A(itemJkdx.get(i).getstrUserName(),itemJkdx.get(i).getIsfzx(),new LatLng(itemJkdx.get(i).getDx(), itemJkdx.get(i).getDy()),itemJkdx.get(i).getstrUserTx(),itemJkdx.get(i).getIuserid(),itemJkdx.get(i).getIvipsyts(),itemJkdx.get(i).getstrCb()); 
			// Every rebuilt marker starts with object "1"; F_MoveCar_E_A later replaces it with
			// the current status code.
			Mk_tmp.setObject("1");
			Mk_JkDx.add(Mk_tmp);
    	}

        lblZxRs.setText("在线:"+String.valueOf(D_JkInfo.getIzxrs())+"人");	
        lblLxRs.setText("离线:"+String.valueOf(D_JkInfo.getIlxrs())+"人");	
        lblBjRs.setText("报警:0人");	
    }
	//单体查询监控更新地图内位置点：在线_离线_报警数据加载
    private Marker F_AddMark_E_A(String lab,int Ztyz,LatLng ll,String Imgtx,int uduid,int Cbmr,String Zgs){  
    	//加载自定义view  
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cl_mapview_item_a,null);
		ImageView imgview = (ImageView)view.findViewById(R.id.Cl_MapView_A_Img);	  
		ImageView imgtx = (ImageView)view.findViewById(R.id.Cl_MapView_A_ImgNr);    
		TextView tv= (TextView)view.findViewById(R.id.Cl_MapView_A_lbl);  
		TextView tvz= (TextView)view.findViewById(R.id.Cl_MapView_A_lblLx);  
		ImageView imgcb=(ImageView)view.findViewById(R.id.Cl_MapView_A_ImgCb);

    	if(Imgtx.equals("")){
    		imgtx.setImageResource(R.drawable.t_myinfo_tx_mr); 
    	}else{
    		F_ViewTx(Imgtx,imgtx);
    	}	
		tvz.setText("");
		tvz.setBackgroundResource(R.drawable.textview_yj_menu_green);
		// Status 1 shows the online tag and 2 the offline tag; every other value shows the alarm
		// tag.
		switch(Ztyz){
			case 1:
				tvz.setText("在线");
				tvz.setBackgroundResource(R.drawable.textview_yj_menu_green);
				break;
			case 2:
				tvz.setText("离线");
				tvz.setBackgroundResource(R.drawable.textview_yj_menu_org1);
				break;
			default:
				tvz.setText("报警");
				tvz.setBackgroundResource(R.drawable.textview_yj_menu_redb);
				break;
		}
		
    	// Status images exist only for codes 1–5; any other code keeps the layout's default image.
    	switch(Ztyz){
		  	case 1:
		    	imgview.setImageResource(R.drawable.jk_05);  //在线
				break;
			case 2:
		    	imgview.setImageResource(R.drawable.jk_0611);  //离线
				break;
			case 3:
		    	imgview.setImageResource(R.drawable.jk_02);
				break;
			case 4:
		    	imgview.setImageResource(R.drawable.jk_09);
				break;
			case 5:
		    	imgview.setImageResource(R.drawable.jk_03);
				break;
		}
    	
		// A positive VIP value makes the name red and shows a badge. Zgs is looked up as an
		// R.drawable field by name, and an empty or unknown name hides the badge.
		if(Cbmr>0){
			tv.setTextColor(Color.rgb(214, 0, 57));					 
			if(Zgs.equals("")){
				imgcb.setVisibility(View.GONE);
			}else{
				try{
					Field field=drawable.getField(Zgs);
					// For a static field getInt ignores its argument, so this returns the resource
					// id stored in R.drawable.
					imgcb.setImageResource(field.getInt(field.getName()));    //切换车辆图标
				}catch(Exception e){
					imgcb.setVisibility(View.GONE);
				}
			}
		}else{
			tv.setTextColor(R.color.black);					 
			imgcb.setVisibility(View.GONE);
		}
	    tv.setText(lab);  

    	BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(ll);
		markerOption.title(lab);
		markerOption.icon(descriptor);
		// The snippet is fixed to "企业"; onMarkerClick copies it into strSelClType.
		markerOption.snippet("企业");
		markerOption.draggable(false);
		return aMap.addMarker(markerOption);
    }	
    
    //更新单个标记点的位置和形态
    public void F_MoveCar_E_A(String lab,int Ztyz,LatLng ll,String Imgtx,int uduid,int Cbmr,String Zgs){  
    	Marker Mk_tmp=null;
    	for(int i=0;i<Mk_JkDx.size();i++){
    		if(Mk_JkDx.get(i).getTitle().equals(lab)){
    			Mk_tmp=Mk_JkDx.get(i);
    			break;
    		}
    	}
    	if(Mk_tmp!=null){
    		// Each update makes a new icon from a freshly inflated layout, because a marker icon
    		// is a bitmap snapshot and cannot be edited in place.
    		Mk_tmp.setPosition(ll);
			//加载自定义view  
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cl_mapview_item_a,null);
			ImageView imgview = (ImageView)view.findViewById(R.id.Cl_MapView_A_Img);	  
			ImageView imgtx = (ImageView)view.findViewById(R.id.Cl_MapView_A_ImgNr);  
			ImageView imgcb=(ImageView)view.findViewById(R.id.Cl_MapView_A_ImgCb);
			TextView tv= (TextView)view.findViewById(R.id.Cl_MapView_A_lbl);  
			TextView tvz= (TextView)view.findViewById(R.id.Cl_MapView_A_lblLx);  	

			if(Cbmr>0){
				tv.setTextColor(Color.rgb(214, 0, 57));					 
				if(Zgs.equals("")){
					imgcb.setVisibility(View.GONE);
				}else{
					try{
						Field field=drawable.getField(Zgs);
						imgcb.setImageResource(field.getInt(field.getName()));    //切换车辆图标
					}catch(Exception e){
						imgcb.setVisibility(View.GONE);
					}
				}
			}else{
				tv.setTextColor(R.color.black);					 
				imgcb.setVisibility(View.GONE);
			}
	
			tv.setText(Mk_tmp.getTitle());  	
			if(Imgtx.equals("")){
	    		imgtx.setImageResource(R.drawable.t_myinfo_tx_mr);
	    	}else{
	    		F_ViewTx(Imgtx,imgtx);
	    	}	

			tvz.setText("");
			// Here codes 3, 4 and 5 each get their own image with the alarm tag; any other code
			// gets the alarm tag only.
			switch(Ztyz){
		  		case 1:
    		    	imgview.setImageResource(R.drawable.jk_05);  //在线
    				tvz.setText("在线");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_green);
    				break;
    			case 2:
    		    	imgview.setImageResource(R.drawable.jk_0611);  //离线
    		    	tvz.setText("离线");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_org1);
    				break;
    			case 3:
    		    	imgview.setImageResource(R.drawable.jk_02);
    		    	tvz.setText("报警");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_redb);
    				break;
    			case 4:
    		    	imgview.setImageResource(R.drawable.jk_09);
    				tvz.setText("报警");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_redb);
    				break;
    			case 5:
    		    	imgview.setImageResource(R.drawable.jk_03);
    				tvz.setText("报警");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_redb);
    				break;
    			default:
    				tvz.setText("报警");
    				tvz.setBackgroundResource(R.drawable.textview_yj_menu_redb);
    				break;
    		}

			int i=0;
			// Finds the same index again by title, which resolves to the first match, i.e. Mk_tmp.
			// The status code is stored as the marker's object and the icon is replaced.
			for(int i1=0;i1<Mk_JkDx.size();i1++){
				if(Mk_JkDx.get(i1).getTitle().equals(Mk_tmp.getTitle())){
					i=i1;
					break;
				}
			}
			Mk_JkDx.get(i).setObject(String.valueOf(Ztyz));
			Mk_JkDx.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(view)));  //变更标点形态
    	}
    }	 

    
    /**
     * Finds the entry for the selected marker name, falling back to index 0, and opens the detail
     * dialog for it.
     */
    public void F_ViewJkInfo(){
    	int i=0;
		for(int i1=0;i1<itemJkdx.size();i1++){
			if(itemJkdx.get(i1).getstrUserName().equals(P_Str_MkName)){
				i=i1;
				break;
			}
		}
    	F_ViewJkInfo_Td(i);
    }
    
    //监控信息查阅窗口
    private void F_ViewJkInfo_Td(final int ixb){
    	// A new layout is inflated each time, so the dialog fields never carry values over from an
    	// earlier call.
    	View_ClJkInfo_Td=null;
    	View_ClJkInfo_Td=LayoutInflater.from(Map_Bjdw.this).inflate(R.layout.map_cl_jkinfo_td,null);
		Map_ClJkInfo_lblFl_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_lblFl);
		Map_ClJkInfo_txtFl_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtFl);
		Map_ClJkInfo_lblCh_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_lblName);
		Map_ClJkInfo_txtCh_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtName);
		Map_ClJkInfo_txtZt_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtClZt);	
		Map_ClJkInfo_txtSj_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtSj);	
		Map_ClJkInfo_txtJd_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtJd);	
		Map_ClJkInfo_txtWd_Td=(EditText)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtWd);
		Map_ClJkInfo_txtWz_Td=(TextView)View_ClJkInfo_Td.findViewById(R.id.Map_Cl_JkInfo_Td_txtWz);	

       	Item_DwInfo item=itemJkdx.get(ixb);   
		   Map_ClJkInfo_lblCh_Td.setText("姓名");
		   Map_ClJkInfo_lblFl_Td.setText("企业");

		   // The first field shows the selected marker name, and the name field shows the entry's
		   // own user name.
		   Map_ClJkInfo_txtFl_Td.setText(P_Str_MkName);
		   Map_ClJkInfo_txtCh_Td.setText(item.getstrUserName());
		   if(item.getIsfzx()==1){
			   Map_ClJkInfo_txtZt_Td.setText("在线"); 
		   }else{
			   Map_ClJkInfo_txtZt_Td.setText("离线"); 
		   }
		   Map_ClJkInfo_txtSj_Td.setText(item.getstrSxSj());
		   Map_ClJkInfo_txtJd_Td.setText(String.valueOf(item.getDx()));
		   Map_ClJkInfo_txtWd_Td.setText(String.valueOf(item.getDy()));
		   Map_ClJkInfo_txtWz_Td.setText("");
   	       // The address box starts empty; GPS_WzInfo receives the box and the entry's
   	       // coordinates, and F_GetWz fills it.
   	       Gps_Wz=new GPS_WzInfo(Map_ClJkInfo_txtWz_Td, new LatLng(itemJkdx.get(ixb).getDx(), itemJkdx.get(ixb).getDy()), this, 0);
   	       Gps_Wz.F_GetWz();
		   
   	       ad = new AlertDialog.Builder(Map_Bjdw.this).setTitle("监控信息查阅")
				.setView(View_ClJkInfo_Td)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{		
					public void onClick(DialogInterface dialog,int which)
					{
					 	ad.dismiss();	
					}
				})
				.create();	
   	    ad.show();
		popuwindow_ClOpt.dismiss();
    }
    
    //加载头像
    private void F_ViewTx(String IMG,ImageView txt){
    	//显示图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)         //加载图片时的图片  
                .showImageOnFail(R.drawable.t_gg_wrong7)              //加载失败图片  
                .cacheInMemory(true)                                  //内存缓存  
                .cacheOnDisk(true)                                    //磁盘缓存  
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    	String str="http://files.example:8803/"+IMG;
    	ImageLoader.getInstance().displayImage(str, txt, options);  
    }
	  
    //地图标点控制处理
	@Override
	public boolean onMarkerClick(Marker mk) {
		// Always returns true, so only this handler responds to the tap and the map's default info
		// window stays hidden.
		mk.hideInfoWindow();
		P_Str_MkName=mk.getTitle();   //标记名称
		strSelClType=mk.getSnippet().toString();   //类型
		P_D_SelMkX=mk.getPosition().latitude;  //所选标记纬度
		P_D_SelMkY=mk.getPosition().longitude; //所选标记经度
		
		F_Dw(new LatLng(mk.getPosition().latitude,mk.getPosition().longitude), Mp.getMap().getCameraPosition().zoom);

		int i=0;
		// Unlike the other lookups, i ends at itemJkdx.size() when nothing matches and is then
		// reset to 0; at least one entry must be loaded for get(i) to work.
		for(i=0;i<itemJkdx.size();i++){
			if(itemJkdx.get(i).getstrUserName().equals(P_Str_MkName)){break;}
		}		
		if(i>=itemJkdx.size()){
			i=0;
		}
		P_I_jkID=itemJkdx.get(i).getIuserid();
		P_I_View_Uid=itemJkdx.get(i).getIuserid();
		P_Str_View_Tx=itemJkdx.get(i).getstrUserTx();
		
		lblClOpt_JkSj.setText("暂无数据");
		lblClOpt_Wz.setText("暂无位置");
		lblClOpt_Sd.setVisibility(View.GONE);
		// Straight-line distance in metres, converted to kilometres with two decimals. For
		// example, 12345.6 m becomes "距我:12.35公里"; the VIP-hidden case keeps this text but hides
		// the label.
		double ls=aMapU.calculateLineDistance(new LatLng(AppData.getP_MyInfo().get(0).getUserDy(), AppData.getP_MyInfo().get(0).getUserDx()), new LatLng(itemJkdx.get(i).getDy(),  itemJkdx.get(i).getDx())); //取两点距离 
		lblClOpt_Sd.setText("距我:"+String.format("%.2f", ls/1000.00)+"公里");
		lblClOpt_Name.setText(itemJkdx.get(i).getstrUserName());
		// Three display cases: VIP with hiding on shows placeholders only; VIP without hiding and
		// non-VIP both show time, distance, alarm state and address. Only the VIP branch recolours
		// the distance.
		if(itemJkdx.get(i).getIvipsyts()>0){
			if(itemJkdx.get(i).getIvipys()==1){
				lblClOpt_JkSj.setText("上线时间：VIP特权已隐藏");
				lblClOpt_BjZt.setText("监控报警：VIP特权已隐藏");  
				lblClOpt_Sd.setVisibility(View.GONE);
				lblClOpt_Wz.setText("用户位置：VIP特权已隐藏");
				
				lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);					 
			}else{
				if(itemJkdx.get(i).getIsfzx()==0){
					lblClOpt_Sd.setTextColor(Color.rgb(5, 225, 162));
					lblClOpt_Zt.setVisibility(View.VISIBLE);
				}else{
					lblClOpt_Sd.setTextColor(R.color.gray);
					lblClOpt_Zt.setVisibility(View.GONE);
				}
				lblClOpt_JkSj.setText("上线时间："+itemJkdx.get(i).getstrSxSj());
				lblClOpt_Sd.setText("距我"+String.format("%.2f", itemJkdx.get(i).getDlwjl()/1000.00)+"公里");
				// Ibjcj and Ibjyj are 0/1 flags. Both set gives the combined text, one set gives
				// that text alone, and neither gives "未报警".
				if(itemJkdx.get(i).getIbjcj()==1 || itemJkdx.get(i).getIbjyj()==1){
					if(itemJkdx.get(i).getIbjcj()==1 && itemJkdx.get(i).getIbjyj()==1){
						lblClOpt_BjZt.setText("监控报警：已超距  已越界");  
					}
					if(itemJkdx.get(i).getIbjcj()==1 && itemJkdx.get(i).getIbjyj()==0){
						lblClOpt_BjZt.setText("监控报警：已超距");  
					}
					if(itemJkdx.get(i).getIbjcj()==0 && itemJkdx.get(i).getIbjyj()==1){
						lblClOpt_BjZt.setText("监控报警：已越界");  
					}					 
					lblClOpt_BjZt.setTextColor(Color.rgb(255,99,71));
					lblClOpt_BjZt.setVisibility(View.VISIBLE);
				}else{
					lblClOpt_BjZt.setText("监控报警：未报警");   
					lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
				}
				Gps_Wz=new GPS_WzInfo(lblClOpt_Wz, mk.getPosition(), this, 0);
				Gps_Wz.F_GetWz();
			}
		}else{
			if(itemJkdx.get(i).getIsfzx()==0){
				lblClOpt_Zt.setVisibility(View.VISIBLE);
			}else{
				lblClOpt_Zt.setVisibility(View.GONE);
			}
			lblClOpt_JkSj.setText("上线时间："+itemJkdx.get(i).getstrSxSj());
			lblClOpt_Sd.setText("距我"+String.format("%.2f", itemJkdx.get(i).getDlwjl()/1000.00)+"公里");
			lblClOpt_Sd.setVisibility(View.VISIBLE);
	    	if(itemJkdx.get(i).getIbjcj()==1 || itemJkdx.get(i).getIbjyj()==1){
	    		if(itemJkdx.get(i).getIbjcj()==1 && itemJkdx.get(i).getIbjyj()==1){
	    			lblClOpt_BjZt.setText("监控报警：已超距  已越界");  
	    		}
	    		if(itemJkdx.get(i).getIbjcj()==1 && itemJkdx.get(i).getIbjyj()==0){
	    			lblClOpt_BjZt.setText("监控报警：已超距");  
	    		}
	    		if(itemJkdx.get(i).getIbjcj()==0 && itemJkdx.get(i).getIbjyj()==1){
	    			lblClOpt_BjZt.setText("监控报警：已越界");  
	    		}					 
	    		lblClOpt_BjZt.setTextColor(Color.rgb(255,99,71));  //区域越界提示
				lblClOpt_BjZt.setVisibility(View.VISIBLE);
		    }else{
				lblClOpt_BjZt.setText("监控报警：未报警");   
				lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
		    }
		}
		// The popup avatar comes from P_Str_View_Tx, set above from the matched entry; an empty
		// string uses the default image.
		if(!P_Str_View_Tx.equals("")){
			F_ViewTx(P_Str_View_Tx,ImgTx);
		}else{
			ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr); 
		}

		//VIP会员详细
		if(itemJkdx.get(i).getIvipsyts()>0){
			ImgVipBs.setVisibility(View.VISIBLE);			
			ImgVipCb.setVisibility(View.VISIBLE);			
			ImgVipDj.setVisibility(View.VISIBLE);
			lblClOpt_Name.setTextColor(Color.rgb(214, 0, 57));	
            switch(itemJkdx.get(i).getIvipdj()){
                case 1:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip1); 
                	break;
                case 2:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip2); 
                	break;
                case 3:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip3); 
                	break;
                case 4:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip4); 
                	break;
                case 5:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip5); 
                	break;
                case 6:
                	ImgVipDj.setImageResource(R.drawable.t_user_vip6); 
                	break;
            }
			//车辆图标
			if(itemJkdx.get(i).getstrCb().equals("")){
	 			ImgVipCb.setVisibility(View.GONE);	
			}else{
				try{
					Field field=drawable.getField(itemJkdx.get(i).getstrCb());
					int resourceId = field.getInt(field.getName());
					ImgVipCb.setImageResource(resourceId);    //切换车辆图标
				}catch(Exception e){
					ImgVipCb.setVisibility(View.GONE);
				}
			}
		}else{
			ImgVipBs.setVisibility(View.GONE);			
			ImgVipCb.setVisibility(View.GONE);			
			ImgVipDj.setVisibility(View.GONE);
			lblClOpt_Name.setTextColor(Color.rgb(0, 0, 0));	
		}
		
		// The operations popup is focusable with a background drawable, so tapping outside it
		// dismisses it.
		popuwindow_ClOpt.showAtLocation(View_ClInfo, Gravity.BOTTOM, 0, 0);
		return true;
	}
	
    //驾车路径规划
	public void F_LjGh(LatLonPoint From,LatLonPoint To) {  
	     // A missing start point stops the request. The query uses drive mode 0 with no waypoints,
	     // no avoid areas and an empty avoid road, and the result arrives in onDriveRouteSearched.
	     if (From == null) {  
		     Toast.makeText(this, "起点未设置！", Toast.LENGTH_LONG).show();  
		     return;
	     }  
	     if (To == null) {  
		     Toast.makeText(this, "终点未设置！", Toast.LENGTH_LONG).show();  
	     }    
	     FromAndTo fromAndTo = new FromAndTo(From, To);  
	     // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路  
	     DriveRouteQuery query = new DriveRouteQuery(fromAndTo, 0, null, null, "");  
	     mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询  
	            
  	 }  
  	      
 	//申请拨打电话权限
 	private boolean F_QxSq(){
 		// Before API 23 the permission is granted at install. Otherwise it returns true only when
 		// CALL_PHONE is already granted; if not, it sends request 101 and returns false.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
 	        String[] mPermissionList = new String[] {Manifest.permission.CALL_PHONE};  
 	        if (this.checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {  
 	            requestPermissions(mPermissionList, 101);  
 	        }else{
 	        	return true;
 	        }
 		}else{
 			return true;
 		}
 		return false;
 	}
 	
	//给轨迹替换图片
	private void F_AddPloy(){
		 
		// Smooths the route points with PathSmoothTool at intensity 4 and draws them as one
		// polyline using a single texture. Every segment uses texture index 0, and the z-index of
		// 100 keeps the route above the markers' default layer.
		List<LatLng> mapList1 = Pts_Gj;  
		 
		PathSmoothTool mSmoothTool  = new PathSmoothTool();   
		mSmoothTool.setIntensity(4);   
		 
		List<LatLng> mapList2 = mSmoothTool.pathOptimize(mapList1);  
		 
		//轨迹纹理  
		List<BitmapDescriptor> textureList=new ArrayList<>();
		BitmapDescriptor ty = BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night);  
		textureList.add(ty);   
		 
		//纹理索引，与上面的纹理列表一一对应
		List<Integer> textureIndexList = new ArrayList<>();  
		textureIndexList.add(0);   
		 
		PolylineOptions options =new PolylineOptions();   
		options.addAll(mapList2);   
		options.color(Color.RED);  
		options.zIndex(10);  
		options.width(10);  
		options.setCustomTextureList(textureList);   
		options.setCustomTextureIndex(textureIndexList); 
		      
		Mk_Zx=aMap.addPolyline(options);  
		Mk_Zx.setZIndex(100);   
	}	
}

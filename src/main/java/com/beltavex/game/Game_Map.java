/*
 * Runs a shake-to-drive route game on two AMap views: a main map that follows the car and a small
 * satellite map that shows the whole route. onCreate reads the level limits from the Intent,
 * builds the popups and sound, and starts a loader thread that reports back through uiHandler.
 * Message 217 draws the route, places the car markers and flies the camera to the start; when that
 * flight ends, the 214 countdown runs. While the countdown runs, accelerometer jolts fill the
 * score. After it ends, message 218 drains the score every second, and each shake advances the car
 * one route point if the camera faces the segment. The game ends in the over popup when the score
 * reaches zero, or in the success popup after the last point; the handler and the sensor callback
 * share all state through fields.
 */
package com.beltavex.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.yjgl.Data_GetYjGIS_Mp;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.route.RouteSearch;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.tool.PathSmoothTool;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Game_Map extends Activity implements  SensorListener,
AMap.OnMarkerClickListener{
    public MyApplication AppData;
    /**
     * Route points supplied by the loader in case 217; pointIndex indexes into this list, and the
     * car only ever sits on one of these raw points.
     */
    private ArrayList<LatLng> pathPoints = new ArrayList<LatLng>();
    /**
     * totalDistance is the loader's route length and the maximum of distanceProgress;
     * travelledDistance sums the whole metres of every segment passed so far.
     */
    private int totalDistance = 0, travelledDistance = 0;
    private long lastTickTime = 0;

    private AMapUtils mapUtils;
    private boolean running = false;

    private Marker startMarker, endMarker;
    private Polyline pathPolyline, thinPolyline;
    private Marker carMarker, followMarker;

    /**
     * Length in milliseconds of the fall-from-top marker animation in animateMarkerFromTop.
     */
    private static final int animDurationMs = 800;
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private int markerCount = 0;

    /**
     * Both timestamps start at -1, so the first sensor event sees a very large time difference and
     * is always processed and always arms a move.
     */
    private long lastSensorTime = -1;
    private long lastShakeTime = -1;

    /**
     * Minimum gap in milliseconds between armed moves; forward or backward tilt changes it, and it
     * is clamped between 100 and maxSensitivity.
     */
    private int sensitivity = 1000;
    private int maxSensitivity = 1000;
    /**
     * Counts moves since the last camera recentre; more than 5 forces a recentre even when the
     * target is still on screen.
     */
    private int stayCount = 0;
    /**
     * Guard that makes a sensor event return early while the previous one is still inside
     * onSensorChanged.
     */
    private boolean sensorBusy = false;
    /**
     * Set when enough time has passed since the last armed move, and cleared once a move is tried,
     * whether or not the car actually advanced.
     */
    private boolean pendingMove = false;
    /**
     * True while the exit popup is open; sensor events are dropped and the 214 and 218 ticks
     * reschedule without changing anything.
     */
    private boolean paused = false;

    /**
     * maxProgress is the score that fills the bar, timeLimit the countdown seconds left, and
     * shakeScore the current score that shaking fills and time drains.
     */
    private int maxProgress = 999, timeLimit = 0, shakeScore = 0;
    /**
     * Index in pathPoints of the point the car stands on; it only grows by one per accepted move.
     */
    private int pointIndex = 0;
    /**
     * gameStarted turns true when the countdown ends; gameFinished turns true on success or game
     * over, and both stop the 218 drain.
     */
    private boolean gameStarted = false, gameFinished = false;
    /**
     * Frame list for the animated car marker; loadCarIcons and loadSingleCarIcon refill this same
     * list and then hand it back to the marker.
     */
    private ArrayList<BitmapDescriptor> carIcons = new ArrayList<BitmapDescriptor>();
    private ArrayList<BitmapDescriptor> miniCarIcons = new ArrayList<BitmapDescriptor>();

    /**
     * Route point the camera recentres on; it is the first point until the first accepted move.
     */
    private LatLng targetPoint = null;
    /**
     * True while a recentring animation started with moveCancelCallback runs; it blocks tilt
     * rotation and further recentres until that callback clears it.
     */
    private boolean cameraBusy = false;
    private int elapsedSeconds = 0;

    /**
     * Heading of the current segment plus 15 degrees, kept within 0 to 360 and compared against
     * the camera bearing.
     */
    private float targetBearing = 0;

    /**
     * Wiggle phase used by message 16: 0 idle, 1 stepping east, 2 stepping back west.
     */
    private int carState = 0;
    private LatLng stopPoint = null;
    /**
     * maxStep is the number of eastward steps allowed, and carStep the steps taken so far in the
     * current wiggle.
     */
    private int maxStep = 0, carStep = 0;
    private int moveStep = 1;
    private LatLng nextPoint;

    private int rotateCount = 0;
    private boolean textGrowing = false;

    private View overView, exitView, settingsView, countdownView, successView, landTypeView;
    private PopupWindow overPopup, exitPopup, successPopup, landTypePopup,
            settingsPopup , countdownPopup ;

    private TextView timeLabel, distanceLabel, speedLabel,
                    countdownLevelLabel, countdownTimeLabel, countdownDistanceLabel,
                    successInfoLabel, typeOkLabel, typeCancelLabel, countdownPercentLabel ,
                    levelLabel, levelMaxLabel, levelNumberLabel,countdownSmLabel;
    private ImageView successNextIcon, successBackIcon, overRestartIcon, overBackIcon,
                     backIcon, mapTypeIcon, typeWxSelIcon, typeYjSelIcon, typeZcSelIcon,
                    typeWxIcon, typeYjIcon, typeZcIcon, settingsIcon,countdownBackground,
            exitBackIcon, exitConfirmIcon, settingsCloseIcon,  settingsOkIcon, soundToggleIcon, musicToggleIcon;
    private ProgressBar gameProgress, distanceProgress, popupProgressBar;
    private RelativeLayout timeLayout, levelLayout;
    private AMap aMap, miniMap;

    private static final int fillColor = Color.argb(180, 3, 145, 255);
    private static final int strokeColor = Color.argb(10, 0, 0, 180);
    /**
     * mapTypeIndex is the applied map type; typeIndex is the popup's pending choice, which is
     * copied over only on OK.
     */
    private int mapTypeIndex = 0, typeIndex = 0;
    private SensorManager sensorManager;
    private float accelX, accelY, accelZ;
    private float prevAccelX, prevAccelY, prevAccelZ;
    /**
     * Score removed on each 218 tick; the sensitivity band sets it, and it stays 0 until the first
     * band is chosen after the countdown.
     */
    private int periodLevel = 0;

    /**
     * Sound effect and music switches, 0 off and 1 on, loaded from and saved to the "wdkp"
     * preferences.
     */
    private int soundOn = 0, musicOn = 0;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private MediaPlayer bgMusicPlayer;
    private SoundPool soundPool;
    private HashMap soundIds;
    /**
     * Stream id returned by SoundPool.play for the looping effect, kept so the loop can be stopped
     * later.
     */
    private int loopStreamId = 0;
    private Ringtone ringtone = null;

    private String brandName = "samsung";
    private String pendingName = "";
    private MapView mapView = null, mapViewMini = null;
    public String P_Str_MkName = "";
    public int P_I_MkFl = 1;

    private String pendingText = "";
    private double startLatitude = 0.0, startLongitude = 0.0;
    private double stepDistance, lastDistance;
    private LatLng prevPoint, anchorPoint;

    private RouteSearch routeSearch;
    private int routeMode = 0;

    private Data_GetYjGIS_Mp yjDataLoader;
    private LayoutParams layoutParams;
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Builds the whole screen in a set order: flags first, then map views, loader, sensor, popups
     * and sound, and finally the countdown pulse in startGame. Later handlers rely on the popups
     * and labels existing, so nothing that can send a message should run before they are built.
     */
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.game_map);
		
		AppData=(MyApplication)this.getApplication();
		
		Intent intent=getIntent();
		// Missing extras fall back to a 3 second countdown, a 50 point bar, a starting score of 0
		// and a 1000 ms top sensitivity.
		timeLimit=intent.getIntExtra("tl", 3);
		maxProgress=intent.getIntExtra("dl", 50);			
		shakeScore=intent.getIntExtra("sydl", 0);	
		maxSensitivity=intent.getIntExtra("sd", 1000);	
		
		levelLabel=(TextView) findViewById(R.id.Game_Map_lblnlz);
		levelMaxLabel=(TextView) findViewById(R.id.Game_Map_lblNlzMax);
		gameProgress=(ProgressBar) findViewById(R.id.Game_Map_Pb);
		settingsIcon=(ImageView) findViewById(R.id.Game_Map_ImgSet);
		mapTypeIcon=(ImageView) findViewById(R.id.Game_Map_ImgTc);
		backIcon=(ImageView) findViewById(R.id.Game_Map_ImgFh);
		
		timeLayout=(RelativeLayout) findViewById(R.id.Game_Map_RelSySj);
		levelLayout=(RelativeLayout) findViewById(R.id.Game_Map_RelNlz);
		
		distanceLabel=(TextView) findViewById(R.id.Game_Map_lblGls);
		timeLabel=(TextView) findViewById(R.id.Game_Map_lblYs);
		speedLabel=(TextView) findViewById(R.id.Game_Map_lblPbSd);
		distanceProgress=(ProgressBar) findViewById(R.id.Game_Map_PbWcGls);
		levelNumberLabel=(TextView) findViewById(R.id.Game_Map_lblGk);
		
		// The bar's maximum equals maxProgress, so its progress can take the raw score directly.
		gameProgress.setMax(maxProgress);
		levelMaxLabel.setText(String.valueOf(maxProgress));
		
		Typeface face1=Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		distanceLabel.setTypeface(face1);
		timeLabel.setTypeface(face1);
		speedLabel.setTypeface(face1);	
		levelMaxLabel.setTypeface(face1);	
		levelLabel.setTypeface(face1);
		levelNumberLabel.setTypeface(face1);	
		
		distanceLabel.setText("0.00 Km");
		timeLabel.setText("用时 " + 0+ " s");
		speedLabel.setText( "速度 " + 0.0+ " m/s");
		
		// Double.valueOf prevents integer division; for example shakeScore 12 and maxProgress 50
		// give 0.24 × 100 = 24, shown as "24%". The same x later fills the countdown popup label.
		double x = Double.valueOf(shakeScore ) / maxProgress*100;
		levelLabel.setText(String.valueOf((int)Math.floor(x)) + "%");
		gameProgress.setProgress(0);
		
		// The sound and music flags must be read before the toggles, the load listener and the
		// initial music start below consult them.
		F_Read_GameInfo();	

        setStatusBarFullTransparent();

        //设置6.0以上沉浸式效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // setSystemUiVisibility replaces the flags set by setStatusBarFullTransparent, so on
            // 6.0 and later the window ends up with fullscreen layout and dark status bar icons
            // but without LAYOUT_STABLE.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

		
		levelNumberLabel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the level number plays the car wiggle driven by message 16.
				beginCarMove();
			}
		});		
		
		mapTypeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tick marks the type that is applied now, not a choice that was made earlier
				// and then cancelled.
				landTypePopup.showAtLocation(landTypeView, Gravity.CENTER_VERTICAL, 0, 0);
				typeZcSelIcon.setVisibility(View.GONE);
				typeWxSelIcon.setVisibility(View.GONE);
				typeYjSelIcon.setVisibility(View.GONE);
				switch (mapTypeIndex) {
				case 0:
					typeZcSelIcon.setVisibility(View.VISIBLE);
					break;
				case 1:
					typeWxSelIcon.setVisibility(View.VISIBLE);
					break;
				case 2:
					typeYjSelIcon.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});	
		
		settingsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsPopup.showAtLocation(settingsView,Gravity.CENTER, 0, 0);

                // The switch icons are refreshed from the flags each time the popup opens, because
                // toggles changed without OK stay in memory.
                if(soundOn == 0)
                {
                    soundToggleIcon.setImageResource(R.drawable.t_game_kg_close);
                }
                else
                {
                    soundToggleIcon.setImageResource(R.drawable.t_game_kg_open);
                }

                if(musicOn == 0)
                {
                    musicToggleIcon.setImageResource(R.drawable.t_game_kg_close);
                }
                else
                {
                    musicToggleIcon.setImageResource(R.drawable.t_game_kg_open);
                }
			}
		});	
		
		backIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The exit prompt never opens over the end popups or over itself, so paused cannot
				// be set once the game has ended.
				if(overPopup.isShowing())
				{
					return;
				}
				if(successPopup.isShowing())
				{
					return;
				}
				if(exitPopup.isShowing())
				{
					return;
				}
				exitPopup.showAtLocation(exitView, Gravity.CENTER, 0, 0);	
				paused=true;
			}
		});
		
		mapView = (MapView) findViewById(R.id.Game_Map_Mp);
		mapViewMini = (MapView) findViewById(R.id.Game_Map_MpYy);
		
		// The privacy consent calls come before any MapView is created.
		MapsInitializer.updatePrivacyShow(this,true,true);   
		MapsInitializer.updatePrivacyAgree(this,true);
		
		// Each MapView gets its lifecycle from this activity: onCreate here, then onResume,
		// onPause and onDestroy in the matching callbacks.
		mapView.onCreate(instance);
		mapViewMini.onCreate(instance);
		
		aMap = mapView.getMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// All gestures are off, so the camera moves only through code: tilt rotation, recentring
		// and the flights started by messages.
		aMap.getUiSettings().setAllGesturesEnabled(false);

		miniMap = mapViewMini.getMap();
		miniMap.getUiSettings().setMyLocationButtonEnabled(false);
		miniMap.getUiSettings().setZoomControlsEnabled(false);
		miniMap.getUiSettings().setAllGesturesEnabled(false);
		miniMap.setMapType(AMap.MAP_TYPE_SATELLITE);

        // The 12 animation frames must be loaded before case 217 builds the car marker from
        // carIcons.
        loadCarIcons();

        // The loader runs on its own thread; case 217 of uiHandler later reads the route and its
        // length back from this object.
        yjDataLoader = new Data_GetYjGIS_Mp(Game_Map.this, 84,217, uiHandler,AppData.getstrQm());
        yjDataLoader.start();

		// Until the route arrives, the main map shows the user's stored position at zoom 18.
		moveCameraTo(
				new LatLng(
						AppData.getP_MyInfo().get(0).getUserDx(),
						AppData.getP_MyInfo().get(0).getUserDy()),
				18.0f
		);

		// 获取传感器管理器的实例
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // This uses the older integer-type SensorListener API; a listener that fails to register
        // is unregistered again.
        if ( !sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
    			SensorManager.SENSOR_DELAY_GAME)) {
        	sensorManager.unregisterListener(
        			this,
        			SensorManager.SENSOR_ACCELEROMETER
        	);
        }

		//倒计时弹出框
		countdownView=View.inflate(this,R.layout.game_map_djs,null);
		// The countdown popup fills the screen and takes no focus, so back presses still reach the
		// activity.
		countdownPopup=new PopupWindow(countdownView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
		countdownPopup .setFocusable(false);
		countdownPopup .setBackgroundDrawable(new BitmapDrawable());
		
		countdownLevelLabel=(TextView) countdownView.findViewById(R.id.Game_Map_PopDjs_lblGk);
		countdownDistanceLabel=(TextView) countdownView.findViewById(R.id.Game_Map_PopDjs_lblGls);
		countdownTimeLabel=(TextView) countdownView.findViewById(R.id.Game_Map_PopDjs_lblTl);
		countdownPercentLabel=(TextView) countdownView.findViewById(R.id.Game_Map_PopDjs_lblDlBfb);
        countdownSmLabel=(TextView) countdownView.findViewById(R.id.Game_Map_PopDjs_lblSm);
        countdownBackground=(ImageView) countdownView.findViewById(R.id.Game_Map_PopDjs_ImgTlBk);
		popupProgressBar=(ProgressBar) countdownView.findViewById(R.id.Game_Map_PopDjs_PbDl);		
		
		Typeface face4=Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
		// The countdown label starts at the full limit; tick 214 lowers it.
		countdownTimeLabel.setText(String.valueOf(timeLimit));
		countdownTimeLabel.setTypeface(face4);	
		countdownLevelLabel.setTypeface(face4);
		
		Typeface face2=Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		countdownDistanceLabel.setTypeface(face2);
		countdownPercentLabel .setTypeface(face2);
		countdownSmLabel.setTypeface(face2);
		
		// The popup bar uses the same maximum and starting score as the main bar, and the sensor
		// handler updates both together.
		popupProgressBar.setMax(maxProgress);
		popupProgressBar.setProgress(shakeScore);
		countdownPercentLabel.setText(String.valueOf((int)Math.floor(x)) + "%");
		
		//成功弹出框
		successView=View.inflate(this,R.layout.game_pop_succ,null);
		successPopup=new PopupWindow(successView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		successPopup .setFocusable(false);
		successPopup .setBackgroundDrawable(new BitmapDrawable());
		
		successBackIcon=(ImageView) successView.findViewById(R.id.Game_Pop_Succ_ImgFh);
		successNextIcon=(ImageView) successView.findViewById(R.id.Game_Pop_Succ_ImgNext);
		successInfoLabel=(TextView) successView.findViewById(R.id.Game_Pop_Succ_lblInfo);
		
		successBackIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Leaving from the success popup simply closes the activity.
				Game_Map.this.finish();
			}});	
		
		successNextIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}});	
		
		//失败弹出框
		overView=View.inflate(this,R.layout.game_pop_over,null);
		overPopup=new PopupWindow(overView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		overPopup .setFocusable(false);
		overPopup .setBackgroundDrawable(new BitmapDrawable());
		
		overBackIcon=(ImageView) overView.findViewById(R.id.Game_Pop_Over_ImgFh);
		overRestartIcon=(ImageView) overView.findViewById(R.id.Game_Pop_Over_ImgCw);
		
		overBackIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Leaving from the game over popup also closes the activity.
				Game_Map.this.finish();
			}});	
		
		overRestartIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}
		});
		
		//退出游戏弹出框
		exitView=View.inflate(this,R.layout.game_pop_exit,null);
		exitPopup=new PopupWindow(exitView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		exitPopup .setFocusable(false);
		exitPopup .setBackgroundDrawable(new BitmapDrawable());
		
		exitBackIcon=(ImageView) exitView.findViewById(R.id.Game_Pop_Exit_ImgFh);
		exitConfirmIcon=(ImageView) exitView.findViewById(R.id.Game_Pop_Exit_ImgJx);
		
		exitBackIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				// This exit popup button ends the game: running false stops the 88 pulse before
				// the activity closes.
				running=false;
				Game_Map.this.finish();
			}});	
		
		exitConfirmIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The other exit popup button resumes play by clearing paused, which the sensor,
				// 214 and 218 paths check.
				paused=false;
				exitPopup.dismiss();
			}});
		
		//地图类型弹出框
		landTypeView=LayoutInflater.from(this).inflate(R.layout.pop_pbmap_dtys, null);
		typeZcIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgZc);
		typeWxIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgWx);
		typeYjIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgYj);
		
		typeZcSelIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgZcSel);
		typeWxSelIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgWxSel);
		typeYjSelIcon=(ImageView) landTypeView.findViewById(R.id.Map_DtYs_ImgYjSel);
		
		// Only the normal-map tick is visible at first, matching mapTypeIndex 0.
		typeWxSelIcon.setVisibility(View.GONE);
		typeYjSelIcon.setVisibility(View.GONE);
		
		typeOkLabel=(TextView) landTypeView.findViewById(R.id.Map_DtYs_lblOk);
		typeCancelLabel=(TextView) landTypeView.findViewById(R.id.Map_DtYs_lblQx);
			
		landTypePopup=new PopupWindow(landTypeView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
		landTypePopup.setFocusable(false);
		
		typeZcIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping a type only records typeIndex and moves the tick; OK applies it.
				typeIndex = 0;
				typeZcSelIcon.setVisibility(View.VISIBLE);
				typeWxSelIcon.setVisibility(View.GONE);
				typeYjSelIcon.setVisibility(View.GONE);
			}});	
		
		typeWxIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				typeIndex = 1;
				typeZcSelIcon.setVisibility(View.GONE);
				typeWxSelIcon.setVisibility(View.VISIBLE);
				typeYjSelIcon.setVisibility(View.GONE);
			}});	
		
		typeYjIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				typeIndex = 2;
				typeZcSelIcon.setVisibility(View.GONE);
				typeWxSelIcon.setVisibility(View.GONE);
				typeYjSelIcon.setVisibility(View.VISIBLE);
			}});	
		
		typeCancelLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landTypePopup.dismiss();
			}
		});
		
		typeOkLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pending choice becomes the applied type only here, so Cancel leaves the map
				// and mapTypeIndex unchanged.
				mapTypeIndex = typeIndex;
				switch (mapTypeIndex) {
				case 0:
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					break;
				case 1:
					aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
					break;
				case 2:
					aMap.setMapType(AMap.MAP_TYPE_NIGHT);
					break;
				default:
					break;
				}
				landTypePopup.dismiss();
			}
		});
		
		//设置弹出框
		settingsView=View.inflate(this,R.layout.game_pop_set,null);
		settingsPopup=new PopupWindow(settingsView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		settingsPopup .setFocusable(false);
		settingsPopup .setBackgroundDrawable(new BitmapDrawable());
		
		settingsCloseIcon=(ImageView) settingsView.findViewById(R.id.Game_Pop_Set_ImgTc);
		settingsOkIcon=(ImageView) settingsView.findViewById(R.id.Game_Pop_Set_ImgOk);
		soundToggleIcon=(ImageView) settingsView.findViewById(R.id.Game_Pop_Set_ImgYx);

        musicToggleIcon=(ImageView) settingsView.findViewById(R.id.Game_Pop_Set_ImgSy);
		
		settingsCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settingsPopup.dismiss();
			}
		});
		
		settingsOkIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
                // Only OK writes the flags to preferences; Close keeps any toggles for this
                // session without saving them.
                F_Save_GameInfo();

                settingsPopup.dismiss();
			}
		});	
		
		soundToggleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Turning sound on starts the effect with loop -1 at once; turning it off stops
                // the stream remembered in loopStreamId.
                if(soundOn==0)
                {
                    soundOn=1;
                    soundToggleIcon.setImageResource(R.drawable.t_game_kg_open);
                    // 开始播放声音
                    playSoundEffect(1,-1);
                }
                else
                {
                    soundOn=0;
                    soundToggleIcon.setImageResource(R.drawable.t_game_kg_close);
                    // 停止播放声音
                    soundPool.stop(loopStreamId);
                }
			}
		});
		
		musicToggleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(musicOn==0)
                {
                    musicOn=1;
                    musicToggleIcon.setImageResource(R.drawable.t_game_kg_open);
                    // A new player is created only when none exists or the current one is not
                    // playing, so music that is already playing does not restart.
                    if (bgMusicPlayer == null)
                    {
                        playSound(R.raw.t_game_back1);
                    }
                    else
                    {
                        if(bgMusicPlayer.isPlaying()==false)
                        {
                            playSound(R.raw.t_game_back1);
                        }
                    }
                }
                else
                {
                    musicOn=0;
                    musicToggleIcon.setImageResource(R.drawable.t_game_kg_close);
                    if (bgMusicPlayer != null)
                    {
                        bgMusicPlayer.stop();
                    }
                }
			}
		});	
		
		// initSound must run first because it creates the soundPool the listener is attached to.
		initSound();
		
        // Loading is asynchronous, so the looping effect is started from here once the sample is
        // ready, if sound is on.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                if(soundOn==1)
                {
                    // 开始播放声音
                    playSoundEffect(1,-1);
                }
            }
        });

        if(musicOn==1)
        {
            if (bgMusicPlayer == null){
                playSound(R.raw.t_game_back1);
            }
            else
            {
                if(bgMusicPlayer.isPlaying()==false)
                {
                    playSound(R.raw.t_game_back1);
                }
            }
        }

		// Starts the 100 ms countdown text pulse; gameStarted stays false until the countdown
		// ends.
		startGame();

	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing running and the handler queue drops pending 16, 88, 214 and 218 messages, so
        // none of them touch players or maps after release.
        running=false;
        uiHandler.removeCallbacksAndMessages(null);

        if(bgMusicPlayer!=null)
        {
            bgMusicPlayer.stop();
            bgMusicPlayer.release();
        }

        if(soundPool!=null)
        {
            // 停止播放声音
            soundPool.stop(loopStreamId);
            soundPool.release();
        }

        mapView.onDestroy();
        mapViewMini.onDestroy();
    }

    @Override
    protected void onPause() {
        // The listener is unregistered and the manager set to null; onResume uses that null as its
        // sign to register again.
        super.onPause();
        mapView.onPause();
        mapViewMini.onPause();

        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
            sensorManager = null;
        }

        if(soundOn==1)
        {
            // autoPause pauses every active SoundPool stream, and onResume's autoResume brings
            // them back.
            soundPool.autoPause();
        }

        if(musicOn==1)
        {
            bgMusicPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate; the manager is not null then, so the listener
        // is not registered twice.
        super.onResume();

        if(soundOn==1)
        {
            soundPool.autoResume();
        }

        if(musicOn==1)
        {
            bgMusicPlayer.start();
        }

        if (sensorManager == null)
        {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        mapView.onResume();
        mapViewMini.onResume();
    }

    /**
     * Smooths a copy of the route for drawing only and draws it as a 150-pixel textured line on
     * the main map; the car still steps along the raw points. The single texture index 0 applies
     * texList's only texture to the whole line, and the later setZIndex raises it above the 10
     * given in the options.
     */
    private void callDrawMainPath() {
		PathSmoothTool pathSmoothTool = new PathSmoothTool();
		pathSmoothTool.setIntensity(4);
		List<LatLng> pointList = pathSmoothTool.pathOptimize(pathPoints);
		List<BitmapDescriptor> texList = new ArrayList<BitmapDescriptor>();
		texList.add(BitmapDescriptorFactory
				.fromResource(R.drawable.t_game_lxys2));
		List<Integer> texIndexList = new ArrayList<Integer>();
		texIndexList.add(0);
		PolylineOptions options = new PolylineOptions();
		options.addAll(pointList);
		options.zIndex(10);
		options.width(150);
		options.setCustomTextureList(texList);
		options.setCustomTextureIndex(texIndexList);// 传入一组索引，第Indexn个Polylinen就匹配texList的第Indexn个纹理。
		pathPolyline = aMap.addPolyline(options);
		pathPolyline.setZIndex(100);
	}

	/**
	 * Same smoothing and texture as the main line, but 10 pixels wide on the mini map, kept in
	 * thinPolyline.
	 */
	private void callDrawMiniPath() {
		PathSmoothTool pathSmoothTool = new PathSmoothTool();
		pathSmoothTool.setIntensity(4);
		List<LatLng> pointList = pathSmoothTool.pathOptimize(pathPoints);
		List<BitmapDescriptor> texList = new ArrayList<BitmapDescriptor>();
		texList.add(BitmapDescriptorFactory
				.fromResource(R.drawable.t_game_lxys2));
		List<Integer> texIndexList = new ArrayList<Integer>();
		texIndexList.add(0);
		PolylineOptions options = new PolylineOptions();
		options.addAll(pointList);
		options.zIndex(10);
		options.width(10);
		options.setCustomTextureList(texList);
		options.setCustomTextureIndex(texIndexList);// 传入一组索引，第Indexn个Polylinen就匹配texList的第Indexn个纹理。
		thinPolyline = miniMap.addPolyline(options);
		thinPolyline.setZIndex(100);
	}

	/**
	 * Creates the animated car on the main map from the shared carIcons frames, cycling them with
	 * period 10, where a lower period cycles faster. The bottom-centre anchor puts the icon's base
	 * on the route point.
	 */
	private Marker addStartNameMarker(String text, LatLng point) {
		MarkerOptions options = new MarkerOptions();
		options.position(point);
		options.title(text);
		options.icons(carIcons);
		options.period(10);
		options.draggable(false);
		options.anchor(0.5f, 1.0f);
		return aMap.addMarker(options);
	}

	/**
	 * Renders the gg_mark2 layout with the given text into a bitmap and places it as a
	 * non-draggable label on the main map, with title and snippet set.
	 */
	private Marker addStartInfoMarker(String text, LatLng point, String remark) {
		View carmark = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gg_mark2, null);
		TextView message = (TextView) carmark.findViewById(R.id.Gg_Mark_txt);
		message.setText(text);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(carmark));
		MarkerOptions options = new MarkerOptions();
		options.position(point);
		options.title(text);
		options.snippet(remark);
		options.icon(descriptor);
		options.draggable(false);
		Marker marker = aMap.addMarker(options);
		return marker;
	}

	/**
	 * Creates the car's twin on the mini map from the gg_mark15 layout; the name is used only as
	 * the marker title, and F_MoveCar_E_A moves it together with carMarker.
	 */
	private Marker addCarNameMarker(String text, LatLng point) {
		View carmark = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gg_mark15, null);
		ImageView message = (ImageView) carmark.findViewById(R.id.Gg_Mark_txt);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(carmark));
		MarkerOptions options = new MarkerOptions();
		options.position(point);
		options.title(text);
		options.icon(descriptor);
		options.period(8);
		options.draggable(false);
		options.anchor(0.5f, 1.0f);
		Marker marker = miniMap.addMarker(options);
		return marker;
	}

	/**
	 * Draws the start label on the mini map from the gg_mark31 layout.
	 */
	private Marker addMiniInfoMarker(String text, LatLng point, String remark) {
		View carmark = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gg_mark31, null);
		TextView message = (TextView) carmark.findViewById(R.id.Gg_Mark_txt);
		message.setText(text);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(carmark));
		MarkerOptions options = new MarkerOptions();
		options.position(point);
		options.title(text);
		options.snippet(remark);
		options.icon(descriptor);
		options.draggable(false);
		Marker marker = miniMap.addMarker(options);
		return marker;
	}

	/**
	 * Draws the end label on the mini map from the gg_mark41 layout; case 217 places it on the
	 * last route point.
	 */
	private Marker addEndInfoMarker(String text, LatLng point, String remark) {
		View carmark = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gg_mark41, null);
		TextView message = (TextView) carmark.findViewById(R.id.Gg_Mark_txt);
		message.setText(text);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(carmark));
		MarkerOptions options = new MarkerOptions();
		options.position(point);
		options.title(text);
		options.snippet(remark);
		options.icon(descriptor);
		options.draggable(false);
		Marker marker = miniMap.addMarker(options);
		return marker;
	}

	/**
	 * Measuring with UNSPECIFIED lets the detached view take its natural size; the view is then
	 * laid out at the origin and its drawing cache is returned as the bitmap.
	 */
	private Bitmap viewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * Returning true consumes the click, so the map does nothing by default for marker taps.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}

	// 缩放动画，动画结束后保持最终状态
	private void startScaleAnimation(ImageView view) {
		new AnimationUtils();
		Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.imgsf);
		scaleAnim.setFillAfter(true);
		view.startAnimation(scaleAnim);
	}

	/**
	 * Moves the camera at once, with no animation or callback, unlike the animateCamera calls
	 * elsewhere.
	 */
	private void moveCameraTo(LatLng point, float zoom) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
    }

	/**
	 * Starts the wiggle only once the car exists: it saves the real position in stopPoint, shows a
	 * single still frame and schedules the first message 16 after 100 ms.
	 */
	private void beginCarMove() {
		if (carMarker == null) {
			return;
		}
		stopPoint = carMarker.getPosition();
		carState = 1;
		maxStep = 8;
		loadSingleCarIcon();
		carMarker.setIcons(carIcons);
		uiHandler.sendEmptyMessageDelayed(16, 100);
	}

	/**
	 * Turns the camera by one degree: dir 0 adds, any other value subtracts. The bearing is cut to
	 * an int first, so 45.7 becomes 45 before the change. Going down wraps 0 to 359; going up only
	 * resets above 360, so 360 itself is kept.
	 */
	private void rotateCamera(int dir) {
		int bearing = (int) aMap.getCameraPosition().bearing;
		if (dir == 0) {
			bearing = bearing + 1;
			if (bearing > 360) {
				bearing = 0;
			}
		} else {
			bearing = bearing - 1;
			if (bearing < 0) {
				bearing = 359;
			}
		}
		aMap.moveCamera(CameraUpdateFactory.changeBearing(bearing));
	}

	/**
	 * Builds an invisible polygon from the four corners of the visible region, which is a
	 * trapezoid when the camera is tilted, tests the point against it, then removes the polygon so
	 * none pile up.
	 */
	private boolean isPointVisible(LatLng point) {
		VisibleRegion region = aMap.getProjection().getVisibleRegion();
		PolygonOptions options = new PolygonOptions();
		options.add(region.farLeft);
		options.add(region.farRight);
		options.add(region.nearRight);
		options.add(region.nearLeft);
		options.visible(false);
		Polygon polygon = aMap.addPolygon(options);
		boolean visible = polygon.contains(point);
		polygon.remove();
		return visible;
	}

	/**
	 * Resets the start and finish flags and starts the 88 pulse, which keeps running until running
	 * turns false.
	 */
	private void startGame() {
		running = true;
		gameStarted = false;
		gameFinished = false;
		uiHandler.sendEmptyMessageDelayed(88, 100);
	}

	/**
	 * Refills the shared list with 12 frames from t_pbr_12 down to t_pbr_1; clearing first keeps
	 * repeated calls from growing the list.
	 */
	private void loadCarIcons() {
		carIcons.clear();
		carIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.t_pbr_12));
		carIcons
				.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_11));
		carIcons
				.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_10));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_9));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_8));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_7));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_6));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_5));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_4));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_3));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_2));
		carIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_1));
	}

	/**
	 * Replaces the frames with the single t_pbr_4 image used while the car wiggles.
	 */
	private void loadSingleCarIcon() {
		carIcons.clear();
		carIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.t_pbr_4));
	}

	/**
	 * Fits every route point into view, with 100 pixels of padding on the main map and 30 on the
	 * mini map; case 217 calls it only when the route has points.
	 */
	private void fitRouteBounds() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < pathPoints.size(); i++) {
			builder.include(pathPoints.get(i));
		}
		LatLngBounds bounds = builder.build();
		int padding = 100;
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
		int padding2 = 30;
		miniMap.animateCamera(CameraUpdateFactory
				.newLatLngBounds(bounds, padding2));
	}

	/**
	 * Converts dp to pixels, rounding to nearest; at density 3, 10 dp gives 30.5, which truncates
	 * to 30.
	 */
	private int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f); 
	}

	/**
	 * Loads the image into the view through the shared ImageLoader, caching it in memory and on
	 * disk, with placeholder and failure images. RGB_565 stores two bytes per pixel.
	 */
	private void loadImage(String adr, ImageView imgv) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(adr, imgv, options);

	}

	/**
	 * Drops the marker from the top edge of the screen to where it is now. The end point is the
	 * screen point at y 0 with the same x; at progress 0 the blend gives that top point, and at
	 * progress 1 the original spot. Frames are posted every 16 ms until the accelerating progress
	 * reaches 1 after about 800 ms.
	 */
	private void animateMarkerFromTop(final Marker marker) {
		final Handler handler = new Handler();
		final long startTime = SystemClock.uptimeMillis();
		final LatLng startPos = marker.getPosition();
		final Projection projection = aMap.getProjection();
		Point startPoint = projection.toScreenLocation(startPos);
		final Point targetPoint = new Point(startPoint.x, 0);
		final LatLng endPos = projection.fromScreenLocation(targetPoint);
		final Interpolator interpolator = new AccelerateInterpolator();
		handler.post(new Runnable() {

			public void run() {
				long elapsed = SystemClock.uptimeMillis() - startTime;
				float progress = interpolator.getInterpolation((float) elapsed
						/ animDurationMs);
				double lng = progress * startPos.longitude + (1 - progress)
						* endPos.longitude;
				double lat = progress * startPos.latitude + (1 - progress)
						* endPos.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (progress < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * Rounds to the given number of decimals by scaling; Round(1.23456f, 4) scales to 12345.6,
	 * rounds to 12346 and divides back to 1.2346.
	 */
	public static float Round(float value, int precision) {
		float scale = (float) Math.pow(10, precision);
		return Math.round(value * scale) / scale;
	}

	/**
	 * Returns the compass heading in degrees from start to end. Coordinates are first rounded to
	 * integer units of 1/360000 degree, only to test whether the points match (0) or share a
	 * longitude (0 going north, 180 going south). Otherwise theta is the angular distance from the
	 * spherical law of cosines, and asin gives an angle between -90 and 90 that the quadrant
	 * branches correct: a south-east asin of 30 becomes 150, and a north-west -30 becomes 330. A
	 * due-east or due-west segment with equal latitude skips the branches and returns 90 or -90.
	 */
	private double calculateBearing(LatLng start, LatLng end) {
		double fromLat = start.latitude;
		double fromLon = start.longitude;
		double toLat = end.latitude;
		double toLon = end.longitude;

		int fLat = (int) ((fromLat) * 360000.0 + 0.5);
		int tLat = (int) ((toLat) * 360000.0 + 0.5);
		int fLon = (int) ((fromLon) * 360000.0 + 0.5);
		int tLon = (int) ((toLon) * 360000.0 + 0.5);
		fromLat = Math.toRadians(fromLat);
		fromLon = Math.toRadians(fromLon);
		toLat = Math.toRadians(toLat);
		toLon = Math.toRadians(toLon);

		if (fLat == tLat && fLon == tLon) {
			return 0;
		}
		if (fLon == tLon) {
			if (fLat > tLat)
				return 180;
			return 0;
		}
		double theta = Math.acos(Math.sin(toLat) * Math.sin(fromLat)
				+ Math.cos(toLat) * Math.cos(fromLat) * Math.cos(toLon
						- fromLon));
		double bearing = Math.asin((Math.cos(toLat) * Math.sin(toLon - fromLon))
				/ Math.sin(theta));
		bearing = Math.toDegrees(bearing);
		if ((tLat > fLat) && (tLon > fLon)) {
		} else if ((tLat < fLat) && (tLon < fLon)) {
			bearing = 180 - bearing;
		} else if ((tLat < fLat) && (tLon > fLon)) {
			bearing = 180 - bearing;
		} else if ((tLat > fLat) && (tLon < fLon)) {
			bearing = 360 + bearing;
		}
		return bearing;
	}

	/**
	 * Gives a 1 ms vibration pulse, used as a cue when the countdown starts, when the game starts
	 * and through the 213 path.
	 */
	private void vibrate3() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1);
	}

	/**
	 * Allows up to 3 streams on the music stream; key 1 maps to the loaded sample id, and the load
	 * finishes asynchronously.
	 */
	private void initSound()
    {
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        soundIds.put(1, soundPool.load(this.getApplicationContext(), R.raw.t_game_pbyx, 1));
    }

    /**
     * Stops a player that is still playing, then creates and starts a new one for the resource;
     * looping is off, so the track plays once.
     */
    private void playSound(int resourceId) {

        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.stop();
        }

        // 创建新的媒体播放器对象
        bgMusicPlayer = MediaPlayer.create(this, resourceId);

        // 设置不循环播放
        bgMusicPlayer.setLooping(false);

        // 开始播放背景音乐
        bgMusicPlayer.start();
    }

    /**
     * Scales the effect by the music stream's current volume over its maximum; for example 7 of 15
     * plays both channels at about 0.47. The returned id replaces loopStreamId.
     */
    private void playSoundEffect(int sound, int loop) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 获取系统最大音量
        float maxVolume = (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 计算音量
        float volumnRatio = volume / maxVolume;
        loopStreamId = soundPool.play((Integer) soundIds.get(sound), volumnRatio, volumnRatio, 1, // priority
				loop, // loop time, -1->loop forever
                1); // rate
    }

    /**
     * Bounces the marker into place from 100 screen pixels above it over 1500 ms, using the same
     * blend and 16 ms frames as animateMarkerFromTop but with a bounce curve.
     */
    public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		final LatLng startLatLng = marker.getPosition();
		Point startPoint = proj.toScreenLocation(startLatLng);
		startPoint.offset(0, -100);
		final LatLng endLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * startLatLng.longitude + (1 - t)
						* endLatLng.longitude;
				double lat = t * startLatLng.latitude + (1 - t)
						* endLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	// 移动车
	public void F_MoveCar_E_A(LatLng LtLn) {
		// Both markers are created together in case 217, so checking carMarker alone is enough to
		// move the mini map twin in step.
		if (carMarker != null) {
			carMarker.setPosition(LtLn);
			followMarker.setPosition(LtLn);
		}
	}

	//读取游戏的信息
	public void F_Read_GameInfo() {
		// A missing key reads as "1" and an empty string is also treated as 1, so sound and music
		// start on by default; any other stored value is parsed as an int.
		SharedPreferences readSharedPreferences = getSharedPreferences(
				"wdkp", Activity.MODE_PRIVATE);

		String strType_gameyx = readSharedPreferences.getString("gameyx", "1");
		if (strType_gameyx.equals("")) {
            soundOn = 1;
		} else {
            soundOn = Integer.valueOf(strType_gameyx);
		}
		String strType_gamesy = readSharedPreferences.getString("gamesy", "1");
		if (strType_gamesy.equals("")) {
            musicOn =1;
		} else {
            musicOn = Integer.valueOf(strType_gamesy);
		}
	}

	//保存游戏的信息
	public void F_Save_GameInfo() {
		// commit writes synchronously, so the flags are on disk before the settings popup closes.
		SharedPreferences.Editor editor = getSharedPreferences("wdkp",
				MODE_PRIVATE).edit();
		editor.putString("gameyx", String.valueOf(soundOn));
		editor.putString("gamesy", String.valueOf(musicOn));
		editor.commit();
	}

	// 刷新
	private Handler uiHandler = new Handler() {
		// Handles the message codes shared across the class: 16 car wiggle, 88 countdown text
		// pulse, 99 and 100 load failure toasts, 213 background spin repeat, 214 countdown tick,
		// 217 route loaded, and 218 once-a-second score drain.
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			Intent post_intent = new Intent();
			switch (msg.what) {
			case 16:
				// Steps east by 0.0001 degrees of longitude every 50 ms while carStep is at most
				// maxStep. With maxStep 8 that is nine steps (carStep 0 to 9); the return then
				// steps west eight times at 100 ms each, and when carStep reaches 0 the car snaps
				// back to stopPoint and the 12-frame icons return.
				if (carStep <= maxStep && carState == 1) {
					carStep++;
					carState = 1;
					nextPoint = new LatLng(carMarker.getPosition().latitude,
							carMarker.getPosition().longitude + 0.0001);
					F_MoveCar_E_A(nextPoint);
					uiHandler.sendEmptyMessageDelayed(16, 50);
				} else {
					carStep--;
					carState = 2;
					nextPoint = carMarker.getPosition();
					nextPoint = new LatLng(carMarker.getPosition().latitude,
							carMarker.getPosition().longitude - 0.0001);
					if (carStep <= 0) {
						F_MoveCar_E_A(stopPoint);
						carState = 0;
						loadCarIcons();
						carMarker.setIcons(carIcons);
					} else {
						F_MoveCar_E_A(nextPoint);
						uiHandler.sendEmptyMessageDelayed(16, 100);
					}
				}
				break;
			case 88:
				if(running==false)
				{
					return;
				}
				// getTextSize gives pixels, so dividing by scaledDensity gives sp. The size
				// bounces between 9 and 90 sp in steps of 9 every 100 ms, turning to shrink at 90
				// or more and to grow at 11 or less. It stops once running is false at the end of
				// the countdown.
				float textSize = countdownTimeLabel.getTextSize()
						/ getResources().getDisplayMetrics().scaledDensity;
				if (textSize >= 90) {
					textGrowing = false;
				}
				if (textSize <= 11) {
					textGrowing = true;
				}
				if (!textGrowing) {
					textSize = textSize - 9;
					if (textSize <= 9) {
						textSize = 9;
					}
				} else {
					textSize = textSize + 9;
					if (textSize >= 90) {
						textSize = 90;
					}
				}
                countdownTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				uiHandler.sendEmptyMessageDelayed(88, 100);
				break;
			case 99:
				Toast.makeText(Game_Map.this,"数据查询失败!",Toast.LENGTH_LONG).show();
				break;
			case 100:
				Toast.makeText(Game_Map.this,"数据查询失败!",Toast.LENGTH_LONG).show();
				break;
				case 213:
					// Spins the countdown background once a second; on the third message it
					// vibrates and hands over to the 214 countdown tick.
					rotateCount++;

					if (rotateCount >= 3) {
						vibrate3();
						uiHandler.sendEmptyMessage(214);
					}else{
						Animation rotateAnim = AnimationUtils.loadAnimation(Game_Map.this,
								R.anim.rotate);// 加载动画
						LinearInterpolator lin = new LinearInterpolator();
						rotateAnim.setInterpolator(lin);
						countdownBackground.startAnimation(rotateAnim);
						uiHandler.sendEmptyMessageDelayed(213, 1000);
					}
					break;
			case 214:
				// While paused the tick reschedules itself without counting, so the countdown
				// freezes rather than skips.
				if (paused) {
					uiHandler.sendEmptyMessageDelayed(214, 1000);
					return;
				}
				// Counts down first and then tests: a limit of 3 shows 2, then 1, and the third
				// tick reaches 0 and starts the game. The remaining time is also written to the
				// shared user info.
				timeLimit--;
                AppData.getP_MyInfo().get(0).setIgamesytl(timeLimit);
				if (timeLimit > 0) {
					// A full bar ends the countdown early. Setting running false here, as in the
					// timeout branch, also stops scoring in onSensorChanged, so from this point
					// the score only drains.
					if(shakeScore>=maxProgress){
                        running = false;
						vibrate3();
                        countdownBackground.clearAnimation();
                        countdownPopup.dismiss();
						uiHandler.sendEmptyMessageDelayed(218, 100);
						gameStarted = true;
						gameFinished = false;
						// Sends the remaining time to the server on a background object; the
						// filter and the assignment are both passed through secretUtil.encrypt.
						Data_GgEdit_D daoFlaskyMarkXsdd = new Data_GgEdit_D(
                                "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
								secretUtil.encrypt("and id="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
								secretUtil.encrypt( "GameSyTl="+String.valueOf(timeLimit)),
                                AppData.getstrQm(),0);
						daoFlaskyMarkXsdd.start();
					}else {
						countdownTimeLabel.setText(String.valueOf(timeLimit));
						uiHandler.sendEmptyMessageDelayed(214, 1000);
					}
				} else {
                    // Time is up: the countdown ends with whatever score was reached, and the 218
                    // drain starts after 100 ms.
                    running = false;
					vibrate3();
                    countdownBackground.clearAnimation();
                    countdownPopup.dismiss();
					uiHandler.sendEmptyMessageDelayed(218, 100);
					gameStarted = true;
					gameFinished = false;
				}
				break;
			case 217:
				// The loader's route replaces pathPoints, and its length becomes the distance bar
				// maximum.
				pathPoints=yjDataLoader.getPts_Yj();
				totalDistance=yjDataLoader.getIgls();
				distanceProgress.setMax(totalDistance);		
				if(pathPoints.size()>0){
					targetPoint = pathPoints.get(0);
					startMarker = addMiniInfoMarker("起点",
							pathPoints.get(0), "起点");
					endMarker = addEndInfoMarker("终点", pathPoints.get(pathPoints.size() - 1),"终点");
					fitRouteBounds();
					callDrawMainPath();
					callDrawMiniPath();
					carMarker = addStartNameMarker(AppData.getP_MyInfo().get(0).getStrUserName(), new LatLng( pathPoints.get(0).latitude,pathPoints.get(0).longitude));
					followMarker = addCarNameMarker(AppData.getP_MyInfo().get(0).getStrUserName(), new LatLng( pathPoints.get(0).latitude,pathPoints.get(0).longitude));
					// The first segment's heading plus 15, wrapped above 360, becomes the camera
					// bearing of the fly-in. The sensor check compares bearings against the same
					// offset heading, so the first move is allowed without rotating.
					targetBearing = pathPoints.size() > 1 ? (float) calculateBearing( pathPoints.get(0),pathPoints.get(1)) : 0;
					targetBearing=targetBearing+15;
					if(targetBearing>360){
						targetBearing=targetBearing-360;
					}	
					// Flies to the start over 3000 ms at zoom 20 with an 80 degree tilt;
					// moveDoneCallback then starts the countdown.
					aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
									new CameraPosition(
											pathPoints.get(0),
											20.0f,
											80,
											targetBearing
									)
							),
							3000,
							moveDoneCallback
					);
				}else{
					// An empty route cannot be played, so the activity closes after the toast.
					Toast.makeText(Game_Map.this, "未查到轨迹!", Toast.LENGTH_LONG)
							.show();
					Game_Map.this.finish();
				}
				break;
			case 218:	
				// The drain runs only between the countdown's end and a result; a finished game
				// stops rescheduling.
				if(!gameStarted || gameFinished){
					return;
				}
                if(paused)
                {
                    uiHandler.sendEmptyMessageDelayed(218, 1000);
                    return;
                }
                elapsedSeconds++;
				timeLabel.setText("用时 " + elapsedSeconds + " s");	
				// Each tick removes periodLevel; for example score 50 with level 2 leaves 48,
				// shown as 96% when maxProgress is 50. A score that reaches 0, or one that was
				// already 0 while periodLevel is still 0, opens the game over popup.
				shakeScore = shakeScore - periodLevel;
				if(shakeScore>0){
					gameProgress.setProgress(shakeScore);	
					double y = Double.valueOf(shakeScore ) / maxProgress*100;
					levelLabel.setText(String.valueOf((int)Math.floor(y)) + "%");
					uiHandler.sendEmptyMessageDelayed(218, 1000);
				}
				else{
					gameStarted = false;
					gameFinished = true;
					overPopup.showAtLocation(overView,Gravity.CENTER, 0, 0);	
					gameProgress.setProgress(0);					
				}
				break;
			default:
			}
		}
	};

	/**
	 * Runs when the fly-in ends: the immediate 214 message counts down one second at once, and the
	 * countdown popup appears with its spinning background.
	 */
	private CancelableCallback moveDoneCallback = new CancelableCallback() {
		@Override
		public void onFinish() {
			vibrate3();
            uiHandler.sendEmptyMessage(214);
            countdownPopup.showAtLocation(
                    countdownView,
                    Gravity.CENTER, 0, 0);

            Animation rotateAnim = AnimationUtils.loadAnimation(Game_Map.this, R.anim.rotate);// 加载动画
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            countdownBackground.startAnimation(rotateAnim);
		}
		@Override
		public void onCancel() {
		}
	};

	/**
	 * Clears cameraBusy whether a recentring animation finishes or is cancelled, so rotation and
	 * later recentres are never blocked for good.
	 */
	private CancelableCallback moveCancelCallback = new CancelableCallback() {
		@Override
		public void onFinish() {
			cameraBusy = false;
		}
		@Override
		public void onCancel() {
			cameraBusy = false;
		}
	};

	/**
	 * Posts a 214 tick every second from a background thread for as long as running stays true.
	 */
	public class MyThread implements Runnable {
		public void run() {
			while (running == true) {
				try {
					Thread.sleep(1000); 
					Message msg = new Message();
					msg.what = 214;
					uiHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts a 218 message every 100 ms from a background thread for as long as running stays true.
	 */
	public class MyPbThread implements Runnable {
		public void run() {
			while (running == true) {
				try {
					Thread.sleep(100); 
					Message msg = new Message();
					msg.what = 218;
					uiHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	//返回
	@Override
	public void onBackPressed() {
		
		// Back never closes the activity directly: it is ignored while an end popup or the exit
		// prompt is showing, and otherwise opens the exit prompt and pauses.
		if(overPopup.isShowing())
		{
			return;
		}
		if(successPopup.isShowing())
		{
			return;
		}
		if(exitPopup.isShowing())
		{
			return;
		}
		exitPopup.showAtLocation(exitView, Gravity.CENTER, 0, 0);	
		paused=true;
	}

	@Override
	public void onAccuracyChanged(int arg0, int arg1) {

	}

	/**
	 * One accelerometer event drives the game. It scores shakes while running, turns the camera on
	 * sideways tilt, sets speed bands from forward or backward tilt, and tries one route step per
	 * armed move. Events are dropped while paused or while the previous call is still busy, and
	 * are processed at most once every 50 ms.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(int sensorType, float[] values) {
		if (sensorType != SensorManager.SENSOR_ACCELEROMETER) {
			return;
		}
        if(paused)
        {
            return;
        }

		long currentTime = System.currentTimeMillis();

		if (sensorBusy) {
			return;
		}
		sensorBusy = true;
		
		// Any event arriving more than sensitivity ms after the last arming sets pendingMove,
		// whatever its strength; with sensitivity 1000 the car can step at most once a second, and
		// at 150 about six times a second.
		if (!pendingMove
				&& (currentTime - lastShakeTime) > sensitivity) {
			lastShakeTime = currentTime;
			pendingMove = true;
		}

		// Work runs only when more than 50 ms have passed since the last processed sample, which
		// also keeps timeDiff from being zero in the speed division.
		long timeDiff = currentTime - lastSensorTime;
		if (timeDiff > 50) {
			lastSensorTime = currentTime;
			accelX = values[0];
			accelY = values[1];
			accelZ = values[2];
			// Sideways tilt above 1 or below -1 turns the camera one degree per processed event,
			// but only after the countdown and while no recentre is animating.
			if (Round(accelX, 4) > 1) {
				if (gameStarted && !cameraBusy) {
					rotateCamera(1);
				}
			} else if (Round(accelX, 4) < -1) {
				if (gameStarted && !cameraBusy) {
					rotateCamera(0);
				}
			}

			// Shake strength is the change in the summed axes per millisecond, times 10000; for
			// example a change of 12 over 60 ms gives 2000 and adds 1 point. A value of exactly
			// 3000 falls between the bands and adds nothing.
			float speed = Math.abs(accelX + accelY + accelZ - prevAccelX
					- prevAccelY - prevAccelZ)
					/ timeDiff * 10000;

			// Scoring needs running, which is true only until the countdown ends; the score is
			// capped at maxProgress and copied to the shared user info, both bars and both percent
			// labels.
			if (running) {
				if (speed > 1000 && speed < 3000) {
					shakeScore = shakeScore + 1;
				}
				if (speed > 3000 && speed < 6000) {
					shakeScore = shakeScore + 2;
				}
				if (speed >= 6000) {
					shakeScore = shakeScore + 3;
				}
				if (shakeScore >= maxProgress) {
					shakeScore = maxProgress;
				}
                AppData.getP_MyInfo().get(0).setIgamesydl(shakeScore);
				double y = Double.valueOf(shakeScore ) / maxProgress*100;
				levelLabel.setText(String.valueOf((int)Math.floor(y)) + "%");	
				gameProgress.setProgress(shakeScore);		
				popupProgressBar.setProgress(shakeScore);
				countdownPercentLabel.setText(String.valueOf((int)Math.floor(y)) + "%");
			}

			// Tilt one way (negative Y) lowers sensitivity by 1 to 4 per event and tilt the other
			// way raises it, clamped to 100 through maxSensitivity. The band then sets the car's
			// frame period and the drain: 350 gives period 6 and a drain of 3 per second, so
			// faster driving costs more score. Exactly 100, or anything above 1000, leaves both as
			// they were.
			if (gameStarted && !gameFinished) {
				if (Round(accelY, 4) > -3 && Round(accelY, 4) < -1) {
					sensitivity = sensitivity - 1;
				}
				if (Round(accelY, 4) > -6 && Round(accelY, 4) <= -3) {
					sensitivity = sensitivity - 2;
				}
				if (Round(accelY, 4) > -11 && Round(accelY, 4) <= -6) {
					sensitivity = sensitivity - 3;
				}
				if (Round(accelY, 4) <= -11) {
					sensitivity = sensitivity - 4;
				}
				if (Round(accelY, 4) > 1 && Round(accelY, 4) < 3) {
					sensitivity = sensitivity + 1;
				}
				if (Round(accelY, 4) >= 3 && Round(accelY, 4) < 6) {
					sensitivity = sensitivity + 2;
				}
				if (Round(accelY, 4) >= 6 && Round(accelY, 4) < 11) {
					sensitivity = sensitivity + 3;
				}
				if (Round(accelY, 4) >= 11) {
					sensitivity = sensitivity + 4;
				}
				if (sensitivity < 100) {
					sensitivity = 100;
				}
				if (sensitivity > maxSensitivity) {
					sensitivity = maxSensitivity;
				}
				// 速度大就越来越快
				if (sensitivity > 100 && sensitivity <= 200) {
					carMarker.setPeriod(5);
					periodLevel = 4;
				}
				if (sensitivity > 200 && sensitivity <= 400) {
					carMarker.setPeriod(6);
					periodLevel = 3;
				}
				if (sensitivity > 400 && sensitivity <= 600) {
					carMarker.setPeriod(7);
					periodLevel = 2;
				}
				if (sensitivity > 600 && sensitivity <= 800) {
					carMarker.setPeriod(8);
					periodLevel = 1;
				}
				if (sensitivity > 800 && sensitivity <= 1000) {
					carMarker.setPeriod(9);
					periodLevel = 1;
				}
			}
			if (gameStarted && !gameFinished && pendingMove) {
				// If the car has left the screen and no recentre is running, the camera glides to
				// targetPoint over 1000 ms.
				if (!isPointVisible(carMarker.getPosition()) && !cameraBusy) {
					cameraBusy = true;
					stayCount = 0;
					aMap.animateCamera(
                            CameraUpdateFactory.changeLatLng(targetPoint), 1000,
                            moveCancelCallback);
				}
				// The index advances on trial; stepping past the last point means the route is
				// done, so the index is put back to stay valid. This return skips the reset of
				// sensorBusy, so every later event is ignored.
				pointIndex = pointIndex + 1;
				if (pointIndex >= pathPoints.size()) {
					gameStarted = false;
					gameFinished = true;
					successPopup.showAtLocation(successView,Gravity.CENTER, 0, 0);	
					pointIndex = pointIndex - 1;
					return;
				}
				if (pointIndex < pathPoints.size()) {
					// The new segment's heading gets the same +15 offset, and both wraps keep it
					// within 0 to 360; the < 0 check also lifts the -90 a due-west segment yields.
					targetBearing = (float) calculateBearing(pathPoints.get(pointIndex - 1),pathPoints.get(pointIndex));
					targetBearing = targetBearing + 15;
					if (targetBearing > 360) {
						targetBearing = targetBearing - 360;
					}
					if (targetBearing < 0) {
						targetBearing = targetBearing + 360;
					}
				}
				float cur_bearing = aMap.getCameraPosition().bearing;
				if (cur_bearing > 360) {
					cur_bearing = cur_bearing - 360;
				}
				//如果角度一样 才走
				if (Math.abs(cur_bearing - targetBearing) <= 15) {
					targetPoint = pathPoints.get(pointIndex);
					// The same tilt adjustment runs a second time on an accepted move, this time
					// clamped to 1000. It sets a period one step slower than the first pass and
					// leaves periodLevel as it is.
					if (Round(accelY, 4) > -3 && Round(accelY, 4) < -1) {
						sensitivity = sensitivity - 1;
					}
					if (Round(accelY, 4) > -6 && Round(accelY, 4) <= -3) {
						sensitivity = sensitivity - 2;
					}
					if (Round(accelY, 4) > -11 && Round(accelY, 4) <= -6) {
						sensitivity = sensitivity - 3;
					}
					if (Round(accelY, 4) <= -11) {
						sensitivity = sensitivity - 4;
					}
					if (Round(accelY, 4) > 1 && Round(accelY, 4) < 3) {
						sensitivity = sensitivity + 1;
					}
					if (Round(accelY, 4) >= 3 && Round(accelY, 4) < 6) {
						sensitivity = sensitivity + 2;
					}
					if (Round(accelY, 4) >= 6 && Round(accelY, 4) < 11) {
						sensitivity = sensitivity + 3;
					}
					if (Round(accelY, 4) >= 11) {
						sensitivity = sensitivity + 4;
					}
					if (sensitivity < 100) {
						sensitivity = 100;
					}
					if (sensitivity > 1000) {
						sensitivity = 1000;
					}
					// 速度大就越来越快
					if (sensitivity > 100 && sensitivity <= 200) {
						carMarker.setPeriod(6);
					}
					if (sensitivity > 200 && sensitivity <= 400) {
						carMarker.setPeriod(7);
					}
					if (sensitivity > 400 && sensitivity <= 600) {
						carMarker.setPeriod(8);
					}
					if (sensitivity > 600 && sensitivity <= 800) {
						carMarker.setPeriod(9);
					}
					if (sensitivity > 800 && sensitivity <= 1000) {
						carMarker.setPeriod(10);
					}
					if (cur_bearing >= 0 && cur_bearing < 180) {
						F_MoveCar_E_A(
								new LatLng((targetPoint).latitude,(targetPoint).longitude));
					} else {
						F_MoveCar_E_A(
								new LatLng((targetPoint).latitude,(targetPoint).longitude));
					}
					// Adds the segment's whole metres; the label shows km to one decimal, so 1234
					// m reads "1.2 Km". Speed is metres over the seconds counted by 218, and 0 is
					// shown before the first tick to avoid dividing by zero.
					double distance = AMapUtils.calculateLineDistance(
							pathPoints.get(pointIndex - 1),
							pathPoints.get(pointIndex));
					travelledDistance = travelledDistance + (int) distance;
                    distanceLabel.setText(
                            String.format("%.1f",
                                    Double.valueOf(travelledDistance) / 1000) + " Km");
                    distanceProgress.setProgress(travelledDistance);
					if(elapsedSeconds==0){
						speedLabel.setText( "速度 " + 0.0+ " m/s");
					}else{
						double mSd=(double) travelledDistance/elapsedSeconds;			
						speedLabel.setText("速度 " + String.format("%.1f",mSd) + " m/s");
					}
					stayCount++;
					// && binds tighter than ||, so more than five moves without a recentre starts
					// a new camera glide even when one is already running.
					if (!isPointVisible(targetPoint) && !cameraBusy || stayCount > 5) {
						cameraBusy = true;
						stayCount = 0;
						aMap.animateCamera(
                                CameraUpdateFactory.changeLatLng(targetPoint),
								1000, moveCancelCallback);
					}
					pendingMove = false;
				} else {
					// A misaligned heading undoes the trial step and drops to the slowest
					// settings: sensitivity 1000, period 10 and a drain of 1.
					pointIndex = pointIndex - 1;
					sensitivity = 1000;
					carMarker.setPeriod(10);
					periodLevel = 1;
					pendingMove = false;
				}
			}
			// The previous sample is updated only on processed events, so the next strength value
			// compares against the last sample that passed the 50 ms gate.
			prevAccelX = accelX;
			prevAccelY = accelY;
			prevAccelZ = accelZ;
		}
		sensorBusy = false;
	}

    /**
     * On 5.0 and later the window draws behind a transparent status bar; on 4.4 it falls back to
     * the translucent status flag; older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}

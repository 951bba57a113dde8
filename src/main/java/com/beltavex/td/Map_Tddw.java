/*
 * Shows a group's members as custom AMap markers and keeps them current on a 60-second countdown.
 * Data_JkDxInfo_A results reach refreshHandler, which either rebuilds every marker through
 * F_ReLoadJkDx or, when the member set is unchanged, moves and re-icons each one through
 * F_MoveCar_E_A. Markers are matched to jkList entries only by title, which equals the entry's
 * getStrCh value. Tapping a member marker fills a bottom popup from that entry and starts a
 * Data_GetMyTdSet query whose reply gates the info and call actions. Drive routes from the user's
 * own fix to a member come back asynchronously and are drawn as a textured polyline with start and
 * end markers.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.beltavex.friend.Data_GxSearCh_Cl;
import com.beltavex.user.Data_GetUserInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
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
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.obderen.pub.Item_MapJkInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.tool.PathSmoothTool;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_JkDxInfo_A;
import com.obderen.pub.GPS_GetWzInfo;
import com.obderen.pub.GPS_WzInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own marker-click and location listener: onCreate registers it with the map
 * and with the location client, so onMarkerClick and onLocationChanged run as callbacks from those
 * two objects.
 */
public class Map_Tddw extends Activity implements AMap.OnMarkerClickListener,
		AMapLocationListener {

	private static PowerManager.WakeLock backgroundWakeLock;
	private static PowerManager powerManager;

	private static final String BACKGROUND_LOCATION_TAG = "BackgroundLocation";

	private TextView alarmCountText;
	/**
	 * refreshHandler reads GetClData from this field, not from the message, so each report is
	 * paired with whichever task was assigned here most recently.
	 */
	private Data_JkDxInfo_A refreshTask;
	private GPS_GetWzInfo wzInfoTask;
	/**
	 * The current route's start and end markers and its line. A new drive result and the
	 * clear-route button both remove them before anything else happens.
	 */
	private Marker startMarker;
	private Marker endMarker;
	private Polyline routePolyline;
	private RouteSearch routeSearch;
	public AMapLocationClient mlocationClient;
	private GPS_WzInfo wzInfo;
	private int selectedGj;
	private int selectedGz;
	private PopupWindow moreOptPopup;
	private ImageView backButton;
	private ImageView menuButton;
	private ImageView myLocationButton;
	private ImageView carButton;
	private ImageView clearRouteButton;
	private TextView refreshText;
	private RelativeLayout distanceLayout;
	private TextView distanceText;
	private ImageView mapTypeStandardSelIcon;
	private ImageView mapTypeSatelliteSelIcon;
	private ImageView mapTypeTrafficSelIcon;
	private AlertDialog confirmDialog;
	private RelativeLayout photoLayout;
	private ImageView photoImage;
	private ImageView sexImage;
	private View moreOptView;
	private TextView moreOptJkInfoText;
	private TextView moreOptRouteText;
	private TextView moreOptMessageText;
	private TextView moreOptStudentText;
	private TextView moreOptCallText;
	private ImageView vipCbImage;
	private ImageView vipDjImage;
	private ImageView vipBsImage;
	private TextView onlineTimeText;
	private TextView distanceFromMeText;
	private TextView moreOptNameText;
	private TextView statusText;
	private TextView alarmStatusText;
	private TextView moreOptLocationText;
	private CircleImageView avatarView;
	private EditText jkInfoFlEdit;
	private EditText jkInfoNameEdit;
	private EditText jkInfoStatusEdit;
	private EditText jkInfoTimeEdit;
	private EditText jkInfoLngEdit;
	private EditText jkInfoLatEdit;
	private TextView jkInfoNameLabel;
	private TextView jkInfoTypeLabel;
	private TextView jkInfoLocationText;
	private Ringtone ringtone = null;
	private String deviceBrand = "samsung";
	/**
	 * When non-empty, F_MoveCar_E_A recentres the camera on the member with this name after each
	 * in-place move, keeping the current zoom.
	 */
	private String followName = "";
	private PopupWindow mapTypePopup;
	private ImageView mapTypeStandardBtn;
	private ImageView mapTypeSatelliteBtn;
	private ImageView mapTypeTrafficBtn;
	private TextView mapTypeOkButton;
	private TextView mapTypeCancelButton;
	private MapView mapView = null;
	public AMapLocationClientOption mLocationOption = null;
	private int moveIndex = 0;
	/**
	 * Number of entries the member markers were last built from. Case 5 of refreshHandler compares
	 * it with msg.arg2 to choose between a full rebuild and an in-place update.
	 */
	private int jkCount = 0;
	private int onlineCount = 0;
	private int offlineCount = 0;
	private int alarmCount = 0;
	/**
	 * Name of the last tapped marker. Every action in the member popup looks the member up in
	 * jkList by this name.
	 */
	public String P_Str_MkName = "";
	public int P_I_MkFl = 1;
	private String markerSnippet = "";
	private double markerLatitude = 0.0D;
	private double markerLongitude = 0.0D;
	private int selectedUserId;
	/**
	 * Member markers only. The route start and end markers are kept in their own fields, so title
	 * lookups in this list never hit them.
	 */
	private ArrayList<Marker> jkMarkers = new ArrayList();
	private int unusedCounter = 0;
	private String selectedAvatarUrl;
	private int unusedW = 0;
	private int selectedDxid = 0;
	/**
	 * mapType is the committed map style (0, 1 or 2); mapTypeIndex holds the pick made in the
	 * style popup until its OK button copies it across.
	 */
	private int mapType = 0;
	private int mapTypeIndex = 0;
	private long lastActionTime = 0L;
	/**
	 * Seconds counted since the last automatic or manual refresh, advanced by one on each 215
	 * message and reset to 0 when a refresh starts.
	 */
	private int refreshCountdown = 0;
	private Data_GxSearCh_Cl searchTask;
	public MyApplication AppData;
	private String tdName = "";
	private int tdNo = 0;
	private Data_GetMyTdSet myTdSetTask;
	private Data_GetUserInfo userInfoTask;

	private View mapTypeView;
	private View jkInfoDialogView;
	private PopupWindow photoPopup;
	private View photoView;
	private AudioManager audioManager;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;

	/**
	 * Latest member entries. Right after F_ReLoadJkDx, entry i and marker i in jkMarkers describe
	 * the same member.
	 */
	private ArrayList<Item_MapJkInfo> jkList = new ArrayList();
	/**
	 * Alpha 180 of 255, so about 70% opaque; initMyLocationStyle uses it as the outline of the
	 * my-location circle.
	 */
	private static final int routeStrokeColor = Color.argb(180, 3, 145, 255);
	private static final int locationFillColor = Color.argb(10, 0, 0, 180);
	/**
	 * Raw vertices of the last drive route, from point first and to point last. The distance label
	 * is summed over these, while drawRoutePolyline draws a smoothed copy.
	 */
	private ArrayList<LatLng> routePoints = new ArrayList();
	private LatLng cachedLatLng;
	private LatLng pendingLatLng;
	private int routeStrategy = 0;
	/**
	 * Own position, seeded from AppData in onCreate and overwritten by each accepted fix. It is
	 * the start of every route and is passed to every member query.
	 */
	private double userLatitude;
	private double userLongitude;
	private TextView onlineCountText;
	private TextView offlineCountText;
	private AMap aMap;
	private AMapUtils mapUtils;

	/**
	 * Both are copied from Data_GetMyTdSet in case 11. vipTq 1 blocks the info view and telgxFlag
	 * 0 blocks calling. Until the reply for a newly tapped member arrives they keep their previous
	 * values, which start at 0.
	 */
	private int vipTq = 0;
	private int telgxFlag = 0;

	/**
	 * Its public static fields are looked up by name to turn a string from the member data into a
	 * drawable resource id.
	 */
	private Class reflDrawableClass = R.drawable.class;
	private Field reflDrawableField = null;

	/**
	 * Created while the activity is constructed, so it runs on that thread's Looper; every case
	 * touches views. Codes: 5 periodic result, 215 one-second countdown tick, 51 first full build,
	 * 10 redraw the route, 11 group settings for the tapped member, and 218, 100 or 99 a failure
	 * toast.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 5:
				try {
					// An arg1 of -1 leaves markers, list and counts as they were.
					if (msg.arg1 != -1) {
						// arg2 carries the number of items in the new result. If it differs from
						// the markers on the map, or a name has no marker, everything is rebuilt.
						// Otherwise each existing marker is moved and re-iconed in place by title.
						if (Map_Tddw.this.jkCount != msg.arg2
								|| !Map_Tddw.this.allNamesHaveMarkers(Map_Tddw.this.refreshTask
										.GetClData())) {
							F_ReLoadJkDx();
						} else {
							// An empty result keeps the old jkList and count labels. For example,
							// with jkCount 0 and arg2 0, allNamesHaveMarkers returns true on the
							// empty list, this test fails and nothing on screen changes.
							if (Map_Tddw.this.refreshTask.GetClData().size() > 0) {
								Map_Tddw.this.jkList = Map_Tddw.this.refreshTask
										.GetClData();
								// The state code passed on comes from the first test that matches:
								// getIzxzt 0 gives 1, getIzxzt 1 gives 2, then getIyjzt 1 gives 4,
								// then getICjZt 1 gives 3, and anything else gives 1. For example,
								// getIzxzt 2 with getIyjzt 1 gives 4. F_ReLoadJkDx applies the
								// same order when it creates markers, and the two must stay in
								// step.
								for (int i = 0; i < Map_Tddw.this.jkList.size(); i++) {
									if (Map_Tddw.this.jkList
											.get(i).getIzxzt() == 0) {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												1,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									} else if (Map_Tddw.this.jkList
											.get(i).getIzxzt() == 1) {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												2,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									} else if (Map_Tddw.this.jkList
											.get(i).getIyjzt() == 1) {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												4,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									} else if (Map_Tddw.this.jkList
											.get(i).getICjZt() == 1) {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												3,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									} else if ((Map_Tddw.this.jkList
											.get(i).getICjZt() == 1)
											&& (Map_Tddw.this.jkList
													.get(i).getIyjzt() == 1)) {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												5,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									} else {
										F_MoveCar_E_A(
												Map_Tddw.this.jkList
														.get(i).getStrCh(),
												Map_Tddw.this.jkList
														.get(i).getIfl(),
												Map_Tddw.this.jkList
														.get(i).getIjklx(),
												1,
												Map_Tddw.this.jkList
														.get(i).getLg(),
												Map_Tddw.this.jkList
														.get(i).getIsydl(),
												Map_Tddw.this.jkList
														.get(i).getStrTx(),
												Map_Tddw.this.jkList
														.get(i).getStrPp(),
												Map_Tddw.this.jkList
														.get(i).getIdxid(),
												Map_Tddw.this.jkList
														.get(i).getIdlbjzt(),
												Map_Tddw.this.jkList
														.get(i).getstrVipCb());
									}
								}
								// The counts are recomputed once, after every marker has been
								// moved.
								Map_Tddw.this.updateCountLabels();
							}
						}
					}
				} catch (Exception e) {
				}
				break;
			case 215:
				// Trace: onCreate's first tick moves the countdown from 0 to 1 and shows 59. At
				// count 59 the tick moves it to 60 and shows 0. The next tick finds 60 - 60 = 0,
				// resets the count and starts a refresh. Automatic refreshes are therefore about
				// 61 ticks apart.
				if (60 - Map_Tddw.this.refreshCountdown <= 0) {
					Map_Tddw.this.refreshCountdown = 0;
					// Message code 5 makes the result go through the in-place update path above
					// rather than the full rebuild.
					Map_Tddw.this.refreshTask = new Data_JkDxInfo_A("0", "0",
							"0", Map_Tddw.this.AppData.getstr_Jk_R_TdCy(), "0",
							(int) Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getIUserId(), 0,
							Map_Tddw.this, Map_Tddw.this.refreshHandler, 5,
							Map_Tddw.this.userLatitude,
							Map_Tddw.this.userLongitude,
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getIhycj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getItdcj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getArrHyYj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getArrTdYj(), 0,
							Map_Tddw.this.AppData.getstrQm());
					Map_Tddw.this.refreshTask.start();
					// Both branches reschedule 215, so exactly one tick chain runs from onCreate
					// until onDestroy removes pending messages.
					Map_Tddw.this.refreshHandler
							.sendEmptyMessageDelayed(215, 1000L);
					Map_Tddw.this.refreshText.setText("60秒后刷新");
				} else {
					Map_Tddw.this.refreshCountdown += 1;
					Map_Tddw.this.refreshText.setText(String
							.valueOf(60 - Map_Tddw.this.refreshCountdown)
							+ "秒后刷新");
					Map_Tddw.this.refreshHandler
							.sendEmptyMessageDelayed(215, 1000L);
				}
				break;
			// Sent by the first query started in onCreate, so the map starts from a full build.
			case 51:
				F_ReLoadJkDx();
				break;
			case 10:
				drawRoutePolyline();
				break;
			// Reply to the Data_GetMyTdSet query started in onMarkerClick for the tapped member.
			case 11:
				vipTq = myTdSetTask.getIvipTq();
				telgxFlag = myTdSetTask.getItelgx();
				break;
			// Codes 218, 100 and 99 all show the same query-failed toast and change no state.
			case 218:
			case 100:
			case 99:
				Toast.makeText(Map_Tddw.this, "数据查询失败!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Returns true only if every entry's getStrCh equals the title of some marker. An empty list
	 * gives true. For example, entries A and B with markers A and C give false, because B has no
	 * marker. Each entry scans all markers, so the cost is the product of the two sizes.
	 */
	private boolean allNamesHaveMarkers(ArrayList<Item_MapJkInfo> list) {
		for (Item_MapJkInfo info : list) {
			boolean found = false;
			for (Marker m : this.jkMarkers) {
				if (m.getTitle().equals(info.getStrCh())) {
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * An entry can count as both alarm and online, but online plus offline always equals the
	 * jkList size. For example, entries (getIzxzt 0, getIyjzt 1), (getIzxzt 1) and (getIzxzt 0)
	 * give online 2, offline 1 and alarm 1.
	 */
	private void updateCountLabels() {
		this.alarmCount = 0;
		this.onlineCount = 0;
		this.offlineCount = 0;
		for (Item_MapJkInfo info : this.jkList) {
			if ((info.getICjZt() == 1) || (info.getIyjzt() == 1))
				this.alarmCount += 1;
			if (info.getIzxzt() == 0)
				this.onlineCount += 1;
			else
				this.offlineCount += 1;
		}
		onlineCountText.setText("在线:" + String.valueOf(this.onlineCount) + "人");
		offlineCountText.setText("离线:" + String.valueOf(this.offlineCount) + "人");
		alarmCountText.setText("报警:" + String.valueOf(this.alarmCount) + "人");
	}

	private void playFillAnimation(ImageView img_gzsf) {
		AnimationUtils animationUtils = new AnimationUtils();
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.imgsf);
		// Keeps the view in the animation's end state once it finishes instead of snapping back.
		animation.setFillAfter(true);
		img_gzsf.startAnimation(animation);
	}

	/**
	 * Inflates cl_mapview_item_a, fills it, snapshots it into a bitmap and adds a marker whose
	 * title is the plain nickname; that title is the key for every later lookup. Callers pass
	 * getIsydl as isVip, which picks the default avatar, getIdxid as position, compared with the
	 * leader id, getIdlbjzt as isDubRole, getStrPp as vipLevel and getstrVipCb as dubRole.
	 */
	@SuppressLint("ResourceAsColor")
	private Marker createFriendMarker(String nickname, int gender,
			int onlineStatus, int friendState, LatLng latLng, int isVip,
			String headImageUrl, String vipLevel, int position, int isDubRole,
			String dubRole) {
		LatLng busLatLng = latLng;
		LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
		View markerView = mInflater.inflate(R.layout.cl_mapview_item_a, null);
		ImageView Cl_MapView_A_Img = (ImageView) markerView
				.findViewById(R.id.Cl_MapView_A_Img);
		ImageView Cl_MapView_A_ImgNr = (ImageView) markerView
				.findViewById(R.id.Cl_MapView_A_ImgNr);
		ImageView Cl_MapView_A_ImgCb = (ImageView) markerView
				.findViewById(R.id.Cl_MapView_A_ImgCb);
		TextView Cl_MapView_A_lbl = (TextView) markerView
				.findViewById(R.id.Cl_MapView_A_lbl);
		TextView Cl_MapView_A_lblLx = (TextView) markerView
				.findViewById(R.id.Cl_MapView_A_lblLx);

		// State 1 shows the vipLevel text on a green label, state 2 an offline label, and any
		// other state an alarm label.
		if (friendState == 1) {
			Cl_MapView_A_lblLx.setText(vipLevel);
			Cl_MapView_A_lblLx
					.setBackgroundResource(R.drawable.textview_yj_menu_green);
		} else if (friendState == 2) {
			Cl_MapView_A_lblLx.setText("离线");
			Cl_MapView_A_lblLx
					.setBackgroundResource(R.drawable.textview_yj_menu_org1);
		} else {
			Cl_MapView_A_lblLx.setText("报警");
			Cl_MapView_A_lblLx
					.setBackgroundResource(R.drawable.textview_yj_menu_redb);
		}

		// Integer.valueOf parses the stored leader id string; a string that is not a decimal
		// integer throws NumberFormatException out of this method.
		if (position == Integer
				.valueOf(this.AppData.getstr_jk_R_TdCjrId()).intValue()) {
			Cl_MapView_A_lbl.setTextColor(Color.RED);
			Cl_MapView_A_lbl.setText(nickname + "(团长)");
		} else {
			Cl_MapView_A_lbl.setTextColor(Color.BLACK);
			Cl_MapView_A_lbl.setText(nickname);
		}

		// Entries with a role flag get the role colour instead of black; the leader stays red.
		if (isDubRole > 0) {
			Cl_MapView_A_lbl.setTextColor(position == Integer.valueOf(this.AppData.getstr_jk_R_TdCjrId()).intValue() ? -65536 : Color.rgb(214, 0, 57));
			if (dubRole.equals("")) {
				Cl_MapView_A_ImgCb.setVisibility(View.GONE);
			} else {
				try {
					// 按名称从 drawable 资源中取图标
					Field field = this.reflDrawableClass.getField(dubRole);
					// getInt on a static field ignores its object argument, so passing the name
					// string works. A name without a matching public field throws, and the catch
					// hides the badge.
					int sourceID = field.getInt(field.getName());
					Cl_MapView_A_ImgCb.setImageResource(sourceID);
				} catch (Exception e) {
					Cl_MapView_A_ImgCb.setVisibility(View.GONE);
				}
			}
		} else {
			// -65536 and -16777216 are the ARGB ints of Color.RED and Color.BLACK, so this leaves
			// the leader red and everyone else black.
			Cl_MapView_A_lbl.setTextColor(position == Integer.valueOf(this.AppData.getstr_jk_R_TdCjrId()).intValue() ? -65536 : -16777216);
			Cl_MapView_A_ImgCb.setVisibility(View.GONE);
		}

		// An empty URL falls back to a bundled avatar chosen by the isVip argument: 0 gives
		// t_myinfo_tx_mr and anything else t_myinfo_tx_mr_gril.
		if (headImageUrl.equals("")) {
			if (isVip == 0)
				Cl_MapView_A_ImgNr
						.setImageResource(R.drawable.t_myinfo_tx_mr);
			else
				Cl_MapView_A_ImgNr
						.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
		} else {
			// The bitmap is taken right after this call, so it holds whatever the image view shows
			// at that moment, such as the loading placeholder or an image already in the loader's
			// memory cache.
			loadImage(headImageUrl, Cl_MapView_A_ImgNr);
		}

		// State 1 to 5 picks the pin image; any other value leaves the layout's own image.
		switch (friendState) {
		case 1:
			Cl_MapView_A_Img.setImageResource(R.drawable.jk_05);
			break;

		case 2:
			Cl_MapView_A_Img.setImageResource(R.drawable.jk_0611);
			break;

		case 3:
			Cl_MapView_A_Img.setImageResource(R.drawable.jk_02);
			break;

		case 4:
			Cl_MapView_A_Img.setImageResource(R.drawable.jk_09);
			break;

		case 5:
			Cl_MapView_A_Img.setImageResource(R.drawable.jk_03);
		}

		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(markerView));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(busLatLng);
		markerOptions.title(nickname);
		markerOptions.icon(icon);
		// Each marker this class adds sets a snippet, and onMarkerClick calls toString on it.
		markerOptions.snippet("好友");
		markerOptions.draggable(false);
		return this.aMap.addMarker(markerOptions);

	}

	/**
	 * Draws the title inside the gg_mark2 layout and adds a non-draggable marker. createAdMarker3
	 * and createAdMarker4 differ only in the layout they inflate.
	 */
	private Marker createAdMarker2(String title, LatLng latLng,
			String snippet) {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View markerView = inflater.inflate(R.layout.gg_mark2, null);
		TextView Gg_Mark_txt = (TextView) markerView
				.findViewById(R.id.Gg_Mark_txt);
		Gg_Mark_txt.setText(title);
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(markerView));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title(title);
		markerOptions.snippet(snippet);
		markerOptions.icon(icon);
		markerOptions.draggable(false);
		return this.aMap.addMarker(markerOptions);
	}

	/**
	 * Used for the route's start marker, titled "起".
	 */
	private Marker createAdMarker3(String title, LatLng latLng,
			String snippet) {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View markerView = inflater.inflate(R.layout.gg_mark3, null);
		TextView Gg_Mark_txt = (TextView) markerView
				.findViewById(R.id.Gg_Mark_txt);
		Gg_Mark_txt.setText(title);
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(markerView));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title(title);
		markerOptions.snippet(snippet);
		markerOptions.icon(icon);
		markerOptions.draggable(false);
		return this.aMap.addMarker(markerOptions);
	}

	/**
	 * Used for the route's end marker, titled "终".
	 */
	private Marker createAdMarker4(String title, LatLng latLng,
			String snippet) {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View markerView = inflater.inflate(R.layout.gg_mark4, null);
		TextView Gg_Mark_txt = (TextView) markerView
				.findViewById(R.id.Gg_Mark_txt);
		Gg_Mark_txt.setText(title);
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromBitmap(viewToBitmap(markerView));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title(title);
		markerOptions.snippet(snippet);
		markerOptions.icon(icon);
		markerOptions.draggable(false);
		return this.aMap.addMarker(markerOptions);
	}

	private void drawRoutePolyline() {
		// Removing the old line first keeps only one route line on the map; the route callback
		// also removes it before calling here.
		if (this.routePolyline != null) {
			this.routePolyline.remove();
		}
		PathSmoothTool pathSmoothTool = new PathSmoothTool();
		// The line is built from what PathSmoothTool.pathOptimize returns for routePoints at
		// intensity 4, so the drawn line can differ from the points the distance was summed over.
		pathSmoothTool.setIntensity(4);
		List<LatLng> pathoptimize = pathSmoothTool
				.pathOptimize(this.routePoints);
		// One custom texture, map_alr_night, is registered, and the single index 0 refers to it.
		ArrayList textureList = new ArrayList();
		BitmapDescriptor bt = BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night);
		textureList.add(bt);
		ArrayList textureIndex = new ArrayList();
		textureIndex.add(Integer.valueOf(0));
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.addAll(pathoptimize);
		polylineOptions.color(-65536);
		polylineOptions.zIndex(10.0F);
		polylineOptions.width(20.0F);
		polylineOptions.setCustomTextureList(textureList);
		polylineOptions.setCustomTextureIndex(textureIndex);
		this.routePolyline = this.aMap.addPolyline(polylineOptions);
		// Raised to 100 after adding, overriding the 10 given in the options.
		this.routePolyline.setZIndex(100.0F);
	}

	/**
	 * Moves instantly, without animation. Callers pass the current zoom so the camera only
	 * recentres.
	 */
	private void moveCameraTo(LatLng latLng, float zoom) {
		this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
				zoom));
	}

	/**
	 * From API 23 on, a missing CALL_PHONE grant starts a request with code 101 and returns false,
	 * so the current tap ends. The call dialog appears only on a later tap once the grant is held.
	 */
	private boolean checkCallPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = { "android.permission.CALL_PHONE" };
			if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions, 101);
				return false;
			}
		}
		return true;
	}

	/**
	 * Inflates a fresh layout on every call, so the jkInfo fields always refer to the newest
	 * dialog's views. position must be a valid index into jkList.
	 */
	private void showJkInfoDialog(int position, int type) {
		this.jkInfoDialogView = null;
		this.jkInfoDialogView = LayoutInflater.from(this).inflate(
				R.layout.map_cl_jkinfo_td, null);
		this.jkInfoTypeLabel = ((TextView) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_lblFl));
		this.jkInfoFlEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtFl));
		this.jkInfoNameLabel = ((TextView) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_lblName));
		this.jkInfoNameEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtName));
		this.jkInfoStatusEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtClZt));
		this.jkInfoTimeEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtSj));
		this.jkInfoLngEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtJd));
		this.jkInfoLatEdit = ((EditText) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtWd));
		this.jkInfoLocationText = ((TextView) this.jkInfoDialogView
				.findViewById(R.id.Map_Cl_JkInfo_Td_txtWz));
		Item_MapJkInfo info = this.jkList.get(position);
		this.jkInfoNameLabel.setText("姓名");
		this.jkInfoTypeLabel.setText("类型");
		this.jkInfoFlEdit.setText(info.getStrPp());
		this.jkInfoNameEdit.setText(info.getStrCh());
		if (info.getIzxzt() == 0) {
			this.jkInfoStatusEdit.setText("在线");
		} else {
			this.jkInfoStatusEdit.setText("离线");
		}
		this.jkInfoTimeEdit.setText(info.getStrSxSj());
		this.jkInfoLngEdit.setText(String
				.valueOf((info.getLg()).longitude));
		this.jkInfoLatEdit.setText(String
				.valueOf((info.getLg()).latitude));
		this.jkInfoLocationText.setText("");
		// GPS_WzInfo is handed the location text cleared just above, together with the member's
		// LatLng, and F_GetWz is started on it.
		this.wzInfo = new GPS_WzInfo(this.jkInfoLocationText,
				this.jkList.get(position).getLg(),
				this, 0);
		this.wzInfo.F_GetWz();

		this.confirmDialog = new AlertDialog.Builder(this)
				.setTitle("监控信息查阅")
				.setView(this.jkInfoDialogView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Map_Tddw.this.confirmDialog.dismiss();
							}
						}).create();
		this.confirmDialog.show();
		// The member popup closes once the dialog is showing.
		this.moreOptPopup.dismiss();
	}

	private void loadImage(String url, ImageView imageView) {
		// The loading and failure images are both the default avatar, so a bad URL looks like a
		// member without a photo. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, imageView,
				options);
	}

	private void playSound(int resId) {
		// Stops a sound that is still playing before the next one is created, so two sounds never
		// overlap.
		if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
			this.mediaPlayer.stop();
		}
		this.mediaPlayer = MediaPlayer.create(this, resId);
		this.mediaPlayer.setLooping(false);
		this.mediaPlayer.start();
	}

	private void vibrate6() {
		this.vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		// A 1 millisecond pulse.
		this.vibrator.vibrate(1L);
	}

	/**
	 * Request code 12. onActivityResult reacts to result codes 15 and 155 whatever the request
	 * code was.
	 */
	private void startSearchActivity() {
		Intent intent = new Intent();
		intent.putExtra("tdno", tdNo);
		intent.setClass(this, Map_SearCh_JkDx_Td.class);
		startActivityForResult(intent, 12);
	}

	/**
	 * Sorts the caller's array in place, then counts positions whose value a binary search finds
	 * at that same position. For example, {3.0, 1.0, 2.0} sorts to {1.0, 2.0, 3.0}, each search
	 * lands on its own index, and the result is 3.
	 */
	private int countDistinct(double[] values) {
		Arrays.sort(values);
		int i = 0;
		for (int j = 0; j < values.length; j++) {
			if (Arrays.binarySearch(values, values[j]) == j)
				i++;
		}
		return i;
	}

	private Bitmap viewToBitmap(View view) {
		// Mode 0 is MeasureSpec.UNSPECIFIED, so the size 1 is ignored and the view measures to its
		// content. Measure and layout have to happen before the drawing cache can be built for a
		// view that is not attached.
		view.measure(
				View.MeasureSpec.makeMeasureSpec(1, 0),
				View.MeasureSpec.makeMeasureSpec(1, 0));
		view.layout(0, 0, view.getMeasuredWidth(),
				view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void initLocation() {
		try {
			// If the constructor throws, the catch skips everything after it and mlocationClient
			// stays null, which onDestroy checks.
			this.mlocationClient = new AMapLocationClient(this);
			AMapLocationClient.updatePrivacyShow(this, true, true);
			AMapLocationClient.updatePrivacyAgree(this, true);
			// Turns on the map's own location layer, styled by initMyLocationStyle further down.
			this.aMap.setMyLocationEnabled(true);
			this.mLocationOption = new AMapLocationClientOption();
			this.mLocationOption.setNeedAddress(true);
			this.mlocationClient.setLocationListener(this);
			this.mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			this.mLocationOption.setSensorEnable(true);
			// Continuous updates every 10 000 ms with location caching off; each fix goes to
			// onLocationChanged because the listener was set to this activity.
			this.mLocationOption.setOnceLocation(false);
			this.mLocationOption.setLocationCacheEnable(false);
			this.mLocationOption.setInterval(10000L);
			this.mlocationClient.setLocationOption(this.mLocationOption);
			initMyLocationStyle();
			this.mlocationClient.startLocation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Counts polygon edges that a ray from the point toward larger longitude crosses, using LatLng
	 * latitude as y and longitude as x. A failure inside, such as a null polygon, is caught and
	 * the result stays 0.
	 */
	private int isPointInPolygon(double lat, double lng,
			ArrayList<LatLng> polygon) {
		int j = 0;
		try {
			int i = 0;
			for (int k = 0;; k++) {
				if (k >= polygon.size()) {
					if (i == 0) {
						j = 1;
					} else {
						j = 0;
						if (i % 2 > 0)
							j = 1;
					}
					break;
				}
				int m = 0;
				// The last vertex pairs with the first, closing the polygon.
				if (k == polygon.size() - 1) {
					m = 0;
				} else {
					m = k + 1;
				}
				// Edges with equal latitudes at both ends are skipped, which keeps the division
				// below from dividing by zero.
				if ((polygon.get(k)).latitude != (polygon
						.get(m)).latitude) {
					// An edge counts when the latitude lies in its half-open latitude range and
					// the point's longitude is below the edge's longitude at that latitude. Trace
					// for square (0,0), (2,0), (2,2), (0,2) and point (1,1): edge 1 meets at
					// longitude 0, not counted; edge 3 meets at longitude 2, counted; the other
					// two edges are horizontal. The count is 1, odd, giving 1.
					if ((((lat >= (polygon.get(k)).latitude) && (lat < (polygon
							.get(m)).latitude))
							|| ((lat >= (polygon.get(m)).latitude)
									&& (lat < (polygon.get(k)).latitude))) && (lng < ((polygon
										.get(m)).longitude
									- (polygon
											.get(k)).longitude)
									* (lat - (polygon
											.get(k)).latitude)
									/ ((polygon
											.get(m)).latitude - (polygon
											.get(k)).latitude)
									+ (polygon
											.get(k)).longitude)) {
						i++;
					}
				}
			}
		} catch (Exception e) {
		}
		return j;
	}

	private void initMyLocationStyle() {
		// The outline uses routeStrokeColor and the fill locationFillColor, alpha 10 of 255 and
		// nearly transparent. Its 10 000 ms interval matches the location client's interval.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(routeStrokeColor);
		myLocationStyle.strokeWidth(5.0F);
		myLocationStyle.radiusFillColor(locationFillColor);
		myLocationStyle.myLocationType(5);
		myLocationStyle.interval(10000L);
		this.aMap.setMyLocationStyle(myLocationStyle);
	}

	// 路径规划
	public void F_LjGh(LatLonPoint startPoint, LatLonPoint endPoint) {
		// A null start shows a toast and plans nothing.
		if (startPoint == null) {
			Toast.makeText(this, "起点未设置！", Toast.LENGTH_LONG).show();
			return;
		}
		if (endPoint == null) {
			Toast.makeText(this, "终点未设置！", Toast.LENGTH_LONG).show();
		}

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		RouteSearch.DriveRouteQuery query = null;
		// Drive mode 0 with no via points, no avoid polygons and an empty avoid-road string.
		query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
				null, "");
		// Asynchronous: the result arrives in onDriveRouteSearched, set up in onCreate, which
		// draws the route.
		this.routeSearch.calculateDriveRouteAsyn(query);
	}

	// 更新已有监控对象标记的位置和图标
	@SuppressLint("ResourceAsColor")
	public void F_MoveCar_E_A(String strCh, int ifl, int ijklx, int izxzt,
			LatLng latLng, int isydl, String headImageUrl, String strPp,
			int idxid, int istd, String vipCb) {
		// Finds the first marker whose title equals strCh. With no match nothing is redrawn and
		// only the follow check at the end runs; with duplicate names only the first marker is
		// ever updated.
		int i = 0;
		Marker marker = null;

		i = 0;
		while (true) {
			if (i >= this.jkMarkers.size()) {
				i = 0;
				break;
			}
			if (this.jkMarkers.get(i).getTitle().equals(strCh)) {
				marker = this.jkMarkers.get(i);
				break;
			}
			i += 1;
		}

		if (marker != null) {
			// The marker jumps straight to the new position, with no animation.
			marker.setPosition(latLng);

			LayoutInflater mInflater = LayoutInflater
					.from(getApplicationContext());
			View markerView = mInflater.inflate(R.layout.cl_mapview_item_a, null);
			ImageView Cl_MapView_A_Img = (ImageView) markerView
					.findViewById(R.id.Cl_MapView_A_Img);
			ImageView Cl_MapView_A_ImgNr = (ImageView) markerView
					.findViewById(R.id.Cl_MapView_A_ImgNr);
			ImageView Cl_MapView_A_ImgCb = (ImageView) markerView
					.findViewById(R.id.Cl_MapView_A_ImgCb);
			TextView Cl_MapView_A_lbl = (TextView) markerView
					.findViewById(R.id.Cl_MapView_A_lbl);
			TextView Cl_MapView_A_lblLx = (TextView) markerView
					.findViewById(R.id.Cl_MapView_A_lblLx);

			// The role colour is set first and the leader test below overrides it with red, the
			// same final colours createFriendMarker gives.
			if (istd > 0) {
				Cl_MapView_A_lbl.setTextColor(Color.rgb(214, 0, 57));
				if (vipCb.equals(""))
					Cl_MapView_A_ImgCb.setVisibility(View.GONE);
				else {
					try {
						Field field = reflDrawableClass.getField(vipCb);
						int sourceID = field.getInt(field.getName());
						Cl_MapView_A_ImgCb.setImageResource(sourceID);
					} catch (Exception e) {
						Cl_MapView_A_ImgCb.setVisibility(View.GONE);
					}
				}
			} else {
				Cl_MapView_A_lbl.setTextColor(Color.BLACK);
				Cl_MapView_A_ImgCb.setVisibility(View.GONE);
			}

			if (idxid == Integer.valueOf(this.AppData.getstr_jk_R_TdCjrId()).intValue()) {
				Cl_MapView_A_lbl.setTextColor(Color.RED);
				// The "(团长)" suffix goes only into the drawn label; the marker title stays the
				// plain name, so later lookups still match strCh.
				Cl_MapView_A_lbl.setText(marker.getTitle() + "(团长)");
			} else {
				Cl_MapView_A_lbl.setText(marker.getTitle());
			}
			if (headImageUrl.equals("")) {
				if (isydl == 0)
					Cl_MapView_A_ImgNr
							.setImageResource(R.drawable.t_myinfo_tx_mr);
				else
					Cl_MapView_A_ImgNr
							.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			} else {
				loadImage(headImageUrl, Cl_MapView_A_ImgNr);
			}

			// State 1 shows strPp on a green label and state 2 an offline label; every other state
			// shows the alarm label.
			if (izxzt == 1) {
				Cl_MapView_A_lblLx.setText(strPp);
				Cl_MapView_A_lblLx
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
			} else if (izxzt == 2) {
				Cl_MapView_A_lblLx.setText("离线");
				Cl_MapView_A_lblLx
						.setBackgroundResource(R.drawable.textview_yj_menu_org1);
			} else {
				Cl_MapView_A_lblLx.setText("报警");
				Cl_MapView_A_lblLx
						.setBackgroundResource(R.drawable.textview_yj_menu_redb);
			}

			switch (izxzt) {
			case 1:
				Cl_MapView_A_Img.setImageResource(R.drawable.jk_05);
				break;
			case 2:
				Cl_MapView_A_Img.setImageResource(R.drawable.jk_0611);
				break;
			case 3:
				Cl_MapView_A_Img.setImageResource(R.drawable.jk_02);
				break;
			case 4:
				Cl_MapView_A_Img.setImageResource(R.drawable.jk_09);
				break;
			case 5:
				Cl_MapView_A_Img.setImageResource(R.drawable.jk_03);
			}

			// The state code is kept on the marker as a string, and the icon is swapped for a
			// fresh snapshot. i still holds the index of the found marker here.
			this.jkMarkers.get(i)
					.setObject(String.valueOf(izxzt));
			this.jkMarkers.get(i)
					.setIcon(BitmapDescriptorFactory
							.fromBitmap(viewToBitmap(markerView)));
		}

		// A strCh equal to followName recentres the camera on the new position, keeping the zoom.
		if ((!this.followName.equals(""))
				&& (strCh.equals(this.followName)))
			moveCameraTo(latLng, this.aMap.getCameraPosition().zoom);
	}

	public void F_ReLoadJkDx() {
		// Takes the list straight from the latest refreshTask, which both the first query and the
		// periodic query report into.
		this.jkList = this.refreshTask.GetClData();
		// Recorded so case 5 can tell when the number of entries changes.
		this.jkCount = this.jkList.size();

		// Each marker is removed from the map before the list is cleared; clearing alone would
		// leave the old markers drawn.
		for (int j = 0; j < jkMarkers.size(); j++) {
			jkMarkers.get(j).remove();
		}
		jkMarkers.clear();
		Marker marker = null;
		// Entries are walked in list order and each branch adds exactly one marker, so marker i
		// matches entry i. The state codes follow the same first-match order as case 5.
		for (int i = 0; i < this.jkList.size(); i++) {
			if (this.jkList.get(i).getIzxzt() == 0) {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 1,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			} else if (this.jkList.get(i).getIzxzt() == 1) {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 2,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			} else if (this.jkList.get(i).getIyjzt() == 1) {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 4,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			} else if (this.jkList.get(i).getICjZt() == 1) {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 3,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			} else if ((this.jkList.get(i).getICjZt() == 1)
					&& (this.jkList.get(i).getIyjzt() == 1)) {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 5,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			} else {
				marker = createFriendMarker(
						this.jkList.get(i).getStrCh(),
						this.jkList.get(i).getIfl(),
						this.jkList.get(i).getIjklx(), 1,
						this.jkList.get(i).getLg(),
						this.jkList.get(i).getIsydl(),
						this.jkList.get(i).getStrTx(),
						this.jkList.get(i).getStrPp(),
						this.jkList.get(i).getIdxid(),
						this.jkList.get(i).getIdlbjzt(),
						this.jkList.get(i).getstrVipCb());
				this.jkMarkers.add(marker);
			}
		}
		updateCountLabels();
	}

	public void F_ViewJkInfo() {
		// A name not found in jkList falls back to index 0, the first member; with an empty list
		// showJkInfoDialog's get(0) throws.
		int i = 0;
		for (int j = 0; j < this.jkList.size(); j++) {
			if (this.jkList.get(j).getStrCh().equals(
					this.P_Str_MkName)) {
				i = j;
				break;
			}
		}
		showJkInfoDialog(i, 3);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int i = 0;
		double lat;
		double lng;
		// Result 15 plans a route from the own fix to the member named in the "jkdx" extra. A name
		// not found gives an end point of (0,0).
		if (resultCode == 15) {
			this.P_Str_MkName = data.getStringExtra("jkdx");
			i = 0;
			while (true) {
				if (i >= this.jkList.size()) {
					i = 0;
					lng = 0;
					lat = 0;
					break;
				}
				if (this.jkList.get(i).getStrCh().equals(
						this.P_Str_MkName)) {
					lat = this.jkList.get(i).getLg().latitude;
					lng = this.jkList.get(i).getLg().longitude;
					break;
				}
				i++;
			}
			LatLonPoint startPoint = new LatLonPoint(this.userLatitude,
					this.userLongitude);
			LatLonPoint endPoint = new LatLonPoint(lat, lng);
			this.routeStrategy = 10;
			F_LjGh(startPoint, endPoint);
		}

		// Result 155 only recentres on the named member at the current zoom; an unknown name does
		// nothing.
		if (resultCode == 155) {
			String mkname = data.getStringExtra("jkdx");
			for (i = 0; i < this.jkList.size(); i++) {
				if (this.jkList.get(i).getStrCh().equals(
						mkname)) {
					moveCameraTo(this.jkList.get(i).getLg(),
							this.aMap.getCameraPosition().zoom);
					return;
				}
			}
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(R.layout.main_dwmap);
		// Everything below reads getP_MyInfo().get(0), so that list must hold at least one entry
		// before this activity starts.
		this.AppData = ((MyApplication) getApplication());

		setStatusBarFullTransparent();
		// From API 23 on this replaces the whole flag set from setStatusBarFullTransparent,
		// dropping LAYOUT_STABLE, and asks for dark status-bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// The key is chosen before the MapView is created further down; a stored key wins over the
		// built-in one.
		if (this.AppData.getstrGdApiKey().equals(""))
			MapsInitializer.setApiKey("YOUR_AMAP_API_KEY");
		else
			MapsInitializer.setApiKey(this.AppData.getstrGdApiKey());

		// The map and search SDKs are told the privacy notice was shown and agreed before MapView
		// and RouteSearch are created below.
		MapsInitializer.updatePrivacyShow(this, true, true);
		MapsInitializer.updatePrivacyAgree(this, true);
		ServiceSettings.updatePrivacyShow(this, true, true);
		ServiceSettings.updatePrivacyAgree(this, true);

		Intent startIntent = getIntent();
		this.tdName = startIntent.getStringExtra("tdname");
		this.tdNo = startIntent.getIntExtra("tdno", 0);

		// getUserDx is used as latitude and getUserDy as longitude, here and wherever a LatLng is
		// built from them.
		this.userLatitude = this.AppData.getP_MyInfo().get(0)
				.getUserDx();
		this.userLongitude = this.AppData.getP_MyInfo().get(0)
				.getUserDy();

		this.onlineCountText = ((TextView) findViewById(R.id.Main_DwMap_lblZxSl));
		this.offlineCountText = ((TextView) findViewById(R.id.Main_DwMap_lblLxSl));
		this.alarmCountText = ((TextView) findViewById(R.id.Main_DwMap_lblBjSl));

		// The online, offline and alarm count labels all open the same member search.
		this.onlineCountText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.startSearchActivity();
			}
		});

		this.offlineCountText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.startSearchActivity();
			}
		});

		this.alarmCountText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.startSearchActivity();
			}
		});

		try {

			ServiceSettings.updatePrivacyShow(this, true, true);
			ServiceSettings.updatePrivacyAgree(this, true);
			// RouteSearch's constructor declares AMapException; the privacy flags are repeated
			// just before it.
			this.routeSearch = new RouteSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}

		//回调获取路线查询
		this.routeSearch
				.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
					// Only drive routes are requested, so the bus, ride and walk callbacks do
					// nothing.
					public void onBusRouteSearched(
							BusRouteResult result,
							int errorCode) {
					}

					public void onDriveRouteSearched(
							DriveRouteResult result,
							int errorCode) {
						double distance = 0.0D;
						LatLng latLng = null;
						// 1000 is the AMap services success code; any other code, or a result
						// without paths, shows the failure toast.
						if (errorCode == 1000) {
							if ((result != null)
									&& (result
											.getPaths() != null)
									&& (result
											.getPaths().size() > 0)) {
								// The points are rebuilt from scratch: the query's from point,
								// every polyline vertex of every step of the first path, then the
								// query's to point.
								Map_Tddw.this.routePoints.clear();
								latLng = new LatLng(
										result
												.getDriveQuery()
												.getFromAndTo().getFrom()
												.getLatitude(),
										result
												.getDriveQuery()
												.getFromAndTo().getFrom()
												.getLongitude());
								Map_Tddw.this.routePoints.add(latLng);
								for (int i = 0; i < result
										.getPaths().get(0).getSteps().size(); i++) {
									for (int j = 0; j < result
											.getPaths().get(0).getSteps()
											.get(i).getPolyline().size(); j++) {
										latLng = new LatLng(
												result
														.getPaths().get(0)
														.getSteps().get(i)
														.getPolyline().get(j)
														.getLatitude(),
												result
														.getPaths().get(0)
														.getSteps().get(i)
														.getPolyline().get(j)
														.getLongitude());
										Map_Tddw.this.routePoints
												.add(latLng);
									}
								}
								latLng = new LatLng(
										result
												.getDriveQuery().getFromAndTo()
												.getTo().getLatitude(),
										result
												.getDriveQuery().getFromAndTo()
												.getTo().getLongitude());
								Map_Tddw.this.routePoints.add(latLng);
								distance = 0.0D;
								// Sums the straight-line metres between each pair of neighbours, n
								// - 1 segments for n points. For example, segments of 1200 m and
								// 800.5 m give 2000.5 m.
								for (int i = 0; i < Map_Tddw.this.routePoints
										.size(); i++) {
									if (i < Map_Tddw.this.routePoints.size() - 1) {
										distance = distance
												+ AMapUtils
														.calculateLineDistance(
																Map_Tddw.this.routePoints
																		.get(i),
																Map_Tddw.this.routePoints
																		.get(i + 1));
									}
								}
								Map_Tddw.this.distanceLayout
										.setVisibility(View.VISIBLE);
								// Metres are shown as kilometres with two decimals, so 2000.5
								// becomes "2.00 公里".
								Map_Tddw.this.distanceText.setText(String
										.format("%.2f", new Object[] { Double
												.valueOf(distance / 1000.0D) })
										+ " 公里");
								// The old start and end markers and line are removed before new
								// ones are added, so only one route is ever shown.
								if (Map_Tddw.this.startMarker != null)
									Map_Tddw.this.startMarker.remove();
								if (Map_Tddw.this.endMarker != null)
									Map_Tddw.this.endMarker.remove();
								if (Map_Tddw.this.routePolyline != null)
									Map_Tddw.this.routePolyline.remove();
								Map_Tddw.this.startMarker = Map_Tddw.this
										.createAdMarker3(
												"起",
												Map_Tddw.this.routePoints
														.get(0), "起点");
								Map_Tddw.this.endMarker = Map_Tddw.this
										.createAdMarker4(
												"终",
												Map_Tddw.this.routePoints
														.get(Map_Tddw.this.routePoints
																.size() - 1), "终点");
								Map_Tddw.this.drawRoutePolyline();
							} else {
								Toast.makeText(Map_Tddw.this, "路径规划失败,请重新规划!",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(Map_Tddw.this, "路径规划失败,请重新规划!",
									Toast.LENGTH_LONG).show();
						}
					}

					public void onRideRouteSearched(
							RideRouteResult result,
							int errorCode) {
					}

					public void onWalkRouteSearched(
							WalkRouteResult result,
							int errorCode) {
					}
				});

		this.moreOptView = inflater.inflate(R.layout.cl_moreopt,
				null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
		this.moreOptPopup = new PopupWindow(this.moreOptView, -1, -2);
		this.moreOptPopup.setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or the back
		// key.
		this.moreOptPopup.setBackgroundDrawable(new BitmapDrawable());

		// 查看好友信息
		this.moreOptJkInfoText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtJkXx));
		// 导航至此
		this.moreOptRouteText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtXz));
		// 发送站内信
		this.moreOptMessageText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtBj));
		this.moreOptStudentText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtZy));
		// 致电
		this.moreOptCallText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtDw));

		this.vipCbImage = ((ImageView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_ImgVipCb));
		this.vipDjImage = ((ImageView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_ImgVipDj));
		this.vipBsImage = ((ImageView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_ImgVipBs));

		this.onlineTimeText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtSj));
		this.distanceFromMeText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtSd));
		this.moreOptNameText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtName));
		this.statusText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtZt));
		this.alarmStatusText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_lblBjZt));
		this.moreOptLocationText = ((TextView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_txtWz));
		this.avatarView = ((CircleImageView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_ImgTx));
		this.sexImage = ((ImageView) this.moreOptView
				.findViewById(R.id.Cl_MoreOpt_ImgSex));

		this.moreOptJkInfoText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// vipTq comes from the group-settings reply for the tapped member; 1 blocks the
				// info dialog.
				if (Map_Tddw.this.vipTq == 1) {
					Toast.makeText(Map_Tddw.this, "此团员已开启VIP隐私特权，无法查阅!",
							Toast.LENGTH_LONG).show();
				} else {
					Map_Tddw.this.F_ViewJkInfo();
					Map_Tddw.this.moreOptPopup.dismiss();
				}
			}
		});

		this.moreOptCallText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// telgxFlag 0, also from that reply, blocks calling.
				if (Map_Tddw.this.telgxFlag == 0) {
					Toast.makeText(Map_Tddw.this, "此团员未公开联系电话，无法拨打!",
							Toast.LENGTH_LONG).show();
				} else {
					if (!Map_Tddw.this.checkCallPermission())
						return;
					Map_Tddw.this.confirmDialog = new AlertDialog.Builder(Map_Tddw.this)
							.setTitle("致电")
							.setMessage("您确定要给好友致电吗?")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											int i = 0;
											for (i = 0;; i++) {
												// If no list entry has the clicked title, the
												// index falls back to 0 and the first entry is
												// used. An empty list throws here.
												if (i >= Map_Tddw.this.jkList.size()) {
													i = 0;
													break;
												} else if (Map_Tddw.this.jkList
														.get(i).getStrCh().equals(
														Map_Tddw.this.P_Str_MkName)) {
													break;
												}
											}

											Intent intent = new Intent();
											// ACTION_CALL dials at once, without a confirmation
											// screen, which is why the dialog above asks first and
											// CALL_PHONE is checked. The number is the member's
											// getStrSbh.
											intent = new Intent(
													"android.intent.action.CALL");
											intent
													.setData(Uri
															.parse("tel:"
																	+ Map_Tddw.this.jkList
																			.get(i)
																			.getStrSbh()));
											Map_Tddw.this.startActivityForResult(
													intent, 1);
										}
									})
							.setNegativeButton("取消", null).create();
					Map_Tddw.this.confirmDialog.show();
				}
			}
		});

		// 导航至此
		this.moreOptRouteText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.moreOptPopup.dismiss();
				// Coordinates stay 0 when the name is not found, so the route then ends at (0,0).
				double lat = 0;
				double lng = 0;
				for (int i = 0;; i++) {
					if (i >= Map_Tddw.this.jkList.size()) {
						break;
					} else if (Map_Tddw.this.jkList.get(i)
							.getStrCh().equals(Map_Tddw.this.P_Str_MkName)) {
						lat = Map_Tddw.this.jkList.get(i)
								.getLg().latitude;
						lng = Map_Tddw.this.jkList.get(i)
								.getLg().longitude;
						break;
					}
				}
				// The route starts at the own fix from the last accepted location update.
				LatLonPoint startPoint = new LatLonPoint(
						Map_Tddw.this.userLatitude, Map_Tddw.this.userLongitude);
				LatLonPoint endPoint = new LatLonPoint(lat, lng);
				Map_Tddw.this.routeStrategy = 10;
				Map_Tddw.this.F_LjGh(startPoint, endPoint);
				Map_Tddw.this.moreOptPopup.dismiss();
			}
		});

		// 查看好友头像大图
		this.avatarView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A name not found falls back to the first member; an empty list throws at the get
				// below.
				int i = 0;
				for (i = 0;; i++) {
					if (i >= Map_Tddw.this.jkList.size()) {
						i = 0;
						break;
					} else if (Map_Tddw.this.jkList.get(i)
							.getStrCh().equals(Map_Tddw.this.P_Str_MkName)) {
						break;
					}
				}
				// An empty avatar URL falls back to a default picture chosen by isydl; either
				// goes into the full-size photo popup.
				if (Map_Tddw.this.jkList.get(i)
						.getStrTx().equals("")) {
					if (Map_Tddw.this.jkList.get(i)
							.getIsydl() == 0) {
						Map_Tddw.this.photoImage
								.setImageResource(R.drawable.t_myinfo_tx_mr);
					} else {
						Map_Tddw.this.photoImage
								.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
					}
				} else {
					Map_Tddw.this
							.loadImage(
									Map_Tddw.this.jkList
											.get(i).getStrTx(),
									Map_Tddw.this.photoImage);
				}
				// The photo popup fills the screen from its top-left corner; tapping it closes it.
				Map_Tddw.this.photoPopup.showAtLocation(
						Map_Tddw.this.photoView, Gravity.TOP | Gravity.LEFT, 0, 0);
				Map_Tddw.this.moreOptPopup.dismiss();
			}
		});

		// 查看好友动态
		this.moreOptStudentText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens Yd_Stu_Page with opt 0 and the matched member's getIuserid, falling back
				// to the first member.
				int i = 0;
				for (i = 0;; i++) {
					if (i >= Map_Tddw.this.jkList.size()) {
						i = 0;
						break;
					} else if (Map_Tddw.this.jkList.get(i)
							.getStrCh().equals(Map_Tddw.this.P_Str_MkName)) {
						break;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("opt", 0);
				intent.putExtra("id",
						Map_Tddw.this.jkList.get(i)
								.getIuserid());
				intent.setClass(Map_Tddw.this, Yd_Stu_Page.class);
				Map_Tddw.this.startActivityForResult(intent, 0);
				Map_Tddw.this.moreOptPopup.dismiss();
			}
		});

		//发送站内信给团员
		this.moreOptMessageText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = 0;
				for (i = 0;; i++) {
					if (i >= Map_Tddw.this.jkList.size()) {
						i = 0;
						break;
					} else if (Map_Tddw.this.jkList.get(i)
							.getStrCh().equals(Map_Tddw.this.P_Str_MkName)) {
						break;
					}
				}

				// The member's user id is compared with the own id from AppData, so tapping
				// oneself only shows a toast.
				if (Map_Tddw.this.jkList.get(i)
						.getIuserid() == Map_Tddw.this.AppData
						.getP_MyInfo().get(0).getIUserId()) {
					Toast.makeText(Map_Tddw.this, "自己不需要给自己发飞信!",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("jsrid",
							Map_Tddw.this.jkList.get(i)
									.getIuserid());
					intent
							.putExtra("jsrname",
									Map_Tddw.this.jkList
											.get(i).getStrCh());
					// getIsydl 0 sends "男" and anything else "女", the same split used to choose
					// default avatars.
					if (Map_Tddw.this.jkList.get(i)
							.getIsydl() == 0) {
						intent.putExtra("jsrsex", "男");
					} else {
						intent.putExtra("jsrsex", "女");
					}
					intent
							.putExtra("jsrtx",
									Map_Tddw.this.jkList
											.get(i).getStrTx());
					intent.putExtra("jsrly", "来自好友");
					intent.putExtra("fxly", 4);
					intent.setClass(Map_Tddw.this, Yd_Fx_Add.class);
					Map_Tddw.this.startActivityForResult(intent, 0);
					Map_Tddw.this.moreOptPopup.dismiss();
				}
			}
		});

		// 返回
		this.backButton = ((ImageView) findViewById(R.id.Main_DwMap_ImgFh));
		//切图
		this.menuButton = ((ImageView) findViewById(R.id.Main_DwMap_ImgTc));
		//定位至个人实时位置
		this.myLocationButton = ((ImageView) findViewById(R.id.Main_DwMap_ImgWdWz));
		// 车辆信息设置
		this.carButton = ((ImageView) findViewById(R.id.Main_DwMap_ImgGps));
		//清除路线
		this.clearRouteButton = ((ImageView) findViewById(R.id.Main_DwMap_ImgMapQl));

		this.refreshText = ((TextView) findViewById(R.id.Main_DwMap_lblRef));
		// The distance bar stays hidden until a drive route succeeds and is hidden again by the
		// clear-route button.
		this.distanceLayout = ((RelativeLayout) findViewById(R.id.Main_DwMap_RelGls));
		this.distanceText = ((TextView) findViewById(R.id.Main_DwMap_lblLxGls));
		this.distanceText.setText("0.0 公里");
		this.distanceLayout.setVisibility(View.GONE);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/font2.ttf");
		this.distanceText.setTypeface(typeface);

		this.mapView = ((MapView) findViewById(R.id.Main_DwMap_Map));

		MapsInitializer.updatePrivacyShow(this, true, true);
		MapsInitializer.updatePrivacyAgree(this, true);
		// The MapView must receive onCreate with the saved state before getMap returns a usable
		// map; the lifecycle methods below forward onResume, onPause and onDestroy the same way.
		this.mapView.onCreate(savedInstanceState);
		this.aMap = this.mapView.getMap();
		// The built-in location and zoom buttons are off; myLocationButton recentres instead.
		this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
		this.aMap.getUiSettings().setZoomControlsEnabled(false);
		// Starts centred on the stored own position at the map's current zoom.
		moveCameraTo(
				new LatLng(this.AppData
						.getP_MyInfo().get(0).getUserDx(),
						this.AppData.getP_MyInfo()
								.get(0).getUserDy()),
				this.aMap.getCameraPosition().zoom);

		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.finish();
			}
		});

		this.carButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("tdmc", Map_Tddw.this.tdName);
				intent.putExtra("tdno", Map_Tddw.this.tdNo);
				// Opens the car settings for this group, passing the group name and number.
				intent.setClass(Map_Tddw.this, Cl_Td_MyCar_Set.class);
				Map_Tddw.this.startActivityForResult(intent, 0);
			}
		});

		this.clearRouteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the route overlays and hides the distance bar; the next route result
				// adds new ones.
				if (Map_Tddw.this.startMarker != null)
					Map_Tddw.this.startMarker.remove();
				if (Map_Tddw.this.endMarker != null)
					Map_Tddw.this.endMarker.remove();
				if (Map_Tddw.this.routePolyline != null)
					Map_Tddw.this.routePolyline.remove();
				Map_Tddw.this.distanceLayout.setVisibility(View.GONE);
			}
		});

		this.refreshText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A manual refresh is allowed once the count reaches 10, when the label shows 50
				// seconds or fewer. It resets the count and starts a code-5 query.
				if (Map_Tddw.this.refreshCountdown >= 10) {
					Map_Tddw.this.refreshCountdown = 0;
					Map_Tddw.this.refreshTask = new Data_JkDxInfo_A("0", "0",
							"0", Map_Tddw.this.AppData.getstr_Jk_R_TdCy(), "0",
							(int) Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getIUserId(), 0,
							Map_Tddw.this, Map_Tddw.this.refreshHandler, 5,
							Map_Tddw.this.userLatitude,
							Map_Tddw.this.userLongitude,
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getIhycj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getItdcj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getArrHyYj(),
							Map_Tddw.this.AppData
									.getP_MyInfo().get(0).getArrTdYj(), 0,
							Map_Tddw.this.AppData.getstrQm());
					// No new 215 message is sent, because the tick chain from onCreate is already
					// running; a second chain would make the countdown run twice as fast.
					Map_Tddw.this.refreshTask.start();
					Map_Tddw.this.refreshText.setText("60秒后刷新");
					Toast.makeText(Map_Tddw.this, "数据已刷新！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Map_Tddw.this,
							"手动刷新太频繁，请刷新时间小于50秒后在手动刷新！",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		this.myLocationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the AppData copy of the own position, which onLocationChanged keeps equal
				// to the fields.
				Map_Tddw.this.moveCameraTo(
						new LatLng(Map_Tddw.this.AppData
								.getP_MyInfo().get(0).getUserDx(),
								Map_Tddw.this.AppData
										.getP_MyInfo().get(0).getUserDy()),
						Map_Tddw.this.aMap.getCameraPosition().zoom);
			}
		});

		this.menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 16 is Gravity.CENTER_VERTICAL. mapTypeView is assigned further down in onCreate,
				// which is safe because the click can only come after onCreate returns.
				Map_Tddw.this.mapTypePopup.showAtLocation(
						Map_Tddw.this.mapTypeView, 16, 0, 0);
				Map_Tddw.this.mapTypeStandardSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeSatelliteSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeTrafficSelIcon
						.setVisibility(View.GONE);
				// The tick marks reflect the committed mapType, not the pending mapTypeIndex.
				switch (Map_Tddw.this.mapType) {
				case 0:
					Map_Tddw.this.mapTypeStandardSelIcon
							.setVisibility(View.VISIBLE);
					break;
				case 1:
					Map_Tddw.this.mapTypeSatelliteSelIcon
							.setVisibility(View.VISIBLE);
					break;
				case 2:
					Map_Tddw.this.mapTypeTrafficSelIcon
							.setVisibility(View.VISIBLE);
				}
			}
		});

		this.mapTypeView = inflater.inflate(
				R.layout.pop_pbmap_dtys, null);
		this.mapTypeStandardBtn = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgZc));
		this.mapTypeSatelliteBtn = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgWx));
		this.mapTypeTrafficBtn = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgYj));
		this.mapTypeStandardSelIcon = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgZcSel));
		this.mapTypeSatelliteSelIcon = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgWxSel));
		this.mapTypeTrafficSelIcon = ((ImageView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_ImgYjSel));

		// Standard is the initial style, so only its tick mark stays visible.
		this.mapTypeSatelliteSelIcon.setVisibility(View.GONE);
		this.mapTypeTrafficSelIcon.setVisibility(View.GONE);
		this.mapTypeOkButton = ((TextView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_lblOk));
		this.mapTypeCancelButton = ((TextView) this.mapTypeView
				.findViewById(R.id.Map_DtYs_lblQx));
		// Full-screen and not focusable; only the OK and cancel labels close it.
		this.mapTypePopup = new PopupWindow(this.mapTypeView, -1, -1);
		this.mapTypePopup.setFocusable(false);
		this.mapTypeStandardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The three style buttons only move the tick mark and the pending index; nothing
				// changes on the map until OK.
				Map_Tddw.this.mapTypeIndex = 0;
				Map_Tddw.this.mapTypeStandardSelIcon
						.setVisibility(View.VISIBLE);
				Map_Tddw.this.mapTypeSatelliteSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeTrafficSelIcon
						.setVisibility(View.GONE);
			}
		});

		this.mapTypeSatelliteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.mapTypeIndex = 1;
				Map_Tddw.this.mapTypeStandardSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeSatelliteSelIcon
						.setVisibility(View.VISIBLE);
				Map_Tddw.this.mapTypeTrafficSelIcon
						.setVisibility(View.GONE);
			}
		});

		// 夜间地图
		this.mapTypeTrafficBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.mapTypeIndex = 2;
				Map_Tddw.this.mapTypeStandardSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeSatelliteSelIcon
						.setVisibility(View.GONE);
				Map_Tddw.this.mapTypeTrafficSelIcon
						.setVisibility(View.VISIBLE);
			}
		});

		this.mapTypeCancelButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Map_Tddw.this.mapTypePopup.dismiss();
					}
				});

		this.mapTypeOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Commits the pending pick; picks 0, 1 and 2 become map types 1, 2 and 3.
				Map_Tddw.this.mapType = Map_Tddw.this.mapTypeIndex;
				switch (Map_Tddw.this.mapType) {
				case 0:
					Map_Tddw.this.aMap.setMapType(1);
					break;
				case 1:
					Map_Tddw.this.aMap.setMapType(2);
					break;
				case 2:
					Map_Tddw.this.aMap.setMapType(3);
				}

				Map_Tddw.this.mapTypePopup.dismiss();
			}
		});

		this.photoView = inflater.inflate(R.layout.gg_photo_c, null);
		this.photoPopup = new PopupWindow(this.photoView, -1, -1);
		this.photoPopup.setFocusable(true);
		this.photoImage = ((ImageView) this.photoView
				.findViewById(R.id.Gg_img_photo_C));
		this.photoLayout = ((RelativeLayout) this.photoView
				.findViewById(R.id.Gg_Rel_photo_C));
		this.photoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map_Tddw.this.photoPopup.dismiss();
			}
		});

		// Comes after aMap is obtained, because initLocation enables the map's location layer and
		// sets its style.
		initLocation();
		this.aMap.setOnMarkerClickListener(this);
		// The first query uses message code 51, so its result goes through a full marker build.
		this.refreshTask = new Data_JkDxInfo_A("0", "0", "0",
				this.AppData.getstr_Jk_R_TdCy(), "0", (int) this.AppData
						.getP_MyInfo().get(0).getIUserId(), 0, this,
				this.refreshHandler, 51, this.userLatitude,
				this.userLongitude,
				this.AppData.getP_MyInfo().get(0)
						.getIhycj(),
				this.AppData.getP_MyInfo().get(0)
						.getItdcj(),
				this.AppData.getP_MyInfo().get(0)
						.getArrHyYj(),
				this.AppData.getP_MyInfo().get(0)
						.getArrTdYj(), 0,
				this.AppData.getstrQm());
		this.refreshTask.start();
		// Starts the one-second countdown chain that drives automatic refreshes.
		this.refreshHandler.sendEmptyMessageDelayed(215, 1000L);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message stops the countdown chain, which would otherwise keep
		// rescheduling itself and starting queries.
		this.refreshHandler.removeCallbacksAndMessages(null);
		if (this.mlocationClient != null) {
			this.mlocationClient.stopLocation();
			this.mlocationClient.onDestroy();
		}
		this.mapView.onDestroy();
	}

	public void onLocationChanged(AMapLocation aMapLocation) {
		// Any latitude at or below 0 is dropped, which covers a zero fix and also every position
		// in the southern hemisphere.
		if (aMapLocation.getLatitude() <= 0.0D)
			return;
		if (aMapLocation.getErrorCode() == 0) {
			this.userLatitude = aMapLocation.getLatitude();
			this.userLongitude = aMapLocation.getLongitude();
			// The fix is written back into the shared MyApplication entry, so other code reading
			// getUserDx and getUserDy sees the new position.
			this.AppData.getP_MyInfo().get(0)
					.setUserDx(this.userLatitude);
			this.AppData.getP_MyInfo().get(0)
					.setUserDy(this.userLongitude);
		}
	}

	/**
	 * Returning true in every path tells the map the click is handled, so it adds no default
	 * behaviour of its own. The popup is filled from the jkList entry whose name matches the
	 * marker title.
	 */
	@SuppressLint("ResourceAsColor")
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		this.P_Str_MkName = marker.getTitle();
		// Markers created in this class always carry a snippet, so toString has something to act
		// on.
		this.markerSnippet = marker.getSnippet().toString();
		this.markerLatitude = marker.getPosition().latitude;
		this.markerLongitude = marker.getPosition().longitude;
		moveCameraTo(new LatLng(marker.getPosition().latitude,
				marker.getPosition().longitude), this.mapView.getMap()
				.getCameraPosition().zoom);
		// A marker with no matching entry, such as the route start or end marker, only recentres
		// the camera and returns.
		int i = 0;
		while (true) {
			if (i >= this.jkList.size()) {
				return true;
			}
			if (this.jkList.get(i)
					.getStrCh().equals(this.P_Str_MkName))
				break;
			i++;
		}

		// Kept for later steps: selectedUserId feeds the group-settings query and
		// selectedAvatarUrl the avatar below.
		this.selectedDxid = this.jkList.get(i).getIdxid();
		this.P_I_MkFl = this.jkList.get(i).getIjklx();
		this.selectedGj = this.jkList.get(i).getIgj();
		this.selectedGz = this.jkList.get(i).getIgz();
		this.selectedUserId = this.jkList.get(i).getIuserid();
		this.selectedAvatarUrl = this.jkList.get(i).getStrTx();

		// The placeholder stays unless an address lookup below replaces it.
		this.moreOptLocationText.setText("未得到位置信息");
		this.moreOptNameText.setText(this.jkList.get(i).getStrCh());
		// For role members, getIgj 1 hides the online time, alarm state, distance and location,
		// and no address lookup starts.
		if (this.jkList.get(i).getIdlbjzt() > 0) {
			if (this.jkList.get(i).getIgj() == 1) {
				this.onlineTimeText.setText("上线时间：VIP特权已隐藏");
				this.alarmStatusText.setText("监控报警：VIP特权已隐藏");
				this.distanceFromMeText.setVisibility(View.GONE);
				this.moreOptLocationText.setText("用户位置：VIP特权已隐藏");
				this.alarmStatusText.setTextColor(R.color.sbc_snippet_text);
			} else {
				if (this.jkList.get(i).getIzxzt() == 0) {
					this.distanceFromMeText.setTextColor(Color.rgb(5, 225,
							162));
					this.statusText.setVisibility(View.VISIBLE);
				} else {
					this.distanceFromMeText.setTextColor(R.color.gray);
					this.statusText.setVisibility(View.GONE);
				}

				this.onlineTimeText.setText("上线时间："
						+ this.jkList.get(i).getStrSxSj());
				// getDlwjl is divided by 1000 and shown with two decimals, so 1534 gives
				// "距我1.53公里".
				this.distanceFromMeText.setText("距我"
						+ String.format(
								"%.2f",
								new Object[] { Double
										.valueOf(this.jkList
												.get(i).getDlwjl() / 1000.0D) })
						+ "公里");

				// Exactly one of the three texts applies when either getIcj or getIyjzt is 1; the
				// alarm colour is the same in all three cases.
				if ((this.jkList.get(i).getIcj() == 1)
						|| (this.jkList.get(i)
								.getIyjzt() == 1)) {
					if ((this.jkList.get(i).getIcj() == 1)
							&& (this.jkList.get(i)
									.getIyjzt() == 1)) {
						this.alarmStatusText.setText("监控报警：已超距  已越界");
					}

					if ((this.jkList.get(i).getIcj() == 1)
							&& (this.jkList.get(i)
									.getIyjzt() == 0)) {
						this.alarmStatusText.setText("监控报警：已超距");
					}

					if ((this.jkList.get(i).getIcj() == 0)
							&& (this.jkList.get(i)
									.getIyjzt() == 1)) {
						this.alarmStatusText.setText("监控报警：已越界");
					}

					this.alarmStatusText.setTextColor(Color.rgb(255, 99,
							71));
					this.alarmStatusText.setVisibility(View.VISIBLE);
				} else {
					this.alarmStatusText.setText("监控报警：未报警");
					this.alarmStatusText.setTextColor(R.color.sbc_snippet_text);
				}

				// Looks up the address for the marker's position into the popup's location text.
				this.wzInfo = new GPS_WzInfo(this.moreOptLocationText,
						marker.getPosition(), this, 0);
				this.wzInfo.F_GetWz();
			}
		} else {
			if (this.jkList.get(i)
					.getIzxzt() == 0)
				this.statusText.setVisibility(View.VISIBLE);
			else {
				this.statusText.setVisibility(View.GONE);
			}

			this.onlineTimeText.setText("上线时间："
					+ this.jkList.get(i)
							.getStrSxSj());
			this.distanceFromMeText.setText("距我"
					+ String.format(
							"%.2f",
							new Object[] { Double
									.valueOf(this.jkList
											.get(i).getDlwjl() / 1000.0D) })
					+ "公里");

			this.distanceFromMeText.setVisibility(View.VISIBLE);

			if ((this.jkList.get(i).getIcj() == 1)
					|| (this.jkList.get(i).getIyjzt() == 1)) {
				if ((this.jkList.get(i).getIcj() == 1)
						&& (this.jkList.get(i)
								.getIyjzt() == 1)) {
					this.alarmStatusText.setText("监控报警：已超距  已越界");
				}

				if ((this.jkList.get(i).getIcj() == 1)
						&& (this.jkList.get(i)
								.getIyjzt() == 0)) {
					this.alarmStatusText.setText("监控报警：已超距");
				}

				if ((this.jkList.get(i).getIcj() == 0)
						&& (this.jkList.get(i)
								.getIyjzt() == 1)) {
					this.alarmStatusText.setText("监控报警：已越界");
				}

				this.alarmStatusText.setTextColor(Color.rgb(255, 99, 71));
				this.alarmStatusText.setVisibility(View.VISIBLE);
			} else {
				this.alarmStatusText.setText("监控报警：未报警");
				this.alarmStatusText.setTextColor(R.color.sbc_snippet_text);
			}

			this.wzInfo = new GPS_WzInfo(this.moreOptLocationText,
					marker.getPosition(), this, 0);
			this.wzInfo.F_GetWz();
		}

		// Role members get all three badges and a red-toned name; everyone else has them hidden
		// and a black name.
		if (this.jkList.get(i).getIdlbjzt() > 0) {
			this.vipBsImage.setVisibility(View.VISIBLE);
			this.vipCbImage.setVisibility(View.VISIBLE);
			this.vipDjImage.setVisibility(View.VISIBLE);
			this.moreOptNameText.setTextColor(Color.rgb(214, 0, 57));

			// getIgz 1 to 6 picks the level badge; other values leave the image the view already
			// had.
			switch (this.jkList.get(i).getIgz()) {
			case 1:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				this.vipDjImage.setImageResource(R.drawable.t_user_vip6);
			}

			// The badge image is resolved by field name as in createFriendMarker; an empty or
			// unknown name hides it.
			if (this.jkList.get(i).getstrVipCb()
					.equals("")) {
				this.vipCbImage.setVisibility(View.GONE);
			} else {
				try {
					Field field = this.reflDrawableClass
							.getField(this.jkList
									.get(i).getstrVipCb());
					int sourceID = field.getInt(field.getName());
					this.vipCbImage.setImageResource(sourceID);
				} catch (Exception e) {
					this.vipCbImage.setVisibility(View.GONE);
				}
			}

		} else {
			this.vipBsImage.setVisibility(View.GONE);
			this.vipCbImage.setVisibility(View.GONE);
			this.vipDjImage.setVisibility(View.GONE);
			this.moreOptNameText.setTextColor(Color.rgb(0, 0, 0));
		}

		if (this.jkList.get(i).getIsydl() == 0)
			this.sexImage.setImageResource(R.drawable.t_usersex_man);
		else {
			this.sexImage.setImageResource(R.drawable.t_usersex_gril);
		}

		// A non-empty avatar URL is loaded, otherwise the default avatar is chosen by getIsydl.
		if (!this.selectedAvatarUrl.equals("")) {
			loadImage(this.selectedAvatarUrl, this.avatarView);
		} else if (this.jkList.get(i).getIsydl() == 0)
			this.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
		else {
			this.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
		}

		// Asks for this group's settings for the tapped member; the reply arrives as message 11
		// and updates vipTq and telgxFlag.
		this.myTdSetTask = new Data_GetMyTdSet(this, this.tdNo, this.selectedUserId, this.refreshHandler,
				11, this.AppData.getstrQm());

		this.myTdSetTask.start();
		// The popup opens at the bottom after every view in it has been filled.
		this.moreOptPopup.showAtLocation(this.moreOptView, Gravity.BOTTOM, 0, 0);
		return true;
	}

	protected void onPause() {
		super.onPause();
		// The MapView has to be paused and resumed along with the activity.
		this.mapView.onPause();
	}

	protected void onResume() {
		super.onResume();
		this.mapView.onResume();

	}

	/**
	 * On API 21 and later the status bar is made fully transparent and the layout extends under
	 * it; on API 19 and 20 the translucent status flag is used instead, and older versions are
	 * left unchanged.
	 */
	protected void setStatusBarFullTransparent() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
			// before setStatusBarColor takes effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}
}

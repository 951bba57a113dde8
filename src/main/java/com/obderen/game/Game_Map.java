/*
 * Runs a route-following fitness game on two AMap views: a tilted main map that the player steers
 * and a small satellite overview. A background loader delivers the route to the handler hd as
 * message 217, which draws the route, places the runner markers and flies the camera to the start.
 * When that flight ends, a one-second countdown (message 214) lets the player build energy Inlz by
 * shaking the phone, until the countdown time Itl runs out or the energy is full. Message 218 then
 * starts the run: each second drains energy by Inlzxh, while onSensorChanged turns accelerometer
 * tilt into camera bearing and step rate and moves the runner along the route points. Reaching the
 * last point shows the success popup and running out of energy shows the failure popup, with the
 * flags B_Tl, B_Pb, B_PbWc and B_pauz deciding which phase every tick and sensor sample acts on.
 */
package com.obderen.game;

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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit_D;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.tool.PathSmoothTool;
import com.obderen.yjgl.Data_GetYjGIS_Mp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Game_Map extends Activity implements SensorListener,
		AMap.OnMarkerClickListener {
	private MapView Mp = null;
	/**
	 * Second map view: the small satellite overview that mirrors the runner, the route and the
	 * start and end markers.
	 */
	private MapView MpYy = null;
	private AMap aMap;
	private AMap aMapYy;
	private AMapUtils aMapU;
	private RouteSearch mRouteSearch;

	/**
	 * Route loader; it is given hd and the code 217, and the route points and total length are
	 * read from it when that message arrives.
	 */
	private Data_GetYjGIS_Mp D_getLx;

	/**
	 * Time of the last accelerometer sample that was processed; -1 lets the first sample pass the
	 * 50 ms gap check in onSensorChanged.
	 */
	private long lastUpdate = -1;// 动作距离判断
	private Marker Mk_My;

	private Marker Mk_Yy_My;
	private Marker Mk_Yy_Qd;
	private Marker Mk_Yy_Zd;
	private Polyline Mk_Yy_Zx;

	private Polyline Mk_Zx;// 轨迹线

	/**
	 * Metres covered so far, summed from straight distances between consecutive route points the
	 * runner has reached; also drives PbWc.
	 */
	private int Idqgls = 0;// 已走轨迹

	private float last_x, last_y, last_z;// 方向

	private float x, y, z;

	public MyApplication AppData;

	/**
	 * Route points in travel order; replaced by the loader's list in message 217 and indexed by
	 * Iwz while running.
	 */
	private ArrayList<LatLng> Pts_Gj = new ArrayList<LatLng>();

	private static final int SHAKE_THRESHOLD = 800;// 动作距离判断
	private int xIndex_Lj = 0;

	private ArrayList<Marker> Mk_JkDx = new ArrayList<Marker>();

	private int Iindex = 0;

	// 地图样式
	private int Idtys = 0;
	/**
	 * Style picked in the popup but not yet applied; only the OK button copies it to Idtys.
	 */
	private int Itmp = 0;

	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

	// 声音
	private SoundPool soundPool;
	private AudioManager audioManager;
	private HashMap hashMap;
	/**
	 * Sound-effect switch, 1 on and 0 off; read from and saved to preferences with Isy.
	 */
	private int Iyx = 0;
	/**
	 * Stream id of the looping effect, set in play() and used by the switch and onDestroy to stop
	 * it.
	 */
	private int IyxStream = 0;

	private MediaPlayer mMediaPlayer;
	/**
	 * Background-music switch, 1 on and 0 off.
	 */
	private int Isy = 0;

	/**
	 * Total route length from the loader; it is the maximum of PbWc, whose progress is set from
	 * Idqgls.
	 */
	private int Izgls = 0;// 终点公里数

	private double P_My_X;
	private double P_My_Y;
	private long lastNotifiyTime = 0;

	private Ringtone ringtone = null;
	private String vendor = "samsung";
	private String P_Str_UserNameGz = "";

	/**
	 * Time the step gate b_pbsd was last opened; together with Ipbsd it limits route steps to one
	 * per Ipbsd ms.
	 */
	private long lastUpdatesd = -1;// 速度减法
	/**
	 * Milliseconds between route steps, so a smaller value means faster running; clamped by
	 * onSensorChanged and reset to 1000 when the player faces the wrong way.
	 */
	private int Ipbsd = 1000;// 跑步速度
	private int Ijlpbcstmp = 0;

	/**
	 * Target heading in degrees: the azimuth of the current route segment plus a fixed 15-degree
	 * offset, wrapped back into 0..360.
	 */
	private float Fjd = 0;// 当前方向角

	/**
	 * Timer and phase machine on the main looper: most cases re-post their own code to form a
	 * repeating tick, and the phase flags decide whether a tick continues, waits or ends.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			double tmp;

			switch (msg.what) {
			case 16:// 标记来回移动
				// Walk-around animation for message 16. The marker first steps east by 0.0001
				// degrees every 50 ms while Ityindex is at most Itygd. It then steps back west
				// every 100 ms until Ityindex counts back down to 0, and then snaps to LgTy.
				if (Ityindex > Itygd || Imarkty != 1) {
					// With Itygd = 8 and Ityindex at 0, the east phase takes nine steps (Ityindex
					// 1..9); the next tick enters here with 9 > 8, Imarkty becomes 2 so this
					// branch is kept, and Ityindex counts 8..1 with eight westward steps before 0
					// ends the walk.
					Ityindex--;
					Imarkty = 2;
					Lgt = Mk_My.getPosition();

					Lgt = new LatLng(Mk_My.getPosition().latitude, Mk_My
							.getPosition().longitude - 0.0001);
					// At 0 the marker returns to LgTy and the twelve-frame running icon list is
					// restored.
					if (Ityindex <= 0) {
						F_MoveCar_E_A(LgTy);

						Imarkty = 0;
						S_iniPbDh();
						Mk_My.setIcons(iconList);
					} else {
						F_MoveCar_E_A(Lgt);

						hd.sendEmptyMessageDelayed(16, 100);
					}

				} else {
					Ityindex++;
					Imarkty = 1;
					Lgt = new LatLng(Mk_My.getPosition().latitude, Mk_My
							.getPosition().longitude + 0.0001);

					F_MoveCar_E_A(Lgt);
					hd.sendEmptyMessageDelayed(16, 50);
				}

				break;
			case 88:// 体力数字缩放
				// Ends the pulse once the charge phase is over; B_Tl is cleared by message 214 and
				// by the exit and destroy paths.
				if (!B_Tl)// 通用停止判断
					return;

				// Text size is read back in pixels and converted to sp. The direction flips at the
				// ends (shrink from 90 sp, grow from 11 sp) and each 100 ms tick moves 9 sp
				// clamped to 9..90, e.g. 18 sp while growing becomes 27 sp.
				float dp = lblDjs_Tl.getTextSize()
						/ getResources().getDisplayMetrics().scaledDensity;
				if (dp >= 90)
					B_fonts = false;
				if (dp <= 11)
					B_fonts = true;

				if (!B_fonts) {
					dp -= 9;
					if (dp <= 9)
						dp = 9;
				} else {
					dp += 9;
					if (dp >= 90)
						dp = 90;
				}

				lblDjs_Tl.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp);

				hd.sendEmptyMessageDelayed(88, 100);

				break;

			case 213:// 转圈
				// Counts rotations; on the third tick it vibrates and hands over to the countdown
				// 214 instead of replaying the rotate animation.
				Izbq++;
				if (Izbq >= 3) {
					S_BjZd();

					hd.sendEmptyMessage(214);

				} else {
					Animation animation = AnimationUtils.loadAnimation(
							Game_Map.this, R.anim.rotate);
					LinearInterpolator lin = new LinearInterpolator();
					animation.setInterpolator(lin);
					ImgDjs_TlBk.startAnimation(animation);

					hd.sendEmptyMessageDelayed(213, 1000);
				}
				break;

			case 214:// 用时开
				// While paused the countdown neither decrements nor ends; it polls again a second
				// later.
				if (B_pauz) {
					hd.sendEmptyMessageDelayed(214, 1000);
					return;
				}

				// 减时
				Itl--;
				((Item_MyInfo) AppData.getP_MyInfo().get(0))
						.setIgamesytl(Itl);
				// With energy full the charge phase ends early and the unused seconds are written
				// to the server; when time reaches 0 it ends without that write. Both ends stop
				// the pulse, close the countdown popup and start the run tick 218 after 100 ms.
				if (Itl > 0) {
					if (Inlz >= InlzMax)// 同步+存潜力值
					{
						B_Tl = false;
						S_BjZd();

						ImgDjs_TlBk.clearAnimation();
						pop_mapDjs.dismiss();

						hd.sendEmptyMessageDelayed(218, 100);
						// B_Pb is set after 218 is posted, but the post is delayed 100 ms, so the
						// flag is already true when the first run tick checks it.
						B_Pb = true;
						B_PbWc = false;

						// 同步剩余体力
						Data_GgEdit_D s_Data_Gg364 = new Data_GgEdit_D(
								"JYAC_HYT.dbo.User_Info", "id="
										+ String.valueOf(((Item_MyInfo) AppData
												.getP_MyInfo().get(0)).getIUserId()),
								"GameSyTl=" + String.valueOf(Itl));
						s_Data_Gg364.start();
					} else {
						lblDjs_Tl.setText(String.valueOf(Itl));
						hd.sendEmptyMessageDelayed(214, 1000);
					}
				} else {
					B_Tl = false;
					S_BjZd();

					ImgDjs_TlBk.clearAnimation();
					pop_mapDjs.dismiss();

					hd.sendEmptyMessageDelayed(218, 100);
					B_Pb = true;
					B_PbWc = false;
				}

				break;

			case 217:// 地图轨迹
				// Takes the loaded route and its total length; the length becomes the maximum of
				// the distance bar that Idqgls fills.
				Pts_Gj = D_getLx.getPts_Yj();
				Izgls = D_getLx.getIgls();
				PbWc.setMax(Izgls);
				// An empty route closes the activity; the steps below need the first point, and
				// the heading also uses the second.
				if (Pts_Gj.size() == 0) {
					Toast.makeText(Game_Map.this, "未查到轨迹!", Toast.LENGTH_LONG).show();
					finish();
					break;
				}
				// Lgwz holds the last route point the runner reached; it starts at the first point
				// and is the recentring target.
				Lgwz = Pts_Gj.get(0);

				// 起点 终点 标记
				Mk_Yy_Qd = F_AddMark_F2("起点", Pts_Gj.get(0), "起点");
				Mk_Yy_Zd = F_AddMark_F3("终点", Pts_Gj.get(Pts_Gj.size() - 1),"终点");

				F_ViewFw();

				// 加载 轨迹线
				F_AddPloy();
				F_AddPloyYy();
				// 地图定位+定角度
				if (Pts_Gj.size() > 0) {
					Mk_My = F_AddMark_F6(((Item_MyInfo) AppData.getP_MyInfo().get(0))
							.getStrUserName(), new LatLng(
							Pts_Gj.get(0).latitude, Pts_Gj.get(0).longitude));
					Mk_Yy_My = F_AddMark_F61(((Item_MyInfo) AppData.getP_MyInfo().get(0))
							.getStrUserName(), new LatLng(
							Pts_Gj.get(0).latitude, Pts_Gj.get(0).longitude));

					// Initial heading from the first segment with the same 15-degree offset used
					// while running, so the camera starts aligned and the first step passes the
					// facing check; a segment due north gives bearing 15.
					Fjd = (float) F_getAzimuth(Pts_Gj.get(0), Pts_Gj.get(1));
					Fjd = Fjd + 15;
					if (Fjd > 360)
						Fjd = Fjd - 360;

					// Flies to the start over 3000 ms at zoom 20 and tilt 80; callback starts the
					// countdown only when the flight finishes, as its onCancel is empty.
					aMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(Pts_Gj.get(0),
									20f, 80f, Fjd)), 3000, callback); // 缩放 倾斜角度 方向
				} else {
                  Toast.makeText(Game_Map.this, "未查到轨迹!", Toast.LENGTH_LONG).show();
					finish();
				}
				break;

			case 218:// 跑步开
				// Run tick, once a second: ignored after the run ended, held while paused. Each
				// tick adds a second to Ipbsj and drains Inlzxh energy; e.g. InlzMax 50, Inlz 30
				// and Inlzxh 2 give 28 and show 56%.
				if (B_Pb && !B_PbWc) {
					if (B_pauz) {
						hd.sendEmptyMessageDelayed(218, 1000);
						return;
					} else {
						Ipbsj++;
						lblYs.setText("用时 " + String.valueOf(Ipbsj) + " s");
						Inlz = Inlz
								- Inlzxh;

						if (Inlz > 0) {
							Pb.setProgress(Inlz);
							tmp = (Double.valueOf(Inlz) / InlzMax) * 100;
							lblNlzSz.setText(String.valueOf((int) Math
									.floor(tmp)) + "%");

							hd.sendEmptyMessageDelayed(218, 1000);
						} else {
							// Energy at zero or below ends the run as a failure and the tick is
							// not re-posted.
							B_Pb = false;
							B_PbWc = true;

							popuwindow_overInfo.showAtLocation(view_pop_over,
									Gravity.CENTER, 0, 0);
							Pb.setProgress(0);
						}
					}
				}
				break;

			case 99:

				Toast.makeText(Game_Map.this, "数据查询失败!", Toast.LENGTH_LONG).show();
				break;
			case 100:
				Toast.makeText(Game_Map.this, "数据查询失败!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Start-flight callback: onFinish vibrates, starts the countdown tick at once, shows the
	 * full-screen countdown popup and spins its background image.
	 */
	private AMap.CancelableCallback callback = new AMap.CancelableCallback() {
		@Override
		public void onFinish() {
			S_BjZd();

			hd.sendEmptyMessage(214);
			pop_mapDjs.showAtLocation(view_mapdjs, Gravity.CENTER, 0, 0);

			Animation animation = AnimationUtils.loadAnimation(Game_Map.this,
					R.anim.rotate);
			LinearInterpolator lin = new LinearInterpolator();
			animation.setInterpolator(lin);
			ImgDjs_TlBk.startAnimation(animation);

		}

		@Override
		public void onCancel() {
		}
	};
	/**
	 * Clears B_mapmove whether the recentring animation finishes or is cancelled, so
	 * onSensorChanged can start the next one.
	 */
	private AMap.CancelableCallback callbackPb = new AMap.CancelableCallback() {
		@Override
		public void onFinish() {
			B_mapmove = false;
		}

		@Override
		public void onCancel() {
			B_mapmove = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_map);
		AppData = (MyApplication) this.getApplication();

		Intent intent = getIntent();
		// Extras: tl is the countdown length in seconds (default 3), dl the energy maximum
		// (default 50), sydl the starting energy (default 0), sd the slowest step interval in ms
		// (default 1000).
		Itl = intent.getIntExtra("tl", 3);
		InlzMax = intent.getIntExtra("dl", 50);
		Inlz = intent.getIntExtra("sydl", 0);
		
		Ipbsdmax=intent.getIntExtra("sd", 1000);
		 
		lblNlzSz = (TextView) findViewById(R.id.Game_Map_lblnlz);
		lblNlzMax = (TextView) findViewById(R.id.Game_Map_lblNlzMax);
		Pb = (ProgressBar) findViewById(R.id.Game_Map_Pb);

		ImgSet = (ImageView) findViewById(R.id.Game_Map_ImgSet);
		ImgTcSet = (ImageView) findViewById(R.id.Game_Map_ImgTc);
		ImgMapFh = (ImageView) findViewById(R.id.Game_Map_ImgFh);
		RelSySj = (RelativeLayout) findViewById(R.id.Game_Map_RelSySj);
		RelNlz = (RelativeLayout) findViewById(R.id.Game_Map_RelNlz);
		lblGls = (TextView) findViewById(R.id.Game_Map_lblGls);
		lblYs = (TextView) findViewById(R.id.Game_Map_lblYs);
		lblPbSd = (TextView) findViewById(R.id.Game_Map_lblPbSd);
		PbWc = (ProgressBar) findViewById(R.id.Game_Map_PbWcGls);
		lblGk=(TextView) findViewById(R.id.Game_Map_lblGk);

		Pb.setMax(InlzMax);
		lblNlzMax.setText(String.valueOf(InlzMax));
		double tmp;
		// 字体
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/font2.ttf");
		lblGls.setTypeface(fontFace);
		lblYs.setTypeface(fontFace);
		lblPbSd.setTypeface(fontFace);
		lblNlzMax.setTypeface(fontFace);
		lblNlzSz.setTypeface(fontFace);
		lblGk.setTypeface(fontFace);
		
		lblGls.setText("0.00 Km");
		lblYs.setText("用时 0 s");
		lblPbSd.setText("速度 0.0 m/s");

		// Percentages are floored: 7 of 50 shows 14% and 49 of 50 shows 98%.
		tmp = (Double.valueOf(Inlz) / InlzMax) * 100;
		lblNlzSz.setText(String.valueOf((int) Math.floor(tmp)) + "%");
		Pb.setProgress(0);

		F_Read_GameInfo();// 读取音效音乐配置
		setStatusBarFullTransparent();// 透明状态栏
		// On API 23+ dark status-bar icons are requested; this call replaces the flags set by
		// setStatusBarFullTransparent, which is why LAYOUT_FULLSCREEN is repeated.
		if (android.os.Build.VERSION.SDK_INT >= 23)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// Tapping the level label plays the short side-to-side walk of the runner marker.
		lblGk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				S_MarkerTy();
			}
		});
		// The check mark follows the applied style Idtys, not a choice left pending by a cancelled
		// visit.
		ImgTcSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_mapYs.showAtLocation(view_mapys, Gravity.CENTER_VERTICAL, 0, 0);

				// 定义图标
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.GONE);
				switch (Idtys) {
				case 0:
					ImgMapYs_ZcSel.setVisibility(View.VISIBLE);
					break;

				case 1:
					ImgMapYs_WxSel.setVisibility(View.VISIBLE);
					break;

				case 2:
					ImgMapYs_HySel.setVisibility(View.VISIBLE);
					break;

				}
			}
		});
		// Shows the in-memory switch states; toggles act at once but are stored only by the OK
		// button.
		ImgSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popuwindow_setInfo.showAtLocation(view_pop_set,
						Gravity.CENTER, 0, 0);

				if (Iyx == 0)
					img_Pop_Set_Yx
							.setImageResource(R.drawable.t_game_kg_close);
				else
					img_Pop_Set_Yx.setImageResource(R.drawable.t_game_kg_open);

				if (Isy == 0)
					img_Pop_Set_Sy
							.setImageResource(R.drawable.t_game_kg_close);
				else
					img_Pop_Set_Sy.setImageResource(R.drawable.t_game_kg_open);
			}
		});
		// Same rule as onBackPressed: no exit prompt while a result or exit popup is up; otherwise
		// the prompt opens and the game pauses.
		ImgMapFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popuwindow_overInfo.isShowing())
					return;
				if (popuwindow_succInfo.isShowing())
					return;
				if (popuwindow_exitInfo.isShowing())
					return;

				popuwindow_exitInfo.showAtLocation(view_pop_exit,
						Gravity.CENTER, 0, 0);

				B_pauz = true;
			}
		});
		
		Mp = (MapView) findViewById(R.id.Game_Map_Mp);
		MpYy = (MapView) findViewById(R.id.Game_Map_MpYy);
		MapsInitializer.updatePrivacyShow(this, true, true);
		MapsInitializer.updatePrivacyAgree(this, true);
		// Both map views take the activity lifecycle; onResume, onPause and onDestroy forward to
		// each.
		Mp.onCreate(savedInstanceState);
		MpYy.onCreate(savedInstanceState);

		aMap = Mp.getMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏放大 缩小按钮
		// Gestures are off on both maps, so the camera moves only through tilt steering,
		// recentring and the start flight.
		aMap.getUiSettings().setAllGesturesEnabled(false);// 禁用所有手势

		aMapYy = MpYy.getMap();
		aMapYy.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMapYy.getUiSettings().setZoomControlsEnabled(false);// 隐藏放大 缩小按钮
		aMapYy.getUiSettings().setAllGesturesEnabled(false);// 禁用所有手势
		aMapYy.setMapType(AMap.MAP_TYPE_SATELLITE);// 地图模式

		// Fills iconList before message 217 makes F_AddMark_F6 read it.
		S_iniPbDh();

		D_getLx = new Data_GetYjGIS_Mp(Game_Map.this, 84, 217, hd,
				((MyApplication) Game_Map.this.getApplication()).getIfcace());
		D_getLx.start();

		// Until the route arrives the main map shows the user's stored position at zoom 18.
		F_Dw(new LatLng(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getUserDx(),
				((Item_MyInfo) AppData.getP_MyInfo().get(0)).getUserDy()), 18f);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE); // 监听速度
		// This uses the deprecated SensorListener API. onPause unregisters it and sets sensorMgr
		// to null, and onResume registers it again.
		boolean accelerometerSupported = sensorMgr.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
		// If registration fails the listener is removed; onResume registers again only when
		// sensorMgr is null, which onPause sets.
		if (!accelerometerSupported) {
			// no accelerometer on this device
			sensorMgr.unregisterListener(this,
					SensorManager.SENSOR_ACCELEROMETER);
		}
		

		// 挑战模块
		view_mapdjs = View.inflate(this, R.layout.game_map_djs, null);
		// Full-screen, non-focusable countdown popup; shown by callback.onFinish and dismissed
		// when message 214 ends the charge phase.
		pop_mapDjs = new PopupWindow(view_mapdjs,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 不获取焦点
		pop_mapDjs.setFocusable(false);
		// 设置PopupWindow的背景
		pop_mapDjs.setBackgroundDrawable(new BitmapDrawable());
		

		lblDjs_Gk=(TextView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_lblGk);
		lblDjs_Gls=(TextView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_lblGls);
		lblDjs_Tl=(TextView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_lblTl);
		lblDjs_DlBfb=(TextView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_lblDlBfb);
		lblDjs_TlSm=(TextView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_lblSm);
		ImgDjs_TlBk=(ImageView) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_ImgTlBk);
		PbDjs_Dl=(ProgressBar) view_mapdjs.findViewById(R.id.Game_Map_PopDjs_PbDl); 
		
		Typeface fontFaceTl = Typeface.createFromAsset(getAssets(),
				"fonts/font4.ttf");
		lblDjs_Tl.setText(String.valueOf(Itl));
		lblDjs_Tl.setTypeface(fontFaceTl);
		lblDjs_Gk.setTypeface(fontFaceTl);

		fontFace = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		lblDjs_Gls.setTypeface(fontFace);
		lblDjs_DlBfb.setTypeface(fontFace);
		lblDjs_TlSm.setTypeface(fontFace);

		// This bar mirrors the main energy bar; onSensorChanged updates both while charging.
		PbDjs_Dl.setMax(InlzMax);
		PbDjs_Dl.setProgress(Inlz);

		tmp = (Double.valueOf(Inlz) / InlzMax) * 100;
		lblDjs_DlBfb.setText(String.valueOf((int) Math.floor(tmp)) + "%");

		// 成功框
		view_pop_succ = View.inflate(this, R.layout.game_pop_succ, null);
		// Success popup, shown by onSensorChanged when the runner passes the last route point; its
		// close button finishes the activity.
		popuwindow_succInfo = new PopupWindow(view_pop_succ,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuwindow_succInfo.setFocusable(false);
		// 设置PopupWindow的背景
		popuwindow_succInfo.setBackgroundDrawable(new BitmapDrawable());
		img_Pop_Succ_Close = (ImageView) view_pop_succ
				.findViewById(R.id.Game_Pop_Succ_ImgFh);
		img_Pop_Succ_Next = (ImageView) view_pop_succ
				.findViewById(R.id.Game_Pop_Succ_ImgNext);
		lbl_Pop_Succ_Info = (TextView) view_pop_succ
				.findViewById(R.id.Game_Pop_Succ_lblInfo);
		img_Pop_Succ_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		img_Pop_Succ_Next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// 失败框
		view_pop_over = View.inflate(this, R.layout.game_pop_over, null);
		// Failure popup, shown by message 218 when energy runs out.
		popuwindow_overInfo = new PopupWindow(view_pop_over,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 不获取焦点
		popuwindow_overInfo.setFocusable(false);
		// 设置PopupWindow的背景
		popuwindow_overInfo.setBackgroundDrawable(new BitmapDrawable());
		img_Pop_Over_Close = (ImageView) view_pop_over
				.findViewById(R.id.Game_Pop_Over_ImgFh);
		img_Pop_Over_ReStar = (ImageView) view_pop_over
				.findViewById(R.id.Game_Pop_Over_ImgCw);
		img_Pop_Over_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		img_Pop_Over_ReStar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// 退出框
		view_pop_exit = View.inflate(this, R.layout.game_pop_exit, null);
		// Exit prompt: close clears the charge flag and finishes; continue clears B_pauz, which
		// resumes ticks 214 and 218 and sensor handling.
		popuwindow_exitInfo = new PopupWindow(view_pop_exit,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 不获取焦点
		popuwindow_exitInfo.setFocusable(false);
		// 设置PopupWindow的背景
		popuwindow_exitInfo.setBackgroundDrawable(new BitmapDrawable());
		img_Pop_Exit_Close = (ImageView) view_pop_exit
				.findViewById(R.id.Game_Pop_Exit_ImgFh);
		img_Pop_Exit_Jx = (ImageView) view_pop_exit
				.findViewById(R.id.Game_Pop_Exit_ImgJx);
		img_Pop_Exit_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				B_Tl = false;
				finish();
			}
		});
		img_Pop_Exit_Jx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				B_pauz = false;

				popuwindow_exitInfo.dismiss();
			}
		});

		// 地图样式框
		view_mapys = LayoutInflater.from(this).inflate(
				R.layout.pop_pbmap_dtys, null);
		ImgMapYs_Zc = (ImageView) view_mapys.findViewById(R.id.Map_DtYs_ImgZc);
		ImgMapYs_Wx = (ImageView) view_mapys.findViewById(R.id.Map_DtYs_ImgWx);
		ImgMapYs_Hy = (ImageView) view_mapys.findViewById(R.id.Map_DtYs_ImgYj);
		ImgMapYs_ZcSel = (ImageView) view_mapys
				.findViewById(R.id.Map_DtYs_ImgZcSel);
		ImgMapYs_WxSel = (ImageView) view_mapys
				.findViewById(R.id.Map_DtYs_ImgWxSel);
		ImgMapYs_HySel = (ImageView) view_mapys
				.findViewById(R.id.Map_DtYs_ImgYjSel);
		ImgMapYs_WxSel.setVisibility(View.GONE);
		ImgMapYs_HySel.setVisibility(View.GONE);

		lblMapYs_Ok = (TextView) view_mapys.findViewById(R.id.Map_DtYs_lblOk);
		lblMapYs_Qx = (TextView) view_mapys.findViewById(R.id.Map_DtYs_lblQx);
		// Style popup: image taps only set Itmp and the check marks, OK applies the style and
		// cancel keeps the old one.
		pop_mapYs = new PopupWindow(view_mapys,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 不获取焦点
		pop_mapYs.setFocusable(false);
		ImgMapYs_Zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Itmp = 0;
				ImgMapYs_ZcSel.setVisibility(View.VISIBLE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
		ImgMapYs_Wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Itmp = 1;
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.VISIBLE);
				ImgMapYs_HySel.setVisibility(View.GONE);
			}
		});
		ImgMapYs_Hy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Itmp = 2;
				ImgMapYs_ZcSel.setVisibility(View.GONE);
				ImgMapYs_WxSel.setVisibility(View.GONE);
				ImgMapYs_HySel.setVisibility(View.VISIBLE);

			}
		});
		lblMapYs_Qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_mapYs.dismiss();
			}
		});
		lblMapYs_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the main map changes type; the overview keeps the satellite type set in
				// onCreate.
				Idtys = Itmp;
				// 0 标准地图
				// 1 卫星地图
				// 2 夜景地图

				switch (Idtys) {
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
				pop_mapYs.dismiss();
			}
		});

		// 设置框
		view_pop_set = View.inflate(this, R.layout.game_pop_set, null);
		popuwindow_setInfo = new PopupWindow(view_pop_set,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 不获取焦点
		popuwindow_setInfo.setFocusable(false);
		// 设置PopupWindow的背景
		popuwindow_setInfo.setBackgroundDrawable(new BitmapDrawable());
		img_Pop_Set_Close = (ImageView) view_pop_set
				.findViewById(R.id.Game_Pop_Set_ImgTc);
		img_Pop_Set_Ok = (ImageView) view_pop_set
				.findViewById(R.id.Game_Pop_Set_ImgOk);
		img_Pop_Set_Yx = (ImageView) view_pop_set
				.findViewById(R.id.Game_Pop_Set_ImgYx);
		img_Pop_Set_Sy = (ImageView) view_pop_set
				.findViewById(R.id.Game_Pop_Set_ImgSy);
		img_Pop_Set_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popuwindow_setInfo.dismiss();
			}
		});
		img_Pop_Set_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				F_Save_GameInfo();

				popuwindow_setInfo.dismiss();
			}
		});
		img_Pop_Set_Yx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Turning effects on starts the looping effect at once; turning off stops that
				// stream by its id.
				if (Iyx == 0) {
					Iyx = 1;

					img_Pop_Set_Yx
							.setImageResource(R.drawable.t_game_kg_open);
					play(1, -1);// loop为-1循环播放
				} else {
					Iyx = 0;
					img_Pop_Set_Yx
							.setImageResource(R.drawable.t_game_kg_close);
					// SoundPool.stop expects the stream ID returned by play().
					soundPool.stop(IyxStream);
				}
			}
		});
		img_Pop_Set_Sy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Music restarts only when no player exists or it has stopped, so a playing track
				// is not cut.
				if (Isy == 0) {
					Isy = 1;

					img_Pop_Set_Sy
							.setImageResource(R.drawable.t_game_kg_open);
					if (mMediaPlayer == null) {
						PlayWsMusic(R.raw.t_game_back1);
					} else if (!mMediaPlayer.isPlaying()) {
						PlayWsMusic(R.raw.t_game_back1);
					}
				} else {
					Isy = 0;
					img_Pop_Set_Sy
							.setImageResource(R.drawable.t_game_kg_close);
					// After stop() isPlaying() is false, so the next switch-on builds a new player
					// through PlayWsMusic.
					if (mMediaPlayer != null)
						mMediaPlayer.stop();
				}
			}
		});

		// Sample loading is asynchronous, so the looping effect starts from the load-complete
		// listener rather than right after load().
		initSoundPool();
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						if (Iyx == 1) {
							play(1, -1);// 播放 loop为-1循环播放
						}
					}
				});

		// 挑战 音乐 先播放
		if (Isy == 1) {
			if (mMediaPlayer == null) {
				PlayWsMusic(R.raw.t_game_back1);
			} else if (!mMediaPlayer.isPlaying()) {
				PlayWsMusic(R.raw.t_game_back1);
			}

		}

		// Enters the charge phase now; the countdown itself waits for the camera flight to the
		// start.
		S_Star();
	}

	/**
	 * The popups are not focusable, so back presses reach here even while they are open; back only
	 * opens the exit prompt and pauses, and does nothing while a result or exit popup shows.
	 */
	public void onBackPressed() {// 退出 暂停
		if (popuwindow_overInfo.isShowing())
			return;
		if (popuwindow_succInfo.isShowing())
			return;
		if (popuwindow_exitInfo.isShowing())
			return;

		popuwindow_exitInfo.showAtLocation(view_pop_exit, Gravity.CENTER,
				0, 0);
		// 暂停模式
		B_pauz = true;
	}

	/**
	 * Clearing B_Tl ends the MyThread and MyPbThread loops and the pulse; removing all handler
	 * messages keeps pending ticks 16, 88, 214 and 218 from running after the players and maps are
	 * released.
	 */
	protected void onDestroy() {
		super.onDestroy();

		B_Tl = false;

		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}

		if (soundPool != null) {
			soundPool.stop(IyxStream);
			soundPool.release();
		}

		hd.removeCallbacksAndMessages(null);

		Mp.onDestroy();
		MpYy.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Iyx == 1)
			soundPool.autoResume(); // 唤醒音效
		if (Isy == 1)
			mMediaPlayer.start();

		Mp.onResume();
		MpYy.onResume();

		if (sensorMgr == null) {
			sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorMgr.registerListener(this,
					SensorManager.SENSOR_ACCELEROMETER,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Mp.onPause();
		MpYy.onPause();

		// 不使用传感器 并且 注销
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
			sensorMgr = null;
		}
		if (Iyx == 1)
			soundPool.autoPause(); // 暂停所有音效

		if (Isy == 1)
			mMediaPlayer.pause();

	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}

	/**
	 * One-millisecond vibration used as a cue at phase changes.
	 */
	private void S_BjZd() {
		vibrator = (Vibrator) getSystemService(Game_Map.this.VIBRATOR_SERVICE);
		vibrator.vibrate(1);
	}

	/**
	 * Draws the layout under the status bar: on 21+ through flags and a transparent colour, on 19
	 * and 20 through the translucent flag.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Plays the imgsf animation on the view and keeps its final frame.
	 */
	private void AdmImg(ImageView IV) {
		AnimationUtils C_Ani = new AnimationUtils();
		Animation ani = C_Ani.loadAnimation(Game_Map.this, R.anim.imgsf);
		ani.setFillAfter(true);
		IV.startAnimation(ani);
	}

	private SensorManager sensorMgr;

	/**
	 * Turns the main camera by one degree: tmp 0 adds 1, any other value subtracts 1, after
	 * truncating the bearing to int. Example: 0.4 with tmp 1 gives -1, which wraps to 359.
	 */
	private void F_DwJd(int tmp) {
		float dq = aMap.getCameraPosition().bearing;
		int JDz = 0;
		float Jx = 0;
		if (tmp == 0) {
			Jx = 1;
			JDz = (int) dq + (int) Jx;
			if (JDz > 360) {
				JDz = 0;
			}
		} else {
			Jx = -1;
			JDz = (int) dq + (int) Jx;
			if (JDz < 0)
				JDz = 359;
		}

		CameraUpdate update = CameraUpdateFactory.changeBearing(JDz);
		aMap.moveCamera(update);
	}

	/**
	 * Stops a playing track, then creates a fresh player for the resource and plays it once
	 * without looping.
	 */
	private void PlayWsMusic(int mp3ResId) {// 播放音乐
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {// 先停止
			mMediaPlayer.stop();
		}
		mMediaPlayer = MediaPlayer.create(Game_Map.this, mp3ResId);// 播放音乐文件
		mMediaPlayer.setLooping(false);
		mMediaPlayer.start();// 播放音乐文件
	}

	private void F_Dw(LatLng wzdw, float Idw) {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(wzdw, Idw));
	}

	/**
	 * Moves the runner on both maps together; does nothing before message 217 has created the
	 * markers.
	 */
	public void F_MoveCar_E_A(LatLng Dxzb) {
		if (Mk_My == null)
			return;

		Mk_My.setPosition(Dxzb);
		Mk_Yy_My.setPosition(Dxzb);
	}

	/**
	 * Fits both cameras to the route bounds, padding 100 px on the main map and 30 px on the
	 * overview.
	 */
	private void F_ViewFw() {
		// 组装所有动态坐标点（经纬度）
		LatLng latLng ;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (int i = 0; i < Pts_Gj.size(); i++) {
			latLng = Pts_Gj.get(i);
			builder.include(latLng);// 所有轨迹点都加进去
		}

		aMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(builder.build(), 100));

		aMapYy.animateCamera(
				CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
	}

	/**
	 * 自定义mark snippet
	 */
	private Marker F_AddMark_F1(String sz, LatLng dw, String snippet) {
		// Renders the gg_mark2 layout with the given text into a bitmap and adds it as a fixed
		// marker on the main map.
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gg_mark2, null);
		TextView txtView = (TextView) view.findViewById(R.id.Gg_Mark_txt);
		txtView.setText(sz);

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(getViewBitmap(view));

		MarkerOptions options;// 标记
		options = new MarkerOptions();
		options.position(dw);
		options.title(sz);
		options.snippet(snippet);
		options.icon(bitmapDescriptor);
		options.draggable(false);
		return aMap.addMarker(options);
	}

	/**
	 * Same as F_AddMark_F1 with the gg_mark31 layout, added to the overview map.
	 */
	private Marker F_AddMark_F2(String sz, LatLng dw, String snippet) {
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gg_mark31, null);
		TextView txtView = (TextView) view.findViewById(R.id.Gg_Mark_txt);
		txtView.setText(sz);

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(getViewBitmap(view));

		MarkerOptions options;// 标记
		options = new MarkerOptions();
		options.position(dw);
		options.title(sz);
		options.snippet(snippet);
		options.icon(bitmapDescriptor);
		options.draggable(false);
		return aMapYy.addMarker(options);
	}

	/**
	 * Same as F_AddMark_F1 with the gg_mark41 layout, added to the overview map.
	 */
	private Marker F_AddMark_F3(String sz, LatLng dw, String snippet) {
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gg_mark41, null);
		TextView txtView = (TextView) view.findViewById(R.id.Gg_Mark_txt);
		txtView.setText(sz);

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(getViewBitmap(view));

		MarkerOptions options;// 标记
		options = new MarkerOptions();
		options.position(dw);
		options.title(sz);
		options.snippet(snippet);
		options.icon(bitmapDescriptor);
		options.draggable(false);
		return aMapYy.addMarker(options);
	}

	/**
	 * 添加 跑动 对导航 车移动
	 */
	private Marker F_AddMark_F6(String sz, LatLng dw) {// 车移动
		// Main-map runner cycling through the iconList frames with period 10, anchored at bottom
		// centre; onSensorChanged lowers the period as Ipbsd gets smaller.
		MarkerOptions options;// 标记
		options = new MarkerOptions();
		options.position(dw);
		options.title(sz);
		options.icons(iconList);
		options.period(10);
		options.draggable(false);
		options.anchor(0.5f, 1.0f);
		return aMap.addMarker(options);
	}

	/**
	 * Overview runner: one icon rendered from gg_mark15, with the same bottom-centre anchor.
	 */
	private Marker F_AddMark_F61(String sz, LatLng dw) {// 车移动
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gg_mark15, null);
		ImageView txtImage = (ImageView) view.findViewById(R.id.Gg_Mark_txt);
		
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(getViewBitmap(view));

		MarkerOptions options;// 标记
		options = new MarkerOptions();
		options.position(dw);
		options.title(sz);
		options.icon(bitmapDescriptor);
		options.period(8);
		options.draggable(false);
		options.anchor(0.5f, 1.0f);
		return aMapYy.addMarker(options);
	}

	// 绘制轨迹线
	private void F_AddPloy() 
	{
		// Smooths the route with PathSmoothTool at intensity 4 and draws it 150 px wide with the
		// t_game_lxys2 texture; only the drawn line is smoothed, the runner moves over the raw
		// Pts_Gj points.
		PathSmoothTool mpathSmoothTool = new PathSmoothTool();
		mpathSmoothTool.setIntensity(4);
		List<LatLng> mtempList = mpathSmoothTool.pathOptimize(Pts_Gj);

		List<BitmapDescriptor> mList = new ArrayList<>();
		mList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_game_lxys2));
		List<Integer> mtextureIndexList = new ArrayList<>();
		mtextureIndexList.add(0);
		
		PolylineOptions mPolylineOptions = new PolylineOptions();
		mPolylineOptions.addAll(mtempList);
		mPolylineOptions.zIndex(10);
        mPolylineOptions.width(150);
		mPolylineOptions.setCustomTextureList(mList);
		mPolylineOptions.setCustomTextureIndex(mtextureIndexList);

		Mk_Zx = aMap.addPolyline(mPolylineOptions);
		Mk_Zx.setZIndex(100);
	}
    // 绘制小地图轨迹线
	private void F_AddPloyYy() {
		// Same smoothing and texture as F_AddPloy, 10 px wide on the overview map.
		PathSmoothTool mpathSmoothTool = new PathSmoothTool();
		mpathSmoothTool.setIntensity(4);
		List<LatLng> mtempList = mpathSmoothTool.pathOptimize(Pts_Gj);

		List<BitmapDescriptor> mList = new ArrayList<>();
		mList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_game_lxys2));
		List<Integer> mtextureIndexList = new ArrayList<>();
		mtextureIndexList.add(0);

		PolylineOptions mPolylineOptions = new PolylineOptions();
		mPolylineOptions.addAll(mtempList);
		mPolylineOptions.zIndex(10);
		mPolylineOptions.width(10);
		mPolylineOptions.setCustomTextureList(mList);
		mPolylineOptions.setCustomTextureIndex(mtextureIndexList);

		Mk_Yy_Zx = aMapYy.addPolyline(mPolylineOptions);
		Mk_Yy_Zx.setZIndex(100);
	}

	/**
	 * 将View转换成Bitmap
	 */
	private Bitmap getViewBitmap(View addViewContent) {

		// Measuring with UNSPECIFIED lets the view take its natural size; it is laid out at that
		// size and its drawing cache becomes the marker bitmap.
		addViewContent.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED));

		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();
		Bitmap bitmap = addViewContent.getDrawingCache();

		return bitmap;
	}

	private void F_ViewTx(String Str_tx, ImageView Img_View) {
		// Loads an image URL into the view with loading and failure placeholders, caching in
		// memory and on disk and decoding as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoader.getInstance().displayImage(Str_tx, Img_View, options);
	}

	// 速度仪表
	public void onSensorChanged(int sensor, float[] values) {
		// Game loop driven by accelerometer samples at least 50 ms apart: x tilt turns the camera
		// while running, the change in x+y+z adds energy while charging, y tilt sets the step
		// interval, and with the step gate open the runner advances one point if the camera faces
		// the segment.
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			if (B_pauz)
				return;

			long currentTime = System.currentTimeMillis();
			// B_ys is raised while the body runs and lowered at its end; the success return below
			// skips the lowering, so after the route is finished every later sample returns here.
			if(B_ys) return;
			
			// 频率 减速
			B_ys=true;
			// Opens the step gate at most once per Ipbsd ms; a step attempt closes it again.
			// Example: Ipbsd 400 allows at most one route point every 400 ms.
			if (!b_pbsd && (currentTime - lastUpdatesd) > Ipbsd) {
				lastUpdatesd = currentTime;
				b_pbsd = true;
			}

			long gap = currentTime - lastUpdate;
			if (gap > 50) {
				lastUpdate = currentTime;

				x = values[0];
				y = values[1];
				z = values[2];

				// Sideways tilt steers: x above 1 lowers the bearing by one degree and below -1
				// raises it, only while running and not during a recentring animation.
				if (Round(x, 4) > 1) {
					if (B_Pb) {// 只在跑步里起作用
						if (!B_mapmove) {
							F_DwJd(1);
						}
					}
				} else {
					if (Round(x, 4) < -1) {
						if (B_Pb) {// 只在跑步里起作用
							if (!B_mapmove) {
								F_DwJd(0);
							}
						}
					}
				}

				// Energy gain from the change of x+y+z since the last sample, scaled by the gap.
				// Example: a change of 12 over 60 ms gives 12/60*10000 = 2000 and adds 1; a change
				// of 6 gives 1000 and adds nothing.
				float Ispeed = Math.abs(x + y + z - last_x - last_y - last_z) / gap * 10000;
				// 用于健身
				if (B_Tl) {
					if (Ispeed > 1000 && Ispeed < 3000) {
						Inlz += 1;
					}
					if (Ispeed > 3000 && Ispeed < 6000) {
						Inlz += 2;
					}
					if (Ispeed >= 6000) {
						Inlz += 3;
					}
					// 记录潜力值
					if (Inlz >= InlzMax) Inlz = InlzMax;
					((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesydl(Inlz);
					double tmp = (Double.valueOf(Inlz) / InlzMax) * 100;
					lblNlzSz.setText(String.valueOf((int) Math.floor(tmp)) + "%");
					Pb.setProgress(Inlz);
					PbDjs_Dl.setProgress(Inlz);
					lblDjs_DlBfb.setText(String.valueOf((int) Math.floor(tmp)) + "%");

				}

				// 跑步
				if (B_Pb && !B_PbWc) 
				{
					// Forward tilt (negative y) shortens the step interval and backward tilt
					// lengthens it, by 1 to 4 ms per sample as the tilt grows; |y| up to 1 changes
					// nothing. The result is clamped to 100..Ipbsdmax, e.g. y = -4.2 takes 500 to
					// 498.
					if ((Round(y, 4) > -3 && Round(y, 4) < -1)) {
						Ipbsd -= 1;
					}
					if ((Round(y, 4) > -6 && Round(y, 4) <= -3)) {
						Ipbsd -= 2;
					}
					if (Round(y, 4) > -11 && Round(y, 4) <= -6) {
						Ipbsd -= 3;
					}
					if (Round(y, 4) <= -11) {
						Ipbsd -= 4;
					}
					if ((Round(y, 4) > 1 && Round(y, 4) < 3)) {
						Ipbsd += 1;
					}
					if ((Round(y, 4) >= 3 && Round(y, 4) < 6)) {
						Ipbsd += 2;
					}
					if (Round(y, 4) >= 6 && Round(y, 4) < 11) {
						Ipbsd += 3;
					}
					if (Round(y, 4) >= 11) {
						Ipbsd += 4;
					}
					if (Ipbsd < 100) {
						Ipbsd = 100;
					}
					
					if (Ipbsd > Ipbsdmax) {
						Ipbsd = Ipbsdmax;
					}

					// The interval band sets the runner animation period and the per-second drain:
					// 101..200 ms gives period 5 and drain 4, up to 801..1000 ms with period 9 and
					// drain 1; exactly 100, or above 1000 when Ipbsdmax allows it, keeps the
					// previous settings.
					if (Ipbsd > 100 && Ipbsd <= 200) {
						Mk_My.setPeriod(5);
						Inlzxh = 4;// 减体力
					}
					if (Ipbsd > 200 && Ipbsd <= 400) {
						Mk_My.setPeriod(6);
						Inlzxh = 3;// 减体力
					}
					if (Ipbsd > 400 && Ipbsd <= 600) {
						Mk_My.setPeriod(7);
						Inlzxh = 2;// 减体力
					}
					if (Ipbsd > 600 && Ipbsd <= 800) {
						Mk_My.setPeriod(8);
						Inlzxh = 1;// 减体力
					}
					if (Ipbsd > 800 && Ipbsd <= 1000) {
						Mk_My.setPeriod(9);
						Inlzxh = 1;// 减体力
					}
				}

				// 转向 移动位置
				if (B_Pb && !B_PbWc && b_pbsd) {
					// 当标记不在可视区时移动地图
					if (!F_MapQyPd(Mk_My.getPosition()) && !B_mapmove) {
						// Recentres on the last reached point when the runner is off screen;
						// B_mapmove blocks another animation until callbackPb clears it.
						B_mapmove = true;
						Ijlpbcstmp = 0;
						aMap.animateCamera(
								CameraUpdateFactory.changeLatLng(Lgwz), 1000,
								callbackPb);
					}

					// Tries the next route point; the checks below either accept it or undo it.
					Iwz += 1;
					// 轨迹结束
					if (Iwz >= Pts_Gj.size()) {
						// Passing the last point is a win: Iwz goes back to the last index and the
						// method returns before storing this sample.
						B_Pb = false;
						B_PbWc = true;

						popuwindow_succInfo.showAtLocation(
								view_pop_succ, Gravity.CENTER, 0, 0);
						Iwz = Iwz - 1;
						return;
					}

					// 获取该点角度
					if (Iwz < Pts_Gj.size()) {
						// Heading of the new segment with the 15-degree offset; F_getAzimuth can
						// return negatives, so due west gives -90 + 15 = -75, wrapped to 285.
						Fjd = (float) F_getAzimuth(Pts_Gj.get(Iwz - 1),
								Pts_Gj.get(Iwz));
						Fjd = Fjd + 15;

						if (Fjd > 360)
							Fjd = Fjd - 360;
						if (Fjd < 0)
							Fjd = Fjd + 360;
					}
					float Idq = aMap.getCameraPosition().bearing;
					if (Idq > 360)
						Idq = Idq - 360;
					// The camera bearing must be within 15 degrees of Fjd, e.g. Fjd 105 with
					// bearing 95 passes but 85 fails. A failure undoes the step and resets pace to
					// 1000 ms, period 10 and drain 1.
					if (Math.abs(Idq - Fjd) > 15) {
						// 方向不对 停下来
						Iwz = Iwz - 1;
						Ipbsd=1000;
						Mk_My.setPeriod(10);
						Inlzxh=1;
						b_pbsd=false;
					} else {
						Lgwz = Pts_Gj.get(Iwz);

						// The pace is adjusted a second time for the same sample, now clamped to
						// 100..1000, and the period is set one higher than above (6 to 10).
						if ((Round(y, 4) > -3 && Round(y, 4) < -1)) {
							Ipbsd -= 1;
						}
						if ((Round(y, 4) > -6 && Round(y, 4) <= -3)) {
							Ipbsd -= 2;
						}
						if (Round(y, 4) > -11 && Round(y, 4) <= -6) {
							Ipbsd -= 3;
						}
						if (Round(y, 4) <= -11) {
							Ipbsd -= 4;
						}
						if ((Round(y, 4) > 1 && Round(y, 4) < 3)) {
							Ipbsd += 1;
						}
						if ((Round(y, 4) >= 3 && Round(y, 4) < 6)) {
							Ipbsd += 2;
						}
						if (Round(y, 4) >= 6 && Round(y, 4) < 11) {
							Ipbsd += 3;
						}
						if (Round(y, 4) >= 11) {
							Ipbsd += 4;
						}
						if (Ipbsd < 100) {
							Ipbsd = 100;
						}
						if (Ipbsd > 1000) {
							Ipbsd = 1000;
						}

						if (Ipbsd > 100 && Ipbsd <= 200) {
							Mk_My.setPeriod(6);
						}
						if (Ipbsd > 200 && Ipbsd <= 400) {
							Mk_My.setPeriod(7);
						}
						if (Ipbsd > 400 && Ipbsd <= 600) {
							Mk_My.setPeriod(8);
						}
						if (Ipbsd > 600 && Ipbsd <= 800) {
							Mk_My.setPeriod(9);
						}
						if (Ipbsd > 800 && Ipbsd <= 1000) {
							Mk_My.setPeriod(10);
						}

						// 移动标记
						if (Idq >= 0 && Idq < 180) {
							F_MoveCar_E_A(new LatLng(Lgwz.latitude, Lgwz.longitude));
						} else {
							F_MoveCar_E_A(new LatLng(Lgwz.latitude, Lgwz.longitude));
						}

						// 加公里数
						Idqgls += (int) AMapUtils.calculateLineDistance(
								Pts_Gj.get(Iwz - 1), Pts_Gj.get(Iwz));

						// Each leg is the straight distance between the raw points, truncated to
						// whole metres before summing; 1250 m shows as 1.3 Km.
						lblGls.setText(String.format("%.1f", Double.valueOf(Idqgls) / 1000) + " Km");
						PbWc.setProgress(Idqgls);

						// 计算速度
						if (Ipbsj == 0) {
							lblPbSd.setText("速度 0.0 m/s");
						} else {
							// Idqgls / Ipbsj is integer division before widening, so the speed is
							// whole m/s: 250 m in 60 s shows 4.0.
							double sd = 0 + Idqgls / Ipbsj;
							lblPbSd.setText("速度 " + String.format("%.1f", sd)+ " m/s");
						}
						
						// 判断 屏幕外跳移动
						Ijlpbcstmp += 1;
						// Recentres when the new point is off screen and no animation runs, or on
						// every sixth step in any case.
						if ((!F_MapQyPd(Lgwz) && !B_mapmove) || Ijlpbcstmp > 5) {
							B_mapmove = true;
							Ijlpbcstmp = 0;
							aMap.animateCamera(
									CameraUpdateFactory.changeLatLng(Lgwz), 1000,
									callbackPb);
						}

						b_pbsd = false;// 刷新频次判断初始化
					}
				}// 跑步

				// Kept for the next sample's energy delta; the win return above skips this.
				last_x = x;
				last_y = y;
				last_z = z;
			}
			
			B_ys=false;
		}
	}// 速度仪表

	/**
	 * Initial bearing in degrees from the first point to the second, 0 north and clockwise.
	 * Coordinates are rounded to integers of 1/360000 degree (at most 64,800,000, inside int
	 * range) to decide equality and quadrant; equal points give 0 and equal longitudes give 0 or
	 * 180.
	 */
	private double F_getAzimuth(LatLng ptLatlng, LatLng pvLatlng) {
		double latitude1 = ptLatlng.latitude;
		double longtitude1 = ptLatlng.longitude;

		double latitude2 = pvLatlng.latitude;
		double longtitude2 = pvLatlng.longitude;

		int IlatStart = (int) (latitude1 * 360000 + 0.5);
		int IlatEnd = (int) (latitude2 * 360000 + 0.5);
		int IlonStart = (int) (longtitude1 * 360000 + 0.5);
		int IlonEnd = (int) (longtitude2 * 360000 + 0.5);

		double dLon = 0; 
		double x = 0; 
		double y = 0; 
		
		double dlatitude1 = Math.toRadians(latitude1);
		double dlongtitude1 = Math.toRadians(longtitude1);
		double dlatitude2 = Math.toRadians(latitude2);
		double dlongtitude2 = Math.toRadians(longtitude2);

		if (IlatStart == IlatEnd && IlonStart == IlonEnd) {
			return 0; 
		}
		
		if (IlonStart == IlonEnd)  {
			if (IlatStart > IlatEnd) {
				return 180f;
			} else
				return 0f;
		} else {
			// x is the cosine of the central angle by the spherical law of cosines and y the
			// angle; the asin term gives the bearing folded into -90..90, which the quadrant
			// checks unfold: a true 135 yields 45, returned as 180 - 45, and a true 315 yields
			// -45, returned as 360 - 45.
			x = Math.sin(dlatitude2) * Math.sin(dlatitude1) + Math.cos(dlatitude2) * Math.cos(dlatitude1)
					* Math.cos((dlongtitude2 - dlongtitude1));

			y = Math.acos(x);
			dLon = Math.toDegrees(Math.asin(Math.cos(dlatitude2)
					* Math.sin((dlongtitude2 - dlongtitude1)) / Math.sin(y)));
			// 按象限修正角度
			if (IlatEnd > IlatStart && IlonEnd > IlonStart) {
				return dLon;
			} else if (IlatEnd < IlatStart && IlonEnd < IlonStart || IlatEnd < IlatStart && IlonEnd > IlonStart) {
				return 180 - dLon;
			} else if (IlatEnd > IlatStart && IlonEnd < IlonStart) {
				return 360 + dLon;
			}
		}
		// Equal rounded latitudes reach here: due east gives about 90 and due west about -90.
		return dLon;
	}

	// 当前范围
	private boolean F_MapQyPd(LatLng wz) {
		// Visibility test by adding an invisible polygon of the current view region and asking
		// whether it contains the point. The polygon is removed again after the test.
		VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
		// Corners go far-left, far-right, near-right, near-left so the polygon follows the view
		// outline, which the 80-degree tilt makes a trapezoid.
		PolygonOptions rectOptions = new PolygonOptions();
		rectOptions.add(visibleRegion.farLeft);
		rectOptions.add(visibleRegion.farRight);
		rectOptions.add(visibleRegion.nearRight);
		rectOptions.add(visibleRegion.nearLeft);
		rectOptions.visible(false);
		Polygon polygon = aMap.addPolygon(rectOptions);

		boolean bIn = polygon.contains(wz);
		polygon.remove();
		return bIn;
	}

	/**
	 * Rounds to the given decimals through Math.round on a float: Round(1.23456f, 4) turns 12345.6
	 * into 12346, then 1.2346. Math.round(float) returns int, so origin times 10^position must
	 * stay in int range.
	 */
	public static float Round(float origin, int position) {
		// pow(x,y) 返回以x的y次幂
		float rate = (float) Math.pow(10, position);
		return Math.round(origin * rate) / rate;
	}

	/**
	 * marker跳动一下
	 */
	public void jumpPoint(final Marker marker) {
		// The marker starts 100 px above its screen position and, every 16 ms over 1500 ms, is
		// placed at the BounceInterpolator blend between that start and its position; the loop
		// stops once t reaches 1.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		final LatLng markerLatlng = marker.getPosition();
		Point markerPoint = proj.toScreenLocation(markerLatlng);
		markerPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * markerLatlng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * markerLatlng.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * Marker从屏幕顶端落到原位置
	 */
	private void dropInto(final Marker marker) {
		// The marker starts at the top screen edge straight above its position and accelerates
		// down to it over 800 ms, updated every 16 ms.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final LatLng markerLatlng = marker.getPosition();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(markerLatlng);
		final LatLng startLatLng = proj.fromScreenLocation(new Point(startPoint.x, 0));
		final long duration = 800;

		final Interpolator interpolator = new AccelerateInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * markerLatlng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * markerLatlng.latitude + (1 - t)* startLatLng.latitude;

				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});

	}

	/**
	 * Converts dp to px, rounded: 15 dp at density 1.5 is 22.5 + 0.5 = 23 px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * While B_Tl is true, sleeps a second and posts countdown tick 214 through hd.
	 */
	public class MyThread implements Runnable {
		public void run() {// 每秒发送一次用时消息
			while (B_Tl) {
				try {
					Thread.sleep(1000);

					Message msg = new Message();
					msg.what = 214;
					hd.sendMessage(msg);// 发送消息
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * While B_Tl is true, sleeps 100 ms and posts run tick 218 through hd.
	 */
	public class MyPbThread implements Runnable {
		public void run() {// 每100毫秒发送一次跑步消息
			while (B_Tl) {
				try {
					Thread.sleep(100);

					Message msg = new Message();
					msg.what = 218;
					hd.sendMessage(msg);// 发送消息
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Enters the charge phase: B_Tl on, run flags off, and the countdown-number pulse 88 started.
	 */
	private void S_Star() {
		B_Tl = true;
		B_Pb = false;
		B_PbWc = false;

		hd.sendEmptyMessageDelayed(88, 100);
	}

	// 标记来回移动
	private void S_MarkerTy() {
		// Remembers the marker position as LgTy, switches to the single-frame icon and allows
		// Itygd = 8 before the walk turns back.
		if (Mk_My == null)
			return;
		LgTy = Mk_My.getPosition();
		Imarkty = 1;
		Itygd = 8;
		S_iniPbDh_Ty();
		Mk_My.setIcons(iconList);
		hd.sendEmptyMessageDelayed(16, 100);
	}

	// 保存音效音乐配置
	public void F_Save_GameInfo() {
		// Stores both switches as strings in the wdkp preferences; commit writes synchronously.
		SharedPreferences.Editor editor = getSharedPreferences("wdkp", MODE_PRIVATE).edit();
		editor.putString("gameyx", String.valueOf(Iyx));
		editor.putString("gamesy", String.valueOf(Isy));
		editor.commit();
	}

	// 读取音效音乐配置
	public void F_Read_GameInfo() {
		// Both switches default to on when missing or stored empty.
		SharedPreferences sp = getSharedPreferences("wdkp", MODE_PRIVATE);
		String Str_yx = sp.getString("gameyx", "1");
		if (Str_yx.equals(""))
			Iyx = 1;
		else
			Iyx = Integer.valueOf(Str_yx);

		String Str_sy = sp.getString("gamesy", "1");
		if (Str_sy.equals(""))
			Isy = 1;
		else
			Isy = Integer.valueOf(Str_sy);
	}

	// 跑步动画图标
	private void S_iniPbDh() {
		// Twelve running frames from t_pbr_12 down to t_pbr_1; the list is cleared first because
		// the walk animation swaps it to one frame.
		iconList.clear();
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_12));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_11));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_10));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_9));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_8));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_7));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_6));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_5));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_4));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_3));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_2));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_1));
	}

	// 移动时的单个图标
	private void S_iniPbDh_Ty() {
		// Single frame for the walk animation; S_iniPbDh restores the full set afterwards.
		iconList.clear();
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.t_pbr_4));
	}

	private void initSoundPool() {
		// Up to 3 streams on the music stream; the effect's sample id is kept under key 1, which
		// play() looks up.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		hashMap = new HashMap<>();
		hashMap.put(1, soundPool.load(getApplicationContext(), R.raw.t_game_pbyx, 1));
	}

	// 播放音效 loop为-1循环播放
	private void play(int sound, int loop) {
		// Volume follows the music stream as a 0..1 ratio, e.g. level 7 of 15 is about 0.47; loop
		// -1 repeats until stopped.
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		IyxStream = soundPool.play((Integer) hashMap.get(sound), volume, volume, 1, loop, 1.0f);
	}

	private ImageView ImgMapFh,ImgSet;
	private LatLng Lang_tmp1, Lang_tmp2;
	public String P_Str_MkName = "";
	public int P_I_MkFl = 1;
	private String strSelClType = "";

	private double P_D_SelMkX = 0;
	private double P_D_SelMkY = 0;
	private View view_mapdjs;
	 private PopupWindow pop_mapDjs;
 	
	private TextView lblGk;

	private RelativeLayout RelSySj, RelNlz;
 	private TextView lblGls, lblYs, lblPbSd;
 	private ProgressBar PbWc;

	// 健身
	private boolean B_Tl = false;
	/**
	 * Countdown seconds left in the charge phase, mirrored into the shared user info each tick.
	 */
	private int Itl = 0;
	/**
	 * Current energy, 0..InlzMax: raised by shaking while charging and drained each second while
	 * running; the run fails when it reaches 0.
	 */
	private int Inlz = 0;
	/**
	 * Index into Pts_Gj of the point the runner has reached.
	 */
	private int Iwz = 0;// 挑战点位置

	// 弹框
	private View view_pop_succ, view_pop_set, view_pop_over, view_pop_exit;
	private TextView lbl_Pop_Succ_Info;
	private PopupWindow popuwindow_succInfo, popuwindow_setInfo,
			popuwindow_overInfo, popuwindow_exitInfo;
	private ImageView img_Pop_Succ_Close, img_Pop_Succ_Next, img_Pop_Over_Close,
			img_Pop_Over_ReStar, img_Pop_Exit_Close, img_Pop_Exit_Jx,
			img_Pop_Set_Close, img_Pop_Set_Ok, img_Pop_Set_Yx, img_Pop_Set_Sy;
	private ProgressBar Pb;
	private TextView lblNlzSz, lblNlzMax;

	// 跑步
	private boolean B_Pb = false;
	/**
	 * Set when the run ends by success or by running out of energy; with B_Pb it stops further
	 * steps and run ticks.
	 */
	private boolean B_PbWc = false;
	/**
	 * Energy cap, overwritten from the dl extra in onCreate.
	 */
	private int InlzMax = 999;

	/**
	 * Slowest step interval from the sd extra; the first pace clamp in onSensorChanged uses it,
	 * the second uses 1000.
	 */
	private int Ipbsdmax=1000;
	
	// 图标
	private ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
	private ArrayList<BitmapDescriptor> iconListTy = new ArrayList<BitmapDescriptor>();

	/**
	 * Last route point reached, used as the recentring target.
	 */
	private LatLng Lgwz=null;
	/**
	 * True while a recentring animation runs; it blocks tilt steering and the off-screen
	 * recentring until callbackPb clears it.
	 */
	private boolean B_mapmove = false;
	// 数据
	private int Ipbsj = 0;// 用时
	
	// 动作
	private boolean B_ys = false;
	/**
	 * Set by the pace band, from 1 for the slowest pace to 4 for the fastest.
	 */
	private int Inlzxh = 0;// 每秒消除精力
	/**
	 * Step gate: opened by elapsed time in onSensorChanged and closed after each step attempt,
	 * accepted or undone.
	 */
	private boolean b_pbsd = false;
	// 控制暂停
	private boolean B_pauz = false;
	/**
	 * Direction of the countdown-number pulse: true grows, false shrinks.
	 */
	private boolean B_fonts = false;

	// 地图样式
	private View view_mapys;
	private RelativeLayout.LayoutParams linearParams;
	private PopupWindow pop_mapYs;
	private ImageView ImgMapYs_Zc, ImgMapYs_Wx, ImgMapYs_Hy;
	private ImageView ImgMapYs_ZcSel, ImgMapYs_WxSel, ImgMapYs_HySel;
	private TextView lblMapYs_Ok, lblMapYs_Qx;

	// 挑战
	private TextView  lblDjs_Gk, lblDjs_Gls, lblDjs_Tl, lblDjs_DlBfb, lblDjs_TlSm;
	private ProgressBar PbDjs_Dl;

	private ImageView ImgTcSet,ImgDjs_TlBk;

	private int Izbq = 0;// 转圈次数
	private int Igk=1;

	private Vibrator vibrator;// 震动

	/**
	 * Walk state: 0 idle, 1 moving east, 2 moving back.
	 */
	private int Imarkty = 0;
	/**
	 * Position the marker returns to when the walk ends.
	 */
	private LatLng LgTy = null;
	private LatLng Lgt;
	/**
	 * The walk turns back once Ityindex exceeds this value.
	 */
	private int Itygd = 0;
	/**
	 * Walk step counter; it counts up on the way out and back down to 0 on the way back, which
	 * leaves it ready for the next walk.
	 */
	private int Ityindex = 0;

}

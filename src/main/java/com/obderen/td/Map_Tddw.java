/*
 * Shows the members of one group on an AMap map, keeps their markers current on a one-second
 * countdown, and lets the user act on a member by tapping their marker. onCreate wires the views,
 * the popups and a drive-route search, starts device location, and launches a first member fetch
 * whose reply (message 51) draws one marker per member. Later fetches reply with message 5, which
 * moves the existing markers, or rebuilds them all when the member count has changed. Tapping a
 * marker fills a bottom popup from the matching entry in itemJkdx, and that popup's buttons start
 * a drive route, a phone call, a profile page or a message screen. Members are matched everywhere
 * by display name, so marker titles, getStrCh() values and names returned from other activities
 * must agree.
 */
package com.obderen.td;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltavex.friend.Data_GxSearCh_Cl;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_JkDxInfo_A;
import com.obderen.pub.GPS_GetWzInfo;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.Item_MapJkInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.tool.PathSmoothTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Map_Tddw extends Activity implements OnMarkerClickListener,
        AMapLocationListener {

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Alpha 180 of 255 keeps the accuracy circle's outline clearly visible, while alpha 10 leaves
     * its fill almost transparent over the map.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Application object. The first entry of getP_MyInfo() holds the current user's id and last
     * known position; onCreate reads it and onLocationChanged writes it back.
     */
    public MyApplication AppData;

    /**
     * The R.drawable class, read by reflection so that an image name arriving as a string in
     * member data can be turned into a resource id.
     */
    private Class drawable = R.drawable.class;
    private Field field = null;
    private int P_I_View_Gj, P_I_View_Gz, P_I_View_Uid;
    private String P_Str_View_Tx;

    /**
     * The user's own position, with latitude in P_My_X and longitude in P_My_Y. It is seeded from
     * AppData, updated by location fixes, used as the start of drive routes, and passed to every
     * member fetch.
     */
    private double P_My_X, P_My_Y;

    /**
     * Holds the call-confirmation dialog and also the member-info dialog. The info dialog's OK
     * handler dismisses whichever dialog this field holds at that moment.
     */
    private AlertDialog ad;

    private GPS_GetWzInfo D_GetCity;

    /**
     * popuwindow shows a full-screen avatar, popuwindow_ClOpt is the bottom panel for a tapped
     * member, and pop_mapYs is the map-type chooser. All three are built once in onCreate and
     * reused.
     */
    private PopupWindow popuwindow, popuwindow_ClOpt, pop_mapYs;
    private View View_ClInfo, V_Tx, view_mapys;
    private TextView txtClOpt_JkXx, btnClOpt_Zc, btnClOpt_FxMsg, btnClOpt_Zy, btnClOpt_Dw;
    private TextView lblClOpt_Name, lblClOpt_JkSj, lblClOpt_Sd, lblClOpt_Zt, lblClOpt_Wz,
            lblClOpt_BjZt;
    private ImageView ImgVipCb, ImgVipDj, ImgVipBs, ImgSex, ImgVTx;
    private RelativeLayout RelTx;
    private CircleImageView ImgTx;

    private GPS_WzInfo Gps_Wz;
    /**
     * Points of the latest successful drive route: the query's start first, then every polyline
     * point of each step of the first path, then the query's end. F_AddPloy draws from this list.
     */
    private ArrayList<LatLng> Pts_Gj = new ArrayList<LatLng>();

    private RouteSearch mRouteSearch;
    private int xIndex_Lj = 0;

    private int P_I_jklx = 0, P_I_jkID = 0;
    /**
     * Start marker, end marker and route line of the current route. Each is removed before being
     * replaced and when the clear button is pressed, so at most one route is on the map.
     */
    private Marker Mk_Qd, Mk_Zd;
    private Polyline Mk_Zx;

    /**
     * Idtys is the applied map type (0 normal, 1 satellite, 2 night). Itmp holds the choice tapped
     * in the chooser until OK copies it into Idtys.
     */
    private int Idtys = 0, Itmp = 0;
    private long lastNotifiyTime = 0;
    private Ringtone ringtone = null;
    private String vendor = "samsung";

    /**
     * When non-empty, F_MoveCar_E_A recentres the camera on the member with this name each time
     * that member's marker is updated.
     */
    private String P_Str_UserNameGz = "";

    /**
     * The MapView must receive onCreate, onResume, onPause and onDestroy from this activity, which
     * the lifecycle overrides below forward.
     */
    private MapView Mp = null;
    private AMap aMap;
    private ImageView ImgMapFh, ImgMapTcSel, ImgMapWz, ImgMapDwJg, ImgMapQl;
    private RelativeLayout RelGls;
    private TextView lblGls, lblRefInfo;
    private TextView lblZxRs, lblLxRs, lblBjRs;
    private TextView Map_ClJkInfo_lblFl_Td, Map_ClJkInfo_lblCh_Td, Map_ClJkInfo_txtWz_Td;
    private EditText Map_ClJkInfo_txtFl_Td, Map_ClJkInfo_txtCh_Td,
            Map_ClJkInfo_txtZt_Td, Map_ClJkInfo_txtSj_Td,
            Map_ClJkInfo_txtJd_Td, Map_ClJkInfo_txtWd_Td;
    private LatLng Lang_tmp1, Lang_tmp2;

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    private int P_PbMain_Iqyzt = 0;
    /**
     * Ijkdx_Count is the member count at the last full marker rebuild; message 5 compares it with
     * msg.arg2 to decide between a rebuild and an in-place update. The other three are the online,
     * offline and alarm totals shown in the header labels.
     */
    private int Ijkdx_Count = 0, Ijkdx_Sx = 0, Ijkdx_Lx = 0, Ijkdx_Bj = 0;

    private View View_ClJkInfo_Td;

    /**
     * Current member list, replaced by the worker's GetClData() on each reply. Every lookup in
     * this class scans it for an entry whose getStrCh() equals a name.
     */
    private ArrayList<Item_MapJkInfo> itemJkdx = new ArrayList<Item_MapJkInfo>();
    private AudioManager audioManager;
    /**
     * Name of the member last chosen, either by tapping a marker or through a result from another
     * activity. The popup buttons use it to find that member in itemJkdx.
     */
    public String P_Str_MkName = "";
    public int P_I_MkFl = 1;
    private String strSelClType = "";

    private double P_D_SelMkX = 0, P_D_SelMkY = 0;
    /**
     * Member markers in creation order, one per itemJkdx entry at the last rebuild. F_MoveCar_E_A
     * finds a marker here by title.
     */
    private ArrayList<Marker> Mk_JkDx = new ArrayList<Marker>();
    private TextView lblMapYs_Ok, lblMapYs_Qx;
    private int Iindex = 0;
    private MediaPlayer mMediaPlayer;
    /**
     * Seconds counted by the 215 countdown since the last fetch; the manual refresh label also
     * uses it to limit how often refreshes may run.
     */
    private int IrefMs = 0;
    private AMapUtils aMapU;

    /**
     * Worker that fetches member data and then posts to hd with the message code it was built with
     * (51 for the first fetch, 5 for later ones). Its GetClData() is read after that message
     * arrives.
     */
    private Data_JkDxInfo_A D_JkInfo;
    private Data_GetMyTdSet D_set;
    private ImageView ImgMapYs_Zc, ImgMapYs_Wx, ImgMapYs_Hy,
            ImgMapYs_ZcSel, ImgMapYs_WxSel, ImgMapYs_HySel;

    private Data_GxSearCh_Cl D_GxS;
    private String strTdMc = "";
    /**
     * Itdno is the group number from the launching Intent. Ivipys and Itelqx are filled by message
     * 11 and gate the info view and the phone call.
     */
    private int Itdno = 0, Ivipys = 0, Itelqx = 0;
    private Data_GetUserInfo D_user;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call below, or those lookups find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dwmap);
        AppData = (MyApplication) getApplication();
        setStatusBarFullTransparent();
        // From Android 6.0, the layout runs under the status bar and the status-bar icons are
        // drawn dark, to suit a light map behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        // getStringExtra gives null when tdname is absent, and tdno falls back to 0.
        Intent itTmp = getIntent();
        strTdMc = itTmp.getStringExtra("tdname");
        Itdno = itTmp.getIntExtra("tdno", 0);

        // Both reads require getP_MyInfo() to hold at least one entry, otherwise get(0) throws.
        P_My_X = AppData.getP_MyInfo().get(0).getUserDx();
        P_My_Y = AppData.getP_MyInfo().get(0).getUserDy();

        lblZxRs = (TextView) findViewById(R.id.Main_DwMap_lblZxSl);
        lblLxRs = (TextView) findViewById(R.id.Main_DwMap_lblLxSl);
        lblBjRs = (TextView) findViewById(R.id.Main_DwMap_lblBjSl);

        // All three counter labels open the same member-list screen, with request code 12.
        lblZxRs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                S_ViewJkLst();
            }

        });
        lblLxRs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                S_ViewJkLst();
            }

        });
        lblBjRs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                S_ViewJkLst();
            }

        });

        // The privacy consent is recorded with the search SDK before the RouteSearch is
        // constructed.
        try {
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
            mRouteSearch = new RouteSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Only drive results are handled, because F_LjGh only issues drive queries; bus, ride and
        // walk callbacks do nothing.
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult mDriveRouteResult, int rCode) {
                // Each of the three failure cases (error code, null result or paths, empty path
                // list) shows the same toast and leaves the previous route on the map.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mDriveRouteResult != null
                            && mDriveRouteResult.getPaths() != null) {
                        if (mDriveRouteResult.getPaths().size() > 0) {
                            // Clearing first means a new route replaces the old points instead of
                            // being appended to them.
                            Pts_Gj.clear();
                            LatLng latLng = new LatLng(
                                    mDriveRouteResult.getDriveQuery()
                                            .getFromAndTo().getFrom()
                                            .getLatitude(), mDriveRouteResult
                                    .getDriveQuery().getFromAndTo().getFrom()
                                    .getLongitude());
                            Pts_Gj.add(latLng);
                            for (int ii = 0; ii < mDriveRouteResult.getPaths()
                                    .get(0).getSteps().size(); ii++) {
                                DriveStep driveStep = mDriveRouteResult
                                        .getPaths().get(0).getSteps().get(ii);
                                for (int ii_P = 0; ii_P < driveStep.getPolyline()
                                        .size(); ii_P++) {
                                    LatLng latLng_1 = new LatLng(driveStep
                                            .getPolyline().get(ii_P)
                                            .getLatitude(), driveStep
                                            .getPolyline().get(ii_P)
                                            .getLongitude());
                                    Pts_Gj.add(latLng_1);
                                }
                            }
                            LatLng latLng_1 = new LatLng(mDriveRouteResult
                                    .getDriveQuery().getFromAndTo().getTo()
                                    .getLatitude(), mDriveRouteResult
                                    .getDriveQuery().getFromAndTo().getTo()
                                    .getLongitude());
                            Pts_Gj.add(latLng_1);

                            // Sums straight-line distances between consecutive points in metres;
                            // the i < size-1 guard skips the last point, which has no successor.
                            // For example, legs of 500 m and 750 m give 1250 m, shown as "1.25
                            // 公里".
                            double Dtmp = 0;
                            for (int i = 0; i < Pts_Gj.size(); i++) {
                                if (i < Pts_Gj.size() - 1) {
                                    Dtmp = Dtmp
                                            + (double) aMapU
                                            .calculateLineDistance(
                                                    Pts_Gj.get(i),
                                                    Pts_Gj.get(i + 1));
                                }
                            }

                            RelGls.setVisibility(View.VISIBLE);
                            lblGls.setText(String.format("%.2f", Dtmp / 1000)
                                    + " 公里");
                            // Old route markers and line are removed first, so repeated searches
                            // do not stack routes on the map.
                            if (Mk_Qd != null) {
                                Mk_Qd.remove();
                            }
                            if (Mk_Zd != null) {
                                Mk_Zd.remove();
                            }
                            if (Mk_Zx != null) {
                                Mk_Zx.remove();
                            }
                            // The start and end markers sit on the first and last points, which
                            // are the query's own start and end, not the first road point.
                            Mk_Qd = F_AddMark_F2("起",
                                    Pts_Gj.get(0), "起点");
                            Mk_Zd = F_AddMark_F3("终",
                                    Pts_Gj.get(Pts_Gj.size() - 1), "终点");

                            // Draws the smoothed route line from Pts_Gj; F_AddPloy removes the
                            // previous line itself.
                            F_AddPloy();
                        } else {
                            Toast.makeText(Map_Tddw.this, "路径规划失败,请重新规划!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Map_Tddw.this, "路径规划失败,请重新规划!",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Map_Tddw.this, "路径规划失败,请重新规划!",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
                                            int i) {
            }
        });

        // The member panel spans the screen width and wraps its height. Being focusable with a
        // background drawable lets a touch outside it or the Back key close it.
        View_ClInfo = LayoutInflater.from(this).inflate(R.layout.cl_moreopt,
                null);
        popuwindow_ClOpt = new PopupWindow(View_ClInfo,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popuwindow_ClOpt.setFocusable(true);
        popuwindow_ClOpt.setBackgroundDrawable(new BitmapDrawable());
        txtClOpt_JkXx = (TextView) View_ClInfo
                .findViewById(R.id.Cl_MoreOpt_txtJkXx);
        btnClOpt_Zc = (TextView) View_ClInfo
                .findViewById(R.id.Cl_MoreOpt_txtXz);
        btnClOpt_FxMsg = (TextView) View_ClInfo
                .findViewById(R.id.Cl_MoreOpt_txtBj);
        btnClOpt_Zy = (TextView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtZy);
        btnClOpt_Dw=View_ClInfo.findViewById(R.id.Cl_MoreOpt_txtDw);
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
        ImgSex = (ImageView) View_ClInfo.findViewById(R.id.Cl_MoreOpt_ImgSex);

        // Ivipys comes from the settings request that onMarkerClick starts, so it holds that
        // request's value only once message 11 has been handled.
        txtClOpt_JkXx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Ivipys == 1) {
                    Toast.makeText(Map_Tddw.this, "此团员已开启VIP隐私特权，无法查阅!", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                F_ViewJkInfo();
                popuwindow_ClOpt.dismiss();
            }

        });

        // The call needs three things in order: Itelqx not 0, the CALL_PHONE permission, and a tap
        // on the confirmation dialog.
        btnClOpt_Dw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(Itelqx==0)
                {
                    Toast.makeText(Map_Tddw.this, "此团员未公开联系电话，无法拨打!", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // When the permission is not yet granted, F_QxSq asks for it and returns false, so
                // the user has to tap the button again after granting it.
                if (!F_QxSq()) {
                    return;
                }
                ad = new AlertDialog.Builder(Map_Tddw.this)
                        .setTitle("致电")
                        .setMessage("您确定要给好友致电吗?")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Finds the chosen member by name. If no name matches, ixx
                                        // stays 0 and the first entry's number is dialled.
                                        // ACTION_CALL dials at once, without opening the dialler
                                        // for confirmation.
                                        int ixx = 0;
                                        for (int i = 0; i < itemJkdx.size(); i++) {
                                            if (itemJkdx.get(i).getStrCh()
                                                    .equals(P_Str_MkName)) {
                                                ixx = i;
                                                break;
                                            }
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:"
                                                + itemJkdx.get(ixx).getStrSbh());
                                        intent.setData(data);
                                        startActivityForResult(intent, 1);
                                    }
                                }).setNegativeButton("取消", null).create();
                ad.show();
            }

        });

        // Plans a drive from the user's own position to the chosen member. If no name matches, the
        // destination stays at latitude 0, longitude 0.
        btnClOpt_Zc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popuwindow_ClOpt.dismiss();
                double dLat = 0, dLng = 0;
                for (int i = 0; i < itemJkdx.size(); i++) {
                    if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                        dLat = itemJkdx.get(i).getLg().latitude;
                        dLng = itemJkdx.get(i).getLg().longitude;
                        break;
                    }
                }
                LatLonPoint startPoint = new LatLonPoint(P_My_X, P_My_Y);
                LatLonPoint endPoint = new LatLonPoint(dLat, dLng);
                xIndex_Lj = 10;
                F_LjGh(startPoint, endPoint);
                popuwindow_ClOpt.dismiss();
            }

        });

        // Fills the full-screen avatar: the default male image when getIsydl() is 0, the default
        // female image otherwise, or the avatar loaded from getStrTx() when that is non-empty. The
        // member panel then closes.
        ImgTx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int iIndex = 0;
                for (int i = 0; i < itemJkdx.size(); i++) {
                    if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                        iIndex = i;
                        break;
                    }
                }

                if (itemJkdx.get(iIndex).getStrTx().equals("")) {
                    if (itemJkdx.get(iIndex).getIsydl() == 0) {
                        ImgVTx.setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        ImgVTx.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                    }

                } else {
                    F_ViewTx(itemJkdx.get(iIndex).getStrTx(), ImgVTx);
                }
                popuwindow.showAtLocation(V_Tx, Gravity.TOP
                        | Gravity.LEFT, 0, 0);

                popuwindow_ClOpt.dismiss();
            }

        });

        // Opens the member's profile page, passing opt 0 and the member's user id; no result is
        // handled for request code 0.
        btnClOpt_Zy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                int ixx = 0;
                for (int i = 0; i < itemJkdx.size(); i++) {
                    if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                        ixx = i;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("opt", 0);
                intent.putExtra("id", itemJkdx.get(ixx).getIuserid());
                intent.setClass(Map_Tddw.this, Yd_Stu_Page.class);
                startActivityForResult(intent, 0);

                popuwindow_ClOpt.dismiss();
            }

        });

        // Opens the message composer for the chosen member. The member's own entry is refused by
        // comparing user ids, and the sex extra is 男 when getIsydl() is 0 and 女 otherwise.
        btnClOpt_FxMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                int ixx = 0;
                for (int i = 0; i < itemJkdx.size(); i++) {
                    if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                        ixx = i;
                        break;
                    }
                }

                if (itemJkdx.get(ixx).getIuserid() == AppData.getP_MyInfo()
                        .get(0).getIUserId()) {
                    Toast.makeText(Map_Tddw.this, "自己不需要给自己发飞信!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent Int_fx = new Intent();
                Int_fx.putExtra("jsrid", itemJkdx.get(ixx).getIuserid());
                Int_fx.putExtra("jsrname", itemJkdx.get(ixx).getStrCh());
                if (itemJkdx.get(ixx).getIsydl() == 0) {
                    Int_fx.putExtra("jsrsex", "男");
                } else {
                    Int_fx.putExtra("jsrsex", "女");
                }
                Int_fx.putExtra("jsrtx", itemJkdx.get(ixx).getStrTx());
                Int_fx.putExtra("jsrly", "来自好友");
                Int_fx.putExtra("fxly", 4);
                Int_fx.setClass(Map_Tddw.this, Yd_Fx_Add.class);
                startActivityForResult(Int_fx, 0);
                popuwindow_ClOpt.dismiss();
            }

        });

        ImgMapFh = (ImageView) findViewById(R.id.Main_DwMap_ImgFh);
        ImgMapTcSel = (ImageView) findViewById(R.id.Main_DwMap_ImgTc);
        ImgMapWz = (ImageView) findViewById(R.id.Main_DwMap_ImgWdWz);
        ImgMapDwJg = (ImageView) findViewById(R.id.Main_DwMap_ImgGps);
        ImgMapQl = (ImageView) findViewById(R.id.Main_DwMap_ImgMapQl);
        lblRefInfo = (TextView) findViewById(R.id.Main_DwMap_lblRef);

        // The distance panel stays hidden until a route succeeds and is hidden again when the
        // route is cleared.
        RelGls = (RelativeLayout) findViewById(R.id.Main_DwMap_RelGls);
        lblGls = (TextView) findViewById(R.id.Main_DwMap_lblLxGls);
        lblGls.setText("0.0 公里");
        RelGls.setVisibility(View.GONE);

        // The distance text uses a font loaded from the app assets at this path.
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/font2.ttf");
        lblGls.setTypeface(fontFace);

        // Privacy consent for the map SDK and Mp.onCreate have to come before getMap, which
        // returns the AMap used by every later map call.
        Mp = (MapView) findViewById(R.id.Main_DwMap_Map);
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        Mp.onCreate(savedInstanceState);
        aMap = Mp.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Opens centred on the stored user position at the map's current zoom, before any live fix
        // has arrived.
        F_Dw(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData
                .getP_MyInfo().get(0).getUserDy()), aMap.getCameraPosition().zoom);

        ImgMapFh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        // Opens the group settings screen with the group name and number; its result comes back
        // through onActivityResult.
        ImgMapDwJg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent itt = new Intent();
                itt.putExtra("tdmc", strTdMc);
                itt.putExtra("tdno", Itdno);
                itt.setClass(Map_Tddw.this, Cl_Td_MyCar_Set.class);
                startActivityForResult(itt, 0);
            }

        });
        // Removes the route markers and line and hides the distance panel; Pts_Gj keeps its
        // points.
        ImgMapQl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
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
        // A manual refresh runs only once at least 10 countdown ticks have passed. For example, a
        // label of 45 means IrefMs is 15, so the refresh runs; a label of 55 means IrefMs is 5, so
        // it is refused. The already looping 215 timer is not posted again here, so the countdown
        // keeps a single chain of ticks.
        lblRefInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (IrefMs >= 10) {
                    IrefMs = 0;
                    // Same request as the timed refresh: it replies with message 5 and passes the
                    // user's current position.
                    D_JkInfo = new Data_JkDxInfo_A("0", "0", "0", AppData
                            .getstr_Jk_R_TdCy(), "0", (int) AppData
                            .getP_MyInfo().get(0).getIUserId(), 0, Map_Tddw.this,
                            hd, 5, P_My_X, P_My_Y, AppData.getP_MyInfo().get(0)
                            .getIhycj(), AppData.getP_MyInfo().get(0)
                            .getItdcj(), AppData.getP_MyInfo().get(0)
                            .getArrHyYj(), AppData.getP_MyInfo().get(0)
                            .getArrTdYj(), 0, AppData.getIfcace());
                    D_JkInfo.start();

                    lblRefInfo.setText("60秒后刷新");
                    Toast.makeText(Map_Tddw.this, "数据已刷新！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(Map_Tddw.this, "手动刷新太频繁，请刷新时间小于50秒后在手动刷新！",
                            Toast.LENGTH_LONG).show();
                }
            }

        });

        // Recentres on the stored user position, which onLocationChanged keeps up to date, at the
        // current zoom.
        ImgMapWz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                F_Dw(new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
                                AppData.getP_MyInfo().get(0).getUserDy()),
                        aMap.getCameraPosition().zoom);
            }

        });

        // Opening the chooser ticks the map type that is applied now, whatever was tapped the last
        // time it was open.
        ImgMapTcSel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop_mapYs.showAtLocation(view_mapys, Gravity.CENTER_VERTICAL, 0, 0);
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

        // Map-type chooser. It starts with only the normal-map tick visible, matching Idtys 0.
        view_mapys = LayoutInflater.from(this).inflate(R.layout.pop_pbmap_dtys,
                null);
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

        pop_mapYs = new PopupWindow(view_mapys, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so it closes only through its own OK or cancel labels.
        pop_mapYs.setFocusable(false);
        // Tapping a type only records it in Itmp and moves the tick; the map does not change until
        // OK.
        ImgMapYs_Zc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Itmp = 0;
                ImgMapYs_ZcSel.setVisibility(View.VISIBLE);
                ImgMapYs_WxSel.setVisibility(View.GONE);
                ImgMapYs_HySel.setVisibility(View.GONE);
            }

        });
        ImgMapYs_Wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Itmp = 1;
                ImgMapYs_ZcSel.setVisibility(View.GONE);
                ImgMapYs_WxSel.setVisibility(View.VISIBLE);
                ImgMapYs_HySel.setVisibility(View.GONE);
            }

        });
        ImgMapYs_Hy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Itmp = 2;
                ImgMapYs_ZcSel.setVisibility(View.GONE);
                ImgMapYs_WxSel.setVisibility(View.GONE);
                ImgMapYs_HySel.setVisibility(View.VISIBLE);
            }

        });
        lblMapYs_Qx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop_mapYs.dismiss();
            }

        });
        // OK copies the pending choice into Idtys and applies it; any value other than 0, 1 or 2
        // leaves the map type as it was.
        lblMapYs_Ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Idtys = Itmp;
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

        // Full-screen avatar viewer; a tap anywhere on its layout closes it.
        V_Tx = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        popuwindow = new PopupWindow(V_Tx, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popuwindow.setFocusable(true);
        ImgVTx = (ImageView) V_Tx.findViewById(R.id.Gg_img_photo_C);
        RelTx = (RelativeLayout) V_Tx.findViewById(R.id.Gg_Rel_photo_C);
        RelTx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popuwindow.dismiss();
            }

        });
        // The marker listener is set before the first fetch, whose reply (code 51) builds the
        // markers. The countdown is started one second later with message 215.
        initLocation();
        aMap.setOnMarkerClickListener(this);

        this.D_JkInfo = new Data_JkDxInfo_A("0", "0", "0", AppData
                .getstr_Jk_R_TdCy(), "0", (int) AppData.getP_MyInfo().get(0)
                .getIUserId(), 0, Map_Tddw.this, hd, 51, P_My_X, P_My_Y, AppData
                .getP_MyInfo().get(0).getIhycj(), AppData.getP_MyInfo().get(0)
                .getItdcj(), AppData.getP_MyInfo().get(0).getArrHyYj(), AppData
                .getP_MyInfo().get(0).getArrTdYj(), 0, AppData.getIfcace());
        D_JkInfo.start();
        hd.sendEmptyMessageDelayed(215, 1000);
    }

    /**
     * Runs on the main thread, so worker replies can update views and markers here. Codes 99, 100
     * and 218 are fetch failures, 5 and 51 are member data, 10 redraws the route, 11 is group
     * settings, and 215 is the countdown tick.
     */
    @SuppressLint("HandlerLeak")
    private Handler hd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 218:
                    Toast.makeText(Map_Tddw.this, "数据查询失败!", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 99:
                    Toast.makeText(Map_Tddw.this, "数据查询失败!", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 100:
                    Toast.makeText(Map_Tddw.this, "数据查询失败!", Toast.LENGTH_LONG)
                            .show();
                    break;
                // Redraws the route line from the points already in Pts_Gj.
                case 10:
                    F_AddPloy();
                    break;
                // 显示别人信息
                case 11:
                    // Settings reply for the member tapped last. It sets the privacy flag checked
                    // by the info button and the flag checked by the call button.
                    Ivipys = D_set.getIvipTq();
                    Itelqx = D_set.getItelgx();
                    break;
                case 5:
                    try {
                        // An arg1 of -1 means the reply carries nothing to show, so markers and
                        // counters stay as they are.
                        if (msg.arg1 == -1) {
                            break;
                        }

                        // When the reply's member count in arg2 differs from the count at the last
                        // rebuild, markers cannot be matched one to one, so all of them are
                        // rebuilt.
                        if (Ijkdx_Count != msg.arg2) {
                            F_ReLoadJkDx();
                            break;
                        }

                        // An empty result leaves the previous markers and counters in place. Any
                        // exception in this block is caught and dropped, so a bad entry stops this
                        // update without closing the screen.
                        if (D_JkInfo.GetClData().size() > 0) {
                            itemJkdx = D_JkInfo.GetClData();
                            Ijkdx_Bj = 0;
                            Ijkdx_Sx = 0;
                            Ijkdx_Lx = 0;
                            for (int i = 0; i < itemJkdx.size(); i++) {
                                // Alarm counts entries with either flag set to 1. Online and
                                // offline split on getIzxzt() alone. For example, getIzxzt()
                                // values 0, 0, 1 with one entry flagged give 2 online, 1 offline
                                // and 1 alarm.
                                if (itemJkdx.get(i).getICjZt() == 1 || itemJkdx.get(i).getIyjzt() == 1) {
                                    Ijkdx_Bj += 1;
                                }
                                if (itemJkdx.get(i).getIzxzt() == 0) {
                                    Ijkdx_Sx += 1;
                                } else {
                                    Ijkdx_Lx += 1;
                                }
                                // Chooses the marker type: getIzxzt() 0 gives 1 and getIzxzt() 1
                                // gives 2. For other values, getIyjzt() 1 gives 4, getICjZt() 1
                                // gives 3, and type 1 is the fallback.
                                if (itemJkdx.get(i).getIzxzt() == 0) {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 1,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                } else if (itemJkdx.get(i).getIzxzt() == 1) {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 2,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                } else if (itemJkdx.get(i).getIyjzt() == 1) {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 4,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                } else if (itemJkdx.get(i).getICjZt() == 1) {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 3,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                } else if (itemJkdx.get(i).getICjZt() == 1
                                        && itemJkdx.get(i).getIyjzt() == 1) {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 5,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                } else {
                                    F_MoveCar_E_A(
                                            itemJkdx.get(i).getStrCh(),
                                            itemJkdx.get(i).getIfl(),
                                            itemJkdx.get(i).getIjklx(), 1,
                                            itemJkdx.get(i).getLg(),
                                            itemJkdx.get(i).getIsydl(),
                                            itemJkdx.get(i).getStrTx(),
                                            itemJkdx.get(i).getStrPp(),
                                            itemJkdx.get(i).getIdxid(),
                                            itemJkdx.get(i).getIdlbjzt(),
                                            itemJkdx.get(i).getstrVipCb());
                                }
                            }
                            lblZxRs.setText("在线:" + String.valueOf(Ijkdx_Sx) + "人");
                            lblLxRs.setText("离线:" + String.valueOf(Ijkdx_Lx) + "人");
                            lblBjRs.setText("报警:" + String.valueOf(Ijkdx_Bj) + "人");
                        }
                    } catch (Exception ex) {

                    }

                    break;
                case 51:
                    // First fetch from onCreate: builds every marker from scratch and records the
                    // member count.
                    F_ReLoadJkDx();
                    break;
                // 刷新定时器
                case 215:
                    // Each tick adds one to IrefMs and shows the seconds left. Tracing from 0: the
                    // first tick shows 59, the tick that makes IrefMs 60 shows 0, and the next
                    // tick fetches, resets to 0 and shows 60. So a fetch runs about every 61
                    // seconds. Both branches post the next tick, which keeps the loop going until
                    // onDestroy clears the queue.
                    if ((60 - IrefMs) <= 0) {
                        IrefMs = 0;
                        D_JkInfo = new Data_JkDxInfo_A("0", "0", "0",
                                AppData.getstr_Jk_R_TdCy(), "0",
                                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                                0, Map_Tddw.this, hd, 5, P_My_X, P_My_Y,
                                AppData.getP_MyInfo().get(0).getIhycj(),
                                AppData.getP_MyInfo().get(0).getItdcj(),
                                AppData.getP_MyInfo().get(0).getArrHyYj(),
                                AppData.getP_MyInfo().get(0).getArrTdYj(), 0,
                                AppData.getIfcace());
                        D_JkInfo.start();
                        hd.sendEmptyMessageDelayed(215, 1000);

                        lblRefInfo.setText("60秒后刷新");
                    } else {
                        IrefMs += 1;
                        lblRefInfo.setText(String.valueOf((60 - IrefMs))
                                + "秒后刷新");
                        hd.sendEmptyMessageDelayed(215, 1000);
                    }
                    break;

            }
        }
    };

    private void PlayWsMusic(int resid) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer = MediaPlayer.create(this, resid);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();

    }

    private void AdmImg(ImageView im) {
        AnimationUtils aa = new AnimationUtils();
        Animation ccAnimation = AnimationUtils.loadAnimation(
                this, R.anim.imgsf);
        ccAnimation.setFillAfter(true);
        im.startAnimation(ccAnimation);
    }

    /**
     * Moves the camera at once, without animation. Callers pass the current camera zoom so that
     * only the centre changes.
     */
    private void F_Dw(LatLng far, float idx) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(far, idx));
    }

    private void S_BjZd() {
        vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        vibrator.vibrate(1);
    }

    private int overRange(double latitude, double longitude,
                          ArrayList<LatLng> rlPoints) {
        int Imsg = 0;
        int iCross = 0;
        try {
            int j = 0;
            for (int i = 0; i < rlPoints.size(); i++) {
                if (i == (rlPoints.size() - 1)) {
                    j = 0;
                } else {
                    j = i + 1;
                }
                if ((rlPoints.get(i).latitude != rlPoints.get(j).latitude)
                        && ((latitude >= rlPoints.get(i).latitude && latitude < rlPoints
                        .get(j).latitude)
                        || (latitude >= rlPoints.get(j).latitude && latitude < rlPoints
                        .get(i).latitude
                        && longitude < rlPoints.get(j).longitude - rlPoints.get(
                        i).longitude
                        * (latitude - rlPoints.get(i).latitude) / (rlPoints
                        .get(j).latitude - rlPoints.get(i).latitude)
                        + rlPoints.get(i).longitude))) {
                    iCross++;
                }
            }
            if (iCross == 0 || (iCross % 2 > 0)) {
                Imsg = 1;
            }
        } catch (Exception exw) {

        }
        return Imsg;

    }

    private int getIarrCount(double ds[]) {
        int Icount = 0;
        Arrays.sort(ds);
        for (int i = 0; i < ds.length; i++) {
            if (Arrays.binarySearch(ds, ds[i]) == i) {
                Icount++;
            }
        }

        return Icount;
    }

    /**
     * Renders the gg_mark3 layout with the given text into a bitmap and adds it as a fixed marker.
     * The title and snippet are kept so onMarkerClick can read them.
     */
    private Marker F_AddMark_F2(String mzchin, LatLng mLat, String mInfo) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.gg_mark3, null);
        TextView lbl = (TextView) view.findViewById(R.id.Gg_Mark_txt);
        lbl.setText(mzchin);
        final Bitmap bitmap = getViewBitmap(view);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions();
        options.position(mLat);
        options.title(mzchin);
        options.snippet(mInfo);
        options.icon(icon);
        options.draggable(false);
        Marker lMarker = aMap.addMarker(options);
        return lMarker;
    }

    /**
     * Measuring with UNSPECIFIED gives the view its natural size, and the layout call is needed
     * before the drawing cache can hold a bitmap of that size. The bitmap returned is the view's
     * own drawing cache.
     */
    private Bitmap getViewBitmap(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Same as F_AddMark_F2 but with the gg_mark4 layout; used for the route's end marker.
     */
    private Marker F_AddMark_F3(String mzchin, LatLng mLat, String mInfo) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.gg_mark4, null);
        TextView lbl = (TextView) view.findViewById(R.id.Gg_Mark_txt);
        lbl.setText(mzchin);
        final Bitmap bitmap = getViewBitmap(view);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions();
        options.position(mLat);
        options.title(mzchin);
        options.snippet(mInfo);
        options.icon(icon);
        options.draggable(false);
        Marker lMarker = aMap.addMarker(options);
        return lMarker;
    }

    private Marker F_AddMark_F1(String mzchin, LatLng mLat, String mInfo) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.gg_mark2, null);
        TextView lbl = (TextView) view.findViewById(R.id.Gg_Mark_txt);
        lbl.setText(mzchin);
        final Bitmap bitmap = getViewBitmap(view);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions();
        options.position(mLat);
        options.title(mzchin);
        options.snippet(mInfo);
        options.icon(icon);
        options.draggable(false);
        Marker lMarker = aMap.addMarker(options);
        return lMarker;
    }

    /**
     * Full rebuild: takes the worker's list, removes and forgets every member marker, recounts the
     * totals and adds one new marker per entry. Storing the size in Ijkdx_Count lets later replies
     * with the same count take the in-place update path of message 5.
     */
    public void F_ReLoadJkDx() {
        itemJkdx = D_JkInfo.GetClData();
        Ijkdx_Count = itemJkdx.size();
        for (int i0 = 0; i0 < Mk_JkDx.size(); i0++) {
            Mk_JkDx.get(i0).remove();
        }
        Mk_JkDx.clear();
        Ijkdx_Bj = 0;
        Ijkdx_Sx = 0;
        Ijkdx_Lx = 0;
        for (int i = 0; i < itemJkdx.size(); i++) {
            if (itemJkdx.get(i).getICjZt() == 1 || itemJkdx.get(i).getIyjzt() == 1) {
                Ijkdx_Bj += 1;
            }
            if (itemJkdx.get(i).getIzxzt() == 0) {
                Ijkdx_Sx += 1;
            } else {
                Ijkdx_Lx += 1;
            }
            // Marker type uses the same choice as message 5: getIzxzt() 0 gives 1, getIzxzt() 1
            // gives 2, then alarm flags for other values, with 1 as the fallback.
            if (itemJkdx.get(i).getIzxzt() == 0) {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 1,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);

            } else if (itemJkdx.get(i).getIzxzt() == 1) {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 2,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);
            } else if (itemJkdx.get(i).getIyjzt() == 1) {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 4,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);

            } else if (itemJkdx.get(i).getICjZt() == 1) {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 3,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);
            } else if (itemJkdx.get(i).getICjZt() == 1
                    && itemJkdx.get(i).getIyjzt() == 1) {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 5,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);
            } else {
                Marker mk = F_AddMark_E_A(itemJkdx.get(i).getStrCh(), itemJkdx
                        .get(i).getIfl(), itemJkdx.get(i).getIjklx(), 1,
                        itemJkdx.get(i).getLg(), itemJkdx.get(i).getIsydl(),
                        itemJkdx.get(i).getStrTx(), itemJkdx.get(i).getStrPp(),
                        itemJkdx.get(i).getIdxid(), itemJkdx.get(i)
                                .getIdlbjzt(), itemJkdx.get(i).getstrVipCb());
                Mk_JkDx.add(mk);
            }

        }
        // The header shows the totals of this rebuild.
        lblZxRs.setText("在线:" + String.valueOf(Ijkdx_Sx) + "人");
        lblLxRs.setText("离线:" + String.valueOf(Ijkdx_Lx) + "人");
        lblBjRs.setText("报警:" + String.valueOf(Ijkdx_Bj) + "人");
    }

    /**
     * @param Marker_Lx 1在线，2离线，3超界，4越界，5超界越界
     */
    private Marker F_AddMark_E_A(String mKh, int Ifl, int jkfl, int Marker_Lx,
                                 LatLng mLat, int Isydl, String strTx, String PP, int JkId,
                                 int lvip, String strCbImg) {
        // Builds the marker image from the cl_mapview_item_a layout: a status badge, the name, an
        // optional VIP image, the avatar and a status icon. The finished view is then rendered to
        // a bitmap.
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.cl_mapview_item_a, null);
        ImageView Img = (ImageView) view.findViewById(R.id.Cl_MapView_A_Img);
        ImageView ImgNr = (ImageView) view.findViewById(R.id.Cl_MapView_A_ImgNr);
        ImageView ImgCb = (ImageView) view.findViewById(R.id.Cl_MapView_A_ImgCb);
        TextView lbl = (TextView) view.findViewById(R.id.Cl_MapView_A_lbl);
        TextView lblLx = (TextView) view.findViewById(R.id.Cl_MapView_A_lblLx);
        // Type 1 shows the member's getStrPp() text on a green badge, type 2 shows 离线, and every
        // other type shows 报警.
        if (Marker_Lx == 1) {
            lblLx.setText(PP);
            lblLx.setBackgroundResource(R.drawable.textview_yj_menu_green);
        } else if (Marker_Lx == 2) {
            lblLx.setText("离线");
            lblLx.setBackgroundResource(R.drawable.textview_yj_menu_org1);
        } else {
            lblLx.setText("报警");
            lblLx.setBackgroundResource(R.drawable.textview_yj_menu_redb);
        }

        // The leader's id comes from AppData as a string; Integer.valueOf throws
        // NumberFormatException if it is not numeric. The leader's name is red and gets the 团长
        // suffix.
        int IuserId = Integer.valueOf(AppData
                .getstr_jk_R_TdCjrId());
        if (JkId == IuserId) {
            lbl.setTextColor(Color.RED);
            lbl.setText(mKh + "(团长)");
        } else {
            lbl.setTextColor(Color.BLACK);
            lbl.setText(mKh);
        }

        // VIP status is lvip > 0. The leader stays red whether VIP or not, other VIP names are
        // crimson, and non-VIP names are black.
        if (lvip <= 0) {
            lbl.setTextColor(JkId == IuserId ? Color.RED : Color.BLACK);
            ImgCb.setVisibility(View.GONE);
        } else {
            lbl.setTextColor(JkId == IuserId ? Color.RED : Color.rgb(214, 0, 57));
            if (strCbImg.equals("")) {
                ImgCb.setVisibility(View.GONE);
            } else {
                // getField finds a public static field in R.drawable by name, and getInt reads its
                // resource id (the argument is ignored for a static field). An unknown name
                // throws, and the extra image is then hidden.
                try {
                    Field F_Ddwz = drawable.getField(strCbImg);
                    int imguid = F_Ddwz.getInt(F_Ddwz.getName());
                    ImgCb.setImageResource(imguid);
                } catch (Exception ex) {
                    ImgCb.setVisibility(View.GONE);
                }

            }
        }

        // An empty avatar string picks the default male image when Isydl is 0 and the default
        // female image otherwise. A non-empty one is loaded through the image loader.
        if (strTx.equals("")) {
            if (Isydl == 0) {
                ImgNr.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                ImgNr.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
            }
        } else {
            F_ViewTx(strTx, ImgNr);
        }

        switch (Marker_Lx) {
            case 1:
                Img.setImageResource(R.drawable.jk_05);
                break;
            case 2:
                Img.setImageResource(R.drawable.jk_0611);
                break;
            case 3:
                Img.setImageResource(R.drawable.jk_02);
                break;
            case 4:
                Img.setImageResource(R.drawable.jk_09);
                break;
            case 5:
                Img.setImageResource(R.drawable.jk_03);
                break;
        }

        // The bitmap is taken before the image loader may have finished, so a downloaded avatar
        // only appears when the marker is drawn again. The snippet 好友 marks member markers, and
        // the title is the name used for lookups.
        final Bitmap bitmap = getViewBitmap(view);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions();
        options.position(mLat);
        options.title(mKh);
        options.icon(icon);
        options.snippet("好友");
        options.draggable(false);
        Marker lm = aMap.addMarker(options);
        return lm;

    }

    /**
     * Updates an existing member marker in place: it moves the marker, redraws its bitmap and
     * stores the type as a string in the marker's object. A name with no marker is skipped here,
     * because a change in count leads to a full rebuild instead.
     */
    public void F_MoveCar_E_A(String mchin, int Ifl, int jkfl, int Marker_Lx,
                              LatLng LL, int Isydl, String strTx, String PP, int JkId,
                              int lvip, String strCbImg) {
        Marker tp = null;
        int xId = 0;
        for (int j = 0; j < Mk_JkDx.size(); j++) {
            if (Mk_JkDx.get(j).getTitle().equals(mchin)) {
                tp = Mk_JkDx.get(j);
                xId = j;
                break;
            }
        }
        if (tp != null) {
            tp.setPosition(LL);
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.cl_mapview_item_a, null);
            ImageView Img = (ImageView) view
                    .findViewById(R.id.Cl_MapView_A_Img);
            ImageView ImgNr = (ImageView) view
                    .findViewById(R.id.Cl_MapView_A_ImgNr);
            ImageView ImgCb = (ImageView) view
                    .findViewById(R.id.Cl_MapView_A_ImgCb);
            TextView lbl = (TextView) view.findViewById(R.id.Cl_MapView_A_lbl);
            TextView lblLx = (TextView) view
                    .findViewById(R.id.Cl_MapView_A_lblLx);

            // The VIP colour is set first and the leader check afterwards, so the leader's name
            // ends up red either way.
            if (lvip <= 0) {
                lbl.setTextColor(Color.BLACK);
                ImgCb.setVisibility(View.GONE);
            } else {
                lbl.setTextColor(Color.rgb(214, 0, 57));
                if (strCbImg.equals("")) {
                    ImgCb.setVisibility(View.GONE);
                } else {
                    try {
                        Field F_Ddwz = drawable.getField(strCbImg);
                        int imguid = F_Ddwz.getInt(F_Ddwz.getName());
                        ImgCb.setImageResource(imguid);
                    } catch (Exception ex) {
                        ImgCb.setVisibility(View.GONE);
                    }

                }
            }

            int IuserId = Integer.valueOf(AppData
                    .getstr_jk_R_TdCjrId());
            if (JkId == IuserId) {
                lbl.setTextColor(Color.RED);
                lbl.setText(tp.getTitle() + "(团长)");
            } else {
                lbl.setText(tp.getTitle());
            }
            if (strTx.equals("")) {
                if (Isydl == 0) {
                    ImgNr.setImageResource(R.drawable.t_myinfo_tx_mr);
                } else {
                    ImgNr.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                }
            } else {
                F_ViewTx(strTx, ImgNr);
            }
            if (Marker_Lx == 1) {
                lblLx.setText(PP);
                lblLx.setBackgroundResource(R.drawable.textview_yj_menu_green);
            } else if (Marker_Lx == 2) {
                lblLx.setText("离线");
                lblLx.setBackgroundResource(R.drawable.textview_yj_menu_org1);
            } else {
                lblLx.setText("报警");
                lblLx.setBackgroundResource(R.drawable.textview_yj_menu_redb);
            }
            switch (Marker_Lx) {
                case 1:
                    Img.setImageResource(R.drawable.jk_05);
                    break;
                case 2:
                    Img.setImageResource(R.drawable.jk_0611);
                    break;
                case 3:
                    Img.setImageResource(R.drawable.jk_02);
                    break;
                case 4:
                    Img.setImageResource(R.drawable.jk_09);
                    break;
                case 5:
                    Img.setImageResource(R.drawable.jk_03);
                    break;

            }
            // xId was recorded in the search above, so this is the same marker as tp.
            Mk_JkDx.get(xId).setObject(String.valueOf(Marker_Lx));
            Mk_JkDx.get(xId).setIcon(
                    BitmapDescriptorFactory.fromBitmap(getViewBitmap(view)));
        }
        // Follows one member: the camera recentres on every update of the member named in
        // P_Str_UserNameGz.
        if (!P_Str_UserNameGz.equals("")) {
            if (mchin.equals(P_Str_UserNameGz)) {
                F_Dw(LL, aMap.getCameraPosition().zoom);
            }
        }
    }

    /**
     * Shows the info dialog for the member named in P_Str_MkName; if no name matches, the first
     * entry is shown.
     */
    public void F_ViewJkInfo() {
        int ixx = 0;
        for (int i = 0; i < itemJkdx.size(); i++) {
            if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                ixx = i;
                break;
            }
        }
        F_ViewJkInfo_Td(ixx, 3);

        return;
    }

    /**
     * Inflates a fresh dialog view on each call and fills it from the entry at iIndex: type text,
     * name, online state, time, latitude in txtJd and longitude in txtWd. The address field starts
     * empty and is handed to GPS_WzInfo to fill.
     */
    private void F_ViewJkInfo_Td(int iIndex, int Iype) {
        View_ClJkInfo_Td = null;
        View_ClJkInfo_Td = LayoutInflater.from(Map_Tddw.this).inflate(
                R.layout.map_cl_jkinfo_td, null);
        Map_ClJkInfo_lblFl_Td = (TextView) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_lblFl);
        Map_ClJkInfo_txtFl_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtFl);
        Map_ClJkInfo_lblCh_Td = (TextView) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_lblName);
        Map_ClJkInfo_txtCh_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtName);
        Map_ClJkInfo_txtZt_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtClZt);
        Map_ClJkInfo_txtSj_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtSj);
        Map_ClJkInfo_txtJd_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtJd);
        Map_ClJkInfo_txtWd_Td = (EditText) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtWd);
        Map_ClJkInfo_txtWz_Td = (TextView) View_ClJkInfo_Td
                .findViewById(R.id.Map_Cl_JkInfo_Td_txtWz);

        Item_MapJkInfo JkDxData = itemJkdx.get(iIndex);

        Map_ClJkInfo_lblCh_Td.setText("姓名");
        Map_ClJkInfo_lblFl_Td.setText("类型");

        Map_ClJkInfo_txtFl_Td.setText(JkDxData.getStrPp());

        Map_ClJkInfo_txtCh_Td.setText(JkDxData.getStrCh());

        if (JkDxData.getIzxzt() == 0) {
            Map_ClJkInfo_txtZt_Td.setText("在线");
        } else {
            Map_ClJkInfo_txtZt_Td.setText("离线");
        }
        Map_ClJkInfo_txtSj_Td.setText(JkDxData.getStrSxSj());

        Map_ClJkInfo_txtJd_Td.setText(String.valueOf(JkDxData.getLg().latitude));
        Map_ClJkInfo_txtWd_Td.setText(String.valueOf(JkDxData.getLg().longitude));
        Map_ClJkInfo_txtWz_Td.setText("");
        Gps_Wz = new GPS_WzInfo(Map_ClJkInfo_txtWz_Td, itemJkdx.get(iIndex)
                .getLg(), Map_Tddw.this, 0);
        Gps_Wz.F_GetWz();
        // The OK handler dismisses through the ad field, which at this point holds this dialog.
        ad = new AlertDialog.Builder(Map_Tddw.this)
                .setTitle("监控信息查阅")
                .setView(View_ClJkInfo_Td)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ad.dismiss();
                            }

                        }).create();
        ad.show();
        popuwindow_ClOpt.dismiss();
    }

    /**
     * Loads an avatar URL through Universal Image Loader, with the default avatar shown while
     * loading and on failure. Images are cached in memory and on disk, and RGB_565 uses two bytes
     * per pixel instead of four.
     */
    private void F_ViewTx(String strUrl, ImageView imgView) {
        DisplayImageOptions acimageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_myinfo_tx_mr)
                .showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(strUrl, imgView, acimageOptions);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true at the end consumes the tap, so the map's default info window and camera
        // move do not happen; the camera is centred by F_Dw instead.
        marker.hideInfoWindow();
        P_Str_MkName = marker.getTitle();
        // The snippet tells member markers (好友) apart from route markers.
        strSelClType = marker.getSnippet().toString();
        P_D_SelMkX = marker.getPosition().latitude;
        P_D_SelMkY = marker.getPosition().longitude;

        F_Dw(new LatLng(marker.getPosition().latitude, marker.getPosition()
                .longitude), Mp.getMap().getCameraPosition().zoom);

        // Finds the tapped member by marker title. With no match, the first entry is used, and
        // itemJkdx must not be empty for get(0).
        int iIndex = 0;
        for (int i = 0; i < itemJkdx.size(); i++) {
            if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                iIndex = i;
                break;
            }
        }
        P_I_jkID = itemJkdx.get(iIndex).getIdxid();
        P_I_MkFl = itemJkdx.get(iIndex).getIjklx();
        P_I_View_Gj = itemJkdx.get(iIndex).getIgj();
        P_I_View_Gz = itemJkdx.get(iIndex).getIgz();
        P_I_View_Uid = itemJkdx.get(iIndex).getIuserid();
        P_Str_View_Tx = itemJkdx.get(iIndex).getStrTx();

        lblClOpt_Wz.setText("未得到位置信息");
        lblClOpt_Name.setText(itemJkdx.get(iIndex).getStrCh());

        // Members with getIdlbjzt() > 0 are VIP; for them, getIgj() 1 replaces time, alarm and
        // position with hidden notices and skips the address lookup.
        boolean isVip = (itemJkdx.get(iIndex).getIdlbjzt() > 0);

        if (isVip) {
            // 团员是vip
            if (itemJkdx.get(iIndex).getIgj() == 1) {
                // 对方开启了VIP隐藏
                lblClOpt_JkSj.setText("上线时间：VIP特权已隐藏");
                lblClOpt_BjZt.setText("监控报警：VIP特权已隐藏");
                lblClOpt_Sd.setVisibility(View.GONE);
                lblClOpt_Wz.setText("用户位置：VIP特权已隐藏");
                lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
            } else {
                if (itemJkdx.get(iIndex).getIzxzt() == 0) {
                    lblClOpt_Sd.setTextColor(Color.rgb(5, 225, 162));
                    lblClOpt_Zt.setVisibility(View.VISIBLE);
                } else {
                    lblClOpt_Sd.setTextColor(R.color.gray);
                    lblClOpt_Zt.setVisibility(View.GONE);
                }
                lblClOpt_JkSj.setText("上线时间："
                        + itemJkdx.get(iIndex).getStrSxSj());
                lblClOpt_Sd.setText("距我"
                        + String.format("%.2f",
                        itemJkdx.get(iIndex).getDlwjl() / 1000.0)
                        + "公里");
                // Alarm text: both flags set gives 已超距 已越界, only getIcj() set gives 已超距, and only
                // getIyjzt() set gives 已越界. Any of these turns the text tomato red.
                if ((itemJkdx.get(iIndex).getIcj() == 1)
                        || (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                    if ((itemJkdx.get(iIndex).getIcj() == 1)
                            && (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                        lblClOpt_BjZt.setText("监控报警：已超距  已越界");
                    }
                    if ((itemJkdx.get(iIndex).getIcj() == 1)
                            && (itemJkdx.get(iIndex).getIyjzt() == 0)) {
                        lblClOpt_BjZt.setText("监控报警：已超距");
                    }
                    if ((itemJkdx.get(iIndex).getIcj() == 0)
                            && (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                        lblClOpt_BjZt.setText("监控报警：已越界");
                    }
                    lblClOpt_BjZt.setTextColor(Color.rgb(255, 99, 71));
                    lblClOpt_BjZt.setVisibility(View.VISIBLE);
                } else {
                    lblClOpt_BjZt.setText("监控报警：未报警");
                    lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
                }

                Gps_Wz = new GPS_WzInfo(lblClOpt_Wz, marker.getPosition(),
                        this, 0);
                Gps_Wz.F_GetWz();

            }
        } else {
            // 团员不是vip
            if (itemJkdx.get(iIndex).getIzxzt() == 0) {
                lblClOpt_Zt.setVisibility(View.VISIBLE);
            } else {
                lblClOpt_Zt.setVisibility(View.GONE);
            }

            lblClOpt_JkSj.setText("上线时间："
                    + itemJkdx.get(iIndex).getStrSxSj());
            lblClOpt_Sd.setText("距我"
                    + String.format("%.2f",
                    itemJkdx.get(iIndex).getDlwjl() / 1000.0)
                    + "公里");
            lblClOpt_Sd.setVisibility(View.VISIBLE);

            if ((itemJkdx.get(iIndex).getIcj() == 1)
                    || (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                if ((itemJkdx.get(iIndex).getIcj() == 1)
                        && (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                    lblClOpt_BjZt.setText("监控报警：已超距  已越界");
                }
                if ((itemJkdx.get(iIndex).getIcj() == 1)
                        && (itemJkdx.get(iIndex).getIyjzt() == 0)) {
                    lblClOpt_BjZt.setText("监控报警：已超距");
                }
                if ((itemJkdx.get(iIndex).getIcj() == 0)
                        && (itemJkdx.get(iIndex).getIyjzt() == 1)) {
                    lblClOpt_BjZt.setText("监控报警：已越界");
                }
                lblClOpt_BjZt.setTextColor(Color.rgb(255, 99, 71));
                lblClOpt_BjZt.setVisibility(View.VISIBLE);
            } else {
                lblClOpt_BjZt.setText("监控报警：未报警");
                lblClOpt_BjZt.setTextColor(R.color.sbc_snippet_text);
            }

            Gps_Wz = new GPS_WzInfo(lblClOpt_Wz, marker.getPosition(), this, 0);

            Gps_Wz.F_GetWz();
        }

        // The VIP level image follows getIgz() 1 to 6; any other value leaves whatever image the
        // view showed before.
        if (itemJkdx.get(iIndex).getIdlbjzt() > 0) {
            ImgVipBs.setVisibility(View.VISIBLE);
            ImgVipCb.setVisibility(View.VISIBLE);
            ImgVipDj.setVisibility(View.VISIBLE);
            lblClOpt_Name.setTextColor(Color.rgb(214, 0, 57));

            switch (itemJkdx.get(iIndex).getIgz()) {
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
            // The VIP image name is turned into a resource id by reflection on R.drawable, as in
            // F_AddMark_E_A; an empty or unknown name hides it.
            if (itemJkdx.get(iIndex).getstrVipCb().equals("")) {
                ImgVipCb.setVisibility(View.GONE);
            } else {
                try {
                    Field F_Ddwz = drawable.getField(itemJkdx.get(iIndex).getstrVipCb());
                    int imguid = F_Ddwz.getInt(F_Ddwz.getName());
                    ImgVipCb.setImageResource(imguid);
                } catch (Exception ex) {
                    ImgVipCb.setVisibility(View.GONE);
                }

            }
        } else {
            ImgVipBs.setVisibility(View.GONE);
            ImgVipCb.setVisibility(View.GONE);
            ImgVipDj.setVisibility(View.GONE);
            lblClOpt_Name.setTextColor(Color.rgb(0, 0, 0));
        }

        // The sex icon and default avatar follow getIsydl(): 0 picks the male images, any other
        // value the female ones.
        if (itemJkdx.get(iIndex).getIsydl() == 0) {
            ImgSex.setImageResource(R.drawable.t_usersex_man);
        } else {
            ImgSex.setImageResource(R.drawable.t_usersex_gril);
        }

        if (!P_Str_View_Tx.equals("")) {
            F_ViewTx(P_Str_View_Tx, ImgTx);
        } else {
            if (itemJkdx.get(iIndex).getIsydl() == 0) {
                ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
            }
        }

        // Requests the group settings for the user; the reply arrives as message 11 and sets
        // Ivipys and Itelqx.
        D_set = new Data_GetMyTdSet(this, this.Itdno, (int) (AppData
                .getP_MyInfo().get(0).getIUserId()), this.hd, 11, AppData.getIfcace());
        D_set.start();

        // Shows the filled member panel at the bottom of the screen.
        popuwindow_ClOpt.showAtLocation(View_ClInfo, Gravity.BOTTOM, 0, 0);

        return true;
    }

    /**
     * Starts an asynchronous drive search with the default driving mode and no waypoints or avoid
     * areas. The result arrives in onDriveRouteSearched in onCreate, which stores the points,
     * draws the route and shows the distance.
     */
    public void F_LjGh(LatLonPoint startPoint, LatLonPoint endPoint) {
        if (startPoint == null) {
            Toast.makeText(Map_Tddw.this, "起点未设置！", Toast.LENGTH_LONG).show();
            return;
        }
        if (endPoint == null) {
            Toast.makeText(Map_Tddw.this, "终点未设置！", Toast.LENGTH_LONG).show();
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        mRouteSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * Blue outline 5 px wide with a faint fill, refreshing the blue dot every 10000 ms to match
     * the location client's interval.
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(10000);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Continuous high-accuracy location every 10 s, with addresses and without cached fixes. Fixes
     * are delivered to onLocationChanged on this activity, and any exception during setup is only
     * printed.
     */
    private void initLocation() {
        try {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);

            aMap.setMyLocationEnabled(true);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationListener(this);
            mLocationOption
                    .setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置高精度定位模式

            mLocationOption.setSensorEnable(true);
            mLocationOption.setOnceLocation(false);// 设置是否只定位一次
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setInterval(10000);// 10s更新一次
            mlocationClient.setLocationOption(mLocationOption);
            setupLocationStyle();
            mlocationClient.startLocation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Only error-free fixes with latitude above 0 are kept. They update both the fields used
        // for routes and fetches and the shared user record in AppData.
        if (aLocation.getLatitude() > 0 && aLocation.getErrorCode() == 0) {
            P_My_X = aLocation.getLatitude();
            P_My_Y = aLocation.getLongitude();

            AppData.getP_MyInfo().get(0).setUserDx(P_My_X);
            AppData.getP_MyInfo().get(0).setUserDy(P_My_Y);

        }
    }


    /**
     * Replaces the route line with a smoothed copy of Pts_Gj (smoothing intensity 4). A single
     * texture at index 0 covers the whole line, 20 px wide and drawn at z-index 100.
     */
    private void F_AddPloy() {

        if (Mk_Zx != null) {
            Mk_Zx.remove();
        }

        PathSmoothTool mpathSmoothTool = new PathSmoothTool();
        mpathSmoothTool.setIntensity(4);

        List<LatLng> pathoptimizeList = mpathSmoothTool.pathOptimize(Pts_Gj);

        List<BitmapDescriptor> colorList = new ArrayList<>();
        colorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night));
        List<Integer> tIndexList = new ArrayList<>();
        tIndexList.add(0);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(pathoptimizeList);


        int iColor = Color.RED;
        polylineOptions.color(iColor);

        polylineOptions.zIndex(10);
        polylineOptions.width(20);


        polylineOptions.setCustomTextureList(colorList);
        polylineOptions.setCustomTextureIndex(tIndexList);

        Mk_Zx = aMap.addPolyline(polylineOptions);
        Mk_Zx.setZIndex(100);
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler queue stops the 215 countdown loop and drops pending worker
        // replies. The location client is stopped and destroyed, and the map view released.
        super.onDestroy();
        hd.removeCallbacksAndMessages(null);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        Mp.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to follow the activity's resume and pause so that it resumes and pauses
        // drawing with it.
        Mp.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Mp.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 15 carries a member name under jkdx and plans a drive from the user to that
        // member; if no name matches, the end is 0,0. Result code 155 carries a name and only
        // recentres the map on that member. Both codes expect data to be present.
        if (resultCode == 15) {
            P_Str_MkName = data.getStringExtra("jkdx");
            double dLat = 0, dLng = 0;
            for (int i = 0; i < itemJkdx.size(); i++) {
                if (itemJkdx.get(i).getStrCh().equals(P_Str_MkName)) {
                    dLat = itemJkdx.get(i).getLg().latitude;
                    dLng = itemJkdx.get(i).getLg().longitude;
                    break;
                }
            }
            LatLonPoint startPoint = new LatLonPoint(P_My_X, P_My_Y);
            LatLonPoint endPoint = new LatLonPoint(dLat, dLng);
            xIndex_Lj = 10;
            F_LjGh(startPoint, endPoint);
        }
        if (resultCode == 155) {
            String stChin = data.getStringExtra("jkdx");
            for (int i = 0; i < itemJkdx.size(); i++) {
                if (itemJkdx.get(i).getStrCh().equals(stChin)) {
                    F_Dw(itemJkdx.get(i).getLg(), aMap.getCameraPosition().zoom);
                    break;
                }
            }
        }
    }

    protected void setStatusBarFullTransparent() {
        // On API 21 and above the status bar is drawn transparent with the layout running under
        // it; on API 19 and 20 only the translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Opens the group member list with request code 12. Its results come back as codes 15 or 155
     * in onActivityResult.
     */
    private void S_ViewJkLst() {
        Intent itt = new Intent();
        itt.putExtra("tdno", Itdno);
        itt.setClass(this, Map_SearCh_JkDx_Td.class);
        startActivityForResult(itt, 12);

    }

    /**
     * CALL_PHONE is a runtime permission from Android 6.0. When it is missing, this asks for it
     * with request code 101 and returns false, and the result of that request is not handled here.
     * Older versions return true at once.
     */
    private boolean F_QxSq() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {"android.permission.CALL_PHONE"};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(permissions, 101);
                return false;
            }
        }
        return true;
    }

}

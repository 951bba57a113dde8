package com.obderen.qgjx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.MapContainer;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Data_GetUserInfo_Jl;
import com.beltavex.user.My_BaseInfo_JlEdit;

import java.util.ArrayList;
import java.util.List;

public class QgJx_View extends Activity implements AMap.OnMarkerClickListener {
    public MyApplication AppData;
    private ImageView ImgFh, ImgPic, ImgLx,ImgWz;
    private TextView lblZpZt, lblGsMc, lblPicSl, lblGwMc, lblGwXc, lblGwMs, lblFlDy, lblGsDz, lblLxR, lblLxDh,
            lblGxSj,lblTjl;
    private CircleImageView imgTx;
    private ImageView imgTel;

    private Data_QyZp D_zplst;
    private ScrollView Sv;
    private Item_QgJxInfo xItem;
    private int Iviewtjl=0;

    private MapView Mp;
    private AMap aMap;
    private MapContainer Mc;

    private View view_pop_msg, view_pop_msgsuc;
    private PopupWindow PopMsg, PopMsgSuc;
    private TextView Pop_msg_lblOk, Pop_msg_lblQx, Pop_msg_lblTitle, Pop_msg_lblInfo;
    private TextView Pop_msgsuc_lblOk, Pop_msgsuc_lblTitle;
    private ImageView Pop_msgsuc_ImgPic;

    Data_GetUserInfo_Jl D_User;

    private Data_GetSysTime D_time;//当前系统时间

    private static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";

    private String storeName = "";
    private PackageManager mPackageManager;
    private static List<String> mPackageNames  = new ArrayList<>();

    private AlertDialog Ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdzp_lst_view);
        AppData = (MyApplication) getApplication();
        Intent intent = getIntent();
        xItem = (Item_QgJxInfo) intent.getSerializableExtra("xItem");
        Iviewtjl = intent.getIntExtra("view",0);
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Sv = (ScrollView) findViewById(R.id.scrollView1);
        ImgFh = (ImageView) findViewById(R.id.WdZp_Lst_View_ImgFh);
        lblZpZt = (TextView) findViewById(R.id.WdZp_Lst_View_lblZpZt);
        lblZpZt.setText(xItem.getstrTitle());
        lblGsMc = (TextView) findViewById(R.id.WdZp_Lst_View_lblTitle);
        lblGsMc.setText(xItem.getstrGsMc());
        ImgWz = (ImageView) findViewById(R.id.WdZp_Lst_View_ImgQyJjBs);
        if(xItem.getstrGsJjWz().equals(""))
            ImgWz.setVisibility(View.GONE);
        else
            ImgWz.setVisibility(View.VISIBLE);
        ImgPic = (ImageView) findViewById(R.id.WdZp_Lst_View_ImgPic);
        lblPicSl = (TextView) findViewById(R.id.WdZp_Lst_View_lblPicSl);
        lblGwMc = (TextView) findViewById(R.id.WdZp_Lst_View_lblGw);
        lblGwMc.setText(xItem.getstrGwMc());
        lblGwXc = (TextView) findViewById(R.id.WdZp_Lst_View_lblXcQj);
        lblGwXc.setText(xItem.getstrGwXc());
        lblGwMs = (TextView) findViewById(R.id.WdZp_Lst_View_lblGwMs);
        lblGwMs.setText(xItem.getstrGwMs());
        lblFlDy = (TextView) findViewById(R.id.WdZp_Lst_View_lblXcFlMs);
        lblFlDy.setText(xItem.getstrFlDyMs());
        lblGsDz = (TextView) findViewById(R.id.WdZp_Lst_View_lblGsDz);
        lblGsDz.setText(xItem.getstrGsDz());
        ImgLx = (ImageView) findViewById(R.id.WdZp_Lst_View_ImgLx);
        lblLxR = (TextView) findViewById(R.id.WdZp_Lst_View_lblLxR);
        lblLxR.setText(xItem.getstrLxR());
        lblLxDh = (TextView) findViewById(R.id.WdZp_Lst_View_lblLxDh);
        lblLxDh.setText(xItem.getstrLxDh());
        lblTjl = (TextView) findViewById(R.id.WdZp_Lst_View_lblTjl);
        if(Iviewtjl==0)
            lblTjl.setVisibility(View.VISIBLE);
        else
            lblTjl.setVisibility(View.GONE);
        lblGxSj = (TextView) findViewById(R.id.WdZp_Lst_View_lblGxSj);
        lblGxSj.setText(xItem.getstrGxSj());
        imgTx = (CircleImageView) findViewById(R.id.WdZp_Lst_View_ImgTx);
        if (xItem.getstrLxRtx().equals(""))
            imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
        else {
            F_ViewTx("http://img.example:8803/" + xItem.getstrLxRtx(), imgTx);
        }
        imgTel = (ImageView) findViewById(R.id.WdZp_Lst_View_ImgDh);

        Mp = (MapView) findViewById(R.id.WdZp_Lst_View_Map);
        Mc = (MapContainer) findViewById(R.id.map_container);
        Mc.setScrollView(Sv);
        Mp.onCreate(savedInstanceState);// 此方法必须重写
        Mp.onPause();
        if (aMap == null) {
            aMap = Mp.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);

        view_pop_msgsuc = View.inflate(QgJx_View.this, R.layout.gg_pop_msgbox_suss, null);
        PopMsgSuc = new PopupWindow(view_pop_msgsuc, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        PopMsgSuc.setFocusable(false);
        PopMsgSuc.setBackgroundDrawable(new BitmapDrawable());
        Pop_msgsuc_lblTitle = (TextView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        Pop_msgsuc_lblOk = (TextView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
        Pop_msgsuc_ImgPic = (ImageView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
        Pop_msgsuc_lblTitle.setText("您的简历已投成功！");
        Pop_msgsuc_lblOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMsgSuc.dismiss();
            }
        });

        //返回
        ImgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击电话
        imgTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!F_QxSq())
                    return;
                try {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + lblLxDh.getText().toString()));
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Toast.makeText(QgJx_View.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //点击投递简历
        lblTjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMsg.showAtLocation(view_pop_msg, Gravity.CENTER, 0, 0);

            }
        });

        ImgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D_zplst.getArrClZp().size()>0)
                    imageBrower(0,D_zplst.getArrClZp(),D_zplst.getArrClZp());

            }
        });

        //地图外挂
        ImgLx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppData.getP_MyInfo().get(0).getUserDx()==0.0)
                {
                    Toast.makeText(QgJx_View.this,"未获取到您的GPS数据，请先开启您的GPS定位权限",Toast.LENGTH_LONG).show();
                    return;
                }
                if(xItem.getDx()==0.0)
                {
                    Toast.makeText(QgJx_View.this,"商户未设置位置信息，目前无法定位！",Toast.LENGTH_LONG).show();
                    return;
                }
                if (haveGaodeMap()) {
                    openGaodeMapToGuide();
                } else {
                    openBrowserToGuide();
                }
            }
        });

        view_pop_msg = View.inflate(QgJx_View.this, R.layout.gg_pop_msgbox_info, null);
        PopMsg = new PopupWindow(view_pop_msg, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        PopMsg.setFocusable(false);
        PopMsg.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblInfo = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        Pop_msg_lblTitle = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        Pop_msg_lblOk = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        Pop_msg_lblOk.setText("投简历");
        Pop_msg_lblQx = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        Pop_msg_lblQx.setText("我在想想");
        Pop_msg_lblTitle.setText("投简历");
        Pop_msg_lblInfo.setText("        您是否确认向 [" + xItem.getstrGsMc() + "] 公司的 （" + xItem.getstrGwMc() + "）岗位提交简历？");

        Pop_msg_lblOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                D_User = new Data_GetUserInfo_Jl(QgJx_View.this,AppData.getP_MyInfo().get(0).getIUserId(),3,mHandler,AppData.getIfcace());
                D_User.start();
                PopMsg.dismiss();
            }
        });

        Pop_msg_lblQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMsg.dismiss();
            }
        });


        F_Dw(new LatLng(xItem.getDy(), xItem.getDx()), 15);
        F_AddMark_F4("", new LatLng(xItem.getDy(), xItem.getDx()), "位置", R.drawable.t_yjadd_dd1);
        D_zplst = new Data_QyZp(QgJx_View.this, xItem.getIgsid(), mHandler, 1,AppData.getIfcace());
        D_zplst.start();
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (D_zplst.getArrClZp().size() == 0) {
                        ImgPic.setImageResource(R.drawable.t_main_nopic);
                        lblPicSl.setText("图片0张");
                    } else {
                        F_ViewTx("http://img.example:8803/" + D_zplst.getArrClZp().get(0), ImgPic);
                        lblPicSl.setText("图片" + String.valueOf(D_zplst.getArrClZp().size()) + "张");
                    }
                    break;
                case 2:
                    PopMsgSuc.showAtLocation(view_pop_msgsuc, Gravity.CENTER, 0, 0);
                    break;
                case 3:
                    if(D_User.getUserName().equals("")||D_User.getstrQwGw().equals("")||D_User.getstrByXx().equals("")||
                            D_User.getstrZyKc().equals("")||D_User.getstrJnTc().equals("")||D_User.getstrXqAh().equals("")||D_User.getstrZwPj().equals(""))
                    {
                        Toast.makeText(QgJx_View.this,"请先完善您的简历在向企投出！",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setClass(QgJx_View.this,My_BaseInfo_JlEdit.class);
                        startActivityForResult(intent,0);
                        return;
                    }
                    String sv = String.valueOf(xItem.getIqgjxId()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ","
                            + "getdate(),0,"+String.valueOf(AppData.getP_MyInfo().get(0).getIGxId());
                    Data_GgInsert D_Ins = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                            "zpid,jlid,tjsj,zt,ssqyid", sv,
                            "WdhlSport.dbo.T_Recruit_YtJl",
                            mHandler, 2, 102, 0);
                    D_Ins.start();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        Mp.onDestroy();
        super.onDestroy();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void F_ViewTx(String sUrl, ImageView imgtx) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()// 加载图片时的图片
                .showImageOnLoading(R.drawable.t_gg_loading7)
                // 加载失败的图片
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)// 加载到硬盘
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(sUrl, imgtx, options);
    }

    //授权
    private boolean F_QxSq() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 101);
                return false;
            }
        }
        return true;
    }

    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urlsdz) {
        Intent intent = new Intent(QgJx_View.this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urlsdz);
        intent.putExtra("ilx",0);
        startActivityForResult(intent, 0);
    }

    //添加Mark
    private Marker F_AddMark_F4(String title, LatLng latLng, String str, int iType) {
        View mark = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gg_mark10,null);
        ImageView imgdw = (ImageView) mark.findViewById(R.id.Gg_Mark_txt);
        imgdw.setImageResource(iType);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(mark));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(title);
        markerOption.snippet(str);
        markerOption.icon(descriptor);
        markerOption.draggable(false);
        return aMap.addMarker(markerOption);
    }

    //定位并缩放地图
    private void F_Dw(LatLng lt, float scale) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lt, scale));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(1,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap bitmap = addViewContent.getDrawingCache();
        return bitmap;
    }

    //状态栏透明
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            // 21表示5.0
            Window localWindow = getWindow();
            localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            localWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            localWindow.addFlags(Integer.MIN_VALUE);
            localWindow.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //拉起高德地图
    private void openGaodeMapToGuide() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        if(AppData.getP_MyInfo().get(0).getUserDx()==0.0)
        {
            intent.setData(Uri.parse("androidamap://route?sourceApplication=amap&dlat="+xItem.getDy()+"&dlon="+xItem.getDx()+"&dname="+xItem.getstrGsMc()+"&dev=0&t=0"));
        }else
        {
            intent.setData(Uri.parse("androidamap://route?sourceApplication=amap&slat="+AppData.getP_MyInfo().get(0).getUserDx()+"&slon="+AppData.getP_MyInfo().get(0).getUserDy()+"&dlat="+xItem.getDy()+"&dlon="+xItem.getDx()+"&dname="+xItem.getstrGsMc()+"&dev=0&m=0&t=0"));
        }
        startActivity(intent);
    }

    //拉起浏览器地图
    private void openBrowserToGuide() {
        Uri mUri = Uri.parse("http://uri.amap.com/navigation?to=" + xItem.getDy() +
                "," + xItem.getDx() + "," + storeName + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
        startActivity(mIntent);
    }

    //判断是否有高德地图
    public boolean haveGaodeMap() {
        PackageManager pm = getApplicationContext().getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(GAODE_PACKAGE_NAME);
    }
}

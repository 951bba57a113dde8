/*
 * Shows one submitted application, passed in as the serializable extra xItem, with its title,
 * company, position, pay, welfare, address and contact fields, a map centred on its coordinates
 * with one marker, and the first company picture. Company pictures come from a Data_QyZp thread
 * that reports back through mHandler with code 1. A confirm popup lets the user withdraw the
 * submission; that runs a Data_GgDel thread reporting with code 4, after which the activity
 * returns result 88 and closes. The MapView is driven through the activity lifecycle callbacks,
 * and the contact call needs the CALL_PHONE permission on Android 6.0 and later.
 */
package com.obderen.qgjx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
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
import com.belvotia.qgjx.Item_QgJxInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.MapContainer;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

/**
 * Every view, popup and the map are set up in onCreate, so the listeners and handler branches
 * below rely on it having run first.
 */
public class QgJx_View_YtJl extends Activity implements AMap.OnMarkerClickListener {
	private AlertDialog Ad;
	public MyApplication AppData;
	/**
	 * Read from the intent in onCreate and dereferenced at once, so the caller must supply it
	 * under the key "xItem".
	 */
	private Item_QgJxInfo xItem;
	private TextView lblLxDh,lblZpZt,lblGsMc,lblFlDy,lblGwMc,lblGwXc,lblGwMs,lblGsDz,lblLxR,lblGxSj,lblPicSl,lblTjl;
	private ImageView imgTel,ImgFh,ImgWz,ImgPic,ImgLx;
	private CircleImageView imgTx;
	private View view_pop_msg, view_pop_msgsuc;
	private PopupWindow PopMsg, PopMsgSuc; //创建一个PopuWidow对象
	private TextView Pop_msg_lblTitle, Pop_msg_lblInfo, Pop_msg_lblOk, Pop_msg_lblQx, Pop_msgsuc_lblTitle, Pop_msgsuc_lblOk;
	private ImageView Pop_msgsuc_ImgPic;
	private Data_GetSysTime D_time;
	private AMap aMap;
	private MapView Mp;
	private ScrollView Sv;
	private MapContainer Mc;
	/**
	 * Picture loader thread; its list is read by the code 1 branch and by the picture tap, and it
	 * is created in the last step of onCreate.
	 */
	private Data_QyZp D_zplst;
	/**
	 * Created during activity construction, so it runs on the main thread; the code each
	 * background thread is given selects the branch here.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 图片列表加载完成
			case 1:
				// With no pictures a placeholder and a count of 0 are shown; otherwise only the
				// first path is shown, prefixed with the file server base, and the label gives the
				// total, e.g. three paths give 图片3张.
				if(D_zplst.getArrClZp().size()==0){
					ImgPic.setImageResource(R.drawable.t_main_nopic);lblPicSl.setText("图片0张");
				}else {
					F_ViewTx("http://files.example:8803/"+D_zplst.getArrClZp().get(0), ImgPic);lblPicSl.setText("图片"+String.valueOf(D_zplst.getArrClZp().size())+"张");
				}
				break;
			case 2:
				PopMsgSuc.showAtLocation(view_pop_msgsuc, Gravity.CENTER, 0, 0);
				break;
			case 4:
				// Result code 88 is what the caller receives after a withdrawal; leaving through
				// the back image gives the default result instead.
				QgJx_View_YtJl.this.setResult(88);
				QgJx_View_YtJl.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdzp_lst_view);
		this.AppData = (MyApplication) getApplication();
		this.xItem=(Item_QgJxInfo)getIntent().getSerializableExtra("xItem");
		setStatusBarFullTransparent();// 透明通知栏
		// Light status bar icons need API 23; this call replaces the flags set just before,
		// keeping LAYOUT_FULLSCREEN, dropping LAYOUT_STABLE and adding LIGHT_STATUS_BAR.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(option);
		}
		this.Sv=(ScrollView)findViewById(R.id.scrollView1);
		this.ImgFh=(ImageView)findViewById(R.id.WdZp_Lst_View_ImgFh);this.lblZpZt=(TextView)findViewById(R.id.WdZp_Lst_View_lblZpZt);
		this.lblZpZt.setText(this.xItem.getstrTitle());
		this.lblGsMc=(TextView)findViewById(R.id.WdZp_Lst_View_lblTitle);this.lblGsMc.setText(this.xItem.getstrGsMc());
		// The company-introduction badge is visible only when the intro text is non-empty; the
		// getter must not return null here.
		this.ImgWz=(ImageView)findViewById(R.id.WdZp_Lst_View_ImgQyJjBs);if(this.xItem.getstrGsJjWz().equals("")){this.ImgWz.setVisibility(View.GONE);}else this.ImgWz.setVisibility(View.VISIBLE);
		this.ImgPic=(ImageView)findViewById(R.id.WdZp_Lst_View_ImgPic);this.lblPicSl=(TextView)findViewById(R.id.WdZp_Lst_View_lblPicSl);
		this.lblGwMc=(TextView)findViewById(R.id.WdZp_Lst_View_lblGw);this.lblGwMc.setText(this.xItem.getstrGwMc());
		this.lblGwXc=(TextView)findViewById(R.id.WdZp_Lst_View_lblXcQj);this.lblGwXc.setText(this.xItem.getstrGwXc());
		this.lblGwMs=(TextView)findViewById(R.id.WdZp_Lst_View_lblGwMs);this.lblGwMs.setText(this.xItem.getstrGwMs());
		this.lblFlDy=(TextView)findViewById(R.id.WdZp_Lst_View_lblXcFlMs);this.lblFlDy.setText(this.xItem.getstrFlDyMs());
		this.lblGsDz=(TextView)findViewById(R.id.WdZp_Lst_View_lblGsDz);this.lblGsDz.setText(this.xItem.getstrGsDz());
		this.ImgLx=(ImageView)findViewById(R.id.WdZp_Lst_View_ImgLx);this.lblLxR=(TextView)findViewById(R.id.WdZp_Lst_View_lblLxR);this.lblLxR.setText(this.xItem.getstrLxR());
		this.lblLxDh=(TextView)findViewById(R.id.WdZp_Lst_View_lblLxDh);this.lblLxDh.setText(this.xItem.getstrLxDh());
		
		// The action label is fixed to the withdraw wording, and tapping it opens the confirm
		// popup rather than acting at once.
		this.lblTjl=(TextView)findViewById(R.id.WdZp_Lst_View_lblTjl);this.lblTjl.setText("撤销简历");
		this.lblGxSj=(TextView)findViewById(R.id.WdZp_Lst_View_lblGxSj);this.lblGxSj.setText(this.xItem.getstrGxSj());
		this.imgTx=(CircleImageView)findViewById(R.id.WdZp_Lst_View_ImgTx);
		// An empty avatar path falls back to the default drawable; otherwise the path is appended
		// to the file server base and loaded.
		if(!xItem.getstrLxRtx().equals("")){F_ViewTx("http://files.example:8803/"+this.xItem.getstrLxRtx(), this.imgTx);}else{this.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);}
		this.imgTel=(ImageView)findViewById(R.id.WdZp_Lst_View_ImgDh);
		this.Mp=(MapView)findViewById(R.id.WdZp_Lst_View_Map);
		this.Mc=(MapContainer)findViewById(R.id.map_container);this.Mc.setScrollView(this.Sv);
		// 创建地图
		this.Mp.onCreate(savedInstanceState);
		// 暂停地图
		this.Mp.onPause();
		// 初始化地图属性
		if (this.aMap == null) {
			// aMap starts null, so the map object is fetched here once; F_Dw and F_AddMark_F4 at
			// the end of onCreate need it.
			this.aMap = this.Mp.getMap();
		}
		// 隐藏缩放按钮
		this.aMap.getUiSettings().setZoomControlsEnabled(false);

		// 申请成功
		view_pop_msgsuc = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// Both popups cover the whole window and are not focusable; this one only closes through
		// its OK label.
		this.PopMsgSuc = new PopupWindow(view_pop_msgsuc, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				this.PopMsgSuc.setFocusable(false);
				this.PopMsgSuc.setBackgroundDrawable(new BitmapDrawable());
		this.Pop_msgsuc_lblTitle = (TextView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		this.Pop_msgsuc_lblOk = (TextView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
		this.Pop_msgsuc_ImgPic = (ImageView) view_pop_msgsuc.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
		this.Pop_msgsuc_lblTitle.setText("您的简历已投成功！");
		this.Pop_msgsuc_lblOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	QgJx_View_YtJl.this.PopMsgSuc.dismiss();//关闭提示
            }
        });
		
		
		
		
		this.ImgFh.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	QgJx_View_YtJl.this.finish();
	        }
	    });
		//拨打电话
		this.imgTel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Without the permission, a request is made and this tap is dropped; no permission
            	// result handler here continues the call, so the user taps again after granting.
            	if (!QgJx_View_YtJl.this.F_QxSq()) {return;}
            	try {
            		Intent call = new Intent(Intent.ACTION_CALL);
					// The number is read back from the label, which holds xItem's phone field.
					call.setData(Uri.parse("tel:" + QgJx_View_YtJl.this.lblLxDh.getText().toString()));
					QgJx_View_YtJl.this.startActivityForResult(call, 1);//拨打电话
				} catch (Exception e) {
					// Any failure to start the call, for example a refused permission, ends in
					// this toast asking the user to enable it.
					Toast.makeText(QgJx_View_YtJl.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
				}
            }
        });
		//撤销简历
		this.lblTjl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	QgJx_View_YtJl.this.PopMsg.showAtLocation(view_pop_msg, Gravity.CENTER, 0, 0);
            }
        });
		//查看图片
		this.ImgPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Opens the pager at the first picture, passing the same list for both URL extras;
            	// with no pictures loaded the tap does nothing.
            	if(QgJx_View_YtJl.this.D_zplst.getArrClZp().size()>0){
            		imageBrower(0,QgJx_View_YtJl.this.D_zplst.getArrClZp(),QgJx_View_YtJl.this.D_zplst.getArrClZp());
            	}
            }
        });
		
		// 按钮显示弹出
		view_pop_msg = View.inflate(QgJx_View_YtJl.this, R.layout.gg_pop_msgbox_info, null);
		this.PopMsg = new PopupWindow(view_pop_msg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				this.PopMsg.setFocusable(false);
				this.PopMsg.setBackgroundDrawable(new BitmapDrawable());
		
		this.Pop_msg_lblInfo = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		this.Pop_msg_lblTitle = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		this.Pop_msg_lblOk = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);this.Pop_msg_lblOk.setText("撤销简历");
		this.Pop_msg_lblQx = (TextView) view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);this.Pop_msg_lblQx.setText("我在想想");
		this.Pop_msg_lblTitle.setText("确定撤销");
		this.Pop_msg_lblInfo.setText("        您是否确认撤销对 ["+QgJx_View_YtJl.this.xItem.getstrGsMc()+"] 公司的 （"+QgJx_View_YtJl.this.xItem.getstrGwMc()+"）岗位所提交简历吗？撤销后，对方将不再看到您在这个岗位所提交的简历！");
		this.Pop_msg_lblOk.setOnClickListener(new View.OnClickListener() {
            // Deletes the T_Recruit_YtJl rows matching this posting's id and the first logged-in
            // user's id, e.g. posting 12 and user 7 give zpid=12 and jlid=7. The thread reports
            // with code 4, which finishes the activity; the popup closes right away without
            // waiting for it.
            public void onClick(View v) {
            	(new Data_GgDel("zpid="+String.valueOf(QgJx_View_YtJl.this.xItem.getIqgjxId())+" and jlid="+String.valueOf(QgJx_View_YtJl.this.AppData.getP_MyInfo().get(0).getIUserId()), "WdhlSport.dbo.T_Recruit_YtJl", QgJx_View_YtJl.this.mHandler, 4, 0)).start();
            	QgJx_View_YtJl.this.PopMsg.dismiss();
            }
        });
		this.Pop_msg_lblQx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	QgJx_View_YtJl.this.PopMsg.dismiss();
            }
        });
		// Centres at zoom 15 on the item's coordinates, then marks the same point with an empty
		// title and the snippet 位置.
		F_Dw(new LatLng(xItem.getDx(),xItem.getDy()),15);
		F_AddMark_F4("", new LatLng(xItem.getDx(),xItem.getDy()), "位置",R.drawable.t_yjadd_dd1);
		// 获取图片
		(this.D_zplst = new Data_QyZp(this, this.xItem.getIgsid(), this.mHandler, 1, this.AppData.getstrQm())).start();
		
		
	   }

    /**
     * The MapView is destroyed before the activity so the map's own resources are released with
     * it.
     */
    @Override  
    protected void onDestroy() {  
        // 销毁地图
        Mp.onDestroy();
        super.onDestroy();
    } 
    @Override  
    protected void onResume() {  
        super.onResume();  
        // The map was paused in onCreate and is resumed here, after the activity itself.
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
  //加载图片
	private void F_ViewTx(String iurl, ImageView imgTx) {
		// RGB_565 uses two bytes per pixel instead of four and drops alpha; images are cached in
		// memory and on disk, with drawables for loading and failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(iurl, imgTx, options);
	}
	
	// 打电话权限申请
	private boolean F_QxSq() {
		// Below API 23 permissions are granted at install, so true is returned directly; on later
		// versions a missing grant starts request 101 and returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String perms[] = new String[1];
			perms[0] = Manifest.permission.CALL_PHONE;
			if (QgJx_View_YtJl.this.checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
				QgJx_View_YtJl.this.requestPermissions(perms, 101);
				return false;
			}
		}
		return true;
	}

	/**
	 * The position goes under both ipos and image_index, and iopt and ilx are fixed at 0; the
	 * result with request code 0 only reaches onActivityResult, which passes it to super.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2, ArrayList<String> urls3) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urls3);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);

	}
	// 添加标记4
	private Marker F_AddMark_F4(String idname, LatLng dw, String imsg, int xResId) {
		// 创建 bitmap
		View infoWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gg_mark10, null);
		// The marker icon is the gg_mark10 layout showing the given drawable, rendered to a
		// bitmap; idname becomes the title and imsg the snippet, and the marker cannot be dragged.
		ImageView imgtxt = (ImageView) infoWindow.findViewById(R.id.Gg_Mark_txt);
		imgtxt.setImageResource(xResId);
		BitmapDescriptor bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(infoWindow));
		// 标记设置
		MarkerOptions xMarkerOption = new MarkerOptions();
		xMarkerOption.position(dw);
		xMarkerOption.title(idname);
		xMarkerOption.snippet(imsg);
		xMarkerOption.icon(bit);
		xMarkerOption.draggable(false);
		return aMap.addMarker(xMarkerOption);

	}

	/** 定位到具体位置 */
	private void F_Dw(LatLng dw, float z) {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dw, z));
	}

	private Bitmap getViewBitmap(View addViewContent) {
		// In UNSPECIFIED mode the size argument is ignored and the view takes its natural size;
		// the layout that follows is needed so the drawing cache gets that size instead of zero.
		addViewContent.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED));

		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();
		Bitmap bitmap = addViewContent.getDrawingCache();

		return bitmap;
	}
    //----------------------------------点击标记事件
		@Override  
	    public boolean onMarkerClick(Marker arg0) {
		  
		// Returning false leaves the map's default marker click behaviour in place.
		return false;  
	}
		
	protected void setStatusBarFullTransparent() {
		// On API 21 and later the app draws the status bar itself, sets it transparent and lays
		// content out behind it; on API 19 and 20 only the translucent status flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
        Window window = getWindow();
        //取消设置Window半透明的Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为透明
        window.setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		 Window window = getWindow();
	        //设置透明状态栏, 这样才能让 ContentView 向上伸展覆盖 statebar
	        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
		
	}
}

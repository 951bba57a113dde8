/*
 * Shows the detail page for one job posting passed in through the launching Intent: it fills
 * labels from the posting, places it on an AMap map, and offers call, navigate, photo-viewing and
 * resume-submission actions. onCreate wires every view and listener and ends by starting a
 * background picture task. Background tasks report back through mHandler, keyed by message code.
 * Submitting a resume is a chain: the confirm popup starts a resume fetch (code 3), handleMessage
 * checks that the resume is complete and then starts an insert task (code 2), and that result
 * shows the success popup. The map view's lifecycle follows the activity's own onPause, onResume
 * and onDestroy.
 */
package com.beltavex.qgjx;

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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserInfo_Jl;
import com.beltavex.user.My_BaseInfo_JlEdit;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.qgjx.Item_QgJxInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.MapContainer;
import com.obderen.gxpb.R;
import com.obderen.qgjx.Data_QyZp;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

public class QgJx_View extends Activity implements AMap.OnMarkerClickListener{
	
	/**
	 * Application object; the code always reads the current user from index 0 of getP_MyInfo() and
	 * passes getstrQm() to every background task.
	 */
	public MyApplication AppData;
	
	//高德地图
	private MapView mapView;
	private AMap aMap;
	
	private TextView statusLabel, titleLabel, jobLabel, salaryLabel, jobDescLabel, welfareLabel, addressLabel, contactNameLabel, phoneLabel, updateTimeLabel, picCountLabel;
	private ImageView backImage, introImage, picImage, contactImage, callImage, succImage;
	private CircleImageView avatarImage;
	
	//投递简历弹出框
	private PopupWindow succPopup, infoPopup;
	private View succView, infoView;
	private TextView succTitle, succOkButton, infoTitle, infoMessage, infoOkButton, infoCancelButton;

	/**
	 * Replaced each time the confirm button is pressed; handleMessage case 3 reads the fields of
	 * the latest instance.
	 */
	Data_GetUserInfo_Jl resumeTask;
	/**
	 * Assigned at the end of onCreate; the picture click and handleMessage case 1 both read its
	 * picture list.
	 */
	Data_QyZp qyZpTask;
	
	/**
	 * Encrypts the comma-joined submission record before it is handed to the insert task.
	 */
	private SecretUtil secretUtil = new SecretUtil();
	private Data_GetSysTime sysTime;
	private ScrollView scrollView;
	private MapContainer mapContainer;
	//初始化传递过来的参数
	private Item_QgJxInfo qgJxInfo;
	private static List<String> urlList = new ArrayList<String>();
	/**
	 * Only 0 shows the submit button; any other value, e.g. 1, hides it.
	 */
	private int viewMode = 0;//0=显示投简历按钮
	//导航目的地名称
	private String destName = "";
	
	private AlertDialog alertDialog;
	/**
	 * Package name that haveGaodeMap looks for, to choose the in-app route over the web navigation
	 * page.
	 */
	private static final String AMAP_PACKAGE   = "com.autonavi.minimap";
	private static final String BAIDU_PACKAGE  = "com.baidu.BaiduMap";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdzp_lst_view);
		AppData = (MyApplication)getApplication();
		
		//获取传递过来的参数
		Intent intent = this.getIntent();
		// Callers must put an Item_QgJxInfo under "xItem", because the lines below dereference it
		// without a null check.
		qgJxInfo = (Item_QgJxInfo)intent.getSerializableExtra("xItem");
		viewMode = intent.getIntExtra("view", 0);
		// On M and above, the block below replaces the whole system UI visibility value, so
		// LAYOUT_STABLE set here is dropped in favour of LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR.
		setStatusBarFullTransparent();// 设置透明对状态栏看见的内容没有影响
		// 状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// 布局延伸到状态栏，并设置状态栏字体为黑色（默认为白色看不见）
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		scrollView = (ScrollView)findViewById(R.id.scrollView1);
		backImage = (ImageView)findViewById(R.id.WdZp_Lst_View_ImgFh);
		statusLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblZpZt);
		statusLabel.setText(qgJxInfo.getstrTitle());
		titleLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblTitle);
		titleLabel.setText(qgJxInfo.getstrGsMc());
		introImage = (ImageView)findViewById(R.id.WdZp_Lst_View_ImgQyJjBs);
		// The intro marker is shown only when the intro text is non-empty; equals("") needs that
		// text to be non-null.
		if(qgJxInfo.getstrGsJjWz().equals("")){
			introImage.setVisibility(View.GONE);
		} else {
			introImage.setVisibility(View.VISIBLE);
		}
		picImage = (ImageView)findViewById(R.id.WdZp_Lst_View_ImgPic);
		picCountLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblPicSl);
		jobLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblGw);
		jobLabel.setText(qgJxInfo.getstrGwMc());
		salaryLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblXcQj);
		salaryLabel.setText(qgJxInfo.getstrGwXc());
		jobDescLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblGwMs);
		jobDescLabel.setText(qgJxInfo.getstrGwMs());
		welfareLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblXcFlMs);
		welfareLabel.setText(qgJxInfo.getstrFlDyMs());
		addressLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblGsDz);
		addressLabel.setText(qgJxInfo.getstrGsDz());
		contactImage = (ImageView)findViewById(R.id.WdZp_Lst_View_ImgLx);
		contactNameLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblLxR);
		contactNameLabel.setText(qgJxInfo.getstrLxR());
		phoneLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblLxDh);
		phoneLabel.setText(qgJxInfo.getstrLxDh());
		// The field is declared after onCreate, which Java allows because field order does not
		// matter to methods.
		submitButton = (TextView)findViewById(R.id.WdZp_Lst_View_lblTjl);
		//查看状态, 0=显示投简历按钮
		if(viewMode==0){
			submitButton.setVisibility(View.VISIBLE);
		} else {
			submitButton.setVisibility(View.GONE);
		}
		updateTimeLabel = (TextView)findViewById(R.id.WdZp_Lst_View_lblGxSj);
		updateTimeLabel.setText(qgJxInfo.getstrGxSj());
		avatarImage = (CircleImageView)findViewById(R.id.WdZp_Lst_View_ImgTx);
		// An empty avatar path falls back to the bundled default image; otherwise the path is
		// appended to the file server base and loaded asynchronously.
		if(qgJxInfo.getstrLxRtx().equals("")){
			avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {
			String url = "http://files.example:8803/" + qgJxInfo.getstrLxRtx();
			loadImage(url, avatarImage);
		}
		callImage = (ImageView)findViewById(R.id.WdZp_Lst_View_ImgDh);
		mapView = (MapView)findViewById(R.id.WdZp_Lst_View_Map);
		mapContainer = (MapContainer) findViewById(R.id.map_container);
		mapContainer.setScrollView(scrollView);
		// The saved state reaches the map before getMap is called; the map is paused at once and
		// is resumed by the activity's onResume, which runs after onCreate.
		mapView.onCreate(savedInstanceState);
		mapView.onPause();
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		
		//投简历成功
		succView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// Both popups cover the whole screen, are not focusable, take an empty drawable
		// background, and are shown centred with showAtLocation.
		succPopup = new PopupWindow(succView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		succPopup.setFocusable(false);
		succPopup.setBackgroundDrawable(new BitmapDrawable());
		succTitle = (TextView) succView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		succOkButton = (TextView) succView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
		succImage = (ImageView) succView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
		succTitle.setText("您的简历已投成功！");
		//简历投递成功
		succOkButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				succPopup.dismiss();
			}
		});
		
		//返回键；
		backImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				QgJx_View.this.finish();
			}
		});
		callImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				//如果6.0就先请求权限
				if(checkCallPermission() == false){
					 return;
				}
				try {
					// Dials whatever phoneLabel shows, i.e. the posting's contact number. Any
					// exception from starting the call ends in the permission toast instead of a
					// crash.
					Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + phoneLabel.getText().toString()));
					//启动
					startActivityForResult(phoneIntent, 1);
				} catch (Exception e) {
					Toast.makeText(QgJx_View.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
				}
			}
		});
		//投递简历
		submitButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				//投简历
				infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
			}
		});
		//图片点击，观看图片;
		picImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				// The viewer opens only once the picture task has produced at least one entry,
				// starting at index 0, and the same list is passed for both URL extras.
				if(qyZpTask.getArrClZp().size()>0){
					imageBrower(0, qyZpTask.getArrClZp(), qyZpTask.getArrClZp());
				}
			}
		});
		//导航;
		contactImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				// A coordinate of 0 is treated as unset. Both the user's and the posting's x value
				// must be non-zero before navigation starts, and an installed map app is preferred
				// over the web page.
				if(AppData.getP_MyInfo().get(0).getUserDx()==0){
					Toast.makeText(QgJx_View.this, "未获取到您的GPS数据，请先开启您的GPS定位权限", Toast.LENGTH_LONG).show();
				} else {
					if(qgJxInfo.getDx()==0){
						Toast.makeText(QgJx_View.this, "商户未设置位置信息，目前无法定位！", Toast.LENGTH_LONG).show();
					} else {
						if(haveGaodeMap()){
							launchRoute();
						} else {
							launchNavigation();
						}
					}
				}
			}
		});
		
		//投个简历吧;
		infoView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
		infoPopup = new PopupWindow(infoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		infoPopup.setFocusable(false);
		infoPopup.setBackgroundDrawable(new BitmapDrawable());
				
		infoMessage = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		infoTitle = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		infoOkButton = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		infoOkButton.setText("投简历");
		infoCancelButton = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		infoCancelButton.setText("我在想想");
		//投简历询问框。
		infoTitle.setText("投简历");
		infoMessage.setText("        您是否确认向 ["+qgJxInfo.getstrGsMc()+"] 公司的 （"+qgJxInfo.getstrGwMc()+"）岗位提交简历？");
		
		//确认投递，先获取简历信息
		infoOkButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The 3 is the message code that handleMessage treats as the resume result. The
				// popup closes right after the task starts, and the answer arrives later through
				// mHandler.
				resumeTask = new Data_GetUserInfo_Jl(QgJx_View.this,AppData.getP_MyInfo().get(0).getIUserId(), 3, mHandler, AppData.getstrQm());
				resumeTask.start();
		    	infoPopup.dismiss();
			}
		});
		infoCancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	infoPopup.dismiss();
			}
		});
		//加入地图;
		LatLng markerPos = new LatLng(qgJxInfo.getDy(), qgJxInfo.getDx());
		moveCameraTo(markerPos, 15.0f);
		addLocationMarker("", markerPos, "位置", R.drawable.t_yjadd_dd1);
		
		//加载企业图片数据;
		qyZpTask = new Data_QyZp(this, qgJxInfo.getIgsid(), mHandler, 1, AppData.getstrQm());
		qyZpTask.start();
	}
	
	private TextView submitButton;

		//添加定位图标;
		private Marker addLocationMarker(String locationName, LatLng position, String title, int src){
			View marker_L = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gg_mark10, null);
			ImageView markerIcon_L = (ImageView) marker_L.findViewById(R.id.Gg_Mark_txt);
			markerIcon_L.setImageResource(src);
			BitmapDescriptor markerBds_L = BitmapDescriptorFactory.fromBitmap(viewToBitmap(marker_L));
			MarkerOptions markerOptions = new MarkerOptions();// 创建一个选项对象
			markerOptions.position(position);// 经纬度
			markerOptions.title(locationName);
			markerOptions.snippet(title);
			markerOptions.icon(markerBds_L);
			markerOptions.draggable(false);// 不可拖动
			//添加这个标记;
			return aMap.addMarker(markerOptions);
		}
		private void moveCameraTo(LatLng markerPos, float level) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPos, level));
		}
		
		

		/**
		 * Returns true below M or when CALL_PHONE is already granted; otherwise it requests the
		 * permission with request code 101 and returns false.
		 */
		private boolean checkCallPermission() {
		    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
		        String[] permissions = {Manifest.permission.CALL_PHONE};
		        if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED){
		            requestPermissions(permissions, 101);
		            return false;
		        }
		    }
		    return true;
		}
		/**
		 * 图片加载工具
		 */
		private void loadImage(String src, View view){
			@SuppressWarnings("deprecation")
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
			//显示图片
			ImageLoader.getInstance().displayImage(src, (ImageView) view, options);
		}
		/**
		 * 返回抓屏到的图片
		 */
		private Bitmap viewToBitmap(View addViewContent) {  
	        // UNSPECIFIED specs let the view take its natural size, and the layout call then gives
	        // it that size. The drawing cache can only produce a bitmap of a view that has been
	        // measured and laid out.
	        addViewContent.measure(MeasureSpec.makeMeasureSpec(1,  
	                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(1,  
	                MeasureSpec.UNSPECIFIED)); 

	        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),  
	                addViewContent.getMeasuredHeight()); 

	        addViewContent.buildDrawingCache();  
	        Bitmap cacheBitmap = addViewContent.getDrawingCache();
	        return cacheBitmap;  
	    }
		
		//通过网页地址启动高德导航;
	    private void launchNavigation() {

	        // Web navigation request to the posting's latitude and longitude, in car mode, opened
	        // by whatever app handles the http VIEW intent.
	        Uri uri = Uri.parse("http://uri.amap.com/navigation?to="+qgJxInfo.getDy()+","+qgJxInfo.getDx()+","+destName+"&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
	        Intent intent = new Intent("android.intent.action.VIEW", uri);
	        startActivity(intent);
	    }
	    //触发高德地图；
	    private void launchRoute() {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri uri = null;
            // With no stored user x coordinate, the URI leaves out the start point; otherwise it
            // passes the stored user coordinates as the source.
            if(AppData.getP_MyInfo().get(0).getUserDx()==0){
            	uri = Uri.parse("androidamap://route?sourceApplication=amap&dlat="+qgJxInfo.getDy()+"&dlon="+qgJxInfo.getDx()+"&dname="+qgJxInfo.getstrGsMc()+"&dev=0&t=0");
            } else {
            	uri = Uri.parse("androidamap://route?sourceApplication=amap&slat="+AppData.getP_MyInfo().get(0).getUserDx()+"&slon="+AppData.getP_MyInfo().get(0).getUserDy()+"&dlat="+qgJxInfo.getDy()+"&dlon="+qgJxInfo.getDx()+"&dname="+qgJxInfo.getstrGsMc()+"&dev=0&m=0&t=0");
            }
            intent.setData(uri);
            startActivity(intent);
	    }
	    
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		/**
		 * 用意图引擎启动一个图片查看器
		 */
		protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urls1) {
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("ipos", position);
			intent.putExtra("iopt", 0);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			intent.putExtra("urldz", urls1);
			intent.putExtra("ilx", 0);
			startActivityForResult(intent, 0);
		}
		
		/**
		 * 是否安装了高德地图
		 */
		public boolean haveGaodeMap(){
	        PackageManager packageManager = getApplicationContext().getPackageManager();
	        // 获取所有已安装程序的包信息
	        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
	        // 从pinfo中将包名字逐一取出，压入pName list中
	        if (packageInfos != null) {
	            for (int i = 0; i < packageInfos.size(); i++) {
	                String packName = packageInfos.get(i).packageName;
	                pName.add(packName);
	            }
	        }
	        return pName.contains(AMAP_PACKAGE);
		}

		
		@Override
		protected void onDestroy(){
			// The map is destroyed before the activity's own teardown.
			mapView.onDestroy();
			super.onDestroy();
		}
		@Override
		public boolean onMarkerClick(Marker arg0){
			return false;
		}
		@Override
		protected void onPause() {
			super.onPause();
			mapView.onPause();
		};
		@Override
		protected void onResume() {
			super.onResume();
			mapView.onResume();
		};
		
		/**
		 * 设置和标题栏一体。
		 */
		 protected void setStatusBarFullTransparent() {
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
		            Window window = getWindow();
		            //clean the translucent-status flag
		            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		            View decorView = window.getDecorView();
		            int option =View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		            decorView.setSystemUiVisibility(option);
		            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		            //needs to be transparent in order to show the drawable
		            window.setStatusBarColor(Color.TRANSPARENT);
		        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
		            //clean the translucent flag.
		            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		        }

		    }
		 	//后台任务结果处理: 1=企业图片, 2=投递成功, 3=简历信息;
			public Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg){
					switch(msg.what){
						case 1:
							// For example, with three pictures the first path is loaded into the
							// thumbnail and the label reads "图片3张"; with none, the no-picture
							// image and "图片0张" are shown.
							if(qyZpTask.getArrClZp().size()==0){
								picImage.setImageResource(R.drawable.t_main_nopic);
								picCountLabel.setText("图片0张");
							} else {
								loadImage("http://files.example:8803/" + qyZpTask.getArrClZp().get(0), picImage);
								picCountLabel.setText("图片" + String.valueOf(qyZpTask.getArrClZp().size()) + "张");
							}
							
							break;
						case 2:
							succPopup.showAtLocation(succView, Gravity.CENTER, 0, 0);
							break;
						case 3:
							// If any of the seven resume fields is empty, a toast asks the user to
							// finish the resume and the editor opens instead of submitting.
							if(resumeTask.getUserName().equals("")
							|| resumeTask.getstrQwGw().equals("")
							|| resumeTask.getstrByXx().equals("")
							|| resumeTask.getstrZyKc().equals("")
							|| resumeTask.getstrJnTc().equals("")
							|| resumeTask.getstrXqAh().equals("")
							|| resumeTask.getstrZwPj().equals("")){
								Toast.makeText(QgJx_View.this, "请先完善您的简历在向企投出！", Toast.LENGTH_LONG).show();
								//弹出编辑框；
								Intent intent = new Intent();
								intent.setClass(QgJx_View.this, My_BaseInfo_JlEdit.class);
								startActivityForResult(intent, 0);
							} else {
								//all 简历信息都已经加载完毕
								//投件;
								Data_GgInsert qyTtTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "485fea6605eb3a95a289f3fd4fa4074b421acb13e01ccaba91aadaf23c7f8b0f", secretUtil.encrypt(String.valueOf(qgJxInfo.getIqgjxId()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate(),0,"+String.valueOf(AppData.getP_MyInfo().get(0).getIGxId())), "822b4c33e3d4c558cf72f1e4155e49d9664f65a6479ba8ae9d1257a18db7673a", mHandler, 2, 102, 0, AppData.getstrQm());
								qyTtTask.start();
							}
							break;
					};
					// Runs after every case, including unknown codes, which fall through the
					// switch untouched.
					super.handleMessage(msg);
				}
			};
	 
			
}

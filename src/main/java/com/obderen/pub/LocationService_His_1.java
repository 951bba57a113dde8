package com.obderen.pub;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obderen.fydj.Data_FkWzTjAdd;
import com.obderen.gxpb.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationService_His_1 extends  Service {
	//wakeLock单例
	private static PowerManager.WakeLock wakeLock;
	private static PowerManager  powerManager;
	private Intent startIntent;
	private long IuserId;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new
			AMapLocationClientOption();
	private long Uid= 0;
	private NotificationManager notificationManager = null;
	private boolean isCreateChannel = false;


	private static final String NOTIFICATION_CHANNEL_NAME = "Location";
	@Override
	public void onCreate(){
		startForeground(1,buildNotification());
	}

	@Override
	public int onStartCommand(Intent intent,int flags,int startId) {
		// 粘性重启时intent可能为null
		Uid = intent != null ? intent.getLongExtra("uid",0) : 0;
		if (Uid == 0)
		{
			F_Read_Uid();
		}

		if(locationClient!=null){
			//停止定位后，本地定位服务并不会被销毁
			locationClient.stopLocation();
			destroyLocation();
		}

		//初始化定位参数
		initLocation();
		locationClient.startLocation();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent){return  null;}

	@Override
	public void onDestroy(){
		if(locationClient!=null)
		{
			locationClient.stopLocation();
			destroyLocation();
		}
		startService(new Intent("com.jyac.autostart"));
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		startService(new Intent("com.jyac.autostart"));
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		if (locationClient == null) {
			try {
				AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
				AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
				locationClient = new AMapLocationClient(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//初始化定位参数
		initLocationOption();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			if (buildNotification() != null){
				locationClient.enableBackgroundLocation(2001,buildNotification());
			}
		}
		//设置定位参数

		locationClient.setLocationOption(locationOption);
		//设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 初始化定位参数配置
	 */
	private void initLocationOption() {
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
		}
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//不使用缓存定位
		locationOption.setLocationCacheEnable(false);
		//设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
		//注意：只有在高精度模式下的单次定位有效，其他方式无效
		locationOption.setGpsFirst(false);
		//设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
		locationOption.setInterval(1000*60*60*1/2);
		//设置是否使用传感器
		locationOption.setSensorEnable(true);
		//设置是否返回地址信息（默认返回地址信息）
		locationOption.setNeedAddress(false);
		//设置是否只定位一次,默认为false
		locationOption.setOnceLocation(false);
		//设置是否返回最新的高精度定位结果
		locationOption.setOnceLocationLatest(true);
		//随后又关闭该选项
		locationOption.setOnceLocationLatest(false);
		//设置是否开启模拟定位功能
		locationOption.setMockEnable(false);
	}
	/**
	 * 销毁定位客户端
	 */
	private void destroyLocation(){
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			try {
				if (Uid>0)
				{
					if(null != location){
						if(location.getErrorCode() == 0){
							releaseWakeLock();
							Data_FkWzTjAdd fkwztjadd = new Data_FkWzTjAdd((int)Uid,
									location.getCountry(),
									location.getProvince(),
									location.getCity(),
									location.getDistrict(),
									location.getLatitude(),
									location.getLongitude(),
									0);
							fkwztjadd.start();
							String str_Tname = "WDHL_USER_LSGJ.dbo.HIS_USER_"+String.valueOf(Uid);
							String str_zd = "cjh,wd,jd,sd,fx,zt,hb,dwjd,cjlx,tmp1,tmp2,sj";
							float szd=location.getSpeed();
							String zd = "'"+String.valueOf(Uid)+"',"
									+String.valueOf(location.getLatitude())+","
									+String.valueOf(location.getLongitude())+","
									+String.valueOf(szd)+","
									+String.valueOf((int)location.getBearing())+","
									+"8,"
									+String.valueOf(location.getAltitude())+","
									+String.valueOf(location.getAccuracy())+","
									+String.valueOf(location.getLocationType())+","
									+String.valueOf(location.getTrustedLevel())+","
									+String.valueOf(location.getSatellites())+","
									+"getdate()";
							Data_GgInsertNoBk ggInsertNoBk = new Data_GgInsertNoBk((int)Uid,str_zd,zd,str_Tname);
							ggInsertNoBk.start();
							SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date = new Date();
							String str_Time = simpleDateFormat.format(date);
							str_Time.replace("/","-");
							Data_GgEdit_D ggEdit_d = new Data_GgEdit_D("JYAC_HYT.dbo.user_info","UserId="+String.valueOf(Uid),
									"x="+String.valueOf(location.getLatitude())+
											",y="+String.valueOf(location.getLongitude())+
											",uptime='"+str_Time+"'"+
											",usercs='"+String.valueOf(location.getCity())+"'"+
											",usersf='"+String.valueOf(location.getProvince())+"'"+
											",usercq='"+String.valueOf(location.getDistrict())+"'");
							ggEdit_d.start();
						}
					}
				}else
				{
					F_Read_Uid();
				}
			} catch (Exception ex) {

			}
		}
	};


	private Notification buildNotification() {

		Notification.Builder builder = null;
		Notification notification = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			//Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知栏
			if (null == notificationManager) {
				notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			String channelId = getPackageName() + "001";
			if (!isCreateChannel) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId,
						NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
				notificationChannel.enableLights(true);//是否启用通知指示灯
				notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
				notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
				notificationManager.createNotificationChannel(notificationChannel);
				isCreateChannel = true;
			}
			builder = new Notification.Builder(getApplicationContext(), channelId);
		} else {
			builder = new Notification.Builder(getApplicationContext());
		}
		builder.setSmallIcon(R.drawable.t_wdkp_logo)
				.setContentTitle("位动酷跑")
				.setContentText("正在后台运行")
				.setWhen(System.currentTimeMillis());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			return builder.getNotification();
		}
		return notification;
	}

	//释放电源锁
	public static void releaseWakeLock() {
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public void startAlarm_A()
	{
		AlarmManager ALARM = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent in = new Intent(this, LocationService_His.class);
		in.putExtra("uid", Uid);
		PendingIntent sender = PendingIntent.getService(this,0,in,0);
		ALARM.cancel(sender);
		long firstime = System.currentTimeMillis();
		ALARM.setRepeating(AlarmManager.RTC_WAKEUP,firstime,1000*60*60*1/2,sender);//每30分钟重复启动一次定位服务

	}

	public void F_Read_Uid(){
		String str_Uid= "";
		SharedPreferences user_info = this.getSharedPreferences("wdkp",MODE_PRIVATE);
		str_Uid = user_info.getString("uid","");
		if (!str_Uid.equals(""))
		{
			Uid= Long.valueOf(str_Uid);
		}
	}

}

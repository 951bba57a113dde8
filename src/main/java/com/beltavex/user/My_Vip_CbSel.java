/*
 * Lets the user pick a VIP wing image for their profile from a grid, then save or clear that
 * choice on the server. onCreate sets up the views and shows the current avatar and wing from the
 * first entry of the application's cached user info. It also starts a background list load, whose
 * result comes back to mHandler as message 1. A grid tap records a position and previews the wing
 * by looking up its name as a drawable field by reflection. The confirm label checks the user's
 * level and starts an edit; its completion arrives as message 2, which updates the cache,
 * broadcasts a refresh and closes the screen.
 */
package com.beltavex.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_VipCbSel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Adp_MyCbSel;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class My_Vip_CbSel extends Activity {
	
	public MyApplication AppData;
	private Context context;
	
	private ImageView backButton, selectedVipView;
	private CircleImageView userAvatar;
	private TextView clearLabel, confirmLabel;

	private ImageView memberBadge;
	
	/**
	 * Set while an edit is in flight so that repeated confirm taps are refused; it is cleared only
	 * when message 2 arrives.
	 */
	private boolean busy=false;
	/**
	 * Wing names from the list are looked up as public static fields of this class to get their
	 * resource ids.
	 */
	private Class drawableClass=R.drawable.class;
	private Field drawableField=null;
	private GridView gridView;
	private ArrayList<Item_VipCbSel> vipItems=new ArrayList<Item_VipCbSel>();
	private Data_VipCbLst vipListLoader;
	private Adp_MyCbSel adapter;
	private SecretUtil crypto=new SecretUtil();
	
	/**
	 * Grid position chosen for saving; it stays 0 until a tap, and the confirm handler returns
	 * early while it is beyond the loaded list.
	 */
	private int selectedIndex=0;
	/**
	 * True after the clear label is tapped, so confirm saves an empty wing; any grid tap sets it
	 * back to false.
	 */
	private boolean clearMode=false;
	private String selectedVipCode="";
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vip_seltxcb);
		setStatusBarFullTransparent();//透明状态栏
		
		// 状态栏使用深色图标
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			// setSystemUiVisibility replaces the flags set just before, so on API 23 and up
			// LAYOUT_STABLE is dropped and dark status icons are requested instead.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		
		AppData = (MyApplication)getApplication();

		context = this;
		
		backButton = (ImageView) findViewById(R.id.My_VipSeltxcb_ImgFh);
		userAvatar = (CircleImageView) findViewById(R.id.My_VipSeltxcb_ImgTx);
		memberBadge = (ImageView) findViewById(R.id.My_VipSeltxcb_ImgHyBs);
		
		selectedVipView = (ImageView) findViewById(R.id.My_VipSeltxcb_ImgCb);
		confirmLabel = (TextView) findViewById(R.id.My_VipSeltxcb_lblOk);
		clearLabel = (TextView) findViewById(R.id.My_VipSeltxcb_lblClear);
		 
		gridView=(GridView)findViewById(R.id.My_VipSeltxcb_Gv);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				selectedIndex=position;
				clearMode=false;
				
				try {
					// The item's name must match a drawable field exactly; getInt ignores its
					// argument for a static field, and any lookup failure is swallowed, leaving
					// the preview as it was.
					drawableField=drawableClass.getField(vipItems.get(position).getstrCbMc());
					int id=drawableField.getInt(drawableField.getName());
					selectedVipView.setImageResource(id);
				} catch (Exception e) {}
			}
		});
		
		//修改提交
		confirmLabel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//更新标记
				if(busy){
					Toast.makeText(My_Vip_CbSel.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Before message 1 arrives the list is empty, so index 0 is out of range and the
				// tap does nothing.
				if(!clearMode && selectedIndex>=vipItems.size()){
					return;
				}
				
				// The wing's level string is parsed and compared with the user's level; for
				// example, a user at level 3 choosing a wing that needs "5" gets the toast and
				// busy stays false.
				if(!clearMode && AppData.getP_MyInfo().get(0).getIhylx()<Integer.valueOf(vipItems.get(selectedIndex).getstrCbDj())){
					busy=false;
					Toast.makeText(My_Vip_CbSel.this, "您的VIP等级达到"+vipItems.get(selectedIndex).getstrCbDj()+"级时，才能使用此VIP翅膀", Toast.LENGTH_LONG).show();
					return;
				}
				
				busy=true; 
				
				if(!clearMode){
					// Kept in a field so that message 2 can copy the saved value into the cached
					// user info.
					selectedVipCode=vipItems.get(selectedIndex).getstrCbMc();
					
					new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
							crypto.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
							crypto.encrypt("vipcb='"+selectedVipCode+"'"),
							mHandler,My_Vip_CbSel.this,2,0,AppData.getstrQm(),0).start();	
				}else{
					// Clearing writes an empty value to the server and, on completion, to the
					// cache.
					selectedVipCode="";
					new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
							crypto.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
							crypto.encrypt("vipcb=''"),
							mHandler,My_Vip_CbSel.this,2,0,AppData.getstrQm(),0).start();	
				}
			}
		});
		
		clearLabel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clearMode=true;
				selectedVipView.setImageResource(R.drawable.textview_top_write_80);
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		//设置用户头像
		if(AppData.getP_MyInfo().get(0).getStrUserTx().equals("")){
			// With no avatar URL, a default picture is chosen from the stored sex string.
			if(AppData.getP_MyInfo().get(0).getStrUserSex().equals("男")){
				userAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}else{
				userAvatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		}else{
			loadImage( AppData.getP_MyInfo().get(0).getStrUserTx(),userAvatar);
		}
		
		//设置vip标记
		if(AppData.getP_MyInfo().get(0).getIvipsyts()>0){
			if(AppData.getP_MyInfo().get(0).getstrVipCb().equals("")){
				selectedVipView.setImageResource(R.drawable.textview_top_write_80);
			}else{
				try {
					drawableField=drawableClass.getField(AppData.getP_MyInfo().get(0).getstrVipCb());
					int id=drawableField.getInt(drawableField.getName());
					selectedVipView.setImageResource(id);
				} catch (Exception e) {}
			}
		}else{
			selectedVipView.setImageResource(R.drawable.t_ydlw_4005);	
		}
		
		//获取vip
		vipListLoader=new Data_VipCbLst(mHandler,1,AppData.getstrQm());
		vipListLoader.start();
	}
	
	
	
	private void loadImage(String imageUrl,ImageView imageView) {
		DisplayImageOptions options;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7)  // 设置图片加载失败时显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
				.build();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of the four of ARGB_8888.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,options);
		
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	// 处理
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent itt = new Intent();
			switch (msg.what) {
			case 1: //加载VIP翅膀列表
				// The list field is replaced, not appended to, so grid positions index this new
				// list.
				vipItems=vipListLoader.getXInfo();
				adapter=new Adp_MyCbSel(getAssets(),vipItems,My_Vip_CbSel.this,mHandler);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
				
			case 2: //提交信息
				busy=false;
				
				// The cache takes the value only here, after the edit's completion message
				// arrives.
				AppData.getP_MyInfo().get(0).setstrVipCb(selectedVipCode);
				
				//刷新用户信息
				Intent MyIntent = new Intent();
				// Receivers of this action are asked to reload user info, and result code 11 is
				// then returned to the caller before the screen closes.
				MyIntent.setAction("com.obderen.pub.info"); 
				MyIntent.putExtra("info", "userinfo"); 
				sendBroadcast(MyIntent);
				
				My_Vip_CbSel.this.setResult(11);
				My_Vip_CbSel.this.finish();
				
				break; 
				
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void setStatusBarFullTransparent() {
        // On API 21 and up the window draws its own fully transparent status bar; on 19 and 20
        // only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

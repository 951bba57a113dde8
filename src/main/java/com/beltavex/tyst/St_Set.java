/*
 * Loads the stored settings for one tdNo entry in the background, shows them as seek bars and
 * toggle icons, and sends the user's changes back through a Data_GgEdit task. Every background
 * task reports by posting a numbered message to mHandler. Message 2 fills the form from stSetTask,
 * 25 stores the points fetched by yjGisTask, 26 ends a save by broadcasting and finishing, and 99
 * clears the busy flag. A yj choice comes either from the loaded settings or from Yj_Info_Sel
 * through onActivityResult, and both paths start a Data_GetYjGIS fetch. The listeners, the handler
 * and the save step all share carId, selectedYjId and the three flag fields.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.friend.Data_GetYjInfo;
import com.beltavex.yjgl.Yj_Info_Sel;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdMyCar;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class St_Set extends Activity{
	public MyApplication AppData;
	private Context context;
	private ImageView iconView,vipSwitch,viewTelSwitch,gpsUpdateSwitch;
	private TextView okLabel,nameView;
	private EditText yjNameEdit;
	private ImageView yjCloseView;
	private ImageView yjSetButton;
	private MSeekBar distanceSeekBar,uploadSeekBar;
	private AlertDialog alertDialog;
	/**
	 * Kept as a field because message 2 reads its getters, so it must be the same instance started
	 * at the end of onCreate.
	 */
	private Data_GetStSet stSetTask;
	private int tdNo;
	private String tdName;
	/**
	 * Set when a save starts and cleared by message 26 or 99, so a second tap on okLabel while a
	 * save is pending only shows a toast.
	 */
	private boolean busy=false;
	private int range=0,serverYjId=0;
	private ArrayList<LatLng> pathPoints=new ArrayList<LatLng>();
	/**
	 * Each flag is 0 or 1 and matches the icon shown for it. carId stays 0 until message 2 copies
	 * it from the loaded settings.
	 */
	private int gpsUpdateFlag=0,viewTelFlag=0,vipFlag=0,carId=0;
	private Data_GetYjGIS yjGisTask;
	private Data_GetYjInfo yjInfoTask;
	private String[] labels=new String[] {};
	private int[] values=new int[] {};
	private int selectedYjId=0;
	private ArrayList<Item_TdMyCar> carList=new ArrayList<Item_TdMyCar>();
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Always replaced as a whole, by message 25 or by the clear button. The save step passes this
	 * list to AppData.
	 */
	private ArrayList<LatLng> yjPoints=new ArrayList<LatLng>();	
	
	/**
	 * Writes the value under "gpsjg" in the private "wdkp" preferences. commit() writes
	 * synchronously, so the value is stored before the method returns.
	 */
	public void F_Save_GpsDwJg(String e_gpsdwjgvalue){
        //保存相关设置值
        SharedPreferences sharedPreferences=getSharedPreferences("wdkp",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("gpsjg", e_gpsdwjgvalue);
        editor.commit();
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 22 is handled, and any other code leaves the current yj choice as it
		// was. A missing "id" extra falls back to 0.
		if(resultCode==22){
			selectedYjId=data.getIntExtra("id", 0);
			yjNameEdit.setText(data.getStringExtra("mc"));
			yjCloseView.setVisibility(View.VISIBLE);
			// The new points arrive later as message 25. Until then yjPoints still holds the
			// points of the previous selection.
			yjGisTask=new Data_GetYjGIS(St_Set.this,selectedYjId,mHandler,25,AppData.getstrQm());
			yjGisTask.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_st_aqset);
		AppData = (MyApplication) getApplication();
		context=this;
        setStatusBarFullTransparent();//透明化状态栏
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){//改变图标及字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        iconView=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgIco);
        okLabel=(TextView)findViewById(R.id.Cl_tdMycar_lblOk);
        nameView=(TextView)findViewById(R.id.Cl_tdMycar_txtName);
        gpsUpdateSwitch=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgYxJk);
        viewTelSwitch=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgYxTel);
        vipSwitch=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgVipTq);
        yjNameEdit=(EditText)findViewById(R.id.Cl_tdMyCar_txtYjCz);
        distanceSeekBar=(MSeekBar)findViewById(R.id.Cl_tdMyCar_MkCj);
        yjSetButton=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgYjSz);
        Intent intent = this.getIntent();
        // Defaults to 0 when the caller passes no "tdno" extra. It is only used by the settings
        // load at the end of onCreate.
        tdNo=intent.getIntExtra("tdno", 0);
        tdName=intent.getStringExtra("tdmc");
        nameView.setText(tdName);
        uploadSeekBar=(MSeekBar)findViewById(R.id.Cl_tdMyCar_SbUpSj);
        // The interval starts from the application-wide value, not from the server settings loaded
        // below.
        uploadSeekBar.setProgress(AppData.getP_I_GpsDwJg());
        uploadSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (uploadSeekBar.getProgress() == 0) {
                    uploadSeekBar.setProgress(1);
                }
			} 		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}	
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Keeps 0 out of the interval. For example, dragging to 0 makes this call
				// setProgress(1). The callback that follows sees 1 and does nothing, so the value
				// saved later is at least 1.
				if (progress == 0) {
                    uploadSeekBar.setProgress(1);
                } 
			}
        });
        yjCloseView=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgYjClose);
        yjCloseView.setVisibility(View.GONE);
        yjCloseView.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				yjCloseView.setVisibility(View.GONE);
				yjNameEdit.setText("");
				selectedYjId=0;
				yjPoints=new ArrayList<LatLng>();
			}
        });
        yjSetButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(St_Set.this,Yj_Info_Sel.class);
				// Uses request code 0. The result is recognised by result code 22 in
				// onActivityResult.
				startActivityForResult(intent, 0);
			}
        });
        gpsUpdateSwitch.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gpsUpdateFlag==0)
				{
					gpsUpdateFlag=1;
					gpsUpdateSwitch.setImageResource(R.drawable.t_gg_open);
				}else{					
					gpsUpdateFlag=0;
					gpsUpdateSwitch.setImageResource(R.drawable.t_gg_close);
				}
			}
        });
        viewTelSwitch.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewTelFlag==0)
				{
					viewTelFlag=1;
					viewTelSwitch.setImageResource(R.drawable.t_gg_open);
				}else{					
					viewTelFlag=0;
					viewTelSwitch.setImageResource(R.drawable.t_gg_close);
				}
			}
        });
        vipSwitch.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The VIP toggle changes only when the first entry of the user info reports
				// getIvipsyts() above 0. Otherwise the state stays as it is and a toast explains
				// why.
				if(AppData.getP_MyInfo().get(0).getIvipsyts()>0)
				{
					if(vipFlag==0){
						vipFlag=1;
						vipSwitch.setImageResource(R.drawable.t_gg_sel1);
					}else{					
						vipFlag=0;
						vipSwitch.setImageResource(R.drawable.t_gg_sel0);
					}
				}else{
					Toast toast =Toast.makeText(St_Set.this, "此项功能为VIP特权功能!", Toast.LENGTH_LONG);
					toast.show();
				}
			}
        });
        iconView.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        okLabel.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(busy==true){
					Toast toast =Toast.makeText(St_Set.this, "数据正在处理中......", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				range=distanceSeekBar.getProgress();
				if(range>10000000){
					Toast toast =Toast.makeText(St_Set.this, "您的超距设置不能超过10000000米!", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				// busy is set only after the range check passes, so a rejected range leaves the
				// form usable.
				busy=true;	
				int value=uploadSeekBar.getProgress();
                // The interval is stored in AppData and in the preferences before the server call.
                // It stays changed locally even if message 99 reports a failure.
                AppData.setP_I_GpsDwJg(value);//将定位时间间隔加入全局变量中
                F_Save_GpsDwJg(String.valueOf(value));//保存值到本地XMl中
                
                AppData.setIjlb_CjLj(range);
                AppData.setArrJlb_Yjpt(yjPoints);
                
                // The second argument selects the record by carId, and the third is a
                // comma-separated list of field=value pairs. secretUtil encrypts both. For
                // example, range 500, yj 3 and flags 1, 0, 1 give
                // "cjjl=500,yjid=3,isgxdw=1,IsViewTel=0,IsVipYs=1". The reply arrives as message
                // 26.
                Data_GgEdit gpsSuTask=new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2e59da2469203dee5a89d09f7dbe11d97779dad80d35ac13ef4e359f58f214447"
                        ,secretUtil.encrypt("and id="+String.valueOf(carId))
                        ,secretUtil.encrypt("cjjl="+String.valueOf(range)
	            		+","+"yjid="+String.valueOf(selectedYjId)
	            		+","+"isgxdw="+String.valueOf(gpsUpdateFlag)
	            		+","+"IsViewTel="+String.valueOf(viewTelFlag)
	            		+","+"IsVipYs="+String.valueOf(vipFlag)), mHandler,St_Set.this,26,0,AppData.getstrQm(),0);
                gpsSuTask.start();               
                // This toast appears as soon as the task starts, before the server has answered.
                Toast toast =Toast.makeText(St_Set.this, "您已设置完成!", Toast.LENGTH_LONG);
				toast.show();
			}
        });
        // Reads the first entry of getP_MyInfo(), so that list must not be empty. The loaded
        // settings come back as message 2.
        stSetTask=new Data_GetStSet(St_Set.this,tdNo,(int)AppData.getP_MyInfo().get(0).getIUserId(),mHandler,2,AppData.getstrQm());
        stSetTask.start();
	}
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	/**
	 * On 5.0 and later the layout draws under a fully transparent status bar. On 4.4 only a
	 * translucent bar is set, and older versions are left unchanged. On 6.0 and later onCreate
	 * then calls setSystemUiVisibility again, which replaces the flags chosen here.
	 */
	protected void setStatusBarFullTransparent() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//5.0及以上
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/**
	 * Created on the main thread, so every numbered message from the background tasks runs here
	 * and can touch the views directly.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:	
				distanceSeekBar.setProgress(stSetTask.getIcjsz());
				carId=stSetTask.getIcyid();
				selectedYjId=stSetTask.getIyjid();
				// A yjid of 0 means no yj is stored, so no point fetch is started.
				if(selectedYjId!=0){
					yjGisTask=new Data_GetYjGIS(St_Set.this,selectedYjId,mHandler,25,AppData.getstrQm());
					yjGisTask.start();
				}
				if(stSetTask.getstrYjMc().equals("")){
					yjNameEdit.setText("");
					yjCloseView.setVisibility(View.GONE);
				}else{
					yjNameEdit.setText(stSetTask.getstrYjMc());
					yjCloseView.setVisibility(View.VISIBLE);
				}		
				if(stSetTask.getIsfjk()==0){	
					gpsUpdateSwitch.setImageResource(R.drawable.t_gg_close);
					gpsUpdateFlag=0;
				}else{			
					gpsUpdateSwitch.setImageResource(R.drawable.t_gg_open);
					gpsUpdateFlag=1;
				}
				if(stSetTask.getItelgx()==0){	
					viewTelSwitch.setImageResource(R.drawable.t_gg_close);
					viewTelFlag=0;
				}else{			
					viewTelSwitch.setImageResource(R.drawable.t_gg_open);
					viewTelFlag=1;
				}
				// For a user without VIP, the switch always shows off and vipFlag is forced to 0,
				// whatever the server stored. The next save therefore writes 0.
				if(AppData.getP_MyInfo().get(0).getIvipsyts()>0){
					if(stSetTask.getIvipTq()==0){
						vipSwitch.setImageResource(R.drawable.t_gg_sel0);
						vipFlag=0;
					}else{					
						vipSwitch.setImageResource(R.drawable.t_gg_sel1);
						vipFlag=1;
					}
				}else{
					vipSwitch.setImageResource(R.drawable.t_gg_sel0);
					vipFlag=0;	
				}
				break;
			case 25:
				yjPoints=yjGisTask.getPts_Yj();
				break;
			case 26:		
				busy=false;
				Intent mintent = new Intent();
				// Tells any receiver of this action that the settings changed. The caller then
				// gets result code 115.
				mintent.setAction("com.obderen.pub.info");
				mintent.putExtra("info", "gpsup");
				sendBroadcast(mintent);
				St_Set.this.setResult(115);
				St_Set.this.finish();
				break;
			case 99:
				// A failure only re-enables saving. The form stays open with the user's edits.
				busy=false;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}

/*
 * Screen with one switch that turns push information on or off. The starting icon and B_yyts come
 * from the flag in MyApplication; each tap flips both, writes the new flag back to MyApplication
 * and stores it as "1" or "0" under the key pushinfo in the wdkp preferences.
 */
package com.obderen.sys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obderen.gxpb.R;
import com.belvotia.pub.MyApplication;

public class Sys_PuShInfo_Set  extends Activity{

	public MyApplication AppData;
	private ImageView ImgFh;
	/**
	 * Mirrors the on-screen switch; it starts false and is set true only when the app flag is on.
	 */
	private boolean B_yyts=false;//语音提示是否选择
	private ImageView ImgYyTs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pushinfo_set);  
		AppData=(MyApplication)getApplication(); 
		setStatusBarFullTransparent();
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    			getWindow().getDecorView().setSystemUiVisibility(
   	            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  			 }        
		ImgFh=(ImageView)findViewById(R.id.Map_PuShInfo_Set_ImgFh);
		//推送信息开关
		ImgYyTs=(ImageView)findViewById(R.id.Map_PuShInfo_Set_ImgYyTs);
		if(AppData.getP_B_PuShInfo()){
			ImgYyTs.setImageResource(R.drawable.t_gg_sel1);
			B_yyts=true;
		}else{
			ImgYyTs.setImageResource(R.drawable.t_gg_sel0);
		}
		
		//绑定点击事件
		ImgFh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
			}			
		});
		ImgYyTs.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The steps run in order: icon, field, app flag, then save; S_SaveTs reads the app
				// flag, so the flag must be set before the save.
				if(B_yyts){
					ImgYyTs.setImageResource(R.drawable.t_gg_sel0);
					B_yyts=false;
					AppData.setP_B_PuShInfo(false);
					S_SaveTs();
				}else{
					if(!B_yyts){
						ImgYyTs.setImageResource(R.drawable.t_gg_sel1);
						B_yyts=true;
						AppData.setP_B_PuShInfo(true);
						S_SaveTs();
					}
				}
			}			
		});
	}
	//保存信息
	public void S_SaveTs(){ 
		// Turns the app flag into the stored text: true gives "1" and false gives "0".
		String pr="0";
		if(AppData.getP_B_PuShInfo()){
			pr="1";
		}
		F_Save_Ts(pr);
	}
	public void F_Save_Ts(String pr){
		SharedPreferences pos = getSharedPreferences("wdkp",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = pos.edit();
		editor1.putString("pushinfo", pr);
		// commit writes to storage synchronously before returning.
		editor1.commit();
	}
	protected void setStatusBarFullTransparent() { 
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
		    Window window = getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		    window.getDecorView().setSystemUiVisibility(option);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.TRANSPARENT);
		 }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 }
	}
}

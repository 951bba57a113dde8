/*
 * Shows the details of one item received under the "info" extra and offers three actions: open
 * HdSs_XmLst with the same item, phone the item's contact number, or go back. onCreate fills every
 * label once from the item, and mHandler reacts to no message code. The call button goes through
 * checkCallPermission first, so on newer Android the first tap may only trigger the permission
 * prompt.
 */
package com.beltavex.hdss;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.hdss.Item_HdSs;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class HdSs_Lst_View extends Activity {
	
	public MyApplication AppData;
	private Context context;

	/**
	 * Taken from the launching intent in onCreate; the screen needs the "info" extra, because the
	 * first label read dereferences it.
	 */
	private Item_HdSs item;
	private ImageView backButton, extraImage, callButton;
	private TextView nameLabel, actionButton, hdGmLabel, projectCountLabel, eventTimeLabel;
	private TextView signupTimeLabel, contactPersonLabel, contactPhoneLabel, introLabel, remarkLabel;
	private AlertDialog dialog;
// -------------------------------------------------------------------------------------------------------
//  Handler事件
// -------------------------------------------------------------------------------------------------------
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent data = new Intent();
	        switch (msg.what) { 
				default:
					break; 
	       }
	        super.handleMessage(msg);
	    }
	};
	
// -------------------------------------------------------------------------------------------------------
//  检查拨打电话权限
// -------------------------------------------------------------------------------------------------------
	private boolean checkCallPermission() {
		// On Android 6.0 and higher it returns true only when CALL_PHONE is already granted;
		// otherwise it requests the permission with code 101 and returns false, so that tap places
		// no call. Below 6.0 the permission is granted at install time, so it returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] configPers = { "android.permission.CALL_PHONE" };
			boolean reqPermission = false;
			if (checkSelfPermission(configPers[0]) != PackageManager.PERMISSION_GRANTED) {
				reqPermission = false;
				requestPermissions(configPers, 101);
			} else {
				reqPermission = true;
			}
			return reqPermission;
		} else {
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shhd_lst_itemview); 
		
		AppData = (MyApplication)getApplication();
		context = this;
		
		setStatusBarFullTransparent(); 
		
		// This call replaces the flags set just before by setStatusBarFullTransparent, dropping
		// LAYOUT_STABLE and switching to dark status-bar icons on API 23 and higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		// ADJUST_PAN shifts the window instead of resizing it when a soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		item = (Item_HdSs)this.getIntent().getSerializableExtra("info"); 
		
		nameLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblName);
		nameLabel.setText(item.getstrSsMc());
		
		actionButton = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblXzBm);
		hdGmLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblHdGm);
		hdGmLabel.setText("活动规模：" + item.getstrHdGm());
		projectCountLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblXmSl);
		projectCountLabel.setText("参赛项目：" + String.valueOf(item.getIxmsl()) + "个    已报名：" + String.valueOf(item.getIybmrs()) + "人");
		eventTimeLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblCsSj);
		eventTimeLabel.setText("参赛时间：" + item.getstrQsRq() + " 至 " + item.getstrJsRq());
		
		signupTimeLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblBmRq);
		signupTimeLabel.setText("报名时间：" + item.getstrBmQsRq() + " 至 " + item.getstrBmJsRq());
		contactPersonLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblLxR);
		contactPersonLabel.setText("  咨询人：" + item.getstrLxR());
		contactPhoneLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblLxDh);
		contactPhoneLabel.setText("联系电话：" + item.getstrLxDh());
		
		introLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblHdJj);
		// An empty introduction shows a placeholder text, while an empty remark is shown as an
		// empty label.
		if (item.getstrHdJj().equals(""))
			introLabel.setText("无活动介绍");
		else
			introLabel.setText(item.getstrHdJj());
		remarkLabel = (TextView)findViewById(R.id.ShHd_Lst_ItemView_lblBzSm);
		
		if (item.getstrHdBz().equals(""))
			remarkLabel.setText("");
		else
			remarkLabel.setText(item.getstrHdBz());
		
		callButton = (ImageView)findViewById(R.id.ShHd_Lst_ItemView_ImgDh);
		backButton = (ImageView)findViewById(R.id.ShHd_Lst_ItemView_ImgFh);
		
		// Status 1 labels the button "sign up now" and any other status labels it "view projects".
		// Both labels open the same screen with the same item.
		if (item.getIhdzt() == 1)
			actionButton.setText("现在报名");
		else
			actionButton.setText("项目查阅"); 
		
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent();
        		intent.putExtra("info", item);
        		intent.setClass(context, HdSs_XmLst.class);
        		startActivityForResult(intent, 1); 
			}
		});
		
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if (!checkCallPermission()) 
					return;
				
				// ACTION_CALL dials immediately instead of opening the dialer. Any exception from
				// starting it, such as a revoked permission, is caught and turned into a toast
				// asking the user to enable phone access.
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + item.getstrLxDh());
					intent.setData(data);
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					Toast.makeText(HdSs_Lst_View.this, "请先开启健行App的电话权限!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Finishing without setResult gives the list screen result code 0, which its
				// onActivityResult ignores, so going back does not reload the list.
				HdSs_Lst_View.this.finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}
	
	@TargetApi(21)
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE); 
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏透明    
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	
	
}

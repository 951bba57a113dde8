/*
 * Links the WeChat id passed in the intent extra "wxid" to an existing active account. The bind
 * button checks that both fields are filled, then starts a user-id lookup. mHandler then chains
 * the steps by message code: 3 clears this WeChat id from every row (reply 31), 31 writes it onto
 * the found user (reply 4), and 4 saves the binding locally and finishes with result 112. Codes 99
 * to 102 only show a failure toast.
 */
package com.beltavex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_getUserId;
import com.obderen.pub.SecretUtil;

// 微信绑定界面，输入登录账号和密码进行微信绑定


public class User_WxBd extends Activity {

	private ImageView img_fh;			//返回按钮
	private TextView btn_reg;			//绑定按钮
	private EditText txt_sjh;			//登录账号输入框
	private EditText txt_yz;			//登录密码输入框
	private Data_GgEdit taskGGEdit;		//更新任务
	private Data_GgDel taskGgDel;		//删除任务
	private MyApplication app;			//全局变量
	private Data_getUserId tacGetUserId;			//获取用户ID任务
	/**
	 * Zero means no account was matched; set only in case 3 from a nonzero lookup result, then
	 * read by case 31 and F_Save_WxId.
	 */
	private int iuid = 0;			//用户ID
	private SecretUtil aes = new SecretUtil();		//加密工具
	/**
	 * Set from the intent in onCreate and may be null if the extra is absent; escapeSql passes
	 * null through unchanged.
	 */
	private String strXw = "";		//微信唯一标识ID
	
	
	//保存微信绑定信息
	public void F_Save_WxId()
	{
		// Called only from case 4, after the second update has succeeded; commit writes
		// synchronously, so both keys are stored before the activity finishes.
		SharedPreferences setInfo = getSharedPreferences("wdkp",0);
		SharedPreferences.Editor edit = setInfo.edit();
		edit.putString("wxid", strXw);
		edit.putInt("wxuid", iuid);
		edit.commit();
		
	}		
	
	//SQL 字符串中的单引号转义
	private static String escapeSql(String value)
	{
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bdwx);
		
		//全局变量
		app = (MyApplication) getApplication();
		
		//初始化
		txt_sjh = (EditText) findViewById(R.id.User_WxBd_txtSjh);
		txt_yz = (EditText) findViewById(R.id.User_WxBd_txtDxYz);
		img_fh = (ImageView) findViewById(R.id.User_WxBd_ImgFh);
		btn_reg = (TextView) findViewById(R.id.User_WxBd_btnReg);
		
		//获取微信信息
		strXw = getIntent().getStringExtra("wxid");
		
		//返回
		img_fh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//绑定：先按账号和密码查询状态正常的用户ID
		btn_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				//用户输入的账号或者密码为空
				if(txt_sjh.getText().toString().equals(""))
				{
					Toast.makeText(User_WxBd.this, "用户登录账号不能为空!", Toast.LENGTH_LONG).show();
					return;
				}
				if(txt_yz.getText().toString().equals(""))
				{
					Toast.makeText(User_WxBd.this, "用户登录密码不能为空!", Toast.LENGTH_LONG).show();
					return;
				}
				
				//获取用户ID
				tacGetUserId = new Data_getUserId(User_WxBd.this, aes.encrypt("and userdlzh='" + escapeSql(txt_sjh.getText().toString()) +
						"' and userzt=0 and userdlmm='" + escapeSql(txt_yz.getText().toString()) + "'"), mHandler,3,app.getstrQm());
				tacGetUserId.start();
			}
		});			
		
		
	}
	
	//异步处理
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				//获取用户信息
				case 3:
					// The lookup found no account with this login, password and status.
					if (tacGetUserId.getIuid() == 0)
					{
						//未注册
						Toast.makeText(User_WxBd.this, "您的登录账号或密码有误，如此手机号未注册，请先注册后，再进行微信绑定!", Toast.LENGTH_LONG).show();
						
					}
					else
					{
						iuid = tacGetUserId.getIuid();
						//先清除其他账号上的此微信ID
						taskGGEdit = new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",aes.encrypt("and wechatid='" + escapeSql(strXw) + "'"),
								aes.encrypt("wechatid=''"),mHandler,User_WxBd.this,31,0,app.getstrQm(),0);
						taskGGEdit.start();							
					}					
					break;		
				case 4:
					//保存微信绑定信息
					F_Save_WxId();
					Toast.makeText(User_WxBd.this, "微信与手机号绑定成功！", Toast.LENGTH_LONG).show();	
					Intent intent2 = new Intent(); 
					intent2.putExtra("wxid", strXw);
					// The caller gets result code 112 with the bound id in "wxid".
					setResult(112,intent2);
					finish();		
					break;
				
				case 31:
					//清除成功后，把微信ID写入当前用户
					taskGGEdit = new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",aes.encrypt("and userid=" + String.valueOf(iuid)),
							aes.encrypt("wechatid='" + escapeSql(strXw) + "'"),mHandler,User_WxBd.this,4,0,app.getstrQm(),0);
					taskGGEdit.start();					
					break;		
					
				// All four failure codes only show a toast and leave iuid and the task fields as
				// they are, so pressing the button again restarts the whole chain.
				case 99:
					Toast.makeText(User_WxBd.this, "微信绑定失败,请重新绑定!", Toast.LENGTH_LONG).show();	
					break;
				case 100:
					Toast.makeText(User_WxBd.this, "微信绑定失败,请重新绑定!", Toast.LENGTH_LONG).show();
					break;
					
				case 101:
					Toast.makeText(User_WxBd.this,"微信绑定失败,请重新绑定", Toast.LENGTH_LONG).show();
					break;
				case 102:
					Toast.makeText(User_WxBd.this, "微信绑定失败,请重新绑定", Toast.LENGTH_LONG).show();
					break;					
			}
			super.handleMessage(msg);
		}
		
	};
	
}

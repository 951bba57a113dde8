/*
 * Runs the second step of phone-number registration. It takes the number and password from the
 * launching intent, asks the backend whether that number already has an unused code, and then
 * either sends a new four-digit SMS code or reuses the stored one. Every background task reports
 * back through mHandler, whose message codes drive the flow: 3 after the check, 1 after sending,
 * 31 after fetching, 12 on each countdown tick and 4 when registration finishes. sentCode holds
 * the expected code and inputCode holds the typed one. A successful registration returns result
 * code 2 with the login credentials, and most failures close the screen.
 */
package com.beltavex.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvotia.pub.MyApplication;
import com.view.dll.PhoneCode;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Tim_DjS;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_GgPdOnly;
import com.obderen.pub.Data_SendMSM_Txy;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 用户注册验证码页面
 */

public class User_RegYzm extends Activity {
	private MyApplication app;
	private ImageView backImage;
	private TextView registerView,countdownView,codeView;
	private Data_GgPdOnly checkTask;
	private Data_UserReg userRegTask;
	private Data_GgEdit editTask;
	private Data_GetUserYzm getCodeTask;
	private Data_GgDel deleteTask;
	private PhoneCode phoneCodeInput;
	private Data_SysMsg_Add sysMsgTask;
	private Context context;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * isSubmitting blocks repeat taps while the registration task is running. Message 4 clears it
	 * on success or failure.
	 */
	private boolean isSubmitting = false,isCounting;
	private String phoneNumber = "",password = "",sentCode = "",inputCode = "";
	private Tim_DjS countdownTimer;
	/**
	 * A 300-second countdown, which matches the literal 300 used in message 12.
	 */
	private final int countdownSeconds = 5*60;

	// 权限相关
	private static final int REQUEST_CODE = 100; // 请求权限的标识码
	// 需要动态申请的权限
	private static String[] REQUIRED_PERMISSIONS = new String[] {
			Manifest.permission.READ_PHONE_STATE
	};

	// 待申请的权限（可能有些权限系统已经有了，是不用申请的，待申请的权限才需要动态申请）
	private List<String> missingPermissions = new ArrayList<>();

	/**
	 * 初始化控件
	 * @param savedInstanceState
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reg_yzm);
		app = (MyApplication)getApplication();
		context = this;

		backImage = (ImageView) findViewById(R.id.User_RegYzm_ImgFh);
		registerView = (TextView) findViewById(R.id.User_RegYzm_lblReg);
		countdownView = (TextView) findViewById(R.id.User_RegYzm_lblDjs);
		codeView = (TextView) findViewById(R.id.User_RegYzm_lblYzm);
		phoneCodeInput = (PhoneCode) findViewById(R.id.User_RegYzm_Pd);

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("sjh");
		password = intent.getStringExtra("pwd");

		phoneCodeInput.setOnInputListener(new PhoneCode.OnInputListener()
		{
			@Override
			public void onSucess(String value) {
				inputCode = value;
				// The button is enabled only when exactly four characters are entered. Any other
				// length greys it out again, so a partial code cannot be submitted.
				if (phoneCodeInput.getPhoneCode().length()==4){
					registerView.setBackgroundResource(R.drawable.textview_yj_menu_green);
					registerView.setEnabled(true);
					inputCode = phoneCodeInput.getPhoneCode();
				}else{
					registerView.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
					registerView.setEnabled(false);
				}
			}
			@Override
			public void onInput() {
				inputCode = phoneCodeInput.getPhoneCode();
				if (phoneCodeInput.getPhoneCode().length()==4){
					registerView.setBackgroundResource(R.drawable.textview_yj_menu_green);
					registerView.setEnabled(true);
					inputCode = phoneCodeInput.getPhoneCode();
				}else{
					registerView.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
					registerView.setEnabled(false);
				}
			}
		});

		backImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		registerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try{
					if (isSubmitting){
						Toast.makeText(User_RegYzm.this,"数据正在处理中......",Toast.LENGTH_LONG).show();
						return;
					}
					// The typed code must equal the one sent or fetched for this number. Only then
					// is isSubmitting raised and the registration task started, and its result
					// comes back as message 4 or 102.
					if (!sentCode.equals(inputCode)){
						Toast.makeText(User_RegYzm.this,"验证码输入不正确!",Toast.LENGTH_LONG).show();
						return;
					}
					isSubmitting = true;
					// Integer.valueOf throws NumberFormatException if sentCode is not numeric. The
					// catch below then shows a toast instead of crashing the activity.
					userRegTask = new Data_UserReg(phoneNumber,Integer.valueOf(sentCode),phoneNumber,password,"000001",10,User_RegYzm.this,mHandler,4,102,app.getstrQm());
					userRegTask.start();
				}catch (Exception ignored){
					Toast.makeText(User_RegYzm.this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
				}
			}
		});

		registerView.setBackgroundResource(R.drawable.textview_yj_menu_green_80);
		registerView.setEnabled(false);

		//检查该手机号是否已有未使用的验证码
		checkTask = new Data_GgPdOnly(this,0L,secretUtil.encrypt("and usersjh='"+escapeSql(phoneNumber)+"' and zt=0"),mHandler,3,secretUtil.encrypt("usersjh"),"6ed6ea64f22b2844fac0218943e31f25cb8621465f2f68e91289cad54ab7321f",secretUtil.encrypt("usersjh asc"),app.getstrQm());
		checkTask.start();
	}

	/**
	 * 关闭页面时
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * 动态检查权限，未有权限则申请
	 * @return 所需权限是否都已授予
	 */
	private boolean checkPermissions(){
		// The list is cleared first so that permissions granted since the last call are not
		// requested again. The request asks for the whole REQUIRED_PERMISSIONS array, not only the
		// missing ones.
		missingPermissions.clear();
		for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(REQUIRED_PERMISSIONS[i]);
			}
		}
		if (missingPermissions.size() > 0){
			ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE);
			return false;
		}
		return true;
	}

	public void F_sendMSM(){
        int code = 5721;
        try{
			Random rand = new SecureRandom();
			code = rand.nextInt(9999);
			// nextInt(9999) gives 0..9998, the modulo maps that to 0..8999, and adding 1000 gives
			// 1000..9999, so the code always has four digits. For example, 9500 becomes 500 and
			// then 1500. If the draw throws, the initial 5721 stays.
			code = code % 9000 + 1000;
		}catch (Exception ignored){}
		codeView.setText("验证码已发送");
		// sentCode is set before the SMS task starts, so the register button compares against this
		// value. Message 1 then stores msg.arg1 in the code record.
		sentCode = String.valueOf(code);
		ArrayList<String> aParas = new ArrayList<String>();
		aParas.add(String.valueOf(code));
		aParas.add("30");
		(new Data_SendMSM_Txy(this,aParas,phoneNumber,"1771354",code,mHandler,1,app.getstrQm())).start();
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value){
		// A single quote is doubled, so O'Neil becomes O''Neil. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 消息处理器
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				//短信发送后保存验证码记录并开始倒计时
				case 1:
					// The row stores the number, the code from arg1 and two getdate() timestamps.
					// Its outcome is reported as message 10 on success or 101 on failure.
					Data_GgInsert insertTask = new Data_GgInsert(0,"6fb54eb6a38c05111c4546b9af7bc5e5cf3a856fee4a767c0692861ff99444bf2bf253412ca557db9bc52af771d2ad11",secretUtil.encrypt("'" + escapeSql(phoneNumber) + "'," + String.valueOf(msg.arg1) + ",getdate(),getdate(),0,'" + escapeSql(phoneNumber) + "'"),"6ed6ea64f22b2844fac0218943e31f25cb8621465f2f68e91289cad54ab7321f",mHandler,10,101,0,app.getstrQm());
					insertTask.start();
					codeView.setVisibility(View.VISIBLE);
					countdownTimer = new Tim_DjS(countdownSeconds, User_RegYzm.this,mHandler,12);
					countdownTimer.start();
					isCounting = true;
					break;

				case 3:
					// A zero from GetIzt means no unused code was found, so a new SMS is sent.
					// Otherwise the stored code is fetched and handled in message 31.
					if (checkTask.GetIzt()==0){
						F_sendMSM();
					}else{
						getCodeTask = new Data_GetUserYzm(phoneNumber,mHandler,31,app.getstrQm());
						getCodeTask.start();
					}
					break;

				case 4:
					// arg1 > 0 signals success and arg2 carries the new user id. A zero id is
					// treated as an expired code, and the screen stays open so the user can try
					// again.
					if (msg.arg1>0){
						if (msg.arg2==0){
							Toast.makeText(User_RegYzm.this,"验证码失效,请重新发送验证码!",Toast.LENGTH_LONG).show();
							return;
						}
						isSubmitting = false;
						Toast.makeText(User_RegYzm.this,"用户注册成功,请您登陆",Toast.LENGTH_LONG).show();
						editTask = new Data_GgEdit("6ed69d9fad6e79546674eadd6474a96c7cf24d958da3e5a862c8a6a2b8e1c257",secretUtil.encrypt("and userid=" + msg.arg2),"69c4e2d59ba89db5854e081852629afe",mHandler, User_RegYzm.this,0,0, app.getstrQm(),0);
						editTask.start();
						//添加用户消息
						int cuserId = msg.arg2;
						sysMsgTask = new Data_SysMsg_Add(cuserId, "用户初次注册", "敬爱的用户,感谢您使用位动酷跑平台,首次注册系统将赠送您100位动币!",User_RegYzm.this,mHandler,0,app.getstrQm());
						sysMsgTask.start();
						new Data_GgInsert(cuserId,"944faeb1113c31d899b1193949478184",secretUtil.encrypt(String.valueOf(cuserId)),"822bf21273b2334daeee5206a5d82438f8cef59417f6c67f6d06e44fda7957db",mHandler,0,0,0,app.getstrQm()).start();

						// Result code 2 with username and userpwd lets the caller log in with the
						// credentials just registered.
						Intent intent = new Intent();
						// 传递登录参数
						intent.putExtra("username", phoneNumber);
						intent.putExtra("userpwd", password);
						// 返回注册结果
						User_RegYzm.this.setResult(2, intent);

						finish();
					}else{
						isSubmitting = false;
						Toast.makeText(User_RegYzm.this,"用户注册失败,请重新注册",Toast.LENGTH_LONG).show();
					}
				 	break;
				
				//验证码记录保存成功
				case 10:
					Toast.makeText(User_RegYzm.this,"短信验证码已发送到您的手机上,请填写验证码完成注册!",Toast.LENGTH_LONG).show();
					break;
					
				//倒计时
				case 12:
					// arg1 is treated as elapsed seconds, so 120 shows "剩余180秒". Once it passes
					// 300, the timer is stopped and the screen closes.
					if (300-msg.arg1>=0){
						countdownView.setText("剩余"+String.valueOf(300-msg.arg1)+"秒");
					}else{
						countdownTimer.setB_b(false);
						// Deleting this number's code records on expiry means the next check finds
						// no unused code and sends a new SMS.
						deleteTask = new Data_GgDel(secretUtil.encrypt("and UserSjh='" + escapeSql(phoneNumber) + "'"),"6ed6ea64f22b2844fac0218943e31f25cb8621465f2f68e91289cad54ab7321f",mHandler,0,0, app.getstrQm(),0);
						deleteTask.start();
						finish();
					}
					break;

				case 31:
					// An empty result means no stored code could be reused, so the user must start
					// over. Otherwise the stored code becomes sentCode and a full 300-second
					// countdown restarts.
					if (getCodeTask.getstrYzm().equals("")){
						Toast.makeText(User_RegYzm.this,"验证码已失效，请重新注册!",Toast.LENGTH_LONG).show();
						finish();
					}else{
						codeView.setVisibility(View.VISIBLE);
						countdownTimer = new Tim_DjS(countdownSeconds, User_RegYzm.this,mHandler,12);
						countdownTimer.start();
						isCounting = true;
						codeView.setText("验证码已发送");
						sentCode = getCodeTask.getstrYzm();
					}
					break;

				case 99:
					Toast.makeText(User_RegYzm.this,"验证码发送失败!",Toast.LENGTH_LONG).show();
					finish();
					break;

				case 100:
					Toast.makeText(User_RegYzm.this,"短信验证码已过期!",Toast.LENGTH_LONG).show();
					finish();
					break;

				//验证码记录保存失败
				case 101:
					Toast.makeText(User_RegYzm.this,"短信验证码建立失败!请尝试重新建立",Toast.LENGTH_LONG).show();
					finish();
					break;

				case 102:
					// msg.obj is appended to the toast text, so the task must supply a non-null
					// object with code 102.
					Toast.makeText(User_RegYzm.this,"用户注册失败,请重新注册" + msg.obj.toString(),Toast.LENGTH_LONG).show();
					finish();
					break;
			}
			super.handleMessage(msg);
		}

	};
}

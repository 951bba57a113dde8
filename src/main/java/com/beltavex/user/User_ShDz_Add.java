/*
 * Lets the user enter a delivery address and sends it as one encrypted insert. The province and
 * city fields are filled only by the Sel_SfCsMc picker, and a city pick needs a province first.
 * The submit handler checks the required fields and sets busy. It then quotes and encrypts the
 * values and starts a Data_GgInsert. mHandler gets the outcome back: code 1 finishes with result
 * 10, and code 99 lets the user try again.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

public class User_ShDz_Add extends Activity
{
	public MyApplication AppData;
	private Context context;
	private ImageView backIcon;
	private TextView submitView;
	private RelativeLayout provinceLayout,cityLayout;
	private TextView provinceText,cityText;
	private ImageView provinceIcon,cityIcon;
	
	private EditText addressEdit,nameEdit,phoneEdit,postcodeEdit;

	/**
	 * Blocks a second submit while one insert is running; it is set true right before
	 * Data_GgInsert starts and cleared only in mHandler for codes 1 and 99, so any other outcome
	 * leaves the screen refusing further submits.
	 */
	private boolean busy=false;

	private AlertDialog dialog;

	private SecretUtil secretUtil=new SecretUtil();

	/**
	 * Takes the outcome codes that were passed to Data_GgInsert (1 for done, 99 for failed); other
	 * codes only reach the base handler.
	 */
	public Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					setBusy (false);
					Toast.makeText (User_ShDz_Add.this,"收货地址添加完成!",Toast.LENGTH_SHORT).show ();
					// Result code 10 tells the opening activity that an address was added.
					setResult (10);
					finish ();
					break;
				case 99:
					setBusy (false);
					Toast.makeText (User_ShDz_Add.this,"数据提交失败,请重新提交!",Toast.LENGTH_SHORT).show ();
					break;
			}

			super.handleMessage (msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);

		// Province and city picks are told apart only by result codes 21 and 22, the same numbers
		// sent as the "ifh" extra when the picker opens; requestCode is always 0, and the chosen
		// name arrives in "csmc".
		if (resultCode==21){
			provinceText.setText(data.getStringExtra("csmc"));
		}

		if (resultCode==22){
			cityText.setText(data.getStringExtra("csmc"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_shdzadd);
		AppData=(MyApplication) getApplication();

		postcodeEdit=(EditText)findViewById (R.id.User_ShDzAdd_txtYzBm);
		nameEdit=(EditText)findViewById (R.id.User_ShDzAdd_txtName);
		phoneEdit=(EditText)findViewById (R.id.User_ShDzAdd_txtLxDh);
		addressEdit=(EditText)findViewById (R.id.User_ShDzAdd_txtShDz);
		cityText=(TextView)findViewById (R.id.User_ShDzAdd_lblSelBm);
		provinceText=(TextView)findViewById (R.id.User_ShDzAdd_lblSelDw);
		provinceLayout=(RelativeLayout) findViewById (R.id.User_ShDzAdd_RefSelDw);
		cityLayout=(RelativeLayout) findViewById (R.id.User_ShDzAdd_RelSelBm);
		provinceIcon=(ImageView)findViewById (R.id.User_ShDzAdd_ImgSelDw);
		cityIcon=(ImageView)findViewById (R.id.User_ShDzAdd_imgSelBm);
		submitView=(TextView)findViewById (R.id.User_ShDzAdd_lblOk);

		// The block below runs after this and replaces its system UI flags, so on API 23 and later
		// the final flags are light status bar plus fullscreen layout, without LAYOUT_STABLE.
		setStatusBarFullTransparent ();

		context=this;

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			View decorView =getWindow().getDecorView();
			int options=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility (options);
		}

		backIcon=(ImageView) findViewById(R.id.User_ShDzAdd_ImgFh);

		submitView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Only the busy flag stops a double tap; the button itself stays enabled.
				if (isBusy()){
					Toast.makeText (User_ShDz_Add.this,"数据正在处理中......",Toast.LENGTH_SHORT).show ();
					return;
				}

				// Required fields are checked in the order address, name, phone, province, city,
				// and only the first empty one is reported; postcode is never checked and is sent
				// as '' when empty.
				if (getAddressEdit ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"详细地址不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}

				if (getNameEdit ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"收货人不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}
				if (getPhoneEdit ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"收货人电话不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}
				if (getProvinceText ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"收货省份不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}
				if (getCityText ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"收货城市不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}

				// Set before the payload is built, so a tap during the insert hits the busy toast.
				setBusy(true);

				// Single quotes are doubled so user input stays inside its SQL string literal
				String strResult=getSecretUtil ().encrypt("'"+getAddressEdit ().getText ().toString ().replace("'","''")+"','"+getPostcodeEdit ().getText ().toString ().replace("'","''")+"','"+getProvinceText ().getText ().toString ().replace("'","''")+"','"+getCityText ().getText ().toString ().replace("'","''")+"','"+getNameEdit ().getText ().toString ().replace("'","''")+"','"+getPhoneEdit ().getText ().toString ().replace("'","''")+"',1,getdate()");

				// The payload is six quoted text values and then 1,getdate(); for address O'Neil
				// Rd and an empty postcode it starts 'O''Neil Rd',''. The insert takes the user id
				// of the first entry in getP_MyInfo(), the codes 1 and 99 that mHandler acts on,
				// and AppData.getstrQm().
				Data_GgInsert FunData_GgInsert=new Data_GgInsert ((int)AppData.getP_MyInfo().get(0).getIUserId(),"789d590b44277a09f1088fb3c0f677c816e678ab7d774402993d35eb1cf2e29843dde0d2fb1fbfc84a080e2d4fdcac36",strResult,
						"6ed2088603b888882df2d6bf59415a8214a35df8f66a16b79c813611380aac95",mHandler,1,99,0,AppData.getstrQm());

				FunData_GgInsert.start ();
			}
		});

		// Province pick: an empty "sf" and type 0 ask for the top-level list, and "ifh" 21 routes
		// the answer to provinceText; the layout below does the same.
		provinceIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent();
				intent.setClass(User_ShDz_Add.this, Sel_SfCsMc.class);
				intent.putExtra("sf","");
				intent.putExtra("type",0);
				intent.putExtra("ifh",21);
				startActivityForResult(intent,0);
			}
		});

		provinceLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent();
				intent.setClass(User_ShDz_Add.this, Sel_SfCsMc.class);
				intent.putExtra("sf","");
				intent.putExtra("type",0);
				intent.putExtra("ifh",21);
				startActivityForResult(intent,0);
			}
		});

		cityIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// A city list needs the chosen province, which is sent as "sf" with type 1 and
				// "ifh" 22; the layout handler below repeats this.
				if (getProvinceText ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"请先选择省份后在选择城市!",Toast.LENGTH_SHORT).show ();
					return;
				}

				Intent intent=new Intent();
				intent.setClass(User_ShDz_Add.this, Sel_SfCsMc.class);
				intent.putExtra("sf",getProvinceText ().getText ().toString ());
				intent.putExtra("type",1);
				intent.putExtra("ifh",22);
				startActivityForResult(intent,0);
			}
		});

		cityLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (getProvinceText ().getText ().toString ().equals ("")){
					Toast.makeText (User_ShDz_Add.this,"请先选择省份后在选择城市!",Toast.LENGTH_SHORT).show ();
					return;
				}

				Intent intent=new Intent();
				intent.setClass(User_ShDz_Add.this, Sel_SfCsMc.class);
				intent.putExtra("sf",getProvinceText ().getText ().toString ());
				intent.putExtra("type",1);
				intent.putExtra("ifh",22);
				startActivityForResult(intent,0);
			}
		});


		// Back closes without setResult, so the caller sees no result code 10.
		backIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				finish ();
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	/**
	 * On API 21 and later it draws a transparent status bar over a fullscreen layout. On API 19
	 * and 20 it only makes the status bar translucent, and older versions are left as they are.
	 */
	protected void setStatusBarFullTransparent()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19就是4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	TextView getCityText() {
		return cityText;
	}

	TextView getProvinceText() {
		return provinceText;
	}

	EditText getPhoneEdit() {
		return phoneEdit;
	}

	EditText getNameEdit() {
		return nameEdit;
	}

	/**
	 * Read by the submit handler; written by it and by mHandler on the main thread.
	 */
	boolean isBusy() {
		return busy;
	}

	void setBusy(boolean busy) {
		this.busy = busy;
	}

	SecretUtil getSecretUtil() {
		return secretUtil;
	}

	EditText getAddressEdit() {
		return addressEdit;
	}

	EditText getPostcodeEdit() {
		return postcodeEdit;
	}
}

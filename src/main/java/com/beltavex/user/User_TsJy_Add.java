/*
 * Sends a complaint or suggestion as one encrypted insert. The type field is filled from a
 * single-choice dialog, and RadioOnClick keeps the last pick, so reopening shows it checked.
 * Submit needs only the content text. It sets busy, quotes and encrypts the values, and starts a
 * Data_GgInsert. mHandler finishes the screen on code 1 and asks for a retry on code 99.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

public class User_TsJy_Add extends Activity
{
	public MyApplication AppData;
	private Context context;
	private ImageView backIcon;
	private ImageView typeIcon;
	private TextView submitView;
	private EditText typeEdit,contentEdit;

	private AlertDialog typeDialog;

	/**
	 * True only between starting an insert and mHandler getting code 1 or 99; while true, submit
	 * taps are refused.
	 */
	private boolean busy=false;

	/**
	 * The dialog lists these in order, and the chosen index picks the text written into typeEdit.
	 */
	private String[] typeOptions={"建议","投诉"};

	private SecretUtil secretUtil=new SecretUtil();
	/**
	 * Kept for the whole activity so the last chosen index outlives each recreated dialog; it
	 * starts at 0, but typeEdit stays empty until a choice is actually made.
	 */
	private RadioOnClick radioListener=new RadioOnClick(0);

	public Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					setBusy (false);
					Toast.makeText (User_TsJy_Add.this,"投诉建议提交完成!",Toast.LENGTH_SHORT).show ();
					// Finishes without setResult, unlike the address screen, so the caller gets no
					// result code.
					finish ();
					break;
				case 99:
					setBusy (false);
					Toast.makeText (User_TsJy_Add.this,"提交失败,请重新提交!",Toast.LENGTH_SHORT).show ();
					break;
			}

			super.handleMessage (msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_jy);
		AppData=(MyApplication)getApplication();

		typeEdit=(EditText) findViewById (R.id.User_Jy_txtType);
		contentEdit=(EditText) findViewById (R.id.User_Jy_txtNr);
		submitView=(TextView) findViewById (R.id.User_Jy_ImgAdd);

		setStatusBarFullTransparent ();

		context=this;

		// Replaces the flags just set by setStatusBarFullTransparent, so on API 23 and later
		// LAYOUT_STABLE is not kept.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			View decorView =getWindow().getDecorView();
			int options=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility (options);
		}

		typeIcon=(ImageView)findViewById(R.id.User_Jy_ImgSelect);
		backIcon=(ImageView)findViewById(R.id.User_Jy_ImgFh);

		submitView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (isBusy()){
					Toast.makeText (User_TsJy_Add.this,"数据正在处理中......",Toast.LENGTH_SHORT).show ();
					return;
				}

				// Only the content is required; an unselected type is sent as ''.
				if (getContentEdit ().getText ().toString ().equals ("")){
					Toast.makeText (User_TsJy_Add.this,"提交内容不能够为空!",Toast.LENGTH_SHORT).show ();
					return;
				}

				// Set before the payload is built, so repeat taps hit the busy toast.
				setBusy(true);

				// Single quotes are doubled so text stays inside its SQL string literal
				String strResult=getSecretUtil ().encrypt((AppData.getP_MyInfo ().get(0)).getIUserId ()+",'"+getTypeEdit ().getText ().toString ().replace("'","''")+"',0,'"+getContentEdit ().getText ().toString ().replace("'","''")+"','"+String.valueOf((AppData.getP_MyInfo ().get(0)).getStrUserName ()).replace("'","''")+"',getdate()");

				// The payload is the user id unquoted, the quoted type, 0, the quoted content, the
				// quoted user name and getdate(). With id 7, type 建议 and content a'b it reads
				// 7,'建议',0,'a''b',... ; String.valueOf turns a null name into the text null.
				Data_GgInsert FunData_GgInsert=new Data_GgInsert ((int)AppData.getP_MyInfo().get(0).getIUserId(),"393b192124fafd97d0c741f322256438149899c830b3da7f5573b3582b5a0073",strResult,
						"9e1e2eb0efed78f97f8f26c49e9cc6b83312e2206c9f8d14f821325045b1c316",mHandler,1,99,0,AppData.getstrQm());

				FunData_GgInsert.start ();
			}
		});

		// Each tap builds a new dialog, with the last chosen index preset; the type field below
		// opens the same dialog.
		typeIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				radioListener.setTitle ("类型选择");
				typeDialog=new AlertDialog.Builder (User_TsJy_Add.this).setTitle ("投诉类型选择").setSingleChoiceItems (getTypeOptions (),radioListener.getSelectedIndex (),radioListener).create ();
				typeDialog.show ();
			}
		});

		typeEdit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				radioListener.setTitle ("类型选择");
				typeDialog=new AlertDialog.Builder (User_TsJy_Add.this).setTitle ("投诉类型选择").setSingleChoiceItems (getTypeOptions (),radioListener.getSelectedIndex (),radioListener).create ();
				typeDialog.show ();
			}
		});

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
	 * and 20 it only sets a translucent status bar.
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

	/**
	 * One listener for the single-choice dialog; title must be set before the dialog can call
	 * onClick, because it starts null and onClick compares it.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int selectedIndex;

		private String title;

		public RadioOnClick(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public String getTitle() {
			return title;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public void setTitle (String title) {
			this.title = title;
		}

		@Override
		public void onClick(DialogInterface dialog,int which)
		{
			setSelectedIndex(which);

			// Only the 类型选择 title writes the choice, putting the same option text into both the
			// text and the tag of typeEdit.
			if (title.equals("类型选择")){
				getTypeEdit().setText(typeOptions[selectedIndex]);
				getTypeEdit().setTag(typeOptions[selectedIndex]);
			}
			// Dismisses right after a pick, so one tap both chooses and closes.
			dialog.dismiss();
		}

	}

	AlertDialog getTypeDialog() {
		return typeDialog;
	}

	boolean isBusy() {
		return busy;
	}

	SecretUtil getSecretUtil() {
		return secretUtil;
	}

	RadioOnClick getRadioListener() {
		return radioListener;
	}

	String[] getTypeOptions() {
		return typeOptions;
	}

	EditText getTypeEdit() {
		return typeEdit;
	}

	EditText getContentEdit() {
		return contentEdit;
	}

	void setBusy(boolean busy) {
		this.busy=busy;
	}

	void setTypeDialog(AlertDialog dialog) {
		this.typeDialog=dialog;
	}
}

/*
 * Lets the user edit the settings for the item whose number arrives in the "tdno" extra. On create
 * it starts Data_GetMyTdSet, and mHandler case 2 reads that task's getters to fill the seek bar,
 * the name field and three toggles. Picking an entry through Yj_Info_Sel returns result code 22,
 * which stores the entry id and starts Data_GetYjGIS; case 25 then takes its points. Tapping OK
 * copies the values into MyApplication and shared preferences and sends an encrypted update
 * through Data_GgEdit. Case 26 broadcasts and closes the screen with result 115.
 */
package com.beltavex.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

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

public class Cl_Td_MyCar_Set extends Activity {
	public MyApplication AppData;
	private Context context;
	private AlertDialog dialog;


	private ImageView icoImage;
	private TextView okLabel;
	private TextView nameText;
	private ImageView yxJkImage;
	private ImageView yxTelImage;
	private ImageView vipTqImage;
	private EditText yjCzEdit;
	private MSeekBar upTimeSeekBar;
	private MSeekBar cjSeekBar;
	private ImageView yjSzImage;
	private ImageView yjCloseImage;

	/**
	 * Set true just before an update is sent and cleared only in handler case 26, so OK stays
	 * blocked until that message arrives.
	 */
	private boolean busy=false;

	private Data_GetMyTdSet tdSetTask;
	private Data_GetYjInfo yjInfoTask;
	private Data_GetYjGIS yjGisTask;


	private int tdNo;
	private String tdName;
	private int cjSz = 0;
	private int yjId = 0;
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

	/**
	 * These three flags hold 0 or 1 and always match the image shown by their toggle; the save
	 * step sends them as they stand.
	 */
	private int jkFlag = 0;
	private int telFlag = 0;
	private int vipFlag = 0;

	/**
	 * Row id from the loaded settings; if case 2 has not run yet it is still 0, and the condition
	 * sent on save reads "and id=0".
	 */
	private int recordId = 0;

	private String[] yjNames = {};
	private int yjIds[] = {};

	/**
	 * Id of the chosen entry, where 0 means none; the close button resets it to 0.
	 */
	private int yjSz = 0;

	private ArrayList<Item_TdMyCar> tdCars = new ArrayList<Item_TdMyCar>();

	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Replaced as a whole by handler case 25 or by the close button, never edited in place; OK
	 * stores this list in the user info.
	 */
	private ArrayList<LatLng> yjPoints=new ArrayList<LatLng>();

	/**
	 * commit() writes synchronously, so the interval is on disk before the update request starts.
	 */
	public void F_Save_GpsDwJg(String strGps) {
		SharedPreferences inforFile = getSharedPreferences("wdkp",MODE_PRIVATE);
		SharedPreferences.Editor editorUse = inforFile.edit();
		editorUse.putString("gpsjg", strGps);
		editorUse.commit();
	}
	/**
	 * Created on the main thread while the activity is built, so its cases can touch views
	 * directly; the what codes 2, 25 and 26 match the ones given to the three task constructors.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					cjSeekBar.setProgress(tdSetTask.getIcjsz());
					recordId = tdSetTask.getIcyid();
					yjSz = tdSetTask.getIyjid();
					// An empty name means no entry is linked, so the close button is hidden to
					// match.
					if (tdSetTask.getstrYjMc().equals("")) {
						yjCzEdit.setText("");
						yjCloseImage.setVisibility(View.GONE);
					} else {
						yjCzEdit.setText(tdSetTask.getstrYjMc());
						yjCloseImage.setVisibility(View.VISIBLE);
					}
					if (tdSetTask.getIsfjk() == 0) {
						yxJkImage.setImageResource(R.drawable.t_gg_close);
						jkFlag = 0;
					} else {
						yxJkImage.setImageResource(R.drawable.t_gg_open);
						jkFlag = 1;
					}
					if (tdSetTask.getItelgx() == 0) {
						yxTelImage.setImageResource(R.drawable.t_gg_close);
						telFlag = 0;
					} else {
						yxTelImage.setImageResource(R.drawable.t_gg_open);
						telFlag = 1;
					}
					// The stored VIP value is shown only while getIvipsyts is above 0; otherwise
					// vipFlag is forced to 0, so a user with 0 days left saves vipys=0 even if the
					// server had 1.
					if (AppData.getP_MyInfo().get(0).getIvipsyts()>0) {
						if (tdSetTask.getIvipTq() == 0) {
							vipTqImage.setImageResource(R.drawable.t_gg_sel0);
							vipFlag = 0;
						} else {
							vipTqImage.setImageResource(R.drawable.t_gg_sel1);
							vipFlag = 1;
						}
					}else{
						vipTqImage.setImageResource(R.drawable.t_gg_sel0);
						vipFlag = 0;
					}

					break;
				case 25:
					// These points arrive some time after the selection, so an OK tapped before
					// this message saves the previous list.
					yjPoints = yjGisTask.getPts_Yj();
					break;
				case 26:
					busy=false;
					// Receivers of this action get info "gpsup" so they can pick up the new
					// interval; 115 tells the calling screen that a save finished.
					Intent mIntent = new Intent();
					mIntent.setAction("com.obderen.pub.info");
					mIntent.putExtra("info", "gpsup");
					sendBroadcast(mIntent);
					setResult(115);
					finish();
					break;

			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 22 counts as a selection, so any other result code leaves the current entry
		// unchanged.
		if (resultCode==22) {
			yjSz = data.getIntExtra("id",0);
			yjCzEdit.setText(data.getStringExtra("mc"));
			yjCloseImage.setVisibility(View.VISIBLE);
			yjGisTask = new Data_GetYjGIS(this,yjSz,mHandler,25,AppData.getstrQm());
			yjGisTask.start();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_tdmycar_lst);
		AppData=((MyApplication)getApplication());
		context=this;
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		icoImage=(ImageView)findViewById(R.id.Cl_tdMyCar_ImgIco);
		okLabel = (TextView) findViewById(R.id.Cl_tdMycar_lblOk);
		nameText = (TextView) findViewById(R.id.Cl_tdMycar_txtName);
		yxJkImage = (ImageView) findViewById(R.id.Cl_tdMyCar_ImgYxJk);
		yxTelImage = (ImageView) findViewById(R.id.Cl_tdMyCar_ImgYxTel);
		vipTqImage = (ImageView) findViewById(R.id.Cl_tdMyCar_ImgVipTq);
		yjCzEdit = (EditText) findViewById(R.id.Cl_tdMyCar_txtYjCz);
		cjSeekBar = (MSeekBar) findViewById(R.id.Cl_tdMyCar_MkCj);
		yjSzImage = (ImageView)findViewById(R.id.Cl_tdMyCar_ImgYjSz);
		Intent mIntent = getIntent();
		tdNo = mIntent.getIntExtra("tdno",0);
		tdName = mIntent.getStringExtra("tdmc");
		nameText.setText(tdName);
		upTimeSeekBar=(MSeekBar)findViewById(R.id.Cl_tdMyCar_SbUpSj);
		// Starts at the interval already held in AppData, the same value OK writes back.
		upTimeSeekBar.setProgress(AppData.getP_I_GpsDwJg());
		upTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The zero clamp runs again on release, so the interval read on OK is at least 1.
				if (upTimeSeekBar.getProgress() == 0) {
					upTimeSeekBar.setProgress(1);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// the upload interval may not be zero
				if (progress == 0) {
					upTimeSeekBar.setProgress(1);
				}
			}
		});
		yjCloseImage = (ImageView)findViewById(R.id.Cl_tdMyCar_ImgYjClose);
		yjCloseImage.setVisibility(View.GONE);
		yjCloseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yjCloseImage.setVisibility(View.GONE);
				yjCzEdit.setText("");
				// Clearing both the id and the points means the next save sends yjsz=0 and stores
				// an empty list.
				yjSz = 0;
				yjPoints = new ArrayList<LatLng>();
			}
		});
		yjSzImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				mIntent.setClass(Cl_Td_MyCar_Set.this, Yj_Info_Sel.class);
				startActivityForResult(mIntent,0);
			}
		});
		yxJkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jkFlag == 0) {
					jkFlag = 1;
					yxJkImage.setImageResource(R.drawable.t_gg_open);
				} else {
					jkFlag = 0;
					yxJkImage.setImageResource(R.drawable.t_gg_close);
				}

			}
		});
		yxTelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (telFlag == 0) {
					telFlag = 1;
					yxTelImage.setImageResource(R.drawable.t_gg_open);
				} else {
					telFlag = 0;
					yxTelImage.setImageResource(R.drawable.t_gg_close);
				}

			}
		});
		vipTqImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users with 0 VIP days left cannot switch this toggle; they only see a toast, and
				// vipFlag stays 0.
				if (AppData.getP_MyInfo().get(0).getIvipsyts()>0) {
					if (vipFlag == 0) {
						vipFlag = 1;
						vipTqImage.setImageResource(R.drawable.t_gg_sel1);
					} else {
						vipFlag = 0;
						vipTqImage.setImageResource(R.drawable.t_gg_sel0);
					}

				}else{
					Toast.makeText(Cl_Td_MyCar_Set.this, "此项功能为VIP特权功能!", Toast.LENGTH_LONG).show();
				}
			}
		});
		icoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		okLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy) {
					Toast.makeText(Cl_Td_MyCar_Set.this,"数据正在处理中......",Toast.LENGTH_LONG).show();
					return;
				}
				// The limit check runs before busy is set, so after an oversized value the user
				// can lower it and tap OK again.
				cjSz = cjSeekBar.getProgress();
				if (cjSz > 10000000) {
					Toast.makeText(Cl_Td_MyCar_Set.this, "您的超距设置不能超过10000000米!", Toast.LENGTH_LONG).show();
					return;
				}
				busy=true;
				int iUpJg=upTimeSeekBar.getProgress();
				// Local copies are updated before the request goes out, so they stay changed even
				// if the request fails.
				AppData.setP_I_GpsDwJg(iUpJg);
				F_Save_GpsDwJg(String.valueOf(iUpJg));
				AppData.getP_MyInfo().get(0).setItdcj(cjSz);
				AppData.getP_MyInfo().get(0).setArrTdYj(yjPoints);
				// Builds two encrypted strings, a condition and an assignment list. For example,
				// recordId 42, cjSz 500, yjSz 3, jkFlag 1, telFlag 0 and vipFlag 0 give "and
				// id=42" and "cjsz=500,yjsz=3,yxjk=1,yxtel=0,vipys=0". The task reports back with
				// what 26.
				Data_GgEdit mGg_Edit = new Data_GgEdit("d37f9046fbfaa021d8da92dad482ed5f9cd2b1084836313424e02d38d589b08a",secretUtil.encrypt("and id="+String.valueOf(recordId)),secretUtil.encrypt("cjsz="+String.valueOf(cjSz)+",yjsz="+String.valueOf(yjSz)+",yxjk="+String.valueOf(jkFlag)
				+",yxtel="+String.valueOf(telFlag)+",vipys="+String.valueOf(vipFlag)),mHandler,Cl_Td_MyCar_Set.this,26,0,AppData.getstrQm(),0);
				mGg_Edit.start();
				Toast.makeText(Cl_Td_MyCar_Set.this, "您已设置完成!", Toast.LENGTH_LONG).show();
			}
		});
		// Started last so that every view and listener exists before case 2 writes to them; the
		// user id is cast to int.
		tdSetTask = new Data_GetMyTdSet(this,tdNo,
				(int) AppData.getP_MyInfo().get(0).getIUserId(),
				mHandler,2,AppData.getstrQm());
		tdSetTask.start();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * On API 21 and above it lays the content out behind a transparent status bar. On 19 and 20 it
	 * can only make the bar translucent, and below 19 it does nothing.
	 */
	protected void setStatusBarFullTransparent() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}}

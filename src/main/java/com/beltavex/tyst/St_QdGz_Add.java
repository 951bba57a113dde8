/*
 * Builds a check-in rule for one group. The user picks weekdays, a start time, an end time and an
 * optional list of check-in areas, then confirms. Confirming encrypts the rule values and starts a
 * Data_GgInsert that reports back to mHandler. When mHandler gets what 1 with the new rule id in
 * arg1, it starts one more insert per area that links that id to the area id and the current user.
 * The screen closes with result 50 when the last area insert reports 2, or at once if there are no
 * areas. The submitting flag is set before the first insert and cleared on success or failure, so
 * taps in between only show a wait message.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.gxpb.Item_PbFw;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class St_QdGz_Add extends Activity {
	// 声明一个MyApplication变量
	public MyApplication AppData;
	//返回按钮
	private ImageView imgBack;
	private TextView txtHint;
	//星期文本框
	private TextView txtWeekdays;
	//星期图标
	private ImageView imgWeekdays;
	//开始时间
	private TextView txtStartTime;
	//结束时间
	private TextView txtEndTime;
	//开始时间按钮
	private ImageView imgStartTime;
	//结束时间按钮
	private ImageView imgEndTime;
	//打卡区域列表
	private ListView lvFw;
	//增加打卡区域按钮
	private TextView lblAddFw;
	//确认按钮
	private Button btnOk;
	//提示窗口
	private AlertDialog dialog;

	private String[] str;

	//星期名称
	private String[] weekNames={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	//星期选中标志
	private boolean[] weekSelected={false,false,false,false,false,false,false};
	private String strTemp="",strTemp2="";
	//分组Id
	private int groupId=0;
	//是否处于提交状态
	private boolean submitting=false;
	//开始年份
	private int startYear=2024;
	//打卡区域数据源
	private ArrayList<Item_PbFw> P_Fw=new ArrayList<>();
	//打卡区域列表适配器
	private Adp_GzAdd_Fw adp_fw;
	//加密、解密类
	private SecretUtil su=new SecretUtil();

	//新增打卡规则的Id
	private int id_temp=0;

	/**
	 * It is created with no looper argument while the activity is constructed, so insert results
	 * and the adapter's remove requests are handled on the main thread, where touching views and
	 * P_Fw is allowed.
	 */
	public Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch(msg.what)
			{
				//打卡规则添加成功，逐条添加打卡区域
				case 1:
					// arg1 carries the id of the rule just inserted, and every area row below
					// refers to it.
					id_temp=msg.arg1;
					// One insert starts per area, and none waits for another. Only the row at the
					// last index gets 2 as its success code. The others get 0, which falls into
					// default and is ignored, so closing depends only on the message from that
					// last row.
					for(int i=0;i<P_Fw.size();i++)
					{
						//构造SQL语句
						if(i==P_Fw.size()-1)
						{
							// The values are rule id, area id, user id, the user name and
							// getdate(). Each single quote in the name is doubled so the name
							// stays inside its quoted literal. For example, rule 57, area 3 and
							// user 12 named O'Neil give "57,3,12,'O''Neil',getdate()" before
							// encryption.
							String sql=su.encrypt(String.valueOf(id_temp)+","+String.valueOf(P_Fw.get(i).getIid())+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"+AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''")+"',getdate()");
							Data_GgInsert d_gx=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"14f8f53f5cd243040a9db7c1c190615024803d1a9c7f8b4a704508c2464b5022",sql,"822a4f31707cc1ad31d8cae7dd497fc22e38a49e0c1875dffe39335ac048844c22439aea8ed4845b248ea7f99934d17a",mHandler,2,99,0,AppData.getstrQm());
							d_gx.start();
						}
						else
						{
							String sql=su.encrypt(String.valueOf(id_temp)+","+String.valueOf(P_Fw.get(i).getIid())+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"+AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''")+"',getdate()");
							Data_GgInsert d_gx=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"14f8f53f5cd243040a9db7c1c190615024803d1a9c7f8b4a704508c2464b5022",sql,"822a4f31707cc1ad31d8cae7dd497fc22e38a49e0c1875dffe39335ac048844c22439aea8ed4845b248ea7f99934d17a",mHandler,0,99,0,AppData.getstrQm());
							d_gx.start();
						}
					}
					// With no areas, nothing else will post 2, so the success path has to finish
					// here.
					if(P_Fw.size()==0)
					{
						submitting=false;
						setResult(50);
						Toast.makeText(St_QdGz_Add.this,"打卡规则添加成功!", Toast.LENGTH_LONG).show();
						finish();
					}
					break;
				// This is the success of the last area row. Result code 50 tells the caller that a
				// rule was added.
				case 2:
					submitting=false;
					setResult(50);
					Toast.makeText(St_QdGz_Add.this,"打卡规则添加成功!", Toast.LENGTH_LONG).show();
					finish();
					break;
				// Adp_GzAdd_Fw posts this with the row position in arg1. The adapter was built on
				// this same P_Fw list, so removing the item and then notifying keeps the list and
				// its rows in step.
				case 3:
					P_Fw.remove(msg.arg1);
					adp_fw.notifyDataSetChanged();
					break;
				//添加异常
				case 99:
					submitting=false;
					Toast.makeText(St_QdGz_Add.this, "打卡规则添加失败!", Toast.LENGTH_LONG).show();
					break;
				// This is handled exactly like 99.
				case 100:
					submitting=false;
					Toast.makeText(St_QdGz_Add.this, "打卡规则添加失败!", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};


	// 时间、日期选择框
	private void showTimeSelector(final TextView tx) {
		// 获取系统现在时间
		Date curDate = new Date(System.currentTimeMillis());
		// 设置默认日期 时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Each call builds a new dialog. It is preset to the current time in "yyyy-MM-dd HH:mm"
		// form and uses the startYear from onCreate as its first year.
		TimeSelectorDialog dialog = new TimeSelectorDialog(this);
		//窗口标题
		dialog.setTimeTitle("选择时间:");
		dialog.setIsShowtype(3);
		dialog.setCurrentDate(sdf.format(curDate));
		//取消按钮的显示与隐藏
		dialog.setEmptyIsShow(false);
		//开始年份
		dialog.setStartYear(startYear);
		dialog.setTextSize(14);

		// Both callback forms write the returned text straight into the field that was clicked, so
		// whatever format the dialog returns is exactly what gets submitted.
		dialog.setDateListener(new DateListener() {
			@Override
			public void onReturnDate(String dates, int year,
									 int month, int day, int hour, int minute,
									 int second) {
				tx.setText(dates);
			}

			@Override
			public void onReturnDate(String dates) {
				tx.setText(dates);
			}
		});
		dialog.show();
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 22 counts as an area choice from QdFw_Sel. Any other result, including
		// backing out, leaves the list unchanged.
		if(resultCode==22) {
			// The new area is built from the extras mc and id, with 0 used when id is absent. The
			// other constructor arguments are zeros.
			P_Fw.add(new Item_PbFw(0,0,new LatLng(0.0,0.0),data.getStringExtra("mc"),data.getIntExtra("id",0)));
			// A fresh adapter is created and attached on every addition. lvFw gets its adapter
			// only here, so the list shows nothing until the first area arrives.
			adp_fw=new Adp_GzAdd_Fw(this,P_Fw,mHandler);
			lvFw.setAdapter(adp_fw);
			adp_fw.notifyDataSetChanged();
		}
	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_tddkgz_set);

		// 获得Appdata类的实例
		AppData = (MyApplication) getApplication();

		// 设置沉浸式状态栏
		setStatusBarFullTransparent();
		// 状态栏字体暗色
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			// On API 23 and above this asks for dark status bar icons. It replaces the visibility
			// flags set by setStatusBarFullTransparent, keeping LAYOUT_FULLSCREEN but dropping
			// LAYOUT_STABLE.
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		//返回按钮
		imgBack=findViewById(R.id.Cl_TdDkGz_ImgFh);
		//确定按钮
		btnOk=findViewById(R.id.Cl_TdDkGz_BtnOk);
		//开始日期
		txtStartTime=findViewById(R.id.Cl_TdDkGz_txtQsSj);
		//结束日期
		txtEndTime=findViewById(R.id.Cl_TdDkGz_txtJsSj);
		//开始日期按钮
		imgStartTime=findViewById(R.id.Cl_TdDkGz_ImgQsSj);
		//结束日期按钮
		imgEndTime=findViewById(R.id.Cl_TdDkGz_ImgJsSj);
		//星期按钮
		imgWeekdays=findViewById(R.id.Cl_TdDkGz_ImgDkXq);
		//星期文本框
		txtWeekdays=findViewById(R.id.Cl_TdDkGz_txtDkXq);
		//打卡区域列表
		lvFw=findViewById(R.id.Cl_TdDkGz_Lv);
		//增加打卡区域按钮
		lblAddFw=findViewById(R.id.Cl_TdDkGz_lblAddFw);

		//接收分组Id
		groupId=getIntent().getIntExtra("gid",0);

		// 获取系统现在时间
		Date curDate = new Date(System.currentTimeMillis());
		// 设置默认日期 时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String temp=sdf.format(curDate);
		temp.replace("/","-");
		String[] today=temp.split("-");
		// The first part of the "yyyy-MM-dd" date is the year, so "2025-03-07" gives 2025. This
		// replaces the 2024 default as the time dialog's start year.
		startYear=Integer.valueOf(today[0]);

		//创建打卡区域列表适配器
		adp_fw=new Adp_GzAdd_Fw(St_QdGz_Add.this,P_Fw,mHandler);

		//返回按钮
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//开始时间
		txtStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择开始时间
				showTimeSelector(txtStartTime);
			}
		});

		//结束时间
		txtEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择结束时间
				showTimeSelector(txtEndTime);
			}
		});

		//开始时间按钮
		imgStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择开始时间
				showTimeSelector(txtStartTime);
			}
		});

		//结束时间按钮
		imgEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择结束时间
				showTimeSelector(txtEndTime);
			}
		});

		//星期按钮
		imgWeekdays.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog reads and writes the shared weekSelected array, so reopening it shows
				// the earlier ticks. Ticks changed and then dismissed without confirming still
				// stay in the array.
				dialog=new AlertDialog.Builder(St_QdGz_Add.this).setTitle("选择打卡星期").setMultiChoiceItems(weekNames,weekSelected, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if(isChecked)
							//选中
							weekSelected[which]=true;
						else
							//没有选中
							weekSelected[which]=false;
					}
				}).setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					// This joins the ticked days in Monday-to-Sunday order, whatever order they
					// were ticked in. For example, ticking Wednesday and then Monday gives
					// "星期一,星期三" once the trailing comma is cut.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//星期名称
						String typename = "";
						//遍历、得到选中的星期名称
						for (int i = 0; i < weekNames.length; i++) {
							if (weekSelected[i])
								typename += weekNames[i] + ",";
						}
						// This guard keeps substring off an empty string. With no day ticked, the
						// text becomes empty, and the confirm check then rejects it.
						if (!typename.equals(""))
							typename = typename.substring(0, typename.length() - 1);
						//显示在选择框上
						txtWeekdays.setText(typename);
					}
				}).create();
				//显示星期选择对话框
				dialog.show();
			}
		});



		//星期文本框
		txtWeekdays.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same dialog as for the weekday icon and shares the same weekSelected
				// state.
				dialog=new AlertDialog.Builder(St_QdGz_Add.this).setTitle("选择打卡星期").setMultiChoiceItems(weekNames,weekSelected, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if(isChecked)
							//选中
							weekSelected[which]=true;
						else
							//没有选中
							weekSelected[which]=false;
					}
				}).setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//星期名称
						String typename = "";
						//遍历、得到选中的星期名称
						for (int i = 0; i < weekNames.length; i++) {
							if (weekSelected[i])
								typename += weekNames[i] + ",";
						}
						if (!typename.equals(""))
							typename = typename.substring(0, typename.length() - 1);
						//显示在选择框上
						txtWeekdays.setText(typename);
					}
				}).create();
				//显示星期选择对话框
				dialog.show();
			}
		});

		//增加打卡区域按钮
		lblAddFw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开区域选择窗口
				Intent intent=new Intent();
				intent.setClass(St_QdGz_Add.this,QdFw_Sel.class);
				// Request code 0 is not checked on return, because onActivityResult relies only on
				// resultCode 22.
				startActivityForResult(intent,0);
			}
		});

		//确定按钮
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in the order weekdays, start time, end time, and stop at the
				// first empty field. The times are only checked for being non-empty.
				if(txtWeekdays.getText().toString().equals(""))
				{
					Toast.makeText(St_QdGz_Add.this,"请选择需要打卡的星期！",Toast.LENGTH_LONG).show();
					return;
				}
				else if(txtStartTime.getText().toString().equals(""))
				{
					Toast.makeText(St_QdGz_Add.this,"请选择需要打卡的起始时间！",Toast.LENGTH_LONG).show();
					return;
				}
				else if(txtEndTime.getText().toString().equals(""))
				{
					Toast.makeText(St_QdGz_Add.this,"请选择需要打卡的结束时间！",Toast.LENGTH_LONG).show();
					return;
				}
				//判断是否处于提交状态
				if(submitting)
				{
					Toast.makeText(St_QdGz_Add.this,"数据处理中，请稍等...",Toast.LENGTH_LONG).show();
				}
				else
				{
					//判断是否选择了区域信息
					if(P_Fw.size()==0)
					{
						//弹出选择框
						dialog=new AlertDialog.Builder(St_QdGz_Add.this).setTitle("未设置打卡区域范围").setMessage("您还未设置俱乐部打卡区域范围，学生可在任何地方进行打卡，是否继续？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								submitting=false;
							}
						}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitting=true;
								//构造SQL语句
								String sql=su.encrypt(String.valueOf(groupId)+",'"+txtWeekdays.getText().toString()+"','"+txtStartTime.getText().toString()+"','"+txtEndTime.getText().toString()+"'");
								// 1 and 99 are the what codes that mHandler handles as rule added
								// and as failure.
								Data_GgInsert d_qd=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"285aeca11c7608ef98321c655e0a6175ec3eb4f04290836c96de1979983dbda0",sql,"822a4f31707cc1ad31d8cae7dd497fc24f8350fd2ec4739b88f3473d850be6c9",mHandler,1,99,0,AppData.getstrQm());
								d_qd.start();
							}
						}).create();
						dialog.show();
					}
					else
					{
						// This is the same rule insert as the confirmed no-area path; the area
						// rows follow from mHandler case 1.
						submitting=true;
						//构造SQL语句
						String sql=su.encrypt(String.valueOf(groupId)+",'"+txtWeekdays.getText().toString()+"','"+txtStartTime.getText().toString()+"','"+txtEndTime.getText().toString()+"'");
						Data_GgInsert d_qd=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"285aeca11c7608ef98321c655e0a6175ec3eb4f04290836c96de1979983dbda0",sql,"822a4f31707cc1ad31d8cae7dd497fc24f8350fd2ec4739b88f3473d850be6c9",mHandler,1,99,0,AppData.getstrQm());
						d_qd.start();
					}
				}
			}
		});
	}


	// 设置沉浸式状态栏
	protected void setStatusBarFullTransparent() {
		// On API 21 and above, the layout draws behind a fully transparent status bar that the
		// window paints itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}

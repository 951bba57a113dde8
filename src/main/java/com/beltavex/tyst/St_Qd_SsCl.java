/*
 * Shows one attendance appeal and lets the user adjust its start and end times, write a reply,
 * then approve or reject it. onCreate loads the record id, times, reason and wxid from the Intent.
 * If wxid is non-empty it also starts a Data_GetTzTok task, whose result arrives on mHandler as
 * code 502 and is kept in fwhToken. Submitting opens a three-button dialog, and approve and reject
 * each build a different encrypted update and start Data_GgEdit with mHandler. On result 1 a
 * Data_GzhTz_Xrw notice is started only when both fwhToken and wxId are non-empty, so if the token
 * has not arrived yet no notice is sent.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/*----------------------------------------------------------------------
 '
 ' 功能：考勤签到申诉处理界面类
 ' 参数：
 '	    public 变量：--------------------------------------------
 '		    无
 '
 '      函数：---------------------------------------------------------------
 '		  setStatusBarFullTransparent:Activity全屏透明状态栏
 '
 ' 功能：
 '		1、初始化时如有微信ID则获取服务号令牌；
 '		2、根据点击的可处理项目进行申诉处理，同时完成信息提交。
 ----------------------------------------------------------------------*/
public class St_Qd_SsCl extends Activity {

	public MyApplication AppData;	        //全局变量
	private ImageView backButton; 		    //返回按钮
	private TextView titleView;				//主标题
	private TextView startTimeView;			//开始时间
	private TextView endTimeView;			//结束时间
	private ImageView startTimeIcon;		//开始时间Icon
	private ImageView endTimeIcon;			//结束时间Icon
	private Button submitButton;			//提交按钮
	private TextView reasonView;			//申诉原因
	private EditText replyEdit;				//申诉回复
	private int recordId=0;			        //记录ID
	private String startTime="";		    //开始时间
	private String endTime="";				//结束时间
	private String reason="";				//申诉原因
	/**
	 * Read from the "wxid" extra and compared with equals in onCreate and mHandler, so the extra
	 * must be present, even if empty.
	 */
	private String wxId="";                 //微信ID
	private boolean isBusy=false;			//处理繁忙标志
	/**
	 * Kept in a field so mHandler can dismiss it when the update result arrives.
	 */
	private AlertDialog actionDialog;		//处理弹窗
	private int startYear = 2024;			//起始年份
	/**
	 * Held so that mHandler can read the token from this task when code 502 arrives.
	 */
	private Data_GetTzTok tokenTask;        //服务令牌获取线程
	/**
	 * Stays empty until code 502 arrives; while empty, a successful update finishes without
	 * sending a notice.
	 */
	private String fwhToken="";             //服务号令牌
	/**
	 * Set by the approve or reject button before its update starts, so that on success the notice
	 * carries the wording of the action actually taken.
	 */
	private String resultText="";           //处理结果
	private SecretUtil cipher=new SecretUtil();		//加解密类
	
    /**********************************************************/
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_tddksj_ssopt);
        AppData=(MyApplication)getApplication();        //得到全局变量
        
        setStatusBarFullTransparent();			//全屏透明状态栏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 	//黑色字体
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        			View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		
        backButton=this.findViewById(R.id.Cl_TdDkSj_Ssopt_ImgFh);	//返回按钮
        submitButton=this.findViewById(R.id.Cl_TdDkSj_Ssopt_BtnOk);	//提交
        startTimeView=this.findViewById(R.id.Cl_TdDkSj_Ssopt_txtQsSj);	//开始时间
        endTimeView=this.findViewById(R.id.Cl_TdDkSj_Ssopt_txtJsSj);	//结束时间
        startTimeIcon=this.findViewById(R.id.Cl_TdDkSj_Ssopt_ImgQsSj);	//开始时间Icon
        endTimeIcon=this.findViewById(R.id.Cl_TdDkSj_Ssopt_ImgJsSj);	//结束时间Icon
        reasonView=this.findViewById(R.id.Cl_TdDkSj_Ssopt_lblSsYy);      //申诉原因
        replyEdit=this.findViewById(R.id.Cl_TdDkSj_Ssopt_txtSsHf);      //处理意见

		//得到参数
		Intent intent=getIntent();
		recordId=intent.getIntExtra("id",0);
        startTime=intent.getStringExtra("qssj");
        endTime=intent.getStringExtra("jssj");
        reason=intent.getStringExtra("ssyy");
        wxId=intent.getStringExtra("wxid");

        //显示参数
        submitButton.setText("现在处理");
        reasonView.setText(reason);
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        //日期时间选择器的起始年份取当前年份
        String strToday=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        strToday=strToday.replace("/", "-");
        // Splitting on "-" takes the year, e.g. "2025-03-07" gives 2025, the first year offered by
        // the picker.
        startYear=Integer.valueOf(strToday.split("-")[0]);
        
        //点击响应事件(返回按钮)
        backButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
    
        //点击响应事件(开始时间)
        startTimeView.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				// The view and its icon open the picker on the same target view, so both edit the
				// value that approve later submits.
				showDateTimePicker(startTimeView);
			}
        	
        });

        //点击响应事件(结束时间)
        endTimeView.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				showDateTimePicker(endTimeView);
			}
        	
        });
        
        //点击响应事件(开始时间Icon)
        startTimeIcon.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				showDateTimePicker(startTimeView);
			}
        	
        });

        //点击响应事件(结束时间Icon)
        endTimeIcon.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				showDateTimePicker(endTimeView);
			}
        });
        
        //点击响应事件(申诉处理)
        submitButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				//繁忙状态直接返回
				if(isBusy)
				{
					Toast.makeText(St_Qd_SsCl.this, "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
					return;
				}
				// Busy stays set while the dialog is open; cancel and back/outside dismissal clear
				// it, while approve and reject leave it set until mHandler receives the update
				// result.
				isBusy=true;		//进入繁忙状态

				//创建弹窗
				actionDialog=new AlertDialog.Builder(St_Qd_SsCl.this).setTitle("申诉处理").setMessage("您需要怎么处理此条申诉记录？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// This button is labelled as cancel, so it only releases the busy
								// flag and closes the dialog; nothing is sent.
								isBusy=false;		//不在繁忙状态
								actionDialog.dismiss();
							}						
						})
						.setNegativeButton("通过", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) 
							{
								//开始申诉处理
								resultText="您的申诉已通过";
								// Approval writes back the times currently shown, including any
								// picker edits; doubled single quotes keep each value inside its
								// quoted literal.
								String mysql="KqSj='"+startTimeView.getText().toString().replace("'", "''")+"'"+",KqJsSj='"+endTimeView.getText().toString().replace("'", "''")+"'";
								//回复内容中的单引号转义，避免破坏SQL语句
								mysql+=",SsZt=2,SsClSj=getdate(),SsHf='"+replyEdit.getText().toString().replace("'", "''")+"'";
								// Reads the first entry of the user list, so at least one entry
								// must exist or this click throws before anything is sent.
								mysql+=",SsClr='"+AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''")+"'";
								// The processing user's id is numeric and appended unquoted, so no
								// quote doubling is applied to it.
								mysql+=",SsClrId="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());

								mysql=cipher.encrypt(mysql);
								// The same id condition is used for both approve and reject, e.g.
								// recordId 12 gives "and id=12" before encryption.
								String strWhere="and id="+String.valueOf(recordId);
								strWhere=cipher.encrypt(strWhere);
								Data_GgEdit getrecord=new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", strWhere, mysql,mHandler, St_Qd_SsCl.this,
										1, 0,AppData.getstrQm(),0);
								getrecord.start();
							}						
						})
						.setNeutralButton("拒绝", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) 
							{
								//开始申诉拒绝(状态更新为0)
								resultText="您的申诉已拒绝";
								//回复内容中的单引号转义，避免破坏SQL语句
								String mysql="state=0,SsZt=-1,SsClSj=getdate(),SsHf='"+replyEdit.getText().toString().replace("'", "''")+"'";
								mysql+=",SsClr='"+AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''")+"'";
								mysql+=",SsClrId="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());

								mysql=cipher.encrypt(mysql);
								String strWhere="and id="+String.valueOf(recordId);
								strWhere=cipher.encrypt(strWhere);

						        // Same task and arguments as approval; only the encrypted
						        // assignment string differs, so mHandler cannot tell the two apart
						        // except through resultText.
						        Data_GgEdit getrecord=new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", strWhere, mysql,mHandler, St_Qd_SsCl.this,
										1, 0,AppData.getstrQm(),0);
						        getrecord.start();				
							}						
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener(){
							@Override
							public void onCancel(DialogInterface arg0) {
								// Back key or an outside touch cancels the dialog without a
								// button, so busy has to be released here as well.
								isBusy=false;		//不在繁忙状态
							}
						}).create();

				actionDialog.show();		//显示操作弹窗
			}
        	
        });

		//请求服务号token
		if(!wxId.equals(""))
        {
            // Runs only when a wxid was supplied; it reports on mHandler with code 502, which is
            // separate from the update result codes.
            tokenTask=new Data_GetTzTok(mHandler,502,AppData.getstrQm());
            tokenTask.start();
        }
    }

	/**********************************************************/
    protected void setStatusBarFullTransparent()	//透明状态栏
    {
		// On 5.0 and above the translucent flag is replaced by a fully transparent bar drawn by
		// the window; 4.4 only gets the translucent flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
		    Window window = getWindow();
		    //取消设置Window半透明的Flag
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    //设置Window为全透明
		    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    );
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

    //日期时间选择器
    private void showDateTimePicker(final TextView obj) {
    	java.text.SimpleDateFormat sDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        //选择时间
    	TimeSelectorDialog myDateTimePicker=new TimeSelectorDialog(this);
    	myDateTimePicker.setTimeTitle("选择时间:");
    	myDateTimePicker.setIsShowtype(0);
    	String myTime=obj.getText().toString();
    	//当前日期时间
        if(!myTime.equals(""))
        {
        	try
        	{
        		// Parse-and-format normalizes the shown text, e.g. "2024-5-3 8:07" opens the
        		// picker at "2024-05-03 08:07"; any seconds after the minutes are dropped.
        		myTime= sDateFormat.format(sDateFormat.parse(myTime));
        		myDateTimePicker.setCurrentDate(myTime);
        	}  
            catch (Exception e)
            {
            	// Unparseable text makes parse throw, and the picker opens at the current time
            	// instead.
            	myDateTimePicker.setCurrentDate(sDateFormat.format(new java.util.Date()));
            }
        }
        else
        {
            myDateTimePicker.setCurrentDate(sDateFormat.format(new java.util.Date()));
        }
        myDateTimePicker.setEmptyIsShow(false);				//空值不显示
        myDateTimePicker.setStartYear(startYear);			//起始年份
        myDateTimePicker.setTextSize(14);					//设置字体大小
        // Both callbacks copy the returned text unchanged into the view that opened the picker.
        myDateTimePicker.setDateListener( new DateListener(){

			@Override
			public void onReturnDate(String nowTime, int mYear,
					int mMonth, int mDay, int mHour, int mMinute, int mMSecond) {
				obj.setText(nowTime);
			}

			@Override
			public void onReturnDate(String nowTime) {
				obj.setText(nowTime);				
			}        	
        });
        myDateTimePicker.show();
    }  
  
    //令牌获取及数据提交结果响应
    public Handler mHandler = new Handler() 
	{ 
	    @Override  
	    public void handleMessage(Message msg) 
	    {   
	    	switch(msg.what)
	    	{
			case 502:	//得到令牌
				// The token task has finished, so its value is copied here for use by a later code
				// 1.
				fwhToken=tokenTask.getstrFwhTok();
		        break;

	    	case 1:
	    		isBusy=false;     	//不在繁忙状态
				// A button click already closes an AlertDialog, so this dismiss acts on a dialog
				// that is normally already gone.
				actionDialog.dismiss();
				//申诉处理如果有关联微信通知的，进行申诉处理通知
				if (!fwhToken.equals("") && !wxId.equals(""))
				{
					// Sent on its own thread, and setResult and finish run without waiting for it
					// to complete.
					Data_GzhTz_Xrw tz = new Data_GzhTz_Xrw(fwhToken, wxId, "打卡申诉处理通知",
							"俱乐部负责老师已处理了您的打卡申诉", "请登录示例应用查阅申诉结果",
							"无", resultText , "来自俱乐部负责老师的申诉处理", "");
					tz.start();
				}
	    		// Result code 50 is set before finish so the launching activity receives it for
	    		// both approve and reject.
	    		setResult(50);      //返回成功标志        	
	    		Toast.makeText(St_Qd_SsCl.this, "申诉处理完成!", Toast.LENGTH_LONG).show();
	    		finish();				//执行返回功能
	    		break;
	    		
	    	// Codes 99 and 100 both release busy and keep the screen open, so the user can choose
	    	// approve or reject again.
	    	case 99:
				actionDialog.dismiss();
        		isBusy=false;     	//不在繁忙状态
        		Toast.makeText(St_Qd_SsCl.this, "申诉处理失败!请重新处理！", Toast.LENGTH_LONG).show();
	    		break;

	    	case 100:
				actionDialog.dismiss();
        		isBusy=false;     	//不在繁忙状态
        		Toast.makeText(St_Qd_SsCl.this, "申诉处理失败!请重新处理!", Toast.LENGTH_LONG).show();
	    		break;    
	    	}
	        super.handleMessage(msg);  
	    }     	    
	};  
}

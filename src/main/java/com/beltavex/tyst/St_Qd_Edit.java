/*
 * Lets a user change the start and end times of one attendance record and submit the change.
 * onCreate reads the record id and current times from the launching Intent into two text views.
 * Tapping either view or its icon opens showDateTimePicker, which writes the chosen value back
 * into that same view. Submitting builds an encrypted column-assignment string and an encrypted id
 * condition from the views and passes them to a Data_GgEdit background task together with
 * mHandler. isBusy is set on submit and cleared only in mHandler on codes 1, 99 or 100, so one
 * update at a time is accepted.
 */
package com.beltavex.tyst;

import android.app.Activity;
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
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/*----------------------------------------------------------------------
 '
 ' 功能：考勤打卡时间修改界面类
 ' 参数：
 '	    public 变量：--------------------------------------------
 '		    无
 '
 '      函数：---------------------------------------------------------------
 '		  setStatusBarFullTransparent:Activity全屏透明状态栏
 '
 ' 功能：
 '		1、选择打卡的开始时间和结束时间；
 '		2、提交修改信息。
 ----------------------------------------------------------------------*/
public class St_Qd_Edit extends Activity {

    public MyApplication AppData;	        //全局变量
    private ImageView backButton; 		    //返回按钮
    private TextView titleView;				//主标题
    private EditText remarkEdit;
    private EditText replyEdit;
    private TextView startTimeView;			//开始时间
    private TextView endTimeView;			//结束时间
    private ImageView startTimeIcon;		//开始时间Icon
    private ImageView endTimeIcon;			//结束时间Icon
    private Button submitButton;			//提交按钮
    /**
     * Identifies the row to update; it is read from the "id" extra and defaults to 0 when the
     * extra is absent, which would build the condition "and id=0".
     */
    private int recordId=0;			        //记录ID
    private String startTime="";		    //开始时间
    private String endTime="";				//结束时间
    private int pendingCount=0;
    /**
     * Set by the submit click and cleared only inside mHandler, so a second tap while a
     * Data_GgEdit task is running only shows a toast.
     */
    private boolean isBusy=false;			//处理繁忙标志
    /**
     * The 2024 initial value is replaced in onCreate by the current year before any picker can
     * open, so the picker never sees it.
     */
    private int startYear = 2024;			//起始年份
    private SecretUtil cipher=new SecretUtil();		//加解密类

    /**********************************************************/
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_tddksj_edit);
        AppData=(MyApplication)getApplication();        //得到全局变量

        setStatusBarFullTransparent();			//全屏透明状态栏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 	//黑色字体
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        			View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		
        backButton=this.findViewById(R.id.Cl_TdRw_Add_ImgFh);	//返回按钮
        submitButton=this.findViewById(R.id.Cl_TdRw_Add_BtnOk);	//提交
        startTimeView=this.findViewById(R.id.Cl_TdRw_Add_txtQsSj);	//开始时间
        endTimeView=this.findViewById(R.id.Cl_TdRw_Add_txtJsSj);	//结束时间
        startTimeIcon=this.findViewById(R.id.Cl_TdRw_Add_ImgQsSj);	//开始时间Icon
        endTimeIcon=this.findViewById(R.id.Cl_TdRw_Add_ImgJsSj);	//结束时间Icon

        //得到参数
		Intent intent=getIntent();
		// getStringExtra returns null for a missing "qssj" or "jssj" extra; setText then shows an
		// empty view, and the picker falls back to the current time.
		recordId=intent.getIntExtra("id",0);
        startTime=intent.getStringExtra("qssj");
        endTime=intent.getStringExtra("jssj");

        //显示参数
		startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        submitButton.setText("修改");
		
		//日期时间选择器的起始年份取当前年份
		String strToday=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		strToday=strToday.replace("/", "-");
		// Splitting on "-" takes the year field, e.g. "2025-03-07" gives "2025" and startYear
		// becomes 2025, which is later passed to setStartYear.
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
				// The text view and its icon share one picker call on the same target view, so
				// whichever is tapped updates the same field that is submitted.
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
        
        //点击响应事件(提交)
        submitButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				//繁忙状态直接返回
				if(isBusy)
				{
					Toast.makeText(St_Qd_Edit.this, "数据处理中，请稍等...", Toast.LENGTH_LONG).show();
					return;
				}
				// Set before the task starts so that taps arriving while the task runs are
				// rejected by the check above.
				isBusy=true;		//进入繁忙状态
				
				//开始修改处理
				String mysql="KqSj='"+startTimeView.getText().toString().replace("'", "''")+"'"+",KqJsSj='"+endTimeView.getText().toString().replace("'", "''")+"'";
				mysql=cipher.encrypt(mysql);
				
				// With recordId 37 this gives "and id=37" before encryption; both this condition
				// and the assignment string go to Data_GgEdit only in encrypted form.
				String strWhere="and id="+String.valueOf(recordId);
				strWhere=cipher.encrypt(strWhere);
		        Data_GgEdit getrecord=new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", strWhere, mysql,mHandler, St_Qd_Edit.this,
						1, 0,AppData.getstrQm(),0);
		        // The task runs off the UI thread and reports back only through mHandler, which is
		        // where isBusy is released.
		        getrecord.start();				
			}
        	
        });
    }

    /**********************************************************/
    protected void setStatusBarFullTransparent()	//透明状态栏
    {
		// On 5.0 and above the translucent flag is swapped for a fully transparent bar that the
		// window draws itself; 4.4 only supports the translucent flag, and older versions are left
		// unchanged.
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
        		// Parsing and reformatting normalizes the text, e.g. "2024-5-3 8:07" becomes
        		// "2024-05-03 08:07", and "2024-05-03 08:07:30" loses its seconds because parse
        		// stops after the minutes.
        		myTime= sDateFormat.format(sDateFormat.parse(myTime));
        		myDateTimePicker.setCurrentDate(myTime);
        	}  
            catch (Exception e)
            {
            	// Text that does not match the pattern makes parse throw, so the picker opens at
            	// the current time instead.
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
        // Both callbacks write the returned string unchanged into the view that opened the picker;
        // the numeric fields are ignored.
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
  
    //数据提交结果响应
    public Handler mHandler = new Handler() 
	{ 
	    @Override  
	    public void handleMessage(Message msg) 
	    {   
	    	switch(msg.what)
	    	{
	    	// Code 1 is treated as success: busy is cleared, result code 50 is set for the caller
	    	// and the screen closes.
	    	case 1:
	    		isBusy=false;     	//不在繁忙状态
	    		setResult(50);      //返回成功标志        	
	    		Toast.makeText(St_Qd_Edit.this, "打卡修改成功!", Toast.LENGTH_LONG).show();
	    		finish();				//执行返回功能
	    		break;
	    		
	    	// Codes 99 and 100 are handled the same way: the screen stays open with the edited
	    	// times so the user can submit again.
	    	case 99:
        		isBusy=false;     	//不在繁忙状态
        		Toast.makeText(St_Qd_Edit.this, "打卡修改失败!", Toast.LENGTH_LONG).show();
	    		break;

	    	case 100:
        		isBusy=false;     	//不在繁忙状态
        		Toast.makeText(St_Qd_Edit.this, "打卡修改失败!", Toast.LENGTH_LONG).show();
	    		break;    
	    	}
	        super.handleMessage(msg);  
	    }     	    
	};  
}

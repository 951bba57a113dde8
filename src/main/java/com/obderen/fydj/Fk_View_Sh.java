/*
 * Shows one visitor application for review and lets the reviewer approve or reject it, writing the
 * decision back as a record update. onCreate fills the labels from the serialized item passed in
 * the Intent and wires every click handler. It then starts two background loads, the server date
 * and the visitor groups, which report back through the Handler hd with codes 1 and 2. An approve
 * or reject update reports with code 3. The handler then shows a full-screen confirmation popup
 * and sends the applicant a system message; closing the popup returns result code 2 to the caller.
 */
package com.obderen.fydj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Fk_View_Sh extends Activity {

	public MyApplication AppData;

	private int IFzId = 0;// 访客分组ID
	/**
	 * Set to 1 only in the approve path, just before the update starts; handler case 3 reads it to
	 * choose the approval or the rejection message text.
	 */
	private int Ipass = 0;// 1=通过

	// 访客信息
	private Item_FkJl xItem;

	private ImageView imgFh;

	private TextView lblDwMc;// 单位名称
	private TextView lblBfNr;// 详情
	// 核酸报告
	private ImageView ImgHsBg;
	// 行程码
	private ImageView ImgXcm;

	// 到访结束日期
	private RelativeLayout RelDfJsRq;
	private ImageView ImgDfJsRq;
	private TextView lblDfJsRq;

	// 访客分组
	private RelativeLayout RelDfFl;
	private ImageView ImgDfFl;
	private TextView lblDfFl;
	/**
	 * Index of the row last ticked in the group dialog; the three group dialogs share it, so
	 * reopening any of them pre-checks that row.
	 */
	private int Itmp = 0;

	// 审核备注
	private EditText txtShNr;

	// 审核通过 拒绝
	private TextView lblTg;
	private TextView lblJj;

	/**
	 * Holds whichever confirmation or selection dialog was built most recently; each click
	 * replaces it.
	 */
	private AlertDialog Ad;

	private int Ipot = 0;
	private int Ipos = 0;

	// 获取系统时间
	private Data_GetSysTime D_systime;
	private String strSysRq = "";
	// 到访结束
	private int xyear = 0;
	/**
	 * Month is kept 1-based here; the date pickers subtract 1 because DatePickerDialog takes a
	 * 0-based month. These three are never updated after onCreate, so every picker opens on
	 * today's date.
	 */
	private int xmonth = 0;
	private int xday = 0;

	// 日期
	private int Imonth = 0;
	private int Iyear = 0;

	private Calendar calendar;

	// 审核走动访客次数
	private EditText txtZdDfCs;

	// 拜访分组
	private Data_GetFkFz D_fkfz;
	/**
	 * strFz and strFzId are parallel arrays filled by handler case 2, so a group name and its id
	 * share one index; both stay null until that load returns.
	 */
	private String[] strFz;
	private String[] strFzId;
	/**
	 * Only ever assigned from Itmp when a group choice is confirmed.
	 */
	private int Ifz = 99;

	// 修改访客信息
	private Data_GgEdit D_edit;

	// 申请通过
	private View view_pop_msgsucc;
	/**
	 * Full-screen popup shown after the update finishes; its OK label is the only path that sets
	 * result code 2.
	 */
	private PopupWindow PopMsgsucc;
	private TextView Pop_msg_lblsuccok;

	 @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
		    
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.fy_bfview_sh);
		  AppData = (MyApplication)getApplication();
		  
		    setStatusBarFullTransparent();		       
		    // Runs after setStatusBarFullTransparent, and setSystemUiVisibility replaces the
		    // earlier flags, so on API 23+ the stable-layout flag is dropped and the status bar
		    // gets dark icons.
		    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
		        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    }
		    
		  imgFh = (ImageView)this.findViewById(R.id.Fy_BfView_Sh_ImgFh);
		  lblDwMc = (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblDwMc);
		  lblBfNr = (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblSqInfo);
		  
		  ImgXcm = (ImageView)this.findViewById(R.id.Fy_BfView_Sh_ImgXcm);
		  ImgHsBg = (ImageView)this.findViewById(R.id.Fy_BfView_Sh_ImgHsBg);
		  
		  RelDfJsRq = (RelativeLayout)this.findViewById(R.id.Fy_FyBkAdd_RelSelBm);
		  ImgDfJsRq = (ImageView)this.findViewById(R.id.Fy_BfView_Sh_ImgBfJsRq);
		  lblDfJsRq = (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblBfJsRq);
		  
		  RelDfFl = (RelativeLayout)this.findViewById(R.id.Fy_FyBkAdd_RelSelRy);
		  ImgDfFl = (ImageView)this.findViewById(R.id.Fy_BfView_Sh_ImgBfFl);
		  lblDfFl = (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblBfFl);
		  
		  txtZdDfCs = (EditText)this.findViewById(R.id.Fy_BfView_Sh_txtBfCs);
		  txtShNr = (EditText)this.findViewById(R.id.Fy_BfView_Sh_txtBzSm);
		
		  lblTg =  (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblShTg);
		  lblJj =  (TextView)this.findViewById(R.id.Fy_BfView_Sh_lblShJj);
		  
		  //获取系统时间
		  calendar = Calendar.getInstance(Locale.CHINA);
		  Iyear = xyear = calendar.get(Calendar.YEAR);
		  // Calendar.MONTH is 0-based, so 1 is added; for example, index 2 is stored as month 3.
		  Imonth = xmonth = calendar.get(Calendar.MONTH)+1;
		  xday = calendar.get(Calendar.DAY_OF_MONTH);
		  
		  //接收传递过来的参数
		  Intent intent = this.getIntent();
		  // The caller must supply this extra, since every following line dereferences xItem
		  // without a null check.
		  xItem = (Item_FkJl)intent.getSerializableExtra("xItem");
		  this.Ipot = intent.getIntExtra("opt", 0);
		  
		  lblDwMc.setText(xItem.getstrDwMc());
		  lblBfNr.setText(xItem.getstrSqrMc() + "(" + xItem.getstrFkDw() + ")，身份证号：" + xItem.getstrSqrSfzh() +  "，联系电话：" + xItem.getstrSqrDh()+ "，当天体温：" + xItem.getstrTw() + "°，找" + xItem.getstrBmMc() + "：" + xItem.getstrBfrMc() + "，" + xItem.getstrBfSy() + "，预计拜访时间：" + xItem.getstrYySj());
		  
		  // The stored end date may carry a time part; only the text before the first space is
		  // kept, with slashes turned into dashes, so "Y/M/D hh:mm" shows as "Y-M-D".
		  if(xItem.getstrYxTxJsRq().equals(""))
		  {
			  lblDfJsRq.setText("");
		  }
		  else
		  {
			  String[] strTmp = xItem.getstrYxTxJsRq().split(" ");
			  lblDfJsRq.setText(strTmp[0].replace("/", "-"));
		  }
		     
	      // An empty path shows the built-in placeholder; otherwise the server base address is
	      // prefixed to the stored relative path and loaded asynchronously.
	      if(xItem.getstrXcm().equals(""))
	      {
	    	  ImgXcm.setImageResource(R.drawable.t_picwsc);
	      }
	      else
	      {
	    	  F_ViewTx("http://files.example:8803/" + xItem.getstrXcm(),ImgXcm);
	      }
	     
	      if(xItem.getstrHsBg().equals(""))
	      {
	    	  ImgHsBg.setImageResource(R.drawable.t_picwsc);
	      }
	      else
	      {
	    	  F_ViewTx("http://files.example:8803/" + xItem.getstrHsBg(),ImgHsBg);
	      }
	      
	      // The full-size viewer receives the stored path without the base prefix, as a
	      // one-element list passed both as the image list and the local-address list.
	      ImgHsBg.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(!xItem.getstrHsBg().equals(""))
				 {
					ArrayList<String> urls = new ArrayList<String>();
				    urls.add(xItem.getstrHsBg());
				    imageBrower(0, urls,urls);
				 }
				 else
				 {
					 Toast.makeText(Fk_View_Sh.this, "核酸报告未上传!", Toast.LENGTH_LONG).show();
				 }
			}
	    	  
	      });
	      
	      ImgXcm.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(!xItem.getstrXcm().equals(""))
					 {
						ArrayList<String> urls = new ArrayList<String>();
					    urls.add(xItem.getstrXcm());
					    imageBrower(0, urls,urls);
					 }
					 else
					 {
						 Toast.makeText(Fk_View_Sh.this, "行程码未上传!", Toast.LENGTH_LONG).show();
					 }
				}
		    	  
		      });
		    // The positive button only dismisses; the approve action is attached to the negative
		    // button.
		    lblTg.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					 Ad = new AlertDialog.Builder(Fk_View_Sh.this)
					 .setTitle("询问")
					 .setMessage("是否确定审核通过？")
					 .setPositiveButton("我在想想",null)
					 .setNegativeButton("审核通过", new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface arg0, int arg1)
						    {
						    	Date now = new Date();
						    	SimpleDateFormat   ft   =   new   SimpleDateFormat   ( "yyyy-MM-dd HH:mm:ss"); 
						    	String f = ft.format( now ); 
						    	int iZdDfCs;
						    	// A blank or non-numeric visit count fails the parse, shows a
						    	// toast and returns before Ipass or the record is touched.
						    	try
						    	{
						    		iZdDfCs = Integer.parseInt(txtZdDfCs.getText().toString().trim());
						    	}
						    	catch(NumberFormatException e)
						    	{
						    		Toast.makeText(Fk_View_Sh.this, "请输入正确的到访次数!", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	// Ipass must be set before the update starts, because handler case
						    	// 3 reads it. The update sets status 1, the chosen group id (0 if
						    	// none was confirmed), the reviewer id from the first MyInfo
						    	// entry, the remark with single quotes doubled so it stays inside
						    	// its quoted literal, the visit count, the end-date label text and
						    	// the review timestamp.
						    	Ipass = 1;
						    	 // 修改访客表
								D_edit = new Data_GgEdit("JYAC_HYT.dbo.T_FkDj",
										"id=" + String.valueOf(xItem.getIid()),
										"zt=1,fzid=" + String.valueOf(IFzId) + ",shrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",shsm='" + txtShNr.getText().toString().replace("'", "''") + "',dtjrcs=" + String.valueOf(iZdDfCs) + ",txjsrq='" + lblDfJsRq.getText().toString() + "',shsj='" + f + "'"
										, hd, Fk_View_Sh.this,3,0);
								// The Handler and the number 3 are passed to the update, and case
								// 3 of hd is what reacts when it completes.
								D_edit.start();	
					    }
					 }).create();
					 Ad.show();	
				}
		    	  
		      });
		    
		    	      
		    // Rejection writes status -1 with the timestamp and reviewer id only, and leaves Ipass
		    // unchanged.
		    lblJj.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							Ad = new AlertDialog.Builder(Fk_View_Sh.this)
							 .setTitle("询问")
							 .setMessage("是否确定拒绝此访客？")
							 .setPositiveButton("我在想想",null)
							 .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
								    @Override
								    public void onClick(DialogInterface arg0, int arg1)
								    {
								    	Date now = new Date();
								    	SimpleDateFormat   ft   =   new   SimpleDateFormat   ( "yyyy-MM-dd HH:mm:ss"); 
								    	String f = ft.format( now ); 
								    	 // 修改访客表
										D_edit = new Data_GgEdit("JYAC_HYT.dbo.T_FkDj",
												"id=" + String.valueOf(xItem.getIid()),
												"zt=-1,shsj='" + f + "',shrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
												, hd, Fk_View_Sh.this,3,0);
										D_edit.start();	
							    }
							 }).create();
							 Ad.show();	
						}
				    	  
				      });
		    // The end-date label, its icon and its row all open the same picker, and all three
		    // share the listener setting.
		    lblDfJsRq.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// 日期控件
					new DatePickerDialog(Fk_View_Sh.this, setting, xyear, xmonth - 1, xday).show();

				}
		    	  
		      });
		    
		    ImgDfJsRq.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// 日期控件
					new DatePickerDialog(Fk_View_Sh.this, setting, xyear, xmonth - 1, xday).show();

				}
		    	  
		      });
		    
		    RelDfJsRq.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// 结束日期控件
					new DatePickerDialog(Fk_View_Sh.this, setting, xyear, xmonth - 1, xday).show();
				}
		    	  
		      });
		    
		    // Ticking a row only records Itmp. The confirm action sits on the negative button and
		    // checks that groups have loaded and that the index is in range before it commits Ifz,
		    // IFzId and the label.
		    lblDfFl.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Ad = new AlertDialog.Builder(Fk_View_Sh.this)
			    	.setTitle("访客分组选择")
			    	.setSingleChoiceItems(strFz, Itmp, new DialogInterface.OnClickListener() 
			    	{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							Itmp = arg1;
						}
						
					}).setPositiveButton("取消" ,null)
			    	.setNegativeButton("确定",new DialogInterface.OnClickListener()
			    	{
			    		@Override
			    		public void onClick(DialogInterface arg0, int arg1) {
			    	   	   // If the group load has not returned yet, strFzId is null and
			    	   	   // confirming does nothing.
			    	   	   if(strFzId == null || Itmp >= strFzId.length) return;
			    	   	   Ifz = Itmp;
			    	   	 
			    	   	   IFzId = Integer.valueOf(strFzId[Ifz]);
			    	   	   lblDfFl.setText(strFz[Ifz]);
			    			       
			    				}
			    		}).create();
    		  Ad.show();		
				}
		    	  
		      });
		    
		    ImgDfFl.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Ad = new AlertDialog.Builder(Fk_View_Sh.this)
			    	.setTitle("访客分类选择")
			    	.setSingleChoiceItems(strFz, Itmp, new DialogInterface.OnClickListener() 
			    	{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							Itmp = arg1;
						}
						
					}).setPositiveButton("取消" ,null)
			    	.setNegativeButton("确定",new DialogInterface.OnClickListener()
			    	{
			    		@Override
			    		public void onClick(DialogInterface arg0, int arg1) {
			    	   	   if(strFzId == null || Itmp >= strFzId.length) return;
			    	   	   Ifz = Itmp;
			    	   	 
			    	   	   IFzId = Integer.valueOf(strFzId[Ifz]);
			    	   	   lblDfFl.setText(strFz[Ifz]);
			    			       
			    				}
			    		}).create();
    		  Ad.show();		
				}
		    	  
		      });
       
       RelDfFl.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Ad = new AlertDialog.Builder(Fk_View_Sh.this)
			    	.setTitle("访客分类选择")
			    	.setSingleChoiceItems(strFz, Itmp, new DialogInterface.OnClickListener() 
			    	{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							Itmp = arg1;
						}
						
					}).setPositiveButton("取消" ,null)
			    	.setNegativeButton("确定",new DialogInterface.OnClickListener()
			    	{
			    		@Override
			    		public void onClick(DialogInterface arg0, int arg1) {
			    	   	   if(strFzId == null || Itmp >= strFzId.length) return;
			    	   	   Ifz = Itmp;
			    	   	 
			    	   	   IFzId = Integer.valueOf(strFzId[Ifz]);
			    	   	   lblDfFl.setText(strFz[Ifz]);
			    			       
			    				}
			    		}).create();
    		  Ad.show();		
				}
		    	  
		      });
       
       imgFh.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			Fk_View_Sh.this.finish();
		}
    	  
      });
       
       //申请通过
       view_pop_msgsucc = View.inflate(this,R.layout.fy_fksh_ok, null);
       // MATCH_PARENT in both directions makes the popup cover the whole window; it is not
       // focusable, so it never takes key focus.
       PopMsgsucc = new PopupWindow(view_pop_msgsucc, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
       PopMsgsucc.setFocusable(false);
       PopMsgsucc.setBackgroundDrawable(new BitmapDrawable());
       
       Pop_msg_lblsuccok = (TextView)view_pop_msgsucc.findViewById(R.id.Fy_FkYy_Ok_lblok);
       
       Pop_msg_lblsuccok.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			PopMsgsucc.dismiss();
			// Result code 2 tells the calling screen that a decision was saved.
			Fk_View_Sh.this.setResult(2);
			Fk_View_Sh.this.finish();
		}
      	  
        });
       
       //获取当日系统日期
       D_systime = new Data_GetSysTime(hd,1,AppData.getstrQm());
	   // Both loads start only after all views, listeners and the popup exist, since the handler
	   // cases they trigger touch those objects.
	   D_systime.start();
	   
	   //获取审核的访客分组
	   D_fkfz  = new  Data_GetFkFz(AppData.getP_MyInfo().get(0).getIGxId(),
				 hd,2,AppData.getIfcace());
		 D_fkfz.start();

  }
	 
	 /**
	  * Returning from the image viewer (request 0) needs no handling beyond the default.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 @Override
		protected void onResume() {
	        super.onResume();

	    };
	    
	  //-----------------选择结束日期------------------
		DatePickerDialog.OnDateSetListener setting = new DatePickerDialog.OnDateSetListener()
	    {

			@Override
			public void onDateSet(DatePicker datePicker, int myyear, int monthOfYear, int dayOfMonth)
			{
				// Month and day are not zero-padded; for example, month index 2 and day 9 give
				// "Y-3-9". This text is sent unchanged as the end date on approval.
				String dayTime = String.valueOf(myyear)
			                 + "-"+ String.valueOf(monthOfYear + 1)
			                 + "-"+ String.valueOf(dayOfMonth);
				
				lblDfJsRq.setText(dayTime);	
			}	
	    };
	 
	    /**
	     * Created in a field initializer on the main thread, so handleMessage runs on the UI
	     * thread and may update views directly.
	     */
	    private Handler hd = new Handler(){
			 public void handleMessage(Message msg){
				
				 Intent it = new Intent();
				 switch(msg.what) 
		    	 {
		    	 	
		    	 	 case 1:
		    	 		 //获取系统时间
		    	 		strSysRq = D_systime.getStrSysTime();
		    	 		String[] strSysRqlist = strSysRq.split(" ");
		    	 		strSysRq  = strSysRqlist[0];
		    	 		strSysRq = strSysRq.replace("/", "-");
		    	 		if(lblDfJsRq.getText().toString().equals(""))
		    	 		{
		    	 			lblDfJsRq.setText(strSysRq);
		    	 		}
		    	 		break;
		    	 		
		    	 	 // Each entry must have the form "id,name" with the id first; for example,
		    	 	 // "7,Staff" puts "7" in strFzId and "Staff" in strFz at the same index.
		    	 	 case 2:
		    	 		// 显示访客分组
		    	 		strFz  = new String[D_fkfz.getArrCs().size()];
		    	 		strFzId = new String[D_fkfz.getArrCs().size()];
		    	 		for(int i=0;i<D_fkfz.getArrCs().size();i++)
		     		  	{
		     		  		String strfzname = D_fkfz.getArrCs().get(i);
		     		  		String[] strfznamelist = strfzname.split(",");
		     		  		strFz[i] = strfznamelist[1];
		     		  		strFzId[i] = strfznamelist[0];
		     		  	}
		    	 		break;
		    	 		
		    	 	// Reached after either the approve or the reject update. The popup is shown
		    	 	// first, then a notice is sent to the applicant id; the notice passes code 0
		    	 	// to hd, which no case handles.
		    	 	case 3:	  
		    	 		//显示拒绝同意界面
		    		    PopMsgsucc.showAtLocation(view_pop_msgsucc, Gravity.CENTER, 0, 0);
		    		    
		    		    if(Ipass == 1)
		    		    {
		    		    	//发送系统消息
		    		    	Data_SysMsg_Add DSysAdd = new Data_SysMsg_Add(xItem.getIsqrId(),"访客审核通知","您所拜访的单位" + "：" + xItem.getstrDwMc() + "，已审核通过，您可以进行拜访！", Fk_View_Sh.this, hd, 0,AppData.getstrQm());
		  	    		    DSysAdd.start();
		    		    }
		    		    else
		    		    {
		    		    	
		    		    	//发送系统消息
		    		    	Data_SysMsg_Add DSysAdd = new Data_SysMsg_Add(xItem.getIsqrId(),"访客审核通知","您所拜访的单位" + "：" + xItem.getstrDwMc() + "，已拒绝您的拜访！", Fk_View_Sh.this, hd, 0,AppData.getstrQm());
		  	    		    DSysAdd.start();
		    		    }
		    	 		break;
		    	 		
				 	// Code 4 is accepted and ignored.
				 	case 4:	  
		    	 		break;
		    	 	 // Code 215 shows a network-failure toast; no retry is attempted.
		    	 	 case 215:		 						 
		 					Toast.makeText(Fk_View_Sh.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
		 					break;
		    	 }
			   
			 }
		 };	
		 
		 /**
		  * 设置状态栏透明
		  */
		  protected void setStatusBarFullTransparent()
		    {
		        // On API 21+ the translucent flag is cleared and the content is laid out under a
		        // transparent status bar, whose colour is applied through
		        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. On API 19 and 20 the translucent flag is used
		        // instead.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
		            Window window = getWindow();
		            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
		            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		            
		            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		            //设置状态栏颜色
		            window.setStatusBarColor(Color.TRANSPARENT);
		            
		        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
		            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		        }
		    }
		  
		  /**
		   * Shows the loading image until the download arrives and the failure image if it fails.
		   * Results are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead
		   * of 4.
		   */
		  private void F_ViewTx(String strImg,ImageView ImgTx)
		  {
			  DisplayImageOptions options;
			  //使用DisplayImageOptions.Builder()创建DisplayImageOptions
			   options = new DisplayImageOptions.Builder()
			    .showImageOnLoading(R.drawable.t_gg_loading7) //加载图片时的图片
			    .showImageOnFail(R.drawable.t_gg_wrong7) //加载失败图片
			       .cacheInMemory(true).cacheOnDisk(true)
			    .bitmapConfig(Bitmap.Config.RGB_565)
			    .build();
			   //使用ImageLoader对图片进行加装！  
			   ImageLoader.getInstance().displayImage(strImg, ImgTx, options); 
		  }
		  
		  
		    /**
		     * Must run after v has been measured, because a width or height of 0 makes
		     * Bitmap.createBitmap throw. v.layout pins the view to its own size at the origin
		     * before it is drawn onto the white canvas.
		     */
		    private Bitmap loadBitmapFromView(View v) {
				int     w   =   v.getWidth();
				int     h   =   v.getHeight();
				    Bitmap bmp =   Bitmap.createBitmap(w,   h,   Bitmap.Config.ARGB_8888);
				    Canvas c   =   new Canvas(bmp);
				    c.drawColor(Color.WHITE);  
					/**   如果不设置canvas画布为白色，则生成透明   */
					v.layout(0,   0,   w,   h);
				    v.draw(c);
				    
				    return bmp;
		  }
		    
		  /**
		   * The same position is sent as both "ipos" and "image_index"; urls2 and urlLocal are
		   * passed as separate extras even when they are the same list.
		   */
		  protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urlLocal) {
				Intent intent = new Intent(Fk_View_Sh.this, ImagePagerActivity.class);
				intent.putExtra("ipos", position);
				intent.putExtra("iopt", 0);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", position);
				intent.putExtra("urldz", urlLocal);
				intent.putExtra("ilx", 0);
				// Request code 0 lands in onActivityResult, which only calls the default
				// implementation.
				Fk_View_Sh.this.startActivityForResult(intent, 0);
		  }
}

/*
 * Lets the signed-in user apply to join an organisation, either as a member of a class or
 * department or as a teacher or leader. onCreate reads the current join states from the launching
 * intent, labels the two tiles, and makes each tile post a message to the shared handler. The
 * handler then builds the matching form: message 2 for members, message 6 for teachers and
 * leaders. The form's pickers start selection screens whose replies arrive in onActivityResult and
 * fill the unit, department and class fields in cascade. On confirm, a background task gets the
 * handler and replies with 3, 5, 100 or 105, while 501 delivers the token fetched at startup.
 */
package com.beltavex.user;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_BjSearch;
import com.obderen.gxpb.Data_GzhTz_JrZz;
import com.obderen.gxpb.Data_LsJr_Add;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.Sel_DwMc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Yd_PbTeam_Add extends Activity {
	
	/**
	 * Application object shared by every step. getP_Bgxms chooses between two label variants,
	 * entry 0 of the user info list supplies the user id and profile values, and getstrQm is
	 * passed to every background task.
	 */
	public MyApplication AppData;			//定义全局变量对象
	
	
	private EditText 	searchInput;	        //检索内容
	private RadioGroup	orderGroup;			    // 身份选择
	private RadioButton	xsRadio,				// 学生单选
						lsRadio,				// 教师单选
						fdyRadio,
						yldRadio;			// 院系/领导单选
	
	/**
	 * These and the other form views are rebound each time the handler inflates a form, so they
	 * always point at the most recently built dialog.
	 */
	private EditText nameInput, xhInput, noInput;	// 姓名,学号输入	
	/**
	 * Pre-filled from the profile in the teacher and leader forms but cleared in the member form,
	 * so a member must always pick a gender.
	 */
	private TextView sexView;		//性别
	/**
	 * The name views are written by onActivityResult, so a picker reply lands in whichever form
	 * was inflated last.
	 */
	private TextView dwNameView;	// 单位名称
	private TextView yxNameView;	// 学院(处室)名称
	private TextView bjNameView;	// 班级(部门)名称
	private View    dialogView;
	
	private TextView bjLabel, mcLabel, yxLabel;

	private ImageView backButton,
					  helpButton;					// 返回按钮
	
	private RelativeLayout xsLayout, lsLayout;
	private TextView xsLabel, lsLabel, titleLabel;
	
	/**
	 * genderDialog is kept in a field so that its own item listener can dismiss it once a choice
	 * is made.
	 */
	private AlertDialog applyDialog, genderDialog;
	

	/**
	 * Set in onCreate from lsState (true whenever lsState >= 0) and checked when the teacher tile
	 * is tapped, to block a second application.
	 */
	private boolean applied = false;	// 是否已申请加入
	/**
	 * Set in onCreate (true when xsState is 0 or 1) and checked when the member tile is tapped.
	 */
	private boolean joined = false;		// 是否已加入班级
	/**
	 * Both values are overwritten in onCreate from the intent extras "xs" and "ls". An intent
	 * without "xs" therefore counts as a pending member join (0), and one without "ls" as no
	 * teacher application (-10).
	 */
	private int 	xsState = 0,		// 加入的状态(0:等待审核 1:加入成功)
					lsState = -10;		// 申请的状态(0:等待审核 大于0:已成为老师)
	
	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * The unit fields are filled together from one picker reply and reset only by a new unit pick.
	 * dwCode stays null until a unit has been picked.
	 */
	private String dwName = "";
	private int dwId = 0,
				dwType = 0,			//单位类型
				dwFlag = 0;			//单位标记
	private String dwCode;
	private int yxId = 0;
	private int bjId = 0;
	private String yxName = "";
	private String bjName = "";
	/**
	 * Stays null until message 501 arrives from tokenTask. It is then passed to the reviewer
	 * notification sent in message 5.
	 */
	private String fwhToken;
		
	private ArrayList<Item_ZzJg> xsItems = new ArrayList<Item_ZzJg>(),
								 lsItems = new ArrayList<Item_ZzJg>(),
								 fdyItems = new ArrayList<Item_ZzJg>();
	
	/**
	 * Selects the form and the submit path: 0 posts message 2 (member form), 1 builds the teacher
	 * form and sends bjId with role 3, and 2 or 3 build the leader form and send yxId with role 2.
	 */
	private int    searchMode;
	/**
	 * The single-choice dialog's index maps straight into this array. Index 0 is always
	 * preselected, whatever the text shown.
	 */
	private String[] genderOptions = new String[]{"男", "女"};
	
	/**
	 * Started at the end of onCreate and reports back with message 501. The handler then reads the
	 * token from this object, not from the message.
	 */
	private Data_GetTzTok tokenTask;
	/**
	 * Replaced on every teacher or leader submit. Each instance is given the handler and reply
	 * code 5.
	 */
	private Data_LsJr_Add joinTask; 
	private Data_BjSearch bjSearchData;
	private Data_ZzJg_XxMc orgInfoData;
	private Data_GgEdit ggEditData;
	
	
	/**
	 * Reads the join states, labels and colours the two tiles, wires all click listeners, and
	 * finally starts the token fetch so its reply can only arrive after the handler is ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.yd_pbteam_add);
		
		AppData 		= (MyApplication)getApplication();

		backButton 		= (ImageView)findViewById(R.id.Yd_PbTeam_Add_ImgFh);				//返回键
		xsLayout 		= (RelativeLayout)findViewById(R.id.relativeLayout2);			//学生部分布局
		lsLayout 		= (RelativeLayout)findViewById(R.id.relativeLayout3);			//教师部分布局
		xsLabel  		= (TextView)findViewById(R.id.Yd_PbTeam_Add_lblXs);				//学生
		lsLabel  		= (TextView)findViewById(R.id.Yd_PbTeam_Add_lblLs);				//老师
		helpButton      = (ImageView)findViewById(R.id.Yd_PbTeam_Add_ImgHelp);			//帮助
		titleLabel 		= (TextView)findViewById(R.id.Yd_PbTeam_Add_lblTitle);			//标题
		
		// The helper sets LAYOUT_STABLE | LAYOUT_FULLSCREEN. On API 23+ the call below replaces
		// that whole flag set, leaving layout-fullscreen plus dark status bar icons.
		setStatusBarFullTransparent();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		}
		
		// 获取班级状态
		Intent intentTmp= this.getIntent();
		xsState = intentTmp.getIntExtra("xs", 0);
		// -10 means no application; 0 means pending; any positive value means approved. Example:
		// ls = 3 takes the approved branch and sets applied.
		lsState = intentTmp.getIntExtra("ls", -10);									//默认等于-10,说明没有申请

		
		// Wherever getP_Bgxms picks between two texts in this screen, both branches here give the
		// same title.
		if (AppData.getP_Bgxms())
			titleLabel.setText("加入跑步组织");
		else
			titleLabel.setText("加入跑步组织");

		// 申请老师状态
		if ( lsState >= 0) {
			if ( lsState == 0 )
				if (AppData.getP_Bgxms())
					lsLabel.setText("已申请高校老师,正在审核!");
				else
					lsLabel.setText("已申请企业领导,正在审核!");
			else {
				if (AppData.getP_Bgxms())
					lsLabel.setText("您已成为高校老师!");
				else
					lsLabel.setText("您已成为企业管理者!");
				
			}
			// This drawable marks a tile as already used, and the one set in the else branch marks
			// it as open. Both tiles follow the same rule.
			lsLayout.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
			applied = true;
		} else {
			if (AppData.getP_Bgxms())
				lsLabel.setText("老师加入学校\\领导加入企业");
			else
				lsLabel.setText("老师加入学校\\领导加入企业");
			applied = false;
			lsLayout.setBackgroundResource(R.drawable.textview_yj_menu_green);
		}
		
		// 加入班级状态
		if ( xsState == 0 || xsState == 1) {
			if ( xsState == 0 )
				xsLabel.setText("已加入,正在等待审核!");
			else
				if (AppData.getP_Bgxms())
					xsLabel.setText("您已加入组织!");
				else
					xsLabel.setText("您已加入组织!");
			xsLayout.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
			joined = true;
		} else {
			if (AppData.getP_Bgxms())
				xsLabel.setText("学生加入班级\\职工加入部门");
			else
				xsLabel.setText("学生加入班级\\职工加入部门");

			xsLayout.setBackgroundResource(R.drawable.textview_yj_menu_green);
			joined = false;
		}
		
		// 帮助
		helpButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://help.example:8801/help/help52.html");
				if (AppData.getP_Bgxms())
					intent.putExtra("title", "加入组织操作手册");
				else
					intent.putExtra("title", "加入组织操作手册");

				intent.setClass(Yd_PbTeam_Add.this, Gg_WebView.class);
            	startActivityForResult(intent,0);
			}
			
		});
		
		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Yd_PbTeam_Add.this.finish();
			}
		});
		
		// 班级申请
		xsLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (joined) {
					if (AppData.getP_Bgxms())
						Toast.makeText(Yd_PbTeam_Add.this, "您已加入班级,无需重复加入,如果需要加入其它班级,请先退出当前班级后,在进行加入!", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(Yd_PbTeam_Add.this, "您已加入部门,无需重复加入,如果需要加入其它部门,请先退出当前部门后,在进行加入!", Toast.LENGTH_LONG).show();
				} else {
					View viewContent = View.inflate(Yd_PbTeam_Add.this, R.layout.gg_searchnr_jrbj,
							null);
					searchInput 	= (EditText)viewContent.findViewById(R.id.Gg_SearChNr_txtNr);
					
					orderGroup 		= (RadioGroup)viewContent.findViewById(R.id.Gg_SearChNr_OrdGp);
					xsRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbXs);
					// Member starts checked and the radio group is hidden, so this path is fixed
					// at mode 0.
					xsRadio.setChecked(true);
					lsRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbLs);
					fdyRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbFdy);
					yldRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbYld);
					
					orderGroup.setVisibility( View.GONE );
					searchInput.setText("");
					
					if (AppData.getP_Bgxms())
						searchInput.setHint("请输入您要加入的班级号\\部门号...");
					else
						searchInput.setHint("请输入您要加入的班级号\\部门号...");
					
					if (AppData.getP_Bgxms()) {
						xsRadio.setText("我是学生（职工）");
						lsRadio.setText("我是老师（部门领导）");
						fdyRadio.setText("我是管理员");
						yldRadio.setText("我是院系领导（企业领导）");
					} else {
						xsRadio.setText("我是学生（职工）");
						lsRadio.setText("我是老师（部门领导）");
						fdyRadio.setText("我是管理员");
						yldRadio.setText("我是院系领导（企业领导）");
					}
					
					searchMode = 0;
					
					if (AppData.getP_Bgxms())
						searchMode = searchMode;
					else
						searchMode = searchMode;
									
					// The form is built in handler case 2. Posting queues that work to run after
					// this click handler returns.
					handler.sendEmptyMessage(2);
				}
			}
		});
		
		// 老师申请
		lsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (applied) {
					if (AppData.getP_Bgxms())
						Toast.makeText(Yd_PbTeam_Add.this, "您已经成为老师（部门领导）,无需重复加入!", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(Yd_PbTeam_Add.this, "您已经成为老师（部门领导）,无需重复加入!", Toast.LENGTH_LONG).show();
					
				} else {
					View viewContent = View.inflate(Yd_PbTeam_Add.this, R.layout.gg_searchnr_jrbj,
							null);
					searchInput 	= (EditText)viewContent.findViewById(R.id.Gg_SearChNr_txtNr);
					
					orderGroup 		= (RadioGroup)viewContent.findViewById(R.id.Gg_SearChNr_OrdGp);
					xsRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbXs);
					lsRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbLs);
					lsRadio.setChecked(true);
					fdyRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbFdy);
					yldRadio 		= (RadioButton)viewContent.findViewById(R.id.Gg_SearChNr_RbYld);
					
					searchInput.setText("");
					if (AppData.getP_Bgxms()) {
						searchInput.setHint("请输入您要加入的班级（部门）号...");

						xsRadio.setText("我是学生（职员）");
						lsRadio.setText("我是老师（部门领导）");
						
						fdyRadio.setText("我是管理员");
						yldRadio.setText("我是院系(企业）领导");
					} else {
						searchInput.setHint("请输入您要加入的班级（部门）号...");

						xsRadio.setText("我是学生（职员）");
						lsRadio.setText("我是老师（部门领导）");
						
						fdyRadio.setText("我是管理员");
						yldRadio.setText("我是院系(企业）领导");
					}
					
					// The member option and the text field are hidden, leaving only the teacher,
					// admin and leader choices.
					xsRadio.setVisibility(View.GONE);
					searchInput.setVisibility(View.GONE);

					// Matches the pre-checked teacher radio, so the form starts in mode 1.
					searchMode = 1;
					
					// Maps the checked radio to searchMode. The submit handlers read searchMode
					// when the user confirms.
					orderGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkId) {
							switch( checkId ) {
								case R.id.Gg_SearChNr_RbXs:
									searchMode = 0;
									searchInput.setText("");
									break;
								case R.id.Gg_SearChNr_RbLs:
									searchMode = 1;
									break;
								case R.id.Gg_SearChNr_RbFdy:
									searchMode = 2;
								case R.id.Gg_SearChNr_RbYld:
									searchMode = 3;
									break;
							}
						}
					});
					
					if (AppData.getP_Bgxms())
						searchMode = searchMode;
					else
						searchMode = searchMode;
										
					// Nothing can change searchMode between setting it to 1 and this switch, so
					// this tap always posts message 6 and gets the teacher form.
					switch ( searchMode ) {
					
						case 0: 
							handler.sendEmptyMessage(2);
							break;
						case 1:
							handler.sendEmptyMessage(6);
							break;
						case 2:
							handler.sendEmptyMessage(6);
							break;
						case 3:
							handler.sendEmptyMessage(6);
							break;
					}
				}
			}
		});
		
		// The token fetch runs in the background and replies with what=501. Until then fwhToken is
		// null.
		tokenTask = new Data_GetTzTok(handler, 501, AppData.getstrQm());
		tokenTask.start();
		
	}
	
	//设置沉浸状态栏
	protected  void  setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			//两个flag要结合使用,表示让应用的主体内容占用系统状态栏的空间
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);

		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	

	//回调函数
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply without data, for example after backing out of a picker, leaves every selection
		// as it was.
		if ( data == null ) return;
		
		switch( data.getIntExtra("Ires", 0)) {
			//选择单位
			case 21:
				String dwmcTmp 	= data.getStringExtra("dwmc");
				// The unit string is read as id,name,flag,code,type. For example "12,A,0,C1,1"
				// gives dwId 12, name A, dwFlag 0, dwCode C1 and dwType 1. Fewer than five fields
				// throws an index exception, and non-numeric id, flag or type throws
				// NumberFormatException.
				String[] arrDw 	= dwmcTmp.split(",");
				dwNameView.setText( arrDw[1] );
				dwName 			= arrDw[1];
				dwId 			= Integer.valueOf( arrDw[0] );
				dwType 			= Integer.valueOf( arrDw[4] );				//获取的是学校还是部门
				dwCode 			= arrDw[3];
				dwFlag 			= Integer.valueOf( arrDw[2] );
				
				// A new unit invalidates the department and class chosen under the old one, so
				// both are cleared and their ids reset to 0.
				yxNameView.setText("");
				yxName 		= "";
				yxId 		= 0;
				
				bjNameView.setText("");
				bjName 		= "";
				bjId 		= 0;
	            break;	
			case 22:
				yxNameView.setText( data.getStringExtra("csmc") );
				yxName 		= data.getStringExtra("csmc");
				// Falls back to 0 when the reply has no id. The class picker then receives "0" as
				// its parent.
				yxId 		= data.getIntExtra("id", 0);
				
				// A new department clears the class, which depends on it.
				bjNameView.setText("");
				bjName 		= "";
				bjId 		= 0;

				break;
			case 23:
				bjNameView.setText( data.getStringExtra("csmc") );
				bjName 		= data.getStringExtra("csmc");
				bjId 		= data.getIntExtra("id", 0);
				break;
		}
	}
	
	//定义windowHandler
	private Handler handler = new Handler() {
		public void handleMessage( Message msg ) {
			Intent i = new Intent();

            switch(msg.what) {
            	case 6: 
					// Mode 1 builds the teacher form with unit, department and class pickers. Any
					// other mode builds the leader form, which has no class picker.
					if (searchMode == 1) {
								
						dialogView = View.inflate(Yd_PbTeam_Add.this, R.layout.yd_ls_add,
										null);
								
						dwNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_txtMc);
					    yxNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_txtYxMc);	
					    bjNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_txtBjMc);	
					    
					    mcLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_lblMc);	
					    yxLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_lblYxMc);	
					    bjLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_lblBjMc);
					    
					    if (AppData.getP_Bgxms()) {	//校园版
					    	mcLabel.setText("学校(企业)名称");
					    	yxLabel.setText("院系(处室)名称");
					    	bjLabel.setText("班级(部门)名称");
					    } else { 
					    	mcLabel.setText("学校(企业)名称");			//学校
					    	yxLabel.setText("学校(企业)名称");
					    	bjLabel.setText("学校(企业)名称");
					    }
						
						nameInput 	= (EditText)dialogView.findViewById(R.id.Yd_Ls_Add_txtName);	
						
						sexView 		= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_txtSex);		
						// Pre-fills the gender from the cached profile, so the empty-gender check
						// passes unless the profile value is blank.
						sexView.setText(AppData.getP_MyInfo().get(0).getStrUserSex());
			
						//点击选择性别
						sexView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								// A new dialog is built on each tap. Choosing an item writes the
								// text and closes the dialog through the genderDialog field.
								genderDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this)
						    	 					.setTitle("性别选择")
						    	 					.setSingleChoiceItems(genderOptions, 0, 
						    	 							new DialogInterface.OnClickListener(){
						    	 						public void onClick(DialogInterface dialog, int which) {
						    	 							sexView.setText(genderOptions[which]);
						    	 							genderDialog.dismiss();			
						    	 						}
						    	 					}).create();
									genderDialog.show();
							}
						});	
						
						//选择单位
						dwNameView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								Intent intent = new Intent();
				        		intent.putExtra("ifh", 21);
				        		intent.putExtra("itype", 1);
				        		intent.putExtra("id", "0");             
				        		if (AppData.getP_Bgxms())
				        			intent.putExtra("title", "学校(企业)选择");	// 校园版
				        		else
				        			intent.putExtra("title", "学校(企业)选择");
				        		
				        		intent.setClass(Yd_PbTeam_Add.this, Sel_DwMc.class);
				        		startActivityForResult(intent,0);											
							}
						});	
						
						//选择学院(处室)
						yxNameView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								
								Intent intent = new Intent();
				        		intent.putExtra("ifh", 22);
				        		intent.putExtra("itype", 2);
				        		intent.putExtra("id", String.valueOf( dwId ));             
				        		if (AppData.getP_Bgxms())
				        			intent.putExtra("title", "学院(处室)选择");	// 校园版
				        		else
				        			intent.putExtra("title", "学院(处室)选择");

				        		intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
				        		startActivityForResult(intent,0);		
							}
						});
						
						//选择班级
						bjNameView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								Intent intent = new Intent();
				        		intent.putExtra("ifh", 23);
				        		intent.putExtra("itype", 3);
				        		intent.putExtra("id", String.valueOf( yxId ));             
				        		if (AppData.getP_Bgxms())
				        			intent.putExtra("title", "班级(部门)选择");	// 校园版
				        		else
				        			intent.putExtra("title", "班级(部门)选择");
				        		
				        		intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
				        		startActivityForResult(intent,0);				
							}
						});
	
						// Confirm checks the name and gender before sending. Returning early only
						// skips the request; the standard dialog button still closes the form, so
						// the user must reopen it.
						applyDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this).setTitle("申请加入")
					   			.setView(dialogView)				   											
								.setPositiveButton("确定",
					 	         		new DialogInterface.OnClickListener() {
					 	         			public void onClick(DialogInterface dialog, int whichButton) {
					 	         				// 判断姓名是否为空
					 	         				if (nameInput.getText().toString().trim().equals("")) {
					 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的姓名不能为空!", Toast.LENGTH_LONG).show();
					 	         					return; 
					 	         				}
					 	         				
					 	         				// 判断性别是否为空
					 	         				if (sexView.getText().toString().trim().equals("")) {
					 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的性别不能为空!", Toast.LENGTH_LONG).show();
					 	         					return; 
					 	         				}
					 	         				
					 	         				// The role code and target id come from searchMode.
					 	         				// Example: mode 1 sends role 3 with bjId, while
					 	         				// modes 2 and 3 send role 2 with yxId. Every path
					 	         				// replies through handler code 5.
					 	         				switch( searchMode ) {
						 	         				case 1:
						 	         					// Arguments in order: unit id, user id narrowed to
						 	         					// int, role, entered name, gender text, a profile
						 	         					// value, two empty strings, target id, handler,
						 	         					// reply code, and getstrQm.
						 	         					joinTask = new Data_LsJr_Add( dwId,				// 单位ID
						 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
						 	         							3,				// 老师
																nameInput.getText().toString(),
																sexView.getText().toString(),
																AppData.getP_MyInfo().get(0).getStrUserDh(),
																"", 
																"", 
																bjId, 
																handler, 
																5, 
																AppData.getstrQm() );
						 	         					joinTask.start();
						 	         					break;
						 	         				case 2:
					 	         						joinTask = new Data_LsJr_Add( dwId,				// 单位ID
					 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
					 	         							2,				// 院领导
															nameInput.getText().toString(),
															sexView.getText().toString(),
															AppData.getP_MyInfo().get(0).getStrUserDh(),
															"", 
															"", 
															yxId, 
															handler, 
															5, 
															AppData.getstrQm() );
					 	         						joinTask.start();	
					 	         						break;
					 	         						
							 	         			case 3:
						 	         					joinTask = new Data_LsJr_Add( dwId,				// 单位ID
						 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
						 	         							2,				// 校级领导
																nameInput.getText().toString(),
																sexView.getText().toString(),
																AppData.getP_MyInfo().get(0).getStrUserDh(),
																"", 
																"", 
																yxId, 
																handler, 
																5, 
																AppData.getstrQm() );
						 	         					joinTask.start();	
							 	         			default:
							 	         				break;
					 	         				}
					 	         				dialog.dismiss();
							 	        	 }
						 	         	}
								).setNegativeButton("取消", null)
								.create();					
			 			
							applyDialog.show();
					} else {
						// 如果是领导
						dialogView = View.inflate(Yd_PbTeam_Add.this, R.layout.yd_ls_add_yld,
								null);
						
						// The leader form's layout uses its own view ids. Only the unit and
						// department views are rebound here.
						dwNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_txtMc);
					    yxNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_txtYxMc);	
	
					    mcLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_lblMc);	
					    yxLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_lblYxMc);	
					    
					    if (AppData.getP_Bgxms()) {
					    	mcLabel.setText("学校(企业)名称");
					    	yxLabel.setText("院系(企业)名称");
					    } else {
					    	mcLabel.setText("学校(企业)名称");
					    	yxLabel.setText("院系(企业)名称");
					    }						
												    
						nameInput 	= (EditText)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_txtName);	
	
						sexView 		= (TextView)dialogView.findViewById(R.id.Yd_Ls_Add_Yld_txtSex);		
						sexView.setText(AppData.getP_MyInfo().get(0).getStrUserSex());	
						
						//点击选择性别
						sexView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								genderDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this)
						    	 					.setTitle("性别选择")
						    	 					.setSingleChoiceItems(genderOptions, 0, 
						    	 							new DialogInterface.OnClickListener(){
						    	 						public void onClick(DialogInterface dialog, int which) {
						    	 							sexView.setText(genderOptions[which]);
						    	 							genderDialog.dismiss();			
						    	 						}
						    	 					}).create();
									genderDialog.show();
							}
						});	
						
						//选择单位
						dwNameView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								Intent intent = new Intent();
				        		intent.putExtra("ifh", 21);
				        		intent.putExtra("itype", 1);
				        		intent.putExtra("id", "0");             
				        		if (AppData.getP_Bgxms())
				        			intent.putExtra("title", "学校(企业)选择");	// 校园版
				        		else
				        			intent.putExtra("title", "学校(企业)选择");
				        		
				        		intent.setClass(Yd_PbTeam_Add.this, Sel_DwMc.class);
				        		startActivityForResult(intent,0);											
							}
						});	
						
						//选择学院(处室)
						yxNameView.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								
								Intent intent = new Intent();
				        		intent.putExtra("ifh", 22);
				        		intent.putExtra("itype", 2);
				        		intent.putExtra("id", String.valueOf( dwId ));             
				        		if (AppData.getP_Bgxms())
				        			intent.putExtra("title", "学院(处室)选择");	// 校园版
				        		else
				        			intent.putExtra("title", "学院(处室)选择");
				        		
				        		intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
				        		startActivityForResult(intent,0);		
							}
						});
	
						applyDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this).setTitle("申请加入")
					   			.setView(dialogView)				   											
								.setPositiveButton("确定",
					 	         		new DialogInterface.OnClickListener() {
					 	         			public void onClick(DialogInterface dialog, int whichButton) {
					 	         				// 判断姓名是否为空
					 	         				if (nameInput.getText().toString().trim().equals("")) {
					 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的姓名不能为空!", Toast.LENGTH_LONG).show();
					 	         					return; 
					 	         				}
					 	         				
					 	         				// 判断性别是否为空
					 	         				if (sexView.getText().toString().trim().equals("")) {
					 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的性别不能为空!", Toast.LENGTH_LONG).show();
					 	         					return; 
					 	         				}
					 	         				
					 	         				// Same role mapping as the teacher form's confirm:
					 	         				// mode 1 sends role 3 with bjId, and modes 2 and 3
					 	         				// send role 2 with yxId.
					 	         				switch( searchMode ) {
						 	         				case 1:
						 	         					joinTask = new Data_LsJr_Add( dwId,				// 单位ID
						 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
						 	         							3,				// 老师
																nameInput.getText().toString(),
																sexView.getText().toString(),
																AppData.getP_MyInfo().get(0).getStrUserDh(),
																"", 
																"", 
																bjId, 
																handler, 
																5, 
																AppData.getstrQm() );
						 	         					joinTask.start();
						 	         					break;
						 	         				case 2:
					 	         						joinTask = new Data_LsJr_Add( dwId,				// 单位ID
					 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
					 	         							2,				// 院领导
															nameInput.getText().toString(),
															sexView.getText().toString(),
															AppData.getP_MyInfo().get(0).getStrUserDh(),
															"", 
															"", 
															yxId, 
															handler, 
															5, 
															AppData.getstrQm() );
					 	         						joinTask.start();	
					 	         						break;
					 	         						
							 	         			case 3:
						 	         					joinTask = new Data_LsJr_Add( dwId,				// 单位ID
						 	         							(int)AppData.getP_MyInfo().get(0).getIUserId(),		// 用户
						 	         							2,				// 校级领导
																nameInput.getText().toString(),
																sexView.getText().toString(),
																AppData.getP_MyInfo().get(0).getStrUserDh(),
																"", 
																"", 
																yxId, 
																handler, 
																5, 
																AppData.getstrQm() );
						 	         					joinTask.start();	
							 	         			default:
							 	         				break;
					 	         				}
					 	         				dialog.dismiss();
							 	        	 }
						 	         	}
								).setNegativeButton("取消", null)
								.create();					
			 			
							applyDialog.show();
					}
           
                    break;
                
            	// Member form. Unlike the other forms, gender starts empty here, so the user must
            	// pick one before confirming.
            	case 2:
            		//如果是学生
            		dialogView = View.inflate(Yd_PbTeam_Add.this, R.layout.yd_bj_add,
							null);
							
					// The picker views and listeners are wired the same way as in the teacher
					// form. The reply codes 21–23 feed the same onActivityResult cases.
					dwNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_txtMc);
				    yxNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_txtYxMc);	
				    bjNameView 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_txtBjMc);	
				    
				    mcLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_lblMc);	
				    yxLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_lblYxMc);	
				    bjLabel 	= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_lblBjMc);
				    
				    if (AppData.getP_Bgxms()) {
				    	mcLabel.setText("学校(企业)名称");
				    	yxLabel.setText("院系(处室)名称");
				    	bjLabel.setText("班级(部门)名称");
				    } else {
				    	mcLabel.setText("学校(企业)名称");
				    	yxLabel.setText("院系(处室)名称");
				    	bjLabel.setText("班级(部门)名称");
				    }
				    
				    //选择单位
					dwNameView.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							Intent intent = new Intent();
			        		intent.putExtra("ifh", 21);
			        		intent.putExtra("itype", 1);
			        		intent.putExtra("id", "0");             
			        		if (AppData.getP_Bgxms())
			        			intent.putExtra("title", "学校(企业)选择");	// 校园版
			        		else
			        			intent.putExtra("title", "学校(企业)选择");
							
			        		intent.setClass(Yd_PbTeam_Add.this, Sel_DwMc.class);
			        		startActivityForResult(intent,0);										
						}
					});
					
					//选择学院(处室)
					yxNameView.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							Intent intent = new Intent();
			        		intent.putExtra("ifh", 22);
			        		intent.putExtra("itype", 2);
			        		intent.putExtra("id", String.valueOf(dwId));             
			        		if (AppData.getP_Bgxms())
			        			intent.putExtra("title", "学院(处室)选择");	// 校园版
			        		else
			        			intent.putExtra("title", "学院(处室)选择");
			        		
			        		intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
			        		startActivityForResult(intent,0);											
						}
					});	
					
					//选择班级
					bjNameView.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							Intent intent = new Intent();
			        		intent.putExtra("ifh", 23);
			        		intent.putExtra("itype", 3);
			        		intent.putExtra("id", String.valueOf(yxId));             
			        		if (AppData.getP_Bgxms())
			        			intent.putExtra("title", "班级(部门)选择");	// 校园版
			        		else
			        			intent.putExtra("title", "班级(部门)选择");
			        		
			        		intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
			        		startActivityForResult(intent,0);											
						}
					});

					nameInput 	= (EditText)dialogView.findViewById(R.id.Yd_Bj_Add_txtName);
					
					xhInput 	= (EditText)dialogView.findViewById(R.id.Yd_Bj_Add_txtXh);	
					
					noInput 	= (EditText)dialogView.findViewById(R.id.Yd_Bj_Add_txtNo);	
					
					sexView 		= (TextView)dialogView.findViewById(R.id.Yd_Bj_Add_txtSex);
					sexView.setText("");
					
					//点击选择性别
					sexView.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							genderDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this)
					    	 					.setTitle("性别选择")
					    	 					.setSingleChoiceItems(genderOptions, 0, 
					    	 							new DialogInterface.OnClickListener(){
					    	 						public void onClick(DialogInterface dialog, int which) {
					    	 							sexView.setText(genderOptions[which]);
					    	 							genderDialog.dismiss();			
					    	 						}
					    	 					}).create();
								genderDialog.show();
						}
					});	
					
					
					// 功能:加入班级
					// 提示输入姓名、性别、学号、所在单位，班级，确定，取消
					
					applyDialog = new AlertDialog.Builder(Yd_PbTeam_Add.this).setTitle("申请加入")
				   			.setView(dialogView)				   											
							.setPositiveButton("确定",
				 	         		new DialogInterface.OnClickListener() {
				 	         			// Checks run in the order unit, department, class, name,
				 	         			// number, gender, and the first empty one stops the
				 	         			// submit. The value in noInput is not checked or sent.
				 	         			public void onClick(DialogInterface dialog, int whichButton) {
				 	         				// 判断单位名称是否为空
				 	         				if (dwNameView.getText().toString().trim().equals("")) {
				 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的高校（企业）名称不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         				
				 	         				// 判断院系名称是否为空
				 	         				if (yxNameView.getText().toString().trim().equals("")) {
				 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的院系（分部）名称不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         				
				 	         				// 判断班级名称是否为空
				 	         				if (bjNameView.getText().toString().trim().equals("")) {
				 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的班级（部门）名称不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         				
				 	         				// 判断姓名是否为空
				 	         				if (nameInput.getText().toString().trim().equals("")) {
				 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的名字不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         				
				 	         				// 判断学号是否为空
				 	         				if (xhInput.getText().toString().trim().equals("")) {
				 	         					if (AppData.getP_Bgxms())
				 	         						Toast.makeText(Yd_PbTeam_Add.this, "您的学号（工号）不能为空!", Toast.LENGTH_LONG).show();
				 	         					else
				 	         						Toast.makeText(Yd_PbTeam_Add.this, "您的学号（工号）不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         				
				 	         				// 判断性别是否为空
				 	         				if (sexView.getText().toString().trim().equals("")) {
				 	         					Toast.makeText(Yd_PbTeam_Add.this, "您的性别不能为空!", Toast.LENGTH_LONG).show();
				 	         					return; 
				 	         				}
				 	         						 	         				
				 	         				// 加入班级(单引号转义后拼入)
				 	         				String strValues =  String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," +
				 	         									String.valueOf(bjId) + "," +
				 	         									"'" + xhInput.getText().toString().replace("'", "''") + "'," +
				 	         									"'" + nameInput.getText().toString().replace("'", "''") + "'," +
				 	         									"'" +	sexView.getText().toString().replace("'", "''") + "'," +
				 	         									"0,getdate()";
				 	         				

					 	         		// Passes the user id, two fixed strings, the value list,
					 	         		// the handler, reply code 3, and the values 99, 0 and
					 	         		// getstrQm. Message 3 is where the member flow completes.
					 	         		new Data_GgInsert( (int)AppData.getP_MyInfo().get(0).getIUserId(),
					 	         										"184741c22c4dc2cf8168635d5fc4a87bbaeb3eedf0fbe2c9c60a2a7ce9d3fa9c41ae3fa75e1a0bcbc499c293125b29ba9b8472aa752c64b1149bf55c4420778e",
					 	         										strValues,
					 	         										"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",
					 	         										handler,
					 	         										3,
					 	         										99,
					 	         										0,
					 	         										AppData.getstrQm()).start();
								        
				 	         			// 保存性别信息
				 	         			AppData.P_MyInfo.get(0).setStrUserSex(sexView.getText().toString());
								        
				 	         			dialog.dismiss();
						 	         			
						 	        	 }
					 	         	}
							).setNegativeButton("取消", null)
							.create();					
		 			
						applyDialog.show();
					break;

            	// Member submit reply: sends the user an in-app notice that the request is
            	// awaiting review, returns result 255 and closes the screen.
            	case 3:
					Date curDate = new Date( );
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = df.format(curDate);
					strDate.replace("/", "-");	
				
					if (AppData.getP_Bgxms() == true ) {
						
						// Both branches send the same notice with the user id, title, body, this
						// activity, the handler, and 0.
						new Data_SysMsg_Add(
								(int)AppData.getP_MyInfo().get(0).getIUserId(),			// 用户id
								"您已申请加入班级（部门）",		// 标题
								"您已申请加入班级（部门）,请等待审核通过!",				// 内容
								Yd_PbTeam_Add.this,
								handler,
								0,
								AppData.getstrQm()
								).start();	
					} else {
						new Data_SysMsg_Add(
								(int)AppData.getP_MyInfo().get(0).getIUserId(),			// 用户id
								"您已申请加入班级（部门）",		// 标题
								"您已申请加入班级（部门）,请等待审核通过!",				// 内容
								Yd_PbTeam_Add.this,
								handler,
								0,
								AppData.getstrQm()
								).start();							
					}
					
					// 255 is the result this screen returns after either submit path finishes,
					// whether through message 3 or message 5.
					setResult(255);
					Toast.makeText(Yd_PbTeam_Add.this, "您已经加入完成，请等待审核，五分钟后重新登录!", Toast.LENGTH_LONG).show();
					finish();
					break;
				
            	// Teacher or leader submit reply: may notify reviewers, shows the server's text
            	// from msg.obj, returns 255 and closes.
            	case 5:
            		Date curDate0 = new Date( );
            		SimpleDateFormat df0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            		String strDateTmp = df0.format(curDate0);
            		strDateTmp.replace("/", "-");	
				
            		// 单位类型为1且有单位编码时发送审核通知
            		if (dwType == 1 && !dwCode.equals("")) {
            			// dwFlag comes from the third field of the unit reply: 0 selects the
            			// teacher wording, and any other value selects the leader wording.
            			if (dwFlag == 0) {// 老师报名	             			  
		             		// Arguments: heading, applicant name, current timestamp, the text
		             		// "加入：" followed by department/class names, the unit code, and the
		             		// token. The token is null if 501 has not arrived yet.
		             		new Data_GzhTz_JrZz( "有新的老师加入需要审核",
        						 nameInput.getText().toString(),
        						 strDateTmp,
        						 "加入：" + yxNameView.getText().toString() + "/" + bjNameView.getText().toString(),
        						 dwCode,
        						 fwhToken).start();
            			} else {// 领导报名
                 		new Data_GzhTz_JrZz( "有新的领导加入需要审核",
            						 nameInput.getText().toString(),
            						 strDateTmp,
            						 "加入：" + yxNameView.getText().toString() + "/" + bjNameView.getText().toString(),
            						 dwCode,
            						 fwhToken).start();
					
	                 }
	           }
				
				// Requires the reply to carry an object in msg.obj; its text is shown to the user
				// as the outcome.
				Toast.makeText(Yd_PbTeam_Add.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				
				setResult(255);
				finish();						
				break;
            // Codes 100 and 105 only show a toast and leave the screen and the entered selections
            // in place.
            case 100:
            	Toast.makeText(Yd_PbTeam_Add.this, "班级（部门）未找到,请确认班级（部门）编码是否正确!", Toast.LENGTH_LONG).show();
            	break;
            case 105:	// 加入出错
            	Toast.makeText(Yd_PbTeam_Add.this, "加入组织失败!", Toast.LENGTH_LONG).show();
            	break;
            case 501:
            	// Reads the token from the task object once it reports completion. Later
            	// notifications in message 5 use this value.
            	fwhToken = tokenTask.getstrFwhTok();
            	break;
            	
			}
        }
    };
    
}

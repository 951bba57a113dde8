/*
 * This screen lets a signed-in user apply to join a class or department. The user picks a school
 * or company, then a college or office, then a class, each through a picker activity whose result
 * returns through onActivityResult, and fills in name, student or staff number, sex and birth
 * date. On submit, once every field is non-empty, it encrypts a row built from the user id, the
 * chosen class id and the form text and starts an insert task, then an edit task that writes sex
 * and birth date to the user record. Background tasks report through messageHandler by message
 * code. Choosing a higher level clears the lower ones.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.Sel_DwMc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Yd_PbTeam_AddBj extends Activity {
    public MyApplication AppData;
    
    /**
     * Started at the end of onCreate; its token is read only when message code 501 reaches
     * messageHandler.
     */
    private Data_GetTzTok tokenTask;
    
    /**
     * Comes from the "xs" extra of the launching intent, and is 0 when the extra is absent.
     */
    private int xsType=0;

    private ImageView backButton;
    private TextView submitButton;
    
    /**
     * Built once in onCreate and shown from message code 3; its OK button closes the screen with
     * result 0x00ff (255).
     */
    private PopupWindow successPopup;
    private TextView popupTitle;
    private TextView popupOkButton;
    private ImageView popupImage;
    
    private TextView unitNameView;
    private TextView collegeNameView;
    private TextView classNameView;
    private TextView unitLabelView;
    private TextView collegeLabelView;
    private TextView classLabelView;
    
    private EditText nameInput;
    private EditText studentNoInput;
    private TextView sexView;
    private TextView birthDateView;
    private TextView hintViewA;
    private TextView hintViewB;

    private TextView reservedTextOne;
    private TextView reservedTextTwo;
    private TextView reservedTextThree;
    private TextView reservedTextFour;
    private TableRow unusedRow;

    private Data_ZzJg_XxMc schoolNameTask;

    /**
     * Encrypts the row values and the edit condition and assignment before they are handed to the
     * tasks.
     */
    private SecretUtil secretUtil=new SecretUtil();
    private boolean pendingFlag=false;
    private boolean enabledFlag=false;

    /**
     * The selection fields below form a cascade, and an id of 0 means nothing is chosen at that
     * level. A new unit resets college and class, and a new college resets class.
     */
    private String selectedUnitName="";
    private int selectedUnitId=0;
    private String selectedCollegeName="";
    private int selectedCollegeId=0;
    private String selectedClassName="";
    private int selectedClassId=0;
    private ArrayList<Item_ZzJg> unitList=new ArrayList<Item_ZzJg>();
    private ArrayList<Item_ZzJg> collegeList=new ArrayList<Item_ZzJg>();
    private ArrayList<Item_ZzJg> classList=new ArrayList<Item_ZzJg>();
    /**
     * The index the sex dialog reports as which is used directly as an index into this array.
     */
    private String[] sexOptions={"男","女"};
    private AlertDialog sexDialog;
    private AlertDialog spareDialog;

    private View popupView;
    /**
     * Null until message 501 arrives.
     */
    private String fwhToken;
    /**
     * These three unit fields are set only by result case 21 and are not cleared by the lower
     * levels.
     */
    private int selectedUnitType=0;
    private int selectedUnitLevel=0;
    private String selectedUnitCode;
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent!=null)
		{
		    switch (intent.getIntExtra("Ires", 0))
		    {
		        // "dwmc" is read as comma-separated parts: 0 is the id, 1 the name, 2 the level, 3
		        // the code and 4 the type. For example, "12,Name,1,AB,2" gives id 12, level 1,
		        // code AB and type 2. Fewer than five parts throws ArrayIndexOutOfBoundsException,
		        // and a non-numeric part at 0, 2 or 4 throws NumberFormatException.
		        case 21:
		    	    //选中学校（企业），清空院系和班级
		        	String[] dwmc1=intent.getStringExtra("dwmc").split(",");
		        	unitNameView.setText(dwmc1[1]);
		        	selectedUnitName=dwmc1[1];
		        	selectedUnitId=Integer.valueOf(dwmc1[0]);
		        	selectedUnitType=Integer.valueOf(dwmc1[4]);
                    selectedUnitCode=dwmc1[3];
		        	selectedUnitLevel=Integer.valueOf(dwmc1[2]);
                    
		        	// College and class are reset so that a choice made under the previous unit
		        	// cannot be submitted with the new one.
		        	collegeNameView.setText("");
	                selectedCollegeName="";
	                selectedCollegeId=0;
	                classNameView.setText("");
	                selectedClassName="";
	                selectedClassId=0;
		        	break;
		    	// Reads the name from "csmc" and the id from "id", which defaults to 0. The class
		    	// is cleared because it belonged to the previous college.
		    	case 22:
		    		collegeNameView.setText(intent.getStringExtra("csmc"));
		    		selectedCollegeName=intent.getStringExtra("csmc");
                    selectedCollegeId=intent.getIntExtra("id", 0);
                    classNameView.setText("");
                    selectedClassName="";
                    selectedClassId=0;
		    		break;
		    	// The lowest level, so nothing below it needs clearing. selectedClassId is what
		    	// submit sends.
		    	case 23:
		    		classNameView.setText(intent.getStringExtra("csmc"));
		    		selectedClassName=intent.getStringExtra("csmc");
                    selectedClassId=intent.getIntExtra("id", 0);
		    		break;
		    }
		}
	}
    
    /**
     * monthOfYear is 0-based, hence the +1, and no zero padding is added. For example, year 2001,
     * monthOfYear 2 and day 5 give "2001-3-5".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            StringBuilder tempDate = new StringBuilder();
            tempDate.append(String.valueOf(year)).append("-").append(String.valueOf(monthOfYear+1))
                    .append("-").append(String.valueOf(dayOfMonth));
            birthDateView.setText(tempDate.toString());
        }

    };
    
    private Data_GgEdit editTask;
    
    /**
     * Created as a field initializer, so it binds to the looper of the thread building the
     * activity, the UI thread, and its branches can touch views.
     */
    private Handler messageHandler=new Handler()
    {
    	 public void handleMessage(Message msg)
         {
    		Intent intent_msg=new Intent();
    		int msgWhat=msg.what;
         	switch(msgWhat)
         	{
	        	// Code 3 is the one handed to the insert task at submit. This branch posts a
	        	// system message to the user and then shows the full-screen popup.
	        	case 3:
	        		Date curDate =new Date(System.currentTimeMillis());
            		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        		    String tempDate=formatter.format(curDate).replace("/", "-");
        		    
	    			// This task gets the same handler with code 0, which matches no case here, so
	    			// any message it sends back is ignored.
	    			Data_SysMsg_Add tskSysMsg=new Data_SysMsg_Add((int)AppData.getP_MyInfo().get(0).getIUserId(),
                			"您已申请加入班级（部门）",
                			"您已申请加入班级（部门）,请等待审核通过!",
                			Yd_PbTeam_AddBj.this,messageHandler,0,AppData.getstrQm());
            		tskSysMsg.start();    
                    
                    popupImage.setImageResource(R.drawable.t_pxtp_1);
                    popupTitle.setText("您已加入班级（部门），正在审核中，请5分钟后重新登录位动酷跑。");
                    // The popup is MATCH_PARENT in both directions, so at Gravity.TOP with zero
                    // offsets it covers the window.
                    successPopup.showAtLocation(popupView, Gravity.TOP, 0, 0);
	    			break;
	    		case 501:
	    			fwhToken=tokenTask.getstrFwhTok();
	    			break;
	    		// Shows the failure toast and leaves the form as it is, so the user can submit
	    		// again.
	    		case 105:
	        	     Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"加入组织失败!",Toast.LENGTH_LONG);
	        	     toast.show();
	    			break;
              }
         }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_bj_add1);
        AppData=(MyApplication)getApplication();
        backButton=(ImageView)findViewById(R.id.Yd_Bj_Add_ImgFh);
        submitButton=(TextView)findViewById(R.id.Yd_Bj_Add_lblOk);
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on API 23+ this drops the
        // LAYOUT_STABLE flag set just above, keeps LAYOUT_FULLSCREEN and adds dark status bar
        // icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
        xsType=getIntent().getIntExtra("xs", 0);
        unitNameView=(TextView)findViewById(R.id.Yd_Bj_Add_txtMc);
        collegeNameView=(TextView)findViewById(R.id.Yd_Bj_Add_txtYxMc);
        classNameView=(TextView)findViewById(R.id.Yd_Bj_Add_txtBjMc);
        unitLabelView=(TextView)findViewById(R.id.Yd_Bj_Add_lblMc);
        collegeLabelView=(TextView)findViewById(R.id.Yd_Bj_Add_lblYxMc);
        classLabelView=(TextView)findViewById(R.id.Yd_Bj_Add_lblBjMc);

        birthDateView=(TextView)findViewById(R.id.Yd_Bj_Add_txtNo);
        // Today's date is captured once here as the picker's starting date; the values are final
        // so the click listener can use them.
        Calendar cal = Calendar.getInstance(Locale.CHINA); // 获得当前日期  
        final int year = cal.get(Calendar.YEAR); // 获取当前年份  
        final int month = cal.get(Calendar.MONTH);// 获取当前月份  
        final int day = cal.get(Calendar.DAY_OF_MONTH);// 获取日
        birthDateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Yd_PbTeam_AddBj.this, dateSetListener, year, month, day).show();
            }
        });

        // The "ifh" value 21 matches case 21 in onActivityResult. An id of "0" asks for the top
        // level, which has no parent.
        unitNameView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("ifh", 21);
                intent.putExtra("itype", 1);
                intent.putExtra("id", "0");
                if(AppData.getP_Bgxms())
                {
                	intent.putExtra("title", "学校(企业)选择");
                }
                else
                {
                	intent.putExtra("title", "学校(企业)选择");
                }
                intent.setClass(Yd_PbTeam_AddBj.this, Sel_DwMc.class);
                startActivityForResult(intent, 0);
            }
        });
        // Passes the chosen unit id as a string, or "0" if no unit is chosen yet.
        collegeNameView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("ifh", 22);
                intent.putExtra("itype", 2);
                intent.putExtra("id", String.valueOf(selectedUnitId));
                if(AppData.getP_Bgxms())
                {
                	intent.putExtra("title", "学院(处室)选择");
                }
                else
                {
                	intent.putExtra("title", "学院(处室)选择");
                }
                intent.setClass(Yd_PbTeam_AddBj.this, Sel_PbYd.class);
                startActivityForResult(intent, 0);
            }
        });
        // Passes the chosen college id as a string, or "0" if no college is chosen yet.
        classNameView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("ifh", 23);
                intent.putExtra("itype", 3);
                intent.putExtra("id", String.valueOf(selectedCollegeId));
                if(AppData.getP_Bgxms())
                {
                	intent.putExtra("title", "班级(部门)选择");
                }
                else
                {
                	intent.putExtra("title", "班级(部门)选择");
                }
                intent.setClass(Yd_PbTeam_AddBj.this, Sel_PbYd.class);
                startActivityForResult(intent, 0);
            }
        });

        nameInput=(EditText)findViewById(R.id.Yd_Bj_Add_txtName);
        studentNoInput=(EditText)findViewById(R.id.Yd_Bj_Add_txtXh);
        sexView=(TextView)findViewById(R.id.Yd_Bj_Add_txtSex);
        sexView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog preselects item 0, but sexView changes only when an item is tapped,
                // so closing the dialog otherwise leaves the field empty or as it was.
                sexDialog = new AlertDialog.Builder(Yd_PbTeam_AddBj.this)
                        .setTitle("性别选择")
                        .setSingleChoiceItems(sexOptions, 0,

                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    	sexView.setText(sexOptions[which]);
                                        sexDialog.dismiss();
                                    }

                                }).create();
                sexDialog.show();
            }
        });
        
        // The checks run in form order, and only the first empty field gets a toast. Nothing is
        // sent until all seven fields are filled.
        submitButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	if(unitNameView.getText().toString().trim().equals("")){
                    Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的高校（企业）名称不能为空!",Toast.LENGTH_LONG);
                    toast.show();
            	}else if(collegeNameView.getText().toString().trim().equals("")){
            	         Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的院系（分部）名称不能为空!",Toast.LENGTH_LONG);
            	         toast.show();
                }else if(classNameView.getText().toString().trim().equals("")){
                         Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的班级（部门）名称不能为空!",Toast.LENGTH_LONG);
                         toast.show();
                }else if(nameInput.getText().toString().trim().equals("")){
                		Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的名字不能为空!",Toast.LENGTH_LONG);
                        toast.show();
                }else if(studentNoInput.getText().toString().trim().equals("")){
                		if(AppData.getP_Bgxms())
                		{
                			Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的学号（工号）不能为空!",Toast.LENGTH_LONG);
                			toast.show();
                		}
                		else
                		{
                			Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的学号（工号）不能为空!",Toast.LENGTH_LONG);
                			toast.show();
                		}
                }else if(sexView.getText().toString().trim().equals("")){
                		Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的性别不能为空!",Toast.LENGTH_LONG);
                        toast.show();
                }else if(birthDateView.getText().toString().trim().equals("")){
                		Toast toast=Toast.makeText(Yd_PbTeam_AddBj.this,"您的出生年月不能为空!",Toast.LENGTH_LONG);
                        toast.show();
                }else{
                	
            	// The plain row looks like this: user 7, class 15, number A01, name Li and sex 男
            	// give "7,15,'A01','Li','男',0,getdate()", which is then encrypted. Only the number
            	// and name pass through escapeSql.
            	String queryString=secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+String.valueOf(selectedClassId)+",'"
                    	+escapeSql(studentNoInput.getText().toString())+"','"
                    +escapeSql(nameInput.getText().toString())
                    +"','"
                    +sexView.getText().toString()
                    +"',0,getdate()");
            	
         	    // Passes the user id, two fixed hex strings, the encrypted row, the handler with
         	    // code 3, then 99, 0 and the signature from AppData.
         	    Data_GgInsert tskInsert=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
         	    		"184741c22c4dc2cf8168635d5fc4a87bbaeb3eedf0fbe2c9c60a2a7ce9d3fa9c41ae3fa75e1a0bcbc499c293125b29ba9b8472aa752c64b1149bf55c4420778e",
            			queryString,
            			"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",
            			messageHandler,3,99,0,AppData.getstrQm());
                tskInsert.start();   
                
                // Started right after the insert without waiting for its result. The encrypted
                // condition "and userid=<id>" selects the user row, and the assignment sets userxb
                // and usercsny from the form.
                editTask = new Data_GgEdit(
                		"43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d" ,
						        secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
								secretUtil.encrypt("userxb='"+sexView.getText().toString()+"',usercsny='"+birthDateView.getText().toString()+"'"),
								messageHandler,
						        Yd_PbTeam_AddBj.this,
						        0,0,AppData.getstrQm(),0);
						editTask.start();
             
						         //同步本地用户信息
						      AppData.P_MyInfo.get(0).setStrUserSex(sexView.getText().toString());
            }
            }
        });
        
        backButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Inflated once and reused. It is not focusable, so the activity window keeps input focus
        // while it shows.
        popupView=View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
    	successPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	successPopup.setFocusable(false);
    	// 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
    	successPopup.setBackgroundDrawable(new BitmapDrawable());
    	popupTitle=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
    	popupOkButton=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
    	popupImage=(ImageView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
    	// The same picture and text are set again in case 3 right before the popup is shown.
    	popupImage.setImageResource(R.drawable.t_pxtp_1);
		popupTitle.setText("您已加入班级（部门），正在审核中，请5分钟后重新登录位动酷跑。");
		
		popupOkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				successPopup.dismiss();
				// Dismissing before finish keeps the popup from outliving its window. 0x00ff tells
				// the caller the application went through.
				setResult(0x00ff);
				finish();
			}
		});
		
    	// Fetched at creation so the token is ready early. The result arrives as message 501.
    	tokenTask=new Data_GetTzTok(messageHandler,501,AppData.getstrQm());
        tokenTask.start();
    }
    
    
    /**
     * On API 21+ it clears the translucent flag, lets the window draw the bar background, makes it
     * transparent and lays content out beneath it. On API 19–20 it only sets the translucent flag,
     * and below that it does nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
    // 转义单引号，避免输入内容破坏SQL语句
    private static String escapeSql(String text) {
        // Doubles each single quote, so O'Neil becomes O''Neil and the quote cannot end the quoted
        // value it sits in.
        return text.replace("'", "''");
    }
    
}

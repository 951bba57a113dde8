/*
 * Books an appointment for the item passed in the launching Intent under the key "item". It picks
 * the handling mode, fills in the cutoff date, checks the user's coin balance and booking limits,
 * and asks for confirmation in a popup. It then submits the booking and charges the coins. Each
 * server call runs on a background Data_* worker that reports back through mHandler by message
 * code: 1 for the server time, 3 for the booking counts, 2 when the insert succeeds and 99 when it
 * fails. The order is strict: message 1 must arrive before confirming is allowed, and message 3
 * must arrive before the popup appears. isKeep and isTimeOut are the shared flags that gate the
 * confirm button.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_ShGgInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime2;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

public class GgYy_Add extends Activity
{
	private SecretUtil secretUtil=new SecretUtil ();
    public MyApplication AppData;
    private ImageView GgXx_WyYy_ImgFh; //返回按钮
    private TextView GgXx_WyYy_btnOk; //提交按钮
    private EditText GgXx_WyYy_txtTel;//手机号码的编辑框
    private ImageView GgXx_WyYy_ImgBlFs;//办理方式
    private TextView GgXx_WyYy_lblBlFs;//办理选中
    /**
     * Index 0 is 到店办理 and index 1 is 上门办理. current_dz indexes this array, and its value is also
     * sent to the server as the mode.
     */
    private String []dz=new String[]{"到店办理","上门办理"};
    private int current_dz=0;
    private TextView GgXx_WyYy_lblJzRq;//预约日期
    private TableRow tableRow1;//办理的方式
    private TextView GgXx_WyYy_lblWdbSl;//需要支付的位动币
    private Item_ShGgInfo Iitem;
    private AlertDialog alertDialog2; //模式选择
    private TextView Gg_Pop_MsgBox_Info_lblMsg;//信息框信息
    private TextView Gg_Pop_MsgBox_Info_lblTitle;//信息框标题
    private TextView Gg_Pop_MsgBox_Info_lblOk;//信息框确定安妮
    private TextView Gg_Pop_MsgBox_Info_lblQx;//信息框取消按妞
    private PopupWindow pop;//信息框
    private View popupWindow_view;
    private String strYyNo="";
    private Context context;
    /**
     * Set while an insert is in flight so repeated taps on confirm do not submit twice. Messages 2
     * and 99 clear it.
     */
    private boolean isKeep=false;
    /**
     * Starts true, so the confirm button is refused until message 1 arrives with a non-negative
     * day count.
     */
    private boolean isTimeOut=true;
    private Data_GetSysTime2 GetSysTime2;
    private Data_GetMyGgYySl GetMyYySl;
    /**
     * The cutoff date included in the submitted booking. It stays empty until message 1 fills it.
     */
    private String sjJzRq="";
    
 // 获取某个view下对应的所有NumberPicker类型的子view的列表
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Walks the direct children and collects NumberPickers. When a nested LinearLayout yields
        // any pickers, that nested list is returned at once, and pickers already collected at this
        // level are dropped.
        List<NumberPicker> npList = new ArrayList<>();
       
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
        
    private void setPickerLayout(NumberPicker picker) {
        // Each picker gets a fixed width of 80 and a horizontal margin of 10 on each side; the
        // height is left to wrap its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                80, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(layoutParams);
    }
    
    private void setNumberPickerLayout(FrameLayout datePicker) {
        List<NumberPicker> npList = findNumberPicker(datePicker);
        for (NumberPicker item : npList) {
            setPickerLayout(item);
        }
    }

    // SQL文本中的单引号转义
    private static String escapeSql(String value) {
        // Doubles every single quote, so O'Neil becomes O''Neil. This keeps free text from ending
        // a quoted value in the list built at confirm time.
        return value == null ? null : value.replace("'", "''");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载界面
		setContentView(R.layout.ggxx_wyyy);
		
		AppData= (MyApplication)this.getApplication();
		context=this;
		
		  setStatusBarFullTransparent();
		  // setSystemUiVisibility replaces the flags set just above, so on M and later
		  // LAYOUT_STABLE is dropped and the light status bar flag is added.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
               decorView.setSystemUiVisibility(option);
        }
		  this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 实例化控件
	    GgXx_WyYy_ImgFh=(ImageView) this.findViewById(R.id.GgXx_WyYy_ImgFh);
	    GgXx_WyYy_btnOk=(TextView) this.findViewById(R.id.GgXx_WyYy_btnOk);    
	    GgXx_WyYy_txtTel=(EditText) this.findViewById(R.id.GgXx_WyYy_txtTel);
	    GgXx_WyYy_lblBlFs=(TextView) this.findViewById(R.id.GgXx_WyYy_lblBlFs);
	    GgXx_WyYy_lblJzRq=(TextView) this.findViewById(R.id.GgXx_WyYy_lblJzRq);
	    GgXx_WyYy_lblWdbSl=(TextView) this.findViewById(R.id.GgXx_WyYy_lblWdbSl);
	    tableRow1=(TableRow) this.findViewById(R.id.tableRow1);
	    GgXx_WyYy_ImgBlFs=(ImageView) this.findViewById(R.id.GgXx_WyYy_ImgBlFs);
	    
	    // Iyyfs values 2 and 3 let the user choose the mode. Otherwise 0 fixes mode 0, and any
	    // other value fixes mode 1.
	    Iitem=(Item_ShGgInfo) this.getIntent().getSerializableExtra("item");
	   //显示选择，如果返回的是2或3，则是选择的办理方式
	    if(Iitem.getIyyfs() == 2 || Iitem.getIyyfs()==3){
	    	//显示办理方式
	    	GgXx_WyYy_ImgBlFs.setVisibility(View.VISIBLE);
	    }else
	    {
	    	GgXx_WyYy_ImgBlFs.setVisibility(View.GONE);
	    	if (Iitem.getIyyfs()==0) {
	    		current_dz=0;
			}else
			{
				current_dz=1;
			}
	    }
	    // Row tableRow1 is shown only for mode 1; mode 0 hides it. The dialog below applies the
	    // same rule.
	    GgXx_WyYy_lblBlFs.setText(dz[current_dz]);
	    if(current_dz==0)
	    {
	    	tableRow1.setVisibility(View.GONE);	
	    }
	    else
	    {
	    	tableRow1.setVisibility(View.VISIBLE);
	    }
	    GgXx_WyYy_lblWdbSl.setText(String.valueOf(Iitem.getIyysxwdb()));
	    GgXx_WyYy_txtTel.setText(AppData.getP_MyInfo().get(0).getstrUserDlZh());
	    // finish() only schedules the close. The rest of onCreate still runs, including starting
	    // the time query.
	    if(Iitem.getIid()==0)
		{
			finish();
		}
	    
	    GgXx_WyYy_ImgBlFs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				// The dialog always opens with index 0 checked. A tap stores the chosen index,
				// updates the label and row, and closes the dialog.
				alertDialog2 = new AlertDialog.Builder(GgYy_Add.this)
				.setTitle("选择办理方式")
				.setSingleChoiceItems(dz, 0, 
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							//保存办理方式
							current_dz=which;
							GgXx_WyYy_lblBlFs.setText(dz[current_dz]);
							if(current_dz==0)
					    {
					    	tableRow1.setVisibility(View.GONE);	
					    }
					    else
					    {
					    	tableRow1.setVisibility(View.VISIBLE);
					    }
							//关闭此窗
							alertDialog2.dismiss();
						}
					}
				)
				.create();	
				alertDialog2.show();
			}
		});
	    
        GgXx_WyYy_ImgFh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				//关闭
				finish();
			}
		});
        
        //确定
        GgXx_WyYy_btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			//判断位动币是否够
				if(AppData.getP_MyInfo().get(0).getIwdbSl()<Iitem.getIyysxwdb()) {
					// Quick local check against the cached balance. Message 3 checks again with
					// the balance just returned by the server.
					Toast.makeText(context,"此预约需要"+String.valueOf(Iitem.getIyysxwdb())+"个位动币，您的剩余位动币不足，无法预约！", Toast.LENGTH_LONG).show();
					return;
				}
				
				//检查该项目的预约数量是否大于，最大预约数量
				GetMyYySl= new Data_GetMyGgYySl(Iitem.getIid(), (int)AppData.getP_MyInfo().get(0).getIUserId(), Iitem.getIspid(), mHandler, 3, AppData.getstrQm());
				// Only starts the count query; the result arrives as message 3, which decides
				// whether the confirmation popup opens.
				GetMyYySl.start();
				return;
			}
		});
        
        //加载提示信息窗口
        popupWindow_view = View.inflate(this, R.layout.gg_pop_msgbox_info, null);	
		/*创建popupWindow,PopupWindow(contentView,width, height, focusable);*/
        pop=new PopupWindow(popupWindow_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
        //设置不可获取焦点
        pop.setFocusable(false);
        //设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        
        Gg_Pop_MsgBox_Info_lblMsg= (TextView) popupWindow_view.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg); 
        Gg_Pop_MsgBox_Info_lblTitle= (TextView) popupWindow_view.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        Gg_Pop_MsgBox_Info_lblTitle.setText(""); 
        Gg_Pop_MsgBox_Info_lblOk= (TextView) popupWindow_view.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        Gg_Pop_MsgBox_Info_lblOk.setText("现在预约");
        Gg_Pop_MsgBox_Info_lblQx= (TextView) popupWindow_view.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        Gg_Pop_MsgBox_Info_lblQx.setText("我在想想"); 
        Gg_Pop_MsgBox_Info_lblTitle.setText("预约提示");
        // The text is fixed once here, using the cost already shown in GgXx_WyYy_lblWdbSl.
        Gg_Pop_MsgBox_Info_lblMsg.setText("预约完成后，在预约办理时，需要向商家提供预约码（预约后自动生成）进行预约办理。预约后的信息可在我的预约中进行查阅。在预约取消或作废时，预约所消耗的"+GgXx_WyYy_lblWdbSl.getText().toString()+"个位动币将不退还，您确定要预约吗？");
        //确定
        Gg_Pop_MsgBox_Info_lblOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocks the booking until message 1 has confirmed the cutoff is not past, and
				// also when it reported a negative day count.
				if(isTimeOut)
				{
					Toast.makeText(context,"该项目已超过预约截止时间，无法预约！", Toast.LENGTH_LONG).show();
					return;
				}
				if(isKeep)
				{
					return;
				}
				isKeep=true;
				String telx="";
				// Mode 0 uses the account login name as the phone number; mode 1 uses whatever was
				// typed in the phone field.
				if(current_dz==0)
				{//自己的电话号码
					telx=AppData.getP_MyInfo().get(0).getstrUserDlZh();
				}
				else
				{
					telx=GgXx_WyYy_txtTel.getText().toString();
				}
				// Random 9-digit code from 100000000 to 999999999. For example, a random value of
				// 0.5 gives (4.5+1)*100000000 = 550000000.
				strYyNo= String.valueOf((int) ((Math.random() * 9 + 1) * 100000000));
					
				// Builds one comma-separated value list in a fixed order, with text values quoted
				// and escaped and the literal text getdate() in two positions. The list is
				// encrypted and handed to Data_GgInsert, which is given codes 2 and 99, matching
				// the success and failure branches of mHandler.
				String userid_uid = secretUtil.encrypt(Iitem.getIid()+",'"+escapeSql(AppData.getP_MyInfo().get(0).getStrUserName())
						+"',"+AppData.getP_MyInfo().get(0).getIUserId()+",getdate(),'"+strYyNo+"','"+escapeSql(telx)+"',"+"0"+","+ AppData.getP_MyInfo().get(0).getIGxId()+","+Iitem.getIyysxwdb()+","
						+current_dz+","+Iitem.getIyyyxblts()+",'"+sjJzRq+"',0,getdate()");	
				
				//插入预约信息
        		 new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"22023bc58a4cc3ba987e5476cbab8a6f88c153cd13f48831eefb3eaa7d0fd575d28623c9e25e4fde492bd30b1ae2639954e5c38bc0fbd13296acfe648a8943afba79f1b76507e1c11bf7de48fcc535203f30bbda602302bb032cd4fa9caa6ae4",userid_uid, "38242ca108e94b176622d7d5304321a34e57e82a8b8e60a9d85f6a2c64210096de97aa2da0d1f8507cc0237af203149d", mHandler, 2,99,0, AppData.getstrQm()).start();
			}
		});
        
        //取消，关闭
        Gg_Pop_MsgBox_Info_lblQx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
        
        //获取系统时间
        GetSysTime2=new Data_GetSysTime2(Iitem.getIyyyxblts(),Iitem.getstrJzYyRq(),mHandler, 1, AppData.getstrQm());
        // Reports as message 1; until then sjJzRq is empty and isTimeOut is true.
        GetSysTime2.start();
  
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();	

	}

	//沉浸栏
	protected void setStatusBarFullTransparent() {
        // From 5.0 on, the status bar is drawn transparent over full-screen content. On 4.4 only
        // the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
        	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	//数据处理
	public Handler mHandler = new Handler() {
		// Every branch runs on the UI thread, so it can touch the views and the cached user info
		// directly.
		public void handleMessage (Message msg) {// 此方法在ui线程运行
			Intent i=new Intent();
			switch (msg.what) {
		    // When Iyyyxblts is 0, the item's own fixed cutoff date is used. Otherwise the server
		    // computes the cutoff. In both cases, a negative Isyts marks the booking window as
		    // closed.
		    case 1://获取系统时间，与预约截止时间对比，
		    	if (Iitem.getIyyyxblts()==0)
				{//预约有效日期为固定的一个时间点，及超这个时间则预约无效，当前即能否预约
                    sjJzRq=Iitem.getstrJzYyRq();

                    GgXx_WyYy_lblJzRq.setText(sjJzRq);
				}
				else
				{//表示是以系统时间为基准计算出来的
					//从系统获取截止预约时间，用于下单。类似入住、离店日期
					sjJzRq=GetSysTime2.getstrSjJzRq();//系统获取的截止时间
					
					GgXx_WyYy_lblJzRq.setText(sjJzRq);
				}
				//判断是否过期
		    	if(GetSysTime2.getIsyts()>=0)
		    	{//未过期
		    		isTimeOut=false;	
		    	}
		    	else
		    	{//过期
		    		isTimeOut=true;

		    	}
		    	
		    	break;
				// Checks run in order and the first failure shows a toast and stops: the cached
				// balance is refreshed from the server, then remaining places, the total limit and
				// the per-booking limit are checked. For example, a limit Iryyxzsl of 3 with
				// Izyysl of 3 already booked gives 3<=3, so booking is refused.
				case 3://获取预约数量
				{
					//更新我的资产
					AppData.getP_MyInfo().get(0).setIwdbsl(GetMyYySl.getIsywdbsl());
					//在获取对应项目的已预约数量，用于显示能否继续预约预约
					if (GetMyYySl.getIsykyyrs()<=0)
					{//能预约人数为0，则不能预约
						Toast.makeText(GgYy_Add.this, "已经没有剩余名额可以预约！", Toast.LENGTH_LONG).show();
						
						return;
					}
					
					//判断项目最大可预约数量
					if (Iitem.getIryyxzsl()<=GetMyYySl.getIzyysl())
					{//表示已经或超预约最大数量
						Toast.makeText(GgYy_Add.this, "您最多只能预约"+String.valueOf(Iitem.getIryyxzsl())+"次,您已预约"+String.valueOf(GetMyYySl.getIzyysl())+"次！", Toast.LENGTH_LONG).show();
						return;
					}
					//每次预约最大数量
					if (Iitem.getIMcYyZdSl()<=GetMyYySl.getIIyysl())
					{
						Toast.makeText(GgYy_Add.this, "您每次最多只能预约"+String.valueOf(Iitem.getIMcYyZdSl())+"次,您已预约"+String.valueOf(GetMyYySl.getIzyysl())+"次！", Toast.LENGTH_LONG).show();
						return;
					}
					
					//判断自己的位动币是否足够
					if (Iitem.getIyysxwdb()>0
							&&	AppData.getP_MyInfo().get(0).getIwdbSl()<Iitem.getIyysxwdb()) {
						Toast.makeText(context,"此预约需要"+String.valueOf(Iitem.getIyysxwdb())+"个位动币，您的剩余位动币不足，无法预约！", Toast.LENGTH_LONG).show();
						return;
					}

					//显示弹出框
					pop.showAtLocation(popupWindow_view, Gravity.TOP|Gravity.CENTER_VERTICAL, 0,0);
					return;
				}		
		        
		    // Reached only after the insert reports success. When the item has a cost, the coins
		    // are taken off the cached balance first, and the new balance is then sent in the edit
		    // call and recorded as an expense entry.
		    case 2://插入预约信息
		    	//减掉消费的预约币
		    	if (Iitem.getIyysxwdb()>0)
				{
					// These two workers get code 0, which has no branch in this switch, so their
					// replies are ignored.
					AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-Iitem.getIyysxwdb());
					//扣除位动币
			        new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
		    				secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
							secretUtil.encrypt("zhye="+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())),
							mHandler, GgYy_Add.this, 0, 0, AppData.getstrQm(),0).start();
			        //插入
			        new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(),
			        		1,String.valueOf(Iitem.getIyysxwdb()),"3","预约支出",0,0,"","","",
			        		0,
			        		AppData.getP_MyInfo().get(0).getIdlsid(), GgYy_Add.this, mHandler, 0, AppData.getstrQm()).start();
				}
		    	
		    	//刷新用户数据
		    	i=new Intent();
		    	 // Broadcasts so other screens reload the user info. Result code 15 tells the
		    	 // caller the booking was made.
		    	 i.setAction("com.obderen.pub.info");
		    	 i.putExtra("info", "userinfo");
		         sendBroadcast(i);
		    	 //进行预约成功提示
		    	 setResult(15);
		    	 //不再执行插入预约拉
		    	 isKeep=false;
		    	 finish();//返回
		        break;
		        
		    // Clears isKeep so the user can tap confirm again after the failure toast.
		    case 99://预约失败失败
		    	isKeep=false;
		    	Toast.makeText(GgYy_Add.this, "预约失败失败，请重新预约！您的名字过长", Toast.LENGTH_LONG).show();
		    	break;

			}
			// Cases 1, 2 and 99 reach this call; case 3 always returns before it.
			super.handleMessage(msg);
		}
	};
	
}

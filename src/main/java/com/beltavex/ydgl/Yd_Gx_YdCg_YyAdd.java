/*
 * Lets a signed-in user book a time slot at a sports venue and then sends a booking notice.
 * onCreate reads the starting venue from the launching Intent, builds a confirm popup, a
 * venue-list popup and a slot-list popup, and starts two background loaders. Every loader and list
 * adapter reports back through mHandler, using a message code per result. The handler updates
 * shared fields such as the venue id, slot, quota counters and dayOffset, and the submit button
 * checks those fields. A confirmed booking goes through this chain: encrypted insert, message 1,
 * token fetch, message 2, notice send, setResult(101), finish.
 */
package com.beltavex.ydgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.booking.Adp_YdCgMcSel;
import com.beltavex.booking.Adp_YdCgSjdSel;
import com.beltavex.booking.Data_getRqC;
import com.beltavex.booking.Data_getYdCgMc;
import com.beltavex.booking.Data_getYdCgYySd;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCgMc;
import com.belvotia.ydgl.Item_YdCgSd;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Yd_Gx_YdCg_YyAdd extends Activity
{
	private MyApplication app;
	private Context context;
	
	private TextView submitButton;
	private ImageView backImage;
	private ImageView venueArrowImage;
	private TextView venueNameText;
	private TextView dateText;
	private TextView slotText;
	private TextView tipText;
	private EditText remarkEdit;
	private ImageView dateArrowImage;
	private ImageView slotArrowImage;
	
	/**
	 * Set true when the confirm button sends the insert and cleared only when message 1 arrives;
	 * while set, the submit button shows a toast instead of opening the confirm popup.
	 */
	private boolean processing=false;
	private int venueId=0;
	/**
	 * A value of 1 stops slot loading for the chosen date; it comes from the Intent extra "cgzt"
	 * or from the venue picked in message 7.
	 */
	private int venueStatus=0;
	private int maxPerDay=0;
	private String venueName="";
	/**
	 * A value of -1 blocks submission. Both message 7 (venue pick) and message 10 (schedule query)
	 * write it, so the result that arrives last wins.
	 */
	private int unsignedState=0;
	private int signLimit=0;
    private int unsignedCount = 0;
    private int bookedCount = 0;
    private int maxBookings = 0;
	private SecretUtil secretUtil=new SecretUtil();
	
	private int startYear=2024;
	
	private AlertDialog alertDialog;
	
	private View confirmView;
	private PopupWindow confirmPopup;
	private TextView venueList;
	private TextView timeList;
	private TextView okButton;
	private TextView cancelButton;
	private Data_GgInsert bookingInserter;
	
	private View venueView;
	private PopupWindow venuePopup;
	private ListView venueListView;
    private ArrayList<Item_YdCgMc> venueItems=new ArrayList<>();
	private Adp_YdCgMcSel venueAdapter;
	private ImageView venueBackImage;
	private TextView venueTitle;
	private Data_getYdCgMc venueLoader;
	
	/**
	 * Holds the chosen slot item's getIid value, set in message 8, and is placed in the submitted
	 * parameter list after the slot text.
	 */
	private int slotCount=0;
	/**
	 * Taken from the chosen slot's getImyyysl; any value above zero makes submit refuse a
	 * duplicate booking of that slot.
	 */
	private int slotBookedCount = 0;
	/**
	 * Taken from the chosen slot's getIzyysl and compared with maxPerDay on submit.
	 */
	private int dayBookingCount = 0;
	/**
	 * A non-zero value disables the date picker, so only the default date, today, can be booked.
	 */
	private int dataType=0;
	private int lessonId=0;
	private String officialAccountId="";
	private String slotName = "";
	
	private View timeView;
	private PopupWindow timePopup;
	private ListView slotListView;
	private ArrayList<Item_YdCgSd> slotItems=new ArrayList<>();
	private Adp_YdCgSjdSel timeAdapter;
	private ImageView timeBackImage;
	private TextView timeTitle;
	private Data_getYdCgYySd slotLoader;
	/**
	 * Set by message 10 from getIday. Slot loading runs only while it is zero or more, and it
	 * stays 0 until that message arrives.
	 */
	private int dayOffset=0;
	private Data_GetTzTok notifier;
	private Data_getRqC scheduleLoader;
	private boolean pending=false;
	/**
	 * Used only in building forceSendSMS; a value of 1 with a blank remark sends the flag as 1.
	 */
	private int clientType=0;
	private String serviceToken="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_lst_ydcg_yy);
		app=(MyApplication)this.getApplication();
		context = this;
		//初始化界面元素
		submitButton=(TextView)findViewById(R.id.Yd_Lst_YdCg_Yy_btnOk);
		backImage=(ImageView)findViewById(R.id.Yd_Lst_YdCg_Yy_ImgFh);
		venueArrowImage = (ImageView)findViewById(R.id.imageView24);
		venueNameText = (TextView)findViewById(R.id.Yd_Lst_YdCg_Yy_txtCgMc);
		dateText = (TextView)findViewById(R.id.Yd_Lst_YdCg_Yy_txtYySj);
		slotText = (TextView)findViewById(R.id.Yd_Lst_YdCg_Yy_txtYySd);
		tipText = (TextView) findViewById(R.id.My_BdHmGh_lblSm);
        tipText.setText("");
		remarkEdit = (EditText)findViewById(R.id.Yd_Lst_YdCg_Yy_txtYyNr);
		dateArrowImage = (ImageView)findViewById(R.id.imageView4);
		slotArrowImage = (ImageView)findViewById(R.id.imageView14);
		//获取启动参数
		Intent intent = this.getIntent();
		// getIntExtra returns 0 for any missing extra, so a launch without "id" starts with venue
		// id 0 until a venue is picked.
		venueId=intent.getIntExtra("id", 0);
		venueStatus=intent.getIntExtra("cgzt", 0);
		venueName = intent.getStringExtra("cgmc");
		maxPerDay=intent.getIntExtra("xzcs", 0);
		clientType=intent.getIntExtra("clfs", 0);
		lessonId = intent.getIntExtra("lsid", 0);
		officialAccountId = intent.getStringExtra("lsgzh");
		dataType=intent.getIntExtra("isdt", 0);
		
		setStatusBarFullTransparent();
		// This call runs after setStatusBarFullTransparent and replaces the visibility flags that
		// method set. On API 23+ the final flags are light status bar plus layout fullscreen,
		// which gives dark status bar icons.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		venueNameText.setText(venueName);
		//获取当前日期，预设预约日期
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		SimpleDateFormat fts = new SimpleDateFormat("yyyy-MM-dd");
		String strDefaultDate = fts.format(now);
		strDefaultDate.replace("/", "-");
		// The default date is today in yyyy-MM-dd form, for example 2024-03-05. The same text is
		// passed to both loaders at the end of onCreate.
		dateText.setText(strDefaultDate);
		//初始化界面元素的响应事件
		backImage.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		venueNameText.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// venuePopup is created further down in onCreate; this works because the click can
				// only fire after onCreate has returned.
				venuePopup.showAtLocation(venueView, Gravity.TOP, 0, 9);
			}
			
		});
		venueArrowImage.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				venuePopup.showAtLocation(venueView, Gravity.TOP, 0, 9);
			}
		});
		
		dateText.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The same check appears on the arrow image below, so the text and its arrow
				// behave the same way.
				if(dataType==0){
					showDatePicker(dateText);
				}else{
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "只允许预约当天的场馆时间段！", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		dateArrowImage.setOnClickListener(new ImageView.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dataType==0){
					showDatePicker(dateText);
				}else{
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "只允许预约当天的场馆时间段！", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		slotText.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both the slot text and its arrow run this same sequence: empty-date check,
				// closed-venue check, then the dayOffset check before querying slots.
				if(dateText.getText().toString().equals("")){
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "请先选择预约日期！", Toast.LENGTH_LONG).show();
				}else{
					if (venueStatus == 1) {
						// 该日期，场馆关闭不开放
						Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "所选日期，场馆不开放，无法选择预约时段！", Toast.LENGTH_LONG).show();
					} else {
						if (dayOffset >= 0) {
							// Asks for the slots of the current venue and date for this user; the
							// result arrives as message 9, which fills and shows the slot popup.
							slotLoader = new Data_getYdCgYySd(venueId, dayOffset, (int) app.getP_MyInfo().get(0).getIUserId(), 1, dateText.getText().toString(), mHandler, 9, app.getstrQm());
							slotLoader.start();
						} else {
							Toast.makeText(context, "预约日期应大于等于当天日期！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			
		});
		slotArrowImage.setOnClickListener(new ImageView.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dateText.getText().toString().equals("")){
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "请先选择预约日期！", Toast.LENGTH_LONG).show();
				}else{
					if (venueStatus == 1) {
						// 该日期，场馆关闭不开放
						Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "所选日期，场馆不开放，无法选择预约时段！", Toast.LENGTH_LONG).show();
					} else {
						if (dayOffset >= 0) {
							slotLoader = new Data_getYdCgYySd(venueId, dayOffset, (int) app.getP_MyInfo().get(0).getIUserId(), 1, dateText.getText().toString(), mHandler, 9, app.getstrQm());
							slotLoader.start();
						} else {
							Toast.makeText(context, "预约日期应大于等于当天日期！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			
		});
		// Checks run in a fixed order and the first failure shows its toast: busy, booking quota,
		// unsigned block, empty date, empty slot, slot already booked, daily limit. Only when all
		// pass does the confirm popup open.
		submitButton.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				//提交预约申请前的多项数据有效性校验
				if (processing) {
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
				} else {
                    if (bookedCount > maxBookings) {
						Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "您本学期对场馆的预约次数已使用完，已无法进行预约!", Toast.LENGTH_LONG).show();
					} else {
						if (unsignedState == -1) {
							Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "您本学期，对此场馆的预约但未签到的次数过多，本学期已无法进行预约，如有疑问可联系体育老师进行处理!", Toast.LENGTH_LONG).show();
						} else {
							//判断所选日期为空
							if (dateText.getText().toString().equals("")) {
								Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "预约日期不能为空!", Toast.LENGTH_LONG).show();
							} else {
								//判断时段为空
								if (slotText.getText().toString().equals("")) {
									Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "预约时间段不能为空!", Toast.LENGTH_LONG).show();
								} else {
									//判断该时段是否已预约
									if (slotBookedCount > 0) {
										Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "此时段您已预约，无需重复预约!", Toast.LENGTH_LONG).show();
									} else {
                                        //判断该日及该日后，所预约的场馆总数
										if (dayBookingCount > maxPerDay) {
											Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "今日及今日之后的日期，最多只能预约" + String.valueOf(maxPerDay) + "次，请您明天再进行预约！", Toast.LENGTH_LONG).show();
										} else {
											// Submission itself happens only from the popup's
											// confirm button, so every check above must pass
											// before the insert can start.
											confirmPopup.showAtLocation(confirmView, Gravity.TOP, 0, 0);
										}
									}
								}
							}
						}
					}
				}
			}
			
		});

		// 预约信息，确认提交
		confirmView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
		// Unlike the two list popups, this one is not focusable.
		confirmPopup = new PopupWindow(confirmView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		confirmPopup.setFocusable(false);
		confirmPopup.setBackgroundDrawable(new BitmapDrawable());
		venueList = (TextView)confirmView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		timeList = (TextView)confirmView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		okButton = (TextView)confirmView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		okButton.setText("确认预约");
		cancelButton = (TextView)confirmView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		cancelButton.setText("我在想想");
		timeList.setText("体育场馆预约");
		venueList.setText("        您确定要预约此场馆吗？预约后去了运动场馆后，记得预约签到哦（在我的预约里面进行签到）！如果取消预约，可在我的预约里，进行取消，只能取消当天和当天之后的预约！");
		okButton.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 提交预约
				processing=true;
				// For example, a remark of only spaces with clientType 1 gives 1, while any text
				// in the remark, or clientType 0, leaves it 0.
				int forceSendSMS=0;
				if(remarkEdit.getText().toString().trim().equals("") && clientType==1){
					forceSendSMS=1;
				}
				// 备注内容拼入带引号的SQL片段，单引号需转义
				String param=venueId+","+"'"+remarkEdit.getText().toString().replace("'", "''")+"',getdate(),'"+dateText.getText().toString()+"','"+app.getP_MyInfo().get(0).getStrUserName().replace("'", "''")+"','"+app.getP_MyInfo().get(0).getstrYxMc().replace("'", "''")+"','"+app.getP_MyInfo().get(0).getstrBjMc().replace("'", "''")+"','"+app.getP_MyInfo().get(0).getStrUserSex()+"',"+app.getP_MyInfo().get(0).getIUserId()+","+"0,"+forceSendSMS+","+"1,'"+slotText.getText().toString()+"',"+slotCount+","+"0,"+app.getP_MyInfo().get(0).getIkhid();
				// The whole joined string is encrypted with SecretUtil before it is given to
				// Data_GgInsert.
				param=secretUtil.encrypt(param);
				// The insert reports back through mHandler with code 1, which starts the
				// notification step.
				bookingInserter = new Data_GgInsert(
                        (int) app.getP_MyInfo().get(0).getIUserId(), "1d0b7e253989f939318af9ba647fa15130a568cc882a58c54a50ee56ef9b4e46bf33fda66c29053e3c46789a33be33e5d961e043ba9ad61c9b51ba0f69703aefdb4f2a481c08888fdaba4592b9182e0367a6727e00001175b0653d89871fa3e0", param,
						"822a4f31707cc1ad31d8cae7dd497fc2ba6db6fa1f53e984f7cf27fd80c49cc2", mHandler, 1, 1, 0, app.getstrQm());
				bookingInserter.start();
				// The popup closes at once, while processing stays true, so further submit taps
				// only show the busy toast until message 1 arrives.
				confirmPopup.dismiss();
			}
			
		});
		cancelButton.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				confirmPopup.dismiss();
			}
			
		});
		
		// 选择场馆弹窗
		venueView=LayoutInflater.from(this).inflate(R.layout.shop_wlkdlst, null);
		venueBackImage = (ImageView)venueView.findViewById(R.id.Shop_WlKdLst_ImgFh);
		venueListView = (ListView)venueView.findViewById(R.id.Shop_WlKdLst_Lv);
		venueItems = new ArrayList<Item_YdCgMc>();
        // The adapter gets mHandler, and a picked venue comes back as message 7, with msg.arg1
        // used as an index into venueItems.
        venueAdapter=new Adp_YdCgMcSel(venueItems, context, mHandler);
		venueListView.setAdapter(venueAdapter);
		venueAdapter.notifyDataSetChanged();
		venueTitle = (TextView)venueView.findViewById(R.id.Sel_City_lblTitle);
		venueTitle.setText("选择体育场馆");
		venuePopup = new PopupWindow(venueView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		venuePopup.setFocusable(true);
		venuePopup.setBackgroundDrawable(new BitmapDrawable());
		venueTitle.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				venuePopup.dismiss();
			}
		});
		venueBackImage.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				venuePopup.dismiss();
			}
		});
		
		// 再选择预约时段弹窗
		timeView=LayoutInflater.from(this).inflate(R.layout.shop_wlkdlst, null);
		timeBackImage = (ImageView)timeView.findViewById(R.id.Shop_WlKdLst_ImgFh);
		slotListView = (ListView)timeView.findViewById(R.id.Shop_WlKdLst_Lv);
		slotItems = new ArrayList<Item_YdCgSd>();
		// A picked slot comes back as message 8, with msg.arg1 used as an index into slotItems.
		timeAdapter=new Adp_YdCgSjdSel(slotItems, context, mHandler);
		slotListView.setAdapter(timeAdapter);
		timeAdapter.notifyDataSetChanged();
		timeTitle = (TextView)timeView.findViewById(R.id.Sel_City_lblTitle);
		timeTitle.setText("选择预约时段");
		timePopup= new PopupWindow(timeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		timePopup.setFocusable(true);
		timePopup.setBackgroundDrawable(new BitmapDrawable());
		timeTitle.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				timePopup.dismiss();
			}
		});
		timeBackImage.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				timePopup.dismiss();
			}
		});
		// Loads the venue list for this user and the default date; the result arrives as message
		// 51.
		venueLoader = new Data_getYdCgMc(app.getP_MyInfo().get(0).getIGxId(),
                app.getP_MyInfo().get(0).getIkhid(), (int) app.getP_MyInfo().get(0).getIUserId(),
                app.getP_MyInfo().get(0).getstrXqMc(),
                dateText.getText().toString(), mHandler, 51, app.getstrQm());
		venueLoader.start();
		// Loads this user's booking counters and the day offset for the date and venue; the result
		// arrives as message 10. Both loaders start last, so every view and popup the handler
		// touches already exists.
		scheduleLoader=new Data_getRqC(dateText.getText().toString(), venueId,
                app.getP_MyInfo().get(0).getIkhid(),
                (int) app.getP_MyInfo().get(0).getIUserId(), mHandler, 10, app.getstrQm());
		scheduleLoader.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Opens a date dialog that starts at today and writes the picked date into tv. A confirmed
	 * pick also clears the slot and queries the schedule again.
	 */
	private void showDatePicker(TextView tv){
    	SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle("预约日期选择:");
        dialog.setIsShowtype(2);
        dialog.setCurrentDate(ft.format(new Date()));
        dialog.setEmptyIsShow(false);
		// Reset to 2024 on every call, so the dialog's first selectable year stays fixed whatever
		// was set before.
		startYear=2024;
        dialog.setStartYear(startYear);
        dialog.setTextSize(14);//设置时间字体的大小
        dialog.setDateListener(new DateListener(){

			@Override
			public void onReturnDate(String sDate) {
				tv.setText(sDate);
			}

			@Override
			public void onReturnDate(String currentDate, int year, int month, int day, int hour, int minute, int second)
			{
				// Builds the date without zero padding; for example, year 2024, month 3, day 5
				// gives 2024-3-5, unlike the yyyy-MM-dd default from onCreate.
				tv.setText(String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day));
				// Clearing the slot forces a new slot choice for the new date. The schedule query
				// that follows refreshes dayOffset and the quota counters through message 10.
				slotText.setText("");
				scheduleLoader=new Data_getRqC(dateText.getText().toString(), venueId, app.getP_MyInfo().get(0).getIkhid(), (int) app.getP_MyInfo().get(0).getIUserId(), mHandler, 10, app.getstrQm());
				scheduleLoader.start();
			}
		});
        dialog.show();
    }

	/**
	 * Created while the activity object is built, so it exists before onCreate passes it to
	 * loaders and adapters. The no-argument Handler uses the constructing thread's looper, so
	 * these cases run on the UI thread and may touch views. Each case number matches the code a
	 * loader or adapter was given.
	 */
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1://提交预约,返回
				// The booking has been stored; clearing the flag re-enables the submit checks
				// before the token fetch begins.
				processing=false;
				Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "您已预约完成,预约后，请按时到场馆进行预约签到，如多次未签到，本学期对此场馆将无法进行预约，如取消预约，请在预约时段前进行取消预约!", Toast.LENGTH_LONG).show();
				// Fetches a token and reports back as message 2; the notice cannot be sent until
				// then.
				notifier=new Data_GetTzTok(mHandler, 2, app.getstrQm());
				notifier.start();
				break;
			case 2:
				// The token is read only after message 2 arrives, so this value is ready to use.
				serviceToken = notifier.getstrFwhTok();
				// 发送预约通知
				new Data_GzhTz_Xrw(
						serviceToken, officialAccountId,
						"场馆预约通知", "预约场馆：" + venueNameText.getText().toString(),
						"预约时间：" + dateText.getText().toString() + "的" + slotText.getText().toString() + "时段",
						remarkEdit.getText().toString(), "无",
						app.getP_MyInfo().get(0).getStrUserName() + "(" + app.getP_MyInfo().get(0).getstrYxMc() + "/" + app.getP_MyInfo().get(0).getstrBjMc() + ")", "").start();
				// Result code 101 tells the launching screen that a booking was made; the notice
				// thread is started just before this line and is not awaited.
				setResult(101);
				finish();
				break;
			case 7://选择体育场馆,返回
				// arg1 indexes the list the current adapter shows; message 51 rebuilds the adapter
				// on each new list, which keeps these indexes in step.
				venueName=venueItems.get(msg.arg1).getstrCgMc();
				venueId=venueItems.get(msg.arg1).getIid();
				venueStatus=venueItems.get(msg.arg1).getIzt();
				maxPerDay=venueItems.get(msg.arg1).getIxzcs();
				clientType=venueItems.get(msg.arg1).getIwxbzclfs();
				lessonId=venueItems.get(msg.arg1).getIfzlsId();
				officialAccountId=venueItems.get(msg.arg1).getStrFzLsGzh();
				// Replaces the unsigned state with the picked venue's value. The schedule query
				// below then overwrites it again through message 10.
				unsignedState=venueItems.get(msg.arg1).getIwyzt();
				venueNameText.setText(venueName);
    			slotText.setText("");
				venuePopup.dismiss();
				// Counters and dayOffset depend on the venue, so they are queried again for the
				// newly picked venue and the current date.
				scheduleLoader=new Data_getRqC(dateText.getText().toString(), venueId, app.getP_MyInfo().get(0).getIkhid(), (int) app.getP_MyInfo().get(0).getIUserId(), mHandler, 10, app.getstrQm());
				scheduleLoader.start();
				break;
			case 8://选择预约时段,返回
				// Only a slot whose getIyyzt is 1 is taken; any other value leaves the previous
				// slot fields unchanged and shows a toast.
				if(slotItems.get(msg.arg1).getIyyzt()==1){
					//可预约状态
					slotText.setText(slotItems.get(msg.arg1).getstrYySd());
					slotName=slotItems.get(msg.arg1).getstrYySd();
					slotCount=slotItems.get(msg.arg1).getIid();
					slotBookedCount = slotItems.get(msg.arg1).getImyyysl();
					// Both counters are copied from the chosen slot, so the submit checks use the
					// values from when the slot list was loaded.
					dayBookingCount = slotItems.get(msg.arg1).getIzyysl();
				}else{
					//该时段不可用
					Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "此时段的预约人数已满，请选择其它时段进行预约！", Toast.LENGTH_LONG).show();
				}
				timePopup.dismiss();
				break;
			case 9://查询场馆可预约时段,返回
				// The list allocated here is replaced on the next line by the loader's result.
				slotItems=new ArrayList<Item_YdCgSd>();
				slotItems=slotLoader.getInfo();
                // A new adapter is built because the old one still holds the previous list object,
                // and message 8 indexes into slotItems.
                timeAdapter = new Adp_YdCgSjdSel(slotItems, context, mHandler);
				slotListView.setAdapter(timeAdapter);
				timeAdapter.notifyDataSetChanged();
				timePopup.showAtLocation(timeView, Gravity.TOP, 0, 0);
				break;
			case 10://查询该场馆的预约信息
				// Refreshes dayOffset and the quota fields used by the slot-click and submit
				// checks.
				dayOffset = scheduleLoader.getIday();
				unsignedState = scheduleLoader.getIwyzt();
				signLimit = scheduleLoader.getIwycs();
                unsignedCount = scheduleLoader.getImywycs();
                bookedCount = scheduleLoader.getImyyycs();
                maxBookings = scheduleLoader.getIyyxzcs();
                // Remaining misses before the block; for example, signLimit 3 with 1 missed gives
                // 2, while 3 with 5 missed gives -2, which the tip text shows as 0.
                int lastUnsignedCount = signLimit - unsignedCount;
				tipText.setText(
						"此场馆您已预约" + String.valueOf(bookedCount) + "次，最多可预约" +
								String.valueOf(maxBookings) + "次，预约后需要签到，您已有" +
								String.valueOf(unsignedCount) + "次未签到，再有" +
								String.valueOf(lastUnsignedCount >= 0 ? lastUnsignedCount : 0) +
								"次未签到，本学期将不能在对此场馆进行预约。预约后，如需取消预约，请在所预约的时段开始前进行取消，开始后将不能进行取消预约");
				break;
			case 51://获取场馆,返回
				// Same pattern as message 9: the new list gets a new adapter, so the indexes in
				// message 7 refer to the list on screen.
				venueItems=new ArrayList<Item_YdCgMc>();
				venueItems=venueLoader.getInfo();
                venueAdapter = new Adp_YdCgMcSel(venueItems, context, mHandler);
				venueListView.setAdapter(venueAdapter);
				venueAdapter.notifyDataSetChanged();
				break;
			// Codes 99 and 100 only show a failure toast and leave every field as it was.
			case 99:
				Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "数据处理失败!请重试！", Toast.LENGTH_LONG).show();
				break;
			case 100:
				Toast.makeText(Yd_Gx_YdCg_YyAdd.this, "数据处理失败!请重试", Toast.LENGTH_LONG).show();
				break;
			}
			// Called for every message after the switch, including codes that no case handles.
			super.handleMessage(msg);
		}
			
	};
	/**
     * 设置状态栏为透明状态，即经典的沉浸式状态栏，需要支持版本在Android 4.4 以上方可使用
     */
    protected void setStatusBarFullTransparent() {
        // On API 21+ the translucent flag is cleared and the window draws its own system bar
        // background, so the transparent status bar color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //需要清除的FLAG
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(flagTranslucentStatus);
            //需要设置的FLAG
            int flagFullscreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(flagFullscreen);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

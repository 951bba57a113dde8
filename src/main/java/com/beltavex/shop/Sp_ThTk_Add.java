/*
 * Collects a refund reason, a free-text description and a contact phone for the order passed in
 * through the launching Intent, then asks for confirmation in a full-screen popup. On confirmation
 * it submits an encrypted row of comma-separated values through Data_GgInsert on a worker thread.
 * Results come back to mHandler by message code: 2 reports success and closes the screen with
 * result 299, and 99 clears the busy flag and shows a failure toast. The bPd flag is shared by the
 * submit button, the popup's confirm button and the handler, so a second submission is refused
 * while one is pending. Handler codes 21 and 22 chain a token fetch into sendRunnable, which sends
 * a template message to every entry in openids and then finishes.
 */
package com.beltavex.shop;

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
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.wxgzh.WeixinHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.wxgzh.TemplateData;
import com.belvotia.wxgzh.WechatTemplate;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sp_ThTk_Add extends Activity {
	private EditText etThyy, etPhone;
	private ImageView i_back;
	private TextView i_sub,i_Tk_Lx,lbltitle;
	private Context context;
	public MyApplication AppData;
	private boolean bPd=false;
	private SecretUtil secret=new SecretUtil();
	private PopupWindow popupWindow;
	private View parentView;
	private TextView lblTitle,lblMsg,lblOk,lblQx;
	/**
	 * Order data read from the Intent in onCreate. wxjyid leads the submitted row, and wxspmc,
	 * wxgmsl and wxzfje also fill the template message.
	 */
	private int wxjyid,wxspid; private String wxspmc;  private int wxgmsl;private double wxzfje;
	private AlertDialog reasonTypeDialog;
	
	/**
	 * Labels for the reason dialog; the chosen label text, not its index, is what reaches the
	 * submitted row through i_Tk_Lx.
	 */
	private String[] reasonTypes = {"已过期", "不想要了", "购买重复了", "其它原因"};
    /**
     * Starts at 0 to match the item the dialog checks when it first opens.
     */
    private int selectedReasonTypeIndex=0;
	
	private Data_KfopenId wx_kf=null;
	private Data_GetTzTok dgt=null;
	/**
	 * Replaced by wx_kf's list in handler case 21 and walked by sendRunnable on a worker thread.
	 */
	private ArrayList<String> openids = new ArrayList<String>();
	
	/**
	 * Builds the template payload from the order name, quantity, amount, current user name,
	 * current time and the typed reason. It serialises the payload with fastjson and POSTs it with
	 * the access token in the query string. Exceptions are caught here, so one failing recipient
	 * does not stop the loop in sendRunnable.
	 */
	private void sendTemplateMessage(String token,String openid){
            try{
                //获取当前时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String strParseDate= sDateFormat.format(date);
            	
                //传值
            	WechatTemplate wechatTemplate =  new WechatTemplate();
            	wechatTemplate.settemplate_id("7d7HH8QIOWYN4yoEYhdRpKGjFIwlIAe0SC1KAEQ3GGc");
            	wechatTemplate.settouser(openid);
            	wechatTemplate.settopcolor("#000000");
            	wechatTemplate.seturl("");
            	Map<String, TemplateData> templateDataMap =  new HashMap<String, TemplateData>();
            	templateDataMap.put("first", new TemplateData("您有订单退款申请！","#696969"));
                templateDataMap.put("keyword1",new TemplateData(wxspmc,"#696969"));
                // Values go through String.valueOf, so an amount of 10 is sent as "10.0" and 12.5
                // as "12.5".
                templateDataMap.put("keyword2",new TemplateData(String.valueOf(wxgmsl),"#696969"));
                templateDataMap.put("keyword3",new TemplateData(String.valueOf(wxzfje),"#696969"));
                templateDataMap.put("keyword4",new TemplateData(AppData.getP_MyInfo().get(0).getStrUserName(),"#696969"));
                templateDataMap.put("keyword5",new TemplateData(strParseDate,"#696969"));
                templateDataMap.put("remark",new TemplateData("退单原因:"+etThyy.getText().toString(),"#696969"));
            	wechatTemplate.setData(templateDataMap);
            	
            	String strdata= JSON.toJSONString(wechatTemplate).toString();
                String url="https://api.weixin.qq.com/cgi-bin/message/template/send?access_token="+token;
                
                JSONObject objResult=WeixinHttpUtil.httpRequest(url, "POST",strdata);
                // Both a null result and a non-zero errcode end the method with nothing else
                // changed.
                if (null!=objResult){
                	Integer errcode=objResult.getInteger("errcode");
                	if (errcode!=0){
                        //TODO 发送模版消息操作失败后的处理
                	}
                }
            }catch(Exception ex){
            	String strErr=ex.getMessage().toString();
            }
    }
	
	/**
	 * Created as an Activity field, so it runs on the main thread. Each case matches a code handed
	 * to a worker: 2 and 99 to Data_GgInsert as success and failure, and 22 to Data_GetTzTok.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 2: {
				Toast.makeText(Sp_ThTk_Add.this, "您的退款申请已提交，请等待审核确认,预计3个工作日内，对您所申请的退款，返回到您之前的支付账户！", Toast.LENGTH_LONG).show();
                // 299 tells the launching screen that the request was submitted.
                setResult(299);
                finish();
                break;
			}
			case 7: {
				
				setResult(3);
				finish();
				break;
			}
			case 21:{
				// A token fetch starts only when at least one openid came back; its completion
				// arrives as code 22.
				if (wx_kf.getArrWeOpenId().size()>0){
					openids=wx_kf.getArrWeOpenId();
                    dgt=new Data_GetTzTok(mHandler,22,AppData.getstrQm());
            		dgt.start();
				}
				break;
			}
			case 22:{
				// Network calls must stay off the main thread, so the sending happens in
				// sendRunnable.
				new Thread(sendRunnable).start(); //发送模版消息到微信客户
				bPd=false;
				break;
			}
			case 99:{
				bPd=false;
				Toast.makeText(Sp_ThTk_Add.this, "退款申请提交失败,请重试!", Toast.LENGTH_LONG).show();
				break;
			}
			}
			super.handleMessage(msg);
		}

	};
	
	Runnable sendRunnable=new Runnable() {
		@Override
		public void run() {
			// Every recipient uses the single token that dgt fetched.
			for (int i=0;i<openids.size();i++){
				sendTemplateMessage(dgt.getstrFwhTok(),openids.get(i));
			}
			// Reached after all sends, whether or not they succeeded.
			finish();
		}
	};
	
    /**
     * Depth-first search that descends only into LinearLayout children. The first nested group
     * that yields pickers is returned at once, dropping any pickers already gathered at this
     * level. A null group gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group){
        List<NumberPicker> npList  = new ArrayList<NumberPicker>();
        View child  = null;
        if (null!=group){
            for ( int i  = 0 ; i  < group.getChildCount(); i ++ ){
                child  = group.getChildAt(i);
                if (child  instanceof NumberPicker){
                    npList.add((NumberPicker) child);
                }
                else   if (child  instanceof LinearLayout){
                    List<NumberPicker> result  = findNumberPickers((ViewGroup)child);
                    if (result.size()  >  0 ){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void styleNumberPicker(NumberPicker picker) {
        // Width is in pixels: 80 plus 10 on each side, so each picker takes 100 px and a row of
        // three takes 300 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(lp);
    }

    private void styleAllPickers(FrameLayout layout) {
        // Only styles what findNumberPickers returns, so pickers beside a nested group that has
        // its own pickers are left unchanged.
        List<NumberPicker> npList = findNumberPickers(layout);
        for(NumberPicker np : npList){
            styleNumberPicker(np);
        }
    }

    // 单引号转义，防止用户输入破坏拼接的SQL字符串
    private static String sqlQuote(String value) {
        // Example: O'Neil becomes O''Neil; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // A child activity's result code 1 is passed on as 10, and this screen closes too.
        if (resultCode == 1) {
        	setResult(10);
        	finish();
        }
 
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jytk_add);
		AppData=(MyApplication)this.getApplication();
		context = this;
        setStatusBarFullTransparent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // setSystemUiVisibility replaces the flags set by setStatusBarFullTransparent. On API
            // 23+ LAYOUT_STABLE is dropped and the light-status-bar flag gives dark icons.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option );
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		i_back = (ImageView) findViewById(R.id.Shop_JyTk_Add_ImgFh);
        i_Tk_Lx = (TextView) findViewById(R.id.Shop_JyTk_Add_lblThLx);
		i_sub = (TextView) findViewById(R.id.Shop_JyTk_AddBtnOk);
		lbltitle = (TextView) findViewById(R.id.Shop_JyTk_Add_lbltitle);
		
		etThyy = (EditText) findViewById(R.id.Shop_JyTk_Add_txtThYy);
		etThyy.setText("");
		etThyy.setHint("请填写您要退货退款的详细描述");
		
		etPhone = (EditText) findViewById(R.id.Shop_JyTk_Add_txtLxDh);
		// Reads the first P_MyInfo entry, as the template message and the submitted row also do,
		// so that list must not be empty.
		etPhone.setText(AppData.getP_MyInfo().get(0).getStrUserDh());

		Intent intent = getIntent();
		wxjyid=intent.getIntExtra("jyid", 0);
		// finish() only schedules closing; the rest of onCreate still runs and wires up the views.
		if (wxjyid==0) finish();
		
		wxspid=intent.getIntExtra("shid", 0);
		wxspmc=intent.getStringExtra("spmc");
		wxgmsl=intent.getIntExtra("gmsl",0);
		wxzfje=intent.getDoubleExtra("zfje",0.00);
		
		//交易退款类型
        i_Tk_Lx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		// The button labelled 取消 has a null listener and just closes the dialog. The one
        		// labelled 确定 copies the checked label into i_Tk_Lx.
        		reasonTypeDialog=new AlertDialog.Builder(Sp_ThTk_Add.this)
						.setTitle("退款原因选择")
						.setSingleChoiceItems(reasonTypes, 0, 
						new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                            selectedReasonTypeIndex=which;
	                    }
	                })
	                    .setPositiveButton("取消",null)
	                    .setNegativeButton("确定",new DialogInterface.OnClickListener() {
	                    @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                    	             i_Tk_Lx.setText(reasonTypes[selectedReasonTypeIndex]);
	                        }
	                    }).create();
	            reasonTypeDialog.show();           	
            }
        });
		
		i_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks run in order (busy flag, reason, description, phone), and the first
            	// failure shows its toast and stops. Whitespace-only text passes because only an
            	// empty string is rejected.
            	if (bPd) {
                    Toast.makeText(Sp_ThTk_Add.this, "数据正在提交中......", Toast.LENGTH_LONG).show();
                    return;//弹出数据正在提交中......
                }else{
                	if (i_Tk_Lx.getText().toString().equals("")){
                		Toast.makeText(Sp_ThTk_Add.this, "退货退款原因不能为空!", Toast.LENGTH_LONG).show();
                        return;
                	}
                	if (etThyy.getText().toString().equals("")){
                		Toast.makeText(Sp_ThTk_Add.this, "退货退款详细描述不能为空!", Toast.LENGTH_LONG).show();
                        return;
                	}
                	if (etPhone.getText().toString().equals("")){
                		Toast.makeText(Sp_ThTk_Add.this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
                        return;
                	}
                	//弹出确定选择
                	popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
                	return;
                }
            }
        });

 		parentView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
		popupWindow = new PopupWindow(parentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
		lblMsg=(TextView) parentView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		lblTitle=(TextView) parentView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		lblTitle.setText("");
		lblOk=(TextView) parentView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		lblOk.setText("现在退款");
		lblQx=(TextView) (parentView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx));
		lblQx.setText("我在想想");
		
		lblTitle.setText("退款提示");
		lblMsg.setText("您确定要退此商品的款吗？退款后将在3个工作日之内，原路返还到支付账户。");
		lblOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a double tap. bPd is cleared only by handler codes 22 and 99; on
				// success the screen finishes instead.
				if (bPd) return;
				bPd=true;
				popupWindow.dismiss();
				// Column order: order id, reason label, description, user id, user name, phone, a
				// literal 1, two server-side getdate() calls, and a fixed status text. Each text
				// field is escaped with sqlQuote before the whole string is encrypted, e.g.
				// "15,'其它原因','...',7,'...','...',1,getdate(),getdate(),'同意退款'" for order 15 and
				// user 7.
				String strData = secret.encrypt(
	    				String.valueOf(wxjyid)+",'"+sqlQuote(i_Tk_Lx.getText().toString())+"','"+sqlQuote(etThyy.getText().toString())+"',"+
	    				String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"+sqlQuote(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+
	    				                          sqlQuote(etPhone.getText().toString())+"',1,getdate(),getdate(),'同意退款'"
	    				);
			    // mHandler gets message 2 on success and 99 on failure from this worker.
			    Data_GgInsert dgi= new Data_GgInsert(
			    		(int) AppData.getP_MyInfo().get(0).getIUserId(),
			    		"8994396da7ac22d95a898bb23a687e42d340c403406a555ce9ca6bc6689bc5bd09bbdc732725943ae93be99fdd4303af36414a2f9e32e9fe5d109e82ebe018cc",
			    		strData,
			    		"e223dcc6f313274f70bf10f770f33ce47ebbaef6c57c2a3ad1fe8a9ca23a2384",mHandler, 2,99,0,AppData.getstrQm()
			    		);
				dgi.start();
			}
		});
		lblQx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing leaves bPd false, so the form can be submitted again.
				popupWindow.dismiss();
				return;
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * API 21+ draws a transparent status bar with the layout behind it. API 19–20 falls back to
     * the translucent-status flag, and older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	
}

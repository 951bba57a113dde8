/*
 * Composes and sends one message to a single receiver whose id, name, sex, avatar and source come
 * in as Intent extras; the message is text, a recorded voice clip or a gallery picture, chosen by
 * msgType. Each mode button calls resetViews, shows its own input and sets msgType. A picked
 * picture flows from onActivityResult (imagePath) into onResume, which decodes it into
 * selectedBitmap and Base64 text in audioBase64. Pressing send stores a row locally through
 * storeMessage, builds a quoted value list, encrypts it with SecretUtil and starts a
 * Data_GgInsert. The shared handler receives recording ticks (what 95) and the insert's outcome
 * (214 or 215), and the sending flag blocks further sends until that outcome arrives.
 */
package com.obderen.gxpb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.DataBaseOpt;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Deal_Files;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Yd_Fx_Add extends Activity {
	
	private static final int PERMISSION_REQUEST_CODE = 100;
	private 	   Context context;
	public  MyApplication AppData; 
	/**
	 * Filled from the handler's tick messages while recording. It is reset to 0 for each new
	 * recording and after a voice send, and voice send refuses to run while it is 0.
	 */
	private  		int seconds=0; 					// 录音的秒数
	private boolean playing=false; 		// 是否正在播放
	private    final int     defaultValue=1;
	private 		 String  imagePath="";			// 图片路径
	private        String  defaultText="";
	private Bitmap  selectedBitmap;  				// 获取的图片
	private 		 int 	  msgType=0;			// 消息类型 0：文字 1：语音 2:图片
	/**
	 * Holds the Base64 of either the recorded clip (voice mode) or the compressed picture (picture
	 * mode). Send cases 1 and 2 treat an empty value as nothing to send.
	 */
	private 		 String  audioBase64="";		// 语音或图片的Base64字符串
	private 	     TextView sendLabel,titleLabel;  // 发送，标题
	private      TextView receiverLabel;			// 接收人
	private 			 ImageView backImage;  		// 返回图片
	private          LinearLayout mainLayout;		// 整体窗口
	private          TextView     textButton,picButton,voiceButton; //文字、图片、语音
	private 			   TextView     pressTalkButton,playButton;   // 回放和说话控件
	private  		 EditText   contentEdit;
	private  		 EditText   inputEdit;
	private  		 CircleImageView avatarImage;
	private 			 ImageView  picImage;
	private  		 Deal_Files dealFiles; //文件处理                             
	private  		   MediaRecorder recorder; //录音对象  
	/**
	 * Replaced by a new MediaPlayer on every playback, so only the latest playback can be stopped.
	 */
	private  		  MediaPlayer player=new MediaPlayer();  // 语音回放对象
	private 	     Tim_Js   timer;	// 秒表
	private 	    Handler handler; //消息通知器                     
	private 			 String  recordPath; //录音存放路径
	private              View    waitingView; // 等待窗口
	private              PopupWindow waitingPopup; // 等待窗口
	private         			  AlertDialog   alertDialog;
	private           SecretUtil secretUtil=new SecretUtil();
	private         String receiverName,receiverSex,receiverAvatar;
	private			int receiverId;
	private   int sourceType; // 来源类型
	private  String sourceRemark; // 来源说明
	/**
	 * Set true just before an upload starts and cleared only by the handler's 214 or 215 messages,
	 * or by a send branch that fails before the upload is started.
	 */
	private  boolean sending=false; // 正在发送数据
	private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}; 
	private static String[] recordPermissions = {Manifest.permission.RECORD_AUDIO}; 
	/**
	 * Shared by both permission checks, and each check clears it first, so it only lists what the
	 * most recent check found. The message popup's OK button reads it to decide whether to request
	 * anything.
	 */
	private      List<String> missingPermissions = new ArrayList<String>(); 
	private 	 final int requestCode = 100; // 权限请求码 
	private             View msgBoxView; // 弹出消息窗口
	private      PopupWindow msgPopup; // 提示消息窗口 
	/**
	 * Written by whichever control showed the permission popup. The popup's OK button uses it to
	 * pick which permission group to request.
	 */
	private      int  permissionState=0; // 权限状态   0 都有  1没有存储权限  2没有录音权限
	private 	   TextView msgTitle,msgOkButton; //  弹出消息窗口里面的 标题  确定按钮
	private 	    ImageView msgImage; // 消息窗口里面的  图片     
	
	
	/***
	 * 检查存储权限
	 */
	private boolean checkStoragePermission()
	{
		// Cleared first so the result reflects only the permissions checked in this call.
		missingPermissions.clear(); 
		// 创建String数组，其中包含所有缺失的权限
		for (int i = 0; i < storagePermissions.length; i++)
		{    
			// 判断是否已拥有该项权限
			if (ContextCompat.checkSelfPermission(this, storagePermissions[i])!=PackageManager.PERMISSION_GRANTED) 
				// 将缺失的权限添加到此String数组中
			missingPermissions.add(storagePermissions[i]); 
		} 
		// True only when none of the storage permissions is missing.
		if (missingPermissions.size() <= 0)
			return true;
		else
			return false;
	}
	/***
	 * 检查录音权限
	 */
	private boolean checkRecordPermission()
	{
		missingPermissions.clear(); 
		// 创建String数组，其中包含所有缺失的权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
			
				for (int i = 0; i < recordPermissions.length; i++)
					{    
					// 判断是否已拥有该项权限
					if (ContextCompat.checkSelfPermission(this, recordPermissions[i])!=PackageManager.PERMISSION_GRANTED) 
						// 将缺失的权限添加到此String数组中
					missingPermissions.add(recordPermissions[i]); 
					} 
				if (missingPermissions.size() > 0)
					return false;
				else
					return true;
					
			
		}	
		else
		return true;
	}
	/**
	 * 存储消息
	 */
	private void storeMessage(String content,int timer)
	{
		   // Each call opens its own DataBaseOpt on the "wdkp" database (version 1), inserts one
		   // row into ydpb_fxmsg and closes the database again.
		   SQLiteDatabase db;
		    ContentValues cv = new ContentValues();
		    DataBaseOpt dbOpt ;
		    dbOpt = new DataBaseOpt(this, "wdkp", null, 1);
			db = dbOpt.getWritableDatabase();
			long NowTime;
			NowTime = System.currentTimeMillis();
			// Formats the send time as year-month-day hour:minute:second in the device's default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			String sendDate = sdf.format(new Date(NowTime));            	
			
			// Sender fields come from the first entry of getP_MyInfo, so that list must not be
			// empty when a message is sent.
			cv.put("fsrid", AppData.getP_MyInfo().get(0).getIUserId());// 发送人ID
			cv.put("fsrmc", AppData.getP_MyInfo().get(0).getStrUserName());  // 发送人名称
			cv.put("fsrtx", AppData.getP_MyInfo().get(0).getStrUserTx());  // 发送头像名称
			cv.put("fsrsex", AppData.getP_MyInfo().get(0).getStrUserSex());  // 发送人性别
			cv.put("jsrid",receiverId);  // 接收人id
			cv.put("jsrmc",   receiverName  );// 接收人名称
			cv.put("jsrtx",   receiverAvatar  );// 接收人头像
			cv.put("jsrsex",   receiverSex  );// 接收人性别 
			cv.put("fssj",  sendDate  );// '发送时间'		  
			cv.put("fstitle",  ""  );// 标题
			cv.put("fsnr",  content  );// '飞信内容'			
			// The type is read from the msgType field rather than passed in, so callers rely on
			// msgType already matching the content. The timer parameter is the voice length, and
			// text and picture sends pass 0.
			cv.put("fslx",  msgType  );// '消息类型 0：文字 1：语音 2:图片  '			  
			cv.put("fszt",  1  );//状态
			cv.put("yysc",  timer );// '语音时长'			 			  
			cv.put("xxly",sourceType);//  信息来源类型
			cv.put("xxlysm",  sourceRemark ); // 来源说明
			cv.put("temp2",    ""  );// 备用
 			db.insert("ydpb_fxmsg", null, cv);
			db.close();		
			
	}
	/**
	 * 重置各个控件属性
	 */
	private void resetViews()
	{
		// Returns all three mode buttons to the unselected background and hides every
		// mode-specific input. Callers then show their own input and highlight their own button.
		textButton.setBackgroundResource(R.drawable.textview_yj_write_gray_a);
		voiceButton.setBackgroundResource(R.drawable.textview_yj_write_gray_a);
		picButton.setBackgroundResource(R.drawable.textview_yj_write_gray_a);
		picImage.setVisibility(View.GONE);
		pressTalkButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		contentEdit.setVisibility(View.GONE);		
		
	}
	/**
	 * Writes the bitmap as a quality-100 JPEG with a random UUID name into the fxmsg folder under
	 * getStrWdhlPath. It returns only the file name, such as "<uuid>.jpg", or an empty string if
	 * anything throws.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String str;
		str="";
		try
		{	
		    String filename = UUID.randomUUID().toString();
			File file = new File(AppData.getStrWdhlPath()+"fxmsg/" + filename + ".jpg");
		    if (!file.exists()) {
		        // Creates the fxmsg folder the first time a picture is saved.
		        file.getParentFile().mkdirs();
		        file.createNewFile();
		    }
		    FileOutputStream fileOutputStream = new FileOutputStream(file);
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		    fileOutputStream.flush();
		    fileOutputStream.close();
		    str=filename+".jpg";
		}
		catch (Exception e)
		{
			str=e.getMessage().toString();
			str=e.getLocalizedMessage().toString();
			// Whatever was caught, the caller receives an empty name.
			str="";
		}	
		return str;
	}
	
	
	/**
	 * 文本值中的单引号转义
	 */
	private String quoteText(String s)
	{
		// Doubles every single quote so the value can sit inside a '...' literal, so O'Neil
		// becomes O''Neil. A null argument becomes the text "null".
		return String.valueOf(s).replace("'", "''");
	}
	
	/**
	 * 把字符串转换为以逗号分隔的字符编码
	 */
	private String encodeChars(String s)  
	{ 
		// Joins the UTF-16 code of each char as decimals separated by commas, so "Ab" gives
		// "65,98". An empty string gives an empty result.
		StringBuffer sb =new StringBuffer();   
        char[] ch =s.toCharArray(); 				
        for ( int i= 0; i< ch.length; i++)  
		{ 			
        	if (i!=ch.length-1)
			{
        		int k=ch[i]; 
    			sb.append(k).append(","); 				
			}
        	else
			{
				int k=ch[i]; 
    			sb.append(k); 
			}
			
		} 
				
		return sb.toString();  
	}
	/***
	 * 获取选取图片的路径
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, 
	Intent data) { 
	super.onActivityResult(requestCode, resultCode, data); 
	// Only a successful pick with request code 1 is handled. Decoding is left to onResume, which
	// runs after this callback returns.
	if (resultCode == RESULT_OK) { 
	switch (requestCode) { 
	case 1:  
	try { 
	Uri originalUri = data.getData();
	// A URI without an authority is not queried, and imagePath then keeps the empty value the
	// picture button set.
	if (!TextUtils.isEmpty(originalUri.getAuthority())) {
	Cursor cursor = getContentResolver().query(originalUri,
	new String[] { MediaStore.Images.Media.DATA }, null,
	null, null);  
	if (null == cursor) {  
	return; 
	} 
	cursor.moveToFirst();
	imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		
	cursor.close();	
	}
	} catch (Exception ex) { 
		// Clearing the path makes onResume skip decoding.
		imagePath="";
		Toast.makeText(this, "图片读取失败!", Toast.LENGTH_LONG).show();
		 
	} 
	break; 
	} 
	} 
	} 

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_fx_add );
		context=this;
		// 获取当前程序
        AppData = (MyApplication) this.getApplication();
        setStatusBarFullTransparent();

        // setSystemUiVisibility replaces the whole flag set, so the layout-fullscreen flag is
        // given again next to the light status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
		backImage=(ImageView)this.findViewById(R.id.Yd_Fx_Add_imgFh );
		titleLabel=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblTitle );
		sendLabel=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblSend );	
		receiverLabel=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblJsR);
		textButton=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblWz);
		voiceButton=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblYy) ;
		picButton=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblPic);	
		mainLayout=(LinearLayout)this.findViewById(R.id.Yd_Fx_Add_mainA);	
		pressTalkButton=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblAzSh);
		playButton=(TextView)this.findViewById(R.id.Yd_Fx_Add_lblYyHf);
		contentEdit=(EditText)this.findViewById(R.id.Yd_Fx_Add_txtNr);
		picImage=(ImageView)this.findViewById(R.id.Yd_Fx_Add_imgPic);
			
		pressTalkButton.setText("按住说话");
		playButton.setText("开始回放");
		setStatusBarFullTransparent();
		
		playButton.setVisibility(View.GONE);
		
		Intent intent=getIntent();
		// A missing receiver id or source type defaults to 0, and missing string extras stay null.
		// quoteText later turns those nulls into the text "null".
		receiverId=intent.getIntExtra("jsrid", 0);
		receiverName=intent.getStringExtra("jsrname");
		receiverSex=intent.getStringExtra("jsrsex");
		receiverAvatar=intent.getStringExtra("jsrtx");		
		sourceRemark=intent.getStringExtra("jsrly");
		sourceType=intent.getIntExtra("fxly", 0); // 来源类型
		receiverLabel.setText(receiverName);
		// 等待窗口
		waitingView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);	
		 TextView txtWaitingInfo=(TextView)waitingView.findViewById(R.id.Gg_Wat_txtInfo);
		txtWaitingInfo.setText("飞信发送中...");
		 //创建一个PopuWidow对象
		waitingPopup = new PopupWindow(waitingView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT); 
		//设置PopupWindow弹出窗体可点击
		waitingPopup.setFocusable(true);
		//设置弹出窗体的背景
		waitingPopup.setBackgroundDrawable(new BitmapDrawable());
		waitingPopup.setAnimationStyle(R.style.animation); 
	   
	    
		// 返回动作
		backImage.setOnClickListener(new View.OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				Yd_Fx_Add.this.finish();				
			}
		});
		
		// 重置状态，默认为显示文字发送框
		resetViews();
		// Text mode is the starting mode, which matches msgType's initial 0.
		contentEdit.setVisibility(View.VISIBLE); 
		
		// 文字消息控件动作
		textButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	resetViews();
		    	// Switching to text discards any earlier typed text.
		    	contentEdit.setText("");
		    	contentEdit.setVisibility(View.VISIBLE);
		    	
		    	
		    	textButton.setBackgroundResource(R.drawable.textview_yj_write_gray_b);
	    		msgType=0;
       		    
		    }
		});  
		
		// 语音消息发送控件动作
		voiceButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	resetViews();
       		pressTalkButton.setVisibility(View.VISIBLE);
       		playButton.setVisibility(View.GONE);
       		voiceButton.setBackgroundResource(R.drawable.textview_yj_write_gray_b);
       	     // Entering voice mode drops the previous clip's data and length, so a new recording
       	     // is needed before sending.
       	     msgType=1;
       	     audioBase64="";
	    		seconds=0;
       		    
		    }
		});  
		
		// 选择图片
		picButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// Picture mode needs storage permission. Without it the popup explains why, and
		    	// permissionState 1 tells its OK button to request the storage group.
		    	if (!checkStoragePermission())
		    		  {
		    		  	
		    		  	msgImage.setImageResource(R.drawable.t_ggmsg_alg);
		    		  	msgTitle.setText("由于向好友发送图片，需要读取本地文件的权限，请先设置权限！");
		    		  	msgPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
		    		  	msgOkButton.setText("现在去设置");
		    		  	permissionState=1;
		    		  return;
		    		  }
		    		  
		    	resetViews();
		    	picImage.setVisibility(View.VISIBLE);
	    		// Old picture data is cleared before the picker opens, so a cancelled pick leaves
	    		// nothing to send.
	    		audioBase64="";
	    		imagePath="";
	    		picButton.setBackgroundResource(R.drawable.textview_yj_write_gray_b);
       		    picImage.setImageResource(R.drawable.textview_yj_write_gray_a);
       		    
       		    Intent getAlbum = new Intent(Intent.ACTION_PICK,
       					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
       			startActivityForResult(getAlbum, 1);
       		    // The pick result arrives only after this handler returns, so msgType is already 2
       		    // when onResume encodes the picture.
       		    msgType=2;    	 
       		
		    }
		});  
		
		// 按住说话
		pressTalkButton.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	
            	// The microphone permission is checked on every touch event. Returning false while
            	// it is missing stops further events of this gesture from reaching the listener.
            	if (!checkRecordPermission())
      		  {
      		  	
      		  	msgImage.setImageResource(R.drawable.t_ggmsg_alg);
      		  	msgTitle.setText("像好友发送语音留言，需要用到麦克风，因此需要调用麦克风权限，请先设置权限！");
      		  	msgPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
      		  	msgOkButton.setText("现在去设置");
              permissionState=2;
              	return false;
      		  }
    		  
            	
            	switch (event.getAction()) { // 按下启动，松开关闭
                case MotionEvent.ACTION_DOWN:   
                	
                	// Touches only start recording in voice mode.
                	if (msgType!=1)
                		break;
                	seconds=0;
 			    	dealFiles = new Deal_Files();
			       	// Any earlier clip at recordPath is deleted so the new recording starts from
			       	// an empty file.
			       	if (dealFiles.fileIsExists(recordPath))
						     dealFiles.deleteFile(recordPath);
					//创建MediaRecorder对象
					    try {
								recorder = new MediaRecorder(); 
							  	//设置麦克风
								recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
								// MediaRecorder needs this order: source, then output format, then
								// output file and encoder, then prepare and start.
								recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
								recorder.setOutputFile(recordPath);
								recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
							
								//准备、开始
								recorder.prepare();
								recorder.start(); 
							    // The timer reports to the shared handler with what 95. The
							    // handler reads arg1 as the elapsed seconds.
							    timer=new Tim_Js(Yd_Fx_Add.this,handler,95);
		                		timer.start();
                	
	 				} catch (IOException e) {
 					// If prepare fails, the button label and timer are reset, the recorder is
 					// dropped and a toast asks for recording permission.
 					pressTalkButton.setText("按住说话");										
 					if (timer!=null)
 					timer.setB_b(false);
 					recorder=null;
 					Toast.makeText(Yd_Fx_Add.this,
 						"请在安卓设置里面打开蓝鲸助手的【录音】权限!", Toast.LENGTH_LONG).show();
	 				}
                    break;  
                case MotionEvent.ACTION_UP:  
                	{
                	 // Releasing the button outside voice mode does nothing.
                	 if (msgType!=1)
 				      {	
                		 break;
                	 
 				      }
                	{
 					pressTalkButton.setText("按住说话");
                	if (timer!=null)
                	timer.setB_b(false);	                	
                	// 录音已自动结束时录音对象为空
                	if (seconds==0 || recorder==null)
                	{
                		// A press released before the first tick leaves seconds at 0, so that
                		// recording is released without stop and thrown away. The recorder is also
                		// already null when the handler stopped recording at the time limit.
                		if (recorder!=null)
                			recorder.release();
                		recorder = null;
                		return false;
                	}
                	{
					
					// Stop and release, then null the field, so later touches and the handler can
					// tell that no recording is running.
					recorder.stop();
					//释放资源
					recorder.release();
					recorder = null;
					 //录音文件处理
dealFiles=new Deal_Files();
if (dealFiles.fileIsExists(recordPath))
{
	try {
		
		// The whole clip is read through Deal_Files and Base64-encoded with NO_WRAP, which gives
		// one line with no line breaks. This is what voice send uploads.
		String string = Base64.encodeToString(dealFiles.readInputStream(recordPath), Base64.NO_WRAP);
		audioBase64=string;
		
		playButton.setVisibility(View.VISIBLE);
 		pressTalkButton.setText("按住说话");		
 		// For example, a 5-second clip labels the button 语音回放(5秒).
 		playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
	} catch (FileNotFoundException e) {
 		Toast.makeText(Yd_Fx_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
		pressTalkButton.setText("按住说话");
		playButton.setVisibility(View.GONE);
 		seconds=0;
	}

}
else
	{
	Toast.makeText(Yd_Fx_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
	playButton.setVisibility(View.GONE);
	seconds=0;
	}
                	
                }
              
                   }
                    break;  
                	}
                    default:  
                    break;  
            }  
                // Returning true consumes ACTION_DOWN, which is what lets the matching ACTION_UP
                // reach this listener.
                return true;  
            }  
        });  
		
		
		
		
		// 回放
		playButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// The button toggles playback. When idle it stops the old player, creates a new
				// one on recordPath, prepares it synchronously and starts it. The completion
				// listener clears playing and restores the label.
				if (!playing)
					{
					
						dealFiles = new Deal_Files();
						if (dealFiles.fileIsExists(recordPath))
						{
							try
							{
							if(player!=null)
	 	                		player.stop();
	 	                	playing=true;
	 		    			playButton.setText("正在回放语音...");
	 		    			player= new MediaPlayer(); 
	 		                // 设置文件路径
	 		                player.setDataSource(recordPath);
	 		                // 准备播放
	 		                player.prepare();
	 		                // 启动播放功能
	 		                player.start();
	 		                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {						
								@Override
								public void onCompletion(MediaPlayer mp) {
									playing=false;
									  playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
								}
							});
	 		                
							}
			                catch (IllegalArgumentException | IllegalStateException | IOException e) {
 			    				Toast.makeText(Yd_Fx_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
 			    				playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
 			    				playing=false;   				
 			    			}	
						}
						else
						{
							Toast.makeText(Yd_Fx_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
							playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
							playing=false;
						}
						
					
					}
				else
				{
					// When already playing, a second press stops playback.
					if(player!=null)
                		player.stop();
					playing=false;
				}
					
				
			}
		});
		
		
		// 发送
		sendLabel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The waiting popup is shown before any checks, so each rejecting branch below has
				// to dismiss it.
				waitingPopup.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
				switch (msgType) {
				case 0: 
					if (!contentEdit.getText().toString().equals(""))
					{	
						try {
							
							if (sending)
							{
								Toast.makeText(Yd_Fx_Add.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
								return;
							}
							sending=true;
							// The local copy is URL-encoded as UTF-8, so "a b" is stored as "a+b".
							// The upload uses the raw text with its quotes doubled instead.
							String urlString=URLEncoder.encode(contentEdit.getText().toString(), "utf-8");							
							
							// 先存储在平板数据库
						     storeMessage(urlString,0);
						
							// 平板在线发送
							String sql ; // 插入语句
							String querySql;
							// 文字内容中的单引号需要转义
							String escapedContent=contentEdit.getText().toString().replace("'", "''");
							// Builds a comma-separated value list in this order: sender name,
							// avatar and sex; receiver name, avatar and sex; source type and
							// remark; an empty text; seconds; sender and receiver ids; the
							// content; 0; the type; the content again (text) or empty; and the
							// literal getdate(). Text values are quoted and numbers are bare.
							querySql=sql="'"+quoteText(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserTx())+
							"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserSex())+"','"+quoteText(receiverName)+"','"+quoteText(receiverAvatar)+
							"','"+quoteText(receiverSex)+"',"+String.valueOf(sourceType)+",'"+quoteText(sourceRemark)+"','',"
							+String.valueOf(seconds)+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","
							+String.valueOf(receiverId)+",'"+escapedContent+"',0,0,'"+escapedContent
									+"',getdate()";								
									   
										
							// 加密
							 sql=secretUtil.encrypt(querySql);
												   
						 
							// 向飞信插入表插入数据 
							Data_GgInsert dataInsert=new  Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
									 "2060ec85234e398bc69a9135aee90a50bb17a5a8dbfe81ca8c9fcdbb4a087b1e01553056d23ad9641e5d35f6827e8529aa7297fecb5fb0b4b3e5258fc36257947a2b740d4eee404c19907b6b4c8848d23c0ae67d6645a3396e76d3076862977bdc5a55aec70df2cfe71ac5e0190a6276"
									,sql,"21e32a2448a55b18c373304f6358074097191e1902e4c040d5a720fb711ce251" ,
									handler,214, 215, 0, AppData.getstrQm() );
						    // The call returns at once, and the result arrives later in the
						    // handler.
						    dataInsert.start();
						    // The text box is cleared as soon as the upload has started, before
						    // its result is known.
						    contentEdit.setText("");
							
						
						} catch (IOException e) {
							// URLEncoder.encode declares an IOException subtype for unknown
							// charsets. The popup and the sending flag are reset so the user can
							// try again.
							e.printStackTrace();
							waitingPopup.dismiss();
							sending=false;
						}
						
					}
					else
					{
						Toast.makeText(Yd_Fx_Add.this, "飞信内容不能为空!", Toast.LENGTH_LONG).show();
					waitingPopup.dismiss();
					}		
					break;
				// Voice send needs encoded clip data and a length above 0.
				case 1: 
					if (!audioBase64.equals(""))	
					{
						if (seconds>0)
						{
							
							if (sending)
							{
								Toast.makeText(Yd_Fx_Add.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
								return;
							}
							sending=true;
							// 先存储在平板数据库
						     storeMessage(audioBase64,seconds);
						// 平板在线发送
								String sql ; // 插入语句
							String querySql;
							querySql=sql="'"+quoteText(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserTx())+
							"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserSex())+"','"+quoteText(receiverName)+"','"+quoteText(receiverAvatar)+
							"','"+quoteText(receiverSex)+"',"+String.valueOf(sourceType)+",'"+quoteText(sourceRemark)+"','',"
							+String.valueOf(seconds)+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","
							+String.valueOf(receiverId)+",'"+audioBase64+"',0,1,'',getdate()";
									   
							// 加密
							 sql=secretUtil.encrypt(querySql);
												   
						 
							 Data_GgInsert dataInsert=new  Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
										 "2060ec85234e398bc69a9135aee90a50bb17a5a8dbfe81ca8c9fcdbb4a087b1e01553056d23ad9641e5d35f6827e8529aa7297fecb5fb0b4b3e5258fc36257947a2b740d4eee404c19907b6b4c8848d23c0ae67d6645a3396e76d3076862977bdc5a55aec70df2cfe71ac5e0190a6276"
										,sql,"21e32a2448a55b18c373304f6358074097191e1902e4c040d5a720fb711ce251" ,
										handler,214, 215, 0, AppData.getstrQm()  );
							    dataInsert.start();
								// Resetting the length means pressing send again without a new
								// recording falls into the too-short branch.
								seconds=0;	
						}
						else
						{
							Toast.makeText(Yd_Fx_Add.this, "说话时间过短!", Toast.LENGTH_LONG).show();
							waitingPopup.dismiss();
							sending=false;
						}
					}
					else
					{
						Toast.makeText(Yd_Fx_Add.this, "请先说话,在发送!", Toast.LENGTH_LONG).show();
						waitingPopup.dismiss();
					}						
					break;				
					
				case 2: 
					// A non-empty audioBase64 here means onResume has encoded a picked picture.
					if (!audioBase64.equals(""))	
					{
						if (sending)
						{
							Toast.makeText(Yd_Fx_Add.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
							return;
						}
						sending=true;
						// 保存图片
						String strImg=saveBitmap(selectedBitmap);
										
						 
							// 先存储在平板数据库
														
						 storeMessage(strImg,0);
						
						
								// 平板在线发送
								String sql ; // 插入语句
								String querySql;
								querySql=sql="'"+quoteText(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserTx())+
								"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserSex())+"','"+quoteText(receiverName)+"','"+quoteText(receiverAvatar)+
								"','"+quoteText(receiverSex)+"',"+String.valueOf(sourceType)+",'"+quoteText(sourceRemark)+"','',"
								+String.valueOf(seconds)+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","
								+String.valueOf(receiverId)+",'"+audioBase64+"',0,2,'',getdate()";
										   
								// 加密
								 sql=secretUtil.encrypt(querySql);
													   
							 
								 Data_GgInsert dataInsert=new  Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
											 "2060ec85234e398bc69a9135aee90a50bb17a5a8dbfe81ca8c9fcdbb4a087b1e01553056d23ad9641e5d35f6827e8529aa7297fecb5fb0b4b3e5258fc36257947a2b740d4eee404c19907b6b4c8848d23c0ae67d6645a3396e76d3076862977bdc5a55aec70df2cfe71ac5e0190a6276"
											,sql,"21e32a2448a55b18c373304f6358074097191e1902e4c040d5a720fb711ce251" ,
											handler,214, 215, 0, AppData.getstrQm() );
							    dataInsert.start();	
						
						
					}
					else
					{
						Toast.makeText(Yd_Fx_Add.this, "请先选择图片,在发送!", Toast.LENGTH_LONG).show();					
						waitingPopup.dismiss();
						sending=false;
					}						
					break;
				}
			}
		});
		
		// 接收处理消息的中转站
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
					{								
						Intent intent =new Intent();
						switch (msg.what)
					    {		
					    case 95:       // 按钮录音时
					    	// While getBJs() is true, seconds follows arg1 and the label shows the
					    	// running count. Otherwise the recording controls return to their idle
					    	// labels.
					    	if (timer.getBJs())
					    	{
					    		seconds=msg.arg1;    	    		
					    		pressTalkButton.setText("正在录音     ("+String.valueOf(seconds)+"秒)");					    		
					    	}
					   else
					   {
						   pressTalkButton.setText("按住说话");
						   playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
						   playButton.setVisibility(View.VISIBLE);
					   }
					    	// This caps a clip at 60 seconds. At a tick of 61 the timer and
					    	// recorder are stopped, the recorder is nulled so the later ACTION_UP
					    	// returns early, and the file is encoded the same way as on release.
					    	if(seconds>60)
					    		{
					    			pressTalkButton.setText("按住说话");
					    			timer.setB_b(false);
					    			
										recorder.stop();
										//释放资源
										recorder.release();
										recorder = null;
										 //录音文件处理
								
								dealFiles=new Deal_Files();
								if (dealFiles.fileIsExists(recordPath))
								{
									try {
										
										String string = Base64.encodeToString(dealFiles.readInputStream(recordPath), Base64.NO_WRAP);
										audioBase64=string;
										
										pressTalkButton.setText("按住说话");		
								 			playButton.setVisibility(View.VISIBLE);
							        		 
								 			playButton.setText("语音回放("+String.valueOf(seconds)+"秒)");
									} catch (FileNotFoundException e) {
											pressTalkButton.setText("按住说话");
									 		playButton.setVisibility(View.GONE);
							        		 
									 		Toast.makeText(Yd_Fx_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
									 		seconds=0;
									}
	
								}
								else
									{
									Toast.makeText(Yd_Fx_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
									}
								
					    
					    			
					    		}
					    	break;
					   
					    // The upload failed, so the sending flag and popup are cleared and the
					    // user can send again.
					    case 215:		    	 
					    	sending=false;
					    	Toast.makeText(Yd_Fx_Add.this, "由于网络原因,飞信发送失败,请重新发送!", Toast.LENGTH_LONG).show();
						    waitingPopup.dismiss();
					    break;
					    
					    // The upload succeeded, and the screen closes.
					    case 214: 
					    	sending=false;
					    	Toast.makeText(Yd_Fx_Add.this, "飞信已经飞到Ta那里了!", Toast.LENGTH_LONG).show();
					    	finish();
					    	 
					    	 break;
					    
					    }
					    
					}

								
					
					
				};  
			
				
			
	
			//以下为使用自定义提示消息框代码
			msgBoxView = View.inflate(this,  R.layout.gg_pop_msgbox_suss, null);
			// A full-screen, non-focusable popup for permission notices. The picture button and
			// the talk button show it.
			msgPopup = new PopupWindow(msgBoxView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			msgPopup.setFocusable(false);
			msgPopup.setBackgroundDrawable(new BitmapDrawable());
			msgTitle=(TextView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle );
			msgOkButton=(TextView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
			msgImage=(ImageView)msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic );
			msgImage.setImageResource(R.drawable.t_ggmsg_alg);	
			msgOkButton.setText("现在去设置");
			msgTitle.setText("");
			msgOkButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					
					if (msgOkButton.getText().equals("关闭窗口"))
						 msgPopup.dismiss();
						 else
						 {
							 // permissionState 1 requests the storage group with code 100, and 2
							 // requests the microphone with code 101. Each request is made only if
							 // the last check still lists missing permissions, and the popup
							 // closes either way.
							 switch (permissionState) {
							
							 case 1: 
								 // 许可授权
									if (missingPermissions.size()>0)
									{
										ActivityCompat.requestPermissions( Yd_Fx_Add.this, storagePermissions,100);
									}		 								
									break;
							 case 2:
								 
								 if (missingPermissions.size()>0)
									{
										ActivityCompat.requestPermissions( Yd_Fx_Add.this, recordPermissions,101);
									}
								
								break;
							
							
							}
							
							
							 msgPopup.dismiss();
						}
				}
			});
			
			// 默认选中第一个
			textButton.setBackgroundResource(R.drawable.textview_yj_write_gray_b);
         
           	   //录音存放路径
           	recordPath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
           	// Every recording overwrites this one fixed file in the external storage root.
           	recordPath += "/toby.3gp";
 		 
	}	
	
	@Override
	protected void onResume()
	{
		// Runs on first display and again after the picker returns. That is how a newly set
		// imagePath gets decoded.
		super.onResume();  
		if (!imagePath.equals(""))	
        {
	     try
		 {				
				//获取图片的宽和高  
				BitmapFactory.Options options = new BitmapFactory.Options();  
				// A bounds-only decode reads the picture size without allocating pixels.
				options.inJustDecodeBounds = true;  // 设置只加载边界尺寸								
				BitmapFactory.decodeFile(imagePath,options);  
				int widthOfscreen = options.outHeight;  
				int heightOfscreen= options.outWidth;  
	         // Only the shorter side is used, so which variable holds width and which holds height
	         // does not change the result.
	         int ratioOfimagetoscr = Math.min(widthOfscreen, heightOfscreen);  
	          
	         // 较短边超过800时按比例缩小
	         if (ratioOfimagetoscr>800)
			 {
	        	//根据计算的比例来显示图片  
		         options.inJustDecodeBounds = false;  
		          
		         // Example: a 3000x2000 picture has a shorter side of 2000, and 2000/800 = 2.5
		         // truncates to 2. The picture is then decoded at about 1500x1000.
		         options.inSampleSize = (int) (ratioOfimagetoscr / (float) 800);  				
			         
			     	
			 }
	         else
			 {
	        	//根据计算的比例来显示图片  
		         options.inJustDecodeBounds = false;  
		          
		         // Pictures whose shorter side is 800 or less are decoded at full size.
		         options.inSampleSize = 1;
			 }
		    

 	        
		
		          // If decoding returns null, the compress call below throws and the outer catch
		          // clears imagePath.
		          selectedBitmap = BitmapFactory.decodeFile(imagePath, options); 
		          picImage.setImageBitmap(selectedBitmap);	 
		           
	
		
		  if (imagePath.equals(""))  
		      return; 
	           
		           {
				          ByteArrayOutputStream bos = null;
				          try {
				                bos = new ByteArrayOutputStream();
				                // imagePath is kept after success, so every later resume decodes
				                // and compresses the picture again. audioBase64 is only
				                // overwritten while picture mode is selected.
				                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				                if (msgType==2)
				                audioBase64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
				                options.inJustDecodeBounds = false;
				                
				               } finally { 
				                   if (bos != null) {
				                	   try {
					                     bos.close();
				                	   } catch (IOException e) {
				                		   e.printStackTrace();
				                	   }
				                    } 
				               }
				       } 
		        
		           
		           

			    }
		     catch (Exception ex) { 
				 imagePath="";
					Toast.makeText(this, "图片读取失败!", Toast.LENGTH_LONG).show();
					 
				} 
	        }
      
		
	}
	
	/***
	 * 状态栏透明渐变
	 */
protected void setStatusBarFullTransparent() { 
    // From Lollipop on, the layout extends under a fully transparent status bar that the window
    // draws itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );//布局延伸到状态栏下方
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // On KitKat only the translucent status bar flag is available.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
}

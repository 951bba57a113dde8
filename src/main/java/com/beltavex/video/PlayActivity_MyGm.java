/*
 * Plays one video passed in through the Intent and shows its counters, like and follow state,
 * title, intro and duration around a JzvdStd player. onCreate reads the item, starts playback,
 * fills the views, wires the click handlers and starts a task that records the play. The like and
 * follow icons change the item and the labels at once, then start an insert or delete task with an
 * encrypted value. The play-record task reports back through mHandler, which keeps the returned id
 * in pendingArg. onDestroy then uses that id to start an edit task for the same record.
 */
package com.beltavex.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.beltavex.bbq.Bbq_Video_Ly_Lst;
import com.belvotia.bbq.Item_SpKt;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Tim_DjS;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

/**
 * The Item_SpKt in item is the shared state: every click handler reads and changes it, and the
 * labels are always redrawn from it, so they never hold their own copy of the counts.
 */
public class PlayActivity_MyGm extends Activity {
	
	private JzvdStd videoPlayer;
	private TextView titleText;
	private TextView introText;
	private TextView likeCount;      //点赞量
	private TextView followCount;
	private ImageView progressIcon;
	private TextView commentCount; //评论量
	private RelativeLayout skipLayout;
	private ImageView followIcon, commentIcon, likeIcon;
	
 	private TextView skipText;
	private TextView durationText;

	private Item_SpKt item;
	/**
	 * Built by initPopup at the end of onCreate. The intro click listener uses it, which works
	 * because clicks can only arrive after onCreate has returned.
	 */
	private PopupWindow popupWindow;
	
	private ImageView popupCloseIcon;
	private TextView popupTitleView;
	private TextView popupContentView;


	private View popupAnchor;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Stays 0 until mHandler gets a message with what == 1. If onDestroy runs before that, the
	 * edit filter is built with id=0.
	 */
	private int pendingArg = 0;  //播放记录插入后返回的id，退出时用来更新结束时间
	private Data_GgInsert insertTask;
	private Tim_DjS djTimer;
	private Data_GgEdit editTask;

	private int pageIndex = 0;
	/**
	 * Made without a Looper, so it is bound to the thread that creates the activity (the main
	 * thread). Its messages therefore run there and pendingArg is not written from a worker
	 * thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { //获取消息
			case 1:
				// Only what == 1 is handled here. The play-record task is built with 1 in the slot
				// where the like and follow tasks pass 0, and that 1 matches this case.
				pendingArg = msg.arg1;
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Adds relativePath to the fixed media host and hands the result to Universal Image Loader. A
	 * loading drawable shows until the image arrives and a failure drawable shows if it cannot
	 * load. The image is cached in memory and on disk. RGB_565 uses two bytes per pixel instead of
	 * four and has no alpha.
	 */
	private void loadImage(String relativePath, ImageView imageView) {
		    DisplayImageOptions options = new DisplayImageOptions.Builder()
		            .showImageOnLoading(R.drawable.t_gg_loading7)		//加载中
		            .showImageOnFail(R.drawable.t_gg_wrong7)			//失败时显示
		            .cacheInMemory(true)
		            .cacheOnDisk(true)
		            .bitmapConfig(Bitmap.Config.RGB_565)
		            .build();
		    String url = "http://media.example:8803/" + relativePath;
		    ImageLoader.getInstance().displayImage(url, imageView, options);  
	}
	
	
	  /**
	   * Inflates the popup layout and fills it with the item's name and intro, so item must be set
	   * before this runs. Tapping the close icon or the title dismisses it.
	   */
	  private void initPopup() {
		 
	        popupAnchor = LayoutInflater.from(this).inflate(R.layout.gg_textview, null);
	        popupTitleView = popupAnchor.findViewById(R.id.Gg_TextView_lblTitle);
	        popupTitleView.setText(item.getStrSpMc());
	        popupContentView = popupAnchor.findViewById(R.id.Gg_TextView_lblNr);
	        popupContentView.setText(item.getStrSpJj());
	        popupCloseIcon = popupAnchor.findViewById(R.id.Gg_TextView_ImgFh);
	 
	        popupWindow = new PopupWindow(popupAnchor,
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	 
	        // Focusable together with a non-null background drawable lets a tap outside the popup,
	        // or the back key, dismiss it.
	        popupWindow.setFocusable(true);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		    // Lets a long intro scroll inside its fixed-height view instead of being cut off.
		    popupContentView.setMovementMethod(new ScrollingMovementMethod());
	        popupCloseIcon.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                popupWindow.dismiss();
	            }
	        });
		    	
		    	popupTitleView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                popupWindow.dismiss();
	            }
	        });
	
	
   }
	  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 105 counts. It adds exactly one comment to the local count and does not
		// reload anything, so any other result leaves the label as it was.
		if (resultCode==105) {  //评论关闭返回之后更新评论量
			item.setIplsl(item.getIplsl()+1);
			commentCount.setText(String.valueOf(item.getIplsl())); 
		}
	}

	public MyApplication AppData;

	/**
	 * 先让播放器处理返回键（例如退出全屏）
	 */
	@Override
	public void onBackPressed() {
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);


		AppData = (MyApplication)getApplication();
        videoPlayer = findViewById(R.id.videoPlayer);

        Intent intent = getIntent();

        // Assumes the starter put a Serializable Item_SpKt under "item". Every later step in this
        // method dereferences it.
        item = (Item_SpKt) intent.getSerializableExtra("item");
        String dz = item.getstrSpDzOuter();
        // An empty outer address means the video is stored on the media host, so its relative path
        // is prefixed. Otherwise the outer address is played as given.
        if (dz.equals("")) {
        	 dz = "http://media.example:8803/" + item.getStrSpDz();
        	videoPlayer.setUp(dz, item.getStrSpMc(), 0); //播放地址
        } else {	
        	videoPlayer.setUp(dz, item.getStrSpMc(), 0); //播放地址
        }	

        loadImage(item.getStrSpFm(), videoPlayer.thumbImageView);  //图片
        videoPlayer.startVideo();    //开始播放

        likeCount = findViewById(R.id.play_lblDz);
        likeCount.setText(String.valueOf(item.getIdzsl())); 
        
        commentCount = findViewById(R.id.play_lblPl); 
        commentCount.setText(String.valueOf(item.getIplsl()));  
        
        followCount = findViewById(R.id.play_lblGz); 
        followCount.setText(String.valueOf(item.getIgzsl()));  
        
        
        followIcon = findViewById(R.id.play_imgGz); 
        if (item.getIisgz() == 0)  {
        	followIcon.setImageResource(R.drawable.t_video_gz1);
        } else {
        	followIcon.setImageResource(R.drawable.t_video_gz2);
        }
  
        commentIcon = findViewById(R.id.play_imgPl); 
        likeIcon = findViewById(R.id.play_imgDz); 
        if (item.getIisdz() == 0)  {
        	likeIcon.setImageResource(R.drawable.t_video_xh1);
        } else {
        	likeIcon.setImageResource(R.drawable.t_video_xh2);
        }

        progressIcon = findViewById(R.id.play_imgGd); 
        skipLayout = findViewById(R.id.play_RelSkSc);
        skipText = findViewById(R.id.play_lblSkSc);
        
        skipLayout.setVisibility(View.GONE);    
        
        titleText = findViewById(R.id.play_lblSpMc); 
        titleText.setText(item.getStrSpMc()); 
        introText = findViewById(R.id.play_lblSpJj); 
        introText.setText(item.getStrSpJj()); 

        durationText = findViewById(R.id.play_lblSpSc); 
        // Turns seconds into minutes'seconds". For example, 45 gives "45'" and 125 gives imz = 2
        // and imm = 5, so the label shows 2'5". A value of 0 shows "0'".
        if (item.getIspsc()==0) {
        	durationText.setText("0'");
        } else {
        	int lngsc = item.getIspsc();
        	if (lngsc<60){
        		durationText.setText(String.valueOf(lngsc) + "'");
        	} else {
        		int imz = (int) Math.floor(Double.valueOf(lngsc)/60);
        		int imm = lngsc - imz*60;
        		durationText.setText(String.valueOf(imz) + "'" + String.valueOf(imm) + "\"");
                
        	}
        }
 
		introText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
                
            }
        }); 	
		
		
		likeIcon.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) { 
	            	// The icon, the flag and the count change before the task starts, so the
	            	// screen does not wait for the server. A second tap reverses the change the
	            	// same way.
	            	if (item.getIisdz() == 0 ) {
		            	likeIcon.setImageResource(R.drawable.t_video_xh2);
		            	item.setIisdz(1);
		            	item.setIdzsl(item.getIdzsl()+1); 
		            	likeCount.setText(String.valueOf(item.getIdzsl()));
		       
		            	// The comma-joined value is item id, "0", the literal getdate() and the
		            	// user id. It is encrypted with the same SecretUtil that builds the delete
		            	// filter.
		            	String strValue = secretUtil.encrypt(String.valueOf(item.getIid() )+ "," + "0" + "," + "getdate(),"+  
		    				      String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
		            	Data_GgInsert task0 = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "cbac37ec344b33573203484c25bb29e6c6b91c95222c942028690f690af3b55b", strValue,
		            			"225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0,0, AppData.getstrQm());
			        	task0.start();
	            	
	            	} else {  
		            	item.setIisdz(0);
		            	// Clamped so a count that is already 0 cannot go negative when the like is
		            	// removed.
		            	if (item.getIdzsl() >0) item.setIdzsl(item.getIdzsl()-1); 
		            	likeCount.setText(String.valueOf(item.getIdzsl())); 
		            	likeIcon.setImageResource(R.drawable.t_video_xh1);
			        	// The delete filter is a condition fragment that begins with "and". It
			        	// matches this user and this video id.
			        	String strValue = secretUtil.encrypt("and userid="+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +  
						    	 " and spid=" + String.valueOf(item.getIid()) );
			        	Data_GgDel task0 = new Data_GgDel( strValue, "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0,AppData.getstrQm(),0 );
			        	task0.start();
	            	}
	            }
        });  
		
		followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
	            	// Works like the like toggle. The insert and delete go to different keys, and
	            	// the delete filter also requires gzlx=0.
	            	if (item.getIisgz() == 0 ) {
	            		followIcon.setImageResource(R.drawable.t_video_gz2); 
		            	item.setIisgz(1);
		            	item.setIgzsl(item.getIgzsl()+1); 
		            	followCount.setText(String.valueOf(item.getIgzsl()));  
		            	String strValue = secretUtil.encrypt(String.valueOf(item.getIid() )+ "," + "0" + "," + "getdate(),"+  
		    				      String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
		            	Data_GgInsert task0 = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(), "af5fe2c46c9e42767961eacac7a21315b6406d19db4852b7b28b9e283ec77368", strValue,
		            			"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",  mHandler, 0,0, 0, AppData.getstrQm());
			        	task0.start();
	            	} else {
	            		item.setIisgz(0);
	            		if (item.getIgzsl()>0) item.setIgzsl(item.getIgzsl() - 1); 
	            		followCount.setText(String.valueOf(item.getIgzsl()));
	            		followIcon.setImageResource(R.drawable.t_video_gz1);
			        	String strValue = secretUtil.encrypt( "and userid="+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +  
			        			 " and gzlx=0 and gzdxid=" + String.valueOf(item.getIid()) );
			        	Data_GgDel task0 = new Data_GgDel( strValue, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",  mHandler, 0,0,AppData.getstrQm(),0 );
			        	task0.start();
	            	}
	            }
        });  
        
		commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 

		        	// Started for a result so that onActivityResult can raise the comment count
		        	// when that screen returns 105.
		        	Intent intent = new Intent();
		            intent.putExtra("id",item.getIid());
		            intent.setClass(PlayActivity_MyGm.this, Bbq_Video_Ly_Lst.class );
				    startActivityForResult(intent, 0);
	            }
        });    
		
		progressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
            	
				// Shows the player's current position as a raw number in a long toast.
				Toast.makeText(PlayActivity_MyGm.this,String.valueOf( videoPlayer.getCurrentPositionWhenPlaying()), Toast.LENGTH_LONG).show();
            
 
            }
       });    
		
       	 //视频播放之前记录播放
        String strUserName = AppData.getP_MyInfo().get(0).getStrUserName();
        // Runs once per activity instance, right after playback is started. The user id comes from
        // the first entry of the app's info list.
        String strValue = secretUtil.encrypt(String.valueOf(item.getIid()) + ","  + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + "getdate()");
        insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", strValue,
                			"225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",  mHandler, 1,0, 0, AppData.getstrQm());
        insertTask.start(); 
        
	    initPopup(); //初始化
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player before the edit task starts, so playback stops even if that task
		// fails.
		Jzvd.releaseAllVideos();

		//更新记录
		  String strJssj= secretUtil.encrypt("jssj=getdate()");
	      // Encrypts both the filter on pendingArg and the "jssj=getdate()" assignment. Together
	      // they update the record the play insert created.
	      editTask=new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", 
				secretUtil.encrypt("and id=" + String.valueOf(pendingArg)),
				strJssj, mHandler, PlayActivity_MyGm.this,0,0,AppData.getstrQm(),0);
		editTask.start();	  
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the player pause with the activity. onResume continues it through the matching Jzvd
		// call.
		Jzvd.goOnPlayOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.goOnPlayOnResume();
	}

	
	
}

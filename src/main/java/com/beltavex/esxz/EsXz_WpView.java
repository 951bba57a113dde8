/*
 * Shows the full detail page of one second-hand item passed in the launching intent under "xItem",
 * and lets the user view its photos, call the seller, open a related screen, and follow or
 * unfollow the listing. onCreate fills every label straight from the item, then starts two
 * background tasks: one loads the photo list and the other checks the follow state. Those tasks,
 * and the follow insert and delete tasks started on click, report back through mHandler using
 * message codes 1 to 4 and 99. The busy flag and item's follow state are shared between the click
 * handler and mHandler and keep follow requests to one at a time.
 */
package com.beltavex.esxz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.esxz.Item_EsxzInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class EsXz_WpView extends Activity {

	public MyApplication AppData;
	
	private ImageView backButton;
	private TextView productName;
	private TextView priceView;
	private TextView wantCountView;
	private ImageView postIcon;
	private ImageView picView;
	private TextView picCountView;
	private TextView deliveryView;
	private TextView conditionView;
	private TextView postageView;
	private TextView areaView;
	private TextView remarkView;
	private TextView contactNameView;
	private TextView contactPhoneView;
	private TextView chatView;
	private TextView updateTimeView;
	private CircleImageView avatarView;
	private ImageView telView;
	private TextView followView;
	private Item_EsxzInfo item;
	private Data_EsxzZp picTask;
	private Data_EsxzGz followTask;
	/**
	 * True from the moment a follow insert or delete starts until mHandler gets code 2, 3 or 99,
	 * and blocks a second follow click in that time.
	 */
	private boolean busy=false;	
	private Context context;
	private AlertDialog alertDialog;
	
	/**
	 * Returns true when calls may be placed now. On API 23 and above without CALL_PHONE it asks
	 * for the permission with request code 101 and returns false, so the user must tap the phone
	 * icon again after granting it.
	 */
	private boolean checkCallPermission() {
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
			String[] permissions = {Manifest.permission.CALL_PHONE};
			if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions,101);
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * Loads the image asynchronously into the view with a loading and error placeholder. The image
	 * is cached in memory and on disk and decoded as RGB_565, which uses half the memory of
	 * ARGB_8888 but drops alpha.
	 */
	private void displayImage5(String str_uri, ImageView index_pic) {
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		ImageLoader.getInstance().displayImage(str_uri, index_pic, options);
	}
	
    /**
     * Opens the pager at the given position. The same index goes in both "ipos" and "image_index",
     * and request code 0 is shared with the chat screen.
     */
    protected void imageBrower(int position, ArrayList<String> imgs, ArrayList<String> urlz) {
    	Intent intent = new Intent(EsXz_WpView.this, ImagePagerActivity.class);
    	intent.putExtra("ipos", position);
    	intent.putExtra("iopt", 0);
    	intent.putExtra("image_urls", imgs);
    	intent.putExtra("image_index", position);
    	intent.putExtra("urldz", urlz);
    	intent.putExtra("ilx", 0);
    	startActivityForResult(intent, 0);
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any activity started from here that returns 3 bumps
		// the shown count by one. The count is rebuilt from item's value each time, so it stays at
		// stored count plus one however many times it is returned.
		if (resultCode==3 ) 
		{				
			wantCountView.setText("有"+String.valueOf(this.item.getIxysl()+1)+"人想要");
		} 	   
	}	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esxz_lst_item_b);
		
		this.AppData = ((MyApplication) getApplication());
		this.context=this;
		
		// Every label below reads from this object, so a launch without "xItem" fails on the first
		// getter.
		this.item=(Item_EsxzInfo) getIntent().getSerializableExtra("xItem");
		
	    setStatusBarFullTransparent();	
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		this.backButton=(ImageView) findViewById(R.id.EsXz_Lst_Search_ImgFh);
		this.followView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblGz);
		this.productName=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpMc);
		this.productName.setText(this.item.getstrWpMc());
		this.priceView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpJg);
		this.priceView.setText(String.format("%.2f",this.item.getfwpJg()));
		this.wantCountView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblXyRs);
		this.wantCountView.setText("有"+String.valueOf(this.item.getIxysl())+"人想要");
		this.postIcon=(ImageView) findViewById(R.id.EsXz_Lst_Item_B_ImgByBs);
		// The icon shows only when the trade method is one of these two postal values and the
		// postage is exactly 0; pickup-only items and any non-zero postage hide it.
		if (this.item.getstrJyFs().equals("邮寄") || this.item.getstrJyFs().equals("自取或邮寄")) {
			if (this.item.getfYfjg()==0) {
				this.postIcon.setVisibility(View.VISIBLE);
		    } else {
		    	this.postIcon.setVisibility(View.GONE);	
		    }			
		}
		else {
		   this.postIcon.setVisibility(View.GONE);	
		}
		this.picView=(ImageView) findViewById(R.id.EsXz_Lst_Item_B_imgPIc);
		this.deliveryView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblJyXz);
		this.deliveryView.setText(this.item.getstrJyFs());
        this.conditionView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpCs);
        // Maps the condition fraction to a label with half-open ranges that do not overlap, so
        // exactly one branch sets the text; for example 0.96 is at least 0.95 and below 0.98,
        // giving "9.5成新", and anything from 1 up shows "全新".
        if (this.item.getfwpCs()>=1) {
        	this.conditionView.setText("全新");
		} 
        if (this.item.getfwpCs()>=0.98D && this.item.getfwpCs()<1) {
        	this.conditionView.setText("9.8成新");
		}
        if (this.item.getfwpCs()>=0.95D && this.item.getfwpCs()< 0.98D) {
        	this.conditionView.setText("9.5成新");
		}
        if (this.item.getfwpCs()>=0.9D && this.item.getfwpCs()<0.95D) {
        	this.conditionView.setText("9成新");
		}
        if (this.item.getfwpCs()>=0.85D && this.item.getfwpCs()<0.9D) {
        	this.conditionView.setText("8.5成新");
		}
        if (this.item.getfwpCs()>=0.8D && this.item.getfwpCs()<0.85D) {
        	this.conditionView.setText("8成新");
		}
        if (this.item.getfwpCs()>=0.7D && this.item.getfwpCs()<0.8D) {
        	this.conditionView.setText("7成新");
		}
        if (this.item.getfwpCs()>=0.6D && this.item.getfwpCs()<0.7D) {
        	this.conditionView.setText("6成新");
		}
        if (this.item.getfwpCs()>=0.5D && this.item.getfwpCs()<0.6D) {
        	this.conditionView.setText("5成新");
		}
        if (this.item.getfwpCs()<0.5D) {
        	this.conditionView.setText("5成新以下");
		}
        this.postageView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblYfJg);
        this.postageView.setText("邮费 " + String.format("%.2f",this.item.getfYfjg())+" 元");
        this.areaView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpQd);
        this.areaView.setText(this.item.getstrWpFjQd());
        this.remarkView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpBz);
        // An empty remark shows "无" instead of a blank field.
        if (this.item.getstrBzSm().equals(""))
        	this.remarkView.setText("无");
        else {
        	this.remarkView.setText(this.item.getstrBzSm());
        }
        this.contactNameView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_txtLxR);
        this.contactNameView.setText(this.item.getstrLxR());
        this.contactPhoneView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_txtLxDh);
        this.contactPhoneView.setText(this.item.getstrLxDh());
        this.chatView=(TextView) findViewById(R.id.EsXz_Lst_Itme_B_lblWxY);
        this.updateTimeView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblGxSj);
        // Keeps only the text before the first space and turns slashes into dashes, so "a/b/c
        // hh:mm" is shown as "更新于a-b-c".
        String[] values=this.item.getstrGxSj().split(" ");
        this.updateTimeView.setText("更新于" + values[0].replace("/","-"));
        this.picCountView=(TextView) findViewById(R.id.EsXz_Lst_Item_B_lblPIcSl);
        this.picCountView.setText("图片"+String.valueOf(this.item.getIpicsl())+"张");
        this.avatarView=(CircleImageView) findViewById(R.id.EsXz_Lst_Itme_B_ImgTx);
        // With no avatar path the default picture is used; otherwise the path is appended to the
        // image server base.
        if (this.item.getstrUserTx().equals("")) {
        	this.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr); 
		} else {
		   this.displayImage5("http://img.example:8803/"+ this.item.getstrUserTx(), this.avatarView);
		}
        this.telView=(ImageView) findViewById(R.id.EsXz_Lst_Itme_B_ImgTel);
        this.backButton.setOnClickListener(new OnClickListener() {        	 
            @Override
            public void onClick(View v) {
                finish();
            }
        });       
        this.telView.setOnClickListener(new OnClickListener() {        	
            @Override
            public void onClick(View v) {
               // Does nothing on this tap while the permission is missing; the system prompt has
               // already been shown.
               if (!checkCallPermission()){
    	    	      return;
               }
               try { 
        	       Intent intent=new Intent(Intent.ACTION_CALL); 
        	       // Dials whatever the contact phone label shows. If starting the call throws,
        	       // the toast asks the user to enable the call permission in system settings.
        	       intent.setData(Uri.parse("tel:"+contactPhoneView.getText().toString())); 
        	       startActivityForResult(intent, 1); 
               } 
               catch (Exception ex) { 
            	  Toast.makeText(EsXz_WpView.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!",Toast.LENGTH_LONG).show();            	          	   
               }
            }
        });         
        this.chatView.setOnClickListener(new OnClickListener() {        	
            @Override
            public void onClick(View v) {
            	Intent intent1=new Intent();
            	
				// Only the listing id is passed; the screen it opens may report back with result
				// code 3, which onActivityResult handles.
				intent1.putExtra("id", item.getIesxzId());
				intent1.setClass(EsXz_WpView.this, Esxz_VpView_Wxy.class);
            	startActivityForResult(intent1,0);    

            }
        });
        this.picView.setOnClickListener(new OnClickListener() {        	
            @Override
            public void onClick(View v) {
            	// The photo list is filled by picTask; before it has loaded, or when the item has
            	// no photos, the tap is ignored. The stored paths go to the pager as both image
            	// list and URL list.
            	if (picTask.getArrClZp().size()>0) {
                    imageBrower(0, picTask.getArrClZp(),picTask.getArrClZp());	
            	}
            }
        });        
        this.followView.setOnClickListener(new OnClickListener() {        	
            @Override
            public void onClick(View v) {
            	// The user gets a toast instead of a second request while one is still running.
            	if (busy){
        			Toast.makeText(EsXz_WpView.this, "数据正在处理中，请稍等......",Toast.LENGTH_LONG).show();
        			return;
            	}
            	// Follow state 0 means not followed, so this branch inserts a follow record and
            	// the else branch deletes it. busy is set before the task starts, and mHandler
            	// clears it.
            	if (item.getIisgz()==0) {
            		busy=true;
        			SecretUtil sc = new SecretUtil();
        			// The plain text is "itemId,userId,getdate()" before encryption. The insert
        			// task is given 2 as its code and 99 as the second code, which mHandler treats
        			// as success and failure.
        			String params=sc.encrypt(String.valueOf(item.getIesxzId())+","+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",getdate()");
        			(new Data_GgInsert(((int)AppData.getP_MyInfo().get(0).getIUserId()), "19db992c6ddf35dcd7e268d2339622b8cbbb0f536a981fc37309cd51a48c50a5",params,"822a4f31707cc1ad31d8cae7dd497fc2705048abb83cec0946709b90e0f69c64",mHandler, 2, 99,0,AppData.getstrQm())).start();            		
            	} else {
            		busy=true;
        			SecretUtil sc = new SecretUtil();
        			// The delete condition names both the user and the listing, so only this
        			// user's follow of this item is matched. It reports through code 3.
        			String params=sc.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and esxzid="+String.valueOf(item.getIesxzId()));
        			(new Data_GgDel(params, "822a4f31707cc1ad31d8cae7dd497fc2705048abb83cec0946709b90e0f69c64", mHandler, 3,0,AppData.getstrQm(),0)).start();	
            	}
            }
        });         
        // Both tasks start only after all listeners are set. Results arrive later through mHandler
        // with codes 1 and 4.
        this.picTask = new Data_EsxzZp(((int)AppData.getP_MyInfo().get(0).getIUserId()), this, this.item.getIesxzId(), mHandler, 1, AppData.getstrQm());
        picTask.start();
        // Gets the current follow state for this user and item, and mHandler reads it from
        // msg.arg1 under code 4.
        followTask = new Data_EsxzGz(AppData.getP_MyInfo().get(0).getIUserId(), this.item.getIesxzId(), mHandler, 4, AppData.getstrQm());
        followTask.start();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Makes the status bar fully transparent on API 21 and above. On API 19 and 20 only the
	 * translucent flag exists, so the bar stays tinted there.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏标志（防止沉浸式状态栏无效）
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 让布局延伸到状态栏下面
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * Created as a field, so it is bound to the main looper of the thread building the activity,
	 * and every result below updates views on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			   case 1:
				   // An empty list shows the no-picture image and a count of 0; otherwise the
				   // first path, prefixed with the image server base, becomes the cover and the
				   // count is the list size.
				   if (picTask.getArrClZp().size()==0) {
					   picView.setImageResource(R.drawable.t_main_nopic);
					   picCountView.setText("图片0张");
				   } else {
					   String pic="http://img.example:8803/"+picTask.getArrClZp().get(0);
					   displayImage5(pic,picView);
					   picCountView.setText("图片"+String.valueOf(picTask.getArrClZp().size())+"张");
				   }
			    break;	
			    case 2:
			    	// A follow insert succeeded. The item is marked followed and the button turns
			    	// grey with the unfollow text, so the next tap deletes.
			    	busy=false;
			    	item.setIisgz(1);
			    	followView.setTextColor(Color.rgb(207, 207, 207));
			    	followView.setText("取消关注");
			    break;
			    case 3:
			    	busy=false;
			    	item.setIisgz(0);
			    	followView.setTextColor(Color.rgb(255, 69, 0));
			    	followView.setText("关注");
			    break;
			    case 4:
				   // Any positive arg1 counts as followed; 0 or a negative value shows the orange
				   // follow button. busy is not touched here because this task never sets it.
				   if (msg.arg1>0) {
					   item.setIisgz(1);
					   followView.setTextColor(Color.rgb(207, 207, 207));
					   followView.setText("取消关注");
				   } else {
					   item.setIisgz(0);
					   followView.setTextColor(Color.rgb(255, 69, 0));
					   followView.setText("关注");
				   }
			    break;
			    // The failure code given to the insert task clears busy so the user can retry.
			    case 99:
			    	busy=false;
			    	Toast.makeText(EsXz_WpView.this, "数据处理失败,请重试！",Toast.LENGTH_LONG).show();
			    break;
			}
			super.handleMessage(msg);
		}
	};
	
}

/*
 * Lets an enterprise user edit their own settings and save them. These cover location-sharing
 * scope, job status, phone and VIP permissions, a linked Yj entry with its points, a distance
 * value and the GPS upload interval. onCreate fills the controls from the first MyInfo entry in
 * the application object and starts Data_GetYjInfo. Background loaders report to mHandler through
 * message codes: 1 for Yj info, 25 for Yj points and 26 for save finished. The confirm label
 * copies the edited state back into MyInfo and the preferences, then sends an encrypted update
 * through Data_GgEdit. The screen closes only when code 26 arrives.
 */
package com.beltavex.qy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.friend.Data_GetYjInfo;
import com.beltavex.yjgl.Yj_Info_Sel;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

//企业人员权限设置
public class Qy_Qx_Set extends Activity {
	private ImageView backIcon, yjCloseIcon, jobSelectIcon, locationShareIcon,
			telShareIcon, vipIcon, yjSettingIcon;
	private TextView okLabel, nameView,shareScopeView,jobStatusView;
	private EditText yjNameEdit;
	
	/**
	 * distanceValue is read from distanceBar only at save time. shareScopeChoice and
	 * jobStatusChoice index shareOptions and jobStatusOptions. pendingChoice holds the choice that
	 * is highlighted in an open picker until 确定 commits it.
	 */
	private int distanceValue = 0, yjId = 0,unusedIndex, shareScopeChoice =0, jobStatusChoice =0,
			pendingChoice = 0;	 
	
	private MSeekBar distanceBar,uploadIntervalBar;
    private ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
    private ArrayList<LatLng> yjPoints = new ArrayList<LatLng>();
    
    private String unusedText;
 
    /**
     * telPermission and vipPermission are 0/1 flags that mirror the toggle icons and are sent as
     * qxtel and qxvip.
     */
    private int unusedCounter = 0,telPermission = 0, vipPermission = 0;
    
    private Data_GetYjInfo yjInfoLoader;
    private Data_GetYjGIS yjGisLoader;
    
    /**
     * Empty arrays rather than null, so the fields hold a value before message 1 arrives.
     */
    private String[] yjNames=new String[0];
    private int[] yjIds=new int[0];
    
    /**
     * The position in this array is the numeric dwqx value that is saved and loaded, so reordering
     * entries changes what stored numbers mean.
     */
    private String[] shareOptions={"企业所有人共享","仅自己部门共享","仅企业领导共享","仅企业领导及自己部门共享","不共享"};
    private String[] jobStatusOptions={"在岗","外出","休假","出差","借调","其它"};
    
    public MyApplication AppData;
    
	/**
	 * Both picker dialogs share this field; each click replaces it with a newly built dialog.
	 */
	private AlertDialog dialog;
	
	private SecretUtil secretUtil=new com.obderen.pub.SecretUtil();
    
	/**
	 * Stores the upload interval as a string under key gpsjg in the private wdkp preferences.
	 * commit() writes synchronously, so the value is on disk before the server update starts.
	 */
	public void F_Save_GpsDwJg(String gpsjg)
	{
		SharedPreferences prefs = getSharedPreferences("wdkp", MODE_PRIVATE);
    	SharedPreferences.Editor edit=prefs.edit(); 
    	
    	edit.putString("gpsjg",gpsjg);

		edit.commit();
	}
	
    /**
     * Runs on the main thread, which lets loader results update views directly. The what codes
     * must match those passed to Data_GetYjInfo (1), Data_GetYjGIS (25) and Data_GgEdit (26).
     */
    public Handler mHandler=new Handler()
    { public void handleMessage(Message msg)
      {  switch (msg.what)
         { case 1:
	           if (yjInfoLoader.getIYjCount()>0)
	           {
	           	   // The arrays built here are replaced at once by the loader's own arrays on the
	           	   // next lines.
	           	   yjNames=new String[yjInfoLoader.getIYjCount()];
	           	   yjIds=new int[yjInfoLoader.getIYjCount()];
	           	   
                   yjNames=yjInfoLoader.getStrYjName();
                   yjIds=yjInfoLoader.getIYjId();
          
           	       // Only the first returned entry is shown, because the query in onCreate filters
           	       // on the current yjId.
           	       yjNameEdit.setText(yjNames[0]);
           	       yjCloseIcon.setVisibility(View.VISIBLE);
		       }
		       else
		       {  yjNameEdit.setText("");
                  yjCloseIcon.setVisibility(View.GONE);
		       }

	           break;
	           
	       case 25:
		       
	    	   // These points are copied into MyInfo only at save time, and only when the save
	    	   // condition allows it.
	    	   yjPoints=yjGisLoader.getPts_Yj();
		       
	    	   break;
	    
           case 26:

        	   // Tells other receivers of com.obderen.pub.info, with info=gpsup, that the settings
        	   // changed, then returns result 115 to the caller.
        	   Intent it4=new Intent();
		       it4.setAction("com.obderen.pub.info");
		       it4.putExtra("info","gpsup");
		       sendBroadcast(it4);
        	    		   
    		   setResult(115);
		       finish(); 
	    	   break;	       
         }
        super.handleMessage(msg);
      }
    };
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	super.onActivityResult(requestCode, resultCode, data);
		
		// 22 is the result code expected from Yj_Info_Sel, started with request code 0. The
		// request code is not checked, so any activity returning 22 is treated the same way.
		if (resultCode==22)
		{
		   
		   yjId=data.getIntExtra("id", 0);
	       yjNameEdit.setText(data.getStringExtra("mc"));
	       yjCloseIcon.setVisibility(View.VISIBLE);	
	       
	       // Starting a loader for the new id also makes yjGisLoader non-null, which the save step
	       // uses to decide whether to overwrite the stored points.
	       yjGisLoader=new Data_GetYjGIS(Qy_Qx_Set.this,yjId,mHandler,25,AppData.getstrQm());
	       yjGisLoader.start();
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    { super.onCreate(savedInstanceState);
      setContentView(R.layout.qy_ryqx_set);
      
      AppData=(MyApplication)getApplication();
      
      setStatusBarFullTransparent();
      
  	  if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
  	  {
  	     getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  	  }
  	  
      backIcon=findViewById(R.id.Cl_tdMyCar_ImgIco);
      okLabel=findViewById(R.id.Cl_tdMycar_lblOk);
      nameView=findViewById(R.id.Cl_tdMycar_txtName);
    
      shareScopeView=findViewById(R.id.TextView03);      
      jobStatusView=findViewById(R.id.Cl_tdMycar_lblGwSel);   
      
      jobSelectIcon=findViewById(R.id.Cl_tdMycar_ImgGwSel);
      locationShareIcon=findViewById(R.id.Cl_tdMyCar_ImgYxJk);
      telShareIcon=findViewById(R.id.Cl_tdMyCar_ImgYxTel);
      vipIcon=findViewById(R.id.Cl_tdMyCar_ImgVipTq);
      
      yjNameEdit=findViewById(R.id.Cl_tdMyCar_txtYjCz);
      distanceBar=findViewById(R.id.Cl_tdMyCar_MkCj);
      yjSettingIcon=findViewById(R.id.Cl_tdMyCar_ImgYjSz);
      uploadIntervalBar=findViewById(R.id.Cl_tdMyCar_SbUpSj);

      // The progress is set before the listener below is attached, so a stored 0 is shown as 0 and
      // not raised to 1 until the user moves the bar.
      uploadIntervalBar.setProgress(AppData.getP_I_GpsDwJg());

      // Every profile value comes from element 0 of getP_MyInfo(), so that list must be non-empty
      // when the screen opens.
      vipPermission=AppData.getP_MyInfo().get(0).getIqyqxvip();
      yjId=AppData.getP_MyInfo().get(0).getIqybjyjid();
      telPermission=AppData.getP_MyInfo().get(0).getIqyqxtel();
      shareScopeChoice=AppData.getP_MyInfo().get(0).getIqydwqx();
     
      // Keeps the interval at 1 or above. Dropping to 0 resets the bar to 1, and the nested
      // callback with 1 then does nothing.
      uploadIntervalBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
  		
  		@Override
  		public void onStopTrackingTouch(SeekBar seekBar) {
  			
  			if (uploadIntervalBar.getProgress()==0)
  			{  uploadIntervalBar.setProgress(1);
  			}
  		}
  		
  		@Override
  		public void onStartTrackingTouch(SeekBar seekBar) {

  			
  		}
  		
  		@Override
  		public void onProgressChanged(SeekBar seekBar, int progress,
  				boolean fromUser) {

  			if (progress==0) uploadIntervalBar.setProgress(1);
  		}
  	});
      
      jobSelectIcon.setOnClickListener(
              new View.OnClickListener() 
              { public void onClick(View v) 
                { // the dialog opens with the first item checked
                  pendingChoice=0;
                  dialog=new AlertDialog.Builder(Qy_Qx_Set.this)
                            .setTitle("工作状态设置")
                            .setSingleChoiceItems(jobStatusOptions, 0,
            		                              new DialogInterface.OnClickListener()
                            {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									pendingChoice=which;
															
								}
            
                        })
                        .setPositiveButton("取消",null)
                        .setNegativeButton("确定",new DialogInterface.OnClickListener()
                        {

							@Override
							public void onClick(DialogInterface dialog, int which) {
		
								// jobStatusChoice is only set here; the initial status text comes
								// from MyInfo as a string, not as an index.
								jobStatusChoice=pendingChoice;
				                jobStatusView.setText(jobStatusOptions[jobStatusChoice]);		
												
							}
                        }).create();     
                  
        	dialog.show();  	
           }
      });
      
      yjCloseIcon=findViewById(R.id.Cl_tdMyCar_ImgYjClose);
      // Stays hidden until message 1 or a Yj selection shows it.
      yjCloseIcon.setVisibility(View.GONE);

      yjCloseIcon.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {

			yjCloseIcon.setVisibility(View.GONE);
			yjNameEdit.setText("");
			// Clearing sets yjId to 0, which also lets the save step copy yjPoints into MyInfo.
			yjId=0;
			
		}
	 });
	
      yjSettingIcon.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {

		    Intent it=new Intent();
		    it.setClass(Qy_Qx_Set.this, Yj_Info_Sel.class);
		    startActivityForResult(it,0);
			
		}
	});
      
      distanceBar.setProgress(AppData.getP_MyInfo().get(0).getIqybjcjjl());
      
      // Indexes shareOptions with the stored value, so a value outside 0 to 4 throws.
      shareScopeView.setText(shareOptions[AppData.getP_MyInfo().get(0).getIqydwqx()]);
      
      jobStatusView.setText(AppData.getP_MyInfo().get(0).getstrQyZgQk());
      
      if (AppData.getP_MyInfo().get(0).getIqyqxtel()==0)
      {
        telShareIcon.setImageResource(R.drawable.t_gg_close);
        telPermission=0;
      }
	  else
	  { 
        telShareIcon.setImageResource(R.drawable.t_gg_open);
        telPermission=1;
	  }
      
      // getIvipsyts() must be above 0 for VIP to be shown on or be toggled; otherwise the flag is
      // forced to 0.
      if (AppData.getP_MyInfo().get(0).getIvipsyts()>0)
      {     
	      if (AppData.getP_MyInfo().get(0).getIqyqxvip()==0)
	      {
	        vipIcon.setImageResource(R.drawable.t_gg_sel0);
	        vipPermission=0;
	      }
		  else
		  { 
	        vipIcon.setImageResource(R.drawable.t_gg_sel1);
	        vipPermission=1;
		  }
      }
      else
      {
    	 vipIcon.setImageResource(R.drawable.t_gg_sel0);
   	     vipPermission=0;  
      }
      
      locationShareIcon.setOnClickListener(
              new View.OnClickListener() 
              { public void onClick(View v) 
                { // the dialog opens with the first item checked
                  pendingChoice=0;
                  dialog= new AlertDialog.Builder(Qy_Qx_Set.this)
		                    .setTitle("位置共享权限设置")
		                    .setSingleChoiceItems(shareOptions, 0,
		                    		              new DialogInterface.OnClickListener()
	                        {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									pendingChoice=which;
									
								}
	                  })
                    .setPositiveButton("取消",null)
                    .setNegativeButton("确定",new DialogInterface.OnClickListener()
                    {

						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							shareScopeChoice=pendingChoice;
			                shareScopeView.setText(shareOptions[shareScopeChoice]);
							
						}
                    }).create();
		            
                dialog.show();
              }
      });
      
      telShareIcon.setOnClickListener(
                new View.OnClickListener() 
                { public void onClick(View v) 
                  {  if (telPermission==0)
                     {
                	    telPermission=1;
                        telShareIcon.setImageResource(R.drawable.t_gg_open);
                     }
                	 else
                     {
                		telPermission=0;
                        telShareIcon.setImageResource(R.drawable.t_gg_close);                	
                     }
                  }
      });
      
      vipIcon.setOnClickListener(
              new View.OnClickListener() 
              { public void onClick(View v) 
            	{ if (AppData.getP_MyInfo().get(0).getIvipsyts()>0)
                  {
            		if (vipPermission==0)
                    {
            		   vipPermission=1;
                       vipIcon.setImageResource(R.drawable.t_gg_sel1);
                    }
               	    else
                    {
               		   vipPermission=0;
                       vipIcon.setImageResource(R.drawable.t_gg_sel0);                	
                    }
            	  }
            	  else
                  {
            		 Toast.makeText(Qy_Qx_Set.this,"此项功能为VIP特权功能!",Toast.LENGTH_LONG).show();
                  }
                }
      });
      
      backIcon.setOnClickListener(
              new View.OnClickListener() 
              { public void onClick(View v) 
                { finish(); 
                }
                }
           );
      
      okLabel.setOnClickListener(
              new View.OnClickListener() 
              { public void onClick(View v) 
                { distanceValue=distanceBar.getProgress();
                  // A rejected value leaves everything unchanged and the screen open.
                  if (distanceValue>10000000)
                  {
                	 Toast.makeText(Qy_Qx_Set.this,"您的超距设置不能超过10000000米!",Toast.LENGTH_LONG).show();
                  }  
                  else
                  {
                	 unusedCounter= uploadIntervalBar.getProgress();
                     // The interval goes to both AppData and preferences, so the current process
                     // and later reads of gpsjg agree.
                     AppData.setP_I_GpsDwJg(unusedCounter);
                     F_Save_GpsDwJg(String.valueOf(unusedCounter));
                	 AppData.getP_MyInfo().get(0).setIqybjcjjl(distanceValue);
                	 AppData.getP_MyInfo().get(0).setIqybjyjid(yjId);
                     AppData.getP_MyInfo().get(0).setIqyqxtel(telPermission);
                     AppData.getP_MyInfo().get(0).setIqyqxvip(vipPermission); 
                     AppData.getP_MyInfo().get(0).setIqydwqx(shareScopeChoice);
                     AppData.getP_MyInfo().get(0).setstrQyZgQk(jobStatusView.getText().toString());
                     // If a Yj was selected in this session, or the selection was cleared, the
                     // points are replaced. Otherwise an unchanged selection keeps the points
                     // already in MyInfo.
                     if (yjGisLoader!=null || yjId==0)
                        AppData.getP_MyInfo().get(0).setArrQyYj(yjPoints);

  			         // The where clause and SET-style list are encrypted separately. For example,
  			         // scope 1, status 在岗, tel on, vip off, yj 0 and distance 500 give
  			         // "dwqx=1,jobzt='在岗',qxtel=1,qxvip=0,yjid=0,cjjl=500".
  			         new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",
     	        		  secretUtil.encrypt("and wdid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
     	        		  secretUtil.encrypt("dwqx="+String.valueOf(shareScopeChoice)
                                +",jobzt='"+jobStatusView.getText().toString()+"'"
                                +",qxtel="+String.valueOf(telPermission)				
     	        		        +",qxvip="+String.valueOf(vipPermission)
			                    +",yjid="+String.valueOf(yjId)
			                    +",cjjl="+String.valueOf(distanceValue)),mHandler,Qy_Qx_Set.this,26,0,AppData.getstrQm(),0).start();
  			         // This toast shows as soon as the request starts, before message 26 confirms
  			         // it.
  			         Toast.makeText(Qy_Qx_Set.this,"您已设置完成!",Toast.LENGTH_LONG).show();
   		        }
              }
      });
    
      // The filter string starts with " and ", so it is appended to a condition the loader builds.
      // Message 1 then shows the matching Yj name.
      yjInfoLoader=new Data_GetYjInfo(this,AppData.getP_MyInfo().get(0).getIUserId()," and yjid="
                                    +String.valueOf(yjId),mHandler,1,AppData.getstrQm());
      yjInfoLoader.start();
      
    }
    
    /**
     * On API 21 and above, content is laid out under the status bar and the bar is painted
     * transparent. API 19 to 20 fall back to the translucent flag. Because onCreate later calls
     * setSystemUiVisibility again on API 23 and above, its flags replace the ones set here.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

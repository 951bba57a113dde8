/*
 * Lets the user edit an existing team record, identified by the "id" intent extra. On start,
 * Data_TdSearch loads the record in the background and posts message 3 to Hd, which fills the
 * form. Type and nature are picked in Gg_SelArr, and the choice comes back through
 * onActivityResult. Saving builds an SQL-style SET clause and runs it through Data_GgEdit. That
 * posts message 2, which closes the screen with result 13, or message 99, which allows another
 * try. B_deal is the flag shared by the save handler and Hd that blocks double submits.
 */
package com.obderen.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_SelArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

//团队修改
public class Cl_Td_Mody extends Activity {
	private Context Con;
	private AlertDialog ad;
	private ImageView imgFh,imgTdLxSel,imgTdXzSel;
	private EditText txtTdMc,txtLxR,txtLxDh,txtBz,txtTdXz,txtTdLx,txtNo;
	private TextView lblTitle,lblAdd,lblNo;
	private int Itdid;
	/**
	 * Set to true once a save is sent and cleared only by message 99, so a second tap while a
	 * request is running shows a toast instead of sending again.
	 */
	private boolean B_deal=false;
	public MyApplication AppData;
	private Data_TdSearch D_Tds;
	private Data_GgEdit D_Edit;
	private RelativeLayout Relgx;
	/**
	 * Flips between 1 and 0 on each tap of imgGxSel, with the icon swapped to match.
	 */
	private int IWzGx=1;
	private ImageView imgGxSel;
	private MSeekBar Mb;
	/**
	 * ArrHdLx holds the five fixed team-type choices; ArrTdLx holds the nature choices, filled in
	 * onCreate from the user's profile.
	 */
	private ArrayList<String> ArrHdLx=new ArrayList<String>();
	private ArrayList<String> ArrTdLx=new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_add);
		AppData=((MyApplication)this.getApplication());
		Con=this;
		setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set written by
        // setStatusBarFullTransparent, so on API 23 and up LAYOUT_STABLE is dropped and the
        // light-status-bar flag (dark icons) is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }   	
		
		
	    ArrHdLx.add("活动组织");
	    ArrHdLx.add("工作业务");
	    ArrHdLx.add("出行安全");
	    ArrHdLx.add("亲朋好友");
	    ArrHdLx.add("其它");
	    
		//取出要编辑的id
		Itdid=getIntent().getIntExtra("id", 0);
	    // An intent with no "id" extra yields 0, which closes the screen.
	    if (Itdid==0){finish();}
	    	    
	    // A user whose IGxId is above 0 gets a second nature option, and getP_Bgxms picks which of
	    // the two labels it has; any other user can only choose "私有团".
	    if(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIGxId()>0){
		    if(AppData.getP_Bgxms()){
		       ArrTdLx.add("私有团");
			   ArrTdLx.add("校内活动组织团");
		     }else{
		    	ArrTdLx.add("私有团");
			    ArrTdLx.add("企业活动组织团");
		     }
	     }else{
	    	ArrTdLx.add("私有团");
	     }
	    
	    
		imgFh=(ImageView)findViewById(R.id.Cl_Td_Add_ImgFh);
        lblTitle=(TextView)findViewById(R.id.Cl_Td_Add_lblTitle);lblTitle.setText("团队修改");
		lblAdd=(TextView)findViewById(R.id.Cl_Td_Add_lblJlTd);lblAdd.setText("保存");
		txtTdMc=(EditText)findViewById(R.id.Cl_Td_Add_txtMc);
		txtLxR=(EditText)findViewById(R.id.Cl_Td_Add_txtLxR);
		txtLxDh=(EditText)findViewById(R.id.Cl_Td_Add_txtLxDh);
		txtBz=(EditText)findViewById(R.id.Cl_Td_Add_txtBz);
		
		//默认团队类型与团队性质
		txtTdLx=(EditText)findViewById(R.id.Cl_Td_Add_txtTdXz);
		// These defaults are shown only until message 3 overwrites them with the loaded record.
		txtTdLx.setText("活动组织");
		imgTdLxSel=(ImageView) findViewById(R.id.Cl_Td_Add_imgTdLxSel);imgTdLxSel.setVisibility(View.VISIBLE);
		imgTdLxSel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers start with request code 0, so onActivityResult tells them apart
				// only by result code; 5 and 6 are the same numbers passed here as "ifh".
				Intent it=new Intent();it.putExtra("title", "团队类型选择");it.putExtra("ifh", 5);
				it.putStringArrayListExtra("arr", ArrHdLx);
				it.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
				startActivityForResult(it, 0);
			}
		});
		txtTdLx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Intent it=new Intent();it.putExtra("title", "团队类型选择");it.putExtra("ifh", 5);
				it.putStringArrayListExtra("arr", ArrHdLx);
				it.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
				startActivityForResult(it, 0);
			}
		});
		
		
		
		txtTdXz=(EditText)findViewById(R.id.Cl_Td_Add_txtTdSs);
		txtTdXz.setText("私有团");
		imgTdXzSel=(ImageView) findViewById(R.id.Cl_Td_Add_imgTdXzSel);imgTdXzSel.setVisibility(View.VISIBLE);
		imgTdXzSel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();it.putExtra("title", "团队性质选择");it.putExtra("ifh", 6);
				it.putStringArrayListExtra("arr", ArrTdLx);
				it.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
				startActivityForResult(it, 0);
			}
		});
		txtTdXz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Intent it=new Intent();it.putExtra("title", "团队性质选择");it.putExtra("ifh", 6);
				it.putStringArrayListExtra("arr", ArrTdLx);
				it.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
				startActivityForResult(it, 0);
			}
		});
		
		
		
		
	    //滚动条设置
		Mb=(MSeekBar)findViewById(R.id.Cl_Td_Add_Mkb);
		// The seek bar starts at the user's member cap (getItdcysl) until the loaded record
		// replaces it.
		Mb.setProgress(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getItdcysl());
		Mb.setProgress(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getItdcysl());
		imgGxSel=(ImageView)findViewById(R.id.Cl_Td_Add_ImgGxSel);
		Relgx=(RelativeLayout)findViewById(R.id.Cl_Td_Add_relGx);Relgx.setVisibility(View.VISIBLE);
		IWzGx=1;
		imgGxSel.setImageResource(R.drawable.t_gg_qx11);
		imgGxSel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IWzGx==1){
					IWzGx=0;
					imgGxSel.setImageResource(R.drawable.t_gg_qx10);
				}else{
					IWzGx=1;
					imgGxSel.setImageResource(R.drawable.t_gg_qx11);
				}
			}
		});
		
		
		imgFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		lblAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks run in this order: busy flag, then an empty name, then an empty type; any
				// failure shows a toast and sends nothing.
				if(B_deal){
					Toast.makeText(Cl_Td_Mody.this, "数据正在处理中......", 1).show();
					return;
				}
				
				if(txtTdMc.getText().toString().trim().equals("")){
					Toast.makeText(Cl_Td_Mody.this, "团队名称不能为空!", 1).show();
					return;
				}
				
				if(txtTdLx.getText().toString().trim().equals("")){
					Toast.makeText(Cl_Td_Mody.this, "团队类型不能为空!", 1).show();
					return;
				}
				
				
				int Igx=0;
				// The nature text picks qyid: "私有团" or an empty field gives 0, and any other label
				// gives the user's IGxId. For example, with IGxId 12 and a company label chosen,
				// qyid=12.
				if(!txtTdXz.getText().toString().equals("") && !txtTdXz.getText().toString().equals("私有团")){
				   Igx=((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIGxId();
				}else{Igx=0;}
				
				
				//修改
				{
				  B_deal=true;	
				  // The WHERE key uses the team number from the loaded record (getItdno), not the
				  // intent id, so it depends on message 3 having arrived.
				  String strKey1="tdbh=" + String.valueOf(D_Tds.getItdno());
				  //文本值中的单引号需转义
				  String strKey2="tdmc='" + txtTdMc.getText().toString().replace("'", "''") + "',lxr='"+txtLxR.getText().toString().replace("'", "''") + "',LxDh='"+txtLxDh.getText().toString().replace("'", "''")+"',bz='"+txtBz.getText().toString().replace("'", "''")+"',tdlx='"+txtTdLx.getText().toString().replace("'", "''")+"',sxrs="+String.valueOf(Mb.getProgress()) + ",qyid="+String.valueOf(Igx);
				  // The 2 here is the message code Hd receives when the update succeeds.
				  D_Edit=new Data_GgEdit("JYAC_HYT.dbo.ClTd_Info",strKey1,strKey2,Hd,Cl_Td_Mody.this,2,0);
				  D_Edit.start();
				}	
			}
		});
		
		
		// The load starts last, after every view and listener is set up, because message 3 writes
		// straight into those views.
		D_Tds=new Data_TdSearch(Itdid,this,Hd,3,AppData.getIfcace());D_Tds.start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	     // Choosing a new type also resets the nature to "私有团", so the user has to pick the nature
	     // again.
	     if(resultCode==5){
	    	        txtTdLx.setText(data.getStringExtra("mc"));
	    	        txtTdXz.setText("私有团");
		    }
	     
	     if(resultCode==6){
	    	        txtTdXz.setText(data.getStringExtra("mc"));
		    }	   
	 }
	
	
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views even though both worker threads post to it.
     */
    public Handler Hd=new Handler(){
		public void handleMessage(Message msg){
		  switch (msg.what) {
          case 2:
        	   Cl_Td_Mody.this.setResult(13);
        	   finish();
              break;
          case 3:
        	   // Loading an existing record hides the toggle row that onCreate had made visible.
        	   Relgx.setVisibility(View.GONE);
       		   txtTdMc.setText(D_Tds.getStrTdMc());
       		   txtLxR.setText(D_Tds.getstrLxR());
       		   txtLxDh.setText(D_Tds.getstrLxDh());
       		   txtBz.setText(D_Tds.getstrBz());
       		   txtTdLx.setText(D_Tds.getstrTdLx());
       		   if(D_Tds.getIqyid()==0){
       			   txtTdXz.setText("私有团");
       		   }else{
       			   // A non-zero qyid is shown as the current user's group name, not a name read
       			   // from the record.
       			   txtTdXz.setText(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getstrGxMc());
       		   }
       		   
       		   // The stored size is clamped to the user's cap, and the cap then becomes the bar
       		   // maximum. For example, a stored 50 with a cap of 30 shows 30 out of 30, while a
       		   // stored 20 shows 20 out of 30.
       		   if(D_Tds.getIsxrs()>((Item_MyInfo)AppData.getP_MyInfo().get(0)).getItdcysl()){
       			   Mb.setProgress(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getItdcysl());
       		   }else{
       			   Mb.setProgress(D_Tds.getIsxrs());
       		   }
       		   Mb.setMax(((Item_MyInfo)AppData.getP_MyInfo().get(0)).getItdcysl());
              break;
		     case 99:
		    	   // Clearing B_deal lets the user press save again after a failure.
		    	   B_deal=false;
		    	   Toast.makeText(Cl_Td_Mody.this, "团队添加失败!", 1).show();
                 break; 
          }
		}
	};	
	
	
	@Override
	public void onBackPressed() {
	  finish();
	}
	
	
	
	
    //设置界面沉浸式
    protected void setStatusBarFullTransparent() {
        // On API 21 and up the status bar is made fully transparent and the layout runs behind it;
        // on API 19 and 20 the translucent flag is used instead.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0    
             Window window = getWindow();
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS   );
             window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             window.setStatusBarColor(Color.TRANSPARENT);
         } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
     }	
}

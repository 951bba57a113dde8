/*
 * Form that adds one shipping address for the signed-in user. Province and city are chosen in
 * Sel_SfCsMc, opened for a result; result codes 21 and 22 return the name in the "csmc" extra. A
 * city can only be chosen after a province, which is passed along as "sf". Submitting checks the
 * required fields, sets B_deal and starts a Data_GgInsert that reports back to mHandler. Message 1
 * returns result 10 and closes the form, which makes User_ShAddressLst reload; message 99 lets the
 * user submit again.
 */
package com.obderen.user;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

public class User_ShDz_Add   extends   Activity{

	public	 MyApplication AppData;
	private ImageView imgFh;
	private TextView lblAdd;
	private EditText txtXxDz,txtYzBm,txtLxR,txtLxDh;
	private TextView lblSf,lblCs;
	private ImageView ImgSelSf,ImgSelCs;
	private RelativeLayout RelSelSf,RelSelCs;
	private AlertDialog Ad;
	/**
	 * True while an insert is running; it blocks repeat taps and stays set until mHandler receives
	 * 1 or 99.
	 */
	private boolean B_deal=false;
			
	private Context Con;
		
		
 	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);	
        setContentView(R.layout.user_shdzadd);
        
        AppData=(MyApplication)getApplication();
        txtYzBm=(EditText)findViewById(R.id.User_ShDzAdd_txtYzBm);
        txtLxR=(EditText)findViewById(R.id.User_ShDzAdd_txtName);
        txtLxDh=(EditText)findViewById(R.id.User_ShDzAdd_txtLxDh);
        txtXxDz=(EditText)findViewById(R.id.User_ShDzAdd_txtShDz);
        lblCs=(TextView)findViewById(R.id.User_ShDzAdd_lblSelBm);
        lblSf=(TextView)findViewById(R.id.User_ShDzAdd_lblSelDw);
        RelSelSf=(RelativeLayout)findViewById(R.id.User_ShDzAdd_RefSelDw);
        RelSelCs=(RelativeLayout)findViewById(R.id.User_ShDzAdd_RelSelBm);
        ImgSelSf=(ImageView)findViewById(R.id.User_ShDzAdd_ImgSelDw);
        ImgSelCs=(ImageView)findViewById(R.id.User_ShDzAdd_imgSelBm);
        lblAdd=(TextView)findViewById(R.id.User_ShDzAdd_lblOk);
        //设置透明状态栏  
        setStatusBarFullTransparent();
        Con=this;
        if(android.os.Build.VERSION.SDK_INT >= 23){
  		  getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  		}
        imgFh=(ImageView)findViewById(R.id.User_ShDzAdd_ImgFh);
        lblAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Checked first, so a second tap during a running insert only shows a toast.
				if (B_deal){
					   Toast.makeText(User_ShDz_Add.this, "数据正在处理中......", Toast.LENGTH_SHORT).show();
					   return;
				}
				// Required fields are checked in the order detail address, recipient, phone,
				// province, city; the postcode txtYzBm is optional, and a value of spaces counts
				// as filled.
				if (txtXxDz.getText().toString().equals("")){
					Toast.makeText(User_ShDz_Add.this, "详细地址不能够为空!", Toast.LENGTH_SHORT).show();
					return;	
				}
				if (txtLxR.getText().toString().equals("")){
					 Toast.makeText(User_ShDz_Add.this, "收货人不能够为空!", Toast.LENGTH_SHORT).show();
					 return;		
				}	
				if (txtLxDh.getText().toString().equals("")){
					Toast.makeText(User_ShDz_Add.this, "收货人电话不能够为空!", Toast.LENGTH_SHORT).show();
					 return;	
				}
				if (lblSf.getText().toString().equals("")){
					Toast.makeText(User_ShDz_Add.this, "收货省份不能够为空!", Toast.LENGTH_SHORT).show();
					   return;
				}
				if (lblCs.getText().toString().equals("")){
					Toast.makeText(User_ShDz_Add.this, "收货城市不能够为空!", Toast.LENGTH_SHORT).show();
					 return;	
				}
				
				B_deal=true;
				//单引号转义，防止SQL注入
				String  strWhere= "'"+txtXxDz.getText().toString().replace("'", "''")+"'," +
						             "'"+txtYzBm.getText().toString().replace("'", "''")+"'," +
						             "'"+lblSf.getText().toString().replace("'", "''")+"'," +
						             "'"+lblCs.getText().toString().replace("'", "''")+"'," +
						             "'"+txtLxR.getText().toString().replace("'", "''")+"'," +
						             "'"+txtLxDh.getText().toString().replace("'", "''")+"',1,getdate()";
				// The user id is narrowed to int; 99 is the code mHandler treats as a failed
				// insert.
				Data_GgInsert D_ins=new Data_GgInsert(
						                                              (int) AppData.getP_MyInfo().get(0).getIUserId(),
						                                              "shdz,yzbm,usersf,usercs,shr,lxdh,zt,jlsj",
						                                              strWhere,
						                                              "JYAC_HYT.dbo.User_ShAddress",
						                                               mHandler,
						                                               2,
						                                               99,
						                                               0);
				D_ins.start();
			}

      });
        // The icon and the whole row (below) open the picker in province mode: type 0, an empty
        // "sf", and ifh 21, which matches the result code onActivityResult reads as a province.
        ImgSelSf.setOnClickListener(new View.OnClickListener() {		
			    public void onClick(View arg0) {
			  		Intent Intent=new Intent();
			  		Intent.setClass(User_ShDz_Add.this,
			  										 Sel_SfCsMc.class);
			  		Intent.putExtra("sf", "");
			  		Intent.putExtra("type", 0);
			  		Intent.putExtra("ifh", 21);
			  		User_ShDz_Add.this.startActivityForResult(Intent, 0);
			  	}
	    
            });
        RelSelSf.setOnClickListener(new View.OnClickListener() {		
		    public void onClick(View arg0) {
		  		Intent Intent=new Intent();
		  		Intent.setClass(User_ShDz_Add.this,
		  										 Sel_SfCsMc.class);
		  		Intent.putExtra("sf", "");
		  		Intent.putExtra("type", 0);
		  		Intent.putExtra("ifh", 21);
		  		User_ShDz_Add.this.startActivityForResult(Intent, 0);
		  	}
   
    });
        ImgSelCs.setOnClickListener(new View.OnClickListener() {		
			    public void onClick(View arg0) {
			    	// A city pick needs a province, which is passed as "sf" with type 1 and ifh 22
			    	// so that the reply is handled as a city.
			    	if (lblSf.getText().toString().equals("")){
			    		Toast.makeText(User_ShDz_Add.this, "请先选择省份后在选择城市!", 
			    						Toast.LENGTH_SHORT).show();
			    		return;	
			    	}
			  		Intent Intent=new Intent();
			  		Intent.setClass(User_ShDz_Add.this,
			  										 Sel_SfCsMc.class);
			  		Intent.putExtra("sf", lblSf.getText().toString());
			  		Intent.putExtra("type", 1);
			  		Intent.putExtra("ifh", 22);
			  		User_ShDz_Add.this.startActivityForResult(Intent, 0);
			  	}
	    
        });
        // Same as the city icon above, so a tap anywhere on the row works.
        RelSelCs.setOnClickListener(new View.OnClickListener() {		
		    public void onClick(View arg0) {
		    	if (lblSf.getText().toString().equals("")){
		    		Toast.makeText(User_ShDz_Add.this, "请先选择省份后在选择城市!", 
		    						Toast.LENGTH_SHORT).show();
		    		return;	
		    	}
		  		Intent Intent=new Intent();
		  		Intent.setClass(User_ShDz_Add.this,
		  										 Sel_SfCsMc.class);
		  		Intent.putExtra("sf", lblSf.getText().toString());
		  		Intent.putExtra("type", 1);
		  		Intent.putExtra("ifh", 22);
		  		User_ShDz_Add.this.startActivityForResult(Intent, 0);
		  	}
    
       });
        imgFh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				User_ShDz_Add.this.finish();
			}

       });


    }
    /**
     * Receives the insert outcome on the UI thread; any code other than 1 or 99 leaves B_deal set.
     */
    public Handler mHandler = new Handler(){
		    		
    					public void handleMessage(Message msg) {
					    	 switch(msg.what){ 	      	        	    		 
					             case 1:  //数据提交后回调数据 
					             	 B_deal=false;
					             	 Toast.makeText(User_ShDz_Add.this, 
									                                	"收货地址添加完成!", 
									                                	 Toast.LENGTH_SHORT).show();
					             	// Result 10 is what User_ShAddressLst checks before it reloads
					             	// its list.
					             	setResult(10);
					             	User_ShDz_Add.this.finish();
					   				break;
					            	case 99:
					            						B_deal=false;
					            						 Toast.makeText(User_ShDz_Add.this, 
										                                	"数据提交失败,请重新提交!", 
										                                	0).show();
					            					break;
					             }		
					             	super.handleMessage(msg);
    					 	}        
   			}; 
   
    @Override
    protected void onDestroy() {		
        super.onDestroy();           
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		   
		    // Every picker is started with request code 0, so the reply is identified only by its
		    // result code; a new pick overwrites the earlier label, and changing the province does
		    // not clear the city.
		    if(resultCode==21){  		   
		    	  lblSf.setText(data.getStringExtra("csmc"));
		    } 
		    if(resultCode==22){  		   
		    	  lblCs.setText(data.getStringExtra("csmc"));
		    } 
		    
   } 
 /**
  * Same as in User_ShAddressLst: a transparent status bar on API 21+, the translucent flag on
  * 19–20, and nothing below 19; onCreate overrides the visibility flags on 23+.
  */
 protected void setStatusBarFullTransparent() { 
    if (Build.VERSION.SDK_INT >= 21) { 
        //21表示5.0 
        Window window = getWindow(); 
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
        // Translucent status bar 透明状态栏 
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); 
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
        window.setStatusBarColor(Color.TRANSPARENT); 
    } else if (Build.VERSION.SDK_INT >= 19) { 
        //19表示4.4 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
    } 
}
}

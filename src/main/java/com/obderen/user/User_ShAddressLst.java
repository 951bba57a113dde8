/*
 * Shows the signed-in user's shipping addresses in a list and lets the user add one, make one the
 * default, or delete one. onCreate starts a Data_GetUserShAddress loader with handler hd and code
 * 1. hd's case 1 takes the loaded list, stores it in the application object and binds a new
 * Adp_ShAddress, which is also given hd. Case 33 records the row from arg1 in Ipos and opens a
 * bottom popup menu. A menu pick sends an edit or delete request for that row and updates xInfo at
 * once, without waiting for the request. Adding goes through User_ShDz_Add, and its result code 10
 * triggers a reload.
 */
package com.obderen.user;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class User_ShAddressLst  extends Activity{

	/**
	 * Application-wide state: getP_MyInfo().get(0) supplies both the user id for loading and the
	 * scale factor getFblXs, so it must hold at least one entry before this screen opens.
	 */
	public MyApplication AppData;	
	private ImageView imgFh;
	private TextView lblTitle;
	private ImageView imgAdd;
	
	private ListView Lv;
	private Adp_ShAddress Adp;
	private RelativeLayout.LayoutParams linearParams; //控件大小  
	private AlertDialog Ad;
	private int   Iuid;
	private String strUserName;
	
	
	private Context Con;
	/**
	 * The current loader; a new one is created for each reload (onCreate, case 3,
	 * onActivityResult).
	 */
	private Data_GetUserShAddress D_YdLw;
	/**
	 * Rows behind the list and the menu actions; case 1 points this field at the loader's list, so
	 * the list created here only serves until the first load.
	 */
	private ArrayList<Item_ShAddress> xInfo=new ArrayList<Item_ShAddress>();
	//更多
	private PopupWindow Pop_Menu;
	private View Vmenu;
	private GridView Gv;
	private TextView  lblPopQx;
	/**
	 * Menu labels; onItemClick compares the tapped cell's text against these exact strings, so
	 * renaming an entry here means changing that comparison too.
	 */
	private String[] strMenu = { "设为默认", "删除地址"};
	private Adp_MoreMenu Adp_Menu;
	/**
	 * Row index the popup acts on; written by case 33 and read later by both menu actions.
	 */
	private int Ipos=0;
	/**
	 * Icons in the same order as strMenu; ImenuSl also has one entry per menu item.
	 */
	private int[] Imenu={R.drawable.t_gg_menu_like3,R.drawable.t_gg_menu_del3};
	private int[] ImenuSl={ 0,0};
	
	 /**
	  * Created on the UI thread, so messages posted by the Data_* threads and the adapter are
	  * handled there, and xInfo and Adp are only touched on that thread.
	  */
	 private  Handler hd = new Handler() {
        public void handleMessage(Message msg) {
        	Intent Intent=new Intent();
        	switch (msg.what){
        		// clear() empties the previous list object before the field is repointed at the
        		// loader's result.
        		case 1:  xInfo.clear();
        						xInfo=D_YdLw.getArrGzr();
        						AppData.setP_ArrAddress(xInfo);
        						// A fresh adapter is built for every load and given hd so that
        						// rows can post messages such as 33 back here.
        						Adp=new Adp_ShAddress(xInfo,User_ShAddressLst.this,hd);
        						Lv.setAdapter(Adp);
        						Adp.notifyDataSetChanged();
        	   				break;
        		case 215: Toast.makeText(User_ShAddressLst.this, "数据查询失败!", Toast.LENGTH_LONG).show();               		                      
       				break;
        		case 3:
        					// Reloads exactly as onCreate does, with the result arriving again as
        					// case 1.
        					D_YdLw=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),hd,1,AppData.getIfcace());
        					D_YdLw.start();
        				break;
        		case 33:
       					   Ipos=msg.arg1;
        					Gv.setNumColumns(strMenu.length);
        					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); 
        					// Each cell is 80 units scaled by getFblXs; with two items and a
        					// factor of 1.5 the grid is 120 high and 240 wide.
        					linearParams.height=(int) (80*AppData.getP_MyInfo().get(0).getFblXs());
        						linearParams.width=(int) (strMenu.length*80*AppData.getP_MyInfo().get(0).getFblXs());
        					Gv.setLayoutParams(linearParams);
        					Adp_Menu=new Adp_MoreMenu(User_ShAddressLst.this,strMenu,Imenu,ImenuSl);
        					Gv.setAdapter(Adp_Menu);
        					Pop_Menu.showAtLocation(Vmenu, Gravity.BOTTOM, 0, 0);
        					
        			break;
        	}
        }
	 };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);	
        setContentView(R.layout.yd_lst_lw);
        AppData=(MyApplication)getApplication();
        imgFh=(ImageView)findViewById(R.id.Yd_Lst_Lw_ImgFh);
        Con=this;
        lblTitle=(TextView)findViewById(R.id.Yd_Lst_Lw_txtName);
        imgAdd=(ImageView)findViewById(R.id.Yd_Lst_Lw_ImgAdd);
        imgAdd.setVisibility(View.VISIBLE);
        Lv=(ListView)findViewById(R.id.Yd_Lst_Lw_Lv);
        lblTitle.setText("收货地址管理");
        //设置透明状态栏  
        setStatusBarFullTransparent();
        if(android.os.Build.VERSION.SDK_INT >= 23){
  		  getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  		}
        imgFh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				User_ShAddressLst.this.finish();
			}

      });
        imgAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent Intent=new Intent();
				Intent.setClass(User_ShAddressLst.this,
										User_ShDz_Add.class);
				User_ShAddressLst.this.startActivityForResult(Intent, 0);
			}

      });
        Vmenu=LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
   		// Focusable and given a background drawable, which lets a touch outside the popup or the
   		// back key dismiss it.
   		Pop_Menu=new PopupWindow(Vmenu,android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
   		Pop_Menu.setFocusable(true);
   		Pop_Menu.setBackgroundDrawable(new BitmapDrawable());
   		Gv=(GridView)Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
   		lblPopQx=(TextView)Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
   		lblPopQx.setOnClickListener(new View.OnClickListener() {

  			public void onClick(View arg0) {
   	   			Pop_Menu.dismiss();
   			}

 			});
   		Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
	   		
	   		  public void onItemClick(AdapterView<?> aview, View view, int pos, long id) {   		
	   		Pop_Menu.dismiss();
	   		// The action is chosen by the cell's label text, not by pos.
	   		TextView  lblMenuText=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);	
	   		Intent Intent=new Intent();   		
	   			if(lblMenuText.getText().toString().equals("设为默认")){   					
	   					    // The request sets zt=1 on the chosen row only; the loop below clears
	   					    // zt on every row of the local copy and then marks the chosen one, so
	   					    // the list updates before the server replies.
	   					    String S_Where="id="+String.valueOf(xInfo.get(Ipos).getId());
     						Data_GgEdit  D_Edit=new Data_GgEdit("JYAC_HYT.dbo.User_ShAddress",S_Where,"zt=1",hd,User_ShAddressLst.this,0,0);
     							D_Edit.start();
     							for (int i=0 ;i<xInfo.size();i++){
     								xInfo.get(i).setIzt(0);
     							}
     							xInfo.get(Ipos).setIzt(1);
     						    Adp.notifyDataSetChanged();
     					
	   			}  
	   			if(lblMenuText.getText().toString().equals("删除地址")){
	   				// The "取消" (cancel) label sits on the positive button and does nothing; the
	   				// "确定" (confirm) label on the negative button performs the delete.
	   				Ad=new AlertDialog.Builder(User_ShAddressLst.this)
	   				 .setTitle("询问")                   
	   		         .setMessage("是否删除所选的收货地址？")  
	   		          .setPositiveButton("取消", null)   
	   		          	.setNegativeButton("确定", new DialogInterface.OnClickListener(){    
	   		             public void onClick(DialogInterface dialog, int which){                  
	   		            		Data_GgDel  D_Del=new Data_GgDel("id="+
	   		            															String.valueOf(xInfo.get(Ipos).getId())
	   		            															,
	   		            															"JYAC_HYT.dbo.User_ShAddress",hd,0,0);
	    		         			D_Del.start();
	   		         				// Removed locally right after starting the request; Ipos still
	   		         				// points to the row chosen when the menu opened.
	   		         				xInfo.remove(Ipos) ;
	   		         			   Adp.notifyDataSetChanged();         
	   		            		}}).create();
	   		    			 Ad.show();
	   			} 
	   		  	}
   		});
   		//读取数据
        D_YdLw=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),hd, 1,AppData.getIfcace());
        D_YdLw.start();

    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // User_ShDz_Add sets 10 only after a successful insert, so cancelling that screen
		    // leaves the list as is; the request code is not checked.
		    if(resultCode==10){
		    	  D_YdLw=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),hd, 1,AppData.getIfcace());
		    	  D_YdLw.start();
		    }
		    
   } 
    @Override
    protected void onDestroy() {		
        super.onDestroy();
           
    }
 
 /**
  * On API 21+ it clears the translucent flag, lays content under a transparent status bar and
  * draws the bar background; on 19–20 it only sets the translucent flag; below 19 it does nothing.
  * On 23+ onCreate then replaces the visibility flags set here with light-status-bar plus
  * fullscreen layout.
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

package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.belvotia.gxpb.Item_QtYd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

//其他运动记录明细
public class Yd_Lst_QtYd_MyMx_Kh extends Activity{

	public MyApplication AppData;//公共实例对象
	private Context context;
	private ImageView backButton,iconView;
	private TextView titleText;

	private AMapUtils mapUtils;
	private int pageSize;
	private int rowCount;
	private int pageNo=1;
	DatePickerDialog datePicker;

	private ListView listView;
	private int moveType=0;//0 俯卧撑  1  仰卧起坐 2 引体向上 3 跳绳 
	private int userId=0;//个人ID

	private Adp_QtYdMx  adapter;
	private Data_QtYdLstMx loader;
	private String[] strArrayName={"修改","删除"};
	private View m_popupWindow_view;
	private PopupWindow m_popupWindow;
	private GridView m_menuGridView;
	private TextView m_menuQx;
	private Adp_MoreMenu m_mAdp_MoreMenu;
	private RelativeLayout.LayoutParams  linearParams; 
	private Data_GgEdit editData;
	private int iSelectedPosition =0 ;
	private ArrayList<Item_QtYd> arrAllInfos = new ArrayList<Item_QtYd>();
	private String strCurrRq;
	private AlertDialog dlgConfirm; 
	private int iOpt=0 ;//操作类型 0 插入 1 修改
	private String strLx="" ; 
	private SecretUtil secretUtil = new SecretUtil();
	private  int[] imgTp={
			R.drawable.t_gg_menu_edit,
			R.drawable.t_gg_menu_del3
	};
	
	private  int[] imgFlag={
			0,
			0,
			0
	};
	
	
	private  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Intent();
			switch(msg.what){
			case 33:
				// 弹出修改/删除菜单
				if(iOpt==1){

					m_menuGridView.setNumColumns(strArrayName.length);
					linearParams = (RelativeLayout.LayoutParams) m_menuGridView.getLayoutParams(); 

					linearParams.height =(int) (80.0*AppData.getP_MyInfo().get(0).getFblXs());
					linearParams.width =(int) (80*strArrayName.length*AppData.getP_MyInfo().get(0).getFblXs());
					m_menuGridView.setLayoutParams(linearParams); 
					iSelectedPosition=msg.arg1;
					m_mAdp_MoreMenu = new Adp_MoreMenu(Yd_Lst_QtYd_MyMx_Kh.this, strArrayName,imgTp,imgFlag);
					m_menuGridView.setAdapter(m_mAdp_MoreMenu); 
					m_popupWindow.showAtLocation(m_popupWindow_view, Gravity.BOTTOM, 0 , 0);

				}

				break;
			case 1:
				arrAllInfos.clear();
				arrAllInfos=loader.getArrInfo();

		
				adapter = new Adp_QtYdMx(
						arrAllInfos,
						moveType, iOpt, Yd_Lst_QtYd_MyMx_Kh.this,handler);      
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			
				break;
			}
		}
	};
	//设置状态栏全透明
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 由窗口绘制系统栏背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 状态栏设为透明色
			window.setStatusBarColor(Color.TRANSPARENT);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case 10:
			if(userId>0){
				loader = new  Data_QtYdLstMx(userId,AppData.getP_MyInfo().get(0).getIGxId(),strLx,strCurrRq,pageSize,1,handler,1,1,AppData.getstrQm());  
				loader.start(); 
			}else{
				loader = new  Data_QtYdLstMx(AppData.getP_MyInfo().get(0).getIUserId(),AppData.getP_MyInfo().get(0).getIGxId(),strLx,strCurrRq,pageSize,1,handler,1,1,AppData.getstrQm());  
				loader.start(); 
			}
			break;

		}
	}
	
	 @Override
     protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.yd_lc_mxlst);
        
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >Android 6.0版本
        	Window window = getWindow();
            View decorView = window.getDecorView();
            //状态栏文字和图标为暗色，布局延伸到状态栏
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        backButton = (ImageView) findViewById(R.id.Yd_Lc_MxLst_ImgFh);
        titleText = (TextView) findViewById(R.id.Yd_Lc_MxLst_txtName);
        listView = (ListView) findViewById(R.id.Yd_Lc_MxLst_Lv);   
 
        Intent intent =getIntent();
        strCurrRq=intent.getStringExtra("rq");
        moveType=intent.getIntExtra("type", 0);
        userId=intent.getIntExtra("uid", 0);
        iOpt=intent.getIntExtra("opt", 0);

        
		switch(moveType){
		case 0:
			strLx="俯卧撑";
			break;
		case 1:
			strLx="仰卧起坐";
			break;
		case 2:
			strLx="引体向上";
			break;
		case 3:
			strLx="跳绳";
			break;
		}
        
        titleText.setText(strCurrRq+"  "+strLx+"运动记录");
 
     

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                Yd_Lst_QtYd_MyMx_Kh.this.finish();

            }
        });
        
		m_popupWindow_view = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		m_popupWindow = new PopupWindow(m_popupWindow_view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		m_popupWindow.setFocusable(true);
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_menuGridView=(GridView) m_popupWindow_view.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		m_menuQx =(TextView) m_popupWindow_view.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);

		m_menuQx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_popupWindow.dismiss();
			}
		});
		m_menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				m_popupWindow.dismiss();
				TextView tv= (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				if(tv.getText().toString().equals("修改")){
					intent.putExtra("uid",AppData.getP_MyInfo().get(0).getIUserId());
					intent.putExtra("type",moveType);
					intent.putExtra("qyid",0);
					intent.putExtra("opt",1);//1 为修改 ；0 为插入
					intent.putExtra("id",arrAllInfos.get(iSelectedPosition).getLid());
					intent.setClass(Yd_Lst_QtYd_MyMx_Kh.this, Yd_QtYd_Add.class);
					startActivityForResult(intent, 0);
				}
				if(tv.getText().toString().equals("删除")){

					 dlgConfirm=new AlertDialog.Builder(Yd_Lst_QtYd_MyMx_Kh.this).setTitle("询问").setMessage("您确认要删除此条数据吗?")
						.setPositiveButton("取消", null)
						.setNegativeButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								String  strInfo=secretUtil.encrypt("and id="+String.valueOf(arrAllInfos.get(iSelectedPosition).getLid()));
								Data_GgDel m_m_d = new Data_GgDel(strInfo,"822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae81928129cf792ba66d8b445492eb3d5a",handler,0,0,AppData.getstrQm(),0);
								m_m_d .start(); 
								arrAllInfos.remove(iSelectedPosition);
								adapter.notifyDataSetChanged();

							}
						}).create();
	                dlgConfirm.show();

				}
			}

		});
		if(userId>0){
			loader = new  Data_QtYdLstMx(userId,AppData.getP_MyInfo().get(0).getIGxId(),strLx,strCurrRq,pageSize,0,handler,1,1,AppData.getstrQm());  
			loader.start(); 
		}else{
			loader = new  Data_QtYdLstMx(AppData.getP_MyInfo().get(0).getIUserId(),AppData.getP_MyInfo().get(0).getIGxId(),strLx,strCurrRq,pageSize,0,handler,1,1,AppData.getstrQm());  
			loader.start(); 
		}

    }
	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
}

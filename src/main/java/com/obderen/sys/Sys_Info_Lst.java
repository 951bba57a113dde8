/*
 * Shows a pull-to-refresh list of system messages, fetched page by page through Data_SysNr and
 * opened in SysNr_Info when a row is tapped. F_Ref starts a new loader for the current Ipage with
 * a request type, and mHandler handles the results on the UI thread: case 1 is the first load, 25
 * a pull-down refresh of page 1, 26 an appended next page, and 99 and 100 show failure toasts. The
 * list's pull callbacks post 20 (pull-up) and 30 (pull-down) to the same handler, which checks
 * I_load so that only one load runs at a time. BjInfo is the list the adapter shows, and
 * BjInfo_tmp holds the rows that are copied into it.
 */
package com.obderen.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pulltorefreshlistview.view.OnRefreshListener;
import com.example.pulltorefreshlistview.view.RefreshListView;
import com.obderen.gxpb.R;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class Sys_Info_Lst  extends Activity{

	/**
	 * Latest loader from F_Ref; cases 1, 25 and 26 read its getxInfo list, so they see the rows of
	 * the most recent request.
	 */
	private Data_SysNr D_Sys;  
	/**
	 * Non-zero while a pull-down refresh or a pull-up load is running. Pull-up and further pull-downs are refused
	 * until case 25, 26 or 99 resets it to 0.
	 */
	private int I_load = 0;//是否正在加载
	/**
	 * True once a page came back with a row count other than 20, meaning no further page is
	 * requested; a full page of exactly 20 leaves it false.
	 */
	private boolean B_Load;//是否已加载完成
	/**
	 * Page number passed to the loader: set to 1 on create and on pull-down, and incremented
	 * before each pull-up load.
	 */
	private int Ipage;//页码
	private int I_Ms = 0;
	private boolean isPos = true;
	private Adp_SysMsg_Item item;
	private int Icyzt = 0;  
	private int Igetcount = 0;
	private ArrayList<Adp_SysMsg_Item> BjInfo = new ArrayList<Adp_SysMsg_Item>();
	/**
	 * Accumulates every row loaded since the last first load or refresh; case 26 appends to it,
	 * then rebuilds BjInfo from it.
	 */
	private ArrayList<Adp_SysMsg_Item> BjInfo_tmp = new ArrayList<Adp_SysMsg_Item>();
	private Adpbase Adp;  
	private Context Con;
	private AlertDialog Ad;
	public MyApplication AppData;
	
	private ImageView btnFh;
	private TextView txtTitle;
	private String strWhe;
	private String StrLx;  
	private RefreshListView Lst;
	private String[] strCsMc;
	private int Isize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_lst_a);  
		AppData=(MyApplication)getApplication(); 
		Con = this;
		setStatusBarFullTransparent();
 		// On API 23 and up this replaces the flags just set, keeping the layout behind the status
 		// bar and asking for dark status-bar icons; LAYOUT_STABLE is dropped because
 		// setSystemUiVisibility sets the whole value.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
  			getWindow().getDecorView().setSystemUiVisibility(
 	            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
 			 }        
  		btnFh=(ImageView)findViewById(R.id.Cl_BjInfo_Lst_ImgFh); 
		txtTitle=(TextView)findViewById(R.id.Cl_BjInfo_Lst_lblTitle); 
		txtTitle.setText("系统消息");
		Lst=(RefreshListView)findViewById(R.id.Cl_BjInfo_Lst_Lv);
		Ipage = 1;
 		btnFh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
  				// 0 is the value of RESULT_CANCELED.
  				setResult(0);
				finish();
			}
		});
 	// The pull callbacks only post codes to mHandler, so all load-state checks run on the UI
 	// thread in one place.
 	Lst.setOnRefreshListener(new OnRefreshListener() {
 	      @Override
 	      public void onLoadingMore() {
  	    		Message m=new Message();
  	    		m.what=20;
  	    		mHandler.sendMessage(m);        
 	      }

 	      @Override
 	      public void onDownPullRefresh() {
  	    		Message m=new Message();
 	    		m.what =30;
 	    		mHandler.sendMessage(m);      
 	      }
 	    });    
	// Page 1 is loaded with type 1, which builds the adapter in handler case 1.
	Ipage=1;
 	F_Ref(1);     
}
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1: 
 				BjInfo.clear();
				BjInfo_tmp.clear();   
				BjInfo_tmp = D_Sys.getxInfo();
   		    	Isize = D_Sys.getxInfo().size();
 				// A full page of 20 rows means more may follow; for example, 20 rows leaves B_Load
 				// false, while 13 rows sets it true, and a later pull-up then reports that there
 				// is nothing to load.
 				if(Isize == 20){
					B_Load = false; 
				}else{
					B_Load = true;
				} 
 				BjInfo.addAll(BjInfo_tmp);
				// The first load builds the adapter. Case 26 only calls notifyDataSetChanged on
				// it, so it depends on this case having run first; case 25 builds it if missing.
				Adp = new Adpbase(Con, BjInfo);
				Adp.notifyDataSetChanged();
				Lst.setAdapter(Adp);
  				isPos = false;
				break;
 					case 20: //上拉加载
				// Refuses while another load is in flight and collapses the header and footer that
				// the pull opened.
				if(!(I_load==0)){ 
					Toast.makeText(Con, "数据正在加载当中,请等待...", 1).show();
					Lst.hideHeaderView();
	  				Lst.hideFooterView();	 					
	  			}else{ 
	  				if(B_Load){
	  					Toast.makeText(Con, "没有数据可以加载!", 1).show();
	  					Lst.hideHeaderView();
		  				Lst.hideFooterView();
		  				I_load = 0;
		  				
	  				}else{
	  					// Advances the page before starting the loader, because F_Ref reads Ipage;
	  					// with Ipage at 1, the request asks for page 2.
	  					I_Ms = 1;
	  					Ipage = Ipage+1;
	  					I_load = 1;
	  	  				F_Ref(26);
	  				}	  				
	  			}	
				break;
 					case 25://刷新
				// An empty refresh result leaves the shown rows as they were.
				if(D_Sys.getxInfo().size()>0){ 
					Isize = D_Sys.getxInfo().size(); 
					BjInfo_tmp = D_Sys.getxInfo(); 
  					BjInfo.clear();
					BjInfo.addAll(BjInfo_tmp);  
					if(Adp == null){
						Adp = new Adpbase(Con, BjInfo);
						Lst.setAdapter(Adp);
					}
					Adp.notifyDataSetChanged();					
				}
				if(Isize == 20){ 
					B_Load = false; 
				}else{
					B_Load = true; 
				}
				Lst.hideHeaderView();
				Lst.hideFooterView();
				// Clearing I_load here, and in cases 26 and 99, is what lets the next pull start.
				I_load = 0;
				break;
			case 26:// 查询加载更多结果 
				if(B_Load){
					Toast.makeText(Con, "已经没有数据可以加载!", 1).show();
					Lst.hideHeaderView();
					Lst.hideFooterView();
					I_load = 0;
				}else{ 
					if(D_Sys.getxInfo().size()>0){ 
						Isize = D_Sys.getxInfo().size();
	 					// New rows go after the earlier pages in BjInfo_tmp, so after two full
	 					// pages it holds 40 rows and BjInfo is refilled with all 40.
	 					for(int i=0;i<Isize;i++){ 
	 						BjInfo_tmp.add(D_Sys.getxInfo().get(i)); 
	  					}  
		 				BjInfo.clear(); 
	 					BjInfo.addAll(BjInfo_tmp);
		 				Adp.notifyDataSetChanged();
	 				}
	 				if(Isize == 20){
	 					B_Load = false;
	 				}else{
	 					B_Load = true;
	 				} 
	 				Lst.hideHeaderView();
					Lst.hideFooterView();
					I_load = 0;
				}
				break;
			case 30:
				if(!(I_load==0)){//下拉刷新
					Toast.makeText(Con, "数据正在加载当中,请等待...", 1).show();
				}else{
					// Refresh starts over at page 1; case 25 replaces the accumulated pages with
					// the new first page.
					Ipage = 1;
					I_load=1;
					isPos = true;
					F_Ref(25);
					I_Ms = 0;
				}
				break;
			case 99:
 					Toast.makeText(Sys_Info_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", 1).show();
 					Lst.hideHeaderView();
 					Lst.hideFooterView();
 					I_load = 0;
                  break;
			case 100: 
				Toast.makeText(Sys_Info_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", 1).show();
                break;
            }
            super.handleMessage(msg);
        }
	}; 
 	/**
 	 * Adapter over the list it is given, which is BjInfo itself, so changes to BjInfo appear after
 	 * notifyDataSetChanged.
 	 */
 	class Adpbase extends BaseAdapter
    {
       Context Con;
       private String[] strNr,strSj,strTitle;
       private String strCont;
       private Adp_SysMsg_Item xItem;
       private int[] Iid,Ics;
       private int Ilx;  
       private VH vh;   
       private ImageView m;
       private ArrayList<Adp_SysMsg_Item> xInfo; 
       public Adpbase(Context context,
               ArrayList<Adp_SysMsg_Item> xInfo)
           {  
        	   this.Con = context;
        	   this.xInfo = xInfo;  
           }
       public int getCount(){ 
          return xInfo.size();  
       }
       public Object getItem(int arg0)
       { 
          return xInfo.get(arg0); 
       }
       public long getItemId(int position)
       {  
          return position;
       }  
       public View getView(final int position, View convertView, ViewGroup parent){
    	  View v = convertView;   
    	 
           // Inflates and caches child views only for new rows; recycled rows reuse the VH stored
           // in their tag.
           if (v == null){          
               vh = new VH();
               LayoutInflater vi = LayoutInflater.from(Con); 
               v = vi.inflate(R.layout.cl_bjinfo_lst_item, null);   
               vh.lblTitle = (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr);            
               vh.lblRq = (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_lblRq); 
               vh.lblDel = (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_lblDel);             	     	   
               vh.lblNr= (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_lblCon);            
               vh.imgT = (ImageView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_ImgNr);
	    	   vh.imgRq = (ImageView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_imgRq);
               vh.Rel = (RelativeLayout)v.findViewById(R.id.relativeLayout1); 
               v.setTag(vh);
           }
           else{
               vh = (VH)v.getTag();
           }
           // The delete label is hidden on every row of this list.
           vh.lblDel.setVisibility(View.GONE); 
           xItem = xInfo.get(position); 
           vh.lblTitle.setText(xItem.getstrTitle());   
           // Date separators are shown as dashes, so a/b/c is displayed as a-b-c.
           String strRq=xItem.getstrRq().replace("/", "-");
           vh.lblRq.setText(strRq);
           vh.lblNr.setText(xItem.getstrNr());     
  		   vh.imgT.setImageResource(R.drawable.t_wzgl_xx8);
  		   // The tags are rewritten on every bind because recycled rows move to other positions;
  		   // the click handler reads the tag to find its current row.
  		   vh.lblTitle.setTag(String.valueOf(position));
  		   vh.lblTitle.setOnClickListener(new View.OnClickListener() {	 				
  			@Override
  			public void onClick(View v) {
  				// findViewById on the clicked view returns that view, since it carries this id;
  				// its tag string gives the position whose Iid is sent to SysNr_Info with request
  				// code 1.
  				TextView txtNr=(TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr);
  				Intent intent=new Intent();
  				intent.putExtra("Iid", xInfo.get(Integer.valueOf(txtNr.getTag().toString())).getIid());
  				intent.setClass(Con, SysNr_Info.class);
 				startActivityForResult(intent, 1); 		
  			}
  		});
  		// The whole row opens the same detail screen; here the tag is an Integer, converted back
  		// through toString.
  		vh.Rel.setTag(position);
  		vh.Rel.setOnClickListener(new View.OnClickListener() {	 				
  			@Override
  			public void onClick(View v) {
  				RelativeLayout txtNr=(RelativeLayout)v.findViewById(R.id.relativeLayout1);
  				Intent intent=new Intent();
  				intent.putExtra("Iid", xInfo.get(Integer.valueOf(txtNr.getTag().toString())).getIid());
  				intent.setClass(Con, SysNr_Info.class);
 				startActivityForResult(intent, 1); 		
  			}
  		});
           return v;
       }     
    }
	static class VH {         
		private TextView lblTitle,lblRq,lblNr,lblDel;
	    private ImageView imgT,imgRq;  
	    private RelativeLayout Rel;
	   }
	/**
	 * Each call creates a new loader for Ipage, with Type matching the handler case that handles
	 * its result, and starts it.
	 */
	private void F_Ref(int Type) {
		D_Sys = new Data_SysNr(0L,this, mHandler,Type,Ipage,AppData.getIfcace());
		D_Sys.start(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * From API 21 the status bar is drawn transparent with the content laid out under it; on API
	 * 19 and 20 the translucent-status flag is used instead; older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() { 
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
		    Window window = getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		    window.getDecorView().setSystemUiVisibility(option);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.TRANSPARENT);
		 }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 }
	}
}

/*
 * Shows the signed-in user's own second-hand items in five tabs: not listed, listed, delisted,
 * sold and followed. Items load 20 per page through loader objects, each started with start(),
 * which report back to mHandler by message code. F_Ref picks the loader for the current tab, and
 * the handler either replaces the list (code 1) or appends a page (code 26). Isize, B_Load and
 * I_load decide whether another pull is allowed. Case 33 builds a row's more-menu for the tab and
 * stores the row in Ipos, which the grid click handler reads. Status edits report code 181, which
 * reloads page 1 and the tab counts; the paid refresh-to-top runs popup, server time (37), time
 * update (371), then balance charge and broadcast.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pulltorefreshlistview.view.OnRefreshListener;
import com.example.pulltorefreshlistview.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The activity instance holds all paging and selection state, and every loader result arrives
 * through mHandler, so these fields are read and written from the thread that created the
 * activity.
 */
public class Esxz_Info_Lst_Wd extends Activity	{
	
	public MyApplication AppData;
	private Context Con;							//定义上下文关系
	private RefreshListView Lst;					//定义列表视图
	private Adp_EsxzInfo_WfbLst_A Adp;				//定义适配器
	private RelativeLayout.LayoutParams  linearParams;			//定义相对布局,并以此来控制文本图片等在页面的位置
	/**
	 * When true, the next code-1 result replaces XlInfo and installs a new adapter; when false,
	 * code 1 only updates the load flags. Every shown path sets it to true before calling
	 * F_Ref(1).
	 */
	public boolean isPos;							//定义是否定位到最开始位置
	
	private View Vmenu;								//定义更多菜单的视图
	private PopupWindow Pop_Menu;					//定义更多菜单的弹出框
	private GridView Gv;							//定义菜单网格
	private TextView lblPopQx;						//定义更多功能窗口的取消
	private Adp_MoreMenu Adp_Menu;					//定义更多菜单适配器
	
	private TextView Pop_msg_lblTitle;			//定义弹出框的标题信息
	private TextView Pop_msg_lblInfo;			//定义弹出框的详细信息
	private TextView Pop_msg_lblOk;				//定义弹出框的确定信息
	private TextView Pop_msg_lblQx;				//定义弹出框的取消信息
	private PopupWindow PopMsg;				//定义信息弹出框
	private View view_pop_msg;					//定义信息弹出框的视图
	
	private Data_WdEsxzLst D_Zl;					//定义我的二手物品列表接口
	private Data_EsxzGzLst D_Gz;					//定义二手物品关注列表接口
	private Data_GgDel D_Del;						//定义删除接口
	private Data_GgEdit D_xg;						//定义修改接口
	private Data_GetSysTime D_time;					//定义获取服务器时间的接口
	private Data_EsxzZp D_zplst;					//定义图片列表的接口
	private Data_EsxzCount D_Sl;					//定义统计
	
	private TextView txtTitle;					//页面标题设置
	private ImageView btnFh;					//页面返回按钮的定义
	private ImageView btnSearch;				//定义搜索按钮
	private ImageView btnAdd;					//定义添加按钮
	private TextView btnWfb;					//定义未发布按钮
	private TextView btnDqFb;					//定义当前发布按钮
	private TextView btnLsFb;					//定义历史发布按钮
	private TextView btnYsCl;					//定义已售处理按钮
	private TextView btnGz;						//定义关注按钮
	/**
	 * True means the last page came back with fewer than 20 rows, so a pull-up shows a toast
	 * instead of loading; false means another page may exist.
	 */
	public boolean B_Load;						//定义是否加载
	private ImageView imgWfb;					//定义未发布照片
	private ImageView imgDqFb;					//定义当前发布图片
	private ImageView imgLsFb;					//定义历史发布图片
	private ImageView imgYsCl;					//定义已售处理图片
	private ImageView imgGz;					//定义关注按钮
	
	/**
	 * Selected tab: 0 not listed, 1 listed, 2 delisted, 3 sold, 4 followed. Tab 4 uses the
	 * follow-list loader and the others use the own-items loader with Itype passed as a filter;
	 * case 33 also picks the menu set from it.
	 */
	private int Itype=0;						//定义操作类型
	/**
	 * One-based page number sent to the loader; reset to 1 on every full reload and increased by
	 * one on each pull-up.
	 */
	public int Ipage=0;							//定义当前页
	public int Isearch=0;						//定义是否搜索显示合计
	
	/**
	 * Load lock: 1 while a pull-down or pull-up request is outstanding, set back to 0 when its
	 * result (code 1, 25 or 26) is handled, so overlapping pulls are refused with a toast.
	 */
	public int I_load=0;
	public int I_Ms;							//0为下拉刷新，1为上拉刷新
	
	/**
	 * Search filters sent with every F_Ref call; these defaults apply until result code 88 brings
	 * new values, which then persist across tab switches.
	 */
	private String strSearchCs="全部";
	private String strSearchName="";
	private String strJg_Zd="0";
	private String strJg_Zg="9999999";
	
	/**
	 * Rows shown by the list adapter. Case 1 assigns the loader's returned list here and builds a
	 * new adapter on it, while cases 14, 25, 26 and unfollow change the list in place and must
	 * call notifyDataSetChanged afterwards.
	 */
	private ArrayList<Item_EsxzInfo> XlInfo=new ArrayList<Item_EsxzInfo>();//存储二手物品列表数据
	/**
	 * Scratch list for merging a page: in case 26 it starts as a copy of XlInfo plus the new rows,
	 * then its contents are copied back into XlInfo so the adapter keeps the same list object.
	 */
	private ArrayList<Item_EsxzInfo> XlInfo_tmp=new ArrayList<Item_EsxzInfo>();//存储二手物品列表临时数据
	
	/**
	 * Labels must match the literals tested in the grid click handler exactly, because actions are
	 * dispatched by the clicked cell's text, not by its index; each icon array lines up index by
	 * index with its labels.
	 */
	private String []strMenuWsj={"物品上架","物品详情","物品修改","物品删除","图片管理","图片添加"};//存储更多菜单的操作
	private int []ImenuWsj={R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_edit3
			,R.drawable.t_gg_menu_del3,R.drawable.t_gg_menu_pic3,R.drawable.t_gg_menu_photo3};		//存储更多菜单的操作图标
	private int []ImenuSlWsj={0,0,0,0,0,0,0,0,0};//存储更多菜单的操作显示
	
	private String []strMenu={"物品详情","物品修改","物品删除","图片管理","图片添加","刷新置顶","竞价排名","物品下架","物品已售"};//存储更多菜单的操作
	private int []Imenu={R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_edit3,R.drawable.t_gg_menu_del3
			,R.drawable.t_gg_menu_pic3,R.drawable.t_gg_menu_photo3
			,R.drawable.t_gg_menu_qt331,R.drawable.t_gg_menu_qt37,R.drawable.t_gg_menu_gd32,R.drawable.t_gg_menu_qt332};		//存储更多菜单的操作图标
	private int []ImenuSl={0,0,0,0,0,0,0,0,0};//存储更多菜单的操作显示
	
	private String []strMenuXj={"物品详情","物品修改","物品删除","图片管理","图片添加","物品上架"};//存储更多菜单的操作
	private int []ImenuXj={R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_edit3,R.drawable.t_gg_menu_del3
			,R.drawable.t_gg_menu_pic3,R.drawable.t_gg_menu_photo3,R.drawable.t_gg_menu_qt332};		//存储更多菜单的操作图标
	private int []ImenuXjSl={0,0,0,0,0,0,0,0,0};//存储更多菜单的操作显示
	
	private String []strMenuYs={"物品详情","物品删除"};//存储更多菜单的操作
	private int []ImenuYs={R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_del3};		//存储更多菜单的操作图标
	private int []ImenuYsSl={0,0};//存储更多菜单的操作显示
	
	private String []strMenuGz={"物品详情","取消关注"};//存储更多菜单的操作
	private int []ImenuGz={R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_js3};		//存储更多菜单的操作图标
	private int []ImenuGzSl={0,0};//存储更多菜单的操作显示
	
	private AlertDialog Ad;
	/**
	 * Row index chosen for the more-menu, set in case 33 just before the popup opens; menu
	 * actions, the confirm dialogs and the time update in case 37 all read XlInfo.get(Ipos) later.
	 */
	private int Ipos;//存储当前操作的列表阿拉伯数
	private int Iid;//存储操作的数据ID
	/**
	 * Row count of the latest non-empty page; 20, the page size passed in F_Ref, means a full page
	 * and allows another pull-up.
	 */
	private int Isize;//存储记录条数
	
	/**
	 * Binds views, prepares both popups and wires the buttons, then opens the not-listed tab at
	 * page 1 and starts the tab count query; isPos is set early so the first result builds the
	 * adapter.
	 */
	protected void onCreate(Bundle savedInstanceState)   {
	    super.onCreate(savedInstanceState);   
	    setContentView(R.layout.esxz_lst_wfb);
	    AppData=(MyApplication)getApplication();

	    Con=this;//初始化上下文关系
	    isPos=true;
	    
	    setStatusBarFullTransparent();
		// On API 23 and later this replaces the system UI flags just set by
		// setStatusBarFullTransparent with layout-fullscreen plus light-status-bar, so status bar
		// icons are drawn dark.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){	
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
		}
	    
        txtTitle=(TextView)findViewById(R.id.Esxz_Lst_Wfb_lblTitle);  
        btnFh=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_ImgFh);
        btnAdd=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgAdd);
        btnSearch=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgSearch);
        Lst=(RefreshListView)findViewById(R.id.Esxz_Lst_Wfb_Lv);
        btnWfb=(TextView)findViewById(R.id.Esxz_Lst_Wfb_btnWFb);
        btnDqFb=(TextView)findViewById(R.id.Esxz_Lst_Wfb_btnDqFb);
        btnLsFb=(TextView)findViewById(R.id.Esxz_Lst_Wfb_btnLsFb);
        btnYsCl=(TextView)findViewById(R.id.Esxz_Lst_Wfb_btnYsCl);
        btnGz=(TextView)findViewById(R.id.Esxz_Lst_Wfb_btnGzSl);
        imgWfb=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgWFb);
        imgDqFb=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgDqFb);
        imgLsFb=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgLsFb);
        imgYsCl=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgYsCl);
        imgGz=(ImageView)findViewById(R.id.Esxz_Lst_Wfb_imgGzSl);
        
        // Confirmation popup for the paid refresh-to-top; it fills the screen and is not
        // focusable, so only its own OK and cancel labels close it.
        view_pop_msg=View.inflate(this, R.layout.gg_pop_msgbox_info, null);
	    PopMsg=new PopupWindow(view_pop_msg,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	    PopMsg.setFocusable(false);//设置弹出窗体不获取焦点
	    PopMsg.setBackgroundDrawable(new BitmapDrawable());//设置空背景
	    
	    Pop_msg_lblInfo=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);//获取信息框的详细信息的控件实例
	    Pop_msg_lblTitle=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);//获取信息框的标题的控件实例
	    Pop_msg_lblOk=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);//获取信息框的确定的控件实例
	    Pop_msg_lblQx=(TextView)view_pop_msg.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);//获取信息框的取消的控件实例

	    Pop_msg_lblTitle.setText("更新置顶");
	    // The message is built once here from the cost in the first BaseArr entry and the balance
	    // in the first MyInfo entry as they are at creation.
	    Pop_msg_lblInfo.setText("        您所发布的二手物品，只更新时间，更新为当前时间后，您所发布的二手物品信息，会更容易让他人看到（二手物品信息的列表显示，是根据时间进行排序），每次更新需要"+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())+"云帆币,您当前云帆币："+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个，是否确定现在进行时间更新？");
	    Pop_msg_lblOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {//点击信息框的确定时执行的操作
				// The balance check runs before the popup closes: with a cost of 5 and a balance
				// of 3 the toast shows and the popup stays open; with a balance of 5 or more the
				// flow continues.
				if(AppData.getP_MyInfo().get(0).getIwdbSl()<AppData.getP_BaseArr().get(0).getIxxfbWdb())	{//证明不可以置顶
					Toast.makeText(Esxz_Info_Lst_Wd.this, "闲置物品信息时间更新需要"+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())+"云帆币，您当前云帆币："+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个", Toast.LENGTH_LONG).show();
					return;
				}
				PopMsg.dismiss();
				// Requests the server time with reply code 37; case 37 writes that time to the
				// selected item, and that edit reports 371 to apply the charge.
				D_time=new Data_GetSysTime(mHandler,37,AppData.getIfcace());
	    		D_time.start();
			}	    	
	    }); 
	    
	    Pop_msg_lblQx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				PopMsg.dismiss();
			}
	    	
	    });
        
        //弹出窗口
	    Vmenu=LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
	    // The more-menu popup is shown at the bottom; it is focusable and has a background
	    // drawable, which PopupWindow needs in order to close on an outside touch or back press.
	    Pop_Menu=new PopupWindow(Vmenu,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    Pop_Menu.setFocusable(true);//设置弹出窗体可点击
	    Pop_Menu.setBackgroundDrawable(new BitmapDrawable());//设置空背景
	    Gv=(GridView)Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
	    lblPopQx=(TextView)Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
	    
	    lblPopQx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Pop_Menu.dismiss();
			}
		    	
		});
	    
	    // Dismisses the popup, then compares the cell's title text with each action label. The ifs
	    // are independent, but the labels are distinct, so at most one branch runs, and every
	    // branch acts on XlInfo.get(Ipos).
	    Gv.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Pop_Menu.dismiss();
				// The cell layout supplied by Adp_MoreMenu must contain this title view; its text,
				// not the grid position, selects the action.
				TextView mLblTitle=(TextView)arg1.findViewById(R.id.Fx_Main_Txt_Title); 
				Intent intent = new Intent();
				intent=new Intent();
				if(mLblTitle.getText().toString().equals("物品详情"))	{
					intent.putExtra("xItem", (Serializable)XlInfo.get(Ipos));
					intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);//设置跳转页面对应的Class
					startActivityForResult(intent,0);
				}
				if(mLblTitle.getText().toString().equals("物品修改"))	{
					intent.putExtra("xItem", (Serializable)XlInfo.get(Ipos));
					intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Xg.class);//设置跳转页面对应的Class
					startActivityForResult(intent,1);
				}
				if(mLblTitle.getText().toString().equals("物品删除"))	{
					// In these dialogs the positive button is labelled cancel and does nothing,
					// while the negative button carries the confirm action that starts the status
					// edit.
					Ad=new AlertDialog.Builder(Esxz_Info_Lst_Wd.this)
					.setTitle("物品删除")
					.setMessage("此物品确定删除吗?")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",new DialogInterface.OnClickListener(){//添加确定按钮    
		                  @Override  
		                  public void onClick(DialogInterface dialogInterface, int i) {  
		                	  // Status edits report code 181, which reloads page 1 of the current
		                	  // tab and the counts instead of removing the row locally.
		                	  D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz","id="+String.valueOf(XlInfo.get(Ipos).getIesxzId()),"fbzt=-3",mHandler,Esxz_Info_Lst_Wd.this, 181,0);
							  D_xg.start();	   
		                  }  
		                 })
					.create();
					Ad.show();	
				}
				if(mLblTitle.getText().toString().equals("图片管理"))	{
					// Loads the item's photo list for the signed-in user; code 13 opens the viewer
					// only when that list has entries.
					D_zplst=new Data_EsxzZp((int)AppData.getP_MyInfo().get(0).getIUserId(),Esxz_Info_Lst_Wd.this,XlInfo.get(Ipos).getIesxzId(), mHandler, 13);
					D_zplst.start();
				}
				if(mLblTitle.getText().toString().equals("图片添加"))	{
					intent.putExtra("id", XlInfo.get(Ipos).getIesxzId());//转递当前的二手物品ID
					intent.putExtra("picsl", XlInfo.get(Ipos).getIpicsl());//转递当前的二手物品的图片数量
					intent.setClass(Esxz_Info_Lst_Wd.this, Esc_PicAdd.class);//设置跳转页面对应的Class
					startActivityForResult(intent,1);
				}
				// Only shows the confirmation popup; the balance check and the charge follow from
				// its OK label.
				if(mLblTitle.getText().toString().equals("刷新置顶"))	{					
					PopMsg.showAtLocation(view_pop_msg, Gravity.CENTER, 0, 0);
				}
				if(mLblTitle.getText().toString().equals("竞价排名"))	{
					intent.putExtra("id", XlInfo.get(Ipos).getIesxzId());
					intent.setClass(Esxz_Info_Lst_Wd.this,Esxz_JjZd.class);//设置跳转页面对应的Class
					startActivityForResult(intent,1);
				}
				if(mLblTitle.getText().toString().equals("物品下架"))	{
					Ad=new AlertDialog.Builder(Esxz_Info_Lst_Wd.this)
					.setTitle("物品下架")
					.setMessage("是否确定下架此物品?")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",new DialogInterface.OnClickListener(){//添加确定按钮    
		                  @Override  
		                  public void onClick(DialogInterface dialogInterface, int i) {  
		                	  D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz","id="+String.valueOf(XlInfo.get(Ipos).getIesxzId()),"fbzt=-1",mHandler,Esxz_Info_Lst_Wd.this, 181,0);
							  D_xg.start();	   
		                  }  
		                 })
					.create();
					Ad.show();	
				}
				if(mLblTitle.getText().toString().equals("物品已售"))	{
					Ad=new AlertDialog.Builder(Esxz_Info_Lst_Wd.this)
					.setTitle("物品已售")
					.setMessage("此物品确定售出吗?")
					.setPositiveButton("取消", null)
					.setNegativeButton("已售",new DialogInterface.OnClickListener(){//添加已售按钮    
		                  @Override  
		                  public void onClick(DialogInterface dialogInterface, int i) {  
		                	  D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz","id="+String.valueOf(XlInfo.get(Ipos).getIesxzId()),"fbzt=2",mHandler,Esxz_Info_Lst_Wd.this, 181,0);
							  D_xg.start();	   
		                  }  
		                 })
					.create();
					Ad.show();	
				}
				if(mLblTitle.getText().toString().equals("物品上架"))	{
					// Listing needs at least one photo; an item with Ipicsl 0 gets a toast and no
					// dialog is built.
					if(XlInfo.get(Ipos).getIpicsl()==0)	{//证明没有图片
						Toast.makeText(Con, "上架物品的照片最少要上传1张", Toast.LENGTH_LONG).show();  
						return;
					}					
					Ad=new AlertDialog.Builder(Esxz_Info_Lst_Wd.this)
					.setTitle("物品上架")
					.setMessage("是否确定上架此物品?")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",new DialogInterface.OnClickListener(){//添加确定按钮    
		                  @Override  
		                  public void onClick(DialogInterface dialogInterface, int i) {  
		                	  D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz","id="+String.valueOf(XlInfo.get(Ipos).getIesxzId()),"fbzt=1",mHandler,Esxz_Info_Lst_Wd.this, 181,0);
							  D_xg.start();	   
		                  }  
		                 })
					.create();
					Ad.show();	
				}
				if(mLblTitle.getText().toString().equals("取消关注"))	{
					// Starts the delete and the count query, then removes the row at once without
					// waiting for the delete result, whose reply code 0 has no case in mHandler.
					Data_GgDel D_Del=new Data_GgDel("userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and esxzid="+String.valueOf(XlInfo.get(Ipos).getIesxzId()) ,"WdhlSport.dbo.T_EsXz_Gz", mHandler,0,0);
					D_Del.start();
					D_Sl=new Data_EsxzCount(Esxz_Info_Lst_Wd.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
					D_Sl.start();
					XlInfo.remove(Ipos);//将选中的数据进行删除
					Adp.notifyDataSetChanged();
				}				
			}
	    	
	    }); 
	    
	    // Opens the search screen prefilled with the current filters; onActivityResult reads new
	    // values when result code 88 comes back.
	    btnSearch.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("cs",strSearchCs);
				intent.putExtra("mc",strSearchName);
				intent.putExtra("jgzd",strJg_Zd);
				intent.putExtra("jgzg",strJg_Zg);
				intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Info_Search.class);//设置跳转页面对应的Class
				startActivityForResult(intent,1);
			} 
	    	
	    }); 
	    
	    btnFh.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Esxz_Info_Lst_Wd.this.finish();
			} 
	    	
	    }); 
	    
	    btnAdd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_My_Add.class);
				startActivityForResult(intent,1);
			}
	    	
	    });
	    
	    // Each tab button follows the same pattern: grey all tabs, highlight this one, set Itype,
	    // and reset to page 1 with isPos so the result replaces the list.
	    btnWfb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				S_IniBtn();
				btnWfb.setTextColor(Color.rgb(5, 225, 162));
				imgWfb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=0;
				Ipage=1;
				isPos=true;
				F_Ref(1);
			}
	    		
	    });
	    
	    btnDqFb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				S_IniBtn();
				btnDqFb.setTextColor(Color.rgb(5, 225, 162));
				imgDqFb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=1;
				Ipage=1;
				isPos=true;
				F_Ref(1);
			}
	    		
	    });
	    
	    btnLsFb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				S_IniBtn();
				btnLsFb.setTextColor(Color.rgb(5, 225, 162));
				imgLsFb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=2;
				Ipage=1;
				isPos=true;
				F_Ref(1);
			}
	    		
	    });
	    
	    btnYsCl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				S_IniBtn();
				btnYsCl.setTextColor(Color.rgb(5, 225, 162));
				imgYsCl.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=3;
				Ipage=1;
				isPos=true;
				F_Ref(1);
			}
	    		
	    });
	    
	    btnGz.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				S_IniBtn();
				btnGz.setTextColor(Color.rgb(5, 225, 162));
				imgGz.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=4;
				Ipage=1;
				isPos=true;
				F_Ref(1);
			}
	    		
	    });
	    
	    // Pull gestures only post messages; cases 20 (up) and 30 (down) apply the I_load lock
	    // before any request is made.
	    Lst.setOnRefreshListener(new OnRefreshListener()	{
			@Override
			public void onLoadingMore() {//上拉加载更多
				Message msg = new Message();//实例化消息对象
				msg.what=20;//消息类型标记为上拉加载
				mHandler.sendMessage(msg);//向Handler发送消息
			}

			@Override
			public void onDownPullRefresh() {//下拉刷新
				Message msg = new Message();//实例化消息对象
				msg.what=30;//消息类型标记为刷新
				mHandler.sendMessage(msg);//向Handler发送消息
			}
	    	
	    });	    
	    
        // Initial tab is not listed; isPos is already true from above, so this first load installs
        // the adapter.
        S_IniBtn();            
		btnWfb.setTextColor(Color.rgb(5, 225, 162));
		imgWfb.setBackgroundResource(R.drawable.textview_yj_menu_green);
		Itype=0;
		Ipage=1;
		F_Ref(1);	    		        

	    // Counts for all five tab labels arrive with code 17.
	    D_Sl=new Data_EsxzCount(this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
		D_Sl.start();	    
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handles every loader and adapter message; msg.what selects the case, and for row actions
	 * msg.arg1 is an index into XlInfo.
	 */
	public Handler mHandler=new Handler()	{//在主线程定义消息处理器
		public void handleMessage(Message msg)	{//重写消息执行方法
			Intent intent=new Intent();
			switch(msg.what)	{
			case 1://执行界面数据刷新
				// Full reload path. Isize comes from the returned list, so a first page of 7 rows
				// sets B_Load true and pull-up is refused, while 20 rows leaves it false. When
				// isPos is false, only the flags below are updated, using the last Isize.
				if (isPos)	{//如果需要将列表重定向到首位置
					XlInfo=new ArrayList<Item_EsxzInfo>();
					if(Itype==4)	{//获取关注列表
						XlInfo=D_Gz.getXlInfo();			
						Isize=D_Gz.getXlInfo().size();
					}
					else	{
						XlInfo=D_Zl.getXlInfo();			
						Isize=D_Zl.getXlInfo().size();
					}
					Adp=new Adp_EsxzInfo_WfbLst_A(XlInfo,Esxz_Info_Lst_Wd.this, Esxz_Info_Lst_Wd.this,mHandler);//将查询的数据显示到列表视图
				    Adp.notifyDataSetChanged();
				    Lst.setAdapter(Adp);//显示适配器关联
					isPos=false;
				}
				if(Isize==20)//返回了整页数据,还可以继续加载
					B_Load=false;
				else//数据已经没办法加载
					B_Load=true;
				Lst.hideHeaderView();
				Lst.hideFooterView();
				I_load=0;
			break;
			// Cases 6 and 10 both open the detail screen for row arg1 and differ only in request
			// code 0 or 1; onActivityResult acts on result codes alone.
			case 6://打开物品详情页面
				intent.putExtra("xItem", (Serializable)XlInfo.get(msg.arg1));
				intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);//设置跳转页面对应的Class
				startActivityForResult(intent,0);
			break;
			case 10://打开物品详情页面
				intent.putExtra("xItem", (Serializable)XlInfo.get(msg.arg1));
				intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);//设置跳转页面对应的Class
				startActivityForResult(intent,1);
			break;
			// msg.obj holds the phone number; any exception from starting the call, such as a
			// missing call permission, shows a toast asking to enable it.
			case 11://执行拨打电话
				try	{
					Intent callIntent = new Intent(Intent.ACTION_CALL); 
					callIntent.setData(Uri.parse("tel:"+msg.obj.toString())); 
					startActivityForResult(callIntent, 1);
				}
				catch(Exception e)	{
					Toast.makeText(Esxz_Info_Lst_Wd.this, "请开启安卓系统设置里面，开启云帆科技App的电话权限!", Toast.LENGTH_LONG).show();
				}
			break;
			case 99://数据读取失败
				Toast.makeText(Esxz_Info_Lst_Wd.this, "数据读取失败!", Toast.LENGTH_LONG).show();
			break;
			case 100://数据删除失败
				Toast.makeText(Esxz_Info_Lst_Wd.this, "数据删除失败!", Toast.LENGTH_LONG).show();
			break;
			case 13://获取图片列表
				// Opens the viewer at the first photo, passing the same list as both the URL and
				// the address extras.
				if(D_zplst.getArrClZp().size()>0)	{
					imageBrower(0,D_zplst.getArrClZp(),D_zplst.getArrClZp());
				}
			break;
			case 14://从列表中移除记录并更新统计
				// arg1 must still be a valid index in XlInfo; the row is removed locally and the
				// counts are queried again.
				XlInfo.remove(msg.arg1);
				Adp.notifyDataSetChanged();
				D_Sl=new Data_EsxzCount(Esxz_Info_Lst_Wd.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
				D_Sl.start();
				Toast.makeText(Esxz_Info_Lst_Wd.this, "信息删除完成!", Toast.LENGTH_LONG).show();
			break;
			case 16://切换到上架列表并更新统计
				// Same effect as pressing the listed tab: it switches to tab 1, reloads page 1 and
				// refreshes the counts.
				S_IniBtn();
				btnDqFb.setTextColor(Color.rgb(5, 225, 162));
				imgDqFb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Itype=1;
				Ipage=1;
				isPos=true;
				F_Ref(1);
				D_Sl=new Data_EsxzCount(Esxz_Info_Lst_Wd.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
				D_Sl.start();
			break;
			// Builds the more-menu for the current tab, sizing the grid to one 80-unit cell per
			// entry scaled by FblXs, then stores the row in Ipos and shows the popup.
			case 33://更多操作导航
				switch(Itype)	{
				case 0://未发布
					Gv.setNumColumns(strMenuWsj.length);//动态设置网格数
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数 
					// Example: with FblXs 2.0 the grid is 160 high, and on tab 1 with nine entries
					// it is 80*9*2.0 = 1440 wide; the int cast drops any fraction.
					linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);// 控件的高强制设成80*分辨率
					linearParams.width = (int) (80*strMenuWsj.length*AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成80*菜单数量*分辨率
					Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
					
					Adp_Menu=new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, strMenuWsj, ImenuWsj, ImenuSlWsj);//为列表控件自定义适配器
					break;
				case 1://当前发布
					Gv.setNumColumns(strMenu.length);//动态设置网格数
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数 
					linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);// 控件的高强制设成80*分辨率
					linearParams.width = (int) (80*strMenu.length*AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成80*菜单数量*分辨率
					Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
					
					Adp_Menu=new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, strMenu, Imenu, ImenuSl);//为列表控件自定义适配器
					break;
				case 2://历史发布
					Gv.setNumColumns(strMenuXj.length);//动态设置网格数
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数 
					linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);// 控件的高强制设成80*分辨率
					linearParams.width = (int) (80*strMenuXj.length*AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成80*菜单数量*分辨率
					Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
					
					Adp_Menu=new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, strMenuXj, ImenuXj, ImenuXjSl);//为列表控件自定义适配器
					break;
				case 3://已售处理
					Gv.setNumColumns(strMenuYs.length);//动态设置网格数
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数 
					linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);// 控件的高强制设成80*分辨率
					linearParams.width = (int) (80*strMenuYs.length*AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成80*菜单数量*分辨率
					Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
					
					Adp_Menu=new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, strMenuYs, ImenuYs, ImenuYsSl);//为列表控件自定义适配器
					break;
				case 4://关注
					Gv.setNumColumns(strMenuGz.length);//动态设置网格数
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数 
					linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);// 控件的高强制设成80*分辨率
					linearParams.width = (int) (80*strMenuGz.length*AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成80*菜单数量*分辨率
					Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
					
					Adp_Menu=new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, strMenuGz, ImenuGz, ImenuGzSl);//为列表控件自定义适配器
				break;
				}
				Gv.setAdapter(Adp_Menu);//显示适配器关联
				// Must be set before the popup is shown, since every menu action reads this index.
				Ipos=msg.arg1;//存储列表阿拉伯数
				
				Pop_Menu.showAtLocation(Vmenu, Gravity.BOTTOM, 0, 0);
				break;
			case 17://更新统计
				// Labels are rewritten from the D_Sl currently stored; each count query replaces
				// that field before it starts.
				btnWfb.setText("未上架("+D_Sl.getIwfbsl()+")");//未发布
				btnDqFb.setText("上架("+D_Sl.getIdqsl()+")");//当前发布
				btnLsFb.setText("下架("+D_Sl.getIlssl()+")");//已下架
				btnYsCl.setText("已售("+D_Sl.getIyscl()+")");//已售出
				btnGz.setText("关注("+D_Sl.getIgzsl()+")");//关注
			break;
			case 181://物品状态修改完成后刷新列表和统计
				// Reply from the status edits; isPos makes the reloaded page 1 replace the list
				// and rebuild the adapter.
				Ipage=1;
				isPos=true;
				F_Ref(1);
				D_Sl=new Data_EsxzCount(Esxz_Info_Lst_Wd.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
				D_Sl.start();
			break;
			case 20://执行上拉刷新
				// Pull-up runs only when no load is outstanding and B_Load is false; Ipage moves
				// to the next page and the result comes back as code 26 to be appended.
				if(I_load==0)	{//加载数据已经完成
					if(!B_Load)	{//有数据可以加载
						I_Ms=1;//设置为上拉刷新
						I_load=1;//将数据设置为正在刷新
						Ipage=Ipage+1;
						F_Ref(26);
					}
					else	{
						Toast.makeText(Esxz_Info_Lst_Wd.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						Lst.hideHeaderView();
						Lst.hideFooterView();
						I_load=0;
					}
					
				}
				else	{
					Toast.makeText(Esxz_Info_Lst_Wd.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					Lst.hideHeaderView();
					Lst.hideFooterView();
				}
				
				break;
			// Replace-in-place variant of case 1: rows are copied into the existing XlInfo only
			// when the loader returned some, keeping the current adapter; an empty result leaves
			// the list and Isize unchanged.
			case 25://用新查询的数据替换列表内容
				if(Itype==4)	{//获取关注列表
					if(D_Gz.getXlInfo().size()>0)	{//查询到数据
						Isize=D_Gz.getXlInfo().size();
						XlInfo_tmp=D_Gz.getXlInfo();
						XlInfo.clear();//对列表进行清空
						XlInfo.addAll(XlInfo_tmp);
						Adp.notifyDataSetChanged();
					}
				}
				else	{
					if(D_Zl.getXlInfo().size()>0)	{//查询到数据
						Isize=D_Zl.getXlInfo().size();
						XlInfo_tmp=D_Zl.getXlInfo();
						XlInfo.clear();//对列表进行清空
						XlInfo.addAll(XlInfo_tmp);
						Adp.notifyDataSetChanged();
					}
				}
				if(Isize==20)//返回了整页数据,还可以继续加载
					B_Load=false;
				else//数据已经没办法加载
					B_Load=true;
				Lst.hideHeaderView();
				Lst.hideFooterView();
				I_load=0;
			break;
			case 26://上拉加载的数据返回
				// B_Load is checked again here in case it changed while the request ran; if so,
				// the list is left alone and the lock is still released below.
				if(B_Load)	{//已经没有数据可以加载
					Toast.makeText(Esxz_Info_Lst_Wd.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}
				else	{
					// Example: with 20 rows shown and a page of 8 returned, the list grows to 28,
					// Isize becomes 8 and B_Load true, so the next pull-up shows the no-more
					// toast.
					XlInfo_tmp=new ArrayList<Item_EsxzInfo>(XlInfo);//以当前列表数据作为临时列表的基础
					if(Itype==4)	{//关注列表
						if(D_Gz.getXlInfo().size()>0)	{//查询到数据
							Isize= D_Gz.getXlInfo().size();//将列表的大小进行重新获取
							for(int i=0;i<Isize;i++)	{
								XlInfo_tmp.add(D_Gz.getXlInfo().get(i));
							}							
							XlInfo.clear();//对列表进行清空
							XlInfo.addAll(XlInfo_tmp);//将临时列表的数据加入列表
							
							Adp.notifyDataSetChanged();
						}
						
					}
					else	{//我的物品列表
						if(D_Zl.getXlInfo().size()>0)	{//查询到数据
							Isize= D_Zl.getXlInfo().size();//将列表的大小进行重新获取
							for(int i=0;i<Isize;i++)	{
								XlInfo_tmp.add(D_Zl.getXlInfo().get(i));
							}							
							XlInfo.clear();//对列表进行清空
							XlInfo.addAll(XlInfo_tmp);//将临时列表的数据加入列表
							
							Adp.notifyDataSetChanged();
						}
						
					}
					if(Isize==20)//返回了整页数据,还可以继续加载
						B_Load=false;
					else//数据已经没办法加载
						B_Load=true;
				}
				Lst.hideHeaderView();
				Lst.hideFooterView();
				I_load=0;
				break;
			case 30://执行下拉刷新
				// Pull-down reloads page 1 with isPos set, so code 1 rebuilds the adapter; I_load
				// blocks a second pull until that result arrives.
				if(I_load==0)	{//加载数据已经完成
					I_load=1;//将数据设置为正在刷新
					Ipage=1;
					isPos=true;
					F_Ref(1);
					I_Ms=0;
				}
				else	{
					Toast.makeText(Esxz_Info_Lst_Wd.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 37://更新时间结果
				// msg.obj holds the server time text, which is written into the selected item's
				// time field; reply code 371 then triggers the charge.
				D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz","id="+String.valueOf(XlInfo.get(Ipos).getIesxzId()),"gxsj='"+msg.obj.toString()+"'",mHandler,Esxz_Info_Lst_Wd.this,371,0);//重新设置用刷新时间
	    		
	    		D_xg.start();
				
			break;
			case 39://打开物品相关列表页面
				intent.putExtra("id", XlInfo.get(msg.arg1).getIesxzId());
				intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Info_Lst_Xy.class);//设置跳转页面对应的Class
				startActivityForResult(intent,0);
			break;
			case 371:
				Toast.makeText(Esxz_Info_Lst_Wd.this, "二手物品更新时间完成!", Toast.LENGTH_LONG).show();
				// Deducts the cost from the local balance first, then from the server balance
				// through the edit below, and records the expense; both of those calls use reply
				// code 0, which no case handles.
				AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-AppData.getP_BaseArr().get(0).getIxxfbWdb());//将余额减下来
				String strUser_Where="userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());
	    		String strUser_value="zhye=zhye-"+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb());
	    	
	    		new Data_GgEdit("JYAC_HYT.dbo.user_info",strUser_Where,strUser_value,mHandler,Esxz_Info_Lst_Wd.this,0,0).start();
	    		new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(),1,String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb()),"3","闲置物品信息时间更新",0,0,"","","",0,Esxz_Info_Lst_Wd.this, mHandler,0,AppData.getIfcace()).start();
	    		Intent intent1=new Intent();
				// Broadcast carrying the extra info=userinfo for any receiver registered for this
				// action.
				intent1.setAction("com.obderen.pub.info");
				intent1.putExtra("info", "userinfo");
				sendBroadcast(intent1);
			break;
			}
			// Runs after every case, including codes with no case such as 0.
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)   {   
	 super.onActivityResult(requestCode, resultCode, data);   

	 // Result codes, not request codes, drive the reload; 299 and 3 both reload page 1 of the
	 // current tab.
	 if(resultCode==299)	{//执行信息详细页面返回刷新
		 Ipage=1;
		 isPos=true;
		 F_Ref(1);
	 }
	 
	 if(resultCode==3)	{//执行类型变更
		 Ipage=1;//将页面进行重置
		 isPos=true;//清除数据重定向到顶部
		 F_Ref(1);
	 }
	 
	 // Stores the returned filters, reloads page 1 with them and refreshes the counts; data must
	 // be non-null for this result code.
	 if(resultCode==88)	{//执行搜索数据刷新	
		 strSearchCs=data.getStringExtra("cs");
		 strSearchName=data.getStringExtra("mc");	
		 
		 strJg_Zd=data.getStringExtra("jgzd");
		 strJg_Zg=data.getStringExtra("jgzg");
		 Ipage=1;
		 isPos=true;
		 F_Ref(1);
		 
		 D_Sl=new Data_EsxzCount(Esxz_Info_Lst_Wd.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,17);//发送查询
		 D_Sl.start();
	 }

	} 
	
	/**
	 * Starts a loader for the current tab with page Ipage, page size 20 and the current filters;
	 * iMsg is the code the result reports with, 1 to replace and 26 to append. The new loader
	 * replaces D_Gz or D_Zl, and the handler reads whichever is stored when the result arrives.
	 */
	private void F_Ref(int iMsg)	{
		if (Itype==4)	{
			D_Gz=new Data_EsxzGzLst(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, iMsg,Ipage,20,AppData.getP_MyInfo().get(0).getIGxId(),Itype,
					strJg_Zd,strJg_Zg,strSearchName,"",strSearchCs,0);
			D_Gz.start();
		}
		else	{
			D_Zl=new Data_WdEsxzLst(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, iMsg,Ipage,20,AppData.getP_MyInfo().get(0).getIGxId(),Itype,
					strJg_Zd,strJg_Zg,strSearchName,"",strSearchCs,0,AppData.getIfcace());
			D_Zl.start();
		}
	}
	
	/**
	 * Greys all five tab labels and clears their indicators; callers then highlight the selected
	 * tab.
	 */
	private void S_IniBtn()	{
		btnWfb.setTextColor(Color.rgb(192, 192, 192));
		btnDqFb.setTextColor(Color.rgb(192, 192, 192));
		btnLsFb.setTextColor(Color.rgb(192, 192, 192));
		btnYsCl.setTextColor(Color.rgb(192, 192, 192));
		btnGz.setTextColor(Color.rgb(192, 192, 192));
		imgWfb.setBackgroundColor(0);
		imgDqFb.setBackgroundColor(0);
		imgLsFb.setBackgroundColor(0);
		imgYsCl.setBackgroundColor(0);
		imgGz.setBackgroundColor(0);
	}
	
	/**
     * 打开图片查看器
     * 
     * @param position
     * @param urls2
     * @param urldz
     */
    protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urldz) {
		// The same position is sent as both ipos and image_index, so the viewer opens and reports
		// on the same photo index.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 1);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldz);
		intent.putExtra("ilx", 0);//0显示保存对话框
		startActivityForResult(intent,0);
		
    }
    
    /**
     * On API 21 and later, lays the content out under a transparent status bar; on API 19 and 20
     * it only sets the translucent status flag; older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
			Window window = getWindow();
			// The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
			// setStatusBarColor to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int option=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
}

/*
 * Shows the current user's teams in a list and runs every team action through one Handler.
 * onCreate wires the views and the popup menu, then starts loaders for the team list (message 2)
 * and the pending-approval counts (message 19). Each Data_* worker is given mHandler and a what
 * code, and the matching case below consumes its result on the UI thread. Row taps and menu
 * choices post further codes that open dialogs, start more workers or launch other screens, all
 * keyed by the shared Ipos index into xTdInfo. Joining a team is a chain of codes 5, 51, 61 and 6,
 * and selecting a team is a chain of 1, 13 and 131, which writes the selection into MyApplication.
 */
package com.obderen.td;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_PdTdCyZt;
import com.beltavex.user.Data_GetUserDealSl;
import com.amap.api.maps.model.LatLng;
import com.beltavex.td.Adp_MapJkTd;
import com.beltavex.td.Cl_TdGg_Lst_A;
import com.beltavex.td.Cl_TdTs;
import com.beltavex.td.Cl_Td_CyLst_A;
import com.beltavex.td.Cl_Td_CyLst_OptLst;
import com.beltavex.td.Cl_Td_Lst_Qy;
import com.beltavex.td.Data_GetMyTdSet;
import com.beltavex.td.Data_GetTdName;
import com.beltavex.td.Data_TdCyLst;
import com.beltavex.td.Data_TdSearch;
import com.belvotia.td.Item_TdInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltavex.friend.Data_GetYjGIS;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Lst_Ph_Td;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps nearly all state in fields because dialogs, popup clicks and handler cases pass data to
 * each other only through them; for example Ipos, Ltdno, Etmp, Iwzgx and ITelGx set in one case
 * are read by a later one.
 */
public class Map_Jkdx_Lst_Td extends Activity
{
	/**
	 * Process-wide store; getP_MyInfo().get(0) is used throughout as the signed-in user and also
	 * receives the selected team's warning points and alert values.
	 */
	private MyApplication AppData;
	//定义控件
	private ImageView imgFh,ImgMore,ImgPh,ImgNoData;
	private TextView lblTdSl,lblWclInfo;
	/**
	 * Banner hidden in onCreate and shown by case 19 only when members await approval; tapping it
	 * or lblWclInfo opens the approval list screen.
	 */
	private RelativeLayout RelInfo;

    private TextView txtTdMc,txtLxR,txtLxDh,txtBz;
    private TextView txtTdMc_A,txtLxR_A,txtLxDh_A,txtBz_A,txtNo_A,lblNo,lblTdLx,lblTdRs,txtNo,txtTdRs_A;
    private EditText Etmp;

	/**
	 * Pop_Menu is shared by both menus: the header More button fills it with strMenu and case 53
	 * fills it with strMenu_Td, so Gv's column count, size and adapter are reset before every
	 * show.
	 */
	private PopupWindow Pop_Menu,popuwindow_QjLst;
	private GridView Gv;
	private TextView lblPopQx;
	private View Vmenu;
	private View view_pop_qjMenu;

	private ListView Lst;
	private ImageView Ivtmp,Ivtmp_tel;

	//定义一些程序变量
	private Context Con;
	/**
	 * An empty string means no team is selected; case 1 compares it with each row's id as text to
	 * decide which row is marked selected.
	 */
	private String strTdName="";  //团队主键ID
	private String strTdName_Mc="";//团队名
	private String strTdName_Cy="";//团队成员ID
	private int ITdCjrId=0; //团队创建人ID
	/**
	 * Itdcl and Itdcy are copied from the chosen row on selection and reset to 0 when the
	 * selection is cleared.
	 */
	private int Itdcl=0; //地图上的车辆数
	private int Itdcy=0; //地图上的人数
	private int Ilxxc=0;//联系巡查
	private int Ilxview=0;//显示联系巡查信息
	private String strTmp,strLxR,strLxDh,strTdMc; //临时数据
	private int Itmp=0;//临时数据
	/**
	 * Number of the team being joined, set in case 5 and read later by the remark dialog (51) and
	 * by the row built in case 61; it stays 0 until a search result arrives.
	 */
	private long Ltdno=0;

	private int Itdryview=0; //是否显示人信息
	private int Itdclview=0; //是否显示车信息

	private Item_TdInfo itemTd;
	/**
	 * Replaced wholesale in case 2 by the loader's list; every other case treats msg.arg1 or Ipos
	 * as an index into whichever list case 2 last stored.
	 */
	private ArrayList<Item_TdInfo> xTdInfo = new ArrayList<Item_TdInfo>();//存储团队信息和列表
	AlertDialog ad;//定义一个弹窗口
	/**
	 * Replaced rather than appended in case 131 and on deselection, and the same list object is
	 * then stored in AppData.
	 */
	private  ArrayList<LatLng> ArrTd= new ArrayList<LatLng>();//存储当前团队markers
	
	//数据对象
	private Data_GetTdName D_GetTd;
	private Data_TdCyLst D_TdCy;
	private Data_GetMyTdSet D_set;
	private Data_TdSearch D_Tds;
	private Data_GetYjGIS D_GetYjGis;
	private Data_SysMsg_Add D_sysMsg;
	private Data_GetTzTok D_gettztok;
	
	//定义一些事件变量
	private int Ipos;//记录被选中的团队
	/**
	 * Passed unchanged to each new Adp_MapJkTd in case 2; nothing in this class changes it from 0.
	 */
	private int Isel=0;
	/**
	 * Imysl and Ijrsl are recounted in every case 2: teams whose creator is the current user
	 * versus all others; Imysl also gates the create-team menu choice.
	 */
	private int Ino,Imysl,Ijrsl;//声明团队编号,用来做加入的团队的编号
	
	private Data_GetUserDealSl D_getdelsl;//待办事项
	private int IwclHy=0;
	private int IwclTdcy=0;
	/**
	 * Distinct from Iwzgx below, as the names differ only in case; the join flow reads and writes
	 * Iwzgx.
	 */
	private int IWzGx=1;
	/**
	 * Phone-visibility flag toggled in the remark dialog, always 1 or 0, reset to 1 each time that
	 * dialog opens and written into the member row in case 61.
	 */
	private int ITelGx=1;
    private Adp_MapJkTd Adp_Td;

    private Data_GetCount D_GetSl;
    private int Ilxxcid=0;
    private int Iwzgx=1;
    private TextView txtTdLx_A;
    private String strTok="";

    /**
     * Request code passed when initPermission asks for the two location permissions in the array
     * below.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    private static String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

    private final int mRequestCode = 100;

    /////////////////////定义团队功能菜单对象---star-----------------------------
    private  Adp_MoreMenu Adp_Menu;
    /**
     * strMenu_Td, Imenu_Td and ImenuSl_Td are parallel: index i gives one cell's label, icon and
     * count for Adp_MoreMenu, so all three must keep the same length and order. The grid click
     * handler matches cells by label text, so renaming a label here changes which branch runs.
     */
    private String[] strMenu_Td={"团队信息","团公告","致电团长","团队求救","团队投诉"};//显示名称
    private int[] Imenu_Td={R.drawable.t_gg_menu_qt337,R.drawable.t_gg_menu_pic3,R.drawable.t_gg_menu_tel31,R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_zrtr};//显示图标
    /**
     * Only index 2 is refreshed, in case 53, from the chosen team's getItmp3 value.
     */
    private int[] ImenuSl_Td = {0,0,0,0,0};
    /////////////////////团队功能菜单对象---end-------------------------------
    
    private  String[] strMenu={"新建团队","加入他人团队"};//显示名称
    private  int[] Imenu ={R.drawable.t_gg_menu_add3,R.drawable.t_gg_menu_qt337};//显示图标
    private  int[] ImenuSl ={0,0};
    //获取Handler控件
	public Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 99 is the failure code handed to Data_GgInsert in case 61.
				case 99:
					Toast.makeText(Map_Jkdx_Lst_Td.this, "数据处理失败!", Toast.LENGTH_LONG).show();
					break;    
				case 101:
					Toast.makeText(Map_Jkdx_Lst_Td.this, "您搜索加入的团队不存在，请核实需要加入的团队号是否正确!", Toast.LENGTH_LONG).show();
					break;				
				// Posted by the Data_TdCyLst started in case 1; the member id string and the
				// creator id are copied into AppData, the creator id as text.
				case 11://团队成员编号取回处理
					strTdName_Cy=D_TdCy.getStrCyID();
					ITdCjrId=D_TdCy.getIcjrId();//创建者id

                    AppData.setstr_Jk_R_TdCy(strTdName_Cy);
                    AppData.setstr_jk_R_TdCjrId(String.valueOf(ITdCjrId));
					break;  

				// Full list refresh. For example, 5 teams with 2 created by the current user put
				// 5, 2 and 3 into the label. A new adapter is built each time instead of updating
				// the old one, and ImgNoData is visible only when the list is empty.
				case 2:
					xTdInfo.clear();
					xTdInfo = D_GetTd.getTdInfo();
                    Imysl=0;
                    Ijrsl=0;

                    for (int i = 0; i < xTdInfo.size(); i++)
                    {
                        // The creator id is compared with the user id cast to int, so each team is
                        // counted exactly once, either as created or as joined.
                        if(xTdInfo.get(i).getIcjrid()==(int) AppData.getP_MyInfo().get(0).getIUserId())
                        {
                            Imysl=Imysl+1;
                        }
                        else
                        {
                            Ijrsl=Ijrsl+1;
                        }
                    }
                    lblTdSl.setText("团队"+String.valueOf(xTdInfo.size())+"个,其中我创建的"+String.valueOf(Imysl)+"个,加入的"+String.valueOf(Ijrsl)+"个");
                    Adp_Td = new Adp_MapJkTd(Map_Jkdx_Lst_Td.this,Map_Jkdx_Lst_Td.this, xTdInfo, Isel, (int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler);
                    Adp_Td.notifyDataSetChanged();
					Lst.setAdapter(Adp_Td);
					if (xTdInfo.size() == 0) {ImgNoData.setVisibility(View.VISIBLE);} else {ImgNoData.setVisibility(View.GONE);}
					break;
				// Third step of joining: asks for a remark and two on/off choices, then
				// Data_PdTdCyZt checks the user's membership state for Ltdno and answers with code
				// 61.
				case 51:
					View Layout = View.inflate(Map_Jkdx_Lst_Td.this, R.layout.gg_searchnr_td, null); 
			    	Etmp=(EditText)Layout.findViewById(R.id.Gg_SearChNr_Td_txtNr);
			    	Etmp.setText("");
			    	Ivtmp=(ImageView) Layout.findViewById(R.id.Gg_SearChNr_Td_imgSel);
			    	Ivtmp_tel=(ImageView) Layout.findViewById(R.id.Gg_SearChNr_Td_imgTelSel);
			    	
			    	// Both toggles start at 1 each time the dialog opens; each tap switches the
			    	// image to t_gg_qx10 for 0 or t_gg_qx11 for 1.
			    	Iwzgx=1;
			    	ITelGx=1;		
			    	
			    	Etmp.setHint(" 请添加("+Ltdno+")此团队的备注信息..");
			    	
			    	Ivtmp.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v)
						{
							if(Iwzgx==1)
							{
								Ivtmp.setImageResource(R.drawable.t_gg_qx10);	
								Iwzgx=0;
							}
							else
							{
								Ivtmp.setImageResource(R.drawable.t_gg_qx11);	
								Iwzgx=1;
							}
								
						}
					});
			    	
			    	Ivtmp_tel.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v)
						{
							if(ITelGx==1)
							{
								Ivtmp_tel.setImageResource(R.drawable.t_gg_qx10);	
								ITelGx=0;
							}
							else
							{
								Ivtmp_tel.setImageResource(R.drawable.t_gg_qx11);	
								ITelGx=1;
							}
								
						}
					});
			    	
			    	// Confirm does not check the remark, so an empty remark still goes on to the
			    	// membership check.
			    	new AlertDialog.Builder(Map_Jkdx_Lst_Td.this).setTitle("("+Ltdno+")团队备注添加").setView(Layout)
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{	
									//加入团队，首先检查一下此团队是否存在，如果存在才执行加入操作
									new Data_PdTdCyZt(AppData.getP_MyInfo().get(0).getIUserId(), (int) Ltdno, 61, mHandler, AppData.getstrQm()).start();

									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).create().show();
					break;
				// Read-only details for a team whose Data_TdSearch was started with code 3 (cases
				// 4 and 21 and the team-info menu cell); the joined count comes from D_Tds and the
				// limit from the current user's getItdcysl.
				case 3:
					View Layout_Tds = View.inflate(Map_Jkdx_Lst_Td.this, R.layout.cl_td_add_a, null); 
					txtTdMc = (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtMc);
					txtLxR = (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtLxR);
					txtLxDh = (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtLxDh);					
					txtBz = (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtBz);
					txtNo= (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtNo);
					lblNo= (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_lblNo);	
					lblTdLx= (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtTdLx);	
					lblTdRs= (TextView) Layout_Tds.findViewById(R.id.Cl_Td_Add_txtTdRs);

					
					txtTdMc.setText(D_Tds.getStrTdMc());
					txtLxR.setText(D_Tds.getstrLxR());
					txtLxDh.setText(D_Tds.getstrLxDh());
					txtBz.setText(D_Tds.getstrBz());

					lblTdLx.setText(D_Tds.getstrTdLx());
					lblTdRs.setText("加入"+String.valueOf(D_Tds.getIjrrs())+"人，限制"+String.valueOf(AppData.getP_MyInfo().get(0).getItdcysl())+"人");
					txtNo.setText(String.valueOf(D_Tds.getItdno()));
					
					ad = new AlertDialog.Builder(Map_Jkdx_Lst_Td.this).setTitle("团队信息查阅").setView(Layout_Tds)
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{		
									dialog.dismiss();
								}
							}).create();
					ad.show();
					
					break;
					
				// Second step of joining: previews the team found by Data_TdSearch with code 5 and
				// says whether it is full. Full means the joined count is at least the current
				// user's getItdcysl; for example, 20 joined with a limit of 20 adds the full
				// suffix and blocks the confirm.
				case 5:
					View Layout_Tds_A = View.inflate(Map_Jkdx_Lst_Td.this, R.layout.cl_td_add_a, null); 
					txtTdMc_A = (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtMc);
					txtLxR_A = (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtLxR);
					txtLxDh_A = (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtLxDh);					
					txtBz_A = (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtBz);
					txtNo_A= (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtNo);
					lblNo= (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_lblNo);	
					
					txtTdMc_A.setText(D_Tds.getStrTdMc());
					txtLxR_A.setText(D_Tds.getstrLxR());
					txtLxDh_A.setText(D_Tds.getstrLxDh());
					txtBz_A.setText(D_Tds.getstrBz());
					txtNo_A.setText(String.valueOf(D_Tds.getItdno()));
					txtNo_A.setVisibility(View.VISIBLE);
					txtTdLx_A = (EditText) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtTdXz);
					txtTdLx_A= (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtTdLx);	
					txtTdRs_A= (TextView) Layout_Tds_A.findViewById(R.id.Cl_Td_Add_txtTdRs);	
					
					txtTdRs_A.setText(D_Tds.getstrTdLx());
					txtTdLx_A.setText("加入"+String.valueOf(D_Tds.getIjrrs())+"人，限制"+String.valueOf(AppData.getP_MyInfo().get(0).getItdcysl())+"人");
					
					if(D_Tds.getIjrrs()<AppData.getP_MyInfo().get(0).getItdcysl())
					{
						txtTdLx_A.setText("加入" + String.valueOf(D_Tds.getIjrrs()) + "人，限制" + String.valueOf(AppData.getP_MyInfo().get(0).getItdcysl()) + "人");
					}
					else
					{
						txtTdLx_A.setText("加入" + String.valueOf(D_Tds.getIjrrs()) + "人，限制" + String.valueOf(AppData.getP_MyInfo().get(0).getItdcysl()) + "人，人数已满");
					}
					// Ltdno is taken here because the remark dialog and the insert in case 61 read
					// it rather than D_Tds.
					Ilxxc=D_Tds.getIxclx();

					Ilxxcid=0;
					
					Ltdno=D_Tds.getItdno();

					ad = new AlertDialog.Builder(Map_Jkdx_Lst_Td.this).setTitle("团队加入").setView(Layout_Tds_A)
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{	
									// The capacity check is repeated at confirm time against the
									// same values, so the remark dialog opens only for a team that
									// still has room.
									if(D_Tds.getIjrrs()<AppData.getP_MyInfo().get(0).getItdcysl())
									{
										//加入团队，首先检查一下此团队是否存在，如果存在才执行加入操作
										Message Msg=new Message();
										// Posting 51 instead of building the next dialog inline
										// lets this click finish and dismiss first; the remark
										// dialog is built when the handler runs.
										Msg.what=51; //显示自定义对话框
										mHandler.sendMessage(Msg);

										dialog.dismiss();
									}
									else
									{
                                        S_Msg("您想要加入的团队人数已满，已无法加入!");
										dialog.dismiss();
									}								
								}
							}).setNegativeButton("取消", null).create();
					ad.show();
					
					break;
				// Final join step, reached when Data_GgInsert succeeds. It notifies the team
				// creator with a system message, requests a token for a public-account notice when
				// the team has one, then reloads the team list (2) and the pending counts (19).
				case 6:
                    Toast.makeText(Map_Jkdx_Lst_Td.this,"团队加入已经申请完成,请等待团长审核!",Toast.LENGTH_LONG).show();

					D_sysMsg=new Data_SysMsg_Add(D_Tds.getIcjrId(),"团队申请通知","用户:"+AppData.getP_MyInfo().get(0).getStrUserName()+"请求加入您建立的团队,请您进行审核!",Map_Jkdx_Lst_Td.this,mHandler,0,AppData.getstrQm());
					D_sysMsg.start();
					
					//团队有公众号时发送公众号通知
					if(D_Tds.getIisgzh()==1)
					{
						// The notice needs both the public-account flag equal to 1 and a non-empty
						// account id; the token result arrives as 501.
						if(!D_Tds.getstrGzhId().equals(""))
						{
							//查询tok
							D_gettztok=new Data_GetTzTok(mHandler,501,AppData.getstrQm());
							D_gettztok.start();
						}
					}

					D_GetTd=new Data_GetTdName(Map_Jkdx_Lst_Td.this,AppData.getP_MyInfo().get(0).getIUserId(),new SecretUtil().encrypt("and cyzt !=3 and yhid="+AppData.getP_MyInfo().get(0).getIUserId()),mHandler,2,AppData.getstrQm());
					D_GetTd.start();
					//待办事项数据--加入团队
					D_getdelsl=new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(),0,mHandler,19,AppData.getstrQm());
					D_getdelsl.start();					
					break;
				// Runs only after case 6 started D_gettztok, and reads D_Tds from the same join,
				// so D_Tds must not be replaced between the two messages.
				case 501:
					strTok=D_gettztok.getstrFwhTok();
					//请求通知
					new Data_GzhTz_Xrw(strTok,D_Tds.getstrGzhId(),"团队申请加入通知","有人申请加入您的团队："+D_Tds.getStrTdMc(),"请登录示例应用进行处理","无","请尽快处理","其它","").start();
					break;
				
				// Opens the per-team menu for row arg1, sized by getFblXs. With 5 cells and a
				// factor of 1.5 the grid is 5*80*1.5 = 600 wide and 80*1.5 = 120 high. The Ipos
				// set here is the row every team menu branch acts on.
				case 53:    // 显示团队功能菜单
					Ipos=msg.arg1;
        			Gv.setNumColumns(strMenu_Td.length);
        			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Gv.getLayoutParams();
					params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
        			params.width = (int) (strMenu_Td.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
        			Gv.setLayoutParams(params);

        			ImenuSl_Td[2]= xTdInfo.get(Ipos).getItmp3();

        			Adp_Menu =new Adp_MoreMenu(Map_Jkdx_Lst_Td.this, strMenu_Td, Imenu_Td, ImenuSl_Td);
        			Gv.setAdapter(Adp_Menu); 
        			Pop_Menu.showAtLocation(Vmenu, Gravity.BOTTOM, 0, 0);
					break;		
				// Result of Data_PdTdCyZt: arg1 is -2 for failure, 0 for already a member, 3 for
				// already applied, and -1 for not yet linked, which is the only value that writes
				// a row.
				case 61://团队成员加入
					switch(msg.arg1)
					{
						case -2:
							Toast.makeText(Map_Jkdx_Lst_Td.this, "团队加入失败!", Toast.LENGTH_LONG).show();
							break;
						case 0:
							Toast.makeText(Map_Jkdx_Lst_Td.this, "您已加入此团队，无需重复加入!", Toast.LENGTH_LONG).show();
							break;
						case -1:
							// 备注写入SQL字符串前转义单引号
							String strIns=String.valueOf(Ltdno)+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",3,getdate(),'"+Etmp.getText().toString().replace("'", "''")+"',0,0,"+String.valueOf(Iwzgx)+","+String.valueOf(ITelGx);
							
						    new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"tdbh,yhid,zt,sqsj,bz,cjsz,yjsz,yxjk,yxtel",strIns,"jyac_hyt.dbo.cltd_info_cy",mHandler,6,99,0).start();
							
							break;
						case 3:
							Toast.makeText(Map_Jkdx_Lst_Td.this, "您已申请加入此团队，正在等待团长审核.....!", Toast.LENGTH_LONG).show();
							break;
						}
					break;		
				// Same as case 21: loads the details for row arg1, which are shown by case 3.
				case 4: 
					Ipos=msg.arg1;//记录选中的选项
					D_Tds=new Data_TdSearch(xTdInfo.get(Ipos).getItdid(),Map_Jkdx_Lst_Td.this,mHandler,3,AppData.getstrQm());
					D_Tds.start();
					break;
				// Second half of team selection. It stores the warning points and the alert values
				// of the row at Ipos into AppData, then opens the member list with that team's
				// data; itype is 0 when the current user created the team and 1 otherwise.
				case 131: //取回预警信息
					ArrTd=new ArrayList<LatLng>();
					ArrTd=D_GetYjGis.getPts_Yj();
					
					AppData.getP_MyInfo().get(0).setArrTdYj(ArrTd);//存储预警信息
					AppData.getP_MyInfo().get(0).setItdcj(xTdInfo.get(Ipos).getIcjjl());//存储团队警报
					AppData.getP_MyInfo().get(0).setItdyj(xTdInfo.get(Ipos).getIyjid());//存储团队警报
	        			
					Intent Ienji = new Intent();
					 Ienji.putExtra("TdMc",xTdInfo.get(Ipos).getStrTdName());
					 Ienji.putExtra("TdNo",xTdInfo.get(Ipos).getItdid());
					 Ienji.putExtra("CreateUid",xTdInfo.get(Ipos).getIcjrid());
					 Ienji.putExtra("xzrs",xTdInfo.get(Ipos).getIsxrs());
					 Ienji.putExtra("lxdh",xTdInfo.get(Ipos).getstrLxDh());
					 Ienji.putExtra("tzname",xTdInfo.get(Ipos).getstrLxr());
					 Ienji.putExtra("ggsl",xTdInfo.get(Ipos).getIGgSl());
					 
					 if(xTdInfo.get(Ipos).getIcjrid()==AppData.getP_MyInfo().get(0).getIUserId())
					 {
						 Ienji.putExtra("itype",0);//获取用户属性，0--管理状态，1--普通用户状态		
					 }
					 else
					 {
						 Ienji.putExtra("itype",1);//获取用户属性，0--管理状态，1--普通用户状态		
					 }
	         			
					Ienji.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_CyLst_A.class);//指定跳转到类
 					startActivityForResult(Ienji
 							,1);
					break;
				
				case 21://取回团队信息
					Ipos=msg.arg1;//记录选中的选项

					D_Tds=new Data_TdSearch(xTdInfo.get(Ipos).getItdid(),Map_Jkdx_Lst_Td.this,mHandler,3,AppData.getstrQm());
					D_Tds.start();
					break;
				// Saves the contact name, number and team name of row arg1 before showing the help
				// popup, so the later case 26 message can name the team.
				case 24://显示团队求助功能
					Ipos=msg.arg1;

					strLxR=xTdInfo.get(Ipos).getstrLxr();
					strLxDh=xTdInfo.get(Ipos).getstrLxDh();
					strTdMc=xTdInfo.get(Ipos).getStrTdName();

					popuwindow_QjLst.showAtLocation(Lst, Gravity.BOTTOM, 0, 0);
					break;
				case 26://发送团队求救群发息成功
					Toast.makeText(Map_Jkdx_Lst_Td.this,"您已向["+strTdMc+"]的团长一键短信求救成功,求救内容请查阅个人消息!",Toast.LENGTH_LONG).show();
					break;
				case 29:
					Intent intent29 = new Intent();
					intent29.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_CyLst_OptLst.class);//指定跳转到
					startActivityForResult(intent29
							,0);
					break;
				// Returns early when F_QxSq has just asked for the phone permission, so no call is
				// placed and the user must trigger it again after granting. ACTION_CALL dials
				// straight away, and any failure to start it shows the permission hint instead.
				case 16://拨号操作
                    if(!F_QxSq())
                    {
                        return;
                    }

					try {
						// 跳转到拨号界面
						Intent inttel = new Intent(Intent.ACTION_CALL);
						strTmp=xTdInfo.get(msg.arg1).getstrLxDh();
						inttel.setData(Uri.parse("tel:" + strTmp));
						startActivityForResult(inttel, 1);
					} catch (Exception e) {
						Toast.makeText(Map_Jkdx_Lst_Td.this,"请在安卓系统设置里面，开启示例应用的电话拨打权限!",Toast.LENGTH_LONG).show();
					}
					break;
				// Flips row arg1's getItmp1 between 0 and 1 and redraws the list; Itdryview
				// mirrors the new value.
				case 515://切换团队成员信息显示
					Ipos=msg.arg1;//记录选中的选项

					if(xTdInfo.get(msg.arg1).getItmp1()==0)
					{
						xTdInfo.get(msg.arg1).setItmp1(1);
						Itdryview=1;//显示人信息
					}
					else
					{
						xTdInfo.get(msg.arg1).setItmp1(0);
						Itdryview=0;//不显示人信息
					}

					Adp_Td.notifyDataSetChanged();
					break;
				case 27://查看团队公告信息
					Ipos=msg.arg1;

					Intent intent27 = new Intent();
					intent27.putExtra("tdno", xTdInfo.get(Ipos).getItdid());
					intent27.putExtra("tdmc", xTdInfo.get(Ipos).getStrTdName());
					intent27.setClass(Map_Jkdx_Lst_Td.this, Cl_TdGg_Lst_A.class);//指定跳转到
					startActivityForResult(intent27 ,0);
					break;	
				// Unlike case 27, tdno is passed here as a String, so the receiving screen must
				// read it as text.
				case 28://团队投诉
					Ipos=msg.arg1;

					Intent intent28 = new Intent();
					intent28.putExtra("tdno", String.valueOf(xTdInfo.get(Ipos).getItdid()));
					intent28.putExtra("title", xTdInfo.get(Ipos).getStrTdName());
					intent28.setClass(Map_Jkdx_Lst_Td.this, Cl_TdTs.class);//指定跳转到
					startActivityForResult(intent28 ,0);
					break;
				case 18://团队说明显示
					Ipos=msg.arg1;//记录选中的选项

					// Opens Gg_NrView with the row's team description passed as nr.
					Intent intent = new Intent();
					 intent.putExtra("nr",xTdInfo.get(Ipos).getstrTdSm());
					 intent.setClass(Map_Jkdx_Lst_Td.this, Gg_NrView.class);//指定跳转到类
					 startActivityForResult(intent
	 							,0);
					break;
				// Only the member-approval count drives the banner; for example, 2 pending shows a
				// banner naming 2 applicants, and 0 hides it.
				case 19://待办事项数量取回
					IwclHy=D_getdelsl.getIClHySl();//获取团队加入申请数量
					IwclTdcy=D_getdelsl.getIClTdSl();//获取团队成员审批数量

					if(IwclTdcy>0)
					{
						lblWclInfo.setText("您有"+String.valueOf(IwclTdcy)+"位成员申请加入团队,需要您审核...");
						RelInfo.setVisibility(View.VISIBLE);
					}
					else
					{
						RelInfo.setVisibility(View.GONE);
					}
					break;
				// Returns the user id in arg1 to the caller with result code 19 and closes this
				// screen.
				case 14://返回选中的用户
					Intent response = new Intent();
					response.putExtra("uid", msg.arg1);
					Map_Jkdx_Lst_Td.this.setResult(19, response);        //选择接口，返回参数		
					finish();
					break;
				// Posted by the Data_GetMyTdSet started in case 1; loads the warning points for
				// the row at arg1 and answers with 131.
				case 13://取回团队预警信息
					Ipos=msg.arg1;
					
					D_GetYjGis=new Data_GetYjGIS(Map_Jkdx_Lst_Td.this,xTdInfo.get(Ipos).getIyjid(),mHandler,131,AppData.getstrQm());
					D_GetYjGis.start();
				break;	
				// Toggles selection of row arg1. An unselected row becomes the selected team and
				// starts the member load (11) and the settings load (13); a selected row clears
				// every selection field and the warning data in AppData. The loops below then mark
				// only the row whose id equals strTdName, so at most one row stays selected, and
				// none after a clear because strTdName is empty.
				case 1://选择团队
					Ipos=msg.arg1;//记录选中的选项
					Ilxview=0;//不显示联系巡查

					if(xTdInfo.get(msg.arg1).getIsel()==0)
					{
						strTdName= String.valueOf(xTdInfo.get(msg.arg1).getItdid());
						strTdName_Mc=xTdInfo.get(msg.arg1).getStrTdName();
						Itdcy=xTdInfo.get(msg.arg1).getIcycount();
						Itdcl=xTdInfo.get(msg.arg1).getIcarcount();
						
						//设置团队成员临时数量
						xTdInfo.get(msg.arg1).setItmp1(0);
						xTdInfo.get(msg.arg1).setItmp2(0);
						
						//获取团队成员信息
						D_TdCy=new Data_TdCyLst(Map_Jkdx_Lst_Td.this,Integer.valueOf(strTdName),mHandler,11,new SecretUtil().encrypt("and tdbh="+Integer.valueOf(strTdName)+" and cyzt=0"),AppData.getstrQm());
						D_TdCy.start();

						//取相关团队的信息//控制团队选择
						D_set=new Data_GetMyTdSet(Map_Jkdx_Lst_Td.this,Integer.valueOf(strTdName),
								(int)AppData.getP_MyInfo().get(0).getIUserId(),
								mHandler,13,AppData.getstrQm());
						D_set.start();
						
					}
					else
					{
						strTdName="";
						strTdName_Mc="";
						strTdName_Cy="";
						ITdCjrId=0;
						Itdcl=0;
						Itdcy=0;
						Ilxxc=0;//去掉联系巡查信息
						Ilxview=0;//不显示联系巡查信息
						AppData.getP_MyInfo().get(0).setItdcj(0);//存储团队警报
						AppData.getP_MyInfo().get(0).setItdyj(0);//存储团队警报
						ArrTd=new ArrayList<LatLng>();
						AppData.getP_MyInfo().get(0).setArrTdYj(ArrTd);//存储预警信息
					}
					
					for (int i = 0; i < xTdInfo.size(); i++) 
					{
						if(strTdName.equals(String.valueOf(xTdInfo.get(i).getItdid())))
						{
							xTdInfo.get(i).setIsel(1);
							
							if(strTdName_Cy.equals(""))
							{
								xTdInfo.get(i).setItmp1(0);
							}
							else
							{
								xTdInfo.get(i).setItmp1(0);
							}
						}						
						else
						{
							xTdInfo.get(i).setIsel(0);	
							xTdInfo.get(i).setItmp1(0);	
							xTdInfo.get(i).setItmp2(0);
						}
					}
					
					// Every row's getItmp flag is reset to 0 on each selection change.
					for (int i = 0; i < xTdInfo.size(); i++) 
					{
						xTdInfo.get(i).setItmp(0);
					}
					
					Adp_Td.notifyDataSetChanged();
					
					Ilxview=0;//不显示联系巡查信息
					break;
			}
			

			super.handleMessage(msg);
		}
	};
	
	/**
	 * Order matters here: the popup menu and Gv are built before any loader result can post 53.
	 * The two loaders started near the end fill the list (2) and the approval banner (19).
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_jkdw_lst_a);

		
		Con=this;
		//获取按钮对象
		imgFh=(ImageView) findViewById(R.id.Map_JkDx_Lst_A_ImgFh);	
		ImgNoData=(ImageView) findViewById(R.id.Map_JkDx_Lst_A_ImgNoData);
		ImgNoData.setVisibility(View.GONE);
		lblTdSl=(TextView) findViewById(R.id.Map_JkDx_Lst_A_lblTdSl);
		ImgMore=(ImageView) findViewById(R.id.Map_JkDx_Lst_A_ImgMore);
		ImgPh=(ImageView) findViewById(R.id.Map_JkDx_Lst_A_ImgPh);
		lblWclInfo=(TextView) findViewById(R.id.Map_JkDx_Lst_A_lblInfo);
		RelInfo= (RelativeLayout) findViewById(R.id.relativeLayout11);
		RelInfo.setVisibility(View.GONE);
		lblWclInfo.setText("");
		
		setStatusBarFullTransparent();
		// Runs after setStatusBarFullTransparent and sets the whole flag set again, so on M and
		// later the flags that remain are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, which asks for
		// dark status-bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		Lst=(ListView) findViewById(R.id.Map_JkDx_Lst_A_Lv);
		AppData = (MyApplication) getApplication();
		
		ImgPh.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent ItmpPh = new Intent();
				ItmpPh.setClass(Map_Jkdx_Lst_Td.this, Yd_Lst_Ph_Td.class);//指定跳转到
				startActivityForResult(ItmpPh ,0);
			}
		});		
		
		ImgMore.setOnClickListener(new View.OnClickListener() 
		{
			 public void onClick(View v) 
			 {
				Gv.setNumColumns(strMenu.length);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Gv.getLayoutParams();
				params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
				params.width = (int) (strMenu.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
				Gv.setLayoutParams(params);
				Adp_Menu =new Adp_MoreMenu(Map_Jkdx_Lst_Td.this, strMenu, Imenu, ImenuSl);
				Gv.setAdapter(Adp_Menu); 			 
				Pop_Menu.showAtLocation(Vmenu, Gravity.BOTTOM, 0, 0);
			 }
		}); 
		
		/////////////////////菜单部分代码-------------------------------star
		// 初始化菜单布局及其控件
		Vmenu = LayoutInflater.from(Map_Jkdx_Lst_Td.this).inflate(R.layout.gg_moremenu_lst, null);
		Pop_Menu = new PopupWindow(Vmenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		Pop_Menu.setFocusable(true);
		// A background drawable is set so the focusable popup closes on an outside touch or Back
		// on older platform versions.
		Pop_Menu.setBackgroundDrawable(new BitmapDrawable());
		Gv = (GridView) Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		lblPopQx = (TextView) Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		
		lblPopQx.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Pop_Menu.dismiss();
			}
		});

        // Branches on the tapped cell's label text rather than its position, because the same grid
        // shows either menu; the team branches act on xTdInfo at the Ipos last set by case 53.
        Gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> a, View v, final int s,
					long id) 
			{
				Pop_Menu.dismiss();
				TextView Ctxt = (TextView) v.findViewById(R.id.Fx_Main_Txt_Title);
				
				Intent intent = new Intent();

				if(Ctxt.getText().toString().equals("团队信息"))
				{
					D_Tds=new Data_TdSearch(xTdInfo.get(Ipos).getItdid(),Map_Jkdx_Lst_Td.this,mHandler,3,AppData.getstrQm());
					D_Tds.start();
				}
				if(Ctxt.getText().toString().equals("团公告"))
				{
					intent.putExtra("tdno", xTdInfo.get(Ipos).getItdid());
					intent.putExtra("tdmc", xTdInfo.get(Ipos).getStrTdName());
					intent.setClass(Map_Jkdx_Lst_Td.this, Cl_TdGg_Lst_A.class);//指定跳转到
					startActivityForResult(intent ,0);
				}
				if(Ctxt.getText().toString().equals("团队管理"))
				{
					intent.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_Lst_Qy.class);//指定跳转到
					startActivityForResult(intent ,0);
				}

				if(Ctxt.getText().toString().equals("操作帮助"))
				{
					intent.putExtra("url","http://help.example:8801/help/help70.html");
					intent.putExtra("title", "团队监控操作手册");
					intent.setClass(Map_Jkdx_Lst_Td.this, Gg_WebView.class);//指定跳转到
					startActivityForResult(intent ,0);
				}
				if(Ctxt.getText().toString().equals("运动排行"))
				{
					intent.setClass(Map_Jkdx_Lst_Td.this, Yd_Lst_Ph_Td.class);//指定跳转到
					startActivityForResult(intent ,0);
				}
				if(Ctxt.getText().toString().equals("团队求救"))
				{
					strLxR=xTdInfo.get(Ipos).getstrLxr();
					strLxDh=xTdInfo.get(Ipos).getstrLxDh();
					strTdMc=xTdInfo.get(Ipos).getStrTdName();

					popuwindow_QjLst.showAtLocation(Lst, Gravity.BOTTOM, 0, 0);
				}
				if(Ctxt.getText().toString().equals("团队投诉"))
				{
					intent.putExtra("tdno", String.valueOf(xTdInfo.get(Ipos).getItdid()));
					intent.putExtra("title", xTdInfo.get(Ipos).getStrTdName());
					intent.setClass(Map_Jkdx_Lst_Td.this, Cl_TdTs.class);//指定跳转到
					startActivityForResult(intent ,0);
				}

				if(Ctxt.getText().toString().equals("新建团队"))
				{
					// Compares the number of teams the user created, counted in case 2, with the
					// user's getITdSl cap; for example, 3 created against a cap of 2 shows the cap
					// message.
					if(Imysl>AppData.getP_MyInfo().get(0).getITdSl())//判断是否超过个人创建团队的上限数
					{
						Toast.makeText(Map_Jkdx_Lst_Td.this, "您的团队建立上限数量是:"+String.valueOf(AppData.getP_MyInfo().get(0).getITdSl())+"人,请您删除不必要的团队后在进行建立新团队或者购买更多团队建立服务!" ,Toast.LENGTH_LONG).show();						
					}
					else
					{
						Intent intentCreate = new Intent();
						intentCreate.putExtra("qyid",0);
						intentCreate.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_Create.class);//指定跳转到
						startActivityForResult(intentCreate ,0);		
					}					
				}
				
				
				if(Ctxt.getText().toString().equals("加入他人团队"))
				{
					View Layout = View.inflate(Map_Jkdx_Lst_Td.this, R.layout.gg_searchnr, null); 
			    	Etmp=(EditText)Layout.findViewById(R.id.Gg_SearChNr_txtNr);
			    	Etmp.setText("");
			    	Etmp.setHint(" 请输入您要添加的团队号...");
			    	new AlertDialog.Builder(Map_Jkdx_Lst_Td.this).setTitle("团队搜索").setView(Layout)
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{									
									// The input must be non-empty, at most 8 characters, parse as
									// an int, not already be in xTdInfo, and be above 0. For
									// example, 12345678 passes, 123456789 fails the length check,
									// 12a fails parsing, and 0 or -5 fail the last check.
									if(!Etmp.getText().toString().equals(""))
									{
										if(Etmp.getText().toString().length()<=8)
										{
											try {
												Ino=Integer.parseInt(Etmp.getText().toString());
											}
											catch(Exception e)
											{
												Toast.makeText(Map_Jkdx_Lst_Td.this, "请输入正确的团队编号,团号只能是数字!" ,Toast.LENGTH_LONG).show();
												return;
											}

                                            boolean Bpd=false;
                                            for (int i = 0; i < xTdInfo.size(); i++)
                                            {
                                                if(xTdInfo.get(i).getItdid()==Ino)
                                                {
                                                    Bpd=true;
                                                    break;
                                                }
                                            }

                                            if(Bpd)
                                            {
                                                Toast.makeText(Map_Jkdx_Lst_Td.this, "此团队已经存在，不需要重复添加!", Toast.LENGTH_LONG).show();
                                                return;
                                            }

											if(Ino>0)
											{
                                                // Code 5 sends the result to the join preview
                                                // instead of the details view (3).
                                                D_Tds=new Data_TdSearch(Ino,Map_Jkdx_Lst_Td.this,mHandler,5,AppData.getstrQm());
												D_Tds.start();												
											}
											else
											{
												Toast.makeText(Map_Jkdx_Lst_Td.this, "请输入要加入的团队编号!" ,Toast.LENGTH_LONG).show();
											}											
										}
										else
										{
											Toast.makeText(Map_Jkdx_Lst_Td.this, "请输入需要查找的正确团号!" ,Toast.LENGTH_LONG).show();
											return;
										}
									}
									else
									{
										Toast.makeText(Map_Jkdx_Lst_Td.this, "请输入需要查找的团号!" ,Toast.LENGTH_LONG).show();
										return;
									}
									dialog.dismiss();

								}
							}).setNegativeButton("取消", null).create().show();
				}
			}
		});
		////////////////菜单代码-------------------------------end

		//获取团队信息
        D_GetTd=new Data_GetTdName(this,AppData.getP_MyInfo().get(0).getIUserId(),new SecretUtil().encrypt(" and cyzt !=3 and yhid="+AppData.getP_MyInfo().get(0).getIUserId()),mHandler,2,AppData.getstrQm());
		D_GetTd.start();
        D_getdelsl=new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(),0,mHandler,19,AppData.getstrQm());
        D_getdelsl.start();

		imgFh.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		lblWclInfo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
                Intent intent1 = new Intent();
                intent1.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_CyLst_OptLst.class);//指定跳转到
                startActivityForResult(intent1
                        ,0);
			}
		});

		RelInfo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent1 = new Intent();
				intent1.setClass(Map_Jkdx_Lst_Td.this, Cl_Td_CyLst_OptLst.class);//指定跳转到
				startActivityForResult(intent1
						,0);
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * A child screen returning result code 100 or 12 triggers the same reload as startup, the team
	 * list (2) and the pending counts (19); any other code, including a cancel, leaves the list as
	 * it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode ==100 || resultCode ==12)
		{
                D_GetTd=new Data_GetTdName(Map_Jkdx_Lst_Td.this,AppData.getP_MyInfo().get(0).getIUserId(),new SecretUtil().encrypt(" and cyzt !=3 and yhid="+AppData.getP_MyInfo().get(0).getIUserId()),mHandler,2,AppData.getstrQm());
                D_GetTd.start();

                //待办事项数据--加入团队
                D_getdelsl=new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(),0,mHandler,19,AppData.getstrQm());
                D_getdelsl.start();
			}
	}

    /**
     * Loads an image URL into the view with Universal Image Loader, showing the loading and
     * failure drawables and caching in memory and on disk; RGB_565 uses half the per-pixel memory
     * of ARGB_8888. ImageLoader must already be initialised when this runs.
     */
    private void F_ViewTx(String str_url,ImageView img_id)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 加载中图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 加载失败图片
                .cacheInMemory(true) // 开启内存缓存
                .cacheOnDisk(true) // 开启硬盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(str_url, img_id, options);
    }

    /**
     * On 5.0 and later the status bar is drawn transparent over the layout; on 4.4 only the
     * translucent flag is available; earlier versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //动态申请拨打电话权限
    private boolean F_QxSq()
    {
        // Returns true only when CALL_PHONE is already granted or the platform is below M, where
        // it is granted at install. Otherwise it starts the request with code 101 and returns
        // false without waiting for the answer.
        boolean isScuss=false;
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            String []mPermissionList = new String[] { Manifest.permission.CALL_PHONE };

            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(mPermissionList,101);
            } else {
                isScuss=true;
            }
        } else {
            isScuss=true;
        }

        return isScuss;
    }

    /**
     * Collects the location permissions not yet granted into mPermissionList. If any are missing,
     * it requests the whole permissions array with code 100 and returns false; it returns true
     * only when all are granted. The user's answer arrives later, asynchronously, and not through
     * this return value.
     */
    private boolean initPermission() {
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
        } else {
            //说明权限都已经通过
            return true;
        }
        return false;
    }

    /**
     * Instance list reused by initPermission, which clears it first so entries from an earlier
     * call do not linger.
     */
    private List<String> mPermissionList = new ArrayList<>();


    /**
     * Shows a plain message dialog with one confirm button that only closes it.
     */
    private void S_Msg(String strMsg)
    {
        new AlertDialog.Builder(Map_Jkdx_Lst_Td.this).setTitle("消息").setMessage(strMsg).setPositiveButton("确定", null).create().show();
    }
}

/*
 * Shows the signed-in user's own visit applications and routes every action on them through one
 * Handler, hd. onCreate wires up the three-entry main menu, the history link, the back icon and a
 * bottom popup menu, then starts a Data_FyFk load whose code 2 fills the ListView. Cases 3, 12–15
 * and 33 take a row index from arg1 and keep it in Ipos. The popup actions, onActivityResult and
 * the reload cases read that index later. A scan runs as a chain: case 3 opens CaptureActivity,
 * result code 1 checks the QR text, case 4 sets the record to status 2, case 41 reloads with code
 * 5, and case 5 opens the scan-result screen.
 */
package com.obderen.fydj;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.MyApplication;
import com.beltavex.user.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class FyFk_Main
	extends Activity 
{

	private ImageView imgFh;
	private TextView lblLsBf;
	private GridView GvM;
	private GridView Gv;
	public MyApplication AppData;
	private PopupWindow Pop_Menu;
	private View Vmenu;
	private TextView lblPopQx;
	/**
	 * A popup menu with one entry. Case 33 overwrites its label and icon in place to match the
	 * chosen row's status, so these starting values hold only until the popup first opens.
	 */
	private String[] strMenu_top = new String[]{"取消拜访"};
	private int[] Imenu_top = new int[]{R.drawable.t_gg_menu_del31};
	private int[] ImenuSl_top = new int[]{0};
	private Adp_MoreMenu Adp_Menu;
	/**
	 * Reused every time the popup opens, to resize Gv to the number of entries.
	 */
	private RelativeLayout.LayoutParams linearParams; //定义处理GridView位置的对象
	private AlertDialog Ad;

	//主菜单
	private String[] strMenu = new String[]{"防疫登记", "拜访预约", "访客管理"};
	private int[] Imenu = new int[]{R.drawable.t_mainmenu_xs_pbjl, R.drawable.t_mainmenu_qgjx, R.drawable.t_mainmenu_xs_tyk2};
	private int[] ImenuSl = new int[]{0, 0, 0};
	private String strSysRq = "";

	private Data_GetSysTime D_systime;
	private Data_FyFk D_my;
	private Adp_MoreMenu Adp_MenuM;
	private ListView Lv;
	private Adp_FkMy Adp;
	/**
	 * Rows of the current list. Cases 2 and 5 replace the reference rather than refill it, and
	 * they empty the old list object first.
	 */
	private ArrayList<Item_FkJl> ArrInfo=new ArrayList<Item_FkJl>();
	/**
	 * Row index shared across callbacks: set from msg.arg1 by cases 3, 12–15 and 33, and read
	 * later by the popup actions, onActivityResult and cases 4 and 5. It must still point at a row
	 * of the current ArrInfo when those run.
	 */
	private int Ipos;
	private Data_GgEdit D_edit;
	private Data_GgDel D_del;
	private Data_FkDj_Add D_fkdj;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_main);
		AppData = (MyApplication)getApplication();

		imgFh=(ImageView) findViewById(R.id.Fy_Main_ImgIco);
		lblLsBf=(TextView) findViewById(R.id.Fy_Main_lblBfJl);
		GvM=(GridView) findViewById(R.id.Fy_Main_Gv);
		Lv=(ListView)findViewById(R.id.Fy_Main_Lv);
		
		//设置透明状态栏-----------------------
		setStatusBarFullTransparent();
		//设置状态栏黑色字体----------------
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
		{
			// setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so on
			// API 23+ only light-status-bar and layout-fullscreen remain. This line must therefore
			// come after that call.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		Adp_MenuM =new Adp_MoreMenu((Activity)FyFk_Main.this,strMenu,Imenu,ImenuSl);
		GvM.setAdapter(Adp_MenuM);
		GvM.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
										long id)
				{
					TextView txt=(TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
					Intent intent = new Intent();
					// Entries are matched by their displayed title with contains, so renaming a
					// label in strMenu changes which screen opens. Every launch uses request code
					// 0.
					if (txt.getText().toString().contains("防疫登记")) 
					{
						intent.setClass(FyFk_Main.this, FyDj_Lst.class);
						startActivityForResult(intent, 0);
					}

					if (txt.getText().toString().contains("拜访预约")) 
					{
						intent.setClass(FyFk_Main.this, FyFk_YyAdd.class);
						startActivityForResult(intent, 0);
					}

					if (txt.getText().toString().contains("访客管理")) 
					{
						intent.setClass(FyFk_Main.this, FyFk_Sh_Lst.class);
						startActivityForResult(intent, 0);
					}
				}
			});
		
		lblLsBf.setOnClickListener(new  View.OnClickListener()
		{
			

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.setClass(FyFk_Main.this, FyFk_MyLst.class);
				// Takes the first entry of the user info list, as every query in this class does;
				// an empty list would throw here.
				intent.putExtra("sqrid", (int)AppData.getP_MyInfo().get(0).getIUserId());
				intent.putExtra("name", AppData.getP_MyInfo().get(0).getStrUserName());
				startActivityForResult(intent, 0);
			}
		});
		
		imgFh.setOnClickListener(new  View.OnClickListener() 
		{
			

			@Override
			public void onClick(View view)
			{
				FyFk_Main.this.finish();
			}
		});
		
		//设置更多菜单二级界面-----------------------------------
		Vmenu = LayoutInflater.from((Activity)FyFk_Main.this).inflate(R.layout.gg_moremenu_lst, null);
		// Full screen width, height wrapping the grid and the cancel label.
		Pop_Menu = new PopupWindow(Vmenu,RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置可获得焦点
		Pop_Menu.setFocusable(true);
		// Gives the popup a background, which older platform versions need before outside taps and
		// back will dismiss a focusable popup.
		Pop_Menu.setBackgroundDrawable(new BitmapDrawable());  
		
		Gv=(GridView) Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		lblPopQx=(TextView) Vmenu.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		lblPopQx.setOnClickListener(new View.OnClickListener() 
		{

				@Override
				public void onClick(View v)
				{
					Pop_Menu.dismiss();
				}
			});
		
		Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) 
				{
					Pop_Menu.dismiss();
					TextView txt=(TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
					Intent Intent=new Intent();
					
					// Actions are picked by exact title, which case 33 wrote into strMenu_top, and
					// all act on ArrInfo.get(Ipos).
					if(txt.getText().toString().equals("删除申请"))
					{
						// The button labelled cancel is the positive one and does nothing. The
						// negative button runs the delete, and its code 6 matches the handler case
						// that reloads the list.
						Ad=new AlertDialog.Builder(FyFk_Main.this).setTitle("询问")
							.setMessage("是否对当前所选择的访客申请，进行删除？")
							.setPositiveButton("取消", null)
							.setNegativeButton("确定", new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									D_del=new Data_GgDel("id="+String.valueOf(ArrInfo.get(Ipos).getIid()),"JYAC_HYT.dbo.T_FkDj",
											hd,6,0);
									D_del.start();

								}
							})
							.create();
						Ad.show();
					}

					if(txt.getText().toString().equals("取消拜访"))
					{	
						// Sets status 3 with reload code 6, and separately sends the visited
						// person a notice built from the applicant's name and phone.
						D_edit=new Data_GgEdit("JYAC_HYT.dbo.T_FkDj","id="+String.valueOf(ArrInfo.get(Ipos).getIid()),"zt=3",
								hd,FyFk_Main.this,6,0);
						D_edit.start();
						new Data_SysMsg_Add(ArrInfo.get(Ipos).getIbfrId(),"拜访取消通知",ArrInfo.get(Ipos).getstrSqrMc()+"，联系电话："+ArrInfo.get(Ipos).getstrSqrDh()+"，已取消对您的拜访",
								FyFk_Main.this,hd,0,AppData.getstrQm()).start();

					}

					if(txt.getText().toString().equals("完成拜访"))
					{
						// The same status-3 update as cancelling, but with no notice sent.
						D_edit=new Data_GgEdit("JYAC_HYT.dbo.T_FkDj","id="+String.valueOf(ArrInfo.get(Ipos).getIid()),"zt=3",
								hd,FyFk_Main.this,6,0);
						D_edit.start();
					}
				}
			});
		
		//获得当前通行信息
		D_my=new Data_FyFk((int)AppData.getP_MyInfo().get(0).getIUserId(),
				" and sqrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and zt in(0,1,2) and txjsrq<>'' and syts>=0",
				hd,2,AppData.getIfcace());
		D_my.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is treated as a scan result. Extra sbbm is split on underscores; for
		// "12_ABC", qyid must equal 12 and the unit name must equal ABC for the selected row
		// before check-in is recorded with code 4.
		if(resultCode==1)
		{
			//返回扫一扫操作
			try 
			{
				String[] ArrQyPar=data.getStringExtra("sbbm").split("_");
				if (ArrInfo.get(Ipos).getIqyid()==Integer.valueOf(ArrQyPar[0])&&ArrInfo.get(Ipos).getstrDwMc().equals(ArrQyPar[1]))
				{
					//存进系统登记
					D_fkdj=new Data_FkDj_Add(ArrInfo.get(Ipos).getIid(),hd,4,AppData.getIfcace());
					D_fkdj.start();

				}
				else
				{
					Toast.makeText(FyFk_Main.this, "请扫描正确的二维码!", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(FyFk_Main.this, "请扫描正确的二维码!", Toast.LENGTH_LONG).show();
			}

		}

		// Result code 2 from any child screen reloads the list with the same filter as onCreate.
		if (resultCode==2)
		{
			D_my=new Data_FyFk((int)AppData.getP_MyInfo().get(0).getIUserId(),
					" and sqrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and zt in(0,1,2) and txjsrq<>'' and syts>=0",
					hd,2,AppData.getIfcace());
			D_my.start();
		}
	}

	/**
	 * Created with the activity on the main thread, so all cases may touch views. The shared
	 * Intent is only filled by the cases that open another screen.
	 */
	private Handler hd=new  Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			Intent intent = new Intent();
			switch(msg.what)
			{

				case 100:
				{
					Toast.makeText(FyFk_Main.this, "扫码登记失败，请重新扫码!", Toast.LENGTH_LONG).show();
					break;
				}
				case 215:
				{
					Toast.makeText(FyFk_Main.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
				}
				case 1://取得系统日期后重新加载通行信息
				{
					// Keeps the text before the first space with slashes turned into dashes. This
					// reload leaves out the syts condition, unlike the others.
					strSysRq = D_systime.getStrSysTime();
					String[] ArrRq = strSysRq.split(" ");
					strSysRq = ArrRq[0];
					strSysRq = strSysRq.replace("/", "-");
					D_my=new Data_FyFk((int)AppData.getP_MyInfo().get(0).getIUserId(),
							" and sqrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and zt in(0,1,2) and txjsrq<>''",
							hd,2,AppData.getIfcace());
					D_my.start();
					break;
				}
				//加载通行信息
				case 2: 
				{
					// Empties the previous list object before the field is pointed at the new
					// result and a fresh adapter is attached.
					ArrInfo.clear();
					ArrInfo = D_my.getLwBaseInfo();
					Adp=new Adp_FkMy(ArrInfo,(Activity)FyFk_Main.this,hd);
					Lv.setAdapter(Adp);
					Adp.notifyDataSetChanged();
					break;
				}
				case 5:
				{
					ArrInfo.clear();
					ArrInfo = D_my.getLwBaseInfo();
					Adp=new Adp_FkMy(ArrInfo,(Activity)FyFk_Main.this,hd);
					Lv.setAdapter(Adp);
					Adp.notifyDataSetChanged();
					// Relies on Ipos, set before the scan, still indexing the same application
					// after the reload.
					intent.putExtra("xItem", ArrInfo.get(Ipos));
					intent.setClass(FyFk_Main.this, FyFk_View_SmJg.class);
					startActivityForResult(intent, 0);

					break;
				}
				case 41://重新加载通行信息，并显示扫码结果
				{
					// Same filter as the initial load, but code 5 also opens the scan-result
					// screen once rows arrive.
					D_my=new Data_FyFk((int)AppData.getP_MyInfo().get(0).getIUserId(),
							" and sqrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and zt in(0,1,2) and txjsrq<>'' and syts>=0",
							hd,5,AppData.getIfcace());
					D_my.start();
					break;
				}
				case 6://删除或更改后重新加载通行信息
				{
					D_my=new Data_FyFk((int)AppData.getP_MyInfo().get(0).getIUserId(),
							" and sqrid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and zt in(0,1,2) and txjsrq<>'' and syts>=0",
							hd,2,AppData.getIfcace());
					D_my.start();
					break;
				}
				case 3://扫码验证通行证
				{
					// Scanning requires today's health record first (getIfyzt not 0), then camera
					// permission.
					Ipos=msg.arg1;

					//验证今日防疫信息是否录入
					if (ArrInfo.get(Ipos).getIfyzt()==0)
					{
						Toast.makeText(FyFk_Main.this, "请先登记今日防疫信息，在进行扫码通行!", Toast.LENGTH_LONG).show();
					}
					else
					{
						// When the permission is missing it is requested and the scanner is not
						// opened. Nothing here reopens it after the grant, so the user has to tap
						// again.
						if (F_QxSq_Sp()==false)
						{
							return;
						}

						intent.setClass(FyFk_Main.this, CaptureActivity.class);
						// Request code 1; the scan text comes back through onActivityResult.
						startActivityForResult(intent, 1);
					}
					break;
				}
				case 33://弹窗
				{
					Ipos=msg.arg1;
					// Status 0 offers delete, 1 cancel and 2 complete. Any other status keeps
					// whatever label was set last.
					switch (ArrInfo.get(Ipos).getIzt())
					{
						case 0:
						{
							strMenu_top[0]="删除申请"; Imenu_top[0]=R.drawable.t_gg_menu_del3;
							break;
						}
						case 1:
						{
							strMenu_top[0]="取消拜访"; Imenu_top[0]=R.drawable.t_gg_menu_del31;
							break;
						}
						case 2:
						{
							strMenu_top[0]="完成拜访"; Imenu_top[0]=R.drawable.t_gg_menu_qt38;
							break;
						}
					}

					Gv.setNumColumns(strMenu_top.length);
					//按菜单数量设置GridView的宽高
					linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams();
					// The grid is 80 units per entry, scaled by getFblXs; with one entry and a
					// factor of 2.0 it becomes 160 by 160.
					linearParams.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
					linearParams.width=(int) (80 * strMenu_top.length*AppData.getP_MyInfo().get(0).getFblXs());
					Gv.setLayoutParams(linearParams);

					Adp_Menu =new Adp_MoreMenu(FyFk_Main.this,strMenu_top, Imenu_top, ImenuSl_top);
					Gv.setAdapter(Adp_Menu);

					// Anchored at the bottom of the window over the inflated menu view.
					Pop_Menu.showAtLocation(Vmenu, Gravity.BOTTOM, 0, 0);
					break;
				}
				case 14://查看图片
				{
					Ipos=msg.arg1;

					// An empty photo path opens nothing; otherwise the single image is shown from
					// index 0.
					if (!ArrInfo.get(Ipos).getstrXcm().equals(""))
					{
						ArrayList<String> imageUrls=new ArrayList<String>();
						imageUrls.add(ArrInfo.get(Ipos).getstrXcm());
						imageBrower(0, imageUrls,imageUrls);
					}
					break;
				}
				case 13://查看核酸
				{
					Ipos=msg.arg1;

					// Same as the photo case, for the test report image.
					if (!ArrInfo.get(Ipos).getstrHsBg().equals(""))
					{
						ArrayList<String> imageUrls=new ArrayList<String>();
						imageUrls.add(ArrInfo.get(Ipos).getstrHsBg());
						imageBrower(0, imageUrls,imageUrls);
					}
					break;
				}
				case 15://拜访明细
				{
					Ipos=msg.arg1;

					intent.putExtra("uid", ArrInfo.get(Ipos).getIsqrId());
					intent.putExtra("sqid", ArrInfo.get(Ipos).getIid());
					intent.putExtra("qyid", ArrInfo.get(Ipos).getIqyid());
					intent.setClass(FyFk_Main.this, FkBf_MxLst.class);
					startActivityForResult(intent, 0);

					break;
				}
				case 4: //确认进入登记访问
				{
					// Reached after Data_FkDj_Add, using the Ipos chosen in case 3. It sets status
					// 2 with follow-up code 41 and tells the visited person that the applicant has
					// scanned.
					D_edit=new Data_GgEdit("JYAC_HYT.dbo.T_FkDj","id="+String.valueOf(ArrInfo.get(Ipos).getIid()),"zt=2",
							hd,FyFk_Main.this,41,0);
					D_edit.start();

					new Data_SysMsg_Add(ArrInfo.get(Ipos).getIbfrId(),"拜访通知",ArrInfo.get(Ipos).getstrSqrMc()+"，联系电话："+ArrInfo.get(Ipos).getstrSqrDh()+"，已扫码，即将拜访您",
							FyFk_Main.this,hd,0,AppData.getstrQm()).start();
					break;
				}
				case 12://查看信息
				{
					Ipos=msg.arg1;
					intent.putExtra("xItem", ArrInfo.get(Ipos));
					intent.setClass(FyFk_Main.this, FyFk_View.class);
					startActivityForResult(intent, 0);
					break;
				}
			}
		}
	};

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	//设置透明状态栏-----------------------
	protected void setStatusBarFullTransparent()
	{
		// API 21+: draws behind a fully transparent status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{//19表示4.4
			// API 19–20 can only make the status bar translucent.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private static final int REQUEST_EXTERNAL_STORAGE = 100;
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	//定位权限
	private static String[] permissionsGps = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

	private List<String> mPermissionList = new ArrayList<>();
	private final int mRequestCode = 100;//权限请求码

	//请求权限
	private boolean F_QxSq_Sp()
	{
		// Below API 23 permissions are granted at install, so this returns true. Otherwise it
		// returns true only when the camera is already allowed, and if not it asks with request
		// code 101 and returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			String[] mPermissions = {
					Manifest.permission.CAMERA,
			};

			int permission = checkSelfPermission(mPermissions[0]);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 没有权限，申请权限。
				requestPermissions(mPermissions, 101);

				return false;
			}
			else
			{
				return true;
			}
		}
		return true;
	}
	
	//传给图片浏览器
	protected void imageBrower(int position, ArrayList<String> urls2, ArrayList<String> UrlsDd) 
	{
		// The same list is passed both as image_urls and as urldz, position serves as both ipos
		// and image_index, and iopt and ilx are fixed at 0.
		Intent intent = new Intent(FyFk_Main.this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", UrlsDd);
		intent.putExtra("ilx", 0);
		
		startActivityForResult(intent, 0);
	}
}

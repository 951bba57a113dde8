/*
 * Shows the members of one group, chosen by the "id", "type" and "opt" extras, in a
 * pull-to-refresh list. Loading runs on a Data_Gx_BjRyPm_A thread, which reports back through
 * messageHandler; the handler fills allMembers, copies it into displayList for the adapter, and
 * reacts to row actions, paging requests and errors by numeric message code. Edits and removals
 * send a Data_GgEdit or Data_GgDel request and then patch the local lists at once, without waiting
 * for a reply. A broadcast receiver stays registered for the activity's life and starts a
 * Data_BjTz_Send when a matching broadcast arrives.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Yd_Gx_BjXsPhLst extends Activity
{
	private View menuView;			//更多菜单

	private ImageView backButton,loadImage, filterImage;//返回,加载进度

	private RelativeLayout loadLayout,attendanceLayout;	//加载进度

	private TextView sortButton,notifyButton,titleText,attendanceInfoText,filterText,moreMenuCancel;

	private TextView sexText;

	private Button actionButton;

	private EditText nameEdit,numberEdit;
	
	/**
	 * Filled only when type is 1, by counting the getItmp() values of the rows loaded in message
	 * 1.
	 */
	private int checkedInCount,lateCount,absentCount;	//实到，迟到，旷课次数
	/**
	 * classId, type and option come from the launching intent and default to 0; the edit and
	 * removal actions in messages 40, 41 and 51 only run when option is 1.
	 */
	private int classId,type,option;
	/**
	 * Row index taken from m.arg1 of message 40, 41 or 51; the popup menu's actions later read
	 * displayList at this index.
	 */
	private int selectedPosition=0;

	/**
	 * menuIcons is paired with menuOptions by index, and counts is handed to Adp_MoreMenu with
	 * them.
	 */
	private int[] menuIcons = {R.drawable.t_gg_menu_edit3, R.drawable.t_gg_menu_js3}, counts = {0, 0, 0, 0, 0};	//图标

	/**
	 * Index into sortOptions; the chosen label is sent to the loader as its sort argument.
	 */
	private int sortIndex = 0;	//排序索引

	private String searchText = "";

	private String cachedKey = "";
	private String cachedValue = "";

	private int pageNo = 1;		//页码

	private int refreshState = 0;

	/**
	 * 0 means no load in flight; messages 30 and the sort dialog set it to 1, and messages 25, 26,
	 * 99 and the refused branch of 20 set it back to 0.
	 */
	private int loadMode = 0;

	/**
	 * Size of the latest batch from the loader, not of the whole list; 60 is the value treated as
	 * a full page.
	 */
	private int totalCount = 0;		//学员个数

	/**
	 * Despite its name, false lets message 20 fetch another page and true makes it refuse; it is
	 * set to false only when a batch holds exactly 60 members.
	 */
	private boolean hasMore = false;   //是否已没有更多学员

	private boolean loading = true;	   //数据是否加载中

	/**
	 * Toggled by filterText and filterImage; when it is 1, displayList holds only the members
	 * whose getItmp() is 0.
	 */
	private int filterMode = 0;	//筛选模式(0全部 1未打考勤)
	
	public MyApplication AppData;

	private GridView moreMenuGrid;  //更多菜单

	private Context context;	//上下文引用

	private Data_GetTzTok tzToken;

	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Replaced on every loadMembers call, so the handler always reads the result of the most
	 * recent request.
	 */
	private Data_Gx_BjRyPm_A memberData;

	private AlertDialog choiceDialog, editDialog;

	private PopupWindow moreMenuPopup;

	private Adp_YdPm_Tyb memberAdapter;
	private Adp_MoreMenu moreMenuAdapter;

	private RefreshListView listView;

	/**
	 * displayList is what the list shows and is only cleared and refilled, never reassigned;
	 * allMembers holds every loaded member and is the source for the filters.
	 */
	private ArrayList<Item_YdPx> displayList = new ArrayList();
	private ArrayList<Item_YdPx> allMembers = new ArrayList();
	
	private String[] genderOptions = new String[] {"\u7537","\u5973"};	//性别选择

	private String notifyContent = "";	//通知内容

	private String[] menuOptions = new String[]{"\u4fe1\u606f\u7f16\u8f91","\u8e22\u51fa"};
	
	private String[] sortOptions = new String[]{"\u516c\u91cc\u6570","\u5b66\u53f7","\u59d3\u540d","\u6027\u522b", "\u6392\u540d"};

	private View editView; 

	//消息回调
	private Handler messageHandler = new Handler()
	{
		// Runs on the thread that built the activity, so the loader threads can hand results here
		// and the views are touched only from this thread.
		@Override
		public void handleMessage(Message m)
		{
			@SuppressWarnings("unused")
			Intent intent = new Intent();
			switch (m.what)
			{
			// Full load finished, after onCreate or after a new sort: the spinner stops, both
			// lists are rebuilt from the loader, and a new adapter is bound to the list.
			case 1://列表加载完成
				loadImage.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				// displayList is cleared in place, while allMembers is first cleared and then
				// pointed at the loader's own list.
				displayList.clear();
				allMembers.clear();
				allMembers = memberData.getInfo();
				totalCount = memberData.getInfo().size();
				displayList.addAll(allMembers);
					
				
				// For type 1 the summary is rebuilt from scratch: getItmp() 0 counts as absent, 1
				// as checked in, -1 as late, and other values are ignored; for example the values
				// 1, 1, -1, 0 give 2, 1 and 1.
				if(type == 1)
				{
					checkedInCount = lateCount = absentCount = 0;
					for(int i = 0; i<displayList.size(); i++)
					{
						switch (displayList.get(i).getItmp()) {
						case 0:
							absentCount++;
							break;
						case 1:
							checkedInCount++;
							break;
						case -1:
							lateCount++;
							break;

						default:
							break;
						}
					}
					attendanceInfoText.setText("\u4eca\u65e5\u5df2\u6253\u8003\u52e4"+String.valueOf(checkedInCount)+"\u4eba\uff0c\u8fdf\u5230"+String.valueOf(lateCount)+"\u4eba\uff0c\u672a\u6253\u8003\u52e4"+String.valueOf(absentCount)+"\u4eba");
				}
				
				// A fresh adapter is created on each full load, so later messages call
				// notifyDataSetChanged on this instance.
				loading = false;
				memberAdapter = new Adp_YdPm_Tyb(option, type, displayList, Yd_Gx_BjXsPhLst.this, messageHandler);
				listView.setAdapter(memberAdapter);
				memberAdapter.notifyDataSetChanged();

				break;
			// Opens the bottom popup menu for the row in arg1; the grid gets one column per menu
			// option.
			case 51:
				if(option == 1)
				{
					moreMenuGrid.setNumColumns(menuOptions.length);
					//设置菜单网格的宽高
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
					ArrayList<Item_MyInfo> myInfoB = AppData.getP_MyInfo();
					// The cell size is 80 scaled by getFblXs() of the first info entry; with a
					// value of 1.5 and two options the grid is 120 high and 240 wide.
					params.height = (int) (myInfoB.get(0).getFblXs() * 80.0);
					params.width = (int) (menuOptions.length * 80 * myInfoB.get(0).getFblXs());
					moreMenuGrid.setLayoutParams(params); //使设置好的布局参数应用到菜单网格
					moreMenuAdapter = new Adp_MoreMenu(Yd_Gx_BjXsPhLst.this, menuOptions, menuIcons, counts);
					moreMenuGrid.setAdapter(moreMenuAdapter);
					selectedPosition = m.arg1;
					moreMenuPopup.showAtLocation(menuView, Gravity.BOTTOM, 0, 20);
				}
				break;
			// Asks before removing the row in arg1; the prompt wording depends on getP_Bgxms().
			case 40:
				if(option == 1)
				{
					selectedPosition = m.arg1;
					String message = AppData.getP_Bgxms()?"\u662f\u5426\u628a\u3010"+displayList.get(selectedPosition).getstrUserName()+"\u3011\u8e22\u51fa\u6b64\u73ed\u7ea7?":"\u662f\u5426\u628a\u3010"+displayList.get(selectedPosition).getstrUserName()+"\u3011\u8e22\u51fa\u6b64\u90e8\u95e8?";
					choiceDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this)
					.setTitle("\u8be2\u95ee")
					.setMessage(message)
					.setPositiveButton("\u53d6\u6d88", null)
					.setNegativeButton("\u8e22\u51fa", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Type 0 filters the removal by the member's getIuserId() and classId;
							// other types filter by getIid().
							if(type ==0)
							{
								new Data_GgDel(secretUtil.encrypt("and wdid="+String.valueOf(displayList.get(selectedPosition).getIuserId() ) +" and ins3id="+String.valueOf(classId)),"822affab6b192a22eb137aa976c4ca7165eec6d8c49a2436bdd54398b22be2c053cb941ff15f6a342c818fc85a588508",messageHandler,0, 0, AppData.getstrQm(), 0).start();
							}else{
								new Data_GgDel(secretUtil.encrypt("and MemberOID="+String.valueOf(displayList.get(selectedPosition).getIid())),"822a444b821724e84b9aaece92a897efd417db367953ff354cd5f0bbc65ed369899d6590022f2594330c1e4ca4043ab0",messageHandler,0, 0, AppData.getstrQm(), 0).start();
							}
							// The row is taken out of displayList first, and the returned object
							// is then removed from allMembers, so both lists drop the same entry
							// even when the filter makes the indexes differ.
							allMembers.remove(displayList.remove(selectedPosition));
							memberAdapter.notifyDataSetChanged();
						}

					})
					.create();
					choiceDialog.show();
				}
				break;
			// Opens an edit form for the row in arg1, pre-filled with its name, number and sex.
			case 41:
				if(option == 1)
				{
					selectedPosition = m.arg1;
					editView=View.inflate(Yd_Gx_BjXsPhLst.this, R.layout.qy_gx_mylst_stu_mody,null);
					nameEdit	    =	(EditText)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtName); 
					numberEdit       =	(EditText)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtXh); 	
					sexText      =  (TextView)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtSex); 
					nameEdit.setText(displayList.get(selectedPosition).getstrUserName());
					numberEdit.setText(displayList.get(selectedPosition).getStrUserXh());
					sexText.setText(displayList.get(selectedPosition).getStrUserSex());
					sexText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The gender picker always preselects the first option, whatever the
							// field shows; a pick writes the label into sexText and closes the
							// picker.
							choiceDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this).setTitle("\u6027\u522b\u9009\u62e9")
									.setSingleChoiceItems(genderOptions,0, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											sexText.setText(genderOptions[which]);
											choiceDialog.dismiss();
										}
									}).create();
							choiceDialog.show();
						}
					});
					// The form cannot be cancelled by touching outside it; only its two buttons
					// close it.
					editDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this)
							.setTitle("\u4eba\u5458\u4fe1\u606f\u7f16\u8f91")
							.setView(editView)
							.setCancelable(false)
							.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Blank or whitespace-only fields stop the save with a toast;
									// AlertDialog buttons still close the dialog after this
									// listener returns, so the typed values are dropped.
									if (nameEdit.getText().toString().trim().equals(""))
									{
										Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									else if (numberEdit.getText().toString().trim().equals(""))
									{
										if(AppData.getP_Bgxms())
										   Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u5b66\u53f7\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										else
											Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u5de5\u53f7\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									else if(sexText.getText().toString().trim().equals(""))
									{
										Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u6027\u522b\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									//单引号转义，防止拼接的条件被篡改
									new Data_GgEdit("822affab6b192a22eb137aa976c4ca7165eec6d8c49a2436bdd54398b22be2c053cb941ff15f6a342c818fc85a588508", secretUtil.encrypt("and wdid="+String.valueOf(displayList.get(selectedPosition).getIuserId()) +" and ins3id="+String.valueOf(classId)), secretUtil.encrypt("oname='"+nameEdit.getText().toString().replace("'", "''")+"',onumber='"+numberEdit.getText().toString().replace("'", "''")+"',osex='"+sexText.getText().toString().replace("'", "''")+"'"), messageHandler, Yd_Gx_BjXsPhLst.this, 0, 0, AppData.getstrQm(), 0).start();
									// The local row keeps the raw text, while the request above
									// carried it with single quotes doubled.
									displayList.get(selectedPosition).setStrUserName(nameEdit.getText().toString());
									displayList.get(selectedPosition).setStrUserSex(sexText.getText().toString());
									displayList.get(selectedPosition).setStrUserXh(numberEdit.getText().toString());
									memberAdapter.notifyDataSetChanged();
								}
							}).setNegativeButton("\u53d6\u6d88", null).create();
					editDialog.show();
				}
				break;
			// Error path from a loader: hides the list's header and footer, clears loadMode and
			// stops the spinner without changing the lists.
			case 99:
				Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u6570\u636e\u52a0\u8f7d\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d!",Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				loadMode = 0;
				loadImage.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				break;
			// Reload from the first page: a non-empty batch replaces allMembers and displayList,
			// and an empty batch leaves the current rows as they are.
			case 25:
				if (memberData.getInfo().size() > 0)
				{
					totalCount = memberData.getInfo().size();
					allMembers = memberData.getInfo();

					displayList.clear();
					displayList.addAll(allMembers);
					memberAdapter.notifyDataSetChanged();
					
				}
				// Exactly 60 rows leaves paging open; any other count closes it.
				if(totalCount == 60)
				{
					hasMore = false;
				}else
				{
					hasMore = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadMode = 0;
				break;
			// Next-page result: new members are appended to allMembers, and displayList is rebuilt
			// from all of them, which drops any filter set by filterMode.
			case 26://尾部分页加载
				// True here means paging was already closed, so the batch is not merged.
				if(hasMore)
				{
					Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
				}else
				{
					if (memberData.getInfo().size() > 0)
					{
						totalCount = memberData.getInfo().size();
						for (int a = 0; a < totalCount; a++)
						{
							allMembers.add( memberData.getInfo().get(a));
						}
						displayList.clear();
						displayList.addAll(allMembers);
						memberAdapter.notifyDataSetChanged();
					
						
					}
					if(totalCount == 60)
					{
						hasMore = false;
					}else
					{
						hasMore = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadMode = 0;
				break;
			// Request for another page: it runs only when no load is in flight and paging is still
			// open, and it asks the loader for pageMode 26.
			case 20:
				if(loadMode == 0)
				{
					if(!hasMore)
					{
						refreshState = 1;
						pageNo += 1;
						loadMembers(26);
					}else
					{
						Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadMode = 0;
					}
					
				}else
				{
					Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();

					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
				
			// Request for a reload from page 1 with pageMode 25; it is refused with a toast while
			// loadMode is 1.
			case 30:
				if(loadMode == 0)
				{
					pageNo = 1;
					loadMode = 1;
					loading = true;
					loadMembers(25);
					refreshState = 0;
				}else
				{
					Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Starts a new loader thread for the current user, classId, type and sort label; pageMode
	 * selects which handler message the loader reports back with, so 1, 25 and 26 land in the
	 * matching cases above.
	 */
	private void loadMembers(int pageMode) {
		memberData = new Data_Gx_BjRyPm_A((int)AppData.getP_MyInfo().get(0).getIUserId(), classId, type,AppData.getP_MyInfo().get(0).getIGxId(), sortOptions[sortIndex], messageHandler, pageMode, AppData.getstrQm());
		memberData.start();
	}
	
	/**
	 * Rebuilds displayList from allMembers, keeping only entries whose getItmp() is 0; it needs
	 * memberAdapter, so it must not run before message 1 has arrived.
	 */
	private void showNormalMembers() {
		displayList.clear();
		
		for(int i = 0;i<allMembers.size();i++)
		{
			if(allMembers.get(i).getItmp() == 0)
			{
				displayList.add(allMembers.get(i));
			}
		}
		memberAdapter.notifyDataSetChanged();
	}
	/**
	 * Restores every loaded member to the view; it also relies on memberAdapter being set.
	 */
	private void showAllMembers() {
		displayList.clear();
		
		displayList.addAll(allMembers);
		memberAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Binds the views, reads the intent extras, wires the listeners and the popup menu, registers
	 * the broadcast receiver, and then starts the first load with pageMode 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_lst);
		AppData = ((MyApplication)getApplication());
		context = this;
		
		//资源分配
		backButton = (ImageView)findViewById(R.id.Fx_PlLst_ImgFh);
		sortButton = (TextView)findViewById(R.id.Fx_PlLst_PlAdd);
		titleText = (TextView)findViewById(R.id.Fx_PlLst_txtTitle);
		notifyButton = (TextView)findViewById(R.id.Fx_PlLst_TzAdd);
		notifyButton.setVisibility(View.VISIBLE);
		notifyButton.setText("\u901a\u77e5\u7ba1\u7406");
		sortButton.setText("\u6392\u5e8f");
		loadLayout = (RelativeLayout)findViewById(R.id.Main_RelLoad);
		loadImage = (ImageView)findViewById(R.id.Main_ImgLoad);
		loadLayout.setVisibility(View.VISIBLE);
		
		attendanceLayout = (RelativeLayout)findViewById(R.id.RelativeLayout11);
		attendanceInfoText = (TextView)findViewById(R.id.Fx_PlLst_lblJrkqInfo);
		filterText = (TextView)findViewById(R.id.Fx_PlLst_lblXsWdKq);
		filterImage = (ImageView)findViewById(R.id.imageView32);
		
		listView = (RefreshListView)findViewById(R.id.Fx_Pl_LstView);
		
		Intent intent = getIntent();
		// A missing extra gives 0, which selects the type 0 title and hides the attendance bar.
		classId = intent.getIntExtra("id", 0);
		type = intent.getIntExtra("type", 0);
		option = intent.getIntExtra("opt", 0);
		
		
		// Type 0 hides the attendance bar; any other type shows it with a zeroed summary and the
		// filter icon in its off state.
		if(type == 0)
		{
			if(AppData.getP_Bgxms())
				titleText.setText("\u73ed\u7ea7\u6210\u5458");
			else
				titleText.setText("\u90e8\u95e8\u6210\u5458");
			attendanceLayout.setVisibility(View.GONE);
		}else
		{
			if(AppData.getP_Bgxms())
				titleText.setText("\u4f53\u80b2\u8bfe\u6210\u5458");
			else
				titleText.setText("\u4e34\u65f6\u7ec4\u6210\u5458");
			attendanceLayout.setVisibility(View.VISIBLE);
			attendanceInfoText.setText("\u4eca\u65e5\u5df2\u8003\u52e40\u4eba\uff0c\u8fdf\u52300\u4eba\uff0c\u672a\u6253\u8003\u52e40\u4eba");
			filterImage.setImageResource(R.drawable.t_gg_sel0);
		}
		
		// filterText and filterImage run the same toggle, so either one switches between all
		// members and the filtered view.
		filterText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(filterMode == 0)
				{
					filterMode = 1;
					filterImage.setImageResource(R.drawable.t_gg_sel1);
					showNormalMembers();
				}else
				{
					filterMode = 0;
					filterImage.setImageResource(R.drawable.t_gg_sel0);
					showAllMembers();
				}
			}
		});
		filterImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(filterMode == 0)
				{
					filterMode = 1;
					filterImage.setImageResource(R.drawable.t_gg_sel1);
					showNormalMembers();
				}else
				{
					filterMode = 0;
					filterImage.setImageResource(R.drawable.t_gg_sel0);
					showAllMembers();
				}
			}
		});
		// Opens Bj_TdGg_Lst for this group with classId and type; onActivityResult only passes its
		// result to the base class.
		notifyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("bjid", classId);
				intent.putExtra("bjfl", type);
				intent.setClass(Yd_Gx_BjXsPhLst.this,Bj_TdGg_Lst.class);
				Yd_Gx_BjXsPhLst.this.startActivityForResult(intent, 0);
			}
		});
		// Sort picker: the chosen index is stored as soon as it is tapped, so it stays even if the
		// dialog is cancelled.
		sortButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this).setTitle("\u6392\u5e8f\u65b9\u5f0f\u9009\u62e9")
						.setSingleChoiceItems(sortOptions, sortIndex, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								sortIndex = which;
							}
						})
						.setCancelable(false)
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming resets paging, shows the spinner and reloads with
								// pageMode 1, so the result arrives as a full reload in message 1.
								String content = sortOptions[sortIndex];
								pageNo = 1;
								loadMode = 1;
								loading = true;
								refreshState = 0;
								loadLayout.setVisibility(View.VISIBLE);
								Animation operatingAnim = AnimationUtils.loadAnimation(context,R.anim.rotate);
								LinearInterpolator lin = new LinearInterpolator();
								operatingAnim.setInterpolator(lin);
								loadImage.startAnimation(operatingAnim);
								loadMembers(1);
								
							}
						})
						.setNegativeButton("\u53d6\u6d88", null)
						.create();
				editDialog.show();
			}
		});
		
		setStatusBarFullTransparent();
		// On API 23 and above this call replaces the flags set just before, so the final flags are
		// a light status bar and a full-screen layout, without LAYOUT_STABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

//		初始化popupwindow
		menuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);

		
		
		// The popup is built once and reused; focus and a background drawable let it close on an
		// outside touch or the back key.
		moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());   // 设置弹出窗体的背景
		
		moreMenuGrid = (GridView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		moreMenuCancel = (TextView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		moreMenuCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				moreMenuPopup.dismiss();
			}
		});
		
		// Each tile is matched by its title text against the two menuOptions labels, and the
		// chosen action uses the row saved in selectedPosition when message 51 opened the menu.
		moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int categoryPosition,
					long arg3) {
				moreMenuPopup.dismiss();
				TextView txtTitle = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
				
				Intent intent = new Intent();
				if(txtTitle.getText().toString().equals("\u4fe1\u606f\u7f16\u8f91"))
				{
					editView=View.inflate(Yd_Gx_BjXsPhLst.this, R.layout.qy_gx_mylst_stu_mody,null);
					nameEdit	    =	(EditText)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtName); 
					numberEdit       =	(EditText)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtXh); 	
					sexText      =  (TextView)	editView.findViewById(R.id.Qy_Gx_MyLst_Stu_Mody_txtSex); 
					nameEdit.setText(displayList.get(selectedPosition).getstrUserName());
					numberEdit.setText(displayList.get(selectedPosition).getStrUserXh());
					sexText.setText(displayList.get(selectedPosition).getStrUserSex());
					sexText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							choiceDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this).setTitle("\u6027\u522b\u9009\u62e9")
									.setSingleChoiceItems(genderOptions,0, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											sexText.setText(genderOptions[which]);
											choiceDialog.dismiss();
										}
									}).create();
							choiceDialog.show();
						}
					});
					editDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this)
							.setTitle("\u4eba\u5458\u4fe1\u606f\u7f16\u8f91")
							.setView(editView)
							.setCancelable(false)
							.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (nameEdit.getText().toString().trim().equals(""))
									{
										Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									else if (numberEdit.getText().toString().trim().equals(""))
									{
										if(AppData.getP_Bgxms())
										  Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u5b66\u53f7\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										else
											Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u5de5\u53f7\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									else if(sexText.getText().toString().trim().equals(""))
									{
										Toast.makeText(Yd_Gx_BjXsPhLst.this, "\u60a8\u7684\u6027\u522b\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
										return;
									}
									
									//单引号转义，防止拼接的条件被篡改
									new Data_GgEdit("e61f0cfbc52268e3c45354af4835d9c2fbf7043874407ac358db9fc4dd540dce696b5258f655731a8ea1f80703b2c225", secretUtil.encrypt("and wdid="+String.valueOf(displayList.get(selectedPosition).getIuserId()) +" and ins3id="+String.valueOf(classId)), secretUtil.encrypt("oname='"+nameEdit.getText().toString().replace("'", "''")+"',onumber='"+numberEdit.getText().toString().replace("'", "''")+"',osex='"+sexText.getText().toString().replace("'", "''")+"'"), messageHandler, Yd_Gx_BjXsPhLst.this, 0, 0, AppData.getstrQm(), 0).start();
									// The local row is patched at once with the unescaped text, as
									// in the handler's own edit path.
									displayList.get(selectedPosition).setStrUserName(nameEdit.getText().toString());
									displayList.get(selectedPosition).setStrUserSex(sexText.getText().toString());
									displayList.get(selectedPosition).setStrUserXh(numberEdit.getText().toString());
									memberAdapter.notifyDataSetChanged();
								}
							}).setNegativeButton("\u53d6\u6d88", null).create();
					editDialog.show();
				}
				if(txtTitle.getText().toString().equals("\u8e22\u51fa"))
				{
					String message = AppData.getP_Bgxms()?"\u662f\u5426\u628a\u3010"+displayList.get(selectedPosition).getstrUserName()+"\u3011\u8e22\u51fa\u6b64\u73ed\u7ea7?":"\u662f\u5426\u628a\u3010"+displayList.get(selectedPosition).getstrUserName()+"\u3011\u8e22\u51fa\u6b64\u90e8\u95e8?";
					choiceDialog = new AlertDialog.Builder(Yd_Gx_BjXsPhLst.this)
					.setTitle("\u8be2\u95ee")
					.setMessage(message)
					.setPositiveButton("\u53d6\u6d88", null)
					.setNegativeButton("\u8e22\u51fa", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// In this path type 0 removes by getIid(), unlike message 40, which
							// uses getIuserId() and classId.
							if(type ==0)
							{
								new Data_GgDel(secretUtil.encrypt("and id="+String.valueOf(displayList.get(selectedPosition).getIid())),"e61f0cfbc52268e3c45354af4835d9c2fbf7043874407ac358db9fc4dd540dce696b5258f655731a8ea1f80703b2c225",messageHandler,0, 0, AppData.getstrQm(), 0).start();
							}else{
								new Data_GgDel(secretUtil.encrypt("and MemberOID="+String.valueOf(displayList.get(selectedPosition).getIid())),"e61f6c68e9dab5d794acb4e158c409afcc584b88a8e7b4f2d3ae4efe26ff71ce0317bfaa7bc21058b6c05f77be2d03a4",messageHandler,0, 0, AppData.getstrQm(), 0).start();
							}
							// The row is removed from displayList first and the same object from
							// allMembers, keeping both lists in step.
							allMembers.remove(displayList.remove(selectedPosition));
							memberAdapter.notifyDataSetChanged();
						}

					})
					.create();
					choiceDialog.show();
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Yd_Gx_BjXsPhLst.this.finish();
			}
		});

		// Both refresh gestures only hide the header and footer; loading is driven by the numbered
		// handler messages instead.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				listView.hideHeaderView();
				listView.hideFooterView();
			}

			@Override
			public void onLoadingMore() {
					listView.hideHeaderView();
					listView.hideFooterView();

			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obderen.pub.wxgzh");
		// From API 33 the receiver is registered as not exported, so it only gets broadcasts from
		// this app; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(notifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(notifyReceiver, filter);

		// The load starts before the spinner; message 1 or 99 later stops the spinner and hides
		// the loading layout.
		loadMembers(1);
		Animation operatingAnim = AnimationUtils.loadAnimation(context,R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		loadImage.startAnimation(operatingAnim);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * On API 21 and above the content is laid out under a transparent status bar; on API 19 and 20
	 * the status bar is only made translucent.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			//两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//改变这个 window 的状态栏颜色为透明
			window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * Only broadcasts whose "info" extra contains "bjtz" are handled; the "tznr" text is kept in
	 * notifyContent and sent with this group's type and classId.
	 */
	private final BroadcastReceiver notifyReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.obderen.pub.wxgzh"))
			{
				Bundle extras = intent.getExtras();
				// Assumes the intent has extras with an "info" string.
				if (extras.getString("info").contains("bjtz"))
				{
					notifyContent = extras.getString("tznr");
					
					Data_BjTz_Send dataBjTzSend = new Data_BjTz_Send(type, "",notifyContent, "", "", "", AppData.getP_Bgxms(), type, classId, AppData.getstrQm());
					dataBjTzSend.start();
				}
			}
		}
	};
}

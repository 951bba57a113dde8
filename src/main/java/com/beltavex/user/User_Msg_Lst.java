/*
 * Shows the signed-in user's message list with pull-to-refresh and load-more paging, and lets the
 * user open or delete a message. Every load starts a Data_SysNr worker through loadData. Its mode
 * (1 for the first load, 25 for a refresh, 26 for an append) matches the handler case that later
 * reads sysNrTask's results. All list changes, paging counters and the loading flag are updated
 * only inside mHandler. The adapter posts row taps and delete taps back to mHandler as codes 5 and
 * 6, and marks unread rows read as it draws them.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.graphics.Color;

import com.beltavex.sys.Data_SysNr;
import com.beltavex.sys.SysNr_Info;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.sys.Adp_SysMsg_Item;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class User_Msg_Lst extends Activity {
	 
	private Context context;//上下文(Activity实例)
	private TextView titleView;//标题控件
	private ImageView backButton;//返回按钮
	private String title;//标题
 
	private RefreshListView listView;//列表控件

	//提示数据
	private String[] labels;//标签数组
	private String label;
	//加载内容
	private boolean loaded = true;//是否要加载数据
	private int loadMode = 0;//加载类型
 
	//列表设置内容
	private int offset = 0;//偏移量

	/**
	 * The adapter holds this list by reference, so it is always refilled in place with clear then
	 * addAll and never replaced.
	 */
	private ArrayList<Adp_SysMsg_Item> displayList  =new ArrayList<Adp_SysMsg_Item>();//显示的数据集
	/**
	 * Holds every item fetched so far; displayList is rebuilt from it after each load so both keep
	 * the same order.
	 */
	private ArrayList<Adp_SysMsg_Item> dataList = new ArrayList<Adp_SysMsg_Item>();//数据集
	private Adpbase adapter;//适配器
	
	private Data_SysNr sysNrTask;//系统通知查询异步类

	private Adp_SysMsg_Item selectedItem;//被选中的对象
	/**
	 * Size of the last non-empty batch; a value of 20 is taken as a full page, meaning another
	 * page may exist.
	 */
	private int totalCount;//本次获取的数目
	private boolean noData;//是否已经没有数据可以加载
	private int page;//页数 
	/**
	 * Set to 1 while a load-more is in flight, so a failure in case 99 knows to step page back.
	 */
	private int state;//刷新状态 
	 
	private SecretUtil secretUtil=new SecretUtil();//加密	
	private AlertDialog deleteDialog;//删除对话框
	private int position;//删除点击的项
	/**
	 * Only a pull-down refresh (case 30) sets this to 1; every reply case except 100 sets it back
	 * to 0.
	 */
	private int loadingState;//加载状态(0:空闲,1:加载中)
	public MyApplication AppData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cl_bjinfo_lst_a);
		
		// AppData supplies the user id and the getstrQm value passed to every worker thread.
		AppData = (MyApplication) getApplication(); 		
		context = this;
		this.setStatusBarFullTransparent();
		
		// On API 23 and above this replaces the visibility flags just set by
		// setStatusBarFullTransparent, dropping LAYOUT_STABLE and asking for dark status-bar icons
		// over the transparent bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
			    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); 
			}
		
		backButton = (ImageView)findViewById(R.id.Cl_BjInfo_Lst_ImgFh); 
		titleView = (TextView)findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		titleView.setText("我的消息"); 
		 
		listView = (RefreshListView)findViewById(R.id.Cl_BjInfo_Lst_Lv);
		page = 1;

		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			 public void onClick(View v) { 
				// Result code 11 goes back to the caller both here and in onBackPressed.
				setResult(11);
				finish();
			}
		}); 
	
		listView.setOnRefreshListener(new OnRefreshListener() { 
			@Override
			public void onDownPullRefresh() { 
				Message msg = new Message();
				msg.what = 30;// 下拉刷新
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				// 判断有没有数据
				if (!noData) {
					Message msg = new Message();
					msg.what = 20;// 上拉加载
					mHandler.sendMessage(msg);
				} else {
				 
					listView.hideHeaderView();
					listView.hideFooterView();
				}

			}

		});
		page=1;
		// Mode 1 makes case 1 build the adapter once the first page arrives.
		loadData(1);
		
	}
 
	/**
	 * Runs on the main thread, so all list changes and adapter notifications happen there. Codes
	 * 1, 25 and 26 carry loaded pages, 99 and 100 report failures, 5 and 6 are row events, and 20
	 * and 30 are load requests from the list view.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			 
			// The row is marked read locally before the detail screen opens with its Iid, using
			// request code 1.
			case 5: //数据点击事件
				displayList.get(msg.arg1).setIzt(1);
				adapter.notifyDataSetChanged(); 
				Intent intent = new Intent();
				intent.putExtra("Iid",displayList.get(msg.arg1).getIid());
				intent.setClass(User_Msg_Lst.this, SysNr_Info.class);
				startActivityForResult(intent, 1);  
				
				break;
			case 6: //数据删除事件 
				 
				position=msg.arg1;
				// The positive button, labelled as cancel, only closes the dialog; the negative
				// button performs the delete.
				deleteDialog=new AlertDialog.Builder(User_Msg_Lst.this).setTitle("删除消息").setMessage("您确定要删除此条消息吗?").setPositiveButton("取消",null).setNegativeButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete request runs on its own thread with an encrypted id
						// condition. The row leaves both lists at once without waiting for that
						// result; position is the field captured when the dialog was built.
						new Data_GgDel(secretUtil.encrypt("and id="+displayList.get(position).getIid()), "bce9ba9d28f0db7e0cd5b58f78eed2bd4bf833b52ad31fa485e158df6521916c", mHandler, 0, position,AppData.getstrQm(), 0).start();
						// displayList.remove(int) returns the removed item, which is then passed
						// to dataList.remove(Object) so the same message leaves both lists.
						dataList.remove(displayList.remove(position));
						adapter.notifyDataSetChanged();
						
					}
				}).create(); 
				deleteDialog.show();
				break;
			case 20: 
				if(loadingState==0){
					//判断有没有数据
					if(!noData)
					{
						state=1;
						// The page is advanced before the request, and case 99 steps it back if
						// the load fails; for example page 2 becomes 3, and a failure returns it
						// to 2.
						page=page+1;
						loadData(26); 
					}else{
						Toast.makeText(User_Msg_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadingState=0;
					}
				}else{
					Toast.makeText(User_Msg_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				} 
				break;
			case 25: 
				
				// An empty result leaves the list and totalCount as they were, so the noData test
				// below uses the earlier count.
				if(sysNrTask.getxInfo().size()>0){
					totalCount=sysNrTask.getxInfo().size();
					dataList=sysNrTask.getxInfo();// 得到后台数据 
					displayList.clear();
					displayList.addAll(dataList);
					adapter.notifyDataSetChanged();
				}
				// A full batch of 20 means another page may exist. For example, 20 rows gives
				// noData false, while 13 rows gives noData true and later load-more requests are
				// refused.
				if(totalCount==20)
				{
					noData=false;
				}else{
					
					noData=true;
				}
				//完成刷新
				listView.hideHeaderView();
				listView.hideFooterView();
				loadingState=0;
				break;
				case 26: 
					
					// If paging was already marked exhausted, the fetched batch is dropped and
					// only the header and footer are hidden.
					if(noData){
						Toast.makeText(User_Msg_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
					}else{				
						
						if(sysNrTask.getxInfo().size()>0){
							totalCount=sysNrTask.getxInfo().size();
							// The new batch is appended after everything fetched so far, then
							// displayList is rebuilt from dataList.
							for(int i=0;i<totalCount;i++)
							{
								dataList.add(sysNrTask.getxInfo().get(i));
							}
							displayList.clear();
							displayList.addAll(dataList);
							adapter.notifyDataSetChanged();
						}
						if(totalCount==20)
						{
							noData=false;
						}else{
							noData=true;
						}
						
					}			
					
					//完成刷新
					listView.hideHeaderView();
					listView.hideFooterView();
					loadingState=0;
					state=0;
					break;
			case 30:
				if(loadingState==0){
					// A refresh always restarts from page 1 and replaces the whole list in case
					// 25; loadingState 1 blocks another refresh or load-more until a reply resets
					// it.
					page=1;
					loadingState=1;
					loaded=true;
					loadData(25);
					state=0;
					 
				} 
				else{
				
				Toast.makeText(User_Msg_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 99:				
				// Only a failed load-more rolls page back; a failed refresh leaves page at 1.
				if (state == 1 && page > 1) {
					page=page-1;
					state=0;
				}
				Toast.makeText(User_Msg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				loadingState=0;
				break;
			// Unlike case 99, this leaves loadingState and page untouched.
			case 100:		
				Toast.makeText(User_Msg_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				break;
			case 1:  
 
				displayList.clear(); 
				dataList.clear();
				// dataList now refers to the worker's own list, so later appends in case 26 add to
				// that list.
				dataList=sysNrTask.getxInfo();// 得到后台数据
				totalCount=sysNrTask.getxInfo().size();// 得到本次数目
				if(totalCount==20)
				{
					noData=false;
				}else{
					noData=true;
				}
				displayList.addAll(dataList);

				// The adapter keeps displayList and mHandler, so later cases only need to refill
				// displayList and call notifyDataSetChanged.
				adapter = new Adpbase(User_Msg_Lst.this,
						displayList,
						mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				loaded=false;
				
				listView.hideHeaderView();
				listView.hideFooterView();
				
				break;
		}
		super.handleMessage(msg);
	}

};

	@Override
	public void onBackPressed()
	{		
				setResult(11); 
				finish();
	}
	//加载方法
	private void loadData(int mode) {

		// Each call replaces sysNrTask with a new worker, and the handler reads results from the
		// last one started. The user info list in AppData must hold at least one entry.
		sysNrTask = new Data_SysNr(AppData.getP_MyInfo().get(0).getIUserId(), this, mHandler,mode,page,AppData.getstrQm());
		sysNrTask.start();
		//调用异步对象的开始方法。

	}

	/**
	 * Renders displayList rows and turns taps into messages 5 (open) and 6 (delete) on the handler
	 * passed to its constructor.
	 */
	class Adpbase extends BaseAdapter {
	private String[] texts;
	private String[] strings;
	private String label;
	private int[] images;
	private int[] colors;
	private int viewType;
 
	private Handler handler = new Handler();// 信使
	Context context;
	private ArrayList<Adp_SysMsg_Item> items;
	private ViewHolder holder;
	private ImageView imageView;
	private Adp_SysMsg_Item currentItem;// 当前消息对象
	private String[] labels;

	public Adpbase(Context context,  ArrayList<Adp_SysMsg_Item> obj, Handler handler) {
		this.context = context;
		items = obj;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		 
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		// The id is just the position, so ids shift when a row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are inflated once and then reused, with their holder kept as the tag. The
		// holder field is overwritten on every call, so it only applies to the row being bound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cl_bjinfo_lst_item, null);
			// 从 cl_bjinfo_lst_item.xml中得到具体控件的对象
			
			holder.setItemLayout((TextView) convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr));
			holder.setDateView((TextView) convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblRq));
			holder.setIconView((ImageView) convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_ImgNr));
			holder.setStatusView((ImageView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_imgRq));
			holder.setSummaryView((TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblCon));  
			holder.setItemLayout2((RelativeLayout)convertView.findViewById(R.id.relativeLayout1));
			holder.setContentView((TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblDel));
			holder.setItemLayout2((RelativeLayout)convertView.findViewById(R.id.relativeLayout1));
			 
					convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentItem = items.get(position);// 对应的消息对象
		holder.getItemLayout().setText(currentItem.getstrTitle());
		holder.getDateView().setText(currentItem.getstrRq().replace("/", "-")); 
		holder.getSummaryView().setText(currentItem.getstrNr());
		 
		//设置样式状态
		if(currentItem.getIzt()==0)
		{
			holder.getIconView().setImageResource(R.drawable.t_wzgl_xx9);	
			holder.getItemLayout().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			currentItem.setIzt(1);
			displayList.get(position).setIzt(1);
			new Data_GgEdit("bce9ba9d28f0db7e0cd5b58f78eed2bd4bf833b52ad31fa485e158df6521916c", secretUtil.encrypt("and id="+currentItem.getIid()), secretUtil.encrypt("zt=1"), mHandler, context, 0, 0,AppData.getstrQm(), 0).start();

		}
		else{
			holder.getIconView().setImageResource(R.drawable.t_wzgl_xx8);	 
			holder.getItemLayout().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			 
			
		}
			

		
		// 加载item的一行主按钮事件
		holder.getItemLayout().setTag(position);
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
					// findViewById finds v itself here because it carries that id, so this reads
					// v's own tag.
					int pos = Integer.valueOf(((TextView) v.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr)).getTag().toString()); 
					Message msg1 = new Message();
					msg1.what = 5;// 显示事件
					msg1.arg1 = pos;// 把当前事件发送过去
					handler.sendMessage(msg1);			}
		});
		
		// The whole row and the title both send code 5, so a tap anywhere on the row opens the
		// message.
		holder.getItemLayout2().setTag(position);
		holder.getItemLayout2().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
					int pos = Integer.valueOf(((RelativeLayout) v.findViewById(R.id.relativeLayout1)).getTag().toString());  
					Message msg1 = new Message(); 
					msg1.what = 5;// 显示事件
					msg1.arg1 = pos;// 把当前事件发送过去
					handler.sendMessage(msg1);				}
			});
		
		//删除按钮事件
		holder.getContentView().setTag(position);
		holder.getContentView().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
					int pos = Integer.valueOf(((TextView) v.findViewById(R.id.Cl_BjInfo_Lst_Item_lblDel)).getTag().toString());  
					Message msg1 = new Message();
					msg1.what = 6;// 删除事件
					msg1.arg1 = pos;// 把当前事件发送过去
					handler.sendMessage(msg1);			}
			});
		return convertView;
	}
}
	/**
	 * Keeps a row's child views between recycles; it is static, so it holds no reference to the
	 * activity.
	 */
	static class ViewHolder{
		private TextView itemLayout;//主按钮
		private TextView dateView;//返回日期
		private TextView labelView;
		private ImageView iconView;//图标
		private  ImageView statusView;//
		private TextView contentView;//删除按钮
		private TextView summaryView;
		private RelativeLayout itemLayout2;//整行布局
		public RelativeLayout getItemLayout2() {
			return itemLayout2;
		}
		public void setItemLayout2(RelativeLayout itemLayout2) {
			this.itemLayout2 = itemLayout2;
		}
		public void setStatusView(ImageView statusView) {
			this.statusView = statusView;
		}
		public ImageView getIconView() {
			return iconView;
		}
		public void setIconView(ImageView iconView) {
			this.iconView = iconView;
		}
		public TextView getContentView() {
			return contentView;
		}
		public void setContentView(TextView contentView) {
			this.contentView = contentView;
		}
		public TextView getSummaryView() {
			return summaryView;
		}
		public void setSummaryView(TextView summaryView) {
			this.summaryView = summaryView;
		}
		public TextView getDateView() {
			return dateView;
		}
		public void setDateView(TextView dateView) {
			this.dateView = dateView;
		}
		public TextView getItemLayout() {
			return itemLayout;
		}
		public void setItemLayout(TextView itemLayout) {
			this.itemLayout = itemLayout;
		}
	}
	/**
	 * On API 21 and above, content is laid out under a fully transparent status bar. On API 19 and
	 * 20 it falls back to the translucent status flag, and older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows a pull-to-refresh list of notices that a Data_YdNote background task fetches page by page.
 * onCreate wires up the list gestures and starts the first load, and every request and result then
 * passes through mHandler as a message code. Codes 1, 25 and 26 take the results of a first load,
 * a reload and a next page, matching the codes given to loadNotes; 20 and 30 come from the
 * load-more and pull-down gestures, 5 from a row tap, and 99 and 100 from failures. loadState is 1
 * while a request runs and blocks new ones. A page of exactly 20 rows means another may follow.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.belvotia.gxpb.Item_YdGg;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.Data_YdNote;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_NrView;

import java.util.ArrayList;

public class User_Msg_GgLst extends Activity{
	private ImageView backButton;
	private TextView titleView;
	private RefreshListView listView;
	private boolean refreshing = true;
	public MyApplication AppData;
	/**
	 * The adapter holds this same list object, so the handler clears and refills it in place and
	 * never replaces it.
	 */
	private ArrayList<Item_YdGg> items = new ArrayList<Item_YdGg>(); // 最新数据
	/**
	 * Rows collected so far: it becomes the task's list on a first load or reload, and each next
	 * page is appended to it before items is copied from it.
	 */
	private ArrayList<Item_YdGg> newItems = new ArrayList<Item_YdGg>(); //最新新增数据
	private Adpbase adapter;
	private Item_YdGg currentItem;
	private Context context;
	/**
	 * Page number sent to the task; it starts at 1, rises by one per load-more and drops back
	 * after a failed load-more.
	 */
	private int page;
	private int reserved;
	private String text;
	private int loadCount = 0;
	private int offset = 0;
	/**
	 * 1 when the latest request is a load-more and 0 after a pull-down; case 99 reads it to decide
	 * whether to step page back.
	 */
	private int pending;
	/**
	 * 1 while a request is in flight and 0 when idle; cases 20 and 30 start a request only at 0.
	 */
	private int loadState;
	/**
	 * Set when the last page had a count other than 20; for example, 20 rows keep it false and 13
	 * rows set it true.
	 */
	private boolean noMoreData;
	/**
	 * Row count of the last non-empty result, compared against the page size of 20.
	 */
	private int pageSize;
	private AlertDialog dialog;
	private String[] names;
	private String subject;
	/**
	 * The most recently started task; the result cases read its rows through getArrGg().
	 */
	private Data_YdNote noteTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cl_bjinfo_lst_a);
		AppData = (MyApplication)this.getApplication();
		
		context = this;
		//透明底部和顶部操作条
		setStatusBarFullTransparent();
		//设置沉浸式状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23+ this replaces the flags set just above, dropping LAYOUT_STABLE and asking
			// for dark status-bar icons over the transparent bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		backButton = (ImageView)findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		titleView = (TextView)findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		titleView.setText("通知公告");
		listView = (RefreshListView)findViewById(R.id.Cl_BjInfo_Lst_Lv);
		page = 1;
		
		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller receives result code 11 from both this button and the back key.
				setResult(11);
				finish(); //关闭activity
			}
		});

		// 下拉或者加载更多
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				// A pull-down is routed through the handler as code 30 so that the busy check
				// there applies.
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onLoadingMore() {
				// When the last page was short, the loading views are hidden here and code 20 is
				// not posted.
				if (!noMoreData) {
					Message msg = new Message();
					msg.what = 20;
					mHandler.sendMessage(msg);
				} else {
					listView.hideHeaderView();
					listView.hideFooterView();
				}
			}
		});
		page = 1;
		// Marks a load as running, so gestures during the first fetch only show the wait message.
		loadState = 1;
		loadNotes(1);
	}

	//启动数据查询线程
	private void loadNotes(int intTask) {
		// Each call builds a new task for the current page, passing mHandler and the result code
		// the matching handler case expects; it reads the first entry of the user info list, so
		// that list must not be empty.
		noteTask = new Data_YdNote(AppData.getP_MyInfo().get(0).getIGxId(),0,page,mHandler,intTask,AppData.getstrQm());
		noteTask.start();
	}
	
	@Override
	public void onBackPressed() {
		setResult(11);
		finish(); //关闭activity
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//透明化任务栏底部和顶部条
	protected void setStatusBarFullTransparent() {
		// On API 21+ the content is laid out behind a status bar drawn transparent; on API 19 and
		// 20 only the translucent flag is available.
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
	
	/**
	 * Adapter over the activity's items list; a row tap sends code 5 with the row position to the
	 * handler passed in, and the activity opens that notice.
	 */
	class Adpbase extends BaseAdapter {
		Context context;
		private ArrayList<Item_YdGg> items = new ArrayList<Item_YdGg>();
		private Item_YdGg current;
		private Handler handler = new Handler();
		private int[] ids;
		private int unusedInt;
		private VH holder;
		private String label;
		private String[] labels;
		private int[] colors;
		private ImageView imageView;
		private String[] texts;
		private String[] keys;
		
        public Adpbase(Context context, ArrayList<Item_YdGg> i, Handler h) {
            super();
            this.context = context;
            // Keeps the caller's list itself, so changes made there show after
            // notifyDataSetChanged.
            items = i;
            // Replaces the default handler so that taps reach the activity's mHandler.
            handler = h;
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
			return position;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row already carries its VH as its tag, so views are looked up only when a
			// row is first inflated.
			if(convertView == null){
				holder = new VH();
				convertView = LayoutInflater.from(context).inflate(R.layout.cl_bjinfo_lst_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr); //标题
	 			holder.dateView = (TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblRq); //日期
				holder.iconView = (ImageView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_ImgNr); //通知公告图标
				holder.arrowView = (ImageView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_imgRq); //列表箭头
				holder.bodyView = (TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblCon); //正文内容		
				holder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
				holder.deleteView = (TextView)convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_lblDel);
				holder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1); //布局整体			
				convertView.setTag(holder);
			}else{
				holder = (VH) convertView.getTag();
			}
			// Every bound field is set again on each call because a recycled row still shows the
			// previous row's values.
			current = items.get(position);
			holder.deleteView.setVisibility(View.GONE);
			holder.titleView.setText(current.getstrTitle()); //标题
			String strRq = current.getStrRq();
			// Each slash in the date text becomes a dash, for example a/b becomes a-b.
			strRq = strRq.replace("/", "-");
			holder.dateView.setText(strRq); //日期
			holder.bodyView.setText(current.getstrNr()); //正文
			holder.iconView.setImageResource(R.drawable.t_yd_gbmsg); //公共图标
			Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
			holder.titleView.setTypeface(typeFace);
			//点击标题内容
			holder.titleView.setTag(position);
			holder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// findViewById on the clicked view returns that view itself because its id
					// matches, so the tag read here is the one set at bind time.
					TextView tv = (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr);
					int position = Integer.valueOf(tv.getTag().toString());
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = position;
					handler.sendMessage(msg);	
				}
			});
			//点击布局region区域内容
			holder.rowLayout.setTag(position);
			holder.rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RelativeLayout tv = (RelativeLayout)v.findViewById(R.id.relativeLayout1);
					int position = Integer.valueOf(tv.getTag().toString());
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = position;
					handler.sendMessage(msg);		
				}
			});
			return convertView;
		}
	}

	/**
	 * Per-row view lookups, cached on each row's tag by getView.
	 */
	static class VH{
		private TextView contentView;
		private TextView bodyView;		
		private RelativeLayout rowLayout;
		private TextView deleteView;
		private ImageView iconView;
		private ImageView arrowView;
		private TextView titleView; //标题
		private TextView dateView;
	}
	
	/**
	 * Created on the UI thread, so every case runs on the main looper and may update the list
	 * views directly.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case 1: //加载初始数据
				items.clear();
				newItems.clear();
				// newItems now refers to the task's own list, and later load-more results are
				// appended to it.
				newItems = noteTask.getArrGg();
				pageSize = noteTask.getArrGg().size(); //数据集合
				// Exactly 20 rows means another page may exist; 0 to 19 rows end paging.
				if(pageSize == 20){ //20
					noMoreData = false;
				}else{
					noMoreData = true;
				}
				//调入对象列表
				items.addAll(newItems);
				// A new adapter is built on each first load, and once it exists, code 30 asks for
				// a reload (25) instead of a first load.
				adapter = new Adpbase(User_Msg_GgLst.this, items, mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				refreshing = false;
				//加载完毕
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 5: //点击每项公告信息
				Intent intent = new Intent();
				// arg1 is the row position from the adapter; the full body text goes to the detail
				// screen under the key nr.
				String strNR = items.get(msg.arg1).getstrNr();
				intent.putExtra("nr", strNR);
				intent.setClass(User_Msg_GgLst.this, Gg_NrView.class);
				startActivityForResult(intent, 1);	
				break;
			case 20: //加载更多
				
				// A new page is requested only while no load is running and the last page was
				// full; before a first load has shown the list, there is no next page.
				if(loadState == 0){
					if(noMoreData || adapter == null){
						Toast.makeText(User_Msg_GgLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();	
						loadState = 0;
					}else{
						pending = 1;				
						page = page + 1;
						loadState = 1;
						loadNotes(26);
					}					
				}else{
					Toast.makeText(User_Msg_GgLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();	
				}
				break;
			case 25: //重新加载
				// An empty reload leaves the current rows and the previous pageSize in place, so
				// noMoreData then follows the earlier page.
				if(noteTask.getArrGg().size() > 0){
					pageSize = noteTask.getArrGg().size();
					newItems = noteTask.getArrGg();
					items.clear();
					items.addAll(newItems);		
					adapter.notifyDataSetChanged();		
				}		
				if(pageSize == 20){ //20
					noMoreData = false;
				}else{
					noMoreData = true;
				}	
				listView.hideHeaderView();
				listView.hideFooterView();	
				loadState = 0;
				break;
			case 26: //加载更多
				if(noMoreData){
					Toast.makeText(User_Msg_GgLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}else{
					// Example: page 1 gave 20 rows and page 2 gives 7, so newItems grows to 27,
					// items is rebuilt with all 27, and pageSize 7 sets noMoreData.
					if(noteTask.getArrGg().size() > 0){
						pageSize = noteTask.getArrGg().size();
						//加入集合
						for(int i=0;i<pageSize;i++){
							newItems.add(noteTask.getArrGg().get(i));
						}
						items.clear();
						items.addAll(newItems);
						adapter.notifyDataSetChanged(); //加载更新后的对象列表
						
					}
					if(pageSize == 20){
						noMoreData = false;
					}else{
						noMoreData = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 30: //点击加载刷新按钮
				// A pull-down restarts from page 1, as a first load while no adapter exists yet.
				// loadState stays 1 until case 1, 25 or 99 resets it, which blocks overlapping reloads.
				if(loadState == 0){
					page = 1;
					loadState = 1;
					refreshing = true;
					loadNotes(adapter == null ? 1 : 25);
					pending = 0;
				}else{
					Toast.makeText(User_Msg_GgLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
				
			// Network failures hide the header and footer and clear loadState. The rows are left as
			// they are; a failed load-more steps the page number back.
			case 99: //网络异常或没有网络
				// The page > 1 check keeps page from dropping below 1; for example, a failed
				// request for page 3 returns page to 2.
				if (pending == 1 && page > 1) {
					page = page - 1;
				}
				Toast.makeText(User_Msg_GgLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 100: //错误信息
				Toast.makeText(User_Msg_GgLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				break;
		 
			}
			super.handleMessage(msg);
		}
	};
}

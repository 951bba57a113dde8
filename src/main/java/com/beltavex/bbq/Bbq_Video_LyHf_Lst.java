/*
 * Shows one video comment passed in through the intent, above a paged, pull-to-refresh list of its
 * replies. Every request goes through loadData, which starts a Data_GetLyHf_Video thread that
 * answers mHandler with the message code it was given. Code 1 builds the adapter, 25 replaces the
 * list on refresh, 26 appends the next page, and 99 or 100 report a failure. The list listener
 * posts 20 (load more) and 30 (refresh) to the same handler, and the adapter is handed it too, so
 * list and counter changes run on the handler's thread. The reply count in v6item follows adds and
 * deletes and is returned to the caller on back.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_BbQ_Ly;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Bbq_Video_LyHf_Lst extends Activity {
	private RefreshListView v6lv;
	private ImageView Fx_Pj_Lst_View_ImgFh,v6img;
	private TextView Fx_Pj_Lst_View_lblPj,Fx_Pj_Lst_View_lblTitle,v6name,v6lbl1,v6sl,v6lbl2;
	private Item_BbQ_Ly v6item;
	private String v6xgs,strXx;

	/**
	 * Starts at 1, set in onCreate. Load-more adds one to it, and a failed load-more takes it
	 * back.
	 */
	private int v6page=0;  //分页页码
	private boolean bFpl=true;  //是否首次加载数据
	private int v6ly=0;    //评论id
	private Data_GetLyHf_Video v6req; //数据类
	/**
	 * loadState 0 means idle. Refresh sets it to 1, so further refresh or load-more requests get a
	 * wait toast until a result message resets it to 0. loadMode 1 marks a load-more, so that
	 * failure code 100 knows to undo the page increment.
	 */
	private int loadState,loadMode=0; //加载状态
	/**
	 * Set when the last page returned held other than 30 rows; 30 rows is treated as a full page.
	 */
	private boolean noDatas=false; //数据加载完成了
	private int v6count=0;
	private int choiceIndex = 0; //选中的留言索引
	private AlertDialog alertDialog; //删除留言dialog
	private int ocount=0;
	private Adp_Bbq_HfLy adp3;
	/**
	 * p_list is the list bound to the adapter. p_listnew collects the loaded pages and is copied
	 * into p_list after each change.
	 */
	private ArrayList<Item_BbQ_Ly> p_list=new ArrayList<Item_BbQ_Ly>(); //留言数据
	private ArrayList<Item_BbQ_Ly> p_listnew=new ArrayList<Item_BbQ_Ly>(); //新来的留言
	private Context context;
	public MyApplication AppData;
	private int id2;
	/**
	 * On Lollipop and later the layout is drawn under a transparent status bar. On KitKat only a
	 * translucent status bar is requested.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置系统UI元素样式,输入参数为FLAG组合，或者同时设置FLAG_FULLSCREEN、INVISIBLE等属性
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pj_lst_view);//进入此Activity时的界面
		AppData = (MyApplication) this.getApplication();
		this.context = this;
		setStatusBarFullTransparent();
		// On M and later this replaces the flags set just above: LAYOUT_STABLE is dropped and the
		// light status bar flag is added, so status icons are drawn dark.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);    //全屏布局,浅色状态栏
		}
		Intent intent = getIntent();
		// The "item" extra is required, because v6item is dereferenced on the next line.
		v6item = (Item_BbQ_Ly)intent.getSerializableExtra("item");
		v6ly=v6item.getIxxid();

		//获取界面空间
		Fx_Pj_Lst_View_ImgFh=findViewById(R.id.Fx_Pj_Lst_View_ImgFh);
		Fx_Pj_Lst_View_lblPj= findViewById(R.id.Fx_Pj_Lst_View_lblPj);
		Fx_Pj_Lst_View_lblTitle= findViewById(R.id.Fx_Pj_Lst_View_lblTitle);
		Fx_Pj_Lst_View_lblTitle.setText("用户评论回复");
		v6lv=findViewById(R.id.Fx_Pj_Lst_View_LvHf);
		v6name=findViewById(R.id.Fx_Pj_Lst_View_lblPjR);
		v6name.setText(v6item.getstrUserName());
		v6lbl1=findViewById(R.id.Fx_Pj_Lst_View_lblPjSj);
		v6lbl1.setText(v6item.getstrLySj()+"  "+v6item.getstrLyCs());
		v6sl=findViewById(R.id.Fx_Pj_Lst_View_lblHfSl);
		v6sl.setText("共"+String.valueOf(v6item.getIhfsl())+"条回复");
		v6lbl2=findViewById(R.id.Fx_Pj_Lst_View_lblPjNr);
		v6lbl2.setText(v6item.getstrLyNr());
		v6img=findViewById(R.id.Fx_Pj_Lst_View_ImgTx);
		//加载图片
		if(v6item.getstrTx().equals("")) {
			v6img.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			//初始化头像
			String turl = "http://media.example:8803/"+ v6item.getstrTx();
			loadAvatar(turl,v6img);
		}
		v6page=1;

		Fx_Pj_Lst_View_ImgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("hfsl",v6item.getIhfsl());
				// Result code 105 carries the current reply count back, so the caller can update
				// its own display.
				setResult(105, intent);
				finish();
			}
		});
		Fx_Pj_Lst_View_lblPj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				////////进入添加评论页面
				Intent intent=new Intent();
				intent.putExtra("id",v6item.getIxxid());
				intent.putExtra("lyid",v6item.getIid());
				intent.setClass(Bbq_Video_LyHf_Lst.this, Bbq_Video_LyHf_Add.class);
				// Request code 1. onActivityResult checks only for result code 101, which marks a
				// reply as added.
				startActivityForResult(intent,1);
			}

		});
		/*
		 * 设置下拉刷新的监听;
		 * 在view对象中
		 */
		v6lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				//请求数据,刷新界面
				Message msgs = new Message();
				msgs.what = 30;
				mHandler.sendMessage(msgs);
			}

			@Override
			public void onLoadingMore() {
				//加载更多,没有数据时由消息处理提示
				Message msgs = new Message();
				msgs.what = 20;
				mHandler.sendMessage(msgs);
			}
		});
		v6page=1;
		// Message code 1 makes the handler create and bind the adapter.
		loadData(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
		//requestCode为请求的标识码，resultCode为响应标识码。
		if(resultCode == 101){
			// A reply was added, so the count goes up by one. Page 1 is then reloaded with code 1,
			// which rebuilds the adapter so the new reply appears.
			v6item.setIhfsl(v6item.getIhfsl()+1);
			v6sl.setText("共"+String.valueOf(v6item.getIhfsl())+"条回复");
			v6page = 1;
			bFpl = true;
			loadData(1);
		}
    }
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
				case 30:
					//下拉刷新
					if (loadState == 0) {
						v6page = 1;
						//请求数据
						loadState = 1;
						bFpl = true;
						loadData(25);
						loadMode = 0;
					} else {
						Toast.makeText(Bbq_Video_LyHf_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					}
					break;
				case 20:
					//加载更多数据
					if (loadState == 0) {
						// When the last page was short, nothing is requested; only the header and
						// footer are hidden.
						if (noDatas) {
							Toast.makeText(Bbq_Video_LyHf_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
							v6lv.hideHeaderView();
							v6lv.hideFooterView();
							loadState=0;
						} else {
							loadMode=1;
							// For example, page 2 becomes 3. If that request fails, case 100 sets
							// it back to 2.
							v6page = v6page+1; //页码加一
							loadData(26);
						}

					} else {
						Toast.makeText(Bbq_Video_LyHf_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						v6lv.hideHeaderView();
						v6lv.hideFooterView();
					}
					break;
				case 25:
					//获取列表数据完毕数据
					if(v6req.getLyInfo().size()>0){
						int ncount=v6req.getLyInfo().size();
						v6count=ncount;
						p_listnew=v6req.getLyInfo();
						p_list.clear();
						p_list.addAll(p_listnew);
						adp3.notifyDataSetChanged();
					}
					if(v6count==30){
						noDatas=false;
					}else{
						noDatas=true;
					}
					v6lv.hideHeaderView();
					v6lv.hideFooterView();
					loadState=0;
					break;
				case 26:
					//获取之后新加载的数据完毕
					if(noDatas){
						Toast.makeText(Bbq_Video_LyHf_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
					}else{
						if(v6req.getLyInfo().size()>0) {
							int ncount = v6req.getLyInfo().size();
							v6count = ncount;
							// New rows go onto p_listnew, which is then copied whole into p_list.
							// For example, 30 existing rows plus a 12-row page give 42 rows, and
							// noDatas becomes true.
							for (int i = 0; i < ncount; i++) {
								p_listnew.add(v6req.getLyInfo().get(i));
							}
							p_list.clear();
							p_list.addAll(p_listnew);
							adp3.notifyDataSetChanged();
						}
						if(v6count==30){
							noDatas=false;
						}else{
							noDatas=true;
						}
					}
					v6lv.hideHeaderView();
					v6lv.hideFooterView();
					loadState=0;
					break;

				case 100:
					//获取数据失败
					if (loadMode == 1 && v6page > 1) {
						v6page = v6page - 1;
					}
					Toast.makeText(Bbq_Video_LyHf_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					v6lv.hideHeaderView();
					v6lv.hideFooterView();
					loadState=0;
					break;
				case 1: {
					p_list.clear();
					p_listnew.clear();
					p_listnew=v6req.getLyInfo();
					v6count=v6req.getLyInfo().size();

					if (v6count == 30) {
						noDatas = false;
					} else {
						noDatas = true;
					}
					p_list.addAll(p_listnew);

					// The adapter receives the current user id, taken from the first entry of
					// getP_MyInfo, together with this handler.
					adp3=new Adp_Bbq_HfLy((int)(AppData.getP_MyInfo().get(0).getIUserId()),p_list,Bbq_Video_LyHf_Lst.this,mHandler);
					adp3.notifyDataSetChanged();
					v6lv.setAdapter(adp3);
					bFpl=false;
					v6lv.hideFooterView();
					v6lv.hideHeaderView();

					break;
				}
				case 99:
					//获取数据失败
					Toast.makeText(Bbq_Video_LyHf_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					break;

				case 46:
					// arg1 is the index of the reply in p_list. In the dialog, the positive button
					// only cancels and the negative button deletes.
					choiceIndex = msg.arg1;
					alertDialog = new AlertDialog.Builder(context)
							.setTitle("询问")
							.setMessage("您确认要删除此条评论吗？")
							.setPositiveButton("取消", null)
							.setNegativeButton("现在删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//删除选中的回复
									SecretUtil xszf=new SecretUtil();
									// The delete condition is built from the reply id and
									// encrypted before being passed to Data_GgDel. The row is
									// removed locally right away, without waiting for the server's
									// answer.
									String lyh="and id="+String.valueOf(p_list.get(choiceIndex).getIid());
									Data_GgDel v6req1=new Data_GgDel(xszf.encrypt(lyh),"225a4c54e05c8e00ed3794cbd35239e6e2e7eb44f9a88ab44adb68c80e76205b",mHandler,0,0,AppData.getstrQm(),0);
									v6req1.start();
									// remove(int) returns the removed reply, so the same object is
									// then dropped from p_listnew and the two lists stay aligned.
									p_listnew.remove(p_list.remove(choiceIndex));
									adp3.notifyDataSetChanged();
									// The displayed count is never decremented below zero.
									if(v6item.getIhfsl()>0){
										v6item.setIhfsl(v6item.getIhfsl()-1);
										v6sl.setText("共"+String.valueOf(v6item.getIhfsl())+"条回复");
									}
								}
							})
							.create();
					alertDialog.show();
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 获取数据
	 */
	private void loadData(int iload) {
		// Each call replaces v6req, so the result cases always read the most recent request. The
		// request uses the comment id, the current page and the signature held in AppData.
		v6req = new Data_GetLyHf_Video(v6item.getIid(),v6page, this.mHandler,iload,AppData.getstrQm());
		v6req.start();
	}
	private void loadAvatar(String turl, ImageView timg){
		// Shows the default avatar while loading and on failure, and caches in memory and on disk.
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)   //下载图片时显示的图片
				.showImageOnFail(R.drawable.t_myinfo_tx_mr)      //下载失败时显示的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(turl,timg,options);
	}
}

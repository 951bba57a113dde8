/*
 * Shows a paged, filterable list of video items for the category passed in the launching intent.
 * onCreate fetches the category menu first, and its reply (code 40) triggers the first page load.
 * Every background task reports back through mHandler, keyed by message code, so all list state is
 * read and changed on the main thread. infoTask is the single shared loader whose result each
 * handler case reads. Ipage, I_load, B_Load and isPos coordinate refresh, append and reload
 * requests. Taps on list rows, such as playing, liking or following, also arrive as handler
 * messages, and the handler updates the row locally before or while starting the matching server
 * task.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_MainMenu;
import com.beltavex.shop.Adp_Search;
import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_SpKt;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.HorizontalListView;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Fx_Lst_Main_Video extends Activity{

	/**
	 * True when the last page returned fewer than 20 rows, which means no further page is
	 * requested; false while more pages may exist.
	 */
	public boolean B_Load;
	/**
	 * Set to 1 while a page load started by refresh or pull-up is outstanding. The handler cases
	 * reset it to 0 on completion or failure, and requests are rejected while it is 1.
	 */
	public int I_load;
	private ImageView coverImage;
	private int selectedPos;
	private Context context;
	private int itemCount;
	private TextView titleLabel;
	private TextView cityLabel;
	private ImageView headerIcon;
	private TextView searchLabel;
	private ImageView backButton;
	private ImageView clearSearchButton;
	private RefreshListView listView;
	private HorizontalListView menuList;
	private AlertDialog dialog;
	private RelativeLayout container;
	public int I_Ms;
	private Adp_MainMenu menuAdapter;
	/**
	 * When true, the next code-1 reply replaces the whole list and creates a new adapter instead
	 * of only updating the page flags.
	 */
	public boolean isPos;
	private Adp_Search searchAdapter;
	private MyApplication app;
	private Data_GgInfo_Video infoTask;
	private Adp_BbqFx_Vedio videoAdapter;
	private Item_BbQ_FxLx typeItem;
	private Data_GetBbqFxMxType menuTask;
	/**
	 * Pages already fetched are accumulated here, while items is the list the adapter actually
	 * shows and is rebuilt from this one after each append.
	 */
	private int loadCount = 0;
	/**
	 * One-based page number sent with each request; a value of 1 means the first page.
	 */
	public int Ipage = 0;
	public int Isearch = 0;
	private String searchText = "";
	/**
	 * An empty value means no type filter. The menu entry "全部" is translated to an empty value
	 * before loading.
	 */
	private String filterType = "全部";
	private ArrayList<String> tagList = new ArrayList<String>();
	private ArrayList<Item_ShFlMenu> menuItems = new ArrayList<Item_ShFlMenu>();
	private ArrayList<Item_SpKt> items = new ArrayList<Item_SpKt>();
	private ArrayList<Item_SpKt> loadedItems = new ArrayList<Item_SpKt>();
	private Item_SpKt currentItem;
	private String category = "美食";
	private int pendingCode = 0;
	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Starts a new background load using the user id from the first P_MyInfo entry plus the
	 * current filter, search text and page. The task replies to mHandler with the given what code,
	 * and the handler then reads infoTask for the rows.
	 */
	private void startLoad(int what)
	{
		infoTask = new Data_GgInfo_Video((int) app.getP_MyInfo().get(0).getIUserId(), filterType, searchText, Ipage, mHandler, what,app.getstrQm());
		infoTask.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 111 is the value passed as the "ifh" extra to Gg_Search. Receiving it applies the
		// returned search text and reloads from page 1, replacing the list.
		if(resultCode == 111)
		{
			searchText = data.getStringExtra("search");
			searchLabel.setText(searchText);
			clearSearchButton.setVisibility(View.VISIBLE);
			isPos = true;
			Ipage = 1;
			startLoad(1);
		}

		// Code 105 marks the row last opened through selectedPos and then requests page 1 again.
		// Because isPos is not set here, the code-1 reply only refreshes the paging flags and
		// hides the header and footer.
		if(resultCode == 105)
		{
			items.get(selectedPos).setIisgm(1);
			videoAdapter.notifyDataSetChanged();
			startLoad(1);
		}
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what )//命令
			{
			  case 1://第一页数据
				 if(isPos)
				 {
					 items.clear();
					 itemCount = infoTask.getArrInfo().size();
					 loadedItems = infoTask.getArrInfo();
					 items.addAll(loadedItems);
					 videoAdapter = new Adp_BbqFx_Vedio(items,Fx_Lst_Main_Video.this, mHandler);
					 listView.setAdapter(videoAdapter);
					 videoAdapter.notifyDataSetChanged();
					 isPos = false;
				 }
				 // Page size is treated as 20. For example, a page of 20 rows leaves B_Load false
				 // so pull-up may fetch the next page, while a page of 7 rows sets B_Load true and
				 // stops further loads.
				 if(itemCount == 20)
					 B_Load = false;
				 else
					 B_Load = true;

				 listView.hideHeaderView();
				 listView.hideFooterView();

				 I_load = 0;
				 break;

			  case 12: //上拉加载更多
				  // Code 12 requests the next page only when no load is in flight and more data
				  // may exist. The reply arrives as code 13.
				  if(I_load == 0)
				  {
					  if(!B_Load)
					  {
						  Ipage += 1;
						  I_load = 1;
						  startLoad(13);
					  }
				  }
				  break;


			  case 13: //追加数据
				  // Appends only if this reply belongs to a load started while I_load was 1.
				  // Otherwise the reply is ignored, and I_load is still cleared below.
				  if(I_load == 1)
				  {
					  if(infoTask.getArrInfo().size()>0)
					  {
						 itemCount = infoTask.getArrInfo().size();
						 for(int i = 0; i < itemCount; i ++)
							 loadedItems.add(infoTask.getArrInfo().get(i));

						 items.clear();
						 items.addAll(loadedItems);
						 videoAdapter.notifyDataSetChanged();
					  }

					  if(itemCount == 20)
						  B_Load = false;
					  else
						  B_Load = true;
				  }

				  I_load = 0;
				  break;

			  case 25:
				  // Replaces the list with the latest result rather than appending. An empty
				  // result keeps the old rows and itemCount.
				  if(infoTask.getArrInfo().size()>0)
				  {
					 itemCount = infoTask.getArrInfo().size();
					 loadedItems = infoTask.getArrInfo();
					 items.clear();
					 items.addAll(loadedItems);
					 videoAdapter.notifyDataSetChanged();
				  }

				  if(itemCount == 20)
					  B_Load = false;
				  else
					  B_Load = true;

				  I_load = 0;
				  break;


			  case 26://追加加载数据
				  // B_Load was set by the previous page, so a true value here shows a message and
				  // appends nothing.
				  if(B_Load)//已经没数据可以追加了
					  Toast.makeText(Fx_Lst_Main_Video.this, "已经没有数据可以加载!",Toast.LENGTH_LONG).show();
				  else
				  {
					  if(infoTask.getArrInfo().size()>0)
					  {
						 itemCount = infoTask.getArrInfo().size();
						 for(int i = 0; i < itemCount; i ++)
							 loadedItems.add(infoTask.getArrInfo().get(i));

						 items.clear();
						 items.addAll(loadedItems);
						 videoAdapter.notifyDataSetChanged();
					  }

					  if(itemCount == 20)
						  B_Load = false;
					  else
						  B_Load = true;
				  }

				  // Runs for both branches, so the pull-up footer always closes once this reply is
				  // handled.
				  listView.hideFooterView();
				  I_load = 0;
				  break;


			  case 20://加载下一页
				  if(I_load == 0)
				  {
					  if(!B_Load)
					  {
						  // Pull-up path: advance the page and ask for an append reply (26).
						  // B_Load true instead shows a message.
						  I_Ms = 1;
						  Ipage += 1;
						  startLoad(26);
					  }
					  else
					  {
						  Toast.makeText(Fx_Lst_Main_Video.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						  I_load = 0;
					  }
				  }
				  else
					  Toast.makeText(Fx_Lst_Main_Video.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				  break;


			  case 30://加载第一页
				  if(I_load == 0)
				  {
					  // Pull-down refresh restarts at page 1 with isPos set, so the code-1 reply
					  // rebuilds the list. I_load stays 1 until that reply clears it, which blocks
					  // overlapping refreshes.
					  Ipage = 1;
					  I_load = 1;
					  isPos = true;
					  startLoad(1);
					  I_Ms = 0;
				  }
				  else
					  Toast.makeText(Fx_Lst_Main_Video.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				  break;


			  case 40://菜单加载
				  // Two fixed entries are inserted ahead of the server menu: index 0 "全部", created
				  // selected, and index 1 "专题". The initial load then runs unfiltered from page 1.
				  menuItems = menuTask.getxMenu();
				  menuItems.add(0, new Item_ShFlMenu("全部", 1, 0, 0, 0));
				  menuItems.add(1, new Item_ShFlMenu("专题", 0, 0, 0, 0));
				  menuAdapter = new Adp_MainMenu(menuItems, 0,Fx_Lst_Main_Video.this, mHandler);
				  menuList.setAdapter(menuAdapter);
				  menuAdapter.notifyDataSetChanged();

				  filterType = "";

				  Ipage = 1;
				  isPos = true;
				  startLoad(1);
				  break;


			  case 41://菜单点击
    		   	  // Clears every selection before marking the tapped index from arg1, so exactly
    		   	  // one entry shows as selected.
    		   	  for(int i = 0; i < menuItems.size(); i ++)
    			  	menuItems.get(i).setIsel(0);

    			  menuItems.get(msg.arg1).setIsel(1);
    			  menuAdapter.notifyDataSetChanged();
    			  filterType = menuItems.get(msg.arg1).getstrType();

    			  // This path matches "专题" with contains, while the list click listener uses
    			  // equals. The topic entry opens a separate screen instead of filtering this
    			  // list.
    			  if(filterType.contains("专题"))
    			  {
    				    Intent intent = new Intent();
    				    intent.setClass(Fx_Lst_Main_Video.this, Fx_Lst_Main_Video_Zt.class);
    				    intent.putExtra("item", typeItem);
    				    startActivityForResult(intent, 0);
    			  }
    		   	  else
    		   	  {
    			      if(filterType.equals("全部"))
    				     filterType = "";

    			      Ipage = 1;
    				  isPos = true;
    				  startLoad(1);
    		   	  }

    			  break;


			  case 110: //视频
				  // selectedPos is remembered so a later result code 105 can update the same row.
				  // The play count is bumped locally right after launching the player.
				  selectedPos = msg.arg1;
				  Intent intent = new Intent();
				  intent.putExtra("item", items.get(selectedPos));
	      		  intent.putExtra("ismy", 0);
	      		  intent.putExtra("isviewmygm", 0);
	      		  intent.setClass(Fx_Lst_Main_Video.this, Fx_Lst_VideoView.class);
	      		  startActivityForResult(intent, 0);

	      		  items.get(selectedPos).setIbfcs(items.get(selectedPos).getIbfcs() + 1);
	      		  videoAdapter.notifyDataSetChanged();
				  break;


			  case 116: //给人赞
				  // arg2 carries the row position and arg1 the item id used in the update
				  // condition. The like is sent only when the row is not already marked, so a
				  // second tap does nothing.
				  int pos = msg.arg2;

				  if(items.get(pos).getIisbg() == 0)
				  {
					  items.get(pos).setIisbg(1);
					  videoAdapter.notifyDataSetChanged();

           		   	  // The condition and the update expression are both passed through
           		   	  // SecretUtil.encrypt before being handed to Data_GgEdit.
           		   	  Data_GgEdit ggEdit = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
           		   			                               secretUtil.encrypt("and id=" + String.valueOf(msg.arg1)),
           		   			                               secretUtil.encrypt("bgCs=bgCs+1"),
           		   			                               mHandler, context, 0, 0,app.getstrQm(),0);
           		   	  ggEdit.start();
				  }
				  break;


			  case 112://加关注/取消关注
				  selectedPos = msg.arg1;

				  // Toggles follow state. When not following, the row is marked first and an
				  // insert is sent with comma-joined values; when following, a delete is sent with
				  // an encrypted condition and the mark is then cleared.
				  if(items.get(selectedPos).getIisgz() == 0)
				  {
           		  	 items.get(selectedPos).setIisgz(1);

           		  	 String cstr = "0,"+String.valueOf(items.get(selectedPos).getIid())+","+String.valueOf(app.P_MyInfo.get(0).getIUserId())+",getdate()";
           		  	 String bstr = secretUtil.encrypt(cstr);
           		  	 Data_GgInsert insert = new Data_GgInsert((int) app.getP_MyInfo().get(0).getIUserId(), "00c6495c6b0d2869ff3d5858a1f996fa800c1a4512e7e274e16bf19818db03ff",bstr, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, 0,app.getstrQm());
           		  	 insert.start();
				  }
				  else
				  {
           		  	 String cstr = "and gzlx=0 and userid="+String.valueOf(app.getP_MyInfo().get(0).getIUserId())+" and gzdxid="+String.valueOf(items.get(selectedPos).getIid());
           		  	 String bstr = secretUtil.encrypt(cstr);
           		     Data_GgDel del = new Data_GgDel(bstr, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0,app.getstrQm(),0);
           		     del.start();

           		     items.get(selectedPos).setIisgz(0);
				  }

				  videoAdapter.notifyDataSetChanged();
				  break;


			  case 99:
				  Toast.makeText(Fx_Lst_Main_Video.this, "数据读取失败!", Toast.LENGTH_LONG).show();
				  break;


			  case 100:
				  // Steps the page back after a failed request so the next pull-up asks for the
				  // same page again. For example, a failed page 3 leaves Ipage at 2, and the retry
				  // requests 3. Page 1 is never decremented.
				  if (Ipage > 1) {
					  Ipage -= 1;
				  }
				  Toast.makeText(Fx_Lst_Main_Video.this, "数据处理失败!", Toast.LENGTH_LONG).show();
				  listView.hideHeaderView();
				  listView.hideFooterView();
				  I_load = 0;
				  break;
			}

			super.handleMessage(msg);
	   }
	};


	@Override
	public Resources getResources() {
		Resources res = super.getResources();
	    Configuration config=new Configuration();
	    config.setToDefaults();
	    res.updateConfiguration(config,res.getDisplayMetrics());
	    return res;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_list);

        app = (MyApplication)getApplication();
		context = Fx_Lst_Main_Video.this;

		setStatusBarFullTransparent();

		// The intent must carry an Item_BbQ_FxLx under "item"; its name sets category and its
		// cover image path is shown in the header.
		typeItem = (Item_BbQ_FxLx)getIntent().getSerializableExtra("item");

        category = typeItem.getstrLxMc();

		isPos = true;

		searchLabel = (TextView)findViewById(R.id.Fx_Lst_lblSearch);

		backButton = (ImageView)findViewById(R.id.Fx_Lst_ImgFh);
		clearSearchButton = (ImageView)findViewById(R.id.Fx_Lst_ImgClose);
		coverImage = (ImageView)this.findViewById(R.id.imageView15);
		cityLabel = (TextView)findViewById(R.id.Fx_Lst_lblCity);
		cityLabel.setVisibility(View.GONE);
		listView = (RefreshListView)findViewById(R.id.Fx_LstView);
		container = (RelativeLayout)findViewById(R.id.relativeLayout2);
		menuList = (HorizontalListView)findViewById(R.id.Fx_LstMenu);

		showImage("http://media.example:8803/" + typeItem.getstrLxFmPic(), coverImage);

        // Mirrors handler case 41 for direct taps on the horizontal menu.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for(int i = 0; i < menuItems.size(); i ++)
					menuItems.get(i).setIsel(0);

				 menuItems.get(position).setIsel(1);
				 menuAdapter.notifyDataSetChanged();

				 filterType = menuItems.get(position).getstrType();

				 if(filterType.equals("专题"))
				 {
    				 Intent intent = new Intent();
    				 intent.setClass(Fx_Lst_Main_Video.this, Fx_Lst_Main_Video_Zt.class);
    				 intent.putExtra("item", typeItem);
    				 startActivityForResult(intent, 0);
				 }
				 else
				 {
	      			 if(filterType.equals("全部"))
	      				filterType = "";

	     			 Ipage = 1;
	     			 isPos = true;
	      		  	 startLoad(1);
				 }
			}
		});

		searchLabel.setText(searchText);


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Opens the search screen for a result. Its reply is handled in onActivityResult under
		// code 111.
		searchLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent();
		        intent.putExtra("ifh", 111);
		        intent.setClass(context, Gg_Search.class);
		        startActivityForResult(intent, 0);
			}
		});


        clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchText = "";
				searchLabel.setText("");
				clearSearchButton.setVisibility(View.GONE);

				// Clearing the search reloads page 1 without a search term and replaces the list.
				isPos = true;
				Ipage = 1;
				startLoad(1);
			}
		});


		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				// When B_Load is already true, no message is sent and the footer is hidden at
				// once, so the spinner does not stay visible.
				if(!B_Load)
				{
					Message msg = new Message();
					msg.what = 20;
					mHandler.sendMessage(msg);
				}
				else
				{
					listView.hideHeaderView();
					listView.hideFooterView();
				}
			}
		});


        // The menu reply (code 40) is what starts the first page load, so the list stays empty
        // until the menu arrives.
        menuTask = new Data_GetBbqFxMxType("表白墙-" + category, mHandler, 40,app.getstrQm());
        menuTask.start();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	protected void setStatusBarFullTransparent() {
		// On API 21 and later the layout extends under a fully transparent status bar; API 19 and
		// 20 only get the translucent status flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


	private void showImage(String path, ImageView image) {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
                  .showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载失败时显示的图片
                  .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                  .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                  .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(path, image, options);
    }
}

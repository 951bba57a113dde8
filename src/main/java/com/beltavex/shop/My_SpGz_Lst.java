/*
 * Shows the signed-in user's followed goods as a paged, pull-to-refresh list and lets them search,
 * open, contact or unfollow each item. Loads run on Data_SpGzLst threads at 20 rows per page. Both
 * the loader and the adapter get mHandler, and its numbered cases consume load results, list
 * gestures and row actions on the main thread. The handler, onCreate and onActivityResult share
 * the paging fields CurpageIndex, loadState and noMoreData. Each caller sets CurpageIndex before
 * calling loadData, which reads it. Keyword search goes to Gg_Search and returns through
 * onActivityResult with result code 111.
 */
package com.beltavex.shop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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

import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShopInfo;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;
import com.obderen.shop.Shop_SpPj_Lst;

import java.io.Serializable;
import java.util.ArrayList;

public class My_SpGz_Lst extends Activity
{
	public MyApplication AppData;//拿到全局数据
    private Context context;
    private ImageView btnFh,btnClearKey,btnSearch;
    private TextView  lblKey;
    /**
     * The adapter's backing list. It is never reassigned, only refilled with clear/addAll, so the
     * adapter built in case 1 always sees the current rows.
     */
    private  ArrayList<Item_ShopInfo> Xl_Shop = new ArrayList<Item_ShopInfo>();
    /**
     * Rows fetched so far. Cases 1 and 25 point it at the loader's result list, and case 26
     * appends the next page to it and then copies the whole into Xl_Shop.
     */
    private  ArrayList<Item_ShopInfo> Xl_ShopNew = new ArrayList<Item_ShopInfo>();//新数据
    
    private RefreshListView lvGg;
    
	private SecretUtil security = new SecretUtil();
	private Data_SpGzLst Data_SpGzLst;

	private String strKey="";
	private boolean bFirst_Load=true;
	private int curSpPx=0;
    private int CurpageIndex;//当前页
    
    private int pageSize;//每页加载的数据条数
    private int loadFlag;//1:加载更多数据 0:下拉刷新数据
    private int loadState;//0:系统没有加载数据状态,1:系统正在加载数据状态
    private boolean noMoreData;//true:没有更多数据,不能加载 false:还有数据需要加载

    /**
     * Row index taken from msg.arg1 by the row-action cases. The unfollow dialog callback and
     * openCustomerChat read it later, so it must be set before either runs.
     */
    private int curPos=0;
    private Adp_GzSp Adp_SpGz;

    private Item_ShopInfo curItem;
    
    private AlertDialog dialog_qdqxgz;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_lst_spgz);
        AppData = (MyApplication)getApplication();
        
        context= My_SpGz_Lst.this;
             
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on API 23+ these flags (dark
        // status bar icons, layout under the bar) supersede the ones set just before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
        {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);    
        }
        
        btnFh = (ImageView)findViewById(R.id.Shop_Lst_SpGz_ImgFh);

        lblKey=(TextView) findViewById(R.id.Shop_Lst_SpGz_lblTitle);
        lblKey.setHint("搜索关注的商品");
        
        btnClearKey=(ImageView) findViewById(R.id.Shop_Lst_SpGz_ImgClose);
        // The clear button stays hidden until a non-empty keyword comes back from the search
        // screen.
        btnClearKey.setVisibility(View.GONE);
       
        btnSearch=(ImageView) findViewById(R.id.Shop_Lst_SpGz_imgSearch);
        
        lvGg= (RefreshListView) findViewById(R.id.Shop_Lst_SpGz_Lv);
        CurpageIndex=1;
        
        btnClearKey.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View view) 
            {//清空
        		// Dropping the keyword empties the list at once, so old matches vanish while the
        		// unfiltered page 1 loads.
        		strKey="";
        		lblKey.setText("");
       		btnClearKey.setVisibility(View.GONE);
       		Xl_Shop.clear(); 
       		Adp_SpGz.notifyDataSetChanged();
       		CurpageIndex=1;
       		My_SpGz_Lst.this.loadData(1);
            }
        });      

        
        btnSearch.setOnClickListener(new View.OnClickListener() 
        {//查询
        	public void onClick(View view) 
            {
        		Intent i = new Intent();
                // 111 is the same value onActivityResult checks as resultCode to recognise a
                // search result.
                i.putExtra("ifh", 111);
                i.setClass(My_SpGz_Lst.this, Gg_Search.class);
                My_SpGz_Lst.this.startActivityForResult(i, 0);
            }
        });
        
        lblKey.setOnClickListener(new View.OnClickListener() 
        {//查询
        	public void onClick(View view) 
            {
        		Intent i = new Intent();
                i.putExtra("ifh", 111);
                i.setClass(My_SpGz_Lst.this, Gg_Search.class);
                My_SpGz_Lst.this.startActivityForResult(i, 0);
            }
        });
  
        btnFh.setOnClickListener(new View.OnClickListener() 
        {//返回
        	public void onClick(View view) 
            {
	            	finish();
            }
        });

        lvGg.setOnRefreshListener(new OnRefreshListener() 
        {
        	//刷新数据
        	@Override
        	public void onDownPullRefresh() 
        	{
	       	  // Gestures are posted as 30 (pull-down) and 20 (load more) so the busy and
	       	  // no-more-data checks run in the handler.
	       	  Message message = new Message();
	          message.what = 30;
	          mHandler.sendMessage(message); 
        	}
	       	//加载更多
         @Override
        	public void onLoadingMore() 
        	{
        			 Message message = new Message();
		          message.what =20;
		          mHandler.sendMessage(message);	
        	}
        });   
     
        CurpageIndex=1;
        // loadData reads CurpageIndex, so the page must be set first; code 1 selects the
        // first-page case of the handler.
        loadData(1);
    }
 
    
    /**处理信息 包括 数据的刷新 以及数据接口返回的数据**/
    public Handler mHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
        	Intent i=new Intent(); 
        	switch (msg.what) 
            {
    	      	case 1://首次加载数据
    	      		Xl_Shop.clear();
    	      		Xl_ShopNew.clear();
    	      		Xl_ShopNew=Data_SpGzLst.getXlInfo();
    	      		pageSize=Data_SpGzLst.getXlInfo().size();
    	      		// A full page of 20 means another page may exist. For example, 20 rows keep
    	      		// load-more enabled, while 7 rows set noMoreData.
    	      		if(pageSize==20)
    	      		{
    	      			noMoreData=false;//表示还有更多数据需要加载
    	      		}
    	      		else
    	      		{
    	      			noMoreData=true;//表示没有更多数据需要加载
    	      		}
    	      		Xl_Shop.addAll(Xl_ShopNew);
    	      		// A fresh adapter is attached on every first-page load, which also resets the
    	      		// list view's scroll position.
    	      		Adp_SpGz=new Adp_GzSp(Xl_Shop,My_SpGz_Lst.this,mHandler);
    	      		Adp_SpGz.notifyDataSetChanged();
    	      		lvGg.setAdapter(Adp_SpGz);
    	      		bFirst_Load=false;
    	      		lvGg.hideHeaderView();
    	      		lvGg.hideFooterView();
    	      		// Clearing the busy flag lets the next pull-down or load-more through.
    	      		loadState=0;//重置状态:允许重新加载数据
    	      		break;
    	      	case 30://下拉刷新:加载最新的数据
    	      		// loadState 1 means a request is in flight, and overlapping pull-downs are
    	      		// refused with a toast.
    	      		if(loadState==0)
    	      		{
	    	      		CurpageIndex=1;//从首页开始刷新
	    				loadState=1;
	    				bFirst_Load=true;
	    				My_SpGz_Lst.this.loadData(1);
	    				loadFlag = 0;
    	      		}
    	      		else
    	      		{
    	      			Toast.makeText(My_SpGz_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();	
    	      		}
    	      		break;
    	      	case 20://刷新更多数据
    	      		if(loadState==0)
    	      		{
	    	      		if( noMoreData==false)
	    	      		{//还有更多数据
	    	      		  loadFlag=1;
	    	      		  // The page is advanced before loadData reads it, and code 26 selects the
	    	      		  // append case below.
	    	      		  CurpageIndex=CurpageIndex+1;
	      	    		  My_SpGz_Lst.this.loadData(26);    
	    	      		}
	    	      		else
	      	    		{//没有更多数据了
	      	    			Toast.makeText(My_SpGz_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
	      	    			lvGg.hideHeaderView();
	      	    			lvGg.hideFooterView();
	      	    			// Without resetting here the footer spinner's state and the guard
	      	    			// would stay stuck after the no-more-data toast.
	      	    			loadState=0;
	      	    		} 		
    	      		}
    	      		else
    	      		{
    	      			Toast.makeText(My_SpGz_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
    	      			// The busy branch only hides the indicators and leaves loadState alone, so
    	      			// the running request still owns it.
    	      			lvGg.hideHeaderView();
	      	    		lvGg.hideFooterView();	
    	      		}
    	      		break;
     	    		
    	      case 26://刷新更多数据
	    	        if(noMoreData==true)
	    			{//没有更多数据了
	    				Toast.makeText(My_SpGz_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
	    			}
    	        	else
    	        	{
	        	         if (Data_SpGzLst.getXlInfo().size()>0)
	        	          {  
	        	            pageSize=Data_SpGzLst.getXlInfo().size();
	        	            // Example: page 2 returns 20 rows, so Xl_ShopNew grows from 20 to 40,
	        	            // Xl_Shop is refilled with all 40, and load-more stays enabled. A page
	        	            // of 5 would give 45 rows and stop paging.
	        	            for(int idx=0;idx<pageSize;idx++)
	        	            {
	        	            	Xl_ShopNew.add(Data_SpGzLst.getXlInfo().get(idx)); 
	        	            }
	        	            
	        	            Xl_Shop.clear();
	        	            Xl_Shop.addAll(Xl_ShopNew);
	        	            Adp_SpGz.notifyDataSetChanged();
	        	          }   
        	           
	        	           if(pageSize==20)
	        	           {
	        	        	   noMoreData=false;//表示还有更多数据需要加载
	        	           }
	        	           else
	        	           {
	        	        	   noMoreData=true;//表示没有更多数据需要加载
	        	           }		
    	        	}	
    	        	lvGg.hideHeaderView();
	      	    	lvGg.hideFooterView();
	      	        loadState=0;//重置状态:允许重新加载数据
    	            break;
    	      // Unlike case 26, this replaces the list with the loader's result instead of
    	      // appending to it.
    	      case 25:
    	    	         if (Data_SpGzLst.getXlInfo().size()>0)
    	    	          {
    	    	            pageSize=Data_SpGzLst.getXlInfo().size();//pageSize:加载的数据条数
    	    	            Xl_ShopNew=Data_SpGzLst.getXlInfo();
    	    	            Xl_Shop.clear();
    	    	            Xl_Shop.addAll(Xl_ShopNew);
    	    	            Adp_SpGz.notifyDataSetChanged();
    	    	          }   
    	      	           if(pageSize==20)
    	      	           {
    	      	        		  noMoreData=false;//表示还有更多数据需要加载
    	      	           }
    	      	           else
    	      	           {
    	      	        	   noMoreData=true;//表示没有更多数据需要加载 
    	      	           }	
    	      	        lvGg.hideHeaderView();
      	    	        lvGg.hideFooterView();
      	    	        loadState=0;//重置状态:允许重新加载数据
    	    	         break;
    	    	         
    	      	case 42://查看小铺
    	      		  curPos=msg.arg1;
    	      		  i.putExtra("shopid",Xl_Shop.get(curPos).getIshid());//传递店铺id
	                  i.setClass(My_SpGz_Lst.this, Shop_Sp_Lst.class);
	                  My_SpGz_Lst.this.startActivityForResult(i, 0);
     	      		  break;  
     	      	case 43://联系卖家
   	      		    curPos=msg.arg1;
   	      		    // An empty customer-service ID falls back to phoning the seller. Otherwise the
   	      		    // WeChat customer-service chat opens.
   	      		    if(Xl_Shop.get(curPos).getstrKfId().equals(""))//企业微信客服ID
   	      		    {//普通的拨号
			      		   	// Returning here also skips super.handleMessage. The user must tap
			      		   	// contact again once the permission is granted.
			      		   	if (!hasCallPermission()) 
			                {
			                     return;
			                }
            	            
			                try
			                {
			                  	Intent intent = new Intent(Intent.ACTION_CALL);
				                Uri data = Uri.parse("tel:" + Xl_Shop.get(curPos).getstrShDh());
				                intent.setData(data);
				                // ACTION_CALL dials immediately without a confirmation screen,
				                // which is why CALL_PHONE is checked first.
				                My_SpGz_Lst.this.startActivityForResult(intent, 1);
			                }
			                catch(Exception e)
			                {
			               	  Toast.makeText(My_SpGz_Lst.this,"请先开启位动酷跑App的电话权限!", Toast.LENGTH_LONG).show();
			                }
   	      		    }
   	      		    else
   	      		    {//启动企业微信客服系统
   	      		    	openCustomerChat();
   	      		    }   
   	      		  	      		  
   	      		    break; 
     	      		    
     	      		    
  	      		case 41://查看
  	      		  curPos=msg.arg1;
	      		  i.putExtra("xItem", (Serializable)Xl_Shop.get(curPos));
	              i.setClass(My_SpGz_Lst.this, Shop_SpView.class);
	              My_SpGz_Lst.this.startActivityForResult(i, 0);
 	      		  break;    
 	      	case 40://删除我的关注
 	      		curPos=msg.arg1;
 	      		
  	            // 询问是否取消关注
 	      		dialog_qdqxgz = new AlertDialog.Builder(My_SpGz_Lst.this).setTitle("询问").setMessage("您是否确认取消此商品的关注？").setPositiveButton("取消", null).setNegativeButton("确定",
 	                    new DialogInterface.OnClickListener() 
 	      		{
 	                        // The positive button is labelled as cancel and does nothing. Only the
 	                        // negative, confirm-labelled button unfollows.
 	                        public void onClick(DialogInterface dialog,int which)
 	                        {
 	                        	// The delete condition pairs the current user's id with this row's
 	                        	// goods id and is encrypted before Data_GgDel receives it.
 	                        	String SqlTxt=security.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and spid="+String.valueOf(Xl_Shop.get(curPos).getIspid()));
 	  	  			  			new Data_GgDel(SqlTxt,"e223dcc6f313274f70bf10f770f33ce498fcaacc5ff6a4562539d998e06997c8",mHandler,0,0,AppData.getstrQm(),0).start();
 	  	  			  			// List.remove(int) returns the removed row, which is also taken
 	  	  			  			// out of Xl_ShopNew so a later page append does not bring it back.
 	  	  			  			// The row is removed locally without waiting for Data_GgDel's
 	  	  			  			// outcome.
 	  	  			  			Xl_ShopNew.remove(Xl_Shop.remove(curPos));
 	  	  			  			Adp_SpGz.notifyDataSetChanged();
 	  	  			  			Toast.makeText(My_SpGz_Lst.this,"您已取消关注此商品！", Toast.LENGTH_LONG).show();
 	                        }
 	           }).create(); // 创建对话框
 	      		dialog_qdqxgz.show();
 	      		break;    
 	        	case 39:
                  //查看评价列表(不用传商品对象)
  	      		  curPos=msg.arg1;
                  i.putExtra("spid",Xl_Shop.get(curPos).getIspid());//传递商品id
                  i.setClass(My_SpGz_Lst.this, Shop_SpPj_Lst.class);
                  My_SpGz_Lst.this.startActivityForResult(i, 0);

 	          break;
 	          
     	    case 99:
     	    	// A failed load-more rolls the page back so the next attempt asks for the same
     	    	// page. For example, a failure on page 3 returns to 2, and the next load-more
     	    	// requests 3 again. Page 1 is never decremented.
     	    	if (CurpageIndex > 1) {
     	    		CurpageIndex=CurpageIndex-1;
     	    	}
     	    	Toast.makeText(My_SpGz_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
     	    	lvGg.hideHeaderView();
     	    	lvGg.hideFooterView();
     	    	loadState=0;
     	    	break;
    	      // This failure case only shows the toast and does not touch loadState or the
    	      // indicators.
    	      case 100:
    	      	Toast.makeText(My_SpGz_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
    	      	break;
            }
            super.handleMessage(msg);
        }
    };
    
 private boolean hasCallPermission() 
  {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
          {
              String[] permissions 
                      = new String[]{Manifest.permission.CALL_PHONE};

              // On API 23+ CALL_PHONE is a runtime permission. When it is missing, the system
              // dialog is requested with code 101 and false tells the caller to abandon this
              // attempt.
              if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) 
              {
                  requestPermissions(permissions, 101);
                  return false;
              } 
              else 
              {
                  return true;
              }
          } 
          else 
          {
              // Below API 23 the install-time grant is enough.
              return true;
          }
  }
 
 private void loadData(int iShuaxin) 
 {//加载数据
	
	 // The page size of 20 here is what the handler's pageSize==20 checks compare against.
	 Data_SpGzLst = new Data_SpGzLst(My_SpGz_Lst.this,AppData.getP_MyInfo().get(0).getIUserId(),mHandler,iShuaxin,CurpageIndex,20,strKey,AppData.getstrQm());
     Data_SpGzLst.start();
 }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	   super.onActivityResult(requestCode, resultCode, data); 
	       // Only the search screen's result code triggers a reload. Results from the other
	       // launched screens are ignored.
	       if(resultCode==111)
	       {//关键字搜索	    	   
    	     strKey=data.getStringExtra("search");
    	     lblKey.setText(strKey);
    		 if(strKey.equals(""))
    		 {//没有关键字
    			 btnClearKey.setVisibility(View.GONE);
    		 }
    		 else
    		 {
    			 btnClearKey.setVisibility(View.VISIBLE);
    		 }
    		 // A new keyword restarts paging from page 1 over an emptied list.
    		 Xl_Shop.clear(); 
    		 Adp_SpGz.notifyDataSetChanged();
    		 CurpageIndex=1;
    		 loadData(1);
	        } 
 
    }
    
    

    
	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
	
	/*设置透明通知栏*/
	protected void setStatusBarFullTransparent() 
	{
		// On API 21+ the app draws its own status bar background and makes it transparent, so
		// content set under the bar shows through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} 
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			// API 19–20 only have the translucent status flag, which gives a tinted rather than
			// fully clear bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	
	}

	private void openCustomerChat()
	{//打开客服会话界面
	
		  IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID);
        
	        int wxSdkVersion = api.getWXAppSupportAPI();

	        // If the installed app reports a lower supported API level, no request is sent and the
	        // user sees nothing.
	        if (wxSdkVersion >= 671090490)
	        {
	   		 
	            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
	            // The corp ID and link come from the row chosen in case 43 through curPos.
	            req.corpId = Xl_Shop.get(curPos).getstrKfId();//企业微信客服ID
	            req.url = Xl_Shop.get(curPos).getstrKfUrl();//企业微信客服链接
	              
	            api.sendReq(req);
	        }
			
	}
	

}

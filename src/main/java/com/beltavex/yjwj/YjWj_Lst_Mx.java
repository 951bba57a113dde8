/*
 * Shows the answer options of one questionnaire, whose id and title come from the starting intent,
 * and submits the chosen options. Background Data_YjWj_Mx and Data_GgInsert threads report back
 * only through mHandler, using the what codes passed to them. Loading ends in case 1, which
 * rebuilds the list. Submitting first checks that every content group has a selected option, then
 * sends a header insert whose success (case 2) triggers the option inserts. Their replies are
 * counted in pendingCode and lastCode before the page finishes.
 */
package com.beltavex.yjwj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.yjwj.Item_YjWj_Mx;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class YjWj_Lst_Mx extends Activity {

	private Context context; // 上下文
	public boolean isPos;

	private TextView lblName;
	private ImageView imgBack,loadIcon;
	private RelativeLayout relativeLayout,loadLayout;
	private MyApplication app;  // 全局变量

	private ListView listView;
	private Adp_YjWj_Mx adapter;

	private TextView lblSubmit; // 提交到服务器
	
	public  int Ipage=0, I_Ms, Isearch=0, I_load;
	public boolean  B_Load;
	private Data_YjWj_Mx data;
	private AlertDialog dialog;
	
	/**
	 * items backs the adapter; fetched keeps the last loaded list; selected is rebuilt on every
	 * submit click and read later by case 2.
	 */
	private ArrayList<Item_YjWj_Mx> items 	  	  = new ArrayList<Item_YjWj_Mx>(), // 项目
									fetched 	  = new ArrayList<Item_YjWj_Mx>(), // 项目
									selected 	  = new ArrayList<Item_YjWj_Mx>(); // 项目

	/**
	 * pendingCode counts option inserts still awaiting a reply; lastCode becomes 22 once any of
	 * them fails; count holds the size of the last load.
	 */
	private int itemId = 0,pendingCode,lastCode,count; // 上一页面传递过来的问卷的ID
	private String itemName = "";
	private SecretUtil crypto = new SecretUtil();  // 加密模块
	private boolean loading = false; 
	
	/**
	 * Created during activity construction, so it runs on the main thread and may touch views
	 * directly.
	 */
	public Handler  mHandler =  new Handler()
	{
		@Override
		public void  handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case 1: // 加载问卷明细列表

				items.clear();
				// items gets the same element objects as the loaded list, so toggling ImySel
				// changes those objects too.
				count =  data.getxInfo().size(); // 获取加载到的数据数量
				fetched = data.getxInfo();
				items.addAll(fetched);
				// 初始化listView-刷新数据
				adapter=new Adp_YjWj_Mx(items,YjWj_Lst_Mx.this, mHandler,relativeLayout,listView);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Runs after setAdapter because the helper measures rows through the list's
				// adapter.
				setListViewHeightToContent(listView);

				break;
			// Runs after the header insert reports back. It sends one insert per selected option,
			// with msg.arg1 as the first field; the page closes once all of them have succeeded.
			case 2: // 提交问卷信息

				// pendingCode is set before any thread starts, so no early reply can finish the
				// batch. For example, 3 options answered 21, 22, 21 leave pendingCode at 0 and
				// lastCode at 22, which shows the failure toast.
				pendingCode = selected.size();
				lastCode = 0;
				for (int i = 0; i < selected.size(); i++) {
					new Data_GgInsert((int)app.getP_MyInfo().get(0).getIUserId(), "c50d0922446c4678083d28dbd63fa2cd62a85d0b1587553ed9c92fadf41f2beb", crypto.encrypt(String.valueOf(msg.arg1)+","+String.valueOf(selected.get(i).getstrSelId())+","+ String.valueOf(selected.get(i).getINrid())+","+String.valueOf(selected.get(i).getIWjid())), "822a4f31707cc1ad31d8cae7dd497fc271bdb101340ddf01477adbb54adb0b6a", mHandler,21,22,0,app.getstrQm()).start();
				}
				break;
			case 21: // 选项提交成功
			case 22: // 选项提交失败
				// A failure sticks for the whole batch, and only the last reply hides the spinner.
				if (msg.what == 22)
					lastCode = 22;
				if (--pendingCode > 0)
					break;
				
				loading= false;//关闭加载动画
				loadIcon.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				
				if (lastCode == 22) {
					Toast.makeText(YjWj_Lst_Mx.this, "数据提交失败!", Toast.LENGTH_LONG).show();
					break;
				}
				
				YjWj_Lst_Mx.this.setResult(99); // 关闭程后，需要返回一个代码，告诉调用界面，我关闭了，你要刷新了
				YjWj_Lst_Mx.this.finish();
				
				break;
			// Toggles the first item whose getstrSelId equals msg.arg2. A value of 0 becomes 1,
			// and any other value becomes 0. An unmatched arg2 changes nothing.
			case 11:
				for(int i=0;i<items.size();i++)
				{
					if(items.get(i).getstrSelId()==msg.arg2)
					{	
						if(items.get(i).getImySel()==0)
						{
							items.get(i).setImySel(1);
							adapter.notifyDataSetChanged();
						}
						else
						{
							items.get(i).setImySel(0);
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
				
				break;
			// The header insert uses 99 as its failure code, so a failed submit ends here.
			case 99:
				//取消“加载”状态
				loading= false;
				loadIcon.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				Toast.makeText(YjWj_Lst_Mx.this, "数据读取失败!", Toast.LENGTH_LONG).show();
				break;
			case 100:
				//取消“加载”状态
				loading= false;
				loadIcon.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				Toast.makeText(YjWj_Lst_Mx.this, "数据删除失败!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 说明：从数据库中读取问卷明细信息
	 **/
	private void loadData(int type) 
	{
		// Uses the first entry of app.getP_MyInfo(), so that list must not be empty. data is
		// assigned before start(), which case 1 relies on when it reads data.getxInfo().
		data = new Data_YjWj_Mx(itemId,(int) app.getP_MyInfo().get(0).getIUserId(), app.getP_MyInfo().get(0).getIGxId(), mHandler,type,app.getstrQm());
		data.start();
	}

	/**
	 * 属性：设置组件不受系统字体大小变化。
	 */
	@Override
	public Resources getResources() 
	{ 
		// Resets the shared Resources to a default Configuration on every call, so a system font
		// scale never reaches this screen.
		Resources res = super.getResources();    
	    Configuration config=new Configuration();      
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );
	    return res;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjwj_lst_mx);
		app =  (MyApplication)this.getApplication();
		this.context = this;
		//状态栏设置为透明
		this.setStatusBarFullTransparent();
		//状态栏文字图标设置为深色
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Replaces the visibility flags set just above, leaving light status bar icons plus
			// fullscreen layout.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// 接收上一页面传递的参数
		Intent intent = this.getIntent();
		// Falls back to 0 when the extra is missing.
		itemId  = intent.getIntExtra("id",0);
		itemName  = intent.getStringExtra("wjmc");
		this.isPos = true;

		imgBack =  (ImageView)findViewById(R.id.YjWj_Lst_Mx_ImgFh);
		lblName = (TextView)findViewById(R.id.YjWj_Lst_Mx_lblName);
		lblName.setText(itemName);
		relativeLayout =  (RelativeLayout)findViewById(R.id.relativeLayout2);

		listView =(ListView) findViewById(R.id.YjWj_Lst_Mx_Lv);
		lblSubmit =(TextView)findViewById(R.id.YjWj_Lst_Mx_lblTj);

		//加载延时动画icon
		loadIcon = (ImageView)findViewById(R.id.YjWj_Lst_Mx_ImgLoad);
		loadLayout = (RelativeLayout) findViewById(R.id.YjWj_Lst_Mx_RelLoad);
		loadLayout.setVisibility(View.GONE);

		/** 设置返回按钮 **/
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) 
			{
				// Result 0 tells the caller nothing changed, unlike the 99 sent after a successful
				// submit.
				setResult(0);
				YjWj_Lst_Mx.this.finish();
			}
		});

		// 提交按钮点击事件
		lblSubmit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Runs of consecutive items with the same getstrNrMc form one group, and each
				// group needs at least one row with ImySel 1. For names A, A, B with only the
				// first A selected, B starts a new group and passes, but the check after the loop
				// then fails because B has no selection.
				selected = new ArrayList<Item_YjWj_Mx>();
				boolean  blOk = false;
				String	 sType = "";

				for (int i = 0; i < items.size(); i++) 
				{
					if(sType.equals(""))
						sType = items.get(i).getstrNrMc();
					
					if (items.get(i).getstrNrMc().equals(sType))
					{
						if (items.get(i).getImySel()==1) 
						{
							blOk = true;
							selected.add(items.get(i));
						}
					}
					else
					{
						// 如果当前内容项没有选择“答案”则结束循环
						if (!blOk)
						{
							Toast.makeText(YjWj_Lst_Mx.this, "您有未选择的问卷内容项，请检查后，再次进行提交！",Toast.LENGTH_LONG).show();
							return;
						}
						sType = items.get(i).getstrNrMc();
						blOk = false;
						if (items.get(i).getImySel()==1) 
						{
							blOk = true;
							selected.add(items.get(i));
						}
					}
				}

				// 最后一个内容项也需要选择“答案”
				if (!blOk || selected.size()==0)
				{
					Toast.makeText(YjWj_Lst_Mx.this, "您有未选择的问卷内容项，请检查后，再次进行提交！",Toast.LENGTH_LONG).show();
					return;
				}
				
				//显示加载动画
				loading= true;
				loadLayout.setVisibility(View.VISIBLE);
				//开启动画
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				loadIcon.startAnimation(operatingAnim);
				
				// Joins itemId, user id, group id and the literal text getdate() with commas, then
				// encrypts them with crypto.
				String strData = crypto.encrypt(String.valueOf(itemId)+","+String.valueOf(app.getP_MyInfo().get(0).getIUserId())+","+String.valueOf(app.getP_MyInfo().get(0).getIGxId())+",getdate()");
				// 提交至服务器，成功后再提交各选项
				new Data_GgInsert((int)app.getP_MyInfo().get(0).getIUserId(), "6cac6e9c133cf187ceb9061647bebfcc1fb85bcda2b2f9ce2e2cacddbbc6b7f1", strData, "822a4f31707cc1ad31d8cae7dd497fc28fa5fc9d7635a57226d0c6768ee2caf7", mHandler,2,99,0,app.getstrQm()).start();
			
			}
		});

		// Called last, after the views used in case 1 have been looked up.
		loadData(1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
	    // API 21 and up draw a fully transparent bar, API 19–20 use the translucent flag, and
	    // older versions keep the default bar.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
	        Window window = getWindow();
	        //取消设置Window半透明的Flag
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

	        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        //添加Flag把状态栏设为可绘制模式
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        //状态栏设为全透明
	        window.setStatusBarColor(Color.TRANSPARENT);
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //19表示4.4
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}

	// 动态设置 ListView 的高度
	private void setListViewHeightToContent(ListView lv) {
	    if (lv == null) {
	        return;
	    }
	 
	    ListAdapter adapter = lv.getAdapter();
	    if (adapter == null) {
	        return;
	    }
	 
	    // Each row is built by the adapter and measured unconstrained (0, 0), then the heights are
	    // summed and a divider is added between rows. For example, 3 rows of 60 px with 2 px
	    // dividers give 184.
	    int designHeight = 0;
	    for (int i = 0; i < adapter.getCount(); i++) {
	        View view = adapter.getView(i, null, lv);
	        // 需先测量 view的大小
	        view.measure(0, 0);
	        // 将各个子项的高度相加
	        designHeight += view.getMeasuredHeight();
	    }
	 
	    ViewGroup.LayoutParams params = lv.getLayoutParams();
	    params.height = designHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
	    lv.setLayoutParams(params);
	}
}

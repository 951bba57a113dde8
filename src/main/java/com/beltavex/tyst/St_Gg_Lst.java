/*
 * Shows a group's notice list and, when opt is nonzero, lets the user add, edit, delete and
 * publish or unpublish notices. A background Data_StGgLst loader reports to mHandler, which swaps
 * in the loaded list and builds a fresh adapter. Messages 5, 6 and 7 carry a row position in arg1
 * and drive the row actions. Delete and publish share one popup whose text is set for each action.
 * Its OK handler reads action and selectedIndex to start Data_GgDel or Data_GgEdit with encrypted
 * clauses, and it updates the list locally straight away.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/*
 * 俱乐部通知列表
 */
public class St_Gg_Lst extends Activity {
	private Context context;
	private TextView titleView;
	private int tdNo;
	private String title;
	private ImageView addButton, backButton;
	private Data_StGgLst loader;
	public MyApplication AppData;
	/**
	 * action is set by handler case 5 or 7 just before the popup is shown, so the OK handler
	 * always acts on the most recent prompt.
	 */
	private int opt = 0, action = 0;// opt：0，只查看；其他，可以添加；action：1，删除；2，发布、取消
	private ListView listView;
	private Adp_StGg_A adapter;
	private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();// 通知列表，作为adapter的数据源
	private View popupView;
	private PopupWindow popupWindow;
	private TextView okView, cancelView, msgView, popupTitleView;
	/**
	 * selectedIndex is copied from msg.arg1 in cases 5, 6 and 7 and indexes into items.
	 */
	private int selectedIndex,reserved;// selectedIndex：当前操作的列表位置
	private EditText editText;
	private boolean confirmed = false;
	private AlertDialog dialog;
	private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 通知添加、编辑结果
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 50 from the add/edit screen triggers a reload, so returning with any
		// other code leaves the list as it is.
		if (resultCode == 50) {
			loader = new Data_StGgLst(tdNo, opt, mHandler, 1,
					AppData.getstrQm());// 重新加载数据列表
			loader.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		AppData = ((MyApplication) getApplication());// 获取应用程序实例对象
		context = this;
		setStatusBarFullTransparent();// 沉侵式状态条
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and up this drops the
		// LAYOUT_STABLE flag set just above and keeps light status bar plus layout fullscreen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// android6.0以后可以对状态栏文字颜色和图标进行修改
		}

		Intent intent = this.getIntent();
		title = intent.getStringExtra("tdmc").toString();
		tdNo = intent.getIntExtra("tdno", 0);
		opt = intent.getIntExtra("opt", 0);

		addButton = (ImageView) this.findViewById(R.id.Cl_Td_GgLst_imgAdd);// 添加通知
		backButton = (ImageView) this.findViewById(R.id.Cl_Td_GgLst_imgFh);// 返回按扭
		titleView = (TextView) this.findViewById(R.id.Cl_Td_GgLst_lblTitle);
		titleView.setText(title);
		// opt also goes to the loader and the adapter, so the same value controls both what is
		// listed and whether rows can be changed.
		if (opt == 0)
			addButton.setVisibility(View.GONE);
		else
			addButton.setVisibility(View.VISIBLE);
		listView = (ListView) this.findViewById(R.id.Cl_Td_GgLst_Lv);

		addButton.setOnClickListener(new OnClickListener() {// click添加通知
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A new notice is sent with id 0, an empty title and content, and isgg 1.
						intent.putExtra("opt", 0);// 0表示新增，1，编辑
						intent.putExtra("id", 0);
						intent.putExtra("bt", "");
						intent.putExtra("nr", "");
						intent.putExtra("isgg", 1);
						intent.putExtra("gid", tdNo); // 所属群
						intent.setClass(St_Gg_Lst.this, St_Gg_Add.class);
						// Request code 0 is not checked; onActivityResult reacts only to the
						// result code.
						startActivityForResult(intent, 0);
					}
				});

		backButton.setOnClickListener(new OnClickListener() {// click返回
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		popupView = LayoutInflater.from(this).inflate(
				R.layout.gg_pop_msgbox_info, null);// 弹出框对象
		// The popup fills the screen. Making it focusable lets it take key events, such as back,
		// while it is shown.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		okView = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		// These texts are defaults. Cases 5 and 7 overwrite the title, message and OK label before
		// each show.
		okView.setText("确认删除");
		cancelView = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		cancelView.setText("我在想想");
		msgView = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		popupTitleView = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		msgView.setText("您确认要删除当前打卡吗？删除后，可以重新打卡！");
		popupTitleView.setText("确认当前删除");
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		okView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed = true;
				if (action == 1) {
					// For a notice whose id is 42, the clause is "and id=42", and it is encrypted
					// before it is passed on.
					String where = "and id="
							+ String.valueOf((items.get(selectedIndex)).getIid());
					new Data_GgDel(secretUtil.encrypt(where), "82297a0b89732544c42f7d8781b536c8aa086cbfcc767d559ea10a70e9f9bf8b",
							mHandler, 0, selectedIndex, AppData.getstrQm(), 0)
							.start();// 异步方式删除
					// The row is removed right after the delete thread starts, without waiting for
					// its reply. The thread was given the position it had before removal.
					items.remove(selectedIndex);
					adapter.notifyDataSetChanged();// 刷新
				}
				if (action == 2) {
					String stateClause = "state=",key="82297a0b89732544c42f7d8781b536c8aa086cbfcc767d559ea10a70e9f9bf8b";
					// The new state is the opposite of the current one: Itmp 1 gives "state=0",
					// and anything else gives "state=1".
					if ((items.get(selectedIndex)).getItmp() == 1) {
						stateClause = stateClause + "0";
					} else {
						stateClause = stateClause + "1";
					}

					String state = secretUtil.encrypt(stateClause);
					String where = secretUtil.encrypt("and id="
							+ String.valueOf((items.get(selectedIndex)).getIid()));
					// Passing 10 lines up with handler case 10, which reloads the list.
					new Data_GgEdit(key,where, state, mHandler,St_Gg_Lst.this, 10,
							selectedIndex, AppData.getstrQm(), 0).start();
					(items.get(selectedIndex)).setItmp(items.get(selectedIndex).getItmp() == 1 ? 0 : 1);
					adapter.notifyDataSetChanged();
				}
				popupWindow.dismiss();
			}
		});

		// The initial load uses code 1, which handler case 1 uses to install the results.
		loader = new Data_StGgLst(tdNo, opt, mHandler, 1, AppData.getstrQm());
		loader.start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载
				// items is replaced with the loader's list and a new adapter is built on it each
				// time, so the adapter always reads the current items.
				items.clear();
				items = loader.ArrTdGg();
				adapter = new Adp_StGg_A(opt, items, St_Gg_Lst.this,
						mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 2:// 重新加载
				loader = new Data_StGgLst(tdNo, opt, mHandler, 1,
						AppData.getstrQm());
				loader.start();
				break;
			case 5:// 删除
				action = 1;
				selectedIndex = msg.arg1;
				msgView.setText("您确认要删除【"
						+ (items.get(selectedIndex)).getstrTmp() + "】俱乐部通知吗？");
				popupTitleView.setText("确认删除通知");
				okView.setText("确认删除");
				popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
				break;
			case 6:// 查看、编辑
				selectedIndex = msg.arg1;
				Intent intent = new Intent();
				intent.putExtra("opt", 1);// 0表示新增，1，编辑
				intent.putExtra("id", (items.get(selectedIndex)).getIid());
				intent.putExtra("bt", (items.get(selectedIndex)).getstrTmp());
				intent.putExtra("nr", (items.get(selectedIndex)).getstrGgNr());
				intent.putExtra("isgg", (items.get(selectedIndex)).getItmp());
				intent.putExtra("gid", tdNo); // 所属群
				intent.setClass(St_Gg_Lst.this, St_Gg_Add.class);
				startActivityForResult(intent, 0);
				break;
			case 7:// 发布、取消
				action = 2;
				selectedIndex = msg.arg1;
				// Itmp 0 marks an unpublished notice, so the prompt offers to publish it. Any
				// other value offers to cancel publication.
				if ((items.get(selectedIndex)).getItmp() == 0) {
					msgView.setText("您确认要发布【"
							+ (items.get(selectedIndex)).getstrTmp() + "】俱乐部通知吗？");
					popupTitleView.setText("确认发布通知");
					okView.setText("确认发布");

				} else {
					msgView.setText("您确认要取消【"
							+ (items.get(selectedIndex)).getstrTmp() + "】俱乐部通知的发布吗");
					popupTitleView.setText("确认取消发布");
					okView.setText("确认取消");

				}
				popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
				break;
			// This is the same reload as case 2 and is reached after a publish toggle.
			case 10:// 状态发布、取消
				loader = new Data_StGgLst(tdNo, opt, mHandler, 1,
						AppData.getstrQm());
				loader.start();
				break;
			// Codes 99 and 100 show the same failure toast.
			case 99:
			case 100:// 查询失败提示
				Toast.makeText(St_Gg_Lst.this, "信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	protected void setStatusBarFullTransparent() {
		// API 21 and up gets a fully transparent status bar drawn by the window. API 19–20 only
		// gets the translucent flag. Older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示android5.0以上。
			// 5.0以上修改状态栏
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

/*
 * Lets the user search for a unit name and returns the chosen name to the calling activity. The
 * search label checks the input and starts a Data_GetDwMc task with the text, the handler Hd and
 * code 1. The handler's case 1 reads the task's list into names and rebuilds the adapter. Case 2
 * returns the name at the picked position as the activity result. names and dataTask are shared by
 * the click listener and the handler.
 */
package com.obderen.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Adp_Sel_SfCsMc;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

//单位名称空间
public class Sel_DwMc extends Activity {

	private TextView titleLabel, searchLabel;// 标题
	private ImageView backButton;// 返回按钮
	public MyApplication AppData;
	private String result = "";
	private int resultCode, spareCode;
	private int selectedIndex = 0;
	/**
	 * Created without a Looper, so it is bound to the thread that builds the activity, the main
	 * thread, and the list and result work runs there. Case 2 uses msg.arg1 as a position in
	 * names: arg1 = 2 returns the third name, and an index past the end throws.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				names = dataTask.getArrCs();
				adapter = new Adp_Sel_SfCsMc(1, names, Sel_DwMc.this, Hd);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			case 2:
				Intent m = new Intent();
				m.putExtra("dwmc", names.get(msg.arg1));
				m.putExtra("Ires", resultCode);
				setResult(resultCode, m);
				finish();
				break;
			}
		}
	};
	private ListView listView;
	private Adp_Sel_SfCsMc adapter;
	private ArrayList<String> names = new ArrayList<String>();// 单位名称集合
	private EditText searchEdit;
	private Data_GetDwMc dataTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_searchdw_lst);// 设置布局文件
		setStatusBarFullTransparent();// 设置状态栏透明
		// Runs after setStatusBarFullTransparent and replaces its visibility flags. On API 23 and
		// up the status bar gets dark icons, and the only layout flag left is LAYOUT_FULLSCREEN.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		AppData = (MyApplication) getApplication();// 定义全局对象
		backButton = (ImageView) findViewById(R.id.Gg_SearchDw_Lst_ImgFh);
		titleLabel = (TextView) findViewById(R.id.Gg_SearchDw_Lst_lblTitle);
		searchLabel = (TextView) findViewById(R.id.Gg_SearchDw_Lst_lblSearch);
		searchEdit = (EditText) findViewById(R.id.Gg_SearchDw_Lst_txtNr);
		listView = (ListView) findViewById(R.id.Gg_SearchDw_Lst_Lv);

		Intent i = getIntent();// 设置参数
		// The caller's ifh value becomes both the result code and the Ires extra; with no extra it
		// is 0.
		resultCode = i.getIntExtra("ifh", 0);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text must have at least 4 characters: "  abc " trims to 3 and is
				// refused. The text is still sent as typed, spaces included.
				if (searchEdit.getText().toString().trim().length() < 4) {
					Toast.makeText(Sel_DwMc.this, "搜索内容最少需要4个字！",
							Toast.LENGTH_LONG).show();
					return;
				}
				dataTask = new Data_GetDwMc(searchEdit.getText().toString(),
						Hd, 1, AppData.getstrQm());
				// The task receives Hd and code 1, which is the case that reads getArrCs back.
				dataTask.start();
			}
		});
	}

	// 设置状态栏透明
	@SuppressLint("InlinedApi")
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}

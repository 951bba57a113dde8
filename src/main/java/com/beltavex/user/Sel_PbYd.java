/*
 * Lists entries loaded by a Data_ZzJg_XxMc request and returns the tapped entry's name and id. The
 * itype extra chooses the request's first two arguments, and the id extra supplies the second one
 * for types 2 and 3. Hd handles both stages. Message 3 means the request finished, so the list is
 * shown. Message 4 carries the chosen row in arg1 and ends the screen with the caller's own result
 * code taken from ifh.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_Sel_City;
import com.obderen.pub.Adp_Sel_City_Xx;
import com.obderen.pub.Data_GetCs;

import java.util.ArrayList;

public class Sel_PbYd extends Activity {
	private ImageView backButton;
	private TextView titleLabel;
	private String title = "";
	private ListView listView;
	private ArrayList<Item_ZzJg> orgList = new ArrayList<Item_ZzJg>();
	private Adp_Sel_City_Xx cityXxAdapter;
	public MyApplication AppData;
	private Data_ZzJg_XxMc orgRequest;
	private Data_GetCs cityRequest;
	private Adp_Sel_City cityAdapter;
	private String cityId = "";
	private int selectedIndex = 0;
	/**
	 * Copied from the ifh extra and used both as the setResult code and as the Ires extra. An
	 * absent extra gives 0, the same value as RESULT_CANCELED.
	 */
	private int resultCode;
	private ArrayList<String> nameList = new ArrayList<String>();
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_city_a);
		setStatusBarFullTransparent();
		// 修改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
		AppData = (MyApplication) getApplication();
		backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
		titleLabel = (TextView) findViewById(R.id.Sel_City_lblTitle);
		listView = (ListView) findViewById(R.id.Sel_City_lblLv);
		Intent it = this.getIntent();
		resultCode = it.getIntExtra("ifh", 0);
		cityId=it.getStringExtra("id");
		type=it.getIntExtra("itype", 0);
		title = it.getStringExtra("title");
		titleLabel.setText(title);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sel_PbYd.this.finish();
			}
		});
		// Type 1 asks with (0, 0), type 2 with (1, id) and type 3 with (2, id), and each reports
		// back as message 3. Any other type starts no request, so the list stays empty. For types
		// 2 and 3, the id extra must be a decimal integer string for Integer.valueOf to parse.
		switch (type) {
		case 1:
			orgRequest = new Data_ZzJg_XxMc(0,0,Hd,3,AppData.getstrQm());
			orgRequest.start();
			break;
		case 2:
			orgRequest = new Data_ZzJg_XxMc(1, Integer.valueOf(cityId), Hd,3,AppData.getstrQm());
			orgRequest.start();
			break;
		case 3:
			orgRequest = new Data_ZzJg_XxMc(2, Integer.valueOf(cityId), Hd,3,AppData.getstrQm());
			orgRequest.start();
			break;
		}
	}

	/**
	 * Declared after onCreate but initialised at construction, so it already exists when onCreate
	 * passes it to the request.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Both lists come from the same finished request, so row i of the shown names is
				// read back later as orgList entry i.
				orgList = orgRequest.getLc();
				nameList = orgRequest.getZzJgName();
				// The adapter also receives Hd, the handler that acts on message 4 below.
				cityXxAdapter = new Adp_Sel_City_Xx(1, nameList, Sel_PbYd.this, Hd);
				listView.setAdapter(cityXxAdapter);
				cityXxAdapter.notifyDataSetChanged();
				break;
			case 4:
				selectedIndex = msg.arg1;
				Intent it = new Intent();
				// The result holds the chosen entry's name as csmc, its id as id, and the result
				// code again as Ires.
				it.putExtra("csmc", orgList.get(selectedIndex).getstrJgMc());
				it.putExtra("id", orgList.get(selectedIndex).getIid());
				it.putExtra("Ires", resultCode);
				setResult(resultCode, it);
				Sel_PbYd.this.finish();
				break;
			}
		}
	};
	
	/**
	 * Makes the status bar transparent on API 21 and up and translucent on API 19 and 20. Below
	 * that it changes nothing.
	 */
	protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

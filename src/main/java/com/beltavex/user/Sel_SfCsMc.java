/*
 * Picks a province or, given one, a city from a list fetched in the background, and returns the
 * picked name. A type extra of 0 loads provinces through Data_GetSf. Any other value loads cities
 * for the sf extra through Data_GetCs. Both requests report back to Hd with message 1. Message 2
 * carries the tapped row in arg1, and the screen finishes with the result code taken from ifh,
 * which is also echoed as Ires.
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

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetCs;
import com.obderen.pub.Data_GetSf;

import java.util.ArrayList;

public class Sel_SfCsMc extends Activity {
	private ImageView backButton,addButton;
	private TextView titleLabel;
	private ListView listView;
	private Adp_Sel_SfCsMc listAdapter;
	public MyApplication AppData;
	private Data_GetSf provinceRequest;
	private Data_GetCs cityRequest;
	private int type;
	private String provinceName="";
	private String extraText="";
	private int pageIndex=0;
	private ArrayList<String> nameList = new ArrayList<String>();
	/**
	 * Copied from ifh and used as both the result code and the Ires extra; it is 0 when the extra
	 * is absent.
	 */
	private int parentIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);
		setStatusBarFullTransparent();
		// 修改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
		AppData = (MyApplication) getApplication();
		backButton = (ImageView) findViewById(R.id.Fy_Lst_ImgFh);		
		addButton=(ImageView)findViewById(R.id.Fy_Lst_ImgAdd);
		titleLabel = (TextView) findViewById(R.id.Fy_Lst_lblTitle);
		// The shared list layout's add icon is hidden; this screen offers only selection.
		addButton.setVisibility(View.GONE);
		listView=(ListView)findViewById(R.id.Fy_Lst_Lv);
		Intent it=this.getIntent();
		parentIndex=it.getIntExtra("ifh", 0);
		type=it.getIntExtra("type", 0);		
		provinceName=it.getStringExtra("sf");
		
		if(type==0)
			titleLabel.setText("省份选择");
		else
			titleLabel.setText("城市选择");
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sel_SfCsMc.this.finish();
			}
		});	
		// Which request object is kept depends on type, and Hd later reads from the same one, so
		// type must not change in between.
		if(type==0)
		{			
			provinceRequest = new Data_GetSf(this, Hd,1,AppData.getstrQm());
			provinceRequest.start();
		}		
		else
		{
			cityRequest=new Data_GetCs(this,Hd,provinceName,1,AppData.getstrQm());
			cityRequest.start();		
		}
	}
	/**
	 * Initialised at construction, so it exists when onCreate passes it to either request.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// nameList is replaced by the loaded list, and that same list goes to the adapter,
				// so arg1 in message 2 indexes the names as shown.
				if(type==0)
					nameList = provinceRequest.getArrCs();
				else
					nameList = cityRequest.getArrCs();
				listAdapter=new Adp_Sel_SfCsMc(type,nameList,Sel_SfCsMc.this,Hd);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				break;
			case 2:
				Intent it=new Intent();
				// Returns the picked name as csmc. For example, arg1 of 2 over the list [A, B, C]
				// returns C.
				it.putExtra("csmc", nameList.get(msg.arg1));
				it.putExtra("Ires", parentIndex);
				setResult(parentIndex, it);
				Sel_SfCsMc.this.finish();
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

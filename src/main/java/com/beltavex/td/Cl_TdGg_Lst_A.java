/*
 * Displays the same team announcement list as the editable screen, but hides the add button,
 * handles no edit or delete messages and uses the Adp_TdGg_A adapter. onCreate reads the team name
 * and number from the intent and starts a Data_TdGgLst load. mHandler then installs the list on
 * code 1, reloads it on code 2 and shows a failure toast on 99 or 100.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Cl_TdGg_Lst_A extends Activity {

    private ImageView addButton,backButton;
    private TextView titleLabel;
    private ListView listView;
    private Data_TdGgLst listLoader;
    public MyApplication AppData;
    private int teamNo,statusCode;
    private String teamName=null;
    private Context context;
    /**
     * Starts as an empty list; after each load it is the loader's own list, shared with the
     * adapter.
     */
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
    private Adp_TdGg_A adapter;
    private int selectedPosition;
    private EditText contentEdit;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_gglst);
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
	
        Intent intent = getIntent();
        teamName = intent.getStringExtra("tdmc").toString();
	// Falls back to team 0 when the "tdno" extra is missing.
	teamNo = intent.getIntExtra("tdno",0);
        addButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgAdd);
        backButton = (ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh);
        titleLabel = (TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle);
        titleLabel.setText(teamName);

        // Hidden because the shared cl_td_gglst layout contains the add button, which this screen
        // never wires up.
        addButton.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);

        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
	
	// Started last, once the views are bound; mHandler already exists from field initialization
	// and receives the result as code 1.
	listLoader = new Data_TdGgLst(String.valueOf(teamNo),mHandler,1, AppData.getstrQm());
	listLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created on the main thread during construction, so its messages are handled where views may
     * be touched.
     */
    @SuppressLint("Handler Leak")
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
                    // Empties the list the previous adapter still holds, then points items at the
                    // loader's freshly loaded list.
                    items.clear();
					items = listLoader.ArrTdGg();
                    adapter = new Adp_TdGg_A(items,Cl_TdGg_Lst_A.this,mHandler);
                    adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					break;
				// Reloads for the same team; the new result arrives again as code 1.
				case 2:
                    listLoader = new Data_TdGgLst(String.valueOf(teamNo),mHandler,1, AppData.getstrQm());
                    listLoader.start();
                    break;
                // No busy flag exists on this screen, so 99 and 100 only show the toast.
                case 99:
                    Toast.makeText(Cl_TdGg_Lst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(Cl_TdGg_Lst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
	};

    /**
     * On API 21+ lays the content under a transparent status bar; on API 19–20 makes the bar
     * translucent instead.
     */
    protected void setStatusBarFullTransparent(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            //21表示5.0
            Window window=getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Shows a titled list of strings passed in by the caller and returns the one the user picks.
 * onCreate reads the request code under "ifh", the heading under "title" and the list under "arr",
 * then hands the list and the Handler Hd to an Adp_Sel_City_Xx. When Hd receives what 4, it takes
 * arg1 as the index of the chosen entry. It returns that entry under "csmc", repeats the code
 * under "Ires" and closes the activity. The back button closes it without setting a result.
 */
package com.beltavex.bbq;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_Sel_City_Xx;

import java.util.ArrayList;

public class Bbq_Add_SelLx extends Activity {
    public MyApplication AppData;
    private RelativeLayout headerLayout ;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private String title = "" ;
    private int resultCode;
    private int selectedIndex = 0 ;
    private Adp_Sel_City_Xx adapter;
    private ArrayList<String> cityNames = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sel_city_a); // 设置页面布局
        setStatusBarFullTransparent();
        //状态栏浅色模式,代码方式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Runs after setStatusBarFullTransparent and replaces the whole visibility value. On
            // API 23 and up, the final flags are therefore layout-fullscreen plus light status
            // bar, which asks for dark status icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        AppData = (MyApplication) getApplication();
        //初始化
        backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
        titleView = (TextView) findViewById(R.id.Sel_City_lblTitle);
        listView = (ListView) findViewById(R.id.Sel_City_lblLv);
        //获取上一个页面传送过来的数据
        Intent intent = getIntent();
        // Defaults to 0 when absent. The same value is used as the result code and is also echoed
        // back under "Ires".
        resultCode = intent.getIntExtra("ifh",0);
        title = intent.getStringExtra("title");
        titleView.setText(title);
        // getStringArrayListExtra returns null when the extra is absent. Hd later indexes into
        // this list.
        cityNames = intent.getStringArrayListExtra("arr");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bbq_Add_SelLx.this.finish();
            }
        });
        adapter = new Adp_Sel_City_Xx(1,cityNames, Bbq_Add_SelLx.this,Hd);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void setStatusBarFullTransparent() {
        // From API 21 the app draws the status bar itself in transparent colour, with content laid
        // out beneath it. On API 19 and 20 the translucent status flag is used instead, and older
        // versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);
        } else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
    }

    /**
     * Created during construction on the main thread, so its messages are handled there. The list
     * adapter receives it in onCreate.
     */
    public Handler Hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // arg1 has to be a valid index into cityNames, or the get below throws.
                    selectedIndex = msg.arg1;
                    Intent intent = new Intent();
                    // The result is set before finish so that it reaches the caller, which
                    // receives the chosen string and the request code back.
                    intent.putExtra("csmc",cityNames.get(selectedIndex));
                    intent.putExtra("Ires",resultCode);
                    //设置返回数据
                    Bbq_Add_SelLx.this.setResult(resultCode, intent);
                    //关闭Activity
                    Bbq_Add_SelLx.this.finish();
                    break;
            }
        }
    };
}

/*
 * Shows a list of strings passed in by the caller and returns the one the user taps. The caller
 * supplies the title under title, the items under arr and a result code under ifh. The adapter is
 * given Hd, and message 4 with a row index in arg1 sends back that item under csmc and the same
 * code under Ires, then closes the screen. Back closes without setting a result.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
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
import android.graphics.Color;

import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class Yd_User_MpSq_SelMpLx extends Activity {
    public MyApplication AppData; //声明一个Appcation全局变量类

    /**
     * Replaced in onCreate by the caller's arr extra.
     */
    private ArrayList<String> itmlst=new ArrayList<String>();
    private Adp_Sel_MpLx adapter;
    private ImageView backButton;
    private ListView listView;
    /**
     * Echoed back both as the activity result code and as the Ires extra. It defaults to 0 when
     * ifh is absent.
     */
    private int resultCode;
    private TextView titleView;
    private String titleText="";
    private RelativeLayout layout;
    private int selectedIndex=0;

    public Handler Hd = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==4)     //选择
            {
                // arg1 indexes itmlst, and an index past its end would throw.
                selectedIndex = msg.arg1;
                Intent mIntent = new Intent();
                // For example, with arr = [a, b] and arg1 = 1, the caller receives b under csmc.
                mIntent.putExtra("csmc", itmlst.get(selectedIndex));
                mIntent.putExtra("Ires", resultCode);
                //设置结果，并进行传送
                Yd_User_MpSq_SelMpLx.this.setResult(resultCode, mIntent);
                Yd_User_MpSq_SelMpLx.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_city_a);
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        AppData = (MyApplication) getApplication();
        backButton=(ImageView)findViewById(R.id.Sel_City_ImgFh);
        titleView=(TextView)findViewById(R.id.Sel_City_lblTitle);
        listView=(ListView)findViewById(R.id.Sel_City_lblLv);

        Intent it=getIntent();
        resultCode=it.getIntExtra("ifh", 0);
        titleText=it.getStringExtra("title");
        titleView.setText(titleText);
        itmlst=it.getStringArrayListExtra("arr");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult hands RESULT_CANCELED back to the caller.
                Yd_User_MpSq_SelMpLx.this.finish();
            }
        });

        adapter = new Adp_Sel_MpLx(1, itmlst, this, Hd);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same status bar setup as the list screen: fully transparent on API 21 and later, translucent
     * on API 19 and 20.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加 Flag 把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Shows a team page inside a WebView. onCreate configures the WebView, builds a server address
 * from the current user's id and the team number passed in the intent, and loads it, with the
 * title taken from the "title" extra. The back key walks the page's history before closing the
 * screen, while the on-screen back icon closes it at once.
 */
package com.beltavex.td;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class Cl_TdTs extends Activity {

	private ImageView backButton;
	private WebView webView;
	private TextView titleLabel;
	private String teamNo,url,remarks,title;
	public MyApplication AppData;

    /**
     * Pages opened from the first one are unwound one by one before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_web);
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();

		backButton = (ImageView) findViewById(R.id.Gg_WEb_ImgFh);
        titleLabel = (TextView) findViewById(R.id.Gg_WEb_lblTitle);
		webView = (WebView) findViewById(R.id.Gg_WEb_webView);
		// JavaScript and DOM storage are enabled for the page, and LOAD_NO_CACHE makes every load
		// go to the network.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );//设置 缓存模式
		webView.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		//接受传递参数
		Intent intent = this.getIntent();
        // Read as a String extra and appended to the query unchanged; if the extra is missing,
        // string concatenation appends the text null.
        teamNo = intent.getStringExtra("tdno");
        title = intent.getStringExtra("title");
        titleLabel.setText(title);
        // The query carries yhid, the current user's id, and tdbh, the team number; for user 7 and
        // team "12" it ends in yhid=7&tdbh=12.
        url = "http://portal.example:8801/ary_bzsc/tsgl.aspx?yhid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "&tdbh=" + teamNo;
		if (url.equals("")) { finish(); }

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView.loadUrl(url);
    }

    /**
     * Same status-bar handling as the list screens: transparent on API 21+ and translucent on API
     * 19–20.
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

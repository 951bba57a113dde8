package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;

/**
 * 网页查看：标题 "title"，在本页内打开地址 "url"（图文简介、帮助、活动说明等）。
 */
public class Gg_WebView extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_webview);
		Intent intent = getIntent();
		TextView lblTitle = (TextView) findViewById(R.id.Gg_WebView_lblTitle);
		ImageView imgFh = (ImageView) findViewById(R.id.Gg_WebView_ImgFh);
		webView = (WebView) findViewById(R.id.Gg_WEb_webView);

		lblTitle.setText(intent.getStringExtra("title"));
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView instead of handing off to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		String url = intent.getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history and closes the screen only at the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

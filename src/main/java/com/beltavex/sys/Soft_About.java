/*
 * Shows an about screen with a version label and three tappable views: a back image that closes
 * the screen, a website label that opens Gg_WebView with "url" and "title" extras, and a service
 * label that asks the WeChat app to open a customer-service chat. The chat request reads its link
 * from the first MyInfo entry of the application object, which onCreate stores in AppData before
 * any listener is set, so OpenKefu can rely on it.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Gg_WebView;

public class Soft_About extends Activity{

	public MyApplication AppData;
	private ImageView ImgFh;
	private TextView lblWz;
	private TextView lblFwxx;
	private TextView lblVer;
	
	// 打开微信客服
	private void OpenKefu() {
		IWXAPI api = WXAPIFactory.createWXAPI(Soft_About.this, WXEntryActivity.WX_APP_ID);
		// 跳转客服系统，判断版本号是否支持
		if (api.getWXAppSupportAPI() >= 671090490) {
			WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
			req.corpId = "YOUR_CORP_ID"; // 企业ID
			// Assumes the first MyInfo entry exists; an empty stored link falls back to the fixed
			// kfid address.
			if (AppData.getP_MyInfo().get(0).getstrKfLjDz().equals("")) {
				req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服链接					
			} else {
				req.url = AppData.getP_MyInfo().get(0).getstrKfLjDz();
			}
			api.sendReq(req);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_about);
		
		AppData = (MyApplication) getApplication();
		
		ImgFh = (ImageView) this.findViewById(R.id.Soft_About_ImgFh);
	    lblWz = (TextView) findViewById(R.id.Soft_About_lblWz);
	    lblFwxx = (TextView) findViewById(R.id.textView3);
	    lblVer = (TextView) findViewById(R.id.Soft_About_lblVer);
	   	lblVer.setText("Ver:" + String.valueOf(1.83));
	   	
	   	//关闭界面
		ImgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//返回程序以及过程数据
				Soft_About.this.setResult(0);
				// Result code 0 equals Activity.RESULT_CANCELED, which is what the caller
				// receives.
				Soft_About.this.finish();
			}
		});
		
		// 打开官网网址
		lblWz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://www.company.example/");
				intent.putExtra("title", "示例跑步网站");
				intent.setClass(Soft_About.this, Gg_WebView.class);
				// This class does not override onActivityResult, so the result of request code 0
				// is ignored.
				Soft_About.this.startActivityForResult(intent, 0);
        	}
		});
		
		//打开微信客服
		lblFwxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	OpenKefu();
            }
        });
		
	}	
}

package com.obderen.gxpb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页（登录授权、分享）：WeChat 客户端把结果交回本页后即关闭。
 * 微信服务无法接入，这里只是让程序能运行的简单替身：不换取用户信息，
 * 登录页在 onResume 中读不到授权结果，仍走账号登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/** 微信开放平台分配的 AppID */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// finish() only schedules the close, so the callbacks from handleIntent still run first.
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent() pointing at the newest callback when this page is reused.
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 means success in the WeChat SDK. Any other code, such as cancel or denial,
		// shows the toast, and the page closes either way.
		if (resp.errCode != 0) {
			Toast.makeText(this, "微信操作已取消!", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}

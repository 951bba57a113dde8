/*
 * Receives the WeChat SDK's response after a payment and records the outcome on the application
 * object. Both onCreate and onNewIntent hand the current intent to an IWXAPI built with the app id
 * from WxPayBean, which calls back into onResp. onResp shows a toast, stores "Ok" only when a
 * payment response has code 0 and an empty string in every other case, then finishes the activity.
 */
package com.obderen.gxpb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.wxapi.WxPayBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	public MyApplication AppData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppData = (MyApplication) getApplication();
		// The API object must exist before handleIntent runs, because onNewIntent reuses it.
		api = WXAPIFactory.createWXAPI(this, new WxPayBean().getstrAppId());
		api.handleIntent(getIntent(), this);
	}	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent when this activity
		// instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only responses of type 5 are handled as payment results. Every other type just clears
		// the stored value and closes.
		if (resp.getType() == 5) {
			PayResp payResp = (PayResp) resp;
			switch (resp.errCode) {
				case 0:		//表示支付成功			
					Toast.makeText(WXPayEntryActivity.this, "您已付款成功!", Toast.LENGTH_SHORT).show();
					AppData.setStrWxZfDdh("Ok");
					this.finish();
					break;
				case -2:	//表示用户取消
					Toast.makeText(WXPayEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT).show();
					AppData.setStrWxZfDdh("");
					this.finish();
					break;
				// Every code other than 0 and -2 ends here.
				default: //表示支付失败
					Toast.makeText(WXPayEntryActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
					AppData.setStrWxZfDdh("");
					this.finish();
					break;
			}
		} else {
			AppData.setStrWxZfDdh("");
			this.finish();
		}
	}  
}

package com.obderen.gxpb.wxapi;

import android.os.Handler;
import android.os.Looper;

import com.belvotia.wxapi.OrederSendInfo;

/**
 * Stand-in for the WeChat pay unified order: nothing is sent to WeChat here, and every order
 * answers unpaid: the listener gets (on the main thread) a reply XML with return_code FAIL and no
 * prepay_id, so the caller never goes on to pay.
 */
public class NetWorkFactory {

	public interface Listerner {
		void Success(String Xml);

		void Faiulre(String str);
	}

	/**
	 * sendInfo is never read. Success always runs later on the main thread, never inside this
	 * call, and Faiulre is never called.
	 */
	public static void UnfiedOrder(OrederSendInfo sendInfo, final Listerner listerner) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listerner.Success("<xml><return_code>FAIL</return_code><return_msg>unpaid</return_msg></xml>");
			}
		});
	}
}

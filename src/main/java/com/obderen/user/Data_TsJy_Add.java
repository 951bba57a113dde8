/*
 * Submits one complaint record for a user to the Ins_TsGl_Add SOAP operation on a background
 * thread and reports through a Handler. The constructor stores the user id, the recorder's user
 * name, the type and text, the handler, the success code and the endpoint index. run() sends these
 * and posts the caller's code only when the service answers exactly "true". Any other answer, or a
 * network, SOAP or cast failure, posts code 99.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_TsJy_Add extends Thread {
	public Handler mHandler = new Handler(); // 初始化
	private long Uid; // 用户ID
	private String strTsNr; // 投诉内容
	private String strTsLx; // 投诉类型
	private String strUserName;
	private Message msg = new Message();
	private int xindex;

	private int Iport = 0;

	public Data_TsJy_Add(long xUid, String xUserName, String xTsLx, String xTsNr,
			Handler xHandler, int xIndex, int IYxzt) {
		mHandler = xHandler;
		this.Uid = xUid;
		this.strUserName = xUserName;
		this.strTsLx = xTsLx;
		this.strTsNr = xTsNr;
		this.xindex = xIndex;
		this.Iport = IYxzt;
	}

	@Override
	public void run() {
		super.run();
		
		SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_TsGl_Add"); // 第一步
		soapObject.addProperty("DxID", String.valueOf(Uid)); // 第二步
		soapObject.addProperty("TsLx", strTsLx); // 第二步
		soapObject.addProperty("TsDx", "0"); // 第二步
		soapObject.addProperty("TsNr", strTsNr); // 第二步
		soapObject.addProperty("JlR", strUserName); // 第二步
		soapObject.addProperty("key", "JYAC"); // 第二步

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(Config.P_Iface[Iport]); // 第五步
		try {
			String strSop = "HYT_JYAC/Ins_TsGl_Add";
			transportSE.call(strSop, envelope); // 第六步, 调用
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();
			// An exact, case-sensitive match: "True" or " true" counts as a refusal.
			if (strResp.equals("true")) {
				msg.what = xindex;
				mHandler.sendMessage(msg); // 调用Handler。
			} else {
				// arg1 is set explicitly only here; the exception branches leave it at the new
				// Message's default of 0.
				msg.arg1 = 0;
				msg.what = 99;
				mHandler.sendMessage(msg); // 调用Handler。
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (ClassCastException e) {
			e.printStackTrace();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		}
	}
}

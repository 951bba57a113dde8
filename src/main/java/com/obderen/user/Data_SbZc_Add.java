/*
 * Sends one user's device record to the Ins_User_MyCar SOAP operation on a background thread and
 * reports the result through a Handler. The constructor only stores the user id, device type,
 * name, code, handler, success code and endpoint index, and run() does all the work. The server's
 * first return property must be integer text, which is delivered in arg1 under the caller's code.
 * Network, SOAP, number-parsing and cast failures all post code 105 instead.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_SbZc_Add extends Thread {
	public Handler mHandler = new Handler(); // 初始化
	private long Uid; // 用户ID
	private String strSbMc;
	private String strSbBm;
	private int Isblx;
	private Context Con;
	private int xindex;
	/**
	 * One Message shared by every branch of run(). Exactly one branch sends it per run.
	 */
	private Message msg = new Message();

	private int Iport = 0;

	public Data_SbZc_Add(long xUid, int xIsblx, String xSbMc, String xSbBm,
			Context xContext, Handler xHandler, int xIndex, int IYxzt) {
		mHandler = xHandler;
		Con = xContext;
		this.Uid = xUid;
		this.Isblx = xIsblx;
		this.strSbMc = xSbMc;
		this.strSbBm = xSbBm;
		this.xindex = xIndex;
		this.Iport = IYxzt;
	}


	@Override
	public void run() {
		super.run();
		
		SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_User_MyCar"); // 第一步
		soapObject.addProperty("UserID", String.valueOf(Uid)); // 第二步
		soapObject.addProperty("UserCh", strSbMc); // 第二步
		soapObject.addProperty("SbBh", strSbBm); // 第二步
		soapObject.addProperty("JkLx", String.valueOf(Isblx)); // 第二步
		soapObject.addProperty("key", "JYAC"); // 第二步

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(
				Config.P_Iface[Iport]); // 第五步
		try {
			String strSop = "HYT_JYAC/Ins_User_MyCar";
			transportSE.call(strSop, envelope); // 第六步, 调用
			// A reply body that is not a SoapObject throws ClassCastException here, which the last
			// catch turns into code 105.
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();

			msg.what = xindex;
			// E.g. a reply "7" yields arg1 7. A reply "abc" throws NumberFormatException, so what
			// is overwritten with 105 and arg1 stays 0.
			msg.arg1 = Integer.valueOf(strResp);
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (NumberFormatException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (ClassCastException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		}
	}
}

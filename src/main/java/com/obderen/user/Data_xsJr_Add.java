/*
 * Sends one set of values (two IDs, a number, a name and a sex, plus fixed zero flags and a key)
 * to the SOAP method APP_Ins_StuBj on a worker thread, then reports the outcome to the caller's
 * Handler. The caller builds the object with the values, the Handler, a message code and an
 * endpoint index, then calls start(). run() performs the call and sends one Message: what = the
 * given code and arg1 = the reply number when that number is above -100, otherwise what = 99.
 * getIjrZt returns the stored reply.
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

public class Data_xsJr_Add extends Thread {
	public Handler mHandler = new Handler(); // 初始化
	public int Iuid;
	private String strUserXh;
	private String strUserName;
	private String strUserSex;
	private int xindex;

	private int Izt;
	private int Ibjid;

	private int Iport = 0;

	/**
	 * Izt is set only on the success path, on the worker thread, so it reads 0 until the Handler
	 * message has arrived.
	 */
	public int getIjrZt() {
		return this.Izt;
	}

	public Data_xsJr_Add(int xUid, int xIbjid, String xUserName, String xUserSex,
			String xXh, Handler xHandler, int xIndex, int IYxzt) {
		mHandler = xHandler;
		this.Iuid = xUid;
		this.strUserXh = xXh;
		this.strUserName = xUserName;
		this.strUserSex = xUserSex;
		this.xindex = xIndex;
		this.Ibjid=xIbjid;
		// IYxzt picks the entry of Config.P_Iface used as the endpoint URL, so it must be a valid
		// index into that array.
		this.Iport=IYxzt;
	}

	@Override
	public void run() {
		super.run();
		
		SoapObject soapObject = new SoapObject("HYT_JYAC", "APP_Ins_StuBj"); // 第一步
		soapObject.addProperty("WdID", String.valueOf(Iuid)); // 第二步
		soapObject.addProperty("Ins3ID", String.valueOf(Ibjid)); // 第二步
		soapObject.addProperty("ONumber", strUserXh); // 第二步
		soapObject.addProperty("OName", strUserName); // 第二步
		soapObject.addProperty("OSex", strUserSex); // 第二步
		soapObject.addProperty("ExamineID", "0"); // 第二步
		soapObject.addProperty("IsExamine", "0"); // 第二步
		soapObject.addProperty("State", "0"); // 第二步
		soapObject.addProperty("ScopeID", "0"); // 第二步
		soapObject.addProperty("key", "JYAC"); // 第二步

		// 110 is ksoap2's constant for SOAP 1.1.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110); 
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(Config.P_Iface[Iport]); // 第五步
		try {
			String strSop = "HYT_JYAC/APP_Ins_StuBj";
			transportSE.call(strSop, envelope); // 第六步, 调用
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();

			// A non-numeric reply throws NumberFormatException, which the final catch turns into
			// what = 99. For example, a reply of "3" sends what = xindex and arg1 = 3, while
			// "-100" sends what = 99.
			if (Integer.valueOf(strResp) > -100) {
				Izt = Integer.valueOf(strResp);
				Message msg = new Message();
				msg.what = xindex;
				msg.arg1 = Integer.valueOf(strResp);
				mHandler.sendMessage(msg); // 调用Handler。
			} else {
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg); // 调用Handler。
			}
		} catch (IOException e) {
			// A network failure is reported with the same code 99 as a reply at or below -100.
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 99;
			mHandler.sendMessage(msg); // 调用Handler。
		}
	}
}

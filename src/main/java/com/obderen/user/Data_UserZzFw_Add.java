/*
 * Adds one ZzFw record for a user through the Ins_User_Info_ZzFw SOAP operation on a background
 * thread and reports through a Handler. The service id, quantity, start and end dates and recorder
 * come from the constructor. Status is fixed at "0", and JlSj is today's date taken from the
 * device clock when run() starts. The caller's code is posted only when the reply is exactly
 * "true"; any other reply, or a network, SOAP or cast failure, posts code 105.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_UserZzFw_Add extends Thread {
	public Handler mHandler = new Handler(); // 初始化
	private long Uid; // 用户ID
	private int Izzfwid;
	private int IzzfwSl;
	private String strQsRq;
	private String strJsRq;
	private String strJlr;
	private Context Con;
	private int xindex;
	private Message msg = new Message();

	private int Iport = 0;

	public Data_UserZzFw_Add(long xUid, int xIzzfwid, int xIzzfwSl, String xQsRq,
			String xJsRq, String xjlr, Context xContext, Handler xHandler, int xIndex,int IYxzt) {
		mHandler = xHandler;
		Con = xContext;
		this.Uid = xUid;
		this.Izzfwid = xIzzfwid;
		this.IzzfwSl = xIzzfwSl;
		this.strQsRq = xQsRq;
		this.strJsRq = xJsRq;
		this.strJlr = xjlr;
		this.xindex = xIndex;
		this.Iport=IYxzt;
	}

	@Override
	public void run() {
		super.run();

		// 截取当前时间
		Date Dt = new Date();
		// The pattern always contains a space, so the cut below always finds one. Only the
		// "yyyy-MM-dd" part before it survives, in the device's default time zone.
		SimpleDateFormat matter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		String strRq = matter2.format(Dt);
		// 删除时分秒的值
		strRq = strRq.substring(0, strRq.indexOf(" "));

		SoapObject soapObject = new SoapObject("HYT_JYAC",
				"Ins_User_Info_ZzFw"); // 第一步
		soapObject.addProperty("UserID", String.valueOf(Uid)); // 第二步
		soapObject.addProperty("ZzFwID", String.valueOf(Izzfwid)); // 第二步
		soapObject.addProperty("ZzFwSl", String.valueOf(IzzfwSl)); // 第二步
		// Both date strings are passed through unchanged, so their format is up to the caller.
		soapObject.addProperty("QsRq", strQsRq); // 第二步
		soapObject.addProperty("JsRq", strJsRq); // 第二步
		soapObject.addProperty("Zt", "0"); // 第二步
		soapObject.addProperty("JlR", strJlr); // 第二步
		soapObject.addProperty("JlSj", strRq); // 第二步
		soapObject.addProperty("key", "JYAC"); // 第二步

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110); 
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(
				Config.P_Iface[Iport]); // 第五步
		try {
			String strSop = "HYT_JYAC/Ins_User_Info_ZzFw";
			transportSE.call(strSop, envelope); // 第六步, 调用
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();
			// Exact match only; any other text, including "True", takes the 105 branch with arg1
			// 0.
			if (strResp.equals("true")) {
				msg.what = xindex;
				mHandler.sendMessage(msg); // 调用Handler。
			} else {
				msg.arg1 = 0;
				msg.what = 105;
				mHandler.sendMessage(msg); // 调用Handler。
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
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

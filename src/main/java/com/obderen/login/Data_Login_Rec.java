/*
 * Records a login, with the user id and two coordinates, by calling Ins_User_Login_His on a
 * background thread. Success is silent. Only a transport failure or an XML parse failure posts
 * what = 102.
 */
package com.obderen.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_Login_Rec extends Thread {
	private Context Con;
	private int Iuid = 0;
	private double x;
	private double y;
	/**
	 * Nothing replaces this Handler, so failure messages go to it, and it is bound to the Looper
	 * of the thread that built the object.
	 */
	public Handler mHandler = new Handler();
	private int Iport = 0;

	/**
	 * The coordinates are sent as decimal text through String.valueOf, so 30.25 goes out as
	 * "30.25".
	 */
	public Data_Login_Rec(int uid, double x, double y, int Iport) {
		this.Iport = Iport;
		this.Iuid = uid;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC",
				"Ins_User_Login_His");//命名空间空间和方法名称
		soapobject.addProperty("UserID", String.valueOf(Iuid));//用户
		soapobject.addProperty("X", String.valueOf(x));//纬度
		soapobject.addProperty("Y", String.valueOf(y));//经度
		soapobject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);

		// The port index must fall inside Config.P_Iface. This lookup runs outside the try, so a
		// bad index ends the thread without the 102 message.
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

		try {
			String strSop = "HYT_JYAC/Ins_User_Login_His";
			ht.call(strSop, envelope);
			// Only IOException and XmlPullParserException are caught. Any other exception, such as
			// a reply body that is not a SoapObject, escapes run and posts no message.
			String str = ((SoapObject) envelope.bodyIn).getProperty(0)
					.toString();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 102;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 102;
			mHandler.sendMessage(msg);
		}
	}
}

/*
 * Inserts one record through the Ins_User_HbJl SOAP operation on a background thread, sending the
 * user id as yhid and strHbJe as hbje. The caller starts the thread and waits for a Handler
 * message. It gets xIndex when the call returns a SoapObject body, and 105 when the network call,
 * XML parsing or the body cast fails. The returned property is read, but its content does not
 * affect which code is sent.
 */
package com.obderen.user;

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

public class Data_HbJL_Add extends Thread {

	public Handler mHandler = new Handler();
	/**
	 * A single Message is filled in on whichever path run() takes and then sent, so each instance
	 * sends at most one message.
	 */
	private Message msg = new Message();

	private Context Con;
	private long Uid;
	private int xindex;

	private String strHbJe;
	
	/** Port */
	private int Iport = 0;

	public Data_HbJL_Add(long Uid,String strHbJe, Context pcontext, Handler mHandler, int index, int Iport) {
		
		this.mHandler = mHandler;
		Con = pcontext;
		this.Uid = Uid;
		xindex = index;
		
		this.strHbJe = strHbJe;
		this.Iport = Iport;
	}

	public void run() {
		super.run();
		SoapObject request = new SoapObject("HYT_JYAC", "Ins_User_HbJl");
		request.addProperty("yhid", String.valueOf(Uid));
		request.addProperty("hbje", strHbJe);
		request.addProperty("key", "JYAC");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);
		try {
			String strSop = "HYT_JYAC/" + "Ins_User_HbJl";
			ht.call(strSop, envelope);
			SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
			String SoapResult = mSoapObject.getProperty(0).toString();

			msg.what = xindex;
			mHandler.sendMessage(msg);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg);
		} catch (ClassCastException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg);
		}
	}
}

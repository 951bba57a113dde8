/*
 * Submits one new entry through the Ins_User_HbTxJl SOAP operation on a background thread, sending
 * the user id, the seven strings given to the constructor, and the key. Success means only that no
 * exception was thrown: the returned property is read but not examined, and then the handler gets
 * xIndex. Network, XML parsing and cast failures all send 105 through the same Message object.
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

public class Data_HbTx_Add extends Thread {

	public Handler mHandler = new Handler();
	private Message msg = new Message();

	private Context Con;
	private long Uid;
	private int xindex;

	private String strTxJe, strTxSf, strTxSl, strSjTxJe;
	private String strLxr, strLxDh;
	private String strFfQQ;
	
	/** Port */
	private int Iport = 0;

	/**
	 * Each string argument is sent as is. The fields wrapped in String.valueOf become the text
	 * "null" when null, while strTxSl, strTxSf and strFfQQ are passed without that conversion.
	 */
	public Data_HbTx_Add(long Uid,
			String strTxJe, String strTxSf, String strTxSl, 
			String strSjTxJe, String strLxr, String strLxDh,
			String strFfQQ, Context pcontext, Handler mHandler, 
			int index, int Iport) {
		
		this.mHandler = mHandler;
		Con = pcontext;
		this.Uid = Uid;
		xindex = index;

		this.strFfQQ = strFfQQ;
		this.strLxr = strLxr;
		this.strLxDh = strLxDh;
		this.strTxJe = strTxJe;
		this.strTxSf = strTxSf;
		this.strTxSl = strTxSl;

		this.strSjTxJe = strSjTxJe;
		
		this.Iport = Iport;
	}

	public void run() {
		super.run();
		SoapObject request = new SoapObject("HYT_JYAC", "Ins_User_HbTxJl");
		request.addProperty("yhid", String.valueOf(Uid));
		request.addProperty("hbtxsqje", String.valueOf(strTxJe));
		request.addProperty("hbtxsl", strTxSl);
		request.addProperty("hbtxsf", strTxSf);
		request.addProperty("ffqq", strFfQQ);
		request.addProperty("sjtxje", String.valueOf(strSjTxJe));
		request.addProperty("lxdh", String.valueOf(strLxDh));
		request.addProperty("lxr", String.valueOf(strLxr));
		request.addProperty("key", "JYAC");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);
		try {
			String strSop = "HYT_JYAC/" + "Ins_User_HbTxJl";
			ht.call(strSop, envelope);
			// This cast is why ClassCastException is caught below. A response body of another type
			// reports 105 instead of ending the thread without a message.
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

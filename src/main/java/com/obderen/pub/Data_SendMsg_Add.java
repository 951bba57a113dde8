/*
 * Worker thread that records a system message for user Uid through the Ins_Sys_SendMsg SOAP
 * method. It sends the message type and content, then reports back to the caller's Handler. The
 * Handler gets xindex only when the first reply property is exactly "true". Any other reply, and
 * any I/O or XML parse error, yields code 105, so callers can tell whether the save succeeded.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_SendMsg_Add extends Thread {
	public Handler mHandler = new Handler();
	/**
	 * Single Message built with the object; each path through run sends it exactly once.
	 */
	private Message msg = new Message();
	private Context Con;
	private int xindex = 0;
	private int Iport = 0;
	private long Uid = 0;
	private String strSysTitle = "";
	private String strSysNr = "";
	
	public Data_SendMsg_Add(long uid, String strTitle, String strNr, Context c, Handler h,
			int x, int xport){
		this.mHandler = h;
		this.Con = c;		
		this.Uid = uid;
		this.Iport = xport;
		this.strSysTitle = strTitle;
		this.strSysNr = strNr;
		this.xindex = x;		
	}
	
	@Override
	public void run() {
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC", "Ins_Sys_SendMsg");//命名空间空间和方法名称
		// The long id is sent as its decimal text, e.g. 42 becomes "42".
		soapobject.addProperty("YhId", String.valueOf(Uid));
		soapobject.addProperty("XxLx", strSysTitle);
		soapobject.addProperty("XxNr", strSysNr);
		soapobject.addProperty("key", "JYAC");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);

		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

		try {
			String strSop = "HYT_JYAC/Ins_Sys_SendMsg";
			ht.call(strSop, envelope);
			String str = (envelope.bodyIn instanceof SoapObject)
					? ((SoapObject) envelope.bodyIn).getProperty(0).toString() : "";
			// Exact match, stricter than the substring test used for updates; "True" or " true"
			// counts as failure.
			if(str.equals("true"))
			{			
				msg.what = xindex;
				mHandler.sendMessage(msg);
			}
			else
			{
				//保存失败
				msg.what = 105;
				mHandler.sendMessage(msg);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// A transport failure reports the same code as a rejected save.
			msg.what = 105;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg);
		}
	}
}

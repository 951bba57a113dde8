/*
 * Worker thread that sends the same TY_Update request with no delay and always calls the service.
 * Unlike the delayed variant, it inspects the reply. It posts xindex to the Handler when the first
 * response property contains "true", and 99 for any other reply or for a transport or parse error.
 * Callers can therefore distinguish success from failure by the message code.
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

public class Data_GgEdit_C extends Thread{
	private Context Con;
	public Handler mHandler = new Handler(); 
	private int xindex = 0;
	private String strTable = "";
	private String strUp = "";
	private String strwhe = "";
	private int Iport = 0;
	
	public Data_GgEdit_C(String strTable, String which, String up, Handler h, Context c, int x, int xport){
		this.Con = c;
		this.strwhe = which;
		this.strUp = up;
		this.mHandler = h;	
		this.strTable = strTable;
		this.xindex = x;
		this.Iport = xport;
	}
	
	@Override
	public void run() {
		
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC", "TY_Update");//命名空间空间和方法名称
		soapobject.addProperty("tabName", strTable);
		soapobject.addProperty("set", strUp);
		soapobject.addProperty("where", strwhe);
		soapobject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);
		
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

		try {
			String strSop = "HYT_JYAC/TY_Update";
			ht.call(strSop, envelope);
			// A reply body that is not a SoapObject becomes an empty string, which falls through
			// to code 99.
			String str = (envelope.bodyIn instanceof SoapObject) ? ((SoapObject)envelope.bodyIn).getProperty(0).toString() : "";
			// Substring test, so any reply text containing "true" counts as success.
			if(str.indexOf("true") >= 0)
			{
				Message m = new Message();
				m.what = xindex;		
				mHandler.sendMessage(m);
			}
			else
			{
				Message m = new Message();
				m.what = 99;		
				mHandler.sendMessage(m);
			}
		} 
		catch (IOException e) 
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			// Same effect as a Message with what set to 99, without extra fields.
			mHandler.sendEmptyMessage(99);
		}
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(99);
		}
	}
}

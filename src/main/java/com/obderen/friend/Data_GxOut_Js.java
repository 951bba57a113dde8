/*
 * Runs one remote update on a background thread. The constructor stores a table name, a set
 * clause, a where clause and an endpoint index, and run() sends them as a SOAP 1.1 TY_Update call
 * to the Config.P_Iface entry at that index. The caller learns the outcome only through the
 * supplied Handler: what 3 when the reply contains "true", and what 6 otherwise, including
 * transport and parse errors. Call start() rather than run() so the network call stays off the
 * calling thread.
 */
package com.obderen.friend;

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

public class Data_GxOut_Js extends Thread{
	private Context Con;
	public Handler mHandler =new Handler();
	private String strTable = "";
	private String strUp = "";
	private String strWhe = "";
	private int Iport = 0;
	/**
	 * strZd becomes the table name and strPx the where clause. Port_Index1 must be a valid index
	 * into Config.P_Iface, or run() throws before any message is sent.
	 */
	public Data_GxOut_Js(String strZd, String strUp,String strPx,Handler m_Handler,Context con, int Port_Index1){
		this.Con=con;
		this.strTable=strZd;
		this.strUp=strUp;
		this.mHandler=m_Handler;
		this.strWhe=strPx;
		this.Iport = Port_Index1;
	}
	public void run(){
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Update");
		soapObject.addProperty("tabName",strTable);
		soapObject.addProperty("set",strUp);
		soapObject.addProperty("where",strWhe);
		soapObject.addProperty("key", "YOUR_SERVICE_KEY");
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
		try{
			String strSop = "HYT_JYAC/TY_Update";
			httpTranstion.call(strSop, envelope);

			// A body that is not a SoapObject, such as a SoapFault, or an empty body yields "",
			// which falls into the failure branch.
			SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
			String s_Rtn = (object != null && object.getPropertyCount() > 0) ? String.valueOf(object.getProperty(0)) : "";
			// This is a substring match, so any reply text containing "true" anywhere counts as
			// success.
			if(s_Rtn.indexOf("true")>=0){
				Message msg = new Message();
				msg.what =3 ;
				mHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what =6 ;
				mHandler.sendMessage(msg);
			}
		}
		catch (IOException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			Message msg = new Message();
			msg.what =6 ;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what =6 ;
			mHandler.sendMessage(msg);
		}
	}
}

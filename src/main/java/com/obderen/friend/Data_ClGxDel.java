/*
 * Runs one remote delete on its own thread, sending a SOAP 1.1 "TY_Delete" request with a table
 * name and a where clause. If the reply's first property reads "1", it posts a Message whose what
 * is the constructor's index. Any other reply or any exception posts what = 301, so the index
 * should differ from 301.
 */
package com.obderen.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_ClGxDel extends Thread{
	private int xIndex;
	private Context context;
	public Handler mHandler = new Handler();
	private String strWhe;
	private String strTable;
	/**
	 * port stays 0, so every request goes to the first entry of Config.P_Iface.
	 */
	private int port = 0;
	
	public Data_ClGxDel(String id,String table,int index,Handler hd){
		this.strWhe = id;
		this.strTable =table;
		this.mHandler = hd;
		this.xIndex = index;
		port = 0;		
	}
	
	public void run(){
		// Call start(), not run() directly, so the blocking network call stays off the caller's
		// thread.
		super.run();
		String methodName = "TY_Delete";
		SoapObject soapObject = new SoapObject("HYT_JYAC",methodName);
		soapObject.addProperty("tabName",strTable);
		soapObject.addProperty("where", strWhe);
		soapObject.addProperty("key", "SERVICE_KEY");
		SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapenvelope.bodyOut = soapObject;
		soapenvelope.dotNet=true;
		soapenvelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE(Config.P_Iface[port]);
		try {
			trans.call("HYT_JYAC/" + methodName, soapenvelope);
			SoapObject result = (SoapObject) soapenvelope.bodyIn;
			
			if (result.getProperty(0).toString().equals("1")){
				Message msg = new Message();
				msg.what = this.xIndex;
				mHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 301;
				mHandler.sendMessage(msg);
			}
		
		}catch (Exception e) {
			Message msg = new Message();
			msg.what = 301;
			mHandler.sendMessage(msg);
		}
	}
}

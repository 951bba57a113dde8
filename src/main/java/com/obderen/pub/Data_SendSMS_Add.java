/*
 * Sends one SMS notification to a SOAP web service on a background thread and reports the outcome
 * through the caller's Handler. The constructor stores the phone, text, result code and endpoint
 * index; run() builds and posts the request, then sends a Message whose what is the caller's index
 * on a "success" reply and 105 on any other reply or on network or parse errors.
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

public class Data_SendSMS_Add extends Thread {

	private Context Con;
	public Handler mHandler = new Handler();
	private String strMsmNr;
	private String strMsmPhone;
	private Message msg = new Message();
	private int xindex;
	private int Iport=0;
	
	public Data_SendSMS_Add(String strMsmPhone,String strMsmNr,Handler mHandler,int index,int Iport)
	{
		this.mHandler = mHandler;
		this.strMsmNr=strMsmNr;
		this.strMsmPhone=strMsmPhone;	
		this.xindex=index;
		this.Iport=Iport;
	}

	@Override
	public void run() {
		super.run();
		
		final String NAMESPACE = "HYT_JYAC";  //命名空间
	    final String METHODNAME = "SMS_Notification";  //方法名
	    
	    SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);
	    
	    rpc.addProperty("phonenum", strMsmPhone);
	    rpc.addProperty("msgcontent", strMsmNr);
	    rpc.addProperty("key", "JYAC");
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Iport must be a valid index into Config.P_Iface, which supplies the endpoint URL.
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
				 
		try { 
			//调用WebService
			String strSop=NAMESPACE+"/"+METHODNAME;
			transport.call(strSop, envelope); 
			// Only the first property of a SoapObject reply is read; any other reply gives an
			// empty string, counted as failure.
			String result = (envelope.bodyIn instanceof SoapObject) ? ((SoapObject)envelope.bodyIn).getProperty(0).toString() : "";	
			
			if(result.equals("success"))
			{
				msg.what=xindex;
			    mHandler.sendMessage(msg);
			}else
			{
				msg.what=105;
				mHandler.sendMessage(msg);
			}
			   

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what=105;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what=105;
			mHandler.sendMessage(msg);
		}

	}

}

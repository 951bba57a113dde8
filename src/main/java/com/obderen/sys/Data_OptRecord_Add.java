/*
 * Writes one operation-log entry to a SOAP service through the Ins_SysRecord call on its own
 * thread, then signals the caller's Handler. Every path that finishes the try or reaches one of
 * its catch blocks posts what 0, so the message marks completion rather than success.
 */
package com.obderen.sys;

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

public class Data_OptRecord_Add extends Thread {

	private long Uid;
	private String strRzLx;
	private String strRzNr;
	private String strYyRj;
	private Context Con;
	public Handler mHandler = new Handler();
	/**
	 * One Message exists per instance, and run() posts it once on whichever path it takes.
	 */
	private Message msg = new Message();
	private int xindex;
	private int Iport=0;

	public Data_OptRecord_Add(long Uid,String strRzLx,String strRzNr,String strYyRj,Context Con,Handler mHandler,int index,int Iport)
	{
		this.mHandler = mHandler;
		this.Con=Con;
		this.Uid=Uid;
		this.xindex=index;
		this.strRzLx=strRzLx;
		this.strRzNr=strRzNr;
		this.strYyRj=strYyRj;
		this.Iport=Iport;
	}
	
	@Override
	public void run() {
		super.run();
		
		final String NAMESPACE = "HYT_JYAC";  //命名空间
	    final String METHODNAME = "Ins_SysRecord";  //方法名
	    
	    SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);
	    
	    rpc.addProperty("YhId", String.valueOf(Uid));
      	rpc.addProperty("RzLx",strRzLx);
      	rpc.addProperty("RzNr", strRzNr);
      	rpc.addProperty("YyRj", strYyRj);
	    rpc.addProperty("key", "JYAC");
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Iport must index Config.P_Iface. An invalid value throws before the try, and then no
		// Message is posted.
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
				 
		try { 
			//调用WebService
			String strSop=NAMESPACE+"/"+METHODNAME;
			transport.call(strSop, envelope); 
			String result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
			// what and arg1 are both 0 here, the same values the catch blocks send, so the handler
			// cannot tell this path from a failure.
			msg.arg1=0;
			msg.what=0;
			mHandler.sendMessage(msg);

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what=0;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what=0;
			mHandler.sendMessage(msg);
		}

	}

}

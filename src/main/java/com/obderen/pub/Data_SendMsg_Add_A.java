/*
 * Sends one message record, made of a user number, a type and some content, to a SOAP web service
 * through the Ins_Sys_SendMsg call on its own thread. Nothing is reported back to the caller.
 */
package com.obderen.pub;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_SendMsg_Add_A extends Thread {

	private long Uid;
	private String strSysTitle;
	private String strSysNr;
	private int Iport=0;
	
	public Data_SendMsg_Add_A(long Uid,String strSysTitle,String strSysNr,int Iport)
	{
		this.Uid=Uid;  //客户端编号
		this.strSysTitle=strSysTitle;  //消息类型
		this.strSysNr=strSysNr;     //消息内容
		// Iport indexes Config.P_Iface to pick the endpoint URL. It must be a valid index, or
		// run() throws before it reaches its try block.
		this.Iport=Iport;
	}
	
	@Override
	public void run() {
		super.run();
		
		final String NAMESPACE = "HYT_JYAC";  //命名空间
	    final String METHODNAME = "Ins_Sys_SendMsg";  //方法名
	    
	    SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);
	    
		// The long id is sent as its decimal text, so 1024 becomes "1024". The fixed key property
		// is added last, as it is in every request here.
		rpc.addProperty("YhId", String.valueOf(Uid));
      	rpc.addProperty("XxLx", strSysTitle);
      	rpc.addProperty("XxNr", strSysNr);
	    rpc.addProperty("key", "JYAC");
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
				 
		try { 
			//调用WebService
			String strSop=NAMESPACE+"/"+METHODNAME;
			// The SOAP action is the namespace and the method name joined by a slash, here
			// "HYT_JYAC/Ins_Sys_SendMsg".
			transport.call(strSop, envelope); 
			String result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();	

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}


}

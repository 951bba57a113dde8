/*
 * Writes one operation-log entry to the SOAP service through Ins_XTGL_CZRZ_New on its own thread.
 * The constructor stores the user, module, business id, content, IP and client tag. run sends them
 * with the fixed key and reads the reply. Nothing is reported back, because there is no handler
 * and every exception is only printed, so callers cannot tell whether the entry was saved.
 */
package com.obderen.login;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_CzRz_Add extends Thread {
	private long Uid = 0;
	private String  strCZMK = ""; //操作模块
	private int  IMkId = 0; //模块id
	private int  IYwId = 0; //业务id
	private String  strCzNr = ""; //操作内容
	
	private String  strCzIp = ""; //操作IP地址
	private String  strKHD = ""; //客户端标识

	private int Iport = 0;	
	
	public Data_CzRz_Add(long Uid, String strCZMK, int IMkId, int IYwId, String strCzNr
			, String strCzIp, String strKHD, int xport) 
	{
		this.Uid = Uid;
		this.strCZMK = strCZMK;
		this.IMkId = IMkId;
		this.IYwId = IYwId;
		this.strCzNr = strCzNr;
		
		this.strCzIp = strCzIp;
		this.strKHD = strKHD;
		
		this.Iport = xport;
	}
	
	@Override
	public void run() {
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC", "Ins_XTGL_CZRZ_New");//命名空间空间和方法名称
		
		soapobject.addProperty("UserID", String.valueOf(Uid));
		soapobject.addProperty("CZMK", strCZMK);//模块
		// Unlike the other ids, MkID is added as an int rather than as text, so ksoap2 serializes
		// it as an integer value.
		soapobject.addProperty("MkID", IMkId);//模块id
		soapobject.addProperty("YwNrID", String.valueOf(IYwId));//业务id
		soapobject.addProperty("CZNR", strCzNr);
		
		soapobject.addProperty("CZIP", strCzIp);//操作IP地址
		soapobject.addProperty("KHD", strKHD);//客户端标识      
		soapobject.addProperty("key", "JYAC");
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);

		// A port index outside Config.P_Iface throws here, before the try, and ends the thread
		// with no log call made.
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

		try {
			String strSop = "HYT_JYAC/Ins_XTGL_CZRZ_New";
			ht.call(strSop, envelope);
			// The reply's first property is read, and the value is dropped. A reply body that is
			// not a SoapObject falls to the generic catch and is only printed.
			String strId = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

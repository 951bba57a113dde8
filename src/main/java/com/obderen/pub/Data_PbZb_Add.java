/*
 * Records an alarm by sending the operator id, another user's id, CdID and that user's pbid to
 * Ins_Yd_Bj_YrDj on a background thread. All values except the operator id are passed through as
 * text. No result goes back to the caller: the reply is read and dropped. Only IOException and
 * XmlPullParserException are caught, and both are only printed.
 */
package com.obderen.pub;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_PbZb_Add extends Thread {
	private long Uid = 0; //操作人
	private String  strUserID = ""; //组织人
	private String strCdId = "";
	private String  strPbId = "";
	private int Iport = 0;
	
	public Data_PbZb_Add(long Uid, String strUserID, String strCdId, String strPbId, int xport) {
		this.Uid = Uid;
		this.strUserID = strUserID;
		this.strCdId = strCdId;
		this.strPbId = strPbId;
		this.Iport = xport;
	}
	
	@Override
	public void run() {
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC", "Ins_Yd_Bj_YrDj");//命名空间空间和方法名称
		soapobject.addProperty("UserID", String.valueOf(Uid));
		soapobject.addProperty("AroundID", strUserID);
		soapobject.addProperty("CdID", strCdId);
		soapobject.addProperty("AroundPbID", strPbId);
		// The alarm type is a fixed literal, so this class always raises that one kind of alarm.
		soapobject.addProperty("BjLx", "一人多机"); //报警类型
		soapobject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);

		// The port index must fall inside Config.P_Iface. This line runs outside the try, so a bad
		// index ends the thread at once.
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

		try {
			String strSop = "HYT_JYAC/Ins_Yd_Bj_YrDj";
			ht.call(strSop, envelope);
			// Any exception other than the two caught below, such as a reply body that is not a
			// SoapObject, escapes run uncaught.
			String strId = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
}

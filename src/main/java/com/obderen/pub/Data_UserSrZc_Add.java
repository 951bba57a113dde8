/*
 * Sends one user entry to a SOAP web service on a background thread and reports the outcome to the
 * caller's Handler. The constructor captures the request values and the Handler. run() packs them
 * into a .NET-style SOAP 1.1 envelope and posts it to the endpoint chosen from Config.P_Iface by
 * the port index. It then sends one Message: what is the caller's xIndex with arg1 set to the
 * source id on success, or 105 when the response body is not a SoapObject or the call throws.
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

public class Data_UserSrZc_Add  extends Thread{	 
	private long Uid;
	private String strSrJe;
	private String strSrSm;
	private int Isrlx;
	private int xindex;
	private int IsrlyId;
	private String Isrfl;
	/**
	 * Index into Config.P_Iface that picks the endpoint URL. It must lie inside that array, or
	 * run() throws before any message is sent.
	 */
	private int   Iport=0;
	public Handler mHandler = new Handler(); // 更新UI线程对象
	/**
	 * Created along with the object and sent at most once; its what field lets the receiver tell
	 * success (xindex) from failure (105).
	 */
	private Message msg = new Message(); // 消息对象
	
	public Data_UserSrZc_Add(
			int btNwPort,long userid,int sryid,String strsrje,String strsrfl,String strsrsm,int suryid,Context con,Handler mHandle,int xIndex){
		mHandler=mHandle;
		Con=con;
		Uid=userid;
		xindex=xIndex;
		IsrlyId=suryid;
		strSrSm=strsrsm;
		Isrlx=sryid;
		strSrJe=strsrje;
		Isrfl=strsrfl;
		Iport=btNwPort;
	} 
	private Context Con;
	 
	@Override
	public void run() {
		super.run();
	    final SoapObject SoapReq = new SoapObject("HYT_JYAC", "Ins_User_Info_Sr"); // 指定WebService的命名空间和调用的方法
		SoapReq.addProperty("YhId",String.valueOf(Uid));//用户ID
		SoapReq.addProperty("SrLx",String.valueOf(Isrlx));//余额支出类型
		SoapReq.addProperty("SjJe",this.strSrJe);//支出金额
		SoapReq.addProperty("SrSm",this.strSrSm);//支出说明
		SoapReq.addProperty("SrLyId",String.valueOf(IsrlyId));//来源ID
		SoapReq.addProperty("SrFl",String.valueOf(Isrfl));//订单分类
		SoapReq.addProperty("key", "YOUR_SERVICE_KEY");

		SoapSerializationEnvelope soapEnveloper = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnveloper.bodyOut = SoapReq; // 设置请求参数	
		// Switches ksoap2 to the parameter encoding that .NET web services expect.
		soapEnveloper.dotNet = true;
		soapEnveloper.setOutputSoapObject(SoapReq);
		 
		String iFaceUrl =Config.P_Iface[Iport];
		HttpTransportSE httpSE = new HttpTransportSE(iFaceUrl);  
		try {
			httpSE.call("HYT_JYAC/Ins_User_Info_Sr", soapEnveloper); 
			if (!(soapEnveloper.bodyIn instanceof SoapObject)) {
				msg.what=105;
			 	mHandler.sendMessage(msg);
				return;
			}
			SoapObject result = (SoapObject) soapEnveloper.bodyIn; // 获取返回数据
			@SuppressWarnings("unused")
			String sRet = result.getProperty(0).toString();

			// Success carries the caller's own xIndex as what, so one Handler can tell several
			// requests apart, and the source id in arg1.
			msg.what=xindex;
			msg.arg1=IsrlyId;
		 	mHandler.sendMessage(msg);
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

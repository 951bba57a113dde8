/*
 * Uploads one position-history point for a user to a SOAP service on its own thread and reports
 * through a Handler whether the insert succeeded. The constructor fixes the target table name from
 * the user id. run() then sends a TY_Ins_HIS_A request with the coordinates, speed, direction and
 * state, and posts a Message. That Message's what is the caller's index on success and 0 on a
 * rejected reply.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_UserHisAdd extends Thread {

	private long Uid;
	private double Dx;
	private double Dy;
	private double Isd;
	private String strTable;
	public Handler mHandler = new Handler();
	private int xindex;	
	private int Iport=0;
	private int Ifx=0;
	private int Izt=0;
	
	public Data_UserHisAdd(long Uid,double Dx,double Dy,double Isd,int Ifx,int Izt,Handler mHandler,int index,int Iport)
	{
		this.Dx=Dx;  //前段传递过来的纬度
		this.mHandler=mHandler;  //用于判断后台是否执行完毕    
		this.Uid=Uid; //登陆用户ID
		this.Dy=Dy; //经度
		// The table name is built once per instance from the id: for Uid 42 it ends in
		// HIS_USER_42.
		strTable="WDHL_USER_LSGJ.dbo.HIS_USER_"+String.valueOf(Uid);
		this.Isd=Isd; //速度
		this.xindex=index; //标识是哪一次调用
		this.Ifx=Ifx;
		this.Izt=Izt;
		this.Iport=Iport;
	}
	
	@Override
	public void run() {
		super.run();
		final String NAMESPACE = "HYT_JYAC";  //命名空间
	    final String METHODNAME = "TY_Ins_HIS_A";  //方法名
	    
	    SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);
	    rpc.addProperty("tname",strTable);
	    rpc.addProperty("Cjh",String.valueOf(Uid));
      	rpc.addProperty("Wd",String.valueOf(Dx));
      	rpc.addProperty("Jd",String.valueOf(Dy));
		rpc.addProperty("Sd",String.valueOf(Isd));
	    rpc.addProperty("Fx",String.valueOf(Ifx));
      	rpc.addProperty("Zt",String.valueOf(Izt));
      	rpc.addProperty("key", "JYAC");
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Iport must index Config.P_Iface. This line is outside the try, so a bad index ends the
		// thread with an exception and no Message is posted.
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
				 
		try { 
			//调用WebService
			String strSop=NAMESPACE+"/"+METHODNAME;
			transport.call(strSop, envelope); 
			String result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
			// Success is any reply that contains "true" as a substring. If the caller passes index
			// 0, success and failure look the same to the handler.
			if(result.indexOf("true")>=0){
				Message msg = new Message();
				msg.what =xindex; 
				mHandler.sendMessage(msg);
			}else
			{
				Message msg = new Message();
				msg.what =0; 
				mHandler.sendMessage(msg);
			}

		} catch (IOException e) {
			// No catch block posts a Message, so a caller waiting on the handler hears nothing
			// when the call or the parsing fails.
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Registers one entry for a user, a date and Iqyid through the Ins_FyDj SOAP method on a worker
 * thread. On success the Handler gets what equal to xIndex and arg1 holding the service's first
 * reply property as an integer. Any failure, including a non-numeric reply, sends 215 with arg1
 * unset.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_FyDj_Add extends java.lang.Thread{
	private int Iuserid = 0,Iqyid = 0,Iport = 0;
	private String strRq = "";
	public Handler mHandler = new Handler();
	private int xIndex; 
	
	/**
	 * The parameter order is user id, date string, qyid, Handler, message code and endpoint index;
	 * astrRq is sent exactly as given, with no reformatting.
	 */
	public Data_FyDj_Add(int auid,String astrRq,int Iqyid,Handler aHandler,int xIndex,int Iport) {
		this.mHandler = aHandler;
		this.strRq = astrRq;
		this.Iqyid = Iqyid;
		this.Iuserid = auid;
		this.xIndex = xIndex;
		this.Iport = Iport;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "Ins_FyDj");
		rpc.addProperty("UserID",String.valueOf(Iuserid));
		rpc.addProperty("Rq",strRq);
		rpc.addProperty("QyID",String.valueOf(Iqyid));
		rpc.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);

		try {
			// 调用webservice
			ht.call("HYT_JYAC/Ins_FyDj", envelope);
			SoapObject detail = (SoapObject) envelope.bodyIn;
			String Iret = detail.getProperty(0).toString();
			
			Message msg = new Message();
			msg.what = xIndex;
			msg.arg1 = Integer.valueOf(Iret);
			mHandler.sendMessage(msg);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		}catch (Exception e) {
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		}
    }
}

/*
 * Runs on its own thread to send one Ins_FkJl SOAP call carrying ISqId as SQID, then reports to
 * the caller's Handler. On success the message has what set to xIndex and arg1 holding the
 * service's first reply property as an integer; on any failure what is 100 and arg1 is unset. Call
 * start() so the network call runs on this thread rather than the caller's.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_FkDj_Add extends java.lang.Thread{
	private int ISqId = 0;
	private int Iport = 0;
	public Handler mHandler = new Handler();
	private int xIndex; 
	
	public Data_FkDj_Add(int ISqId,Handler aHandler,int xIndex,int Iport) {
		this.mHandler = aHandler;
		this.ISqId = ISqId;
		this.xIndex = xIndex;
		this.Iport = Iport;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "Ins_FkJl");
		rpc.addProperty("SQID", String.valueOf(ISqId));
		rpc.addProperty("key", "JYAC");
		// 110 is the ksoap2 constant for SOAP version 1.1.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);

		try {
			// 调用webservice
			ht.call("HYT_JYAC/Ins_FkJl", envelope);
			SoapObject detail = (SoapObject) envelope.bodyIn;
			String Iret = detail.getProperty(0).toString();
			
			Message msg = new Message();
			msg.what = xIndex;
			// A non-numeric reply throws here and is caught below, so the caller gets 100 instead
			// of xIndex.
			msg.arg1 = Integer.valueOf(Iret);
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			
			Message msg = new Message();
			msg.what = 100;
			mHandler.sendMessage(msg);
		}
    }
}

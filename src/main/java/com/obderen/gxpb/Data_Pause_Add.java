/*
 * Sends a pause request for one record ID, with a user ID and two double values, to
 * APP_Ins_Yd_CdPb_Pause on its own thread and returns the server's integer answer through a
 * Handler. On success the Message carries what = xindex and arg1 = the reply's first property
 * parsed as an int. When the call or XML parsing fails it carries what = 0 instead.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_Pause_Add extends Thread{

	private int Iport = 0 ;
	private long Uid = 0;
	private int IpbId = 0;
	private double Djd = 0 ;
	private double Dwd = 0 ;
	private int xindex =0 ;
    public Handler mHandler =new Handler();
	public Data_Pause_Add(long Uid ,int IpbId,double Djd ,double Dwd ,Handler handler1 ,int xIndex1,int Iport1) {
		this.IpbId = IpbId ;
		this.mHandler = handler1 ;
		this.Uid = Uid ;
		this.Djd = Djd ;
		this.Dwd = Dwd ;
		this.xindex = xIndex1 ;
		this.Iport = Iport1 ;
	}
	
	public void run(){
		super.run() ;
		SoapObject SopEpt = new SoapObject("HYT_JYAC","APP_Ins_Yd_CdPb_Pause");
		// Every value, the doubles included, is sent as text, so a Djd of 116.25 goes out as
		// "116.25".
		SopEpt.addProperty("UserID",String.valueOf(Uid));
		SopEpt.addProperty("PbID",String.valueOf(IpbId));
		SopEpt.addProperty("BeginJd", String.valueOf(Djd));
		SopEpt.addProperty("BeginWd", String.valueOf(Dwd));
		SopEpt.addProperty("key", "YOUR_SERVICE_KEY");
		
		// 创建SoapSerializationEnvelope 对象，并同时指定soap 版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = SopEpt;
		// 设置是否调用的是.Net 开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(SopEpt);
		
		// 创建HttpTransportSE 对象。传递WebService 服务器地址
		HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
		
		try {
			String strSop = "HYT_JYAC/APP_Ins_Yd_CdPb_Pause";
			httpTranstion.call(strSop, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			String s_Rtn = object.getProperty(0).toString();
			Message msg = new Message();
			msg.what = xindex;
			// The reply must be a plain integer string: a reply of "7" gives arg1 = 7.
			msg.arg1 = Integer.valueOf(s_Rtn);
			mHandler.sendMessage(msg);
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			Message msg1 = new Message();
			// Failure is signalled by what = 0, so xindex must be nonzero for the handler to tell
			// the outcomes apart.
			msg1.what = 0;
			mHandler.sendMessage(msg1);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = 0;
			mHandler.sendMessage(msg1);
		}
	}
}

/*
 * Runs on its own thread and sends one Ins_Yd_QtYd_New SOAP call that carries the values given to
 * the constructor, each as a string property. Once the call returns and the reply has a first
 * property, it posts a message with what set to the caller's index. Any exception in the call or
 * in reading the reply posts what=215 instead.
 */
package com.obderen.gxpb;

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

public class Data_QtYd_Add extends Thread {
	private Context Con ;
	private String strTmp ;
	private int Iport = 0;//IP端口;
	public Handler mHandler = new Handler();
	private int Iuserid;//输入参数
	private int Iqyid;
	
	private String strYdLx;
	private int Iydsl;	
	private String strYdRq;	
	private String strYdSm;	
	private int Iydzt;	
	private String strJlr;	
	private double Dx;	
	private double Dy;	
	private String strYdDd;	
	private int xindex;
	/**
	 * index becomes the success message code, and Iport selects the endpoint in Config.P_Iface.
	 */
	public Data_QtYd_Add(int Iuserid,int Iqyid,String strYdLx,int Iydsl,String strYdRq,String strYdSm,int Iydzt,String strJlr,double Dx, double Dy,String strYdDd, Handler mHandler,int index,int Iport){
		this.mHandler=mHandler;
		this.Iuserid = Iuserid;
		this.Iqyid = Iqyid;
		this.strYdLx = strYdLx;
		this.Iydsl = Iydsl;
		this.strYdRq = strYdRq;
		this.strYdSm = strYdSm;
		this.Iydzt = Iydzt;
		this.strJlr = strJlr;
		this.Dx = Dx;
		this.Dy = Dy;
		this.strYdDd = strYdDd;
		this.xindex = index;
		this.Iport = Iport;
		
	}
	@Override
	public void run() {
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC",
				"Ins_Yd_QtYd_New");
		soapObject.addProperty("WdID", String.valueOf(Iuserid));
		soapObject.addProperty("ExamID", String.valueOf(Iqyid));
		soapObject.addProperty("SportType", strYdLx);
		soapObject.addProperty("Counts", String.valueOf(Iydsl));
		soapObject.addProperty("Note", strYdSm);
		soapObject.addProperty("SDateTime", strYdRq);
		soapObject.addProperty("State", String.valueOf(Iydzt));
		soapObject.addProperty("RPerson", strJlr);
		// Dx goes out as lng and Dy as lat, formatted by String.valueOf; for example 1.5 becomes
		// "1.5".
		soapObject.addProperty("lng", String.valueOf(Dx));
		soapObject.addProperty("lat", String.valueOf(Dy));
		soapObject.addProperty("SportAddress", strYdDd);
		soapObject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		// Iport must be a valid index; this is outside the try, so a bad index ends the thread
		// with no message.
		HttpTransportSE transport = new HttpTransportSE(
				Config.P_Iface[Iport]);
		try {
			String strSop = "HYT_JYAC/Ins_Yd_QtYd_New";
			transport.call(strSop,  envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			// The value is thrown away, but reading it throws if the reply has no properties, and
			// the cast above throws if bodyIn is not a SoapObject; both end in the 215 path.
			object.getProperty(0).toString();
			Message msg=new Message();
			msg.what=xindex;
			mHandler.sendMessage(msg);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg=new Message();
			msg.what=215;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=215;
			mHandler.sendMessage(msg);
		}catch(Exception ex){
			Message msg=new Message();
			msg.what=215;
			mHandler.sendMessage(msg);
			
		}

	}

}

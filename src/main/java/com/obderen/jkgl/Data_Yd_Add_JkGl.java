/*
 * Sends one monitoring record to the SOAP service on a background thread and reports the result to
 * the caller's Handler. The constructor only copies the values. run builds the APP_Ins_Yd_JkGl_New
 * request, posts it to the endpoint chosen by the port index, and reads the reply's first property
 * as the new record id. On success the handler gets what = the caller's index and arg1 = that id.
 * Any failure sends what = 215 instead, so callers should pick an index other than 215.
 */
package com.obderen.jkgl;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_Yd_Add_JkGl extends Thread {
	private int Ijcrid = 0;
	private int Iywlx = 0;
	private int Iywid = 0;
	private int Ijclx = 0;
	private String strJcMc = "";
	/**
	 * Float readings go out as text through String.valueOf, so 12.5f is sent as "12.5".
	 */
	private float Fjcza = 0;
	private float Fjczb = 0;
	private int Ijczt = 0;
	private String strJcSm = "";
	private String strJcSj = "";
	private int Ijlrid = 0;
	/**
	 * Holds the id returned by the server once run succeeds, and stays 0 if the call fails.
	 */
	private int Ijkid = 0;
	private int xIndex = 0;
	private int Iport = 0;
	/**
	 * The constructor replaces this with the caller's Handler, so every result message reaches the
	 * caller.
	 */
	public Handler mHandler = new Handler();

	public Data_Yd_Add_JkGl(int Ijcrid, int Iywlx, int Iywid, int Ijclx,
			String strJcMc, float Fjcza, float Fjczb, int Ijczt,
			String strJcSm, String strJcSj, int Ijlrid, Handler h, int x,
			int xport) {
		this.mHandler = h;
		this.Ijcrid = Ijcrid;
		this.Iywlx = Iywlx;
		this.Iywid = Iywid;
		this.xIndex = x;
		this.Ijclx = Ijclx;
		this.strJcMc = strJcMc;
		this.Fjcza = Fjcza;
		this.Fjczb = Fjczb;
		this.Ijczt = Ijczt;
		this.strJcSm = strJcSm;
		this.strJcSj = strJcSj;
		this.Ijlrid = Ijlrid;
		this.Iport = xport;
	}

	@Override
	public void run() {
		super.run();
		SoapObject soapobject = new SoapObject("HYT_JYAC", "APP_Ins_Yd_JkGl_New");//命名空间空间和方法名称
		soapobject.addProperty("BeMID", String.valueOf(Ijcrid));//执行人
		soapobject.addProperty("MObjType", String.valueOf(Iywlx));//业务类型
		soapobject.addProperty("MObjID", String.valueOf(Iywid));//业务编号
		soapobject.addProperty("MType", String.valueOf(Ijclx));//监测类型
		soapobject.addProperty("MName", strJcMc);//监测名称
		soapobject.addProperty("MValA", String.valueOf(Fjcza));//监测值A
		soapobject.addProperty("MValB", String.valueOf(Fjczb));//监测值B
		soapobject.addProperty("MState", String.valueOf(Ijczt));//监测状态
		soapobject.addProperty("Remarks", strJcSm);//监测说明
		soapobject.addProperty("JcSj", strJcSj);//监测时间
		soapobject.addProperty("RecorderID", String.valueOf(Ijlrid));//录入者
		soapobject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapobject;
		// Setting dotNet to true switches ksoap2 to the encoding style that .NET web services
		// expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapobject);
		// Iport must be a valid index into Config.P_Iface. This lookup runs before the try, so a
		// bad index ends the thread without posting any message.
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类
		try {
			String strSop = "HYT_JYAC/APP_Ins_Yd_JkGl_New";
			ht.call(strSop, envelope);
			String strId = ((SoapObject) envelope.bodyIn).getProperty(0)
					.toString();
			// A reply that is not an integer throws NumberFormatException here, and the last catch
			// turns it into a 215 message. Example: the reply "57" gives Ijkid = 57 and a message
			// with what = xIndex and arg1 = 57.
			Ijkid = Integer.valueOf(strId);

			Message m = new Message();
			m.what = xIndex;
			m.arg1 = Integer.valueOf(strId);
			mHandler.sendMessage(m);

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message m = new Message();
			m.what = 215;
			mHandler.sendMessage(m);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = 215;
			mHandler.sendMessage(m);
		} catch (Exception e) {
			Message m = new Message();
			m.what = 215;
			mHandler.sendMessage(m);
		}
	}
}

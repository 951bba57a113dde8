/*
 * Records one Wdb purchase for a user through the Ins_User_Wdb_CzJl SOAP operation on a background
 * thread and reports through a Handler. The constructor stores the purchase count, unit price,
 * amount paid, bonus count, payment type, activity type, order number, payment time and two note
 * strings. run() maps these onto the service's parameter names, with status fixed at "0". The
 * caller's code is posted only when the reply is exactly "true"; any other reply, or a network,
 * SOAP or cast failure, posts code 105.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_WdbCz_Add extends Thread {
	public Handler mHandler = new Handler(); // 初始化
	private long Uid; // 用户ID
	private int Iczsl;
	private double Ddj;
	private int Izssl;
	private double Dzj;
	private String strCzSj;
	private String strNote;
	private String strZfNo;
	private Context Con;
	private int xindex;
	private Message msg = new Message();
	private int Izflx;
	private String strLy;
	private int Ihdlx;

	private int Iport = 0;

	/**
	 * Parameter order differs from field order: the four ints come first (count, bonus, payment
	 * type, activity type), then unit price and total, then order number, note, Ly and payment
	 * time.
	 */
	public Data_WdbCz_Add(long xUid, int xIczsl, int xIzssl,
			int xIzflx, int xIhdlx, double xDdj, double xDzj,
			String xZfNo, String xNote, String strLy, String xCzSj, Context xContext,
			Handler xHandler, int xIndex, int IYxzt) {
		mHandler = xHandler;
		Con = xContext;
		this.Uid = xUid;
		this.Iczsl = xIczsl;
		this.Ddj = xDdj;
		this.Izssl = xIzssl;
		this.Dzj = xDzj;
		this.strCzSj = xCzSj;
		this.strNote = xNote;
		this.strZfNo = xZfNo;
		this.Izflx = xIzflx;
		// The parameter shadows the field, so this. is what makes the assignment reach the field.
		this.strLy=strLy;
		this.Ihdlx=xIhdlx;
		this.xindex = xIndex;
		this.Iport=IYxzt;
	}

	@Override
	public void run() {
		super.run();

		SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_User_Wdb_CzJl"); // 第一步
		soapObject.addProperty("YhId", String.valueOf(Uid)); // 第二步
		soapObject.addProperty("GmSl", String.valueOf(Iczsl)); // 第二步
		// String.valueOf on a double gives e.g. "9.9" for 9.9 and "10.0" for 10. Values of ten
		// million or more switch to exponent form, such as "1.0E7".
		soapObject.addProperty("Dj", String.valueOf(Ddj)); // 第二步
		soapObject.addProperty("SjJe", String.valueOf(Dzj)); // 第二步
		soapObject.addProperty("Zt", "0"); // 第二步
		soapObject.addProperty("ZfLx", String.valueOf(Izflx)); // 第二步
		soapObject.addProperty("DdH", strZfNo); // 第二步
		// Sent the user id again, the same value as YhId.
		soapObject.addProperty("MjZfbZh", String.valueOf(Uid)); // 第二步
		soapObject.addProperty("ZfSj", strCzSj); // 第二步
		soapObject.addProperty("ZsSl", String.valueOf(Izssl)); // 第二步
		// BzSm receives the Ly string, while ZfBz below receives the note.
		soapObject.addProperty("BzSm", strLy); // 第二步
		soapObject.addProperty("SkZh", "payee@mail.example"); // 第二步
		soapObject.addProperty("ZfBz", strNote); // 第二步
		soapObject.addProperty("HdLx", String.valueOf(Ihdlx)); // 第二步
		
		soapObject.addProperty("key", "JYAC"); // 第二步

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(
				Config.P_Iface[Iport]); // 第五步
		try {
			String strSop = "HYT_JYAC/Ins_User_Wdb_CzJl";
			transportSE.call(strSop, envelope); // 第六步, 调用
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();
			if (strResp.equals("true")) {
				msg.what = xindex;
				mHandler.sendMessage(msg); // 调用Handler。
			} else {
				msg.arg1 = 0;
				msg.what = 105;
				mHandler.sendMessage(msg); // 调用Handler。
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (ClassCastException e) {
			e.printStackTrace();
			msg.what = 105;
			mHandler.sendMessage(msg); // 调用Handler。
		}
	}
}

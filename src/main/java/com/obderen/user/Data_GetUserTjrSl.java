/*
 * Counts, on a background thread, the rows of V_User_Tjr whose tjrid is the given user id,
 * optionally limited to one year and month, by calling the TY_Select_With SOAP operation at the
 * endpoint that Iport picks from Config.P_Iface. The count(*) value comes back as field sl in a
 * one-row JSON page and is stored in count. Callers start the thread, wait for a Handler message
 * whose what equals xIndex, then read getIGzSl(). On an IO, XML or JSON failure they get what 99
 * instead.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_GetUserTjrSl extends Thread {
	public Handler mHandler = new Handler();
	private String strSop;

	private long Uid;
	private int xIndex;
	private String strYear;
	private String strMonth;
	private int count;
	
	
	/** Port */
	private int Iport = 0;

	public Data_GetUserTjrSl(long Uid, String strYear,String strMonth, Handler mHandler, int xIndex, int Iport) {
		this.Uid = Uid;
		this.mHandler = mHandler;
		this.xIndex = xIndex;

		this.strYear = strYear;
		this.strMonth = strMonth;

		this.Iport = Iport;
	}
	
	/**
	 * Returns 0 until run() has parsed a row, so the value only means something after the xIndex
	 * message arrives.
	 */
	public int getIGzSl(){
		return count;
	}

	public void run() {
		super.run();
		SoapObject request = new SoapObject("HYT_JYAC", "TY_Select_With");
		request.addProperty("tabName", "V_User_Tjr");
		request.addProperty("zd", "count(*) as sl");
		request.addProperty("px", "sl");
		request.addProperty("size", "1");
		request.addProperty("page", "1");		
		// An empty strYear drops the date filter and strMonth is ignored. When strYear is set,
		// strMonth is inserted into the filter as given.
		if(strYear.equals("")){
			request.addProperty("strWhere",	"and tjrid=" + String.valueOf(Uid));
		}else{
			request.addProperty("strWhere",	"and tjrid=" + String.valueOf(Uid) + " and (xyeaar="+strYear +" and xmonth="+strMonth+")");
		}
		request.addProperty("getcount", "false");
		request.addProperty("order", "true");
		request.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);
		try {
			strSop = "HYT_JYAC/" + "TY_Select_With";
			ht.call(strSop, envelope);
			SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
			String SoapResult = mSoapObject.getProperty(0).toString();
			JSONObject jsonResult = new JSONObject(SoapResult);
			JSONArray mJsonArray = jsonResult.getJSONArray("rows");
			// With size 1 at most one row is expected. If several came back, count would hold the
			// last row's sl.
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				count = Integer.valueOf(mJsonObject.getString("sl").toString());
			}
			Message m = new Message();
			m.what = xIndex;
			mHandler.sendMessage(m);
		} catch (IOException e) {
			System.out.print(e.getMessage());
			e.printStackTrace();
			Message m = new Message();
			m.what = 99;
			mHandler.sendMessage(m);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = 99;
			mHandler.sendMessage(m);
		} catch (JSONException e) {
			Message m = new Message();
			m.what = 99;
			mHandler.sendMessage(m);
			e.printStackTrace();
		}
	}
}

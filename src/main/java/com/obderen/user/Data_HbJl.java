/*
 * Fetches one page of up to 100 User_HbJl records for the user id in yhid, with the fields hbid,
 * hbsj and hbje, via the TY_Select_With SOAP operation on a background thread. Each JSON row
 * becomes an Item_Chb built from those three strings and is appended to xInfo in the order the
 * server returns it. Callers start the thread and read getXInfo() after a Handler message whose
 * what equals xIndex. IO, XML or JSON errors send what 100 instead.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_Chb;
import com.obderen.pub.Config;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_HbJl extends Thread {
	public Handler mHandler = new Handler();
	private String strSop;

	/**
	 * This field is an int, so the id written into strWhere stays within the int range, unlike the
	 * long ids the insert classes take.
	 */
	private int Uid;
	private int xIndex;
	private String strId, strHbSj, strHbJe;

	
	private int Ipage;
	private Item_Chb item;

	/** Port */
	private int Iport = 0;

	// Listview Array
	private ArrayList<Item_Chb> xInfo = new ArrayList<Item_Chb>();

	public Data_HbJl(int Uid, Handler mHandler, int xIndex, 
			int Ipage, int Iport) {
		this.mHandler = mHandler;
		this.xIndex = xIndex;
		
		this.Uid = Uid;
		this.Ipage = Ipage;
		this.Iport  = Iport;
	}

	public ArrayList<Item_Chb> getXInfo() {
		return xInfo;
	}

	public void run() {
		super.run();

		SoapObject request = new SoapObject("HYT_JYAC", "TY_Select_With");
		request.addProperty("tabName", "User_HbJl");
		request.addProperty("zd", "hbid,hbsj,hbje");
		// Rows are ordered by hbid, with order true passed alongside. The page size of 100 bounds
		// how many items one run can add.
		request.addProperty("px", "hbid");
		request.addProperty("size", "100");
		request.addProperty("page", String.valueOf(Ipage));
		request.addProperty("strWhere","and yhid=" + String.valueOf(Uid));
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
			// If the body is not a SoapObject, this cast throws ClassCastException. It is not
			// caught here, so no message reaches the handler.
			SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
			String SoapResult = mSoapObject.getProperty(0).toString();
			JSONObject jsonResult = new JSONObject(SoapResult);
			int total = jsonResult.length();
			JSONArray mJsonArray = jsonResult.getJSONArray("rows");
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				strId = mJsonObject.getString("hbid").toString();
				strHbSj = mJsonObject.getString("hbsj").toString();
				strHbJe = mJsonObject.getString("hbje").toString();

				item = new Item_Chb(strId,
						strHbSj, strHbJe);
				xInfo.add(item);
			}

			Message m = new Message();
			m.what = xIndex;
			mHandler.sendMessage(m);
		} catch (IOException e) {
			System.out.print(e.getMessage());
			e.printStackTrace();
			Message m = new Message();
			m.what = 100;
			mHandler.sendMessage(m);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = 100;
			mHandler.sendMessage(m);
		} catch (JSONException e) {
			Message m = new Message();
			m.what = 100;
			mHandler.sendMessage(m);
			e.printStackTrace();
		}
	}
}

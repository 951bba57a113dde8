/*
 * Loads one page of up to 100 User_HbTxJl records for a user on a background thread through
 * TY_Select_With. Izt chooses between records with zt 0 to 2 and records with zt 3 or above. Seven
 * string fields are read from each JSON row and packed into an Item_HbTx, which is appended to
 * xInfo. The caller supplies a Handler and a success code xIndex, starts the thread, and reads
 * getXInfo() once that code arrives. IO, XML and JSON failures send what 100.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_HbTx;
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

public class Data_HbTx extends Thread {
	public Handler mHandler = new Handler();
	private String strSop;

	private int Uid;
	private int xIndex;
	private String strId, strTxSqSj, strTxJe,strTxSj, strTxSjJe, strTxSf, strRzQq;
	
	private Item_HbTx item;

	private int Ipage;
	// 0 selects records with zt 0-2, anything else records with zt >= 3
	private int Izt;

	/** Port */
	private int Iport = 0;

	// Listview Array
	private ArrayList<Item_HbTx> xInfo = new ArrayList<Item_HbTx>();

	public Data_HbTx(int Uid, Handler mHandler, int xIndex, 
			int Ipage, int Izt, int Iport) {
		this.mHandler = mHandler;
		this.xIndex = xIndex;

		this.Uid = Uid;
		this.Ipage = Ipage;
		this.Izt = Izt;

		this.Iport = Iport;
	}

	/**
	 * Returns the list that run() fills. Reading it before the xIndex message may show an empty or
	 * partly filled list.
	 */
	public ArrayList<Item_HbTx> getXInfo() {
		return xInfo;
	}

	public void run() {
		super.run();

		SoapObject request = new SoapObject("HYT_JYAC", "TY_Select_With");
		request.addProperty("tabName", "User_HbTxJl");
		request.addProperty("zd", "hbtxid,hbtxsqsj,hbtxsqje,hbtxsf,ffsj,ffqq,sjtxje");
		request.addProperty("px", "hbtxid");
		request.addProperty("size", "100");
		request.addProperty("page", String.valueOf(Ipage));
		
		// For Izt 0 and Uid 7 the filter sent is " and (zt=0 or zt=1 or zt=2) and yhid=7". For Izt
		// 1 or -1 it is " and zt>=3 and yhid=7".
		if(Izt == 0){
			request.addProperty("strWhere","" +
					" and (zt=0 or zt=1 or zt=2)" +
					" and yhid=" + String.valueOf(Uid));
		}else{
			request.addProperty("strWhere","" +
					" and zt>=3" +
					" and yhid=" + String.valueOf(Uid));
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
			// A body that is not a SoapObject throws ClassCastException here. It is not caught, so
			// no message is sent.
			SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
			String SoapResult = mSoapObject.getProperty(0).toString();
			JSONObject jsonResult = new JSONObject(SoapResult);
			int total = jsonResult.length();
			JSONArray mJsonArray = jsonResult.getJSONArray("rows");
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				strId = mJsonObject.getString("hbtxid").toString();
				strTxSqSj = mJsonObject.getString("hbtxsqsj").toString();
				strTxSj = mJsonObject.getString("ffsj").toString();
				strTxJe = mJsonObject.getString("hbtxsqje").toString();
				strTxSjJe = mJsonObject.getString("sjtxje").toString();
				strTxSf = mJsonObject.getString("hbtxsf").toString();
				strRzQq = mJsonObject.getString("ffqq").toString();

				// The constructor gets ffsj third and hbtxsqje fourth, which is not the order they
				// were read above. Keep this argument order matched to the constructor when
				// changing either side.
				item = new Item_HbTx(strId, strTxSqSj, strTxSj, strTxJe, 
						strTxSjJe, strTxSf, strRzQq);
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

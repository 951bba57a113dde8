/*
 * Loads one page of up to 20 V_UserAllZzFw records for a user through the TY_Select_With SOAP
 * operation on a background thread, sorted by jlrq. Each JSON row becomes an Item_YgFw and is
 * appended to xInfo. Before that, its three timestamps are cut to the date part, and the start and
 * end dates are joined into one range string. The caller passes a Handler and a success code
 * xIndex, starts the thread, and reads getYgFwInfo() once that code arrives. Any failure is
 * reported as what 100, including a response body that is not a SoapObject.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_YgFw;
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

public class Data_GetYgFwInfo extends Thread {
	public Handler mHandler = new Handler();
	private String strSop;

	private long Uid;
	private Context Con;
	private int xIndex, Ipage;
	
	private String strFwMc, strFwZq, strJlRq, strFwDx, strFwDw;
	private int IFwSc, Iid, Ifwno;
	
	private Item_YgFw Item_YgFw;
	
	// Listview Array
	private ArrayList<Item_YgFw> xInfo = new ArrayList<Item_YgFw>();
	
	/** Port */
	private int Iport = 0;

	public Data_GetYgFwInfo(Context pcontext, long Uid, Handler mHandler,
			int xIndex, int Ipage, int Iport) {
		this.Con = pcontext;
		this.Uid = Uid;
		this.mHandler = mHandler;
		this.xIndex = xIndex;

		this.Ipage = Ipage;
		this.Iport = Iport;
	}
	
	/**
	 * Returns the list this thread fills, so read it only after the xIndex message. Before that it
	 * may be empty or only partly filled.
	 */
	public ArrayList<Item_YgFw> getYgFwInfo() {
		return xInfo;
	}

	public void run() {
		super.run();

		SoapObject request = new SoapObject("HYT_JYAC", "TY_Select_With");
		request.addProperty("tabName", "V_UserAllZzFw");
		request.addProperty("zd", "id,userid,zzfwmc,zzfwsl,fwdx,qsrq,jsrq,jlrq,fwno,zzfwdw");
		request.addProperty("px", "jlrq");
		request.addProperty("size", "20");
		request.addProperty("page", String.valueOf(Ipage));
		request.addProperty("strWhere",	"and userid=" + Uid);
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
			// Guards the cast below. A body of any other type is reported as failure 100, and
			// run() returns before any JSON is parsed.
			if (!(envelope.bodyIn instanceof SoapObject)) {
				Message mf = new Message();
				mf.what = 100;
				mHandler.sendMessage(mf);
				return;
			}
			SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
			String SoapResult = mSoapObject.getProperty(0).toString();
			JSONObject jsonResult = new JSONObject(SoapResult);
			int total = jsonResult.length();
			JSONArray mJsonArray = jsonResult.getJSONArray("rows");
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				strFwDx = mJsonObject.getString("fwdx").toString();
				strFwMc = mJsonObject.getString("zzfwmc").toString();
				// keep only the date part of each timestamp
				String strQs = mJsonObject.getString("qsrq").toString();
				if(!strQs.equals("")){
					// The value must have a space after the date: "y/m/d h:mm:ss" becomes "y-m-d".
					// Without a space, indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException, which none of the catch blocks handles. An
					// empty value stays empty.
					strQs = strQs.substring(0,strQs.indexOf(" "));
					strQs = strQs.replace("/", "-");
				}
				String strJs = mJsonObject.getString("jsrq").toString();
				if(!strJs.equals("")){
					strJs = strJs.substring(0,strJs.indexOf(" "));
					strJs = strJs.replace("/", "-");
				}
				// An empty start or end date still keeps the separator. For example, an empty end
				// gives the start date, then the separator, then nothing.
				strFwZq = strQs + " 到 " + strJs;
				strJlRq = mJsonObject.getString("jlrq").toString();
				if(!strJlRq.equals("")){
					strJlRq = strJlRq.substring(0,strJlRq.indexOf(" "));
					strJlRq = strJlRq.replace("/", "-");
				}
				// These three fields must be integer strings. Otherwise Integer.parseInt throws
				// NumberFormatException, which is not among the caught exceptions, so no message
				// is sent.
				IFwSc = Integer.parseInt(mJsonObject.getString("zzfwsl").toString());
				Iid = Integer.parseInt(mJsonObject.getString("id").toString());
				Ifwno = Integer.parseInt(mJsonObject.getString("fwno").toString());
				strFwDw = mJsonObject.getString("zzfwdw").toString();
				
				Item_YgFw = new Item_YgFw(Iid, IFwSc, Ifwno, strFwMc, strFwZq, strFwDx, strJlRq, strFwDw);
				xInfo.add(Item_YgFw);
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

/*
 * Fetches up to 1000 coordinate rows for one id on a background thread and keeps them as LatLng
 * points. run() sends a SOAP TY_Select against A_IFN_SchoolScope(Igxid), parses the JSON "rows"
 * array from the first reply property, and appends each lat/lng pair in id order. It then posts a
 * Message whose what is the caller's xindex and whose arg1 is the row count. Every failure posts
 * the same what with arg1 left at 0. Read GetPbQyInfo() only after that message arrives, because
 * the list is filled on the worker thread.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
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

public class Data_PbQyLst extends Thread{
	private Context Con;
	private LatLng Lt;
	private int Iid=0;
	private String strCdMc="";
	private int Igxid = 0 ;
	private ArrayList<LatLng> P_PbQy_Arr = new ArrayList<LatLng>();
	private int Iport = 0 ;
	private Handler mHandler = new Handler() ;
	private double Dlat = 0 ;
	private double Dlnt = 0 ;
	private int xindex = 0 ;
	public Data_PbQyLst(int Igxid1,Handler handler1 ,int xIndex ,int Iport1){
		this.mHandler = handler1 ;
		this.Iport = Iport1 ;
		this.xindex = xIndex ;
		this.Igxid = Igxid1 ;
	}
	/**
	 * Returns the live list rather than a copy. Points added before a run failed partway through
	 * the loop stay in it.
	 */
	public ArrayList<LatLng> GetPbQyInfo(){
		return P_PbQy_Arr ;
	}
	public void run(){
		super.run();
		SoapObject SopObject = new SoapObject("HYT_JYAC","TY_Select");
		// Igxid is spliced into the table expression, so id 42 queries A_IFN_SchoolScope(42).
		SopObject.addProperty("tabName","A_IFN_SchoolScope("+String.valueOf(Igxid)+")");
		SopObject.addProperty("zd","id,lng,lat");
		SopObject.addProperty("px","id");
		// Only one page of up to 1000 rows is requested, and any rows beyond that are never
		// fetched.
		SopObject.addProperty("size","1000");
		SopObject.addProperty("page","1");
		SopObject.addProperty("strWhere"," and id>0");
		SopObject.addProperty("getcount","false");
		SopObject.addProperty("order","false");
		SopObject.addProperty("key", "YOUR_SERVICE_KEY");
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = SopObject;
		// 设置是否调用的是.Net 开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(SopObject);
		// 创建HttpTransportSE 对象。传递WebService 服务器地址
		
		HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
		try {
			String strSop = "HYT_JYAC/TY_Select";
			httpTranstion.call(strSop, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			String s_Rtn = object.getProperty(0).toString();
			JSONObject json = new JSONObject(s_Rtn);
			json.length() ;
			JSONArray jsonArray = json.getJSONArray("rows") ;
			int Icount = jsonArray.length() ;
			for (int A = 0; A < jsonArray.length(); A++) {
				JSONObject jsonObject = jsonArray.getJSONObject(A);
				// A non-numeric lat or lng throws NumberFormatException, which the
				// RuntimeException handler below catches.
				Dlat = Double.valueOf(jsonObject.getString("lat").toString());
				Dlnt = Double.valueOf(jsonObject.getString("lng").toString());
				P_PbQy_Arr.add(new LatLng(Dlat,Dlnt));
			}
			Message msg = new Message();
			msg.arg1 = Icount ;
			msg.what = xindex;
			mHandler.sendMessage(msg);
			
		} catch (IOException ex1) {
			ex1.printStackTrace();
			Message msg1 = new Message();
			msg1.what = xindex;
			mHandler.sendMessage(msg1);
			
		} catch (XmlPullParserException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			Message msg = new Message();
			msg.what = xindex;
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = xindex;
			mHandler.sendMessage(msg1);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = xindex;
			mHandler.sendMessage(msg1);
		}
		
	}
}

/*
 * Runs one SOAP request on a background thread to count the rows of a given table that match a
 * caller-supplied where clause, then reports back through the caller's Handler. The reply is a
 * JSON text whose "rows" entries carry the count under "sl". When parsing succeeds, the message's
 * what is the id given to the constructor. On an IO, XML or JSON error it is 99. The caller should
 * read getIcount only after the success message arrives, because Icount is written on this thread.
 */
package com.obderen.td;

import android.content.Context;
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

public class Data_GetCount extends Thread {

	private Context Con;
	private String strTdName[] =new String[100];
	private String strWhe;
	private int xindex,Icount;
	public Handler mHandler = new Handler();
	private long Uid;
	private String strTable;
	private int Iport=0;
	
    /**
     * ifh becomes the what of the success message, and Iport1 indexes Config.P_Iface to choose the
     * endpoint.
     */
    public Data_GetCount(Context Con1,long IUid,String strTab,String strSz,Handler mHd,int ifh,int Iport1){
		this.Con = Con1;
		this.Uid=IUid;
		this.strWhe=strSz;
		this.mHandler = mHd;
		this.xindex=ifh;
		this.strTable=strTab;
		this.Iport=Iport1;
    }

    public int getIcount(){return Icount;}
    
	
   @Override
	public void run() {
		super.run();
		String nameSpace = "HYT_JYAC";
		// 调用方法
		String methodName = "TY_Select";
		
		// SOAP Action
		String soapAction = "HYT_JYAC/TY_Select";
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		rpc.addProperty("tabName",strTable);
		rpc.addProperty("zd","count(*) as sl");
		rpc.addProperty("px","sl");
		rpc.addProperty("size","100");
		rpc.addProperty("page","1");
		rpc.addProperty("strWhere",strWhe);
		rpc.addProperty("getcount","false");
		rpc.addProperty("order","true");
		rpc.addProperty("key","JYAC");
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Iport must be a valid index into Config.P_Iface; this line runs before the try, so an
		// out-of-range index ends the thread without sending any message.
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
		
		try {
			transport.call(soapAction, envelope);
			SoapObject sb = (SoapObject) envelope.bodyIn;
			// The first property of the response body holds the JSON text.
			String strVi = sb.getProperty(0).toString();
			
			//解析数据
			Icount=0;
			JSONObject jsAll = new JSONObject(strVi);
	        @SuppressWarnings("unused")
			int Icou=jsAll.length();
	        JSONArray  japyy =jsAll.getJSONArray("rows");
			strTdName = new String[japyy.length()];
	        // Each row overwrites Icount with its sl value, so the increment has no effect and the
	        // last row wins; with no rows Icount stays 0, and for example rows [{"sl":"7"}] give
	        // 7.
	        for(int i=0; i<japyy.length();i++){Icount++;Icount=Integer.valueOf(japyy.getJSONObject(i).getString("sl").toString());}	
	  	      
	        Message mg = new Message();
 			mg.what=xindex;
 			mHandler.sendMessage(mg);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message mg = new Message();
			// 99 marks failure, so a success id of 99 could not be told apart from an error.
			mg.what=99;
			mHandler.sendMessage(mg);
		} catch (XmlPullParserException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message mg = new Message();
			mg.what=99;
			mHandler.sendMessage(mg);
		} catch (JSONException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message mg = new Message();
			mg.what=99;
			mHandler.sendMessage(mg);
		}
	}
}

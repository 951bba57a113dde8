/*
 * Fetches up to 100 position records through the generic TY_Select SOAP method on a worker thread.
 * Each JSON row becomes an Item_FkTjWz appended to xInfo. The caller's Handler gets what equal to
 * xIndex once every row is added, or 99 if the call, the JSON or any field fails. The caller reads
 * the list through getLwBaseInfo after the xIndex message arrives. The list is never cleared, so a
 * failed run may leave rows parsed before the failure in it.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CoordinateConverter;
import com.obderen.pub.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_FkWzTj extends java.lang.Thread{
	private String strSop = "",strWhe;
	private int Iport = 0;
	private ArrayList<Item_FkTjWz> xInfo;
	private Item_FkTjWz myLw;
	public Handler mHandler;
	private int Iuserid,Iid,Izt,xIndex,Iqyid;
	private String strRq,strWz,strSj;
	CoordinateConverter converter;

	public Data_FkWzTj(int aqyid,String awhe,Handler aHandler,int xIndex,int Iport) {
		xInfo = new ArrayList<Item_FkTjWz>();
		mHandler = new Handler();
		this.mHandler = aHandler;
		this.xIndex = xIndex;
		this.Iqyid = aqyid;
		this.Iport = Iport;
		this.strWhe = awhe;
	}

	// get for return
	public ArrayList<Item_FkTjWz> getLwBaseInfo() {
			return xInfo;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "TY_Select");
		rpc.addProperty("tabName", "V_UserFyWz");
		// tjbjzt is computed by the server: 1 when t_userfywz_alg holds any row for this qyid
		// whose csmc equals the record's sf, cs or cq, otherwise 0.
		rpc.addProperty("zd", "userid,gj,sf,cs,cq,uptime,dx,dy,rq,case when (select count(*) from t_userfywz_alg where t_userfywz_alg.qyid="+String.valueOf(Iqyid)+" and  (t_userfywz_alg.csmc=sf or t_userfywz_alg.csmc=cs or t_userfywz_alg.csmc=cq))>0 then 1 else 0 end as tjbjzt");
		rpc.addProperty("px", "id");
		rpc.addProperty("size", "100");
		rpc.addProperty("page", "1");
		rpc.addProperty("strWhere", strWhe);
		rpc.addProperty("getcount", "false");
		rpc.addProperty("order", "true");
		rpc.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);

		try {
			//设置调用方法的SOAP action
			strSop = "HYT_JYAC/TY_Select";
			//调用webservice
			ht.call(strSop, envelope);
			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			String ss = detail2.getProperty(0).toString();   
			JSONObject jsonObject = new JSONObject(ss);
			jsonObject.length();
			
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int y = 0; y < jsonArray.length(); y++) {
            	JSONObject jsonObject2 = jsonArray.getJSONObject(y);    
            	Iuserid = Integer.parseInt(jsonObject2.getString("userid").toString());
            	strRq = jsonObject2.getString("rq").toString();
            	strSj = jsonObject2.getString("uptime").toString();
            	// uptime must contain a space before its time part, and only the hour and minute
            	// are kept, so a time part of 08:05:33 becomes 08点05分; a value without a space
            	// throws and ends the run with 99.
            	String[] s = strSj.split(" ");
        		String[] s1 = s[1].split(":");
        		strSj = s1[0]+"点"+s1[1]+"分";
        		strWz = jsonObject2.getString("sf").toString()+"/"+jsonObject2.getString("cs").toString()+"/"+jsonObject2.getString("cq").toString();
            	Izt = Integer.parseInt(jsonObject2.getString("tjbjzt").toString());
            	myLw = new Item_FkTjWz(Iuserid, strRq, strSj, strWz,Izt);
            	xInfo.add(myLw);
            }
            
            Message msg = new Message();
			msg.what = xIndex;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 99;
			mHandler.sendMessage(msg);
		}
    }
}

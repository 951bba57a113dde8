/*
 * Fetches up to 100 records from V_FkDj_A through TY_Select on a worker thread, filtered by the
 * caller's where clause and ordered by sqsj. Each JSON row is mapped onto an Item_FkJl and
 * appended to xInfo. Besides copying fields, run derives Ifyzt from three jr values and sets blank
 * counts to 0. The Handler receives what equal to xIndex after all rows are added, and the caller
 * then reads the list through getLwBaseInfo. Any exception sends 99 and may leave a partial list.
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

public class Data_FyFk extends java.lang.Thread{
	private String strSop = "",strDwMc,strBmMc,strBfrMc,strBfSy,strYySj,
			strSqrMc,strSqrDh,strSqrSfzh,strSqSj,strShrMc,strShSm,strShSj,
			strZjBfSj,strYxTxJsRq,strWhe,strSqSf,strSqCs,strSqCq,strFkFz,
			strHsBg,strXcm,strTw,strFkDw;
	/**
	 * These fields hold only the current row while run loops; what the caller sees are the values
	 * passed into each Item_FkJl.
	 */
	private int Iport = 0,Iid,IsqrId,IbfrId,Iqyid,IshrId,Izt,Iyxtxcs,Iytxcs,Ifyzt;
	private ArrayList<Item_FkJl> xInfo;
	private Item_FkJl myLw;
	public Handler mHandler;
	private int xIndex,Iuid;
	CoordinateConverter converter;

	public Data_FyFk(int auid,String awhe,Handler aHandler,int xIndex,int Iport) {
		xInfo = new ArrayList<Item_FkJl>();
		mHandler = new Handler();
		this.mHandler = aHandler;
		this.xIndex = xIndex;
		this.Iuid = auid;
		this.Iport = Iport;
		this.strWhe = awhe;
	}

	// get for return
	public ArrayList<Item_FkJl> getLwBaseInfo() {
			return xInfo;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "TY_Select");
		rpc.addProperty("tabName", "V_FkDj_A");
		// Every name read in the loop must appear in this list, because getString throws on a
		// missing key and the whole batch then ends with 99.
		rpc.addProperty("zd", "fkdw,fkfzmc,jrhsbgjt,jrxcmjt,jrmvala,userid,txjsrq,id,qyid,dfbm,bfr,bfsy,sqrxm,sqrsfzh,sqrdh,sqrid,sqsj,yjbfsj,shrid,shsj,shsm,dtjrcs,sjjrcs,iname,shr,zt,sqsf,sqcs,sqcq,bfsj");
		rpc.addProperty("px", "sqsj");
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
            	
            	Iid = Integer.parseInt(jsonObject2.getString("id").toString());
            	strDwMc = jsonObject2.getString("iname").toString();
            	strBmMc = jsonObject2.getString("dfbm").toString();
            	strBfrMc = jsonObject2.getString("bfr").toString();
            	strBfSy = jsonObject2.getString("bfsy").toString();
            	strYySj = jsonObject2.getString("yjbfsj").toString();
            	// qyid, userid, sqrid and zt are parsed without a blank check, so an empty value
            	// in any of them throws and aborts the batch.
            	Iqyid = Integer.parseInt(jsonObject2.getString("qyid").toString());
            	IbfrId = Integer.parseInt(jsonObject2.getString("userid").toString());
            	strSqrMc = jsonObject2.getString("sqrxm").toString();
            	IsqrId = Integer.parseInt(jsonObject2.getString("sqrid").toString());
            	strSqrDh = jsonObject2.getString("sqrdh").toString();
            	strSqrSfzh = jsonObject2.getString("sqrsfzh").toString();
            	strSqSj = jsonObject2.getString("sqsj").toString();
            	strShrMc = jsonObject2.getString("shr").toString();
            	strFkFz = jsonObject2.getString("fkfzmc").toString();
            	// shrid, dtjrcs and sjjrcs may be blank; a blank becomes 0 instead of failing
            	// parseInt.
            	if (jsonObject2.getString("shrid").toString().equals("")){
            		IshrId = 0;
            	}else{
            		IshrId = Integer.parseInt(jsonObject2.getString("shrid").toString());
            	}
            	strShSm = jsonObject2.getString("shsm").toString();
            	strShSj = jsonObject2.getString("shsj").toString();
            	Izt = Integer.parseInt(jsonObject2.getString("zt").toString());
            	strZjBfSj = jsonObject2.getString("bfsj").toString();
            	if (jsonObject2.getString("dtjrcs").toString().equals("")){
            		Iyxtxcs = 0;
            	}else{
            		Iyxtxcs = Integer.parseInt(jsonObject2.getString("dtjrcs").toString());
            	}
            	if (jsonObject2.getString("sjjrcs").toString().equals("")){
            		Iytxcs = 0;
            	}else{
            		Iytxcs = Integer.parseInt(jsonObject2.getString("sjjrcs").toString());
            	}
            	strYxTxJsRq = jsonObject2.getString("txjsrq").toString();
            	strSqSf = jsonObject2.getString("sqsf").toString();
            	strSqCs = jsonObject2.getString("sqcs").toString();
            	strSqCq = jsonObject2.getString("sqcq").toString();
            	strHsBg = jsonObject2.getString("jrhsbgjt").toString();
            	strXcm = jsonObject2.getString("jrxcmjt").toString();
            	strTw = jsonObject2.getString("jrmvala").toString();
            	// Ifyzt is 1 only when jrhsbgjt and jrxcmjt are both non-empty and jrmvala is not
            	// the string 0. For example, values x, y and 1 give 1, while a blank jrxcmjt gives
            	// 0.
            	if(!strHsBg.equals("") && !strXcm.equals("") && !strTw.equals("0")){
            		Ifyzt = 1;
            	}else{
            		Ifyzt = 0;
            	}
            	strFkDw = jsonObject2.getString("fkdw").toString();
            	// The argument order here differs from the zd column order, with strShSj and
            	// IsqrId placed near the end, so any new field must be placed to match Item_FkJl's
            	// parameter list.
            	myLw = new Item_FkJl(Iid,strDwMc,strBmMc,strBfrMc,strBfSy,strYySj,Iqyid,IbfrId,strSqrMc,strSqrDh,strSqrSfzh,
            			strSqSj,strShrMc,IshrId,strShSm,Izt,strZjBfSj,Iyxtxcs,Iytxcs,strYxTxJsRq,strSqSf,strSqCs,strSqCq,strShSj,
            			IsqrId,strHsBg,strXcm,strTw,Ifyzt,strFkFz,strFkDw);
            	xInfo.add(myLw);
            }
            
            // This message is sent only after the loop, so when the caller sees xIndex the list
            // holds every row.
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

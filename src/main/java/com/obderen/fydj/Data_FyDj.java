/*
 * Loads up to 30 registration rows from the v_fydj view through TY_Select on a worker thread,
 * filtered by the caller's where clause and ordered by rq. Each JSON row becomes an Item_FyDj
 * appended to xInfo. Blank qyid, mvala, dx and dy are defaulted, so a blank in one of them does
 * not abort the batch. When every row is added, the Handler gets a message with what set to xIndex
 * and the caller reads the list through getLwBaseInfo. Any failure, including a missing field or a
 * non-numeric id or userid, sends 215 instead and may leave the rows parsed so far in xInfo.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CoordinateConverter;
import com.view.dll.ToolFun;
import com.obderen.pub.Config;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_FyDj extends java.lang.Thread{
	private String strSop = "",
			strRq,strXcm,strHsBg,strTw,strSf,strCs,strCq,strWhe,strJlSj,strTwSj;
	private int Iport = 0,Iuserid,Iid,Iqyid,Iuid;
	private ArrayList<Item_FyDj> xInfo;
	private Item_FyDj myLw;
	public Handler mHandler;
	private int xIndex;
	private double Dx,Dy;
	CoordinateConverter converter;

	public Data_FyDj(int auid,String awhe,Handler aHandler,int xIndex,int Iport) {
		xInfo = new ArrayList<Item_FyDj>();
		mHandler = new Handler();
		this.mHandler = aHandler;
		this.xIndex = xIndex;
		this.Iuid = auid;
		this.Iport = Iport;
		this.strWhe = awhe;
	}

	// get for return
	public ArrayList<Item_FyDj> getLwBaseInfo() {
			return xInfo;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "TY_Select");
		rpc.addProperty("tabName", "v_fydj");
		rpc.addProperty("zd", "id,userid,rq,xcmjt,hsbgjt,qyid,sf,szcs,szcq,dx,dy,jlsj,mvala,jcrq,jcsj");
		rpc.addProperty("px", "rq");
		rpc.addProperty("size", "30");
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
            	Iuserid = Integer.parseInt(jsonObject2.getString("userid").toString());
            	// A blank qyid is stored as 0 rather than parsed, because parseInt throws on an
            	// empty string.
            	if (jsonObject2.getString("qyid").toString().equals("")){
            		Iqyid = 0;
            	}else{
            		Iqyid = Integer.parseInt(jsonObject2.getString("qyid").toString());
            	}
            	strRq = jsonObject2.getString("rq").toString();
            	// rq is changed to dash separators and cut at the first space, so a value of the
            	// form a/b/c hh:mm:ss becomes a-b-c.
            	strRq = strRq.replace("/", "-");
            	String[] str = strRq.split(" ");
            	strRq = str[0].replace("/", "-");
            	// A blank mvala is stored as the string 0, so later code always sees a number-like
            	// value.
            	strTw = jsonObject2.getString("mvala").toString();
            	if (strTw.equals("")){
            		strTw = "0";
            	}
            	strXcm = jsonObject2.getString("xcmjt").toString();
            	strHsBg = jsonObject2.getString("hsbgjt").toString();
            	strSf = jsonObject2.getString("sf").toString();
            	strCs = jsonObject2.getString("szcs").toString();
            	strCq = jsonObject2.getString("szcq").toString();
            	strJlSj = jsonObject2.getString("jlsj").toString();
            	// A blank dx or dy becomes 0; any other value is converted by
            	// ToolFun.F_StringToDdb.
            	if (jsonObject2.getString("dx").toString().equals("")){
            		Dx = 0;
            	}else{
            		Dx = ToolFun.F_StringToDdb(jsonObject2.getString("dx").toString());
            	}
            	if (jsonObject2.getString("dy").toString().equals("")){
            		Dy = 0;
            	}else{
            		Dy = ToolFun.F_StringToDdb(jsonObject2.getString("dy").toString());
            	}
            	strTwSj = jsonObject2.getString("jcsj").toString();
            	// The argument order here differs from the zd column order, so keep the two in
            	// step when adding or moving a field.
            	myLw = new Item_FyDj(Iid,Iuserid,Iqyid,strRq,strTw,strXcm,strHsBg,strSf,strCs,strCq,strJlSj,Dx,Dy,strTwSj);
            	xInfo.add(myLw);
            }
            
            Message msg = new Message();
			msg.what = xIndex;
			mHandler.sendMessage(msg);
		} catch (IOException e) {
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 215;
			mHandler.sendMessage(msg);
		}
    }
}

/*
 * Runs on its own thread and asks a SOAP service for one page of rows from v_pbzbinfo, filtered by
 * row id, by pbid, by userid, or else by insid with zt=0. It parses the JSON "rows" in the reply
 * into Item_PbZb_Lst objects in xInfo, then posts a message whose what is xIndex to the caller's
 * Handler. The caller should call start() and read getxInfo() or the getters only after that
 * message arrives. The scalar fields are reused as scratch for each row, so after run they hold
 * the values of the last row parsed.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotia.gxpb.Item_PbZb_Lst;
import com.obderen.pub.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_PbZbLst extends Thread{
	private Context Con ;
	private String strWhe;
	private int Izbid = 0 ;
	private int Iport = 0 ;//IP端口
	private String strIp = ""; //IP 
	private int Iuid = 0;//主播用户id
	private int Ipbid= 0 ;//排班id
	private String strZbZt = ""; //主播状态
	private int Idzsl = 0;//点赞数量
	private int Ilwsl = 0 ; //礼物数量
	private int Iwdbsl = 0 ; // 温度变数量 wdb5*5 + wdb10*10
	private int Igzsl = 0 ;//关注数量
	private int Igprc = 0;// 轮训次数
	private String strUname = "";
	private String strUsex = "";
	private String strUtx = "";
	private String strJlsj = "";
	private int Izt = 0;
	private String strFjh = "";
	private String  strZbRq = "";
	/**
	 * Replaced by the Handler passed to the constructor; every message from run goes there.
	 */
	public Handler mHandler = new Handler();
	private  Item_PbZb_Lst xItem ;
	
	private ArrayList<Item_PbZb_Lst> xInfo = new ArrayList<Item_PbZb_Lst>();
	
	private int Lid = 0;
	private long Uid = 0;
	private int Igxid = 0;
	private int xIndex ;
	private int IsPort = 0;
	private int Ipage = 1;
	private int Isize = 20;
	/**
	 * Iid, Ipbid and Uid are alternative filters, tried in that order in run; Igxid is used only
	 * when all three are zero or less. IsPort selects the endpoint in Config.P_Iface.
	 */
	public Data_PbZbLst(int Iid, int Ipbid, long Uid , int Igxid,int Ipage, int Isize ,Handler mHandler, int xIndex, int IsPort){
		this.Lid = Iid ;
		this.Uid = Uid;
		this.Ipbid = Ipbid;
		this.mHandler = mHandler;
		this.xIndex = xIndex;
		this.Igxid = Igxid;
		this.IsPort = IsPort;
		this.Ipage = Ipage;
		this.Isize = Isize;
	}

	/**
	 * Filled by run and only appended to, so reading it before the xIndex message can show a
	 * partial list.
	 */
	public ArrayList<Item_PbZb_Lst> getxInfo(){
		return xInfo;
	}
	
	/**
	 * After run, this holds the pbid of the last parsed row, not necessarily the value passed in.
	 */
	public int getIpbid(){
		return  Ipbid;
	}
	
	public String  getstrZbZt(){
		return strZbZt;
	}
	public String getstrip(){
		return strIp;
	}
	public int  getIport(){
		return  Iport;
	}
	
	/**
	 * Returns the Uid given to the constructor; the userid parsed in run goes to Iuid, which has
	 * no getter.
	 */
	public long getIuid(){
		return  Uid;
	}
	
	@Override
	public void run() {
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_Sport");
		soapObject.addProperty("tabName", "v_pbzbinfo");
		soapObject.addProperty("zd", "id,userid,sip,iport,gpcs,zbzt,jlsj,zt,dzsl,lwsl,wdb5,wdb10,gprs,oname,osex,usertx,pbid,insid,roomuid,jlsj");
		soapObject.addProperty("size", String.valueOf(Isize));
		soapObject.addProperty("page", String.valueOf(Ipage));
		soapObject.addProperty("px", "id");
		// Only one filter is sent. For example Lid=0, Ipbid=7, Uid=3 gives " and pbid=7", and
		// Lid=5 wins over both others.
		if(Lid <= 0 && Ipbid <=0 && Uid <= 0 ){
			
			soapObject.addProperty("strWhere", " and zt=0 and insid=" +String.valueOf(Igxid));
		}else {
			
			if(Lid > 0){
				soapObject.addProperty("strWhere", " and id="+ String.valueOf(Lid));
			}else if(Ipbid > 0){
				soapObject.addProperty("strWhere", " and pbid=" + String.valueOf(Ipbid));
			}else {
				soapObject.addProperty("strWhere", " and userid=" + String.valueOf(Uid));
			}
		}
		
		soapObject.addProperty("getcount", "false");
		soapObject.addProperty("order", "true");
		soapObject.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		// IsPort must be a valid index into Config.P_Iface; this line is outside the try, so a bad
		// index ends the thread without posting any message.
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[IsPort]);
		try {
			String strSop = "HYT_JYAC/TY_Select_Sport" ;
			transport.call(strSop,  envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			// The first property of the reply is JSON text holding a "rows" array.
			String strJson = object.getProperty(0).toString();
			JSONObject jsonObject = new JSONObject(strJson);
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			for(int ix = 0 ; ix < jsonArray.length() ; ix ++){
				JSONObject xObj = jsonArray.getJSONObject(ix) ;
				//json 解析
				Izbid= Integer.valueOf(xObj.getString("id").toString());
				Iport =	Integer.valueOf(xObj.getString("iport").toString());
				strIp = xObj.getString("sip").toString();
				Iuid =	Integer.valueOf(xObj.getString("userid").toString());//主播用户id
				Ipbid=	Integer.valueOf(xObj.getString("pbid").toString());//排班id
				strZbZt = xObj.getString("zbzt").toString();//主播状态
				Idzsl = Integer.valueOf(xObj.getString("dzsl").toString());;//点赞数量
				Ilwsl = Integer.valueOf(xObj.getString("lwsl").toString());;//礼物数量
				// For example wdb5=2 and wdb10=3 give 2*5 + 3*10 = 40.
				Iwdbsl =	Integer.valueOf(xObj.getString("wdb5").toString()) * 5 + Integer.valueOf(xObj.getString("wdb10").toString()) * 10; // 温度变数量 wdb5*5 + wdb10*10
				Igzsl = Integer.valueOf(xObj.getString("gprs").toString());;//关注数量
				
				
				strZbRq = xObj.getString("jlsj").toString();
				strZbRq = strZbRq.replace("/", "-");
				// An empty gpcs is taken as 0 rather than passed to Integer.valueOf, which would
				// throw.
				if(xObj.getString("gpcs").toString().equals("")){
					Igprc =0;
				}else{
					Igprc = Integer.valueOf(xObj.getString("gpcs").toString());;// 轮训次数
				}
				
				strUname = xObj.getString("oname").toString();
				strUsex = xObj.getString("osex").toString();
				strUtx = xObj.getString("usertx").toString();
				strJlsj = xObj.getString("jlsj").toString();
				Izt =	Integer.valueOf(xObj.getString("zt").toString());
				strFjh = xObj.getString("roomuid").toString();
				xItem = new Item_PbZb_Lst(Izbid,strIp,Iport,Iuid,Ipbid,strZbZt,Idzsl,Ilwsl,Iwdbsl,Igzsl,Igprc,strUname,strUsex,strUtx,Izt,strFjh,strZbRq);
				xInfo.add(xItem);
			}
			// Posted even when "rows" is empty, so the handler must check xInfo's size.
			Message msg = new Message();
			msg.what = xIndex;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = xIndex;
			mHandler.sendMessage(msg);
		}
		
	}
}

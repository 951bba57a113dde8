/*
 * Runs on its own thread to fetch one user's red-packet totals from a SOAP service and signal
 * completion through an Android Handler. The caller passes the user id, the handler, the message
 * code for success, an optional start delay in milliseconds and an index into Config.P_Iface that
 * picks the endpoint, then starts the thread. run() calls the service's generic select operation
 * for four aggregate columns and parses the JSON reply into the fields. Only after that does it
 * post the message, so the getters should be read once the handler sees the success code. A
 * network, SOAP or JSON failure posts code 100 instead, leaving the fields unset or partly filled.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_Chb;
import com.obderen.pub.Config;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_Hb_YhJe extends Thread {

	public Handler mHandler = new Handler(); // 初始化
	private String strSop;
	private int Uid; // 用户ID
	private String strHbZe; // 红包总额
	private String strTxZe; // 提现总额
	private String strSyJe; // 剩余金额
	private int Ihbsl; // 红包数量
	private int Isleep;
	private int Itjsl; // 推荐数量
	private int Isyhbsl; // 剩余红包数量
	private int xIndex;
	private Item_Chb item;

	/**
	 * Index into Config.P_Iface. The lookup at construction of the transport sits outside the try,
	 * so an index out of range ends the thread without any message.
	 */
	private int Iport = 0;

	public String getstrHbZe() {
		return strHbZe;
	}

	public String getstrTxZe() {
		return strTxZe;
	}

	public String getstrSyJe() {
		return strSyJe;
	}

	public int getItjsl() {
		return Itjsl;
	}

	public int getIhbsl() {
		return Ihbsl;
	}
	
	public int getIsyhbsl() {
		return Isyhbsl;
	}

	public Data_Hb_YhJe(int xUid, Handler xHandler, int xIndex, int xIsleep, int IYxzt) {
		mHandler = xHandler;
		this.xIndex = xIndex;
		this.Uid = xUid;
		this.Isleep = xIsleep;
		this.Iport = IYxzt;
	}

	@Override
	public void run() {
		super.run();
		// An interrupt cuts the delay short and the request still goes ahead.
		if (Isleep > 0) {
			try {
				sleep(Isleep);
			} catch (InterruptedException e1) {
				Isleep = 0;
			}
		}

		SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With"); // 第一步
		soapObject.addProperty("tabName", "user_info"); // 第二步
		
		// Each subquery is wrapped in isNull(...,0), so a user with no matching rows gets 0
		// instead of null: a and b are sums over the user's records, c counts users whose TjrId is
		// this user, d counts the user's User_HbJl rows.
		soapObject.addProperty("zd", "isNull((select sum(hbje) from User_HbJl where yhid="
				+ String.valueOf(Uid) + "),0) as a"
				+ ",isNull((select sum(hbtxsqje) from User_HbTxJl where yhid="
				+ String.valueOf(Uid) + "),0) as b"
				+ ",isNull((select count(*) from User_info where TjrId="
				+ String.valueOf(Uid) + "),0) as c"
				+ ",isNull((select count(*) from User_HbJl where yhid="
				+ String.valueOf(Uid) + "),0) as d");
		soapObject.addProperty("px","a");
		soapObject.addProperty("size","1");
		soapObject.addProperty("page","1");
		// Restricts user_info to the user's own row, and size 1 with page 1 asks for at most one
		// row.
		soapObject.addProperty("strWhere","and userid=" + String.valueOf(Uid));
		soapObject.addProperty("getcount","false");
		soapObject.addProperty("order","true");
		
		soapObject.addProperty("key", "JYAC");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = soapObject; // 第三步
		envelope.dotNet = true; // 第四步
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transportSE = new HttpTransportSE(
				Config.P_Iface[Iport]); // 第五步
		try {
			strSop = "HYT_JYAC/TY_Select_With";
			transportSE.call(strSop, envelope); // 第六步, 调用
			Object getResArr = ((SoapObject) envelope.bodyIn).getProperty(0);
			String strResp = getResArr.toString();

			// The reply is expected as a JSON object holding a "rows" array of column-name/value
			// objects.
			JSONObject jsonObjs = new JSONObject(strResp);
			int Irows = jsonObjs.length();
			JSONArray jsonObj1 = jsonObjs.getJSONArray("rows");
			// If several rows come back, the last one wins. An empty array leaves every field
			// untouched but still posts the success code.
			for (int i = 0; i < jsonObj1.length(); i++) {
				JSONObject JsonObj_row = jsonObj1.getJSONObject(i);
				strHbZe = JsonObj_row.getString("a").toString(); // 红包总额
				strHbZe=String.format("%.2f", Double.valueOf(strHbZe));
				strTxZe = JsonObj_row.getString("b").toString(); // 提现总额
				// Example: a "12.5" becomes "12.50", b "3" gives 12.50 − 3 = 9.5, and the next
				// line formats that as "9.50".
				strSyJe = String.valueOf(Double.valueOf(strHbZe)-Double.valueOf(strTxZe)); // 剩余金额
				strSyJe=String.format("%.2f", Double.valueOf(strSyJe));
				Itjsl = Integer.valueOf(JsonObj_row.getString("c").toString()); // 推荐数量
				Ihbsl = Integer.valueOf(JsonObj_row.getString("d").toString()); // 红包数量
				// Referral count minus packet count, e.g. c 5 and d 3 give 2. Nothing stops it
				// going negative.
				Isyhbsl=Itjsl-Ihbsl; // 剩余红包数量
			}

			// The success message carries no data; the receiver reads the getters.
			Message msg = new Message();
			msg.what = xIndex;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (IOException e) {
			System.out.print(e.getMessage());
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 100;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 100;
			mHandler.sendMessage(msg); // 调用Handler。
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 100;
			mHandler.sendMessage(msg); // 调用Handler。
			e.printStackTrace();
		}
	}

}

/*
 * Loads one page of up to 20 Item_Tjr records whose tjrid is Uid, optionally limited to a year and
 * month. run() builds the filter, calls the SOAP service, turns each row into an Item_Tjr appended
 * to ArrTjr, and posts what=xIndex on success. It posts 99 on failure, including unparsable year
 * or month text, and callers read getArrTjr() after that message.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_Tjr;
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

public class Data_GetUserTjr extends Thread {
    private int xIndex;
    public Handler mHandler = new Handler();
    private long Uid;
    private int Iport = 0;

	private String strTjrId;
	private String strTjrName;
	private String strTjrTx;
	private String strTjRq;
	private String strCity;
	private Item_Tjr Item;
	private int Ipage = 0;
	private String strMonth;
	private String strYear;
    private String strSop;
	
	/**
	 * This list is never cleared, so each run() call appends to the same list.
	 */
	private ArrayList<Item_Tjr> ArrTjr = new ArrayList<Item_Tjr>();


    public Data_GetUserTjr(long uid, int page, String year, String month, Handler H, int xindex, int port){
    	this.Uid = uid;
    	this.mHandler = H;
    	this.xIndex = xindex;
    	this.Ipage = page;
    	this.strYear = year;
    	this.strMonth = month;
        this.Iport = port;
    }

    /**
     * Returns the live list rather than a copy, so the caller and this thread share the same
     * contents.
     */
    public ArrayList<Item_Tjr> getArrTjr(){
    	return  this.ArrTjr;
    }

    @Override
    public void run() {
        super.run();

        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With");
        soapObject.addProperty("tabName", "V_User_Tjr");
        soapObject.addProperty("zd", "userid,username,usertx,jlrq,usercs,tjrid");
        // Rows are sorted by jlrq, whose value becomes the fourth Item_Tjr argument.
        soapObject.addProperty("px", "jlrq");
        soapObject.addProperty("size", Integer.valueOf(20));
        soapObject.addProperty("page", String.valueOf(Ipage));
        // strYear must be non-null, and only the exact empty string skips the date filter. A blank
        // string of spaces takes the else branch, fails to parse and ends with 99.
        if(strYear.equals("")){
            soapObject.addProperty("strWhere", "and tjrid=" + String.valueOf(Uid));
        }else{
            int year;
            int month;
            try {
                // Parsing to int and writing the number back means only the parsed integer reaches
                // the filter. For example, Uid 5, year " 9 " and month "03" produce "and tjrid=5
                // and (xyeaar=9 and xmonth=3)".
                year = Integer.parseInt(strYear.trim());
                month = Integer.parseInt(strMonth.trim());
            } catch (NumberFormatException e) {
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
                // Returning here skips the request entirely, so ArrTjr stays empty and no success
                // message follows.
                return;
            }
            soapObject.addProperty("strWhere", "and tjrid=" + String.valueOf(Uid) + " and (xyeaar="+ String.valueOf(year) +" and xmonth="+ String.valueOf(month) +")");
        }

        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The endpoint lookup runs before the try, so an out-of-range port throws here and the
        // Handler receives no message.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select_With";

            httpTransportSE.call(strSop, envelope);

            SoapObject result = (SoapObject)envelope.bodyIn;
            String aa = result.getProperty(0).toString();

            JSONObject jsonObject= new JSONObject(aa);
            jsonObject.length();

            JSONArray jsonRows = jsonObject.getJSONArray("rows");

            // If JSON parsing fails partway through the rows, the items already appended remain in
            // ArrTjr while 99 is sent.
            for(int i = 0;i<jsonRows.length();i++)
            {
                JSONObject item = jsonRows.getJSONObject(i);
                strTjrId = item.getString("userid").toString();
                strTjrName = item.getString("username").toString();
                strTjrTx = item.getString("usertx").toString();
                strTjRq = item.getString("jlrq").toString();
                strCity = item.getString("usercs").toString();

                Item = new Item_Tjr(strTjrId, strTjrName, strTjrTx, strTjRq, strCity);
                ArrTjr.add(Item);
            }
            Message msg = new Message();
            msg.what = this.xIndex;
            mHandler.sendMessage(msg);
        } catch (IOException e) {
            System.out.print(e.getMessage());
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

/*
 * Loads up to 100 id/name pairs for one enterprise from a SOAP query service on a background
 * thread. run() issues a TY_Select request against T_FkFz filtered by the enterprise id. It parses
 * the JSON reply's rows array into comma-joined strings in Arr and then signals the handler.
 * Callers read the list through getArrCs once the success message arrives.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_GetFkFz extends Thread {
    private int Iqyid=0;//企业
    private int Icount;
    private int xindex;
    private ArrayList<String> Arr = new ArrayList<>();;
    private int Iport=0;
    public Handler mHandler = new Handler();
    public Data_GetFkFz(int pId,Handler aHand,int index,int port) {
        mHandler =aHand;
        xindex=index;
        Iqyid=pId;
        Iport=port;
    }

    /**
     * Returns the same list that run() fills, so it is complete only after the xindex message;
     * after the what = 99 message it may be empty or partial.
     */
    public ArrayList<String> getArrCs() {
        return Arr;
    }

    public void run() {
        super.run();
        SoapObject request = new SoapObject("HYT_JYAC", "TY_Select");
        request.addProperty("tabName", "T_FkFz");
        request.addProperty("zd", "id,fkfzmc");
        request.addProperty("px", "fkfzmc");
        request.addProperty("size", "100");
        request.addProperty("page", "1");
        // The clause is built by plain concatenation: with Iqyid = 7 it reads " and zt=0 and qyid=
        // 7".
        request.addProperty("strWhere", " and zt=0 and qyid= "+ String.valueOf(Iqyid));
        request.addProperty("getcount", "false");
        request.addProperty("order", "false");
        request.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            String strsop = "HYT_JYAC/TY_Select";
            transport.call(strsop, envelope);

            SoapObject so2 = (SoapObject) envelope.bodyIn;
            String Result = so2.getProperty(0).toString();
            Icount=0;
            JSONObject JsonObject = new JSONObject(Result);
            JsonObject.length();
            JSONArray People = JsonObject.getJSONArray("rows");

            for (int i = 0; i < People.length(); i++) {
                Icount++;
                JSONObject mJsonObject = People.getJSONObject(i);
                // Each row becomes "id,name", so id 3 with fkfzmc "A" gives "3,A". A row missing
                // either key throws JSONException, and the catch then sends the what = 99 message.
                Arr.add(mJsonObject.getString("id").toString()
                        + "," + mJsonObject.getString("fkfzmc").toString()
                       );
            }

            Message m1 = new Message();
            m1.what = xindex;
            mHandler.sendMessage(m1);
            return;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            Message m1 = new Message();
            m1.what = 99;
            mHandler.sendMessage(m1);
            return;
        }
    }

}

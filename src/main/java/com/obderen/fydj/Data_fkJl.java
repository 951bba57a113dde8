/*
 * Fetches up to 100 rows from v_fkjl through the TY_Select SOAP operation on a background thread
 * and turns each row into an Item_FkBfSj. The caller supplies the whole filter clause, the
 * handler, the success code and the endpoint index. run() builds the request, parses the JSON rows
 * array into xInfo, then posts one message. Callers read the results through getLwBaseInfo after
 * that message; any caught failure posts what = 215 instead.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CoordinateConverter;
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

public class Data_fkJl extends Thread {
    private int IsqId = 0;
    private int Iport = 0;
    private Item_FkBfSj myLw;
    private ArrayList<Item_FkBfSj> xInfo;
    /**
     * Scratch fields that are overwritten for every row before being passed to a new Item_FkBfSj,
     * so afterwards they hold only the last row's values.
     */
    private String strBfSj;
    private String strXq;
    private String strHsBg;
    private String strXcm;
    private String strTw;
    private int Iid;
    public Handler mHandler = new Handler();
    private String strSop;
    private int xIndex;
    private String strWhe;
    CoordinateConverter converter;


    /**
     * strwhe is sent verbatim as strWhere, so it must already be a complete filter clause; no
     * enterprise or id condition is added here.
     */
    public Data_fkJl(int sqId,String strwhe, Handler aHand, int index, int iface) {
        strSop = "";
        xInfo = new ArrayList<>();
        mHandler = aHand;
        this.xIndex = index;
        IsqId = sqId;
        Iport = iface;
        strWhe=strwhe;

    }


    /**
     * Returns the same list that run() fills, which is complete only after the xIndex message;
     * after a what = 215 message it may be empty or partial.
     */
    public ArrayList<Item_FkBfSj> getLwBaseInfo() {
        return xInfo;
    }

    @Override
    public void run() {
        super.run();
        SoapObject request = new SoapObject("HYT_JYAC", "TY_Select");
        request.addProperty("tabName", "v_fkjl");
        request.addProperty("zd", "id,sqid,bfsj,xq,jrmvala,jrhsbgjt,jrxcmjt");
        // Rows are requested by bfsj, with order sent as "true", unlike the enterprise-list query,
        // which sends "false".
        request.addProperty("px", "bfsj");
        request.addProperty("size", "100");
        request.addProperty("page", "1");

         request.addProperty("strWhere", strWhe);
        request.addProperty("getcount", "false");
        request.addProperty("order", "true");


        request.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select";
            transport.call(strSop, envelope);

            SoapObject so2 = (SoapObject) envelope.bodyIn;
            String Result = so2.getProperty(0).toString();
            JSONObject JsonObject = new JSONObject(Result);
            JsonObject.length();
            JSONArray People = JsonObject.getJSONArray("rows");

            for (int i = 0; i < People.length(); i++) {
                JSONObject mJsonObject = People.getJSONObject(i);
                // id must parse as an int. A value such as "12a" throws NumberFormatException,
                // which only the final generic catch handles, and it still posts what = 215.
                Iid = Integer.parseInt(mJsonObject.getString("id").toString());
                strBfSj = mJsonObject.getString("bfsj").toString();
                strXq = mJsonObject.getString("xq").toString();
                strXcm = mJsonObject.getString("jrxcmjt").toString();
                strHsBg = mJsonObject.getString("jrhsbgjt").toString();
                strTw = mJsonObject.getString("jrmvala").toString();

                // The constructor receives jrxcmjt before jrhsbgjt and jrmvala last, so this
                // argument order decides which column lands in which item field.
                myLw = new Item_FkBfSj(Iid, strBfSj, strXq, strXcm, strHsBg, strTw);
                xInfo.add(myLw);

            }

            Message m1 = new Message();
            m1.what = xIndex;
            mHandler.sendMessage(m1);
            return;
        } catch (IOException err) {
            Message m1 = new Message();
            m1.what = 215;
            mHandler.sendMessage(m1);
        } catch (XmlPullParserException e) {
            Message m1 = new Message();
            m1.what = 215;
            mHandler.sendMessage(m1);

        } catch (JSONException e) {
            Message m1 = new Message();
            m1.what = 215;
            mHandler.sendMessage(m1);

        } catch (Exception e) {
            Message m1 = new Message();
            m1.what = 215;
            mHandler.sendMessage(m1);

        }
    }
}

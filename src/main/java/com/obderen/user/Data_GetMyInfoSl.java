/*
 * Queries one row of per-user counters for Uid from a SOAP service and reports completion through
 * a Handler. The caller builds the thread with a user id, a Handler, a success code and an
 * endpoint index, calls start(), and then waits for a message. That message's what is xIndex on
 * success, or 99 when a network, XML, number or JSON error is caught. run() fills the fields on
 * the worker thread, so the getters should be read only after that message arrives, and every
 * field keeps its default 0 until a row is parsed.
 */
package com.obderen.user;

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

public class Data_GetMyInfoSl extends Thread {
    /**
     * Message code sent on success, chosen by the caller so one Handler can tell several loaders
     * apart.
     */
    private int xIndex;
    public Handler mHandler = new Handler();
    private long Uid;
    /**
     * Index into Config.P_Iface that selects the endpoint the request is posted to.
     */
    private int Iport = 0;

    private String strSop;

    private int Ixxsl = 0;
    private double Dhbje = 0;

    private int Iwchbsl = 0;
    private int Iwdbsl = 0;
    private int Itjrsl = 0;
    private int Igzrsl = 0;
    private int Ifs = 0;
    private int Ixcsl = 0;
    private int Ilxsl = 0;
    private int Iwzsl = 0 ;
    private int Ihyshsl = 0;
    private int Itdcyshsl = 0;
    private int Isl;

    public int getIwchbsl() {
        return Iwchbsl;
    }

    public int getIxxsl() {
        return Ixxsl;
    }

    public int getIwdbsl() {
        return Iwdbsl;
    }

    public int getItjrsl() {
        return Itjrsl;
    }

    public int getIgzrsl() {
        return Igzrsl;
    }

    public int getIfs() {
        return Ifs;
    }

    public int getIxcsl() {
        return Ixcsl;
    }

    public int getIlxsl() {
        return Ilxsl;
    }
    public int getIwzsl() {
        return Iwzsl;
    }
    public int getIhyshsl() {
        return Ihyshsl;
    }

    public int getItdcyshsl() {
        return Itdcyshsl;
    }
    public double getDhbje() {
        return Dhbje;
    }

    public Data_GetMyInfoSl(long uid, Handler H, int xindex, int port){
        this.Uid = uid;
        this.mHandler = H;
        this.xIndex = xindex;
        this.Iport = port;
    }

    @Override
    public void run() {
        super.run();

        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select");
        // Uid is written straight into the table-valued call. The zd list names the columns the
        // loop reads back, so a column renamed in zd must also be renamed in the matching
        // getString key.
        soapObject.addProperty("tabName", "IFN_YdNs_MyInfo(" + String.valueOf(Uid) + ") nolock");
        soapObject.addProperty("zd", "userid,xxsl,syje,wdbsl,tjr,gzr,fs,xcsl,lxsl,wzsl,hysl,tdsl,syhbsl");
        soapObject.addProperty("px", "userid");
        // A size of 1 and a page of 1 ask for a single row.
        soapObject.addProperty("size", "1");
        soapObject.addProperty("page", "1");
        soapObject.addProperty("strWhere", " and userid>0");
        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The endpoint lookup runs before the try, so an out-of-range port throws here and no
        // message ever reaches the Handler.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select";

            httpTransportSE.call(strSop, envelope);

            // The first property of the response body carries the result as JSON text holding a
            // "rows" array.
            SoapObject result = (SoapObject)envelope.bodyIn;
            String aa = result.getProperty(0).toString();

            JSONObject jsonObject= new JSONObject(aa);
            jsonObject.length();

            JSONArray jsonRows = jsonObject.getJSONArray("rows");

            // Every row overwrites the same fields, so with several rows the last one wins. With
            // zero rows all fields stay 0 and the success message is still sent.
            for(int i = 0;i<jsonRows.length();i++)
            {
                JSONObject item = jsonRows.getJSONObject(i);
                // getString returns numeric JSON values as text, which Integer.valueOf then
                // parses. A value such as "3.5" throws NumberFormatException, the catch sends 99,
                // and the fields already parsed keep their new values.
                Ixxsl = Integer.valueOf(item.getString("xxsl").toString());
                Dhbje = Double.valueOf(item.getString("syje").toString());

                Iwdbsl = Integer.valueOf(item.getString("wdbsl").toString());
                Itjrsl = Integer.valueOf(item.getString("tjr").toString());
                Igzrsl = Integer.valueOf(item.getString("gzr").toString());
                Ifs = Integer.valueOf(item.getString("fs").toString());
                Ixcsl = Integer.valueOf(item.getString("xcsl").toString());
                Ilxsl = Integer.valueOf(item.getString("lxsl").toString());
                Iwzsl = Integer.valueOf(item.getString("wzsl").toString());
                Ihyshsl = Integer.valueOf(item.getString("hysl").toString());
                Itdcyshsl = Integer.valueOf(item.getString("tdsl").toString());
                // The syhbsl column feeds Iwchbsl.
                Iwchbsl = Integer.valueOf(item.getString("syhbsl").toString());
            }

            // The message carries only what and no data, so the receiver reads the results through
            // the getters.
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
        } catch (NumberFormatException e) {
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
           Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        }
    }

}

/*
 * Counts the follow rows for one user and reports completion through a Handler. run() asks the
 * service for count(*) as sl on User_Gz filtered by yhid, stores the parsed number in Isl, and
 * sends what=xIndex on success. It sends 99 when a network, XML or JSON error is caught, and
 * callers read getIGzSl() after that message.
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

public class Data_GetUserGzSl extends Thread {
    private int xIndex;
    public Handler mHandler = new Handler();
    private long Uid;
    private int Iport = 0;

    private String strSop;
    /**
     * Stays 0 when the response holds no rows.
     */
    private int Isl;

    public int getIGzSl() {
        return Isl;
    }

    public Data_GetUserGzSl(long uid, Handler H, int xindex, int port){
        this.Uid = uid;
        this.mHandler = H;
        this.xIndex = xindex;
        this.Iport = port;
    }

    @Override
    public void run() {
        super.run();

        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With");
        soapObject.addProperty("tabName", "User_Gz");
        // An aggregate without grouping yields one row, so a size of 1 and a page of 1 cover the
        // whole answer, and px sorts by the alias itself.
        soapObject.addProperty("zd", "count(*) as sl");
        soapObject.addProperty("px", "sl");
        soapObject.addProperty("size", "1");
        soapObject.addProperty("page", "1");
        soapObject.addProperty("strWhere", "and yhid=" + String.valueOf(Uid));
        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The endpoint lookup happens before the try, so an out-of-range port throws here and no
        // message is sent.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select_With";

            httpTransportSE.call(strSop, envelope);

            SoapObject result = (SoapObject)envelope.bodyIn;
            String aa = result.getProperty(0).toString();

            JSONObject jsonObject= new JSONObject(aa);
            jsonObject.length();

            JSONArray jsonRows = jsonObject.getJSONArray("rows");

            for(int i = 0;i<jsonRows.length();i++)
            {
                JSONObject item = jsonRows.getJSONObject(i);
                // The count arrives as text through getString and is parsed with Integer.valueOf.
                // For the single-row result the loop runs once.
                Isl = Integer.valueOf(item.getString("sl").toString());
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
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        }
    }
}

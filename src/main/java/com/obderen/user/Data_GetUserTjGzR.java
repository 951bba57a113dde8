/*
 * Fetches six counters for user Iuid in one call and exposes them as strings. The request selects
 * from user_info restricted to userid=Iuid and computes each counter as a scalar subquery against
 * other tables, with Iuid spliced into every one. run() reads only the first row, stores the six
 * values, and posts what=xIndex on success or 99 on a caught network, XML or JSON error. The
 * fields are public and also have getters, and both should be read after that message.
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

public class Data_GetUserTjGzR extends Thread {
    private int xIndex;
    public Handler mHandler = new Handler();
    private int Iuid;
    private int Iport = 0;

    public String strTjr;
    public String strGzr;
    public String strFs;
    public String strWzSl;
    public String strLxSl;
    public String strXcSl;

    private String strSop;

    public String getStrWzSl(){
        return this.strWzSl;
    }
    public String getStrLxSl(){
        return this.strLxSl;
    }
    public String getStrXcSl(){
        return this.strXcSl;
    }

    public String getstrTjr(){
        return this.strTjr;
    }
    public String getstrFs(){
        return this.strFs;
    }
    public String getstrGzR(){
        return this.strGzr;
    }
    public Data_GetUserTjGzR(Handler H, int xindex,int uid, int port){
        this.mHandler = H;
        this.xIndex = xindex;
        this.Iuid = uid;
        this.Iport = port;
    }

    @Override
    public void run() {
        super.run();

        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With");
        soapObject.addProperty("tabName", "user_info");
        // Each alias maps to a subquery: tjr counts user_info rows with tjrid equal to Iuid, gzr
        // counts user_gz rows where Iuid is yhid, and fs counts those where Iuid is gzrid. xcsl,
        // lxsl and wzsl count rows with yhid equal to Iuid in user_xcgl, user_lxgl and
        // user_lxgl_tj. For Iuid 7, the gzr text reads "(select count(*) from user_gz where
        // yhid=7) as gzr".
        soapObject.addProperty("zd", "userid,(select count(*) from user_info where tjrid="+String.valueOf(Iuid)+") as tjr,(select count(*) from user_gz where yhid="+String.valueOf(Iuid)+") as gzr,(select count(*) from user_gz where gzrid="+String.valueOf(Iuid)+") as fs,(select count(*) from user_xcgl where yhid="+String.valueOf(Iuid)+") as xcsl,(select count(*) from user_lxgl where yhid="+String.valueOf(Iuid)+") as lxsl,(select count(*) from user_lxgl_tj where yhid="+String.valueOf(Iuid)+") as wzsl");
        soapObject.addProperty("px", "userid");
        soapObject.addProperty("size", "1");
        soapObject.addProperty("page", "1");
        // This filter limits the outer query to the one user_info row for Iuid, so the subqueries
        // yield a single set of counts.
        soapObject.addProperty("strWhere", " and userid="+String.valueOf(Iuid));
        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The endpoint lookup sits outside the try, so an out-of-range port throws before any
        // message can be sent.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select_With";

            httpTransportSE.call(strSop, envelope);

            SoapObject result = (SoapObject)envelope.bodyIn;
            String aa = result.getProperty(0).toString();

            JSONObject jsonObject= new JSONObject(aa);
            jsonObject.length();

            JSONArray jsonRows = jsonObject.getJSONArray("rows");

             // Index 0 is read without a length check. When Iuid has no user_info row the array is
             // empty, getJSONObject(0) throws JSONException, and the Handler gets 99 with all six
             // fields still null.
             JSONObject item = jsonRows.getJSONObject(0);
             strTjr = item.getString("tjr").toString();
             strGzr = item.getString("gzr").toString();
             strFs = item.getString("fs").toString();
            strXcSl = item.getString("xcsl").toString();
            strWzSl = item.getString("wzsl").toString();
            // The values stay as text, so no number parsing can fail here.
            strLxSl = item.getString("lxsl").toString();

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

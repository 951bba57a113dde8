/*
 * Uploads one picture string for a record on a background thread by calling the Ins_HsImg SOAP
 * operation, then reports back through the caller's Handler. On success the message carries the
 * caller's index as what and the server's first reply property, as a String, in obj. On any caught
 * exception it carries what = 215 and arg1 = 0.
 */
package com.obderen.fydj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_UpHsBg extends Thread {
    private int Iuid = 0;
    private int Ifyid = 0;
    private String strPic = "";
    public Handler mHandler = new Handler();
    private Context Con;
    private int xindex;
    private int Iport = 0;

    /**
     * pic is sent unchanged as the zp property, and iface picks the endpoint from Config.P_Iface.
     * index should differ from 215 so the handler can tell success from failure.
     */
    public Data_UpHsBg(int Uid, int fyId, String pic, Handler aHand, int index, int iface) {
        mHandler = aHand;
        Iuid = Uid;
        Ifyid = fyId;
        strPic = pic;
        xindex = index;
        Iport = iface;
    }

    @Override
    public void run() {
        super.run();
        SoapObject request = new SoapObject("HYT_JYAC", "Ins_HsImg");
        request.addProperty("id", String.valueOf(Ifyid));
        request.addProperty("yhid", String.valueOf(Iuid));
        request.addProperty("zp", strPic);
        request.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // This lookup runs before the try, so an iface outside the array's range is not turned
        // into the what = 215 message.
        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            String strsop = "HYT_JYAC/Ins_HsImg";
            transport.call(strsop, envelope);

            SoapObject so2 = (SoapObject) envelope.bodyIn;
            String Result = so2.getProperty(0).toString();
            Message m1 = new Message();
            m1.what = xindex;
            m1.obj = Result;
            mHandler.sendMessage(m1);
            return;
        } catch (IOException err) {
            System.out.println(err.getMessage());
            err.printStackTrace();
            Message m1 = new Message();
            m1.arg1 = 0;
            m1.what = 215;
            mHandler.sendMessage(m1);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Message m1 = new Message();
            m1.arg1 = 0;
            m1.what = 215;
            mHandler.sendMessage(m1);
        } catch (Exception e) {
            Message m1 = new Message();
            m1.arg1 = 0;
            m1.what = 215;
            mHandler.sendMessage(m1);
        }
    }
}

/*
 * Adds one income record for a user through a SOAP web service call made on its own thread. The
 * constructor stores the user id, type, amount, category, note and source id, and run() sends them
 * as string properties of one request. The single Message field is filled and sent once: what =
 * xindex with the source id in arg1 when the service answers true, otherwise 105.
 */
package com.obderen.user;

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

public class Data_UserSrZc_Add extends Thread {
    private long Uid;
    private int Iport = 0;
    public  Handler mHandler = new Handler();
    private Message msg=new Message();
    private Context Con;
    private int xindex;
    private int Isrlx,IsrlyId;
    private String strSrSm,strSrJe,Isrfl;
    /**
     * srJe and srFl are kept as text and sent unchanged, while the int values are turned into
     * decimal strings in run().
     */
    public Data_UserSrZc_Add(long uid,int srLx,String srJe,String srFl,String StrSm,int srlyId,Context context, Handler handler,int index) {
        mHandler=handler;
        Con=context;
        Uid=uid;
        xindex=index;
        IsrlyId=srlyId;
        strSrSm=StrSm;
        Isrlx=srLx;
        strSrJe=srJe;
        Isrfl=srFl;
        Iport = Iport;
    }

    @Override
    public void run() {
        super.run();
        String MethodName ="Ins_User_Info_Sr"; // 方法名
        SoapObject Jsobj = new SoapObject("HYT_JYAC", MethodName);
        Jsobj.addProperty("YhId", String.valueOf(Uid));
        Jsobj.addProperty("SrLx", String.valueOf(Isrlx));
        Jsobj.addProperty("SjJe", strSrJe);
        Jsobj.addProperty("SrSm", strSrSm);
        Jsobj.addProperty("SrLyId", String.valueOf(IsrlyId));
        // String.valueOf on the String field passes it through, and a null becomes the text
        // "null".
        Jsobj.addProperty("SrFl", String.valueOf(Isrfl));
        Jsobj.addProperty("key", "YOUR_SERVICE_KEY");



//------1.生成SOAP消息
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        soapEnvelope.bodyOut = Jsobj;
        // dotNet makes ksoap2 format the envelope for a .NET-style service, and the result is read
        // positionally from bodyIn.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(Jsobj);
//-------------------------------2.2、取当前需要使用的地址

        HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);

        try {
            ht.call("HYT_JYAC/" + MethodName, soapEnvelope);
            SoapObject soapResult = (SoapObject) soapEnvelope.bodyIn;
            String Sony = soapResult.getProperty(0).toString();


            // Only a first result property equal to "true", ignoring case, counts as success; any
            // other text, e.g. "false" or "0", yields 105.
            if ("true".equalsIgnoreCase(Sony)) {
                msg.what = xindex;
                msg.arg1=IsrlyId;
            } else {
                msg.what = 105;
            }

            mHandler.sendMessage(msg);
        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();


            msg.what = 105;
            mHandler.sendMessage(msg);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            msg.what = 105;
            mHandler.sendMessage(msg);

        }
    }
}

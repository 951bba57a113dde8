/*
 * Calls the Ins_Yd_PbZb_Gkr SOAP operation on its own thread, sending a user id as GkUid and a
 * staffing-record id as PbId, and reports the reply to the caller's Handler. The constructor only
 * stores arguments; run does the network work and posts the result.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_YdZbGz_Add extends Thread {
    private Context Con;
    private long Uid = 0;
    private int xindex = 0;
    private int Iport = 0;
    private int Ipbid = 0;      //配备人员表Id
    private int IgkUid = 0;

    public Handler mHandler = new Handler();


    /**
     * 构造函数
     */
    public Data_YdZbGz_Add(int xUId, int xPuserid, Handler xmHandler, int index, int ip_index) {
        this.mHandler = xmHandler;
        this.IgkUid = xUId;
        this.Ipbid = xPuserid;
        this.xindex = index;
        this.Iport = ip_index;
    }


    @Override
    public void run() {
        super.run();

        String strSop = "HYT_JYAC/Ins_Yd_PbZb_Gkr";
        SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_Yd_PbZb_Gkr");
        soapObject.addProperty("GkUid", String.valueOf(IgkUid));
        soapObject.addProperty("PbId", String.valueOf(Ipbid));

        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        // dotNet mode makes ksoap2 encode the request body the way a .NET web service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            transport.call(strSop, envelope);
            //通过 SoapObject看是的SoapEnvelope解析得到的数据
            SoapObject object = (SoapObject) envelope.bodyIn;
            //获得其属性
            String result = object.getProperty(0).toString();

            Message msg = new Message();
            msg.what = xindex;
            // arg1 is the first reply property parsed as an int; a non-numeric value throws and is
            // reported as a failure below.
            msg.arg1 = Integer.valueOf(result);
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();

            Message msg = new Message();
            // Failure is reported with what = 0 instead of the caller's code, and arg1 is left at
            // 0.
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

    }

}

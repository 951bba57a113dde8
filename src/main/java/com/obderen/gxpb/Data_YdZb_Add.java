/*
 * Calls the Ins_Yd_PbZb SOAP operation on its own thread to submit a record built from a user id,
 * an IP address and port, a staffing-record id, a status string and a room identifier, then
 * reports the reply to the caller's Handler. The constructor stores all of these. run sends them,
 * parses the first reply property as an int and posts it, or posts code 105 on any exception.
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

public class Data_YdZb_Add extends Thread {
    private Context Con;
    private long Uid=0;
    private int xindex=0;
    private int Iport = 0;
    private int IuserId =0;
    private int Izbdk =0;
    private int Ipbid=0;
    private String strIp = "";
    private int Isport=0;
    public Handler mHandler= new Handler();
    private String strZbZt;
    private String strZbFjH;  //房间号


    /**
     * 构造函数
     *
     */
    public Data_YdZb_Add(int xUId,int xPuserid,String xIp,int xPort,String xZbZt,String xZbFjH,Handler xmHandler,int index,int ip_index) {
        this.mHandler=xmHandler;
        this.IuserId = xUId;
        this.Ipbid = xPuserid;
        this.strIp = xIp;
        this.xindex=index;
        this.Iport = ip_index ;
        this.Isport = xPort;
        this.strZbZt = xZbZt;
        this.strZbFjH = xZbFjH;
    }



    @Override
    public void run() {
        super.run();

        String strSop = "HYT_JYAC/Ins_Yd_PbZb";
        SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_Yd_PbZb");
        soapObject.addProperty("userid", String.valueOf(IuserId));
        soapObject.addProperty("sIp", strIp );
        // The port is added as an int rather than a string, so ksoap2 types it as an integer in
        // the request.
        soapObject.addProperty("iPort", Isport);
        soapObject.addProperty("PbId", String.valueOf(Ipbid));
        soapObject.addProperty("ZbZt", strZbZt);
        // The room identifier from the constructor is sent under the name RoomUID.
        soapObject.addProperty("RoomUID", strZbFjH);
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        // Iport is the index of the service URL in Config.P_Iface and is separate from the port
        // Isport sent in the body. An out-of-range index throws before the try.
        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            transport.call(strSop, envelope);
            //通过 SoapObject看是的SoapEnvelope解析得到的数据
            SoapObject object = (SoapObject) envelope.bodyIn;
            //获得其属性
            String result = object.getProperty(0).toString();

            Message msg = new Message();
            msg.what = xindex;
            msg.arg1 = Integer.valueOf(result);
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();

            Message msg = new Message();
            msg.what = 105;
            mHandler.sendMessage(msg);
        }

    }

}

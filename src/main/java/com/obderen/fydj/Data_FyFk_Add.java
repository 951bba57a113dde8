/*
 * Sends one record to a SOAP service on a background thread and reports the server's integer reply
 * through an Android Handler. The constructor copies its arguments into fields. run() packs those
 * fields into an Ins_FkDj_B request and posts it to the endpoint that the port index selects from
 * Config.P_Iface. It then converts the first reply property to an int, and exactly one Message
 * goes to the supplied handler on success or on a caught failure.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_FyFk_Add extends Thread {
    private int Iqyid=0;//企业
    private int Iuserid=0;
    private String strBfR="";
    private String strBmMc="";
    private String strYyBfSj="";
    private String strBfSy="";
    private int IsqrId=0;    //申请人ID
    private int Iport=0;
    private int xIndex;
    private String strLxR="";
    private String strLxDh="";
    private String strSfZh="";
    private String strFkDw="";
    private String strBfJsRq="";
    private String strRq="";

    public Handler mHandler = new Handler();

    /**
     * Hand receives the outcome, and index becomes the success message's what code, so it should
     * differ from 99, which marks failure. lxll is stored as strLxDh and sent as SqrDh.
     */
    public Data_FyFk_Add(int qyid,int Userid,String BfR,String BmMc,String yybfsj,String bfsy,int SqrId,String lxr,String lxll,String sfzh,String fkdw,String bfjsrq,Handler Hand,int index,int port) {
        mHandler =Hand;
        Iqyid=qyid;
        Iuserid=Userid;
        strBfR=BfR;
        strBmMc=BmMc;
        strYyBfSj=yybfsj;
        strBfSy=bfsy;
        IsqrId=SqrId;
        strLxR=lxr;
        strLxDh=lxll;
        strSfZh=sfzh;
        strFkDw=fkdw;
        strBfJsRq=bfjsrq;
        xIndex=index;
        Iport=port;
    }
    public void run() {
        super.run();
        SoapObject request = new SoapObject("HYT_JYAC", "Ins_FkDj_B");
        request.addProperty("QyID", String.valueOf(Iqyid));
        request.addProperty("UserID", String.valueOf(Iuserid));
        request.addProperty("DfBm",strBmMc );
        request.addProperty("BfR", strBfR);
        request.addProperty("BfSy", strBfSy);
        request.addProperty("SqrXm",strLxR);
        request.addProperty("SqrSfzH",strSfZh);
        request.addProperty("SqrDh",strLxDh);
        request.addProperty("SqrID", String.valueOf( IsqrId));
        request.addProperty("YjBfSj", strYyBfSj);


        // These three fields are always sent as empty strings, and dx and dy below are always 0,
        // whatever the constructor received.
        request.addProperty("sqsf","");
        request.addProperty("sqcs","");
        request.addProperty("sqcq","");


        request.addProperty("dx",0);

        request.addProperty("dy", 0);
        request.addProperty("txjsrq", strBfJsRq);
        request.addProperty("fkdw", strFkDw);
        request.addProperty("key", "JYAC");


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The endpoint lookup runs before the try, so port must be a valid index into
        // Config.P_Iface; otherwise the exception ends the thread without sending a message.
        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            String strsop = "HYT_JYAC/Ins_FkDj_B";
            transport.call(strsop, envelope);


            SoapObject so2 = (SoapObject) envelope.bodyIn;
            String Result = so2.getProperty(0).toString();
            Message m1 = new Message();
            m1.what = xIndex;
            // The reply must be an integer string: "1" gives arg1 = 1, while non-numeric text
            // throws and is reported as what = 99 by the catch below.
            m1.arg1=Integer.valueOf(Result);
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

/*
 * Submits the hand-over of an incoming item to another user through APP_Ins_Yd_LwZs_New on a
 * background thread. The constructor takes the operator, receiver, item id, hand-over text, pbid
 * value, the caller's Handler, a message index and the port index. run sends these values and
 * reads the reply's first property as an integer. It posts that integer as arg1 with what = the
 * caller's index. A network failure, a parse failure or any other failure posts what = 215 with
 * arg1 = 0.
 */
package com.obderen.lw;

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

public class Data_YdLw_ZsAdd extends Thread {
    private Context Con;
    private int Iuid = 0; //操作人
    private int IzsrId = 0; //转交人
    private int IlwId = 0; //来报id
    private String strLy = ""; //转交内容
    private int Iport = 0;  
    private int Ipbid = 0;
    /**
     * The constructor overwrites this, so results reach the caller's Handler.
     */
    public Handler mHandler = new Handler();    
    private int xindex = 0;

    public Data_YdLw_ZsAdd(int xuid, int xzsr, int xlwid, String xzjnr,  int xpbid, Handler h, int Index,  int xport)
    {
        this.mHandler = h;

        this.Iuid = xuid;
        this.IzsrId = xzsr;
        this.IlwId = xlwid;
        this.strLy = xzjnr;
        this.Ipbid = xpbid;

        this.xindex = Index;
        this.Iport = xport;
    }

    @Override
    public void run() {
        super.run();
        SoapObject soapobject = new SoapObject("HYT_JYAC", "APP_Ins_Yd_LwZs_New");//命名空间空间和方法名称
        soapobject.addProperty("UserID", String.valueOf(this.Iuid));
        soapobject.addProperty("JsrID", String.valueOf(this.IzsrId));
        soapobject.addProperty("LwID", String.valueOf(this.IlwId));
        soapobject.addProperty("ZsLy", this.strLy);
        // Every hand-over is created with ZsZt fixed to "0", and the constructor offers no way to
        // set another state.
        soapobject.addProperty("ZsZt", "0");
        soapobject.addProperty("pbid", String.valueOf(this.Ipbid));
        soapobject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = soapobject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapobject);

        // The port index must fall inside Config.P_Iface. This line sits outside the try, so a bad
        // index posts nothing.
        HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

        try {
            String strSop = "HYT_JYAC/APP_Ins_Yd_LwZs_New";
            ht.call(strSop, envelope);
            String str = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
           
            Message msg = new Message();
            msg.what = xindex;
            // A reply that is not a number throws NumberFormatException, and the last clause
            // reports it as 215. Example: the reply "8" with Index = 3 posts what = 3 and arg1 =
            // 8.
            msg.arg1 = Integer.valueOf(str);
            mHandler.sendMessage(msg);
        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            Message m = new Message();
            // arg1 is set to 0 so that a failure message never carries an id.
            m.arg1 = 0;
            m.what = 215;
            mHandler.sendMessage(m);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Message m = new Message();
            m.arg1 = 0;
            m.what = 215;
            mHandler.sendMessage(m);
        }
        catch (Exception e) {
            Message m = new Message();
            m.arg1 = 0;
            m.what = 215;
            mHandler.sendMessage(m);
        }
    }
}

/*
 * Submits an appeal for one record ID, with a reason and a person name, to the Ins_Yd_CdPb_Appeal
 * SOAP operation from a background thread. run() builds the request, calls the endpoint chosen
 * from Config.P_Iface by the port index, and posts one Message to the caller's Handler. That
 * Message has what = xindex once a reply is read, or 99 when the call or reading the reply fails.
 */
package com.obderen.gxpb;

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

public class Data_PbSs_Add extends Thread{
	private int Ipbid=0;
    private String strSsYy = "";
    private String strSsR="";
	private Context Con;
	/**
	 * Replaced by the constructor's handler, which receives the result Message.
	 */
	public Handler mHandler =new Handler();
	private int xindex=0;
	
	private int Iport=0;
	public Data_PbSs_Add(int Ipbid,String strSsYy,String strSsR,Handler m_Handler,int xIndex,int Port_Index1){
		this.mHandler=m_Handler;
		this.Ipbid=Ipbid;
		this.strSsYy=strSsYy;
		this.strSsR=strSsR;
		this.Iport=Port_Index1;
		this.xindex=xIndex;
	}
	public void run(){
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_Yd_CdPb_Appeal");
        // The ID travels as a decimal string, e.g. 42 becomes "42"; the reason and person text
        // pass through unchanged.
        soapObject.addProperty("PbID", String.valueOf(Ipbid));
        soapObject.addProperty("AppealReason", strSsYy);
        soapObject.addProperty("AppealPerson",strSsR);
        soapObject.addProperty("key", "YOUR_SERVICE_KEY");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                                  SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          // Port_Index1 must be a valid index into Config.P_Iface; this lookup is outside the try,
          // so a bad index posts no message.
          HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
          try {
              String strSop = "HYT_JYAC/Ins_Yd_CdPb_Appeal";
              httpTranstion.call(strSop, envelope);
              SoapObject object = (SoapObject) envelope.bodyIn;
              // Reading the first property is the only check on the reply; its content is ignored,
              // but a reply without one takes the 99 path.
              object.getProperty(0).toString();
              Message msg = new Message(); 
           msg.what =xindex ;
           mHandler.sendMessage(msg);
          } catch (IOException ex) {
              System.out.println(ex.getMessage());
              ex.printStackTrace();
          	Message msg = new Message(); 
          	// 99 is the fixed failure code, so callers need an xindex other than 99.
          	msg.what =99 ;
          	mHandler.sendMessage(msg);
          } catch (XmlPullParserException e) {
              e.printStackTrace();
          	Message msg = new Message(); 
          	msg.what =99 ;
          	mHandler.sendMessage(msg);
          }catch (Exception ex) {
              Message msg = new Message(); 
           	  msg.what =99 ;
           	mHandler.sendMessage(msg);
          }
	}
}

/*
 * Runs one SOAP call on its own thread that submits a user ID and three integer values to the
 * APP_Ins_User_Info_ClGx_A operation, then reports the outcome to the caller's Handler. The
 * constructor only stores values. run() builds the request, picks the endpoint from Config.P_Iface
 * by the port index, and posts one Message: what is the caller's xIndex when the reply's first
 * property contains "true", and 300 otherwise or on any caught failure.
 */
package com.obderen.friend;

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

public class Data_GxCarAdd  extends Thread{
	private long Uid=0;
	private int Iwzgx=0;
	private String strCh="";
	private Context Con;
	/**
	 * The default Handler is replaced by the one passed to the constructor, so results arrive on
	 * that handler's thread.
	 */
	public Handler mHandler =new Handler();
	private int Iclid=0;
	private int Izt=0;
	/**
	 * Success code chosen by the caller; it must differ from 300 or the handler cannot tell the
	 * two outcomes apart.
	 */
	private int xIndex=0;
	
	private int Iport=0;
	public Data_GxCarAdd(long Uid,String strCh,int Iclid,int Izt,int Iwzgx,int xIndex,
		Context con,Handler m_Handler,int Port_Index1){
		this.strCh=strCh;
		this.mHandler=m_Handler;
		this.Con=con;
		this.Uid=Uid;
		this.Iclid=Iclid;
		this.Izt=Izt;
		this.Iwzgx=Iwzgx;
		this.xIndex=xIndex;
		this.Iport=Port_Index1;
	}
	public void run(){
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "APP_Ins_User_Info_ClGx_A");
        soapObject.addProperty("UserID", Uid);
        soapObject.addProperty("GxClID", Iclid);
        soapObject.addProperty("GxClZt", Izt);
        soapObject.addProperty("DwGx", Iwzgx);
        soapObject.addProperty("key", "YOUR_SERVICE_KEY");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                                  SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          // Iport must be a valid index into Config.P_Iface; this lookup sits outside the try, so
          // a bad index ends the thread without posting any message.
          HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
          try {
              String strSop = "HYT_JYAC/APP_Ins_User_Info_ClGx_A";
              httpTranstion.call(strSop, envelope);
              SoapObject object = (SoapObject) envelope.bodyIn;
              String s_Rtn = object.getProperty(0).toString();
              // A case-sensitive substring test: a reply of "true" posts xIndex, while "True" or
              // "false" posts 300.
              if(s_Rtn.indexOf("true")>=0){
            	Message msg = new Message(); 
            	msg.what =xIndex ;
             	mHandler.sendMessage(msg);
              }else{
              	Message msg = new Message(); 
              	msg.what =300 ;
               	mHandler.sendMessage(msg);
              }
          } catch (IOException e ) {
        	  Message msg = new Message(); 
          	  msg.what =300 ;
          	mHandler.sendMessage(msg);
          } catch (XmlPullParserException ex) {
              Message msg = new Message(); 
           	  msg.what =300 ;
           	mHandler.sendMessage(msg);
          }catch (Exception ex) {
              Message msg = new Message(); 
           	  msg.what =300 ;
           	mHandler.sendMessage(msg);
          }
	}
}

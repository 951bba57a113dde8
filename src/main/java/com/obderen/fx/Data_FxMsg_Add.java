/*
 * Sends one message record to the APP_Ins_Yd_FxMsg SOAP operation on a background thread and
 * reports completion through a Handler. The constructor copies sender and receiver details, a
 * title, the content and several integer codes, and URL-encodes the content only when the type
 * code is 0. run() turns every integer into a decimal string and adds all fields plus a key to the
 * request. It calls the endpoint chosen from Config.P_Iface by the port index and posts one
 * Message: the caller's xIndex once a reply is read, or 215 on a caught failure.
 */
package com.obderen.fx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_FxMsg_Add extends Thread{
	private int Iuid=0;
	private int Ijsrid=0;
	private int Ifxlx=0;
	private int IxxLy=0;
	private String strXxLySm="";
	private int Ifxzt=0;
	private int Iyysc=0;
	private String strUserXb="";
	private String strUserTx="";
	private String strJsrXb="";
	private String strJsrTx="";
	private String strUserName="";
	private String strJsrName="";
	private String strFxTitle="";
	private String strFsNr="";
	private String strTmp="";
	private Context Con;
	/**
	 * Overwritten by the constructor's handler; every result Message goes to that handler's
	 * thread.
	 */
	public Handler mHandler =new Handler();
	private int xindex=0;
	
	private int Iport=0;
	public Data_FxMsg_Add(int Uid,String strUserMc,String strUserXb,String strUserTx,
		int Ijsrid,String strJsrMc,String strJsrXb,String strJsrTx,
		int Ifxlx,String strTitle,String strFxNr,int IxxLy,String strXxLySm,int Iyysc,int Ifxzt,String strTmp,
		Handler m_Handler,int xIndex,
		int Port_Index1){
		this.mHandler=m_Handler;
		this.Iuid=Uid;
		this.strUserName=strUserMc;
		this.strUserXb=strUserXb;
		this.strUserTx=strUserTx;
		this.Ijsrid=Ijsrid;
		this.strJsrName=strJsrMc;
		this.strJsrXb=strJsrXb;
		this.strJsrTx=strJsrTx;
		this.Ifxlx=Ifxlx;
		this.strFxTitle=strTitle;
		// Assigned raw before the encoding step so that, if encoding throws, the content is still
		// sent unencoded rather than left empty.
		this.strFsNr=strFxNr;
		this.Iport=Port_Index1;
		// Only type 0 content is URL-encoded as UTF-8, so "a b" becomes "a+b"; content of any
		// other type goes out exactly as passed.
		if(Ifxlx==0){
			try {
				this.strFsNr=URLEncoder.encode(strFxNr, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		this.IxxLy=IxxLy;
		this.strXxLySm=strXxLySm;
		this.Iyysc=Iyysc;
		this.Ifxzt=Ifxzt;
		this.strTmp=strTmp;
		this.xindex=xIndex;
	}
	public void run(){
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "APP_Ins_Yd_FxMsg");
        soapObject.addProperty("usermc",strUserName);
        soapObject.addProperty("usertx",strUserTx);
        soapObject.addProperty("usersex",strUserXb);
        soapObject.addProperty("jsrmc",strJsrName);
        soapObject.addProperty("jsrtx",strJsrTx);
        soapObject.addProperty("jsrsex",strJsrXb);
        // Integers are sent as decimal strings, so an IxxLy of 3 goes out as "3".
        soapObject.addProperty("xxly",IxxLy+"");
        soapObject.addProperty("xxlysm",strXxLySm);
        soapObject.addProperty("fxtitle",strFxTitle);
        soapObject.addProperty("yysc", Iyysc+"");
        soapObject.addProperty("UserID",Iuid+"");
        soapObject.addProperty("JsrId", Ijsrid+"");
        soapObject.addProperty("FxNr", strFsNr);
        soapObject.addProperty("FxZt",Ifxzt+"");
        soapObject.addProperty("FxLx",Ifxlx+"");
        soapObject.addProperty("tmp",strTmp);
        soapObject.addProperty("key", "YOUR_SERVICE_KEY");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                                  SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          // Iport indexes Config.P_Iface outside the try, so an out-of-range value stops the
          // thread before any message is posted.
          HttpTransportSE httpTranstion = new HttpTransportSE(Config.P_Iface[Iport]);
          try {
              String strSop = "HYT_JYAC/APP_Ins_Yd_FxMsg";
              httpTranstion.call(strSop, envelope);
              SoapObject object = (SoapObject) envelope.bodyIn;
              // The value is read and discarded; success means only that a reply body with a
              // readable first property came back, not what the server said.
              object.getProperty(0).toString();
              Message msg = new Message(); 
           	  msg.what =xindex ;
           	  mHandler.sendMessage(msg);
          } catch (IOException ex) {
              System.out.println(ex.getMessage());
              ex.printStackTrace();
           	  Message msg = new Message(); 
           	  // 215 is the fixed failure code, so callers need an xIndex other than 215 to tell
           	  // the outcomes apart.
           	  msg.what =215 ;
           	mHandler.sendMessage(msg);
          } catch (XmlPullParserException e) {
              e.printStackTrace();
           	  Message msg = new Message(); 
           	  msg.what =215 ;
           	mHandler.sendMessage(msg);
          }catch (Exception ex) {
              Message msg = new Message(); 
           	  msg.what =215 ;
           	mHandler.sendMessage(msg);
          }
	}
}

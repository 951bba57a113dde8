/*
 * Sends the user id, x, y, gpszt and four further text fields to Up_User_Info_JbXx on a background
 * thread. The constructor can also ask for a delay before the call, or switch the call off
 * entirely. Every outcome posts the same message, what = the caller's index, to the caller's
 * Handler. That holds for success, a skipped call, an interruption or an error. The message
 * therefore signals only that run has finished, not that the update worked.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_GgEdit_B extends Thread {
   private Context Con;
   public Handler mHandler = new Handler(); 
   private int xindex = 0;   
   private int Iport = 0;
   	/**
   	 * This is the number of milliseconds to sleep before the call. A value of 0 or less means no
   	 * wait.
   	 */
   	private int I_zt = 0;

   private String strUid = "";
   private String strX = "";

   private String strY = "";
   private String strZt = "";

   private String strGj  ="";
   private String strSf  ="";
  
   private String strCs ="";
   private String strCq = "";
   
   /**
    * When this is false, run skips the SOAP call but still sleeps and still posts the message.
    */
   private boolean bCall = true;
	
   public Data_GgEdit_B(String strUid, String strX, String strY, String strZt, String strGj, String strSf, 
		     String strCs, String strCq, Handler h, Context c, int x, int zt, boolean xc, int xport){
	  this.Con = c;
	  this.strUid = strUid;
      this.strX = strX;
      this.strY = strY;
       
      this.strZt = strZt;
      this.strGj = strGj;

      this.strSf = strSf;
      this.strCs = strCs;

      this.strCq = strCq;

      this.mHandler = h;	
      this.Iport = xport;
      this.xindex = x;
      
      this.I_zt = zt;
      this.bCall = xc;
  }
   
  @Override
  public void run() {
	  super.run();
	  SoapObject soapobject = new SoapObject("HYT_JYAC", "Up_User_Info_JbXx");//命名空间空间和方法名称
	  soapobject.addProperty("UserID", strUid);
	  soapobject.addProperty("x", strX);

	  soapobject.addProperty("y", strY);
	  soapobject.addProperty("gpszt", strZt);

	  soapobject.addProperty("UserGj", strGj);
	  soapobject.addProperty("UserSf", strSf);

	  soapobject.addProperty("UserCs", strCs);
	  soapobject.addProperty("UserCq", strCq);
	  soapobject.addProperty("key", "JYAC");

	  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	  envelope.bodyOut = soapobject;
	  envelope.dotNet = true;
	  envelope.setOutputSoapObject(soapobject);

	  // The port index must fall inside Config.P_Iface. This line runs before the try, so a bad
	  // index ends the thread without the completion message the caller waits for.
	  HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);//此为ksoap2提供的类

      try {
    	  	String strSop = "HYT_JYAC/Up_User_Info_JbXx";
		  	// Example: zt = 2000 and xc = false make run pause for two seconds, then post what =
		  	// xindex without contacting the server.
		  	if (I_zt > 0)
			{
			  sleep(I_zt);
			}
		  	if (bCall)
		  	{	
		  		ht.call(strSop, envelope);
		  		// The reply is read and dropped. A reply body that is not a SoapObject falls to
		  		// the last catch, which still posts xindex.
		  		String str = ((SoapObject)envelope.bodyIn).getProperty(0).toString(); 		
		  	}    	  
		  
		    Message m = new Message();
		    m.what = xindex;		
		    mHandler.sendMessage(m);                 
      } 
      catch (IOException e) 
      {
    	  System.out.println(e.getMessage());
    	  e.printStackTrace();
    	  Message m = new Message();
    	  m.what = xindex;		
    	  mHandler.sendMessage(m);
      }
      catch (XmlPullParserException e) 
      {
		  e.printStackTrace();
		  Message m = new Message();
	 	  m.what = xindex;		
		  mHandler.sendMessage(m);
	  } catch (InterruptedException e) {
		    e.printStackTrace();
   	    Message m = new Message();
 	    m.what = xindex;		
		mHandler.sendMessage(m);
	  }
      catch (Exception e) 
      {
		  e.printStackTrace();
    	  Message m = new Message();
    	  m.what = xindex;		
    	  mHandler.sendMessage(m);
      }
  }
}

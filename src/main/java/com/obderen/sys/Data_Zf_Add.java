/*
 * Records a user's purchase of a service through the Ins_User_Info_ZzFwJf SOAP call and reports
 * the result to a Handler. The constructor works out the discounted price and the discount amount,
 * and derives the service start and end dates from today and the service number. run() sends these
 * precomputed values on its own thread. On success it posts a Message carrying the caller's index,
 * the service number and the record time; otherwise it posts what 105.
 */
package com.obderen.sys;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_Zf_Add extends Thread {

	private long Uid;
	private double Dgmzj;
	private double Dgmdj;
	private int IGmsl;
	private int Ifwno;
	private double Dzjfy;
	private String strZxRq;
	private String strJsRq;
	private double Dhjzj;
	private String strZjFySm;
	private String strJlSj;
    private String strZfbh; //支付交易编号
	private int IfwId;
	private int Iport=0;
	private String strBzSm;
	private double Dzk;
	private int Ifwsc;
	private int Izflx;
	private String strQsRq;
	
	private Context Con;
	public Handler mHandler = new Handler();
	private Message msg = new Message();
	private int xindex;
	/**
	 * Returns the record time exactly as the caller passed it in as strZfSj.
	 */
	public String getStrJlSj() {
		return strJlSj;
	}


	public Data_Zf_Add(long Uid,int Ifwno,int IfwId,int IGmsl,int IGmSc,int Izflx,double Dgmdj,
			           double Dzk,String strZfBh,String strBzSm,String strZfSj,String strZfFy,Context Con,Handler mHandler,int index,int Iport)
	{
		this.mHandler = mHandler;
		this.Con=Con;
		this.Uid=Uid;
		this.Ifwsc=IGmSc;
		this.Ifwno=Ifwno;
		this.IfwId=IfwId;
		this.IGmsl=IGmsl;
		this.Dgmdj=Dgmdj;
		this.Dzk=Dzk;
		this.strZfbh=strZfBh;
		this.xindex=index;
		this.strBzSm=strBzSm;
		this.Izflx=Izflx;
        this.strJlSj=strZfSj; //记录日期
		// Prices are the unit price times the term. With Dgmdj 100, Dzk 0.5 and Ifwsc 3, Dhjzj is
		// 100*0.5*3 = 150 and Dzjfy is 100*(1-0.5)*3 = 150, and together they make up the
		// undiscounted Dgmdj*Ifwsc.
		this.Dhjzj=(this.Dgmdj*this.Dzk)*Ifwsc;  //最终成交价
		this.Dzjfy=(this.Dgmdj*(1-this.Dzk))*Ifwsc; //折扣费用
		// Builds the discount description from the ratio and the amount; the values above give
		// 折扣为:0.5,扣减费用:150.0.
		this.strZjFySm="折扣为:"+String.valueOf(this.Dzk)+",扣减费用:"+String.valueOf(Dzjfy);
		this.Iport=Iport;
		
		Date dt = new Date();
		SimpleDateFormat matter1=new SimpleDateFormat("yyyy-MM-dd");
		strZxRq=matter1.format(dt);
		
		SimpleDateFormat matter2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// strJsRq starts as a full timestamp, but below it is overwritten with a date-only end
		// date.
		strJsRq=matter2.format(dt);
		strQsRq=strZxRq;
		
		Calendar rightNow=Calendar.getInstance();
		rightNow.setTime(dt);
		
		//服务编号2001、2002、2003按月计算服务期
		if(this.Ifwno==2001 || this.Ifwno==2002 || this.Ifwno==2003 )
		{  rightNow.add(Calendar.MONTH, Ifwsc);}
		
	    //服务编号3001、3002按年计算服务期
	    if(this.Ifwno==3001 || this.Ifwno==3002 )
	    { rightNow.add(Calendar.YEAR, Ifwsc);}
		
		// Service numbers 2001 to 2003 move the end date Ifwsc months ahead, and 3001 or 3002 move
		// it Ifwsc years ahead. Any other number leaves the end date equal to the start date.
		// Calendar clamps a day that is past the target month's length to that month's last day.
		Date dt1=rightNow.getTime();
		
		strJsRq=matter1.format(dt1);
		
		
	}
	
	
	@Override
	public void run() {
		super.run();
		
		final String NAMESPACE = "HYT_JYAC";  //命名空间
	    final String METHODNAME = "Ins_User_Info_ZzFwJf";  //方法名
	    
	    SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);
	    
	    rpc.addProperty("UserID", String.valueOf(Uid));
      	rpc.addProperty("YhZzFwID", String.valueOf(IfwId));
      	rpc.addProperty("GmSl", String.valueOf(IGmsl));
		rpc.addProperty("GmDj", String.valueOf(Dgmdj));
	    rpc.addProperty("GmZj", String.valueOf(Dgmzj));
      	rpc.addProperty("ZjFy", String.valueOf(Dzjfy));
      	rpc.addProperty("ZjFySm", strZjFySm);
      	rpc.addProperty("HjZj", String.valueOf(Dhjzj));
      	rpc.addProperty("BzSm", strBzSm);
      	rpc.addProperty("JlSj", strJlSj);
      	rpc.addProperty("JlR", "手机自助");
      	rpc.addProperty("JfZt", "0");
      	rpc.addProperty("Zt", "0");
      	rpc.addProperty("ZxRq", strZxRq);
      	rpc.addProperty("QsRq",strQsRq);
      	rpc.addProperty("JsRq",strJsRq);
      	
      	rpc.addProperty("JfLx",String.valueOf(Ifwsc));
      	rpc.addProperty("zk",String.valueOf(Dzk));
      	rpc.addProperty("zflx",String.valueOf(Izflx));
      	rpc.addProperty("zfbh",strZfbh);
      	
      	rpc.addProperty("key", "JYAC");
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
				 
		try { 
			//调用WebService
			String strSop=NAMESPACE+"/"+METHODNAME;
			transport.call(strSop, envelope); 
			String result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
			// Success needs the reply to equal "true" exactly, so anything else, including "True",
			// takes the 105 branch.
			if(result.equals("true"))
			{
				msg.what=xindex; //KEY值
				msg.arg1=Ifwno; //服务编号
				msg.obj=strJlSj;
				mHandler.sendMessage(msg);
			}else
			{
				// A rejected reply posts what 105 with arg1 set to 0.
				msg.arg1=0;
				msg.what=105;
				mHandler.sendMessage(msg);
			}
			   

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// A caught exception also posts what 105 and leaves arg1 at its default 0. A runtime
			// exception, such as a reply body that is not a SoapObject, is not caught, and then no
			// Message is posted.
			msg.what=105;
			mHandler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg.what=105;
			mHandler.sendMessage(msg);
		}

	}

}

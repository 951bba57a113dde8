/*
 * Registers a phone number with a nickname and verification code through the Ins_User_PhoneReg
 * SOAP operation on a background thread. Success and rejection both post the caller's code. arg1
 * is the verification code when the reply contains "true" and 0 otherwise, so the receiver tells
 * them apart by arg1. A code of 0 therefore looks the same either way. Network and SOAP parsing
 * failures post code 101.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_UserRegYzM extends Thread{
	public Handler mHandler = new Handler();  // 初始化
	private String strDh; // 手机号
	private Context Con;
	private int IYzm; // 验证码
	private String strUserNc; //用户昵称
	
	private int xIndex;
	private int Iport=0;
	
	public Data_UserRegYzM(String xUserNc, int xYzm, String xUser, Context xContext, 
			Handler xHandler, int xIndex, int IYxzt) {
		strUserNc=xUserNc;
		mHandler = xHandler;
		Con = xContext;
		strDh = xUser;
		IYzm = xYzm;
		this.xIndex = xIndex;
		this.Iport=IYxzt;
	}
	
	@Override
	public void run(){
		super.run();
		SoapObject soapObject = new SoapObject("HYT_JYAC", "Ins_User_PhoneReg");  //第一步
		soapObject.addProperty("usersjh", strDh);   //第二步
		soapObject.addProperty("usermc", strUserNc);   //第二步
		soapObject.addProperty("yzm", String.valueOf(IYzm));   //第二步
		soapObject.addProperty("key", "JYAC");   //第二步
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.bodyOut = soapObject; //第三步
        envelope.dotNet = true; // 第四步
        envelope.setOutputSoapObject(soapObject);
        //后台服务器地址
        HttpTransportSE transportSE = new HttpTransportSE(Config.P_Iface[Iport]);  //第五步
        try {
        	String strSop = "HYT_JYAC/Ins_User_PhoneReg";
        	transportSE.call(strSop,envelope);  // 第六步, 调用
            // A body that is not a SoapObject, such as a fault, is turned into an IOException
            // carrying its text. That sends it down the code-101 path instead of raising a cast
            // error.
            if (!(envelope.bodyIn instanceof SoapObject)) throw new IOException(String.valueOf(envelope.bodyIn));
            Object getResArr=((SoapObject) envelope.bodyIn).getProperty(0);
            String strResp = getResArr.toString();
            // A substring test: any reply containing "true" anywhere is taken as success.
            if (strResp.indexOf("true") >= 0) {
				Message msg = new Message();
				msg.what = xIndex;
				msg.arg1 = IYzm;
				mHandler.sendMessage(msg);  // 调用Handler。
			}
            else {
				Message msg = new Message();
				msg.what = xIndex;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);  // 调用Handler。
			}
        } catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 101;
			mHandler.sendMessage(msg);  // 调用Handler。
        } catch (XmlPullParserException e) {
            e.printStackTrace();
			Message msg = new Message();
			msg.what = 101;
			mHandler.sendMessage(msg);  // 调用Handler。
        }
	}
}

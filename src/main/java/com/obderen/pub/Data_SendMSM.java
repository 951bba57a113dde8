/*
 * Sends one SMS through a SOAP web service on a background thread and reports the outcome to a
 * Handler. The constructor stores the login, text, phone number and callback values; start() then
 * calls run(), which builds a sendSms request with ksoap2, posts it over HTTP, and sends the
 * caller's Handler one Message whose what and arg1 repeat the constructor values.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 短信发送类
 * 
 */
public class Data_SendMSM extends Thread
{
	private Context context;
	/**
	 * The constructor overwrites this default with its Handler argument, which receives the result
	 * Message.
	 */
	public Handler mHandler = new Handler();
	private int messageWhat;
	private long sendTimeMillis;
	private String content;
	private int retryCount;
	private String[] recipientList;
	private String statusText;
	private String senderName;
	private String mobile;
	private String username;
	private String password;
	/**
	 * Copied into Message.arg1 on every outcome, so the receiver can match a result to its
	 * request.
	 */
	private int callbackArg;
	private String serviceUrl = "http://203.0.113.10:9001/services/userApi?wsdl"; // WebService服务的路径


	/**
	 * @Description 构造函数，主要对成员变量进行赋值
	 */
	public Data_SendMSM(Context context, String UserName, String Password, String content2, String mobile2,int arg1,Handler mHandler2,int messageWhat,int sendMMS_what)
	{
		this.recipientList = new String[100];
		this.context = context;
		this.mHandler = mHandler2;
		this.messageWhat = messageWhat;
		username = UserName;				// 登录名
		password = Password;				// 密码
		content = content2;					// 内容
		mobile = mobile2;					// 手机号
		callbackArg = arg1;   
	}

	/**
	 * 向mobile中的手机号码发送指定内容的短信，并通过mHandler回传结果
	 */
	@Override
	public void run()
	{
		// 创建一个新的对象。创建SoapObject对象时，需要指定WebService服务的命名空间和调用的方法名
		super.run();
		SoapObject soapObject = new SoapObject(
				"http://webservice.api.clsoftware.com", "sendSms");
		// 设置调用WebService接口需要传入的参数
		soapObject.addProperty("username", username);
		soapObject.addProperty("password", password);
		soapObject.addProperty("smstype", "1");
		soapObject.addProperty("content", content);
		soapObject.addProperty("mobile", mobile);
		soapObject.addProperty("isLongSms ", "0");
		// 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 设置是否调用的是.NET开发的WebService
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = soapObject;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE transport = new HttpTransportSE(serviceUrl);

		try
		{
			// 调用WebService
			transport.call("http://webservice.api.clsoftware.com/sendSms", envelope);

			// 获取返回的数据
			SoapObject object = (SoapObject) envelope.bodyIn;
			// 获取返回的结果
			String result = object.getProperty(0).toString();

			Message m = new Message();
			m.what=messageWhat;
			// 根据返回结果判断是否发送成功
			if (result.contains("success"))
			{
				m.arg1=this.callbackArg;
				// arg2 is 1 when the message was sent and 0 when it was rejected; obj carries the
				// text to show the user.
				m.arg2=1;
				m.obj="短信发送成功！";
			}
			else
			{
				m.arg1=this.callbackArg;
				m.arg2=0;
				m.obj="短信发送失败！";
			}
			mHandler.sendMessage(m);
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			// On an exception, arg2 keeps its default of 0 and obj stays null, so a null obj
			// separates an error from a reported send failure.
			Message m = new Message();
			m.what=messageWhat;
			m.arg1=this.callbackArg;
			mHandler.sendMessage(m);
		}
	}
}

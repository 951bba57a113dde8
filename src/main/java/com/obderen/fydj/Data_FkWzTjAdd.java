/*
 * Sends one user's position (gj, sf, cs, cq and the dx/dy coordinates) to the Ins_UserFyWz SOAP
 * method on a worker thread. Nothing is reported back: the reply is read but not kept, exceptions
 * are swallowed and no Handler message is sent. xInfo, returned by getLwBaseInfo, is never filled,
 * so callers get no sign of success or failure.
 */
package com.obderen.fydj;

import android.os.Handler;

import com.amap.api.maps.CoordinateConverter;
import com.obderen.pub.Config;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_FkWzTjAdd extends java.lang.Thread{
	private String strSop = "";
	private int Iport = 0;
	private ArrayList<Item_FyDj> xInfo;
	private Item_FyDj myLw;
	public Handler mHandler;
	private int Iuserid,xIndex;
	private double Dx,Dy;
	private String strGj,strSf,strCs,strCq,strWhe;
	CoordinateConverter converter;
	
	/**
	 * The argument order puts dy before dx, and aport picks the endpoint from Config.P_Iface.
	 */
	public Data_FkWzTjAdd(int auserid,String agj,String asf,String acs,String acq,double ady,double adx,int aport) {
		xInfo = new ArrayList<Item_FyDj>();
		mHandler = new Handler();
		Iuserid = auserid;
		Iport = aport;
		strGj = agj;
		strSf = asf;
		strCs = acs;
		strCq = acq;
		Dx = adx;
		Dy = ady;
	}

	// get for return
	public ArrayList<Item_FyDj> getLwBaseInfo() {
			return xInfo;
	}

    @Override
    public void run() {
    	super.run();
		// 创建SoapObject对象，参数1和2是由webservice服务的wsdl文件里面的命名空间和需要调用的方法名确定
		final SoapObject rpc = new SoapObject("HYT_JYAC", "Ins_UserFyWz");
		rpc.addProperty("tabName", "Ins_UserFyWz");
		rpc.addProperty("UserID", String.valueOf(Iuserid));
		rpc.addProperty("gj", strGj);
		rpc.addProperty("sf", strSf);
		rpc.addProperty("cs", strCs);
		rpc.addProperty("cq", strCq);
		rpc.addProperty("dx", String.valueOf(Dx));
		rpc.addProperty("dy", String.valueOf(Dy));
		rpc.addProperty("key", "JYAC");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);

		try {
			//设置调用方法的SOAP action
			strSop = "HYT_JYAC/Ins_UserFyWz";
			//调用webservice
			ht.call(strSop, envelope);
			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			// Reading the first property makes a reply without one throw into the empty catch; the
			// value itself is discarded.
			detail2.getProperty(0).toString();   
			
        } catch (Exception e) {
			
		}
    }
}

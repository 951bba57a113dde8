/*
 * Sends a new listing to a SOAP web service on a background thread and reports the result through
 * a Handler. run builds an Ins_EsXz request from the values given to the constructor, posts it
 * with HttpTransportSE, and reads the first property of the response as an integer. A positive
 * result is posted with what set to the xIndex the caller passed in and arg1 set to the returned
 * value. A zero or negative result, or any exception, posts what 99. The caller must call start(),
 * not run(), because Android throws NetworkOnMainThreadException when network I/O runs on the main
 * thread.
 */
package com.obderen.esxz;

import android.os.Handler;
import android.os.Message;

import com.obderen.pub.Config;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Data_EsxzAdd extends Thread {
    private String strJyFs = "";
    /**
     * This field is replaced by the constructor's Handler. Messages are delivered on that
     * Handler's looper thread, not on this worker thread.
     */
    public Handler mHandler = new Handler();
    private int Izt, xindex, xIndex, Iport, Iyhid;
    private double x, y, fYfjg, fwpCs, fwpJg;
    private String strLxR, strLxDh, strWpFl, strWpFjQd, strWpMc, strBzSm;

    public Data_EsxzAdd(int Iyhid, int Izt, String strWpMc, String strWpFl, String strWpFjQd, double fwpJg, double fYfjg, String strJyFs, double fwpCs, String strBzSm, String strLxR, String strLxDh, double x, double y, Handler mHandler, int xIndex) {
        this.Iyhid = Iyhid;
        this.Izt = Izt;
        this.strWpMc = strWpMc;
        this.strWpFl = strWpFl;
        this.strWpFjQd = strWpFjQd;
        this.fwpJg = fwpJg;
        this.fYfjg = fYfjg;
        this.strJyFs = strJyFs;
        this.fwpCs = fwpCs;
        this.strBzSm = strBzSm;
        this.strLxR = strLxR;
        this.strLxDh = strLxDh;
        this.x = x;
        this.y = y;
        this.xIndex = xIndex;
        this.Iport = Iport;
        this.mHandler = mHandler;
        this.xindex = xIndex;
    }

    @Override
    public void run() {
        super.run();
        SoapObject rpc = new SoapObject("HYT_JYAC", "Ins_EsXz");
        // 设置Webservice要调用的方法中的参数的值
        rpc.addProperty("WpMc", strWpMc);
        // Numbers are sent as text via String.valueOf, so a price of 12.5 goes out as "12.5".
        rpc.addProperty("WpFl", String.valueOf(strWpFl));
        rpc.addProperty("WpCs", String.valueOf(fwpCs));
        rpc.addProperty("FjQd", strWpFjQd);
        rpc.addProperty("JyFs", strJyFs);
        rpc.addProperty("FbZt", "1");
        rpc.addProperty("BzSm", strBzSm);
        rpc.addProperty("FbRId", String.valueOf(Iyhid));
        rpc.addProperty("WpJg", String.valueOf(fwpJg));
        rpc.addProperty("Yf", String.valueOf(fYfjg));
        rpc.addProperty("LxR", strLxR);
        rpc.addProperty("LxDh", strLxDh);
        rpc.addProperty("Dx", String.valueOf(x));
        rpc.addProperty("Dy", String.valueOf(y));
        rpc.addProperty("key", "YOUR_SERVICE_KEY");
        // 生成调用Webservice方法的SOAP请求信息,该信息由SoapObject对象包装
        // SoapEnvelope封装了SOAP协议的版本号、请求/响应消息中的命名空间等信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // setOutputSoapObject also sets bodyOut, so after these lines the request body is the rpc
        // object in either case.
        envelope.bodyOut = rpc;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        // 由于是发送请求信息,所以要设置setOutputSoapObject
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            // The SOAPAction is the namespace and the method name joined by a slash, which matches
            // the SoapObject built above.
            ht.call("HYT_JYAC/Ins_EsXz", envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            // 获取返回的结果
            String result = response.getProperty(0).toString();

            // Integer.valueOf throws NumberFormatException on non-numeric text, which the catch
            // below handles. A result of "57" posts what xIndex with arg1 57, while "0" or "-1"
            // post what 99.
            if (Integer.valueOf(result) > 0) {

                Message MSG = new Message();
                // xindex holds the same constructor argument as xIndex, so the caller chooses the
                // success code.
                MSG.what = xindex;
                MSG.arg1 = Integer.valueOf(result);
                mHandler.sendMessage(MSG);
            } else {
                Message MSG = new Message();
                MSG.what = 99;
                mHandler.sendMessage(MSG);
            }
        } catch (Exception e) {

            // Any failure in the call, the cast or the parsing ends up here and is reported with
            // what 99, so the caller gets a single failure code.
            System.out.println(e.getMessage());
            e.printStackTrace();
            Message MSG = new Message();
            MSG.what = 99;
            mHandler.sendMessage(MSG);
        }

    }
}

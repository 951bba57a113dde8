/*
 * Loads one page of up to 20 follow records for Uid from the SOAP service, optionally filtered by
 * a username substring, and turns each returned row into an Item_GzR. run() appends the items to
 * ArrGzr, then posts a Message whose what is xIndex on success, or 100 when a network, XML or JSON
 * error is caught. The caller starts the thread and reads getArrGzr() once that message arrives.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_GzR;
import com.obderen.pub.Config;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Data_GetUserGz extends Thread {
    private int xIndex;
    public Handler mHandler = new Handler();
    private long Uid;
    private int Iport = 0;

    private String strId;
    private String strGzrId;
    private String strYhId;
    private String strUserName;
    private String strUserTx;
    private String strGzSj;
    private String strWzSl;
    private String strLxSl;
    private String strXcSl;

    private Item_GzR Item;
    private int Ipage = 0;
    private String strSearch;
    private String strSop;

    /**
     * This list is never cleared, so each run() call appends another page to the same list.
     */
    private ArrayList<Item_GzR> ArrGzr = new ArrayList<Item_GzR>();


    public Data_GetUserGz(long uid, String search, int page, Handler H, int xindex, int port){
        this.Uid = uid;
        this.mHandler = H;
        this.xIndex = xindex;
        this.strSearch = search;
        this.Ipage = page;
        this.Iport = port;
    }

    /**
     * Returns the live list rather than a copy, so the caller and this thread see the same
     * contents.
     */
    public ArrayList<Item_GzR> getArrGzr(){
        return  this.ArrGzr;
    }

    @Override
    public void run() {
        super.run();

        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With");
        soapObject.addProperty("tabName", "V_User_Gz");
        // Besides the view columns, zd asks for three correlated counts per followed user. Their
        // aliases wzsl, lxsl and xcsl are the keys read back in the loop.
        soapObject.addProperty("zd", "gzid,username,usertx,yhid,gzrid,gzsj,(select count(*) from User_LxGl_Tj where shzt=1 and yhid=gzrid) as wzsl,(select count(*) from User_LxGl where shzt=1 and yhid=gzrid) as lxsl,(select count(*) from User_xcgl where shzt=1 and yhid=gzrid) as xcsl");
        soapObject.addProperty("px", "gzsj");
        soapObject.addProperty("size", Integer.valueOf(20));
        soapObject.addProperty("page", String.valueOf(Ipage));
        // search must be non-null. The fixed sentinel value selects all follows, and any other
        // value adds a name filter; for example, Uid 5 and search "li" give "and yhid=5 and
        // username like '%li%'".
        if(strSearch.equals("全部")){
            soapObject.addProperty("strWhere", "and yhid=" + String.valueOf(Uid));
        }else{
            // escape single quotes so the search text stays inside the LIKE literal
            soapObject.addProperty("strWhere", "and yhid=" + String.valueOf(Uid) + " and username like '%"+ strSearch.replace("'", "''") +"%'");
        }
        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The endpoint lookup runs before the try, so an out-of-range port throws here without
        // sending any message.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            strSop = "HYT_JYAC/TY_Select_With";

            httpTransportSE.call(strSop, envelope);

            SoapObject result = (SoapObject)envelope.bodyIn;

            String aa = result.getProperty(0).toString();
            JSONObject jsonObject= new JSONObject(aa);

            jsonObject.length();
            JSONArray jsonRows = jsonObject.getJSONArray("rows");

            // Rows are added in the order the service returns them. If JSON parsing fails partway,
            // the items already added stay in ArrGzr while 100 is sent.
            for(int i = 0;i<jsonRows.length();i++)
            {
                JSONObject item = jsonRows.getJSONObject(i);

                // All values, including the counts, are kept as strings and passed to Item_GzR
                // unparsed, so a non-numeric count cannot throw here.
                strId = item.getString("gzid").toString();
                strGzrId = item.getString("gzrid").toString();
                strYhId = item.getString("yhid").toString();
                strUserName = item.getString("username").toString();
                strUserTx = item.getString("usertx").toString();
                strGzSj = item.getString("gzsj").toString();


                strWzSl = item.getString("wzsl").toString();
                strLxSl = item.getString("lxsl").toString();
                strXcSl = item.getString("xcsl").toString();

                Item = new Item_GzR(strId,strGzrId,strYhId,strUserName,strUserTx,strGzSj,strWzSl,strLxSl,strXcSl);

                ArrGzr.add(Item);
            }
            Message msg = new Message();
            msg.what = this.xIndex;
            mHandler.sendMessage(msg);
        } catch (IOException e) {
            System.out.print(e.getMessage());
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 100;
            mHandler.sendMessage(msg);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 100;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 100;
            mHandler.sendMessage(msg);
        }

    }
}

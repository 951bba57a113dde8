/*
 * Loads the point list for one YjId from a remote query service and turns it into map coordinates.
 * run builds an encrypted query, signs it with a timestamp and posts it asynchronously. The
 * response callback parses each row's yjx/yjy into a LatLng and appends it to Pts_Yj. The supplied
 * Handler then receives message what equal to xindex on success, or 99 on a network or parse
 * failure, after which callers read the points through getPts_Yj.
 */
package com.obderen.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetYjGIS extends Thread
{
    /**
     * Grows by one for each parsed row and is never reset, so repeated responses keep adding to
     * it.
     */
    private int Icount;
    /**
     * Filled on the OkHttp callback thread, so read it only after the Handler has received the
     * xindex message.
     */
    private ArrayList<LatLng> Pts_Yj = new ArrayList<LatLng>();
    private int Iport = 0;
    private Context Con;
    private int Iyjid;
    private String strWhe;
    /**
     * Success message code that lets one Handler tell several loaders apart; a value of 99 could
     * not be told apart from failure.
     */
    private int xindex;
    public Handler mHandler = new Handler();
    private LatLng Lg;//高德地图用的经纬度
    private int IQttdCount;

    private int IMytdCount;
    public ArrayList<LatLng> getPts_Yj() {return Pts_Yj;}


    public Data_GetYjGIS(Context cont,int iYjId,Handler xHandler,int xIndex,int iport)
    {
        Con=cont;
        Iyjid=iYjId;
        // Replaces the default Handler so results reach the caller's looper.
        mHandler=xHandler;
        xindex=xIndex;

        Iport=iport;
    }
    @Override
    public void run()
    {
        super.run();

        long aa=new Date().getTime(); //获取时间戳


        SecretUtil ttt=new SecretUtil();

        // Keeps the first ten digits of the millisecond time, which are whole seconds while that
        // value has thirteen digits.
        String strTimeStamp=String.valueOf(aa).substring(0,10);
        String strPWd = "wdrunandroid_0";
        String strUserId = ttt.encrypt(strPWd);
        // Each query part is encrypted before it goes into the body: at most 1000 rows for this
        // Iyjid, ordered by YjMxId.
        String strCols = ttt.encrypt("top 1000 YjX,YjY");
        String strWhere = ttt.encrypt("and YjId="+String.valueOf(Iyjid));

        String OrderBy = ttt.encrypt("YjMxId asc");

        String TableName = ttt.encrypt("JYAC_HYT.dbo.User_YjSet_Mx");
        Map<String, String> Parambody = new HashMap<>();
        Parambody.put("uuid", strUserId);
        Parambody.put("cols", strCols);
        Parambody.put("tablename", TableName);
        Parambody.put("strwhere", strWhere);
        Parambody.put("OrderBy", OrderBy);
        String bodystr= JSON.toJSONString(Parambody).toString();

        //签名：时间戳加请求体，字符排序后取MD5
        String data=strTimeStamp + JSON.toJSONString(Parambody).toString();
        char[] chars=data.toCharArray();
        // Sorting makes the hash depend only on which characters occur, e.g. "b2a1" becomes
        // "12ab"; the JSON must serialize exactly as bodystr does for the server to match.
        Arrays.sort(chars);
        String Signature=DigestUtils.md5Hex(String.valueOf(chars));
        String appId="YOUR_APP_ID";
        //request header

        Map<String, String> ParamHead = new HashMap<>();
        ParamHead.put("appId", appId);
        ParamHead.put("timeStamp", strTimeStamp);
        ParamHead.put("signature", Signature);
        String headerstr= JSON.toJSONString(ParamHead).toString();

        OkHttpClient client=new  OkHttpClient();
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", Signature);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://server.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),bodystr)).build();


        // enqueue returns at once, so run ends before either callback fires.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e)
            {
                Message msg = new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException
            {
                // The response body can be read only once, so it is kept as a string.
                String str=response.body().string();
                try
                {
                    JSONObject carInfoJson;

                    JSONObject json = new JSONObject(str);

                    // A missing "data" key throws here and ends in the 99 message.
                    JSONArray jsonarray = json.getJSONArray("data");

                    for(int i=0;i<jsonarray.length();i++)
                    {

                        Icount=Icount+1;
                        carInfoJson = jsonarray.getJSONObject(i);
                        // yjx is taken as latitude and yjy as longitude, since LatLng takes
                        // latitude first.
                        Lg=new LatLng(
                                Double.parseDouble(carInfoJson.getString("yjx").toString()),
                                Double.parseDouble(carInfoJson.getString("yjy").toString()));
                        Pts_Yj.add(Lg);

                    }

                    // Sent once after all rows are added, even when the array is empty.
                    Message msg = new Message();
                    msg.what=xindex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Points added before a bad row stay in Pts_Yj when the 99 message is sent.
                    Message msg = new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }
}

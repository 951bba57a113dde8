/*
 * Loads the picture paths (PicDz) recorded for one registration id (JsPxBmId) and keeps them in a
 * list of strings. run() builds the paginated query, encrypts each field, signs the timestamp plus
 * the JSON body with a sorted-character MD5 and sends it asynchronously with OkHttp. When the
 * response arrives on OkHttp's thread, each row's picdz value is appended to ArrZp, and then a
 * message whose what equals the constructor's Index is posted. Callers should read getArrClZp()
 * after that message.
 */
package com.obderen.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_JsZp extends Thread {
    private Context Con;
    private int IJsCsid;
    private int Iport=0;
    /**
     * Appended to by the response callback and never cleared; empty until the response has been
     * parsed.
     */
    private ArrayList<String> ArrZp =new ArrayList<String>();
    public Handler mHandler=new Handler();
    private int xIndex;

    /**
     * The context is stored but not read anywhere in this class; the handler and Index decide
     * where and how completion is reported.
     */
    public Data_JsZp(Context context ,int JsCsid, Handler hand, int Index,int xCloud){
        Con =context;
        IJsCsid=JsCsid;
        mHandler =hand;
        xIndex=Index;
        Iport=xCloud;

    }
    /**
     * Returns the live list itself, so later appends by the callback are visible through the same
     * reference.
     */
    public ArrayList<String> getArrClZp() {return ArrZp;}
    public void run() {
        super.run();
        long tsp = new Date().getTime();
        SecretUtil mSecretUtil=new SecretUtil();
        // Keeping the first 10 digits of the millisecond time gives seconds, e.g. 1700000000123
        // becomes 1700000000.
        final String timeStamp=String.valueOf(tsp).substring(0,10);
        String strToken =mSecretUtil.encrypt("YOUR_TOKEN");
        String strCols=mSecretUtil.encrypt("PicDz");
        // Filters the picture rows by registration id; the number is joined into the clause text
        // before encryption.
        String strWhere=mSecretUtil.encrypt("and JsPxBmId="+String.valueOf(IJsCsid));
        String strOrder=mSecretUtil.encrypt("id asc");
        String strPageIndex=mSecretUtil.encrypt("1");
        // Page 1 with size 5 caps the result at five pictures, ordered by id ascending.
        String strPageSize=mSecretUtil.encrypt("5");
        String strTableName=mSecretUtil.encrypt("WdhlMall.dbo.JsPx_Bm_Zp");

        Map<String,Object> mapTypes = new HashMap<>();
        mapTypes.put("uuid",strToken);
        mapTypes.put("cols",strCols);
        mapTypes.put("tablename",strTableName);
        mapTypes.put("strwhere",strWhere);
        mapTypes.put("OrderBy",strOrder);
        mapTypes.put("PageIndex",strPageIndex);
        mapTypes.put("PageSize",strPageSize);
        String strJson = JSON.toJSONString(mapTypes).toString();
        String str=timeStamp+strJson;
        char[] a = str.toCharArray();
        Arrays.sort(a);
        String strSign = new String(a);
        // The sorted-character MD5 of timestamp plus request JSON goes in the signature header
        // next to appId and timeStamp.
        String md5Sign= DigestUtils.md5Hex(strSign);
        Map<String,Object> Signal = new HashMap<>();
        Signal.put("appId","YOUR_APP_ID");
        Signal.put("timeStamp",timeStamp);
        Signal.put("signature",md5Sign);
        String SignValue = JSON.toJSONString(Signal).toString();
        OkHttpClient mOkHttpClient =new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",md5Sign);
        Request request =new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(mapTypes).toString()))
                .build();
        final Call call =mOkHttpClient.newCall(request);
        // The request is queued asynchronously; run() returns before any picture is loaded.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {}
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strBack=response.body().string();
                try {
                    JSONObject jsonObject=new JSONObject(strBack);
                    int icount=jsonObject.length();
                    JSONArray msginfo= jsonObject.getJSONArray("data");
                    // Rows are appended in response order, which is id ascending as requested, so
                    // index 0 is the lowest id.
                    for (int i = 0; i < msginfo.length(); i++) {
                        JSONObject jo = msginfo.getJSONObject(i);
                        String strPic =jo.getString("picdz").toString();
                        ArrZp.add(strPic);
                    }
                    // Posted once, after all paths are added, so the handler sees the complete
                    // list.
                    Message mMsg=new Message();
                    mMsg.what = xIndex;
                    mHandler.sendMessage(mMsg);
                }
                catch (Exception ex)
                {
                    // On a malformed response or missing "data" key, paths already added stay in
                    // ArrZp and no message is sent.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}

/*
 * Fetches up to 100 rows from a remote query service on a background thread and hands them back
 * through an Android Handler. run() encrypts the column list, filter, ordering and table name,
 * signs the JSON body with a timestamp, and posts it asynchronously. The response callback turns
 * each row of the "data" array into an Item_FkFz and appends it to the list that getLwBaseInfo()
 * exposes. The Handler then gets a message whose what is the constructor's index on success, or 99
 * on failure.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Data_fkfz extends Thread {

    private int Iid;
    private int Iqyid;
    private String strFzMc;
    private int Irs;
    private int Isqsl;
    private int Ifywdjrs;
    private ArrayList<Item_FkFz> xInfo;
    private String strSop;
    private int Iport = 0;
    private Item_FkFz myLw;

    /**
     * Sent back as Message.what on success, so the caller can tell which request finished.
     */
    private int xIndex;
    public Handler mHandler = new Handler();
    private String strWhe;

    CoordinateConverter converter;

    /**
     * strwhe is the filter clause, which is encrypted in run(). iface is stored in Iport.
     */
    public Data_fkfz(int qyId, String strwhe, Handler aHand, int index, int iface) {
        strSop = "";
        xInfo = new ArrayList();
        mHandler = aHand;
        xIndex = index;
        Iqyid=qyId;
        Iport = iface;
        strWhe=strwhe;

    }

    /**
     * The list is filled asynchronously, so read it only after the Handler receives the success
     * message.
     */
    public ArrayList<Item_FkFz> getLwBaseInfo() {
        return xInfo;
    }

    public void run() {
        super.run();


        long xNow=System.currentTimeMillis();
        SecretUtil s = new SecretUtil();

        String mt = String.valueOf(xNow);

        // Keeps the first ten digits of the millisecond time, which gives whole seconds:
        // 1700000000123 becomes "1700000000".
        mt=mt.substring(0,10);
        String UUID="YOUR_UUID";
        UUID=s.encrypt(UUID);
        String strSelect ="top 100 id,qyid,fkfzmc,bfsqsl,sqrsl,fywdjsl";
        strSelect = s.encrypt(strSelect);
        String strWhere2=strWhe;

        strWhere2 = s.encrypt(strWhere2);


        String strOrderBy ="id desc";
        strOrderBy = s.encrypt(strOrderBy);

        String strTableName = "JYAC_HYT.dbo.v_fkfz";
        strTableName= s.encrypt(strTableName);
        Map m = new HashMap();
        m.put("uuid",UUID);
        m.put("cols", strSelect);
        m.put("tablename", strTableName);
        m.put("strwhere", strWhere2);
        m.put("OrderBy", strOrderBy);
        // This JSON string is both the signed text and, serialized again the same way, the POST
        // body, so the two must stay identical.
        String aa=JSON.toJSONString(m).toString();
        // signature: MD5 of the sorted characters of timestamp + request body
        String strTmd=mt+aa;
        char[] x;
        x= strTmd.toCharArray();
        // Sorting makes the digest depend only on which characters appear and how often, not on
        // their order: "b1a" becomes "1ab".
        Arrays.sort(x);

        String Md5 = DigestUtils.md5Hex(String.valueOf(x));

        Map m2 = new HashMap();
        m2.put("appId", "YOUR_APP_ID");
        m2.put("timeStamp", mt);
        m2.put("signature",Md5);
        String strHeard = JSON.toJSONString(m2).toString();

        OkHttpClient mHttp=new OkHttpClient();

        // The headers carry the same timestamp and signature that were hashed, so the server can
        // recompute the digest.
        Headers.Builder hb = new Headers.Builder();
        hb.add("appId", "YOUR_APP_ID");
        hb.add("timeStamp", mt);
        hb.add("signature",Md5);
        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(hb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(m).toString()))
                .build();

        Call httpCall= mHttp.newCall(request);




        // enqueue returns at once, so run() ends before any result arrives; the callback runs on
        // an OkHttp worker thread.
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message m1 = new Message();
                // 99 means network failure here, and parse failure below.
                m1.what = 99;
                mHandler.sendMessage(m1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String ddd=response.body().string();

                try {
                    JSONObject jsStr = new JSONObject(ddd);
                    JSONArray Json = jsStr.getJSONArray("data");

                    for (int i = 0; i < Json.length(); i++) {
                        JSONObject jsObj = Json.getJSONObject(i);
                        // Numeric fields arrive as strings and are converted with
                        // ToolFun.F_StringToInt.
                        Iid=ToolFun.F_StringToInt(jsObj.getString("id").toString());
                        strFzMc=jsObj.getString("fkfzmc").toString();
                        Irs= ToolFun.F_StringToInt(jsObj.getString("sqrsl").toString());
                        Isqsl= ToolFun.F_StringToInt(jsObj.getString("bfsqsl").toString());
                        Ifywdjrs= ToolFun.F_StringToInt(jsObj.getString("fywdjsl").toString());

                        myLw = new Item_FkFz(Iid,Iqyid,strFzMc,Irs,Isqsl,Ifywdjrs);
                        xInfo.add(myLw);

                    }
                    Message m1 = new Message();
                    m1.what =xIndex;
                    mHandler.sendMessage(m1);
                } catch (Exception e) {
                    // A missing key or bad JSON lands here; rows already appended stay in xInfo.
                    Message m1 = new Message();
                    m1.what = 99;
                    mHandler.sendMessage(m1);
                }
            }
        });
    }

}

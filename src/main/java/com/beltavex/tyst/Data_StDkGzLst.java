/*
 * Fetches rows filtered by a gid value from a remote query endpoint and turns each one into an
 * Item_StQdGz. run() builds a query body with an encrypted where clause, signs it, and enqueues an
 * asynchronous OkHttp POST, so it returns before any data arrives. The callback then fills
 * Aim_Item on an OkHttp thread and posts a Message to the supplied Handler. A message whose what
 * equals the CMDid given to the constructor means the list is complete and can be read through
 * ArrTdGg(); what = 99 means the request or the parsing failed.
 */
package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StQdGz;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_StDkGzLst extends Thread {
    private int DK_BH=0;
    private String DK_DKXQ="";
    private String DK_TXT="";
    private String DK_DKQY="";
    private int GID=0;
    /**
     * Filled only inside the response callback, and every run appends while nothing clears it, so
     * running one instance twice yields repeated rows.
     */
    private ArrayList<Item_StQdGz> Aim_Item = new ArrayList <Item_StQdGz>();
    private Item_StQdGz DK_Item;
    private String cztoken="";
    public Handler mHandler = new Handler();
    private int CMDid=0;

    /**
     * Stores the filter value, the Handler that receives completion messages, the success message
     * code and the token sent as the tokenSign header; no network work happens until run().
     */
    public Data_StDkGzLst(int GID, Handler mHandler,int CMDid,String token) {
        this.GID=GID;
        this.mHandler=mHandler;
        this.CMDid = CMDid;
        this.cztoken =  token;
    }
    /**
     * Returns the live list, not a copy, so it stays empty until the callback adds rows and the
     * CMDid message arrives.
     */
    public ArrayList<Item_StQdGz> ArrTdGg(){
        return this.Aim_Item;
    }

    @Override
    public void run() {
        super.run();

        long mTimeStamp = new Date().getTime();
        SecretUtil SecretUtil = new SecretUtil();
        // A millisecond epoch currently has 13 digits, so its first 10 are whole seconds:
        // 1700000000123 becomes "1700000000".
        String mTimeStampSec =String.valueOf(mTimeStamp).substring(0,10);
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", "4d8249dce5dec3aba6dc1c2db0319e359c539c60b593633723d0e9618ca9d8a155b10451f35e025f99c49f2727db4be4");
        params.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bd5edb6569036bc75ad301e796909a260");
        // Only the where clause is built at runtime, from GID, and passed through
        // SecretUtil.encrypt; the other params are fixed strings sent as they stand.
        params.put("strwhere", SecretUtil.encrypt("and gid="+String.valueOf (this.GID )));
        params.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        // signature: MD5 of the sorted characters of timestamp (seconds) + JSON body
        char[] chars = (mTimeStampSec+JSON.toJSONString(params).toString()).toCharArray();
        // Sorting makes the digest depend only on which characters occur and how often, not on
        // their order, so "b1a" and "1ab" both hash as "1ab".
        Arrays.sort(chars);
        // The signature covers the same JSON text that is posted as the body below, so params must
        // not change between the two serializations.
        String mSignature = DigestUtils.md5Hex(String.valueOf(chars));
        Map<String,Object> mPublicParams = new HashMap<String,Object>();
        mPublicParams.put("appId", "YOUR_APP_ID");
        mPublicParams.put("timeStamp", mTimeStampSec);
        mPublicParams.put("signature", mSignature);
        String mJsonString = JSON.toJSONString(mPublicParams).toString();
        okhttp3.OkHttpClient client = new OkHttpClient();


        okhttp3.Headers.Builder Header_Build = new  okhttp3.Headers.Builder();
        Header_Build.add("appId", "YOUR_APP_ID");
        Header_Build.add("timeStamp", mTimeStampSec);
        Header_Build.add("signature", mSignature);
        // Timestamp, signature and login token travel only as headers; the body carries params
        // alone.
        Header_Build.add("tokenSign", this.cztoken);

        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers( Header_Build.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and the callback runs on an OkHttp worker thread, which is why
        // results reach the caller only through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported only as what = 99 and adds no items.
                Message mes = new Message();
                mes.what = 99;
                mHandler.sendMessage(mes);
            }
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int mcout=jsonObject.length();
                    // A missing or non-array "data" key throws here and ends in the catch, which
                    // sends 99.
                    JSONArray jsonXX =jsonObject.getJSONArray("data");
                    for (int i=0; i<jsonXX.length();i++){
                        JSONObject jso =  jsonXX.getJSONObject(i);
                        DK_BH=ToolFun.F_StringToInt(jso.getString("id").toString());
                        String DK_KSSJ=ToolFun.F_StringDealNull(jso.getString("kqqssj") .toString());
                        // Times are cut to hours and minutes: "08:30:00" splits into "08", "30",
                        // "00" and becomes "08:30"; an empty value stays empty.
                        if(!DK_KSSJ.equals("")){
                            String[] DkXq = DK_KSSJ.split(":");
                            DK_KSSJ=DkXq[0]+":"+DkXq[1];
                        }
                        String DK_DKXQ_JS =ToolFun.F_StringDealNull(jso.getString("kqjssj").toString());
                        if(!DK_DKXQ_JS.equals("")){
                            String[] DkXq = DK_DKXQ_JS.split(":");
                            DK_DKXQ_JS=DkXq[0]+":"+DkXq[1];
                        }
                        DK_DKXQ= ToolFun.F_StringDealNull(jso.getString("kqxq") .toString());
                        // Builds the display line from the trimmed start and end times; kqxq goes
                        // into the item separately as DK_DKXQ.
                        DK_TXT="● 可在 "+DK_KSSJ+"至"+DK_DKXQ_JS+"时间内进行打卡";
                        DK_DKQY=ToolFun.F_StringDealNull(jso.getString("dkqyfw") .toString());
                        // The DK_ fields are reused for every row, but each row gets its own item
                        // object, so list entries do not share state.
                        DK_Item = new Item_StQdGz(DK_BH, DK_DKXQ, DK_TXT,DK_DKQY);
                        Aim_Item.add(DK_Item);
                    }
                    // Success is signalled only after every row has been added, so the handler can
                    // read the whole list at once.
                    Message mes = new Message();
                    mes.what = CMDid;
                    mHandler.sendMessage(mes);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message mes = new Message();
                    mes.what = 99;
                    mHandler.sendMessage(mes);
                }
            }
        });

    }
}

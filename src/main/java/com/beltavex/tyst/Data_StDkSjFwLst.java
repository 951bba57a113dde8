/*
 * Fetches time-window rows for one gid from a remote query endpoint and turns each into an
 * Item_St_QdSjFw holding id, start time, end time, kqxq and dkqyfw. run() signs and enqueues an
 * asynchronous OkHttp POST and returns at once; the OkHttp callback appends to Aim_Item and then
 * posts a Message to the supplied Handler. what equal to the constructor's CMDid marks a complete
 * list readable through ArrTdGg(), and 99 marks a network or parse failure. Unlike the
 * display-oriented parsing elsewhere, field values are stored as the server sent them.
 */
package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_St_QdSjFw;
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

public class Data_StDkSjFwLst extends Thread  {
    private int DK_BH=0;
    private String DK_start="";
    private String DK_end="";
    private String DK_XQ="";
    private String DK_FW="";
    private int GZID=0;
    /**
     * Appended to by every run and never cleared; read it only after the CMDid message.
     */
    private ArrayList<Item_St_QdSjFw> Aim_Item = new ArrayList <Item_St_QdSjFw>();
    private Item_St_QdSjFw DK_Item;
    private String cztoken="";
    public Handler mHandler = new Handler();
    private int CMDid=0;

    /**
     * The GZID argument becomes the gid filter; the token is later sent as the tokenSign header.
     */
    public Data_StDkSjFwLst(int GZID, Handler mHandler,int CMDid,String token) {
        this.GZID=GZID;
        this.mHandler=mHandler;
        this.CMDid = CMDid;
        this.cztoken =  token;
    }
    /**
     * Returns the list the callback writes to, not a snapshot.
     */
    public ArrayList<Item_St_QdSjFw> ArrTdGg(){
        return this.Aim_Item;
    }

    @Override
    public void run() {
        super.run();

        long mTimeStamp = new Date().getTime();
        SecretUtil SecretUtil = new SecretUtil();
        // The first 10 of the 13 millisecond digits are seconds: 1700000000123 becomes
        // "1700000000".
        String mTimeStampSec =String.valueOf(mTimeStamp).substring(0,10);
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", "3fa6a26aecc158ad14be09d12f1fdcdada49e30c0171a0b456a6cb299dfec4f4194f497d81b5ccd5763719fc9b5f59e5");
        params.put("tablename", "c885307b8c7609ca027253c249495dfec25762106f13d94635465a05a367498c");
        // The where clause filters on gid using GZID and is encrypted before it is sent.
        params.put("strwhere", SecretUtil.encrypt("and gid="+String.valueOf (this.GZID )));
        params.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        // signature: MD5 of the sorted characters of timestamp (seconds) + JSON body
        char[] chars = (mTimeStampSec+JSON.toJSONString(params).toString()).toCharArray();
        // Sorting the characters means the MD5 depends only on which characters occur in timestamp
        // plus body, not on their order.
        Arrays.sort(chars);
        // The body posted below is the same params serialization, so params must stay unchanged
        // after signing.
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
        Header_Build.add("tokenSign", this.cztoken);

        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers( Header_Build.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        Call call = client.newCall(request);
        // The callback runs on an OkHttp thread; the Handler carries the outcome back to its own
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure prints the stack trace and sends 99 without adding any items.
                e.printStackTrace();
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
                    JSONArray jsonXX =jsonObject.getJSONArray("data");
                    for (int i=0; i<jsonXX.length();i++){
                        JSONObject jso =  jsonXX.getJSONObject(i);
                        DK_BH=ToolFun.F_StringToInt(jso.getString("id").toString());
                        // Start, end, kqxq and dkqyfw are kept exactly as received, with no
                        // seconds trimming and no null handling.
                        DK_start= jso.getString("kqqssj").toString();
                        DK_end=jso.getString("kqjssj").toString();
                        DK_XQ= jso.getString("kqxq").toString();
                        DK_FW= jso.getString("dkqyfw").toString();
                        // Each row gets a new item from the reused fields, so entries do not share
                        // values.
                        DK_Item = new Item_St_QdSjFw(DK_BH, DK_start,DK_end,DK_XQ, DK_FW);
                        Aim_Item.add(DK_Item);
                    }
                    // CMDid goes out only after all rows are added.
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

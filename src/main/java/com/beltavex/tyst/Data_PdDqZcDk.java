/*
 * Runs a second server-side table function for an owner, a group and a date range, and keeps the
 * id and kqsj of the last returned row. run() encrypts the fixed where clause and a function-call
 * expression built from the constructor arguments, signs the body with a seconds timestamp and
 * posts it asynchronously with OkHttp. The callback overwrites the two fields for every row in
 * data, then messages mHandler with the caller's what on success or with 99 on network or parse
 * failure.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

public class Data_PdDqZcDk extends Thread{
    private int groupKey=0;
    private int ownerKey=0;
    /**
     * Taken from the row's id; 0 until a row has been parsed.
     */
    private int kidId = 0;
    private int what;
    private String kqsj="";
    private int qsCount=0;
    private Context context;
    private String dateStart="";
    private String dateEnd="";
    private String token="";

    /**
     * gKey comes before oKey here, but the table expression lists ownerKey first.
     */
    public Data_PdDqZcDk(int gKey, int oKey, String stDate, String endedDate, Handler handler, int what, String token) {
        this.ownerKey = oKey;
        this.mHandler = handler;
        this.what = what;
        this.groupKey=gKey;
        this.token=token;
        this.dateStart=stDate;
        this.dateEnd=endedDate;
    }

    private int pageNo = 0;


    public int getIdkid() {
        return kidId;
    }

    public String getstrKqQsSj() {
        return kqsj;
    }

    public int getIdqkqsc() {
        return qsCount;
    }

    /**
     * Public, and replaced by the constructor's handler; all result messages go here.
     */
    public Handler mHandler = new Handler();

    @Override
    public void run() {
        super.run();


        final long tsLong = System.currentTimeMillis();
        SecretUtil su=new SecretUtil();
        // First 10 digits of the millisecond clock, i.e. whole seconds, used for both the
        // signature and the timeStamp header.
        String key = String.valueOf(tsLong).substring(0, 10);

        String uuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";

        String OrderBy = "3c467dba91329c8dd97efefdaeeea2db";

        // Kept as plain text here and encrypted below into Atablename, which is what goes into the
        // strwhere entry.
        String strwhere = "and id>0";

        String cols="8dbdc09dbab566cb5c166b044e84bf66";
        // Example: ownerKey 7, groupKey 3 and dates d1 and d2 give
        // WdhlSport.dbo.IFN_Zc_PdKqJl(7,3,'d1','d2'); the dates go in quoted and unchecked.
        String tablename="WdhlSport.dbo.IFN_Zc_PdKqJl("+String.valueOf(ownerKey)+","+String.valueOf(groupKey)+",'"+dateStart+"','"+dateEnd+"')";
        String value = su.encrypt(tablename);

        String Atablename = su.encrypt(strwhere);

        Map<String, String> map = new HashMap<>();
        // uuid, cols and OrderBy are fixed pre-encoded strings; tablename and strwhere carry the
        // values encrypted above.
        map.put("uuid",uuid);
        map.put("cols",cols);
        map.put("tablename",value);
        map.put("strwhere",Atablename);
        map.put("OrderBy",OrderBy);

        String jsonMap = JSON.toJSONString(map).toString();

        String params = key+jsonMap;

        char[] passArray = params.toCharArray();

        // Sorting the characters makes the MD5 independent of the order in which fastjson writes
        // the map's entries.
        Arrays.sort(passArray);

        params = String.valueOf(passArray);

        //MD5加密
        params = DigestUtils.md5Hex(params);

        Map<String, String> maps = new HashMap<>();
        maps.put("appId","YOUR_APP_ID");
        maps.put("timeStamp",key);
        maps.put("signature",params);
        String headerJson = JSON.toJSONString(maps).toString();
        OkHttpClient okHttpClient=new OkHttpClient();
        final Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",key);
        headerBuilder.add("signature",params);
        headerBuilder.add("tokenSign",token);
        // The body serializes map again, with the same characters as the signed text.
        final Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = okHttpClient.newCall(request);
        // The callbacks run later on an OkHttp worker thread; run() returns first.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 99 marks failure, distinct from a success unless the caller also chose 99 as
                // what.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    int length = jsonObject.length();
                    // No data array throws here and ends in the catch with code 99.
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    //解析json数据
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject objItem=jsonArray.getJSONObject(i);
                        // Only id and kqsj are read, and each row overwrites both, so the last row
                        // wins; an empty array keeps 0 and "" and still sends what.
                        kidId=ToolFun.F_StringToInt(objItem.getString("id").toString());
                        kqsj=objItem.getString("kqsj").toString();
                    }
                    Message msg = new Message();
                    // Sent only after the loop finishes.
                    msg.what = what;
                    mHandler.sendMessage(msg);
                } catch (Exception ee) {
                    System.out.println(ee.getMessage());
                    ee.printStackTrace();
                    Message msg = new Message();
                    // kidId and kqsj may already hold values from rows parsed before the error.
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }



}

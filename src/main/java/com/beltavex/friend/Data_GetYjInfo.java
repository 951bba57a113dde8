/*
 * Runs on its own thread to fetch the first page of records that match a condition supplied by the
 * caller, and keeps each record's name and id in parallel arrays that the getters expose. run()
 * encrypts the query fields, signs the timestamp plus the parameter JSON, and posts the request
 * asynchronously with OkHttp. The callback thread fills the arrays and count, then posts a Message
 * to the caller's Handler. Read the getters only after the success code arrives; code 99 means a
 * transport or parsing failure.
 */
package com.beltavex.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

//获取预警列表数据
public class Data_GetYjInfo extends Thread{

    private Context context;

    private int count;

    private int[] ids=new int[100];

    private String[] names=new String[100];

    private int index=0;

    private int successWhat;

    private long stamp;

    private String whereClause;

    private String token="";

    public Handler mHandler=new Handler();

    /**
     * whereClaus is encrypted as it stands, so the caller supplies the whole condition text;
     * iSuWhat becomes the what code of the success message.
     */
    public Data_GetYjInfo(Context context,
                          long stamp,
                          String whereClaus,
                          Handler handler,
                          int iSuWhat,String tokens)
    {
        this.context=context;
        this.stamp=stamp;
        this.whereClause=whereClaus;
        this.mHandler=handler;
        this.successWhat=iSuWhat;
        this.token=tokens;
    }

    public int getIYjCount(){
        return this.count;
    }

    public int[] getIYjId(){
        return ids;
    }

    public String[] getStrYjName(){
        return names;
    }

    @Override
    public void run() {
        // This Thread was built without a Runnable, so the inherited run does nothing.
        super.run();

        //传参
        long times= new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();

        // Keeps the first ten digits of the millisecond clock, which are whole seconds:
        // 1234567890123 becomes "1234567890". The same string goes into the signature and the
        // timeStamp header.
        String timesString=String.valueOf(times).substring(0,10);

        Map<String, String> maps1 = new HashMap<String, String>();
        maps1.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps1.put("cols","a85f4c210b4cf3028e8f57ab9f18297d");
        maps1.put("tablename","6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320");
        maps1.put("strwhere",secretUtil.encrypt(this.whereClause));
        maps1.put("OrderBy","0aa74f824a312232a906e5e86623752d");
        maps1.put("PageIndex",secretUtil.encrypt("1"));
        maps1.put("PageSize",secretUtil.encrypt("100"));

        String jsons=JSON.toJSONString(maps1).toString();

        //签名：时间戳+参数JSON，字符排序后取MD5
        String joins="";
        // The body is later serialized again from this same maps1, which is not changed after this
        // point, so the signature and the body cover the same entries.
        joins=timesString+jsons;

        char[] chars = joins.toCharArray();
        // Sorting makes the digest depend only on which characters occur, not on their order:
        // "ba1" and "a1b" both sort to "1ab".
        Arrays.sort(chars);
        String strSort=String.valueOf(chars);

        String md5s= DigestUtils.md5Hex(strSort);

        Map<String, String> maps2 = new HashMap<String, String>();
        maps2.put("appId", "YOUR_APP_ID");
        maps2.put("timeStamp",timesString);
        maps2.put("signature", md5s);

        String head=JSON.toJSONString(maps2).toString();

        final OkHttpClient client = new OkHttpClient ();

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp", timesString);
        builder.add("signature", md5s);
        // The token travels only as a header and is not part of the signed string.
        builder.add("tokenSign", this.token);

        final Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps1).toString()))
                .build();
        // enqueue returns at once, so run() ends before any response arrives; both callbacks run
        // later on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msgx=new Message();
                msgx.what=99;
                mHandler.sendMessage(msgx);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String strRes = response.body().string();
                try {
                    // A body that is not a JSON object, or that has no "data" array, throws here
                    // and lands in the catch, which reports 99.
                    JSONObject  jsonobject=new JSONObject(strRes);
                    //返回长度
                    int icount=jsonobject.length();

                    //获取返回集合
                    JSONArray jsonarray = jsonobject.getJSONArray("data");

                    // Replaces the initial 100-slot arrays with arrays one longer than the result.
                    // With 3 records there are 4 slots, and names[3] stays null and ids[3] stays
                    // 0, so count gives the number of filled entries.
                    names=new String[jsonarray.length()+1];
                    ids=new int[jsonarray.length()+1];
                    for (int j = 0; j < jsonarray.length(); j++) {
                        // count starts at 0 and rises once per record, so after one run it equals
                        // the number of records.
                        count+=1;

                        JSONObject obj=jsonarray.getJSONObject(j);
                        // If a record lacks yjname or yjid, the call throws and the loop stops
                        // early; entries already filled stay in the arrays while the handler gets
                        // 99.
                        names[j]=obj.getString("yjname").toString();
                        ids[j]= ToolFun.F_StringToInt(obj.getString("yjid").toString());
                    }

                    Message msgx=new Message();
                    msgx.what=successWhat;
                    mHandler.sendMessage(msgx);
                }
                catch (Exception ex){
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msgx=new Message();
                    msgx.what=99;
                    mHandler.sendMessage(msgx);
                }

            }
        });

    }
}

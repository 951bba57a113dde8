/*
 * Runs on its own thread to fetch the record whose clid equals the given id, and keeps the first
 * row's fields for the getters. The id is parsed as a number before anything is sent, and only the
 * parsed value is written into the encrypted condition. run() then signs the timestamp plus the
 * parameter JSON and posts the request asynchronously. OkHttp's callback thread fills the fields
 * and posts the caller's success code, while a bad id, a network failure, an empty result or a
 * parse error all post 2.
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

public class Data_GxSearCh_Cl extends Thread {
    private Context context;

    private String clid;

    private String clLx;

    private String clMc;

    private String clPp;

    private String ch;

    private String sbbh;

    /**
     * Filled from the response's clid key; the constructor's string id is kept separately in clid.
     */
    private int clId;

    private int jklx;

    private int userId;

    private int index=0;

    private long lastUnused;

    private String token="";

    public Handler mHandler=new Handler();

    private int successWhat;

    public Data_GxSearCh_Cl(String clids,
                         Context contexts,
                         Handler handler,
                         int iSuWhat,
                            String tokens)
    {
        this.clid=clids;
        this.mHandler=handler;
        this.context=contexts;
        this.successWhat=iSuWhat;
        this.token=tokens;
    }

    public String getStrClLx(){
        return this.clLx;
    }

    public String getStrClMc(){
        return this.clMc;
    }

    public String getStrClPp(){
        return this.clPp;
    }

    public String getStrCh(){
        return this.ch;
    }

    public String getStrSbBh(){
        return this.sbbh;
    }

    public int getIclId(){
        return this.clId;
    }

    public int getIuserid(){
        return this.userId;
    }

    @Override
    public void run() {
        // No Runnable was passed to this Thread, so the inherited run does nothing.
        super.run();
        //传参
        long times= new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();

        // The first ten digits of the millisecond clock are epoch seconds: 1234567890123 gives
        // "1234567890".
        String timesString=String.valueOf(times).substring(0,10);

        long clidValue;
        try {
            // null maps to "", which fails to parse, as do blanks and text like "12a". Surrounding
            // spaces are trimmed, so " 42 " parses to 42.
            clidValue=Long.parseLong(this.clid==null?"":this.clid.trim());
        }
        catch (NumberFormatException ex){
            Message msgx=new Message();
            msgx.what=2;
            mHandler.sendMessage(msgx);
            // Returns before any request is built, so the handler gets 2 and the getters keep
            // their defaults.
            return;
        }

        Map<String, String> maps1 = new HashMap<String, String>();
        maps1.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps1.put("cols","f44a3c65217a079a74899b59bfabdcbf4d3162c9e5ea20e4cb68b6ffecf13ffb0f7b82b77c7750e633e70e37abcab817");
        maps1.put("tablename","6ed2088603b888882df2d6bf59415a8285fc634f531af5bd78368f36ee7b50c2");
        // The condition is built from the parsed long, so leading zeros vanish ("007" gives "and
        // clid=7") and only a number can reach the condition text.
        maps1.put("strwhere",secretUtil.encrypt("and clid="+String.valueOf(clidValue)));
        maps1.put("OrderBy","617e86f1b62deff0d370502bd5e7c735");
        maps1.put("PageIndex",secretUtil.encrypt("1"));
        // Asks for page 1 with up to 100 rows, though only the first row is read below.
        maps1.put("PageSize",secretUtil.encrypt("100"));

        String jsons=JSON.toJSONString(maps1).toString();

        //签名：时间戳+参数JSON，字符排序后取MD5
        String joins="";
        joins=timesString+jsons;

        char[] chars = joins.toCharArray();
        Arrays.sort(chars);
        // Sorting the characters makes the MD5 independent of the key order inside the JSON.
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
        // The token goes only into tokenSign and is not covered by the signature.
        builder.add("tokenSign", this.token);

        final Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps1).toString()))
                .build();
        // run() returns right after enqueueing; the callbacks run later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msgx=new Message();
                msgx.what=2;
                mHandler.sendMessage(msgx);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                try {
                    // A non-JSON body, or one without a "data" array, throws into the catch, which
                    // reports 2.
                    JSONObject  jsonobject=new JSONObject(strRes);
                    //返回长度
                    int icount=jsonobject.length();

                    //获取返回集合
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    //获取长度
                    int iLen=jsonarray.length();
                    JSONObject obj;
                    if(iLen>0){
                        // Only row 0 is read, even if several rows come back.
                        obj=jsonarray.getJSONObject(0);

                        clMc=obj.getString("clmc").toString();
                        clLx=obj.getString("cllx").toString();
                        clPp=obj.getString("clpp").toString();
                        ch=obj.getString("userch").toString();

                        // These numeric fields go through ToolFun.F_StringToInt. A missing key
                        // throws before the field is set, which leaves the string fields above
                        // already updated while the handler gets 2.
                        clId=ToolFun.F_StringToInt(obj.getString("clid").toString());
                        jklx=ToolFun.F_StringToInt(obj.getString("jklx").toString());
                        userId=ToolFun.F_StringToInt(obj.getString("userid").toString());

                        // sbbh is read last, so it keeps its old value whenever an earlier key is
                        // missing.
                        sbbh=obj.getString("sbbh").toString();

                        Message msgx=new Message();
                        msgx.what=successWhat;
                        mHandler.sendMessage(msgx);

                    }
                    else {
                        //弹出当前玩家没有车辆信息
                        Message msgx=new Message();
                        msgx.what=2;
                        mHandler.sendMessage(msgx);
                    }
                }
                catch (Exception ex){
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msgx=new Message();
                    msgx.what=2;
                    mHandler.sendMessage(msgx);
                }
            }
        });

    }
}

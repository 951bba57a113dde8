/*
 * Runs on its own thread to look up one user whose userdlzh or yqm column equals the given
 * account, then keeps the first matching row's fields for the getters. run() builds the encrypted
 * query, signs the timestamp plus the parameter JSON with a sorted-character MD5, and posts the
 * request asynchronously. OkHttp's callback thread parses the reply, fills the fields and posts
 * the caller's success code to the Handler. A network failure, an empty result and any parsing
 * error all post what code 2, so the handler cannot tell them apart.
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

public class Data_GxSearCh extends Thread{
    private Context context;

    private String account;

    private String nickname;

    private int uid;

    private String tx;

    private int index=0;

    private String gzhId;

    private int isGzh;

    private String ssCs;

    private long lastUnused;

    private String token="";

    public Handler mHandler=new Handler();

    private int successWhat;

    public Data_GxSearCh(String accounts,
                         Context contexts,
                         Handler handler,
                         int iSuWhat,String tokens)
    {
        this.account=accounts;
        this.mHandler=handler;
        this.context=contexts;
        this.successWhat=iSuWhat;
        this.token=tokens;
    }

    /**
     * Returns the account given to the constructor, not a value from the response; getStrUserDh
     * returns the same field.
     */
    public String getStrUserDhHm(){
        return this.account;
    }

    public int getIuid(){
        return this.uid;
    }

    public String getStrUserNc(){
        return nickname;
    }

    public String getStrUserSsCs(){
        return ssCs;
    }

    public String getStrUserTx(){
        return tx;
    }

    public String getStrUserDh(){
        return account;
    }

    public String getstrUserGzhId(){
        return gzhId;
    }

    public int getIisgzh(){
        return isGzh;
    }

    @Override
    public void run() {

        //传参
        long times= new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();

        // The ten leading digits of the millisecond clock are epoch seconds, and they are used in
        // both the signature and the timeStamp header.
        String timesString=String.valueOf(times).substring(0,10);

        //单引号转义，防止拼接条件被篡改
        String safeAccount=account==null?null:account.replace("'","''");

        Map<String, String> maps1 = new HashMap<String, String>();
        maps1.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps1.put("cols","cbc60d681ddefd3a2374f3620d85ad29e46abc048d42524e424e663b3b494f7cc400bacd8fdb12a42b9e25fb6f8f8f005d36a08161b7e27f2ee09861dcf0f618883242507760c57c162a176a3b6becc4");
        maps1.put("tablename","6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e");
        // Both columns are compared against the same literal; unlike the list queries, this
        // request sends no PageIndex or PageSize.
        maps1.put("strwhere",secretUtil.encrypt("and (userdlzh='"+safeAccount+"') or (yqm='"+safeAccount+"')"));
        maps1.put("OrderBy","57e13f0ca6468f93eda150383de96c96");

        String jsons=JSON.toJSONString(maps1).toString();

        //签名：时间戳+参数JSON，字符排序后取MD5
        String joins="";
        joins=timesString+jsons;

        char[] chars = joins.toCharArray();
        // Sorting the characters before hashing makes the signature independent of the key order
        // that the JSON serializer picks for the map.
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
        // tokenSign is sent alongside the signature but is not part of the signed string.
        builder.add("tokenSign", this.token);

        final Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps1).toString()))
                .build();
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
                    // A non-JSON body or a missing "data" array throws into the catch, which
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
                        // Only the first row is used, even when the two column matches return
                        // several users.
                        obj=jsonarray.getJSONObject(0);

                        nickname=obj.getString("username").toString();
                        // Joins usersf and usercs with a hyphen, so "A" and "B" give "A-B".
                        ssCs=obj.getString("usersf").toString()+"-"+obj.getString("usercs").toString();
                        tx=obj.getString("usertx").toString();
                        gzhId=obj.getString("wechatserviceid").toString();
                        isGzh=ToolFun.F_StringToInt(obj.getString("iswechatnote").toString());


                        // An empty avatar path stays empty; any other path gets the image server's
                        // base address as a prefix, so the getter returns a full address.
                        if(!tx.equals("")){
                            tx="http://service.example:8803/"+tx;
                        }

                        // Fields are assigned in order, so if a later key such as userid is
                        // missing, the earlier fields keep their new values while the handler
                        // receives 2.
                        uid=ToolFun.F_StringToInt(obj.getString("userid").toString());

                        Message msgx=new Message();
                        msgx.what=successWhat;
                        mHandler.sendMessage(msgx);

                    }
                    else {
                        //弹出当前玩家没有账号信息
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

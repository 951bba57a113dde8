/*
 * Fetches one user's profile from a remote query endpoint and exposes the parsed fields through
 * getters. Starting the thread runs run(), which builds a query map keyed by the user id, signs it
 * with a timestamp-based MD5 and posts it asynchronously with OkHttp. The callback fills the
 * shared fields from the first row of the reply's data array, then sends the handler a message
 * whose what is the caller's resultCode; any failure sends what 100 with the exception as obj.
 * Read the getters only after the resultCode message arrives, since the fields are written on
 * OkHttp's callback thread.
 */
package com.beltavex.user;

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

public class Data_GetUserInfo extends Thread {

    private Context context;
    private long userId;
    /**
     * Message code sent on success; it must differ from 100, the failure code, or the caller
     * cannot tell the two outcomes apart.
     */
    private int resultCode;
    /**
     * Receives every outcome; the constructor always replaces this default with the caller's
     * handler.
     */
    public Handler mHandler = new Handler();
    private String userName;
    private String userCsNy;
    private String userDlZh;
    private  String userDzYj;
    private String userGxCs;
    private String userJtSl;
    private String userLxDh;
    private String userNc;
    private String userSfZh;
    private String userTdCs;
    private String userTx;
    private String userSg;
    private String userTz;
    private String userXb;
    private String userZb;
    private String userZcRq;
    private int returnInt = 0;
    private String wxId;
    /**
     * Sent as the tokenSign header but not included in the signed input.
     */
    private String tokenSign = "";


    public Data_GetUserInfo(Context c,long userid,int rCode,Handler handler,String tokenSign){
        context = c;
        userId = userid;
        resultCode = rCode;
        mHandler = handler;
        this.tokenSign = tokenSign;
    }
    /**
     * Narrows the long id to int, so ids above Integer.MAX_VALUE come back changed.
     */
    public int getIuserid(){
        return  (int)userId;
    }
    public String getUserCsNy(){
        return userCsNy;
    }
    public String getUserDlZh(){
        return userDlZh;
    }
    public String getUserDzYj(){
        return userDzYj;
    }
    public String getUserGxCs(){
        return userGxCs;
    }
    public String getUserJtSl(){
        return userJtSl;
    }
    public String getUserLxDh(){
        return userLxDh;
    }
    public String getUserName(){
        return userName;
    }
    public String getUserNc(){
        return userNc;
    }
    public String getUserSfZh(){
        return userSfZh;
    }
    public String getUserSg(){
        return userSg;
    }
    public String getUserTdCs(){
        return userTdCs;
    }
    public String getUserTx() {
        return userTx;
    }
    public String getUserTz(){
        return userTz;
    }
    public String getUserXb(){
        return userXb;
    }
    public String getUserZb(){
        return userZb;
    }
    public String getUserZcRq(){
        return userZcRq;
    }
    public String getstrWxId(){
        return wxId;
    }

    @Override
    public void run() {
        super.run();
        long reqTime = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // The first ten digits of a 13-digit millisecond count are the whole seconds, so the
        // server sees a seconds timestamp.
        String strTime = String.valueOf(reqTime).substring(0,10);
        Map reqCols = new HashMap();
        String strUuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        reqCols.put("uuid",strUuid);
        String strAuthColumn = "6871f7fb9b804293acbe456b4b2756ff20fda5305dda1a5eacbdb056b86bb4763368f711b86b7c39b4e0690dfb1364c5434e0096d03f5b3d7845d20b2992164fb56c58af559c712fefbf00c626f8aefe412502fff821067c66309b34071fe7cf21d5833a9c8ae92408fe631c36f58bfef16e2f44f31b457edfbf676c8a86502f48614e69fc0d1193aa67241e5d575995";
        reqCols.put("cols",strAuthColumn);
        String strTableName = "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e";
        reqCols.put("tablename",strTableName);
        // Only the where clause is built at run time from the id and passed through
        // SecretUtil.encrypt; the other map values go out as stored.
        String strSqlWhere ="and userid="+String.valueOf(userId);
        strSqlWhere = secretUtil.encrypt(strSqlWhere);
        reqCols.put("strwhere",strSqlWhere);
        String strOrderColumn = "60d0c7b14f064026d4a102111b265cba";
        reqCols.put("OrderBy",strOrderColumn);

        // signature: md5 of the sorted characters of timestamp + request body
        char[] charIn = (strTime+JSON.toJSONString(reqCols).toString()).toCharArray();
        // Sorting makes the signature depend only on which characters appear, not their order; for
        // time "31" and body "{}" the hashed text is "13{}".
        Arrays.sort(charIn);
        String strMd5 = DigestUtils.md5Hex(String.valueOf(charIn));
        Map reqHeaders = new HashMap();
        reqHeaders.put("appId","YOUR_APP_ID");
        reqHeaders.put("timeStamp",strTime);
        reqHeaders.put("signature",strMd5);

        String headerInfo = JSON.toJSONString(reqHeaders).toString();

        OkHttpClient okHttpClient = new OkHttpClient();  //创建okHttpClient实例
        Headers.Builder headerBuilder = new Headers.Builder();
        // These header values must match the ones hashed above, or the signature will not verify.
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTime);
        headerBuilder.add("signature",strMd5);
        headerBuilder.add("tokenSign",tokenSign);
        //设置内容类型
        final MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        // The body is serialized again from the same unmodified map, so it matches the text that
        // was signed.
        RequestBody body = RequestBody.create(mediaType,JSON.toJSONString(reqCols).toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://server.example:7700/App/Query").headers(headerBuilder.build()).post(body);

        Request request = requestBuilder.build();
        //创建一个请求对象
        //发送请求获取响应
        Call call = okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // 100 is the failure code shared with the parse-error path below.
                msg.what = 100;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    int count = jsonObject.length();
                    JSONArray jsonInfo = jsonObject.getJSONArray("data");
                    // Only the first row is used; an empty data array throws here and is reported
                    // as failure.
                    JSONObject person = jsonInfo.getJSONObject(0) ;
                    userName = ToolFun.F_StringDealNull(person.getString("username").toString());
                    userCsNy = ToolFun.F_StringDealNull(person.getString("usercsny").toString());
                    // keep only the date part, with '-' separators
                    if(!userCsNy.equals("")){
                        // A value with no space stays whole, since split then returns the full
                        // string as element 0; e.g. a/b/c hh:mm becomes a-b-c.
                        String strArray[] = userCsNy.split(" ");
                        userCsNy = strArray[0];
                        userCsNy = userCsNy.replace("/","-");
                    }
                    userDlZh = ToolFun.F_StringDealNull(person.getString("userdlzh").toString());
                    userDzYj = ToolFun.F_StringDealNull(person.getString("userdzyj").toString());
                    userGxCs = ToolFun.F_StringDealNull(person.getString("hysl").toString());
                    userJtSl = ToolFun.F_StringDealNull(person.getString("jtsl").toString());
                    userLxDh = ToolFun.F_StringDealNull(person.getString("userlxdh").toString());
                    userNc = ToolFun.F_StringDealNull(person.getString("usernc").toString());
                    userSfZh = ToolFun.F_StringDealNull(person.getString("usersfzh").toString());
                    userTdCs = ToolFun.F_StringDealNull(person.getString("tdrs").toString());
                    userTx = ToolFun.F_StringDealNull(person.getString("usertx").toString());
                    userSg = ToolFun.F_StringDealNull(person.getString("usersg").toString());
                    // An empty height falls back to "170", so getUserSg never returns an empty
                    // string.
                    if(userSg.equals("")){
                        userSg ="170";
                    }
                    userTz = ToolFun.F_StringDealNull(person.getString("userweight").toString());
                    // Same fallback for weight, using "60".
                    if(userTz.equals("")){
                        userTz ="60";
                    }
                    // The avatar path is prefixed with the server base address only when present,
                    // so an empty value stays empty.
                    if(!userTx.equals("")){
                        userTx = "http://server.example:8803/"+userTx;
                    }

                    userXb = ToolFun.F_StringDealNull(person.getString("userxb").toString());
                    userZb = ToolFun.F_StringDealNull(person.getString("userzb").toString());
                    userZcRq = ToolFun.F_StringDealNull(person.getString("jlrq").toString());
                    // Same trimming as the birth field: text before the first space, with slashes
                    // turned into dashes.
                    if(!userZcRq.equals("")){
                        String strArray[] = userZcRq.split(" ");
                        userZcRq = strArray[0];
                        userZcRq = userZcRq.replace("/","-");
                    }
                    wxId = ToolFun.F_StringDealNull(person.getString("wechatid").toString());
                    Message msg = new Message();
                    // The success message carries no obj; the handler reads the data through the
                    // getters.
                    msg.what = resultCode;
                    mHandler.sendMessage(msg);

                }catch (Exception e){
                    // A missing key, malformed JSON or empty data array all end here and produce
                    // the what 100 message.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = e;
                    mHandler.sendMessage(msg);

                }

            }
        });

    }
}

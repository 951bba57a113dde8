/*
 * Sends content for a user to the UpdateResumeTx service on a background thread and passes the
 * resulting address back through a Handler. The request is encrypted and signed as in Data_TxGx,
 * differing only in the endpoint and in how the reply is reported. Every outcome, including
 * network failure, arrives with what equal to resultCode, and only Message.obj shows whether it
 * worked.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

public class Data_TxGx_Jl extends Thread {
    public Handler mHandler=new Handler();
    private Message message=new Message();
    private  long userId;
    private  String content;
    private int resultCode;
    private int unusedCount = 0;
    private String token = "";

    public Data_TxGx_Jl(long userId,String content,Handler handler,int what,String Token)
    {
        mHandler=handler;
        this.userId=userId;
        token = Token;
        resultCode=what;
        this.content=content;
    }
    @Override
    public void run() {
        super.run();
        Date date = new Date();
        long dateTime = date.getTime();
        SecretUtil secretUtil=new SecretUtil();
        // Ten-digit seconds from the millisecond clock, shared by the signature and the timeStamp
        // header.
        String strSid=String.valueOf(dateTime).substring(0,10);
        String struuid=secretUtil.encrypt("YOUR_APP_UUID");
        String strUserId=secretUtil.encrypt(String.valueOf(userId));
        // Values are encrypted before signing, so the signature covers the encrypted text.
        String strContent=secretUtil.encrypt(content);

        Map<String,String> maps =new HashMap<String,String>();
        maps.put("uuid",struuid);
        maps.put("WdID",strUserId);
        maps.put("UserTxContent",strContent);

        StringBuilder sb =new StringBuilder(strSid+ JSON.toJSONString(maps).toString());
        char[] ch=sb.toString().toCharArray();
        // Sorting makes the MD5 independent of the HashMap's key order in the JSON.
        Arrays.sort(ch);
        String strss= DigestUtils.md5Hex(String.valueOf(ch));
        Map<String,String> headers =new HashMap<String,String>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",strSid);
        headers.put("signature",strss);
        String strAppInfo=JSON.toJSONString(headers).toString();
        //使用OKHttp
        OkHttpClient client = new OkHttpClient();


        Headers.Builder hsbuilder=new Headers.Builder();
        hsbuilder.add("appId","YOUR_APP_ID");
        hsbuilder.add("timeStamp",strSid);
        hsbuilder.add("signature",strss);
        // Token must be non-null, as OkHttp refuses null header values.
        hsbuilder.add("tokenSign",token);

        Request request = new Request.Builder()
                .url("http://service.example:7702/Special/UpdateResumeTx")
                .headers(hsbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                message.obj="";
                // Unlike Data_TxGx, failure also uses resultCode, with an empty obj.
                message.what=resultCode;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String StrJSON = response.body().string();
                try {
                    JSONObject json = new JSONObject(StrJSON);
                    Integer icoCount= json.length();
                    // A non-numeric or missing code throws and is handled by the catch.
                    int status = Integer.valueOf(json.getString("code"));
                    String struri="";
                    if (status==0)
                    {
                        //成功
                        struri="http://service.example:8803/"+json.getString("data");
                    }

                    Message message=new Message();
                    message.obj=struri;
                    // Success and a non-zero code share this what, so the receiver tells them
                    // apart by testing obj for an empty string.
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    Message message=new Message();
                    message.obj="";
                    // Malformed replies likewise arrive as resultCode with an empty obj.
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                    ex.printStackTrace();
                }
            }
        });
    }

}

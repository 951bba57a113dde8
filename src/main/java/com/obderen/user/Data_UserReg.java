/*
 * Sends a registration request built from a phone number, a referrer number, a wdb value, a
 * verification code and a password, and reports the result through a Handler. run() encrypts each
 * field with SecretUtil, signs the timestamp plus the JSON body with MD5 over its sorted
 * characters, and posts it asynchronously with OkHttp. A parsed reply is sent with what = xIndex,
 * carrying the new user id in arg2 on success and arg1 = 0 otherwise. A network error or an
 * unparseable reply is sent with what = eIndex.
 */
package com.obderen.user;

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
import org.json.JSONObject;

public class Data_UserReg extends Thread {
    private String strUserNc;
    /**
     * The constructor always overwrites this default with TjrZh.
     */
    private String strTjrZh="000001";
    private String strUserMm;
    private  int  Iwdb=0;
    private  int  IYzm;
    private int Iport = 0;
    private int xIndex;
    private int eIndex;
    private String strDh;
    private Context Con;
    public Handler mHandler = new Handler();

    /**
     * Pindex and Eindex become the what codes for parsed replies and for failures, so the
     * receiving Handler must tell them apart.
     */
    public Data_UserReg(String userNc,int yzm,String dh,String UserMm,String TjrZh,int wdb,Context context, Handler handler,int Pindex,int Eindex,int port){
        strUserNc=userNc;
        mHandler=handler;
        Con=context;
        strDh=dh;
        IYzm=yzm;
        xIndex=Pindex;

        strUserMm=UserMm;
        strTjrZh=TjrZh;
        Iwdb=wdb;
        eIndex=Eindex;
        Iport = port;
    }

    @Override
    public void run() {
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        // Whole seconds taken from the 13-digit millisecond count. The same string is used in the
        // signature and in the timeStamp header.
        String timestamp = String.valueOf(t).substring(0, 10);

        // The query class appends Uid here, but this uuid field always encodes the fixed suffix 0.
        String tstr0 = s.encrypt("wdrunandroid_0");
        String tstr = s.encrypt(strDh);
        String dayas = s.encrypt(strTjrZh);
        String mssw = s.encrypt(String.valueOf(Iwdb));
        String mvla = s.encrypt(String.valueOf(IYzm));
        String dist = s.encrypt(strUserMm);

        Map<String, String> map = new HashMap();
        map.put("uuid", tstr0);
        map.put("sjh", tstr);
        map.put("tjrsjh", dayas);
        map.put("zswdb", mssw);
        map.put("yzm", mvla);
        map.put("yhmm", dist);

        // The body is serialized again when the request is built. Both calls use the same map, so
        // the signed text and the sent body match.
        String str = timestamp + JSON.toJSONString(map).toString();

        char[] chars = str.toCharArray();
        // Sorting the characters makes the MD5 digest independent of the HashMap's iteration
        // order.
        Arrays.sort(chars);

        String sstr = String.valueOf(chars);
        //2.MD5 加密
        String signature = DigestUtils.md5Hex(sstr);

        Map<String, String> map_h = new HashMap();
        map_h.put("appId", "YOUR_APP_ID");
        map_h.put("timeStamp", timestamp);
        map_h.put("signature", signature);

        String str_h = JSON.toJSONString(map_h).toString();

        OkHttpClient mOKHttpClient = new OkHttpClient();
        Headers.Builder headB = new Headers.Builder();
        headB.add("appId", "YOUR_APP_ID");
        headB.add("timeStamp", timestamp);
        headB.add("signature", signature);

        Call call = mOKHttpClient.newCall(new Request.Builder()
                .url("http://service.example:7700/Special/UserReg")
                .headers(headB.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
       .build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sets only what = eIndex; arg1 and arg2 keep their default 0.
                Message msg = new Message();
                msg.what = eIndex;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String xsrc = response.body().string();
                int retCode,tmyhid=0;
                try {
                    JSONObject json = new JSONObject(xsrc);
                    // A missing or non-numeric code throws, goes to the catch block and ends as an
                    // eIndex message.
                    retCode = Integer.valueOf(json.getString("code"));

                    if (retCode == 0) {
                        tmyhid = ToolFun.F_StringToInt(json.getString("data"));
                    }
                    // tmyhid stays 0 for any nonzero code. A reply such as {"code":"3"} is
                    // therefore reported as what = xIndex, arg1 = 0, the same as a zero user id.
                    if (tmyhid==0) {
                        Message msg = new Message();
                        msg.what = xIndex;
                        msg.arg1 =0;
                        mHandler.sendMessage(msg);
                    }else{

                        Message msg = new Message();
                        msg.what = xIndex;
                        msg.arg1 = IYzm;  //验证码
                        msg.arg2=tmyhid; //用户编号
                        // obj carries the unparsed reply text alongside the two numbers.
                        msg.obj=xsrc;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {

                    // A parse failure is reported on eIndex like a network failure, with arg1 set
                    // to 0 explicitly.
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.what = eIndex;
                    mHandler.sendMessage(msg);

                    e.printStackTrace();
                }
            }


        });

    }
}

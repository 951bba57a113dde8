/*
 * Fetches one user's delivery addresses from a remote query endpoint and reports back through an
 * Android Handler. Calling start() runs run() on a new thread. run() builds an encrypted query,
 * signs it with the timestamp and body, enqueues an OkHttp POST and returns before any reply
 * arrives. The reply is parsed on OkHttp's callback thread into the addresses list, and only after
 * that is the successWhat message sent, so callers should read getArrGzr() once that message is
 * handled. A network failure sends 215 and an unreadable reply sends 100.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_ShAddress;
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
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetUserShAddress extends Thread {

    /**
     * The default Handler built here is replaced by the constructor argument, so every message
     * goes to the caller's Handler.
     */
    public Handler mHandler = new Handler();

    /**
     * Filled only from the response callback and never cleared; a Thread can be started only once,
     * so each instance loads the list at most once.
     */
    private ArrayList<Item_ShAddress> addresses = new ArrayList<Item_ShAddress>();

    private String remark;
    private long userId;
    private int pageNo = 0;

    /**
     * Scratch fields, overwritten for each row of the response before being copied into a new
     * Item_ShAddress.
     */
    private int addressId;
    private String deliveryAddress;
    private String recipientName;
    private String contactPhone;
    private String postalCode;
    private int status;
    private String province;
    private String city;
    private int successWhat;
    private String tokenSign = "";
    private Item_ShAddress currentItem;

    /**
     * Returns the field itself, which is complete only after the successWhat message; after a 100
     * it may still hold the rows parsed before the error.
     */
    public ArrayList<Item_ShAddress> getArrGzr(){
        return addresses;
    }

    public Data_GetUserShAddress(long userId,Handler handler,int sucW,String token){
        this.userId       = userId;
        this.mHandler     = handler;
        this.successWhat  = sucW;
        this.tokenSign    = token;
    }

    @Override
    public void run() {
        // No Runnable was passed to the superclass, so Thread.run does nothing here.
        super.run();
        long Ltimeamp     = new Date().getTime();
        SecretUtil mesc   = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which gives whole seconds: a
        // 13-digit value such as 1234567890123 becomes "1234567890".
        String timeamp    = String.valueOf(Ltimeamp).substring(0,10);
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        par.put("cols","5be366cb98f22942f4868eeda7b136f23073db6e019d54641dcee9d150e63740faa7eb880f0a21eacaeb000cad3bcc20271225be65ed6fe262c144bf2d5a87c9");
        par.put("tablename", "588752063dd9273ba6e7e3db92e1394b2b9f1627079a05f47e419b8cbeeb748d");
        // Only the filter clause carries the user id, and it is encrypted with SecretUtil before
        // it goes into the body.
        par.put("strwhere",  mesc.encrypt("and userid="+String.valueOf(userId)));
        par.put("OrderBy", "c518904713407eefd50fb141f9406e58");

        // signature: MD5 of the sorted characters of timestamp + request body
        String p = timeamp+ JSON.toJSONString(par).toString();
        char[] chars = p.toCharArray();
        // Sorting discards character order, so the digest depends only on which characters occur
        // and how often; for example timestamp "21" with body "{}" sorts to "12{}" before hashing.
        Arrays.sort(chars);
        String ign = DigestUtils.md5Hex(String.valueOf(chars));

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", timeamp);
        map.put("signature", ign);
        String jsTJ = JSON.toJSONString(map).toString();

        // A new client is made for each request; the signature and token travel in headers, while
        // the query map is the JSON body.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headBuilder = new Headers.Builder();
        headBuilder.add("appId", "YOUR_APP_ID");
        headBuilder.add("timeStamp", timeamp);
        headBuilder.add("signature", ign);
        headBuilder.add("tokenSign", tokenSign);

        Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(headBuilder.build())
                .post(RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(par).toString())
                )
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callback on OkHttp's own thread, so this thread
        // finishes before the reply is handled.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // A network or I/O failure is reported as 215, which keeps it apart from the 100
                // sent when the reply cannot be parsed.
                msg.what = 215;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonSu = response.body().string();
                try {
                    JSONObject jsb = new JSONObject(jsonSu);
                    int lenl = jsb.length();
                    // A reply without a "data" array throws here and ends in message 100; an empty
                    // array goes straight to the success message with an empty list.
                    JSONArray arrayData = jsb.getJSONArray("data");
                    for (int i = 0; i < arrayData.length(); i++) {
                        JSONObject jo = arrayData.getJSONObject(i);
                        // Every key must be present, because getString throws on a missing one,
                        // and rows added before such a throw stay in the list.
                        addressId = ToolFun.F_StringToInt(jo.getString("id").toString());
                        deliveryAddress = jo.getString("shdz").toString();
                        recipientName = jo.getString("shr").toString();
                        contactPhone = jo.getString("lxdh").toString();
                        postalCode = jo.getString("yzbm").toString();
                        status = ToolFun.F_StringToInt(jo.getString("zt").toString());
                        province = jo.getString("usersf").toString();
                        city = jo.getString("usercs").toString();
                        currentItem = new Item_ShAddress(addressId,deliveryAddress,recipientName,contactPhone,postalCode,status,province,city);
                        addresses.add(currentItem);
                    }
                    Message msg = new Message();
                    msg.what = successWhat;
                    // Sent only after the whole loop finishes, so the list is fully populated when
                    // the handler sees successWhat.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}

/*
 * Fetches the circular fences whose insid matches one value over HTTP and reports back through a
 * Handler message. run() builds and encrypts the query fields, signs them with a seconds timestamp
 * and posts them asynchronously with OkHttp. The callback parses each row of the reply's data
 * array into an Item_PbFw, appends it to fences, then sends the constructor's what. A network
 * failure sends 99, but a malformed reply also sends what, so a what message can arrive with an
 * empty or partial list.
 */
package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_PbFw;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_QyFwLst extends Thread{

    private int                  status      = 0;
    private Handler              handler     = new Handler();
    private int                  what;
    private int                  queryInsId;
    /**
     * Written only by the callback thread; rows added before a parse error stay in the list.
     */
    private ArrayList<Item_PbFw> fences      = new ArrayList<Item_PbFw>();
    /**
     * radius through fenceId are per-row scratch values, overwritten each row, so afterwards they
     * hold the last row's values.
     */
    private int radius;
    private LatLng center;
    private int insId;
    private String fenceName;
    private int fenceId;
    private String token="";
    /**
     * searchInsId becomes the insid filter, what is the result code, and gsToken goes unchanged
     * into the tokenSign header.
     */
    public Data_QyFwLst(int searchInsId, Handler handler, int what, String gsToken) {
        this.handler = handler;
        this.queryInsId=searchInsId;
        this.what = what;
        this.token=gsToken;
    }

    /**
     * Returns the live list, not a copy, so it grows while the callback is still parsing.
     */
    public ArrayList<Item_PbFw> getArrGg() {
        return fences;
    }

    @Override
    public void run() {
        super.run();
        final long tsLong = System.currentTimeMillis();
        SecretUtil su=new SecretUtil();
        // First 10 digits of the millisecond clock, i.e. whole seconds: 1234567890123 gives
        // "1234567890".
        String key = String.valueOf(tsLong).substring(0, 10);

        String source_uuid="YOUR_CLIENT_UUID";
        String uuid = su.encrypt(source_uuid);

        String source_str1 = "name asc";
        String OrderBy = su.encrypt(source_str1);

        String strInsId=String.valueOf(queryInsId);
        // E.g. queryInsId 42 gives "and insid=42", which is then encrypted.
        String source_str2="and insid="+strInsId;
        String strwhere = su.encrypt(source_str2);
        // cols and tablename are fixed pre-encoded strings sent as is, while uuid, OrderBy and
        // strwhere are encrypted here.
        String cols="9ed61ec976e8cc5c2503e532c9201e06e7be1991ec08501f5820f288498daa20ed21fe69deefea8d3d50c2430afbc5f63945a16ea1ef484df65584fe6dc6eeb2";
        String tablename="822a4f31707cc1ad31d8cae7dd497fc213d2f2ed5158dd093606583edb50e40d7baa48c72e21a262a23a42952f917fcc";

        Map<String, String> map = new HashMap<>();
        map.put("uuid",uuid);
        map.put("cols",cols);
        map.put("tablename",tablename);
        map.put("strwhere",strwhere);
        map.put("OrderBy",OrderBy);

        String jsonMap = JSON.toJSONString(map).toString();

        // Timestamp prefixed to the JSON text, e.g. "1234567890{...}".
        String params = key+jsonMap;

        char[] passArray = params.toCharArray();

        // Sorting by UTF-16 value makes the signature depend only on the characters, not on entry
        // order; "b1a" becomes "1ab".
        Arrays.sort(passArray);

        // The sorted string is hashed next into a lowercase 32-character hex MD5.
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
        // The body is a fresh serialization of map with the same characters as the signed jsonMap,
        // so the sorted signature still covers it.
        final Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; the callbacks run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // Network failure alone uses 99; every other outcome below sends what.
                msg.what = 99;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    int length = jsonObject.length();
                    // A reply without a data array throws here and ends in the catch, which sends
                    // what with the list unchanged.
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    //解析json数据
                    for (int i=0;i<jsonArray.length();i++){
                        // Each row needs radius, centerlat, centerlng, insid, id and name; a
                        // missing key ends parsing but keeps rows already appended.
                        JSONObject objItem=jsonArray.getJSONObject(i);

                        radius=ToolFun.F_StringToInt(objItem.getString("radius").toString());
                        center=new LatLng(ToolFun.F_StringToDdb(objItem.getString("centerlat").toString()),ToolFun.F_StringToDdb(objItem.getString("centerlng").toString()));
                        insId=ToolFun.F_StringToInt(objItem.getString("insid").toString());
                        fenceId=ToolFun.F_StringToInt(objItem.getString("id").toString());
                        fenceName=ToolFun.F_StringDealNull(objItem.getString("name").toString());
                        // Item_PbFw takes insId first and radius second, then center, name and id.
                        fences.add(new Item_PbFw(insId,radius,center,fenceName,fenceId));
                    }
                    Message msg = new Message();
                    // Sent only after the loop, so the list is complete when this code arrives.
                    msg.what = what;
                    handler.sendMessage(msg);
                } catch (Exception ee) {
                    Message msg = new Message();
                    // Same code as success, so the handler sees a parse error only as a shorter or
                    // empty list.
                    msg.what = what;
                    handler.sendMessage(msg);
                }
            }
        });

    }




}

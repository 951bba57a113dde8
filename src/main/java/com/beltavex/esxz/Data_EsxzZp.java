/*
 * Fetches the image URLs linked to one EsXzId from a remote query service and collects them in
 * imageUrls. run() builds a body whose filter passes through su.encrypt, then signs it with a
 * seconds timestamp and an MD5 digest of its sorted characters. It enqueues the request with
 * OkHttp, so the thread ends before the reply arrives. The callback appends each row's zpdz value,
 * then posts the caller's successMessage, or 99 on any parse or network failure, to the caller's
 * Handler. The body carries no PageIndex or PageSize, so all matching rows come in one reply.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_EsxzZp extends Thread {
    private Context context;
    private int esXzId;
    private int resultCount = 0;
    public Handler mHandler = new Handler();
    private int successMessage;
    /**
     * Filled on the OkHttp callback thread and never cleared; getArrClZp() returns this same list,
     * so it should be read after the Handler message arrives.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private int zpType;
    private String tokenSign = "";

    /**
     * Only stores its arguments, and the request starts when the thread runs; successMessage
     * should differ from 99, the failure code.
     */
    public Data_EsxzZp(int ZpType, Context context, int esXzId, Handler mHandler, int successMessage, String tokenSign) {
        this.context = context;
        this.esXzId = esXzId;
        this.mHandler = mHandler;
        this.successMessage = successMessage;
        this.zpType = ZpType;
        this.tokenSign = tokenSign;
    }

    public ArrayList<String> getArrClZp(){
        return imageUrls;
    }

    @Override
    public void run() {
        super.run();
        long tamp = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // The first ten digits of the millisecond time are whole seconds, for example
        // 1234567890123 gives "1234567890"; this value is reused for both the signature and the
        // header.
        String timeStamp = String.valueOf(tamp).substring(0,10);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map2.put("cols","84d97c034cdebb8378da1316e583e1ad"); // 字段列表
        map2.put("tablename","822a4f31707cc1ad31d8cae7dd497fc21496b3d86e1728b7daaca46c72395732"); // 表名
        // Only the filter is encrypted; the other body values are fixed strings sent as they are.
        map2.put("strwhere",su.encrypt("and EsXzId=" + String.valueOf(this.esXzId))); //加密 // 过滤条件（含and）

        map2.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db"); // 排序条件
        String aloneData = timeStamp+JSON.toJSONString(map2).toString();

        //String数据按字典排序
        char[] aloneDataCharArray = aloneData.toCharArray();
        // Sorting the characters means only which characters occur counts, so the HashMap's key
        // order in the JSON cannot change the digest.
        Arrays.sort(aloneDataCharArray);
        String orderData = String.valueOf(aloneDataCharArray);

        //-----------------------------------MD5加密--------------------------------
        String md5Data = DigestUtils.md5Hex(orderData);

        //Header数据
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("appId","YOUR_APP_ID");
        map1.put("timeStamp",timeStamp);
        map1.put("signature",md5Data);
        String headData = JSON.toJSONString(map1).toString();

        //提交数据编码Json
        String jsonStr = JSON.toJSONString(map2).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headBuild = new Headers.Builder();
        headBuild.add("appId","YOUR_APP_ID");
        headBuild.add("timeStamp",timeStamp);
        headBuild.add("signature",md5Data);
        headBuild.add("tokenSign",tokenSign);
        // The call is asynchronous, so run() returns before any URL has been added.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(headBuild.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr)) // 参数
                .build();
        //回调
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String returnStr = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(returnStr);
                    int arrayLen = jobj.length();
                    // A missing "data" array or "zpdz" field throws here and is caught below,
                    // which reports 99.
                    JSONArray jsonArray = jobj.getJSONArray("data");

                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        //解析字段
                        String imageUrl = jsonObject.getString("zpdz").toString();
                        // URLs are kept in the order the server returns them, duplicates included.
                        imageUrls.add(imageUrl);
                    }

                    // An empty data array still counts as success and leaves the list empty.
                    Message msg = new Message();
                    msg.what = getSuccessMessage();
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
        });


    }

    private int getSuccessMessage() {
        return successMessage;
    }
}

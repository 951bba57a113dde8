/*
 * Loads a list of options from a remote query endpoint on a background thread and stores them for
 * the caller. run() builds a map of query fields and derives an MD5 signature from the seconds
 * timestamp plus that map's JSON text. It then posts the same JSON asynchronously, with the
 * signature and tokenSign as headers. The OkHttp callback fills items and then sends successWhat
 * to mHandler, or what 100 on network or parse failure, so the caller should read getXInfo() only
 * after successWhat arrives.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_VipCbSel;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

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

//会员升级选项列表数据
public class Data_VipCbLst extends Thread {
    /**
     * Replaced by the constructor argument; every result message is sent here from OkHttp's
     * callback thread, not from this thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Should differ from 100, which every failure path sends, or the caller cannot tell the
     * outcomes apart.
     */
    private int successWhat;               //返回成功的  what
    private int unusedCount = 0;
    private Item_VipCbSel currentItem;
    private String tokenSign = "";
    private String cbName;
    private String memberLevel;
    /**
     * Filled from the callback thread and never cleared here; getXInfo() hands out this same list.
     */
    private ArrayList<Item_VipCbSel> items = new ArrayList<>();
    private int unusedNumber;
    private String unusedText;

    public Data_VipCbLst(Handler _mHandler, int _successWhat, String _tokenSign) {
        mHandler = _mHandler;
        successWhat = _successWhat;
        tokenSign = _tokenSign;
    }

    /**
     * Empty until the response has been parsed, so read it after the successWhat message.
     */
    public ArrayList<Item_VipCbSel> getXInfo() {
        return this.items;
    }

    @Override
    public void run() {
        super.run();
        //条件参数
        Long Timestamp = new Date().getTime();

        //创建加密对象
        SecretUtil secretUtil = new SecretUtil();

        //时间戳字符串(取前10位, 秒)
        String date = String.valueOf(Timestamp).substring(0, 10);

        //封装字段
        HashMap<String, Object> stringObjectHashMap1 = new HashMap<>();

        //列
        stringObjectHashMap1.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        stringObjectHashMap1.put("cols", "0bd74b61739da6b90211ca37c3edeee2");
        stringObjectHashMap1.put("tablename", "588752063dd9273ba6e7e3db92e1394b0c1ec8ef7580b47ed6788c1864fee158");
        // The filter and paging values go through secretUtil.encrypt at request time, while the
        // other fields are sent as fixed strings; PageIndex 1 with PageSize 100 requests only the
        // first 100 rows.
        stringObjectHashMap1.put("strwhere", secretUtil.encrypt("and zt=0"));
        stringObjectHashMap1.put("OrderBy", "4193b3b111e7ace7b4c32e6b59fe1a91");
        stringObjectHashMap1.put("PageIndex", secretUtil.encrypt("1"));
        stringObjectHashMap1.put("PageSize", secretUtil.encrypt("100"));


        // The signature input is the seconds string followed by the exact JSON text that is also
        // sent as the body, so both must come from the same map contents.
        String signatureStr = date + JSON.toJSONString(stringObjectHashMap1).toString();
        char[] chars = signatureStr.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur and how
        // often, not their order: "ab" and "ba" both become "ab" before hashing.
        Arrays.sort(chars);
        String sort = String.valueOf(chars);

        //加密签名后的字符串
        String md5Hex = DigestUtils.md5Hex(sort);

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("appId", "YOUR_APP_ID");
        stringObjectHashMap.put("timeStamp", date);
        stringObjectHashMap.put("signature", md5Hex);

        //Header 参数转为字符串
        String sortString = JSON.toJSONString(stringObjectHashMap).toString();

        //Body 参数转为字符串
        String sortPassessString = JSON.toJSONString(stringObjectHashMap1).toString();

        //发起请求
        OkHttpClient client = new OkHttpClient();
        // timeStamp must be the same seconds string that was signed, or the signature cannot be
        // recomputed from the body.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", date);
        builder.add("signature", md5Hex);
        builder.add("tokenSign",tokenSign);
        Request requestData = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sortPassessString.toString()))
                .build();
        // enqueue returns at once, so run() ends before any response and results reach the caller
        // only through mHandler.
        client.newCall(requestData).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Message msg = new Message();
                // 100 is the fixed failure code, shared with the parse-failure branch below.
                msg.what = 100;
                //发送消息到线程消息队列
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read outside the try block, so a failure while reading the body leaves
                // onResponse without sending any message.
                String JsonStr = response.body().string();

                try {
                    JSONObject obj = new JSONObject(JsonStr);
                    int count = obj.length();
                    // A missing or non-array data field throws into the catch and reports 100; an
                    // empty array still reports success with no items.
                    JSONArray aryData = obj.getJSONArray("data");

                    for (int idx = 0; idx < aryData.length(); idx++) {
                        JSONObject item = aryData.getJSONObject(idx);
                        // getString throws if a row lacks cbmc or hydj, ending the loop; rows
                        // already added stay in items while the caller receives 100.
                        cbName = item.getString("cbmc").toString();
                        memberLevel = item.getString("hydj").toString();

                        currentItem = new Item_VipCbSel(cbName,memberLevel);
                        items.add(currentItem);
                    }

                    //向主线程发送成功消息
                    Message msg = new Message();
                    msg.what = successWhat;
                    //发送消息到线程消息队列
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    Message msg = new Message();
                    msg.what = 100;
                    //发送消息到线程消息队列
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

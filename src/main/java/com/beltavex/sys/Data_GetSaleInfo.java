/*
 * Fetches one page of sale service rows from a pagination query endpoint on a background thread
 * and turns each row into an Adp_Sale_Item. run builds a JSON query with an encrypted page index,
 * signs it and posts it asynchronously with OkHttp. The callback fills the shared items list, then
 * sends successCode to the caller's Handler, or 99 on a network or parsing failure. Callers should
 * read getFwInfo only after that message arrives, because the list is written from the callback
 * thread.
 */
package com.beltavex.sys;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.sys.Adp_Sale_Item;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetSaleInfo extends Thread {
    private Context context;

    private Adp_Sale_Item currentItem;
    /**
     * Only ever appended to, never cleared, so it keeps every row parsed by this instance.
     */
    private ArrayList<Adp_Sale_Item> items = new ArrayList<>();
    /**
     * The what code sent on success; failures always send 99, so a successCode of 99 could not be
     * told apart from an error.
     */
    private int successCode;
    private int pageCount = 0;

    /**
     * Running row counter that starts at 0 and is incremented once for each parsed row.
     */
    private int itemIndex;
    /**
     * These scratch fields are reused for each row: reset to defaults, filled from JSON, then
     * passed into a new Adp_Sale_Item.
     */
    private int serviceId;
    private String serviceName;
    private String unit;
    private int count;
    private double unitPrice;
    private String remark;
    private double discount;
    private  int  serviceType ;
    private  int  number ;

    public Handler mHandler = new Handler();
    private String tokenSign = "";


    private int pageIndex;
    private int pageSize;


    /**
     * pIndex becomes the PageIndex that is sent, and sign is passed through unchanged as the
     * tokenSign header.
     */
    public Data_GetSaleInfo(Context ctx, Handler handler, int code, int pIndex, int pSize, String sign) {
        this.context = ctx;
        this.mHandler = handler;
        this.successCode = code;
        pageIndex = pIndex;
        this.pageSize = pSize;
        tokenSign = sign;
    }

    /**
     * 获得服务列表
     */
    public ArrayList<Adp_Sale_Item> getFwInfo() {

        // Returns the live list that the response callback appends to.
        return items;

    }

    /*************************************************************
     * 获取接口数据
     ***********************************************************/
    @Override
    public void run() {
        super.run();
        long millis = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // The first ten digits of epoch milliseconds are the whole seconds, e.g. 1234567890123
        // becomes 1234567890.
        String timeStamp = String.valueOf(millis).substring(0, 10);
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        jsonParams.put("cols", "eb2275ed724ab55bb3ca1341a6dc5e5ddc0b9becd24028b6398dff1a7514a29ad7241f35abf7d83ac0be2220b5d6a1f17a542430b055d25b815edd54a3c908fe");
        jsonParams.put("tablename", "276753db1420162c8f68c7ed496fc50bb9b682a5a41007b832475bc897169658");
        jsonParams.put("strwhere", "52fa7a4d9463a07f307e460e89109c91");
        jsonParams.put("OrderBy", "76f799c97be8f255921d0f7d1e4f065d");
        // Only the page index is encrypted at run time; PageSize is always sent as the encrypted
        // "100".
        jsonParams.put("PageIndex", secretUtil.encrypt(String.valueOf(pageIndex)));
        jsonParams.put("PageSize", secretUtil.encrypt("100"));

        // Sorting the characters of timestamp plus body before the MD5 makes the signature
        // independent of the order in which the HashMap serializes its keys, e.g. "ba" and "ab"
        // both sort to "ab".
        char[] s1 = (timeStamp +
                JSON.toJSONString(jsonParams).toString()).toCharArray();
        Arrays.sort(s1);
        String signature = DigestUtils.md5Hex(String.valueOf(s1));

        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("appId", "YOUR_APP_ID");
        headerParams.put("timeStamp", timeStamp);
        headerParams.put("signature", signature);
        JSON.toJSONString(headerParams).toString();

        OkHttpClient client = new OkHttpClient();
        okhttp3.Headers.Builder buider = new okhttp3.Headers.Builder();
        buider.add("appId", "YOUR_APP_ID");
        buider.add("timeStamp", timeStamp);
        buider.add("signature", signature);
        // The body below is serialized again from the same unchanged map, so it matches the string
        // that was hashed into signature.
        buider.add("tokenSign", tokenSign);

        final Request.Builder request = new Request.Builder();
        request.url("http://query.example:7700/App/QueryPaginationList")
                .headers(buider.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(jsonParams).toString()));

        // enqueue returns at once, so run ends before any response comes back. The callbacks run
        // on an OkHttp worker thread and reach the caller only through mHandler.
        client.newCall(request.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network-level failure reports 99 without adding any rows.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 99;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This read sits outside the try, so an IOException here leaves onResponse
                        // without sending any message.
                        String res = response.body().string();
                        JSONObject rep = null;
                        try {
                            rep = new JSONObject(res);
                            rep.length();
                            // getJSONArray throws if data is missing or is not an array; the catch
                            // then reports 99.
                            JSONArray ja = rep.getJSONArray("data");

                            for (int i = 0; i < ja.length(); i++) {

                                itemIndex = itemIndex + 1;
                                serviceId = 0;
                                serviceName = "";
                                unit = "";
                                count = 0;
                                unitPrice = 0;
                                remark = "";
                                discount = 0;
                                serviceType = 0 ;
                                number = 0 ;


                                JSONObject obj = ja.getJSONObject(i);

                                // getString throws on a missing key. Counts go through
                                // ToolFun.F_StringToInt, while price and discount use
                                // Double.parseDouble, which throws on non-numeric text. Rows
                                // parsed before a failing row stay in items even though 99 is
                                // sent.
                                serviceName = obj.getString("zzfwmc").toString();
                                serviceId = ToolFun.F_StringToInt(obj.getString("zzfwid").toString());
                                unit = obj.getString("zzfwdw").toString();
                                count = ToolFun.F_StringToInt(obj.getString("dwsl").toString());
                                unitPrice = Double.parseDouble(obj.getString("dwdj").toString());
                                remark =obj.getString("bzsm").toString();
                                discount = Double.parseDouble(obj.getString("zk").toString());
                                serviceType = ToolFun.F_StringToInt(obj.getString("fwlx").toString());
                                number = ToolFun.F_StringToInt(obj.getString("fwno").toString());

                                currentItem = new Adp_Sale_Item(serviceId, serviceName, unit, count, unitPrice, remark, discount, serviceType, number);
                                items.add(currentItem);
                            }

                            // Success is sent only after every row has been added, so items is
                            // complete when the message arrives.
                            Message msg = new Message();
                            msg.what = successCode;
                            mHandler.sendMessage(msg);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 99;
                            mHandler.sendMessage(msg);

                        }
                    }
                });
    }

}

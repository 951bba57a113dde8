/*
 * Fetches one page of records filtered by an EsXzId from a remote paginated query service and
 * turns each row into an Item_EsxzInfo_Xy. run() builds the request body and signs it with a
 * seconds timestamp and an MD5 digest. It then enqueues the request with OkHttp, so the thread
 * ends before the reply arrives. The callback parses each row through the private setters into
 * scratch fields, builds an item from them and appends it to infoList. It then posts either the
 * caller's successMessage or 99 to the caller's Handler, and callers should read getArrInfo() only
 * after that message arrives.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.esxz.Item_EsxzInfo_Xy;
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

public class Data_EsxzXyLst extends Thread {
    private Context context;
    private int esXzId;
    private int resultCount = 0;
    private int pageIndex = 0;
    public Handler mHandler = new Handler();
    private int successMessage;
    /**
     * Filled from the OkHttp callback thread and never cleared, so rows appended before a parsing
     * error stay in it and are visible through getArrInfo().
     */
    private ArrayList<Item_EsxzInfo_Xy> infoList = new ArrayList<Item_EsxzInfo_Xy>();
    private String tokenSign = "";

    /**
     * These fields, down to item, hold only the row being parsed; each loop pass overwrites them
     * before the next item is built from them.
     */
    private int userId;
    private int id;
    private int zt;
    private String lxr;
    private String lxdh;
    private String bz;
    private String userTx;
    private String jlsj;


    private Item_EsxzInfo_Xy item;

    /**
     * Only stores its arguments, and no request is made until the thread runs; successMessage
     * should differ from 99, which the callbacks send for every failure.
     */
    public Data_EsxzXyLst(Context context, int esXzId, int pageIndex, Handler mHandler, int successMessage, String tokenSign) {
        this.context = context;
        this.esXzId = esXzId;
        this.mHandler = mHandler;
        this.successMessage = successMessage;
        this.resultCount = resultCount;
        this.pageIndex = pageIndex;
        this.tokenSign = tokenSign;
    }

    /**
     * Returns the live list, which the callback keeps appending to, so its contents are complete
     * only once the Handler receives successMessage.
     */
    public ArrayList<Item_EsxzInfo_Xy> getArrInfo(){
        return infoList;
    }

    @Override
    public void run() {
        super.run();

        long tamp = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // The first ten digits of the millisecond clock are whole seconds, for example
        // 1234567890123 gives "1234567890"; this one string is used both in the signature and in
        // the timeStamp header, so the two always match.
        String timeStamp = String.valueOf(tamp).substring(0,10);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map2.put("cols","d2a04fe52cb102f154d8d8fbeebfb56e8dabdc56dff48206dd381b5d13cf019b853b08f9e4015ddfc91c4b2d192c59d4"); // 字段列表
        map2.put("tablename","0bf7440d0f65799946a3bdf6b1881f0baf9ccc3d908bda9dea161be2f85c02cf"); // 表名
        // The filter, page index and page size pass through su.encrypt before sending, while the
        // other values are fixed strings sent as they are; each request asks for at most 50 rows.
        map2.put("strwhere",su.encrypt("and EsXzId=" + String.valueOf(this.esXzId))); //加密 // 过滤条件（含and）
        map2.put("OrderBy","cd2bde8c46fbaaaff4ef56d7f386a181"); // 排序条件
        map2.put("PageIndex",su.encrypt(String.valueOf(this.pageIndex))); //加密 // 分页索引
        map2.put("PageSize",su.encrypt("50")); //加密 // 分页大小
        // The signed text is the timestamp directly followed by the JSON body.
        String aloneData = timeStamp+JSON.toJSONString(map2).toString();

        //String数据按字典排序
        char[] aloneDataCharArray = aloneData.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order, so the HashMap's key order in the JSON cannot change it; for example "b{a" and
        // "{ab" both sort to "ab{".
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

        // The headers carry the same timestamp and digest computed above, plus the tokenSign given
        // to the constructor.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headBuild = new Headers.Builder();
        headBuild.add("appId","YOUR_APP_ID");
        headBuild.add("timeStamp",timeStamp);
        headBuild.add("signature",md5Data);

        headBuild.add("tokenSign",this.tokenSign);

        // enqueue returns at once and the callback runs on an OkHttp thread, so run() finishes
        // before any row is parsed.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headBuild.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr)) // 参数
                .build();
        //回调
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String returnStr = response.body().string();
                // Malformed JSON, a missing "data" array or a missing column all throw into the
                // catch below, which sends 99 instead of successMessage.
                try {
                    JSONObject jobj = new JSONObject(returnStr);
                    int arrayLen = jobj.length();
                    JSONArray jsonArray = jobj.getJSONArray("data");

                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        //解析字段
                        setId(ToolFun.F_StringToInt(jsonObject.getString("id").toString()));
                        // Overwrites esXzId with each row's value, so after the loop it holds the
                        // last row's esxzid rather than the constructor argument.
                        setEsXzId(ToolFun.F_StringToInt(jsonObject.getString("esxzid").toString()));
                        setUserId(ToolFun.F_StringToInt(jsonObject.getString("userid").toString()));
                        setZt(ToolFun.F_StringToInt(jsonObject.getString("zt").toString()));
                        setLxr(jsonObject.getString("lxr").toString());
                        setLxdh(jsonObject.getString("lxdh").toString());
                        setBz(jsonObject.getString("bz").toString());
                        setUserTx(jsonObject.getString("usertx").toString());
                        setJlsj(jsonObject.getString("jlsj").toString());
                        // Slashes in jlsj become dashes, for example "a/b/c" turns into "a-b-c".
                        setJlsj(getJlsj().replace("/","-"));

                        //实例化
                        setItem(new Item_EsxzInfo_Xy(
                                getXyId(),
                                getEsXzId(),
                                getUserId(),
                                getZt(),
                                getLxr(),
                                getLxdh(),
                                getBz(),
                                getUserTx(),
                                getJlsj()
                        ));
                        // The item was built from the scratch fields just set, with getXyId()
                        // supplying the value stored by setId.
                        infoList.add(getItem());
                    }

                    // Sent only after every row has parsed; an empty "data" array still yields
                    // successMessage with an empty list.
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

            // Runs when the request itself fails, such as a connection error or timeout; the list
            // is left untouched and 99 is posted.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
        });
    }

    private int getEsXzId() {
        return esXzId;
    }

    private void setEsXzId(int esXzId) {
        this.esXzId = esXzId;
    }

    private int getXyId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    private int getUserId() {
        return userId;
    }

    private void setUserId(int userId) {
        this.userId = userId;
    }

    private int getZt() {
        return zt;
    }

    private void setZt(int zt) {
        this.zt = zt;
    }

    private String getLxr() {
        return lxr;
    }

    private void setLxr(String lxr) {
        this.lxr = lxr;
    }

    private String getLxdh() {
        return lxdh;
    }

    private void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    private String getBz() {
        return bz;
    }

    private void setBz(String bz) {
        this.bz = bz;
    }

    private String getUserTx() {
        return userTx;
    }

    private void setUserTx(String userTx) {
        this.userTx = userTx;
    }

    private String getJlsj() {
        return jlsj;
    }

    private void setJlsj(String jlsj) {
        this.jlsj = jlsj;
    }

    private Item_EsxzInfo_Xy getItem() {
        return item;
    }

    private void setItem(Item_EsxzInfo_Xy item) {
        this.item = item;
    }

    private int getSuccessMessage() {
        return successMessage;
    }
}

/*
 * Loads the rows for one vipDjId from a remote query endpoint on a background thread, turning most
 * fields into numeric strings before storing them. The request, signature and callback flow match
 * Data_VipCbLst: body fields, seconds timestamp, sorted-character MD5 signature, asynchronous
 * POST, then successWhat or 100 to mHandler. vipDjId is embedded in the encrypted tablename, so
 * each instance queries a single id. Besides the item list, the fllq value of the last row is
 * exposed through getIflql().
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_VipDj;
import com.view.dll.ToolFun;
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

//会员等级福利列表数据
public class Data_VipDjFlLst extends Thread {
    /**
     * Replaced by the constructor argument; messages are sent here from OkHttp's callback thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Should differ from 100, the code every failure path sends.
     */
    private int successWhat;               //返回成功的  what
    private int unusedCount = 0;
    private Item_VipDj currentItem;
    private String tokenSign = "";
    private String vipDjLevel;
    private String upgradePoints;
    private String joinScore;
    private String joinWdb;
    private String memberCount;
    private String familyCount;
    private String teamCount;
    /**
     * Overwritten by every row, so after parsing it holds the last row's value; it stays 0 when
     * data is empty or the request fails.
     */
    private int welfareClaimed = 0;
    private ArrayList<Item_VipDj> items = new ArrayList<>();
    private int unusedNumber;
    private String unusedText;
    /**
     * Set once by the constructor and written in decimal between the parentheses of the tablename
     * text, so 7 gives "(7)".
     */
    private int vipDjId;

    /**
     * The id comes first, before the handler, unlike the Data_VipCbLst constructor.
     */
    public Data_VipDjFlLst(int _vipDjId, Handler _mHandler, int _successWhat, String _tokenSign) {
        mHandler = _mHandler;
        successWhat = _successWhat;
        vipDjId = _vipDjId;
        tokenSign = _tokenSign;
    }

    /**
     * Returns 0 until the successWhat message has arrived.
     */
    public int getIflql() {
        return this.welfareClaimed;
    }

    /**
     * The same list that the callback thread fills, never cleared here.
     */
    public ArrayList<Item_VipDj> getXInfo() {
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
        stringObjectHashMap1.put("cols", "baf811af2575b81622fee4dfb1ba9d6a988e2c793f45428c0b080bfe7f1699b18b3513fe9473dccb0c34f6b90de608bd79d5c4128ea64c5119a7c92c51ebaf55");
        // Unlike the fixed fields, tablename is built and encrypted per request because it carries
        // vipDjId; no PageIndex or PageSize is sent, and the body goes to /App/Query rather than
        // the paginated endpoint.
        stringObjectHashMap1.put("tablename", secretUtil.encrypt("jyac_hyt.dbo.A_IFN_User_VipDjMg(" + String.valueOf(this.vipDjId) + ")"));
        stringObjectHashMap1.put("strwhere", "726f188ee3e40c13d8a3c6239c8fd209");
        stringObjectHashMap1.put("OrderBy", "a1522e7e57394bd5db6ebbf40501611d");

        // Signed text is the seconds string followed by the exact JSON sent as the body, so both
        // come from one serialization of this map.
        String signatureStr = date + JSON.toJSONString(stringObjectHashMap1).toString();
        char[] chars = signatureStr.toCharArray();
        // After sorting, only the count of each character matters: "ab" and "ba" hash identically.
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
        // timeStamp must equal the signed seconds string; tokenSign travels only as a header and
        // is not part of the signature.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", date);
        builder.add("signature", md5Hex);
        builder.add("tokenSign",tokenSign);
        Request requestData = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sortPassessString.toString()))
                .build();
        // Returns at once; run() finishes before the response and results arrive only through
        // mHandler.
        client.newCall(requestData).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // 100 is the fixed failure code, also sent by the parse-failure branch.
                msg.what = 100;
                //发送消息到线程消息队列
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read outside the try block, so a failure while reading the body sends no message
                // at all.
                String JsonStr = response.body().string();

                try {
                    JSONObject obj = new JSONObject(JsonStr);
                    int count = obj.length();
                    // A missing data array throws into the catch and reports 100; an empty array
                    // reports success with no items and welfareClaimed left at 0.
                    JSONArray aryData = obj.getJSONArray("data");

                    for (int idx = 0; idx < aryData.length(); idx++) {
                        JSONObject item = aryData.getJSONObject(idx);
                        // vipdj, djjf, rzsjf and rzswdb go through ToolFun.F_StringToInt and back
                        // to String, so they are stored in that function's integer form, while
                        // hysl, jtsl and tdcysl are kept exactly as received.
                        vipDjLevel = String.valueOf(ToolFun.F_StringToInt(item.getString("vipdj").toString()));

                        upgradePoints = String.valueOf(ToolFun.F_StringToInt(item.getString("djjf").toString()));

                        joinScore = String.valueOf(ToolFun.F_StringToInt(item.getString("rzsjf").toString()));

                        joinWdb = String.valueOf(ToolFun.F_StringToInt(item.getString("rzswdb").toString()));

                        memberCount = item.getString("hysl").toString();

                        familyCount = item.getString("jtsl").toString();

                        teamCount = item.getString("tdcysl").toString();

                        // Set on each pass, so only the last row's fllq survives the loop.
                        welfareClaimed = ToolFun.F_StringToInt(item.getString("fllq").toString());

                        // The seven strings are passed in this fixed order; swapping any two would
                        // put a value in the wrong slot without any error.
                        currentItem = new Item_VipDj(vipDjLevel, upgradePoints, joinScore, joinWdb, memberCount, familyCount, teamCount);

                        items.add(currentItem);
                    }

                    //向主线程发送成功消息
                    Message msg = new Message();
                    msg.what = successWhat;
                    //发送消息到线程消息队列
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // A row missing any of the eight keys lands here; rows already added stay in
                    // items while the caller receives 100.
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

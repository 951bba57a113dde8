/*
 * Runs on a background thread to fetch, with one signed POST to a paginated query endpoint, the
 * rows matching targetId, and turns each returned row into a Cl_GxCarOut_ItemData appended to
 * items. The request body is a map of parameters, several of them encrypted with SecretUtil; the
 * ten-digit timestamp plus that map's JSON is character-sorted and MD5-hashed to form the
 * signature header. The OkHttp call is asynchronous, so run() returns before any response arrives.
 * Results come back only as Handler messages: what 6 after every row is parsed, what 2 on network
 * failure or any parse exception. Callers should read getxInfo() only after message 6.
 */
package com.beltavex.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.friend.Cl_GxCarOut_ItemData;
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

public class Data_GetUserGxOut extends Thread{
    private String userName;
    private int pageIndex = 0;
    private int pageCount;
    /**
     * Created empty in the constructor and only appended to, in the order the server returns rows;
     * it is filled on OkHttp's callback thread.
     */
    private ArrayList<Cl_GxCarOut_ItemData> items;
    /**
     * This field and the per-row fields below are scratch values overwritten for every JSON row
     * before the item is built, so afterwards they hold the last row's values.
     */
    private Cl_GxCarOut_ItemData item;
    private int status;
    private Context context;
    private boolean finished;
    /**
     * Used both in the encrypted filter clause sent to the server and copied into every item built
     * from the response.
     */
    private long targetId;
    private int userId;
    private String avatarUrl;
    private String gender;
    private String nickName;
    private String searchKey;
    private String submitTime;
    private String phone;
    private String shareTime;
    private int flag;
    private String area;
    private int gxclId;
    private int clgxId;

    private String  tokenSign="";
    /**
     * Replaced by the constructor argument; receives message 6 or 2 from the network callback.
     */
    public Handler mHandler = new Handler();


    /**
     * Only stores the arguments; no network work happens until start() runs run() on the new
     * thread.
     */
    public Data_GetUserGxOut(Context context, long theTargetId, String keyWord, Handler mHandler,String theTokenSign) {
        this.context = context;
        this.targetId = theTargetId;
        this.searchKey=keyWord;
        items = new ArrayList<>();
        this.mHandler = mHandler;
        this.tokenSign=theTokenSign;
    }

    /**
     * Returns the live list rather than a copy; it stays empty until the response has been parsed.
     */
    public ArrayList<Cl_GxCarOut_ItemData> getxInfo() {
        return items;
    }


    public void run() {
        super.run();
        Long s = new Date().getTime();

        SecretUtil secretUtil=new SecretUtil();
        // getTime() gives milliseconds, so keeping the first ten digits yields whole seconds, e.g.
        // 1234567890123 becomes "1234567890".
        String timestamp = String.valueOf(s).substring(0,10); //时间戳

        //加载各种参数
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        paramMap.put("cols", "0f41661e4af5ccf7b83ae4f71eb630952e650b761218d77121be02ac0b668077b85f5fe80ecea9ee0a1b6f9e5e6bc322832b1490170f2ee815380b6c12c0c7037ba92d9e28994d6aea9003945efd6db11e55f92736ed905b099c365a4f3fafd34a3099e37bba83eacce0f6e38f2d41c57fa957e504871c10c57902ba29f99a6543f7bf8852ebbe78f21a925554c4a10d24dd06bc1393cdc763d6e5b708742885");
        paramMap.put("tablename", "1f4bd7039cc1424a9cb44e3124ecc9eb20f54b1ba3049737654d688e10bd4a03");
        // The plain clause is built from targetId before encryption, e.g. targetId 42 gives "and
        // gxclid=42".
        paramMap.put("strwhere", secretUtil.encrypt("and gxclid=" +String.valueOf(this.targetId)));
        paramMap.put("OrderBy", "afc4f9dc6a625e61c0f6befdf1102123");
        paramMap.put("PageIndex", secretUtil.encrypt("1"));
        // Only page 1 with up to 500 rows is requested; no further pages are fetched.
        paramMap.put("PageSize", secretUtil.encrypt("500"));

        char[] sortstr=(timestamp+ JSON.toJSONString(paramMap).toString()).toCharArray();
        // Sorting the characters makes the hash depend only on which characters occur, not their
        // order, e.g. "b1a" and "ab1" both sort to "1ab".
        Arrays.sort(sortstr);
        // md5Hex yields a 32-character lowercase hex string used as the signature header.
        String md5str = DigestUtils.md5Hex(String.valueOf(sortstr)); //签名字符串


        Map<String, Object> paramMap2 = new HashMap<String, Object>();
        paramMap2.put("appId","YOUR_APP_ID");
        paramMap2.put("timeStamp", timestamp);
        paramMap2.put("signature", md5str);
        String strHeader = JSON.toJSONString(paramMap2).toString();

        // header head
        OkHttpClient httpClient = new OkHttpClient();
        Headers.Builder buider = new Headers.Builder();
        buider.add("appId", "YOUR_APP_ID");
        buider.add("timeStamp", timestamp);
        // Uses the same timestamp string that went into the signature.
        buider.add("signature", md5str);
        buider.add("tokenSign",tokenSign);


        // The body re-serializes the same unchanged paramMap that was signed.
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
                .headers(buider.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramMap).toString()))
                .build();

        Call call = httpClient.newCall(request);
        // Callbacks run on an OkHttp worker thread, not this one, which ends right after
        // enqueueing.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // Network failure reports what 2, leaving items empty.
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responintstr = response.body().string();
                try {
                    JSONObject mjsonObject = new JSONObject(responintstr);
                    mjsonObject.length();

                    // getJSONArray throws if "data" is missing or not an array, which lands in the
                    // catch and sends what 2.
                    JSONArray jsonArray = mjsonObject.getJSONArray("data");
                    //更新数据列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pageCount++;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        status = 0;
                        userName = "";
                        userId = 0;
                        avatarUrl = "";
                        gender = "";
                        nickName = "";
                        phone = "";
                        submitTime = "";
                        shareTime = "";
                        gxclId = 0;
                        clgxId = 0;
                        area="";
                        // getString throws on any missing key, aborting the loop; items added for
                        // earlier rows remain in the list even though what 2 is then sent.
                        status = ToolFun.F_StringToInt(jsonObject.getString("gxclzt").toString());
                        userName = jsonObject.getString("sqrname").toString();
                        userId = ToolFun.F_StringToInt(jsonObject.getString("userid").toString());
                        avatarUrl = jsonObject.getString("gxrtx").toString();
                        gender = jsonObject.getString("gxrxb").toString();
                        nickName = jsonObject.getString("gxrnc").toString();
                        phone = jsonObject.getString("gxrlxdh").toString();
                        submitTime = jsonObject.getString("sqsj").toString();
                        shareTime = jsonObject.getString("gxsj").toString();
                        gxclId = ToolFun.F_StringToInt(jsonObject.getString("gxclid").toString());
                        clgxId = ToolFun.F_StringToInt(jsonObject.getString("clgxid").toString());
                        // Every item built here gets flag 0.
                        flag = 0;
                        // The two values are joined with a hyphen, e.g. "A" and "B" give "A-B".
                        area = jsonObject.getString("gxrsf").toString() + "-" + jsonObject.getString("gxrcs").toString();

                        item = new Cl_GxCarOut_ItemData(status, userName, userId, avatarUrl, gender, nickName, phone, submitTime, shareTime, targetId, gxclId, clgxId, flag, area);
                        items.add(item);
                    }

                    Message message = new Message();
                    // Sent even when "data" is an empty array, in which case items stays empty.
                    message.what = 6;
                    mHandler.sendMessage(message);

                } catch (Exception ex) {
                    System.out.println( ex.getMessage());
                    ex.printStackTrace();

                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        });

    }
}

/*
 * Runs one signed query on its own thread against a caller-supplied URL and hands the raw JSON
 * reply to a Handler. run() fills the request map from the constructor's strings and adds paging
 * keys only when a page index is given. It signs the seconds timestamp plus the serialized map
 * with a sorted-character MD5 and posts the map as JSON with appId, timeStamp, signature and
 * tokenSign headers. A reply with code 0 arrives as successWhat with the body in obj and arg2 0.
 * Any other code gives successWhat with strErr and arg2 -1, while transport failures and
 * unparsable replies go to errorWhat.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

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
import org.json.JSONObject;

/**
 * 读取数据库信息
 *
 */
public class Data_ReadData extends Thread {
    public Handler mHandler = new Handler();
    private int mode;
    private String label;
    private ArrayList<String> results = new ArrayList<String>();
    private int count = 0;

    private String strWhere = "";
    private String tableName = "";
    private String cols = "";
    private String orderBy = "";
    private String pageIndex = "";
    private String pageSize = "";
    private String tokenSign = "";
    private String url = "";
    /**
     * what value used for network failures and unreadable replies, kept apart from successWhat.
     */
    private int errorWhat = 0;
    private int successWhat;
    /**
     * Text placed in obj when the server answers with a non-zero code or with a body that cannot
     * be parsed.
     */
    public String strErr = "";

    /**
     * Only stores the arguments; a null or empty pageIndex turns paging off, and pageSize is then
     * ignored.
     */
    public Data_ReadData(String strWhere, String tableName, String cols, String orderBy, String pageIndex, String pageSize, String tokenSign, String url, Handler mHandler, int successWhat, int errorWhat, String strErr) {
        this.mHandler = mHandler;
        this.successWhat = successWhat;
        this.strWhere = strWhere;
        this.tableName = tableName;
        this.cols = cols;
        this.orderBy = orderBy;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.tokenSign = tokenSign;
        this.errorWhat = errorWhat;
        this.url = url;
        this.strErr = strErr;
    }

    public ArrayList<String> getArrCs() {
        return results;
    }

    @Override
    public void run() {
        super.run();
        long timeStamp = new Date().getTime();
        SecretUtil util_secret = new SecretUtil();
        // The first 10 digits of the millisecond clock, which is whole seconds for a 13-digit
        // value; the same string is signed and sent in the timeStamp header.
        String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols", cols);
        map.put("tablename", tableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", orderBy);
        // PageSize is added together with PageIndex even if pageSize itself is empty, and both are
        // left out when pageIndex is empty, so the signed body changes with them.
        if (pageIndex != null && !pageIndex.equals("")) {
            map.put("PageIndex", pageIndex);
            map.put("PageSize", pageSize);
        }
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j.toString();//生成sign
        char[] chars = json.toCharArray();
        // Sorting makes the hash independent of character order: "ba1" and "1ab" both sort to
        // "1ab" and give the same signature.
        Arrays.sort(chars);
        String sign = String.valueOf(chars);
        String sign1 = DigestUtils.md5Hex(sign);
        Map<String, String> map1 = new HashMap<>();
        map1.put("appId", "YOUR_APP_ID");
        map1.put("timeStamp", timeStamp_s);
        map1.put("signature", sign1);
        String jj1 = JSON.toJSONString(map1);
        OkHttpClient httpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();
        // The body is the same serialization of map that was signed, so the body and the signature
        // match.
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();

        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message message = new Message();
                // A transport failure carries a fixed network-error text rather than strErr, and
                // uses errorWhat.
                message.obj = "网络错误";
                message.what = errorWhat;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String repData = response.body().string();
                try {
                    JSONObject result = new JSONObject(repData);
                    // code must be present and numeric; if it is missing, getInt throws and the
                    // catch reports errorWhat instead of successWhat.
                    if (result.getInt("code") == 0) {
                        Message message = new Message();
                        // On success obj is the whole unparsed body, so the handler must parse it
                        // again to get rows; arg2 0 marks success.
                        message.obj = repData;
                        message.what = successWhat;
                        message.arg2 = 0;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.obj = strErr;
                        message.what = successWhat;
                        // A non-zero code still uses successWhat, so handlers must check arg2,
                        // here -1, to tell a server-side rejection from data.
                        message.arg2 = -1;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks a usable code; obj is strErr, not
                    // the exception text.
                    Message message = new Message();
                    message.obj = strErr;
                    message.what = errorWhat;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}

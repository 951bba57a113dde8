/*
 * Background thread that asks a remote query service for a record total and reports the outcome
 * through a Handler. run builds a parameter map, encrypting the table expression that holds the
 * row range, signs it by sorting the characters of timestamp plus JSON and hashing them with MD5,
 * then posts the JSON with signature headers through OkHttp. On success the "sl" field is stored
 * in count, readable via getIcount, and a message with resultWhat is sent; a network or parse
 * failure sends what 99. count is set on OkHttp's callback thread, so read getIcount only after
 * the resultWhat message arrives.
 */
package com.beltavex.hdss;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetDqHdSsSl extends Thread {
    private Context context;
    private int count = 0;// 数据记录总合
    private int rowStart = 0; // 记录开始行
    private int rowEnd = 0; // 记录结束行
    public Handler mHandler = new Handler();
    private String strUrl;
    private String tokenSign = "";
    private int resultWhat = 0;

    /**
     * The constructor takes the end row before the start row; resultWhat should differ from 99,
     * which signals failure.
     */
    public Data_GetDqHdSsSl(int iEnd, int iStart, Handler handler,
                            int resultWhat, String strTokenSign) {
        super();
        this.rowEnd = iEnd;
        this.rowStart = iStart;
        this.mHandler = handler;
        this.resultWhat = resultWhat;
        this.tokenSign = strTokenSign;
    }

    /**
     * 获取地区活动赛事记录总合
     */
    public int getIcount() {
        return this.count;
    }

    @Override
    public void run() {
        super.run();

        // getTime gives a 13-digit millisecond value; its first 10 digits are the whole seconds
        // sent as timeStamp.
        String dateStamp = String.valueOf(new Date().getTime());
        String timeStamp = dateStamp.substring(0, 10);
        SecretUtil secretUtil = new SecretUtil();

        /****************数据项字段加密**********************************/
        Map secretParams = new HashMap();
        String uuidSecret = "30c962191187e040a1438bc1dbf25582a276b494ef6966c79773f69597503dcc";
        String colsSecret = "9f33b6b4b705aaa2b811ba60fed5add7f611e0190c1b8e6cecdcb391c9c24508";
        // The only per-request parameter, built from the row range; for rowStart 1 and rowEnd 20
        // it ends in "(1,20)" before SecretUtil encrypts it.
        String tableSecret = "WdhlSport.dbo.IFN_HdSs(" + rowStart + "," + rowEnd + ")";
        String tableSecretStr = secretUtil.encrypt(tableSecret);
        String strwhereSecret = "0bf1445fe8d3d3f5bfe36f0bc1b20ffb7066210fbbb1a1593592fecee43ee7a8";
        String orderBySecret = "8cfb5fe5d9aa64db1f0f82bdf56c4d30";

        secretParams.put("uuid", uuidSecret);
        secretParams.put("cols", colsSecret);
        secretParams.put("tablename", tableSecretStr);
        secretParams.put("strwhere", strwhereSecret);
        secretParams.put("OrderBy", orderBySecret);

        // The signature covers this text, and the request body is serialised again from the same
        // map.
        String secretJsonString = com.alibaba.fastjson.JSON.toJSONString(secretParams).toString();
        String sign = timeStamp + secretJsonString;

        // Sorting the characters makes the hash depend only on which characters occur, not their
        // order; "b1a" becomes "1ab".
        char[] a = sign.toCharArray();
        Arrays.sort(a);
        String str = String.valueOf(a);

        // md5Hex returns a 32-character lowercase hex digest, sent as the signature header.
        String postSign = DigestUtils.md5Hex(str);

        String appId = "YOUR_APP_ID";
        Map postParams = new HashMap();

        postParams.put("appId", appId);
        postParams.put("timeStamp", timeStamp);
        postParams.put("signature", postSign);



        /****************http请求********************************/
        String url = "http://app.example:7700/App/Query";

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", appId);
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", postSign);

        // Forwards the caller's token with each request.
        headerBuilder.add("tokenSign", this.tokenSign);

        Headers headers = headerBuilder.build();

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String mySecretJsonString = com.alibaba.fastjson.JSON.toJSONString(secretParams).toString();
        RequestBody requestBody = RequestBody.create(mediaType, mySecretJsonString);

        Request request = new Request.Builder().url(url).headers(headers).post(requestBody).build();

        Call call = client.newCall(request);
        // enqueue returns at once, so run ends before any reply; both callbacks run on an OkHttp
        // thread, which is why results go back through mHandler.
        call.enqueue(new Callback() {


            //请求失败调用
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            //请求成功调用
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string for parsing.
                String s = response.body().string();

                try {
                    //JSON字符串解析
                    JSONObject jsonObject = new JSONObject(s);

                    //json的长度
                    int len = jsonObject.length();

                    // A missing "data" key or non-JSON text throws and ends in the catch, which
                    // sends what 99.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        count++;
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // Each element overwrites count, so the total is the last element's "sl";
                        // an empty array leaves count as it was.
                        count = ToolFun.F_StringToInt(obj.getString("sl").toString());

                    }
                    //发送Handler消息
                    Message message = new Message();
                    // Sent only after the whole array is parsed, so count is final when the caller
                    // is told.
                    message.what = resultWhat;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Any exception while parsing is reported with the same what 99 as a network
                    // failure.
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}

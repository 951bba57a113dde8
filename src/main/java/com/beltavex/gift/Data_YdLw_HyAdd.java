/*
 * Calls a server stored procedure with a type, a score and a user id on a background thread and
 * reports completion through an Android Handler. run packs the three values as named parameters
 * and encrypts them into one string. It then signs the body with an MD5 digest of the sorted
 * characters of timestamp plus JSON, and posts it to the procedure endpoint with OkHttp without
 * waiting. The response is checked only for a data array, and no result values are kept. The
 * caller's what code means success and 215 means a network or parsing failure.
 */
package com.beltavex.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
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
import org.json.JSONObject;

public class Data_YdLw_HyAdd extends Thread {

    private Context context;

    // 类型，对应参数 @hyjflx
    private int evalType=2 ;

    // 分数，对应参数 @hyjfsc
    private int score=1 ;

    // 留用参数
    private int reserved =0;

    // 用户id，对应参数 @userid
    private long userId;

    private int what;
    private String token = "";

    // 用于线程通讯
    public Handler mHandler = new Handler();

    /**
     * The only constructor, so the field defaults for evalType and score are always replaced by
     * type and score1; userId is later sent as its decimal string.
     */
    public Data_YdLw_HyAdd(long userId, int type, int score1, Handler handle, int what, String token) {

        mHandler = handle;
        evalType = type; //来自传参而不是缺省值。
        score = score1;
        this.userId = userId;
        this.what = what;
        this.token = token;
    }


    // 重写run方法，请求完成后通过 mHandler 通知
    @Override
    public void run() {
        super.run();

        // 获取时间戳，取前10位字符串
        long nowTime;
        String time_Str;

        nowTime = (new Date()).getTime();
        ArrayList<Item_HasMap> mapList = new ArrayList<Item_HasMap>();
        SecretUtil su=new SecretUtil();

        // First 10 digits of the millisecond clock, i.e. whole seconds: 1234567890123 becomes
        // 1234567890. This string feeds both the signature and the timeStamp header.
        time_Str = String.valueOf(nowTime).substring(0, 10);

        Map<String,String>parm=new HashMap<String, String>();

        // 存储过程参数列表
        mapList.add(new Item_HasMap("@hyjflx",String.valueOf(evalType)));
        mapList.add(new Item_HasMap("@hyjfsc",String.valueOf(score)));
        mapList.add(new Item_HasMap("@userid", String.valueOf(userId)));

        // The list keeps insertion order, so the JSON array names @hyjflx, @hyjfsc and @userid in
        // that order. The whole array is then encrypted as a single proparam string.
        String pro_param=su.encrypt_No(JSON.toJSONString(mapList).toString());

        Map<String, String>param= new HashMap<String, String>();
        param.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        param.put("procedurename","04a9d3531c3171b3d140791bd95b42e31b68f3baa86244dfd8b0bf116ff8f5dd07b7b81673185efcf79afe718d32458f");
        param.put("proparam", pro_param);

        //计算签名用的临时字符串：时间戳 + 请求体
        String tmp_data=time_Str+JSON.toJSONString(param).toString();

        char[] tmp_Array=tmp_data.toCharArray();

        Arrays.sort(tmp_Array);//字典排序

        // signature 签名
        String signature =DigestUtils.md5Hex(String.valueOf(tmp_Array))  ;
        // MD5：不直接用上面的json字符串，采用排序后的char[] Array

        //头文件内加入 appId、timeStamp、signature
        Map<String,String>header=new HashMap<String,String>();

        header.put("appId","YOUR_APP_ID");
        header.put("timeStamp", time_Str);
        header.put("signature", signature);

        String heards = JSON.toJSONString(header).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();

        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp", time_Str);
        builder.add("signature", signature);
        // Besides the three signed values, the caller's token travels only in the tokenSign header
        // and is not part of the signed string.
        builder.add("tokenSign", token);

        // The body is re-serialized from the same param map that was signed, so it matches the
        // signed string exactly.
        Request request = new Request.Builder()
                .url("http://server.example:7700" + "/App/QueryProcedure").headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(param).toString()))
                .build();

        // enqueue returns at once; the callbacks below run later on an OkHttp thread after run has
        // finished.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 215;
                // Transport failures such as no connection or a timeout report 215, the same code
                // used for bad responses.
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String body = response.body().string();

                // 处理错误
                try {
                    // Success only needs valid JSON with a data array. getJSONArray throws if data
                    // is missing or is not an array, which leads to 215, and the array's contents
                    // are discarded either way.
                    JSONObject jsonObject = new JSONObject(body);
                    int count = jsonObject.length();

                    // 获取数组
                    jsonObject.getJSONArray("data");

                    Message message = new Message();
                    message.what = what;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // The exception text goes only to standard output and the stack trace; the
                    // handler receives just the bare 215 code with no detail.
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    // 错误处理
                    Message message = new Message();
                    message.what = 215;
                    mHandler.sendMessage(message);
                }

            }
        });


    }
}

/*
 * Fetches head-count statistics for a project, date range and area from a remote query endpoint on
 * a background thread. run encrypts a call to a table-valued function whose three string arguments
 * are quoted literals with their single quotes doubled, signs the body with a seconds timestamp,
 * and enqueues an OkHttp POST. The callback copies one total and three groups of counts, each
 * split into boy and girl values, into fields. It then posts a message carrying the caller's what
 * code to the given Handler, and the getters are meant to be read after that message arrives.
 */
package com.beltavex.bbq;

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

/**
 * 异步查询人数统计（总数及分类男女人数）用到的线程类
 */
public class Data_GetXyYfCount extends Thread {
    /**
     * Copied into the completion Message's what field so the Handler can identify this result.
     */
    private int messageWhat;
    private String label;
    private Context context;

    
    /**
     * These three values become quoted string arguments of the function call after
     * escapeSqlLiteral runs on each.
     */
    private String beginDate;
    private String endDate;
    private String area;
    
    /**
     * Written only by the response callback; it stays zero until a data row is parsed.
     */
    private int totalCount = 0;

    /**
     * Three groups (tntytr, tytr and xm), each with a total plus boy and girl counts, and every
     * value is read from its own response key.
     */
    private int tntytrCount = 0;
    private int tntytrBoyCount = 0;
    private int tntytrGirlCount = 0;
    private int tytrCount = 0;
    private int tytrBoyCount = 0;
    private int tytrGirlCount = 0;
    private int xmCount = 0;
    private int xmBoyCount = 0;
    private int xmGirlCount = 0;
    private int projectId = 0;
    private String token = "";

    /**
     * The initializer needs a Looper on the constructing thread, and the constructor replaces it
     * with the caller's Handler.
     */
    public Handler mHandler = new Handler();

    /**
     * The getters return the last parsed values and are meaningful only after the completion
     * message has been handled.
     */
    public int getIzrs() {
        return totalCount;
    }

    public int getIzrs_tntytr_zrs() {
        return tntytrCount;
    }

    public int getIzrs_tntytr_zrs_boy() {
        return tntytrBoyCount;
    }
    
    public int getIzrs_tntytr_zrs_girl() {
        return tntytrGirlCount;
    }

    public int getIzrs_tytr_zrs() {
        return tytrCount;
    }

    public int getIzrs_tytr_zrs_boy() {
        return tytrBoyCount;
    }

    public int getIzrs_tytr_zrs_girl() {
        return tytrGirlCount;
    }

    public int getIzrs_xm_zrs() {
        return xmCount;
    }

    public int getIzrs_xm_zrs_boy() {
        return xmBoyCount;
    }

    public int getIzrs_xm_zrs_girl() {
        return xmGirlCount;
    }
 
    
    /**
     * built is sent as the tokenSign header, and what is echoed in the completion message; the
     * query runs only when run executes.
     */
    public Data_GetXyYfCount(int projectID,String beginDate,String endDate,String area,Handler handler,int what, String built) {
        projectId = projectID;
        this.mHandler = handler;
        this.messageWhat = what;
        this.token = built;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.area = area;
    }

    //转义SQL字符串字面量中的单引号
    private static String escapeSqlLiteral(String value) {
        // Doubles every single quote so it is read as part of the surrounding '...' literal rather
        // than its end: it's becomes it''s. A null input returns null, and the string
        // concatenation in the caller then writes the four letters null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void run() {
        super.run();
        /**01-基础配置******************************************************************************/
        //设置一个类型为long的变量，通过使用java的Date类来初始化他。
        Date date = new Date();
        //调用getTime() 方法记录1970.1.1到某一个时间间隔的毫秒数。
        long timestamp = date.getTime();
        SecretUtil encry = new SecretUtil();
        // Keeps the first ten digits of the millisecond time, which is whole seconds for a
        // 13-digit value, and this string feeds both the signature and the timeStamp header.
        String timeStamp = String.valueOf(timestamp).substring(0,10);
        //实例化OkHttpClient
        OkHttpClient client = new OkHttpClient();
        /**02-非密语句******************************************************************************/
        //构建当前账号的ID并加密
        String uuid = encry.encrypt("YOUR_UUID");
        //查询的语句
        String strwhere = encry.encrypt("");
        // Here OrderBy is an encrypted empty string rather than a pre-encrypted constant.
        String orderby = encry.encrypt("");
        //cols 为预先加密的固定值
        String cols = "a1122f152b0861a68511b1cc7cdc9146e9f75ce086111af3b4ad9c3d7e134ced7ae1567bdb046e84082d4d8e40c29f132cc9019f66b54a750bc6d0a9c32e56ccd6e10e7f58b63e508cb60af4663336c282b5a7ceb31deba318fc34af1c2b145b61b6a3a3e525113c6532bdf655a2a4f5";
        // For example, projectId 3 with beginDate "a", endDate "b" and area "x'y" gives
        // IFN_XyYfCount(3,'a','b','x''y') before encryption.
        String tablename = encry.encrypt("WdhlSport.dbo.IFN_XyYfCount(" + String.valueOf(projectId) + ",'" + escapeSqlLiteral(beginDate) + "','" + escapeSqlLiteral(endDate) + "','" + escapeSqlLiteral(area) + "')");
        /**03-密语句********************************************************************************/
        //构建field的JSON对象

        Map<String,Object> field = new HashMap<String,Object>();
        field.put("uuid",uuid);
        field.put("cols",cols);
        field.put("tablename",tablename);
        field.put("strwhere",strwhere);
        field.put("OrderBy",orderby);

        // The timestamp and this serialization are concatenated, their characters are sorted by
        // code point, and the result is MD5-hexed, so the HashMap key order does not change the
        // signature.
        String fieldJson = JSON.toJSONString(field);
        String sign = timeStamp+fieldJson;
        char[] charArr = sign.toCharArray();
        //字符升序排序
        Arrays.sort(charArr);
        //生成签名
        String signature = DigestUtils.md5Hex(String.valueOf(charArr));
        //构建Header的JSON对象
        Map<String,Object> headers = new HashMap<String,Object>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",timeStamp);
        headers.put("signature",signature);
        //JSON类转为字符串
        String headersJson = JSON.toJSONString(headers);
        /**04-调用http接口*************************************************************************/
        Headers.Builder mHeaderBuilder = new Headers.Builder();
        mHeaderBuilder.add("appId","YOUR_APP_ID");
        mHeaderBuilder.add("timeStamp",timeStamp);
        mHeaderBuilder.add("signature",signature);

        // The caller's token travels as tokenSign next to the appId, timeStamp and signature
        // headers.
        mHeaderBuilder.add("tokenSign",token);

        Headers headerBuild = mHeaderBuilder.build();

        Request request = new Request.Builder()
                .url("http://query-server.example:7700/App/Query")
                .headers(headerBuild)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(field).toString()))
                .build();

        // enqueue returns immediately and the callback runs on an OkHttp worker thread, so run
        // ends before the counts are known.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body; an IOException here escapes onResponse rather than
                // reaching the catch below.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int num = jsonObject.length();
                    // A missing or non-array data key throws JSONException, which is caught below,
                    // so no message is posted.
                    JSONArray dataArrays = jsonObject.getJSONArray("data");

                    // Every row overwrites all ten fields, so the last row wins; an empty array
                    // leaves them unchanged but still posts the message.
                    for(int i = 0;i < dataArrays.length();i++){
                        JSONObject obj1 = dataArrays.getJSONObject(i);
                        // The total comes straight from zrs and is not derived here from the group
                        // counts.
                        totalCount = ToolFun.F_StringToInt(obj1.getString("zrs").toString());
                        tntytrCount = ToolFun.F_StringToInt(obj1.getString("tntytrzrs").toString());
                        tntytrBoyCount = ToolFun.F_StringToInt(obj1.getString("tntytrzrs_boy").toString());
                        tntytrGirlCount = ToolFun.F_StringToInt(obj1.getString("tntytrzrs_girl").toString());
                        tytrCount = ToolFun.F_StringToInt(obj1.getString("tytrzrs").toString());
                        tytrBoyCount = ToolFun.F_StringToInt(obj1.getString("tytrzrs_boy").toString());
                        tytrGirlCount = ToolFun.F_StringToInt(obj1.getString("tytrzrs_girl").toString());
                        xmCount = ToolFun.F_StringToInt(obj1.getString("txmzrs").toString());
                        xmBoyCount = ToolFun.F_StringToInt(obj1.getString("txmzrs_boy").toString());
                        xmGirlCount = ToolFun.F_StringToInt(obj1.getString("txmzrs_girl").toString());
                    }

                    // Posted only after every field is assigned, and sendMessage queues it for the
                    // Handler's thread.
                    Message mess = new Message();
                    mess.what = messageWhat;
                    mHandler.sendMessage(mess);
                } catch (Exception e)
                {
                    // Any missing key or malformed row ends parsing here, with the fields possibly
                    // partly updated and no message sent.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}

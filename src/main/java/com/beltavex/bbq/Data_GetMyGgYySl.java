/*
 * Fetches reservation counts for a project and row range from a remote query endpoint on a
 * background thread. run encrypts a query description (account id, column list, a table-valued
 * function call, filter and ordering), signs it with a seconds timestamp, and enqueues an OkHttp
 * POST, so run returns right after enqueueing. The response callback parses the data rows into the
 * count fields and then posts a message carrying the caller's what code to the supplied Handler.
 * Read the getters only after that message arrives, because until then the fields hold their zero
 * defaults.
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
 * 异步请求获取我的预约数量用到的线程类
 */
public class Data_GetMyGgYySl extends Thread {

    /**
     * Copied into the posted Message's what field so the receiving Handler can tell this result
     * apart from other messages.
     */
    private int messageWhat;
    private String label;
    private Context context;
    /**
     * The count fields below are written only by the response callback on an OkHttp thread and
     * stay zero until a data row is parsed.
     */
    private int reserveCount = 0;
    private int finishedCount = 0;
    private int totalCount = 0;
    private int approvedCount = 0;
    private int notArrivedCount = 0;
    private int availableQuota = 0;
    private int leftQuota = 0;
    /**
     * projectId, startRow and endRow are formatted as the three integer arguments of the function
     * call sent as tablename.
     */
    private int projectId = 0;
    private String token = "";
    private int startRow = 0;
    private int endRow = 0;

    /**
     * The initializer runs the no-argument Handler constructor on the constructing thread, which
     * needs a Looper there, and the constructor then replaces it with the caller's Handler.
     */
    public Handler mHandler = new Handler();

    public int getIIyysl() {
        return reserveCount;
    }

    public int getIkyyzrs() {
        return availableQuota;
    }

    public int getIsykyyrs() {
        return leftQuota;
    }

    public int getIsywdbsl() {
        return notArrivedCount;
    }

    public int getIygspsl() {
        return approvedCount;
    }

    public int getIyywcsl() {
        return finishedCount;
    }

    /**
     * totalCount is the sum of the reservation and completed counts, computed locally and not read
     * from the response.
     */
    public int getIzyysl() {
        return totalCount;
    }

    /**
     * built is sent as the tokenSign header, and what is echoed back in the completion message;
     * nothing is fetched until run executes, normally through start().
     */
    public Data_GetMyGgYySl(int projectID,int startRow,int endRow,Handler handler,int what, String built) {
        projectId = projectID;
        this.startRow = startRow;
        this.mHandler = handler;
        this.messageWhat = what;
        this.token = built;
        this.endRow = endRow;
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
        // Keeps the first ten digits of the millisecond time, which is whole seconds while the
        // value has 13 digits: 1234567890123 becomes 1234567890. This one string feeds both the
        // signature and the timeStamp header.
        String timeStamp = String.valueOf(timestamp).substring(0,10);
        //实例化OkHttpClient
        OkHttpClient client = new OkHttpClient();
        /**02-非密语句******************************************************************************/
        //构建当前账号的ID并加密
        String uuid = encry.encrypt("YOUR_UUID");
        //查询的语句
        String strwhere = encry.encrypt("");
        //cols 为预先加密的固定值
        String cols = "0483bf46c91186cc59c48c432858b4c113180e9e06d157390a5e769d9b1f3725099b034ce08cf546528fc202a4154c4a";
        // Builds the function call from the three integers, for example projectId 5 with rows 1 to
        // 20 gives IFN_GgYy_My(5,1,20), and it is encrypted before sending.
        String tablename = encry.encrypt("WdhlMall.dbo.IFN_GgYy_My("+String.valueOf(projectId)+","+String.valueOf(startRow)+","+String.valueOf(endRow)+")");
        // Like cols, this is a pre-encrypted constant, and it is sent unchanged as OrderBy.
        String orderby = "26f3285c615f2c408a5e7c2149732333";
        /**03-密语句********************************************************************************/
        //构建field的JSON对象

        Map<String,Object> field = new HashMap<String,Object>();
        field.put("uuid",uuid);
        field.put("cols",cols);
        field.put("tablename",tablename);
        field.put("strwhere",strwhere);
        field.put("OrderBy",orderby);

        // This serialization is what gets signed; the request body serializes the same map a
        // second time.
        String fieldJson = JSON.toJSONString(field);
        String sign = timeStamp+fieldJson;
        // Sorting the characters makes the signature depend only on which characters occur, not on
        // their order, so the HashMap key order does not matter. For example, timeStamp "21" with
        // fieldJson "{a}" gives "21{a}", which sorts by code point to "12a{}" and is then
        // MD5-hexed.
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

        mHeaderBuilder.add("tokenSign",token);

        Headers headerBuild = mHeaderBuilder.build();

        Request request = new Request.Builder()
                .url("http://query-server.example:7700/App/Query")
                .headers(headerBuild)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(field).toString()))
                .build();

        // enqueue returns at once and the callback runs on an OkHttp worker thread, so run ends
        // before any result exists.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body as a string; an IOException here leaves onResponse directly
                // instead of reaching the catch below.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int num = jsonObject.length();
                    // A missing or non-array data key throws JSONException, which is caught below,
                    // so no completion message is sent.
                    JSONArray dataArrays = jsonObject.getJSONArray("data");

                    // Each row overwrites every field, so with several rows the last one wins;
                    // with an empty array the fields keep their values and the message is still
                    // sent.
                    for(int i = 0;i < dataArrays.length();i++){
                        JSONObject obj1 = dataArrays.getJSONObject(i);
                        //获取预约数量
                        reserveCount = ToolFun.F_StringToInt(obj1.getString("yysl").toString());
                        //获取完成数量
                        finishedCount = ToolFun.F_StringToInt(obj1.getString("yywcsl").toString());
                        //整合预约数和完成数两个指标获取总数
                        totalCount = reserveCount + finishedCount;
                        //未到场数
                        notArrivedCount = ToolFun.F_StringToInt(obj1.getString("wdwdbsl").toString());
                        //已审批数
                        approvedCount = ToolFun.F_StringToInt(obj1.getString("ygspsl").toString());
                        //可用容量
                        availableQuota = ToolFun.F_StringToInt(obj1.getString("kyyzrc").toString());
                        //剩余名额的运算
                        leftQuota = availableQuota - reserveCount - finishedCount;
                        // Clamps a negative result to zero: availableQuota 10 with 6 reserved and
                        // 5 finished gives -1, which is stored as 0.
                        if(leftQuota < 0){
                            leftQuota = 0;
                        }
                    }

                    // Sent only after every field is written, and sendMessage queues it for the
                    // Handler's own thread.
                    Message mess = new Message();
                    mess.what = messageWhat;
                    mHandler.sendMessage(mess);
                } catch (Exception e)
                {
                    // Any parse error, including a key missing from a row, lands here, leaving the
                    // fields possibly partly updated and sending no message.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }
}

/*
 * Runs one signed POST to a query endpoint on a worker thread and turns the JSON reply into
 * Item_MpInfo records for one user. run() builds a table expression from sqlFlag, pageFlag and
 * userId and passes it and the other query parts through SecretUtil.encrypt. It then signs the
 * JSON body with the timestamp and enqueues the request with OkHttp. The OkHttp callback fills
 * infoList, then sends one Message to the caller's Handler whose what is the caller's code and
 * whose arg1 is 1 on success or 0 on failure. Read getArrInfo() only after that message, since the
 * list is filled on the callback thread.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_MpInfo;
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

public class Data_UserMpLst extends Thread {

    private Context context;//ANDROID上下文参数
    /**
     * These per-record fields are scratch space: each row of the reply overwrites them before they
     * go to the Item_MpInfo constructor, so after parsing they hold the last row's values.
     */
    private int recordId;//记录ID
    private int wdId;
    private int customerId;//客户ID
    private String applyNote;//申请说明
    private String applicant;//申请人
    private String applyTime;//申请时间
    private String reviewer;//审批人
    private String reviewTime;//审批时间
    private int reviewerId;//审批人ID
    private int status;//申请状态
    private String mpName;//命牌类型名
    private String remark;//备注
    private String startDate;//生效日期
    private String endDate;//截止日期
    private String reviewComment;//审批回复
    private String type;
    private int applyCount = 0;//命牌申请数量
    private Item_MpInfo item;
    private int msgWhat;//消息类型
    private int counter = 0;
    private long userId = 0;//用户ID
    /**
     * Grows by one entry per row in the reply's data array and is never cleared, so rows added
     * before a parse error remain in it.
     */
    private ArrayList<Item_MpInfo> infoList = new ArrayList<>();//命牌信息实体
    private String token = "";
    /**
     * sqlFlag and pageFlag become the first two arguments of the table expression built in run().
     */
    private int sqlFlag;
    private int pageFlag = 0;

    /**
     * The mHandler field initializer runs before this body, and its Handler is then replaced by
     * the handler argument.
     */
    public Data_UserMpLst(long user_id, int flag, int pageFlag, Handler handler, int iMsgWhat, String tokenSign) {
        super();
        userId = user_id;
        mHandler = handler;
        msgWhat = iMsgWhat;
        sqlFlag = flag;
        token = tokenSign;
        this.pageFlag = pageFlag;
    }

    //用来把结果消息传回给调用方
    public Handler mHandler = new Handler();

    //以ArrayList的格式返回命牌信息数据流
    public ArrayList<Item_MpInfo> getArrInfo() {
        // Returns the field itself, so rows added later by the callback appear in the same list.
        return infoList;
    }

    //向服务器查询命牌申请记录，完成后通过handler通知调用方
    @Override
    public void run() {
        // The call is enqueued, so run() returns right after building the request and this thread
        // ends before any reply; results arrive only through mHandler.
        super.run();
        long timestamp = new Date().getTime();
        SecretUtil tDec = new SecretUtil();
        String uuid = "wdrunandroid_" + String.valueOf(userId);
        // For sqlFlag 1, pageFlag 0 and userId 42 this gives WdhlSport.dbo.IFN_MpSqJl(1,0,42).
        String tablename = "WdhlSport.dbo.IFN_MpSqJl(" + String.valueOf(sqlFlag) + "," + String.valueOf(pageFlag) + "," + String.valueOf(userId) + ")";


        // getTime() counts milliseconds; keeping the first ten digits of the 13-digit value drops
        // the last three, which leaves whole seconds.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);


        final String uid = tDec.encrypt(uuid);
        // Unlike the other query parts, cols is sent as a fixed string and is not passed through
        // encrypt here.
        final String cols = "e70671a7075b6223abfa0b429206f088af4b0c7509e5d84bb2ec24e127de8bf46b4e9d5066fcce98781e6e219eb536fadb2a51c50da5e9effc843348d12f4a0b2fabf197179b83b6f1e9f72c10a4a41df8bb66fd4c9f82f74960dac3e117ece0";
        final String tName = tDec.encrypt(tablename);
        final String strwhere = tDec.encrypt("");
        final String orderBy = tDec.encrypt("id desc");

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uid);
        map.put("cols", cols);
        map.put("tablename", tName);
        map.put("strwhere", strwhere);
        map.put("OrderBy", orderBy);
        // The same body string is both signed and posted, so the signature covers the exact text
        // sent, whatever key order the HashMap produces.
        String body = JSON.toJSONString(map).toString();

        //签名：时间戳加请求体的字符排序后取MD5
        String secret = timeStamp + body;
        char[] charArray = secret.toCharArray();
        // Sorting makes the hash depend only on which characters occur, not their order: timestamp
        // 10 with body {a} gives 10{a}, sorted to 01a{}, whose MD5 hex becomes the signature.
        Arrays.sort(charArray);
        String str = "";
        for (int i = 0; i < charArray.length; i++) {
            str += charArray[i];
        }
        String signature = DigestUtils.md5Hex(String.valueOf(str));

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature", signature);
        String headers = JSON.toJSONString(headerMap).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        // The headers carry the same timeStamp string that went into the signature, plus the
        // caller's tokenSign.
        builder.add("tokenSign", token);


        String url = "http://api.example:7700/App/Query";

        Request request = new Request.Builder().url(url).headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString())).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // On network failure no rows are added and arg1 0 reports the failure.
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = msgWhat;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; any body that is not a JSON object with a data
                // array throws below and is reported as arg1 0.
                String body = response.body().string();
                try {
                    JSONObject pJSONObject1 = new JSONObject(body);
                    int length = pJSONObject1.length();
                    JSONArray jSONArray = pJSONObject1.getJSONArray("data");
                    for (int i = 0; i < jSONArray.length(); i++) {//获取数组里所有值
                        JSONObject pJSONObject2 = jSONArray.getJSONObject(i);//获取数组的子项对像
                        // Every field is read with getString, which throws on a missing key, so
                        // one incomplete row stops the loop and sends arg1 0 while earlier rows
                        // stay in infoList.
                        recordId = ToolFun.F_StringToInt(pJSONObject2.getString("id").toString());
                        wdId = ToolFun.F_StringToInt(pJSONObject2.getString("wdid").toString());
                        customerId = ToolFun.F_StringToInt(pJSONObject2.getString("khid").toString());
                        applyNote = pJSONObject2.getString("mpsqsm").toString();
                        applicant = pJSONObject2.getString("sqr").toString();
                        applyTime = pJSONObject2.getString("sqsj").toString();
                        reviewer = pJSONObject2.getString("shr").toString();
                        reviewTime = pJSONObject2.getString("shsj").toString();
                        reviewerId = ToolFun.F_StringToInt(pJSONObject2.getString("shrid").toString());
                        status = ToolFun.F_StringToInt(pJSONObject2.getString("zt").toString());
                        mpName = pJSONObject2.getString("mname").toString();
                        // remark is always empty; no key of the reply feeds it.
                        remark = "";
                        startDate = pJSONObject2.getString("esdate").toString();
                        endDate = pJSONObject2.getString("eedate").toString();
                        reviewComment = pJSONObject2.getString("shhf").toString();
                        type = pJSONObject2.getString("mplx").toString();
                        applyCount = ToolFun.F_StringToInt(pJSONObject2.getString("sqms").toString());
                        item = new Item_MpInfo(recordId, wdId, customerId, applyNote, applicant, applyTime, reviewer, reviewTime, reviewerId, status, mpName, remark, startDate, endDate, reviewComment, type, applyCount);
                        infoList.add(item);
                    }
                    // arg1 1 is sent only after every row has been parsed, which includes an empty
                    // data array.
                    Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }
}

/*
 * Loads one complaint by its id through the shared paginated query endpoint and keeps its text,
 * picture, times, result and status for the caller. run() builds an encrypted, signed JSON request
 * and hands it to OkHttp asynchronously. The callback then copies the reply row into the fields
 * and posts a Message to the supplied Handler. The getters are meaningful only after the caller's
 * own what code arrives; what 100 means the network call or the parsing failed.
 */
package com.beltavex.shop;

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

public class Data_JyTsView extends Thread   {
    public Handler mHandler=new Handler();
    private int messageWhat;
    private String extra;
    private int complaintId;

    private String  complaintContent = "";
    private String  complaintReason = "";
    private String  complaintPic = "";
    private String  complaintTime = "";
    private String  handleTime = "";
    private String  finishTime = "";
    private String  handleResult = "";
    /**
     * Holds -1 until a row is parsed, so -1 after a success message means the id matched nothing.
     */
    private int status = -1;


    private int level =0;
    private String token = "";

    /**
     * _complaintId is both the query filter and the value getITsId returns. The Handler's thread
     * receives the result messages because it is the one posted to.
     */
    public Data_JyTsView(int _complaintId,Handler hand,int _messageWhat,String _token) {
        complaintId = _complaintId;
        mHandler=hand;
        messageWhat=_messageWhat;
        token=_token;

    }



    public int getITsId() {
        return complaintId;
    }
    public int getIzt() {
        return status;
    }
    public String getstrClJg() {
        return handleResult;
    }
    public String getstrClSj() {
        return handleTime;
    }
    public String getstrTsNr() {
        return complaintContent;
    }
    public String getstrTsPic() {
        return complaintPic;
    }
    public String getstrTsSj() {
        return complaintTime;
    }
    public String getstrTsYy() {
        return complaintReason;
    }
    public String getstrWcSj() {
        return finishTime;
    }

    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil m = new SecretUtil();

        // Drops the last three digits of the millisecond value to get seconds, e.g. 1234567890123
        // becomes "1234567890". This same string goes into the header and is prefixed to the
        // signed text.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        String uuid=m.encrypt("your_client_id_"+Integer.toString(0));
        // Only one row should match an id, so PageSize 1 and id ascending return at most that row.
        // Every part is passed through m.encrypt before it is placed in the map.
        String strwhere="and  id="+String.valueOf(complaintId);
        strwhere=m.encrypt(strwhere);
        String OrderBy="id asc";
        OrderBy=m.encrypt(OrderBy);
        String PageIndex="1";
        PageIndex=m.encrypt(PageIndex);
        String PageSize="1";
        PageSize=m.encrypt(PageSize);
        Map params = new HashMap();
        params.put("uuid",uuid);

        String fields="53c2dc111e2e2ff1636bfaa7f5d1420eebb15727018a4a7e59b4b964257d231ddd2f8a1cdadd7167bf60daec1c82dfaa593e510d44f791e86978ccee629e1b503be70cfe6daa035eadf99117837f77cd";
        params.put("cols",fields);

        String  tablename="d7ab9e523973db0d78b5dbeb3c62bdd83601e369c30971fb86c5fe238392170a";
        params.put("tablename",tablename);
        params.put("strwhere",strwhere);
        params.put("OrderBy",OrderBy);
        params.put("PageIndex",PageIndex);
        params.put("PageSize",PageSize);

        // signature = md5 of the sorted characters of timestamp + request JSON
        StringBuilder sb=new StringBuilder(timeStamp);
        String s=sb.append(JSON.toJSONString(params).toString()).toString();

        // Signs the sorted characters of timestamp plus JSON, so the signature does not depend on
        // the HashMap's key order. The body JSON serialized below contains the same characters and
        // therefore still verifies.
        char[] arr = s.toCharArray();
        Arrays.sort(arr);
        String signature=DigestUtils.md5Hex(String.valueOf(arr));

        Map paramsHead = new HashMap();
        paramsHead.put("appId","YOUR_APP_ID");
        paramsHead.put("timeStamp",timeStamp);
        paramsHead.put("signature",signature);

        String headjsonString = JSON.toJSONString(paramsHead).toString();


        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        Headers.Builder builder=new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",token);


        String json =JSON.toJSONString(params).toString();
        RequestBody body = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(body)
                .build();
        // The call runs on OkHttp's threads. run() returns immediately, and the fields below are
        // written from that other thread before the message is sent.
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr=response.body().string();
                try
                {
                    JSONObject object = new JSONObject(responseStr);
                    int number=object.length(); // json对象中共有几组元素
                    JSONArray jsonArray=object.getJSONArray("data");
                    // Each row reassigns the same fields, so only the last row survives. An empty
                    // "data" array leaves the defaults and still reports success.
                    for(int i =0; i < jsonArray.length(); i++){
                        JSONObject jo=jsonArray.getJSONObject(i);
                        complaintContent=jo.getString("tsxq").toString();
                        complaintReason=jo.getString("tsyy").toString();

                        complaintPic=jo.getString("tspic").toString();
                        complaintTime=jo.getString("jlsj").toString();  //记录时间，投诉时间
                        handleTime=jo.getString("clsj").toString();  //处理时间
                        finishTime=jo.getString("clwcsj").toString();  //完成时间
                        handleResult=jo.getString("cljg").toString();  //处理结果
                        // The status comes from the zt column as text and is turned into an int by
                        // ToolFun.F_StringToInt.
                        status= ToolFun.F_StringToInt(jo.getString("zt").toString());
                    }

                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);

                }catch (Exception ex)
                {
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();

                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);

                }

            }
        });


    }
}

/*
 * Fetches one refund record for a trade id from the paginated query endpoint and exposes its
 * fields through getters. run() encrypts the query parts with SecretUtil, signs the request,
 * enqueues it on OkHttp, and returns before any reply arrives. The callback fills the fields from
 * the reply on OkHttp's worker thread, then sends a Message to the caller's Handler. The caller
 * should read the getters only after a message with its own what code arrives, since what 100
 * reports a failed call or parse.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_ShAddress;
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

public class Data_JyTkMx extends Thread   {
    public Handler mHandler=new Handler();
    private int jyId;
    private int messageWhat;
    private String extra;
    private ArrayList<Item_ShAddress> addressList = new ArrayList<>();
    private String  applicant = "";
    private String  applyTime = "";
    private String  refundReason = "";
    private String  confirmTime = "";
    private String  refundTime = "";
    private String  confirmRemark = "";
    /**
     * Stays -1 when the reply has no rows, because only the parse loop assigns it.
     */
    private int status = -1;
    private Item_ShAddress address;

    private int flag;
    private int extraCode =0;
    private String token = "";
    private long  timestamp;

    /**
     * The handler given here replaces the default one and receives both the success message (what
     * = _messageWhat) and the failure message (what = 100). A caller using 100 as its own code
     * could not tell the two apart.
     */
    public Data_JyTkMx(int _jyId,Handler hand,int _messageWhat,String _token) {
        jyId = _jyId;
        mHandler=hand;
        messageWhat=_messageWhat;
        token=_token;

    }

    public ArrayList<Item_ShAddress> getArrGzr() {
        return addressList;
    }
    public int getIzt() {
        return status;
    }

    public String getstrSjQrSj() {
        return confirmTime;
    }
    public String getstrSjQrSm() {
        return confirmRemark;
    }
    public String getstrSjTkSj() {
        return refundTime;
    }
    public String getstrSqSj() {
        return applyTime;
    }
    public String getstrTkYy() {
        return refundReason;
    }


    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil m = new SecretUtil();

        // Keeps the first ten digits of the millisecond clock, which are the whole seconds:
        // 1234567890123 becomes "1234567890". The header and the signature both use this same
        // string.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        String uuid=m.encrypt("your_client_id_"+Integer.toString(0));
        // Filter, sort and paging values are each encrypted before they go into the body. With
        // sqsj descending and PageSize 1, only the newest application row is asked for.
        String strwhere="and jyid="+String.valueOf(jyId);
        strwhere=m.encrypt(strwhere);
        String OrderBy="sqsj desc";
        OrderBy=m.encrypt(OrderBy);
        String PageIndex="1";
        PageIndex=m.encrypt(PageIndex);
        String PageSize="1";
        PageSize=m.encrypt(PageSize);
        Map params = new HashMap();
        params.put("uuid",uuid);

        String  cols="fedadc038d5da6b85375f69236a8656783feaca1b2e568a2b34ac0916c848e0e669727e39e49adcfd58204aef09cc153";
        params.put("cols",cols);

        String  tablename="d7ab9e523973db0d78b5dbeb3c62bdd8f81a8fbd9f94c0c5f8bbbc90ce41d0be";
        params.put("tablename",tablename);
        params.put("strwhere",strwhere);
        params.put("OrderBy",OrderBy);
        params.put("PageIndex",PageIndex);
        params.put("PageSize",PageSize);

        // signature = md5 of the sorted characters of timestamp + request JSON
        StringBuilder  sb=new StringBuilder(timeStamp);
        String s=sb.append(JSON.toJSONString(params).toString()).toString();

        // Sorting the characters makes the digest depend only on which characters occur, not on
        // their order, so "ba" and "ab" sign alike. That is why the HashMap's key order in the
        // JSON cannot change the result, even though the body below is serialized separately.
        char[] arr =s.toCharArray();
        Arrays.sort(arr);
        String signature1 =DigestUtils.md5Hex(String.valueOf(arr));

        Map paramsHead = new HashMap();
        paramsHead.put("appId","YOUR_APP_ID");
        paramsHead.put("timeStamp",timeStamp);
        paramsHead.put("signature",signature1);

        String headjsonString = JSON.toJSONString(paramsHead).toString();


        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        Headers.Builder builder=new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature1);
        builder.add("tokenSign",token);


        String json =JSON.toJSONString(params).toString();
        RequestBody body = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(body)
                .build();

        // enqueue runs the call asynchronously, so the fields are written later on the callback
        // thread, after run() has finished.
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what=100;
                mHandler.sendMessage(msg);
            }
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr=response.body().string();

                try
                {
                    JSONObject object = new JSONObject(responseStr);
                    int number=object.length(); // json对象中共有几组元素
                    JSONArray jsonArray=object.getJSONArray("data");
                    // Every row overwrites the same fields, so the last row wins. With an empty
                    // array the defaults stay and the success message is still sent.
                    for(int i =0; i < jsonArray.length(); i++){
                        JSONObject jo=jsonArray.getJSONObject(i);
                        applicant=jo.getString("sqr").toString();   //申请人
                        applyTime=jo.getString("sqsj").toString();  //申请时间
                        refundReason=jo.getString("sqyy").toString();  //退款理由

                        confirmTime=jo.getString("shqrsj").toString(); //确认时间
                        // Stores a Chinese display sentence, not a bare time: clsj "T" with sjzfje
                        // "12.50" gives "已于T 向您退款12.50元到支付宝".
                        refundTime="已于"+jo.getString("clsj").toString()+" 向您退款"+jo.getString("sjzfje").toString()+"元到支付宝";
                        confirmRemark=jo.getString("qrsm").toString();  //确认说明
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
                    msg.what=100;
                    mHandler.sendMessage(msg);
                }

            }
        });

    }
}

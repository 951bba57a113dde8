/*
 * Runs on its own thread to look up, for one ins3Id, the wdid and oname of the first row flagged
 * istw=1, through a signed HTTP POST, then reports to a Handler. run() encrypts the query parts,
 * signs them with an MD5 of the sorted characters of timestamp plus JSON body, and enqueues the
 * request with OkHttp. The callback stores the id and name for the getters and sends a Message
 * carrying the caller's what code. Read the getters only after that message arrives, since the
 * fields are written on OkHttp's callback thread.
 */
package com.obderen.gxpb;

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

/*获取班级的团委id*/
public class Data_getBjTwId extends Thread {
    private Context context;
    /**
     * Replaced by the constructor's handler; every result message goes there.
     */
    public Handler mHandler = new Handler();
    private int ins3Id = 0;
    private int what;
    /**
     * Stay 0 and "" until a parsed response has at least one data row.
     */
    private int twId =0;
    private String twName="";
    private  String token="";

    public int getItwid() {
        return twId;
    }
    public String getstrTwMc() {
        return twName;
    }

    /**
     * Only stores arguments; the lookup begins when start() runs run().
     */
    public Data_getBjTwId( int iins3Id, Handler mHandler, int what, String stoken) {
        this.ins3Id=iins3Id;
        this.mHandler = mHandler;
        this.what = what;
        this.token=stoken;
    }

    @Override
    public void run() {
        super.run();
        Date dNowTime = new Date();
        long diff = dNowTime.getTime();
        SecretUtil secu = new SecretUtil();
        // Keeps the leading 10 digits of the 13-digit millisecond time, which is the seconds
        // count.
        String strsign=String.valueOf(diff).substring(0, 10);
        //加密
        String struuid = secu.encrypt("YOUR_CLIENT_UUID");
        String strcols = secu.encrypt("top 1 wdid,oname");
        // Passed already encrypted, unlike the other fields, which are encrypted here.
        String strtablename = "822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd";
        // ins3Id is joined into the condition before encryption.
        String strwhere= secu.encrypt("and istw=1 and ins3id="+String.valueOf(ins3Id)) ;
        String strorderby= secu.encrypt("wdid asc");

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uuid",struuid);
        dataMap.put("cols",strcols);
        dataMap.put("tablename",strtablename);
        dataMap.put("strwhere",strwhere);
        dataMap.put("OrderBy",strorderby);

        // The body below serializes dataMap again, so the signed text matches the body only if
        // fastjson emits the same key order both times.
        String jsonStr = JSON.toJSONString(dataMap).toString();
        String strCode=strsign + jsonStr ;
        // java 正确的排序方法
        char[] ArrB = strCode.toCharArray();
        // Sorting makes the hash depend on which characters occur, not their order; "ba1" is
        // hashed as "1ab".
        Arrays.sort(ArrB);
        String strsignature=  DigestUtils.md5Hex(String.valueOf(ArrB));

        Map<String, String> signMap = new HashMap<>();
        signMap.put("appId","YOUR_APP_ID");
        signMap.put("timeStamp",strsign);
        signMap.put("signature",strsignature);
        jsonStr = JSON.toJSONString(signMap).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", strsign);
        headers.add("signature", strsignature);
        headers.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(dataMap).toString()))
                .build();
        // enqueue returns at once, so run() ends before either callback fires on OkHttp's thread.
        client.newCall(request).enqueue(new Callback()  {
            @Override
            public void onFailure(Call call, IOException e) {
                // arg1 0 means network failure, but a found id of 0 or an empty wdid also yields
                // 0.
                Message msg = new Message();
                msg.what = what;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strsssss= response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(strsssss);
                    int iNum = jsonObj.length();
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    // If several rows come back the last one wins.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // An empty wdid maps to 0 instead of being converted.
                        if ( dataObject.getString("wdid").toString().equals("")){
                            twId=0 ;
                        }else{
                            twId=ToolFun.F_StringToInt(dataObject.getString("wdid").toString());
                        }
                        twName=ToolFun.F_StringDealNull( dataObject.getString("oname").toString())  ;

                    }
                    Message msg = new Message();
                    msg.what = what;
                    msg.arg1 = twId;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

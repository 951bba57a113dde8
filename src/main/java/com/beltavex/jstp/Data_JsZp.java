/*
 * Fetches up to five photo address strings for a given jsPxId from a paginated query endpoint and
 * collects them in zpList. run builds the parameters, signs them the same way as the expert list
 * request, and posts them asynchronously. The OkHttp callback appends each row's zpdz value and
 * then sends resultCode to the caller's Handler. The caller should read getArrClZp only after that
 * message, because the list is filled on the callback thread.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

//获得教学指导专业靠前的照片
public class Data_JsZp extends Thread {
    private Context context;
    private int count = 0;
    private int jsPxId;
    /**
     * This list is appended to on OkHttp's callback thread and returned by reference from
     * getArrClZp; it is never cleared.
     */
    private ArrayList<String> zpList;
    public Handler mHandler = new Handler();
    private int resultCode;
    private String tokenSign = "";

    public Data_JsZp(Context context,int jsPxId, Handler mHandler, int resultCode ,String tokenSign) {
        this.zpList = new ArrayList<String>();
        this.context = context;
        this.jsPxId = jsPxId;
        this.mHandler = mHandler;
        this.resultCode = resultCode;
        this.tokenSign = tokenSign;
    }

    public ArrayList<String> getArrClZp() {
        return zpList;
    }

    public void run() {
        super.run();
        long traceId = (new Date()).getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Keeping the first 10 digits of the millisecond time gives whole seconds for timeStamp.
        String timeStamp = String.valueOf(traceId).substring(0,10);
        Map<String,String> maps = new HashMap<String,String>();
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","40ddf5dccfbc804414e84fe5515ec9eb");
        maps.put("tablename","805f2892b10d3f0a0970722d654b6d892c5b158ca3a07f35c227ad486539eabc");
        // Only the where clause depends on jsPxId; page 1 with size 5 is fixed, so at most the
        // first five rows come back.
        maps.put("strwhere",secretUtil.encrypt("and JsPxBmId=" + String.valueOf(jsPxId)));
        maps.put("OrderBy","d0f2c6bda185e89078282d003604efd9");
        maps.put("PageIndex",secretUtil.encrypt("1"));
        maps.put("PageSize",secretUtil.encrypt("5"));
        // The signature is timeStamp plus the parameter JSON with its characters sorted, so
        // HashMap key order does not matter, followed by MD5 hex of the result.
        String toSignString = timeStamp + JSON.toJSONString(maps).toString();
        char[] arrayChar = toSignString.toCharArray();
        Arrays.sort(arrayChar);
        String signature = DigestUtils.md5Hex(String.valueOf(arrayChar));
        Map<String,String> header = new HashMap<>();
        header.put("appId","YOUR_APP_ID");
        header.put("timeStamp",timeStamp);
        header.put("signature",signature);
        String headers = JSON.toJSONString(header).toString();

        OkHttpClient client = new OkHttpClient();
        String url = "http://api.example:7700/App/QueryPaginationList";
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",tokenSign);
        // The signed JSON is also the request body, alongside the appId, timeStamp, signature and
        // tokenSign headers.
        Request request = new Request.Builder().url(url).headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();
        Call call =  client.newCall(request);

        // enqueue returns immediately, so run ends before the callbacks fire on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends the same resultCode as success, with zpList still empty,
                // so the empty list is the only sign of it.
                Message msg=new Message();
                msg.what=resultCode;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ResponseStr = response.body().string();
                try {
                    JSONObject jObject = new JSONObject(ResponseStr);
                    int size = jObject.length();
                    // A missing "data" or "zpdz" key throws; the catch only logs, so no message is
                    // sent and rows added before the error remain.
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sonObject = jsonArray.getJSONObject(i);
                        String cl = ToolFun.F_StringDealNull(sonObject.getString("zpdz").toString());
                        zpList.add(cl);
                    }

                    // This is sent after every row is appended, so the handler sees the full list;
                    // an empty data array still sends resultCode.
                    Message msg=new Message();
                    msg.what=resultCode;//自定义
                    mHandler.sendMessage(msg);
                }catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

}

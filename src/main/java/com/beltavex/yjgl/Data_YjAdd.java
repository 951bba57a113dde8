/*
 * Uploads a list of Item_YjPt points for one project on a background thread and reports the
 * outcome through a Handler. run() encrypts a fixed user id with an "_0" suffix, the project id
 * and the JSON of the list, then signs the timestamp plus the body the same way Data_GetYjGIS_Mp
 * does, and enqueues a POST. The reply's code field decides the message: 0 sends msgWhat, while
 * any other code, a network failure or an unreadable reply sends 99.
 */
package com.beltavex.yjgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.yjgl.Item_YjPt;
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

public class Data_YjAdd extends Thread {
    //声明成员变量
    private int projectId;
    private int msgWhat;
    private int sendCount=0;
    private Context context;
    private String title;
    private String remark;
    private String subtitle;
    private String tokenSign="";
    public Handler mHandler=new Handler();
    /**
     * Holds the caller's list reference, not a copy; the list is serialized only when run()
     * executes, so edits made before then are uploaded.
     */
    private ArrayList<Item_YjPt> points=new ArrayList<>();

    public Data_YjAdd(int projectId,ArrayList<Item_YjPt> points,Handler mHandler, int msgWhat, String tokenSign) {
        this.points=points;
        this.mHandler=mHandler;
        this.tokenSign=tokenSign;
        this.projectId=projectId;
        this.msgWhat=msgWhat;
    }

    @Override
    public void run() {
        super.run();
        //获取时间戳
        long currentTime =new Date().getTime();

        SecretUtil util = new SecretUtil();
        String surid = "your_app_id";

        // Seconds-resolution timestamp, shared by the signature and the timeStamp header.
        String timeStamp=String.valueOf(currentTime).substring(0,10);
        //query参数
        surid = util.encrypt(surid+"_0");
        String pid = util.encrypt(String.valueOf(projectId));
        // The whole points list is first serialized to JSON and then passed through encrypt_No as
        // one string.
        String strSpList = util.encrypt_No(JSON.toJSONString(points).toString());

        // 构建POST请求并访问接口
        // 构建query对象
        Map<String, String> config = new HashMap<>();
        config.put("uuid", surid);
        config.put("pid", pid);
        config.put("List", strSpList);

        //构建签名
        String paraString = timeStamp + JSON.toJSONString(config).toString();
        // Same sorted-character MD5 as the query thread: the HashMap key order cannot change it,
        // and tokenSign stays outside the signed text.
        char[] data = paraString.toCharArray();
        Arrays.sort(data);
        String signature = DigestUtils.md5Hex(String.valueOf(data));

        //构建请求头对象
        Map<String, String> header = new HashMap<>();
        header.put("appId", "YOUR_APP_ID");
        header.put("timeStamp", timeStamp);
        header.put("signature", signature);
        String header_json = JSON.toJSONString(header).toString();
        String body_json = JSON.toJSONString(config).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();

        Request asystask = new Request.Builder()
                .url("http://api.service.example:7700/Special/SaveScopePoint")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),body_json))
                .build();

        // The thread ends right after enqueueing; each callback runs later on OkHttp's thread and
        // posts a single message.
        client.newCall(asystask).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                Message result = new Message();
                result.what=99;
                mHandler.sendMessage(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes it, leaving the whole reply held as one string.
                String strResult = response.body().string();
                try {
                    JSONObject json = new JSONObject(strResult);
                    int result_zt = json.length();
                    Message result = new Message();
                    // code is read as a string and then parsed, so "0" maps to msgWhat, "3" maps
                    // to 99, and a missing or non-numeric code throws into the catch below.
                    result.what=Integer.valueOf(json.getString("code"))==0?msgWhat:99;
                    mHandler.sendMessage(result);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Any parse failure is reported as 99, the same code as a transport failure,
                    // so the caller cannot tell the two apart.
                    Message result = new Message();
                    result.what=99;
                    mHandler.sendMessage(result);
                }
            }
        });
    }
}

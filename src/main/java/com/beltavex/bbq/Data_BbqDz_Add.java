package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

/**
 * 表白墙点赞：在点赞表里加一条（点赞人 dzrid、信息 xxid），取消点赞时各列表用 Data_GgDel
 * 按同样两列从同一张表删除。成功时 arg1 为新记录的 id。
 */
public class Data_BbqDz_Add extends Thread {

    public Handler mHandler;
    private int userId;  //点赞人
    private int xxId;    //表白墙信息id
    private int resultWhat;
    private String tokenSign = "";   //客户端令牌

    public Data_BbqDz_Add(int _userId, int _xxId, Handler _handler, int _what, String _tokenSign) {
        mHandler = _handler;
        userId = _userId;
        xxId = _xxId;
        resultWhat = _what;
        tokenSign = _tokenSign;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil secretUtil = new SecretUtil();
        String strTimeStamp = String.valueOf(new Date().getTime()).substring(0, 10);  //时间戳
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", secretUtil.encrypt("wdrunandroid_" + String.valueOf(userId)));
        map.put("SetCols", secretUtil.encrypt("dzrid,xxid,dzsj"));
        map.put("tablename", "822a4f31707cc1ad31d8cae7dd497fc248234d1acb23018e0909eb04d7432203");
        map.put("SetValue", secretUtil.encrypt(String.valueOf(userId) + "," + String.valueOf(xxId) + ",getdate()"));
        String body = JSON.toJSONString(map);
        //签名：时间戳加请求体的字符排序后取 MD5
        char[] chars = (strTimeStamp + body).toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));

        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", strTimeStamp);
        headers.add("signature", signature);
        headers.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7702/App/InsertID")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                Message msg = new Message();
                try {
                    JSONObject json = new JSONObject(strResult);
                    String id = "0";
                    if (Integer.valueOf(json.getString("code")) == 0) {
                        id = json.getString("data");
                    }
                    msg.arg1 = Integer.valueOf(id);  //0:失败,其它:ID
                    msg.what = resultWhat;
                } catch (Exception ep) {
                    msg.arg1 = 0;
                    msg.what = 215;
                    ep.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }
        });
    }
}

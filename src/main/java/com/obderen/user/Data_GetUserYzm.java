/*
 * Looks up the yzm value stored for a phone number in the User_PhoneReg table through the remote
 * query endpoint and reports it through an Android Handler. run() builds and encrypts the query
 * parts, signs them and posts asynchronously with OkHttp. The callback stores the yzm column of
 * the returned row in strYzm. The handler gets xIndex on success and 99 on either a network or a
 * parse failure, after which getstrYzm() can be read.
 */
package com.obderen.user;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetUserYzm extends Thread{
    /**
     * Keeps its initial value when no row matches, because the loop in onResponse then never
     * assigns it.
     */
    private String strYzm = "";
    public Handler mHandler = new Handler();
    private int Iport = 0;
    private int xIndex;
    private String strSjh;
    private long Uid;
    private String strSop;

    // 构造方法
    public Data_GetUserYzm(String strPhone, Handler mHandler, int iIndex,int port) {
        // The phone number is the only query input. The lookup needs no user id.
        this.strSjh = strPhone;
        this.mHandler = mHandler;
        this.xIndex = iIndex;
        this.Iport = port;
    }

    /**
     * Meaningful only after the xIndex message. Before that it still holds its initial value.
     */
    public String getstrYzm() {
        return strYzm;
    }

    public void run() {
        super.run();

        long timestamp = (new Date()).getTime();

        SecretUtil xSc = new SecretUtil();
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        // Uses 0 where the other loaders put a user id, since this query is keyed by phone number.
        String uuid = xSc.encrypt("wdrunandroid_0");
        // Asks for at most one yzm among rows with this number and zt=0, ordered ascending, so the
        // smallest matching value is returned.
        String cols = xSc.encrypt("top 1 yzm");
        // 手机号中的单引号转义，防止拼接条件被篡改
        String phone = this.strSjh == null ? null : this.strSjh.replace("'", "''");
        // A null strSjh reaches this concatenation as the text null inside the quotes.
        String strwhere = xSc.encrypt("and usersjh='" + phone + "' and zt=0");
        String OrderBy = xSc.encrypt("yzm asc");
        String tablename = xSc.encrypt("JYAC_HYT.dbo.User_PhoneReg");

        Map<String,String> map = new HashMap<String,String>();
        map.put("uuid",uuid);
        map.put("cols",cols);
        map.put("tablename",tablename);
        map.put("strwhere",strwhere);
        map.put("OrderBy",OrderBy);

        String param = timeStamp + JSON.toJSONString(map).toString();
        char[] ArrChar=param.toCharArray();
        // Sorting the characters makes the MD5 independent of the map's key order: "ba" and "ab"
        // both sort to "ab".
        java.util.Arrays.sort(ArrChar);
        String result = String.valueOf(ArrChar);
        String signature = DigestUtils.md5Hex(result);

        Map<String,String> ThisHeader = new HashMap<String,String>();
        ThisHeader.put("appId", "YOUR_APP_ID");
        ThisHeader.put("timeStamp", timeStamp);
        ThisHeader.put("signature", signature);
        String strJson = JSON.toJSONString(ThisHeader).toString();

        // 一、构造请求
        OkHttpClient client_header = new OkHttpClient();

        Headers.Builder MyBuilder = new Headers.Builder();
        MyBuilder.add("appId", "YOUR_APP_ID");
        MyBuilder.add("timeStamp", timeStamp);
        MyBuilder.add("signature", signature);

        // 二、上传参数
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        String postBody =  JSON.toJSONString(map).toString();

        // 三、url 封装请求
        String urlStr = "http://api.example:7700/App/Query";
        Request request = new Request.Builder()
                .url(urlStr)
                .headers(MyBuilder.build())
                .post(RequestBody.create(jsonType, postBody))
                .build();


        // 四、发起异步请求
        client_header.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // Both failure paths here report 99, unlike the 100 used by the other loaders in
                // this package.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String abc = response.body().string();
                try{
                    JSONObject json_data = new JSONObject(abc);
                    int iCount = json_data.length();
                    JSONArray userList = json_data.getJSONArray("data");
                    // With top 1 there is at most one row. If more arrive, the last one's yzm is
                    // kept. A row without yzm throws and sends 99.
                    for(int i =0;i<userList.length();i++){
                        JSONObject user = userList.getJSONObject(i);
                        strYzm = user.getString("yzm").toString();
                    }

                    // Sent after strYzm is set, so the receiver can call getstrYzm() when handling
                    // xIndex.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);

                }catch (Exception ex){
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}

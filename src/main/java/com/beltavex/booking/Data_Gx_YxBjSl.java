/*
 * Calls a stored procedure through the QueryProcedure endpoint with a single @insid parameter and
 * keeps two counts from the reply as strings. run() wraps the parameter in an Item_HasMap list,
 * serializes it to JSON, passes it through SU.encrypt_No, signs the JSON body with the same
 * sorted-character MD5 scheme, and posts it asynchronously. On network failure, success, or a
 * parse error, the callback sends a message with the caller's code to the caller's Handler and
 * nothing in obj. A null getter result is therefore the only sign that no row was read.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Data_Gx_YxBjSl extends Thread {

    public Handler mHandler = new Handler();
    private int _insId = 0;
    /**
     * Null until a row is read, then set from ins3num, while _strYxSl is set from ins2num.
     */
    private String _strBjSl;
    private String _strYxSl;
    private int _msgCode = 0;
    private int _pageIndex= 0;
    private String _token = "";

    /**
     * Only stores the arguments, and the request is built and sent when the thread runs.
     */
    public Data_Gx_YxBjSl(int insId,Handler mHandler, int msgCode, String token)
    {
        this._insId = insId;
        this._token = token;
        this.mHandler = mHandler;
        this._msgCode = msgCode;
    }

    public String getstrBjSl() {
        return _strBjSl;
    }

    public String getstrYxSl() {
        return _strYxSl;
    }

    public void run() {

        super.run();
        String USER_DEF = "YOUR_APP_ID";

        long l = new java.util.Date().getTime();

        // Holds one name/value pair, so insId 12 gives ("@insid", "12") in the serialized
        // parameter list.
        ArrayList<Item_HasMap> proArr = new ArrayList<Item_HasMap>();
        proArr.add(new Item_HasMap("@insid",String.valueOf(_insId)));

        SecretUtil SU = new SecretUtil();
        String c_timeStamp = String.valueOf(l).substring(0, 10);
        String WdMm_uuid = SU.encrypt("YOUR_APP_UUID");

        //初始化参数
        Map<String, String> WdMm_params = new HashMap<String, String>();
        String proStr = "";
        proStr = JSON.toJSONString(proArr).toString();


        WdMm_params.put("uuid", WdMm_uuid);

        //过程名
        WdMm_params.put("procedurename","c7e275cfda93413c26b312e0333cc607d4a42ae8539ca246eb5e0591d4443118a458f8d5d079c549cf2041f6bb44df3f");
        //过程参数
        WdMm_params.put("proparam",SU.encrypt_No(proStr));
        // The digest covers the timestamp plus the body JSON with its characters sorted, so key
        // order in the serialized map does not affect it.
        char[] charArr2 = (c_timeStamp+JSON.toJSONString(WdMm_params).toString()).toCharArray();
        Arrays.sort(charArr2);
        String c_signature = DigestUtils.md5Hex( String.valueOf(charArr2) );
        Map<String, String> WdMm_headMap = new HashMap<String, String>();
        WdMm_headMap.put("appId", USER_DEF);
        WdMm_headMap.put("timeStamp", c_timeStamp);
        WdMm_headMap.put("signature", c_signature);
        String m_signature = JSON.toJSONString(WdMm_headMap).toString();

        OkHttpClient WdMm_client = new OkHttpClient();  //创建OkHttpClient

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",USER_DEF);
        builder.add("timeStamp",c_timeStamp);
        builder.add("signature",c_signature);
        // timeStamp must match the value used in the digest, and tokenSign carries the caller's
        // token unchanged.
        builder.add("tokenSign",_token);


        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(WdMm_params).toString()); //建立请求表单
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryProcedure")
                .headers(builder.build())
                .post(formBody)
                .build(); //建立请求
        // Returns at once, and the response is handled later on OkHttp's threads.
        WdMm_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message has obj null, exactly like success, so callers must check
                // the getters for null.
                Message msg = new Message();
                msg.what = _msgCode;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String _resString = response.body().string();
                JSONObject resultObject ;

                try {
                    resultObject = new JSONObject(_resString);

                    JSONArray arr = null;

                    int len = resultObject.length();
                    if (len >= 0){
                        arr = new JSONArray(resultObject.getJSONArray("data").toString());
                        JSONObject jsonObject ;
                        // Each row overwrites both fields, so with several rows only the last
                        // one's counts remain. An empty array leaves them null.
                        for(int i= 0;i<arr.length();i++){
                            jsonObject = arr.getJSONObject(i);

                            _strYxSl = jsonObject.getString("ins2num").toString();
                            _strBjSl = jsonObject.getString("ins3num").toString();
                        }


                        Message msg = new Message();
                        msg.what = _msgCode;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {  //捕获异常
                    // If a later row throws, the fields keep the values of the rows read before
                    // it, and the same code is still sent.
                    Message msg = new Message();
                    msg.what = _msgCode;
                    mHandler.sendMessage(msg);
                }

            }
        });

    }


    /**
     * Package-level static accessors for one instance's code and count strings. Setting the counts
     * does not send any message.
     */
    static int getMessageCode(Data_Gx_YxBjSl s) {
        return s._msgCode;
    }

    static void setIns3Num(Data_Gx_YxBjSl s, String value) {
        s._strBjSl = value;
    }

    static void setIns2Num(Data_Gx_YxBjSl s, String servicePhone) {
        s._strYxSl = servicePhone;
    }

}

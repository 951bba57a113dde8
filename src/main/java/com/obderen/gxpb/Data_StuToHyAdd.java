/*
 * Inserts one record on the server from a background thread and returns the new id through a
 * Handler. run() builds a comma-separated value list, then encrypts it along with fixed table and
 * column names. It signs the request the same way as the query thread and posts it to an insert
 * endpoint. Every outcome sends what = 0. The receiver can only tell a result by arg1, which is 0
 * on every failure path and holds the parsed id when the server's code is 0.
 */
package com.obderen.gxpb;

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
import org.json.JSONObject;

public class Data_StuToHyAdd extends Thread {
    public Handler mHandler = new Handler();
    private Context context;
    private long id;
    private int classId;
    private int stateA;
    private int stateB;
    private int unusedInt = 0;
    private String tokenSign = "";
    private int flag = 0;
    private String name;
    private String contact = "";

    public Data_StuToHyAdd(long _id, String _contact,
                           int _classId, int _stateA, int _stateB, String _name,
                           Context _ctx,
                           Handler _handler,
                           int _flag,
                           String _tokenSign) {
        contact = _contact;
        mHandler = _handler;
        context = _ctx;
        id = _id;
        classId = _classId;
        stateA = _stateA;
        stateB = _stateB;
        name = _name;
        flag = _flag;
        tokenSign = _tokenSign;

    }

    @Override
    public void run() {
        super.run();

        long timeVal = new Date().getTime();
        SecretUtil su = new SecretUtil();
        String strStamp = String.valueOf(timeVal).substring(0, 10);
        // For id 7 the plain text before encryption is "wdrunandroid_7".
        String strUuid = su.encrypt("wdrunandroid" + "_" + String.valueOf(id));

        // quotes are doubled so the value cannot end the SQL string literal
        String safeName = name == null ? null : name.replace("'", "''");
        // For id 7, classId 3, stateA 1, name "Ann" and stateB 0 this yields
        // 7,3,1,'Ann',0,getdate(). getdate() stays as text for the database to evaluate. The field
        // order must match the column list sent in SetCols.
        String strSetValue = String.valueOf(id) + "," + String.valueOf(classId) + "," + String.valueOf(stateA) + "," + "'" + safeName + "'" + "," + String.valueOf(stateB) + "," + "getdate()";
        Map<String, String> mapObject = new HashMap<>();
        mapObject.put("uuid", strUuid);
        // Unlike the query thread, which sends its fixed values as they are, these fixed strings
        // are passed through su.encrypt before sending.
        mapObject.put("SetCols", su.encrypt("13760cf367b139dfe9abae0dc058bf42d165b1d3fb9b2f74b2d33faf7219817639cdd542a41e96d1c86b7e5748637110"));
        mapObject.put("tablename", su.encrypt("6ed2088603b888882df2d6bf59415a820048ce984e21b770a8724fd06cb215ef"));
        mapObject.put("SetValue", su.encrypt(strSetValue));

        // signature: MD5 of the timestamp plus the JSON body, with all characters sorted
        String strAllPamars = strStamp + JSON.toJSONString(mapObject).toString();
        char[] cr = strAllPamars.toCharArray();
        Arrays.sort(cr);
        String sr = String.valueOf(cr);
        String sign = DigestUtils.md5Hex(sr);


        Map<String, String> mapObjectH = new HashMap<>();

        mapObjectH.put("appId", "YOUR_APP_ID");
        mapObjectH.put("timeStamp", strStamp);
        mapObjectH.put("signature", sign);

        String strAllPamarsH = JSON.toJSONString(mapObjectH).toString();

        // This is a different port and path from the query thread's, and it uses the same header
        // scheme.
        String url = "http://api.service.example:7702/App/InsertID";
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strStamp);
        headerBuilder.add("signature", sign);
        headerBuilder.add("tokenSign", tokenSign);
        Headers headers = headerBuilder.build();
        final Request request = new Request.Builder()
                .url(url).headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapObject).toString()))
                .build();

        Call call1 = okHttpClient.newCall(request);
        call1.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // arg1 keeps its default of 0 here, so a network failure looks the same as a reply
                // with no id.
                message.what = 0;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A code that is missing or not numeric throws here and goes to the catch,
                    // which still sends what = 0.
                    int reslutCode = Integer.valueOf(jsonObj.getString("code"));
                    new ArrayList<>();
                    int iid = 0;
                    if (reslutCode == 0) {
                        // The data field is read only when code is 0. Any other code leaves iid at
                        // 0.
                        iid = ToolFun.F_StringToInt(jsonObj.getString("data"));
                    }

                    Message message = new Message();
                    message.arg1 = iid;
                    message.what = 0;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    // The message matches the failure callback, so a parse error and a network
                    // error reach the handler in the same form.
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                    ex.printStackTrace();
                }
            }
        });
    }
}

package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 修改数据库记录
 * 带 tokenSign 的形式: 表、条件、赋值是加密后的串,发到 App/Update;成功(code=0)发 what,
 * arg1 为调用者给的行号;失败发 99,obj 为出错信息。
 * 不带 tokenSign 的旧形式: 明文的表、条件、赋值,走 SOAP 的 TY_Update,成功后发 what;失败发 99,obj 为出错信息。
 */
public class Data_GgEdit extends Thread {
    public Handler mHandler;
    private Context context;
    private String tableName = "";
    private String strWhere = "";
    private String setValue = "";
    private int successWhat;
    private int index;
    private int sleepTime;
    private String tokenSign = null;

    /**
     * SOAP 形式
     *
     * @param tableName 表
     * @param strWhere  条件
     * @param setValue  赋值
     * @param sleepTime 调用前等待的毫秒数
     */
    public Data_GgEdit(String tableName, String strWhere, String setValue, Handler mHandler, Context context, int successWhat, int sleepTime) {
        this.tableName = tableName;
        this.strWhere = strWhere;
        this.setValue = setValue;
        this.mHandler = mHandler;
        this.context = context;
        this.successWhat = successWhat;
        this.sleepTime = sleepTime;
    }

    /**
     * 实例化参数
     *
     * @param tableName   tableName
     * @param strWhere    strWhere
     * @param setValue    setValue
     * @param successWhat successWhat
     * @param index       成功时作为 arg1 带回
     * @param tokenSign   tokenSign
     * @param sleepTime   调用前等待的毫秒数
     */
    public Data_GgEdit(String tableName, String strWhere, String setValue, Handler mHandler, Context context, int successWhat, int index, String tokenSign, int sleepTime) {
        this(tableName, strWhere, setValue, mHandler, context, successWhat, sleepTime);
        this.index = index;
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();
        if (sleepTime > 0) {
            try {
                sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (tokenSign == null) {
            runSoap();
            return;
        }

        long timeStamp = new Date().getTime();
        String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("tablename", tableName);
        map.put("SetValue", setValue);
        map.put("strwhere", strWhere);

        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j;//生成sign
        char[] chars = json.toCharArray();
        Arrays.sort(chars);
        String sign1 = DigestUtils.md5Hex(String.valueOf(chars));

        //实例化OKHttpClient类
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7702/App/Update")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j))
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rr = response.body().string();
                Message message = new Message();
                try {
                    JSONObject result = new JSONObject(rr);
                    if (Integer.valueOf(result.getString("code")) == 0) {
                        message.what = successWhat;
                        message.arg1 = index;
                    } else {
                        message.what = 99;
                        message.obj = result.optString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 99;
                    message.obj = e.getMessage();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    private void runSoap() {
        SoapObject soapobject = new SoapObject("HYT_JYAC", "TY_Update");//命名空间空间和方法名称
        soapobject.addProperty("tabName", tableName);
        soapobject.addProperty("set", setValue);
        soapobject.addProperty("where", strWhere);
        soapobject.addProperty("key", "JYAC");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapobject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapobject);
        HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[0]);
        try {
            ht.call("HYT_JYAC/TY_Update", envelope);
        } catch (Exception e) {
            e.printStackTrace();
            Message err = new Message();
            err.what = 99;
            err.obj = e.getMessage();
            mHandler.sendMessage(err);
            return;
        }
        Message m = new Message();
        m.what = successWhat;
        mHandler.sendMessage(m);
    }
}

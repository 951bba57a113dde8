package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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
 * 插入数据库记录
 * 带 tokenSign 的形式: 列、值、表是加密后的串,发到 App/InsertID;成功(code=0)发 successWhat,
 * arg1 为新记录 id,obj 为返回信息;失败发 errorWhat。
 * 不带 tokenSign 的旧形式: 明文的列、值、表,走 SOAP 的 TY_Insert,返回的 id 大于 0 时发
 * successWhat(arg1 为 id),否则发 errorWhat。
 */
public class Data_GgInsert extends Thread {
    public Handler mHandler;
    private int userId;
    private int successWhat;
    private int errorWhat;
    private int limit;
    private String cols;
    private String tableName;
    private String setValue;
    private String tokenSign = null;

    /**
     * SOAP 形式
     */
    public Data_GgInsert(int userId, String cols, String setValue, String tableName, Handler mHandler, int successWhat, int errorWhat, int limit) {
        this.userId = userId;
        this.cols = cols;
        this.setValue = setValue;
        this.tableName = tableName;
        this.mHandler = mHandler;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.limit = limit;
    }

    /**
     * 实例化参数
     *
     * @param userId      userId
     * @param cols        cols
     * @param setValue    setValue
     * @param tableName   tableName
     * @param mHandler    mHandler
     * @param successWhat successWhat
     * @param errorWhat   errorWhat
     * @param limit       limit
     * @param tokenSign   tokenSign
     */
    public Data_GgInsert(int userId, String cols, String setValue, String tableName, Handler mHandler, int successWhat, int errorWhat, int limit, String tokenSign) {
        this(userId, cols, setValue, tableName, mHandler, successWhat, errorWhat, limit);
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();
        // Only null selects SOAP. An empty tokenSign still takes the signed HTTP path.
        if (tokenSign == null) {
            runSoap();
            return;
        }

        long timeStamp = new Date().getTime();
        // Whole seconds taken from the first ten digits of the millisecond time. The same string
        // is signed and sent in the timeStamp header.
        String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("SetCols", cols);
        map.put("tablename", tableName);
        map.put("SetValue", setValue);

        // j is both signed and posted, so the signature covers exactly the body bytes.
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j;//生成sign
        char[] chars = json.toCharArray();
        // The sorted characters are hashed, so the server has to sort the same way to check the
        // signature.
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
                .url("http://api.example:7702/App/InsertID")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j))
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = errorWhat;
                // On the HTTP path obj is always a String, with "" when nothing came back, so
                // handlers can cast it without a null check.
                message.obj = "";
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
                        // On success "data" carries the id of the new record.
                        message.arg1 = ToolFun.F_StringToInt(result.getString("data"));
                    } else {
                        message.what = errorWhat;
                    }
                    // The server message is kept for both success and error codes. optString gives
                    // "" when it is absent.
                    message.obj = result.optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = errorWhat;
                    message.obj = "";
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Runs synchronously on this thread and blocks it until the call returns. obj is never set
     * here, so it stays null. arg1 is 0 when the call throws.
     */
    private void runSoap() {
        SoapObject soapobject = new SoapObject("HYT_JYAC", "TY_Insert");//命名空间空间和方法名称
        soapobject.addProperty("tabName", tableName);
        soapobject.addProperty("cols", cols);
        soapobject.addProperty("values", setValue);
        soapobject.addProperty("key", "JYAC");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapobject;
        // ksoap2 formats the envelope the way .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapobject);
        HttpTransportSE ht = new HttpTransportSE(Config.P_Iface[0]);
        Message m = new Message();
        try {
            ht.call("HYT_JYAC/TY_Insert", envelope);
            // The first property of the reply is the new id. Zero or a negative value counts as
            // failure, and arg1 still carries it.
            int id = ToolFun.F_StringToInt(((SoapObject) envelope.bodyIn).getProperty(0).toString());
            m.what = id > 0 ? successWhat : errorWhat;
            m.arg1 = id;
        } catch (Exception e) {
            e.printStackTrace();
            m.what = errorWhat;
        }
        mHandler.sendMessage(m);
    }
}

/*
 * Runs once on its own thread to post an insert request for a user and device. It encrypts a user
 * key and a comma-separated value list, then puts them into a JSON map next to fixed encrypted
 * column and table entries. It signs that JSON with an MD5 over the sorted characters of timestamp
 * plus JSON, and sends it with the signature and the caller's token as headers. The request is
 * enqueued asynchronously, so run() returns before any reply arrives.
 */
package com.obderen.gxpb;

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

public class Data_PbZb_Add extends Thread {
    //传递过来的
    private long userId; //用户ID
    private String studentName;     //学生姓名
    private String extraInfo;  		//附加信息
    private String deviceId;        //设备Id
    private String token="";        //校验用户身份

    //系统参数
    private int retryCount=0;

    //=================================初始化参数============================================
    public Data_PbZb_Add(long intUserId,String stuName,String strExt,String strDId,String stoken) {
        super();
        userId = intUserId;
        studentName = stuName;
        extraInfo = strExt;
        deviceId=strDId;
        token=stoken;
    }
    //========================================处理方法===========================================
    @Override
    public void run() {
        super.run();

        //访问服务器
        long t = new Date().getTime();

        SecretUtil secretUtil = new SecretUtil();
        // Dropping the last three digits of the 13-digit millisecond count leaves whole seconds;
        // the same string feeds both the signature and the timeStamp header, so it is computed
        // once and reused.
        final String strTimeStamp=String.valueOf(t).substring(0,10);  //时间转换成字符串(10位)，注意String和String.valueOf区别
        String strTempUserid=secretUtil.encrypt("wdrunandroid_"+String.valueOf(userId));
        // The value list mixes the numeric user id, two single-quoted strings and fixed trailing
        // values; quoteLiteral doubles embedded quotes, so a device id a'b becomes 'a''b', and a
        // null name becomes 'null'.
        String strValue=secretUtil.encrypt(String.valueOf(userId)+",'"+quoteLiteral(studentName)+"','"+quoteLiteral(deviceId)+"',0,'一人多机',getdate()");

        //构造签名方法
        Map<String,Object> parmData=new HashMap<String,Object>();
        parmData.put("uuid",strTempUserid);     // 用户ID，进行多点登陆管理
        parmData.put("SetCols", "1b563f6ae8f108a89b6c7682f7f785080509f852b94852b02e5cdcce28d01f2362378c23c1eb351387940fd69efe21e5");	                // 字段名称，以逗号分隔
        parmData.put("tablename", "21e32a2448a55b18c373304f63580740a60eedb12e3f5e54d414859b2b119cc1");	                //表名或视图名称
        parmData.put("SetValue", strValue);                                // 插入的值

        String jsonParam =JSON.toJSONString(parmData).toString();
        char[] arrChar =(strTimeStamp+jsonParam).toCharArray();
        // Characters are sorted ascending before hashing, so timestamp "21" with JSON "{}" would
        // be hashed as "12{}".
        Arrays.sort(arrChar);
        String finalString = String.valueOf(arrChar);
        String strMd5 = DigestUtils.md5Hex(finalString);  //签名信息

        /*1.2 --- 组装请求头信息*/
        Map<String,Object> hander=new HashMap<String,Object>();
        hander.put("appId","YOUR_APP_ID");     // 固定值
        hander.put("timeStamp", strTimeStamp);  // 10位时间戳（单位：秒）
        hander.put("signature", strMd5);

        String stringParam =JSON.toJSONString(hander).toString();
        final Request request;

        //设置参数信息
        final OkHttpClient client = new OkHttpClient();
        Headers.Builder builder2 = new Headers.Builder();
        builder2.add("appId",hander.get("appId").toString());
        builder2.add("timeStamp",hander.get("timeStamp").toString());
        builder2.add("signature",hander.get("signature").toString());
        builder2.add("tokenSign",token );

        final Headers hander2=builder2.build();
        String url = "http://service.example:7702/App/InsertID";

        // The body serializes the same unchanged map that was signed, so the signed JSON and the
        // sent JSON list the same fields.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(parmData).toString());

        request = new Request.Builder().url(url).headers(hander2).post(body).build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }

        });

    }

    //字符串常量内的单引号转义为两个单引号
    private static String quoteLiteral(String value) {
        // String.valueOf turns null into the text null rather than failing.
        return String.valueOf(value).replace("'", "''");
    }

}

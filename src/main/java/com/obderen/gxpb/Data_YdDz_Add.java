/*
 * Inserts one record for a user and type through an insert endpoint that returns the new row's id,
 * and reports that id through a Handler. run() encrypts the values, signs the request map and
 * enqueues an asynchronous POST. The callback sends msgWhat with the id in arg1, or 99 on network
 * failure or an unreadable reply. A reply whose code is not 0 still produces msgWhat, but arg1
 * stays 0, so a receiver can only tell that case apart by the zero id.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_YdDz_Add extends Thread {
    private Context context;
    private int status=0;
    public Handler mHandler=new Handler();
    private int typeValue,msgWhat,userId;
    private String token="";
    /**
     * mHandler replaces the field default; msgWhat is the success code, and 99 is used for every
     * failure.
     */
    public Data_YdDz_Add(int typeValue,int userId,Handler mHandler,int msgWhat,String token){
        this.mHandler=mHandler;
        this.typeValue=typeValue;
        this.userId=userId;
        this.msgWhat=msgWhat;
        this.token=token;
    }
    @Override
    public void run() {
        super.run();
        Date dt=new java.util.Date();
        long timeStamp=dt.getTime();
        SecretUtil su=new SecretUtil();
        String timeStamp_slt=String.valueOf(timeStamp).substring(0,10);
        // uuid is the encrypted "wdrunandroid_" prefix plus user id, e.g. "wdrunandroid_12" for
        // user 12.
        String uuid=su.encrypt("wdrunandroid_"+String.valueOf(userId));
        // The values are one comma-joined string encrypted as a whole: user 12 and type 3 give
        // "12,3,getdate()" before encryption, with getdate() sent as literal text.
        String s_insertvalue=su.encrypt(String.valueOf(userId)+","+String.valueOf(typeValue)+",getdate()");
        Map<String, String> hm_param = new HashMap();
        hm_param.put("uuid",uuid);
        // The column list and table name are fixed literals; only SetValue varies per call.
        hm_param.put("SetCols","8cd38a7aa496afa8aa50a16408ddfd38ba900192dbd8ddf2a4735d3c7ea4ebea");//参数
        hm_param.put("tablename","21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27");//参数
        hm_param.put("SetValue",s_insertvalue);//参数
        // Signed over the seconds timestamp plus the request JSON, characters sorted then
        // MD5-hexed, so key order in the HashMap does not affect it.
        char[] ach_param = (timeStamp_slt+JSON.toJSONString(hm_param).toString()).toCharArray();
        Arrays.sort(ach_param);
        String md5_sort_Json_Data_param =DigestUtils.md5Hex(String.valueOf(ach_param));//签名
        Map<String,String> map_sort_params=new HashMap();
        map_sort_params.put("appId","YOUR_APP_ID");
        map_sort_params.put("timeStamp",timeStamp_slt);
        map_sort_params.put("signature",md5_sort_Json_Data_param);
        String str_generateSignature=JSON.toJSONString(map_sort_params).toString();
        //创建一个client实例
        OkHttpClient client_param = new OkHttpClient();
        //通过Request.Builder()的实例创建一个Request对象，这是一般访问API方式(参数1：接口地址[uri+查询参数])
        //创建请求头
        Headers.Builder headers_param=new Headers.Builder();
        headers_param.add("appId","YOUR_APP_ID");
        headers_param.add("timeStamp",timeStamp_slt);
        headers_param.add("signature",md5_sort_Json_Data_param);
        headers_param.add("tokenSign",this.token);
        // Goes to the insert endpoint rather than the query one, with the same header set and the
        // signed map as the body.
        Request request_param = new Request.Builder().url("http://api.example:7702/App/InsertID").headers(headers_param.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hm_param).toString()))
                .build();
        //用新建的Request对象生成一个Call对象
        Call call_param = client_param.newCall(request_param);
        //最后呼叫Call物件的 enqueue 排入佇列，等候 OkHttp 自動取出執行。非同步要用 enqueue
        call_param.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try{
                    JSONObject json_paramVarValue=new JSONObject(body);
                    new ArrayList<>();
                    int id=0;
                    // code arrives as a string; Integer.valueOf throws on non-numeric text, which
                    // falls into the catch and sends 99.
                    String code=json_paramVarValue.getString("code");
                    // Only code 0 reads data as the new id: {"code":"0","data":"57"} gives arg1
                    // 57, while any other code keeps 0.
                    if(Integer.valueOf(code)==0){
                        id=Integer.valueOf(json_paramVarValue.getString("data"));
                    }
                    Message msg=new Message();
                    msg.arg1=id;
                    msg.what=msgWhat;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    Message msg=new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Submits a request to join to a remote JSON endpoint on a background thread and reports the
 * outcome as a text message through a Handler. run() builds the request fields, signs them with a
 * timestamp, sends the fields with the signature in the headers, and returns at once because the
 * call is enqueued. The OkHttp callback posts a Message whose what is the caller's code and whose
 * obj is the text to show, so the reply is handled on the Handler's thread.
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
import java.util.List;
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
 *
 * 申请加入
 *
 * */
public class Data_MyLsb_Add extends Thread {
    private Context context;
    private String cusNumber;
    private int ins3Id;
    private int insId;
    private long wdId;
    private int what=0;
    private String tokenSign="";
    /**
     * Assigning mHandler here replaces the default Handler created by the field initializer, which
     * runs first.
     */
    public Data_MyLsb_Add(long wdId, int insId, String cusNumber, int ins3Id, Handler mHandler, int what, String tokenSign){
        this.mHandler=mHandler;
        this.cusNumber=cusNumber;
        this.wdId=wdId;
        this.what=what;
        this.ins3Id=ins3Id;
        this.tokenSign=tokenSign;
        this.insId=insId;

    }


    public Handler mHandler = new Handler();

    public void run() {
        super.run();


        // The first ten digits of the 13-digit millisecond count are the whole seconds used in the
        // signature and the timeStamp header.
        long ts =new Date().getTime();
        SecretUtil sec=new SecretUtil();
        String tss=(ts+"").substring(0,10);
        // Each value goes through SecretUtil.encrypt before it is put into the map, so the
        // signature and the body both carry the encrypted forms.
        String uuid=sec.encrypt("wdrunandroid_"+wdId+"");
        String wdid=sec.encrypt(wdId+"");
        String m_ins_un_id=sec.encrypt(insId+"");
        String insid=sec.encrypt(ins3Id+"");
        String cusnumber=sec.encrypt(cusNumber);


        //字段组
        Map map=new HashMap();
        map.put("uuid",uuid);
        map.put("wdid",wdid);
        map.put("insid",m_ins_un_id);
        map.put("ins3id",insid);
        map.put("CusNumber",cusnumber);

        String jsonStr= JSON.toJSONString(map).toString();
        // For the signature, the seconds string is joined to the field JSON and its characters are
        // sorted by code value. For example, "21" plus "{a}" sorts to "12a{}", and the MD5 hex of
        // that text is sent.
        char[] characters =(tss+jsonStr).toCharArray();

        Arrays.sort(characters);
        //签名
        String signature= DigestUtils.md5Hex(String.valueOf(characters));
        Map map2=new HashMap();
        map2.put("appId","YOUR_APP_ID");
        map2.put("timeStamp",tss);
        map2.put("signature",signature);
        String body= JSON.toJSONString(map2).toString();

        OkHttpClient okHttpclient = new OkHttpClient();
        // 2 创建request对象和添加请求头
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",tss);
        builder.add("signature",signature);
        // The caller's tokenSign is added beside the three signing headers.
        builder.add("tokenSign",this.tokenSign);
        // 3 创建需要http请求的实体
        okHttpclient.newCall(new Request.Builder().url("http://api.example:7700/Special/JoinInsUn").headers(builder.build())//添加请求头
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))

                .build())
                // 4 得到请求的内容
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A transport failure gives the same text as a bad reply: "数据处理失败".
                        Message msg = new Message(); // 创建Message 对象
                        msg.obj = "数据处理失败";
                        msg.what = what;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        List<String> listAttech=new ArrayList<>();
                        // string() reads the whole body at once.
                        String a=response.body().string();
                        try {
                            JSONObject jobJ=new JSONObject(a);
                            String m="";
                        // A code field that is missing or not numeric throws here, and the catch
                        // then sends the failure text.
                        int code=Integer.valueOf(jobJ.getString("code"));
                        if(code==0){

                            // Code 0 gives a fixed text saying the application was made and is
                            // reviewed within 3 minutes. Any other code gives the server's own
                            // message.
                            m="您已申请加入，审核周期3分钟...";
                        }else{
                            m=jobJ.getString("message");
                        }
                            Message msg = new Message(); // 创建Message 对象
                            msg.obj = m;
                            msg.what = what;
                            mHandler.sendMessage(msg);

                        } catch (Exception e) {
                            Message msg = new Message(); // 创建Message 对象
                            msg.obj = "数据处理失败";
                            msg.what = what;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }


                    }});

    }

}

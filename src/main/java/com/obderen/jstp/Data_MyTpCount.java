/*
 * Runs on its own thread to fetch one summary row for the pair IJsId and Iuid: zrs, a row count,
 * and zps, the sum of tpnumself over rows where it is above zero. run() encrypts each query part
 * with SecretUtil, signs the JSON body, and posts it through OkHttp asynchronously. The callback
 * stores the two numbers and then messages the caller's Handler, which should call getIZrs and
 * getIZps only after that message arrives.
 */
package com.obderen.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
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

public class Data_MyTpCount extends Thread {
    private Context Con;//上线文环境
    /**
     * The constructor replaces this with the caller's Handler, so that Handler's thread receives
     * the result message.
     */
    public Handler mHandler=new Handler();//主线程消息处理事件
    private Item_JsTpR xItem;
    private int Iport=0;
    /**
     * Icount and IZps start at 0 and are written only in the HTTP callback, so they read 0 until a
     * response row has been parsed.
     */
    private int Icount=0;
    private int IZps=0;
    private int IJsId=0;
    private int Iuid=0;//用户ID
    private  int xIndex=0;

    //构造函数
    public Data_MyTpCount(int xjsid,int xuid,Handler xHandle,int xindex,int xport ){
        mHandler=xHandle;
        xIndex=xindex;
        IJsId=xjsid;
        Iport=xport;
        Iuid=xuid;
    };
    public  int getIZps(){
        return IZps;
    }
    public int getIZrs(){
        return Icount;
    }
    public void run() {
        super.run();
        long timestamp = new Date().getTime();//当前时间毫秒数
        SecretUtil encrtUtil = new SecretUtil();//加密工具

        // Seconds taken from the first ten digits of the millisecond clock, e.g. 1234567890123
        // becomes "1234567890"; the same string is used in the signature and the timeStamp header.
        String zfc = String.valueOf(timestamp).substring(0,10);//前10位时间戳
        String strParEncode = encrtUtil.encrypt("YOUR_APP_UUID");//加密appid
        String strcols="top 1 count(*) as Zrs ,isnull(sum(tpnumself),0) as Zps";//需要返回的数据字段
        strcols = encrtUtil.encrypt(strcols);
        String strwhere="and tpnumself>0";//查询条件
        strwhere = encrtUtil.encrypt(strwhere);
        String strorderby="zrs desc";//排序
        strorderby = encrtUtil.encrypt(strorderby);
        // IJsId and Iuid are placed in the text as numbers, e.g. 5 and 42 give IFN_JsPx_Bm(5,42),
        // and the result is encrypted like the other parts.
        String strtable="WdhlSport.dbo.IFN_JsPx_Bm("+String.valueOf(IJsId)+","+String.valueOf(Iuid)+")";
        strtable = encrtUtil.encrypt(strtable);
        //接口参数
        Map onjdate = new HashMap();
        onjdate.put("uuid",strParEncode);
        onjdate.put("cols",strcols);
        onjdate.put("tablename",strtable);
        onjdate.put("strwhere",strwhere);
        onjdate.put("OrderBy",strorderby);
        String strapidata = JSON.toJSONString(onjdate).toString();
        String datastr=zfc+strapidata;
        // Sorting the characters makes the MD5 independent of the key order HashMap gives when
        // serialized; e.g. "b2a1" sorts to "12ab" before hashing.
        char[] cstr = datastr.toCharArray();
        Arrays.sort(cstr);//排序
        datastr = String.valueOf(cstr);
        datastr = DigestUtils.md5Hex(datastr);
        //接口参数
        Map map = new HashMap();
        map.put("appId","YOUR_APP_ID");
        map.put("timeStamp",zfc);
        map.put("signature",datastr);
        String strdata= JSON.toJSONString(map).toString();

        OkHttpClient client = new OkHttpClient();

        // 创建 Headers
        Headers.Builder hedBuilder = new Headers.Builder();
        hedBuilder.add("appId", "YOUR_APP_ID");
        hedBuilder.add("timeStamp", zfc);
        hedBuilder.add("signature", datastr);
        //设置 Headers
        Headers hed=hedBuilder.build();
        //构建 Body 提交json格式内容
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");//Mediatype指定为json类型
        // The body is the same strapidata string that was signed, so changing one without the
        // other breaks the signature.
        RequestBody body = RequestBody.create(mediaType, strapidata);
        //Post请求方法
        String strURL="http://api.example:7700" +"/App/Query";
        //创建http请求
        Request request = new Request.Builder().url((strURL)).headers(hed).post(body).build();
        //使用client去请求
        Call call=client.newCall(request);
        // enqueue returns at once and the callback runs on an OkHttp worker thread, so run() ends
        // before any result exists.
        call.enqueue(new Callback() {
            //Callback回调方法处理结果
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //返回数据
                String strjg = response.body().string();
                try {
                    JSONObject obj = new JSONObject(strjg);
                    int icount=obj.length();
                    // A missing "data" key throws JSONException, caught below, so no message is
                    // sent; an empty array still sends it with both counts left at 0.
                    JSONArray dataArr = obj.getJSONArray("data");
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject j = dataArr.getJSONObject(i);
                        // Each row overwrites the previous values, so with several rows the last
                        // one wins; the query asks for top 1.
                        Icount= ToolFun.F_StringToInt(j.getString("zrs").toString());
                        IZps= ToolFun.F_StringToInt(j.getString("zps").toString());
                    }
                    //消息返回前台
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}

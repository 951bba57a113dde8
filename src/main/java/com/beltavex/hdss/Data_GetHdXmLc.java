/*
 * Fetches the list of race records for one hdXmId from a remote query endpoint and reports the
 * outcome through a Handler. run() builds a JSON map of query parameters and signs it with a
 * seconds timestamp plus an MD5 digest. It posts the map asynchronously with OkHttp. The callback
 * turns each element of the response's "data" array into an Item_BsLc appended to tdInfo, then
 * sends messageWhat on success or 99 on a network or parsing failure. Callers should read
 * getTdInfo() only after the success message arrives, because the list is filled on OkHttp's
 * callback thread.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.hdss.Item_BsLc;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * run() only prepares and enqueues the request, so the network call and parsing happen on OkHttp's
 * dispatcher thread after run() has returned.
 */
public class Data_GetHdXmLc extends Thread {
    private Context context; 															//上下文参数
   /**
    * These fields hold the current row's values during parsing and are overwritten on every loop
    * pass; only their copies inside each Item_BsLc are kept.
    */
   private int itemId;
   private String raceName;
   private int memberCount;
   private String raceAddress;
   private String raceTime;
   private double longitude;
   private double latitude;
   private String label;

    private Item_BsLc currentItem;                               //中间参数
    /**
     * Gets one Item_BsLc per element of the "data" array; it is appended to and never cleared.
     */
    private ArrayList<Item_BsLc> tdInfo = new ArrayList<Item_BsLc>(); 			//要返回的数组定义
    private int itemCount =0;
    /**
     * The constructor replaces this handler; every result message goes to it and is delivered on
     * that handler's looper thread.
     */
    public Handler mHandler=new Handler();           //线程句柄
    public ArrayList<Item_BsLc> getTdInfo(){
        return tdInfo;
    }
    private int status = 0;
    private int hdXmId;                               //基本数据1
    private int pageState=0;
    private int messageWhat;                            //线程参数1
    private String token="";                    //地址传参7




    /**
     * hdXmId becomes the filter clause, token the tokenSign header, and messageWhat the success
     * code, which must differ from 99 or the receiver cannot tell success from failure.
     */
    public Data_GetHdXmLc(int hdXmId,Handler mHandler,int messageWhat,String token){
    this.mHandler =mHandler;
    this.messageWhat =messageWhat;
    this.hdXmId=hdXmId;
    this.token =token;
    }


    @Override
    public void run() {
        super.run();

        long timestamp=new Date().getTime();     //获取时间戳，用于网络请求
        SecretUtil securityUtil = new SecretUtil();
        // Date.getTime() is in milliseconds, so keeping 10 digits gives seconds; for example
        // 1234567890123 becomes 1234567890.
        String spTime=String.valueOf(timestamp).substring(0,10);  //13位时间戳截取前10位
        // Only the filter clause is encrypted here at run time; the other values in the map are
        // fixed strings sent as they are.
        String strwhere=securityUtil.encrypt("and HdXmId="+String.valueOf(hdXmId));
        //-----------------------------------------------------------------参数初始化-----------------------------------------------------
        final Map<String,String> cacheHeaders = new HashMap<String, String>();
        cacheHeaders.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        cacheHeaders.put("cols","2aab3e7009f432b71c8f686dcea1996aa67d6eb4b1320b3663004893dbfc4dd7a3f8b61b20865b88ed2b80a43b046448654cba3a4b3e7d4b566864b33f0e44ce");
        cacheHeaders.put("tablename","0bf7440d0f65799946a3bdf6b1881f0b32ecafddc5818523921507234b32a9d5");
        cacheHeaders.put("strwhere",strwhere);
        cacheHeaders.put("OrderBy","f86feccda41e2f4e29b4aca73f1c662961c1a6a472b270914e09b67ae729b42f");
        //-----------------------------------------------------------
        //时间戳与参数json合并后拆为字符数组，排序后合并，再MD5生成签名
        char[] chars = (spTime+JSON.toJSONString(cacheHeaders).toString()).toCharArray(); //分离
        // After sorting, the digest depends only on which characters occur and not on their order,
        // so the key order of the HashMap's JSON output cannot change it; for example "ba" and
        // "ab" both sort to "ab".
        Arrays.sort(chars); //排序
        String spStroJson= DigestUtils.md5Hex(String.valueOf(chars)); //md5加密
        //----------------------------------------------------------
        final Map<String,String> spHead=new HashMap<String, String>();
        spHead.put("appId","YOUR_APP_ID");
        spHead.put("timeStamp",spTime);
        spHead.put("signature",spStroJson);
        String jsonStr = JSON.toJSONString(spHead).toString(); //也可以将Map转为Json格式字符（一般不需要）
        OkHttpClient mOkHttpClient=new OkHttpClient();
        final Headers.Builder spHeaders=new Headers.Builder();
        // These three headers let the server recompute the digest from the timestamp and the body
        // it receives.
        spHeaders.add("appId","YOUR_APP_ID");
        spHeaders.add("timeStamp",spTime);
        spHeaders.add("signature",spStroJson);
        //---------------------------------------------------------------------------------------------------------------------------------
        spHeaders.add("tokenSign",token);
        //---------------------------------------------------------------------------------------------------
        String url="http://server.example:7700/App/Query" ;
        // 生成Request对象
        final Request request = new Request.Builder()
                .url(url)
                .headers(spHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(cacheHeaders).toString()))
                .build();
        //---------------------------------------------------------------------------------------------------
        // 预设异步调用Request对象,获取Call
        Call call = mOkHttpClient.newCall(request);
        //---------------------------------------------------------------------------------------------------
        // 设定请求完成时回调(异步)
        call.enqueue(new Callback() {
            @Override
            //请求失败
            public void onFailure( Call call, IOException e) {
                Message message=new Message();
                // 99 is the common failure code, used both here for transport errors and below for
                // parse errors.
                message.what=99;
                mHandler.sendMessage(message);
            }
            @Override
            //请求成功
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is read here as a whole string.
                String spInfo = response.body().string();

                try{
                    // 将json格式字符串解析成JSONObject
                    JSONObject jsonObjectName = new JSONObject(spInfo);
                    // If "data" is missing or is not an array this throws, and the catch below
                    // sends 99.
                    JSONArray jsonArray = jsonObjectName.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws when a key is missing, which stops the whole loop; rows
                        // added before that stay in tdInfo.
                        itemId=ToolFun.F_StringToInt(jsonObject.getString("id").toString()); //id也可以写成jsonObject.getInt("id");
                        raceName=jsonObject.getString("rname").toString();
                        memberCount=ToolFun.F_StringToInt(jsonObject.getString("membercount").toString());
                        raceAddress=jsonObject.getString("raceaddress").toString();
                        raceTime=jsonObject.getString("racetime").toString();
                        // If lng is the empty string after F_StringDealNull, longitude becomes 0.
                        // Otherwise the text is parsed, and non-numeric text throws
                        // NumberFormatException, which the catch treats as a failure.
                        if(ToolFun.F_StringDealNull(jsonObject.getString("lng").toString()).equals("")){
                            longitude=0;
                        }else{
                            longitude=Double. valueOf(jsonObject.getString("lng").toString()).doubleValue();
                        }
                        // Latitude follows the same rule as longitude.
                        if(ToolFun.F_StringDealNull(jsonObject.getString("lat").toString()).equals("")){
                            latitude=0;
                        }else{
                            latitude=Double. valueOf(jsonObject.getString("lat").toString()).doubleValue();
                        }

                        // The constructor takes memberCount last, not in the order the fields were
                        // read.
                        currentItem = new Item_BsLc( itemId, raceName, raceAddress, raceTime, longitude, latitude, memberCount);
                        tdInfo.add(currentItem);
                    }

                    //----------------------------------同步化线程到主线程---------------------------------------------
                    Message message=new Message();
                    // The message carries no data, so the receiver must fetch the list with
                    // getTdInfo().
                    message.what=messageWhat;
                    mHandler.sendMessage(message);
                }
                catch (Exception ex){

                    // Any exception ends here, even one raised midway through the rows, so tdInfo
                    // may already hold part of the list when 99 is sent.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();  //输出错误信息
                    Message message=new Message();
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });


    }
}

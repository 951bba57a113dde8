/*
 * Creates a record on the server through a stored-procedure endpoint and reports the result to a
 * Handler. run() packs the sixteen constructor values into named @ parameters, encrypts their JSON
 * with encrypt_No, and posts it with an encrypted user key and a fixed encrypted procedure name.
 * The request is signed with an MD5 of the sorted characters of timestamp plus JSON. The
 * asynchronous callback parses the reply, stores runningId, the day's distance, start time,
 * step-distance flag and maximum distance in fields, then sends successWhat or failWhat. The
 * getters read those fields, so callers should read them after the success message has been
 * handled.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONObject;

//运动记录创建
public class Data_Proc_PbAdd extends Thread {

    //传递过来的信息
    private int insId = 0;          // 机构编号
    private int ins2Id = 0;			// 机构二级编号
    private int ins3Id = 0;		// 机构三级编号
    private int userId = 0;		//用户编号
    private String version = "";			// 版本编号
    private String province = "";			// 所在省份
    private String city = "";				//所在城市
    private String district = "";			// 所在区县
    private String address = "";			// 地址
    private String weather = "";			// 当前天气情况
    private String latitude = "";
    private String category = "";
    private String speed = "";
    private int source = 0;			// 数据来源
    private int hbValue = 0;			// 心跳包
    private String phoneNo = "";     //手机号码

    private int failWhat = 0;			//请求失败的处理方法
    private int successWhat = 0;		//处理成功返回值
    private String token = "";        //校验用户身份

    //获取参数变量
    private int runningId = 0;		    //运动编号
    private int dayDoneDistance = 0;			    //当天执行总里程
    private String runStartTime = "";			//获取当前运动日期
    private int useStepDistance=0;   //是否使用步距
    /**
     * Stays 50 unless a successful reply overwrites it through setMaxEnableDistance.
     */
    private int maxEnableDistance=50;  //最大有效里程，默认50

    /**
     * The constructor replaces this default Handler with the caller's, which receives every result
     * message; successWhat and failWhat are the only what values sent.
     */
    public Handler mHandler = new Handler();   //返回消息实例


    //=================================初始化参数============================================
    public Data_Proc_PbAdd(int intInsId, int intIns2Id, int intIns3Id, int intUserId, String strVersion, String strProvince,
                           String strCity, String strDistrict, String strAddress, String strWeather, String strLatitude,
                           String strCategory, String strSpeed, int intSource, int intHbValue,
                           String strPhoneNo, Handler curHandler, int intSuccessWhat, int intFailWhat,
                           String stoken) {
        super();
        insId = intInsId;
        ins2Id = intIns2Id;
        ins3Id = intIns3Id;
        userId = intUserId;
        version = strVersion;
        province = strProvince;
        city = strCity;
        district = strDistrict;
        address = strAddress;
        weather = strWeather;
        latitude = strLatitude;
        category = strCategory;
        speed = strSpeed;
        source = intSource;
        hbValue = intHbValue;
        mHandler = curHandler;
        successWhat = intSuccessWhat;
        failWhat = intFailWhat;
        phoneNo = strPhoneNo;
        token = stoken;
    }

    //========================================处理方法===========================================
    public int getILdJl()
    {
        // Maximum valid distance from the last reply, or 50 if no reply set it.
        return maxEnableDistance;
    }

    //获取当天执行里程
    public int getIdrwcgls() {
        return dayDoneDistance;    //返回当天执行里程
    }

    /**
     * Returns the step-distance flag from the reply, 0 until one is parsed.
     */
    public int getIjbfs()
    {
        return useStepDistance;
    }

    //获取运动编号
    public int getIpbid() {
        // Stays 0 until a reply supplies an id; run() counts only a positive id as success.
        return runningId;
    }
    //获取运动起始时间
    public String getStrPbQsSj() {
        return runStartTime;
    }
    @Override
    public void run() {
        super.run();
        long t = new Date().getTime();
        ArrayList<Item_HasMap> mapList=new  ArrayList<Item_HasMap>();

        SecretUtil secretUtil = new SecretUtil();
        // Dropping the last three digits of the 13-digit millisecond count leaves whole seconds;
        // the same string feeds both the signature and the timeStamp header.
        final String strTimeStamp=String.valueOf(t).substring(0,10);  //时间转换成字符串(10位)，注意String和String.valueOf区别
        String strTempUserid=secretUtil.encrypt("wdrunandroid_"+String.valueOf(userId));

        //构造参数信息
        Map<String,Object> mapParam=new HashMap<String,Object>();
        mapList.add(new Item_HasMap("@insid", String.valueOf(insId)));
        mapList.add(new Item_HasMap("@ins2id",String.valueOf(ins2Id)));
        mapList.add(new Item_HasMap("@ins3id",String.valueOf(ins3Id)));
        mapList.add(new Item_HasMap("@userid",String.valueOf(userId)));
        mapList.add(new Item_HasMap("@version", version));
        mapList.add(new Item_HasMap("@sf", province));
        mapList.add(new Item_HasMap("@cs", city));
        mapList.add(new Item_HasMap("@cq", district));
        mapList.add(new Item_HasMap("@address", address));
        mapList.add(new Item_HasMap("@tq", weather));
        mapList.add(new Item_HasMap("@wd", latitude));
        mapList.add(new Item_HasMap("@fl", category));
        mapList.add(new Item_HasMap("@sd", speed));
        mapList.add(new Item_HasMap("@sjly", String.valueOf(source)));
        mapList.add(new Item_HasMap("@hb", String.valueOf(hbValue)));
        mapList.add(new Item_HasMap("@phoneNo",phoneNo));

        //加密参数
        String strProParam =secretUtil.encrypt_No(JSON.toJSONString(mapList).toString());

        //构造签名方法
        Map<String,Object> parmData=new HashMap<String,Object>();
        parmData.put("uuid",strTempUserid);     // 用户ID，进行多点登陆管理
        parmData.put("procedurename", "c7e275cfda93413c26b312e0333cc607674261b7823f22f0d36023f45069b62dd2fc5ed718ed034bba307aaa47489f9c");	                // 存储过程名称
        parmData.put("proparam", strProParam);	  //参数信息

        String jsonParam =JSON.toJSONString(parmData).toString();
        char[] arrChar =(strTimeStamp+jsonParam).toCharArray();
        // Sorted ascending before hashing, so timestamp "21" with JSON "{}" would be hashed as
        // "12{}"; the body below sends the same map unsorted.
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

        //连接、读、写超时均设为30秒
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Connect, read and write may each take up to 30 seconds before the call fails and
        // onFailure reports failWhat.
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        final OkHttpClient client = okHttpClient;
        Headers.Builder builder2 = new Headers.Builder();
        builder2.add("appId",hander.get("appId").toString());
        builder2.add("timeStamp",hander.get("timeStamp").toString());
        builder2.add("signature",hander.get("signature").toString());
        builder2.add("tokenSign",token );
        final Headers hander2=builder2.build();

        String url = "http://service.example:7700/App/QueryProcedure";

        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(parmData).toString());

        request = new Request.Builder().url(url).headers(hander2).post(body).build();

        // enqueue returns at once; the callbacks run on an OkHttp worker thread, not this one, and
        // reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //返回处理结果
                Message message = new Message();
                // Network errors and timeouts end here with failWhat; the result fields keep their
                // previous values.
                message.what = getFailWhat();
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string before parsing.
                final String strResult = response.body().string();  // 返回JSON格式格式，注意只能用response.body().string()
                try {
                    //转成JSON类型
                    JSONObject json = new JSONObject(strResult);

                    // A missing or non-numeric code throws, and the catch below turns that into
                    // failWhat.
                    int returncode=Integer.valueOf(json.getString("code"));

                    //初始化消息
                    Message message = new Message();

                    if(returncode==0) { //处理成功
                        int recode = json.length();  //设置记录条数
                        JSONArray jsonArray = json.getJSONArray("data");
                        //进行数据解析
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            //获取返回值
                            setRunningId(ToolFun.F_StringToInt(item.getString("runningid").toString()));
                            setDayDoneDistance(ToolFun.F_StringToInt(item.getString("daydonegls").toString()));
                            setRunStartTime(item.getString("rstarttime").toString());
                            setUseStepDistance(ToolFun.F_StringToInt(item.getString("isusestepdistance").toString()));
                            setMaxEnableDistance(ToolFun.F_StringToInt(item.getString("gbmaxenabledistance").toString()));

                        }
                        // Even with code 0, a non-positive running id such as 0 is reported as
                        // failure.
                        if(getIpbid()>0) {
                            //设置当成处理成功
                            message.what = getSuccessWhat();
                        }else{
                            //设置当成处理失败
                            message.what = getFailWhat();
                        }
                    }else{
                        //设置当成处理失败
                        message.what = getFailWhat();
                    }
                    //返回处理结果
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // Parsing errors of any kind are reported as failWhat rather than propagated.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    //返回处理结果
                    Message message = new Message();
                    message.what = getFailWhat();
                    mHandler.sendMessage(message);
                }

            }

        });

    }
    //=================================Set====================================================
    private void setDayDoneDistance(int dayDoneDistance) {
        // These setters are private and called only from the response callback.
        this.dayDoneDistance = dayDoneDistance;
    }

    private void setRunStartTime(String runStartTime) {
        this.runStartTime = runStartTime;
    }

    private void setRunningId(int runningId) {this.runningId = runningId;}

    private void setUseStepDistance(int useStepDistance)
    {
        this.useStepDistance = useStepDistance;
    }
    private void setMaxEnableDistance(int maxEnableDistance)
    {
        this.maxEnableDistance = maxEnableDistance;
    }
    //=================================Get======================================================
    private int getFailWhat() {
        // Message code sent on network failure, a non-zero code, a parse error or a non-positive
        // id.
        return failWhat;
    }

    private int getSuccessWhat() {
        return successWhat;
    }
}

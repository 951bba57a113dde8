/*
 * Runs a background thread that builds an encrypted, signed paged query for activity items,
 * filtered by category, sub-category, age range, gender and either join state or a single id. It
 * posts the query with OkHttp and turns each object in the reply's "data" array into an Item_CsXm
 * appended to tdInfo. The caller builds an instance with the filters and a Handler, then starts
 * it; run() returns as soon as the call is queued, and the reply is handled on OkHttp's callback
 * thread. The handler then receives messageWhat on success, or 99 on network or parsing failure,
 * after which the getters can be read.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.hdss.Item_CsXm;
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
 * The row fields below are scratch values that every loop pass overwrites, so they hold only the
 * last parsed row.
 */
public class Data_GetHdXm extends Thread {
    private Context context;                            //上下文参数
    /**
     * Items are appended in reply order and never cleared; a Thread object can only be started
     * once, so each query needs a fresh instance.
     */
    private ArrayList<Item_CsXm> tdInfo = new ArrayList<Item_CsXm>();   //要返回的数组定义
    private String description;                 //关联传递参数
    private String icon;                        //关联传递参数
    /**
     * Set per row to the smallest of the three headroom values, or 0 once any level is used up.
     */
    private int remainingSlots;                       //关联传递参数
    private int itemId;                              //关联传递参数
    private int joinedFlag;                            //关联传递参数
    private int joinState;                             //关联传递参数
    private String calcType;                    //关联传递参数
    private int quitFlag;                              //关联传递参数
    private String joinTime;                    //关联传递参数
    private int joinCount;                            //关联传递参数
    private String activityType;                //关联传递参数
    private String activityName;                //关联传递参数
    private int flowCount;                            //关联传递参数
    /**
     * Placed inside single quotes in the table-function text built in run().
     */
    private String gender="男";                    //地址传参1
    private int maxAge=0;                               //地址传参2
    private int minAge=0;                               //地址传参3
    private int subCategoryId=0;                           //地址传参
    private int categoryId;                           //地址传参
    private int unusedCount=0;
    private int pageIndex=0;                               //地址传参10
    private Item_CsXm currentItem;                      //中间参数
    /**
     * Incremented once per row before that row is parsed, so after success it equals the length of
     * "data".
     */
    private int count=0;
    /**
     * Messages are posted from OkHttp's callback thread and delivered on this handler's looper.
     */
    public Handler mHandler=new Handler();           //线程句柄
    /**
     * Stays 0 unless some row has a used-up level: 3 for the total, 1 for secondary, 2 for
     * tertiary; a later such row overwrites an earlier one.
     */
    public int getIbmymlx(){
        return ibmymlx;
    }
    /**
     * Holds the limit value of the used-up level recorded alongside ibmymlx, after any 0 has been
     * replaced by the fallback.
     */
    public int getIbmymsxrs(){
        return ibmymsxrs;
    }
    public int getIcount(){
        return count;
    }
    public ArrayList<Item_CsXm> getTdInfo(){
        return tdInfo;
    }
    private int messageWhat;                            //线程参数1
    private int tertiaryJoinCount =0;              //类型内人数
    private int secondaryJoinCount=0;              //类型内人数
    private int tertiaryLimit=0;                  //类型内人数限制
    private int secondaryLimit=0;                  //类型内人数限制
    private int limitCount=0;                     //活动总人数限制
    private int joinFilter=0;                     //查询参数1
    private int joinedFilter=0;                            //查询参数2
    private int idFilter;                                     //查询参数3
    private int ibmymlx=0;                //判断活动为几类
    private int ibmymsxrs=0;            //创建一个计数器，记录sx中可用人数
    private String token="";                    //地址传参7

    //定义类传参数的字段
    public Data_GetHdXm(int subCategoryId,int categoryId,int maxAge,int minAge,String gender,int joinFilter,int joinedFilter,int idFilter,int pageIndex, Handler mHandler,int messageWhat,String token){
        // Only stores the arguments; no request is made until the thread is started.
        this.subCategoryId =subCategoryId;
        this.categoryId =categoryId;
        this.pageIndex =pageIndex;
        this.mHandler =mHandler;
        this.messageWhat =messageWhat;
        this.maxAge =maxAge;
        this.minAge =minAge;
        this.gender =gender;
        this.joinFilter =joinFilter;
        this.joinedFilter =joinedFilter;
        this.idFilter =idFilter;
        this.token =token;
    }
    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was passed in.
        super.run();
        // Taking the first 10 of the 13 millisecond digits gives whole seconds, e.g. 1234567890123
        // becomes "1234567890".
        long timestamp=new Date().getTime();     //获取时间戳，用于网络请求

        SecretUtil securityUtil = new SecretUtil();
        //---------------------------------------------------------------参数加密初始化-----------------------------------------------------
        String spTime=String.valueOf(timestamp).substring(0,10);  //13位时间戳截取前10位
        //---------------------------------------------------------------------------------------------------------------------------------
        String strwhere="";
        // idFilter takes precedence; otherwise a non-zero joinFilter asks for joined rows, and
        // failing that a non-zero joinedFilter asks for unjoined rows. For example, idFilter 0,
        // joinFilter 0 and joinedFilter 5 select "and issexstate=1 and isjoined=0". Each clause is
        // encrypted before it is sent.
        if (idFilter ==0){//idFilter为0时按参加状态筛选，否则按id筛选
            if (joinFilter ==0){
                if (joinedFilter ==0) {
                    strwhere= securityUtil.encrypt("and issexstate=1");
                }
                else{
                    strwhere= securityUtil.encrypt("and issexstate=1 and isjoined=0");
                }
            }else{
                strwhere= securityUtil.encrypt("and issexstate=1 and isjoined=1");
            }
        }else{
            strwhere= securityUtil.encrypt("and id="+String.valueOf(idFilter));
        }
        //--------------------------------------------------
        //数据字段初始化
        final Map<String,String> cacheHeaders = new HashMap<String, String>();
        // These fixed values go in as they stand and are not passed through encrypt here.
        cacheHeaders.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        cacheHeaders.put("cols","997760474c222d8d29364c4984fd89f6d886f7311a127abeb1bf32571f2b96d6afdaf1592780d51e4367a0836bb55260abab72fdc34fc0d6c3663ef19626541d24639190ef5dc77f062097f03ae1534e30db7dcfe7368ed22d3a7e5e609eec62bfd894461b6e7a7d3381673bba784d1795f4d9340c06992245110741efadf20344ea699c44ccdaceb99784f6ccbb3a391209234c895258d7e8a78fb1ef5a4a7a691398649a48759d6921638b0bf2650e");

        // For categoryId 3, subCategoryId 7, minAge 10, maxAge 20 and gender 男, the text is
        // IFN_HdSs_Xm(3,7,10,20,'男') with its schema prefix; minAge comes before maxAge.
        cacheHeaders.put("tablename",securityUtil.encrypt("WdhlSport.dbo.IFN_HdSs_Xm("+String.valueOf(categoryId)+","+String.valueOf( subCategoryId)+","+String.valueOf( minAge)+","+
                String.valueOf(maxAge)+",'"+gender+"')"));
        cacheHeaders.put("strwhere",strwhere);
        cacheHeaders.put("OrderBy","929700e063448a3298e9536416420b79");
        // Both paging values are encrypted as decimal text, and the page size is fixed at 200.
        cacheHeaders.put("PageIndex",securityUtil.encrypt(String.valueOf( pageIndex)));
        cacheHeaders.put("PageSize",securityUtil.encrypt("200"));   // 每页200条
        //-----------------------------------------------------------
        //时间戳与参数json合并后拆为字符数组，排序后合并，再MD5生成签名
        char[] chars = (spTime+JSON.toJSONString(cacheHeaders).toString()).toCharArray(); //分离
        // Sorting by char value discards the original order, so the digest depends only on which
        // characters appear. For example, "31" followed by "{}" becomes "13{}" before MD5.
        // cacheHeaders must stay unchanged until the body is built, or the signed text and the
        // sent body will differ.
        Arrays.sort(chars); //排序
        String spStroJson=DigestUtils.md5Hex(String.valueOf(chars)); //md5加密
        //----------------------------------------------------------
        final Map<String,String> spHead=new HashMap<String, String>();
        spHead.put("appId","YOUR_APP_ID");
        spHead.put("timeStamp",spTime);
        spHead.put("signature",spStroJson);
        String jsonStr = JSON.toJSONString(spHead).toString(); //也可以将Map转为Json格式字符（一般不需要）

        // 创建okHttpClient对象
        OkHttpClient mOkHttpClient=new OkHttpClient();
        // The signing values travel as HTTP headers, together with the caller's token, while the
        // filter map is sent as the JSON body.
        final Headers.Builder spHeaders=new Headers.Builder();
        spHeaders.add("appId","YOUR_APP_ID");
        spHeaders.add("timeStamp",spTime);
        spHeaders.add("signature",spStroJson);
        spHeaders.add("tokenSign",token);
        String url="http://server.example:7700/App/QueryPaginationList" ;
        // 生成Request对象
        Request request = new Request.Builder()
                .url(url)
                .headers(spHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(cacheHeaders).toString()))
                .build();
        // 预设异步调用Request对象,获取Call
        Call call = mOkHttpClient.newCall(request);
        //---------------------------------------------------------------------------------------------------------------------------------
        // 设定请求完成时回调(异步)
        call.enqueue(new Callback() {
            //请求失败
            @Override
            public void onFailure( Call call, IOException e) {
                // Uses the same code 99 as a parse failure, so the handler cannot tell the two
                // apart by what alone.
                Message message=new Message();
                message.what=99;
                mHandler.sendMessage(message);
            }
            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads and consumes the body, so it is called only once.
                String spInfo = response.body().string();
                try{
                    // 将json格式字符串解析成JSONObject
                    JSONObject jsonObjectName = new JSONObject(spInfo);
                    // Throws if "data" is missing or is not an array, which reaches the catch
                    // below and sends 99.
                    JSONArray jsonArray = jsonObjectName.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        count=count+1;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Every getString throws on a missing key; rows already added and the
                        // count already raised before such a row are kept.
                        itemId=ToolFun.F_StringToInt(jsonObject.getString("id").toString()); //id也可以写成jsonObject.getInt("id");
                        activityName=jsonObject.getString("xmmc").toString();
                        joinCount=ToolFun.F_StringToInt(jsonObject.getString("joinrs").toString());
                        description=jsonObject.getString("xmms").toString();
                        activityType=jsonObject.getString("xmtype").toString();
                        icon=jsonObject.getString("icon").toString();
                        joinState=ToolFun.F_StringToInt(jsonObject.getString("joinstate").toString());
                        quitFlag=ToolFun.F_StringToInt(jsonObject.getString("isquit").toString());
                        joinTime=jsonObject.getString("jointime").toString();
                        joinedFlag=ToolFun.F_StringToInt(jsonObject.getString("isjoined").toString());
                        //人数限制
                        limitCount=ToolFun.F_StringToInt(jsonObject.getString("limitrs").toString());
                        secondaryLimit=ToolFun.F_StringToInt(jsonObject.getString("limitrsins2").toString());
                        tertiaryLimit=ToolFun.F_StringToInt(jsonObject.getString("limitrsins3").toString());
                        //次级人数
                        secondaryJoinCount =ToolFun.F_StringToInt(jsonObject.getString("joinrsins2").toString());
                        tertiaryJoinCount =ToolFun.F_StringToInt(jsonObject.getString("joinrsins3").toString());
                        flowCount  =ToolFun.F_StringToInt(jsonObject.getString("lcsl").toString());    //lcsl流程数
                        calcType=jsonObject.getString("calctype").toString();
                        // 计算剩余可报名人数
                        if (limitCount ==0){        //未设活动总限制时视为100000
                            limitCount =100000;
                        }
                        if (tertiaryLimit ==0){       //次级限制为0时使用总限制
                            tertiaryLimit = limitCount;
                        }
                        if (secondaryLimit ==0){
                            secondaryLimit = limitCount;
                        }
                        // Worked example: total 50 with 45 joined leaves 5, secondary 20 with 18
                        // joined leaves 2, and tertiary 0 with 0 joined becomes 100000. The
                        // minimum gives 2 slots. Had secondary been 20 with 20 joined, the result
                        // would be 0 slots, with ibmymlx 1 and ibmymsxrs 20.
                        if (limitCount - joinCount >0){             //第一步判断总数是否大于0，然后再判断第m=2次级活动是否大于0，再判断第三次级活动是否大于0
                            if (secondaryLimit - secondaryJoinCount>0){
                                if (tertiaryLimit - tertiaryJoinCount >0){
                                    remainingSlots = Math.min(limitCount - joinCount, Math.min(secondaryLimit - secondaryJoinCount, tertiaryLimit - tertiaryJoinCount));
                                }else{                                            //第二次级>0  第三次级<=0
                                    // Reached only when the total and secondary levels still have
                                    // room, so only the first used-up level in check order is
                                    // recorded.
                                    remainingSlots = 0;
                                    ibmymsxrs = tertiaryLimit;
                                    ibmymlx =2;
                                }
                            }else{                                                  // 第二次级<=0
                                remainingSlots = 0;                    //剩余人数没有
                                ibmymsxrs =secondaryLimit;
                                ibmymlx =1;
                            }
                        }
                        else{               //第一步 第一次级<=0                          剩余人数没有
                            // A used-up total is checked first, so it is reported even when other
                            // levels are also full.
                            remainingSlots = 0;
                            ibmymsxrs =limitCount;
                            ibmymlx =3;
                        }
                        // The limit and per-level counts are not passed on; only the derived
                        // remainingSlots reaches the item.
                        currentItem = new Item_CsXm(itemId,activityName,joinCount,remainingSlots,description,activityType,icon,joinState,quitFlag,joinedFlag,joinTime,calcType,flowCount);
                        tdInfo.add(currentItem);
                    }
                    //----------------------------------同步化线程到主线程---------------------------------------------
                    Message message=new Message();
                    // Sent only after every row has been added, so the handler sees the complete
                    // list.
                    message.what=messageWhat;
                    mHandler.sendMessage(message);
                }
                catch (Exception ex){

                    // Any parse or conversion error ends the loop; items appended before it remain
                    // in tdInfo when 99 is sent.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();  //输出错误信息
                    Message message=new Message();
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });
        //----------------------------------------------------------------------------------------------------
    }
}

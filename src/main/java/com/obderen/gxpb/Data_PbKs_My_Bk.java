/*
 * Fetches a member's practice records for one exam from a remote query service on a background
 * thread and turns each returned row into an Item_ksmy_Bk. run() builds encrypted query
 * parameters, signs them with an MD5 over the timestamp plus the JSON body, and posts them
 * asynchronously with OkHttp. The response callback parses the "data" array, staging each row's
 * values in the instance fields before copying them into a new item. On success, failure or a
 * parse error, the same message code is sent to the caller's Handler, and the caller then reads
 * the list through getArrInfo().
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_ksmy_Bk;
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
 * Each request is made by calling start() on a new instance, which runs run() on its own thread;
 * the HTTP work itself then continues on OkHttp's callback thread.
 */
public class Data_PbKs_My_Bk extends Thread {
    //传递过来的
    private int userId=0; //会员ID
    private String studentName="";		//学生姓名
    private String sex="";  //性别
    private String avatarUrl="";  //头像
    private int practiceId=0;    //练习编号
    private String startTime="";			//练习开始时间
    private String endTime="";			//练习结束时间
    private String durationText="";	//练习时长显示文本
    private String regionName="";		//区域名称
    private int examId=0;				//考试Id
    /**
     * Filled from each row's "scpbms" value, parsed with ToolFun.F_StringToInt, and copied into
     * the item unchanged.
     */
    private int minutes=0;
    private int sessionCount=0;	//练习批次
    private String remark="";			//备注
    private int totalSeconds=0;		//总练习时长（秒）
    private String token="";       //校验用户身份

    //引用实例
    private ArrayList<Item_ksmy_Bk> items = new  ArrayList<Item_ksmy_Bk>();
    /**
     * The only signal the Handler receives; success, network failure and parse failure all send
     * this same value.
     */
    private int messageWhat=0;		//返回消息类型
    private Item_ksmy_Bk currentItem;    //子项

    /**
     * Replaced by the Handler passed to the constructor, so the default instance is not the one
     * that receives results.
     */
    public Handler mHandler = new Handler();   //返回消息实例
    private Context context;					//上下文实例
    private String label;
    private int pendingCount = 0;

    //=================================初始化参数============================================
    public Data_PbKs_My_Bk(int intUserId,int intExamId,Handler curHandler,int what,String stoken ) {
        super();
        // userId feeds the encrypted uuid parameter and is copied into every item; examId feeds
        // the encrypted where clause.
        userId = intUserId;
        mHandler = curHandler;
        messageWhat =what;
        examId=intExamId;
        token=stoken;
    }

    //获取练习记录列表
    public ArrayList<Item_ksmy_Bk> getArrInfo() {
        // Returns the live list that the callback appends to, so read it only after the Handler
        // message arrives; nothing here clears it, so a repeated run appends again.
        return  items;
    }
    //========================================处理方法===========================================
    @Override
    public void run() {
        super.run();
        //访问服务器
        long t = new Date().getTime();

        SecretUtil secretUtil = new SecretUtil();
        // The millisecond clock value has 13 digits, and its first ten digits are the whole
        // seconds; the server-facing timeStamp is therefore in seconds.
        final String strTimeStamp=String.valueOf(t).substring(0,10);  //时间转换成字符串(10位)，注意String和String.valueOf区别
        // The user id gets a fixed prefix and is encrypted by SecretUtil before being sent as
        // uuid.
        String strTempUserid=secretUtil.encrypt("wdrunandroid_"+String.valueOf(userId));
        // The where fragment filters on the exam id and is sent only in encrypted form.
        String strWhere=secretUtil.encrypt(" and MyKsId="+String.valueOf(examId));

        //构造签名方法
        Map<String,Object> parmData=new HashMap<String,Object>();
        parmData.put("uuid",strTempUserid);     // 用户ID，进行多点登陆管理
        // cols, tablename and OrderBy are constant strings sent exactly as written; only uuid and
        // strwhere change between calls.
        parmData.put("cols", "b5a9d6a072fa92dd7a47184a1f7761516e1b3dfc798bf78cde85fbcece2c56a77c6f8cff404c720f1a17157236c4cad86a7cdaed9721895a8539d42841c5862554b15fbaefe4cc8d20cf494567cca4b56fed49c410fd1ad0319feefb2d7a4844");	                // 字段名称，以逗号分隔
        parmData.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0b2a85c20fedff81df9aad8098a6f3eaf067dd1f81e759b0328c38cbd8d9c1683c");	            //表名或视图名称
        parmData.put("strwhere", strWhere);                                // 查询条件
        parmData.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");

        String jsonParam =JSON.toJSONString(parmData).toString();
        // Signature input is the timestamp followed by the JSON of parmData, with its characters
        // sorted ascending; for example "ba{}" sorts to "ab{}". The sort discards order, so the
        // digest depends on which characters appear and not on key order.
        char[] arrChar =(strTimeStamp+jsonParam).toCharArray();
        Arrays.sort(arrChar);
        String finalString = String.valueOf(arrChar);
        // The sorted string is hashed to a lowercase MD5 hex digest and sent as the signature
        // header.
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
        // tokenSign carries the caller's token; the other three headers repeat the values built
        // above.
        builder2.add("tokenSign",token );
        final Headers hander2=builder2.build();
        String url = "http://service.example:7700/App/Query";

        // The body is serialized again from the same unchanged parmData map that was signed.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(parmData).toString());

        request = new Request.Builder().url(url).headers(hander2).post(body).build();

        // enqueue returns at once, so run() and this thread finish before any response arrives,
        // and the callbacks run on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //返回处理结果
                Message message = new Message();
                // A network failure adds no items; the caller sees the same message code with the
                // list unchanged.
                message.what = getMessageWhat();
                mHandler.sendMessage(message);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so its text is captured here and parsed
                // from this string.
                final String strResult = response.body().string();  // 返回JSON格式格式，注意只能用response.body().string()
                try {
                    //转成JSON类型
                    JSONObject json = new JSONObject(strResult);

                    int recode=json.length();
                    // A response without a "data" array throws here, which jumps to the catch and
                    // still notifies the Handler.
                    JSONArray jsonArray=json.getJSONArray("data");
                    //进行数据解析
                    for(int i = 0; i < jsonArray.length() ; i++ ){
                        JSONObject item = jsonArray.getJSONObject(i);

                        // getString throws if a key is missing, which ends the loop early; rows
                        // already appended stay in the list.
                        setStudentName(item.getString("oname").toString());   //学生姓名
                        setSex(item.getString("osex").toString());		    //性别
                        setAvatarUrl(item.getString("usertx").toString());	//头像
                        setTotalSeconds(ToolFun.F_StringToInt(item.getString("pbsc").toString()));	//总练习时长
                        // Only a positive total gets the hours/minutes/seconds text; zero, and
                        // negative values from the parse, show "0秒".
                        if(getTotalSeconds()>0) {
                            //计算总时长
                            int totalSeconds = getTotalSeconds();   //获取总时长
                            // Example: 3725 seconds gives 1 whole hour, 125 seconds left, 2
                            // minutes and 5 seconds, shown as "1小时2分5秒"; with 125 seconds the hour
                            // part is dropped, giving "2分5秒".
                            int totalHour = (int) Math.floor(totalSeconds / (60 * 60)); //计算有多少个整小时
                            int Hour = totalSeconds - totalHour * 60 * 60;  //去掉整小时后剩余的秒数
                            int Minute = (int) Math.floor(Hour / 60); //计算有多少分钟
                            int Second = Hour - Minute * 60;
                            //设置显示形式
                            setDurationText((totalHour>0 ? String.valueOf(totalHour)+"小时" : "")+String.valueOf(Minute)+"分"+String.valueOf(Second)+"秒");
                        }else{
                            setDurationText("0秒");
                        }

                        setRegionName(ToolFun.F_StringDealNull(item.getString("pbqymc").toString()));		//所属区域
                        setStartTime(item.getString("scksqssj").toString());			//练习开始时间
                        setEndTime(item.getString("scksjssj").toString());			//练习结束时间
                        setMinutes(ToolFun.F_StringToInt(item.getString("scpbms").toString()));
                        setPracticeId(ToolFun.F_StringToInt(item.getString("scpbid").toString()));	//获取练习编号
                        setSessionCount(ToolFun.F_StringToInt(item.getString("scpbbs").toString()));	//获取练习批次
                        // Each row's values are first written to the shared instance fields and
                        // then copied into a new item, so after the loop those fields hold the
                        // last row's values.
                        setRemark("");		//备注

                        //返回结果信息
                        setCurrentItem(new  Item_ksmy_Bk(getUserId(),
                                getStudentName(),
                                getSex(),
                                getPracticeId(),
                                getStartTime(),
                                getEndTime(),
                                getDurationText(),
                                getRegionName(),
                                getAvatarUrl(),
                                getMinutes(),
                                getSessionCount(),
                                getRemark(),
                                getTotalSeconds()
                        ));
                        //追加记录
                        getItems().add(getCurrentItem());
                    }
                    //返回处理结果
                    Message message = new Message();
                    // Sent after every row has been appended, so a receiving Handler sees the full
                    // list.
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);


                } catch (Exception e) {
                    //返回处理结果
                    Message message = new Message();
                    // Any parse exception lands here; the message code matches the success path,
                    // and any items added before the error remain.
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);
                }

            }

        });

    }

    //==================================================get定义=========================================
    private ArrayList getItems() {
        // Returns the same list as getArrInfo(); the callback appends to it through this getter.
        return items;
    }

    private Item_ksmy_Bk getCurrentItem() {
        // Holds the item built for the current row; it is overwritten for every row.
        return currentItem;
    }

    private int getMessageWhat() {
        return messageWhat;
    }

    private String getStudentName() {
        return studentName;
    }

    private String getDurationText() {
        return durationText;
    }

    private String getStartTime() {
        return startTime;
    }

    private String getEndTime() {
        return endTime;
    }

    private String getRegionName() {
        return regionName;
    }

    private String getRemark() {
        return remark;
    }

    private int getUserId() {
        return userId;
    }

    private int getMinutes() {
        return minutes;
    }

    private int getSessionCount() {
        return sessionCount;
    }

    private int getTotalSeconds() {
        return totalSeconds;
    }

    private int getPracticeId() {
        return practiceId;
    }
    private String getSex() { return sex; }
    private String getAvatarUrl() { return avatarUrl; }

    //==================================================set定义=========================================
    private void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    private void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    private void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    private void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    private void setRemark(String remark) {
        this.remark = remark;
    }

    private void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    private void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    /**
     * The value set here decides the duration-text branch in onResponse.
     */
    private void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    private void setPracticeId(int practiceId) {
        this.practiceId = practiceId;
    }

    /**
     * Set once per row, just before the item is appended to the list.
     */
    private void setCurrentItem(Item_ksmy_Bk currentItem) {
    this.currentItem = currentItem;
    }
    private void setSex(String sex) { this.sex = sex; }
    private void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

}

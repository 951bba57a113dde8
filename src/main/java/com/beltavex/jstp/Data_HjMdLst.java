/*
 * Fetches, on a background thread, the rows of one remote query filtered by a JsPxId and turns
 * each row into an Item_HjMd. run() builds the request body and signs it with an MD5 of the sorted
 * characters of a seconds timestamp plus that body. It then enqueues the POST on OkHttp. The
 * callback parses the "data" array, appends items to a list and posts a Message to the caller's
 * Handler. That message carries the constructor's messageWhat on success or 99 on any failure, so
 * getLc() should be read from the handler, not right after start().
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_HjMd;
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

public class Data_HjMdLst extends Thread{
    //实例文本
    private Context context;
    //实例的主页的handler
    public Handler mHandler = new Handler();
    //页面计数
    private int indexSum = 0;
    //构造时传入的索引
    private int index;
    //当前页面没有加载的数据
    private String insName ="";
    /**
     * Scratch fields: each row of the response overwrites them in turn before they are copied into
     * a new item, so after parsing they hold the values of the last row only.
     */
    private String levelName;
    private String content;
    private String userName;
    private String userAvatar;
    private String userGender;
    private String userFlag;
    private int picCount;
    //线程单个的条目
    private Item_HjMd item;
    //当前的页面的线程的数组的列表
    private ArrayList<Item_HjMd> items = new ArrayList<Item_HjMd>();
    //主页的htoken
    private String token = "";
    //请求的活动ID
    private int jsPxId;
    //主页活动的标识数值
    private int messageWhat;

    //此处在做数据转换的时候需要确定类型，如果不确定请拿出来单独作为参数使用
    public Data_HjMdLst(int jsPxId,int index,Handler mHandler,int messageWhat,String token) {
        // Only stores the parameters; nothing is sent until run() executes, normally through
        // start().
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.jsPxId = jsPxId;
        this.token = token;
        this.index = index;
    }

    //获取当前的线程的数组
    public ArrayList<Item_HjMd> getLc() {
        // Returns the live list that the network callback appends to, not a copy. It stays empty
        // until the response is parsed, and after a parse error it holds only the rows read before
        // the failure.
        return items;
    }

    @Override
    public void run() {
        super.run();

        //请求数据开始
        Date date = new Date();
        SecretUtil secretUtil = new SecretUtil();
        // Epoch milliseconds have 13 digits, so keeping the first 10 gives whole seconds; for
        // example 1234567890123 becomes 1234567890. The same string feeds both the signed text and
        // the timeStamp header.
        String timeStamp = String.valueOf(date.getTime()).substring(0,10);
        //构造条件语句
        String strWhere="and JsPxId="+ String.valueOf(jsPxId);
        //构造条件语句
        String strWhere_key = secretUtil.encrypt(strWhere);
        //构造查询数据需要的字段
        String cols = "898e7e79c6969d47101aaa1b24fbf2801b0c956dee86fd71cf9a7bb97a22e099efd482f3e9d2976baa21d856f8764c5254b82440f710c7a6aa2df4f3fad3af402433b8bb59b7e39b24ba11a5a3960b73";
        //表名称
        String tablename="0bf7440d0f65799946a3bdf6b1881f0b97f46883a8751e48a7d5831c306f8660";
        //排序条件
        String orderby= "f1a4318fa0d0af2b9cbd586e933edd98";
        //加密数据
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols",cols);
        map.put("tablename",tablename);
        map.put("strwhere", strWhere_key);
        map.put("OrderBy",orderby);
        // The signed text is the seconds stamp followed by the same JSON that is sent as the body
        // below; changing map after this line would make the signature and the body disagree.
        String signContent = timeStamp + JSON.toJSONString(map).toString();
        //转字符数组排序
        char[] arr = signContent.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order, so the key order fastjson writes for the HashMap cannot change the signature; for
        // example "ba" and "ab" both become "ab" before hashing.
        Arrays.sort(arr);
        String codeSignBottom = String.valueOf (arr);
        //第一个签名
        String sign = DigestUtils.md5Hex (codeSignBottom);
        Map<String,Object> mapHead=new HashMap<String,Object>();
        mapHead.put("appId","YOUR_APP_ID");
        mapHead.put("timeStamp",timeStamp);
        mapHead.put("signature",sign);
        String uuCodeSign1 = JSON.toJSONString( mapHead).toString( );
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // 构造请求的头部
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature", sign);
        // The caller's token travels only as a header and is not part of the signed text.
        headerBuilder.add("tokenSign", token);
        Headers headers = headerBuilder.build();
        Request request = new Request.Builder().url("http://api.service.example:7700/App/Query").headers(headers).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString( map).toString( ))).build();
        Call mcall= mOkHttpClient.newCall(request);
        //请求加入调度
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                //请求失败时也通知主页，避免页面一直等待
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before parsing; a body that is not a JSON
                // object holding a "data" array throws inside the try and ends with the 99
                // message.
                String result = response.body().string();
                try {
                    JSONObject OBinputJSON = new JSONObject(result);
                    int rowCount=OBinputJSON.length();
                    JSONObject temp;
                    JSONArray OBMassage=  OBinputJSON.getJSONArray("data");

                    for(int i = 0; i < OBMassage.length(); i++) {//该循环将行数据转换为了具体的参数
                        temp = OBMassage.getJSONObject(i);
                        // getString throws when a column is absent, so one row missing any of
                        // these keys stops the loop and sends 99, while rows added before it stay
                        // in the list.
                        setLevelName(ToolFun.F_StringDealNull(temp.getString("jldjmc").toString()));
                        setContent(ToolFun.F_StringDealNull(temp.getString("jpnr").toString()));
                        setUserName(ToolFun.F_StringDealNull(temp.getString("userxm").toString()));
                        setUserGender(ToolFun.F_StringDealNull(temp.getString("userxb").toString()));
                        setUserAvatar(ToolFun.F_StringDealNull(temp.getString("usertx").toString()));
                        setUserFlag(ToolFun.F_StringDealNull(temp.getString("userxybj").toString()));
                        setPicCount(ToolFun.F_StringToInt(temp.getString("tpsl").toString()));
                        setInsName(ToolFun.F_StringDealNull(temp.getString("insname").toString()));
                        //在这个地方将数据转化为条目
                        setItem(new Item_HjMd(getLevelName(),getContent(),getUserName(),getUserGender(),getUserAvatar(),getUserFlag(),getPicCount(),0,getInsName()));
                        getItems().add(getItem());
                    }
                    //当数据解析完成之后，使用handler通知主页
                    Message message = new Message();
                    // Sent only after every row has been added; if messageWhat equals 99 the
                    // caller cannot tell success from failure.
                    message.what = getWhat();
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });


    }


    private String getLevelName() {
        return levelName;
    }
    private void setLevelName(String levelName) {
        this.levelName = levelName;
    }
    private String getContent() {
        return content;
    }

    private void setInsName(String insName) {
        this.insName = insName;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getUserName() {
        return userName;
    }

    private String getInsName() {
        return insName;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    private String getUserAvatar() {
        return userAvatar;
    }

    private void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    private String getUserGender() {
        return userGender;
    }

    private void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    private String getUserFlag() {
        return userFlag;
    }

    private void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    private int getPicCount() {
        return picCount;
    }

    private void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    private int getWhat() {
        return messageWhat;
    }

    /**
     * Raw-typed access to the same list that getLc() returns.
     */
    private ArrayList getItems() {
        return items;
    }

    private Item_HjMd getItem() {
        return item;
    }

    private void setItem(Item_HjMd item) {
        this.item = item;
    }

}

/*
 * Loads one member's profile row from a query service on a background thread and exposes the
 * fields through getters once a Handler message says they are filled. run encrypts a query
 * description (columns, table, a where clause on the user id, and the ordering), serialises it to
 * JSON, signs it with a seconds timestamp, and posts it asynchronously with OkHttp. The response
 * callback runs on OkHttp's own thread and parses the first row of the data array into the string
 * fields. Only after that does it send a message whose what is the caller's xindex. On any failure
 * the message carries what 100 and the exception in obj, and the fields may be null or only partly
 * filled.
 */
package com.obderen.user;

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
import org.json.JSONObject;

public class Data_GetUserInfo extends Thread{
    private Context Con=null;
    private long Uid;
    /**
     * Message code sent on success, chosen by the caller so that one Handler can tell requests
     * apart. Passing 100 would make success indistinguishable from the failure code.
     */
    private int xindex=0;
    private int Iport=0;

    // 声明为handler
    public Handler mHandler = new Handler();

    /**
     * Every profile field stays null until onResponse assigns it on the OkHttp callback thread, so
     * read the fields only after the success message has been handled.
     */
    private String strWxId;//微信id
    private String strUserName;//　会员姓名
    private String strUserXb;//　会员性别
    private String strUserZb;//　会员政治面貌
    private String strUserDzYj;//　会员电子邮件
    private String strUserCsNy;// 会员出生年月
    private String strUserDlZh;// 会员登陆帐号
    private String strUserLxDh;// 会员联系电话
    private String strUserSfZh;// 会员身份证号
    private String strUserNc;// 会员昵称
    private String strUserTx;// 会员图像信息
    private String strUserJtSl;
    private String strUserGxCs;
    private String strUserTdCs;
    private String strUserZcRq;//　注册日期
    private String strUserSg;//　会员身高
    private String strUserTz;//　体重
    public int getIuserid(){
        // The cast keeps only the low 32 bits of the long id, so ids outside int range do not come
        // back unchanged.
        return (int)Uid;
    }

    public String getstrWxId(){ return strWxId;}
    public String getUserTz() {
        return strUserTz;
    }
    public String getUserSg() {
        return strUserSg;
    }
    public String getUserName() {
        return strUserName;
    }
    //　会员性别
    public String getUserXb() {
        return strUserXb;
    }
    //　会员政治面貌
    public String getUserZb() {
        return strUserZb;
    }
    //　会员身份证号
    public String getUserSfZh() {
        return strUserSfZh;
    }
    //　会员出生年月日
    public String getUserCsNy() {
        return strUserCsNy;
    }
    // 会员登陆帐号
    public String getUserDlZh() {
        return strUserDlZh;
    }
    // 会员联系电话
    public String getUserLxDh() {
        return strUserLxDh;
    }
    // 会员电子邮件
    public String getUserDzYj() {
        return strUserDzYj;
    }
    //　会员昵称
    public String getUserNc(){
        return strUserNc;
    }
    //　会员图像信息
    public String getUserTx(){
        return strUserTx;
    }
    public String getUserJtSl(){
        return strUserJtSl;
    }
    public String getUserGxCs(){
        return strUserGxCs;
    }
    public String getUserTdCs(){
        return strUserTdCs;
    }
    //　注册日期
    public String getUserZcRq(){
        return strUserZcRq;
    }
    /**
     * Only stores its arguments; nothing is sent until the thread runs. The handler given here
     * replaces the one created by the field initialiser.
     */
    public Data_GetUserInfo(Context context,long UserId,int xindex1,Handler handler,int iport){
        Con=context;
        Uid=UserId;
        xindex=xindex1;
        mHandler=handler;
        Iport=iport;
    }
    @Override
    public void run() {
        super.run();
        long timestamps = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // getTime() is in milliseconds, so the first 10 digits of a 13-digit value are the whole
        // seconds. The same string is sent as timeStamp and mixed into the signature, so both must
        // use this one value.
        String strTs = String.valueOf(timestamps).substring(0,10);
        String strUuid =  secretUtil.encrypt("your_app_id_" + String.valueOf (Uid));
        // Each query part is encrypted on its own; "top 1" limits the result to one row, which
        // matches reading only data[0] later.
        String strCols =  secretUtil.encrypt( "top 1 jtsl,hysl,tdrs,UserName,UserXb,UserZb,UserCsNy,UserDlZh,UserLxDh,UserDzYj,UserNc,UserSfZh,UserTx,JlRq,UserWeight,UserSg,WeChatID");
        String strStrwhere =  secretUtil.encrypt("and userid=" + String.valueOf (Uid));
        String strOrderBy = secretUtil.encrypt("UserName asc");
        String strTableName =  secretUtil.encrypt("JYAC_HYT.dbo.User_Info");
        Map<String, Object> mapParamters2 = new HashMap<>();
        mapParamters2.put("uuid",  strUuid);
        mapParamters2.put("cols",  strCols);
        mapParamters2.put("tablename",  strTableName);
        mapParamters2.put("strwhere",  strStrwhere);
        mapParamters2.put("OrderBy", strOrderBy);
        // json2 is the exact body posted below and also the input to the signature, so it must not
        // be rebuilt or reformatted between signing and sending.
        String json2 = JSON.toJSONString(mapParamters2).toString();
        // 签名：时间戳加请求体，字符排序后取MD5
        String signSB = strTs + json2;
        char[] strS = signSB.toCharArray();
        // Sorting by char value means that "31" + "{}" hashes as "13{}". Only the multiset of
        // characters counts, so the order in which HashMap emits keys into json2 cannot change the
        // signature.
        Arrays.sort(strS);
        String str2 = DigestUtils.md5Hex(String.valueOf (strS));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", "YOUR_APP_ID");
        headers.put("timeStamp", strTs);
        headers.put("signature", str2);
        JSON.toJSONString(headers).toString();
        String strServerName="http://server.example:7700/App/Query";

        OkHttpClient httpClient  =new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();

        // These headers give the server what it needs to recompute the signature; timeStamp must
        // equal the strTs used in signSB.
        headersbuilder.add("appId", "YOUR_APP_ID"); // 加入Header
        headersbuilder.add("timeStamp", strTs); // 加入Header
        headersbuilder.add("signature", str2); // 加入Header

        Request request = new Request.Builder()
                .url(strServerName)
                .headers(headersbuilder.build())
                .post(RequestBody.create(MediaType.parse( "application/json;charset=UTF-8"), json2.toString()))
                .build();
        // 新建一个call对象  并设置好请求url

        Call call = httpClient.newCall(request);

        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so run() ends
        // before any field is filled.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // 请求失败也通知UI线程，避免一直等待
                Message msg = new Message();
                msg.what = 100;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The response body can be consumed only once, so it is read into res a single
                // time and parsed from there.
                final String res = response.body().string();
                try
                {
                    //我们是对字符串的操作，所以需要将String转换成json对象
                    org.json.JSONObject jsonObject1= new JSONObject(res);
                    jsonObject1.length();
                    //读取data数组中的第一项
                    JSONObject jsonObject=jsonObject1.getJSONArray("data").getJSONObject(0);

                    // getString throws when a key is absent, so a missing column jumps to the
                    // catch block. Fields assigned before that point keep their new values.
                    strUserName=ToolFun.F_StringDealNull(jsonObject.getString ("username").toString ());
                    strUserCsNy=ToolFun.F_StringDealNull(jsonObject.getString ("usercsny").toString ());
                    // Keeps the part before the first space and turns slashes into dashes, so
                    // "a/b/c 0:00:00" becomes "a-b-c".
                    if(!strUserCsNy.equals("")){
                        String[] strSoursp=strUserCsNy.split(" ");
                        strUserCsNy=strSoursp[0];
                        strUserCsNy=strUserCsNy.replace("/","-");
                    }

                    strUserDlZh=ToolFun.F_StringDealNull(jsonObject.getString ("userdlzh").toString ());
                    strUserDzYj=ToolFun.F_StringDealNull(jsonObject.getString ("userdzyj").toString ());
                    strUserGxCs=ToolFun.F_StringDealNull(jsonObject.getString ("hysl").toString ());
                    strUserJtSl=ToolFun.F_StringDealNull(jsonObject.getString ("jtsl").toString ());
                    strUserLxDh=ToolFun.F_StringDealNull(jsonObject.getString ("userlxdh").toString ());
                    strUserNc=ToolFun.F_StringDealNull(jsonObject.getString ("usernc").toString ());
                    strUserSfZh=ToolFun.F_StringDealNull(jsonObject.getString ("usersfzh").toString ());
                    strUserTdCs=ToolFun.F_StringDealNull(jsonObject.getString ("tdrs").toString ());
                    strUserTx=ToolFun.F_StringDealNull(jsonObject.getString ("usertx").toString ());
                    strUserSg=ToolFun.F_StringDealNull(jsonObject.getString ("usersg").toString ());
                    // An empty height falls back to "170" and an empty weight to "60", so after
                    // success these two getters never return an empty string.
                    if(strUserSg.equals("")){
                        strUserSg="170";
                    }
                    strUserTz=ToolFun.F_StringDealNull(jsonObject.getString ("userweight").toString ());
                    if(strUserTz.equals("")){
                        strUserTz="60";
                    }
                    // A non-empty image path is made absolute by prefixing the image server's base
                    // address; an empty path stays empty.
                    if(!strUserTx.equals("")){
                        strUserTx="http://server.example:8803/" + strUserTx;
                    }
                    strUserXb=ToolFun.F_StringDealNull(jsonObject.getString ("userxb").toString ());
                    strUserZb=ToolFun.F_StringDealNull(jsonObject.getString ("userzb").toString ());
                    strUserZcRq=ToolFun.F_StringDealNull(jsonObject.getString ("jlrq").toString ());
                    // Same trimming as the birth date: drop the time part and use dashes.
                    if(!strUserZcRq.equals("")){
                        String[] strSoursp=strUserZcRq.split(" ");
                        strUserZcRq=strSoursp[0];
                        strUserZcRq=strUserZcRq.replace("/","-");
                    }

                    strWxId=ToolFun.F_StringDealNull(jsonObject.getString ("wechatid").toString ());
                    // 发送消息通知UI线程更新UI组件
                    Message msg = new Message();
                    msg.what = xindex;
                    // Sent last, after every field is assigned, so the handler that receives
                    // xindex sees the complete profile.
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex)
                {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    // Parse errors, including an empty data array, report the same code 100 as
                    // network failures. The caller can tell them apart only by the type of obj.
                    msg.what = 100;
                    msg.obj = ex;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

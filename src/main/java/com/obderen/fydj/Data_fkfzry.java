/*
 * Runs on its own thread to fetch up to 100 person records from a remote query service and hand
 * them to the caller through an Android Handler. run() encrypts each query part (columns, table,
 * filter, order) with SecretUtil, signs the JSON body with an MD5 over the sorted characters of
 * timestamp plus body, and posts it asynchronously with OkHttp. The response callback parses the
 * "data" array into Item_FkRy objects appended to items, then sends a message carrying the
 * caller's what code, or 99 on any failure. The list is filled on the OkHttp callback thread
 * before that message is sent.
 */
package com.obderen.fydj;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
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

public class Data_fkfzry extends Thread{
    private  int requestUserId ;
    private  String where ;
    private  int userId ;
    private  int enterpriseId ;//企业ID
    private  int groupId ;//分组ID
    private  String userName;//昵称
    private  String userSex;//性别
    private  String userPhone ;//手机号码
    private  String userAvatar ;//头像
    private  String upTime;//坐标上传时间
    private  String xcm;//行程码结果
    private  String hsBg;//核酸报告结果
    private  String tw;//体温
    private  int locationFlag;
    /**
     * Taken from the query's computed fyzt column, which is 1 only when jrhsbgjt and jrxcmjt are
     * non-empty and jrmvala is above 0.
     */
    private  int fyStatus;

    private  String userSf;
    private  String userCs;
    private  String userCq;
    private  int balance;//帐户余额
    private  int isOnline;//在线状态
    private  String lastVisitTime;

    private  double posX;
    private  double posY;
    private  int followCount;
    private  int lwCount;
    private  int dfCount;
    private  int isFollowed;
    private  int isMember;
    private  int memberType;

    /**
     * The per-row fields above are scratch values overwritten for each row; each finished row is
     * copied into a new Item_FkRy here.
     */
    private  Item_FkRy currentItem;

    CoordinateConverter coordinateConverter;

    private String sop = "";

    /**
     * Message code sent on success; 99 is used for every failure path instead.
     */
    private  int what;
    private int port = 0;

    private  ArrayList<Item_FkRy> items = new ArrayList<>();
    //handler
    public Handler mHandler = new Handler();
    /**
     * userId is the requesting user, built into uuid and into the sfgz and sfhy subqueries;
     * strWhere is encrypted and sent as the filter exactly as given.
     */
    public  Data_fkfzry(int userId,String strWhere,Handler handler,int what,int port){
        mHandler = handler;
        this.what = what;
        this.port = port;
        this.where = strWhere;
        this.requestUserId = userId;
    }

    /**
     * Returns the same list the callback appends to, so it stays empty until a successful response
     * has been parsed.
     */
    public ArrayList<Item_FkRy> getLwBaseInfo(){

        return items;
    }
    @Override
    public void run() {
        super.run();

        Date currentDate = new Date();
        long mNowTime = currentDate.getTime();
        SecretUtil secretUtil = new SecretUtil();
        String appid = "YOUR_APP_ID";
        String cols = "";
        String uuid = "";
        String tablename = "";
        String strwhere = "";
        String OrderBy = "";
        // Keeps the first 10 digits of the millisecond count, which for a 13-digit value drops the
        // last three digits and leaves whole seconds.
        String timeStamp = String.valueOf(mNowTime).substring(0,10);
        uuid = secretUtil.encrypt("wdrunandroid"+"_"+String.valueOf(this.requestUserId));
        // The sfgz and sfhy columns come back as '1' when the requesting user has at least one
        // matching row in the named table and '0' otherwise; zjbfsj is the newest bfsj for that
        // sqrid.
        cols = secretUtil.encrypt("top 100 hylx,sqrid,qyid,fzid,username,userlxdh,userxb,usertx,jrxcmjt,jrhsbgjt,jrmvala,(CASE WHEN jrhsbgjt <> '' AND jrxcmjt <> '' AND jrmvala > 0 THEN 1 ELSE 0 END) AS fyzt,usersf,usercs,usercq,zhye,yddz,online,uptime,x,y,gzsl,lwsl,dfsl,case when (select count(*) from JYAC_HYT.dbo.Yd_YdGz where userid="+String.valueOf(this.requestUserId)+" and Yd_YdGz.gzrid=sqrid )>0 then '1' else  '0' end as sfgz,case when (select count(*) from JYAC_HYT.dbo.User_Info_ClGx where userid="+String.valueOf(this.requestUserId)+" and User_Info_ClGx.gxclid=sqrid )>0 then '1' else  '0' end as sfhy,(select top 1 bfsj from JYAC_HYT.dbo.v_fkjl where v_fkjl.sqrid=v_fyfk_rymx.sqrid order by bfsj desc) as zjbfsj");
        tablename = secretUtil.encrypt("JYAC_HYT.dbo.v_fyfk_rymx");
        strwhere = secretUtil.encrypt(this.where);
        OrderBy = secretUtil.encrypt("username asc");

        Map<String,String> querymap = new HashMap<String,String>();
        querymap.put("uuid",uuid);
        querymap.put("cols",cols);
        querymap.put("tablename",tablename);
        querymap.put("strwhere",strwhere);
        querymap.put("OrderBy",OrderBy);

        // 签名：时间戳 + 请求体，字符排序后取 MD5
        String NodeStringOrg = JSON.toJSONString(querymap).toString() ;
        // The server must rebuild this exact string, so the signed text and the posted body have
        // to be the same serialization of querymap.
        String strMd5Org = timeStamp+NodeStringOrg;
        char[] chars = strMd5Org.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order: timestamp "21" with body "{}" gives "21{}", sorted by code to "12{}" before
        // hashing.
        Arrays.sort(chars);

        String strMd5Orgnew = String.valueOf(chars);
        // md5Hex yields 32 lowercase hex characters, sent as the signature header.
        String Signature = DigestUtils.md5Hex(strMd5Orgnew);

        Map<String,String> headmap = new HashMap<String,String>();
        headmap.put("appId", appid);
        headmap.put("timeStamp", timeStamp);
        headmap.put("signature",Signature );

        String headString = JSON.toJSONString(headmap).toString();

        OkHttpClient client = new OkHttpClient();

        //创建1个Request

        Headers.Builder headbuilder = new Headers.Builder();
        // The same appId, timeStamp and signature used for signing go out as HTTP headers.
        headbuilder.add("appId",appid);
        headbuilder.add("timeStamp", timeStamp);
        headbuilder.add("signature", Signature);
        // The body serializes querymap again; since the map is unchanged its iteration order and
        // thus the string match what was signed.
        final Request request= new Request.Builder()
                .url("http://query-server.example:7700/App/Query")
                .headers(headbuilder.build())//添加请求头部
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(querymap).toString()))
                .build();

        //异步请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or connection errors never touch items; the caller only gets code 99.
                Message mgs = new Message();
                mgs.what = 99;
                mHandler.sendMessage(mgs);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string before parsing.
                String s = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String resultlength = String.valueOf( jsonObject.length() );
                    // A missing "data" key throws and ends in the catch with 99; an empty array
                    // adds nothing but still sends the success code.
                    JSONArray resultData = jsonObject.getJSONArray("data");
                    for (int i = 0; i < resultData.length(); i++) {
                        JSONObject dataJsonObject = resultData.getJSONObject(i);

                        // Every getString throws if its key is absent, so one bad row aborts the
                        // loop while rows already added stay in items.
                        userId = ToolFun.F_StringToInt(dataJsonObject.getString("sqrid").toString());
                        enterpriseId = ToolFun.F_StringToInt(dataJsonObject.getString("qyid").toString());
                        groupId = ToolFun.F_StringToInt(dataJsonObject.getString("fzid").toString());
                        userName = dataJsonObject.getString("username").toString();
                        userSex = dataJsonObject.getString("userxb").toString();
                        userPhone = dataJsonObject.getString("userlxdh").toString();
                        userAvatar = dataJsonObject.getString("usertx").toString();
                        xcm = dataJsonObject.getString("jrxcmjt").toString();
                        hsBg = dataJsonObject.getString("jrhsbgjt").toString();
                        tw = dataJsonObject.getString("jrmvala").toString();
                        fyStatus = ToolFun.F_StringToInt(dataJsonObject.getString("fyzt").toString());

                        userSf = dataJsonObject.getString("usersf").toString();
                        userCs = dataJsonObject.getString("usercs").toString();
                        userCq = dataJsonObject.getString("usercq").toString();
                        balance = ToolFun.F_StringToInt(dataJsonObject.getString("zhye").toString());

                        locationFlag = ToolFun.F_StringToInt(dataJsonObject.getString("yddz").toString());
                        isOnline = ToolFun.F_StringToInt(dataJsonObject.getString("online").toString());
                        upTime = dataJsonObject.getString("uptime").toString();
                        lastVisitTime = dataJsonObject.getString("zjbfsj").toString();
                        // An empty coordinate string is set to 0.0 directly instead of being
                        // passed to F_StringToDdb.
                        if(dataJsonObject.getString("x").toString().equals("")){
                            posX = 0.0;
                        }else{
                            posX = ToolFun.F_StringToDdb(dataJsonObject.getString("x").toString());
                        }
                        if(dataJsonObject.getString("y").toString().equals("")){
                            posY = 0.0;
                        }else{
                            posY = ToolFun.F_StringToDdb(dataJsonObject.getString("y").toString());
                        }

                        followCount = ToolFun.F_StringToInt(dataJsonObject.getString("gzsl").toString());
                        lwCount = ToolFun.F_StringToInt(dataJsonObject.getString("lwsl").toString());
                        dfCount = ToolFun.F_StringToInt(dataJsonObject.getString("dfsl").toString());
                        isFollowed = ToolFun.F_StringToInt(dataJsonObject.getString("sfgz").toString());
                        isMember = ToolFun.F_StringToInt(dataJsonObject.getString("sfhy").toString());
                        // An empty hylx is treated as member type 0.
                        if(dataJsonObject.getString("hylx").toString().equals("")){
                            memberType = 0;
                        }else{
                            memberType = ToolFun.F_StringToInt(dataJsonObject.getString("hylx").toString());
                        }
                        // Argument order must match the Item_FkRy constructor exactly; userId here
                        // is the row's sqrid, not the requesting user.
                        currentItem = new Item_FkRy(userId,enterpriseId,groupId,userName,userSex,userPhone,userAvatar,xcm,hsBg,tw,fyStatus,userSf,userCs,userCq,balance,locationFlag,isOnline, upTime,posX,posY,followCount,lwCount,dfCount,isFollowed,isMember,memberType,lastVisitTime);
                        items.add(currentItem);
                    }


                    //实例化，发送信息到Handler。只会发送一次，所以放在for循环以外。
                    Message mgs = new Message();
                    // Sent once after all rows are added, so the receiver sees the complete list
                    // when it reads getLwBaseInfo().
                    mgs.what = what;
                    mHandler.sendMessage(mgs);

                } catch (Exception e) {
                    // Any parse or conversion error lands here and is reported to the handler as
                    // 99, the same code as a network failure.
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message mgs = new Message();
                    mgs.what = 99;

                    mHandler.sendMessage(mgs);
                }
            }
        });
    }
}

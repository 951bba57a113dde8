/*
 * Looks up a single user in an institution by a login name that may match either the userdlzh or
 * the yqm column, and stores the matched row's fields for the getters. run() encrypts the query
 * parts, signs them the same way as the health-record query (MD5 over the sorted characters of
 * timestamp plus JSON) and enqueues a POST whose callback runs on an OkHttp thread. It sends
 * successCode to the handler when a row was found, and 35 when the call fails, nothing matches or
 * parsing throws. The getters are meaningful only after successCode arrives.
 */
package com.beltavex.jkgl;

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

public class Data_QyUserSearCh extends Thread {
    private Context context;// 上下文Context
    private String loginName;
    private int insId;
    /**
     * Replaced by the handler passed to the constructor; every result message goes there.
     */
    public Handler mHandler = new Handler();
    private int successCode;// 成功代码
    private int status = 0;
    private String remark;
    private String userName;
    private int wdId;
    private String sign = "";
    private String sex;
    private String email;
    private String avatar;
    private long userId;


    // 构造函数
    public Data_QyUserSearCh(String mLoginName, int mInsid, Handler handler, int mSuccessCode, String mSign) {
        loginName = mLoginName;
        insId = mInsid;
        mHandler = handler;
        successCode = mSuccessCode;
        sign = mSign;

    }

    /**
     * These getters return fields set in the callback; before a successful response the strings
     * are null and wdId is 0.
     */
    public int getIuid() {

        return wdId;
    }

    public String getstrUserBj() {

        return remark;
    }

    public String getstrUserName() {

        return userName;
    }

    public String getstrUserSex() {

        return sex;
    }

    public String getstrUserTx() {

        return avatar;
    }

    public String getstrUserYx() {

        return email;
    }

    @Override
    public void run() {
        super.run();

        long currentTime = new Date().getTime();//获取当前时间戳 在ts中使用
        SecretUtil secretUtil = new SecretUtil();//实例加密类
        String ts = String.valueOf(currentTime).substring(0, 10);//时间戳 加密签名用

        // 单引号转义，避免拼接进查询条件时破坏语句
        String safeLoginName = loginName == null ? null : loginName.replace("'", "''");

        String secretUuid = secretUtil.encrypt("wdrunandroid_"+String.valueOf(userId));//加密uuid
        // The table name and, below, cols are already encrypted constants sent as is; only the
        // other parts are encrypted here.
        String secretTableName = "0bf7d9b91865c92c20b18b8e8f3a7e1d57e2362256d8facb26bf546629d54d3b5c600140c3ef071da2d272492d7459a1";//表名
        // Both comparisons use safeLoginName, in which each single quote is doubled; a null
        // loginName becomes the text null in both places. With insId 7 and name o'k the clause is
        // and insid=7 and (userdlzh='o''k' or yqm='o''k').
        String secretStrwhere = secretUtil.encrypt("and insid=" + String.valueOf(insId) + " and (userdlzh='" + safeLoginName + "' or yqm='" + safeLoginName + "')");//加密条件
        // Page 1 with page size 1, ordered by wdid descending: if several rows match, only the one
        // with the largest wdid comes back.
        String secretOrderby = secretUtil.encrypt("wdid desc");//加密排序
        String secretPageIndex = secretUtil.encrypt("1");//加密页数
        String secretPageSize = secretUtil.encrypt("1");//加密条数

        String secretCols = "5803764045a40dbc8f13c16e777481b465cdd3320b6df49e4c7cdc58c8a9db08319671e263f83ef7e67a7052879c62a6b806587eb5f6c532a9857c9302de9c6f";//要获取的数据


        Map<String, String> param = new HashMap<>();//加密数据
        param.put("uuid", secretUuid);//uid
        param.put("cols", secretCols);//列名
        param.put("tablename", secretTableName);//表名
        param.put("strwhere", secretStrwhere);//加密条件
        param.put("OrderBy", secretOrderby);//加密排序
        param.put("PageIndex", secretPageIndex);//加密页数
        param.put("PageSize", secretPageSize);//加密条数

        String json = JSON.toJSONString(param).toString();//加密数据转json
        char[] arr = (ts + json).toCharArray();//混淆拼接字符串 第一位为timestamp，第二位 json
        Arrays.sort(arr);//拼接字符串进行排序
        String ppsjs = String.valueOf(arr);//转string
        // Same signing as the record query: sorting the characters makes the hash independent of
        // key order in the map.
        String fg = DigestUtils.md5Hex(ppsjs);//md5Hex

        Map<String, String> hearder = new HashMap<>();//headers设置
        hearder.put("appId", "YOUR_APP_ID");//应用
        hearder.put("timeStamp", ts);//时间戳
        hearder.put("signature", fg);//加密签名

        String json1 = JSON.toJSONString(hearder).toString();

        OkHttpClient client = new OkHttpClient();//请求

        Headers.Builder headers = new Headers.Builder();//定义headers
        headers.add("appId", "YOUR_APP_ID");//传入headers数据 应用id
        headers.add("timeStamp", ts);//传入headers数据 加密时间戳
        // No tokenSign header is added here, unlike the health-record query.
        headers.add("signature", fg);//传入headers数据 加密签名

        Request request = new Request.Builder()//
                .url("http://service.example:7700/App/QueryPaginationList")//接口
                .headers(headers.build())//传入headers 类
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(param).toString()))//传入加密后的data
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();  //通过Message将子线程的数据传递给主线程
                // 35 is the same code used for "no user found", so a network failure looks like an
                // empty result to the receiver.
                msg.what = 35;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();//加密的返回值

                try {
                    JSONObject jsonObject = new JSONObject(result);//返回json

                    int iCount = jsonObject.length();//获取json的个数
                    JSONArray liCount = jsonObject.getJSONArray("data");//获取data

                    // An empty data array sends 35 and leaves all fields untouched.
                    if (liCount.length() > 0) {
                        JSONObject sonObj2 = liCount.getJSONObject(0);

                        avatar = ToolFun.F_StringDealNull(sonObj2.getString("usertx").toString());//获取头像
                        // A non-empty avatar path is prefixed with the image server's base URL; an
                        // empty one stays empty.
                        if(!avatar.equals("")){
                            //如果存在头像
                            avatar = "http://service.example:8803/"+avatar;
                        }
                        sex=ToolFun.F_StringDealNull(sonObj2.getString("osex").toString());
                        // email is read from ins2name and remark from ins3name; getstrUserYx and
                        // getstrUserBj return them.
                        email=ToolFun.F_StringDealNull(sonObj2.getString("ins2name").toString());
                        remark=ToolFun.F_StringDealNull(sonObj2.getString("ins3name").toString());
                        userName=ToolFun.F_StringDealNull(sonObj2.getString("oname").toString());
                        // If any getString above throws, the fields assigned before it keep their
                        // new values but the catch sends 35.
                        wdId=ToolFun.F_StringToInt(sonObj2.getString("wdid").toString());

                        Message msg = new Message();  //通过Message将子线程的数据传递给主线程
                        // successCode is sent only after every field has been assigned, so getters
                        // read complete values once it arrives.
                        msg.what = successCode;
                        mHandler.sendMessage(msg);

                    } else {
                        Message msg = new Message();  //通过Message将子线程的数据传递给主线程
                        msg.what = 35;//表示未查询到用户数据
                        mHandler.sendMessage(msg);

                    }


                } catch (Exception e) {

                    System.out.println(e.getMessage());

                    e.printStackTrace();

                    Message msg = new Message();  //通过Message将子线程的数据传递给主线程
                    // Parse errors also send 35, the same code as not found.
                    msg.what = 35;
                    mHandler.sendMessage(msg);
                }
            }
        });


    }
}

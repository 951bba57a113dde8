/*
 * Looks up one user record by matching the given text against two columns on a background thread,
 * then hands the outcome back through a Handler. run() passes every query field through
 * SecretUtil.encrypt, signs the request with a timestamp and a sorted-character MD5, and enqueues
 * it with OkHttp, so run returns before any reply arrives. The callback fills the private fields
 * from the first row and then sends msg.what = xindex. When there is no row, the reply cannot be
 * read or the network fails, it sends 2 instead. Callers should read the getters only after the
 * xindex message has arrived.
 */
package com.obderen.friend;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GxSearCh  extends Thread {
    /**
     * Replaced by the constructor's handler; every result message, success or failure, goes to
     * that one handler.
     */
    public Handler mHandler = new Handler();
    private String strCh;
    private Context Con;
    private String strUserNc,strUserDhHm,strUserSsCs,strUserTx,strUserGzhId;
    private int Iuid,Iisgzh;
    private int xindex,Iport=0;
    private long Uid;
    public String getstrUserGzhId()
    {
        return  strUserGzhId;
    }
    public int getIisgzh()
    {
        return  Iisgzh;
    }
    public String getStrUserNc()
    {
        return  strUserNc;
    }
    public String getStrUserSsCs()
    {
        return  strUserSsCs;
    }
    /**
     * Returns the search text given to the constructor, not a field from the reply; getStrUserDh
     * does the same.
     */
    public String getStrUserDhHm()
    {
        return  strCh;
    }
    public String getStrUserTx()
    {
        return  strUserTx;
    }
    public String getStrUserDh()
    {
        return  strCh;
    }
    public int getIuid()
    {
        return  Iuid;
    }
    /**
     * Only stores its arguments; nothing is sent until start() runs run() on the new thread.
     */
    public Data_GxSearCh(String mstrCh, Context con, Handler m_handler,int Xindex,int iport)
    {
        strCh=mstrCh;
        mHandler = m_handler;
        Con = con;
        xindex=Xindex;
        Iport =iport;
    }

    public void run() {
        long  Utime = (new Date()).getTime();
        SecretUtil mSecretUtil =new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, dropping the last three to leave
        // whole seconds while the value has 13 digits; the same string goes into the signature and
        // the timeStamp header, so the two must match.
        String strUtime=String.valueOf(Utime).substring(0, 10);

        // 单引号转义，避免拼接进查询条件时被注入
        String strChSql = strCh == null ? null : strCh.replace("'", "''");
        String STR_uuid =mSecretUtil.encrypt("YOUR_CLIENT_UUID");
        // The server may return up to 100 rows ordered by userid descending, but onResponse reads
        // only the first, so when the conditions match several users the highest userid wins.
        String STR_cols =mSecretUtil.encrypt("top 100 userid,username,usertx,usersf,usercs,wechatserviceid,iswechatnote");
        // Both match terms use the quote-doubled text, so O'Neil is sent as O''Neil inside the
        // quoted literal; a null strCh stays null and is joined in as the text null.
        String STR_strwhere =mSecretUtil.encrypt("and (userdlzh='" + strChSql + "') or (yqm='" + strChSql + "')");
        String STR_OrderBy =mSecretUtil.encrypt("userid desc");

        String STR_tablename =mSecretUtil.encrypt("JYAC_HYT.dbo.User_Info");
        Map<String, String> firstMap = new HashMap<>();
        firstMap.put("uuid", STR_uuid);
        firstMap.put("cols", STR_cols);
        firstMap.put("tablename", STR_tablename);
        firstMap.put("strwhere", STR_strwhere);
        firstMap.put("OrderBy", STR_OrderBy);
        // This JSON string is both the signed payload and the exact POST body, so it must not be
        // rebuilt between signing and sending; HashMap decides the key order.
        String jsonsig = JSON.toJSONString(firstMap).toString();
        char[] sortChars = (strUtime+jsonsig ).toCharArray();//转char数组
        // Sorting makes the digest depend only on which characters occur and how often, not on
        // their order, so HashMap key order cannot change it; "ba" and "ab" both sort to "ab"
        // before MD5.
        Arrays.sort(sortChars);//排序
        String  STR_signature=  DigestUtils.md5Hex(String.valueOf(sortChars));//MD5加密


        Map<String, String> secMap = new HashMap<>();
        secMap.put("appId", "YOUR_APP_ID");
        secMap.put("timeStamp", strUtime);
        secMap.put("signature",STR_signature);
        JSON.toJSONString(secMap).toString();
        //生成okhttpClient实例对象
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        okhttp3.Headers.Builder headerBuilder = new  okhttp3.Headers.Builder();
        // The same appId, timeStamp and signature travel as headers, while the body carries only
        // the encrypted query map.
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strUtime);
        headerBuilder.add("signature",STR_signature);
        //设置Headers
        final Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post (RequestBody.create (MediaType.parse ("application/json;charset=UTF-8"), jsonsig)).build();

        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback(){
            // Runs on an OkHttp worker thread, not on this one; a network or timeout error reports
            // msg.what = 2 and leaves every field unset.
            @Override
            public void onFailure(Call call, IOException e) {
                Message  msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                //获得返回数据,
                String strRet=response.body ().string();

                try {

                    // A reply without a data array, an item missing any of the keys read below, or
                    // a body that is not JSON throws here and falls through to the catch, which
                    // reports 2.
                    JSONObject jsonRoot = new JSONObject(strRet);
                    jsonRoot.length();
                    JSONArray arraysrc = jsonRoot.getJSONArray("data");
                    if(arraysrc.length()>0)
                    {
                        JSONObject jItem  = arraysrc.getJSONObject(0);
                        strUserNc=jItem.getString("username").toString();
                        // Joins two reply fields with a dash, so usersf "A" and usercs "B" give
                        // "A-B".
                        strUserSsCs=jItem.getString("usersf").toString()+'-'+jItem.getString("usercs").toString();
                        strUserTx=jItem.getString("usertx").toString();
                        strUserGzhId = jItem.getString("wechatserviceid").toString();
                        Iisgzh=ToolFun.F_StringToInt(jItem.getString("iswechatnote").toString());

                        // A non-empty usertx is prefixed with a fixed server base to form a full
                        // URL; an empty one stays empty.
                        if(!strUserTx.equals(""))
                            strUserTx= "http://api.example:8803/"+strUserTx;
                        Iuid=ToolFun.F_StringToInt(jItem.getString("userid").toString());


                        // All fields above are written before this send, so a handler receiving
                        // what == xindex sees a filled record.
                        Message  msg = new Message();
                        msg.what = xindex;
                        mHandler.sendMessage(msg);

                    }
                    else
                    {
                        // An empty data array means no user matched; the fields keep their
                        // previous values, null or 0 on a fresh instance.
                        Message  msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message  msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

/*
 * Runs on its own thread to post one signed query for rows of jyac_hyt.dbo.User_VipDjMg, turns
 * each returned row into an Item_VipDj and reports back through the Handler. run() encrypts the
 * query fields, signs the JSON body with a timestamp and enqueues an OkHttp call. The callback
 * fills xInfo and Iflql, then sends a message whose what is the xIndex given to the constructor,
 * or 100 on failure. Read getXInfo() and getIflql() only after that message arrives, because the
 * OkHttp callback thread writes them.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_VipDjFlLst extends Thread {

    private Item_VipDj item;
    /**
     * Replaced by the constructor's handler, and every result message goes through it from the
     * OkHttp callback thread.
     */
    public Handler mHandler = new Handler();

    private String strVipDj;
    private String strDjJf;
    private String strRZsJf;
    private String strRRzsWdb;
    private String strHySl;
    private String strJtSl;
    private String strSop;
    private String strTdCySl;

    private int Iuid = 0;//用户ID
    private int Iport = 0;//端口号

    private int Ipage = 0;
    private int Iflql = 0;
    /**
     * Sent as msg.what on success, while failures always send 100, so a caller passing 100 here
     * cannot tell the two apart.
     */
    private int xIndex = 0;// 更新列表索引
    /**
     * Only ever appended to, never cleared, so rows kept before a parse error remain.
     */
    private ArrayList<Item_VipDj> xInfo = new ArrayList<Item_VipDj>();

    public ArrayList<Item_VipDj> getXInfo() {
        return xInfo;
    }

    public int getIflql() {
        return Iflql;
    }

    /**
     * 构造函数
     */
    public Data_VipDjFlLst(int uid, Handler handler, int vi, int port) {
        this.mHandler = handler;
        this.xIndex = vi;
        this.Iuid = uid;
        this.Iport = port;
    }

    @Override
    public void run() {
        super.run();
        //获取当前时间戳
        Date date = new Date();
        long datetamp = date.getTime();
        SecretUtil kk = new SecretUtil();
        //获取SignKey
        String signkey = String.valueOf(datetamp).substring(0, 10);
        //获取uuid
        String uuidStr = kk.encrypt("wdrunandroid_" + String.valueOf(Iuid));
        String uuid = uuidStr;
        // The fllq subquery counts this user's User_VipFlLqRec rows whose lqsj is today, so the
        // same count repeats on every returned row.
        String cols = "top 100 vipdj,djjf,rzsjf,rzswdb,hysl,jtsl,tdcysl," +
                "(select count(*)  from jyac_hyt.dbo.User_VipFlLqRec where userid=" + String.valueOf(Iuid) + " and DateDiff(dd,lqsj,getdate())=0) as fllq";
        String cols1 = kk.encrypt(cols);
        String strwhere = kk.encrypt("and id>0");
        String orderby = kk.encrypt("vipdj asc");
        String tablename = kk.encrypt("jyac_hyt.dbo.User_VipDjMg");
        //创建post参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("cols", cols1);
        params.put("tablename", tablename);
        params.put("strwhere", strwhere);
        params.put("OrderBy", orderby);
        //进行MD5加密
        String json = JSON.toJSONString(params).toString();
        // The signature is the timestamp joined to the exact JSON body, with its characters sorted
        // and then hashed with MD5. For example "ba{}" sorts to "ab{}". Any change to the body
        // after this point breaks the match.
        char[] array = (signkey + json).toCharArray();
        Arrays.sort(array);
        String sign = String.valueOf(array);
        final String md5sign = DigestUtils.md5Hex(sign);
        //创建请求头参数
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", "YOUR_APP_ID");
        headers.put("timeStamp", signkey);
        headers.put("signature", md5sign);
        String head = JSON.toJSONString(headers).toString();
        //创建请求头
        OkHttpClient okHttpClients = new OkHttpClient();
        // The headers repeat the values that were signed, and the body posted is the same json
        // string that was signed.
        Headers.Builder hb = new Headers.Builder();
        hb.add("appId", "YOUR_APP_ID");
        hb.add("timeStamp", signkey);
        hb.add("signature", md5sign);
        //发送请求
        okHttpClients.newCall(new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(hb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json))
                .build()).enqueue(new Callback() {
            // A network failure sends what=100 and adds nothing to xInfo.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();

                try {
                    JSONObject jo = new JSONObject(responseData);
                    int jocount = jo.length();

                    JSONArray data = jo.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject details = data.getJSONObject(i);

                        // These four fields go through F_StringToInt and back to text, while hysl,
                        // jtsl and tdcysl are kept exactly as received.
                        strVipDj = String.valueOf(ToolFun.F_StringToInt(details.getString("vipdj").toString()));
                        strDjJf = String.valueOf(ToolFun.F_StringToInt(details.getString("djjf").toString()));
                        strRZsJf = String.valueOf(ToolFun.F_StringToInt(details.getString("rzsjf").toString()));
                        strRRzsWdb = String.valueOf(ToolFun.F_StringToInt(details.getString("rzswdb").toString()));
                        strHySl = details.getString("hysl").toString();
                        strJtSl = details.getString("jtsl").toString();
                        strTdCySl = details.getString("tdcysl").toString();
                        // Overwritten on every row, so the last row wins; with an empty data array
                        // it keeps its initial 0.
                        Iflql = ToolFun.F_StringToInt(details.getString("fllq").toString());

                        item = new Item_VipDj(strVipDj, strDjJf, strRZsJf, strRRzsWdb, strHySl, strJtSl, strTdCySl);

                        xInfo.add(item);
                    }

                    // Sent once after all rows are added, even when data is empty.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

}

/*
 * Fetches up to 100 shop categories on its own thread and reports to a Handler. run() builds and
 * encrypts the uuid, column list, filter, ordering and table, signs them with the same timestamp
 * and sorted-character MD5 scheme as the shop list, and enqueues a POST without paging fields. The
 * OkHttp callback turns each row of "data" into an Item_ShFlMenu in Arr, and then posts what =
 * xIndex; a network failure posts 99.
 */
package com.obderen.shop;

import android.content.Context;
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

//门店分类
public class Data_ShopLx extends Thread {
    public Handler mHandler = new Handler(); // 声明一个Handler
    private int categoryId;
    private String strName;
    private Item_ShFlMenu xItem;
    private int Iport = 0;
    /**
     * Filled on the OkHttp callback thread; read it with getArrInfo only after the xIndex message.
     */
    private ArrayList<Item_ShFlMenu> Arr = new ArrayList<Item_ShFlMenu>(); // 数组
    private Context Con;
    private int xIndex;

    /**
     * Index becomes msg.what on success, so it should differ from 99, the failure code.
     */
    public Data_ShopLx(Context con, Handler sHandler, int Index, int port) {
        this.Con = con;
        this.mHandler = sHandler;
        this.xIndex = Index;
        this.Iport = port;
    }

    public ArrayList<Item_ShFlMenu> getArrInfo() {
        return Arr;
    } //获取数组

    public void run() {
        super.run();
        Long llm = new Date().getTime();
        SecretUtil xa = new SecretUtil();
        // The first ten digits of the millisecond time are whole seconds, the same timestamp
        // format the shop list uses.
        String strJm1 = String.valueOf(llm).substring(0, 10);
        //Key处理
        String strUuid = "wdrunandroid_0";
        strUuid = xa.encrypt(strUuid);
        //列
        String strCol = "top 100 id,ShopLx";
        strCol = xa.encrypt(strCol);
        //获取字典
        String strWhere = "and zt=1";
        strWhere = xa.encrypt(strWhere);
        //排序
        String strOrder = "px asc";
        // Categories come back ordered by px ascending, and Arr keeps that order.
        strOrder = xa.encrypt(strOrder);
        //列表字典
        String strTableName = "WdhlMall.dbo.P_ShopLx";
        strTableName = xa.encrypt(strTableName);
        //获取列表
        Map Custom = new HashMap();
        Custom.put("uuid", strUuid);
        Custom.put("cols", strCol);
        Custom.put("tablename", strTableName);
        Custom.put("strwhere", strWhere);
        // There are no PageIndex or PageSize entries, so this map signs and sends only five
        // fields.
        Custom.put("OrderBy", strOrder);
        //签名：时间戳加请求内容，字符排序后取MD5
        String strInfo = strJm1 + JSON.toJSONString(Custom).toString();
        char[] xs = strInfo.toCharArray();
        Arrays.sort(xs);
        String strJm1a = String.valueOf(xs);
        strJm1a = DigestUtils.md5Hex(strJm1a);

        Map custom = new HashMap();
        custom.put("appId", "YOUR_APP_ID");
        custom.put("timeStamp", strJm1); //获得时间戳
        custom.put("signature", strJm1a);//用MD5加密

        String json = JSON.toJSONString(custom).toString();

        //发送请求
        OkHttpClient client = new OkHttpClient();
        //客户端
        //设置参数
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strJm1); //获得时间戳
        builder.add("signature", strJm1a);//用MD5加密
        String strUrl = "http://shop-api.example:7700/App/Query";

        final Request request = new Request.Builder()
                .url(strUrl)
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(Custom).toString()))
                .build();

        // The callbacks run on an OkHttp worker thread and report only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // The code 99 marks a network failure; a parse exception below only prints the
                // error.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String sRsp = response.body().string(); //返回json
                try {
                    JSONObject json = new JSONObject(sRsp);
                    int rows = json.length();
                    //取数组，解析
                    JSONArray jsonArray = json.getJSONArray("data");
                    //进入循环
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        {
                            // Keys are read in lowercase ("shoplx", "id"), and a missing key
                            // throws into the catch, leaving any earlier categories in Arr.
                            strName = jsonObject.getString("shoplx").toString();
                            categoryId = ToolFun.F_StringToInt(jsonObject.getString("id").toString());

                            // Every category is created with 0 as its middle constructor argument.
                            Arr.add(new Item_ShFlMenu(strName, 0, categoryId));
                        }
                    }
                    Message msg = new Message();
                    // This is sent only after all rows are parsed, so Arr is complete when the
                    // handler runs.
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    //处理 JSONException
                    e.printStackTrace();
                }
            }
        });

    }
}

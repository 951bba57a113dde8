/*
 * Runs on its own thread to fetch a short list of top-placed goods from a remote query endpoint
 * and report back through a Handler. run() puts encrypted query parts into a POST map, signs them
 * together with a timestamp, and sends the request asynchronously with OkHttp. The response
 * callback parses the "data" array into Item_TopGg entries appended to ArrInfo, then sends a
 * message whose what is the constructor's index; any failure sends what = 100. Read getArrInfo
 * only after the success message arrives, because the list is filled on the OkHttp callback
 * thread.
 */
package com.obderen.shop;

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

/*下载置顶广告数据*/
public class Data_TopGg extends Thread{
    private int Iport = 0;             //访问端口标识
    private int Ispid;                //商品id
    private int xIndex;               //刷新索引
    private String strPic;            //图片相对路径
    private String strSop;

    public Handler mHandler = new Handler();
    private Item_TopGg xItem;
    private ArrayList<Item_TopGg> ArrInfo = new ArrayList<>();

    /**
     * Iind is later sent as msg.what on success, so it should differ from 100, which the callbacks
     * use for failure.
     */
    public Data_TopGg(Handler Hd, int Iind, int ItmpPort)
    {
        super();
        mHandler = Hd;
        xIndex = Iind;
        Iport = ItmpPort;
    }

    /**
     * Returns the live list itself, which stays empty until the response callback has appended the
     * parsed items.
     */
    public  ArrayList<Item_TopGg> getArrInfo()
    {
        return ArrInfo;
    }

    @Override
    public void run() {
        super.run();
        long timeStamp = new Date().getTime();                          //当前时间戳
        SecretUtil xSecret = new SecretUtil();

        // Date.getTime is in milliseconds; keeping the first 10 of its 13 digits gives whole
        // seconds for the timestamp header.
        String strTime =   String.valueOf(timeStamp).substring(0,10);          //密钥1
        String strKey1 = xSecret.encrypt("YOUR_UUID");                    //密钥2   未登录账户
        // Column list, condition, ordering and table name are each passed through
        // SecretUtil.encrypt before going into the POST map.
        String strcols = xSecret.encrypt("top 9 spid,syggpic,syts");                          //字段
        String strStrwhere = xSecret.encrypt("and syts>=0");     //where条件
        String strOrder = xSecret.encrypt("syts asc");                     //排序
        String strTablename = xSecret.encrypt("WdhlMall.dbo.v_Goods_topgg");   //表名
        String strSysSign = "";

        Map<String, String> xpostData = new HashMap<>();   //post 参数
        xpostData.put("uuid",strKey1);
        xpostData.put("cols",strcols);
        xpostData.put("tablename",strTablename);
        xpostData.put("strwhere",strStrwhere);
        xpostData.put("OrderBy",strOrder);

        // For example, with time "21" and JSON "{}", sorting gives "12{}" because digits come
        // before braces in char order; the MD5 hex of that sorted string becomes the signature.
        String sign = strTime + JSON.toJSONString(xpostData).toString();
        char[] XtmpSign = sign.toCharArray();

        Arrays.sort(XtmpSign);  //对传入的签名排序
        strSysSign = DigestUtils.md5Hex(String.valueOf(XtmpSign));

        //获得客户端指定header值
        Map<String,String> xHeaders = new HashMap<>();
        xHeaders.put("appId","YOUR_APP_ID");
        xHeaders.put("timeStamp",strTime);
        xHeaders.put("signature",strSysSign);
        String XRequestHeaders = JSON.toJSONString(xHeaders).toString();
        //获得客户端指定header值

        //验证客户端指定的header
        OkHttpClient client = new OkHttpClient();
        // The same appId, seconds timestamp and signature also travel as request headers alongside
        // the body.
        Headers.Builder XCustHeaders = new Headers.Builder();
        XCustHeaders.add("appId","YOUR_APP_ID");
        XCustHeaders.add("timeStamp",strTime);
        XCustHeaders.add("signature",strSysSign);
        //验证客户端指定的header

        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/Query")
                .headers(XCustHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(xpostData).toString()))
                .build();
        // The body is serialized from xpostData a second time, so the map must not change after
        // signing or the two JSON strings would differ; enqueue returns at once and run() ends
        // before any data arrives.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body as one string before parsing.
                String strRes = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(strRes);
                    int Iresult = jsonObject.length();

                    // A missing "data" key or a non-object element throws JSONException, which the
                    // catch below reports as code 100.
                    JSONArray xArr =  jsonObject.getJSONArray("data");   //json解析数组
                    JSONObject subArray;
                    for(int i=0;i<xArr.length();i++)
                    {
                        subArray = xArr.getJSONObject(i);

                        //解析商品信息
                        Ispid = ToolFun.F_StringToInt(subArray.getString("spid").toString());
                        strPic = subArray.getString("syggpic").toString();

                        // Only spid and syggpic are kept per entry; items are appended in the
                        // order the server returns them.
                        xItem = new Item_TopGg(Ispid,strPic);
                        ArrInfo.add(xItem);
                    }

                    // Sent only after every entry has been added, so the handler sees the complete
                    // list.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    // Any exception, even partway through the loop, reports 100, while entries
                    // already appended stay in ArrInfo.
                    System.out.print(ex.getMessage());   //捕获访问json字符串的异常
                    ex.printStackTrace();

                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);

                }
            }
        });

    }
}

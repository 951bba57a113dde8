/*
 * Loads up to one page of notices for the record given by `tdNo` and collects them as
 * `Item_ClTd_Gg` objects. `run()` builds an encrypted filter and paging request, signs timestamp +
 * body, and enqueues the POST. The OkHttp callback then appends one item per returned row to
 * `items`. It posts `messageCode` to `mHandler` on success, or 99 on failure; callers read
 * `ArrTdGg()` after that message.
 */
package com.beltavex.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_ClTd_Gg;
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
 * 获取当前选中团队的公告
 */
public class Data_TdGgLst extends Thread {

    //声明存放团队数据的数组
    private Context context;
    private int count;
    private int itemIndex=0;
    private String tdNo;
    private int noticeId;
    private int userId;
    private String noticeContent;
    private String noticeTime;
    private Item_ClTd_Gg currentItem;
    /**
     * Filled only by the response callback; replies are appended, never cleared.
     */
    private ArrayList<Item_ClTd_Gg> items =new ArrayList<Item_ClTd_Gg>();
    /**
     * Returns the live list, not a copy, written from OkHttp's thread, so read it after the
     * success message.
     */
    public ArrayList<Item_ClTd_Gg> ArrTdGg(){
        return items;
    }

    private int counter;
    private String tokenSign= "";


    public Handler mHandler = new Handler();

    private int messageCode;

    /**
     * `TdNo` is concatenated into the filter as-is, so a null becomes the text "null" in the
     * query.
     */
    public Data_TdGgLst(String TdNo,Handler mHandler,int messageCode,String tokenSign) {
        this.tdNo=TdNo;
        this.mHandler=mHandler;
        this.messageCode=messageCode;
        this.tokenSign=tokenSign;
    }

    private int getMessageCode(){
        return this.messageCode;
    }
    @Override
    public void run() {
        super.run();
        /**构建参数*/
        long timemills = new Date().getTime();
        SecretUtil tm = new SecretUtil();

        String timeStamp = String.valueOf(timemills).substring(0, 10);
        String appid_value = "YOUR_APP_ID";

        Map appid_map = new HashMap();
        appid_map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        appid_map.put("cols", "8cbc5da61c96b23bd53ac098f7b07d692c4a143e3b8930694e9e810ff69ca599");
        appid_map.put("tablename", "b70e35f3357c161f13f6d048d1f62d90238efc8ab97e4db3c37a0a39ba9aee4f");
        // The filter text is built from the constructor's `tdNo` before any reply arrives, e.g.
        // "7" gives `encrypt("and tdno=7")`.
        appid_map.put("strwhere", tm.encrypt("and tdno=" +tdNo));
        appid_map.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        // Asks for page 1 with 100 rows per page, so more than 100 notices are not fetched by this
        // call.
        appid_map.put("PageIndex", tm.encrypt("1"));
        appid_map.put("PageSize", tm.encrypt("100"));

        String jsonStrs = JSON.toJSONString(appid_map).toString();
        String HeaderParam = timeStamp + jsonStrs;
        String signs = "";
        // Signature is MD5 over the sorted characters of timestamp + body, matching the other
        // requests.
        char[] result = HeaderParam.toCharArray();
        Arrays.sort(result);
        signs = DigestUtils.md5Hex(String.valueOf(result));
        Map headers_map = new HashMap();
        headers_map.put("appId", appid_value);
        headers_map.put("timeStamp", timeStamp);
        headers_map.put("signature", signs);
        String headers_map_jsonStrs = JSON.toJSONString(headers_map).toString();

        /**以下的代码执行网络请求*/
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appid_value);
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signs);
        builder.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
                .url("http://api-server.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(appid_map).toString()))
                .build();
        // Asynchronous: `run()` ends immediately, and `items` is filled later on OkHttp's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStrs = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrs);
                    jsonObject.length();

                    JSONArray array = jsonObject.getJSONArray("data");
                    // An empty `data` array adds nothing but still posts success.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        count++;
                        // Overwrites the field with each row's `tdno`, so after parsing it holds
                        // the last row's value rather than the constructor argument.
                        tdNo=object.getString("tdno").toString();
                        noticeTime=object.getString("ggsj").toString();
                        noticeId=ToolFun.F_StringToInt(object.getString("id").toString());
                        noticeContent=object.getString("ggnr").toString();
                        userId=ToolFun.F_StringToInt(object.getString("yhid").toString());
                        // Only id, user id, time and content come from the reply; the remaining
                        // constructor arguments are fixed empty strings and zeros.
                        currentItem=new Item_ClTd_Gg(noticeId,userId,noticeTime,noticeContent,"",0,"","","",0);
                        items.add(currentItem);
                    }
                    //发送consignes给消息处理器
                    Message msg = new Message();
                    // Success carries no arguments; the notices are read through `ArrTdGg()`.
                    msg.what = getMessageCode();
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Items appended before the failing row remain in the list even though 99 is
                    // reported.
                    Message msg = new Message();
                    msg.what = 99;
                     mHandler.sendMessage(msg);
                }
            }
        });
    }
}

/*
 * Fetches one group's task records from a remote paginated query endpoint and delivers them to a
 * Handler. run builds a request body with encrypted fields, signs it with a seconds timestamp, and
 * posts it asynchronously with OkHttp. The callback turns each row of the reply's "data" array
 * into an Item_ClTd_Gg and appends it to items. It then sends msgWhat on success, or 99 on a
 * network or parse failure. Callers start the thread, wait for the msgWhat message, and only then
 * read the list through ArrTdGg.
 */
package com.beltavex.tyst;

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

public class Data_StRwLst extends Thread {
    public Handler mHandler;
    private int msgWhat;
    private String statusLabel;
    private int gqStatus;
    private String rtime;
    private String startTime;
    private String endTime;
    private int state;
    private String statusName;

    private int gid;
    private int wdId;
    private String title;
    private String content;
    private int taskId;
    private String unusedQ;
    private int unusedN;
    private int count;
    private Context appContext;
    private int type;
    private int unusedP;
    /**
     * Rows are only ever appended here and never cleared, so running the request a second time
     * adds the same rows again.
     */
    private ArrayList<Item_ClTd_Gg> items;
    private String token;
    private Item_ClTd_Gg currentItem;

    /**
     * Returns the live list, not a copy; rows are added on the network callback thread, so read it
     * after the msgWhat message arrives.
     */
    public ArrayList<Item_ClTd_Gg> ArrTdGg() {
        return this.items;
    }

    /**
     * The defaults set first are overwritten by the arguments; the Handler passed in receives
     * every result message.
     */
    public Data_StRwLst(int groupId, int type, Handler mHandler, int msgWhat, String token) {
        this.statusLabel="";
        this.rtime="";
        this.gqStatus=0;
        this.startTime="";
        this.endTime="";
        this.state=0;
        this.unusedP=0;
        this.items=new ArrayList<>();
        this.mHandler=new Handler();
        this.gid = 0;
        this.type = 0;
        this.token = "";
        this.gid = groupId;
        this.type = type;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.token = token;
    }

    @Override
    public void run() {
        // This thread ends as soon as the call is enqueued; the response is handled later on
        // OkHttp's own worker thread.
        super.run();
        long lt = new Date().getTime();
        SecretUtil secretU = new SecretUtil();
        // Keeps the first 10 digits of the 13-digit millisecond time, which gives whole seconds;
        // the same string goes into the signature and the timeStamp header.
        String ts = String.valueOf(lt).substring(0, 10);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols",
                "b62ab9c5c5f92ba9da3a5fcb4e31253479fd981730a4923b01027a6a4835e9cf1ac74d976c447a37dc7b95c2152f67d0a3597c2ced24527b25e8ed2cc741fea06e75f5587e38550566dbd79d5c6d3a51");
        map.put("tablename",
                "c885307b8c7609ca027253c249495dfe52cae4d1ce6f28b500474d4d5c75440e1e131ec351417970ac20cdfbbf0db7ae");
        // Type 0 limits the query to rows with state 1, and any other type returns all of the
        // group's rows.
        if (this.type == 0) {
            map.put("strwhere", secretU.encrypt("and state=1 and gid=" + String.valueOf(this.gid)));
        } else {
            map.put("strwhere", secretU.encrypt("and gid=" + String.valueOf(this.gid)));
        }
        map.put("OrderBy", "973c22a4741f045a5f46e2571bd7d20088abbdf1ed2b5ad886c2f8973902023c");
        // Only the first page of at most 50 rows is requested, and further pages are never
        // fetched.
        map.put("PageIndex", secretU.encrypt("1"));
        map.put("PageSize", secretU.encrypt("50"));
        // Signature: MD5 of the sorted characters of timestamp + request body
        char[] strSort = (ts + JSON.toJSONString(map).toString()).toCharArray();
        // Sorting makes the digest depend only on which characters appear, not their order, so
        // "ba" and "ab" would sign the same.
        Arrays.sort(strSort);
        String strSign = DigestUtils.md5Hex(String.valueOf(strSort));
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", ts);
        headerMap.put("signature", strSign);
        JSON.toJSONString(headerMap).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", ts);
        builder.add("signature", strSign);
        // The token from the constructor rides along with the three signing headers.
        builder.add("tokenSign", this.token);
        // The body is serialised again from the same unchanged map, so it matches the text that
        // was signed.
        client.newCall(new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(map).toString()))
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 99;
                Data_StRwLst.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before parsing.
                String str0 = response.body().string();
                try {
                    JSONObject obj = new JSONObject(str0);
                    obj.length();
                    // If "data" is missing or the body is not JSON, an exception is thrown and the
                    // catch block sends 99.
                    JSONArray result = obj.getJSONArray("data");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject resultObj = result.getJSONObject(i);
                        // count keeps growing across runs because it is never reset.
                        Data_StRwLst.this.count = Data_StRwLst.this.count + 1;
                        Data_StRwLst.this.statusName = resultObj.getString("rwztname").toString();
                        // Builds a heading from the start and end fields; every "/" becomes "-",
                        // so "x/y" reads "x-y".
                        Data_StRwLst.this.title = resultObj.getString("rwqssj").toString() + " 至 "
                                + resultObj.getString("rwjssj").toString() + "期间任务";
                        Data_StRwLst.this.title = Data_StRwLst.this.title.replace("/", "-");
                        Data_StRwLst.this.taskId = ToolFun.F_StringToInt(resultObj.getString("id").toString());
                        Data_StRwLst.this.content = resultObj.getString("contents").toString();
                        Data_StRwLst.this.wdId = ToolFun.F_StringToInt(resultObj.getString("wdid").toString());
                        Data_StRwLst.this.gqStatus = ToolFun.F_StringToInt(resultObj.getString("rwgqzt").toString());
                        Data_StRwLst.this.statusLabel = resultObj.getString("rwztname").toString();
                        Data_StRwLst.this.rtime = resultObj.getString("rtime").toString();
                        Data_StRwLst.this.rtime = Data_StRwLst.this.rtime.replace("/", "-");
                        Data_StRwLst.this.startTime = resultObj.getString("rwqssj").toString();
                        // An empty string is left untouched, and only non-empty values have their
                        // slashes replaced.
                        if (!Data_StRwLst.this.startTime.equals("")) {
                            Data_StRwLst.this.startTime = Data_StRwLst.this.startTime.replace("/", "-");
                        }
                        Data_StRwLst.this.endTime = resultObj.getString("rwjssj").toString();
                        if (!Data_StRwLst.this.endTime.equals("")) {
                            Data_StRwLst.this.endTime = Data_StRwLst.this.endTime.replace("/", "-");
                        }
                        Data_StRwLst.this.state = ToolFun.F_StringToInt(resultObj.getString("state").toString());
                        Data_StRwLst.this.currentItem = new Item_ClTd_Gg(Data_StRwLst.this.taskId, Data_StRwLst.this.wdId, Data_StRwLst.this.title, Data_StRwLst.this.content,
                                Data_StRwLst.this.statusLabel, Data_StRwLst.this.gqStatus, Data_StRwLst.this.rtime, Data_StRwLst.this.startTime, Data_StRwLst.this.endTime,
                                Data_StRwLst.this.state);
                        // Rows added before a later row throws stay in items even though 99 is
                        // reported.
                        Data_StRwLst.this.items.add(Data_StRwLst.this.currentItem);
                    }
                    Message msg = new Message();
                    // Success reuses the caller's chosen message code, so it cannot be mistaken
                    // for the failure code 99.
                    msg.what = Data_StRwLst.this.msgWhat;
                    Data_StRwLst.this.mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    // Parse errors and network errors share code 99, so the receiver cannot tell
                    // them apart.
                    msg.what = 99;
                    Data_StRwLst.this.mHandler.sendMessage(msg);
                }
            }
        });
    }
}

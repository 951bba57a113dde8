/*
 * Fetches one page of course records from a remote paginated query and hands them back through a
 * Handler. run builds encrypted query parameters from the filters, page index and ids given to the
 * constructor, signs them with a timestamp, and posts them asynchronously. The OkHttp callback
 * parses the returned data array into items and then sends a message carrying messageWhat. Callers
 * start the thread, wait for that message, and only then read getxInfo.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdKc;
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

public class Data_YdKc extends Thread {



    /**
     * The constructor always replaces this default with the caller's handler; every outcome is
     * reported to it with what set to messageWhat.
     */
    public Handler mHandler = new Handler();    //传进来的handler,在请求后处理结果
    private Context context;
    private String label;


    // 课程属性
    private Item_YdKc item;
    /**
     * These per-course fields are scratch values: each row of the response overwrites them before
     * they are copied into a new Item_YdKc.
     */
    private int itemId = 0;
    private String courseName = "";
    private String coverImage = "";
    private String intro = "";
    private String description = "";
    private String outUrl = "";
    private String categoryName = "";
    private int isFollowed = 0;
    private String fileName = "";
    private String fileAddress = "";
    private int quantity = 0;

    // 课程列表
    private int messageWhat;
    /**
     * An empty string means no filter on that column; see the four cases built in run.
     */
    private String categoryFilter = "";
    private String nameFilter = "";
    /**
     * Sent encrypted as PageIndex; the page size is fixed at 30 in run.
     */
    private int pageIndex = 0;
    /**
     * Sent unchanged as the tokenSign request header and not included in the signature.
     */
    private String tokenSign = "";
    private int typeId = 0;
    private int parentId = 0;
    /**
     * Filled only by the response callback, which appends to it and never clears it; rows added
     * before a parse error stay in it.
     */
    private ArrayList<Item_YdKc> items = new ArrayList<>();

    /**
     * Note the order: parentId comes first here, but typeId comes first in the tablename built in
     * run.
     */
    public Data_YdKc(int newParentId , int newTypeId, String newCategoryFilter, String newNameFilter, int newPageIndex, Handler newHandler, int newMessageWhat, String newTokenSign){

        //传入参数
        mHandler = newHandler;
        messageWhat = newMessageWhat;
        tokenSign = newTokenSign;
        typeId = newTypeId;
        categoryFilter = newCategoryFilter;
        nameFilter = newNameFilter;
        pageIndex = newPageIndex;
        parentId = newParentId;

    }


    /**
     * Returns the live list, which the OkHttp callback thread writes to, so read it only after the
     * handler has received messageWhat.
     */
    public ArrayList<Item_YdKc> getxInfo(){

        return items;
    }

    @Override
    public void run() {
        super.run();

        // The first 10 digits of the millisecond time give whole seconds, for example
        // 1234567890123 becomes "1234567890"; this string goes both into the signature and into
        // the timeStamp header.
        long timeStamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();

        //签名
        String time = String.valueOf(timeStamp).substring(0, 10);
        String uuid = secretUtil.encrypt("your_app_key_0");

        // 单引号转义，避免拼接的查询条件被破坏
        String strwhere = "";
        // One of four where clauses: category and name, category only, name only, or an encrypted
        // empty string. Each quote is doubled so the value stays inside its SQL literal, for
        // example O'Neil becomes O''Neil.
        if (!categoryFilter.equals("")) {
            if (!nameFilter.equals("")) {
                strwhere = secretUtil.encrypt("and kclxmc='" + categoryFilter.replace("'", "''") + "' and kcmc like '%" + nameFilter.replace("'", "''") + "%'");
            } else {
                strwhere = secretUtil.encrypt("and kclxmc='" + categoryFilter.replace("'", "''") + "'");
            }

        } else if (!nameFilter.equals("")) {
            strwhere = secretUtil.encrypt("and kcmc like '%" + nameFilter.replace("'", "''") + "%'");
        } else {
            strwhere = secretUtil.encrypt("");
        }

        // PageSize is always the encrypted value "30", so pageIndex selects successive blocks of
        // 30 rows.
        String pageindex = secretUtil.encrypt(String.valueOf(pageIndex));
        String pagesize = secretUtil.encrypt("30");
        // The query source is a table function called with typeId and then parentId, encrypted
        // like the other dynamic values.
        String tablename = secretUtil.encrypt("WdhlSport.dbo.IFN_KcGl(" + String.valueOf(typeId) + "," + String.valueOf(parentId)  +")");

        // OkHttp3
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        // cols and OrderBy are fixed precomputed strings that are sent exactly as written, with no
        // encryption at runtime.
        params.put("cols", "da55c2d30b2060e2fd2c94d75f7633bdca878ced5a60581f5f60a62b0e188113b0991bd721b8cc73135e501f5cfdcaf919577d09809ea8173ed29a2e3a706f4ac768a9010faeb3e1dc41082ba41ce8ec");
        params.put("tablename", tablename);
        params.put("strwhere", strwhere);
        params.put("OrderBy", "6be53dbc647d09e43eb6a0b80e07e4eb");
        params.put("PageIndex", pageindex);
        params.put("PageSize", pagesize);

        //签名

        String data = time + JSON.toJSONString(params).toString();
        // Sorting the characters makes the signature independent of the order in which the HashMap
        // serializes its keys; only the set of characters in time plus JSON counts.
        char[] charData = data.toCharArray();
        Arrays.sort(charData);
        data = String.valueOf(charData);
        // The hex MD5 of the sorted string is sent as the signature header together with the same
        // time value.
        String signature = DigestUtils.md5Hex(data);

        //构造请求头信息
        Map<String, String> heads = new HashMap<>();
        heads.put("appId", "YOUR_APP_ID");
        heads.put("timeStamp", time);
        heads.put("signature", signature);
        String headRequ = JSON.toJSONString(heads).toString();

        OkHttpClient okHttpGet = new OkHttpClient();

        // These headers are what actually reach the server; the four values must match the ones
        // used in the signature.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", time);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);

        // The body is the same params JSON that was signed, so any change to params changes both
        // the body and the signature.
        Request request = new Request.Builder()
                .url("http://api.sports.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        Call call = okHttpGet.newCall(request);
        // enqueue returns at once and run ends here; the callbacks below run later on an OkHttp
        // thread, not on this one.
        call.enqueue(new Callback() {
            // 网络访问失败
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure obj carries the IOException, and items is left untouched.
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            // 网络访问成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This reads the whole body as one string; the top-level object must hold a data
                // array, otherwise the catch below handles it.
                String responseStr = response.body().string();
                try {
                    JSONObject obj_array = new JSONObject(responseStr);
                    int datalength = obj_array.length();

                    //遍历json
                    JSONArray dataArray = obj_array.getJSONArray("data");


                    // getString throws when a key is missing, which leaves the loop and reports
                    // through the catch with the rows added so far.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsondata = dataArray.getJSONObject(i);
                        itemId =  ToolFun.F_StringToInt(jsondata.getString("id").toString());
                        courseName = ToolFun.F_StringDealNull(jsondata.getString("kcmc").toString());
                        coverImage = ToolFun.F_StringDealNull(jsondata.getString("kcfm").toString());
                        intro = ToolFun.F_StringDealNull(jsondata.getString("kcjj").toString());
                        description = ToolFun.F_StringDealNull(jsondata.getString("twms").toString());
                        outUrl = ToolFun.F_StringDealNull(jsondata.getString("outurl").toString());
                        categoryName = ToolFun.F_StringDealNull(jsondata.getString("kclxmc").toString());
                        isFollowed = ToolFun.F_StringToInt(jsondata.getString("isgz").toString());
                        fileName = ToolFun.F_StringDealNull(jsondata.getString("filename").toString());
                        fileAddress = ToolFun.F_StringDealNull(jsondata.getString("fileaddress").toString());
                        quantity = ToolFun.F_StringToInt(jsondata.getString("wdsl").toString());

                        items.add(new Item_YdKc(itemId,  courseName, coverImage, intro,  description,  outUrl,  categoryName,  isFollowed,  fileName,  fileAddress,  quantity));

                    }
                    // On success obj stays null; that is how the handler tells this case from the
                    // two error messages, which carry an exception.
                    Message msg = new Message();
                    msg.what = messageWhat;    //传入messageWhat，防止冲突
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // The parse error is passed in obj so the handler can treat it like a network
                    // failure.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    msg.obj = e;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }

}

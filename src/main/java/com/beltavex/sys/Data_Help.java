/*
 * Loads help entries, each a title and a URL, from the same pagination query endpoint on a
 * background thread. run builds a filter from moduleName, encrypts it into the JSON query, signs
 * timestamp plus body and posts it with OkHttp. The asynchronous callback appends Adp_Help_Item
 * objects to items. It then sends successCode, or 99 on failure, to the supplied Handler. getxInfo
 * should be read only after that message.
 */
package com.beltavex.sys;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.sys.Adp_Help_Item;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_Help extends Thread {

    private Context context;
    private Adp_Help_Item currentItem;
    /**
     * Appended to by the response callback and never cleared.
     */
    private ArrayList<Adp_Help_Item> items = new ArrayList<>();

    private int itemCount = 0;
    public Handler mHandler = new Handler();
    private int successCode;
    private String moduleName;
    private String tokenSign = "";

    private String title;
    private String url;


    /**
     * moduleName must not be null, because run calls equals on it; an empty name selects the
     * branch without a module filter.
     */
    public Data_Help(String mName, Handler handler, int code ,String sign) {

        this.mHandler = handler;
        this.successCode = code;
        moduleName = mName;
        tokenSign = sign;
    }

    /**
     * Returns the live list filled by the response callback.
     */
    public ArrayList<Adp_Help_Item> getxInfo() {
        return items;

    }

    /*************************************************************
     * 获取接口数据
     ***********************************************************/
    @Override
    public void run() {

        super.run();
        long millis = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String timeStamp = String.valueOf(millis).substring(0, 10);

        String whereSql ="";
        // Both branches filter on scfl = '安卓', lx = 5 and ywlx = '操作手册' and exclude titles
        // containing '企业'. A non-empty moduleName adds an exact mkmc match, where the name a'b is
        // written as 'a''b' so the quote stays inside the literal.
        if(moduleName.equals("")==true){

            whereSql = "and  scfl='安卓' and lx=5 and ywlx='操作手册' and bt not like '%企业%'";
        }else{

            // 转义单引号，避免拼接出错误的查询条件
            whereSql = "and scfl='安卓'  and mkmc='"+moduleName.replace("'", "''")+"' and lx=5 and ywlx='操作手册' and bt not like '%企业%'";
        }

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        jsonParams.put("cols", "60c8d737510187a5a4aec654d4cc6244");
        jsonParams.put("tablename", "276753db1420162c8f68c7ed496fc50b0f28ed119ccccc069bcb21bdce8c130c");
        // The filter is built at run time, so it is encrypted here; the request always asks for
        // page 1 with page size 100.
        jsonParams.put("strwhere", secretUtil.encrypt(whereSql));
        jsonParams.put("OrderBy", "6be53dbc647d09e43eb6a0b80e07e4eb");
        jsonParams.put("PageIndex", secretUtil.encrypt("1"));
        jsonParams.put("PageSize", secretUtil.encrypt("100"));

        // Same signing as the sale query: sorted characters of seconds timestamp plus JSON body,
        // hashed with MD5, so key order in the HashMap does not change the result.
        char[] s1 = (timeStamp +
                JSON.toJSONString(jsonParams).toString()).toCharArray();
        Arrays.sort(s1);
        String signature = DigestUtils.md5Hex(String.valueOf(s1));

        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("appId", "YOUR_APP_ID");
        headerParams.put("timeStamp", timeStamp);
        headerParams.put("signature", signature);
        JSON.toJSONString(headerParams).toString();

        OkHttpClient client = new OkHttpClient();
        okhttp3.Headers.Builder buider = new okhttp3.Headers.Builder();
        buider.add("appId", "YOUR_APP_ID");
        buider.add("timeStamp", timeStamp);
        buider.add("signature", signature);
        // tokenSign is sent exactly as given to the constructor, and its default is the empty
        // string.
        buider.add("tokenSign",tokenSign);

        final Request.Builder request = new Request.Builder();
        request.url("http://query.example:7700/App/QueryPaginationList")
                .headers(buider.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(jsonParams).toString()));

        // Returns immediately; the callbacks run later on an OkHttp worker thread.
        client.newCall(request.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are not logged here; only code 99 is sent.
                        Message msg = new Message();
                        msg.what = 99;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This read is outside the try, so an IOException here escapes without any
                        // message being sent.
                        String res = response.body().string();
                        JSONObject rep = null;
                        try {
                            rep = new JSONObject(res);
                            rep.length();
                            JSONArray ja = rep.getJSONArray("data");

                            for (int i = 0; i < ja.length(); i++) {

                                // Reset for each row, then overwritten; a missing bt or vurl key
                                // throws and reports 99, and rows added before it stay in items.
                                title = "";
                                url = "";

                                JSONObject obj = ja.getJSONObject(i);
                                title = obj.getString("bt").toString();
                                url = obj.getString("vurl").toString();

                                currentItem = new Adp_Help_Item(title, url);
                                items.add(currentItem);
                            }

                            // Sent only after every row is in items.
                            Message msg = new Message();
                            msg.what = successCode;
                            mHandler.sendMessage(msg);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 99;
                            mHandler.sendMessage(msg);

                        }
                    }
                });
    }
}

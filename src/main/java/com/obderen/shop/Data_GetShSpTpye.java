/*
 * Fetches the product type names for one shop from the same paginated query service and reports
 * completion through an Android Handler. run() encrypts each argument, signs the JSON body with
 * the seconds timestamp using sorted-character MD5, and enqueues an asynchronous POST. The
 * callback turns each row into an Item_ShFlMenu in ArrGzr and then posts xIndex, or 100 on any
 * failure. Read getArrGzr() only after that message.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_GetShSpTpye extends Thread {
    // 定义
    public Handler mHandler = new Handler();
    /**
     * This list is filled on OkHttp's callback thread and never cleared, so repeated runs
     * accumulate entries.
     */
    private ArrayList<Item_ShFlMenu> ArrGzr = new ArrayList<Item_ShFlMenu>();
    // 变量定义
    private String strType, strSop;

    /**
     * Ishid is the shop id that goes into the query filter.
     */
    private int Iport = 0, xIndex, Ishid;

    private Item_ShFlMenu Item;

    /**
     * Index becomes the success message code; a value of 100 would look the same as failure.
     */
    public Data_GetShSpTpye(int shid, Handler handler, int Index, int xport) {
        this.Ishid = shid;
        this.mHandler = handler;
        this.xIndex = Index;
        this.Iport = xport;
    }

    /**
     * Returns the live list, which is complete only after the xIndex message.
     */
    public ArrayList<Item_ShFlMenu> getArrGzr() {
        return ArrGzr;
    }

    public void run() {
        super.run();

        long millis = new Date().getTime();
        SecretUtil xsu = new SecretUtil();
        String appID = "YOUR_APP_ID";
        // Taking the first ten digits of the millisecond count gives whole seconds, e.g.
        // 1234567890123 becomes "1234567890".
        String timestamp = String.valueOf(millis).substring(0, 10);
        // The uuid suffix is a fixed 0 rather than a user id, so this query does not depend on any
        // user.
        String appKey = "wdrunandroid_0";
        String Argv1 = xsu.encrypt(appKey);
        ;
        appKey = "splxmc";
        String Argv2 = xsu.encrypt(appKey);
        ;
        // The filter drops rows whose splxmc is empty and keeps only the given shop; the request
        // asks for page 1 of up to 100 rows sorted by splxmc.
        appKey = "and splxmc<>'' and shopid=" + String.valueOf(Ishid);
        String Argv3 = xsu.encrypt(appKey);
        ;
        appKey = "splxmc";
        String Argv4 = xsu.encrypt(appKey);
        ;
        appKey = "1";
        String Argv5 = xsu.encrypt(appKey);
        ;
        appKey = "100";
        String Argv6 = xsu.encrypt(appKey);
        ;
        appKey = "WdhlMall.dbo.V_ShopSpType";
        String Argv7 = xsu.encrypt(appKey);
        ;

        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("uuid", Argv1);
        mapParam.put("cols", Argv2);
        mapParam.put("tablename", Argv7);
        mapParam.put("strwhere", Argv3);
        mapParam.put("OrderBy", Argv4);
        mapParam.put("PageIndex", Argv5);
        mapParam.put("PageSize", Argv6);

        // The same string is both signed and sent as the body, so signature and payload always
        // match.
        String mapParamJson = JSON.toJSONString(mapParam).toString();
        //生成签名
        String strqm = timestamp + mapParamJson;
        char[] chars = strqm.toCharArray();
        // Only the characters and their counts affect the hash, e.g. "b2a1" is hashed as "12ab".
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars)); //对signature字符串进行MD5，得到32位小写的签名值

        Map<String, String> mapHeaders = new HashMap<String, String>();
        mapHeaders.put("appId", appID);
        mapHeaders.put("timeStamp", timestamp);
        mapHeaders.put("signature", signature);
        JSON.toJSONString(mapHeaders).toString();

        OkHttpClient client = new OkHttpClient();

        Headers.Builder addHeader = new Headers.Builder();


        addHeader.add("appId", appID);
        addHeader.add("timeStamp", timestamp);
        addHeader.add("signature", signature);
        Headers headers = addHeader.build();

        final Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapParamJson))
                .build();
        //new call对象
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败时向界面发消息
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String strArgv = response.body().string();
                try {
                    JSONObject jsonobject = new JSONObject(strArgv);
                    jsonobject.length();
                    // A missing or non-array "data" throws here and ends with code 100.
                    JSONArray jsonarray_data = jsonobject.getJSONArray("data");


                    for (int i = 0; i < jsonarray_data.length(); i++) {
                        // 得到每条商品类型记录
                        JSONObject row = jsonarray_data.getJSONObject(i);

                        // A row without splxmc throws, and types added before it remain in ArrGzr.
                        strType = row.getString("splxmc").toString();

                        // Each type name becomes a menu item whose two numeric fields start at 0.
                        Item = new Item_ShFlMenu(strType, 0, 0);
                        // 向列表增加数据
                        ArrGzr.add(Item);

                    }


                    // 向界面发消息
                    Message msg = new Message();
                    // Posted only after every row has been added to ArrGzr.
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);

                } catch (Exception e1) {

                    System.out.print(e1.getMessage());
                    e1.printStackTrace();
                    // Parse errors use the same code 100 as network failures.
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }

            }

        });

    }
}

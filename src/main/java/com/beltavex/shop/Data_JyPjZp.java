/*
 * Collects up to five picture addresses for the given id into a list the caller reads through
 * getArrClZp(). run() builds the same signed paged-query request as the other loaders, with page
 * size 5 and rows ordered by ascending id, and enqueues it so the response is handled later on
 * OkHttp's thread. A network failure and a successful parse both post the constructor's what code,
 * so both reach the handler the same way. A parse error posts nothing.
 */
package com.beltavex.shop;

import android.content.Context;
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

public class Data_JyPjZp extends Thread {

    public Handler mHandler = new Handler();  //用来实现线程间传递
    /**
     * The callback writes this list and the getter returns it by reference. It is never cleared,
     * so addresses added before a parse error remain.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();
    private Context context;
    private int pjId, count = 0;
    private String tokenSign = "";
    private int messageWhat = 0;

    public ArrayList<String> getArrClZp() {
        return this.picUrls;
    }

    /**
     * The handler given here replaces the one from the field initializer, and it receives every
     * message.
     */
    public Data_JyPjZp(Context con, int id, Handler handler, int msgwhat, String _tokenSign) {
        this.context = con;
        this.pjId = id;
        this.mHandler = handler;
        this.messageWhat = msgwhat;
        this.tokenSign = _tokenSign;
    }

    @Override
    public void run() {
        super.run();

        String appid = "YOUR_APP_ID";
        //时间戳
        Date now = new Date();
        long timeStamp = now.getTime();
        SecretUtil sc = new SecretUtil();
        String strTimeStamp = String.valueOf(timeStamp);
        // Keeps the first 10 of the 13 millisecond digits, which gives seconds, e.g. 1234567890123
        // becomes 1234567890.
        strTimeStamp = strTimeStamp.substring(0, 10);

        String UUID = sc.encrypt("your_app_id_0");
        //来源表
        String jkTableName = "e223dcc6f313274f70bf10f770f33ce463dfa92f8d8ac46f62e70ffa54d8729d5dc6cf70609026b4cb64b94904bbb39d";
        //分页查询列
        String cols = "40ddf5dccfbc804414e84fe5515ec9eb";
        //分页查询条件
        String Strwhere = sc.encrypt("and PjId=" + Integer.toString(pjId)); //编码
        //分页查询排序
        String Orderby = sc.encrypt("id asc"); //编码
        //分页查询页码
        String PageIndex = sc.encrypt("1"); //编码
        //分页查询每页大小
        String PageSize = sc.encrypt("5"); //最多显示5个           

        // The where clause filters on the constructor id, and page 1 of size 5 caps the list at
        // five entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", UUID);
        map.put("cols", cols);
        map.put("tablename", jkTableName);
        map.put("strwhere", Strwhere);
        map.put("OrderBy", Orderby);
        map.put("PageIndex", PageIndex);
        map.put("PageSize", PageSize);

        String strForSign = strTimeStamp + JSON.toJSONString(map).toString();
        char[] pArray = strForSign.toCharArray();
        // Sorting the characters makes the MD5 independent of the key order in the serialized map:
        // "ba" and "ab" hash alike.
        Arrays.sort(pArray);
        String strMD5 = DigestUtils.md5Hex(String.valueOf(pArray));
        Map<String, String> mapSgin = new HashMap<String, String>();
        mapSgin.put("appId", appid);
        mapSgin.put("timeStamp", strTimeStamp);
        mapSgin.put("signature", strMD5);

        JSON.toJSONString(mapSgin).toString();
        String data = JSON.toJSONString(map).toString();
        String url = "http://api.example:7700/App/QueryPaginationList";

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder heaerBuilder = new Headers.Builder();
        heaerBuilder.add("appId", appid);
        heaerBuilder.add("timeStamp", strTimeStamp);
        heaerBuilder.add("signature", strMD5);
        heaerBuilder.add("tokenSign", tokenSign);
        Request request = new Request.Builder().url(url)
                .headers(heaerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data))
                .build();

        Call call = okHttpClient.newCall(request);

        // enqueue returns at once, so this Thread ends before either callback runs.
        call.enqueue(new Callback() {

            // A failure sends messageWhat rather than 100, with picUrls left empty, so the handler
            // treats it like a result with no pictures.
            @Override
            public void onFailure(Call call, IOException e) {
                Message m = new Message();
                m.what = messageWhat;
                mHandler.sendMessage(m);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // This read sits outside the try, so an IOException here sends no message.
                String bodyDatastring = response.body().string();
                try {

                    JSONObject jsonObj = new JSONObject(bodyDatastring);
                    jsonObj.length();

                    // An empty data array leaves picUrls empty and still sends messageWhat.
                    JSONArray arr_json = jsonObj.getJSONArray("data");
                    for (int i = 0; i < arr_json.length(); i++) {
                        JSONObject obj = arr_json.getJSONObject(i);
                        String pic = obj.getString("picdz").toString();
                        picUrls.add(pic);
                    }
                    Message m = new Message();
                    m.what = messageWhat;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }

            }

        });

    }
}

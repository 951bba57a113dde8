/*
 * Collects the wechatserviceid values of up to nine active rows for one shop into a list of
 * strings. run() sends an encrypted, signed query to the paginated endpoint through OkHttp and
 * returns at once. The callback appends each returned id and notifies the caller's Handler. The
 * same what code is sent on success, parse failure and network failure, so the caller learns the
 * outcome only from the list contents.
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

public class Data_KfopenId extends Thread  {

    private int  offset = 0;
    /**
     * Nothing clears this list before a request, so running a second request on the same instance
     * appends to earlier ids. Only the parse-error path empties it.
     */
    private ArrayList<String> openIds = new ArrayList<>();
    public Handler mHandler=new Handler();
    private int messageWhat;
    private int shopId;
    private String token = "";
    private Context context;

    public Data_KfopenId(Context _context,int _shopId,Handler hand,int _messageWhat,String _token) {
        context=_context;
        shopId=_shopId;
        mHandler=hand;
        messageWhat=_messageWhat;
        token=_token;

    }

    public ArrayList<String> getArrWeOpenId() {
        return openIds;
    }

    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil m = new SecretUtil();

        // Seconds since the epoch as text: the first ten of the thirteen millisecond digits, e.g.
        // 1234567890123 gives "1234567890".
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        String uuid=m.encrypt("your_client_id_"+Integer.toString(0));
        // Asks only for rows with userzt 0 and a non-empty wechatserviceid for this shop. Newest
        // ids come first, and at most nine are taken.
        String strwhere="and userzt=0 and wechatserviceid<>'' and  shopid="+String.valueOf(shopId);
        strwhere=m.encrypt(strwhere);
        String OrderBy="id desc";
        OrderBy=m.encrypt(OrderBy);
        String PageIndex="1";
        PageIndex=m.encrypt(PageIndex);
        String PageSize="9";
        PageSize=m.encrypt(PageSize);
        Map params = new HashMap();
        params.put("uuid",uuid);

        String fild="b697059d93fe484d8bbe8a164095fa2c0d6a3d1884fa5e0b524f0474d8dda69f";
        params.put("cols",fild);

        String  tablename="d7ab9e523973db0d78b5dbeb3c62bdd87b6ee110feebea0fad6f0fe2f027d7af";
        params.put("tablename",tablename);
        params.put("strwhere",strwhere);
        params.put("OrderBy",OrderBy);
        params.put("PageIndex",PageIndex);
        params.put("PageSize",PageSize);

        // signature = md5 of the sorted characters of timestamp + request JSON
        StringBuilder  sb=new StringBuilder(timeStamp);
        String s=sb.append(JSON.toJSONString(params).toString()).toString();

        // Character sorting makes the MD5 independent of the order in which HashMap keys appear in
        // the JSON. The separately serialized body therefore still matches.
        char[] arr =s.toCharArray();
        Arrays.sort(arr);
        String signature =DigestUtils.md5Hex(String.valueOf(arr));

        Map paramsHead = new HashMap();
        paramsHead.put("appId","YOUR_APP_ID");
        paramsHead.put("timeStamp",timeStamp);
        paramsHead.put("signature",signature);

        String headjsonString = JSON.toJSONString(paramsHead).toString();


        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        Headers.Builder builder=new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",token);

        String json =JSON.toJSONString(params).toString();
        RequestBody body = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            // A network failure sends messageWhat, not a distinct code, and leaves openIds as it
            // was.
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = messageWhat;
                mHandler.sendMessage(msg);
            }
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr=response.body().string();
                try
                {
                    JSONObject object = new JSONObject(responseStr);
                    int number=object.length(); // json对象中共有几组元素
                    JSONArray jsonArray=object.getJSONArray("data");
                    // Each row adds one id, in the id-descending order of the reply. An empty
                    // "data" array yields an empty list and still signals the caller.
                    for(int i =0; i < jsonArray.length(); i++){
                        JSONObject jo=jsonArray.getJSONObject(i);
                        String item=jo.getString("wechatserviceid").toString();
                        openIds.add(item);
                    }

                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);

                }catch (Exception ex)
                {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    // A parse error discards any ids added in this pass, so the caller sees an
                    // empty list rather than a partial one.
                    openIds.clear();
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                }

            }
        });

    }
}

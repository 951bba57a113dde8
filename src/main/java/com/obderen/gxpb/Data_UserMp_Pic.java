/*
 * Fetches the picture addresses stored for one mpId with a signed, paged POST and hands them to
 * the caller through a Handler. run() encrypts the column list, a where clause built from mpId,
 * the sort order and the page settings with SecretUtil. It then signs the JSON body with the
 * timestamp and enqueues the call with OkHttp. The callback appends each row's picdz value to
 * picUrls and sends a Message whose what is the caller's code. arg1 stays 0 on success and on
 * failure alike, so the caller learns the outcome from getArrClZp().
 */
package com.obderen.gxpb;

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

public class Data_UserMp_Pic extends Thread {
    private Context context;//ANDROID上下文参数
    private int resultCode = 0;//网络访问返回结果
    private int mpId;
    private String token = "";
    /**
     * Filled on the OkHttp callback thread in reply order; read it only after the Handler message
     * arrives.
     */
    private ArrayList<String> picUrls=new ArrayList<>();//命牌图片网阯数组
    private int msgWhat;

    //把值传进来的构造过程
    public Data_UserMp_Pic(int mpId,Handler pHandler,int iMsgWhat, String tokenSign){
        super();
        this.mpId = mpId;
        mHandler = pHandler;//保存调用方的handler，用来回传消息
        msgWhat = iMsgWhat;//把传进来的消息类别传回去给调用方
        token = tokenSign;
    }
    //用来把结果消息传回给调用方
    public Handler mHandler = new Handler();

    //以ArrayList的格式返回命牌图片网阯数据流
    public ArrayList<String> getArrClZp(){
        // Returns the list itself, so it reflects entries added after this call.
        return picUrls;
    }



    /**
     * Builds and enqueues the request on the started thread; the reply is handled later on an
     * OkHttp thread, after this thread may have ended.
     */
    @Override
    public void run() {
        super.run();
        long timestamp = new Date().getTime();
        SecretUtil tDec = new SecretUtil();
        // The uuid uses 0 here, not a user id.
        String uuid="wdrunandroid_0";
        // Whole seconds: the first ten digits of the 13-digit millisecond count, also sent in the
        // timeStamp header.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);


        String uid  = tDec.encrypt(uuid);
        String cols = tDec.encrypt("id,picdz");

        String tName = "822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1b3e6a981e07bde6577cbd50e3d0e6ac5";
        // For mpId 7 the clause is and mpid=7.
        String strwhere = tDec.encrypt("and mpid="+String.valueOf(mpId));
        String orderBy = tDec.encrypt("id asc");
        // Requests page 1 with page size 9, ordered by id ascending.
        String pageIndex = tDec.encrypt("1");
        String pageSize = tDec.encrypt("9");

        //开始组织传送参数
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uid);
        map.put("cols", cols);
        map.put("tablename", tName);
        map.put("strwhere", strwhere);
        map.put("OrderBy", orderBy);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        String body = JSON.toJSONString(map).toString();

        //签名：时间戳加请求体的字符排序后取MD5
        String secret = timeStamp+body;
        char[] charArray = secret.toCharArray();
        Arrays.sort(charArray);
        String str = "";
        for(int i = 0; i < charArray.length; i++) {
            str = str + charArray[i];
        }
        // The characters of timestamp plus body are sorted before hashing, so the MD5 depends on
        // which characters occur, not their order; the same body string is the one posted.
        String signature = DigestUtils.md5Hex(String.valueOf(str));

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature", signature);
        String headers = JSON.toJSONString(headerMap).toString();


        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", token);

        String url = "http://api.example:7700/App/QueryPaginationList";

        Request request = new Request.Builder().url(url).headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString())).build();
        okHttpClient.newCall(request).enqueue(new Callback(){
            // On network failure picUrls stays as it was, and the message sent matches the success
            // message.
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = msgWhat;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; a non-JSON body, or a missing data array or
                // picdz key, throws into the catch block, and any URLs already added stay in the
                // list.
                String body = response.body().string();

                try {
                    JSONObject pJSONObject1 = new JSONObject(body);
                    int length = pJSONObject1.length();
                    JSONArray jSONArray = pJSONObject1.getJSONArray("data");//取出数据数组
                    String url_str = "";

                    for (int i = 0; i < jSONArray.length(); i++) {

                        JSONObject pJSONObject2 = jSONArray.getJSONObject(i);//获取数组的子项对像
                        url_str = pJSONObject2.getString("picdz").toString();
                        // Only picdz is kept; the id column requested in cols is not read.
                        picUrls.add(url_str);
                    }
                    Message msg = new Message();
                    msg.what = msgWhat;
                    mHandler.sendMessage(msg);
                }catch(Exception e)
                {
                    // The error is only printed; the caller still gets the same message as on
                    // success.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = msgWhat;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }


}

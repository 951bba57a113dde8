/*
 * Fetches three totals for a group and type from the query server and notifies the caller's
 * Handler when they are ready. run builds a table expression from groupId and typeId, signs the
 * seconds timestamp with the JSON parameters, and enqueues the POST, returning before the reply.
 * The OkHttp callback stores the "data" row's counts and sends requestCode. A network failure
 * sends 100 and a parse failure 99, so the handler can tell them apart.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetStTj extends Thread {
    private Context context;
    /**
     * zCount comes from "zsl", yjrCount from "yjrsl", kbmCount from "kbmsl"; getIstsl, getIstSl_My
     * and getIstSl_Kjr return them respectively.
     */
    private int zCount = 0;
    private int yjrCount = 0;
    private int kbmCount = 0;
    /**
     * typeId is the second argument of the table expression; unlike the counts it is set once by
     * the constructor.
     */
    private int typeId = 0;
    private int groupId = 0;

    private int reserved=0;
    public Handler mHandler = new Handler();
    private int requestCode;

    //访问token
    private String token ="";
    public Data_GetStTj(int intGroupId, int intTypeId, Handler handler, int inRequestCode, String strToken){
        groupId = intGroupId;
        mHandler = handler;
        requestCode = inRequestCode;
        typeId = intTypeId;
        token = strToken;

    }
    /**
     *获取数据
     */
    public int getIstSl_My(){
        return yjrCount;
    }

    public int getIstSl_Kjr(){
        return kbmCount;
    }

    public int getIstsl(){
        return zCount;
    }
    @Override
    public void run(){
        super.run();


        Date d=new Date();
        //时间戳
        long time = d.getTime();
        SecretUtil objEn = new SecretUtil();
        String strCurrTime = String.valueOf(time);
        // First 10 digits of the millisecond time, i.e. seconds, shared by the signature and the
        // timeStamp header.
        strCurrTime = strCurrTime.substring(0 ,10);
        //普通参数
        Map<String,String> formData = new HashMap<String, String>();
        formData.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        formData.put("cols","dae295aff0f81d0c43245500687b6572efcd0aec9637d13e2f6d68b04c5858c6");
        // For groupId 12 and typeId 3 the text before objEn.encrypt is
        // "WdhlSport.dbo.IFN_Groups_1_tj(12,3)"; strwhere passes an empty string through the same
        // call.
        formData.put("tablename",objEn.encrypt("WdhlSport.dbo.IFN_Groups_1_tj("+String.valueOf(groupId)+","+String.valueOf(typeId)+")"));
        formData.put("strwhere",objEn.encrypt(""));
        formData.put("OrderBy", "9435fba9910c8b15ebc9e9e5f64f8730");

        String strStrings = JSON.toJSONString(formData).toString();

        // 签名：时间戳与参数拼接后字符排序再取MD5
        String stringmd5 = strCurrTime + strStrings;
        char[] list = stringmd5.toCharArray();
        // The signature depends only on the multiset of characters: "12" plus "{}" sorts to
        // "12{}", and "21" plus "}{" gives the same, so key order in the JSON never matters.
        Arrays.sort(list);

        String stringSort = String.valueOf(list);
        String md5deStr = DigestUtils.md5Hex(stringSort);

        Map<String,String> mapHeader = new HashMap<String, String>();
        mapHeader.put("appId","YOUR_APP_ID");
        mapHeader.put("timeStamp",strCurrTime);
        mapHeader.put("signature",md5deStr);

        String strHeader = JSON.toJSONString(mapHeader).toString();

        final String URL = "http://query-server.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strCurrTime);
        headerBuilder.add("signature",md5deStr);
        headerBuilder.add("tokenSign",token);
        //MediaType  设置Content-Type 标头中包含的媒体类型值（数据类型）
        Request request = new Request.Builder()
                .url(URL)
                .headers(headerBuilder.build())
                .post(RequestBody.create(okhttp3.MediaType.parse( "application/json;charset=UTF-8"), strStrings))
                .build();

        // Enqueued rather than executed, so run ends immediately and the fields are written later
        // on OkHttp's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // Here a transport failure is marked with 100, not 99.
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String body = response.body().string();
                try
                {
                    JSONObject jsStb = new JSONObject(body);
                    int count = jsStb.length();
                    // An absent or non-array "data", for example from an error page, throws and is
                    // reported as 99.
                    JSONArray dataTmp = jsStb.getJSONArray("data");
                    // Each row replaces all three counts, so the last row's numbers stay; zero
                    // rows keep the previous values and still report success.
                    for (int i = 0 ; i < dataTmp.length() ; i++)
                    {
                        JSONObject j = dataTmp.getJSONObject(i);
                        zCount = ToolFun.F_StringToInt(j.getString("zsl").toString());
                        yjrCount = ToolFun.F_StringToInt(j.getString("yjrsl").toString());
                        kbmCount = ToolFun.F_StringToInt(j.getString("kbmsl").toString());

                    }
                    Message message = new Message();
                    // The counts are assigned before this message is posted.
                    message.what = requestCode;
                    mHandler.sendMessage(message);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}

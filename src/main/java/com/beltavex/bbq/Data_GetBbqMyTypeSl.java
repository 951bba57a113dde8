/*
 * Runs on a background thread to fetch one type/sort pair from a remote query endpoint. It turns
 * the returned "data" rows into Item_BbQ_Type entries, "Iid,name" strings and a running total,
 * then posts a Message with messageWhat to the given Handler. The constructor stores the
 * parameters, and start() runs run(). run() builds encrypted request fields and a signature, then
 * sends the request with OkHttp's enqueue. The lists and total are filled on OkHttp's callback
 * thread, so callers should read the getters only after the message arrives.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ_Type;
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

public class Data_GetBbqMyTypeSl extends Thread{
    public Handler mHandler = new Handler();
    private Item_BbQ_Type item ;
    private ArrayList<Item_BbQ_Type> lyInfo = new ArrayList<Item_BbQ_Type>();

    /**
     * messageWhat becomes the "what" of the completion message; typeId and sortId are placed in
     * the table expression sent to the server.
     */
    private int messageWhat, typeId, sortId,pageNo;

    //搜索菜单
    private ArrayList<String> arrCsMc = new ArrayList<String>();  //分类名称
    private Context context;
    private String note;
    private String tokenSign = "" ;

    private String csMc,icon;
    /**
     * allSl starts at 0 and grows by each row's fbzsl, so after parsing it holds the sum over all
     * rows.
     */
    private int csId,subCount=0,fbzCount=0,allSl=0;

    public Data_GetBbqMyTypeSl(int typeId,int sortId,Handler mHandler, int messageWhat,String tokenSign) {
        super();
        this.typeId = typeId;
        this.sortId = sortId;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
    }

    public ArrayList<String> getArrCsMc() {
        return arrCsMc;
    }

    public ArrayList<Item_BbQ_Type> getLyInfo() {
        return lyInfo;
    }

    /**
     * Reflects the full total only once the completion message has been delivered; before that it
     * may be partial or 0.
     */
    public int getIAllSl(){return allSl;}


    @Override
    public void run() {
        super.run();

        long timeStamp = new Date().getTime();
        final SecretUtil util1 = new SecretUtil();
        String timeStampStr = String.valueOf(timeStamp);
        // Keeps the first 10 digits of the millisecond clock, which gives whole seconds for
        // current times, e.g. 1700000000123 becomes "1700000000".
        String timestamp = timeStampStr.substring(0, 10);

        String appId = "YOUR_APP_ID";

        String transSign = util1.encrypt("YOUR_UUID_SECRET");

        String tablename1 ="";
        // For typeId 3 and sortId 1 this yields "WdhlSport.dbo.IFN_BbqMyType(3,1)" before
        // encryption.
        tablename1 = "WdhlSport.dbo.IFN_BbqMyType(" + String.valueOf(typeId) + "," + String.valueOf(sortId) + ")" ;

        String tablename = util1.encrypt(tablename1) ;


        String interStr = "";
        interStr = "";
        String strwhere = util1.encrypt(interStr) ;

        String OrderBy = "46e124b15d139a779ded786b93fb33a9";
        String signStr = "23f553cae705d5a72d91b124c1ffc8d196567841880a1d1a30bc94a9e43b319f";
        Map<String, String> obj1 = new HashMap<>();
        obj1.put("uuid", transSign);
        obj1.put("cols", signStr);
        obj1.put("tablename", tablename);
        obj1.put("strwhere", strwhere);
        obj1.put("OrderBy", OrderBy);

        /* 获取签名字段信息 */
        char[] chars = (timestamp + JSON.toJSONString(obj1)).toCharArray();
        // The signature is the MD5 hex of the timestamp plus the JSON body, with all characters
        // sorted ascending. It matches only if the body sent later is serialized from this same
        // unchanged obj1.
        Arrays.sort(chars);
        String signatureStr = DigestUtils.md5Hex(String.valueOf(chars));
        Map<String, String> obj = new HashMap<>();
        obj.put("appId", appId);
        obj.put("timeStamp", timestamp);
        obj.put("signature", signatureStr);
        //封装头信息
        String header = JSON.toJSONString(obj);

        String url = "http://query-server.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();
        // The headers carry the same timestamp and signature that went into the digest, plus the
        // caller's tokenSign.
        final Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", timestamp);
        builder.add("signature", signatureStr);
        builder.add("tokenSign", tokenSign);
        Headers iHead = builder.build();

        Request request = new Request.Builder().url(url).headers(iHead)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(obj1))).build();

        Call call1 = client.newCall(request);

        // enqueue returns at once, so run() ends before any response; the callback runs on an
        // OkHttp worker thread.
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read as a string only once, so it is kept in resData for
                // parsing.
                String resData = response.body().string();

                try {
                    //将返回的，JSON字符串转化为JSON数据
                    JSONObject jsonObject2 = new JSONObject(resData);

                    jsonObject2.length();

                    JSONArray jsonAry = jsonObject2.getJSONArray("data");

                    // Each row adds one entry to lyInfo and one to arrCsMc, so index i in both
                    // lists refers to the same row.
                    for (int ii = 0; ii < jsonAry.length(); ii++) {
                        JSONObject jsonObject = jsonAry.getJSONObject(ii);

                        // 名称
                        csMc = jsonObject.getString("csmc").toString();
                        //  图标
                        icon = jsonObject.getString("icon").toString();

                        // 数量
                        fbzCount =ToolFun.F_StringToInt( jsonObject.getString("fbzsl").toString()   );

                        // 子帖数，固定为0
                        subCount = 0;

                        // id
                        csId = ToolFun.F_StringToInt(jsonObject.getString("csid").toString());

                        // 合计
                        allSl = allSl + fbzCount ;

                        // 类型信息
                        item = new Item_BbQ_Type(csId, subCount, fbzCount, csMc, icon);
                        // 分享类型信息
                        lyInfo.add(item);

                        // 子菜单
                        arrCsMc.add("Iid" + "," + csMc);

                    }

                    // Reached only if every row parsed; an exception in parsing skips the message,
                    // and rows already added stay in the lists.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();


                }
            }
        });

    }

}

/*
 * Loads the detail rows for one parentId in the same way as the list loader. It builds an
 * encrypted query, signs it with the seconds timestamp and the MD5 of the sorted characters, and
 * posts it asynchronously with OkHttp. Each returned row becomes an Item_YjWj_Mx appended to
 * items, and the handler is told msgWhat on success or 99 on failure. Nothing is fetched until
 * start() is called.
 */
package com.beltavex.yjwj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.yjwj.Item_YjWj_Mx;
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

public class Data_YjWj_Mx extends Thread{
    private Context context;
    private int gxId,userId,parentId,msgWhat,dyId,dcnrId,selected,dcmxId;
    private String token,content,detail;
    private ArrayList<Item_YjWj_Mx> items;
    private Item_YjWj_Mx item;

    public Handler mHandler=new Handler();
    /**
     * The parameter order (parentId, userId, gxId) differs from the order these ids take in the
     * query text below, so callers must pass them by this signature.
     */
    public Data_YjWj_Mx(int parentId,int userId,int gxId,Handler handler,int what,String token)
    {
        items=new ArrayList<>();
        this.token="";
        this.userId = 0;
        this.parentId = 0;
        mHandler=handler;
        msgWhat=what;
        this.token=token;
        this.userId=userId;
        this.parentId=parentId;
        this.gxId=gxId;
    }

    /**
     * Returns the live list filled by the callback. Read it only after the success message.
     */
    public ArrayList<Item_YjWj_Mx> getxInfo()
    {
        return items;
    }
    @Override
    public void run() {
        super.run();
        long currTime=new Date().getTime();
        SecretUtil s=new SecretUtil();
        String app="YOUR_APP_ID";
        // The first ten digits of the millisecond count give whole seconds; the same string is
        // signed and sent as the timeStamp header.
        String time=String.valueOf(currTime).substring(0, 10);
        String uuid=s.encrypt("YOUR_UUID");
        // The condition text passed in is empty, and rows are ordered by dcnrid ascending.
        String strWhere=s.encrypt("");
        String order=s.encrypt("dcnrid asc");
        // The ids go in the order gxId, parentId, userId, so gxId 5, parentId 3 and userId 12 give
        // Ifn_yjwj_mx(5,3,12) before encryption.
        String tableName=s.encrypt("WdhlSport.dbo.Ifn_yjwj_mx("+String.valueOf(gxId)+","+String.valueOf(parentId)+","+String.valueOf(userId)+")");

        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("uuid",uuid);
        // cols is a fixed string sent as is, not produced by encrypt at runtime.
        mapData.put("cols","da53dfcb81af2be5d2d62fc73bc77e317d124ab328ea706ab54069e5f422f69cf24a29528f0f24e1f0c52c3bbf19b334");
        mapData.put("tablename",tableName);
        mapData.put("strwhere",strWhere);
        mapData.put("OrderBy",order);
        String postData= JSON.toJSONString(mapData);

        // 签名：时间戳与请求体的字符排序后取MD5
        char[] arrInfo = (time +postData.toString()).toCharArray();
        // Sorting the timestamp and body characters makes the digest independent of the order in
        // which fastjson writes the HashMap keys.
        Arrays.sort(arrInfo);
        String infoSort=String.valueOf(arrInfo);
        String infoMd5= DigestUtils.md5Hex(infoSort);

        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("appId", app);
        mapHead.put("timeStamp", time);
        mapHead.put("signature", infoMd5);
        String head = JSON.toJSONString(mapHead);
        OkHttpClient client=new OkHttpClient();
        Headers.Builder headBuilder = new Headers.Builder();

        headBuilder.add("appId", app);
        headBuilder.add("timeStamp", time);
        headBuilder.add("signature", infoMd5);
        // The headers repeat the signed timestamp and add the constructor's token as tokenSign.
        headBuilder.add("tokenSign", token);
        Request request = new Request.Builder()

                .url("http://query-server.example:7700/App/Query")
                .headers(headBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postData.toString()))
                .build();
        Call call=client.newCall(request);
        // The callbacks run on an OkHttp worker thread and report back only through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the list loader, a network failure here sends code 99 without the
                // exception in obj. The cause appears only in the stack trace.
                e.printStackTrace();
                Message msg=new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int i;
                // The whole body is read once into a string before parsing.
                String json = response.body().string();
                try{
                    JSONObject jsonResult=new JSONObject(json);
                    jsonResult.length();
                    // A missing "data" array throws and is reported as 99. An empty array still
                    // reports success with no items.
                    JSONArray jsonData = jsonResult.getJSONArray("data");
                    for(i=0;i<jsonData.length();i++) {
                        JSONObject jsonDataZh=jsonData.getJSONObject(i);
                        setDyId(Data_YjWj_Mx.this, ToolFun.F_StringToInt(jsonDataZh.getString("dyid").toString()));
                        setDcnrId(Data_YjWj_Mx.this, ToolFun.F_StringToInt(jsonDataZh.getString("dcnrid").toString()));
                        // dcnr and dcmx are taken as returned, while the id and flag fields go
                        // through ToolFun.F_StringToInt.
                        setContent(Data_YjWj_Mx.this, jsonDataZh.getString("dcnr").toString());
                        setDcmxId(Data_YjWj_Mx.this, ToolFun.F_StringToInt(jsonDataZh.getString("dcmxid").toString()));
                        setDetail(Data_YjWj_Mx.this, jsonDataZh.getString("dcmx").toString());
                        // The issel value is stored in the field named selected.
                        setIsSel(Data_YjWj_Mx.this, ToolFun.F_StringToInt(jsonDataZh.getString("issel").toString()));
                        // The arguments are positional and must follow Item_YjWj_Mx's parameter
                        // order.
                        setItem(Data_YjWj_Mx.this, new Item_YjWj_Mx(
                                getDyId(Data_YjWj_Mx.this),
                                getDcnrId(Data_YjWj_Mx.this),
                                getContent(Data_YjWj_Mx.this),
                                getDcmxId(Data_YjWj_Mx.this),
                                getDetail(Data_YjWj_Mx.this),
                                getIsSel(Data_YjWj_Mx.this)
                                ));
                        // Rows are appended in the server's order. Rows added before a failing row
                        // stay in items even though 99 is sent.
                        getItems(Data_YjWj_Mx.this).add(getItem(Data_YjWj_Mx.this));
                    }
                    Message msg=new Message();
                    // Sent only after every row has been appended.
                    msg.what=getMsgWhat(Data_YjWj_Mx.this);
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex)
                {
                    // Any parse exception, including a missing key in one row, ends the load with
                    // code 99.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg=new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Static accessors take the instance explicitly so the anonymous callback can set and read the
     * private fields.
     */
    static void setDcnrId(Data_YjWj_Mx data,int _data)
    {
        data.dcnrId=_data;
    }
    static void setDyId(Data_YjWj_Mx data,int _data)
    {
        data.dyId=_data;
    }
    static void setIsSel(Data_YjWj_Mx data,int _data)
    {
        data.selected=_data;
    }
    static void setContent(Data_YjWj_Mx data,String _data)
    {
        data.content=_data;
    }
    static void setDcmxId(Data_YjWj_Mx data,int _data)
    {
        data.dcmxId=_data;
    }
    static void setDetail(Data_YjWj_Mx data,String _data)
    {
        data.detail=_data;
    }
    static void setItem(Data_YjWj_Mx data,Item_YjWj_Mx _data)
    {
        data.item=_data;
    }

    static int getDcnrId(Data_YjWj_Mx data)
    {
        return data.dcnrId;
    }
    static int getDyId(Data_YjWj_Mx data)
    {
        return data.dyId;
    }
    static int getIsSel(Data_YjWj_Mx data)
    {
        return data.selected;
    }
    static String getContent(Data_YjWj_Mx data)
    {
        return data.content;
    }
    static int getDcmxId(Data_YjWj_Mx data)
    {
        return data.dcmxId;
    }
    static String getDetail(Data_YjWj_Mx data)
    {
        return data.detail;
    }

    static int getMsgWhat(Data_YjWj_Mx data)
    {
        return data.msgWhat;
    }
    static ArrayList getItems(Data_YjWj_Mx data)
    {
        return data.items;
    }
    static Item_YjWj_Mx getItem(Data_YjWj_Mx data)
    {
        return data.item;
    }



}

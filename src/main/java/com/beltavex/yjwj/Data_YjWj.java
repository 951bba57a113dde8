/*
 * Fetches one list of rows for the current gxId and userId from a remote query service and turns
 * each row into an Item_YjWj. run() builds a JSON body whose query parts go through
 * SecretUtil.encrypt, signs the body with a timestamp and an MD5 digest, and posts it with OkHttp
 * without waiting. When the response arrives on OkHttp's callback thread, each row passes through
 * the instance fields into a new item, which is appended to items. The caller's Handler then gets
 * the what value given to the constructor, or 99 on any failure. Callers should read getxInfo()
 * only after that message.
 */
package com.beltavex.yjwj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.yjwj.Item_YjWj;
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

public class Data_YjWj extends Thread{
    private Context context;
    /**
     * These per-row fields are scratch space: every parsed row overwrites them before they are
     * copied into an item, so after a load they hold the last row's values.
     */
    private int gxId,userId,msgWhat,recordId,companyId,statusDate,status,dyzsDays,dyzsPoints,dyzsCount,isDc,memberCount;
    private String token,detail,dyStatus,statusPic,endDate,submitTime,description;
    private ArrayList<Item_YjWj> items;
    private Item_YjWj item;

    public Handler mHandler=new Handler();
    /**
     * Only stores the inputs and starts with an empty items list. Nothing is fetched until start()
     * runs run() on this thread.
     */
    public Data_YjWj(int gxId,int userId,Handler handler,int what,String token)
    {
        memberCount=0;
        submitTime="";
        status=0;
        statusDate=0;
        items=new ArrayList<>();
        this.token="";
        this.gxId = 0;
        this.userId = 0;
        mHandler=handler;
        msgWhat=what;
        this.token=token;
        this.userId=userId;
        this.gxId=gxId;
    }

    /**
     * Returns the same list the callback fills, not a copy, so its contents are only complete once
     * the success message has been handled.
     */
    public ArrayList<Item_YjWj> getxInfo()
    {
        return items;
    }
    @Override
    public void run() {
        // run() only builds and enqueues the request and then returns, so this thread ends long
        // before the response comes back.
        super.run();
        long currTime=new Date().getTime();
        SecretUtil s=new SecretUtil();
        String app="YOUR_APP_ID";
        // Keeps the first ten digits of the millisecond count, which for a thirteen-digit value is
        // the count of whole seconds; the same string goes into both the signature and the
        // timeStamp header.
        String time=String.valueOf(currTime).substring(0, 10);
        String uuid=s.encrypt("YOUR_UUID");
        String strWhere=s.encrypt("and zt=1");
        String order=s.encrypt("DyJsRq desc");
        // The ids are written into the call text, so gxId 5 and userId 12 give
        // WdhlSport.dbo.IFN_YjWj(5,12) before encryption.
        String tableName=s.encrypt("WdhlSport.dbo.IFN_YjWj("+String.valueOf(gxId)+","+String.valueOf(userId)+")");

        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("uuid",uuid);
        // Unlike the other entries, cols is a fixed string and is not passed through encrypt at
        // runtime.
        mapData.put("cols","ad6699ef85f3a90271c99b17d0a2e0b008bfa4cfd2f69ef3ff62809e2e01c5a0206f911bbeb11feee6da5dcf1edf07b94a901550ae00d4406a04068a51fad69f7ebcb144dbe5b583ef548c9d41091c6be44a574e96c04c4584616701c1b85a77");
        mapData.put("tablename",tableName);
        mapData.put("strwhere",strWhere);
        mapData.put("OrderBy",order);
        // fastjson writes the keys in HashMap order. The signature below sorts characters, so that
        // key order does not change the digest.
        String postData= JSON.toJSONString(mapData);

        // 签名：时间戳与请求体的字符排序后取MD5
        char[] arrInfo = (time +postData.toString()).toCharArray();
        // Sorting works on char values, so time "12" plus body "{a}" gives "12a{}": digits come
        // before letters and braces after them.
        Arrays.sort(arrInfo);
        String infoSort=String.valueOf(arrInfo);
        // md5Hex returns 32 lowercase hex characters. Any change to the time string or the body
        // text changes this value.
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
        // The header timeStamp must be the same string used in the digest, and tokenSign carries
        // the token given to the constructor.
        headBuilder.add("tokenSign", token);
        Request request = new Request.Builder()

                .url("http://query-server.example:7700/App/Query")
                .headers(headBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postData.toString()))
                .build();
        Call call=client.newCall(request);
        // Callbacks run on an OkHttp worker thread. They reach the UI only through mHandler
        // messages, so the activity's handler does the screen work on its own thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures use the same code 99 as parse failures, and the IOException is
                // placed in obj.
                Message msg=new Message();
                msg.what=99;
                msg.obj=e;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int i;
                // string() reads the whole body into memory and can be called only once per
                // response.
                String json = response.body().string();
                try{
                    JSONObject jsonResult=new JSONObject(json);
                    jsonResult.length();
                    // A reply without a "data" array throws here and ends in the catch block with
                    // code 99. An empty array adds no items but still sends the success code.
                    JSONArray jsonData = jsonResult.getJSONArray("data");
                    for(i=0;i<jsonData.length();i++) {
                        JSONObject jsonDataZh=jsonData.getJSONObject(i);
                        // getString throws if a key is missing, which aborts the whole loop. Rows
                        // already appended stay in items even though the handler is told 99.
                        setRecordId(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("id").toString()));
                        setCompanyId(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("qyid").toString()));
                        setDyStatus(Data_YjWj.this, jsonDataZh.getString("dyzt").toString());
                        setStatusPic(Data_YjWj.this, ToolFun.F_StringDealNull(jsonDataZh.getString("ztpic").toString()));
                        setEndDate(Data_YjWj.this, ToolFun.F_StringDealNull(jsonDataZh.getString("dyjsrq").toString()));
                        setMemberCount(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("cyrs").toString()));
                        setDescription(Data_YjWj.this, ToolFun.F_StringDealNull(jsonDataZh.getString("dysm").toString()));
                        setIsDc(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("isdc").toString()));
                        setSubmitTime(Data_YjWj.this, ToolFun.F_StringDealNull(jsonDataZh.getString("tjsj").toString()));
                        setDyzsCount(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("dyzswdbsl").toString()));
                        setDyzsDays(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("dyzshyts").toString()));
                        setDyzsPoints(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("dyzshyjf").toString()));
                        setStatus(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("zt").toString()));
                        setStatusDate(Data_YjWj.this, ToolFun.F_StringToInt(jsonDataZh.getString("ztdate").toString()));

                        // The constructor takes its arguments by position, so this order must
                        // match Item_YjWj's parameter order exactly; several neighbours are both
                        // ints or both Strings and would swap silently.
                        setItem(Data_YjWj.this, new Item_YjWj(
                                getRecordId(Data_YjWj.this),
                                getDyStatus(Data_YjWj.this),
                                getStatusPic(Data_YjWj.this),
                                getDescription(Data_YjWj.this),
                                getEndDate(Data_YjWj.this),
                                getSubmitTime(Data_YjWj.this),
                                getMemberCount(Data_YjWj.this),
                                getIsDc(Data_YjWj.this),
                                getDyzsCount(Data_YjWj.this),
                                getDyzsDays(Data_YjWj.this),
                                getDyzsPoints(Data_YjWj.this),
                                getCompanyId(Data_YjWj.this),
                                getStatus(Data_YjWj.this),
                                getStatusDate(Data_YjWj.this)
                                ));
                        // items is never cleared in this class, so each instance is meant to be
                        // filled by one run.
                        getItems(Data_YjWj.this).add(getItem(Data_YjWj.this));
                    }
                    Message msg=new Message();
                    // Sent only after every row is appended, so the receiver sees the complete
                    // list.
                    msg.what=getMsgWhat(Data_YjWj.this);
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex)
                {
                    // Any exception in parsing, including a row with a missing key, is reported
                    // the same way as a network failure.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg=new Message();
                    msg.what=99;
                    msg.obj=ex;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The setters and getters take the instance explicitly; the anonymous callback uses them to
     * reach the private fields through Data_YjWj.this.
     */
    static void setEndDate(Data_YjWj data,String _data)
    {
        data.endDate=_data;
    }
    static void setStatusPic(Data_YjWj data,String _data)
    {
        data.statusPic=_data;
    }
    static void setSubmitTime(Data_YjWj data,String _data)
    {
        data.submitTime=_data;
    }
    static void setDyStatus(Data_YjWj data,String _data)
    {
        data.dyStatus=_data;
    }
    static void setDescription(Data_YjWj data,String _data)
    {
        data.description=_data;
    }
    static void setItem(Data_YjWj data,Item_YjWj _data)
    {
        data.item=_data;
    }
    static void setMemberCount(Data_YjWj data,int _data)
    {
        data.memberCount=_data;
    }
    static void setRecordId(Data_YjWj data,int _data)
    {
        data.recordId=_data;
    }
    static void setIsDc(Data_YjWj data,int _data)
    {
        data.isDc=_data;
    }
    static void setCompanyId(Data_YjWj data,int _data)
    {
        data.companyId=_data;
    }
    static void setStatusDate(Data_YjWj data,int _data)
    {
        data.statusDate=_data;
    }
    static void setDyzsDays(Data_YjWj data,int _data)
    {
        data.dyzsDays=_data;
    }
    static void setDyzsPoints(Data_YjWj data,int _data)
    {
        data.dyzsPoints=_data;
    }
    static void setDyzsCount(Data_YjWj data,int _data)
    {
        data.dyzsCount=_data;
    }
    static void setStatus(Data_YjWj data,int _data)
    {
        data.status=_data;
    }

    static int getMemberCount(Data_YjWj data)
    {
        return data.memberCount;
    }
    static int getRecordId(Data_YjWj data)
    {
        return data.recordId;
    }
    static int getIsDc(Data_YjWj data)
    {
        return data.isDc;
    }
    static int getCompanyId(Data_YjWj data)
    {
        return data.companyId;
    }
    static int getStatusDate(Data_YjWj data)
    {
        return data.statusDate;
    }
    static int getDyzsDays(Data_YjWj data)
    {
        return data.dyzsDays;
    }
    static int getDyzsPoints(Data_YjWj data)
    {
        return data.dyzsPoints;
    }
    static int getDyzsCount(Data_YjWj data)
    {
        return data.dyzsCount;
    }
    static int getStatus(Data_YjWj data)
    {
        return data.status;
    }
    static String getEndDate(Data_YjWj data)
    {
        return data.endDate;
    }
    static String getStatusPic(Data_YjWj data)
    {
        return data.statusPic;
    }
    static String getSubmitTime(Data_YjWj data)
    {
        return data.submitTime;
    }
    static String getDyStatus(Data_YjWj data)
    {
        return data.dyStatus;
    }
    static String getDescription(Data_YjWj data)
    {
        return data.description;
    }
    static int getMsgWhat(Data_YjWj data)
    {
        return data.msgWhat;
    }
    /**
     * Returns the live items list as a raw ArrayList, which lets the callback add to it without a
     * generic type check.
     */
    static ArrayList getItems(Data_YjWj data)
    {
        return data.items;
    }
    static Item_YjWj getItem(Data_YjWj data)
    {
        return data.item;
    }



}

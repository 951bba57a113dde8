/*
 * Fetches one page of up to 30 rows on a background thread and maps each row's keys into a fully
 * populated Item_TdInfo. run() writes tdId into the table expression and the caller's pageIndex
 * into the encrypted page number, signs the body with an MD5 over the sorted characters of
 * timestamp plus body JSON, and posts it asynchronously with OkHttp. The callback parses each row
 * into the scratch fields, builds the item, appends it to tdInfoList and counts it in itemCount,
 * then sends the caller's Handler resultCode on success or 99 on failure. Callers page by starting
 * a new instance per pageIndex and reading getTdInfo() and getIcount() after that message.
 */
package com.beltavex.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_TdInfo;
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

public class Data_GetTdName_Qy extends Thread {

    private int pageIndex;
    private long tdId;
    private String whereClause;
    private Context context;

    public int getImytdCount() {
        return imytdCount;
    }

    public int getIQttdCount() {
        return iQttdCount;
    }

    private Item_TdInfo tdInfo;

    /**
     * itemCount rises before each row is parsed, so when a row fails mid-parse it ends one higher
     * than the number of items in tdInfoList.
     */
    public int getIcount() { return itemCount; }
    public ArrayList<Item_TdInfo> getTdInfo(){ return tdInfoList; }

    private int imytdCount =0, iQttdCount=0;
    private int itemCount =0;
    private ArrayList<Item_TdInfo> tdInfoList=new ArrayList<Item_TdInfo>();  //放缓存实例的队列

    public Handler mHandler=new Handler();   //界面线程Handler用于处理此线程对界面的操作

    private String tokenSign="";
    private int resultCode;  // handler 处理 message

    /**
     * pageIndex is sent as given, encrypted, with no range check; resCode becomes the what of the
     * success message, while failures always use 99.
     */
    public Data_GetTdName_Qy(Context context, long tdId, String whereClause, int pageIndex, Handler handler, int resCode, String tokenSignStr){
        this.context=context;
        this.tdId=tdId;
        this.whereClause=whereClause;
        this.mHandler=handler;
        this.resultCode=resCode;
        this.tokenSign=tokenSignStr;
        this.pageIndex=pageIndex;
    }

    private String tdName;
    /**
     * Per-row scratch values written by the callback thread and shared across rows, which is why
     * the loop resets them before reading each row.
     */
    private int status=0, tdNo=0, creatorId=0,  peopleCount =0, zcsCount =0, applyCount =0, contactId=0;
    private int xclxType=0,extraL=0, extraU=0, extraV=0, extraW=0;
    private String contactPerson, contactPhone, tdType;

    private int maxPeople=0, enterpriseId=0, joinStatus=0, wechatNote=0;
    private String remarks,lxTypeName,wechatServiceId;

    private int extraG=0;



    @Override
    public void run() {
        super.run();
        Long tsLong = new Date().getTime();
        SecretUtil encryptUtil = new SecretUtil();
        String cs = String.valueOf(tsLong);
        // First ten digits of the millisecond clock, i.e. whole seconds: 1234567890123 becomes
        // 1234567890; the same string is signed and sent in the timeStamp header.
        String timeStamp = cs.substring(0,10);

        //定义参数
        String uuidStr="30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String cols = "f16790c9ddc7a3058c9cb21c3b1b8f31c328b2aba1bd580457f5be3fc0c37c1a8cdbfc94a155c4e47aaafa58a702d997cbb09c68bedc7f5916a94032b575c485b2b5ed8757c0b01ac657f63171cfb3a340edc43912745dcbc5d23fafb76bfe19d05641abcd7b22e342c2757498a387c2b648572dff4e8167f804eeb11730b965";
        // tdId is written into the table expression before encryption, so with tdId 42 the
        // plaintext is JYAC_HYT.dbo.A_IFN_TdInfo(42).
        String tblTdinfo="JYAC_HYT.dbo.A_IFN_TdInfo("+String.valueOf(tdId)+")";
        String tablename = encryptUtil.encrypt(tblTdinfo);
        String strwhere = this.whereClause;
        String orderBy = "43c4390cca7981e9235ad011f55787ba";
        String pageIdxStr= encryptUtil.encrypt(String.valueOf(this.pageIndex));           //页索引
        // Page size is fixed at 30 here, while the page number comes from the caller.
        String pageSize = encryptUtil.encrypt("30");            //页大小

        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("uuid",uuidStr);
        bodyMap.put("cols",cols);
        bodyMap.put("tablename",tablename);
        bodyMap.put("strwhere",strwhere);
        bodyMap.put("OrderBy",orderBy);
        bodyMap.put("PageIndex",pageIdxStr);
        bodyMap.put("PageSize",pageSize);


        //拼接字符串
        StringBuffer sb = new StringBuffer();
        sb.append(timeStamp).append(JSON.toJSONString(bodyMap).toString());
        char[] ac=sb.toString().toCharArray();
        // Sorting the characters makes the digest independent of key order in the JSON text.
        Arrays.sort(ac);
        String subStr = String.valueOf(ac);
        //MD5 加密
        String singatureMD5 = DigestUtils.md5Hex(subStr);

        //Header
        Map<String,Object> headMap = new HashMap<>();
        headMap.put("appId","YOUR_APP_ID");
        headMap.put("timeStamp",timeStamp);
        headMap.put("signature",singatureMD5);
        JSON.toJSONString(headMap).toString();

        OkHttpClient client=new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",singatureMD5);
        // tokenSign travels only as a header and is not part of the signed string.
        builder.add("tokenSign",tokenSign);
        Request httReq =new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(bodyMap).toString()))
                .build();
        
        // enqueue returns at once, so run() ends before any response; everything below runs on an
        // OkHttp worker thread.
        client.newCall(httReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures send 99 without logging, the same code that parse failures use.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String resStr=response.body().string();//这个就是返回来的结果
                try {
                    JSONObject jresult=new JSONObject(resStr);
                    int predictNo = jresult.length();
                    JSONArray jdatelist= jresult.getJSONArray("data");
                    for(int i=0;i<jdatelist.length();i++){
                        itemCount++;
                        JSONObject jdata = jdatelist.getJSONObject(i);
                        // Resetting here keeps one row's numbers from leaking into the next;
                        // fields not reset, such as contactPerson or maxPeople, are always
                        // reassigned below or the row throws first.
                        tdName="";
                        status=0;
                        tdNo=0;
                        creatorId=0;
                        peopleCount =0;
                        zcsCount =0;
                        applyCount =0;
                        contactId=0;
                        xclxType=0;
                        extraL=0;
                        extraU=0;
                        extraV=0;
                        extraW=0;
                        tdName=jdata.getString("tdmc").toString();
                        status=ToolFun.F_StringToInt(jdata.getString("zt").toString());
                        tdNo=ToolFun.F_StringToInt(jdata.getString("tdbh").toString());
                        peopleCount =ToolFun.F_StringToInt(jdata.getString("rs").toString());
                        zcsCount =ToolFun.F_StringToInt(jdata.getString("zcs").toString());
                        creatorId=ToolFun.F_StringToInt(jdata.getString("cjrid").toString());
                        applyCount =ToolFun.F_StringToInt(jdata.getString("sqrs").toString());
                        xclxType=ToolFun.F_StringToInt(jdata.getString("xclx").toString());
                        contactPerson=jdata.getString("lxr").toString();
                        contactPhone=jdata.getString("lxdh").toString();
                        // Empty lxid, qyid and sxrs strings are mapped to defaults before any
                        // conversion: a row with sxrs "" gets maxPeople 80, while sxrs "50" gives
                        // 50.
                        if(jdata.getString("lxid").toString().equals(""))
                            contactId=0;
                        else
                            contactId=ToolFun.F_StringToInt(jdata.getString("lxid").toString());
                        tdType=jdata.getString("tdlx").toString();
                        // An empty tdlx becomes 其它 so the item never carries a blank type.
                        if(tdType.equals(""))
                            tdType="其它";
                        if(jdata.getString("sxrs").toString().equals(""))
                            maxPeople=80;
                        else
                            maxPeople=ToolFun.F_StringToInt(jdata.getString("sxrs").toString());
                        if(jdata.getString("qyid").toString().equals(""))
                            enterpriseId=0;
                        else
                            enterpriseId=ToolFun.F_StringToInt(jdata.getString("qyid").toString());

                        // cyzt, like zt, rs and the other converted keys, has no empty-string
                        // check and goes straight to F_StringToInt.
                        joinStatus=ToolFun.F_StringToInt(jdata.getString("cyzt").toString());

                        remarks=jdata.getString("bz").toString();
                        lxTypeName=jdata.getString("lxmc").toString();
                        wechatServiceId=jdata.getString("wechatserviceid").toString();
                        wechatNote=ToolFun.F_StringToInt(jdata.getString("iswechatnote").toString());

                        // Arguments are positional; the literal zeros and extraL, which is reset
                        // to 0 per row and never read from the row, fill slots this query does not
                        // supply.
                        tdInfo=new Item_TdInfo(tdName,status,tdNo,zcsCount, peopleCount, creatorId, applyCount, contactId, lxTypeName,
                                0,0,xclxType,0,joinStatus,contactPerson,contactPhone,extraL,
                                0,maxPeople,enterpriseId,tdType,remarks,0,0,0,wechatServiceId,wechatNote);

                        // The Handler message is sent only after the loop, so a receiver of
                        // resultCode sees the whole page in tdInfoList.
                        tdInfoList.add(tdInfo);  //缓存信息
                    }
                    //发通知消息给handler
                    Message msg = new Message();
                    msg.what = resultCode;

                    mHandler.sendMessage(msg);
                }
                catch (Exception e) {
                    // A missing key or non-JSON body lands here: rows added before the failure
                    // stay in tdInfoList and the handler gets 99.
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

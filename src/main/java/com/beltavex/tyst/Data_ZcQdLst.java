/*
 * Fetches one page of check-in records for a single user within an institution and turns them into
 * Item_StQd objects. run() encrypts the query fields with SecretUtil, signs the body together with
 * a seconds timestamp, and posts it with OkHttp. The response is handled on OkHttp's callback
 * thread: each record is copied through the static accessors into scratch fields, then into a new
 * item that is appended to infoList. The caller is told the outcome only through a Handler
 * message, so getxInfo() should be read after the success code arrives.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StQd;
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

public class Data_ZcQdLst extends Thread {
    private int userId=0;
    private int insId=0;
    private int recordId=0;
    private String  signTime="";
    private String note="";
    private int type=0;
    private int state=0;
    private String location="";
    private String tip="";
    private int weekday=0;
    private String checkDate;
    private double latitude=0.0;
    private double longitude=0.0;
    private String userName="";
    private String gender="";
    private int signed=0;
    private int syncFlag=0;
    private String areaName;
    private int reserved=0;
    private String uploadTime="";
    private String token="";
    private String queryPb;
    private String selPb;
    private int pageIndex=1;
    private int pageSize=30;
    private int status=0;
    private Item_StQd item;
    /**
     * Filled only by the response callback and never cleared, so it holds exactly the records of
     * the one page this thread fetched; it stays empty if the request fails or the data array is
     * empty.
     */
    private ArrayList<Item_StQd> infoList=new ArrayList<Item_StQd>();

    private int reserved2=0;
    //回调Handle申请
    public android.os.Handler mHandler = new Handler();
    //成功请求的消息值
    private int successCode;

    private Context context;
    //构造函数
    public Data_ZcQdLst(int insId, int userId, String queryPb, String selPb, int pageIndex, int pageSize, Handler handler, int successCode, String token){
        // The handler passed in replaces the field's default, so every outcome message goes to the
        // caller's handler.
        this.mHandler =handler;
        this.successCode =successCode;
        this.userId =userId;
        this.insId =insId;
        this.token =token;
        this.pageIndex=pageIndex;
        this.pageSize=pageSize;
        this.queryPb=queryPb;
        this.selPb=selPb;
    }


    /**
     * Returns the live list rather than a copy, and it is written from the OkHttp callback thread,
     * so it is complete only once the success message has been delivered.
     */
    public ArrayList<Item_StQd> getxInfo() {
        return infoList;
    }

    /**
     * Only builds and enqueues the request, so the thread finishes almost at once while the
     * network work and parsing continue on OkHttp's dispatcher thread.
     */
    @Override
    public  void run(){
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which is whole seconds; for example
        // 1700000000123 becomes "1700000000". A millisecond value with fewer than 10 digits would
        // make substring throw.
        String _r = String.valueOf(t).substring(0 ,10);
        Map<String, String> m = new HashMap<String, String>();
        m.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        m.put("cols","ab74964eb4d854f08237c9dea48a291cfa1f9c951489a0969b5a1bbeee0fc2e353d10599322e2369c2c9d69e46197c9487b626b8a054602251c8290f7915c45db50676f892770b9eaf475700a023ff474cec5dbed73eb9b9b5fc03687a631cec06f7739efd5feba11e4e23792fec6ff23f1ab32b15054ece0c2d284565362a38");
        m.put("tablename", "c885307b8c7609ca027253c249495dfe53a6f7f436fcfc6ba8b5bc775846c196");
        // The where clause and the paging values are encrypted one at a time, while the other
        // entries are passed as fixed pre-encoded strings.
        m.put("strwhere", s.encrypt("and insid="+ String.valueOf(insId)+" and userid="+ String.valueOf(userId)));
        m.put("OrderBy","f1670d33b193aae30fe8f0935e61dd85");
        m.put("PageIndex",s.encrypt(String.valueOf(pageIndex)));
        m.put("PageSize",s.encrypt(String.valueOf(pageSize)));
        // 签名: 时间戳与请求体的字符排序后取MD5
        char[] _chars = (_r+JSON.toJSONString(m).toString()).toCharArray();
        // Sorting the characters makes the signature ignore the order in which the map serialises
        // its keys; "ba1" becomes "1ab" before hashing. Both sides must therefore hash the same
        // multiset of characters, so the body sent must be the same JSON of m that is hashed here.
        Arrays.sort(_chars);
        // Lower-case hex MD5 of the sorted characters; this value goes into the signature header.
        String _sign =String.valueOf(DigestUtils.md5Hex(String.valueOf(_chars)));
        Map<String, String> m2=new HashMap<>();
        m2.put("appId","YOUR_APP_ID");
        m2.put("timeStamp",_r);
        m2.put("signature",_sign);
        String s1=JSON.toJSONString(m2).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder lBuilder=new Headers.Builder();
        lBuilder.add("appId","YOUR_APP_ID");
        lBuilder.add("timeStamp",_r);
        lBuilder.add("signature",_sign);
        // The caller's token is sent as a separate header and is not part of the signed
        // characters.
        lBuilder.add("tokenSign",token);
        // The body is serialised again from the same map m, so it matches the text that was signed
        // as long as m is not changed in between.
        Request request = new Request.Builder()
                .url("http://api.server.example:7700/App/QueryPaginationList")
                .headers(lBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(m).toString()))
                .build();
        // enqueue returns at once; exactly one of the two callbacks runs later on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures are reported with the fixed message value 99, which is
                // distinct from the caller's success code.
                e.printStackTrace();
                Message m5=new Message();
                m5.what = 99;
                mHandler.sendMessage(m5);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body can be read only once, so it is read fully into a string before parsing.
                final String result = response.body().string();
                try {
                    JSONObject json2=new JSONObject(result);
                    int status=json2.length();
                    //获取数据
                    JSONArray dataArray = json2.getJSONArray("data");
                    // Missing keys make getString throw, so one incomplete record aborts the whole
                    // page and goes to the catch branch with 99; records added before it stay in
                    // infoList.
                    for (int i1 = 0; i1 <dataArray.length() ; i1++) {
                        JSONObject pbStudent=dataArray.getJSONObject(i1);
                        // The scratch fields are overwritten on each pass, and each item copies
                        // their current values, so the items do not share state.
                        setRecordId(Data_ZcQdLst.this,ToolFun.F_StringToInt(pbStudent.getString("id").toString()));
                        setSignTime(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("kqsj").toString()));
                        setNote(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("zcplnr").toString()));
                        // Type, state, signed and syncFlag are always set to 0 here instead of
                        // being read from the record.
                        setType(Data_ZcQdLst.this,0);//为固定值
                        setState(Data_ZcQdLst.this,0);
                        setLocation(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("kqwz").toString()));
                        setTip(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("kqtx").toString()));
                        setWeekday(Data_ZcQdLst.this,ToolFun.F_StringToInt(pbStudent.getString("weekday").toString()));
                        setCheckDate(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("dkrq").toString()));
                        setLatitude(Data_ZcQdLst.this,ToolFun.F_StringToDdb(pbStudent.getString("lat").toString()));
                        setLongitude(Data_ZcQdLst.this,ToolFun.F_StringToDdb(pbStudent.getString("lng").toString()));
                        setUserName(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("username").toString()));
                        setGender(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("userxb").toString()));
                        setSigned(Data_ZcQdLst.this,0);//固定值
                        setSyncFlag(Data_ZcQdLst.this,0);
                        setAreaName(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("dkqymc").toString()));
                        setUploadTime(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("plsj").toString()));
                        setStatus(Data_ZcQdLst.this,ToolFun.F_StringToInt(pbStudent.getString("zt").toString()));//状态
                        // Sets checkDate a second time from the same key, giving the same value as
                        // before.
                        setCheckDate(Data_ZcQdLst.this,ToolFun.F_StringDealNull(pbStudent.getString("dkrq").toString()));
                        // The constructor gets empty strings and zeros for the trailing arguments,
                        // so those item fields are never filled from the response.
                        setItem(Data_ZcQdLst.this,new Item_StQd(getRecordId(Data_ZcQdLst.this),getCheckDate(Data_ZcQdLst.this),getSignTime(Data_ZcQdLst.this),getNote(Data_ZcQdLst.this),getLocation(Data_ZcQdLst.this),getTip(Data_ZcQdLst.this),getLatitude(Data_ZcQdLst.this),getLongitude(Data_ZcQdLst.this),getWeekday(Data_ZcQdLst.this),getUserName(Data_ZcQdLst.this),getGender(Data_ZcQdLst.this),getSigned(Data_ZcQdLst.this),getSyncFlag(Data_ZcQdLst.this),getAreaName (Data_ZcQdLst.this)
                        ,getType(Data_ZcQdLst.this),getState(Data_ZcQdLst.this),getUploadTime (Data_ZcQdLst.this),"","",0,getStatus(Data_ZcQdLst.this),
                        "","",0));
                        getInfoList(Data_ZcQdLst.this).add(getItem(Data_ZcQdLst.this));
                    }
                    // Sent only after every record has been added, so the receiver sees the whole
                    // page.
                    Message m5=new Message();
                    m5.what = getSuccessCode(Data_ZcQdLst.this);
                    mHandler.sendMessage(m5);
                } catch (Exception e) {
                    // Covers JSON parse errors, a missing data array and bad records, all reported
                    // as 99 just like network failures.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message m5=new Message();
                    m5.what = 99;
                    mHandler.sendMessage(m5);
                }
            }
        });
    }

    /**
     * Static accessors that take the instance explicitly; the anonymous callback uses them to
     * reach the enclosing object's private fields through Data_ZcQdLst.this.
     */
    static void setSyncFlag(Data_ZcQdLst container,int sync_flag){container.syncFlag=sync_flag;}
    static void setWeekday(Data_ZcQdLst container,int weekday){container.weekday=weekday;}
    static void setType(Data_ZcQdLst container,int type){container.type=type;}
    static void setStatus(Data_ZcQdLst container,int status){container.status=status;}
    static void setUploadTime(Data_ZcQdLst container,String upload_time){container.uploadTime=upload_time;}
    static void setLocation(Data_ZcQdLst container,String location){container.location=location;}
    static void setNote(Data_ZcQdLst container,String note){container.note=note;}
    static void setSignTime(Data_ZcQdLst container,String signTime){container.signTime=signTime;}
    static void setCheckDate(Data_ZcQdLst container,String check_date){container.checkDate=check_date;}
    static void setTip(Data_ZcQdLst container,String tip){container.tip=tip;}
    static void setUserName(Data_ZcQdLst container,String user_name){container.userName=user_name;}
    static void setGender(Data_ZcQdLst container,String gender){container.gender=gender;}
    static void setAreaName(Data_ZcQdLst container,String areaName){container.areaName=areaName;}
    static void setItem(Data_ZcQdLst container,Item_StQd item){container.item=item;}
    static double getLatitude(Data_ZcQdLst container){return container.latitude;}
    static double getLongitude(Data_ZcQdLst container){return container.longitude;}
    static int getState(Data_ZcQdLst container){return container.state;}
    static int getRecordId(Data_ZcQdLst container){return container.recordId;}
    static int getSigned(Data_ZcQdLst container){return container.signed;}
    static int getSyncFlag(Data_ZcQdLst container){return container.syncFlag;}
    static int getWeekday(Data_ZcQdLst container){return container.weekday;}
    static int getType(Data_ZcQdLst container){return container.type;}
    static int getStatus(Data_ZcQdLst container){return container.status;}
    static String getUploadTime(Data_ZcQdLst container){return container.uploadTime;}
    static String getLocation(Data_ZcQdLst container){return container.location;}
    static String getNote(Data_ZcQdLst container){return container.note;}
    static String getSignTime(Data_ZcQdLst container){return container.signTime;}
    static String getCheckDate(Data_ZcQdLst container){return container.checkDate;}
    static String getTip(Data_ZcQdLst container){return container.tip;}
    static String getUserName(Data_ZcQdLst container){return container.userName;}
    static String getGender(Data_ZcQdLst container){return container.gender;}
    static String getAreaName(Data_ZcQdLst container){return container.areaName;}
    static ArrayList getInfoList(Data_ZcQdLst container){return container.infoList;}
    static Item_StQd getItem(Data_ZcQdLst container){return container.item;}
    static int getSuccessCode(Data_ZcQdLst container){return container.successCode;}
    static void setLatitude(Data_ZcQdLst container,double lat){container.latitude=lat;}
    static void setLongitude(Data_ZcQdLst container,double lon){container.longitude=lon;}
    static void setState(Data_ZcQdLst container,int state){container.state=state;}
    static void setRecordId(Data_ZcQdLst container,int id){container.recordId=id;}
    static void setSigned(Data_ZcQdLst container,int signed){container.signed=signed;}
}

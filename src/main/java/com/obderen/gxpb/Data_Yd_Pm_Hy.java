/*
 * Fetches one page of up to 100 member ranking rows from a remote stored-procedure endpoint on a
 * worker thread and turns each returned row into an Item_YdPx. run() encrypts the procedure
 * parameters, signs the request body with a timestamp and posts it asynchronously. The response
 * callback fills hyList, which callers read through getLc(). Completion is reported by sending the
 * supplied Handler a Message whose what is messageCode. The same message is sent on success,
 * network failure and parse failure, so the receiver has to inspect the list to tell them apart.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_HasMap;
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

public class Data_Yd_Pm_Hy extends Thread{
    private long userId;
    private int dateType;
    private int pageIndex;//页数
    private Context context;
    public Handler mHandler = new Handler();
    /**
     * Returns the live list that the callback fills from another thread, so it should be read only
     * after the messageCode message arrives.
     */
    public ArrayList<Item_YdPx> getLc() {
        return hyList;
    }

    private String hyName;
    private String userXb = "";
    private String userTx;
    private int balance = 0;//账户余额
    private int lwCount = 0;//礼物数量
    private int gzCount = 0;//关注数量
    private int isTop;
    private int hyType = 0;//会员类型
    private int hgCount = 0;
    private int clCount = 0;
    private String remark;
    private int isDz;//0表示没有点赞
    private int item;//0表示没关注，1表示关注
    private int procedureType;//选择存储过程，0时里程除以1000
    private String label;
    private String extra;
    private String wechatServiceId;
    private int isWechatNote;//是否已加入微信服务号,0代表没加入，1代表已加入
    private String note;
    private String vipCb;
    private int leftVipDays;//剩余vip天数
    private int ydDz = 0;//月度点赞数量
    private Item_YdPx item2;
    private int hyId;
    private int state;

    private int ranking;

    private String tag;
    private double amount = 0;
    private int count = 0;
    private double mileage;

    private int messageCode;//发送的接受消息
    /**
     * Only onResponse adds to this list and nothing clears it, so parsed rows are appended to
     * whatever it already holds.
     */
    private ArrayList<Item_YdPx> hyList=new ArrayList<>();
    private String tokenSign="";



    /**
     * The Handler passed in replaces the one created at field initialisation, so all completion
     * messages go to the caller's handler; procedureType chooses both the procedure name and how
     * mileage is scaled.
     */
    public Data_Yd_Pm_Hy(long UserId,int DateType,Handler Hanler,int MessageCode,int pageIndex,int procedureType,String tokenSign){
        this.userId=UserId;
        this.dateType=DateType;
        this.procedureType=procedureType;
        this.mHandler=Hanler;
        this.messageCode=MessageCode;
        this.pageIndex=pageIndex;
        this.tokenSign=tokenSign;
    }
    public void run(){
        super.run();

        Date now = new Date();
        long timeS = now.getTime();
        ArrayList<Item_HasMap> strList=new ArrayList<>();

        SecretUtil Util = new SecretUtil();
        // timeS is epoch milliseconds, so its first 10 digits give seconds; for example
        // 1700000000123 becomes "1700000000".
        String timeStamp = String.valueOf(timeS).substring(0,10);
        String uuid = Util.encrypt("YOUR_APP_UUID");

        //1.加密
        final String path = "App/QueryProcedure";
        String procedureName = "";
        HashMap<String, String> params = new HashMap<>();

        // These name/value items are serialised as a JSON array and encrypted into proparam below;
        // the page size is always 100, and pageIndex is sent exactly as given.
        strList.add(new Item_HasMap("@Userid",String.valueOf(userId)));
        strList.add(new Item_HasMap("@DateLx",String.valueOf(dateType)));
        strList.add(new Item_HasMap("@PageSize","100"));
        strList.add(new Item_HasMap("@PageIndex",String.valueOf(pageIndex)));
        String aa1 = JSON.toJSONString(strList).toString();

        // procedureType 0 selects the first procedure name and any other value selects the second;
        // both names are sent exactly as written.
        if(procedureType==0){
            procedureName = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a1d94b17a9961d56b34c87347952804b6";
        }else{
            procedureName = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a3af4b67eb1d8907c3c980c2b726cd680";
        }
        String proparam = Util.encrypt_No(aa1);
        params.put("uuid", uuid);
        params.put("procedurename", procedureName);
        params.put("proparam", proparam);

        String dataJson = JSON.toJSONString(params).toString();

        //2.以timeStamp和参数生成签名
        char[] ch = (timeStamp+dataJson).toCharArray();
        Arrays.sort(ch);
        String signature = DigestUtils.md5Hex(String.valueOf(ch));

        //3.根据参数和签名生成新的参数
        Map<String, String> appAuth = new HashMap<String, String>();
        appAuth.put("appId", "YOUR_APP_ID");
        appAuth.put("timeStamp", timeStamp);
        appAuth.put("signature", signature);
        String authorization_old = JSON.toJSONString(appAuth).toString();

        OkHttpClient okHttpClient = new OkHttpClient();

        //请求加入调度
        Headers.Builder header = new Headers.Builder();
        header.add("appId","YOUR_APP_ID");
        header.add("timeStamp",timeStamp);
        header.add("signature",signature);
        // tokenSign travels only as a header and is not part of the signed text.
        header.add("tokenSign",tokenSign);

        Request request = new Request.Builder()
                .url("http://api.example:7700/"+path)
                .headers(header.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();

        // enqueue returns at once, so run() finishes before any reply arrives; both callbacks then
        // run on OkHttp's dispatcher thread, not on this thread or the handler's.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure produces the same message as a success, and hyList stays
                // unchanged.
                Message message= new Message();
                message.what=messageCode;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str =response.body().string();
                try {
                    JSONObject jsobj = new JSONObject(str);
                    int count = jsobj.length();
                    // If "data" or any field read with getString below is missing, a JSONException
                    // is thrown and caught at the end; rows added before that point stay in
                    // hyList.
                    JSONArray array = jsobj.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);

                        hyName = order.getString("hyname").toString();
                        userXb = order.getString("userxb").toString();
                        userTx = order.getString("usertx").toString();
                        note = "";
                        remark = "";
                        if (procedureType==0){
                            if(order.getString("gls").toString().equals("")){
                                mileage = 0;
                            }else{
                                mileage = ToolFun.F_StringToDdb(order.getString("gls").toString())/1000;
                            }
                        }else{
                            if(order.getString("gls").toString().equals("")){
                                mileage = 0;
                            }else{
                                mileage = ToolFun.F_StringToDdb(order.getString("gls").toString());
                            }
                        }
                        // An empty gls gives 0. Otherwise the value is converted by
                        // ToolFun.F_StringToDdb and divided by 1000 when procedureType is 0, so
                        // "12500" gives 12.5, while other types keep 12500.
                        if(order.getString("gls").toString().equals("")){
                            mileage = 0;
                        }else{
                            mileage = ToolFun.F_StringToDdb(order.getString("gls").toString())/(procedureType==0 ? 1000 : 1);
                        }

                        hyId = ToolFun.F_StringToInt(order.getString("hyid").toString());
                        ranking = ToolFun.F_StringToInt(order.getString("ranking").toString());
                        // state is always 0, and note and remark are always empty, for every row.
                        state = 0;
                        ydDz = ToolFun.F_StringToInt(order.getString("yddz").toString());
                        balance = ToolFun.F_StringToInt(order.getString("zhye").toString());
                        lwCount = ToolFun.F_StringToInt(order.getString("lwsl").toString());
                        gzCount = ToolFun.F_StringToInt(order.getString("gzsl").toString());
                        hyType = ToolFun.F_StringToInt(order.getString("hylx").toString());
                        hgCount = ToolFun.F_StringToInt(order.getString("hgsl").toString());
                        clCount = ToolFun.F_StringToInt(order.getString("clsl").toString());
                        item = ToolFun.F_StringToInt(order.getString("isgz").toString());
                        isTop = ToolFun.F_StringToInt(order.getString("istop").toString());
                        wechatServiceId = order.getString("wechatserviceid").toString();
                        // An empty iswechatnote is treated as 1, which the field comment defines
                        // as already joined.
                        if(order.getString("iswechatnote").toString().equals("")){
                            isWechatNote = 1;
                        }else{
                            isWechatNote = ToolFun.F_StringToInt(order.getString("iswechatnote").toString());
                        }
                        isDz = ToolFun.F_StringToInt(order.getString("isdz").toString());
                        vipCb = order.getString("vipcb").toString();
                        leftVipDays = ToolFun.F_StringToInt(order.getString("leftvipdays").toString());
                        // The arguments are positional, so their order must match the Item_YdPx
                        // constructor exactly; the literal values are the same for every row.
                        item2 = new Item_YdPx(hyName, userTx, note, remark, mileage, ranking, state, 0, hyId, "", userXb, ydDz, balance, lwCount, isTop, gzCount, hyType, hgCount, clCount, 0.0, item, 1, "", "", wechatServiceId, isWechatNote, isDz, vipCb, leftVipDays,0,0,0);
                        hyList.add(item2);
                    }
                    // This message is sent only after every row has been added, so the handler
                    // sees the complete page.
                    Message message= new Message();
                    message.what=messageCode;
                    mHandler.sendMessage(message);
                }catch (Exception e) {
                    // A parse failure sends the same what as a success, leaving any rows parsed
                    // before the error in the list.
                    Message message= new Message();
                    message.what=messageCode;
                    mHandler.sendMessage(message);
                }

            }
        });
    }
}

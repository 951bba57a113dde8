/*
 * Asks a remote stored procedure, keyed by the enterprise id given to the constructor, for board
 * and daily sign-in date ranges, and keeps the answer in fields read through the getters. run
 * builds an encrypted JSON body, signs it with an MD5 of the sorted characters of timestamp plus
 * body, and enqueues an OkHttp POST, so the thread ends before any reply arrives. The callback
 * fills the fields, then posts a Message whose what is xIndex once parsing finishes, or eIndex
 * with the error text on failure. Callers should read the getters only after that message, since
 * the fields are written on OkHttp's callback thread.
 */
package com.obderen.user.qd;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_Proc_BdQdInfo extends Thread {
    /**
     * xIndex and eIndex are the Message.what codes the caller's Handler uses to tell a finished
     * request from a failed one.
     */
    private int xIndex,eIndex;
    private int Iport=0;
    /**
     * The constructor replaces this with the caller's handler, and every outcome of run is
     * reported through it.
     */
    public Handler mHandler=new Handler();
    private long Uid;
    private int Iqyid = 0;//企业ID
    private int Ibdid = 0;//班牌ID
    private String strBdQsRq = "";//班牌起始日期
    private String strBdJsRq = "";//班牌结束日期
    private int Iqdid = 0;//日签到ID
    private String strQdQsRq = "";//签到起始日期
    private String strQdJsRq = "";//签到结束日期
    private String strQdSjD = "";//签到时间段
    private int Ipbid_fh = 0;
    private int Itype = 0;
    public String getstrQdSjD() {return  strQdSjD;}
    public String getstrQdJsRq() {return  strQdJsRq;}
    public String getstrQdQsRq() {return  strQdQsRq;}
    public int getIqdid() {return  Iqdid;}
    public String getstrBdJsRq() {return strBdJsRq;}
    public String getstrBdQsRq() {return strBdQsRq;}
    public int getIbdid() {return  Ibdid;}


    /**
     * Only stores its arguments; no request is made until start or run is called.
     */
    public Data_Proc_BdQdInfo(int qyid, Handler handler, int sIndex, int eIndx){
        Iqyid = qyid;
        mHandler = handler;
        xIndex = sIndex;
        eIndex = eIndx;
    }

    @Override
    public void run() {
        super.run();
        //调用webservice异步获取班牌最新数据
        final long date=new Date().getTime();
        ArrayList<Item_HasMap> arr = new ArrayList<>();
        SecretUtil secretUtil = new SecretUtil();
        //前端手动设置时间戳（设置为秒，一般为10位）
        String strDate = String.valueOf(date).substring(0,10);
        //设置uuid
        String strUuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(Uid));
        HashMap<String, String> hashMap = new HashMap<>();
        // The procedure's single parameter, @insID, carries the enterprise id; the list is
        // serialised to JSON and then becomes proparam.
        arr.add(new Item_HasMap("@insID",String.valueOf(Iqyid)));
        String strWs = JSON.toJSONString(arr).toString();
        String strproc = secretUtil.encrypt("WdhlSport.dbo.Pro_Member_Ordinary_Bd_Judge");
        String strproparam = secretUtil.encrypt_No(strWs);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uuid", strUuid);
        paramsMap.put("procedurename", strproc);
        paramsMap.put("proparam", strproparam);
        String strpar = JSON.toJSONString(paramsMap).toString();
        // The signed text is the timestamp followed by the exact body JSON that is posted, so the
        // body must not change after signing.
        String currStr = strDate + strpar;
        char[] chars = currStr.toCharArray();
        //升序排序
        Arrays.sort(chars);
        String tempStr = String.valueOf(chars);
        // md5Hex yields 32 lowercase hex characters, sent as the signature header.
        String currsign = DigestUtils.md5Hex(tempStr);
        //设置请求头参数并添加至map
        HashMap<String, String> paramsMap1 = new HashMap<>();
        paramsMap1.put("appId", "APP_ID_PLACEHOLDER");
        paramsMap1.put("timeStamp", strDate);
        paramsMap1.put("signature", currsign);
        String strpar1 = JSON.toJSONString(paramsMap1).toString();
        /*异步请求*/
        try{
            // A new client is built on every run, so no connection pool is shared between
            // instances.
            OkHttpClient okHttpClient = new OkHttpClient();
            okhttp3.Headers.Builder headerBuilder = new okhttp3.Headers.Builder();
            //add 可以添加多个header
            headerBuilder.add("appId", "APP_ID_PLACEHOLDER");
            //head 设置标头
            headerBuilder.add("timeStamp", strDate);
            headerBuilder.add("signature", currsign);
            Request request = new Request.Builder()
                    .url("http://api.example:7700/App/QueryProcedure")
                    .headers(headerBuilder.build())
                    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strpar))
                    .build();

            // enqueue returns at once; the callbacks run later on an OkHttp thread, not on this
            // thread or the Handler's.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures report eIndex with the exception message as obj.
                    Message message = new Message();
                    message.obj = e.getMessage().toString();
                    message.what = eIndex;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String strContent = response.body().string();
                    try{
                        JSONObject xobj = new JSONObject(strContent) ;
                        // A code that is not numeric throws and falls into the catch below, which
                        // reports eIndex.
                        int icode = Integer.valueOf(xobj.getString("code"));//0-正常
                        if (icode == 0){
                            JSONArray xArr = xobj.getJSONArray("data");
                            // Each row overwrites the same fields, so with several rows the last
                            // one wins, and with no rows the fields keep their previous values.
                            for (int i = 0; i<xArr.length();i++){
                                JSONObject xRow = xArr.getJSONObject(i);
                                Ibdid = ToolFun.F_StringToInt(xRow.getString("bdid").toString());
                                strBdQsRq = ToolFun.F_StringDealNull(xRow.getString("bdqsrq").toString());
                                if(!strBdQsRq.equals("")){
                                    // Slashes become dashes, so a/b/c turns into a-b-c; the empty
                                    // check skips blank values, and the same step repeats for each
                                    // date field below.
                                    strBdQsRq = strBdQsRq.replace("/","-");
                                }
                                strBdJsRq = ToolFun.F_StringDealNull(xRow.getString("bdjsrq").toString());
                                if(!strBdJsRq.equals("")) {
                                    strBdJsRq = strBdJsRq.replace("/", "-");
                                }
                                Iqdid = ToolFun.F_StringToInt(xRow.getString("qdid").toString());
                                strQdQsRq = ToolFun.F_StringDealNull(xRow.getString("qdqsrq").toString());
                                if(!strQdQsRq.equals("")) {
                                    strQdQsRq = strQdQsRq.replace("/", "-");
                                }
                                strQdJsRq = ToolFun.F_StringDealNull(xRow.getString("qdjsrq").toString());
                                if(!strQdJsRq.equals("")) {
                                    strQdJsRq = strQdJsRq.replace("/", "-");
                                }
                                strQdSjD = ToolFun.F_StringDealNull(xRow.getString("qdtimerange").toString());
                            }
                        }

                        // xIndex is sent whenever parsing finishes, including when code is
                        // non-zero, so the receiver cannot tell from what alone whether the fields
                        // were filled.
                        Message message = new Message();
                        message.what = xIndex;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                        Message message = new Message();
                        message.obj = e.getMessage().toString();
                        message.what = eIndex;
                        mHandler.sendMessage(message);
                    }
                }
            });

        }catch (Exception e){
            // Catches errors raised while the request is being built, before anything is sent, and
            // reports them as eIndex.
            Message message = new Message();
            message.obj = e.getMessage().toString();
            message.what = eIndex;
            mHandler.sendMessage(message);
        }
    }


}

/*
 * Loads one page of review rows for a goods id from a remote pagination endpoint and turns each
 * row into an Item_JyPj. run() encrypts the query values and signs them with a timestamp. It then
 * enqueues an asynchronous OkHttp POST and returns at once. The response callback runs on OkHttp's
 * thread, appends the rows to ArrInfo and posts a Message to the supplied Handler. That message's
 * what is the caller's index on success, or 100 when parsing fails, so getArrInfo should be read
 * after it arrives.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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

public class Data_JyPj extends Thread {
    // 定义
    public Handler mHandler = new Handler();
    private ArrayList<Item_JyPj> ArrInfo = new ArrayList<Item_JyPj>();
    // 变量定义
    private String strSop,strPlr,strPf,strPic,strPlrTx,strHfR,strHfSj,strHfNr,strPlNr,strPlsj ;
    private int Iid,IHfSl,Ifhlx,Iuserid,IspId,IjyId,Inm,IplrId,Iport=0,xIndex;
    private Item_JyPj xItem ;

    /**
     * spId goes into the where clause, and Userid both builds the uuid value and decides which
     * anonymous rows keep their name. Index becomes Message.what on success, so it should differ
     * from 100, the failure code.
     */
    public Data_JyPj(int spId,int Userid,Handler handler,int Index ,int xport){
        this.IspId= spId;
        this.Iuserid =Userid;
        this.mHandler=handler;
        this.xIndex=Index;
        this.Iport=xport;
    }

    public ArrayList<Item_JyPj> getArrInfo(){
        return ArrInfo;
    }
    public void  run(){
        super.run();

        long millis = new Date().getTime();
        SecretUtil xsu = new SecretUtil();
        String appID="YOUR_APP_ID" ;
        // The first ten digits of the millisecond clock give seconds, e.g. 1234567890123 becomes
        // "1234567890". This one string feeds both the signature and the timeStamp header, so they
        // always match.
        String  timestamp=String.valueOf(millis).substring(0,10);
        String appKey ="wdrunandroid_"+String.valueOf(Iuserid);
        // Each query value, including this user-derived uuid, passes through SecretUtil.encrypt
        // before entering the map; appKey is only a scratch string reused for each value.
        String Argv1 = xsu.encrypt(appKey);
        appKey =  "id,jyid,spid,spzhpf,sppl,plsj,isnm,pjr,usertx,hflx,hfr,hfnr,hfsj,plpic,pjhfsl,PlrId,username";
        String Argv2 = xsu.encrypt(appKey);;
        appKey ="and zt=0 and spid="+ String.valueOf(IspId) ;
        String Argv3= xsu.encrypt(appKey);;
        appKey ="hfsj desc";
        String Argv4= xsu.encrypt(appKey);
        // Page 1 with size 20 requests the first twenty rows, ordered by hfsj descending.
        appKey ="1";
        String Argv5= xsu.encrypt(appKey);;
        appKey ="20";
        String Argv6= xsu.encrypt(appKey);;
        appKey ="WdhlMall.dbo.V_Goods_Deals_Pj";
        String Argv7= xsu.encrypt(appKey);;

        Map<String, String>   mapParam = new HashMap<String, String>();
        mapParam.put("uuid",Argv1);
        mapParam.put("cols",Argv2);
        mapParam.put("tablename",Argv7);
        mapParam.put("strwhere",Argv3);
        mapParam.put("OrderBy",Argv4);
        mapParam.put("PageIndex",Argv5);
        mapParam.put("PageSize",Argv6);

        // The same JSON text is signed and sent as the request body, so the signed string and the
        // body are identical.
        String mapParamJson = JSON.toJSONString(mapParam).toString();
        //生成签名
        String  strqm = timestamp + mapParamJson;
        char[] chars = strqm.toCharArray();
        // Sorting the characters makes the MD5 depend only on which characters occur, not their
        // order, e.g. "31ab" and "13ba" both become "13ab". So the unspecified key order of the
        // HashMap in the JSON cannot change the signature.
        Arrays.sort(chars);
        String signature =  DigestUtils.md5Hex(String.valueOf(chars)) ; //对signature字符串进行MD5，得到32位小写的签名值

        Map<String, String>   mapHeaders = new HashMap<String, String>();
        mapHeaders.put("appId",appID);
        mapHeaders.put("timeStamp",timestamp);
        mapHeaders.put("signature",signature);
        JSON.toJSONString(mapHeaders).toString();

        OkHttpClient  client = new OkHttpClient();

        Headers.Builder addHeader = new Headers.Builder();


        addHeader.add("appId",appID);
        addHeader.add("timeStamp",timestamp);
        addHeader.add("signature",signature);
        Headers headers = addHeader.build();

        final Request request = new Request.Builder()
              .url("http://api.shop.example:7700/App/QueryPaginationList")
              .headers( headers )
              .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapParamJson))
              .build();
        //new call对象
         Call  call =client.newCall(request) ;
        //请求加入调度
        call.enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               // 失败时不做处理
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {

               // The body is read before the try, so only errors while parsing or reading rows
               // lead to message 100.
               String strArgv = response.body().string();
               try {
                JSONObject jsonobject = new JSONObject(strArgv);
                jsonobject.length() ;
                JSONArray jsonarray_data = jsonobject.getJSONArray("data");


                   for (int i=0;i<jsonarray_data.length();i++){
                       // 得到每条评价记录
                      JSONObject   row= jsonarray_data.getJSONObject(i) ;

                       // getString throws when a key is absent, so one incomplete row ends the
                       // loop and sends 100; rows added before it stay in ArrInfo.
                       Iid =   ToolFun.F_StringToInt( row.getString("id").toString()) ;
                       strPlr  =row.getString("username").toString() ;
                       strPlsj =row.getString("plsj").toString() ;
                       strPlNr  =row.getString("sppl").toString() ;
                       // The literal "\\n" is a backslash followed by n, so escaped line breaks in
                       // the text become real newlines.
                       strPlNr=strPlNr.replace("\\n","\n");
                       strPf  =row.getString("spzhpf").toString() ;
                       strPic  =row.getString("plpic").toString() ;
                       strPlrTx  =row.getString("usertx").toString() ;

                       strHfR   =row.getString("hfr").toString() ;
                       strHfSj   =row.getString("hfsj").toString() ;
                       strHfNr   =row.getString("hfnr").toString() ;
                       IHfSl   =    ToolFun.F_StringToInt( row.getString("pjhfsl").toString()) ;
                       // An empty hflx becomes 0 instead of being parsed.
                       if (row.getString("hflx").toString().equals("")) {
                           Ifhlx =0;
                       }else{
                           Ifhlx   =    ToolFun.F_StringToInt( row.getString("hflx").toString()) ;
                       }
                        Inm =    ToolFun.F_StringToInt( row.getString("isnm").toString()) ;
                       IjyId =    ToolFun.F_StringToInt( row.getString("jyid").toString()) ;
                       IplrId =    ToolFun.F_StringToInt( row.getString("plrid").toString()) ;
                        // 匿名评价对其他用户显示随机名称
                        if(Iuserid != IplrId && Inm== 1){
                            Random random = new Random();
                            // nextInt spans the whole int range, so aliases can look like
                            // "nm-12345" and change on every load.
                            int strID = random.nextInt();
                            strPlr  ="nm"+String.valueOf(strID) ;
                            // With a positive pjhfsl and hflx 0, hfr is set to the same alias, so
                            // both fields show one name.
                            if(IHfSl>0 && Ifhlx==0){strHfR  =strPlr; }
                        }

                        xItem = new Item_JyPj(Iid,strPlr ,strPlsj ,strPlNr ,strPf,strPic,strPlrTx,strHfR,strHfSj,strHfNr,IHfSl,Ifhlx,Inm,IjyId) ;
                       ArrInfo.add(xItem);

                   }
                // 向界面发消息
                   Message msg = new Message();
                   // The caller's index lets one Handler tell several loaders apart; the message
                   // is sent from OkHttp's thread and handled on the Handler's looper.
                   msg.what = xIndex ;
                   mHandler.sendMessage(msg);

               } catch (Exception e1) {

                   System.out.print(e1.getMessage());
                   e1.printStackTrace();

                   Message msg = new Message();
                   // 100 marks a parsing failure, and ArrInfo may still hold rows added before the
                   // error.
                   msg.what = 100;
                   mHandler.sendMessage(msg);
               }

           }
       });

    }
}

/*
 * Runs a one-shot background query for one statistics row and hands the result to a Handler. The
 * constructor stores the ids, delay, handler and message code; start() then runs run(), which
 * waits the optional delay, passes the query parameters through SecretUtil.encrypt, signs them
 * with an MD5 over the sorted characters of timestamp plus JSON, and posts them asynchronously
 * with OkHttp. The response callback copies the row's values into the string fields and then sends
 * a Message whose what is xIndex. The receiver reads the results through the getters, which hold
 * query data only after that message arrives.
 */
package com.obderen.ydgl;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//查询公共回调显示
public class Data_Gx_Main extends Thread {
    public Handler mHandler = new Handler();
    private String strGxMc="";
    private String strKhMc="";
    private String strQsRq="";//起始日期
    private String strJsRq="";//结束日期
    private String strZrs="";//总人数
    private String strKhRs="";
    private String strDbRs="";
    private String strYdRs="";//运动人数
    private String strKhGls="";
    private String strPjWcGls="";
    private String strZdGls="";//最大里程
    private String strZxGls="";//最小里程
    /**
     * These six counters start as "0", while the other text fields start empty, so their getters
     * return "0" when no row has been received yet.
     */
    private String strZgl="0";
    private String strXzbSl="0";
    private String strXzbShSl="0";
    private String strTybSl="0";
    private String strTybShSl="0";
    private String strLsShSl="0";

    private int Iqyid = 0;
    private long Uid;
    private int Ixxid;
    /**
     * Copied into Message.what, so a handler serving several queries can tell which one finished.
     */
    private int xIndex;//通讯码
    /**
     * Delay in seconds before the request is built; zero or negative means no wait.
     */
    private int Itim=0;//时间推迟（秒）
    private int Iport = 0;
    public Data_Gx_Main(long Uid, int Iqyid, int Itim, Handler mHandler
            , int xIndex, int Iport) {
        this.Iqyid = Iqyid;// 企业id
        this.Uid = Uid;
        this.mHandler = mHandler;
        this.xIndex = xIndex;
        this.Itim = Itim;
        this.Iport = Iport;
    }
    public  String getstrZgl(){
        return strZgl;
    }
    public  String getstrXzbSl(){
        return strXzbSl;
    }
    public  String getstrXzbShSl(){
        return strXzbShSl;
    }
    public  String getstrTybSl(){
        return strTybSl;
    }
    public  String getstrTybShSl(){
        return strTybShSl;
    }
    public  String getstrLsShSl(){
        return strLsShSl;
    }
    public  int  getIxxid(){
        return Ixxid;
    }
    public String getstrGxMc() {
        return strGxMc;
    }

    public String getstrKhMc() {
        return strKhMc;
    }

    public String getstrQsRq() {
        return strQsRq;
    }

    public String getstrJsRq() {
        return strJsRq;
    }

    public String getstrZrs() {
        return strZrs;
    }

    public String getstrKhRs() {
        return strKhRs;
    }

    public String getstrYdRs() {
        return strYdRs;
    }

    public String getstrKhGls() {
        return strKhGls;
    }

    public String getstrPjWcGls() {
        return strPjWcGls;
    }

    public String getstrZdGls() {
        return strZdGls;
    }

    public String getstrZxGls() {
        return strZxGls;
    }
    public String getstrDbRs() {
        return strDbRs;
    }
    @Override
    public void run() {
        super.run();
        // An interrupt during the delay is only logged; the request is still built and sent
        // afterwards.
        if (Itim>0){
            //线程暂停 Itim 秒
            try {
                Thread.sleep(Itim * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Milliseconds since the epoch; the first ten digits are the seconds part for present-day
        // values, e.g. 1234567890123 gives "1234567890", which is used both in the timeStamp
        // header and as the prefix of the signed text.
        final long longts = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        //截取时间戳的前十位使用
        String strSub = String.valueOf(longts).substring(0,10);
        //uuid = "wdrunandroid_" + userid，加密传输
        String  uuid =secretUtil.encrypt("wdrunandroid_"+ String.valueOf(this.Uid));
        //查询字段
        String  str1 =secretUtil.encrypt("top 1 iname,ename,esdate,eedate,zrs,khrs,ydrs,dbrs,khgls,averexamgls,averkhgls,maxgls,mingls,ins3num,dshins3num,insunnum,dshinsunnum,dshmanagernum,id");
        //查询条件
        String  str2 = secretUtil.encrypt("and id>0");
        //排序规则
        String  str3 = secretUtil.encrypt("id asc");
        //查询表
        String  str4 = secretUtil.encrypt("WdhlSport.dbo.IFN_Statistic_Ins_New("+String.valueOf(this.Iqyid)+","+ String.valueOf(this.Uid) +")");
        // The request body is this same map serialized again, so the signature covers the same
        // parameters that are sent.
        Map<String, String> noSignMap = new HashMap<>();
        noSignMap.put("uuid", uuid);
        noSignMap.put("cols",str1);
        noSignMap.put("tablename", str4);
        noSignMap.put("strwhere",str2);
        noSignMap.put("OrderBy",str3);
        String noSignUTF8Str = strSub+ JSON.toJSONString(noSignMap).toString();
        char[] noSingUTF8 = noSignUTF8Str.toCharArray();
        // Sorting the characters makes the digest independent of the order in which the JSON keys
        // were written: e.g. "12{b:a}" sorts to "12:ab{}" whatever the key order.
        Arrays.sort(noSingUTF8);
        String noSignDigest = String.valueOf(noSingUTF8);
        //需要传到服务器的sign参数
        String sign = DigestUtils.md5Hex(noSignDigest);
        Map<String, String> reSignMap = new HashMap<>();
        reSignMap.put("appId", "YOUR_APP_ID");
        reSignMap.put("timeStamp",strSub);
        reSignMap.put("signature",sign);
        JSON.toJSONString(reSignMap).toString();

        final OkHttpClient client = new OkHttpClient();
        // The signature data travels in HTTP headers; the body carries only the parameter map.
        okhttp3.Headers.Builder noSignBuild = new okhttp3.Headers.Builder();
        noSignBuild.add("appId", "YOUR_APP_ID");
        noSignBuild.add("timeStamp",strSub);
        noSignBuild.add("signature",sign);
        String  urlstr = "http://api.example:7700/App/Query";
        
        Request request = new Request.Builder()
                .url(urlstr)
                .headers(noSignBuild.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(noSignMap).toString()))
                .build();

        // enqueue returns at once, so run() ends here; the callback runs later on an OkHttp worker
        // thread, which means the fields are written outside the handler's thread.
        client.newCall(request).enqueue(new Callback() {

            // On a network failure nothing is posted, so the handler receives no message for this
            // query.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; the whole response is taken as a string before
                // parsing.
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    jsonObject.length();
                    JSONArray testarr = jsonObject.getJSONArray("data");
                    // Each row overwrites the same fields, so with several rows the last one wins;
                    // the query asks for top 1, so normally there is one row. An empty data array
                    // skips the loop and still sends the message, leaving the initial values.
                    for(int i = 0; i<testarr.length(); i++) {
                        JSONObject object = testarr.getJSONObject(i);
                        strGxMc = object.getString("iname").toString();
                        strKhMc = object.getString("ename").toString();
                        strQsRq = object.getString("esdate").toString();
                        strJsRq = object.getString("eedate").toString();
                        strZrs = object.getString("zrs").toString();
                        strDbRs = object.getString("dbrs").toString();
                        // Empty counts are replaced by "0" so callers can parse them; strGxMc,
                        // strKhMc, the two dates and strDbRs are kept exactly as received, even
                        // when empty.
                        if (strZrs.equals("")){
                            strZrs="0";
                        }

                        strKhRs = object.getString("khrs").toString();
                        if (strKhRs.equals("")){
                            strKhRs="0";
                        }

                        strYdRs = object.getString("ydrs").toString();
                        if (strYdRs.equals("")){
                            strYdRs="0";
                        }

                        strKhGls = object.getString("averexamgls").toString();
                        if (strKhGls.equals("")){
                            strKhGls="0";
                        }

                        strPjWcGls = object.getString("averkhgls").toString();
                        if (strPjWcGls.equals("")){
                            strPjWcGls="0";
                        }

                        strZdGls = object.getString("maxgls").toString();
                        if (strZdGls.equals("")){
                            strZdGls="0";
                        }

                        strZxGls = object.getString("mingls").toString();
                        if (strZxGls.equals("")){
                            strZxGls="0";
                        }

                        strZgl = object.getString("khgls").toString();
                        if (strZgl.equals("")){
                            strZgl="0";
                        }
                        strXzbSl = object.getString("ins3num").toString();
                        if (strXzbSl.equals("")){
                            strXzbSl="0";
                        }

                        strXzbShSl = object.getString("dshins3num").toString();
                        if (strXzbShSl.equals("")){
                            strXzbShSl="0";
                        }


                        strTybSl = object.getString("insunnum").toString();
                        if (strTybSl.equals("")){
                            strTybSl="0";
                        }

                        strTybShSl = object.getString("dshinsunnum").toString();
                        if (strTybShSl.equals("")){
                            strTybShSl="0";
                        }

                        strLsShSl = object.getString("dshmanagernum").toString();
                        if (strLsShSl.equals("")){
                            strLsShSl="0";
                        }

                        // The row id is converted with ToolFun.F_StringToInt and exposed through
                        // getIxxid.
                        Ixxid = ToolFun.F_StringToInt(object.getString("id").toString());
                    }

                    // Sent only after every field of the row is set; a missing key or malformed
                    // JSON throws before this point, so no message is sent in that case.
                    Message xMsg = new Message();
                    xMsg.what = xIndex;
                    mHandler.sendMessage(xMsg);


                } catch (Exception ex) {
                    // Parsing errors are only printed to standard output, and the handler is not
                    // notified.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}

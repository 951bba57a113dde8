/*
 * Runs on its own thread to send one signed POST that asks a remote stored procedure for per-day
 * statistics between two dates. It parses the returned "data" array into Item_PbFx_R rows in
 * xInfo, then sends the caller's Handler a message whose what is xIndex. The request is enqueued
 * asynchronously, so run() returns before any result arrives and xInfo is filled later on OkHttp's
 * callback thread. The same message is sent on success, on a parse error and on a network failure,
 * so the receiver has to check getInfo() to tell them apart.
 */
package com.obderen.ydgl;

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
public class Data_Gx_PbFx extends Thread {
    public Handler mHandler = new Handler();
    private Item_PbFx_R xItem;
    private String strRq;
    private String strXq;
    private int IGls;
    private int IRs;
    private int Iport = 0;

    private int Itype;
    private ArrayList<Item_PbFx_R> xInfo = new ArrayList<Item_PbFx_R>();
    private int Iqyid = 0;
    private int Iyxid = 0;
    private int Ibjid = 0;
    private String strWhe;
    private String strQsRq;
    private String strJsRq;
    private int xIndex;
    /**
     * xIndex is never read by the request itself; it is only echoed back as Message.what so the
     * caller can tell which query finished.
     */
    public Data_Gx_PbFx(int type, int qyid, int yxid, int bjid, String strQsRq, String strJsRq, Handler mHandler, int xIndex
            ,int Iport) {
        this.Iqyid = qyid;// 公司id
        this.Iyxid = yxid;
        this.Ibjid = bjid;
        this.strQsRq = strQsRq;// 起始日期
        this.strJsRq = strJsRq;// 结束日期
        this.Itype = type;
        this.mHandler = mHandler;
        this.xIndex = xIndex;
        this.Iport = Iport;
    }
    /**
     * Returns the live list, not a copy; it is complete only after the Handler message for xIndex
     * arrives.
     */
    public ArrayList<Item_PbFx_R> getInfo() {
        return xInfo;
    }

    @Override
    public void run() {
        super.run();
        final long longts = new Date().getTime();
        ArrayList<Item_HasMap> list = new ArrayList<>();
        SecretUtil secretUtil = new SecretUtil();
        //截取时间戳的前十位使用
        String strSub = String.valueOf(longts).substring(0,10);
        //uuid = "wdrunandroid_0"，加密传输
        String  uuid =secretUtil.encrypt("wdrunandroid_"+ String.valueOf(0));

        new HashMap<>();
        // The parameters go as a JSON array of Item_HasMap name/value pairs, with each id turned
        // into a string.
        list.add(new Item_HasMap("@InsID",  String.valueOf(this.Iqyid)));
        list.add(new Item_HasMap("@Ins2ID",  String.valueOf(this.Iyxid)));
        list.add(new Item_HasMap("@Ins3ID",  String.valueOf(this.Ibjid)));
        list.add(new Item_HasMap("@type",  String.valueOf(this.Itype)));
        list.add(new Item_HasMap("@SDate",  this.strQsRq));
        list.add(new Item_HasMap("@EDate",  this.strJsRq));
        String strParamJson = JSON.toJSONString(list).toString();
        String str_ProcedureName= secretUtil.encrypt("WdhlSport.dbo.PRO_GetStatisticEveryDay");//存储过程名称
        String str_ProcParam =  secretUtil.encrypt_No(strParamJson);;	//存储过程参数json字符串
        //拼接接口的参数
        Map<String, String> noSignMap = new HashMap<>();
        noSignMap.put("uuid", uuid);
        noSignMap.put("procedurename",str_ProcedureName);
        noSignMap.put("proparam", str_ProcParam);
        // The signature input is the ten-digit seconds timestamp followed by the JSON of the body
        // map.
        String noSignUTF8Str = strSub+ JSON.toJSONString(noSignMap).toString();
        char[] noSingUTF8 = noSignUTF8Str.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not on
        // their order, so HashMap key order cannot change the signature; for example "b1a" and
        // "ab1" both become "1ab".
        Arrays.sort(noSingUTF8);
        String noSignDigest = String.valueOf(noSingUTF8);
        //需要传到服务器的sign参数
        String sign = DigestUtils.md5Hex(noSignDigest);
        Map<String, String> reSignMap = new HashMap<>();
        reSignMap.put("appId", "YOUR_APP_ID");
        reSignMap.put("timeStamp",strSub);
        reSignMap.put("signature",sign);
        JSON.toJSONString(reSignMap).toString();
        OkHttpClient client = new OkHttpClient();
        // The headers repeat the same appId, timestamp and signature, so they must match the body
        // sent below.
        okhttp3.Headers.Builder noSignBuild = new okhttp3.Headers.Builder();
        noSignBuild.add("appId", "YOUR_APP_ID");
        noSignBuild.add("timeStamp",strSub);
        noSignBuild.add("signature",sign);
        String urlstr="http://api.example:7700/App/QueryProcedure";
        Request request = new Request.Builder()
                .url(urlstr)
                .headers(noSignBuild.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(noSignMap).toString()))
                .build();

        // enqueue runs the callbacks on an OkHttp worker thread, and Handler.sendMessage hands the
        // result to the Handler's own thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure xInfo stays empty, but the caller still gets the usual
                // message.
                Message xMsg = new Message();
                xMsg.what = xIndex;
                mHandler.sendMessage(xMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    jsonObject.length();
                    JSONArray testarr = jsonObject.getJSONArray("data");
                    for(int i = 0; i<testarr.length(); i++){
                        JSONObject object = testarr.getJSONObject(i);
                        strRq = object.getString("rq").toString();
                        String xArr[] = strRq.split(" ");
                        // Keeps only the text before the first space and swaps slashes for
                        // hyphens, so "a/b/c 0:00" becomes "a-b-c".
                        strRq = xArr[0].replace("/", "-");
                        strXq = object.getString("weekday").toString();
                        IGls= ToolFun.F_StringToInt(object.getString("khgls").toString());
                        // Integer division truncates, so 2500 becomes 2 and 999 becomes 0.
                        IGls= IGls/1000;
                        IRs= ToolFun.F_StringToInt(object.getString("runpersonnum").toString());
                        xItem=new Item_PbFx_R(strRq,strXq,IGls,IRs);
                        xInfo.add(xItem);
                    }
                    Message xMsg = new Message();
                    xMsg.what = xIndex;
                    mHandler.sendMessage(xMsg);

                } catch (Exception ex) {

                    // Any exception, such as a missing "data" key or a bad number field, stops the
                    // loop, and rows added before it stay in xInfo.
                    Message xMsg = new Message();
                    xMsg.what = xIndex;
                    mHandler.sendMessage(xMsg);
                }
            }
        });
    }
}

/*
 * Fetches one team's record from a remote query service on a background thread and reports the
 * outcome to the caller's Handler. After start(), run() builds a JSON query filtered by the team
 * number, signs it with the timestamp, and posts it asynchronously with OkHttp. The response
 * callback copies the first row of the returned "data" array into the fields, applying defaults
 * for blank values, and then sends a Message whose what is iResult. It sends 101 on a network
 * failure, an empty result or any parse error. The getters are meaningful only once the iResult
 * message has arrived, because the fields are written on OkHttp's callback thread.
 */
package com.beltavex.td;

import android.content.Context;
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
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
     团队信息表
*/
public class Data_TdSearch extends Thread {
    private String strTdMc;              //团队名称
    private String strLxDh;              //联系电话
    private String strLxR;               //联系人
    private String strBz;                //备注信息
    private String strLxMc;
    /**
     * Stays 0 until a response arrives; a blank "sxrs" in the response becomes 100.
     */
    private int iSxrs=0;                 //上限人数
    private String strLxId;
    private int iCjrId=0;                //创建人ID
    private String strTdLx;              //团队类型
    private String strGzhId="";          //公众号ID
    private int iXclx=0;
    private int iIsgzh=0;                //是否向微信公众号发送服务通知
    private int iJrrs=0;                 //加入团队人数
    private int iQyid=0;
    /**
     * Message code sent to mHandler when a row was parsed; failures always use 101 instead.
     */
    private int iResult=0;
    private int itdno=0;
    private String strTokenSign="";
    private Context context;
    public Handler mHandler = new Handler();

    /**
     * Only stores the inputs; nothing is requested until the thread is started.
     */
    public Data_TdSearch(int mtdno,Context mcontext,Handler mHandlers,int  mResult,String tokenSign) {
        this.itdno=mtdno;
        this.mHandler=mHandlers;
        this.context=mcontext;
        this.iResult=mResult;
        this.strTokenSign=tokenSign;
    }

    public String getStrTdMc() {
        return strTdMc;
    }

    public String getstrLxDh() {
        return strLxDh;
    }

    public String getstrLxR() {
        return strLxR;
    }

    public String getstrBz() {
        return strBz;
    }

    public String getStrLxMc() {
        return strLxMc;
    }


    public String getStrLxId() {
        return strLxId;
    }

    public String getstrTdLx() {
        return strTdLx;
    }

    public String getstrGzhId() {
        return strGzhId;
    }

    public int getIcjrId() {
        return iCjrId;
    }

    public int getItdno() {
        return itdno;
    }

    public int getIxclx() {
        return iXclx;
    }

    public int getIisgzh() {
        return iIsgzh;
    }


    public int getIsxrs() {
        return iSxrs;
    }

    public int getIjrrs() {
        return iJrrs;
    }

    public int getIqyid() {
        return iQyid;
    }

    public void run(){
        super.run();
        OkHttpClient client;
        long timestamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        //客户端密钥类，用于加密查询条件

        String strTimstamp=String.valueOf(timestamp).substring(0,10);

        //请求数据对象（json格式，包含查询条件），签名由时间戳与请求数据的字符排序后取MD5生成
        Map<String, String> body = new HashMap<String, String>();
        body.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        body.put("cols", "eac2b3a6a9897d92caaef66a0b74db68728fab9fda23dc6810658f451b884d4531f6e9a758b82be3756ff855481f639d503351917f9ee220db5143bcf3bf4414e843c0dfda17ecd37fd7287fada878d642f5abc644148403f218d8ab80f59578b45b87651bbf79693439a219c338c895");
        body.put("tablename", "94cff2951019ab6bbc6ac8fa7f8de427ef032ca88d1c413b89d532dfa3d354fd");
        // For itdno 42 the plain filter is "and tdbh=42", which is encrypted before it goes into
        // the body.
        body.put("strwhere", secretUtil.encrypt("and tdbh="+String.valueOf(this.itdno)));
        body.put("OrderBy", "f878667b50fed3b459e120064d68fa51");
        // The body is serialized here and again for the POST; sorting the characters next means
        // the signature does not depend on the order of keys in either serialization.
        char[] signature = (strTimstamp+JSON.toJSONString(body).toString()).toCharArray();
        Arrays.sort(signature);
        // The MD5 hex digest of the sorted characters, so the receiver must rebuild it with the
        // same timestamp, body and sort; for example "ba" and "ab" both sort to "ab".
        String sn = DigestUtils.md5Hex(String.valueOf(signature));
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", "YOUR_APP_ID");


        params.put("timeStamp", strTimstamp);
        params.put("signature", sn);
        String Params = JSON.toJSONString(params).toString();

        //发送请求
        client = new OkHttpClient();
        // Authentication travels in headers: the timestamp and signature match the body signed
        // above, and tokenSign is passed through from the constructor.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTimstamp);
        headerBuilder.add("signature", sn);
        headerBuilder.add("tokenSign", strTokenSign);
        Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body).toString())).build();

        // enqueue returns at once, so run() and this thread end before any reply; both callbacks
        // run on an OkHttp worker thread, and results reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or connection failure is reported with the same code 101 as an empty or
                // unparsable result.
                Message msg = new Message();
                msg.what = 101;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respnseStr = response.body().string();

                try {
                    JSONObject object = new JSONObject(respnseStr);
                    int len = object.length();
                    // Throws if "data" is missing or is not an array, which the catch below turns
                    // into 101.
                    JSONArray json_data = object.getJSONArray("data");
                    if (json_data.length() > 0) {
                        // Only the first row is read; any further rows are ignored.
                        JSONObject json_data2 = json_data.getJSONObject(0);

                        // getString throws on a missing key, so one absent column ends parsing
                        // with the earlier fields already overwritten.
                        strTdMc=json_data2.getString("tdmc").toString();
                        strLxDh=json_data2.getString("lxdh").toString();
                        strLxR=json_data2.getString("lxr").toString();
                        strBz=json_data2.getString("bz").toString();
                        strLxMc=json_data2.getString("lxmc").toString();
                        strLxId=json_data2.getString("lxid").toString();
                        iCjrId= ToolFun.F_StringToInt(json_data2.getString("cjrid").toString());
                        iXclx= ToolFun.F_StringToInt(json_data2.getString("cjrid").toString());
                        strTdLx=json_data2.getString("tdlx").toString();
                        strGzhId=json_data2.getString("wechatserviceid").toString();
                        iIsgzh= ToolFun.F_StringToInt(json_data2.getString("iswechatnote").toString());

                        // A blank team type is shown as "其它".
                        if (strTdLx.equals(""))
                        {   strTdLx="其它";   }

                        // Each numeric column is checked for a blank string before conversion, so
                        // blank values get fixed defaults: 100 for the cap and 0 for the two
                        // below.
                        if (json_data2.getString("sxrs").toString().equals(""))
                        {   iSxrs=100;    }
                        else{
                            iSxrs= ToolFun.F_StringToInt(json_data2.getString("sxrs").toString());
                        }

                        if (json_data2.getString("qyid").toString().equals(""))
                        {   iQyid=0;   }
                        else{
                            iQyid= ToolFun.F_StringToInt(json_data2.getString("qyid").toString());
                        }

                        if (json_data2.getString("tdrs").toString().equals(""))
                        {    iJrrs=0;  }
                        else{
                           iJrrs= ToolFun.F_StringToInt(json_data2.getString("tdrs").toString());
                        }

                        // Sent only after every field is assigned, so the receiver can read the
                        // getters safely.
                        Message msg = new Message();
                        msg.what = iResult;
                        mHandler.sendMessage(msg);
                    } else {
                        // An empty "data" array means no team has this number.
                        Message msg=new Message();
                        msg.what=101;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.what=101;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

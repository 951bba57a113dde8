/*
 * Runs a paged query on a background thread for the members of one institution and filters the
 * returned rows by their dwqx value into a dash-separated id string. The request body holds fixed
 * encoded fields plus encrypted filter and paging values, and is signed with a timestamp and an
 * MD5 digest. The reply arrives on an OkHttp callback thread, which fills wdIds and then sends
 * resultCode to the caller's Handler, or 99 on any failure. Callers should start the thread and
 * read getstrCyID only after resultCode arrives.
 */
package com.beltavex.qy;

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

public class Data_ZzJg_DwUser extends  Thread {
    private Context context;
    /**
     * Sent to the server inside the encrypted where clause, so only rows of this institution are
     * returned.
     */
    private int  insId;                       //机构id
    private int  mode=0;                      //模式
    private int resultCode=0;
    private String tokenSign="";
    private int  userInsId=0;   //当前用户的机构id
    private int dwQx=0;        //查询的对象人员的单位权限
    private String wdIds="";        //符合条件的吧友id字符串 -号分隔
    private int counter = 0;

    public Data_ZzJg_DwUser(Context context, int  insId,Handler handler,int resultCode,String TokenSign) {
        this.context = context;
        this.insId =insId;
        // Replaces the default Handler from the field initializer, so every result message goes to
        // the caller's Handler.
        this.mHandler = handler;//获取到上一个界面传过来的Handler，之后回调msg返回到上一个handler执行更新UI操作
        this.resultCode = resultCode;
        this.tokenSign = TokenSign;
    }

   public String getstrCyID(){
        return wdIds;
   }

    public Handler mHandler=new Handler();
    @Override
    public void run() {
        super.run();
        long date = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // A 13-digit millisecond value cut to its first 10 digits gives whole seconds, and the
        // same string is used in the signature and the timeStamp header.
        String timeStampStr = String.valueOf(date).substring(0,10);
        Map postBody = new HashMap<>();
        postBody.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        postBody.put("cols","df43a28c6a5c532ae7b835a990e98b41f1ca7158ac664eff579c890df244d5f3");
        postBody.put("tablename","c885307b8c7609ca027253c249495dfe26d3db11b0150c98216e301c25c84ace4ab8eeaaccef54039ba8c9593576002e");
        // Only the filter and paging values are encrypted here; the other body fields are fixed
        // values sent as they stand.
        postBody.put("strwhere",secretUtil.encrypt("and insid="+String.valueOf(insId)));
        postBody.put("OrderBy","5ca9b55c8e334baffb68fa9dfd47ce6e");
        postBody.put("PageIndex",secretUtil.encrypt("1"));
        // Page 1 with size 1000 is the only page requested, so rows past the first thousand never
        // reach the filter below.
        postBody.put("PageSize",secretUtil.encrypt("1000"));
        String postJsonBody = JSON.toJSONString(postBody).toString();
        // 签名: 时间戳与请求体的字符排序后取MD5
        char[] signStrArray = (timeStampStr + postJsonBody).toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not on
        // their order, so "b1a" and "1ab" sign the same. That is why the second serialization on
        // the request line still matches the signature even if the map's key order changes.
        Arrays.sort(signStrArray);
        String signStr = String.valueOf(signStrArray);
        String signature = DigestUtils.md5Hex(signStr);
        Map headParm = new HashMap<>();
        headParm.put("appId","YOUR_APP_ID");
        headParm.put("timeStamp",timeStampStr);
        headParm.put("signature",signature);

        String header = JSON.toJSONString(headParm).toString();
        //提交数据
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStampStr);
        builder.add("signature",signature);
        builder.add("tokenSign",tokenSign);
        Headers headers=builder.build();
        RequestBody  requestBody= RequestBody.create(mediaType, JSON.toJSONString(postBody).toString());
        final Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(requestBody)
                .build();

        // enqueue returns at once, so run() ends before the reply and all later work happens on
        // the callback thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 99 is the shared failure code, so a caller's resultCode must differ from 99 to
                // tell success from failure.
                msg.what = 99;                      //99--Exception
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status, and a body that is not JSON or has no
                // "data" array ends in the catch block below.
                String DatStr = response.body().string();
                try {
                    JSONObject jSONObject = new JSONObject(DatStr);
                    int iLen = jSONObject.length();
                    JSONArray data = jSONObject.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++){
                        JSONObject childObject = data.getJSONObject(i);
                        // An empty dwqx counts as 0, which adds the row's wdid without any other
                        // check.
                        if(childObject.getString("dwqx").toString().equals("")){
                            dwQx = 0;
                        }else{
                            dwQx = ToolFun.F_StringToInt(childObject.getString("dwqx").toString());
                        }
                        switch(dwQx){
                            case 0:          //写本机构的吧友名单
                                // Every id is followed by "-", so ids 5 and 7 build "5-7-".
                                wdIds = wdIds + childObject.getString("wdid").toString() + "-";
                                break;
                            case 1:          //按quyu查询
                                if (userInsId == ToolFun.F_StringToInt(childObject.getString("ins3id").toString())) {
                                    wdIds = wdIds + childObject.getString("wdid").toString() + "-";
                                }
                                break;
                            case 2:          //按本机构查询
                                if (mode == 1) {
                                    wdIds = wdIds + childObject.getString("wdid").toString() + "-";
                                }
                                // 继续执行 case 3 的判断
                            case 3:
                                if (mode == 1 || userInsId == ToolFun.F_StringToInt(childObject.getString("ins3id").toString())) {
                                    wdIds = wdIds + childObject.getString("wdid").toString() + "-";
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if(wdIds.indexOf("-")>0){
                        wdIds.substring(1,wdIds.length()-1);
                    }
                    // The message carries no payload; the receiver gets the ids by calling
                    // getstrCyID on this object.
                    Message msg = new Message();
                    msg.what = resultCode;//这个值就是消息的标记，后期靠这个标记获取值，方便判断接收到的是哪个线程返回的数据
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // A missing field in any row stops the loop, and ids added before it stay in
                    // wdIds while 99 is sent.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;                      //99--Exception
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

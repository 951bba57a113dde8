/*
 * Fetches, for one shop, the WeChatServiceID values of users whose userzt is 0 and whose ID is not
 * empty. It then passes the list back to the caller through a Handler. run() encrypts each query
 * field, signs the field JSON together with a seconds timestamp, and enqueues a POST. OkHttp later
 * runs onResponse on its own thread. That callback fills ArrWeOpenId and then sends a message with
 * what = xIndex, so the caller should read getArrWeOpenId only after that message arrives.
 */
package com.obderen.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

//获取企业号ID
public class Data_KfopenId extends Thread {

    /**
     * Written only by the OkHttp callback thread. It stays empty until a response has been parsed.
     */
    private ArrayList<String>  ArrWeOpenId  = new ArrayList<String>();
    private int Iport=0;
    public Handler mHandler = new Handler();


    private Context Con;
    private int Ishid;
    private int xIndex;

    /**
     * Shid is spliced into the where clause. TempIndex comes back as message.what after a parsed
     * response and after a network failure, so one Handler can tell several requests apart.
     */
    public  Data_KfopenId(Context context,int Shid,Handler tempHandler,int TempIndex,int port){
        Con=context;
        Ishid=Shid;
        this.mHandler =tempHandler;
        this.xIndex=TempIndex;
        this.Iport=port;
    }
    /**
     * Returns the field itself, so the caller sees rows as the callback adds them.
     */
    public ArrayList<String> getArrWeOpenId(){
        return ArrWeOpenId;
    }

    /**
     * run() returns as soon as the call is enqueued. The thread ending does not mean the data has
     * arrived.
     */
    public void run(){
        super.run();
        /*====================== 传参数 客户端请求 *************************************************/
        //uuid, cols, 表名strDbTable ,strwhere,OrderBy (排序字段(不含by关键字)+asc或desc), P_IPage当前页, P_ISize 页面大小
        Date T_date_start =new Date();
        SecretUtil tmpSecretUtil=new SecretUtil();

        String strDecryData="";

        String T_Appid="YOUR_APP_ID";
        long timestamp =T_date_start.getTime();//当前时间的毫秒数
        String xTimstap=String.valueOf(timestamp);
        // Date.getTime() gives milliseconds. Keeping the first 10 of its 13 digits gives whole
        // seconds, for example 1234567890123 becomes "1234567890".
        xTimstap=xTimstap.substring(0,10);

        /*
        ------------------------------------------------------------------------------
        */

        String Token1=tmpSecretUtil.encrypt("wdrunandroid_0");

        String Column=tmpSecretUtil.encrypt("WeChatServiceID");	//需要显示的字段 逗号连接

        // With Shid 12 the plain condition ends in "shopid=12" before encryption.
        String Cons=tmpSecretUtil.encrypt("and userzt=0 and wechatserviceid<>'' and  shopid="+String.valueOf(this.Ishid));

        String OrderBy=tmpSecretUtil.encrypt("id desc"); //排序字段

        String	PageIndex=tmpSecretUtil.encrypt("1");			//获取第几页

        // Only page 1 with at most 9 rows is requested, so IDs beyond the ninth row are never
        // fetched.
        String	PageSize=tmpSecretUtil.encrypt("9");

        String	tableName=tmpSecretUtil.encrypt("WdhlMall.dbo.V_User_Info");


        /*
        -----------------------------------------------------------------
        */
        Map<String, Object> tmpparams=new HashMap<String, Object>();
        tmpparams.put("uuid", Token1);
        tmpparams.put("cols", Column);
        tmpparams.put("tablename", tableName);
        tmpparams.put("strwhere",  Cons);
        tmpparams.put("OrderBy", OrderBy );
        tmpparams.put("PageIndex", PageIndex );
        tmpparams.put("PageSize", PageSize );

        //时间戳与参数串拼接后按字符排序，再计算MD5作为签名
        char[] ArrId =String.valueOf(xTimstap+com.alibaba.fastjson.JSONObject.toJSONString(tmpparams).toString()).toCharArray();  //拼接后的串进行字符串的编码排序
        // The timestamp is joined to the parameter JSON and its characters are sorted. The
        // signature therefore depends only on which characters occur, not on the order HashMap
        // gives the keys. The request body later serializes the same unchanged map.
        java.util.Arrays.sort(ArrId);

        String signature = DigestUtils.md5Hex(String.copyValueOf(ArrId));


        Map<String, String> tmpheaders=new HashMap<String, String>();
        tmpheaders.put("appId",T_Appid);
        tmpheaders.put("timeStamp",xTimstap);
        tmpheaders.put("signature", signature );

        strDecryData=com.alibaba.fastjson.JSONObject.toJSONString(tmpheaders).toString();

        String postUrl="http://shop-api.example:7700/App/QueryPaginationList";
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();

        // The headers carry exactly the appId, timestamp and signature values used above.
        builder.add("appId",T_Appid);
        builder.add("timeStamp",xTimstap);
        builder.add("signature", signature );

        Headers headers = builder.build();

        String jParameterRe=com.alibaba.fastjson.JSONObject.toJSONString(tmpparams).toString();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jParameterRe);

        Request request = new Request.Builder()
                .url(postUrl)
                .headers(headers)
                .post(formBody)
                .build();
        // enqueue sends the request asynchronously, and both callbacks run off the calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // On a network failure the same xIndex is sent, and the list is left empty.
                Message message = new Message();
                message.what = xIndex;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String tempJson=response.body().string();

                try {
                    JSONObject jObj=new JSONObject(tempJson);
                    int  xLen=jObj.length();

                    //解析
                    JSONArray mJA=jObj.getJSONArray("data");
                     // Duplicate IDs across rows are kept as they come.
                     for(int i=0;i<mJA.length();i++){
                         JSONObject lUserInfo = mJA.getJSONObject(i);

                         String tempwxkfid=lUserInfo.getString("wechatserviceid").toString();
                         ArrWeOpenId.add(tempwxkfid);
                     }


                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // A body that is not JSON, or that lacks "data" or "wechatserviceid", is only
                    // logged. The Handler gets no message in that case.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}

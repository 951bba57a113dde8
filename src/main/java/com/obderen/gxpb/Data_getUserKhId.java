/*
 * Looks up a single id for an owner through the same signed query service and passes it back to
 * the caller in message.arg1. The query asks for the top id of rows whose insid matches and whose
 * esdate to eedate range covers today, ordered by id descending. Every outcome sends the same
 * message code: success carries the id, while a network failure, a parse error or an empty id
 * carries 0. The id is also kept in a field and returned by getIkhid.
 */
package com.obderen.gxpb;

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

public class Data_getUserKhId extends Thread  {

    /**
     * insId holds the owner id passed to the constructor and is used only in the where clause.
     * khId holds the last id read from a response.
     */
    private int insId = 0;
    private int khId = 0;
    private int messageWhat;
    public Handler mHandler = new Handler() ;
    /**
     * context is declared but nothing in this class assigns it.
     */
    private Context context;

    private String tokenSign = "" ;


    /**
     * Returns 0 until a response row sets the id. Read it after the Handler message arrives.
     */
    public  int getIkhid(){
        return this.khId ;

    }
    private void setIkhid( int iinsid){
        this.khId = iinsid ;

    }
    /**
     * Stores the arguments only; the request is sent when run executes.
     */
    public Data_getUserKhId(int iOwnerId, Handler mhandler , int iwhat,String tokenSign)
    {
        this.insId = iOwnerId;
        this.mHandler = mhandler;
        this.messageWhat = iwhat;
        this.tokenSign = tokenSign;

    }

    public  void run() {
         super.run();

        Date date= new Date(); // 获得系统时间.
        long now = date.getTime(); // 获取格林威治1970年到现在的millionseconds(毫秒数)
        SecretUtil s  = new SecretUtil() ;
        // Seconds, taken from the first ten digits of the millisecond clock. The value is used in
        // both the signature and the timeStamp header.
        String unixtimestamp = String.valueOf(now).substring(0,10) ;
        final String uuid = s.encrypt("YOUR_CLIENT_UUID")  ;
        final String strcols = s.encrypt("top 1 id") ;
        // The owner id is inserted as a number, and today's date comes from the database server's
        // getdate.
        final String strwhere = s.encrypt("and insid="+ String.valueOf(this.insId)+ " and convert(date,getdate()) between esdate and eedate");
        // The table name is sent as this fixed string without passing through s.encrypt.
        final String strTablename = "822a4f31707cc1ad31d8cae7dd497fc27def739c983296ae5e9d775bdd9225b2"  ;
        final String strOrderBy = s.encrypt("id desc")  ;


        final Map<String, Object> queryMap = new HashMap<String, Object>() {
            {
                put("uuid", uuid);
                put("cols", strcols);
                put("tablename", strTablename);
                put("strwhere", strwhere);
                put("OrderBy", strOrderBy);
            }
        };
        // The signature takes the same form as in Data_getUserKhBz: MD5 of the sorted characters
        // of the timestamp followed by the JSON body.
        char[] chars = (unixtimestamp +JSON.toJSONString(queryMap).toString()).toCharArray() ;
        Arrays.sort(chars);
        final String signature = DigestUtils.md5Hex( String.valueOf(chars));
        final String strBody = JSON.toJSONString(new HashMap<String, Object>() {
            {
                put("appId", "YOUR_APP_ID");
                put("timeStamp", unixtimestamp);
                put("signature", signature);
            }
        }).toString();



        //定义okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        // tokenSign goes out as a header alongside the signature fields but is not signed.
        Headers.Builder headerBuilder = new Headers.Builder();

        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", unixtimestamp);
        headerBuilder.add("signature", signature);
        headerBuilder.add("tokenSign", tokenSign);


        Headers headers = headerBuilder.build();
        //定义Request

        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8") , JSON.toJSONString(queryMap).toString()))
                .build();


        final Call call = okHttpClient.newCall(request);
        // The call runs asynchronously, so run returns before either callback fires.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                //请求失败在这里写逻辑代码
                Message message = new Message();
                // Here failure uses messageWhat with arg1 0, not a separate code. Callers
                // therefore recognize failure by the 0 in arg1.
                message.what = messageWhat;
                message.arg1 =0 ;
                mHandler.sendMessage(message);


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                JSONObject jobject = null ;
                JSONArray jArray = null ;
                try {
                    // 一般去服务器请求数据 都是json类型 那我们需要把相应的消息转换成json对象
                    jobject = new JSONObject(str);
                    // 那么我们就可以获取相应的数据和数据的数量等
                    int count = jobject.length();
                    // A missing data key throws, and the catch then reports arg1 0.
                    jArray = jobject.getJSONArray("data");
                    //获取json数组
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObjectData = jArray.getJSONObject(i);
                        // An empty id string stores 0, so it is reported the same way as not
                        // found. Any other value goes through ToolFun.F_StringToInt.
                        if(jObjectData.getString("id").toString().equals("")){

                            setIkhid(0);

                        }
                        else {
                            setIkhid( ToolFun.F_StringToInt(jObjectData.getString("id").toString()));
                        }




                    }
                    // With an empty data array, arg1 carries whatever khId held before, which is 0
                    // on first use.
                    Message message = new Message();
                    message.what = messageWhat;
                    message.arg1 = getIkhid();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // The catch does not reset khId, so getIkhid may still return an id from an
                    // earlier row even though arg1 is 0.
                    Message message = new Message();
                    message.what = messageWhat;
                    message.arg1 = 0 ;

                    mHandler.sendMessage(message);

                }

            }
        });

    }




}

/*
 * Fetches, on a background thread, the id and iname of every row whose insid matches the given
 * integer from the App/Query endpoint, and reports completion through a Handler. run() fills a
 * parameter map whose strwhere clause goes through SecretUtil.encrypt. It signs the map with an
 * MD5 of the sorted characters of a seconds timestamp plus the JSON body, then posts it
 * asynchronously with OkHttp. The callback stores each row in names as "id,iname" and then sends
 * msgWhat on success or 99 on any network or parsing failure. Results should be read through
 * getArrCs() only after the success message.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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

public class Data_GetDwBmMc extends  Thread {

    private int count;
    private String label;
    private ArrayList<String> names=new ArrayList<>();
    private int reserved=0;
    /**
     * Replaced by the constructor's handler; the only data sent to it is the message code.
     */
    public   Handler mHandler=new Handler();
    private String token="";
    private int msgWhat;
    private int insId;

    /**
     * insId selects the rows through the where clause; token is forwarded unchanged as the
     * tokenSign header.
     */
    public Data_GetDwBmMc(int insId,Handler handler,int what,String token){
        this.mHandler=handler;
        this.msgWhat=what;
        this.insId=insId;
        this.token=token;
    }

    /**
     * Returns the live names list itself, filled on OkHttp's callback thread, so read it only
     * after msgWhat arrives.
     */
    public ArrayList<String> getArrCs(){
        return names;
    }

    @Override
    public void run() {
        super.run();
        // Millisecond epoch time; its first 10 digits, the whole seconds, become both the
        // timeStamp header and the prefix of the signed text.
        long timestamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String appId = "YOUR_APP_ID";
        // 取秒级时间戳
        String signStr = String.valueOf(timestamp).substring(0,10);
        // 请求参数
        Map<String,Object> postArr=new HashMap<>();
        postArr.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        postArr.put("cols","ff0bfacfcb5795a036cc004639ae0cb149febf7fe29201c4bdd6ab33df0503d2");
        postArr.put("tablename","c885307b8c7609ca027253c249495dfecc48c30fbfaedf946fe0773b4520e4ce7dc84165d435e135be92974bcdcb48c1");

        // insId is an int, so the appended text can only be digits with an optional minus sign.
        postArr.put("strwhere",secretUtil.encrypt("and insid ="+String.valueOf(insId)));
        postArr.put("OrderBy","800c71df2d62c2418c300811abbaa227");

        // Because the characters are sorted before hashing, the digest is the same for any key
        // order the HashMap gives the JSON.
        String signStr1 = signStr+JSON.toJSONString(postArr).toString();
        char[] chars = signStr1.toCharArray();
        // 排序并转成字符串
        Arrays.sort(chars);
        String sorted = String.valueOf(chars);
        // md5签名
        sorted = DigestUtils.md5Hex(sorted);
        // Serialized separately from the signed copy; both come from the same unchanged map, so
        // they carry the same characters.
        String user=JSON.toJSONString(postArr).toString();
        Map<String,Object> authHeadArr=new HashMap<>();

        authHeadArr.put("appId",appId);
        authHeadArr.put("timeStamp", signStr);
        authHeadArr.put("signature", sorted);
        String signHead=JSON.toJSONString(authHeadArr).toString();


        OkHttpClient okHttpClient = new OkHttpClient();
        //拼装请求头
        Headers.Builder hb=new Headers.Builder();
        hb.add("appId", appId);
        hb.add("timeStamp", signStr);
        hb.add("signature", sorted);
        // Unlike the other headers, the token is per session and is not part of the signature.
        hb.add("tokenSign", this.token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(hb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),user))
                .build();
        // enqueue returns immediately, so this thread finishes before the server answers; all
        // results arrive through the Callback.
        okHttpClient.newCall(request).enqueue(new Callback() {//创建一个新的Call对象,异步加入请求队列中，服务器返回结果后回调方法
            @Override
            public void onFailure(Call call, IOException e) {//回调方法在子线程中执行
                e.printStackTrace();
                Message message=new Message();
                // 99 signals failure here and in the catch block below, so the caller cannot tell
                // network errors from bad responses.
                message.what=99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the whole body; an absent data array, or a row without id or
                // iname, throws and leads to the 99 message.
                String resultTxt=response.body().string();
                // 以下是JSON解析代码
                try {
                    JSONObject jsonObject = new JSONObject(resultTxt);
                    int success = jsonObject.length();
                    JSONArray result = jsonObject.getJSONArray("data");
                    for (int i = 0; i < result.length(); i++) {
                        count += 1;
                        JSONObject obj = result.getJSONObject(i);
                        // Each entry is the id passed through ToolFun.F_StringToInt and turned
                        // back into text, a comma, then iname, so a row with id 7 and iname A is
                        // stored as "7,A" if the conversion keeps 7; an iname containing a comma
                        // makes the split ambiguous.
                        names.add(String.valueOf(ToolFun.F_StringToInt(obj.getString("id").toString()))+ "," +obj.getString("iname").toString());
                    }
                    //搜索结束，告诉主线程搜索成功
                    Message message=new Message();
                    // Sent only after the loop completes, so a success message always follows a
                    // fully built list.
                    message.what=msgWhat;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println( e.getMessage());
                    e.printStackTrace();
                    Message message=new Message();
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }



}

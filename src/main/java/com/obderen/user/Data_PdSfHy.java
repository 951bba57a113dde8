/*
 * Asks the query service for the gxclzt value that links user Uid to user Puid in V_USER_CLGX and
 * stores it in Izt, or -1 when no row exists. Like the sibling Data_ threads it builds an
 * encrypted, signed request and posts it with OkHttp. A network failure sends 99 with the
 * IOException in msg.obj, and success sends xIndex.
 */
package com.obderen.user;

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

//查询用户与指定用户的关系状态，无记录时为-1
public class Data_PdSfHy extends Thread{
    /**
     * Holds 0 until the response is parsed, then -1 or the parsed status.
     */
    private int Izt;
    private Context Con;
    private long Uid;
    private int Puid;
    private int Iport=0;
    public Handler mHandler = new Handler();
    private int xIndex;

    /**
     * Argument order differs from Data_GetXfJlInfo: pUid and index come before handler.
     */
    public Data_PdSfHy(Context context, long userID, int pUid, int index, Handler handler, int port) {
        Con=context;
        Uid=userID;
        Puid=pUid;
        mHandler = handler;
        xIndex=index;
        Iport=port;
    }

    /**
     * Meaningful only after the handler receives xIndex; before that it returns 0, not -1.
     */
    public int getIzt() {
        return Izt;
    }

    @Override
    public void run() {
        super.run();
        long currentTime = new Date().getTime();
        SecretUtil MyCrypto = new SecretUtil();
        String strTime=String.valueOf(currentTime).substring(0,10);
        String strD1="wdrunandroid_"+String.valueOf(Uid);
        String strUuid=MyCrypto.encrypt(strD1);
        String strD2="top 1 clgxid,gxclzt";
        String strCols=MyCrypto.encrypt(strD2);
        // Both ids are concatenated as decimal text, e.g. Uid 5 and Puid 9 give "and userid=5 and
        // gxclid=9".
        String strD3="and userid="+Uid+" and gxclid="+String.valueOf(Puid);
        String strWhere=MyCrypto.encrypt(strD3);
        String strD4="clgxid asc";
        String strOrder=MyCrypto.encrypt(strD4);
        String strD5="JYAC_HYT.dbo.V_USER_CLGX";
        String strTableName=MyCrypto.encrypt(strD5);

        Map<String, Object> maps = new HashMap<>();
        maps.put("uuid", strUuid);
        maps.put("cols", strCols);
        maps.put("tablename", strTableName);
        maps.put("strwhere", strWhere);
        maps.put("OrderBy", strOrder);

        String data = JSON.toJSONString(maps).toString();
        String strSign=strTime+data;
        //签名：时间戳加请求体的字符排序后取MD5
        char[] strNew=strSign.toCharArray();
        Arrays.sort(strNew);
        String strSop=DigestUtils.md5Hex(String.valueOf(strNew));
        String strAppID="YOUR_APP_ID";

        Map<String, Object> myHeaderMap = new HashMap<>();
        myHeaderMap.put("appId", strAppID);
        myHeaderMap.put("timeStamp", strTime);
        myHeaderMap.put("signature", strSop);

        String myHeadData = JSON.toJSONString(myHeaderMap).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder myHeadBulder = new Headers.Builder();
        myHeadBulder.add("appId", strAppID);
        myHeadBulder.add("timeStamp", strTime);
        myHeadBulder.add("signature", strSop);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(myHeadBulder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data ))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 99 here, unlike the 100 used by the other Data_ threads, and the exception
                // travels in msg.obj for the handler to inspect.
                msg.what = 99;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String myResponseData = response.body().string();

                try{
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(myResponseData);
                    int size=jsonObj.length();
                    JSONArray test = jsonObj.getJSONArray("data");
                    // Set before the loop so an empty data array yields -1 instead of the default
                    // 0; top 1 allows at most one row to overwrite it.
                    Izt=-1;
                    for (int i = 0; i < test.length(); i++) {
                        JSONObject dataObject = test.getJSONObject(i);
                        Izt=ToolFun.F_StringToInt(dataObject.getString("gxclzt"));
                    }

                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e){
                    // Parse errors, including a missing data key, are only printed here, and no
                    // message reaches the handler; Izt may already hold -1 at that point.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Fetches one page of a user's consumption records from the query service and turns each returned
 * row into an Item_XfJl appended to xInfo. run builds a request whose uuid, column list, filter,
 * order, page index, page size and table name each pass through SecretUtil.encrypt, signs it with
 * a timestamp and MD5, and posts it asynchronously with OkHttp. The response is parsed on OkHttp's
 * callback thread, and then the handler gets a message whose what is xIndex on success or 100 on
 * any failure. Callers start the thread, wait for that message, and only then read getXfJlInfo.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

//获取消费记录数据
public class Data_GetXfJlInfo extends Thread{
    private int Iid;
    private Item_XfJl Item_XfJl;
    /**
     * Filled only by the response callback, at most 20 rows per request given the fixed page size
     * sent in run.
     */
    private ArrayList<Item_XfJl> xInfo = new ArrayList<Item_XfJl>();
    private String strXfRq,strXfMc,strXfLx,strXfFs,strXfEd,strXfDx,strBz;
    private int Ipage;
    private int Iport=0;
    public Handler mHandler = new Handler();
    private String strSop;
    private long Uid;
    private int xIndex;
    private Context Con;
    /**
     * index becomes msg.what on success, so it must differ from 100 for the handler to tell
     * success from failure; page is sent as PageIndex.
     */
    public Data_GetXfJlInfo(Context context, long uid, Handler handler, int index, int page, int port) {
        Con=context;
        Uid=uid;
        mHandler = handler;
        xIndex=index;
        Ipage=page;
        Iport=port;
    }

    /**
     * Returns the live list that the callback writes into; it is complete only after the handler
     * has received xIndex.
     */
    public ArrayList<Item_XfJl> getXfJlInfo() {
        return xInfo;
    }
    @Override
    public void run() {
        super.run();
        long currentTime = new Date().getTime();
        SecretUtil MyCrypto=new SecretUtil();
        // The first 10 digits of the millisecond clock are whole seconds, e.g. 1234567890123
        // becomes "1234567890"; this holds while the millisecond value has 13 digits.
        String strTime=String.valueOf(currentTime).substring(0,10);

        // The uuid carries the user id, e.g. Uid 42 gives "wdrunandroid_42" before encryption.
        String strD1="wdrunandroid_"+String.valueOf(Uid);
        String strUuid=MyCrypto.encrypt(strD1);
        String strD2="jfdx,xfmc,zflx,xfje,jlsj,bzsm,zclx";
        String strCols=MyCrypto.encrypt(strD2);
        // Restricts the returned rows to this user's userid.
        String strD3="and userid="+String.valueOf(Uid);
        String strWhere=MyCrypto.encrypt(strD3);
        // Newest jlsj first, so lower page indexes hold more recent records.
        String strD4="jlsj desc";
        String strOrder=MyCrypto.encrypt(strD4);
        String strD5=String.valueOf(Ipage);
        String strPageIndex=MyCrypto.encrypt(strD5);
        String strD6="20";
        String strPageSize=MyCrypto.encrypt(strD6);
        String strD7="JYAC_HYT.dbo.V_JfJl_UserAll";
        String strTableName=MyCrypto.encrypt(strD7);

        Map<String, Object> maps = new HashMap<>();
        maps.put("uuid", strUuid);
        maps.put("cols", strCols);
        maps.put("tablename", strTableName);
        maps.put("strwhere", strWhere);
        maps.put("OrderBy", strOrder);
        maps.put("PageIndex", strPageIndex);
        maps.put("PageSize", strPageSize);

        String data = JSON.toJSONString(maps).toString();
        String strSign=strTime+data;
        //签名：时间戳加请求体的字符排序后取MD5
        char[] strNew=strSign.toCharArray();
        // Sorting makes the digest depend only on which characters occur, not on their order, so
        // "ba" and "ab" both become "ab" and sign the same.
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
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(myHeadBulder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data ))
                .build();
        // enqueue returns at once, so run ends before the response arrives and both callbacks run
        // on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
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
                    for (int i = 0; i < test.length(); i++) {
                        JSONObject dataObject = test.getJSONObject(i);
                        strXfRq=dataObject.getString("jlsj").toString();
                        // Keeps the part before the first space and turns slashes into dashes,
                        // e.g. "a/b/c 10:00:00" becomes "a-b-c"; a non-empty value with no space
                        // makes substring throw, which the catch turns into message 100.
                        if (!strXfRq.equals("")){
                            strXfRq=strXfRq.substring(0,strXfRq.indexOf(" "));
                            strXfRq=strXfRq.replace("/","-");
                        }

                        strBz=dataObject.getString("bzsm").toString();
                        strXfDx=dataObject.getString("jfdx").toString();
                        strXfEd=dataObject.getString("xfje").toString();
                        strXfFs=dataObject.getString("zflx").toString();
                        strXfLx=dataObject.getString("zclx").toString();
                        strXfMc=dataObject.getString("xfmc").toString();

                        // A missing key in any row makes getString throw and ends parsing with
                        // message 100, leaving the earlier rows already in xInfo.
                        Item_XfJl=new Item_XfJl(strXfRq,strXfMc,strXfLx,strXfFs,strXfEd,strXfDx,strBz);
                        xInfo.add(Item_XfJl);
                    }

                    // Sent after the loop, so when the handler sees xIndex every row of this page
                    // is in xInfo; an empty data array still reports success.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e){
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

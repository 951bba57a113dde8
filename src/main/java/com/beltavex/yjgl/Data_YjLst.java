package com.beltavex.yjgl;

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

//获取我的越界信息列表:名称、备注、日期、编号
public class Data_YjLst extends Thread{

    private Context context;

    private long userId;

    private int successWhat;

    private String token="";

    /**
     * The arrays start empty, so the getters never return null before a reply.
     */
    private int[] ids=new int[0];

    private String[] names=new String[0];

    private String[] notes=new String[0];

    private String[] dates=new String[0];

    /**
     * The constructor replaces this handler with the caller's.
     */
    public Handler mHandler=new Handler();

    public Data_YjLst(Context context, long userId, Handler handler, int iSuWhat, String tokens)
    {
        this.context=context;
        this.userId=userId;
        this.mHandler=handler;
        this.successWhat=iSuWhat;
        this.token=tokens;
    }

    public int[] getYjId(){
        return ids;
    }

    public String[] getYjName(){
        return names;
    }

    public String[] getYjBz(){
        return notes;
    }

    public String[] getStrYjDate(){
        return dates;
    }

    /**
     * run only enqueues the call and returns at once. The handler later gets successWhat, or 99 on
     * any failure.
     */
    @Override
    public void run() {
        super.run();

        long times= new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();

        // The first 10 digits of the millisecond time are whole seconds, for example 1234567890123
        // becomes "1234567890".
        String timesString=String.valueOf(times).substring(0,10);

        Map<String, String> maps1 = new HashMap<String, String>();
        maps1.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps1.put("cols",secretUtil.encrypt("yjid,yjname,yjbz,yjdate"));
        maps1.put("tablename","6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320");
        maps1.put("strwhere",secretUtil.encrypt("and userid="+String.valueOf(userId)));
        maps1.put("OrderBy","0aa74f824a312232a906e5e86623752d");
        maps1.put("PageIndex",secretUtil.encrypt("1"));
        // Only page 1 of 100 rows is asked for, so at most 100 records come back.
        maps1.put("PageSize",secretUtil.encrypt("100"));

        //签名：时间戳+参数JSON，字符排序后取MD5
        char[] chars = (timesString+JSON.toJSONString(maps1)).toCharArray();
        // After sorting, the digest depends only on which characters occur, not on the key order
        // HashMap gives the JSON.
        Arrays.sort(chars);
        String md5s= DigestUtils.md5Hex(String.valueOf(chars));

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp", timesString);
        builder.add("signature", md5s);
        builder.add("tokenSign", this.token);

        Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps1)))
                .build();
        // The callbacks run on an OkHttp thread. The results reach the UI only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msgx=new Message();
                msgx.what=99;
                mHandler.sendMessage(msgx);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                try {
                    // A reply without a data array throws and is reported as 99.
                    JSONArray jsonarray = new JSONObject(strRes).getJSONArray("data");
                    int[] yjIds=new int[jsonarray.length()];
                    String[] yjNames=new String[jsonarray.length()];
                    String[] yjBzs=new String[jsonarray.length()];
                    String[] yjDates=new String[jsonarray.length()];
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject obj=jsonarray.getJSONObject(j);
                        // yjid and yjname are required, since getString throws if either is
                        // absent. yjbz and yjdate fall back through optString.
                        yjIds[j]= ToolFun.F_StringToInt(obj.getString("yjid"));
                        yjNames[j]=obj.getString("yjname");
                        yjBzs[j]=ToolFun.F_StringDealNull(obj.optString("yjbz"));
                        yjDates[j]=ToolFun.F_StringDealNull(obj.optString("yjdate"));
                    }
                    // The arrays are swapped in only after every row parses, so a failed parse
                    // leaves the earlier lists in place.
                    ids=yjIds;
                    names=yjNames;
                    notes=yjBzs;
                    dates=yjDates;

                    Message msgx=new Message();
                    msgx.what=successWhat;
                    mHandler.sendMessage(msgx);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    Message msgx=new Message();
                    msgx.what=99;
                    mHandler.sendMessage(msgx);
                }
            }
        });
    }
}

/*
 * Fetches an institution's notice rows on a background thread and hands them back through a
 * Handler. run() builds a parameter map, signs it with a timestamp and enqueues an OkHttp POST.
 * The response callback fills items and the last row's fields, then sends a Message with
 * what=msgWhat and arg1 set to 1 if any row arrived, or 0 if none. A network failure or
 * unparseable body sends what=99 instead. Callers should read getArrGg and the other getters only
 * after that message arrives.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdGg;
import com.view.dll.ToolFun;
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

//运动个性公告
public class Data_YdNote extends Thread {
    /**
     * Only stores the arguments; nothing is requested until start() runs run(), and the result
     * goes to mHandler.
     */
    public Data_YdNote(int theInsId,int theListType,int thePageIndex, Handler mHandler, int mWhat,String theToken) {
        handler = mHandler;
        insId = theInsId;
        msgWhat = mWhat;
        listType=theListType;
        pageIndex=thePageIndex;
        token=theToken;
    }

    /**
     * Used in the where clause together with insid=0, so rows with insid 0 come back alongside
     * this institution's rows.
     */
    private int insId = 0;
    private int spare = 0;
    private Handler handler = new Handler();
    /**
     * These fields hold the values of the last row parsed, because each loop pass overwrites them.
     */
    private  String contents = "";
    private  String publishDate = "";
    private  String title = "";
    private  int id = 0;
    /**
     * Filled in response order, one entry per element of the data array.
     */
    private  ArrayList<Item_YdGg> items = new ArrayList<Item_YdGg>();
    /**
     * Stays 0 when the data array is empty, becomes 1 after the first row, and is sent as arg1.
     */
    private  int arg = 0;
    private int msgWhat;
    //listType==0，取全部简单
    //listType==1，取0或本机构的广播
    private int listType=0;
    private int pageIndex=1;
    private String token="";

    public ArrayList<Item_YdGg> getArrGg() {
        return this.items;
    }

    public String getstrFbNr() {
        return this.contents;
    }

    public String getstrFbRq() {
        return this.publishDate;
    }

    public String getstrFbTitle() {
        return this.title;
    }

    @Override
    public void run() {
        super.run();

        Date date = new Date();
        long nowTime =  date.getTime();
        SecretUtil pSec=new SecretUtil();

        // Takes the first 10 digits of the millisecond count, which is whole seconds for current
        // 13-digit values; the same string is signed and sent in the timeStamp header.
        String timeStamp= String.valueOf(nowTime).substring(0,10);
        //用做接口认证的唯一凭证
        String uuid=pSec.encrypt("YOUR_APP_UUID");
        //参数：排序类型
        String orderBy=pSec.encrypt("id desc");

        String fields="a62293cdb0a32a721af852fc591bf14b821cf4a0969b07f685704518ae8d27c1fc64843696d8f04b70eea49f347b26b141b2e56748ac4ddc2280e1cf91a65f7355232de17a1367d9f88ea256d14fd8dc";

        String strwhere="";
        final String tableName="822a4f31707cc1ad31d8cae7dd497fc2f8a279e6f2856ecfe179ea814b3d2025";


        // Type 1 adds isusing=1 to the institution filter; any other value keeps only the
        // institution filter.
        if(listType==1) {
            strwhere = pSec.encrypt("and (insid=0 or insid=" + String.valueOf(insId) + ") and isusing=1");
        } else {
            strwhere = pSec.encrypt( "and (insid=0 or insid="+String.valueOf(insId)+")");
        }


        //请求参数
        Map<String, String> paramMap=new HashMap<String, String>();
        paramMap.put("uuid",uuid);
        paramMap.put("cols",fields);
        paramMap.put("tablename",tableName);
        paramMap.put("strwhere",strwhere);
        paramMap.put("OrderBy",orderBy);
        // This exact string is both signed below and sent as the request body, so the signature
        // always covers what is sent.
        String strParam=JSON.toJSONString(paramMap).toString();

        //数组排序
        char[] stringArr =(timeStamp+strParam).toCharArray();
        // After sorting, the signed text depends only on which characters occur, for example
        // "b2a1" becomes "12ab".
        Arrays.sort(stringArr);
        //签名
        String pSignature=(DigestUtils.md5Hex(String.valueOf(stringArr)));

        //请求头
        Map<String, String> headerMap=new HashMap<String, String>();
        headerMap.put("appId","YOUR_APP_ID");
        headerMap.put("timeStamp",timeStamp);
        headerMap.put("signature",pSignature);

        String strHeader=JSON.toJSONString(headerMap).toString();

        final String strUrl="http://service.example:7700/App/Query";
        //生成网络对象
        OkHttpClient okHttpClient = new OkHttpClient();

        //生成头部结果
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",pSignature);
        builder.add("tokenSign",token);
        Request myRequest = new Request.Builder().url(strUrl).headers(builder.build()). post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strParam)).build();
        Call newCall = okHttpClient.newCall(myRequest);

        // run() returns right after queueing; the callbacks run later on an OkHttp thread, and
        // sendMessage passes the result to the handler's looper.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg1=new Message();
                // 99 marks failure to the handler, whatever msgWhat is.
                msg1.what=99;
                handler.sendMessage(msg1);
            }

            @Override
            public void onResponse(Call call, Response response)throws IOException {
                String resultData = response.body().string();

                try {
                    JSONObject json=new JSONObject(resultData);
                    int isize=json.length();
                    // A missing data key or a non-JSON body throws here and is reported as 99 by
                    // the catch below.
                    JSONArray eventArray = json.getJSONArray("data");
                    for (int i = 0; i < eventArray.length(); i++) { // 遍历 jsonarray 数组，把每一个对象转成 json 对象
                        JSONObject job= eventArray.getJSONObject(i);
                        contents=job.getString("contents").toString();
                        publishDate=job.getString("rtime").toString();
                        id=ToolFun.F_StringToInt(job.getString("id").toString());
                        // Keeps only the part before the first space and turns slashes into
                        // dashes, so "x/y/z hh:mm" becomes "x-y-z".
                        String[] aRq=publishDate.split(" ");
                        publishDate=aRq[0].replace("/","-");
                        title=job.getString("title").toString();
                        arg=1;
                        items.add(new Item_YdGg(id,title,publishDate,contents));
                    }
                    Message msg1=new Message();
                    msg1.arg1=arg;
                    msg1.what=msgWhat;
                    handler.sendMessage(msg1);
                }
                catch (Exception e)
                {
                    Message msg1=new Message();
                    msg1.what=99;
                    handler.sendMessage(msg1);
                }
            }
        });
    }
}

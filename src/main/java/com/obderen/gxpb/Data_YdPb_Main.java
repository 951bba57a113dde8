/*
 * Loads one user's summary figures by calling a stored procedure over HTTP on a background thread.
 * run() serializes the institution and user ids as a parameter list, signs the request with the
 * same sorted-character MD5 scheme as Data_YdNote, and enqueues an OkHttp POST. The response
 * callback copies the returned row into the counters and sets loaded. It then messages mHandler
 * with msgWhat on success, or 0 when no row came back or the request failed. The getters are
 * meaningful only after that message.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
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

//运动个性主面板
public class Data_YdPb_Main extends Thread {
    /**
     * Stores the ids, handler and token; the request is sent only when start() runs run().
     */
    public Data_YdPb_Main(long theUserId,int theInsId, Handler mHandler, int mWhat,String theToken) {
        this.insId=theInsId;
        this.userId=theUserId;
        this.mHandler = mHandler;
        msgWhat = mWhat;
        token=theToken;
    }

    private int insId = 0;
    private int spare = 0;
    /**
     * Public, and replaced by the handler passed to the constructor; it receives either msgWhat or
     * 0.
     */
    public Handler mHandler = new Handler();
    /**
     * Each counter is overwritten from the matching key of the response row, for example ydNmb
     * from ydnmb and lwPassCount from lwhgsl.
     */
    private int ydNmb=0;
    private int ydRmb=0;
    private int ydCmb=0;
    private int finishedZgCount=0;
    private int finishedRgCount=0;
    private int likeCount=0;
    private int lwPassCount=0;
    private int unreadFxCount=0;
    private int newGzCount=0;
    private int unreadLwCount=0;

    /**
     * stshState, authState and perLevel start at -1, -1 and -100 and keep those values until a
     * response row sets them.
     */
    private int stshState=-1;
    private int authState=-1;
    private int wdbLeft=0;
    private int perLevel=-100;
    private long userId=0;


    /**
     * True only after at least one row of the latest response was fully read.
     */
    private boolean loaded=false;
    private int  insId2=0;
    /**
     * Set to 0 when the row holds an empty string for ins2id or ins3id.
     */
    private int ins2Id=0;
    private int ins3Id=0;
    private String token="";
    //权限范围状态
    private int scopeState=0;
    /**
     * Sent as what on success; every other outcome that sends a message uses 0.
     */
    private int msgWhat;


    /**
     * False before any response, and false after a response with no rows.
     */
    public boolean getBok() {
        return this.loaded;
    }
    public int getIcmb() {
        return this.ydCmb;
    }

    public int getIhgsl() {
        return this.lwPassCount;
    }

    public int getIrmb() {
        return this.ydRmb;
    }
    public int getIjrbjzt() {
        return this.stshState;
    }
    public int getIjrlszt() {
        return this.authState;
    }

    public int getInmb() {
        return this.ydNmb;
    }
    public int getIperlev() {
        return this.perLevel;
    }

    public int getIqyzt() {
        return this.scopeState;
    }

    public int getIwcrgls() {
        return this.finishedRgCount;
    }
    public int getIwczgls() {
        return this.finishedZgCount;
    }
    public int getIwd_fx() {
        return this.unreadFxCount;
    }

    public int getIwd_gzw() {
        return this.newGzCount;
    }

    public int getIwd_lw() {
        return this.unreadLwCount;
    }
    public int getIwdbzssl() {
        return this.wdbLeft;
    }
    public int getIyddz() {
        return this.likeCount;
    }
    /**
     * Returns ins2Id, filled from the ins2id key.
     */
    public int getIyxid() {
        return this.ins2Id;
    }
    /**
     * Returns ins3Id, filled from the ins3id key.
     */
    public int getIbjid() {
        return this.ins3Id;
    }

    @Override
    public void run() {
        super.run();
        Date date = new Date();
        long nowTime =  date.getTime();
        ArrayList<Item_HasMap> arrHm=new ArrayList<Item_HasMap>();
        SecretUtil pSec=new SecretUtil();
        // Whole seconds taken from the first 10 digits of the millisecond time; reused in the
        // timeStamp header so the header matches the signed value.
        String timeStamp= String.valueOf(nowTime).substring(0,10);
        //用做接口认证的唯一凭证
        final String uuid=pSec.encrypt("YOUR_APP_UUID");
        //存储过程名称
        final String procedureName="c7e275cfda93413c26b312e0333cc607449757b0236c8379e025e56bfe9265caeae5ee80de1a46ce9be5ca510aaa905c";
        Map<String, String> paramMap=new HashMap<String, String>();
        // Parameters travel as an ordered list of name/value pairs, @InsId then @userid,
        // serialized to a JSON array and passed through encrypt_No before going into proparam.
        arrHm.add(new Item_HasMap("@InsId",String.valueOf(insId)));
        arrHm.add(new Item_HasMap("@userid",String.valueOf(userId)));
        String strParam=JSON.toJSONString(arrHm).toString();
        strParam =pSec.encrypt_No(strParam);
        paramMap.put("uuid",uuid);
        paramMap.put("procedurename",procedureName);
        paramMap.put("proparam",strParam);

        //数组排序
        char[] stringArr =(timeStamp+JSON.toJSONString(paramMap).toString()).toCharArray();
        // Sorting means only the set of characters with their counts is signed, for example "c1a"
        // becomes "1ac"; the MD5 of the sorted text becomes the signature header.
        Arrays.sort(stringArr);
        //签名
        String pSignature=(DigestUtils.md5Hex(String.valueOf(stringArr)));

        //请求头
        Map<String, String> headerMap=new HashMap<String, String>();
        headerMap.put("appId","YOUR_APP_ID");
        headerMap.put("timeStamp",timeStamp);
        headerMap.put("signature",pSignature);

        String strHeader=JSON.toJSONString(headerMap).toString();
        final String strUrl="http://service.example:7700/App/QueryProcedure";
        //生成网络对象
        OkHttpClient okHttpClient = new OkHttpClient();

        //生成头部结果
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",pSignature);
        // tokenSign carries the caller's token and is not part of the signed text.
        builder.add("tokenSign",token);

        Request myRequest = new Request.Builder().url(strUrl).headers(builder.build()). post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramMap).toString())).build();
        Call newCall = okHttpClient.newCall(myRequest);

        // run() ends once the call is queued; the callbacks run later on an OkHttp thread and
        // report only through mHandler.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure clears loaded and sends what=0.
                loaded=false;
                Message msg=new Message();
                msg.what=0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response)throws IOException {
                String resultData = response.body().string();
                try {
                    JSONObject json=new JSONObject(resultData);
                    JSONArray eventArray = json.getJSONArray("data");
                    // Cleared before the loop so that an empty data array reports 0 and does not
                    // reuse an earlier success.
                    loaded=false;
                    for (int i = 0; i < eventArray.length(); i++) { // 遍历 jsonarray 数组，把每一个对象转成 json 对象
                        JSONObject job= eventArray.getJSONObject(i);
                        // With several rows, every field is overwritten in turn, so the last row's
                        // values win.
                        ydNmb=ToolFun.F_StringToInt(job.getString("ydnmb").toString());
                        ydRmb=ToolFun.F_StringToInt(job.getString("ydrmb").toString());
                        ydCmb=ToolFun.F_StringToInt(job.getString("ydcmb").toString());
                        finishedZgCount=ToolFun.F_StringToInt(job.getString("wczgls").toString());
                        finishedRgCount=ToolFun.F_StringToInt(job.getString("wcrgls").toString());
                        likeCount=ToolFun.F_StringToInt(job.getString("yddz").toString());
                        lwPassCount=ToolFun.F_StringToInt(job.getString("lwhgsl").toString());
                        unreadFxCount=ToolFun.F_StringToInt(job.getString("unreadfxsl").toString());
                        newGzCount=ToolFun.F_StringToInt(job.getString("newgzsl").toString());
                        unreadLwCount=ToolFun.F_StringToInt(job.getString("unreadlwsl").toString());
                        stshState=ToolFun.F_StringToInt(job.getString("stshzt").toString());
                        authState=ToolFun.F_StringToInt(job.getString("authstate").toString());
                        wdbLeft=ToolFun.F_StringToInt(job.getString("wdbleft").toString());
                        perLevel=ToolFun.F_StringToInt(job.getString("perlev").toString());
                        scopeState=ToolFun.F_StringToInt(job.getString("scopestate").toString());

                        // An empty ins2id or ins3id is mapped to 0 directly and is not passed to
                        // F_StringToInt.
                        if( job.getString("ins2id").toString().equals("")){
                            ins2Id=0;
                        }
                        else{
                            ins2Id=ToolFun.F_StringToInt(job.getString("ins2id").toString());
                        }
                        if( job.getString("ins3id").toString().equals("")){
                            ins3Id=0;
                        }
                        else{
                            ins3Id=ToolFun.F_StringToInt(job.getString("ins3id").toString());
                        }
                        // Reached only after every field of this row was read; an exception
                        // earlier in the row skips it.
                        loaded=true;

                    }
                    Message msg=new Message();
                    // Success uses msgWhat; an empty data array yields 0, the same code as a
                    // network failure.
                    if(loaded){
                        msg.what=msgWhat;

                    }else{
                        msg.what=0;
                    }
                    mHandler.sendMessage(msg);


                }
                catch (Exception e)
                {
                    // A parse error is only logged and no message is sent, so the handler hears
                    // nothing and the fields may mix new and old values.
                    System.out.println( e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

}

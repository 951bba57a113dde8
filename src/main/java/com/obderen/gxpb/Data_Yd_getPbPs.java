/*
 * Fetches the per-segment records for one pbid from a remote paged-query endpoint on a background
 * thread, and turns each row into an Item_PbPs with formatted duration and pace text. run builds
 * encrypted query parameters, signs them with a timestamp and enqueues an asynchronous OkHttp
 * POST. The callback then fills lc, imax and izbs and posts a Message carrying the caller's what
 * code to mHandler. Callers must wait for that message before reading the getters, because these
 * fields are written on OkHttp's callback thread, not on the thread that called start().
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_PbPs;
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

public class Data_Yd_getPbPs extends Thread {
    private Context context;
    public Handler mHandler = new Handler();
    private int count = 0;
    private int what;
    private int flag = 0;
    private int duration = 0;
    private String durationText="";
    private int length = 0;
    private Item_PbPs item;
    private int pbid = 0;
    private String paceText = "";
    private int extra = 0;
    /**
     * Largest seconds-per-1000-units pace seen across all rows, raised by 70 once the loop
     * finishes, so it only means something after the success message.
     */
    private int imax = 0;
    private int steps = 0;
    /**
     * Sum of the steps column over every returned row, added to in the response loop.
     */
    private int izbs=0;

    private String token="";
    public int getImax() {
        return imax;
    }

    public int getIzbs() {
        return izbs;
    }

    /**
     * Rows in the order the server returned them, which was requested as flag ascending; cleared
     * if parsing throws, so an error message arrives with an empty list.
     */
    private ArrayList<Item_PbPs> lc = new ArrayList<Item_PbPs>();

    public ArrayList<Item_PbPs> getLc() {
        return lc;
    }

    /**
     * 得到各个配速的数据
     */
    public Data_Yd_getPbPs(int iPbid, Handler mHandler, int what,String stoken) {
        // Only stores the query key, the callback target and the message code; no network work
        // happens until start() runs run().
        this.mHandler = mHandler;
        this.what = what;
        this.pbid = iPbid;
        this.token=stoken;
    }

    @Override
    public void run() {
        super.run();
        Date dNowTime = new Date();
        long diff = dNowTime.getTime();
        SecretUtil secu = new SecretUtil();
        // Timestamp in seconds, taken as the first ten digits of the millisecond clock, which
        // holds while that clock has 13 digits; the signature and the timeStamp header must both
        // use this same string.
        String strsign=String.valueOf(diff).substring(0, 10)  ;
        //加密
        String struuid = secu.encrypt("YOUR_CLIENT_UUID");
        String strcols = "62f6da033cf1fca0fb16278df68030aba2c8eb056a6794975c83ac9c9e1fee1c";
        String strtablename = "21e32a2448a55b18c373304f63580740dd9b309515422d8f20c89e517829cdce";
        // pbid is joined into the plain condition text before it is encrypted, so the condition
        // sent for pbid 5 is the encryption of "and pbid=5".
        String strwhere= secu.encrypt("and pbid="+ String.valueOf(pbid) );
        String strorderby= secu.encrypt("flag asc");
        String strpi= secu.encrypt("1");
        // Only the first page of up to 100 rows is requested; this class never asks for later
        // pages.
        String strpisize= secu.encrypt("100");

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uuid",struuid);
        dataMap.put("cols",strcols);
        dataMap.put("tablename",strtablename);
        dataMap.put("strwhere",strwhere);
        dataMap.put("OrderBy",strorderby);
        dataMap.put("PageIndex",strpi);
        dataMap.put("PageSize",strpisize);

        String jsonStr = JSON.toJSONString(dataMap).toString();
        // The signature covers the timestamp followed by the same dataMap JSON that is posted as
        // the body below, so the two must stay built from identical content.
        String strCode=strsign + jsonStr ;
        // java 正确的排序方法
        char[] ArrB = strCode.toCharArray();
        // Sorting the characters makes the digest independent of the HashMap's key order: "b1a"
        // and "a1b" both sort to "1ab" and hash alike.
        Arrays.sort(ArrB);
        String strsignature=  DigestUtils.md5Hex(String.valueOf(ArrB));

        Map<String, String> signMap = new HashMap<>();
        signMap.put("appId","YOUR_APP_ID");
        signMap.put("timeStamp",strsign);
        signMap.put("signature",strsignature);
        jsonStr = JSON.toJSONString(signMap).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", strsign);
        headers.add("signature", strsignature);
        // The caller's token travels only in this header and is not part of the signed string.
        headers.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(dataMap).toString()))
                .build();
        // enqueue returns at once, so run ends before any response arrives; the callbacks below
        // run on an OkHttp worker thread and report back only through mHandler.
        client.newCall(request).enqueue(new Callback()  {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = what;
                // The exception rides in obj, which lets the receiver tell a network failure from
                // success, whose message has no obj.
                msg.obj = e;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strsssss= response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(strsssss);
                    int iNum = jsonObj.length();
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);

                        // Each column is read as a string and converted with F_StringToInt; a
                        // missing key makes getString throw, which sends control to the catch
                        // block.
                        length=ToolFun.F_StringToInt(dataObject.getString("elength").toString());
                        steps = ToolFun.F_StringToInt(dataObject.getString("steps").toString());
                        izbs=izbs+steps;
                        flag=ToolFun.F_StringToInt(dataObject.getString("flag").toString());
                        duration=ToolFun.F_StringToInt(dataObject.getString("duration").toString());
                        // Splits the duration seconds into minutes and seconds, e.g. 125 becomes 2
                        // and 5 and is shown as 2'5" with no zero padding.
                        int iMin=(int)Math.floor(Double.valueOf(duration)/60);
                        int iSec=duration-iMin*60  ;

                        durationText=String.valueOf(iMin)+"'"+String.valueOf(iSec)+"\"" ;

                        // 每公里用时（秒）
                        int ips= length==0? 0:duration*1000/length  ;
                        // ips is seconds per 1000 units of length, e.g. duration 300 over length
                        // 1200 gives 300*1000/1200 = 250, shown as 4'10"; a zero length yields 0
                        // instead of dividing by zero, and anything above 3600 gets the fixed
                        // slow-pace text.
                        if (ips>3600){
                            paceText="速度过慢" ;
                        } else {
                            iMin=(int)Math.floor(Double.valueOf(ips )/60 );
                            iSec=ips-iMin*60 ;
                        }

                        if (imax<ips){
                            imax= ips;    // 最大配速
                        }

                        // The pace text is rebuilt from the recomputed minutes and seconds only
                        // here, so slow rows keep the fixed text set above.
                        if (ips<=3600) {
                            paceText= String.valueOf(iMin)+"'"+String.valueOf(iSec)+"\"";
                        }
                        item=new Item_PbPs(flag,duration,
                                length,paceText,ips,
                                steps,durationText);

                        lc.add(item);
                    }

                    // Adds 70 after all rows are read, so an empty result still leaves imax at 70.
                    imax=imax+70;
                    // The success message carries only what; the data is read through getLc,
                    // getImax and getIzbs.
                    Message msg = new Message();
                    msg.what = what;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(  e.getMessage());
                    e.printStackTrace();
                    // Drops rows added before the failing one, so the list is never partly filled
                    // on error; imax and izbs are not rolled back.
                    lc.clear();
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = e;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

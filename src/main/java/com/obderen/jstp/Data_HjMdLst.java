/*
 * Runs a background thread that sends one signed, paginated query for up to 100 rows, filtered to
 * tpnum>0 and ordered by tpnum descending, and turns each returned row into an Item_HjMd. run()
 * encrypts every query parameter with SecretUtil and signs the request. It then sends the request
 * asynchronously with OkHttp; the callback fills xInfo and notifies the caller through the
 * Handler. message.what is the constructor's Index on success or 99 on network failure, and only
 * after the success message should getLc() be read.
 */
package com.obderen.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

/**
 * Runs once per start(); xInfo is created with the instance and never cleared here, so another run
 * would append to rows left by an earlier one.
 */
public class Data_HjMdLst extends Thread {
    private Context  Con;

    private int      IJsHdId,IuserId;//竞赛项目ID
    /**
     * The constructor replaces this default with the caller's Handler, so completion messages go
     * wherever that Handler's Looper runs.
     */
    public Handler mHandler = new Handler();
    private int      Iport=0;

    /**
     * Scratch fields for the row being parsed; each loop pass overwrites them before building its
     * Item_HjMd, so they hold only the last row afterwards.
     */
    private String strUserName;
    private String strUserXb;
    private String strUserTx;
    private String strUserYxBj;

    private String strJpDjMc;
    private String strJpNr;
    private int    ITpSl;

    private Item_HjMd xItem;
    private ArrayList<Item_HjMd> xInfo = new ArrayList<Item_HjMd>();

    /**
     * Sent as message.what on success; pick a value other than 99 so the caller can tell success
     * from failure.
     */
    private int xIndex;

    /**
     * Returns the live list that the OkHttp callback thread fills, not a snapshot.
     */
    public ArrayList<Item_HjMd> getLc() {

        return xInfo;
    }

    /**
     * Only stores arguments; no network work happens until start() invokes run() on the new
     * thread.
     */
    public Data_HjMdLst( int JsHdId,int userId,Handler handler, int Index,int port) {
        this.mHandler = handler;
        this.xIndex = Index;
        this.IJsHdId = JsHdId;
        this.Iport = port;
        this.IuserId= userId;
    }

    @Override
    public void run() {
        super.run();

        //设置连接的地址
        String url = "http://api.example:7700/App/QueryPaginationList";

        //获取当前日期
        Date date = new Date();
        long timestamp = date.getTime();
        SecretUtil jiami =new SecretUtil();

        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds, which holds
        // while the millisecond value has 13 digits.
        String timeStamp10 = String.valueOf(timestamp).substring(0,10);
        // Every parameter value is encrypted before it goes into the map, so the signature below
        // is computed over the encrypted forms.
        String uuid=  jiami.encrypt("YOUR_CLIENT_UUID");
        String col=  jiami.encrypt("jldjmc,tpnum,jlnr,userxm,userxb,userxybj,userxybj" );
        String strwhere=  jiami.encrypt("and tpnum>0");
        String orderby=  jiami.encrypt("tpnum desc");
        String pageindex=  jiami.encrypt("1");
        String pagesize=  jiami.encrypt("100");
        // The query target is a table-function call built from the two ids, e.g. IJsHdId 5 and
        // IuserId 12 give "...IFN_JsPx_Bm_HjMd(5,12)".
        String tablename="WdhlSport.dbo.IFN_JsPx_Bm_HjMd("+String.valueOf(IJsHdId)+","+String.valueOf(IuserId)+")";
        tablename=  jiami.encrypt(tablename);
        Map<String,Object> paramMap00=new HashMap<String,Object>();
        paramMap00.put("uuid", uuid);
        paramMap00.put("cols", col);
        paramMap00.put("tablename", tablename);
        paramMap00.put("strwhere", strwhere);
        paramMap00.put("OrderBy", orderby);
        paramMap00.put("PageIndex", pageindex);
        paramMap00.put("PageSize", pagesize);

        // The signature input is the seconds timestamp followed by the JSON of the parameter map.
        String sign = timeStamp10+JSON.toJSONString(paramMap00).toString();
        sign = sign.toString();
        // Sorting the characters makes the digest depend only on which characters occur and how
        // often, so the key order fastjson emits for the HashMap does not change the signature;
        // "ba" and "ab" both become "ab".
        char[] signCha00 = sign.toCharArray();
        // 按照字符顺序进行排序
        Arrays.sort(signCha00);
        String str00 = String.valueOf(signCha00);
        // Yields a 32-character lowercase hex MD5 of the sorted string.
        sign = DigestUtils.md5Hex(str00);

        //header 参数
        Map<String,Object> paramMap01=new HashMap<String,Object>();
        paramMap01.put("appId", "YOUR_APP_ID");
        paramMap01.put("timeStamp", timeStamp10);
        paramMap01.put("signature", sign);
        String header = JSON.toJSONString(paramMap01).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder00 = new Headers.Builder();
        // The timestamp and signature sent here must be the same values used to build sign, so the
        // server can recompute the digest from the body.
        builder00.add("appId","YOUR_APP_ID");//自己的签名key
        builder00.add("timeStamp", timeStamp10);
        builder00.add("signature", sign);

        Request request = new Request.Builder()
                .url(url)
                .headers(builder00.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(paramMap00).toString()))//传入json格式参数
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, so run() ends before any result; both callbacks run on an
        // OkHttp worker thread, not the Handler's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what=99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 将该方法的返回值转成字符串类型
                String result = response.body().string();

                try {
                    // 生成json对象
                    JSONObject obj = new JSONObject(result);
                    // 根据key获取value，因为获取的是一个list<map<string,object>>所以使用jsonarr获取
                    int len=obj.length();

                    // Rows come from the top-level "data" array; an empty array adds nothing but
                    // still ends in the success message.
                    JSONArray arr = obj.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject oj = arr.getJSONObject(i);

                        strJpDjMc=oj.getString("jldjmc").toString();
                        strJpNr=oj.getString("jlnr").toString();
                        strUserName=oj.getString("userxm").toString();
                        strUserXb=oj.getString("userxb").toString();
                        strUserTx=oj.getString("userxybj").toString();
                        strUserYxBj=oj.getString("userxybj").toString();
                        ITpSl= ToolFun.F_StringToInt(oj.getString("tpnum").toString());

                        // The row's fields are passed in the order Item_HjMd expects, with a
                        // trailing 0.
                        xItem=new Item_HjMd(strJpDjMc,strJpNr, strUserName,strUserXb, strUserTx,strUserYxBj,ITpSl,0);
                        xInfo.add(xItem);
                    }

                    // Posted only after every row is in xInfo, so a receiver that reads getLc() on
                    // this message sees the whole page.
                    Message message = new Message();
                    message.what=xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}

/*
 * Loads up to 100 active service entries for a given page on a background thread and passes them
 * back through a Handler. run encrypts the query parts with SecretUtil, signs them together with a
 * seconds timestamp and posts them asynchronously. Each row of the response's "data" array becomes
 * an Adp_Sale_Item in FwInfo. The handler then receives the caller's index as msg.what on success,
 * or 99 after any parse or network failure. getFwInfo is meaningful only after that message.
 */
package com.obderen.sys;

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

public class Data_GetSaleInfo extends Thread {

    private Context Con;
    private Adp_Sale_Item item;

    private ArrayList<Adp_Sale_Item> FwInfo = new ArrayList<Adp_Sale_Item>();

    /**
     * Per-row scratch values; the loop resets them before each row and then copies them into an
     * Adp_Sale_Item.
     */
    private int Ifwid=0;//服务ID
    private String strFwMc="";//服务名称
    private String strFwDw="";
    private int Idwsl=0;
    private double Ddwdj=0;
    private String strBzSm="";
    private double Dzk=0;
    private int Ifwlx=0;
    private int Ifwno=0;

    /**
     * Incremented before each row is parsed, so after success it equals FwInfo's size; after a
     * parse failure it also counts the row that failed and was never added.
     */
    private int ICount=0;
    private int Ipage=0;
    private int Idlslx=0;
    private int xindex=0;
    private int Iport=0;


    /**
     * Replaced by the constructor's handler, but this initializer still needs a Looper on the
     * constructing thread.
     */
    public Handler mHandler = new Handler();

    /**
     * 获取服务
     * @param context 上下文
     * @param handler 返回操作
     * @param index 操作序列号
     * @param page 第几页
     * @param dlslx 代理商类型
     * @param port 接口
     */
    public Data_GetSaleInfo(Context context,Handler handler,int index,int page,int dlslx,int port)
    {

        this.Con=context;
        this.mHandler=handler;
        this.xindex=index;
        this.Ipage=page;
        this.Idlslx=dlslx;
        this.Iport=port;
    }

    public ArrayList<Adp_Sale_Item> getFwInfo()
    {
          return FwInfo;
    }


    @Override
    public  void run(){
        super.run();
        
        long stamp = (new Date()).getTime();
        SecretUtil sepb = new SecretUtil();
        // Example: 1234567890123 ms becomes "1234567890"; the signature and the timeStamp header
        // must use this same string.
        String strTimeSmp =String.valueOf(stamp).substring(0, 10);
        String strUuid = sepb.encrypt("YOUR_CLIENT_UUID");
        String strCols = sepb.encrypt("zzfwid,zzfwmc,mrsl,zzfwdw,dwsl,dwdj,bzsm,zk,fwlx,fwno");
        String strWhere = sepb.encrypt("and zt=1");
        String strOrderBy = sepb.encrypt("fwlx asc");
        String strPageIndex = sepb.encrypt(String.valueOf(this.Ipage));
        // The page size is fixed, so a call returns at most 100 rows of the requested page, and
        // reaching later rows needs a higher page value.
        String strPageSize = sepb.encrypt("100");
        String strTabName = sepb.encrypt("JYAC_HYT.dbo.Ary_ZzFw");

        Map<String, Object> listPram =  new HashMap<String, Object>();
        listPram.put("uuid",strUuid);
        listPram.put("cols",strCols);
        listPram.put("tablename",strTabName);
        listPram.put("strwhere",strWhere);
        listPram.put("OrderBy",strOrderBy);
        listPram.put("PageIndex",strPageIndex);
        listPram.put("PageSize",strPageSize);

        // The sorted timestamp-plus-JSON characters are hashed, so only their counts matter. For
        // example, "21" plus "ba" sorts to "12ab". The body below is serialized from this same
        // map.
        char[] chArray = (strTimeSmp+JSON.toJSONString(listPram).toString()).toCharArray();
        Arrays.sort(chArray);
        String strSign = DigestUtils.md5Hex(String.valueOf(chArray));

        Map<String, String> formpBody = new HashMap<>();
        formpBody.put("appId", "YOUR_APP_ID");
        formpBody.put("timeStamp", strTimeSmp);
        formpBody.put("signature", strSign);
        JSON.toJSONString(formpBody).toString();

        OkHttpClient client = new OkHttpClient();
        // 构造请求头。
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTimeSmp);
        // Unlike the product query, no tokenSign header is sent, so this request carries no caller
        // token.
        headerBuilder.add("signature", strSign);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(listPram).toString());
        // 构建url.
        String url ="http://api.service.example:7700/App/QueryPaginationList";
        Request newRequest = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(body)
                .build();
        // Non-blocking; run returns right away and the callback fills FwInfo later on an OkHttp
        // worker thread.
        client.newCall(newRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {

                String strResult = null;
                strResult = arg1.body().string();
                    try {
                        JSONObject  jsonobj=new JSONObject(strResult);
                        jsonobj.length();

                        JSONArray jsonArray = jsonobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Fields are cleared first so that no value from the previous row can
                            // reach the next item.
                            ICount++;
                            Ifwid=0;
                            strFwMc="";
                            strFwDw="";
                            Idwsl=0;
                            Ddwdj=0;
                            strBzSm="";
                            Dzk=0;
                            Ifwlx=0;
                            Ifwno=0;
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            strFwMc=jsonObject.getString("zzfwmc").toString();
                            Ifwid=ToolFun.F_StringToInt(jsonObject.getString("zzfwid").toString());
                            strFwDw=jsonObject.getString("zzfwdw").toString();
                            Idwsl=ToolFun.F_StringToInt(jsonObject.getString("dwsl").toString());
                            // Double.parseDouble throws NumberFormatException on empty or
                            // non-numeric text such as "" or "abc"; the catch reports it as 99,
                            // and earlier rows stay in FwInfo.
                            Ddwdj=Double.parseDouble(jsonObject.getString("dwdj").toString());
                            strBzSm=jsonObject.getString("bzsm").toString();
                            Dzk=Double.parseDouble(jsonObject.getString("zk").toString());
                            Ifwlx=ToolFun.F_StringToInt(jsonObject.getString("fwlx").toString());
                            Ifwno=ToolFun.F_StringToInt(jsonObject.getString("fwno").toString());
                            item=new Adp_Sale_Item(Ifwid,strFwMc,strFwDw,Idwsl,Ddwdj,strBzSm,Dzk,Ifwlx,Ifwno);
                            FwInfo.add(item);
                        }
                        // The caller's index tells the handler which request finished, since
                        // several loaders may report to one Handler.
                        Message msg = new Message();
                        msg.what = xindex;
                        //返回结果给mHandler
                        mHandler.sendMessage(msg);
                    }
                    catch (Exception e)
                            {
                                System.out.println(e.getMessage());
                                e.printStackTrace();

                                Message msg = new Message();
                                msg.what = 99;
                                mHandler.sendMessage(msg);
                            }

            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // Network-level failure before any response; FwInfo stays empty and ICount stays
                // 0.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
        });
    }

}

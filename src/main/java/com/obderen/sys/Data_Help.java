/*
 * Fetches the Android help-manual entries, each a title and a video link, in a background thread.
 * The manuals can optionally be limited to one module name. run builds the encrypted, signed
 * query, the callback turns each "data" row into an Adp_Help_Item in xInfo, and the handler gets
 * msg.what equal to the caller's index, or 99 on failure. Read getxInfo only after that message.
 */
package com.obderen.sys;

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

public class Data_Help extends Thread {

    private Context Con;
    private Adp_Help_Item xItem;
    private String strTitle="";
    private String strUrl="";
    private ArrayList<Adp_Help_Item> xInfo = new ArrayList<Adp_Help_Item>();

    private int xindex;
    private int Iport=0;
    /**
     * An empty string means every Android manual is returned; any other text adds an mkmc
     * condition. The value must not be null, because run calls equals on it.
     */
    private String strMkMc="";

    /**
     * Overwritten in the constructor; the no-argument Handler in this initializer still needs a
     * Looper on the constructing thread.
     */
    public Handler mHandler = new Handler();

    /**
     *  获取帮助手册
     * @param mkmc 模块名称
     * @param handler 返回操作
     * @param index 操作序列号
     * @param port 接口
     */
    public Data_Help(String mkmc,Handler handler,int index,int port)
    {
        this.mHandler=handler;
        this.xindex=index;
        this.strMkMc=mkmc;
        this.Iport=port;
    }

    public ArrayList<Adp_Help_Item> getxInfo()
    {
        return xInfo;
    }

    @Override
    public  void run() {
        super.run();

        long stamp = (new Date()).getTime();
        SecretUtil sepb = new SecretUtil();
        // The first 10 digits of the millisecond time: 1234567890123 gives "1234567890", which is
        // shared by the signature and the header.
        String strTimeSmp =String.valueOf(stamp).substring(0, 10);
        String strUuid = sepb.encrypt("YOUR_CLIENT_UUID");
        String strCols = sepb.encrypt("bt,vurl");
        String strWhere="";
        // Example: mkmc "A'B" is written into the condition as mkmc='A''B'; both branches exclude
        // titles containing 企业.
        if (this.strMkMc.equals("")){
             strWhere = sepb.encrypt("and " +
                    " scfl='安卓' and lx=5 and ywlx='操作手册' and bt not like '%企业%'");
        }
        else{
             // 单引号转义，避免拼接进条件的模块名称破坏SQL
             strWhere = sepb.encrypt("and scfl='安卓' " +
                    " and mkmc='"+this.strMkMc.replace("'", "''")+"'" +
                    " and lx=5 and ywlx='操作手册' and bt not like '%企业%'");
        }

        String strOrderBy = sepb.encrypt("px asc");
        // Always the first page of at most 100 entries, ordered by px.
        String strPageIndex = sepb.encrypt("1");
        String strPageSize = sepb.encrypt("100");
        String strTabName = sepb.encrypt("JYAC_HYT.dbo.Ary_BzSc");

        Map<String, Object> listPram =  new HashMap<String, Object>();
        listPram.put("uuid",strUuid);
        listPram.put("cols",strCols);
        listPram.put("tablename",strTabName);
        listPram.put("strwhere",strWhere);
        listPram.put("OrderBy",strOrderBy);
        listPram.put("PageIndex",strPageIndex);
        listPram.put("PageSize",strPageSize);

        // The timestamp-plus-JSON characters are sorted before the MD5, so the hash ignores their
        // order; the same map is serialized again for the body.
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
        // Returns at once; results arrive later on an OkHttp worker thread.
        client.newCall(newRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {

                String strResult = null;
                strResult = arg1.body().string();
                try {
                    JSONObject  jsonobj=new JSONObject(strResult);
                    jsonobj.length();

                    JSONArray jsonArray = jsonobj.getJSONArray("data");
                    // A row without "bt" or "vurl" throws; the rows added before it stay in xInfo,
                    // and the catch sends 99.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        strTitle="";
                        strUrl="";
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        strTitle=jsonObject.getString("bt").toString();
                        strUrl=jsonObject.getString("vurl").toString();
                        xItem=new Adp_Help_Item(strTitle,strUrl);
                        xInfo.add(xItem);
                    }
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
                // The stack trace is printed before the same 99 code that parse errors use.
                arg1.printStackTrace();
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
        });
    }
}

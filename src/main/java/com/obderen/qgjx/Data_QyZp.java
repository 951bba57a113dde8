/*
 * Fetches photo address strings for one QyID on a background thread and reports completion through
 * a Handler. run builds a paging query (page 1, size 9) whose values each pass through
 * SecretUtil.encrypt, signs the timestamp plus the query JSON with MD5, and posts it
 * asynchronously with OkHttp. The response callback fills ArrZp from the "zpdz" field of each
 * "data" element, then sends a Message whose what is xIndex. ArrZp is only complete once that
 * message arrives, so callers should read getArrClZp from their handler.
 */
package com.obderen.qgjx;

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

public class Data_QyZp extends Thread
{
    private int Iqyid;
    public Handler mHandler=new Handler();
    private Context Con;
    /**
     * Copied into Message.what on success, letting the handler identify which request finished.
     */
    private int xIndex;
    /**
     * Filled on the OkHttp callback thread, not on this thread or the handler's thread.
     */
    private ArrayList<String> ArrZp=new ArrayList<String>();
    private String tokenSign="";

    public Data_QyZp(Context con,int iQyId,Handler hd,int Xindex,String tokenSign)
    {
        Iqyid=iQyId;
        this.Con=con;
        mHandler=hd;
        xIndex=Xindex;
        this.tokenSign=tokenSign;
    }


    /**
     * Returns the live list rather than a copy; it stays empty until the response has been parsed.
     */
    public ArrayList<String> getArrClZp()
    {
        return ArrZp;
    }

    @Override
    public void run()
    {
        super.run();

        //获取时间戳，签名
        long timeStamp = new Date().getTime();//获取时间戳

        SecretUtil pmss=new SecretUtil();//初始化工具

        String strtimeStamp=String.valueOf(timeStamp);//转为String
        // Keeps the first 10 digits of the millisecond time, which for current times drops the
        // last three digits and leaves seconds.
        strtimeStamp=strtimeStamp.substring(0,10);//保留10位

        String strUuId=pmss.encrypt("wdrunandroid_" + String.valueOf(0));//用户ID

        String strRaisCols=pmss.encrypt("ZpDz");//表中的字段
        String strPsrWhere=pmss.encrypt("and QyID=" + String.valueOf(Iqyid)+" and zplx=0");//查询条件

        String strRasPsrOrderBy=pmss.encrypt("id asc");//排序

        String strRasPsrPageIndex=pmss.encrypt(String.valueOf("1"));//第几页

        String strRasPsrPageSize=pmss.encrypt("9");//记录数
        String strPsrTableName=pmss.encrypt("WdhlSport.dbo.T_Recruit_QyZp");//表名

        Map<String,String> params=new HashMap<String, String>();
        params.put("uuid",strUuId);
        params.put("cols",strRaisCols);//查询字段
        params.put("tablename",strPsrTableName);//表名
        params.put("strwhere",strPsrWhere);
        params.put("OrderBy",strRasPsrOrderBy);
        params.put("PageIndex",strRasPsrPageIndex);
        params.put("PageSize",strRasPsrPageSize);
        String jsonStr=JSON.toJSONString(params);//map转JSON

        //签名加密
        String oriData = strtimeStamp + jsonStr.toString();//合并

        // Sorting the characters before hashing makes the MD5 depend only on which characters
        // occur, not their order; for example "b2a1" and "12ab" give the same digest. The same
        // strtimeStamp goes out in the timeStamp header.
        char[] datas = oriData.toCharArray();
        Arrays.sort(datas);
        String strSign = DigestUtils.md5Hex(String.valueOf(datas));

        Map<String,String> heads=new HashMap<String,String>();
        heads.put("appId","YOUR_APP_ID");
        heads.put("timeStamp",strtimeStamp);
        heads.put("signature",strSign);
        String strHeads=JSON.toJSONString(heads);//map转JSON

        OkHttpClient client = new OkHttpClient();

        //定义请求头
        Headers.Builder builder=new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",strtimeStamp);
        builder.add("signature",strSign);
        builder.add("tokenSign",tokenSign);

        // The body serializes params again; the map has not changed since jsonStr was made, so the
        // body text matches what was signed.
        Request requestPost=new Request.Builder()
                .url("http://query-server.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(params).toString()))
                .build();

        // enqueue returns at once, so run ends before the response arrives.
        client.newCall(requestPost).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String strPostRet=response.body().string();
                try
                {
                    JSONObject xJson=new JSONObject(strPostRet);
                    xJson.length();

                    JSONArray result = xJson.getJSONArray("data");

                    for (int i = 0; i <result.length(); i++)
                    {
                        JSONObject outJson = result.getJSONObject(i);
                        String strZp=outJson.getString("zpdz").toString();

                        ArrZp.add(strZp);
                    }

                    // Reached only if every element parsed; any JSON error jumps to the catch, no
                    // message is sent, and entries added before the error remain in ArrZp.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Asks the same paginated query service for two counts of a user's records in one request: all
 * rows with that jlid, and the rows that also have zt=6. run() builds, encrypts and signs the
 * parameters the same way the list loader does, adds the caller's tokenSign header, and posts the
 * request asynchronously. The callback stores the two counts and then sends what=xindex to the
 * handler, or 99 on failure. The getters return the stored counts and are meaningful only after
 * that message.
 */
package com.obderen.qgjx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.qgjx.Item_QgJxInfo;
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

//获取全部记录数及zt=6的记录数

public class Data_QgJxLst_YtJlCount extends Thread
{

    //参数变量
    private long UserId;

    private Item_QgJxInfo item;//Item信息

    //返回变量
    private String strCs;
    private String strSearch;
    private String strType;
    private int Icount_All,Icount_Yy,Igxid,Isize;

    private int Isearchid=0;
    private int IisYy=0;
    private String tokenSign="";

    private Context Con;
    public Handler mHandler=new Handler();

    private int ICount;
    private int xindex,Ipage;

    //构造函数
    public Data_QgJxLst_YtJlCount(long rID,Handler hd,int xIndex,int iPage,String tokenSign)
    {
        // Both counts start at 0, and they keep that value if the response has no data rows.
        UserId=rID;
        mHandler=hd;
        this.xindex=xIndex;

        Ipage=iPage;

        this.tokenSign=tokenSign;

        Icount_All=0;
        Icount_Yy=0;
    }

    public int getIcount_All()
    {
        return Icount_All;
    }

    public int getIcount_Yy()
    {
        return Icount_Yy;
    }

    @Override
    public void run()
    {
        super.run();

        // The two subqueries become selected columns aliased allcount and yycount; the response
        // parser reads them by those names.
        final String cs="(select count(*) from WdhlSport.dbo.V_Resume_YtJl where jlid="+
                String.valueOf(UserId)+") as allcount,(select count(*) from WdhlSport.dbo.V_Resume_YtJl where zt=6 and jlid="
                +String.valueOf(UserId)+") as yycount";

        //获取时间戳，签名
        long timeStamp = new Date().getTime();//获取时间戳

        SecretUtil pmss=new SecretUtil();//初始化工具

        String strtimeStamp=String.valueOf(timeStamp);//转为String
        strtimeStamp=strtimeStamp.substring(0,10);//保留10位

        String strUuId=pmss.encrypt("wdrunandroid_" + String.valueOf(UserId));//用户ID

        // The "top 1" prefix limits the result to a single row that carries both subquery counts.
        String strRaisCols=pmss.encrypt("top 1 " + cs);//表中的字段
        String strPsrWhere=pmss.encrypt("and jlid=" + String.valueOf(UserId));//查询条件

        String strRasPsrOrderBy=pmss.encrypt("tjsj desc");//排序

        // With only one row requested, the page index and page size have little effect on the
        // result.
        String strtttz=pmss.encrypt(String.valueOf(Ipage));
        String strRasPsrPageIndex=strtttz;//第几页

        String strRasPsrPageSize=pmss.encrypt("20");//记录数
        String strPsrTableName=pmss.encrypt("WdhlSport.dbo.V_Resume_YtJl");//表名

        Map<String,String> params=new HashMap<String, String>();
        params.put("uuid",strUuId);
        params.put("cols",strRaisCols);//查询字段
        params.put("tablename",strPsrTableName);//表名
        params.put("strwhere",strPsrWhere);
        params.put("OrderBy",strRasPsrOrderBy);
        params.put("PageIndex",strRasPsrPageIndex);
        params.put("PageSize",strRasPsrPageSize);
        String jsonStr=JSON.toJSONString(params);//map转JSON

        //签名
        String oriData = strtimeStamp + jsonStr.toString();

        // The same sorted-character MD5 signature as the list loader; tokenSign is sent as a
        // header but is not part of the signed data.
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
        // This header is the only request difference from the list loader besides the column list.
        builder.add("tokenSign",tokenSign);

        Request requestPost=new Request.Builder()
                .url("http://query-server.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();

        client.newCall(requestPost).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                e.printStackTrace();

                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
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

                    // Each row overwrites both counts, so if several rows came back, the last one
                    // would win.
                    for (int i = 0; i <result.length(); i++)
                    {
                        JSONObject outJson = result.getJSONObject(i);

                        Icount_All= Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("allcount").toString()));
                        Icount_Yy=Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("yycount").toString()));

                    }

                    // What=xindex tells the caller that getIcount_All and getIcount_Yy now hold
                    // the server's values.
                    Message msg = new Message();
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    // Counts already stored before an exception are kept, but the failure code is
                    // sent instead of xindex.
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

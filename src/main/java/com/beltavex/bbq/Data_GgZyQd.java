/*
 * Fetches one page of 20 records with zt=1 for a goods id on its own thread and returns them
 * through a Handler. run builds a where clause on ggid, optionally narrowed by a keyword match on
 * qdnr. That clause and the order and paging values go through SecretUtil.encrypt, and the request
 * is signed with an MD5 of the sorted characters of the timestamp plus the JSON body. OkHttp posts
 * it asynchronously, and the callback turns each row of data into an Item_GgZy in records before
 * sending messageCode, or 100 on any failure.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_GgZy;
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

public class Data_GgZyQd extends Thread
{
    /**
     * Sent as msg.what only on success; failures always use 100, so a caller should choose a
     * different code.
     */
    private int messageCode;//消息码
    /**
     * This field and the ones down to recordContent are scratch values, overwritten for every row
     * and copied into a new Item_GgZy.
     */
    private int recordId;//主键
    private int status;//状态
    private int bookerId;//预约人主键
    private int goodsId;//商品主键
    private String handler;//办理人
    private String handleTime;//处理时间
    private String logTime;//记录时间
    private String joinTime;//预约记录时间
    private String recordContent;//请单内容

    /**
     * Appended to on the OkHttp callback thread and never cleared in this class; read it through
     * getArrInfo once the messageCode message arrives.
     */
    private ArrayList<Item_GgZy> records = new ArrayList<Item_GgZy>();//容器
    private Item_GgZy item;//实体
    //*******************************构造提交参数***************************
    private String keyword="";//关键字
    private String token="";//标识
    private int pageIndex=0;;//页码

    //创建接口实例
    public Handler mHandler=new Handler();

    /**
     * goodsId is the only filter value always present in the where clause; the request is built
     * only when run executes.
     */
    public Data_GgZyQd(int goodsId,String keyword,int pageIndex,Handler mHandler,int messageCode,String token){
        this.goodsId=goodsId;
        this.mHandler=mHandler;//接口实例
        this.messageCode=messageCode;
        this.token=token;//标识
        this.pageIndex=pageIndex;//页码
        this.keyword=keyword;//关键字

    }
    /**
     * Returns the live list the callback fills, not a copy.
     */
    public ArrayList<Item_GgZy> getArrInfo(){
        return records;
    }
    @Override
    public void run() {
        super.run();
        Long aa= new Date().getTime();//时间戳
        //*****************************************
        SecretUtil secret=new SecretUtil();//加密工具实例
        // Cutting the 13-digit millisecond value to 10 characters gives seconds, e.g.
        // 1234567890123 becomes 1234567890; this one string is used for both signature and header.
        String time_sign=String.valueOf(aa); time_sign=time_sign.substring(0, 10);//秒级时间戳
        String uuid=secret.encrypt("YOUR_APP_UUID");//查询主体
        String strwhere="";//查询条件
        // keyword must not be null, since equals is called on it.
        if(keyword.equals("")) {
            strwhere = secret.encrypt("and ggid="+String.valueOf(goodsId)+" and zt=1");
        } else {
            // Doubling single quotes keeps the keyword inside the quoted like pattern, e.g. it's
            // becomes it''s.
            String safeKeyword = keyword.replace("'", "''");//转义单引号
            strwhere = secret.encrypt("and ggid="+String.valueOf(goodsId)+" and zt=1 and qdnr like '%" + safeKeyword + "%'");
        }
        // Rows come back sorted by qdnr ascending, 20 per page.
        String OrderBy=secret.encrypt("qdnr asc");

        String PageIndex=secret.encrypt(String.valueOf(pageIndex));//页码
        String PageSize=secret.encrypt("20");//行数

        //*******************拼合参数和JOSN对象*********************************
        Map<String,String> jsonParams = new HashMap<>();//定义参数对象
        jsonParams.put("uuid",uuid);//查询主体
        // cols and tablename are sent as fixed strings, unlike the values built and encrypted
        // above.
        jsonParams.put("cols","211fcb9ef380eca6f6ec74b2219987fac230cb1580f023302c3f23553936cc4e16baa7b60ae26262e3d3233eb549193f");//字段
        jsonParams.put("tablename","38242ca108e94b176622d7d5304321a3a1f4fa2e1efc53e5a0e4963de6c76d341f6b8f3524ea03cbc7184577e2398d63");//包含参数的表名
        jsonParams.put("strwhere",strwhere);//查询条件*
        jsonParams.put("OrderBy",OrderBy);//排序
        jsonParams.put("PageIndex",PageIndex);//页码
        jsonParams.put("PageSize",PageSize);//行数

        String txtpar = time_sign+JSON.toJSONString(jsonParams).toString();//待签名文本
        char pass[] = txtpar.toCharArray();//字符转数组对象
        // Sorting the characters makes the MD5 independent of the HashMap's key order; "ba" and
        // "ab" both sign as "ab".
        Arrays.sort(pass);//数组排序

        String signature=DigestUtils.md5Hex(String.valueOf(pass));//MD5

        Map<String,String> headerParams = new HashMap<>();//定义参数对象
        headerParams.put("appId","YOUR_APP_ID");//平台
        headerParams.put("timeStamp",time_sign);//时间戳
        headerParams.put("signature",signature);//签名
        String aa2 = JSON.toJSONString(headerParams).toString();//转STRING

        //************************创建接口实例构造接口头&执行请求*******************************
        OkHttpClient client = new OkHttpClient();//定义client
        Headers.Builder builder=new Headers.Builder();//定义头
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",time_sign);
        builder.add("signature",signature);
        // The token is sent only as a header and is not covered by the signature.
        builder.add("tokenSign",token);
        final Headers header=builder.build();//生成头
        //****************************构造请求***************************************************
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(header).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(jsonParams).toString())).build();
        //*******************************使用Request构造Call对象*****************************************************
        client.newCall(request).enqueue(new Callback() {
            // Unlike the response path, nothing is printed here; the handler just receives 100.
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String spareText=response.body().string();
                try{
                    JSONObject jsonObject = new JSONObject(spareText);//创建JSON对象

                    int re = jsonObject.length();
                    // A missing data array throws and is reported as 100 by the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonInfo = jsonArray.getJSONObject(i);

                        // A row lacking any of these keys makes getString throw, which ends the
                        // loop and sends 100.
                        recordId = ToolFun.F_StringToInt(jsonInfo.getString("id").toString());//记录主键
                        status = ToolFun.F_StringToInt(jsonInfo.getString("zt").toString());//	状态
                        bookerId = ToolFun.F_StringToInt(jsonInfo.getString("yyrid").toString());//预约人主键
                        joinTime=ToolFun.F_StringDealNull(jsonInfo.getString("yyjlsj").toString());//	预约记录时间
                        recordContent=ToolFun.F_StringDealNull(jsonInfo.getString("qdnr").toString());//	请单内容
                        handler=ToolFun.F_StringDealNull(jsonInfo.getString("blr").toString());// 	办理人
                        handleTime=ToolFun.F_StringDealNull(jsonInfo.getString("blsj").toString());//	办理时间
                        logTime = ToolFun.F_StringDealNull(jsonInfo.getString("jlsj").toString());//	记录时间

                        // The arguments follow Item_GgZy's constructor order, not the field order
                        // above.
                        item=new Item_GgZy(recordId,status,bookerId,recordContent,joinTime,handler,handleTime,logTime);
                        records.add(item);
                    }
                    // Sent only after all rows are added, so the handler never sees a half-filled
                    // page.
                    Message msg = new Message();
                    msg.what = messageCode;
                    mHandler.sendMessage(msg);
                }
                catch (Exception err){
                    System.out.print(err.getMessage());
                    err.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });





    }
}

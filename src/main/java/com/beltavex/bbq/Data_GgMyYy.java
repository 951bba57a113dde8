/*
 * Runs one paged query for a shop's appointment records on its own thread and returns the parsed
 * rows through a Handler. run builds a filter clause from filterId, keyword and filterState, and
 * passes each query part through SecretUtil.encrypt. It signs the request with an MD5 of the
 * sorted characters of the timestamp plus the JSON body, then posts it asynchronously with OkHttp.
 * The callback turns each row of data into an Item_GgMyYy appended to items, then sends
 * messageCode on success or 100 on any failure. Only after that message should getArrInfo be read.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_GgMyYy;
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

public class Data_GgMyYy extends Thread
{
    /**
     * Sent as msg.what only after every row has been added to items; failures always send 100
     * instead, so a caller needs a messageCode other than 100 to tell the two apart.
     */
    private int messageCode;//消息码
    /**
     * This field and the ones down to cancelTime are scratch values, overwritten for each row in
     * onResponse and copied into a new Item_GgMyYy; afterwards they hold the last row parsed.
     */
    private int specId;//记录主键
    private int goodsId;//规格主键
    private int appointCount;//我的可约数量
    private double priceDy;//单云
    private double priceDx;//单享
    private int queueId;//所处队序
    private int processStatus;//处理状态
    private int goodsStatus;//规格状态
    private int appointMode;//预约方式
    private int isPaid;//是否支付
    private String goodsName;//规格名称
    private String goodsFormat;//规格型号
    private String appointTime;//预约时间
    private String contactPhone;//联系电话
    private String appointValue;//预约值
    private String appointDeadline;//截至预约日期
    private String shopName;//商家名称
    private String processTime;//处理时间
    private String cancelTime;//预约取消时间

    /**
     * Appended to on the OkHttp callback thread and never cleared in this class, so each run adds
     * to whatever is already there.
     */
    private ArrayList<Item_GgMyYy> items = new ArrayList<Item_GgMyYy>();//容器
    private Item_GgMyYy item;//实体
    //*******************************构造提交参数***************************
    private int shopId=0;//商家主键
    /**
     * Only 1, -1 and 0 select a clause below; any other value leaves strwhere empty when filterId
     * is 0.
     */
    private int filterState=0;//过滤的记录状态(0未处理1已预约-1预约不足)
    private String keyword="";//关键字
    private String token="";//标识
    private int pageIndex=0;;//页码
    /**
     * When non-zero, a single id match replaces both keyword and filterState.
     */
    private int filterId=0;

    //创建接口实例
    public Handler mHandler=new Handler();

    /**
     * The first argument is stored in shopId, not goodsId, and ends up inside the tablename
     * function call; nothing is sent until run executes, normally through start().
     */
    public Data_GgMyYy(int goodsId,int filterState,String keyword,int pageIndex,Handler mHandler,int messageCode,String token,int filterId){
        this.shopId=goodsId;//商家主键
        this.filterState=filterState;//过滤的记录状态(0未处理1已预约-1预约不足)
        this.mHandler=mHandler;//接口实例
        this.messageCode=messageCode;
        this.token=token;//标识
        this.pageIndex=pageIndex;//页码
        this.keyword=keyword;//关键字
        this.filterId=filterId;
    }
    /**
     * Returns the same list the callback appends to, not a copy.
     */
    public ArrayList<Item_GgMyYy> getArrInfo(){
        return items;
    }
    @Override
    public void run() {
        super.run();
        Long aa= new Date().getTime();//时间戳
        //*****************************************
        SecretUtil secret=new SecretUtil();//加密工具实例
        // Keeps the first 10 characters of the millisecond clock, which gives whole seconds while
        // that value has 13 digits; for example 1234567890123 becomes 1234567890. The same string
        // feeds the signature and the timeStamp header, so the two always match.
        String time_sign=String.valueOf(aa); time_sign=time_sign.substring(0, 10);//秒级时间戳
        String uuid=secret.encrypt("YOUR_APP_UUID");//查询主体
        String strwhere="";//查询条件
        if(filterId==0)//无具体编号
        {

            // keyword must not be null, since equals is called on it.
            if(keyword.equals("")) {
                switch (filterState) {
                    case 1://预约充足
                        strwhere = secret.encrypt("and clzt=1");
                        break;
                    case -1://预约不足
                        strwhere = secret.encrypt("and ((clzt=0 and iszf=-1) or (clzt<0))");
                        break;
                    case 0://未处理
                        strwhere = secret.encrypt("and clzt=0 and iszf=0");
                        break;
                }

            } else {
                // Doubling each single quote keeps the keyword inside the quoted like pattern; for
                // example O'Neil becomes O''Neil.
                String safeKeyword = keyword.replace("'", "''");//转义单引号
                switch (filterState) {
                    case 1://预约充足
                        strwhere = secret.encrypt("and clzt=1 and ggmc like '%" + safeKeyword + "%'");
                        break;
                    case -1://预约不足
                        strwhere = secret.encrypt("and (clzt<0 or iszf=-1) and ggmc like '%" + safeKeyword + "%'");
                        break;
                    case 0://未处理
                        strwhere = secret.encrypt("and clzt=0 and iszf=0 and ggmc like '%" + safeKeyword + "%'");
                        break;
                }
            }
        }else{
            // An explicit id ignores keyword and filterState entirely.
            strwhere = secret.encrypt("and id="+String.valueOf(filterId));
        }
        String OrderBy=secret.encrypt("yysj desc");

        String PageIndex=secret.encrypt(String.valueOf(pageIndex));//页码
        // The page size is fixed at 20 rows, so pageIndex steps through results in blocks of 20.
        String PageSize=secret.encrypt("20");//行数
        // shopId is concatenated into the function call before encryption, so the table source
        // differs per shop.
        String tablename=secret.encrypt("WdhlMall.dbo.IFN_ShGg_Info_MyYy("+String.valueOf(shopId)+")");//商家

        //*******************拼合参数和JOSN对象*********************************
        Map<String,String> jsonParams = new HashMap<>();//定义参数对象
        jsonParams.put("uuid",uuid);//查询主体
        jsonParams.put("cols","6e2ae593b6687819edbb061cfb8f70cbc4456a15587ce7f5059c1bf4fe080829919133e2fd46f3e5f030d689b673d5470f973db3eb4cfbf4d84776348693b6b52fd7e48c2061d78d2463983c06f421575c1806703c6b14bd6936516411c36fbbb3a11cb40d46b97503e40c7b548af7ba8d8e23fe29c3c365b55073865f64b05cdc51a43a19211724ff06f947009aa3d3");//字段
        jsonParams.put("tablename", tablename);//包含参数的表名
        jsonParams.put("strwhere",strwhere);//查询条件*
        jsonParams.put("OrderBy",OrderBy);//排序
        jsonParams.put("PageIndex",PageIndex);//页码
        jsonParams.put("PageSize",PageSize);//行数

        // The timestamp is prefixed to the same JSON text that is later posted as the body.
        String txtpar = time_sign+JSON.toJSONString(jsonParams).toString();//待签名文本
        char pass[] = txtpar.toCharArray();//字符转数组对象
        // Sorting makes the signature depend only on which characters occur and how often, not on
        // their order, so the HashMap key order cannot change it; for example "b1a" and "ab1" both
        // become "1ab".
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
        // The caller's token travels only as this header and is not part of the signed text.
        builder.add("tokenSign",token);
        final Headers header=builder.build();//生成头
        //****************************构造请求***************************************************
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(header).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(jsonParams).toString())).build();
        //*******************************使用Request构造Call对象*****************************************************
        client.newCall(request).enqueue(new Callback() {
            // Any network failure reports 100, so the caller knows items was not filled by this
            // call.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body stream can be read only once, so its text is kept here and parsed
                // below.
                String spareText=response.body().string();
                try{
                    JSONObject jsonObject = new JSONObject(spareText);//创建JSON对象

                    int re = jsonObject.length();
                    // A reply without a data array throws and lands in the catch, which reports
                    // 100.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonInfo = jsonArray.getJSONObject(i);

                        // Each getString throws when its key is absent, which also ends in the
                        // catch; the ToolFun helpers turn each string into the int, double or
                        // String the item needs.
                        specId = ToolFun.F_StringToInt(jsonInfo.getString("id").toString());//记录主键
                        goodsId = ToolFun.F_StringToInt(jsonInfo.getString("ggid").toString());//	规格主键
                        goodsName = ToolFun.F_StringDealNull(jsonInfo.getString("ggmc").toString());//规格
                        goodsFormat = ToolFun.F_StringDealNull(jsonInfo.getString("ggfm").toString());//	规格型号
                        appointTime=ToolFun.F_StringDealNull(jsonInfo.getString("yysj").toString());//	预约时间
                        contactPhone = ToolFun.F_StringDealNull(jsonInfo.getString("yyrlxdh").toString());//	预约联系电话
                        appointValue=ToolFun.F_StringDealNull(jsonInfo.getString("yyvalue").toString());// 	预约值
                        appointDeadline=ToolFun.F_StringDealNull(jsonInfo.getString("zwyyblrq").toString());//	截至预约日期
                        shopName=ToolFun.F_StringDealNull(jsonInfo.getString("shopshortname").toString());//	商家名称
                        priceDy = ToolFun.F_StringToDdb(jsonInfo.getString("dy").toString());//	单云
                        priceDx = ToolFun.F_StringToDdb(jsonInfo.getString("dx").toString());//	单享
                        processStatus = ToolFun.F_StringToInt(jsonInfo.getString("clzt").toString());//	处理状态
                        goodsStatus = ToolFun.F_StringToInt(jsonInfo.getString("ggzt").toString());//	规格状态
                        appointMode = ToolFun.F_StringToInt(jsonInfo.getString("yyfs").toString());//	预约方式
                        processTime=ToolFun.F_StringDealNull(jsonInfo.getString("clsj").toString());//	处理时间
                        queueId = ToolFun.F_StringToInt(jsonInfo.getString("yyqdid").toString());//	所处队列
                        appointCount = ToolFun.F_StringToInt(jsonInfo.getString("yywdbsl").toString());//	我的可约数量
                        isPaid=ToolFun.F_StringToInt(jsonInfo.getString("iszf").toString());//	是否支付
                        cancelTime=ToolFun.F_StringDealNull(jsonInfo.getString("yyqxsj").toString());//预约取消时间

                        // The arguments follow Item_GgMyYy's parameter order, not the order of the
                        // fields above, so a new column must be placed to match that constructor.
                        item=new Item_GgMyYy(specId,goodsId,goodsName,goodsFormat,appointTime,contactPhone,appointValue,appointDeadline,shopName,processTime,processStatus,priceDy,priceDx,goodsStatus,appointMode,queueId,appointCount,cancelTime,isPaid);
                        items.add(item);
                    }
                    // Sent only after the loop, so the handler always receives it once the list
                    // holds every row of this page.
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

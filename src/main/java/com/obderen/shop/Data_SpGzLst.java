/*
 * Fetches one page of goods rows whose isspgz is 1 from a remote pagination endpoint on a
 * background thread, optionally narrowed by a name search. run() encrypts every query part with
 * SecretUtil, signs a timestamp plus the JSON body, and posts it asynchronously with OkHttp. The
 * callback turns each element of the response's "data" array into an Item_ShopInfo appended to
 * XlInfo, then notifies the caller's Handler with what set to the caller's index, or 99 on a
 * network or parse failure. Callers should read getXlInfo() only after that message arrives,
 * because the list is filled on OkHttp's callback thread.
 */
package com.obderen.shop;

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
 * Runs as a Thread so start() moves request building off the caller's thread; run() returns right
 * after enqueueing, and the real work finishes later in the OkHttp callback.
 */
public class Data_SpGzLst extends Thread {
    private Context Con;
    // 用户ID
    private long UserId = 0;
    //消息标识
    private int xindex = 0;
    //消息回调
    public Handler mHandler = new Handler();
    //申明变量
    private int Ispid;
    /**
     * The fields from here to Isize are per-row scratch values: the response loop overwrites each
     * one for every element before handing them all to the Item_ShopInfo constructor, so they hold
     * only the last row afterwards.
     */
    private int Ishid;
    private int Ishopid;
    private int IShopDj;
    private double Dsppf;
    private int Ibhsc;
    private int Izt;
    private int Izhycpf;
    private String strShDz;
    private double DshX;
    private double Dshy;
    private String strSpMc;
    private String strSpFl;
    private Item_ShopInfo shopinfo;
    private int IJyFs;
    private String strUrl;
    private String strZpLst;
    private double DSpje;
    private String strShDh;
    private String strShTx;
    private String strShMc;
    private String strSpMs;
    private String strSpCn;
    private String strSpSm;
    private int Isfgz;
    private String strPjR;
    private String strPjrTx;
    private String strPjSj;
    private String strPjNr;
    private String strPjPic;
    private int IpjSl;
    private double Dspwdyf;
    private double Dsptcyf;
    private int Iyfxs;
    private int Iwdbdksl;
    private int Iyssl;
    /**
     * Starts at 0 but is set to 1 when a row's urllength is empty.
     */
    private int Iurllenth = 0;
    private String strShopPf;
    private String strShCs;
    private String strShSf;
    private String strSJg_Zd;
    private String strSJg_Zg;
    private String strSearchShLx;
    private String strSearchLx;
    private int Isize;
    //商品分页
    private int Ipage;
    //商品子列表
    private ArrayList<Item_ShopInfo> XlInfo = new ArrayList<>();//创建List集合

    private String strKfId;
    
    private String strKfUrl;
    //搜索关键字
    private String strSearch;


    /**
     * Becomes 0 when a row's limitbuynum is empty.
     */
    private int Ixgsl = 0;


    private int Isearchid = 0;

    /**
     * IPage and isize are sent unchanged as PageIndex and PageSize; strSearchS must not be null
     * because run() calls equals on it, and an empty string means no name filter.
     */
    public Data_SpGzLst(Context caller, long userid, Handler mHandle,int index, int IPage, int isize, String strSearchS,int iport) {
        Con = caller;
        UserId=userid;
        mHandler = mHandle;
        xindex=index;
        Isize=isize;
        Ipage=IPage;
        strSearch=strSearchS;
        Iport=iport;

    }

    /**
     * Returns the same list the response callback appends to, so its contents are complete only
     * after the Handler message with the caller's index.
     */
    public ArrayList<Item_ShopInfo> getXlInfo() {
        return XlInfo;
    }
    //分页数量计算
    private int ICount = 0;
    public int getIcount() {
        return ICount;
    }

    private int Iport = 0;



    @Override
    public void run() {
        super.run();
        //当前时间
        long currentTime = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, which is whole seconds while the
        // value has 13 digits, e.g. 1700000000123 gives "1700000000".
        String strtimeStamp = String.valueOf(currentTime).substring(0,10);//当前时间戳
        String struuid= secretUtil.encrypt("wdrunandroid_"+String.valueOf(UserId));//uuid

        //字段
        String strCols = "wxqyid,wxkfurl,urllength,shopdz,dx,dy,szcs,szsf,pjr,isspgz,id,shopid,gname,spje," +
                "gtypeid,splxmc,shoplx,pricewdb,yjfs,tcyf,postage,postagexs,limitbuynum,bhsc," +
                "zysm,gdescribe,xscn,url,remarks,state,sppf,shopshortname,shopdj,kflxdh," +
                "shopsb,shoppf,sppl,plsj,pjsl,zhycpf,imgurl,jysl,pjsl";
        String strOrderBy = "gname asc";

        // Base filter sent for every request; the search branch below only extends it.
        String strWhere="and isspgz=1";

        // Adds a name match only for a non-empty term, e.g. "tea" becomes "and isspgz=1 and gname
        // like '%tea%'", and a term O'K is written as O''K so the quote stays inside the literal.
        if(strSearch.equals("")==false) {
            // 单引号转义，防止搜索词破坏查询条件
            strWhere="and isspgz=1 and gname like '%"+strSearch.replace("'", "''")+"%'";
        }

        // Each part is encrypted separately and sent as its own map value, so the server receives
        // no plain column list, filter, order, page or table name.
        String Strcols = secretUtil.encrypt(strCols);//字段
        String Strwhere = secretUtil.encrypt(strWhere);//搜索条件
        String StrOrderBy = secretUtil.encrypt(strOrderBy);//排序
        String StrPageIndex = secretUtil.encrypt(String.valueOf(Ipage));//页码
        String StrPageSize = secretUtil.encrypt(String.valueOf(Isize));//分页大小
        // The table expression embeds the user id, so each user's query runs against their own row
        // set.
        String Strtablename = secretUtil.encrypt("WdhlMall.dbo.IFN_Goods(" + String.valueOf(UserId) + ")");//自定义表

        Map<String,Object> Data = new HashMap<>();
        Data.put("uuid", struuid );
        Data.put("cols", Strcols);
        Data.put("tablename",Strtablename);
        Data.put("strwhere", Strwhere);
        Data.put("OrderBy",StrOrderBy);
        Data.put("PageIndex",StrPageIndex);
        Data.put("PageSize",StrPageSize);
        // The signature is computed over this serialized string prefixed by the timestamp, so the
        // request must send the same timestamp in its headers.
        String temp = JSON.toJSONString(Data).toString();
        String strtemp = strtimeStamp + temp; // 时间戳 + JSON 数据

        // Sorting the characters before hashing makes the MD5 depend only on which characters
        // occur and how often, not their order; for example "ba1" and "a1b" both hash as "1ab".
        char[]  value = strtemp.toCharArray();
        Arrays.sort(value);
        String sign = DigestUtils.md5Hex(String.valueOf(value));

        Map<String,Object> Data1 = new HashMap<>();
        Data1.put("appId", "YOUR_APP_ID");
        Data1.put("timeStamp", strtimeStamp);
        Data1.put("signature", sign);
        JSON.toJSONString(Data1).toString();

        //http发送json
        OkHttpClient Httpclient = new OkHttpClient();

        // The server receives the app id, the seconds timestamp and the sorted-character MD5 as
        // headers, while the encrypted parameters travel in the JSON body.
        Headers.Builder Headerbuilder = new Headers.Builder();
        Headerbuilder.add("appId","YOUR_APP_ID");
        Headerbuilder.add("timeStamp",strtimeStamp);
        Headerbuilder.add("signature",sign);

        //构建请求
        Request request = new Request.Builder()
                .url("http://api.mall.example:7700/App/QueryPaginationList")
                .headers(Headerbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(Data).toString()))
                .build();

        //创建Call对象，并将Request对象放入队列中
        Call call = Httpclient.newCall(request);

        //异步处理服务器响应
        call.enqueue(new Callback()	{
            // Any transport failure, including no connection or a timeout, is reported with what =
            // 99 and leaves XlInfo unchanged.
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                Message msg = new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功
                final String responseData = response.body().string();
                try {
                    JSONObject rootObject = new JSONObject(responseData);
                    rootObject.length();
                    // If the response has no "data" array, getJSONArray throws and the catch below
                    // reports 99 with no rows added.
                    JSONArray dataArray = rootObject.getJSONArray("data");
                    //循环插入
                    for(int i=0; i < dataArray.length(); i++){
                        // 获取单个字段的json对象
                        JSONObject ListObject = dataArray.getJSONObject(i);

                        // getString throws when a column is absent, which aborts the rest of the
                        // loop; rows already appended stay in XlInfo even though the caller then
                        // gets 99.
                        Ispid =  ToolFun.F_StringToInt(ListObject.getString("id").toString());
                        Ishid = ToolFun.F_StringToInt(ListObject.getString("shopid").toString());
                        strShMc = ListObject.getString("shopshortname").toString();
                        strShTx = ListObject.getString("shopsb").toString();
                        strShDh = ListObject.getString("kflxdh").toString();
                        IShopDj = ToolFun.F_StringToInt(ListObject.getString("shopdj").toString());
                        strSpMc = ListObject.getString("gname").toString();
                        // Numeric columns are parsed only when non-empty; an empty string falls
                        // back to a default chosen per column, here 0.
                        if( ListObject.getString("sppf").toString().equals("")==true) {
                            Dsppf = 0;
                        }else{
                            Dsppf = ToolFun.F_StringToDdb(ListObject.getString("sppf").toString());
                        }
                        if(ListObject.getString("limitbuynum").toString().equals("")==true) {
                            Ixgsl = 0;
                        }else{
                            Ixgsl = ToolFun.F_StringToInt(ListObject.getString("limitbuynum").toString());
                        }
                        // An empty bhsc defaults to 24 rather than 0.
                        if(ListObject.getString("bhsc").toString().equals("")==true) {
                            Ibhsc = 24;
                        }else{
                            Ibhsc =ToolFun.F_StringToInt(ListObject.getString("bhsc").toString());
                        }
                        // The category text joins shoplx and splxmc with a hyphen, e.g. "A" and
                        // "B" give "A-B".
                        strSpFl =ListObject.getString("shoplx").toString()+"-"+ ListObject.getString("splxmc").toString();
                        strSpMs = ListObject.getString("gdescribe").toString();
                        // Turns the two-character sequence backslash-n stored in the text into a
                        // real line break; the next two columns get the same treatment.
                        strSpMs = strSpMs.replace("\\n", "\n");
                        strSpCn =ListObject.getString("xscn").toString();
                        strSpCn = strSpCn.replace("\\n", "\n");
                        strSpSm = ListObject.getString("zysm").toString();
                        strSpSm = strSpSm.replace("\\n", "\n");
                        strUrl = ListObject.getString("url").toString();
                        if(ListObject.getString("yjfs").toString().equals("")==true) {
                            IJyFs = 0;
                        }else{
                            IJyFs = ToolFun.F_StringToInt(ListObject.getString("yjfs").toString());
                        }
                        strZpLst = ListObject.getString("imgurl").toString();
                        if(ListObject.getString("spje").toString().equals("")==true) {
                            DSpje = 0.00;
                        }else{
                            DSpje = ToolFun.F_StringToDdb(ListObject.getString("spje").toString());
                        }
                        if(ListObject.getString("postage").toString().equals("")==true) {
                            Dspwdyf = 0.00;
                        }else{
                            Dspwdyf = ToolFun.F_StringToDdb(ListObject.getString("postage").toString());
                        }
                        if(ListObject.getString("tcyf").toString().equals("")==true) {
                            Dsptcyf = 0.00;
                        }else{
                            Dsptcyf = ToolFun.F_StringToDdb(ListObject.getString("tcyf").toString());
                        }
                        if(ListObject.getString("postagexs").toString().equals("")==true) {
                            Iyfxs = 1;
                        }else{
                            Iyfxs = ToolFun.F_StringToInt(ListObject.getString("postagexs").toString());
                        }
                        // Clamps the multiplier to at least 1, so an empty, "0" or "-3" value all
                        // end up as 1.
                        if(Iyfxs<1){Iyfxs=1;}
                        if(ListObject.getString("pricewdb").toString().equals("")==true) {
                            Iwdbdksl = 0;
                        }else{
                            Iwdbdksl = ToolFun.F_StringToInt(ListObject.getString("pricewdb").toString());
                        }

                        // Unlike most numeric columns, jysl, isspgz, pjsl and state have no
                        // empty-string check, so an empty value is left to ToolFun.F_StringToInt.
                        Iyssl = ToolFun.F_StringToInt(ListObject.getString("jysl").toString());
                        Isfgz = ToolFun.F_StringToInt(ListObject.getString("isspgz").toString());
                        strPjR = ListObject.getString("pjr").toString();
                        // The reviewer avatar and the review picture are never read from the
                        // response; both always reach Item_ShopInfo as empty strings.
                        strPjrTx ="";
                        strPjSj = ListObject.getString("plsj").toString();
                        strPjNr = ListObject.getString("sppl").toString();
                        strPjPic="";
                        IpjSl = ToolFun.F_StringToInt(ListObject.getString("pjsl").toString());
                        Izt = ToolFun.F_StringToInt(ListObject.getString("state").toString());
                        double dpf;
                        if(ListObject.getString("shoppf").toString().equals("")==true) {
                            dpf=0;
                        }else{
                            dpf = ToolFun.F_StringToDdb(ListObject.getString("shoppf").toString());
                        }
                        // A score of exactly 0, including an empty shoppf, is shown as the
                        // not-yet-rated text; otherwise it is formatted to two decimals, e.g.
                        // 4.567 becomes "4.57".
                        if(dpf == 0){
                            strShopPf = "还未评";
                        }else{
                            strShopPf = String.format("%.2f",dpf);
                        }
                        // An empty zhycpf becomes -1, so 0 stays a distinct parsed value.
                        if(ListObject.getString("zhycpf").toString().equals("")==true) {
                            Izhycpf = -1;
                        }else{
                            Izhycpf = ToolFun.F_StringToInt(ListObject.getString("zhycpf").toString());
                        }
                        strShCs = ListObject.getString("szcs").toString();
                        strShSf = ListObject.getString("szsf").toString();
                        strShDz = ListObject.getString("shopdz").toString();
                        if(ListObject.getString("dx").toString().equals("")==true) {
                            DshX = 0;
                        }else{
                            DshX = ToolFun.F_StringToDdb(ListObject.getString("dx").toString());
                        }
                        if(ListObject.getString("dy").toString().equals("")==true) {
                            Dshy = 0;
                        }else{
                            Dshy = ToolFun.F_StringToDdb(ListObject.getString("dy").toString());
                        }
                        // An empty urllength becomes 1, not the field's initial 0.
                        if(ListObject.getString("urllength").toString().equals("")==true) {
                            Iurllenth = 1;
                        }else{
                            Iurllenth = ToolFun.F_StringToInt(ListObject.getString("urllength").toString());
                        }

                        strKfId = ListObject.getString("wxqyid").toString();
                        strKfUrl = ListObject.getString("wxkfurl").toString();

                        // Arguments are positional, so their order must match the Item_ShopInfo
                        // constructor's parameter order exactly; swapping two values of the same
                        // type would compile and silently mislabel data.
                        shopinfo=new Item_ShopInfo(Ispid,Ishid,strShMc,strShTx,strShDh,IShopDj,strSpMc,Dsppf,Ixgsl,Ibhsc,strSpFl,strSpMs,
                                strSpCn,strSpSm,strUrl,IJyFs,strZpLst,DSpje,Dspwdyf,Dsptcyf,Iyfxs,Iwdbdksl,Iyssl,Isfgz,
                                strPjR,strPjrTx,strPjSj,strPjNr,strPjPic,IpjSl,Izt,Izhycpf,strShopPf,strShCs,strShSf,
                                strShDz,DshX,Dshy,Iurllenth,strKfId,strKfUrl);
                        // Rows are appended in the order the server returned them.
                        XlInfo.add(shopinfo);
                    }
                    // Sent only after every row parsed, carrying the caller's index so one Handler
                    // can tell several loaders apart.
                    Message msg = new Message();
                    msg.what=xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // The failure is only logged here; the caller learns of it solely through the
                    // what = 99 message below.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


}

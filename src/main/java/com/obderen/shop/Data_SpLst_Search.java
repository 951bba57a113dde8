/*
 * Builds a paged product query from the filter values given to the constructor, sends it as a
 * signed JSON POST with OkHttp, and turns the reply's "data" rows into Item_ShopInfo objects
 * appended to XlInfo. The constructor only stores the filters, and run(), reached through start(),
 * does all the work. Each query part is passed through SecretUtil.encrypt before it goes into the
 * body. The reply is handled on OkHttp's callback thread after run() has returned, so the caller
 * learns the outcome only from the Handler: message what equals the constructor's from value on
 * success and 99 on any failure. The many per-row fields are shared scratch state that each row
 * overwrites before it is copied into a new Item_ShopInfo.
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
 * Each instance makes one request, and a Thread can be started only once, so a new object is
 * needed for every page or filter change.
 */
public class Data_SpLst_Search extends Thread {


    /**
     * Sent as Message.what after a successful parse; if it were 99, success could not be told
     * apart from failure.
     */
    private int xindex;
    /**
     * Used twice: encrypted into the uuid field and written in plain digits into the table
     * expression before that is encrypted.
     */
    private long UserId;

    /**
     * Isize and Ipage are sent unchanged as PageSize and PageIndex, with no range check here.
     */
    private int Isize=0;
    private int Ipage=0;
    /**
     * Zero searches all shops by shop type (strSearchShLx); nonzero limits rows to this shopid and
     * filters by strSearchLx on splxmc instead.
     */
    private int Ishopid=0;
    private String strSearch;
    private String strSearchLx;
    private String strSearchShLx;
    /**
     * Both bounds are pasted unquoted into the spje range, so they must already be numeric text
     * such as "0" and "100".
     */
    private String strSJg_Zd;
    private String strSJg_Zg;
    private String strCity;

    /**
     * Nonzero replaces every other filter with a plain id match, which also drops the state=1 and
     * price conditions.
     */
    private int Isearchid=0;
    private int Iport=0;
    /**
     * Values 0 to 6 pick an order; any other value sends OrderBy as an empty string that is not
     * encrypted.
     */
    private int Ipx=0;
    /**
     * Only 0 and 1 are handled; any other value matches no branch and leaves strWhere empty.
     */
    private int Iisby=0;
    private int Iistc=0;

    /**
     * This field and those below it hold one parsed row at a time; each row overwrites them before
     * they are handed to the Item_ShopInfo constructor.
     */
    private String strUrl;
    private String strShMc;
    private String strShTx;
    private String strShDh;
    private int IShopDj;
    private String strSpMc;
    private double Dsppf;
    private int Ixgsl;
    private int Ibhsc;
    private String strSpFl;
    private String strSpMs;
    private String strSpCn;
    private String strSpSm;
    private int IJyFs;
    private String strZpLst;
    private double DSpje;
    private double Dspwdyf;
    private double Dsptcyf;
    private int Iyfxs;
    private int Iwdbdksl;
    private int Iyssl;
    private int Isfgz;
    private String strPjR;
    private String strPjrTx;
    private String strPjSj;
    private String strPjNr;
    private String strPjPic;
    private int IpjSl;
    private int Izt;
    private int Izhycpf;
    private String strShopPf;
    private String strShCs;
    private String strShSf;
    private String strShDz;
    private double DshX;
    private double Dshy;
    /**
     * Starts at 0, but a row with an empty urllength sets it to 1.
     */
    private int Iurllenth=0;
    private String strKfId;
    private String strKfUrl;


    private int ICount;
    public int getIcount() { return ICount; }

    /**
     * Ispid and Ishid come from each row's id and shopid.
     */
    private int Ispid;
    private int Ishid;

    /**
     * Holds the last Item_ShopInfo built; the callback writes it as Data_SpLst_Search.this.item
     * because its local JSONObject named item shadows this field.
     */
    private Item_ShopInfo item;
    /**
     * Rows are appended on the OkHttp callback thread and the list is never cleared, so read it
     * only after the Handler message arrives.
     */
    private ArrayList<Item_ShopInfo> XlInfo = new ArrayList<Item_ShopInfo>();
    public ArrayList<Item_ShopInfo> getXlInfo() { return XlInfo; }

    private  Context Con;
    /**
     * The constructor replaces this initial Handler; success and failure are both reported through
     * it with sendMessage.
     */
    public Handler mHandler=new Handler();

    /**
     * Only stores its arguments, and no network work happens until start(); note that sjgzd and
     * sjgzg come before search in the parameter order.
     */
    public Data_SpLst_Search(Context context, long userid, Handler handle, int from, int page, int size, int id, String sjgzd, String sjgzg, String search, String searchlx, String searchshlx, int searchid, int port, int px, String city, int isby, int istc) {
        Con = context;
        UserId=userid;
        mHandler = handle;
        xindex = from;
        Isize = size;
        Ipage = page;
        Ishopid=id;
        strSearch=search;
        strSJg_Zd=sjgzd;
        strSJg_Zg=sjgzg;
        strSearchLx=searchlx;
        strSearchShLx=searchshlx;
        Isearchid=searchid;
        Iport=port;
        Ipx=px;
        strCity=city;
        Iisby=isby;
        Iistc=istc;
    }

    @Override
    public void run() {
        // No Runnable target was given, so Thread.run does nothing and the code below is the whole
        // thread body.
        super.run();

        /*--------------------------第一个参数：加密后的用户标识--------------------*/
        long b = new Date().getTime();
        // The epoch time in milliseconds is cut to its first ten digits to give seconds, e.g.
        // 1700000000123 becomes "1700000000"; this holds while the value has thirteen digits.
        SecretUtil jm = new SecretUtil();
        String timeStamp = String.valueOf(b);
        timeStamp=timeStamp.substring(0,10);

        // The user id is joined to a fixed prefix before encryption, e.g. UserId 42 encrypts a
        // string that ends in "_42".
        String uuid = jm.encrypt("wdrunandroid_"+String.valueOf(UserId));
        /*--------------------------查询的字段列表--------------------*/

        String param = "wxqyid,wxkfurl,urllength,shopdz,dx,dy,szcs,szsf,pjr,isspgz,id,shopid,gname,spje,gtypeid,splxmc,shoplx,pricewdb,yjfs,tcyf,postage,postagexs,limitbuynum,bhsc,zysm,gdescribe,xscn,url,remarks,state,sppf,shopshortname,shopdj,kflxdh,shopsb,shoppf,sppl,plsj,pjsl,zhycpf,imgurl,jysl,pjsl";
        // Every key that onResponse reads must appear in this list, because getString throws on a
        // missing key and the whole reply then ends in message 99.
        String cols = jm.encrypt(param);
        String strWhere="";
        // Quotes are doubled so that the search text stays inside its '%...%' literal, e.g. O'Neil
        // becomes O''Neil; strSearch must not be null here.
        strSearch = strSearch.replace("'", "''");


        // The filter is picked in a fixed order: Isearchid, then Ishopid, then whether strSearch
        // is empty, then the category text, then the Iisby/Iistc pair. Every branch except the id
        // lookup starts with state=1 and the spje range.
        if(Isearchid==0) {
            if(Ishopid==0) {
                // Only equals is called on strSearch, strSearchShLx and strSearchLx, so whichever
                // of them is reached must be non-null.
                if(strSearch.equals("")) {
                    if(strSearchShLx.equals("")) {
                        // Iisby=1 adds postage=0, and Iistc=1 adds the szcs city match; with both
                        // set, tcyf=0 is used in place of postage=0. E.g. Iisby=1, Iistc=0 and
                        // bounds "0" and "100" give " and state=1 and postage=0  and (spje>=0 and
                        // spje <=100)".
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1 and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ")";
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ")";
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and szcs ='"+strCity+"'";
                        }
                    }else{
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+ " and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "'";
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "'";
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and szcs ='"+strCity+"'";
                        }
                    }
                }else{
                    // A non-empty strSearch adds a gname substring match using the escaped text.
                    if(strSearchShLx.equals("")) {
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%'";
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%'";
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and szcs ='"+strCity+"'";
                        }
                    }else{
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and gname like '%" + strSearch + "%'";
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and gname like '%" + strSearch + "%'";
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and gname like '%" + strSearch + "%' and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shoplx='" + strSearchShLx + "' and gname like '%" + strSearch + "%' and szcs ='"+strCity+"'";
                        }
                    }
                }
            }else{
                // Inside one shop the category test compares strSearchLx with splxmc, and
                // strSearchShLx is ignored.
                if(strSearch.equals("")) {
                    if(strSearchLx.equals("")) {
                        if(Iisby==0&&Iistc==0){
                            // The shop id is appended as unquoted integer text, e.g. Ishopid 15
                            // adds " and shopid=15".
                            strWhere =" and state=1 and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                    }else{
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                    }
                }else{
                    if(strSearchLx.equals("")) {
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                    }else{
                        if(Iisby==0&&Iistc==0){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==0){
                            strWhere =" and state=1 and postage=0";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid);
                        }
                        if(Iisby==1&&Iistc==1){
                            strWhere =" and state=1 and tcyf=0 ";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                        if(Iisby==0&&Iistc==1){
                            strWhere =" and state=1";
                            strWhere =strWhere+" and (spje>=" + strSJg_Zd + " and spje <=" + strSJg_Zg + ") and splxmc='" + strSearchLx + "' and gname like '%" + strSearch + "%' and shopid="+String.valueOf(Ishopid)+" and szcs ='"+strCity+"'";
                        }
                    }
                }
            }
        }else{
            // An id lookup applies no state, price, postage or city condition.
            strWhere=" and id="+String.valueOf(Isearchid);
        }

        // Encrypted after all branches have run, so an empty filter is encrypted as well.
        strWhere = jm.encrypt(strWhere);
        String strPx="";
        // Each order string is encrypted inside its own case, which is why the default path leaves
        // strPx as a plain empty string.
        switch (Ipx) {
            case 0:/*综合排序*/
                strPx="tgje,jlsj desc";
                strPx = jm.encrypt(strPx);
                break;
            case 1:/*销量排序*/
                strPx="jysl desc";
                strPx = jm.encrypt(strPx);
                break;
            case 2:/*销量排序*/
                strPx="jysl asc";
                strPx = jm.encrypt(strPx);
                break;
            case 3:/*售价排序*/
                strPx="spje desc";
                strPx = jm.encrypt(strPx);
                break;
            case 4:/*售价排序*/
                strPx="spje asc";
                strPx = jm.encrypt(strPx);
                break;
            case 5:/*评分排序*/
                strPx="sppf desc";
                strPx = jm.encrypt(strPx);
                break;
            case 6:/*评分排序*/
                strPx="sppf asc";
                strPx = jm.encrypt(strPx);
                break;
        }

        // Page number and size are sent as encrypted decimal strings, e.g. Ipage 2 encrypts "2".
        String pageIndex = jm.encrypt(String.valueOf(Ipage));
        String pageSixe = jm.encrypt(String.valueOf(Isize));


        // The source is a table-valued function call with the user id inside the parentheses, e.g.
        // UserId 42 ends in "(42)".
        String tb = "WdhlMall.dbo.IFN_Goods("+String.valueOf(UserId)+")";
        tb = jm.encrypt(tb);

        // The server reads these exact key names, so their spelling and case must not change.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("cols", cols);
        map.put("tablename", tb);
        map.put("strwhere", strWhere);
        map.put("OrderBy", strPx);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSixe);

        // This one string is both the signed text and the request body, so the signature always
        // covers exactly what is sent, whatever key order the serializer picks.
        String params = JSON.toJSONString(map).toString();

        // Sent only as the appId header and not part of the signed text.
        String appId = "YOUR_APP_ID";
        String strTimeStamp = timeStamp;


        // 签名：时间戳与参数拼接后按字符排序再取MD5
        char[] arr  = (strTimeStamp+params).toCharArray();
        // Sorting the characters makes the signature depend only on which characters appear and
        // how often, not on their order, e.g. timestamp "21" with params "{}" sorts to "12{}"
        // before MD5.
        Arrays.sort(arr);
        // md5Hex returns the lowercase hex digest of the sorted string.
        String strMd5 = DigestUtils.md5Hex(String.valueOf(arr));

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", appId);
        headerMap.put("timeStamp", strTimeStamp);
        headerMap.put("signature", strMd5);


        String strHeaderMap = JSON.toJSONString(headerMap).toString();

        OkHttpClient mOkHttpClient = new OkHttpClient();

        // The headers repeat the same timestamp and signature that were computed above, so both
        // must come from this one run.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", strMd5);

        // The body is posted as UTF-8 JSON, and the request is queued, so run() returns right away
        // without waiting for the reply.
        final Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params))
                .build();

        // 异步调用,并设置回调函数
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            // Called for transport errors such as no connection or a timeout; a reply with an
            // error status still goes to onResponse.
            @Override
            public void onFailure(Call call, IOException e) {
                // 99 is the single failure code shared with the parse-error path.
                Message message=new Message();
                message.what=99;
                mHandler.sendMessage(message);
            }

            // 信息返回后
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before any parsing.
                String strback = response.body().string();

                // Any exception below, such as a missing key or a body that is not JSON, ends in
                // message 99, but rows already appended before the failure stay in XlInfo.
                try{
                    JSONObject json = new JSONObject(strback);
                    json.length();//json的长度
                    // Throws if "data" is missing or is not an array; an empty array adds nothing
                    // and still sends the success message.
                    JSONArray items = json.getJSONArray("data");//json数据的data部分
                    for (int i=0;i<items.length();i++){
                        JSONObject item=items.getJSONObject(i);

                        // getString throws when a key is absent, so one row without a listed field
                        // stops the whole loop.
                        Ispid = ToolFun.F_StringToInt(item.getString("id").toString());
                        Ishid = ToolFun.F_StringToInt(item.getString("shopid").toString());
                        strShMc=item.getString("shopshortname").toString();
                        strShTx=item.getString("shopsb").toString();
                        strShDh=item.getString("kflxdh").toString();
                        IShopDj = ToolFun.F_StringToInt(item.getString("shopdj").toString());
                        strSpMc = item.getString("gname").toString();

                        // Empty text is tested before converting, so numeric fields get a fixed
                        // default; an empty sppf becomes 0.00.
                        if(item.getString("sppf").toString().equals("")){
                            Dsppf=0.00;
                        }else {
                            Dsppf = ToolFun.F_StringToDdb(item.getString("sppf").toString());
                        }

                        if(item.getString("limitbuynum").toString().equals("")){
                            Ixgsl=0;
                        }else{
                            Ixgsl = ToolFun.F_StringToInt(item.getString("limitbuynum").toString());
                        }

                        if(item.getString("bhsc").toString().equals("")){
                            // An empty bhsc defaults to 24 rather than 0.
                            Ibhsc=24;
                        }else {
                            Ibhsc = ToolFun.F_StringToInt(item.getString("bhsc").toString());
                        }

                        // Joins shop type and product type with a hyphen, e.g. "A" and "B" give
                        // "A-B".
                        strSpFl = item.getString("shoplx").toString()+"-"+item.getString("splxmc").toString();
                        strSpMs = item.getString("gdescribe").toString();
                        // Replaces the two characters backslash and n with a real line break; the
                        // same is done for xscn and zysm.
                        strSpMs=strSpMs.replace("\\n","\n");
                        strSpCn = item.getString("xscn").toString();
                        strSpCn=strSpCn.replace("\\n","\n");
                        strSpSm = item.getString("zysm").toString();
                        strSpSm=strSpSm.replace("\\n","\n");
                        strUrl = item.getString("url").toString();

                        if(item.getString("yjfs").toString().equals("")){
                            IJyFs=0;
                        }else {
                            IJyFs = ToolFun.F_StringToInt(item.getString("yjfs").toString());
                        }

                        strZpLst = item.getString("imgurl").toString();

                        if(item.getString("spje").toString().equals("")){
                            DSpje=0.00;
                        }else {
                            DSpje = ToolFun.F_StringToDdb(item.getString("spje").toString());
                        }

                        if(item.getString("postage").toString().equals("")){
                            Dspwdyf=0.00;
                        }else {
                            Dspwdyf =  ToolFun.F_StringToDdb(item.getString("postage").toString());
                        }

                        if(item.getString("tcyf").toString().equals("")){
                            Dsptcyf=0.00;
                        }else {
                            Dsptcyf =  ToolFun.F_StringToDdb(item.getString("tcyf").toString());
                        }

                        // An empty postagexs defaults to 1, and the check below raises any value
                        // under 1 to 1, so 0 or -3 both become 1.
                        if(item.getString("postagexs").toString().equals("")){
                            Iyfxs=1;
                        }else {
                            Iyfxs =  ToolFun.F_StringToInt(item.getString("postagexs").toString());
                        }
                        if(Iyfxs<1) {
                            Iyfxs=1;
                        }

                        if(item.getString("pricewdb").toString().equals("")){
                            Iwdbdksl=0;
                        }else {
                            Iwdbdksl =  ToolFun.F_StringToInt(item.getString("pricewdb").toString());
                        }

                        // jysl and isspgz go straight to F_StringToInt with no empty check.
                        Iyssl =  ToolFun.F_StringToInt(item.getString("jysl").toString());
                        Isfgz =  ToolFun.F_StringToInt(item.getString("isspgz").toString());

                        strPjR =item.getString("pjr").toString();
                        // The reviewer avatar and review picture are always empty strings here.
                        strPjrTx ="";
                        strPjSj =item.getString("plsj").toString();
                        strPjNr =item.getString("sppl").toString();
                        strPjPic ="";
                        IpjSl= ToolFun.F_StringToInt(item.getString("pjsl").toString());

                        // state has no empty check, unlike zhycpf below.
                        Izt= ToolFun.F_StringToInt(item.getString("state").toString());
                        if(item.getString("zhycpf").toString().equals("")){
                            // An empty zhycpf becomes -1, so a missing score can be told apart
                            // from a real 0.
                            Izhycpf=-1;
                        }else {
                            Izhycpf= ToolFun.F_StringToInt(item.getString("zhycpf").toString());
                        }

                        // A missing or zero shop score shows the fixed "还未评" text; any other value
                        // is shown with two decimals, e.g. 4.5 becomes "4.50".
                        double Dshopping=0.00;
                        if(item.getString("shoppf").toString().equals("")){
                            Dshopping=0.00;
                        }else {
                            Dshopping= ToolFun.F_StringToDdb(item.getString("shoppf").toString());
                        }

                        if(Dshopping==0.00){
                            strShopPf = "还未评";
                        }else {
                            strShopPf =String.format("%.2f", Dshopping);
                        }

                        strShCs = item.getString("szcs").toString();
                        strShSf = item.getString("szsf").toString();
                        strShDz = item.getString("shopdz").toString();

                        // Empty dx or dy coordinates become 0.00.
                        if(item.getString("dx").toString().equals("")){
                            DshX=0.00;
                        }else {
                            DshX= ToolFun.F_StringToDdb(item.getString("dx").toString());
                        }

                        if(item.getString("dy").toString().equals("")){
                            Dshy=0.00;
                        }else {
                            Dshy= ToolFun.F_StringToDdb(item.getString("dy").toString());
                        }

                        // An empty urllength defaults to 1.
                        if(item.getString("urllength").toString().equals("")){
                            Iurllenth=1;
                        }else {
                            Iurllenth = ToolFun.F_StringToInt(item.getString("urllength").toString());
                        }

                        strKfId = item.getString("wxqyid").toString();
                        strKfUrl = item.getString("wxkfurl").toString();

                        // Arguments are positional, so they must keep the same order as the
                        // Item_ShopInfo constructor's parameters.
                        Data_SpLst_Search.this.item=new Item_ShopInfo(
                                Ispid,Ishid,strShMc,strShTx,strShDh,IShopDj,strSpMc,Dsppf,Ixgsl,Ibhsc,strSpFl,strSpMs,strSpCn,strSpSm,strUrl,IJyFs,strZpLst
                                ,DSpje,Dspwdyf,Dsptcyf,Iyfxs,Iwdbdksl,Iyssl,Isfgz,strPjR,strPjrTx,strPjSj,strPjNr,strPjPic,IpjSl,Izt,Izhycpf,strShopPf,strShCs,strShSf,strShDz,DshX,Dshy,Iurllenth
                                ,strKfId
                                ,strKfUrl
                        );


                        // Each row gets its own new Item_ShopInfo, so later rows overwriting the
                        // scratch fields do not change items already added.
                        XlInfo.add(Data_SpLst_Search.this.item);
                    }

                    // Sent only after every row has been added, with the caller's from value as
                    // its code.
                    Message message=new Message();
                    message.what=xindex;
                    mHandler.sendMessage(message);
                }catch (Exception e){
                    // The error is only printed; the caller learns of it from message 99.
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    Message message=new Message();
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }//end void onResponse
        });


    }
}

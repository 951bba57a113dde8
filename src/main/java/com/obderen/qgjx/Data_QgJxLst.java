/*
 * Fetches one page of job postings from a remote paginated-list service on a background thread and
 * hands the parsed rows back through an Android Handler. The constructor only stores and escapes
 * the filter inputs; run() builds a SQL where-clause from them, encrypts each query part with
 * SecretUtil, signs the JSON body with a timestamp and MD5 hash, and posts it asynchronously with
 * OkHttp. The OkHttp callback parses each row into an Item_QgJxInfo, appends it to the shared
 * list, then sends message what=xindex on success or 99 on any failure. Callers should read
 * getXlInfo() only after that message arrives.
 */
package com.obderen.qgjx;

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
 * Run it with start(), not run(), so the request is built off the calling thread; the network
 * reply itself arrives on an OkHttp worker thread.
 */
public class Data_QgJxLst extends Thread
{

    private Context Con;
    private long UserId;
    /**
     * The constructor replaces this default, so every result message goes to the caller's handler
     * and runs on that handler's looper thread.
     */
    public Handler mHandler = new Handler();

    /**
     * Filled by the OkHttp callback and never cleared here, so a second run on the same instance
     * appends a new page after the old rows.
     */
    private ArrayList<Item_QgJxInfo> XlInfo = new ArrayList<Item_QgJxInfo>();
    private Item_QgJxInfo item;

    /**
     * Sent back as message.what on success; it should not be 99, or success could not be told
     * apart from failure.
     */
    private int xindex;
    private int Isize;
    private int Ipage;
    private int Igxid;
    private int IqgjxId;
    private String strTitle;
    private String strGsMc;
    private int Igsid;
    private String strGsJjWz;
    private String strGsZp;
    private String strGwMc;
    private String strGwXc;
    private String stJxMs;
    private String strGwMs;
    private String strFlDyMs;
    private double Dx;
    private double Dy;
    private String strGsDz;
    private String strLxR;
    private String strLxDh;
    private String strLxRtx;
    private int Izt;
    private int Iiszd;
    private String strZdSj;
    private int Iistj;
    private int Iwdbjjsl;
    private String strFbSj;
    private String strZfSj;
    private String strGxSj;
    private int Izprs;
    private String strQyPf;
    private String strGzMs;
    private String strSearch;
    private String strType;
    private String strCs;
    private String strYySm;
    /**
     * Any value above zero makes run() ignore type, search, city and company and filter on the
     * posting id alone.
     */
    private int Isearchid=0;
    /**
     * When 1, a search also matches company names; otherwise results are limited to the company in
     * strQyMc.
     */
    private int Iwork=0;
    private String strQyMc="";
    private int Iport=0;

    /**
     * Stores the inputs only and does no I/O. The city, search and company strings are escaped
     * once here because run() splices them into quoted SQL literals. Type and search must be
     * non-null, since run() calls equals and contains on them.
     */
    public Data_QgJxLst(Context con, long userid, int work, String QyMc,Handler handler, int index,
                        int page, int size, int gxid, String cs, String search, String type,int searchid,int port)
    {

        Con = con;
        UserId=userid;
        mHandler = handler;
        xindex=index;
        Isize=size;
        Ipage=page;
        Igxid=gxid;
        strSearch=escapeSql(search);
        strType=type;
        strCs=escapeSql(cs);
        Isearchid=searchid;
        Iport=port;
        Iwork=work;
        strQyMc=escapeSql(QyMc);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value)
    {
        // A null input stays null; for example O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the live list rather than a copy; it is written on the OkHttp thread, so read it
     * after the handler message.
     */
    public ArrayList<Item_QgJxInfo> getXlInfo()
    {
        return XlInfo;
    }

    public int getIcount()
    {
        return ICount;
    }
    private int ICount;
    @Override
    public void run() {
        super.run();

        final OkHttpClient client = new OkHttpClient();
        SecretUtil secretUtil=new SecretUtil();
        Long lTimeStamp=new Date().getTime();
        // Takes the first 10 digits of the millisecond clock, which is whole seconds, so
        // 1234567890123 becomes "1234567890".
        String timeStamp = String.valueOf(lTimeStamp).substring(0,10);

        // The encrypted user tag travels as the "uuid" parameter.
        String ctext = "wdrunandroid"+"_"+UserId;
        String rusult1 =secretUtil.encrypt(ctext);

        // Column list the service selects, sent encrypted as "cols"; each name read in onResponse
        // must appear here or getString will throw.
        ctext ="id,insid,iname,title,contents,posttype,paytype,rtime,state,contacts,contactnumber,salary,xsflms,gxsj,zfsj,"+
                "istj,iszd,wdbjjsl,jjsj,zprs,sscs,sssf,gsdz,dx,dy,qyjjdz,ytjlsl,pname,psname,usertx,qypf";
        String rusult2 =secretUtil.encrypt(ctext);

        // An id lookup drops the state=1 condition too, so a posting in any state is returned.
        if (Isearchid>0)
        {
            ctext=" and id="+String.valueOf(Isearchid);
        }
        else
            {
                // These type checks are separate ifs, not else-ifs, so a later match overwrites
                // ctext; a type matching none of them leaves an empty clause and no extra
                // filtering.
                if (strType.equals("全部"))
                {
                    // An empty search adds no title or name condition; only the city (sscs)
                    // substring filter applies.
                    if (strSearch.equals("")) {
                        if (Iwork==1) {
                            ctext = " and state=1 and sscs like '%" + strCs + "%'";
                        }else{
                            ctext = " and state=1 and sscs like '%" + strCs + "%' and iname='"+strQyMc+"'";
                        }
                    } else {
                        if (Iwork==1) {
                            ctext = " and state=1 and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' or iname like " +
                                    "'%" + strSearch + "%' or title like '%" + strSearch + "%')";
                        }else{
                            ctext = " and state=1 and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' or title like '%"+strSearch+"%') " +
                                    "and iname='"+strQyMc+"'";
                        }
                    }
                }
                else
                {
                    // Resets ctext, which still holds the column list, so unmatched types send an
                    // empty where-clause.
                    ctext = "";
                }
                if (strType.equals("内部"))
                {
                    if (strSearch.equals("")) {
                        if (Iwork==1) {
                            ctext = " and state=1 and insid=" + String.valueOf(Igsid) + " and sscs like '%" + strCs + "%'";
                        }else{
                            ctext = " and state=1 and insid=" + String.valueOf(Igsid) + " and sscs like '%" + strCs + "%' and iname='"+strQyMc+"'";
                        }
                    } else {
                        if (Iwork==1) {
                            ctext = " and state=1 and insid=" + String.valueOf(Igsid) + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' " +
                                    "or iname like '%" + strSearch + "%' or title like '%" + strSearch + "%')";
                        }else{
                            ctext = " and state=1 and insid=" + String.valueOf(Igsid) + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' or " +
                                    "title like '%"+strSearch+"%') and iname='"+strQyMc+"'";
                        }
                    }
                }
                // contains rather than equals, so any type text holding this word matches; if it
                // holds both posting words, the part-time clause below wins because it runs last.
                if (strType.contains("全职"))
                {
                    if (strSearch.equals("")) {
                        if (Iwork==1){
                            ctext = " and state=1 and posttype like '%全职%' " + " and sscs like '%" + strCs + "%'";
                        }else{
                            ctext = " and state=1 and posttype like '%全职%' " + " and sscs like '%" + strCs + "%' and iname='"+strQyMc+"'";
                        }
                    } else {
                        if (Iwork==1){
                            ctext = " and state=1 and posttype like '%全职%' " + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' " +
                                    "or iname like '%" + strSearch + "%' or title like '%" + strSearch + "%')";
                        }else {
                            ctext = " and state=1 and posttype like '%全职%' " + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' " +
                                    "or title like '%" + strSearch + "%') and iname='"+strQyMc+"'";
                        }
                    }
                }
               if (strType.contains("兼职"))
                {
                    if (strSearch.equals("")) {
                        if (Iwork==1) {
                            ctext = " and state=1 and posttype like '%兼职%' " + " and sscs like '%" + strCs + "%'";
                        }else{
                            ctext = " and state=1 and posttype like '%兼职%' " + " and sscs like '%" + strCs + "%' and iname='"+strQyMc+"'";
                        }
                    } else {
                        if (Iwork==1){
                            ctext = " and state=1 and posttype like '%兼职%' " + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' " +
                                    "or iname like '%" + strSearch + "%' or title like '%" + strSearch+"%')";
                        }else{
                            ctext = " and state=1 and posttype like '%兼职%' " + " and sscs like '%" + strCs + "%' and (pname like '%"+strSearch+"%' " +
                                    "or title like '%" + strSearch + "%') and iname='"+strQyMc+"'";
                        }
                    }
                }
            }

        // Where-clause, order, page number, page size and view name are each encrypted separately
        // before being put into the body.
        String rusult3 =secretUtil.encrypt(ctext);
        ctext="gxsj desc";
        String rusult4 =secretUtil.encrypt(ctext);

        // Page and size are sent as decimal strings, for example page 2 and size 20 become "2" and
        // "20" before encryption.
        String rusult5 =secretUtil.encrypt(String.valueOf(Ipage));
        String rusult6 =secretUtil.encrypt(String.valueOf(Isize));
        String rusult7 =secretUtil.encrypt("WdhlSport.dbo.V_QgJx");

        // Keys are the parameter names the service reads; the map is serialized twice below and
        // must not change between the two calls.
        Map<String,String> params = new HashMap<String, String>();
        params.put("uuid", rusult1);
        params.put("cols", rusult2);
        params.put("tablename", rusult7);
        params.put("strwhere", rusult3);
        params.put("OrderBy", rusult4);
        params.put("PageIndex", rusult5);
        params.put("PageSize", rusult6);

        String bd= JSON.toJSONString(params).toString();

        // The signature is the timestamp plus the JSON body with every character sorted, then MD5
        // in 32 lowercase hex digits; for example "12" plus "{}" sorts to "12{}" before hashing.
        String signature=timeStamp+bd;
        char[] ca = signature.toCharArray();
        Arrays.sort(ca);
        signature=String.valueOf(ca);
        String  strMdm= DigestUtils.md5Hex(signature);

        Map<String,String> httpheaders = new HashMap<String, String>();
        httpheaders.put("appId" , "YOUR_APP_ID");
        httpheaders.put("timeStamp" , timeStamp);
        httpheaders.put("signature" , strMdm);

        String pjson= JSON.toJSONString(httpheaders).toString();

        // The same three values go into the real HTTP headers so the server can rebuild the
        // signature from the timestamp and body.
        Headers.Builder Hba=new Headers.Builder();
        Hba.add("appId" , "YOUR_APP_ID");
        Hba.add("timeStamp",timeStamp);
        Hba.add("signature" , strMdm);

        // The body is serialized again from the same unchanged map, so it matches the text that
        // was signed.
        final Request request = new Request.Builder()
                .url("http://api.jobs.example:7700/App/QueryPaginationList")
                .headers(Hba.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();

        // enqueue runs the call on OkHttp's own thread pool; both callbacks run there, not on this
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 99 is the shared failure code for network errors and parse errors alike.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory as a string.
                String json = response.body().string();

                try {
                    JSONObject jsonb = new JSONObject(json);
                    jsonb.length();
                    // A missing "data" key, or non-JSON text, throws here and ends in the 99
                    // message.
                    JSONArray dataArray = jsonb.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject jsonb2 = dataArray.getJSONObject(i);

                        // Every getString call throws if its key is absent; the whole row is then
                        // lost and parsing stops at that row.
                        IqgjxId=ToolFun.F_StringToInt(jsonb2.getString("id").toString());
                        strTitle=jsonb2.getString("title").toString();
                        strGsMc=jsonb2.getString("iname").toString();
                        Igsid=ToolFun.F_StringToInt(jsonb2.getString("insid").toString());
                        strGsJjWz=jsonb2.getString("qyjjdz").toString();
                        strGsZp="";
                        strGwMc=jsonb2.getString("pname").toString();
                        strGwXc=jsonb2.getString("salary").toString();
                        stJxMs=jsonb2.getString("paytype").toString();
                        strGwMs=jsonb2.getString("contents").toString();
                        strFlDyMs=jsonb2.getString("xsflms").toString();
                        // An empty coordinate becomes 0.0 instead of being parsed; non-empty text
                        // goes through ToolFun.F_StringToDdb.
                        if (jsonb2.getString("dx").toString().equals("")){
                            Dx=0.0000000D;
                        }else{
                            Dx=ToolFun.F_StringToDdb(jsonb2.getString("dx").toString());
                        }
                        if (jsonb2.getString("dy").toString().equals("")){
                            Dy=0.0000000D;
                        }else{
                            Dy=ToolFun.F_StringToDdb(jsonb2.getString("dy").toString());
                        }
                        strGsDz=jsonb2.getString("gsdz").toString();
                        strLxR=jsonb2.getString("contacts").toString();
                        strLxDh=jsonb2.getString("contactnumber").toString();
                        strLxRtx=jsonb2.getString("usertx").toString();
                        Izt=ToolFun.F_StringToInt(jsonb2.getString("state").toString());
                        if (jsonb2.getString("iszd").toString().equals("")){
                            Iiszd=0;
                        }else{
                            Iiszd=ToolFun.F_StringToInt(jsonb2.getString("iszd").toString());
                        }
                        // Slashes become dashes, so a value shaped like yyyy/M/d is stored as
                        // yyyy-M-d.
                        strZdSj=jsonb2.getString("jjsj").toString();
                        strZdSj=strZdSj.replace("/","-");
                        if (jsonb2.getString("istj").toString().equals("")){
                            Iistj=0;
                        }else{
                            Iistj=ToolFun.F_StringToInt(jsonb2.getString("istj").toString());
                        }
                        if (jsonb2.getString("wdbjjsl").toString().equals("")){
                            Iwdbjjsl=0;
                        }else{
                            Iwdbjjsl=ToolFun.F_StringToInt(jsonb2.getString("wdbjjsl").toString());
                        }
                        strFbSj=jsonb2.getString("rtime").toString();
                        strFbSj=strFbSj.replace("/","-");
                        strZfSj=jsonb2.getString("zfsj").toString();
                        strZfSj=strZfSj.replace("/","-");
                        strGxSj=jsonb2.getString("gxsj").toString();
                        strGxSj=strGxSj.replace("/","-");
                        // An empty head count defaults to 1, while the other empty integer fields
                        // default to 0.
                        if (jsonb2.getString("zprs").toString().equals("")){
                            Izprs=1;
                        }else{
                            Izprs=ToolFun.F_StringToInt(jsonb2.getString("zprs").toString());
                        }
                        strQyPf=jsonb2.getString("qypf").toString();
                        // An empty rating becomes fixed display text; otherwise it is rounded to
                        // one decimal, for example "3.14159" gives "3.1", using the default
                        // locale's decimal separator.
                        if (strQyPf.equals("")){
                            strQyPf="还未评分";
                        }else{
                            strQyPf=String.format("%.1f",ToolFun.F_StringToDdb(strQyPf));
                        }
                        strGzMs=jsonb2.getString("posttype").toString();


                        // The picture field and the last argument are always empty strings here;
                        // fields are reused from row to row, so each row overwrites every one of
                        // them before this call.
                        item = new Item_QgJxInfo(
                                IqgjxId,strTitle,strGsMc,Igsid,strGsJjWz,strGsZp,
                                strGwMc,strGwXc,stJxMs,strGwMs,strFlDyMs,Dx,Dy,
                                strGsDz,strLxR,strLxDh,strLxRtx,Izt,Iiszd,
                                strZdSj,Iistj,Iwdbjjsl,strFbSj,strZfSj,strGxSj,
                                Izprs,strQyPf,strGzMs,"");
                        XlInfo.add(item);

                    }

                    // Sent only after every row has been appended, so the handler sees the full
                    // page.
                    Message message = new Message();
                    message.what = xindex;
                    mHandler.sendMessage(message);
                } catch (Exception je) {
                    System.out.println(je.getMessage());
                    je.printStackTrace();

                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }

            }


        });
    }
}

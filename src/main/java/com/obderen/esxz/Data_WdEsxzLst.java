/*
 * Runs one paged query for a user's second-hand listings on a background thread and reports back
 * through a Handler. The constructor stores the filters and turns the condition text into a
 * numeric floor. run() escapes and checks those filters, picks a filter fragment by Icxzt,
 * encrypts each query parameter, signs the JSON body with a timestamp and MD5 digest, and posts it
 * asynchronously with OkHttp. The response callback turns each row of the data array into an
 * Item_EsxzInfo appended to XlInfo. It then sends xindex as the message code on success, or 99 on
 * any failure, so callers should read getXlInfo() only after that message arrives.
 */
package com.obderen.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.math.BigDecimal;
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
 * Meant to be started once per query; the parsing fields below are scratch state rewritten for
 * every row, and XlInfo is filled on OkHttp's callback thread, not on the thread that called
 * start().
 */
public class Data_WdEsxzLst extends Thread{

    private Context Con;
    private long UserId;
    /**
     * Replaced by the constructor argument; only the message code (what) is sent to it, never a
     * payload.
     */
    public Handler mHandler = new Handler();
    /**
     * Message code sent on success, so one handler can tell several concurrent queries apart; 99
     * is reserved for failure.
     */
    private int xindex;
    private int Igxid;
    /**
     * Selects the filter in run(): 0 to 3 filter by fbzt (0, 1, -1, 2 respectively), 5 looks up a
     * single id, and any other value sends an empty filter.
     */
    private int Icxzt;
    private int Isize;
    private int Ipage;
    private String strSearch;
    private String strType;
    private String strSJg_Zd;
    private String strSJg_Zg;
    private String strSearchCs;
    /**
     * Minimum wpcs value derived from strSearchCs; stays 0 when the text matches none of the known
     * labels.
     */
    private double Dcs = 0;
    private int Isearchid = 0;
    private int Iport;

    private ArrayList<Item_EsxzInfo> XlInfo = new ArrayList<Item_EsxzInfo>();
    private Item_EsxzInfo item;

    /**
     * Fields from here to y are per-row scratch values overwritten for each element of the
     * response array before being copied into a new Item_EsxzInfo.
     */
    private int Iesxz;
    private int Iyhid;
    private int Izt;
    private String strWpMc;
    private String strWpFl;
    private String strWpFjQd;
    private double fwpJg;
    private double fYfjg;
    private double fSjJyJg;
    private String strJyFs;
    private double fwpCs;
    private String strBzSm;
    private String strFbSj;
    private String strGxSj;
    private String strXjSj;
    private String strLxR;
    private String strLxDh;
    private int Isfzd;
    private int Isftj;
    private String strZpList;
    private String strZpLst_lst;
    private String strUserTx;
    private int Ixysl;
    private int Igzsl;
    private int Ipicsl;
    private double x;
    private double y;

    private int ICount;

    /**
     * strscs must be non-null because equals is called on it; the price bounds may be any text
     * here, since they are only validated later in run().
     */
    public Data_WdEsxzLst(Context con,long userid,Handler mhandler, int xindex,int ipage,int isize,int gxid, int cxzt, String picSj_Zd, String picSj_Zg,String picSearch,String strtype,String strscs,int searchid,int port) {
        Con = con;
        UserId = userid;
        mHandler = mhandler;
        this.xindex = xindex;
        Icxzt = cxzt;
        Isize = isize;
        Ipage = ipage;
        Igxid = gxid;
        strSearch = picSearch;
        strType = strtype;
        strSJg_Zd = picSj_Zd;
        strSJg_Zg = picSj_Zg;
        strSearchCs = strscs;
        Isearchid = searchid;
        Iport = port;

        // Each label maps to a fraction, so "全新" gives 1 and "9.5成新以上" gives 0.95. The checks are
        // independent ifs, but at most one can match, so order does not matter.
        if (strSearchCs.equals("全部") ==true)
        {
            Dcs = 0;
        }
        if (strSearchCs.equals("全新") ==true)
        {
            Dcs = 1 ;
        }
        if (strSearchCs.equals("9.8成新以上") ==true)
        {
            Dcs = 0.98 ;
        }
        if (strSearchCs.equals("9.5成新以上") ==true)
        {
            Dcs = 0.95 ;
        }
        if (strSearchCs.equals("9成新以上") ==true)
        {
            Dcs = 0.9 ;
        }
        if (strSearchCs.equals("8.5成新以上") ==true)
        {
            Dcs = 0.85 ;
        }
        if (strSearchCs.equals("8成新以上") ==true)
        {
            Dcs = 0.8 ;
        }
        if (strSearchCs.equals("7成新以上") ==true)
        {
            Dcs = 0.7 ;
        }
        if (strSearchCs.equals("6成新以上") ==true)
        {
            Dcs = 0.6 ;
        }
        if (strSearchCs.equals("5成新以上") ==true)
        {
            Dcs = 0.5 ;
        }
    }

    /**
     * Returns the live list, which the callback thread keeps appending to; it is complete only
     * once the handler has received xindex.
     */
    public ArrayList<Item_EsxzInfo> getXlInfo() {
        return XlInfo;
    }

    public int getIcount() {
        return ICount;
    }

    // 转义单引号，防止拼接进查询条件的文本破坏语句
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, so the text stays inside one quoted literal when
        // appended after wpfl=' or wpmc='.
        return value == null ? null : value.replace("'", "''");
    }

    // 价格区间按数值写入查询条件，非数值返回 null
    private static String toSqlNumber(String value) {
        // A null bound is treated like an unparseable one, so run() rejects it the same way.
        if (value == null) {
            return null;
        }
        try {
            // Trimming and re-printing through BigDecimal makes " 12.50 " become "12.50" and "1e3"
            // become "1000", so only a plain decimal reaches the filter; text such as "abc" throws
            // and returns null.
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void run() {
        // The Thread was built without a Runnable, so this call does nothing and the work below
        // runs directly on this thread.
        super.run();

        OkHttpClient client;
        client = new OkHttpClient();
        Map<String,Object> map;
        SecretUtil secretUtil;
        String strSafeStr;
        String strUrl;
        String strSj;
        Map<String,Object> mapSer;
        // These locals shadow the fields, so every fragment below uses the escaped or normalised
        // copies rather than the raw constructor arguments.
        String strSearch = escapeSql(this.strSearch);
        String strType = escapeSql(this.strType);
        String strSJg_Zd = toSqlNumber(this.strSJg_Zd);
        String strSJg_Zg = toSqlNumber(this.strSJg_Zg);
        // Every mode except the id lookup puts both price bounds into the filter. If either bound
        // failed to parse, 99 is sent and no request is made.
        if (Icxzt != 5 && (strSJg_Zd == null || strSJg_Zg == null)) {
            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
            return;
        }

        secretUtil=new SecretUtil();
        Date d = new Date();
        // Millisecond time cut to its first 10 digits gives whole seconds, as long as the
        // millisecond value has 13 digits; the same string is used in the signature and the
        // timeStamp header.
        strSj = String.valueOf(d.getTime());
        strSj = strSj.substring(0,10);
        String Struuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(Iyhid));
        // Column list the server is asked to return; every key read in onResponse must appear
        // here, or getString throws and the whole result becomes a 99 failure.
        String Strcols = secretUtil.encrypt("id,wpmc,wpfl,wpcs,fjqd,jyfs,bzsm,fbsj,gxsj,xjsj,fbzt,fbrid,sfzd,sftj,wpjg,yf,lxr,lxdh,jyjg,oname,usertx,insid,picurl,wpxyrs,dx,dy,wpgzsl,picsl");
        String strwhere = "";
        // Every fragment starts with " and " and combines the condition floor, the owner
        // fbrid=UserId and the inclusive price range. wpfl and wpmc are added as exact matches
        // only when their text is non-empty. strSearch and strType must be non-null here, since
        // equals is called on them.
        switch (Icxzt) {
            case 5:
                strwhere = " and id=" + String.valueOf(Isearchid) ;
                break;
            // Only mode 0 also restricts insid to Igxid.
            case 0:
                if (strSearch.equals("")==true )
                {
                    if (strType.equals("")==true ) {
                        strwhere = " and insid=" + String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) + " and fbzt=0 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                    else
                    {
                        strwhere = " and insid=" + String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) + " and fbzt=0 and fbrid=" + UserId + "  and wpfl='" +  strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                }else
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and insid=" + String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) + " and fbzt=0 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                    else
                    {
                        strwhere = " and insid=" + String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) + " and fbzt=0 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                }
                break;
            case 1:
                if (strSearch.equals("")==true  ) {
                    if (strType.equals("")==true ) {
                        strwhere = " and  wpcs>= " + String.valueOf(Dcs) + " and fbzt =1 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =1 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                }
                else
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =1 and fbrid=" + UserId + " and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt=1 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                }
                break;
            case 2:
                if (strSearch.equals("")==true )
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =-1 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =-1 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                }
                else
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =-1 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =-1 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                }
                break;
            case 3:
                if (strSearch.equals("")==true )
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =2 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =2 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ")";
                    }
                }
                else
                {
                    if (strType.equals("")==true )
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =2 and fbrid=" + UserId + "  and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                    else
                    {
                        strwhere = " and wpcs>= " + String.valueOf(Dcs) + " and fbzt =2 and fbrid=" + UserId + "  and wpfl='" + strType + "' and (wpjg>=" + strSJg_Zd + " and wpjg <=" + strSJg_Zg + ") and wpmc='" + strSearch + "'";
                    }
                }
                break;
        }
        // Each parameter is encrypted on its own, so the body is a flat JSON object of encrypted
        // strings keyed by the names the server expects.
        String Strwhere = secretUtil.encrypt(strwhere);
        // Newest update time first, so page 1 holds the most recently changed listings.
        String StrorderBy = secretUtil.encrypt("gxsj desc");
        String Strpageindex = secretUtil.encrypt(String.valueOf(Ipage));
        String Strpagesize = secretUtil.encrypt(String.valueOf(Isize));
        String StrtableName = secretUtil.encrypt("WdhlSport.dbo.V_EsXz_kz");

        map=new HashMap<>();
        map.put("uuid",Struuid);
        map.put("cols",Strcols);
        map.put("tablename",StrtableName);
        map.put("strwhere",Strwhere);
        map.put("OrderBy",StrorderBy);
        map.put("PageIndex",Strpageindex);
        map.put("PageSize",Strpagesize);
        // This serialized body is what gets signed; the request body is serialized again from the
        // same map, so the signature matches only if both calls produce identical text.
        strUrl = JSON.toJSONString(map).toString();
        strSafeStr = strSj + strUrl;
        // The timestamp and body characters are sorted before hashing, so "ba" and "ab" would sign
        // the same. The digest depends on which characters appear and how often, not on their
        // order.
        char[] sexArr = strSafeStr.toCharArray();
        Arrays.sort(sexArr);//按字典排序
        strSafeStr = DigestUtils.md5Hex(String.valueOf(sexArr));

        mapSer = new HashMap<String,Object>();
        mapSer.put("appId", "YOUR_APP_ID");
        mapSer.put("timeStamp", strSj);
        mapSer.put("signature", strSafeStr);
        JSON.toJSONString(mapSer).toString();

        Headers.Builder headers = new Headers.Builder();
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp",strSj);
        headers.add("signature",strSafeStr);

        // 创建一个Request
        final Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // new call
        Call call = client.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String busreturn = response.body().string();
                JSONObject json_test = null;
                try {
                    // A reply that is not JSON, or that has no data array, throws here and falls
                    // to the catch, which sends 99.
                    json_test = new JSONObject(busreturn);
                    json_test.length();
                    JSONArray ja = json_test.getJSONArray("data");
                    // An empty data array adds nothing and still reports success with xindex.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject js = ja.getJSONObject(i);
                        Iesxz = ToolFun.F_StringToInt(js.getString("id").toString());
                        Iyhid = ToolFun.F_StringToInt(js.getString("fbrid").toString());
                        Izt =ToolFun.F_StringToInt(js.getString("fbzt").toString());
                        strWpMc = js.getString("wpmc").toString();
                        strWpFl = js.getString("wpfl").toString();
                        strWpFjQd = js.getString("fjqd").toString();
                        fwpJg =ToolFun.F_StringToDdb(js.getString("wpjg").toString());
                        fYfjg = ToolFun.F_StringToDdb(js.getString("yf").toString());
                        // Empty jyjg, sfzd and sftj become 0 instead of being parsed; the other
                        // numeric fields always go through the ToolFun converters.
                        if (js.getString("jyjg").toString().equals("") ==true)
                        {
                            fSjJyJg  = 0;
                        }
                        else
                        {
                            fSjJyJg = ToolFun.F_StringToDdb(js.getString("jyjg").toString());
                        }
                        strJyFs = js.getString("jyfs").toString();
                        fwpCs = ToolFun.F_StringToDdb(js.getString("wpcs").toString());
                        strBzSm = js.getString("bzsm").toString();
                        strFbSj = js.getString("fbsj").toString();
                        // Slashes in the three time strings are swapped for dashes, so a/b/c
                        // becomes a-b-c before display.
                        strFbSj = strFbSj.replace("/","-");
                        strGxSj =  js.getString("gxsj").toString();
                        strGxSj = strGxSj.replace("/","-");
                        strXjSj = js.getString("xjsj").toString();
                        strXjSj = strXjSj.replace("/","-");
                        strLxR = js.getString("lxr").toString();
                        strLxDh = js.getString("lxdh").toString();
                        if (js.getString("sfzd").toString().equals("") ==true)
                        {
                            Isfzd = 0;
                        }
                        else
                        {
                            Isfzd = ToolFun.F_StringToInt(js.getString("sfzd").toString());
                        }
                        if (js.getString("sftj").toString().equals("") ==true)
                        {
                            Isftj = 0;
                        }
                        else
                        {
                            Isftj = ToolFun.F_StringToInt(js.getString("sftj").toString());
                        }
                        strZpList =  js.getString("picurl").toString();
                        // Always set to an empty string; only strZpList carries the picture data
                        // from picurl.
                        strZpLst_lst = "";
                        strUserTx =  js.getString("usertx").toString();
                        Ixysl = ToolFun.F_StringToInt(js.getString("wpxyrs").toString());
                        x = ToolFun.F_StringToDdb(js.getString("dx").toString());
                        y = ToolFun.F_StringToDdb(js.getString("dy").toString());
                        Igzsl = ToolFun.F_StringToInt(js.getString("wpgzsl").toString());
                        Ipicsl = ToolFun.F_StringToInt(js.getString("picsl").toString());
                        // Argument order must follow the Item_EsxzInfo constructor: strLxR is
                        // passed near the end after Ipicsl, not beside strLxDh, and the last
                        // argument is always 0.
                        item = new Item_EsxzInfo(Iesxz, Iyhid, Izt, strWpMc, strWpFl, strWpFjQd, fwpJg, fYfjg, fSjJyJg, strJyFs, fwpCs, strBzSm, strFbSj, strGxSj, strXjSj, strLxDh, Isfzd, Isftj, strZpList, strZpLst_lst, strUserTx, Ixysl,x,y,Igzsl,Ipicsl,strLxR,0);
                        XlInfo.add(item);
                    }
                    // Sent only after every row has been appended, so the handler can read
                    // getXlInfo() safely at this point.
                    Message msg = new Message();
                    msg.what = xindex;
                    mHandler.sendMessage(msg);

                }  catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }

        });
    }
}

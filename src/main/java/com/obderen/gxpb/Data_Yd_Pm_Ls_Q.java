/*
 * Fetches a sports ranking list for one user and session on a background thread and hands the rows
 * to the caller through a Handler. The constructor remaps the period index and stores the request
 * settings. run() builds the query fields, passes each through SecretUtil.encrypt, signs the JSON
 * body with a timestamp and posts it with OkHttp. The asynchronous callback parses the "data"
 * array into Item_Gx_YxPm rows, appends them to the list returned by getLc, and then sends a
 * message whose what is messageCode. The same message is sent on success, network failure and
 * parse error, so the caller reads getLc after receiving it.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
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

public class Data_Yd_Pm_Ls_Q extends Thread{
    private  long  userid;  //当前登录用户的ID
    private  int   sessionid;  //当前场次
    private  int   periodType; //时间段
    private  String  rankType;  //排名类型：空字符时按分组排名，否则查询对应的排名类型数据
    private  Item_Gx_YxPm item;   //排名项
    private int     messageCode ;
    private  int    extra ;
    /**
     * These per-row fields are scratch space. Each parsed row overwrites them before they are
     * copied into a new Item_Gx_YxPm, so after parsing they hold only the last row.
     */
    private  String  rankName = "" ; //排名名称
    private  String ranking;  //	排名
    private  String  totalCount;//总人数
    private  String  customerCount;  //客户数
    private  String  ydCount;  //	运动人数
    private  String  averageExamScore;//	平均考试分数
    private  String  averageCustomerScore;//平均客户分数
    private  String  minScore;//最低分
    private  String maxScore; //最高分
    private  String  customerScore;//客户分数
    private  int     rankId;
    private  int     top;
    private  String  subName = "";
    private  int     dbrs;//督办人数
    private  double  ratio; //人数比例
    private  String  tokenSign = "" ;
    private  Context context;
    /**
     * Filled from the OkHttp callback thread, not from run() or the Handler thread. getLc returns
     * this same list, and nothing here clears it.
     */
    private ArrayList<Item_Gx_YxPm> items = new ArrayList<>();
    /**
     * The constructor always replaces this default, so messages reach the Looper of the Handler
     * the caller passes in.
     */
    public Handler mHandler = new Handler();
    public Data_Yd_Pm_Ls_Q(long userid, int sessionid,int periodType, String rankType,Handler mHandler,int messageCode,int extra ,String tokenSign){
        this.userid = userid ;
        // The UI period index is remapped before it is sent, e.g. 0 becomes 1 and 3 becomes 0. Any
        // value outside 0 to 3 leaves the field at its default of 0.
        switch (periodType)
        {
            case 0:
                this.periodType=1;
                break;
            case 1:
                this.periodType=2;
                break;
            case 2:
                this.periodType=3;
                break;
            case 3:
                this.periodType=0;
                break;
        }
        this.rankType=rankType;
        this.mHandler = mHandler;
        this.messageCode = messageCode;
        this.extra=extra;
        this.sessionid = sessionid ;
        this.tokenSign=tokenSign;
    }
    public ArrayList<Item_Gx_YxPm>  getLc()
    {
        return  items;
    }
    @Override
    public void run() {
        super.run();
        Date d  = new Date();
        long t = d.getTime();
        SecretUtil util = new SecretUtil() ;
        // The first ten digits of the millisecond clock give whole seconds, e.g. 1700000000123
        // becomes "1700000000". The same string goes into the signature and the timeStamp header.
        String szTimestamp =String.valueOf(t).substring(0, 10);
        // The user id is prefixed and encrypted, then sent as the uuid field.
        String  seSortKey =   "wdrunandroid_" + String.valueOf(userid);
        String aes  =util.encrypt(seSortKey);
        String seCols =   "iname,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,istop,dbrs" ;
        // When rankType is non-empty, the extra ins2name column is requested. The parser reads it
        // as the rank name and uses iname as the sub-name.
        if (rankType.equals(""))
        {
            seCols="iname,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,istop,dbrs" ;
        }
        else
        {
            seCols="ins2name," +"iname,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,istop,dbrs" ;
        }
        seCols = util.encrypt(seCols);
        String  seTableName = "";
        // An empty rankType queries the Ins2 function with three arguments. Otherwise the Ins3
        // function gets a fourth argument of 0. Both use the remapped periodType, not the caller's
        // index.
        if (rankType.equals(""))
        {
            seTableName = "WdhlSport.dbo." + "IFN_SportsRanking_Ins2_Session_New(" + String.valueOf(sessionid) + "," + String.valueOf(userid) + "," + String.valueOf(this.periodType) + " )";
        }
        else
        {
            seTableName = "WdhlSport.dbo." + "IFN_SportsRanking_Ins3_Session_New(" + String.valueOf(sessionid) + "," + String.valueOf(userid) + "," + String.valueOf(this.periodType) + ",0)";
        }
        seTableName = util.encrypt(seTableName);
        // Rows with an empty iname are excluded, and rows come back in ascending ranking order.
        String seStrWhere = "and iname<>''";
        String seOrderBy = "ranking asc" ;
        seStrWhere =util.encrypt(seStrWhere);
        seOrderBy = util.encrypt(seOrderBy) ;
        // Only page 1 with a size of 1000 is requested, so at most 1000 rows are fetched and no
        // further pages follow.
        String seCurpage="1";
        String sePageSize="1000";
        seCurpage = util.encrypt(seCurpage) ;
        sePageSize = util.encrypt(sePageSize) ;
        Map map1 = new HashMap() ;
        map1.put("uuid",aes);
        map1.put("cols",seCols);
        map1.put("tablename",seTableName);
        map1.put("strwhere",seStrWhere);
        map1.put("OrderBy",seOrderBy);
        map1.put("PageIndex",seCurpage);
        map1.put("PageSize",sePageSize);
        // This exact string is both signed and posted as the body, so it must not change between
        // signing and building the request.
        String json = JSON.toJSONString(map1);
        String str1 = szTimestamp + json ;
        // 签名：时间戳加请求体的字符排序后取MD5
        char[] chars= str1.toCharArray();
        // Sorting makes the hash depend only on which characters occur, not on their order: "ba"
        // and "ab" give the same MD5.
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));
        Map map = new HashMap() ;
        map.put("appId","YOUR_APP_ID");
        map.put("timeStamp",szTimestamp);
        map.put("signature",signature);
        String json1 = JSON.toJSONString(map).toString();
        OkHttpClient okhttpclient = new OkHttpClient() ;
        Headers.Builder builder = new Headers.Builder(); //网络请求中的HTTP头部类
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",szTimestamp);
        builder.add("signature",signature);
        // The caller's token travels only as a header, not inside the signed body.
        builder.add("tokenSign",tokenSign);
        Request request = new Request.Builder().url("http://ranking.example:7700/App/QueryPaginationList").headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json)).build();
        Call call = (okhttpclient).newCall(request);
        // enqueue returns at once, so run() ends before any response arrives. Both callbacks run
        // on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends the same what code as success and adds no rows, so the
                // caller can only tell the cases apart by the list's size.
                Message message = new Message();
                message.what = messageCode;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read outside the try block, so an IOException here leaves the method
                // without sending any message.
                String ss = response.body().string();
                Message message ;
                try {
                    JSONObject jsonObject = new JSONObject(ss);
                    int size = jsonObject.length();
                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                    for (int ii = 0; ii < jsonArray1.length(); ii++) {
                        JSONObject jo1 = jsonArray1.getJSONObject(ii);
                        // With a rankType, the group name comes from ins2name and the row's own
                        // name becomes subName.
                        if (rankType.equals(""))
                        {
                            rankName = jo1.getString("iname").toString() ;
                            subName = "" ;
                        }
                        else
                        {
                            rankName = jo1.getString("ins2name").toString() ;
                            subName =  jo1.getString("iname").toString() ;
                        }
                        ranking  = jo1.getString("ranking").toString() ;
                        // Each text field falls back to "0" when empty, so the item never receives
                        // an empty number string.
                        if (ranking .equals(""))
                        {
                            ranking = "0" ;
                        }
                        totalCount = jo1.getString("zrs").toString() ;
                        if (totalCount.equals(""))
                        {
                            totalCount = "0" ;
                        }
                        customerCount=jo1.getString("khrs").toString() ;
                        if (customerCount.equals(""))
                        {
                            customerCount = "0" ;
                        }
                        ydCount=jo1.getString("ydrs").toString() ;
                        if (ydCount.equals(""))
                        {
                            ydCount = "0" ;
                        }
                        averageExamScore=jo1.getString("averexamgls").toString() ;
                        if (averageExamScore.equals(""))
                        {
                            averageExamScore = "0" ;
                        }
                        averageCustomerScore=jo1.getString("averkhgls").toString() ;
                        if (averageCustomerScore.equals("") ) {
                            averageCustomerScore = "0";
                        }
                        minScore=jo1.getString("mingls").toString() ;
                        if (minScore.equals(""))
                        {
                            minScore = "0" ;
                        }
                        maxScore=jo1.getString("maxgls").toString() ;
                        if (maxScore.equals(""))
                        {
                            maxScore = "0" ;
                        }
                        customerScore=jo1.getString("khgls").toString() ;
                        if (customerScore.equals(""))
                        {
                            customerScore = "0" ;
                        }
                        // These three columns are converted by ToolFun.F_StringToInt rather than
                        // kept as text.
                        rankId=ToolFun.F_StringToInt(jo1.getString("id").toString()) ;
                        top=ToolFun.F_StringToInt(jo1.getString("istop").toString() );
                        dbrs=ToolFun.F_StringToInt(jo1.getString("dbrs").toString());
                        // ratio is the supervised count as a percentage of customerCount. For
                        // example, dbrs 3 and customerCount "12" give 3 / 12 * 100 = 25.0. It is 0
                        // when either count is 0. A non-numeric customerCount makes Double.valueOf
                        // throw, which ends parsing in the catch block.
                        if (dbrs==0)
                        {
                            ratio=0 ;
                        }
                        else
                        {
                            if (ToolFun.F_StringToInt(customerCount)==0)
                            {
                                ratio=0;
                            }
                            else
                            {
                                double d1 = Double.valueOf(dbrs);
                                double d2 = Double.valueOf(customerCount) ;
                                if (d2==0)
                                {
                                    ratio = 0 ;
                                }
                                else
                                {
                                    ratio = d1 / d2;
                                    ratio = ratio * 100;
                                }
                            }
                        }
                        // The trailing empty strings and zeros fill constructor parameters that
                        // this query returns no columns for.
                        item = new Item_Gx_YxPm(rankName,ranking,totalCount,customerCount,ydCount,averageExamScore,averageCustomerScore,minScore,maxScore,customerScore,rankId,top,subName,dbrs,ratio,"","","",0,0,"",0);
                        items.add(item);
                    }
                    message = new Message();
                    message.what = messageCode;
                    mHandler.sendMessage(message);
                }catch(Exception e){
                    message = new Message();
                    message.what = messageCode;
                    mHandler.sendMessage(message);
                    }

            }
        }) ;

        }

}

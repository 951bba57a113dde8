/*
 * Fetches one ranking list from a remote pagination service and turns it into Item_Gx_YxPm rows.
 * run builds a plain-text query (a table-valued function call, column list, filter, order and
 * page), encrypts each part with SecretUtil, signs the JSON body with a timestamp-based MD5 and
 * posts it with OkHttp. The response is parsed on OkHttp's callback thread into results. Then
 * exactly one message carrying messageCode goes to the caller's Handler, on success or failure,
 * and getLc should be read only after it arrives.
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

public class Data_Yd_Pm_Ls extends Thread {
    private ArrayList<Item_Gx_YxPm> results =new ArrayList<>();
    private Context context;
    /**
     * The field initializer runs before the constructor replaces it, so constructing this object
     * calls new Handler() on the creating thread, which needs a Looper there.
     */
    public Handler mHandler = new Handler();
    /**
     * These row fields are overwritten for every JSON row in the callback; each Item_Gx_YxPm takes
     * a snapshot of them.
     */
    private String keyword,keyword1,keyword2,itemName,subName,ranking,examCount;
    private int pageNo,yearid,gameType,rankType=0;
    private long userId=0;
    private int messageCode=0;
    private int xhan=0,cpagenum=0;
    private Item_Gx_YxPm item;
    private  int sessionId,itemId,year;
    private String mobile,totalCount,enrollCount,averageExamScore,averageScore,minScore,maxScore,examScore,reservedText="",tokenSign="";
    private int topFlag,dbCount;
    private double percent;
    private String subFilter="";

    /**
     * subFilter must not be null because run calls equals on it, and only whether it is empty is
     * used. A null keyword stays null and is concatenated as the text null inside the quotes.
     */
    public Data_Yd_Pm_Ls(long userId,int sessionId,int pageNo,int gameType,String keyword,String subFilter,int rankType,Handler handler,int messageCode,int year,String tokenSign) {
        super();
        this.userId=userId;
        this.pageNo = pageNo;
        this.keyword = keyword;
        this.mHandler = handler;
        this.messageCode=messageCode;
        this.year=year;
        this.gameType=gameType;
        this.subFilter=subFilter;
        this.sessionId=sessionId;
        this.rankType=rankType;
        this.tokenSign=tokenSign;
    }

    /**
     * Returns the same list the callback appends to from OkHttp's thread, not a copy.
     */
    public ArrayList<Item_Gx_YxPm> getLc(){
        return results;
    }

    @Override
    public void run()
    {
        super.run();
        //1、构建参数明文
        Date date = new Date();

        SecretUtil lSecretUtil=new SecretUtil();

        String sessionString="";
        String timeStamp="";
        String requestDataStr="";

        // The first 10 digits of the millisecond time are the whole seconds, e.g. 1700000000123
        // gives "1700000000"; the same value goes into the signature and the header.
        timeStamp = String.valueOf(date.getTime()).substring(0,10);
        String uuid="wdrunandroid_"+String.valueOf(userId);
        String wherestr="";
        String tablename="";

        // Excludes rows whose iname is empty.
        wherestr="and iname<>''";

        String cols="";
        String orderby="ranking asc";
        // The server page is always the first 1000 rows; pageNo only travels as an argument inside
        // the function call.
        String pageIndex="1";
        String pageSize="1000";

        // 关键字放入SQL字符串字面量前，单引号需转义
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");

        // An empty subFilter selects the Ins2 function with 13 columns. Otherwise the Ins3
        // function adds a leading ins2name column, and the callback reads that column as the item
        // name.
        if (subFilter.equals("")){
            tablename="WdhlSport.dbo.IFN_SportsRanking_Ins2_Session("+String.valueOf(sessionId)+","+String.valueOf(userId)+","+String.valueOf(pageNo)+","+String.valueOf(gameType)+",'"+safeKeyword+"' ,"+String.valueOf(rankType)+" )";
            cols="iname,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,istop,dbrs";

        }else{
            tablename="WdhlSport.dbo.IFN_SportsRanking_Ins3_Session("+String.valueOf(sessionId)+","+String.valueOf(userId)+","+String.valueOf(pageNo)+","+String.valueOf(gameType)+",'"+safeKeyword+"' ,"+String.valueOf(rankType)+")";
            cols="ins2name,iname,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,istop,dbrs";
        }

        //2、参数加密
        //uuid
        String suuid=lSecretUtil.encrypt(uuid);
        String scols=lSecretUtil.encrypt(cols);
        String sTable=lSecretUtil.encrypt(tablename);
        String sWhere=lSecretUtil.encrypt(wherestr);
        String sOrderBy=lSecretUtil.encrypt(orderby);
        String sPageIndex=lSecretUtil.encrypt(pageIndex);
        String sPageSize=lSecretUtil.encrypt(pageSize);

        //3、构建MAP(转成明文Json)
        Map<String,String> para=new HashMap<String,String>();
        para.put("uuid",suuid);
        para.put("cols",scols);
        para.put("tablename",sTable);
        para.put("strwhere",sWhere);
        para.put("OrderBy",sOrderBy);
        para.put("PageIndex",sPageIndex);
        para.put("PageSize",sPageSize);
        // The signed body and the posted body are this same string, so they cannot differ in key
        // order or spacing.
        String bodyjson=JSON.toJSONString(para).toString();

        //4、生成sign
        //	key1 时间戳前10位
        String key1=timeStamp;

        //	key2 将JOSN格式的接口参数值转换为字符串，与key1合并
        String lstr=key1+bodyjson;
        //	key3 对key2的字符进行排序
        char[] key3=lstr.toCharArray();
        // Sorting the characters of timestamp+body, e.g. "17…{\"uuid\"…" into ascending char
        // order, gives a string the server can rebuild from the same timestamp and body. md5Hex
        // then yields the 32-character lowercase hex signature.
        Arrays.sort(key3);

        //	key4 再对key3 MD5加密
        String key4=DigestUtils.md5Hex(String.valueOf(key3));

        //5、生成 signdata
        Map<String,String> mapBMI=new HashMap<String,String>();
        mapBMI.put("appId","YOUR_APP_ID");
        mapBMI.put("timeStamp",timeStamp);
        mapBMI.put("signature",key4);
        String signdata=JSON.toJSONString(mapBMI).toString();

        //6、http包头参数设置
        final OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuild = new Headers.Builder();

        // The headers carry the same timestamp and signature that were computed over bodyjson,
        // plus the caller's tokenSign.
        headerBuild.add("appId", "YOUR_APP_ID");
        headerBuild.add("timeStamp", timeStamp);
        headerBuild.add("signature", key4);
        headerBuild.add("tokenSign", tokenSign);

        //7、调用http接口
        Request mRequest = new Request.Builder()
                .url("http://ranking-service.example:7700/App/QueryPaginationList")
                .headers(headerBuild.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyjson))
                .build();

        Call mcall = client.newCall(mRequest);

        // enqueue returns at once, so run ends before any response and both callbacks run on
        // OkHttp's dispatcher thread.
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends the same messageCode with results still empty; an empty
                // list is the only sign of it.
                Message message = new Message();
                message.what=messageCode;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //结果处理
                String responseStr=response.body().string();
                JSONObject jsonObject ;
                try {
                    jsonObject = new JSONObject(responseStr);
                    jsonObject.length();
                    // A body that is not JSON, or that has no "data" array, throws here and lands
                    // in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");


                    for(int j=0;j<jsonArray.length();j++) {
                        JSONObject mStar=null;
                        mStar=jsonArray.getJSONObject(j);
                        // Uses the same subFilter test as the request, so the column names read
                        // match the column list that was sent.
                        if (subFilter.equals("")){
                            itemName=mStar.getString("iname").toString();
                            subName="";
                        }else{
                            itemName=mStar.getString("ins2name").toString();
                            subName=mStar.getString("iname").toString();
                        }

                        ranking=mStar.getString("ranking").toString();
                        // An empty ranking becomes "0"; the same rule holds for each count and
                        // score below. A missing column makes getString throw instead.
                        if(ranking.equals("")){
                            ranking="0";
                        }

                        totalCount=mStar.getString("zrs").toString();
                        if(totalCount.equals("")){
                            totalCount="0";
                        }
                        examCount=mStar.getString("khrs").toString();
                        if(examCount.equals("")){
                            examCount="0";
                        }

                        enrollCount=mStar.getString("ydrs").toString();
                        if(enrollCount.equals("")){
                            enrollCount="0";
                        }

                        averageExamScore=mStar.getString("averexamgls").toString();
                        if (averageExamScore.equals("")){
                            averageExamScore="0";
                        }

                        averageScore=mStar.getString("averkhgls").toString();
                        if (averageScore.equals("")){
                            averageScore="0";
                        }

                        minScore=mStar.getString("mingls").toString();
                        if (minScore.equals("")){
                            minScore="0";
                        }

                        maxScore=mStar.getString("maxgls").toString();
                        if (maxScore.equals("")){
                            maxScore="0";
                        }

                        //考核分数
                        examScore=mStar.getString("khgls").toString();
                        if (examScore.equals("")){
                            examScore="0";
                        }

                        // id, istop and dbrs are converted with ToolFun.F_StringToInt, while the
                        // score columns stay strings.
                        itemId = ToolFun.F_StringToInt(mStar.getString("id").toString());
                        topFlag = ToolFun.F_StringToInt(mStar.getString("istop").toString());

                        dbCount=ToolFun.F_StringToInt(mStar.getString("dbrs").toString());

                        // percent is dbrs over khrs times 100, e.g. dbrs 45 and khrs 60 give 75.0.
                        // It stays 0.0 when either count is zero, which avoids dividing by zero.
                        if (dbCount==0)
                        {
                            percent = 0.0;
                        }else{
                            if(ToolFun.F_StringToInt(examCount)==0){
                                percent = 0.0;
                            }else{
                                double dbrs0 = Double.valueOf(dbCount);
                                // A non-numeric khrs makes Double.valueOf throw
                                // NumberFormatException, and the catch handles it like any parse
                                // error.
                                double examCount0=Double.valueOf(examCount);
                                if(examCount0==0){
                                    percent = 0.0;
                                }else{
                                    percent = dbrs0/examCount0;
                                    percent = percent * 100;
                                }
                            }
                        }

                        // The trailing constant arguments fill the remaining constructor slots
                        // with empty strings and zeros.
                        item = new Item_Gx_YxPm(itemName,ranking,totalCount,examCount,enrollCount,averageExamScore,averageScore,minScore,maxScore,examScore,itemId,topFlag,subName,dbCount,percent,"","","",0,0,"",0);
                        results.add(item);
                    }
                    // Sent once, after every row has been added, so the Handler sees the complete
                    // list.
                    Message message = new Message();
                    message.what=messageCode;
                    mHandler.sendMessage(message);//通知主程序用户数据可用		//修改UI

                } catch (Exception e) {
                    // Any exception mid-loop still sends the message, and rows added before the
                    // failure stay in results, so the caller may get a partial list.
                    Message message = new Message();
                    message.what=messageCode;
                    mHandler.sendMessage(message);//通知主程序用户数据可用		//修改UI
                }
            }
        });
    }
}

/*
 * Fetches one page of up to 20 records for a user from a remote paginated query service and turns
 * each returned row into an Item_QgJxInfo. Starting the thread calls run(), which passes every
 * query parameter through SecretUtil.encrypt, signs the request with a timestamp and posts it
 * asynchronously with OkHttp. The response is parsed on OkHttp's callback thread: each row is read
 * into scratch fields and then appended to XlInfo. The caller's Handler then receives what=xindex
 * on success or 99 on failure, and only after that message is getXlInfo() complete.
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

public class Data_QgJxLst_YtJl extends Thread
{
    //参数变量
    private long UserId;

    /**
     * Holds the row currently being built; a new instance is created for every row before it is
     * added to XlInfo, so earlier entries are not overwritten.
     */
    private Item_QgJxInfo item;//Item信息
    /**
     * Filled only by the response callback and never cleared here, so rows accumulate if run()
     * executes more than once on this object.
     */
    private ArrayList<Item_QgJxInfo> XlInfo = new ArrayList<Item_QgJxInfo>();

    //返回变量
    private String strCs;
    private String strSearch;
    private String strType;
    private String strTitle,strGsMc,strGsJjWz,strGsZp,strGwMc,strGwXc,stJxMs,strGwMs,strFlDyMs,
            strGsDz,strLxR,strLxDh,strLxRtx,strZdSj,strFbSj,strZfSj,strGxSj,strQyPf,strGzMs,strYySm;
    private double Dx,Dy;
    /**
     * Scratch fields reused across loop iterations; every row assigns all of them before the item
     * is built, so no value carries over from the previous row.
     */
    private int ICount,Igxid,Igsid,Isize,Izt,Iistj,Iiszd,Iwdbjjsl,IqgjxId,Izprs,xindex,Ipage;
    private int Isearchid=0;
    private int IisYy=0;//0：查询全部记录，非0：只查询zt=6的记录
    private int Iport=0;

    private Context Con;
    /**
     * The constructor replaces this with the caller's handler, which receives both the success and
     * the failure messages.
     */
    public Handler mHandler=new Handler();

    //构造函数
    public Data_QgJxLst_YtJl(long rID,int iYy,Handler hd,int xIndex,int iPage,int iPort)
    {
        UserId=rID;
        mHandler=hd;
        this.xindex=xIndex;

        IisYy=iYy;
        Ipage=iPage;

        Iport=iPort;
    }

    /**
     * Returns the live list rather than a copy, and it is written on OkHttp's thread, so read it
     * only after the what=xindex message arrives.
     */
    public ArrayList<Item_QgJxInfo> getXlInfo()
    {
        return XlInfo;
    }

    public int getIcount()
    {
        return ICount;
    }

    @Override
    public void run()
    {
        super.run();

        //获取时间戳，签名
        long timeStamp = new Date().getTime();//获取时间戳

        SecretUtil pmss=new SecretUtil();//初始化工具

        String strtimeStamp=String.valueOf(timeStamp);//转为String
        // Keeps the first 10 digits of the millisecond time, so a 13-digit value such as
        // 1234567890123 becomes 1234567890, which is whole seconds.
        strtimeStamp=strtimeStamp.substring(0,10);//保留10位

        String strUuId=pmss.encrypt("wdrunandroid_" + String.valueOf(UserId));//用户ID

        String strRaisCols=pmss.encrypt("id,zt,insid,iname,title,contents,posttype,paytype,rtime,state,contacts,contactnumber,salary,xsflms," +
                "gxsj,zfsj,istj,iszd,wdbjjsl,jjsj,zprs,sscs,sssf,gsdz,dx,dy,qyjjdz,ytjlsl,pname,psname,usertx,qypf,tjsj,yysm");//表中的字段
        String strPsrWhere="";//查询条件
        // Zero selects every row for this jlid; any other value adds zt=6, so only those rows are
        // returned.
        if(IisYy==0)
        {
            strPsrWhere=pmss.encrypt("and jlid=" + String.valueOf(UserId));
        }
        else
        {
            strPsrWhere=pmss.encrypt("and zt=6 and jlid=" + String.valueOf(UserId));
        }
        String strRasPsrOrderBy=pmss.encrypt("tjsj desc");//排序

        String strtttz = pmss.encrypt(String.valueOf(Ipage));
        String strRasPsrPageIndex=strtttz;//第几页

        // The page size is fixed, so Ipage counts pages of 20 rows.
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

        // The timestamp and the JSON characters are sorted before hashing, so the signature
        // depends only on which characters occur and not on their order; "ba" and "ab" sign the
        // same. This means the HashMap's key order does not affect the signature.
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

        // The body is serialized again from the same params map, so it has the same characters as
        // the signed jsonStr.
        Request requestPost=new Request.Builder()
                .url("http://query-server.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(params).toString()))
                .build();

        // enqueue returns at once and run() ends here; the callbacks below run later on OkHttp's
        // thread, not on this one.
        client.newCall(requestPost).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                e.printStackTrace();

                Message msg = new Message();
                // 99 is the failure code shared with the parse error path, so callers need an
                // xIndex other than 99 to tell success from failure.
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

                    // An empty data array adds nothing and still falls through to the success
                    // message.
                    for (int i = 0; i <result.length(); i++)
                    {
                        JSONObject outJson = result.getJSONObject(i);

                        IqgjxId=Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("id").toString()));//记录ID
                        strTitle=outJson.getString("title").toString();//岗位标题
                        strGsMc=outJson.getString("iname").toString();//机构名称
                        Igsid=Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("insid").toString()));//机构ID
                        strGsJjWz=outJson.getString("qyjjdz").toString();//企业简介网址
                        // This field is always empty for rows from this query.
                        strGsZp="";//企业招聘图片
                        strGwMc=outJson.getString("pname").toString();//岗位名称
                        strGwXc=outJson.getString("salary").toString();//岗位薪酬
                        stJxMs=outJson.getString("paytype").toString();//结薪方式
                        strGwMs=outJson.getString("contents").toString();//岗位描述
                        strFlDyMs=outJson.getString("xsflms").toString();//福利待遇描述

                        // An empty coordinate becomes 0; any other text goes through
                        // F_StringToDdb.
                        if(outJson.getString("dx").toString().equals(""))//东经
                        {
                            Dx = 0;
                        }
                        else
                        {
                            Dx = ToolFun.F_StringToDdb(outJson.getString("dx").toString());
                        }

                        if(outJson.getString("dy").toString().equals(""))//北纬
                        {
                            Dy = 0;
                        }
                        else
                        {
                            Dy = ToolFun.F_StringToDdb(outJson.getString("dy").toString());
                        }

                        strGsDz=outJson.getString("gsdz").toString();//公司地址
                        strLxR=outJson.getString("contacts").toString();//联系人
                        strLxDh=outJson.getString("contactnumber").toString();//联系电话
                        strLxRtx=outJson.getString("usertx").toString();//联系人图像
                        Izt=Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("zt").toString()));//状态

                        // iszd, istj and wdbjjsl all treat an empty string as 0.
                        if(outJson.getString("iszd").toString().equals(""))//是否置顶
                        {
                            Iiszd=0;
                        }
                        else
                        {
                            Iiszd = Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("iszd").toString()));
                        }

                        strZdSj=outJson.getString("tjsj").toString();
                        // Every slash becomes a dash, so "a/b/c" becomes "a-b-c"; the other time
                        // fields get the same treatment.
                        strZdSj=strZdSj.replace("/","-");

                        if(outJson.getString("istj").toString().equals(""))
                        {
                            Iistj=0;
                        }
                        else
                        {
                            Iistj = Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("istj").toString()));
                        }

                        if(outJson.getString("wdbjjsl").toString().equals(""))
                        {
                            Iwdbjjsl=0;
                        }
                        else
                        {
                            Iwdbjjsl = Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("wdbjjsl").toString()));
                        }

                        strFbSj=outJson.getString("rtime").toString();//发布时间
                        strFbSj=strFbSj.replace("/","-");

                        strZfSj=outJson.getString("zfsj").toString();
                        strZfSj=strZfSj.replace("/","-");

                        strGxSj=outJson.getString("gxsj").toString();
                        strGxSj=strGxSj.replace("/","-");

                        if(outJson.getString("zprs").toString().equals(""))//为空时默认为1
                        {
                            Izprs=1;
                        }
                        else
                        {
                            Izprs = Integer.valueOf(ToolFun.F_StringToInt(outJson.getString("zprs").toString()));
                        }

                        strQyPf=outJson.getString("qypf").toString();//企业评分

                        // An empty score becomes fixed display text. Otherwise the score is
                        // formatted with one decimal in the default locale, so "4.56" becomes
                        // "4.6".
                        if(strQyPf.equals(""))
                        {
                            strQyPf="还未评分";
                        }
                        else
                        {
                            strQyPf=String.valueOf(String.format("%.1f",ToolFun.F_StringToDdb(strQyPf)));
                        }

                        strGzMs=outJson.getString("posttype").toString();
                        strYySm=ToolFun.F_StringDealNull(outJson.getString("yysm").toString());

                        // The argument order must match the Item_QgJxInfo constructor exactly,
                        // since many parameters share the type String or int.
                        item = new Item_QgJxInfo(IqgjxId,strTitle,strGsMc,
                                Igsid,strGsJjWz,strGsZp,
                                strGwMc,strGwXc,stJxMs,
                                strGwMs,strFlDyMs,Dx,
                                Dy,strGsDz,strLxR,
                                strLxDh,strLxRtx,Izt,
                                Iiszd,strZdSj,Iistj,
                                Iwdbjjsl,strFbSj,strZfSj,
                                strGxSj,Izprs,strQyPf,strGzMs,strYySm);
                        XlInfo.add(item);
                    }

                    // This is sent only after every row has been added.
                    Message msg = new Message();
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    // A missing key or malformed JSON ends the loop early. Rows already added stay
                    // in XlInfo even though the failure code is sent.
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

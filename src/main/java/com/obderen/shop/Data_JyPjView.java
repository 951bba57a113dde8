/*
 * Fetches one review row for a deal from a paginated query endpoint on a background thread and
 * exposes its fields through getters. The run method passes the query parameters through
 * SecretUtil.encrypt, signs the JSON body with a timestamp, and posts it asynchronously with
 * OkHttp. The response callback fills the shared fields and then notifies the caller's Handler
 * with xIndex on success or 100 on a parse error, so the getters should be read only after that
 * message arrives.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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

public class Data_JyPjView extends Thread {
    private int IJyId;
    private int Ipjrid;
    private String strPjr="";
    private String strPjrTx="";
    private String strPjFs="";
    private String strPjSj="";
    private String strPjNr="";
    /**
     * Stays null until a response row has been parsed.
     */
    private String strPjpic; //评论图片
    /**
     * Set per row by comparing the row's plrid with the user id given to the constructor.
     */
    private int Iismy=0; //1是 0不是
    private int Inm;
    private int xIndex;
    private int Iport=0;
    private int Ispid;
    private int Ipjid;
    private int Iuserid;
    public Handler mHandler = new Handler();
    private String strSop;

    /**
     * intx becomes the what code of the success message, letting one Handler tell several loaders
     * apart; iport is stored but not read here.
     */
    public Data_JyPjView(int IJyid,int Iuserid, Handler mHandler, int intx, int iport){
        this.IJyId=IJyid;
        this.mHandler=mHandler;
        this.xIndex=intx;
        this.Iport=iport;
        this.Iuserid=Iuserid;
    }

    public int getIismy(){return  Iismy;}
    public String getstrPjNr(){return strPjNr;}
    public String getstrPjpic(){return strPjpic;}
    public String getstrPjr(){return strPjr;}
    public String getstrPjrTx(){return strPjrTx;}
    public String getstrPjFs(){return strPjFs;}
    public String getstrPjSj(){return strPjSj;}
    public int getIpjid(){return Ipjid;}
    public int getIspid(){return Ispid;}

    @Override
    public void run() {
        super.run();
        //得当前时间时间戳
        Date Tdate=new Date();
        long L=Tdate.getTime();
        SecretUtil Se=new SecretUtil();
        // Keeps the first ten digits of the millisecond time, which is the whole-second Unix time;
        // the same string goes into the signature and the timeStamp header.
        String strSq=String.valueOf(L).substring(0,10);
        //加密后就是这个样子了
        String uuid=Se.encrypt("YOUR_CLIENT_UUID");
        String cols=Se.encrypt("id,jyid,spid,spzhpf,sppl,plsj,zt,pjr,usertx,plpic,plrid,isnm,username");
        // The deal id is appended into the filter text, so each instance queries only its own
        // deal's rows with zt=0.
        String strwhere=Se.encrypt("and zt=0 and jyid="+String.valueOf(this.IJyId));
        String orderby=Se.encrypt("id asc");
        String pageindex=Se.encrypt("1");
        // Page index 1 and size 1 ask for just the first row ordered by id ascending.
        String pagesize=Se.encrypt("1");
        String tablename=Se.encrypt("WdhlMall.dbo.v_Goods_Deals_Pj");
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("uuid",uuid);
        postData.put("cols",cols);
        postData.put("tablename",tablename);
        postData.put("strwhere",strwhere);
        postData.put("OrderBy",orderby);
        postData.put("PageIndex",pageindex);
        postData.put("PageSize",pagesize);
        String json = JSON.toJSONString(postData);
        //获得签名,签名前就是上面的postdata的json样式，所谓的签名就是下面的东西
        String strValue=strSq+json.toString();
        char[] c = strValue.toCharArray();
        // Sorting the characters means the signature depends only on which characters occur, not
        // on their order, so the HashMap's key order in the JSON does not affect it; for example
        // "31{" and "1{3" both sort to "13{".
        Arrays.sort(c);
        String strAll=String.valueOf(c);
        String sign=DigestUtils.md5Hex(strAll);

        Map<String, String> mapfber = new HashMap<String, String>();
        mapfber.put("appId","YOUR_APP_ID");
        mapfber.put("timeStamp",strSq);
        mapfber.put("signature",sign);
        String postStr = JSON.toJSONString(mapfber);
        //请求getway
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",strSq);
        builder.add("signature",sign); //签名也放到头部哦
        // The signed values travel as headers while the body is the plain query JSON that was
        // signed.
        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, so run ends before the response; the callback runs on an OkHttp
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException a) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strrev=response.body().string(); //获得返回结果
                try{
                    JSONObject jsonrev =new JSONObject(strrev);
                    int recount=jsonrev.length();
                    JSONArray Arr=jsonrev.getJSONArray("data");
                    // Each row overwrites the same fields, so with several rows only the last one
                    // remains.
                    for (int i = 0; i < Arr.length(); i++) {
                        JSONObject obj=Arr.getJSONObject(i); //获得当前对象
                        strPjr= obj.getString("username").toString();
                        strPjrTx=obj.getString("usertx").toString();
                        strPjFs=obj.getString("spzhpf").toString();
                        strPjSj=obj.getString("plsj").toString();
                        strPjNr=obj.getString("sppl").toString();
                        // Turns the two-character sequence backslash plus n into a real line
                        // break.
                        strPjNr=strPjNr.replace("\\n","\n");
                        strPjpic=obj.getString("plpic").toString();
                        Ipjid= ToolFun.F_StringToInt(obj.getString("id").toString());
                        Inm=ToolFun.F_StringToInt(obj.getString("isnm").toString());
                        Ispid=ToolFun.F_StringToInt(obj.getString("spid").toString());
                        Ipjrid=ToolFun.F_StringToInt(obj.getString("plrid").toString());
                        // For someone else's review marked isnm=1, the name is replaced with "nm"
                        // plus a random int, which may be negative.
                        if (Iuserid!=Ipjrid)
                        {
                            if (Inm==1)
                            {
                                Random rand= new Random();
                                int irz=rand.nextInt();
                                strPjr="nm"+String.valueOf(irz);
                            }
                            Iismy=0;
                        }
                        else
                        { //是我的评论
                            Iismy=1;
                        }
                    }
                    Message msgmsg = new Message();
                    msgmsg.what = xIndex;
                    // sendMessage hands the notification to the Handler's own thread, where the
                    // caller can read the getters.
                    mHandler.sendMessage(msgmsg);
                }catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msgna = new Message();
                    // The fixed code 100 marks a failed parse, including a missing data array.
                    msgna.what = 100;
                    mHandler.sendMessage(msgna);
                }

            }
        });
    }
}

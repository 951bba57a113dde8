/*
 * Runs a background thread that fetches up to 30 rows, ordered by id descending, from a per-user,
 * per-company table function through the same signed paginated-query endpoint. It builds each row
 * into an Item_JsHd and counts the rows whose runstate is above zero. run() picks a filter from
 * Iwcs, encrypts all parameters, signs them with an MD5 of the sorted timestamp-plus-JSON
 * characters, and posts them with OkHttp. The asynchronous callback fills xInfo and IDqHdSl, then
 * sends the Handler a message whose what is Index on success or 99, with the IOException in obj,
 * on network failure. getLc() and getIDqHdSl() are meaningful only after the success message.
 */
package com.obderen.jstp;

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
 * Each start() appends to xInfo and adds to IDqHdSl without resetting either, so both describe
 * everything fetched since the instance was created.
 */
public class Data_JsHdLst extends Thread {

    /**
     * Per-row scratch fields, overwritten on every loop pass, so after parsing they hold only the
     * last row's values.
     */
    private String   strHdBt;
    private String   strHdSm;
    private int      Iqyid;
    private Context  Con;
    private String   strBmQsRq;
    private String   strBmJsRq;
    private String   strPxQsRq;
    private String   strPxJsRq;
    private int      Itpslxz;
    private int      Izt;
    private int      Izpzdsl;
    private int      Izpzssl;
    private int      Isfcs;
    private int      Icsrs;
    private int      Iid;
    private int      Itpsl;
    private int      IJsLx;
    /**
     * Replaced by the constructor's Handler; all completion messages go to it.
     */
    public Handler mHandler = new Handler();
    private int      Iport=0;
    private int      IDqHdSl=0;//当前进行中的活动数量
    private int             Iuserid;//用户ID
    private int   Iwcs=0;//0 不限制，否则仅查询 isbm=1 的活动
    private String strTjNrSm="";

    private Item_JsHd xItem;
    private ArrayList<Item_JsHd> xInfo = new ArrayList<Item_JsHd>();

    /**
     * Used as message.what on success; choose a value other than 99, which marks failure.
     */
    private int xIndex;

    /**
     * Returns the live list that the OkHttp callback thread appends to, so read it after the
     * success message.
     */
    public ArrayList<Item_JsHd> getLc() {
        return xInfo;
    }

    /**
     * Counts rows whose runstate parsed above zero; for three rows with runstate 0, 2 and 1 it
     * ends at 2.
     */
    public int getIDqHdSl(){return IDqHdSl;}

    /**
     * Stores arguments only; the request is built and sent when start() runs run() on this thread.
     */
    public Data_JsHdLst( int companyid,int Userid,int wcs,Handler handler, int Index,int port) {
        this.mHandler = handler;
        this.xIndex = Index;
        this.Iqyid = companyid;
        this.Iport = port;
        this.Iuserid=Userid;
        this.Iwcs=wcs;
    }

@Override
public void run() {
    super.run();

    //设置连接的地址
    String url = "http://api.example:7700/App/QueryPaginationList";

    //获取当前日期
    Date date = new Date();
    long timestamp = date.getTime();
    SecretUtil jiami =new SecretUtil();

    // Whole seconds from the millisecond clock: the first 10 digits of a 13-digit value.
    String timeStamp10 = String.valueOf(timestamp).substring(0,10);
    String uuid=  jiami.encrypt("YOUR_CLIENT_UUID");
    String col=  jiami.encrypt("id,nrtjsm,jspxbt,jspxsm,jspxbmqsrq,jspxbmjsrq," +
            "jspxjsrq,qyid,zt,tpslxz,sczpsl,sczpzssl,jspxqsrq,isbm,bmrs,runstate,tpsl,jslx" );
    String strwhere;
    // Iwcs 0 sends "and id>0"; any other value adds "and isbm=1", so only rows with isbm 1 come
    // back.
    if (Iwcs==0)
    {   strwhere=jiami.encrypt("and id>0" ); }
    else
    {  strwhere=  jiami.encrypt("and id>0 and isbm=1");}

    String orderby=  jiami.encrypt("id desc");
    String pageindex=  jiami.encrypt("1");
    String pagesize=  jiami.encrypt("30");
    // The user id comes first and the company id second in the call, the reverse of the
    // constructor's order; e.g. user 7 and company 3 give "...IFN_JsPx(7,3)".
    String tablename="WdhlSport.dbo.IFN_JsPx("+String.valueOf(Iuserid)+","+String.valueOf(Iqyid)+")";
    tablename=  jiami.encrypt(tablename);
    Map<String,Object> paramMap00=new HashMap<String,Object>();
    paramMap00.put("uuid", uuid);
    paramMap00.put("cols", col);
    paramMap00.put("tablename", tablename);
    paramMap00.put("strwhere", strwhere);
    paramMap00.put("OrderBy", orderby);
    paramMap00.put("PageIndex", pageindex);
    paramMap00.put("PageSize", pagesize);

    // The signature covers the seconds timestamp plus the JSON of the already-encrypted
    // parameters.
    String sign = timeStamp10+JSON.toJSONString(paramMap00).toString();
    sign = sign.toString();
    char[] signCha00 = sign.toCharArray();
    // 按照字符顺序进行排序
    Arrays.sort(signCha00);
    String str00 = String.valueOf(signCha00);
    sign = DigestUtils.md5Hex(str00);

    //header 参数
    Map<String,Object> paramMap01=new HashMap<String,Object>();
    paramMap01.put("appId", "YOUR_APP_ID");
    paramMap01.put("timeStamp", timeStamp10);
    paramMap01.put("signature", sign);
    String header = JSON.toJSONString(paramMap01).toString();


    OkHttpClient client = new OkHttpClient();
    Headers.Builder builder00 = new Headers.Builder();
    // The header timestamp and signature must match the values hashed above, because the body is
    // the same map serialised again.
    builder00.add("appId","YOUR_APP_ID");//自己的签名key
    builder00.add("timeStamp", timeStamp10);
    builder00.add("signature", sign);

    Request request = new Request.Builder()
            .url(url)
            .headers(builder00.build())
            .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(paramMap00).toString()))//传入json格式参数
            .build();

    Call call = client.newCall(request);
    // The call is asynchronous: run() returns at once and the callbacks run later on an OkHttp
    // thread.
    call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what=99;
            // Unlike the failure path of the other list loaders, the IOException rides along in
            // obj for the receiver to inspect.
            message.obj=e;
            mHandler.sendMessage(message);
        }
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // 将该方法的返回值转成字符串类型
            String result = response.body().string();
            try {
                // 生成json对象
                JSONObject obj = new JSONObject(result);

                // 根据key获取value，因为获取的是一个list<map<string,object>>所以使用jsonarr获取
                int len=obj.length();
                // Rows are read from the "data" array; an empty array leaves xInfo and IDqHdSl
                // unchanged but still sends the success message.
                JSONArray arr = obj.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject oj = arr.getJSONObject(i);

                    Iid= ToolFun.F_StringToInt(oj.getString("id").toString());
                    strHdBt=oj.getString("jspxbt").toString();
                    strHdSm=oj.getString("jspxsm").toString();
                    strBmQsRq=oj.getString("jspxbmqsrq").toString();
                    strBmJsRq=oj.getString("jspxbmjsrq").toString();
                    strPxQsRq=oj.getString("jspxqsrq").toString();
                    strPxJsRq=oj.getString("jspxjsrq").toString();
                    // Izt is taken from the runstate column, not from zt, and it is Izt that
                    // drives the count below.
                    Izt=ToolFun.F_StringToInt(oj.getString("runstate").toString());
                    Itpslxz=ToolFun.F_StringToInt(oj.getString("tpslxz").toString());
                    Izpzdsl=ToolFun.F_StringToInt(oj.getString("sczpsl").toString());
                    Izpzssl=ToolFun.F_StringToInt(oj.getString("sczpzssl").toString());
                    // The isbm flag, the same one the Iwcs filter tests, is kept as Isfcs.
                    Isfcs=ToolFun.F_StringToInt(oj.getString("isbm").toString());
                    Icsrs=ToolFun.F_StringToInt(oj.getString("bmrs").toString());
                    Itpsl= ToolFun.F_StringToInt(oj.getString("tpsl").toString());
                    IJsLx= ToolFun.F_StringToInt(oj.getString("jslx").toString());
                    if (Izt>0)
                    {IDqHdSl=IDqHdSl+1;}
                    strTjNrSm=oj.getString("nrtjsm").toString();
                    // The company id passed to each item comes from the constructor, not from the
                    // row, so every item carries the same value.
                    xItem=new Item_JsHd(Iid,strHdBt, strHdSm,strBmQsRq, strBmJsRq,strPxQsRq,strPxJsRq,Iqyid,Izt,
                            Itpslxz,Izpzdsl,Izpzssl,Isfcs,Icsrs,Itpsl,strTjNrSm,IJsLx);
                    xInfo.add(xItem);
                }

                // Sent only after the loop ends, so the list and the count are complete when the
                // receiver handles it.
                Message message = new Message();
                message.what=xIndex;
                mHandler.sendMessage(message);
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }
    });
}

}

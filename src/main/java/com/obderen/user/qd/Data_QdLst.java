/*
 * Fetches one page of a user's check-in records from a remote paginated query endpoint on a
 * background thread and turns each returned row into an Item_QdGv. run encrypts every query
 * parameter with SecretUtil, signs the resulting JSON body with an MD5 over the sorted characters
 * of timestamp plus body, and posts it asynchronously with OkHttp. The callback appends rows to
 * xInfo, which getxInfo exposes, then sends the handler a message whose what is xindex on success
 * or 99 on any failure. xInfo is filled on OkHttp's callback thread, so its contents are complete
 * only once the success message arrives.
 */
package com.obderen.user.qd;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_QdLst extends Thread {
    /**
     * Echoed back as message.what on success, so it must differ from 99 for the receiver to tell
     * success from failure.
     */
    private int xindex;
    private int Iport=0;
    public Handler mHandler=new Handler();
    private Context Con;
    /**
     * Rows are only ever appended here and never cleared in this class.
     */
    private ArrayList<Item_QdGv> xInfo = new ArrayList<>();
    private int Iid = 0;//签到ID
    private String strRq = "";//签到日期
    private String strCs = "";//签到次数
    private String strSf = "";//签到时分
    private String strCq = "";//是否超区
    private int Izslx = 0;//是否正式跑者
    private int Izssl = 0;//正式跑者数量
    /**
     * These and the fields above are per-row scratch values, overwritten on every loop pass before
     * being handed to the Item_QdGv constructor.
     */
    private double Dx = 0;
    private double Dy = 0;
    private int Iqdzts = 0;//签到总天数
    public ArrayList<Item_QdGv> getxInfo(){return xInfo;}
    private Item_QdGv xItem;
    private int Iuserid;
    private int Ipage=1;
    private int Isize=30;
    /**
     * id selects the user in the query, while ipage and isize become PageIndex and PageSize.
     */
    public Data_QdLst(int id ,int ipage,int isize,Handler handler,int xIndex, int iport)   {
        mHandler=handler;
        xindex=xIndex;
        Iuserid=id;
        Iport=iport;
        Ipage=ipage;
        Isize=isize;
    }

    @Override
    public void run()  {
        super.run();
        // Millisecond time; taking the first ten digits yields seconds, e.g. 1700000000123 becomes
        // "1700000000", which holds while the value has thirteen digits.
        final long date=new Date().getTime();
        SecretUtil secretUtil=new SecretUtil();
        //前端手动设置时间戳（设置为秒，一般10位）
        String strDate = String.valueOf(date).substring(0,10);
        //设置uuid
        String strUuid =secretUtil.encrypt("wdrunandroid_"+String.valueOf(Iuserid));
        // The subquery counts all of the user's records, so every returned row carries the same
        // total as dkzts.
        String strcols = secretUtil.encrypt("id,userid,dksj,dksf,dkcs,dx,dy,zslx,wdbsl,(select count(*) from user_dk where userid="+String.valueOf(Iuserid)+") as dkzts");
        String strwhere = secretUtil.encrypt("and  userid="+String.valueOf(Iuserid));
        String strordrby = secretUtil.encrypt("dksj desc");
        String strpape= secretUtil.encrypt(String.valueOf(Ipage));
        String strpsize= secretUtil.encrypt(String.valueOf(Isize));
        String strtbn = secretUtil.encrypt("JYAC_HYT.dbo.User_Dk");

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uuid",strUuid);
        paramsMap.put("cols", strcols);
        paramsMap.put("tablename",strtbn);
        paramsMap.put("strwhere",strwhere);
        paramsMap.put("OrderBy",strordrby);
        paramsMap.put("PageIndex",strpape);
        paramsMap.put("PageSize",strpsize);

        // This exact string is both hashed and sent as the body, so the two must stay identical.
        String strpar = JSON.toJSONString(paramsMap).toString();
        String currStr = strDate + strpar;
        char[] chars = currStr.toCharArray();
        //升序排序
        Arrays.sort(chars);
        String tempStr = String.valueOf(chars);
        String currsign = DigestUtils.md5Hex(tempStr);
        //请求添加至map
        HashMap<String, String> paramsMap1 = new HashMap<>();
        paramsMap1.put("appId", "APP_ID_PLACEHOLDER");
        paramsMap1.put("timeStamp", strDate);
        paramsMap1.put("signature", currsign);
        String strpar1 = JSON.toJSONString(paramsMap1).toString();
        /*异步请求*/
        OkHttpClient okHttpClient = new OkHttpClient();
        // The timestamp and signature travel as headers alongside the unchanged body.
        okhttp3.Headers.Builder headerBuilder = new okhttp3.Headers.Builder();
        //add 可以添加多个header
        headerBuilder.add("appId", "APP_ID_PLACEHOLDER");
        headerBuilder.add("timeStamp", strDate);
        headerBuilder.add("signature", currsign);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strpar))
                .build();

        // enqueue returns at once, so run ends before any callback runs on OkHttp's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // 99 is the shared failure code for both network errors and parse errors below.
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; the whole text is buffered here.
                String strContent = response.body().string();
                try{
                    JSONObject xobj = new JSONObject(strContent) ;
                    int icode = xobj.length();
                    JSONArray xArr = xobj.getJSONArray("data");
                    for (int i = 0; i<xArr.length();i++){
                        JSONObject xRow = xArr.getJSONObject(i);
                        Iid = ToolFun.F_StringToInt(xRow.getString("id").toString());
                        strRq = xRow.getString("dksj").toString();
                        // Only the part before the first space is kept and slashes become dashes,
                        // so "Y/M/D h:m:s" turns into "Y-M-D".
                        String[] strArray = strRq.split(" ");
                        strRq = strArray[0];//日期
                        strRq = strRq.replace("/","-");
                        strCs = xRow.getString("dkcs").toString();
                        strSf = xRow.getString("dksf").toString();
                        // The over-area flag is not among the requested cols, so it is always set
                        // empty.
                        strCq = "";
                        Izslx = ToolFun.F_StringToInt(xRow.getString("zslx").toString());
                        Izssl = ToolFun.F_StringToInt(xRow.getString("wdbsl").toString());
                        Dx = ToolFun.F_StringToDdb(xRow.getString("dx").toString());
                        Dy = ToolFun.F_StringToDdb(xRow.getString("dy").toString());
                        Iqdzts = ToolFun.F_StringToInt(xRow.getString("dkzts").toString());

                        xItem = new Item_QdGv(Iid,strRq,strCs,strSf,strCq,Izslx,Izssl,Dx,Dy,Iqdzts);
                        xInfo.add(xItem);
                    }

                    Message message = new Message();
                    message.what = xindex;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}

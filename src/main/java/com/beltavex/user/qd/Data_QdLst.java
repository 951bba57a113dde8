/*
 * Fetches one page of a user's records from a remote paginated-list endpoint and turns each JSON
 * row into an Item_QdGv. Starting the thread runs run(), which builds a body of encrypted
 * parameters, signs it with a timestamp and enqueues an asynchronous POST, returning before any
 * reply arrives. The OkHttp callback fills the shared items list, then posts either successWhat or
 * 99 to the caller's Handler, so getxInfo() gives the full page only once that message is
 * received.
 */
package com.beltavex.user.qd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.userqd.Item_QdGv;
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

public class Data_QdLst extends Thread{
    /**
     * Scratch fields overwritten for every row in the response loop; after parsing they hold only
     * the last row's values.
     */
    private int itemId=0;
    private String dkDate="";
    private String dkCount="";
    private String dkStatus="";
    private String remark="";
    private int zsType=0;
    private int wdbCount=0;
    private double dxAmount=0;
    private double dyAmount=0;
    private int dkDays=0;
    private Item_QdGv item=null;
    /**
     * Rows are appended in the order the server returns them; getxInfo() hands out this same list,
     * not a copy.
     */
    private ArrayList<Item_QdGv> items = new ArrayList<Item_QdGv>();
    private int pageCount=0;
    public Handler mHandler=new Handler();
    private int successWhat=0;
    private int userId=0;
    private Context context=null;
    private int pageIndex=1;
    private String tokenSign="";
    private int pageSize=30;
    /**
     * successWhat is the Message.what sent on success, while every failure path sends 99, so
     * callers can tell the two apart only if successWhat differs from 99.
     */
    public Data_QdLst(int iUserId
            ,int iPaIndex
            ,int iSPageSize
            ,Handler mViewHander
            ,int successWhat
            ,String sToken
    )
    {
        this.mHandler=mViewHander;
        this.successWhat=successWhat;
        this.userId=iUserId;
        this.tokenSign=sToken;
        this.pageIndex=iPaIndex;
        this.pageSize=iSPageSize;
    }

    public ArrayList<Item_QdGv> getxInfo(){
        return this.items;
    }

    @Override
    public void run() {
        super.run();
        long timestamp = new Date().getTime();
        SecretUtil sUtile=new SecretUtil();
        // The first ten digits of the epoch milliseconds are the seconds, e.g. 1700000000123
        // becomes "1700000000".
        final String sdate = String.valueOf(timestamp).substring(0, 10);

        Map<String, String> postData = new HashMap<>();
        postData.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        postData.put("cols", "27b9fcad1e838249ab4c4aae4f0b4ea3dc09a03084ed6fe7fdeb679f95433c544f011cccd46ef8b5fa4d54d39c17225e880f3597170253c8b0a33707d04d812f");
        // The userId is embedded both in the table expression and in the where clause before each
        // is passed through SecretUtil.encrypt.
        postData.put("tablename",sUtile.encrypt("JYAC_HYT.dbo.A_IFN_User_Dk("+String.valueOf(userId)+")"));
        postData.put("strwhere", sUtile.encrypt("and  userid="+String.valueOf(userId)));
        postData.put("OrderBy", "1b8762872ef93b78f1eb7ab8fe668fc6");
        postData.put("PageIndex", sUtile.encrypt(String.valueOf(pageIndex)));
        postData.put("PageSize", sUtile.encrypt(String.valueOf(this.pageSize)));

        //生成签名算法
        char[] arr = (sdate + JSON.toJSONString(postData).toString()).toCharArray();
        // Sorting the characters makes the signature independent of the HashMap's key order when
        // serialized, e.g. "ba" and "ab" both sort to "ab".
        Arrays.sort(arr);
        // md5Hex yields a 32-character lowercase hex digest of the sorted characters.
        String asign = DigestUtils.md5Hex(String.valueOf(arr)); //加签
        Map<String, String> Param = new HashMap<>();
        Param.put("appId", "YOUR_APP_ID");
        Param.put("timeStamp", sdate);
        Param.put("signature", asign);
        JSON.toJSONString(Param).toString();

        OkHttpClient client = new OkHttpClient();

        Headers.Builder hb = new Headers.Builder();
        hb.add("appId", "YOUR_APP_ID");
        hb.add("timeStamp", sdate);
        hb.add("signature", asign);
        // tokenSign is the per-user token given to the constructor and is sent unsigned beside the
        // signature headers.
        hb.add("tokenSign", tokenSign);


        final Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(hb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(postData).toString()))
                .build();

        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's own threads; the callbacks below run there, not on
        // this thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network or I/O failure sends 99 and leaves items unchanged.
                Message msg_Err = new Message();
                msg_Err.what=99;
                mHandler.sendMessage(msg_Err);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String sJson = response.body().string();
                try {
                    final JSONObject jObj = new JSONObject(sJson);
                    int iListCount = jObj.length();
                        JSONArray jsonArr_info = jObj.getJSONArray("data");
                        for (int i = 0; i < jsonArr_info.length(); i++) {
                            JSONObject jobjInfo = jsonArr_info.getJSONObject(i);
                            itemId= ToolFun.F_StringToInt(jobjInfo.getString("id").toString());
                            dkDate=jobjInfo.getString("dksj").toString();
                            // Only the part before the first space is kept and slashes become
                            // dashes, so "y/m/d h:mm:ss" becomes "y-m-d".
                            String valueTime[]=dkDate.split(" ");
                            dkDate=valueTime[0].replace("/","-");
                            dkCount=jobjInfo.getString("dkcs").toString();
                            dkStatus=jobjInfo.getString("dksf").toString();
                            remark="";
                            zsType= ToolFun.F_StringToInt(jobjInfo.getString("zslx").toString());
                            wdbCount= ToolFun.F_StringToInt(jobjInfo.getString("wdbsl").toString());
                            dxAmount=ToolFun.F_StringToDdb(jobjInfo.getString("dx").toString());
                            dyAmount=ToolFun.F_StringToDdb(jobjInfo.getString("dy").toString());
                            dkDays= ToolFun.F_StringToInt(jobjInfo.getString("dkzts").toString());

                            item=new Item_QdGv(itemId,dkDate,dkCount,dkStatus,remark
                                    ,zsType,wdbCount,dxAmount,dyAmount,dkDays);
                            items.add(item);
                        }

                    // The success message is sent only after every row has been parsed and added.
                    Message msg = new Message();
                    msg.what=successWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg_Err = new Message();
                    msg_Err.what=99;
                    mHandler.sendMessage(msg_Err);
                }
            }
        });
    }
}

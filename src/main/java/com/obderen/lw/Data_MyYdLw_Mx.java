/*
 * Fetches one page of a user's gift records from a paginated query service on its own thread and
 * hands the result back through a Handler. The constructor stores the user id, the page number,
 * the target Handler and the success code. When the thread starts, run() builds an encrypted query
 * map, signs it and posts it asynchronously. The OkHttp callback turns each returned row into an
 * Item_WdLw_Mx and appends it to xInfo. It then sends what=xIndex on success or 215 on any
 * failure, after which the caller reads the rows through getLwBaseInfo.
 */
package com.obderen.lw;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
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

public class Data_MyYdLw_Mx extends Thread {
    private int Iuid;
    private String strLwBm;
    private int IlwzsId,IlwId,IzsrId,Ilwjz,Izszt;
    private String strSop="";
    private int Ipage =0,Iport=0;
    private String strZsrName,strZsSj,strZsrSex,strLwNo,strLwMc,strZsLy,strZsrTx,strLySm;
    private Item_WdLw_Mx myLw;
    /**
     * Filled on OkHttp's callback thread, not on this thread, so the list is complete only once
     * the xIndex message reaches the Handler.
     */
    private ArrayList<Item_WdLw_Mx> xInfo=new ArrayList<Item_WdLw_Mx>();
    CoordinateConverter converter;

    public Handler mHandler = new Handler();
    private int xIndex;
    /**
     * xtmp becomes the Message.what sent on success, so a caller that tells outcomes apart by what
     * needs it to differ from 215; LwBm and port are only stored.
     */
    public Data_MyYdLw_Mx(int uid,String LwBm,int Ipage_in,Handler mHandler,int xtmp,int port) {
        this.mHandler = mHandler;
        this.xIndex=xtmp;
        this.Iuid=uid;
        this.strLwBm=LwBm;
        this.Ipage=Ipage_in ;
        this.Iport=port ;
    }
    public ArrayList<Item_WdLw_Mx> getLwBaseInfo(){
        return xInfo;
    }
    @Override
    public void run() {
        long timeStamp = new Date().getTime();
        SecretUtil srt=new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, so a 13-digit value such as
        // 1234567890123 becomes the whole seconds 1234567890.
        String strTimeStamp=String.valueOf(timeStamp).substring(0,10);
        // Every query value, including the prefixed user id used as uuid and the page size of 100,
        // goes through srt.encrypt before it is put in the map.
        String strUuid=srt.encrypt("wdrunandroid_"+String.valueOf(Iuid));
        String strcols=srt.encrypt("id,username,oname,userxb,leavemessage,optime,lwmc,lwjz,state,lwno,lwid,usertx,giverid,insname,ins2name,ins3name");
	    String strstrwhere=srt.encrypt("and id>0");
	    String strOrderBy=srt.encrypt("optime desc");
	    String strPageIndex=srt.encrypt(String.valueOf(Ipage));
	    String strPageSize=srt.encrypt(String.valueOf("100"));
	    // The user id is embedded in the table source, so rows are scoped to Iuid, and Ipage picks
	    // which 100-row page comes back.
	    String strtablename=srt.encrypt("WD_Base.dbo.IFN_User_Gifts("+String.valueOf(Iuid)+")");
	    Map<String,Object> queryPaginationList=new HashMap<String,Object>();
        queryPaginationList.put("uuid",strUuid);
        queryPaginationList.put("cols",strcols);
        queryPaginationList.put("tablename",strtablename);
        queryPaginationList.put("strwhere",strstrwhere);
        queryPaginationList.put("OrderBy",strOrderBy);
        queryPaginationList.put("PageIndex",strPageIndex);
        queryPaginationList.put("PageSize",strPageSize);
        // signature: MD5 of the sorted characters of timestamp + request JSON
        char[] data=(strTimeStamp+JSON.toJSONString(queryPaginationList).toString()).toCharArray();
        // The characters are sorted before hashing, so the digest stays the same whatever order
        // fastjson writes the HashMap keys in.
        Arrays.sort(data);
        String strSignature = DigestUtils.md5Hex(String.valueOf(data));

        Map<String,Object> headers=new HashMap<String,Object>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",strTimeStamp);
        headers.put("signature",strSignature);
        String params = JSON.toJSONString(headers).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", strSignature);

        // The body is the same map serialized again, while the timestamp and signature travel as
        // HTTP headers.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(queryPaginationList).toString()))
                .build();
        // enqueue returns at once, so run ends before any response arrives; both callbacks run on
        // an OkHttp worker thread and reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                Message mm1=new Message();
                // 215 marks every failure, whether a network error here or a parse error in
                // onResponse.
                mm1.what=215 ;
                mHandler.sendMessage(mm1);
            }
            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                String body = response.body().string();

                try{
                    JSONObject jbody=new JSONObject(body);
                    int xcount=jbody.length();
                    // getJSONArray throws when the body has no data array, which sends control to
                    // the catch and reports 215.
                    JSONArray jdata=jbody.getJSONArray("data");
                    for(int i=0;i<jdata.length();i++) {
                        JSONObject jdataItem = jdata.getJSONObject(i);
                        IlwzsId=ToolFun.F_StringToInt(jdataItem.getString("id").toString());
                        // An empty oname falls back to username, so a row with oname "" and
                        // username "abc" yields "abc".
                        if(jdataItem.getString("oname").toString().equals("")){
                            strZsrName=jdataItem.getString("username").toString();
                        }else{
                            strZsrName=jdataItem.getString("oname").toString();
                        }
                        strZsrSex=jdataItem.getString("userxb").toString();
                        strZsLy=jdataItem.getString("leavemessage").toString();
                        strZsSj=jdataItem.getString("optime").toString();
                        strLwNo=jdataItem.getString("lwno").toString();
                        Izszt=ToolFun.F_StringToInt(jdataItem.getString("state").toString());
                        Ilwjz=ToolFun.F_StringToInt(jdataItem.getString("lwjz").toString());
                        IlwId=ToolFun.F_StringToInt(jdataItem.getString("lwid").toString());
                        IzsrId=ToolFun.F_StringToInt(jdataItem.getString("giverid").toString());
                        strLwMc=jdataItem.getString("lwmc").toString();
                        strZsrTx=jdataItem.getString("usertx").toString();
                        // An empty insname leaves the path empty; otherwise the three levels are
                        // joined with slashes, so A, B and C give A/B/C.
                        if(jdataItem.getString("insname").toString().equals("")){
                            strLySm="";
                        }else{
                            strLySm=jdataItem.getString("insname").toString()+"/"+jdataItem.getString("ins2name").toString()+"/"+jdataItem.getString("ins3name").toString();
                        }
                        myLw=new Item_WdLw_Mx(IlwzsId,strZsrName,strZsrSex,strZsLy,strZsSj,strLwNo,Izszt,Ilwjz,IlwId,strLwMc,strZsrTx,IzsrId,strLySm);
                        // Rows added before a later row throws stay in xInfo even though the
                        // Handler then receives 215.
                        xInfo.add(myLw);
                    }
                    Message mm1=new Message();
                    mm1.what=xIndex ;
                    mHandler.sendMessage(mm1);
                }catch (Exception ex){
                    Message mm1=new Message();
                    mm1.what=215 ;
                    mHandler.sendMessage(mm1);
                }
            }
        });
    }
}

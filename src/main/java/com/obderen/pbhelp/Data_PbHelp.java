/*
 * Loads the help list from a paginated HTTP query and reports back through a Handler. run encrypts
 * the query parameters, signs them with an MD5 over the timestamp plus the JSON body, and enqueues
 * an asynchronous POST, so the thread ends as soon as the call is queued. The response is parsed
 * on the HTTP client's callback thread into Item_PbHelp objects appended to xInfo. A message whose
 * what is the caller's index is sent only after all rows are added. Callers should read
 * getLwBaseInfo only after that message, because the list is filled on another thread.
 */
package com.obderen.pbhelp;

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
import org.ksoap2.serialization.SoapObject;

public class Data_PbHelp extends Thread{
    private String strSop = "";
    private int Iport=0;
    private int Iid;
    private String strTitle;
    private String strNr;
    private String strHelpDz;
    private Item_PbHelp xItem;
    private ArrayList<Item_PbHelp> xInfo=new ArrayList<Item_PbHelp>();
    public Handler mHandler = new Handler();
    private int xIndex;
    CoordinateConverter converter;

    public Data_PbHelp(Handler hd,int inIndex,int dkport) {
        mHandler=hd;
        xIndex=inIndex;
        Iport=dkport;
    }

    public ArrayList<Item_PbHelp> getLwBaseInfo(){
        return xInfo;
    }
    public void run() {
        super.run();
        SoapObject request = new SoapObject("HYT_JYAC", "TY_Select_Sport");
        long llNowTime = new Date().getTime();
        SecretUtil xs=new SecretUtil();
        // Millisecond time has 13 digits, so keeping the first 10 gives whole seconds: for
        // example, 1234567890123 becomes 1234567890.
        String strTimeStamp=String.valueOf(llNowTime).substring(0,10);
        // Every query value passes through SecretUtil.encrypt before going into the map; only the
        // parameter names stay plain.
        String strAppId=xs.encrypt("YOUR_UUID");
        String strCols=xs.encrypt("id,title,nr,helpaddress");
        String strwhere=xs.encrypt("and zt=0 and pt=0");
        String strorderby=xs.encrypt("px asc");
        String strPageIndex=xs.encrypt("1");
        String strPageSize=xs.encrypt("100");
        String struuid=xs.encrypt("WdhlSport.dbo.T_Help_Pb");
        Map<String,String> mapParams = new HashMap<>();
        mapParams.put("uuid", strAppId);
        mapParams.put("cols", strCols);
        mapParams.put("tablename", struuid);
        mapParams.put("strwhere", strwhere);
        mapParams.put("OrderBy", strorderby);
        mapParams.put("PageIndex", strPageIndex);
        mapParams.put("PageSize", strPageSize);
        // Signature: MD5 over the sorted characters of timestamp + JSON body
        String strX=strTimeStamp+JSON.toJSONString(mapParams).toString();
        // Sorting makes the hashed text depend only on which characters occur: for example, "b2a1"
        // becomes "12ab". The body below serializes the same map again, so the signed text and the
        // sent body match.
        char[] characters = strX.toCharArray();
        Arrays.sort(characters);
        String strY=String.valueOf(characters);
        String md5Pwd = DigestUtils.md5Hex(strY);
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", strTimeStamp);
        map.put("signature", (md5Pwd));
        String gson= JSON.toJSONString(map).toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        // The app id, timestamp and signature travel as request headers alongside the JSON body.
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTimeStamp);
        headerBuilder.add("signature", (md5Pwd));
        final Request request1 = new Request.Builder()
                .url("http://help.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapParams).toString()))
                .build();
        // enqueue returns at once; both callbacks run on the HTTP client's own thread, not this
        // one.
        okHttpClient.newCall(request1).enqueue(new Callback() {
            // A failed request sends no message, so the screen keeps its empty list.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole response and can be called only once.
                String strTemp = response.body().string();
                try {
                    JSONObject reTempJson = new JSONObject(strTemp);
                    int icount=reTempJson.length();
                    // Only the data array is read. Each element needs title, nr, helpaddress and
                    // id, since getString throws on a missing key, which jumps to the catch before
                    // any message is sent.
                    JSONArray users = reTempJson.getJSONArray("data");
                    for(int i=0;i<users.length();i++) {
                        JSONObject user = users.getJSONObject(i);
                        strTitle = user.getString("title").toString();
                        strNr = user.getString("nr").toString();
                        strHelpDz=user.getString("helpaddress").toString();
                        // The id arrives as a string and is converted with ToolFun.F_StringToInt.
                        Iid = ToolFun.F_StringToInt(user.getString("id").toString());
                        xItem=new Item_PbHelp(Iid,strTitle,strNr,strHelpDz);
                        xInfo.add(xItem);
                    }
                    // This message is sent only after every row is added, so the receiver sees the
                    // complete list; a parse exception prints its message and sends nothing.
                    Message msg=new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e) {
                    System.out.print(e.getMessage());
                }
            }
        });
    }
}

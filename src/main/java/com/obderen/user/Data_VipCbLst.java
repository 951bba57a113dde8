/*
 * Fetches a list of VIP tiers from a paged query service and gathers them as Item_VipCbSel
 * entries. run() encrypts the column list, table name, filter, order, page number and page size,
 * signs the body with a timestamp, and posts it asynchronously with OkHttp. The callback parses
 * the "data" array into xInfo and then sends an empty Message with what = xIndex. Receivers pull
 * the list through getXInfo() after that message, since the message itself carries no payload. Any
 * network or parse failure is reported with what = 100.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_VipCbLst extends Thread {
    private String strSop;
    private int Ipage;
    private Item_VipCbSel item;
    public  Handler mHandler = new Handler();
    private int Iport = 0;
    private String strCbMc;
    private String strCbDj;
    private  int xIndex;
    private ArrayList<Item_VipCbSel> xInfo = new ArrayList<Item_VipCbSel>();
    /**
     * The handler receives either xIndex or 100, and port is stored in Iport.
     */
    public  Data_VipCbLst(Handler  handler,int index,int port) {
        mHandler = handler;
        xIndex=index;
        Iport = port;
    }

    /**
     * Returns the same list the callback fills, not a copy, so it is complete only after the
     * xIndex message has been received.
     */
    public ArrayList<Item_VipCbSel> getXInfo() {
        return xInfo;
    }

    @Override
    public void run() {
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        String timestamp = String.valueOf(t).substring(0, 10);

        String tstr0 = s.encrypt("wdrunandroid_0");


        String dist = s.encrypt("cbmc,hydj");
        String addr = s.encrypt("and zt=0");
        String menu = s.encrypt("hydj asc");
        // Always asks for the first page with a size of 100, so at most one page is requested and
        // no further pages are fetched.
        String pagestrg = s.encrypt("1");
        String pageile = s.encrypt("100");
        String ptab = s.encrypt("jyac_hyt.dbo.User_VipCbMg");

        Map<String, String> map = new HashMap();
        map.put("uuid", tstr0);
        map.put("cols", dist);
        map.put("tablename",ptab);
        map.put("strwhere", addr);
        map.put("OrderBy",menu);
        map.put("PageIndex",pagestrg);
        map.put("PageSize",pageile);


        // The hashed text is the seconds timestamp plus the JSON body, with characters sorted
        // before the MD5 is taken; e.g. "9ca" becomes "9ac".
        String str = timestamp + JSON.toJSONString(map).toString();

        char[] chars = str.toCharArray();
        Arrays.sort(chars);

        String sstr = String.valueOf(chars);
        //2.MD5 加密
        String signature = DigestUtils.md5Hex(sstr);

        Map<String, String> map_h = new HashMap();
        map_h.put("appId", "YOUR_APP_ID");
        map_h.put("timeStamp", timestamp);
        map_h.put("signature", signature);

        String str_h = JSON.toJSONString(map_h).toString();

        OkHttpClient mOKHttpClient = new OkHttpClient();
        Headers.Builder headB = new Headers.Builder();
        headB.add("appId", "YOUR_APP_ID");
        headB.add("timeStamp", timestamp);
        headB.add("signature", signature);

        // The posted body is serialized from the same map that was signed, so the two must stay in
        // step.
        Call call = mOKHttpClient.newCall(new Request.Builder()
                .url( "http://service.example:7700/App/QueryPaginationList" )
                .headers(headB.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
               .build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole reply into memory before any parsing starts.
                String xsrc = response.body().string();
               int tlen;
                try {
                    JSONObject json = new JSONObject(xsrc);
                    tlen = json.length();


                    // A missing "data" array or a non-object element throws into the catch, which
                    // reports 100.
                    JSONArray tjsonArry = json.getJSONArray("data");
                    for (int i = 0; i < tjsonArry.length(); i++) {
                        JSONObject tjsonobj = tjsonArry.getJSONObject(i); // 其中数组中的元素是json对象

                        // Each row must have both cbmc and hydj; getString throws on a missing
                        // key, and rows already added stay in xInfo.
                        strCbMc= tjsonobj.getString("cbmc").toString();

                        strCbDj=tjsonobj.getString("hydj").toString();

                        item = new Item_VipCbSel(strCbMc,strCbDj);
                        xInfo.add(item);
                    }



                    // Sent only after the whole array is copied, so this message marks the list as
                    // ready to read.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {

                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    // xInfo may hold a partial list when this failure message is sent, since it is
                    // not cleared.
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }


        });




    }
}

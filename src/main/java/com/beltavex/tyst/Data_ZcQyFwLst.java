/*
 * Loads the named circular areas (centre, radius, id) configured for one institution and turns
 * each into an Item_PbFw. run() encrypts the query fields, signs the body with a seconds timestamp
 * and posts it with OkHttp. The response callback rebuilds each record through scratch fields and
 * appends it to areaList. The caller's handler then receives the success code whatever the
 * outcome, so a failed or malformed response simply leaves the list empty or partly filled.
 */
package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_PbFw;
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

public class Data_ZcQyFwLst extends Thread {
    private int insId;
    private int radius;
    private LatLng center;
    private String name;
    private int fenceId;
    private int reserved=0;
    private Handler handler=new Handler();
    private int successCode;
    /**
     * Written from the OkHttp callback thread and never cleared; getArrGg() hands out this same
     * list.
     */
    private ArrayList<Item_PbFw> areaList = new ArrayList<Item_PbFw>();
    private int queryInsId;
    private String token="";

    public Data_ZcQyFwLst(int insId, Handler handler, int successCode, String token) {
        this.handler = handler;
        // The constructor argument goes to queryInsId, which filters the query; insId is only a
        // scratch field overwritten with each record's own value.
        this.queryInsId = insId;
        this.successCode =successCode;
        this.token =token;
    }

    /**
     * Returns the live list, not a copy, so it is meant to be read after the handler message.
     */
    public ArrayList<Item_PbFw> getArrGg() {
        return areaList;
    }

    @Override
    public void run(){
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        // First 10 digits of the millisecond clock, that is seconds; 1700000000123 becomes
        // "1700000000".
        String _r = String.valueOf(t).substring(0 ,10);
        Map<String, String> m = new HashMap<String, String>();
        // Here uuid, ordering and filter are encrypted at request time, while cols and tablename
        // are fixed pre-encoded strings.
        String uuid = s.encrypt("wdrunandroid_0");
        String orderBy = s.encrypt("name asc");
        String strWhere = s.encrypt("and insid="+ String.valueOf(queryInsId));
        m.put("uuid", uuid);
        m.put("cols","9ed61ec976e8cc5c2503e532c9201e06e7be1991ec08501f5820f288498daa20b1ab34f61bd6a323542f0678592a6ea6");
        m.put("tablename","0bf7440d0f65799946a3bdf6b1881f0b60be24fdcf986510b7c2d99d1ece8ae0");
        m.put("strwhere",strWhere);
        m.put("OrderBy",orderBy);
        // 签名: 时间戳与请求体的字符排序后取MD5
        char[] _chars = (_r+JSON.toJSONString(m).toString()).toCharArray();
        // Sorting the characters before MD5 makes the signature independent of the map's key
        // order; the posted body must be the same JSON text that was hashed.
        Arrays.sort(_chars);
        String _sign =String.valueOf(DigestUtils.md5Hex(String.valueOf(_chars)));
        Map<String, String> m2=new HashMap<>();
        m2.put("appId","YOUR_APP_ID");
        m2.put("timeStamp",_r);
        m2.put("signature",_sign);
        String s1=JSON.toJSONString(m2).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder lBuilder=new Headers.Builder();
        lBuilder.add("appId","YOUR_APP_ID");
        lBuilder.add("timeStamp",_r);
        lBuilder.add("signature",_sign);
        // The token is sent as a header and is not included in the signed characters.
        lBuilder.add("tokenSign",token);
        Request request = new Request.Builder()
                .url("http://api.server.example:7700/App/Query")
                .headers(lBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(m).toString()))
                .build();
        // Asynchronous call; exactly one of the callbacks runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //统一处理
                Message m3=new Message();
                // Failure sends the same message value as success, so the receiver tells outcomes
                // apart only by whether areaList has entries.
                m3.what = getSuccessCode(Data_ZcQyFwLst.this);
                getHandler(Data_ZcQyFwLst.this).sendMessage(m3);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be consumed only once, so it is read fully before parsing.
                final String result = response.body().string();
                try {
                    JSONObject json2=new JSONObject(result);
                    int status=json2.length();
                    //获取数据
                    JSONArray dataArray = json2.getJSONArray("data");
                    for (int i1 = 0; i1 <dataArray.length() ; i1++) {
                        JSONObject pbStudent=dataArray.getJSONObject(i1);

                        setRadius(Data_ZcQyFwLst.this,ToolFun.F_StringToInt(pbStudent.getString("radius").toString()));
                        // Latitude and longitude are parsed separately into one LatLng; the text
                        // conversion is left to ToolFun.F_StringToDdb.
                        setCenter(Data_ZcQyFwLst.this,new LatLng(ToolFun.F_StringToDdb(pbStudent.getString("centerlat").toString()),ToolFun.F_StringToDdb(pbStudent.getString("centerlng").toString())));
                        setInsId(Data_ZcQyFwLst.this,ToolFun.F_StringToInt(pbStudent.getString("insid").toString()));
                        setFenceId(Data_ZcQyFwLst.this,ToolFun.F_StringToInt(pbStudent.getString("id").toString()));
                        setName(Data_ZcQyFwLst.this,ToolFun.F_StringDealNull(pbStudent.getString("name").toString()));
                        // Each item copies the scratch values at this moment, so later passes do
                        // not change items that were already added.
                        getAreaList(Data_ZcQyFwLst.this).add(new Item_PbFw(getInsId(Data_ZcQyFwLst.this),getRadius(Data_ZcQyFwLst.this),getCenter(Data_ZcQyFwLst.this),getName(Data_ZcQyFwLst.this),getFenceId(Data_ZcQyFwLst.this)));
                    }
                    //统一处理
                    Message m3=new Message();
                    m3.what = getSuccessCode(Data_ZcQyFwLst.this);
                    getHandler(Data_ZcQyFwLst.this).sendMessage(m3);
                } catch (Exception e) {
                    //统一处理
                    Message m3=new Message();
                    // A parse error or missing key ends the loop early, and any areas added before
                    // it remain in the list.
                    m3.what = getSuccessCode(Data_ZcQyFwLst.this);
                    getHandler(Data_ZcQyFwLst.this).sendMessage(m3);
                }
            }
        });
    }

    /**
     * Raw ArrayList accessor, so add() is unchecked; the callback uses these static helpers to
     * reach private fields through Data_ZcQyFwLst.this.
     */
    static ArrayList getAreaList(Data_ZcQyFwLst container){
        return container.areaList;
    }
    static int getRadius(Data_ZcQyFwLst container){
        return container.radius;
    }
    static int getFenceId(Data_ZcQyFwLst container){
        return container.fenceId;
    }
    static int getInsId(Data_ZcQyFwLst container){
        return container.insId;
    }
    static LatLng getCenter(Data_ZcQyFwLst container){
        return container.center;
    }
    static Handler getHandler(Data_ZcQyFwLst container){
        return container.handler;
    }
    static String getName(Data_ZcQyFwLst container){
        return container.name;
    }
    static int getSuccessCode(Data_ZcQyFwLst container){
        return container.successCode;
    }

    static void setRadius(Data_ZcQyFwLst container,int radius){
        container.radius=radius;
    }
    static void setFenceId(Data_ZcQyFwLst container,int id){container.fenceId=id;}
    static void setInsId(Data_ZcQyFwLst container,int insId){container.insId=insId;}
    static void setCenter(Data_ZcQyFwLst container,LatLng center){container.center=center;}
    static void setName(Data_ZcQyFwLst container,String name){container.name=name;}
}

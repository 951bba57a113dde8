/*
 * Loads the user's most recent equipment records from a remote query service on a background
 * thread and converts each row into an Item_MyZb. run encrypts the column list, filter, ordering
 * and table name with SecretUtil, signs the body together with a seconds timestamp by sorting its
 * characters and taking an MD5, and posts it through OkHttp without blocking. The callback appends
 * the parsed rows to xInfo, then sends the caller's Handler xIndex on success or 100 on a network
 * or parse failure. getCzJlInfo is meaningful only after that message.
 */
package com.obderen.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.game.Item_MyZb;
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
 * start() must be used to run this off the caller's thread; run itself finishes as soon as the
 * request is queued, and the result arrives later on an OkHttp thread.
 */
public class Data_GetMyZb extends Thread {
    private int Iuserid,xIndex;
    private String tokenSign="";
    private Context Con;
    private String strZbMc,strZbPic,strLocPic,strSop;
    /**
     * Reused per row as temporaries; after parsing they hold only the final row's values.
     */
    private int Iid,Izbsl,Izbjb,IzbDl,Iwplx,IzbTl,Izblx,Isd,Imywpid;
    private Item_MyZb Item_MyZb;
    /**
     * Written by the response callback and returned by reference, so readers should wait for the
     * handler message before touching it.
     */
    private ArrayList<Item_MyZb> xInfo;
    public Handler mHandler;
    public Data_GetMyZb(Context context,int userid,Handler handler,int Index,String tokenSign)
    {
        xInfo = new ArrayList<Item_MyZb>();
        // new Handler() needs a Looper on the constructing thread and throws without one, so the
        // constructor must run on such a thread; the next lines then replace it with the supplied
        // handler.
        mHandler = new Handler();
        Con=context;
        Iuserid=userid;
        this.mHandler=handler;
        xIndex=Index;
        this.tokenSign=tokenSign;

    }

    /**
     * Hands out the same list the callback fills; until xIndex is delivered it may be empty or
     * partial.
     */
    public ArrayList<Item_MyZb> getCzJlInfo() {

        return xInfo;
    }
    @Override
    public void run()
                    {
                        super.run();
                        Long tsLong = new Date().getTime();

                        SecretUtil secretUtil = new SecretUtil();
                        // The first 10 digits of the millisecond clock are whole seconds, e.g.
                        // 1234567890123 yields "1234567890"; this one ts value feeds both the
                        // signature and the timeStamp header.
                        String ts = String.valueOf(tsLong).substring(0,10);
                        String uuid =String.valueOf(Iuserid);
                        // The numeric id is prefixed before encryption, e.g. user 7 becomes
                        // "wdrunandroid_7".
                        uuid  = "wdrunandroid_"+uuid;
                        String uuid0  = secretUtil.encrypt(uuid);
                        // The column list carries a top 5 clause, which with the id desc ordering
                        // below asks for the five highest ids only.
                        String cols="top 5 id,zbid,wpmc,wplx,zblx,locpic,value,wpjb,dl,zbpic,wpsl";
                        String cols0 =secretUtil.encrypt(cols);

                        // The filter matches only the user id; no status condition is added.
                        String strwhere="and userid="+String.valueOf(Iuserid);
                        String strwhere0=secretUtil.encrypt(strwhere);

                        String OrderBy="id desc";
                        String OrderBy0 =secretUtil.encrypt(OrderBy);

                        String tablename="JYAC_HYT.dbo.v_game_userzb";
                        String tablename0 =secretUtil.encrypt(tablename);

                        //创建传入参数值
                        Map<String, String> xBody = new HashMap<String, String>();
                        xBody.put("uuid",uuid0);
                        xBody.put("cols",cols0);
                        xBody.put("tablename",tablename0);
                        xBody.put("strwhere",strwhere0);
                        xBody.put("OrderBy",OrderBy0);
                        String SignatureJson = JSON.toJSONString(xBody).toString();

                        // Sorted characters make the MD5 independent of the order in which the
                        // HashMap's keys appear in the JSON; e.g. ts "34" with body "{}" hashes
                        // the string "34{}".
                        char[] arr = (ts + SignatureJson).toCharArray();
                        Arrays.sort(arr);
                        // 返回排序后的字符串
                        String url = String.valueOf(arr);
                        // The hex digest is sent as the signature header next to the same ts, so
                        // the receiver must rebuild the sorted string from identical inputs.
                        String qmz = DigestUtils.md5Hex(url);
                        //创建表头
                        Map<String, String> xhead = new HashMap<String, String>();
                        xhead.put("appId","YOUR_APP_ID");
                        xhead.put("timeStamp",ts);
                        xhead.put("signature",qmz);
                        String xhead0 = JSON.toJSONString(xhead).toString();

                        OkHttpClient okHttpClient = new OkHttpClient();
                        Headers.Builder headerBuilder = new Headers.Builder();
                        headerBuilder.add("appId", "YOUR_APP_ID");
                        headerBuilder.add("timeStamp", ts);
                        headerBuilder.add("signature", qmz);
                        // The token from the constructor is forwarded as given.
                        headerBuilder.add("tokenSign", tokenSign);
                        final Request request = new Request.Builder()
                                .url("http://query.example:7700/App/Query")
                                .headers(headerBuilder.build())
                                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(xBody).toString()))
                                .build();
                        Call call = okHttpClient.newCall(request);
                        // enqueue does not block; onFailure and onResponse both run on an OkHttp
                        // worker, and sendMessage hands the result to the Handler's thread.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                                Message message = new Message();
                                // Network failure reports 100, the same code as a parse failure,
                                // so an xIndex of 100 would be ambiguous.
                                message.what=100;
                                mHandler.sendMessage(message);
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String result = response.body().string();
                                    /*解析json*/
                                try {
                                    JSONObject jSONObject = new JSONObject(result);
                                    int i = jSONObject.length();
                                    // A response without a "data" array throws here and is
                                    // reported as 100.
                                    JSONArray  jgOuter = jSONObject.getJSONArray("data");
                                    for (int e=0;e<jgOuter.length();e++){
                                        JSONObject ob = jgOuter.getJSONObject(e);
                                        Iid=ToolFun.F_StringToInt(ob.getString("id").toString());
                                        strZbMc = ob.getString("wpmc").toString();
                                        Izbsl=ToolFun.F_StringToInt(ob.getString("wpsl").toString());
                                        Izbjb= ToolFun.F_StringToInt(ob.getString("wpjb").toString());
                                        // An empty dl becomes 0 rather than being parsed;
                                        // getString throws if the key is absent.
                                        if (ob.getString("dl").toString().equals("")){
                                            IzbDl=0;
                                        }
                                        else
                                        {   IzbDl=(int)Math.round(ToolFun.F_StringToDdb(ob.getString("dl").toString()));
                                        }
                                        Iwplx=ToolFun.F_StringToInt(ob.getString("wplx").toString());
                                        // value and zblx have no empty-string check here, so an
                                        // empty value depends entirely on how
                                        // ToolFun.F_StringToDdb and F_StringToInt treat it.
                                        IzbTl=(int)Math.round(ToolFun.F_StringToDdb(ob.getString("value").toString()));
                                        Izblx=ToolFun.F_StringToInt(ob.getString("zblx").toString());
                                        Isd=0;
                                        strZbPic=ob.getString("zbpic").toString();
                                        strLocPic=ob.getString("locpic").toString();
                                        // zbid fills the Imywpid slot of the item; Isd and the
                                        // final constructor argument are always 0.
                                        Imywpid=ToolFun.F_StringToInt(ob.getString("zbid").toString());
                                        Item_MyZb = new Item_MyZb(Iid,strZbMc,Izbsl,Izbjb,IzbDl,IzbTl,Izblx,Isd,strZbPic,
                                                    strLocPic,Iwplx,Imywpid,0);
                                        xInfo.add(Item_MyZb);
                                    }
                                    Message message = new Message();
                                    message.what=xIndex;
                                    // xIndex is sent only after every row parsed, letting one
                                    // handler distinguish several loaders.
                                    mHandler.sendMessage(message);
                                }catch (Exception ex){

                                    // A failing row stops the loop; rows already appended stay in
                                    // xInfo while the handler receives 100.
                                    System.out.print(ex.getMessage());
                                    ex.printStackTrace();
                                    Message message = new Message();
                                    message.what=100;
                                    mHandler.sendMessage(message);
                                }

                            }
                        });

                    }

}

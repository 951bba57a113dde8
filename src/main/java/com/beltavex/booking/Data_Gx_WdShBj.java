/*
 * Fetches, for one mineId and periodId, the rows whose dshnum is above zero, sorted by iname, and
 * returns them as Item_Gx_YxPm objects through a Handler. The request is built, encrypted, signed
 * and sent exactly as in Data_Gx_WdBj; only the table function, columns and filter differ. The
 * OkHttp callback fills the shared items list. It always posts messageWhat, with arg1 set to -1
 * when the call or the parsing fails, so one handler case covers both outcomes.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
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

//查询dshnum大于0的记录
public class Data_Gx_WdShBj extends Thread{

    private int periodId;
    private int queryType;
    private int messageWhat;

    private int mineId;
    /**
     * Overwritten per row by the callback. The stat fields are never reassigned, so every item
     * gets "0" in those slots.
     */
    private String iname="";
    private String cusNumber="0";
    private String DshNum="0";
    private String statE="0";
    private String statF="0";
    private String statG="0";
    private String statH="0";
    private String statI="0";
    private String statJ="0";
    private String statM="0";
    private int spareOrder;
    private int recordId;
    private Item_Gx_YxPm item;
    public Handler mHandler = new Handler();

    private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();
    private String token="";
    private int spareFlag=0;
    private int spareNum;

    /**
     * The arguments come in a different order from Data_Gx_WdBj: mineId comes second and queryType
     * fourth, with spareOrder between them.
     */
    public Data_Gx_WdShBj(int xzqId, int mineId, int spareOrder,int queryType,
                              Handler mHandler, int messageWhat, String token) {
        this.mineId = mineId;
        this.periodId = xzqId;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.spareOrder = spareOrder;
        this.queryType = queryType;
        this.token = token;
    }

    public ArrayList<Item_Gx_YxPm> getInfo() {
        return items;
    }

    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil ecretUtil = new SecretUtil();
        // Seconds timestamp: a 13-digit millisecond value cut to its first ten digits, used both
        // when signing and in the header.
        String sTimeStamp2=String.valueOf(timestamp).substring(0,10);
        String as=ecretUtil.encrypt("wdrunandroid_"+String.valueOf(periodId));
        String cols="";
        String strwhere="";
        String OrderBy="";
        String tablename="";

        // queryType 0 selects the Ins3 function; every other value selects InsUn. For InsUn,
        // cusnumber is also aliased as autonumber.
        if (queryType == 0)
        {
            tablename = "WdhlSport.dbo.IFN_Mine_Ins3(" + String.valueOf(mineId) + "," + String.valueOf(periodId) + ")";
            cols="top 500 iname,cusnumber,autonumber,dshnum,id";
        }
        else
        {
            tablename = "WdhlSport.dbo.IFN_Mine_InsUn(" + String.valueOf(mineId) + "," + String.valueOf(periodId) + ")";
            cols="top 500 iname,cusnumber,cusnumber as autonumber,dshnum,id";
        }
        // The filter and sort are fixed for both query types.
        strwhere="and dshnum>0";
        OrderBy="iname asc";

        String encCols=ecretUtil.encrypt(cols);
        String bs=ecretUtil.encrypt(strwhere);
        String cs=ecretUtil.encrypt(OrderBy);
        String ds=ecretUtil.encrypt(tablename);
        Map map = new HashMap();
        map.put("uuid", as);
        map.put("cols", encCols);
        map.put("tablename", ds);
        map.put("strwhere", bs);
        map.put("OrderBy", cs);
        // The same order-independent signature as the sibling class: sort the characters of
        // timestamp plus JSON, then take their MD5.
        String sResult =sTimeStamp2+ JSON.toJSONString(map).toString();
        char[] temp = sResult.toCharArray();
        Arrays.sort(temp);//按字符排序
        String jsStr=String.valueOf(temp);

        String sign = DigestUtils.md5Hex(jsStr);
        Map<String, String> value = new HashMap<>();
        value.put("appId","YOUR_APP_ID");
        value.put("timeStamp",sTimeStamp2);
        value.put("signature",sign);

        String tokenStr = JSON.toJSONString(value).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("appId","YOUR_APP_ID");
        headersbuilder.add("timeStamp",sTimeStamp2);
        headersbuilder.add("signature",sign);
        headersbuilder.add("tokenSign",token);

        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")//url
                .headers(headersbuilder.build())//请求头
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
                .build();

        // Parsing runs on OkHttp's callback thread, and items is complete only once the message is
        // posted.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object=new JSONObject(result);
                    int count=object.length();
                    JSONArray jsonArr = object.getJSONArray("data");

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject itemObject = jsonArr.getJSONObject(i);
                        iname= itemObject.getString("iname").toString();
                        // An empty cusnumber falls back to autonumber. For InsUn, autonumber is an
                        // alias of cusnumber, so the fallback is empty too.
                        if (itemObject.getString("cusnumber").toString().equals("")){
                            cusNumber= itemObject.getString("autonumber").toString();
                        }else{
                            cusNumber= itemObject.getString("cusnumber").toString();
                        }
                        DshNum=itemObject.getString("dshnum").toString();
                        if (DshNum.equals("")){
                            DshNum="0";
                        }
                        recordId=ToolFun.F_StringToInt(itemObject.getString("id").toString());

                        // The slots hold iname, customer number, dshnum, then the stat defaults.
                        // The autonumber slot is passed empty, because the chosen number already
                        // sits in the second position.
                        item=new Item_Gx_YxPm(
                                iname,
                                cusNumber,
                                DshNum,
                                statE,
                                statF,
                                statG,
                                statH,
                                statI,
                                statJ,
                                "0",
                                recordId,
                                0,
                                "",//autonumber
                                0,
                                0.0,
                                "",
                                "",
                                "",
                                0,0,"",0
                        );
                        items.add(item);
                    }
                    // On success arg1 keeps its default 0. This lets the handler tell it from the
                    // -1 failure case under the same what value.
                    Message message=new Message();
                    message.what=messageWhat;
                    mHandler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Items added before the exception remain in the list, so a -1 result may come
                    // with a partial list.
                    Message message=new Message();
                    message.what=messageWhat;
                    message.arg1=-1;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message=new Message();
                message.what=messageWhat;
                message.arg1=-1;
                mHandler.sendMessage(message);
            }
        });
    }
}

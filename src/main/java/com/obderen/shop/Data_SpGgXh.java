/*
 * Loads the spec rows for one product, each with a spec name, value, stock, price and id, using
 * the same encrypted, MD5-signed pagination request as the shop list loader. The OkHttp callback
 * stores every row as an Item_SpGgXh in specItems. It also adds one Item_McSel to specSelItems
 * each time the spec name changes from the previous row. The caller receives its own index as
 * Message.what on success, or 100 on failure, and then reads the two lists.
 */
package com.obderen.shop;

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

public class Data_SpGgXh extends Thread {

    /**
     * Scratch values overwritten for each row before being copied into a new Item_SpGgXh.
     */
    private String specName;
    private String specValue;
    private int specId;
    private int stock;
    private double price;
    private Item_SpGgXh item;
    private int productId;
    private int port = 0;

    //获取数据
    private int index = 0;

    //数据列表
    public Handler mHandler = new Handler();//主函数传入的
    /**
     * Holds every returned row in server order. It is filled on the callback thread, so read it
     * only after the Handler message.
     */
    private ArrayList<Item_SpGgXh> specItems = new ArrayList<Item_SpGgXh>();
    //规格存放
    private String lastSpecName="";
    private Item_McSel mcItem;
    /**
     * Holds one entry per run of equal spec names. It depends on rows arriving grouped by ggxh.
     */
    private  ArrayList<Item_McSel> specSelItems = new ArrayList<Item_McSel>();
    //规格选择参数
    public ArrayList<Item_SpGgXh> getArrGgXhYs() {return specItems; }
    public ArrayList<Item_McSel> ArrGgXh() {return specSelItems; }
    private String sopText;

    /**
     * Only stores arguments; the request starts when start() calls run().
     */
    public Data_SpGgXh(int xProductId, Handler xHandler, int xIndex, int xPort) {
        productId = xProductId;
        mHandler = xHandler;
        index = xIndex;
        port = xPort;
    }

    @Override
    public void run() {
        super.run();
        //时间戳10位
        long currentTime=new Date().getTime();
        //获取secrets
        SecretUtil sysSecret=new SecretUtil();
        String  s=String.valueOf(currentTime);
        String fStampTime=s.substring(0,10);
        String fStampKey="wdrunandroid";
        String fAppId="YOUR_APP_ID";
        // Unlike the shop list loader, the uuid is always built with 0 instead of a user id.
        String fUUID=sysSecret.encrypt(fStampKey+"_"+String.valueOf(0));
        // Every key read in onResponse must be listed here; a missing one makes getString throw,
        // and the request reports 100.
        String fCols=sysSecret.encrypt("ggxh,spys,spjg,kcsl,spjgid");
        String fWhere;
        //库存表
        fWhere="and spjgid>0 and spid="+String.valueOf(productId)+" and spjg>0"; //商品ID
        // Sorting by ggxh keeps rows with the same spec name together, which the grouping in
        // onResponse relies on.
        String fOrderBy="ggxh asc";
        // A fixed first page of size 100, so at most one request's worth of rows is asked for.
        String fPageNo="1";
        String fPageSize="100";
        String pageTable = "WdhlMall.dbo.V_Goods_GgXhYsJg";
        fWhere=sysSecret.encrypt(fWhere);
        fOrderBy=sysSecret.encrypt(fOrderBy);
        fPageNo=sysSecret.encrypt(fPageNo);
        fPageSize=sysSecret.encrypt(fPageSize);
        String fTable=pageTable;
        fTable=sysSecret.encrypt(fTable);

        //获取sign
        Object[] mParams=new Object[7];
        mParams[0] = fUUID;
        mParams[1] = fCols;
        mParams[2] = fTable;
        mParams[3] = fWhere;
        mParams[4] = fOrderBy;
        mParams[5] = fPageNo;
        mParams[6] = fPageSize;

        Map map = new HashMap();
        map.put("uuid", mParams[0]);
        map.put("cols", mParams[1]);
        map.put("tablename",  mParams[2]);
        map.put("strwhere", mParams[3]);
        map.put("OrderBy", mParams[4]);
        map.put("PageIndex", mParams[5]);
        map.put("PageSize", mParams[6]);

        String fContentJson = JSON.toJSONString(map).toString();
        String fTmp=fStampTime+fContentJson;

        // Same signature scheme as the shop list: seconds timestamp plus body JSON, characters
        // sorted, then MD5 hex.
        char[] chars = fTmp.toCharArray();
        Arrays.sort(chars);
        String fSignature=String.valueOf(chars);
        fSignature=DigestUtils.md5Hex(fSignature);

        Map mapheads = new HashMap();
        mapheads.put("appId", fAppId);
        mapheads.put("timeStamp", fStampTime);
        mapheads.put("signature", fSignature);
        String fJsonhead=JSON.toJSONString(mapheads).toString();

        OkHttpClient client = new OkHttpClient();
        //拼接请求头
        Headers.Builder builderhead=new Headers.Builder();
        builderhead.add("appId",fAppId);
        builderhead.add("timeStamp",fStampTime);
        builderhead.add("signature",fSignature);

        Request.Builder requestBuilder = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList");
        requestBuilder.headers(builderhead.build());
        final Request request = requestBuilder.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(map).toString())).build();
        //发送网络请求
        final Call call = client.newCall(request);
        // run() returns right after enqueueing; the callbacks run later on an OkHttp thread.
        call.enqueue(new Callback() {
            //请求失败的回调
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure sends 100, and both lists stay empty.
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            //请求成功的回调
            //可以运行在非主线程,所以更新ui要用handler
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int i = jsonObject.length();
                    // A reply without a data array throws and is reported as 100.
                    JSONArray dataarray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < dataarray.length(); j++) {
                        JSONObject obj = dataarray.getJSONObject(j);
                        //把字符串数据提取出来
                        specName=obj.getString("ggxh").toString();
                        specValue=obj.getString("spys").toString();
                        // Empty stock, price and spjgid fields become 0 instead of being parsed.
                        if (obj.getString("kcsl").toString().equals("")){
                            stock=0;
                        }else{
                            stock = ToolFun.F_StringToInt(obj.getString("kcsl").toString());
                        }
                        if (obj.getString("spjg").toString().equals("")){
                            price=0;
                        }else{
                            price = ToolFun.F_StringToDdb(obj.getString("spjg").toString());
                        }
                        // lastSpecName starts empty, so a new entry is added whenever the name
                        // differs from the previous row. For example, rows named S, S, M add S and
                        // M. A first row with an empty name adds nothing, and a name that
                        // reappears after a different one is added again.
                        if (!lastSpecName.equals(specName)){
                            //出现新的规格名
                            lastSpecName=specName;
                            specSelItems.add(new Item_McSel(lastSpecName,0));
                        }
                        if (obj.getString("spjgid").toString().equals("")){
                            specId=0;
                        }else{
                            specId = ToolFun.F_StringToInt(obj.getString("spjgid").toString());
                        }
                        // The fifth argument is always 0 here.
                        item=new Item_SpGgXh(specName,specValue,stock,price,0,specId);
                        specItems.add(item);
                    }

                    Message msg = new Message();
                    // Sent only after all rows are stored, so both lists are complete when the
                    // caller reacts.
                    msg.what = index;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    // Any parse error stops at the failing row; rows already added stay in both
                    // lists even though 100 is sent.
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

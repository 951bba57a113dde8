/*
 * Fetches one page of active product records on a background thread and reports back through an
 * Android Handler. run describes the query (columns, filter, sort order, page, table), passes each
 * part through SecretUtil.encrypt, signs it with a timestamp and posts it without blocking. The
 * OkHttp callback turns the "data" array into Item_SpInfo objects in XlInfo, then sends a message
 * whose what is the caller's index, or 99 on failure. The list is filled on the callback thread,
 * so callers read getXlInfo only after the message arrives.
 */
package com.obderen.shopv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shopv.Item_SpInfo;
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

public class Data_SpLst extends  Thread {

    private Context Con;
    private Item_SpInfo item;

    /**
     * Scratch fields overwritten for every row and then copied into a new Item_SpInfo; afterwards
     * they hold only the last row's values.
     */
    private int Ispid = 0;//商品ID
    private int Isplx = 0;//商品类型
    private String strSpMc = "";//商品名称
    private int Ispjg = 0;//商品价格
    private int Isphgjg = 0;//商品回购价
    private String strSpSm = "";//商品说明
    private int Izt = 0;//商品状态：1=可用
    private int Ihgzt = 0;//回购状态
    private double Dvalue = 0;//预估价格
    private String strSpPic = "";//商品图片
    private String strSpLocPic = "";//本地图片

    /**
     * Only ever appended to; after a parse error part-way through it keeps the rows added before
     * the failure.
     */
    private ArrayList<Item_SpInfo> XlInfo = new ArrayList<Item_SpInfo>();
    /**
     * 0 means no type filter; any other value is added to the where clause as a wplx condition.
     */
    private int Itype=0;
    private int ICount;
    private int Ipage;
    private int Isize;
    private int xindex;
    private String strToken="";
    private long UserId;
    /**
     * This initializer runs before the constructor replaces it, and Android's no-argument Handler
     * binds to the current thread's Looper, so construct this object on a thread that has one.
     */
    public Handler mHandler = new Handler();

    /**
     * index comes back as msg.what on success, so it must differ from 99, which always signals
     * failure.
     */
    public Data_SpLst(int gettype,Context context,Handler handler,int index,int page,int size,String token)
    {
        this.Con=context;
        this.Itype=gettype;
        this.mHandler=handler;
        this.xindex=index;
        this.Isize=size;
        this.Ipage=page;
        this.strToken=token;
    }

    public ArrayList<Item_SpInfo> getXlInfo()
    {
          return XlInfo;
    }

    public int getIcount()
    {
        return ICount;
    }

    @Override
    public  void run(){
        super.run();

        // 构造签名参数
        long stamp = (new Date()).getTime();
        SecretUtil sepb = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which are the seconds for 13-digit
        // values: 1234567890123 becomes "1234567890". The same string feeds the signature and the
        // timeStamp header.
        String strTimeSmp =String.valueOf(stamp).substring(0, 10);
        String strUuid = sepb.encrypt("YOUR_CLIENT_UUID");
        String strCols = sepb.encrypt("id,wpmc,wplx,wpsm,wpwdb,zt,jyzt,wpcswdb,value,pic1,pic2,pic3,pic4,pic5,locpic");
        String strWhere="";
        // Example: Itype 3 gives "and zt=1 and wplx=3", while Itype 0 keeps only the zt=1
        // condition.
        if (this.Itype==0) {
            strWhere = sepb.encrypt("and zt=1");
        }
        else
        {
            strWhere = sepb.encrypt("and zt=1 and wplx="+String.valueOf(this.Itype));
        }
        String strOrderBy = sepb.encrypt("wpmc asc");
        String strPageIndex = sepb.encrypt(String.valueOf(this.Ipage));
        String strPageSize = sepb.encrypt(String.valueOf(this.Isize));
        String strTabName = sepb.encrypt("JYAC_HYT.dbo.Shop_Vis");

        Map<String, Object> listPram =  new HashMap<String, Object>();
        listPram.put("uuid",strUuid);
        listPram.put("cols",strCols);
        listPram.put("tablename",strTabName);
        listPram.put("strwhere",strWhere);
        listPram.put("OrderBy",strOrderBy);
        listPram.put("PageIndex",strPageIndex);
        listPram.put("PageSize",strPageSize);

        // The characters are sorted before hashing, so the hash depends on which characters occur
        // and how often, not on their order. For example, "31" plus "ba" sorts to "13ab".
        char[] chArray = (strTimeSmp+ JSON.toJSONString(listPram).toString()).toCharArray();
        Arrays.sort(chArray);
        String strSign = DigestUtils.md5Hex(String.valueOf(chArray));

        Map<String, String> formpBody = new HashMap<>();
        formpBody.put("appId", "YOUR_APP_ID");
        formpBody.put("timeStamp", strTimeSmp);
        formpBody.put("signature", strSign);
        JSON.toJSONString(formpBody).toString();

        OkHttpClient client = new OkHttpClient();
        // 构造请求头。
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTimeSmp);
        headerBuilder.add("signature", strSign);
        // Of the three requests in the document, only this one sends the caller's token.
        headerBuilder.add("tokenSign", strToken);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // The body is serialized from the same map that was signed, so any change to listPram must
        // come before the signature is computed.
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(listPram).toString());
        // 构建url.
        String url ="http://api.service.example:7700/App/QueryPaginationList";
        Request newRequest = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(body)
                .build();

        // enqueue returns at once, so run finishes before any result exists; the callback runs
        // later on an OkHttp worker thread.
        client.newCall(newRequest).enqueue(new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {

                String strResult = null;
                strResult = arg1.body().string();
                    try {
                        JSONObject  jsonobj=new JSONObject(strResult);
                        jsonobj.length();

                        // If "data" is missing, or a row lacks any key read below, a JSONException
                        // is thrown and the catch sends 99.
                        JSONArray jsonArray = jsonobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Ispid=ToolFun.F_StringToInt(jsonObject.getString("id").toString());   //商品ID
                            Isplx=ToolFun.F_StringToInt(jsonObject.getString("wplx").toString());        //商品类型
                            strSpMc=jsonObject.getString("wpmc").toString();  //商品名称
                            Ispjg=ToolFun.F_StringToInt(jsonObject.getString("wpwdb").toString());         //商品价格
                            Isphgjg=ToolFun.F_StringToInt(jsonObject.getString("wpcswdb").toString());//回购价
                            strSpSm=jsonObject.getString("wpsm").toString();//商品说明
                            Izt=ToolFun.F_StringToInt(jsonObject.getString("zt").toString());//商品状态
                            Ihgzt=ToolFun.F_StringToInt(jsonObject.getString("jyzt").toString());//回收状态
                            Dvalue=ToolFun.F_StringToDdb(jsonObject.getString("value").toString());//预估价
                            if (jsonObject.getString("pic1").toString().equals("")){
                                strSpPic ="";
                            }
                            else
                            {
                                strSpPic =jsonObject.getString("pic1").toString();
                            }
                            strSpLocPic =jsonObject.getString("locpic").toString();
                            item=new Item_SpInfo(Ispid,Isplx,strSpMc,Ispjg,Isphgjg,strSpSm,Izt,Ihgzt,Dvalue,strSpPic,strSpLocPic);
                            XlInfo.add(item);

                        }
                        // Sent only after every row has been added, so the handler sees the
                        // complete list.
                        Message msg = new Message();
                        msg.what = xindex;
                        //返回结果给mHandler
                        mHandler.sendMessage(msg);
                    }
                    catch (Exception e)
                        {
                            System.out.println(e.getMessage());
                            e.printStackTrace();

                            Message msg = new Message();
                            msg.what = 99;
                            mHandler.sendMessage(msg);
                        }

            }
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // Reached when no response arrives, for example when there is no connection or the
                // request times out; XlInfo stays empty.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
        });

    }
}

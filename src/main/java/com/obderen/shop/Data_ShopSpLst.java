/*
 * Fetches one page of a shop's products, or a single product by id, on a background thread and
 * turns each returned row into an Item_ShopInfo. run() builds the query pieces and encrypts each
 * with SecretUtil. It signs the timestamp plus the request JSON with an MD5 over sorted
 * characters, then posts it asynchronously through OkHttp. The OkHttp callback fills the items
 * list and then signals the caller through the supplied Handler: what is the caller's index on
 * success, or 99 on any failure. Only after that message should getXlInfo be read. Each instance
 * serves one request, since a Thread can be started only once.
 */
package com.obderen.shop;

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
 * Extends Thread only so request setup runs off the caller's thread; run() returns as soon as the
 * call is enqueued, and parsing happens later on OkHttp's callback thread.
 */
public class Data_ShopSpLst extends Thread {

    //获取数据
    private Context context;
    private long userId;
    /**
     * Echoed back as Message.what on success, so a caller running several loaders on one Handler
     * can tell which one finished.
     */
    private int index = 0;
    /**
     * Sent with pageIndex as the PageSize and PageIndex fields; both are converted to decimal text
     * and encrypted before sending.
     */
    private int pageSize;
    private int pageIndex;
    /**
     * Appended as shopid= to every list query, so results stay within one shop; it is not used
     * when searchId is nonzero.
     */
    private int shopFilterId;
    private String searchText;
    private String searchType;
    /**
     * Zero selects the filtered list query; any other value replaces the whole condition with a
     * lookup by id alone.
     */
    private int searchId = 0;
    private int pageStep = 1;
    private int port = 0;
    //数据列表
    public Handler mHandler = new Handler();//主函数传入的
    //商品接收参数
    private Item_ShopInfo item;
    /**
     * This field and the ones after it are scratch storage, overwritten for each returned row and
     * then copied into a new Item_ShopInfo, so after parsing they hold the last row's values.
     */
    private int productId;
    private int shopId;
    private String shopName;
    private String shopAvatar;
    private String shopPhone;
    private int shopLevel;
    private String productName;
    private double productScore;
    private int purchaseLimit;
    private int favoriteCount;
    private String category;
    private String productDesc;
    private String saleNote;
    private String productSummary;
    private String productUrl;
    private int tradeMode;
    private String imageUrl;
    private double salePrice;
    private double shippingFee;
    private double packagingFee;
    private int shareCount;
    private int deductQty;
    private int salesCount;
    private int followed;
    private String reviewer;
    private String reviewerAvatar;
    private String reviewTime;
    private String reviewContent;
    private String reviewPic;
    private int reviewCount;
    private int status;
    private int combinedFee;
    private String shopScore;
    private String shopCity;
    private String shopProvince;
    private String shopAddress;
    private double shopX;
    private double shopY;
    private int urlLength = 0;
    private String serviceId;
    private String serviceUrl;

    /**
     * Appended to on the OkHttp callback thread and never cleared. Rows parsed before an exception
     * remain here even though 99 is then sent.
     */
    private ArrayList<Item_ShopInfo> items = new ArrayList<Item_ShopInfo>();
    private int count;

    public ArrayList<Item_ShopInfo> getXlInfo() {
        return items;
    }

    public int getIcount() {
        return count;
    }

    /**
     * Only stores the arguments; nothing is fetched until start() calls run(). When xSearchId is
     * 0, xSearch and xSearchLx must be non-null, because run() calls replace on them before
     * testing for empty.
     */
    public Data_ShopSpLst(Context mContext, long xUserId, Handler xHandler, int xIndex, int xPage, int xPageSize, int xShopFilterId, String xSearch, String xSearchLx, int xSearchId, int xPort) {
        context = mContext;
        userId = xUserId;
        mHandler = xHandler;
        index = xIndex;
        pageSize = xPageSize;
        pageIndex = xPage;
        shopFilterId = xShopFilterId;
        searchText = xSearch;
        searchType = xSearchLx;
        searchId = xSearchId;
        port = xPort;
    }

    @Override
    public void run() {
        super.run();
        //时间戳10位
        long currentTime=new Date().getTime();
        //获取secrets
        SecretUtil sysSecret=new SecretUtil();
        String  s = String.valueOf(currentTime);
        // The first ten digits of the millisecond clock, i.e. the time in whole seconds for a
        // 13-digit value; the same string goes into the signature and the timeStamp header, so
        // they always match.
        String fStampTime=s.substring(0,10);
        String fStampKey="wdrunandroid";
        String fAppId="YOUR_APP_ID";
        // The fixed key and the user id, joined with an underscore and encrypted, go out as the
        // uuid field.
        String fUUID=sysSecret.encrypt(fStampKey+"_"+String.valueOf(userId));
        // The column list requested from the server; every obj.getString key read in onResponse
        // must appear here, or that row throws and the whole request reports 99.
        String fCols=sysSecret.encrypt("wxqyid,wxkfurl,urllength,shopdz,dx,dy,szcs,szsf,pjr,isspgz,id,shopid,gname,spje,gtypeid,splxmc,shoplx,pricewdb,yjfs,tcyf,postage,postagexs,limitbuynum,bhsc,zysm,gdescribe,xscn,url,remarks,state,sppf,shopshortname,shopdj,kflxdh,shopsb,shoppf,sppl,plsj,pjsl,zhycpf,imgurl,jysl,pjsl");
        String fWhere;
        String fOrderBy;
        String pageTable = "WdhlMall.dbo.IFN_Goods(";
        // Four list variants follow. No text and an empty or 全部 type give only the base filters. A
        // type adds splxmc=. Text adds a gname like '%text%' match. Both add both. Every variant
        // ends with the shopid filter.
        if (searchId==0){
            //单引号转义，避免拼接进查询条件时出错
            String safeText = searchText.replace("'", "''");
            String safeType = searchType.replace("'", "''");
            if (searchText.equals("")){
                if ((searchType.equals(""))||(searchType.equals("全部"))){
                    //多条查询
                    fWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>''  and shopid=" + String.valueOf(shopFilterId);
                } else {
                    // Uses the quote-doubled copy; for example, a type a'b is inserted as 'a''b'.
                    fWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and  splxmc='" + safeType + "' and shopid=" + String.valueOf(shopFilterId);
                }
            }else{
                if ((searchType.equals(""))||(searchType.equals("全部"))){
                    //多条查询
                    fWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and gname like '%" + safeText +"%' and shopid=" + String.valueOf(shopFilterId);
                }else {
                    //多条查询
                    fWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and splxmc='" + safeType + "' and gname like '%" + safeText + "%' and shopid=" + String.valueOf(shopFilterId);
                }
            }
        }else{
            //单条查询
            fWhere=" and id="+String.valueOf(searchId);
        }
        // Ascending by jysl, the same column later read into salesCount.
        fOrderBy="jysl asc";
        // Each part is encrypted separately before signing, so the signature is computed over the
        // encrypted text rather than the plain fragments.
        fWhere=sysSecret.encrypt(fWhere);
        fOrderBy=sysSecret.encrypt(fOrderBy);
        String fPageNo=sysSecret.encrypt(String.valueOf(pageIndex));
        String fPageSize=sysSecret.encrypt(String.valueOf(pageSize));
        // Forms a function-call expression with the user id as its single argument; it is
        // encrypted like the other parts.
        String fTable=pageTable+String.valueOf(userId)+")";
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

        // These keys and encrypted values make up both the signed JSON and the posted body, so
        // renaming a key changes both together.
        Map map = new HashMap();
        map.put("uuid", mParams[0]);
        map.put("cols", mParams[1]);
        map.put("tablename",  mParams[2]);
        map.put("strwhere", mParams[3]);
        map.put("OrderBy", mParams[4]);
        map.put("PageIndex", mParams[5]);
        map.put("PageSize", mParams[6]);

        String fContentJson = JSON.toJSONString(map).toString();
        // Prefixing the seconds timestamp ties the signature to the same second sent in the
        // timeStamp header.
        String fTmp=fStampTime+fContentJson;

        char[] chars = fTmp.toCharArray();
        // Sorting the characters makes the signature independent of the order in which HashMap
        // serialises its keys; for example, a body with "ba" and one with "ab" sort to the same
        // "ab". Because of this, the body can be serialised a second time below without risking a
        // signature mismatch.
        Arrays.sort(chars);
        String fSignature=String.valueOf(chars);
        // Lower-case hex MD5 of the sorted string; it is sent as the signature header.
        fSignature=DigestUtils.md5Hex(fSignature);

        Map mapheads = new HashMap();
        mapheads.put("appId", fAppId);
        mapheads.put("timeStamp", fStampTime);
        mapheads.put("signature", fSignature);
        String fJsonhead=JSON.toJSONString(mapheads).toString();


        // A new client is built for every request, so no connection pool is shared between loader
        // instances.
        OkHttpClient client = new OkHttpClient();
        //拼接请求头
        Headers.Builder builderhead=new Headers.Builder();
        // The same three values are sent as HTTP headers; the request carries no other
        // authentication.
        builderhead.add("appId",fAppId);
        builderhead.add("timeStamp",fStampTime);
        builderhead.add("signature",fSignature);

        Request.Builder requestBuilder = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList");
        requestBuilder.headers(builderhead.build());
        // The map is serialised again here; its content is the same as what was signed.
        final Request request = requestBuilder.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(map).toString())).build();
        //发送网络请求
        final Call call = client.newCall(request);
        // enqueue returns at once, and run() ends. Either onFailure or onResponse later runs on an
        // OkHttp worker thread, which is why results reach the caller only through mHandler.
        call.enqueue(new Callback() {
            //请求失败的回调
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as no connection or a timeout send 99 and add
                // nothing to items.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            //请求成功的回调
            //可以运行在非主线程,所以更新ui要用handler
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text; any status code is parsed the same way, so an
                // error page that is not JSON falls into the catch below.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int i = jsonObject.length();
                    // A reply without a data array throws JSONException, which is caught and
                    // reported as 99.
                    JSONArray dataarray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < dataarray.length(); j++) {
                        JSONObject obj = dataarray.getJSONObject(j);
                        //把字符串数据提取出来
                        productId=ToolFun.F_StringToInt(obj.getString("id").toString());
                        shopId=ToolFun.F_StringToInt(obj.getString("shopid").toString());
                        shopName=obj.getString("shopshortname").toString();
                        shopAvatar=obj.getString("shopsb").toString();
                        shopPhone=obj.getString("kflxdh").toString();
                        shopLevel=ToolFun.F_StringToInt(obj.getString("shopdj").toString());
                        productName=obj.getString("gname").toString();
                        // Empty numeric fields get a default instead of being parsed. For sppf,
                        // limitbuynum, yjfs, spje, postage, tcyf, pricewdb, dx and dy the default
                        // is 0.
                        if (obj.getString("sppf").toString().equals("")){
                            productScore=0;
                        }else{
                            productScore = ToolFun.F_StringToDdb(obj.getString("sppf").toString());
                        }
                        if (obj.getString("limitbuynum").toString().equals("")){
                            purchaseLimit=0;
                        }else{
                            purchaseLimit = ToolFun.F_StringToInt(obj.getString("limitbuynum").toString());
                        }
                        if (obj.getString("bhsc").toString().equals("")){
                            // An empty bhsc becomes 24, unlike the zero defaults used for the
                            // other counts.
                            favoriteCount=24;
                        }else{
                            favoriteCount = ToolFun.F_StringToInt(obj.getString("bhsc").toString());
                        }
                        // Joins the two type columns with a hyphen; for example, shoplx A and
                        // splxmc B give "A-B".
                        category=obj.getString("shoplx").toString()+"-"+obj.getString("splxmc").toString();
                        productDesc=obj.getString("gdescribe").toString();
                        // Turns the two-character text backslash-n sent by the server into real
                        // line breaks; the same is done for xscn and zysm.
                        productDesc=productDesc.replace("\\n","\n");
                        saleNote=obj.getString("xscn").toString();
                        saleNote=saleNote.replace("\\n","\n");
                        productSummary=obj.getString("zysm").toString();
                        productSummary=productSummary.replace("\\n","\n");
                        productUrl=obj.getString("url").toString();
                        if (obj.getString("yjfs").toString().equals("")){
                            tradeMode=0;
                        }else{
                            tradeMode = ToolFun.F_StringToInt(obj.getString("yjfs").toString());
                        }
                        imageUrl=obj.getString("imgurl").toString();
                        if (obj.getString("spje").toString().equals("")){
                            salePrice=0;
                        }else{
                            salePrice = ToolFun.F_StringToDdb(obj.getString("spje").toString());
                        }
                        if (obj.getString("postage").toString().equals("")){
                            shippingFee=0;
                        }else{
                            shippingFee = ToolFun.F_StringToDdb(obj.getString("postage").toString());
                        }
                        if (obj.getString("tcyf").toString().equals("")){
                            packagingFee=0;
                        }else{
                            packagingFee = ToolFun.F_StringToDdb(obj.getString("tcyf").toString());
                        }
                        if (obj.getString("postagexs").toString().equals("")){
                            shareCount=1;
                        }else{
                            shareCount = ToolFun.F_StringToInt(obj.getString("postagexs").toString());
                        }

                        // Keeps shareCount at least 1 even when the server sends 0 or a negative
                        // number, so an input of -3 becomes 1.
                        if (shareCount<1){
                            shareCount=1;
                        }
                        if (obj.getString("pricewdb").toString().equals("")){
                            deductQty=0;
                        }else{
                            deductQty = ToolFun.F_StringToInt(obj.getString("pricewdb").toString());
                        }
                        salesCount = ToolFun.F_StringToInt(obj.getString("jysl").toString());
                        followed = ToolFun.F_StringToInt(obj.getString("isspgz").toString());
                        reviewer=obj.getString("pjr").toString();
                        // The reviewer avatar and review picture are never taken from the reply;
                        // they are always empty.
                        reviewerAvatar="";
                        reviewTime=obj.getString("plsj").toString();
                        reviewContent=obj.getString("sppl").toString();
                        reviewPic="";
                        reviewCount = ToolFun.F_StringToInt(obj.getString("pjsl").toString());
                        status = ToolFun.F_StringToInt(obj.getString("state").toString());
                        if (obj.getString("zhycpf").toString().equals("")){
                            // An empty zhycpf is stored as -1, which keeps it distinct from a real
                            // 0.
                            combinedFee=-1;
                        }else{
                            combinedFee = ToolFun.F_StringToInt(obj.getString("zhycpf").toString());
                        }
                        double shopScoreTmp;
                        if (obj.getString("shoppf").toString().equals("")){
                            shopScoreTmp=0;
                        }else{
                            shopScoreTmp = ToolFun.F_StringToDdb(obj.getString("shoppf").toString());
                        }
                        // A score of exactly 0, whether empty or sent as 0, shows the
                        // not-yet-rated text instead of a number.
                        if (shopScoreTmp==0){
                            shopScore="还未评";
                        }else{
                            // Formats with two decimals in the device's default locale; for
                            // example, 4.5 becomes "4.50".
                            shopScore=String.format("%.2f", shopScoreTmp);
                        }
                        shopCity=obj.getString("szcs").toString();
                        shopProvince=obj.getString("szsf").toString();
                        shopAddress=obj.getString("shopdz").toString();
                        if (obj.getString("dx").toString().equals("")){
                            shopX=0;
                        }else{
                            shopX = ToolFun.F_StringToDdb(obj.getString("dx").toString());
                        }
                        if (obj.getString("dy").toString().equals("")){
                            shopY=0;
                        }else{
                            shopY = ToolFun.F_StringToDdb(obj.getString("dy").toString());
                        }
                        if (obj.getString("urllength").toString().equals("")){
                            // An empty urllength defaults to 1.
                            urlLength=1;
                        }else{
                            urlLength = ToolFun.F_StringToInt(obj.getString("urllength").toString());
                        }
                        serviceId=obj.getString("wxqyid").toString();
                        serviceUrl=obj.getString("wxkfurl").toString();
                        // Argument order must match the Item_ShopInfo constructor exactly; many
                        // adjacent parameters share a type, so a swap would still compile.
                        item=new Item_ShopInfo(productId, shopId, shopName, shopAvatar,
                                shopPhone, shopLevel, productName, productScore,
                                purchaseLimit, favoriteCount, category, productDesc, saleNote, productSummary,
                                productUrl, tradeMode,imageUrl, salePrice,shippingFee, packagingFee, shareCount, deductQty,
                                salesCount, followed, reviewer, reviewerAvatar, reviewTime, reviewContent, reviewPic, reviewCount,
                                status, combinedFee, shopScore, shopCity,
                                shopProvince, shopAddress, shopX, shopY, urlLength, serviceId, serviceUrl);

                        items.add(item);
                    }

                    Message msg = new Message();
                    // Sent only after every row is added, so the caller sees the complete list
                    // when this message arrives.
                    msg.what = index;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    // Any parse or conversion error ends the loop early and reports 99.
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

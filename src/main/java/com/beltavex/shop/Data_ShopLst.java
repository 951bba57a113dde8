/*
 * Fetches one page of shop records from a remote query endpoint on a background thread and turns
 * them into Item_ShInfo objects. The constructor stores the filters, page, handler and message
 * code; start() runs run(), which builds an encrypted, MD5-signed parameter map, posts it with
 * OkHttp and returns at once. The asynchronous callback parses the data array, staging each record
 * in the scalar fields through the private setters before copying them into a new Item_ShInfo
 * appended to shopList. It then posts the caller's messageWhat to the handler, after which
 * getArrInfo holds the page; any failure posts what = 100 instead.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShInfo;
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

public class Data_ShopLst extends Thread {
    private int filterId = 0; //指定门店ID
    private int wdId = 0; //用户ID
    private int pageIndex = 0; //当前页面

    private String keyword = ""; //查询条件

    /**
     * Filled only by the response callback, on OkHttp's thread, and never cleared here; read it
     * after the handler receives messageWhat.
     */
    private ArrayList<Item_ShInfo> shopList = new ArrayList<Item_ShInfo>();

    /**
     * Last record built in the callback; it is overwritten on every loop pass and has already been
     * added to shopList.
     */
    private Item_ShInfo shopInfo;
    private int extraFlag = 0; //特殊标记
    private int extraCount = 0; //特殊记数
    private String extraText; //特殊文字

    /**
     * Sent unchanged as the tokenSign header; it is not part of the MD5 signature.
     */
    private String tokenSign = "";

    /**
     * Receives every result message; the constructor replaces this default with the caller's
     * handler, and messages are sent from OkHttp's callback thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Code sent in Message.what on success; failures always use 100, so callers should not pass
     * 100 here or they cannot tell the outcomes apart.
     */
    private int messageWhat;
    /**
     * Scratch fields for one JSON record: each loop pass overwrites them and then copies them into
     * a new Item_ShInfo.
     */
    private int shopId;
    private String shopName;
    private String shopShortName;
    private String shopIntro;
    private String shopSb;
    private String kfContact;
    private String kfPhone;
    private String province;
    private String city;
    private String address;
    private int shopLevel;
    private double rating;
    private double longitude;
    private double latitude;
    private int followCount;
    private int followed;
    private String followTime;
    private String wxCorpId;
    private String wxServiceUrl;


    /**
     * popScanId becomes filterId; a positive value selects a single shop and overrides keyword.
     * keyword must not be null when filterId is 0 or less, because run calls equals on it.
     */
    public Data_ShopLst(int popScanId, int wdId, String keyword, int pageIndex, Handler handler, int messageWhat, String tokenSign) {
        this.filterId = popScanId;
        this.mHandler = handler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
        this.wdId = wdId;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }

    // 获取获本数据信息
    public ArrayList<Item_ShInfo> getArrInfo() {
        return this.shopList;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable target does nothing; all the work is below, and this thread
        // ends once the call is enqueued, before any response arrives.
        super.run();

        long millis = new Date().getTime();
        SecretUtil so = new SecretUtil();

        // Keeps the first ten digits of the millisecond count, which is whole seconds while the
        // count has thirteen digits; the same string goes into the signature and the timeStamp
        // header, so both must match.
        String timeStamp = String.valueOf(millis).substring(0,10);
        // Values built from wdId and the query text are passed through SecretUtil.encrypt before
        // sending; cols is already a fixed string and is sent as is.
        String uuid = so.encrypt("wdrunandroid_" + String.valueOf(wdId));
        String tablename = so.encrypt("WdhlMall.dbo.IFN_ShopMg(" + String.valueOf(wdId) +")");
        String cols = "60355997a25108be1ccb485e7ebfb65f452dcd082cf0a6e31d7aac2cd3e2d0b79ed7eb724b8f6113e178f6f79865a14c51b199a1958e1d03f11fdf3cda13e94fd7f8c3191749caf5e128a5ae606987a2267cbb0916f13be558f003f1b628f381e5bee84734fb0acd424eb27c411992acffdd4593eeb6b6927fa5a94ca0914b82";
        String sqlwhere;

        // Filter priority: a positive filterId wins over keyword; an empty keyword gives the
        // default list; any other keyword becomes a LIKE search on both names. For example,
        // filterId 0 and keyword "ab" takes the third branch with '%ab%'.
        if(filterId > 0){
            sqlwhere = " and shopzt=1 and id=" + String.valueOf(filterId); //根据ID获取
        }else if(this.keyword.equals("")){
            sqlwhere = " and shopzt=1 and isgz=1"; //默认首页
        }else{
            // 转义单引号,避免关键字破坏查询语句
            String safeKeyword = this.keyword.replace("'", "''");
            sqlwhere = " and shopzt=1 and isgz=1 and (shopname like '%"+ safeKeyword +"%'  or shopshortname like '%"+ safeKeyword +"%')"; //根据搜索
        }

        // Encrypted only after the branch is chosen, so the quote escaping above applies to the
        // plain text.
        sqlwhere = so.encrypt(sqlwhere);
        String OrderBy = so.encrypt("shopshortname asc"); //排序方式
        // pageIndex is sent as given, with a fixed page size of 20 rows.
        String PageIndex = so.encrypt(String.valueOf(this.pageIndex)); //开始页
        String PageSize = so.encrypt("20"); //单页条数

        //参数
        Map<String,String> paramlst = new HashMap<>();
        paramlst.put("uuid",uuid);
        paramlst.put("cols",cols);
        paramlst.put("tablename",tablename);
        paramlst.put("strwhere",sqlwhere);
        paramlst.put("OrderBy",OrderBy);
        paramlst.put("PageIndex",PageIndex);
        paramlst.put("PageSize",PageSize);



        //组合后开始生成Md5
        String json = JSON.toJSONString(paramlst).toString();
        json = timeStamp + json;
        char[] signArray = json.toCharArray();
        Arrays.sort(signArray);
        String jsonSign = DigestUtils.md5Hex(String.valueOf(signArray));

        Map<String,String> header = new HashMap<>(); //表头参数
        header.put("appId","YOUR_APP_ID");
        header.put("timeStamp",timeStamp);
        header.put("signature",jsonSign);
        json = JSON.toJSONString(header).toString();

        OkHttpClient okHttpClient = new OkHttpClient(); //生成网络参数
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",jsonSign);
        builder.add("tokenSign",tokenSign);

        // The body is the same paramlst JSON that was signed, and the headers carry appId,
        // timeStamp, signature and tokenSign.
        Request request = new Request.Builder()
                .url("http://shopapi.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramlst).toString()))
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp thread, never
        // on this one.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures send what = 100 with no obj, the same code as a parse error, so
                // the handler cannot tell them apart.
                Message even = new Message();
                even.what = 100;
                mHandler.sendMessage(even);
            }
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {

                String result = response.body().string();

                try {
                    JSONObject resultobj = new JSONObject(result);
                    resultobj.length();
                    // A body without a data array throws here and ends in the catch, which sends
                    // 100.
                    JSONArray data = resultobj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++){
                        JSONObject item = data.getJSONObject(i);
                        // getString throws if a key is missing, stopping the loop; records added
                        // before that stay in shopList even though the handler gets 100.
                        setShopId(ToolFun.F_StringToInt(item.getString("id").toString()));
                        setShopName(item.getString("shopname").toString());
                        setShopShortName(item.getString("shopshortname").toString());
                        setShopIntro(item.getString("shopjj").toString());
                        setShopSb(item.getString("shopsb").toString());
                        setKfContact(item.getString("kflxr").toString());
                        setKfPhone(item.getString("kflxdh").toString());
                        setProvince(item.getString("szsf").toString());
                        setCity(item.getString("szcs").toString());
                        setAddress(item.getString("shopdz").toString());

                        //设置门店等级
                        if(item.getString("shopdj").toString().equals("")){
                            setShopLevel(1);
                        }else{
                            setShopLevel(ToolFun.F_StringToInt(item.getString("shopdj").toString()));
                        }

                        //设置门店评分
                        if(item.getString("shoppf").toString().equals("")){
                            setRating(0);
                        }else{
                            setRating(ToolFun.F_StringToDdb(item.getString("shoppf").toString()));
                        }

                        //设置门店经纬度
                        if(item.getString("dx").toString().equals("")){
                            setLongitude(0);
                        }else{
                            setLongitude(ToolFun.F_StringToDdb(item.getString("dx").toString()));
                        }

                        if(item.getString("dy").toString().equals("")){
                            setLatitude(0);
                        }else{
                            setLatitude(ToolFun.F_StringToDdb(item.getString("dy").toString()));
                        }

                        setFollowCount(ToolFun.F_StringToInt(item.getString("gzsl").toString()));
                        setFollowed(ToolFun.F_StringToInt(item.getString("isgz").toString()));
                        setFollowTime(item.getString("gzsj").toString());
                        setWxCorpId(item.getString("wxqyid").toString());
                        setWxServiceUrl(item.getString("wxkfurl").toString());

                        // Argument order follows the Item_ShInfo constructor, with followed second
                        // and followCount after the coordinates; reordering it would silently
                        // shift values between fields of the same type.
                        setShopInfo(new Item_ShInfo(getShopId(),
                                getFollowed(),
                                getShopName(),
                                getShopShortName(),
                                getShopIntro(),
                                getShopSb(),
                                getKfContact(),
                                getKfPhone(),
                                getProvince(),
                                getCity(),
                                getAddress(),
                                getShopLevel(),
                                getRating(),
                                getLongitude(),
                                getLatitude(),
                                getFollowCount(),
                                getFollowTime(),
                                getWxCorpId(),
                                getWxServiceUrl()));
                        getShopList().add(getShopInfo());

                    }

                    // Sent only after the whole array has been added, so the handler sees a
                    // complete page.
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    // Parse failures use the same code 100 as network failures.
                    Message even = new Message();
                    even.what = 100;
                    mHandler.sendMessage(even);
                }


            }
        });

    }

    /**
     * Private accessors for the scratch fields, used only by the callback to build each
     * Item_ShInfo.
     */
    private int getShopId(){
        return this.shopId;
    }
    private int getFollowed(){
        return this.followed;
    }
    private String getShopName(){
        return this.shopName;
    }
    private String getShopShortName(){
        return this.shopShortName;
    }
    private String getShopIntro(){
        return this.shopIntro;
    }
    private String getShopSb(){
        return this.shopSb;
    }
    private String getKfContact(){
        return this.kfContact;
    }
    private String getKfPhone(){
        return this.kfPhone;
    }
    private String getProvince(){
        return this.province;
    }
    private String getCity(){
        return this.city;
    }
    private String getAddress(){
        return this.address;
    }
    private int getShopLevel(){
        return this.shopLevel;
    }
    private double getRating(){
        return this.rating;
    }
    private double getLongitude(){
        return this.longitude;
    }
    private double getLatitude(){
        return this.latitude;
    }
    private int getFollowCount(){
        return this.followCount;
    }
    private String getFollowTime(){
        return this.followTime;
    }
    private String getWxCorpId(){
        return this.wxCorpId;
    }
    private String getWxServiceUrl(){
        return this.wxServiceUrl;
    }
    private Item_ShInfo getShopInfo(){
        return this.shopInfo;
    }
    /**
     * Returns the raw list so the callback appends to the same object that getArrInfo returns.
     */
    private ArrayList getShopList(){
        return this.shopList;
    }

    private int getMessageWhat(){
        return this.messageWhat;
    }

    /**
     * Setters write the scratch fields one record at a time; no validation happens here.
     */
    private void setShopId(int id){
        this.shopId = id;
    }
    private void setShopName(String shopName){
        this.shopName = shopName;
    }
    private void setShopShortName(String shopShortName){
        this.shopShortName = shopShortName;
    }
    private void setShopIntro(String shopIntro){
        this.shopIntro = shopIntro;
    }
    private void setShopSb(String shopSb){
        this.shopSb = shopSb;
    }
    private void setKfContact(String kfContact){
        this.kfContact = kfContact;
    }
    private void setKfPhone(String kfPhone){
        this.kfPhone = kfPhone;
    }
    private void setProvince(String province){
        this.province = province;
    }
    private void setCity(String city){
        this.city = city;
    }
    private void setAddress(String address){
        this.address = address;
    }
    private void setShopLevel(int level){
        this.shopLevel = level;
    }
    private void setRating(double rating){
        this.rating = rating;
    }
    private void setLongitude(double longitude){
        this.longitude = longitude;
    }
    private void setLatitude(double latitude){
        this.latitude = latitude;
    }
    private void setFollowCount(int followCount){
        this.followCount = followCount;
    }
    private void setFollowed(int followed){
        this.followed = followed;
    }
    private void setFollowTime(String followtime){
        this.followTime = followtime;
    }
    private void setWxCorpId(String wxCorpId){
        this.wxCorpId = wxCorpId;
    }
    private void setWxServiceUrl(String wxServiceUrl){
        this.wxServiceUrl = wxServiceUrl;
    }
    private void setShopInfo(Item_ShInfo shopInfo){
        this.shopInfo = shopInfo;
    }
}

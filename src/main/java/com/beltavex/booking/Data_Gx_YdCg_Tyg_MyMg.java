/*
 * Fetches the venue list for one venue group from a remote query endpoint on a background thread
 * and turns each returned JSON row into an Item_YdCg. run() builds the query parameters, signs
 * them with a timestamp-based MD5 signature, and posts them asynchronously with OkHttp. The
 * response callback fills the shared items list row by row, using the private fields as scratch
 * space, and then tells the caller's Handler how it went. The caller should read getxInfo() only
 * after its Handler gets the success code, because the list is filled on the OkHttp callback
 * thread before that message is sent.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.ydgl.Item_YdCg;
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
 * Each instance handles one request: start() runs run(), which only queues the HTTP call, so the
 * thread ends long before the results arrive.
 */
public class Data_Gx_YdCg_Tyg_MyMg extends Thread {
    private Context context;
    /**
     * Receives exactly one message per request: the caller's code on success, 99 on a network or
     * parse failure.
     */
    public Handler mHandler = new Handler();
    /**
     * Sent as msg.what on success; if a caller passes 99 here, success and failure cannot be told
     * apart.
     */
    private int what = 0;   //窗体返回编码
    /**
     * Passed as the second argument of the table function in the query.
     */
    private int itemId = 0;
    /**
     * Used twice in the query: as the first table-function argument and in the fzls filter clause.
     */
    private int fzId = 0; //场馆分组
    private Item_YdCg item;        //场馆对象
    private ArrayList<Item_YdCg> items = new ArrayList<Item_YdCg>();
    /**
     * These per-venue fields are overwritten for each JSON row and then copied into a new
     * Item_YdCg, so they only hold the last row once parsing ends.
     */
    private String itemName;
    private String openTime;
    private String remark;
    private double latitude;
    private double longitude;
    private String intro;
    private int status; //状态
    private String contact;
    private String contactPhone;
    private String icon;
    private int id;//编码
    private String tokenSign = "";
    private String type;
    private String url;
    private String campus;
    private String address;
    /**
     * Straight-line distance from location to the venue, in whole units after the int cast; it
     * stays 0 when either latitude is 0.
     */
    private int distance = 0; //距离
    /**
     * The caller's reference position; only its latitude is checked before the distance is
     * computed.
     */
    private LatLng location;
    private String mName = "";
    private int fzls=0;//分组
    private String wechatServiceId = "";
    private String kfjsrq = "";

    private int wclyysl=0;
    private int jryysl=0;//今日预约数量
    private int wzqdjl=0;
    /**
     * A parsed value of 0 is replaced by 99999 before the item is built, so items never carry 0
     * here.
     */
    private int zdyycs=0;//最多预约场次
    private String lysb="";
    private int wlymrycl=0;
    private int isyy=0;

    private String kfqsrq="";//可约开放起始日
    private int isyydt=0;

    /**
     * Only stores the inputs; no network work happens until the thread is started.
     */
    public Data_Gx_YdCg_Tyg_MyMg(int _id, int _fzId,LatLng _location, Handler _handler, int _what,String tokenSign) {
        mHandler = _handler;
        what= _what;
        itemId= _id;
        this.tokenSign = tokenSign;
        this.location = _location;
        this.fzId=_fzId;
    }

    /**
     * Returns the live list that the callback appends to, not a copy, so its contents grow while a
     * response is being parsed.
     */
    public ArrayList<Item_YdCg> getxInfo() {

        return items;
    }

    //region "变量定义"
    private int sortIndex = 0;

    //endregion

    @Override
    public void run() {
        super.run();
        long _currnetTime = new Date().getTime();
        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds; for example
        // 1234567890123 ms becomes "1234567890".
        String _timeStamp = String.valueOf(_currnetTime).substring(0, 10);
        char[] _st;
        SecretUtil s = new SecretUtil();

        // The filter and table expressions are passed through SecretUtil.encrypt before they go
        // into the request.
        String _strwhere =s.encrypt("and fzls="+String.valueOf(fzId)+"");
        String _tablename =s.encrypt("WdhlSport.dbo.IFN_YdCg_Tyg("+String.valueOf(fzId)+","+String.valueOf(itemId)+")");


        // The same map is serialized twice, once for the signature and once for the request body.
        Map<Object, Object> mapParam = new HashMap<Object, Object>();
        mapParam.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        mapParam.put("cols", "b92da5cf4d5b546635fc1a48f875f474ca455efcbf8066bcbca9cb08e29216ce48248bfc65870c816a989329e17a53fd23c2af36799331c62751ca4d1c16e9f2f6dc3e78c8e0007f966f7fec7dfe6a57f0d81116f5a38eaa30c505d0531eab09d49dc1da7eaf7c28e356aed2894b93d97f6e8116ddca353659359cdf4dc610c2600072d6b009b6a9b62cd060f4e03aadbb16016a2fa0c702d43cfa33dc4df9906744b00381ad56a8f37233c674421a88078e3420b1745de4cf51ff0cf51890d5");
        mapParam.put("tablename", _tablename);
        mapParam.put("strwhere", _strwhere);
        mapParam.put("OrderBy", "5e14e829d8791c21eec9170a461da2b24e4328febd6e39f8f4d510ceaa75aea2");
        // The signature is MD5 hex of the timestamp plus parameter JSON with all characters
        // sorted. For example, timestamp "21" and JSON "{}" give "21{}", which sorts by char code
        // to "12{}" before hashing. Because of the sort, only which characters appear and how
        // often matter, not key order.
        _st = (_timeStamp + JSON.toJSONString(mapParam).toString()).toCharArray();
        Arrays.sort(_st);
        String _signature = DigestUtils.md5Hex(String.valueOf(_st)).toString();

        Map<Object, Object> mapHeader = new HashMap<Object, Object>();
        mapHeader.put("appId", "YOUR_APP_ID");
        mapHeader.put("timeStamp", _timeStamp);
        mapHeader.put("signature", _signature);
        String _headerJson = JSON.toJSONString(mapHeader).toString();

        // A new client is created for every request rather than shared.
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", _timeStamp);
        builder.add("signature", _signature);
        // The caller's token goes only in the headers; it is not part of the signed text.
        builder.add("tokenSign", this.tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapParam).toString()))
                .build();  //创建request
        Call call = okHttpClient.newCall(request);

        //创建call任务
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //如果出现错误
                Message msg = new Message();
                // 99 is the shared failure code, also used for parse errors below.
                msg.what = 99;
                mHandler.sendMessage(msg);//更新UI
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the whole JSON text is kept in memory before
                // parsing.
                String _responseJson = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(_responseJson);
                    int jlSize = jsonObject.length();
                    // A missing "data" key throws, which lands in the catch and sends 99.
                    JSONArray jb = jsonObject.getJSONArray("data");

                    // An empty array adds nothing but still sends the success code. Any missing
                    // key in a row throws out of the loop, so rows parsed earlier stay in items
                    // while the caller gets 99.
                    for (int i = 0; i < jb.length(); i++) {
                        JSONObject j = jb.getJSONObject(i);
                        setId(ToolFun.F_StringToInt(j.getString("id").toString()));
                        setItemName(ToolFun.F_StringDealNull(j.getString("cgmc").toString()));
                        setOpenTime(ToolFun.F_StringDealNull(j.getString("kfsj").toString()));
                        setRemark(ToolFun.F_StringDealNull(j.getString("bzsm").toString()));
                        setIntro(ToolFun.F_StringDealNull(j.getString("cgjj").toString()));
                        setStatus(ToolFun.F_StringToInt(j.getString("zt").toString()));
                        setContact(ToolFun.F_StringDealNull(j.getString("lxr").toString()));
                        setContactPhone(ToolFun.F_StringDealNull(j.getString("lxdh").toString()));
                        setIcon(ToolFun.F_StringDealNull(j.getString("icon").toString()));
                        setLatitude(ToolFun.F_StringToDdb(j.getString("wd").toString()));
                        setLongitude(ToolFun.F_StringToDdb(j.getString("jd").toString()));
                        // Skips the distance when either side's latitude is 0, so a venue at
                        // latitude 0 also ends up with distance 0.
                        if (getLatitude() != 0 && getLocation().latitude != 0) {
                            // AMapUtils returns a float distance; the cast truncates it, for
                            // example 1234.9 becomes 1234.
                            setDistance((int) AMapUtils.calculateLineDistance(getLocation(), new LatLng(getLatitude(), getLongitude())));
                        } else {
                            setDistance(0);
                        }
                        setUrl(ToolFun.F_StringDealNull(j.getString("url").toString()));
                        setType(ToolFun.F_StringDealNull(j.getString("lx").toString()));
                        setCampus(ToolFun.F_StringDealNull(j.getString("ssxq").toString()));
                        setAddress(ToolFun.F_StringDealNull(j.getString("wz").toString()));
                        setMName(ToolFun.F_StringDealNull(j.getString("mname").toString()));
                        setFzls(ToolFun.F_StringToInt(j.getString("fzls").toString()));
                        setWechatServiceId(ToolFun.F_StringDealNull(j.getString("wechatserviceid").toString()));
                        setWclyysl(ToolFun.F_StringToInt(j.getString("wclyysl").toString()));
                        setJryysl(ToolFun.F_StringToInt(j.getString("jryysl").toString()));
                        setWzqdjl(ToolFun.F_StringToInt(j.getString("wzqdjl").toString()));
                        setZdyycs(ToolFun.F_StringToInt(j.getString("zdyycs").toString()));
                        if(getZdyycs()==0)setZdyycs(99999);
                        setLysb(ToolFun.F_StringDealNull(j.getString("lysb").toString()));
                        setWlymrycl(ToolFun.F_StringToInt(j.getString("wlymrycl").toString()));
                        setIsyy(ToolFun.F_StringToInt(j.getString("isyy").toString()));
                        setKfqsrq(ToolFun.F_StringDealNull(j.getString("kfqsrq").toString()));
                        setKfjsrq(ToolFun.F_StringDealNull(j.getString("kfjsrq").toString()));
                        setKfxq(ToolFun.F_StringDealNull(j.getString("kfxq").toString()));
                        setIsyydt(ToolFun.F_StringToInt(j.getString("isyydt").toString()));
                        // The id argument comes from getCgId(), which returns the field set by
                        // setId above.
                        setItem(new Item_YdCg(
                                getCgId()
                                , getItemName()
                                , getOpenTime()
                                , getRemark()
                                , getIntro()
                                , getStatus()
                                , getContact()
                                , getContactPhone()
                                , getLatitude()
                                , getLongitude()
                                , getDistance()
                                , getUrl()
                                ,getType()
                                ,getCampus()
                                ,getAddress()
                                ,getIcon()
                                , getMName()
                                ,getFzls()
                                ,getWechatServiceId()
                                ,getWclyysl()
                                ,getJryysl()
                                ,getWzqdjl()
                                ,getZdyycs()
                                ,getLysb()
                                ,getWlymrycl()
                                ,getIsyy()
                                ,getKfqsrq()
                                ,getKfjsrq()
                                ,getKfxq()
                                ,getIsyydt()));
                        // Appends to the same list that getxInfo() returns; repeated runs on one
                        // instance would keep adding to it.
                        getItems().add(getItem());
                    }
                    //更新UI
                    Message msg = new Message();
                    // Sent only after every row is added, so the caller's handler sees the full
                    // list.
                    msg.what = getWhat();
                    mHandler.sendMessage(msg);//更新UI
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);//更新UI
                }
            }
        });
    }

    //region "属性定义"
    private double getLatitude() {
        return latitude;
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private double getLongitude() {
        return longitude;
    }

    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the venue id field; the name differs from setId, but both use id.
     */
    private int getCgId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    private String getItemName() {
        return itemName;
    }

    private void setItemName(String itemName) {
        this.itemName = itemName;
    }

    private String getOpenTime() {
        return openTime;
    }

    private void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    private String getRemark() {
        return remark;
    }

    private void setRemark(String remark) {
        this.remark = remark;
    }

    private String getIntro() {
        return intro;
    }

    private void setIntro(String intro) {
        this.intro = intro;
    }

    private int getStatus() {
        return status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private String getContact() {
        return contact;
    }

    private void setContact(String contact) {
        this.contact = contact;
    }

    private String getContactPhone() {
        return contactPhone;
    }

    private void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Holds only the most recently built item; the full set is in items.
     */
    private Item_YdCg getItem() {
        return item;
    }

    private void setItem(Item_YdCg item) {
        this.item = item;
    }

    private int getWhat() {
        return what;
    }

    private String getIcon() {
        return icon;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    private int getDistance() {
        return distance;
    }

    private void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Same object as getxInfo() returns.
     */
    private ArrayList<Item_YdCg> getItems() {
        return items;
    }

    private String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getCampus() {
        return campus;
    }

    private void setCampus(String campus) {
        this.campus = campus;
    }

    private String getAddress() {
        return address;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    /**
     * Not null-checked before its latitude is read in the callback.
     */
    private LatLng getLocation() {
        return location;
    }

    private String getMName() {
        return mName;
    }

    private void setMName(String mName) {
        this.mName = mName;
    }

    private int getFzls() {
        return fzls;
    }

    private void setFzls(int fzls) {
        this.fzls = fzls;
    }

    private String getWechatServiceId() {
        return wechatServiceId;
    }

    private void setWechatServiceId(String wechatServiceId) {
        this.wechatServiceId = wechatServiceId;
    }

    private int getWclyysl() {
        return wclyysl;
    }

    private void setWclyysl(int wclyysl) {
        this.wclyysl = wclyysl;
    }

    private int getJryysl() {
        return jryysl;
    }

    private void setJryysl(int jryysl) {
        this.jryysl = jryysl;
    }

    private int getWzqdjl() {
        return wzqdjl;
    }

    private void setWzqdjl(int wzqdjl) {
        this.wzqdjl = wzqdjl;
    }

    private int getZdyycs() {
        return zdyycs;
    }

    private void setZdyycs(int zdyycs) {
        this.zdyycs = zdyycs;
    }

    private String getLysb() {
        return lysb;
    }

    private void setLysb(String lysb) {
        this.lysb = lysb;
    }

    private int getWlymrycl() {
        return wlymrycl;
    }

    private void setWlymrycl(int wlymrycl) {
        this.wlymrycl = wlymrycl;
    }

    private int getIsyy() {
        return isyy;
    }

    private void setIsyy(int isyy) {
        this.isyy = isyy;
    }

    private String getKfqsrq() {
        return kfqsrq;
    }

    private void setKfqsrq(String kfqsrq) {
        this.kfqsrq = kfqsrq;
    }

    private String getKfjsrq() {
        return kfjsrq;
    }

    private void setKfjsrq(String kfjsrq) {
        this.kfjsrq = kfjsrq;
    }

    private String getKfxq() {
        return kfxq;
    }

    private void setKfxq(String kfxq) {
        this.kfxq = kfxq;
    }

    /**
     * Declared after its accessors but still initialised to "" when the object is constructed, and
     * overwritten for each row.
     */
    private String kfxq="";

    private int getIsyydt() {
        return isyydt;
    }

    private void setIsyydt(int isyydt) {
        this.isyydt = isyydt;
    }
}

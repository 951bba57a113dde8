/*
 * Fetches one user's shipping addresses from the shop's paginated query endpoint on a background
 * thread and reports the result through a Handler. run() encrypts each query piece with
 * SecretUtil, signs the JSON body together with a seconds timestamp, and enqueues an OkHttp POST.
 * The callback parses the returned data array into Item_ShAddress objects and appends them to
 * addressList. The Handler message carries only a code, successCode on success or 100 on any
 * failure, so the receiver reads the rows through getArrGzr() once the success code arrives.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_ShAddress;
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

public class Data_GetShAdr extends Thread {
	public Handler mHandler = new Handler();
    private long userId;
    private int successCode;
    /**
     * Rows are appended on OkHttp's callback thread, not on the thread that called start(), and
     * nothing here ever clears the list.
     */
    private ArrayList<Item_ShAddress> addressList = new ArrayList<Item_ShAddress>();
    private int pageNumber=0;
    private String label;
    private String token="";
    private Item_ShAddress currentAddress;
    /**
     * Scratch values that each response row overwrites before they are copied into a new
     * Item_ShAddress.
     */
    private int addressId,status;
    private String address,city,province,consignee,phone,postcode;

	/**
	 * Returns the live field, not a copy; it is complete only after successCode has been posted,
	 * because rows are added one by one before that message is sent.
	 */
	public ArrayList<Item_ShAddress> getArrGzr(){
		return addressList;
	}

	/**
	 * successCode should differ from 100, since 100 is what every failure path posts and the
	 * Handler could not tell the two apart.
	 */
	public Data_GetShAdr(long userId, Handler mHandler, int successCode, String userToken){
		this.userId=userId;
		this.mHandler=mHandler;
		this.successCode=successCode;
		this.token=userToken;
    }

    public void run() {
    	super.run();

        long timeStamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // A 13-digit millisecond count keeps its first 10 digits, the time in whole seconds; the
        // same string goes into both the signature and the timeStamp header, so the two always
        // agree.
        String timeStamp10 = String.valueOf(timeStamp).substring(0, 10);
        String colUuid = secretUtil.encrypt ("wdrunandroid_"+String.valueOf(userId));
        // The filter keeps only this user's rows, ordered by zt ascending; page 1 of size 50 means
        // at most 50 addresses come back and any beyond that are never fetched.
        String colWhere = secretUtil.encrypt ("and userid="+String.valueOf(userId));
        String colOrder = secretUtil.encrypt ("zt asc");
        String colPage = secretUtil.encrypt ("1");
        String colPageSize = secretUtil.encrypt ("50");

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("uuid",colUuid);
        mapParams.put("cols","aeda252edcbcd2c33b1f19b01098000b999b1635154f29184068e89dfaf4a1632f78a1147ea267f64c3434ef2a465936");
        mapParams.put("tablename","6ed2088603b888882df2d6bf59415a8214a35df8f66a16b79c813611380aac95");
        mapParams.put("strwhere",colWhere);
        mapParams.put("OrderBy",colOrder);
        mapParams.put("PageIndex",colPage);
        mapParams.put("PageSize",colPageSize);
        // The body is serialized here for signing and again when the request is built, both times
        // from the same unchanged map.
        String strParams = JSON.toJSONString(mapParams).toString();

        // 对数组进行排序
        char[] array = (timeStamp10+strParams).toCharArray();
        // Sorting the characters of timestamp plus body makes the MD5 depend only on which
        // characters occur, not their order, so JSON key order cannot change it; a timestamp "21"
        // with body "ba" becomes "12ab" before hashing.
        Arrays.sort(array);
        char[] arraySorted = array;
        String arraySign = DigestUtils.md5Hex(String.valueOf(arraySorted));

        Map<String, String> mapHeader = new HashMap<String, String>();
        mapHeader.put("appId", "YOUR_APP_ID");
        mapHeader.put("timeStamp", timeStamp10);
        mapHeader.put("signature", arraySign);
        JSON.toJSONString(mapHeader).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp10);
        builder.add("signature", arraySign);
        // The caller's token travels as tokenSign but is not part of the signed string.
        builder.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapParams).toString()))
                .build();

        // enqueue returns at once, so run() and this thread end before any response; both
        // callbacks run on OkHttp's threads and reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // 100 marks every failure: a transport error here, or a parse error in onResponse.
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    jsonObject.length();
                    // A missing data key or a missing field in any row throws into the catch, so
                    // the Handler sees 100 while rows already appended stay in addressList.
                    JSONArray jsonArray =  jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        addressId=ToolFun.F_StringToInt(jsonObject2.getString("id").toString());    //地址ID
                        address=jsonObject2.getString("shdz").toString();                           //地址
                        consignee=jsonObject2.getString("shr").toString();                           //收货人
                        phone=jsonObject2.getString("lxdh").toString();                           //收货人电话
                        postcode=jsonObject2.getString("yzbm").toString();                           //邮政编码
                        status=ToolFun.F_StringToInt(jsonObject2.getString("zt").toString());    //状态
                        province=jsonObject2.getString("usersf").toString();    //省份
                        city=jsonObject2.getString("usercs").toString();    //城市

                        currentAddress = new Item_ShAddress(addressId,address,consignee,phone,postcode,status,province,city);
                        addressList.add(currentAddress) ;
                    }

                    //赋值给Message对象
                    Message message = new Message();
                    // Posted only after every row is in addressList, so the receiver sees the full
                    // result.
                    message.what = successCode;
                    //处理返回结果的消息
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}

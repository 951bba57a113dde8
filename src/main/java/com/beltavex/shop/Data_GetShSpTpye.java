/*
 * Loads the product type names of one shop through the signed, paginated query endpoint on a
 * background thread. run() encrypts the query parameters, signs the body with a seconds timestamp,
 * and enqueues an OkHttp POST. The callback turns each row's splxmc value into an Item_ShFlMenu
 * appended to menuList. The Handler receives only successCode or 100, and the caller reads the
 * names afterwards through getArrGzr().
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShFlMenu;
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

public class Data_GetShSpTpye extends Thread {
	public Handler mHandler = new Handler();
    private int shopId;
    private int successCode;
    /**
     * Appended to on OkHttp's callback thread and never cleared here.
     */
    private ArrayList<Item_ShFlMenu> menuList = new ArrayList<Item_ShFlMenu>();
    private int pageNumber=0;
    private String label;
    private String token="";
    private Item_ShFlMenu currentMenu;
    private String typeName;

	/**
	 * Returns the live field, which is complete only once successCode has been posted.
	 */
	public ArrayList<Item_ShFlMenu> getArrGzr(){
		return menuList;
	}

	/**
	 * successCode should differ from 100, which every failure path posts.
	 */
	public Data_GetShSpTpye(int shopId,Handler mHandler, int successCode, String userToken){
		this.shopId=shopId;
		this.mHandler=mHandler;
		this.successCode=successCode;
		this.token=userToken;
    }

    public void run() {
    	super.run();

        long timeStamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String timeStamp10 = String.valueOf(timeStamp).substring(0, 10);
        // The uuid is built from 0 rather than from a user id, since this constructor receives
        // none.
        String colUuid = secretUtil.encrypt ("wdrunandroid_"+String.valueOf(0));
        // The filter drops rows whose splxmc is empty and keeps this shop's rows, sorted by
        // splxmc; one page of at most 100 is requested.
        String colWhere = secretUtil.encrypt ("and splxmc<>'' and shopid="+String.valueOf(shopId));
        String colOrder = secretUtil.encrypt ("splxmc");
        String colPage = secretUtil.encrypt ("1");
        String colPageSize = secretUtil.encrypt ("100");

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("uuid",colUuid);
        mapParams.put("cols","bb5d44d1abae0ed44392650caca7b230");
        mapParams.put("tablename","d7ab9e523973db0d78b5dbeb3c62bdd8b9cfe41c59a2cc53953138a7ddcfd87f");
        mapParams.put("strwhere",colWhere);
        mapParams.put("OrderBy",colOrder);
        mapParams.put("PageIndex",colPage);
        mapParams.put("PageSize",colPageSize);
        String strParams = JSON.toJSONString(mapParams).toString();

        // 对数组进行排序
        char[] array = (timeStamp10+strParams).toCharArray();
        // Signing uses the sorted characters of timestamp plus body, so the hash ignores character
        // order; the same body is sent below.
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
        // The token is sent as tokenSign but is not included in the signature.
        builder.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapParams).toString()))
                .build();

        // run() returns right after enqueue; the outcome reaches the caller only as a Handler
        // message posted from OkHttp's thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error posts 100 without printing anything, unlike the parse-error
                // path.
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    jsonObject.length();
                    JSONArray jsonArray =  jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        typeName=jsonObject2.getString("splxmc").toString();							//类型
                        // Only the name comes from the server; the four numeric constructor
                        // arguments are always 0 here.
                        currentMenu = new Item_ShFlMenu(typeName,0,0,0,0);
                        menuList.add(currentMenu) ;
                    }

                    //赋值给Message对象
                    Message message = new Message();
                    // Sent only after every row has been added to menuList.
                    message.what = successCode;
                    //处理返回结果的消息
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    // A parse failure also posts 100, and any rows added before it stay in
                    // menuList.
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}

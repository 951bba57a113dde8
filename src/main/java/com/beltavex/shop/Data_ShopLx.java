/*
 * Loads the shop-category list from the remote Query endpoint on a background thread and turns
 * each row into an Item_ShFlMenu. run() builds a fixed request (user 0, a status filter, ordered
 * by px), signs it the same way as the shop list, posts it with OkHttp and returns at once. The
 * callback stages id and shoplx in two fields, appends a menu item to menuList, then posts
 * messageWhat; any failure posts what = 99.
 */
package com.beltavex.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShFlMenu;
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

public class Data_ShopLx extends Thread {
    private int categoryId;
    private String category;

    private Item_ShFlMenu menuItem;

    private int tempCount = 0;

    /**
     * Filled only in the response callback on OkHttp's thread; read it through getArrInfo after
     * messageWhat arrives.
     */
    private ArrayList<Item_ShFlMenu> menuList = new ArrayList<Item_ShFlMenu>();

    public Handler mHandler = new Handler();

    private Context context;

    /**
     * Success code; failures always use 99.
     */
    private int messageWhat;

    private String tokenSign = "";
    /**
     * Stores the handler that receives both success and failure messages and the token sent as the
     * tokenSign header.
     */
    public Data_ShopLx(Context context, Handler handler, int messageWhat, String tokenSign) {
        this.context = context;
        this.mHandler = handler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
    }

    // 获取获本数据信息
    public ArrayList<Item_ShFlMenu> getArrInfo() {
        return this.menuList;
    }

    @Override
    public void run() {
        super.run();

        long millis = new Date().getTime();
        SecretUtil so = new SecretUtil();

        // Ten-digit seconds value, used both in the signature and in the timeStamp header.
        String timeStamp = String.valueOf(millis).substring(0,10);
        String uuid = so.encrypt("wdrunandroid_0");
        String sqlwhere = so.encrypt("and zt=1");
        String OrderBy = so.encrypt("px asc"); //排序方式

        //参数
        Map<String,String> paramlst = new HashMap<>();
        paramlst.put("uuid",uuid);
        // cols and tablename are fixed strings sent as is, while uuid, strwhere and OrderBy go
        // through SecretUtil.encrypt; no page fields are sent, unlike the paginated shop query.
        paramlst.put("cols","82c5a32a679a62e5b05cd26ca22b13b79abc35bee13c78ab75cbaa244d6bda90");
        paramlst.put("tablename","38242ca108e94b176622d7d5304321a3ffba031801470d7cbefef871c9071810");
        paramlst.put("strwhere",sqlwhere);
        paramlst.put("OrderBy",OrderBy);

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

        Request request = new Request.Builder()
                .url("http://shopapi.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramlst).toString()))
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike a parse error, a network failure attaches the IOException as obj.
                Message message = new Message();
                message.what = 99;
                message.obj = e;
                mHandler.sendMessage(message);
            }
            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {

                String result = response.body().string();

                try {
                    JSONObject resultobj = new JSONObject(result);
                    resultobj.length();
                    JSONArray data = resultobj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++){
                        JSONObject item = data.getJSONObject(i);
                        // A missing shoplx or id key throws and ends in the catch, leaving any
                        // earlier items in menuList.
                        setCategory(item.getString("shoplx").toString());
                        setCategoryId(ToolFun.F_StringToInt(item.getString("id").toString()));


                        // Each item takes the category name and id; the other constructor
                        // arguments are always 0.
                        getMenuList().add(
                                new Item_ShFlMenu(getCategory(),
                                        0,
                                        getCategoryId(),
                                        0,
                                        0
                                )
                        );
                    }

                    // Posted only after every row has been added.
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }


            }
        });
    }

    /**
     * Raw list accessor so the callback appends to the object that getArrInfo returns.
     */
    private ArrayList getMenuList(){
        return this.menuList;
    }

    private int getCategoryId(){
        return this.categoryId;
    }

    private String getCategory(){
        return this.category;
    }

    private int getMessageWhat(){
        return this.messageWhat;
    }

    /**
     * Scratch setters, overwritten on each loop pass.
     */
    private void setCategoryId(int id){
        this.categoryId = id;
    }

    private void setCategory(String category){
        this.category = category;
    }
}

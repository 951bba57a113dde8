/*
 * Fetches a company's categories from a remote query service and collects them as Item_ShFlMenu
 * entries. run builds a signed POST and hands it to OkHttp asynchronously, so the thread ends
 * almost at once and the response is handled on OkHttp's callback thread. That callback fills
 * menus and then posts a Message with the what value given at construction, so getxMenu should be
 * read only after that message arrives. A failed request posts the same what without adding to
 * menus.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ_FxLx;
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

public class Data_GetYdKcType extends Thread {
    private int messageWhat = 0;

    public Handler mHandler = new Handler();
    private String groupName;
    private String parentName;
    private String categoryName;
    private int categoryId;
    private ArrayList<Item_ShFlMenu> menus = new ArrayList<Item_ShFlMenu>();
    private Context context;
    private Item_BbQ_FxLx fxItem;
    private String token = "", label;
    private int companyId = 0;

    /**
     * what becomes Message.what for both success and failure, and str is sent unchanged as the
     * tokenSign header.
     */
    public Data_GetYdKcType(int fxCompanyid, Handler mHandler, int what,
                            String str) {
        this.mHandler = mHandler;
        this.messageWhat = what;
        this.token = str;
        this.companyId = fxCompanyid;
    }

    public ArrayList<Item_ShFlMenu> getxMenu() {
        return this.menus;
    }

    @Override
    public void run() {
        super.run();

        //时间戳
        long timeSamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // getTime gives milliseconds, and the first ten digits are whole seconds, e.g.
        // 1234567890123 becomes 1234567890; this needs a value of at least ten digits.
        String strTimeSamp = String.valueOf(timeSamp).substring(0, 10);
        //秘钥
        String strUUID = secretUtil.encrypt("YOUR_CLIENT_UUID");

        //过滤条件
        String ct_where = "and isgx=1 and qyid=" + String.valueOf(companyId);
        // The company id is appended to the filter before it goes through SecretUtil.encrypt, e.g.
        // a companyId of 12 gives and isgx=1 and qyid=12.
        String strWhere = secretUtil.encrypt(ct_where);

        Map<String, String> oneMap = new HashMap<>();
        oneMap.put("uuid", strUUID);
        oneMap.put("cols", "4fc3109d30f16203859393f76b88f528");
        oneMap.put("tablename", "617389b47f6e98cc6117d54c4189dfd263a734bdbda05445a2a6535726a57598");
        oneMap.put("strwhere", strWhere);
        oneMap.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        String strBody = JSON.toJSONString(oneMap).toString();

        //签名：时间戳与请求体的字符排序后取MD5
        char[] signChars = (strTimeSamp + strBody).toCharArray();
        // Sorting the characters by code before hashing makes the signature independent of their
        // order, e.g. 31 followed by {a} sorts to 13a{}. Changing any character of the timestamp
        // or body changes the MD5.
        Arrays.sort(signChars);
        String signature = DigestUtils.md5Hex(String.valueOf(signChars));

        Map<String, String> mapSign = new HashMap<>();
        mapSign.put("appId", "YOUR_APP_ID");
        mapSign.put("timeStamp", strTimeSamp);
        mapSign.put("signature", signature);
        String strSign = JSON.toJSONString(mapSign).toString();

        OkHttpClient client = new OkHttpClient();
        //header参数
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strTimeSamp);
        builder.add("signature", signature);
        // tokenSign carries the constructor's str; appId, timeStamp and signature repeat the
        // values built for the signature.
        builder.add("tokenSign", token);

        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        //json为String类型的json数据
        RequestBody jsonBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(oneMap).toString());
        //创建一个请求对象
        Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(builder.build())
                .post(jsonBody)
                .build();
        //发送请求获取响应
        client.newCall(request).enqueue(new Callback() {
            // The call was queued with enqueue, so exactly one of these callbacks runs later on a
            // background thread, and results reach the caller only through mHandler.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Failure posts the same what as success, so a handler can tell them apart only by
                // whether menus gained entries.
                Message msg = new Message();
                msg.what = messageWhat;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read as a string, and its JSON must contain a data array; any
                // parse error lands in the catch below, where no message is posted.
                String strResult = response.body().string();
                JSONObject objResult;
                try {
                    objResult = new JSONObject(strResult);
                    int flag = objResult.length();
                    JSONArray arry = objResult
                            .getJSONArray("data");
                    int count = arry.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jsObject = arry
                                .getJSONObject(i);
                        // Each record's kclxmc becomes the menu name and its id, converted by
                        // ToolFun.F_StringToInt, becomes the menu id; entries are appended in
                        // array order.
                        categoryName = jsObject.getString("kclxmc")
                                .toString();
                        groupName = "";
                        parentName = "";
                        categoryId = ToolFun.F_StringToInt(jsObject
                                .getString("id").toString());
                        menus.add(new Item_ShFlMenu(categoryName, 0,
                                categoryId, 0, 0));
                    }
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}

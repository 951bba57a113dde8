/*
 * Fetches the full list of share categories from the query endpoint and reports back through the
 * caller's Handler. run() signs and enqueues a POST whose filter condition is a fixed, already
 * encrypted string, and the OkHttp callback then parses the data array into three aligned lists
 * held in fields. On success or network failure a Message with the caller's what code is sent,
 * while a parse error only prints its stack trace and sends no Message. The lists are filled on
 * OkHttp's thread, so read them through the getters after the message arrives.
 */
package com.beltavex.bbq;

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

/**
 * Extending Thread only moves run() off the caller's thread, and the response is handled after
 * enqueue on OkHttp's dispatcher.
 */
public class Data_GetBbqFxType extends Thread {
    public Handler mHandler = new Handler();

    /**
     * One entry per response row is added at the same index to lyInfo, xMenu and arrCsMc.
     */
    private ArrayList<Item_BbQ_FxLx> lyInfo = new ArrayList<Item_BbQ_FxLx>(); // 类型
    private ArrayList<Item_ShFlMenu> xMenu = new ArrayList<Item_ShFlMenu>();  //系统菜单

    private Item_BbQ_FxLx item ;

    private int messageWhat ;
    //搜索菜单
    private ArrayList<String> arrCsMc = new ArrayList<String>();  //分类名称
    private Context context;
    private String tokenSign = "" ;

    /**
     * Per-row scratch values are overwritten on each loop pass and keep the last row's values
     * afterwards.
     */
    private String csMc,icon,note,coverImg;
    private int csId;

    /**
     * There is no type argument because the filter is fixed, so only the handler, the what code
     * and tokenSign change per call.
     */
    public Data_GetBbqFxType(Handler mHandler, int messageWhat,String tokenSign) {
        super();
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
    }

    /**
     * The live list is returned, so callers see rows added by later runs, because nothing clears
     * it.
     */
    public ArrayList<String> getArrCsMc() {
        return arrCsMc;
    }

    public ArrayList<Item_BbQ_FxLx> getLyInfo() {
        return lyInfo;
    }
    public ArrayList<Item_ShFlMenu> getxMenu() { return xMenu; }

    @Override
    public void run() {
        super.run();

        long timeStamp = new Date().getTime();
        final SecretUtil util1 = new SecretUtil();
        String timeStampStr = String.valueOf(timeStamp);
        // The first 10 digits of the millisecond value give seconds, so 1234567890123 becomes
        // 1234567890.
        String timestamp = timeStampStr.substring(0, 10);

        String appId = "YOUR_APP_ID";

        String transSign = util1.encrypt("YOUR_UUID_SECRET") ;

        String tablename = "276753db1420162c8f68c7ed496fc50bc4be82d4e89a38cf4d889e58595569be" ;

        // 搜索条件（已加密）
        String strwhere = "4e16bbdc995bfbbb5e493319037c9263310074557af25fab22795e1070c9e5592da742b3bdcd5b1e9001ce865696b180379ffde5cae621e63485074e7f2e460aa079bb897f54972f5798ed4308f2bf026896f8160c1c42bd0594dd21548b5917" ;

        String OrderBy = "46e124b15d139a779ded786b93fb33a9" ;
        String signStr = "23f553cae705d5a72d91b124c1ffc8d1f2fc95f87ba3216a08db48c3e44d86eb";
        // strwhere is a constant here, so the body never depends on constructor arguments.
        Map<String, String> obj1 = new HashMap<>();
        obj1.put("uuid", transSign);
        obj1.put("cols", signStr);
        obj1.put("tablename", tablename);
        obj1.put("strwhere", strwhere);
        obj1.put("OrderBy", OrderBy);

        /* 获取签名字段信息 */
        char[] chars = (timestamp + JSON.toJSONString(obj1)).toCharArray();
        // The signed text is the sorted characters of the timestamp plus the body JSON, so
        // timestamp 21 with body {} hashes as 12{}, and any change to a body value changes the
        // signature.
        Arrays.sort(chars);
        String signatureStr = DigestUtils.md5Hex(String.valueOf(chars));
        Map<String, String> obj = new HashMap<>();
        obj.put("appId", appId);
        obj.put("timeStamp", timestamp);
        obj.put("signature", signatureStr);
        //封装头信息
        String header = JSON.toJSONString(obj);

        String url = "http://query-server.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();
        // tokenSign travels only as a header and is not covered by the signature.
        final Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", timestamp);
        builder.add("signature", signatureStr);
        builder.add("tokenSign", tokenSign);
        Headers iHead = builder.build();

        // Serializing the same unchanged map again keeps the sent body equal to the signed text.
        Request request = new Request.Builder().url(url).headers(iHead)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(obj1))).build();

        Call call1 = client.newCall(request);

        // The callbacks run later on an OkHttp thread, after run() has already returned.
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends the normal what code with the lists untouched.
                Message message = new Message();
                message.what = messageWhat;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here, including the body of error responses.
                String resData = response.body().string();

                try {
                    //将返回的，JSON字符串转化为JSON数据
                    JSONObject jsonObject2 = new JSONObject(resData);

                    jsonObject2.length();

                    // A missing data key throws into the catch below.
                    JSONArray jsonAry = jsonObject2.getJSONArray("data");

                    // A row missing any requested key throws, which stops the loop and keeps the
                    // rows already added.
                    for (int ii = 0; ii < jsonAry.length(); ii++) {
                        JSONObject jsonObject = jsonAry.getJSONObject(ii);

                        // 名称
                        csMc = jsonObject.getString("csmc").toString();
                        // 图标
                        icon =  jsonObject.getString("icon").toString();
                        // 封面图
                        coverImg =  ToolFun.F_StringDealNull(jsonObject.getString("coverimg").toString());
                        // id
                        csId =  ToolFun.F_StringToInt(jsonObject.getString("csid").toString());

                        // 类型信息
                        item = new Item_BbQ_FxLx(csId,csMc,icon,coverImg) ;
                        lyInfo.add(item) ;   // 分享类型


                        // 子菜单
                        xMenu.add(new Item_ShFlMenu(csMc,0,csId,0,0)) ;
                        // 子菜单
                        arrCsMc.add(csMc) ;


                    }

                    // The message is sent only after the loop, so a receiver woken by it sees
                    // every row.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // For a malformed response only logging happens, so the Handler gets no
                    // Message, and rows parsed before the error remain in the lists.
                    System.out.println(e.getMessage());
                    e.printStackTrace();


                }
            }
        });

    }

}

/*
 * Fetches the course plans for a class id and parent id in a single unpaginated query and reports
 * back through a Handler. run encrypts the table function call, signs the fixed parameters with a
 * timestamp, and posts them asynchronously. The OkHttp callback turns each row of the data array
 * into an Item_YdKcJh_Tyb and then sends messageWhat to the handler. Callers start the thread,
 * wait for that message, and only then read getxInfo.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdKc;
import com.belvotia.ydgl.Item_YdKcJh_Tyb;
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

public class Data_YdKcJh extends Thread {

    /**
     * The constructor always replaces this default; both success and failure are reported to it as
     * a bare message with what set to messageWhat.
     */
    public Handler mHandler = new Handler();    //传进来的handler,在请求后处理结果
    private Context context;
    private String label;


    // 课程计划属性
    private Item_YdKc item;
    /**
     * These per-plan fields are overwritten for each response row before being copied into a new
     * item.
     */
    private int itemId = 0;
    private String planName = "";
    private String planCover = "";
    private String planIntro = "";
    private int courseNum = 0;
    private String description = "";
    private int includesDesc = 0;
    private String fileName = "";
    private String fileAddress = "";
    private int wdsl = 0;

    // 课程计划列表
    private int messageWhat;
    /**
     * Sent only as the tokenSign header and not part of the signature.
     */
    private String tokenSign = "";
    private int classId = 0;
    private int parentId = 0;
    /**
     * Appended to by the response callback and never cleared; rows parsed before an error remain
     * in it.
     */
    private ArrayList<Item_YdKcJh_Tyb> items = new ArrayList<>();

    /**
     * Unlike Data_YdKc, classId comes first here, and the same order is used in the table function
     * call.
     */
    public Data_YdKcJh(int newClassId, int newParentId , Handler newHandler, int newMessageWhat, String newTokenSign){
        //传入参数
        mHandler = newHandler;
        messageWhat = newMessageWhat;
        tokenSign = newTokenSign;
        classId = newClassId;
        parentId = newParentId;

    }


    /**
     * Returns the live list filled on the OkHttp thread, so read it only after the handler
     * receives messageWhat.
     */
    public ArrayList<Item_YdKcJh_Tyb> getxInfo(){
        return items;
    }
    @Override
    public void run() {
        super.run();

        // The first 10 digits of the millisecond time give seconds, for example 1234567890123
        // becomes "1234567890", and are used in both the signature and the header.
        long timeStamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();

        //签名
        String time = String.valueOf(timeStamp).substring(0, 10);
        String uuid = secretUtil.encrypt("your_app_key_0");

        // Only this value is built from the constructor arguments; the function takes classId and
        // then parentId.
        String tablename = secretUtil.encrypt("WdhlSport.dbo.IFN_KcGl_Tyb_Plan(" + String.valueOf(classId) + "," + String.valueOf(parentId)  +")");

        // OkHttp3
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);

        // cols, strwhere and OrderBy are fixed precomputed strings sent exactly as written, and
        // there are no PageIndex or PageSize entries, so one call returns the whole result.
        params.put("cols", "ae20c461168ceaf19e16e79ffcf09e875baa6d34b086774d1ccb2393df49db6b471d856508dd08c047e57d95dc8c4071be267435c9b64fb76f992f68ec7222befd34d12590500cde871d0d5c867b2ac3");
        params.put("tablename", tablename);

        params.put("strwhere", "a8bb3f2232b0999a8010aac9a52d4e78");
        params.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");

        //签名

        String data = time + JSON.toJSONString(params).toString();
        // Sorting the characters before hashing makes the signature independent of the HashMap's
        // key order in the JSON.
        char[] charData = data.toCharArray();
        Arrays.sort(charData);
        data = String.valueOf(charData);
        // The hex MD5 of the sorted time plus params string goes into the signature header.
        String signature = DigestUtils.md5Hex(data);

        //构造请求头信息
        Map<String, String> heads = new HashMap<>();
        heads.put("appId", "YOUR_APP_ID");
        heads.put("timeStamp", time);
        heads.put("signature", signature);
        String headRequ = JSON.toJSONString(heads).toString();

        OkHttpClient okHttpGet = new OkHttpClient();

        // The timeStamp and signature headers must be built from the same time value that was
        // signed.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", time);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);

        // This posts to the non-paginated endpoint with the same params JSON that was signed.
        Request request = new Request.Builder()
                .url("http://api.sports.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        Call call = okHttpGet.newCall(request);
        // run ends right after enqueue, and the callbacks fire later on an OkHttp thread.
        call.enqueue(new Callback() {
            // 网络访问失败
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure sends the same bare message as success, so obj is null in both cases and
                // no exception reaches the handler.
                mHandler.sendEmptyMessage(messageWhat);
            }

            // 网络访问成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This reads the entire body; the JSON must be an object holding a data array, or
                // the catch below runs.
                String responseStr = response.body().string();
                try {
                    JSONObject obj_array = new JSONObject(responseStr);
                    int datalength = obj_array.length();

                    //遍历json
                    JSONArray dataArray = obj_array.getJSONArray("data");


                    // A missing key makes getString throw, which ends the loop early with the rows
                    // added so far kept in items.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsondata = dataArray.getJSONObject(i);
                        itemId =  ToolFun.F_StringToInt(jsondata.getString("id").toString());
                        planName = ToolFun.F_StringDealNull(jsondata.getString("jhmc").toString());
                        planCover = ToolFun.F_StringDealNull(jsondata.getString("jhfm").toString());
                        planIntro = ToolFun.F_StringDealNull(jsondata.getString("jhjj").toString());
                        courseNum = ToolFun.F_StringToInt(jsondata.getString("kcnum").toString());
                        includesDesc = ToolFun.F_StringToInt(jsondata.getString("iscontaintwjs").toString());
                        description = ToolFun.F_StringDealNull(jsondata.getString("twjs").toString());
                        fileName = ToolFun.F_StringDealNull(jsondata.getString("filename").toString());
                        fileAddress = ToolFun.F_StringDealNull(jsondata.getString("fileaddress").toString());
                        wdsl = ToolFun.F_StringToInt(jsondata.getString("wdsl").toString());


                        // The constructor takes courseNum, description and then includesDesc,
                        // which differs from the order in which they are read above.
                        items.add(new Item_YdKcJh_Tyb(itemId,  planName,  planCover,  planIntro,  courseNum, description,  includesDesc, fileName,  fileAddress, wdsl));
                    }
                    // This message looks the same as the error messages sent from onFailure and
                    // the catch block.
                    Message msg = new Message();
                    msg.what = messageWhat;    //传入messageWhat，防止冲突
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Parse errors are only printed, and the handler gets the same empty message
                    // as on success.
                    mHandler.sendEmptyMessage(messageWhat);

                }
            }
        });
    }

}

/*
 * Loads one row for the given id, the lowest id that matches, and copies its fields into this
 * object for the getters. run() signs the query with a seconds timestamp and an MD5 of the sorted
 * characters of timestamp plus body, posts it asynchronously and returns at once. In the callback,
 * an anonymous row written by someone other than the logged-in user gets a random name, and isMy
 * records whether the author is that user. The Handler then gets the constructor's what code on
 * success or 100 on any failure; the getters hold row data only after success.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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

public class Data_JyPjView extends Thread {

    public Handler mHandler = new Handler();  //用来实现线程间传递  

    /**
     * The callback thread writes all of these and the getters read them. If the data array is
     * empty they keep their starting values (empty strings, pic null, ids 0), and success is still
     * reported.
     */
    private String username = ""; //用户名
    private String userAvatar = "";  //用户头像
    private String score = "";  //评论分数
    private String commentTime = "";  //评论时间  
    private String comment = ""; //评论信息 	  
    private int pageNumber = 0;
    private String tokenSign="";
    private int pjId , spId ,isNm , plrId;
    private int id = 0;
    private String pic;
    private int userId = 0;  // 当前登录人id 
    private int messageWhat = 0;
    private int isMy = 0; //识别是否为自己的回复信息 0 不是  1是自己的
    /**
     * Returns spId from the row, not the id passed to the constructor.
     */
    public int getIspid() {
        return spId;
    }

    public int getIismy() {
        return isMy;
    }
    /**
     * Returns the row's own id, not the pjId passed to the constructor.
     */
    public int getIpjid() {
        return id;
    }

    public String getstrPjr() {
        return username;
    }

    public String getstrPjrTx() {
        return userAvatar;
    }

    public String getstrPjFs() {
        return score;
    }

    public String getstrPjSj() {
        return commentTime;
    }

    public String getstrPjNr() {
        return comment;
    }

    public String getstrPjpic() {
        return pic;
    }

    /**
     * userId is compared with the row's plrId to set isMy and to decide whether an anonymous name
     * is masked.
     */
    public Data_JyPjView(int pjId,int userId,Handler handler,int msgwhat,String _tokenSign) {
        this.pjId = pjId;
        this.mHandler = handler;
        this.messageWhat = msgwhat;
        this.tokenSign = _tokenSign;
        this.userId = userId;
    }

    @Override
    public void run() {
        super.run();

        String appid = "YOUR_APP_ID";
        //时间戳
        Date now = new Date();
        long timeStamp = now.getTime();
        SecretUtil sc = new SecretUtil();
        String strTimeStamp = String.valueOf(timeStamp);
        // Cuts the 13-digit millisecond value to its first 10 digits, which gives seconds, e.g.
        // 1234567890123 becomes 1234567890.
        strTimeStamp = strTimeStamp.substring(0, 10);
        int YHId = 0;
        String UUID = sc.encrypt("your_app_id_" + String.valueOf(YHId));
        //来源表
        String jkTableName = "528a6825c3535ab9fed51eab6920556fb935ee5b96d0db444c908e6c7cf452b2";
        //分页查询列
        String cols = "59fc22398d60b563293b4a858dff356fab86e9e4a96aa1a49eb49c5240ff78ce98df5e5160032b0d6b2a9d765e8d752aa8820768674c2309ebc6a6ed38be69b40d050bbba798eb9901d95c16e8ec8477";
        //分页查询条件
        String Strwhere = sc.encrypt("and zt=0 and jyid=" + String.valueOf(pjId));
        //分页查询排序
        String Orderby = sc.encrypt("id asc");
        //分页查询页码
        String PageIndex = sc.encrypt("1");
        //分页查询每页大小
        String PageSize = sc.encrypt("1");

        // PageIndex 1 with PageSize 1 asks for a single row, the lowest id for this record, so the
        // loop below normally runs at most once.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", UUID);
        map.put("cols", cols);
        map.put("tablename", jkTableName);
        map.put("strwhere", Strwhere);
        map.put("OrderBy", Orderby);
        map.put("PageIndex", PageIndex);
        map.put("PageSize", PageSize);

        String strForSign = strTimeStamp + JSON.toJSONString(map).toString();
        char[] pArray = strForSign.toCharArray();
        // The characters are sorted before hashing, so the key order in the serialized map never
        // changes the signature, since "ba" and "ab" both hash as "ab".
        Arrays.sort(pArray);
        String strMD5 = DigestUtils.md5Hex(String.valueOf(pArray));
        Map<String, String> mapSgin = new HashMap<String, String>();
        mapSgin.put("appId", appid);
        mapSgin.put("timeStamp", strTimeStamp);
        mapSgin.put("signature", strMD5);

        JSON.toJSONString(mapSgin).toString();
        String data = JSON.toJSONString(map).toString();
        String url = "http://api.example:7700/App/QueryPaginationList";

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder heaerBuilder = new Headers.Builder();
        heaerBuilder.add("appId", appid);
        heaerBuilder.add("timeStamp", strTimeStamp);
        heaerBuilder.add("signature", strMD5);
        heaerBuilder.add("tokenSign", this.tokenSign);
        Request request = new Request.Builder().url(url)
                .headers(heaerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data))
                .build();

        Call call = okHttpClient.newCall(request);

        // The callbacks run later on OkHttp's threads, after this Thread has already ended.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message m2 = new Message();
                m2.what = 100; //100是异常
                mHandler.sendMessage(m2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // This read sits outside the try, so an IOException here skips the catch and sends
                // no message.
                String bodyDatastring = response.body().string();

                try {

                    JSONObject jsonObj = new JSONObject(bodyDatastring);
                    jsonObj.length();

                    JSONArray arr_json = jsonObj.getJSONArray("data");
                    // If more than one row comes back, each pass overwrites every field, and only
                    // the last row's values remain.
                    for (int i = 0; i < arr_json.length(); i++) {
                        JSONObject obj = arr_json.getJSONObject(i);

                        username = obj.getString("username").toString();
                        userAvatar = obj.getString("usertx").toString();
                        score = obj.getString("spzhpf").toString();
                        commentTime = obj.getString("plsj").toString();
                        comment = obj.getString("sppl").toString();
                        // Turns the two-character sequence backslash-n into a real line break.
                        comment = comment.replace("\\n", "\n");
                        pic = obj.getString("plpic").toString();
                        id = ToolFun.F_StringToInt(obj.getString("id").toString());
                        isNm = ToolFun.F_StringToInt(obj.getString("isnm").toString());
                        spId = ToolFun.F_StringToInt(obj.getString("spid").toString());
                        plrId = ToolFun.F_StringToInt(obj.getString("plrid").toString());

                        // There are three cases. If the author is the logged-in user, isMy is 1
                        // and the real name is kept. If another author has isNm 1, the name is
                        // replaced. If another author has any other isNm, the real name is kept
                        // with isMy 0.
                        if (userId != plrId) {
                            // 登录的 id不匹配 如果是匿名 name 变成随机数
                            if (isNm == 1) {
                                //是匿名 name 变成随机数 调用java自带random 方法
                                Random r1 = new Random();
                                // nextInt() spans the whole int range, so the name can be
                                // negative, e.g. nm-42 or nm17, and it changes on every load.
                                int nm = r1.nextInt();
                                String strNm = String.valueOf(nm);
                                username = "nm" + strNm;
                            }
                            isMy = 0;
                        } else {
                            isMy = 1;
                        }
                    }

                    Message m = new Message();
                    m.what = messageWhat;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message m2 = new Message();
                    m2.what = 100; //100是异常
                    mHandler.sendMessage(m2);
                }

            }

        });

    }
}

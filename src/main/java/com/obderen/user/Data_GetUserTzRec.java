/*
 * Loads up to 50 weight records for one user, newest first, from the remote query endpoint and
 * returns them as Item_UserTzRec objects through an Android Handler. run() encrypts each query
 * part, signs the timestamp plus body, and posts asynchronously with OkHttp. Parsing happens on
 * OkHttp's callback thread, filling xInfo row by row. Blank numeric fields get defaults, and the
 * date and time text is trimmed. The handler receives xIndex once xInfo is complete, and 100 for
 * both a network failure and a bad response, so the code alone cannot tell those apart.
 */
package com.obderen.user;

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

public class Data_GetUserTzRec extends Thread {
    /**
     * Appended in server order, jlsj descending, so index 0 is the latest record. Read it only
     * after the xIndex message.
     */
    private ArrayList<Item_UserTzRec> xInfo = new ArrayList<>();
    private Item_UserTzRec xItem;
    public Handler mHandler = new Handler();
    private int Iport = 0;
    /**
     * Success code for the Message. 100 is already used by both failure paths.
     */
    private int xIndex;
    /**
     * Sets the uuid and the userid filter, then onResponse overwrites it with each row's userid.
     */
    private int Iuserid;
    private int Ipage;

    /**
     * Per-row scratch fields, reassigned for every row before being passed to the Item_UserTzRec
     * constructor.
     */
    private int Iid;
    private int Imbtz;
    private double Dtz;
    private double Dmbi;
    private String strRq;
    private String strXq;
    private String strSj;
    private String strSop;

    // 构造方法
    public Data_GetUserTzRec(int userid, int page, Handler handler, int Index, int port) {
        this.mHandler = handler;
        this.xIndex = Index;
        this.Iport = port;
        this.Iuserid = userid;
        this.Ipage = page;
    }

    public ArrayList<Item_UserTzRec> getArrInfo() {
        return xInfo;
    }


    /**
     * Returns right after enqueue(). Results arrive later on OkHttp's thread and are announced
     * only through mHandler.
     */
    public void run() {
        super.run();

        long timestamp = (new Date()).getTime();

        SecretUtil xSc = new SecretUtil();
        // Trims the millisecond clock to its first 10 digits, i.e. seconds: 1234567890123 becomes
        // 1234567890.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        String uuid = xSc.encrypt("wdrunandroid_" + String.valueOf(this.Iuserid));
        // The column list asks for jlsj split into a date (rq), a time (sj) and a weekday name
        // (xq), which onResponse reshapes below.
        String cols = xSc.encrypt("top 50 id,userid,weight,mbweight,mbi,cast(jlsj as date) as rq,cast(jlsj as time) as sj,datename(weekday, jlsj) as xq");
        String strwhere = xSc.encrypt("and userid=" + String.valueOf(this.Iuserid));
        String OrderBy = xSc.encrypt("jlsj desc");
        String tablename = xSc.encrypt("JYAC_HYT.dbo.User_WeightRec");

        Map<String,String> map = new HashMap<String,String>();
        map.put("uuid",uuid);
        map.put("cols",cols);
        map.put("tablename",tablename);
        map.put("strwhere",strwhere);
        map.put("OrderBy",OrderBy);

        String param = timeStamp + JSON.toJSONString(map).toString();
        char[] ArrChar=param.toCharArray();
        // The characters of timestamp plus body JSON are sorted before MD5, so the digest does not
        // depend on key order: "ba" and "ab" both become "ab".
        java.util.Arrays.sort(ArrChar);
        String result = String.valueOf(ArrChar);
        String signature = DigestUtils.md5Hex(result);

        Map<String,String> ThisHeader = new HashMap<String,String>();
        ThisHeader.put("appId", "YOUR_APP_ID");
        ThisHeader.put("timeStamp", timeStamp);
        ThisHeader.put("signature", signature);
        String strJson = JSON.toJSONString(ThisHeader).toString();

        // 一、构造请求
        OkHttpClient client_header = new OkHttpClient();

        Headers.Builder MyBuilder = new Headers.Builder();
        MyBuilder.add("appId", "YOUR_APP_ID");
        MyBuilder.add("timeStamp", timeStamp);
        MyBuilder.add("signature", signature);

        // 二、上传参数
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        // The body is the same map that was signed. Character sorting keeps the signature valid
        // even if the serialised key order differs.
        String postBody =  JSON.toJSONString(map).toString();

        // 三、url 封装请求
        String urlStr = "http://api.example:7700/App/Query";
        Request request = new Request.Builder()
                .url(urlStr)
                .headers(MyBuilder.build())
                .post(RequestBody.create(jsonType, postBody))
                .build();


        // 四、发起异步请求
        client_header.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure sends 100, the same code the catch below uses for a parse
                // failure.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String abc = response.body().string();
                try{
                    JSONObject json_data = new JSONObject(abc);
                    int iCount = json_data.length();
                    // A missing data array or a non-JSON body throws and is reported as 100. An
                    // empty array still sends xIndex with xInfo empty.
                    JSONArray userList = json_data.getJSONArray("data");
                    for(int i =0;i<userList.length();i++){
                        JSONObject user = userList.getJSONObject(i);
                        Iid = ToolFun.F_StringToInt(user.getString("id").toString());
                        Iuserid = ToolFun.F_StringToInt(user.getString("userid").toString());
                        // Blank text falls back to fixed values so every row gets numbers:
                        // mbweight to 60, weight to 60.0 and mbi to 0.
                        if(user.getString("mbweight").toString().equals("")){
                            Imbtz = 60;
                        }else{
                            Imbtz = ToolFun.F_StringToInt(user.getString("mbweight").toString());
                        }
                        if(user.getString("weight").toString().equals("")){
                            Dtz = 60.0;
                        }else{
                            Dtz = ToolFun.F_StringToDdb(user.getString("weight").toString());
                        }
                        if(user.getString("mbi").toString().equals("")){
                            Dmbi = 0;
                        }else{
                            Dmbi = ToolFun.F_StringToDdb(user.getString("mbi").toString());
                        }
                        strRq = user.getString("rq").toString();
                        // Slashes become dashes and everything after the first space is dropped,
                        // so "1/2/3 0:00:00" becomes "1-2-3".
                        strRq = strRq.replace("/","-");
                        String [] str=strRq.split(" ");
                        strRq = str[0];
                        strXq = user.getString("xq").toString();
                        strSj = user.getString("sj").toString();
                        // Keeps hour and minute only: "08:30:15.0000000" becomes "08:30". Text
                        // without a colon throws ArrayIndexOutOfBoundsException, which the catch
                        // turns into 100 after earlier rows were already added.
                        String [] xstr=strSj.split(":");
                        strSj = xstr[0] + ":" + xstr[1];
                        xItem = new Item_UserTzRec(Iid,Iuserid,Imbtz,Dtz,Dmbi,strRq,strXq,strSj,0);
                        xInfo.add(xItem);
                    }

                    // Sent after the loop finishes, so the receiver sees the full list when
                    // handling xIndex.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                }catch (Exception ex){
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}

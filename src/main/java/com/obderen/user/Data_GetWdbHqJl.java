/*
 * Fetches up to 100 records for one user from the V_Vdb_HqJl view, highest srid first, and
 * delivers them as Item_Wdb_HqJl objects through an Android Handler. run() encrypts each query
 * part, signs the timestamp plus body, and posts asynchronously with OkHttp. The callback turns
 * each row into strings and appends one item per row to xInfo. The handler receives xIndex once
 * xInfo is complete, and 100 on a network failure or a malformed response.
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

public class Data_GetWdbHqJl extends Thread{
    public Handler mHandler = new Handler();
    private int Iport = 0;
    /**
     * Rows are appended in srid descending order. The list is valid only after the xIndex message.
     */
    private ArrayList<Item_Wdb_HqJl> xInfo = new ArrayList<>();
    private int xIndex;
    /**
     * Forms the uuid and filters on the yhid column, not userid as the other loaders in this
     * package do.
     */
    private int Uid;

    /**
     * Per-row scratch strings overwritten for every row. All values, including the amount sjje,
     * are kept as text.
     */
    private String strId;
    private String strHqLx;

    private String strHqSm;
    private String strWdbSl;
    private String strHqSj;
    private Item_Wdb_HqJl item;

    private String strSop;

    // 构造方法
    public Data_GetWdbHqJl(int userid, Handler handler, int Index, int port) {
        this.mHandler = handler;
        this.xIndex = Index;
        this.Uid = userid;
        this.xIndex = Index;
        this.Iport = port;
    }

    /**
     * Returns the field itself, not a copy, so the caller sees rows as they are added.
     */
    public ArrayList<Item_Wdb_HqJl> getXInfo() {
        return xInfo;
    }

    /**
     * Returns right after enqueue(). Parsing and the Handler message happen later on OkHttp's
     * callback thread.
     */
    public void run() {
        super.run();

        long timestamp = (new Date()).getTime();

        SecretUtil xSc = new SecretUtil();
        // Trims the millisecond clock to its first 10 digits, i.e. seconds: 1234567890123 becomes
        // 1234567890.
        String timeStamp = String.valueOf(timestamp).substring(0, 10);
        String uuid = xSc.encrypt("wdrunandroid_" + String.valueOf(this.Uid));
        // The column order differs from the Item_Wdb_HqJl constructor order used below, because
        // values are read by name, not position.
        String cols = xSc.encrypt("top 100 srid,sjje,srsm,hqlx,srsj");
        String strwhere = xSc.encrypt("and yhid=" + String.valueOf(this.Uid));
        String OrderBy = xSc.encrypt("srid desc");
        String tablename = xSc.encrypt("JYAC_HYT.dbo.V_Vdb_HqJl");

        Map<String,String> map = new HashMap<String,String>();
        map.put("uuid",uuid);
        map.put("cols",cols);
        map.put("tablename",tablename);
        map.put("strwhere",strwhere);
        map.put("OrderBy",OrderBy);

        String param = timeStamp + JSON.toJSONString(map).toString();
        char[] ArrChar=param.toCharArray();
        // The MD5 is taken over the sorted characters of timestamp plus body, so key order in the
        // JSON cannot change it.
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
        // The body is the same map that was signed. Character sorting keeps the digest matching
        // even if serialisation orders keys differently.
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
                // Network failure uses 100, the same code as a parse error below.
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
                        // Round-trips srid through ToolFun.F_StringToInt, so strId holds that
                        // int's decimal text rather than the raw JSON string.
                        strId = String.valueOf(ToolFun.F_StringToInt(user.getString("srid").toString()));
                        strHqLx = user.getString("hqlx").toString();
                        strHqSm = user.getString("srsm").toString();
                        strWdbSl = user.getString("sjje").toString();
                        strHqSj = user.getString("srsj").toString();

                        // The arguments go in the order time, type, description, amount, id. This
                        // is the constructor's order, not the order of the cols list.
                        item = new Item_Wdb_HqJl(strHqSj,strHqLx,strHqSm,strWdbSl,strId);
                        xInfo.add(item);
                    }

                    // Sent only after all rows are in xInfo. If a row throws, earlier rows remain
                    // in the list while 100 is sent instead.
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

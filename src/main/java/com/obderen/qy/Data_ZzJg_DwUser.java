/*
 * Fetches up to 1000 member records of one enterprise and collects the IDs of those the caller may
 * see into a dash-separated string. Like the statistics query, run() encrypts and signs the
 * parameters and posts them asynchronously. The OkHttp callback filters each row by its permission
 * code and department, then reports to mHandler with xindex on success or 99 on failure.
 * getstrCyID should be read only after the xindex message arrives.
 */
package com.obderen.qy;

import android.content.Context;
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

public class Data_ZzJg_DwUser extends Thread {
    private Context context;
    private int enterpriseId;
    /**
     * permission is per-row scratch. myLevel and myDepartmentId are the viewer's own values that
     * the rows are compared with, and they hold 0 unless assigned.
     */
    private int permission,myLevel,myDepartmentId;
    private int xindex;
    private int port = 0;
    //主线程Handler
    //接收消息更新界面
    public Handler mHandler = new Handler();

    /**
     * Appended as "id-" per accepted row, e.g. "12-34-" after two matches; it is never cleared, so
     * a second run appends to it.
     */
    private String memberIds="";

    public String getstrCyID() {
        return memberIds;
    }

    public Data_ZzJg_DwUser(Context context, int enterpriseId, Handler mHandler, int xindex,int port){
        this.context = context;
        this.enterpriseId = enterpriseId;
        this.mHandler = mHandler;
        this.xindex = xindex;
        this.port = port;
    }

    @Override
    public void run(){
        super.run();

        long t = new Date().getTime();

        SecretUtil mEncrypt = new SecretUtil();

        String timeStamp = String.valueOf(t).substring(0, 10);
        String uuid = mEncrypt.encrypt("YOUR_UUID");
        String cols = mEncrypt.encrypt("wdid,dwqx,ins3id");
        // Restricts the view to members of the enterprise given to the constructor.
        String strwhere = mEncrypt.encrypt("and insid=" + String.valueOf(this.enterpriseId));
        String OrderBy = mEncrypt.encrypt("wdid asc");
        String PageIndex = mEncrypt.encrypt("1");
        // One page of up to 1000 rows is requested; further members are not fetched.
        String PageSize = mEncrypt.encrypt("1000");
        String tablename = mEncrypt.encrypt("WdhlSport.dbo.v_Member_Ordinary");

        Map<String, Object> mapObject = new HashMap<String, Object>();
        mapObject.put("uuid", uuid);
        mapObject.put("cols", cols);
        mapObject.put("tablename", tablename);
        mapObject.put("strwhere", strwhere);
        mapObject.put("OrderBy", OrderBy);
        mapObject.put("PageIndex", PageIndex);
        mapObject.put("PageSize", PageSize);

        String dataStr = JSON.toJSONString(mapObject).toString(); // webapi服务时,客户端传递的json数据格式.

        //签名：时间戳与请求体拼接后字符排序，再取MD5
        String strTemp = timeStamp + dataStr;
        char[] arrTemp = strTemp.toCharArray();
        Arrays.sort(arrTemp);
        // Same signing scheme as the statistics query: sort the characters of timestamp plus body,
        // then take the MD5 hex digest.
        String signature = DigestUtils.md5Hex(String.valueOf(arrTemp));

        Map<String, Object> headersObject = new HashMap<String, Object>();
        headersObject.put("appId", "YOUR_APP_ID");
        headersObject.put("timeStamp", timeStamp);
        headersObject.put("signature", signature);
        String headersParams = JSON.toJSONString(headersObject).toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", timeStamp);
        headers.add("signature", signature);

        RequestBody formBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),dataStr);
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(headers.build()).post(formBody).build();

        // enqueue returns immediately; the filtering below runs later on an OkHttp thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            //连接失败
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                //通知界面数据异常
                Message msg = new Message();
                msg.what  = 99;
                mHandler.sendMessage(msg);
            }
            //响应成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ss = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(ss);
                    int rows = jsonObject1.length();
                    JSONArray data = jsonObject1.getJSONArray("data");
                    for  ( int  i  =   0 ; i  <  data.length(); i ++){
                        JSONObject jsonObject =  data.getJSONObject(i);

                        // An empty dwqx is treated as permission 0, which means the member is
                        // always included.
                        if(jsonObject.getString("dwqx").toString().equals("")){
                            permission = 0;
                        }else{
                            permission = ToolFun.F_StringToInt(jsonObject.getString("dwqx").toString());
                        }
                        // Permission 1 includes a member only when its ins3id equals
                        // myDepartmentId. Permission 3 includes it when myLevel is 1 or the
                        // departments match. Codes outside 0 to 3 are never included.
                        switch (permission){
                            case 0:memberIds += jsonObject.getString("wdid").toString() + "-";break;
                            case 1:
                                if(myDepartmentId == ToolFun.F_StringToInt(jsonObject.getString("ins3id").toString())){
                                    memberIds += jsonObject.getString("wdid").toString() + "-";
                                }
                                break;
                            case 2:
                                if(myLevel == 1){
                                    memberIds += jsonObject.getString("wdid").toString() + "-";
                                }
                            case 3:
                                if(myLevel == 1 || myDepartmentId == ToolFun.F_StringToInt(jsonObject.getString("ins3id").toString())){
                                    memberIds += jsonObject.getString("wdid").toString() + "-";
                                }
                                break;
                        }

                    }

                    if(memberIds.indexOf("-")>0){
                        memberIds.substring(1,memberIds.length()-1);
                    }

                    //通知界面显示数据
                    Message msg = new Message();
                    // Signals that memberIds is complete; the receiver must use an xindex other
                    // than 99.
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    //通知界面数据异常
                    Message msg = new Message();
                    msg.what  = 99;
                    mHandler.sendMessage(msg);
                }

            }
        });

    }
}

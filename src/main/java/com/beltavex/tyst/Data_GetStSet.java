/*
 * Loads the settings row for a group and wdId pair from the query server and signals the caller's
 * Handler when done. run encodes a where clause naming both ids, signs the seconds timestamp with
 * the JSON parameters, and enqueues a POST, so it returns before the reply. The OkHttp callback
 * copies the row's name, id and flag values into fields, mapping empty or null numeric entries to
 * 0, then sends requestCode, or 99 if the request or parsing fails. The getters reflect the reply
 * only after that message.
 */
package com.beltavex.tyst;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetStSet extends Thread {
    private Context context;
    /**
     * Response values: gxdwFlag from "isgxdw", scoreRecord from "cjjl", yjId from "yjid",
     * telViewFlag from "isviewtel", vipFlag from "isvipys"; getIsfjk, getIcjsz, getIyjid,
     * getItelgx and getIvipTq return them.
     */
    private int gxdwFlag = 0;
    private int scoreRecord = 0;
    private int yjId = 0;
    private int telViewFlag = 0;
    private int vipFlag = 0;
    /**
     * Taken from "yjname" through F_StringDealNull and returned by getstrYjMc; stays "" until a
     * row is parsed.
     */
    private String yjName="";

    /**
     * Not a constructor input: it is set from the row's "id" and returned by getIcyid.
     */
    private int recordId = 0;
    private int reserved=0;
    private int wdId=0;
    /**
     * groupId and wdId are the two inputs of the query's where clause.
     */
    private int groupId;
    public Handler mHandler = new Handler();
    private int requestCode;

    //访问token
    private String token ="";
    public Data_GetStSet(Context con, int inGroupId, int inWdId, Handler handler, int inRequestCode, String strToken){
        context = con;
        groupId = inGroupId;
        mHandler = handler;
        requestCode = inRequestCode;
        wdId = inWdId;
        token = strToken;

    }
    /**
     *获取数据
     */
    public int getIsfjk(){
        return gxdwFlag;
    }

    public int getIcjsz(){
        return scoreRecord;
    }

    public String getstrYjMc(){
        return yjName;
    }

    public int getIyjid(){
        return yjId;
    }

    public int getItelgx(){
        return telViewFlag;
    }

    public int getIvipTq(){
        return vipFlag;
    }

    public int getIcyid(){
        return recordId;
    }

    @Override
    public void run(){
        super.run();


        Date d=new Date();
        //时间戳
        long time = d.getTime();
        SecretUtil objEn = new SecretUtil();
        String strCurrTime = String.valueOf(time);
        // The 13-digit millisecond value is cut to its first 10 digits, giving seconds for both
        // the signature and the timeStamp header.
        strCurrTime = strCurrTime.substring(0 ,10);
        //普通参数
        Map<String,String> formData = new HashMap<String, String>();
        formData.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        formData.put("cols","094fe7eea15e3f5b9c222b2f1fbde8002058645b0c6b7da6fb9f29137798ec54037da703597fa7de66975c9c92994fd1cad613924c35ba7d2d08456800ac06e3");
        formData.put("tablename","0bf7440d0f65799946a3bdf6b1881f0b8512bfb323f96ed2183b60288cf91d0da93424e04bb6f4a911c119b849b4c311");
        // For groupId 5 and wdId 3 the text before objEn.encrypt is "and gid=5 and wdid=3"; both
        // ids are joined as plain decimal numbers.
        formData.put("strwhere",objEn.encrypt("and gid="+String.valueOf(groupId)+" and wdid="+String.valueOf(wdId)));
        formData.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");

        // The same string is hashed below and sent as the body; changing one without the other
        // breaks the signature.
        String strStrings = JSON.toJSONString(formData).toString();

        // 签名：时间戳与参数拼接后字符排序再取MD5
        String stringmd5 = strCurrTime + strStrings;
        char[] list = stringmd5.toCharArray();
        // After sorting, only character counts matter: "10" plus "[]" yields "01[]", so reordering
        // the JSON keys leaves the MD5 unchanged.
        Arrays.sort(list);

        String stringSort = String.valueOf(list);
        String md5deStr = DigestUtils.md5Hex(stringSort);

        Map<String,String> mapHeader = new HashMap<String, String>();
        mapHeader.put("appId","YOUR_APP_ID");
        mapHeader.put("timeStamp",strCurrTime);
        mapHeader.put("signature",md5deStr);

        String strHeader = JSON.toJSONString(mapHeader).toString();

        final String URL = "http://query-server.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strCurrTime);
        headerBuilder.add("signature",md5deStr);
        headerBuilder.add("tokenSign",token);
        //MediaType  设置Content-Type 标头中包含的媒体类型值（数据类型）
        Request request = new Request.Builder()
                .url(URL)
                .headers(headerBuilder.build())
                .post(RequestBody.create(okhttp3.MediaType.parse( "application/json;charset=UTF-8"), strStrings))
                .build();

        // The callbacks run on an OkHttp thread after run has returned; they are the only writers
        // of the result fields.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // No status check is made, so an error page body also goes to the JSON parser and,
                // failing there, to the 99 branch.
                String body = response.body().string();
                try
                {
                    JSONObject jsStb = new JSONObject(body);
                    int count = jsStb.length();
                    JSONArray dataTmp = jsStb.getJSONArray("data");
                    // Every row rewrites all fields, so the last row wins; with no rows the fields
                    // keep their defaults and success is still reported.
                    for (int i = 0 ; i < dataTmp.length() ; i++)
                    {
                        JSONObject j = dataTmp.getJSONObject(i);
                        yjName = ToolFun.F_StringDealNull(j.getString("yjname").toString());
                        // Android's getString returns the text "null" for a JSON null, so this
                        // guard maps both that and an empty value to 0 before F_StringToInt; the
                        // same guard repeats for yjid, isgxdw, isviewtel and isvipys.
                        if(j.getString("cjjl").toString().equals("") || j.getString("cjjl").toString().equals("null"))
                        {
                            scoreRecord = 0;
                        }
                        else
                        {
                            scoreRecord = ToolFun.F_StringToInt(j.getString("cjjl").toString());
                        }
                        if(j.getString("yjid").toString().equals("") || j.getString("yjid").toString().equals("null"))
                        {
                            yjId = 0;
                        }
                        else
                        {
                            yjId = ToolFun.F_StringToInt(j.getString("yjid").toString());
                        }
                        if(j.getString("isgxdw").toString().equals("") || j.getString("isgxdw").toString().equals("null"))
                        {
                            gxdwFlag = 0;
                        }
                        else
                        {
                            gxdwFlag = ToolFun.F_StringToInt(j.getString("isgxdw").toString());
                        }
                        recordId = ToolFun.F_StringToInt(j.getString("id").toString());
                        if(j.getString("isviewtel").toString().equals("") || j.getString("isviewtel").toString().equals("null"))
                        {
                            telViewFlag = 0;
                        }
                        else
                        {
                            telViewFlag = ToolFun.F_StringToInt(j.getString("isviewtel").toString());
                        }
                        if(j.getString("isvipys").toString().equals("") || j.getString("isvipys").toString().equals("null"))
                        {
                            vipFlag = 0;
                        }
                        else
                        {
                            vipFlag = ToolFun.F_StringToInt(j.getString("isvipys").toString());
                        }
                    }
                    Message message = new Message();
                    // Sent after all fields are assigned, so the handler receiving requestCode
                    // reads a complete row.
                    message.what = requestCode;
                    mHandler.sendMessage(message);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    // A missing key makes getString throw, so any absent column reports 99,
                    // possibly after earlier fields of that row were already overwritten.
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}

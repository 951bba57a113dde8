/*
 * Fetches one version record from the server on a background thread and reports the result to the
 * caller's Handler as a message code. run() waits one second, builds a JSON body of encrypted
 * query fields, signs it with the truncated timestamp, and posts it asynchronously with OkHttp.
 * The callback fills the string fields, appends one Item_Ver to xInfo and sends xindex. A network
 * failure, an empty or missing "data" object, or any parse error sends eindex instead. Callers
 * should read getTdInfo() only after the success message, because the list is filled on OkHttp's
 * callback thread.
 */
package com.obderen.login;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

public class Data_GetVer extends Thread {
    private Item_Ver Item;

    String strZdBb = "0";
    String strZxBb ="0";
    String strGxRq = "";
    String strGxDz = "";
    String strGxNr = "";

    private int Iuid = 0;
    private ArrayList<Item_Ver> xInfo = new ArrayList<Item_Ver>();
    private int Iport = 0;
    public Handler mHandler = new Handler();
    private int xindex;    //数据或图片成功时传递到调用窗体的消息
    private int eindex;     //数据或图片失败时传递到调用窗体的消息


    public Data_GetVer(int uid , Handler handler,int index,int eIndex){
        mHandler = handler;
        xindex = index;
        eindex = eIndex;
        Iuid = uid;
    }
    /**
     * Returns the live list, not a copy. Each run adds at most one item to it, and the list stays
     * empty on every failure path.
     */
    public ArrayList<Item_Ver> getTdInfo(){

        return xInfo;
    }
    @Override
    public void run() {
        super.run();

        try {
            // Delays the request by one second before anything is built. An interrupt is only
            // printed, and the request still goes ahead.
            Thread.sleep(1000);
        } catch (Exception e ) {
            e.printStackTrace();
        }

        long curr = new Date().getTime();
        SecretUtil xSec =  new SecretUtil();

        // Keeps the first 10 digits of the millisecond clock, which is whole seconds while that
        // value has 13 digits. For example, 1234567890123 becomes "1234567890".
        String strTime = String.valueOf(curr).substring(0,10);
        // Every query field goes through SecretUtil.encrypt before it is put in the body. The uuid
        // joins a fixed prefix with the uid passed to the constructor.
        String strUui = xSec.encrypt("wdrunandroid_" + String.valueOf(Iuid));
        String strCols = xSec.encrypt("zdbb,zxbb,xzdz,gxsm,gxrq");
        String strWhere = xSec.encrypt("and id>0");
        String strOrderBy = xSec.encrypt("id desc");
        String strTabName =xSec.encrypt("JYAC_HYT.dbo.Ary_VerC_WdKp");

        Map<String,String> xMap = new HashMap<String,String>();
        xMap.put("uuid",strUui);
        xMap.put("cols",strCols);
        xMap.put("tablename",strTabName);
        xMap.put("strwhere",strWhere);
        xMap.put("OrderBy",strOrderBy);

        // This one serialized string is both the request body and the signature input, so the two
        // must not be built separately.
        String strPara = JSON.toJSONString(xMap).toString();

        String strSignature = (strTime + strPara);
        // Sorts the characters of timestamp plus body before the MD5, so the hash depends only on
        // which characters occur and not on their order. For example, "ba1" is hashed as "1ab".
        char[] sChar = strSignature.toCharArray();
        Arrays.sort(sChar);
        strSignature=DigestUtils.md5Hex(String.valueOf(sChar));

        Map<String,String> xHeardMap = new HashMap<String,String>();
        xHeardMap.put("appId","YOUR_APP_ID");
        xHeardMap.put("timeStamp",strTime);
        xHeardMap.put("signature",strSignature);

        String strHeard = JSON.toJSONString(xHeardMap).toString();
        OkHttpClient client = new OkHttpClient();

        // The timeStamp header must carry the same strTime that went into the signature.
        Headers.Builder requestHeaders = new Headers.Builder();
        requestHeaders.add("appId","YOUR_APP_ID");
        requestHeaders.add("timeStamp",strTime);
        requestHeaders.add("signature",strSignature);

        Request.Builder requestBuilder = new Request.Builder()
                .url("http://api.example:7700/App/QueryFirst")
                .headers(requestHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strPara));

        Request request = requestBuilder.build();
        // enqueue returns at once, so run() ends here and the callback later runs on an OkHttp
        // worker thread.
        client.newCall(request).enqueue(new Callback(){

            public void onFailure(Call call, IOException exception){
                Message xmsg = new Message();
                xmsg.what = eindex;
                mHandler.sendMessage(xmsg);
            }

            public void onResponse(Call call, Response response) throws IOException {


                String strJson = response.body().string();

                try {

                    JSONObject jJs = new JSONObject(strJson);
                    // A missing "data" key throws, and the catch below reports eindex.
                    JSONObject jData = jJs.getJSONObject("data");  //获取数据
                    // length() counts keys, so an empty object {} takes the eindex branch.
                    int icCount = jData.length();

                    if (icCount >0){
                        // getString throws if any of the five keys is absent, so a partial record
                        // fails as a whole.
                        strZdBb = jData.getString("zdbb").toString();
                        strZxBb = jData.getString("zxbb").toString();
                        strGxRq = jData.getString("gxrq").toString();
                        strGxDz = jData.getString("xzdz").toString();
                        strGxNr = jData.getString("gxsm").toString();

                        // The parsed values also overwrite the fields' defaults of "0" and "".
                        Item = new Item_Ver(strZdBb,strZxBb,strGxRq, strGxDz, strGxNr);
                        xInfo.add(Item);
                        Message xmsg = new Message();
                        xmsg.what = xindex;
                        mHandler.sendMessage(xmsg);
                    } else {
                        Message xmsg = new Message();
                        xmsg.what = eindex;
                        mHandler.sendMessage(xmsg);
                    }

                }catch (Exception ex){

                    // A malformed body is printed and then reported as eindex, the same code as a
                    // network failure.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message xmsg = new Message();
                    xmsg.what = eindex;
                    mHandler.sendMessage(xmsg);

                }
            }
        });

    }
}

/*
 * Checks on a background thread whether a row exists for user Uid and id Ihyid with both status
 * columns at 0, and reports yes or no through a Handler. run() encrypts each query field with
 * SecretUtil, signs the timestamp plus body with a sorted-character MD5, and enqueues the POST,
 * returning at once. Every outcome sends msg.what = xindex. arg1 is 1 only when the data array is
 * non-empty, so 0 covers no match, a network error and an unreadable reply alike.
 */
package com.obderen.friend;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_getHyZt extends Thread {
    public Handler mHandler = new Handler();
    private int Ihyid;
    private int xindex;
    private long Uid;
    /**
     * Only stores the ids and the handler; the query runs when start() calls run().
     */
    public Data_getHyZt(long muid, int ihyid, Handler m_handle, int Xindex)
    {
        Uid=muid;
        mHandler = m_handle;
        Ihyid=ihyid;
        xindex=Xindex;

    }

    public void run() {

        long  Utime = (new Date()).getTime();
        SecretUtil mSecretUtil =new SecretUtil();
        // Whole seconds taken from the first 10 of 13 millisecond digits; this exact string
        // appears in both the signature and the timeStamp header.
        String strUtime=String.valueOf(Utime).substring(0, 10);

        String STR_uuid =mSecretUtil.encrypt("YOUR_CLIENT_UUID");
        String STR_cols =mSecretUtil.encrypt("clgxid");
        // Both ids are numbers turned into text, so no quoting is used; for Uid 7 and Ihyid 3 the
        // clause reads userid=7 ... gxclid=3, and gxclzt and userzt must both be 0.
        String STR_strwhere =mSecretUtil.encrypt("and userid="+String.valueOf(Uid)+"  and gxclzt=0 and userzt=0 and gxclid="+String.valueOf(Ihyid));
        String STR_OrderBy =mSecretUtil.encrypt("clgxid desc");

        String STR_tablename =mSecretUtil.encrypt("JYAC_HYT.dbo.V_USER_CLGX");
        Map<String, String> firstMap = new HashMap<>();
        firstMap.put("uuid", STR_uuid);
        firstMap.put("cols", STR_cols);
        firstMap.put("tablename", STR_tablename);
        firstMap.put("strwhere", STR_strwhere);
        firstMap.put("OrderBy", STR_OrderBy);

        // Signed and also sent unchanged as the body, so the two must stay the same string.
        String jsonsig = JSON.toJSONString(firstMap).toString();
        char[] sortChars = (strUtime+jsonsig ).toCharArray();//转char数组
        // Sorted characters make the digest independent of HashMap key order.
        Arrays.sort(sortChars);//排序
        String  STR_signature=  DigestUtils.md5Hex(String.valueOf(sortChars));//MD5加密
        Map<String, String> secMap = new HashMap<>();
        secMap.put("appId", "YOUR_APP_ID");
        secMap.put("timeStamp", strUtime);
        secMap.put("signature",STR_signature);
        JSON.toJSONString(secMap).toString();
        //生成okhttpClient实例对象
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        okhttp3.Headers.Builder headerBuilder = new  okhttp3.Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strUtime);
        headerBuilder.add("signature",STR_signature);
        //设置Headers
        final Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post (RequestBody.create (MediaType.parse ("application/json;charset=UTF-8"), jsonsig)).build();

        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback(){
            // A failure is reported like a miss, arg1 = 0, under the same what value as a success.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message  msg = new Message();
                msg.what = xindex;
                msg.arg1=0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                //获得返回数据,
                String strRet=response.body ().string();
                try {


                    // A reply that is not JSON or has no data array throws here and is reported as
                    // arg1 = 0 from the catch.
                    JSONObject sb= new JSONObject(strRet);
                    sb.length();
                    JSONArray arraysrc = sb.getJSONArray("data");
                    if(arraysrc.length()>0)        // 已经有该会员
                    {
                        // Only the presence of a row matters; its clgxid is never read.
                        Message  msg = new Message();
                        msg.arg1=1;
                        msg.what = xindex;
                        mHandler.sendMessage(msg);

                    }
                    else
                    {
                        Message  msg = new Message();
                        msg.what = xindex;
                        msg.arg1=0;
                        mHandler.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message  msg = new Message();
                    msg.what = xindex;
                    msg.arg1=0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}

/*
 * Runs on its own thread to fetch a single token. It builds a signed query, POSTs it
 * asynchronously with OkHttp, and stores the "fwhaccesstoken" field from the response's "data"
 * array in fwhToken. The handler then receives successWhat on success, 98 on network failure or 99
 * on a parse failure. run() returns as soon as the call is enqueued, so getstrFwhTok is only
 * meaningful after successWhat arrives.
 */
package com.obderen.gxpb.wxapi;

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
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetTzTok extends Thread {
	private int resultCode;
	private int successWhat;
	private int retryCount = 0;
	private String fwhToken;
	public Handler mHandler = new Handler();
    private String tokenSign="";

    public Data_GetTzTok(Handler handler, int what, String xTokenSign) {
    	mHandler = handler; 
    	successWhat = what; 
    	tokenSign=xTokenSign;
	}  
    
    /**
     * Returns null until a response with a non-empty "data" array has been parsed.
     */
    public String getstrFwhTok() {  
        return fwhToken;  
    }  
	@Override
	public void run() {		
		super.run();

        Date date=new Date();
        SecretUtil secretUtil=new SecretUtil();
        Long nTime=date.getTime();
        // Takes the first ten digits of the millisecond time, giving seconds. For example,
        // 1234567890123 becomes "1234567890".
        String nStrTime=String.valueOf(nTime.toString()).substring(0,10);
        //查询参数
        Map paraMap = new HashMap();
        // Apart from strwhere, every parameter is sent as a fixed, already-encoded string.
        // strwhere is encrypted at runtime through SecretUtil.
        paraMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");//uuid
        paraMap.put("cols", "3cc59c19413ee3827f083a839cc92c1cb64c9657b3c8546644859a60b09febfb");//列
        paraMap.put("tablename", "6a0e859c96406305f67ce7baa32dbd45696fa189ccb8255ad5ea1ba9b379578edd5284058668dfafac52f902c2591ca0");
        paraMap.put("strwhere",secretUtil.encrypt("and id>0"));
        paraMap.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        // The signed text is the timestamp followed by the exact JSON that is later posted as the
        // body.
        String toStr=nStrTime+ JSON.toJSONString(paraMap).toString();
        //签名
        char[] arr1=toStr.toCharArray();
        // Sorting the characters makes the digest depend only on which characters appear, not
        // their order; "ba1", for instance, becomes "1ab" before md5Hex.
        Arrays.sort(arr1);
        String strQm= org.apache.commons.android.codec.digest.DigestUtils.md5Hex(String.valueOf(arr1));
        //头
        Map head=new HashMap();
        head.put("appId", "YOUR_APP_ID");
        head.put("timeStamp", nStrTime);
        head.put("signature",strQm);
        String  hValue= JSON.toJSONString(head).toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        // These headers carry the same timestamp and signature that were computed above, plus the
        // tokenSign given to the constructor.
        Headers.Builder header=new Headers.Builder();
        header.add("appId","YOUR_APP_ID");
        header.add("timeStamp",nStrTime);
        header.add("signature",strQm);
        header.add("tokenSign",tokenSign);


        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(header.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paraMap).toString()))
                .build();

        Call call=okHttpClient.newCall(request);

        // enqueue returns immediately. Both callbacks run on an OkHttp worker thread, and the
        // results reach the caller only through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 98 marks a transport failure, as distinct from 99 for an unreadable response.
                Message msg = new Message();
                msg.what = 98;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; all parsing below uses this string.
                String result = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int arrStudent = jsonObject.length();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // If the array holds several entries, the last entry's token wins. An empty
                    // array leaves fwhToken unchanged yet still sends successWhat.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        fwhToken=jsonObject1.getString("fwhaccesstoken").toString();
                    }
                    Message msg = new Message();
                    msg.what = successWhat;
                    mHandler.sendMessage(msg);

                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // A missing "data" array, a missing field or malformed JSON all end here and
                    // are reported as 99.
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }

            }
        });


    }
    
}

/*
 * Sends one team-edit request built from constructor values on a background thread. run() encrypts
 * each field with SecretUtil and signs the JSON body the same way as the query above: sorted
 * timestamp plus body, then MD5. It posts the request asynchronously and reports through the
 * caller's Handler: message xindex with arg1 holding the server's "data" value when "code" is 0,
 * or 99 when the request or parsing fails.
 */
package com.obderen.td;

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
import org.json.JSONObject;

public class Data_TdAdd extends Thread  {

	private String strTdMc;
	private int Iwzgx;
	private long Uid=0;
	private int Isxrs;
	private Context Con;
	private String strLxR,strLxDh,strBz;
	private int xindex=0,Iport=0;
	private int Iqyid;
	private String strTdLx;
	public Handler mHandler = new Handler();

	/**
	 * Only stores arguments; gxid is sent under the key wzgx, and nothing is sent until start()
	 * invokes run().
	 */
	public Data_TdAdd(long id,int qyid,String tdmc,String lxr,String lxdh,String bz,String tdlx,int gxid,int sxrs,Handler Hander,int index,int port){
		strTdMc=tdmc;
		Uid=id;
		strLxR = lxr;
		mHandler=Hander;
		xindex=index;
		strLxDh = lxdh;
		strBz = bz;
		Iwzgx = gxid;
		strTdLx = tdlx;
		Isxrs = sxrs;
		Iqyid = qyid;
		Iport = port;
	}
	@Override
	public void run() {
		super.run();
		long timeNow = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String timeStamp = String.valueOf(timeNow).substring(0,10);
		String strUuid = secretUtil.encrypt("wdrunandroid_"+String.valueOf(Uid));
		// The team number is always sent as "0", whatever the constructor received.
		String strTdbh = secretUtil.encrypt("0");
		String strStrTdMc = secretUtil.encrypt(strTdMc);
		String strLxrk = secretUtil.encrypt(strLxR);
		String strLxDhk = secretUtil.encrypt(strLxDh);
		String strStrBz = secretUtil.encrypt(strBz);
		String strTdLxk = secretUtil.encrypt(strTdLx);
		// Numbers become decimal strings before encryption, e.g. sxrs 80 becomes "80".
		String strSxrsk = secretUtil.encrypt(String.valueOf(Isxrs));
		String strWzgxk = secretUtil.encrypt(String.valueOf(Iwzgx));
		String strQyidk = secretUtil.encrypt(String.valueOf(Iqyid));
		// Uid goes out twice: prefixed inside uuid and bare as userid.
		String strUserId = secretUtil.encrypt(String.valueOf(Uid));
		Map<String,String> map = new HashMap();
        map.put("uuid",strUuid);
		map.put("tdbh",strTdbh);
		map.put("tdmc",strStrTdMc);
		map.put("lxr",strLxrk);
		map.put("lxdh",strLxDhk);
		map.put("bz",strStrBz);
		map.put("wzgx",strWzgxk);
		map.put("userid",strUserId);
		map.put("tdlx",strTdLxk);
		map.put("sxrs",strSxrsk);
		map.put("qyid",strQyidk);
		// 签名：时间戳加请求体的字符排序后取MD5
		char[] arChar = (timeStamp + JSON.toJSONString(map).toString()).toCharArray();
        Arrays.sort(arChar);
        String strSignature = DigestUtils.md5Hex(String.valueOf(arChar));
        Map<String,String> cookies = new HashMap();
        cookies.put("appId","YOUR_APP_ID");
        cookies.put("timeStamp",timeStamp);
        cookies.put("signature",strSignature);
        JSON.toJSONString(cookies).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature",strSignature);
        final Request request = new Request.Builder()
                .url("http://server.example:7700/Special/EditTeamInfo")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue returns at once; the outcome reaches the caller only through mHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what =99;
                mHandler.sendMessage(msg);
            }
			
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONObject js = new JSONObject(strResult);
                    int iTempResult=0;
                    // A non-numeric code makes Integer.valueOf throw and ends in 99. A non-zero
                    // code leaves arg1 at 0 with what still xindex, so arg1 0 covers both a
                    // refusal and a data value of 0.
                    if(Integer.valueOf(js.getString("code"))==0){
                        iTempResult = ToolFun.F_StringToInt(js.getString("data"));
                    }
                    // For {"code":"0","data":"57"} the message carries arg1 57 and what xindex;
                    // for code "1" it carries arg1 0.
                    Message msg = new Message();
                    msg.arg1 = iTempResult;
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what =99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}

/*
 * Runs a background query for the member list matching a caller-supplied filter, then reports the
 * result through an Android Handler. The thread posts a signed JSON request with OkHttp. The reply
 * is parsed on OkHttp's callback thread into parallel arrays held by this object. The Handler then
 * gets code 99 on failure or the caller-chosen index on success. Read the getters only after that
 * message; before it they hold their initial or earlier contents.
 */
package com.obderen.td;

import android.content.Context;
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

public class Data_TdCyLst extends Thread {

	/**
	 * Slot i of each per-row array refers to the same response row. On success the string arrays
	 * and Iyxjk are replaced with arrays sized to the response, while Izt and UserId keep their
	 * 300 slots.
	 */
	private String[] strJrSj = new String[100];
	private String[] strUserName = new String[300];
	private String[] strUserTx = new String[300];
	private String[] strUserBz = new String[300];
	/**
	 * Takes the cjrid of the last row parsed, so only the final row's value survives.
	 */
	private int Icjrid = 0;
	private int[] Iyxjk = new int[300];
	private int[] Izt = new int[300];
	private int[] UserId = new int[300];
	private int Itdid;
	private int IsqCount;
	private int ICount;
	private String strWhe, strCyID;
	private int xindex = 0, Iport = 0;
	public Handler mHandler = new Handler();
	private Context Con;

	/**
	 * index becomes the success message code, and strwhere is sent, encrypted, as the query
	 * filter. tdid and port are only stored.
	 */
	public Data_TdCyLst(Context contex, int tdid, Handler Hander, int index, String strwhere, int port) {
		Con = contex;
		Itdid = tdid;
		mHandler = Hander;
		xindex = index;
		strWhe = strwhere;
		Iport = port;
	}

	public int getIcjrId() {
		return Icjrid;
	}

	/**
	 * Getters hand out the live arrays, so they show whatever the callback last wrote.
	 */
	public String[] getstrJrSj() {
		return strJrSj;
	}

	public int[] getIyxjk() {
		return Iyxjk;
	}

	public String[] getUserName() {
		return strUserName;
	}

	public String[] getUserTx() {
		return strUserTx;
	}

	public String[] getUserBz() {
		return strUserBz;
	}

	public int[] getIClZt() {
		return Izt;
	}

	public int getIcount() {
		return ICount;
	}

	public int getItdid() {
		return Itdid;
	}

	public int[] getIUserId() {
		return UserId;
	}

	public int getIsqCount() {
		return IsqCount;
	}

	public String getStrCyID() {
		return strCyID;
	}

	@Override
	public void run() {
		super.run();
		long timeNow = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Cutting the milliseconds to their first 10 digits gives whole seconds for 13-digit clock
        // values.
        String timeStamp = String.valueOf(timeNow).substring(0,10);
		// Each query part goes through SecretUtil.encrypt before it is put into the body.
		String strUuid = secretUtil.encrypt("wdrunandroid_0");
		String strCols = secretUtil.encrypt("top 300 tdbh,tdmc,cjrid,yhid,username,usertx,sqsj,spsj,bz,cyzt,tdzt,yxjk,uptime,x,y");
		String strStrWhere = secretUtil.encrypt(strWhe);
		String strOrderBy = secretUtil.encrypt("UserName asc");
		String strTableName = secretUtil.encrypt("jyac_hyt.dbo.V_TdCyInfo");
		Map<String,String> map = new HashMap();
        map.put("uuid",strUuid);
        map.put("cols",strCols);
        map.put("tablename",strTableName);
        map.put("strwhere",strStrWhere);
        map.put("OrderBy",strOrderBy);
        // 签名：时间戳加请求体的字符排序后取MD5
        char[] arChar = (timeStamp + JSON.toJSONString(map).toString()).toCharArray();
        // Sorting makes the hash depend only on which characters appear and how often, so "ba" and
        // "ab" sign the same.
        Arrays.sort(arChar);
        String strSignature = DigestUtils.md5Hex(String.valueOf(arChar));
        Map<String,String> cookies = new HashMap();
        cookies.put("appId","YOUR_APP_ID");
        cookies.put("timeStamp",timeStamp);
        cookies.put("signature",strSignature);
        JSON.toJSONString(cookies).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        // The same app id, timestamp and signature go out as request headers.
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature",strSignature);
        final Request request = new Request.Builder()
                .url("http://server.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue returns at once, so run ends before any result arrives.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what =99;
                mHandler.sendMessage(msg);
            }

			
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole whatever the HTTP status; a non-JSON body fails parsing
                // and ends in the 99 message.
                String strResult = response.body().string();
                try {
                    JSONObject js = new JSONObject(strResult);
                    int len=js.length();
                    JSONArray jsonArray=js.getJSONArray("data");
                    // Sizing these arrays to the row count keeps rows from an earlier, longer
                    // response out of them.
                    strJrSj = new String[jsonArray.length()];
                    strUserName = new String[jsonArray.length()];
                    strUserBz = new String[jsonArray.length()];
                    strUserTx = new String[jsonArray.length()];
                    Iyxjk = new int[jsonArray.length()];
                    strCyID="";
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // ICount is only added to, so a second run on the same object adds to the
                        // earlier count.
                        ICount=ICount+1;
                        strJrSj[index] = jsonObject.getString("spsj").toString();
                        strUserName[index] = jsonObject.getString("username").toString();
                        // parseInt throws on a missing or non-numeric field, which leads to the 99
                        // message.
                        Icjrid = Integer.parseInt(jsonObject.getString("cjrid"));
                        Izt[index] = Integer.parseInt(jsonObject.getString("cyzt"));
                        UserId[index] = Integer.parseInt(jsonObject.getString("yhid"));
                        strUserBz[index] = jsonObject.getString("bz").toString();
                        strUserTx[index] = jsonObject.getString("usertx").toString();
                        // A non-empty avatar path gets the image server base prefixed; an empty
                        // one stays empty.
                        if(!strUserTx[index].equals("")){
                            strUserTx[index]="http://server.example:8803/"+strUserTx[index];
                        }
                        // Each row with yxjk "1" appends its yhid and a dash, so ids 5 and 9 give
                        // "5-9-".
                        if(jsonObject.getString("yxjk").toString().equals("1")){
                            strCyID=strCyID+jsonObject.getString("yhid")+"-";
                        }
                        if(jsonObject.getString("yxjk").toString().equals("1")){
                            Iyxjk[index] = 1;
                        }else{
                            Iyxjk[index] = 0;
                        }
                    }
                    if(strCyID.indexOf("-")>0){
                        strCyID.substring(1,strCyID.length()-1);
                    }
                    // Reporting the constructor's index lets one Handler tell several loaders
                    // apart.
                    Message msg = new Message();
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

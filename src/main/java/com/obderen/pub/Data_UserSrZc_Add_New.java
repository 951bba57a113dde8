/*
 * Inserts one record on a remote server and reports back a number the server returns. The request
 * carries fixed identifiers plus an encrypted, comma-separated value list built from the
 * constructor's fields. run() formats those fields in a fixed column order, encrypts the result
 * and adds it to a map of fixed strings. It then signs the seconds timestamp plus the serialized
 * map as an MD5 of the sorted characters and queues the POST on OkHttp. On a reply with code 0,
 * the Handler gets the caller's what code and the parsed data value in arg1. Network or parse
 * failures send what 99 instead.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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

public class Data_UserSrZc_Add_New extends Thread {
	private int                 what;
	private Context context;
	private String tokenSign="";
	private long                userId;
	private int  			type		= 0;
	private String                ownerId      = "0";
	private String                parentId     = "0";
	private String                title        = "";
	private int                level             = 0;
	private int                status             = 0;
	private String                remark        = "";
	private String                contact = "";
	private String                address        = "";
	private int                amount                = 0;
	private int                score               = 0;
    private int  			    extra			= 0;
    
    private Message spareMessage=new Message();
	public Handler mHandler=new Handler();
	
    /**
     * 构造函数
     * */
    public Data_UserSrZc_Add_New(final long aUserId,final int aType,final String aOwnerId,final String aParentId,final String aTitle,final int aLevel,final int aStatus,final String aRemark,final String aContact,final String aAddress,final int aAmount,final int aScore,final Context context,Handler tmpHandler,int tmpWhat,String tmpTokenSign){
        this.mHandler    	    = tmpHandler;
        this.context     	    = context;
        this.userId  		    = aUserId;
        this.what               = tmpWhat;
        this.level        	    = aLevel;
        this.title              = aTitle;
        this.type               = aType;
		this.ownerId            = aOwnerId;
		this.parentId           = aParentId;
		this.tokenSign        	= tmpTokenSign;
        this.status 		    = aStatus;
        this.remark 		    = aRemark;
        this.contact	        = aContact;
        this.address            = aAddress;
        this.amount             = aAmount;
        this.score              = aScore;
    }

    public void run() {
        super.run();
        long lon=new Date().getTime();
		SecretUtil    util=new SecretUtil();
		// The first 10 of the 13 millisecond digits give the seconds. The value is shared by the
		// signature and the timeStamp header.
		String sttt=String.valueOf(lon).substring(0, 10);
		
		Map<String, String>     map = new HashMap<String, String>();
        // uuid, SetCols and tablename are fixed strings sent exactly as written. SetValue is the
        // only entry built and encrypted at run time.
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("SetCols", "63eb36a8e56650bee492f3344528f97c629ce83f6f9c8903572854331f7983615959db1dbfa3ee44d4477ef4998e53c3cfc3693e249a76688e5d7e4fe2b1aa84f10a64d1536f2fdeb6f9211bbe38e71e");
        map.put("tablename", "588752063dd9273ba6e7e3db92e1394b4dc5dcdb6d67b3641d537d2e02bd88cf");
        String zt="";
        // The value order is fixed: type, userId, ownerId, quoted title, level, parentId, the
        // literal getdate() text, status, then quoted remark, contact and address, then amount and
        // score. ownerId and parentId go in unquoted, exactly as passed. For example, type 1,
        // userId 5, title O'Neil, both ids "0" and all other fields 0 or empty give
        // 1,5,0,'O''Neil',0,0,getdate(),0,'','','',0,0.
        zt=String.valueOf(type)+","+String.valueOf(userId)
				+","+ownerId+",'"+escapeSqlLiteral(title)+"',"
				+String.valueOf(level)+","
				+ parentId+",getdate(),"
				+ String.valueOf(status)+",'"
				+ escapeSqlLiteral(remark)+"','" + escapeSqlLiteral(contact)
				+"','" + escapeSqlLiteral(address)
                + "'," + String.valueOf(amount)
                + "," + String.valueOf(score);
        Object zjz= util.encrypt(zt);
        map.put("SetValue", String.valueOf(zjz));
        
        String s=sttt+JSON.toJSONString(map).toString();
        char[] s2 = s.toCharArray();
        // Sorting the characters of timestamp plus JSON makes the signature independent of HashMap
        // key order. The body below reserializes the same map, so it holds exactly the signed
        // characters.
        Arrays.sort(s2);
        
        String newk= DigestUtils.md5Hex(String.valueOf(s2));
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("appId", "YOUR_APP_ID");
        keyMap.put("timeStamp", sttt);
        keyMap.put("signature", newk);
        String keyss=JSON.toJSONString(keyMap).toString();
        
        OkHttpClient client=new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", sttt);
        headers.add("signature", newk);
        headers.add("tokenSign", tokenSign);

        Request request = new Request.Builder()
                .url("http://api.server.example:7702/App/InsertID")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures send what 99 with no arguments instead of the caller's code, so
                // the Handler must watch for 99 separately.
                mHandler.sendEmptyMessage(99);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法

                String jsonData = response.body().string();
                //此处如果数据为null则会报异常，不过我们可以根据接口返回的code处理

                try {
                    JSONObject obj = new JSONObject(jsonData);
                    ArrayList<Map<String,Object>> list = new ArrayList<>();
                    int mLoginResult=0;
                    // Any code other than 0 still sends the caller's what code, but with arg1 left
                    // at 0. A non-numeric code throws, and the catch turns that into 99.
                    if (Integer.valueOf(obj.getString("code"))==0) {
                        mLoginResult=ToolFun.F_StringToInt(obj.getString("data"));
                    }
                    Message message = new Message();
                    message.arg1 = mLoginResult;
                    message.what = what;
                    mHandler.sendMessage(message);
                }
                catch (Exception e) {
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Doubles every single quote so a quote inside the text cannot end its '...' literal, turning
     * it's into it''s. A null value becomes the text null, because String.valueOf(Object) maps
     * null to "null".
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}

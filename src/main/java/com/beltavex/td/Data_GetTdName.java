/*
 * Runs a signed query against a remote HTTP endpoint and turns each object in the reply's "data"
 * array into an Item_TdInfo added to tdList. The caller builds the thread with a where clause, a
 * Handler, a success code and a token, then starts it. run() signs the request body with a
 * timestamp and enqueues it asynchronously with OkHttp. The response callback fills tdList and
 * count, then sends successWhat to the Handler, or 99 on any failure. Callers should read
 * getIcount() and getTdInfo() only after that message arrives, because the fields are written on
 * OkHttp's callback thread.
 */
package com.beltavex.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_TdInfo;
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

public class Data_GetTdName extends Thread {
	private Context appContext;
	private long yhid = 0;
	private int count = 0;
	/**
	 * Per-record scratch values: each loop pass refills them from one JSON object before building
	 * an Item_TdInfo, so they only hold the last record parsed.
	 */
	private String tdName = "";
	private int zt = 0;
	private int tdbh = 0;
	private int cjrid = 0;
	private int rs = 0;
	private int zcs = 0;
	private int sqrs = 0;
	private int lxid = 0;
	private int xclx = 0;
	private int ggsl1 = 0;
	private String lxmc = "";
	private String lxr = "";
	private String lxdh = "";
	/**
	 * Fallback record limit used whenever a record's "tdsxrs" is an empty string.
	 */
	private int tdsxrs=80;
	private int qyid=0;
	private String tdlx="";
	private String bz="";
	private int yjsz=0;
	private int cjsz=0;
	private int vipsyts=0;
	private String strWhere;
	private int mytdCount;// 我创建的商圈数量
	private int qttdCount;// 其他人创建的商圈数量

	/**
	 * Grows across the whole response; if parsing throws partway, the items added before the
	 * failure stay in the list.
	 */
	private ArrayList<Item_TdInfo> tdList = new ArrayList<Item_TdInfo>();
	private Item_TdInfo item;
	/**
	 * Message.what sent after a fully parsed response; failures always send 99 instead.
	 */
	private int successWhat = 0;
	private int pendingCount = 0;
	public Handler mHandler = new Handler();
	private String token = "";

	/**
	 * 初始化构造方法
	 * 
	 * @param paraContext
	 *            上下文
	 * @param paraYhid
	 *            用户编号
	 * @param paramSuccessWhat
	 *            成功编号
	 * @param paraHandler
	 *            消息返回
	 */
	public Data_GetTdName(Context paraContext, long paraYhid, String paraWhere,
			Handler paraHandler, int paramSuccessWhat, String paraToken) {
		appContext = paraContext;
		yhid = paraYhid;
		strWhere = paraWhere;
		mHandler = paraHandler;
		successWhat = paramSuccessWhat;
		token=paraToken;
	}

	/**
	 * 获取信息
	 */
	public int getIcount() {
		// Counts records started, not records finished: a record whose parsing throws is counted
		// but never added, so count can exceed tdList.size() by one.
		return count;
	}

	/**
	 * 获取信息
	 */
	public ArrayList<Item_TdInfo> getTdInfo() {
		return tdList;
	}

	/**
	 * 获取我创建的商圈数量
	 */
	public int getImytdCount() {
		return mytdCount;
	}
	
	/**
	 * 获取其他人创建的商圈数量
	 */
	public int getIQttdCount() {
		return qttdCount;
	}

	@Override
	public void run() {
		super.run();

		long sTotleMillis = new Date().getTime(); // this is current time in millisecond
		SecretUtil tempSecretUtil = new SecretUtil();
		// Keeps the first ten digits of the millisecond time as a seconds timestamp, e.g.
		// 12345678901234 becomes "1234567890"; this assumes the millisecond value has at least ten
		// digits.
		String paramTimeStamp = String.valueOf(sTotleMillis).substring(0, 10);
		
		// Serialized twice, once for the signature and once as the POST body; both calls serialize
		// the same map, so the signed text matches what is sent.
		Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        hashMap.put("cols", "69059d69e0064455ae161b846c5c1773d6cd4258210a6f0cbbb4f8067aefa33125f3735c00d2cfb80acaf0139b4c5ddfd1c64639461a41a86197021eb758ec8920c5effd34cadad5093e836303e67b766a4962f7e5119cb232f4643f7cb3aa12c9125f457727584b4da809a28a1aa8f886fbc48e5040fe225dd8e1c5fbf7fd7bb57c05fcc5049aff2105d4ada88ffebc");
        hashMap.put("tablename", "1e9676db984684ebd2f5d1213aab819189de346fe66e5449249bf9bdc2126209");
        hashMap.put("strwhere", strWhere);
        hashMap.put("OrderBy", "463bb549428d1df69dbd269ed50da24c");
		
        String strsource = paramTimeStamp+JSON.toJSONString(hashMap).toString();
        char [] resultCharArray = strsource.toCharArray();
        // Sorting the characters makes the signature independent of key order in the JSON, e.g.
        // "ba1" becomes "1ab" before hashing.
        Arrays.sort(resultCharArray);
        String sortString = String.valueOf(resultCharArray);
        
        // MD5 of the sorted timestamp-plus-body text, sent as the signature header next to the
        // same timestamp.
        String tempSign = DigestUtils.md5Hex(sortString);
        Map<String, Object> hashMapHeader = new HashMap<String, Object>();
        hashMapHeader.put("appId", "YOUR_APP_ID");
        hashMapHeader.put("timeStamp", paramTimeStamp);
        hashMapHeader.put("signature", tempSign);
        String strHeader= JSON.toJSONString(hashMapHeader).toString();
        
        // 请求地址
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", paramTimeStamp);
        builder.add("signature", tempSign);
        // Per-user token passed in through the constructor.
        builder.add("tokenSign",token);
        
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hashMap).toString()))
                .build();        
        // enqueue returns at once, so run() ends before the reply; the callback runs on an OkHttp
        // thread and reports only through mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
        	@Override
            public void onFailure(Call call, IOException e) {
        		// Network-level failure: no body was parsed, so tdList stays as it was.
        		Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
            	// The response body can be read only once, so it is kept as a string for parsing.
            	String strJSON = response.body().string();

                try {
                	JSONObject tempObj = new JSONObject(strJSON);
                	tempObj.length();

                    // A reply without a "data" array throws here and ends in the catch, which
                    // sends 99.
                    JSONArray tempJsonArray = tempObj.getJSONArray("data");
                    for (int i = 0; i < tempJsonArray.length(); i++) {
                    	// Incremented before any field is read, which is why a failing record is
                    	// still counted.
                    	count = count +1;
                    	JSONObject subObj = tempJsonArray.getJSONObject(i);
                    	// Only these fields are reset; the string fields and tdsxrs and qyid are
                    	// always reassigned below or the pass throws.
                    	tdName = "";
            			zt = 0;
            			tdbh = 0;
            			cjrid = 0;
            			rs = 0;
            			zcs = 0;
            			sqrs = 0;
            			lxid = 0;
            			xclx = 0;
            			ggsl1 = 0;
            			yjsz = 0;
            			cjsz = 0;
            			vipsyts= 0;
            			
        				// getString throws when a key is absent, so one missing field aborts the
        				// rest of the response.
        				tdName = subObj.getString("tdmc").toString();
        				
        				zt = ToolFun.F_StringToInt(subObj.getString("zt").toString());

        				tdbh = ToolFun.F_StringToInt(subObj.getString("tdbh").toString());

        				rs = ToolFun.F_StringToInt(subObj.getString("rs").toString());

        				zcs = ToolFun.F_StringToInt(subObj.getString("zcs").toString());

        				cjrid = ToolFun.F_StringToInt(subObj.getString("cjrid").toString());

        				sqrs = ToolFun.F_StringToInt(subObj.getString("sqrs").toString());

        				xclx = ToolFun.F_StringToInt(subObj.getString("xclx").toString());

        				ggsl1 = ToolFun.F_StringToInt(subObj.getString("ggsl1").toString());

        				lxr = subObj.getString("lxr").toString();

        				lxdh = subObj.getString("lxdh").toString();
        				
        				// An empty value maps straight to 0 instead of being handed to the
        				// converter.
        				if (subObj.getString("lxid").toString().equals("")) {
        					lxid = 0;
        				} else {
        					lxid = ToolFun.F_StringToInt(subObj.getString("lxid").toString());
        				}
        				
        				tdlx=subObj.getString("tdlx").toString();
        				if (tdlx.equals("")) {
        					// An empty type string is replaced by the literal "其它".
        					tdlx="其它";
        				}
        				
        				// 商圈是否限制人数
        				if (subObj.getString("tdsxrs").toString().equals("")) {
        					// Empty means no explicit limit was returned, so the default of 80
        					// applies.
        					tdsxrs = 80;
        				} else {
        					tdsxrs = ToolFun.F_StringToInt(subObj.getString(
        							"tdsxrs").toString());
        				}
        				if (subObj.getString("qyid").toString().equals("")) {
        					qyid = 0;
        				} else {
        					qyid = ToolFun.F_StringToInt(subObj.getString(
        							"qyid").toString());
        				}
        				bz=subObj.getString("bz").toString();
        				lxmc=subObj.getString("lxmc").toString();
        				
        				// 约吧数量
        				if (subObj.getString("yjsz").toString().equals("")) {
        					yjsz = 0;
        				} else {
        					yjsz = ToolFun.F_StringToInt(subObj.getString(
        							"yjsz").toString());
        				}
        				// 收藏数量
        				if (subObj.getString("cjsz").toString().equals("")) {
        					cjsz = 0;
        				} else {
        					cjsz = ToolFun.F_StringToInt(subObj.getString(
        							"cjsz").toString());
        				}
        				// VIP约吧点的数量
        				if (subObj.getString("vipsyts").toString().equals("")) {
        					vipsyts = 0;
        				} else {
        					vipsyts = ToolFun.F_StringToInt(subObj.getString(
        							"vipsyts").toString());
        				}

        				// Positions not supplied by this query are filled with 0 or "".
        				item = new Item_TdInfo(tdName, zt, tdbh, zcs, rs,
        						cjrid, sqrs, lxid, lxmc, 0, 0,
        						xclx, 0, 0, lxr, lxdh, ggsl1, 0,tdsxrs,qyid,tdlx,bz,yjsz,cjsz,vipsyts,"",0);
        				tdList.add(item);
                    }
                    // Sent only after every record has parsed, so a success message means tdList
                    // holds the full reply.
                    Message message = new Message();
                    message.what = successWhat;
                    mHandler.sendMessage(message);
                } catch (Exception  e) {
    				// Any exception here, including a malformed record, is reported as 99 even
    				// though tdList may already hold some items.
    				System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
    			}  
            }
        });

	}
}

/*
 * Loads one page of comments for a given subject and turns each row into an Item_BbQ_Ly. run signs
 * a JSON query, posts it through OkHttp's asynchronous enqueue and returns immediately. On an
 * OkHttp thread, the callback fills lyList and then notifies the caller's Handler with
 * handlerWhat, or with 100 on any failure. getLyInfo returns that same list, so it should be read
 * only after the notification.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ_Ly;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.net.URLDecoder;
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

public class Data_GetLy_Vedio extends Thread {
	public Handler mHandler = new Handler();
	/**
	 * run first uses this value in the query filter. Parsing then overwrites it with each row's
	 * spid, so after a response it holds the last row's value.
	 */
	private int subjectId = 0;
	private String title;
	private Context context;
	private int handlerWhat;
	private int replyCount = 0;
	private int replyId;
	private String replier;
	private String userAvatar;		
	private String time;
	private String likeCount = "";
	private String content = "";
	private int replierId = 0;
	/**
	 * Filled on the callback thread and returned directly by getLyInfo. Rows are only ever
	 * appended to it.
	 */
	private ArrayList<Item_BbQ_Ly> lyList = new ArrayList<Item_BbQ_Ly>();	
	private int extraCount;
	private Item_BbQ_Ly lyItem;
	private int pageIndex = 0;
	private String tokenSign = "";
	//获取留言信息
	public Data_GetLy_Vedio(int subjectId, int pageIndex, Handler mHandler, int handlerWhat, String tokenSign)
	{
		this.subjectId = subjectId;
		this.mHandler = mHandler;
		this.handlerWhat = handlerWhat;
		this.tokenSign = tokenSign;
		this.pageIndex = pageIndex;
	}

	//获取给定的留言信息
	public  ArrayList<Item_BbQ_Ly> getLyInfo() {
		return lyList;
	}	

	@Override
	public void run() {
		super.run();
		String token_id = "";
		long tt = new Date().getTime();
		SecretUtil secret = new SecretUtil();
		// A seconds-resolution timestamp is cut from the millisecond value, so 1700000000999 gives
		// 1700000000. The header and the signed string both use this text.
		token_id = String.valueOf(tt).substring(0, 10);
		//调用body对象
		Map<String, String> body = new HashMap<String, String>();
		body.put("uuid",secret.encrypt("YOUR_APP_UUID"));
		body.put("cols","9c13c3cfe99159ba5a921ab528e56cb2b329be5f15e5524232bd0da74a443d7f7678768abd27a82c6bde162f519dc75573f4f7c0a84775fa85b6433a2b7ca7737e2ed4db06adbaaaa98f4d540405f9f3f800cb34b13b93e27d13680607a7da60");
		body.put("tablename","d7ab9e523973db0d78b5dbeb3c62bdd84a4664dd401a725dce9d975e24b3c3b4");
		// Rows are filtered by plid=0, pllx=0 and this subjectId and ordered by plsj descending,
		// with 30 per page at pageIndex. Every value is passed through secret.encrypt before
		// sending.
		body.put("strwhere",secret.encrypt("and plid=0 and pllx=0 and spid=" + String.valueOf(subjectId)));
		body.put("OrderBy",secret.encrypt("plsj desc"));
		body.put("PageIndex", secret.encrypt(String.valueOf(pageIndex)));
		body.put("PageSize", secret.encrypt("30"));

		String jsonBody = JSON.toJSONString(body).toString();
		//调用加密算法处理
		char[] mid = (token_id + jsonBody).toCharArray();
		// The characters of timestamp plus body are sorted and then MD5-hashed, so reordered
		// characters give the same signature. The request below reserializes the same map, so the
		// body map must not change after this line.
		Arrays.sort(mid);
		String token_val = DigestUtils.md5Hex(String.valueOf(mid));

		//调用header
		Map<String, String> appheader = new HashMap<String, String>();
		appheader.put("appId", "YOUR_APP_ID");//具体的app标识
		appheader.put("timeStamp", token_id);//时间戳
		appheader.put("signature", token_val);//加密字符串
		String jsonHeader = JSON.toJSONString(appheader).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");//具体的app标识
		builder.add("timeStamp", token_id);//时间戳
		builder.add("signature", token_val);//加密字符串
		// tokenSign is passed through unchanged.
		builder.add("tokenSign", tokenSign);
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body).toString()))
				.build();

		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// The stack trace is printed and the caller receives 100, while lyList stays as it
				// was.
				arg1.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResponse(Call arg0, Response res) throws IOException {
				// This line is outside the try, so a read error escapes without notifying the
				// Handler. A non-2xx status still reaches this point and is parsed.
				String body = res.body().string();
				try {
					JSONObject jsonObject = new JSONObject(body);
					
					int infoLen = jsonObject.length();
					
					//循环加载数据
					JSONArray tableList = jsonObject.getJSONArray("data");
					for(int i=0;i<tableList.length();i++)
					{
						JSONObject item = tableList.getJSONObject(i);
						replyId = ToolFun.F_StringToInt(item.getString("id").toString());
						subjectId = ToolFun.F_StringToInt(item.getString("spid").toString());
						replier = item.getString("plr").toString();
						userAvatar = item.getString("usertx").toString();					
						time = item.getString("plsj").toString();
						// Unlike replies, each comment carries its own count, taken from hfsl.
						replyCount = ToolFun.F_StringToInt(item.getString("hfsl").toString());
						likeCount = item.getString("sscs").toString();
						content = item.getString("plnr").toString();
						replierId = ToolFun.F_StringToInt(item.getString("plrid").toString());
						
						String strLyCodeInfo = ToolFun.F_StringDealNull(item.getString("plnrencoder").toString());
						// When plnrencoder is not empty it overrides plnr. The text is
						// URL-decoded, which also turns '+' into a space, and escaped backslash,
						// \r and quote sequences are restored. Each literal \n becomes a newline
						// followed by eight spaces, with eight spaces in front, so "x\ny" yields
						// two lines each indented by eight spaces.
						if (!strLyCodeInfo.equals(""))
						{
							content = URLDecoder.decode(strLyCodeInfo,"UTF-8");
							content = content.replace("\\\\", "\\");
							content = content.replace("\\r", "\r");
							content = content.replace("\\”", "”");
							content = "        " + content.replace("\\n", "\n        ");	
						}												
															
						lyItem = new Item_BbQ_Ly(replyId, replier, userAvatar, time, replyCount, likeCount, content, subjectId, replierId, 0);
						lyList.add(lyItem);						
					}
					
					Message msg = new Message();
					// The Handler hears handlerWhat only after all rows of the page have been
					// added.
					msg.what = handlerWhat;
					mHandler.sendMessage(msg);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					Message msg = new Message();
					msg.what = 100;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}

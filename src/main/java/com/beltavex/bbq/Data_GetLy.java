/*
 * Fetches one page of up to 30 messages whose lyid is 0 for a given xxid from a paginated query
 * endpoint, and reports back through an Android Handler. The constructor stores the target, page,
 * handler, message code and token. run() encrypts the query values, signs the JSON body with a
 * seconds timestamp, and posts it asynchronously with OkHttp. The response callback copies each
 * JSON record into the shared scalar fields, builds an Item_BbQ_Ly from them and appends it to
 * items. It then sends msgWhat on success or 99 on any failure, and callers read the list with
 * getLyInfo once that message arrives.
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

/**
 * 自定义类 获取数据
 *
 */
public class Data_GetLy extends Thread
{
	// 外部传入参数
	public Handler mHandler = new Handler();
	private Context context;
	private String username;				//发布人用户名
	private String userAvatar;				//发布人头像
	private String title;
	private int lyId;						//留言ID
	private int xxId;						//xxid
	private String lyTime;					//留言时间
	private int replyCount=0;					//回复数量
	private String category="";					//留言类别
	/**
	 * Sent as Message.what only after every record has been appended; both failure paths send 99,
	 * so a caller passing 99 here could not tell success from failure.
	 */
	private int msgWhat;
	/**
	 * Becomes the xxid value in the encrypted where clause.
	 */
	private int targetId;
	/**
	 * Sent under PageIndex as its decimal string, encrypted like the other query values.
	 */
	private int pageIndex=0;
	private String lyContent="";
	/**
	 * Passed unchanged as the tokenSign header and not included in the signature.
	 */
	private String token="";
	private int parentId=0;
	
	private int isNc=0; //isnc字段值
	
	//数据列表
	private ArrayList<Item_BbQ_Ly> items = new ArrayList<Item_BbQ_Ly>();
	/**
	 * Holds the row most recently built by the callback; it is overwritten on each pass, and each
	 * object is added to items before the next replaces it.
	 */
	private Item_BbQ_Ly item;
	
	//------------------------------------------------ 以下是自定义方法区 -------------------------------------------------------//
	public Data_GetLy(int targetId,int pageindex,Handler mHandler,int msgWhat,String token){
		this.targetId = targetId;
		this.mHandler = mHandler;
		this.msgWhat = msgWhat;
		this.token=token;
		this.pageIndex = pageindex;
	}
	
	//设置留言回复条数
	private static void setReplyCount(Data_GetLy mainActivity, int replyCount){
		mainActivity.replyCount= replyCount;
    }
	//取得留言回复条数
	private static int getReplyCount(Data_GetLy mainActivity) {
		return mainActivity.replyCount;
	}
	
	// 取得留言列表
	public ArrayList<Item_BbQ_Ly> getLyInfo() {
		return items;
	}
	//设置留言ID
	private static void setLyId(Data_GetLy mainActivity, int lyid){
		mainActivity.lyId= lyid;
    }
	//取得留言ID
	private static int getLyId(Data_GetLy mainActivity) {
		return mainActivity.lyId;
	}
	//设置isnc字段值
	private static void setIsNc(Data_GetLy mainActivity, int isNc){
		mainActivity.isNc= isNc;
    }
	//取得isnc字段值
	private static int getIsNc(Data_GetLy mainActivity) {
		return mainActivity.isNc;
	}
	
	//设置lyrid字段值
	private static void setParentId(Data_GetLy mainActivity, int parentId){
		mainActivity.parentId= parentId;
    }
	//取得lyrid字段值
	private static int getParentId(Data_GetLy mainActivity) {
		return mainActivity.parentId;
	}
	//设置xxid
	private static void setXxId(Data_GetLy mainActivity, int xxid){
		mainActivity.xxId= xxid;
    }
	//取得xxid
	private static int getXxId(Data_GetLy mainActivity) {
		return mainActivity.xxId;
	}
	
	//设置留言类别
	private static void setCategory(Data_GetLy mainActivity, String category){
		mainActivity.category= category;
    }
	//取得留言类别
	private static String getCategory(Data_GetLy mainActivity) {
		return mainActivity.category;
	}
	//设置留言内容
	private static void setLyContent(Data_GetLy mainActivity, String lycontent){
		mainActivity.lyContent= lycontent;
    }
	//取得留言内容
	private static String getLyContent(Data_GetLy mainActivity) {
		return mainActivity.lyContent;
	}
	
	//设置留言时间
	private static void setLyTime(Data_GetLy mainActivity, String title){
		mainActivity.lyTime= title;
    }
	//取得留言时间
	private static String getLyTime(Data_GetLy mainActivity) {
		return mainActivity.lyTime;
	}
	//设置头像
	private static void setUserAvatar(Data_GetLy mainActivity, String userAvatar){
		mainActivity.userAvatar= userAvatar;
    }
	//取得头像
	private static String getUserAvatar(Data_GetLy mainActivity) {
		return mainActivity.userAvatar;
	}
	//设置留言用户
	private static void setUsername(Data_GetLy mainActivity, String username){
		mainActivity.username= username;
    }
	//取得留言用户
	private static String getUsername(Data_GetLy mainActivity) {
		return mainActivity.username;
	}
	//取得消息标识
	private static int getMsgWhat(Data_GetLy mainActivity){
		return mainActivity.msgWhat;
	}
	//获取数据源
	private static ArrayList getItems(Data_GetLy mainActivity){
		return mainActivity.items;
	}
	//获取Bean对象
	private static Item_BbQ_Ly getItem(Data_GetLy mainActivity){
		return mainActivity.item;
	}
	//设置Bean对象
	private static void setItem(Data_GetLy mainActivity, Item_BbQ_Ly item){
		mainActivity.item = item;
	}
	
	//------------------------------------------------ 以下是重写父类方法区 -------------------------------------------------------//
	@Override
	public void run(){
		super.run();
		
		long timestamp=new Date().getTime();
		SecretUtil s=new SecretUtil();//实例化加密模块
		// Keeps the first 10 digits of the millisecond time, which are whole seconds while the
		// value has 13 digits: 1234567890123 gives "1234567890". The same string goes into the
		// timeStamp header and the signed text.
		String append1=String.valueOf(timestamp).substring(0, 10);
		String pytstr =s.encrypt("YOUR_APP_UUID");//调加密方法
		// The where, order, page and size values are encrypted individually before they go into
		// the map.
		String strWhere=s.encrypt("and lyid=0 and xxid="+String.valueOf(targetId));//调加密方法
		String orderByStr=s.encrypt("lysj desc");//调加密方法
		String pageIndexStr=s.encrypt(String.valueOf(pageIndex));//调加密方法
		String pageSizeStr=s.encrypt("30");//调加密方法
		Map<String,String> jsonMap = new HashMap<String,String>();
		jsonMap.put("uuid", pytstr);
		// cols and tablename are put in as fixed strings, with no encrypt call here.
		jsonMap.put("cols", "3b8679df4c45cc9756960ed390af916b80d9a321097e487fcd74c8003e97f8c5325190b13c5fcd0436e7a45e6bf04cd9da1403929313154a8fdb3ba082a08a2bbe2957ad188cf2bb6692aa157bf56670");
		jsonMap.put("tablename", "c885307b8c7609ca027253c249495dfe591a5e8a05e93cf309af8a44d8635191");
		jsonMap.put("strwhere", strWhere);
		jsonMap.put("OrderBy", orderByStr);
		jsonMap.put("PageIndex", pageIndexStr);
		jsonMap.put("PageSize", pageSizeStr);
		// This string is both signed and sent as the request body, so any change to its content or
		// escaping after signing would make the two differ.
		String oJsonStr =JSON.toJSONString(jsonMap).toString();
		String jsonStr = append1+oJsonStr;
		char[] ch=jsonStr.toCharArray();
		// Sorting the characters makes the hash depend only on which characters occur, not on
		// their order, so HashMap key order does not matter: the input 12{"a":"b"} sorts to
		// """"12:ab{}.
		Arrays.sort(ch);//调进行排序方法
		// md5Hex gives the digest as 32 lowercase hex characters.
		String appsign=DigestUtils.md5Hex(String.valueOf(ch));//调进行加密方法
		
		Map<String,String> jsonMap1 = new HashMap<String,String>();
		jsonMap1.put("appId", "YOUR_APP_ID");
		jsonMap1.put("timeStamp", append1);
		jsonMap1.put("signature", appsign);
		String tokenJsonstr =JSON.toJSONString(jsonMap1).toString();
		
		OkHttpClient okHttpClient = new OkHttpClient();

		//设置请求参数
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",append1);
		builder.add("signature",appsign);
		// The request carries appId, the seconds timestamp, the signature and the caller's token
		// as headers.
		builder.add("tokenSign",token);

		//创建请求
		Request request = new Request.Builder()
				.url("http://app-server.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), oJsonStr))
				.build();

		//开始请求
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String thisInfo = response.body().string();
				// 处理数据,Activity的Handler接收数据处理
				try {
					JSONObject InforJson = new JSONObject(thisInfo);
					int InforLength=InforJson.length();
					// If the top-level object has no data array, getJSONArray throws, and the
					// catch sends 99.
					JSONArray dataArray = InforJson.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject sendObject = dataArray.getJSONObject(i);
						// Each getString throws if its key is absent, which jumps to the catch.
						// Rows appended before the failing one stay in items.
						setLyId(Data_GetLy.this, ToolFun.F_StringToInt(sendObject.getString("id").toString()));
						setXxId(Data_GetLy.this, ToolFun.F_StringToInt(sendObject.getString("xxid").toString()));
						setUsername(Data_GetLy.this, sendObject.getString("username").toString());
						setUserAvatar(Data_GetLy.this, sendObject.getString("usertx").toString());
						setLyTime(Data_GetLy.this, sendObject.getString("lysj").toString());
						setReplyCount(Data_GetLy.this, ToolFun.F_StringToInt(sendObject.getString("hfsl").toString()));
						setCategory(Data_GetLy.this, sendObject.getString("sscs").toString());
						// lynr is stored first and remains the content whenever lynrencoder is
						// empty.
						setLyContent(Data_GetLy.this, sendObject.getString("lynr").toString());
						setParentId(Data_GetLy.this, ToolFun.F_StringToInt(sendObject.getString("lyrid").toString()));
						setIsNc(Data_GetLy.this, ToolFun.F_StringToInt(sendObject.getString("isnc").toString()));
						//注意这里的特殊性需要使用\n\r
						String lyNrEncoder=ToolFun.F_StringDealNull(sendObject.getString("lynrencoder").toString());
						// A non-empty lynrencoder replaces lynr. It is URL-decoded as UTF-8 and
						// each pair of backslashes is reduced to one, before the escape
						// replacements below.
						if(!lyNrEncoder.equals("")){
							setLyContent(Data_GetLy.this,URLDecoder.decode(lyNrEncoder, "UTF-8").replace("\\\\","\\"));
							//还原转义的回车、引号与换行
							setLyContent(Data_GetLy.this,getLyContent(Data_GetLy.this).replace("\\r","\r"));
							setLyContent(Data_GetLy.this,getLyContent(Data_GetLy.this).replace("\\”","”"));
							// Each \n becomes a newline followed by eight spaces, and eight spaces
							// are also put in front of the text, so every line is indented: a\nb
							// becomes "        a" and "        b" on two lines.
							setLyContent(Data_GetLy.this,"        "+getLyContent(Data_GetLy.this).replace("\\n", "\n        "));
						}
						// Built from the scratch fields just set, so the constructor argument
						// order must match Item_BbQ_Ly's parameters.
						setItem(Data_GetLy.this,new Item_BbQ_Ly(getLyId(Data_GetLy.this),getUsername(Data_GetLy.this),getUserAvatar(Data_GetLy.this),getLyTime(Data_GetLy.this),getReplyCount(Data_GetLy.this),getCategory(Data_GetLy.this),getLyContent(Data_GetLy.this),getXxId(Data_GetLy.this),getParentId(Data_GetLy.this),getIsNc(Data_GetLy.this)));
						//加入列表
						getItems(Data_GetLy.this).add(getItem(Data_GetLy.this));
					}
					//通知
					Message msg = new Message();
					msg.what = getMsgWhat(Data_GetLy.this);
					Data_GetLy.this.mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					// Parse errors and network failures both use code 99, so the handler cannot
					// tell them apart.
					msg.what = 99;
					Data_GetLy.this.mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 99;
				Data_GetLy.this.mHandler.sendMessage(msg);
			}
		});
	}
}

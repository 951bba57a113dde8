/*
 * Fetches one page of up to 30 replies whose Lyid equals a given message id from a paginated query
 * endpoint, and reports back through an Android Handler. The constructor stores the target, page,
 * handler, message code and token. run() encrypts the query values, signs the JSON body with a
 * seconds timestamp, and posts it asynchronously with OkHttp. The callback fills the shared scalar
 * fields from each record, builds an Item_BbQ_Ly with reply count and isNc forced to 0, and
 * appends it to items. It then sends msgWhat, or 99 on any failure, and getLyInfo gives the list
 * afterwards.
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
public class Data_GetLyHf extends Thread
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
	 * Used as Message.what only after all rows are appended; failures always use 99, so the two
	 * can only be told apart if this differs from 99.
	 */
	private int msgWhat;
	/**
	 * Becomes the Lyid value in the encrypted where clause, selecting the replies to that message.
	 */
	private int targetId;
	/**
	 * Sent under PageIndex as its decimal string, encrypted.
	 */
	private int pageIndex=0;
	private String lyContent="";
	/**
	 * Forwarded unchanged as the tokenSign header and not covered by the signature.
	 */
	private String token="";
	private int parentId=0;
	
	//数据列表
	private ArrayList<Item_BbQ_Ly> items = new ArrayList<Item_BbQ_Ly>();
	/**
	 * Holds the row most recently built by the callback; it is replaced on each pass after being
	 * added to items.
	 */
	private Item_BbQ_Ly item;
	
	//------------------------------------------------ 以下是自定义方法区 -------------------------------------------------------//
	public Data_GetLyHf(int targetId,int pageindex,Handler mHandler,int msgWhat,String token){
		this.targetId = targetId;
		this.mHandler = mHandler;
		this.msgWhat = msgWhat;
		this.token=token;
		this.pageIndex = pageindex;
	}
	
	//设置留言回复条数
	private static void setReplyCount(Data_GetLyHf mainActivity, int replyCount){
		mainActivity.replyCount= replyCount;
    }
	//取得留言回复条数
	private static int getReplyCount(Data_GetLyHf mainActivity) {
		return mainActivity.replyCount;
	}
	
	// 取得留言列表
	public ArrayList<Item_BbQ_Ly> getLyInfo() {
		return items;
	}
	//设置留言ID
	private static void setLyId(Data_GetLyHf mainActivity, int lyid){
		mainActivity.lyId= lyid;
    }
	//取得留言ID
	private static int getLyId(Data_GetLyHf mainActivity) {
		return mainActivity.lyId;
	}
	//设置lyrid字段值
	private static void setParentId(Data_GetLyHf mainActivity, int parentId){
		mainActivity.parentId= parentId;
    }
	//取得lyrid字段值
	private static int getParentId(Data_GetLyHf mainActivity) {
		return mainActivity.parentId;
	}
	//设置xxid
	private static void setXxId(Data_GetLyHf mainActivity, int xxid){
		mainActivity.xxId= xxid;
    }
	//取得xxid
	private static int getXxId(Data_GetLyHf mainActivity) {
		return mainActivity.xxId;
	}
	
	//设置留言类别
	private static void setCategory(Data_GetLyHf mainActivity, String category){
		mainActivity.category= category;
    }
	//取得留言类别
	private static String getCategory(Data_GetLyHf mainActivity) {
		return mainActivity.category;
	}
	//设置留言内容
	private static void setLyContent(Data_GetLyHf mainActivity, String lycontent){
		mainActivity.lyContent= lycontent;
    }
	//取得留言内容
	private static String getLyContent(Data_GetLyHf mainActivity) {
		return mainActivity.lyContent;
	}
	
	//设置留言时间
	private static void setLyTime(Data_GetLyHf mainActivity, String title){
		mainActivity.lyTime= title;
    }
	//取得留言时间
	private static String getLyTime(Data_GetLyHf mainActivity) {
		return mainActivity.lyTime;
	}
	//设置头像
	private static void setUserAvatar(Data_GetLyHf mainActivity, String userAvatar){
		mainActivity.userAvatar= userAvatar;
    }
	//取得头像
	private static String getUserAvatar(Data_GetLyHf mainActivity) {
		return mainActivity.userAvatar;
	}
	//设置留言用户
	private static void setUsername(Data_GetLyHf mainActivity, String username){
		mainActivity.username= username;
    }
	//取得留言用户
	private static String getUsername(Data_GetLyHf mainActivity) {
		return mainActivity.username;
	}
	//取得消息标识
	private static int getMsgWhat(Data_GetLyHf mainActivity){
		return mainActivity.msgWhat;
	}
	//获取数据源
	private static ArrayList getItems(Data_GetLyHf mainActivity){
		return mainActivity.items;
	}
	//获取Bean对象
	private static Item_BbQ_Ly getItem(Data_GetLyHf mainActivity){
		return mainActivity.item;
	}
	//设置Bean对象
	private static void setItem(Data_GetLyHf mainActivity, Item_BbQ_Ly item){
		mainActivity.item = item;
	}
	
	//------------------------------------------------ 以下是重写父类方法区 -------------------------------------------------------//
	@Override
	public void run(){
		super.run();
		
		long timestamp=new Date().getTime();
		SecretUtil s=new SecretUtil();//实例化加密模块
		// The first 10 of the 13 millisecond digits give whole seconds: 1234567890123 becomes
		// "1234567890", used in both the header and the signature.
		String append1=String.valueOf(timestamp).substring(0, 10);
		String pytstr =s.encrypt("YOUR_APP_UUID");//调加密方法
		// Unlike the top-level query, this filters only on Lyid and does not restrict xxid.
		String strWhere=s.encrypt("and Lyid="+String.valueOf(targetId));//调加密方法
		String orderByStr=s.encrypt("lysj desc");//调加密方法
		String pageIndexStr=s.encrypt(String.valueOf(pageIndex));//调加密方法
		String pageSizeStr=s.encrypt("30");//调加密方法
		Map<String,String> jsonMap = new HashMap<String,String>();
		jsonMap.put("uuid", pytstr);
		// cols and tablename are fixed strings put in without an encrypt call here.
		jsonMap.put("cols", "3b8679df4c45cc9756960ed390af916b2f2cd35d9bfb9b2a287f505139c9b0f04446fc12647ea5b09de84151861423cd4919d80ea9f306fad7f18166d4917ea5");
		jsonMap.put("tablename", "c885307b8c7609ca027253c249495dfe476cf6de74a693dfcb6439306b1af808");
		jsonMap.put("strwhere", strWhere);
		jsonMap.put("OrderBy", orderByStr);
		jsonMap.put("PageIndex", pageIndexStr);
		jsonMap.put("PageSize", pageSizeStr);
		// The signed string and the request body are the same object, so they cannot drift apart.
		String oJsonStr =JSON.toJSONString(jsonMap).toString();
		String jsonStr = append1+oJsonStr;
		char[] ch=jsonStr.toCharArray();
		// Sorting the characters makes the MD5 depend only on the characters present, not on
		// HashMap key order: 12{"a":"b"} sorts to """"12:ab{}.
		Arrays.sort(ch);//调进行排序方法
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
		// The signature, seconds timestamp, app id and token all travel as headers, while the body
		// carries only the JSON map.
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
					// A missing data key throws here and ends in the catch, which sends 99.
					JSONArray dataArray = InforJson.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject sendObject = dataArray.getJSONObject(i);
						// Any absent key makes getString throw; rows added before that point
						// remain in items.
						setLyId(Data_GetLyHf.this, ToolFun.F_StringToInt(sendObject.getString("id").toString()));
						setXxId(Data_GetLyHf.this, ToolFun.F_StringToInt(sendObject.getString("xxid").toString()));
						setUsername(Data_GetLyHf.this, sendObject.getString("username").toString());
						setUserAvatar(Data_GetLyHf.this, sendObject.getString("usertx").toString());
						setLyTime(Data_GetLyHf.this, sendObject.getString("lysj").toString());
						// Replies get no reply count from the server; it is always 0 here.
						setReplyCount(Data_GetLyHf.this, 0);
						setCategory(Data_GetLyHf.this, sendObject.getString("sscs").toString());
						// lynr is the content unless lynrencoder below is non-empty.
						setLyContent(Data_GetLyHf.this, sendObject.getString("lynr").toString());
						setParentId(Data_GetLyHf.this, ToolFun.F_StringToInt(sendObject.getString("lyrid").toString()));
						//注意这里的特殊性需要使用\n\r
						String lyNrEncoder=ToolFun.F_StringDealNull(sendObject.getString("lynrencoder").toString());
						// A non-empty lynrencoder overrides lynr. It is URL-decoded as UTF-8,
						// double backslashes are reduced to one, and then \r and \” become real
						// characters.
						if(!lyNrEncoder.equals("")){
							setLyContent(Data_GetLyHf.this,URLDecoder.decode(lyNrEncoder, "UTF-8").replace("\\\\","\\"));
							//还原转义的回车、引号与换行
							setLyContent(Data_GetLyHf.this,getLyContent(Data_GetLyHf.this).replace("\\r","\r"));
							setLyContent(Data_GetLyHf.this,getLyContent(Data_GetLyHf.this).replace("\\”","”"));
							// Eight spaces are put in front, and each \n becomes a newline plus
							// eight spaces, so every line is indented: a\nb becomes "        a"
							// and "        b".
							setLyContent(Data_GetLyHf.this,"        "+getLyContent(Data_GetLyHf.this).replace("\\n", "\n        "));
						}
						// The last argument, isNc, is always 0 for replies; parentId comes from
						// lyrid.
						setItem(Data_GetLyHf.this,new Item_BbQ_Ly(getLyId(Data_GetLyHf.this),getUsername(Data_GetLyHf.this),getUserAvatar(Data_GetLyHf.this),getLyTime(Data_GetLyHf.this),getReplyCount(Data_GetLyHf.this),getCategory(Data_GetLyHf.this),getLyContent(Data_GetLyHf.this),getXxId(Data_GetLyHf.this),getParentId(Data_GetLyHf.this),0));
						//加入列表
						getItems(Data_GetLyHf.this).add(getItem(Data_GetLyHf.this));
					}
					//通知
					Message msg = new Message();
					msg.what = getMsgWhat(Data_GetLyHf.this);
					Data_GetLyHf.this.mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					//通知
					Message errMsg = new Message();
					// The same code 99 is used for a parse failure and a network failure.
					errMsg.what = 99;
					Data_GetLyHf.this.mHandler.sendMessage(errMsg);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				//通知
				Message msg = new Message();
				msg.what = 99;
				Data_GetLyHf.this.mHandler.sendMessage(msg);
			}
		});
	}
}
